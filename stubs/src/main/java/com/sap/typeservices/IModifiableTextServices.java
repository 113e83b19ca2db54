/*
 * Stand-in for the vendor type-services library (com.sap.typeservices): text services whose texts
 * can be replaced.
 */
package com.sap.typeservices;

public interface IModifiableTextServices extends ITextServices {
}
