/*
 * Exposes a list of access-control subjects, and the granted action identifiers of an application
 * for the user of the current service context.
 */
package com.ralnoro.ci.services.common.permissions;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.security.ApplicationAuthorization;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class PermissionsBean {
	private List<BaseAccessControlSubjectVO> accessControlSubjects;

	public List<BaseAccessControlSubjectVO> getAccessControlSubjects() {
		return accessControlSubjects;
	}

	/** The actions of the application of that name granted to the signed-on user (none without a user). */
	public List<String> getCapabilitiesByAppName(String appName) {
		List<String> caps = new ArrayList<String>();
		UserContextInterface user = ServiceContext.get().getUserContext();
		// A missing user or application name yields an empty list, never null.
		if (null == user || null == appName) {
			return caps;
		}
		// Both service and remote failures are rethrown as an unchecked CIException that carries
		// the cause's message.
		try {
			for (ApplicationAuthorization action : user.getActions(appName, true)) {
				if (action.isGranted()) {
					caps.add(action.getActionIdentifier());
				}
			}
		} catch (ServiceException e) {
			throw new CIException(e.getMessage(), e);
		} catch (RemoteException e) {
			throw new CIException(e.getMessage(), e);
		}
		return caps;
	}
}
