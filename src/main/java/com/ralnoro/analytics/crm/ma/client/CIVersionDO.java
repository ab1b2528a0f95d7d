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
    private final boolean _empty;

    public CIVersionDO(int majorVersion, int minorVersion, int maintenance, int fix, int build, String buildData) {
        _majorVersion = majorVersion;
        _minorVersion = minorVersion;
        _maintenance = maintenance;
        _fix = fix;
        _build = build;
        _buildData = buildData;
        _empty = false;
    }

    /**
     * A version given part by part (major, minor, maintenance, fix, build, build data; a part left
     * null counts as 0); with every part null the version is empty.
     */
    public CIVersionDO(String[] parts) {
        int[] n = new int[5];
        boolean empty = true;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] != null) {
                empty = false;
                if (i < n.length) {
                    n[i] = Integer.parseInt(parts[i].trim());
                }
            }
        }
        _majorVersion = n[0];
        _minorVersion = n[1];
        _maintenance = n[2];
        _fix = n[3];
        _build = n[4];
        _buildData = parts.length > 5 && parts[5] != null ? parts[5] : "";
        _empty = empty;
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

    /** True when no part of the version was given. */
    public boolean isEmpty() { return _empty; }

    /** True when this version is above the other one at the patch level (major to fix). */
    public boolean isGreaterThanPatch(CIVersionDO other) {
        return comparePatch(other) > 0;
    }

    public boolean isGreaterThanOrEqualPatch(CIVersionDO other) {
        return comparePatch(other) >= 0;
    }

    private int comparePatch(CIVersionDO other) {
        int[] a = { _majorVersion, _minorVersion, _maintenance, _fix };
        int[] b = { other._majorVersion, other._minorVersion, other._maintenance, other._fix };
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }

    public boolean equals(Object o) {
        return o instanceof CIVersionDO && toString().equals(o.toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    /** The numbers joined by dots, e.g. 5.3.0.0.0. */
    public String toString() {
        return _majorVersion + "." + _minorVersion + "." + _maintenance + "." + _fix + "." + _build;
    }
}
