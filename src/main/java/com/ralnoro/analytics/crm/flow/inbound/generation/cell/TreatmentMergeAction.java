/*
 * Groups, for each treatment source, the names of its three table variables: the treatment rows,
 * their custom UDF rows and the UDF list rows. These follow the same pattern as the _TREATMENTS
 * names written by the generators.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

public enum TreatmentMergeAction {
	TREATMENTS( "_TREATMENTS", "_TREATMENTS_CUSTOM_UDFS", "_TREATMENTS_CUSTOM_UDF_LISTS" ),
	TREATMENT_SET( "_TREATMENT_SET_TREATMENTS", "_TREATMENT_SET_TREATMENTS_CUSTOM_UDFS", "_TREATMENT_SET_TREATMENTS_CUSTOM_UDF_LISTS" ),
	STAGED_TREATMENTS( "_STAGING_TREATMENTS", "_STAGING_TREATMENTS_CUSTOM_UDFS", "_STAGING_TREATMENTS_CUSTOM_UDF_LISTS" ),
	PRESENTED( "_PRESENTED_TREATMENTS", "_PRESENTED_TREATMENTS_CUSTOM_UDFS", "_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS" ),
	/**
	 * Unlike the other constants, these names carry no leading underscore or shared _TREATMENTS
	 * suffix.
	 */
	TEST_PRESENTED( "Presented", "PresentedCustom", "PresentedList" ),
	ARBITRATED_TREATMENTS( "_ARBITRATED_TREATMENTS", "_ARBITRATED_TREATMENTS_CUSTOM_UDFS", "_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS" );
	
	public final String treatmentsVariable;
	public final String customVariable;
	public final String listVariable;

	TreatmentMergeAction( String treatmentsVariable, String customVariable, String listVariable ) {
		this.treatmentsVariable = treatmentsVariable;
		this.customVariable = customVariable;
		this.listVariable = listVariable;
	}
}
