package com.sap.dictionary.tools.generation.util.dc;

import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.tc.logging.Location;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Service class which provides attribute methods concerning
 * development components and their public part archives.
 */
public class DevComponentService {
  
  /** Trace & Log location. */
  private static final Location TRACE_LOCATION = Location.getLocation(DevComponentService.class.getName());

  public static final String PUBLIC_PART_MF_DC_TYPE = "DC-Type";
  
  public static final String DC_TYPE_WEB_DYNPRO = "Web Dynpro";
  public static final String DC_TYPE_DICTIONARY = "Dictionary";
  public static final String DC_TYPE_COMMON_MODEL = "Common Model";
  
  /**
   * Returns "" when the archive has no manifest, when the attribute is missing, and after any
   * exception, so an empty result does not distinguish absence from failure.
   */
  public static final String getPublicPartManifestAttributeValue(
      String publicPartArchivePath, String attributeName) {
    JarFile jarFile = null;
    try {
      jarFile = new JarFile(publicPartArchivePath);
      if (jarFile == null) 
        return "";
     
      Manifest manifest = jarFile.getManifest();
      if (manifest == null)
        return "";
      
      Attributes attributes = manifest.getMainAttributes();
      Set attributesSet = attributes.keySet();
      Iterator iterator = attributesSet.iterator();
      Attributes.Name attributeKey = null;
      while (iterator.hasNext()) {
        attributeKey = (Attributes.Name) iterator.next();
        String key = attributeKey.toString();
        // Matching uses the exact spelling, so the name must be given with the same case as
        // written in the manifest.
        if (key.equals(attributeName))
          return attributes.get(attributeKey).toString();
      }

      return "";
    }
    catch(Exception e) {
      // Exceptions are traced and printed, not rethrown; the caller sees only "".
      TRACE_LOCATION.catching(e);
      e.printStackTrace();
    }
    finally {
      if (jarFile != null) {
        try {
          jarFile.close();
        }
        catch (IOException e) {
          TRACE_LOCATION.catching(e);
        }
      }
    }
    return "";
  }
  
  /**
   * Returns the development component type for a given public part archive. 
   * @param publicPartArchivePath the path to the public part archive.
   * @return the value of the manifest attribute PUBLIC_PART_MF_DC_TYPE, or "" if not found
   */
  public static final String getDevelopmentComponentType(String publicPartArchivePath) {
      // An unreadable archive also gives "", which callers treat as an unknown type.
      String dcType = getPublicPartManifestAttributeValue(publicPartArchivePath, PUBLIC_PART_MF_DC_TYPE);
      if (dcType == null)
          dcType = "";
      return dcType;
  }
  
  /**
   * Returns true if the archive of a given development object belongs to a WebDynpro development component.
   * 
   * @param mainDevObject the development object whose archive is checked
   * @return true, if the development component type is "Web Dynpro"
   *         false otherwise
   */
  public static final boolean originatesInWebDynproArchive(MainDevelopmentObject mainDevObject) {
    String dcType = getDevelopmentComponentType(mainDevObject.getArchivePath());
    // The comparison is exact and case-sensitive, so the manifest must say "Web Dynpro" exactly.
    if (dcType.equals(DC_TYPE_WEB_DYNPRO))
      return true;
    else   
      return false;
  }
}
