/*
 * Holds the base name of one message resource bundle and a set of constants whose values are keys
 * of messages in that bundle. Callers pass these constants where a message key is expected, and
 * the key text, not the Java name, selects the message. The interface has no methods and keeps no
 * state beyond these compile-time constants.
 */
package com.sap.dictionary.database.dbs;

/**
 * <code>DbsConstants</code> defines the resource bundle for <code>Dbs</code>, {@link #BUNDLE_NAME}.<br>
 * Static members are defined of and identical to the resource keys defined in the resource bundle.
 */
public interface DbsConstants {
	/**
	 * The value is a fully qualified base name in dot form, so the properties files sit in the
	 * messages package below the dbs package. The NON-NLS marker only tells string-externalization
	 * tooling not to flag this literal as text that needs translating.
	 */
	public final static String BUNDLE_NAME = "com.sap.dictionary.database.dbs.messages.messages";   //$NON-NLS-1$
	
	/**
	 * Keys are typed Object rather than String, so a caller that needs a String must call toString
	 * or cast, though each value is still a String literal. Every key must match a bundle key
	 * exactly, including case.
	 */
	public static final Object RTTABLES_CREATE = "RtTablesCreate";
	
	public static final Object RTTABLE_CREATE_ERR = "RtTableCreateErr";

	public static final Object RTTABLE_CREATE = "RtTableCreate";

	public static final Object RTTABLES_CREATE_ERR = "RtTablesCreateErr";

	public static final Object RTXML_DBREAD_ERR = "RtXmlDbReadErr";

	public static final Object RTXML_ANALYSE_ERR = "RtXmlAnalyseErr";

	public static final Object RTXML_DBWRITE_SUCC = "RtXmlDbWriteSucc";

	public static final Object RTXML_DBWRITE_ERR = "RtXmlDbWriteErr";

	public static final Object RTXML_DBDELETE_SUCC = "RtXmlDbDeleteSucc";

	public static final Object RTXML_DBDELETE_ERR = "RtXmlDbDeleteErr";

	public static final Object RTXML_INDEXCOLS_MISS = "RtXmlIndexColsMiss";

	public static final Object RTXML_PRKEYTABNAME_MISS = "RtXmlPrkeyTabnameMiss";

	public static final Object RTXML_PRKEYCOLS_MISS = "RtXmlPrkeyColsMiss";

	public static final Object RTXML_COLS_MISS = "RtXmlColsMiss";

	/**
	 * Here the constant name and the key text differ: XML_TAGNAME_MISS selects "NameInXmlMiss", so
	 * searching the bundle for the field name finds nothing. Renaming the field leaves the lookup
	 * intact, but changing the literal breaks it.
	 */
	public static final Object XML_TAGNAME_MISS = "NameInXmlMiss";

	public static final Object XML_IDQUOTES_MISS = "IdQuotesMiss";

	public static final Object SDA_FILEREAD_ERR = "SdaFileReadErr";

	public static final Object SDA_ENTRYREAD_ERR = "SdaEntryReadErr";

	/**
	 * Each operation has three outcome keys (error, warning and success), and the same pattern
	 * repeats for DEL and, further down, for CNV. A caller that picks a message by result takes
	 * one constant from the matching set.
	 */
	public static final Object MOD_FINISHWITH_ERR = "ModFinishWithErr";

	public static final Object MOD_FINISHWITH_WARN = "ModFinishWithWarn";

	public static final Object MOD_FINISHWITH_SUCC = "ModFinishWithSucc";

	public static final Object DEL_FINISHWITH_ERR = "DelFinishWithErr";

	public static final Object DEL_FINISHWITH_WARN = "DelFinishWithWarn";

	public static final Object DEL_FINISHWITH_SUCC = "DelFinishWithSucc";

	public static final Object TABLE_ANALYSE_ERR = "TableAnalyseErr";

	public static final Object TABLE_CHECK_START = "TableCheckStart";

	public static final Object TABLE_CHECK_SUCC = "TableCheckSucc";

	public static final Object TABLE_CHECK_ERR = "TableCheckErr";

	public static final Object TABLE_ONDB_NOTFOUND = "TableOnDbNotFound";

	public static final Object TABLE_ANALYSE_START = "TableAnalyseStart";

	public static final Object TABLE_CREATE_FORBID = "TableCreateForbid";

	public static final Object TABLE_CREATE = "TableCreate";

	public static final Object TABLE_CREATE_SUCC = "TableCreateSucc";

	public static final Object TABLE_CREATE_ERR = "TableCreateErr";

	public static final Object TABLE_DELETE = "TableDelete";

	public static final Object TABLE_DELETE_SUCC = "TableDeleteSucc";

	public static final Object TABLE_DELETE_ERR = "TableDeleteErr";

	public static final Object TABLE_TOCONVERT = "TableToConvert";

	public static final Object TABLE_NOACTION = "TableNoAction";

	public static final Object STMTS_EXEC_ERR = "StmtsExecErr";

	public static final Object STMT_EXEC_SUCC = "StmtExecSucc";

	public static final Object ACTION = "Action";

	public static final Object ACTION_NOT_POSSIBLE = "ActionNotPossible";

	public static final Object DEPLOYMENT_START = "DeploymentStart";

	public static final Object UNDEPLOYMENT_START = "UndeploymentStart";

	public static final Object ANALYSE_START = "AnalyseStart";

	public static final Object DELETE_START = "DeleteStart";

	public static final Object ARCHIVE_IS_EMPTY = "ArchiveIsEmpty";

	public static final Object NEXT_ARCHIVE_OBJECT = "NextArchiveObject";

	public static final Object TABLE_CHECK_ERR_DB = "TableCheckErrDb";

	/**
	 * Shortened suffixes stand as written: STATEMENT_EXEC_SU maps to "StatementExecSu", so the
	 * bundle entry must carry exactly that short form.
	 */
	public static final Object STATEMENT_EXEC_SU = "StatementExecSu";

	public static final Object STATEMENT_RD_EX = "StatementRdEx";

	public static final Object STATEMENT_PREP_EX = "StatementPrepEx";

	public static final Object STATEMENT_EXEC_EX = "StatementExecEx";

	public static final Object DELETE_STATEMENT_NOT_GENERATED = "DeleteStatementNotGenerated";

	public static final Object INDEX_CREATE_FORBID = "IndexCreateForbid";

	public static final Object NO_DROP_ERROR = "NoDropError";

	public static final Object INFO_GENERAL = "InfoGeneral";

	public static final Object BUFFER_RESET_FAILURE = "BufferResetFailure";
	
	/**
	 * From here the modifiers read final static instead of static final. The order has no effect,
	 * and every field in an interface is public, static and final anyway. Suffixes can also differ
	 * from the name: CNV_NOT_POSSIBLE_ERR maps to "CnvNotPossibleError".
	 */
	public final static Object CNV_NOT_POSSIBLE_ERR = "CnvNotPossibleError";

	public final static Object COMMIT_NOT_SEND = "CommitNotSend";

	public final static Object CONNECTION_ERROR = "ConnectionError";

	public final static Object DEV_VALUE_FORBID = "DevValueForbid";

	public final static Object CONVERSION_START = "ConversionStart";

	public final static Object CNVTABLE_CREATE = "CnvTableCreate";

	public final static Object CNVTABLE_CREATE_ERR = "CnvTableCreateErr";

	public final static Object CNVTABLE_CREATE_SUCC = "CnvTableCreateSucc";

	public final static Object CNV_FINISHWITH_ERR = "CnvFinishWithErr";

	public final static Object CNV_FINISHWITH_WARN = "CnvFinishWithWarn";

	public final static Object CNV_FINISHWITH_SUCC = "CnvFinishWithSucc";

	public final static Object CNV_NAMES_NOT_READ = "CnvNamesNotRead";

	public final static Object NO_CNV_NAMES = "NoCnvNames";

	public final static Object TABLE_CONVERSION_START = "TableConversionStart";

	public final static Object TABLE_CONVERSION_END_SUCC = "TableConversionEndSucc";
	
	public final static Object RENAME_NOT_POSSIBLE = "RenameNotPossible";
	
	public final static Object INDEX_NOT_CREATED = "IndexNotCreated";
	
	public final static Object INDEX_NOT_DELETED = "IndexNotDeleted";
	
	public final static Object NO_TEMP_TABLE_NAME = "NoTempTableName";	
	
	public final static Object TEMP_TABLE_NOT_DELETED = "TempTableNotDeleted";	
	
	public final static Object DSTTABLE_XMLINFO_MISSING = "DstTableXmlInfoMissing";

	public final static Object TEMP_DST_TABLE_NOT_CREATED = "TempDstTableNotCreated";

	public final static Object TEMP_SRC_TABLE_NOT_CREATED = "TempSrcTableNotCreated";
	
	public final static Object ENTRY_NOT_WRITTEN = "EntryNotWritten";

	public final static Object DATAMOVE_ERR = "DatamoveErr";

	public final static Object ENTRY_INFO = "EntryInfo";

	public final static Object CNVENTRY_DEL_ERR = "CnvEntryDelErr";
	
	/**
	 * The step keys are separate constants, with no array or method tying a number to a key. Code
	 * that wants the message for step three must name STEP3 directly, and adding a tenth step
	 * needs both a new constant and a new bundle entry.
	 */
	public final static Object EMPTY_STEP = "EmptyStep";

	public final static Object STEP1 = "Step1";

	public final static Object STEP2 = "Step2";

	public final static Object STEP3 = "Step3";

	public final static Object STEP4 = "Step4";

	public final static Object STEP5 = "Step5";

	public final static Object STEP6 = "Step6";

	public final static Object STEP7 = "Step7";

	public final static Object STEP8 = "Step8";

	public final static Object STEP9 = "Step9";
	
	public final static Object VIEW_CREATE_SUCC = "ViewCreateSucc";

	public final static Object VIEW_CREATE_ERR = "ViewCreateErr";

	public final static Object VIEW_DROP_SUCC = "ViewDropSucc";

	public final static Object VIEW_DROP_ERR = "ViewDropErr";

	public final static Object NO_VIEW_INSTANCE = "NoViewInstance";

	public final static Object NO_SCHEMA_NAME = "NoSchemaName";
	
	public final static Object DB_POSITION_OF_FIELD_NOT_SET = "DbPositionOfFieldNotSet";

	public final static Object DB_POSITION_OF_FIELDS_NOT_SET = "DbPositionOfFieldsNotSet";
	
	public final static Object COLUMN_READ_VIA_DB_ERR = "ColumnReadViaDbErr";
	
	/**
	 * These column keys are declared without spacing but behave like the rest: each is a shared
	 * constant whose literal must exist in the bundle.
	 */
	public final static Object DROP_COLUMN_WITH_ALTER = "DropColumnWithAlter";
	public final static Object DROP_COLUMN_NOT_POSSIBLE = "DropColumnNotPossible";
	public final static Object DELETE_COLUMN = "DeleteColumn";
	public final static Object MODIFY_COLUMN_POSITION = "ModifyColumnPosition";
	public final static Object MODIFY_COLUMN_FROM = "ModifyColumnFrom";
	public final static Object MODIFY_COLUMN_TO = "ModifyColumnTo";
	public final static Object ADD_COLUMN = "AddColumn";
	
	/**
	 * Any key added after this one without a matching bundle entry has no message text to resolve.
	 */
	public final static Object CONVERT_ACCEPTED_ADD_FALSE = "ConvertAcceptedAddFalse";
}
