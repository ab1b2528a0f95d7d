/*
 * Wraps a bridge-service delegate so that callers never log in themselves. Each forwarding method
 * returns null (or nothing) when the control property sas.ci.no.mo.bridge is set. Otherwise it
 * calls checkMOLogin, which logs the delegate in once per session, and then forwards the call
 * unchanged. Login state lives in a session attribute that MOMABridgeServiceUtil also reads and
 * writes. Login and logout go through the static instance, so setDelegate and setInstance must
 * both run before any forwarded call.
 */
package com.ralnoro.analytics.crm.moma;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.permissions.PermissionSet;
import com.ralnoro.ci.services.common.plugins.bridge.MOMABridgeServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;

import org.springframework.security.core.context.SecurityContext;

/**
 * This class simplifies the way the MA code interacts with the MOMA bridge service by automatically calling
 * {@link MOMABridgeServiceInterface#login()} as appropriate. All other functionality it mimics
 * {@link MOMABridgeServiceInterface}
 */
@SuppressWarnings("javadoc")
public class MOMABridgeServiceWrapperImpl implements MOMABridgeServiceInterface {

	/**
	 * Shared by the static login and logout paths; it is set through setInstance and must be set
	 * before checkMOLogin or logoutMOMABridge reaches a login or logout.
	 */
	private static MOMABridgeServiceWrapperImpl instance;
	private MOMABridgeServiceInterface delegate;

	public void setDelegate(MOMABridgeServiceInterface delegate) {
		this.delegate = delegate;
	}

	public void setInstance(MOMABridgeServiceWrapperImpl self) {
		instance = self;
	}

	/**
	 * The session attribute has three states: null means no login attempted yet, TRUE means this
	 * wrapper logged in, and FALSE means no login is needed. It is set to TRUE only after the login
	 * succeeds, so a failed login is tried again on a later call in the same session.
	 */
	private static void checkMOLogin() throws CIException {
		if (isMoBridgeDisabled()) {
			return;
		}
		try {
			SessionContextInterface sci = MOMABridgeServiceUtil.getSessionContext(null);
			// When no session context is found, no login is attempted and the caller's operation
			// still goes on to the delegate.
			if (null != sci && null == sci.getAttribute(MOMABridgeServiceUtil.SESSION_ATTRIBUTE_MA_MO_MANUAL_LOGIN)) {
				// We haven't attempted to log in yet. Try manual.
				instance.privateLogin();
				sci.setAttribute(MOMABridgeServiceUtil.SESSION_ATTRIBUTE_MA_MO_MANUAL_LOGIN, Boolean.TRUE);
			}
		} catch (IllegalStateException e) {
			// Both failure types are rethrown as CIException, so callers of the forwarding methods
			// handle a single exception type.
			throw new CIException(e);
		} catch (RemoteException e) {
			throw new CIException(e);
		}
	}

	private void privateLogin() throws CIException {
		getDelegate().login();
	}

	private void privateLogout() throws CIException {
		getDelegate().logout();
	}

	/**
	 * Logs out only when this wrapper did the login (attribute TRUE); a null or FALSE attribute
	 * leaves the delegate alone. It is reached from
	 * MOMABridgeServiceUtil.logoutMOMABridgeConnection, where a null context falls back to the
	 * current thread's security context.
	 */
	static void logoutMOMABridge(SecurityContext sc) throws CIException {
		if (isMoBridgeDisabled()) {
			return;
		}
		try {
			SessionContextInterface sci = MOMABridgeServiceUtil.getSessionContext(sc);
			if (null != sci && Boolean.TRUE.equals(sci.getAttribute(MOMABridgeServiceUtil.SESSION_ATTRIBUTE_MA_MO_MANUAL_LOGIN))) {
				instance.privateLogout();
				// The attribute is set to FALSE rather than cleared because checkMOLogin only logs
				// in on a null attribute, so no new login happens later in this session.
				sci.setAttribute(MOMABridgeServiceUtil.SESSION_ATTRIBUTE_MA_MO_MANUAL_LOGIN, Boolean.FALSE);
			}
		} catch (RemoteException e) {
			throw new CIException(e);
		}
	}

	@Override
	public String createInputDataLibrary(String cgName, String cgDescription, Locale locale) throws CIException {
		// When the bridge is disabled the delegate is never called and callers receive null, so
		// they must handle a null library ID.
		if (isMoBridgeDisabled()) {
			return null;
		}
		checkMOLogin();
		return getDelegate().createInputDataLibrary(cgName, cgDescription, locale);
	}

	@Override
	public Object getCampaignGroupScenarios(String cgId, Locale locale) throws CIException {
		if (isMoBridgeDisabled()) {
			return null;
		}
		checkMOLogin();
		return getDelegate().getCampaignGroupScenarios(cgId, locale);
	}

	@Override
	public Object getAssignedPreferredScenario(String cgId) throws CIException {
		if (isMoBridgeDisabled()) {
			return null;
		}
		checkMOLogin();
		return getDelegate().getAssignedPreferredScenario(cgId);
	}

	@Override
	public Object createInputData(Object campaignGroupDO, Object momainputdata, Locale locale, boolean refresh) throws CIException {
		if (isMoBridgeDisabled()) {
			return null;
		}
		checkMOLogin();
		return getDelegate().createInputData(campaignGroupDO, momainputdata, locale, refresh);
	}

	@Override
	public void deleteInputData(String cgId) throws CIException {
		if (isMoBridgeDisabled()) {
			return;
		}
		checkMOLogin();
		getDelegate().deleteInputData(cgId);
	}

	@Override
	public void syncInputDataPermissions(String cgId, List<PermissionSet> permissions, Locale locale) throws CIException {
		if (isMoBridgeDisabled()) {
			return;
		}
		checkMOLogin();
		getDelegate().syncInputDataPermissions(cgId, permissions, locale);
	}

	@Override
	public void logout() throws CIException {
		// Login and logout are reserved to checkMOLogin and logoutMOMABridge, which keep the
		// session attribute in step, so a direct call always fails.
		throw new CIException(new CodingException("do not directly call logout()"));
	}

	@Override
	public void login() throws CIException {
		throw new CIException(new CodingException("do not directly call login()"));
	}

	@Override
	public Object getCampaignGroupMigrationData(String cgId, Locale locale) throws CIException {
		if (isMoBridgeDisabled()) {
			return null;
		}
		checkMOLogin();
		return getDelegate().getCampaignGroupMigrationData(cgId, locale);
	}

	@Override
	public Object optimize(Object sid, Object campaignGroupDO, boolean scheduled, Locale locale) throws CIException {
		if (isMoBridgeDisabled()) {
			return null;
		}
		checkMOLogin();
		return getDelegate().optimize(sid, campaignGroupDO, scheduled, locale);
	}

	@Override
	public Object lockForUpload(String campaignGroupId, Boolean scheduled, Locale locale) {
		if (isMoBridgeDisabled()) {
			return null;
		}
		checkMOLogin();
		return getDelegate().lockForUpload(campaignGroupId, scheduled, locale);
	}

	@Override
	public void unlockForUpload(String campaignGroupId, Boolean scheduled, Locale locale) {
		if (isMoBridgeDisabled()) {
			return;
		}
		checkMOLogin();
		getDelegate().unlockForUpload(campaignGroupId, scheduled, locale);
	}

	@Override
	public Object validateForOptimization(String campaignGroupId, Locale locale) throws CIException {
		if (isMoBridgeDisabled()) {
			return null;
		}
		checkMOLogin();
		return getDelegate().validateForOptimization(campaignGroupId, locale);
	}

	private static boolean isMoBridgeDisabled() {
		// Any non-null value of the property disables the bridge, and the property is looked up on
		// every call rather than held here.
		return ControlProperties.getProperty("sas.ci.no.mo.bridge") != null;
	}

	private MOMABridgeServiceInterface getDelegate() throws CIException {
		try {
			return delegate;
		} catch (CIException e) {
			throw e;
		} catch (Exception e) {
			throw new CIException(e);
		}
	}
}
