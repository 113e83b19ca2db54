/*
 * Base class for the dictionary's scalar types: it reads one type definition out of a nested
 * XmlMap and answers formatting, parsing, validation and text questions about it. The static
 * makeNew factory looks up the built-in type name and an optional Java class hint in the
 * CONSTRUCTORS table, picks the concrete subclass constructor, and invokes it reflectively with
 * the same three arguments this constructor takes. Nearly all format, parse and check methods here
 * either return "" for null or throw, so real behaviour comes from subclass overrides. Setters are
 * gated by isModifyAllowed: the constructor unlocks while filling fields and relocks at the end,
 * and clone(Locale) returns an unlocked copy. Text services and value services are fetched lazily
 * from the provider on first use, then cached behind flags.
 */
package com.sap.dictionary.runtime;

import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;
import com.sap.typeservices.impl.IFormattingType;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Implements the modifiable, scalar and formatting type interfaces at once; instances created from
 * XML are read-only, and writable instances are obtained through cloneType.
 */
public abstract class DdSimpleType extends DdDataType implements ISimpleTypeModifiable, IScalarType, IFormattingType,
		DdConstants, Serializable {

	private ISimpleTypeModifiable modSi = null;

	/**
	 * Maps Java type names that Class.forName cannot resolve, such as "int" or "byte[]", to their
	 * Class objects; getArgClass checks this map before trying Class.forName.
	 */
	private final static HashMap PRIMITIVES = new HashMap();

	static {
		PRIMITIVES.put("boolean", boolean.class);
		PRIMITIVES.put("char", char.class);
		PRIMITIVES.put("byte", byte.class);
		PRIMITIVES.put("short", short.class);
		PRIMITIVES.put("int", int.class);
		PRIMITIVES.put("long", long.class);
		PRIMITIVES.put("float", float.class);
		PRIMITIVES.put("double", double.class);
		PRIMITIVES.put("byte[]", byte[].class);
	}

	/**
	 * Each row holds: type name, built-in type name, Java attribute class, implementing class.
	 * Primitive and wrapper variants share one built-in type, e.g. "integer" (int) and
	 * "integerObject" (Integer) both belong to "integer".
	 */
	static final Object[][] CONST = new Object[][] { { "string", "string", String.class, DdTypeString.class },

			{ "binary", "binary", byte[].class, DdTypeBinary.class },

			{ "boolean", "boolean", boolean.class, DdTypeBoolean.class },

			{ "booleanObject", "boolean", Boolean.class, DdTypeBooleanObject.class },

			{ "decimal", "decimal", BigDecimal.class, DdTypeDecimal.class },

			{ "byte", "byte", byte.class, DdTypeByte.class },

			{ "byteObject", "byte", Byte.class, DdTypeByteObject.class },

			{ "double", "double", double.class, DdTypeDouble.class },

			{ "doubleObject", "double", Double.class, DdTypeDoubleObject.class },

			{ "float", "float", float.class, DdTypeFloat.class },

			{ "floatObject", "float", Float.class, DdTypeFloatObject.class },

			{ "integer", "integer", int.class, DdTypeInt.class },

			{ "integerObject", "integer", Integer.class, DdTypeInteger.class },

			{ "long", "long", long.class, DdTypeLong.class },

			{ "longObject", "long", Long.class, DdTypeLongObject.class },

			{ "short", "short", short.class, DdTypeShort.class },

			{ "shortObject", "short", Short.class, DdTypeShortObject.class },

			{ "date", "date", Date.class, DdTypeDate.class },

			{ "time", "time", Time.class, DdTypeTime.class },

			{ "timestamp", "timestamp", Timestamp.class, DdTypeTimestamp.class } };

	/**
	 * Constructor signature every implementing class in CONST is looked up with; it matches the
	 * DdSimpleType constructor.
	 */
	static final Class[] ARGS = new Class[] { IDataProvider.class, Locale.class, XmlMap.class };

	/**
	 * Two-level table: built-in type name to a map from attribute class (or null for the default)
	 * to the implementing constructor.
	 */
	static final HashMap CONSTRUCTORS = new HashMap();

	static {
		// Builds CONSTRUCTORS from CONST once, when the class is initialized.
		for (int i = 0; i < CONST.length; i++) {
			Object[] line = CONST[i];

			String typeName = (String) line[0];
			String builtInType = (String) line[1];
			Class attrClass = (Class) line[2];
			Class typeClass = (Class) line[3];
			Constructor constructor = null;
			try {
				// If the lookup fails, the error is printed and a null constructor is still
				// stored; makeNew then reports a DdException when that entry is chosen.
				constructor = typeClass.getConstructor(ARGS);
			} catch (Exception e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
			HashMap hm = (HashMap) CONSTRUCTORS.get(builtInType);
			if (hm == null) {
				hm = new HashMap();
				CONSTRUCTORS.put(builtInType, hm);
			}
			// The null key is the default used when no Java hint applies, and goes to the row
			// whose name equals its built-in type. For "integer" this gives null -> DdTypeInt,
			// int.class -> DdTypeInt and Integer.class -> DdTypeInteger.
			if (builtInType.equals(typeName) || typeName.equals("string")) {
				hm.put(null, constructor);
			}

			hm.put(attrClass, constructor);

		}
	}

	/**
	 * Built-in type name from the XML, e.g. "integer"; several setters compare it
	 * case-insensitively to reject changes for "boolean" or allow them only for "String".
	 */
	private String builtInType = null;

	private Locale locale = null;

	/**
	 * Transient, so it is null after deserialization.
	 */
	private transient DdField parentField = null;

	/**
	 * Display format; never holds a "cnvExit:" or "cnvExitClass:" value, since those prefixes are
	 * stripped and moved elsewhere.
	 */
	private String format = null;

	private String cnvExitName = null;

	private boolean uppercase = false;

	private boolean readOnly = false;

	private boolean translateFlag = false;

	/**
	 * Zero means no external length is set; resolveLength then falls back to the other lengths.
	 */
	private int maxExternalLength = 0;

	private String defaultValue = null;

	private String minInclusive = null;

	private String maxInclusive = null;

	private String minExclusive = null;

	private String maxExclusive = null;

	private String pattern = null;

	/**
	 * Allowed values; returned as a live set while modifiable and as an unmodifiable view
	 * otherwise.
	 */
	private Set enumSet = null;

	/**
	 * Value-to-description map built from the EnumerationValues section.
	 */
	private HashMap enumerationTexts = null;

	/**
	 * Same pairs kept as a list in the order read from the XML.
	 */
	private ArrayList enumerationTextsAsList = null;

	private String description = null;

	private String fieldLabel = null;

	private String columnLabel = null;

	private String quickInfo = null;

	private String docuUrl = null;

	private boolean validation_on = false;

	/**
	 * Service fields are transient, but their "AreSet" flags below are not.
	 */
	private transient ITextServices textservices = null;

	private transient ISimpleValueServices svservices = null;

	/**
	 * Distinguishes "not yet asked" from "asked and got null". Because this flag survives
	 * serialization while textservices does not, a deserialized instance whose flag was true
	 * returns null without asking the provider again.
	 */
	private boolean textservicesAreSet = false;

	private boolean svservicesAreSet = false;

	/**
	 * Enum form of builtInType, computed at the end of the constructor.
	 */
	private BuiltInTypeEnum builtInTypeEnum = null;

	private ISimpleType cloneForXml = null;

	/**
	 * Instance loaded by setCnvExit from a "cnvExitClass:" format; null otherwise.
	 */
	private IConversionExit cnvExit = null;

	/**
	 * Reads the SimpleType section and its SchemaType, EnumerationValues, ExternalRepresentation
	 * and TextObject subsections into fields; a null or blank name from the superclass gives
	 * IllegalArgumentException.
	 */
	public DdSimpleType(IDataProvider provider, Locale locale, XmlMap xmlMap) {

		super(provider, locale, xmlMap);
		// Must come before setTextServices and setSVServices below, which throw
		// UnsupportedOperationException while modification is not allowed.
		setModifyAllowed(true);

		XmlMap simpleTypeMap = xmlMap.getXmlMap("SimpleType");
		builtInType = simpleTypeMap.getString("builtInType");
		if (getName() == null || getName().trim().equalsIgnoreCase("")) {
			throw new IllegalArgumentException();
		}
		parentField = (DdField) simpleTypeMap.get("parentField");
		XmlMap schemaTypeMap = simpleTypeMap.getXmlMap("SchemaType");
		minInclusive = schemaTypeMap.getString("minInclusive");
		maxInclusive = schemaTypeMap.getString("maxInclusive");
		minExclusive = schemaTypeMap.getString("minExclusive");
		maxExclusive = schemaTypeMap.getString("maxExclusive");
		XmlMap enumTexts = simpleTypeMap.getXmlMap("EnumerationValues");
		if (enumTexts != null) {
			enumerationTexts = enumTexts.getStringMap("EnumerationValue", "value", "description"); // map buildt from consistent xml
			enumerationTextsAsList = enumTexts.getAuthenticStringList("EnumerationValue", "value", "description"); // list from raw xml
		}
		pattern = schemaTypeMap.getString("pattern");
		XmlMap extReprMap = simpleTypeMap.getXmlMap("ExternalRepresentation");
		format = extReprMap.getString("format");
		// "cnvExit:" is 8 characters, so "cnvExit:ALPHA" yields cnvExitName "ALPHA" and clears
		// format. "cnvExitClass:" instead loads a class through the provider's class loader, and
		// any failure there aborts construction with a DdRuntimeException.
		if ((format != null) && (format.startsWith("cnvExit:"))) {
			cnvExitName = format.substring(8);
			format = null;
		} else if (format != null && format.startsWith("cnvExitClass:")) {
			setCnvExit(format.substring("cnvExitClass:".length()));
		}
		uppercase = extReprMap.getBoolean("uppercase");
		readOnly = extReprMap.getBoolean("readOnly");
		translateFlag = extReprMap.getBoolean("translateFlag");
		maxExternalLength = extReprMap.getInt("maxExternalLength");
		defaultValue = extReprMap.getString("defaultValue");
		XmlMap textsMap = simpleTypeMap.getXmlMap("TextObject");
		description = textsMap.getString("description");
		fieldLabel = textsMap.getString("fieldLabel");
		columnLabel = textsMap.getString("columnLabel");
		quickInfo = textsMap.getString("quickInfo");
		docuUrl = textsMap.getString("docuUrl");
		Object textServiceObj = simpleTypeMap.get("textServices");
		if (textServiceObj != null)
			setTextServices((ITextServices) textServiceObj);
		Object valueServiceObj = simpleTypeMap.get("simpleValueServices");
		if (valueServiceObj != null)
			setSVServices((ISimpleValueServices) valueServiceObj);
		// From here on the instance is read-only; setters throw UnsupportedOperationException.
		setModifyAllowed(false);
		// Upper-cased with Locale.ENGLISH so the result does not depend on the default locale's
		// case rules; a name with no matching BuiltInTypeEnum constant makes valueOf throw
		// IllegalArgumentException.
		builtInTypeEnum = BuiltInTypeEnum.valueOf(builtInType.toUpperCase(Locale.ENGLISH));
	}

	/**
	 * Any reflective failure, including a null constructor or an exception thrown inside the
	 * subclass constructor, is turned into a DdException SIMPLE_TYPE_NOT_CREATED carrying the
	 * XmlMap.
	 */
	static ISimpleType makeNew(Constructor constructor, IDataProvider provider, Locale locale, XmlMap xmlMap)
			throws DdException {
		try {
			return (ISimpleType) constructor.newInstance(new Object[] { provider, locale, xmlMap });
		} catch (Exception e) {
			throw new DdException(ExType.OTHER, e, SIMPLE_TYPE_NOT_CREATED, new Object[] { xmlMap });
		}
	}

	/**
	 * Chooses the implementing class from the built-in type plus an optional Hint whose
	 * softwareLanguage is "java". Example: builtInType "integer" with hint "java.lang.Integer"
	 * resolves to Integer.class and DdTypeInteger; with no hint the null key selects DdTypeInt. A
	 * hint class missing from the table yields a null constructor and therefore a DdException.
	 */
	public static ISimpleType makeNew(IDataProvider provider, Locale locale, XmlMap xmlMap) throws DdException {
		XmlMap simpleTypeMap = xmlMap.getXmlMap("SimpleType");
		String builtInType = simpleTypeMap.getString("builtInType");
		HashMap hints = simpleTypeMap.getStringMap("Hint", "softwareLanguage", "languageDataType");
		Object cl = null;
		String className = null;
		// only java supported right now

		if (hints != null && !(builtInType.equalsIgnoreCase("string") || builtInType.equalsIgnoreCase("binary"))) {
			cl = hints.get("java");
		}

		if (cl != null) {
			className = (String) cl;
		}

		HashMap hm = (HashMap) CONSTRUCTORS.get(builtInType);
		Class argClass = getArgClass(className);
		return makeNew((Constructor) hm.get(argClass), provider, locale, xmlMap);
	}

	/**
	 * Resolves a hint name to a Class: null stays null, primitive names and "byte[]" come from
	 * PRIMITIVES, anything else goes through Class.forName with this class's loader. An unknown
	 * name prints a message and returns null, which selects the default constructor.
	 */
	protected static Class getArgClass(String name) {
		if (name == null) {
			return null;
		}

		Object obj = PRIMITIVES.get(name);
		if (obj != null) {
			return (Class) obj;
		}

		try {
			return (name != null) ? Class.forName(name) : null;

		} catch (ClassNotFoundException e) {
			System.out.println("class " + name + " not found");
		}
		return null;
	}

	/**
	 * The base returns null.
	 */
	Format getXmlFormatter() {
		return null;
	}

	@Override
	public Class getAssociatedClass() {
		return getAttributeClass();
	}

	/**
	 * Throws here, so getAssociatedClass also throws unless a subclass overrides this method.
	 */
	public Class getAttributeClass() {
		throw new UnsupportedOperationException();
	}

	public DdField getField() {
		return parentField;
	}

	@Override
	public IFormattingOptionDefinition[] getFormattingOptionDefinitions() {
		// Keyed on the runtime class, so each subclass gets its own option definitions.
		return DdFormattingOptionDefinition.getFormattingOptionDefinitions(getClass());
	}

	@Override
	public IFormattingOptionDefinition getFormattingOptionDefinition(String id) {
		return DdFormattingOptionDefinition.getFormattingOptionDefinition(id, getClass());
	};

	/**
	 * Null formats to "" and any other value is rejected. The option and namespace overloads below
	 * ignore their extra arguments and call this method, so overriding it changes all of them.
	 */
	@Override
	public String format(Object value) {
		if (value == null) {
			return "";
		}
		throw new IllegalArgumentException();
	}

	@Override
	public String format(Object value, IFormattingOptionDefinition optionDefinition, Object optionValue) {
		return format(value);
	}

	@Override
	public String format(Object value, Map<IFormattingOptionDefinition, Object> options) {
		return format(value);
	}

	public String format(Object value, Map<IFormattingOptionDefinition, Object> options, String namespace) {
		return format(value);
	}

	/**
	 * Primitive overloads have no null case and always throw in the base class.
	 */
	@Override
	public String format(boolean value) {
		throw new IllegalArgumentException();
	}

	@Override
	public String format(byte value) {
		throw new IllegalArgumentException();
	}

	@Override
	public String format(double value) {
		throw new IllegalArgumentException();
	}

	@Override
	public String format(float value) {
		throw new IllegalArgumentException();
	}

	@Override
	public String format(int value) {
		throw new IllegalArgumentException();
	}

	@Override
	public String format(long value) {
		throw new IllegalArgumentException();
	}

	@Override
	public String format(short value) {
		throw new IllegalArgumentException();
	}

	@Override
	public String formatOfDefaultValue() {

		// Always throws, with a message naming the type and its built-in type.
		throw new UnsupportedOperationException(DdMsgHandler.get(NO_EXTERNAL_REPRESENTATION, new Object[] {
				getName(), builtInType }));
	}

	@Override
	public String getFormatTemplate() {
		return null;
	}

	@Override
	public Object parse(String value) throws ParseException {
		// All parse variants fail here with PARSE_NOT_POSSIBLE; the overloads with options call
		// this one.
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	@Override
	public Object parse(String text, IFormattingOptionDefinition optionDefinition, Object optionValue)
			throws ParseException {
		return parse(text);
	}

	@Override
	public Object parse(String value, Map<IFormattingOptionDefinition, Object> options) throws ParseException {
		return parse(value);
	}

	public Object parse(String value, Map<IFormattingOptionDefinition, Object> options, String namespace)
			throws ParseException {
		return parse(value);
	}

	public boolean parseBoolean(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public Integer parseInteger(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public byte parseByte(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public double parseDouble(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public float parseFloat(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public int parseInt(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public long parseLong(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public short parseShort(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	/**
	 * Set through setValidationAfterParse; false until a caller changes it.
	 */
	public boolean isValidationAfterParse() {
		return validation_on;
	}

	/**
	 * toString(Object), valueOf and parseForEnum all lead to format or parse, so overriding those
	 * two also changes these.
	 */
	public String toString(Object obj) {
		return format(obj);
	}

	public Object valueOf(String stringValue) throws ParseException {
		return parse(stringValue);
	}

	protected Object parseForEnum(String stringValue) throws ParseException {
		return valueOf(stringValue);
	}

	/**
	 * Always fails in the base class, which makes every isValid overload return false unless a
	 * subclass overrides it.
	 */
	public void checkValid(Object value) throws DdCheckException {
		throw new DdCheckException();
	}

	/**
	 * Only runs when a value service exists (hasSVService triggers the lazy lookup). A value the
	 * service rejects raises DdCheckException NO_ENUM_MATCHING with the formatted value as its
	 * argument.
	 */
	public void checkValueServices(Object value) throws DdCheckException {
		if (hasSVService()) {
			ISimpleValueServices svServices = getSVServices();
			if (svServices != null) {
				if (!svServices.validate(value)) {
					throw new DdCheckException(NO_ENUM_MATCHING, new Object[] { format(value) });
				}
			}
		}
	}

	/**
	 * Get-or-create on a map of maps: returns the inner map for key, inserting an empty HashMap
	 * first if none is stored. Not synchronized, so callers sharing a container must lock it
	 * themselves.
	 */
	public static Map getCachePart(Map container, Object key) {
		Map map = (Map) container.get(key);
		if (map == null) {
			map = new HashMap();
			container.put(key, map);
		}
		return map;
	}

	public String getBuiltInType() {
		return builtInType;
	}

	/**
	 * Null when there is no provider.
	 */
	public ClassLoader getClassLoader() {
		if (this.getProvider() != null) {
			return this.getProvider().getClassLoader();
		}
		return null;
	}

	public BuiltInTypeEnum getBuiltInTypeEnum() {
		return builtInTypeEnum;
	}

	public BuiltInSubTypeEnum getBuiltInSubTypeEnum() {
		return null;
	}

	/**
	 * Length getters return 0 in the base class, which resolveLength reads as "not set".
	 */
	public int getLength() {
		return 0;
	}

	public int getMinLength() {
		return 0;
	}

	public int getMaxLength() {
		return 0;
	}

	/**
	 * Picks the first positive value in the order maxExternalLength, length, maxLength. Example:
	 * maxExternalLength 0, length 10, maxLength 20 gives 10; all zero gives 0.
	 */
	public int resolveLength() {
		if (getMaxExternalLength() > 0) {
			return getMaxExternalLength();
		} else if (getLength() > 0) {
			return getLength();
		} else if (getMaxLength() > 0) {
			return getMaxLength();
		} else {
			return 0;// none found;
		}
	}

	public int getTotalDigits() {
		return 0;
	}

	public int getFractionDigits() {
		return 0;
	}

	/**
	 * Bound getters return null here; the bound strings read in the constructor are not returned
	 * by these base methods.
	 */
	public Object getMinInclusive() {
		return null;
	}

	public Object getMaxInclusive() {
		return null;
	}

	public Object getMinExclusive() {
		return null;
	}

	public Object getMaxExclusive() {
		return null;
	}

	public String getPattern() {
		return pattern;
	}

	public boolean getReadOnly() {
		return readOnly;
	}

	public boolean getUppercase() {
		return uppercase;
	}

	public boolean getTranslateFlag() {
		return translateFlag;
	}

	public int getMaxExternalLength() {
		return maxExternalLength;
	}

	/**
	 * Returns null in the base class even when setDefaultValue(String) has stored a value.
	 */
	public Object getDefaultValue() {
		return null;
	}

	public String getFormat() {
		return format;
	}

	/**
	 * An explicit cnvExitName takes precedence; otherwise a format of exactly "ALPHA" also counts
	 * as a conversion exit name. Example: format "ALPHA" with no cnvExitName returns "ALPHA";
	 * format "dd.MM.yyyy" returns null.
	 */
	public String getConversionExitName() {
		if (cnvExitName != null) {
			return cnvExitName;
		} else {
			if ("ALPHA".equals(format)) {
				return format;
			} else {
				return null;
			}
		}
	}

	/**
	 * Texts come from the text services, not from the TextObject strings stored by the
	 * constructor; with no service the result is "".
	 */
	public String getDescription() {
		ITextServices tS = getTextServices();
		if (tS != null) {
			return tS.getDescription();
		} else {
			return "";
		}
	}

	public String getFieldLabel() {
		ITextServices tS = getTextServices();
		if (tS != null) {
			return tS.getFieldLabel();
		} else {
			return "";
		}
	}

	public String getColumnLabel() {
		ITextServices tS = getTextServices();
		if (tS != null) {
			return tS.getColumnLabel();
		} else {
			return "";
		}
	}

	public String getQuickInfo() {
		ITextServices tS = getTextServices();
		if (tS != null) {
			return tS.getQuickInfo();
		} else {
			return "";
		}
	}

	/**
	 * Unlike the other text getters, this reads the stored field directly.
	 */
	public String getDocuUrl() {
		return docuUrl;
	}

	/**
	 * Package-private raw access with no unmodifiable wrapping.
	 */
	Set getEnum() {
		return enumSet;
	}

	@Override
	public Set getEnumeration() {
		if (enumSet == null) {
			return null;
		}
		// A modifiable type hands out its own set, so changes the caller makes go straight into
		// this type.
		if (isModifyAllowed()) {
			return enumSet;
		} else {
			return Collections.unmodifiableSet(enumSet);
		}
	}

	@Override
	public Map getEnumerationTexts() {
		return (enumerationTexts == null) ? null : Collections.unmodifiableMap(enumerationTexts);

	}

	public List getEnumerationTextsAsList() {
		return (enumerationTextsAsList == null) ? null : Collections.unmodifiableList(enumerationTextsAsList);

	}

	/**
	 * Looks the service up once and caches it. A type named "embedded" (any case) or without a
	 * provider caches null. A non-null provider result is wrapped in DdDataType.TextService. If
	 * the provider throws, the flag stays unset, so the next call tries again.
	 */
	public synchronized ITextServices getTextServices() {
		if (textservicesAreSet) {
			return textservices;
		}

		IDataProvider provider = getProvider();

		// getName() is not null-checked here; the constructor only guarantees a non-blank name for
		// instances built from XML.
		if (provider != null && !getName().equalsIgnoreCase("embedded")) {
			try {
				if ((textservices = provider.getTextService(this)) != null) {
					textservices = new DdDataType.TextService(textservices);
				}
			} catch (DdException ex) {
				throw new DdRuntimeException(ex.getMessage());
			}
		}
		textservicesAreSet = true;
		return textservices;
	}

	@Override
	public synchronized ISimpleValueServices getSVServices() {
		// Same lazy, once-only lookup as getTextServices, but the provider's object is stored
		// unwrapped and any exception becomes a DdRuntimeException that keeps the cause.
		if (svservicesAreSet) {
			return svservices;
		}

		IDataProvider provider = getProvider();

		if (provider != null && !getName().equalsIgnoreCase("embedded")) {
			try {
				svservices = provider.getValueService(this);
			} catch (Exception ex) {
				throw new DdRuntimeException(ex.getMessage(), ex);
			}
		}
		svservicesAreSet = true;
		return svservices;
	}

	@Override
	public synchronized boolean hasSVService() {
		// Calls getSVServices, so the first call may contact the provider.
		ISimpleValueServices svservices = getSVServices();
		if (svservices == null) {
			return false;
		} else {
			return true;
		}

	}

	public boolean isNumeric() {
		return false;
	}

	public boolean isSimpleType() {
		return true;
	}

	public boolean isStructure() {
		return false;
	}

	public boolean isCoreComponentType() {
		return false;
	}

	/**
	 * The base class accepts null as a valid value.
	 */
	protected boolean isValidNull(Object value) {
		return true;
	}

	/**
	 * Dumps the raw stored fields, including the TextObject strings read from XML rather than the
	 * text-service values; the "value services" line prints enumerationTexts.
	 */
	public String toString() {
		return "SimpleType = " + getName() + "\n" + "backendName          : " + getBackendName() + "\n"
				+ "builtInType          : " + builtInType + "\n" + "  ExternalRepresentation" + "\n"
				+ "    format               : " + format + "\n" + "    uppercase            : " + uppercase + "\n"
				+ "    readOnly             : " + readOnly + "\n" + "    externalLength       : " + maxExternalLength
				+ "\n" + "  Texts" + "\n" + "    description          : " + description + "\n"
				+ "    fieldLabel           : " + fieldLabel + "\n" + "    columnLabel          : " + columnLabel + "\n"
				+ "    quickInfo            : " + quickInfo + "\n" + "    docuUrl              : " + docuUrl + "\n"
				+ "    pattern              : " + pattern + "\n" + "    value services       : " + enumerationTexts
				+ "\n";
	}

	/**
	 * Package-private pair that skips the modify check.
	 */
	void setEumerationTexts(HashMap enumerationTexts) {
		this.enumerationTexts = enumerationTexts;
	}

	HashMap getEumerationTexts() {
		return enumerationTexts;
	}

	public ISimpleTypeModifiable cloneType() {
		return (ISimpleTypeModifiable) clone();
	}

	/**
	 * Keeps the current locale.
	 */
	@Override
	public Object clone() {
		return clone(null);
	}

	public ISimpleTypeModifiable cloneType(Locale newLocale) {
		return (ISimpleTypeModifiable) clone(newLocale);
	}

	/**
	 * Returns a writable copy with an empty name. Copies enumerationTexts and enumSet so that
	 * edits to the copy do not reach this instance's map or set, rebuilds the formatter, and
	 * installs a modifiable wrapper around this instance's text services (which may first look
	 * them up). The copy stays modifiable.
	 */
	public Object clone(Locale newLocale) {

		Locale curLocale = (newLocale != null) ? newLocale : locale;

		// new object
		DdSimpleType clone = (DdSimpleType) super.clone();
		// Must precede setLocale and setTextServices on the copy, which ignore the call or throw
		// while modification is locked.
		clone.setModifyAllowed(true);

		clone.setName("");

		if (newLocale != null) {
			clone.setLocale(newLocale);
		}

		clone.setFormatter();

		cloneForXml = null;

		if (enumerationTexts != null) {
			clone.enumerationTexts = (HashMap) enumerationTexts.clone();

		}

		if (enumSet != null) {
			clone.setEnum(new HashSet(enumSet));

		}

		// textservices
		clone.setTextServices(clone.makeModifiableTextService(getTextServices()));

		return clone;
	}

	@Override
	public void setLocale(Locale locale) {
		// When locked, the call is silently ignored instead of throwing, unlike the other setters.
		if (isModifyAllowed()) {
			super.setLocale(locale);
			setFormatter();
		}
	}

	/**
	 * Hook called after locale or format changes; empty in the base class.
	 */
	void setFormatter() {
	}

	/**
	 * Facet setters always throw IllegalArgumentException in the base class, whether or not
	 * modification is allowed.
	 */
	public void setLength(int length) {
		throw new IllegalArgumentException();
	}

	public void setMinLength(int minLength) {
		throw new IllegalArgumentException();
	}

	public void setMaxLength(int maxLength) {
		throw new IllegalArgumentException();
	}

	public void setTotalDigits(int totalDigits) {
		throw new IllegalArgumentException();
	}

	public void setFractionDigits(int fractionDigits) {
		throw new IllegalArgumentException();
	}

	public void setMinInclusive(Object minInclusive) {
		throw new IllegalArgumentException();
	}

	public void setMaxInclusive(Object maxInclusive) {
		throw new IllegalArgumentException();
	}

	public void setMinExclusive(Object minExclusive) {
		throw new IllegalArgumentException();
	}

	public void setMaxExclusive(Object maxExclusive) {
		throw new IllegalArgumentException();
	}

	public void setPattern(String pattern) {
		// A boolean type rejects patterns with IllegalArgumentException before the lock is
		// checked; otherwise a locked type throws UnsupportedOperationException.
		if (builtInType.equalsIgnoreCase("boolean")) {
			throw new IllegalArgumentException();
		}
		if (isModifyAllowed()) {
			this.pattern = pattern;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public void setReadOnly(boolean readOnly) {
		if (isModifyAllowed()) {
			this.readOnly = readOnly;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public void setUppercase(boolean uppercase) {

		// Allowed only for the "string" built-in type (any case) while modifiable; every other
		// case throws UnsupportedOperationException.
		if ((builtInType.equalsIgnoreCase("String")) && isModifyAllowed()) {
			this.uppercase = uppercase;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public void setTranslateFlag(boolean translateFlag) {

		if ((builtInType.equalsIgnoreCase("String")) && isModifyAllowed()) {
			this.translateFlag = translateFlag;
		} else {
			throw new UnsupportedOperationException();
		}
	}


	/**
	 * A boolean type always throws; others accept any int, and resolveLength treats values of 0 or
	 * below as unset.
	 */
	public void setMaxExternalLength(int maxExternalLength) {

		if (builtInType.equalsIgnoreCase("boolean")) {
			throw new UnsupportedOperationException();
		} else {
			if (isModifyAllowed()) {
				this.maxExternalLength = maxExternalLength;
			} else {
				throw new UnsupportedOperationException();
			}
		}
	}
	
	/**
	 * Calls with a String argument pick this overload and store the text; an argument whose static
	 * type is Object picks setDefaultValue(Object), which always throws.
	 */
	public void setDefaultValue(String defaultValue) {
		if (isModifyAllowed()) {
			this.defaultValue = defaultValue;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	IConversionExit getCnvExit() {
		return this.cnvExit;
	}

	/**
	 * Loads the class with the provider's class loader and calls its public constructor taking a
	 * String, passing this type's name; it then clears format. A missing provider, class or
	 * constructor, or a class that is not an IConversionExit, becomes a DdRuntimeException. No
	 * modify check is made here.
	 */
	void setCnvExit(String cnvExitClassName) {
		try {
			this.cnvExit = (IConversionExit) getProvider().getClassLoader().loadClass(cnvExitClassName)
					.getConstructor(new Class[] { String.class }).newInstance(new Object[] { getName() });
			this.format = null;
		} catch (Exception e) {
			throw new DdRuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Prefixes are handled as in the constructor. A plain format leaves any earlier cnvExitName in
	 * place, so getConversionExitName still returns that name first. setFormatter runs after every
	 * accepted change.
	 */
	public void setFormat(String format) {
		if (builtInType.equalsIgnoreCase("boolean")) {
			throw new UnsupportedOperationException();
		} else {
			if (isModifyAllowed()) {
				if ((format != null) && (format.startsWith("cnvExit:"))) {
					cnvExitName = format.substring(8);
					this.format = null;
				} else if ((format != null) && (format.startsWith("cnvExitClass:"))) {
					setCnvExit(format.substring("cnvExitClass:".length()));
				} else {
					this.format = format;
				}
				setFormatter();
			} else {
				throw new UnsupportedOperationException();
			}
		}
	}

	public synchronized void setTextServices(ITextServices textservices) {
		if (isModifyAllowed()) {
			// Anything that is not already a ModifiableTextService or TextService is wrapped,
			// including null, since null fails both instanceof tests. Setting the flag stops the
			// provider from being consulted later.
			if (!(textservices instanceof ModifiableTextService) && !(textservices instanceof TextService))
				this.textservices = new TextService(textservices);
			else
				this.textservices = textservices;
			textservicesAreSet = true;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public synchronized void setSVServices(ISimpleValueServices svservices) {
		if (isModifyAllowed()) {
			// Null is stored too and counts as looked up, so the provider is not asked.
			this.svservices = svservices;
			svservicesAreSet = true;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public synchronized void resetSVServices() {
		if (isModifyAllowed()) {
			// Clears only the flag; the next getSVServices call asks the provider again and
			// replaces the cached value.
			svservicesAreSet = false;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public void setDescription(String description) {

		if (isModifyAllowed()) {
			ITextServices tS = getTextServices();
			// The text changes only when the current text service is an IModifiableTextService;
			// otherwise the call does nothing and raises no error. cloneType installs the service
			// returned by makeModifiableTextService.
			if (tS instanceof IModifiableTextService) {
				((IModifiableTextService) tS).setDescription(description);
			}
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public void setFieldLabel(String fieldLabel) {

		if (isModifyAllowed()) {
			ITextServices tS = getTextServices();
			if (tS instanceof IModifiableTextService) {
				((IModifiableTextService) tS).setFieldLabel(fieldLabel);
			}
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public void setColumnLabel(String columnLabel) {
		if (isModifyAllowed()) {
			ITextServices tS = getTextServices();
			if (tS instanceof IModifiableTextService) {
				((IModifiableTextService) tS).setColumnLabel(columnLabel);
			}

		} else {
			throw new UnsupportedOperationException();
		}
	}

	public void setQuickInfo(String quickInfo) {

		if (isModifyAllowed()) {
			ITextServices tS = getTextServices();
			if (tS instanceof IModifiableTextService) {
				((IModifiableTextService) tS).setQuickInfo(quickInfo);
			}
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public void setDocuUrl(String docuUrl) {

		if (isModifyAllowed()) {
			this.docuUrl = docuUrl;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Ignores its argument.
	 */
	public void setTextLocale(String textLocale) {

	}

	/**
	 * Package-private and unchecked; clone uses it to install the copied set.
	 */
	void setEnum(Set enumSet) {
		this.enumSet = enumSet;
	}

	public void setEnumeration(Set enumSet) {
		if (isModifyAllowed()) {
			// Stores the caller's set itself, without copying it.
			this.enumSet = enumSet;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public void setEnumerationTexts(Map enumerationTexts) {
		if (isModifyAllowed()) {
			// Any Map other than a HashMap fails the cast with ClassCastException; null is
			// accepted.
			this.enumerationTexts = (HashMap) enumerationTexts;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public void setDefaultValue(Object defaultValue) {
		throw new IllegalArgumentException();
	}

	/**
	 * Stores the flag that isValidationAfterParse returns.
	 */
	protected void setValidationAfterParse(boolean validate) {
		validation_on = validate;
	}

	/**
	 * Every overload goes through checkValid(Object); primitive arguments are boxed first, e.g.
	 * isValid(5) checks Integer 5.
	 */
	@Override
	public boolean isValid(Object value) {
		return isValidIntern(value);
	}

	@Override
	public boolean isValid(boolean value) {
		return isValidIntern(value);
	}

	@Override
	public boolean isValid(int value) {
		return isValidIntern(value);
	}

	@Override
	public boolean isValid(double value) {
		return isValidIntern(value);
	}

	@Override
	public boolean isValid(String value) {
		return isValidIntern(value);
	}

	@Override
	public boolean isValid(Date value) {
		return isValidIntern(value);
	}

	@Override
	public boolean isValid(Time value) {
		return isValidIntern(value);
	}

	@Override
	public boolean isValid(BigDecimal value) {
		return isValidIntern(value);
	}

	@Override
	public boolean isValid(Boolean value) {
		return isValidIntern(value);
	}

	@Override
	public boolean isValid(Integer value) {
		return isValidIntern(value);
	}

	@Override
	public boolean isValid(Double value) {
		return isValidIntern(value);
	}

	/**
	 * Only DdCheckException becomes false; any other exception from checkValid reaches the caller.
	 */
	private boolean isValidIntern(Object value) {
		try {
			checkValid(value);
			return true;
		} catch (DdCheckException e) {
			return false;
		}
	}

	/**
	 * Typed overloads follow the format(Object) rule: null gives "", anything else throws
	 * IllegalArgumentException.
	 */
	public String format(String value) {
		if (value == null) {
			return "";
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String format(Boolean value) {
		if (value == null) {
			return "";
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * The time zone is ignored in the base class.
	 */
	public String format(Object value, TimeZone timeZone) {
		if (value == null) {
			return "";
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String format(BigDecimal value) {
		if (value == null) {
			return "";
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String format(BigInteger value) {
		if (value == null) {
			return "";
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String format(Byte value) {
		if (value == null) {
			return "";
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String format(Double value) {
		if (value == null) {
			return "";
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String format(Float value) {
		if (value == null) {
			return "";
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String format(Integer value) {
		if (value == null) {
			return "";
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String format(Long value) {
		if (value == null) {
			return "";
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String format(Short value) {
		if (value == null) {
			return "";
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String format(java.util.Date value) {
		if (value == null) {
			return "";
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String format(Date value) {
		if (value == null) {
			return "";
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String format(Time value) {
		if (value == null) {
			return "";
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String format(Timestamp value) {

		if (value == null) {
			return "";
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Every typed parse method throws DdParseException PARSE_NOT_POSSIBLE in the base class.
	 */
	public String parseString(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	@Override
	public Boolean parseBooleanObject(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	@Override
	public BigDecimal parseDecimal(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	@Override
	public BigInteger parseBigInteger(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	@Override
	public Byte parseByteObject(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	@Override
	public Double parseDoubleObject(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	@Override
	public Float parseFloatObject(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	@Override
	public Long parseLongObject(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	@Override
	public Short parseShortObject(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	@Override
	public java.util.Date parseUtilDate(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	@Override
	public Date parseDate(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	/**
	 * Time-zone variants ignore the zone and fail like the others.
	 */
	public Date parseDate(String text, TimeZone timeZone) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	@Override
	public Time parseTime(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public Time parseTime(String text, TimeZone timeZone) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	@Override
	public Timestamp parseTimestamp(String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public Timestamp parseTimestamp(String text, TimeZone timeZone) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	/**
	 * Two-argument parse overloads ignore the value argument and always throw here.
	 */
	public boolean parse(boolean value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public String parse(String value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public Boolean parse(Boolean value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public BigDecimal parse(BigDecimal value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public BigInteger parse(BigInteger value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public Byte parse(Byte value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public Double parse(Double value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public Float parse(Float value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public Integer parse(Integer value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public Long parse(Long value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public Short parse(Short value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public byte parse(byte value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public double parse(double value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public float parse(float value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public int parse(int intValue, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public long parse(long value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public short parse(short value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public java.util.Date parse(java.util.Date value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public java.sql.Date parse(java.sql.Date value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public Time parse(Time value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	public Timestamp parse(Timestamp value, String text) throws ParseException {
		throw new DdParseException(PARSE_NOT_POSSIBLE);
	}

	/**
	 * Private, so subclasses cannot override these; every matchesPattern overload throws
	 * IllegalArgumentException.
	 */
	@SuppressWarnings("unused")
	private boolean matchesPattern(Object value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesPattern(boolean value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesPattern(int value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesPattern(double value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesPattern(String value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesPattern(Date value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesPattern(Time value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesPattern(Timestamp value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesPattern(BigDecimal value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesPattern(Boolean value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesPattern(Integer value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesPattern(Double value) {
		throw new IllegalArgumentException();
	}

	/**
	 * Also private, and every matchesEnumeration overload throws IllegalArgumentException as well.
	 */
	@SuppressWarnings("unused")
	private boolean matchesEnumeration(Object value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesEnumeration(boolean value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesEnumeration(int value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesEnumeration(double value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesEnumeration(String value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesEnumeration(Date value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesEnumeration(Time value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesEnumeration(Timestamp value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesEnumeration(BigDecimal value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesEnumeration(Boolean value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesEnumeration(Integer value) {
		throw new IllegalArgumentException();
	}

	@SuppressWarnings("unused")
	private boolean matchesEnumeration(Double value) {
		throw new IllegalArgumentException();
	}
}
