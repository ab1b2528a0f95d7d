/*
 * Stand-in for the platform's plug-in version (major.minor.micro[.qualifier]).
 */
package com.ralnoro.app;

public class VersionSpec
{
    private final int major;
    private final int minor;
    private final int micro;
    private final String qualifier;

    public VersionSpec(int major, int minor, int micro, String qualifier)
    {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
        this.qualifier = qualifier == null ? "" : qualifier;
    }

    /** Reads "1.2.3" or "1.2.3.qualifier"; missing parts are 0 (or empty). */
    public static VersionSpec parse(String s)
    {
        String[] p = s == null ? new String[0] : s.trim().split("\\.", 4);
        return new VersionSpec(num(p, 0), num(p, 1), num(p, 2), p.length > 3 ? p[3] : "");
    }

    private static int num(String[] p, int i)
    {
        try
        {
            return i < p.length ? Integer.parseInt(p[i]) : 0;
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    public int getMajor()
    {
        return major;
    }

    public int getMinor()
    {
        return minor;
    }

    public int getMicro()
    {
        return micro;
    }

    public String getQualifier()
    {
        return qualifier;
    }

    public String toString()
    {
        return major + "." + minor + "." + micro + (qualifier.length() > 0 ? "." + qualifier : "");
    }
}
