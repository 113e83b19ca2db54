/*
 * Looks up localized message texts from one resource bundle and caches one bundle per locale in a
 * shared map. Overloads without a locale use LOCALE. The locale-taking overloads are synchronized
 * because they read and fill the shared cache, and those given params format the text with
 * MessageFormat.
 */
package com.sap.dictionary.designtime;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

public class MsgHandler implements com.sap.dictionary.designtime.MsgConstants {

    static String BUNDLE_NAME = "com.sap.dictionary.designtime.messages.messages";
    /**
     * Cache from Locale to ResourceBundle; it is read or written only inside the synchronized
     * methods.
     */
    static HashMap bundles = new HashMap();
    // the bundle for this package is obtained with the JVM default locale
    public final static ResourceBundle BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    public static String get(String key) {
        return get(key, LOCALE);

    }

    /**
     * On a cache miss, loads the bundle for that locale and stores it; a key absent from the
     * bundle makes getString throw MissingResourceException.
     */
    public static synchronized String get(String key, Locale locale) {
        ResourceBundle rb = (ResourceBundle)bundles.get(locale);
        if (rb == null) {
            rb = ResourceBundle.getBundle(BUNDLE_NAME, locale);
            bundles.put(locale, rb);
        }
        return rb.getString(key);
    }

    public static String get(Object key) {
        return get(key, LOCALE);
    }

    public static synchronized String get(Object key, Locale locale) {
        ResourceBundle rb = (ResourceBundle)bundles.get(locale);
        if (rb == null) {
            rb = ResourceBundle.getBundle(BUNDLE_NAME, locale);
            bundles.put(locale, rb);
        }
        // The key must be a String, otherwise this cast throws ClassCastException.
        return rb.getString((String)key);
    }

    public static String get(String key, Object[] params) {
        return get(key, params, LOCALE);

    }

    public static synchronized String get(String key, Object[] params, Locale locale) {
        ResourceBundle rb = (ResourceBundle)bundles.get(locale);
        if (rb == null) {
            rb = ResourceBundle.getBundle(BUNDLE_NAME, locale);
            bundles.put(locale, rb);
        }
        // Placeholders such as {0} in the text are filled from params by index; for example, "File
        // {0}" with params ["a"] gives "File a".
        MessageFormat format = new MessageFormat(rb.getString(key));
        return format.format(params);
    }

    public static synchronized String get(Object key, Object[] params, Locale locale) {
        ResourceBundle rb = (ResourceBundle)bundles.get(locale);
        if (rb == null) {
            rb = ResourceBundle.getBundle(BUNDLE_NAME, locale);
            bundles.put(locale, rb);
        }
        MessageFormat format = new MessageFormat(rb.getString((String)key));
        return format.format(params);
    }

    public static String get(Object key, Object[] params) {
        return get(key, params, LOCALE);
    }

}
