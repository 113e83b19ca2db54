package com.sap.dictionary.tools.generation.eclipse;

import com.sap.ide.generationfwk.eclipse.marker.GenerationMarker;
import com.sap.tc.logging.Location;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyDelegatingOperation;

public class GenerationAction
implements IActionDelegate, IRunnableWithProgress {
	
  /**
   * Resolving the class by its own name means a missing class fails class initialization with
   * NoClassDefFoundError rather than a checked exception.
   */
  private static final Location TRACE_LOCATION =
    Location.getLocation(
      classForName(
        "com.sap.dictionary.tools.generation.eclipse.GenerationAction"
      ).getName()
    );
  
  
  private IProject mProject = null;
  private boolean mIncremental = false;
    
  /**
   * <p>
   * Creates the action of the project's context menu: a full build of the selected project.
   * </p>
   */
  public GenerationAction() {
    this(null, false);
  }
  
  /**
   * <p>
   * Creates a generation action for the given project.
   * </p>
   * 
   * @param aProject the project to build
   * @param aIncremental true for an incremental build, false for a full build
   */
  public GenerationAction(IProject aProject, boolean aIncremental) {
    super();
    setProject(aProject);
    setIncremental(aIncremental);
  }
  
  /**
   * <p>
   * IActionDelegate implementation
   * </p>
   * 
   * @param action an <code>IAction</code> value
   */
  public void run(IAction action) {
    try {
      // Wrapped in a workspace operation so the build's resource changes run inside a single
      // workspace modification.
      IRunnableWithProgress lRunable = new WorkspaceModifyDelegatingOperation(this);
      // Forked and cancelable. A CoreException from the build arrives here wrapped in an
      // InvocationTargetException.
      new ProgressMonitorDialog(getShell()).run(true, true, lRunable);
      // The task list is shown only when this plugin's generation markers exist after the build.
      if (GenerationMarker.hasMarkers(GenerationPlugin.getPluginId())) {
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(IPageLayout.ID_TASK_LIST);
      }
    }
    catch (Exception e) {
      // Every failure, including cancellation, is traced and printed here and never reaches the
      // caller. Failures other than cancellation are also reported to the user.
      TRACE_LOCATION.catching(e);
      e.printStackTrace();
      if (!(e instanceof InterruptedException)) {
        Throwable lCause = (e instanceof InvocationTargetException)
          ? ((InvocationTargetException)e).getTargetException() : e;
        String lMessage = (lCause.getMessage() != null) ? lCause.getMessage() : lCause.toString();
        MessageDialog.openError(getShell(), "Generation", lMessage);
      }
    }
  }
  
  /**
   * <p>
   * IRunnableWithProgress implementation
   * </p>
   * 
   * @param monitor an <code>IProgressMonitor</code> 
   * @exception InvocationTargetException if an error occurs
   * @exception InterruptedException  if cancelled
   */
  public void run(IProgressMonitor monitor) throws InvocationTargetException,
    InterruptedException {
    try {
      if (isIncremental()) {
        getProject().build(IncrementalProjectBuilder.INCREMENTAL_BUILD, monitor);
      } else {
        getProject().build(IncrementalProjectBuilder.FULL_BUILD, monitor);
      }
    }
    catch (CoreException e) {
      // IRunnableWithProgress only allows InvocationTargetException and InterruptedException, so
      // the CoreException is wrapped.
      throw new InvocationTargetException(e);
    }
  }
  
  /**
   * <p>
   * IActionDelegate implementation
   * </p>
   * 
   * @param action an <code>IAction</code> value
   * @param selection an <code>ISelection</code> value
   */
  public void selectionChanged(IAction action, ISelection selection) {
    // Expects a structured selection whose first element is an IProject. An empty selection leaves
    // the project null.
    setProject((IProject)((IStructuredSelection)selection).getFirstElement());
  }
  
  /**
   * <p>
   * Shell that is used to visualise the progress of this action.
   * </p>
   * 
   * @return The Shell instance.
   */
  private static Shell getShell() {
    // Needs an active workbench window, which exists only on the UI thread.
    return getWorkbench().getActiveWorkbenchWindow().getShell();
  }
  
  /**
   * <p>
   * Workbench of this action.
   * </p>
   * 
   * @return The Workbench instance.
   */
  private static IWorkbench getWorkbench() {
    return PlatformUI.getWorkbench();
  }
  
  /**
   * <p>
   * The project that this action is applied.
   * </p>
   * 
   * @return The IProject instance on which this action is applied.
   */
  private IProject getProject() {
    return mProject;
  }
  
  /**
   * <p>
   * The project that this action is applied.
   * </p>
   * 
   * @param aProject an <code>IProject</code> value.
   */
  private void setProject(IProject aProject) {
    this.mProject = aProject;
  }
  
  /**
   * <p>
   * Identifies this action as an incremental build.
   * </p>
   * 
   * @return The value of the identifier.
   */
  private boolean isIncremental() {
    return this.mIncremental;
  }
  
  /**
   * <p>
   * Identifies this action as an incremental build.
   * </p>
   * 
   * @param aIncremental a <code>boolean</code> value.
   */
  private void setIncremental(boolean aIncremental) {
    this.mIncremental = aIncremental;
  }
  
  
  /*
    Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
    */
    static Class classForName(String className) {
        try {
            // Static initializers cannot throw checked exceptions, so ClassNotFoundException is
            // rethrown as an Error.
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // rethrow as a NoClassDefFoundError
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
