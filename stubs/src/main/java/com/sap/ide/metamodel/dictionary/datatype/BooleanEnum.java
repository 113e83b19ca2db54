/*
 * Stand-in for the design-time metamodel of the dictionary: a three-valued flag (true, false, not set);
 * valueOf reads the text of Boolean.toString.
 */
package com.sap.ide.metamodel.dictionary.datatype;

public final class BooleanEnum {

  public static final BooleanEnum TRUE = new BooleanEnum("true");
  public static final BooleanEnum FALSE = new BooleanEnum("false");
  public static final BooleanEnum NOT_SET = new BooleanEnum("");

  private final String mText;

  private BooleanEnum(String text) {
    mText = text;
  }

  /** "true" or "false" (any case), anything else NOT_SET. */
  public static BooleanEnum valueOf(String text) {
    return "true".equalsIgnoreCase(text) ? TRUE : "false".equalsIgnoreCase(text) ? FALSE : NOT_SET;
  }

  @Override
  public String toString() {
    return mText;
  }
}
