/*
 * Stand-in for the design-time metamodel: the text services; holds whether texts are checked for
 * characters outside their code page (the stand-in does not check code pages).
 */
package com.sap.ide.metamodel.general.i18n;

public class I18NService {

  private static final I18NService INSTANCE = new I18NService();

  private boolean mCodepageValidation = true;

  public static I18NService getInstance() {
    return INSTANCE;
  }

  public boolean isCodepageValidationEnabled() {
    return mCodepageValidation;
  }

  public void enableCodepageValidation() {
    mCodepageValidation = true;
  }

  public void disableCodepageValidation() {
    mCodepageValidation = false;
  }
}
