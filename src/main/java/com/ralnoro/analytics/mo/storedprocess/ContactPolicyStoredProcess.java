/*
 * Persists a scenario's contact policies by building a double-quoted string of name='value' pairs
 * for each record and running named stored processes through the injected IStoredProcess. Both
 * public entry points, createScenario and saveScenario, go through saveContactPolicies. That
 * method sends each policy down either the pre-populated path or the non-pre-populated path, and
 * the non-pre-populated path then writes the policy's customer and communication filter rules with
 * one call per rule. After saving, entries the model marks as deleted are removed by one of two
 * delete loops. Every loop stops at the first unsuccessful result and returns it, leaving later
 * items unsent while earlier ones stay written.
 */
package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.measure.IMeasure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterType;
import com.ralnoro.analytics.mo.model.measure.MeasureTypeMapper;
import com.ralnoro.analytics.mo.model.scenario.ContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;

public class ContactPolicyStoredProcess {

	/**
	 * Runs every call in this class; each of the name fields below is passed to it as the stored
	 * process to execute.
	 */
	private IStoredProcess storedProcess;
	/**
	 * Shared by both policy paths: non-pre-populated policies and dirty pre-populated policies
	 * outside save-as are both sent to this name.
	 */
	private String editContactPolicyStoredProcessName = "";
	/**
	 * Shared by both delete loops, which send different parameter sets to this same name.
	 */
	private String deleteContactPolicyStoredProcessName = "";
	/**
	 * Run only on save-as, once for every pre-populated contact policy.
	 */
	private String createPrepopulatedContactPolicyStoredProcessName = "";
	private String editCustomerMeasureFilterRulesStoredProcessName = "";
	private String editCommunicationMeasureFilterRulesStoredProcessName = "";
	/**
	 * Turns a filter rule's measure into the numeric attribute type code sent with each rule, so
	 * it must be set before any filter rule is written.
	 */
	private MeasureTypeMapper measureTypeMapper;

	public IStoredProcess getStoredProcess() {

		return storedProcess;
	}

	public void setStoredProcess(IStoredProcess storedProcess) {

		this.storedProcess = storedProcess;
	}

	public String getDeleteContactPolicyStoredProcessName() {

		return deleteContactPolicyStoredProcessName;
	}

	public void setDeleteContactPolicyStoredProcessName(String deleteCustomerMeasureFilterRulesStoredProcessName) {

		this.deleteContactPolicyStoredProcessName = deleteCustomerMeasureFilterRulesStoredProcessName;
	}

	public String getCreatePrepopulatedContactPolicyStoredProcessName() {

		return createPrepopulatedContactPolicyStoredProcessName;
	}

	public void setCreatePrepopulatedContactPolicyStoredProcessName(String createPrepopulatedContactPolicyStoredProcessName) {

		this.createPrepopulatedContactPolicyStoredProcessName = createPrepopulatedContactPolicyStoredProcessName;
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

	public String getEditContactPolicyStoredProcessName() {

		return editContactPolicyStoredProcessName;
	}

	public void setEditContactPolicyStoredProcessName(String editCustomerMeasureFiltersStoredProcessName) {

		this.editContactPolicyStoredProcessName = editCustomerMeasureFiltersStoredProcessName;
	}

	public MeasureTypeMapper getMeasureTypeMapper() {

		return measureTypeMapper;
	}

	public void setMeasureTypeMapper(MeasureTypeMapper measureFilterRuleToMeasureTypeMapper) {

		this.measureTypeMapper = measureFilterRuleToMeasureTypeMapper;
	}

	/**
	 * Save the contact policies of a scenario being created. On save-as the contact policy ids are reset first.
	 */
	public StoredProcessReturnValue createScenario(WorkspaceConnection workspaceConnection, Scenario scenario, boolean saveAs)
			throws MOException {

		StoredProcessReturnValue returnValue = null;
		// When saving as, we clear the ids of the contact policies as these will be the old ids.
		if (saveAs) {
			// Done before saving so the save loop no longer sees the copied scenario's contact
			// policy ids.
			scenario.getContactPoliciesModel().resetIds();
		}
		// Passed on to the pre-populated path, where it becomes create='1' in the edit call; on
		// save-as that path uses the create stored process instead and ignores this flag.
		final boolean createScenario = true;
		// Save all contact policies of scenario
		returnValue = saveContactPolicies(workspaceConnection, scenario, createScenario, saveAs);
		// Cleanup association records when saving by deleting pre-populated records that were marked as deleted in the copied scenario.
		if (!saveAs && (returnValue == null || returnValue.isSuccess())) {
			// Reached only when not saving as and saving returned null (no call made) or success;
			// if it runs, the delete result replaces the save result.
			if (!scenario.getContactPoliciesModel().getDeletedEntries().isEmpty()) {
				// Sends scenario_id with each deleted entry's id as
				// prepopulated_contact_policy_id, unlike deleteContactPolicies, which sends only
				// contact_policy_id.
				returnValue = deletePrepopulatedContactPolicies(workspaceConnection, scenario);
			}
		}

		// Null when no policy needed a stored process call and nothing was deleted; callers in
		// this class treat null as success.
		return returnValue;
	}

	/**
	 * Save the changed contact policies of an existing scenario and delete those marked as deleted.
	 */
	public StoredProcessReturnValue saveScenario(WorkspaceConnection workspaceConnection, Scenario scenario) throws MOException {

		StoredProcessReturnValue returnValue = null;
		// Check the model is dirty as otherwise not need to save.
		if (scenario.getContactPoliciesModel().isDirty()) {
			// Save all contact policies of scenario settings
			final boolean createScenario = false;
			// saveScenario never takes the save-as path, so pre-populated policies are sent only
			// through the edit stored process with create='0', and only when dirty.
			final boolean saveAs = false;
			returnValue = saveContactPolicies(workspaceConnection, scenario, createScenario, saveAs);
		}
		// Cleanup associated records by deleting all records that were marked as deleted.
		if ((returnValue == null || returnValue.isSuccess()) && !scenario.getContactPoliciesModel().getDeletedEntries().isEmpty()) {
			// Deletes run even when the model is not dirty, as long as there are deleted entries;
			// a failed save skips them, so the failure is what gets returned.
			returnValue = deleteContactPolicies(workspaceConnection, scenario);
		}

		return returnValue;
	}

	private StoredProcessReturnValue saveContactPolicies(WorkspaceConnection workspaceConnection, Scenario scenario,
			boolean createScenario, boolean saveAs) throws MOException {

		StoredProcessReturnValue returnValue = null;
		try {
			// Save all contact policies of scenario
			final Date now = new Date();
			// Computed once before the loop so every policy in this save sends the same
			// datetime_modified value.
			final long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new java.sql.Timestamp(now.getTime()));
			final ArrayList<ContactPolicy> contactPolicies = scenario.getContactPoliciesModel().getEntries();
			for (int i = 0; i < contactPolicies.size(); i++) {
				ContactPolicy contactPolicy = contactPolicies.get(i);
				if (contactPolicy.isPrepopulated()) {
					// Whether a pre-populated policy is sent at all depends on saveAs and its
					// dirty flag; when it is not sent, the helper returns null.
					returnValue = savePrepopulatedContactPolicies(workspaceConnection, scenario, contactPolicy, createScenario, saveAs, dateTimeModified);
				} else {
					returnValue = saveNonPrepopulatedContactPolicies(workspaceConnection, scenario, contactPolicy, dateTimeModified);
				}
				// A null result (policy skipped) does not stop the loop; the first failure ends
				// it, with the policies before it already saved.
				if (returnValue != null && !returnValue.isSuccess()) {
					return returnValue;
				}
			}

			// returnValue holds only the last policy's result, so a skipped final policy makes
			// this null even when earlier calls succeeded.
			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}

	private StoredProcessReturnValue savePrepopulatedContactPolicies(WorkspaceConnection workspaceConnection, Scenario scenario, ContactPolicy contactPolicy,
			boolean createScenario, boolean saveAs, long dateTimeModified) throws MOException {

		StoredProcessReturnValue returnValue = null;
		// Execute SAS 'Create Prepopulated Contact Policy' on save-as, otherwise 'Edit Contact Policy' stored process
		if (saveAs) {
			// Save-as ignores the dirty flag, so every pre-populated policy is recreated, with its
			// selected state sent as active '1' or '0'.
			String active = (contactPolicy.isSelected() ? "1" : "0");
			// E.g. scenario id 7, pre-populated id 3 and a selected policy give "scenario_id='7'
			// prepopulated_contact_policy_id='3' active='1'", outer double quotes included.
			String parameters = "\"scenario_id='" + scenario.getId() + "'" + " prepopulated_contact_policy_id='" + contactPolicy.getPrepopulatedContactPolicyId() + "'"
					+ " active='" + active + "'" + "\"";
			returnValue = storedProcess.execute(workspaceConnection, createPrepopulatedContactPolicyStoredProcessName, parameters);
		} else if (contactPolicy.isDirty()) {
			// A new policy sends an empty id; otherwise its own id goes in
			// prepopulated_contact_policy_id.
			String id = (contactPolicy.isNew() ? "" : String.valueOf(contactPolicy.getId()));
			String active = (contactPolicy.isSelected() ? "1" : "0");
			// Mirrors createScenario, so create is '1' only on createScenario without save-as.
			String create = (createScenario ? "1" : "0");
			String parameters = "\"scenario_id='" + scenario.getId() + "'" + " prepopulated_contact_policy_id='" + id + "'" + " active='" + active + "'"
					+ " create='" + create + "'" + " datetime_modified='" + dateTimeModified + "'" + "\"";
			returnValue = storedProcess.execute(workspaceConnection, editContactPolicyStoredProcessName, parameters);
		}

		// Null when neither branch ran, that is, when not saving as and the policy is not dirty.
		return returnValue;
	}

	private StoredProcessReturnValue saveNonPrepopulatedContactPolicies(WorkspaceConnection workspaceConnection, Scenario scenario, ContactPolicy contactPolicy,
			long dateTimeModified) throws MOException {

		StoredProcessReturnValue returnValue = null;
		// Execute SAS 'Edit Contact Policy' stored process
		if (contactPolicy.isNew() || contactPolicy.isDirty()) {
			String id = (contactPolicy.isNew() ? "" : String.valueOf(contactPolicy.getId()));
			// Customer-targeted policies send target_level 0 and all others send 1.
			int targetLevel = (contactPolicy.getTargetType().isCustomer() ? 0 : 1);
			String active = (contactPolicy.isSelected() ? "1" : "0");
			String limit = "";
			if (contactPolicy.getLimit() != null) { // Is blank for some policies
				limit = contactPolicy.getLimit().toString();
			}
			String timeBasedPolicy = (contactPolicy.isTimeBasedPolicy() ? "1" : "0");
			// A missing start or end period is sent as an empty value between the quotes.
			String startPeriodId = (contactPolicy.getStartPeriod() != null ? String.valueOf(contactPolicy.getStartPeriod().getId()) : "");
			String endPeriodId = (contactPolicy.getEndPeriod() != null ? String.valueOf(contactPolicy.getEndPeriod().getId()) : "");
			String activeCustomerFilter = (contactPolicy.isApplyCustomerFilter() ? "1" : "0");
			String activeCommunicationFilter = (contactPolicy.isApplyCommunicationFilter() ? "1" : "0");
			// Existing customer measure filters are deleted when the contact policy is new or its customer filter changed
			String deleteCustomerFilter = ((contactPolicy.isNew() || contactPolicy.getCustomerFilter().isDirty()) ? "1" : "0");
			// Existing communication measure filters are deleted when the contact policy is new or its communication filter changed
			String deleteCommunicationFilter = ((contactPolicy.isNew() || contactPolicy.getCommunicationFilter().isDirty()) ? "1" : "0");
			// Only the name passes through quoteParameterValue; the other values are numbers,
			// codes or flags built above, and the communication filter flags go under the offer
			// keys.
			String parameters = "\"scenario_id='" + scenario.getId() + "'" + " contact_policy_id='" + id + "'" + " contact_policy_name='" + quoteParameterValue(contactPolicy.getName())
					+ "'" + " target_level='" + targetLevel + "'" + " active='" + active + "'" + " operator='" + contactPolicy.getOperator().getCode() + "'"
					+ " rhs='" + limit + "'" + " time_based='" + timeBasedPolicy + "'" + " start_time_period_id='" + startPeriodId + "'" + " end_time_period_id='"
					+ endPeriodId + "'" + " rolling_period_cnt='" + contactPolicy.getNumberRollingPeriods() + "'" + " active_customer_filter='" + activeCustomerFilter
					+ "'" + " active_offer_filter='" + activeCommunicationFilter + "'" + " delete_customer_filter='" + deleteCustomerFilter + "'"
					+ " delete_offer_filter='" + deleteCommunicationFilter + "'" + " datetime_modified='" + dateTimeModified + "'" + "\"";
			returnValue = storedProcess.execute(workspaceConnection, editContactPolicyStoredProcessName, parameters);
			// The policy row must succeed before its filter rules are written, because each rule
			// is sent with the policy's id as scenario_item_id.
			if (returnValue.isSuccess()) {
				// Check if contact policy new or if measure filters are dirty
				boolean isNewContactPolicy = false;
				if (contactPolicy.isNew()) {
					isNewContactPolicy = true;
					// For a new policy the id returned by the stored process is stored on the
					// policy, so the filter rule calls below send it.
					int newId = returnValue.getId();
					contactPolicy.setId(newId);
				}
				// Rules are written in the same cases (new policy or dirty filter) in which the
				// edit call was sent delete_customer_filter='1'.
				if (isNewContactPolicy || contactPolicy.getCustomerFilter().isDirty()) {
					// Execute SAS 'Edit Customer Measure Filters' stored process
					StoredProcessReturnValue filterReturnValue = editCustomerMeasureFilterRules(workspaceConnection, scenario, contactPolicy);
					// A failed customer filter write returns at once, so the communication rules
					// are not sent.
					if (filterReturnValue != null && !filterReturnValue.isSuccess()) {
						return filterReturnValue;
					}
				}
				// Uses the same condition that set delete_offer_filter to '1' in the edit call.
				if (isNewContactPolicy || contactPolicy.getCommunicationFilter().isDirty()) {
					// Execute SAS 'Edit Communication Measure Filters' stored process
					StoredProcessReturnValue filterReturnValue = editCommunicationMeasureFilterRules(workspaceConnection, scenario, contactPolicy);
					if (filterReturnValue != null && !filterReturnValue.isSuccess()) {
						return filterReturnValue;
					}
				}
			}
		}

		// When both filter writes succeed or are skipped, the policy's own edit result is
		// returned, not a filter result.
		return returnValue;
	}

	/**
	 * Double the quote characters of a value placed within the single-quoted, double-quoted parameter string.
	 */
	private static String quoteParameterValue(String value) {

		// A null name is returned as null, and concatenation then writes the four letters null
		// into the parameter string.
		if (value == null) {
			return null;
		}
		// E.g. O'Brien becomes O''Brien, and each double quote is doubled the same way, so the
		// value cannot end its quotes early.
		return value.replace("'", "''").replace("\"", "\"\"");
	}

	private StoredProcessReturnValue editCustomerMeasureFilterRules(WorkspaceConnection workspaceConnection, Scenario scenario, ContactPolicy contactPolicy)
			throws MOException {

		StoredProcessReturnValue returnValue = null;
		try {
			final Date now = new Date();
			// Each filter write takes its own timestamp, so it can differ slightly from the
			// policy's datetime_modified.
			final long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new java.sql.Timestamp(now.getTime()));
			// Execute stored process for each measure filter rule
			final ArrayList<MeasureFilterRule> rules = contactPolicy.getCustomerFilter().getRules();
			for (int i = 0; i < rules.size(); i++) {
				MeasureFilterRule rule = rules.get(i);
				String booleanOperator = "";
				// The last rule sends an empty logical_operator because no rule follows it; with
				// three rules, only indices 0 and 1 send their operator code.
				if (i < rules.size() - 1) {
					booleanOperator = String.valueOf(rule.getBooleanOperator().getCode());
				}
				// Supplies the value, end value and value id strings sent as filter_value,
				// filter_value2 and cust_attribute_value_ids.
				MeasureFilterRuleValues measureFilterRuleValues = MeasureFilterStoredProcessHelper.createMeasuresFilterRuleValues(rule);
				IMeasure measure = rule.getMeasure();
				// Mapped with CUSTOMER, and the resulting code is sent as customer_attribute_type.
				int measureType = measureTypeMapper.getMeasureTypeCode(scenario, MeasureFilterType.CUSTOMER, measure);
				// Scenario item type 2 is a contact policy
				String parameters = "\"scenario_id='" + scenario.getId() + "'" + " scenario_item_type='" + 2
						+ "'" + " scenario_item_id='" + contactPolicy.getId() + "'" + " row_order='" + rule.getRowIndex() + "'" + " logical_operator='" + booleanOperator
						+ "'" + " customer_attribute_type='" + measureType + "'" + " customer_attribute_id='" + measure.getId() + "'" + " operator='"
						+ rule.getRelationalOperator().getCode() + "'" + " filter_value='" + measureFilterRuleValues.getValue() + "'" + " filter_value2='"
						+ measureFilterRuleValues.getEndValue() + "'" + " cust_attribute_value_ids='" + measureFilterRuleValues.getValueIds() + "'"
						+ " datetime_modified='" + dateTimeModified + "'" + "\"";
				// An empty rule list makes no call and returns null, which the caller treats as
				// success.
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

	private StoredProcessReturnValue editCommunicationMeasureFilterRules(WorkspaceConnection workspaceConnection, Scenario scenario, ContactPolicy contactPolicy)
			throws MOException {

		StoredProcessReturnValue returnValue = null;
		try {
			final Date now = new Date();
			final long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new java.sql.Timestamp(now.getTime()));
			// Execute stored process for each measure filter rule
			final ArrayList<MeasureFilterRule> rules = contactPolicy.getCommunicationFilter().getRules();
			for (int i = 0; i < rules.size(); i++) {
				MeasureFilterRule rule = rules.get(i);
				String booleanOperator = "";
				if (i < rules.size() - 1) {
					// Same rule as the customer loop: only rules before the last send their
					// boolean operator code.
					booleanOperator = String.valueOf(rule.getBooleanOperator().getCode());
				}
				MeasureFilterRuleValues measureFilterRuleValues = MeasureFilterStoredProcessHelper.createMeasuresFilterRuleValues(rule);
				IMeasure measure = rule.getMeasure();
				// Mapped with COMMUNICATION, and the code is sent under the comm_attribute keys
				// instead of the customer ones.
				int measureType = measureTypeMapper.getMeasureTypeCode(scenario, MeasureFilterType.COMMUNICATION, measure);
				// Scenario item type 2 is a contact policy
				String parameters = "\"scenario_id='" + scenario.getId() + "'" + " scenario_item_type='" + 2
						+ "'" + " scenario_item_id='" + contactPolicy.getId() + "'" + " row_order='" + rule.getRowIndex() + "'" + " logical_operator='" + booleanOperator
						+ "'" + " comm_attribute_type='" + measureType + "'" + " comm_attribute_id='" + measure.getId() + "'" + " operator='"
						+ rule.getRelationalOperator().getCode() + "'" + " filter_value='" + measureFilterRuleValues.getValue() + "'" + " filter_value2='"
						+ measureFilterRuleValues.getEndValue() + "'" + " comm_attribute_value_ids='" + measureFilterRuleValues.getValueIds() + "'"
						+ " datetime_modified='" + dateTimeModified + "'" + "\"";
				// Rules sent before a failure stay written; the failing result goes back to
				// saveNonPrepopulatedContactPolicies.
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
	 * Delete contact policies. Note this is called during save (not save copy scenario or create scenario).
	 */
	private StoredProcessReturnValue deleteContactPolicies(WorkspaceConnection workspaceConnection, Scenario scenario) throws MOException {

		StoredProcessReturnValue returnValue = null;
		try {
			final Date now = new Date();
			final long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new java.sql.Timestamp(now.getTime()));
			// For each scenario contact policy marked for deletion
			final ArrayList<ContactPolicy> contactPolicies = scenario.getContactPoliciesModel().getDeletedEntries();
			for (int i = 0; i < contactPolicies.size(); i++) {
				ContactPolicy contactPolicy = contactPolicies.get(i);
				// Only the policy id and timestamp are sent, with no scenario id, which is how
				// this differs from the pre-populated delete.
				String parameters = "\"contact_policy_id='" + contactPolicy.getId() + "'" + " datetime_modified='" + dateTimeModified + "'" + "\"";
				returnValue = storedProcess.execute(workspaceConnection, deleteContactPolicyStoredProcessName, parameters);
				// Stops at the first failed deletion, and the entries after it are not deleted.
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
	 * Delete pre-populated contact policies. Note this is called when creating a scenario without save-as.
	 */
	private StoredProcessReturnValue deletePrepopulatedContactPolicies(WorkspaceConnection workspaceConnection, Scenario scenario) throws MOException {

		StoredProcessReturnValue returnValue = null;
		try {
			final Date now = new Date();
			final long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new java.sql.Timestamp(now.getTime()));
			// For each scenario contact policy marked for deletion
			final ArrayList<ContactPolicy> contactPolicies = scenario.getContactPoliciesModel().getDeletedEntries();
			for (int i = 0; i < contactPolicies.size(); i++) {
				ContactPolicy contactPolicy = contactPolicies.get(i);
				// Sends getId() as prepopulated_contact_policy_id together with the scenario id,
				// to the same delete stored process name as deleteContactPolicies.
				String parameters = "\"scenario_id='" + scenario.getId() + "'" + " prepopulated_contact_policy_id='" + contactPolicy.getId() + "'" + " datetime_modified='"
						+ dateTimeModified + "'" + "\"";
				returnValue = storedProcess.execute(workspaceConnection, deleteContactPolicyStoredProcessName, parameters);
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
