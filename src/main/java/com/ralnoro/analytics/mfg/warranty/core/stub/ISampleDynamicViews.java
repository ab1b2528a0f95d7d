package com.ralnoro.analytics.mfg.warranty.core.stub;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.Locale;

/**
 * This interface defines the contract between the framework and a sample dynamic
 * views implementation.
 */
public interface ISampleDynamicViews
{
	/**
	 * Held as a string, so this interface compiles without the implementation class. Moving or
	 * renaming that class means changing this value to match its fully qualified name exactly.
	 */
	static final String IMPLEMENTATION_CLASS_NAME = "com.ralnoro.analytics.mfg.warranty.core.dview.SampleDynamicViews";
	
	/**
	 * Answers whether a stubbed dynamic view XML is available.
	 * 
	 * @param type - AnalysisType (enum) value
	 * @param locale
	 * @return whether a stubbed dynamic view XML is available or not
	 * @throws WarrantyException
	 */
	public boolean isSampleAnalysisOptionsXMLAvailable( AnalysisType type
	                                                  , Locale       locale ) throws WarrantyException;
	
	/**
	 * Gets a stub dynamic view XML.
	 * 
	 * @param type - AnalysisType (enum) value
	 * @param locale 
	 * @return the XML stubbed out
	 * @throws WarrantyException
	 */
	public String getSampleAnalysisOptionsXML( AnalysisType type
	                                         , Locale       locale ) throws WarrantyException;
}
