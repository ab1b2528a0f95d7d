/*
 * Hands out a FlowManagerLocal. When the system property FlowManagerFactory equals "test",
 * ignoring case, it builds an in-process FlowManagerLocalTest; otherwise it looks up the local
 * home through EJBUtil and creates a bean from it.
 */
package com.ralnoro.analytics.crm.flow.ejb;

import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;

import javax.ejb.CreateException;

public class FlowManagerLocalFactory {

	/** Get an instance of a FlowManager from home and create an instance
	* @return FlowManagerLocal
	* @throws InfrastructureException 
	*/
	public static FlowManagerLocal getFlowManager()
		throws InfrastructureException {
		FlowManagerLocal fm;
		String prop = System.getProperty("FlowManagerFactory");
		
		// A missing property falls through to the container lookup, and both create and lookup
		// failures are rethrown as InfrastructureException.
		if (prop != null && prop.equalsIgnoreCase("test")){
			fm = new FlowManagerLocalTest();
		} else {	
			try {
				FlowManagerLocalHome home =
					(FlowManagerLocalHome) EJBUtil.getEJB(FlowManagerLocalHome.class);
				fm = home.create();
			} catch (CreateException e) {
				throw new InfrastructureException("problem acquiring task manager", e);
			} catch (CodingException e) {
				throw new InfrastructureException("problem acquiring task manager", e);
			}
		}	
		
		return fm;
	}

}
