/*
 * Carries, beside the message, who holds the campaign group's lock, set after construction because
 * neither constructor takes it.
 */
package com.ralnoro.analytics.mo.exceptions;

/**
 * Thrown when the campaign group is locked by another user.
 */
public class CampaignGroupLockedException extends MOException
{
    private static final long serialVersionUID = 1L;
    /**
     * Stays null unless setCampaignGroupLockedBy is called.
     */
    private String campaignGroupLockedBy;

    public CampaignGroupLockedException () {}
    public CampaignGroupLockedException (String message)
    {
        super(message);
    }

    public String getCampaignGroupLockedBy ()
    {
        return campaignGroupLockedBy;
    }

    public void setCampaignGroupLockedBy (String campaignGroupLockedBy)
    {
        this.campaignGroupLockedBy = campaignGroupLockedBy;
    }
}
