package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.sap.dictionary.tools.tsmodel.dictionary.actions.CreateSimpletypeWizard;
import com.sap.dictionary.tools.tsmodel.dictionary.actions.EditSimpleTypeInput;
import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.ide.metamodel.core.plugin.MetamodelManager;
import com.sap.ide.metamodel.core.project.ProjectService;
import com.sap.ide.metamodel.core.repository.MMRepositoryObject;
import com.sap.ide.metamodel.core.repository.MMRepositoryObjectList;
import com.sap.ide.metamodel.core.repository.RepositoryServices;
import com.sap.ide.metamodel.dictionary.datatype.DtDataType;
import com.sap.ide.metamodel.dictionary.datatype.DtLogicalDictionary;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.dictionary.repository.SimpleTypeRepositoryManager;
import com.sap.ide.metamodel.general.DevelopmentObject;
import com.sap.ide.metamodel.general.MDOAccessProblem;
import com.sap.ide.metamodel.general.MetamodelObject;
import com.sap.ide.metamodel.general.exception.CreateException;
import com.sap.ide.metamodel.general.exception.DeleteException;
import com.sap.ide.metamodel.general.exception.LoadException;
import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Entity;
import com.tssap.selena.model.elements.Model;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.enum_.UniqueNameEnumeration;
import com.tssap.selena.model.extension.ChildrenProvider;
import com.tssap.selena.model.extension.EntityExistenceProvider;
import com.tssap.selena.model.extension.ParentProvider;
import com.tssap.selena.model.util.EnumerationConverter;

import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * The simple type node provider supplies a list of all simple types and is responsible for creating new simple types
 * and for deleting existing simple types. The provider provides the children for the simple types node in the model
 * explorer tree.
 */
public class SimpleTypeNodeProvider extends GenericModelAware implements EntityExistenceProvider, ChildrenProvider, ParentProvider
{
    /**
     * Tells whether the node provider can create the given kind of unique name. For keys for simple types it returns
     * true.
     */
    public boolean canCreateUniqueName( Entity schematicParent, String namespace, Entity defaultTemplate )
    {
        // The cast assumes every schematic parent is an Element; any other Entity throws a
        // ClassCastException.
        UniqueName parentLogicalName = ( ( Element )schematicParent ).getUniqueName();
        
        // Only the "SimpleTypes" container node under "Dictionaries" accepts new children, and
        // only in the "DDSimpleType" namespace. That is the same string SimpleTypePropertyProvider
        // reports as the metaclass.
        return parentLogicalName.getDomain().equals( "Dictionaries" )  && 
               parentLogicalName.getSubDomain().equals( "SimpleTypes" ) &&
               namespace.equals( "DDSimpleType" );
    }
    
    /**
     * Creates a new SimpleType in the dictionary and opens an editor with
     * which information about fields may be entered.
     * 
     * @param schematicParent the parent to above the new UniqueName
     * @param namespace the namespace for the UniqueName
     * @param defaultTemplate the default template to use (may be < code> null </code>)
     * @return always <code>null</code>; the new simple type is opened in an editor instead
     */
    public UniqueName createUniqueName( Entity schematicParent, String namespace, Entity defaultTemplate )
    {
        Model selenaModel = ( ( Element )schematicParent ).getModel();
        // A parent that is not attached to a model cannot host a new type, so nothing is created
        // and no dialog appears.
        if( selenaModel == null)
        {
            return null;
        }
        
        // The language check runs before the wizard opens, so when it fails nothing is created or
        // saved.
        if( ! ProjectService.checkMetamodelLanguage( ( ( MetamodelObject ) mDataSourceManager.getDictionaryRoot() ).getMetamodel() ) )
        {
            Shell parentShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
            MessageDialog.openError( parentShell,  "Error", "The operation has to be aborted due to language problems. " + 
                                                            "\nPlease try one of the following: " + 
                                                            "\n   Close and reopen the project " + 
                                                            "\n   Shutdown and restart the IDE " + 
                                                            "\nFor more Details please refer to eclipse log file at " + 
                                                            "ECLIPSE_HOME/eclipse/.metadata/.log");
            return null;
        }        
         
        DtSimpleType lSimpleType = null;
        UniqueName lUniqueName   = null;

        // bring up dialog
        CreateSimpletypeWizard wizard = new CreateSimpletypeWizard( mDataSourceManager );
        // The dialog blocks until it is closed. A type is created only when it was finished and
        // the wizard left both a container and a name set.
        WizardDialog dialog = new WizardDialog( WorkbenchPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell(), wizard );
        
        // if oks create new simpletype and open it in editor
        if ( dialog.open() == Window.OK && wizard.mCont != null & wizard.mName != null )
        {
            // Reached only when the wizard left both a container and a name set.
            try
            {
                // create simpletype
                lSimpleType = mDataSourceManager.getDictionaryRoot().createSimpleType( wizard.mCont, wizard.mName );
                // A new type starts as built-in "string" and gets all its sub-parts before its
                // type name is set. A CreateException in any step ends the method before the
                // editor opens or anything is saved.
                lSimpleType.setBuiltInType( "string" );
                lSimpleType.createDbProperty();
                lSimpleType.createExternalRepresentation();
                lSimpleType.createTexts();
                lSimpleType.createSchemaType();
                lSimpleType.createTechnicalInfo();
                lSimpleType.setTypeName( wizard.mName );               
            }
            catch ( CreateException e )
            {
                MessageDialog.openError( PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),  "Create Error", "Simple Type could not be created" );
                TsmodelDictionaryPlugin.tracer.error("create simple type", e);
                return null;
            }
            // open editor for new simpletype
            try
            {
                // Without an active page no editor opens, but the new type is still saved below.
                IWorkbenchWindow dwindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                IWorkbenchPage page = dwindow.getActivePage();
                if ( page != null )
                {
                    EditSimpleTypeInput editorInput = new EditSimpleTypeInput( ( ( MetamodelObject ) mDataSourceManager.getDictionaryRoot() ).getMetamodel(),
                                                                               mDataSourceManager.getDictionaryRoot(),
                                                                               lSimpleType, true );
                    // The editor ID must match the registered simple type editor. The final true
                    // makes the opened editor active.
                    page.openEditor( editorInput, "com.sap.dictionary.tools.simpletype.SimpletypeEditor", true );
                }
            }
            catch ( PartInitException e )
            {
                // An editor that fails to open is only traced; the type already exists and is
                // saved anyway.
                TsmodelDictionaryPlugin.tracer.error("open simple type editor", e);
            }
            // Saving runs after the editor is opened and whether or not that succeeded.
            MetamodelManager.saveAllMetaData( ( ( MetamodelObject ) mDataSourceManager.getDictionaryRoot() ).getMetamodel() );
            // lUniqueName is never assigned, so this always returns null, as the Javadoc states.
            return lUniqueName;
        }
        else
        {
            return null; 
        }
    }

    /**
     * Determines if the simple type specified by the given UniqueName exists. It checks whether the specified
     * UniqueName is in the "SimpleType" namespace and the DtSimpleType exists.
     * 
     * @see com.tssap.selena.model.extension.EntityExistenceProvider#exists(com.tssap.selena.model.elements.UniqueName)
     */
    public boolean exists( UniqueName pUN )
    {
        // This checks the singular "SimpleType" sub domain used for individual types, not the
        // plural "SimpleTypes" of the container node. children() builds names with this singular
        // sub domain.
        return pUN.getDomain().equals( "Dictionaries" ) && pUN.getSubDomain().equals( "SimpleType" ) &&
               mDataSourceManager.developmentObjectExists( pUN );
    }

    /**
     * Returns whether the SimpleTypeNodeProvider can provide the children of its parent. It checks that the
     * parent's unique name is in the "Dictionaries" domain and the "SimpleTypes" sub domain.
     * 
     * @see com.tssap.selena.model.extension.ChildrenProvider#isChildrenProviderApplicable(com.tssap.selena.model.elements.Element)
     */
    public boolean isChildrenProviderApplicable( Entity parent )
    {
        // The same Element cast applies as in canCreateUniqueName.
        UniqueName parentLogicalName = ( ( Element )parent ).getUniqueName();
        
        return parentLogicalName.getDomain().equals( "Dictionaries" )  && 
               parentLogicalName.getSubDomain().equals( "SimpleTypes" );
    }

    /**
     * Returns the children of the model explorer tree node for SimpleTypes of a dictionary.
     * 
     * @see com.tssap.selena.model.extension.ChildrenProvider#children(com.tssap.selena.model.elements.Entity)
     */
    public UniqueNameEnumeration children( Entity parent )
    {
        ArrayList list = new ArrayList();
        DtSimpleType simpleTypes[] = null;
        try
        {
            // A load failure returns null rather than an empty enumeration.
            simpleTypes = mDataSourceManager.getDictionaryRoot().getSimpleTypes();
        }
        catch ( LoadException e )
        {
            System.out.println( "error on getSimpleTypes" );
            TsmodelDictionaryPlugin.tracer.error("get simple types", e);
            return null;
        }

        String logicalDdicName = "";
        // The parent's location holds the logical dictionary name. It is used both to filter types
        // and as the location of each child's unique name.
        logicalDdicName = ( ( Element ) parent ).getUniqueName().getLocation();
        
        for ( int i = 0; i < simpleTypes.length; i++ )
        {
            // For example, a type with no logical dictionary appears only under "Local
            // Dictionary", and a type assigned to "X" appears only under a node located at "X".
            // Types from archives or without a type name are always skipped.
            DtLogicalDictionary logDic = ( ( DtDataType ) simpleTypes[ i ] ).getLogicalDictionary();
            // keep types of this logical dictionary; types without one belong to the local dictionary
            if ( ( ( logDic == null ) || ( ( MetamodelObject ) logDic ).getName().equals( logicalDdicName ) ) && 
                 ( ( logDic != null ) || ( logicalDdicName.equals( "Local Dictionary" ) ) )
                 && ! ( ( DevelopmentObject ) simpleTypes[ i ] ).originatesInArchive() && simpleTypes[ i ].getTypeName() != null )
            {
                // only types whose name starts with a letter or that have a backend name
                String typeName = ( ( MetamodelObject ) simpleTypes[ i ] ).getName();
                // && binds tighter than ||. A type is listed when its name is non-empty and starts
                // with an ASCII letter, or when its backend name is non-empty whatever its name.
                // So "_abc" with backend name "B" is listed, and "1abc" without one is not. An
                // empty name never reaches charAt(0).
                if ( ! ( typeName.equals( "" ) ) && ( typeName.charAt( 0 ) >= 'A' 
                                                 && typeName.charAt( 0 ) <= 'Z' ||
                                                 typeName.charAt( 0 ) >= 'a' 
                                                 && typeName.charAt( 0 ) <= 'z' )
                                                 || ( ( DtDataType ) simpleTypes[ i ] ).getBackendName() != null &&
                                                 ( ( DtDataType ) simpleTypes[ i ] ).getBackendName().length() > 0 )
                {
                    // exists() and SimpleTypePropertyProvider match on the "SimpleType" sub domain
                    // used here.
                    UniqueName uniqueName = DataSourceManager.createUniqueName( simpleTypes[ i ], "SimpleType", logicalDdicName );
                    list.add( uniqueName );                                                
                }    
            }
        }
        // Children keep the order returned by getSimpleTypes(); nothing is sorted.
        return EnumerationConverter.toUniqueNameEnumeration( Collections.enumeration( list ) );
    }

    /**
     * This method indicates whether this provider provides a <code>deleteProvider</code> that provides the capability
     * to delete this element.
     * 
     * @see com.tssap.selena.model.extension.DeleteProvider#isDeleteProviderApplicable(com.tssap.selena.model.elements.Element)
     */
    public boolean isDeleteProviderApplicable( Element element )
    {
        // Deletion is offered exactly for the Entities that exists() accepts.
        if ( element instanceof Entity )
        {
            UniqueName pUN = element.getUniqueName();
            return exists( pUN );
        }
        return false;
    }

    public boolean canDelete( Element selenaElement )
    {
        // Always true; the writeability, read-only and access checks happen inside delete().
        return true;
    }
         
    /**
     * Deletes the simple type specified by the given UniqueName from the model.
     * 
     * @see com.tssap.selena.model.extension.DeleteProvider#delete(com.tssap.selena.model.elements.Element)
     */
     
    public void delete( Element selenaElement )
    {
        // An unknown name yields null, and the method then does nothing.
        DtSimpleType simpleType = ( DtSimpleType )mDataSourceManager.getDevelopmentObject(selenaElement.getUniqueName());
        
        if (simpleType != null)
        {
            MMRepositoryObject[] repObjs = getRepositoryObjectsAffectedBySimpleTypeDeletion( simpleType );
            // Writeability is checked before anything else. If it fails, the method returns
            // without deleting and without a dialog of its own.
            if ( !RepositoryServices.checkWriteability( repObjs ) )
                return;
            
            if ( ! ( ( DevelopmentObject ) simpleType ).isReadOnly() )
            {
                // check if object not be deleted because of access conflict
                MDOAccessProblem[] accessProblems = ((DevelopmentObject) simpleType).checkForDelete();
                
                // Only reasons 3 and 7 block deletion, and the first match ends the method. Any
                // other reported problem is ignored and deletion goes ahead.
                for ( int i = 0; i < accessProblems.length; i++ )
                {
                    MDOAccessProblem mdoAccessProblem = accessProblems[i];
                    if ( mdoAccessProblem.getReason() == 3 )
                    {
                        MessageDialog.openError( PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Access Problem", "Simple Type cannot be deleted" );                
                        return;
                    }
                    if ( mdoAccessProblem.getReason() == 7 )
                    {
                        MessageDialog.openError( PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Text File Access Problem", "Simple Type cannot be deleted" );                
                        return;
                    }
                }
                try
                {
                    ((DevelopmentObject) simpleType).delete();
                    // The commit sits in the same try as delete(), so a DeleteException from
                    // delete() skips the commit.
                    mDataSourceManager.commitChanges();
                }
                catch ( DeleteException e )
                {
                    // The method returns after this dialog, so the type's editors stay open when
                    // deletion failed.
                    MessageDialog.openError( PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Delete Error", "Simple Type cannot be deleted" );        
                    TsmodelDictionaryPlugin.tracer.error("commit changes", e);
                    return;
                }
                // close editor
                closeEditor( simpleType );                
            }
            else
            {
                MessageDialog.openInformation( PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Information", "Simple Type is read-only, cannot be deleted" );        
            }
            
        }
       
    }

    /**
     * Returns the repository objects affected by deleting the given simple type.
     * 
     * @param simpleType
     *            Simple type for which the affected repository objects are requested
     * @return The repository objects affected by the deletion.
     */
    public static MMRepositoryObject[] getRepositoryObjectsAffectedBySimpleTypeDeletion( DtSimpleType simpleType )
    {
        // The returned array holds only the repository object of the type itself.
        MMRepositoryObjectList repositoryObjectList = new MMRepositoryObjectList();
        boolean lockTable = true;
        repositoryObjectList.addRepositoryObject( SimpleTypeRepositoryManager.getRepositoryObject( simpleType, lockTable ) );
        return repositoryObjectList.getRepositoryObjects();
    }
    
    /**
     * Determines if the simple type specified by the given Element is deleted.
     * 
     * @see com.tssap.selena.model.extension.EntityExistenceProvider#isDeleted(com.tssap.selena.model.elements.Element)
    */
    public boolean isDeleted( Element selenaElement )
    {
        // Always false, so no simple type is ever reported as deleted.
        return false;
    }

    /**
     * Closes all simple type editors for the simple type specified by the given DtSimpleType object.
     * 
     * @param simpleType
     *            Simple type for which the editor is to be closed.
     */
    private void closeEditor( DtSimpleType simpleType )
    {
        // Only pages of the active window are searched; editors in other windows stay open.
        IWorkbenchWindow dwindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchPage[] pages = dwindow.getPages();
        IWorkbenchPage page = null;
        IEditorReference[] editorReferences = null;
        IEditorPart editor = null;
        for ( int j = 0; j < pages.length; j++ )
        {
            page = pages[ j ];
            editorReferences = page.getEditorReferences();
            for ( int i = 0; i < editorReferences.length; i++ )
            {
                // getEditor(false) does not restore editors that were never instantiated, so those
                // are skipped and stay open.
                editor = editorReferences[ i ].getEditor( false );
                if ( editor != null && editor.getEditorInput() instanceof EditSimpleTypeInput )
                {
                    EditSimpleTypeInput editInput = ( EditSimpleTypeInput ) editor.getEditorInput();
                    // Identity comparison: only an input holding this exact instance matches. The
                    // false argument closes the editor without saving.
                    if ( editInput.dictSimpleType == simpleType )
                        page.closeEditor( editor, false );    
                }
            }
        }
    }

    /**
     * Gets the parent unique name of a simple type node.
     * 
     * @param child
     *            Element for which the parent unique name is requested
     * @return The parent unique name of the child.
     * 
     * @see com.tssap.selena.model.extension.ParentProvider#getParentUniqueName(com.tssap.selena.model.elements.Element)
     */
    public UniqueName getParentUniqueName( Element child )
    {
        // The parent is the "SimpleTypes" container at the same location, which is the kind of
        // node isChildrenProviderApplicable accepts.
        return DataSourceManager.createUniqueNameForStructureNode( "SimpleTypes", child.getUniqueName().getLocation() );
    }
}
