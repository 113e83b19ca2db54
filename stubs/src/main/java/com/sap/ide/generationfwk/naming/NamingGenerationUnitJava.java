/*
 * Stand-in for the generation framework: the place of a generated Java class; the class name is
 * the given name with its first letter in upper case.
 */
package com.sap.ide.generationfwk.naming;

import java.util.Locale;

public class NamingGenerationUnitJava extends NamingGenerationUnitFile {

  private final String mPackage;
  private final String mClassName;

  public NamingGenerationUnitJava(String baseDir, String packageName, String name) {
    super(baseDir, packageName, className(name), "java", "");
    mPackage = packageName;
    mClassName = className(name);
  }

  private static String className(String name) {
    return name.substring(0, 1).toUpperCase(Locale.ENGLISH) + name.substring(1);
  }

  public String getPackage() {
    return mPackage;
  }

  public String getClassName() {
    return mClassName;
  }
}
