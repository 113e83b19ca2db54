/*
 * Writes an XML document that describes a dictionary structure: header data, author and
 * description, then one column element per column. doGenerate unpacks the context map and calls
 * v_main. For a column that holds an embedded simple type, v_main delegates to the
 * _SimpleTypeSchemaInclude field, passing along the same helper, encoding and services between the
 * embeddedSimpleType tags. Reference field details are added to a column only when the column
 * reports one.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.dictionary.tools.generation.dependency.DependencyService;
import com.sap.dictionary.tools.generation.naming.NamingService;

import java.io.IOException;

public class StructureSchema extends com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase
{
  // ########## constructors ##########

  public StructureSchema()
  {
    this(null);
  }

  public StructureSchema(com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase parentTemplate)
  {
    super(parentTemplate);
  }

  // ########## subresources ##########

  private final _SimpleTypeSchemaInclude simpleTypeSchemaInclude = new _SimpleTypeSchemaInclude(getParentTemplate());

  // ########## overwritten methods ##########

  protected Object doCreateTemplateHelper()
  {
    // A plain TemplateHelper is enough here because v_main only passes the helper on to the
    // include.
    return new TemplateHelper();
  }

  protected void doGenerate(java.util.Map rootContext) throws java.io.IOException
  {
    // Context entries are cast unchecked: a missing key gives a null argument, and an entry of the
    // wrong type throws ClassCastException before any output.
    v_main(
      (com.sap.dictionary.designtime.DtStructureExpanded) rootContext.get("structure"),
      (TemplateHelper) rootContext.get("helper"),
      (String) rootContext.get("encoding"),
      (NamingService) rootContext.get("namingService"),
      (DependencyService) rootContext.get("dependencyService")
    );
  }

  // ########## velocity files ##########

  /**
   * Writes the Dictionary Structure into the XML file, if embedded types are available
   * they are written by the included simple type schema template
   */
  public void v_main(com.sap.dictionary.designtime.DtStructureExpanded structure, TemplateHelper helper, String encoding, 
    NamingService namingService, DependencyService dependencyService) throws java.io.IOException 
  {
    //local variables, objects not belonging to the parameter list
    com.sap.dictionary.designtime.DtSimpleTypeExpanded simpleType = null;
    com.sap.dictionary.designtime.DtStructureColumnExpanded column = null;
    java.util.HashMap columns = null;

    initialize();
    // The encoding attribute is copied from the context as it is, so it has to match the encoding
    // the caller actually writes with.
    print("<?xml version=\"1.0\" encoding=\"");
    print(encoding);
    print("\"?>");
       nl();
    print("<Structure creation-date=\"");
        // Only IOException stops generation. Any other exception while reading or printing the
        // value is swallowed and leaves that element empty. The same guard wraps most values
        // below.
        try{
    print(structure.getCreationDate() );
          }catch(IOException ex){
            throw ex;
          }
          catch(Exception ex){
          }
    print("\">");
       nl();
    print("      <name>");
        try{
    print(	structure.getName() );
          }catch(IOException ex){
            throw ex;
          }
          catch(Exception ex){
          }
    print("</name>");
       nl();
    print("      <backendName>");
        try{
    print(	structure.getBackendName() );
          }catch(IOException ex){
            throw ex;
          }
          catch(Exception ex){
          }
    print("</backendName>");
       nl();
    print("      <properties>");
       nl();
    print("          <author>");
        try{
    print(structure.getAuthor() );
          }catch(IOException ex){
            throw ex;
          }
          catch(Exception ex){
          }
    print("</author>      ");
       nl();
    print("            <description language=\"");
        try{
    print(structure.getLanguage() );
          }catch(IOException ex){
            throw ex;
          }
          catch(Exception ex){
          }
    print("\">");
      try{
    print(structure.getDescription() );
          }catch(IOException ex){
            throw ex;
          }
          catch(Exception ex){
          }
    print("</description>            ");
       nl();
    print("      </properties>");
       nl();
    print("      ");
    // Columns come back as a HashMap and are walked through iterate; the position element written
    // for each column records its place apart from the iteration order.
    columns =  structure.getColumns() ;
    print("     <columns>");
       nl();
    print("     ");
    for ( java.util.Iterator iterator = iterate(columns) ; iterator.hasNext() ; ) {
      column = (com.sap.dictionary.designtime.DtStructureColumnExpanded) iterator.next();
      print("        <column name = \"");
      print(column.getName() );
      print("\">");
         nl();
      print("            <backendName>");
          try{
      print(column.getBackendName() );
            }catch(IOException ex){
              throw ex;
            }
            catch(Exception ex){
            }
      print("</backendName>");
         nl();
      print("            <position>");
      // Position, built-in type and length are printed without the guard, so any exception from
      // these getters aborts generation instead of leaving the element empty.
      print( column.getPosition() );
      print("</position>");
         nl();
      print("            <builtIn-type>");
      print( column.getBuiltInType() );
      print("</builtIn-type>");
         nl();
      print("            <length>");
      print( column.getLength() );
      print("</length>");
         nl();
      print("            <decimals>");
          try{
      print( column.getDecimals() );
            }catch(IOException ex){
              throw ex;
            }
            catch(Exception ex){
            }
      print("</decimals>");
         nl();
         nl();
      print("            <typeName>");
          try{
      print(column.getTypeName() );
            }catch(IOException ex){
              throw ex;
            }
            catch(Exception ex){
            }
      print("</typeName>");
         nl();
      print("            <backendTypeName>");
          try{
      print(column.getBackendTypeName() );
            }catch(IOException ex){
              throw ex;
            }
            catch(Exception ex){
            }
      print("</backendTypeName> ");
         nl();
      print("         ");
         nl();
      print("            ");
      // simpleType is assigned only inside this branch, right before use, and is handed to the
      // include together with the unchanged helper, encoding and services.
      if ( column.getEmbeddedTypeExists() ){
        simpleType =  column.getEmbeddedSimpleType() ;
        print("              <embeddedSimpleType>");
           nl();
        print("                  ");
        simpleTypeSchemaInclude.v_main(
          simpleType,
          helper,
          encoding,
          namingService,
          dependencyService
        );
        print("              </embeddedSimpleType> ");
           nl();
        print("            ");
      }
      print("          ");
         nl();
      print("            ");
      // Reference structure and field names are written only when the column reports a reference
      // field; otherwise no referenceFieldInfo element appears.
      if ( column.getReferenceFieldExists() ){
        print("              <referenceFieldInfo> ");
           nl();
        print("                 <referenceStructureName>");
            try{
        print(column.getReferenceStructureName() );
              }catch(IOException ex){
                throw ex;
              }
              catch(Exception ex){
              }
        print("</referenceStructureName>  ");
           nl();
        print("                 <referenceFieldName>");
            try{
        print(column.getReferenceFieldName() );
              }catch(IOException ex){
                throw ex;
              }
              catch(Exception ex){
              }
        print("</referenceFieldName>      ");
           nl();
        print("              </referenceFieldInfo>");
           nl();
        print("           ");
      }
      print("      </column>");
         nl();
      print("     ");
    }
    print("     </columns>");
       nl();
    print("</Structure>");
       nl();

  }

}
