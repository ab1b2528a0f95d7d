package com.ralnoro.analytics.crm.schedule.ejb;

import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;

import javax.ejb.CreateException;

/**
 * SchedulerLocalFactory - Factory class to return the local client instance of
 * the SchedulerLocal interface.
 * 
 */
public class SchedulerLocalFactory {

	public static SchedulerLocal getScheduler() throws InfrastructureException {
		SchedulerLocal scheduler;
		// special case for unit tests
		String prop = System.getProperty("SchedulerFactory");
		// Setting the system property SchedulerFactory to "test", in any letter case, returns
		// SchedulerLocalTest instead of the EJB. Any other value, or no value, does the lookup.
		if (prop != null && prop.equalsIgnoreCase("test")) {
			// prop exists and is test, return a SchedulerLocalTest
			scheduler = new SchedulerLocalTest();
		} else {
			// otherwise look up the scheduler EJB
			try {
				SchedulerLocalHome tmlh = (SchedulerLocalHome) EJBUtil.getEJB(SchedulerLocalHome.class);
				scheduler = tmlh.create();
			} catch (CreateException e) {
				throw new InfrastructureException("problem acquiring local scheduler", e);
			}catch (CodingException e) {
				throw new InfrastructureException("problem acquiring local scheduler", e);
			}
		}
		return scheduler;
	}
}
