/*
 * Turns input data operations into calls to SAS stored processes. Each public operation builds one
 * parameter string and passes it, with a configured stored process name, to the shared
 * IStoredProcess over the caller's WorkspaceConnection. The string is wrapped in double quotes and
 * holds space-separated name='value' pairs. The executor and every process name are set through
 * the setters before use. Create, revalidate, refresh, scheduled refresh and MOMA create or
 * refresh all go to the same create process, told apart by keys such as failed_input_data_id and
 * refresh. Most methods return the StoredProcessReturnValue unchecked; renameInputData and
 * validateLibraryAttributes test isError and throw MOException.
 */
package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.messages.Messages;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.InputDataType;
import com.ralnoro.analytics.mo.model.inputdata.LibraryAttributesValidationResult;
import com.ralnoro.analytics.mo.model.moma.MOMAInputData;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * <i>InputDataStoredProcess</i> is responsible for making calls to SAS code
 * that manipulates InputData objects.
 */
public class InputDataStoredProcess {
	/**
	 * Used only by validateLibraryAttributes, which writes debug lines that include the current
	 * user name from ServicesContextUtil.
	 */
	private static final Logger log = Logger.getLogger(InputDataStoredProcess.class.getName());
	
	/**
	 * Executor that every operation calls. It stays null until setStoredProcess is called, so any
	 * operation run before then fails with a NullPointerException when it calls execute.
	 */
	private IStoredProcess storedProcess;
	/**
	 * Each name field starts as an empty string and is passed to execute exactly as configured.
	 * This one is shared by createInputData, refreshInputData, processScheduledRefreshInputData
	 * and createMOMAInputData.
	 */
	private String createInputDataStoredProcessName = "";
	private String revalidateInputDataStoredProcessName = "";
	private String renameInputDataStoredProcessName = "";
	private String deleteInputDataStoredProcessName = "";
	private String requiredCustomerColumnsStoredProcessName = "";
	/**
	 * Shared by saveScheduledRefreshInputDataInfo and cancelScheduledRefreshInputData, so storing
	 * a schedule and clearing one hit the same SAS code.
	 */
	private String saveScheduledRefreshInputDataInfoStoredProcessName = "";
	private String rescheduleRefreshStoredProcessName = "";
	private String refreshInputDataMetadataStoredProcessName = "";
	private String assignPreferredScenarioStoredProcessName = "";
	private String unAssignPreferredScenarioStoredProcessName = "";
	private String editInputDataStatusStoredProcessName = "";
	private String editInputDataTypeStoredProcessName = "";
	/**
	 * Besides naming the process to run, this value is put into the localized error message and
	 * the debug lines written by validateLibraryAttributes.
	 */
	private String validateLibraryStoredProcessName = "";
	
	
	/**
	 * The accessors below only store and return references, with no validation. A name left unset
	 * stays an empty string, and the operation that uses it passes that string on to execute.
	 */
	public IStoredProcess getStoredProcess() {
		return storedProcess;
	}
	public void setStoredProcess(IStoredProcess storedProcess) {
		this.storedProcess = storedProcess;
	}
	public String getCreateInputDataStoredProcessName() {
		return createInputDataStoredProcessName;
	}
	public void setCreateInputDataStoredProcessName(String createInputDataStoredProcessName) {
		this.createInputDataStoredProcessName = createInputDataStoredProcessName;
	}
	public String getDeleteInputDataStoredProcessName() {
		return deleteInputDataStoredProcessName;
	}
	public void setDeleteInputDataStoredProcessName(String deleteInputDataStoredProcessName) {
		this.deleteInputDataStoredProcessName = deleteInputDataStoredProcessName;
	}
	public String getRenameInputDataStoredProcessName() {
		return renameInputDataStoredProcessName;
	}
	public void setRenameInputDataStoredProcessName(String renameInputDataStoredProcessName) {
		this.renameInputDataStoredProcessName = renameInputDataStoredProcessName;
	}
	public String getRevalidateInputDataStoredProcessName() {
		return revalidateInputDataStoredProcessName;
	}
	public void setRevalidateInputDataStoredProcessName(String revalidateInputDataStoredProcessName) {
		this.revalidateInputDataStoredProcessName = revalidateInputDataStoredProcessName;
	}
	
	public String getRequiredCustomerColumnsStoredProcessName() {
		return requiredCustomerColumnsStoredProcessName;
	}
	public void setRequiredCustomerColumnsStoredProcessName(String requiredCustomerColumnsStoredProcessName) {
		this.requiredCustomerColumnsStoredProcessName = requiredCustomerColumnsStoredProcessName;
	}
	
	
	/**
	 * @return the saveScheduledRefreshInputDataInfoStoredProcessName
	 */
	public String getSaveScheduledRefreshInputDataInfoStoredProcessName() {
		return saveScheduledRefreshInputDataInfoStoredProcessName;
	}
	/**
	 * @param saveRefreshInputDataJobFlowIdStoredProcessName the saveScheduledRefreshInputDataInfoStoredProcessName to set
	 */
	public void setSaveScheduledRefreshInputDataInfoStoredProcessName(
			String saveRefreshInputDataJobFlowIdStoredProcessName) {
		this.saveScheduledRefreshInputDataInfoStoredProcessName = saveRefreshInputDataJobFlowIdStoredProcessName;
	}
	/**
	 * @return the rescheduleRefreshStoredProcessName
	 */
	public String getRescheduleRefreshStoredProcessName() {
		return rescheduleRefreshStoredProcessName;
	}
	/**
	 * @param rescheduleRefreshStoredProcessName the rescheduleRefreshStoredProcessName to set
	 */
	public void setRescheduleRefreshStoredProcessName(String rescheduleRefreshStoredProcessName) {
		this.rescheduleRefreshStoredProcessName = rescheduleRefreshStoredProcessName;
	}
	/**
	 * @return the refreshInputDataMetadataStoredProcessName
	 */
	public String getRefreshInputDataMetadataStoredProcessName() {
		return refreshInputDataMetadataStoredProcessName;
	}
	/**
	 * @param registerInputDataMetadataStoredProcessName the refreshInputDataMetadataStoredProcessName to set
	 */
	public void setRefreshInputDataMetadataStoredProcessName(String registerInputDataMetadataStoredProcessName) {
		this.refreshInputDataMetadataStoredProcessName = registerInputDataMetadataStoredProcessName;
	}
	/**
	 * @return the assignPreferredScenarioStoredProcessName
	 */
	public String getAssignPreferredScenarioStoredProcessName() {
		return assignPreferredScenarioStoredProcessName;
	}
	/**
	 * @param assignPreferredScenarioStoredProcessName the assignPreferredScenarioStoredProcessName to set
	 */
	public void setAssignPreferredScenarioStoredProcessName(String assignPreferredScenarioStoredProcessName) {
		this.assignPreferredScenarioStoredProcessName = assignPreferredScenarioStoredProcessName;
	}
	/**
	 * @return the unAssignPreferredScenarioStoredProcessName
	 */
	public String getUnAssignPreferredScenarioStoredProcessName() {
		return unAssignPreferredScenarioStoredProcessName;
	}
	/**
	 * @param unAssignPreferredScenarioStoredProcessName the unAssignPreferredScenarioStoredProcessName to set
	 */
	public void setUnAssignPreferredScenarioStoredProcessName(String unAssignPreferredScenarioStoredProcessName) {
		this.unAssignPreferredScenarioStoredProcessName = unAssignPreferredScenarioStoredProcessName;
	}
	
	/**
	 * @return the editInputDataStatusStoredProcessName
	 */
	public String getEditInputDataStatusStoredProcessName() {
		return editInputDataStatusStoredProcessName;
	}
	/**
	 * @param editInputDataStatusStoredProcessName the editInputDataStatusStoredProcessName to set
	 */
	public void setEditInputDataStatusStoredProcessName(String editInputDataStatusStoredProcessName) {
		this.editInputDataStatusStoredProcessName = editInputDataStatusStoredProcessName;
	}
	
	
	
	
	/**
	 * @return the editInputDataTypeStoredProcessName
	 */
	public String getEditInputDataTypeStoredProcessName() {
		return editInputDataTypeStoredProcessName;
	}
	
	/**
	 * @param editInputDataTypeStoredProcessName the editInputDataTypeStoredProcessName to set
	 */
	public void setEditInputDataTypeStoredProcessName(String editInputDataTypeStoredProcessName) {
		this.editInputDataTypeStoredProcessName = editInputDataTypeStoredProcessName;
	}
	
	
	
	/**
	 * @return the validateLibraryStoredProcessName
	 */
	public String getValidateLibraryStoredProcessName() {
		return validateLibraryStoredProcessName;
	}
	/**
	 * @param validateLibraryStoredProcessName the validateLibraryStoredProcessName to set
	 */
	public void setValidateLibraryStoredProcessName(String validateLibraryStoredProcessName) {
		this.validateLibraryStoredProcessName = validateLibraryStoredProcessName;
	}
	/**
	 * Delegates with reValidate false, so the parameter string has no failed_input_data_id and the
	 * call is treated as a first-time creation.
	 */
	public StoredProcessReturnValue createInputData(WorkspaceConnection workspaceConnection, InputData inputData,
			String templateName, String templateDescription) throws MOException {
		boolean reValidate = false;
		return createInputData(workspaceConnection, inputData, templateName, templateDescription, reValidate);
	}
	
	/**
	 * Reads InputData's table and column objects into physical names and builds one of two
	 * parameter layouts. The library, customer table, control table, customer ID column, campaign
	 * table and communication table are dereferenced without null checks, so each must be present.
	 * The customer attribute column list must also be non-null. The other objects are optional and
	 * become empty values.
	 */
	public StoredProcessReturnValue createInputData(WorkspaceConnection workspaceConnection, InputData inputData,
			String templateName, String templateDescription, boolean reValidate) throws MOException {
		StoredProcessReturnValue returnValue = null;
		try {
			// retrieve current date/time, and determine the SAS datetime equivalent
			java.util.Date now = new java.util.Date();
			// The current time is converted once to a SAS GMT datetime and sent as
			// datetime_create_started. Both branches therefore record the moment this call
			// started.
			long dateTimeCreated = DateTimeUtil.getSasGmtDateTime(new java.sql.Timestamp(now.getTime()));
			
			// Each optional object follows the same rule: if it is absent, its key is still sent
			// but with an empty value, for example household_id_column_name=''. The parameter list
			// keeps the same shape whatever is configured.
			String householdIdColumnName = (inputData.getHouseholdIdColumnDO() != null)? inputData.getHouseholdIdColumnDO().getPhysicalName() : "";
			String channelTableName = (inputData.getChannelTableDO() != null)? inputData.getChannelTableDO().getPhysicalName() : "";
			String timePeriodTableName = (inputData.getTimePeriodTableDO() != null)? inputData.getTimePeriodTableDO().getPhysicalName() : "";
			String agentTableName = (inputData.getAgentTableDO() != null)? inputData.getAgentTableDO().getPhysicalName() : "";
			String agentIdColumnName = (inputData.getAgentIdColumnDO() != null)? inputData.getAgentIdColumnDO().getPhysicalName() : "";
			String constraintTableName = (inputData.getConstraintTableDO() != null)? inputData.getConstraintTableDO().getPhysicalName() : "";
			String contactPolicyTableName = (inputData.getContactPolicyTableDO() != null)? inputData.getContactPolicyTableDO().getPhysicalName() : "";
			// Each column name is followed by one space, so attribute columns AGE and INCOME give
			// "AGE INCOME " with a trailing space. An empty list gives an empty value.
			String customerAttributeColumnNames = createColumnNamesAsStringFromColumnsDO(inputData.getCustomerAttributesColumnsDO());
			// The flag is "1" only when both history tables are present. If only the contact
			// history table is set, uses_contact_history is '0', but contact_history_table_name
			// still carries that table's name.
			String includeContactHistory = ((inputData.getContactHistoryTableDO() != null) && (inputData.getCommunicationHistoryTableDO() != null))? "1" : "0";
			String contactHistoryTableName =  (inputData.getContactHistoryTableDO() != null)? inputData.getContactHistoryTableDO().getPhysicalName() : "";
			String communicationHistoryTableName =  (inputData.getCommunicationHistoryTableDO() != null)? inputData.getCommunicationHistoryTableDO().getPhysicalName() : "";
			
			
			String parameters = "";
			// On the first-creation path, the free-text values (name, description, template name
			// and template description) pass through removeSpecialCharacters. Physical table and
			// column names are inserted as they are. datetime_refreshed is always sent empty.
			if (!reValidate) {
				parameters =
					"\"" +
					"input_data_name='" + StoredProcessUtil.removeSpecialCharacters(inputData.getName()) + "'" +
					" input_data_description='" + StoredProcessUtil.removeSpecialCharacters(inputData.getDescription()) + "'" +
					" datetime_create_started='" + dateTimeCreated + "'" +
					" datetime_refreshed='" + "" + "'" +
					" library_metadata_id='" + inputData.getLibraryDO().getMetadataId() + "'" +
					" customer_table_name='" + inputData.getCustomerTableDO().getPhysicalName() + "'" +
					" control_table_name='" + inputData.getControlTableDO().getPhysicalName() + "'" +
					" customer_id_column_name='" + inputData.getCustomerIdColumnDO().getPhysicalName() + "'" +
					" household_id_column_name='" + householdIdColumnName + "'" +
					" campaign_table_name='" + inputData.getCampaignTableDO().getPhysicalName() + "'" +
					" communication_table_name='" + inputData.getCommunicationTableDO().getPhysicalName() + "'" +
					" channel_table_name='" + channelTableName + "'" +
					" time_period_table_name='" + timePeriodTableName + "'" +
					" agent_table_name='" + agentTableName + "'" +
					" agent_column_name='" + agentIdColumnName + "'" +
					" constraint_table_name='" + constraintTableName + "'" +
					" contact_policy_table_name='" + contactPolicyTableName + "'" +
					" uses_contact_history='" + includeContactHistory + "'" +
					" contact_history_table_name='" + contactHistoryTableName + "'" +
					" communication_history_table_name='" + communicationHistoryTableName + "'" +
					" customer_column_names='" + customerAttributeColumnNames + "'" +
					" input_data_template_name='" + StoredProcessUtil.removeSpecialCharacters(templateName) + "'" +
					" input_data_template_description='" + StoredProcessUtil.removeSpecialCharacters( templateDescription) + "'" +
					"\"";
					
			} else {
				// Differs from the first-creation string only by the leading failed_input_data_id,
				// taken from inputData.getId(), so the InputData passed in must already carry the
				// ID of the failed item.
				parameters =
					"\"" +
					"failed_input_data_id='" + inputData.getId() + "'" +
					" input_data_name='" + StoredProcessUtil.removeSpecialCharacters(inputData.getName()) + "'" +
					" input_data_description='" + StoredProcessUtil.removeSpecialCharacters(inputData.getDescription()) + "'" +
					" datetime_create_started='" + dateTimeCreated + "'" +
					" datetime_refreshed='" + "" + "'" +
					" library_metadata_id='" + inputData.getLibraryDO().getMetadataId() + "'" +
					" customer_table_name='" + inputData.getCustomerTableDO().getPhysicalName() + "'" +
					" control_table_name='" + inputData.getControlTableDO().getPhysicalName() + "'" +
					" customer_id_column_name='" + inputData.getCustomerIdColumnDO().getPhysicalName() + "'" +
					" household_id_column_name='" + householdIdColumnName + "'" +
					" campaign_table_name='" + inputData.getCampaignTableDO().getPhysicalName() + "'" +
					" communication_table_name='" + inputData.getCommunicationTableDO().getPhysicalName() + "'" +
					" channel_table_name='" + channelTableName + "'" +
					" time_period_table_name='" + timePeriodTableName + "'" +
					" agent_table_name='" + agentTableName + "'" +
					" agent_column_name='" + agentIdColumnName + "'" +
					" constraint_table_name='" + constraintTableName + "'" +
					" contact_policy_table_name='" + contactPolicyTableName + "'" +
					" uses_contact_history='" + includeContactHistory + "'" +
					" contact_history_table_name='" + contactHistoryTableName + "'" +
					" communication_history_table_name='" + communicationHistoryTableName + "'" +
					" customer_column_names='" + customerAttributeColumnNames + "'" +
					" input_data_template_name='" + StoredProcessUtil.removeSpecialCharacters(templateName) + "'" +
					" input_data_template_description='" + StoredProcessUtil.removeSpecialCharacters(templateDescription) + "'" +
					"\"";
			}
			
			// The result is returned without checking isError, so the caller must inspect it. Only
			// a thrown MOException signals failure from this method.
			returnValue = storedProcess.execute(workspaceConnection, createInputDataStoredProcessName, parameters);
			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}
	
	/**
	 * Sends a refresh to the same create process, marked by refresh_input_data_id and refresh='1'.
	 * Name, description, library metadata ID and template values are not sent. Table and column
	 * objects are resolved the same way as in createInputData, with the same required and optional
	 * split.
	 */
	public StoredProcessReturnValue refreshInputData(WorkspaceConnection workspaceConnection, InputData inputData) throws MOException {
		StoredProcessReturnValue returnValue = null;
		try {
			// retrieve current date/time, and determine the SAS datetime equivalent
			java.util.Date now = new java.util.Date();
			long dateTimeStarted = DateTimeUtil.getSasGmtDateTime(new java.sql.Timestamp(now.getTime()));
			
			// determine which columns may or may not have values
			String householdIdColumnName = (inputData.getHouseholdIdColumnDO() != null)? inputData.getHouseholdIdColumnDO().getPhysicalName() : "";
			String channelTableName = (inputData.getChannelTableDO() != null)? inputData.getChannelTableDO().getPhysicalName() : "";
			String timePeriodTableName = (inputData.getTimePeriodTableDO() != null)? inputData.getTimePeriodTableDO().getPhysicalName() : "";
			String agentTableName = (inputData.getAgentTableDO() != null)? inputData.getAgentTableDO().getPhysicalName() : "";
			String agentIdColumnName = (inputData.getAgentIdColumnDO() != null)? inputData.getAgentIdColumnDO().getPhysicalName() : "";
			String constraintTableName = (inputData.getConstraintTableDO() != null)? inputData.getConstraintTableDO().getPhysicalName() : "";
			String contactPolicyTableName = (inputData.getContactPolicyTableDO() != null)? inputData.getContactPolicyTableDO().getPhysicalName() : "";
			String includeContactHistory = ((inputData.getContactHistoryTableDO() != null) && (inputData.getCommunicationHistoryTableDO() != null))? "1" : "0";
			String contactHistoryTableName =  (inputData.getContactHistoryTableDO() != null)? inputData.getContactHistoryTableDO().getPhysicalName() : "";
			String communicationHistoryTableName =  (inputData.getCommunicationHistoryTableDO() != null)? inputData.getCommunicationHistoryTableDO().getPhysicalName() : "";
			String customerAttributeColumnNames = createColumnNamesAsStringFromColumnsDO(inputData.getCustomerAttributesColumnsDO());
			
			// if the customer id column name is multipart, we'll send in a character-delimited string of column names
			String customerIdColumnName = "";
			// A multipart key sends all customer ID column names joined by '*', for example
			// {"ACCT","BRANCH"} gives "ACCT*BRANCH". Otherwise the single physical name comes from
			// customerIdColumnDO, which must then be non-null.
			if (inputData.containsMultipartCustomerIdKey()) {
				customerIdColumnName = createDelimitedCustomerIdColumnNames(inputData.getCustomerIdColumnNames());
			} else { 
				customerIdColumnName = inputData.getCustomerIdColumnDO().getPhysicalName();
			}
			
			String parameters = "";
			// The int literal 1 is concatenated as the text "1", so refresh='1' matches the value
			// the scheduled refresh sends.
			parameters =
				"\"" +
				"refresh_input_data_id='" + inputData.getId() + "'" +
				" datetime_refresh_started='" + dateTimeStarted + "'" +
				" customer_table_name='" + inputData.getCustomerTableDO().getPhysicalName() + "'" +
				" control_table_name='" + inputData.getControlTableDO().getPhysicalName() + "'" +
				" customer_id_column_name='" + customerIdColumnName + "'" +
				" household_id_column_name='" + householdIdColumnName + "'" +
				" campaign_table_name='" + inputData.getCampaignTableDO().getPhysicalName() + "'" +
				" communication_table_name='" + inputData.getCommunicationTableDO().getPhysicalName() + "'" +
				" channel_table_name='" + channelTableName + "'" +
				" time_period_table_name='" + timePeriodTableName + "'" +
				" agent_table_name='" + agentTableName + "'" +
				" agent_column_name='" + agentIdColumnName + "'" +
				" constraint_table_name='" + constraintTableName + "'" +
				" contact_policy_table_name='" + contactPolicyTableName + "'" +
				" uses_contact_history='" + includeContactHistory + "'" +
				" contact_history_table_name='" + contactHistoryTableName + "'" +
				" communication_history_table_name='" + communicationHistoryTableName + "'" +
				" customer_column_names='" + customerAttributeColumnNames + "'" +
				" refresh='" + 1 + "'" +
				"\"";
			
			// Goes to the create process, not a separate refresh process. The refresh keys in the
			// string are what select refresh behaviour there.
			returnValue = storedProcess.execute(workspaceConnection, createInputDataStoredProcessName, parameters);
			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}
	
	/**
	 * Puts '*' only between elements, never after the last one. One name therefore comes back
	 * unchanged and an empty array gives an empty string. A null array throws a
	 * NullPointerException when its length is read.
	 */
	private String createDelimitedCustomerIdColumnNames(String[] customerIdColumnNames) {
		StringBuffer b = new StringBuffer();
		for (int i=0; i < customerIdColumnNames.length; i++) {
			b.append(customerIdColumnNames[i]);
			if (i < customerIdColumnNames.length - 1) {
				b.append("*");
			}
		}
		return b.toString();
	}

	/**
	 * Sends only the input data ID, the start time, refresh='1' and scheduled_flag='1'. No table
	 * or column names are passed, unlike refreshInputData, even though both use the same process
	 * and refresh value.
	 */
	public StoredProcessReturnValue processScheduledRefreshInputData(WorkspaceConnection workspaceConnection, int inputDataId) throws MOException {
		StoredProcessReturnValue returnValue = null;
		try {
			// retrieve current date/time, and determine the SAS datetime equivalent
			java.util.Date now = new java.util.Date();
			// The start time is taken when this method runs, not when the schedule was saved.
			long dateTimeStarted = DateTimeUtil.getSasGmtDateTime(new java.sql.Timestamp(now.getTime()));
			
			String parameters = "";
			parameters =
				"\"" +
				"refresh_input_data_id='" + inputDataId + "'" +
				" datetime_refresh_started='" + dateTimeStarted + "'" +
				" refresh='" + "1" + "'" +
				" scheduled_flag='" + "1" + "'" +
				"\"";
			
			returnValue = storedProcess.execute(workspaceConnection, createInputDataStoredProcessName, parameters);
			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	} 

	/**
	 * Calls the create input data stored process when the data used to create/refresh
	 * an Input Data item is MOMA input data.
	 * 
	 * Note that when priority optimization is not used, an empty string is sent for both the
	 * priority column name and the customer rank measure name.
	 */
	public StoredProcessReturnValue createMOMAInputData(
			WorkspaceConnection workspaceConnection,
			int inputDataId,
			MOMAInputData momaInputData,
			boolean refresh,
			boolean priorityOptimization) throws MOException {
		// Both branches send the same table keys. Only the ID key, the datetime key and the
		// refresh value differ. Together with the other paths this gives refresh '0' for MOMA
		// create, '1' for standard and scheduled refresh, '2' for MOMA refresh, and no refresh key
		// for createInputData.
		StoredProcessReturnValue returnValue = null;
		try {
			// retrieve current date/time, and determine the SAS datetime equivalent
			java.util.Date now = new java.util.Date();
			long dateTime = DateTimeUtil.getSasGmtDateTime(new java.sql.Timestamp(now.getTime()));
			
			String parameters = "";
			// Priority values are each chosen separately from the same flag, so
			// uses_prioritization='1' always comes with the two names taken from momaInputData.
			String usesPrioritizationFlag =  (priorityOptimization)? "1" : "0";
			String communicationPriorityColumnName =  (priorityOptimization)? momaInputData.getCommunicationPriorityColumnName() : "";
			String customerRankMeasureName =  (priorityOptimization)? momaInputData.getCustomerRankMeasureName() : "";
			// Here contact history depends only on the MOMAInputData flag, not on whether both
			// table names are present as in the InputData paths. With the flag off, both table
			// name values are empty even if names are set.
			String includeContactHistory = (momaInputData.isIncludesContactHistory())? "1" : "0";
			String contactHistoryTableName =  (momaInputData.isIncludesContactHistory())? momaInputData.getContactHistoryTableName() : "";
			String communicationHistoryTableName =  (momaInputData.isIncludesContactHistory())? momaInputData.getCommunicationHistoryTableName() : "";
			
			// A create sends moma_input_data_id with datetime_create_started and refresh='0'. The
			// else branch sends refresh_input_data_id with datetime_refresh_started and
			// refresh='2'. The table names from momaInputData are used as they are, with no
			// character filtering.
			if (!refresh) {
				parameters =
					"\"" + 
					"moma_input_data_id='" + inputDataId + "'" + 
					" datetime_create_started='" + dateTime + "'" +
					" customer_table_name='" + momaInputData.getCustomerTableName() + "'" +
					" control_table_name='" + momaInputData.getCustomerControlTableName() + "'" +
					" customer_id_column_name='" + momaInputData.getCustomerIdColumnName() + "'" +
					" campaign_table_name='" + momaInputData.getCampaignTableName() + "'" +
					" communication_table_name='" + momaInputData.getCommunicationTableName() + "'" +
					" channel_table_name='" + momaInputData.getChannelTableName() + "'" +
					" constraint_table_name='" + momaInputData.getConstraintsTableName() + "'" +
					" contact_policy_table_name='" + momaInputData.getContactPolicyTableName() + "'" +
					" uses_prioritization='" + usesPrioritizationFlag + "'" +
					" priority_column_name='" + communicationPriorityColumnName + "'" +
					" customer_rank_measure_name='" + customerRankMeasureName + "'" +
					" uses_contact_history='" + includeContactHistory + "'" +
					" contact_history_table_name='" + contactHistoryTableName + "'" +
					" communication_history_table_name='" + communicationHistoryTableName + "'" +
					" refresh='" + "0" + "'" +
					"\"";
			} else {
				parameters =
					"\"" + 
					"refresh_input_data_id='" + inputDataId + "'" + 
					" datetime_refresh_started='" + dateTime + "'" +
					" customer_table_name='" + momaInputData.getCustomerTableName() + "'" +
					" control_table_name='" + momaInputData.getCustomerControlTableName() + "'" +
					" customer_id_column_name='" + momaInputData.getCustomerIdColumnName() + "'" +
					" campaign_table_name='" + momaInputData.getCampaignTableName() + "'" +
					" communication_table_name='" + momaInputData.getCommunicationTableName() + "'" +
					" channel_table_name='" + momaInputData.getChannelTableName() + "'" +
					" constraint_table_name='" + momaInputData.getConstraintsTableName() + "'" +
					" contact_policy_table_name='" + momaInputData.getContactPolicyTableName() + "'" +
					" uses_prioritization='" + usesPrioritizationFlag + "'" +
					" priority_column_name='" + communicationPriorityColumnName + "'" +
					" customer_rank_measure_name='" + customerRankMeasureName + "'" +
					" uses_contact_history='" + includeContactHistory + "'" +
					" contact_history_table_name='" + contactHistoryTableName + "'" +
					" communication_history_table_name='" + communicationHistoryTableName + "'" +
					" refresh='" + "2" + "'" +
					"\"";
				
			}

			// Same process name as the standard create and refresh paths, and the result is
			// returned unchecked.
			returnValue = storedProcess.execute(workspaceConnection, createInputDataStoredProcessName, parameters);
			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}
	/**
	 * Turns a collection of ColumnDO objects into a single String object, with each column's physical name followed by a space.
	 * 
	 * @param columnsDO
	 */
	private String createColumnNamesAsStringFromColumnsDO(ArrayList columnsDO) {
		StringBuffer b = new StringBuffer();
		for (int i=0; i<columnsDO.size(); i++) {
			ColumnDO columnDO = (ColumnDO)columnsDO.get(i);
			b.append(columnDO.getPhysicalName());
			b.append(" ");
		}
		return b.toString();
	}
	
	/**
	 * Unlike most operations here, this one checks the result and turns a SAS-side error into an
	 * MOException. There is no catch, so exceptions from execute pass straight through.
	 */
	public StoredProcessReturnValue renameInputData(WorkspaceConnection workspaceConnection,
			int inputDataId, String newName, String newDescription) throws MOException {
		StoredProcessReturnValue returnValue = null;
		
		// The new name and description are filtered through removeSpecialCharacters, the same as
		// at creation.
		String parameters =
			"\"" + 
			"input_data_id='" + inputDataId + "'" +
			" input_data_name='" + StoredProcessUtil.removeSpecialCharacters(newName) + "'" +
			" input_data_description='" + StoredProcessUtil.removeSpecialCharacters(newDescription) + "'" +
			"\"";
		
		returnValue = storedProcess.execute(workspaceConnection, renameInputDataStoredProcessName, parameters);
		// The message text is looked up by key from Messages and formatted with the process name,
		// so the user sees which SAS code failed. The returned value itself is dropped on this
		// path.
		if (returnValue.isError()) { 
			String errorMessage = Messages.getInstance().getValue("GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt", renameInputDataStoredProcessName);
			throw new MOException(errorMessage);
		}
		return returnValue;
	}
	
	
	/**
	 * Runs the delete process once per ID, in array order. Only the last call's result is
	 * returned, so errors reported by earlier calls are not visible to the caller. An empty array
	 * returns null. If execute throws partway through, earlier IDs are already deleted and later
	 * ones are never attempted.
	 */
	public StoredProcessReturnValue deleteInputData(WorkspaceConnection workspaceConnection,
			int[] inputDataIds) throws MOException {
		StoredProcessReturnValue returnValue = null;
		
		try {
			for (int i=0; i<inputDataIds.length; i++) {
				
				String parameters =
					"\"" + 
					"input_data_id='" + inputDataIds[i] + "'" +
					"\"";
				returnValue = storedProcess.execute(workspaceConnection, deleteInputDataStoredProcessName, parameters);
				// Labels the result with the process name so callers can report which SAS code
				// produced it.
				returnValue.setStoredProcessName(deleteInputDataStoredProcessName);
			}
			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}
	
	
	/**
	 * Sends a smaller subset of the InputData settings. The library, customer table and customer
	 * ID column are required, and the household, agent, constraint and contact policy entries
	 * become empty values when absent.
	 */
	public StoredProcessReturnValue getRequiredCustomerColumns(WorkspaceConnection workspaceConnection,
			InputData inputData) throws MOException {
		StoredProcessReturnValue returnValue = null;
		
		try {
			// determine which columns may or may not have values
			String householdIdColumnName = (inputData.getHouseholdIdColumnDO() != null)? inputData.getHouseholdIdColumnDO().getPhysicalName() : "";
			String agentColumnName = (inputData.getAgentIdColumnDO() != null)? inputData.getAgentIdColumnDO().getPhysicalName() : "";
			String constraintTableName = (inputData.getConstraintTableDO() != null)? inputData.getConstraintTableDO().getPhysicalName() : "";
			String contactPolicyTableName = (inputData.getContactPolicyTableDO() != null)? inputData.getContactPolicyTableDO().getPhysicalName() : "";
			
			String parameters =
				"\"" + 
				"library_metadata_id='" + inputData.getLibraryDO().getMetadataId() + "'" +
				" customer_table_name='" + inputData.getCustomerTableDO().getPhysicalName() + "'" +
				" customer_id_column_name='" + inputData.getCustomerIdColumnDO().getPhysicalName() + "'" +
				" household_id_column_name='" + householdIdColumnName + "'" +
				" agent_column_name='" + agentColumnName + "'" +
				" constraint_table_name='" + constraintTableName + "'" +
				" contact_policy_table_name='" + contactPolicyTableName + "'" +
				"\"";
			
			returnValue = storedProcess.execute(workspaceConnection, requiredCustomerColumnsStoredProcessName, parameters);
			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}
	
	
	/**
	 * Clears the scheduled refresh info by calling the saveScheduledRefreshInputDataInfoStoredProcessName
	 * stored process with empty values.
	 */
	public StoredProcessReturnValue cancelScheduledRefreshInputData(WorkspaceConnection workspaceConnection, int inputDataId) throws MOException {
		// Uses the same keys as saveScheduledRefreshInputDataInfo, but all three values are empty.
		// That includes recur_indefinitely, which is sent as '' rather than '0'.
		StoredProcessReturnValue returnValue = null;
		try {
		
			String parameters =
				"\"" +
				"refresh_input_data_id='" + inputDataId + "'" +
				" job_flow_id ='" + "" + "'" +
				" recur_indefinitely='" + "" + "'" +
				" datetime_last_scheduled='" + "" + "'" +
				"\"";

			returnValue = storedProcess.execute(workspaceConnection, saveScheduledRefreshInputDataInfoStoredProcessName, parameters);
			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}
	
	/**
	 * Calls the saveScheduledRefreshInputDataInfoStoredProcessName stored process.
	 * 
	 * @param workspaceConnection
	 * @param inputDataId
	 * @param jobFlowId
	 * @param recurIndefinitely
	 * @param lastScheduledDate
	 * @return
	 * @throws MOException
	 */
	public StoredProcessReturnValue saveScheduledRefreshInputDataInfo(WorkspaceConnection workspaceConnection,
			int inputDataId, String jobFlowId, boolean recurIndefinitely, Calendar lastScheduledDate) throws MOException {
		// lastScheduledDate is read only when recurIndefinitely is false, so it may be null for an
		// indefinite schedule. In that case datetime_last_scheduled is sent empty and
		// recur_indefinitely='1'.
		StoredProcessReturnValue returnValue = null;
		try {
			String lastScheduledSasGmtDateTimeAsString = "";
			if (!recurIndefinitely) {
				// The Calendar's millisecond instant is converted to a SAS GMT datetime, which is
				// sent as the number's decimal text.
				java.sql.Timestamp lastScheduledTimestamp = new java.sql.Timestamp(lastScheduledDate.getTimeInMillis());
				long lastScheduledSasGmtDateTime = DateTimeUtil.getSasGmtDateTime(lastScheduledTimestamp);
				lastScheduledSasGmtDateTimeAsString = String.valueOf(lastScheduledSasGmtDateTime);
			}
	
			String parameters =
				"\"" +
				"refresh_input_data_id='" + inputDataId + "'" +
				" job_flow_id ='" + jobFlowId + "'" +
				" recur_indefinitely='" + ((recurIndefinitely)? "1" : "0") + "'" +
				" datetime_last_scheduled='" + lastScheduledSasGmtDateTimeAsString + "'" +
				"\"";
			
			// Errors in the result are not checked here and are left for the caller.
			returnValue = storedProcess.execute(workspaceConnection, saveScheduledRefreshInputDataInfoStoredProcessName, parameters);
			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}
	
	/**
	 * Calls the rescheduleRefreshStoredProcess stored process.
	 * 
	 * @param workspaceConnection
	 * @param inputDataId
	 * @param recurIndefinitely
	 * @param lastScheduledTimestamp
	 * @return
	 * @throws MOException
	 */
	public StoredProcessReturnValue rescheduleRefresh(WorkspaceConnection workspaceConnection,
			int inputDataId, boolean recurIndefinitely, java.sql.Timestamp lastScheduledTimestamp) throws MOException {
		// The timestamp is converted before the try block and only when recurIndefinitely is
		// false, so it may be null for indefinite recurrence. This process receives the ID under
		// input_data_id, not the refresh_input_data_id key used by the other scheduling calls.
		StoredProcessReturnValue returnValue = null;
		String lastScheduledSasGmtDateTimeAsString = "";
		
		if (!recurIndefinitely) {
			long lastScheduledSasGmtDateTime = DateTimeUtil.getSasGmtDateTime(lastScheduledTimestamp);
			lastScheduledSasGmtDateTimeAsString = String.valueOf(lastScheduledSasGmtDateTime);
		}
		
		try {
			String parameters =
				"\"" +
				"input_data_id='" + inputDataId + "'" +
				" datetime_last_scheduled='" + lastScheduledSasGmtDateTimeAsString + "'" +
				"\"";
			
			// Only the ID and the optional end datetime are sent. No job flow ID or recur flag is
			// passed to this process.
			returnValue = storedProcess.execute(workspaceConnection, rescheduleRefreshStoredProcessName, parameters);
			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}
	
	
	/**
	 * Calls the refreshInputDataMetadataStoredProcess stored process.
	 * 
	 * @param workspaceConnection
	 * @param libraryMetadataId
	 * @return
	 * @throws MOException
	 */
	public StoredProcessReturnValue refreshInputDataMetadata(WorkspaceConnection workspaceConnection, String libraryMetadataId) throws MOException {
		// Takes a single library metadata ID parameter. There is no try block and no error check,
		// so MOException propagates and SAS-side errors stay in the returned value.
		String parameters = "\"library_metadata_id='" + libraryMetadataId + "'\"";

		StoredProcessReturnValue returnValue = storedProcess.execute(workspaceConnection, refreshInputDataMetadataStoredProcessName, parameters);
		return returnValue;
	}
	
	
	/**
	 * Calls the assignPreferredScenarioStoredProcess stored process.
	 * 
	 * @param workspaceConnection
	 * @param preferredScenarioAssignment
	 * @return
	 * @throws MOException
	 */
	public StoredProcessReturnValue assignPreferredScenario(WorkspaceConnection workspaceConnection, PreferredScenarioAssignment preferredScenarioAssignment) throws MOException {
		// Records the assignment time as the current SAS GMT datetime. The free-text description
		// is filtered, while the optimization group and scenario IDs are inserted as they are.
		StoredProcessReturnValue returnValue = null;
		try {
			// retrieve current date/time, and determine the SAS datetime equivalent
			java.util.Date now = new java.util.Date();
			long dateTimeAssigned = DateTimeUtil.getSasGmtDateTime(new java.sql.Timestamp(now.getTime()));
			
			String description = StoredProcessUtil.removeSpecialCharacters(preferredScenarioAssignment.getDescription());
			String parameters =
				"\"" +
				"optimization_group_id='" + preferredScenarioAssignment.getOptimizationGroupId() + "'" +
				" scenario_id='" + preferredScenarioAssignment.getScenarioId() + "'" +
				" assignment_description='" + description + "'" +
				" datetime_assigned='" + dateTimeAssigned + "'" +
				"\"";
			
			returnValue = storedProcess.execute(workspaceConnection, assignPreferredScenarioStoredProcessName, parameters);
			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}
	
	/**
	 * Calls the unAssignPreferredScenarioStoredProcess stored process.
	 * 
	 * @param workspaceConnection
	 * @param preferredScenarioAssignment
	 * @return
	 * @throws MOException
	 */
	public StoredProcessReturnValue unAssignPreferredScenario(WorkspaceConnection workspaceConnection, PreferredScenarioAssignment preferredScenarioAssignment) throws MOException {
		// Sends the optimization group ID but no scenario ID. The current time is sent under
		// datetime_modified rather than a datetime_assigned key.
		StoredProcessReturnValue returnValue = null;
		try {
			// retrieve current date/time, and determine the SAS datetime equivalent
			java.util.Date now = new java.util.Date();
			long dateTimeAssigned = DateTimeUtil.getSasGmtDateTime(new java.sql.Timestamp(now.getTime()));
			
			String description = StoredProcessUtil.removeSpecialCharacters(preferredScenarioAssignment.getDescription());
			String parameters =
				"\"" +
				"optimization_group_id='" + preferredScenarioAssignment.getOptimizationGroupId() + "'" +
				" unassign_description='" + description + "'" +
				" datetime_modified='" + dateTimeAssigned + "'" +
				"\"";
			
			returnValue = storedProcess.execute(workspaceConnection, unAssignPreferredScenarioStoredProcessName, parameters);
			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}

	
	/**
	 * Calls the editInputDataStatusStoredProcess stored process.
	 * 
	 * @param workspaceConnection
	 * @param inputDataId
	 * @param inputDataStatus
	 * @return
	 * @throws MOException
	 */
	public StoredProcessReturnValue editInputDataStatus(WorkspaceConnection workspaceConnection, int inputDataId, InputDataStatus inputDataStatus) throws MOException{
		// The status is sent as the code from InputDataStatus.getCode, so the SAS side receives
		// that code, not the enum's name.
		StoredProcessReturnValue returnValue = null;
		try {
			String parameters =
				"\"" +
				"input_data_id='" + inputDataId + "'" +
				" status='" + inputDataStatus.getCode() + "'" +
				"\"";
			
			returnValue = storedProcess.execute(workspaceConnection, editInputDataStatusStoredProcessName, parameters);
			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}
	
	
	/**
	 * Calls the editInputDataTypeStoredProcess stored process.
	 * 
	 * @param workspaceConnection
	 * @param inputDataId
	 * @param inputDataType
	 * @return
	 * @throws MOException
	 */
	public StoredProcessReturnValue editInputDataType(WorkspaceConnection workspaceConnection, int inputDataId, InputDataType inputDataType) throws MOException{
		// The input data type's code is sent under the moma_status key.
		StoredProcessReturnValue returnValue = null;
		try {
			String parameters =
				"\"" +
				"input_data_id='" + inputDataId + "'" +
				" moma_status='" + inputDataType.getCode() + "'" +
				"\"";
		
			returnValue = storedProcess.execute(workspaceConnection, editInputDataTypeStoredProcessName, parameters);
			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}
	
	
	/**
	 * Interacts with the validateLibraryStoredProcess stored process to validate the status
	 * of a SAS library. Returns a LibraryAttributesValidationResult object
	 * that specifies the possible problems.
	 * 
	 * @param workspaceConnection
	 * @param libraryMetadataId
	 * @param checkIfLibraryIsAlreadyInUseForInputData
	 * @return
	 * @throws MOException
	 */
	public LibraryAttributesValidationResult validateLibraryAttributes(WorkspaceConnection workspaceConnection, String libraryMetadataId, boolean checkIfLibraryIsAlreadyInUseForInputData) throws MOException {
		// Logged before the call, so the debug output shows the attempt even if execute then
		// throws.
		log.debug(ServicesContextUtil.getCurrentUserName() + " validate attributes for input data library with metadata id = " + libraryMetadataId);
		LibraryAttributesValidationResult result = new LibraryAttributesValidationResult();
		
		String parameters =
			"\"" +
			"library_metadata_id ='" + libraryMetadataId + "'" +
			" perform_duplicates_check='" + ((checkIfLibraryIsAlreadyInUseForInputData)? "1" : "0") + "'" +
			"\"";

		StoredProcessReturnValue returnValue = storedProcess.execute(workspaceConnection, validateLibraryStoredProcessName, parameters);
		
		// A SAS-side error aborts validation with a localized MOException, so no partly filled
		// result is returned.
		if (returnValue.isError()) {
			String errorMessage = Messages.getInstance().getValue("GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt", validateLibraryStoredProcessName);
			throw new MOException(errorMessage);
		}
	
		// Each flag is true only when the returned error code equals that exact constant. A single
		// code is compared against all of them, so at most one flag is set per call. For example,
		// error code SASLIBRARY_DBMS_NOT_ACCESSIBLE sets only databaseNotAccessible.
		result.setLibraryDoesNotExist(isErrorCodeTurnedOn(returnValue, "SASLIBRARY_DOES_NOT_EXIST"));
		result.setLibrefNotAssigned(isErrorCodeTurnedOn(returnValue, "SASLIBRARY_LIBREF_NOT_ASSIGNED"));
		result.setPhysicalPathMissing(isErrorCodeTurnedOn(returnValue, "SASLIBRARY_PATHNAME_NOT_ASSOCIATED"));
		result.setPhysicalPathDoesNotExist(isErrorCodeTurnedOn(returnValue, "SASLIBRARY_PHYSICAL_DIRECTORY_DOES_NOT_EXIST"));
		result.setPhysicalPathNotAccessible(isErrorCodeTurnedOn(returnValue, "SASLIBRARY_PHYSICAL_DIRECTORY_NOT_ACCESSIBLE"));
		result.setDatabaseNotAccessible(isErrorCodeTurnedOn(returnValue, "SASLIBRARY_DBMS_NOT_ACCESSIBLE"));
		// When the duplicates check is not requested, perform_duplicates_check='0' is sent and the
		// already-in-use flag is not set here.
		if (checkIfLibraryIsAlreadyInUseForInputData) {
			result.setLibraryAlreadyInUseForInputData(isErrorCodeTurnedOn(returnValue, "SASLIBRARY_ALREADY_EXISTS_IN_MO_INPUT_DATA"));			
		}
		
		// Checking the debug level first avoids building the message strings when debug logging is
		// off. Each true flag produces its own line.
		if (log.isDebugEnabled()) { 
			if (result.isLibraryDoesNotExist()) {
				log.debug(ServicesContextUtil.getCurrentUserName() + " SAS code " + validateLibraryStoredProcessName + " indicates that library with metadata id " + libraryMetadataId + " no longer exists");
			}
			if (result.isLibrefNotAssigned()) {
				log.debug(ServicesContextUtil.getCurrentUserName() + " SAS code " + validateLibraryStoredProcessName + " indicates that library with metadata id " + libraryMetadataId + " is not assigned a libref");
			}
			if (result.isPhysicalPathMissing()) {
				log.debug(ServicesContextUtil.getCurrentUserName() + " SAS code " + validateLibraryStoredProcessName + " indicates that library with metadata id " + libraryMetadataId + " is not associated with a physical path");
			}
			if (result.isPhysicalPathDoesNotExist()) {
				log.debug(ServicesContextUtil.getCurrentUserName() + " SAS code " + validateLibraryStoredProcessName + " indicates that library with metadata id " + libraryMetadataId + " is associated with a physical path that does not exist");
			}
			if (result.isPhysicalPathNotAccessible()) {
				log.debug(ServicesContextUtil.getCurrentUserName() + " SAS code " + validateLibraryStoredProcessName + " indicates that library with metadata id " + libraryMetadataId + " is associated with a physical path that is not accessible");
			}
			if (result.isDatabaseNotAccessible()) {
				log.debug(ServicesContextUtil.getCurrentUserName() + " SAS code " + validateLibraryStoredProcessName + " indicates that library with metadata id " + libraryMetadataId + " is associated with a database that is not accessible");
			}
			if (result.isLibraryAlreadyInUseForInputData()) {
				log.debug(ServicesContextUtil.getCurrentUserName() + " SAS code " + validateLibraryStoredProcessName + " indicates that library with metadata id " + libraryMetadataId + " is already associated with mo input data");
			}
		}
		return result;
	}
	
	/*
	 * Returns whether the error code of the return value equals the given value.
	 * 
	 * @param returnValue
	 * @param value
	 * @return
	 */
	private boolean isErrorCodeTurnedOn(StoredProcessReturnValue returnValue, String value) {
		// Returns true only for an exact, case-sensitive match. Because equals is called on the
		// given constant, a null error code gives false rather than a NullPointerException.
		boolean turnedOn = false;
		
		String errorCodeValue = returnValue.getErrorCode();
		if (value.equals(errorCodeValue)) {
			turnedOn = true;
		}
		return turnedOn;
	}
}
