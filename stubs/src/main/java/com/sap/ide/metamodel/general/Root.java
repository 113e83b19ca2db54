/*
 * Stand-in for the design-time metamodel: a root of a metamodel, which tells its global observers
 * of every change of its objects.
 */
package com.sap.ide.metamodel.general;

public interface Root {

  void attachGlobalObserver(DevelopmentObjectObserver observer);

  void detachGlobalObserver(DevelopmentObjectObserver observer);

  /** Events are always sent by this stand-in. */
  void enableEventing();
}
