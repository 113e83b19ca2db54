/*
 * Stand-in for the design-time metamodel: translation state of a language.
 */
package com.sap.ide.metamodel.general.i18n;

public enum LanguageStateEnum {
  FINISHED
}
