/*
 * Creates tables from XML metadata in a file or stream, and drops tables by name.
 */
package com.sap.dictionary.database.opentools;

import java.io.File;
import java.io.InputStream;

public interface OpenTools {
  
  public boolean createTable(String name, File metadata);
  public boolean createTable(String name, InputStream metadata);
  public boolean dropTable(String name);
}
