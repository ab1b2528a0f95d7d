package com.ralnoro.analytics.ph.common.objectstore.api;

import com.ralnoro.util.RBBase;

/**
 * Reads the object store's messages from the "Resources" bundle beside this class.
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
