package com.sap.dictionary.tools.generation.eclipse;

import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.core.generation.GenerationObjectChangedCache;
import com.sap.ide.metamodel.core.plugin.MetamodelManager;
import com.sap.tc.logging.Location;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

public class GenerationBuilder
extends IncrementalProjectBuilder {
	
  private static final Location TRACE_LOCATION =
    Location.getLocation(
      classForName(
        "com.sap.dictionary.tools.generation.eclipse.GenerationBuilder"
      ).getName()
    );
  
  
  private static final String TEXT_DICTIONARY_GENERATION = "Dictionary Generation ...";
  
  private IProgressMonitor mProgressMonitor = new NullProgressMonitor();
  
  /**
   * <p>
   * Default constructor.
   * </p>
   * 
   */
  public GenerationBuilder() {
    super();
  }
  
  /**
   * <p>
   * IncrementalProjectBuilder overwrite.
   * </p>
   * 
   * @param kind a <code>int</code> value
   * @param args a <code>Map</code> value
   * @param monitor an <code>IProgressMonitor</code> value
   * @return an <code>IProject[]</code> value
   * @exception CoreException if an error occurs
   */
  protected IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException {
    // A closed or missing project is skipped without generation.
    if (! getProject().isAccessible()) return new IProject[0];
      // A modified metamodel skips generation. A project with no metamodel cancels the build
      // instead; see isMetamodelChanged.
      if (isMetamodelChanged(getProject())) return new IProject[0];
      
      // The monitor is reset before the caller's monitor is taken. A null monitor then leaves a
      // NullProgressMonitor rather than one left over from an earlier build.
      initializeProgressMonitor();
      setProgressMonitor(monitor);
      // Without a delta there is no earlier build state to compare against, so everything is
      // regenerated.
      if (getDelta(getProject()) == null) {
        kind = IncrementalProjectBuilder.FULL_BUILD;      
      }
      switch (kind) {
        case IncrementalProjectBuilder.FULL_BUILD:
          {
            // A full build reserves 40 work units, and the visitor gets false as its second
            // argument.
            getProgressMonitor().beginTask("", 40);
            getProgressMonitor().setTaskName(TEXT_DICTIONARY_GENERATION);
            GenerationVisitor lGenerationVisitor = new GenerationVisitor(getProgressMonitor(), false);
            getProject().accept(lGenerationVisitor);
            lGenerationVisitor.cleanup();
          }
          break;
        case IncrementalProjectBuilder.AUTO_BUILD:
          // An auto build generates only when the change cache is valid and holds entries.
          if (! isObjectChangedCacheEmpty(getProject())) {
            getProgressMonitor().beginTask("", 20);
            getProgressMonitor().subTask(TEXT_DICTIONARY_GENERATION);
            GenerationVisitor lGenerationVisitor = new GenerationVisitor(getProgressMonitor(), true);
            getProject().accept(lGenerationVisitor);
            lGenerationVisitor.cleanup();
          }
          break;
          case IncrementalProjectBuilder.INCREMENTAL_BUILD:
          {
            getProgressMonitor().beginTask("", 20);
            getProgressMonitor().setTaskName(TEXT_DICTIONARY_GENERATION);
            GenerationVisitor lGenerationVisitor = new GenerationVisitor(getProgressMonitor(), true);
            getProject().accept(lGenerationVisitor);
            lGenerationVisitor.cleanup();
          }            
          break;
        default:
          // do nothing
          break;
      }
      // Drops the caller's monitor once the build is done. This is reached only when no exception
      // was thrown.
      initializeProgressMonitor();
    // No other projects' deltas are requested for the next build.
    return new IProject[0];
  }
  
  /**
   * <p>
   * IncrementalProjectBuilder overwrite.
   * </p>
   * 
   */
  protected void startupOnInitialize() {
    super.startupOnInitialize();
  }
  
  /**
   * <p>
   * Returns true if and only if the metamodel of the given project has been changed.
   * </p>
   * 
   * @param aProject an <code>IProject</code> value
   * @return a <code>boolean</code> value
   */
  private boolean isMetamodelChanged(IProject aProject) {
    Metamodel lMetamodel = null;
    try {
      // Any exception here, including the OperationCanceledException thrown for a null metamodel,
      // becomes an OperationCanceledException after the monitor is marked done.
      lMetamodel = MetamodelManager.getMetamodel(aProject.getName());
      if (lMetamodel == null) {
        getProgressMonitor().done();
        throw new OperationCanceledException();
      }
    }
    catch (Exception e) {
      getProgressMonitor().done();
      throw new OperationCanceledException();
    }
    return lMetamodel.isModified();
  }
  
  /**
   * <p>
   * Returns true if and only if the <i>ObjectChangedCache</i> of the given project is empty.
   * </p>
   * 
   * @param aProject an <code>IProject</code> value
   * @return a <code>boolean</code> value
   */
  private boolean isObjectChangedCacheEmpty(IProject aProject) {
    MetamodelManager lMetamodelManager = MetamodelManager.getMetamodelManager(aProject.getName());
    if (lMetamodelManager == null) {
      getProgressMonitor().done();
      throw new OperationCanceledException();
    }
    GenerationObjectChangedCache lObjectChangedCache = lMetamodelManager.getGenerationObjectChangedCache();
    // An invalid cache counts as empty, so an auto build skips generation.
    if (lObjectChangedCache.isValid() && ! lObjectChangedCache.isEmpty()) {
      return false;
    }
    else {
      return true;
    }
  }
  
  /**
   * <p>
   * The IProgressMonitor instance that this builder can use to visualise its
   * state.
   * </p>
   * 
   * @return The generation progress monitor.
   */
  private IProgressMonitor getProgressMonitor() {
    return mProgressMonitor;
  }
  
  /**
   * <p>
   * The IProgressMonitor instance that this builder can use to visualise its
   * state.
   * </p>
   * 
   * @param aProgressMonitor an <code>IProgressMonitor</code> value.
   */
  private void setProgressMonitor(IProgressMonitor aProgressMonitor) {
    // A null argument keeps the current monitor.
    if (aProgressMonitor != null) {
      mProgressMonitor = aProgressMonitor;
    }
  }
  
  private void initializeProgressMonitor() {
    // An existing NullProgressMonitor is kept. Any other monitor is replaced.
    if (! (mProgressMonitor instanceof NullProgressMonitor)) {
      mProgressMonitor = new NullProgressMonitor();
    }
  }
  
  
  /*
    Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
    */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // rethrow as a NoClassDefFoundError
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
