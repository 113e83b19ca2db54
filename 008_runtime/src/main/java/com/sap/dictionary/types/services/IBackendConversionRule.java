package com.sap.dictionary.types.services;

/**
 * Rule by which a backend value of a data type is converted; handed to the runtime in the type's
 * metadata (entry "backendConversionRule") and returned by IDataType.getBackendConversionRule().
 */
public interface IBackendConversionRule {
}
