/*
 * Wraps a dictionary field for its owning structure shell. The constructor takes the name, backend
 * name and type from an outer field, and setContent then attaches an inner field. Reference-field,
 * unit-service, flag and toString queries go to that inner field. When the inner field's backend
 * type name differs from the current type's, setContent replaces the type shell. Most accessors
 * first call the structure's refresh(), so a refresh can run before innerField or type is read.
 */
package com.sap.dictionary.runtime;

import com.sap.dictionary.types.services.NamingService;

import java.io.Serializable;

public class DdFieldShell implements IField, DdConstants, IConstants, Serializable 
{
    private DdStructureShell structure=null; 
    private String name=null;
    private String backendName=null;
    private DdSimpleTypeShell type=null;
    /**
     * Transient, so after deserialization it stays null until setContent assigns it again.
     */
    private transient IField innerField=null;
    
    // builds the shell and fills it with the content of the inner field
    public DdFieldShell(DdStructureShell structure,IField outerField,IField innerField)
    {
        // The outer-field constructor must run first, because setContent compares against the type
        // it sets.
        this(structure,outerField);
        setContent(innerField);
    }

    public DdFieldShell(DdStructureShell structure,IField outerField)
    {
        this.structure=structure;
        // The cast requires the outer field to be a DdField. A Java provider's field keeps its
        // name as is, and any other provider's backend name is converted through NamingService.
        if( ((DdField)outerField).getProvider() instanceof DdJavaProvider)
            this.name=outerField.getName();
        else
            this.name=NamingService.Field.getJavaNameFromBackendName(outerField.getName());
        this.backendName=outerField.getBackendName();

        // set type
        String nameOfType= ((DdField)outerField).getNameOfType();
        try {
            // With no named type the field has an embedded type: a new shell built from the outer
            // field's own simple type and linked back to this field.
            if (nameOfType == null)
            {
                type = new DdSimpleTypeShell(structure.getDictionary(),(ISimpleType)outerField.getDataType());
                type.setField(this);
            }
            else {
                IDataType dataType = structure.getDictionary().getDataType(nameOfType,structure.getBroker().getLocale(),outerField.getStructure().getProvider());
                if (dataType instanceof DdSimpleTypeShell)
                    type=(DdSimpleTypeShell)dataType;
            }
        } catch (DdException ex) {
            // The checked DdException becomes an unchecked DdRuntimeException carrying the type
            // name that failed.
            throw new DdRuntimeException(ExType.TYPE_NOT_FOUND, ex, DDIC_TYPE_DOES_NOT_EXIST, new Object[] {nameOfType});
        }
    }

   void setContent(IField field)
    {
        // A null field leaves the previous inner field and type in place.
        if(field==null) return;
        
        innerField=field;
        try {
            String backendNameOfNewType = ((DdField)innerField).getBackendNameOfType();
            String backendNameOfOldType = type.getBackendName();

            // Null and any casing of "Embedded" are mapped to the one value "Embedded". So a new
            // null with an old "EMBEDDED" counts as unchanged, and the existing shell only gets
            // the inner type's content.
            if (backendNameOfNewType == null || backendNameOfNewType.equalsIgnoreCase("Embedded"))
                backendNameOfNewType = "Embedded";
            if (backendNameOfOldType == null || backendNameOfOldType.equalsIgnoreCase("Embedded"))
                backendNameOfOldType = "Embedded";

            //set Type
            if (!backendNameOfNewType.equalsIgnoreCase(backendNameOfOldType))
            {
                // A switch to an embedded type builds a fresh shell from the inner field's simple
                // type. A switch to a named type looks that type up in the dictionary by its
                // backend name.
                if (backendNameOfNewType.equalsIgnoreCase("Embedded"))
                {
                    // altes backendname war nicht embedded
                    ISimpleType innerType = (ISimpleType) innerField.getDataType();
                    type = new DdSimpleTypeShell(structure.getDictionary(), innerType, innerType);
                    type.setField(this);
                }
                else
                    type = (DdSimpleTypeShell)structure.getDictionary().getDataType(backendNameOfNewType,structure.getBroker().getLocale(),innerField.getStructure().getProvider());
            }
            else if (backendNameOfNewType.equalsIgnoreCase("Embedded"))
                type.setContent((ISimpleType) innerField.getDataType());
        } catch (DdException ex) {
            // The field's name, not the type name, goes into the exception arguments.
            throw new DdRuntimeException(ExType.TYPE_NOT_FOUND,ex,DDIC_TYPE_DOES_NOT_EXIST,new Object[]{getName()});
        }
    }
    
    void refresh()
    {
        structure.refresh();
    }

    // ****** implementation of IField ******
    public String getName()
    {
        return name;
    }
    
    public String getBackendName()
    {
        return backendName;
    }
    
    public IStructure getStructure()
    { 
        return structure;
    }
    
    /**
     * The broker argument is ignored, and unlike getDataType() this does not refresh the
     * structure.
     */
    public IDataType getDataType(IBroker broker) throws DdException
    {
        return type;
    }

    public IDataType getDataType() throws DdException
    {   
       refresh(); 
       return type; 
    }
    
    public boolean hasReferenceField()
    {
        refresh();
        return innerField.hasReferenceField();
    }

    public IField getReferenceField(IBroker broker) throws DdException
    { 
        return getReferenceField(); 
    }

    public IField getReferenceField() throws DdException
    {
        refresh();
        // The inner field's reference field is mapped through the structure shell, so the caller
        // gets that structure's field.
        return structure.getField(innerField.getReferenceField()); 
    }

    public IUnitService getUnitService() throws DdException
    { 
        return getUnitService(false); 
    }

    public IUnitService getUnitService(boolean normalized) throws DdException
    {
        refresh();
        // The inner unit service is wrapped together with the normalized flag and this shell.
        return new DdUnitServiceShell(((DdField)innerField).getUnitService(normalized), normalized, this); 
    }
    
    public boolean belongsToAppend()
    { 
        refresh(); 
        return innerField.belongsToAppend(); 
    }
    
    public boolean isCustomerExtension()
    { 
        refresh(); 
        return innerField.isCustomerExtension(); 
    }

    public boolean isScalar()
    { 
        refresh(); 
        return innerField.isScalar(); 
    }

    public String toString()
    {
        refresh();
        // Reports the inner field's backend name and position, not the backendName stored at
        // construction.
        String result = "Field = " + name + "\n" +
                        "BackendName       : " + innerField.getBackendName() + "\n" +
                        "Type Name         : " + type.getName() + "\n" +
                        "BackendNameOfType : "+ ((DdField)innerField).getBackendNameOfType() +"\n"+
                        "Position          : " + ((DdField)innerField).getPosition() +"\n";
        try
        {
            // Any exception from the reference lookup is swallowed, and the text is returned
            // without the reference lines.
            if(hasReferenceField()) 
            {
                result = result + "referenceStructureName   :" + structure.getName() + "\n" + 
                                  "referenceFieldName       :" + getReferenceField().getName() + "\n";
            }
        }
        catch(Exception e)
        {}

        return result;  
    }
}
