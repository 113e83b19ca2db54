/*
 * Resolves data type names for the dictionary runtime, placing built-in construction of predefined
 * types in front of the generic lookup of the superclass. A request first consults the cache for
 * its locale. On a miss, the package part of the name decides whether to build a core component
 * type, a predefined simple type, or hand the name to the superclass. Core component types are
 * assembled from content and supplementary component types, which are fetched back through
 * getDataType under the component package. That package matches none of the handled prefixes, so
 * on a cache miss those lookups reach the superclass. Every type built here is put into the cache
 * before it is returned.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.runtime.container.CctAmount;
import com.sap.dictionary.runtime.container.CctAttachment;
import com.sap.dictionary.runtime.container.CctBinaryObject;
import com.sap.dictionary.runtime.container.CctCode;
import com.sap.dictionary.runtime.container.CctDate;
import com.sap.dictionary.runtime.container.CctDateTime;
import com.sap.dictionary.runtime.container.CctDescription;
import com.sap.dictionary.runtime.container.CctDuration;
import com.sap.dictionary.runtime.container.CctGraphic;
import com.sap.dictionary.runtime.container.CctIdentifier;
import com.sap.dictionary.runtime.container.CctIndicator;
import com.sap.dictionary.runtime.container.CctMeasure;
import com.sap.dictionary.runtime.container.CctName;
import com.sap.dictionary.runtime.container.CctNote;
import com.sap.dictionary.runtime.container.CctNumeric;
import com.sap.dictionary.runtime.container.CctPercent;
import com.sap.dictionary.runtime.container.CctPicture;
import com.sap.dictionary.runtime.container.CctQuantity;
import com.sap.dictionary.runtime.container.CctRatio;
import com.sap.dictionary.runtime.container.CctSound;
import com.sap.dictionary.runtime.container.CctText;
import com.sap.dictionary.runtime.container.CctTime;
import com.sap.dictionary.runtime.container.CctURI;
import com.sap.dictionary.runtime.container.CctValue;
import com.sap.dictionary.runtime.container.CctVideo;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Singleton provider: the constructor is private and INSTANCE is the only instance this class
 * creates.
 */
public class DdThisProjectJavaProvider extends DdJavaProvider {

    /** 
     * Classloader for all classes belonging to this Dictionary project.
     */
    public static final ClassLoader THIS_PROJECT_CLOADER = DdJavaProvider.class.getClassLoader();
	/**
	 * Must stay below THIS_PROJECT_CLOADER: static fields initialize in textual order, and the
	 * constructor passes that loader to the superclass, so declaring INSTANCE first would hand
	 * null to super.
	 */
	public static final DdThisProjectJavaProvider INSTANCE = new DdThisProjectJavaProvider();
    
	/**
	 * Package names compared against the package part of a requested name in getDataType; a match
	 * with BASIC_PREFIX or OBJECTTYPE_PREFIX selects the predefined simple type table.
	 */
	private static final String  BASIC_PREFIX = "com.sap.dictionary";
    /**
     * Also written as the prefix of a built simple type whose name ends with "Object";
     * BASIC_PREFIX is written for every other simple type.
     */
    private static final String  OBJECTTYPE_PREFIX = "com.sap.dictionary.predefined.objecttypes";
    /**
     * A requested package equal to this tries core component types first, then simple types.
     */
    private static final String  CCTS_PREFIX = "com.sap.dictionary.ccts";
	private static final String  CCTS_COMP_PREFIX = "com.sap.dictionary.ccts.component";

	/**
	 * Dotted forms used to build qualified names: the first names the core component types created
	 * here, the second names the content and supplementary component types looked up through
	 * getDataType.
	 */
	private static final String  CCTS_PREFIX_DOT = "com.sap.dictionary.ccts.";
	private static final String  CCTS_COMP_PREFIX_DOT = "com.sap.dictionary.ccts.component.";
	 

    
	/** 
	 * This constructor is just here to make the INSTANCE
	 * variable. For the moment with not much more to do.
	 * Java "static" makes sure to instantiate the first
	 * using this class before anyone else would use it.
	 */
	private DdThisProjectJavaProvider() {
		super(THIS_PROJECT_CLOADER);
	}

    /* @see com.sap.dictionary.runtime.DdJavaProvider#getDataType(java.lang.String, java.util.Locale) */
    @Override
    public IDataType getDataType(String className, Locale locale) throws DdException {
        // see if this class has already been loaded,
        // and if so get the already constructed DdxDataType:
    	IDataType result = getFromCache(className, locale);
        // A cache hit skips all construction below, including the recursive component lookups that
        // a core component type would otherwise trigger.
        if ( result != null )
            return result;
 
        // otherwise, see if this must be a predefined type:
		String prefix = StringUtil.getPackageName(className);
		// Example: a requested name of CCTS_PREFIX + ".Amount" splits into prefix CCTS_PREFIX and
		// unqualified name "Amount", which the next branch builds as a core component type.
		String unqualifiedClassName = StringUtil.getUnqualifiedClassName(className);

		// Simple types contained in a predefined components can be accessed as if they are defined directly within the basis package.
		if ( CCTS_PREFIX.equals(prefix) ) {
			// Returns null for any name it does not handle, which lets the same unqualified name
			// be tried as a simple type below.
			result = makePredefinedCctsType(unqualifiedClassName, locale);
			if (result != null) {
				// Only successfully built types are cached; a DdException from a component lookup
				// propagates out of this method and nothing is stored.
				putIntoCache(locale, result);
				return result;
			}
		}
		
		// For the CCTS package this is reached only after the core component builder returned
		// null, so a name there that is neither kind of predefined type ends at the superclass.
		if ( BASIC_PREFIX.equals(prefix) || OBJECTTYPE_PREFIX.equals(prefix) || (CCTS_PREFIX.equals(prefix) && result == null) ) {
			// Looks the unqualified name up in the predefined simple type table; the requested
			// package only chooses this branch and does not decide the prefix recorded in the
			// built type.
			result = makePredefinedSimpleType (unqualifiedClassName, locale);
			if (result != null) {
				putIntoCache(locale, result);
				return result;
			}
		}

        // All other packages, and names neither builder recognises, go to the generic lookup of
        // the superclass, which also serves the component types requested by
        // makePredefinedCctsType.
        return super.getDataType(className, locale);
    }

	/**
	 * Builds a predefined simple type from the first row of DdSimpleType.CONST whose first column
	 * equals typeName, or returns null if no row matches; each row is read as name, built-in type
	 * name, attribute class and type class.
	 */
	private ISimpleType makePredefinedSimpleType(String typeName, Locale locale)
			throws DdException {

		Object[] line = null;
		String elName = null;
		String builtInType = null;
		Class attrClass = null;
		Class typeClass = null;
		XmlMap smap = null;
		XmlMap map = null;
		// Linear scan; matching is exact and case-sensitive through String.equals, and the first
		// matching row wins.
		for (int i = 0; i < DdSimpleType.CONST.length; i++) { // see if we can make a new predefined simple type from one of the predefined definitions
			line = DdSimpleType.CONST[i];
			elName = (String) line[0];
			if (elName.equals(typeName)) { // found it! Construct the DdSimpleType
			    // Column 1 keys DdSimpleType.CONSTRUCTORS and column 2 selects the constructor
			    // inside that entry.
			    builtInType = (String) line[1];
				attrClass = (Class) line[2];
				typeClass = (Class) line[3];

		        // Describes the type as a SimpleType element carrying name, prefix and
		        // builtInType, the form DdSimpleType.makeNew receives as its map argument.
		        smap = new XmlMap();
		        smap.put("name", elName);
                // Example: a row named "anyObject" is recorded under OBJECTTYPE_PREFIX and a row
                // named "any" under BASIC_PREFIX, whichever of the handled packages was requested.
                if ( elName.endsWith("Object") )
                	smap.put("prefix", OBJECTTYPE_PREFIX);
                else
                	smap.put("prefix", BASIC_PREFIX);
		        smap.put("builtInType", builtInType);
		        
		        map = new XmlMap();
		        map.put ("SimpleType", smap);
		        
		  	    // Holds, per built-in type, a map from attribute class to constructor; a built-in
		  	    // type with no entry yields null here, and the get calls below then throw a
		  	    // NullPointerException.
		  	    HashMap classConstructors = (HashMap) DdSimpleType.CONSTRUCTORS.get(builtInType);

				// Rows naming their own built-in type, and the row named "string", use the
				// constructor stored under the null key; every other row uses the constructor
				// registered for its attribute class. Example: a row ("x", "x", ...) takes the
				// null-key constructor, while ("y", "x", ...) takes the one for its column 2
				// class.
				if ( builtInType.equals(elName) || elName.equals("string") )
		            return DdSimpleType.makeNew((Constructor) classConstructors.get(null), null, locale, map);
			  	else
			        return DdSimpleType.makeNew((Constructor) classConstructors.get(attrClass), null, locale, map);
			}
		}
		
		// No row matched; getDataType then falls through to the superclass lookup.
		return null; 
	}

	/**
	 * Builds one core component type by name. Each branch fetches its content type and
	 * supplementary types from the component package through getDataType, wraps code-valued
	 * supplements in their own CctCode types, and passes the attribute map to DdCCTSFactory
	 * together with the Cct container class for values.
	 */
	private ICoreComponentType makePredefinedCctsType(String unqualifiedClassName, Locale locale) throws DdException {
	
		// Key of the primary value in every attribute map, both in the outer type and in each
		// nested code type.
		final String CONTENT = "content";

		IDataType content = null;
		IDataType suppl = null;
		ICoreComponentType cctsCode = null;
		ICoreComponentType markupLanguageCode = null;
		ICoreComponentType ccts = null;

		// scalarTypes maps attribute names of the type being built to their types; supplCodeMap
		// holds the single CONTENT entry of whichever nested code type is being made.
		Map scalarTypes = new HashMap();
		Map supplCodeMap = new HashMap();
		
		
		//BasicCoreComponentType:
		
		String pref = CCTS_PREFIX_DOT;
		String prefc = CCTS_COMP_PREFIX_DOT;

		// Amount
		if ( "Amount".equals(unqualifiedClassName) ) {
			// Recursive call: this name's package equals CCTS_COMP_PREFIX, which getDataType does
			// not build itself, so it resolves through the cache or the superclass.
			content = getDataType(prefc + "AmountContent", locale);
			suppl = getDataType(prefc + "CurrencyCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			// The currency supplement is a nested code type whose only attribute is its content;
			// it is built before the outer Amount type that refers to it.
			cctsCode = DdCCTSFactory.makeCCTSType(pref + "CurrencyCode", CctCode.class, supplCodeMap, null, null);
			scalarTypes.put(CONTENT, content);
			scalarTypes.put("currencyCode", cctsCode);
			return DdCCTSFactory.makeCCTSType(pref + "Amount", CctAmount.class, scalarTypes, null, null);
		}			
	
		// Attachment
		if ( "Attachment".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "AttachmentContent", locale);
			scalarTypes.put(CONTENT, content);
			suppl = getDataType(prefc + "Id", locale);
			scalarTypes.put("id", suppl);
			suppl = getDataType(prefc + "Filename", locale);
			scalarTypes.put("fileName", suppl);
			// CCTS_PREFIX plus ".Attachment" is the same string as pref + "Attachment".
			return DdCCTSFactory.makeCCTSType(CCTS_PREFIX + ".Attachment", CctAttachment.class, scalarTypes, null, null);
		}

		// For the next types:
		// - Build mimeCode and charsetCode
		if ( "BinaryObject".equals(unqualifiedClassName) || 
			 "Picture".equals(unqualifiedClassName) || 
			 "Sound".equals(unqualifiedClassName) || 
			 "Graphic".equals(unqualifiedClassName) ||
			 "Video".equals(unqualifiedClassName) 
		) {
			// Shared set-up for the five binary-like types. It builds the mime and character set
			// code types and fetches the format, file name and URI supplements; control then
			// continues to the matching branch below, which supplies the content and returns.
			suppl = getDataType(prefc + "MimeCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			ICoreComponentType cctsMimeCode = DdCCTSFactory.makeCCTSType(pref + "MimeCode", CctCode.class, supplCodeMap, null, null);
			suppl = getDataType(prefc + "CharSetCodeContent", locale);
			// Overwrites the CONTENT entry from the mime code step, so the same map now describes
			// the character set code.
			supplCodeMap.put(CONTENT, suppl);
			ICoreComponentType cctsCharSetCode = DdCCTSFactory.makeCCTSType(pref + "CharSetCode", CctCode.class, supplCodeMap, null, null);
			// content is still null at this point; the type-specific branch below puts its own
			// content type under the same key before building.
			scalarTypes.put(CONTENT, content);
			scalarTypes.put("mimeCode", cctsMimeCode);
			scalarTypes.put("characterSetCode", cctsCharSetCode);
			suppl = getDataType(prefc + "Format", locale);
			scalarTypes.put("format", suppl);
			suppl = getDataType(prefc + "Filename", locale);
			scalarTypes.put("fileName", suppl);
			suppl = getDataType(prefc + "URI", locale);
			scalarTypes.put("uri", suppl);
		}
	
		// BinaryObject
		if ( "BinaryObject".equals(unqualifiedClassName) ) {
			// Only the CONTENT entry changes here; the supplements put in the shared block above
			// stay in the map.
			content = getDataType(prefc + "BinaryObjectContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "BinaryObject", CctBinaryObject.class, scalarTypes, null, null);
		}
	
		// Picture
		if ( "Picture".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "PictureContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "Picture", CctPicture.class, scalarTypes, null, null);
		}
	
		// Sound
		if ( "Sound".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "SoundContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "Sound", CctSound.class, scalarTypes, null, null);
		}

		// Graphic
		if ( "Graphic".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "GraphicContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "Graphic", CctGraphic.class, scalarTypes, null, null);
		}

		// Video
		if ( "Video".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "VideoContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "Video", CctVideo.class, scalarTypes, null, null);
		}

		// Quantity	
		if ( "Quantity".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "QuantityContent", locale);
			suppl = getDataType(prefc + "UnitCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			// The unit supplement is built under the name QuantityCode here, while Measure builds
			// its own unit code as MeasureCode from the same UnitCodeContent type.
			cctsCode = DdCCTSFactory.makeCCTSType(pref + "QuantityCode", CctCode.class, supplCodeMap, null, null);
			scalarTypes.put(CONTENT, content);
			scalarTypes.put("unitCode", cctsCode);
			return DdCCTSFactory.makeCCTSType(pref + "Quantity", CctQuantity.class, scalarTypes, null, null);
		}
	
		// Date
		if ( "Date".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "DateContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "Date", CctDate.class, scalarTypes, null, null);
		}
	
		// Time
		if ( "Time".equals(unqualifiedClassName) ) {
			scalarTypes = new HashMap();
			content = getDataType(prefc + "TimeContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "Time", CctTime.class, scalarTypes, null, null);
		}
	
		// Code
		if ( "Code".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "CodeContent", locale);
			scalarTypes.put(CONTENT, content);
			// Four list identification supplements, each fetched from the component package under
			// its own name and stored as a plain type.
			suppl = getDataType(prefc + "ListID", locale);
			scalarTypes.put("listID", suppl);
			suppl = getDataType(prefc + "ListVersionID", locale);
			scalarTypes.put("listVersionID", suppl);
			suppl = getDataType(prefc + "ListAgencyID", locale);
			scalarTypes.put("listAgencyID", suppl);
			suppl = getDataType(prefc + "ListAgencySchemeID", locale);
			scalarTypes.put("listAgencySchemeID", suppl);
			// Only the agency of the agency scheme is wrapped as a nested code type, built from
			// AgencyIdentificationCodeContent.
			suppl = getDataType(prefc + "AgencyIdentificationCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			cctsCode = DdCCTSFactory.makeCCTSType(pref + "AgencyIdentificationCode", CctCode.class, supplCodeMap, null, null);
			scalarTypes.put("listAgencySchemeAgencyID", cctsCode);
			// The Code type itself uses CctCode, the same container class as the nested code
			// types, but carries the full set of list attributes.
			return DdCCTSFactory.makeCCTSType(pref + "Code", CctCode.class, scalarTypes, null, null);
		}

		// DateTime
		if ( "DateTime".equals(unqualifiedClassName) ) {
			// Plain DateTime uses the normalized local content type, the same one
			// DateTimeLocalNormalized uses, together with a time zone code and a daylight saving
			// indicator.
			content = getDataType(prefc + "DateTimeLocalNormalizedContent", locale);
			suppl = getDataType(prefc + "TimeZoneCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			// Time zone codes are built directly as DdTypeTimeZoneCode rather than through the
			// factory; the cast requires the fetched TimeZoneCodeContent to be an ISimpleType,
			// otherwise a ClassCastException ends the build.
			cctsCode = new DdTypeTimeZoneCode(
					pref + "TimeZoneCode", 
					(ISimpleType) suppl, null, null, null, null, null, null, null);
			// suppl is reused: from here it holds the indicator type, while the time zone type
			// stays in cctsCode.
			suppl = getDataType(prefc + "DaylightSavingTimeIndicator", locale);
			scalarTypes = new HashMap();
			scalarTypes.put(CONTENT, content);
			scalarTypes.put("timeZoneCode", cctsCode);
			scalarTypes.put("daylightSavingTimeIndicator", suppl);
			return DdCCTSFactory.makeCCTSType(pref + "DateTime", CctDateTime.class, scalarTypes, null, null);
		}

		// DateTimeGlobal
		if ( "DateTimeGlobal".equals(unqualifiedClassName) ) {
			// The global variant carries no time zone code, only content and the daylight saving
			// indicator; DateTimeIndependent below has the same shape.
			content = getDataType(prefc + "DateTimeGlobalContent", locale);
			suppl = getDataType(prefc + "DaylightSavingTimeIndicator", locale);
			scalarTypes.put(CONTENT, content);
			scalarTypes.put("daylightSavingTimeIndicator", suppl);
			return DdCCTSFactory.makeCCTSType(pref + "DateTimeGlobal", CctDateTime.class, scalarTypes, null, null);
		}	
	
		// DateTimeIndependent
		if ( "DateTimeIndependent".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "DateTimeIndependentContent", locale);
			suppl = getDataType(prefc + "DaylightSavingTimeIndicator", locale);
			scalarTypes.put(CONTENT, content);
			scalarTypes.put("daylightSavingTimeIndicator", suppl);
			return DdCCTSFactory.makeCCTSType(pref + "DateTimeIndependent", CctDateTime.class, scalarTypes, null, null);
		}	

		// DateTimeLocal
		if ( "DateTimeLocal".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "DateTimeLocalContent", locale);
			suppl = getDataType(prefc + "TimeZoneCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			cctsCode = new DdTypeTimeZoneCode(
					pref + "TimeZoneCode", 
					(ISimpleType) suppl, null, null, null, null, null, null, null);
			suppl = getDataType(prefc + "DaylightSavingTimeIndicator", locale);
			scalarTypes.put(CONTENT, content);
			scalarTypes.put("timeZoneCode", cctsCode);
			scalarTypes.put("daylightSavingTimeIndicator", suppl);
			return DdCCTSFactory.makeCCTSType(pref + "DateTimeLocal", CctDateTime.class, scalarTypes, null, null);
		}	

		// DateTimeLocalWithJdkTimeZone
		if ( "DateTimeLocalWithJdkTimeZone".equals(unqualifiedClassName) ) {
			// Differs from DateTimeLocal only in the time zone code, which is built from
			// JdkTimeZoneCodeContent under the name JdkTimeZoneCode.
			content = getDataType(prefc + "DateTimeLocalContent", locale);
			suppl = getDataType(prefc + "JdkTimeZoneCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			cctsCode = new DdTypeTimeZoneCode(
					pref + "JdkTimeZoneCode", 
					(ISimpleType) suppl, null, null, null, null, null, null, null);
			suppl = getDataType(prefc + "DaylightSavingTimeIndicator", locale);
			scalarTypes.put(CONTENT, content);
			scalarTypes.put("timeZoneCode", cctsCode);
			scalarTypes.put("daylightSavingTimeIndicator", suppl);
			return DdCCTSFactory.makeCCTSType(pref + "DateTimeLocalWithJdkTimeZone", CctDateTime.class, scalarTypes, null, null);
		}

		// DateTimeLocalOffset
		if ( "DateTimeLocalOffset".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "DateTimeLocalOffsetContent", locale);
			suppl = getDataType(prefc + "TimeZoneCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			cctsCode = new DdTypeTimeZoneCode(
					pref + "TimeZoneCode", 
					(ISimpleType) suppl, null, null, null, null, null, null, null);
			suppl = getDataType(prefc + "DaylightSavingTimeIndicator", locale);
			scalarTypes.put(CONTENT, content);
			scalarTypes.put("timeZoneCode", cctsCode);
			scalarTypes.put("daylightSavingTimeIndicator", suppl);
			return DdCCTSFactory.makeCCTSType(pref + "DateTimeLocalOffset", CctDateTime.class, scalarTypes, null, null);
		}

		// DateTimeLocalNormalized
		if ( "DateTimeLocalNormalized".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "DateTimeLocalNormalizedContent", locale);
			suppl = getDataType(prefc + "TimeZoneCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			cctsCode = new DdTypeTimeZoneCode(
					pref + "TimeZoneCode", 
					(ISimpleType) suppl, null, null, null, null, null, null, null);
			suppl = getDataType(prefc + "DaylightSavingTimeIndicator", locale);
			scalarTypes.put(CONTENT, content);
			scalarTypes.put("timeZoneCode", cctsCode);
			scalarTypes.put("daylightSavingTimeIndicator", suppl);
			return DdCCTSFactory.makeCCTSType(pref + "DateTimeLocalNormalized", CctDateTime.class, scalarTypes, null, null);
		}	

		// DateTimeLocalNormalizedWithJdkTimeZone
		if ( "DateTimeLocalNormalizedWithJdkTimeZone".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "DateTimeLocalNormalizedContent", locale);
			suppl = getDataType(prefc + "JdkTimeZoneCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			cctsCode = new DdTypeTimeZoneCode(
					pref + "JdkTimeZoneCode", 
					(ISimpleType) suppl, null, null, null, null, null, null, null);
			suppl = getDataType(prefc + "DaylightSavingTimeIndicator", locale);
			scalarTypes.put(CONTENT, content);
			scalarTypes.put("timeZoneCode", cctsCode);
			scalarTypes.put("daylightSavingTimeIndicator", suppl);
			return DdCCTSFactory.makeCCTSType(pref + "DateTimeLocalNormalizedWithJdkTimeZone", CctDateTime.class, scalarTypes, null, null);
		}

		// Description	
		if ( "Description".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "DescriptionContent", locale);
			suppl = getDataType(prefc + "LanguageCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			// languageCode and markupLanguageCode are two nested code types built one after the
			// other from the same map, whose CONTENT entry is replaced in between.
			cctsCode = DdCCTSFactory.makeCCTSType(pref + "LanguageCode", CctCode.class, supplCodeMap, null, null);
			suppl = getDataType(prefc + "MarkupLanguageCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			markupLanguageCode = DdCCTSFactory.makeCCTSType(pref + "MarkupLanguageCode", CctCode.class, supplCodeMap, null, null);
			scalarTypes.put(CONTENT, content);
			scalarTypes.put("languageCode", cctsCode);
			scalarTypes.put("markupLanguageCode", markupLanguageCode);
			return DdCCTSFactory.makeCCTSType(pref + "Description", CctDescription.class, scalarTypes, null, null);
		}	
	
		// Duration
		if ( "Duration".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "DurationContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "Duration", CctDuration.class, scalarTypes, null, null);
		}
		
		// DurationHoursMinutes
		if ( "DurationHoursMinutes".equals(unqualifiedClassName) ) {
			// All duration variants share CctDuration as their container class and differ only in
			// content type and type name.
			content = getDataType(prefc + "DurationHoursMinutesContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "DurationHoursMinutes", CctDuration.class, scalarTypes, null, null);
		}
		
		// DurationHoursMinutesSeconds
		if ( "DurationHoursMinutesSeconds".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "DurationHoursMinutesSecondsContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "DurationHoursMinutesSeconds", CctDuration.class, scalarTypes, null, null);
		}
		
		// DurationYears
		if ( "DurationYears".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "DurationYearsContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "DurationYears", CctDuration.class, scalarTypes, null, null);
		}
		
		// DurationMonths
		if ( "DurationMonths".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "DurationMonthsContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "DurationMonths", CctDuration.class, scalarTypes, null, null);
		}
		
		// DurationDays
		if ( "DurationDays".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "DurationDaysContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "DurationDays", CctDuration.class, scalarTypes, null, null);
		}
		
		// DurationHours
		if ( "DurationHours".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "DurationHoursContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "DurationHours", CctDuration.class, scalarTypes, null, null);
		}
		
		// DurationHours
		if ( "DurationHours".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "DurationHoursContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "DurationHours", CctDuration.class, scalarTypes, null, null);
		}
		
		// DurationMinutes
		if ( "DurationMinutes".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "DurationMinutesContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "DurationMinutes", CctDuration.class, scalarTypes, null, null);
		}
		
		// DurationSeconds
		if ( "DurationSeconds".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "DurationSecondsContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "DurationSeconds", CctDuration.class, scalarTypes, null, null);
		}
	
		// Identifier
		if ( "Identifier".equals(unqualifiedClassName) ) {
			// Mirrors Code: four scheme supplements as plain types plus a nested
			// AgencyIdentificationCode under schemeAgencySchemeAgencyID.
			content = getDataType(prefc + "IdentifierContent", locale);
			scalarTypes.put(CONTENT, content);
			suppl = getDataType(prefc + "SchemeID", locale);
			scalarTypes.put("schemeID", suppl);
			suppl = getDataType(prefc + "SchemeVersionID", locale);
			scalarTypes.put("schemeVersionID", suppl);
			suppl = getDataType(prefc + "SchemeAgencyID", locale);
			scalarTypes.put("schemeAgencyID", suppl);
			suppl = getDataType(prefc + "SchemeAgencySchemeID", locale);
			scalarTypes.put("schemeAgencySchemeID", suppl);
			suppl = getDataType(prefc + "AgencyIdentificationCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			cctsCode = DdCCTSFactory.makeCCTSType(pref + "AgencyIdentificationCode", CctCode.class, supplCodeMap, null, null);
			scalarTypes.put("schemeAgencySchemeAgencyID", cctsCode);
			return DdCCTSFactory.makeCCTSType(pref + "Identifier", CctIdentifier.class, scalarTypes, null, null);
		}	
	
		// Indicator
		if ( "Indicator".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "IndicatorContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "Indicator", CctIndicator.class, scalarTypes, null, null);
		}
	
		// Measure
		if ( "Measure".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "MeasureContent", locale);
			suppl = getDataType(prefc + "UnitCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			cctsCode = DdCCTSFactory.makeCCTSType(pref + "MeasureCode", CctCode.class, supplCodeMap, null, null);
			scalarTypes = new HashMap();
			scalarTypes.put(CONTENT, content);
			scalarTypes.put("unitCode", cctsCode);
			return DdCCTSFactory.makeCCTSType(pref + "Measure", CctMeasure.class, scalarTypes, null, null);
		}
		
		// Name
		if ( "Name".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "NameContent", locale);
			suppl = getDataType(prefc + "LanguageCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			cctsCode = DdCCTSFactory.makeCCTSType(pref + "LanguageCode", CctCode.class, supplCodeMap, null, null);
			scalarTypes = new HashMap();
			scalarTypes.put(CONTENT, content);
			scalarTypes.put("languageCode", cctsCode);
			return DdCCTSFactory.makeCCTSType(pref + "Name", CctName.class, scalarTypes, null, null);
		}	
	
		// Note
		if ( "Note".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "NoteContent", locale);
			suppl = getDataType(prefc + "LanguageCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			cctsCode = DdCCTSFactory.makeCCTSType(pref + "LanguageCode", CctCode.class, supplCodeMap, null, null);
			suppl = getDataType(prefc + "MarkupLanguageCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			markupLanguageCode = DdCCTSFactory.makeCCTSType(pref + "MarkupLanguageCode", CctCode.class, supplCodeMap, null, null);
			scalarTypes = new HashMap();
			scalarTypes.put(CONTENT, content);
			scalarTypes.put("languageCode", cctsCode);
			scalarTypes.put("markupLanguageCode", markupLanguageCode);
			return DdCCTSFactory.makeCCTSType(pref + "Note", CctNote.class, scalarTypes, null, null);
		}	
	
		// Numeric
		if ( "Numeric".equals(unqualifiedClassName) ) {
			// Numeric, Percent, Ratio and Value are content-only types, each with a single CONTENT
			// entry and no supplements.
			content = getDataType(prefc + "NumericContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "Numeric", CctNumeric.class, scalarTypes, null, null);
		}	

		// Percent
		if ( "Percent".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "PercentContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "Percent", CctPercent.class, scalarTypes, null, null);
		}	

		// Ratio
		if ( "Ratio".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "RatioContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "Ratio", CctRatio.class, scalarTypes, null, null);
		}	

		// Text
		if ( "Text".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "TextContent", locale);
			suppl = getDataType(prefc + "LanguageCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			cctsCode = DdCCTSFactory.makeCCTSType(pref + "LanguageCode", CctCode.class, supplCodeMap, null, null);
			suppl = getDataType(prefc + "MarkupLanguageCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			markupLanguageCode = DdCCTSFactory.makeCCTSType(pref + "MarkupLanguageCode", CctCode.class, supplCodeMap, null, null);
			scalarTypes = new HashMap();
			scalarTypes.put(CONTENT, content);
			scalarTypes.put("languageCode", cctsCode);
			scalarTypes.put("markupLanguageCode", markupLanguageCode);
			return DdCCTSFactory.makeCCTSType(pref + "Text", CctText.class, scalarTypes, null, null);
		}	

		// URI
		if ( "URI".equals(unqualifiedClassName) ) {
			// URI pairs its content with a language code and stores the Id component under the key
			// schemeID; Attachment uses the same Id component under the key id.
			content = getDataType(prefc + "URIContent", locale);
			suppl = getDataType(prefc + "LanguageCodeContent", locale);
			supplCodeMap.put(CONTENT, suppl);
			cctsCode = DdCCTSFactory.makeCCTSType(pref + "LanguageCode", CctCode.class, supplCodeMap, null, null);
			suppl = getDataType(prefc + "Id", locale);
			scalarTypes = new HashMap();
			scalarTypes.put(CONTENT, content);
			scalarTypes.put("schemeID", suppl);
			scalarTypes.put("languageCode", cctsCode);
			return DdCCTSFactory.makeCCTSType(pref + "URI", CctURI.class, scalarTypes, null, null);
		}	

		// Value
		if ( "Value".equals(unqualifiedClassName) ) {
			content = getDataType(prefc + "ValueContent", locale);
			scalarTypes.put(CONTENT, content);
			return DdCCTSFactory.makeCCTSType(pref + "Value", CctValue.class, scalarTypes, null, null);
		}	
		
		// Names matched by none of the branches above return null, so getDataType tries the simple
		// type table next.
		return null; 
	}
	
}
