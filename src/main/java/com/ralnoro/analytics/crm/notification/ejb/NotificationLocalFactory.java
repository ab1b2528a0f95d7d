package com.ralnoro.analytics.crm.notification.ejb;

import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;

import javax.ejb.CreateException;

/**
 * NotificationLocalFactory
 * 
 * This is the EJB look up factory for the Notification EJB. Client classes
 * use this factory object to get references to the NotificationBean local
 * object.
 * 
 */
public class NotificationLocalFactory {

	/**
	 * Look up the local version of the
	 * <code>NotificationEJB</code> object
	 * @return the Notification EJB Local Object
	 */
	public static NotificationLocal getLocalNotification()
			throws InfrastructureException {
		// If the system property NotificationFactory equals "test" in any case, a
		// NotificationLocalTest is returned and no container lookup is made.
		NotificationLocal tmFacade = null;
		String property = System.getProperty("NotificationFactory");
		if (property != null && property.equalsIgnoreCase("test"))
		    tmFacade = new NotificationLocalTest();
		else {
		    // Lookup and creation failures are both rethrown as InfrastructureException with the
		    // same message, keeping the original cause.
		    try {

				// look up the home interface
				NotificationLocalHome tmlh = (NotificationLocalHome)
			        EJBUtil.getEJB(NotificationLocalHome.class);
				
				// create the EJBObject
				tmFacade = tmlh.create();
		    
		    } catch (CreateException e) {
			throw new InfrastructureException("problem acquiring local notification" ,e);
		    } catch (CodingException e) {
			throw new InfrastructureException("problem acquiring local notification" ,e);
		    }
		}
	
		// return a reference to the local Notification object
		return tmFacade;
	}
}
