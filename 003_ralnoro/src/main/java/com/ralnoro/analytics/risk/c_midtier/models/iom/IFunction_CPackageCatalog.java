/*
 * Adds no behaviour; the library builds it for entries typed CATALOG.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

public class IFunction_CPackageCatalog extends IFunction_CPackage {

  protected IFunction_CPackageCatalog(ISession session, String fullname) {
    super(session, fullname);
  }

}
