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

    /** The bundle "Resources" beside the subclass. */
    protected RBBase()
    {
        this("Resources");
    }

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

    /** The value of the key in the locale as an object of the given type, or null where the bundle or the key is missing or the value is of another type. */
    public Object getResourceAsObject(String key, Class type, Locale locale)
    {
        try
        {
            Object value = _getResources(locale == null ? Locale.getDefault() : locale).getObject(key);
            return type == null || type.isInstance(value) ? value : null;
        }
        catch (java.util.MissingResourceException e)
        {
            return null;
        }
    }
}
