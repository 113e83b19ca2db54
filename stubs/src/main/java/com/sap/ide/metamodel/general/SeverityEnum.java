/*
 * Stand-in for the design-time metamodel: severity of a problem found in the texts of an object.
 */
package com.sap.ide.metamodel.general;

public enum SeverityEnum {
  WARNING, ERROR, FATAL
}
