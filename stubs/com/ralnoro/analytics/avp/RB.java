/*
 * Stand-in for the platform desktop-application framework's own texts (com.ralnoro.analytics.avp.RB): a small working
 * replacement on BaseRB, whose bundle is com/ralnoro/analytics/avp/Resources.properties beside this stand-in. Only the
 * members that the model-management client calls.
 */
package com.ralnoro.analytics.avp;

import com.ralnoro.analytics.avp.util.BaseRB;

public class RB
{
    private static final BaseRB rb = new BaseRB("com.ralnoro.analytics.avp.");

    public static String getString(String key) { return rb.getMessage(key); }
}
