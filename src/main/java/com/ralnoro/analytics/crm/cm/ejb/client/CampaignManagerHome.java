package com.ralnoro.analytics.crm.cm.ejb.client;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for CampaignManager
 */
public interface CampaignManagerHome extends EJBHome {
   /**
    * COMP_NAME is resolved in the calling component's own java:comp/env namespace. It must match
    * that component's EJB reference. JNDI_NAME is the global binding of the home.
    */
   final static String COMP_NAME = "java:comp/env/ejb/CampaignManagerBean";
   final static String JNDI_NAME = "ejb/ma/CampaignManager";

   /**
    * Creates a default instance of the CampaignManager session bean.
    */
   CampaignManager create()
         throws CreateException, RemoteException;
}
