package com.ralnoro.analytics.cmp.ui.logon;

import com.ralnoro.analytics.cmp.resources.ResourceManager;

import java.util.Properties;

/**
 * Class used to describe a connection profile.  Required when connecting to a <code>SAS</code>
 * server.
 */
public class ConnectionProfile implements Cloneable {
    
    /**
     * Connection property - connection type.
     */
    public static final String PROPRETY_CONN_TYPE = "Session.connectionType";
    
    /**
     * Connection property - host name.
     */
    public static final String PROPERTY_HOST = "Session.host";
    
    /**
     * Connection property - OMR repository.
     */
    public static final String PROPERTY_OMR_REPOSITORY = "Session.omr.repository";
    
    /**
     * Connection property - OMR domain.
     */
    public static final String PROPERTY_OMR_DOMAIN = "Session.omr.domain";
    
    /**
     * Connection property - OMR software component.
     */
    public static final String PROPERTY_OMR_SW_COMP = "Session.omr.software_component";
    
    /**
     * Connection property - port used by OMR connections.
     */
    public static final String PROPERTY_OMR_PORT = "Session.port";
    
    /**
     * Connection property - port used by direct connections.
     */
    public static final String PROPERTY_DIRECT_PORT = "Session.port";
    
    /**
     * Connection property - port used by remote connections.
     */
    public static final String PROPERTY_REMOTE_PORT = "Session.remotePort";
    
    /**
     * Connection property - used by direct connections.
     */
    public static final String PROPERTY_SAS_COMMAND = "Session.sasCommand";
    
    /**
     * Connection property - used by direct connections.
     */
    public static final String PROPERTY_SAS_CONFIG = "Session.sasConfig";
    
    /**
     * Connection property - used by direct connections.
     */
    public static final String PROPERTY_SAS_PARAMETERS = "Session.sasParameters";
    
    /**
     * Connection property used by direct connections.
     */
    public static final String PROPERTY_SAS_START_DIR = "Session.sasStartDirectory";
    
    private String _proxyHost;
    private int _proxyPort;
    private String _runMode;
    private String _sasServer;
    private int _sasRemotePort;
    private String _sasLogicalName;
    private String _name;
    private boolean _sasDirect;
    private int _sasDirectPort;
    private String _sasProgram;
    private String _sasConfigFile;
    private String _sasParameters;
    private String _sasWorkLibPath;
    private String _sasStartDirectory;
    private String _omrHost;
    private int _omrPort;
    private String _omrDomain;
    private String _omrRepository;
    private boolean _omrConnection;
    private String _omrSoftwareComponent;

    /**
     * Load the logon resource bundle.
     */
    static {
        // The bundle must be loaded before getConnectionName looks up the generic profile name.
        ResourceManager.loadBundle(LogonKeys.class);
    }

    /**
     * Construct a default connection profile.
     */
    public ConnectionProfile() {
        // A default profile is a remote connection with no host, all ports 0 and all strings null.
        _proxyHost = null;
        _proxyPort = 0;
        _runMode = null;
        _sasServer = null;
        _sasRemotePort = 0;
        _sasLogicalName=null;
        _name = null;
        _sasDirect = false; // remote, COM by default
        _sasDirectPort=0;
        _sasProgram=null;
        _sasConfigFile=null;
        _sasParameters=null;
        _sasWorkLibPath=null;
        _sasStartDirectory=null;
        _omrHost=null;
        _omrPort=0;
        _omrDomain=null;
        _omrRepository=null;
        _omrConnection=false;
        _omrSoftwareComponent=null;
    }

    
    /**
     * Construct a connection profile with the given parameters.
     * @param  name - connection profile name
     * @param  sasServer - name of <code>SAS</code> server to connect to directly. (static port)         
     * @param  sasPort - port of target <code>SAS</code> host       
     * @param  sasDirect - direct versus COM
     * @param  sasDirectPort - DAP or SpawnerPort
     * @param  sasProgram - <code>SAS</code> program name
     * @param  sasConfigFile - <code>SAS</code> Config file
     * @param  sasParameters - additional <code>SAS</code> parameters
     */
    public ConnectionProfile (String name, String sasServer, int sasPort, boolean sasDirect, 
                              int sasDirectPort, String sasProgram, String sasConfigFile, 
                              String sasParameters ) {
        // Chains to the default constructor first, so fields not covered by these parameters start
        // from the defaults. The program and config file are quoted by their setters.
        this();
        setConnectionName (name);
        setSasServer(sasServer);
        setSasRemotePort(sasPort);
        setSasDirect(sasDirect);
        setSasDirectPort(sasDirectPort);
        setSasProgram(sasProgram);
        setSasConfigFile(sasConfigFile);
        setSasParameters( sasParameters);
    }

    
    /**
     * Construct a connection profile with the given parameters.
     * @param  name - connection profile name
     * @param  sasServer - name of <code>SAS</code> server to connect to directly. (static port)         
     * @param  sasPort - port of target <code>SAS</code> host       
     * @param  sasDirect - direct versus COM
     * @param  sasDirectPort - DAP or SpawnerPort
     * @param  sasProgram - <code>SAS</code> program name
     * @param  sasConfigFile - <code>SAS</code> Config file
     * @param  sasParameters - additional <code>SAS</code> parameters
     * @param omrConn - whether or not this is an OMR connection
     * @param omrHost - the OMR host
     * @param omrPort - the OMR port
     * @param omrRepository - the OMR repository
     * @param omrDomain - the OMR domain
     */
    public ConnectionProfile (
        String name, 
        String sasServer, 
        int sasPort, 
        boolean sasDirect, 
        int sasDirectPort, 
        String sasProgram, 
        String sasConfigFile, 
        String sasParameters, 
        boolean omrConn,
        String omrHost, 
        int omrPort, 
        String omrRepository, 
        String omrDomain
        
        ) {
        // The OMR flag is applied after sasDirect, so passing true for both gives a non-direct OMR
        // profile.
        this(name, sasServer, sasPort, sasDirect, sasDirectPort, sasProgram, sasConfigFile, sasParameters);
        setOMRConnection(omrConn);
        setOMRHost(omrHost);
        setOMRPort(omrPort);
        setOMRRepository(omrRepository);
        setOMRDomain(omrDomain);
    }

    
    /**
     * Construct a connection profile with the given parameters.
     * @param omr - set to true if connecting to OMR
     * @param omrHost - OMR host
     * @param omrPort - OMR port
     * @param omrRepository - OMR repository
     * @param omrDomain - OMR domain
     */
    public ConnectionProfile (boolean omr, String omrHost, int omrPort, 
                                String omrRepository, String omrDomain) {
        // Only the OMR fields are set here. The server, direct and remote fields keep their
        // defaults.
        this();
        setOMRConnection(omr);
        setOMRHost(omrHost);
        setOMRPort(omrPort);
        setOMRRepository(omrRepository);
        setOMRDomain(omrDomain);
    }

    
    /**
     * Set <code>SAS</code> server name.
     * @param sasServer - fully qualified host name of <code>SAS</code> Workspace Server.
     */
    public void setSasServer(String sasServer) {
        _sasServer = sasServer;
    }

    
    /**
     * Gets <code>SAS</code> server name.
     * @return name of <code>SAS</code> Workspace Server
     */
    public String getSasServer() {
        return _sasServer;
    }

    
    /**
     * Sets the `SAS logical name`.
     * @param sasLogicalName - the name
     */
    public void setSasLogicalName(String sasLogicalName) {
        _sasLogicalName = sasLogicalName;
    }

    
    /**
     * Sets `SAS` proxy host.
     * @param proxyHost - the proxy host
     */
    public void setProxyHost(String proxyHost) {
        this._proxyHost = proxyHost;
    }

    
    /**
     * Sets `SAS` proxy port.
     * @param proxyPort - the proxy host port
     */
    public void setProxyPort(int proxyPort) {
        this._proxyPort = proxyPort;
    }
    
    
    /**
     * Sets `SAS` run mode.
     * @param runMode - the run mode
     */
    public void setRunMode(String runMode) {
         this._runMode = runMode;
    }
    
    
    /**
     * Gets `SAS` proxy host.
     * @return - `SAS` proxy host
     */
    public String getProxyHost() {
        return this._proxyHost;
    }
    
    
    /**
     * Gets `SAS` proxy port.
     * @return - `SAS` proxy port
     */
    public int getProxyPort() {
        return this._proxyPort;
    }
    
    
    /**
     * Gets `SAS` run mode.
     * @return - `SAS` run mode
     */
    public String getRunMode() {
         return this._runMode;
     }
    
    
    /**
     * Gets the `SAS logical name`.
     * @return - the `SAS logical name`.
     */
    public String getSasLogicalName() {
        return _sasLogicalName;
    }


    /**
     * Sets the `SAS remote port`.
     * @param sasRemotePort - the port
     */
    public void setSasRemotePort(int sasRemotePort) {
        _sasRemotePort = sasRemotePort;
    }

    
    /**
     * Gets the `SAS remote port`.
     * @return - the port
     */
    public int getSasRemotePort() {
        return _sasRemotePort;
    }

    
    /**
     * Make a copy of this object.
     * @return - clone of this ConnectionProfile object
     * @exception - CloneNotSupportedException
     */
     @Override
     public Object clone() throws CloneNotSupportedException  {
         // super.clone already copies every field, and all of them are strings, ints or booleans,
         // so the copy shares no mutable state with this profile. The setter calls reassign the
         // same values, and re-quoting the program and config file leaves them unchanged. The
         // start directory and work library path are carried over by super.clone alone.
         ConnectionProfile result = (ConnectionProfile) super.clone();
         result.setSasDirectPort(this._sasDirectPort);
         result.setSasDirect(this._sasDirect);
         result.setSasServer(this._sasServer);
         result.setSasLogicalName(this._sasLogicalName);
         result.setSasRemotePort(this._sasRemotePort);
         result.setConnectionName(this._name);
         result.setSasProgram(this._sasProgram);
         result.setSasConfigFile(this._sasConfigFile);
         result.setSasParameters(this._sasParameters);
         result.setProxyHost(this._proxyHost);
         result.setProxyPort(this._proxyPort);
         result.setRunMode(this._runMode);
         result.setOMRConnection(this._omrConnection);
         result.setOMRHost(this._omrHost);
         result.setOMRPort(this._omrPort);
         result.setOMRRepository(this._omrRepository);
         result.setOMRDomain(this._omrDomain);
         result.setOMRSoftwareComponent(this._omrSoftwareComponent);
         return result;
    }

    
    /**
     * Sets the `SAS direct port`.
     * @param directPort - the port
     */
    public void setSasDirectPort(int directPort) {
        this._sasDirectPort = directPort;
    }
    
    
    /**
     * Gets the `SAS direct port`.
     * @return - the port
     */
    public int getSasDirectPort() {
        return _sasDirectPort;
    }
    
    
    /**
     * Gets whether to connect using `SAS` direct.
     * @return - `true` if using `SAS` direct. `false` if not.
     */
    public boolean getSasDirect() {
        return _sasDirect;
    }

    
    /**
     * Sets whether to connect using `SAS` direct.
     * @param sasDirect - `true` if using `SAS` direct. `false` if not.
     */
    public void setSasDirect(boolean sasDirect) {
        _sasDirect = sasDirect;
    }

    /*
     * Used in association with the connectino profile.
     */
    public void setConnectionName (String name) {
        _name = name;
    }

    /**
     * Gets the connection name.
     * @return - the connection name
     */
    public String getConnectionName() {
        // A null name reads as the localized generic profile name from the logon bundle. An empty
        // name is returned as is.
        if ( _name == null ) {
            return ResourceManager.getString( LogonKeys.LOGON_STR_GENERIC_CONNECTION_PROFILE_NAME);
        }
        return _name;
    }

    
    /*
     * Shell command used to direct connect the client to the target workspace server.
     */
    public void setSasProgram (String program) {
        // Guard against 'invalid argument errors' when SAS command includes blanks
        program=doubleQuoteIt(program);
        _sasProgram=program;
    }

    
    /**
     * Wraps the value in double quotes unless it already starts and ends with one; null passes
     * through unchanged. Example: my dir/sas becomes "my dir/sas", an already quoted value is
     * returned as is, and both an empty string and a lone quote character become two quote
     * characters. Because quoting twice gives the same result, values read back from the getters
     * can be passed through the setters again without gaining extra quotes.
     */
    private String doubleQuoteIt(String s) {
        if(null==s) {
            return s;
        }
        
        if( s.length() == 0 || s.charAt(0) != '"') {
            s = '"'+s;
        }
      
        // The length check stops a lone opening quote, possibly just added above, from counting as
        // its own closing quote.
        if( s.length() < 2 || s.charAt(s.length()-1) != '"') {
            s += '"';
        }
        return s;
    }
    
    /*
     * Shell command used to direct connect the client to the target workspace server.
     */
    public void setSasConfigFile (String configFile) {
        // Guard against 'invalid argument errors' when SAS command includes blanks
        configFile=doubleQuoteIt(configFile);
        _sasConfigFile=configFile;
    }

    
    /*
     * Used by `SAS` direct connection to workspace server.
     */
    public void setSasParameters (String parms) {
        _sasParameters=parms;
    }

    
    /*
     * Used by `SAS` direct connection to workspace server.
     * @param startDirectory the directory where sas will be run from.
     */
    public void setSasStartDirectory(String startDirectory) {
        _sasStartDirectory=startDirectory;
    }
    

    /**
     * Gets the `SAS` program command.
     * @return - the program command
     */
    public String getSasProgram( ) {
        return _sasProgram;
    }

    
    /**
     * Gets the config file.
     * @return - the name of the config file
     */
    public String getSasConfigFile() {
        return _sasConfigFile;
    }

    
    /**
     * Gets additional parameters appended to command line.
     * @return - string value of parameters
     */
    public String getSasParameters() {
        return _sasParameters;
    }

    
    /**
     * Gets the directory where `SAS` will be run from.
     * @return - path to directory
     */
    public String getSasStartDirectory() {
        return _sasStartDirectory;
    }

    
    /**
     * Get the path to `SAS` work library.
     * @return the path to `SAS` work library.
     */
    public String getSasWorkLibPath() {
       return _sasWorkLibPath;
    }
    
    
    /**
     * Set the path to `SAS` work library.
     * @param workpath - path to `SAS` work library
     */
    public void setSasWorkLibPath(String workpath) {
        _sasWorkLibPath=workpath;
    }
    
    
    /**
     * Sets the OMR host.
     * @param omrHost - the OMR host
     */
    public void setOMRHost(String omrHost) {
        _omrHost=omrHost;
    }

    
    /**
     * Sets the OMR port.
     * @param omrPort - the OMR port
     */
    public void setOMRPort(int omrPort) {
        _omrPort = omrPort;
    }

    
    /**
     * Sets the domain.
     * @param omrDomain - the domain
     */
    public void setOMRDomain(String omrDomain) {
        _omrDomain = omrDomain;
    }
    
    
    /**
     * Sets the OMR repository.
     * @param omrRepository - the OMR repository
     */
    public void setOMRRepository(String omrRepository) {
        _omrRepository = omrRepository;
    }
    
    
    /**
     * Enables or disables an OMR connection.
     * @param omrConnection - connection type
     */
    public void setOMRConnection(boolean omrConnection) {
        _omrConnection = omrConnection;
        // Turning OMR on clears the direct flag, but turning it off leaves the direct flag as it
        // was. The constructors and clone call this after setSasDirect so that OMR wins. A later
        // setSasDirect(true) leaves both flags set, and getAsProperties then saves the profile as
        // OMR.
        if ( omrConnection )
            _sasDirect = false;    // can't be both OMR and Direct
    }
    
    
    /**
     * Sets the software component.
     * @param omrSwcomp - the software component
     */
    public void setOMRSoftwareComponent(String omrSwcomp) {
        _omrSoftwareComponent = omrSwcomp;
    }
    
    
    /**
     * Gets the OMR host name.
     * @return - the host name
     */
    public String getOMRHost() {
        return _omrHost;
    }

    
    /**
     * Gets the OMR port.
     * @return - the port
     */
    public int getOMRPort() {
        return _omrPort;
    }
    
    
    /**
     * Gets the OMR domain.
     * @return - the domain
     */
    public String getOMRDomain() {
        return _omrDomain;
    }

    
    /**
     * Gets the OMR repository.
     * @return - the OMR repository
     */
    public String getOMRRepository() {
        return _omrRepository;
    }
    
    
    /**
     * Returns whether the connection profile is an OMR connection profile.
     * @return whether the connection profile is an OMR connection profile.
     */
    public boolean isOMRConnection() {
        return _omrConnection;
    }

    
    /**
     * Gets the OMR software component.
     * @return - the software component
     */
    public String getOMRSoftwareComponent() {
        return _omrSoftwareComponent;
    }
   

    /**
     * Write connection profile as `Properties` collection. Useful for saving connection properties.
     * A connection refers to the data that uniquely identifies and establishes unique
     * interactions with a `SAS` Workspace Server.
     * The following table shows a list of properties used by the class.
     * <BR>
     * The following are ignored:
     * <ul>
     *    proxy host and port, run mode, work lib path, logical name
     * </ul> 
     * <div id="tabProperties">
     * <table border="0" cellspacing="2" cellpadding="3" width="100%" bgcolor="0xffffff">
     * <tr class="tableHeadingColor">
     * <th align="left">Property</th>
     * <th align="left">Description</th>
     * </tr>
     * <tr class="altColor">
     * <td><b>Session.connectionType</b></td>
     * <td>The connection type: OMR, Direct, Remote</td>
     * </tr>
     * <tr class="rowColor">
     * <td><b>Session.host</b></td>
     * <td>The OMR, remote or direct host name</td>
     * </tr>
     * <tr class="altColor">
     * <td><b>Session.port</b></td>
     * <td>The OMR port or direct host port</td>
     * </tr>
     * <tr class="rowColor">
     * <td><b>Session.sasCommand</b></td>
     * <td>Direct connection SAS command</td>
     * </tr>
     * <tr class="altColor">
     * <td><b>Session.sasParameters</b></td>
     * <td>Direct connection SAS parameters</td>
     * </tr>
     * <tr class="rowColor">
     * <td><b>Session.sasConfig</b></td>
     * <td>Direct connection SAS config</td>
     * </tr>
     * <tr class="altColor">
     * <td><b>Session.sasStartDirectory</b></td>
     * <td>Direct connection SAS start directory</td>
     * </tr>
     * <tr class="altColor">
     * <td><b>Session.omr.repository</b></td>
     * <td>OMR repository</td>
     * </tr>
     * <tr class="altColor">
     * <td><b>Session.omr.domain</b></td>
     * <td>OMR domain</td>
     * </tr>
     * <tr class="rowColor">
     * <td><b>Session.omr.software_component</b></td>
     * <td>OMR software component</td>
     * </tr>
     * <tr class="rowColor">
     * <td><b>Session.remotePort</b></td>
     * <td>The remote port.</td>
     * </tr>
     * </table>
     * </div>
     * @return properties
     */
    public Properties getAsProperties( ) {       
      
        Properties props = new Properties();
        
        // OMR is tested before direct, so a profile with both flags set is saved as OMR. Only the
        // fields of the chosen connection type are written, and the rest are lost on a save and
        // reload. Null values are skipped by setProperty, while ports are always written, as "0"
        // when unset.
        if ( this.isOMRConnection() ) {
            setProperty(props, PROPRETY_CONN_TYPE, "OMR");
            setProperty(props, PROPERTY_HOST, getOMRHost());
            setProperty(props, PROPERTY_OMR_PORT, getOMRPort() + "");
            setProperty(props, PROPERTY_OMR_REPOSITORY, getOMRRepository());
            setProperty(props, PROPERTY_OMR_DOMAIN, getOMRDomain());
            setProperty(props, PROPERTY_OMR_SW_COMP, getOMRSoftwareComponent());
        }
        else if ( this.getSasDirect() ) {
            setProperty(props, PROPRETY_CONN_TYPE, "DIRECT");
            setProperty(props, PROPERTY_HOST, getSasServer());
            // PROPERTY_DIRECT_PORT and PROPERTY_OMR_PORT name the same key, Session.port. They
            // cannot collide here because the OMR and direct branches never both run.
            setProperty(props, PROPERTY_DIRECT_PORT, getSasDirectPort() + "");
            setProperty(props, PROPERTY_SAS_COMMAND, getSasProgram());
            setProperty(props, PROPERTY_SAS_PARAMETERS, getSasParameters());
            setProperty(props, PROPERTY_SAS_CONFIG, getSasConfigFile());
            
            String startDir = getSasStartDirectory();
            // The start directory is omitted when it is null or equals the user's home directory,
            // ignoring case. A profile started from home therefore reloads with a null start
            // directory.
            if ( startDir != null && !startDir.equalsIgnoreCase(System.getProperty("user.home")) ){
                setProperty(props, PROPERTY_SAS_START_DIR, startDir);
            }
        }
        else {
            setProperty(props, PROPRETY_CONN_TYPE, "REMOTE");
            setProperty(props, PROPERTY_HOST, getSasServer());
            setProperty(props, PROPERTY_REMOTE_PORT, getSasRemotePort() + "");
        }
        
        return props;
    }

    
    /**
     * Read connection profile from a `Properties` collection.
     * @param props - properties
     */
    public void setFromProperties(Properties props) {
        // A null collection, or one without a connection type, leaves this profile untouched.
        if ( props == null )
            return;

        String conn_type = props.getProperty(PROPRETY_CONN_TYPE);
        if ( conn_type == null )
            return;

        // The type is matched ignoring case. Any value other than OMR or DIRECT, including an
        // unknown one, is read as a remote connection.
        if ( conn_type.equalsIgnoreCase("OMR") ) {
            this.setOMRConnection(true);
            this.setOMRHost(props.getProperty(PROPERTY_HOST));
            int port=0;
            try {
                // A missing port makes trim throw and a non-numeric one makes parseInt throw. Both
                // are swallowed, so the port keeps its previous value instead of being reset.
                // Example: " 12345 " parses to 12345 after trimming.
                port = Integer.parseInt(props.getProperty(PROPERTY_OMR_PORT).trim());
                this.setOMRPort(port);
            }
            catch(Exception e) {
            }
            // These fields are overwritten even when absent from the collection, since getProperty
            // then returns null.
            this.setOMRRepository(props.getProperty(PROPERTY_OMR_REPOSITORY));
            this.setOMRDomain(props.getProperty(PROPERTY_OMR_DOMAIN));
            this.setOMRSoftwareComponent(props.getProperty(PROPERTY_OMR_SW_COMP));
        }
        else if ( conn_type.equalsIgnoreCase("DIRECT") ) {
            this.setOMRConnection(false);
            this.setSasDirect(true);
            this.setSasServer(props.getProperty(PROPERTY_HOST));
            int port=0;
            try {
                port = Integer.parseInt(props.getProperty(PROPERTY_DIRECT_PORT).trim());
                this.setSasDirectPort(port);
            }
            catch(Exception e) {
            }
            // The config file and program pass through their quoting setters. Values saved already
            // quoted come back unchanged, and unquoted ones gain quotes.
            this.setSasConfigFile(props.getProperty(PROPERTY_SAS_CONFIG));
            this.setSasParameters(props.getProperty(PROPERTY_SAS_PARAMETERS));
            this.setSasProgram(props.getProperty(PROPERTY_SAS_COMMAND));
            this.setSasStartDirectory(props.getProperty(PROPERTY_SAS_START_DIR));
            
        }
        else {
            // This branch clears both the OMR and the direct flag before reading the remote
            // settings.
            this.setOMRConnection(false);
            this.setSasDirect(false);
            this.setSasServer(props.getProperty(PROPERTY_HOST));
            int port=0;
            try {
                port = Integer.parseInt(props.getProperty(PROPERTY_REMOTE_PORT).trim());
                this.setSasRemotePort(port);
            }
            catch(Exception e) {
            }
        }
    
    }
    
    
    /**
     * Writes a property value to a `Properties` collection.
     * @param props - the property collection
     * @param propertyName - name of the property
     * @param propertyValue - value of the property
     */
    private static void setProperty( Properties props, String propertyName, String propertyValue ) {
        // Null values are skipped rather than stored, because Properties does not accept null
        // values. A null getter result therefore leaves its key absent from the saved collection.
        if ( propertyValue == null ) {
            return;
        }
        props.setProperty(propertyName, propertyValue);
    }

	/**
	 * Single sign-on reuses the remote server host, not the OMR or direct settings.
	 */
	public String getSingleSignonServer() {
		return getSasServer();
	}

	/**
	 * Single sign-on reuses the remote port, not the OMR or direct port.
	 */
	public int getSingleSignonPort() {
		return getSasRemotePort();
	}

	/**
	 * Returns a fixed identifier string, the same for every profile.
	 */
	public String getSingleSignonServerType() {
		return "440196d4-90f0-11d0-9f41-00a024bb830c";
	}
}
