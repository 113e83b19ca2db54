package com.sap.dictionary.database.dbs;

import java.util.Iterator;

/**
 * Iterates the columns of a table in their order.
 */
public class DbColumnIterator {

  private final Iterator<DbColumn> iterator;

  DbColumnIterator(Iterator<DbColumn> iterator) {
    this.iterator = iterator;
  }

  public boolean hasNext() {
    return iterator.hasNext();
  }

  public DbColumn next() {
    return iterator.next();
  }
}
