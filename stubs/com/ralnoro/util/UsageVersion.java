/*
 * Stand-in for the platform's com.ralnoro.util.UsageVersion (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.util;

public class UsageVersion
{
    private int major;
    private int minor;
    public UsageVersion() {}
    public UsageVersion(int major, int minor) { this.major = major; this.minor = minor; }
    public int getMajorVersion() { return major; }
    public int getMinorVersion() { return minor; }
    public <T> T encode() { return null; }

    // ---- members used by the query engine's usage versions: a third (patch) number, and their order
    private int patch;
    public UsageVersion(int major, int minor, int patch) { this(major, minor); this.patch = patch; }
    /** Orders versions by their major, minor and patch numbers. */
    public int compareTo(UsageVersion other)
    {
        if (major != other.major) return major < other.major ? -1 : 1;
        if (minor != other.minor) return minor < other.minor ? -1 : 1;
        return patch == other.patch ? 0 : (patch < other.patch ? -1 : 1);
    }

    /** Reads a version written as major.minor or major.minor.patch, such as "1.0". */
    public static UsageVersion parseVersion(String version)
    {
        String[] parts = version.trim().split("\\.");
        if (parts.length < 2 || parts.length > 3) throw new IllegalArgumentException("Not a version: " + version);
        int patch = parts.length == 3 ? Integer.parseInt(parts[2]) : 0;
        return new UsageVersion(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), patch);
    }
}
