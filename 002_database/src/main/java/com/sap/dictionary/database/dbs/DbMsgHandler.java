package com.sap.dictionary.database.dbs;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Message texts of the database layer: the key's text in the bundle {@link DbsConstants#BUNDLE_NAME},
 * formatted with the arguments.
 */
public class DbMsgHandler {

  private DbMsgHandler() {
  }

  public static String get(Object key, Object[] args) {
    String pattern = ResourceBundle.getBundle(DbsConstants.BUNDLE_NAME).getString(String.valueOf(key));
    return MessageFormat.format(pattern, args == null ? new Object[0] : args);
  }
}
