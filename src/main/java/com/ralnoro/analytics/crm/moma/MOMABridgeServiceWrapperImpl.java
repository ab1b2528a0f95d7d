package com.ralnoro.analytics.crm.moma;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.permissions.PermissionSet;
import com.ralnoro.ci.services.common.plugins.bridge.MOMABridgeServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;

import org.springframework.security.core.context.SecurityContext;

/**
 * Wrapper around the implementation of the Marketing Optimization Marketing Automation
 * Bridge web service. This implementation reduces the overhead of communication to
 * the Marketing Optimization web service by maintaining the login status for the user.
 * If the login status is not maintained, you must invoke the login method for each
 * web service call; however, if the login status is maintained, you need not invoke the
 * login method for each web service call. For efficiency, the login status is maintained
 * for an entire session. For more information, see the {@link MOMABridgeServiceUtil}
 * utility class.
 * 
 * 
 */

public class MOMABridgeServiceWrapperImpl implements MOMABridgeServiceInterface {
	
	/**
	 * Used to control whether the 'allow inherited read deny'
	 * is preserved by syncInputDataPermissions
	 */
    Boolean _keepInheritedReadDeny = null;
    /**
     * Read by isKeepInheritedReadDeny. Only the value "true", in any case and with surrounding
     * blanks, turns the behaviour on.
     */
    private static final String PRESERVE_INHERITED_READ_DENY = "sas.moma.inputdata.preserve.inherited.read.deny";
    
    /**
     * Set through setInstance. The static checkMOLogin and logoutMOMABridge log in and out through
     * it, so reaching either before it is set throws NullPointerException.
     */
    private static MOMABridgeServiceWrapperImpl instance;
    
    private MOMABridgeServiceInterface delegate;
    
    /* for spring wiring */
    public void setDelegate(MOMABridgeServiceInterface delegate)
    {
    	this.delegate = delegate;
    }
    
    /**
     * An instance method writing a static field, so the last bean wired is the one every caller
     * uses.
     */
    public void setInstance(MOMABridgeServiceWrapperImpl self) {
		instance = self;
	}
	
	/**
	 * Makes the first bridge call of each session log in once. The flag is set to TRUE only after
	 * the login succeeds, so a login that throws is tried again on a later call in that session.
	 * With no session context, no login happens.
	 */
	private static void checkMOLogin() throws CIException {
    	
    	//If the MO bridge has been disabled then return
		if (isMoBridgeDisabled())
		{
			return;
		}
    	
    	//If a Marketing Optimization login is necessary,
    	//set a flag in the current session. If
    	//the flag is already set, it indicates
		//that the Marketing Analytics application
    	//should have already logged in, using the login()
    	//method of the Marketing Optimization Marketing Automation bridge,
    	//or that a login is not necessary.
		try {
        	SessionContextInterface sci = MOMABridgeServiceUtil.getSessionContext(null);
        	if (null != sci)
        	{
        		if (null == sci.getAttribute(MOMABridgeServiceUtil.SESSION_ATTRIBUTE_MA_MO_MANUAL_LOGIN))
        		{
        			instance.privateLogin(); //Use the autowired instance to perform the login/logout
        			sci.setAttribute(MOMABridgeServiceUtil.SESSION_ATTRIBUTE_MA_MO_MANUAL_LOGIN, Boolean.TRUE);
        		}
        	}
		}
		catch(IllegalStateException e)
		{
			throw new CIException(e);
		}
		catch(RemoteException e)
		{
			throw new CIException(e);
		}
	}
	
	private void privateLogin() throws CIException
	{
		getDelegate().login();
	}
	
	private void privateLogout() throws CIException
	{
		getDelegate().logout();
	}
	
	static void logoutMOMABridge(SecurityContext sc)
			throws CIException {
		
    	//If the MO bridge has been disabled then return
		if (isMoBridgeDisabled())
		{
			return;
		}
		
		//Log out of the Marketing Optimization Marketing Automation Bridge
		//only if this session logged in to it.
		//Reset the flag
		try {
	    	SessionContextInterface sci = MOMABridgeServiceUtil.getSessionContext(sc);
	    	if (null != sci)
	    	{
	    		if (Boolean.TRUE.equals(sci.getAttribute(MOMABridgeServiceUtil.SESSION_ATTRIBUTE_MA_MO_MANUAL_LOGIN)))
	    		{
	    			// Logout runs before the flag is reset to FALSE. If logout throws, the flag
	    			// stays TRUE and a later call tries again. Once the flag is reset, repeated
	    			// calls do nothing.
	    			instance.privateLogout();
	    			sci.setAttribute(MOMABridgeServiceUtil.SESSION_ATTRIBUTE_MA_MO_MANUAL_LOGIN, Boolean.FALSE);
	    		}
	    	}
		}
		catch(RemoteException e)
		{
			throw new CIException(e);
		}
	}

	@Override
	public String createInputDataLibrary(String cgName, String cgDescription, Locale locale)
			throws CIException {
		// Every delegating method keeps this order. First it returns null or does nothing when the
		// bridge is disabled. Then it makes sure the session is logged in, and only then calls the
		// delegate.
		if (isMoBridgeDisabled())
		{
			return null;
		}
		checkMOLogin();
		return getDelegate().createInputDataLibrary(cgName, cgDescription, locale);
	}

	@Override
	public Object getCampaignGroupScenarios(String cgId, Locale locale) throws CIException {
		if (isMoBridgeDisabled())
		{
			return null;
		}
		checkMOLogin();
		return getDelegate().getCampaignGroupScenarios(cgId, locale);
	}
	
	@Override
	public Object getAssignedPreferredScenario(String cgId) throws CIException {
		if (isMoBridgeDisabled())
		{
			return null;
		}
		checkMOLogin();
		return getDelegate().getAssignedPreferredScenario(cgId);
	}

	@Override
	public AsyncKey createInputData(Object campaignGroupDO,
			Object momainputdata, Locale locale, boolean refresh) throws CIException {
		if (isMoBridgeDisabled())
		{
			return null;
		}
		checkMOLogin();
		return getDelegate().createInputData(campaignGroupDO, momainputdata, locale, refresh);
	}
	
	@Override
	public void deleteInputData(String cgId) throws CIException {
		if (isMoBridgeDisabled())
		{
			return;
		}
		checkMOLogin();
		getDelegate().deleteInputData(cgId);
	}
	
	@Override
	public void syncInputDataPermissions(String cgId,
			List<PermissionSet> permissions, Locale locale) throws CIException {
		if (isMoBridgeDisabled())
		{
			return;
		}
		checkMOLogin();
		// Must run before the delegate call. The permission sets are changed in place, so the
		// caller's list also holds the cleared sets afterwards.
		forceAllowInheritedDeny(permissions);
		getDelegate().syncInputDataPermissions(cgId, permissions, locale);
	}
	
	/**
	 * Check the system property to see if we are preserving the 'ALLOW INHERITED READ DENY' setting for a CG
	 * @return true if the system property is set to "true"
	 */
	private boolean isKeepInheritedReadDeny() {
		// The property is read on the first call only and cached per instance. Later changes to it
		// have no effect.
		if (_keepInheritedReadDeny == null) {
			_keepInheritedReadDeny = false;
			String propString = System.getProperty(PRESERVE_INHERITED_READ_DENY);
			if (propString != null) {
				propString = propString.trim().toLowerCase();
				// Example: " TRUE " gives true, while "yes" or "1" gives false.
				_keepInheritedReadDeny = propString.equals("true") ? true : false;
			}
		}
		return _keepInheritedReadDeny;
	}
	
	/**
	 * When inherited read deny is preserved, clears every permission set that grants
	 * none of write metadata, read metadata, write or read.
	 * @param permissions
	 */
	private void forceAllowInheritedDeny(List<PermissionSet> permissions) {
		if (isKeepInheritedReadDeny()) {
			if (permissions != null) {
				for (PermissionSet perm : permissions) {
					// Only sets granting none of the four rights are cleared. A set granting read
					// alone is left unchanged. A null list is passed on as is.
					if (!perm.hasWriteMetadata() && !perm.hasReadMetadata() && !perm.hasWrite() && !perm.hasRead()) {
						perm.clear();
					}
				}
			}
		}
	}

	@Override
	public void logout() throws CIException {
		// Login and logout must go through checkMOLogin and logoutMOMABridge. These call the
		// delegate directly and keep the session flag in step.
		throw new CIException(new CodingException("do not directly call logout()"));
	}

	@Override
	public void login() throws CIException {
		throw new CIException(new CodingException("do not directly call login()"));
	}

	@Override
	public Object getCampaignGroupMigrationData(String cgId,
			Locale locale) throws CIException {
		if (isMoBridgeDisabled())
		{
			return null;
		}
		checkMOLogin();
		return getDelegate().getCampaignGroupMigrationData(cgId, locale);
	}

	@Override
	public AsyncKey optimize(Object sid, Object campaignGroupDO,
			boolean scheduled, Locale locale) throws CIException {
		if (isMoBridgeDisabled())
		{
			return null;
		}
		checkMOLogin();
		return getDelegate().optimize(sid, campaignGroupDO, scheduled, locale);
	}
	
	@Override
	public Object lockForUpload(String campaignGroupId, Boolean scheduled, Locale locale) {
		if (isMoBridgeDisabled())
		{
			return null;
		}
		// CIException is unchecked: this method calls checkMOLogin without declaring it.
		checkMOLogin();
		return getDelegate().lockForUpload(campaignGroupId, scheduled, locale);
	}
	
	@Override
	public void unlockForUpload(String campaignGroupId, Boolean scheduled, Locale locale) {
		if (isMoBridgeDisabled())
		{
			return;
		}
		checkMOLogin();
		getDelegate().unlockForUpload(campaignGroupId, scheduled, locale);
	}

	@Override
	public Object validateForOptimization(String campaignGroupId, Locale locale)
			throws CIException {
		if (isMoBridgeDisabled())
		{
			return null;
		}
		checkMOLogin();
		return getDelegate().validateForOptimization(campaignGroupId, locale);
	}

	@Override
	public Object getAsyncResult(AsyncKey key, int timeoutSecs)
			throws CIException {
		// Like the other delegating methods, this returns null when the bridge is disabled.
		if (isMoBridgeDisabled())
		{
			return null;
		}
		checkMOLogin();
		return getDelegate().getAsyncResult(key, timeoutSecs);
	}
	
	
    /**
     * The MO bridge is disabled when the control property
     * sas.ci.no.mo.bridge is set to any value.
     */
    private static boolean isMoBridgeDisabled()
    {
        // Only the presence of the property is tested; its value is ignored.
        return null!= ControlProperties.getProperty("sas.ci.no.mo.bridge");
    }

	/**
	 * Returns null when setDelegate was never called, and callers then fail with
	 * NullPointerException.
	 */
	private MOMABridgeServiceInterface getDelegate() throws CIException {
		try {
			return this.delegate;
		} catch (CIException e) {
			throw e;
		} catch (Exception e) {
			throw new CIException(e);
		}
	}

}
