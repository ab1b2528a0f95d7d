package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource;

import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitEstMethodType;

import java.util.List;

/**
 * Interface for estimation method information provided by data sources.
 */
public interface EstimationMethodInfo {

    /**
     * Get the estimation method that was used to fit this model.
     */
    public ETSFitEstMethodType getCurrentEstimationType();
    
    /**
     * Get a list of all eligible estimation methods for use by this model.
     * The estimation method returned by getCurrentEstimationType() should be included in this list.
     */
    public List getAvailableEstimationTypes();
}
