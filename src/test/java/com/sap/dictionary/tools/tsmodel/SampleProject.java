package com.sap.dictionary.tools.tsmodel;

import com.sap.dictionary.tools.generation.eclipse.EclipseHost;
import com.sap.dictionary.tools.tsmodel.dictionary.provider.DataSourceManager;
import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.core.plugin.MetamodelManager;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.tssap.selena.model.elements.Entity;
import com.tssap.selena.model.elements.Model;
import com.tssap.selena.model.elements.ModelAccess;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;

/**
 * A dictionary project as the IDE opens it: a workspace project with the dictionary nature and the
 * sample sources (and a logical dictionary), its metamodel, and its model tree with the providers
 * the plug-in declares. Closing it deletes the project.
 */
final class SampleProject implements AutoCloseable {

  private static int count;

  final String name;
  final IProject project;
  final Path sources;
  final Metamodel metamodel;
  final Model model;

  SampleProject() throws Exception {
    TsmodelHost.start();
    name = "Sales" + ++count;
    project = EclipseHost.dictionaryProject(name);
    sources = project.getLocation().toFile().toPath().resolve(MetamodelManager.SOURCE_FOLDER);
    Files.writeString(sources.resolve("com/example/db/SALES.dtdictionary"), "<logicalDictionary logicalSystemName=\"SLS\"/>");
    metamodel = MetamodelManager.getMetamodel(name);
    model = ModelAccess.openModel(name, TsmodelHost.PLUGIN_XML);
  }

  DtDictionaryRoot root() {
    return DataSourceManager.getDataSourceManager(name).getDictionaryRoot();
  }

  /** The node reached from the model through the children of the names (folders: of the sub-domains). */
  Entity node(String... names) {
    Entity node = model;
    for (String n : names) {
      node = model.getChildren(node).stream().filter(c -> n.equals(label(c))).findFirst()
          .orElseThrow(() -> new AssertionError("no node " + n));
    }
    return node;
  }

  /** The name of a node without the kind of its key ("SimpleType com.x.A" gives "com.x.A"), or its sub-domain. */
  static String label(Entity node) {
    String name = node.getUniqueName().getName();
    return name == null ? node.getUniqueName().getSubDomain()
        : name.replaceFirst("^(SimpleType|Structure|DbTable|DbView|DbIndex|LogicalDictionary) ", "");
  }

  boolean sourceExists(String path) {
    return Files.exists(sources.resolve(path));
  }

  @Override
  public void close() throws Exception {
    ModelAccess.closeModel(model);
    project.delete(true, true, null);
  }
}
