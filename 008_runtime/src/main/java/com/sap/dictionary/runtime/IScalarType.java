package com.sap.dictionary.runtime;

import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.text.ParseException;
import java.util.Map;

/**
 * The interface to a scalar type. This interface is used to define all entities
 * that are associated with a java attribute.
 */
public interface IScalarType extends IDataType
{
	/**
	 * Class of the java attribute that holds values of this type; JavaScalarType answers with its
	 * associated class.
	 */
	Class getAttributeClass();

    /**
     * The data provider serves as a backend access point in order to validate
     * assignment of values. If no backend access is necessary, a null value is
     * to be returned.
     */
    IDataProvider getProvider();

    /**
     * True when values may not be changed; JavaScalarType always reports true.
     */
    boolean getReadOnly();

    /**
     * Resolved length of the type; JavaScalarType answers a fixed 20 whatever its class.
     */
    int resolveLength();

    Object getDefaultValue();

    BuiltInTypeEnum getBuiltInTypeEnum();
    
    /**
     * Used for builtin sub data types.
     */
    BuiltInSubTypeEnum getBuiltInSubTypeEnum();

    /**
     * Converts text to a value of this type; JavaScalarType cannot and always throws
     * ParseException at offset 0.
     */
    Object valueOf(String string) throws ParseException;

    /**
     * Checks, whether value is in the data type interval.
     * @throws DdCheckException if the value is not valid
     */
    public void checkValid(Object value) throws DdCheckException;

    /**
     * Format an object as a String. Concrete double, int or String types may 
     * provide more efficient or convenient methods.  
     * @param object the object to be formatted 
     * @return String the String containing the format
     */
    public String format(Object object);

    /**
     * Options are keyed by their definitions; JavaScalarType ignores them and formats as without
     * options.
     */
    public String format(Object value, Map<IFormattingOptionDefinition, Object> options);

    /**
     * Convert an object to a user friendly String.  Concrete double, int or String types may 
     * provide more efficient or convenient methods.  
     * @param value the object to be converted 
     * @return String the String containing the format
     */
    public String toString(Object value);

    
    /**
     * Return the text services for this type.
     * 
     * @return ITextServices the text services
     */
    ITextServices getTextServices();
    
    /**
     * Tell if this type has simple value services.
     * 
     * @return boolean true, if this type has simple value services
     */
    boolean hasSVService();
    
    /**
     * Return the simple value services for this type.
     * 
     * @return ISimpleValueServices the simple value services
     */
    ISimpleValueServices getSVServices();
    
    /**
     * Return an array of all formatting options defined for this scalar type.
     */
    IFormattingOptionDefinition[] getFormattingOptionDefinitions();

    /**
     * Return a single formatting option definition for this scalar type.
     */
    IFormattingOptionDefinition getFormattingOptionDefinition(String name);

}
