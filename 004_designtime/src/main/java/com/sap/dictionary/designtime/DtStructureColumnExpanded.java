/*
 * Holds the flattened description of one structure field: its name, position, built-in type,
 * length, decimals and the reference field it points to. One constructor takes a field that has
 * its built-in type directly. The other expands the field's simple type and takes the type's
 * qualified name, built-in type and length facets from it. Both fill the reference-field data the
 * same way. The column then serves getters and an XML rendering. Its checks are delegated to a
 * `DtStructureColumnChecker` that writes into the caller's message map.
 */
package com.sap.dictionary.designtime;

import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.ide.metamodel.dictionary.datatype.DtField;
import com.sap.ide.metamodel.dictionary.datatype.DtGeneralStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;

import java.io.PrintWriter;
import java.util.HashMap;

/**
  Cares about building an expanded DtStructureColumn
*/

public class DtStructureColumnExpanded {

	/**
	 * Set only by the simple-type constructor; it stays null for fields with a direct built-in
	 * type.
	 */
	DtSimpleTypeExpanded gSimpleType		= null;
	String  name		= "";
	String  backendName		= "";
	/**
	 * Stays "" for direct built-in fields, so the reference-type check finds no dot in it and
	 * accepts such a column.
	 */
	String  typeName        = "";
	String  backendTypeName        = "";
	int position		= 0;

	String builtInType  = "";
	int length			= 0;
	int decimals		= 0;
	boolean  referenceFieldExists = false;
	String referenceStructurePrefix = "";
	String referenceStructureName = "";
	String  referenceFieldName  = "";

	public DtStructureColumnExpanded() {
	}

	/**
	 * For a field that carries its built-in type itself, with no simple type to expand.
	 */
	public DtStructureColumnExpanded( DtField dtField,
								  int	  position) throws ExpandException {

	  this.name         = dtField.getName();
	  this.backendName         = dtField.getBackendName();
	  this.position     = position;
	  this.builtInType  = dtField.getBuiltInType();
	  String structureName = dtField.getStructure().getName();

	  // A field with no built-in type can't be expanded this way, so an `ExpandException` names
	  // the structure and the field.
	  if (this.builtInType == null) {
		throw new
		  ExpandException(
			MsgHandler.get(MsgConstants.BUILT_OR_SIMPLE_TYPE_EXPECTED,
						   new Object[]{structureName, name},
						   MsgConstants.LOCALE));
	  }

	  // Decimals take length from total digits and scale from fraction digits; for example,
	  // totalDigits 15 and fractionDigits 2 give length 15 and decimals 2. Other types use
	  // `getLength`, and decimals stays 0.
	  if (this.builtInType.equalsIgnoreCase("decimal")) {
		this.length          = dtField.getTotalDigits();
		this.decimals        = dtField.getFractionDigits();

	  } else {
		this.length          = dtField.getLength();
	  }

	  setReferencedFieldInfo(dtField); 
	}

	public DtStructureColumnExpanded( DtField dtField,
							int       position,
							DtSimpleType  dtSimpleType) throws ExpandException {


		this.name         = dtField.getName();
		this.backendName         = dtField.getBackendName();
		this.position     = position;
		this.gSimpleType  = new DtSimpleTypeExpanded(dtSimpleType);

		// A simple type that failed to expand gives an `ExpandException` naming that type.
		if (!gSimpleType.isExpanded()) {
			throw new
				ExpandException(MsgHandler.get(MsgConstants.SIMPLE_CANT_BE_EXPANDED, new Object[]{ gSimpleType.getName()}, MsgConstants.LOCALE));
		}

		String prefix = gSimpleType.getPrefix();
		this.typeName = gSimpleType.getName();
		// Builds "prefix.name", for example prefix "p.q" and name "amount" give "p.q.amount". A
		// null or empty prefix leaves the bare name. The reference check later splits this at the
		// last dot to compare the prefix with the currency and quantity packages.
		if(prefix != null && !prefix.equals("")){
			this.typeName = prefix+"."+this.typeName;
		}
		this.backendTypeName = gSimpleType.getBackendName();

		this.builtInType = gSimpleType.getBuiltInType();
		if(builtInType.equalsIgnoreCase("string") || builtInType.equalsIgnoreCase("binary")){
			// A fixed length is preferred over the maximum length, and if both are 0 the length
			// stays 0. Built-in types other than string, binary and decimal leave length and
			// decimals at 0.
			if(gSimpleType.getLength() != 0){
				length = gSimpleType.getLength();
			}
			else if(gSimpleType.getMaxLength() != 0){
				length = gSimpleType.getMaxLength();
			}
		}
		else if(builtInType.equalsIgnoreCase("decimal")){
			length = gSimpleType.getTotalDigits();
			decimals = gSimpleType.getFractionDigits();
		}

		setReferencedFieldInfo(dtField);
	}

	void setReferencedFieldInfo(DtField dtField){
		DtField referenceField = dtField.getRefField();
		if (referenceField != null){
			// Qualifies the referenced structure as package + "." + structure name, which requires
			// that structure to be a `DtGeneralStructure`.
			referenceStructureName = ((DtGeneralStructure) referenceField.getStructure()).getPackage()+"."+referenceField.getStructure().getName();
			referenceFieldName = referenceField.getName();
			referenceFieldExists = true;
		}
	}

	// accessor functions
	public void setName(String name) { this.name = name; }

	public String getName() { return this.name; }

	public String getBackendName() { return this.backendName; }
	
	public void   setPosition(int pos) { this.position = pos; }

	public int    getPosition() { return this.position; }

	public String getTypeName() { return this.typeName; }
    
	public String getBackendTypeName() { return this.backendTypeName; }
	
	public String getBuiltInType() { return this.builtInType; }

	/**
	 * Always false; this class never has an embedded type.
	 */
	public boolean getEmbeddedTypeExists(){ 
		return false;
	}

	/**
	 * Returns a new empty expanded simple type on every call.
	 */
	public DtSimpleTypeExpanded getEmbeddedSimpleType(){
		return new DtSimpleTypeExpanded();
	 }

	public int    getLength() { return this.length; }

	public int    getDecimals() { return this.decimals; }

	public boolean getReferenceFieldExists(){ return referenceFieldExists;}
	
	public String getReferenceStructureName(){ return referenceStructureName;}
	
	public String getReferenceFieldName(){ return referenceFieldName;}

	/**
	 * write structure column entry as XML to the given file
	 */
	void writeToXmlFile(PrintWriter file, String offset0) {
		file.println(offset0+"<column" + " name="+"\""+name+"\"" + ">");
		// Child elements are indented one step deeper than the `column` element.
		String offset = offset0 + DtHelper.tabulate();
		file.println(offset + "<position>" + position + "</position>");
		file.println(offset + "<builtIn-type>" + builtInType + "</builtIn-type>");
		file.println(offset + "<length>" + length + "</length>");
		file.println(offset + "<decimals>" + decimals + "</decimals>");
		file.println(offset0+"</column>");
	}

	/**
	 * Numbers are stored as decimal strings, for example position 3 as "3".
	 */
	public XmlMap getXmlMap() {
		XmlMap column = new XmlMap();
		column.put("name", name);
		column.put("position", Integer.toString(position));
		column.put("builtInType", builtInType);
		column.put("length", Integer.toString(length));
        column.put("decimals", Integer.toString(decimals));
		return column;
	}
	
	/**
	 * perform tests 
	 */
	public boolean columnIsOk(HashMap messages){
		DtStructureColumnChecker checker = new DtStructureColumnChecker(this,messages);
		// The non-short-circuit `&` runs all three checks, so each one records its messages even
		// after an earlier check fails.
		return (checker.nameIsOk() & checker.typeIsOk() & checker.decimalIsOk());
	}

	/**
	 * perform tests 
	 */
	public boolean referenceFieldIsOk(HashMap messages,
									  DtStructureColumnExpanded refField){
		// A new checker sharing the caller's map, so its messages land where the caller collects
		// them.
		DtStructureColumnChecker checker = new DtStructureColumnChecker(this,messages);
		return (checker.referenceFieldIsOk(refField));
	}

	@Override
	public String toString() {
		// Multi-line dump for diagnostics; each value follows a padded label.
		String s = "";
		s += "  Fieldname      " + this.name     + "\n";
		s += "  Position       " + this.position + "\n";
		s += "  Typename      " + this.getTypeName() + "\n";
		s += "  DdType         " + this.builtInType  + "\n";
		s += "  Length         " + this.length   + " " + "\n";
		s += "  Decimals       " + this.decimals;
		return s + "\n";
	}
}
