package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * The public interface to any reporting task that is not a wizard generated task.
 *
 */
public interface AdHocReportingTaskInterface extends ReportingTaskInterface {
	/**
	 * String constant that represents the metadata type of an ad-hoc reporting task.
	 */
	public static final String ADHOCREPORT_TYPE = "AdHocReport";
	
	 /**
	  * Sets the user code for a report.
	  * @param code - a String representing the macro code for a report.
	  * 
	  * @throws RemoteException - thrown by the Java RMI runtime.
	  */
	void setUserCode(String code) throws RemoteException, ServiceException;
	
	 /**
	  * Returns the macro code for a user's custom reporting task.
	  * 
	  * @return a String containing the user code of the reporting task.
      * 
      * @throws RemoteException - thrown by the Java RMI runtime.
      * @throws ServiceException - thrown by the MetadataFactory class.
	  */
	String getUserCode() throws RemoteException, ServiceException;
	
	 /**
	  * Returns the macro variable references for the user's code.
	  * 
	  * @return a String containing the macro variable names for the user code.
	  * 
	  * @throws RemoteException - thrown by the Java RMI runtime.
      * @throws ServiceException - thrown by the MetadataFactory class.
	  */
	
	String getMacroVariables() throws RemoteException, ServiceException;

	/**
	 * Returns the Macro references that reference "external macros" --- that is macro variable files that are stored in
	 * flat files that can easily be edited.
	 * 
	 * @return String representing the macro names to be referenced by the user code.
	 * 
	 * @throws RemoteException - thrown by the Java RMI runtime.
	 * @throws ServiceException - thrown by the MetadataFactory class.
	 */
	String getMacros() throws RemoteException, ServiceException;
}
