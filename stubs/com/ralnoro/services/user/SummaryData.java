/*
 * Stand-in for the platform's com.ralnoro.services.user.SummaryData (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.user;

import java.util.Date;
import java.util.List;

/** The user service's summary: when it started and the users signed on now. */
public class SummaryData
{
    private final Date startDate;
    private final List<SummaryDataEntry> currentUserDetails;

    public SummaryData(Date startDate, List<SummaryDataEntry> currentUserDetails)
    {
        this.startDate = startDate;
        this.currentUserDetails = currentUserDetails;
    }

    public Date getStartDate() { return startDate; }

    public List<SummaryDataEntry> getCurrentUserDetails() { return currentUserDetails; }
}
