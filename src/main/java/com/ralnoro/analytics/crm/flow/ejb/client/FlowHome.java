package com.ralnoro.analytics.crm.flow.ejb.client;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for Enterprise Bean: Flow
 */
public interface FlowHome extends EJBHome {

   /**
    * The JNDI name to look up this bean. Also, the ejb-link that is used from
    * other ejb deployment descriptors
    */
   public static final String JNDI_NAME = "ejb/ma/Flow";

   /**
    * The reference name to look up this bean. Is used from other bean descriptors.
    */
   public static final String COMP_NAME = "java:comp/env/ejb/FlowBean";

   /**
    * Creates an instance for Enterprise Bean: Flow
    */
   public Flow create() throws CreateException, RemoteException;
}
