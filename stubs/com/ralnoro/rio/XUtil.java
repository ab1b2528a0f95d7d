// Stand-in for the platform's remote data-access utility (com.ralnoro.rio.XUtil): the workspace
// server hands one out for a database connection; here it only carries the connection properties.
package com.ralnoro.rio;

import java.util.Properties;

public class XUtil implements java.io.Serializable {
    private final Properties properties;

    public XUtil(Properties properties) { this.properties = properties; }

    public Properties getProperties() { return properties; }
}
