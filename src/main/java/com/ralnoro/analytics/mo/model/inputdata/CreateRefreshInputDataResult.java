/*
 * Serializable result bean that a caller fills after running a create or refresh: the new input
 * data, the stored process name, a raw list of messages and four separate flags. The flags are not
 * derived from the messages, so a reader has to check each flag directly; all four start false.
 */
package com.ralnoro.analytics.mo.model.inputdata;

import java.util.List;

/**
 * What creating or refreshing input data gave: the new input data, the stored process run, its messages and whether it failed.
 */
public class CreateRefreshInputDataResult implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Null until set; nothing here checks that it agrees with the stored process name or the
     * flags.
     */
    private InputData newInputData;
    private String storedProcessName;
    /**
     * A raw List, so its element type is not fixed here; it is null until set, which a reader must
     * tell apart from an empty list.
     */
    private List messages;
    /**
     * Errors and warnings are separate flags, so both can be true at once.
     */
    private boolean containsErrors;
    private boolean containsWarnings;
    /**
     * The two failure flags are separate fields, so both can be true at once, and neither is tied
     * to containsErrors or containsWarnings.
     */
    private boolean processFailedInMA;
    private boolean processFailedInMO;

    public InputData getNewInputData ()
    {
        return newInputData;
    }

    public void setNewInputData (InputData newInputData)
    {
        this.newInputData = newInputData;
    }

    public String getStoredProcessName ()
    {
        return storedProcessName;
    }

    public void setStoredProcessName (String storedProcessName)
    {
        this.storedProcessName = storedProcessName;
    }

    public List getMessages ()
    {
        return messages;
    }

    public void setMessages (List messages)
    {
        this.messages = messages;
    }

    public boolean isContainsErrors ()
    {
        return containsErrors;
    }

    public void setContainsErrors (boolean containsErrors)
    {
        this.containsErrors = containsErrors;
    }

    public boolean isContainsWarnings ()
    {
        return containsWarnings;
    }

    public void setContainsWarnings (boolean containsWarnings)
    {
        this.containsWarnings = containsWarnings;
    }

    public boolean isProcessFailedInMA ()
    {
        return processFailedInMA;
    }

    public void setProcessFailedInMA (boolean processFailedInMA)
    {
        this.processFailedInMA = processFailedInMA;
    }

    public boolean isProcessFailedInMO ()
    {
        return processFailedInMO;
    }

    public void setProcessFailedInMO (boolean processFailedInMO)
    {
        this.processFailedInMO = processFailedInMO;
    }

}
