/*
 * Converts between Java numbers and text for a numeric dictionary type, in a display form that
 * depends on the locale and in an xml form. The constructor calls setFormatter, which builds one
 * DecimalFormat from the locale and the type's pattern; every format overload and locale parse
 * method uses that formatter. Parse methods require the whole string to be consumed. Whole-number
 * parsers also reject fractions and out-of-range values, and their errors report bounds merged
 * from the type's min/max facets. toString and the nested XmlNumberParser handle the xml form,
 * which uses "." as decimal separator, has no grouping and keeps full precision.
 */
package com.sap.dictionary.runtime;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Number format
 *
 */
public class DdTypeNumber extends DdSimpleType {

	/**
	 * Shared by all instances and used only in toString. DecimalFormat is not thread-safe, so
	 * every use of it is synchronized on this object.
	 */
	private final static Format XML_FORMATTER = NumberFormat.getInstance(Locale.US);
	static{
		((DecimalFormat)XML_FORMATTER).applyPattern("#.###############################");
	 }

	/**
	 * Stays null until setFormatter runs. Parse methods that need BigDecimal results clone it
	 * first, so this instance keeps returning Long or Double from parse.
	 */
	DecimalFormat formatter = null;
	
	/**
	 * Bounds of each Java integer type, widened to long so they can be compared with a parsed Long
	 * without overflow. For example, "200" parses to 200L, which exceeds maxByte 127.
	 * XmlNumberParser reads these bounds through its type argument.
	 */
	long minByte	= (new Byte(Byte.MIN_VALUE)).longValue();
	long maxByte	= (new Byte(Byte.MAX_VALUE)).longValue();
	long minShort	= (new Short(Short.MIN_VALUE)).longValue();
	long maxShort	= (new Short(Short.MAX_VALUE)).longValue();
	long minInteger = (new Integer(Integer.MIN_VALUE)).longValue();
	long maxInteger = (new Integer(Integer.MAX_VALUE)).longValue();
	long minLong	= (new Long(Long.MIN_VALUE));
	long maxLong	= (new Long(Long.MAX_VALUE));

    /**
     * An empty string means the example has not been built yet; setNumberExample and
     * setDecimalExample each fill their field only once.
     */
    private String numberExample = "";
    private String decimalExample = "";

    /**
     * setFormatter reads getFormat and getLocale, so it must run after super(...).
     */
    public DdTypeNumber(IDataProvider dataProvider, Locale language, XmlMap map) {
		super(dataProvider, language, map);
		setFormatter();
	}

	public String format(Object number) {
		if (number == null) return "";
		// A Float is routed through format(Float), which widens it via its decimal string: 0.1f
		// cast directly to double prints as 0.10000000149011612, while new Double("0.1") prints as
		// 0.1.
		if (number instanceof Float){
			return format((Float)number);
		}
		return formatter.format(number);
	}

	public String format(BigDecimal number) {
		if (number == null) return "";
		return formatter.format(number);
	}

	public String format(BigInteger number) {
		if (number == null) return "";
		return formatter.format(number);
	}

	public String format(Byte number) {
		if (number == null) return "";
		return formatter.format(number);
	}

	public String format(Double number) {
		if (number == null) return "";
		return formatter.format(number);
	}

	public String format(Float number) {
		if (number == null) return "";
		return formatter.format(new Double(number.toString()));
	}

	public String format(Integer number) {
		if (number == null) return "";
		return formatter.format(number);
	}

	public String format(Long number) {
		if (number == null) return "";
		return formatter.format(number);
	}

	public String format(Short number) {
		if (number == null) return "";
		return formatter.format(number);
	}
	
	public String format(byte number) {
		return formatter.format(new Byte(number));
	}

	public String format(double number) {
		return formatter.format(number);
	}

	public String format(float number) {
		// Uses the same decimal-string widening as format(Float), so 0.1f formats as 0.1 and not
		// as its binary expansion.
		return formatter.format(new Double(new Float(number).toString()));
	}

	public String format(int number) {
		return formatter.format(new Integer(number));
	}

	public String format(long number) {
		return formatter.format(number);
	}

	public String format(short number) {
		return formatter.format(new Short(number));
	}
	
	
	/** 
	 * Parses a String to the corresponding number
	 * 
	 * @param	value	Number string to parse
	 * @return			Number corresponding to value
	 * @throws java.text.ParseException
	 */
	public Object parseObject(String value) throws ParseException{
		// An empty string gives null, but a null argument throws NullPointerException from equals.
		if (value.equals("")) return null;
		// DecimalFormat returns a Long when the text is whole and fits in long, and a Double
		// otherwise. It throws ParseException only when no leading number is found, so trailing
		// text is silently ignored here.
		return formatter.parse(value);
	}

	public BigDecimal parseDecimal(String input) throws ParseException {
		if (input.equals("")) return null;
		BigDecimal decimalValue = null;
		ParsePosition pp = new ParsePosition(0);
		// The clone isolates setParseBigDecimal, so the shared formatter still returns Long or
		// Double for the other parsers.
		DecimalFormat df = (DecimalFormat) formatter.clone();
		df.setParseBigDecimal(true);
		Number refNum = df.parse(input, pp);

		// A stop index short of the length means text was left unparsed, e.g. "12x4" stops at 2,
		// so the error shows a sample value formatted with the type's pattern.
		if (input.length() > pp.getIndex()) {
			setDecimalExample();
			throw new DdParseException(DdConstants.ERROR_DURING_PARSE, new Object[] {decimalExample});
		}
		try {
			// Going through the string fails for NaN or infinity, which DecimalFormat returns as
			// Double even in BigDecimal mode; BigDecimal rejects "NaN" and "Infinity".
			decimalValue = new BigDecimal(refNum.toString());
		} catch (NumberFormatException e) {
			setDecimalExample();
			throw new DdParseException(DdConstants.ERROR_DURING_PARSE_NO_VALID, new Object[] {input, decimalExample});
		}
		// Trailing fraction zeros are dropped: "1234.50" gives 1234.5 and "100.00" gives 100.
		return new BigDecimal(decimalValue.stripTrailingZeros().toPlainString());
	}

	public BigInteger parseBigInteger(String value) throws ParseException {
		if (value.equals("")) return null;
		BigInteger val = null;
		ParsePosition pp = new ParsePosition(0);
		DecimalFormat df = (DecimalFormat) formatter.clone();
		df.setParseBigDecimal(true);
		Number refNum = df.parse(value, pp);
		if (value.length() > pp.getIndex())
			throw new DdParseException(DdConstants.PARSE_ERROR_NO_BIG_INTEGER);
		// Anything other than a BigDecimal here is a Double special (NaN or infinity).
		if (!(refNum instanceof BigDecimal))
			throw new DdParseException(DdConstants.PARSE_ERROR_NO_BIG_INTEGER);
		try {
			// Throws for a nonzero fraction: "12.5" is rejected while "12.0" gives 12.
			val = ((BigDecimal) refNum).toBigIntegerExact();
		} catch (ArithmeticException e) {
			throw new DdParseException(DdConstants.PARSE_ERROR_NO_BIG_INTEGER);
		}
		return val;
	}

	public Byte parseByteObject(String value) throws ParseException {
		if (value.equals("")) return null;
		ParsePosition pp = new ParsePosition(0);
		Number refNum = formatter.parse(value, pp);
		if (value.length() > pp.getIndex())
			throw new DdParseException(DdConstants.PARSE_ERROR_UNALLOWED_CHARS, new Object[] {value});
		// A Double result means the text had a fraction, such as "1.5", or did not fit in long.
		// Either way it is not a byte.
		if (refNum instanceof Double) {
			throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER, 
				new Object[] {getMinBorder(minByte), getMaxBorder(maxByte)});
		}
		long refNumLong = refNum.longValue();
		// Range check on the long value; "-129" fails because it is below minByte -128.
		if (refNumLong < minByte || refNumLong > maxByte)
			throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER, 
				new Object[] {getMinBorder(minByte), getMaxBorder(maxByte)});
		return new Byte(refNum.byteValue());
	}

	public Double parseDoubleObject(String value) throws ParseException {
		if (value.equals("")) return null;
		ParsePosition pp = new ParsePosition(0);
		Number refNum = formatter.parse(value, pp);
		// Floating types accept any complete number, so only unparsed trailing text is an error;
		// the message carries a locale-formatted sample.
		if (value.length() > pp.getIndex()) {
			setNumberExample();
			throw new DdParseException(DdConstants.ERROR_DURING_PARSE, new Object[] {numberExample});
		}
		return new Double(refNum.doubleValue());
	}

	public Float parseFloatObject(String value) throws ParseException {
		if (value.equals("")) return null;
		ParsePosition pp = new ParsePosition(0);
		Number refNum = formatter.parse(value, pp);
		if (value.length() > pp.getIndex()){
			setNumberExample();
			throw new DdParseException(DdConstants.ERROR_DURING_PARSE, new Object[] {numberExample});
		}
		return new Float(refNum.floatValue());
	}

	public Integer parseInteger(String value) throws ParseException {
		if (value.equals("")) return null;
		ParsePosition pp = new ParsePosition(0);
		Number refNum = formatter.parse(value, pp);
		if (value.length() > pp.getIndex())
			throw new DdParseException(DdConstants.PARSE_ERROR_UNALLOWED_CHARS, new Object[] {value});
		// Same scheme as parseByteObject, with int bounds.
		if (refNum instanceof Double) {
			throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,
				new Object[] {getMinBorder(minInteger), getMaxBorder(maxInteger)});
		}
		long refNumLong = refNum.longValue();
		if (refNumLong < minInteger || refNumLong > maxInteger)
			throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,
				new Object[] {getMinBorder(minInteger), getMaxBorder(maxInteger)});
		return new Integer(refNum.intValue());
	}

	public Long parseLongObject(String value) throws ParseException {
		if (value.equals("")) return null;
		ParsePosition pp = new ParsePosition(0);
		Number refNum = formatter.parse(value, pp);
		if (value.length() > pp.getIndex())
			throw new DdParseException(DdConstants.PARSE_ERROR_UNALLOWED_CHARS, new Object[] {value});
		// A Long result is already within long range, so only fractional or oversized text is
		// rejected.
		if (refNum instanceof Double){
			throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,
				new Object[] {getMinBorder(minLong), getMaxBorder(maxLong)});
		}
		return new Long(refNum.longValue());
	}

	public Short parseShortObject(String value) throws ParseException {
		if (value.equals("")) return null;
		ParsePosition pp = new ParsePosition(0);
		Number refNum = formatter.parse(value, pp);
		if (value.length() > pp.getIndex())
			throw new DdParseException(DdConstants.PARSE_ERROR_UNALLOWED_CHARS, new Object[] {value});
		if (refNum instanceof Double){
			throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,
				new Object[] {getMinBorder(minShort), getMaxBorder(maxShort)});
		}
		long refNumLong = refNum.longValue();
		if (refNumLong < minShort || refNumLong > maxShort)
			throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,
				new Object[] {getMinBorder(minShort), getMaxBorder(maxShort)});
		return new Short(refNum.shortValue());
	}

	public byte parseByte(String value) throws ParseException {
		// Unlike the object variants, the primitive parsers have no null to return, so empty input
		// is an error.
		if (value.equals("")) throw new DdParseException(DdConstants.EMPTY_STRING_NOT_VALID);
		ParsePosition pp = new ParsePosition(0);
		Number refNum = formatter.parse(value, pp);
		if (value.length() > pp.getIndex())
			throw new DdParseException(DdConstants.PARSE_ERROR_UNALLOWED_CHARS, new Object[] {value});
		if (refNum instanceof Double){
			throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,
				new Object[] {getMinBorder(minByte), getMaxBorder(maxByte)});
		}
		long refNumLong = refNum.longValue();
		if (refNumLong < minByte || refNumLong > maxByte)
			throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,
				new Object[] {getMinBorder(minByte), getMaxBorder(maxByte)});
		return refNum.byteValue();
	}

	public double parseDouble(String value) throws ParseException {
		if (value.equals("")) throw new DdParseException(DdConstants.EMPTY_STRING_NOT_VALID);
		ParsePosition pp = new ParsePosition(0);
		Number refNum = formatter.parse(value, pp);
		if (value.length() > pp.getIndex()){
			setNumberExample();
			throw new DdParseException(DdConstants.ERROR_DURING_PARSE, new Object[] {numberExample});
		}
		return refNum.doubleValue();
	}

	public float parseFloat(String value) throws ParseException {
		if (value.equals("")) throw new DdParseException(DdConstants.EMPTY_STRING_NOT_VALID);
		ParsePosition pp = new ParsePosition(0);
		Number refNum = formatter.parse(value, pp);
		if (value.length() > pp.getIndex()){
			setNumberExample();
			throw new DdParseException(DdConstants.ERROR_DURING_PARSE, new Object[] {numberExample});
		}
		return refNum.floatValue();
	}

	public int parseInt(String value) throws ParseException {
		if (value.equals("")) throw new DdParseException(DdConstants.EMPTY_STRING_NOT_VALID);
		ParsePosition pp = new ParsePosition(0);
		Number refNum = formatter.parse(value, pp);
		if (value.length() > pp.getIndex())
			throw new DdParseException(DdConstants.PARSE_ERROR_UNALLOWED_CHARS, new Object[] {value});
		if (refNum instanceof Double){
			throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,
				new Object[] {getMinBorder(minInteger), getMaxBorder(maxInteger)});
		}
		long refNumLong = refNum.longValue();
		if (refNumLong < minInteger || refNumLong > maxInteger)
			throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,
				new Object[] {getMinBorder(minInteger), getMaxBorder(maxInteger)});
		return refNum.intValue();
	}

	public long parseLong(String value) throws ParseException {
		if (value.equals("")) throw new DdParseException(DdConstants.EMPTY_STRING_NOT_VALID);
		ParsePosition pp = new ParsePosition(0);
		Number refNum = formatter.parse(value, pp);
		if (value.length() > pp.getIndex())
			throw new DdParseException(DdConstants.PARSE_ERROR_UNALLOWED_CHARS, new Object[] {value});
		if (refNum instanceof Double){
			throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,
				new Object[] {getMinBorder(minLong), getMaxBorder(maxLong)});
		}
		return refNum.longValue();
	}

	public short parseShort(String value) throws ParseException {
		if (value.equals("")) throw new DdParseException(DdConstants.EMPTY_STRING_NOT_VALID);
		ParsePosition pp = new ParsePosition(0);
		Number refNum = formatter.parse(value, pp);
		if (value.length() > pp.getIndex())
			throw new DdParseException(DdConstants.PARSE_ERROR_UNALLOWED_CHARS, new Object[] {value});
		if (refNum instanceof Double){
			throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,
				new Object[] {getMinBorder(minShort), getMaxBorder(maxShort)});
		}
		long refNumLong = refNum.longValue();
		if (refNumLong < minShort || refNumLong > maxShort)
			throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,
				new Object[] {getMinBorder(minShort), getMaxBorder(maxShort)});
		return refNum.shortValue();
	}
	
	/** 
	 * Parses a String to the corresponding number
	 */
	public BigDecimal parse(BigDecimal number, String value) throws ParseException {
		// The number argument is not read; it only selects the overload through the caller's
		// static type, so a generic caller can parse into a BigDecimal, Integer, and so on.
		return parseDecimal(value);
	}

	/** 
	 * Parses a String to the corresponding number
	 */
	public BigInteger parse(BigInteger number, String value) throws ParseException {
		return parseBigInteger(value);
	}

	/** 
	 * Parses a String to the corresponding number
	 */
	public Byte parse(Byte number, String value) throws ParseException {
		return parseByteObject(value);
	}

	/** 
	 * Parses a String to the corresponding number
	 */
	public Double parse(Double number, String value) throws ParseException {
		return parseDoubleObject(value);
	}

	/** 
	 * Parses a String to the corresponding number
	 */
	public Float parse(Float number, String value) throws ParseException {
		return parseFloatObject(value);
	}

	/** 
	 * Parses a String to the corresponding number
	 */
	public Integer parse(Integer number, String value) throws ParseException {
		return parseInteger(value);
	}

	/** 
	 * Parses a String to the corresponding number
	 */
	public Long parse(Long number, String value) throws ParseException {
		return parseLongObject(value);
	}

	/** 
	 * Parses a String to the corresponding number
	 */
	public Short parse(Short number, String value) throws ParseException {
		return parseShortObject(value);
	}

	/** 
	 * Parses a String to the corresponding number
	 */
	public byte parse(byte number, String value) throws ParseException {
		return parseByte(value);
	}

	/** 
	 * Parses a String to the corresponding number
	 */
	public double parse(double number, String value) throws ParseException {
		return parseDouble(value);
	}

	/** 
	 * Parses a String to the corresponding number
	 */
	public float parse(float number, String value) throws ParseException {
		return parseFloat(value);
	}

	/** 
	 * Parses a String to the corresponding number
	 */
	public int parse(int number, String value) throws ParseException {
		return parseInt(value);
	}

	/** 
	 * Parses a String to the corresponding number
	 */
	public long parse(long number, String value) throws ParseException {
		return parseLong(value);
	}

	/** 
	 * Parses a String to the corresponding number
	 */
	public short parse(short number, String value) throws ParseException {
		return parseShort(value);
	}

	/**
	 * Builds a new, unshared instance on each call, using the same pattern as XML_FORMATTER.
	 */
	public Format getXmlFormatter() {
		NumberFormat formatter = NumberFormat.getInstance(Locale.US);
		String pattern = "#.###############################";
		((DecimalFormat)formatter).applyPattern(pattern);
		return formatter;
	}
	
	/** 
	 * Gets the format template pattern for this data type.
	 * This method gets the corresponding pattern of used DecimalFormat as String
	 * 
	 * @return format template as String
	 */
	public String getFormatTemplate() {
		// The localized pattern uses the locale's symbols; under a German locale "#,##0.###" is
		// returned as "#.##0,###".
		return formatter.toLocalizedPattern();
	}

	/** 
	 * Sets internal formatter, which is a NumberFormat
	 *
	 */
	public void setFormatter() {
		NumberFormat nf = null;
		String pattern = getFormat();
		Locale l = getLocale();
		// A locale whose language is "xml" selects the xml formatter and returns before the type's
		// own pattern is applied.
		if (l != null) {
			if (l.getLanguage().equalsIgnoreCase("xml")) {
				formatter = (DecimalFormat)getXmlFormatter();
				return;
			} else {
				nf = NumberFormat.getNumberInstance(getLocale());
				formatter = (DecimalFormat)nf;
				// Default display pattern: grouped integer part and many optional fraction digits,
				// using the locale's symbols; a type pattern below replaces it.
				formatter.applyPattern("#,##0.###############################");
			}	
		} else {
			nf = NumberFormat.getNumberInstance();
			formatter = (DecimalFormat)nf;
		}
		// Without a locale the JVM default locale and its default pattern are used, unless a type
		// pattern is set.
		if (pattern != null) {
			formatter.applyPattern(pattern);
		}
	}

	public boolean isNumeric(){
		return true;
	}


    protected void setNumberExample() {
		// Built lazily and only for error messages. In a US locale "#,##0.####" formats -2733.34
		// as "-2,733.34".
		if (StringUtil.isEmpty(numberExample)) {
			NumberFormat nf = getLocale() == null ? NumberFormat.getNumberInstance() : NumberFormat.getNumberInstance(getLocale());
			DecimalFormat df = (DecimalFormat)nf;
			df.applyPattern("#,##0.####");
			numberExample = df.format(new Double ("-2733.34"));
		}
	}

    protected void setDecimalExample() {
        if (StringUtil.isEmpty(decimalExample)) {
        	NumberFormat nf = getLocale() == null ? NumberFormat.getNumberInstance() : NumberFormat.getNumberInstance(getLocale());
        	DecimalFormat df = (DecimalFormat) nf;
        	// Unlike setNumberExample, this uses the type's own pattern when there is one, so the
        	// sample matches what parseDecimal accepts.
        	if (getFormat() == null) {
        		df.applyPattern("#,##0.####");
        	} else {
        		df.applyPattern(getFormat());
        	}
        	decimalExample = df.format(new Double("-2733.34"));
        }
	}

	/**
	 * Starts from the Java type's bound. minInclusive replaces it, and minExclusive wins when
	 * larger: default -128, minInclusive 0, minExclusive 5 gives 5. The comparison uses longValue,
	 * so fractional facets are truncated.
	 */
	private Number getMinBorder(long defaultMin) {
		Number res = new Long(defaultMin);
		Number minIncl = (Number) getMinInclusive();
		if (minIncl != null) {
			res = minIncl;
		}
		Number minExcl = (Number) getMinExclusive();
		if (minExcl != null && minExcl.longValue() > res.longValue()) {
			res = minExcl;
		}
		return res;
	}
	/**
	 * Mirror of getMinBorder: maxExclusive wins when smaller. For example, maxInclusive 100 with
	 * maxExclusive 50 gives 50.
	 */
	private Number getMaxBorder(long defaultMax) {
		Number res = new Long(defaultMax);
		Number maxIncl = (Number) getMaxInclusive();
		if (maxIncl != null) {
			res = maxIncl;
		}
		Number maxExcl = (Number) getMaxExclusive();
		if (maxExcl != null && maxExcl.longValue() < res.longValue()) {
			res = maxExcl;
		}
		return res;
	}


	/**
	 * The xml (canonical) form of the number, as valueOf reads it: XML_FORMATTER, with a Float
	 * widened through its decimal string as in format(Float).
	 */
	public String toString(Object number) {
		// Produces the xml form, so a grouping separator never appears and a locale comma is never
		// used.
		if (number == null) return "";
		if (number instanceof Float) number = new Double(number.toString());
		synchronized (XML_FORMATTER) {
			return XML_FORMATTER.format(number);
		}
	}

	/**
	 * A blank field stands for zero in the primitive types; it is rejected when zero is no valid
	 * value of this type (bounds or enumeration).
	 */
	void checkClearedField(Number zero) throws ParseException {
		// isValid decides whether zero is allowed; the message shows zero in the display format,
		// e.g. "0".
		if (!isValid(zero))
			throw new DdParseException(DdConstants.PARSE_ERROR_CLEARED_FIELD, new Object[] {format(zero)});
	}

	/**
	 * Parser of the xml (schema) form of numbers, for valueOf: "." as decimal separator, no
	 * grouping, "INF" and "NaN" for the floating point specials. An empty text gives null. Whole
	 * numbers outside the range of the Java type are rejected with the bounds of the given type.
	 */
	static final XmlNumberParser formatterXML = new XmlNumberParser();

	/**
	 * Holds no state, so the single static instance can be shared.
	 */
	static final class XmlNumberParser {

		/**
		 * BigDecimal syntax allows "." as decimal point and an exponent, but no grouping: "1,000"
		 * is rejected, while " 1E3 " is accepted after trimming.
		 */
		private BigDecimal decimal(String text) throws ParseException {
			try {
				return new BigDecimal(text.trim());
			} catch (NumberFormatException e) {
				throw new DdParseException(DdConstants.PARSE_ERROR_UNALLOWED_CHARS, new Object[] {text});
			}
		}

		private long whole(String text, DdTypeNumber type, long min, long max) throws ParseException {
			BigDecimal value = decimal(text);
			// A nonzero value whose scale stays positive after stripping trailing zeros has a
			// fraction: "12.50" becomes 12.5 with scale 1 and is rejected, while "12.00" and "1E2"
			// pass. Zero is exempt whatever its scale. The range is compared on BigDecimal, so
			// "300" fails for byte before any narrowing.
			if (value.signum() != 0 && value.stripTrailingZeros().scale() > 0
					|| value.compareTo(BigDecimal.valueOf(min)) < 0 || value.compareTo(BigDecimal.valueOf(max)) > 0)
				throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,
					new Object[] {type.getMinBorder(min), type.getMaxBorder(max)});
			// The value is whole and within [min, max], so the callers' narrowing casts keep it
			// unchanged.
			return value.longValue();
		}

		BigDecimal parseDecimal(String text, DdTypeNumber type) throws ParseException {
			return "".equals(text) ? null : decimal(text);
		}

		Byte parseByteObject(String text, DdTypeNumber type) throws ParseException {
			return "".equals(text) ? null : new Byte((byte) whole(text, type, type.minByte, type.maxByte));
		}

		Short parseShortObject(String text, DdTypeNumber type) throws ParseException {
			return "".equals(text) ? null : new Short((short) whole(text, type, type.minShort, type.maxShort));
		}

		Integer parseInteger(String text, DdTypeNumber type) throws ParseException {
			return "".equals(text) ? null : new Integer((int) whole(text, type, type.minInteger, type.maxInteger));
		}

		Long parseLongObject(String text, DdTypeNumber type) throws ParseException {
			return "".equals(text) ? null : new Long(whole(text, type, type.minLong, type.maxLong));
		}

		Double parseDoubleObject(String text) throws ParseException {
			if ("".equals(text)) return null;
			try {
				// Double.valueOf accepts "Infinity" and "NaN" but not "INF", so "INF" and "-INF"
				// are rewritten to "Infinity" and "-Infinity".
				return Double.valueOf(text.trim().replace("INF", "Infinity"));
			} catch (NumberFormatException e) {
				throw new DdParseException(DdConstants.PARSE_ERROR_UNALLOWED_CHARS, new Object[] {text});
			}
		}

		Float parseFloatObject(String text) throws ParseException {
			Double value = parseDoubleObject(text);
			// Narrowing to float rounds, and values beyond float range become infinity.
			return value == null ? null : new Float(value.floatValue());
		}
	}
}
