package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A time zone the client may choose: its id, its name in the user's locale and its offset from UTC
 * in milliseconds at the time it was listed (daylight saving time included).
 */
public class TimeZoneVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;

    public String displayName;

    public int offset;
}
