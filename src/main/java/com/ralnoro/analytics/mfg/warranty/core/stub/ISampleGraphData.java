package com.ralnoro.analytics.mfg.warranty.core.stub;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.Locale;

/**
 *
 * This interface defines the contract between the framework and a sample graph data
 * implementation.
 *
 */
public interface ISampleGraphData
{
	/**
	 * Fully qualified name as a plain string, so nothing here depends on that class at compile
	 * time. It must follow the class's real package and name.
	 */
	static final String IMPLEMENTATION_CLASS_NAME = "com.ralnoro.analytics.mfg.warranty.core.data.SampleGraphData";

	/**
	 * Utility to return a sample result
	 *
	 * @param analysisType The analysis type.
	 * @param locale The locale.
	 * @return The sample result.
	 * @throws WarrantyException
	 */
	public AnalysisResult createSampleResult (  AnalysisType analysisType
		                                    ,   Locale       locale
		                                    ) throws WarrantyException ;
}
