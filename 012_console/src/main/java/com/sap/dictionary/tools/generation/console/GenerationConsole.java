/*
 * Reads command-line options into settings, loads Dictionary design-time objects through a
 * metamodel and passes them to the inherited generation methods. main creates an instance, calls
 * generate, prints the elapsed seconds and then calls cleanup. generate first runs
 * scanCommandLine, which fills the option fields and applies defaults. Next, for each non-empty
 * selection of simple types, structures, tables and views, it builds one shared dictionary root
 * and generates every local object found. With -deployment it then builds an archive from the
 * whole root. createDictionaryRoot builds the root lazily and turns off code page validation;
 * shutDownMetamodel runs in a finally block, shuts the root down, clears it and turns validation
 * back on.
 */
package com.sap.dictionary.tools.generation.console;

import com.sap.dictionary.tools.generation.Generation;
import com.sap.ide.generationfwk.ant.GenerationAntTaskException;
import com.sap.ide.generationfwk.naming.NamingGenerationUnitFile;
import com.sap.ide.generationfwk.naming.NamingServiceBase;
import com.sap.ide.metamodel.Metamodel;
import com.sap.ide.metamodel.dictionary.DtDictionaryRoot;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.dictionary.datatype.DtDbView;
import com.sap.ide.metamodel.dictionary.datatype.DtGeneralStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtSimpleType;
import com.sap.ide.metamodel.general.DevelopmentObject;
import com.sap.ide.metamodel.general.exception.LoadException;
import com.sap.ide.metamodel.general.i18n.I18NService;
import com.sap.ide.mmservices.core.checklayer.CheckResult;
import com.sap.ide.mmservices.core.checklayer.ConsoleManager;
import com.sap.ide.mmservices.generation.GenerationService;
import com.sap.ide.mmservices.generation.IGenerationConstants;
import com.sap.ide.mmservices.generation.dc.DCBuildMDOLocator;
import com.sap.tc.logging.Location;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
   The GenerationConsole generates persistence and deployment artifacts
   for Dictionary elements.
*/
public class GenerationConsole
		extends Generation {

    /// The trace location
    private static final Location
        TRACE_LOCATION = Location.
                             getLocation(GenerationConsole.class.getName());

    /// The '-cfgfile' command parameter.
    public static final String
        COMMAND_PARAMETER_CFG_FILE = "-cfgfile";

    /// The '-help' command parameter.
    public static final String
        COMMAND_PARAMETER_HELP = "-help";

    /// The '-test' command parameter.
    public static final String
        COMMAND_PARAMETER_TEST = "-test";

    /// The '-sourcepath' command parameter.
    public static final String
        COMMAND_PARAMETER_SOURCEPATH = "-sourcepath";

    /// The '-d' command parameter.
    public static final String
        COMMAND_PARAMETER_TARGETPATH = "-d";

    /// The '-package' command parameter.
    public static final String
        COMMAND_PARAMETER_PACKAGE = "-package";

    /// The '-archivename' command parameter
    public static final String
        COMMAND_PARAMETER_ARCHIVE_NAME = "-archivename";

    /// The '-dbtable' command parameter.
    public static final String
        COMMAND_PARAMETER_DB_TABLE = "-dbtable";

    /// The '-dbview' command parameter.
    public static final String
        COMMAND_PARAMETER_DB_VIEW = "-dbview";

    /// The '-deployment' command parameter.
    public static final String
        COMMAND_PARAMETER_DEPLOYMENT = "-deployment";

    /// The '-dcname' command parameter
    public static final String
        COMMAND_PARAMETER_DC_NAME = "-dcname";

    /// The '-nocheck' command parameter.
    public static final String
        COMMAND_PARAMETER_NO_CHECK = "-nocheck";

    /// The '-nofolderstructure' command parameter.
    public static final String
        COMMAND_PARAMETER_NO_FOLDER_STRUCTURE = "-nofolderstructure";

    /// The '-simpletype' comand parameter.
    public static final String
        COMMAND_PARAMETER_SIMPLE_TYPE = "-simpletype";

    /// The '-structure' comand parameter.
    public static final String
        COMMAND_PARAMETER_STRUCTURE = "-structure";

    /// The '-addpaths' comand parameter.
    public static final String
        COMMAND_PARAMETER_ADDPATHS = "-addpaths";

    /// The '-i18npath' comand parameter.
    public static final String
        COMMAND_PARAMETER_I18NPATH = "-i18npath";

    /// The '-language' comand parameter.
    public static final String
        COMMAND_PARAMETER_LANGUAGE = "-language";

    /// The '-vendor' comand parameter.
    public static final String
        COMMAND_PARAMETER_VENDOR = "-vendor";

    /** The '-jarm' comand parameter.
        Parameter is not used anymore, only for backward compatibility */
    public static final String
        COMMAND_PARAMETER_JARM_LEVEL = "-jarm";

    /** The '-metadatapath' comand parameter.
        Parameter sets the directory for metadata information;
        if an illegal directory is given, the parameter is ignored */
    public static final String
        COMMAND_PARAMETER_METADATA_PATH = "-metadatapath";

    /// The '-projectlanguage' command parameter.
    public static final String
        COMMAND_PARAMETER_PROJECT_LANGUAGE = "-projectlanguage";

    /// The default project language (English)
    public static final String
        DEFAULT_PROJECT_LANGUAGE = "en";

	/** The '-generates2x' command parameter.
		The parameter defines that S2X files are generated also for the text archive
    */
    public static final String
        COMMAND_PARAMETER_GENERATE_S2X = "-generates2x";

    /** The parameter value indicating 'all'.
        Use this value for -package, -simpletype, -structure, -dbtable, -dbview */
    public static final String
        PARAMETER_VALUE_ALL = "+";

    /**
     * Default configuration file name. setCfgFile falls back to the same name when given an empty
     * value, and the constructor chain passes the same literal to the superclass.
     */
    private String mCfgFile = "DictionaryGenerationConfiguration.xml";
    /**
     * May hold several directories in one string. GenerationService.getSourcePaths splits it both
     * in checkSourcePath and when the dictionary root is built. setSourcePath stores it
     * normalized, and if it is still empty after scanning it gets the target path.
     */
    private String mSourcePath  = "";  // source path to DTRs
    private String mMetadataPath  = ""; // destination path for the DDIC artifacts in the Metadata directory
    /**
     * Used together with mSimpleType and mStructure to choose a lookup. PARAMETER_VALUE_ALL here
     * plus "+" in the type field selects every object in the root; any other value names the
     * package that is searched. Table and view lookups ignore it.
     */
    private String mPackage  = ""; // root package
    private String  mArchiveName = ""; // archive name of the development object

    /**
     * Either PARAMETER_VALUE_ALL, meaning every table, or one table name that is looked up with an
     * empty namespace. If it stays empty, generate skips tables altogether.
     */
    private String mDbTable = "";  // dbtable to be generated
    private String mDbView = "";  // dbview to be generated
    private boolean  mDeployment = false; // generate deployable archive
    private String mDcName = "";           // development component name
    /**
     * Inverted before each call into the superclass, which takes a flag that turns checking on.
     */
    private boolean  mNoCheck = false;    // disables generation correctness checking
    private boolean  mNoFolderStructure = false;    // disables the folder structure of the naming service
    private String mSimpleType = "";  // simple type to be generated
    private String mStructure = "";   // structure to be generated
    private String mAddPaths =  "";         // list of additional archive paths
    private String mI18nPath =  "";         // i18n path whith an xlf archive to be used
    private String mLanguage = "";
    private String mVendor = "";          // vendor
    private boolean mHelp = false;        // reqeust usage information
    /**
     * Built lazily by createDictionaryRoot and shared by all generation steps of one run. It is
     * null when it has not been built yet, when building failed, or after shutDownMetamodel has
     * cleared it.
     */
    private DtDictionaryRoot mDictionaryRoot = null;

    /**
     * Passed to the Metamodel constructor as the project language. An empty -projectlanguage value
     * resets it to this default.
     */
    private String mProjectLanguage  = DEFAULT_PROJECT_LANGUAGE;
    private boolean  mGenerateS2X = false; // generate S2X files for the text archive as well

    /**
       Private constructor:
         Use <code>protected final void generate(String[] args)</code>
         for command line client.
    */
    private GenerationConsole ()
        {
        // The environment value is passed on unchanged. The next constructor in the chain adds the
        // default configuration file.
        this ( 1 );
        }

    /**
       Indirect constructor called from
         <code>private GenerationConsole ()</code>
         to pass in environment.
    */
    protected GenerationConsole ( int environment )
        {
        // Chains with the default configuration file name, which is the same value mCfgFile starts
        // with.
        this(environment, "DictionaryGenerationConfiguration.xml" );
        }

    /**
       Indirect constructor called from
         <code>protected GenerationConsole ( int environment )</code>
         to pass in environment and template configuration file.
    */
    protected GenerationConsole (int environment,
                                 String templateConfigurationFile )
        {
        // Only the superclass receives values here. The option fields keep their initial values
        // until scanCommandLine runs.
        super(environment, templateConfigurationFile );
        }

    /** The main entry point for the standalone generation.
    */
    public static void main ( String[] args )
        {
        // Wall-clock start. The reported duration covers scanning, generation and metamodel
        // shutdown, but not cleanup.
        long lStaringTime = System.currentTimeMillis ();
        GenerationConsole l_generator = new GenerationConsole ();

        l_generator.generate ( args );

        // get duration time and print result message
        long lEndingTime = System.currentTimeMillis ();
        // hasErrors is read only after generate has returned, so a problem in any phase turns the
        // final line into the failure message. The division by 1000 truncates; for example, 1999
        // ms prints as 1 seconds.
        if ( l_generator.hasErrors () )
            {
            l_generator.printMessage ( 2,
                "Generation failed due to errors ("
                + (lEndingTime-lStaringTime)/1000 + " seconds)" );
            }
        else
            {
            l_generator.printMessage ( 1,
                "Dictionary generation finished ("
                + (lEndingTime-lStaringTime)/1000 + " seconds)" );
            }

        // Always reached after the result message, because generate catches every Throwable
        // itself.
        l_generator.cleanup ();
        }

    /**
       Start generation for a DII based application.

       <p>
        Executes generation according to generation configuration
        file and command line parameter settings.
       </p>

       @param args Command line specific arguments as described by
                   <code>public final void printHelp()</code>
                   and <code>public final void printCommandParameters()</code>
    */
    protected final void generate ( String[] args )
        {
        // Both flags are reset before the command line is scanned, so each run starts
        // non-incremental with a cleared error indicator.
        setIncremental (false);
        setErrorIndicator (false);


        // Every option field and default is settled here before anything below reads a getter.
        scanCommandLine ( args );


        // Leaves before any metamodel is built when scanning has left errors.
        if ( hasErrors () )
            {
            return;
            } // of if


        // scanCommandLine sets this flag both for -help and for a null or empty argument list, so
        // running with no arguments prints only the usage text.
        if ( isHelp() )
            {
            printHelp ();
            return;
            } // of if


        // use folder structure unless disabled
        getNamingService ().setFolderStructure ( ! isNoFolderStructure() );


        // One try covers everything from the configuration reload to archive generation. Any
        // failure ends the run, and the finally block still shuts down whatever metamodel was
        // built.
        try {
            // maybe some configuration has changed, so reload
            refreshConfiguration ();


            // if requested, generate simple type
            if ( ( null != getSimpleType() ) && ( 0 < getSimpleType().length() ) )
                {
                // Each of the four steps calls createDictionaryRoot, which builds the root only on
                // its first call, so the steps share one metamodel. A failing step throws and
                // skips the steps after it, including deployment.
                generateSimpleTypes ();
                } // of if


            // if requested, generate structures
            if ( ( null != getStructure() ) && ( 0 < getStructure().length() ) )
                {
                // This selection is empty only when other object kinds were named but structures
                // were not. When none of the five selections is given, scanCommandLine sets all of
                // them to PARAMETER_VALUE_ALL.
                generateStructures ();
                } // of if


            // if requested, generate tables
            if ( ( null != getDbTable() ) && ( 0 < getDbTable().length() ) )
                {
                // Tables and views are looked up without a package, unlike simple types and
                // structures.
                generateDbTables ();
                } // of if


            // if requested, generate views
            if ( ( null != getDbView() ) && ( 0 < getDbView().length() ) )
                {
                generateDbViews ();
                } // of if


            // generate persistent archive
            if ( isDeployment() )
                {
                // Reuses the root from an earlier step when there is one; otherwise the root is
                // built here from the same source, i18n and additional paths.
                createDictionaryRoot ( GenerationService.getSourcePaths(getSourcePath()),
                                       getI18nPath(), getAddPaths());


                // The archive receives every logical dictionary, simple type, structure, table and
                // view of the root, whatever -package and the name selections say. The language
                // list comes from -language, and the check flag is the inverse of -nocheck.
                generatePersistentArchive (
                    getArchiveName(),
                    getVendor(),
                    getDcName(),
                    getMetadataPath(),
                    isGenerateS2X(),
                    getDictionaryRoot ().getLogicalDictionaries (),
                    getDictionaryRoot ().getSimpleTypes (),
                    getDictionaryRoot ().getStructures (),
                    getDictionaryRoot ().getTables (),
                    getDictionaryRoot ().getViews () ,
                    GenerationService.getLanguages (getLanguage()),
                    ( ! isNoCheck() ) );
                } // of if
            }
        catch ( Throwable t )
            {
            // no trace for GenerationAntTaskException
            if ( ! ( t instanceof GenerationAntTaskException ) )
                {
                // GenerationAntTaskException is left out because the per-object loops below print
                // their own message for the failing object before rethrowing it. Every other
                // Throwable gets a stack trace plus a message with its text.
                printGenerationStackTrace ( t );
                printMessage ( 2,
                               "Unknown exception during generation "
                               + t.getMessage () + " (" + t.toString () + ")" );
                } // of if
            }
        finally
            {
            // just in case ...
            shutDownMetamodel ();
            } // of try-catch-finally
        }

    /**
     * Undoes createDictionaryRoot. It shuts down the metamodel behind the root and clears the
     * root, so a later createDictionaryRoot builds a new one, and then turns code page validation
     * back on. The validation step runs even when no root exists, because creation may have failed
     * after validation was turned off.
     */
    private void shutDownMetamodel()
        {
        if (getDictionaryRoot() != null)
            {
            // A failing shutdown is traced and printed but not rethrown, so the root is still
            // cleared and validation is still turned back on.
            try
                {
                getDictionaryRoot().getMetamodel().shutDown();
                }
            catch (Exception ex)
                {
                TRACE_LOCATION.catching(ex);
                ex.printStackTrace();
                }

            setDictionaryRoot(null);
            }
        
        // Validation is turned on only if it is currently off, which is the state
        // createDictionaryRoot leaves it in.
        if (!I18NService.getInstance().isCodepageValidationEnabled())
            {
            I18NService.getInstance().enableCodepageValidation();
            }
        }

    /**
     * Turns the -package and -simpletype selection into an array of local simple types. It returns
     * an empty array when there is no root or the named type is not found, and null when loading
     * fails; generateSimpleTypes treats both as nothing to generate.
     */
    private DtSimpleType[] instantiateSimpleTypes ()
        {
        // if equal null, an DTR exception have been catched before
        if ( null == getDictionaryRoot () )
            {
            return new DtSimpleType[0];
            } // of if

        DtSimpleType[] lSimpleTypes = new DtSimpleType[0];

        try
            {
            // Values are trimmed before the comparison. Package "+" with type "+" takes every
            // simple type in the root. Type "+" alone takes the types of the given package; for
            // example, -package com.a -simpletype + calls getSimpleTypes("com.a"). Any other type
            // value is looked up as one name in the package, even when the package is "+".
            if ( (getPackage().trim().equals(PARAMETER_VALUE_ALL))
                 && (getSimpleType().trim().equals(PARAMETER_VALUE_ALL) ) )
                {
                lSimpleTypes = getDictionaryRoot ().getSimpleTypes ();
                }
            else if ( getSimpleType ().trim()
                          .equals ( PARAMETER_VALUE_ALL ) )
                {
                lSimpleTypes = getDictionaryRoot ().getSimpleTypes ( getPackage() );
                }
            else
                {
                // wrap the single simple type into an array
                lSimpleTypes =  new DtSimpleType []
                                {
                                getDictionaryRoot ()
                                    .getSimpleType (
                                                    getPackage(),
                                                    getSimpleType () ) };
                // The single lookup can return null instead of throwing. That case is reported and
                // replaced by an empty array, so the filter loop never reads a null element.
                if ( null == lSimpleTypes[0] )
                    {
                    printMessage ( 2,
                                  "SimpleType "
                                   + getSimpleType ()
                                   + " could not be instantiated by the MetadataAPI");
                    lSimpleTypes = new DtSimpleType[0];
                    } // of if
                } // of if
            } // of try
        catch ( com.sap.ide.metamodel.general.exception.LoadException ex )
            {
            TRACE_LOCATION.catching(ex);
            printMessage ( 2,
                "SimpleType "
                 + getSimpleType ()
                 + " could not be instantiated by the MetadataAPI"
                 + ", " + ex.getMessage () );
            printMessage ( 2,
                           "    sourcepath: " + getSourcePath () );
            printMessage ( 2,
                           "    package:    " + getPackage () );
            printMessage ( 2,
                           "    cause:      " + ex.getCause () );
            // Returning null rather than an empty array marks a load failure. The caller's null
            // check skips generation, so no exception reaches generate.
            return null;
            } // of try-catch

        // we only want local (non-external) objects
        List<DtSimpleType> lSourceObjectList = new ArrayList<> ();
        // External objects are dropped here; isGeneration applies the same external test to
        // development objects. Example: three types, one of them external, give a two-element
        // array.
        for ( int i = 0; i < lSimpleTypes.length; ++i )
            {
            if ( ! lSimpleTypes[i].isExternal () )
                {
                lSourceObjectList.add ( lSimpleTypes[i] );
                }
            } // of for
        // toArray fills the exactly sized array and returns it, so the result stays typed as
        // DtSimpleType[].
        lSimpleTypes = new DtSimpleType[ lSourceObjectList.size () ];
        lSimpleTypes = lSourceObjectList.toArray ( lSimpleTypes );

        return lSimpleTypes;
        }

    /**
     * Applies the same rules as instantiateSimpleTypes to -package and -structure. "+" and "+"
     * select all structures, "+" for the structure selects one package, and anything else names a
     * single structure. A load failure is printed as one multi-line message and returns null.
     */
    private DtGeneralStructure[] instantiateStructures ()
        {
        // if equal null, an DTR exception have been catched before
        if ( null == getDictionaryRoot () )
            {
            return new DtGeneralStructure[0];
            } // of if

        DtGeneralStructure[] lStructures = new DtGeneralStructure[0];

        try
            {
            if ( (getPackage().trim().equals(PARAMETER_VALUE_ALL))
                 && (getStructure().trim().equals(PARAMETER_VALUE_ALL) ) )
                {
                lStructures = getDictionaryRoot ().getStructures ();
                }
            else if ( getStructure ().trim()
                          .equals ( PARAMETER_VALUE_ALL ) )
                {
                lStructures = getDictionaryRoot ().getStructures ( getPackage() );
                }
            else
                {
                // wrap the single structure into an array
                lStructures =  new DtGeneralStructure []
                                {
                                getDictionaryRoot ()
                                    .getStructure (
                                                    getPackage(),
                                                    getStructure () ) };
                // A null result from the single lookup becomes an empty array after it is
                // reported, as for simple types.
                if ( null == lStructures[0] )
                    {
                    printMessage ( 2,
                                  "Structure "
                                   + getStructure ()
                                   + " could not be instantiated by the MetadataAPI");
                    lStructures = new DtGeneralStructure[0];
                    } // of if
                } // of if
            } // of try
        catch ( com.sap.ide.metamodel.general.exception.LoadException ex )
            {
            TRACE_LOCATION.catching(ex);
            printMessage ( 2,
                           "Structure "
                           + getStructure ()
                           + " could not be instantiated by the MetadataAPI"
                           + ", " + ex.getMessage ()
                           + IGenerationConstants.LINE_SEPARATOR
                           + "    sourcepath: " + getSourcePath ()
                           + IGenerationConstants.LINE_SEPARATOR
                           + "    package:    " + getPackage ()
                           + IGenerationConstants.LINE_SEPARATOR
                           + "    cause:      " + ex.getCause () );
            // null tells generateStructures that loading failed, and it then generates nothing.
            return null;
            } // of try-catch

        // we only want local (non-external) objects
        List<DtGeneralStructure> lSourceObjectList = new ArrayList<> ();
        // Keeps only non-external structures, in their original order.
        for ( int i = 0; i < lStructures.length; ++i )
            {
            if ( ! lStructures[i].isExternal () )
                {
                lSourceObjectList.add ( lStructures[i] );
                }
            } // of for
        lStructures = new DtGeneralStructure[ lSourceObjectList.size () ];
        lStructures = lSourceObjectList.toArray ( lStructures );

        return lStructures;
        }

    /**
     * Turns the -dbtable selection into local tables; the package plays no part here. "+" returns
     * every table in the root, and any other value is looked up as one table in an empty
     * namespace. Example: -package com.a -dbtable T1 looks up T1 under "" and ignores com.a.
     */
    private DtDbTable[] instantiateDbTables ()
        {
        // if equal null, an DTR exception have been catched before
        if ( null == getDictionaryRoot () )
            {
            return new DtDbTable[0];
            } // of if

        DtDbTable[] lDbTables = new DtDbTable [0];

        try
            {
            if ( getDbTable ().trim()
                     .equals ( PARAMETER_VALUE_ALL ) )
                {
                lDbTables = getDictionaryRoot ().getTables ();
                }
            else
                {
                // wrap the single table into an array
                lDbTables =  new DtDbTable []
                                {
                                getDictionaryRoot ()
                                    .getTable (
                                                "", // no namespace
                                                getDbTable () ) };
                // A table that is not found is reported and replaced by an empty array.
                if ( null == lDbTables[0] )
                    {
                    printMessage ( 2,
                                  "DbTable "
                                   + getDbTable ()
                                   + " could not be instantiated by the MetadataAPI");
                    lDbTables = new DtDbTable[0];
                    } // of if
                } // of if
            } // of try
        catch ( com.sap.ide.metamodel.general.exception.LoadException ex )
            {
            TRACE_LOCATION.catching(ex);
            printMessage ( 2,
                           "DbTable "
                           + getDbTable ()
                           + " could not be instantiated by the MetadataAPI"
                           + ", " + ex.getMessage ()
                           + IGenerationConstants.LINE_SEPARATOR
                           + "    sourcepath: " + getSourcePath ()
                           + IGenerationConstants.LINE_SEPARATOR
                           + "    package:    " + getPackage ()
                           + IGenerationConstants.LINE_SEPARATOR
                           + "    cause:      " + ex.getCause () );
            // null tells generateDbTables that loading failed.
            return null;
            } // of try-catch

        // we only want local (non-external) objects
        List<DtDbTable> lSourceObjectList = new ArrayList<> ();
        // External tables are removed before generation.
        for ( int i = 0; i < lDbTables.length; ++i )
            {
            if ( ! lDbTables[i].isExternal () )
                {
                lSourceObjectList.add ( lDbTables[i] );
                }
            } // of for
        lDbTables = new DtDbTable[ lSourceObjectList.size () ];
        lDbTables = lSourceObjectList.toArray ( lDbTables );

        return lDbTables;
        }

    /**
     * Works like instantiateDbTables, but for -dbview. "+" gives every view, and anything else is
     * one view looked up in an empty namespace; the package is ignored.
     */
    private DtDbView[] instantiateDbViews ()
        {
        // if equal null, an DTR exception have been catched before
        if ( null == getDictionaryRoot () )
            {
            return new DtDbView[0];
            } // of if

        DtDbView[] lDbViews = new DtDbView[0];

        try
            {
            if ( getDbView ().trim()
                     .equals ( PARAMETER_VALUE_ALL ) )
                {
                lDbViews = getDictionaryRoot ().getViews ();
                }
            else
                {
                // wrap the single view into an array
                lDbViews =  new DtDbView []
                                {
                                getDictionaryRoot ()
                                    .getView (
                                                "", // no namespace
                                                getDbView () ) };
                // A view that is not found is reported and replaced by an empty array.
                if ( null == lDbViews[0] )
                    {
                    printMessage ( 2,
                                  "DbView "
                                   + getDbView ()
                                   + " could not be instantiated by the MetadataAPI");
                    lDbViews = new DtDbView[0];
                    } // of if
                } // of if
            } // of try
        catch ( com.sap.ide.metamodel.general.exception.LoadException ex )
            {
            TRACE_LOCATION.catching(ex);
            printMessage ( 2,
                           "DbView "
                           + getDbView ()
                           + " could not be instantiated by the MetadataAPI"
                           + ", " + ex.getMessage ()
                           + IGenerationConstants.LINE_SEPARATOR
                           + "    sourcepath: " + getSourcePath ()
                           + IGenerationConstants.LINE_SEPARATOR
                           + "    package:    " + getPackage ()
                           + IGenerationConstants.LINE_SEPARATOR
                           + "    cause:      " + ex.getCause () );
            // null tells generateDbViews that loading failed.
            return null;
            } // of try-catch

        // we only want local (non-external) objects
        List<DtDbView> lSourceObjectList = new ArrayList<> ();
        // External views are removed before generation.
        for ( int i = 0; i < lDbViews.length; ++i )
            {
            if ( ! lDbViews[i].isExternal () )
                {
                lSourceObjectList.add ( lDbViews[i] );
                }
            } // of for
        lDbViews = new DtDbView[ lSourceObjectList.size () ];
        lDbViews = lSourceObjectList.toArray ( lDbViews );

        return lDbViews;
        }

    /**
       Scan command line.
    */
    private void scanCommandLine ( String [] args )
        {
        // A null or empty argument array only sets the help flag. The defaults at the end are not
        // applied, and generate stops at the help check anyway.
        if ( ( null == args ) || ( 0 == args.length ) )
            {
            setHelp ( true );
            return;
            } // of if

        // extract information from command line
        try {
        // Options are matched ignoring case, so -D and -PACKAGE work too. An option with a value
        // takes the next argument by advancing i inside its branch, and repeating an option
        // overwrites the earlier value. A non-dash argument that no option consumed is ignored
        // without a message.
        for ( int i=0; i < args.length; ++i )
            {
            // Returns at once, so later arguments are not read and none of the defaults below are
            // applied.
            if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_HELP ) )
                {
                setHelp ( true );
                return;
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_CFG_FILE ) )
                {
                // The file is also handed to the generation configuration right away. generate
                // calls refreshConfiguration only after the whole command line has been read.
                setCfgFile ( args[++i] );

                // inform generation configuration about cfgfile
                getGenerationConfiguration ().setConfigurationFile ( getCfgFile () );
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_TEST ) )
                {
                setTestMode (Boolean.TRUE);
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_SOURCEPATH ) )
                {
                // The path is checked before it is stored. If any listed directory is missing,
                // checkSourcePath reports it and the value is dropped, so the source path later
                // defaults to the target path.
                String lSourcePath = args[++i];

                // check source path - is set by setter afterwards
                if ( checkSourcePath ( lSourcePath ) )
                    {
                    setSourcePath ( lSourcePath );
                    }
                } // of if
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_TARGETPATH ) )
                {
                // A missing target directory is created. If creating it fails, or the path exists
                // but is not a directory, the current directory "." is used instead, so every -d
                // with a value ends in a setTargetPath call.
                File lTargetDirectory = new File ( args[++i] );
                if ( ! lTargetDirectory.exists () )
                    {
                    printMessage ( 1, "Destination directory " +
                                   lTargetDirectory.toString () + " does not exist" );
                    if ( lTargetDirectory.mkdirs () )
                        {
                        setTargetPath ( lTargetDirectory.toString () );
                        printMessage ( 1, "Destination directory " +
                                       lTargetDirectory.toString () + " is created" );
                        }
                    else
                        {
                        // Fallback used when mkdirs fails, for example for a location that cannot
                        // be written.
                        setTargetPath ( (new File(".")).toString () );
                        printMessage ( 1, "Set local destination directory "
                                       + getTargetPath () );
                        } // of if
                    }
                else
                    {
                    if ( ! lTargetDirectory.isDirectory () )
                        {
                        printMessage ( 1, "Destination directory " +
                                       lTargetDirectory.toString () + " is not a directory" );
                        setTargetPath ( (new File(".")).toString () );
                        printMessage ( 1, "Set local destination directory "
                                       + getTargetPath () );
                        }
                    else
                        {
                        setTargetPath ( lTargetDirectory.toString () );
                        } // of if
                    } // of if
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_NO_CHECK ) )
                {
                setNoCheck (Boolean.TRUE);
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_NO_FOLDER_STRUCTURE ) )
                {
                setNoFolderStructure (Boolean.TRUE);
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_PACKAGE ) )
                {
                // Stored as given. It means all packages only together with "+" for simple types
                // or structures; tables and views never read it.
                setPackage ( args[++i] );
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_ARCHIVE_NAME ) )
                {
                setArchiveName ( args[++i] );
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_SIMPLE_TYPE ) )
                {
                setSimpleType ( args[++i] );
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_STRUCTURE ) )
                {
                setStructure ( args[++i] );
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_DB_TABLE ) )
                {
                setDbTable ( args[++i] );
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_DB_VIEW ) )
                {
                setDbView ( args[++i] );
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_DEPLOYMENT ) )
                {
                // -deployment takes no value, like -test, -nocheck, -nofolderstructure and
                // -generates2x.
                setDeployment ( Boolean.TRUE );
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_VENDOR ) )
                {
                setVendor ( args[++i] );
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_DC_NAME ) )
                {
                setDcName ( args[++i] );
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_ADDPATHS ) )
                {
                // Kept as the raw string. GenerationService.getAdditionalArchivePaths splits it
                // only when the dictionary root is built.
                setAddPaths ( args[++i] );
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_I18NPATH ) )
                {
                // Kept raw. GenerationService.splitParameterListString splits it when the
                // metamodel's locator is created.
                setI18nPath ( args[++i] );
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_PROJECT_LANGUAGE ) )
                {
                // An empty value is turned into DEFAULT_PROJECT_LANGUAGE by the setter.
                setProjectLanguage ( args[++i] );
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_LANGUAGE ) )
                {
                // Raw list. GenerationService.getLanguages turns it into the language array, which
                // only the deployment archive uses.
                setLanguage ( args[++i] );
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_JARM_LEVEL ) )
                {
                printMessage (1, "Parameter -jarm is no longer supported");
                // The value after -jarm is skipped so it is not treated as an argument. A missing
                // value does not throw here, because only the index moves and nothing is read.
                ++i;
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_METADATA_PATH ) )
                {
                // An unusable metadata directory is reported as a warning and the path is reset to
                // empty, as the constant's own comment describes.
                File lMetadataDirectory = new File ( args[++i] );
                if ( ! lMetadataDirectory.exists () )
                    {
                    setMetadataPath ( "" );
                    printMessage ( 3, "Metadata directory " +
                        lMetadataDirectory.toString () + " does not exist, parameter will be ignored" );
                    }
                else if ( ! lMetadataDirectory.isDirectory () )
                    {
                    setMetadataPath ( "" );
                    printMessage ( 3, "Metadata directory " +
                        lMetadataDirectory.toString () + " is not a directory, parameter will be ignored" );
                    }
                else
                    {
                    // setMetadataPath stores the directory normalized, and
                    // generatePersistentArchive receives it later.
                    setMetadataPath ( lMetadataDirectory.toString () );
                    } // of if
                }
            else if ( args[i].equalsIgnoreCase ( COMMAND_PARAMETER_GENERATE_S2X ) )
                {
            	setGenerateS2X (true);
                }
            else if ( args[i].startsWith ( "-" ) )
                {
                // An unknown option is reported but takes no value, so a value that follows it is
                // ignored as a non-dash argument.
                printMessage ( 2, "Illegal option " + args[i] );
                }
            } // of for
        } catch ( ArrayIndexOutOfBoundsException e ) {
            // the last option needs a value that is not given
            printMessage ( 2, "Option " + args[args.length - 1] + " needs a value" );
            // The message names the last argument, which is the option that lacks a value. For
            // -package com.a -d, reading the value of -d runs past the end and "Option -d needs a
            // value" is printed. Returning here skips every default below.
            return;
        }

        // without -d, the files go to the current directory
        if ( null == getNamingService () )
            {
            // Runs before the source path default below, which copies the target path.
            setTargetPath ( (new File(".")).toString () );
            }


        // if not set, then set destination directory as source directory
        if ( ( null == getSourcePath() )  || ( 0 == getSourcePath ().length() ) )
            {
            // Also covers a -sourcepath that checkSourcePath rejected. Example: -d out with no
            // usable -sourcepath reads design-time files from out.
            printMessage ( 1, "Set destination directory "
                           + getTargetPath() + " as source directory" );
            setSourcePath ( getTargetPath () );
            } // of if


        // if nothing set, then set to all
        if ( ( ( null == getPackage () ) || ( 0 == getPackage ().length () ) )
             && ( ( null == getSimpleType () ) || ( 0 == getSimpleType ().length () ) )
             && ( ( null == getStructure () ) || ( 0 == getStructure ().length () ) )
             && ( ( null == getDbTable () ) || ( 0 == getDbTable ().length () ) )
             && ( ( null == getDbView () ) || ( 0 == getDbView ().length () ) ) )
            {
            // Applies only when all five selections are empty. If any one is set, the rest stay
            // empty and their steps are skipped. Example: -package com.a on its own generates no
            // objects at all, because the type selections stay empty; -simpletype + is needed as
            // well.
            setPackage ( PARAMETER_VALUE_ALL );
            setSimpleType ( PARAMETER_VALUE_ALL );
            setStructure ( PARAMETER_VALUE_ALL );
            setDbTable ( PARAMETER_VALUE_ALL );
            setDbView ( PARAMETER_VALUE_ALL );
            } // of if


        if ( isTestMode () )
            {
            // Printed after the defaults are applied, so the output shows the "+" values and the
            // derived source and target paths.
            printCommandParameters ();
            } // of if
        }

    /**
       Prints the command parameters.
    */
    public final void printCommandParameters ()
        {
        // Called from scanCommandLine in test mode. It only reads getters and changes no state.
        printMessage ( 1, "" );
        printMessage ( 1, "test output: command parameters" );

        printMessage ( 1, "  -cfgfile        : " + getCfgFile () );

        printMessage ( 1, "  -sourcepath     : " + getSourcePath () );

        printMessage ( 1, "  -d              : " + getTargetPath () );

        printMessage ( 1, "  -package        : " + getPackage () );
        printMessage ( 1, "  -dbtable        : " + getDbTable () );
        printMessage ( 1, "  -dbview         : " + getDbView () );
        printMessage ( 1, "  -simpletype     : " + getSimpleType () );
        printMessage ( 1, "  -structure      : " + getStructure () );

        printMessage ( 1, "  -deployment     : " + isDeployment () );
        printMessage ( 1, "  -archivename    : " + getArchiveName () );
        printMessage ( 1, "  -vendor         : " + getVendor () );
        printMessage ( 1, "  -dcname         : " + getDcName () );
        printMessage ( 1, "  -addpaths       : " + getAddPaths () );

        printMessage ( 1, "  -projectlanguage: " + getProjectLanguage () );
        printMessage ( 1, "  -language       : " + getLanguage ());

        printMessage ( 1, "" );
        }

    /**
        Prints command line option information.
    */
    public final void printHelp ()
        {
        printMessage ( 1, "" );
        // The usage line and the option table below only print text; no setting changes.
        printMessage ( 1, "usage: java com.sap.dictionary.tools.generation.console.GenerationConsole [-cfgfile < file>] [-help] [-test] " +
            "-sourcepath <dir> -d <dir> " +
            "-package <java package> [-simpletype <simpleTypeName>] [-structure <structureName>] [-dbtable <tableName>] " +
            "[-deployment] [-archivename <archiveName>] [-vendor <vendor>] " +
            "[-dcname <dcName>] [-addpaths <dir1>;<dir2>] " +
            "[-language <language1>;<language2>]" );
        printMessage ( 1, "" );

        printMessage ( 1, "  " + COMMAND_PARAMETER_HELP +
                                       "                                 display this message" );
        printMessage ( 1, "  " + COMMAND_PARAMETER_TEST +
                                       "                                 test mode" );
        printMessage ( 1, "" );
        printMessage ( 1, "  " + COMMAND_PARAMETER_CFG_FILE +
                                       "           < file>             generation configuration file" );
        printMessage ( 1, "  " + COMMAND_PARAMETER_SOURCEPATH +
                                       "        <dir1>;<dir2>      list of directories where design time repository files can be found (separated by java.io.File.pathSeparatorChar (e.g. semicolon on Windows systems)" );
        printMessage ( 1, "  " + COMMAND_PARAMETER_I18NPATH +
                                       "          <dir1>;<dir2>      list of i18n directories where the translated xlf files can be found (separated by java.io.File.pathSeparatorChar (e.g. semicolon on Windows systems)" );
        printMessage ( 1, "  " + COMMAND_PARAMETER_TARGETPATH +
                                       "                 <dir>              directory where java files will be generated" );
        printMessage ( 1, "  " + COMMAND_PARAMETER_PACKAGE +
                                       "           <pkg>              root package" );

        printMessage ( 1, "  " + COMMAND_PARAMETER_ADDPATHS +
                                       "          <dir1>;<dir2>      list of directories where datatypes are located (separated by java.io.File.pathSeparatorChar (e.g. semicolon on Windows systems)" );

        printMessage ( 1, "  " + COMMAND_PARAMETER_PROJECT_LANGUAGE +
                                       "   <projectlanguage>  language of the project" );
        printMessage ( 1, "  " + COMMAND_PARAMETER_LANGUAGE +
                                       "          <language>         language of texts" );

        printMessage ( 1, "" );

        printMessage ( 1, "  " + COMMAND_PARAMETER_SIMPLE_TYPE +
                                       "        <simpleTypeName>   Dictionary simple type name" );

        printMessage ( 1, "  " + COMMAND_PARAMETER_STRUCTURE +
                                       "         <structureName>    Dictionary structure name" );

        printMessage ( 1, "  " + COMMAND_PARAMETER_DB_TABLE +
                                       "           <tableName>        Dictionary db table name" );

        printMessage ( 1, "  " + COMMAND_PARAMETER_DB_VIEW +
                                       "            <viewName>         Dictionary db view name" );
        printMessage ( 1, "" );

        printMessage ( 1, "  " + COMMAND_PARAMETER_DEPLOYMENT +
                                       "                           requests generation of deployment information" );
        printMessage ( 1, "  " + COMMAND_PARAMETER_VENDOR +
                                       "           <vendor>           vendor name" );
        printMessage ( 1, "  " + COMMAND_PARAMETER_ARCHIVE_NAME +
                                       "      <archiveName>      name of deployable archive" );
        printMessage ( 1, "  " + COMMAND_PARAMETER_DC_NAME +
                                       "           <dcName>           name of development component" );
        printMessage ( 1, "  " + COMMAND_PARAMETER_METADATA_PATH +
                                       "      <metadataPath>     directory where PublicPartFileList will be generated" );
        printMessage ( 1, "  " + COMMAND_PARAMETER_GENERATE_S2X +
                                       "                          S2X files for the text archive will be generated" );


        printMessage ( 1, "" );
        printMessage ( 1, "" );
        // The examples are built from the option constants, so renaming a constant changes the
        // printed examples too.
        printMessage ( 1, "Example: java GenerationConsole " +
                                       COMMAND_PARAMETER_SOURCEPATH +
                                       " c:/myTypes/src "
                                       + COMMAND_PARAMETER_TARGETPATH +
                                       " c:/myType   "
                                       + COMMAND_PARAMETER_PACKAGE +
                                       " com.sap.test.type "
                                       + COMMAND_PARAMETER_SIMPLE_TYPE +
                                       " myType      "
                                       + COMMAND_PARAMETER_LANGUAGE +
                                       " en" );

        printMessage ( 1, "Example: java GenerationConsole " +
                                       COMMAND_PARAMETER_SOURCEPATH +
                                       " c:/myTypes/src "
                                       + COMMAND_PARAMETER_TARGETPATH +
                                       " c:/myType   "
                                       + COMMAND_PARAMETER_PACKAGE +
                                       " com.sap.test.type "
                                       + COMMAND_PARAMETER_STRUCTURE +
                                       "  myStructure "
                                       + COMMAND_PARAMETER_LANGUAGE +
                                       " en" );

        printMessage ( 1, "Example: java GenerationConsole " +
                                       COMMAND_PARAMETER_SOURCEPATH +
                                       " c:/myTypes/src "
                                       + COMMAND_PARAMETER_TARGETPATH +
                                       " c:/myType   "
                                       + COMMAND_PARAMETER_PACKAGE +
                                       " com.sap.test.type "
                                       + COMMAND_PARAMETER_DB_TABLE +
                                       "    myDbTable   "
                                       + COMMAND_PARAMETER_LANGUAGE +
                                       " de" );

        printMessage ( 1, "Example: java GenerationConsole " +
                                       COMMAND_PARAMETER_SOURCEPATH +
                                       " c:/myTypes/src "
                                       + COMMAND_PARAMETER_TARGETPATH +
                                       " c:/myDeploy "
                                       + COMMAND_PARAMETER_DEPLOYMENT +
                                       " " + COMMAND_PARAMETER_VENDOR + " vendor.example "
                                       + COMMAND_PARAMETER_ARCHIVE_NAME +
                                       " vendor.example~bsp~mydd "
                                       + COMMAND_PARAMETER_METADATA_PATH +
                                       " c:/myMetadata "
                                       + COMMAND_PARAMETER_LANGUAGE +
                                       " de;fr" );

        printMessage ( 1, "" );
        }

    private void setCfgFile ( String cfgFile )
        {
        // A null or empty name falls back to the default file, so -cfgfile "" keeps the default
        // instead of storing an empty name.
        if ( (null == cfgFile) || ( 0 == cfgFile.length() ) )
            {
            mCfgFile = "DictionaryGenerationConfiguration.xml";
            }
        else
            {
            mCfgFile = cfgFile;
            } // of if
        }

    public String getCfgFile ()
        {
        return mCfgFile;
        }

    private void setSourcePath ( String sourcePath )
        {
        // Only null maps to empty. Every other value goes through
        // NamingServiceBase.getNormalizedFileName, the same normalization used for the metadata
        // path and for display names.
        if ( (null == sourcePath) )
            {
            mSourcePath = "";
            }
        else
            {
            mSourcePath = NamingServiceBase.getNormalizedFileName ( sourcePath );
            } // of if
        }

    public String getSourcePath ()
        {
        return mSourcePath;
        }

    private void setPackage ( String packageName )
        {
        // Null maps to empty, and every other value, including one with spaces, is kept as given;
        // the lookup methods trim it only when comparing with PARAMETER_VALUE_ALL. The other
        // string setters follow the same null-to-empty rule, so their getters never return null.
        if ( null == packageName )
            {
            mPackage = "";
            }
        else
            {
            mPackage = packageName;
            } // of if
        }

    public String getPackage ()
        {
        return mPackage;
        }

    private void setArchiveName( String archiveName)
        {
        if (null == archiveName)
            {
            mArchiveName = "";
            }
        else
            {
            mArchiveName = archiveName;
            }
        }
    public final String getArchiveName()
        {
        return mArchiveName;
        }
 
    private void setVendor ( String vendor )
        {
        if ( null == vendor )
            {
            mVendor = "";
            }
        else
            {
            mVendor = vendor;
            } // of if
        }

    public final String getVendor ()
        {
        return mVendor;
        }

    private void setDcName ( String dcName )
        {
        if ( null == dcName )
            {
            mDcName = "";
            }
        else
            {
            mDcName = dcName;
            } // of if
        }

    public final String getDcName ()
        {
        return mDcName;
        }

    private void setProjectLanguage ( String projectLanguage )
        {
        // Unlike setLanguage, an empty value also falls back to the default, so the Metamodel
        // always gets a non-empty project language.
        if ( (null == projectLanguage) || ( 0 == projectLanguage.length() ) )
            {
            mProjectLanguage = DEFAULT_PROJECT_LANGUAGE;
            }
        else
            {
            mProjectLanguage = projectLanguage;
            } // of if
        }

    public final String getProjectLanguage ()
        {
        return mProjectLanguage;
        }

    private void setLanguage ( String language )
        {
        if ( null == language )
            {
            mLanguage = "";
            }
        else
            {
            mLanguage = language;
            } // of if
        }

    public String getLanguage ()
        {
        return mLanguage;
        }

    private void setAddPaths ( String paths )
        {
        if ( null == paths )
            {
            mAddPaths = "";
            }
        else
            {
            mAddPaths = paths;
            } // of if
        }
    public String getAddPaths ()
        {
        return mAddPaths;
        }

    private void setI18nPath ( String i18nPath )
        {
        if ( null == i18nPath )
            {
            mI18nPath = "";
            }
        else
            {
            mI18nPath = i18nPath;
            } // of if
        }

    public final String getI18nPath ()
        {
        return mI18nPath;
        }

    private void setSimpleType ( String simpleTypeName )
        {
        if ( null == simpleTypeName )
            {
            mSimpleType = "";
            }
        else
            {
            mSimpleType = simpleTypeName;
            } // of if
        }

    public String getSimpleType ()
        {
        return mSimpleType;
        }

    private void setStructure ( String structureName )
        {
        if ( null == structureName )
            {
            mStructure = "";
            }
        else
            {
            mStructure = structureName;
            } // of if
        }

    public String getStructure ()
        {
        return mStructure;
        }

    private void setDbTable ( String dbTableName )
        {
        if ( null == dbTableName )
            {
            mDbTable = "";
            }
        else
            {
            mDbTable = dbTableName;
            } // of if
        }

    public String getDbTable ()
        {
        return mDbTable;
        }

    private void setDbView ( String dbViewName )
        {
        if ( null == dbViewName )
            {
            mDbView = "";
            }
        else
            {
            mDbView = dbViewName;
            } // of if
        }

    public String getDbView ()
        {
        return mDbView;
        }

    private void setMetadataPath ( String metadataPath )
        {
        // Stored normalized, like the source path. scanCommandLine passes an empty string for a
        // directory it cannot use.
        if ( null == metadataPath  )
            {
            mMetadataPath  = "";
            }
        else
            {
            mMetadataPath = NamingServiceBase.getNormalizedFileName ( metadataPath );
            } // of if
        }

    public final String getMetadataPath ()
        {
        return mMetadataPath ;
        }

    public final boolean isDeployment ()
        {
        return mDeployment ;
        }

    /**
     * scanCommandLine passes Boolean.TRUE, which is unboxed to true. No option sets it back to
     * false, and the other flag setters work the same way.
     */
    private void setDeployment ( boolean deployment )
        {
        mDeployment = deployment ;
        }


    public final boolean isHelp ()
        {
        return mHelp ;
        }

    private void setHelp ( boolean help )
        {
        mHelp = help ;
        }

    public final boolean isNoCheck ()
        {
        return mNoCheck ;
        }

    private void setNoCheck ( boolean noCheck )
        {
        mNoCheck = noCheck ;
        }

    public final boolean isNoFolderStructure ()
        {
        return mNoFolderStructure ;
        }

    private void setNoFolderStructure ( boolean noFolderStructure )
        {
        mNoFolderStructure = noFolderStructure ;
        }

    public final boolean isGenerateS2X ()
        {
        return mGenerateS2X ;
        }

    private void setGenerateS2X ( boolean generateS2X )
        {
        mGenerateS2X = generateS2X;
        }

	
    /** Creates root instance for DataDictionary to access ddic artefacts from metamodel,
        unless it already exists.
    @param  sourcePaths list of paths to be used in order of priority
    @param  i18nPath list of paths containing the design time xlf file
    @param  addPaths list of additional archive paths
    */
    private DtDictionaryRoot createDictionaryRoot ( String[] sourcePaths, String i18nPath, String addPaths )
        {
        // The root is built once per run. Later calls from the four generation steps and the
        // deployment step return the existing root, and after shutDownMetamodel clears it the next
        // call builds a new one.
        if ( null == getDictionaryRoot () )
            {
            try
                {
                // Turned off before the metamodel is created, and left off until shutDownMetamodel
                // turns it back on, even if creation fails further down.
                I18NService.getInstance().disableCodepageValidation();
                
                // The metamodel reads design-time objects through a DCBuildMDOLocator over the
                // source directories and the split i18n paths, and uses the project language as
                // its language.
                Metamodel lMetamodel = new Metamodel ( "DataDictionary",
                      new DCBuildMDOLocator ( sourcePaths, GenerationService.splitParameterListString(i18nPath) ),
                      getProjectLanguage());

                // The root is stored before the cache is enabled and the extra archives are added,
                // so a failure in those later steps still leaves the root set.
                setDictionaryRoot ( (DtDictionaryRoot)lMetamodel.createRoot ( DtDictionaryRoot.class ) );
                
                lMetamodel.enableDevelopmentObjectCache();

                // add additional archive paths
                String[] lAddArchives = GenerationService.getAdditionalArchivePaths ( addPaths );
                for ( int i =0; i < lAddArchives.length; ++i)
                    {
                    // Each additional archive path is added to the same metamodel after the root
                    // exists.
                    lMetamodel.addArchive ( lAddArchives[i] );
                    } // of for 
                }
            catch ( Throwable t )
                {
                // Failures are printed, not thrown. The root stays null unless the failure came
                // after setDictionaryRoot, and with a null root the lookup methods return empty
                // arrays.
                printGenerationStackTrace ( t );
                printMessage ( 2,
                               "Could not initialize DataDictionary root, "  + t.getMessage ()
                               + IGenerationConstants.LINE_SEPARATOR
                               + "     rootpath: " + getSourcePath () );
                } // of try-catch
            } // of if

        // May return null. The generation steps ignore this result and read the root through
        // getDictionaryRoot instead.
        return getDictionaryRoot ();
        }

    private DtDictionaryRoot getDictionaryRoot ()
        {
        return mDictionaryRoot ;
        }

    private void setDictionaryRoot ( DtDictionaryRoot dictionaryRoot )
        {
        mDictionaryRoot  = dictionaryRoot ;
        }


    /**
     * A development object whose MDO is external is not generated, which is the same external test
     * the lookup methods apply before generation.
     */
    protected final boolean isGeneration ( DevelopmentObject devObject )
        {
        if ( devObject.getMDO ().isExternal () )
            {
            return false;
            } // of if

        return true;
        }

    @Override
    protected void showCheckResult ( CheckResult checkResult )
        {
        // The superclass handling runs first, then the same result is shown through
        // ConsoleManager.
        super.showCheckResult ( checkResult );
        ConsoleManager.showCheckResults ( checkResult );
        }

     /**
      * Gives a file path relative to the target directory. Example: target "/out" and file
      * "/out/com/a/T.java" give "com/a/T.java"; the one extra character skipped is the separator
      * after the target path. With no target path, or a file outside it, the whole normalized path
      * is returned.
      */
     protected final String getGenerationUnitDisplayName ( NamingGenerationUnitFile naming )
        {
        String lTargetPath = NamingServiceBase.getNormalizedFileName ( getTargetPath () );
        String lFilePath = NamingServiceBase.getNormalizedFileName ( naming.getAbsoluteFilePath () );
        if ( lTargetPath == null || lTargetPath.length () == 0 )
            {
            return lFilePath;
            } // of if
        if ( lFilePath.startsWith ( lTargetPath ) )
            {
            return lFilePath.substring ( lTargetPath.length () + 1 );
            } // of if
        return lFilePath;
        }

    @Override
    protected void cleanup ()
        {
        // Only delegates to the superclass. main calls it once, after the result message.
        super.cleanup ();
        }


    //
    // private features
    //
    /** checks whether all paths of the parameter passed for the source path exist.
        The parameter may be a single path or a list of paths; all entries are checked.
    @param sourcePath a path string or a list containing paths.
    @return true if all paths exist and are directories, false otherwise
    */
    private boolean checkSourcePath ( String sourcePath )
        {
        // The value is split with the same helper used when the metamodel is built, so the check
        // covers exactly the directories used later.
        String[] lSourcePaths = GenerationService.getSourcePaths ( sourcePath );
        for ( int i =0; i < lSourcePaths.length; ++i )
            {
            File lSourceDirectory = new File ( lSourcePaths[i] );
            // Stops at the first entry that is missing or is not a directory. For a two-entry list
            // whose second entry is missing, that entry is reported and false is returned, so the
            // option is dropped.
            if ( ! lSourceDirectory.exists () || ! lSourceDirectory.isDirectory () )
                {
                printMessage ( 2, "Source directory " +
                    lSourceDirectory.toString () + " does not exist" );
                return false;
                } // of if
            } // of for

        return true;
        }

    /** generate all simple types from the source path as defined by commandline
    */
    private void generateSimpleTypes ()
        throws Exception
        {
        // create the dictionary root if not done yet
        createDictionaryRoot ( GenerationService.getSourcePaths(getSourcePath()), getI18nPath(), getAddPaths());


        // Both null, meaning a load failure that was already reported, and an empty array skip the
        // loop.
        DtSimpleType[] lSimpleTypes = instantiateSimpleTypes ();
        if ( ( null != lSimpleTypes ) && ( 0 < lSimpleTypes.length ) )
            {
            for ( int i = 0; i < lSimpleTypes.length; ++i )
                {
                try
                    {
                    // Objects are generated one at a time in array order. The first failure is
                    // reported with the object's key and rethrown, which skips the remaining
                    // simple types and every later step of generate.
                    generatePersistentSimpleType ( lSimpleTypes[i], ! isNoCheck() );
                    }
                catch ( GenerationAntTaskException e1 )
                    {
                    printMessage ( 1,
                                   "Simple type "
                                   + lSimpleTypes[i].getKey ()
                                   + " could not be generated" );
                    // Rethrown unchanged. generate prints no trace for this type, so the message
                    // here is the only report naming the object.
                    throw e1;
                    }
                catch ( Exception e2 )
                    {
                    // Other exceptions are named here and rethrown, and generate then adds the
                    // stack trace and the exception text.
                    printMessage ( 1, "Generation of simple type "
                                   + lSimpleTypes[i].getKey ()
                                   + " aborted with exception" );
                    throw e2;
                    } // of try-catch
                } // of for
            } // of if
        }

    /** generate all design time structures from the source path as defined by commandline
    */
    private void generateStructures ()
        throws Exception
        {
        // create the dictionary root if not done yet
        createDictionaryRoot ( GenerationService.getSourcePaths(getSourcePath()), getI18nPath(), getAddPaths());

        // A null or empty result means there is nothing to generate, as for simple types.
        DtGeneralStructure[] lStructures = instantiateStructures ();
        if ( ( null != lStructures ) && ( 0 < lStructures.length ) )
            {
            for ( int i = 0; i < lStructures.length; ++i )
                {
                try
                    {
                    // Generated in array order. The first failure is reported with the structure's
                    // key and rethrown, which also stops the table, view and deployment steps.
                    generatePersistentStructure ( lStructures[i], ! isNoCheck() );
                    }
                catch ( GenerationAntTaskException e1 )
                    {
                    printMessage ( 1,
                                   "Structure "
                                   + lStructures[i].getKey ()
                                   + " could not be generated");
                                 throw e1;
                    }
                catch ( Exception e2 )
                    {
                    printMessage ( 1, "Generating of structure "
                                   + lStructures[i].getKey ()
                                   + " aborted with exception");
                                                 throw e2;
                    } // of try-catch
                } // of for
            } // of if
        }

    /** generate all database tables from the source path as defined by commandline
    */
    private void generateDbTables ()
        throws Exception
        {
        // create the dictionary root if not done yet
        createDictionaryRoot ( GenerationService.getSourcePaths(getSourcePath()), getI18nPath(), getAddPaths());


        // A null or empty result skips table generation without an error.
        DtDbTable[] lDbTables = instantiateDbTables ();
        if ( ( null != lDbTables ) && ( 0 < lDbTables.length ) )
            {
            for ( int i = 0; i < lDbTables.length; ++i )
                {
                try
                    {
                    // Each table is generated with the inverted -nocheck flag. A failure is
                    // reported and rethrown, which ends the loop and skips views and deployment.
                    generatePersistentDbTable (
                        lDbTables[i],
                        ! isNoCheck() );
                    }
                catch ( GenerationAntTaskException e1 )
                    {
                    printMessage ( 1, "Table " +
                                   lDbTables[i].getKey () + " could not be generated");
                    throw e1;
                    }
                catch ( Exception e2 )
                    {
                    printMessage ( 1, "Generating of DbTtable " +
                                   lDbTables[i].getKey () + " aborted with exception");
                    throw e2;
                    } // of try-catch
                } // of for
            } // of if
        }

    /** generate all database views from the source path as defined by commandline
    */
    private void generateDbViews ()
        throws Exception
        {
        // create the dictionary root if not done yet
        createDictionaryRoot ( GenerationService.getSourcePaths(getSourcePath()), getI18nPath(), getAddPaths());


        // A null or empty result skips view generation without an error.
        DtDbView[] lDbViews = instantiateDbViews ();
        if ( ( null != lDbViews ) && ( 0 < lDbViews.length ) )
            {
            for ( int i = 0; i < lDbViews.length; ++i )
                {
                try
                    {
                    // Views are the last object kind. A failure rethrown here also skips the
                    // deployment archive in generate.
                    generatePersistentDbView (
                        lDbViews[i],
                        ! isNoCheck() );
                    }
                catch ( GenerationAntTaskException e1 )
                    {
                    printMessage ( 1, "DbViewe " +
                                   lDbViews[i].getKey () + " could not be generated");
                    throw e1;
                    }
                catch ( Exception e2 )
                    {
                    printMessage ( 1, "Generating of DbView " +
                                   lDbViews[i].getKey () + " aborted with exception");
                    throw e2;
                    } // of try-catch
                } // of for
            } // of if
        }
    } // of GenerationConsole
