/*
 * Builds a read-only, scrolling text summary of the scenario being created in the wizard and fills
 * it on request. createControl lays out the page and calls createStyledText, which creates the
 * text widget and caches the wizard's model, so populateSummary only works after createControl has
 * run. populateSummary clears the text and appends sections in a fixed order: scenario details,
 * measures, suppression rules, objective, constraints, contact policies and blocking contact
 * policies. Each section records the text length before its heading, makes the heading bold, then
 * records a second offset so the body that follows gets regular style. Many sections ask the
 * wizard whether priority optimization is chosen and omit or reword lines to match.
 */
package com.ralnoro.analytics.mo.scenario.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTableColumnMetadataNames;
import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;
import com.ralnoro.analytics.mo.model.scenario.BlockingContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.Constraint;
import com.ralnoro.analytics.mo.model.scenario.ContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.OptimizationParameters;
import com.ralnoro.analytics.mo.model.scenario.SuppressionRule;
import com.ralnoro.analytics.mo.scenario.common.ScenarioSummaryStyledText;
import com.ralnoro.analytics.mo.scenario.constraints.DisplayConstraintLimitCurrencyResolver;
import com.ralnoro.analytics.mo.ui.labels.ConstraintComputationUtil;
import com.ralnoro.analytics.mo.ui.labels.ConstraintLimitOperatorNames;
import com.ralnoro.analytics.mo.ui.labels.ConstraintScopeNames;
import com.ralnoro.analytics.mo.ui.labels.ConstraintTypeNames;
import com.ralnoro.analytics.mo.ui.labels.ContactPolicyTargetNames;
import com.ralnoro.analytics.mo.ui.labels.MeasureFilterRuleFormatter;
import com.ralnoro.analytics.mo.ui.labels.MeasureRoleNames;
import com.ralnoro.analytics.mo.ui.labels.MeasureTypeNames;
import com.ralnoro.analytics.mo.ui.labels.ObjectiveOperatorNames;
import com.ralnoro.analytics.mo.util.NumberUtil;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page showing a summary of the selections made to create a new scenario.
 */
public class ScenarioConfirmationPage extends WizardPage {

	private static final String NEW_SCENARIO = Messages.ScenarioConfirmationPage_NEW_SCENARIO_fmt_txt;

	private static final String THE_FOLLOWING_SHOW_A_SUMMARY_OF_YOUR_SELECTIONS = Messages.ScenarioConfirmationPage_THE_FOLLOWING_SHOW_A_SUMMARY_OF_YOUR_SELECTIONS_txt;		
		
	private static final String SUMMARY_OF_SELECTIONS = Messages.ScenarioConfirmationPage_SUMMARY_OF_SELECTIONS_txt;

	/**
	 * Line separator used for every appended line; each one counts as a single character in the
	 * offsets used for style ranges.
	 */
	private static final String NEWLINE = "\n";
	
	/**
	 * Created in createStyledText and null until createControl has run; every add method appends
	 * to it directly.
	 */
	private StyledText styledText;

	/**
	 * Taken from the wizard in createStyledText; the add methods read the scenario from it afresh
	 * on each populateSummary call, so later edits to that scenario show up on the next rebuild.
	 */
	private NewScenarioModel model;

	/**
	 * Construct a new scenario confirmation (summary page). 
	 */
	public ScenarioConfirmationPage() {
		// The name identifies this page within the wizard; the title and description shown at the
		// top come from the localized messages.
		super("ConfirmationPage");
		setTitle(SUMMARY_OF_SELECTIONS);
		setDescription(THE_FOLLOWING_SHOW_A_SUMMARY_OF_YOUR_SELECTIONS);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// One column with 10-pixel margins; the composite grabs space in both directions so the
		// text area below can fill the page.
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The composite is registered as the page control before the text widget is added to it.
		setControl(composite);
		createStyledText(composite);
	}

	/**
	 * Casts the wizard to ScenarioWizard, so the page must be added to that wizard type or a
	 * ClassCastException follows; getWizard must already return the owning wizard when this runs.
	 */
	private void createStyledText(Composite composite) {
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		model = wizard.getModel();
		// WRAP with only a vertical scroll bar folds long lines instead of scrolling sideways, and
		// READ_ONLY stops the user from editing the generated summary.
		int style = SWT.BORDER | SWT.V_SCROLL | SWT.WRAP
				| SWT.READ_ONLY;
		styledText = new StyledText(composite, style);
		styledText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	/**
	 * Can be called each time the page is shown; the text is rebuilt from empty, so every offset
	 * counts from zero and no earlier content is left behind.
	 */
	public void populateSummary() {
		try {
			// clear last contents
			styledText.setText("");
			// scenario
			addScenarioName();
			// Each section after the first starts with its own blank lines, so the order of these
			// calls sets the layout; addScenarioName has no leading separator because it is always
			// first.
			addMeasures();
			addSuppressionRules();
			addObjective();			
			addConstraints();
			addContactPolicies();
			addBlockingContactPolicies();
		} catch (Exception e) {
			String errorMessage = MessageFormat.format(
					Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt,
					new Object[] { e.getMessage() });
			MessageDialog.openError(getShell(),
					Messages.GenericMessage_ERROR_TITLE_txt, errorMessage);
		}
	}
	
	/**
	 * Writes the bold scenario heading, then the scenario name and description and its project's
	 * name and description, one per line, each filled into a MessageFormat pattern.
	 */
	private void addScenarioName() {
		int offset;
		// Captured before the append so the bold range covers exactly the heading; on a fresh
		// rebuild this is 0, so a 12-character heading makes characters 0 to 11 bold.
		offset = styledText.getText().length();
		styledText.append(NEW_SCENARIO);
		applyBoldFontStyle(offset, styledText);
		// Taken before the newline so the line break and all four detail lines fall in the regular
		// range applied at the end.
		offset = styledText.getText().length();
		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(
				ScenarioSummaryStyledText.SCENARIO_NAME,
				new String[] { model.getScenario().getName() }));
		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(
				ScenarioSummaryStyledText.SCENARIO_DESCRIPTION,
				new String[] { model.getScenario().getDescription() }));
		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(
				ScenarioSummaryStyledText.PROJECT_NAME,
				new String[] { model.getScenario().getProject().getName() }));
		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(
				ScenarioSummaryStyledText.PROJECT_DESCRIPTION,
				new String[] { model.getScenario().getProject()
						.getDescription() }));
		applyRegularFontStyle(offset, styledText);
	}

	/**
	 * Emits the measures heading, then precalculated measures without values, calculated measures
	 * with values, and the communication and customer filter lists, separated by blank lines.
	 */
	private void addMeasures() {
		int offset;
		// Taken before the two leading newlines, so the bold range spans them as well as the
		// heading text; only the heading text shows any difference.
		offset = styledText.getText().length();
		styledText.append(NEWLINE);
		styledText.append(NEWLINE);
		styledText.append(ScenarioSummaryStyledText.MEASURES);
		applyBoldFontStyle(offset, styledText);
		offset = styledText.getText().length();
		styledText.append(NEWLINE);
		// Precalculated measures are listed without a value line; calculated measures below pass
		// true so their value line is shown.
		boolean displayValue = false;
		addMeasures(ScenarioSummaryStyledText.INPUT_DATA_MEASURES, model
				.getScenario().getMeasures().getPreCalculatedMeasures(),
				displayValue);
		styledText.append(NEWLINE);
		styledText.append(NEWLINE);
		displayValue = true;
		addMeasures(ScenarioSummaryStyledText.CALCULATED_MEASURES, model
				.getScenario().getMeasures().getCalculatedMeasures(),
				displayValue);
		styledText.append(NEWLINE);
		styledText.append(NEWLINE);
		displayValue = true;
		// Filters use their own empty-list labels, passed in because communication and customer
		// filters each have a distinct message.
		addFilters(ScenarioSummaryStyledText.COMMUNICATION_FILTERS, model
				.getScenario().getMeasureFilters().getCommunicationFilters(),
				ScenarioSummaryStyledText.NO_COMMUNICATION_FILTERS);
		styledText.append(NEWLINE);
		styledText.append(NEWLINE);
		displayValue = true;
		addFilters(ScenarioSummaryStyledText.CUSTOMER_FILTERS, model
				.getScenario().getMeasureFilters().getCustomerFilters(),
				ScenarioSummaryStyledText.NO_CUSTOMER_FILTERS);
		// Regular style runs from just after the heading to the current end, covering all four
		// lists written above.
		applyRegularFontStyle(offset, styledText);
	}

	/**
	 * Writes the title, then either the no-measures label or one block per measure of name, type,
	 * role and, when displayValue is true, value; type and role go through the label lookups
	 * before formatting.
	 */
	private void addMeasures(String title, List measures, boolean displayValue) {
		styledText.append(title);
		styledText.append(NEWLINE);
		// An empty list writes only the placeholder, so nothing follows the title line except that
		// label.
		if (measures.isEmpty()) {
			styledText.append(ScenarioSummaryStyledText.THERE_ARE_NO_MEASURES);
		} else {
			for (int i = 0; i < measures.size(); i++) {
				// The list is untyped; an element that is not a Measure throws ClassCastException,
				// which populateSummary reports as an error.
				Measure measure = (Measure) measures.get(i);
				styledText.append(MessageFormat.format(
						ScenarioSummaryStyledText.NAME,
						new String[] { measure.getName() }));
				styledText.append(NEWLINE);
				styledText.append(MessageFormat
						.format(ScenarioSummaryStyledText.TYPE,
								new String[] { MeasureTypeNames.getName(measure
										.getType()) }));
				styledText.append(NEWLINE);
				styledText.append(MessageFormat
						.format(ScenarioSummaryStyledText.ROLE,
								new String[] { MeasureRoleNames.getName(measure
										.getRole()) }));
				if (displayValue) {
					styledText.append(NEWLINE);
					styledText.append(MessageFormat.format(
							ScenarioSummaryStyledText.VALUE,
							new String[] { measure.getValue() }));
				}
				// A blank line goes only between entries, not after the last; with three measures
				// separators follow entries 0 and 1 only, leaving trailing spacing to the caller.
				if (i < measures.size() - 1) {
					styledText.append(NEWLINE);
					styledText.append(NEWLINE);
				}
			}
		}
	}

	/**
	 * Same layout as the measures list: title, then the caller's empty label or one name and value
	 * pair per filter, where the value is the filter's rules rendered as a single-line expression.
	 */
	private void addFilters(String title, List filters, String noFiltersLabel) {
		styledText.append(title);
		styledText.append(NEWLINE);
		if (filters.isEmpty()) {
			styledText.append(noFiltersLabel);
		} else {
			for (int i = 0; i < filters.size(); i++) {
				MeasureFilter measureFilter = (MeasureFilter) filters.get(i);
				styledText.append(MessageFormat.format(
						ScenarioSummaryStyledText.NAME,
						new String[] { measureFilter.getName() }));
				styledText.append(NEWLINE);
				styledText.append(MessageFormat.format(
						ScenarioSummaryStyledText.VALUE, new String[] { MeasureFilterRuleFormatter
								.createHorizontalExpression(measureFilter
										.getRules()) }));
				// Separator only between filters, so the list ends without a trailing blank line.
				if (i < filters.size() - 1) {
					styledText.append(NEWLINE);
					styledText.append(NEWLINE);
				}
			}
		}
	}

	/**
	 * Writes the bold suppression-rules heading, then for each rule its name and its communication
	 * and customer filters rendered as single-line expressions.
	 */
	private void addSuppressionRules() {
		int offset;
		offset = styledText.getText().length();
		styledText.append(NEWLINE);
		styledText.append(NEWLINE);
		styledText.append(ScenarioSummaryStyledText.SUPPRESSION_RULES);
		applyBoldFontStyle(offset, styledText);
		offset = styledText.getText().length();
		styledText.append(NEWLINE);
		List suppressionRules = model.getScenario()
				.getSuppressionRulesModel().getEntries();
		// With no entries only the placeholder label is written.
		if (suppressionRules.isEmpty()) {
			styledText
					.append(ScenarioSummaryStyledText.THERE_ARE_NO_SUPPRESSION_RULES);
		} else {
			for (int i = 0; i < suppressionRules.size(); i++) {
				SuppressionRule rule = (SuppressionRule) suppressionRules
						.get(i);
				styledText.append(MessageFormat.format(
						ScenarioSummaryStyledText.NAME,
						new String[] { rule.getName() }));				
				styledText.append(NEWLINE);
				// Both filters are read from every rule; a rule without one would throw and end
				// the summary in the error dialog.
				String communicationFilter = MeasureFilterRuleFormatter
						.createHorizontalExpression(rule
								.getCommunicationFilter().getRules());
				styledText.append(MessageFormat.format(
						ScenarioSummaryStyledText.COMMUNICATION_FILTER,
						new String[] { communicationFilter }));				
				styledText.append(NEWLINE);
				String customerFilter = MeasureFilterRuleFormatter
						.createHorizontalExpression(rule.getCustomerFilter()
								.getRules());
				styledText.append(MessageFormat.format(
						ScenarioSummaryStyledText.CUSTOMER_FILTER,
						new String[] { customerFilter }));
				// Blank line between rules but not after the last, matching the other list
				// sections.
				if (i < suppressionRules.size() - 1) {
					styledText.append(NEWLINE);
					styledText.append(NEWLINE);
				}
			}
		}
	}

	/**
	 * Writes the objective heading and the objective, then the optimization options and, when
	 * applicable, the advanced options; priority optimization replaces the operator and measure
	 * with a fixed message and drops the ROI formula, sensitivity analysis and secondary objective
	 * lines.
	 */
	private void addObjective() {
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		int offset;
		styledText.append(NEWLINE);
		styledText.append(NEWLINE);
		// Unlike the other sections the offset is taken after the two newlines, so the bold range
		// starts exactly at the heading text.
		offset = styledText.getText().length();
		styledText.append(ScenarioSummaryStyledText.OBJECTIVE);
		applyBoldFontStyle(offset, styledText);
		offset = styledText.getText().length();
		styledText.append(NEWLINE);
		// Priority-based scenarios have no objective operator or measure to show, so only the
		// fixed message is written.
		if (wizard.isPriorityOptimization()) {
			styledText.append(Messages.ScenarioSummaryStyledText_OPTIMIZATION_BASED_ON_COMMUNICATION_PRIORITY_txt );
		} else {
			// The stored operator is turned into a display name before formatting; the objective
			// measure is shown by its attribute name as stored.
			String objectiveOperator = ObjectiveOperatorNames.getName(model.getScenario()
					.getOptimizationParameters().getObjectiveOperator());
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.OBJECTIVE_OPERATOR,
					new String[] { objectiveOperator }));
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.OBJECTIVE_MEASURE, new String[] { model
							.getScenario().getOptimizationParameters()
							.getObjectiveAttribute() }));
		}		
		styledText.append(NEWLINE);
		styledText.append(NEWLINE);
		styledText
				.append(ScenarioSummaryStyledText.OPTIMIZATION_PARAMETERS_OPTIONS);
		OptimizationParameters parameters = model.getScenario()
				.getOptimizationParameters();
		// ROI formula lines appear only for non-priority scenarios, either as the numerator and
		// denominator attribute names or as the not-defined label.
		if (!wizard.isPriorityOptimization()) {
			if (parameters.isRoiFormulaDefined()) {
				styledText.append(NEWLINE);
				styledText.append(MessageFormat.format(
						ScenarioSummaryStyledText.ROI_FORMULA, new String[] {
								parameters.getRoiNumeratorAttributeName(),
								parameters.getRoiDenominatorAttributeName() }));
			} else {
				styledText.append(NEWLINE);
				styledText
						.append(ScenarioSummaryStyledText.ROI_FORMULA_DEFINED_NO);
			}
		}
		// Sampling is reported in every mode; ratio and seed are shown only when sampling is on.
		if (parameters.isUseSampling()) {
			styledText.append(NEWLINE);
			styledText.append(ScenarioSummaryStyledText.USE_SAMPLING_YES);
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.SAMPLE_RATIO,
					new String[] { NumberUtil.convertIntegerToString(parameters
							.getSampleRatio()) }));
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.SAMPLE_SEED,
					new String[] { NumberUtil.convertIntegerToString(parameters
							.getSampleSeed()) }));
		} else {
			styledText.append(NEWLINE);
			styledText.append(ScenarioSummaryStyledText.USE_SAMPLING_NO);
		}
		// Sensitivity analysis appears only for non-priority scenarios, with its size converted to
		// text when enabled.
		if (!wizard.isPriorityOptimization()) {
			if (parameters.isCreateSensitivityAnalysis()) {
				styledText.append(NEWLINE);
				styledText
						.append(ScenarioSummaryStyledText.DO_SENSITIVITY_ANALYSIS_YES);
				styledText.append(NEWLINE);
				styledText
						.append(MessageFormat
								.format(ScenarioSummaryStyledText.SENSITIVITY_RATIO,
										new String[] { NumberUtil.convertIntegerToString(parameters
												.getSensitivityAnalysisSize()) }));
			} else {
				styledText.append(NEWLINE);
				styledText
						.append(ScenarioSummaryStyledText.DO_SENSITIVITY_ANALYSIS_NO);
			}
		}
		// The basic solution data set line is written in every mode, as either the yes or the no
		// label.
		if (parameters.isCreateMinimalSolutionTable()) {
			styledText.append(NEWLINE);
			styledText
					.append(ScenarioSummaryStyledText.CREATE_BASIC_SOLUTION_DATA_SET_YES);
		} else {
			styledText.append(NEWLINE);
			styledText
					.append(ScenarioSummaryStyledText.CREATE_BASIC_SOLUTION_DATA_SET_NO);
		}
		InputDataTableColumnMetadataNames inputDataMetadataNames = model
				.getScenario().getInputDataMetadataNames();
		// The advanced heading is written when the scenario is not priority-based, or when an
		// agents table or contact history tables are selected in the input data metadata.
		if (!wizard.isPriorityOptimization() || inputDataMetadataNames.isAgentsTableSelected() || inputDataMetadataNames.isContactHistoryTablesSelected()) { 
			styledText.append(NEWLINE);
			styledText.append(NEWLINE);
			styledText
					.append(ScenarioSummaryStyledText.ADVANCED_OPTIMIZATION_PARAMETERS_OPTIONS);
			// Secondary objective lines, including tolerance and the optional range analysis,
			// apply only to non-priority scenarios.
			if (!wizard.isPriorityOptimization()) {
				if (parameters.isUseSecondaryObjective()) {
					styledText.append(NEWLINE);
					styledText
							.append(ScenarioSummaryStyledText.USE_SECONDARY_OBJECTIVE_YES);
					String secondaryObjectiveOperator = ObjectiveOperatorNames
							.getName(model.getScenario()
									.getOptimizationParameters()
									.getSecondaryObjectiveOperator());
					styledText.append(NEWLINE);
					styledText
							.append(MessageFormat
									.format(ScenarioSummaryStyledText.SECONDARY_OBJECTIVE_OPERATOR,
											new String[] { secondaryObjectiveOperator }));
					styledText.append(NEWLINE);
					styledText
							.append(MessageFormat
									.format(ScenarioSummaryStyledText.SECONDARY_OBJECTIVE_MEASURE,
											new String[] { model
													.getScenario()
													.getOptimizationParameters()
													.getSecondaryObjectiveAttribute() }));
					styledText.append(NEWLINE);
					styledText.append(MessageFormat.format(
							ScenarioSummaryStyledText.TOLERANCE,
							new String[] { NumberUtil.convertDoubleToString(model
									.getScenario().getOptimizationParameters()
									.getSecondaryObjectiveTolerance()) }));
					// Range analysis is only reported inside the secondary objective branch, so it
					// never appears when no secondary objective is used.
					if (parameters.isPerformRangeAnalysis()) {
						styledText.append(NEWLINE);
						styledText
								.append(ScenarioSummaryStyledText.PERFORM_RANGE_ANALYSIS_YES);
						styledText.append(NEWLINE);
						styledText.append(MessageFormat.format(
								ScenarioSummaryStyledText.RANGE,
								new String[] { NumberUtil.convertIntegerToString(model.getScenario()
										.getOptimizationParameters()
										.getSecondaryObjectiveRange()) }));
					} else {
						styledText.append(NEWLINE);
						styledText
								.append(ScenarioSummaryStyledText.PERFORM_RANGE_ANALYSIS_NO);
					}
				} else {
					styledText.append(NEWLINE);
					styledText
							.append(ScenarioSummaryStyledText.USE_SECONDARY_OBJECTIVE_NO);
				}
			}
			// The agent constraints line depends on the agents table being selected, not on the
			// optimization mode.
			if (inputDataMetadataNames.isAgentsTableSelected()) {
				if (parameters.isApplyAgentConstraints()) {
					styledText.append(NEWLINE);
					styledText
							.append(ScenarioSummaryStyledText.APPLY_AGENT_CONSTRAINTS_IN_OPTIMIZATION_YES);
				} else {
					styledText.append(NEWLINE);
					styledText
							.append(ScenarioSummaryStyledText.APPLY_AGENT_CONSTRAINTS_IN_OPTIMIZATION_NO);
				}
			}
			// Contact history lines depend on the parameters' own flag that the input data
			// contains contact history.
			if (parameters.isInputDataContainsContactHistory()) { 
				if (parameters.isIncludeContactHistoryInOptimization()) { 
					styledText.append(NEWLINE);
					// A null day count writes the plain yes label; otherwise the count is
					// converted to text and placed in the pattern with days.
					if (parameters.getContactHistoryInDays() != null) { 
						styledText.append(MessageFormat.format(
								ScenarioSummaryStyledText.APPLY_CONTACT_HISTORY_IN_OPTIMIZATION_YES_WITH_DAYS,
								new String[] { NumberUtil.convertIntegerToString(
										parameters.getContactHistoryInDays())}));	
					} else {
						styledText
						.append(ScenarioSummaryStyledText.APPLY_CONTACT_HISTORY_IN_OPTIMIZATION_YES);
					}
				} else {
					styledText.append(NEWLINE);
					styledText
							.append(ScenarioSummaryStyledText.APPLY_CONTACT_HISTORY_IN_OPTIMIZATION_NO);
				}
			}			
		}
		// Regular style covers everything after the heading, including the whole advanced block.
		applyRegularFontStyle(offset, styledText);
	}

	/**
	 * Writes the bold constraints heading, then pre-populated constraints and other constraints
	 * under separate subheadings; ParseException from addConstraint is passed up to
	 * populateSummary.
	 */
	private void addConstraints() throws ParseException {
		int offset;
		offset = styledText.getText().length();
		styledText.append(NEWLINE);
		styledText.append(NEWLINE);
		styledText.append(ScenarioSummaryStyledText.ALL_CONSTRAINTS);
		applyBoldFontStyle(offset, styledText);
		offset = styledText.getText().length();
		styledText.append(NEWLINE);
		styledText.append(ScenarioSummaryStyledText.PRE_POPULATED_CONSTRAINTS);
		styledText.append(NEWLINE);
		List prePopulatedConstraints = model.getScenario()
				.getConstraintsModel().getPrepopulatedConstraints();
		// The empty message is followed by a blank line, just as each pre-populated entry below
		// is, so the next subheading is always preceded by a blank line.
		if (prePopulatedConstraints.isEmpty()) {
			styledText
					.append(ScenarioSummaryStyledText.THERE_ARE_NO_PRE_POPULATED_CONSTRAINTS);
			styledText.append(NEWLINE);
			styledText.append(NEWLINE);
		} else {
			// Every pre-populated constraint, including the last, is followed by a blank line,
			// which separates it from the subheading after the loop.
			for (int i = 0; i < prePopulatedConstraints.size(); i++) {
				Constraint constraint = (Constraint) prePopulatedConstraints
						.get(i);
				addConstraint(constraint);
				styledText.append(NEWLINE);
				styledText.append(NEWLINE);
			}
		}
		styledText.append(ScenarioSummaryStyledText.CONSTRAINTS);
		styledText.append(NEWLINE);
		List nonPrepopulatedConstraints = model.getScenario()
				.getConstraintsModel().getNonPrepopulatedConstraints();
		if (nonPrepopulatedConstraints.isEmpty()) {
			styledText.append(ScenarioSummaryStyledText.THERE_ARE_NO_CONSTRAINTS);
		} else {
			for (int i = 0; i < nonPrepopulatedConstraints.size(); i++) {
				Constraint constraint = (Constraint) nonPrepopulatedConstraints
						.get(i);
				addConstraint(constraint);
				// In the second list the blank line goes only between constraints, so the section
				// ends right after the last one.
				if (i < nonPrepopulatedConstraints.size() - 1) {
					styledText.append(NEWLINE);
					styledText.append(NEWLINE);
				}
			}
		}
	}

	/**
	 * Writes name, type, operator, limit, scope and computation lines, then the sensitivity flag
	 * for non-priority scenarios, then the communication and customer filters; the last filter
	 * line has no trailing newline.
	 */
	private void addConstraint(Constraint constraint) throws ParseException {		
		styledText.append(MessageFormat.format(
				ScenarioSummaryStyledText.NAME,
				new String[] { constraint.getName() }));
		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(
				ScenarioSummaryStyledText.TYPE,
				new String[] { ConstraintTypeNames.getName(constraint
						.getType()) }));
		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(
				ScenarioSummaryStyledText.CONSTRAINT_OPERATOR,
				new String[] { ConstraintLimitOperatorNames
						.getName(constraint.getOperator()) }));
		styledText.append(NEWLINE);
		
		// The resolver decides whether the limit is shown as currency; both branches format the
		// stored string limit with the flag set to true, and a ParseException from either
		// propagates.
		if ( DisplayConstraintLimitCurrencyResolver.displayLimitCurrency(constraint)) {
			 StringBuffer b=new StringBuffer();
				 b.append(NumberUtil.convertStringDoubleToStringCurrency(constraint.getLimit(), true));	         
				 styledText.append(MessageFormat.format(
							ScenarioSummaryStyledText.CONSTRAINT_LIMIT, new String[] { b.toString()} ));											
				}				
		else {
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.CONSTRAINT_LIMIT, 					
					new String[] {NumberUtil.convertStringToFormattedDoubleString(constraint.getLimit(), true)} ));											

			}
		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(
				ScenarioSummaryStyledText.CONSTRAINT_SCOPE,
				new String[] { ConstraintScopeNames.getName(constraint
						.getConstraintScope()) }));
	
		styledText.append(NEWLINE);		
		styledText.append(MessageFormat.format(
				ScenarioSummaryStyledText.CONSTRAINT_COMPUTATION,
				new String[] { ConstraintComputationUtil.getComputationAsString(constraint) }));
		styledText.append(NEWLINE);
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		// The sensitivity flag is omitted for priority optimization, matching the objective
		// section, where sensitivity analysis is not shown.
		if (!wizard.isPriorityOptimization()) {			
			if (constraint.isIncludeInSensitivityAnalysis()) {
				styledText
						.append(ScenarioSummaryStyledText.CONSTRAINT_INCLUDE_IN_SENSITIVITY_ANALYSIS_YES);
			} else {
				styledText
						.append(ScenarioSummaryStyledText.CONSTRAINT_INCLUDE_IN_SENSITIVITY_ANALYSIS_NO);			
			}
			styledText.append(NEWLINE);
		}
		// Pre-populated constraints supply their filters as ready-made strings; others render
		// their filter rules into single-line expressions.
		if (constraint.isPrepopulated()) {
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.COMMUNICATION_FILTER,
					new String[] { constraint.getCommunicationFilterString() }));
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.CUSTOMER_FILTER,
					new String[] { constraint.getCustomerFilterString() }));
		} else {
			styledText
					.append(MessageFormat
							.format(ScenarioSummaryStyledText.COMMUNICATION_FILTER,
									new String[] { MeasureFilterRuleFormatter
											.createHorizontalExpression(constraint
													.getCommunicationFilter()
													.getRules()) }));

			styledText.append(NEWLINE);
			styledText.append(MessageFormat
					.format(ScenarioSummaryStyledText.CUSTOMER_FILTER,
							new String[] { MeasureFilterRuleFormatter
									.createHorizontalExpression(constraint
											.getCustomerFilter().getRules()) }));
		}
	}
	
	/**
	 * Same two-part layout as constraints, with heading, subheadings and empty labels switched
	 * between max-only wording for priority optimization and max/min wording otherwise.
	 */
	private void addContactPolicies() {
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		int offset;
		offset = styledText.getText().length();
		styledText.append(NEWLINE);
		styledText.append(NEWLINE);
		styledText.append(wizard.isPriorityOptimization() ? ScenarioSummaryStyledText.ALL_MAX_CONTACT_POLICIES : 
			ScenarioSummaryStyledText.ALL_MAX_MIN_CONTACT_POLICIES);
		applyBoldFontStyle(offset, styledText);
		offset = styledText.getText().length();
		styledText.append(NEWLINE);
		styledText
				.append(wizard.isPriorityOptimization() ? ScenarioSummaryStyledText.PRE_POPULATED_MAX_CONTACT_POLICIES:
						ScenarioSummaryStyledText.PRE_POPULATED_MAX_MIN_CONTACT_POLICIES);
		styledText.append(NEWLINE);
		List prePopulatedContactPolicies = model.getScenario()
				.getContactPoliciesModel()
				.getPrepopulatedContactPolicies();
		if (prePopulatedContactPolicies.isEmpty()) {
			styledText.append(wizard.isPriorityOptimization() ? ScenarioSummaryStyledText.THERE_ARE_NO_PRE_POPULATED_MAX_CONTACT_POLICIES: 
				ScenarioSummaryStyledText.THERE_ARE_NO_PRE_POPULATED_MAX_MIN_CONTACT_POLICIES);
			styledText.append(NEWLINE);
			styledText.append(NEWLINE);
		} else {
			// As with constraints, each pre-populated policy is followed by a blank line, so the
			// next subheading is separated from it.
			for (int i = 0; i < prePopulatedContactPolicies.size(); i++) {
				ContactPolicy contactPolicy = (ContactPolicy) prePopulatedContactPolicies
						.get(i);
				addContactPolicy(contactPolicy);
				styledText.append(NEWLINE);
				styledText.append(NEWLINE);
			}
		}
		styledText.append(wizard.isPriorityOptimization() ? ScenarioSummaryStyledText.MAX_CONTACT_POLICIES : 
			ScenarioSummaryStyledText.MAX_MIN_CONTACT_POLICIES);
		styledText.append(NEWLINE);
		List nonPrepopulatedContactPolicies = model.getScenario()
				.getContactPoliciesModel()
				.getNonPrepopulatedContactPolicies();
		if (nonPrepopulatedContactPolicies.isEmpty()) {
			styledText.append(wizard.isPriorityOptimization() ? 
					ScenarioSummaryStyledText.THERE_ARE_NO_MAX_CONTACT_POLICIES : 
					ScenarioSummaryStyledText.THERE_ARE_NO_MAX_MIN_CONTACT_POLICIES);
		} else {
			for (int i = 0; i < nonPrepopulatedContactPolicies.size(); i++) {
				ContactPolicy contactPolicy = (ContactPolicy) nonPrepopulatedContactPolicies
						.get(i);
				addContactPolicy(contactPolicy);
				// Separator only between non-pre-populated policies, leaving no trailing blank
				// line.
				if (i < nonPrepopulatedContactPolicies.size() - 1) {
					styledText.append(NEWLINE);
					styledText.append(NEWLINE);
				}
			}
		}
	}

	/**
	 * Writes name, operator and limit, the target for non-priority scenarios, the time-based flag
	 * with start, end and rolling-length lines when time-based, then the two filters.
	 */
	private void addContactPolicy(ContactPolicy contactPolicy) {
		styledText.append(MessageFormat.format(
				ScenarioSummaryStyledText.NAME,
				new String[] { contactPolicy.getName() }));
		styledText.append(NEWLINE);
		styledText.append(MessageFormat.format(
				ScenarioSummaryStyledText.CONSTRAINT_OPERATOR,
				new String[] { ConstraintLimitOperatorNames
						.getName(contactPolicy.getOperator()) }));
		styledText.append(NEWLINE);
		// The contact policy limit is converted from an integer, unlike constraint limits, which
		// are formatted from strings as numbers or currency.
		styledText.append(MessageFormat.format(
				ScenarioSummaryStyledText.CONSTRAINT_LIMIT,
				new String[] { NumberUtil.convertIntegerToString(contactPolicy
						.getLimit()) }));
		styledText.append(NEWLINE);
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		// The target line is dropped for priority optimization, as it is for blocking policies.
		if (!wizard.isPriorityOptimization()) {
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.CONTACT_POLICY_TARGET,
					new String[] { ContactPolicyTargetNames
							.getName(contactPolicy.getTargetType()) }));
			styledText.append(NEWLINE);
		}
		if (contactPolicy.isTimeBasedPolicy()) {
			styledText.append(ScenarioSummaryStyledText.POLICY_IS_TIME_BASED);
		} else {
			styledText
					.append(ScenarioSummaryStyledText.POLICY_IS_NOT_TIME_BASED);
		}
		styledText.append(NEWLINE);
		// The time-based flag is tested a second time so the period lines follow the flag line
		// already written.
		if (contactPolicy.isTimeBasedPolicy()) {
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.START_PERIOD,
					new String[] { contactPolicy.getStartPeriodName() }));
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.END_PERIOD,
					new String[] { contactPolicy.getEndPeriodName() }));
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.ROLLING_LENGTH,
					new String[] { contactPolicy.getNumberRollingPeriods() }));
			styledText.append(NEWLINE);
		}
		// Pre-populated policies use stored filter strings; others render their filter rules as
		// single-line expressions.
		if (contactPolicy.isPrepopulated()) {
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.COMMUNICATION_FILTER,
					new String[] { contactPolicy
							.getCommunicationFilterString() }));
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.CUSTOMER_FILTER,
					new String[] { contactPolicy
							.getCustomerFilterString() }));
		} else {
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.COMMUNICATION_FILTER,
					new String[] { MeasureFilterRuleFormatter
							.createHorizontalExpression(contactPolicy
									.getCommunicationFilter().getRules()) }));

			styledText.append(NEWLINE);
			styledText
					.append(MessageFormat
							.format(ScenarioSummaryStyledText.CUSTOMER_FILTER,
									new String[] { MeasureFilterRuleFormatter
											.createHorizontalExpression(contactPolicy
													.getCustomerFilter()
													.getRules()) }));

		}
	}

	/**
	 * Same two-part layout as contact policies, but with one set of headings and labels regardless
	 * of the optimization mode.
	 */
	private void addBlockingContactPolicies() {
		int offset;
		offset = styledText.getText().length();
		styledText.append(NEWLINE);
		styledText.append(NEWLINE);
		styledText
				.append(ScenarioSummaryStyledText.ALL_BLOCKING_CONTACT_POLICIES);
		applyBoldFontStyle(offset, styledText);
		offset = styledText.getText().length();
		styledText.append(NEWLINE);
		styledText
				.append(ScenarioSummaryStyledText.PRE_POPULATED_BLOCKING_CONTACT_POLICIES);
		styledText.append(NEWLINE);
		List prePopulatedBlockingContactPolicies = model.getScenario()
				.getBlockingContactPoliciesModel()
				.getPrepopulatedBlockingContactPolicies();
		// The empty message is followed by a blank line so the next subheading stays separated.
		if (prePopulatedBlockingContactPolicies.isEmpty()) {
			styledText
					.append(ScenarioSummaryStyledText.THERE_ARE_NO_PRE_POPULATED_BLOCKING_CONTACT_POLICIES);
			styledText.append(NEWLINE);
			styledText.append(NEWLINE);
		} else {
			for (int i = 0; i < prePopulatedBlockingContactPolicies.size(); i++) {
				BlockingContactPolicy contactPolicy = (BlockingContactPolicy) prePopulatedBlockingContactPolicies
						.get(i);
				addBlockingContactPolicy(contactPolicy);
				styledText.append(NEWLINE);
				styledText.append(NEWLINE);
			}
		}
		styledText.append(ScenarioSummaryStyledText.BLOCKING_CONTACT_POLICIES);
		styledText.append(NEWLINE);
		List nonPrepopulatedBlockingContactPolicies = model.getScenario()
				.getBlockingContactPoliciesModel()
				.getNonPrepopulatedBlockingContactPolicies();
		if (nonPrepopulatedBlockingContactPolicies.isEmpty()) {
			styledText
					.append(ScenarioSummaryStyledText.THERE_ARE_NO_BLOCKING_CONTACT_POLICIES);
		} else {
			for (int i = 0; i < nonPrepopulatedBlockingContactPolicies.size(); i++) {
				BlockingContactPolicy contactPolicy = (BlockingContactPolicy) nonPrepopulatedBlockingContactPolicies
						.get(i);
				addBlockingContactPolicy(contactPolicy);
				// Blank line between blocking policies only, so the summary ends right after the
				// last entry.
				if (i < nonPrepopulatedBlockingContactPolicies.size() - 1) {
					styledText.append(NEWLINE);
					styledText.append(NEWLINE);
				}
			}
		}
	}

	/**
	 * Writes name, the target for non-priority scenarios, the time-based flag with start, end and
	 * blocking-length lines when time-based, then communication filters A and B and the customer
	 * filter.
	 */
	private void addBlockingContactPolicy(BlockingContactPolicy contactPolicy) {
		styledText.append(MessageFormat.format(
				ScenarioSummaryStyledText.NAME,
				new String[] { contactPolicy.getName() }));
		styledText.append(NEWLINE);
		ScenarioWizard wizard = (ScenarioWizard) getWizard();
		if (!wizard.isPriorityOptimization()) {
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.CONTACT_POLICY_TARGET,
					new String[] { ContactPolicyTargetNames
							.getName(contactPolicy.getTargetType()) }));
			styledText.append(NEWLINE);
		}
		if (contactPolicy.isTimeBasedPolicy()) {
			styledText.append(ScenarioSummaryStyledText.POLICY_IS_TIME_BASED);
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.START_PERIOD,
					new String[] { contactPolicy.getStartPeriodName() }));
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.END_PERIOD,
					new String[] { contactPolicy.getEndPeriodName() }));
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.BLOCKING_LENGTH,
					new String[] { contactPolicy.getNumberBlockingPeriods() }));
			styledText.append(NEWLINE);
		} else {
			styledText
					.append(ScenarioSummaryStyledText.POLICY_IS_NOT_TIME_BASED);
			styledText.append(NEWLINE);
		}
		// Pre-populated blocking policies supply all three filters as stored strings; others
		// render each filter's rules into an expression.
		if (contactPolicy.isPrepopulated()) {
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.COMMUNICATION_FILTER_A,
					new String[] { contactPolicy
							.getBlockingCommunicationFilterAString() }));
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.COMMUNICATION_FILTER_B,
					new String[] { contactPolicy
							.getBlockingCommunicationFilterBString() }));
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.CUSTOMER_FILTER,
					new String[] { contactPolicy
							.getCustomerFilterString() }));
		} else {
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.COMMUNICATION_FILTER_A,
					new String[] { MeasureFilterRuleFormatter
							.createHorizontalExpression(contactPolicy
									.getBlockingCommunicationFilterA()
									.getRules()) }));
			styledText.append(NEWLINE);
			styledText.append(MessageFormat.format(
					ScenarioSummaryStyledText.COMMUNICATION_FILTER_B,
					new String[] { MeasureFilterRuleFormatter
							.createHorizontalExpression(contactPolicy
									.getBlockingCommunicationFilterB()
									.getRules()) }));
			styledText.append(NEWLINE);
			styledText
					.append(MessageFormat
							.format(ScenarioSummaryStyledText.CUSTOMER_FILTER,
									new String[] { MeasureFilterRuleFormatter
											.createHorizontalExpression(contactPolicy
													.getCustomerFilter()
													.getRules()) }));
		}
	}

	/**
	 * Length is the current text length minus offset, so it must be called right after appending
	 * the text to style; offset 40 with text now 58 long makes characters 40 to 57 bold, and
	 * nothing appended gives a zero-length range.
	 */
	private void applyBoldFontStyle(int offset, StyledText styledText) {
		StyleRange styleRange = new StyleRange();
		styleRange.start = offset;
		styleRange.length = styledText.getText().length() - offset;
		styleRange.fontStyle = SWT.BOLD;
		styledText.setStyleRange(styleRange);
	}

	/**
	 * Same range rule as the bold helper; callers pass the offset taken after the heading, so this
	 * range starts where the bold one ended.
	 */
	private void applyRegularFontStyle(int offset, StyledText styledText) {
		StyleRange styleRange = new StyleRange();
		styleRange.start = offset;
		styleRange.length = styledText.getText().length() - offset;
		styleRange.fontStyle = SWT.NORMAL;
		styledText.setStyleRange(styleRange);
	}			
	
	/*
	 * Help
	 */
	public void performHelp() {	
		// Looks up the help entry under the scenario-creation key and opens it when help is
		// requested on this page.
		HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties
				.get("SCENARIOCREATE"));
		hsa.displayHelp();
	}
	
}
