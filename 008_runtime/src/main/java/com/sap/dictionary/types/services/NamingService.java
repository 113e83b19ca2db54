package com.sap.dictionary.types.services;

import java.util.Locale;

/**
 * Maps the names of backend (ABAP dictionary) objects to internal ABAP names and to Java names.
 * Backend names are ABAP names, possibly with a namespace ("/NS/NAME"); the internal ABAP name is
 * the backend name in upper case; the Java name turns the namespace slashes into underscores
 * ("/NS/NAME" gives "NS_NAME"), keeping the dots of a qualified name.
 */
public class NamingService {

  static String abapName(String backendName) {
    return backendName == null ? null : backendName.trim().toUpperCase(Locale.ENGLISH);
  }

  static String javaName(String backendName) {
    // a leading namespace slash (at the start or after a dot) is dropped, the others become "_"
    return backendName == null ? null : backendName.trim().replaceAll("(^|\\.)/", "$1").replace('/', '_');
  }

  /** names of data types (simple types and structures) */
  public static class Type {
    public static String getJavaNameFromBackendName(String backendName) {
      return javaName(backendName);
    }

    public static String getABAPNameFromBackendName(String backendName) {
      return abapName(backendName);
    }

    public static String getBackendNameFromABAPName(String abapName) {
      return abapName;
    }
  }

  /** names of structure fields */
  public static class Field {
    public static String getJavaNameFromBackendName(String backendName) {
      return javaName(backendName);
    }

    public static String getABAPNameFromBackendName(String backendName) {
      return abapName(backendName);
    }

    public static String getBackendNameFromABAPName(String abapName) {
      return abapName;
    }
  }

  /** names of structures */
  public static class Structure {
    public static String getABAPNameFromBackendName(String backendName) {
      return abapName(backendName);
    }
  }
}
