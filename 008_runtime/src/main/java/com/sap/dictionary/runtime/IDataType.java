package com.sap.dictionary.runtime;

import com.sap.dictionary.types.services.IBackendConversionRule;

import java.util.Locale;

/**
 * The interface to a <code>DataType</code>. Currently, besides user-defined
 * scalar types, structures define <code>DataTypes</code>.
 * <p>
 * A <code>DataType</code> may contain java and backend names.
 */
public interface IDataType extends Cloneable
{
	/**
     * The language name of the session locale. As locale, use:
     * <blockquote> new Locale(SESSION_LANGUAGE) </blockquote>
     */
    String SESSION_LANGUAGE = "session_language";
    /**
     * Locale standing for the session locale, used for formatting and parsing.
     */
    Locale SESSION_LOCALE = new Locale(SESSION_LANGUAGE);

	
    /**
     * Return this data type's name.
     * 
     * @return Name of data type.
     */
    String getName();

	/**
     * Returns the name of this data type without prefix.
     */
    String getLocalName();

	/**
     * Get the package name of this data type.
     */
    String getPrefix();

	/**
     * Return this data type's backend name.
     */
    String getBackendName();

	/**
     * Returns the data type's locale, used for format and parse operations.
     */
    Locale getLocale();

  /**
   * Return the class that corresponds to this data type.
   * 
   * @return Java Class object for this data type.
   */
    Class getAssociatedClass();

	/**
     * Return true, if the type definition is modifiable (e.g. can change length etc.)
     */
    boolean isModifyAllowed();

	/**
     * Is <code>true</code> if the data type is a simple type.
     */
    boolean isSimpleType();

	/**
     * Is <code>true</code> if the data type is a structure.
     */
    boolean isStructure();

	/**
     * Is <code>true</code> if the data type is a core component type.
     */
    boolean isCoreComponentType();

	/**
     * Returns this data type's qualified name.
     */
    String getQualifiedName();

	/**
     * Returns the appropriate backend conversion rule associated with this data type.
     */
    IBackendConversionRule getBackendConversionRule();
}
