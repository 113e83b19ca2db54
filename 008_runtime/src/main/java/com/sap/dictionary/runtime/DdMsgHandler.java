/*
 * Looks up message texts by code in a resource bundle loaded once per locale, and fills their
 * MessageFormat placeholders with the arguments given. The bundles are kept in one shared static
 * map that only the synchronized getBundle reads and writes.
 */
package com.sap.dictionary.runtime;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Texts of the runtime's messages: the DdConstants codes are keys of the bundle
 * com.sap.dictionary.runtime.messages.messages, whose texts are MessageFormat patterns.
 */
public class DdMsgHandler
{
    static final String BUNDLE_NAME = "com.sap.dictionary.runtime.messages.messages";

    /**
     * Grows by one entry per distinct locale asked for, and entries are never removed.
     */
    private static final Map<Locale, ResourceBundle> bundles = new HashMap<Locale, ResourceBundle>();

    static synchronized ResourceBundle getBundle(Locale locale)
    {
        ResourceBundle bundle = bundles.get(locale);
        if (bundle == null)
        {
            bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);
            bundles.put(locale, bundle);
        }
        return bundle;
    }

    public static String get(Object msgCode, Object[] args, Locale locale)
    {
        // The pattern is formatted with the same locale, so numbers and dates among the arguments
        // follow it; a code missing from the bundle makes getString throw
        // MissingResourceException.
        return new MessageFormat(get(msgCode, locale), locale).format(args);
    }

    public static String get(Object msgCode, Locale locale)
    {
        return getBundle(locale).getString(msgCode.toString());
    }

    public static String get(Object msgCode, Object[] args)
    {
        return get(msgCode, args, Locale.getDefault());
    }
}
