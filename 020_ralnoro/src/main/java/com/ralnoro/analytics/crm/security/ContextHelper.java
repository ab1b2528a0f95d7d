package com.ralnoro.analytics.crm.security;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.config.AppConfigHolder;
import com.ralnoro.ci.services.common.remoting.CookieCutter;
import com.ralnoro.ci.services.common.session.UniqueClientIDHolder;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

import java.io.Serializable;
import java.util.Locale;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Class for holding and interrogating principal
 * and locale at the thread level. This information is the
 * context for an operation.
 * 
 * Stores ThreadLocals for SecurityContext, Locale, App Config, unique client ID, and cookies.
 */
public class ContextHelper {
	
	/**
	 * These values are captured once at construction. Because they are final, load always
	 * reapplies the same snapshot.
	 */
	private final SecurityContext securityContext;
	private final Locale locale;
	private final String appConfig;
	private final String uniqueClientID;
	private final Serializable cookies;

	/**
	 * This holds the thread's earlier settings between storeAndOverwrite and restore. Non-null
	 * means a store is still outstanding.
	 */
	private ContextHelper storedSettings = null;
	
	/**
	 * Get a context helper containing all the current thread-local settings.
	 * This is usually most appropriate when the helper will only be used on the 
	 * same thread. If the context helper will be used on a different thread, then
	 * ContextHelpers.explicitContext or ContextHelpers.sidContext are safer.
	 */
	ContextHelper() {
		this.securityContext = SecurityContextHolder.getContext();
		this.locale = LocaleHolder.get();
		this.appConfig = AppConfigHolder.getAppConfig();
		this.uniqueClientID = UniqueClientIDHolder.get();
		cookies = CookieCutter.store();
	}

	/**
	 * Fully specified context
	 * @param sc
	 * @param l
	 * @param appConfig
	 * @param uniqueClientID
	 */
	ContextHelper(SecurityContext sc, Locale l, String appConfig, String uniqueClientID) {
		this.securityContext = sc;
		this.locale = l;
		this.appConfig = appConfig;
		this.uniqueClientID = uniqueClientID;
		// Unlike the four explicit values, the cookies are always taken from the constructing
		// thread.
		cookies = CookieCutter.store();
	}
	
	/**
	 * Duplicate constructor
	 * @param helper
	 */
	ContextHelper(ContextHelper helper) {
		// A null source behaves like the no-argument constructor and snapshots the current thread.
		if (null == helper) {
			this.securityContext = SecurityContextHolder.getContext();
			this.locale = LocaleHolder.get();
			this.appConfig = AppConfigHolder.getAppConfig();
			this.uniqueClientID = UniqueClientIDHolder.get();
			cookies = CookieCutter.store();
		} else {
			this.securityContext = helper.getSecurityContext();
			this.locale = helper.getLocale();
			this.appConfig = helper.getAppConfig();
			this.uniqueClientID = helper.getUniqueClientID();
			// The source helper's cookies object is reused as is, not stored again.
			cookies = helper.cookies;
		}
	}
	
	/**
	 * Set up the context for this thread. After calling this method, all existing
	 * context holders will be overwritten.
	 * 
	 * This method is not thread safe. This should be called and cleaned up all on a single thread.
	 */
	public void load() {
		SecurityContextHolder.setContext(securityContext);
		LocaleHolder.set(locale);
		AppConfigHolder.setAppConfig(appConfig);
		UniqueClientIDHolder.set(uniqueClientID);
		CookieCutter.initFromStore(cookies);
	}
	
	/**
	 * Load this context without loosing the current holder settings.
	 * 
	 * Intended for use with service executors.
	 * Calls to this method must be balanced with {@link #restore()}.
	 * @see com.ralnoro.analytics.crm.security.SecurityExecutorService
	 * 
	 * This method is not thread safe. This should be called and cleaned up all on a single thread.
	 */
	public void storeAndOverwrite() {
		// Only one level of nesting is allowed. A second store before restore would overwrite the
		// saved settings, so it throws instead.
		if (null != storedSettings) {
			throw new IllegalStateException("storedSettings is not null");
		}
		storedSettings = new ContextHelper();
		load();
	}
	
	/**
	 * Restore any overwriten settings. Not safe to use unless storeAndOverwrite was previously called.
	 * @see #storeAndOverwrite() 
	 */
	public void restore() {
		// clear also empties holders that load never sets, such as the authentication client and
		// ServiceContext. The saved snapshot is reloaded in finally even if clearing throws.
		try {
			clear();
		} finally {
			if (null != storedSettings) {
				storedSettings.load();
				// Resetting this lets the same helper be stored again.
				storedSettings = null;
			}
		}		
	}
	
	/**
	 * Clear all thread locals.
	 */
	public static void clear() {
		SecurityContextHolder.clearContext();
		LocaleHolder.clear();
		AppConfigHolder.clear();
		UniqueClientIDHolder.clear();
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
	
	/**
	 * Last ditch debug method.
	 * @param stamps Print the identity hash on the located objects. If certain objects are
	 * expected to have the same identity, that can be a good way to investigate threading 
	 * and lookup related errors. You may pass in as many or as few objects as you like.
	 * @return a description of the current thread's context
	 */
	public static String debugInformation(Object... stamps) {
		StringBuilder sb = new StringBuilder();
		sb.append("Context Information:");
		int i = 0;
		// Two stamps, for example, give lines for arg0 and arg1, each with its identity hash in
		// hex.
		for (Object o : stamps) {
			sb.append("\nIdentityHash of arg").append(i++).append(':')
				.append(Integer.toHexString(System.identityHashCode(o)));
		}
		sb.append("\nClientAuthHolder: ").append(AuthenticationClientHolder.get())
			.append("\nSecurityContext:  ").append(SecurityContextHolder.getContext())
			.append("\nLocale:           ").append(LocaleHolder.get())
			.append("\nAppConfig:        ").append(AppConfigHolder.getAppConfig())
			.append("\nUniqueClientID:   ").append(UniqueClientIDHolder.get())
			.append("\nCookies: ").append(CookieCutter.currentToString());
		return sb.toString();
	}
}
