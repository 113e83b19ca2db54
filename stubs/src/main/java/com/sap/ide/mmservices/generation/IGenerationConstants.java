/*
 * Stand-in for the metamodel services: constants of the generation.
 */
package com.sap.ide.mmservices.generation;

public interface IGenerationConstants {

  String LINE_SEPARATOR = System.lineSeparator();
}
