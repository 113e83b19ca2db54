package com.sap.dictionary.runtime;

import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.util.Locale;

/**
 * Supplies data types and their services for one base dictionary, registered through
 * IBroker.putDictionary.
 */
public interface IDataProvider
{
	/**
	*   get a data type by name for the given locale
	*/
	IDataType getDataType(String name, Locale locale) throws DdException;

	/**
	*   get a data type by name for the given locale and metamodel version
	*/
	IDataType getDataType(String name, Locale locale, Object metaModelVersion) throws DdException;

	/** Retrieves a datatype from the IDataProvider,
	 * if it is already in the internal cache and returns null, if not contained
	 */
	IDataType getDataTypeFromCache(String name, Locale locale);


	ISimpleValueServices getValueService(ISimpleType t) throws DdException;

	
	ITextServices getTextService(ISimpleType t) throws DdException;

	/**
	 * Unit-type lookups: currency by commercial type name, quantity by physical type name, measure
	 * by base object name.
	 */
	ISimpleType getCurrencyUnitType(String commercialDataTypeName, Locale locale) throws DdException;

	ISimpleType getUnitOfQuantityType(String physicalDataTypeName, Locale locale) throws DdException;

	ISimpleType getUnitOfMeasureType(String baseObjectName, Locale locale) throws DdException;

	/**
	 * returns the class loader which is associated with this provider
	 */
	ClassLoader getClassLoader();

	/**
	 * returns a boolean describing whether the type broker has to translate the type names into dictionary names.
	 */
	boolean needsTranslator();
	
	/**
	 * Invalidates the cached data for the corresponding base dictionary object
	 */
	void invalidateCache(String name);
}
