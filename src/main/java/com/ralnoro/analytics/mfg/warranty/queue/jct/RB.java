/*
 * Gives static access to the "Resources" bundle through one shared RB instance, delegating each
 * lookup to RBBase. The two-key overloads join classKey and subKey with no separator, so "Job" and
 * ".name" look up "Job.name"; locale overloads pass the locale through.
 */
package com.ralnoro.analytics.mfg.warranty.queue.jct;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
    private static RB rb = new RB();

    public RB()
    {
        super("Resources");
    }

    public static String getStringResource(String classKey, String subKey)
    {
        return rb._getStringResource(classKey + subKey);
    }

    public static String getStringResource(String classKey, String subKey, Locale locale)
    {
        return rb._getStringResource(classKey + subKey, locale);
    }

    public static String getStringResource(String key)
    {
        return rb._getStringResource(key);
    }

    public static String getStringResource(String key, Locale locale)
    {
        return rb._getStringResource(key, locale);
    }

    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }
}
