package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * The factory for getting the single Java Bean of type {@link com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface ReportExportManagerInterface}.
 * 
 */
public class ReportExportManagerFactory extends BusinessInterfaceFactory {
	
	/**
	 * Created lazily on first request and kept for the life of the class loader.
	 */
	private static ReportExportManagerFactory _singleton;
	
	/**
	 * Synchronized so that concurrent first callers cannot each construct a separate instance.
	 */
	public static synchronized ReportExportManagerFactory getInstance() {
		if(_singleton == null) {
			_singleton = new ReportExportManagerFactory();
		}
		return _singleton;
	}
	
	/**
	 * Constructor
	 */
	private ReportExportManagerFactory() {
		super();
	}
	
	/**
	 * Get the single Java Bean of type {@link com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface ReportExportManagerInterface} for interacting with the CM middle-tier.
	 * @param user
	 * @return ReportExportManagerInterface
	 * @throws ApplicationException
	 * @throws RemoteException
	 * @see com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface ReportExportManagerInterface
	 */
	@Override
	public synchronized ReportExportManagerInterface getBusinessInterfaceImpl(MAUser user) throws ApplicationException, RemoteException {
		// Delegates with no runtime properties.
		return getBusinessInterfaceImpl(user, null);

	}
	
	/**
	 * Get the single Java Bean of type {@link com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface ReportExportManagerInterface} for interacting with the CM middle-tier.
	 * @param user
	 * @param runtimeProperties
	 * @return ReportExportManagerInterface
	 * @throws ApplicationException
	 * @throws RemoteException
	 * @see com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface ReportExportManagerInterface
	 */
	@Override
	public synchronized ReportExportManagerInterface getBusinessInterfaceImpl(MAUser user, Hashtable runtimeProperties) throws ApplicationException, RemoteException {
		// The inherited _factoryName is assigned on every call, just before the inherited lookup.
		// Both overloads are synchronized, so the assignment and the lookup happen under the same
		// lock.
		_factoryName = "ReportExportManagerFactory";
		// Throws ClassCastException if the inherited lookup returns anything other than a
		// ReportExportManagerInterface.
		return (ReportExportManagerInterface)super.getBusinessInterfaceImpl(user, runtimeProperties);
	}
	
	/**
	 * Get the single Java Bean of type {@link com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface ReportExportManagerInterface} for interacting with the CM middle-tier.
	 * @param user
	 * @return ReportExportManagerInterface
	 * @throws ApplicationException
	 * @throws RemoteException
	 * @see com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface ReportExportManagerInterface
	 */
	public ReportExportManagerInterface getReportExportImpl(MAUser user) throws ApplicationException, RemoteException {
		return getBusinessInterfaceImpl(user);
	}
}
