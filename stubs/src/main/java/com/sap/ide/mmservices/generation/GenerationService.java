/*
 * Stand-in for the metamodel services: helpers of the generation for option lists, timing and
 * the paths of the files that make up development objects.
 */
package com.sap.ide.mmservices.generation;

import com.sap.ide.generationfwk.naming.NamingGenerationUnitJava;
import com.sap.ide.generationfwk.naming.NamingServiceBase;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.general.DevelopmentObject;
import com.sap.ide.metamodel.general.MainDevelopmentObject;
import com.sap.tc.logging.Location;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class GenerationService {

  /** Splits a list of folders separated by File.pathSeparatorChar. */
  public static String[] getSourcePaths(String paths) {
    return split(paths, File.pathSeparator);
  }

  public static String[] splitParameterListString(String list) {
    return split(list, File.pathSeparator);
  }

  /** Splits a list of languages separated by ';'. */
  public static String[] getLanguages(String languages) {
    return split(languages, ";");
  }

  /** The archives of a list of archives and folders; a folder stands for its zip and jar files. */
  public static String[] getAdditionalArchivePaths(String paths) {
    List<String> archives = new ArrayList<String>();
    for (String path : split(paths, File.pathSeparator)) {
      File[] files = new File(path).listFiles((dir, name) -> name.endsWith(".jar") || name.endsWith(".zip"));
      if (files == null) {
        archives.add(path);
      } else {
        Arrays.sort(files);
        for (File f : files) {
          archives.add(f.getPath());
        }
      }
    }
    return archives.toArray(new String[0]);
  }

  private static String[] split(String list, String separator) {
    List<String> parts = new ArrayList<String>();
    for (String part : list == null ? new String[0] : list.split(java.util.regex.Pattern.quote(separator))) {
      if (part.trim().length() > 0) {
        parts.add(part.trim());
      }
    }
    return parts.toArray(new String[0]);
  }

  /** Traces the time since the start; the console (environment 1) also prints it. */
  public static void printTime(long startingTime, String text, int environment, Location location) {
    String message = text + " (" + (System.currentTimeMillis() - startingTime) + " ms)";
    location.infoT(message);
    if (environment == 1) {
      System.out.println("[Info]    " + message);
    }
  }

  /** The languages the simple types have translations for. */
  public static String[] evaluateAvailableLanguages(DtSimpleType[] simpleTypes) {
    TreeSet<String> languages = new TreeSet<String>();
    for (DtSimpleType type : simpleTypes) {
      languages.addAll(Arrays.asList(type.getTextPool().getAvailableLanguages()));
    }
    return languages.toArray(new String[0]);
  }

  /** The translation (S2X) files of the simple type and its base types, relative to their i18n folder. */
  public static Collection<String> getAvailableS2XFileNamesDeeply(DtSimpleType simpleType) {
    Set<String> names = new TreeSet<String>();
    for (Set<DtSimpleType> seen = new HashSet<DtSimpleType>(); simpleType != null && seen.add(simpleType);
        simpleType = simpleType.getBaseType()) {
      names.addAll(simpleType.getTextPool().getS2XFileNames());
    }
    return names;
  }

  /** The source file of the (main) development object, relative to its source folder. */
  public static String[] mdoToRelativeFilePath(DevelopmentObject object, boolean withPackage, boolean compiled) {
    MainDevelopmentObject mdo = object.getMDO();
    String folder = mdo.getPackage().length() == 0 ? "" : mdo.getPackage().replace('.', '/') + '/';
    return new String[] {folder + mdo.getName() + '.' + mdo.getDevelopmentObjectEnum().getFileExtension()};
  }

  /** The class files of a generated class and its inner class. */
  public static String[] javaToRelativeFilePath(NamingGenerationUnitJava naming) {
    String name = javaSourceToRelativeFilePath(naming).replaceFirst("\\.java$", "");
    return new String[] {name + ".class", name + "$EnumIterator.class"};
  }

  public static String javaSourceToRelativeFilePath(NamingGenerationUnitJava naming) {
    String pkg = naming.getPackage();
    return (pkg == null || pkg.length() == 0 ? "" : pkg.replace('.', '/') + '/') + naming.getClassName() + ".java";
  }

  /** "a/b" and "a/b/c/D.x" give "c/D.x". */
  public static String absoluteToRelativePath(String base, String absolute) {
    String b = NamingServiceBase.getNormalizedFileName(base);
    String a = NamingServiceBase.getNormalizedFileName(absolute);
    return a.startsWith(b + '/') ? a.substring(b.length() + 1) : a;
  }
}
