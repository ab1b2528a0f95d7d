/*
 * Saves and deletes a scenario's measure filters and their rules by building quoted parameter
 * strings and passing them to an IStoredProcess under configurable process names. createScenario
 * and saveScenario are the entry points, and both go through saveMeasureFilters. For each new or
 * dirty filter, saveMeasureFilters runs the edit-filters process, copies the returned id back onto
 * new filters, then runs the customer or communication rule process chosen by the filter type.
 * saveScenario also runs the delete process for filters in the deleted list, but only when the
 * save step did not fail. Each loop stops at the first result that reports failure and returns it,
 * and a null result means no process was run.
 */
package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.util.DateTimeUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

/**
 * interfaces through to the stored processes required to
 * save and delete customer and communication filters
 */
public class MeasureFilterStoredProcess {

    /**
     * Executor for every call; it must be set before any save or delete, because each method uses
     * it without a null check.
     */
    private IStoredProcess storedProcess;
    
    /**
     * Names of the stored processes to run, injected through the setters below; each defaults to
     * an empty string, and that value is still handed to execute if it is never set.
     */
    private String editMeasureFiltersStoredProcessName = "";
    private String deleteMeasureFilterRulesStoredProcessName = "";
    private String validateDeleteMeasureFilterStoredProcessName = "";

    /**
     * The rule process is chosen per filter type: customer filters use the first name and
     * communication filters the second.
     */
    private String editCustomerMeasureFilterRulesStoredProcessName = "";
    private String editCommunicationMeasureFilterRulesStoredProcessName = "";
    
    public IStoredProcess getStoredProcess() {
        return storedProcess;
    }
    
    public void setStoredProcess(IStoredProcess storedProcess) {
        this.storedProcess = storedProcess;
    }
    
    public String getDeleteMeasureFilterRulesStoredProcessName() {
        return deleteMeasureFilterRulesStoredProcessName;
    }

    public void setDeleteMeasureFilterRulesStoredProcessName(String deleteCustomerMeasureFilterRulesStoredProcessName) {
        this.deleteMeasureFilterRulesStoredProcessName = deleteCustomerMeasureFilterRulesStoredProcessName;
    }
    
    public String getEditCommunicationMeasureFilterRulesStoredProcessName() {
        return editCommunicationMeasureFilterRulesStoredProcessName;
    }

    public void setEditCommunicationMeasureFilterRulesStoredProcessName(String editCommunicationMeasureFilterRulesStoredProcessName) {
        this.editCommunicationMeasureFilterRulesStoredProcessName = editCommunicationMeasureFilterRulesStoredProcessName;
    }
    
    public String getEditCustomerMeasureFilterRulesStoredProcessName() {
        return editCustomerMeasureFilterRulesStoredProcessName;
    }

    public void setEditCustomerMeasureFilterRulesStoredProcessName(String editCustomerMeasureFilterRulesStoredProcessName) {
        this.editCustomerMeasureFilterRulesStoredProcessName = editCustomerMeasureFilterRulesStoredProcessName;
    }
    
    public String getEditMeasureFiltersStoredProcessName() {
        return editMeasureFiltersStoredProcessName;
    }

    public void setEditMeasureFiltersStoredProcessName(String editCustomerMeasureFiltersStoredProcessName) {
        this.editMeasureFiltersStoredProcessName = editCustomerMeasureFiltersStoredProcessName;
    }
    
    
    public String getValidateDeleteMeasureFilterStoredProcessName() {
        return validateDeleteMeasureFilterStoredProcessName;
    }

    public void setValidateDeleteMeasureFilterStoredProcessName(String validateDeleteMeasureFilterStoredProcessName) {
        this.validateDeleteMeasureFilterStoredProcessName = validateDeleteMeasureFilterStoredProcessName;
    }    
    
    /**
     * Runs the save path for a newly created scenario, where the boolean marks a save-as copy
     * whose filter ids are cleared before saving. Returns whatever saveMeasureFilters returns, so
     * null when no filter needed writing.
     */
    public StoredProcessReturnValue createScenario(WorkspaceConnection workspaceConnection, Scenario scenario, boolean saveAs) throws MOException {
        StoredProcessReturnValue returnValue = null;

        // reset all the ids of the filters when doing a save
        // as since the filters are new to this scenario copy
        if (saveAs) {
            scenario.getMeasureFilters().resetAllMeasureFilterIds();
        }
        
        // save all the filters and their rules as this is a new scenario
        returnValue = saveMeasureFilters(workspaceConnection, scenario);
        
        return returnValue;
    }
    
    /**
     * Writes changed filters only when the filter collection is dirty, then handles deletions.
     * Returns null when neither step ran, the failing result if saving failed, and otherwise the
     * result of whichever step ran last.
     */
    public StoredProcessReturnValue saveScenario(WorkspaceConnection workspaceConnection, Scenario scenario) throws MOException {
        StoredProcessReturnValue returnValue = null;
        
        if (scenario.getMeasureFilters().isDirty()) {
            returnValue = saveMeasureFilters(workspaceConnection, scenario);
        }
      
        // Deletions run only when saving was skipped, wrote nothing, or succeeded; a failed save
        // returns before any delete process is called.
        if (returnValue == null || returnValue.isSuccess()) {
            if (!scenario.getMeasureFilters().getDeletedFilters().isEmpty()) {
                returnValue = deleteMeasureFilters(workspaceConnection, scenario);
            }
        }
        
        return returnValue;
    }
    
    /**
     * Walks every filter but writes only those that are new or dirty, so unchanged filters cost no
     * call. Returns the last edit-filter result, or the first failing filter or rule result, which
     * ends the whole loop at once and leaves later filters unsaved.
     */
    private StoredProcessReturnValue saveMeasureFilters(WorkspaceConnection workspaceConnection, Scenario scenario) throws MOException {
        StoredProcessReturnValue returnValue = null;
        
        try {
            Date now = new Date();
            // One timestamp, converted by DateTimeUtil, is taken per call and shared by every
            // filter row written in it.
            long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));
            ArrayList measureFilters = scenario.getMeasureFilters().getAllFilters();
            
            for (int i = 0; i < measureFilters.size(); i++) {
                MeasureFilter measureFilter = (MeasureFilter)measureFilters.get(i);
                if (measureFilter.isNew() || measureFilter.isDirty()) {
                    String customerFilterMeasureId = "";
                    String communicationFilterMeasureId = "";
                    String attributeType = "";
                    
                    // Only one of the two id parameters is filled, chosen by filter type, and only
                    // for an existing filter; a new filter sends both as empty. For an existing
                    // customer filter with id 17 this gives customer_filter_measure_id='17' and
                    // offer_filter_measure_id=''. attribute_type is 2 for customer filters and 1
                    // for communication filters.
                    if (measureFilter.getType().isCustomer()) {
                        attributeType = String.valueOf(2);
                        if (!measureFilter.isNew()) {
                            customerFilterMeasureId = String.valueOf(measureFilter.getId());
                        }
                    } else { // communication
                        attributeType = String.valueOf(1);
                        if (!measureFilter.isNew()) {
                            communicationFilterMeasureId = String.valueOf(measureFilter.getId());
                        }
                    }
                    
                    // The whole list is wrapped in double quotes with each value in single quotes,
                    // for example "scenario_id='4' offer_filter_measure_id='' ...". The filter
                    // name is the only free-text value here, and it goes through
                    // quoteParameterValue so that embedded quotes cannot end the value early.
                    String parameters = "\"scenario_id='" + scenario.getId() + "'" +
                                        " offer_filter_measure_id='" + communicationFilterMeasureId + "'" +
                                        " customer_filter_measure_id='" + customerFilterMeasureId + "'" +
                                        " attribute_name='" + quoteParameterValue(measureFilter.getName()) + "'" +
                                        " attribute_type='" + attributeType + "'" +
                                        " datetime_modified='" + dateTimeModified + "'\"";
                      
                    returnValue = storedProcess.execute(workspaceConnection, editMeasureFiltersStoredProcessName, parameters);
                    if (returnValue != null && !returnValue.isSuccess()) {
                        return returnValue;
                    }
                    
                    // if the filter was new then set the id received from the stored process
                    if (measureFilter.isNew()) {
                        int newId = returnValue.getId();
                        measureFilter.setId(newId);
                    }
                    
                    // Rules are written only after the id is known, because each rule row carries
                    // the filter id as scenario_item_id. A failing rule result is returned at
                    // once.
                    StoredProcessReturnValue rulesReturnValue = null;
                    if (measureFilter.getType().isCustomer()) {
                        rulesReturnValue = editCustomerMeasureFilterRules(workspaceConnection, scenario, measureFilter);
                    } else { // communication
                        rulesReturnValue = editCommunicationMeasureFilterRules(workspaceConnection, scenario, measureFilter);
                    }
                    if (rulesReturnValue != null && !rulesReturnValue.isSuccess()) {
                        return rulesReturnValue;
                    }
                    
                }
            }
        } catch (MOException e) {
            throw e;
        }
        
        return returnValue;
    }
  
    /**
     * Double the quote characters of a value placed within the single-quoted, double-quoted parameter string.
     */
    private static String quoteParameterValue(String value) {
        // A null value stays null. For example, the name O'Neil becomes O''Neil, and each double
        // quote becomes two double quotes.
        if (value == null) {
            return null;
        }
        return value.replace("'", "''").replace("\"", "\"\"");
    }

    /**
     * Writes every rule of a customer filter in list order, with one execute call per rule.
     * Returns null for a filter with no rules and otherwise the last result. The loop breaks on
     * the first failure and returns that result, so later rules are not written.
     */
    private StoredProcessReturnValue editCustomerMeasureFilterRules(WorkspaceConnection workspaceConnection, Scenario scenario, MeasureFilter measureFilter) throws MOException {
        StoredProcessReturnValue returnValue = null;
        
        try {
            Date now = new Date();
            long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));
            ArrayList rules = measureFilter.getRules();
            
            // loop through all the rules and save them
            for (int i = 0; i < rules.size(); i++) {
                MeasureFilterRule rule = (MeasureFilterRule)rules.get(i);
                String booleanOperator = "";
                
                // only supply the boolean operator if it is not the last rule
                if (i < (rules.size() - 1)) {
                    // With three rules, rows 0 and 1 carry their operator code and row 2 sends an
                    // empty logical_operator.
                    booleanOperator = String.valueOf(rule.getBooleanOperator().getCode());
                }
                
                // The helper fills the value, the end value or the value ids according to the
                // relational operator. filter_value and filter_value2 are quote-escaped, while the
                // space-joined value ids are sent as they are.
                MeasureFilterRuleValues measureFilterRuleValues = MeasureFilterStoredProcessHelper.createMeasuresFilterRuleValues(rule);
                        
                // The item type is sent as 6 for customer rules, against 5 in the communication
                // variant. row_order comes from the rule's own row index, not from the loop
                // position.
                String parameters = "\"scenario_id='" + scenario.getId() + "'" +
                    				" scenario_item_type='" + 6 + "'" +
                                    " scenario_item_id='" + measureFilter.getId() + "'" +
                                    " row_order='" + rule.getRowIndex() + "'" +
                                    " logical_operator='" + booleanOperator + "'" +
                                    " customer_attribute_type='" + rule.getMeasure().getValueType().getCode() + "'" +
                                    " customer_attribute_id='" + rule.getMeasure().getId() + "'" +
                                    " operator='" + rule.getRelationalOperator().getCode() + "'" +
                                    " filter_value='" + quoteParameterValue(measureFilterRuleValues.getValue()) + "'" +
                                    " filter_value2='" + quoteParameterValue(measureFilterRuleValues.getEndValue()) + "'" +
                                    " cust_attribute_value_ids='" + measureFilterRuleValues.getValueIds() + "'" +
                                    " datetime_modified='" + dateTimeModified + "'\"";
                
                returnValue = storedProcess.execute(workspaceConnection, editCustomerMeasureFilterRulesStoredProcessName, parameters);
                if (returnValue != null && !returnValue.isSuccess()) {
                    break;
                }
            }
        } catch (MOException e) {
            throw e;
        }
        
        return returnValue;
    }
    
    /**
     * Follows the same flow as the customer variant and differs only in the process name, an item
     * type of 5 and the comm_ prefixed attribute parameter names. Keep the two methods in step
     * when changing the parameter layout.
     */
    private StoredProcessReturnValue editCommunicationMeasureFilterRules(WorkspaceConnection workspaceConnection, Scenario scenario, MeasureFilter measureFilter) throws MOException {
        StoredProcessReturnValue returnValue = null;
        
        try {
            Date now = new Date();
            long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));
            ArrayList rules = measureFilter.getRules();
            
            // loop through all the rules and save them
            for (int i = 0; i < rules.size(); i++) {
                MeasureFilterRule rule = (MeasureFilterRule)rules.get(i);
                String booleanOperator = "";
                
                // only supply the boolean operator if it is not the last rule
                if (i < (rules.size() - 1)) {
                    booleanOperator = String.valueOf(rule.getBooleanOperator().getCode());
                }
                
                MeasureFilterRuleValues measureFilterRuleValues = MeasureFilterStoredProcessHelper.createMeasuresFilterRuleValues(rule);
                
                String parameters = "\"scenario_id='" + scenario.getId() + "'" +
                				    " scenario_item_type='" + 5 + "'" +
                                    " scenario_item_id='" + measureFilter.getId() + "'" +
                                    " row_order='" + rule.getRowIndex() + "'" +
                                    " logical_operator='" + booleanOperator + "'" +
                                    " comm_attribute_type='" + rule.getMeasure().getValueType().getCode() + "'" +
                                    " comm_attribute_id='" + rule.getMeasure().getId() + "'" +
                                    " operator='" + rule.getRelationalOperator().getCode() + "'" +
                                    " filter_value='" + quoteParameterValue(measureFilterRuleValues.getValue()) + "'" +
                                    " filter_value2='" + quoteParameterValue(measureFilterRuleValues.getEndValue()) + "'" +
                                    " comm_attribute_value_ids='" + measureFilterRuleValues.getValueIds() + "'" +
                                    " datetime_modified='" + dateTimeModified + "'\"";
                
                returnValue = storedProcess.execute(workspaceConnection, editCommunicationMeasureFilterRulesStoredProcessName, parameters);
                if (returnValue != null && !returnValue.isSuccess()) {
                    break;
                }
            }
        } catch (MOException e) {
            throw e;
        }
        
        return returnValue;
    }
    
    /**
     * Sends one delete call per filter in the deleted list, giving its id in the slot that matches
     * its type plus the timestamp; no scenario id is passed. Returns the first failing result,
     * otherwise the last result, or null when the list is empty.
     */
    private StoredProcessReturnValue deleteMeasureFilters(WorkspaceConnection workspaceConnection, Scenario scenario) throws MOException {
        StoredProcessReturnValue returnValue = null;
        
        try {
            Date now = new Date();
            long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));
            ArrayList measureFilters = scenario.getMeasureFilters().getDeletedFilters();
            
            for (int i = 0; i < measureFilters.size(); i++) {
                MeasureFilter measureFilter = (MeasureFilter)measureFilters.get(i);
                String customerFilterMeasureId = "";
                String communicationFilterMeasureId = "";
                
                if (measureFilter.getType().isCustomer()) {
                    customerFilterMeasureId = String.valueOf(measureFilter.getId());
                } else {
                    communicationFilterMeasureId = String.valueOf(measureFilter.getId());
                }
                
                String parameters = "\"offer_filter_measure_id='" + communicationFilterMeasureId + "'" +
		                			" customer_filter_measure_id='" + customerFilterMeasureId + "'" +
		                			" datetime_modified='" + dateTimeModified + "'\"";
              
                returnValue = storedProcess.execute(workspaceConnection, deleteMeasureFilterRulesStoredProcessName, parameters);
                if (returnValue != null && !returnValue.isSuccess()) {
                    break;
                }
            }
        } catch (MOException e) {
            throw e;
        }
        
        return returnValue;
    }
}
