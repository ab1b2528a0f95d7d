package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.Constants;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * The interface for an object that represents a Performance Monitor Folder, 
 *  associated with an Analytical Model.
 */
public interface PerformanceMonitorInterface  extends MMFolderInterface  {
	/**
	 * The TYPE String literal used for the creation of the 
	 * (folder) object.
	 */
	static final String PERFORMANCEMONITOR_TYPE    = "PerformanceMonitor";
	
	/** @return Map - The metadata attributes of the server side object. */
	public Map<String, Object> getProperties() throws RemoteException, ServiceException;
	/** @param props - The metadata attributes, to set, on the server side 
	 *  object. */
	public void setProperties(Map<String, Object> props) 
										throws RemoteException, ServiceException;

	/** @param type - How the monitor finds its data: the tables chosen, or the newest of a library. */
	default void setDataSourceType(Constants.DataSourceType type) throws RemoteException, ServiceException {
		setMMAttribute("DataSourceType", type == null ? "" : type.name());
	}
}   // end interface PerformanceMonitorInterface
