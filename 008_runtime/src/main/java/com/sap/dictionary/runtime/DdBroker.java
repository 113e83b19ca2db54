package com.sap.dictionary.runtime;

import com.sap.dictionary.types.services.IConfig;
import com.sap.i18n.cpbase.I18nFormatterFactory;
import com.sap.typeservices.IClassLoaderHandle;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 *  <b>Class DdBroker</b> gives access to the data types of the involved dictionaries.
 *  It is created either with a ClassLoader or with an
 *  IClassLoaderHandle{@link com.sap.typeservices.IClassLoaderHandle IClassLoaderHandle}.<br>
 *  <b>Class DdBroker</b> also provides unit services for currency amounts and quantities.<br>
 */
public class DdBroker implements IBroker, IRegistry, DdConstants, Serializable
{

  /**
   *   Map of the involved dictionaries, key is the name of the dictionary
   **/
  private final Map ddics = Collections.synchronizedMap(new HashMap());
  /** Map of the logical system names; <b>key</b> is the dictionary name, <b>value</b> is the logical system name.
   **/
  private final HashMap logicalSystemNames = new HashMap();
  /**
   * Pool of all dictionaries
   */
  private transient DdDictionaryPool ddicPool = null;
  /**  Configuration object of the Dictionary, set for type processing to be performed by client.
   *
   */
  private IConfig configuration = null;
  /**
   *  Translator for the virtual provider of the "java" dictionary
   */
  private INameTranslator translator = null;
  /**
   * The language for all texts of the Dictionary.
   */
  private Locale locale;
  /**
   *   The enclosed ClassLoaderHandle
   */
  private IClassLoaderHandle classLoaderHandle = null;
  /**
   *   The enclosed ClassLoader
   */
  private transient ClassLoader classLoader = null;
  /** "java"  dictionary   **/
  private DdDictionary javaDictionary = null;
  /**
   *  Provider to read the "java" dictionary.
   */
  private transient IDataProvider javaProvider = null;
  /**
   *   Packages that should be read from the own project, but not from a dictionary
   */
  static final HashSet SPECIAL_PACKAGES = new HashSet(Arrays.asList(new String[] {
            "com.sap.dictionary",
            "com.sap.dictionary.predefined.objecttypes",
            "com.sap.dictionary.predefined.currency",
            "com.sap.dictionary.ccts" }));
  /**
   * Basic package
   */
  private static final String BASIC_PREFIX = "com.sap.dictionary";
  /**
   * Object type package
   */
  private static final String OBJECTTYPE_PREFIX = "com.sap.dictionary.predefined.objecttypes";
  /**
   * CCTS package
   */
  private static final String CCTS_PREFIX = "com.sap.dictionary.ccts";
  /**
   * CCTS Component package
   */
  private static final String CCTS_COMP_PREFIX = "com.sap.dictionary.ccts.component";
  /**
   *  Local name of the 'currency' unit key type
   */
  protected static final String CURRENCY = "currency";
  /**
   *  Local name of the 'currencyNormalized' unit key type
   */
  protected static final String CURRENCY_NORMALIZED = "currencyNormalized";

  /**
   *  Local name of the 'quantity' unit key type
   */
  protected static final String QUANTITY = "quantity";

  /**
   *  Local name of the 'quantityNormalized' unit key type
   */
  protected static final String QUANTITY_NORMALIZED = "quantityNormalized";

  /**
   *  Package name of the currency unit key types
   */
  protected static final String CURR_PACKAGE = "com.sap.dictionary.predefined.currency";

  /**
   *  Package name of the quantity unit key types
   */
  protected static final String QUAN_PACKAGE = "com.sap.dictionary.predefined.quantity";

  /**
   *  <b>Quantity base: </b> Package name
   */
  protected static final String MEASURE_PACKAGE = "com.sap.dictionary.predefined.quantity.measure";

  /**
   *  The default time zone
   */
  private static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getDefault();

  /**
   *  Container for time zones
   */
  private static final ThreadLocal TIME_ZONE_CONTAINER = new ThreadLocal() {

    // Each thread starts with the zone that was the JVM default when this class was loaded. Later
    // changes to the JVM default are not seen here.
    protected Object initialValue()
    {
      return DEFAULT_TIME_ZONE;
    }
  };

  /**
   *  Container for formatting factories
   */
  private static final ThreadLocal<I18nFormatterFactory> FORMATTER_FACTORY_CONTAINER =
    new ThreadLocal<I18nFormatterFactory>() {

    // No factory exists until a thread sets one, so getFormatterFactory returns null before that.
    protected I18nFormatterFactory initialValue()
    {
      return null;
    }
  };

  /**
   *  Container for session locales
   */
  private static final ThreadLocal<Locale> SESSION_LOCALE_CONTAINER =
    new ThreadLocal<Locale>() {

    // No session locale exists until a thread sets one, so getSessionLocale returns null before
    // that.
    protected Locale initialValue()
    {
      return null;
    }
  };

  /**
   *   Constructs an instance of the DdBroker. An instance of a java.lang.ClassLoader must be passed.
   *  <br>
   *
   * @param classLoader  Enclosing class loader
   * @param locale its locale
   * @exception DdException is thrown if a program error occurs
   */
  protected DdBroker(ClassLoader classLoader, Locale locale) throws DdException
  {
    // Every constructor registers the java dictionary under "java", so lookups without a
    // dictionary name always find an entry.
    ddicPool = DdDictionaryPool.getInstance();
    this.classLoader = classLoader;
    javaProvider = new DdJavaProvider(classLoader);
    javaDictionary = new DdDictionary("java", "java", javaProvider);
    javaDictionary.setBroker(this);
    ddics.put("java", javaDictionary);
    this.locale = locale;

  }

  /**
   *   Constructs an instance of the DdBroker. An instance of a java.lang.ClassLoader and a configuration
   *   must be passed.
   * <br>
   *
   * @param classLoader  Enclosing class loader
   * @param locale its locale
   * @param configuration   configuration must be passed by client
   * @exception DdException
   */
  protected DdBroker(ClassLoader classLoader, Locale locale, IConfig configuration) throws DdException
  {
    // The configuration is set after the delegate constructor has run. It is later passed to the
    // pool when dictionaries are created on demand.
    this(classLoader, locale);
    this.configuration = configuration;
  }

  /**
   *   Constructs an instance of the DdBroker. An instance of an IClassLoaderHandle must be passed.
   *  <br>
   *
   * @param classLoaderHandle  Enclosing IClassLoaderHandle
   * @param locale its locale
   * @exception DdException is thrown if a program error occurs
   */
  protected DdBroker(IClassLoaderHandle classLoaderHandle, Locale locale) throws DdException
  {
    ddicPool = DdDictionaryPool.getInstance();
    this.classLoaderHandle = classLoaderHandle;
    // The handle is kept because classLoader is transient, and completeEnvironment reads the
    // loader from the handle again.
    classLoader = classLoaderHandle.getClassLoader();
    javaProvider = new DdJavaProvider(classLoaderHandle);
    javaDictionary = new DdDictionary("java", "java", javaProvider);
    javaDictionary.setBroker(this);
    ddics.put("java", javaDictionary);
    this.locale = locale;

  }

  /**
   *   Constructs an instance of the DdBroker. An instance of an ClassLoaderHandle and a configuration
   *   must be passed.
   * <br>
   *
   * @param classLoaderHandle  Enclosing class loader
   * @param locale its locale
   * @param configuration   configuration
   * @exception DdException
   */
  protected DdBroker(IClassLoaderHandle classLoaderHandle, Locale locale, IConfig configuration) throws DdException
  {
    this(classLoaderHandle, locale);
    this.configuration = configuration;
  }

  /**
   *   Constructs an instance of DdBroker. An instance of an IClassLoaderHandle, a host dictionary
   *   and a name translator must be passed.<br>
   *   The provider of the "java" dictionary is the <b>Virtual Provider</b>.
   *  <br>
   *
   * @param classLoaderHandle  Enclosing class loader Handle
   * @param locale   the locale
   * @param hostDictionary the enclosing DdDictionary
   * @param translator     the enclosing NameTranslator
   * @exception DdException is thrown if a program error occurs
   */
  protected DdBroker(IClassLoaderHandle classLoaderHandle, Locale locale, DdDictionary hostDictionary, INameTranslator translator) throws DdException
  {
    // The host dictionary is put after the java dictionary. If its name is "java", it replaces the
    // java entry in ddics while the javaDictionary field keeps the virtual-provider dictionary.
    ddicPool = DdDictionaryPool.getInstance();
    this.classLoaderHandle = classLoaderHandle;
    classLoader = classLoaderHandle.getClassLoader();
    this.locale = locale;
    this.translator = translator;
    // The translator is stored so that completeEnvironment can rebuild this same virtual provider
    // after deserialization.
    javaProvider = new DdVirtualProvider(translator, classLoaderHandle);
    javaDictionary = new DdDictionary("java", "java", javaProvider);
    javaDictionary.setBroker(this);
    hostDictionary.setBroker(this);
    ddics.put("java", javaDictionary);
    ddics.put(hostDictionary.getName(), hostDictionary);
  }

  public static TimeZone getTimeZone()
  {
    // initialValue supplies the default zone captured at class load. Null appears only if this
    // thread set null, and then the current JVM default is used, which may differ from the
    // captured one.
    TimeZone timeZone = (TimeZone) TIME_ZONE_CONTAINER.get();
    if (timeZone == null) {
      timeZone = TimeZone.getDefault();
    }
    return timeZone;
  }

  /**
   *
   * @param type the type needed to be checked
   * @return true if type is a DateTime (sub) type and the SAP IDs are used to define the timezone
   */
  public static boolean isUsingSAPTimeZone(IDataType type)
  {
    // Any non-DateTime type, including null, gives false.
    if (type instanceof DdTypeDateTime) {
      return ! ( (DdTypeDateTime) type).onlyJdkIdsAreUsed;
    } else {
      return false;
    }
  }

  /**
   * Affects only the calling thread, and the value stays on that thread until it is set again.
   * Passing null makes getTimeZone fall back to the current JVM default.
   */
  public static void setTimeZone(TimeZone timeZone)
  {
    TIME_ZONE_CONTAINER.set(timeZone);
  }

  public static I18nFormatterFactory getFormatterFactory()
  {
    return FORMATTER_FACTORY_CONTAINER.get();
  }

  public static void setFormatterFactory(I18nFormatterFactory formatterFactory)
  {
    FORMATTER_FACTORY_CONTAINER.set(formatterFactory);
  }

  public static Locale getSessionLocale() {
    return SESSION_LOCALE_CONTAINER.get();
  }

  public static void setSessionLocale(Locale locale) {
    SESSION_LOCALE_CONTAINER.set(locale);
  }

  /**
   *    Adds the dictionary <b>dictionaryName</b> and its logical system name <b>logSystemName</b>
   *    to the repository and the associated input provider.
   * <br>
   *
   * @param dictionaryName Name of the dictionary
   * @param logSystemName  Name of the logical system to be added
   * @param provider       Provider of the dictionary
   */
  protected void putDictionary(String dictionaryName, String logSystemName, IDataProvider provider)
  {
    // Replaces any dictionary already registered under this name. The logical system name is also
    // recorded in logicalSystemNames.
    DdDictionary dictionary = new DdDictionary(dictionaryName, logSystemName, provider);
    dictionary.setBroker(this);
    ddics.put(dictionaryName, dictionary);
    logicalSystemNames.put(dictionaryName, logSystemName);
  }

  /**
   *    Adds the dictionary <b>dictionaryName</b> and the associated input provider to the repository.
   * <br>
   *
   * @param dictionaryName Name of the dictionary
   * @param provider       Provider of the dictionary
   */
  public void putDictionary(String dictionaryName, IDataProvider provider)
  {
    // Replaces any dictionary already registered under this name. No logical system name is
    // recorded.
    DdDictionary dictionary = new DdDictionary(dictionaryName, provider);
    dictionary.setBroker(this);
    ddics.put(dictionaryName, dictionary);
  }

  /**
   *    Adds the "java" dictionary, which is enclosed in the ClassLoader passed.
   * <br>
   *
   * @param classLoader  Enclosing class loader
   */
  public void putJavaDictionary(ClassLoader classLoader)
  {
    // Only the "java" map entry and javaProvider change. The javaDictionary field and classLoader
    // still refer to the objects from construction, and dictionaries created later take their
    // loader from javaDictionary.
    javaProvider = new DdJavaProvider(classLoader);
    putDictionary("java", "java", javaProvider);
  }

  /**
   *    Returns the specified dictionary; otherwise null.
   *    The dictionary is created, if necessary.
   * <br>
   *
   * @param dictionaryName Name of the dictionary
   * @return               Dictionary with name <b>dictionaryName</b>, null if it cannot be created
   */
  public DdDictionary getDictionary(String dictionaryName) throws DdRuntimeException
  {
    // A missing dictionary is built by the pool with the class loader of the java dictionary's
    // provider and then cached. A creation failure returns null rather than throwing.
    DdDictionary ddic = (DdDictionary) ddics.get(dictionaryName);
    if (ddic == null) {
      // get the classLoader from the java dictionary
      try {
        ddic = ddicPool.makeDictionary(dictionaryName,
                javaDictionary.getProvider().getClassLoader(),
                configuration);
        ddic.setBroker(this);
        ddics.put(dictionaryName, ddic);
      } catch (DdException ex) {
        return null;
      }
    }
    return ddic;
  }

  /**
   *  Returns the class loader
   *
   * @return the class loader
   */
  public ClassLoader getClassLoader()
  {
    return classLoader;
  }

  /**
   *   Removes the dictionary dictionaryName from the repository and returns it.
   * <br>
   *
   * @param dictionaryName Name of the dictionary
   * @return               Dictionary with name <b>dictionaryName</b>
   */
  public DdDictionary removeDictionary(String dictionaryName)
  {
    return (DdDictionary) ddics.remove(dictionaryName);
  }

  /**
   *  Returns an iterator over all dictionary elements in the repository.
   * <br>
   *
   * @return iterator over all dictionary elements of all dictionaries
   */
  public Iterator dictionaryIterator()
  {
    // The iterator runs over the live synchronized map and is not itself synchronized. Concurrent
    // adds or removals during iteration may throw ConcurrentModificationException.
    return ddics.values().iterator();
  }

  /**
   *   Invalidates the cached type data of the dictionary with name dictionaryName.
   * <br>
   *
   * @param dictionaryName  Name of the dictionary
   * @return                true if successful, false if not
   */
  public boolean invalidateCache(String dictionaryName)
  {
    // The dictionary must already be registered. Unlike getDictionary, this does not create it.
    return ( (DdDictionary) ddics.get(dictionaryName)).invalidateCache();
  }

  /**
   *   Clears the cached type data of the dictionary with name dictionaryName.
   * <br>
   *
   * @param dictionaryName Name of the dictionary
   * @return true if successful
   */
  public boolean clearCache(String dictionaryName)
  {
    // The dictionary must already be registered. Unlike getDictionary, this does not create it.
    return ( (DdDictionary) ddics.get(dictionaryName)).clearCache();
  }

  /**
   *    Returns the IDataType with <b>name</b> from the dictionary space <b>dictionaryName</b>.
   *    An exception is thrown if no type with <b>name</b> can be found in the dictionary.
   *    <b>name</b> must be the name of a Java class or ABAP Dictionary object; a structure is returned in
   *    a IStructure object, a domain in an ISimpleType object.
   * <br>
   *
   * @param name           Name of the data type
   * @param dictionaryName Name of the dictionary
   * @return               IDataType, IStructure for structures, ISimpleType for domains
   * @exception DdException is thrown if no type with <b>name</b> can be found in the dictionary.
   *
   */
  public IDataType getDataType(String dictionaryName, String name) throws DdException
  {
    // Restores transient state first, so lookups also work on a deserialized broker.
    completeEnvironment();
    String packageName = "";
    String localName = name;

    packageName = StringUtil.getPackageName(name);
    localName = StringUtil.getUnqualifiedClassName(name);
    // Types in these four packages bypass every dictionary, including dictionaryName, and come
    // from this project's own provider. This happens before the empty-name check below.
    if ( "com.sap.dictionary".equals(packageName) ||
        "com.sap.dictionary.ccts".equals(packageName) ||
        "com.sap.dictionary.ccts.component".equals(packageName) ||
        "com.sap.dictionary.predefined.objecttypes".equals(packageName) ) {
      return DdThisProjectJavaProvider.INSTANCE.getDataType(name, locale);
    }
    // A name with an empty or blank local part is rejected.
    if (StringUtil.isEmptyAfterTrim(localName)) {
      throw new DdException(DDIC_TYPE_DOES_NOT_EXIST, new Object[]{name});
    }

    // no dictionary name --> use the java dictionary
    if (StringUtil.isEmptyAfterTrim(dictionaryName)) {
      // A null, empty or blank dictionary name means the java dictionary.
      dictionaryName = "java";
    }
    DdDictionary ddic = (DdDictionary) ddics.get(dictionaryName);
    // An unknown dictionary is created on first use and cached. Unlike getDictionary, a creation
    // failure here propagates as DdException instead of returning null.
    if (ddic == null) {
      // create it if missing
      ddic = ddicPool.makeDictionary(dictionaryName,
              javaDictionary.getProvider().getClassLoader(),
              configuration);
      ddic.setBroker(this);
      ddics.put(dictionaryName, ddic);
    }
    return ddic.getDataType(name, locale, javaProvider);
  }

  /**
   *  Returns the SimpleType with the <b>name</b> from the dictionary <b>dictionaryName</b>. <br>
   *  Returns null if the type found is not a simple type.
   * <br>
   *
   * @param name           Name of the simple type
   * @param dictionaryName Name of the dictionary
   * @return               ISimpleType, null if the type with name <b>name</b> is not a simple type
   * @exception DdException
   */
  public ISimpleType getSimpleType(String dictionaryName, String name) throws DdException
  {
    IDataType dataType = getDataType(dictionaryName, name);
    if (dataType instanceof ISimpleType) {
      return (ISimpleType) dataType;
    } else {
      return null;
    }
  }

  /**
   *  Returns the structure with the <b>name</b> from the dictionary <b>dictionaryName</b>. <br>
   *  Returns null if the type found is not a structure.
   * <br>
   *
   * @param name           Name of the ABAP Dictionary structure
   * @param dictionaryName Name of the dictionary
   * @return               IStructure, null if the type with name <b>name</b> is not a structure
   * @exception DdException
   */
  public IStructure getStructure(String dictionaryName, String name) throws DdException
  {
    IDataType dataType = getDataType(dictionaryName, name);
    if (dataType instanceof IStructure) {
      return (IStructure) dataType;
    } else {
      return null;
    }
  }

  /**
   *    Returns the data type <b>name</b> from the <b>"java"</b> Dictionary at the enclosed ClassLoader.
   *    An exception is thrown if <b>name</b> cannot be found in the dictionary.
   *    <b>name</b> must be the name of a Java class or ABAP Dictionary object; a structure is returned
   *    in a IStructure object, a domain in an ISimpleType object.
   * <br>
   *
   * @param name Name of the dictionary type
   * @return IDataType for simple types, IStructure for structures
   * @exception DdException is thrown if name cannot be found in the dictionary.
   */
  public IDataType getDataType(String name) throws DdException
  {
    // java is default
    return getDataType(null, name);

  }

  /**
   * Returns the locale
   * @return the locale
   * @see DdBroker#locale
   *
   */
  public Locale getLocale()
  {
    return locale;
  }

  /**
   * Completes the environment, i.e. initializes the transients after the broker was deserialized
   *
   */
  void completeEnvironment()
  {
    // ddicPool is transient and every constructor sets it, so it is null only after
    // deserialization. That makes this method a no-op on a live broker.
    if (ddicPool != null) {
      return;
    }
    ddicPool = DdDictionaryPool.getInstance();

    // classLoader is transient, so it is fetched again from the serialized handle. A broker built
    // with a plain class loader has no handle and uses the thread's context class loader instead.
    if (classLoaderHandle != null) {
      classLoader = classLoaderHandle.getClassLoader();
    } else {
      classLoader = Thread.currentThread().getContextClassLoader();
    }
    // Rebuilds the same kind of java provider the constructor chose: the virtual provider when a
    // translator was given, otherwise the plain java provider.
    if (translator != null) {
      javaProvider = new DdVirtualProvider(translator, classLoaderHandle);
    }
    else if (classLoaderHandle != null) {
      javaProvider = new DdJavaProvider(classLoaderHandle);
    }
    else {
      javaProvider = new DdJavaProvider(classLoader);
    }

    Iterator iter = ddics.values().iterator();
    DdDictionary ddic = null;

    while (iter.hasNext()) {
      ddic = (DdDictionary) iter.next();
      // The java dictionary, matched ignoring case, gets the fresh provider directly. All other
      // dictionaries are restored through the pool.
      if ("java".equalsIgnoreCase(ddic.getName())) {

        ddic.setProvider(javaProvider);
        ddic.completeEnvironment();
      } else {
        ddicPool.completeEnvironment(ddic);
      }
    }
  }

  /**
   *  Sets a conversion exit for the dictionary <b>dictionaryName</b>.
   * <br>
   *
   * @param name           Name of the conversion exit
   * @param cnvExit        Conversion exit
   * @param dictionaryName Name of the dictionary
   * @exception DdException is thrown if dictionary does not exist
   */
  public void setConversionExit(String dictionaryName, String name, IConversionExit cnvExit) throws DdException
  {
    // getDictionary creates the dictionary if needed. Null means creation failed, which is
    // reported as DdException.
    DdDictionary ddic = getDictionary(dictionaryName);

    if (ddic != null) {
      ddic.setConversionExit(name, cnvExit);
    } else {
      throw new DdException(CONVERSION_EXIT_NOT_SET, new Object[] {name});
    }
  }

  /**
   *    Returns the conversion exit with <b>name</b> from the dictionary space with the <b>dictionaryName</b> alias.
   * <br>
   *
   * @param name           Name of the conversion exit
   * @param dictionaryName Name of the dictionary
   * @return               the conversion exit
   * @exception DdException thrown if dictionaryName doesn't exist
   */
  public IConversionExit getConversionExit(String dictionaryName, String name) throws DdException
  {
    DdDictionary ddic = getDictionary(dictionaryName);

    if (ddic != null) {
      return ddic.getConversionExit(name);
    } else {
      throw new DdException(CONVERSION_EXIT_DOES_NOT_EXIST, new Object[] {name});
    }
  }

  /**
   *  Returns the unit service of the amount field.
   *  The user can use this object to ask the key value field of an amount field.
   *  He can also use the object to convert to normalized and back to original. <br>
   * <br>
   *
   * @param amountField    the amount field
   * @return               IUnitService, for field types DdTypeCurrency and DdTypeQuantity, i.e. the DdCurrencyService or DdQuantityService
   * @exception DdException Illegal call: field contains no amount field
   */
  public IUnitService getUnitService(IField amountField) throws DdException
  {
    // The field must be a DdFieldShell, otherwise the cast throws ClassCastException.
    return ( (DdFieldShell) amountField).getUnitService();
  }

  /**
   *  Returns the unit service of the amount field.
   *
   * @param amountField    the amount field
   * @param normalizingForced for types DdTypeCurrency (DdCurrencyService)
   *                    and DdTypeQuantity(DdQuantityService): force normalization for an
   *                    otherwise non-normalized quantity exit.
   * @return               IUnitService for field types DdTypeCurrency and DdTypeQuantity, i.e. the DdCurrencyService or DdQuantityService
   * @exception DdException Illegal call: field contains no amount field
   */
  public IUnitService getUnitService(IField amountField, boolean normalizingForced) throws DdException
  {
    // The field must be a DdFieldShell, otherwise the cast throws ClassCastException.
    return ( (DdFieldShell) amountField).getUnitService(normalizingForced);
  }

  /**
   *    Returns the instance of a predefined simple type, which is associated with the Java class attributeClass.<br>
   *    Otherwise null.<br>
   *
   * @param attributeClass the Java class
   * @return  Instance of the associated type singleton (otherwise null)
   *
   */
  public ISimpleType getPredefinedSimpleType(Class attributeClass)
  {
    Object[] line = null;
    Class attrClass = null;

    // Scans the rows of DdSimpleType.CONST. Index 2 holds the Java class, compared by identity,
    // and index 0 holds the local name appended to "com.sap.dictionary.". The first match wins.
    // int.class and Integer.class are distinct classes, so they match separate rows.
    for (int i = 0; i < DdSimpleType.CONST.length; i++) {
      line = DdSimpleType.CONST[i];
      attrClass = (Class) line[2];

      if (attrClass == attributeClass) {
        try {
          return (ISimpleType) DdThisProjectJavaProvider.INSTANCE.getDataType(
              "com.sap.dictionary." + (String) line[0],
              locale);
        } catch (DdException e) {
          // should not occur
          return null;
        }
      }
    }
    return null;
  }

  /**
   *    Returns the instance of a predefined domain with name = <b>typeName</b>.<br>
   *    Otherwise null.<br>
   *
   * <br>
   *
   * @param typeName   domain name
   * @return  Instance of the associated type singleton (otherwise null)
   */
  public ISimpleType getPredefinedSimpleTypeByName(String typeName)
  {
    Object[] line = null;
    String tname = null;

    for (int i = 0; i < DdSimpleType.CONST.length; i++) {
      line = DdSimpleType.CONST[i];
      tname = (String) line[0];

      // Exact, case-sensitive match on the local name. A null typeName never matches.
      if (tname.equals(typeName)) {
        try {
          return (ISimpleType) DdThisProjectJavaProvider.INSTANCE.getDataType(
              "com.sap.dictionary." + (String) line[0],
              locale);
        } catch (DdException e) {
          // should not occur
          return null;
        }
      }
    }
    return null;
  }

  /**
   *    Returns the predefined simple type associated with the Java class of <b>value</b>.
   * <br>
   *
   * @param value  Value whose simple type is determined
   * @return   Instance of the associated type singleton (otherwise null)
   *
   */
  public ISimpleType getPredefinedSimpleType(String value)
  {
    // These overloads ignore the value, because the compile-time type picks the class. A null
    // argument still returns the type for that class. A java.sql.Date held in a java.util.Date
    // variable maps to the java.util.Date row.
    return getPredefinedSimpleType(String.class);
  }

  public ISimpleType getPredefinedSimpleType(byte[] value)
  {
    return getPredefinedSimpleType(byte[].class);
  }

  public ISimpleType getPredefinedSimpleType(Boolean value)
  {
    return getPredefinedSimpleType(Boolean.class);
  }

  public ISimpleType getPredefinedSimpleType(boolean value)
  {
    return getPredefinedSimpleType(boolean.class);
  }

  public ISimpleType getPredefinedSimpleType(BigDecimal value)
  {
    return getPredefinedSimpleType(BigDecimal.class);
  }

  public ISimpleType getPredefinedSimpleType(BigInteger value)
  {
    return getPredefinedSimpleType(BigInteger.class);
  }

  public ISimpleType getPredefinedSimpleType(Byte value)
  {
    return getPredefinedSimpleType(Byte.class);
  }

  public ISimpleType getPredefinedSimpleType(Double value)
  {
    return getPredefinedSimpleType(Double.class);
  }

  public ISimpleType getPredefinedSimpleType(Float value)
  {
    return getPredefinedSimpleType(Float.class);
  }

  public ISimpleType getPredefinedSimpleType(Integer value)
  {
    return getPredefinedSimpleType(Integer.class);
  }

  public ISimpleType getPredefinedSimpleType(Long value)
  {
    return getPredefinedSimpleType(Long.class);
  }

  public ISimpleType getPredefinedSimpleType(Short value)
  {
    return getPredefinedSimpleType(Short.class);
  }

  public ISimpleType getPredefinedSimpleType(byte value)
  {
    return getPredefinedSimpleType(byte.class);
  }

  public ISimpleType getPredefinedSimpleType(double value)
  {
    return getPredefinedSimpleType(double.class);
  }

  public ISimpleType getPredefinedSimpleType(float value)
  {
    return getPredefinedSimpleType(float.class);
  }

  public ISimpleType getPredefinedSimpleType(int value)
  {
    return getPredefinedSimpleType(int.class);
  }

  public ISimpleType getPredefinedSimpleType(long value)
  {
    return getPredefinedSimpleType(long.class);
  }

  public ISimpleType getPredefinedSimpleType(short value)
  {
    return getPredefinedSimpleType(short.class);
  }

  public ISimpleType getPredefinedSimpleType(Date value)
  {
    return getPredefinedSimpleType(Date.class);
  }

  public ISimpleType getPredefinedSimpleType(java.util.Date value)
  {
    return getPredefinedSimpleType(java.util.Date.class);
  }

  public ISimpleType getPredefinedSimpleType(Time value)
  {
    return getPredefinedSimpleType(Time.class);
  }

  public ISimpleType getPredefinedSimpleType(Timestamp value)
  {
    return getPredefinedSimpleType(Timestamp.class);
  }

  /**
   *     Returns the data type associated with the field <b>field</b>.
   *     If the field has an embedded type, it is returned; otherwise the named type
   *     is queried at its provider or dictionary.
   * <br>
   *
   * @param field          The field at Dictionary
   * @return               Data type of the field <b>field</b>
   * @exception DdException  Thrown if a field with embedded type doesn't have an embedded data type
   */
  protected IDataType getDataType(IField field) throws DdException
  {
    // The field must be a DdField, otherwise the cast throws ClassCastException.
    DdField fld = (DdField) field;
    String typeName = fld.getNameOfType();
    String backendNameOfType = fld.getBackendNameOfType();

    String dictionaryName = fld.getDdicNameOfType();
    // Embedded types take priority. A field flagged as embedded but holding no type is an error
    // and does not fall back to a named lookup.
    if (fld.hasEmbeddedType()) {
      IDataType embeddedType = fld.getEmbeddedType();
      if (embeddedType != null) {
        return embeddedType;
      }
      throw new DdException(NO_DATATYPE_IN_FIELD, new Object[]{field.getName()});
    }
    StringUtil.getPackageName(typeName);
    // Without a dictionary name, the field's own provider is asked, checking its cache first.
    // Providers that need a translator get one built from the type name and the backend name.
    if (StringUtil.isEmptyAfterTrim(dictionaryName) ) {
      IDataProvider provider = fld.getProvider();
      IDataType dataType = provider.getDataTypeFromCache(typeName, locale);
      if (dataType != null) {
        return dataType;
      }
      if (provider.needsTranslator()) {
        return provider.getDataType(typeName, locale, new DdNameTranslator(typeName, backendNameOfType));
      } else {
        return provider.getDataType(typeName, locale);
      }
    } else {
      // With a dictionary name, resolution goes through the broker, which may create and cache
      // that dictionary.
      return getDataType(dictionaryName, typeName);
    }

  }

  /**
   *   Creates a currency service for the amount type.<br>
   *   An exception is thrown if the built-in type of the amount type is not decimal.
   * <br>
   *
   * @param amountType Non-normalized amount type
   * @param normalized Flag for calculating normalized amount
   * @param locale     Locale
   * @return the DdCurrencyService
   * @exception DdException
   */
  public IUnitService getCurrencyService(ISimpleType amountType, boolean normalized, Locale locale) throws DdException
  {
    // Validate amount type

    if (!amountType.getBuiltInType().equalsIgnoreCase("decimal")) {
      throw new DdException(WRONG_AMOUNT_TYPE, new Object[] {});
    }
    // Only amount types whose built-in type is "decimal", in any case, get here. The provider is
    // always taken from the amount type.
    return new DdCurrencyService(amountType, normalized, amountType.getProvider(), locale);

  }

  /**
   *    Creates a quantity service for the amount type.<br>
   *    An exception is thrown if the built-in type of the amount type is not decimal.
   * <br>
   *
   * @param amountType Non-normalized amount type
   * @param normalized Flag for calculating normalized amount
   * @param locale     Locale
   * @return the DdQuantityService
   * @exception DdException
   */
  public IUnitService getQuantityService(ISimpleType amountType, boolean normalized, Locale locale) throws DdException
  {
    // Validate Amount Type

    if (!amountType.getBuiltInType().equalsIgnoreCase("decimal")) {
      throw new DdException(WRONG_AMOUNT_TYPE, new Object[] {});
    }
    // Only amount types whose built-in type is "decimal", in any case, get here. The provider is
    // always taken from the amount type.
    return new DdQuantityService(amountType, normalized, amountType.getProvider(), locale);

  }

  /**
   *   Creates a currency or quantity service for the amount type, depending on the unit key type.<br>
   *   An exception is thrown if the amount type is a basic type or not decimal, or if the unit key type
   *   is not a predefined currency or quantity type.
   * <br>
   *
   * @param amountType Non-normalized amount type
   * @param unitKeyType key type for the currency or quantity
   * @return IUnitService for field types DdTypeCurrency and DdTypeQuantity, i.e. the DdQuantityService or DdCurrencyService
   * @exception DdException
   */
  public IUnitService getUnitService(ISimpleType amountType, ISimpleType unitKeyType) throws DdException
  {

    // Validate Amount Type

    String localAmountName = amountType.getName();
    // Types directly in com.sap.dictionary are rejected as amounts. The comparison is exact and
    // case-sensitive, so subpackages pass this check.
    String amountPrefix = StringUtil.getPackageName(localAmountName);
    if (amountPrefix.equals("com.sap.dictionary")) {
      throw new DdException(WRONG_AMOUNT_TYPE, new Object[] {});
    }
    if (!amountType.getBuiltInType().equalsIgnoreCase("decimal")) {
      throw new DdException(WRONG_AMOUNT_TYPE, new Object[] {});
    }

    // Validate Unit Key Type
    String name = unitKeyType.getName();
    String prefix = StringUtil.getPackageName(name);

    String localName = StringUtil.getUnqualifiedClassName(name);
    // The unit key must sit in the currency or quantity package, ignoring case. Its local name
    // then picks the service and normalization; for example, "quantityNormalized" gives a
    // normalized quantity service.
    if (!prefix.equalsIgnoreCase(CURR_PACKAGE) && !prefix.equalsIgnoreCase(QUAN_PACKAGE)) {
      throw new DdException(WRONG_UNIT_KEY_TYPE, new Object[] {});
    }
    // The package is not matched against the local name. A "currency" key in the quantity package
    // still yields a currency service.
    IDataProvider provider = amountType.getProvider();
    if (localName.equalsIgnoreCase(CURRENCY)) {
      return new DdCurrencyService(amountType, false, provider, locale);
    } else if (localName.equalsIgnoreCase(CURRENCY_NORMALIZED)) {
      return new DdCurrencyService(amountType, true, provider, locale);
    } else if (localName.equalsIgnoreCase(QUANTITY)) {
      return new DdQuantityService(amountType, false, provider, locale);
    } else if (localName.equalsIgnoreCase(QUANTITY_NORMALIZED)) {
      return new DdQuantityService(amountType, true, provider, locale);
    } else {
      // A unit key in the right package but with any other local name is rejected.
      throw new DdException(WRONG_UNIT_KEY_TYPE, new Object[] {});
    }

  }

}
