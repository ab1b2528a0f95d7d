package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.measure.IMeasure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterType;
import com.ralnoro.analytics.mo.model.measure.MeasureTypeMapper;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.SuppressionRule;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.util.DateTimeUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

/**
 * SuppressionRuleStoredProcess provides functionality working with Suppression Rules and saving the details into the SAS database.
 */
public class SuppressionRuleStoredProcess {
	private IStoredProcess storedProcess; 
	private String editSuppressionRuleStoredProcessName = "";
	private String deleteSuppressionRuleStoredProcessName ="";
	private String editCustomerMeasureFilterRulesStoredProcessName = "";
	private String editCommunicationMeasureFilterRulesStoredProcessName = "";
	private MeasureTypeMapper measureTypeMapper;
	
	/**
	 * @return the storedProcess
	 */
	public IStoredProcess getStoredProcess() {
		return storedProcess;
	}

	/**
	 * @param storedProcess the storedProcess to set
	 */
	public void setStoredProcess(IStoredProcess storedProcess) {
		this.storedProcess = storedProcess;
	}

	/**
	 * @return the deleteSuppressionRuleStoredProcessName
	 */
	public String getDeleteSuppressionRuleStoredProcessName() {
		return deleteSuppressionRuleStoredProcessName;
	}
	/**
	 * @param deleteCustomerMeasureFilterRulesStoredProcessName the deleteSuppressionRuleStoredProcessName to set
	 */
	public void setDeleteSuppressionRuleStoredProcessName(
			String deleteCustomerMeasureFilterRulesStoredProcessName) {
		this.deleteSuppressionRuleStoredProcessName = deleteCustomerMeasureFilterRulesStoredProcessName;
	}
	/**
	 * @return the editCommunicationMeasureFilterRulesStoredProcessName
	 */
	public String getEditCommunicationMeasureFilterRulesStoredProcessName() {
		return editCommunicationMeasureFilterRulesStoredProcessName;
	}

	/**
	 * @param editCommunicationMeasureFilterRulesStoredProcessName the editCommunicationMeasureFilterRulesStoredProcessName to set
	 */
	public void setEditCommunicationMeasureFilterRulesStoredProcessName(
			String editCommunicationMeasureFilterRulesStoredProcessName) {
		this.editCommunicationMeasureFilterRulesStoredProcessName = editCommunicationMeasureFilterRulesStoredProcessName;
	}
	/**
	 * @return the editCustomerMeasureFilterRulesStoredProcessName
	 */
	public String getEditCustomerMeasureFilterRulesStoredProcessName() {
		return editCustomerMeasureFilterRulesStoredProcessName;
	}

	/**
	 * @param editCustomerMeasureFilterRulesStoredProcessName the editCustomerMeasureFilterRulesStoredProcessName to set
	 */
	public void setEditCustomerMeasureFilterRulesStoredProcessName(
			String editCustomerMeasureFilterRulesStoredProcessName) {
		this.editCustomerMeasureFilterRulesStoredProcessName = editCustomerMeasureFilterRulesStoredProcessName;
	}
	/**
	 * @return the editSuppressionRuleStoredProcessName
	 */
	public String getEditSuppressionRuleStoredProcessName() {
		return editSuppressionRuleStoredProcessName;
	}
	/**
	 * @param editCustomerMeasureFiltersStoredProcessName the editSuppressionRuleStoredProcessName to set
	 */
	public void setEditSuppressionRuleStoredProcessName(
			String editCustomerMeasureFiltersStoredProcessName) {
		this.editSuppressionRuleStoredProcessName = editCustomerMeasureFiltersStoredProcessName;
	}
	
	/**
	 * @return the measureTypeMapper
	 */
	public MeasureTypeMapper getMeasureTypeMapper() {
		return measureTypeMapper;
	}
	/**
	 * @param measureFilterRuleToMeasureTypeMapper the measureTypeMapper to set
	 */
	public void setMeasureTypeMapper(MeasureTypeMapper measureFilterRuleToMeasureTypeMapper) {
		this.measureTypeMapper = measureFilterRuleToMeasureTypeMapper;
	}
	
	/**
	 * Save a new scenario. Only saves suppression rules associated with the scenario.
	 * @param workspaceConnection the <code>WorkspaceConnection</code> to SAS
	 * @param scenario the Scenario to be saved
	 * @param saveAs true if the scenario is being saved (created) as a new scenario
	 * @return StoredProcessReturnValue the return value from the stored process execution
	 * @throws MOException  thrown if an error occurs 
	 */
	public StoredProcessReturnValue createScenario(WorkspaceConnection workspaceConnection, Scenario scenario, boolean saveAs) throws MOException  {
		StoredProcessReturnValue returnValue=null;
		if (saveAs) {
			scenario.getSuppressionRulesModel().resetIds();
		} 
		returnValue = saveSuppressionRules(workspaceConnection, scenario);
		return returnValue;
	}
	
	/**
	 * Save an existing scenario. Only saves suppression rules associated with the scenario.
	 * @param workspaceConnection the <code>WorkspaceConnection</code> to SAS
	 * @param scenario the Scenario to be saved
	 * @return StoredProcessReturnValue the return value from the stored process execution
	 * @throws MOException  thrown if an error occurs 
	 */
	public StoredProcessReturnValue saveScenario(WorkspaceConnection workspaceConnection, Scenario scenario) throws MOException  {
		StoredProcessReturnValue returnValue=null;
		
		//Only save the suppression rules if any of them are dirty or new
		if (scenario.getSuppressionRulesModel().isDirty()) {
			returnValue = saveSuppressionRules(workspaceConnection, scenario);
		}
		//Only delete the suppression rules if there are any to delete and the previous suppression rule save (if any) was successful
		if ((returnValue==null || returnValue.isSuccess()) && !scenario.getSuppressionRulesModel().getDeletedEntries().isEmpty()){
			returnValue = deleteSuppressionRules(workspaceConnection, scenario);
		} 
		return returnValue;
	}
	
	/**
	 * Save the suppression rules details by calling the editSuppressionRule stored process.
	 * @param workspaceConnection <code>WorkspaceConnection</code> to SAS
	 * @param scenario the Scenario to save the suppression rules for.
	 * @return result of the first failed stored process, otherwise of the last editSuppressionRule stored process that was run.
	 * @throws MOException thrown if there is an error during saving the suppression rules
	 */
	private StoredProcessReturnValue saveSuppressionRules(WorkspaceConnection workspaceConnection, Scenario scenario) throws MOException {
		StoredProcessReturnValue returnValue = null;
		try {
			//Get the current date/time
			Date now = new Date();
			long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));
			String parameters;
			ArrayList suppressionRules = scenario.getSuppressionRulesModel().getEntries();
			
			for (int i=0; i<suppressionRules.size(); i++) {
				SuppressionRule suppressionRule = (SuppressionRule)suppressionRules.get(i);
				if (suppressionRule.isNew() || suppressionRule.isDirty()) {
					String id = suppressionRule.isNew()?"":String.valueOf(suppressionRule.getId());
					String active = suppressionRule.isSelected()?"1":"0";
					//For existing suppression rules, determine which (if any) filters are dirty and make sure they are deleted from the SAS table before saving them
					String deleteCustomerFilter = (suppressionRule.isNew() || suppressionRule.getCustomerFilter().isDirty())?"1":"0";
					String deleteCommunicationFilter = (suppressionRule.isNew() || suppressionRule.getCommunicationFilter().isDirty())?"1":"0";
					parameters = 
						"\"scenario_id='"+scenario.getId()+"'" +
						" suppression_rule_id='"+id+"'" +
						" suppression_rule_name='"+quoteParameterValue(suppressionRule.getName())+"'" +
						" active='"+active+"'" +
						" delete_customer_filter='"+deleteCustomerFilter+"'" +
						" delete_offer_filter='"+deleteCommunicationFilter+"'" +
						" datetime_modified='"+dateTimeModified+"'" +
					"\"";
					returnValue = storedProcess.execute(workspaceConnection, editSuppressionRuleStoredProcessName, parameters);
					/* If the suppression rule was saved successfully save the customer and communication filters. 
					 * This ensures we have an ID for a new suppression rule before we save the rules. */
					if (returnValue.isSuccess()) {
						//If this is a new suppression rule get the SUPPRESSION_RULE_ID and set it on the suppression rule object
						boolean isNewSuppressionRule = false;
						if (suppressionRule.isNew()) {
							isNewSuppressionRule = true;
							int newId = returnValue.getId();
							suppressionRule.setId(newId);
						} 
						//If a new suppression rule or the customer filter is dirty save it
						if (isNewSuppressionRule || suppressionRule.getCustomerFilter().isDirty()) {
							StoredProcessReturnValue filterReturnValue = editCustomerMeasureFilterRules(workspaceConnection, scenario, suppressionRule);
							if (filterReturnValue != null && !filterReturnValue.isSuccess()) {
								return filterReturnValue;
							}
						}
						
						//If a new suppression rule or the communication filter is dirty save it
						if (isNewSuppressionRule || suppressionRule.getCommunicationFilter().isDirty()) {
							StoredProcessReturnValue filterReturnValue = editCommunicationMeasureFilterRules(workspaceConnection, scenario, suppressionRule);
							if (filterReturnValue != null && !filterReturnValue.isSuccess()) {
								return filterReturnValue;
							}
						}
					} else {
						return returnValue;
					}
				}
			}
			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}
	
	/**
	 * Double the quote characters of a value placed within the single-quoted, double-quoted parameter string.
	 */
	private static String quoteParameterValue(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''").replace("\"", "\"\"");
	}
		
	/**
	 * Update the Customer Measure Filter Rules for a suppression rule.
	 * @param workspaceConnection the <code>WorkspaceConnection</code> to SAS 
	 * @param scenario the Scenario to update Customer Measure Filter Rules for.
	 * @param suppressionRule the suppression rule to update Customer Filter Rules for.
	 * @return StoredProcessReturnValue from the last editCustomerMeasureFilterRules stored process call
	 * @throws MOException thrown if an error occurs
	 */
	private StoredProcessReturnValue editCustomerMeasureFilterRules(WorkspaceConnection workspaceConnection, 
				Scenario scenario, SuppressionRule suppressionRule) throws MOException {
		StoredProcessReturnValue returnValue = null;
		try {
			//Get the current date/time
			Date now = new Date();
			long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));
			ArrayList rules = suppressionRule.getCustomerFilter().getRules();
			String parameters;
			for (int i=0; i<rules.size(); i++) {
				MeasureFilterRule rule = (MeasureFilterRule)rules.get(i);
				String booleanOperator = "";
				//Do not include a boolean operator for the last row in a group
				if (i<(rules.size() - 1)) {
					booleanOperator = String.valueOf(rule.getBooleanOperator().getCode());
				}
				MeasureFilterRuleValues measureFilterRuleValues = MeasureFilterStoredProcessHelper.createMeasuresFilterRuleValues(rule);
				IMeasure measure = rule.getMeasure();
				//Get the measure type code passed as customer_attribute_type
				int measureType = this.measureTypeMapper.getMeasureTypeCode(scenario, MeasureFilterType.CUSTOMER, measure);
				parameters = 
					"\"scenario_id='"+ scenario.getId() +"'" +
					" scenario_item_type='"+0+"'" +
					" scenario_item_id='"+suppressionRule.getId()+"'" +
					" row_order='"+rule.getRowIndex()+"'" +
					" logical_operator='"+booleanOperator+"'" +
					" customer_attribute_type='"+measureType+"'" +
					" customer_attribute_id='"+measure.getId()+"'" +
					" operator='"+rule.getRelationalOperator().getCode()+"'" +
					" filter_value='"+quoteParameterValue(measureFilterRuleValues.getValue())+"'" +
					" filter_value2='"+quoteParameterValue(measureFilterRuleValues.getEndValue())+"'" +
					" cust_attribute_value_ids='"+measureFilterRuleValues.getValueIds()+"'" +
					" datetime_modified='"+dateTimeModified+"'" +
					"\"";
				returnValue = storedProcess.execute(workspaceConnection, editCustomerMeasureFilterRulesStoredProcessName, parameters);
				if (returnValue != null && !returnValue.isSuccess()) {
					return returnValue;
				}
			}
			return returnValue;
		} catch (MOException e) {
			throw e;
		} 
	}
	
	/**
	 * Update the Communication Measure Filter Rules for a suppression rule.
	 * @param workspaceConnection the <code>WorkspaceConnection</code> to SAS 
	 * @param scenario the Scenario to update Communication Measure Filter Rules for.
	 * @param suppressionRule the suppression rule to update Communication Filter Rules for.
	 * @return StoredProcessReturnValue from the last editCommunicationMeasureFilterRules stored process call
	 * @throws MOException thrown if there is an error during updating the Communication Measure Filter Rules 
	 */
	private StoredProcessReturnValue editCommunicationMeasureFilterRules(WorkspaceConnection workspaceConnection, Scenario scenario, 
																    SuppressionRule suppressionRule) throws MOException {
		StoredProcessReturnValue returnValue = null;
		try {
			//Get the current date/time
			Date now = new Date();
			long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));
			ArrayList rules = suppressionRule.getCommunicationFilter().getRules();
			String parameters;
			for (int i=0; i<rules.size(); i++) {
				MeasureFilterRule rule = (MeasureFilterRule)rules.get(i);
				String booleanOperator = "";
				//Do not include a boolean operator for the last row in a group
				if (i<(rules.size() - 1)) {
					booleanOperator = String.valueOf(rule.getBooleanOperator().getCode());
				}
				MeasureFilterRuleValues measureFilterRuleValues = MeasureFilterStoredProcessHelper.createMeasuresFilterRuleValues(rule);
				IMeasure measure = rule.getMeasure();
				//Get the measure type code passed as comm_attribute_type
				int measureType = this.measureTypeMapper.getMeasureTypeCode(scenario, MeasureFilterType.COMMUNICATION, measure);
				parameters = 
					"\"scenario_id='"+ scenario.getId() +"'" +
					" scenario_item_type='"+0+"'" +
					" scenario_item_id='"+suppressionRule.getId()+"'" +
					" row_order='"+rule.getRowIndex()+"'" +
					" logical_operator='"+booleanOperator+"'" +
					" comm_attribute_type='"+measureType+"'" +
					" comm_attribute_id='"+measure.getId()+"'" +
					" operator='"+rule.getRelationalOperator().getCode()+"'" +
					" filter_value='"+quoteParameterValue(measureFilterRuleValues.getValue())+"'" +
					" filter_value2='"+quoteParameterValue(measureFilterRuleValues.getEndValue())+"'" +
					" comm_attribute_value_ids='"+measureFilterRuleValues.getValueIds()+"'" +
					" datetime_modified='"+dateTimeModified+"'" +
					"\"";
				returnValue = storedProcess.execute(workspaceConnection, editCommunicationMeasureFilterRulesStoredProcessName, parameters);
				if (returnValue != null && !returnValue.isSuccess()) {
					return returnValue;
				}
			}
			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}
	
	/**
	 * Delete the suppression rules that were removed from the scenario. 
	 * @param workspaceConnection the <code>WorkspaceConnection</code> to SAS
	 * @param scenario the Scenario to delete suppression rules from.
	 * @return StoredProcessReturnValue result of the first failed, otherwise the last call to the deleteSuppressionRule stored process.
	 * @throws MOException thrown if an error occurs
	 */
	private StoredProcessReturnValue deleteSuppressionRules(WorkspaceConnection workspaceConnection, 
														   Scenario scenario) throws MOException {
		StoredProcessReturnValue returnValue = null;
		try {
			//Get the current date/time
			Date now = new Date();
			long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));
			String parameters;
			ArrayList suppressionRules = scenario.getSuppressionRulesModel().getDeletedEntries();
			for (int i=0; i<suppressionRules.size(); i++) {
				SuppressionRule suppressionRule = (SuppressionRule)(suppressionRules.get(i));
				//Only the suppression rule id and datetime are passed to delete a suppression rule
				parameters = 
					"\"suppression_rule_id='"+ suppressionRule.getId() +"'" +
					" datetime_modified='"+dateTimeModified+"'" +
					"\"";
				returnValue = storedProcess.execute(workspaceConnection, deleteSuppressionRuleStoredProcessName, parameters);
				if (returnValue != null && !returnValue.isSuccess()) {
					return returnValue;
				}
			}
			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}
}
