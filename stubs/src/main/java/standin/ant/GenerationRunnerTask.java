/*
 * Stand-in for the component build that runs the dictionary generation (the host of GenerationAnt):
 * an Ant task that hands GenerationAnt itself as the log, calls its main with the generation
 * options given as nested <arg> elements, and fails the build when the generation reported an error.
 */
package standin.ant;

import com.sap.dictionary.generation.ant.GenerationAnt;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Commandline;

public class GenerationRunnerTask extends Task {

  private final Commandline mArgs = new Commandline();

  public Commandline.Argument createArg() {
    return mArgs.createArgument();
  }

  @Override
  public void execute() {
    GenerationAnt.setAntTask(this);
    GenerationAnt.main(mArgs.getArguments());
    if (GenerationAnt.isErrorIndicator()) {
      throw new BuildException("Dictionary generation failed, see the messages above", getLocation());
    }
  }
}
