package com.ralnoro.analytics.crm.prefs.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Home interface for Enterprise Bean: UserPreferencesBean
 */

public interface UserPreferencesLocalHome extends EJBLocalHome {
	/**
	 * The mangled compname
	 */
	public static final String COMP_NAME = "java:comp/env/ejb/" + "UserPreferencesBeanLocal";
	/**
	 * The JNDI name
	 */
	public static final String JNDI_NAME = "ejb/ma/local/UserPreferencesBean";
	/**
	 * Creates a default instance of Session Bean: UserPreferencesBean
	 */
	public com.ralnoro.analytics.crm.prefs.ejb.UserPreferencesLocal create() throws CreateException;

}
