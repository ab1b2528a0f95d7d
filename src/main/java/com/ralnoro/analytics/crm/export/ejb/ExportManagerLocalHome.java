/*
 * Local home whose create() yields an ExportManagerLocal; the constants hold the
 * component-environment and global JNDI names for it.
 */
package com.ralnoro.analytics.crm.export.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home interface for the Export Manager.
 */
public interface ExportManagerLocalHome extends EJBLocalHome {
    static final String COMP_NAME = "java:comp/env/ejb/ExportManagerBeanLocal";
    static final String JNDI_NAME = "ejb/ma/local/ExportManager";

    public ExportManagerLocal create() throws CreateException;
}
