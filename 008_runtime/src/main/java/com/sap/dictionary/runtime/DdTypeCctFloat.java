package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctFloat;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;

/******************************************************************************/

/**
 *  Describes a CctFloat.
 */
public class DdTypeCctFloat extends DdCoreComponentType implements Serializable {

  /**
	 * Constructs an CctFloat object according to the given simple type and default metainfo.
	 * 
	 * @param textServices text services
	 * @param valueServices value services
	 *
	 */

  public DdTypeCctFloat (String name, ISimpleType content, ITextServices textServices, 
      ISimpleValueServices valueServices) throws DdException {

      super (name, content, "CctFloat");    
      Object [][] typeInfo = { 
          {content, Float.class, "content", "float", VISIBLE}
      };
      // Both the Float wrapper and the primitive float class are accepted as content values.
      Object [] allowedContentTypes = new Object [] {Float.class, Float.TYPE};
      super.setAllowedContentTypes(allowedContentTypes);
      constructorPart (name, "Float", CctFloat.class, typeInfo, textServices, valueServices);
    }

  /**
   * Factory method. Returns a CctFloat object initialized with given float value.
   *
   * @param param array with only one element of type float
   * @return object of class CctFloat,  containes the given float value
   */

  Object getContainerValue (Object[] param) {
    // Null content yields no container. A non-null first element must be a Float, or the cast
    // throws ClassCastException.
    if (param[0] == null)
      return null;
    return new CctFloat ((Float) param[0]);
  }


  /**
   * Returns the class of values which needs by this built in type.
   * This is the <b>CctFloat</b> class in the package
   * <code>com.sap.dictionary.runtime.container</code>.
   *
   * @return CctFloat class
   */

  public Class getAssociatedClass () {
    return CctFloat.class;
  }

}

/******************************************************************************/
