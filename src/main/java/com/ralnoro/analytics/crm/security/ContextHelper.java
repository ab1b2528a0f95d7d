/*
 * Captures a thread's per-thread context (Spring security context, locale, app config, client ID,
 * client IP, UI client type and stored cookies) so it can be installed on another thread or put
 * back later. A snapshot is taken at construction, either from the current holders, from explicit
 * values or from another helper. load() pushes the snapshot into the holders, and clear() empties
 * them along with further service contexts. storeAndOverwrite() and restore() must be called as a
 * pair: the first saves the thread's current context and loads this one, and the second clears it
 * and reloads the saved one.
 */
package com.ralnoro.analytics.crm.security;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.config.AppConfigHolder;
import com.ralnoro.ci.services.common.remoting.CookieCutter;
import com.ralnoro.ci.services.common.session.UIClientTypeHolder;
import com.ralnoro.ci.services.common.session.UIClientTypes;
import com.ralnoro.ci.services.common.session.UniqueClientIDHolder;
import com.ralnoro.ci.services.common.session.UniqueClientIPHolder;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

import java.io.Serializable;
import java.util.Locale;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class ContextHelper {

    private final SecurityContext securityContext;
    private final Locale locale;
    private final String appConfig;
    private final String uniqueClientID;
    private final UIClientTypes uiClientType;
    private final String uniqueClientIP;
    private final Serializable cookies;

    /**
     * Holds the thread's previous context between storeAndOverwrite() and restore(). A non-null
     * value means a store is still outstanding, which is why a second storeAndOverwrite() throws.
     */
    private ContextHelper storedSettings = null;

    ContextHelper() { // package access
	securityContext = SecurityContextHolder.getContext();
	locale = LocaleHolder.get();
	appConfig = AppConfigHolder.getAppConfig();
	uniqueClientID = UniqueClientIDHolder.get();
	uniqueClientIP = UniqueClientIPHolder.get();
	uiClientType = UIClientTypeHolder.get();
	cookies = CookieCutter.store();
    }

    ContextHelper(final SecurityContext sc, final Locale l,
	    final String appConfig, final String uniqueClientID,
	    final String uniqueClientIP, final UIClientTypes uiClientType) { // package
									     // access
	this.securityContext = sc;
	this.locale = l;
	this.appConfig = appConfig;
	this.uniqueClientID = uniqueClientID;
	this.uniqueClientIP = uniqueClientIP;
	this.uiClientType = uiClientType;
	// Cookies are not a parameter, so even an explicit context takes them from the thread that
	// constructs it.
	cookies = CookieCutter.store();
    }

    ContextHelper(final ContextHelper helper) { // package
	// access
	if (null == helper) {
	    securityContext = SecurityContextHolder.getContext();
	    locale = LocaleHolder.get();
	    appConfig = AppConfigHolder.getAppConfig();
	    uniqueClientID = UniqueClientIDHolder.get();
	    uniqueClientIP = UniqueClientIPHolder.get();
	    uiClientType = UIClientTypeHolder.get();
	    cookies = CookieCutter.store();
	} else {
	    securityContext = helper.getSecurityContext();
	    locale = helper.getLocale();
	    appConfig = helper.getAppConfig();
	    uniqueClientID = helper.getUniqueClientID();
	    uniqueClientIP = helper.getUniqueClientIP();
	    uiClientType = helper.getUIClientType();
	    // The copy reuses the source helper's stored cookie object instead of capturing the
	    // current thread's cookies.
	    cookies = helper.cookies;
	}
    }

    /**
     * Overwrites this thread's holders with the captured values. Pair it with clear() or
     * restore(), as WrappedRunnable does in its finally block, so the thread does not keep this
     * context.
     */
    public void load() {
	SecurityContextHolder.setContext(securityContext);
	LocaleHolder.set(locale);
	AppConfigHolder.setAppConfig(appConfig);
	UniqueClientIDHolder.set(uniqueClientID);
	UniqueClientIPHolder.set(uniqueClientIP);
	UIClientTypeHolder.set(uiClientType);
	CookieCutter.initFromStore(cookies);
    }

    public void storeAndOverwrite() {
	if (null != storedSettings) {
	    throw new IllegalStateException("storedSettings is not null");
	}
	// The snapshot is taken before load(), so it records the thread's prior context rather than
	// this helper's.
	storedSettings = new ContextHelper();
	load();
    }

    public void restore() {
	// clear() runs inside try so the saved context is reloaded even if clearing throws. With no
	// stored snapshot, restore() only clears.
	try {
	    clear();
	} finally {
	    if (null != storedSettings) {
		storedSettings.load();
		storedSettings = null;
	    }
	}
    }

    /**
     * This is static, so it clears the holders of whichever thread calls it. It also resets the
     * authentication client holder and the service contexts, which load() never sets.
     */
    public static void clear() {
	SecurityContextHolder.clearContext();
	LocaleHolder.clear();
	AppConfigHolder.clear();
	UniqueClientIDHolder.clear();
	UIClientTypeHolder.clear();
	UniqueClientIPHolder.clear();
	CookieCutter.clear();
	AuthenticationClientHolder.set(null);

	ServiceContext.clear();
	com.ralnoro.ci.services.common.util.concurrent.ContextHelper.clear();
    }

    public SecurityContext getSecurityContext() {
	return securityContext;
    }

    public Locale getLocale() {
	return locale;
    }

    public String getAppConfig() {
	return appConfig;
    }

    public String getUniqueClientID() {
	return uniqueClientID;
    }

    public String getUniqueClientIP() {
	return uniqueClientIP;
    }

    public UIClientTypes getUIClientType() {
	return uiClientType;
    }

    /**
     * Lists each argument's identity hash in hex, numbered from arg0, then the current thread's
     * live holder values, not the values this helper captured.
     */
    public static String debugInformation(Object... stamps) {
	StringBuilder sb = new StringBuilder();
	sb.append("Context Information:");
	int i = 0;
	for (Object o : stamps) {
	    sb.append("\nIdentityHash of arg").append(i++).append(':')
		    .append(Integer.toHexString(System.identityHashCode(o)));
	}
	sb.append("\nClientAuthHolder: ").append(AuthenticationClientHolder.get())
		.append("\nSecurityContext:  ")
		.append(SecurityContextHolder.getContext())
		.append("\nLocale:           ").append(LocaleHolder.get())
		.append("\nAppConfig:        ").append(AppConfigHolder.getAppConfig())
		.append("\nUniqueClientID:   ").append(UniqueClientIDHolder.get())
		.append("\nUniqueClientIP:   ").append(UniqueClientIPHolder.get())
		.append("\nUIClientType:   ").append(UIClientTypeHolder.get())
		.append("\nCookies: ")
		.append(CookieCutter.currentToString());
	return sb.toString();
    }
}
