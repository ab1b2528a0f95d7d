/*
 * Stand-in for the platform's com.ralnoro.services.user.SummaryDataEntry (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.user;

/** One signed-on user of the user service's summary. */
public class SummaryDataEntry
{
    private final String userid;
    private final String userCtxId;
    private final long authTime;

    public SummaryDataEntry(String userid, String userCtxId, long authTime)
    {
        this.userid = userid;
        this.userCtxId = userCtxId;
        this.authTime = authTime;
    }

    public String getUserid() { return userid; }

    /** The id of the user's context in the user service. */
    public String getUserCtxId() { return userCtxId; }

    /** When the user signed on (milliseconds since 1970). */
    public long getAuthTime() { return authTime; }
}
