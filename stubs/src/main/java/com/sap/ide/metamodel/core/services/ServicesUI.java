/*
 * Stand-in for the metamodel's UI services: reports internal errors and warnings of a plug-in (to the
 * JDK logger of the reporting class; an error not meant for the log only is also shown), and lets the
 * user pick a package of a source folder.
 */
package com.sap.ide.metamodel.core.services;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public final class ServicesUI {

  private ServicesUI() {
  }

  public static void internalError(Class<?> theClass, String methodName, String message, Exception exception,
      Plugin plugin, boolean logOnly) {
    Logger.getLogger(theClass.getName()).log(Level.SEVERE, methodName + ": " + message, exception);
    if (!logOnly) {
      MessageDialog.openError(Display.getDefault().getActiveShell(), "Internal Error", message);
    }
  }

  public static void internalWarning(Class<?> theClass, String methodName, String message, Exception exception,
      Plugin plugin) {
    Logger.getLogger(theClass.getName()).log(Level.WARNING, methodName + ": " + message, exception);
  }

  /** The package the user picks among those of the source folder, null if none. */
  public static IPackageFragment browsePackages(IPackageFragmentRoot root, Shell shell) {
    ElementListSelectionDialog dialog = new ElementListSelectionDialog(shell, new LabelProvider() {
      @Override
      public String getText(Object element) {
        return ((IJavaElement) element).getElementName();
      }
    });
    dialog.setTitle("Packages");
    try {
      dialog.setElements(root.getChildren());
    } catch (JavaModelException e) {
      return null;
    }
    return dialog.open() == Window.OK ? (IPackageFragment) dialog.getFirstResult() : null;
  }
}
