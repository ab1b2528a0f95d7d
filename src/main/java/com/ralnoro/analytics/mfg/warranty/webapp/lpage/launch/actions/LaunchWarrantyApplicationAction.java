/*
 * Fills in three hooks for the base launch action: the forward used when privileges are lacking,
 * the key of the stored launch application, and the privilege check.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.launch.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.BaseLaunchAction;

/** This <code>Action</code> implementation controls creating the application
 *  jnlp to launch the java based warranty analysis application.
 */
public class LaunchWarrantyApplicationAction extends BaseLaunchAction {
   
	private static final String NO_LAUNCH_PRIVILEGE = "NO_LAUNCH_PRIVILEGE";
	
	public LaunchWarrantyApplicationAction() {}
	
    @Override
    protected String getForwardNameOnNoPrivilege() { return NO_LAUNCH_PRIVILEGE; }

    /**
     * This key picks which launch application is associated with this action.
     */
    @Override
    protected String getLaunchAppKey() { return "launchAppJnlpFileContents"; }

    /**
     * Uses the same restricted-user privilege test that decides whether the launch link is shown.
     */
    @Override
    protected boolean hasPrivilege(WarrantyAnalysisApplication warrantyAnalysisApplication) { return hasRestrictedUserPrivileges(warrantyAnalysisApplication); }
    
}
