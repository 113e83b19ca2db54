package com.sap.dictionary.tools.generation.eclipse;

import com.sap.ide.metamodel.core.plugin.MetamodelManager;
import com.sap.ide.metamodel.dictionary.services.ServicesEclipse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ServiceLoader;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.connect.ConnectContent;
import org.osgi.framework.connect.ConnectFrameworkFactory;
import org.osgi.framework.connect.ConnectModule;
import org.osgi.framework.connect.FrameworkUtilHelper;
import org.osgi.framework.connect.ModuleConnector;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * Does the IDE's part for the plug-in's tests: an OSGi framework (Equinox, through OSGi Connect) in
 * the test's JVM whose bundles are the jars of the class path and the plug-in folder 013_eclipse
 * (its MANIFEST.MF and plugin.xml), all with their classes from the class path, so that the tests
 * call the same classes the bundles run. It starts the runtime, the workspace (in target/) and the
 * plug-in. The IDE bundles that cannot be resolved from Maven Central's jars (the workbench) are not
 * started; the plug-in's requirements on them are made optional. The generation framework's IDE
 * plug-in is a bundle that only declares its extension point for data providers. Another plug-in
 * folder is added with plugIn; its classes are told by their package.
 */
public final class EclipseHost implements ModuleConnector {

  private static final String[] STARTED = {"org.apache.felix.scr", "org.eclipse.equinox.common", "org.eclipse.core.jobs",
      "org.eclipse.equinox.registry", "org.eclipse.equinox.preferences", "org.eclipse.core.contenttype",
      "org.eclipse.equinox.app", "org.eclipse.core.runtime", "org.eclipse.core.resources"};

  private static final Map<File, Bundle> BUNDLES = new HashMap<>();
  private static final Map<String, Bundle> PLUG_INS = new java.util.LinkedHashMap<>();
  private static BundleContext context;

  /** Starts the framework, the workspace and the plug-in, once per JVM. */
  public static synchronized void start() throws Exception {
    if (context != null) {
      return;
    }
    Path area = Path.of("target", "eclipse-host").toAbsolutePath();
    deleteTree(area);
    Map<String, String> properties = new HashMap<>();
    properties.put("osgi.instance.area", area.resolve("workspace").toUri().toString());
    properties.put("osgi.configuration.area", area.resolve("configuration").toUri().toString());
    Framework framework = ServiceLoader.load(ConnectFrameworkFactory.class).iterator().next()
        .newFramework(properties, new EclipseHost());
    framework.start();
    context = framework.getBundleContext();
    Map<String, Bundle> bySymbolicName = new HashMap<>();
    for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
      if (entry.endsWith(".jar") && !entry.contains("org.eclipse.osgi-")) {
        try {
          Bundle bundle = install(new File(entry));
          bySymbolicName.put(bundle.getSymbolicName(), bundle);
        } catch (Exception e) {
          // a jar that is no bundle
        }
      }
    }
    framework.adapt(FrameworkWiring.class).resolveBundles(null);
    for (String name : STARTED) {
      bySymbolicName.get(name).start();
    }
    Path generationFwk = Files.createDirectories(area.resolve("plugins/com.sap.ide.generationfwk"));
    Files.writeString(generationFwk.resolve("plugin.xml"), "<plugin><extension-point id=\"generationPluginDataProvider\" "
        + "name=\"Generation plug-in data providers\"/></plugin>");
    install(generationFwk.toFile()).start();
    plugIn("013_eclipse", "com.sap.dictionary.tools.generation.eclipse");
    for (int i = 0; i < 100 && !workspaceReady(); i++) {
      Thread.sleep(100);
    }
  }

  private static boolean workspaceReady() {
    try {
      return ResourcesPlugin.getWorkspace() != null;
    } catch (IllegalStateException e) {
      return false;
    }
  }

  /** A workspace project with the dictionary nature and the sample sources (the test resources'
   *  dictionary folder) in its source folder, created and open. */
  public static IProject dictionaryProject(String name) throws Exception {
    Path location = ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile().toPath().resolve(name);
    Files.createDirectories(location);
    Files.writeString(location.resolve(".project"), "<projectDescription><name>" + name + "</name><natures><nature>"
        + ServicesEclipse.DICTIONARY_NATURE + "</nature></natures></projectDescription>");
    Path sources = Paths.get(EclipseHost.class.getResource("/dictionary").toURI());
    try (Stream<Path> files = Files.walk(sources)) {
      for (Path file : (Iterable<Path>) files::iterator) {
        Path target = location.resolve(MetamodelManager.SOURCE_FOLDER).resolve(sources.relativize(file).toString());
        if (Files.isDirectory(file)) {
          Files.createDirectories(target);
        } else {
          Files.copy(file, target);
        }
      }
    }
    IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
    project.create(null);
    project.open(null);
    return project;
  }

  /** Installs and starts the plug-in of a folder (META-INF/MANIFEST.MF, plugin.xml) whose classes
   *  are those of the package (and its subpackages) in target/classes. */
  public static synchronized void plugIn(String folder, String packagePrefix) throws Exception {
    Bundle bundle = install(new File(folder));
    PLUG_INS.put(packagePrefix, bundle);
    bundle.start();
  }

  /** Installs a jar or a folder as a bundle (a folder without manifest: named like the folder). */
  public static Bundle install(File location) throws Exception {
    Bundle bundle = context.installBundle(location.getAbsolutePath());
    BUNDLES.put(location.getAbsoluteFile(), bundle);
    return bundle;
  }

  static void deleteTree(Path root) throws IOException {
    if (Files.exists(root)) {
      try (Stream<Path> paths = Files.walk(root)) {
        paths.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
      }
    }
  }

  public void initialize(File storage, Map<String, String> configuration) {
  }

  public Optional<BundleActivator> newBundleActivator() {
    return Optional.empty();
  }

  public Optional<ConnectModule> connect(String location) {
    File file = new File(location);
    return file.exists() ? Optional.of(() -> new Content(file)) : Optional.empty();
  }

  /** The entries of a jar or folder; the classes come from the class path. */
  private static final class Content implements ConnectContent {
    private final File mFile;
    private JarFile mJar;

    Content(File file) {
      mFile = file;
    }

    public Optional<Map<String, String>> getHeaders() {
      if (mJar != null) {
        return Optional.empty();
      }
      Map<String, String> headers = new HashMap<>();
      File manifest = new File(mFile, "META-INF/MANIFEST.MF");
      if (!manifest.isFile()) {
        headers.put("Bundle-ManifestVersion", "2");
        headers.put("Bundle-SymbolicName", mFile.getName() + ";singleton:=true");
        return Optional.of(headers);
      }
      try (InputStream in = new FileInputStream(manifest)) {
        for (Map.Entry<Object, Object> e : new Manifest(in).getMainAttributes().entrySet()) {
          headers.put(((Attributes.Name) e.getKey()).toString(), (String) e.getValue());
        }
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
      List<String> required = new ArrayList<>();
      for (String clause : headers.getOrDefault("Require-Bundle", "").split(",")) {
        boolean resolved = false;
        for (Bundle b : BUNDLES.values()) {
          resolved |= b.getSymbolicName() != null && b.getSymbolicName().equals(clause.trim().split(";")[0])
              && (b.getState() & (Bundle.RESOLVED | Bundle.STARTING | Bundle.ACTIVE)) != 0;
        }
        required.add(resolved ? clause : clause + ";resolution:=optional");
      }
      headers.put("Require-Bundle", String.join(",", required));
      return Optional.of(headers);
    }

    public Iterable<String> getEntries() throws IOException {
      List<String> entries = new ArrayList<>();
      if (mJar != null) {
        for (Enumeration<JarEntry> e = mJar.entries(); e.hasMoreElements();) {
          entries.add(e.nextElement().getName());
        }
      } else {
        try (Stream<Path> paths = Files.walk(mFile.toPath())) {
          paths.filter(p -> !p.equals(mFile.toPath()))
              .forEach(p -> entries.add(mFile.toPath().relativize(p).toString().replace('\\', '/') + (Files.isDirectory(p) ? "/" : "")));
        }
      }
      return entries;
    }

    public Optional<ConnectEntry> getEntry(String path) {
      if (mJar != null) {
        JarEntry entry = mJar.getJarEntry(path);
        return entry == null ? Optional.empty() : Optional.of(new Entry(path, entry.getSize(), entry.getTime()) {
          public InputStream getInputStream() throws IOException {
            return mJar.getInputStream(entry);
          }
        });
      }
      File file = new File(mFile, path);
      return !file.exists() ? Optional.empty() : Optional.of(new Entry(path, file.length(), file.lastModified()) {
        public InputStream getInputStream() throws IOException {
          return new FileInputStream(file);
        }
      });
    }

    public Optional<ClassLoader> getClassLoader() {
      return Optional.of(EclipseHost.class.getClassLoader());
    }

    public void open() throws IOException {
      if (mFile.isFile()) {
        mJar = new JarFile(mFile);
      }
    }

    public void close() throws IOException {
      if (mJar != null) {
        mJar.close();
        mJar = null;
      }
    }
  }

  private abstract static class Entry implements ConnectContent.ConnectEntry {
    private final String mName;
    private final long mLength, mLastModified;

    Entry(String name, long length, long lastModified) {
      mName = name;
      mLength = length;
      mLastModified = lastModified;
    }

    public String getName() {
      return mName;
    }

    public long getContentLength() {
      return mLength;
    }

    public long getLastModified() {
      return mLastModified;
    }
  }

  /** Tells the bundle of a class by where it was loaded from: a jar's bundle, or for target/classes
   *  (the project's classes, with the stand-ins) the plug-in of its package, else the first plug-in. */
  public static final class BundleOfClass implements FrameworkUtilHelper {
    public Optional<Bundle> getBundle(Class<?> type) {
      try {
        File source = new File(type.getProtectionDomain().getCodeSource().getLocation().toURI());
        Bundle bundle = BUNDLES.get(source.getAbsoluteFile());
        if (bundle == null && source.getName().equals("classes") && !PLUG_INS.isEmpty()) {
          bundle = PLUG_INS.values().iterator().next();
          for (Map.Entry<String, Bundle> plugIn : PLUG_INS.entrySet()) {
            if (type.getName().startsWith(plugIn.getKey() + '.')) {
              bundle = plugIn.getValue();
            }
          }
        }
        return Optional.ofNullable(bundle);
      } catch (Exception e) {
        return Optional.empty();
      }
    }
  }
}
