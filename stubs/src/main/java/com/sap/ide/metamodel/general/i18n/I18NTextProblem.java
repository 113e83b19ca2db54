/*
 * Stand-in for the design-time metamodel: a problem found in the texts of a development object.
 */
package com.sap.ide.metamodel.general.i18n;

import com.sap.ide.metamodel.general.SeverityEnum;

public class I18NTextProblem {

  private final SeverityEnum mSeverity;
  private final String mMessage;

  public I18NTextProblem(SeverityEnum severity, String message) {
    mSeverity = severity;
    mMessage = message;
  }

  public SeverityEnum getSeverity() {
    return mSeverity;
  }

  public String getMessage() {
    return mMessage;
  }
}
