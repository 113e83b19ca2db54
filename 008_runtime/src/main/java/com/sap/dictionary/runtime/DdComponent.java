/*
 * Holds one named component of a composed core component type, together with the component's own
 * scalar type and the composed type it belongs to, and answers queries by delegating to them.
 */
package com.sap.dictionary.runtime;

import java.io.Serializable;

/**
 * a class for a component of a composed data type.
   <p>
 */
public class DdComponent
  implements IComponent, Serializable {


  private String name = null;

  private IScalarType scalarType = null;

  private ICoreComponentType cctsType;

  public DdComponent(String name, IScalarType scalarType, ICoreComponentType cctsType) {
    this.name = name;
    this.scalarType = scalarType;
    this.cctsType = cctsType;
  }

  //======================================================================//
  //   IComponent support                                                 //
  //======================================================================//
  public String getComponentName() {
    return name;
  }
  
  public IDataType getType() {
    return scalarType;
  }

  /**
   * Throws NullPointerException if the component was created with a null scalar type.
   */
  public String getNameOfType() {
    return scalarType.getName();
  }

  protected IDataType getComposedType() {
    return cctsType;
  }

  /**
   * Components of this class never carry an embedded type, which is why getEmbeddedType returns
   * null.
   */
  protected boolean hasEmbeddedType() {
    return false;
  }

  protected ISimpleType getEmbeddedType() {
    return null;
  }

  /**
   * The owning type decides by component name; it must be a DdCoreComponentType, or the cast
   * fails.
   */
  public boolean isVirtual() {
    return ((DdCoreComponentType)cctsType).componentIsVirtual(name);
    
  }

}// end of DdComponent
