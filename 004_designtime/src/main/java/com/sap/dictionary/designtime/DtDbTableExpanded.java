package com.sap.dictionary.designtime;

import com.sap.dictionary.database.dbs.Action;
import com.sap.dictionary.database.dbs.Database;
import com.sap.dictionary.database.dbs.DbFactory;
import com.sap.dictionary.database.dbs.DbObjectSqlStatements;
import com.sap.dictionary.database.dbs.DbTable;
import com.sap.dictionary.database.dbs.DbTableDifference;
import com.sap.dictionary.database.dbs.XmlMap;
import com.sap.ide.metamodel.dictionary.datatype.DatabaseEnum;
import com.sap.ide.metamodel.dictionary.datatype.DtDb2KeyProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb2TableProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb4KeyProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb4TableProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb6KeyProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDb6TableProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtDbIndex;
import com.sap.ide.metamodel.dictionary.datatype.DtDbTable;
import com.sap.ide.metamodel.dictionary.datatype.DtField;
import com.sap.ide.metamodel.dictionary.datatype.DtImportFromOtherStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtMssKeyProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtMssqlTableProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtNoCreateCondition;
import com.sap.ide.metamodel.dictionary.datatype.DtOracleKeyProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtOracleTableProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtPrimaryKey;
import com.sap.ide.metamodel.dictionary.datatype.DtSapDbKeyProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtSapDbTableProperty;
import com.sap.ide.metamodel.dictionary.datatype.DtStructure;
import com.sap.ide.metamodel.dictionary.datatype.DtStructureElement;
import com.sap.ide.metamodel.dictionary.datatype.DtTechnicalSettings;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.LogRecord;
import com.sap.tc.logging.StreamLog;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TreeMap;

/**
 * <p>Describes the expanded version of DDIC DB tables at design time.
 * 
 */

public class DtDbTableExpanded extends DtStructureExpanded {
  
  private String                          predefinedAction = "";
 
  private boolean                         positionIsRelevant = false;
  private String                          deploymentStatus = "";
  /**
   * Stays null unless the table has an index array, and gPrimaryKey stays null unless it has a
   * primary key; the writers test for null before emitting these elements.
   */
  private ArrayList                       gIndexes = null;
  private ArrayList                       gPrimaryKey = null;
  /**
   * Unlike the other collections this list is created eagerly, so it is never null and
   * getDatabaseInfoExists() only tests its size.
   */
  private ArrayList                       gDatabaseInfo = new ArrayList();
  
  private DtTechnicalSettings             dtTechnicalSettings = null;
  private int                             numberOfRecords = 0;
  private boolean                         isBuffered = false;
  private int                             genKeyCount = 0;

  private HashMap<String, String>         gDbSpecificParameters = null;
  private HashMap<String, String>         gDbSpecificParametersPk = null;
  
  private static final String RESOURCE_BUNDLE_NAME = "com.sap.dictionary.designtime.messages.messages";
  /**
   * Loaded once with Locale.US when the class initialises; a missing bundle makes class
   * initialisation fail.
   */
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME,Locale.US);
  private static final Location loc = Location.getLocation("com.sap.dictionary.database");
  private static final Category cat = Category.getCategory("/Jddic/Database"); 
  /**
   * Expands the DDIC Design Time export format for the 
   * DB Table corresponding to the component "dtTable" 
   * (including check, for downwards compatibility)
   * 
   * @param dtTable  DDIC-DesignTime Structure
   */  
  public DtDbTableExpanded(DtStructure dtTable){
    super();
    structure = dtTable;
    checker = new DtDbTableChecker(dtTable);
    withCheck = true;
    expand(dtTable, 1, withCheck);
  }

  /**
   * Expands the DDIC Design Time export format for the 
   * DB Table corresponding to the component "dtTable"
   * 
   * @param dtTable  DDIC-DesignTime Structure
   * @param withCheck  indicates an activation with check (downward
   * compatibility)
   */  
  public DtDbTableExpanded(DtStructure dtTable, boolean withCheck){
    super();
    structure = dtTable;
    checker = new DtDbTableChecker(dtTable);
    expand(dtTable, 1, withCheck);
  }

  /**
   * Expands the DDIC Design Time export format for the DB Table corresponding
   * to the component "dtTable". This constructor is used for the expansion of
   * embedded structures.
   *  
   * @param dtTable    DDIC-DesignTime Structure
   * @param position   position of the embedded structure
   * @param withCheck  indicates an activation with check (downward
   * compatibility)
   */  
  protected DtDbTableExpanded(DtStructure dtTable, int position, boolean withCheck){
    super();
    structure = dtTable;
    checker = new DtDbTableChecker(dtTable);
    this.withCheck = withCheck;
    expand(dtTable, position, withCheck);
  }
  
  /**
   * Expands the indexes of the DDIC Design Time export format for the Table
   * corresponding to the Component "dtTable".
   *  
   * @param dtTable  DDIC-DesignTime Structure
   */  
  protected void expandIndexes(DtStructure dtTable){
  
    if (dtTable instanceof DtDbTable){
      DtDbIndex [] dtDbIndexes = ((DtDbTable)dtTable).getDbIndexes();
      // A null index array leaves gIndexes null, so "no indexes given" stays distinct from an
      // empty list. An empty array yields an empty list, for which getIndexesExist() returns
      // false.
      if (dtDbIndexes != null){
        gIndexes = new ArrayList();
        DtIndexExpanded gIndex = null;
        for (int i = 0; i <= dtDbIndexes.length-1; i++){
          gIndex = new DtIndexExpanded(dtDbIndexes[i]);
          gIndexes.add(gIndex);
        }
      }
    }
  }

  /**
   * Expands the primary keys of the DDIC Design Time export format for the 
   * Table corresponding to the component "dtTable".
   *  
   * @param dtTable  DDIC-DesignTime Table Component
   */  
  protected void expandPrimaryKey(DtStructure dtTable){
    
    if (dtTable instanceof DtDbTable){
      DtPrimaryKey dtPrimaryKey = ((DtDbTable)dtTable).getPrimaryKey();
      if (dtPrimaryKey != null){
        gPrimaryKey = new ArrayList();
        DtStructureElement  [] dtKeyElements = dtPrimaryKey.getKeyElements();
        // key elements sorted by their position
        sortedFields = new TreeMap();
        for (int i = 0; i <= dtKeyElements.length-1; i++){
          sortedFields.put(new Integer(dtKeyElements[i].getPosition()),dtKeyElements[i]);
        }

        Iterator fieldsIter = sortedFields.keySet().iterator();
        DtStructureElement keyElement = null;
        DtStructure dtStructure = null; 
        DtDbTableExpanded gStructure = null;
        HashMap appColumns = null;

        for (int i=0; fieldsIter.hasNext();) {   
          keyElement = (DtStructureElement)sortedFields.get(fieldsIter.next());
          if (keyElement instanceof DtField){
            gPrimaryKey.add(i, ((DtField)keyElement).getName());
            i++;
          } // retrieve elements embedded via "include"
          else if (keyElement instanceof DtImportFromOtherStructure) {
            dtStructure = ((DtImportFromOtherStructure)keyElement).getUsedStructure();
            // An include inside the key is expanded without check, and all of its columns become
            // key columns, in the key order of its column map.
            gStructure = new DtDbTableExpanded(dtStructure, false);
            appColumns = gStructure.getColumns();
            Iterator iter = appColumns.keySet().iterator();
            while (iter.hasNext())
              gPrimaryKey.add(i++, ((DtColumnExpanded)appColumns.get(iter.next())).getName());
          }
        }
        // Database-specific key parameters are read only when a primary key exists.
        expandDbSpecificParametersPrimaryKey(dtPrimaryKey);
      }
    }
  }

  /**
   * Expands the technical Settings of the DDIC Design Time export format
   * for the Table corresponding to the component "dtTable".
   *  
   * @param dtTable  DDIC-DesignTime Table Component
   */  
  protected void expandTechnicalSettings(DtStructure dtTable){
  
    if ((dtTable instanceof DtDbTable) &&
        ((DtDbTable)dtTable).hasTechnicalSettings()){
      dtTechnicalSettings = ((DtDbTable)dtTable).getTechnicalSettings();
      // Without technical settings the defaults stay 0, false and 0, and getTechnicalInfoExists()
      // reports false.
      if (dtTechnicalSettings != null){
        numberOfRecords = dtTechnicalSettings.getNumberOfRecords();
        isBuffered = dtTechnicalSettings.getIsBuffered();
        genKeyCount = dtTechnicalSettings.getGenKeyCount();
      }
    }
  }  

  /**
   * Expands the database specific informations of the DDIC Design Time
   *  export format for the Table corresponding to the component "dtTable".
   *  
   * @param dtTable  DDIC-DesignTime Table Component
   */  
  protected void expandDatabaseInfo(DtStructure dtTable){

    if (dtTable instanceof DtDbTable){
      DtNoCreateCondition [] databases = 
        ((DtDbTable)dtTable).getNoCreationOnDatabases();
      DtDatabaseInfoExpanded expDatabaseInfo = null;
      // The array from getNoCreationOnDatabases() is read without a null test, so it must be
      // non-null (possibly empty) for a DtDbTable.
      for (int i = 0; i<databases.length; i++){
        expDatabaseInfo = new DtDatabaseInfoExpanded(
                              databases[i].getName().toString().toUpperCase(Locale.ENGLISH),
                              databases[i].getDeleteIfExisting());
        gDatabaseInfo.add(expDatabaseInfo);
      }
    }
  }

  /**
   * Expands the database specific parameters of the DDIC Design Time
   *  export format for the Table corresponding to the component "dtStructure".
   *  
   * @param dtStructure  DDIC-DesignTime Table Component
   */  
  protected void expandDbSpecificParameters(DtStructure dtStructure){

    DtDbTable table = null;
    String text = null;

    if (dtStructure instanceof DtDbTable){
      table = (DtDbTable)dtStructure;

      Object obj = table.getDb2Property();
      if (obj != null){
        // The map is created only when the first database property is found; with no properties it
        // stays null, which getDbSpecificInfoExists() treats as absent.
        if (gDbSpecificParameters == null){
          gDbSpecificParameters = new HashMap<String, String>();
        }
        text = ((DtDb2TableProperty)obj).getText();
        // Keys are the lower-case database abbreviations. The DB2 text is XML-escaped after its
        // header is removed; the other databases store the text without escaping.
        gDbSpecificParameters.put(DtHelper.getDatabaseAbbr(DatabaseEnum.DB2).toLowerCase(Locale.ENGLISH), 
                                  DtHelper.escapeXML(DtHelper.getXmlWithoutHeader(text)));
      }
      obj = table.getDb4Property();
      if (obj != null){
        if (gDbSpecificParameters == null){
          gDbSpecificParameters = new HashMap<String, String>();
        }
        text = ((DtDb4TableProperty)obj).getText();
        gDbSpecificParameters.put(DtHelper.getDatabaseAbbr(DatabaseEnum.DB4).toLowerCase(Locale.ENGLISH), 
                                  DtHelper.getXmlWithoutHeader(text));
      }
      obj = table.getDb6Property();
      if (obj != null){
        if (gDbSpecificParameters == null){
          gDbSpecificParameters = new HashMap<String, String>();
        }
        text = ((DtDb6TableProperty)obj).getText();
        gDbSpecificParameters.put(DtHelper.getDatabaseAbbr(DatabaseEnum.DB6).toLowerCase(Locale.ENGLISH), 
                                  DtHelper.getXmlWithoutHeader(text));
      }
      obj =  table.getOracleProperty();
      if (obj != null){
        if (gDbSpecificParameters == null){
          gDbSpecificParameters = new HashMap<String, String>();
        }
        text = ((DtOracleTableProperty)obj).getText();
        gDbSpecificParameters.put(DtHelper.getDatabaseAbbr(DatabaseEnum.ORACLE).toLowerCase(Locale.ENGLISH),
                                  DtHelper.getXmlWithoutHeader(text));
      }
      obj =  table.getMssqlProperty();
      if (obj != null){
        if (gDbSpecificParameters == null){
          gDbSpecificParameters = new HashMap<String, String>();
        }
        text = ((DtMssqlTableProperty)obj).getText();
        gDbSpecificParameters.put(DtHelper.getDatabaseAbbr(DatabaseEnum.MSSQL).toLowerCase(Locale.ENGLISH),
                                  DtHelper.getXmlWithoutHeader(text));
      }
      obj = table.getSapDbProperty();
      if (obj != null){
        if (gDbSpecificParameters == null){
          gDbSpecificParameters = new HashMap<String, String>();
        }
        text = ((DtSapDbTableProperty)obj).getText();
        gDbSpecificParameters.put(DtHelper.getDatabaseAbbr(DatabaseEnum.SAPDB).toLowerCase(Locale.ENGLISH),
                                  DtHelper.getXmlWithoutHeader(text));
      }
    }
  }

  /**
   * Expands the database specific parameters of the primary key of the 
   * DDIC Design Time export format for the Table.
   * 
   * @param primaryKey  the primary key of the table
   */  
  protected void expandDbSpecificParametersPrimaryKey(DtPrimaryKey primaryKey){

    String text = null;

    Object obj = primaryKey.getDb2Property();
    if (obj != null){
      // Created only on the first key property found, like the table-level map; it stays null when
      // the key has no database-specific properties.
      if (gDbSpecificParametersPk == null){
        gDbSpecificParametersPk = new HashMap<String, String>();
      }
      text = ((DtDb2KeyProperty)obj).getText();
      gDbSpecificParametersPk.put(DtHelper.getDatabaseAbbr(DatabaseEnum.DB2).toLowerCase(Locale.ENGLISH), 
                                  DtHelper.getXmlWithoutHeader(text));
    }
    obj = primaryKey.getDb4Property();
    if (obj != null){
      if (gDbSpecificParametersPk == null){
        gDbSpecificParametersPk = new HashMap<String, String>();
      }
      text = ((DtDb4KeyProperty)obj).getText();
      gDbSpecificParametersPk.put(DtHelper.getDatabaseAbbr(DatabaseEnum.DB4).toLowerCase(Locale.ENGLISH), 
                                  DtHelper.getXmlWithoutHeader(text));
    }
    obj = primaryKey.getDb6Property();
    if (obj != null){
      if (gDbSpecificParametersPk == null){
        gDbSpecificParametersPk = new HashMap<String, String>();
      }
      text = ((DtDb6KeyProperty)obj).getText();
      gDbSpecificParametersPk.put(DtHelper.getDatabaseAbbr(DatabaseEnum.DB6).toLowerCase(Locale.ENGLISH), 
                                  DtHelper.getXmlWithoutHeader(text));
    }
    obj =  primaryKey.getOracleProperty();
    if (obj != null){
      if (gDbSpecificParametersPk == null){
        gDbSpecificParametersPk = new HashMap<String, String>();
      }
      text = ((DtOracleKeyProperty)obj).getText();
      gDbSpecificParametersPk.put(DtHelper.getDatabaseAbbr(DatabaseEnum.ORACLE).toLowerCase(Locale.ENGLISH),
                                  DtHelper.getXmlWithoutHeader(text));
    }
    obj =  primaryKey.getMssProperty();
    if (obj != null){
      if (gDbSpecificParametersPk == null){
        gDbSpecificParametersPk = new HashMap<String, String>();
      }
      text = ((DtMssKeyProperty)obj).getText();
      gDbSpecificParametersPk.put(DtHelper.getDatabaseAbbr(DatabaseEnum.MSSQL).toLowerCase(Locale.ENGLISH),
                                  DtHelper.getXmlWithoutHeader(text));
    }
    obj =  primaryKey.getSapDbProperty();
    if (obj != null){
      if (gDbSpecificParametersPk == null){
        gDbSpecificParametersPk = new HashMap<String, String>();
      }
      text = ((DtSapDbKeyProperty)obj).getText();
      gDbSpecificParametersPk.put(DtHelper.getDatabaseAbbr(DatabaseEnum.SAPDB).toLowerCase(Locale.ENGLISH),
                                  DtHelper.getXmlWithoutHeader(text));
    }
  }

  /**
   * Expands the Header of the DDIC Design Time export format 
   * for the Table corresponding to the Component "dtTable".
   *  
   * @param dtTable  DDIC-DesignTime Table Component
   */  
  protected void expandTableHeader(DtStructure dtTable){
    // A missing predefined action becomes "", so getPredefinedAction() never returns null.
    if (dtTable instanceof DtDbTable)
      predefinedAction = ((DtDbTable)dtTable).getPredefinedAction();
    if (predefinedAction == null)
      predefinedAction = "";
  }

  /**
   * Expands the DDIC Design Time export format for the 
   * DB Table corresponding to the component "dtTable"
   * 
   * @param dtTable  DDIC-DesignTime Structure
   */  
  protected boolean expand(DtStructure dtTable, int position, 
                           boolean withCheck){

    boolean beforeExpand = true;
    boolean afterExpand = true;
    
    // Name and field existence are checked before anything else is expanded; if either fails,
    // expanded is false and no table parts are built. The header gives the messages the name.
    expandHeader(dtTable);
    if (withCheck){
      boolean nameIsOk = checker.nameIsOk();
      boolean fieldsExist = checker.fieldsExist();
      beforeExpand = nameIsOk && fieldsExist;
      if (!beforeExpand){
        expanded = false;
        return expanded;
      }
    }
    // The structure is expanded without its own check; the structure-level check runs later
    // through isStructureOk() inside isTableOk().
    expanded = super.expand(dtTable, position, false);
    if (!expanded)
      return expanded;

    // The primary key must be expanded before the loop below, which reads gPrimaryKey to mark key
    // columns.
    expandTableHeader(dtTable);
    expandIndexes(dtTable);
    expandPrimaryKey(dtTable);
    expandTechnicalSettings(dtTable);
    expandDatabaseInfo(dtTable);
    expandDbSpecificParameters(dtTable);

    // Every column whose name appears in the primary key is marked NOT NULL, whatever its own
    // definition says. Matching is by exact column name.
    Iterator columnsIter = gColumnsAsList.iterator();
    DtColumnExpanded column = null;
    while (columnsIter.hasNext()){
      column = (DtColumnExpanded)columnsIter.next();
      if ((gPrimaryKey != null)&&
          (gPrimaryKey.contains(column.getName()))){
        column.setIsNotNull(true);
      }
    }

    if (withCheck){
      // beforeExpand is always true here, because a failed pre-check returned earlier; the result
      // therefore follows isTableOk().
      expanded = beforeExpand & isTableOk();
    }

    return expanded; 
  }   
 
  /**
   * @return the Predefinded Action from the DDIC Design Time export format
   */  
  public String getPredefinedAction(){
    return predefinedAction;
  }

  /**
   * @return whether the order of the columns is relevant
   */  
  public boolean getPositionIsRelevant(){
    return positionIsRelevant;
  }

  /**
   * @return the Deployment State from the DDIC Design Time export format
   */  
  public String getDeploymentStatus(){
    return deploymentStatus;
  }

  /**
   * @return the indexes from the DDIC Design Time export format
   */  
  public ArrayList getIndexes(){
    return gIndexes;
  }

  /**
   * @return true as long as indexes exist
   */
  public boolean getIndexesExist(){
    // Absent (null) and empty both count as having no indexes.
    if (gIndexes == null)
      return false;
    else if (gIndexes.size() > 0)
      return true;
    else
      return false;
  }

  /**
   * @return the primary key from the DDIC Design Time export format
   */  
  public ArrayList getPrimaryKey(){
    return gPrimaryKey;
  }

  /**
   * @return true, if a primary key exists
   */  
  public boolean getPrimaryKeyExists(){
    // Absent (null) and empty both count as having no primary key.
    if (gPrimaryKey == null)
      return false;
    else if (gPrimaryKey.size() > 0)
      return true;
    else
      return false;
  }

  /**
   *  The keys are the lower-case abbreviations of the corresponding databases.
   *  The values are the primary key-specific information from the DDIC Design Time
   *  export format.
   *  
   * @return primary key-specific information for the database that are 
   *         specified in the DDIC Design Time export format.
   */
  public HashMap<String, String> getDbSpecificInfoPrimaryKey(){
    return gDbSpecificParametersPk;
  }
  
  /**
   * @return true if not null and a size bigger than zero
   */
  public boolean getDbSpecificInfoPrimaryKeyExists(){
    if ((gDbSpecificParametersPk == null)||
        (gDbSpecificParametersPk.size() <= 0))
      return false;
    else
      return true;
  }

  /**
   * @return the database specific informations from the DDIC Design Time 
   *         export format
   */  
  public ArrayList getDatabaseInfo(){
    return gDatabaseInfo;
  }
 
  /**
   * @return true if database informations exist
   */
  public boolean getDatabaseInfoExists(){
    if (gDatabaseInfo.isEmpty())
      return false;
    else if (gDatabaseInfo.size() > 0)
      return true;
    else
      return false;
  }
  
  /**
   * @return the category for the number of datarecords (to be expected).
   */
  public int getSizeCategory(){
    return numberOfRecords;
  }
  
  /**
   * @return whether this table is buffered
   */
  public boolean getIsBuffered(){
    return isBuffered;
  }
  
  /**
   * @return the generated key count from the technical settings
   */
  public int getGenKeyCount(){
    return genKeyCount;
  }
  /**
   * @return true if a size category is set or the table is buffered
   */
  public boolean getTechnicalInfoExists(){
    // Technical info counts as present only with a positive size category or buffering. For
    // example, 0 records, not buffered and genKeyCount 3 gives false, and no technical-info is
    // written.
    if ((numberOfRecords <= 0) &&
        (isBuffered == false))
      return false;
    else
      return true;
  }

  /**
   *  The keys are the lower-case abbreviations of the corresponding databases.
   *  The values are the database specific informations from the DDIC Design Time
   *  export format.
   *  
   * @return the database informations defined in the DDIC Design Time 
   *         export format.
   */
  public HashMap<String, String> getDbSpecificInfo(){
    return gDbSpecificParameters;
  }
  
  /**
   * @return true if not null and a size bigger than zero
   */
  public boolean getDbSpecificInfoExists(){
    if ((gDbSpecificParameters == null)||
        (gDbSpecificParameters.size() <= 0))
      return false;
    else
      return true;
  }

  /**
   * @return true, if the information of the DDIC Design Time export format 
   * are correct for an activation into the Dictionary (check)
   * 
   */
  public boolean isTableOk(){

    ArrayList dbMessages = new ArrayList();
    final ArrayList dbMess = dbMessages;
    ArrayList mess = new ArrayList();
    MessageFormat format = null;

    boolean structureIsOk = isStructureOk();
    boolean nameIsOk = ((DtDbTableChecker)checker).reservedWordIsUsed();
    // The non-short-circuit & makes both checker methods run even when the first one fails.
    boolean primaryKeyIsOk = ((DtDbTableChecker)checker).primaryKeyIsOk() &
                             ((DtDbTableChecker)checker).indexesAndPrimaryKeyAreDifferent();
    boolean bufferingIsOk = ((DtDbTableChecker)checker).checkBufferSettings();
    boolean indexesAreOk = ((DtDbTableChecker)checker)
                                 .indexesAreOk();
    boolean indexColumnNamesAreOk = ((DtDbTableChecker)checker)
                                      .indexColumnNamesAreOk()&
                                    ((DtDbTableChecker)checker).reservedWordIsUsed();
    boolean indexesAreAllDifferent = ((DtDbTableChecker)checker)
                                      .indexesAreAllDifferent();
    // All flags are combined with & after every check has already run, so each check is evaluated
    // regardless of earlier failures.
    boolean dbIndependentIsOk = structureIsOk &
                           nameIsOk &
                           primaryKeyIsOk &
                           bufferingIsOk &
                           indexesAreOk &
                           indexColumnNamesAreOk &
                           indexesAreAllDifferent;

    // collects message text and arguments pairwise; removed again after the database checks
    StreamLog dbLog = new StreamLog() {
      protected String writeInt(LogRecord log) throws Exception {
        dbMess.add(log.getMsgClear());
        dbMess.add(log.getArgs());
        return super.writeInt(log);
      } 
    };
    loc.addLog(dbLog);

    loc.setEffectiveSeverity(500); 
    cat.setEffectiveSeverity(500); 

    // Messages from table.check() are resolved against the dbs message bundle, looked up through
    // the class loader that loaded DbTable.
    loc.setResourceBundleName("com.sap.dictionary.database.dbs.messages.messages");
    cat.setResourceBundleName("com.sap.dictionary.database.dbs.messages.messages");
    loc.setClassLoader(DbTable.class.getClassLoader());
    cat.setClassLoader(DbTable.class.getClassLoader());

    XmlMap tableMap = getXmlMap();
    ArrayList dbList = DtHelper.getSupportedDatabases();
    Iterator iter = dbList.iterator();
    Iterator it = gDatabaseInfo.iterator();
    ArrayList exclNames = new ArrayList();
    while (it.hasNext())
      exclNames.add(((DtDatabaseInfoExpanded)it.next()).getDatabaseName());
    
    HashMap dbTitles = Database.getVendorTitleForDatabaseName();

    boolean dbDependentIsOk = true;
    boolean dbDependent = false;
    String databaseName = "";
    DbTable table = null;
    for (int i = 0; iter.hasNext();) {
      databaseName = (String)iter.next();
      // Names excluded from creation are stored upper-cased with Locale.ENGLISH, so the
      // supported-database name is upper-cased the same way before the lookup; a database listed
      // there is skipped and neither checked nor reported.
      if (!exclNames.contains(databaseName.toUpperCase(Locale.ENGLISH))){
        try {
          // An exception for one database is caught and ignored; that database adds no messages
          // and leaves dbDependentIsOk unchanged.
          DbFactory factory = new DbFactory(Database.getDatabase(databaseName));
  
          table = factory.makeTable();
          table.setCommonContentViaXml(tableMap);
          dbDependent = table.check();
      
 
          // dbMess holds pairs: message pattern, then its argument list. Each pass reads both
          // entries of a pair, stepping i twice, and prefixes the pattern with the vendor title
          // and ":" so the message names the database it came from.
          for (i = 0; i <= (dbMess.size()-1); i++){
            mess.add(dbTitles.get(databaseName) + ":" + (String)dbMess.get(i));
            i++;
            mess.add(dbMess.get(i));
          }
          // Captured messages are cleared after each database, so the next database's check starts
          // with an empty buffer and its messages are not prefixed with an earlier title.
          dbMess.clear();
          if (dbDependent == false)
            dbDependentIsOk = false;
        }
        catch (Exception ex) {
          dbMess.clear();
        }
      }
    }
    loc.removeLog(dbLog);
    
    // mess alternates a prefixed pattern with its argument list, so entries are consumed two at a
    // time. The argument array has six slots, so a message may carry at most six arguments before
    // indexing past it.
    for (int i = 0; i < mess.size(); i++){
      format = new MessageFormat((String)mess.get(i));
      i++;
      Object [] arguments = new Object[6];
      List list = (List)mess.get(i);
      Iterator listIter = list.iterator();
      for (int j = 0; listIter.hasNext();){
        arguments[j] = listIter.next();
        j++;
      }
      errorMessages.add(format.format(arguments));
    }
    return (dbDependentIsOk && dbIndependentIsOk);
  }
  
  
  /**
   * @param originVersion the table as it currently exists in the dbs
   * @return the messages of all databases on which the change needs a conversion
   */
  public String [] conversionCheck(DtDbTableExpanded originVersion){

    final ArrayList dbMessages = new ArrayList();
    ArrayList mess = new ArrayList();
    MessageFormat format = null;

    // Messages are formatted as they arrive, since here only finished strings are collected.
    StreamLog dbLog = new StreamLog() {
      protected String writeInt(LogRecord log) throws Exception {
        dbMessages.add(MessageFormat.format(log.getMsgClear(),log.getArgs().toArray()));
        return super.writeInt(log);
      } 
    };
    loc.addLog(dbLog);

    loc.setEffectiveSeverity(300); 
    cat.setEffectiveSeverity(300); 

    loc.setResourceBundleName(RESOURCE_BUNDLE_NAME);
    cat.setResourceBundleName(RESOURCE_BUNDLE_NAME);
    loc.setClassLoader(DbTable.class.getClassLoader());
    cat.setClassLoader(DbTable.class.getClassLoader());

    ArrayList dbList = DtHelper.getSupportedDatabases();
    Iterator iter = dbList.iterator();
    Iterator it = gDatabaseInfo.iterator();
    ArrayList exclNames = new ArrayList();
    while (it.hasNext())
      exclNames.add(((DtDatabaseInfoExpanded)it.next()).getDatabaseName());
    
    HashMap dbTitles = Database.getVendorTitleForDatabaseName();
    
    XmlMap targetMap = getXmlMap();
    XmlMap originMap = originVersion.getXmlMap();
    String databaseName = "";
    DbTable origin = null;
    DbTable target = null;
    DbTableDifference diff = null;

    while (iter.hasNext()) {
    
      databaseName = (String)iter.next();
      // Databases listed as excluded from creation are not compared.
      if (!exclNames.contains(databaseName.toUpperCase(Locale.ENGLISH))){
        try {
          dbMessages.clear();
          DbFactory factory = new DbFactory(Database.getDatabase(databaseName));  
          origin = factory.makeTable();
          origin.setCommonContentViaXml(originMap);
          target = factory.makeTable();
          target.setCommonContentViaXml(targetMap);
          
          // Both versions are built for the same database, so the difference reflects that
          // database's rules; a null difference means nothing is reported.
          diff = origin.compareTo(target);
      
          if (diff != null){
            // Buffered messages are attached only to a database whose change requires CONVERT and
            // are cleared then.
            if (diff.getAction() == Action.CONVERT){
              for (int i = 0; i < dbMessages.size(); i++)
                mess.add(dbTitles.get(databaseName) + ":" + (String)dbMessages.get(i));
              dbMessages.clear();
            }
          }
        }
        catch (Exception ex) {}
      }
    }      
    loc.removeLog(dbLog);
    return (String [])mess.toArray(new String[mess.size()]);
  }

  /**
   * Creates the CreateStatements (DDL) for the table and all databases
   * that are supported by DDIC
   * 
   * @param path
   */
  public void getCreateStatements(String path)
  throws Exception {
  
    ArrayList dbList = DtHelper.getSupportedDatabases();
    Iterator iter = dbList.iterator();
    PrintWriter writer = null;
  
    String databaseName = "";
  
    while (iter.hasNext()) {
    
      databaseName = (String)iter.next();
      // One file per supported database, named "<table name>.<database name>", in the folder path.
      // getCreateStatement closes each writer.
      writer = new PrintWriter(new FileWriter(new File(path, name +"." + databaseName)));
      try {
        getCreateStatement(databaseName, writer);
      } finally {
        writer.close();
      }
    }
  }

  /**
   * Creates the CreateStatement (DDL) for the table and the Database
   * <member>databaseName</member>
   * 
   * @param databaseName
   * @param file
   */
  public void getCreateStatement(String databaseName, 
                                 PrintWriter file)
  throws Exception {

    XmlMap tableMap = getXmlMap();

    try {
          
      DbFactory factory = new DbFactory(Database.getDatabase(databaseName));
      DbTable table = factory.makeTable();
      table.setCommonContentViaXml(tableMap);
      // The database-specific content is this database's part of db-specifics, so the DDL includes
      // its parameters.
      setSpecificContent(table, tableMap);
           
      DbObjectSqlStatements s = table.getDdlStatementsForCreate();
      file.println(s.toString().trim());
      // The writer passed in is closed here and cannot be written to afterwards.
      file.close();
    }
    catch (Exception ex) {
      // The trace is printed and the same exception rethrown, so callers still see the failure.
      ex.printStackTrace();
      throw ex;
    }
  }

  /**
   * Creates the CreateStatement (DDL) for the table and the Database
   * <member>databaseName</member>
   * 
   * @param databaseName
   */
  public DbObjectSqlStatements getCreateStatement(String databaseName)
  throws Exception {

    XmlMap tableMap = getXmlMap();
    try {
          
      DbFactory factory = new DbFactory(Database.getDatabase(databaseName));
      DbTable table = factory.makeTable();
      table.setCommonContentViaXml(tableMap);
      setSpecificContent(table, tableMap);

      // Same construction as the file variant, returning the statements instead of printing them.
      return table.getDdlStatementsForCreate();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw ex;
    }
  }
  
  /**
   * Hands the table its database's entry of db-specifics (keyed by the lower-case abbreviation),
   * if the table map has one.
   */
  private static void setSpecificContent(DbTable table, XmlMap tableMap) throws Exception {
    XmlMap specifics = tableMap.getXmlMap("Dbtable").getXmlMap("db-specifics").getXmlMap(
        table.getDbFactory().getDatabase().getAbbreviation().toLowerCase(Locale.ENGLISH));
    if (!specifics.isEmpty())
      table.setSpecificContentViaXml(specifics);
  }

  /**
   * Writes the DDIC Design-Time-Format for this table to the 
   * specified file (more precisely: to the specified printwriter),
   * within the printwriters idented layer.
   * 
   * @param file the file-printwriter to write a DesigeTime-Format- 
   * representation to
   * @param offset0 the twice idented layer to write to
   */
  public void writeToXmlFile(PrintWriter file, String offset0){

    file.println(offset0 + "<?xml version=\"1.0\"?>");
    file.println(offset0 + "<Dbtable name=" + "\"" + name + "\"" + ">");

    String offset1 = offset0 + DtHelper.tabulate();

    file.println(offset0 + "<columns>");
    Iterator iter = gColumns.keySet().iterator();
    while(iter.hasNext())
      ((DtColumnExpanded)gColumns.get
              (iter.next())).writeToXmlFile(file, offset1);
    file.println(offset0 + "</columns>");

    String offset2 = offset1 + DtHelper.tabulate();

    String offset3 = offset1 + DtHelper.tabulate();
    if (gPrimaryKey != null){
      file.println(offset0 + "<primary-key>");
      file.println(offset1 + "<tabname>" + name + "</tabname>");
      
      // Within the primary key, database-specific parameters are written before the key column
      // list.
      if (getDbSpecificInfoPrimaryKeyExists()){
        file.println(offset0 + "<db-specifics>");
        Iterator<String> iter1 = gDbSpecificParametersPk.keySet().iterator();
        String key = null;
        while (iter1.hasNext()){
          key = iter1.next();
          file.println(offset1 + "<" + key + ">");
          file.println(offset2 + gDbSpecificParametersPk.get(key));
          file.println(offset1 + "</" + key + ">");
        }
        file.println(offset0 + "</db-specifics>");
      }
      
      file.println(offset1 + "<columns>");
      String column = null;
      for (int i = 0; i<gPrimaryKey.size(); i++){
        column = (String)gPrimaryKey.get(i);
        file.println(offset2 + "<column>" + column +"</column>");
      }
      file.println(offset1 + "</columns>");
      file.println(offset0 + "</primary-key>");
    }

    if (gIndexes != null){
      file.println(offset0 + "<indexes>");

      for (int i = 0; i<gIndexes.size(); i++)
        ((DtIndexExpanded)gIndexes.get(i)).writeToXmlFile(file, offset1);
    
      file.println(offset1 + "</indexes>");
    }
    
    if (getTechnicalInfoExists()){
      file.println(offset0 + "<technical-info>");
      file.println(offset1 + "<size-category>" + numberOfRecords + "</size-category>");
      file.println(offset1 + "<is-buffered>" + isBuffered + "</is-buffered>");
      file.println(offset1 + "<gen-key-count>" + genKeyCount + "</gen-key-count>");
      file.println(offset0 + "</technical-info>");
    }

    if (getDatabaseInfoExists()){
      file.println(offset0 + "<database-exclusive-info>");
      for (int i = 0; i<gDatabaseInfo.size();i++){
        file.println(offset1 + "<database-exclusive>");
        ((DtDatabaseInfoExpanded)gDatabaseInfo.get(i)).writeToXmlFile(file, offset2);
        file.println(offset1 + "</database-exclusive>");
      }
      file.println(offset0 + "</database-exclusive-info>");
    }

    if (getDbSpecificInfoExists()){
      file.println(offset0 + "<db-specifics>");
      Iterator<String> iter1 = gDbSpecificParameters.keySet().iterator();
      String key = null;
      while (iter1.hasNext()){
        key = iter1.next();
        file.println(offset1 + "<" + key + ">");
        file.println(offset2 + gDbSpecificParameters.get(key));
        file.println(offset1 + "</" + key + ">");
      }
      file.println(offset0 + "</db-specifics>");
    }

    file.println(offset0 + "</Dbtable>");

    // The writer is closed after the closing tag, so nothing more can be appended to this file.
    file.close();
  }

  /**
   * Gets an XML-Map for this table
   * 
   * @return an XML-Map for this DbTable
   */  
  public XmlMap getXmlMap()
  {
    XmlMap tableMap = new XmlMap(); 
    XmlMap body = new XmlMap();
    XmlMap columns = new XmlMap();
    XmlMap primaryKey = new XmlMap();
    XmlMap primaryKeyColumns = new XmlMap();
    XmlMap indexes = new XmlMap();
    XmlMap technicalInfo = new XmlMap();
    XmlMap databaseInfo = new XmlMap();
    XmlMap dbSpecificInfo = new XmlMap();
    XmlMap dbSpecificInfoPrimaryKey = new XmlMap();
    
    body.put("name", name);
    Iterator iter = gColumns.keySet().iterator();
    int i = 0;
    for (; iter.hasNext();){
      // Keys get an index suffix from the second entry on: three columns give "column", "column1",
      // "column2". The same scheme names the key columns, indexes and database infos below.
      columns.put("column" + (i==0?"":""+i), ((DtColumnExpanded)gColumns.get(iter.next())).getXmlMap());
      i++;
    }
    body.put("columns", columns);

    if (gPrimaryKey != null){
      primaryKey.put("tabname",name);

      for (i = 0; i<gPrimaryKey.size(); i++)
        primaryKeyColumns.put("column" + (i==0?"":""+i), (String)gPrimaryKey.get(i));
      primaryKey.put("columns", primaryKeyColumns);
      
      if (getDbSpecificInfoPrimaryKeyExists()){
        DtHelper.putDbSpecifics(dbSpecificInfoPrimaryKey, gDbSpecificParametersPk);
        primaryKey.put("db-specifics", dbSpecificInfoPrimaryKey);
      }

      body.put("primary-key", primaryKey);
    }

    if (gIndexes != null){
      for (i = 0; i<gIndexes.size(); i++)
        indexes.put("index" + (i==0?"":""+i), ((DtIndexExpanded)gIndexes.get(i)).getXmlMap());

      body.put("indexes", indexes);
    }

    if (getTechnicalInfoExists()){
      technicalInfo.put("size-category", Integer.toString(numberOfRecords));
      // Stored as the string "true" or "false", like the other technical values stored as decimal
      // strings.
      technicalInfo.put("is-buffered", new Boolean(isBuffered).toString());
      technicalInfo.put("gen-key-count", Integer.toString(genKeyCount));
      body.put("technical-info", technicalInfo);
    }

    if (getDatabaseInfoExists()){
      for (i = 0; i<gDatabaseInfo.size();i++){
        databaseInfo.put("database-exclusive" + (i==0?"":""+i), ((DtDatabaseInfoExpanded)gDatabaseInfo.get(i)).getXmlMap());
      }
      body.put("database-exclusive-info", databaseInfo);
    }

    if (getDbSpecificInfoExists()){
      DtHelper.putDbSpecifics(dbSpecificInfo, gDbSpecificParameters);
      body.put("db-specifics", dbSpecificInfo);
    }

    // The whole body sits under the single root key "Dbtable", which the DbTable setters read.
    tableMap.put("Dbtable", body);
    return tableMap;
  }
  /**
   * @return the string representation of this table
   */
  public String toString() {

    Iterator iter = null;
    String s = null;
      
    s = "Table: " + name + "\n";
    s = s + "\n";

    iter = gColumns.keySet().iterator();
    while(iter.hasNext())
      s = s + gColumns.get(iter.next());

    if (gPrimaryKey != null){
      Iterator pkIter = gPrimaryKey.iterator();
      s = s + "  Primary Key: " + "\n";
      s = s + "  Tablename    " +  name + "\n";
      s = s + "  Keyfields:   " + "\n";
    
      while(pkIter.hasNext()) 
        s = s + "   " + (String)pkIter.next() + "\n";
    }
    
    if (gIndexes != null){
      s = s + "  Indexes" + "\n"; 
      iter = gIndexes.listIterator();
      while(iter.hasNext())
        s = s + (DtIndexExpanded)iter.next();
    }

    s = s + "  Technical Settings:" + "\n";
    s = s + "  NumberOfRecords  " + numberOfRecords + "\n";
    s = s + "  isBuffered        " + isBuffered + "\n";
    s = s + "  genKeyCount      " + genKeyCount + "\n";
    // The null test guards the output only; the field itself is created at construction.
    if ((gDatabaseInfo != null) && (!gDatabaseInfo.isEmpty())){    
      iter = gDatabaseInfo.listIterator();
      s = s + "  Additional Database Info:" + "\n";
      while(iter.hasNext())
        s = s + (DtDatabaseInfoExpanded)iter.next();
    }
    if ((gDbSpecificParameters != null) && (!gDbSpecificParameters.isEmpty())){
      iter = gDbSpecificParameters.keySet().iterator();
      String key = null;
      s = s + "  Database Specific Parameters:" + "\n";
      while (iter.hasNext()){
        key = (String)iter.next();
        s = s + key + gDbSpecificParameters.get(key) + "\n";
      }
    }
    if ((gDbSpecificParametersPk != null) && (!gDbSpecificParametersPk.isEmpty())){
      iter = gDbSpecificParametersPk.keySet().iterator();
      String key = null;
      s = s + "  Database Specific Parameters for Primary Key:" + "\n";
      while (iter.hasNext()){
        key = (String)iter.next();
        s = s + key + gDbSpecificParametersPk.get(key) + "\n";
      }
    }
    return s;
  }
}
