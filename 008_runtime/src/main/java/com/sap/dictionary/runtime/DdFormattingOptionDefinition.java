/*
 * Keeps a process-wide registry of formatting option definitions, grouped by the class they were
 * declared for. getInstance returns an existing definition when the name matches,
 * case-insensitively, on the class or any superclass. Otherwise it creates a new one, and the
 * constructor registers it. Lookups walk the superclass chain. All shared state is guarded by the
 * class-level lock.
 */
package com.sap.dictionary.runtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class DdFormattingOptionDefinition implements IFormattingOptionDefinition,DdConstants    
{
    /**
     * An empty typed array that only gives toArray its element type.
     */
    private final static DdFormattingOptionDefinition template[]=new DdFormattingOptionDefinition[0];
    /**
     * Holds only the definitions declared directly for each class; inherited ones are found by the
     * superclass walk at lookup time.
     */
    private final static HashMap<Class, ArrayList<DdFormattingOptionDefinition>> definitions = new HashMap<Class, ArrayList<DdFormattingOptionDefinition>>();

    private final String name;
    private final String typeName;
    private final Object defaultValue;
    private final Class classPointer;

    private DdFormattingOptionDefinition(String name,String typeName,Object defaultValue,Class classPointer)
    {
        this.name=name;
        this.typeName=typeName;
        this.defaultValue=defaultValue;
        this.classPointer=classPointer;
        synchronized(DdFormattingOptionDefinition.class)
        {
            // Takes the same class lock as the static synchronized methods, so registration cannot
            // interleave with a lookup.
            getDeflist(classPointer).add(this);
        }
    }

    public static synchronized IFormattingOptionDefinition getInstance(String name,String typeName,Object defaultValue,Class classPointer)
    {
        IFormattingOptionDefinition fod=getFormattingOptionDefinition(name,classPointer);
        // When a superclass already defines this name, that definition is returned. The given type
        // name and default are then ignored, and nothing is registered for classPointer.
        if(fod!=null) return fod;
        return new DdFormattingOptionDefinition(name,typeName,defaultValue,classPointer);
    }
    
    private final static synchronized ArrayList<DdFormattingOptionDefinition> getDeflist(Class classPointer)
    {
        ArrayList<DdFormattingOptionDefinition> deflist= definitions.get(classPointer);
        // The list is created on first use for a class.
        if(deflist==null)
        {
            deflist=new ArrayList<DdFormattingOptionDefinition>();
            definitions.put(classPointer,deflist);
        }
        return deflist;
    }

    public String getName()
    {
        return name;
    }
    
    public IScalarType getType()
    {
        try {
            // The option type is resolved by adding the type name to the optiontype package and
            // using an "xml" locale. Any failure is rethrown as TYPE_NOT_FOUND.
            return (IScalarType)DdThisProjectJavaProvider.INSTANCE.getDataType("com.sap.dictionary.runtime.optiontype."+typeName,new Locale("xml",""));
        }
        catch (Exception ex) {
            throw new DdRuntimeException(ExType.TYPE_NOT_FOUND,ex,DDIC_TYPE_DOES_NOT_EXIST,new Object[]{typeName});
        }
    }
    
    public Object getDefault()
    {
        return defaultValue;
    }

    static synchronized IFormattingOptionDefinition[] getFormattingOptionDefinitions(Class classPointer)
    {
        ArrayList<DdFormattingOptionDefinition> deflist=null;
        // The nearest class that has its own list wins, and superclass lists are not merged. So a
        // subclass with one definition hides all of its parent's, and a chain with no list gives
        // null.
        while(classPointer!=null)
        {
            deflist=definitions.get(classPointer);
            if(deflist!=null) return deflist.toArray(template);
            classPointer=classPointer.getSuperclass();
        }
        return null;
    }

    static synchronized IFormattingOptionDefinition getFormattingOptionDefinition(String name,Class classPointer)
    {
        // A null name matches nothing.
        if(name==null) return null;
        ArrayList<DdFormattingOptionDefinition> deflist=null;
        IFormattingOptionDefinition fod=null;

        while(classPointer!=null)
        {
            deflist=definitions.get(classPointer);
            if(deflist!=null)
            {
                for(int i=0;i<deflist.size();i++)
                {
                    fod=deflist.get(i);
                    if(name.equalsIgnoreCase(fod.getName())) return fod;
                }
            }
            classPointer=classPointer.getSuperclass();
        }
        return null;
    }

    public String toString()
    {
        return name;
    }

}
