package com.sap.dictionary.runtime;

import com.sap.dictionary.types.services.IBackendConversionRule;
import com.sap.i18n.cpbase.I18nFormatterFactory;
import com.sap.tc.logging.Location;
import com.sap.typeservices.IModifiableTextServices;
import com.sap.typeservices.ITextServices;

import java.io.Serializable;
import java.util.Locale;

/**
 * This class represents DDIC Data type inside a dictionary
 * <p>
 * It mainly integrates functionality from backend data types and DDIC objects and adds
 * interface.
 * 
 */
public abstract class DdDataType implements IDataType, IConstants, Serializable
{
    /**
     * Locale for XML
     */
    public static final String XML = "xml";
    /**
     * Language "xml" with an empty country, so this locale matches only other locales built the
     * same way.
     */
    public static final Locale LOCALE_XML = new Locale(XML, "");
    
    /* provider the type was obtained from
     */
    private transient IDataProvider provider = null;
    
    /* qualified name of the type
     * generic access to the unqualified name by getLocalName()
     */
    private String name = null, backendName = null, qualifiedName = null;
    /**
     * Stays null unless the filter map holds an IBackendConversionRule instance under
     * "backendConversionRule"; entries of any other type are ignored.
     */
    private IBackendConversionRule conversionRule;
    private String prefix = null;
    
    /* name and prefix are accessible via method of interface IDataType:
     * getName() - complete name either qualified or not
     * getLocalName() - name of the type without prefix
     * getPrefix() - prefix name of the type, either null or a string 
     */
    
    private Locale locale = null;
    /**
     * Every instance starts with the shared DdRelease.instance.
     */
    private DdRelease release = DdRelease.instance;
    private boolean modifyAllowed = false;
    
    private static final Location loc = 
        Location.getLocation(DdDataType.class);
    
    /**
     * Contructor for simple types by Java class and locale.
     */
    DdDataType(String name, Locale locale)
    {
        // In this constructor prefix and qualifiedName are both derived from the given name, so
        // all three agree from the start.
        this.name = name;
        prefix = StringUtil.getPackageName(name); // might be a package
        this.locale = locale;
    
        // together with prefix: provides complete name
        qualifiedName = name;
    }


    /**
     * Contructor for types from backend system by provider and filter properties to be set. 
     */
    public DdDataType(IDataProvider provider, Locale locale, XmlMap filterProps)
    {
        /* fill with attributes from affected types
         */
        this.provider = provider;
        this.locale = locale;
        // The "Structure" map is used only when "SimpleType" is absent or empty, so a simple type
        // wins when both are present.
        XmlMap typeMap = filterProps.getXmlMap("SimpleType");
        if (typeMap == null || typeMap.isEmpty())
            typeMap = filterProps.getXmlMap("Structure");    
        
        /* fill name out of simpleType resp. structure
         * if no backendName is given, backendName is the same as name
         */
        this.name = typeMap.getString("name");
        // Read before the prefix is applied; the defaulting below therefore copies the prefixed
        // name.
        this.backendName = typeMap.getString("backendName");
        
        Object rule = typeMap.get("backendConversionRule");
        if (rule instanceof IBackendConversionRule)
        {
            conversionRule = (IBackendConversionRule) rule;
        }
    
        // A prefix is joined with a dot, so prefix "p" and name "T" give name "p.T", and
        // backendName "p.T" when none is given.
        prefix = typeMap.getString("prefix");
        if (prefix != null)
            name = prefix + "." + name;
        // if there is no backend name, set to name
        if (backendName == null)
            backendName = name;
        
        /* set qualified name
         * note that this field has to be set carefully if fields name and prefix get modified
         */
        qualifiedName = name;
    }
       

    /**
     * Returns the name of the type, qualified with the prefix if there is one.
     */    
    public String getName()
    {
        return name;
    }

    public String getLocalName()
    {
        // Derived from name on every call, not from the prefix field, so it follows any later
        // setName.
        return StringUtil.getUnqualifiedClassName(name);
    }

    public String getPrefix()
    {
        // Derived from name on every call, not from the prefix field set in the constructors.
        return StringUtil.getPackageName(name);
    }
    
    /**
     * Returns the backend name of the type.
     * <p>
     * The backend name is the name of the type in backend system. If none is
     * given, it is the same as the name returned by <code> getName() </code>.
     * 
     * @return the name of the type in backend system
     */    
    public String getBackendName()
    {
        return backendName;
    }

    public IBackendConversionRule getBackendConversionRule()
    {
        return conversionRule;
    }

    void setName(String name)
    {
        // Does not touch qualifiedName, so getQualifiedName keeps returning the name set at
        // construction.
        this.name = name;
    }
    
    public String getQualifiedName()
    {
        return qualifiedName;
    }

    /**
     * Object.clone gives a shallow copy, so the clone shares provider, locale and conversion rule
     * with this instance.
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError();
        }
    }

    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    public Locale getLocale()
    {
        // SESSION_LOCALE is a marker resolved on each call, so one type follows the current
        // session; with no session locale the JVM default is used and a warning is logged.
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

    /**
     * "session_language" is returned only for session-locale types; fixed-locale types return
     * null.
     */
    public String getTextLocale()
    {
        if (SESSION_LOCALE.equals(locale))
            return "session_language";
        else
            return null;
    }

    void setModifyAllowed(boolean b)
    {
        modifyAllowed = b;
    }

    public boolean isModifyAllowed()
    {
        return modifyAllowed;
    }

    /**
     * Embedded types are equal only to themselves, and a modifiable type is never equal to another
     * instance; otherwise provider, locale and name decide.
     */
    public boolean equals(Object o)
    {
        // o can only be instance of same class for equality
        if (o == null || !(o instanceof DdDataType))
        {
            return false;
        }
        
        // test is ok if objects are identical 
        if (this == o)
            return true;

        // embedded types are identified by simple identity
        if (name.equalsIgnoreCase("embedded") && this != o)
            return false;

        /* compare basic properties of the types
         * - provider
         * - locale
         * - name
         * modifyAllowed is ensured not to be set
         */
        DdDataType type = (DdDataType) o;
        // Modifiable types can change after they are compared, so they never equal any other
        // instance.
        if (modifyAllowed || type.modifyAllowed)
        	return false;

        // type provider must be identical object -- not only equal --
    	if (provider != type.provider)
    		return false;
    	
    	// Compared by reference, so two equal Locale objects that are different instances make the
    	// types unequal.
    	if (locale != type.locale)
            return false;

        if (name == null)
        { 
            if (type.name != null)
                return false;
        }
        else if (!name.equals(type.name))
            return false;
        
        return true;
    }

    /**
     * Follows equals: embedded and modifiable types use the identity hash, and all others hash the
     * fields equals compares.
     */
    public int hashCode()
    {
        /* embedded or modifiable types use the identity hash of Object
         */
        if (name.equalsIgnoreCase("embedded") || modifyAllowed) 
            return super.hashCode();
    
        // hash code based on name (String), locale and provider
        int result = 7;
        result = 31 * result + (null == name ? 0 : name.hashCode());
        result = 31 * result + (null == locale ? 0 : locale.hashCode());
        result = 31 * result + (null == provider ? 0 : provider.hashCode());
        return result;        
    }
    
    public IDataProvider getProvider()
    {
        return provider;
    }
    
    /**
     * A formatter factory exists only for session-locale types; all other types return null.
     */
    public com.sap.i18n.cpbase.I18nFormatterFactory getFormatterFactory()
    {
        if (SESSION_LOCALE.equals(locale))
            return DdBroker.getFormatterFactory();
        // in other cases: no call with cpbase
        return null;
    }

    // internal handling of texts; modifiable texts

    ITextServices makeModifiableTextService(ITextServices text)
    {
        // The new wrapper starts with no overrides, so every text still comes from the wrapped
        // service until a setter is called.
        return new ModifiableTextService(text);
    }

    
    /** 
     * wraps a text service of non modifiable type 
     */
    class TextService implements ITextServices
    {
        ITextServices innerTextService = null;

        TextService(ITextServices innerTextService)
        {
            this.innerTextService = innerTextService;
        }

        ITextServices getInner()
        {
            return innerTextService;
        }

        public String getFieldLabel(Locale locale)
        {
            return innerTextService.getFieldLabel(locale);
        }

        public String getFieldLabel()
        {
            // Uses the owning type's locale at call time, so a session locale is resolved per
            // call.
            return innerTextService.getFieldLabel(getLocale());
        }

        public String getColumnLabel(Locale locale)
        {
            return innerTextService.getColumnLabel(locale);
        }

        public String getColumnLabel()
        {
            return innerTextService.getColumnLabel(getLocale());
        }

        public String getQuickInfo(Locale locale)
        {
            return innerTextService.getQuickInfo(locale);
        }

        public String getQuickInfo()
        {
            return innerTextService.getQuickInfo(getLocale());
        }

        public String getDescription(Locale locale)
        {
            return innerTextService.getDescription(locale);
        }

        public String getDescription()
        {
            return innerTextService.getDescription(getLocale());
        }

        public Locale getLocale()
        {
            return DdDataType.this.getLocale();
        }

        public IModifiableTextServices getModifiableVariant()
        {
            return innerTextService.getModifiableVariant();
        }

    }  // class TextService

    /** 
     * gets a text service that wraps another text service and allows for
     * changing the texts
     */
    class ModifiableTextService
        implements ITextServices, IModifiableTextService, Serializable
    {
        // wrapped text service
        ITextServices innerTextService = null;

        // text parts
        String fieldLabel = null;
        String columnLabel = null;
        String quickInfo = null;
        String description = null;
        Locale locale = null;

        ModifiableTextService(ITextServices text)
        {
            // A TextService is unwrapped so that the modifiable wrapper sits directly on the base
            // service and wrappers do not stack.
            if (text instanceof TextService)
            {
                innerTextService = ((TextService) text).getInner();
            }
            else
            {
                innerTextService = text;
            }
        }

        public void setFieldLabel(String label)
        {
            fieldLabel = label;
        }

        public void setColumnLabel(String label)
        {
            columnLabel = label;
        }

        public void setQuickInfo(String quickinfo)
        {
            quickInfo = quickinfo;
        }

        public void setDescription(String descr)
        {
            description = descr;
        }

        public String getFieldLabel(Locale locale)
        {
            // Overrides apply only when the requested locale equals the type's current locale;
            // other locales go straight to the wrapped service.
            if (getLocale() != null && getLocale().equals(locale))
                return getFieldLabel();
            if (innerTextService != null)
                return innerTextService.getFieldLabel(locale);
            return null;
        }

        public String getFieldLabel()
        {
            // A null override falls back to the wrapped service, so setting a label to null
            // restores the original text.
            if (fieldLabel != null)
                return fieldLabel;
            if (innerTextService != null)
                return innerTextService.getFieldLabel(getLocale());
            return null;
        }

        public String getColumnLabel(Locale locale)
        {
            if (getLocale() != null && getLocale().equals(locale))
                return getColumnLabel();
            if (innerTextService != null)
                return innerTextService.getColumnLabel(locale);
            return null;
        }

        public String getColumnLabel()
        {
            if (columnLabel != null)
                return columnLabel;
            if (innerTextService != null)
                return innerTextService.getColumnLabel(getLocale());
            return null;
        }

        public String getQuickInfo(Locale locale)
        {
            if (getLocale() != null && getLocale().equals(locale))
                return getQuickInfo();
            if (innerTextService != null)
                return innerTextService.getQuickInfo(locale);
            return null;
        }

        public String getQuickInfo()
        {
            if (quickInfo != null)
                return quickInfo;
            if (innerTextService != null)
                return innerTextService.getQuickInfo(getLocale());
            return null;
        }

        public String getDescription(Locale locale)
        {
            if (getLocale() != null && getLocale().equals(locale))
                return getDescription();
            if (innerTextService != null)
                return innerTextService.getDescription(locale);
            return null;
        }

        public String getDescription()
        {
            if (description != null)
                return description;
            if (innerTextService != null)
                return innerTextService.getDescription(getLocale());
            return null;
        }

        public Locale getLocale()
        {
            return DdDataType.this.getLocale();
        }

        public IModifiableTextServices getModifiableVariant()
        {
            // Already modifiable, so there is no further variant.
            return null;
        }
    }  // class ModifiableTextService
                                            
}
