package com.sap.dictionary.runtime;

import java.util.Locale;

/**
 * Fixed texts of the runtime, by number (keys "ExTexts.<number>" of the message bundle).
 */
public class ExTexts
{
    public static String get(String id)
    {
        return DdMsgHandler.get("ExTexts." + id, Locale.getDefault());
    }
}
