package com.sap.dictionary.runtime;

import java.util.Iterator;
import java.util.Locale;

/**
* Type Broker.
*/
public interface IBroker
{
	/**
	 * define a map, with which the matching java class for each type is computed
	 */
	void putJavaDictionary(ClassLoader cl);

	/**
	 * register a base dictionary provider
	 */
	void putDictionary(String name, IDataProvider provider);

	/**
	* get the base dictionary for a base object name
	* @param baseObjectName name of base object
	* @return <code>null</code> if no suitable base dictionary could be found
	*/
	DdDictionary getDictionary(String baseObjectName);


	/**
	 * gets the class loader mapping base objects to java classes
	 */
	ClassLoader getClassLoader();

	/**
	 * remove a base dictionary from the registry
	 */
	DdDictionary removeDictionary(String name);
	
	/**
	*		Returns an iterator over  base objects names for which data types can be defined.
	*/
	Iterator dictionaryIterator();


	/**
	 * invalidates the cache for the retrieval of the base dictionary for the given base object.
	 */
	boolean invalidateCache(String baseObjectName);

	
	/**
	*    get a type from a supported namespace
	*/
	IDataType getDataType(String dataTypeId1, String dataTypeId2)
	                          throws DdException;

	/**
	*		get a data  type. The form of the identifier is implementation dependent
	* 		@param dataTypeId is a string which identifies a data type in the given namespace,
	*/
	IDataType getDataType(String dataTypeId) throws DdException;

	/**
	*		get a simple type. The form of the identifier is implementation dependent
	*					@param dataTypeId is a string which identifies a data type in the given namespace,
	*/
	ISimpleType getSimpleType(String baseObjectName,String dataTypeId) throws DdException;
	
	/**
	*		get a structure  type. The form of the identifier is implementation dependent
	*					@param dataTypeId is a string which identifies a data type in the given namespace,
	*/
	IStructure getStructure(String baseObjectName,String dataTypeId) throws DdException;


	/**
	* get unitservice  of a field. This service is looked up in the corresponding base dictionary.
	* @return <code>null</code> if no unit service is defined
	* @exception DdException is thrown for a broken unit service 
	* reference or a corrupted state of the dictionary.
	*/
	IUnitService getUnitService(IField field) throws DdException;
	
	/**
	* get unitservice  of a field. This service is looked up in the corresponding base dictionary.
	* @param needExtendedService set to true would toggle exception if there is no extended service 
	* @return <code>null</code> if no unit service is defined
	* @exception DdException is thrown for a broken unit service 
	* reference or a corrupted state of the dictionary.
	*/
	IUnitService getUnitService(IField field,boolean needExtendedService) throws DdException;

	/**
		get the locale associated with this broker
	*/
	Locale getLocale();

	/**
	* get a predefined simple type.
	* No base dimension is associated with these simple types.
	* @param cl class this type is related to.
	* @return <code>null</code> if the given class is unknown to the implementation
	*/
	ISimpleType getPredefinedSimpleType(java.lang.Class cl);
	
	
	/**
	* register a conversion exit for a given base object. 
	*/
	void setConversionExit(String conversionExitName, String dataTypeId, IConversionExit cnvExit)	throws DdException;

	/**
	*		get the conversion exit with a given name
	*/
	IConversionExit getConversionExit(String name, String baseObjectName) throws DdException;
}
