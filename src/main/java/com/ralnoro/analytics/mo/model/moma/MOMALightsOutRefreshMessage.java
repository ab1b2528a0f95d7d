package com.ralnoro.analytics.mo.model.moma;

import java.io.Serializable;

/**
 * The CRM server's message that the input data of an optimization group was refreshed for a
 * lights-out (unattended) optimize request; it carries that input data.
 */
public class MOMALightsOutRefreshMessage implements MOMAMessage
{
    private static final long serialVersionUID = 1L;

    private MOMAInputData inputData;

    public MOMAInputData getInputData()
    {
        return inputData;
    }

    public void setInputData(MOMAInputData inputData)
    {
        this.inputData = inputData;
    }
}
