package com.sap.dictionary.tools.generation.eclipse;

import com.sap.dictionary.tools.generation.eclipse.check.DDICArchiveChecker;
import com.sap.ide.metamodel.core.services.MultilineTextDialog;

import org.eclipse.core.resources.IProject;

public class DDICGenerationServicesEclipse {

	/**
	 * Falls back to an empty string when the property is unset, so the label then joins the
	 * conclusion directly onto the preceding sentence.
	 */
	public static final String LINE_SEPARATOR =
		System.getProperty("line.separator", "");
	
	/**
	 * <p>
	 * Default constructor.
	 * </p>
	 */
	public DDICGenerationServicesEclipse() {
		super();
	}
	
	/**
	 * <p>
	 * Checks the synchronisation between the archives contained in the Developper Studio 
	 * and the archives contained in the classpath of the specified 
	 * {@link com.sap.dictionary.tools.generation.eclipse.check.DDICArchiveChecker DDICProject}.
	 * </p>
	 * 
	 * @param aProject a DDIC project
	 */
	public static void checkProjectArchives(IProject aProject){
		// The one-argument form always requests a full check.
		checkProjectArchives(aProject, true);
	}
	
	/**
	 * <p>
	 * Checks the synchronisation between the archives contained in the Developper Studio 
	 * and the archives contained in the classpath of the specified 
	 * {@link com.sap.dictionary.tools.generation.eclipse.check.DDICArchiveChecker DDICProject}.
	 * </p>
	 * 
	 * @param aProject a DDIC project
	 * @param doFullCheck whether a full check is performed
	 */
	public static void checkProjectArchives(IProject aProject, boolean doFullCheck){
		// Check the archives on the given project.
		DDICArchiveChecker ddicArchiveChecker = 
			new DDICArchiveChecker(aProject, doFullCheck);
		// The check must run before the log, the conclusion and the conclusion type are read,
		// because all three are taken from this checker.
		ddicArchiveChecker.checkProject();

		// Get the report 
        String log = ddicArchiveChecker.getCheckLog();

        // Get the general result of the check
        String result = ddicArchiveChecker.getConclusion();
        
        // Map the conclusion type to the icon type of the dialog
        int iconType;
        int conclusion = ddicArchiveChecker.getConclusionType();
        // Conclusion types 1 and 2 share icon 1. Any value outside 1..4 falls through to icon 3.
        switch(conclusion){
            case 1:
                iconType = 1;  
                break;
            case 2:
                iconType = 1;  
                break;
            case 3:
                iconType = 2;  
                break;
            case 4:
                iconType = 0;  
                break;
            default:
                iconType = 3;   
                break;
        }
        
        // Report message
        String label = "The project " + aProject.getName() 
					   + " is being checked for inconsistencies"
					   + " between archives contained "
					   + "in the Developper Studio and "
					   + "archives specified in the project's classpath. " 
					   + LINE_SEPARATOR
					   + result;  
        
        // Present the result to the user
        MultilineTextDialog multilineTextDialog = new MultilineTextDialog(
        									"Check Result", log, label , iconType);
        // The log becomes the dialog's text body, and the label ends with the conclusion.
        multilineTextDialog.open();
	}
}
