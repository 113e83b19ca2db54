/*
 * Holds three identification strings as constants and copies them into the fields of one shared
 * instance. toString condenses them into a single label, which main prints.
 */
package com.sap.dictionary.runtime;

import java.io.Serializable;

public class DdRelease implements Serializable {

	public static final String RELEASE = "$Id: //tc/ddic.types/NW731CORE_17_REL/src/_dictionary_runtime/libm/api/com/sap/dictionary/runtime/DdRelease.java#1 $";
	public static final String CHANGE = "$Change: 413036 $";
	public static final String DATETIME = "$DateTime: 2015/06/08 10:50:10 $";

	public static final DdRelease instance = new DdRelease();

	public String release = RELEASE;
	public String change = CHANGE;
	public String datetime = DATETIME;

	private DdRelease() {
	}

	// Builds "(<branch> Change: <number> <date> <time> )" from the constants above
	@Override
	public String toString() {
		int start = RELEASE.indexOf("ddic.types");
		start = start + "ddic.types".length() + 1;
		// Takes the path segment right after "ddic.types/", ending at the next slash.
		String res = RELEASE.substring(RELEASE.indexOf("ddic.types")
				+ "ddic.types".length() + 1);
		res = "(" + res.substring(0, res.indexOf('/'));
		// Strips the enclosing dollar signs from CHANGE, keeping its label. From DATETIME it drops
		// the first ten characters and the closing dollar sign, which leaves only its value.
		res += " "
				+ CHANGE.substring(1, CHANGE.length() - 1)
				+ DATETIME.substring(10, DATETIME.length() - 1) + ")";
		
		return res;
	}


	public static void main(String[] args) {
		System.out.println(instance);
	}
}
