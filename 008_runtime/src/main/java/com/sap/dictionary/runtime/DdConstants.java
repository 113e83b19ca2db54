/*
 * Gathers the string keys of the dictionary runtime's error and trace messages as constants on a
 * single interface, which a class reaches by naming the interface or by implementing it. Most keys
 * are typed Object and are filled by calling a private static helper that returns a string
 * literal. Because of that call, the value is read from this interface at run time instead of
 * being copied into each class that uses it. Seven message templates with numbered brace
 * placeholders and five further message keys follow as plain String literals.
 */
package com.sap.dictionary.runtime;

/**
 * Interface fields are implicitly public, static and final, so the final modifiers change nothing.
 * Private static methods inside an interface need Java 9 or later.
 */
public interface DdConstants {

  /**
   * The Object fields are assigned in textual order when the interface is initialized. Calling a
   * helper declared further down is allowed because the helpers are methods, not fields. A method
   * call is not a constant expression, so these fields are not compile-time constants: a changed
   * literal reaches callers once this interface alone is recompiled.
   */
  final Object NO_TYPE_IN_XML                       = noTypeInXml();
  /**
   * NO_VALID_ENTRY and ENTRY_NOT_VALID yield different literals, "NoValidEntry" and
   * "EntryNotValid", so each points to its own message entry and the two cannot be swapped.
   */
  final Object NO_VALID_ENTRY                       = noValidEntry();
  final Object ENTRY_NOT_VALID                      = entryNotValid();
  final Object NUMBER_OUT_OF_RANGE                  = numberOutOfRange();
  final Object TYPE_NOT_FOUND                       = typeNotFound();
  final Object PARSE_NOT_POSSIBLE                   = parseNotPossible();
  final Object WRONG_BASE_TYPE_FOR_US               = wrongBaseTypeForUs();
  final Object WRONG_KEY_TYPE_FOR_US                = wrongKeyTypeForUs();
  final Object WRONG_KEY_TYPE                       = wrongKeyType();
  final Object WRONG_KEY_TYPE_FOR_FORMAT            = wrongKeyTypeForFormat();
  final Object NOT_NUMERIC                          = notNumeric();
  final Object NOT_NORMALIZED                       = notNormalized();
  final Object WRONG_CURRENCY_UNIT                  = wrongCurrencyUnit();
  final Object NOT_VALID                            = notValid();
  /**
   * These four bound keys each return their own literal, differing only in the Min/Max and
   * Incl/Excl parts. A caller must pick the one whose literal matches the check it failed.
   */
  final Object BIGGER_THAN_MIN_INCL                 = biggerThanMinIncl();
  final Object SMALLER_THAN_MAX_INCL                = smallerThanMaxIncl();
  final Object BIGGER_THAN_MIN_EXCL                 = biggerThanMinExcl();
  final Object SMALLER_THAN_MAX_EXCL                = smallerThanMaxExcl();
  /**
   * WRONG_MAX_EXT_LENGTH, NO_PATTERN_MATCHING and NO_ENUM_MATCHING each have a counterpart with an
   * S suffix further down. Their literals also differ by a trailing S, so the two forms are
   * separate keys.
   */
  final Object NO_PATTERN_MATCHING                  = noPatternMatching();
  final Object NO_ENUM_MATCHING                     = noEnumMatching();
  final Object WRONG_MAX_EXT_LENGTH                 = wrongMaxExtLength();
  /**
   * The S-suffixed keys keep the trailing S in their returned literal, for example
   * "WrongFixedLengthS". Only WRONG_MAX_EXT_LENGTH_S, NO_PATTERN_MATCHING_S and NO_ENUM_MATCHING_S
   * have an unsuffixed partner in this interface.
   */
  final Object WRONG_FIXED_LENGTH_S                 = wrongFixedLengthS();
  final Object WRONG_MIN_LENGTH_S                   = wrongMinLengthS();
  final Object WRONG_MAX_LENGTH_S                   = wrongMaxLengthS();
  final Object WRONG_MAX_EXT_LENGTH_S               = wrongMaxExtLengthS();
  final Object NO_PATTERN_MATCHING_S                = noPatternMatchingS();
  final Object NO_ENUM_MATCHING_S                   = noEnumMatchingS();
  final Object NULL_NOT_VALID                       = nullNotValid();
  final Object DECIMAL_VALUE_TO_BIG                 = decimalValueToBig();
  final Object PRECISION_TOO_BIG                    = precisionTooBig();
  final Object NO_DATATYPE_FOR_FIELD                = noDatatypeForField();
  final Object DDIC_TYPE_DOES_NOT_EXIST             = ddicTypeDoesNotExist();
  final Object XML_PARSE_ERROR                      = xmlParseError();
  final Object WRONG_XML_FILE                       = wrongXmlFile();
  final Object NO_TEXTSERVICE_AVAILABLE             = noTextserviceAvailable();
  final Object NO_VALUESERVICE_AVAILABLE            = noValueserviceAvailable();
  final Object SIMPLE_TYPE_NOT_CREATED              = simpleTypeNotCreated();
  final Object SIMPLE_TYPE_DOES_NOT_EXIST           = simpleTypeDoesNotExist();
  final Object STRUCTURE_TYPE_DOES_NOT_EXIST        = structureTypeDoesNotExist();
  final Object DDIC_NOT_CREATED                     = ddicNotCreated();
  final Object NO_DDIC_NAME                         = noDdicName();
  final Object WRONG_AMOUNT_TYPE                    = wrongAmountType();
  final Object WRONG_UNIT_KEY_TYPE                  = wrongUnitKeyType();
  final Object NO_DATATYPE_IN_FIELD                 = noDatatypeInField();
  final Object NO_REFERENCE_FIELD_FOUND             = noReferenceFieldFound();
  final Object REFERENCE_FIELD_DOES_NOT_EXIST       = referenceFieldDoesNotExist();
  final Object NO_EXTERNAL_REPRESENTATION           = noExternalRepresentation();
  final Object WRONG_CLASS                          = wrongClass();
  final Object NO_NUMERIC_VALUE                     = noNumericValue();
  final Object EMPTY_STRING_NOT_VALID               = emptyStringNotValid();

  final Object LOGICAL_DDIC_DOES_NOT_EXIST          = logicalDdicDoesNotExist();

  /**
   * ERROR_DURING_PARSE and ERROR_DURING_PARSE2 return "ErrorDuringParse" and "ErrorDuringParse2",
   * two distinct keys. The same holds for DURATION_TEMPLATE_VIOLATION and
   * DURATION_TEMPLATE_VIOLATION2 further down.
   */
  final Object ERROR_DURING_PARSE                   = errorDuringParse();
  final Object ERROR_DURING_PARSE2                  = errorDuringParse2();
  final Object ERROR_DURING_PARSE_NO_VALID          = errorDuringParseNoValid();
  final Object ERROR_DURING_PARSE_TIME              = errorDuringParseTime();
  final Object ERROR_DURING_PARSE_DATE              = errorDuringParseDate();
  final Object ERROR_DURING_PARSE_TIMESTAMP         = errorDuringParseTimestamp();

  final Object TIME_DOES_NOT_EXIST                  = timeDoesNotExist();
  final Object PROVIDER_NOT_FOUND                   = providerNotFound();

  /**
   * The four PARSE_ERROR keys are read like every other Object key here: through the field at run
   * time, with the literal supplied by a private helper.
   */
  final Object PARSE_ERROR_NO_INTEGER               = parseErrorNoInteger();
  final Object PARSE_ERROR_UNALLOWED_CHARS          = parseErrorUnallowedChars();
  final Object PARSE_ERROR_NO_BIG_INTEGER           = parseErrorNoBigInteger();
  final Object PARSE_ERROR_CLEARED_FIELD            = parseErrorClearedField();
  final Object YEAR_WITH_WRONG_VALUE                = yearWithWrongValue();
  final Object CLASS_DOES_NOT_IMPLEMENT_INTERFACE   = classDoesNotImplementInterface();
  final Object WRONG_PRECISION                      = wrongPrecision();
  final Object WRONG_DATA_FOR_FORMAT                = wrongDataForFormat();
  final Object WRONG_DATA_FOR_CHECK                 = wrongDataForCheck();
  final Object SIMPLE_TYPE_EXPECTED_WITH_CONTENT_TYPE = simpleTypeExpectedWithContentType();
  /**
   * The two CCTS supplement-type keys share the prefix "CctsTypeExpectedWithSupplType". The
   * variant ending in SET_NAME adds a trailing 1 to that prefix.
   */
  final Object CCTS_TYPE_EXPECTED_WITH_SUPPL_TYPE     = cctsTypeExpectedWithSupplType();
  final Object CCTS_TYPE_EXPECTED_WITH_SUPPL_TYPE_SET_NAME = cctsTypeExpectedWithSupplTypeSetName();
  final Object UNKNOWN_TIMEZONE                       = unknownTimezone();
  final Object SIMPLE_TYPE_EXPECTED                   = simpleTypeExpected();
  final Object NO_AVAILABLE_LOCALE                    = noAvailableLocale();
  final Object WRONG_DURATION_TEMPLATE             = wrongDurationTemplate();
  final Object DURATION_TEMPLATE_VIOLATION         = durationTemplateViolation();
  final Object DURATION_TEMPLATE_VIOLATION2        = durationTemplateViolation2();
  final Object TRANSFER_TO_XML_NOT_POSSIBLE        = transferToXmlNotPossible();
  final Object SIMPLE_TYPE_EXPECTED_WITH_SUPPL_TYPE = simpleTypeExpectedWithSupplType();
  final Object WRONG_CURRENCY_CODE                  = wrongCurrencyCode();
  final Object WRONG_QUANTITY_CODE                  = wrongQuantityCode();
  final Object WRONG_MEASURE_CODE                   = wrongMeasureCode();
  final Object PROVIDER_CLASS_NOT_FOUND             = providerClassNotFound();
  final Object WRONG_CONTAINER_CLASS                = wrongContainerClass();
  final Object PREVIOUS_VALUE_CAN_NOT_BE_FORMATTED  = previousValueCanNotBeFormatted();
  final Object VALUE_CAN_NOT_BE_PARSED              = valueCanNotBeParsed();
  final Object WRONG_OR_NO_COMPONENT_PATH            = wrongOrNoComponentPath();
  final Object TRANSFER_TO_XML_NOT_POSSIBLE_WRONG_PATTERN = transferToXmlNotPossibleWrongPattern();
  final Object WRONG_CONTAINER_INSTANCE             = wrongContainerInstance();

  /**
   * Like the keys above, NO_NUMBER and WRONG_UNIT_KEY are Object fields filled by helper calls, so
   * their text is fixed only when the interface is initialized.
   */
  final Object NO_NUMBER                            = noNumber();
  final Object NO_UNIT_DESCRIPTION                     = noUnitDescription();
  final Object WRONG_UNIT_KEY                       = wrongUnitKey();
  final Object FORMATTING_OPTION_NOT_SUPPORTED      = formattingOptionNotSupported();
  final Object NO_VALID_DEFAULT_OPTION_VALUE        = noValidDefaultOptionValue();
  final Object AMBIGUOUS_DESCRIPTION                = ambiguousDescription();
  final Object NO_KEY_FOR_THIS_DESCRIPTION          = noKeyForThisDescription();


  /**
   * The keys in this group are declared after a blank gap but are built the same way, each from
   * its own helper at the bottom of the interface.
   */
  final Object ALLOWED_PRECISION_IS_HURT            = allowedPrecisionIsHurt();
  final Object PATTERN_NOT_VALID_FOR_KEYS           = patternNotValidForKeys();
  final Object COMPONENT_VALUE_CAN_NOT_BE_EXTRACTED = componentValueCanNotBeExtracted();
  final Object NO_DATETIME_SUBTYPE_FOR_THIS_PATTERN = noDatetimeSubtypeForThisPattern();
  final Object NOT_SUPPORTED_IN_AP6_5               = notSupportedInAp65();
  final Object ERROR_DURING_UNIT_TYPE_CREATION      = errorDuringUnitTypeCreation();
  final Object WRONG_UNIT_TYPE_PROPERTIES           = wrongUnitTypeProperties();
  final Object COMPONENT_DOES_NOT_EXIST             = componentDoesNotExist();
  final Object CONVERSION_EXIT_NOT_SET              = conversionExitNotSet();
  final Object CONVERSION_EXIT_DOES_NOT_EXIST       = conversionExitDoesNotExist();
  final Object CONTAINER_COULD_NOT_BE_CREATED       = containerCouldNotBeCreated();

  /**
   * WRONG_POSITION_OF_PERCENT_SIGN is the last Object key. Every field after it is a String
   * initialized directly with a literal.
   */
  final Object WRONG_POSITION_OF_PERCENT_SIGN        = wrongPositionOfPercentSign();
  /**
   * Unlike the Object keys, these String fields are compile-time constants, so their text is
   * copied into every class that uses them at compile time, and those classes must be rebuilt
   * after an edit. This template has six numbered placeholders, {0} to {5}, so six values are
   * needed to fill it completely.
   */
  final String   SIMPLE_PARSE_MESSAGE                 = "parse->Simple {0} {1} | {2} | {3} | {4} | {5}";
  /**
   * Mirrors the parse template with the same six placeholders. Only the leading "format->Simple"
   * text differs.
   */
  final String   SIMPLE_FORMAT_MESSAGE                = "format->Simple {0} {1} | {2} | {3} | {4} | {5}";
  /**
   * The CCTS parse trace comes as a Start and a Result template. Start has six placeholders, with
   * {1} labelled options and {2} labelled old. Result has three, {0} to {2}.
   */
  final String   CCTS_PARSE_MESSAGE1                  = "parse->Ccts Start  {0} | options={1} | old={2} | {3} | {4} | {5}";
  final String   CCTS_PARSE_MESSAGE2                  = "parse->Ccts Result {0} | {1} | {2}";
  /**
   * The CCTS format Start template has five placeholders, {0} to {4}, with {1} labelled options
   * and {2} labelled path. Its Result template has three, like the parse Result.
   */
  final String   CCTS_FORMAT_MESSAGE1                 = "format->Ccts Start  {0} | options={1} | path={2} | {3} | {4}";
  final String   CCTS_FORMAT_MESSAGE2                 = "format->Ccts Result {0} | {1} | {2}";
  /**
   * One placeholder, {0}, placed after the "Typ: " prefix.
   */
  final String   TYPE_INFO_MESSAGE                    = "Typ: {0}";

  //keys of lang-dependent messages
  final String   TOO_MUCH_SIGNIFICANT_POSITIONS       = "TooMuchSignificantPositions";
  /**
   * These message keys are String literals rather than helper calls, so, unlike the Object keys,
   * their values are inlined into callers at compile time.
   */
  final String   DECIMALS_NOT_ALLOWED                 = "DecimalsAreNotAllowed";
  final String   PERCENT_DEFINITION_AREA_HURT         = "PercentDefinitionAreaHurt";
  final String   NON_NUMERIC_CHARS                    = "NonNumericChars";
  final String   LOCALE_CHANGE_NOT_POSSIBLE           = "LocaleChangeNotPossible";
  /**
   * Each helper is private and only reached from the field initializers above, so the literal it
   * returns is the only source of its key's value. Because Java interns string literals, every key
   * is the same String instance as any equal literal in the same runtime.
   */
  static private Object noTypeInXml() {return "NoTypeInXml";}
  static private Object noValidEntry() {return "NoValidEntry";}
  static private Object entryNotValid() {return "EntryNotValid";}
  static private Object numberOutOfRange() {return "NumberOutOfRange";}
  static private Object typeNotFound() {return "TypeNotFound";}
  static private Object parseNotPossible() {return "ParseNotPossible";}
  static private Object wrongBaseTypeForUs() {return "WrongBaseTypeForUs";}
  static private Object wrongKeyTypeForUs() {return "WrongKeyTypeForUs";}
  static private Object wrongKeyType() {return "WrongKeyType";}
  static private Object wrongKeyTypeForFormat() {return "WrongKeyTypeForFormat";}
  static private Object notNumeric() {return "NotNumeric";}
  static private Object notNormalized() {return "NotNormalized";}
  static private Object wrongCurrencyUnit() {return "WrongCurrencyUnit";}
  static private Object notValid() {return "NotValid";}
  static private Object biggerThanMinIncl() {return "BiggerThanMinIncl";}
  static private Object smallerThanMaxIncl() {return "SmallerThanMaxIncl";}
  static private Object biggerThanMinExcl() {return "BiggerThanMinExcl";}
  static private Object smallerThanMaxExcl() {return "SmallerThanMaxExcl";}
  static private Object noPatternMatching() {return "NoPatternMatching";}
  static private Object noEnumMatching() {return "NoEnumMatching";}
  static private Object wrongMaxExtLength() {return "WrongMaxExtLength";}
  static private Object wrongFixedLengthS() {return "WrongFixedLengthS";}
  static private Object wrongMinLengthS() {return "WrongMinLengthS";}
  static private Object wrongMaxLengthS() {return "WrongMaxLengthS";}
  static private Object wrongMaxExtLengthS() {return "WrongMaxExtLengthS";}
  static private Object noPatternMatchingS() {return "NoPatternMatchingS";}
  static private Object noEnumMatchingS() {return "NoEnumMatchingS";}
  static private Object nullNotValid() {return "NullNotValid";}
  static private Object decimalValueToBig() {return "DecimalValueToBig";}
  static private Object precisionTooBig() {return "PrecisionTooBig";}
  /**
   * The literal capitalizes the T in "DataType", unlike the helper and constant names. Resource
   * lookups see only the literal, so search for "NoDataTypeForField". The helper at 179 follows
   * the same spelling.
   */
  static private Object noDatatypeForField() {return "NoDataTypeForField";}
  static private Object ddicTypeDoesNotExist() {return "DdicTypeDoesNotExist";}
  static private Object xmlParseError() {return "XmlParseError";}
  static private Object wrongXmlFile() {return "WrongXmlFile";}
  /**
   * The literal reads "NoTextServiceAvailable", with a capital S that the helper name lacks. The
   * value-service helper below follows the same pattern.
   */
  static private Object noTextserviceAvailable() {return "NoTextServiceAvailable";}
  static private Object noValueserviceAvailable() {return "NoValueServiceAvailable";}
  static private Object simpleTypeNotCreated() {return "SimpleTypeNotCreated";}
  static private Object simpleTypeDoesNotExist() {return "SimpleTypeDoesNotExist";}
  static private Object structureTypeDoesNotExist() {return "StructureTypeDoesNotExist";}
  static private Object ddicNotCreated() {return "DdicNotCreated";}
  static private Object noDdicName() {return "NoDdicName";}
  static private Object wrongAmountType() {return "WrongAmountType";}
  static private Object wrongUnitKeyType() {return "WrongUnitKeyType";}
  static private Object noDatatypeInField() {return "NoDataTypeInField";}
  static private Object noReferenceFieldFound() {return "NoReferenceFieldFound";}
  static private Object referenceFieldDoesNotExist() {return "ReferenceFieldDoesNotExist";}
  static private Object noExternalRepresentation() {return "NoExternalRepresentation";}
  static private Object wrongClass() {return "WrongClass";}
  static private Object noNumericValue() {return "NoNumericValue";}
  static private Object emptyStringNotValid() {return "EmptyStringNotValid";}
  static private Object logicalDdicDoesNotExist() {return "LogicalDdicDoesNotExist";}
  static private Object errorDuringParse() {return "ErrorDuringParse";}
  static private Object errorDuringParse2() {return "ErrorDuringParse2";}
  static private Object errorDuringParseNoValid() {return "ErrorDuringParseNoValid";}
  static private Object errorDuringParseTime() {return "ErrorDuringParseTime";}
  static private Object errorDuringParseDate() {return "ErrorDuringParseDate";}
  static private Object errorDuringParseTimestamp() {return "ErrorDuringParseTimestamp";}
  /**
   * This is the only literal in the interface written with underscores, "Time_Does_Not_Exist". Its
   * message entry must match that exact spelling, not a camel-case form.
   */
  static private Object timeDoesNotExist() {return "Time_Does_Not_Exist";}
  static private Object providerNotFound() {return "ProviderNotFound";}
  static private Object parseErrorNoInteger() {return "ParseErrorNoInteger";}
  static private Object parseErrorUnallowedChars() {return "ParseErrorUnallowedChars";}
  static private Object parseErrorNoBigInteger() {return "ParseErrorNoBigInteger";}
  static private Object parseErrorClearedField() {return "ParseErrorClearedField";}
  static private Object yearWithWrongValue() {return "YearWithWrongValue";}
  static private Object classDoesNotImplementInterface() {return "ClassDoesNotImplementInterface";}
  static private Object wrongPrecision() {return "WrongPrecision";}
  static private Object wrongDataForFormat() {return "WrongDataForFormat";}
  static private Object wrongDataForCheck() {return "WrongDataForCheck";}
  /**
   * The returned key is shortened to "SimpleTypeExpectedWithContType", so it is not the full
   * camel-case form of the constant name.
   */
  static private Object simpleTypeExpectedWithContentType() {return "SimpleTypeExpectedWithContType";}
  static private Object cctsTypeExpectedWithSupplType() {return "CctsTypeExpectedWithSupplType";}
  /**
   * Returns "CctsTypeExpectedWithSupplType1": the key from the line above with a 1 appended, not a
   * form that contains "SetName".
   */
  static private Object cctsTypeExpectedWithSupplTypeSetName() { return "CctsTypeExpectedWithSupplType1";}
  static private Object unknownTimezone() {return "UnknownTimezone";}
  static private Object simpleTypeExpected() {return "SimpleTypeExpected";}
  static private Object noAvailableLocale() {return "NoAvailableLocale";}
  static private Object wrongDurationTemplate() {return "WrongDurationTemplate";}
  static private Object durationTemplateViolation() {return "DurationTemplateViolation";}
  static private Object durationTemplateViolation2() {return "DurationTemplateViolation2";}
  static private Object transferToXmlNotPossible() {return "TransferToXmlNotPossible";}
  static private Object simpleTypeExpectedWithSupplType() {return "SimpleTypeExpectedWithSupplType";}
  static private Object wrongCurrencyCode() {return "WrongCurrencyCode";}
  static private Object wrongQuantityCode() {return "WrongQuantityCode";}
  static private Object wrongMeasureCode() {return "WrongMeasureCode";}
  static private Object providerClassNotFound() {return "ProviderClassNotFound";}
  static private Object wrongContainerClass() {return "WrongContainerClass";}
  static private Object previousValueCanNotBeFormatted() {return "PreviousValueCanNotBeFormatted";}
  static private Object valueCanNotBeParsed() {return "ValueCanNotBeParsed";}
  static private Object wrongOrNoComponentPath() {return "WrongOrNoComponentPath";}
  /**
   * This key starts with "GetXml", not "TransferToXml". As a result, it does not share the prefix
   * of TRANSFER_TO_XML_NOT_POSSIBLE's key "TransferToXmlNotPossible".
   */
  static private Object transferToXmlNotPossibleWrongPattern() {return "GetXmlNotPossibleWrongPattern";}
  static private Object wrongContainerInstance() {return "WrongContainerInstance";}
  static private Object noNumber() {return "NoNumber";}
  static private Object noUnitDescription() {return "NoUnitDescription";}
  static private Object wrongUnitKey() {return "WrongUnitKey";}
  static private Object formattingOptionNotSupported() {return "FormattingOptionNotSupported";}
  /**
   * The literal has a lower-case o in "Defaultoption", which differs from the constant and helper
   * names. Lookups must use this exact spelling.
   */
  static private Object noValidDefaultOptionValue() {return "NoValidDefaultoptionValue";}
  static private Object ambiguousDescription() {return "AmbiguousDescription";}
  static private Object noKeyForThisDescription() {return "NoKeyForThisDescription";}
  static private Object allowedPrecisionIsHurt() {return "AllowedPrecisionIsHurt";}
  static private Object patternNotValidForKeys() {return "PatternNotValidForKeys";}
  static private Object componentValueCanNotBeExtracted() {return "ComponentValueCanNotBeExtracted";}
  /**
   * The literal capitalizes the T of "DateTime", while the helper and constant write "Datetime".
   */
  static private Object noDatetimeSubtypeForThisPattern() {return "NoDateTimeSubtypeForThisPattern";}
  /**
   * Returns "NotSupportedInAP65", with the AP in capitals and no underscore or separator between 6
   * and 5.
   */
  static private Object notSupportedInAp65() {return "NotSupportedInAP65";}
  static private Object errorDuringUnitTypeCreation() {return "ErrorDuringUnitTypeCreation";}
  static private Object wrongUnitTypeProperties() {return "WrongUnitTypeProperties";}
  static private Object componentDoesNotExist() {return "ComponentDoesNotExist";}
  static private Object conversionExitNotSet() {return "ConversionExitNotSet";}
  static private Object conversionExitDoesNotExist() {return "ConversionExitDoesNotExist";}
  static private Object containerCouldNotBeCreated() {return "ContainerCouldNotBeCreated";}
  /**
   * Last helper, and it backs the last Object field. A new Object key needs a field in the upper
   * block and a matching private helper here that returns its literal.
   */
  static private Object wrongPositionOfPercentSign() {return "WrongPositionOfPercentSign";}

}
