package com.sap.dictionary.runtime.container;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Class for handling the exception messages.
 */

public class DdCctMsgHandler {
	
	 /**
	  * Base name resolved by ResourceBundle, with locale suffixes tried in the usual fallback
	  * order.
	  */
	 static String BUNDLE_NAME =
	        "com.sap.dictionary.runtime.container.messages.messages";
	 
	 /**
	  * Maps each Locale to its loaded bundle; the get methods fill it on first use of a locale.
	  */
	 static HashMap bundles = new HashMap();

     /**
      * Loaded when the class is initialised, in the default locale. A missing bundle makes class
      * initialisation fail.
      */
     public final static ResourceBundle BUNDLE =
         ResourceBundle.getBundle(BUNDLE_NAME);
     
     /**
      * get constant associated with the given key from the map of exception codes.
      * Uses the JVM default locale.
      * @param msgCode code of the error type
      * @return String - the constant value associated with key
      */
     public static String get(String msgCode){
    	// The default locale is read at each call, not fixed when the class is loaded.
    	return get(msgCode, Locale.getDefault());
      	 
     }
      
     /**
      * get constant associated with the given key and locale from the map of exception codes
      * @param msgCode code error type
      * @param locale the locale in which the error message is needed
      * @return String - the constant value associated with key with the format in the specified locale
      */
    public static synchronized String get(String msgCode, Locale locale){
    	ResourceBundle rBundle;
    	
    	// A cache miss loads the bundle once for that locale; later calls reuse it.
    	rBundle = (ResourceBundle)bundles.get(locale);
		if (rBundle == null) {
			rBundle  = ResourceBundle.getBundle(BUNDLE_NAME, locale);
			bundles.put(locale, rBundle);
		}
        
        // An unknown key throws MissingResourceException.
        return rBundle.getString(msgCode);      	 
     }
    
    /**
     * get constant associated with the given object key from the map of exception codes.
     * @param msgCode code error type
     * @return String - the constant value associated with object key
     */
    public static String get(Object msgCode){
    	return get(msgCode, Locale.getDefault());
    }
    
    /**
     * get constant associated with the given object key and locale from the map of exception codes.
     * @param msgCode code error type
     * @param locale the locale in which the error message is needed
     * @return String - the constant value associated with the object key in the given locale
     */
    public static synchronized String get(Object msgCode, Locale locale){
    	
    	ResourceBundle rBundle;
    	
    	rBundle = (ResourceBundle)bundles.get(locale);
		if (rBundle == null) {
			rBundle  = ResourceBundle.getBundle(BUNDLE_NAME, locale);
			bundles.put(locale, rBundle);
		}
        
        // msgCode must be a String, or the cast throws ClassCastException. The DdCctConstants
        // codes are Strings.
        return rBundle.getString((String)msgCode);      	 
     }
    
    /**
     * get constant associated with the given key with the substitution parameters from the map of exception codes.
     * @param msgCode code error type
     * @param args The arguments or placeholders (values are inserted later)
     * @return String - the constant value associated with the key and substituted values
     */
    public static String get(String msgCode, Object[] args){
    	return get(msgCode, args, Locale.getDefault());
      	 
     }
      
    /**
     * get constant associated with the given key and locale with the substitution parameters from the map of exception codes.
     * @param msgCode code error type
     * @param args The arguments or placeholders (values are inserted later)
     * @param locale the locale in which the error message is needed
     * @return String - the constant value associated with key with the format and in the specified locale and substituted values
     */
    public static synchronized String get(String msgCode, Object[] args, Locale locale){
    	ResourceBundle rBundle;
    	
    	rBundle = (ResourceBundle)bundles.get(locale);
		if (rBundle == null) {
			rBundle  = ResourceBundle.getBundle(BUNDLE_NAME, locale);
			bundles.put(locale, rBundle);
		}
        // The bundle text is a MessageFormat pattern: {0}, {1} take args in order, and single
        // quotes act as escapes. With null args, or too few, placeholders print as literal "{0}".
        MessageFormat formatter  = new MessageFormat(rBundle.getString(msgCode));
        return formatter.format(args);      	 
     }
    
    /**
     * get constant associated with the given object key and locale with the substitution parameters from the map of exception codes.
     * @param msgCode code error type
     * @param args The arguments or placeholders (values are inserted later)
     * @param locale the locale in which the error message is needed
     * @return String - the constant value associated with key with the format and in the specified locale and substituted values
     */
    public static synchronized String get(Object msgCode, Object[] args, Locale locale){
    	ResourceBundle rBundle;
    	
    	rBundle = (ResourceBundle)bundles.get(locale);
		if (rBundle == null) {
			rBundle  = ResourceBundle.getBundle(BUNDLE_NAME, locale);
			bundles.put(locale, rBundle);
		}
        // Same as the String variant after the cast, so non-String codes throw ClassCastException.
        MessageFormat formatter  = new MessageFormat(rBundle.getString((String) msgCode));
        return formatter.format(args);      	 
     }    
    
    /**
     * get constant associated with the given object key with the substitution parameters from the map of exception codes.
     * @param msgCode code error type
     * @param args The arguments or placeholders (values are inserted later)
     * @return String - the constant value associated with key with the format and substituted values
     */
    public static String get(Object msgCode, Object[] args){
    	return get(msgCode, args, Locale.getDefault());
      	 
     }
}
// end of class DdCctMsgHandler
