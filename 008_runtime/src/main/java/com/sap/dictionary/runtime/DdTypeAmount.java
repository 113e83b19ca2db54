package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctAmount;
import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.container.ICctContainer;
import com.sap.dictionary.runtime.optiontype.CurrencyPresentationMode;
import com.sap.dictionary.runtime.optiontype.PresentationMode;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * A type representing an amount. It manages an amount and an related code, where the content component of an
 * amount is of numeric type and the code is an unconstrained Code type representing the currency. 
 */
public class DdTypeAmount extends DdTypeUnitBased implements DdConstants, Serializable {
	
	/**
	 * Declaration of the formatting option "currency presentation mode". Supported values are of type CurrencyPresentationMode.
	 * @see com.sap.dictionary.runtime.optiontype.CurrencyPresentationMode
	 */
	public final static IFormattingOptionDefinition FOD_currencyPresentationMode =
		DdFormattingOptionDefinition.getInstance(
			"currencyPresentationMode",
			"CurrencyPresentationMode",
			CurrencyPresentationMode.code,
			DdTypeAmount.class);

	/**
	 * Component name of the currency row in the constructor; componentIsVisible and
	 * convertToComponentTypeOptions recognise the currency component by this name.
	 */
	private static final String CURRENCY_CODE = "currencyCode";

	
	/**
	 * Constructs a new type for representation of an Amount.
	 * @param typeName  technical type name that gives the generated Java type 
	 * its name, used in layout "Compatibility"
	 * @param atype  simple type of the amount content component, typically a numerical type
	 * @param atypeCurr  scalar type of the currency component, typically an unconstrained Code
	 * @param textServices  textual services instance providing all textual features as internalization
	 * @param valueSevices  services for getting default values
	 */
	public DdTypeAmount(
		String typeName,
		ISimpleType atype,
		IScalarType atypeCurr,
		ITextServices textServices, 
		ISimpleValueServices valueSevices) throws DdException { 
		super(typeName, atype, "CctAmount");

		// One row per component: content first, then the currency. Each row holds the type,
		// container class, component name, type name and visibility. The currency row's container
		// class is CctCode, which getContainerValue checks for.
		Object[][] infos =
				{ // content 
					{ atype, BigDecimal.class, "content", "decimal", VISIBLE },
					// components
					{ atypeCurr, CctCode.class, CURRENCY_CODE, "Code", VISIBLE } };

		constructorPart(typeName, "Amount", CctAmount.class, infos, textServices, valueSevices);
		// A null currency type, or one not built on CCT_CODE, makes construction fail. The check
		// runs after constructorPart, so constructorPart has already seen the argument.
		if (atypeCurr==null || atypeCurr.getBuiltInTypeEnum()!=BuiltInTypeEnum.CCT_CODE) {
			throw new DdException(CCTS_TYPE_EXPECTED_WITH_SUPPL_TYPE_SET_NAME, new Object[]{"Code","Amount"});
		}
	}


	/**
	 * Returns the associated container class for this Core Component Type.
	 * @return  the container class to store the Core Component Type
	 * @see com.sap.dictionary.runtime.ITypeContainerMap#getAssociatedClass()
	 */
	public Class getAssociatedClass() {
  		return CctAmount.class; 		
  	}


	/* (non-Javadoc)
	 * @see com.sap.dictionary.runtime.DdTypeGroup#componentIsVisible(com.sap.dictionary.runtime.IComponent, boolean, boolean, java.util.Map)
	 */
	public boolean componentIsVisible(
		IComponent component,
		boolean identifyingFields,
		boolean isLayoutColumn, 
		Map<IFormattingOptionDefinition, Object> options) {
			
		// A null component and a component without a type are never visible.
		if (component == null)
			return false;
		if (component.getType() == null) // for enumeration
			return false;
		// Identifying fields are always visible, whatever the presentation mode.
		if (identifyingFields)
			return true;

		// currency: invisible if presentation mode is none
		if (component.getComponentName().equalsIgnoreCase(CURRENCY_CODE) 
				&& options!=null && options.get(FOD_currencyPresentationMode)==CurrencyPresentationMode.none)
			return false;
	
		return true;
	}

	
	/* (non-Javadoc)
	 * @see com.sap.dictionary.runtime.DdTypeUnitBased#checkOptionsForParseComponent(java.util.Map, java.lang.String)
	 */
	@Override
	void checkOptionsForParseComponent(Map<IFormattingOptionDefinition, Object> thisTypeOptions, String componentName) 
  		throws ParseException {
  			
		// With no options there is no mode to reject.
		if (thisTypeOptions==null)
			return;
		CurrencyPresentationMode cpm = (CurrencyPresentationMode) thisTypeOptions.get(FOD_currencyPresentationMode);
		// Display-only modes show just one of code or description, so input in these modes cannot
		// be parsed. This applies whatever componentName is; any other mode, or none set, passes.
		if (cpm==CurrencyPresentationMode.displayOnlyCode 
		    || cpm==CurrencyPresentationMode.displayOnlyDescription)
			throw new DdParseException(ExType.PARSE_ERROR, FORMATTING_OPTION_NOT_SUPPORTED, new Object[] { cpm.toString() });
	}

	
  	/* (non-Javadoc)
  	 * @see com.sap.dictionary.runtime.DdTypeUnitBased#convertToComponentTypeOptions(
  	 * java.util.Map<com.sap.dictionary.runtime.IFormattingOptionDefinition,java.lang.Object>, java.lang.String)
  	 */
  	@Override
  	Map<IFormattingOptionDefinition, Object> convertToComponentTypeOptions(
		Map<IFormattingOptionDefinition, Object> thisTypeOptions, 
		String componentName) {
		
  		PresentationMode pm = null;
  		// Only the currency component gets options; its name must match exactly here.
  		if (componentName.equals(CURRENCY_CODE) && thisTypeOptions!=null) {
  			// map the currency presentation mode to the code presentation mode
  			CurrencyPresentationMode cpm = (CurrencyPresentationMode) thisTypeOptions.get(FOD_currencyPresentationMode);  			
  			// displayOnlyDescription maps to description, while code and displayOnlyCode both map
  			// to code. Any other mode, including none or unset, leaves pm null.
  			if (cpm==CurrencyPresentationMode.displayOnlyDescription)  
  				pm = PresentationMode.description;
  			else if (cpm==CurrencyPresentationMode.code)
  				pm = PresentationMode.code;
  			else if (cpm==CurrencyPresentationMode.displayOnlyCode)
  				pm = PresentationMode.code;  			
  		}
  		if (pm == null)  return null;  // no options for others	
  		// A fresh map with a single entry, keyed by the Code type's presentation-mode option.
  		Map<IFormattingOptionDefinition, Object> convertedOptions = new HashMap<IFormattingOptionDefinition, Object>();
		convertedOptions.put(DdTypeCode.FOD_presentationMode, pm);
		return convertedOptions;
  	}	
   
	
	/* (non-Javadoc)
	 * @see com.sap.dictionary.runtime.DdTypeUnitBased#getContainerValue(java.math.BigDecimal, com.sap.dictionary.runtime.container.ICctContainer)
	 */
	@Override
	Object getContainerValue(BigDecimal amount, ICctContainer currency) throws ParseException {
		// Null only when both parts are null; an amount without a currency, or a currency without
		// an amount, still yields a CctAmount.
		if (amount==null && currency==null)
			return null;  // complete null	
		// The class must be exactly CctCode; a subclass is rejected as well.
		if (currency != null && currency.getClass()!=CctCode.class) 
			throw new DdParseException(ExType.PARSE_ERROR, WRONG_CONTAINER_CLASS, new Object[]{CctCode.class.getName() });
		return new CctAmount(amount, (CctCode)currency);
	}
	
	
	/* (non-Javadoc)
	 * @see com.sap.dictionary.runtime.DdTypeUnitBased#getUnitType(java.lang.String)
	 */
	@Override
	ISimpleType getUnitType(String layout) throws Exception {
		// A content type without a provider falls back to the provider of this project.
		IDataProvider prov = getContentType().getProvider();  // could be null --> this project
		if (prov == null)
			prov = DdThisProjectJavaProvider.INSTANCE;
		ISimpleType contentType = getContentType();
		// If the content type has no text locale, its own locale is used; otherwise the session
		// locale is used.
		ISimpleType unitType = prov.getCurrencyUnitType(layout,
								contentType.getTextLocale()== null ?
								contentType.getLocale() : IDataType.SESSION_LOCALE);
		return unitType;
	}
	
} // DdTypeAmount
