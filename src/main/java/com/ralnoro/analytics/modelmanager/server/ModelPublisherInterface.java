package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Used to register a model inside the common metadata repository.
 * <p>
 * It allows you to publish the analytical model in a java object that implements the AnalyticalModelInterface. The second signature allows you to pass an additional tree reference and arguments.
 */
public interface ModelPublisherInterface
{
	/**
	 * Used to register the analytical model inside the common metadata repository.
	 *
	 * @param session - the user session
	 * @param model - the analytical model to be published
	 * @throws ServiceException - Indicates a failure when performing a requested operation (such as providing information or storing an item).
	 * @throws RemoteException - If a communication problem occurs when sending a request to the server
	 */
	public void register( RemoteSession session,
						  AnalyticalModelInterface model )
		throws ServiceException, RemoteException;

	/**
	 * Used to register the analytical model inside the common metadata repository.
	 *
	 * @param session - the user session
	 * @param model - the analytical model to be published
	 * @param treeRef - This reference points to the tree definition the registered model is linked to.
	 * @param args - Additional arguments.
	 * @return the id of the registered object
	 * @throws ServiceException Indicates a failure when performing a requested operation (such as providing information or storing an item)
	 * @throws RemoteException If a communication problem occurs when sending a request to the
	 * server. 
	 */
	public String register( RemoteSession session,
							AnalyticalModelInterface model, String treeRef,
							Map args )
		throws ServiceException, RemoteException;
}
