package com.ralnoro.analytics.eminer.metalib;

import java.util.Date;

/**
 * A view of a library; read like a data set.
 */
public class ViewImpl extends TableImpl {

  public ViewImpl(String name, MetaLibrary metalib, Library library, Date created, Date modified,
      long size, int nobs, int nvar, String label) {
    super(name, metalib, library, "VIEW", created, modified, size, nobs, nvar, label);
  }
}
