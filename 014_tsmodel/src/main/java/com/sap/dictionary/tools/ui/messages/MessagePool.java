package com.sap.dictionary.tools.ui.messages;

import com.sap.dictionary.database.dbs.RuntimeObject;

/**
 * Messages of the dictionary tools: a message pattern marks each place of an argument with '&';
 * the arguments fill them in order, e.g. getMessage("Index & already exists for table &", "I1", "T")
 * gives "Index I1 already exists for table T" (RuntimeObject.concat, which fills the '&' of the
 * database layer's statements).
 */
public final class MessagePool {

  private MessagePool() {
  }

  public static String getMessage(String pattern, String argument) {
    return RuntimeObject.concat(pattern, new String[] {argument});
  }

  public static String getMessage(String pattern, String argument1, String argument2) {
    return RuntimeObject.concat(pattern, new String[] {argument1, argument2});
  }
}
