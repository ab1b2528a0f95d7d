package com.ralnoro.analytics.crm.util.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * The IANA time zone ids ("Area/Location", such as "America/New_York") the product offers, and the
 * normalizing of a time zone id to one of them.
 */
public final class IANATimeZone
{
    /** The zone used when neither the given id nor the JVM's default zone is an IANA id. */
    public static final String FALLBACK_TIME_ZONE_ID = "Etc/UTC";

    /** The IANA ids the runtime knows, in the runtime's order (the legacy SystemV ids left out). */
    public static final String[] IANA_TIME_ZONE_IDS = ianaIds();

    private IANATimeZone()
    {
    }

    private static String[] ianaIds()
    {
        List<String> ids = new ArrayList<String>();
        for (String id : TimeZone.getAvailableIDs())
        {
            if (id.indexOf('/') > 0 && !id.startsWith("SystemV/"))
            {
                ids.add(id);
            }
        }
        return ids.toArray(new String[ids.size()]);
    }

    /** Whether the id is one of IANA_TIME_ZONE_IDS. */
    public static boolean isIANATimeZoneId(String timeZoneId)
    {
        return timeZoneId != null && Arrays.asList(IANA_TIME_ZONE_IDS).contains(timeZoneId);
    }

    /** The JVM's default time zone id when it is an IANA id, else FALLBACK_TIME_ZONE_ID. */
    public static String getDefaultIANATimeZoneId()
    {
        String id = TimeZone.getDefault().getID();
        return isIANATimeZoneId(id) ? id : FALLBACK_TIME_ZONE_ID;
    }

    /** The id itself when it is an IANA id, else the default IANA id. */
    public static String getIANATimeZoneId(String timeZoneId)
    {
        return isIANATimeZoneId(timeZoneId) ? timeZoneId : getDefaultIANATimeZoneId();
    }
}
