/*
 * Builds runtime dictionary types from plain maps. makeSimpleType copies chosen schema facets,
 * enumeration entries, external representation settings and the two service objects into a tree of
 * XmlMap entries. It hands that tree to DdSimpleType.makeNew, and makeSimpleTypeForCCTSType is the
 * same call with the fixed name embedded. makeCCTSType takes such simple types, and nested core
 * component types, from a map keyed by component name, and picks the DdType class to build by
 * comparing the given container class. setCctsLocale rebinds the simple types in such a map to the
 * session locale, either by fetching predefined types again or by changing the locale of the type
 * object itself.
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
import com.sap.dictionary.runtime.container.CctFloat;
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
import com.sap.tc.logging.Location;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * a factory for simple types and core component (CCTS) types.
 * <p>
 */
public final class DdCCTSFactory implements DdConstants {

  /**
   * Package names checked by setCctsLocale: a simple type whose package name equals one of these
   * four is treated as predefined and fetched again from the provider instead of being modified.
   */
  private static final String BASIC_PREFIX = "com.sap.dictionary";

  private static final String OBJECTTYPE_PREFIX = "com.sap.dictionary.predefined.objecttypes";

  private static final String CCTS_PREFIX = "com.sap.dictionary.ccts";
  
  /**
   * Matched by exact equality, not as a prefix, so a type in a package below this one is handled
   * as a user type.
   */
  private static final String CCTS_COMP_PREFIX = "com.sap.dictionary.ccts.component";
  
  /**
   * Shared logger for the runtime package; makeCCTSType writes its trace here only when debug
   * output is enabled.
   */
  static private final Location loc = Location.getLocation("com.sap.dictionary.runtime");
  
  static {
    loc.infoT("$Id: //tc/ddic.types/NW731CORE_17_REL/src/_dictionary_runtime/libm/api/com/sap/dictionary/runtime/DdCCTSFactory.java#1 $");
  }
  
  /**
   * Key under which makeCCTSType expects the main simple type in its component map; the method
   * itself uses the literal string with the same value.
   */
  public final static String CONTENT = "content";
  
  //======================================================================//
  //   object generation                                                  //
  //======================================================================//

  /* simple types */

  /* ---------------------------------------------------------------------*/
  /*                     makeSimpleType                                   */
  /* ---------------------------------------------------------------------*/

  /**
   * to create an instance of a SimpleType
   * @param name the name of type to create
   * @param builtInType the built in type, on which <code>name</code> is based
   * @param locale the Locale of this instance
   * @param schemaType the SchemaType
   * @param externalRepresentation the ExternalRepresentation
   * @param textServices the ITextServices
   * @param valueServices an ISimpleValueServices object that provides 
   *        {@link ISimpleValueServices#normalizeValue} and
   *        {@link ISimpleValueServices#serialize} operations to simple values of the type 
   *        that doesn't do any real normalization or serialization, 
   *        if the simple type is used as component of a composed type 
   *        and normalization and serialization of the simple value are made 
   *        by the composed type. may be null. 
   * @return the instance of a SimpleType
   * @exception DdException 
   */
  public static ISimpleType makeSimpleType(
    final String name,
    final String builtInType,
    final Locale locale,
    final HashMap schemaType,
    final HashMap externalRepresentation,
    final ITextServices textServices,
    final ISimpleValueServices valueServices
  ) throws DdException {

    //store values from schemaType
    final XmlMap typeMap=new XmlMap();
    // The type tree keeps the full name and, under prefix, the package part that StringUtil
    // derives from it, next to the built-in type it is based on.
    typeMap.put("name" , name );
    typeMap.put("prefix" , StringUtil.getPackageName(name) );
    typeMap.put("builtInType", builtInType );
      
    final XmlMap schemaMap=new XmlMap();
    // Only these ten facets are copied from schemaType, and other keys in it are ignored; a facet
    // absent from schemaType is read as null. schemaType is used without a null check, and the
    // String cast throws ClassCastException if a facet is stored as another kind of object.
    schemaMap.put("minInclusive", (String) schemaType.get("minInclusive"));
    schemaMap.put("maxInclusive", (String) schemaType.get("maxInclusive"));
    schemaMap.put("minExclusive", (String) schemaType.get("minExclusive"));
    schemaMap.put("maxExclusive", (String) schemaType.get("maxExclusive"));
    schemaMap.put("length", (String) schemaType.get("length"));
    schemaMap.put("minLength", (String) schemaType.get("minLength"));
    schemaMap.put("maxLength", (String) schemaType.get("maxLength"));
    schemaMap.put("totalDigits", (String) schemaType.get("totalDigits"));
    schemaMap.put("fractionDigits", (String) schemaType.get("fractionDigits"));
    schemaMap.put("pattern", (String) schemaType.get("pattern"));

    //get enumerationValues from schemaType
    final HashMap enums = (HashMap) schemaType.get("EnumerationValues");
    // Enumeration entries are read under the keys EnumerationValue, EnumerationValue1,
    // EnumerationValue2 and so on, where the first key has no number. The loop stops at the first
    // missing key, so with entries under EnumerationValue and EnumerationValue2 but none under
    // EnumerationValue1, only the first is copied.
    if (enums != null) {
      int i = 0;
      HashMap enumValue = null;
      final XmlMap enumsMap=new XmlMap();
      while ( ( enumValue = (HashMap) enums.get("EnumerationValue"+(i==0?"":""+i)) ) != null ) {
        final XmlMap enumMap=new XmlMap();
        // Each entry keeps only its value and description, copied without a cast, so whatever
        // objects are stored there pass through as they are.
        enumMap.put("value", enumValue.get("value"));
        enumMap.put("description", enumValue.get("description"));
        enumsMap.put("EnumerationValue"+(i==0?"":""+i), enumMap );
        i++;
      } 
      // If the EnumerationValues map exists but holds no EnumerationValue key, an empty map is
      // still put here.
      typeMap.put("EnumerationValues", enumsMap );
    }
        
    //put schemaMap into typeMap
    typeMap.put( "SchemaType", schemaMap );

    //put externalRepresentation into typeMap
    if ( (externalRepresentation != null) && (externalRepresentation.size() > 0) ) {
      final XmlMap extReprMap=new XmlMap();
      extReprMap.put("format", (String) externalRepresentation.get("format"));
      extReprMap.put("uppercase", (String) externalRepresentation.get("uppercase"));
      extReprMap.put("readOnly", (String) externalRepresentation.get("readOnly"));
      extReprMap.put("translateFlag", (String) externalRepresentation.get("translateFlag"));
      extReprMap.put("maxExternalLength", (String) externalRepresentation.get("maxExternalLength"));
      extReprMap.put("defaultValue", (String) externalRepresentation.get("defaultValue"));
      typeMap.put( "ExternalRepresentation", extReprMap );
    }
    
    //put the textservice and valueservice object into typeMap
    //textServices and valueServices can be null
    typeMap.put( "textServices", textServices );
    typeMap.put( "simpleValueServices", valueServices );
    
    //make new SimpleType
    final XmlMap simpleTypeMap=new XmlMap();
    // DdSimpleType.makeNew receives the type description one level deeper, under the single key
    // SimpleType.
    simpleTypeMap.put("SimpleType", typeMap);

    // When a formatter factory is registered with DdBroker, the given locale is ignored and the
    // type is built for IDataType.SESSION_LOCALE; otherwise the caller's locale is used.
    Locale locale1 = locale;
    if (DdBroker.getFormatterFactory() != null) {
      // platform process
      locale1 = IDataType.SESSION_LOCALE;
    }

    // The type is created through DdThisProjectJavaProvider.INSTANCE, the same provider that
    // setCctsLocale asks for predefined types.
    final ISimpleType simple = DdSimpleType.makeNew(DdThisProjectJavaProvider.INSTANCE,
                                                     locale1, simpleTypeMap);

    return simple;
  }
  
  /* ---------------------------------------------------------------------*/
  /*                     makeSimpleTypeForCCTSType                        */
  /* ---------------------------------------------------------------------*/

  /**
   * to create an instance of a ISimpleType used in a CCTS-Type
   * @param builtInType the built in type, on which of this type should be based
   * @param locale the Locale of this instance
   * @param schemaType the SchemaType
   * @param externalRepresentation the ExternalRepresentation
   * @param textServices the ITextServices
   * @param valueServices an ISimpleValueServices object that provides
   *        {@link ISimpleValueServices#normalizeValue} and
   *        {@link ISimpleValueServices#serialize} operations to simple values of the type
   *        that doesn't do any real normalization or serialization, 
   *        if the simple type is used as component of a composed type 
   *        and normalization and serialization of the simple value are made 
   *        by the composed type. may be null.
   * @return the instance of a SimpleType
   * @exception Exception
   */
  public static ISimpleType makeSimpleTypeForCCTSType(
    final String builtInType,
    final Locale locale,
    final HashMap schemaType,
    final HashMap externalRepresentation,
    final ITextServices textServices,
    final ISimpleValueServices valueServices
  ) throws Exception {
    // Every simple type made here gets the same literal name embedded, which is not made unique
    // per component; a DdException from makeSimpleType passes out through the wider throws
    // Exception clause.
    return makeSimpleType("embedded", builtInType, locale, schemaType, externalRepresentation, textServices, valueServices);
  }

  /* core component types, selected by the container class */
  public static ICoreComponentType makeCCTSType(final String name, final Class typeClass, 
      final Map scalarTypeMap, final ITextServices textServices, final ISimpleValueServices valueServices) throws DdException {
    // The debug message is built only when debug output is on, because it concatenates the whole
    // map and looks up the value services.
    if (loc.beDebug()) {
      loc.debugT("Typ: {0}", new Object[]{name + " " + typeClass + " " + scalarTypeMap + " " + DtHelper.retrieveValueServices(valueServices)});
    }
    
    // The content entry must be an ISimpleType for every container class, so a missing entry
    // (null) or another kind of object fails here with SIMPLE_TYPE_EXPECTED before any class is
    // matched; the message carries the found class name, or null.
    Object obj = scalarTypeMap.get("content");
    if (!(obj instanceof ISimpleType)) {
      throw new DdException(SIMPLE_TYPE_EXPECTED, new Object[] { (obj == null) ? null : obj.getClass().getName() });
    }
    
    // The branches compare Class objects by identity, so a subclass of a container class matches
    // none of them. Each constructor gets the other map entries cast to the kinds it expects: an
    // absent entry is passed as null, and an entry of another kind throws ClassCastException.
    if (typeClass == CctAmount.class) {
      return new DdTypeAmount(name, (ISimpleType) scalarTypeMap.get("content"), 
        (ICoreComponentType) scalarTypeMap.get("currencyCode"), textServices, valueServices);
    } else if (typeClass == CctAttachment.class) {
      // An attachment takes id and fileName as plain simple types next to its content.
      return new DdTypeAttachment(name, (ISimpleType) scalarTypeMap.get("content"), 
        (ISimpleType) scalarTypeMap.get("id"), (ISimpleType) scalarTypeMap.get("fileName"), textServices, valueServices);
    } else if (typeClass == CctBinaryObject.class) {
      // Binary object, graphic, picture, video and sound containers all read the same five extra
      // keys: mimeCode and characterSetCode as core component types, and format, fileName and uri
      // as simple types.
      return new DdTypeBinaryObject(name, (ISimpleType) scalarTypeMap.get("content"), 
        (ICoreComponentType) scalarTypeMap.get("mimeCode"), (ICoreComponentType) scalarTypeMap.get("characterSetCode"), (ISimpleType) scalarTypeMap.get("format"),
        (ISimpleType) scalarTypeMap.get("fileName"), (ISimpleType) scalarTypeMap.get("uri"), textServices, valueServices);
    } else if (typeClass == CctQuantity.class) {
      // A quantity takes its unitCode as a nested core component type, as a measure does.
      return new DdTypeQuantity(name, (ISimpleType) scalarTypeMap.get("content"), 
        (ICoreComponentType) scalarTypeMap.get("unitCode"), textServices, valueServices);
    } else if (typeClass == CctDate.class) {
      // Date, time, duration, indicator, numeric, percent, ratio, value and float containers get
      // only the content type and the two services.
      return new DdTypeCctsDate(name, (ISimpleType) scalarTypeMap.get("content"), textServices, valueServices);
    } else if (typeClass == CctTime.class) {
      return new DdTypeCctsTime(name, (ISimpleType) scalarTypeMap.get("content"), textServices, valueServices);
    } else if (typeClass == CctCode.class) {
      // A code takes its four list attributes as simple types, but listAgencySchemeAgencyID is
      // cast to IScalarType instead of ISimpleType.
      return new DdTypeCode(name, (ISimpleType) scalarTypeMap.get("content"), 
        (ISimpleType) scalarTypeMap.get("listID"), (ISimpleType) scalarTypeMap.get("listVersionID"), 
        (ISimpleType) scalarTypeMap.get("listAgencyID"), (ISimpleType) scalarTypeMap.get("listAgencySchemeID"), 
        (IScalarType) scalarTypeMap.get("listAgencySchemeAgencyID"),  textServices, valueServices);
    } else if (typeClass == CctDateTime.class) {
      // The time zone code is itself a core component type, while the daylight saving indicator is
      // a simple type.
      return new DdTypeDateTime(name, (ISimpleType) scalarTypeMap.get("content"), 
        (ICoreComponentType) scalarTypeMap.get("timeZoneCode"), (ISimpleType) scalarTypeMap.get("daylightSavingTimeIndicator"), textServices, valueServices);
    } else if (typeClass == CctDescription.class) {
      // Description, note and text containers each take languageCode and markupLanguageCode as
      // core component types.
      return new DdTypeDescription(name, (ISimpleType) scalarTypeMap.get("content"), 
        (ICoreComponentType) scalarTypeMap.get("languageCode"), (ICoreComponentType) scalarTypeMap.get("markupLanguageCode"), textServices, valueServices);
    } else if (typeClass == CctDuration.class) {
      return new DdTypeDuration(name, (ISimpleType) scalarTypeMap.get("content"), textServices, valueServices);
    } else if (typeClass == CctGraphic.class) {
      return new DdTypeGraphic(name, (ISimpleType) scalarTypeMap.get("content"), (ICoreComponentType) scalarTypeMap.get("mimeCode"),
         (ICoreComponentType) scalarTypeMap.get("characterSetCode"), (ISimpleType) scalarTypeMap.get("format"),(ISimpleType) scalarTypeMap.get("fileName"), 
         (ISimpleType) scalarTypeMap.get("uri"), textServices, valueServices);
    } else if (typeClass == CctIdentifier.class) {
      // An identifier mirrors the code container: four scheme attributes as simple types and
      // schemeAgencySchemeAgencyID cast to IScalarType.
      return new DdTypeIdentifier(name, (ISimpleType) scalarTypeMap.get("content"), (ISimpleType) scalarTypeMap.get("schemeID"), 
         (ISimpleType) scalarTypeMap.get("schemeVersionID"), (ISimpleType) scalarTypeMap.get("schemeAgencyID"), 
         (ISimpleType) scalarTypeMap.get("schemeAgencySchemeID"), (IScalarType) scalarTypeMap.get("schemeAgencySchemeAgencyID"), textServices, valueServices);
    } else if (typeClass == CctIndicator.class) {
      return new DdTypeIndicator(name, (ISimpleType) scalarTypeMap.get("content"), textServices, valueServices);
    } else if (typeClass == CctMeasure.class) {
      return new DdTypeMeasure(name, (ISimpleType) scalarTypeMap.get("content"), 
        (ICoreComponentType) scalarTypeMap.get("unitCode"), textServices, valueServices);
    } else if (typeClass == CctName.class) {
      // Unlike description, note and text, a name takes languageCode as an IScalarType and has no
      // markup language code.
      return new DdTypeName(name, (ISimpleType) scalarTypeMap.get("content"), 
        (IScalarType) scalarTypeMap.get("languageCode"), textServices, valueServices);
    } else if (typeClass == CctNote.class) {
      return new DdTypeNote(name, (ISimpleType) scalarTypeMap.get("content"), 
        (ICoreComponentType) scalarTypeMap.get("languageCode"), (ICoreComponentType) scalarTypeMap.get("markupLanguageCode"), textServices, valueServices);
    } else if (typeClass == CctNumeric.class) {
      return new DdTypeNumeric(name, (ISimpleType) scalarTypeMap.get("content"), textServices, valueServices);
    } else if (typeClass == CctPercent.class) {
      return new DdTypePercent(name, (ISimpleType) scalarTypeMap.get("content"), textServices, valueServices);
    } else if (typeClass == CctPicture.class) {
      return new DdTypePicture(name, (ISimpleType) scalarTypeMap.get("content"), 
        (ICoreComponentType)scalarTypeMap.get("mimeCode"), (ICoreComponentType)scalarTypeMap.get("characterSetCode"), (ISimpleType) scalarTypeMap.get("format"),
        (ISimpleType)scalarTypeMap.get("fileName"), (ISimpleType)scalarTypeMap.get("uri"), textServices, valueServices);
    } else if (typeClass == CctVideo.class) {
      return new DdTypeVideo(name, (ISimpleType) scalarTypeMap.get("content"), (ICoreComponentType) scalarTypeMap.get("mimeCode"), 
        (ICoreComponentType) scalarTypeMap.get("characterSetCode"), (ISimpleType) scalarTypeMap.get("format"), (ISimpleType) scalarTypeMap.get("fileName"), 
        (ISimpleType) scalarTypeMap.get("uri"), textServices, valueServices);
    } else if (typeClass == CctQuantity.class) {
      return new DdTypeMeasure(name, (ISimpleType) scalarTypeMap.get("content"), 
        (ICoreComponentType) scalarTypeMap.get("unitCode"), textServices, valueServices);
    } else if (typeClass == CctSound.class) {
      return new DdTypeSound(name, (ISimpleType) scalarTypeMap.get("content"), 
        (ICoreComponentType) scalarTypeMap.get("mimeCode"), (ICoreComponentType) scalarTypeMap.get("characterSetCode"), (ISimpleType) scalarTypeMap.get("format"), 
        (ISimpleType) scalarTypeMap.get("fileName"), (ISimpleType) scalarTypeMap.get("uri"), textServices, valueServices);
    } else if (typeClass == CctRatio.class) {
      return new DdTypeRatio(name, (ISimpleType) scalarTypeMap.get("content"), textServices, valueServices);
    } else if (typeClass == CctText.class) {
      return new DdTypeText(name, (ISimpleType) scalarTypeMap.get("content"), 
        (ICoreComponentType) scalarTypeMap.get("languageCode"), (ICoreComponentType) scalarTypeMap.get("markupLanguageCode"), textServices, valueServices);
    } else if (typeClass == CctURI.class) {
      // A URI takes schemeID as a simple type and languageCode as a core component type.
      return new DdTypeURI(name, (ISimpleType) scalarTypeMap.get("content"), 
        (ISimpleType) scalarTypeMap.get("schemeID"), (ICoreComponentType) scalarTypeMap.get("languageCode"), textServices, valueServices);
    } else if (typeClass == CctValue.class) {
      return new DdTypeValue(name, (ISimpleType) scalarTypeMap.get("content"), textServices, valueServices);
    } else if (typeClass == CctFloat.class) {
      return new DdTypeCctFloat(name, (ISimpleType) scalarTypeMap.get("content"), textServices, valueServices);
    } else {
      // A container class matched by no branch yields null rather than an exception, so callers
      // must check the result.
      return null;
    }
  }
  
  /**
   * Rebinds each simple type in the map to IDataType.SESSION_LOCALE and writes any replacement
   * back into the same map; entries that are not ISimpleType, null values included, are left as
   * they are.
   */
  private static void setCctsLocale(final Map<String, IDataType> scalarTypeMap) throws DdException {
    // Values are replaced only under keys that already exist. For a HashMap that is not a
    // structural change, so the iteration over the key set goes on undisturbed.
    Iterator<String> iter = scalarTypeMap.keySet().iterator();
    while (iter.hasNext()) {
      String key = iter.next();
      if (scalarTypeMap.get(key) instanceof ISimpleType) {
        ISimpleType simple = (ISimpleType) scalarTypeMap.get(key);
        // The package part of the type's name decides the branch: a type whose package equals
        // CCTS_PREFIX is fetched again from the provider, while one in any other package has its
        // own locale changed.
        String packageName = StringUtil.getPackageName(simple.getName());
        if (BASIC_PREFIX.equals(packageName)
            || CCTS_PREFIX.equals(packageName)
            || CCTS_COMP_PREFIX.equals(packageName)
            || OBJECTTYPE_PREFIX.equals(packageName)) {
          // well known types are fetched again for the session locale
          scalarTypeMap.put(key, 
              DdThisProjectJavaProvider.INSTANCE.getDataType(simple.getName(), IDataType.SESSION_LOCALE));
        } else {
          // user types: switch the locale of the type itself
          if (simple instanceof DdSimpleType) {
            ((DdSimpleType) simple).setModifyAllowed(true);
            ((DdSimpleType) simple).setLocale(IDataType.SESSION_LOCALE);
          } else if (simple instanceof DdSimpleTypeShell) {
            // For a shell, the locale is changed on the inner super type, which must be a
            // DdSimpleType or the cast throws ClassCastException.
            DdSimpleType innerType = (DdSimpleType) ((DdSimpleTypeShell) simple).getInnerSuperType();
            innerType.setModifyAllowed(true);
            innerType.setLocale(IDataType.SESSION_LOCALE);
          } else {
            // Any other ISimpleType implementation cannot be switched, so the method stops here
            // with the class name. Entries handled before this one have already been changed in
            // the map.
            throw new DdException("LocaleChangeNotPossible", new Object[] { simple.getClass().getName() });
          }
        } 
      }
    }
  }
  
}
