package com.sap.dictionary.runtime;

import com.sap.dictionary.types.services.IBackendConversionRule;
import com.sap.dictionary.types.services.NamingService;
import com.sap.tc.logging.Location;

import java.io.Serializable;
import java.util.Locale;

/**
 * This class represents DDIC Data type that is resolved with a backend type.
 * 
 */
public abstract class DdDataTypeShell implements IDataType, IConstants, Serializable
{
	// dictionary the shell data type belongs to
    private DdDictionary dictionary = null;
    
	// version this shell data type has been created for
    private transient int version = 0;

    // 	shell inherits name from inner super type
    //	due to implementation issues attributes are kept by 
    //	instead of reading them from super type
    //	in particular following attrs: name, backendName
    private String name = null, backendName = null;
    
	// locale for texts resolution
    private Locale locale = null;
	
    // return default logger
	private static final Location loc = Location.getLocation(DdDataTypeShell.class);

    /**
     * Constructor
     */
    public DdDataTypeShell( DdDictionary dictionary, IDataType outerType )
    {
        // outerType must be a DdDataType, or the cast throws; Java provider names are kept as they
        // are, and other names are canonicalized to Java names.
        if (((DdDataType)outerType).getProvider() instanceof DdJavaProvider)
            // no canonicalization for Java Provider
            name = outerType.getName();
        else
            // canonicalization for Provider types
            name = NamingService.Type.getJavaNameFromBackendName (outerType.getName()); 
        backendName = outerType.getBackendName();
        this.dictionary = dictionary;
        // The locale is fixed from the broker when the shell is built, so the dictionary must
        // already have its broker set.
        locale = getBroker().getLocale();
    }

    /**
     * returns the parent dictionary
     */    
	public DdDictionary getDictionary()
	{
		return dictionary;
	}
	
	// following methods are used directly from inherited name
    public String getName()
    {
    	return name;
    }
    
    public String getLocalName()
    {
    	return StringUtil.getUnqualifiedClassName(name);
    }
    
    public String getPrefix()
    {
    	return StringUtil.getPackageName(name);
    }
    
    public String getBackendName()
    {
    	return backendName;
    }

    /**
     * Shells have no separate qualified name; it is always the canonicalized name.
     */
    public String getQualifiedName()
    {
        return getName();
    }

    /**
     * get broker by resending invocation to parent dictionary
     */
	public DdBroker getBroker()
	{
		return dictionary.getBroker();
	}
	
    /**
     * Session-locale shells resolve the locale on each call and fall back to the JVM default, with
     * a warning, when the session has none.
     */
    public Locale getLocale()
    {
        if (SESSION_LOCALE.equals(locale))
        {
            Locale retval = DdBroker.getSessionLocale();
            if (retval != null)
                return retval;
            else
            {
                retval = Locale.getDefault();
                loc.warningT("Unexpected value null for Session Locale, set to " + retval);
                return retval;
            }
        }
        // in other cases return member directly
        else
            return locale;
    }
    
    public String getTextLocale()
    {
    	if (SESSION_LOCALE.equals(locale))
    		return "session_language";
    	else
    		return null;
    }
    
    // internal field version
    void setVersion(int newVersion)
    {
    	this.version = newVersion;
    }

    /**
     * version is transient, so it reads 0 after deserialization until setVersion is called again.
     */
    int getVersion()
    {
    	return this.version;
    }
	
    /**
     * Resent invocation to inner super type.
     */
	public IBackendConversionRule getBackendConversionRule()
	{
	    return getInnerSuperType().getBackendConversionRule();
	}
    /**
     * Resent invocation to inner super type.
     */

	public IDataProvider getProvider()
	{
		return ((DdDataType)getInnerSuperType()).getProvider();
	}

    /**
     * Resent invocation to inner super type.
     */
    public boolean isModifyAllowed()
    {
    	return getInnerSuperType().isModifyAllowed();
    }
    
	/**
	 * Two shells are equal if name, backend name and inner super type are equal.
	 */
    public boolean equals(Object rhs) 
    {
    	// test on right side of different subclass fails 
    	if (rhs == null || !(rhs instanceof DdDataTypeShell))
    		return false;
    	// test is ok if objects are identical
    	if (this == rhs)
    		return true;
    	
		// Dictionary and locale are not compared, so shells from different dictionaries or locales
		// can be equal.
		DdDataTypeShell rhsShell = (DdDataTypeShell) rhs;
    	
        /* test each item
         */
        String rhsValue = rhsShell.getName();
        if (name == null)
        { 
            if (rhsValue != null)
                return false;
        }
        else if (! name.equals(rhsValue))
            return false;
        
        rhsValue = rhsShell.getBackendName();
        if (backendName == null)
        { 
            if (rhsValue != null)
                return false;
        }
        else if (! backendName.equals(rhsValue))
            return false;
        
		// at this point the tests for dictionary and locale are omitted up to now 
        return getInnerSuperType().equals(rhsShell.getInnerSuperType());
    }
    
    public int hashCode()
    {
    	// The sum of the hashes of the same three values equals compares, so equal shells hash
    	// alike.
    	int result = 0;
    	if (name != null)
    		result += name.hashCode();
    	if (backendName != null)
    		result += backendName.hashCode();
    	if (getInnerSuperType() != null)
    		result += getInnerSuperType().hashCode();
    	return result;
    }
    
    // inner data type management

    /**
     * Returns data type that provides basic type information like
     * <ul> 
     * <li> modifiability
     * <li> provider
     * <li> backend conversion rule
     * </ul> 
     */
    public abstract IDataType getInnerSuperType();
	
    /**
     * Invocation is resent to inner super type.
     */
    
    public Class getAssociatedClass()
    {
    	return getInnerSuperType().getAssociatedClass();
    }
	
	/**
     * Resent invocation to inner super type.
     */
    public boolean isSimpleType()
    {
    	return getInnerSuperType().isSimpleType();
    }

	/**
     * Resent invocation to inner super type.
     */
    public boolean isStructure()
    {
    	return getInnerSuperType().isStructure();
    }

	/**
     * This method returns false == default implementation.
     */
    public boolean isCoreComponentType()
    {
    	// Subclasses that represent core component types must override this.
    	return false;
    }
}
