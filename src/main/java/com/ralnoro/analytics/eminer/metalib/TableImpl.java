package com.ralnoro.analytics.eminer.metalib;

import java.util.Date;

/**
 * A data set or view of a library, with the counts and the label that the member query reads.
 */
abstract class TableImpl extends MemberImpl implements Table {

  private final long _size;

  private final int _nobs;

  private final int _nvar;

  private final String _label;

  TableImpl(String name, MetaLibrary metalib, Library library, String type, Date created, Date modified,
      long size, int nobs, int nvar, String label) {
    super(name, metalib, library, type, created, modified);
    _size = size;
    _nobs = nobs;
    _nvar = nvar;
    _label = label == null ? "" : label.trim();
  }

  public int getNumObs() {
    return _nobs;
  }

  public int getNumVars() {
    return _nvar;
  }

  public long getSize() {
    return _size;
  }

  /**
   * The member query reads no index information, so a table is shown without one.
   */
  public boolean hasIndex() {
    return false;
  }

  public String getDescription() {
    return _label;
  }
}
