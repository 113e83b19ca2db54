/*
 * Enumerates the built-in types and gives each a name through getName. Constants declared without
 * an argument derive their name from the constant's own name, while CCT_BINARYOBJECT and
 * CCT_DATETIME supply theirs explicitly.
 */
package com.sap.dictionary.runtime;

import java.util.Locale;

public enum BuiltInTypeEnum
{

  CCT_AMOUNT,
  CCT_ATTACHMENT,
  CCT_BINARYOBJECT("BinaryObject"),
  CCT_CODE,
  CCT_DATE,
  CCT_DATETIME("DateTime"),
  CCT_DESCRIPTION,
  CCT_DURATION,
  CCT_GRAPHIC,
  CCT_IDENTIFIER,
  CCT_INDICATOR,
  CCT_MEASURE,
  CCT_NAME,
  CCT_NOTE,
  CCT_NUMERIC,
  CCT_FLOAT,
  CCT_PERCENT,
  CCT_PICTURE,
  CCT_QUANTITY,
  CCT_SOUND,
  CCT_TIME,
  CCT_TEXT,
  CCT_RATIO,
  CCT_URI,
  CCT_VALUE,
  CCT_VIDEO,
  CCT_TEST,
  STRING,
  BINARY,
  DATE,
  TIME,
  TIMESTAMP,
  BOOLEAN,
  DOUBLE,
  INTEGER,
  DECIMAL,
  FLOAT,
  LONG,
  SHORT,
  BYTE;

  private final String description;

  BuiltInTypeEnum()
  {
    // The name is lowercased with the English locale, so the result does not depend on the default
    // locale. The prefix through the first underscore is cut off and the next character is
    // uppercased, so CCT_AMOUNT becomes "Amount". Names with no underscore stay lowercase, so
    // BOOLEAN becomes "boolean".
    String descr = name().toLowerCase(Locale.ENGLISH);
    int index = descr.indexOf('_');
    if (index > -1) {
      // cut off stuff before "_"
      descr = descr.substring(index + 1);
      // uppercase first character
      description = descr.substring(0, 1).toUpperCase(Locale.ENGLISH) + descr.substring(1);
    } else {
      // leave as is
      description = descr;
    }

  }

  BuiltInTypeEnum(String description)
  {
    this.description = description;
  }

  public String getName()
  {
    return description;
  }
}
