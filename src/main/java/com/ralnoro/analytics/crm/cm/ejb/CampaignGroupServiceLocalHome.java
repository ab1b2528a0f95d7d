/*
 * Declares the local home whose create() yields a CampaignGroupServiceLocal, and holds the
 * component-environment name and JNDI name under which that home can be looked up.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * The home interface for the campaign group service.
 *
 */
public interface CampaignGroupServiceLocalHome extends EJBLocalHome
{
    public static final String COMP_NAME = "java:comp/env/ejb/CampaignGroupServiceBeanLocal";
    public static final String JNDI_NAME = "ejb/ma/local/CampaignGroupService";
    
    public CampaignGroupServiceLocal create() throws CreateException;
}
