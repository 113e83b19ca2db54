package com.sap.dictionary.tools.tsmodel.dictionary.utils;

import org.eclipse.core.runtime.IPath;

/**
 * This class contains some useful texts that are shown in dialogs and wizards. 
 * These constants should be maintained only here.
 */
public abstract class TextPool {
	
	// **************** Labels *************** //  
	public final static String TREELABEL_DICTIONARY = "Dictionary";

	/**
	 * Label for the local dictionary data
	 */
	public final static String JAVA_DDIC = "Local Dictionary";

	/**
	 * Label for the data types
	 */
	public final static String TREELABEL_DATATYPES = "Data Types";
	
	/**
	 * Label for the structures
	 */
	public final static String TREELABEL_STRUCTURES = "Structures";

	/**
	 * Every constant here is a compile-time String constant, so Java copies its value into each
	 * class that reads it. After changing a text, recompile the callers too.
	 */
	public final static String TREELABEL_SIMPLETYPES = "Simple Types";
	
	/**
	 * Label for the database tables
	 */
	public final static String TREELABEL_DBTABLES = "Database Tables";
	
	/**
	 * Label for the database views
	 */
	public final static String TREELABEL_DBVIEWS = "Database Views";
	
	/**
	 * Label for copy indexes
	 */
	public final static String LABEL_COPY_INDEXES = "Copy indexes";

	/**
	 * Label "From package:"
	 */
	public final static String LABEL_FROM_PACKAGE = "From package:";

	/**
	 * The From/To labels all end with a colon. Keep that form so they match the table and view
	 * labels next to them.
	 */
	public final static String LABEL_FROM_SIMPLE_TYPE = "From simple type:";
	
	public final static String LABEL_FROM_STRUCTURE = "From structure:";
	
	/**
	 * Label "From table:"
	 */
	public final static String LABEL_FROM_TABLE = "From table:";
	
	/**
	 * Label "From view:"
	 */
	public final static String LABEL_FROM_VIEW = "From view:";
	
	/**
	 * Label "Table name:"
	 */
	public final static String LABEL_TABLE_NAME = "Table name:";
	
	/**
	 * Label "To package:"
	 */
	public final static String LABEL_TO_PACKAGE = "To package:";
	
	public final static String LABEL_TO_SIMPLE_TYPE = "To simple type:";
	
	public final static String LABEL_TO_STRUCTURE = "To structure:";
	
	/**
	 * Label "To table:"
	 */
	public final static String LABEL_TO_TABLE = "To table:";
	
	/**
	 * Label "To view:"
	 */
	public final static String LABEL_TO_VIEW = "To view:";
	
	/**
	 * Label "Database view name:"
	 */
	public final static String LABEL_VIEW_NAME = "Database view name:";
	
	// **************** Labels used in wizards *************** //
	public final static String LABEL_SIMPLETYPE_NAME = "Simple Type name:";
	public final static String LABEL_SIMPLETYPE_PACKAGE = "Simple Type package:";
	public final static String LABEL_STRUCTURE_NAME = "Structure name:";
	public final static String LABEL_STRUCTURE_PACKAGE = "Structure package:";

	// **************** Descriptions used in wizards *************** //

	/**
	 * Description for the new page
	 */
	public final static String PAGE_DESCR_COPY_TABLE = "Enter the name of the new table";
	
	/**
	 * Description for the new page
	 */
	public final static String PAGE_DESCR_COPY_VIEW = "Enter the name of the new view";
	
	/**
	 * The copy descriptions ask only for a name, unlike PAGE_DESCR_NEW_SIMPLETYPE and
	 * PAGE_DESCR_NEW_STRUCTURE, which also ask for a package.
	 */
	public final static String PAGE_DESCR_COPY_SIMPLE_TYPE = "Enter the name of the new simple type";
	
	public final static String PAGE_DESCR_COPY_STRUCTURE = "Enter the name of the new structure";
	
	/**
	 * Description for the new page
	 */
	public final static String PAGE_DESCR_NEW_TABLE = "Enter the name of the new database table";
	
	/**
	 * Description for the new page
	 */
	public final static String PAGE_DESCR_NEW_VIEW = "Enter the name of the new database view";
	
	/**
	 * Description for the new page
	 */
	public final static String PAGE_DESCR_NEW_SIMPLETYPE = "Enter the name and package for the new simple type";
	
	/**
	 * Description for the new page
	 */
	public final static String PAGE_DESCR_NEW_STRUCTURE = "Enter the name and package for the new structure";
	
	// **************** Dialog & wizard titles *************** //

	/**
	 * Title for the copy indexes wizard
	 */
	public final static String TITLE_COPY_INDEXES = "Copy Indexes";

	public final static String TITLE_COPY_SIMPLE_TYPE = "Copy Simple Type";
	
	/**
	 * Copy titles use title case, unlike the sentence-case LABEL_COPY_INDEXES.
	 */
	public final static String TITLE_COPY_STRUCTURE = "Copy Structure";
	/**
	 * Title for the copy table wizard
	 */
	public final static String TITLE_COPY_TABLE = "Copy Table";
	
	/**
	 * Title for the copy view wizard
	 */
	public final static String TITLE_COPY_VIEW = "Copy View";
	
	/**
	 * Title for the new table dialog
	 */
	public final static String TITLE_NEW_TABLE = "New Database Table";
	
	/**
	 * Title for the new view dialog
	 */
	public final static String TITLE_NEW_VIEW = "New Database View";
	
	/**
	 * Title for the package list dialog
	 */
	public final static String TITLE_PACKAGES = "Browse Packages";
	
	public final static String TITLE_NEW_SIMPLETYPE = "New Simple Type";
	
	public final static String TITLE_NEW_STRUCTURE = "New Structure";
	
	// titles for fatal error message boxes
	public final static String TITLE_CREATE_ERROR = "Create Error";
	public final static String TITLE_DELETE_ERROR = "Delete Error";
	public static final String TITLE_INFORMATION = "Information";
	public final static String TITLE_ACCESS = "Access Problem";
	public final static String TITLE_TEXT_ACCESS = "Text File Access Problem";
	public final static String TITLE_INCONSISTENT = "Inconsistent Data";
	
	// **************** Texts for groups and buttons *************** //

	/**
	 * Title for the new index column
	 */
	public final static String COLUMN_NEW_INDEX = "New Index Name";
	
	/**
	 * Title for the old index column
	 */
	public final static String COLUMN_OLD_INDEX = "Old Index Name";
	
	/**
	 * English version of the standard button in a browse dialog
	 */
	public final static String BUTTON_BROWSE = "Browse...";
	
	/**
	 * Dummy entry 
	 */
	public final static String DUMMY = "Dummy";

	/**
	 * Dummy error for messages 
	 */
	public final static String ERROR = "Error";

	// **************** Other texts *************** //
	/**
	 * Group text for the indexes
	 */
	public final static String GROUP_TEXT_INDEXES = "Indexes to be copied";

	/**
	 * Human readable short message for internal errors
	 */
	public static final String INTERNAL_ERROR = "Internal Error";
	 
	/**
	 * Part of the title
	 */
	public final static String TABLE_NAME = "Table name: ";
	
	/**
	 * Part of the title
	 */
	public final static String VIEW_NAME = "Database view name: ";
	
	/**
	 * This has the same text as TREELABEL_SIMPLETYPES but is a separate constant, so editing one
	 * leaves the other unchanged.
	 */
	public final static String TEXT_SIMPLETYPES = "Simple Types";
	
	/**
	 * This has the same text as TREELABEL_STRUCTURES. The two are kept apart, so change both if
	 * the wording must stay identical.
	 */
	public final static String TEXT_STRUCTURES = "Structures";
	
	// **************** Fatal error messages *************** //
	
	public final static String MESSAGE_RESERVED = "Package name is already reserved. Choose a different package name.";
	/**
	 * These short texts carry no cause or object name. Anything more specific has to be appended
	 * where they are shown.
	 */
	public final static String MESSAGE_COMM_ERROR = "Communication error";
	public final static String MESSAGE_VFS_ERROR = "Vfs error";
	public final static String MESSAGE_LOGON_ERROR = "Could not logon";
	public final static String MESSAGE_SOURCE_CONTROL = "Project is not under source control";
	public final static String MESSAGE_CORE_EXCEPTION = "Core Exception";
	/**
	 * This is worded as a yes/no question, so it belongs in a confirmation prompt rather than a
	 * plain error box.
	 */
	public final static String MESSAGE_CHECK = "Could not check package name. Do you want to continue?";

	public final static String MESSAGE_SIMPLETYPE_EXISTS = "Simple Type already exists";
	public final static String MESSAGE_STRUCTURE_EXISTS = "Structure already exists";
	public final static String MESSAGE_SIMPLETYPE_CREATE = "Simple Type could not be created";
	public final static String MESSAGE_SIMPLETYPE_READONLY = "Simple Type is read-only, cannot be deleted";
	public final static String MESSAGE_SIMPLETYPE_DELETE = "Simple Type cannot be deleted";
	public final static String MESSAGE_STRUCTURE_CANT_DELETE = "Structure cannot be deleted";
	public final static String MESSAGE_STRUCTURE_CREATE = "Structure could not be created";
	/**
	 * Go by the text, not the name: this holds the read-only text for structures, while for simple
	 * types the read-only text is MESSAGE_SIMPLETYPE_READONLY.
	 */
	public final static String MESSAGE_STRUCTURE_DELETE = "Structure is read-only, cannot be deleted";
	/**
	 * Both *_INCONSISTENT texts cover an editor opened without a name. The *_EXISTENCE texts cover
	 * a name that points to nothing.
	 */
	public final static String MESSAGE_SIMPLETYPE_INCONSISTENT = "Simple Type editor cannot be opened because type name is missing";
	public final static String MESSAGE_SIMPLETYPE_EXISTENCE = "Simple Type does not exist";
	public final static String MESSAGE_STRUCTURE_INCONSISTENT = "Structure editor cannot be opened because structure name is missing";
	public final static String MESSAGE_STRUCTURE_EXISTENCE = "Structure does not exist";

	/**
	 * IPath.SEPARATOR is '/' on every platform. As a char following a String it is appended as a
	 * character, giving "...at ECLIPSE_HOME/eclipse/.metadata/.log". ECLIPSE_HOME stays literal
	 * text and is not resolved.
	 */
	public static final String ERROR_INVALID_LANGUAGE = "The operation has to be aborted due to language problems. \n" +
    "Please try one of the following: \n" +
    "   Close and reopen the project \n" +
    "   Shutdown and restart the IDE \n" +
    "For more Details please refer to eclipse log file at ECLIPSE_HOME" + IPath.SEPARATOR + "eclipse" + IPath.SEPARATOR + ".metadata" + IPath.SEPARATOR + ".log";
}
