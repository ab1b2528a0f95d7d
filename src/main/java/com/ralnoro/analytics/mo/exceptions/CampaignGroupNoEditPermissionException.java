package com.ralnoro.analytics.mo.exceptions;

/**
 * Thrown when the user may not edit the campaign group.
 */
public class CampaignGroupNoEditPermissionException extends MOException
{
    private static final long serialVersionUID = 1L;
    public CampaignGroupNoEditPermissionException () {}
    public CampaignGroupNoEditPermissionException (String message)
    {
        super(message);
    }
}
