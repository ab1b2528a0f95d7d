// Stand-in for the platform workspace's help class loader (com.ralnoro.workspace.HelpClassLoader): the class loader
// that finds a plug-in's help sets, here the loader of the plug-in's own class.
package com.ralnoro.workspace;

public class HelpClassLoader {
    public static ClassLoader getInstance(Class c) {
        return c.getClassLoader();
    }
}
