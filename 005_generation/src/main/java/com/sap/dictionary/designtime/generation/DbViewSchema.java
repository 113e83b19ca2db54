/*
 * Writes one database view as an XML document. It starts with an XML declaration in the given
 * encoding. A Dbview element then holds the creation date, name, author, description, deployment
 * status, updatability, grouping and create statement, followed by a list of base table names and
 * a list of columns with their type details. doGenerate reads the inputs from the root context map
 * and passes them to v_main, which prints everything in a fixed order through print and nl.
 * Guarded getters rethrow IOException but drop any other exception, so a failing value leaves its
 * element empty while the rest is still written.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.dictionary.designtime.DtColumnExpanded;
import com.sap.dictionary.designtime.DtDbViewExpanded;
import com.sap.dictionary.tools.generation.dependency.DependencyService;
import com.sap.dictionary.tools.generation.naming.NamingService;
import com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DbViewSchema extends CompiledTemplateBase
{
  public DbViewSchema()
  { this(null); }

  public DbViewSchema(CompiledTemplateBase parentTemplate)
  { super(parentTemplate); }

  protected Object doCreateTemplateHelper()
  { return new TemplateHelper(); }

  /**
   * Each argument is looked up by key and cast. A missing key gives null, and an entry of the
   * wrong type fails with ClassCastException before any output.
   */
  protected void doGenerate(Map rootContext) throws IOException
  {
     v_main((DtDbViewExpanded)rootContext.get("dbview"), (TemplateHelper)rootContext.get("helper"), (String)rootContext.get("encoding"), (NamingService)rootContext.get("namingService"), (DependencyService)rootContext.get("dependencyService"));
  }

  public void v_main(DtDbViewExpanded dbView, TemplateHelper helper, String encoding, NamingService namingService, DependencyService dependencyService) throws IOException
  {
    ArrayList baseTableNames = null;
    String baseTableName = null;
    DtColumnExpanded column = null;
    HashMap columns = null;
    initialize();
    print("<?xml version=\"1.0\" encoding=\"");
    print(encoding);
    print("\"?>");
    nl();
    print("<Dbview creation-date=\"");
    // This pattern recurs throughout: an IOException from writing is passed on, but anything else
    // thrown by the getter or by print is caught and ignored. The attribute's value is then
    // skipped and the closing quote is still printed.
    try {print(dbView.getCreationDate());} catch (IOException e) {throw e;}  catch (Exception e) {} 
    print("\">");
    nl();
    print("      <name>");
    try {print(dbView.getName());} catch (IOException e) {throw e;}  catch (Exception e) {} 
    print("</name>");
    nl();
    print("      <properties>");
    nl();
    print("          <author>");
    try {print(dbView.getAuthor());} catch (IOException e) {throw e;}  catch (Exception e) {} 
    print("</author>      ");
    nl();
    print("            <description language=\"");
    try {print(dbView.getLanguage());} catch (IOException e) {throw e;}  catch (Exception e) {} 
    print("\">");
    try {print(dbView.getDescription());} catch (IOException e) {throw e;}  catch (Exception e) {} 
    print("</description>            ");
    nl();
    print("      </properties>");
    nl();
    print("      <deployment-status>");
    try {print(dbView.getDeploymentStatus());} catch (IOException e) {throw e;}  catch (Exception e) {} 
    print("</deployment-status>");
    nl();
    print("      <is-Updatable>");
    try {print(dbView.getIsUpdatable());} catch (IOException e) {throw e;}  catch (Exception e) {} 
    print("</is-Updatable>");
    nl();
    print("      <is-Grouped>");
    try {print(dbView.getIsGrouped());} catch (IOException e) {throw e;}  catch (Exception e) {} 
    print("</is-Grouped>");
    nl();
    print("      <create-statement>");
    try {print(dbView.getCreateStatement());} catch (IOException e) {throw e;}  catch (Exception e) {} 
    print("</create-statement>");
    nl();
    print("      ");
    nl();
    print("      ");
    // The base table names are fetched once and walked in order, each wrapped in its own
    // base-table-name element on an indented line. An empty list still produces an empty
    // base-table-names element.
    baseTableNames = dbView.getBaseTableNames();
    print("      <base-table-names>");
    nl();
    print("      ");
    for (Iterator nameIterator = iterate(baseTableNames); nameIterator.hasNext();) 
    {
      baseTableName = (String)nameIterator.next();
      print("       <base-table-name>");
      nl();
      print("          ");
      print(baseTableName);
      nl();
      print("       </base-table-name>");
      nl();
      print("      ");
    }
    print("      </base-table-names>");
    nl();
    nl();
    print("      ");
    // Each element that iterate yields from this map is cast to DtColumnExpanded, so anything else
    // there fails with ClassCastException. Column order follows the order iterate yields, and
    // every column carries its own position element.
    columns = dbView.getColumns();
    print("     <columns>");
    nl();
    print("     ");
    for (Iterator columnIterator = iterate(columns); columnIterator.hasNext();) 
    {
      column = (DtColumnExpanded)columnIterator.next();
      print("        <column name = \"");
      // Name, position, built-in type, Java SQL type name and length are printed without a guard,
      // so an exception from any of them leaves v_main and stops the document part way. Backend
      // name, decimals and type name are guarded and may come out empty instead.
      print(column.getName());
      print("\">");
      nl();
      print("            <backendName>");
      try {print(column.getBackendName());} catch (IOException e) {throw e;}  catch (Exception e) {} 
      print("</backendName>");
      nl();
      print("            <position>");
      print(column.getPosition());
      print("</position>");
      nl();
      print("            <builtIn-type>");
      print(column.getBuiltInType());
      print("</builtIn-type>");
      nl();
      print("            <java-sql-type>");
      print(column.getJavaSqlTypeName());
      print("</java-sql-type>");
      nl();
      print("            <length>");
      print(column.getLength());
      print("</length>");
      nl();
      print("            <decimals>");
      try {print(column.getDecimals());} catch (IOException e) {throw e;}  catch (Exception e) {} 
      print("</decimals>");
      nl();
      print("            <typeName>");
      try {print(column.getTypeName());} catch (IOException e) {throw e;}  catch (Exception e) {} 
      print("</typeName>");
      nl();
      print("      </column>");
      nl();
      print("     ");
    }
    print("     </columns>");
    nl();
    print("</Dbview>");
    nl();
  }

}
