/*
 * Formats and parses numbers for a dictionary simple type through one shared DecimalFormat chosen
 * from the locale and an optional format pattern. The constructor calls setFormatter, which uses a
 * fixed US pattern when the locale language is "xml" and otherwise a grouped locale pattern that a
 * non-null getFormat() replaces. Object format overloads turn null into "" and hand everything
 * else to that formatter. Parsers read with a ParsePosition, reject trailing text, then check
 * integer-ness and range for integral types; wrapper parsers return null for "", primitive parsers
 * throw. The parse(template, value) overloads dispatch on the template's type, and error-message
 * examples are built lazily and cached.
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

public class DdTypeNumber extends DdSimpleType {

	/**
	 * US-locale formatter without grouping and with many optional fraction digits, so 1234.5
	 * prints as "1234.5" whatever the runtime locale is.
	 */
	private static final Format XML_FORMATTER;
	static {
		XML_FORMATTER = NumberFormat.getInstance(Locale.US);
		((DecimalFormat)XML_FORMATTER).applyPattern("#.###############################");
	}

	/**
	 * Shared by every format and parse method and assigned only in setFormatter; parsers that need
	 * BigDecimal results clone it so the shared instance keeps returning Long or Double.
	 */
	DecimalFormat formatter;  // for numbers

	// minimum and maximum values for integer types
	long minByte=new Byte((byte)-128).longValue();
    long maxByte=new Byte((byte)127).longValue();
    long minShort=new Short((short)-32768).longValue();
    long maxShort=new Short((short)32767).longValue();
    long minInteger=new Integer(-0X7fffffff-1).longValue();
    long maxInteger=new Integer(0X7fffffff).longValue();
    long minLong=new Long(Long.MIN_VALUE);
    long maxLong=new Long(Long.MAX_VALUE);

    /**
     * Both examples start empty and are filled once, on the first failed parse that needs them,
     * then reused for later messages.
     */
    private String numberExample;
    private String decimalExample;

    /**
     * The fields are reset before setFormatter runs, and setFormatter reads getFormat() and
     * getLocale() from the superclass, so those must already be set by the super constructor.
     */
    public DdTypeNumber(IDataProvider provider, Locale loc, XmlMap xmlMap) {
        super(provider, loc, xmlMap);
        formatter=null;
        numberExample="";
        decimalExample="";

        setFormatter();
    }

    /**
     * Floats are routed to format(Float) so they go through their decimal string; any other value
     * goes straight to the formatter, which rejects non-Number objects with an
     * IllegalArgumentException.
     */
    public String format(Object val){
    	if (val == null) {
    		return "";
    	}

    	if(val instanceof Float)
    		return format((Float)val);
        else
            return formatter.format(val);
    }

    public String format(BigDecimal val) {
    	if (val == null) {
    		return "";
    	}
    	return formatter.format(val);
    }

    public String format(BigInteger val) {
    	if (val == null) {
    		return "";
    	}
    	return formatter.format(val);
    }

    public String format(Byte val) {
    	if (val == null) {
    		return "";
    	}
    	return formatter.format(val);
    }

    public String format(Double val) {
    	if (val == null) {
    		return "";
    	}
    	return formatter.format(val);
    }

    public String format(Float val) {
    	if (val == null) {
    		return "";
    	}
        // Widening through the string keeps the value the float prints as: 0.1f widened directly
        // is 0.10000000149011612, which the many-fraction-digit pattern would show in full, while
        // new Double("0.1") formats as 0.1.
        Double d = new Double(val.toString());
        return formatter.format(d );
    }

    public String format(Integer val) {
    	if (val == null) {
    		return "";
    	}
    	return formatter.format(val);
    }

    public String format(Long val) {
    	if (val == null) {
    		return "";
    	}
    	return formatter.format(val);
    }

    public String format(Short val) {
    	if (val == null) {
    		return "";
    	}
    	return formatter.format(val);
    }

    /**
     * Boxed so the Object overload of Format.format receives a Number.
     */
    public String format(byte val) {
        return formatter.format(new Byte(val));
    }

    public String format(double val) {
        return formatter.format(val);
    }

    /**
     * Same string round trip as format(Float), so 0.1f prints as 0.1 rather than its widened
     * binary value.
     */
    public String format(float val) {
        Double d = new Double((new Float(val)).toString());
        return formatter.format(d );
    }

    public String format(int val) {
        return formatter.format(new Integer(val));
    }

    public String format(long val) {
        return formatter.format(val);
    }

    public String format(short val) {
        return formatter.format(new Short(val));
    }

    /**
     * NumberFormat.parse(String) stops at the first character it cannot use and ignores the rest,
     * so "12abc" yields 12; the result is a Long or a Double as the formatter decides. A null
     * argument throws NullPointerException at equals.
     */
    public Object parseObject(String val) throws ParseException {
        if (val.equals("")) {
        	return null;
        }
        return formatter.parse(val);
    }

    public BigDecimal parseDecimal(String val) throws ParseException {
    	if (val.equals("")) {
    		return null;
    	}
    	val = StringUtil.condense(val);
    	ParsePosition pp = new ParsePosition(0);
    	// The clone keeps setParseBigDecimal from changing the shared formatter, which the other
    	// parsers expect to return Long or Double.
    	DecimalFormat df = (DecimalFormat)formatter.clone();
    	df.setParseBigDecimal(true);
    	Number num = df.parse(val, pp);
    	// This also covers total failure: when nothing parses, num is null and the index stays 0,
    	// which is below the length of any non-empty string. For "12a" the index stops at 2 while
    	// the length is 3, so an error carrying the decimal example is thrown.
    	if (val.length() > pp.getIndex()) {
    		setDecimalExample();
    		throw new DdParseException(DdConstants.ERROR_DURING_PARSE, new Object[] {decimalExample});
    	}

    	try {
    		// With BigDecimal parsing on, infinity and NaN still come back as Double, and their
    		// strings such as "Infinity" make the BigDecimal constructor throw, which becomes a
    		// "no valid" error naming the input.
    		return new BigDecimal(num.toString());
    	}
    	catch (NumberFormatException e) {
    		setDecimalExample();
    		throw new DdParseException(DdConstants.ERROR_DURING_PARSE_NO_VALID, new Object[] {val, decimalExample});
    	}
    }

    public BigInteger parseBigInteger(String val) throws ParseException {
        if (val.equals("")) {
        	return null;
        }
        // Unlike parseDecimal, the input is not condensed first, so any character the formatter
        // stops at fails the trailing-text check below.
        ParsePosition pp = new ParsePosition(0);
        DecimalFormat df = (DecimalFormat)formatter.clone();
        df.setParseBigDecimal(true);
        Number num = df.parse(val, pp);
        if (val.length() > pp.getIndex()) {
            throw new DdParseException(DdConstants.PARSE_ERROR_NO_BIG_INTEGER);
	    }
    	try {
    		// toBigIntegerExact throws ArithmeticException for a nonzero fraction, so "1.5" is
    		// rejected while "2.0" gives 2.
    		return new BigDecimal(num.toString()).toBigIntegerExact();
    	}
    	catch (NumberFormatException e) {
    		throw new DdParseException(DdConstants.PARSE_ERROR_NO_BIG_INTEGER);
    	}
    	catch (ArithmeticException e) {
    		throw new DdParseException(DdConstants.PARSE_ERROR_NO_BIG_INTEGER);
    	}
    }

    public Byte parseByteObject(String val) throws ParseException {
        if (val.equals("")) {
        	return null;
        }
        ParsePosition pp = new ParsePosition(0);
        // The formatter returns a Long when the value is integral and fits a long, otherwise a
        // Double; so "2.0" gives Long 2 and passes, while "1.5" or a value beyond the long range
        // gives a Double and is rejected as not an integer.
        Number num = formatter.parse(val, pp);
        long num2;
        if (val.length() > pp.getIndex()) {
            throw new DdParseException(DdConstants.PARSE_ERROR_UNALLOWED_CHARS, new Object[] {val});
	    }
        if (num instanceof Double) {
        	throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,new Object[] {Long.toString(minByte), Long.toString(maxByte)});
        }
        // The value is checked in long arithmetic before narrowing: "200" parses to 200, exceeds
        // 127, and throws with "-128" and "127" as the allowed bounds, instead of byteValue
        // wrapping it to -56.
        num2 = num.longValue();
        if (num2 < minByte || num2 > maxByte) {
            throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,new Object[] {Long.toString(minByte), Long.toString(maxByte)});
        }
    	return new Byte(num.byteValue());
    }

    public Double parseDoubleObject(String val) throws ParseException {
       if (val.equals("")) {
          return null;
       }
       ParsePosition pp = new ParsePosition(0);
       // The trailing-text check is the only validation; a Long result such as 7 simply widens to
       // 7.0.
       Number num = formatter.parse(val, pp);
       if(val.length() > pp.getIndex()){
           setNumberExample();
    	   throw new DdParseException(DdConstants.ERROR_DURING_PARSE, new Object[] {numberExample});
       }
       return new Double(num.doubleValue());
    }

    public Float parseFloatObject(String val) throws ParseException {
        if (val.equals("")) {
        	return null;
        }
        ParsePosition pp= new ParsePosition(0);
        Number num = formatter.parse(val, pp);
        if(val.length()>pp.getIndex()){
            setNumberExample();
            throw new DdParseException(DdConstants.ERROR_DURING_PARSE, new Object[] {numberExample});
        }
        // Narrowing to float can lose digits, and a magnitude beyond the float range becomes
        // infinity rather than an error.
        return new Float(num.floatValue());
    }

    public Integer parseInteger(String val) throws ParseException {
        if (val.equals("")) {
        	return null;
        }
        ParsePosition pp = new ParsePosition(0);
        Number num = formatter.parse(val, pp);
        long num2;
        if(val.length() > pp.getIndex()){
            throw new DdParseException(DdConstants.PARSE_ERROR_UNALLOWED_CHARS, new Object[] {val});
        }
        if (num instanceof Double) {
                    throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,new Object[] {Long.toString(minInteger), Long.toString(maxInteger)});
        }
        num2=num.longValue();
        if (num2 < minInteger || num2 > maxInteger) {
            throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,new Object[] {Long.toString(minInteger), Long.toString(maxInteger)});
        }
    	return new Integer(num.intValue());
    }

    public Long parseLongObject(String val) throws ParseException {
        if (val.equals("")) {
        	return null;
        }
        ParsePosition pp = new ParsePosition(0);
        Number num = formatter.parse(val, pp);
        if(val.length() > pp.getIndex()){
            throw new DdParseException(DdConstants.PARSE_ERROR_UNALLOWED_CHARS, new Object[] {val});
        }
        if (num instanceof Double) {
                    throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,new Object[] {Long.toString(minLong), Long.toString(maxLong)});
        }
    	// No range check is needed: a Long result always fits, and any wider value already arrived
    	// as a Double.
    	return new Long(num.longValue());
    }

    public Short parseShortObject(String val) throws ParseException {
        if (val.equals("")) {
        	return null;
        }
        ParsePosition pp = new ParsePosition(0);
        Number num = formatter.parse(val, pp);
        long num2;
        if(val.length() > pp.getIndex()) {
            throw new DdParseException(DdConstants.PARSE_ERROR_UNALLOWED_CHARS, new Object[] {val});
        }
        if (num instanceof Double) {
                    throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,new Object[] {Long.toString(minShort), Long.toString(maxShort)});
        }
        num2 = num.longValue();
        if (num2 < minShort || num2 > maxShort) {
            throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,new Object[] {Long.toString(minShort), Long.toString(maxShort)});
        }
    	return new Short(num.shortValue());
    }

    /**
     * The primitive parsers cannot return null, so an empty string is an error here, unlike in the
     * wrapper versions.
     */
    public byte parseByte(String val) throws ParseException {
        if (val.equals("")) {
        	throw new DdParseException(DdConstants.EMPTY_STRING_NOT_VALID);
        }
        ParsePosition pp = new ParsePosition(0);
        Number num = formatter.parse(val, pp);
        long num2;
        if(val.length() > pp.getIndex()){
            throw new DdParseException(DdConstants.PARSE_ERROR_UNALLOWED_CHARS, new Object[] {val});
        }
        if (num instanceof Double) {
            throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,new Object[] {Long.toString(minByte), Long.toString(maxByte)});
        }
        num2 = num.longValue();
        if (num2 < minByte || num2 > maxByte) {
            throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,new Object[] {Long.toString(minByte), Long.toString(maxByte)});
        }
        return num.byteValue();
    }

    /**
     * Apart from the empty-string rule this matches parseDoubleObject, including the example-based
     * error on trailing text.
     */
    public double parseDouble(String val) throws ParseException {
    	if (val.equals("")) {
    		throw new DdParseException(DdConstants.EMPTY_STRING_NOT_VALID);
    	}
    	ParsePosition pp = new ParsePosition(0);
    	Number num = formatter.parse(val, pp);
    	if (val.length() > pp.getIndex()) {
    		setNumberExample();
    		throw new DdParseException(DdConstants.ERROR_DURING_PARSE, new Object[] {numberExample});
    	}
    	return num.doubleValue();
    }


    public float parseFloat(String val) throws ParseException {
        if (val.equals(""))
        	throw new DdParseException(DdConstants.EMPTY_STRING_NOT_VALID);
        ParsePosition pp = new ParsePosition(0);
        Number num = formatter.parse(val, pp);
        if(val.length() > pp.getIndex()) {
            setNumberExample();
            throw new DdParseException(DdConstants.ERROR_DURING_PARSE, new Object[] {numberExample});
        }
        return num.floatValue();
    }

    /**
     * The int bounds are checked on the long value before intValue narrows it, so "3000000000" is
     * reported as out of range instead of wrapping to a negative int.
     */
    public int parseInt(String val) throws ParseException {
        if (val.equals("")) {
        	throw new DdParseException(DdConstants.EMPTY_STRING_NOT_VALID);
        }
        ParsePosition pp = new ParsePosition(0);
        Number num = formatter.parse(val, pp);
        long num2;
    	if (val.length() > pp.getIndex()) {
            throw new DdParseException(DdConstants.PARSE_ERROR_UNALLOWED_CHARS, new Object[] {val});
    	}
    	if (num instanceof Double) {
            throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,new Object[] {Long.toString(minInteger), Long.toString(maxInteger)});
    	}
    	num2 = num.longValue();
     	if (num2 < minInteger || num2 > maxInteger) {
            throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,new Object[] {Long.toString(minInteger), Long.toString(maxInteger)});
        }
    	return num.intValue();
    }
    public long parseLong(String val) throws ParseException {
    	 if (val.equals("")) {
         	throw new DdParseException(DdConstants.EMPTY_STRING_NOT_VALID);
         }
         ParsePosition pp = new ParsePosition(0);
         Number num = formatter.parse(val, pp);
        	if (val.length() > pp.getIndex()) {
                 throw new DdParseException(DdConstants.PARSE_ERROR_UNALLOWED_CHARS, new Object[] {val});
         }
        	if (num instanceof Double) {
                 throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,new Object[] {Long.toString(minLong), Long.toString(maxLong)});
        	}

        	return num.longValue();
    }


    /**
     * Same sequence as parseShortObject: reject trailing text, reject a Double result, then check
     * -32768..32767 before narrowing.
     */
    public short parseShort(String val) throws ParseException {
        if(val.equals(""))
        	throw new DdParseException(DdConstants.EMPTY_STRING_NOT_VALID);
        ParsePosition pp=new ParsePosition(0);
        Number num=formatter.parse(val,pp);
        long num2;
  	    if(val.length()>pp.getIndex())
            throw new DdParseException(DdConstants.PARSE_ERROR_UNALLOWED_CHARS, new Object[] {val});
    	if(num instanceof Double)
            throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,new Object[] {Long.toString(minShort), Long.toString(maxShort)});

    	num2=num.longValue();
    	if(num2<minShort || num2>maxShort)
            throw new DdParseException(DdConstants.PARSE_ERROR_NO_INTEGER,new Object[] {Long.toString(minShort), Long.toString(maxShort)});
    	return num.shortValue();
    }


    /**
     * In every parse(template, value) overload the template value is ignored; only its static type
     * selects the parser, so callers can pass any value of the wanted type.
     */
    public BigDecimal parse(BigDecimal template, String value) throws ParseException {
    	return parseDecimal(value);
    }

    public BigInteger parse(BigInteger template, String value) throws ParseException {
    	return parseBigInteger(value);
    }

    public Byte parse(Byte template, String value) throws ParseException {
    	return parseByteObject(value);
    }

    public Double parse(Double template, String value) throws ParseException {
    	return parseDoubleObject(value);
    }

    public Float parse(Float template, String value) throws ParseException {
    	return parseFloatObject(value);
    }

    public Integer parse(Integer template, String value) throws ParseException {
    	return parseInteger(value);
    }

    public Long parse(Long template, String value) throws ParseException {
    	return parseLongObject(value);
    }

    public Short parse(Short template, String value) throws ParseException {
    	return parseShortObject(value);
    }

    public byte parse(byte template, String value) throws ParseException {
    	return parseByte(value);
    }
    
    public double parse(double template, String value) throws ParseException {
    	return parseDouble(value);
    }
       
    public float parse(float template, String value) throws ParseException {
    	return parseFloat(value);
    }
       
    public int parse(int intValue, String val) throws ParseException {
    	return parseInt(val);
    }
    
    public long parse(long template, String value) throws ParseException {
    	return parseLong(value);
    }
    
    public short parse(short template, String value) throws ParseException {
    	return parseShort(value);
    }

    /**
     * Builds a fresh instance on each call with the same pattern as XML_FORMATTER, so the caller
     * may change the returned formatter without affecting the shared one.
     */
    public Format getXmlFormatter() {
        Format f= NumberFormat.getInstance(Locale.US);
        String s="#.###############################";
        ((DecimalFormat)f).applyPattern(s);
        return f;
    }

    /**
     * The pattern is rendered with the locale's own symbols, so a German locale shows the grouping
     * and decimal characters swapped compared with the US form.
     */
    public String getFormatTemplate() {
    	return formatter.toLocalizedPattern();
    }

    /**
     * Must run before any format or parse call, because all of them dereference formatter.
     */
    public void setFormatter() {
        NumberFormat f = null;
        String sFormat  = getFormat();
        Locale  locale  = getLocale();

        if (locale != null) {
        	// The "xml" language selects the fixed locale-independent formatter and returns early,
        	// so a custom format from getFormat() is not applied in that case.
        	if (locale.getLanguage().equalsIgnoreCase("xml")) {
        		formatter=(DecimalFormat)getXmlFormatter();
        		return;
        	}
        	else {
        		f=NumberFormat.getNumberInstance(getLocale());
        		formatter=(DecimalFormat)f;
    		    // Grouping plus many optional fraction digits: in a US locale 1234.5 formats as
    		    // "1,234.5" and 1234 as "1,234".
    		    formatter.applyPattern("#,##0.###############################");
        	}
        }
        else {
        	// Without a locale the default locale's number pattern is kept, which limits output to
        	// three fraction digits, so 1.23456 prints as 1.235 unless a format is set.
        	f=NumberFormat.getNumberInstance();
        	formatter=(DecimalFormat)f;
        }


        // A non-null custom pattern replaces the pattern chosen above but keeps that locale's
        // symbols.
        if (sFormat != null) {
        	formatter.applyPattern(sFormat);
        }
    }

    public boolean isNumeric() {
        return true;
    }


    /**
     * Formats -2733.34 with a fixed grouped pattern in the current locale, giving "-2,733.34" in a
     * US locale; the result is kept, so later locale changes do not update it.
     */
    protected void setNumberExample(){
        if(StringUtil.isEmpty(numberExample)){
            NumberFormat nf = NumberFormat.getNumberInstance(getLocale());
            DecimalFormat t = (DecimalFormat)nf;
            t.applyPattern("#,##0.####");

            numberExample=t.format(new Double("-2733.34"));
        }
    }

    /**
     * Uses the custom format when one exists so the example matches what the user must type: with
     * pattern "0.0" the example becomes "-2733.3", and without one it falls back to the same
     * grouped pattern as setNumberExample.
     */
    protected void setDecimalExample(){
        if(StringUtil.isEmpty(decimalExample)){
            NumberFormat nf = NumberFormat.getNumberInstance(getLocale());
            DecimalFormat t = (DecimalFormat)nf;
            if (getFormat() == null) {
            	t.applyPattern("#,##0.####");
            }
            else {
            	t.applyPattern(getFormat());
            }
            decimalExample=t.format(new Double("-2733.34"));
        }
    }

}
