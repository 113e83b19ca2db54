package com.sap.dictionary.tools.generation.dependency;

import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;

/**
 * Data specific properties of a simple type required for code generation.
 */
public class SimpleTypeDependency {

	private DtSimpleType mSimpleType = null;

	public SimpleTypeDependency(final String targetPath, final DtSimpleType simpleType){
		super();
		this.setSimpleType(simpleType);
	}

	private void setSimpleType(final DtSimpleType simpleType){
		mSimpleType = simpleType;
	}

	public DtSimpleType getSimpleType(){
		return mSimpleType;
	}

	/**
	 * Throws if the simple type given to the constructor was null.
	 */
	public final boolean isSimpleTypeToDeploy(){
		return this.getSimpleType().getToDeploy();
	}

	/*
	 * An enum class is only needed for simple types with enumeration values and the "withClass" flag set
	 */
	public final boolean isSimpleTypeEnumClassRequired(){
		// The null check on the technical info comes first, so getWithClass is never called on
		// null. A type without enumeration values never gets an enum class, whatever its flag
		// says.
		if (this.getSimpleType().getTechnicalInfo() != null && this.getSimpleType().getSchemaType() != null
				&& this.getSimpleType().getSchemaType().getEnumerationValueCount() > 0){
			return this.getSimpleType().getTechnicalInfo().getWithClass();
		}
		return Boolean.FALSE;
	}
}
