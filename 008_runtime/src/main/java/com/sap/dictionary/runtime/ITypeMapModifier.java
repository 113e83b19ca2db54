package com.sap.dictionary.runtime;

import java.io.Serializable;

/**
 * Interface for modifier used to modify the type map.
 */
public interface ITypeMapModifier extends Serializable {
    /**
     * Modifies the given type map.
     * 
     * @return true if the modification ended successfully, false otherwise
     */
    boolean modify(XmlMap map);
}
