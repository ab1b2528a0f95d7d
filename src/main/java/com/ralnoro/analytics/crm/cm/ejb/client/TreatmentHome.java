package com.ralnoro.analytics.crm.cm.ejb.client;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for Treatment
 *
 */
public interface TreatmentHome extends EJBHome {
   /**
    * COMP_NAME is resolved in the calling component's own java:comp/env namespace. It must match
    * that component's EJB reference. JNDI_NAME is the global binding of the home.
    */
   final static String COMP_NAME = "java:comp/env/ejb/TreatmentBean";
   final static String JNDI_NAME = "ejb/ma/Treatment";

   /**
    * Creates a default instance of the Treatment session bean.
    *
    * @return the created bean
    */
   Treatment create()
         throws CreateException, RemoteException;
}
