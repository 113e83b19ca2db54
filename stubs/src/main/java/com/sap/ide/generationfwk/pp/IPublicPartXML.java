/*
 * Stand-in for the generation framework: marks a resolver of the files of public part entities.
 */
package com.sap.ide.generationfwk.pp;

public interface IPublicPartXML {
}
