// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.RepositoryDef): which
// repository of which metadata server to connect to.
package com.ralnoro.services.information;

public class RepositoryDef {
    private final String _host;
    private final String _port;
    private final String _domain;
    private final String _name;

    public RepositoryDef(String host, String port, String domain, String name) {
        _host = host;
        _port = port;
        _domain = domain;
        _name = name;
    }
}
