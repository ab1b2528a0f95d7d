package com.ralnoro.ci.services.common;

import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

import org.springframework.security.core.context.SecurityContext;

public class UserFactory {
	public static Object alternateUserContextProvider;

	/**
	 * The session of the user signed on in the security context (its principal), else of the
	 * user that the alternate provider holds; null when there is no such user.
	 */
	public static SessionContextInterface getSession(SecurityContext sc) throws RemoteException {
		UserContextInterface user = null;
		if (sc != null && sc.getAuthentication() != null
				&& sc.getAuthentication().getPrincipal() instanceof UserContextInterface) {
			user = (UserContextInterface) sc.getAuthentication().getPrincipal();
		} else if (alternateUserContextProvider instanceof UserContextProviderInterface) {
			user = ((UserContextProviderInterface) alternateUserContextProvider).getUser();
		}
		return user == null ? null : user.getSessionContext();
	}
}
