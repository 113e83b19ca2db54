package com.sap.dictionary.runtime;

import java.util.Locale;

/**
 * Internal class: the IUnitService for quantities. It works as DdCurrencyService does, but the
 * unit key is a unit of quantity whose type (IDataProvider.getUnitOfQuantityType) gives the
 * decimals.
 */
public class DdQuantityService extends DdCurrencyService {

  DdQuantityService(ISimpleType amountType, boolean normalized, IDataProvider provider, Locale locale) {
    super(amountType, normalized, provider, locale);
  }

  ISimpleType getUnitType(String unitKey, Locale locale) throws DdException {
    return provider.getUnitOfQuantityType(unitKey, locale);
  }

  DdCurrencyService newInstance(Locale locale) {
    return new DdQuantityService(amountType, normalized, provider, locale);
  }
}
