/*
 * Adds no behaviour; the library builds it for non-CATALOG entries.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

public class IFunction_CPackageXML extends IFunction_CPackage {

  protected IFunction_CPackageXML(ISession session, String fullname) {
    super(session, fullname);
  }

}
