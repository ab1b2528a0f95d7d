/*
 * Stand-in for the platform's resource-bundle helper (com.ralnoro.util.RBBase), which the suite's
 * RB classes extend. Built on java.util.ResourceBundle: the name given to the constructor is the
 * bundle's base name relative to the subclass's package.
 */
package com.ralnoro.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class RBBase
{
    private final String baseName;

    protected RBBase(String name)
    {
        Package pkg = getClass().getPackage();
        baseName = pkg == null ? name : pkg.getName() + "." + name;
    }

    public ResourceBundle _getResources()
    {
        return _getResources(Locale.getDefault());
    }

    public ResourceBundle _getResources(Locale locale)
    {
        return ResourceBundle.getBundle(baseName, locale, getClass().getClassLoader());
    }

    public String _getStringResource(String key)
    {
        return _getResources().getString(key);
    }

    public String _getStringResource(String key, Locale locale)
    {
        return _getResources(locale == null ? Locale.getDefault() : locale).getString(key);
    }
}
