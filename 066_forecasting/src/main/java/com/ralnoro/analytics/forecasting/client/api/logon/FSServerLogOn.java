package com.ralnoro.analytics.forecasting.client.api.logon;

import com.ralnoro.analytics.timeseries.commons.ResourceUtility;
import com.ralnoro.services.security.login.PFSCredential;
import com.ralnoro.swing.login.LogonConstants;
import com.ralnoro.swing.login.visual.generic.GenericLogon;

import java.awt.Frame;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Generic, LoginChallengeHandler implementation
 */
public class FSServerLogOn implements LoginChallengeHandler	{
	/**
	 * The bundle and icon are resolved once, when the class loads, and are shared by every
	 * handler.
	 */
	private static final ResourceBundle RB = ResourceUtility.getPackageBundle(FSServerLogOn.class.getPackage(), FSServerLogOn.class.getSimpleName());
	private static final URL ICON_IMAGE_LOCATION = FSServerLogOn.class.getResource(ResourceUtility.getResourcePath(FSServerLogOn.class.getPackage(),"16SAS9App16.gif"));
	private Frame frame;
	
	/**Sets the parent (owner) gui frame.  This is used to center the login dialog*/
	public void setParentFrame(Frame frame)	{
		// May stay null if never called; the frame is passed as the dialog owner.
		this.frame = frame;
	}
	
	/**
	 * Called by the API to initiate a login challenge
	 * @param serverName name of the server that the login is targeted for
	 * @return a valid PFSCredential, or null if the login is cancelled
	 */
	@Override
    public PFSCredential challenge(String serverName,String[] domains) 
	{
		GenericLogon logon = new GenericLogon(frame,null);
		// The title pattern receives the server name as its only argument.
		logon.getDialog().setTitle(MessageFormat.format(RB.getString("dialog.title.fmt.txt"), serverName));
		logon.setTitleIconURL(ICON_IMAGE_LOCATION);
        logon.setSplashImageURL(LogonConstants.COMMON_LOGON_SPLASH_WIDE);
        try {
        	return logon.show(serverName, null, domains);
        }
        catch(Exception ex) {
        	// Failures are rethrown unchecked, so callers can tell them apart from a cancelled
        	// login, which returns null.
        	throw new IllegalStateException(ex);
        }
	}

}
