package com.sap.dictionary.runtime;

/**
 * Registry for common objects that are used by all facades of this instance.
 */
public interface IRegistry
{
  /**
   * Registers the given conversion exit under the given parent id (structure
   * name) and child id (field name). An instance may only have one conversion
   * exit per field.
   * 
   * @param parentId
   *            name of structure that contains the field.
   * @param childId
   *            name of the field.
   * @param conversionExit
   *            the conversion exit to be registered.
   * @throws DdException
   *             if the conversion exit for this particular field has already
   *             been set.
   */
    void setConversionExit(String parentId, String childId, IConversionExit conversionExit) throws DdException;

 /**
   * Returns the conversion exit registered for the given field in the given
   * structure.
   * 
   * @param parentId
   *            name of structure that contains the field.
   * @param childId
   *            name of the field.
   * @return conversion exit for this field or null if none has been set.
   * @throws DdException
   */
    IConversionExit getConversionExit(String parentId, String childId) throws DdException;
 
}
