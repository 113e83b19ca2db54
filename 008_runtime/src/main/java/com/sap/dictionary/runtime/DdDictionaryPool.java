package com.sap.dictionary.runtime;

import com.sap.dictionary.types.services.IConfig;
import com.sap.tc.logging.Location;
import com.sap.typeservices.IClassLoaderHandle;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;

import org.xml.sax.InputSource;

/**
 * Single pool of dictionaries, providers and logical system infos, reached through getInstance().
 * Dictionaries are held only weakly, so the pool never keeps a dictionary alive on its own.
 */
public class DdDictionaryPool implements DdConstants{
	
	/**
	 * The dictionaries. The key is two level. On the first level the 
	 * dictionary name is the key. 
	 * On the second level the key is a long integer
	 * and gives an id, which is created by the method nextFreeId(). The values
	 * are weak references to the dictionaries.
	 */
	private final Map dictionaries;
	private final Map providers;
	
	/**
	 * This is for the logical systems which are found by getLogicalSystemInfo.
	 */
	private final Map logicalSystemInfos;

	/**
	 * Taken once when the class loads; a later TimeZone.setDefault() does not change it, only
	 * setDefaultTimeZone() does.
	 */
	private static TimeZone defaultTimeZone = TimeZone.getDefault();
	
	private static final Location loc = Location.getLocation(DdDictionaryPool.class);
	
	/**
	 * Must stay below loc and defaultTimeZone: static fields are set in text order, and the
	 * constructor logs with both, so moving this line up would run the constructor while they are
	 * still null.
	 */
	private static final DdDictionaryPool pool = new DdDictionaryPool();
	private long nextFreeId = 1;
		
  /**
   * The pattern for cache invalidation for all caches.
   */
	public final static String CLEAR_ALL_CACHES = "!!!CLEAR_ALL_CACHES!!!";

	private DdDictionaryPool(){
	  dictionaries  = Collections.synchronizedMap(new HashMap());
	  providers     = Collections.synchronizedMap(new HashMap());
	  logicalSystemInfos = Collections.synchronizedMap(new HashMap());
	  if (loc.beInfo()) {
			loc.infoT("TimeZone:", new Object[] {defaultTimeZone.toString()});		
	  }
	};
	
	public static DdDictionaryPool getInstance() {
		// Logs on every call when info tracing is on, not just once.
		if (loc.beInfo()) {
			loc.infoT("TimeZone:", new Object[] {defaultTimeZone.toString()});		
	  }
	  return pool;
	}
	
  /**
   * Creates a dictionary without a config object.
   * @return a new DdDictionary
   */
	public DdDictionary makeDictionary(String name, ClassLoader classLoader) throws DdException
	{
			return makeDictionary(name, classLoader, null);
	}
	
	/**
	 * An additional variant to be called with a config object. 
	 * The logical system info is read from the dictionary description.
	 * @return a new DdDictionary
	 */
	public DdDictionary makeDictionary(String name, 
																							ClassLoader classLoader, 
																							IConfig config) throws DdException {
		
		Map logicalSystemInfo = getLogicalSystemInfo(name, classLoader);
		String logSystemName = (String) logicalSystemInfo.get("logicalSystemName");
		String providerFactoryName = (String) logicalSystemInfo.get("providerFactoryName");
	  return makeDictionary(name,logSystemName, config, classLoader, providerFactoryName, null);
	}
	
	/**
	 * Creates a dictionary with the provider of the (possibly mapped) logical system
	 * and registers it under a new id in the cache of dictionaries.
	 */
	public synchronized DdDictionary makeDictionary(String name,
																									String logSystemName,
																									IConfig config,
																									ClassLoader classLoader,
																									String providerFactoryName,
																									Map<String, String> providerFactoryParams)
	        		         throws DdException
	{
		String newLogSystemName = null;
		// Without a config, or when the config has no mapping (returns null), the logical system
		// name from the caller is kept.
		if (config != null) {
			newLogSystemName = config.getMappedLogicalSystemName(logSystemName);
		}
	  if (newLogSystemName != null) { 
	  	logSystemName = newLogSystemName;
	  }
    // Looked up by the mapped name, so two dictionaries whose names map to the same logical system
    // share one provider.
    IDataProvider provider = getProvider(logSystemName, providerFactoryName, classLoader);

    DdDictionary ddic = null;
    ddic = new DdDictionary(name, logSystemName, provider);
    // Dictionary must be inserted here, so that it can be re-accessed later
  	Long ddicId = new Long(nextFreeId());
    ddic.setId(ddicId);
    // Ids come from one counter for the whole pool, starting at 1, so they are unique across all
    // dictionary names, not just within one name.
    getCachePart(dictionaries, name).put(ddicId, new WeakReference(ddic));
    return ddic;
	}
	
	/**
	 * To be called when a provider needs to be inserted by other components.
	 */
	public void setProvider(String logicalSystemName, IDataProvider provider) {
		
		providers.put(logicalSystemName,provider);
	}

  /**
   * Return the provider for the logical system name. If it was not yet inserted with setProvider
   * it is taken from the provider factory.
   */
	IDataProvider getProvider(String logSystemName,
																	 String providerFactoryName,
																	 ClassLoader cLoader) throws DdException
	{
		// A provider set through setProvider always wins over the factory, and so does one the
		// factory returned earlier.
		if (providers.containsKey(logSystemName)) return 
																						(IDataProvider) providers.get(logSystemName);
		
	  IProviderFactory factory = ProviderFactoryController.getInstance().
	                                getProviderFactory(providerFactoryName,cLoader);
		  
	  IDataProvider provider = factory.getProvider(logSystemName);
	  
		// Only a non-null provider is cached; a null result is not remembered, so the next call
		// asks the factory again.
		if (provider != null) {
			setProvider(logSystemName, provider);
			return provider;
		}
		else {
		  throw new DdException(PROVIDER_NOT_FOUND,new Object[]{logSystemName});
		}

	}

	  /**
	   * Gets the logical system name and the provider factory name of a dictionary
	   * from its .gdictionary resource. The result is cached per dictionary name.
	   */
	  public Map getLogicalSystemInfo(String ddicName, ClassLoader classLoader) throws DdException
	  {
	  	if (logicalSystemInfos.containsKey(ddicName)) {
				return (HashMap) logicalSystemInfos.get(ddicName);
			}
	  
	  	// convert package name to pathname
	    String physicalName = ddicName.replace('.','/');
	    InputStream stream = null;
	    stream                 = classLoader.getResourceAsStream(physicalName+".gdictionary");
      	    
	    if (stream == null) {
	      throw new DdException (LOGICAL_DDIC_DOES_NOT_EXIST, new Object[] {ddicName});
	    }	    
	  
	    try {
	    XmlExtractor extractor = new XmlExtractor();
	    XmlMap xmlMap = extractor.map(new InputSource(stream));
	    xmlMap = xmlMap.getXmlMap("dictionary");
	    String logSystemName        = xmlMap.getString("logicalSystemName"); 
	    String providerFactoryName  = xmlMap.getString("providerFactoryName");
	    // logicalSystemName is required; providerFactoryName may be null and is stored as null.
	    if (logSystemName == null) throw new DdException (NO_DDIC_NAME, new Object[] {});
	    HashMap innerMap = new HashMap();
	    innerMap.put("logicalSystemName",logSystemName);
	    innerMap.put("providerFactoryName",providerFactoryName);
	    // Cached only after a successful read. Callers get the cached map itself, so a change to
	    // it is seen by later callers.
	    logicalSystemInfos.put(ddicName,innerMap);
	    return innerMap;
	    } finally {
	      try {
	        stream.close();
	      } catch (IOException e) {
	        // nothing more to release
	      }
	    }

	  }	  
	
	/**
   * Lean factory method for a broker.
   * @param classLoader
   * @param locale
   * @return
   * @throws DdException
   */
  public IBroker createBroker(ClassLoader classLoader, Locale locale) throws DdException {

		return new DdBroker(classLoader, locale);
  }
  
  /**
   * Lean factory method for a broker with an additional configuration object.
   * @param classLoader
   * @param locale
   * @return
   * @throws DdException
   */
  public IBroker createBroker(ClassLoader classLoader, Locale locale, IConfig configuration) throws DdException {

		return new DdBroker(classLoader, locale, configuration);
  }
  
  /**
   * Lean factory method for a broker, with an IClassLoaderHandle.
   * @param handle
   * @param locale
   * @return
   * @throws DdException
   */
  public IBroker createBroker(IClassLoaderHandle handle, Locale locale) throws DdException {

		return new DdBroker(handle, locale);
  }

  /**
   * Lean factory method for a broker, with an IClassLoaderHandle and an additional
   * configuration object.
   * @param handle
   * @param locale
   * @return
   * @throws DdException
   */
  public IBroker createBroker(IClassLoaderHandle handle, 
		                          Locale locale, 
		                          IConfig configuration) throws DdException {

		return new DdBroker(handle, locale, configuration);
  }
  
	/**
	 * External factory method, creates an IBroker for a dictionary made
	 * with the given provider factory info.
	 */
  public IBroker createBroker(IClassLoaderHandle handle, 
	                            Locale locale,
                              IConfig configuration,
	        	                String dictionaryName,
	        					        String logSystemName,
	                            String providerFactoryName,
	                            Map<String, String>  providerFactoryParams,
	                            INameTranslator translator) throws DdException {
  	
  	return new DdBroker(handle, 
  			    locale, 
  			    makeDictionary(dictionaryName,
  				logSystemName,
  				configuration,
  				handle.getClassLoader(),
  				providerFactoryName, 
  				providerFactoryParams),
  				translator);
  }
  
  /**
   * Completes the dictionary with the provider of its logical system
   * and registers it in the cache of dictionaries.
   */
  synchronized void completeEnvironment(DdDictionary ddic) {
  	    
    // The provider is null when none is registered yet for this logical system name.
    ddic.setProvider((IDataProvider) providers.get(ddic.getLogicalSystemName()));
    
    Map ddicsPerId = getCachePart(dictionaries, ddic.getName());
    // Registers under the id the dictionary already has, replacing any earlier entry for that id.
    ddicsPerId.put(ddic.getId(), new WeakReference(ddic));    
  }

	 /**
   * The cache is in this class. This method tries to clear the cache and returns true, if it is able to
   * clear the cache, false otherwise (not found).
   */
  public synchronized boolean invalidateCache(String name) {
    // dictionaries map(ddicName->ddicMap(ddicId->ddicRef(ddic)))
    Map ddicsPerId = (Map) dictionaries.get(name);
    // False only when the name was never registered, or the caches were cleared since.
    // Dictionaries that are already collected are skipped, and the result is still true.
    if (ddicsPerId == null) return false;

    Iterator iter = ddicsPerId.values().iterator();
    DdDictionary ddic = null;
    while (iter.hasNext()) {
      ddic = (DdDictionary) (((WeakReference) iter.next()).get());
      if (ddic != null) ddic.invalidateCache();
    }

    return true;
  }
  
   /**
     * returns the saved default time zone.<br>
     * Initial value is the value of class method TimeZone.getDefault()
     * @return the default TimeZone
     */
    public static TimeZone getDefaultTimeZone() {
      return defaultTimeZone;
    }
    
    /**
     * set the saved default time zone to a new value.<br>
     * Initial value is the value of class method TimeZone.getDefault(), default JVM timezone
     * @param newDefaultTimeZone The time zone to be used a default.
     */
    static void setDefaultTimeZone(TimeZone newDefaultTimeZone) {
      defaultTimeZone = newDefaultTimeZone;
    }
          	
  /**
   * nextFreeId() gives the next free slot in the ddicMap
   * which belongs to the ddic.
   */
	private synchronized long nextFreeId() {
    return nextFreeId++;
	}
	
	/**
	 * Returns the second level map stored under the key, creating it
	 * if it does not already exist.
	 */
  public synchronized Map getCachePart(Map map, Object key) {
  	
    Map result = (Map) map.get(key);
    if (result == null) {
      // Specially for caching without memory leaks  
    	result = new WeakHashMap();
      map.put(key, result);
    }
    return result;
  }
  
  public void printDictionaries() {
  	System.out.println(dictionaries);
  }
  
  public String dictionariesToString() {
  	return dictionaries.toString();
  }
  
  public String jProviderCachesToString() {
  	return DdJavaProvider.cachesToString();
  }

  /**
   * Invalidates the caches of all dictionaries and all providers.
   */
  public synchronized boolean invalidateAllCaches() {
    
    // dictionaries map(ddicName->ddicMap(ddicId->ddicRef(ddic)))
    Map ddicsPerId = null;
    Iterator iter2 = null;
    Collection values = dictionaries.values();
    Iterator iter = values.iterator();
    
    while (iter.hasNext()) {
      
      ddicsPerId = (Map) iter.next();
      
      if (ddicsPerId == null) continue;
      
      iter2 = ddicsPerId.values().iterator();
      while (iter2.hasNext()) {
        DdDictionary ddic = (DdDictionary) (((WeakReference) iter2.next()).get());
        if (ddic != null) ddic.invalidateCache();
      }
    }
    
    iter = providers.values().iterator();
    while (iter.hasNext()) {
      ((IDataProvider) iter.next()).invalidateCache(CLEAR_ALL_CACHES);
    }
    
    return true;
  }      
		
  /**
   * Clear all local caches, no notification to other instances or providers. 
   */
  public synchronized boolean clearAllCaches() {
    
    // Live dictionaries are not told. Afterwards providers come from the factory again and
    // .gdictionary resources are read again.
    dictionaries.clear();

    providers.clear();

    logicalSystemInfos.clear();
    
    return true;
  }
		
}
