package com.sap.dictionary.runtime;

import com.sap.tc.logging.Location;

import java.io.Serializable;
import java.util.Locale;

//$JL-EXC$

/**
 * A field in a regular structure, i.e. not a parameter
 * Holds a loose coupling to a corresponding type which can be 
 * dynamically loaded using the methods getDataType().
 * Implements the IField interface.
 */
public class DdField implements IField,DdConstants,IConstants,Serializable
{

	private static final Location loc = Location.getLocation(DdField.class);

	static {
		loc.infoT("$Id: //tc/DictionaryTypes/dev/src/_dictionary_runtime/java/com/sap/dictionary/runtime/DdField.java#12 $");
	}

	String name                         = null;
	String backendName                  = null;
	/**
	 * Transient: the provider is not written when a field is serialized.
	 */
	transient IDataProvider provider    = null;
	IStructure structure                = null;
	Locale locale                       = null;
	
	String ddicNameOfType               = "";
	String nameOfType                   = null;
	String backendNameOfType            = null;
	IDataType embeddedType              = null;
	int position                        = 0;
			
	boolean belongsToAppend             = false;	
	boolean isCustomerExtension         = false;
	
	boolean isScalar                    = true;

	// Kind of unit service (currency or quantity) this field stands for as a unit key
	UnitServiceKind unitServiceKind      = null;
		
	boolean hasReferenceField           = false;
	String ddicNameOfReferenceStructure = "";
	String referenceStructureName       = null;
	String referenceFieldName           = null;
		
	public DdField(IDataProvider provider,
			           Locale        locale,
					       XmlMap        fieldMap,
					       DdStructure   structure
					      ) throws DdException
	{
		this.locale    = locale;         
		XmlMap simpleTypeMap = null;
		XmlMap facetMap = null;
		
		this.provider = provider;
		this.structure = structure;
		name = fieldMap.getString("name");
		backendName = fieldMap.getString("backendName");
		if (backendName == null) backendName = name;
		position    = fieldMap.getInt("position");
		belongsToAppend  = fieldMap.getBoolean("belongsToAppend");
		isCustomerExtension = fieldMap.getBoolean("isCustomerExtensionField");
		// Absent means scalar; only an explicit entry can make the field non-scalar.
		if (fieldMap.get("isScalar") != null) isScalar = fieldMap.getBoolean("isScalar");
		Object obj = fieldMap.get("unitServiceKind");
		if (obj instanceof UnitServiceKind) {
			unitServiceKind = (UnitServiceKind) obj;
		}
		nameOfType  = fieldMap.getString("typeName");
		backendNameOfType = fieldMap.getString("backendTypeName");
		
		// Taken before an embedded type clears nameOfType, so backendNameOfType keeps the declared
		// typeName even when an embedded type replaces it.
		if (backendNameOfType == null) backendNameOfType = nameOfType;
		// An explicit unitServiceKind in the map wins. Otherwise only these four predefined type
		// names give a kind; every other type leaves it null.
		if (unitServiceKind == null && nameOfType != null) {
			if (nameOfType.equals("com.sap.dictionary.predefined.currency.currency")) {
				unitServiceKind = UnitServiceKind.CURRENCY;
			}
			else if (nameOfType.equals("com.sap.dictionary.predefined.currency.currencyNormalized")) {
				unitServiceKind = UnitServiceKind.CURRENCY_NORMALIZED;
			}
			else if (nameOfType.equals("com.sap.dictionary.predefined.quantity.quantity")) {
				unitServiceKind = UnitServiceKind.QUANTITY;
			}
			else if (nameOfType.equals("com.sap.dictionary.predefined.quantity.quantityNormalized")) {
				unitServiceKind = UnitServiceKind.QUANTITY_NORMALIZED;
			}
		}


		// If the field has an embedded type an embedded type will be created
		XmlMap embeddedTypeMap = fieldMap.getXmlMap("embeddedSimpleType");

		// An embedded type replaces any named type. Only a SimpleType entry builds one. An
		// embeddedSimpleType entry without SimpleType leaves both the type and its name null, so the
		// built-in branch below applies.
		if (!embeddedTypeMap.isEmpty()) {
			nameOfType = null;
			simpleTypeMap = embeddedTypeMap.getXmlMap("SimpleType");
			if (!simpleTypeMap.isEmpty()) {
				simpleTypeMap.put("name","Embedded");
				simpleTypeMap.put("parentField", this);
				embeddedType = DdSimpleType.makeNew(provider,locale,embeddedTypeMap);
			}
		}
		
		// Reached when there is no typeName and no usable embedded type.
		if (embeddedType == null && nameOfType == null) {
			// No type given: build an embedded type from the built-in type
			String builtInType = fieldMap.getString("builtIn-type");
				
			int length = fieldMap.getInt("length");
			facetMap = new XmlMap();

			// Facets only when length > 0
			if (length > 0) {
				// STRING
				if (builtInType.equals("string")) {
					facetMap.put("maxLength",fieldMap.getString("length"));
				}
				// DECIMAL / AMOUNT
				if (builtInType.equals("decimal")) {
					// Example: decimal with length 15 and decimals 2 gives totalDigits "15" and
					// fractionDigits "2". Other built-in types get no facets.
					facetMap.put("totalDigits",fieldMap.getString("length"));
					facetMap.put("fractionDigits",fieldMap.getString("decimals"));
				}
			}
			simpleTypeMap = new XmlMap();
			// With length 0 or less, no SchemaType entry is added at all.
			if (!facetMap.isEmpty()) simpleTypeMap.put("SchemaType",facetMap);
			simpleTypeMap.put("name","Embedded");
			simpleTypeMap.put("builtInType",builtInType);
			// Make the field known to the type
			simpleTypeMap.put("parentField", this);
			// Wrap the simple type map for the type creation
			embeddedTypeMap = new XmlMap();
			embeddedTypeMap.put("SimpleType",simpleTypeMap);
				
			embeddedType = DdSimpleType.makeNew(provider, locale, embeddedTypeMap);
		}
		XmlMap refFieldMap = fieldMap.getXmlMap("referenceFieldInfo");
		// Recorded only when the reference structure is this field's own structure, compared
		// ignoring case. Otherwise hasReferenceField stays false.
		if (!refFieldMap.isEmpty() && structure.getName().equalsIgnoreCase(refFieldMap.getString("referenceStructureName"))) {
				referenceStructureName = refFieldMap.getString("referenceStructureName");
				referenceFieldName     = refFieldMap.getString("referenceFieldName");
				hasReferenceField      = true;
		}
	}
	
	public IDataProvider getProvider() {
	    return provider;
	}
	
	public IStructure getStructure(){
		return structure;
	}
	
	public String getName() {
		return name;
	}
	
	public String getBackendName() {
		return backendName;
	}
	
	int getPosition() {
		return position;
	}
	
	public IDataType getEmbeddedType() {
		return embeddedType;
	}
		
	public boolean hasEmbeddedType() {
		if (embeddedType != null) return true;
		return false;
	}
	
	/**
	 * Same as getDataType(). The IBroker is ignored.
	 */
	public IDataType getDataType(IBroker broker) throws DdException {

		return getDataType();
	}
	
	/**
	 * Returns the embedded type, or else gets the type from the provider.
	 */
	public IDataType getDataType() throws DdException
	{
		// An embedded type needs no provider; only named types are looked up, in the field's
		// locale.
		if (embeddedType != null) return embeddedType;
			
		if (loc.beInfo()) {
			loc.infoT("from field; search for {0} locale {1} thread {2}",
					new Object[] {nameOfType, locale, Thread.currentThread()});
		}
		
		IDataType result = null;
				
		result = provider.getDataType(nameOfType,locale);

		if (loc.beInfo()) {
			loc.infoT("from field; found in backend {0} locale {1} thread {2}",
					new Object[] {nameOfType, locale, Thread.currentThread()});
		}

		return result;
	}
	
	/**
	 * Get the reference table field for a currency or quantity field. Calls the version without broker.
	 */
	public IField getReferenceField(IBroker broker) throws DdException {
		return getReferenceField();
	}

	/**
	 * Get the reference table field for a currency or quantity field.
	 */
	public IField getReferenceField() throws DdException {
		if (!hasReferenceField()) {
			throw new DdException(REFERENCE_FIELD_DOES_NOT_EXIST,
					new Object[] {name} );

		}
		
		// Resolved by name in this field's own structure, which the constructor's check
		// guarantees.
		return structure.getField(referenceFieldName);
	}
	
	
	public UnitServiceKind getUnitServiceKind() {
		return unitServiceKind;
	}
  
	/**
	 * Short form of getUnitService
	 * @return the service instance, not normalizing unless the unit key is normalized
	 * @throws DdException
	 */
	public IUnitService getUnitService() throws DdException {
		return getUnitService(false);
	}
	
	/**
	 * Creates the appropriate currency or quantity service instance for this field. The method should not be called on an amount field
	 * that has no reference field info. In general the field of type amount must be of the built in type decimal.
	 * @return the service instance
	 * @throws DdException, when the method is called on a field with unsuitable data
	 */
	public IUnitService getUnitService(boolean normalizingForced) throws DdException {
		// The checks run in this order: the amount type's package, then the built-in decimal type,
		// then the kind of the reference (unit key) field. This field's own unitServiceKind is not
		// used.
		ISimpleType amountType = (ISimpleType) getDataType();
		// The service uses the amount type's provider, not this field's.
		IDataProvider provider = amountType.getProvider();
		String amountPrefix = amountType.getPrefix();
		if (DdBroker.SPECIAL_PACKAGES.contains(amountPrefix)) {
          throw new DdException(WRONG_AMOUNT_TYPE, 
          		                new Object[0]);
		}
		if (!amountType.getBuiltInType().equalsIgnoreCase("decimal")) {
          throw new DdException(WRONG_AMOUNT_TYPE, 
          		                new Object[0]);
		}
		DdField unitKeyField = (DdField) getReferenceField();
		UnitServiceKind unitServiceKind = unitKeyField.getUnitServiceKind();
		// Forcing always gives a normalizing service. Otherwise only the *_NORMALIZED kinds
		// normalize. A null or other kind throws WRONG_UNIT_KEY_TYPE either way.
		if (normalizingForced) {
			if (unitServiceKind == UnitServiceKind.CURRENCY) {
			  return new DdCurrencyService(amountType, true,provider, locale);
			}
			else if (unitServiceKind == UnitServiceKind.CURRENCY_NORMALIZED) {
			  return new DdCurrencyService(amountType, true,provider, locale);
			}
			else if (unitServiceKind == UnitServiceKind.QUANTITY) {
			  return new DdQuantityService(amountType, true,provider, locale);
			}
			else if (unitServiceKind == UnitServiceKind.QUANTITY_NORMALIZED) {
			  return new DdQuantityService(amountType, true,provider, locale);
			}
	        throw new DdException(WRONG_UNIT_KEY_TYPE, new Object[0]);			
		}
		if (unitServiceKind == UnitServiceKind.CURRENCY) {
		  return new DdCurrencyService(amountType, false,provider, locale);
		}
		else if (unitServiceKind == UnitServiceKind.CURRENCY_NORMALIZED) {
		  return new DdCurrencyService(amountType, true,provider, locale);
		}
		else if (unitServiceKind == UnitServiceKind.QUANTITY) {
		  return new DdQuantityService(amountType, false,provider, locale);
		}
		else if (unitServiceKind == UnitServiceKind.QUANTITY_NORMALIZED) {
		  return new DdQuantityService(amountType, true,provider, locale);
		}
        throw new DdException(WRONG_UNIT_KEY_TYPE, new Object[0]);			
	}
	
	public String getNameOfType() {
		return nameOfType;
	}

	public String getBackendNameOfType() {
		return backendNameOfType;
	}
	
	public String getDdicNameOfType() {
		return ddicNameOfType;
	}
	
	public String getDdicNameOfRefStructure() {
		return ddicNameOfReferenceStructure;
	}
	
	public boolean hasReferenceField() {
		return hasReferenceField;
	}

	public String getReferenceStructureName() {
		return referenceStructureName;
	}

	public String getReferenceFieldName() {
		return referenceFieldName;
	}
	
	public boolean belongsToAppend() {
		return belongsToAppend;
	}
	
	public boolean isCustomerExtension() {
		return isCustomerExtension;
	}

	public boolean isScalar() {
		return isScalar;
	}

	public String toString() {
		String s =  "Field = "+name                             +"\n"+
		                "BackendName       : "+backendName          +"\n"+
		                "Type Name         : "+nameOfType           +"\n"+
		                "BackendNameOfType : "+backendNameOfType    +"\n"+
		                "Position          : "+position		 +"\n";
		if (hasReferenceField) {
			s +=            "referenceStructureName   :"+referenceStructureName +"\n"+
			                "referenceFieldName       :"+referenceFieldName +"\n";
        }
		if (unitServiceKind != null) { 
			s += "unitServiceKind = "+unitServiceKind+"\n";
		}
		if (embeddedType != null) {
			s += "embeddedType = "+embeddedType+"\n";
		}
		return s;
	}
}
