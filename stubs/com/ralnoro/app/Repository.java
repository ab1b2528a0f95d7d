/*
 * Stand-in for the platform's plug-in repository: a directory (system property
 * "ap.repository", else "<ap.home>/plugins") whose entries are plug-ins, each a jar
 * "name.jar" or a directory "name", optionally suffixed "_major.minor.micro".
 */
package com.ralnoro.app;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Repository
{
    private final File root;

    public Repository(File root)
    {
        this.root = root;
    }

    public static Repository getDefaultRepository() throws RepositoryException
    {
        String dir = System.getProperty("ap.repository");
        if (dir == null && System.getProperty("ap.home") != null)
        {
            dir = new File(System.getProperty("ap.home"), "plugins").getPath();
        }
        if (dir == null || !new File(dir).isDirectory())
        {
            throw new RepositoryException("No plug-in repository: " + dir);
        }
        return new Repository(new File(dir));
    }

    /** The plug-ins of the pick list that the repository holds, in pick-list order. */
    public Plugin[] find(PickList pickList) throws RepositoryException
    {
        List<Plugin> found = new ArrayList<Plugin>();
        File[] entries = root.listFiles();
        if (entries == null)
        {
            throw new RepositoryException("Cannot list " + root);
        }
        for (String name : pickList.getNames())
        {
            for (File f : entries)
            {
                String base = f.getName().endsWith(".jar") ? f.getName().substring(0, f.getName().length() - 4) : f.getName();
                String version = "";
                int u = base.indexOf('_');
                if (u > 0)
                {
                    version = base.substring(u + 1);
                    base = base.substring(0, u);
                }
                if (base.equals(name) && (f.isDirectory() || f.getName().endsWith(".jar")))
                {
                    found.add(new Plugin(name, VersionSpec.parse(version), f));
                    break;
                }
            }
        }
        return found.toArray(new Plugin[found.size()]);
    }
}
