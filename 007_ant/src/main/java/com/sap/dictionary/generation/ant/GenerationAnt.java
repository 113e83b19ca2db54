/*
 * Runs dictionary generation from the command line or from Ant, and sends messages and check
 * results to one of three places: an Ant task, a wrapped logger object, or the inherited console
 * output. The Ant task and the logger sit in static fields, so a caller sets them with setAntTask
 * or setLoggerObject before generating, and cleanup clears them afterwards. Error messages and
 * failed checks set the error indicator and abort by throwing GenerationAntTaskException. main
 * catches that exception and then prints a timed summary whose category depends on hasErrors.
 */
package com.sap.dictionary.generation.ant;

import com.sap.dictionary.tools.generation.console.GenerationConsole;
import com.sap.ide.generationfwk.ant.ApplicationRunnerTaskLogger;
import com.sap.ide.generationfwk.ant.GenerationAntTaskException;
import com.sap.ide.mmservices.core.checklayer.CheckResult;
import com.sap.ide.mmservices.core.checklayer.CheckResultEntry;
import com.sap.ide.mmservices.core.checklayer.ConsoleManager;
import com.sap.tc.logging.Location;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class GenerationAnt extends GenerationConsole {

  private static final Location TRACE_LOCATION = Location.getLocation(GenerationAnt.class.getName());

  public static final String DEFAULT_VENDOR = "sap.com";

  /**
   * Static, so every GenerationAnt instance sends its output to whatever target was set last,
   * until clearLoggerObject or clearAntTask resets it.
   */
  private static ApplicationRunnerTaskLogger mLogger = null;
  private static Task mAntTask = null;

  public GenerationAnt() {
    super(3, "DictionaryGenerationConfigurationCompiled.xml");
  }

  public static final void main(String[] args) {
    long lStaringTime = System.currentTimeMillis();
    long lEndingTime = lStaringTime;

    GenerationAnt lGenerator = new GenerationAnt();

    try {
      // generate can throw GenerationAntTaskException from printMessage category 2 or from
      // showCheckResult; catching it here lets the summary below still run.
      lGenerator.generate(args);
    } catch (GenerationAntTaskException e) {
      // already reported through printMessage
    } catch (Error e) {
      TRACE_LOCATION.catching(e);
      try {
        // printMessage with category 2 logs the message and then always throws, which is why this
        // call sits in its own try block.
        lGenerator.printMessage(2, e.getMessage());
      } catch (GenerationAntTaskException x) {
        // already reported through printMessage
      }
    }

    lEndingTime = System.currentTimeMillis();

    if (lGenerator.hasErrors()) {
      try {
        // Elapsed time is whole seconds by integer division, so 2500 ms prints as 2.
        lGenerator.printMessage(2, "Generation failed due to errors (" + (lEndingTime - lStaringTime) / 1000 + " seconds)");
      } catch (GenerationAntTaskException e) {
        // already reported through printMessage
      }
    } else {
      // Category 1 never throws, so it needs no try block; it only prints when isLogging() is
      // true.
      lGenerator.printMessage(1, "Dictionary generation finished (" + (lEndingTime - lStaringTime) / 1000 + " seconds)");
    }

    lGenerator.cleanup();
  }

  /**
   * Routes the message to the Ant task, the logger object or the console, in that order.
   * Error messages always set the error indicator and throw a GenerationAntTaskException.
   */
  @Override
  public final void printMessage(int category, String messageText) {

    // Categories 1 and 5 and any unknown value go through logInfo, 3 is a warning and 4 is
    // verbose, and all of these print only when isLogging() is true; category 2 is reported
    // whatever isLogging() returns.
    switch (category) {
      case 1:
        if (isLogging()) {
          logInfo(category, messageText);
        }
        break;
      case 3:
        if (isLogging()) {
          if (getAntTask() != null) {
            getAntTask().log("[Warning] " + messageText, Project.MSG_WARN);
          } else {
            if (getLogger() != null) {
              getLogger().Warning("[Warning] " + messageText);
            } else {
              super.printMessage(category, messageText);
            }
          }
        }
        break;
      case 2:
        if (getAntTask() != null) {
          getAntTask().log("[Error]   " + messageText, Project.MSG_ERR);
        } else {
          if (getLogger() != null) {
            getLogger().Error("[Error]   " + messageText);
          } else {
            super.printMessage(category, messageText);
          }
        }
        // The indicator is set before the throw so that hasErrors reports the failure even though
        // callers swallow the exception.
        setErrorIndicator(true);
        throw new GenerationAntTaskException("Error during generation");
      case 4:
        if (isLogging()) {
          if (getAntTask() != null) {
            getAntTask().log(messageText, Project.MSG_VERBOSE);
          } else {
            if (getLogger() != null) {
              getLogger().Verbose(messageText);
            } else {
              super.printMessage(category, messageText);
            }
          }
        }
        break;
      case 5:
        if (isLogging()) {
          logInfo(category, messageText);
        }
        break;
      default:
        if (isLogging()) {
          logInfo(category, messageText);
        }
        break;
    }
  }

  /**
   * Passes the original category on to the console fallback rather than a fixed value.
   */
  private void logInfo(int category, String messageText) {
    if (getAntTask() != null) {
      getAntTask().log("[Info]    " + messageText, Project.MSG_INFO);
    } else {
      if (getLogger() != null) {
        getLogger().Info("[Info]    " + messageText);
      } else {
        super.printMessage(category, messageText);
      }
    }
  }

  @Override
  protected final void showCheckResult(CheckResult checkResult) {
    // For Ant, each entry gets a log level from its kind; the logger path logs every entry as
    // Info.
    if (getAntTask() != null) {
      CheckResultEntry[] lCheckResultEntries = checkResult.getEntries();
      for (int i = 0; i < lCheckResultEntries.length; i++) {
        getAntTask().log(ConsoleManager.getCheckResultAsString(lCheckResultEntries[i]), getAntLogSeverity(lCheckResultEntries[i].getKind()));
      }
    } else {
      if (getLogger() != null) {
        CheckResultEntry[] lCheckResultEntries = checkResult.getEntries();
        for (int i = 0; i < lCheckResultEntries.length; i++) {
          getLogger().Info(ConsoleManager.getCheckResultAsString(lCheckResultEntries[i]));
        }
      } else {
        super.showCheckResult(checkResult);
      }
    }

    // Errors are counted only after all entries are output, so the details appear before the
    // exception aborts generation.
    if (checkResult.getErrorCount() > 0) {
      setErrorIndicator(true);
      throw new GenerationAntTaskException("Error during checks, see detailed error message above");
    }
  }

  public static void setAntTask(Task task) {
    mAntTask = task;
  }

  public static Task getAntTask() {
    return mAntTask;
  }

  public static void clearAntTask() {
    mAntTask = null;
  }

  /**
   * Any non-null object is wrapped in a new ApplicationRunnerTaskLogger; null removes the logger.
   */
  public static void setLoggerObject(Object o) {
    if (o == null) {
      mLogger = null;
    } else {
      mLogger = new ApplicationRunnerTaskLogger(o);
    }
  }

  public static ApplicationRunnerTaskLogger getLogger() {
    return mLogger;
  }

  public static void clearLoggerObject() {
    mLogger = null;
  }

  @Override
  protected final void cleanup() {
    // Clears the static targets first, so a later run in the same JVM does not log into this run's
    // task or logger.
    clearAntTask();
    clearLoggerObject();
    super.cleanup();
  }

  public final void printTime(long startingTime, String text) {
    long endingTime = System.currentTimeMillis();
    // A start taken 1500 ms earlier prints "text: 1500 ms" as category 1, so nothing appears
    // unless isLogging() is true.
    printMessage(1, text + ": " + (endingTime - startingTime) + " ms");
  }

  // Maps a check result kind to an Ant log level: 0 error, 1 warning, everything else info.
  private int getAntLogSeverity(int checkResultKind) {
    switch (checkResultKind) {
      case 0:
        return Project.MSG_ERR;
      case 1:
        return Project.MSG_WARN;
      case 2:
        return Project.MSG_INFO;
      default:
        return Project.MSG_INFO;
    }
  }

}
