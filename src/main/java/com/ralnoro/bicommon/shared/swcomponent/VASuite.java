package com.ralnoro.bicommon.shared.swcomponent;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * The suite's applications as the user of a user context sees them.
 */
public class VASuite {
	private UserContextInterface userContext;

	public VASuite() {
	}

	public VASuite(UserContextInterface userContext) {
		this.userContext = userContext;
	}

	/** The actions granted to the user in the application (its software component), by action identifier. */
	public Map getGrantedApplicationActions(String application, int depth) throws ServiceException, RemoteException {
		return userContext.getGrantedApplicationActions(new String[] { application });
	}
}
