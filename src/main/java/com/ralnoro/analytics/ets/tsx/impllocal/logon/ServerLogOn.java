package com.ralnoro.analytics.ets.tsx.impllocal.logon;

import com.ralnoro.analytics.ets.tsx.LoginChallengeHandler;
import com.ralnoro.analytics.timeseries.commons.ResourceUtility;
import com.ralnoro.services.security.login.PFSCredential;
import com.ralnoro.swing.login.LogonConstants;
import com.ralnoro.swing.login.visual.generic.GenericLogon;

import java.awt.Frame;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * This class is responsible for displaying a logon prompt dialog to the user if needed
 */
public class ServerLogOn implements LoginChallengeHandler {

    /**
     * The bundle is named after this class's simple name and resolved in this class's package.
     */
    private static final ResourceBundle RB =
            ResourceUtility.getPackageBundle(ServerLogOn.class.getPackage(), ServerLogOn.class.getSimpleName());
    /**
     * Class.getResource returns null if the icon file is not found alongside this package.
     */
    private static final URL ICON_IMAGE_LOCATION = ServerLogOn.class.getResource(
            ResourceUtility.getResourcePath(ServerLogOn.class.getPackage(), "16SAS9App16.gif"));

    private Frame frame;

    /**
     * Set the frame for the parent of the challenge dialog
     * @param frame Frame Input frame associated with the ServerLogOn dialog
     */
    public void setParentFrame( Frame frame ) {
        this.frame = frame;
    }


    /**
     * Display a login challenge dialog to the user
     * @param serverName String Input name of the server for logon
     * @param domains String[] Input allowed domains to challenge a user for
     *
     * @return logonCredential PFSCredential Credential object containing the user name and password provided in the challenge dialog
     */
    public PFSCredential challenge( String serverName, String[] domains ) {
        // frame is null if setParentFrame was never called.
        GenericLogon logon = new GenericLogon(frame,null);

        // The title pattern receives the server name as argument {0}.
        logon.getDialog().setTitle(MessageFormat.format(RB.getString("dialog.title.fmt.txt"), new Object[]{serverName}));
        logon.setTitleIconURL(ICON_IMAGE_LOCATION);
        logon.setSplashImageURL(LogonConstants.COMMON_LOGON_SPLASH_WIDE);
        try {
            return logon.show(serverName, null, domains);
        }
        catch ( Exception ex ) {
            // Any failure from show is rethrown unchecked, so callers of challenge see
            // IllegalStateException instead of a checked exception.
            throw new IllegalStateException(ex);
        }
    }

}
