/*
 * Stand-in for the XLIFF library (com.sap.s2x): the key of a text in an S2X document, the "id" of
 * its <trans-unit>, which stays the same in the master file and in every translation.
 */
package com.sap.s2x;

public interface S2XKey {

  String getId();
}
