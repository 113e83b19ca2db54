package com.sap.dictionary.runtime;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * To distinguish the four kinds of units this class is used.
 * The four different types are currency, quantity, currency normalized
 * and quantity normalized.
 */
public class UnitServiceKind implements Serializable {

    private String name = " ";

    /**
     * The four constants below are the only instances created in this class.
     */
    private UnitServiceKind(String name) {

        this.name = name;
    }


	/**
	 * Constant objects which represent the UnitServiceKind objects.
	 */
    public final static UnitServiceKind CURRENCY = new UnitServiceKind("currency");     
    public final static UnitServiceKind CURRENCY_NORMALIZED = new UnitServiceKind("currencyNormalized");
    public final static UnitServiceKind QUANTITY = new UnitServiceKind("quantity");
    public final static UnitServiceKind QUANTITY_NORMALIZED = new UnitServiceKind("quantityNormalized");

    /**
     * Returns an UnitServiceKind for the given name.
     *
     * @param name for the unit kind.
     * @return an UnitServiceKind for the given name
     */
    static public UnitServiceKind getInstance(String name) {
        UnitServiceKind kind = null;
        Class cl;
        Field field;
        if(name == null)
        	return null;
        if (name.trim().equalsIgnoreCase(""))
        	return null;
        
        try {
            cl = UnitServiceKind.class;
            try {
                // Looks up the public static field by its Java name, so "CURRENCY" works but the
                // display name "currency" does not; the match is case-sensitive.
                field = cl.getField(name);
                kind = (UnitServiceKind) field.get(cl);
            } catch (Exception ex) {
                System.out.println("Exception caught in class UnitServiceKind: " + ex.getMessage());
            }
        } catch (Exception ex) {
            System.out.println("Exception caught in class UnitServiceKind: " + ex.getMessage());
        }
        return kind;

    }

    /**
     * Returns the name of the located object.
     *
     * @return the name of the object
     */
    public String getName() {

        return name;
    }


    public String toString() {
        return name;
    }

    private Object readResolve() throws ObjectStreamException {
        UnitServiceKind[] kinds = { CURRENCY, CURRENCY_NORMALIZED, QUANTITY, QUANTITY_NORMALIZED };
        for (int i = 0; i < kinds.length; i++) {
            if (kinds[i].name.equals(name))
                return kinds[i];
        }
        return this;
    }
}
