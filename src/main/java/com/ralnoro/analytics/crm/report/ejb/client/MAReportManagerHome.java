/*
 * EJB home interface: clients look it up under one of the two names and call create to get a
 * remote MAReportManager.
 */
package com.ralnoro.analytics.crm.report.ejb.client;

public interface MAReportManagerHome extends javax.ejb.EJBHome {
	public static final String	COMP_NAME =	"java:comp/env/ejb/MAReportManagerBean";
	public static final String	JNDI_NAME =	"ejb/ma/MAReportManager";

	public MAReportManager create()
		throws javax.ejb.CreateException, java.rmi.RemoteException;
}
