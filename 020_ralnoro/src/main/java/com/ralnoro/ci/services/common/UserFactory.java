package com.ralnoro.ci.services.common;

import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import java.rmi.RemoteException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;

public class UserFactory {
	public static Object alternateUserContextProvider;

	/**
	 * The session of the user the security context holds, else of the alternate provider's user;
	 * null when there is no user.
	 */
	public static SessionContextInterface getSession(SecurityContext sc) throws RemoteException {
		UserContextInterface user = null;
		Authentication auth = (sc == null) ? null : sc.getAuthentication();
		if (auth != null && auth.getPrincipal() instanceof UserContextInterface) {
			user = (UserContextInterface) auth.getPrincipal();
		} else if (alternateUserContextProvider instanceof UserContextProviderInterface) {
			user = ((UserContextProviderInterface) alternateUserContextProvider).getUser();
		}
		return (user == null) ? null : user.getSessionContext();
	}
}
