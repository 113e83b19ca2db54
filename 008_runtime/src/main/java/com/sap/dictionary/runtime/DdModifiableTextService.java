/*
 * Wraps an optional text service and lets each of four texts (field label, column label, quick
 * info, description) be overridden one at a time. Each getter returns the local value when it is
 * set, otherwise asks the wrapped service, and returns null when neither exists. The locale given
 * at construction is only reported back by getLocale. The getters that take a locale ignore it and
 * use the same lookup. Setters may be called at any time, and clone carries the overrides into a
 * new instance.
 */
package com.sap.dictionary.runtime;

import com.sap.typeservices.IModifiableTextServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.util.Locale;

public class DdModifiableTextService implements ITextServices, IModifiableTextService, Serializable {

	/**
	 * May be null; then texts come only from the setters.
	 */
	ITextServices textServices = null;

	String fieldLabel = null;
	String columnLabel = null;
	String quickInfo = null;
	String description = null;
	Locale locale = null;

	DdModifiableTextService(ITextServices textServices, Locale locale) {
		this.textServices = textServices;
		this.locale = locale;
	}

	public void setFieldLabel(String fieldLabel) {
		this.fieldLabel = fieldLabel;
	}

	public void setColumnLabel(String columnLabel) {
		this.columnLabel = columnLabel;
	}

	public void setQuickInfo(String quickInfo) {
		this.quickInfo = quickInfo;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getFieldLabel(Locale locale) {
		// The argument is not passed on; the wrapped service is also asked through its locale-free
		// getter.
		return getFieldLabel();
	}

	@Override
	public String getFieldLabel() {
		if (fieldLabel != null)
			return fieldLabel;
		if (textServices != null)
			return textServices.getFieldLabel();
		return null;
	}

	@Override
	public String getColumnLabel(Locale locale) {
		return getColumnLabel();
	}

	@Override
	public String getColumnLabel() {
		if (columnLabel != null)
			return columnLabel;
		if (textServices != null)
			return textServices.getColumnLabel();
		return null;
	}

	@Override
	public String getQuickInfo(Locale locale) {
		return getQuickInfo();
	}

	@Override
	public String getQuickInfo() {
		if (quickInfo != null)
			return quickInfo;
		if (textServices != null)
			return textServices.getQuickInfo();
		return null;
	}

	@Override
	public String getDescription(Locale locale) {
		return getDescription();
	}

	@Override
	public String getDescription() {
		if (description != null)
			return description;
		if (textServices != null)
			return textServices.getDescription();
		return null;
	}

	@Override
	public Locale getLocale() {
		return locale;
	}

	@Override
	public Object clone() {
		// The copy shares the same wrapped service reference; only the override strings and the
		// locale are copied onto it.
		DdModifiableTextService copy = new DdModifiableTextService(textServices, locale);
		copy.fieldLabel = fieldLabel;
		copy.columnLabel = columnLabel;
		copy.quickInfo = quickInfo;
		copy.description = description;
		return copy;
	}

	@Override
	public IModifiableTextServices getModifiableVariant() {
		return null;
	}

}
