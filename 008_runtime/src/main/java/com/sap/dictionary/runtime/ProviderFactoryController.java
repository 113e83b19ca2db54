package com.sap.dictionary.runtime;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the provider factories named in the dictionary descriptions (.gdictionary) and keeps one
 * instance per class name.
 */
public class ProviderFactoryController implements DdConstants
{
    private static final ProviderFactoryController INSTANCE = new ProviderFactoryController();

    private final Map<String, IProviderFactory> factories = new HashMap<String, IProviderFactory>();

    private ProviderFactoryController()
    {
    }

    public static ProviderFactoryController getInstance()
    {
        return INSTANCE;
    }

    /**
     * Returns the factory of the given class, loaded with the given class loader (or this class's
     * loader) and created with its public no-argument constructor.
     */
    public synchronized IProviderFactory getProviderFactory(String providerFactoryName, ClassLoader loader)
        throws DdException
    {
        IProviderFactory factory = factories.get(providerFactoryName);
        if (factory == null)
        {
            try
            {
                Class cl = Class.forName(providerFactoryName, true,
                    loader != null ? loader : ProviderFactoryController.class.getClassLoader());
                factory = (IProviderFactory) cl.getConstructor().newInstance();
            }
            catch (Exception ex)
            {
                throw new DdException(ExType.CLASS_NOT_FOUND, ex, PROVIDER_CLASS_NOT_FOUND,
                    new Object[] { providerFactoryName });
            }
            factories.put(providerFactoryName, factory);
        }
        return factory;
    }
}
