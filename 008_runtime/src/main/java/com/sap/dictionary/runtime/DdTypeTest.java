/*
 * Builds a core component type that pairs a decimal content with a currency code, and assembles
 * the two component values into a CctAmount container.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctAmount;
import com.sap.dictionary.runtime.container.CctCode;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Core component type with a decimal content and a currency code, held in a <code>CctAmount</code>.
 */
public class DdTypeTest extends DdCoreComponentType implements DdConstants, Serializable {

	public DdTypeTest (
		String name,
		ISimpleType 		  content,
		IScalarType			supplementary,
		ITextServices textServices,
		ISimpleValueServices valueServices)  throws DdException {
		
		super(name,content,"CctAmount");

		// Each row gives the component type, its Java class, element name, schema type and
		// visibility; getContainerValue reads values in this row order, so index 0 is the content
		// and index 1 the currency code.
		Object[][] typeInfo = new Object[][] {
			new Object[] {content,  		                BigDecimal.class,	"content",  			 "decimal",    VISIBLE},
			new Object[] {supplementary,					CctCode.class,		"currencyCode",		   	 "Code",		VISIBLE},
		};
		
		constructorPart(name, "Test", CctAmount.class, typeInfo, textServices, valueServices);

	}
	
	
	Object getContainerValue(Object [] values) {
		// Returns null only when both components are null; if just one is set, a container is
		// still built.
		if (values[0] == null && values[1] == null)
		    return null;
		
		return new CctAmount(
			(BigDecimal) values[0],
			(CctCode) values[1]);
	}   
	
}
