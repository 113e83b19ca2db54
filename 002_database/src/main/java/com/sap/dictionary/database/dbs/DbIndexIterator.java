/*
 * Wraps an iterator over DbIndex objects and offers only hasNext and next; only package code can
 * create one.
 */
package com.sap.dictionary.database.dbs;

import java.util.Iterator;

/**
 * Iterates the indexes of a table.
 */
public class DbIndexIterator {

  private final Iterator<DbIndex> iterator;

  DbIndexIterator(Iterator<DbIndex> iterator) {
    this.iterator = iterator;
  }

  public boolean hasNext() {
    return iterator.hasNext();
  }

  public DbIndex next() {
    return iterator.next();
  }
}
