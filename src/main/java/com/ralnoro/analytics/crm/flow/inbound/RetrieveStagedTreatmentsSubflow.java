/*
 * Returns the same fixed subflow name string on every call.
 */
package com.ralnoro.analytics.crm.flow.inbound;

public class RetrieveStagedTreatmentsSubflow 
{
	public static String getFlowName() 
	{
		return "_SAS_RETRIEVE_STAGED_TREATMENTS_GIO_FLOW";
	}
}
