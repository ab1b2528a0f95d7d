package com.ralnoro.analytics.eminer.midtier.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * A data-mining project registered in metadata: its name, the path of its folder on the SAS
 * server, and the logical workspace servers it runs on.
 */
public interface EMMiningProjectInterface extends MetadataInterface {

	/** The name of the project. */
	String getProjectName() throws RemoteException, ServiceException;

	/** The path of the project on its SAS server. */
	String getProjectPath() throws RemoteException, ServiceException;

	/** Sets the path of the project on its SAS server. */
	void addProjectPath(String projectPath) throws RemoteException, ServiceException;

	/** Adds a logical server the project runs on. */
	void addServer(LogicalServerInterface server) throws RemoteException, ServiceException;

	/** The logical servers the project runs on (LogicalServerInterface). */
	List getServers() throws RemoteException, ServiceException;

	void setName(String name) throws RemoteException, ServiceException;

	/** The metadata id of the project. */
	String getId() throws RemoteException, ServiceException;

	Date getCreateDate() throws RemoteException, ServiceException;

	/** The repository the project is registered in. */
	RepositoryInterface getRepository() throws RemoteException, ServiceException;

	/** The name of the repository the project is registered in. */
	String getRepositoryName() throws RemoteException, ServiceException;
}
