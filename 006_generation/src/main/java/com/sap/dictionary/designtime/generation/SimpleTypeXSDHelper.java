/*
 * Answers what a schema-generation step asks about one simple type: whether it has a prefix, which
 * XSD facet constraints its built-in type allows, and how to format a value. setSimpleType must be
 * called first, since it stores the type and fetches the allowed constraint names from
 * DtSimpleTypeChecker. The other methods read that state, and each facet getter only tests whether
 * its facet name is in that set.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.dictionary.designtime.DtSimpleTypeChecker;
import com.sap.dictionary.designtime.DtSimpleTypeExpanded;

import java.util.HashSet;

public class SimpleTypeXSDHelper
{

	private DtSimpleTypeExpanded mSimpleTypeExpanded;

	/**
	 * Facet names allowed for the current built-in type, such as "length" or "enumeration";
	 * replaced on each setSimpleType call.
	 */
	private HashSet mValidConstraints;

	public SimpleTypeXSDHelper()
	{

	}

	/**
	 * Returns the object it was given, so a caller can set the type and use it in one expression.
	 */
	public DtSimpleTypeExpanded setSimpleType(DtSimpleTypeExpanded aSimpleTypeExpanded)
	{
		mSimpleTypeExpanded = aSimpleTypeExpanded;
		mValidConstraints = DtSimpleTypeChecker.getValidConstraints(aSimpleTypeExpanded.getBuiltInType());
		return mSimpleTypeExpanded;
	}

	public boolean getPrefixExists()
	{
		// Both null and the empty string count as no prefix.
		if (null != mSimpleTypeExpanded.getPrefix() && !"".equals(mSimpleTypeExpanded.getPrefix()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Like the facet getters below, returns true only if this exact facet name is in the set.
	 */
	public boolean getLength()
	{
		if (mValidConstraints.contains("length"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean getMinLength()
	{
		if (mValidConstraints.contains("minLength"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean getMaxLength()
	{
		if (mValidConstraints.contains("maxLength"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean getTotalDigits()
	{
		if (mValidConstraints.contains("totalDigits"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean getFractionDigits()
	{
		if (mValidConstraints.contains("fractionDigits"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean getMinInclusive()
	{
		if (mValidConstraints.contains("minInclusive"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean getMaxInclusive()
	{
		if (mValidConstraints.contains("maxInclusive"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean getMinExclusive()
	{
		if (mValidConstraints.contains("minExclusive"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean getMaxExclusive()
	{
		if (mValidConstraints.contains("maxExclusive"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean getEnumeration()
	{
		if (mValidConstraints.contains("enumeration"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Null and empty values come back unchanged. Only for the built-in type "timestamp" is the
	 * value trimmed and every space replaced by T: " x y " becomes "xTy", and "a  b" becomes
	 * "aTTb". Values of all other types are returned as given.
	 */
	public String convertValue(String aValue)
	{
		String value = aValue;
		if (null == value || value.equals(""))
		{
			return value;
		}
		if (mSimpleTypeExpanded.getBuiltInType().equals("timestamp"))
		{
			// replace space by T
			value = value.trim();
			value = value.replace(' ', 'T');
		}
		return value;
	}

}
