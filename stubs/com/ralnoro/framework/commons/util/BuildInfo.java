/*
 * Stand-in for the platform's com.ralnoro.framework.commons.util.BuildInfo (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.framework.commons.util;

public class BuildInfo
{
    public BuildInfo() {}
    public BuildInfo(java.io.InputStream inputStream) {}
    /** Reads the named build file from the class path; a file that isn't there is an IllegalStateException. */
    public BuildInfo(java.lang.ClassLoader loader, java.lang.String resource)
    {
        java.io.InputStream in = loader == null ? null : loader.getResourceAsStream(resource);
        if (in == null)
        {
            throw new java.lang.IllegalStateException("No build information: " + resource);
        }
        try (java.io.InputStream is = in)
        {
            org.w3c.dom.Element root = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
            buildId = root.getAttribute("buildId");
        }
        catch (java.lang.Exception e)
        {
            throw new java.lang.IllegalStateException("Unreadable build information: " + resource, e);
        }
    }
    private java.lang.String buildId;
    public <T> T getApplicationDataValue(java.lang.String name) { return null; }
    public <T> T getBranch() { return null; }
    @SuppressWarnings("unchecked") public <T> T getBuildId() { return (T) buildId; }
    public <T> T getBuildTimeStamp() { return null; }
    // ---- members used by the CRM core's web build information
    public <T> T getBuildInfoVersion() { return null; }
    public <T> T getHotfix() { return null; }
}
