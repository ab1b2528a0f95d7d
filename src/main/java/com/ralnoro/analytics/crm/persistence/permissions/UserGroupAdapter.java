package com.ralnoro.analytics.crm.persistence.permissions;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.MetadataServerInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The users and groups of the metadata server of the current service context, as the
 * configuration and business context beans list them.
 */
public class UserGroupAdapter {

	private UserGroupAdapter() {}

	/**
	 * With filterByBc, the suite's own users and groups (those that business contexts are given);
	 * else every user and group on the server.
	 */
	public static List<UserAndGroupDO> load(boolean filterByBc) throws ApplicationException {
		try {
			MetadataServerInterface server = ServiceContext.get().getMetadataServer();
			return filterByBc ? UserGroupRoles.instance().usersAndGroupsFromCI(server)
					: UserGroupRoles.instance().usersAndGroupsFromWorld(server);
		} catch (RemoteException re) {
			throw new InfrastructureException("RemoteException in UserGroupAdapter:load", re);
		} catch (ServiceException e) {
			throw new InfrastructureException("ServiceException in UserGroupAdapter:load", e);
		}
	}
}
