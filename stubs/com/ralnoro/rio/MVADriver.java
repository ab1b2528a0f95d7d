// Stand-in for the platform's JDBC driver to a workspace server's data (com.ralnoro.rio.MVADriver): it takes the
// jdbc:sasiom: URLs and refuses to connect, as no workspace server is available here.
package com.ralnoro.rio;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class MVADriver implements java.sql.Driver {
    static {
        try {
            DriverManager.registerDriver(new MVADriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) { return url != null && url.startsWith("jdbc:sasiom:"); }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        throw new SQLException("No workspace server is available at " + url);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
    public int getMajorVersion() { return 1; }
    public int getMinorVersion() { return 0; }
    public boolean jdbcCompliant() { return false; }
    public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
