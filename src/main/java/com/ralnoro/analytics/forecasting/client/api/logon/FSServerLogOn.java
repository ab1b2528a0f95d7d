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
 * Class to handle the challenge-response logon handshake with the server.
 */
public class FSServerLogOn implements LoginChallengeHandler {

    /** for NLS */
    private static final ResourceBundle RB = ResourceUtility.getPackageBundle(FSServerLogOn.class.getPackage(), FSServerLogOn.class.getSimpleName());

    /** location of the FS icon image */
    private static final URL ICON_IMAGE_LOCATION = FSServerLogOn.class.getResource(ResourceUtility.getResourcePath(FSServerLogOn.class.getPackage(), "16SAS9App16.gif"));

    /** parent frame */
    private Frame frame;

    /**
     * The parent frame should be set to that of the calling application. If it is not 
     * specified (ie, set to null) the dialog may sink in any subsequent windows that the 
     * calling application generates.
     */
    public void setParentFrame(final Frame frame) {
        this.frame = frame;
    }

    /**
     * Builds a fresh dialog on each call, titled with serviceUid. Any failure while showing it
     * reaches the caller only as an unchecked IllegalStateException wrapping the cause.
     */
    public PFSCredential challenge(String serviceUid, String[] roles) {
        // A null frame leaves the dialog without a parent, as the setParentFrame note describes.
        GenericLogon logon = new GenericLogon(frame, null);
        logon.getDialog().setTitle(MessageFormat.format(RB.getString("dialog.title.fmt.txt"), serviceUid));
        logon.setTitleIconURL(ICON_IMAGE_LOCATION);
        logon.setSplashImageURL(LogonConstants.COMMON_LOGON_SPLASH_WIDE);
        
        try {
            return logon.show(serviceUid, null, roles);
        } catch(Exception ex) {
            throw new IllegalStateException(ex);
        }
        
    }

}
