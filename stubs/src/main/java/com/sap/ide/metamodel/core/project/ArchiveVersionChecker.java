/*
 * Stand-in for the IDE's metamodel plug-in: checks that the archives a project's class path names
 * (lib entries of its .classpath) are the ones the IDE's plug-ins hold (an entry of that name in the
 * plug-in's bundle). A full check compares their contents, a quick one their sizes. The subclass
 * names the archives and the plug-ins.
 */
package com.sap.ide.metamodel.core.project;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * checkProject clears the log, reads each named archive from the project and from its plug-in, and
 * counts the missing and the differing ones; a differing archive outweighs a missing one in the
 * conclusion. The getters give the result of the last check, NOTHING_TO_CHECK with empty text
 * before any. Because the base class names no archives, it always concludes NOTHING_TO_CHECK.
 */
public class ArchiveVersionChecker {

  /** Conclusion types. */
  public static final int OUT_OF_SYNC = 1, NOT_FOUND = 2, IN_SYNC = 3, NOTHING_TO_CHECK = 4;

  private final IProject mProject;
  private final boolean mDoFullCheck;
  private final StringBuilder mLog = new StringBuilder();
  private String mConclusion = "";
  private int mConclusionType = NOTHING_TO_CHECK;

  public ArchiveVersionChecker(IProject project) {
    this(project, false);
  }

  public ArchiveVersionChecker(IProject project, boolean doFullCheck) {
    mProject = project;
    mDoFullCheck = doFullCheck;
  }

  public String[] getArchiveNamesToCheck() {
    return new String[0];
  }

  public String getIDEPluginForArchive(String archiveName) {
    return null;
  }

  public String[] getNamesOfMetamodelContentJars() {
    return new String[0];
  }

  public void checkProject() {
    mLog.setLength(0);
    int differing = 0, missing = 0;
    String[] names = getArchiveNamesToCheck();
    for (String name : names) {
      byte[] own = readProjectArchive(name);
      byte[] ide = readPluginArchive(name, getIDEPluginForArchive(name));
      if (own == null || ide == null) {
        missing++;
        mLog.append(name).append(": not found in ").append(own == null ? "the project's class path" : "the Developer Studio")
            .append('\n');
      } else if (mDoFullCheck ? !Arrays.equals(own, ide) : own.length != ide.length) {
        differing++;
        mLog.append(name).append(": differs from the archive of plug-in ").append(getIDEPluginForArchive(name)).append('\n');
      } else {
        mLog.append(name).append(": in sync\n");
      }
    }
    if (names.length == 0) {
      mConclusionType = NOTHING_TO_CHECK;
      mConclusion = "There are no archives to check.";
    } else if (differing > 0) {
      mConclusionType = OUT_OF_SYNC;
      mConclusion = differing + " archive(s) of the project differ from the Developer Studio's.";
    } else if (missing > 0) {
      mConclusionType = NOT_FOUND;
      mConclusion = missing + " archive(s) could not be found.";
    } else {
      mConclusionType = IN_SYNC;
      mConclusion = "The project's archives are in sync with the Developer Studio.";
    }
  }

  public String getCheckLog() {
    return mLog.toString();
  }

  public String getConclusion() {
    return mConclusion;
  }

  public int getConclusionType() {
    return mConclusionType;
  }

  /** The archive a lib entry of the project's .classpath names (project-relative or absolute). */
  private byte[] readProjectArchive(String archiveName) {
    IFile classpath = mProject.getFile(".classpath");
    if (!classpath.exists()) {
      return null;
    }
    try (InputStream in = classpath.getContents()) {
      NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("classpathentry");
      for (int i = 0; i < entries.getLength(); i++) {
        Element entry = (Element) entries.item(i);
        String path = entry.getAttribute("path");
        if ("lib".equals(entry.getAttribute("kind")) && new File(path).getName().equals(archiveName)) {
          IFile file = mProject.getFile(path);
          return Files.readAllBytes(file.exists() ? file.getLocation().toFile().toPath() : new File(path).toPath());
        }
      }
    } catch (Exception e) {
      mLog.append(archiveName).append(": ").append(e).append('\n');
    }
    return null;
  }

  private byte[] readPluginArchive(String archiveName, String pluginId) {
    Bundle bundle = pluginId == null ? null : Platform.getBundle(pluginId);
    URL entry = bundle == null ? null : bundle.getEntry(archiveName);
    if (entry == null) {
      return null;
    }
    try (InputStream in = entry.openStream()) {
      return in.readAllBytes();
    } catch (Exception e) {
      return null;
    }
  }
}
