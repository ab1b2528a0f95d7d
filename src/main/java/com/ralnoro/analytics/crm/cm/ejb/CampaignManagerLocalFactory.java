/*
 * Picks the CampaignManagerLocal implementation at call time: a new in-process test object when
 * the CampaignManagerFactory system property says so, otherwise a fresh session bean created
 * through the local home.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;

import javax.ejb.CreateException;

public class CampaignManagerLocalFactory {

	/**
	 * Get a CampaignManager, or a test implementation when the
	 * CampaignManagerFactory system property is "test"
	 * 
	 * @return
	 */
	public static CampaignManagerLocal getCampaignManager()
	throws InfrastructureException
	{
		CampaignManagerLocal cm=null;
		
		String prop = System.getProperty("CampaignManagerFactory");
		// The null check comes first because getProperty returns null when the property is unset;
		// equalsIgnoreCase means "test", "Test" or "TEST" all select the test object.
		if (prop != null && prop.equalsIgnoreCase("test")) {
			cm = new CampaignManagerLocalTest();
		} else {
			try
			{
				CampaignManagerLocalHome dpmlh =
					(CampaignManagerLocalHome) EJBUtil.getEJB(CampaignManagerLocalHome.class);
				cm = dpmlh.create();
			}
			catch (CreateException cex)
		    {
			    throw new InfrastructureException("problem acquiring task manager", cex);
			}
			catch (CodingException e)
			{
				throw new InfrastructureException("problem acquiring task manager", e);
			}
		}
		return cm;
	}
}
