package com.sap.dictionary.runtime;

import com.sap.dictionary.types.services.IBackendConversionRule;
import com.sap.typeservices.IClassLoaderHandle;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Locale;

/**
 * This class builds an (immutable) type for
 * java runtime classes.
 */
public class JavaType implements IDataType, Serializable
    {
	private static final long serialVersionUID = 6525770118568594063L;
    private final String className;
    private final IClassLoaderHandle classLoaderHandle;
    /**
     * Transient: after deserialization it is null, and getAssociatedClass reloads it by name.
     */
    private transient Class _associatedClass;
    
    public static IScalarType createScalarType(IClassLoaderHandle classLoaderHandle, String className, Locale locale) throws DdException
        {
        try
            {
            return new JavaScalarType(classLoaderHandle, className, locale);
            }
        catch (ClassNotFoundException e)
            {
            // Wraps ClassNotFoundException as a checked DdException naming the class.
            throw new DdException("could not create java type '" + className + '\'', e);
            }
        }
    
    public static IScalarType createScalarType(IClassLoaderHandle classLoaderHandle, String className) throws DdException
        {
        // The default locale at creation time is fixed into the JavaScalarType, while
        // JavaType.getLocale reads it anew on each call.
        return createScalarType(classLoaderHandle, className, Locale.getDefault());
        }
    
    /**
     * Loads the class at once, so an unknown name fails here with ClassNotFoundException rather
     * than on first use.
     */
    public JavaType(IClassLoaderHandle classLoaderHandle, String className) throws ClassNotFoundException
        {
        this.classLoaderHandle = classLoaderHandle;
        this.className = className;
        retrieveClass();
        }

    /**
     * Wraps an already loaded class; no class loader handle is kept.
     */
    public JavaType(Class associatedClass)
        {
        this._associatedClass = associatedClass;
        this.className = associatedClass.getName();
        this.classLoaderHandle = null;
        }

    public final String getName()
        {
        return className;
        }

    public final String getLocalName()
        {
        return StringUtil.getUnqualifiedClassName(className);
        }

    public final String getPrefix()
        {
        return StringUtil.getPackageName(className);
        }

    /**
     * For a raw java type, no backend is known.
     */
	public final String getBackendName()
		{
		return null;
		}
	
    /**
     * For a raw java type, there is no explicit locale, and the Locale.getDefault() is assumed
     * As Locale.getDefault() may change during runtime, the result is not cached.
     */
    public Locale getLocale()
        {
        return Locale.getDefault();
        }
    

    public final Class getAssociatedClass()
        {
         // Lazily reloads the class; a missing class surfaces as the unchecked DdRuntimeException
         // with CLASS_NOT_FOUND.
         if (_associatedClass == null)
            {
            try
                {
                retrieveClass();
                }
            catch (ClassNotFoundException e)
                {
                throw new DdRuntimeException(ExType.CLASS_NOT_FOUND, e.getMessage(), e);
                }
            }
        return _associatedClass;
        }

    /**
     * Direct java types cannot be modified.
     */
    public final boolean isModifyAllowed()
        {
        return false;
        }

    /**
     * By definition, a direct java type is not a simple type.
     */
    public final boolean isSimpleType()
        {
        return false;
        }

    /**
     * By definition, a direct java type is not a structure.
     */
    public final boolean isStructure()
        {
        return false;
        }

    /**
     * By definition, a direct java type is not a core component type.
     */
	public final boolean isCoreComponentType()
		{
		return false;
		}

    /**
     * The qualified name is the class name.
     */
    public final String getQualifiedName()
        {
        return className;
        }

    /**
     * Direct java types have no backend conversion rules.
     */
	public final IBackendConversionRule getBackendConversionRule()
		{
		return null;
		}

	final ClassLoader getClassLoader()
        {
	    return classLoaderHandle != null ? classLoaderHandle.getClassLoader() : Thread.currentThread().getContextClassLoader();
        }
	
	/**
	 * Resolves primitive type names, and supports inner classes by
	 * retrying with the last '.' replaced by '$'.
	 */
	private Class getClass(String className) throws ClassNotFoundException
	    {	    
	    // Primitive names contain no dot; any other name, or an unmatched name without a dot, goes
	    // through Class.forName.
	    if(className.indexOf('.') < 0)
	        {
	        if(className.equals("byte") ) return Byte.TYPE;
	        if(className.equals("boolean") ) return Boolean.TYPE;
	        if(className.equals("char") ) return Character.TYPE;
	        if(className.equals("double") ) return Double.TYPE;
	        if(className.equals("float") ) return Float.TYPE;
	        if(className.equals("long") ) return Long.TYPE;
	        if(className.equals("int") ) return Integer.TYPE;
	        if(className.equals("short") ) return Short.TYPE;
	        }
	    
	    // Each failure turns the last remaining '.' into '$': a.b.C.D is tried as a.b.C$D,
	    // a.b$C$D, a$b$C$D, and once no dot is left the last exception is rethrown.
	    while(true)
	        {
	        try
                {
                // Loads and initializes the class through the handle's class loader.
                return Class.forName(className, true, getClassLoader());
                }
            catch (ClassNotFoundException e)
                {
                int pos = className.lastIndexOf(".");
                if(pos < 0)
                    {
                    throw e;
                    }
                className = className.substring(0, pos) + '$' + className.substring(pos+1);
                }
	        }
	    }
		
    private void retrieveClass() throws ClassNotFoundException
        {
        String baseclassstring = className;
        int dim = 0;
        // Strips each trailing "[]" and counts them: "int[][]" gives base "int" and dim 2.
        while (baseclassstring.endsWith("[]"))
            {
            dim++;
            baseclassstring = baseclassstring.substring(0, baseclassstring.length() - 2);
            }
        _associatedClass = getClass(baseclassstring);
        if (dim > 0)
            {
            // new int[dim] holds only zeros, so this builds an empty dim-dimensional array just to
            // obtain its class, e.g. int[][].
            Object array = Array.newInstance(_associatedClass, new int[dim]);
            _associatedClass = array.getClass();
            }
           }
    }
