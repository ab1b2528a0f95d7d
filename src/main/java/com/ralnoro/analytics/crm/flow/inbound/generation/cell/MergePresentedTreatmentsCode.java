/*
 * Supplies MergeTreatmentsTableCode with its table names. The merge set is the plain Presented,
 * PresentedCustom and PresentedList names, and the parent set is the _PRESENTED_TREATMENTS table,
 * UDF table and UDF list table.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

public class MergePresentedTreatmentsCode extends MergeTreatmentsTableCode {

	public MergePresentedTreatmentsCode(int priority) {
		super(priority);
	}

	@Override
	protected String mergeCustomName() {
		return "PresentedCustom";
	}

	@Override
	protected String mergeListName() {
		return "PresentedList";
	}

	@Override
	protected String mergeTableName() {
		return "Presented";
	}

	@Override
	protected String parentCustomName() {
		return "_PRESENTED_TREATMENTS_CUSTOM_UDFS";
	}

	@Override
	protected String parentListName() {
		return "_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS";
	}

	@Override
	protected String parentTableName() {
		return "_PRESENTED_TREATMENTS";
	}
}
