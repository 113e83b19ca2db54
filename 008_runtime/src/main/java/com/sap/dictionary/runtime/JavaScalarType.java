/*
 * Wraps a Java runtime class as a fixed scalar type: the JavaType constructor loads the class, and
 * the locale is the one given at creation. Validation, formatting and services give fixed answers
 * with no per-type configuration; formatting is plain toString with empty text for null, and
 * parsing text is not supported. Changes go through clone or cloneType, which wrap this instance
 * in a ModifiableJavaScalarType that delegates back to it.
 */
package com.sap.dictionary.runtime;

import com.sap.typeservices.IClassLoaderHandle;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ITextServices;

import java.text.ParseException;
import java.util.Locale;
import java.util.Map;

/**
 * This class builds an (immutable) scalar type for
 * java runtime classes.
 */
public final class JavaScalarType extends JavaType implements IScalarType
    {
    private static final long serialVersionUID = -6818973339164510610L;
    /**
     * Shared result of getFormattingOptionDefinitions; a zero-length array has no elements that
     * callers could alter.
     */
    private static final IFormattingOptionDefinition[] NONE = new IFormattingOptionDefinition[0];
    private final Locale locale;
    
    /**
     * Package-private; JavaType.createScalarType calls this and turns a ClassNotFoundException
     * from loading className into a DdException.
     */
    JavaScalarType(IClassLoaderHandle classLoaderHandle, String className, Locale locale) throws ClassNotFoundException
        {
        super(classLoaderHandle, className);
        this.locale = locale;
        }
 
    /**
     * Accepts every value, including null; no constraints are kept for a plain Java class.
     */
    public final void checkValid(Object value)
        {
        // always true
        }

    public final String format(Object object)
        {
        return object==null ? "" : object.toString();
        }

    /**
     * Options are ignored, so the result equals format(value).
     */
    public final String format(Object value, Map<IFormattingOptionDefinition, Object> options)
        {
        return format(value);
        }
    
    public final Class getAttributeClass()
        {
        return getAssociatedClass();
        }

    public final BuiltInSubTypeEnum getBuiltInSubTypeEnum()
        {
        return null;
        }

    public final BuiltInTypeEnum getBuiltInTypeEnum()
        {
        return BuiltInTypeEnum.STRING;
        }

    public final Object getDefaultValue()
        {
        // default value is never kept
        return null;
        }

    public final IFormattingOptionDefinition getFormattingOptionDefinition(String name)
        {
        return null;
        }

    public final IFormattingOptionDefinition[] getFormattingOptionDefinitions()
        {
        return NONE;
        }
    
    public final IDataProvider getProvider()
        {
        // data provider is never set
        return null;
        }
    
    public final boolean getReadOnly()
        {
        // java types are never read/write
        return true;
        }

    public final ISimpleValueServices getSVServices()
        {
        // simple value services are never kept
        return null;
        }

    public final ITextServices getTextServices()
        {
        // text services are never kept
        return null;
        }

    public final boolean hasSVService()
        {
        // java types never have value services
        return false;
        }

    @Override
    protected final Object clone()
        {
        // Cloning yields a modifiable wrapper with this type's locale rather than a copy of this
        // immutable object.
        return new ModifiableJavaScalarType(this);
        }
    
    public final int resolveLength()
        {
        return 20;
        }

    public final String toString(Object object)
        {
        return object==null ? "" : object.toString() ;
        }

    public final Object valueOf(String string) throws ParseException 
        {
        // Always fails with error offset 0, so no value can be built from text for this type.
        throw new ParseException("cannot convert a String to a " + getName(), 0);
        }

	@Override
	public final Locale getLocale() {
		return locale;
	}

    public final IScalarTypeModifiable cloneType(Locale locale)
        {
        return new ModifiableJavaScalarType(this, locale);
        }
    }
