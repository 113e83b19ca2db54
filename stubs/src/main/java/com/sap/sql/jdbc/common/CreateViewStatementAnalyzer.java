/*
 * Stand-in for the Open SQL statement analyzer: checks a CREATE VIEW statement against a catalog,
 * that it is a view on a plain select whose tables exist in the catalog and whose selected columns
 * exist in those tables. The statement is parsed by JSqlParser.
 */
package com.sap.sql.jdbc.common;

import com.sap.sql.catalog.CatalogReader;
import com.sap.sql.catalog.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.create.view.CreateView;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.SelectItem;

public class CreateViewStatementAnalyzer {

  private final CatalogReader mCatalogReader;

  public CreateViewStatementAnalyzer(CatalogReader catalogReader) {
    mCatalogReader = catalogReader;
  }

  /** The statement in normal form; an SQLException tells what is wrong with it. */
  public String checkAndNormalize(String createViewStatement) throws SQLException {
    Statement statement;
    try {
      statement = CCJSqlParserUtil.parse(createViewStatement);
    } catch (JSQLParserException e) {
      throw new SQLException("Syntax error in " + createViewStatement, e);
    }
    if (!(statement instanceof CreateView) || !(((CreateView) statement).getSelect() instanceof PlainSelect)) {
      throw new SQLException("Not a CREATE VIEW on a plain SELECT: " + createViewStatement);
    }
    PlainSelect select = (PlainSelect) ((CreateView) statement).getSelect();
    Map<String, Table> tables = new HashMap<String, Table>();
    List<FromItem> from = new ArrayList<FromItem>();
    from.add(select.getFromItem());
    for (Join join : select.getJoins() == null ? new ArrayList<Join>() : select.getJoins()) {
      from.add(join.getFromItem());
    }
    for (FromItem item : from) {
      if (!(item instanceof net.sf.jsqlparser.schema.Table)) {
        throw new SQLException("Only tables can be selected from: " + item);
      }
      String name = ((net.sf.jsqlparser.schema.Table) item).getName();
      Table table = mCatalogReader.getTable(name.toUpperCase(Locale.ENGLISH));
      if (table == null) {
        throw new SQLException("Table " + name + " does not exist");
      }
      tables.put(name.toUpperCase(Locale.ENGLISH), table);
      if (item.getAlias() != null) {
        tables.put(item.getAlias().getName().toUpperCase(Locale.ENGLISH), table);
      }
    }
    for (SelectItem<?> item : select.getSelectItems()) {
      if (item.getExpression() instanceof Column) {
        checkColumn((Column) item.getExpression(), tables);
      }
    }
    return statement.toString();
  }

  private static void checkColumn(Column column, Map<String, Table> tables) throws SQLException {
    String name = column.getColumnName().toUpperCase(Locale.ENGLISH);
    if (column.getTable() != null && column.getTable().getName() != null) {
      Table table = tables.get(column.getTable().getName().toUpperCase(Locale.ENGLISH));
      if (table == null || table.getColumn(name) == null) {
        throw new SQLException("Column " + column + " does not exist");
      }
      return;
    }
    for (Table table : tables.values()) {
      if (table.getColumn(name) != null) {
        return;
      }
    }
    throw new SQLException("Column " + column + " does not exist");
  }
}
