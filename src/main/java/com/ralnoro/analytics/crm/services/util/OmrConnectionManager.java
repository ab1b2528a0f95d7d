package com.ralnoro.analytics.crm.services.util;

import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.IOMIHelper;
import com.ralnoro.meta.SASOMI.ISecurity;
import com.ralnoro.meta.SASOMI.ISecurityHelper;
import com.ralnoro.meta.SASOMI.IServer;
import com.ralnoro.meta.SASOMI.IServerHelper;
import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryAdminInterface;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;
import com.ralnoro.services.connection.Server;

import java.io.FileInputStream;
import java.util.prefs.Preferences;

/**
 * A class for performing common administrative operations on the meta data
 * server.
 * 
 */
public class OmrConnectionManager {

    /**
     * Preferences are imported from prefs.xml in the working directory. Any import failure is
     * ignored, and the dialog then shows whatever defaults already exist.
     */
    public static void main(String[] args) {
        try (FileInputStream in = new FileInputStream("prefs.xml")) {
            Preferences
                    .importPreferences(in);
        } catch (Exception e) {

        }
        OmrConnectionManager manager = new OmrConnectionManager();
        System.out.println(manager.getOmrHost());
        System.out.println(manager.getOmrPort());
    }

    private String omrHost = "";
    private int omrPort = 0;
    private ConnectionFactoryInterface factory = null;
    private ConnectionFactoryAdminInterface admin = null;
    private ConnectionInterface connection = null;

    /**
     * Create and initialize and OMR connection manager; prompts the user for
     * host and port information.
     */
    public OmrConnectionManager() {
        // Defaults come from the user preferences node for this package and are shown in the
        // dialog.
        Preferences prefs = Preferences
                .userNodeForPackage(OmrConnectionManager.class);
        String defaultHost = prefs.get("OmrHost", "");
        String defaultPort = prefs.get("OmrPort", "");

        SwingFormDialog serverInfo = new SwingFormDialog(UtilResources
                .getMessage("Util.selectMetadataRepository.txt"), UtilResources
                .getMessage("Util.metadataServer.txt"));
        serverInfo.add("hostname", UtilResources.getMessage("Util.hostname.txt"), defaultHost);
        serverInfo.add("port", UtilResources.getMessage("Util.port.txt"), defaultPort);
        // open blocks until the dialog closes, and its result is not checked. After a cancel the
        // fields still hold the defaults, so those are used.
        serverInfo.open();
        this.omrHost = serverInfo.getValue("hostname");
        String omrPortString = serverInfo.getValue("port");
        try {
            // Empty or non-numeric text becomes port 0. The raw text, not 0, is what gets saved
            // back to preferences.
            omrPort = Integer.parseInt(omrPortString);
        } catch (NumberFormatException e) {
            omrPort = 0;
        }
        try {
            // A failure to store preferences is ignored, and the entered values are still used.
            prefs.put("OmrHost", this.omrHost);
            prefs.put("OmrPort", omrPortString);
        } catch (Exception e) {
            // can't write preferences
        }
    }

    /**
     * Creates an OMR connection manager which connects to a given OMR host on a
     * given port. No user interaction is needed to create the connection.
     * 
     * @param host
     *            machine name of the OMR to connect to
     * @param port
     *            port ID on which the OMR is listening
     */
    public OmrConnectionManager(String host, int port) {
        // No dialog or preferences are involved here. Nothing connects until an interface is
        // requested.
        this.omrHost = host;
        this.omrPort = port;
    }

    /**
     * Clean up the state of the connection manager. Must be called after all
     * operations are completed.
     */
    public void disconnect() {
        // The connection is closed before the admin interface is shut down. The fields are not
        // cleared, so calling this twice repeats both calls on the same objects.
        if (null != this.connection) {
            this.connection.close();
        }
        if (null != this.admin) {
            this.admin.shutdown();
        }
    }

    protected ConnectionFactoryInterface getConnectionFactory()
            throws ConnectionFactoryException {
        // The factory is built once from omrHost and omrPort, and later calls return the same
        // instance.
        if (null == this.factory) {
            String classID = "0217e202-b560-11db-ad91-001083ff6836"; // Class ID for OMR
            Server server = new BridgeServer(classID, omrHost, omrPort);

            ConnectionFactoryConfiguration omrCfConfig = new ManualConnectionFactoryConfiguration(
                    server);
            this.factory = ConnectionFactoryManager
                    .getConnectionFactory(omrCfConfig);
        }
        return this.factory;
    }

    protected ConnectionFactoryAdminInterface getAdminInterface()
            throws ConnectionFactoryException {
        if (null == this.admin) {
            this.admin = getConnectionFactory().getAdminInterface();
        }
        return this.admin;
    }

    protected ConnectionInterface getConnection()
            throws ConnectionFactoryException {
        // Credentials are requested only on first use, and the connection is then cached. The
        // dialog result is not checked, so a cancelled login still connects with the unedited
        // field values.
        if (null == connection) {
            SwingFormDialog credentials = new SwingFormDialog(UtilResources
                    .getMessage("Util.login.txt"), UtilResources.getMessage("Util.credentials.txt"));
            credentials.add("username", UtilResources.getMessage("Util.username.txt"));
            // The trailing true makes this a masked password field.
            credentials.add("password", UtilResources.getMessage("Util.password.txt"), "", true);
            credentials.open();
            connection = getConnectionFactory().getConnection(
                    credentials.getValue("username"),
                    credentials.getValue("password") );
        }
        return this.connection;
    }

    /**
     * @return host name of the Open Metadata Repository controlled by this
     *         manager
     */
    public String getOmrHost() {
        return this.omrHost;
    }

    /**
     * @return port of the Open Metadata Repository controlled by this manager
     */
    public int getOmrPort() {
        return this.omrPort;
    }

    /**
     * @return OMI interface to the Open Metadata Repository
     * @throws OmrConnectionException
     */
    public IOMI getOmiInterface() throws OmrConnectionException {
        // All three interface getters narrow the same cached connection object and wrap
        // ConnectionFactoryException in OmrConnectionException.
        try {
            org.omg.CORBA.Object obj = getConnection().getObject();
            return IOMIHelper.narrow(obj);
        } catch (ConnectionFactoryException e) {
            throw new OmrConnectionException("no connection available", e);
        }
    }

    /**
     * @return SASOMI-based security interface to the Open Metadata Repository
     * @throws OmrConnectionException
     */
    public ISecurity getSecurityInterface() throws OmrConnectionException {
        try {
            org.omg.CORBA.Object obj = getConnection().getObject();
            return ISecurityHelper.narrow(obj);
        } catch (ConnectionFactoryException e) {
            throw new OmrConnectionException("no connection available", e);
        }
    }

    /**
     * @return SASOMI-based server management interface to the Open Metadata
     *         Repository
     * @throws OmrConnectionException
     */
    public IServer getServerInterface() throws OmrConnectionException {
        try {
            org.omg.CORBA.Object obj = getConnection().getObject();
            return IServerHelper.narrow(obj);
        } catch (ConnectionFactoryException e) {
            throw new OmrConnectionException("no connection available", e);
        }

    }

}
