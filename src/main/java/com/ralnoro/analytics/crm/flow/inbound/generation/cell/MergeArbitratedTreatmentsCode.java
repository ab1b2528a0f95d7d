/*
 * Supplies MergeTreatmentsTableCode with its table names. The merge set is the
 * _ARBITRATED_TREATMENTS table, UDF table and UDF list table, and the parent set is the plain
 * _TREATMENTS trio; priority is passed to the superclass unchanged.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

public class MergeArbitratedTreatmentsCode extends MergeTreatmentsTableCode {

	public MergeArbitratedTreatmentsCode(int priority) {
		super(priority);
	}

	@Override
	protected String mergeCustomName() {
		return "_ARBITRATED_TREATMENTS_CUSTOM_UDFS";
	}

	@Override
	protected String mergeListName() {
		return "_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS";
	}

	@Override
	protected String mergeTableName() {
		return "_ARBITRATED_TREATMENTS";
	}

	@Override
	protected String parentCustomName() {
		return "_TREATMENTS_CUSTOM_UDFS";
	}

	@Override
	protected String parentListName() {
		return "_TREATMENTS_CUSTOM_UDF_LISTS";
	}

	@Override
	protected String parentTableName() {
		return "_TREATMENTS";
	}
}
