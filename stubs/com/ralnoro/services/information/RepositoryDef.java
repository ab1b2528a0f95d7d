// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.RepositoryDef): which
// repository of which metadata server to connect to.
package com.ralnoro.services.information;

public class RepositoryDef implements java.io.Serializable {
    private final String _host;
    private final String _port;
    private final String _domain;
    private final String _name;

    public RepositoryDef() {
        this(null, null, null, null);
    }

    public RepositoryDef(String host, String port, String domain, String name) {
        _host = host;
        _port = port;
        _domain = domain;
        _name = name;
    }

    public String getHost() { return _host; }

    private boolean _isSecure;
    private String _proxy;

    /** Whether the repository is reached over a secure connection. */
    public boolean getIsSecure() { return _isSecure; }
    public void setIsSecure(boolean isSecure) { _isSecure = isSecure; }
    /** The proxy through which the repository is reached, or null. */
    public void setProxy(String proxy) { _proxy = proxy; }

    public String getPort() { return _port; }

    public String getDomain() { return _domain; }

    public String getName() throws java.rmi.RemoteException { return _name; }

    public String getDescription() { return null; }

    // ---- members used by the CRM persistence
    private String _base;
    private String _protocol;

    /** A repository reached over the protocol, with its base path. */
    public RepositoryDef(String host, String port, String domain, String base, String protocol, String name) {
        this(host, port, domain, name);
        _base = base;
        _protocol = protocol;
    }

    /** A repository reached over the protocol, with its base path (named by it). */
    public RepositoryDef(String host, String port, String domain, String base, String protocol) {
        this(host, port, domain, base, protocol, base);
    }

    public String getBase() { return _base; }
    public void setBase(String base) { _base = base; }
    public String getProtocol() { return _protocol; }
    public void setProtocol(String protocol) { _protocol = protocol; }
}
