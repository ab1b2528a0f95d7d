package com.ralnoro.analytics.ets.tsx.analysis;

/**
 * General purpose descriptor of a composite analysis for use when attempting on
 * analyses of a specific type, without having to instantiate/read from remote
 * repository. 
 */
public interface CompositeSingleSeriesAnalysisDescriptor {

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
