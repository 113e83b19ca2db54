package com.sap.dictionary.tools.tsmodel.dictionary.provider;

import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.ide.metamodel.dictionary.datatype.DtDbIndex;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.general.DevelopmentObject;
import com.sap.ide.metamodel.general.exception.DeleteException;
import com.tssap.selena.model.elements.Element;
import com.tssap.selena.model.elements.Entity;
import com.tssap.selena.model.elements.UniqueName;
import com.tssap.selena.model.enum_.UniqueNameEnumeration;
import com.tssap.selena.model.extension.ChildrenProvider;
import com.tssap.selena.model.extension.EntityExistenceProvider;
import com.tssap.selena.model.extension.ParentProvider;
import com.tssap.selena.model.util.EnumerationConverter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Presents the database indexes of a table as child entities of that table's "DbTable" entity.
 */
public class DbIndexNodeProvider
  extends GenericModelAware
  implements EntityExistenceProvider, ChildrenProvider, ParentProvider {

  // EntityExistenceProvider

  // A DbIndex may only be created below a DbTable entity
  public boolean canCreateUniqueName(Entity parent, String elementKind, Entity template) {
    // "DbTable" is the subdomain of a single table entity, not the "DbTables" structure node.
    UniqueName uname = parent.getUniqueName();
    // parent has to be a DbTable
    if(!uname.getDomain().equals("Dictionaries"))
      return false;
    if(!uname.getSubDomain().equals("DbTable"))
      return false;
    // check if correct elementKind is specified
    if(!elementKind.equals("DDDbIndex"))
      return false;
    // DbIndex is allowed
    return true;
  }


  // we only check the existence of DbIndex elements, so we return null
  public UniqueName createUniqueName(Entity parent, String elementKind, Entity template) {
    // No unique name is produced here.
    return null;
  }


  //
  // EntityExistenceProvider part
  //

  // Each unique name related to this provider is generated accordingly to the reference
  // of a corresponding MAPI object
  public boolean exists(UniqueName uname) {
    if(!(uname.getDomain().equals("Dictionaries")))
      return false;
    if(!(uname.getSubDomain().equals("DbIndex")))
      return false;
    // True only when the name also resolves to a metamodel object. Empty or unparsable names give
    // false.
    return super.mDataSourceManager.developmentObjectExists(uname);
  }

  //
  // ChildrenProvider part
  //
  public boolean isChildrenProviderApplicable(Entity parentEntity) {
    UniqueName uname = parentEntity.getUniqueName();
    // parent has to be a database table
    if(!uname.getDomain().equals("Dictionaries"))
      return false;
    if(!uname.getSubDomain().equals("DbTable"))
              return false;
    return true;
  }

  public UniqueNameEnumeration children(Entity parentEntity) {
    DtDbTable table = null;
    ArrayList list = new ArrayList();
    // The cast relies on the parent name resolving to a DtDbTable. isChildrenProviderApplicable
    // restricts this to the "DbTable" subdomain.
    table = (DtDbTable)
        super.mDataSourceManager.getDevelopmentObject(parentEntity.getUniqueName());
    // A table that no longer resolves yields null rather than an empty enumeration.
    if (table == null)
      return null;
    DtDbIndex indices[] = table.getDbIndexes();
    for(int i = 0; i < indices.length; i++ ) {
      // indexes from archives are not shown
      if(indices[i].originatesInArchive()){
        continue;
      }
      // Each index inherits the location of its parent table entity.
      UniqueName uname = DataSourceManager.createUniqueName(indices[i], "DbIndex", parentEntity.getUniqueName().getLocation());
      list.add(uname);
    }
    return EnumerationConverter.toUniqueNameEnumeration(Collections.enumeration(list));
  }


  //
  //----------  DeleteProvider part
  //

  public boolean isDeleteProviderApplicable(Element element) {
    if (!(element instanceof Entity))
      return false;
    return exists(element.getUniqueName());
  }

  public boolean canDelete(Element element) {
    return true;
  }

  public void delete(Element element) {
    DevelopmentObject index =
        super.mDataSourceManager.getDevelopmentObject(element.getUniqueName());
    if (index != null) {
      try {
        index.delete();
      } catch (DeleteException ex) {
        TsmodelDictionaryPlugin.tracer.error("delete index", ex);
      }
      super.mDataSourceManager.commitChanges();
    }
  }

  public boolean isDeleted(Element element) {
    // we always return false, the element may not be deleted
    return false;
  }

  //
  // ParentProvider part
  //
  public UniqueName getParentUniqueName(Element child){
    if(exists(child.getUniqueName())){
      DtDbIndex currentIndex = null;
      // Applies only to names that currently resolve to an index.
      currentIndex = (DtDbIndex)
        super.mDataSourceManager.getDevelopmentObject(child.getUniqueName());
      if(currentIndex == null){
        return null;
      };
      // Get the DbTable from the DbIndex.
      DtDbTable currentTable = (DtDbTable) ((DevelopmentObject)currentIndex).getParent();
      if(currentTable != null) {
        // The table's name keeps the child's location, so parent and child stay in the same
        // project.
        return DataSourceManager.createUniqueName(currentTable,"DbTable", child.getUniqueName().getLocation());
      }
    }
    return null;
  }
}
