/*
 * Writes one SimpleType XML element for the dictionary simple type stored under simpleType in the
 * root context. doGenerate casts the map entries and hands them to v_main. v_main first prints the
 * definition fields. It then prints up to five optional sections, SchemaType, Hint,
 * ExternalRepresentation, TextObject and EnumerationValues, each gated by an exists flag read from
 * the type. Most field values are wrapped so that an IOException from output still propagates,
 * while any other exception from a getter is dropped. In that case the element is left empty but
 * its tags are still written.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.dictionary.designtime.DtEnumerationValueExpanded;
import com.sap.dictionary.designtime.DtSimpleTypeExpanded;
import com.sap.dictionary.tools.generation.dependency.DependencyService;
import com.sap.dictionary.tools.generation.naming.NamingService;
import com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Template that writes the XML description of a simple type.
 */
public class _SimpleTypeSchemaInclude extends CompiledTemplateBase 
{
   
   public _SimpleTypeSchemaInclude()
   {
      this( null );
   }
   
   public _SimpleTypeSchemaInclude( CompiledTemplateBase parentTemplate )
   {
      super( parentTemplate );
   }
   
   protected void doGenerate( Map rootContext ) throws IOException 
   {
      // Each cast throws ClassCastException if the map holds another type under that key. A
      // missing simpleType entry gives null, which then fails at the first unwrapped getter call
      // in v_main.
      v_main( (DtSimpleTypeExpanded)rootContext.get( "simpleType" ),
              (TemplateHelper)rootContext.get( "helper" ),
              (String)rootContext.get( "encoding" ),
              (NamingService)rootContext.get( "namingService" ),
              (DependencyService)rootContext.get( "dependencyService" ));
   }
   
   /** 
    * Writes the simple type with its optional schema, hint, representation, text and enumeration sections.
    */
   public void v_main( DtSimpleTypeExpanded _simpleType, TemplateHelper _helper, 
                       String _encoding, NamingService _namingService, 
                       DependencyService _dependencyService ) throws IOException 
   {
      // These locals are filled later: _enum from the type's enumeration values, and _key once per
      // loop step.
      ArrayList _enum = null;
      DtEnumerationValueExpanded _key = null;
      initialize();
      print( "<SimpleType>" );
      nl();
      //bereich Definition
      print( "    <typeKind>" );print( _simpleType.getTypeKind() );print( "</typeKind>" );
      nl();
      print( "    <prefix>" );print( _simpleType.getPrefix() );print( "</prefix>" );
      nl();
      print( "    <name>" );print( _simpleType.getName() );print( "</name>" );
      nl();
      // The wrapper pattern used from here on works as follows. The opening tag is already printed
      // and an IOException is rethrown so write failures stop generation. Any other exception from
      // the getter is swallowed, so the closing tag still follows, e.g.
      // <backendName></backendName>.
      print( "    <backendName>" );try{print( _simpleType.getBackendName() );}catch (IOException e){throw e;}catch (Exception e){};print( "</backendName>" );
      nl();
      print( "    <baseTypeName></baseTypeName>" );
      nl();
      print( "    <baseTypeName></baseTypeName>    " );
      nl();
      print( "    <builtInType>" );try{print( _simpleType.getBuiltInType() );}catch (IOException e){throw e;}catch (Exception e){};print( "</builtInType>" );
      nl();
      print( "    " );
      // The section is chosen only by getSchemaTypeExists, not by the facet values. With the flag
      // true and every facet getter throwing, all nine facet elements are still written empty.
      if ( _simpleType.getSchemaTypeExists() )
      {
         //abschnitt SchemaType
         print( "    <SchemaType>" );
         nl();
         print( "        <length>" );try{print( _simpleType.getLength() );}catch (IOException e){throw e;}catch (Exception e){};print( "</length>" );
         nl();
         print( "        <minLength>" );try{print( _simpleType.getMinLength() );}catch (IOException e){throw e;}catch (Exception e){};print( "</minLength>" );
         nl();
         print( "        <maxLength>" );try{print( _simpleType.getMaxLength() );}catch (IOException e){throw e;}catch (Exception e){};print( "</maxLength>" );
         nl();
         print( "        <minInclusive>" );try{print( _simpleType.getMinInclusive() );}catch (IOException e){throw e;}catch (Exception e){};print( "</minInclusive>" );
         nl();
         print( "        <maxInclusive>" );try{print( _simpleType.getMaxInclusive() );}catch (IOException e){throw e;}catch (Exception e){};print( "</maxInclusive>" );
         nl();
         print( "        <minExclusive>" );try{print( _simpleType.getMinExclusive() );}catch (IOException e){throw e;}catch (Exception e){};print( "</minExclusive>" );
         nl();
         print( "        <maxExclusive>" );try{print( _simpleType.getMaxExclusive() );}catch (IOException e){throw e;}catch (Exception e){};print( "</maxExclusive>" );
         nl();
         print( "        <totalDigits>" );try{print( _simpleType.getTotalDigits() );}catch (IOException e){throw e;}catch (Exception e){};print( "</totalDigits>" );
         nl();
         print( "        <fractionDigits>" );try{print( _simpleType.getFractionDigits() );}catch (IOException e){throw e;}catch (Exception e){};print( "</fractionDigits>" );
         nl();
         print( "    </SchemaType>" );
         nl();
         print( "    " );
      }
      
      print( "    " );
      // Hints are gated separately from the schema facets, so either section can appear without
      // the other.
      if ( _simpleType.getHintsExist() )
      {
         //abschnitt Hint
         print( "    <Hint>" );
         nl();
         print( "         <softwareLanguage>" );try{print( _simpleType.getSoftwareLanguage() );}catch (IOException e){throw e;}catch (Exception e){};print( "</softwareLanguage>" );
         nl();
         print( "         <languageDataType>" );try{print( _simpleType.getLanguageDataType() );}catch (IOException e){throw e;}catch (Exception e){};print( "</languageDataType>" );
         nl();
         print( "    </Hint>" );
         nl();
         print( "    " );
      }
      
      // classRepresentation is written for every type and carries the exists flag itself rather
      // than opening a section. This differs from the external representation flag tested just
      // below.
      print( "    <classRepresentation>" );try{print( _simpleType.getClassRepresentationExists() );}catch (IOException e){throw e;}catch (Exception e){};print( "</classRepresentation>" );
      nl();
      print( "    " );
      // The six format-related fields are all written or all skipped together under one flag. A
      // single failing getter empties only its own element.
      if ( _simpleType.getExternalRepresentationExists() )
      {
         //abschnitt Format
         print( "    <ExternalRepresentation>" );
         nl();
         print( "        <format>" );try{print( _simpleType.getFormat() );}catch (IOException e){throw e;}catch (Exception e){};print( "</format>" );
         nl();
      
         print( "        <uppercase>" );try{print( _simpleType.getUppercase() );}catch (IOException e){throw e;}catch (Exception e){};print( "</uppercase>" );
         nl();
         print( "        <readOnly>" );try{print( _simpleType.getReadOnly() );}catch (IOException e){throw e;}catch (Exception e){};print( "</readOnly>" );
         nl();
         print( "        <translateFlag>" );try{print( _simpleType.getTranslateFlag() );}catch (IOException e){throw e;}catch (Exception e){};print( "</translateFlag>" );
         nl();
         print( "        <maxExternalLength>" );try{print( _simpleType.getMaxExternalLength() );}catch (IOException e){throw e;}catch (Exception e){};print( "</maxExternalLength> " );
         nl();
         print( "        <defaultValue>" );try{print( _simpleType.getDefaultValue() );}catch (IOException e){throw e;}catch (Exception e){};print( "</defaultValue>" );
         nl();
         print( "    </ExternalRepresentation>" );
         nl();
         print( "    " );
      }
      
      print( "    " );
      if ( _simpleType.getTextsExist() )
      {
         //abschnitt TextObject
         print( "    <TextObject>" );
         nl();
         // The texts printed here come from getters that take no language. The element content is
         // the getter result passed straight to print.
         print( "        <description>" );try{print( _simpleType.getDescription() );}catch (IOException e){throw e;}catch (Exception e){};print( "</description>" );
         nl();
         print( "        <fieldLabel>" );try{print( _simpleType.getFieldLabel() );}catch (IOException e){throw e;}catch (Exception e){};print( "</fieldLabel>" );
         nl();
         print( "        <columnLabel>" );try{print( _simpleType.getColumnLabel() );}catch (IOException e){throw e;}catch (Exception e){};print( "</columnLabel>" );
         nl();
         print( "        <quickInfo>" );try{print( _simpleType.getQuickInfo() );}catch (IOException e){throw e;}catch (Exception e){};print( "</quickInfo>" );
         nl();
         // docuUrl is always written empty; no getter of the type is consulted for it.
         print( "        <docuUrl></docuUrl>" );
         nl();
         print( "        <locale>" );try{print( _simpleType.getLocale() );}catch (IOException e){throw e;}catch (Exception e){};print( "</locale>" );
         nl();
         print( "    </TextObject>" );
         nl();
         print( "   " );
      }
      
      // The value list is fetched before the flag test, even when getEnumerationExists is false.
      // It is only iterated inside the branch, so the flag alone decides whether any enumeration
      // markup appears.
      _enum = _simpleType.getEnumerationValues();
      print( "   " );
      if ( _simpleType.getEnumerationExists() )
      {
         //bereich EnumerationValue
         print( "    <EnumerationValues>" );
         nl();
         print( "    " );
      // Each item is cast to DtEnumerationValueExpanded outside any wrapper. A list holding
      // another type aborts the template with ClassCastException. If iteration yields no items
      // while the flag is true, only the opening and closing EnumerationValues tags are written.
      for( Iterator it0 = iterate( _enum ); it0.hasNext(); )
      {
         _key= (DtEnumerationValueExpanded) it0.next();
         print( "       <EnumerationValue>" );
         nl();
         // Value and text of each enumeration entry are wrapped one by one. A failing getValue
         // leaves <value></value> but the description of the same entry is still attempted.
         print( "          <value>" );try{print( _key.getValue() );}catch (IOException e){throw e;}catch (Exception e){};print( "</value>" );
         nl();
         print( "          <description>" );try{print( _key.getText() );}catch (IOException e){throw e;}catch (Exception e){};print( "</description>" );
         nl();
         print( "       </EnumerationValue>" );
         nl();
         print( "    " );
      };
         print( "    </EnumerationValues>" );
         nl();
         print( "   " );
      }
      
      // The closing SimpleType tag and the trailing whitespace line are written after every
      // optional section, whichever flags were set.
      print( "</SimpleType>" );
      nl();
      print( "    " );
      nl();
   }
}
