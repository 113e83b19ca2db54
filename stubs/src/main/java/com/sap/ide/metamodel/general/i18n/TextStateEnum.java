/*
 * Stand-in for the design-time metamodel: state of a text.
 */
package com.sap.ide.metamodel.general.i18n;

public enum TextStateEnum {
  RELEASED
}
