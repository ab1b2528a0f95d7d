package com.ralnoro.analytics.crm.ccs.webservices.staging.client;

import java.util.List;

/**
 * Java interface class that defines the operations of the staging service. 
 */
public interface StagingServiceInterface {
	
	/**
	 * Get treatments. 
	 */
	RetrieveTreatmentsResponse retrieveTreatments(TreatmentLookupKey treatmentLookupKey) throws StagingExceptionHolder;
	
	/**
	 * Send treatments.
	 */
	void addTreatments(TreatmentLookupKey treatmentLookupKey, StagingData stagingData, Treatments treatments) throws StagingExceptionHolder;
	
	/**
	 * Delete treatments.
	 */
	Treatments removeTreatments(boolean retrieveTreatmentData,
			TreatmentLookupKey treatmentLookupKey, List<String> channelCode,
			List<String> guid, List<String> trackingCode) throws StagingExceptionHolder;
}
