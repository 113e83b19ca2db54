package com.sap.dictionary.database.dbs;

import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * How a table (or index) is deployed: its predefined action and the databases it is not created
 * on ("database-exclusive" entries of "database-exclusive-info"), each telling whether an existing
 * object is deleted there.
 */
public class DbDeploymentInfo {

  private final Action predefinedAction;
  private final ArrayList<String> databases = new ArrayList<String>();
  private final ArrayList<Boolean> deleteIfExisting = new ArrayList<Boolean>();
  private final String databaseName;

  public DbDeploymentInfo(XmlMap xmlMap, DbFactory factory) {
    predefinedAction = Action.getInstance(xmlMap.getString("predefined-action"));
    databaseName = factory.getDatabaseName();
    XmlMap info = xmlMap.getXmlMap("database-exclusive-info");
    XmlMap exclusive;
    for (int i = 0; !(exclusive = info.getXmlMap("database-exclusive" + (i == 0 ? "" : "" + i))).isEmpty(); i++) {
      Boolean delete = exclusive.getBooleanObject("delete-if-existing");
      databases.add(exclusive.getString("database").trim());
      deleteIfExisting.add(Boolean.valueOf(delete != null && delete.booleanValue()));
    }
  }

  public Action getPredefinedAction() {
    return predefinedAction;
  }

  /** The factory's database is one the object is not created on. */
  public boolean doNotCreate() {
    return indexOfDatabase() >= 0;
  }

  /** The object is not created on the factory's database and an existing one is deleted there. */
  public boolean deleteIfExisting() {
    int i = indexOfDatabase();
    return i >= 0 && deleteIfExisting.get(i).booleanValue();
  }

  private int indexOfDatabase() {
    for (int i = 0; i < databases.size(); i++) {
      if (databases.get(i).equalsIgnoreCase(databaseName))
        return i;
    }
    return -1;
  }

  public void writeContentToXmlFile(PrintWriter file, String offset0) {
    String offset1 = offset0 + XmlHelper.tabulate();
    if (predefinedAction != null)
      file.println(offset0 + "<predefined-action>" + predefinedAction + "</predefined-action>");
    if (databases.isEmpty())
      return;
    file.println(offset0 + "<database-exclusive-info>");
    for (int i = 0; i < databases.size(); i++)
      file.println(offset1 + "<database-exclusive><database>" + databases.get(i) + "</database><delete-if-existing>"
                   + deleteIfExisting.get(i) + "</delete-if-existing></database-exclusive>");
    file.println(offset0 + "</database-exclusive-info>");
  }
}
