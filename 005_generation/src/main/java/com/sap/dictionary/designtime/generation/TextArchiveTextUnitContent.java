/*
 * Builds the text unit content XML for a text archive. doGenerate takes dcName, vendorName and
 * encoding from the root context map and passes them to v_main. v_main prints, in document order,
 * an XML declaration with the given encoding, a ParentDC block, and an OriginalComponentList
 * holding one OriginalComponent, all through inherited print and nl calls. Both blocks name the
 * same component and vendor.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase;

import java.io.IOException;
import java.util.Map;

/**
 * Template for TextArchiveTextUnitContent.
 * Writes the text unit content XML of a text archive.
 */
public class TextArchiveTextUnitContent extends CompiledTemplateBase 
{

   public TextArchiveTextUnitContent()
   {
      this( null );
   }

   public TextArchiveTextUnitContent( CompiledTemplateBase parentTemplate )
   {
      super( parentTemplate );
   }

   protected void doGenerate( Map rootContext ) throws IOException 
   {
        // Map.get gives null for an absent key. A value of another type under one of these keys
        // makes the String cast throw ClassCastException before anything is printed.
        v_main( (String)rootContext.get( "dcName" ),
              (String)rootContext.get( "vendorName" ),
              (String)rootContext.get( "encoding" ) );
   }

   /*******************************************************************************
	 * Generates the text unit content
	 ******************************************************************************/   
   public void v_main( String _dcName, String _vendorName, String _encoding ) throws IOException 
   {
      initialize();
      print( "<?xml version=\"1.0\" encoding=\"" );
      print( _encoding );
      print( "\" standalone=\"no\"?>" );
      nl();
      nl();
      print( "<textunitcontent version=\"1\">" );
      nl();
      print( "<ParentDC>" );
      nl();
      print( "<Name>" );
      print( _dcName );
      print( "</Name>" );
      nl();
      // The vendor rule is repeated in the original component block. When isNE finds the vendor
      // name unlike the empty string, that name is written. Otherwise the fixed value local is
      // written, so an empty vendor name yields <Vendor>local</Vendor> in both blocks.
      if ( isNE(_vendorName, "") )
      {
      	print( "<Vendor>" );
         print( _vendorName );
         print( "</Vendor>" );
         nl();
      }
      else
      {
      	print( "<Vendor>local</Vendor>" );
         nl();
      }
      print( "</ParentDC>" );
      nl();
      print( "<OriginalComponentList>" );
      nl();
      print( "<OriginalComponent>" );
      nl();
      print( "<Name>" );
      print( _dcName );
      print( "</Name>" );
      nl();
      if ( isNE(_vendorName, "") )
      {
      	print( "<Vendor>" );
         print( _vendorName );
         print( "</Vendor>" );
         nl();
      }
      else
      {
      	print( "<Vendor>local</Vendor>" );
         nl();
      }
      print( "</OriginalComponent>" );
      nl();
      print( "</OriginalComponentList>" );
      nl();
      print( "</textunitcontent>" );
      
   }
}
