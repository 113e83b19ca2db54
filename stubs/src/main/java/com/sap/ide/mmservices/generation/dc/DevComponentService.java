/*
 * Stand-in for the metamodel services: facts of development components and their public parts.
 * The manifest of an archive is read by the project's own DevComponentService, which this one
 * extends.
 */
package com.sap.ide.mmservices.generation.dc;

import com.sap.ide.generationfwk.naming.NamingGenerationUnitFile;
import com.sap.ide.generationfwk.pp.PublicPart;
import com.sap.ide.metamodel.general.MainDevelopmentObject;

import java.util.HashSet;
import java.util.Map;

public class DevComponentService extends com.sap.dictionary.tools.generation.util.dc.DevComponentService {

  public static NamingGenerationUnitFile getArchivePublicPartFileListNaming(String metadataPath) {
    return new NamingGenerationUnitFile(metadataPath, "PublicPartFileList", "xml");
  }

  /** The files of every entity are resolved anew in each run: nothing is taken over. */
  public static void addPublicPartFilesFromPreviousGeneration(String metadataPath, PublicPart[] publicParts) {
  }

  public static boolean isMainDevObjectResolved(MainDevelopmentObject mdo, PublicPart publicPart,
      Map<PublicPart, HashSet<MainDevelopmentObject>> resolved) {
    return resolved.containsKey(publicPart) && resolved.get(publicPart).contains(mdo);
  }

  public static void addToResolvedMainDevObjects(MainDevelopmentObject mdo, PublicPart publicPart,
      Map<PublicPart, HashSet<MainDevelopmentObject>> resolved) {
    resolved.computeIfAbsent(publicPart, p -> new HashSet<MainDevelopmentObject>()).add(mdo);
  }
}
