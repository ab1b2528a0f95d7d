package com.ralnoro.analytics.mo.model.moma;

import java.io.Serializable;

/**
 * The CRM server's message that the input data of an optimization group was created (new) or
 * refreshed; it carries that input data.
 */
public class MOMAInputDataMessage implements MOMAMessage
{
    private static final long serialVersionUID = 1L;

    private MOMAInputData inputData;
    private boolean newInputData;

    public MOMAInputData getInputData()
    {
        return inputData;
    }

    public void setInputData(MOMAInputData inputData)
    {
        this.inputData = inputData;
    }

    public boolean isNew()
    {
        return newInputData;
    }

    public void setNew(boolean newInputData)
    {
        this.newInputData = newInputData;
    }
}
