/*
 * Stand-in for the generation framework: renders the generation units named in the configuration
 * file into files (or strings) and reports through printMessage. The environment tells who runs
 * the generation (1 console, 2 IDE, 3 build).
 */
package com.sap.ide.generationfwk;

import com.sap.ide.generationfwk.logging.ILogging;
import com.sap.ide.generationfwk.logging.ILoggingConsumer;
import com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase;
import com.sap.tc.logging.Location;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

public abstract class GenerationBase implements ILogging {

  private static final Location TRACE_LOCATION = Location.getLocation(GenerationBase.class.getName());

  private final int mEnvironment;
  private final GenerationConfiguration mConfiguration;
  private boolean mIncremental = true;
  private boolean mTestMode = false;

  protected GenerationBase(int environment) {
    this(environment, null);
  }

  protected GenerationBase(int environment, String templateConfigurationFile) {
    mEnvironment = environment;
    mConfiguration = new GenerationConfiguration(templateConfigurationFile);
  }

  protected int getEnvironment() {
    return mEnvironment;
  }

  protected GenerationConfiguration getGenerationConfiguration() {
    return mConfiguration;
  }

  protected void refreshConfiguration() throws Exception {
    mConfiguration.load();
  }

  /** Non-error messages are printed. */
  public boolean isLogging() {
    return true;
  }

  protected void setIncremental(boolean incremental) {
    mIncremental = incremental;
  }

  protected void setTestMode(boolean testMode) {
    mTestMode = testMode;
  }

  protected boolean isTestMode() {
    return mTestMode;
  }

  /** Category 2 is an error; the others are informations (1, 5), warnings (3), details (4). */
  public void printMessage(int category, String messageText) {
    System.out.println(messageText);
  }

  /** The trace gets every stack trace; the output only in test mode. */
  protected void printGenerationStackTrace(Throwable t) {
    TRACE_LOCATION.catching(t);
    if (isTestMode()) {
      t.printStackTrace(System.out);
    }
  }

  protected void cleanup() {
  }

  /** A file is (re)generated unless the generation is incremental and the file exists. */
  protected boolean isGeneration(String outputFilePath) {
    return !mIncremental || !new File(outputFilePath).exists();
  }

  public static boolean isOutputFileReadOnly(String path) {
    File file = new File(path);
    return file.exists() && !file.canWrite();
  }

  /** Renders a unit into the file; false (and an error) when it cannot. */
  protected boolean doPersistentGeneration(String unitId, Map<String, Object> context, String absoluteFilePath,
      String displayName) {
    try {
      if (isOutputFileReadOnly(absoluteFilePath)) {
        printMessage(2, displayName + " is read-only and was not generated");
        return false;
      }
      String[] unit = unit(unitId);
      Object renderer = Class.forName(unit[0]).getDeclaredConstructor().newInstance();
      File file = new File(absoluteFilePath);
      if (file.getParentFile() != null) {
        file.getParentFile().mkdirs();
      }
      if (renderer instanceof CompiledTemplateBase) {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), unit[1])) {
          ((CompiledTemplateBase) renderer).generate(context, unit[1], out);
        }
      } else {
        if (renderer instanceof ILoggingConsumer) {
          ((ILoggingConsumer) renderer).setLogging(this);
        }
        renderer.getClass().getMethod("generate", Map.class, String.class).invoke(renderer, context, absoluteFilePath);
      }
      printMessage(5, "Generated " + displayName);
      return true;
    } catch (Throwable t) {
      printGenerationStackTrace(t);
      printMessage(2, "Generation of " + displayName + " failed: " + t);
      return false;
    }
  }

  /** Renders a template unit into a string; null (and an error) when it cannot. */
  protected String doTransientGeneration(String unitId, Map<String, Object> context, String displayName) {
    try {
      String[] unit = unit(unitId);
      StringWriter out = new StringWriter();
      ((CompiledTemplateBase) Class.forName(unit[0]).getDeclaredConstructor().newInstance()).generate(context, unit[1], out);
      return out.toString();
    } catch (Throwable t) {
      printGenerationStackTrace(t);
      printMessage(2, "Generation of " + unitId + " failed: " + t);
      return null;
    }
  }

  private String[] unit(String unitId) throws Exception {
    String[] unit = mConfiguration.getUnit(unitId);
    if (unit == null) {
      throw new IllegalArgumentException("No generation unit " + unitId + " in " + mConfiguration.getConfigurationFile());
    }
    return unit;
  }

  /** Deletes the files and emptied folders under the folder, except read-only ones. */
  protected void deleteOutputFolderContent(String folder) {
    File[] files = new File(folder).listFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      if (files[i].isDirectory()) {
        deleteOutputFolderContent(files[i].getPath());
      }
      if (!isOutputFileReadOnly(files[i].getPath())) {
        files[i].delete();
      }
    }
  }
}
