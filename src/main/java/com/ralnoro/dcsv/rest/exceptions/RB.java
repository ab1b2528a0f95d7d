package com.ralnoro.dcsv.rest.exceptions;

import com.ralnoro.util.RBBase;

/**
 * Reads the REST interface's messages from the "Resources" bundle beside this class.
 */
public final class RB
    extends RBBase
{
    private static RB rb = new RB();

    public RB()
    {
        super("Resources");
    }

    public static String getStringResource(String key)
    {
        return rb._getStringResource(key);
    }
}
