package com.ralnoro.analytics.mfg.pam.metadata.smartobj;

import com.ralnoro.services.util.Names;

/**
 * Names of the smart objects in the metadata server.
 */
public class SmartObjectUtil
{
    /** The longest name that the metadata server takes. */
    private static final int MAX_NAME_LENGTH = 60;

    private SmartObjectUtil()
    {
    }

    /**
     * The object name mapped to a name that the metadata server takes, cut so that "_" and the database key fit after
     * it within the server's length, then followed by "_" and the key. The same name and key give the same result, and
     * no two objects of different keys share it.
     */
    public static String getUniqueExtIdBasedOMRName(String name, String dbId)
    {
        String outName = Names.mapNameToOMRObjectName(name);
        int room = MAX_NAME_LENGTH - (dbId.length() + 1);
        if (outName.length() > room)
        {
            outName = outName.substring(0, Math.max(room, 0));
        }
        return outName + "_" + dbId;
    }
}
