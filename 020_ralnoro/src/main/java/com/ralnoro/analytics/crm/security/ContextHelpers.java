package com.ralnoro.analytics.crm.security;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;

import java.util.Locale;

import org.springframework.security.core.context.SecurityContext;

public class ContextHelpers {

	public static ContextHelper defaultContext() {
		return new ContextHelper();
	}

	public static ContextHelper duplicateContext(ContextHelper helper) {
		// Null in gives null out, unlike the copy constructor, which snapshots the current thread
		// when given null.
		if (null == helper) {
			return null;
		}
		return new ContextHelper(helper);
	}
	
	public static ContextHelper explicitContext(SecurityContext sc, Locale l, String appConfig, String uniqueClientID) {
		return new ContextHelper(sc, l, appConfig, uniqueClientID);
	}
	
	/**
	 * Do all possible context lookups by the given SID. If lookups are not possible, 
	 * return a default context helper.
	 * 
	 * @param targetSID The SID is converted to a MA security context and locale.
	 * @param appConfig 
	 * @param clientAppID 
	 * @return
	 */
	public static ContextHelper sidContext(SID targetSID, String appConfig, String clientAppID) {
		try {
			MASessionInterface session = MASessionHelper.getMASession(targetSID);
			SecurityContext sc = session.getSecurityContext();
			Locale l = session.getLocale();
			// clientAppID becomes the helper's unique client ID.
			return new ContextHelper(sc, l, appConfig, clientAppID);
		} catch (ApplicationException e) {
			// If the session lookup fails, the current thread's context is used, and the given
			// appConfig and clientAppID are dropped.
			return defaultContext();
		}
	}
}
