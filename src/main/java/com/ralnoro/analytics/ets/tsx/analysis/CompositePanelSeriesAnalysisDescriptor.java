package com.ralnoro.analytics.ets.tsx.analysis;

/**
 * Name and description of a composite panel series analysis, returned in the manager's descriptor
 * listing.
 */
public interface CompositePanelSeriesAnalysisDescriptor {
    /**
     * Get the name of this Analysis 
     * @return get the name of this analysis
     * @throws AnalysisException
     */
    public String getName() throws AnalysisException;

	/**
	 * Get the description of this descriptor
	 * @return the description
	 */
	public String getDescription() throws AnalysisException;
}
