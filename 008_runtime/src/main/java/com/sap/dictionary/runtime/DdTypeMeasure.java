/*
 * Describes a measure as a composite of a decimal content and a unit code, and builds CctMeasure
 * containers from these two parts. The constructor registers both components with the base class,
 * checks that the unit component is a code type and hands it the shared unit-symbol map.
 * getContainerValue later joins a parsed amount and a unit container into one measure, and
 * getUnitType resolves a unit through the content type's data provider.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.container.CctMeasure;
import com.sap.dictionary.runtime.container.ICctContainer;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;

public class DdTypeMeasure extends DdTypeUnitBased implements DdConstants, Serializable {

	private static final String UNIT_CODE = "unitCode";

	private static final String SIGNS_MAP_FILE = "format/unitCodeSymbols.properties";
	/**
	 * One map instance, loaded from SIGNS_MAP_FILE, is shared by every measure type and installed
	 * on each unit code type the constructor receives.
	 */
	public static final DdTypeCode.SignsMap SIGNS_MAP = new DdTypeCode.SignsMap(SIGNS_MAP_FILE);

	public DdTypeMeasure(
			String dataElementName,
			ISimpleType contentType, 
			IScalarType supplementaryType, 
			ITextServices textServices, 
			ISimpleValueServices svServices) throws DdException
	{
		super(dataElementName, contentType, "CctMeasure");
		//
		Object[][] typeInfo = 
					new Object[][]{ {contentType , BigDecimal.class,  "content", "decimal", VISIBLE},
		                		    {supplementaryType, CctCode.class,     UNIT_CODE, "Code", VISIBLE}
		               			  };
		// Each row lists a component type, the class of its values, the component name, its type
		// name and its visibility; content comes first and the unit code second.
		constructorPart(dataElementName, "Measure", CctMeasure.class, typeInfo, textServices, svServices);   
		//
		// correctness check
		if ( supplementaryType != null && supplementaryType.getBuiltInTypeEnum() != BuiltInTypeEnum.CCT_CODE ) 
		{
			// This check runs only after constructorPart, so a supplementary type of another
			// built-in kind fails the whole construction here, while a null supplementary type
			// passes.
			throw new DdException(CCTS_TYPE_EXPECTED_WITH_SUPPL_TYPE_SET_NAME,new Object[]{"Code", "Measure"});
		}
		//
		// extension of the set of known signs
		if ( supplementaryType != null && supplementaryType instanceof DdTypeCode ) {
			DdTypeCode type = (DdTypeCode)supplementaryType;
			type.setSignsMap(SIGNS_MAP);
		}
	}

	public Class getAssociatedClass() {
		return CctMeasure.class;
	}

	Object getContainerValue(BigDecimal content, ICctContainer cctCodeContainer) throws ParseException {
		// No container only when both parts are null; content alone, e.g. 12.5 with no unit, still
		// gives CctMeasure(12.5, null).
		if ( content == null && cctCodeContainer == null ) {
			return null;
		}
		if ( cctCodeContainer != null ) {
			// Exact class comparison, so a subclass of CctCode is rejected as well.
			if ( cctCodeContainer.getClass() != CctCode.class ) {
				throw new DdParseException(ExType.PARSE_ERROR, WRONG_CONTAINER_CLASS, new Object[]{CctCode.class.getName()});
			}
		}
		return new CctMeasure(content, (CctCode) cctCodeContainer);
	}
	/**
	 * Fetches the unit of measure type for the given unit from the data provider of the content type.
	 */
	ISimpleType getUnitType(final String unitValue) throws Exception {
		IDataProvider dp = getContentType().getProvider();
		// Without a provider on the content type, the provider of this project instance is used.
		if ( dp == null ) {
			dp = DdThisProjectJavaProvider.INSTANCE;
		}
		//Without a text locale the locale of the content type is used, else the session default.
		ISimpleType cType = getContentType();
		return dp.getUnitOfMeasureType(
			unitValue, 
			cType.getTextLocale() == null ? cType.getLocale() : IDataType.SESSION_LOCALE
		);
	}
}
