/*
 * Represents a library member of type DATA, passing its dates, size, observation and variable
 * counts and label to TableImpl.
 */
package com.ralnoro.analytics.eminer.metalib;

import java.util.Date;

/**
 * A data set of a library.
 */
public class DataSetImpl extends TableImpl implements DataSet {

  public DataSetImpl(String name, MetaLibrary metalib, Library library, Date created, Date modified,
      long size, int nobs, int nvar, String label) {
    super(name, metalib, library, "DATA", created, modified, size, nobs, nvar, label);
  }
}
