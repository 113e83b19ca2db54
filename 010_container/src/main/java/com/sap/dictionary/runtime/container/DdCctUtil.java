package com.sap.dictionary.runtime.container;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;

/**
 * Container util class
 */
public class DdCctUtil {
	
	public static CctDateTime newCctDateTime(Timestamp timestamp, CctCode timeZoneCode, Boolean daylightSaving, boolean transform0To24) {
		return new CctDateTime(timestamp, timeZoneCode, daylightSaving, transform0To24);
	}
	
	public static boolean getTransform0To24(CctDateTime container) {
		return container.getTransform0To24();
	}
	
	/**
	 * Returns null when every component value is null; a failed construction throws a
	 * DdCctRuntimeException. An empty array goes on to construct with no arguments.
	 */
	public static Object makeContainer(Class cctClass, Object[] componentValues) {
		boolean componentsAreNull = true;
		for (int i = 0; i < componentValues.length; i++) {
			if (componentValues[i] != null) {
				componentsAreNull = false;
				break;
			}
		}
		if (componentsAreNull && componentValues.length > 0) {
			return null;
		}
		Constructor[] constructors = cctClass.getConstructors();
		// uses the first public constructor of the container class
		Constructor constructor = constructors[0];
		try {
			// componentValues must match that constructor's parameters in count, order and type.
			return constructor.newInstance(componentValues);
		} catch (IllegalArgumentException e) {
			throw DdCctRuntimeException.createInstance(e);
		} catch (InstantiationException e) {
			throw DdCctRuntimeException.createInstance(e);
		} catch (IllegalAccessException e) {
			throw DdCctRuntimeException.createInstance(e);
		} catch (InvocationTargetException e) {
			throw DdCctRuntimeException.createInstance(e);
		}
	}

}

//end of DdCctUtil
