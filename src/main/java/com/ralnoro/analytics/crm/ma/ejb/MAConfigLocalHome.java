/*
 * Local EJB home that creates MAConfigLocal beans; its constants give the component-environment
 * and JNDI lookup names.
 */
package com.ralnoro.analytics.crm.ma.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface MAConfigLocalHome extends EJBLocalHome {

  public static final String COMP_NAME = "java:comp/env/ejb/MAConfigBeanLocal";
  public static final String JNDI_NAME = "ejb/ma/local/MAConfig";
  
  public MAConfigLocal create() throws CreateException;
}
