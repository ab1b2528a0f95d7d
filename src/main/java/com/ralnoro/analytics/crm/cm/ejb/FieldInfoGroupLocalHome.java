/*
 * Local home for the field info group session bean, giving its component and JNDI lookup names and
 * a create method.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface FieldInfoGroupLocalHome extends EJBLocalHome {

	public static final String COMP_NAME = "java:comp/env/ejb/FieldInfoGroupBeanLocal"; 
	public static final String JNDI_NAME = "ejb/ma/local/FieldInfoGroup";

	/**
	 * create method for a session bean.
	 */
	public FieldInfoGroupLocal create() throws CreateException;

}
