/*
 * Stand-in for the vendor type-services library (com.sap.typeservices): the value set of a type
 * and the check of a value against it.
 */
package com.sap.typeservices;

public interface ISimpleValueServices<T> {

  /** true if the value belongs to the value set, or if there is no value set */
  boolean validate(Object value);

  /** the value set, or null if the type has none */
  ISimpleValueSet<T> getValues();
}
