package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * The version of a CRM component (the client or the core): major, minor, maintenance, fix and
 * build numbers and the build's data, read from the version property file that ships with it.
 */
public class CIVersionDO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The version property file, beside this class. */
    public static final String PROPERTY_FILE = "CIVersion.properties";

    private final int _majorVersion;
    private final int _minorVersion;
    private final int _maintenance;
    private final int _fix;
    private final int _build;
    private final String _buildData;

    public CIVersionDO(int majorVersion, int minorVersion, int maintenance, int fix, int build, String buildData) {
        _majorVersion = majorVersion;
        _minorVersion = minorVersion;
        _maintenance = maintenance;
        _fix = fix;
        _build = build;
        _buildData = buildData;
    }

    /**
     * Reads the version property file (keys major, minor, maintenance, fix, build, buildData; a
     * number left out counts as 0).
     */
    public static CIVersionDO loadProperties() throws ApplicationException {
        Properties p = new Properties();
        try (InputStream in = CIVersionDO.class.getResourceAsStream(PROPERTY_FILE)) {
            if (in == null) {
                throw new ApplicationException("No " + PROPERTY_FILE);
            }
            p.load(in);
        } catch (java.io.IOException e) {
            throw new ApplicationException(e);
        }
        return new CIVersionDO(number(p, "major"), number(p, "minor"), number(p, "maintenance"), number(p, "fix"),
            number(p, "build"), p.getProperty("buildData", ""));
    }

    private static int number(Properties p, String key) {
        return Integer.parseInt(p.getProperty(key, "0").trim());
    }

    public int getMajorVersion() { return _majorVersion; }
    public int getMinorVersion() { return _minorVersion; }
    public String getBuildData() { return _buildData; }

    /** The numbers joined by dots, e.g. 5.3.0.0.0. */
    public String toString() {
        return _majorVersion + "." + _minorVersion + "." + _maintenance + "." + _fix + "." + _build;
    }
}
