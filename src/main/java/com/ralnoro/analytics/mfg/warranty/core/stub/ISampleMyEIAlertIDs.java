package com.ralnoro.analytics.mfg.warranty.core.stub;

import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.Locale;

/**
 * This interface defines the contract between the framework and a stub for EI alert ID
 * implementation.
 */
public interface ISampleMyEIAlertIDs
{
	/**
	 * Stored as a string rather than a class reference, so this interface builds without the
	 * implementation. A move or rename of that class has to be copied here, character for
	 * character.
	 */
	static final String IMPLEMENTATION_CLASS_NAME = "com.ralnoro.analytics.mfg.warranty.core.ei.SampleMyEIAlertIDs";
	
	/**
	 * Determines if a sample list of ID's is available.
	 * 
	 * @param type       - the EIType enum
	 * @param locale - A Locale object indicating the desired locale.
	 * @return true if a sample exists base on the given type and locale, otherwise false.
	 * @throws WarrantyException
	 */
	public boolean isSampleMyAlertIDsAvailable( EIType  type
	 		                                  , Locale  locale ) throws WarrantyException; 

	/**
	 * Gets the sample list of id's and their associated metadata.
	 * 
	 * @param type - the EIType enum
	 * @param locale   - A Locale object indicating the desired locale.
	 * @return A String containing the requested sample table.
	 * @throws WarrantyException
	 */
	public String getSampleMyAlertIDs( EIType  type
	 		                         , Locale  locale ) throws WarrantyException;
}
