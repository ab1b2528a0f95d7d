package com.ralnoro.analytics.mo.model.inputdata;

/**
 * An optimization group of the CRM server, known by its id.
 */
public class OptimizationGroupDO implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String optimizationGroupId;

    public String getOptimizationGroupId ()
    {
        return optimizationGroupId;
    }

    public void setOptimizationGroupId (String optimizationGroupId)
    {
        this.optimizationGroupId = optimizationGroupId;
    }

}
