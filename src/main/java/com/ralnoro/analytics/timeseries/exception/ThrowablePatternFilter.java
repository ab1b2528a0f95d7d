package com.ralnoro.analytics.timeseries.exception;

import java.util.regex.Pattern;

/**
 * Tells which exceptions may travel to a client by class name: a name matching an unsafe pattern
 * may not, unless it also matches a safe pattern; names matching neither follow the default.
 */
public class ThrowablePatternFilter
{
    private final Pattern[] unsafe;
    private final Pattern[] safe;
    private final boolean safeByDefault;

    public ThrowablePatternFilter(Pattern[] unsafe, Pattern[] safe, boolean safeByDefault)
    {
        this.unsafe = unsafe;
        this.safe = safe;
        this.safeByDefault = safeByDefault;
    }

    public boolean isSafe(Throwable t)
    {
        String name = t.getClass().getName();
        if (matches(safe, name))
        {
            return true;
        }
        return !matches(unsafe, name) && safeByDefault;
    }

    private static boolean matches(Pattern[] patterns, String name)
    {
        if (patterns != null)
        {
            for (Pattern p : patterns)
            {
                if (p.matcher(name).matches())
                {
                    return true;
                }
            }
        }
        return false;
    }
}
