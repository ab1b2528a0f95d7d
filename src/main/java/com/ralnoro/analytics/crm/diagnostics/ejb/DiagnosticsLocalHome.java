/*
 * Local home interface whose create method returns a DiagnosticsLocal. Its constants hold the
 * bean's environment reference and JNDI names.
 */
package com.ralnoro.analytics.crm.diagnostics.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface DiagnosticsLocalHome extends EJBLocalHome
{
  static final String COMP_NAME = "java:comp/env/ejb/DiagnosticsBeanLocal";

  static final String JNDI_NAME = "ejb/ma/local/Diagnostics";

  public DiagnosticsLocal create() throws CreateException;

}
