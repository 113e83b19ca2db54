/*
 * Stand-in for the modelling framework: an enumeration of unique names.
 */
package com.tssap.selena.model.enum_;

import com.tssap.selena.model.elements.UniqueName;

import java.util.Enumeration;

public interface UniqueNameEnumeration extends Enumeration<UniqueName> {
}
