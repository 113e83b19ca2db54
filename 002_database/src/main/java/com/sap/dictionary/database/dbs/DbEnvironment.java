package com.sap.dictionary.database.dbs;

import java.sql.Connection;

/**
 * The environment of a database connection; vendor subclasses load the database parameters.
 */
public class DbEnvironment {

  private Connection connection = null;

  public DbEnvironment() {
  }

  public DbEnvironment(Connection connection) {
    this.connection = connection;
  }

  public Connection getConnection() {
    return connection;
  }
}
