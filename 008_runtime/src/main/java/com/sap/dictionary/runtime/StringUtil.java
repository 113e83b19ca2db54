package com.sap.dictionary.runtime;

import java.text.Format;
import java.text.ParsePosition;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class offers a combination of specific services concerning the handling <br>
 * with Strings, concerning the display of hashMaps and enumeration
 * of objects in Strings.
 * Furthermore the fully qualified class name as String can be handled and
 * it is possible to parse or format a generic object, using a safe, typed <br>
 * format.
 */
public class StringUtil {

	/**
	 * Constructor
	 */
	public StringUtil() {
		super();
	}

	/**
	 * Formats an arbitrary object.<br>     
	 * 
	 * @param value The value to be formatted.
	 * @param format The format to convert the value to a string.
	 * @return the string representation
	 * @throws DdException if a formatter was specified, but the <br> 
	 *         the value cannot be formatted by the specified formatter.
	 */
	public static String format(Object value, Format format) 
							throws DdException {
		// A null value gives "" even when a format is given, so the formatter never sees null.
		if (value == null) {
			return "";
		} 
		try {
			if (format != null) {
				return format.format(value);
			}
		} catch (IllegalArgumentException ex) {
			throw DdException.createInstance(ex, ExType.FORMAT_ERROR);
		}
		// Without a format, the object's own toString() is used.
		return value.toString();
	}
	
	 
	/**
	 * Checks if the given string is null or empty. <br>
	 *  
	 * @param value The value to be checked.
	 * @return true, if the string is null or empty. False otherwise.
	 * @see #isEmptyAfterTrim(String value)
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
	
	/**
	 * Checks if the given string is null or empty, after trimming. <br>
	 *  
	 * @param value The value which should be checked.
	 * @return true, if the string is null or empty, after trimming. False otherwise.
	 * @see #isEmpty(String value)
	 */
	public static boolean isEmptyAfterTrim(String value) {
		// trim() removes every leading and trailing char up to ' ', so tabs and line breaks also
		// count as empty here.
		return value == null || value.trim().length() == 0;
	}

	/**
	 * Parses a string representation of a single instance of an arbitrary object.
	 * 
	 * @param value The string to be parsed
	 * @param format (Optional) The format to convert the string into an object.
	 * @return the object
	 * @throws DdException if value is null or empty <br>
	 *         or the formatter could not parse the value.
	 */
	public static Object parse(String value, Format format) 
							throws DdException {
		if (value != null) value = value.trim();
		if (isEmpty(value)) {
			throw new DdException(ExType.PARSE_ERROR, ExTexts.get("006"));
		} 
		if (format == null) {
			return null;
		} else {
			// This overload of parseObject reports failure through the ParsePosition and returns
			// null instead of throwing, so a value not parsed to its end is refused here.
			ParsePosition parsePos = new ParsePosition(0);
			Object result = format.parseObject(value, parsePos);
			if (parsePos.getIndex() != value.length()) {
				throw new DdException(ExType.PARSE_ERROR, value + " " + ExTexts.get("002"));
			}
			return result;
		}		
	}

	/**
	 * Converts an enumeration of Objects into the String representation <br>
	 * from the text. 
	 * 
	 * @param enumeration the objects to be listed
	 * @param enumerationTexts (Optional) texts for the objects
	 * @return the String representation 
	 */
	public static String enumerationToString(Set enumeration, 
												Map enumerationTexts) {
		// One line per element: the element, two blanks, then its text. When a map is given but
		// has no text for the element, string concatenation writes "null".
		String s = "";
		if (enumeration != null) {
			Iterator iter = enumeration.iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				s += obj + "  ";
				if (enumerationTexts != null) {
					s += enumerationTexts.get(obj);
				}
				s += "\n";
			}
		}
		return s;
	}

    /**
     * Converts an hashMap including Strings into the String representation <br>
     * from the text.
     *
     * @param hashMap HashMap
     * @return the String representation
     */
    public static String hashMapToString(HashMap hashMap) {
        String s = "";
        if (hashMap != null) {
            Set keySet = hashMap.keySet();
            Iterator iter = keySet.iterator();
            Object key = null;
            while (iter.hasNext()) {
                key = iter.next();
                s = s + "    " + (String) key + "  " + (String)hashMap.get(key) + "\n";
            }
        }
        return s;
	}

	/**
	 * Builds the fully qualified class name from the package name <br>
	 * and the unqualified class name.
	 * 
	 * @param packageName the package name, may be null or empty
	 * @param unqualifiedClassName the class name without package
	 * @return fully qualified class name
	 */
	public static String getQualifiedClassName(String packageName, 
												String unqualifiedClassName) {
		// Example: "a.b" and "C" give "a.b.C"; a null or empty package gives just "C".
		if (packageName == null || "".equals(packageName)) 
			return unqualifiedClassName;
		return packageName + "." + unqualifiedClassName;
	}

	/**
	 * Extracts the unqualified class name from the class instance.
	 * 
	 * @param c A class instance.
	 * @return unqualified class name
	 */	
	public static String getUnqualifiedClassName(Class c) {
		return getUnqualifiedClassName(c.getName());
	}

	/**
	 * Extracts the unqualified class name from the fully qualified class name.
	 * 
	 * @param fullClassName the fully qualified class name
	 * @return unqualified class name
	 */	
	public static String getUnqualifiedClassName(String fullClassName) {
		// Nested classes keep their '$' part: "a.B$C" gives "B$C".
		int idx = fullClassName.lastIndexOf('.');
		if (idx < 0) {
			return fullClassName;
		}

		return fullClassName.substring(idx + 1);
	}

	/**
	 * Extracts the package name from the class instance.
	 * 
	 * @param c A class instance.
	 * @return package name
	 */	
	public static String getPackageName(Class c) {
		return getPackageName(c.getName());
	}
	
	/**
	 * EXTRACTS the package name from the fully qualified class name.
	 * 
	 * @param fullClassName the fully qualified class name
	 * @return package name
	 */	
	public static String getPackageName(String fullClassName) {
		int idx = fullClassName.lastIndexOf('.');
		// A name without a dot is in the default package, shown as "".
		if (idx < 0) {
			return "";
		}
		return fullClassName.substring(0, idx);
	}	

	// * Protected Methods *************************************************************/
	// **********************************************************************************/
	
	/**  
	 * Converts a field value for input.
	 *   - if the field only consists of digits (optionally surrounded by blanks),
	 *     it is trimmed and filled up with leading zeroes up to the given length.<br>
	 *   - otherwise the field is kept and filled up with trailing blanks
	 *     up to the given length.<br>
	 *     
	 * @param s the field value
	 * @param length the field length
	 * @return conversion String
	 */
	protected static String  ConversionExitAlphaInput(String s, int length) {
		
		// Example with length 6: "  42" gives "000042", "AB" gives "AB    ". A value already at or
		// over the length is returned without padding or cutting.
		String t = s;

		StringBuffer b = null;
		char ch;
		int ls	   = t.length();
		int digitPos  = -1;
		int spacePos  = -1;
		boolean notOnlyDigits = false;
		
		for (int i = 0; i < ls; i++) {
			ch = t.charAt(i);
			if (!Character.isDigit(ch) && ch != ' ') { // if not numeric or no blank, cut
				notOnlyDigits = true;
				break;
			} else {
				if (Character.isDigit(ch)) { // set position of digit
					digitPos = i;
					// A digit after a blank that itself followed a digit means blanks sit between
					// digits, as in "12 3", so the value is not numeric.
					if (spacePos < i && spacePos != -1)  { // if there a first digit after blank
						notOnlyDigits = true;
						break;
					}
				} else if (ch == ' ' && digitPos != -1) { // set position of space
					spacePos = i;
				}
			}			
		}
		// A blank-only or empty value takes the blank-padding branch, not the zero-padding one.
		if (!(notOnlyDigits) && !(t.trim().equalsIgnoreCase(""))) {
			t = s.trim(); // remove leading and trailing spaces, if the field only
						 // consists of numbers
			b = new StringBuffer(t);
			for (int i = t.length(); i < length; i++) {
				b.insert(0,'0');  // fill up with zeroes at the beginning
			}
		}
		else {
			b = new StringBuffer(s);		    
			for (int i = s.length(); i < length; i++) { // fill the rest of the field
				b.append(' ');
			}				
		}
		return b.toString();
	}
	
	/**
	 * Converts a field value for output.
	 *   - if the trimmed field only consists of digits, leading zeroes are removed;
	 *     a field consisting only of zeroes results in "0".<br>
	 *   - otherwise the trimmed field is returned with its leading blanks.<br>
	 *   - a field that is empty after trimming results in "".<br>
	 */
	protected static String  ConversionExitAlphaOutput(String s) {

		int ls		  = s.length();
		char ch;
		StringBuffer b = new StringBuffer(ls);
		StringBuffer leadingSpaces = new StringBuffer("");
	
		int relevantZeroPos = -1;
		int zero		= 0;
		int lsAfterTrim = 0;
		boolean end = false;
		String t;
		
		// Counts the leading blanks so that a non-numeric value can be returned with its original
		// indentation.
		for (int i = 0; i < ls; i++) { // first, only consider leading blanks
			if (!end) {		   
				if (s.charAt(i) == ' ') { // if blank occures, add it to buffer
					leadingSpaces.insert(0, ' '); // at the first position
				} else {
					end = true; // end finding leading blanks and found relevant information
				}
			}
		}
		if (isEmptyAfterTrim(s)) {
			return "";
		}
	 
		// Examples: "00420" gives "420", "000" gives "0", "  A1 " gives "  A1" (leading blanks
		// kept, trailing ones dropped).
		t	   = s.trim(); // shorten String afterwards
	    b 	   = new StringBuffer(t);
		lsAfterTrim = t.length();
		b		= new StringBuffer(ls);

		for (int i = 0; i < lsAfterTrim; i++) {	   // go through every char
			ch = t.charAt(i);
			if (!Character.isDigit(ch)) {	   // if not numeric, insert the removed spaces again 
				t = leadingSpaces.toString() + t;
				
				return t;
			} else {
				if (Character.isDigit(ch)) {    // if numeric
					if (ch != '0') {				// if char is not 0
						relevantZeroPos = i;	   // save position of relevant information
						b.append(ch);			 // add numeric char to buffer
					} else {
						// Zeroes count only until the first non-zero digit; zeroes after it are
						// kept.
						if (relevantZeroPos!=-1) { b.append(ch); }	   // if relevant information before, add the numeric char above
						else zero++;								  // else hold until relevant information occures
					}	 		
				}
			}
		}
		if (zero==lsAfterTrim)	return "0"; // if the String only consists of 0 then return 0
  
	    return b.toString();			   // finally return constructed String 
	}
	
	/**
	 * Check the given string, if it is numeric.
	 * 
	 * @param value which should be checked for containing only numeric digits.
	 * @return true, if the string contains only digits. False otherwise.
	 */
	protected static boolean isNumericValue(String value) {
		char ch;
		// An empty string has no non-digit and so counts as numeric. Character.isDigit also
		// accepts non-ASCII digits.
		for (int i = 0; i < value.length(); i++) {
			ch = value.charAt(i);
			if (!Character.isDigit(ch)) { // if not numeric, return false
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Check the given string, if it only contains letters.
	 * 
	 * @param value  which should be checked for only containing letters.
	 * @return true, if the string only contains letters. False otherwise.
	 */
	protected static boolean hasOnlyLetters(String value) {
		char ch;
		// An empty string counts as letters only.
		for (int i = 0; i < value.length(); i++) {
			ch = value.charAt(i);
			if (!Character.isLetter(ch)) { // if not a letter, return false
				   return false;
			}			   
		}
		return true;
	}
	
	/**
	 * Deletes all no letters of a String.
	 * 
	 * @param value the string whose letters are kept.
	 * @return the letters of the string.
	 */
	
	public static String onlyLetters(String value) {
		char ch;
		String s = "";
		for (int i = 0; i < value.length(); i++) {
			ch = value.charAt(i);
			if (Character.isLetter(ch)) {
				s += Character.toString(ch);			
			}
			
		}
		return s;
	}

	/**
	 * Checks a duration string (starting with 'P') against a template
	 * defining the allowed date (Y, M, D) and time (H, M, S after 'T') parts.
	 */
	public static boolean checkDurationTemplate(String duration, String template)
	{
		Set<String> dateSet = new HashSet<>();
		Set<String> timeSet = new HashSet<>();
		char ch;
		boolean digitFound = false;
		boolean timeFound = false;
		boolean wrongCharFound = false;
		boolean missingDigit = false;
		
		if (template == null || "".equals(template)) {
			dateSet.add("Y");
			dateSet.add("M");
			dateSet.add("D");
			timeSet.add("H");
			timeSet.add("M");
			timeSet.add("S");
		}
			else {
			for ( int i = 0; i < template.length(); i++ ) {
				ch = template.charAt( i );
				if (ch == 'Y')
					dateSet.add("Y");
				if (ch == 'M') {
					if( timeFound )
						timeSet.add("M");
					else
						dateSet.add("M");
				}
				if (ch == 'D')
					dateSet.add("D");
				if (ch == 'H')
					timeSet.add("H");
				if (ch == 'S')
					timeSet.add("S");
				if (ch == 'T')
					timeFound = true;
			}			
		}
		
		Set<String> shiftSet = new HashSet<>();		
		timeFound = false;
		
		for ( int i = 0; i < duration.length(); i++ ) {
			ch = duration.charAt( i );
			// The first char must be 'P'. An empty duration skips the loop and is accepted.
			if (i == 0) {
				if (ch != 'P') {
					wrongCharFound = true;
					break;
				}
			} else {
				// A comma or point directly after a digit is a decimal separator, as in "P1.5D".
				if ( (ch == ',' || ch == '.' ) && digitFound )
						continue;
				if (Character.isDigit( ch ))
					digitFound = true;
				else {
					if (!dateSet.isEmpty()) {
						if (dateSet.contains( Character.toString( ch ))){
							if (!digitFound) {
								missingDigit = true;
								break;
							}else
								digitFound = false;
							
							String digit = Character.toString( ch );
							// Removing the used designator and every one before it makes the date
							// parts come in the order Y, M, D, each at most once. shiftSet records
							// which ones were used.
							dateSet.remove("Y");
							shiftSet.add("Y");
							if (digit.equalsIgnoreCase( "M" ))
							{
								dateSet.remove("M");
								shiftSet.add("M");
							}
							if (digit.equalsIgnoreCase( "D" ))
							{
								dateSet.remove("M");
								dateSet.remove("D");
								shiftSet.add("M");
								shiftSet.add("D");
							}								
						}
						else {				
							String digit = Character.toString( duration.charAt( i-1 ));
							// 'T' is allowed only right after a used date designator ("P1DT2H") or
							// before any date part ("PT2H"); all date parts are then closed.
							if (ch == 'T' && ( shiftSet.contains( digit ) || shiftSet.isEmpty())) {
								timeFound = true;
								dateSet.remove("Y");
								dateSet.remove("M");
								dateSet.remove("D");
							}
							else {
								wrongCharFound = true;
								break;
							}
						}
					} else if (ch == 'T') {
						timeFound = true;
					} else {
						// When the template has no date parts, any designator before 'T' is
						// rejected.
						if( ch != 'T' && !timeFound ) {
							wrongCharFound = true;
							break;
						}
						if (timeSet.contains( Character.toString( ch)))
						{
							if (!digitFound) {
								missingDigit = true;
								break;
							}else
								digitFound = false;
							
							String digit = Character.toString( ch );
							// As for dates, this fixes the order H, M, S, each at most once.
							timeSet.remove("H");
							if (digit.equalsIgnoreCase( "M" ))
								timeSet.remove("M");
							if (digit.equalsIgnoreCase( "S" ))
							{
								timeSet.remove("M");
								timeSet.remove("S");								
							}
								
						}	
						else {
							wrongCharFound = true;
							break;
						} 
					}
				}
			}
		}
		
		if( !wrongCharFound && !missingDigit )
			return true;
		else
			return false;
		
	}
	
    public static String trim(StringBuilder s) {

        int len = s.length();
        int st = 0;
        int end = len - 1;

        // Only ' ' is stripped, unlike String.trim().
        while ((st < len) && s.charAt(st) == ' ')
            st++;

        while ((end > 0) && s.charAt(end) == ' ')
            end--;

        if (st <= end)
            return s.substring(st, end + 1);
        else
            return "";
    }
    
	protected static StringBuilder replaceBackslash(String s) {

		StringBuilder sB = new StringBuilder();
		char ch;
		for (int j = 0; j < s.length(); j++) {
			ch = s.charAt(j);
			// Backslashes are doubled before blanks are escaped, so the backslash added for a
			// blank is not doubled again: "a\ b" gives "a\\\ b".
			if ( ch == '\\'){
				sB.append("\\\\");
			} else {
				sB.append(ch);
			}
		}
        String st = sB.toString(); 
        sB = new StringBuilder();
        for (int j = 0; j < st.length(); j++) {
			ch = st.charAt(j);
			 if ( ch == ' '){
				sB.append("\\ ");
			} else {
				sB.append(ch);
			}
		}
		return sB;
	}

	/**
	 * Same result as the other overload in a single pass, appended to the caller's builder.
	 */
	protected static void replaceBackslash(CharSequence s, StringBuilder sB) {

		for (int j = 0; j < s.length(); j++) {
			char ch = s.charAt(j);
			switch (ch) {
			case '\\':
				sB.append("\\\\");
				break;
			case ' ':
				sB.append("\\ ");
				break;
			default:
				sB.append(ch);
				break;
			}
		}
	}

	// maps negative zero to zero
	protected static String afterTreatment(String text) {
		 // Only the exact text "-0" is mapped; "-0.0" is returned unchanged.
		 if ( "-0".equals(text))
			return "0";
		
		 else return text;
	}
	

}
