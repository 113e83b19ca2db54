/*
 * Writes one xsd:simpleType element that describes a dictionary simple type as an XSD restriction
 * of a built-in type. doGenerate casts the simple type, helper and services out of the root
 * context map and calls v_main. v_main first passes the type through helper.setSimpleType. It then
 * writes a facet only when the matching helper switch is on and the type holds a usable value.
 * Enumeration entries need both the type and the helper to allow them.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.dictionary.tools.generation.dependency.DependencyService;
import com.sap.dictionary.tools.generation.naming.NamingService;

import java.io.IOException;

public class SimpleTypeXSD extends com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase
{
  // ########## constructors ##########

  public SimpleTypeXSD()
  {
    this(null);
  }

  public SimpleTypeXSD(com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase parentTemplate)
  {
    super(parentTemplate);
  }

  // ########## overwritten methods ##########

  protected Object doCreateTemplateHelper()
  {
    // Returns a new SimpleTypeXSDHelper on each call; v_main takes every facet switch from a
    // helper of this type.
    return new SimpleTypeXSDHelper();
  }

  protected void doGenerate(java.util.Map rootContext) throws java.io.IOException
  {
    // Context entries are cast unchecked: a missing key gives a null argument, and an entry of the
    // wrong type throws ClassCastException before v_main starts.
    v_main(
      (com.sap.dictionary.designtime.DtSimpleTypeExpanded) rootContext.get("simpleType"),
      (SimpleTypeXSDHelper) rootContext.get("helper"),
      (String) rootContext.get("encoding"),
      (NamingService) rootContext.get("namingService"),
      (DependencyService) rootContext.get("dependencyService")
    );
  }

  // ########## velocity files ##########

  /**
   * Generates the XSD definition of a simple type, including its facets and enumeration values
   */
  public void v_main(com.sap.dictionary.designtime.DtSimpleTypeExpanded simpleType, SimpleTypeXSDHelper helper, String encoding, 
    NamingService namingService, DependencyService dependencyService) throws java.io.IOException 
  {
    //local variables, objects not belonging to the parameter list
    java.util.ArrayList enumValues = null;
    com.sap.dictionary.designtime.DtEnumerationValueExpanded enumValue = null;

    initialize();
    // Every later read uses the object that setSimpleType returns, not the argument.
    simpleType = helper.setSimpleType(simpleType);
    // With a prefix the name is qualified by a dot, e.g. prefix "p" and name "n" give name="p.n";
    // without one only the bare name is written.
    if ( helper.getPrefixExists() ){
      print("<xsd:simpleType name=\"");
         print(simpleType.getPrefix() );
       print(".");
         print(simpleType.getName() );
       print("\">");
         nl();
    }else{
      print("<xsd:simpleType name=\"");
         print(simpleType.getName() );
       print("\">");
         nl();
    }
    print("	");
    // XSD has no timestamp type, so "timestamp" maps to xsd:dateTime. Any other built-in type name
    // is appended to "xsd:" as it is, e.g. "string" gives base="xsd:string".
    if(  isEQ(simpleType.getBuiltInType(), "timestamp")  ){
      print("	    <xsd:restriction base=\"xsd:dateTime\">	");
         nl();
      print("	");
    }else{
      print("	    <xsd:restriction base=\"xsd:");
        // Only IOException escapes. Any other exception from the getter or print is dropped, so
        // the attribute stays empty and generation goes on. Each guarded value below works the
        // same way.
        try{
      print(simpleType.getBuiltInType() );
        }catch(IOException ex){
          throw ex;
        }
        catch(Exception ex){
        }
      print("\">");
         nl();
      print("	");
    }
    print("    ");
    // All length, bound and digit facets sit inside this check; without a schema type the
    // restriction holds at most enumeration entries.
    if ( simpleType.getSchemaTypeExists() ){
      print("    	");
      // A positive length gives xsd:length, while minLength and maxLength below need a length of
      // exactly zero, so the two forms never mix. Length 10 writes only length value="10"; length
      // 0 allows both bounds.
      if ( helper.getLength()   &&  isGT( simpleType.getLength(),0 ) ){
        print("        <xsd:length value=\"");
            try{
        print(simpleType.getLength() );
              }catch(IOException ex){
                throw ex;
              }
              catch(Exception ex){
              }
        print("\"/>");
             nl();
        print("        ");
      }
      print("    	");
      if ( helper.getMinLength() &&  isEQ( simpleType.getLength(),0 ) ){
        print("        <xsd:minLength value=\"");
            try{
        print(simpleType.getMinLength() );
              }catch(IOException ex){
                throw ex;
              }
              catch(Exception ex){
              }
        print("\"/>");
             nl();
        print("        ");
      }
      print("    	");
      if ( helper.getMaxLength() &&  isEQ( simpleType.getLength(),0 ) ){
        print("        <xsd:maxLength value=\"");
            try{
        print(simpleType.getMaxLength() );
              }catch(IOException ex){
                throw ex;
              }
              catch(Exception ex){
              }
        print("\"/>");
             nl();
        print("        ");
      }
      print("    	");
      // An empty string counts as no bound. A present bound goes through helper.convertValue
      // before printing, as do the other inclusive and exclusive bounds and the enumeration
      // values.
      if ( helper.getMinInclusive() &&  isNE( simpleType.getMinInclusive(),"" ) ){
        print("        <xsd:minInclusive value=\"");
            try{
        print(helper.convertValue(simpleType.getMinInclusive()) );
              }catch(IOException ex){
                throw ex;
              }
              catch(Exception ex){
              }
        print("\"/>");
             nl();
        print("        ");
      }
      print("    	");
      if ( helper.getMaxInclusive() &&  isNE( simpleType.getMaxInclusive(),"" ) ){
        print("        <xsd:maxInclusive value=\"");
            try{
        print(helper.convertValue(simpleType.getMaxInclusive()) );
              }catch(IOException ex){
                throw ex;
              }
              catch(Exception ex){
              }
        print("\"/>");
             nl();
        print("        ");
      }
      print("    	");
      if ( helper.getMinExclusive() &&  isNE( simpleType.getMinExclusive(),"" ) ){
        print("        <xsd:minExclusive value=\"");
            try{
        print(helper.convertValue(simpleType.getMinExclusive()) );
              }catch(IOException ex){
                throw ex;
              }
              catch(Exception ex){
              }
        print("\"/>");
             nl();
        print("        ");
      }
      print("    	");
      if ( helper.getMaxExclusive() &&  isNE( simpleType.getMaxExclusive(),"" ) ){
        print("        <xsd:maxExclusive value=\"");
            try{
        print(helper.convertValue(simpleType.getMaxExclusive()) );
              }catch(IOException ex){
                throw ex;
              }
              catch(Exception ex){
              }
        print("\"/>");
             nl();
        print("        ");
      }
      print("    	");
      // A total digit count of zero or less writes no totalDigits facet.
      if ( helper.getTotalDigits() &&  isGT( simpleType.getTotalDigits(),0 ) ){
        print("        <xsd:totalDigits value=\"");
            try{
        print(simpleType.getTotalDigits() );
              }catch(IOException ex){
                throw ex;
              }
              catch(Exception ex){
              }
        print("\"/>");
             nl();
        print("        ");
      }
      print("    	");
      if ( helper.getFractionDigits()   &&  isGT( simpleType.getTotalDigits(),0 ) ){
        print("        <xsd:fractionDigits value=\"");
            try{
        print(simpleType.getFractionDigits() );
              }catch(IOException ex){
                throw ex;
              }
              catch(Exception ex){
              }
        print("\"/>");
             nl();
        print("        ");
      }
      print("   ");
    }
    // The list is fetched even when no enumeration is written; it is walked only when the type
    // reports enumerations and the helper enables them.
    enumValues =  simpleType.getEnumerationValues() ;
    print("   ");
    if ( simpleType.getEnumerationExists() &&  helper.getEnumeration()  ){
      print("    ");
      for ( java.util.Iterator iterator = iterate(enumValues) ; iterator.hasNext() ; ) {
        enumValue = (com.sap.dictionary.designtime.DtEnumerationValueExpanded) iterator.next();
        print("        <xsd:enumeration  value=\"");
            try{
        print(helper.convertValue(enumValue.getValue()) );
              }catch(IOException ex){
                throw ex;
              }
              catch(Exception ex){
              }
        print("\"/>");
             nl();
        print("    ");
      }
      print("   ");
    }
    // Both elements are closed on every path, so skipped facets never leave the XML unbalanced.
    print("   </xsd:restriction> ");
         nl();
    print("</xsd:simpleType>");
         nl();
    print("   ");
         nl();

  }

}
