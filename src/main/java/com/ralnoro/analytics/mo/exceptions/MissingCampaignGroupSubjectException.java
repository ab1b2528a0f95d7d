package com.ralnoro.analytics.mo.exceptions;

/**
 * Thrown when the campaign group of an optimization group has no subject.
 */
public class MissingCampaignGroupSubjectException extends MOException
{
    private static final long serialVersionUID = 1L;
    public MissingCampaignGroupSubjectException () {}
    public MissingCampaignGroupSubjectException (String message)
    {
        super(message);
    }
    public MissingCampaignGroupSubjectException (Throwable cause)
    {
        super(cause);
    }
}
