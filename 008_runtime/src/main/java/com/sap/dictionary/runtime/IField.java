package com.sap.dictionary.runtime;

import java.io.Serializable;

/**
 * This interface defines the metadata of a structure field.
 */
public interface IField extends Serializable
{

	/**
     * The name of the field.
     */
    String getName();

    /**
     * Returns the backend name of the field.
     * 
     * @return field's backend name
     */
    String getBackendName();

	/**
     * The structure that this field belongs to.
     */
    IStructure getStructure();

    /**
     * Get the data type that is explicitly attached to the field - either a
     * non-derived data type, or the local data type.
     * 
     * @return reference to the field's data type
     * @throws DdException
     */
    IDataType getDataType(IBroker broker) throws DdException;

	/**
     * Get the data type that is explicitly attached to the field - either a
     * non-derived data type, or the local data type.
     * 
     * @return reference to the field's data type
     * @throws DdException
     */
    IDataType getDataType() throws DdException;

	/**
     * Check whether this field has a reference field assigned.
     * 
     * @return true if there is any reference field assigned
     */
    boolean hasReferenceField();

	/**
     * Return the field of the structure that this field has a reference to.
     * 
     * @return reference to the reference field
     * @throws DdException
     */
    IField getReferenceField(IBroker broker) throws DdException;

	/**
     * Return the field of the structure that this field has a reference to.
     * 
     * @return reference to the reference field
     * @throws DdException
     */
    IField getReferenceField() throws DdException;

	/**
     * Check whether the field belongs to the append of the structure.
     * 
     * @return true if this field is part of the append structure
     */
    boolean belongsToAppend();

	/**
     * Check whether the field is explicitly flagged as a customer extension.
     * 
     * @return true if this field is explicitly flagged as a customer extension
     */
    boolean isCustomerExtension();

	/**
     * Returns true, if this field is a scalar field.
     */
    boolean isScalar();

	/**
     * Standard <code>toString</code> method.
     */
    String toString();

	/**
     * 
     * @return the unitService
     * @throws DdException
     */
    IUnitService getUnitService() throws DdException;

	/**
     * Return the field's unit service
     * 
     * @param allowDefault
     *            Regarded only, if no different service was defined for this
     *            field.
     * @return the unitService
     * @throws DdException
     */
    IUnitService getUnitService(boolean allowDefault) throws DdException;

}
