package com.sap.dictionary.designtime.generation;

import com.sap.dictionary.designtime.DtSimpleTypeExpanded;
import com.sap.dictionary.tools.generation.dependency.DependencyService;
import com.sap.dictionary.tools.generation.naming.NamingService;
import com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Template that writes the resource bundle entries of a simple type.
 */
public class _SimpleTypesResource extends CompiledTemplateBase 
{
	
	public _SimpleTypesResource()
	{
		this( null );
	}
	
	public _SimpleTypesResource( CompiledTemplateBase parentTemplate )
	{
		super( parentTemplate );
	}
	
	protected void doGenerate( Map rootContext ) throws IOException 
	{
		// The context must hold these keys with the cast types, or the cast throws
		// ClassCastException.
		v_main( (DtSimpleTypeExpanded)rootContext.get( "simpleType" ),
		        (String)rootContext.get( "language" ),
		        (TemplateHelper)rootContext.get( "helper" ),
		        (String)rootContext.get( "encoding" ),
		        (NamingService)rootContext.get( "namingService" ),
		        (DependencyService)rootContext.get( "dependencyService" ));
	}
	
	/** 
	 * Writes the non-empty texts and enumeration values of the simple type for the given language.
	 */
	public void v_main( DtSimpleTypeExpanded _simpleType, String _language, TemplateHelper _helper, 
	                    String _encoding, NamingService _namingService, DependencyService _dependencyService ) throws IOException 
	{
		String _c = null;
		String _value = null;
		String _key = null;
		TreeMap _enumvalues = null;
		initialize();
		// The header line starts with #, so properties readers treat it as a comment.
		_c = "#";
		print( _c );
		print( " Resource bundle for simple type " );print( _simpleType.getName() );
		nl();
		// A label line is written only when its text for the language passes the isNE check
		// against "". The getter is called once for the check and once for the value, so both
		// calls must return the same text. Only the value goes through escapePropertyValue, not
		// the type name in the key.
		if (isNE(_simpleType.getFieldLabelForResource( _language ), ""))
		{
			// If getName throws anything other than IOException, the line starts at ~FieldLabel
			// with no name before it.
			try{print( _simpleType.getName() );}catch (IOException e){throw e;}catch (Exception e){};
			print( "~FieldLabel = " );print( _helper.escapePropertyValue( _simpleType.getFieldLabelForResource( _language ) ) );
			nl();
		}
		if (isNE(_simpleType.getColumnLabelForResource( _language ), ""))
		{
			try{print( _simpleType.getName() );}catch (IOException e){throw e;}catch (Exception e){};
			print( "~ColumnLabel = " );print( _helper.escapePropertyValue( _simpleType.getColumnLabelForResource( _language ) ) );
			nl();
		}
		if (isNE(_simpleType.getQuickInfoForResource( _language ), ""))
		{
			try{print( _simpleType.getName() );}catch (IOException e){throw e;}catch (Exception e){};
			print( "~QuickInfo = " );print( _helper.escapePropertyValue( _simpleType.getQuickInfoForResource( _language ) ) );
			nl();
		}
		if (isNE(_simpleType.getDescriptionForResource( _language ), ""))
		{
			try{print( _simpleType.getName() );}catch (IOException e){throw e;}catch (Exception e){};
			print( "~Description = " );print( _helper.escapePropertyValue( _simpleType.getDescriptionForResource( _language ) ) );
			nl();
		}
		if ( _simpleType.getEnumerationExists() )
		{
			// The result is used with no null check. Because it is a TreeMap, entries come out in
			// sorted key order, which keeps the output the same from run to run.
			_enumvalues = _simpleType.getEnumerationValuesForResource( _language );
			for(Iterator it0 = iterate( _enumvalues.keySet()); it0.hasNext(); )
			{
				_key = (String) it0.next();
				// Keys and values must be Strings or the casts fail. Both are escaped, giving
				// lines of the form Name~Enum~key = value. As for the labels, a value without text
				// in the language gets no line, so that the text of the parent bundle applies.
				_value =(String)_enumvalues.get( _key );
				if (isNE(_value, ""))
				{
					try{print( _simpleType.getName() );}catch (IOException e){throw e;}catch (Exception e){};
					print( "~Enum~");print( _helper.escapePropertyValue( _key ) );print( " = " );print( _helper.escapePropertyValue( _value ) );
					nl();
				}
			};
		}
	}
}
