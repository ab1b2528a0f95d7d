/*
 * Local home that creates CampaignManagerLocal session beans; COMP_NAME and JNDI_NAME give its two
 * lookup names.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface CampaignManagerLocalHome extends EJBLocalHome {
	
	public static final String COMP_NAME = "java:comp/env/ejb/CampaignManagerBeanLocal"; 
	public static final String JNDI_NAME = "ejb/ma/local/CampaignManager";

	/**
	* create method for a session bean.
	*/
	public CampaignManagerLocal create() throws CreateException;
}
