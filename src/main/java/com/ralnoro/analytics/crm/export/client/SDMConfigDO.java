/*
 * Holds the connection settings for the web application: server names, URLs, a library path, user
 * credentials and the trust key. Every field is a plain string that starts out null and is filled
 * through its setter. The class adds no checks or derived values of its own.
 */
package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseDO;

public class SDMConfigDO extends BaseDO{

    private static final long serialVersionUID = 2L;

    private String _server;
    private String _webAppURL;
    private String _storedProcessServer;
    private String _libraryPath;
    private String _username;
    /**
     * Stored and returned exactly as set. Nothing in this class changes or hides the value.
     */
    private String _password;
    private String _commonReportingURL;
    
    
    /**
     * Leaves every field null until its setter is called.
     */
    public SDMConfigDO() {}
    
 
    /**
     * Returns the same value as the serialVersionUID constant declared above, 2. This lets code
     * outside the class read the constant, which is private.
     */
    public static long getSerialVersionUID() {
      return serialVersionUID;
    }
  
    public String getLibraryPath() {
      return _libraryPath;
    }
    
    public void setLibraryPath(String libraryPath) {
      _libraryPath = libraryPath;
    }
    
    public String getPassword() {
      return _password;
    }
    public void setPassword(String password) {
      _password = password;
    }
    
    public String getServer() {
      return _server;
    }
    public void setServer(String server) {
      _server = server;
    }
    
    public String getStoredProcessServer() {
      return _storedProcessServer;
    }
    
    public void setStoredProcessServer(String storedProcessServer) {
      _storedProcessServer = storedProcessServer;
    }
    
    public String getUsername() {
      return _username;
    }
    
    public void setUsername(String username) {
      _username = username;
    }
    
    public String getWebAppURL() {
      return _webAppURL;
    }
    
    public void setWebAppURL(String webAppURL) {
      _webAppURL = webAppURL;
    }


	public String getCommonReportingURL() {
		return _commonReportingURL;
	}


	public void setCommonReportingURL(String commonReportingURL) {
		_commonReportingURL = commonReportingURL;
	}


    /**
     * Declared after the accessors and without the underscore prefix the other fields use. It is
     * still an ordinary field and is serialized like them.
     */
    private String trustKey;

    /** The key that the trust id of each request to the web application is made from. */
    public String getTrustKey() {
        return trustKey;
    }

    public void setTrustKey(String trustKey) {
        this.trustKey = trustKey;
    }
}
