package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * Value object used to store information about complete scenarios in optimization.
 * 
 */
public class OptimizationScenariosVO extends BaseVO
{
    private static final long serialVersionUID = 1L;

    /**
     * Empty Constructor
     */
    public OptimizationScenariosVO()
    {
        // After construction, scenarios is null and usageCount is 0.
        super();
    }

    /**
     * The optimization method
     */
    public String optimizationMethod;

    /**
     * Flag for if optimization data exists
     */
    public boolean optimizationDataExists;

    /**
     * A list of ScenarioVO's
     */
    public List<ScenarioVO> scenarios;
    
    /**
     * Usage count of the selected scenario
     */
    public int usageCount;
}
