/*
 * Stand-in for the platform's message-bundle helper (com.ralnoro.text.util.NLS), which the suite's
 * Resources classes extend. Built on java.util.ResourceBundle: each String field of the subclass
 * takes the bundle's value under the field's name read with dots for its underscores
 * (commandStat_shortDateFormat_fmt: commandStat.shortDateFormat.fmt), else under the name itself.
 */
package com.ralnoro.text.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.ResourceBundle;

public class NLS
{
    protected void initializeMessages(String bundleName, Locale locale)
    {
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale, getClass().getClassLoader(),
            ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
        for (Field field : getClass().getDeclaredFields())
        {
            String key = field.getName().replace('_', '.');
            if (!bundle.containsKey(key))
            {
                key = field.getName();
            }
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers()) && bundle.containsKey(key))
            {
                field.setAccessible(true);
                try
                {
                    field.set(this, bundle.getString(key));
                }
                catch (IllegalAccessException e)
                {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
