package com.sap.dictionary.runtime;

import com.sap.tc.logging.Location;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * This class provides access to the repository information contained in a dictionary.
 * <br>You obtain a <em>DdDictionary</em> instance from an <em>DdBroker</em> instance.
 * <p>
 * In the broker/dictionary/provider specific code of this class the name dictType 
 * means a <em>data type</em> in a <em>Repository</em> (a.k.a. <em>backend</em>) and 
 * not a <em>data type<em> in this Java MetaModel. It means a type in the "Provider" 
 * format as it is supplied by a Provider implementation.
 * 
 * see DdBroker
 */
public class DdDictionary implements DdConstants, Serializable {
    // return default logger
    private static final Location loc = Location.getLocation(DdDictionary.class);

    static {
        // Logged once when the class loads, to identify the source revision in the log.
        String $sync = "$Id: //tc/DictionaryTypes/dev/src/_dictionary_runtime/java/com/sap/dictionary/runtime/DdDictionary.java#40 $";
        loc.infoT($sync);
    }

    private transient IDataProvider provider = null;
    private String m_name = null;
    private String logSystemName = null;
    private String packageName = null;
    private DdBroker broker = null;
    private int version = 1;
    /**
     * Maps a name to a HashMap from locale to type; a null value records a name that the providers
     * could not find.
     */
    public final Map dictTypes = Collections
        .synchronizedMap(new HashMap());
    private Long id = null;
    private Map<String,IConversionExit> convExitMap = Collections.synchronizedMap(new HashMap<String,IConversionExit>());
    private ITypeMapModifier modifier = null;

    public DdDictionary(String name, String logSystemName, IDataProvider provider)
    {
        m_name = name;
        this.logSystemName = logSystemName;
        this.provider = provider;
    }

    public DdDictionary(String name, IDataProvider provider)
    {
    	this(name, null, provider);
    }

    DdBroker getBroker()
    {
        return broker;
    }

    void setBroker(DdBroker broker)
    {
        this.broker = broker;
    }

    public int getVersion()
    {
        return version;
    }

    public synchronized void setVersion(int newVersion)
    {
        version = newVersion;
    }

    public IDataProvider getProvider()
    {
        // Pushes the current type map modifier to the provider again before returning it; needs
        // broker to be set.
        broker.completeEnvironment();
        return provider;
    }

    void setProvider(IDataProvider provider)
    {
        this.provider = provider;
    }

    String getLogicalSystemName()
    {
        return logSystemName;
    }

    public String getName()
    {
        return m_name;
    }

    void setId(Long Id)
    {
        id = Id;
    }

    long getId()
    {
        // Unboxes id, so setId must have been called first.
        return id.longValue();
    }

    /**
     * Returns the data type with the specified <em>name<em> and <em>locale<em>
     * from this dictionary.
     * <br> Searches the cache first and loads the type from the provider
     * if it is not cached.
     */
    public synchronized IDataType getDataType(String name, Locale locale,
        IDataProvider providerForOuterType) throws DdException
    {
        IDataType dictType = null;
        IDataType unqualDictType = null;

        if (loc.beInfo())
            loc.infoT("from dictionary; search for {0} locale {1} thread {2}",
                new Object[] { name, locale, Thread.currentThread() });

        // try to get from cache
        dictType = getFromCache(name, locale);
        // cacheContains separates a cached miss (null value) from an absent entry, so a name
        // already known to be missing is not requested from the provider again.
        if (dictType == null && !cacheContains(name, locale))
        {
            IDataType outerType;

            // try to load from provider
            outerType = providerForOuterType.getDataType(name, locale);
            // Falls back to this dictionary's own provider only when it differs from the one
            // given, looking up the name without its prefix.
            if (outerType == null && provider != providerForOuterType)
            {
                // strips prefix if there is one
                outerType = provider.getDataType(StringUtil.getUnqualifiedClassName(name), locale);
            }
            if (outerType == null)
            {
                // Caches the miss under the requested name and locale.
                putIntoCache(locale, name, outerType); // empty reference cached
            	return null;
            }

            // create shell type from class
            if (outerType instanceof IStructure)
            {
            	IStructure outerStructure = (IStructure)outerType;
            	// For the "java" dictionary the outer type is also passed as the second type
            	// argument.
            	if (m_name.equalsIgnoreCase("java"))
                	dictType = new DdStructureShell(this, outerStructure, outerStructure);
            	else
                	dictType = new DdStructureShell(this, outerStructure);
            }
            else if (outerType instanceof ISimpleType)
            {
            	ISimpleType outerSimpleType = (ISimpleType)outerType;
            	if (m_name.equalsIgnoreCase("java"))
            		dictType = new DdSimpleTypeShell(this, outerSimpleType, outerSimpleType);
            	else
            		dictType = new DdSimpleTypeShell(this, outerSimpleType);
            }
            else if (outerType instanceof IList)
            	return outerType; // no caching for backtype lists

            // put loaded type into local cache
            unqualDictType = getFromCache(dictType.getName(), locale);
            if (unqualDictType == null)
                putIntoCache(locale, dictType); // put with name from shell type!!!
            else
                dictType = unqualDictType;

            if (loc.beInfo())
                loc.infoT(
                    "from dictionary; found in backend {0} locale {1} thread {2}",
                    new Object[] { name, locale, Thread.currentThread() });
        }
        else if (loc.beInfo())
            loc.infoT(
                "from dictionary; found in cache {0} locale {1} thread {2}",
                new Object[] { name, locale, Thread.currentThread() });

        return dictType;
    }

    /** prepare the dictionary for loading the backend types based on HashSet of names */
    public void prepare(HashMap searchNames, Locale locale) throws DdException
    {
        // nothing to prepare here
    }
    
	/**
     * Removes all cached data types of this dictionary.
     * 
     * @return allways true
     */
    public boolean clearCache() {
        dictTypes.clear();
        return true;
    }

    /**
     * Deletes the specified dictionary type from this cache. 
     * 
     * @param name fully qualified name in the provider
     * 
     * @return true if the type was in cache, false otherwise.
     */
    public boolean removeTypeFromCache(String name) {
    	// Removes the entries for every locale of the name at once.
    	if (dictTypes.remove(name) != null)
    		return true;
    	else
    		return false;
    }
    
    /** 
     * Returns true, if the cache contains the name and locale.
     */
    boolean cacheContains(String name, Locale locale)
    {
        HashMap typeMap = (HashMap) dictTypes.get(name);
        if (typeMap == null)
        {
            return false;
        }
        return typeMap.containsKey(locale);
    }

    /** 
     * Returns the IDataType of this dictionary from the local cache or
     * null, if the item is not found.
     */
    IDataType getFromCache(String name, Locale locale)
    {
        HashMap mapPerName = (HashMap) dictTypes.get(name);
        if (mapPerName != null)
            return (IDataType) mapPerName.get(locale);
        return null;
    }

    /**
     * Puts the data type into the local cache. The <em>name</em> is
     * obtained from the dictType.
     * @param dictType the data type to be put into cache
     */
    void putIntoCache(Locale locale, IDataType dictType)
    {
        putIntoCache(locale, dictType.getName(), dictType);
    }

    /**
     * Puts the data type into the local cache. The name is explicitly
     * given.
     * @param name name under which the dict type is cached
     * @param dictType the data type to be put into cache
     */
    void putIntoCache(Locale locale, String name, IDataType dictType)
    {
        HashMap mapPerName = (HashMap) dictTypes.get(name);
        if (mapPerName == null)
        {
            mapPerName = new HashMap();
            dictTypes.put(name, mapPerName);
        }
        mapPerName.put(locale, dictType);
    }

    /** 
     * Invalidates the cache by giving a new version and asks the provider
     * to invalidate each cached backend type.
     * 
     * @return allways true
     */
    public boolean invalidateCache()
    {
        // The modifier is pushed to the provider first; the version is then raised before the
        // provider drops any backend types.
        broker.completeEnvironment();
        // increase version
        ++version;

        synchronized (this)
        {
            synchronized (dictTypes)
            {
                Iterator iterMapsPerNames = this.dictTypes.values().iterator();
                while (iterMapsPerNames.hasNext())
                {
                    HashMap mapPerName = (HashMap) iterMapsPerNames.next();
                    Collection typesPerLocales = mapPerName.values();
                    
                    // get one special entry; names not found are cached as null
                    DdDataTypeShell firstType = (DdDataTypeShell) typesPerLocales.iterator()
                        .next();
                    if (firstType == null)
                        continue;
                    String backendName = firstType.getBackendName();
                    // invalidate in provider
                    provider.invalidateCache(backendName);
                }
            }
        }
        return true;
    }
    
    public void setConversionExit(String name, IConversionExit cnvExit)
    {
        convExitMap.put(name, cnvExit);
    }
    
    public IConversionExit getConversionExit(String name)
    {
        return convExitMap.get(name);
    }
    
    /** 
     * Hook for type map modification
     */
    public ITypeMapModifier getTypeMapModifier()
    {
        return modifier;
    }
    
    /** 
     * sets a new type map modifier; 
     * only applied for the java dictionary with a Java provider
     */
    public void setTypeMapModifier(ITypeMapModifier modifier)
    {
        // A null dictionary name is accepted; any name other than "java" ignores the call.
        if ((m_name != null) && ! "java".equalsIgnoreCase(m_name))
            // hook makes only sense for java environment
            return;
        // The modifier is kept only when the provider is a DdJavaProvider, so for other providers
        // getTypeMapModifier keeps its old value.
        if (provider instanceof DdJavaProvider)
        {
            this.modifier = modifier;
            ((DdJavaProvider)provider).setTypeMapModifier(modifier);
        }
    }
    
    /**
     * complete Environment by passing the current type map modifier
     * to the provider again
     */
    void completeEnvironment()
    {
        // Re-applies the stored modifier, so a provider set later through setProvider also
        // receives it.
        setTypeMapModifier(modifier);
    }
}
