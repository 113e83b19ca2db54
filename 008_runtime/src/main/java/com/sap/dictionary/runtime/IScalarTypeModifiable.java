/*
 * Scalar type whose simple value services can be replaced or reset.
 */
package com.sap.dictionary.runtime;

import com.sap.typeservices.ISimpleValueServices;

public interface IScalarTypeModifiable extends IScalarType {

	void setSVServices(ISimpleValueServices sv);
	void resetSVServices();
}
