package com.ralnoro.analytics.crm.security.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local Home interface for Bean: SecurityManager
 */
public interface SecurityManagerLocalHome extends EJBLocalHome {
    /**
     * COMP_NAME is looked up in the bean's own java:comp/env namespace, while JNDI_NAME is the
     * global binding.
     */
    public static final String COMP_NAME="java:comp/env/ejb/SecurityManagerBeanLocal";
    public static final String JNDI_NAME="ejb/ma/local/SecurityManager";

    /**
     * Create method for EJB SecurityManager
     */
    public SecurityManagerLocal create() throws javax.ejb.CreateException;

}
