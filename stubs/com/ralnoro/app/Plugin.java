/*
 * Stand-in for the platform's installed plug-in: its name, version and the jar file
 * or directory that holds it.
 */
package com.ralnoro.app;

import java.io.File;

public class Plugin
{
    private final String name;
    private final VersionSpec version;
    private final File file;

    public Plugin(String name, VersionSpec version, File file)
    {
        this.name = name;
        this.version = version;
        this.file = file;
    }

    public String getName()
    {
        return name;
    }

    public VersionSpec getVersion()
    {
        return version;
    }

    /** The plug-in's jar, or the directory that holds its jars. */
    public File getFile()
    {
        return file;
    }
}
