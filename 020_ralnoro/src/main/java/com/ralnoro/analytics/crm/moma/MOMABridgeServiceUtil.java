package com.ralnoro.analytics.crm.moma;

import com.ralnoro.ci.services.common.UserFactory;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Main purpose of this class is so that the delegating MOMABridgeService (MOMABridgeServiceWrapperImpl) can determine Session
 * Context and check Session Attributes re: whether or not to (Re)Login to MO.
 *
 */
@SuppressWarnings({ "checkstyle:javadocmethod", "checkstyle:javadocvariable" })
public class MOMABridgeServiceUtil {

	/**
	 * {@link SessionContextInterface} attribute key whose {@link Boolean} value tells whether the MOMA Bridge has been manually
	 * logged into.
	 */
	static final String SESSION_ATTRIBUTE_MA_MO_MANUAL_LOGIN =
			"sas.analytics.crm.mo.bridge.manual_login";

	// A null SecurityContext falls back to the current thread's context. The returned session may
	// be null.
	static SessionContextInterface getSessionContext(SecurityContext sc) throws RemoteException {
		if (null == sc) {
			sc = SecurityContextHolder.getContext();
		}
		return UserFactory.getSession(sc);
	}

	// Setting FALSE rather than leaving the attribute unset stops checkMOLogin from logging in for
	// this session. logoutMOMABridge also skips it, because only TRUE triggers a logout.
	public static void setBridgeLoginUnnecessary() throws IllegalStateException, RemoteException {
		SessionContextInterface sci = getSessionContext(null);
		if (null != sci) {
			sci.setAttribute(SESSION_ATTRIBUTE_MA_MO_MANUAL_LOGIN, Boolean.FALSE);
		}
	}

	public static void logoutMOMABridgeConnection(SecurityContext sc) throws CIException {
		MOMABridgeServiceWrapperImpl.logoutMOMABridge(sc);
	}

}
