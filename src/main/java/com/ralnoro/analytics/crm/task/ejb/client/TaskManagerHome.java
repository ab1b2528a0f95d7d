/*
 * EJB home for TaskManager; create() returns the remote reference.
 */
package com.ralnoro.analytics.crm.task.ejb.client;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface TaskManagerHome extends EJBHome
{
   /**
    * COMP_NAME resolves under the component's java:comp/env context; JNDI_NAME is a plain JNDI
    * name.
    */
   public static final String COMP_NAME = "java:comp/env/ejb/TaskManagerBean";
   public static final String JNDI_NAME = "ejb/ma/TaskManager";
   public TaskManager create() throws CreateException, RemoteException;
}
