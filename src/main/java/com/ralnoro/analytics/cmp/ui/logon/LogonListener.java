package com.ralnoro.analytics.cmp.ui.logon;

import com.ralnoro.services.connection.Credential;

import javax.swing.JPanel;

/**
 * Interface that must be implemented by the consumer of the logon dialog.
 */
public interface LogonListener {
    
    /**
     * Called when the user clicks the "OK" button to logon.
     * @param user - the logon username
     * @param password - the logon password
     * @param profile - the logon profile
     * @return <code>true</code> if logon succeeded, otherwise <code>false</code>
     */
    public boolean logon(String user, String password, ConnectionProfile profile);
    
    /**
     * Called when the user cancels the logon dialog.
     */
    public void cancelLogon();
    
    /**
     * Gets the connection profile panel.
     * @param profile - the profile
     * @return connection profile panel
     */
    public JPanel getConnectionProfilePanel(ConnectionProfile profile);
    
    /**
     * Updates the connection profile.
     * @param profile - the connection profile
     */
    public void updateConnectionProfile(ConnectionProfile profile);
    
    /**
     * Gets the connection profile name.
     * @param profile - the connection profile
     * @return connection profile name
     */
    public String getConnectionProfileName(ConnectionProfile profile);
    
    /**
     * Called when the user clicks the "OK" button to logon with a credential
     * passed from the application server (IWA only).
     * @param user - the logon username
     * @param password - the logon password
     * @param credential - the credential object passed from the applicaiton server
     * @param profile - the logon profile
     * @return <code>true</code> if logon succeeded, otherwise <code>false</code>
     */
    public boolean iwaLogon(String user, 
                            String password, 
                            Credential credential,
                            ConnectionProfile profile);
    
}
