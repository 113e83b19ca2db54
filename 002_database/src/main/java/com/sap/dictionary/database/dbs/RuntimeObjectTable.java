package com.sap.dictionary.database.dbs;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;

/**
 * A runtime object table that keeps header and XML in one table: BC_DDDBTABLERT (name,
 * timestamp, whole XML) or BC_DDDBRTX (name, position, XML line). Their definitions ship as
 * <name>.xml beside this class.
 */
public class RuntimeObjectTable extends RuntimeObject {

  public RuntimeObjectTable(DbFactory factory, String tableName) {
    super(factory, definition(tableName), tableName, definition(tableName), tableName);
  }

  private static XmlMap definition(String tableName) {
    InputStream stream = RuntimeObjectTable.class.getResourceAsStream(tableName + ".xml");
    if (stream == null)
      throw new JddRuntimeException(ExType.OTHER, "No definition of runtime table " + tableName);
    try {
      return new XmlExtractor().map(new InputSource(stream));
    } finally {
      try {
        stream.close();
      } catch (IOException e) {
        // the definition has already been read
      }
    }
  }

  /** Creates the table, or adjusts it to its definition. */
  public boolean createIfNecessary() {
    return create();
  }
}
