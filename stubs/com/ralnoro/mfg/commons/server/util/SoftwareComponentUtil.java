// Stand-in for the manufacturing commons library's com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil (outside
// code that cannot be had here): the name of the web application's software component in the metadata server, under
// which its capabilities and URLs are registered. The host sets it at start (the system property
// mfg.commons.softwareComponentName).
package com.ralnoro.mfg.commons.server.util;

public final class SoftwareComponentUtil
{
    private SoftwareComponentUtil()
    {
    }

    public static String getSoftwareComponentName()
    {
        String name = System.getProperty("mfg.commons.softwareComponentName");
        if (name == null)
        {
            throw new IllegalStateException("No software component name is set (mfg.commons.softwareComponentName)");
        }
        return name;
    }
}
