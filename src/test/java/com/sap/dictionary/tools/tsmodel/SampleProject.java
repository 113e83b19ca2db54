package com.sap.dictionary.tools.tsmodel;

import com.sap.dictionary.tools.tsmodel.dictionary.provider.DataSourceManager;
import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.core.plugin.MetamodelManager;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.mmservices.generation.dc.DCBuildMDOLocator;
import com.tssap.selena.model.elements.Entity;
import com.tssap.selena.model.elements.Model;
import com.tssap.selena.model.elements.ModelAccess;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * A dictionary project as the IDE opens it: the sample sources (and a logical dictionary) copied to
 * a folder, its metamodel, and its model tree with the providers the plug-in declares.
 */
final class SampleProject implements AutoCloseable {

  static final String NAME = "SalesProject";

  final Path sources;
  final Metamodel metamodel;
  final Model model;

  SampleProject(Path folder) throws Exception {
    TsmodelHost.start();
    sources = folder;
    Path sample = Paths.get("src/test/resources/dictionary");
    try (Stream<Path> files = Files.walk(sample)) {
      for (Path file : (Iterable<Path>) files::iterator) {
        if (!file.equals(sample)) {
          Files.copy(file, folder.resolve(sample.relativize(file).toString()));
        }
      }
    }
    Files.writeString(folder.resolve("com/example/db/SALES.dtdictionary"), "<logicalDictionary logicalSystemName=\"SLS\"/>");
    metamodel = new Metamodel(NAME, new DCBuildMDOLocator(new String[] {folder.toString()}, null), "en");
    MetamodelManager.open(NAME, metamodel);
    model = ModelAccess.openModel(NAME, TsmodelHost.PLUGIN_XML);
  }

  DtDictionaryRoot root() {
    return DataSourceManager.getDataSourceManager(NAME).getDictionaryRoot();
  }

  /** The node reached from the model through the children of the names (folders: of the sub-domains). */
  Entity node(String... names) {
    Entity node = model;
    for (String name : names) {
      node = model.getChildren(node).stream().filter(c -> name.equals(label(c))).findFirst()
          .orElseThrow(() -> new AssertionError("no node " + name));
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
  public void close() throws IOException {
    ModelAccess.closeModel(model);
    MetamodelManager.close(NAME);
  }
}
