/*
 * Factory methods that choose where a ContextHelper's values come from: the current thread,
 * another helper, explicit arguments, or the session behind a SID.
 */
package com.ralnoro.analytics.crm.security;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.ci.services.common.session.UIClientTypes;

import java.util.Locale;

import org.springframework.security.core.context.SecurityContext;

/**
 * Factory methods for creating ContextHelper instances.
 */
public class ContextHelpers {

    public static ContextHelper defaultContext() {
	return new ContextHelper();
    }

    public static ContextHelper duplicateContext(final ContextHelper helper) {
	// Unlike the ContextHelper copy constructor, which falls back to the current thread, a null
	// helper gives null here.
	if (null == helper)
	    return null;
	return new ContextHelper(helper);
    }

    public static ContextHelper explicitContext(final SecurityContext sc,
	    final Locale l, final String appConfig,
	    final String uniqueClientID, final String uniqueClientIP,
	    final UIClientTypes uiClientType) {
	return new ContextHelper(sc, l, appConfig, uniqueClientID,
		uniqueClientIP, uiClientType);
    }

    public static ContextHelper sidContext(final SID targetSID,
	    final String appConfig, final String uniqueClientID,
	    final String uniqueClientIP, final UIClientTypes uiClientType) {
	// The security context and locale come from the SID's session, while the other values come
	// from the arguments.
	try {
	    MASessionInterface session = MASessionHelper.getMASession(targetSID);
	    SecurityContext sc = session.getSecurityContext();
	    Locale l = session.getLocale();
	    return new ContextHelper(sc, l, appConfig, uniqueClientID,
		    uniqueClientIP, uiClientType);
	} catch (ApplicationException e) {
	    // If the session cannot be obtained, the passed appConfig and client values are dropped
	    // and a snapshot of the current thread is returned instead.
	    return defaultContext();
	}
    }
}
