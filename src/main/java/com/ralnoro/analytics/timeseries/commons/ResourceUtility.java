package com.ralnoro.analytics.timeseries.commons;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Bundles and resources that stand in a class's package.
 */
public abstract class ResourceUtility
{
    /** The absolute resource path of a file in the package. */
    public static String getResourcePath(Package pkg, String filename)
    {
        return "/" + pkg.getName().replace('.', '/') + "/" + filename;
    }

    /** The package's bundle "resources". */
    public static ResourceBundle getPackageBundle(Package pkg)
    {
        return getPackageBundle(pkg, null, Locale.getDefault());
    }

    /** The package's bundle of that name ("resources" when null). */
    public static ResourceBundle getPackageBundle(Package pkg, String name)
    {
        return getPackageBundle(pkg, name, Locale.getDefault());
    }

    public static ResourceBundle getPackageBundle(Package pkg, String name, Locale locale)
    {
        // Properties files only: a bundle named after a class of the package (FSServerLogOn) would
        // otherwise be looked up as that class.
        return ResourceBundle.getBundle(pkg.getName() + "." + (name == null ? "resources" : name), locale,
                ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
    }

    /** Adds the bundle's keys (its parents' included) to the collection, and returns it. */
    public static <C extends java.util.Collection<String>> C getKeyCollection(ResourceBundle rb, C into)
    {
        for (java.util.Enumeration<String> keys = rb.getKeys(); keys.hasMoreElements();)
        {
            into.add(keys.nextElement());
        }
        return into;
    }
}
