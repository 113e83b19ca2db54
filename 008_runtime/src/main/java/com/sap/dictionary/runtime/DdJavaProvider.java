package com.sap.dictionary.runtime;

import com.sap.typeservices.IClassLoaderHandle;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;
import com.sap.typeservices.STypeSVServices;
import com.sap.typeservices.STypeTextServices;

import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.xml.sax.InputSource;

/**
* This data provider does a simple mapping from nameOfType to the corresponding Java data type.
* The name of the type is converted by replacing all dots "." with slashes "/".
* For a specific name of type, the system first tries to read a simple type XML file
* (<code>.gsimpletype</code>) for this type. If this does not exist, the system tries to read
* a structure XML file (<code>.gstructure</code>). If this also does not exist, an exception is thrown.
* Loaded data types are cached per name and locale.
*/
public class DdJavaProvider implements IDataProviderWithClearCache, DdConstants
{
   /**
    * Never null after construction, because the constructor substitutes this class's own loader.
    */
   private ClassLoader cLoader = null;

   public static final String XML = "xml";

   /**
    * All providers, for cachesToString; weak, so the registry keeps no provider alive. Declared
    * before THIS_PROJECT_JAVA_PROVIDER, whose constructor registers it.
    */
   private static final Map PROVIDERS = Collections.synchronizedMap(new WeakHashMap());

   public static final ClassLoader    THIS_PROJECT_CLOADER = DdJavaProvider.class.getClassLoader();
   /**
    * Declared after THIS_PROJECT_CLOADER on purpose: static fields initialize in textual order, so
    * swapping the two would hand the constructor a null loader.
    */
   public static final DdJavaProvider THIS_PROJECT_JAVA_PROVIDER = new DdJavaProvider(THIS_PROJECT_CLOADER);

   // data types are managed in this data structure
   private final Map dictTypes = Collections.synchronizedMap(new WeakHashMap());

   private static final String CURR_PACKAGE = "com.sap.dictionary.predefined.currency";
   private static final String QUAN_PACKAGE = "com.sap.dictionary.predefined.quantity";

   private static final String DEFAULT = "DEFAULT";

   /**
    * Applied to each type map read from a resource, before the type is built.
    */
   private ITypeMapModifier typeMapModifier = null;

   /**
    * Constructs a <code>DdJavaProvider</code> instance.
    * @param cLoader <code>ClassLoader</code> that is used to load the classes
    */
   public DdJavaProvider (ClassLoader cLoader)
   {
      this.cLoader = cLoader;
      // A null loader falls back to the loader that loaded this class.
      if (cLoader == null)
      {
         this.cLoader = THIS_PROJECT_CLOADER;
      }
      PROVIDERS.put(this, null);
   }

   /**
    * Constructs a <code>DdJavaProvider</code> instance for the class loader of the handle.
    */
   public DdJavaProvider (IClassLoaderHandle classLoaderHandle)
   {
      this(classLoaderHandle == null ? null : classLoaderHandle.getClassLoader());
   }

   void setTypeMapModifier(ITypeMapModifier modifier)
   {
      typeMapModifier = modifier;
   }

   // see interface doc
   public IDataType getDataType (String name, Locale locale, Object providerInfo)
   throws DdException
   {
      // providerInfo is ignored.
      return getDataType(name, locale);
   }

   // see interface doc
   public IDataType getDataType (String name, Locale locale)
   throws DdException
   {
      InputStream stream = null;
      // Hits are keyed by name and locale, so the same name in another locale is loaded and cached
      // separately.
      IDataType   result = getFromCache(name, locale); // returns null if not found
      if (result != null)
      {
         return result;
      }

      // For example "a.b.C" becomes "a/b/C", which is looked up as "a/b/C.gsimpletype" and then
      // "a/b/C.gstructure".
      String physicalName = name.replace('.', '/'); // convert package prefix to directories

      // Simple types win: if both files exist, the structure file is never read.
      stream = cLoader.getResourceAsStream(physicalName + ".gsimpletype");

      XmlExtractor xe = new XmlExtractor();
      XmlMap       xm = null;

      if (stream != null)    // found an xml file for a program-specific simple type
      {
         xm = xe.map(new InputSource(stream));
         if (typeMapModifier != null) typeMapModifier.modify(xm);
         ISimpleType simpleType =
            DdSimpleType.makeNew(this, locale, xm);
         // The cache key is the created type's own getName() and getLocale(), not the requested
         // name and locale.
         putIntoCache(simpleType);
         return simpleType;
      }
      else                  // there was no SimpleType with that name
      {                     // look for a structure
         stream = cLoader.getResourceAsStream(physicalName + ".gstructure");
         if (stream != null)
         {
            xm = xe.map(new InputSource(stream));
            if (typeMapModifier != null) typeMapModifier.modify(xm);

            // This is reported as DDIC_TYPE_DOES_NOT_EXIST, not TYPE_NOT_FOUND, so callers that
            // fall back only on TYPE_NOT_FOUND will not fall back here.
            if(xm == null)
            {
               throw new DdException(
                   DDIC_TYPE_DOES_NOT_EXIST,
                   new Object[] { name });
            }

            IStructure structure =
               new DdStructure(this, locale, xm);
            putIntoCache(structure);
            return structure;
         }
         else
         {
            // TYPE_NOT_FOUND is the type that getCurrencyUnitType and DdNameTranslator test for,
            // to fall back or skip.
            throw new DdException(
               ExType.TYPE_NOT_FOUND,
               "Neither a structure nor a simple type named "
                  + name
                  + " exists; the class loader ( "
                  + this.cLoader
                  + " ) could not find any resources in the path "
                  + physicalName);
         }
      }
   }
   // -------------------------------------------------------------------------

   // see interface doc
   public void prepare (HashMap searchNames, Locale locale)
   throws DdException
   {
      // nothing to prepare here
   }
   // -------------------------------------------------------------------------

   // see interface doc
   public ISimpleValueServices getValueService (ISimpleType simpleType)
                               throws DdException
   {
      ISimpleValueServices svservices = null;
      String               name      = simpleType.getName();
      String               prefix    = StringUtil.getPackageName(name);
      String               suffix    = StringUtil.getUnqualifiedClassName(name);
      Locale               loc       = simpleType.getLocale();

      // A locale whose language is "xml" is served with Locale.US texts.
      if (loc.getLanguage().equalsIgnoreCase(XML))
         loc = Locale.US;

      // Requires a DdSimpleType; any other ISimpleType fails with ClassCastException.
      List                    enumTexts = ((DdSimpleType)simpleType).getEnumerationTextsAsList();
      ArrayList               list      = null;
      String                  key       = null;
      Object                  value     = null;
      Iterator                iter      = null;

      // Without enumeration texts the list stays null and is passed on as null.
      if (enumTexts != null)
      {
         list = new ArrayList();

         iter = enumTexts.iterator();
         while (iter.hasNext())
         {
            key = (String)((DdEnumValue)iter.next()).getKey();
            try
            {
               value = ((DdSimpleType)simpleType).parseForEnum(key);
               list.add(new STypeSVServices.Entry(value,key));
            }
            catch (ParseException ex)
            {
               // The first key that does not parse aborts creation of the whole service.
               throw new DdException(ExType.PARSE_ERROR, ex.getMessage(), ex);
            }
         }
      }

      svservices = new STypeSVServices(suffix,prefix,list,loc,cLoader);

      return svservices;
   }
   // -------------------------------------------------------------------------

   // see interface doc
   public ITextServices getTextService (ISimpleType simpleType)
                        throws DdException
   {
      ITextServices        textservices = null;
      String               name      = simpleType.getName();
      String               prefix    = StringUtil.getPackageName(name);
      String               suffix    = StringUtil.getUnqualifiedClassName(name);
      Locale               loc       = simpleType.getLocale();

      if (loc.getLanguage().equalsIgnoreCase(XML))
         loc = Locale.US;

      textservices = new STypeTextServices(suffix,prefix,loc,cLoader);

      return textservices;
   }
   // -------------------------------------------------------------------------

   /**
    * Returns the data type for the currency unit with the given key.
    * If no type exists for the key, the default currency type is used.
    *
    * @param  unitKey    The currency unit key for which the data type is requested.
    * @param  locale     Indicates the language of the data type metadata to be returned
    * @return The requested data type for the currency unit; its associated class is
    *         <code>java.math.BigDecimal</code>.
    * @throws DdException if the type cannot be loaded or is not based on <code>BigDecimal</code>
    */
   public ISimpleType getCurrencyUnitType(String unitKey,Locale locale)
                      throws DdException
   {
      ISimpleType unitType = null;
      try
      {
         // Always goes through the shared provider, so neither this instance's class loader nor
         // its cache is used.
         unitType = (ISimpleType)THIS_PROJECT_JAVA_PROVIDER.getDataType(CURR_PACKAGE+"."+unitKey,locale);
      }
      catch (DdException ex)
      {
         // Only a missing type falls back to DEFAULT; if DEFAULT is missing too, that exception
         // propagates.
         if (ex.getExType() == ExType.TYPE_NOT_FOUND)
         {
            unitType = (ISimpleType)THIS_PROJECT_JAVA_PROVIDER.getDataType(CURR_PACKAGE+"."+DEFAULT,locale);
         }
         else
            throw ex;
      }
      // The Class is resolved once into a static field and compared by identity, so a type whose
      // class is a BigDecimal subclass is rejected.
      if (unitType == null ||
          unitType.getAssociatedClass() != (bigDecimalClass == null? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass))
         throw new DdException(ExType.FORMAT_ERROR,ExTexts.get("007"));

      return unitType;
   }
   // -------------------------------------------------------------------------

   /**
    * Returns the data type for units of measure of the associated class for a given IUnitOfMeasure.
    *
    * @param  unitKey    The unit key for which the associated class is requested.
    * @param  locale     Indicates the language of the data type metadata to be returned
    * @return The requested data type for the DDIC unit of measure
    */
   public ISimpleType getUnitOfMeasureType(String unitKey,Locale locale)
                      throws DdException
   {
      String    name     = QUAN_PACKAGE+"."+unitKey;
      // There is no DEFAULT fallback here, and a structure under this name fails the cast.
      return (ISimpleType) THIS_PROJECT_JAVA_PROVIDER.getDataType(name,locale);
   }
   // -------------------------------------------------------------------------

   /**
    * Returns the data type of the unit of quantity with the given key (same package as the units
    * of measure). If no type exists for the key, the default quantity type is used.
    */
   public ISimpleType getUnitOfQuantityType(String unitKey,Locale locale)
                      throws DdException
   {
      try
      {
         return getUnitOfMeasureType(unitKey,locale);
      }
      catch (DdException ex)
      {
         if (ex.getExType() != ExType.TYPE_NOT_FOUND)
            throw ex;
         return getUnitOfMeasureType(DEFAULT,locale);
      }
   }
   // -------------------------------------------------------------------------

   /**
    * Returns the classloader that is used to load classes.
    * @return Class loader
    */
   public ClassLoader getClassLoader()
   {
      return cLoader;
   }
   // -------------------------------------------------------------------------

   // returns the data type if found, and null otherwise
   IDataType getFromCache(String name, Locale locale)
   {
      // Two levels: name, then a HashMap from locale to type. The outer WeakHashMap can drop a
      // name once no one else holds the key string, and the type is then reloaded.
      Object o = null;
      synchronized (dictTypes)
      {
         HashMap hm = (HashMap) dictTypes.get(name);
         if(hm != null)
            o = hm.get(locale);
      }
      if(o != null)
      {
         return (IDataType) o;
      }
      else
      {
         return null;
      }
   }
   // -------------------------------------------------------------------------

   public IDataType getDataTypeFromCache(String name, Locale locale)
   {
     return getFromCache(name, locale);
   }
   // -------------------------------------------------------------------------

   void putIntoCache(IDataType type)
   {
      putIntoCache(type.getLocale(), type);
   }

   void putIntoCache(Locale locale, IDataType type)
   {
      // last write wins
      String name = type.getName();

      // The inner per-locale maps are plain HashMaps, guarded by the outer map's lock.
      synchronized (dictTypes)
      {
         HashMap hm = (HashMap) dictTypes.get(name);
         if(hm != null)
         {
            hm.put(locale, type);
         }
         else
         {
            hm = new HashMap();
            hm.put(locale, type);
            dictTypes.put(name, hm);
         }
      }
   }
   // -------------------------------------------------------------------------

   // this provider needs no translator
   // see interface doc
   public boolean needsTranslator()
   {
      return false;
   }
   // -------------------------------------------------------------------------

   public boolean invalidateCache()
   {
     // Drops every name and locale. Always reports true.
     dictTypes.clear();
     return true;
   }

   /**
    * Drops the cached types of the name, or all cached types for
    * DdDictionaryPool.CLEAR_ALL_CACHES.
    */
   public void invalidateCache(String name)
   {
     if (DdDictionaryPool.CLEAR_ALL_CACHES.equals(name))
       invalidateCache();
     else
       dictTypes.remove(name);
   }

   /**
    * The caches of all providers, for tracing.
    */
   static String cachesToString()
   {
     StringBuffer result = new StringBuffer();
     synchronized (PROVIDERS)
     {
       for (Iterator iter = PROVIDERS.keySet().iterator(); iter.hasNext();)
       {
         DdJavaProvider provider = (DdJavaProvider) iter.next();
         result.append(provider.cLoader).append(": ").append(provider.dictTypes).append('\n');
       }
     }
     return result.toString();
   }
   // -------------------------------------------------------------------------

   static Class classForName(String className)
   {
     try
     {
       return Class.forName(className);
     } catch(ClassNotFoundException e)
     {
       // Turns the checked exception into an Error, so a missing JDK class surfaces unchecked.
       throw new NoClassDefFoundError(e.getMessage());
     }
   }
   // -------------------------------------------------------------------------

   static Class bigDecimalClass     = null;
}
