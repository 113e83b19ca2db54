/*
 * Provides a mutable view of a JavaScalarType: most queries forward to the wrapped origin, while
 * name, locale, text services and simple value services belong to the wrapper. Construction gives
 * each instance a unique name, then installs default value services from ServiceFactory and a text
 * service for the wrapper's locale. Validation consults the current value services, so replacing
 * or resetting them changes which values checkValid accepts.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.types.services.IBackendConversionRule;
import com.sap.typeservices.ISimpleValueServices;
import com.sap.typeservices.ISimpleValueSet;
import com.sap.typeservices.ITextServices;
import com.sap.typeservices.ServiceFactory;
import com.sap.typeservices.impl.IFormattingType;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Locale;
import java.util.Map;

final class ModifiableJavaScalarType implements IScalarTypeModifiable, IFormattingType, Serializable
    {
    private static final long serialVersionUID = -6897936062292591433L;
    /**
     * Shared across all instances; read and advanced only through the synchronized nextCounter, so
     * concurrent constructions get distinct numbers.
     */
    private static int counter;
    private static synchronized int nextCounter()
        {
        return ++counter;
        }
    private final JavaScalarType origin;
	private final String name;
    /**
     * Not final because setSVServices and resetSVServices replace it; setSVServices can also set
     * it to null.
     */
    private ISimpleValueServices<Object> svservices;
    private final ITextServices textService;
    private final Locale locale;
    
    ModifiableJavaScalarType(JavaScalarType origin)
        {
        this(origin, origin.getLocale());
        }
    
    ModifiableJavaScalarType(JavaScalarType origin, Locale locale)
        {
        this.origin = origin;
        // Must be assigned before the text service is created below, because that call reads it
        // through getLocale().
        this.locale = locale;
        // Builds a name distinct from the origin and from other wrappers, e.g. origin
        // java.lang.Object with counter value 3 gives java.lang.Object_3_.
        this.name = origin.getName() + '_' +  nextCounter() + '_'; 
        // provide default value services
        resetSVServices();
        textService = ServiceFactory.createModifiableTextService(getLocale(), null);
        }

    public final void resetSVServices()
        {
        // Discards any services set through setSVServices and installs a fresh set that
        // ServiceFactory builds for this wrapper.
        svservices = ServiceFactory.createModifiableValueServices(this, null);
        }
    
    @Override
    public final void setSVServices(ISimpleValueServices svservices)
        {
        this.svservices = svservices;
        }
    
    /**
     * Rejects a value only when services exist, they return a value set, and that set has no key
     * equal to the value; with null services or a null set every value passes.
     */
    public void checkValid(Object value) throws DdCheckException
        {
        if (svservices != null)
            {
            ISimpleValueSet<Object> values = svservices.getValues();
            if (values != null && !values.containsKey(value))
                {
                // The value goes through String.valueOf, so a null value shows as the text null in
                // the message.
                throw new DdCheckException(DdConstants.NO_ENUM_MATCHING, new Object[] {
                            DtHelper.getStringForOutput(String.valueOf(value))});
                }
            }
        }

    public final String format(Object object)
        {
        return origin.format(object);
        }

    public final String format(Object value, Map<IFormattingOptionDefinition, Object> options)
        {
        return origin.format(value, options);
        }

    public final Class getAttributeClass()
        {
        return origin.getAttributeClass();
        }

    public final BuiltInSubTypeEnum getBuiltInSubTypeEnum()
        {
        return origin.getBuiltInSubTypeEnum();
        }

    public final BuiltInTypeEnum getBuiltInTypeEnum()
        {
        return origin.getBuiltInTypeEnum();
        }

    public final Object getDefaultValue()
        {
        return origin.getDefaultValue();
        }

    public final IFormattingOptionDefinition getFormattingOptionDefinition(String name)
        {
        return origin.getFormattingOptionDefinition(name);
        }

    public final IFormattingOptionDefinition[] getFormattingOptionDefinitions()
        {
        return origin.getFormattingOptionDefinitions();
        }
    
    public final IDataProvider getProvider()
        {
        return origin.getProvider();
        }

    public final boolean getReadOnly()
        {
        return origin.getReadOnly();
        }

    public final ISimpleValueServices getSVServices()
        {
        return svservices;
        }

    public final ITextServices getTextServices()
        {
        return textService;
        }

    /**
     * Reflects the current field, so it turns false after setSVServices(null).
     */
    public final boolean hasSVService()
        {
        return svservices != null;
        }

    public final int resolveLength()
        {
        return origin.resolveLength();
        }

    public final String toString(Object object)
        {
        return origin.toString(object) ;
        }

    public final Object valueOf(String string) throws ParseException 
        {
        return origin.valueOf(string);
        }

    public final Class getAssociatedClass()
        {
        return origin.getAssociatedClass();
        }

	public final IBackendConversionRule getBackendConversionRule()
		{
		return origin.getBackendConversionRule();
		}

	public final String getBackendName()
		{
		return origin.getBackendName();
		}

	public final String getLocalName()
		{
		return origin.getLocalName();
		}

	public final Locale getLocale()
		{
		return locale;
		}

	public final String getName()
		{
		return name;
		}

	public final String getPrefix()
		{
		return origin.getPrefix();
		}

	public final String getQualifiedName()
		{
		// The generated unique name, not the origin's class name, so wrappers of the same class
		// report different names.
		return getName();
		}

	public final boolean isCoreComponentType()
		{
		// never a core component type.
		return false;
		}

	/**
	 * Unlike the origin, which reports false, this wrapper reports itself modifiable.
	 */
	public final boolean isModifyAllowed()
		{
		return true;
		}

	public final boolean isSimpleType()
		{
		// never a simple type.
		return false;
		}

	public final boolean isStructure()
		{
		// never a structure.
		return false;
		}

	/**
	 * Uses the origin's class loader handle, or the thread context loader when the origin has
	 * none.
	 */
	public final ClassLoader getClassLoader()
		{
		return origin.getClassLoader();
		}

	/**
	 * Routes through valueOf to the origin, whose valueOf always throws, so parsing fails the same
	 * way.
	 */
	public final Object parse(String text) throws ParseException 
        {
        return valueOf(text);
        }
    }
