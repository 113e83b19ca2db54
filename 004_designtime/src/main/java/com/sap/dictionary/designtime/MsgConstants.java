/*
 * Collects shared design-time settings: a locale captured at class initialization, two name-length
 * limits, and a long list of message keys for validation problems. Each key is an Object-typed
 * constant holding a String literal, and the values differ from one another. Code that uses a key
 * works with that string value. The constant's name is not seen at runtime. Every member is
 * implicitly public, static and final, so any class can read it through the interface name or by
 * implementing the interface.
 */
package com.sap.dictionary.designtime;

import java.util.Locale;

/**
 * Implementing this interface lets a class use LOCALE, the limits and the keys without qualifying
 * them. The limits 18 and 30 are compile-time int constants, so classes that use them embed the
 * numbers and must be recompiled after either value changes.
 */
public interface MsgConstants {
  
  /**
   * Read once when the interface is initialized, so a later Locale.setDefault call does not change
   * this field. It still cannot be reassigned, even without the final keyword, because every
   * interface field is final.
   */
  public static Locale LOCALE = Locale.getDefault();

  // Hier statische Konstanten je Meldungsklasse (Designtime)
  
  // max Laenge von Feldname
  final static int MAX_NAME_LENGTH = 18;
  // max Laenge von Spaltenname
  final static int MAX_COLUMNNAME_LENGTH = 30;

  /**
   * Declared as Object even though the value is a String literal, so a caller that needs a String
   * must cast or call toString. Because equals dispatches to String.equals, two keys compare by
   * text: LONGVARCHAR_RESTR_MESS.equals("LongvarcharRestrMess") is true.
   */
  final   static Object LONGVARCHAR_RESTR_MESS 
              = "LongvarcharRestrMess";
  final   static Object LONGVARBINARY_RESTR_MESS
              = "LongvarbinaryRestrMess";
  final   static Object CLOB_RESTR_MESS 
              = "ClobRestrMess";
  final   static Object BLOB_RESTR_MESS 
              = "BlobRestrMess";
  final   static Object VALUE_IS_NOT_NUMERIC
              = "ValueIsNotNumeric";
  final   static Object NO_DATE_VALUE
              = "NoDateValue";
  final   static Object NO_TIME_VALUE
              = "NoTimeValue";
  final   static Object BUILT_IN_NOT_SUPPORTED
              = "BuiltInNotSupported";
  final   static Object JDBC_TYPE_NOT_SUPPORTED
              = "JdbcTypeNotSupported";
  final   static Object FORMAT_NOT_VALID
              = "FormatNotValid";
  /**
   * Runtime code sees only the string value, so renaming a constant changes nothing there, while
   * editing its value changes the key at every use. The SimpleType and Field variants of each
   * check carry different values and are never equal, so each must be handled on its own.
   */
  final   static Object DBDEFAULT_BINARY_LENTGH_TO_SHORT_SIMPLETYPE
              = "DbDefaultBinaryLengthToShortSimpleType";
  final   static Object DBDEFAULT_BINARY_LENTGH_TO_SHORT_FIELD
              = "DbDefaultBinaryLengthToShortField";
  final   static Object DBDEFAULT_WRONG_BINARY_VALUE_SIMPLETYPE
              = "DbDefaultWrongBinaryValueSimpleType";
  final   static Object DBDEFAULT_WRONG_BINARY_VALUE_FIELD
              = "DbDefaultWrongBinaryValueField";
  final   static Object DBDEFAULT_STRING_LENTGH_TO_SHORT_SIMPLETYPE
              = "DbDefaultStringLengthToShortSimpleType";
  final   static Object DBDEFAULT_STRING_LENTGH_TO_SHORT_FIELD
              = "DbDefaultStringLengthToShortField";
  final   static Object INDEXCOLUMN_WRONG_NAME
              = "IndexColumnWrongName";
  final   static Object NAME_INVALID_CHARS
              = "NameInvalidChars";
  /**
   * FIRST_CHAR_INVALID holds "FirstCharInvalid" and INVALID_FIRST_CHAR holds "InvalidFirstChar". A
   * test against one therefore never matches the other.
   */
  final   static Object FIRST_CHAR_INVALID
              = "FirstCharInvalid";
  final   static Object NAMESPACE_MISSING
              = "NamespaceMissing";
  final   static Object TABLENAME_TOO_LONG
              = "TablenameTooLong";
  final   static Object COLUMNNAME_TOO_LONG
              = "ColumnnameTooLong";
  final   static Object NAME_INDEX_OR_COLUMN_TOO_LONG
              = "NameIndexOrColumnTooLong";
  /**
   * The Field and SimpleType forms of the not-null check are two keys with different strings, so a
   * caller has to pick one explicitly. Neither stands in for the other.
   */
  final   static Object NOT_NULL_WITHOUT_DEFAULT_FIELD
              = "NotNullWithoutDefaultField";
  final   static Object NOT_NULL_WITHOUT_DEFAULT_SIMPLETYPE
              = "NotNullWithoutDefaultSimpleType";
  final   static Object DEFAULT_PREFIX_SUFFIX_IN_SIMPLETYPE
              = "DefaultPrefixSuffixInSimpleType";
  final   static Object DEFAULT_PREFIX_SUFFIX_IN_FIELD
              = "DefaultPrefixSuffixInField";
  final   static Object NO_TIMESTAMP_VALUE
              = "NoTimestampValue";
  final   static Object DEFAULT_NOT_POSSIBLE_FIELD
              = "DefaultNotPossibleField";
  final   static Object DEFAULT_NOT_POSSIBLE_SIMPLETYPE
              = "DefaultNotPossibleSimpleType";
  final   static Object VIEW_COLUMN_NOT_IN_BASETABLE
              = "ViewColumnNotInBasetable";
  final   static Object BASETABLE_DOES_NOT_EXIST
              = "BasetableDoesNotExist";
  final   static Object NO_BUILT_IN_OR_BASETYPE
              = "NoBuiltInOrBasetype";
  final   static Object TOTAL_DIGITS_0_OR_UNDEFINED
              = "TotalDigits0OrUndefined";
  final   static Object FRACTION_DIGITS_0_OR_UNDEFINED
              = "FractionDigits0OrUndefined";
  final   static Object DECIMAL_LENGTH_NOT_MAINTAINED
              = "DecimalLengthNotMaintained";
  final   static Object DECIMAL_LENGTH_FRACTION_NOT_MAINTAINED
              = "DecimalLengthFractionNotMaintained";
  final   static Object MIN_MAX_LENGTH_EXCEEDED
              = "MinMaxLengthExceeded";
  final   static Object FIELD_TYPE_NOT_SUPPORTED
              = "FieldTypeNotSupported";
  final   static Object TYPE_NOT_SUPPORTED_ON_DB
              = "TypeNotSupportedOnDB";
  final   static Object KEY_NOT_CONNECTED
              = "KeyNotConnected";
  final   static Object KEY_NO_FIRST_POSITION
              = "KeyNoFirstPosition";
  final   static Object KEY_FIELD_DOES_NOT_EXIST 
              = "KeyFieldDoesNotExist";
  final   static Object TYPE_NOT_USABLE_IN_KEY
              = "TypeNotUsableInKey";
  /**
   * TABLE_NAME_RESERVED_WORD, INDEX_NAME_RESERVED_WORD and RESERVED_WORD further down are three
   * separate strings. Code comparing against one of them matches only that exact text.
   */
  final   static Object TABLE_NAME_RESERVED_WORD
              = "TableNameReservedWord";
  final   static Object INDEX_NAME_RESERVED_WORD
              = "IndexNameReservedWord";
  final   static Object INDEX_COLUMN_MISSING_IN_TABLE
              = "IndexColumnMissingInTable";
  final   static Object VIEW_STATEMENT_NOT_CORRECT 
              = "ViewStatementNotCorrect";
  /**
   * FIELDS_ARE_MISSING ("FieldsAreMissing") and MISSING_FIELDS ("MissingFields") are distinct
   * keys. Equals between them is false.
   */
  final   static Object FIELDS_ARE_MISSING
              = "FieldsAreMissing";
  final   static Object FIELD_IS_CONTAINED_TWICE_IN_INDEX
              = "FieldIsContainedTwiceInIndex";
  final   static Object INDEX_HAS_NO_FIELDS
              = "IndexHasNoFields";
  final   static Object IDENTICAL_INDEXES
              = "IdenticalIndexes";
  final   static Object INDEX_CONTAINS_OTHER_INDEX
              = "IndexContainsOtherIndex";
  final   static Object INDEX_AND_PKEY_ARE_IDENTICAL
              = "IndexAndPkeyAreIdentical";
  /**
   * MINIMAL_BORDER_HURT and MAXIMAL_BORDER_HURT are separate keys, so a range check must choose
   * the one matching the bound it tested.
   */
  final   static Object MINIMAL_BORDER_HURT
              = "MinimalBorderHurt";
  final   static Object MAXIMAL_BORDER_HURT
              = "MaximalBorderHurt";
  final   static Object DATE_TIME_FORMAT_NOT_VALID
              = "DateTimeFormatNotValid";
  final   static Object NAMECLASH_TABLE_INDEX
              = "NameclashTableIndex";
  final   static Object NEGATIVE_MIN_MAX_LENGTH
              = "NegativeMinMaxLength";
  final   static Object FIELDNAME_MISSING
              = "FieldnameMissing";
  final   static Object FULLY_BUFFERED_NO_PKEY
              = "FullyBufferedNoPkey";
  final   static Object FRACTION_SHOULD_BE_SMALLER_THAN_TOTAL_DIGITS
              = "FractionShouldBeSmallerThanTotalDigist";
  final   static Object MAX_PRECISION_CAN_BE
              = "MaxPrecisionCanBe";
  final   static Object ENTERED_NUMBER_TOO_BIG
              = "EnteredNumberTooBig";
  final   static Object MIN_MAX_INCLUSIVE_EXCLUSIVE_CANNOT_BE_SET
              = "MinMaxInclusiveExclusiveCannotBeSet";
  final   static Object MIN_MAX_WITH_LENGTH_NOT_ALLOWED
              = "MixMaxWithLengthNotAllowed";
  final   static Object MIN_LESS_EQUAL_MAX
              = "MinLessEqualMax";
  final   static Object LENGTH_CANNOT_BE_SET 
              = "LengthCannotBeSet";
  final   static Object GREATER_THAN_PREDECESSOR
              = "GreaterThanPredecessor";
  final   static Object LESS_THAN_PREDECESSOR
              = "LessThanPredecessor";
  final   static Object MIN_HAS_TO_BE_LESS_THAN_MAX
              = "MinHasToBeLessThanMax";
  /**
   * The strings for VALUE_HASNT_LENGTH, VALUE_HASNT_MINLENGTH and VALUE_HASNT_MAXLENGTH are all
   * different. Like every key here, they are matched by their exact characters, so the spelling in
   * the literal is what counts.
   */
  final   static Object VALUE_HASNT_LENGTH
              = "ValueHasntLenght";
  final   static Object VALUE_HASNT_MINLENGTH
              = "ValueHasntMinlength";
  final   static Object VALUE_HASNT_MAXLENGTH
              = "ValueHasntMaxLength";
  final   static Object DECIMAL_TOTAL_CANT_BE_0
              = "DecimalTotalCantBe0";
  final   static Object INVALID_CONSTRAINT
              = "InvalidConstraint";
  final   static Object INVALID_EXTERNAL_REPRESENTATION
              = "InvalidExternalRepresentation";
  final   static Object DECIMAL_SMALLER_THAN_LENGTH
              = "DecimalSmallerThanLength";
  final   static Object SIMPLE_CANT_BE_EXPANDED
              = "SimpleCantBeExpanded";
  final   static Object BUILT_OR_SIMPLE_TYPE_EXPECTED
              = "BuiltOrSimpleTypeExpected";
  final   static Object MISSING_FIELDS
              = "MissingFields";
  final   static Object BUILT_IN_TYPE_CANT_BE_CHANGED
              = "BuiltInTypeCantBeChanged";
  final   static Object LENGTH_CANT_BE_CHANGED
              = "LengthCantBeChanged";
  /**
   * The two "only enlarged" keys use value strings whose word order differs from their constant
   * names. Only the value string takes part in any comparison.
   */
  final   static Object MIN_LENGTH_CAN_BE_ONLY_ENLARGED
              = "MinLengthCanOnlyBeEnlarged";
  final   static Object MAX_LENGTH_CAN_BE_ONLY_ENLARGED
              = "MaxLengthCanOnlyBeEnlarged";  
  final   static Object LENGTH_ALREADY_CHOSEN
              = "LengthAlreadyChosen";  
  final   static Object LENGTH_AGAINST_MIN_MAX_LENGTH
              = "LengthAgainstMinMaxLength";
  final   static Object INTEGER_CANT_BE_CHANGED
              = "IntegerCantBeChanged";
  final   static Object FRACTION_CANT_BE_CHANGED
              = "FractionCantBeChanged";
  final   static Object MAX_EXTERNAL_ACCORDING_TO_PREDECESSOR
              = "MaxExternalAccordingToPredecessor";
  final   static Object INVALID_FIXED_VALUE
              = "InvalidFixedValue";
  final   static Object INVALID_NOT_NULL_FOR_JDBC_TYPE
              = "InvalidNotNullForJdbcType";       
  final   static Object INVALID_FIRST_CHAR
              = "InvalidFirstChar";
  final   static Object DUPLICATED_FIELD
              = "DuplicatedField";  
  final   static Object DECIMAL_IS_NECESSARY 
              = "DecimalIsNecessary";
  final   static Object WRONG_REFERENCE_FIELD
              = "WrongReferenceField";
  final   static Object RESERVED_WORD
              = "ReservedWord";
  /**
   * UNSUPPORTED_TYPE, FIELD_TYPE_NOT_SUPPORTED and TYPE_NOT_SUPPORTED_ON_DB are three different
   * strings. Code checking for one of them is not triggered by the others.
   */
  final   static Object UNSUPPORTED_TYPE 
              = "UnsupportedType";
  /**
   * Last key in the list. A new entry added after it needs a string value not used above, or it
   * would be equal to an existing key and indistinguishable from it under equals.
   */
  final   static Object REFERENCE_WRONG_TYPE
              = "ReferenceWrongType";

}
