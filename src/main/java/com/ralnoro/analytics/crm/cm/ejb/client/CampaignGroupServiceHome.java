package com.ralnoro.analytics.crm.cm.ejb.client;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for CampaignGroupService
 *
 */
public interface CampaignGroupServiceHome extends EJBHome {
   /**
    * COMP_NAME is resolved in the calling component's own java:comp/env namespace. It must match
    * the EJB reference declared for that component. JNDI_NAME is the global binding of the home.
    */
   final static String COMP_NAME = "java:comp/env/ejb/CampaignGroupServiceBean";
   final static String JNDI_NAME = "ejb/ma/CampaignGroupService";

   /**
    * Creates a default instance of the CampaignGroupService session bean.
    *
    * @return the created bean
    */
   CampaignGroupService create()
         throws CreateException, RemoteException;
}
