/*
 * Builds a fresh InputData to refresh an existing one. It carries over only the name, id, library,
 * customer id column and names, and business context, and leaves every table unset.
 * resetTableColumnInformation clears the table and column choices and the control table values.
 */
package com.ralnoro.analytics.mo.ui.model;

import com.ralnoro.analytics.mo.model.inputdata.InputData;

public class RefreshInputDataModel {

	private InputData inputData;

	private String[] controlTableColumnNameValues;

	/**
	 * oldInputData must be non-null, because its getters are called directly. The same objects its
	 * getters return are handed to the new InputData.
	 */
	public RefreshInputDataModel(InputData oldInputData) {
		inputData = new InputData();
		inputData.setName(oldInputData.getName());
		inputData.setLibraryDO(oldInputData.getLibraryDO());
		inputData.setId(oldInputData.getId());
		inputData.setCustomerIdColumnDO(oldInputData.getCustomerIdColumnDO());
		inputData.setCustomerIdColumnNames(oldInputData.getCustomerIdColumnNames());
		inputData.setBusinessContext(oldInputData.getBusinessContext());
	}

	public InputData getInputData() {
		return inputData;
	}

	public String[] getControlTableColumnNameValues() {
		return controlTableColumnNameValues;
	}

	public void setControlTableColumnNameValues(String[] controlTableColumnNameValues) {
		this.controlTableColumnNameValues = controlTableColumnNameValues;
	}

	public void resetTableColumnInformation() {
		inputData.setCustomerTableDO(null);
		inputData.setControlTableDO(null);
		// This also clears the customer id column that the constructor carried over, so after a
		// reset it must be chosen again.
		inputData.setCustomerIdColumnDO(null);
		inputData.setHouseholdIdColumnDO(null);
		inputData.setCampaignTableDO(null);
		inputData.setCommunicationTableDO(null);
		inputData.setChannelTableDO(null);
		inputData.setTimePeriodTableDO(null);
		inputData.setAgentTableDO(null);
		inputData.setAgentIdColumnDO(null);
		inputData.setConstraintTableDO(null);
		inputData.setContactPolicyTableDO(null);
		controlTableColumnNameValues = null;
	}

}
