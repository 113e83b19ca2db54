package com.sap.dictionary.tools.tsmodel.dictionary.utils;

import com.sap.dictionary.tools.tsmodel.dictionary.plugin.TsmodelDictionaryPlugin;
import com.sap.ide.generationfwk.eclipse.GenerationFwkPlugin;
import com.sap.ide.metamodel.core.services.ServicesEclipse;
import com.sap.ide.metamodel.core.services.ServicesUI;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.ui.PlatformUI;

/**
 * Library of often used util methods
 */
public abstract class DictionaryUtil {

    /**
     * Null and whitespace-only strings count as empty.
     */
    public static boolean stringIsEmpty(String string) {
        if ((string == null) || string.trim().equals(""))
            return true;
        return false;
    }

    /**
     * Returns the chosen package name, or null after an error dialog or if nothing is chosen. Only
     * the non-generated source root named exactly "packages" is searched.
     */
    public static String searchPackage(WizardPage wizardPage, String projectName) {

        String packageName = null;

        IProject prj = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);

        IPackageFragmentRoot[] srcRoots = null;

        srcRoots = getValidSourceRoots(prj);

        if ((srcRoots.length > 0) && (srcRoots[0] != null)) {
            IPackageFragmentRoot packageRoot = null;
            for (int i = 0; i < srcRoots.length; i++) {
                if (srcRoots[i].getElementName().equals("packages")) {
                    packageRoot = srcRoots[i];
                    break;
                }
            }

            if (packageRoot == null) {
                MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Internal Error",
                        "No package root found");
                return null;
            }

            IJavaElement[] packages = null;
            try {
                packages = packageRoot.getChildren();
            } catch (JavaModelException jme) {
                MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Browse Packages",
                        "No packages found");
                TsmodelDictionaryPlugin.tracer.error("get packages", jme);
                return null;
            }

            // The browse dialog opens only with more than one child. With zero or one, "No
            // packages found" is shown and null is returned.
            if (packages.length > 1) {
                IPackageFragment packageFragment = ServicesUI.browsePackages(packageRoot, wizardPage.getShell());
                if (packageFragment != null) {
                    packageName = packageFragment.getElementName();
                }
            } else
                MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Browse Packages",
                        "No packages found");
        } else {
            MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Internal Error",
                    "No package root found");
        }

        return packageName;

    }

    /**
     * Returns all source roots of the given project that are not located in one of 
     * the generated source paths (see getGenSourcePaths(IProject)). 
     * 
     * @param eclipseProject The project to get the source roots from
     * @return an array of IPackageFragmentRoots
     */
    public final static IPackageFragmentRoot[] getValidSourceRoots(IProject eclipseProject) {

        // Returns an empty array if every root lies in a generated path.
        IPackageFragmentRoot[] allSourceRoots = ServicesEclipse.getSourceRoots(eclipseProject);
        Vector validSourceRoots = new Vector();
        for (int i = 0; i < allSourceRoots.length; i++) {
            String sourceFolder = allSourceRoots[i].getPath().makeRelative().toString();
            if (isValidSourceFolder(eclipseProject, sourceFolder))
                validSourceRoots.add(allSourceRoots[i]);
        }
        return (IPackageFragmentRoot[])validSourceRoots.toArray(new IPackageFragmentRoot[0]);

    }

    /**
     * Checks if the given folder is not located in one of 
     * the generated source paths (see getGenSourcePaths(IProject)). The given source path String must be relative to the
     * workspace.
     * 
     * @param eclipseProject The project that the source folder belongs to
     * @param sourceFolder The source folder, relative to the workspace
     * @return true, if it is valid, false otherwise
     */
    public static final boolean isValidSourceFolder(IProject eclipseProject, String sourceFolder) {

        String[] sourcePaths = getGenSourcePaths(eclipseProject);
        for (int i = 0; i < sourcePaths.length; i++) {
            // The test matches whole path segments. Example: with "P/gen" as a generated path,
            // "P/gen" and "P/gen/src" are rejected, but "P/gen2/src" is not.
            String genPath = sourcePaths[i];
            if (sourceFolder.equals(genPath) || sourceFolder.startsWith(genPath.endsWith("/") ? genPath : genPath + "/"))
                return false;
        }
        return true;

    }

    /**
     * Returns the generated source paths of the project, each prefixed with the project name.
     */
    public static final String[] getGenSourcePaths(IProject eclipseProject) {
        String projectName = eclipseProject.getName();
        // The entries of the array returned by the plugin are overwritten in place with the
        // prefixed paths.
        String[] sourcePaths = GenerationFwkPlugin.getInstance().getSourcePathInfixes();

        for (int i = 0; i < sourcePaths.length; i++) {
            // The name and infix are joined with no separator. Example: "P" and "/gen" give
            // "P/gen".
            String genFolder = projectName.concat(sourcePaths[i]);
            sourcePaths[i] = genFolder;
        }
        return sourcePaths;
    }

}
