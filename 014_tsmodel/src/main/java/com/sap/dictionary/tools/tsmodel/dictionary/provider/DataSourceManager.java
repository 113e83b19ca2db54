package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.core.plugin.MetamodelManager;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.dictionary.datatype.DtDbIndex;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.dictionary.datatype.DtDbView;
import com.sap.ide.metamodel.dictionary.datatype.DtGeneralStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.dictionary.plugin.DictionaryRootManager;
import com.sap.ide.metamodel.general.DevelopmentObject;
import com.sap.ide.metamodel.general.DevelopmentObjectKey;
import com.sap.ide.metamodel.general.DevelopmentObjectObserver;
import com.sap.ide.metamodel.general.Root;
import com.sap.ide.metamodel.general.event.MetamodelEvent;
import com.sap.ide.metamodel.general.exception.InvalidKeyException;
import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Entity;
import com.tssap.selena.model.elements.Model;
import com.tssap.selena.model.elements.ModelAccess;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.util.delta.ModelDeltaNodeKind;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * One instance per project, registered as a global observer on that project's dictionary root. It
 * turns metamodel events into CHANGED notifications for dictionary structure nodes and passes them
 * to the listener.
 */
public class DataSourceManager implements DevelopmentObjectObserver {
  // stores a simple type name until it is fetched
  public void setSimpleTypeName(String name) {
    tempName = name;
  }
  
  // returns the stored simple type name and clears it
  public String getSimpleTypeName() {
    // Stored names are handed over once. Passing null to setSimpleTypeName makes this call throw
    // NullPointerException.
    String newName = new String(tempName);
    // After clearing, a second call returns an empty string until a new name is set.
    tempName = "";
    return newName;
  }
  private String tempName = "";
  
  private String mProjectName;
  
  private HierarchyDeltaProvider mChangeListener; 

  private static DataSourceManager mDataSourceManager;



  /**
   * Requires a metamodel for the project. Without one, getDictionaryRoot returns null and
   * attaching the observer throws NullPointerException.
   */
  DataSourceManager(String projectName)
  {
    mProjectName = projectName;
    ((Root) getDictionaryRoot()).attachGlobalObserver(this);
  }


  /**
   * Creates the instance at most once per project name and keeps it until removeDataSourceManager
   * is called for that name.
   */
  public static DataSourceManager getDataSourceManager(String projectName)
  {
	DataSourceManager dataSourceManager = (DataSourceManager) mInstanceMap.get(projectName);
    if (dataSourceManager == null) {
		dataSourceManager = new DataSourceManager(projectName);
      	mInstanceMap.put(projectName, dataSourceManager);
    }
    return dataSourceManager;
  }


  /**
   * An unknown project name is a no-op. The entry is removed before destructor runs, so lookups
   * never return a torn-down instance.
   */
  public static void removeDataSourceManager(String projectName) {
	DataSourceManager dataSourceManager = (DataSourceManager) mInstanceMap.get(projectName);
    if (dataSourceManager == null)
      return;

    mInstanceMap.remove(projectName);
    dataSourceManager.destructor();
  }

  public String getProjectName()
  {
    return mProjectName;
  }

  void destructor()
  {
    // The root has to be looked up before mProjectName is cleared, because getMetamodel resolves
    // it by project name. After this, updateInternal returns early.
    DtDictionaryRoot dictionaryRoot = getDictionaryRoot();
    if(dictionaryRoot != null) {
      ((Root)dictionaryRoot).detachGlobalObserver(this);
    }
    mProjectName = null;
    mChangeListener = null;
  }

 

  //
  //----------  Metamodel related part
  //

  private Metamodel getMetamodel() {
    return MetamodelManager.getMetamodel(mProjectName);
  }


  /**
   * Returns null when no metamodel exists for the project.
   */
  public DtDictionaryRoot getDictionaryRoot() {
	  DtDictionaryRoot dictionaryRoot = null;
    Metamodel metamodel = getMetamodel();
    if (metamodel != null) {
      dictionaryRoot = DictionaryRootManager.getDictionaryRoot(metamodel);
    }
    return dictionaryRoot;
  }


  boolean developmentObjectExists(UniqueName uniqueName) {
	DevelopmentObject devObj = getDevelopmentObject(uniqueName);
    return devObj != null;
  }

  /**
   * Tries to convert the provided unique name (from the Model API view) into a
   * model (most probably Metamodel) object. If successful, returns the
   * destination object, otherwise <code>null</code>.
   */
  public DevelopmentObject getDevelopmentObject(UniqueName uname) {
	String name = uname.getName();
    // An empty name returns null without consulting the metamodel.
    if(name.length() == 0)
	{
      return null;
    }

	// Reverses adaptKey, so a name of "a#b" becomes the key string "a:b".
	String validName = name.replace('#', ':');
	DevelopmentObjectKey key = null;
    try {
      key = getMetamodel().createDevelopmentObjectKeyFromString(validName);
    }
    catch(InvalidKeyException ike) {
      TsmodelDictionaryPlugin.tracer.error("getMAPIObject: invalid key exception", ike);
      return null;
    }

    return getMetamodel().getObjectFromKey(key);
  }

  /**
   * Turns ':' into '#', so a key of "x:y" becomes the name "x#y". Names round-trip exactly only if
   * the key contains no '#'.
   */
  static String adaptKey(String key) {
    return key.replace(':', '#');
  }

  /**
   * Creates and returns an UniqueName for the given DevelopmentObject,
   * in the Dictionaries domain with the given subdomain.
   * The location has to be set but the metaclass not
   */
  public static UniqueName createUniqueName(DevelopmentObject dObject, String subDomain, String location) {
    // The metaclass is left null. The object's key, adapted, becomes the name part.
    String key = dObject.getKey().toString();

    UniqueName uname = ModelAccess.createUniqueName("Dictionaries",
                                                    subDomain,
                                                    location,
                                                    adaptKey(key),
                                                    null);
    return uname;
  }


  //
  //----------  Hierarchy related part
  //

  public void setListener(HierarchyDeltaProvider changeListener)
  {
    mChangeListener = changeListener;
  }

  public void removeListener(HierarchyDeltaProvider changeListener)
  {
    
  }

  // is used in the change management
  UpdateDescription[] getObjectsToUpdate(MetamodelEvent e)
  {  // getObjectsToUpdate

    // Returns null rather than an empty array when there is nothing to report. Only event ids 1
    // and 2 produce entries.
    ArrayList updateList = new ArrayList();
    UniqueName uniqueName = null; 
    
    // 1) this variable stores the changed object
    DevelopmentObject changedObject = e.getModifiedObject();
    if (changedObject == null)
      return null;

    // 2) we listen to entity changes only (event ids 1 and 2)
    if((e.getEventId() == 1)||
       (e.getEventId() == 2)) {
      changedObject = e.getModifiedObject();

      // 6) find out the type of the changed/added object
      if (changedObject instanceof DtSimpleType) {
        uniqueName = createUniqueNameForStructureNode("SimpleTypes");
      }
      // The checks run in sequence, so if an object matches several types, the last match decides
      // the node. Indexes are reported on the "DbTables" node.
      if (changedObject instanceof DtDbTable) {
        uniqueName = createUniqueNameForStructureNode("DbTables");
      }
      if (changedObject instanceof DtDbIndex) {
        uniqueName = createUniqueNameForStructureNode("DbTables");
      }
      if (changedObject instanceof DtGeneralStructure) {
        uniqueName = createUniqueNameForStructureNode("Structures");
      }
      if (changedObject instanceof DtDbView) {
        uniqueName = createUniqueNameForStructureNode("DbViews");
      }
      // An object of any other type yields no update.
      if (uniqueName == null) {
        return null;
      }
      updateList.add(new UpdateDescription(uniqueName,ModelDeltaNodeKind.CHANGED));
	} // if 2)


    // Reached empty for every event id other than 1 and 2.
    if (updateList.size() <= 0)
      return null;

    // create the result array from the update list
    UpdateDescription[] result = new UpdateDescription[0];
    result = (UpdateDescription[]) updateList.toArray(result);

    return result;

  } // getObjectsToUpdate(MetamodelEvent e)



  /**
   * Each description is forwarded as one listener update. Nothing is forwarded after destructor or
   * before setListener.
   */
  private void updateInternal(MetamodelEvent e)
  {
    // 1) this variable stores the changed object
    DevelopmentObject changedObject = e.getModifiedObject();

    // 2) collect the structure nodes that have to be updated
    UpdateDescription[] descs = getObjectsToUpdate(e);
    if (descs == null)
      return;

    // 3) nothing to do without a project or a listener
    if (mProjectName == null)
    {
      return;
    }
    if(mChangeListener == null)
      {
        return;
      }

    // 7) put the changed object into the change list
    for (int i=0; i<descs.length; i++) {
      mChangeListener.update(descs[i].getUniqueName(), descs[i].getModelDeltaNodeKind());
    }

  } // updateInternal(MetamodelEvent e)


  /**
   * Observer listener
   */
  public void update(MetamodelEvent evt)
  {
    // Event id 64 produces no node update, because getObjectsToUpdate ignores it, but it still
    // triggers a model refresh here.
    updateInternal(evt);
    if(mChangeListener != null) {
      if ((evt.getEventId() == 1)||
          (evt.getEventId() == 2)||
          (evt.getEventId() == 64)) {
        updateModel(mChangeListener.getModel());
      }
    }

  }

/**
 * observer listener
 */

  public void update(MetamodelEvent[] evts)
  {

    // Unlike the single-event variant, this calls updateModel for every event regardless of id,
    // as long as a listener is set.
    for (int i=0; i<evts.length; i++) {
      updateInternal(evts[i]);

      if (mChangeListener != null) {
        updateModel(mChangeListener.getModel());
      }
    }
  }

  public void refresh(){
    // Requires a listener to be set.
    mChangeListener.totalUpdate();
    updateModel(mChangeListener.getModel());
  }

  public void commitChanges() {
    MetamodelManager.saveAllMetaData(getMetamodel());
  }



  /////////////////////////////////////////////////////////////////////////////
  //                     UNIQUE NAME METHODS                                 //
  /////////////////////////////////////////////////////////////////////////////

 /**
   * Creates and returns an UniqueName for a structure node
   * in the Dictionaries domain with the given subdomain.
   * Location and name are empty.
   */
  public static UniqueName createUniqueNameForStructureNode(String subdomain)
  {
    // Location, name and metaclass are all null, so there is one node per subdomain for the whole
    // domain.
    return ModelAccess.createUniqueName("Dictionaries", subdomain, null, null, null);
  }


  /**
   * Creates and returns an UniqueName for a structure node
   * in the Dictionaries domain with the given subdomain.
   * The location has to be set but the metaclass not
   */
  public static UniqueName createUniqueNameForStructureNode(String subdomain, String location)
  {
    return ModelAccess.createUniqueName("Dictionaries", subdomain, location, null, null);
  }

  public static void refreshProject(String projectName)
        {
    IProject eclipseProject = ResourcesPlugin.getWorkspace().getRoot().
                               getProject(projectName);

    if(eclipseProject != null) {
    try {
        // Refreshes the whole project tree from the file system with no progress monitor. Failures
        // are logged, not rethrown.
        eclipseProject.refreshLocal(IResource.DEPTH_INFINITE, null);
      } catch (CoreException ex) {
        TsmodelDictionaryPlugin.tracer.error("refresh resource", ex);
      }
    }
    else
      System.out.println("DataSourceManager: eclipseProject is null");
        }

  /**
   * Make the model up to date with the hierarchy contents.
   *
   */
  private void updateModel(Model model) {
    // Tells the model extensions that contents changed, so they re-query the providers.
    model.getExtensionManager().modelContentsChanged();
  }

  /**
   * Keyed by project name and shared by every instance. Entries leave only through
   * removeDataSourceManager.
   */
  private static HashMap mInstanceMap = new HashMap();
  
  public Model getModelEntity() {
    UniqueName uname = ModelAccess.createModelUniqueName(mProjectName);
    return ModelAccess.getModel(uname);
  }

  /**
   * Looks up the project-independent structure node for the subdomain.
   */
  public Entity getDictionaryNode(Model model, String subdomain) {
    UniqueName uname = createUniqueNameForStructureNode(subdomain);
    return model.findEntity(uname);
  }

  /**
   * Returns null when either the model or its "SimpleTypes" node cannot be found.
   */
  public Element getSimpleTypesEntity() {
    Model lModel = getModelEntity();
    if (lModel == null)
      return null;
    Entity simpleTypesNode = getDictionaryNode(lModel, "SimpleTypes");
    if (simpleTypesNode == null)
      return null;
    return simpleTypesNode;
  }  
}
