/*
 * Stand-in for the design-time metamodel: is told of changes of development objects.
 */
package com.sap.ide.metamodel.general;

import com.sap.ide.metamodel.general.event.MetamodelEvent;

public interface DevelopmentObjectObserver {

  void update(MetamodelEvent event);
}
