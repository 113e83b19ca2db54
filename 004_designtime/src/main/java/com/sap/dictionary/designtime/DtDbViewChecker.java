package com.sap.dictionary.designtime;

import com.sap.ide.metamodel.dictionary.datatype.DtDbView;
import com.sap.ide.metamodel.dictionary.datatype.DtStructureElement;
import com.sap.sql.catalog.CatalogReader;
import com.sap.sql.jdbc.common.CreateViewStatementAnalyzer;
import com.sap.sql.services.OpenSQLServices;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Class to check a database view and a set of dictionary objects derived from a database view.<br>
 * If {@link DtChecker#setExpandedStructure(DtStructureExpanded)} is used prior
 * to a consistency check, the check will be performed on the expanded dictionary
 * object, otherwise on the static representation.
 */
public class DtDbViewChecker extends DtStructureChecker
{
  DtDbView dbView = null;
  private CatalogReader catalogReader = null;

  /**
   * Constructor of this class
   */
  public DtDbViewChecker()
  {
    super();
  }

  /**
   * Make the view checker and set attribute.
   * @param dbView view object
   */
  public DtDbViewChecker(DtDbView dbView)
  {
    super(dbView);
    this.dbView = dbView;
    // The reader is built from the view's dictionary so the statement analyzer can resolve the
    // names the statement refers to.
    this.catalogReader = new MetamodelCatalogReader(dbView.getDictionary());
  }

  /**
   * Check the design time metamodel representation for correctness of the create statement.
   * @return boolean: true - ok, false - not ok
   */
  public boolean createStatementIsOk()
  {
    HashMap messages = new HashMap();

    String stmt = this.dbView.getCreateStatement();
    if (stmt != null)
    {
      try
      {
        CreateViewStatementAnalyzer analyzer = OpenSQLServices.getCreateViewStatementAnalyzer(catalogReader);
        // Only whether parsing succeeds matters; the normalized result is not kept.
        analyzer.checkAndNormalize(stmt);
      }
      catch (SQLException e)
      {
        // Any SQLException from the analyzer is reported as one error that quotes the whole
        // statement.
        messages.put(MsgHandler.get(VIEW_STATEMENT_NOT_CORRECT, new Object[]{stmt}, LOCALE), "Error");
      }
    }
    else
    {
      // A view with no create statement passes this check.
      return true;
    }

    if (messages.isEmpty())
    {
      return true;
    }
    else
    {
      // store view specific messages in global message list
      this.mess.putAll(messages);
      return false;
    }
  }

  // ========================================================================
  // Overwritten methods
  // ========================================================================

  /**
   * Check the metamodel representation, if at least one field exists
   * @return boolean: true - ok, false - not ok
   */
  @Override
  public boolean fieldsExist()
  {
    String predefinedAction = this.dbView.getPredefinedAction();
    // A view marked for DROP passes without its fields being checked.
    if (predefinedAction != null && this.dbView.getPredefinedAction().equalsIgnoreCase("DROP"))
    {
      // Do not check internally branched dictionary objects, that are predefined for deletion!
      return true;
    }
    else
    {
      DtStructureElement[] fields = this.dbView.getStructureElements();
      if (fields.length <= 0)
      {
        mess.put(MsgHandler.get(FIELDS_ARE_MISSING, LOCALE), "Error");
        return false;
      }
      else
      {
        for (int i = 0; i < fields.length; i++)
        {
          // Stops at the first empty name. A null name is not flagged, because "".equals(null) is
          // false.
          if ("".equals(fields[i].getName()))
          {
            mess.put(MsgHandler.get(FIELDNAME_MISSING, LOCALE), "Error");
            return false;
          }
        }
        return true;
      }

    }
  }

  /**
   * Add a message to the structure.
   * @param message the text of the message
   * @param severity the level of the message
   */
  void putMessage(String message, String severity)
  {
    mess.put(message, severity);
  }
}
