package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;

import java.util.Map;

/**
 * A data source of a project: a table with the metadata (roles, levels ...) of its variables.
 */
public interface MiningDataSource extends PropertiesBean, PropertyChangeNotificationProvider {

	public String getId();

	public String getName();

	public void setName(String name) throws ApplicationException, PlatformException;

	public void setNotes(String notes) throws ApplicationException, PlatformException;

	public MiningProject getProject();

	/**
	 * @return the status (MiningWorkspace's status codes: available, locked ...)
	 */
	public int getStatus() throws ApplicationException, PlatformException;

	public boolean isDeleted();

	public Map getProperties();

	public void setProperties(Map properties) throws ApplicationException, PlatformException;

	/**
	 * Reads the properties again from the server.
	 */
	public void refreshDataSourceProperties() throws ApplicationException, PlatformException;

	/**
	 * @return the metadata of the data source's variables
	 */
	public VariablesModel getVariables() throws ApplicationException, PlatformException;

	/**
	 * Locks the data source for this user while its variables are edited; unlock releases it.
	 */
	public void lock() throws ApplicationException, PlatformException;

	public void unlock() throws ApplicationException, PlatformException;

	/**
	 * @return a copy of the data source under the new name
	 */
	public MiningDataSource duplicate(String newName) throws ApplicationException, PlatformException;

	public void delete() throws ApplicationException, PlatformException;
}
