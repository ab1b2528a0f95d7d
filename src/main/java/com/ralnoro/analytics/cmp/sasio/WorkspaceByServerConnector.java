package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.WorkspaceFactoryException;
import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.Credential;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;
import com.ralnoro.services.connection.SecurityPackageCredential;
import com.ralnoro.services.connection.Server;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.util.Properties;

/**
 * Sets the information for connecting to a server and obtaining a
 * <code>SAS Workspace Server</code> connection using the <code>
 * ConnectionFactoryManager</code> class.
 * 
 */
public class WorkspaceByServerConnector extends AbstractWorkspaceConnector {

  /** The host key option for a server connection. */
  public static final String HOST = "host";

  /** The port key option for a server connection. */
  public static final String PORT = "port";

  /** The protocol key option for a server connection. */
  public static final String PROTOCOL = "protocol";

  /** The userName key option for a server connection. */
  public static final String USERNAME = "userName";

  /**
   * The password key option for a server connection. The password is
   * encoded.
   */
  public static final String PASSWORD = "password";

  /** The timeout key option for a server connection. */
  public static final String TIMEOUT = "timeout";

  /**
   * The SSPI key option for a server connection.
   * Set to {@code true} to use the Negotiate security package for authentication.
   */
  public static final String SSPI = "sspi";

  /** The encryption policy key option for a server connection. */
  public static final String ENCRYPTION_POLICY = "encryptionPolicy";

  /** The no encryption value for the ENCRYPTION_POLICY key option. */
  public static final String ENCRYPTION_POLICY_NONE = "none";

  /** The optional encryption value for the ENCRYPTION_POLICY key option. */
  public static final String ENCRYPTION_POLICY_OPTIONAL = "optional";

  /** The required encryption value for the ENCRYPTION_POLICY key option. */
  public static final String ENCRYPTION_POLICY_REQUIRED = "required";

  /** Valid encryption options for the ENCRYPTION_POLICY key option. */
  public static final String[] ENCRYPTION_POLICY_TYPES = new String[] { ENCRYPTION_POLICY_NONE,
      ENCRYPTION_POLICY_OPTIONAL, ENCRYPTION_POLICY_REQUIRED };

  /** The encryption content key option for a server connection. */
  public static final String ENCRYPTION_CONTENT = "encryptionContent";

  /** The all value for the ENCRYPTION_CONTENT key option. */
  public static final String ENCRYPTION_CONTENT_ALL = "all";

  /** The authentication value for the ENCRYPTION_CONTENT key option. */
  public static final String ENCRYPTION_CONTENT_AUTHENTICATION = "authentication";

  /** Valid options for the ENCRYPTION_CONTENT key option. */
  public static final String[] ENCRYPTION_CONTENT_TYPES = new String[] {
      ENCRYPTION_CONTENT_ALL, ENCRYPTION_CONTENT_AUTHENTICATION };

  /** The encryption algorithm key option for a server connection. */
  public static final String ENCRYPTION_ALGORITHMS = "encryptionAlgorithms";

  /** The name value for the ENCRYPTION_ALGORITHMS key option. */
  public static final String ENCRYPTION_ALGORITHMS_NAME = "name";

  /** The description value for the ENCRYPTION_ALGORITHMS key option. */
  public static final String ENCRYPTION_ALGORITHMS_DESCRIPTION = "description";

  /** Valid options for the ENCRYPTION_ALGORITHMS key option. */
  public static final String[] ENCRYPTION_ALGORITHMS_TYPES = new String[] {
      ENCRYPTION_ALGORITHMS_NAME, ENCRYPTION_ALGORITHMS_DESCRIPTION };

  /** The transcoding preference key option for a server connection. */
  public static final String TRANSCODING_PREFERENCE = "transcodingPreference";

  /** The client value for the TRANSCODING_PREFERENCE key option. */
  public static final String TRANSCODING_PREFERENCE_CLIENT = "client";

  /** The server value for the TRANSCODING_PREFERENCE key option. */
  public static final String TRANSCODING_PREFERENCE_SERVER = "server";

  /** Valid options for the TRANSCODING_PREFERENCE key option. */
  public static final String[] TRANSCODING_PREFERENCE_TYPES = new String[] {
      TRANSCODING_PREFERENCE_CLIENT, TRANSCODING_PREFERENCE_SERVER };

  /**
   * Connection properties that have been set on this connector. The properties
   * are defined by the keys constants defined on this object.
   */
  private Properties _properties;

  /**
   * Constructs a WorkspaceByServerConnector.
   */
  public WorkspaceByServerConnector() {
  }

  /**
   * Constructs a WorkspaceByServerConnector.
   * 
   * @param properties the properties for the connection.
   */
  public WorkspaceByServerConnector(Properties properties) {
    // The no-argument constructor does nothing, so properties stay null until setProperties runs.
    this();

    setProperties(properties);
  }

  /**
   * Sets the connection properties. The properties are defined on this object
   * by the <i>key</i> constants.
   * 
   * @param properties connection properties.
   */
  public void setProperties(Properties properties) {
    // Null is stored as null; getProperties then creates empty properties on first use.
    if (properties != null) {
      // Keys are copied first because the loop removes and re-adds entries in the same Properties.
      // Every key must be a String, or toArray fails.
      String[] names = properties.keySet().toArray(
          new String[properties.size()]);
      for (int i = 0; i < names.length; i++) {
        // Any case variant such as "USERNAME" is rewritten to "userName". Other keys stay
        // case-sensitive. If several variants exist, the one handled last wins, in hash order.
        if (USERNAME.equalsIgnoreCase(names[i])) {
          String value = properties.getProperty(names[i]);
          properties.remove(names[i]);
          properties.setProperty(USERNAME, value);
        }
      }
      // A missing or blank host defaults to "localhost".
      String host = properties.getProperty(HOST);
      if (host == null || host.trim().length() == 0) {
        properties.setProperty(HOST, "localhost");
      }
    }
    // The caller's Properties object is kept and changed in place, not copied.
    this._properties = properties;
  }

  /**
   * Returns the connection properties which have been defined on this object.
   * The properties are defined by the <i>key</i> constants.
   * 
   * @return connection properties.
   */
  public Properties getProperties() {
    // Created on first use, so the setters and getters never see null.
    if (_properties != null) {
      return _properties;
    }
    _properties = new Properties();
    return _properties;
  }

  /**
   * Returns a <code>SAS Workspace Server</code> connection with the options
   * specified.
   * 
   * @return a <code>SAS Workspace Server</code> connection with the options
   *         specified.
   * @throws WorkspaceFactoryException throws a WorkspaceFactoryException if one
   *           is created.
   */
  public synchronized IWorkspace createWorkspace() throws WorkspaceFactoryException {
    // Only "true", in any case, turns on SSPI; a missing value means user name and password.
    boolean sspi = "true".equalsIgnoreCase(getProperties().getProperty(SSPI));

    IWorkspace workspaceServer = null;

    Properties p = getProperties();
    String classID = "440196d4-90f0-11d0-9f41-00a024bb830c";
    String host = p.getProperty(HOST);
    String portStr = p.getProperty(PORT);
    // The port must be set and numeric. Otherwise NumberFormatException escapes without being
    // wrapped.
    int port = Integer.parseInt(portStr);
    Server svr = new BridgeServer(classID, host, port);

    if (sspi) {
      // Only applied when SSPI is on.
      svr.setSecurityPackage("Negotiate");
    }

    ConnectionFactoryConfiguration cxfConfig = new ManualConnectionFactoryConfiguration(svr);
    ConnectionFactoryManager cxfManager = new ConnectionFactoryManager();

    try {
      ConnectionFactoryInterface cxf = cxfManager.getFactory(cxfConfig);

      ConnectionInterface cx;
      if (sspi) {
        // Uses a security package credential; the user name and password properties are not read
        // on this path.
        Credential cred = SecurityPackageCredential.getInstance();
        cx = cxf.getConnection(cred);
      } else {
        String user = p.getProperty(USERNAME);
        String password = p.getProperty(PASSWORD);
        try {
          // The stored password is expected in encoded form and is decoded only here. A decode
          // failure surfaces as WorkspaceFactoryException.
          password = SasPasswordString.decode(password);
        } catch (SasPasswordEncodingException e) {
          throw new WorkspaceFactoryException(e);
        }
        cx = cxf.getConnection(user, password);
      }
      org.omg.CORBA.Object obj = cx.getObject();
      // Turns the CORBA object from the connection into an IWorkspace.
      workspaceServer = IWorkspaceHelper.narrow(obj);
    } catch (ConnectionFactoryException e) {
      // Factory failures reach the caller as WorkspaceFactoryException.
      throw new WorkspaceFactoryException(e);
    }

    return workspaceServer;
  }

  /**
   * Sets the host name for the server.
   * 
   * @param host the host name for the server.
   */
  public void setHost(String host) {
    // Properties rejects null values, so every setter of this kind needs a non-null argument.
    getProperties().setProperty(HOST, host);
  }

  /**
   * Sets the port for the server.
   * 
   * @param port the port.
   */
  public void setPort(String port) {
    // Stored as text and parsed only in createWorkspace, so a bad port fails there, not here.
    getProperties().setProperty(PORT, port);
  }

  /**
   * Sets the protocol for server connection.
   * 
   * @param protocol the protocol.
   */
  public void setProtocol(String protocol) {
    getProperties().setProperty(PROTOCOL, protocol);
  }

  /**
   * Sets the user name for server connection. The <code>sspi</code> value
   * should be set to {@code false} to use the user name and password for
   * authentication.
   * 
   * @param userName the user name.
   */
  public void setUserName(String userName) {
    getProperties().setProperty(USERNAME, userName);
  }

  /**
   * Sets the password for the user name to use for server connection.
   * 
   * @param password the password.
   */
  public void setPassword(String password) {
    // Must be encoded, since createWorkspace decodes it before connecting.
    getProperties().setProperty(PASSWORD, password);
  }

  /**
   * Sets the encryption policy for server connection.
   * 
   * @param encryptionPolicy the encryption policy.
   */
  public void setEncryptionPolicy(String encryptionPolicy) {
    // Needs an exact, case-sensitive match with ENCRYPTION_POLICY_TYPES. Null or any other value
    // throws, and the stored value stays unchanged. The next three setters follow the same rule
    // with their own lists.
    for (int i = 0; i < ENCRYPTION_POLICY_TYPES.length; i++) {
      if (ENCRYPTION_POLICY_TYPES[i].equals(encryptionPolicy)) {
        getProperties().setProperty(ENCRYPTION_POLICY, encryptionPolicy);
        return;
      }
    }
    throw new IllegalArgumentException(encryptionPolicy);
  }

  /**
   * Sets the encryption content for server connection.
   * 
   * @param encryptionContent the encryption content.
   */
  public void setEncryptionContent(String encryptionContent) {
    for (int i = 0; i < ENCRYPTION_CONTENT_TYPES.length; i++) {
      if (ENCRYPTION_CONTENT_TYPES[i].equals(encryptionContent)) {
        getProperties().setProperty(ENCRYPTION_CONTENT, encryptionContent);
        return;
      }
    }
    throw new IllegalArgumentException(encryptionContent);
  }

  /**
   * Sets the encryption algorithms for server connection.
   * 
   * @param encryptionAlgorithms the encryption algorithms.
   */
  public void setEncryptionAlgorithms(String encryptionAlgorithms) {
    for (int i = 0; i < ENCRYPTION_ALGORITHMS_TYPES.length; i++) {
      if (ENCRYPTION_ALGORITHMS_TYPES[i].equals(encryptionAlgorithms)) {
        getProperties().setProperty(ENCRYPTION_ALGORITHMS, encryptionAlgorithms);
        return;
      }
    }
    throw new IllegalArgumentException(encryptionAlgorithms);
  }

  /**
   * Sets the transcoding preference for server connection.
   * 
   * @param transcodingPreference the transcoding preference.
   */
  public void setTranscodingPreference(String transcodingPreference) {
    for (int i = 0; i < TRANSCODING_PREFERENCE_TYPES.length; i++) {
      if (TRANSCODING_PREFERENCE_TYPES[i].equals(transcodingPreference)) {
        getProperties().setProperty(TRANSCODING_PREFERENCE, transcodingPreference);
        return;
      }
    }
    throw new IllegalArgumentException(transcodingPreference);
  }

  /**
   * Sets the time out period for server connection.
   * 
   * @param timeout the time out period.
   */
  public void setTimeOut(String timeout) {
    getProperties().setProperty(TIMEOUT, timeout);
  }

  /**
   * Returns the host name for the server.
   * 
   * @return the host name for the server.
   */
  public String getHost() {
    return getProperties().getProperty(HOST);
  }

  /**
   * Returns the port for the server.
   * 
   * @return the port for the server.
   */
  public String getPort() {
    return getProperties().getProperty(PORT);
  }

  /**
   * Returns the protocol for server connection.
   * 
   * @return the protocol.
   */
  public String getProtocol() {
    return getProperties().getProperty(PROTOCOL);
  }

  /**
   * Returns the user name for server connection.
   * 
   * @return the user name.
   */
  public String getUserName() {
    return getProperties().getProperty(USERNAME);
  }

  /**
   * Returns the password for the user name to use for server connection.
   * 
   * @return the password.
   */
  public String getPassword() {
    return getProperties().getProperty(PASSWORD);
  }

  /**
   * Returns the encryption policy for server connection.
   * 
   * @return the encryption policy.
   */
  public String getEncryptionPolicy() {
    return getProperties().getProperty(ENCRYPTION_POLICY);
  }

  /**
   * Returns the encryption content for server connection.
   * 
   * @return the encryption content.
   */
  public String getEncryptionContent() {
    return getProperties().getProperty(ENCRYPTION_CONTENT);
  }

  /**
   * Returns the encryption algorithms for server connection.
   * 
   * @return the encryption algorithms.
   */
  public String getEncryptionAlgorithms() {
    return getProperties().getProperty(ENCRYPTION_ALGORITHMS);
  }

  /**
   * Returns the transcoding preference for server connection.
   * 
   * @return the transcoding preference.
   */
  public String getTranscodingPreference() {
    return getProperties().getProperty(TRANSCODING_PREFERENCE);
  }

  /**
   * Returns the time out period for server connection.
   * 
   * @return the time out period.
   */
  public String getTimeOut() {
    return getProperties().getProperty(TIMEOUT);
  }

}
