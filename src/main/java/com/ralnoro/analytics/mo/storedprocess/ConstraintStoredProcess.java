/*
 * Writes a scenario's constraints and their filter rules through an injected IStoredProcess,
 * building one quoted parameter string per stored-process call. createScenario and saveScenario
 * are the entry points. Both run saveConstraints, which sends each constraint down a prepopulated
 * or non-prepopulated path, and then they remove the model's deleted entries. For non-prepopulated
 * constraints the customer and communication filter rules are written after the constraint call,
 * because a new constraint only gets its id from that call's result. Each chain stops at the first
 * result whose isSuccess is false and returns it; the executor, the process names and the measure
 * type mapper come from setters and must be set before saving.
 */
package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.measure.IMeasure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterType;
import com.ralnoro.analytics.mo.model.measure.MeasureTypeMapper;
import com.ralnoro.analytics.mo.model.scenario.Constraint;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.util.DateTimeUtil;
import com.ralnoro.analytics.mo.util.NumberUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ConstraintStoredProcess {

	/**
	 * Executor that receives the connection, a stored process name and the parameter string; used
	 * for every call this class makes.
	 */
	private IStoredProcess storedProcess;

	/**
	 * Process run for a non-prepopulated constraint that is new or dirty, and for a dirty
	 * prepopulated constraint outside save-as.
	 */
	private String editConstraintStoredProcessName = "";

	/**
	 * Used by both deleteConstraints and deletePrepopulatedConstraints, with different parameter
	 * sets.
	 */
	private String deleteConstraintStoredProcessName = "";

	/**
	 * Used only on the save-as path for prepopulated constraints.
	 */
	private String createPrepopulatedConstraintStoredProcessName = "";

	private String editCustomerMeasureFilterRulesStoredProcessName = "";

	private String editCommunicationMeasureFilterRulesStoredProcessName = "";

	/**
	 * Supplies the integer attribute type code sent with each filter rule, chosen per scenario,
	 * filter kind and measure.
	 */
	private MeasureTypeMapper measureTypeMapper;

	public ConstraintStoredProcess() {

	}

	public IStoredProcess getStoredProcess() {
		return storedProcess;
	}

	public void setStoredProcess(IStoredProcess storedProcess) {
		this.storedProcess = storedProcess;
	}

	public String getDeleteConstraintStoredProcessName() {
		return deleteConstraintStoredProcessName;
	}

	public void setDeleteConstraintStoredProcessName(
			String deleteConstraintStoredProcessName) {
		this.deleteConstraintStoredProcessName = deleteConstraintStoredProcessName;
	}

	public String getCreatePrepopulatedConstraintStoredProcessName() {
		return createPrepopulatedConstraintStoredProcessName;
	}

	public void setCreatePrepopulatedConstraintStoredProcessName(
			String createPrepopulatedConstraintStoredProcessName) {
		this.createPrepopulatedConstraintStoredProcessName = createPrepopulatedConstraintStoredProcessName;
	}

	public String getEditCommunicationMeasureFilterRulesStoredProcessName() {
		return editCommunicationMeasureFilterRulesStoredProcessName;
	}

	public void setEditCommunicationMeasureFilterRulesStoredProcessName(
			String editCommunicationMeasureFilterRulesStoredProcessName) {
		this.editCommunicationMeasureFilterRulesStoredProcessName = editCommunicationMeasureFilterRulesStoredProcessName;
	}

	public String getEditCustomerMeasureFilterRulesStoredProcessName() {
		return editCustomerMeasureFilterRulesStoredProcessName;
	}

	public void setEditCustomerMeasureFilterRulesStoredProcessName(
			String editCustomerMeasureFilterRulesStoredProcessName) {
		this.editCustomerMeasureFilterRulesStoredProcessName = editCustomerMeasureFilterRulesStoredProcessName;
	}

	public String getEditConstraintStoredProcessName() {
		return editConstraintStoredProcessName;
	}

	public void setEditConstraintStoredProcessName(
			String editConstraintStoredProcessName) {
		this.editConstraintStoredProcessName = editConstraintStoredProcessName;
	}

	public MeasureTypeMapper getMeasureTypeMapper() {
		return measureTypeMapper;
	}

	public void setMeasureTypeMapper(MeasureTypeMapper measureTypeMapper) {
		this.measureTypeMapper = measureTypeMapper;
	}

	/**
	 * Saves every constraint with create='1' semantics for a new scenario and returns the last
	 * executed result, the first failure, or null when no call was made.
	 */
	public StoredProcessReturnValue createScenario(
			WorkspaceConnection workspaceConnection, Scenario scenario,
			boolean saveAs) throws MOException {

		StoredProcessReturnValue returnValue = null;

		// Ids are reset before saveConstraints runs, so every later isNew/getId check sees the
		// reset state.
		if (saveAs) {
			// reset the item id's
			scenario.getConstraintsModel().resetIds();
		}

		// Passed down so dirty prepopulated constraints send create='1'.
		boolean createScenario = true;

		// save constraints
		returnValue = this.saveConstraints(workspaceConnection, scenario,
				createScenario, saveAs);

		// delete prepopulated constraints
		if (!saveAs && (returnValue == null || returnValue.isSuccess())) {
			// Deletions run only outside save-as, only if saving made no call (null) or succeeded,
			// and only when deleted entries exist; otherwise the save result is returned
			// unchanged.
			if (!scenario.getConstraintsModel().getDeletedEntries().isEmpty()) {
				returnValue = this.deletePrepopulatedConstraints(
						workspaceConnection, scenario);
			}
		}

		return returnValue;
	}

	/**
	 * Saves an already-created scenario: constraints only if the model is dirty, then deleted
	 * entries through deleteConstraints rather than the prepopulated delete.
	 */
	public StoredProcessReturnValue saveScenario(
			WorkspaceConnection workspaceConnection, Scenario scenario)
			throws MOException {

		StoredProcessReturnValue returnValue = null;

		// save constraints
		if (scenario.getConstraintsModel().isDirty()) {
			// set the create flag to false since the scenario has already been
			// created at this point
			boolean createScenario = false;

			// not a "save as" operation
			boolean saveAs = false;

			returnValue = this.saveConstraints(workspaceConnection, scenario,
					createScenario, saveAs);
		}

		// delete constraints
		if (returnValue == null || returnValue.isSuccess()) {
			// A failed constraint save skips deletion, so deleted entries are not sent in the same
			// pass.
			if (!scenario.getConstraintsModel().getDeletedEntries().isEmpty()) {
				returnValue = this.deleteConstraints(workspaceConnection,
						scenario);
			}
		}

		return returnValue;
	}

	/**
	 * Walks the model's entries in list order and dispatches each one by isPrepopulated, sharing
	 * one datetime_modified value across all constraints in this pass.
	 */
	private StoredProcessReturnValue saveConstraints(
			WorkspaceConnection workspaceConnection, Scenario scenario,
			boolean createScenario, boolean saveAs) throws MOException {

		StoredProcessReturnValue returnValue = null;

		try {

			// get datetime modified
			Date now = new Date();
			long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(
					now.getTime()));

			// Raw list, so each element is cast to Constraint; any other element type fails with
			// ClassCastException.
			ArrayList constraints = scenario.getConstraintsModel().getEntries();
			for (int i = 0; i < constraints.size(); i++) {
				Constraint constraint = (Constraint) constraints.get(i);

				if (constraint.isPrepopulated()) {
					returnValue = this.savePrepopulatedConstraint(
							workspaceConnection, scenario, constraint,
							createScenario, saveAs, dateTimeModified);
				} else {
					returnValue = this.saveNonPrepopulatedConstraint(
							workspaceConnection, scenario, constraint,
							dateTimeModified);
				}

				// A failure ends the loop and later constraints are not sent; calls already made
				// for earlier constraints are not undone.
				if (returnValue != null && !returnValue.isSuccess()) {
					return returnValue;
				}
			}

			// Holds only the last constraint's result. For example, with entries [dirty, clean
			// prepopulated] outside save-as, the second returns null, so null is returned even
			// though a call was made.
			return returnValue;

		} catch (MOException me) {
			// Rethrown unchanged, so callers see the same MOException the executor raised.
			throw me;
		}
	}

	/**
	 * Returns null when neither save-as applies nor the constraint is dirty, because no call is
	 * made then.
	 */
	private StoredProcessReturnValue savePrepopulatedConstraint(
			WorkspaceConnection workspaceConnection, Scenario scenario,
			Constraint constraint, boolean createScenario, boolean saveAs,
			long dateTimeModified) throws MOException {

		StoredProcessReturnValue returnValue = null;

		// Booleans are sent as '1'/'0' text.
		String active = (constraint.isSelected()) ? "1" : "0";

		String includeInSensitivityAnalysis = (constraint
				.isIncludeInSensitivityAnalysis()) ? "1" : "0";

		// Save-as sends the prepopulated constraint id (getPrepoulatedConstraintId) to the create
		// process, with no create flag or timestamp, whether or not the constraint is dirty.
		if (saveAs) {
			// save as operation - simply execute the prepopulated constraint
			// create stored process.
			String parameters = "\"scenario_id='"
					+ scenario.getId()
					+ "'"
					+ " prepopulated_constraint_id='"
					+ constraint.getPrepoulatedConstraintId()
					+ "'"
					+ " active='"
					+ active
					+ "'"
					+ " include_in_sensitivity_analysis='"
					+ includeInSensitivityAnalysis
					+ "'\"";

			returnValue = this.storedProcess.execute(workspaceConnection,
					this.createPrepopulatedConstraintStoredProcessName,
					parameters);

		} else if (constraint.isDirty()) {
			// new scenario or existing scenario - execute prepopulated
			// constraint save stored process.
			String id = (constraint.isNew()) ? ""
					: String.valueOf(constraint.getId());

			String create = (createScenario) ? "1" : "0";

			// Values are single-quoted inside one double-quoted string, e.g. "scenario_id='7'
			// prepopulated_constraint_id='' active='1' include_in_sensitivity_analysis='0'
			// create='1' datetime_modified='…'".
			String parameters = "\"scenario_id='"
					+ scenario.getId()
					+ "'"
					+ " prepopulated_constraint_id='"
					+ id
					+ "'"
					+ " active='"
					+ active
					+ "'"
					+ " include_in_sensitivity_analysis='"
					+ includeInSensitivityAnalysis
					+ "'"
					+ " create='"
					+ create
					+ "'"
					+ " datetime_modified='"
					+ dateTimeModified + "'\"";

			returnValue = this.storedProcess.execute(workspaceConnection,
					this.editConstraintStoredProcessName, parameters);
		}

		return returnValue;
	}

	/**
	 * Writes a constraint that is new or dirty and then its filter rules; returns null when it is
	 * neither, the first failing result, or the constraint edit result.
	 */
	private StoredProcessReturnValue saveNonPrepopulatedConstraint(
			WorkspaceConnection workspaceConnection, Scenario scenario,
			Constraint constraint, long dateTimeModified) throws MOException {

		StoredProcessReturnValue returnValue = null;

		if (constraint.isNew() || constraint.isDirty()) {
			/*
			 * execute the constraint edit stored process. This will create a
			 * new constraint or update the existing constraint
			 */

			String id = (constraint.isNew()) ? "" : String.valueOf(constraint
					.getId());

			String active = constraint.isSelected() ? "1" : "0";

			String includeInSensitivityAnalysis = (constraint
					.isIncludeInSensitivityAnalysis()) ? "1" : "0";

			// constraint limit
			String limit = NumberUtil.removeGroupingSeparatorSymbols(
					LocaleHolder.getLocale(), constraint.getLimit());
			limit = NumberUtil.replaceDecimalSeparatorSymbol(
					LocaleHolder.getLocale(), Locale.ENGLISH, limit);

			// get the names for the measures
			String measure1Name = (constraint.getMeasure1() != null) ? constraint
					.getMeasure1().getName() : "";
			String measure2Name = (constraint.getMeasure2() != null) ? constraint
					.getMeasure2().getName() : "";

			// get the active flag and delete flag for the customer and
			// communication filters
			String activeCustomerFilter = constraint.isApplyCustomerFilter() ? "1"
					: "0";
			String activeCommunicationFilter = constraint
					.isApplyCommunicationFilter() ? "1" : "0";
			// '0' only for an existing constraint whose filter is clean. New constraints or dirty
			// filters get '1', the same cases in which the rules are rewritten below. For new
			// constraints the short-circuit means getCustomerFilter is not called here.
			String deleteCustomerFilter = !constraint.isNew()
					&& !constraint.getCustomerFilter().isDirty() ? "0" : "1";
			String deleteCommunicationFilter = (!constraint.isNew() && !constraint
					.getCommunicationFilter().isDirty()) ? "0" : "1";

			// Only constraint_name goes through quoteParameterValue; the other values are codes,
			// ids, flags or the converted limit.
			String parameters = "\"scenario_id='"
					+ scenario.getId()
					+ "'"
					+ " constraint_id='"
					+ id
					+ "'"
					+ " constraint_name='"
					+ quoteParameterValue(constraint.getName())
					+ "'"
					+ " constraint_type='"
					+ constraint.getType().getCode()
					+ "'"
					+ " active='"
					+ active
					+ "'"
					+ " operator='"
					+ constraint.getOperator().getCode()
					+ "'"
					+ " rhs='"
					+ limit
					+ "'"
					+ " computation_type='"
					+ constraint.getComputationType().getCode()
					+ "'"
					+ " include_in_sensitivity_analysis='"
					+ includeInSensitivityAnalysis
					+ "'"
					+ " constraint_scope='"
					+ constraint.getConstraintScope().getCode()
					+ "'"
					+ " numerator_attribute_name='"
					+ measure1Name
					+ "'"
					+ " denominator_attribute_name='"
					+ measure2Name
					+ "'"
					+ " active_customer_filter='"
					+ activeCustomerFilter
					+ "'"
					+ " active_offer_filter='"
					+ activeCommunicationFilter
					+ "'"
					+ " delete_customer_filter='"
					+ deleteCustomerFilter
					+ "'"
					+ " delete_offer_filter='"
					+ deleteCommunicationFilter
					+ "'"
					+ " datetime_modified='" + dateTimeModified + "'\"";

			returnValue = this.storedProcess.execute(workspaceConnection,
					this.editConstraintStoredProcessName, parameters);

			// On failure neither filter is written.
			if (!returnValue.isSuccess()) {
				return returnValue;
			}

			// if this is a new constraint, get the constraint id from the stored
			// process and set it on the constraint.
			boolean isNewConstraint = false;

			// Newness is captured in a local before setId, so the filter steps below use the state
			// from before the id was assigned, whatever isNew reports afterwards.
			if (constraint.isNew()) {

				isNewConstraint = true;

				// get the newly created constraint id from the stored process
				// return value object
				int newId = returnValue.getId();

				// Must happen before the filter calls, which send constraint.getId() as
				// scenario_item_id.
				constraint.setId(newId);
			}

			/*
			 * execute the customer measure filter rules edit stored process.
			 */
			if (isNewConstraint || constraint.getCustomerFilter().isDirty()) {
				StoredProcessReturnValue filterReturnValue = this.editCustomerMeasureFilterRules(workspaceConnection,
						scenario, constraint);
				// A null result (no rules, so no calls) counts as success and does not stop the
				// save.
				if (filterReturnValue != null && !filterReturnValue.isSuccess()) {
					return filterReturnValue;
				}
			}

			/*
			 * execute the communication measure filter rules edit stored
			 * process.
			 */
			if (isNewConstraint
					|| constraint.getCommunicationFilter().isDirty()) {
				StoredProcessReturnValue filterReturnValue = this.editCommunicationMeasureFilterRules(workspaceConnection,
						scenario, constraint);
				if (filterReturnValue != null && !filterReturnValue.isSuccess()) {
					return filterReturnValue;
				}
			}

		}

		// The filter results are not returned when they succeed; the caller gets the constraint
		// edit result.
		return returnValue;
	}

	/**
	 * Double the quote characters of a value placed within the single-quoted, double-quoted parameter string.
	 */
	private static String quoteParameterValue(String value) {

		// Null is returned as is, and string concatenation then puts the text null into the
		// parameter.
		if (value == null) {
			return null;
		}
		// Each quote is doubled so it stays inside the delimiters, e.g. O'Neil becomes O''Neil and
		// a"b becomes a""b.
		return value.replace("'", "''").replace("\"", "\"\"");
	}

	/**
	 * Sends one call per customer filter rule in list order. It returns null for an empty rule
	 * list, the first failure, or the last rule's result.
	 */
	private StoredProcessReturnValue editCustomerMeasureFilterRules(
			WorkspaceConnection workspaceConnection, Scenario scenario,
			Constraint constraint) throws MOException {

		StoredProcessReturnValue returnValue = null;

		try {

			// get datetime modified
			Date now = new Date();
			// Each filter method takes its own timestamp, separate from the one saveConstraints
			// passed to the constraint call.
			long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(
					now.getTime()));

			ArrayList rules = constraint.getCustomerFilter().getRules();
			for (int i = 0; i < rules.size(); i++) {
				
				MeasureFilterRule rule = (MeasureFilterRule) rules.get(i);

				// the boolean operator for the last row is empty
				String booleanOperator = "";
				// The boolean operator links a row to the next, so only the last row sends "".
				// With three rules, rows 0 and 1 send their operator codes and row 2 sends "".
				if (i < rules.size() - 1) {
					booleanOperator = String.valueOf(rule.getBooleanOperator()
							.getCode());
				}
				
				//create the measure filter rule values from the filter rule
				MeasureFilterRuleValues measureFilterRuleValues = MeasureFilterStoredProcessHelper.createMeasuresFilterRuleValues(rule);

				IMeasure measure = rule.getMeasure();
				// Uses the CUSTOMER filter type; the communication method passes COMMUNICATION for
				// the same lookup.
				int measureType = this.measureTypeMapper.getMeasureTypeCode(
						scenario, MeasureFilterType.CUSTOMER, measure);

				// scenario_item_type is fixed at 1 and row_order comes from the rule's own row
				// index, not the loop index.
				String parameters = "\"scenario_id='"
						+ scenario.getId()
						+ "'"
						+ " scenario_item_type='"
						+ 1
						+ "'"
						+ " scenario_item_id='"
						+ constraint.getId()
						+ "'"
						+ " row_order='"
						+ rule.getRowIndex()
						+ "'"
						+ " logical_operator='"
						+ booleanOperator
						+ "'"
						+ " customer_attribute_type='"
						+ measureType
						+ "'"
						+ " customer_attribute_id='"
						+ measure.getId()
						+ "'"
						+ " operator='"
						+ rule.getRelationalOperator().getCode()
						+ "'"
						+ " filter_value='"
						+ quoteParameterValue(measureFilterRuleValues.getValue())
						+ "'"
						+ " filter_value2='"
						+ quoteParameterValue(measureFilterRuleValues.getEndValue())
						+ "'"
						+ " cust_attribute_value_ids='"
						+ measureFilterRuleValues.getValueIds()
						+ "'"
						+ " datetime_modified='"
						+ dateTimeModified
						+ "'\"";

				// Stops at the first failed rule; rules already sent stay written.
				returnValue = this.storedProcess.execute(workspaceConnection,
						this.editCustomerMeasureFilterRulesStoredProcessName,
						parameters);

				if (returnValue != null && !returnValue.isSuccess()) {
					return returnValue;
				}
			}

			return returnValue;
			
		} catch (MOException me) {
			throw me;
		}
	}

	/**
	 * Mirrors the customer method for the communication filter, using COMMUNICATION for the type
	 * lookup, comm_ parameter names and the communication rules process.
	 */
	private StoredProcessReturnValue editCommunicationMeasureFilterRules(
			WorkspaceConnection workspaceConnection, Scenario scenario,
			Constraint constraint) throws MOException {

		StoredProcessReturnValue returnValue = null;

		try {

			// get datetime modified
			Date now = new Date();
			long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(
					now.getTime()));

			ArrayList rules = constraint.getCommunicationFilter().getRules();
			for (int i = 0; i < rules.size(); i++) {
				
				MeasureFilterRule rule = (MeasureFilterRule) rules.get(i);
				
				// the boolean operator for the last row is empty
				String booleanOperator = "";
				// As for customer rules, only the last row sends an empty logical operator.
				if (i < rules.size() - 1) {
					booleanOperator = String.valueOf(rule.getBooleanOperator()
							.getCode());
				}

				//create the measure filter rule values from the filter rule
				MeasureFilterRuleValues measureFilterRuleValues = MeasureFilterStoredProcessHelper.createMeasuresFilterRuleValues(rule);

				IMeasure measure = rule.getMeasure();
				int measureType = this.measureTypeMapper.getMeasureTypeCode(
						scenario, MeasureFilterType.COMMUNICATION, measure);

				// Same layout as the customer parameters, with comm_attribute_type,
				// comm_attribute_id and comm_attribute_value_ids in place of the customer fields.
				String parameters = "\"scenario_id='"
						+ scenario.getId()
						+ "'"
						+ " scenario_item_type='"
						+ 1
						+ "'"
						+ " scenario_item_id='"
						+ constraint.getId()
						+ "'"
						+ " row_order='"
						+ rule.getRowIndex()
						+ "'"
						+ " logical_operator='"
						+ booleanOperator
						+ "'"
						+ " comm_attribute_type='"
						+ measureType
						+ "'"
						+ " comm_attribute_id='"
						+ measure.getId()
						+ "'"
						+ " operator='"
						+ rule.getRelationalOperator().getCode()
						+ "'"
						+ " filter_value='"
						+ quoteParameterValue(measureFilterRuleValues.getValue())
						+ "'"
						+ " filter_value2='"
						+ quoteParameterValue(measureFilterRuleValues.getEndValue())
						+ "'"
						+ " comm_attribute_value_ids='"
						+ measureFilterRuleValues.getValueIds()
						+ "'"
						+ " datetime_modified='"
						+ dateTimeModified
						+ "'\"";

				// Stops at the first failed rule, leaving earlier rules written.
				returnValue = this.storedProcess.execute(workspaceConnection,
						this.editCommunicationMeasureFilterRulesStoredProcessName,
						parameters);

				if (returnValue != null && !returnValue.isSuccess()) {
					return returnValue;
				}
			}
			
			return returnValue;
			
		} catch (MOException me) {
			throw me;
		}
	}

	/**
	 * Deletes each removed entry by constraint_id and a shared timestamp only, in list order,
	 * stopping at the first failure.
	 */
	private StoredProcessReturnValue deleteConstraints(
			WorkspaceConnection workspaceConnection, Scenario scenario)
			throws MOException {

		StoredProcessReturnValue returnValue = null;

		try {

			// get datetime modified
			Date now = new Date();
			long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(
					now.getTime()));

			ArrayList constraints = scenario.getConstraintsModel()
					.getDeletedEntries();
			for (int i = 0; i < constraints.size(); i++) {
				Constraint constraint = (Constraint) constraints.get(i);

				// No scenario id is sent; the constraint id alone identifies the row.
				String parameters = "\"constraint_id='" + constraint.getId()
						+ "'" + " datetime_modified='" + dateTimeModified
						+ "'\"";

				returnValue = this.storedProcess.execute(workspaceConnection,
						this.deleteConstraintStoredProcessName, parameters);

				if (returnValue != null && !returnValue.isSuccess()) {
					return returnValue;
				}
			}

			return returnValue;
		} catch (MOException me) {
			throw me;
		}
	}

	/**
	 * Same delete process as deleteConstraints, but it sends scenario_id and passes
	 * constraint.getId() as prepopulated_constraint_id.
	 */
	private StoredProcessReturnValue deletePrepopulatedConstraints(
			WorkspaceConnection workspaceConnection, Scenario scenario)
			throws MOException {

		StoredProcessReturnValue returnValue = null;

		try {

			// get datetime modified
			Date now = new Date();
			long dateTimeModified = DateTimeUtil.getSasGmtDateTime(new Timestamp(
					now.getTime()));

			ArrayList constraints = scenario.getConstraintsModel()
					.getDeletedEntries();
			for (int i = 0; i < constraints.size(); i++) {
				Constraint constraint = (Constraint) constraints.get(i);

				String parameters = "\"scenario_id='" + scenario.getId()
						+ "'" + " prepopulated_constraint_id='"
						+ constraint.getId() + "'" + " datetime_modified='"
						+ dateTimeModified + "'\"";

				// Returns the first failure, otherwise the last result; the caller only calls this
				// when the deleted list is non-empty, so at least one call is made.
				returnValue = this.storedProcess.execute(workspaceConnection,
						this.deleteConstraintStoredProcessName, parameters);

				if (returnValue != null && !returnValue.isSuccess()) {
					return returnValue;
				}
			}

			return returnValue;
		} catch (MOException me) {
			throw me;
		}
	}
}
