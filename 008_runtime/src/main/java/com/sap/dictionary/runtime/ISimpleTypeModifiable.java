/*
 * Combines a simple type with setters for its length and value bounds, digits, pattern, read-only
 * and uppercase flags, default value, format, labels, text locale, enumeration and text services,
 * and takes the value-service setters from the modifiable scalar type.
 */
package com.sap.dictionary.runtime;

import com.sap.typeservices.ITextServices;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

public interface ISimpleTypeModifiable extends ISimpleType, IScalarTypeModifiable {
	/**
	 * Locale used for format and parse operations, as returned by the data type's getLocale.
	 */
	void setLocale(Locale locale);
	void setLength(int length);
	void setMinLength(int length);
	void setMaxLength(int length);
	void setMinInclusive(Object value);
	void setMaxInclusive(Object value);
	void setMinExclusive(Object value);
	void setMaxExclusive(Object value);
	void setTotalDigits(int length);
	void setFractionDigits(int length);
	void setPattern(String value);
	void setReadOnly(boolean readOnly);
	void setUppercase(boolean flag);
	void setMaxExternalLength(int length);
	void setDefaultValue(Object value);
	void setFormat(String value);
	void setDescription(String value);
	void setFieldLabel(String label);
	void setColumnLabel(String label);
	void setQuickInfo(String label);
	void setTextLocale(String textLocale);
	void setEnumeration(Set enumeration);
	void setEnumerationTexts(Map texts);
	void setTextServices(ITextServices tex);
}
