/*
 * Stand-in for the platform's com.ralnoro.common.util.FullSearchFilter (outside code that cannot be had here): a
 * search of the metadata server's folders; no metadata server is here, so nothing is found.
 */
package com.ralnoro.common.util;

import java.util.ArrayList;
import java.util.List;

public class FullSearchFilter
{
    public static List doSearch(com.ralnoro.services.user.UserContextInterface user, String search, String type, boolean subfolders, boolean exact)
    {
        return new ArrayList();
    }
}
