/*
 * Stand-in for the platform's com.ralnoro.common.util.MetadataUtil (outside code that cannot be had here): searches
 * of the foundation repository; no metadata server is here, so nothing is found.
 */
package com.ralnoro.common.util;

import java.util.ArrayList;
import java.util.List;

public class MetadataUtil
{
    public static List searchFoundation(com.ralnoro.services.user.UserContextInterface user, Object filter)
    {
        return new ArrayList();
    }
}
