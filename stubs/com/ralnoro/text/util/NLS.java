/*
 * Stand-in for the platform's message-bundle helper (com.ralnoro.text.util.NLS), which the suite's
 * Resources classes extend. Built on java.util.ResourceBundle: each String field of the subclass
 * takes the bundle's value under the field's own name.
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
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers()) && bundle.containsKey(field.getName()))
            {
                field.setAccessible(true);
                try
                {
                    field.set(this, bundle.getString(field.getName()));
                }
                catch (IllegalAccessException e)
                {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
