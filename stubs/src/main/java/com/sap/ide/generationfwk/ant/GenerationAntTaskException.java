/*
 * Stand-in for the generation framework: ends a generation run inside a build after an error.
 */
package com.sap.ide.generationfwk.ant;

public class GenerationAntTaskException extends RuntimeException {

  public GenerationAntTaskException(String message) {
    super(message);
  }
}
