package com.sap.dictionary.runtime;

import java.text.ParseException;

/**
 * Formats and parses amounts (currency amounts or quantities) for a given unit key, with the
 * decimals of the unit's type; the toString/valueOf forms are locale independent (xml).
 */
public interface IUnitService
{
    String format(String unitKey, Object value) throws DdException;

    Object parse(String unitKey, String text) throws ParseException;

    String toString(String unitKey, Object value) throws DdException;

    Object valueOf(String unitKey, String text) throws ParseException;
}
