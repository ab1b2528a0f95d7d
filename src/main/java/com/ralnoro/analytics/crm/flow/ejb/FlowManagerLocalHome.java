package com.ralnoro.analytics.crm.flow.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/** Define a local home for the FlowManagerLocal bean. 
*/
public interface FlowManagerLocalHome extends EJBLocalHome {

	/**
	 * COMP_NAME lies under java:comp/env, the component's own naming environment; JNDI_NAME is the
	 * global name.
	 */
	public static final String COMP_NAME = "java:comp/env/ejb/FlowManagerBeanLocal";
	public static final String JNDI_NAME = "ejb/ma/local/FlowManager";

	/** Standard EJB create method. 
	* @return FlowManagerLocal
	**/
	public FlowManagerLocal create() throws CreateException;
}
