package com.sap.dictionary.tools.ui.messages;

/**
 * Messages of the dictionary tools: a message pattern marks each place of an argument with '&';
 * the arguments fill them in order, e.g. getMessage("Index & already exists for table &", "I1", "T")
 * gives "Index I1 already exists for table T". A '&' without an argument left stays as it is.
 */
public final class MessagePool {

  private MessagePool() {
  }

  public static String getMessage(String pattern, String argument) {
    return fill(pattern, new String[] {argument});
  }

  public static String getMessage(String pattern, String argument1, String argument2) {
    return fill(pattern, new String[] {argument1, argument2});
  }

  private static String fill(String pattern, String[] arguments) {
    StringBuilder message = new StringBuilder();
    int next = 0;
    for (int i = 0; i < pattern.length(); i++) {
      char c = pattern.charAt(i);
      if (c == '&' && next < arguments.length) {
        message.append(arguments[next++]);
      } else {
        message.append(c);
      }
    }
    return message.toString();
  }
}
