/*
 * Holds four boolean flags that summarize a job log: application errors, application messages,
 * sASErrors and sASWarnings. Each flag has a getter and a setter. Every flag starts false, so a
 * summary that nobody set reports nothing. MmJobDTO carries one of these as its logSummary.
 */
package com.ralnoro.modelmanager.ws.client.job.types;

public class MmLogSummary implements java.io.Serializable
{
    public MmLogSummary() { }
    private boolean sASWarnings;
    private boolean sASErrors;
    private boolean applicationMessages;
    private boolean applicationErrors;
    public boolean isApplicationErrors()
    {
        return applicationErrors;
    }
    public void setApplicationErrors(boolean applicationErrors)
    {
        this.applicationErrors = applicationErrors;
    }
    public boolean isApplicationMessages()
    {
        return applicationMessages;
    }
    public void setApplicationMessages(boolean applicationMessages)
    {
        this.applicationMessages = applicationMessages;
    }
    public boolean isSASErrors()
    {
        return sASErrors;
    }
    public void setSASErrors(boolean sASErrors)
    {
        this.sASErrors = sASErrors;
    }
    public boolean isSASWarnings()
    {
        return sASWarnings;
    }
    public void setSASWarnings(boolean sASWarnings)
    {
        this.sASWarnings = sASWarnings;
    }
}
