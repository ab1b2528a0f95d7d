/*
 * Carries one input data's id, name and status, plus two separate flags saying whether a create or
 * a refresh of it is running. It is a plain serializable bean: callers fill it through the setters
 * and read it back through the getters, and nothing here links the fields to one another.
 */
package com.ralnoro.analytics.mo.model.inputdata;

/**
 * An input data's status and whether it is being created or refreshed.
 */
public class InputDataTimestampsInfo implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * An int, so an object that was never set reports id 0.
     */
    private int inputDataId;
    private String inputDataName;
    private InputDataStatus inputDataStatus;
    /**
     * Set independently of refreshInProgress; nothing here stops both flags from being true at
     * once, or both false.
     */
    private boolean createInProgress;
    private boolean refreshInProgress;

    public int getInputDataId ()
    {
        return inputDataId;
    }

    public void setInputDataId (int inputDataId)
    {
        this.inputDataId = inputDataId;
    }

    public String getInputDataName ()
    {
        return inputDataName;
    }

    public void setInputDataName (String inputDataName)
    {
        this.inputDataName = inputDataName;
    }

    public InputDataStatus getInputDataStatus ()
    {
        return inputDataStatus;
    }

    public void setInputDataStatus (InputDataStatus inputDataStatus)
    {
        this.inputDataStatus = inputDataStatus;
    }

    public boolean isCreateInProgress ()
    {
        return createInProgress;
    }

    public void setCreateInProgress (boolean createInProgress)
    {
        this.createInProgress = createInProgress;
    }

    public boolean isRefreshInProgress ()
    {
        return refreshInProgress;
    }

    public void setRefreshInProgress (boolean refreshInProgress)
    {
        this.refreshInProgress = refreshInProgress;
    }

}
