package com.sap.dictionary.designtime.generation;

public class TemplateHelper
{

    public TemplateHelper()
	{
	}
	private String escapeChar(char aChar)
	{
		char[] lEsc = new char[6];
		lEsc[0] = '\\';
		lEsc[1] = 'u';
		// Fill chars backwards to have leading zeroes
		for (int lPos = 5; lPos >= 2; lPos--)
		{
			// compute radix16 form of integer 
			lEsc[lPos] = Character.forDigit(aChar%16,16);
			aChar /= 16;
		}		
		return new String(lEsc);
	}
	
	
	/**
	 * Escape character sequences in aText to make it ready for usage in properties files
	 * @param aText
	 * @return
	 */
	public String escapePropertyValue(String aText)
	{
		if (aText == null)
		{
			return "";
		}

		if (aText.length() == 0)
		{
			return aText;
		}
		
		// Text comes back unchanged unless it starts with whitespace or holds a control or
		// non-ASCII character.
		boolean lConvert = Boolean.FALSE;
		
		// Check first character
		if (Character.isWhitespace(aText.charAt(0)))
		{
			lConvert = Boolean.TRUE;
		}
		else
		{
			// check whether there are control or non-ASCII characters
			for (int lPos=0; lPos < aText.length(); lPos++)
			{
				char lChar = aText.charAt(lPos);
				if (Character.isISOControl(lChar) || lChar >= 0x80)
				{
					lConvert = Boolean.TRUE;
					break;
				}
			}
		}
		if (!lConvert)
		{
			return aText;
		}
		
		StringBuffer lBuffer = new StringBuffer();
		
		// If we have to escape something we must escape leading spaces
		// this we do by starting with escapes; a leading control or non-ASCII blank gets its
		// unicode escape below instead
		char lFirst = aText.charAt(0);
		if (Character.isWhitespace(lFirst) && !Character.isISOControl(lFirst) && lFirst < 0x80)
		{
			// A leading blank is written as "\ " so that a properties loader keeps it instead of
			// stripping it.
			lBuffer.append('\\');
		}
		
		for (int lPos=0; lPos < aText.length(); lPos++)
		{
			char lChar = aText.charAt(lPos);
			if (Character.isISOControl(lChar) || lChar >= 0x80)
			{
				lBuffer.append(escapeChar(lChar));
			}
			else
				{
					lBuffer.append(lChar);
				}
		}
		return new String(lBuffer);
	}

	/**
	 * Compute a serialVersionUID from the qualified class name
	 * @param aPackageName Package Name or empty string if default package is wanted
	 * @param aClassName simple name of a class
	 * @return the serialVersionUID as hex string
	 */
	public String getSerialVersionUID(String aPackageName,String aClassName)
	{
		String lClassName;
		if (aPackageName == null || aPackageName.length() == 0)
		{
			lClassName = aClassName;
		}
		else
		{
			lClassName = aPackageName + '.' + aClassName;
		}
		
		// the hash value provided by String is used as the base
		int lHashInt = lClassName.hashCode();
		
		// start with converting the hash to a long,
		// then shift the 32 bits of the hash in, lowest bit first:
		// the upper 32 bits hold the hash, the lower 32 bits its bits in reversed order
 		long lHash = lHashInt;
 		// For example, a hash of 1 gives 0x180000000: the hash in the upper half, its reversed
 		// bits in the lower half. A negative hash gives a 16-digit result, and smaller values have
 		// no leading zeros.
 		for (int i = 0; i < 32; i++)
 		{
 			lHash = (lHash << 1) | (lHashInt & 1);
 			lHashInt = lHashInt >> 1;	
 		}
 		
		// Now convert hash to Hex string and return as result
		return Long.toHexString(lHash);
	}
	
	
}
