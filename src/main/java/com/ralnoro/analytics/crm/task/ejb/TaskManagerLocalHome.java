package com.ralnoro.analytics.crm.task.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * COMP_NAME is the name used from web components and JNDI_NAME the one used by EJB clients. Each
 * create() call returns a local task manager.
 */
public interface TaskManagerLocalHome extends EJBLocalHome {
  /**
   * web client component name for linking to EJB
   */
  public static final String COMP_NAME = "java:comp/env/ejb/TaskManagerBeanLocal";

  /**
   * EJB client JNDI name for linking to EJB.
   */
  public static final String JNDI_NAME = "ejb/ma/local/TaskManager";

  /**
   * Create a local task manager. 
   */
  public TaskManagerLocal create() throws CreateException;
}
