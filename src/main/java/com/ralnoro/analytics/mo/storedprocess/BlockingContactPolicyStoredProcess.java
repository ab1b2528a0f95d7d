/*
 * Writes a scenario's blocking contact policies and their filter rules by building a quoted
 * key='value' parameter string per row and running named stored processes through the injected
 * IStoredProcess. createScenario and saveScenario first save the model's entries, sending
 * prepopulated and user-defined policies to different processes, then delete removed entries only
 * when no save step failed. A new or dirty user-defined policy is edited first, and then its
 * customer rules and its A and B communication rules are written under its id. Each loop stops at
 * the first failed result and returns it; when no process runs, the result is null.
 */
package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.measure.IMeasure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterType;
import com.ralnoro.analytics.mo.model.measure.MeasureTypeMapper;
import com.ralnoro.analytics.mo.model.scenario.BlockingContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.util.DateTimeUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class BlockingContactPolicyStoredProcess {
	/**
	 * Runs every stored process call in this class. It and the process names below must be set
	 * through the setters before a save, since the names default to empty strings.
	 */
	private IStoredProcess storedProcess;
	private String editBlockingContactPolicyStoredProcessName = "";
	private String deleteBlockingContactPolicyStoredProcessName = "";
	private String createPrepopulatedBlockingContactPolicyStoredProcessName = "";
	private String editCustomerMeasureFilterRulesStoredProcessName = "";
	private String editCommunicationMeasureFilterRulesStoredProcessName = "";
	/**
	 * Turns a rule's measure into the attribute type code sent as customer_attribute_type or
	 * comm_attribute_type, so it is required once any policy has filter rules to write.
	 */
	private MeasureTypeMapper measureTypeMapper;

	public IStoredProcess getStoredProcess() {
		return this.storedProcess;
	}

	public void setStoredProcess(IStoredProcess storedProcess) {
		this.storedProcess = storedProcess;
	}

	public String getDeleteBlockingContactPolicyStoredProcessName() {
		return this.deleteBlockingContactPolicyStoredProcessName;
	}

	public void setDeleteBlockingContactPolicyStoredProcessName(
			String deleteCustomerMeasureFilterRulesStoredProcessName) {
		this.deleteBlockingContactPolicyStoredProcessName = deleteCustomerMeasureFilterRulesStoredProcessName;
	}

	public String getCreatePrepopulatedBlockingContactPolicyStoredProcessName() {
		return this.createPrepopulatedBlockingContactPolicyStoredProcessName;
	}

	public void setCreatePrepopulatedBlockingContactPolicyStoredProcessName(
			String createPrepopulatedBlockingContactPolicyStoredProcessName) {
		this.createPrepopulatedBlockingContactPolicyStoredProcessName = createPrepopulatedBlockingContactPolicyStoredProcessName;
	}

	public String getEditCommunicationMeasureFilterRulesStoredProcessName() {
		return this.editCommunicationMeasureFilterRulesStoredProcessName;
	}

	public void setEditCommunicationMeasureFilterRulesStoredProcessName(
			String editCommunicationMeasureFilterRulesStoredProcessName) {
		this.editCommunicationMeasureFilterRulesStoredProcessName = editCommunicationMeasureFilterRulesStoredProcessName;
	}

	public String getEditCustomerMeasureFilterRulesStoredProcessName() {
		return this.editCustomerMeasureFilterRulesStoredProcessName;
	}

	public void setEditCustomerMeasureFilterRulesStoredProcessName(
			String editCustomerMeasureFilterRulesStoredProcessName) {
		this.editCustomerMeasureFilterRulesStoredProcessName = editCustomerMeasureFilterRulesStoredProcessName;
	}

	public String getEditBlockingContactPolicyStoredProcessName() {
		return this.editBlockingContactPolicyStoredProcessName;
	}

	public void setEditBlockingContactPolicyStoredProcessName(String editCustomerMeasureFiltersStoredProcessName) {
		this.editBlockingContactPolicyStoredProcessName = editCustomerMeasureFiltersStoredProcessName;
	}

	public MeasureTypeMapper getMeasureTypeMapper() {
		return this.measureTypeMapper;
	}

	/**
	 * Values sit in single quotes inside a double-quoted parameter string, so both quote kinds are
	 * doubled: a value it's becomes it''s. String.valueOf turns a null value into the text null
	 * rather than throwing.
	 */
	private static String escapeParameterValue(Object value) {
		return String.valueOf(value).replace("'", "''").replace("\"", "\"\"");
	}

	public void setMeasureTypeMapper(MeasureTypeMapper measureFilterRuleToMeasureTypeMapper) {
		this.measureTypeMapper = measureFilterRuleToMeasureTypeMapper;
	}

	public StoredProcessReturnValue createScenario(WorkspaceConnection workspaceConnection, Scenario scenario,
			boolean saveAs) throws MOException {
		StoredProcessReturnValue returnValue = null;
		// Under saveAs the model's ids are reset before saving, and every prepopulated entry is
		// then sent to the create process regardless of its dirty flag.
		if (saveAs) {
			scenario.getBlockingContactPoliciesModel().resetIds();
		}
		// Passed through so that dirty prepopulated entries are edited with create='1';
		// user-defined entries ignore it.
		boolean createScenario = true;
		returnValue = saveBlockingContactPolicies(workspaceConnection, scenario, createScenario, saveAs);
		// Removed entries are deleted only for a plain create, and only if no save step failed; a
		// null result counts as success. Deletion uses the prepopulated variant, which also sends
		// the scenario id.
		if (!saveAs && (((returnValue == null) || (returnValue.isSuccess())))
				&& (!scenario.getBlockingContactPoliciesModel().getDeletedEntries().isEmpty())) {
			returnValue = deletePrepopulatedBlockingContactPolicies(workspaceConnection, scenario);
		}

		return returnValue;
	}

	public StoredProcessReturnValue saveScenario(WorkspaceConnection workspaceConnection, Scenario scenario)
			throws MOException {
		StoredProcessReturnValue returnValue = null;
		// A clean model skips the save step entirely, leaving returnValue null so that pending
		// deletions still run below.
		if (scenario.getBlockingContactPoliciesModel().isDirty()) {
			boolean createScenario = false;
			boolean saveAs = false;
			returnValue = saveBlockingContactPolicies(workspaceConnection, scenario, createScenario, saveAs);
		}

		// Deletion follows the save, so a failed save leaves deleted entries unsent. Unlike
		// createScenario, entries are deleted here by policy id without the scenario id.
		if (((returnValue == null) || (returnValue.isSuccess()))
				&& (!scenario.getBlockingContactPoliciesModel().getDeletedEntries().isEmpty())) {
			returnValue = deleteBlockingContactPolicies(workspaceConnection, scenario);
		}

		return returnValue;
	}

	/**
	 * All entries share one modification timestamp. The loop stops at the first failed result and
	 * returns it; otherwise the last entry's result is returned. An empty entry list returns null.
	 */
	private StoredProcessReturnValue saveBlockingContactPolicies(WorkspaceConnection workspaceConnection,
			Scenario scenario, boolean createScenario, boolean saveAs) throws MOException {
		StoredProcessReturnValue returnValue = null;
		try {
			Date now = new Date();
			// Taken once before the loop, so each policy row in this save carries the same
			// datetime_modified value.
			long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));

			ArrayList contactPolicies = scenario.getBlockingContactPoliciesModel().getEntries();
			for (int i = 0; i < contactPolicies.size(); ++i) {
				BlockingContactPolicy contactPolicy = (BlockingContactPolicy) contactPolicies.get(i);
				// Prepopulated entries go through the prepopulated create or edit call; all others
				// go through the policy edit process together with their filter rules.
				if (contactPolicy.isPrepopulated()) {
					returnValue = savePrepopulatedBlockingContactPolicies(workspaceConnection, scenario, contactPolicy,
							createScenario, saveAs, dateTimeModified);
				} else {
					returnValue = saveNonPrepopulatedBlockingContactPolicies(workspaceConnection, scenario,
							contactPolicy, dateTimeModified);
				}
				if ((returnValue != null) && (!returnValue.isSuccess())) {
					return returnValue;
				}
			}

			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}

	/**
	 * Builds one row for a prepopulated entry. Under saveAs the create process gets the scenario
	 * id, prepopulated id and active flag only; otherwise a dirty entry goes to the edit process
	 * with create and datetime_modified added. A clean entry outside saveAs runs nothing and
	 * returns null, which the caller treats as no failure.
	 */
	private StoredProcessReturnValue savePrepopulatedBlockingContactPolicies(WorkspaceConnection workspaceConnection,
			Scenario scenario, BlockingContactPolicy contactPolicy, boolean createScenario, boolean saveAs,
			long dateTimeModified) throws MOException {
		StoredProcessReturnValue returnValue = null;
		if (saveAs) {
			String active = contactPolicy.isSelected() ? "1" : "0";
			// The id here comes from getPrepopulatedContactPolicyId, whereas the edit branch below
			// sends getId under the same key.
			String parameters = "\"scenario_id='" + scenario.getId() + "'" + " prepopulated_contact_policy_id='"
					+ contactPolicy.getPrepopulatedContactPolicyId() + "'" + " active='" + active + "'\"";

			returnValue = this.storedProcess.execute(workspaceConnection,
					this.createPrepopulatedBlockingContactPolicyStoredProcessName, parameters);
		} else if (contactPolicy.isDirty()) {
			// A new entry sends an empty id, as prepopulated_contact_policy_id=''; an existing one
			// sends its numeric id.
			String id = contactPolicy.isNew() ? "" : String.valueOf(contactPolicy.getId());
			String active = contactPolicy.isSelected() ? "1" : "0";
			String create = createScenario ? "1" : "0";

			String parameters = "\"scenario_id='" + scenario.getId() + "'" + " prepopulated_contact_policy_id='" + id
					+ "'" + " active='" + active + "'" + " create='" + create + "'" + " datetime_modified='"
					+ dateTimeModified + "'\"";

			returnValue = this.storedProcess.execute(workspaceConnection, this.editBlockingContactPolicyStoredProcessName,
					parameters);
		}

		return returnValue;
	}

	/**
	 * Handles a user-defined policy: nothing runs unless it is new or dirty, in which case the
	 * policy row is edited and, on success, its filter rules are written.
	 */
	private StoredProcessReturnValue saveNonPrepopulatedBlockingContactPolicies(WorkspaceConnection workspaceConnection,
			Scenario scenario, BlockingContactPolicy contactPolicy, long dateTimeModified) throws MOException {
		StoredProcessReturnValue returnValue = null;
		if ((contactPolicy.isNew()) || (contactPolicy.isDirty())) {
			String id = contactPolicy.isNew() ? "" : String.valueOf(contactPolicy.getId());
			// Customer targets map to level 0 and any other target type to 1.
			int targetLevel = contactPolicy.getTargetType().isCustomer() ? 0 : 1;
			String active = contactPolicy.isSelected() ? "1" : "0";
			String timeBasedPolicy = contactPolicy.isTimeBasedPolicy() ? "1" : "0";
			// A missing start or end period is sent as an empty id rather than being left out.
			String startPeriodId = contactPolicy.getStartPeriod() != null
					? String.valueOf(contactPolicy.getStartPeriod().getId()) : "";
			String endPeriodId = contactPolicy.getEndPeriod() != null
					? String.valueOf(contactPolicy.getEndPeriod().getId()) : "";
			String activeCustomerFilter = contactPolicy.isApplyCustomerFilter() ? "1" : "0";
			String activeBlockingCommunicationFilter = contactPolicy.isApplyBlockingCommunicationFilter() ? "1" : "0";
			// The flag is 0 only for an existing policy whose customer filter is clean; a new
			// policy, or one with edited rules, sends 1, and its rules are then written again
			// below.
			String deleteCustomerFilter = ((!contactPolicy.isNew()) && (!contactPolicy.getCustomerFilter().isDirty()))
					? "0" : "1";
			// Same rule for the communication filters, except that a change to either A or B sets
			// the flag, since both are written together. These two filters travel under the offer
			// keys.
			String deleteBlockingCommunicationFilter = ((!contactPolicy.isNew())
					&& (!contactPolicy.getBlockingCommunicationFilterA().isDirty())
					&& (!contactPolicy.getBlockingCommunicationFilterB().isDirty())) ? "0" : "1";

			// Only the name is escaped here; the other values are ids, counts or flags built
			// above.
			String parameters = "\"" + "scenario_id='" + scenario.getId() + "'" + " contact_policy_id='" + id + "'"
					+ " contact_policy_name='" + escapeParameterValue(contactPolicy.getName()) + "'" + " target_level='" + targetLevel + "'"
					+ " active='" + active + "'" + " time_based='" + timeBasedPolicy + "'" + " start_time_period_id='"
					+ startPeriodId + "'" + " end_time_period_id='" + endPeriodId + "'" + " blocking_period_cnt='"
					+ contactPolicy.getNumberBlockingPeriods() + "'" + " active_customer_filter='" + activeCustomerFilter
					+ "'" + " active_offer_filter='" + activeBlockingCommunicationFilter + "'"
					+ " delete_customer_filter='" + deleteCustomerFilter + "'" + " delete_offer_filter='"
					+ deleteBlockingCommunicationFilter + "'" + " datetime_modified='" + dateTimeModified + "'" + "\"";

			returnValue = this.storedProcess.execute(workspaceConnection, this.editBlockingContactPolicyStoredProcessName,
					parameters);

			// The new id must be stored on the policy before the rules are saved, because both
			// rule writers send contactPolicy.getId() as scenario_item_id.
			if (returnValue.isSuccess()) {
				// Set for a new policy so both filters are written even when neither filter is
				// dirty.
				boolean isNewContactPolicy = false;
				if (contactPolicy.isNew()) {
					isNewContactPolicy = true;
					int newId = returnValue.getId();
					contactPolicy.setId(newId);
				}

				// A failed rule edit is returned in place of the policy edit's result.
				if ((isNewContactPolicy) || (contactPolicy.getCustomerFilter().isDirty())) {
					StoredProcessReturnValue filterReturnValue = editCustomerMeasureFilterRules(workspaceConnection, scenario, contactPolicy);
					if ((filterReturnValue != null) && (!filterReturnValue.isSuccess())) {
						return filterReturnValue;
					}
				}
				if ((isNewContactPolicy) || (contactPolicy.getBlockingCommunicationFilterA().isDirty())
						|| (contactPolicy.getBlockingCommunicationFilterB().isDirty())) {
					StoredProcessReturnValue filterReturnValue = editCommunicationMeasureFilterRules(workspaceConnection, scenario, contactPolicy);
					if ((filterReturnValue != null) && (!filterReturnValue.isSuccess())) {
						return filterReturnValue;
					}
				}
			}
		}

		// Returns the policy edit result when every rule write succeeded or none ran, or null when
		// the policy was neither new nor dirty.
		return returnValue;
	}

	/**
	 * Writes the customer filter as one process call per rule under scenario_item_type 2, in list
	 * order with the rule's own row index as row_order. An empty rule list returns null, which the
	 * caller treats as success.
	 */
	private StoredProcessReturnValue editCustomerMeasureFilterRules(WorkspaceConnection workspaceConnection,
			Scenario scenario, BlockingContactPolicy contactPolicy) throws MOException {
		StoredProcessReturnValue returnValue = null;
		try {
			Date now = new Date();
			// A fresh timestamp, so rule rows can carry a later datetime_modified than the policy
			// row written just before them.
			long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));

			ArrayList rules = contactPolicy.getCustomerFilter().getRules();
			for (int i = 0; i < rules.size(); ++i) {
				MeasureFilterRule rule = (MeasureFilterRule) rules.get(i);
				String booleanOperator = "";
				// Only rules before the last carry a logical operator joining them to the next:
				// with three rules, rows 0 and 1 send the operator code and row 2 sends an empty
				// one.
				if (i < rules.size() - 1) {
					booleanOperator = String.valueOf(rule.getBooleanOperator().getCode());
				}
				// The helper supplies the values sent as filter_value, filter_value2 and
				// cust_attribute_value_ids; each is escaped below like the policy name.
				MeasureFilterRuleValues measureFilterRuleValues = MeasureFilterStoredProcessHelper
						.createMeasuresFilterRuleValues(rule);
				IMeasure measure = rule.getMeasure();
				// The attribute type is resolved against the scenario under the CUSTOMER filter
				// type.
				int measureType = this.measureTypeMapper.getMeasureTypeCode(scenario, MeasureFilterType.CUSTOMER, measure);

				String parameters = "\"" + "scenario_id='" + scenario.getId() + "'" + " scenario_item_type='" + 2 + "'"
						+ " scenario_item_id='" + contactPolicy.getId() + "'" + " row_order='" + rule.getRowIndex() + "'"
						+ " logical_operator='" + booleanOperator + "'" + " customer_attribute_type='" + measureType
						+ "'" + " customer_attribute_id='" + measure.getId() + "'" + " operator='"
						+ rule.getRelationalOperator().getCode() + "'" + " filter_value='"
						+ escapeParameterValue(measureFilterRuleValues.getValue()) + "'" + " filter_value2='"
						+ escapeParameterValue(measureFilterRuleValues.getEndValue()) + "'" + " cust_attribute_value_ids='"
						+ escapeParameterValue(measureFilterRuleValues.getValueIds()) + "'" + " datetime_modified='" + dateTimeModified
						+ "'" + "\"";

				returnValue = this.storedProcess.execute(workspaceConnection,
						this.editCustomerMeasureFilterRulesStoredProcessName, parameters);
				if ((returnValue != null) && (!returnValue.isSuccess())) {
					return returnValue;
				}
			}

			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}

	private StoredProcessReturnValue editCommunicationMeasureFilterRules(WorkspaceConnection workspaceConnection,
			Scenario scenario, BlockingContactPolicy contactPolicy) throws MOException {
		// The A and B communication filters are saved under separate scenario item types.
		ArrayList filterRulesA = contactPolicy.getBlockingCommunicationFilterA().getRules();
		StoredProcessReturnValue returnValue = editCommunicationMeasureFilterRules(workspaceConnection, scenario,
				contactPolicy.getId(), filterRulesA, 3);

		// The B rules run only when the A rules all succeeded or were empty, so a failure in A
		// leaves B unwritten and is returned.
		if ((returnValue == null) || (returnValue.isSuccess())) {
			ArrayList filterRulesB = contactPolicy.getBlockingCommunicationFilterB().getRules();
			returnValue = editCommunicationMeasureFilterRules(workspaceConnection, scenario, contactPolicy.getId(),
					filterRulesB, 4);
		}

		return returnValue;
	}

	/**
	 * Shared by the A and B filters. It matches the customer rule writer except that the measure
	 * type is resolved under COMMUNICATION, the keys use the comm_ prefix, and the item type and
	 * policy id come from the caller.
	 */
	private StoredProcessReturnValue editCommunicationMeasureFilterRules(WorkspaceConnection workspaceConnection,
			Scenario scenario, int blockingContactPolicyId, ArrayList rules, int scenarioItemType) throws MOException {
		StoredProcessReturnValue returnValue = null;
		try {
			Date now = new Date();
			long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));

			for (int i = 0; i < rules.size(); ++i) {
				MeasureFilterRule rule = (MeasureFilterRule) rules.get(i);
				String booleanOperator = "";
				if (i < rules.size() - 1) {
					booleanOperator = String.valueOf(rule.getBooleanOperator().getCode());
				}
				MeasureFilterRuleValues measureFilterRuleValues = MeasureFilterStoredProcessHelper
						.createMeasuresFilterRuleValues(rule);
				IMeasure measure = rule.getMeasure();
				int measureType = this.measureTypeMapper.getMeasureTypeCode(scenario, MeasureFilterType.COMMUNICATION,
						measure);

				String parameters = "\"" + "scenario_id='" + scenario.getId() + "'" + " scenario_item_type='"
						+ scenarioItemType + "'" + " scenario_item_id='" + blockingContactPolicyId + "'" + " row_order='"
						+ rule.getRowIndex() + "'" + " logical_operator='" + booleanOperator + "'"
						+ " comm_attribute_type='" + measureType + "'" + " comm_attribute_id='" + measure.getId() + "'"
						+ " operator='" + rule.getRelationalOperator().getCode() + "'" + " filter_value='"
						+ escapeParameterValue(measureFilterRuleValues.getValue()) + "'" + " filter_value2='"
						+ escapeParameterValue(measureFilterRuleValues.getEndValue()) + "'" + " comm_attribute_value_ids='"
						+ escapeParameterValue(measureFilterRuleValues.getValueIds()) + "'" + " datetime_modified='" + dateTimeModified
						+ "'" + "\"";

				returnValue = this.storedProcess.execute(workspaceConnection,
						this.editCommunicationMeasureFilterRulesStoredProcessName, parameters);
				if ((returnValue != null) && (!returnValue.isSuccess())) {
					return returnValue;
				}
			}

			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}

	/**
	 * Deletes each removed policy by its id alone. The first failed delete's result is returned,
	 * otherwise the last one's, and an empty list returns null.
	 */
	private StoredProcessReturnValue deleteBlockingContactPolicies(WorkspaceConnection workspaceConnection,
			Scenario scenario) throws MOException {
		StoredProcessReturnValue returnValue = null;
		try {
			Date now = new Date();
			// One timestamp for the whole batch of deletions.
			long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));

			ArrayList contactPolicies = scenario.getBlockingContactPoliciesModel().getDeletedEntries();
			for (int i = 0; i < contactPolicies.size(); ++i) {
				BlockingContactPolicy contactPolicy = (BlockingContactPolicy) contactPolicies.get(i);

				String parameters = "\"" + "contact_policy_id='" + contactPolicy.getId() + "'"
						+ " datetime_modified='" + dateTimeModified + "'" + "\"";
				returnValue = this.storedProcess.execute(workspaceConnection,
						this.deleteBlockingContactPolicyStoredProcessName, parameters);
				if ((returnValue != null) && (!returnValue.isSuccess())) {
					return returnValue;
				}
			}

			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}

	/**
	 * Used only by createScenario outside saveAs. It walks the same deleted entries but sends the
	 * scenario id with each entry's id as prepopulated_contact_policy_id, through the same delete
	 * process name. The first failure stops the loop and is returned, and an empty list returns
	 * null.
	 */
	private StoredProcessReturnValue deletePrepopulatedBlockingContactPolicies(WorkspaceConnection workspaceConnection,
			Scenario scenario) throws MOException {
		StoredProcessReturnValue returnValue = null;
		try {
			Date now = new Date();
			long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));

			ArrayList contactPolicies = scenario.getBlockingContactPoliciesModel().getDeletedEntries();
			for (int i = 0; i < contactPolicies.size(); ++i) {
				BlockingContactPolicy contactPolicy = (BlockingContactPolicy) contactPolicies.get(i);

				String parameters = "\"" + "scenario_id='" + scenario.getId() + "'"
						+ " prepopulated_contact_policy_id='" + contactPolicy.getId() + "'" + " datetime_modified='"
						+ dateTimeModified + "'" + "\"";
				returnValue = this.storedProcess.execute(workspaceConnection,
						this.deleteBlockingContactPolicyStoredProcessName, parameters);
				if ((returnValue != null) && (!returnValue.isSuccess())) {
					return returnValue;
				}
			}

			return returnValue;
		} catch (MOException e) {
			throw e;
		}
	}
}
