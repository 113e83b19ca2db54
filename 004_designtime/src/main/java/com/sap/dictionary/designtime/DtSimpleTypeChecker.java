package com.sap.dictionary.designtime;

import com.sap.ide.metamodel.dictionary.datatype.BooleanEnum;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Static consistency checks for simple type attributes.
 */
public class DtSimpleTypeChecker implements MsgConstants {

	//*** used to determine valid constraints per builtInType ***
	/** key = builtInType, value = set of valid constraints */
	private final static HashMap constraintsPerTypes = new HashMap();

	/**
	 * This set is shared by all numeric types and by date, time and timestamp, so range
	 * constraints apply to those date types as well. Every pair in constraintsPerTypes must also
	 * appear in typesPerConstraints below, which holds the same relation read from the constraint
	 * side. An edit to one table needs the matching edit in the other.
	 */
	private final static HashSet numericConstraints = new HashSet(Arrays.asList(new String[]{
			"minInclusive",
			"maxInclusive",
			"minExclusive",
			"maxExclusive",
			"pattern",
			"enumeration"}));

	private final static HashSet nonNumericConstraints = new HashSet(Arrays.asList(new String[]{
			"length",
			"minLength",
			"maxLength",
			"pattern",
			"enumeration"}));

	private final static HashSet constraints = new HashSet();

	static {
		// string and binary share one set instance, and getValidConstraints hands out these
		// instances directly. A caller that modifies a returned set changes the result for every
		// type mapped to it.
		constraintsPerTypes.put("string", nonNumericConstraints);
		constraintsPerTypes.put("binary", nonNumericConstraints);
		constraintsPerTypes.put("byte", numericConstraints);
		constraintsPerTypes.put("short", numericConstraints);
		constraintsPerTypes.put("integer", numericConstraints);
		constraintsPerTypes.put("long", numericConstraints);
		constraintsPerTypes.put("float", numericConstraints);
		constraintsPerTypes.put("double", numericConstraints);
		constraintsPerTypes.put("date", numericConstraints);
		constraintsPerTypes.put("time", numericConstraints);
		constraintsPerTypes.put("timestamp", numericConstraints);

		// Decimal alone gets totalDigits and fractionDigits on top of the numeric constraints.
		// This must stay a separate instance from numericConstraints, or every numeric type would
		// gain the digit constraints.
		constraints.add("totalDigits");
		constraints.add("fractionDigits");
		constraints.add("minInclusive");
		constraints.add("maxInclusive");
		constraints.add("minExclusive");
		constraints.add("maxExclusive");
		constraints.add("pattern");
		constraints.add("enumeration");
		constraintsPerTypes.put("decimal", constraints);

		// Boolean allows only enumeration.
		constraintsPerTypes.put("boolean", new HashSet(Arrays.asList(new String[]{
			"enumeration"})));
	}

	/**
	 * used to determine valid constraint per SQL data type<br>
	 * key = constraint, value = set of valid SQL types.
	 */
	private final static HashMap typesPerConstraints = new HashMap();

	private final static HashSet typeSet1 = new HashSet(Arrays.asList(new String[]{
			"string",
			"binary"}));

	private final static HashSet typeSet2 = new HashSet(Arrays.asList(new String[]{
			"string",
			"byte",
			"short",
			"integer",
			"long",
			"decimal",
			"float",
			"double",
			"binary",
			"date",
			"time",
			"timestamp"}));

	private final static HashSet typeSet3 = new HashSet(Arrays.asList(new String[]{
			"byte",
			"short",
			"integer",
			"long",
			"decimal",
			"float",
			"double",
			"date",
			"time",
			"timestamp"}));

	private final static HashSet typeSet4 = new HashSet(Arrays.asList(new String[]{
			"decimal"}));

	private final static HashSet typeSet8 = new HashSet(Arrays.asList(new String[]{
			"string",
			"byte",
			"short",
			"integer",
			"long",
			"decimal",
			"float",
			"double",
			"binary",
			"date",
			"time",
			"timestamp",
			"boolean"}));

	static {
		// Keys are constraint names, and values are the lowercase type names accepted by
		// checkValidConstraintsPerType. typeSet2 holds every type except boolean, and typeSet8
		// holds every type.
		typesPerConstraints.put("length", typeSet1);
		typesPerConstraints.put("minLength", typeSet1);
		typesPerConstraints.put("maxLength", typeSet1);
		typesPerConstraints.put("minInclusive", typeSet3);
		typesPerConstraints.put("maxInclusive", typeSet3);
		typesPerConstraints.put("minExclusive", typeSet3);
		typesPerConstraints.put("maxExclusive", typeSet3);
		typesPerConstraints.put("totalDigits", typeSet4);
		typesPerConstraints.put("fractionDigits", typeSet4);
		typesPerConstraints.put("pattern", typeSet2);
		typesPerConstraints.put("enumeration", typeSet8);
	}

	//*** used to determine which external representation turn off/on per builtInType ***
	/** key = builtInType, value = set of valid external representations */
	private final static HashMap representationsPerTypes = new HashMap();

	private final static HashSet representationSet1 = new HashSet(Arrays.asList(new String[]{
			"maxExternalLength",
			"uppercase",
			"readOnly",
			"format",
			"translateFlag"}));

	private final static HashSet representationSet2 = new HashSet(Arrays.asList(new String[]{
			"maxExternalLength",
			"format",
			"readOnly"}));

	private final static HashSet representationSet3 = new HashSet(Arrays.asList(new String[]{
			"format",
			"readOnly"}));
	
	static {
		representationsPerTypes.put("string", representationSet1);
		representationsPerTypes.put("byte", representationSet2);
		representationsPerTypes.put("short", representationSet2);
		representationsPerTypes.put("integer", representationSet2);
		representationsPerTypes.put("long", representationSet2);
		representationsPerTypes.put("decimal", representationSet2);
		representationsPerTypes.put("float", representationSet3);
		representationsPerTypes.put("double", representationSet3);
		// Boolean is mapped explicitly to null, so getValidRepresentations gives null for boolean
		// just as for an unknown type name.
		representationsPerTypes.put("boolean", null);
		representationsPerTypes.put("binary", representationSet2);
		representationsPerTypes.put("date", representationSet3);
		representationsPerTypes.put("time", representationSet3);
		representationsPerTypes.put("timestamp", representationSet3);
	}

	/**
	 * used to determine valid external representations per SQL data type<br>
	 * key = external representation, value = set of valid SQL types
	 */
	private final static HashMap typesPerRepresentations = new HashMap();

	private final static HashSet typeSet5 = new HashSet(Arrays.asList(new String[]{
			"string"}));

	private final static HashSet typeSet6 = new HashSet(Arrays.asList(new String[]{
			"string",
			"byte",
			"short",
			"integer",
			"long",
			"decimal",
			"binary"}));

	private final static HashSet typeSet7 = new HashSet(Arrays.asList(new String[]{
			"string",
			"byte",
			"short",
			"integer",
			"long",
			"decimal",
			"float",
			"double",
			"binary",
			"boolean",
			"date",
			"time",
			"timestamp"}));

	static {
		// Keys are the representation names checked by checkValidExtRepresentationsPerType; a name
		// missing here makes that check throw. typeSet7 lists every type, and typeSet6 lists
		// string, the integer types, decimal and binary.
		typesPerRepresentations.put("maxExternalLength", typeSet6);
		typesPerRepresentations.put("uppercase", typeSet5);
		typesPerRepresentations.put("readOnly", typeSet7);
		typesPerRepresentations.put("defaultValue", typeSet7);
		typesPerRepresentations.put("format", typeSet2);
		typesPerRepresentations.put("translateFlag", typeSet5);
	}


	//*** GENERAL CHECK methods ***


	/*#######################
	#### STRING CHECKS   ####
	#######################*/

	/**
	 * Tests if the <code>value</code> fits the builtInType, that means if the parsing works.
	 * In case of an error the hasError flag is set for the given orgReference.
	 * 
	 * @param <b>attribute</b> attribute where an error is set
	 * @param <b>builtInTypeName</b> the type of the attribute
	 * @param <b>value</b> the stringvalue of the attribute content
	 * @param <b>orgReference</b> element id to which an eventually occuring message attaches.
	 * @return false if an error occured, else true
	 */
	public static boolean checkStringFieldContent(DtTypeAttribute attribute, String builtInTypeName, String value, String orgReference) {

		// check if valid BuiltInType with matching value
		String message = DtHelper.checkStringFieldContent(builtInTypeName, value);
		// An empty message from the helper means the value parsed. A non-empty message for a type
		// other than the numeric types, date, time or timestamp, such as string or boolean, falls
		// through to the final true.
		if(message.equalsIgnoreCase("")) return true;
		
		// Numeric membership is tested case-sensitively with contains, while date, time and
		// timestamp below are matched ignoring case.
		if (DtTypeInfo.getBuiltInTypesNumeric().contains(builtInTypeName)) {
			attribute.setHasError(orgReference);
			attribute.setErrorText(MsgHandler.get(VALUE_IS_NOT_NUMERIC, new Object[] { value }, LOCALE));
			return false;
		}
		
		if (builtInTypeName.equalsIgnoreCase("date")) {
			attribute.setHasError(orgReference);
			attribute.setErrorText(MsgHandler.get(NO_DATE_VALUE, LOCALE));
			return false;
		}

		if (builtInTypeName.equalsIgnoreCase("time")) {
			attribute.setHasError(orgReference);
			attribute.setErrorText(MsgHandler.get(NO_TIME_VALUE, LOCALE));
			return false;
		}

		if (builtInTypeName.equalsIgnoreCase("timestamp")) {
			attribute.setHasError(orgReference);
			attribute.setErrorText(MsgHandler.get(NO_TIMESTAMP_VALUE, LOCALE));
			return false;
		}

		return true;
	}

	/**
	 * Simplified version for consistence check. Returns errorMessages, if something wrong.
	 * @param <b>attribute</b> not used
	 * @param <b>builtInTypeName</b> the type of the attribute
	 * @param <b>stringvalue</b> stringvalue of the attribute content.
	 * @param <b>orgRef</b> name of the attribute
	 * @return errormessage (or empty string) 
	 */
	public static String checkStringFieldContent(String attribute, String builtInTypeName, String stringvalue, String orgRef) {
		
		// A throwaway attribute collects the error. At most one message is set before false is
		// returned, so the first element is that message.
		DtTypeAttribute stringAttr = new DtTypeAttribute("stringAttr","",false,"");
		boolean isOk = checkStringFieldContent(stringAttr, builtInTypeName, stringvalue, orgRef);
		if(!isOk) {
			Iterator iter = stringAttr.getErrorTexts().iterator();
			return (String) iter.next();
		}
		return "";		
	}
	
	/**
	 * Tests if a string <code>value</code> fits the configuration of <code>length, minlength, maxlength</code>.
	 * 
	 * <p>Only values of type string are checked; values of 0 or less are interpreted as "not set".</p>
	 * @param <b>attribute</b> where an error should be set
	 * @param <b>builtInTypeName</b> type of the value string to test
	 * @param <b>value</b> the test string
	 * @param <b>length</b> the expected length of <code>value</code>
	 * @param <b>minlength</b> the minimum length of <code>value</code>
	 * @param <b>maxlength</b> the maximum length of <code>value</code>
	 * @param <b>orgReference</b> reference for the error
	 * @return false if an error has occured, else true
	 */
	public static boolean checkStringValueLength(DtTypeAttribute attribute,
												String builtInTypeName,
												String value,
												int length,
												int minlength,
												int maxlength,
												String orgReference) {
		
		// A null or empty value passes all length rules, even with minlength set.
		if(value == null || value.equalsIgnoreCase("")) return true;

		// Only "string" is checked; binary and all other types pass whatever the length settings.
		if(!builtInTypeName.equalsIgnoreCase("string")) return true;
		
		// The rules run in the order length, minlength, maxlength and stop at the first failure,
		// so only one message is set. With value "abcd", length 3 fails. Length 0 with minlength 5
		// fails on minlength, and maxlength 4 passes because only a longer value fails.
		if ((length>0) & (length != value.length())) {
			attribute.setHasError(orgReference);
			attribute.setErrorText(MsgHandler.get(VALUE_HASNT_LENGTH, new Object[] { value, String.valueOf(length) }, LOCALE));
			return false;
		}
		
		if ((minlength>0) & (minlength > value.length())) {
			attribute.setHasError(orgReference);
			attribute.setErrorText(MsgHandler.get(VALUE_HASNT_MINLENGTH, new Object[] { value, String.valueOf(minlength) }, LOCALE));
			return false;
		}
		
		if ((maxlength>0) & (maxlength < value.length())) {
			attribute.setHasError(orgReference);
			attribute.setErrorText(MsgHandler.get(VALUE_HASNT_MAXLENGTH, new Object[] { value, String.valueOf(maxlength) }, LOCALE));
			return false;
		}

		return true;
	}

	/**
	 * Just a convenience method for error-message string
	 * @param <b>builtInTypeName</b> type of the value string to test
	 * @param <b>value</b> the test string
	 * @param <b>length</b> the expected length of <code>value</code>
	 * @param <b>minlength</b> the minimum length of <code>value</code>
	 * @param <b>maxlength</b> the maximum length of <code>value</code>
	 * @param <b>orgReference</b> reference for the error
	 * @return the first error message, or empty string if ok
	 */
	public static String checkStringValueLength(String builtInTypeName, String value,
												int length, int minlength, int maxlength, String orgReference) {

		DtTypeAttribute stringAttr = new DtTypeAttribute("stringAttr","",false,"");
		boolean isOk = checkStringValueLength(stringAttr, builtInTypeName, value, length, minlength, maxlength, orgReference);
		if(!isOk) {
			Iterator iter = stringAttr.getErrorTexts().iterator();
			return (String) iter.next();
		}
		return "";		
	}

	/**
	 * This method tests the consistency of the default definitions, that means:
	 * <li> is default allowed?
	 * <li> does the defaultValue fit the type?
	 * <li> does not null match the defaultValue?
	 * <li> does the binary DB default match the DB length?
	 * <li> warnings on not possible but maybe wished dependencies 
	 * The hasError flag is set in the element with the given orgReference.  
	 *
	 * @param <b>attribute</b> attribute where the error should be set
	 * @param <b>builtInTypeName</b> type of the field that is affected.
	 * @param <b>length</b> length of the field that is affected.
	 * @param <b>dbDefault</b> default value of the jdbc type to check
	 * @param <b>isNotNull</b> flag that shows if the field has to be filled.
	 * @param <b>jdbcTypeName</b> jdbcTypeName of the field which is affected
	 * @param <b>orgReference</b> reference to the element in which an eventually occuring message should be appended.
	 * @return false if an error has occured, else true
	 */
	public static boolean checkDbDefaultContent(DtTypeAttribute attribute,
												String builtInTypeName, int length,
												String dbDefault, BooleanEnum isNotNull, 
												String jdbcTypeName, String orgReference) {
		
		boolean contentCheck = true;
		boolean binaryCheck = true;
		boolean stringCheck = true;
		boolean borderCheck = true;

		// -1 marks an unset length. It is turned into 0 before it reaches dbDefaultCanBeSet and
		// the BINARY and VARCHAR comparisons below, so those see 0 and never -1.
		if(length == -1) length = 0;
		
		//1. Default possible ?
		if (!DtHelper.dbDefaultCanBeSet(builtInTypeName, length)) {
			// When step 1 rejects a default, the method returns here and no later step runs. A
			// null or empty default is not an error.
			if ((dbDefault != null) && !dbDefault.equalsIgnoreCase("")) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(DEFAULT_NOT_POSSIBLE_SIMPLETYPE, new Object[] { builtInTypeName, String.valueOf(length) }, LOCALE));
				return false;
			}
			return true;
		}

		//2. NOT NULL but no default given? warning, except for time, date, timestamp, boolean and byte
		boolean notNull = false;
		// isNotNull must not be null. Any value other than TRUE leaves notNull false.
		if (isNotNull.equals(BooleanEnum.TRUE))
			notNull = true;
		else if (isNotNull.equals(BooleanEnum.FALSE)) notNull = false;
		if (notNull
				&& ((dbDefault == null) || dbDefault.equalsIgnoreCase(""))) {
			if (!("time".equalsIgnoreCase(builtInTypeName))
					&& !("date".equalsIgnoreCase(builtInTypeName))
					&& !("timestamp".equalsIgnoreCase(builtInTypeName))
					&& !("boolean".equalsIgnoreCase(builtInTypeName))
					&& !("byte".equalsIgnoreCase(builtInTypeName))) {
				// The warning returns true at once. Steps 3 to 7 need a non-empty default, so
				// returning early skips nothing. Time, date, timestamp, boolean and byte get no
				// warning and fall through to true.
				attribute.setHasWarning(orgReference);
				attribute.setWarningText(MsgHandler.get(NOT_NULL_WITHOUT_DEFAULT_SIMPLETYPE, LOCALE));
				return true;
			}
		}

		//3. Default type conform? Use checkStringFieldContent() !
		if ((dbDefault != null) && !dbDefault.equalsIgnoreCase("")) {
			
			// Steps 3 to 7 do not stop at the first failure. Each failing step adds its message
			// and clears its own flag, and the flags together form the result.
			contentCheck = checkStringFieldContent(attribute, builtInTypeName, dbDefault, orgReference);

			//4. Length of binary default ok with given length?
			if ((jdbcTypeName.equalsIgnoreCase("BINARY"))
					&& (dbDefault.length() != 2 * length)) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(DBDEFAULT_BINARY_LENTGH_TO_SHORT_SIMPLETYPE, new Object[] { String.valueOf(length) }, LOCALE));
				binaryCheck = false;
			}

			//5. binary default with odd CHARs?
			if (jdbcTypeName.equalsIgnoreCase("BINARY")) {
				// Upper-casing with Locale.ENGLISH keeps locale-specific rules, such as the
				// Turkish dotless i, from changing the characters the helper sees. A true result
				// means a character that is not allowed was found.
				boolean nonAllowedChar = DtHelper
						.checkBinaryDefault(dbDefault.toUpperCase(Locale.ENGLISH));
				if (nonAllowedChar) {
					attribute.setHasError(orgReference);
					attribute.setErrorText(MsgHandler.get(DBDEFAULT_WRONG_BINARY_VALUE_SIMPLETYPE, LOCALE));
					binaryCheck = false;
				}
			}

			//6. VARCHAR default longer than length?
			if (jdbcTypeName.equalsIgnoreCase("VARCHAR")
					&& dbDefault.length() > length) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(DBDEFAULT_STRING_LENTGH_TO_SHORT_SIMPLETYPE, new Object[] { String.valueOf(length) }, LOCALE));
				stringCheck = false;
			}

			//7. DB default has quotes
			if (dbDefault.startsWith("'") || dbDefault.endsWith("'")) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(DEFAULT_PREFIX_SUFFIX_IN_SIMPLETYPE, LOCALE));
				borderCheck = false;
			}
			if (dbDefault.startsWith("\"") || dbDefault.endsWith("\"")) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(DEFAULT_PREFIX_SUFFIX_IN_SIMPLETYPE, LOCALE));
				borderCheck = false;
			}
		}

		// check if everything is ok
		return (contentCheck && binaryCheck && stringCheck && borderCheck);
	}

	/**
	 * Just a convenience method for error-message string
	 * @param dbDefault
	 * @param isNotNull
	 * @param jdbcTypeName
	 * @param builtInTypeName
	 * @param length
	 * @param orgReference
	 * @return the first error message, or empty string if ok
	 */
	public static String checkDbDefaultContent(
												String dbDefault,
												BooleanEnum isNotNull,
												String jdbcTypeName,
												String builtInTypeName,
												int length,
												String orgReference) {

		DtTypeAttribute attribute = new DtTypeAttribute("dbDefault",dbDefault,false,"");
		// Only the first message from the set is returned, though several steps may have added
		// one.
		boolean isOk = checkDbDefaultContent(attribute, builtInTypeName, length, dbDefault, isNotNull, jdbcTypeName, orgReference);
		if(!isOk) {
			Iterator iter = attribute.getErrorTexts().iterator();
			return (String) iter.next();
		}
		return "";		
	}

	/**
	 * Just a convenience method for error-message string
	 * @param dbDefault
	 * @param builtInTypeName
	 * @param orgReference
	 * @return the first error message, or empty string if ok
	 */
	public static String checkDbDefaultContent(
			String dbDefault,
			String builtInTypeName,
			String orgReference) {

		// With BooleanEnum.FALSE, an empty jdbcTypeName and length 0, this overload never warns
		// and skips the BINARY and VARCHAR steps. Only step 1 with length 0, the content check and
		// the quote checks apply.
		return checkDbDefaultContent(dbDefault, BooleanEnum.FALSE,"",builtInTypeName, 0, orgReference);
	}

	/*#######################
	####   FORMAT CHECKS  ####
	#######################*/

	/**
	 * Checks if the format value is a valid java.text.DecimalFormat for numeric types, or a valid
	 * java.text.SimpleDateFormat (or one of SHORT, MEDIUM, LONG, FULL) for "DATE", "TIME" or "TIMESTAMP".
	 * If an error occurs, a message is set on the attribute.
	 *
	 * @param attribute the attribute where an error is set
	 * @param builtInTypeName the checked builtInType
	 * @param formatString the format values as String
	 * @param orgReference reference for the error
	 * @return false if the format is invalid, else true
	 */
	public static boolean checkFormat(DtTypeAttribute attribute, String builtInTypeName, String formatString, String orgReference) {

		// A null or empty format is always valid.
		if ((formatString == null) || formatString.equalsIgnoreCase(""))
			return true;

		if (DtTypeInfo.getBuiltInTypesNumeric().contains(builtInTypeName)) {
			try {
				// The instance is discarded; only the IllegalArgumentException for a malformed
				// pattern matters. The pattern is trimmed first, so surrounding blanks are not
				// reported. A numeric type passes through the date block below untouched and ends
				// with true.
				new DecimalFormat(formatString.trim());
			} catch (IllegalArgumentException ex) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(FORMAT_NOT_VALID, new Object[] { formatString }, LOCALE));
				return false;
			}
		}
		
		if (("TIMESTAMP".equalsIgnoreCase(builtInTypeName)) ||
			("TIME".equalsIgnoreCase(builtInTypeName))		||
			("DATE".equalsIgnoreCase(builtInTypeName))) {

			// check for java formats
			if (		!"SHORT".equalsIgnoreCase(formatString)
					&& 	!"MEDIUM".equalsIgnoreCase(formatString)
					&& 	!"LONG".equalsIgnoreCase(formatString)
					&& 	!"FULL".equalsIgnoreCase(formatString)) {
				try {
					// The constructor throws IllegalArgumentException for an unknown pattern
					// letter, which the catch below turns into FORMAT_NOT_VALID. Unlike the
					// numeric branch, the format string is used untrimmed here.
					new SimpleDateFormat(formatString);

					// Digits are rejected even where SimpleDateFormat takes them as literals,
					// including inside quotes. So "HH1mm" and "'1'" both fail with the date/time
					// message rather than the general one.
					for (int i = 0; i < formatString.length(); i++) {
						if (Character.isDigit(formatString.charAt(i))) { // digits are not allowed in date/time patterns
							attribute.setHasError(orgReference);
							attribute.setErrorText(MsgHandler.get(DATE_TIME_FORMAT_NOT_VALID, new Object[] { formatString }, LOCALE));
							return false;
						}                
					}
				} catch (Exception ex) {
					attribute.setHasError(orgReference);
					attribute.setErrorText(MsgHandler.get(FORMAT_NOT_VALID, new Object[] { formatString }, LOCALE));
					return false;
				}
			}
		}

		return true;
	}


	/**
	 * Convenience wrapper that returns the first message set by checkFormat, or an empty string.
	 */
	public static String checkFormat(String format, String builtInTypeName, String orgReference) {

		DtTypeAttribute attribute = new DtTypeAttribute("format",format,false,"");
		boolean isOk = checkFormat(attribute, builtInTypeName, format, orgReference);
		if(!isOk) {
			if(! isOk) {
				Iterator iter = attribute.getErrorTexts().iterator();
				return (String) iter.next();
			}
		}
		return "";		
	}


	/*##################################	
	#### CONSTRAINT + EXT.REP CHECK  ####
	##################################*/

	/**
	 * Tests, if the constraint named by the attribute is possible for <code>builtInTypeName</code>,
	 * provided that <code>stringValue</code> is set.
	 * 
	 * @param <b>attribute</b> the constraint attribute; its name defines the constraint to test
	 * @param <b>builtInTypeName</b> SQL type to check if constraint is possible
	 * @param <b>stringValue</b> the constraint value
	 * @param <b>orgReference</b> reference to the creating element
	 * @return false if the constraint is not allowed, else true
	 */
	protected static boolean checkValidConstraintsPerType(DtTypeAttribute attribute, String builtInTypeName, String stringValue, String orgReference) {

		// A whitespace-only value counts as unset and is not checked.
		if ((stringValue == null) || (stringValue.trim().equalsIgnoreCase("")))
			return true;
		 
		// The attribute name must be a key of typesPerConstraints: length, minLength, maxLength,
		// the four inclusive and exclusive borders, totalDigits, fractionDigits, pattern or
		// enumeration. Any other name makes get return null and contains throw
		// NullPointerException. The type name is matched case-sensitively against the lowercase
		// names, unlike the equalsIgnoreCase tests elsewhere.
		if (!((HashSet) typesPerConstraints.get(attribute.getAttributeName())).contains(builtInTypeName)) {
			attribute.setHasError(orgReference);
			attribute.setErrorText(MsgHandler.get(INVALID_CONSTRAINT, new Object[] { attribute.getAttributeName() }, LOCALE));
			return false;
		}
		
		return true;
	}

	/**
	 * Tests, if the constraint named by the attribute is possible for <code>builtInTypeName</code>,
	 * provided that <code>intValue</code> is set (&gt; 0).
	 * 
	 * @param <b>attribute</b> the constraint attribute; its name defines the constraint to test
	 * @param <b>builtInTypeName</b> SQL type to check if constraint is possible
	 * @param <b>intValue</b> the constraint value
	 * @param <b>orgReference</b> reference to the creating element
	 * @return false if the constraint is not allowed, else true
	 */
	protected static boolean checkValidConstraintsPerType(DtTypeAttribute attribute, String builtInTypeName, int intValue, String orgReference) {
		if (intValue > 0) {
			// Only positive values count as set, so 0 and -1 skip the check. The same key and case
			// rules as the string overload apply.
			if (!((HashSet) typesPerConstraints.get(attribute.getAttributeName())).contains(builtInTypeName)) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(INVALID_CONSTRAINT, new Object[] { attribute.getAttributeName() }, LOCALE));
				return false;
			}
		}
		return true;
	}

	/**
	 * Tests, if the constraint named by the attribute is possible for <code>builtInTypeName</code>,
	 * provided that <code>booleanValue</code> is TRUE or FALSE.
	 * 
	 * @param <b>attribute</b> the constraint attribute; its name defines the constraint to test
	 * @param <b>builtInTypeName</b> SQL type to check if constraint is possible
	 * @param <b>booleanValue</b> the constraint value
	 * @param <b>orgReference</b> reference to the creating element
	 * @return false if the constraint is not allowed, else true
	 */
	protected static boolean checkValidConstraintsPerType(DtTypeAttribute attribute, String builtInTypeName, BooleanEnum booleanValue, String orgReference) {
		if ((booleanValue == BooleanEnum.TRUE) || (booleanValue == BooleanEnum.FALSE)) {
			// The comparison is by reference, so only the TRUE and FALSE constants count as set;
			// any other value skips the check. The same key rule as the string overload applies.
			if (!((HashSet) typesPerConstraints.get(attribute.getAttributeName())).contains(builtInTypeName)) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(INVALID_CONSTRAINT, new Object[] { attribute.getAttributeName() }, LOCALE));
				return false;
			}
		}
		return true;
	}

	/**
	 * Tests, if the external representation named by the attribute is possible for <code>builtInTypeName</code>,
	 * provided that <code>stringValue</code> is set.
	 * 
	 * @param <b>attribute</b> the representation attribute; its name defines the representation to test
	 * @param <b>builtInTypeName</b> SQL type to check if the representation is possible
	 * @param <b>stringValue</b> the representation value
	 * @param <b>orgReference</b> reference to the creating element
	 * @return false if the representation is not allowed, else true
	 */
	protected static boolean checkValidExtRepresentationsPerType(DtTypeAttribute attribute, String builtInTypeName, String stringValue, String orgReference) {

		if ((stringValue == null) || (stringValue.trim().equalsIgnoreCase("")))
			return true;
		 
		// The attribute name must be a key of typesPerRepresentations: maxExternalLength,
		// uppercase, readOnly, defaultValue, format or translateFlag. Any other name throws
		// NullPointerException here. The type name is matched case-sensitively.
		if (!((HashSet) typesPerRepresentations.get(attribute.getAttributeName())).contains(builtInTypeName)) {
			attribute.setHasError(orgReference);
			attribute.setErrorText(MsgHandler.get(INVALID_EXTERNAL_REPRESENTATION, new Object[] { attribute.getAttributeName() }, LOCALE));
			return false;
		}
		
		return true;
	}

	/**
	 * Tests, if the external representation named by the attribute is possible for <code>builtInTypeName</code>,
	 * provided that <code>intValue</code> is set (&gt; 0).
	 * 
	 * @param <b>attribute</b> the representation attribute; its name defines the representation to test
	 * @param <b>builtInTypeName</b> SQL type to check if the representation is possible
	 * @param <b>intValue</b> the representation value
	 * @param <b>orgReference</b> reference to the creating element
	 * @return false if the representation is not allowed, else true
	 */
	protected static boolean checkValidExtRepresentationsPerType(DtTypeAttribute attribute, String builtInTypeName, int intValue, String orgReference) {
		if (intValue > 0) {
			// Only positive values count as set. The same key rule as the string overload applies.
			if (!((HashSet) typesPerRepresentations.get(attribute.getAttributeName())).contains(builtInTypeName)) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(INVALID_EXTERNAL_REPRESENTATION, new Object[] { attribute.getAttributeName() }, LOCALE));
				return false;
			}
		}
		return true;
	}

	/**
	 * Tests, if the external representation named by the attribute is possible for <code>builtInTypeName</code>,
	 * provided that <code>booleanValue</code> is TRUE or FALSE.
	 * 
	 * @param <b>attribute</b> the representation attribute; its name defines the representation to test
	 * @param <b>builtInTypeName</b> SQL type to check if the representation is possible
	 * @param <b>booleanValue</b> the representation value
	 * @param <b>orgReference</b> reference to the creating element
	 * @return false if the representation is not allowed, else true
	 */
	protected static boolean checkValidExtRepresentationsPerType(DtTypeAttribute attribute, String builtInTypeName, BooleanEnum booleanValue, String orgReference) {
		if ((booleanValue == BooleanEnum.TRUE) || (booleanValue == BooleanEnum.FALSE)) {
			// Only the TRUE and FALSE constants, compared by reference, trigger the lookup.
			if (!((HashSet) typesPerRepresentations.get(attribute.getAttributeName())).contains(builtInTypeName)) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(INVALID_EXTERNAL_REPRESENTATION, new Object[] { attribute.getAttributeName() }, LOCALE));
				return false;
			}
		}
		return true;
	}

	/**
	 * Pattern check; currently accepts every pattern.
	 * 
	 * @param <b>pattern</b> the pattern attribute
	 * @return always true
	 */
	protected static boolean checkPattern(DtTypeAttribute pattern) {
		// Every pattern is accepted; the attribute is not read.
		return true;
	}

	/**
	 * Returns which constraints are allowed for a given built-in type.
	 * @param <b>builtInTypeName</b> the SQL-Type, that should be looked up
	 * @return <code>HashSet</code> of the allowed constraints for a given builtInType<br>
	 * 			<code>null</code> if the builtInType does not exist.
	 */
	public static HashSet getValidConstraints(String builtInTypeName) {
		// Returns the shared table entry rather than a copy, so callers must not modify it. Keys
		// are lowercase and matched exactly; an unknown or differently cased name yields null.
		return (HashSet) constraintsPerTypes.get(builtInTypeName);
	}

	/**
	 * For a given constraint the allowed SQL-types are returned.
	 * @param <b>constraintName</b> the Constraint that should be looked up with all valid SQL-Types
	 * @return <code>HashSet</code> of the allowed SQL-Types for the given constraint<br>
	 */
	protected static HashSet getValidTypesForConstraint(String constraintName) {
		// Yields null for an unknown constraint name. The returned set is shared table state.
		return (HashSet) typesPerConstraints.get(constraintName);
	}

	/**
	 * Returns which external representations are allowed for a given built-in type.
	 * @param <b>builtInTypeName</b> the SQL-Type, that should be looked up
	 * @return <code>HashSet</code> of the allowed representations for a given builtInType, or <code>null</code><br>
	 */
	public static HashSet getValidRepresentations(String builtInTypeName) {
		// Yields null both for boolean and for unknown types. The returned set is shared table
		// state.
		return (HashSet) representationsPerTypes.get(builtInTypeName);
	}

	/**
	 * For a given external representation the allowed SQL-types are returned. 
	 * @param <b>representationName</b> the representation that should be looked up with all valid SQL-Types
	 * @return <code>HashSet</code> of the allowed SQL-Types for the given representation<br>
	 */
	protected static HashSet getValidTypesForRepresentations(String representationName) {
		// Yields null for an unknown representation name. The returned set is shared table state.
		return (HashSet) typesPerRepresentations.get(representationName);
	}
	
	/*############################ 
	#### MISCELLANOUS CHECKS  ####
	############################*/
	/**
	 * Tests, if a given string is a valid name
	 * @param <b>str</b> to check
	 * @return true if the name is valid
     */
    public static boolean checkName(String str) {
        // A name is valid exactly when checkNameWithMessage returns an empty string.
        if (DtSimpleTypeChecker.checkNameWithMessage(str).equalsIgnoreCase("")) {
			return true;
		}
		 return false;
	 }
	
	/**
	 * Tests, if a given string contains only letters, digits and underscores and starts with a letter.
	 * @param <b>str</b> to check
	 * @return the error message or empty string if valid name
     */
	public static String checkNameWithMessage(String str) {

		// Only ASCII letters, digits and underscore pass after upper-casing with Locale.ENGLISH,
		// so lower-case letters are accepted but accented letters are not. The whole string is
		// checked before the first character, so "1-a" reports invalid characters rather than an
		// invalid first character.
		String allowedCharacters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";
		String allowedAtFirstPosition = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";		

		// check if all characters are allowed
		char ch = ' ';
		for (int i = 0; i < str.length(); i++) {
			ch = str.toUpperCase(Locale.ENGLISH).charAt(i);
			if (allowedCharacters.indexOf(ch) == -1)			 
				return MsgHandler.get(NAME_INVALID_CHARS, new Object[] { str }, LOCALE);
		}
		// check if first character is allowed
		ch = (str.length() == 0) ? ' ' : str.toUpperCase(Locale.ENGLISH).charAt(0);
		if (allowedAtFirstPosition.indexOf(ch) == -1)			 
				return MsgHandler.get(FIRST_CHAR_INVALID, new Object[] { str }, LOCALE);

		return "";
	}
	
	
	/*##############################
	####   SPECIAL LENGTH CHECK  ####
	##############################*/

	/**
	 * Tests, if combination of <b>length, minLength, maxLength</b> is possible for the
	 * given builtInTypeName (-1 means not set).
	 * 
	 * @param <b>length</b>	
	 * @param <b>minLength</b>
	 * @param <b>maxLength</b>
	 * @param <b>len</b>
	 * @param <b>minLen</b>
	 * @param <b>maxLen</b>
	 * @param <b>builtInTypeName</b>
	 * @param <b>orgReference</b> needed for errormessage creation
	 * @return false if an error has occured, else true
	 */
	public static boolean checkLengthAttributes(DtTypeAttribute length, 
												DtTypeAttribute minLength, 
												DtTypeAttribute maxLength, 
												int len, int minLen, int maxLen, 
												String builtInTypeName,  String orgReference) {

		boolean ok = true;
				
		// values below -1 are invalid
		if (minLen < -1) {
			minLength.setHasError(orgReference);
			minLength.setErrorText(MsgHandler.get(NEGATIVE_MIN_MAX_LENGTH, new Object[0], LOCALE));
			ok = false;
		}
		if (maxLen < -1) {
			maxLength.setHasError(orgReference);
			maxLength.setErrorText(MsgHandler.get(NEGATIVE_MIN_MAX_LENGTH, new Object[0], LOCALE));
			ok = false;
		}
		if (len < -1) {
			length.setHasError(orgReference);
			length.setErrorText(MsgHandler.get(NEGATIVE_MIN_MAX_LENGTH, new Object[0], LOCALE));
			ok = false;
		}
		// if any value is invalid, don't test other dependencies
		if (!ok) return ok;
		
		// For types other than string and binary, the check passes only when each of the three
		// values is 0 or -1, that is, not set. Any other value marks all three attributes.
		int sum = Math.max(len, 0) + Math.max(minLen, 0) + Math.max(maxLen, 0);
		
		// lengths are only valid for string and binary type
		if (!(builtInTypeName.equalsIgnoreCase("string") || builtInTypeName.equalsIgnoreCase("binary"))) {
			if (sum != 0) {
				// params[0] changes between the three calls, so each message is fetched before the
				// next assignment.
				String[] params = { "length", builtInTypeName};
				length.setHasError(orgReference);
				length.setErrorText(MsgHandler.get(LENGTH_CANNOT_BE_SET, params, LOCALE));
				params[0] = "minLength";
				minLength.setHasError(orgReference);
				minLength.setErrorText(MsgHandler.get(LENGTH_CANNOT_BE_SET, params, LOCALE));
				params[0] = "maxLength";
				maxLength.setHasError(orgReference);
				maxLength.setErrorText(MsgHandler.get(LENGTH_CANNOT_BE_SET, params, LOCALE));			
				return false;
			}
		} else {
			// only length or min+max may be set
			// if min or max is set, and one does not fit to NOT_SET, both are not allowed together with len
			if ((len > 0) && ((minLen != 0) || (maxLen != 0)) && ((minLen != -1) || (maxLen != -1))) {
				length.setHasError(orgReference);
				length.setErrorText(MsgHandler.get(MIN_MAX_WITH_LENGTH_NOT_ALLOWED, LOCALE));
				minLength.setHasError(orgReference);
				minLength.setErrorText(MsgHandler.get(MIN_MAX_WITH_LENGTH_NOT_ALLOWED, LOCALE));
				maxLength.setHasError(orgReference);
				maxLength.setErrorText(MsgHandler.get(MIN_MAX_WITH_LENGTH_NOT_ALLOWED, LOCALE));
				ok = false;
			}
			// without length, min must not exceed a set max
			else {
				if ((len == 0) || (len == -1)) {
					// Min above max is an error only when max is set, that is, neither 0 nor -1.
					// Min 5 with max 3 fails, and min 5 with max 0 passes. The error goes to all
					// three attributes, including length.
					if (( minLen < -1) || (maxLen < -1) || ( (minLen > maxLen) && (maxLen != 0) && (maxLen != -1))) {
						length.setHasError(orgReference);
						length.setErrorText(MsgHandler.get(MIN_LESS_EQUAL_MAX, LOCALE));
						minLength.setHasError(orgReference);
						minLength.setErrorText(MsgHandler.get(MIN_LESS_EQUAL_MAX, LOCALE));
						maxLength.setHasError(orgReference);
						maxLength.setErrorText(MsgHandler.get(MIN_LESS_EQUAL_MAX, LOCALE));
						ok = false;
					}
				}
			}		
		}
	return ok;
	}

	/**
	 * Convenience wrapper that runs checkLengthAttributes on three throwaway attributes and
	 * returns one message, or an empty string.
	 */
	public static String checkLengthAttributes(	int length, int minLength, int maxLength, 
												String builtInTypeName, String orgReference) {

		DtTypeAttribute lengthAttr = new DtTypeAttribute("length",0,false,""); 
		DtTypeAttribute minAttr = new DtTypeAttribute("minLength",0,false,""); 
		DtTypeAttribute maxAttr = new DtTypeAttribute("maxLength",0,false,""); 
		boolean isOk = checkLengthAttributes(lengthAttr, minAttr, maxAttr, 
					length, minLength, maxLength, 
					builtInTypeName, orgReference);
		if(!isOk) {
			// The three error sets are merged into the length attribute's set. Which message comes
			// first depends on that set's iteration order.
			Set errorMessages = lengthAttr.getErrorTexts();
			errorMessages.addAll(minAttr.getErrorTexts());
			errorMessages.addAll(maxAttr.getErrorTexts());
			Iterator iter = errorMessages.iterator();
			return (String) iter.next();
		}
		return "";		
	}
		
	/*##################################
	####   SPECIAL DECIMAL CHECKS   ####
	##################################*/
	
	/**
	 * Tests, if a decimal value fits the given total and fraction digits and returns false, if not.
	 */
	
	public static boolean checkDecimalFormat(DtTypeAttribute attribute, String attributeValue, int total, int fraction, String builtInTypeName, String orgReference) {
		
		boolean ok = true;
		
		// Only decimal values are checked, and only when total or fraction is non-zero; a null or
		// empty value passes.
		if(!builtInTypeName.equalsIgnoreCase("decimal")) return ok;
		if (total == 0 && fraction == 0) return ok;
	
		if (attributeValue == null || attributeValue.equalsIgnoreCase("")) return ok;

		String formattedValue = null;
		try {
			NumberFormat formatter = DtHelper.getNumberFormatter(total, fraction);
			// A ParseException marks the value as not numeric and ends with false. The two checks
			// below run only on a parsed value and can both report.
			formattedValue = formatter.format(formatter.parse(attributeValue));
		} catch (ParseException ex) {
			attribute.setHasError(orgReference);
			attribute.setErrorText(MsgHandler.get(VALUE_IS_NOT_NUMERIC, new Object[] { attributeValue }, LOCALE));
			return !ok;
		}

		// formatting shortened the value, so it has more fraction digits than allowed
		if ((formattedValue.length() < attributeValue.length()) & (formattedValue.indexOf('.') != -1)) {
			attribute.setHasError(orgReference);
			attribute.setErrorText(MsgHandler.get(MAX_PRECISION_CAN_BE, new Object[] { attribute.getName() , String.valueOf(fraction) }, LOCALE));
			ok = false;
		} 
		// Digits are counted as the length minus one for a '.' and one for a ',', each subtracted
		// at most once. "123.45" counts 5, so total 4 fails and total 5 passes. Any other
		// character, such as a sign, counts as a digit.
		int i = 0;
		if (attributeValue.indexOf('.') != -1)
			i++;
		if (attributeValue.indexOf(',') != -1)
			i++;
		if (attributeValue.length() - i > total) {
			attribute.setHasError(orgReference);
			attribute.setErrorText(MsgHandler.get(ENTERED_NUMBER_TOO_BIG, new Object[] { String.valueOf(total) }, LOCALE));
			ok = false;
		}
		
		return ok;

	}

	/**
	 * Convenience wrapper that returns the first message set by checkDecimalFormat, or an empty
	 * string.
	 */
	public static String checkDecimalFormat(String stringValue, int total, int fraction, 
											String builtInTypeName, String orgReference) {

		DtTypeAttribute attribute = new DtTypeAttribute("",stringValue,false,"");
		boolean isOk = checkDecimalFormat(attribute, stringValue, total, fraction, builtInTypeName, orgReference);
		if(!isOk) {
			Iterator iter = attribute.getErrorTexts().iterator();
			return (String) iter.next();
		}
		return "";		
	}
	
	/**
	 * <b>totalDigits, fractionDigits</b><br>
	 * A standard check, that <b>fractionDigits</b> does not overrun <b>totalDigits</b>. Only decimals are checked;
	 * fraction digits must be set <i>(not -1)</i>, total digits must be neither 0 nor -1.
	 * 
	 * @param <b>totalDigits</b> attribute for total digit errors
	 * @param <b>fractionDigits</b> attribute for fraction digit errors
	 * @param <b>total</b> as number of the entire margin
	 * @param <b>fraction</b> as the number of the decimal digits
	 * @param <b>builtInTypeName</b> of the source attribute
	 * @param <b>orgReference</b> for messages
	 * @param <b>orgReference2</b> not used
	 * @return false if an error has occured, else true
	 */
	public static boolean checkDecimalAttributes(	DtTypeAttribute totalDigits, DtTypeAttribute fractionDigits, 
													int total, int fraction, String builtInTypeName, String orgReference, String orgReference2) {
		
		boolean ok = true;
		
		// For every type other than decimal, the digit settings are not validated here.
		if (!builtInTypeName.equalsIgnoreCase("decimal")) return true;

		// fraction digits must be defined
		if(fraction == -1){
			// Both unset checks run before returning, so a missing fraction and a missing total
			// are reported together.
			fractionDigits.setHasError(orgReference);
			fractionDigits.setErrorText(MsgHandler.get(FRACTION_DIGITS_0_OR_UNDEFINED, LOCALE));
			ok = false;
		}
		
		// totalDigits = 0 or -1 are not allowed for decimals
		if(total == 0 || total == -1) {
			totalDigits.setHasError(orgReference);
			totalDigits.setErrorText(MsgHandler.get(TOTAL_DIGITS_0_OR_UNDEFINED, LOCALE));
			ok = false;
		}
				
		// do not test further if already on error
		if(!ok) return ok;
		
		// fraction may not overrun total
		if((total <= fraction) & (total != 0) & (fraction != 0)) {
			totalDigits.setHasError(orgReference);
			totalDigits.setErrorText(MsgHandler.get(FRACTION_SHOULD_BE_SMALLER_THAN_TOTAL_DIGITS, new Object[] { Integer.valueOf(fraction), Integer.valueOf(total) }, LOCALE));
			return false;
		}
		return true;
	}

	/**
	 * Convenience wrapper for checkDecimalAttributes; rootName fills the unused orgReference2. The
	 * first message from the merged sets is returned.
	 */
	public static String checkDecimalAttributes(int totalDigits, int fractionDigits, 
												String builtInTypeName, String orgReference) {

		String rootName = " ";
		
		DtTypeAttribute total = new DtTypeAttribute("totalDigits",0,false,""); 
		DtTypeAttribute fraction = new DtTypeAttribute("fractionDigits",0,false,""); 
		boolean isOk = checkDecimalAttributes(	total, fraction, totalDigits, fractionDigits, 
												builtInTypeName, orgReference, rootName);
		if(!isOk) {
			Set errorMessages = total.getErrorTexts();
			errorMessages.addAll(fraction.getErrorTexts());
			Iterator iter = errorMessages.iterator();
			return (String) iter.next();
		}
		return "";		
	}

	/**
	 * Check if the totalDigits of a decimal are zero.
	 * 
	 * @param <b>totalDigits</b> as number of the entire margin
	 * @param <b>builtInTypeName</b> of the source attribute
	 * @param <b>orgReference</b> not used
	 * @return string.empty if everything was ok, otherwise the messagestring with the problems that occured
	 */

	 public static String checkTotalDigitsAreZero(int totalDigits, 
	 									String builtInTypeName, String orgReference) { 
	 		   
	 	   // Only exactly 0 is reported, and -1 passes. builtInTypeName is not consulted, so any
	 	   // type with 0 gets the message.
	 	   if ((totalDigits == 0)) 
	 	   {
		   	    return MsgHandler.get(DECIMAL_TOTAL_CANT_BE_0, LOCALE);
	 	   }
	 	   
	 	   return "";
	    }
	 
	/*####################################
	####   CONSTRAINTS CONSISTENCY   #### 
	####################################*/

	/**
	 * test, if both the inclusive and the exclusive border were set. In this case, the method sets errorflags for these attributes
	 */
	protected static boolean checkForDuplicateBorders(	DtTypeAttribute minInclusive,
														String valueMinInclusive,
														DtTypeAttribute maxInclusive,
														String valueMaxInclusive,
														String orgReference) {

		// Setting both values of the pair is the error; either one alone, or neither, passes.
		// Whitespace-only counts as unset.
		if (((valueMinInclusive != null) && !valueMinInclusive.trim().equalsIgnoreCase(""))
				&& ((valueMaxInclusive != null) && !valueMaxInclusive
						.trim().equalsIgnoreCase(""))) {
			minInclusive.setHasError(orgReference);
			minInclusive.setErrorText(MsgHandler.get(MIN_MAX_INCLUSIVE_EXCLUSIVE_CANNOT_BE_SET, LOCALE));
			maxInclusive.setHasError(orgReference);
			maxInclusive.setErrorText(MsgHandler.get(MIN_MAX_INCLUSIVE_EXCLUSIVE_CANNOT_BE_SET, LOCALE));
			return false;
		}
		return true;
	}

	/**
	 * Test if the min and max value fit to the own pair, that means: is
	 * min &lt;= max ? is the type (long, int,...) with the set min and max in its borderline.
	 * Special needs for date, time and timestamp.
	 * 
	 * @param <b>minAttribute</b> attribute for errors on the minimum
	 * @param <b>minValue</b> string of the minimum value
	 * @param <b>maxAttribute</b> attribute for errors on the maximum
	 * @param <b>maxValue</b> string of the maximum value
	 * @param <b>orgReference</b> message appender
	 * @param <b>builtInTypeName</b> of the values
	 * @return false if an error has occured, else true
	 */
	protected static boolean checkMinMaxBorder(	DtTypeAttribute minAttribute,
												String minValue,
												DtTypeAttribute maxAttribute,
												String maxValue,
												String orgReference,
												String builtInTypeName) {

		Object[] objects = new Object[0];

		// test if null or ""
		if (minValue == null || maxValue == null)
			return true;
		if (minValue.trim().equalsIgnoreCase("") || maxValue.trim().equalsIgnoreCase(""))
			return true;
				
		/************************
		/ CHECK BORDERS OF TYPES
		/ FILL FIELDS / MESSAGES
		/************************/
		
		// find Type of Limits,
		// byte ##################################################
		if ("byte".equalsIgnoreCase(builtInTypeName)) {

			// check if lower border of type was hurt
			BigInteger byteMinValue = new BigInteger(Byte.toString(Byte.MIN_VALUE));
			// BigInteger lets a bound outside the type's range, such as "200" for byte, be
			// compared without overflow before makeObject converts it. The raw, untrimmed string
			// is parsed, so both values must be plain integer literals. Anything else raises
			// NumberFormatException to the caller.
			BigInteger minValueI = new BigInteger(minValue);
			if (minValueI.compareTo(byteMinValue) == -1) {
				minAttribute.setHasError(orgReference);
				minAttribute.setErrorText(MsgHandler.get(
												MINIMAL_BORDER_HURT,
												new Object[] { minValue,
																Byte.toString(Byte.MIN_VALUE),
																"byte" },
											LOCALE));
			} 
			
			// check if upper border of type was hurt
			BigInteger byteMaxValue = new BigInteger(Byte.toString(Byte.MAX_VALUE));
			BigInteger maxValueI = new BigInteger(maxValue);
			if (maxValueI.compareTo(byteMaxValue) == 1) {
				maxAttribute.setHasError(orgReference);
				maxAttribute.setErrorText(MsgHandler.get(
												MAXIMAL_BORDER_HURT,
												new Object[] { maxValue,
																Byte.toString(Byte.MAX_VALUE),
																"byte" },
										LOCALE));
			}

			// check of border violation, return if error, else continue (at least one violation)
			if (minAttribute.hasError() || maxAttribute.hasError())
				return false;

			// check of min > max - else return hasError
			objects = DtHelper.makeObject("java.lang.Byte", minValue, maxValue);
			// Equal bounds pass; only min greater than max is an error, and it is marked on both
			// attributes. For byte, min 10 with max 5 fails.
			if (((Byte) objects[0]).compareTo((Byte) objects[1]) > 0) {
				minAttribute.setHasError(orgReference);
				minAttribute.setErrorText(MsgHandler.get(
												MIN_HAS_TO_BE_LESS_THAN_MAX,
												new Object[] { minValue,
																maxValue },
										LOCALE));
				maxAttribute.setHasError(orgReference);
				maxAttribute.setErrorText(MsgHandler.get(
												MIN_HAS_TO_BE_LESS_THAN_MAX,
												new Object[] { minValue,
																maxValue },
										LOCALE));
				return false;
			}
		}

		// short ##################################################
		if ("short".equalsIgnoreCase(builtInTypeName)) {

			// check border violation of min
			BigInteger shortMinValue = new BigInteger(Short.toString(Short.MIN_VALUE));
			BigInteger minValueI = new BigInteger(minValue);
			if (minValueI.compareTo(shortMinValue) == -1) {
				minAttribute.setHasError(orgReference);
				minAttribute.setErrorText(MsgHandler.get(
												MINIMAL_BORDER_HURT,
												new Object[] { minValue,
																Short.toString(Short.MIN_VALUE),
																"short" },
										LOCALE));
			} 
			
			// check max // check border violation of max
			BigInteger shortMaxValue = new BigInteger(Short.toString(Short.MAX_VALUE));
			BigInteger maxValueI = new BigInteger(maxValue);
			if (maxValueI.compareTo(shortMaxValue) == 1) {
				maxAttribute.setHasError(orgReference);
				maxAttribute.setErrorText(MsgHandler.get(
												MAXIMAL_BORDER_HURT,
												new Object[] { maxValue,
																Short.toString(Short.MAX_VALUE),
																"short" },
										LOCALE));
			}

			// check of border violation, return if error, else continue (at least one violation)
			if (minAttribute.hasError() || maxAttribute.hasError())
				return false;

			// check of min > max - else return hasError
			objects = DtHelper.makeObject("java.lang.Short", minValue, maxValue);
			if (((Short) objects[0]).compareTo((Short) objects[1]) > 0) {
				minAttribute.setHasError(orgReference);
				minAttribute.setErrorText(MsgHandler.get(
												MIN_HAS_TO_BE_LESS_THAN_MAX,
												new Object[] { minValue,
																maxValue },
										LOCALE));
				maxAttribute.setHasError(orgReference);
				maxAttribute.setErrorText(MsgHandler.get(
												MIN_HAS_TO_BE_LESS_THAN_MAX,
												new Object[] { minValue,
																maxValue },
										LOCALE));
				return false;
			}
		}

		// integer ##################################################
		if ("integer".equalsIgnoreCase(builtInTypeName)) {

			// check border violation of min
			BigInteger intMinValue = new BigInteger(Integer.toString(Integer.MIN_VALUE));
			BigInteger minValueI = new BigInteger(minValue);
			if (minValueI.compareTo(intMinValue) == -1) {
				minAttribute.setHasError(orgReference);
				minAttribute.setErrorText(MsgHandler.get(
												MINIMAL_BORDER_HURT,
												new Object[] { minValue,
																Integer.toString(Integer.MIN_VALUE),
																"integer" },
										LOCALE));
			}

			// check max // check border violation of max
			BigInteger intMaxValue = new BigInteger(Integer.toString(Integer.MAX_VALUE));
			BigInteger maxValueI = new BigInteger(maxValue);
			if (maxValueI.compareTo(intMaxValue) == 1) {
				maxAttribute.setHasError(orgReference);
				maxAttribute.setErrorText(MsgHandler.get(
												MAXIMAL_BORDER_HURT,
												new Object[] { maxValue,
																Integer.toString(Integer.MAX_VALUE),
																"integer" },
										LOCALE));
			}

			// check of border violation, return if error, else continue (at least one violation)
			if (minAttribute.hasError() || maxAttribute.hasError())
				return false;

			// check of min > max - else return hasError
			objects = DtHelper.makeObject("java.lang.Integer", minValue, maxValue);
			if (((Integer) objects[0]).compareTo((Integer) objects[1]) > 0) {
				minAttribute.setHasError(orgReference);
				minAttribute.setErrorText(MsgHandler.get(
												MIN_HAS_TO_BE_LESS_THAN_MAX,
												new Object[] { minValue,
																maxValue },
										LOCALE));
				maxAttribute.setHasError(orgReference);
				maxAttribute.setErrorText(MsgHandler.get(
												MIN_HAS_TO_BE_LESS_THAN_MAX,
												new Object[] { minValue,
																maxValue },
										LOCALE));
				return false;
			}
		}

		// long ##################################################
		if ("long".equalsIgnoreCase(builtInTypeName)) {

			// check border violation of min
			BigInteger longMinValue = new BigInteger(Long.toString(Long.MIN_VALUE));
			BigInteger minValueI = new BigInteger(minValue);
			if (minValueI.compareTo(longMinValue) == -1) {
				minAttribute.setHasError(orgReference);
				minAttribute.setErrorText(MsgHandler.get(
												MINIMAL_BORDER_HURT,
												new Object[] { minValue,
																Long.toString(Long.MIN_VALUE),
																"long" },
										LOCALE));
			}

			// check max // check border violation of max
			BigInteger longMaxValue = new BigInteger(Long.toString(Long.MAX_VALUE));
			BigInteger maxValueI = new BigInteger(maxValue);
			if (maxValueI.compareTo(longMaxValue) == 1) {
				maxAttribute.setHasError(orgReference);
				maxAttribute.setErrorText(MsgHandler.get(
												MAXIMAL_BORDER_HURT,
												new Object[] { maxValue,
																Long.toString(Long.MAX_VALUE),
																"long" },
										LOCALE));
			}

			// check of border violation, return if error, else continue (at least one violation)
			if (minAttribute.hasError() || maxAttribute.hasError())
				return false;

			// check of min > max - else return hasError
			objects = DtHelper.makeObject("java.lang.Long", minValue, maxValue);
			if (((Long) objects[0]).compareTo((Long) objects[1]) > 0) {
				minAttribute.setHasError(orgReference);
				minAttribute.setErrorText(MsgHandler.get(
												MIN_HAS_TO_BE_LESS_THAN_MAX,
												new Object[] { minValue,
																maxValue },
										LOCALE));
				maxAttribute.setHasError(orgReference);
				maxAttribute.setErrorText(MsgHandler.get(
												MIN_HAS_TO_BE_LESS_THAN_MAX,
												new Object[] { minValue,
																maxValue },
										LOCALE));
				return false;
			}
		}

		// decimal ##################################################         
		if ("decimal".equalsIgnoreCase(builtInTypeName)) {

			// check of min > max - else return hasError
			objects = DtHelper.makeObject("java.math.BigDecimal", minValue, maxValue);
			// Decimal, float and double get no range check for the type itself, only the
			// min-versus-max comparison. BigDecimal.compareTo ignores scale, so "1.0" against "1"
			// counts as equal and passes.
			if (((BigDecimal) objects[0]).compareTo((BigDecimal) objects[1]) > 0) {
				minAttribute.setHasError(orgReference);
				minAttribute.setErrorText(MsgHandler.get(
												MIN_HAS_TO_BE_LESS_THAN_MAX,
												new Object[] { minValue,
																maxValue },
										LOCALE));
				maxAttribute.setHasError(orgReference);
				maxAttribute.setErrorText(MsgHandler.get(
												MIN_HAS_TO_BE_LESS_THAN_MAX,
												new Object[] { minValue,
																maxValue },
										LOCALE));
				return false;
			}
		}

		// float ##################################################         
		if ("float".equalsIgnoreCase(builtInTypeName)) {

			// Float.compareTo orders -0.0 below 0.0 and NaN above every number, so min "0" with
			// max "-0" fails.
			objects = DtHelper.makeObject("java.lang.Float", minValue, maxValue);
			
			// check of min > max - else return hasError
			if (((Float) objects[0]).compareTo((Float) objects[1]) > 0) {
				minAttribute.setHasError(orgReference);
				minAttribute.setErrorText(MsgHandler.get(
												MIN_HAS_TO_BE_LESS_THAN_MAX,
												new Object[] { minValue,
																maxValue },
										LOCALE));
				maxAttribute.setHasError(orgReference);
				maxAttribute.setErrorText(MsgHandler.get(
												MIN_HAS_TO_BE_LESS_THAN_MAX,
												new Object[] { minValue,
																maxValue },
										LOCALE));
				return false;
			}
		}

		// double ##################################################         
		if ("double".equalsIgnoreCase(builtInTypeName)) {

			// Double.compareTo follows the same ordering of -0.0 and NaN as the float branch.
			objects = DtHelper.makeObject("java.lang.Double", minValue, maxValue);

			// check of min > max - else return hasError
			if (((Double) objects[0]).compareTo((Double) objects[1]) > 0) {
				minAttribute.setHasError(orgReference);
				minAttribute.setErrorText(MsgHandler.get(
												MIN_HAS_TO_BE_LESS_THAN_MAX,
												new Object[] { minValue,
																maxValue },
										LOCALE));
				maxAttribute.setHasError(orgReference);
				maxAttribute.setErrorText(MsgHandler.get(
												MIN_HAS_TO_BE_LESS_THAN_MAX,
												new Object[] { minValue,
																maxValue },
										LOCALE));
				return false;
			}
		}

		// DATE ##################################################       
		if ("date".equalsIgnoreCase(builtInTypeName)) {
			
			java.sql.Date min, max;
			try {
				// A parse failure produces the same MIN_HAS_TO_BE_LESS_THAN_MAX message on both
				// attributes as a min above max, and also prints the stack trace. Equal values
				// pass.
				min = new java.sql.Date(DtHelper.getDateFormatter().parse(minValue).getTime());
				max = new java.sql.Date(DtHelper.getDateFormatter().parse(maxValue).getTime());
				// check if min > max with comapreTo
				if ( min.compareTo(max) > 0 ) {
					minAttribute.setHasError(orgReference);
					minAttribute.setErrorText(MsgHandler.get(
							MIN_HAS_TO_BE_LESS_THAN_MAX,
							new Object[] { minValue,
											maxValue },
						LOCALE));
					maxAttribute.setHasError(orgReference);
					maxAttribute.setErrorText(MsgHandler.get(
							MIN_HAS_TO_BE_LESS_THAN_MAX,
							new Object[] { minValue,
											maxValue },
						LOCALE));
						return false;
				} 		

			} catch (Exception ex) {
				ex.printStackTrace();
				minAttribute.setHasError(orgReference);
				minAttribute.setErrorText(MsgHandler.get(
						MIN_HAS_TO_BE_LESS_THAN_MAX,
						new Object[] { minValue,
										maxValue },
					LOCALE));
				maxAttribute.setHasError(orgReference);
				maxAttribute.setErrorText(MsgHandler.get(
						MIN_HAS_TO_BE_LESS_THAN_MAX,
						new Object[] { minValue,
										maxValue },
					LOCALE));
				return false;
			}
		}

		// TIME ##################################################   
		if ("time".equalsIgnoreCase(builtInTypeName)) {

			java.sql.Time min, max;

			try {
				// Parse failures and ordering errors share one message here as well, and equal
				// times pass.
				min = new java.sql.Time(DtHelper.getTimeFormatter().parse(minValue).getTime());
				max = new java.sql.Time(DtHelper.getTimeFormatter().parse(maxValue).getTime());
				// check if min > max with comapreTo
				if (min.compareTo(max) > 0) {
					minAttribute.setHasError(orgReference);
					minAttribute.setErrorText(MsgHandler.get(
							MIN_HAS_TO_BE_LESS_THAN_MAX,
							new Object[] { minValue,
											maxValue },
						LOCALE));
					maxAttribute.setHasError(orgReference);
					maxAttribute.setErrorText(MsgHandler.get(
							MIN_HAS_TO_BE_LESS_THAN_MAX,
							new Object[] { minValue,
											maxValue },
						LOCALE));
						return false;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				minAttribute.setHasError(orgReference);
				minAttribute.setErrorText(MsgHandler.get(
						MIN_HAS_TO_BE_LESS_THAN_MAX,
						new Object[] { minValue,
										maxValue },
					LOCALE));
				maxAttribute.setHasError(orgReference);
				maxAttribute.setErrorText(MsgHandler.get(
						MIN_HAS_TO_BE_LESS_THAN_MAX,
						new Object[] { minValue,
										maxValue },
					LOCALE));
				return false;
			}
		}

		// TIMESTAMP ##################################################       
		if ("timestamp".equalsIgnoreCase(builtInTypeName)) {

			java.sql.Timestamp min, max;

			try {
				// Parse failures and ordering errors share one message here as well, and equal
				// timestamps pass.
				min = new java.sql.Timestamp(DtHelper.getTimestampFormatter().parse(minValue).getTime());
				max = new java.sql.Timestamp(DtHelper.getTimestampFormatter().parse(maxValue).getTime());
				// check if min > max with comapreTo
				if (min.compareTo(max) > 0) {
					minAttribute.setHasError(orgReference);
					minAttribute.setErrorText(MsgHandler.get(
							MIN_HAS_TO_BE_LESS_THAN_MAX,
							new Object[] { minValue,
											maxValue },
						LOCALE));
					maxAttribute.setHasError(orgReference);
					maxAttribute.setErrorText(MsgHandler.get(
							MIN_HAS_TO_BE_LESS_THAN_MAX,
							new Object[] { minValue,
											maxValue },
						LOCALE));
						return false;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				minAttribute.setHasError(orgReference);
				minAttribute.setErrorText(MsgHandler.get(
						MIN_HAS_TO_BE_LESS_THAN_MAX,
						new Object[] { minValue,
										maxValue },
					LOCALE));
				maxAttribute.setHasError(orgReference);
				maxAttribute.setErrorText(MsgHandler.get(
						MIN_HAS_TO_BE_LESS_THAN_MAX,
						new Object[] { minValue,
										maxValue },
					LOCALE));
				return false;
            	}
		}

	// A type name matched by no branch, such as string or boolean, passes unchecked.
	return true;
	}


	/**
	 * Convenience wrapper that merges the errors of both throwaway attributes and returns the
	 * first message, or an empty string.
	 */
	protected static String checkMinMaxBorder(	String minValue,
												String maxValue,
												String orgRef,
												String type) {
		
		DtTypeAttribute minAttribute = new DtTypeAttribute("minAttribute","",false,""); 
		DtTypeAttribute maxAttribute = new DtTypeAttribute("maxAttribute","",false,""); 
		boolean isOk = checkMinMaxBorder(minAttribute, minValue, maxAttribute, maxValue, orgRef, type);
		if(!isOk) {
			Set errorMessages= minAttribute.getErrorTexts();
			errorMessages.addAll(maxAttribute.getErrorTexts());
			Iterator iter = errorMessages.iterator();
			return (String) iter.next();
		}

		return "";		
	}
	

	/**
	 * Tests, if a given <code>currentValue</code> is less than the <code>predecessorValue</code>,
	 * which is the lower attribute (by name, not by value).
	 * 
	 * @param <b>currentValue</b> the current value
	 * @param <b>predecessorValue</b> the value of the predecessor attribute
	 * @param <b>attribute</b> where the error messages should appear
	 * @param <b>orgReference</b> reference for the appearing message
	 * @param <b>builtInTypeName</b> type of the values
	 * @return true, if everything was ok otherwise false
	 */
	protected static boolean checkMinInExclusive(	String currentValue, 
													String predecessorValue, 
													DtTypeAttribute attribute, 
													String orgReference, 
													String builtInTypeName) {
			

		// predecessorValue must not be null; only a blank predecessor skips the check. The error
		// is current below predecessor, and equal passes. For integer, current 3 with predecessor
		// 5 fails, and 5 with 5 passes.
		Object[] objects = new Object[0];

		// test if ""
		if (predecessorValue.trim().equalsIgnoreCase("")) return true;
				
		// find Type of Limits,
		// byte ##################################################
		if ("byte".equalsIgnoreCase(builtInTypeName)) {

			// check current < predecessor
			objects = DtHelper.makeObject("java.lang.Byte", currentValue, predecessorValue);
			if (((Byte) objects[0]).compareTo((Byte) objects[1]) < 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(LESS_THAN_PREDECESSOR, LOCALE));
				return false;
			}
		}

		// short ##################################################
		if ("short".equalsIgnoreCase(builtInTypeName)) {

			// check current < predecessor
			objects = DtHelper.makeObject("java.lang.Short", currentValue, predecessorValue);
			if (((Short) objects[0]).compareTo((Short) objects[1]) < 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(LESS_THAN_PREDECESSOR, LOCALE));
				return false;
			}
		}

		// integer ##################################################
		if ("integer".equalsIgnoreCase(builtInTypeName)) {

			// check current < predecessor
			objects = DtHelper.makeObject("java.lang.Integer", currentValue, predecessorValue);
			if (((Integer) objects[0]).compareTo((Integer) objects[1]) < 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(LESS_THAN_PREDECESSOR, LOCALE));
				return false;
			}
		}

		// long ##################################################
		if ("long".equalsIgnoreCase(builtInTypeName)) {

			// check current < predecessor
			objects = DtHelper.makeObject("java.lang.Long", currentValue, predecessorValue);
			if (((Long) objects[0]).compareTo((Long) objects[1]) < 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(LESS_THAN_PREDECESSOR, LOCALE));
				return false;
			}
		}

		// decimal ##################################################         
		if ("decimal".equalsIgnoreCase(builtInTypeName)) {

			// check current < predecessor
			objects = DtHelper.makeObject("java.math.BigDecimal", currentValue, predecessorValue);
			if (((BigDecimal) objects[0])
					.compareTo((BigDecimal) objects[1]) < 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(LESS_THAN_PREDECESSOR, LOCALE));
				return false;
			}
		}

		// float ##################################################         
		if ("float".equalsIgnoreCase(builtInTypeName)) {

			// check current < predecessor
			objects = DtHelper.makeObject("java.lang.Float", currentValue, predecessorValue);
			if (((Float) objects[0]).compareTo((Float) objects[1]) < 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(LESS_THAN_PREDECESSOR, LOCALE));
				return false;
			}
		}

		// double ##################################################         
		if ("double".equalsIgnoreCase(builtInTypeName)) {

			// check current < predecessor
			objects = DtHelper.makeObject("java.lang.Double", currentValue, predecessorValue);
			if (((Double) objects[0]).compareTo((Double) objects[1]) < 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(LESS_THAN_PREDECESSOR, LOCALE));
				return false;
			}
		}

		// DATE ##################################################

		if ("date".equalsIgnoreCase(builtInTypeName)) {

			java.util.Date dateCurr = null;
			java.util.Date datePre = null;
			try {
				// A ParseException returns false without setting any error on the attribute, so
				// the caller gets false with no message.
				dateCurr = DtHelper.getDateFormatter().parse(currentValue);
				datePre = DtHelper.getDateFormatter().parse(predecessorValue);
			} catch (ParseException ex) { return false; }

			// check current < predecessor with compareTo
			if (dateCurr.compareTo(datePre) < 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(LESS_THAN_PREDECESSOR, LOCALE));
				return false;
			}
		}

		// TIME ##################################################
		if ("time".equalsIgnoreCase(builtInTypeName)) {

			Time timeCurr = null;
			Time timePre = null;
			try {
				// A ParseException returns false here too, with no message set.
				timeCurr = new java.sql.Time(DtHelper.getTimeFormatter().parse(currentValue).getTime());
				timePre = new java.sql.Time(DtHelper.getTimeFormatter().parse(predecessorValue).getTime());
			} catch (ParseException ex) { return false; }

			// check current < predecessor with compareTo
			if (timeCurr.compareTo(timePre) < 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(LESS_THAN_PREDECESSOR, LOCALE));
				return false;
			} 
		}

		// TIMESTAMP ##################################################
		if ("timestamp".equalsIgnoreCase(builtInTypeName)) {

			java.sql.Timestamp timeCurr = null;
			java.sql.Timestamp timePre = null;
			try {
				timeCurr = new java.sql.Timestamp(DtHelper.getTimestampFormatter().parse(currentValue).getTime());
				timePre = new java.sql.Timestamp(DtHelper.getTimestampFormatter().parse(predecessorValue).getTime());
			} catch (ParseException ex) { return false; }

			// check current < predecessor with compareTo
			if (timeCurr.compareTo(timePre) < 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(LESS_THAN_PREDECESSOR, LOCALE));
				return false;
			}
		}
	
		//everything ok
		return true;

	}		
					

	/**
	 * Tests, if a given <code>currentValue</code> is greater than the <code>predecessorValue</code>,
	 * which is the lower attribute (by name, not by value).
	 * 
	 * @param <b>currentValue</b> the current value
	 * @param <b>predecessorValue</b> the value of the predecessor attribute
	 * @param <b>attribute</b> where the error messages should appear
	 * @param <b>orgReference</b> reference for the appearing message
	 * @param <b>builtInTypeName</b> type of the values
	 * @return true, if everything was ok otherwise false
	 */
	protected static boolean checkMaxInExclusive(	String currentValue, 
													String predecessorValue, 
													DtTypeAttribute attribute, 
													String orgReference, 
													String builtInTypeName) {
			
		
		// Mirror of checkMinInExclusive: the error is current above predecessor, and equal passes.
		// For integer, current 7 with predecessor 5 fails. predecessorValue must not be null.
		Object[] objects = new Object[0];

		// test if ""
		if (predecessorValue.trim().equalsIgnoreCase("")) return true;
				
		// find Type of Limits,
		// byte ##################################################
		if ("byte".equalsIgnoreCase(builtInTypeName)) {

			// check current > predecessor
			objects = DtHelper.makeObject("java.lang.Byte", currentValue, predecessorValue);
			if (((Byte) objects[0]).compareTo((Byte) objects[1]) > 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(GREATER_THAN_PREDECESSOR, LOCALE));
				return false;
			}
		}

		// short ##################################################
		if ("short".equalsIgnoreCase(builtInTypeName)) {

			// check current > predecessor
			objects = DtHelper.makeObject("java.lang.Short", currentValue, predecessorValue);
			if (((Short) objects[0]).compareTo((Short) objects[1]) > 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(GREATER_THAN_PREDECESSOR, LOCALE));
				return false;
			}
		}

		// integer ##################################################
		if ("integer".equalsIgnoreCase(builtInTypeName)) {

			// check current > predecessor
			objects = DtHelper.makeObject("java.lang.Integer", currentValue, predecessorValue);
			if (((Integer) objects[0]).compareTo((Integer) objects[1]) > 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(GREATER_THAN_PREDECESSOR, LOCALE));
				return false;
			}
		}

		// long ##################################################
		if ("long".equalsIgnoreCase(builtInTypeName)) {

			// check current > predecessor
			objects = DtHelper.makeObject("java.lang.Long", currentValue, predecessorValue);
			if (((Long) objects[0]).compareTo((Long) objects[1]) > 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(GREATER_THAN_PREDECESSOR, LOCALE));
				return false;
			}
		}

		// decimal ##################################################         
		if ("decimal".equalsIgnoreCase(builtInTypeName)) {

			// check current > predecessor
			objects = DtHelper.makeObject("java.math.BigDecimal", currentValue, predecessorValue);
			if (((BigDecimal) objects[0]).compareTo((BigDecimal) objects[1]) > 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(GREATER_THAN_PREDECESSOR, LOCALE));
				return false;
			}
		}

		// float ##################################################         
		if ("float".equalsIgnoreCase(builtInTypeName)) {

			// check current > predecessor
			objects = DtHelper.makeObject("java.lang.Float", currentValue, predecessorValue);
			if (((Float) objects[0]).compareTo((Float) objects[1]) > 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(GREATER_THAN_PREDECESSOR, LOCALE));
				return false;
			}
		}

		// double ##################################################         
		if ("double".equalsIgnoreCase(builtInTypeName)) {

			// check current > predecessor
			objects = DtHelper.makeObject("java.lang.Double", currentValue, predecessorValue);
			if (((Double) objects[0]).compareTo((Double) objects[1]) > 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(GREATER_THAN_PREDECESSOR, LOCALE));
				return false;
			}
		}

		// DATE ##################################################

		if ("date".equalsIgnoreCase(builtInTypeName)) {

			java.util.Date dateCurr = null;
			java.util.Date datePre = null;
			try {
				// A ParseException returns false without setting any error on the attribute.
				dateCurr = DtHelper.getDateFormatter().parse(currentValue);
				datePre = DtHelper.getDateFormatter().parse(predecessorValue);
			} catch (ParseException ex) { return false; }

			// check current > predecessor with compareTo
			if (dateCurr.compareTo(datePre) > 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(GREATER_THAN_PREDECESSOR, LOCALE));
				return false;
			} 
		}

		// TIME ##################################################
		if ("time".equalsIgnoreCase(builtInTypeName)) {

			Time timeCurr = null;
			Time timePre = null;
			try {
				timeCurr = new java.sql.Time(DtHelper.getTimeFormatter().parse(currentValue).getTime());
				timePre = new java.sql.Time(DtHelper.getTimeFormatter().parse(predecessorValue).getTime());
			} catch (ParseException ex) { return false; }

			// check current > predecessor with compareTo
			if (timeCurr.compareTo(timePre) > 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(GREATER_THAN_PREDECESSOR, LOCALE));
				return false;
			} 
		}

		// TIMESTAMP ##################################################
		if ("timestamp".equalsIgnoreCase(builtInTypeName)) {

			java.sql.Timestamp timeCurr = null;
			java.sql.Timestamp timePre = null;
			try {
				timeCurr = new java.sql.Timestamp(DtHelper.getTimestampFormatter().parse(currentValue).getTime());
				timePre = new java.sql.Timestamp(DtHelper.getTimestampFormatter().parse(predecessorValue).getTime());
			} catch (ParseException ex) { return false; }

			// check current > predecessor with compareTo
			if (timeCurr.compareTo(timePre) > 0) {
				attribute.setHasError(orgReference);
				attribute.setErrorText(MsgHandler.get(GREATER_THAN_PREDECESSOR, LOCALE));
				return false;
			}
		}
	
		//everything ok
		return true;

	}		

}
