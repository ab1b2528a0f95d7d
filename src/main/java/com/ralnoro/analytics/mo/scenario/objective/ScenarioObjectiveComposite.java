package com.ralnoro.analytics.mo.scenario.objective;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.ObjectiveOperator;
import com.ralnoro.analytics.mo.model.scenario.OptimizationParameters;
import com.ralnoro.analytics.mo.model.scenario.ScenarioMeasures;
import com.ralnoro.analytics.mo.ui.labels.ObjectiveOperatorNames;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.StringComparatorIgnoreCase;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The {@link ScenarioObjectiveComposite} displays the objective parameters.
 */
public class ScenarioObjectiveComposite extends Composite implements IPropertyChangeObservable {

	// Text
	public static final String OPTIMIZATION_BASED_ON_COMMUNICATION_PRIORITY = Messages.ScenarioObjectiveComposite_OPTIMIZATION_BASED_ON_COMMUNICATION_PRIORITY_txt;
	public static final String OPTIMIZATION_PARAMETERS = Messages.ScenarioObjectiveComposite_SCENARIO_OBJECTIVE_COMP_OPT_PARAMS_BUTTON_txt;
	public static final String ROI_FORMULA = Messages.ScenarioObjectiveComposite_SCENARIO_OBJECTIVE_COMP_ROI_FORMULA_LABEL_txt;
	public static final String ADVANCED_OPTIONS = Messages.ScenarioObjectiveComposite_SCENARIO_OBJECTIVE_COMP_ADV_OPTIONS_txt;
	public static final String OBJECTIVE = Messages.ScenarioObjectiveComposite_SCENARIO_OBJECTIVE_COMP_OBJECTIVE_LABEL_txt;

	// Layout
	private static final int MAX_LABEL_INDEX = 0;
	// Controls
	private Combo objectiveOperatorCombo;
	private Combo objectiveAttributesCombo;
	private Button advancedOptionsButton;
	// Fields
	private boolean isReadOnly;
	private boolean indicateRequiredFields;
	private OptimizationParameters optimizationParameters;
	private boolean priorityOptimization;

	private List objectiveAttributeNames;	// List of String
	private List roiAttributeNames;	// List of String
	private boolean inputDataContainsAgents;

	private IPropertyChangeObserver propertyChangeObserver;
	private ScenarioMeasures measures;

	// Toggles between the priority based objective composite and the analytical objective composite.
	private Composite objectiveComposite;
	private Composite priorityComposite;
	private Composite analyticalComposite;
	private StackLayout stackLayout;
/**
 * Create a new {@link ScenarioObjectiveComposite} object.
 * 
 * @param parent The parent composite.
 * @param indicateRequiredFields indicate the required fields
 * @param optimizationParameters the optimization parameters for this scenario
 * @param priorityOptimization Identifies whether or not we are doing priority based optimization or not.
 */
	public ScenarioObjectiveComposite(Composite parent, boolean indicateRequiredFields,
			OptimizationParameters optimizationParameters, boolean priorityOptimization) {
		super(parent, SWT.NONE);

		this.indicateRequiredFields = indicateRequiredFields;
		this.optimizationParameters = optimizationParameters;
		this.priorityOptimization = priorityOptimization;
		// The combos are created here. They stay empty because this constructor never loads
		// attribute names from measures.
		layoutComponents();

		if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && !this.priorityOptimization) {
			// Index 0 is the Max entry because MAX_LABEL is added to the operator combo before
			// MIN_LABEL, so a new analytical scenario starts as Max.
			objectiveOperatorCombo.select(MAX_LABEL_INDEX);
		}
		
	}

/**
 * Create a new {@link ScenarioObjectiveComposite} object.
 * 
 * @param parent The parent composite.
 * @param isReadOnly
 * @param indicateRequiredFields
 * @param measures The attribute information
 * @param inputDataContainsAgents Identifies whether or not the input data contains information about agents.
 * @param optimizationParameters the optimization parameters for this scenario
 * @param priorityOptimization
 */
	public ScenarioObjectiveComposite(Composite parent, boolean isReadOnly, boolean indicateRequiredFields, ScenarioMeasures measures,
			boolean inputDataContainsAgents, OptimizationParameters optimizationParameters, boolean priorityOptimization) {
		super(parent, SWT.NONE);

		this.isReadOnly = isReadOnly;
		this.indicateRequiredFields = indicateRequiredFields;
		this.measures = measures;
		this.inputDataContainsAgents = inputDataContainsAgents;
		this.optimizationParameters = optimizationParameters;
		this.priorityOptimization = priorityOptimization;
		// The controls must exist before the attribute lists are pushed into them below.
		layoutComponents();

		objectiveAttributeNames = measures.getObjectiveAttributeNames();
		roiAttributeNames = measures.getAllNumericMeasureNames();

		// This fills the attribute combo and inserts the blank entry, so it must run before the
		// saved attribute is selected.
		updateInputDataInformation(objectiveAttributeNames, roiAttributeNames, inputDataContainsAgents);

		if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && !this.priorityOptimization) {
			// The operator is matched by its display name. A value not found in the combo leaves
			// the current selection unchanged.
			setSelectedComboValue(objectiveOperatorCombo, ObjectiveOperatorNames.getName(optimizationParameters.getObjectiveOperator()));
			setSelectedComboValue(objectiveAttributesCombo, optimizationParameters.getObjectiveAttribute());
			if (isReadOnly) {
				// Only the combos are disabled. The advanced options button stays enabled and
				// passes isReadOnly on to the dialog.
				objectiveOperatorCombo.setEnabled(false);
				objectiveAttributesCombo.setEnabled(false);
			}
		}
	}

/**
 * Indicate that the objective should be based on communication priority if true. If false look
 * at the objective operator and attribute.
 * 
 * @param priorityOptimization if true, the objective should be based on communication priority if false
 *            look at the objective operator and attribute.
 */
	public void setPriorityOptimizationMode(boolean priorityOptimization) {
		this.priorityOptimization = priorityOptimization;

		if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && !this.priorityOptimization) {
			setSelectedComboValue(objectiveOperatorCombo,
					ObjectiveOperatorNames.getName(optimizationParameters.getObjectiveOperator()));
			setSelectedComboValue(objectiveAttributesCombo, optimizationParameters.getObjectiveAttribute());
		}
		// Always switches the visible panel, even when the analytical combos were not refreshed.
		displayObjectiveComposite(priorityOptimization);
	}

/**
 * Layout the components.
 */
	private void layoutComponents() {

		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 15;
		layout.horizontalSpacing = 0;
		this.setLayout(layout);
		this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		createObjective();
		displayObjectiveComposite(priorityOptimization);
		createAdvancedParametersButton();
	}
	
	/**
	 * Displays either the priority objective composite or the analytical objective composite.
	 * 
	 * @param priorityOptimization true to display the priority objective panel, false to display the 
	 * analytical objective panel.
	 */
	private void displayObjectiveComposite(boolean priorityOptimization) {
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && !priorityOptimization) {
			stackLayout.topControl = analyticalComposite;
		} else {
			stackLayout.topControl = priorityComposite;
		}
		// The new top control of a StackLayout only shows after the parent is laid out again.
		objectiveComposite.layout();
	}
	
	/**
	 * Create the objective panel. The caller determines which panel shows at any given time.
	 */
	private void createObjective() {
		
		// The stack layout allow the panel to display either the priority based objective
		// composite or the analytical composite.
		objectiveComposite = new Composite(this, SWT.NONE);
		
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		objectiveComposite.setLayoutData(gridData);

		stackLayout = new StackLayout();
		objectiveComposite.setLayout(stackLayout);

		priorityComposite = new Composite(objectiveComposite, SWT.NONE);

		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 10;
		layout.marginTop = 15;
		priorityComposite.setLayout(layout);

		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		priorityComposite.setLayoutData(gridData);

		Composite objectiveLabelComposite = createObjectiveLabelComposite(priorityComposite, OPTIMIZATION_BASED_ON_COMMUNICATION_PRIORITY);

		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		objectiveLabelComposite.setLayoutData(gridData);

		analyticalComposite = new Composite(objectiveComposite, SWT.NONE);

		layout = new GridLayout(3, false);
		layout.marginWidth = 10;
		layout.marginTop = 10;
		layout.horizontalSpacing = 3;
		analyticalComposite.setLayout(layout);

		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		analyticalComposite.setLayoutData(gridData);

		objectiveLabelComposite = createObjectiveLabelComposite(analyticalComposite, OBJECTIVE);

		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		objectiveLabelComposite.setLayoutData(gridData);

		ComboSelectionListener selectionListener = new ComboSelectionListener();

		objectiveOperatorCombo = new Combo(analyticalComposite, SWT.BORDER | SWT.READ_ONLY);
		objectiveOperatorCombo.addSelectionListener(selectionListener);
		// The order of these two entries defines MAX_LABEL_INDEX, which getObjectiveOperator
		// relies on.
		objectiveOperatorCombo.add(ObjectiveOperatorNames.MAX_LABEL);
		objectiveOperatorCombo.add(ObjectiveOperatorNames.MIN_LABEL);

		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.widthHint = 100;
		objectiveOperatorCombo.setLayoutData(gridData);

		objectiveAttributesCombo = new Combo(analyticalComposite, SWT.BORDER | SWT.READ_ONLY);
		objectiveAttributesCombo.addSelectionListener(selectionListener);

		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		objectiveAttributesCombo.setLayoutData(gridData);

	}

/**
 * Create a composite containing a label.
 * 
 * @param parent The parent composite for the the new label composite.
 * @param labelText The label text for the label composite.
 */
	private Composite createObjectiveLabelComposite(Composite parent, String labelText) {
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);

		// Create the label.
		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(labelText);

		return composite;
	}

	/**
	 * Create the optimization parameters button.
	 */
	private void createAdvancedParametersButton() {

		Composite composite = new Composite(this, SWT.NONE);

		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 10;
		layout.marginTop = 10;
		composite.setLayout(layout);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		composite.setLayoutData(gridData);

		advancedOptionsButton = new Button(composite, SWT.NONE);
		advancedOptionsButton.setText(OPTIMIZATION_PARAMETERS);

		gridData = new GridData(SWT.BEGINNING, GridData.CENTER, false, false);
		advancedOptionsButton.setLayoutData(gridData);

		advancedOptionsButton.addSelectionListener(new AdvancedOptionsSelectionListener());
	}

/**
 * Add a property change observer. This will be notified when the objective
 * parameters have been changed.
 * 
 * @param propertyChangeObserver The observer to be notified when the objective parameters have been changed.
 */
	public void addPropertyChangeObserver(IPropertyChangeObserver propertyChangeObserver) {
		// Only one observer is held. A second call replaces the first.
		this.propertyChangeObserver = propertyChangeObserver;
	}

/**
 * Update the objective composite with the most current information from the measures.
 * 
 * @param objectiveAttributeNames The current list of objective attributes.
 * @param roiAttributeNames The current list of ROI attributes.
 * @param inputDataContainsAgents Whether or not the input data contains information about agents.
 */
	public void updateInputDataInformation(List objectiveAttributeNames, List roiAttributeNames,
			boolean inputDataContainsAgents) {
		this.objectiveAttributeNames = objectiveAttributeNames;
		// The blank entry is inserted into the list passed in, so it lets the user choose no
		// attribute. Both callers fetch the lists from measures just before calling.
		this.objectiveAttributeNames.add(0, "");
		this.roiAttributeNames = roiAttributeNames;
		this.inputDataContainsAgents = inputDataContainsAgents;

		// Sorting happens after the blank entry is added, so the blank takes its place by the
		// comparator like any other name.
		Collections.sort(this.objectiveAttributeNames, new StringComparatorIgnoreCase());
		Collections.sort(this.roiAttributeNames, new StringComparatorIgnoreCase());

		// Rebuilds the combo items from the stored parameters. This excludes the saved secondary
		// attribute when one is in use.
		updatePrimaryObjectiveAttributes(this.optimizationParameters);
	}

/**
 * Get the objective attribute.
 * 
 * @return the objective attribute or an empty string if there is no objective attribute.
 */
	public String getObjectiveAttribute() {
		// Priority mode or non-analytical configuration always yields an empty string.
		// propertyChanged stores that value in the parameters.
		String objectiveAttribute = "";
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && !priorityOptimization) {
			if (isObjectiveAttributeSelected()) {
				objectiveAttribute = objectiveAttributesCombo.getItem(objectiveAttributesCombo.getSelectionIndex());
			}
		}
		return objectiveAttribute;
	}

/**
 * Whether or not an objective operator is selected.
 * 
 * @return whether or not the objective operator is selected.
 */
	private boolean isObjectiveOperatorSelected() {
		return objectiveOperatorCombo.getSelectionIndex() != -1;
	}

/**
 * Whether or not an objective attribute is selected.
 * 
 * @return whether or not an objective attribute is selected.
 */
	private boolean isObjectiveAttributeSelected() {
		boolean selected = false;

		int selectedIndex = objectiveAttributesCombo.getSelectionIndex();

		if (selectedIndex != -1) {
			String selectedAttribute = objectiveAttributesCombo.getItem(selectedIndex);
			// Choosing the blank entry counts as no attribute selected.
			selected = !StringUtil.isEmpty(selectedAttribute);
		}

		return selected;
	}

/**
 * Get the objective operator.
 * 
 * @return the objective operator (Min or Max).
 */
	private ObjectiveOperator getObjectiveOperator() {
		// Returns null when no operator is selected, and propertyChanged passes that null on to
		// the parameters.
		ObjectiveOperator operator = null;

		if (isObjectiveOperatorSelected()) {
			// Any index other than 0 maps to MIN. This holds only while the combo has exactly the
			// two entries added in createObjective.
			operator = objectiveOperatorCombo.getSelectionIndex() == MAX_LABEL_INDEX ? ObjectiveOperator.MAX
					: ObjectiveOperator.MIN;
		}

		return operator;
	}

/**
 * Set the selected value on the specified combo box.
 * 
 * @param combo The combo box.
 * @param value The value to select.
 */
	private void setSelectedComboValue(Combo combo, String value) {
		int index = combo.indexOf(value);
		// Unknown values are ignored rather than clearing the selection.
		if (index != -1) {
			combo.select(index);
		}
	}

/**
 * Set the objective attribute.
 * 
 * @param attributeName The objective attribute name.
 */
	public void setObjectiveAttribute(String attributeName) {
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && !priorityOptimization) {
			setSelectedComboValue(objectiveAttributesCombo, attributeName);
		}
	}

/**
 * The objective parameters were changed via the GUI. Update the optimization parameters with the
 * new values.
 */
	private void propertyChanged() {
		// Both values are read back from the combos on every change, so a change to either combo
		// rewrites both fields.
		optimizationParameters.setObjectiveOperator(getObjectiveOperator());
		optimizationParameters.setObjectiveAttribute(getObjectiveAttribute());
		optimizationParameters.setDirty(true);

		// Notify listeners of the change.
		if (propertyChangeObserver != null) {
			propertyChangeObserver.propertyChanged();
		}
	}

///////////////////////////////////////////////////////////////////////////
// Getters/Setters
///////////////////////////////////////////////////////////////////////////

/**
 * Get the optimization parameters.
 * 
 * @return The optimization parameters for the scenario given the objective parameters.
 */
	public OptimizationParameters getOptimizationParameters() {
		return optimizationParameters;
	}

///////////////////////////////////////////////////////////////////////////
// Inner Classes
///////////////////////////////////////////////////////////////////////////

	/**
	 * The {@link ComboSelectionListener} is notified when the objective operator or objective
	 * attribute combo has been selected and updates the optimization parameters.
	 */
	class ComboSelectionListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {
			propertyChanged();
		}
	}

/**
 * The contents of the objective composite should be updated with the most current information.
 */
	public void modelWasUpdated() {
		// Captured before the combo items are replaced, because replacing the items drops the
		// selection.
		String objectiveAttribute = getObjectiveAttribute();

		List objectiveAttributeNames = measures.getObjectiveAttributeNames();
		List roiAttributeNames = measures.getAllNumericMeasureNames();

		updateInputDataInformation(objectiveAttributeNames, roiAttributeNames, inputDataContainsAgents);
		
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && !priorityOptimization) {
			// Restores the earlier choice if it is still in the rebuilt list. Otherwise the combo
			// stays unselected.
			setSelectedComboValue(objectiveAttributesCombo, objectiveAttribute);
		}
	}

	/**
	 * The {@link AdvancedOptionsSelectionListener} is notified when the advanced options button is
	 * clicked.
	 */
	class AdvancedOptionsSelectionListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {

			// The dialog edits a copy, so Cancel leaves the scenario parameters untouched.
			OptimizationParameters copy = (OptimizationParameters) optimizationParameters.copy();
			String primaryObjectiveAttribute = getObjectiveAttribute();
			// The primary attribute is removed from the choices offered for the secondary
			// objective.
			List secondaryObjectiveAttributeNames = getObjectiveAttributesExceptThisOne(primaryObjectiveAttribute);

			OptimizationParametersDialog dialog = new OptimizationParametersDialog(getShell(), copy, priorityOptimization, secondaryObjectiveAttributeNames, roiAttributeNames, inputDataContainsAgents, isReadOnly);
			int response = dialog.open();
			if (response == Window.OK) {
				if (propertyChangeObserver != null) {
					propertyChangeObserver.propertyChanged();
				}

				// The primary combo is rebuilt from the dialog's result. A newly chosen secondary
				// attribute then drops out of the primary choices.
				updatePrimaryObjectiveAttributes(copy);
				// Only the fields listed in updateOptimizationParameters are copied back from the
				// dialog's copy.
				updateOptimizationParameters(copy);
			}
		}
	}

	/**
	 * Update the primary objective attributes with the values from the specified optimization parameter object.
	 * 
	 * @param changes The updated information from the user.
	 */
	private void updatePrimaryObjectiveAttributes(OptimizationParameters changes) {

		if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && !priorityOptimization) {
			// Read before setItems, which clears the combo's selection.
			String selectedObjectiveAttribute = getObjectiveAttribute();

			if (changes.isUseSecondaryObjective()) {
				String secondaryObjectiveAttribute = changes.getSecondaryObjectiveAttribute();
				// While a secondary objective is used, its attribute cannot also be picked as the
				// primary one.
				List objectiveAttributes = getObjectiveAttributesExceptThisOne(secondaryObjectiveAttribute);
				String[] objectiveAttributesArray = (String[]) objectiveAttributes.toArray(new String[objectiveAttributes.size()]);

				objectiveAttributesCombo.setItems(objectiveAttributesArray);
			} else {
				String[] objectiveAttributesArray = (String[]) objectiveAttributeNames.toArray(new String[objectiveAttributeNames.size()]);

				objectiveAttributesCombo.setItems(objectiveAttributesArray);
			}

			// If the old selection is empty or no longer listed, nothing is selected.
			// getObjectiveAttribute then returns an empty string.
			if (! StringUtil.isEmpty(selectedObjectiveAttribute)) {
				for (int i = 0; i < objectiveAttributesCombo.getItemCount(); i++) {
					String value = objectiveAttributesCombo.getItem(i);

					if (selectedObjectiveAttribute.equals(value)) {
						objectiveAttributesCombo.select(i);
						return;
					}
				}
			}
		}
	}

/**
 * Get the objective attributes excluding the specified objective.
 * 
 * @param attribute The objective attribute that should not be returned.
 * @return the objective attributes excluding the specified objective.
 */
	private List getObjectiveAttributesExceptThisOne(String attribute) {
		// Works on a copy so objectiveAttributeNames keeps every name, including the blank entry.
		List names = new ArrayList(objectiveAttributeNames);
		// Remove the given attribute, if one is specified.
		if (! StringUtil.isEmpty(attribute)) {
			// List.remove(Object) matches with equals, so the match is case-sensitive and only the
			// first occurrence is removed.
			names.remove(attribute);
		}
		return names;
	}

	/**
	 * Update the optimization parameters with the specified objective parameters.
	 * 
	 * @param changes The changes
	 */
	private void updateOptimizationParameters(OptimizationParameters changes) {
		// Update the ROI and sensitivity analysis information
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && !priorityOptimization) {
			// ROI and sensitivity settings are copied back only in analytical, non-priority mode.
			// In other modes the scenario keeps its previous values.
			optimizationParameters.setComputeRoi(changes.isComputeRoi());
			optimizationParameters.setRoiNumeratorAttributeName(changes.getRoiNumeratorAttributeName());
			optimizationParameters.setRoiDenominatorAttributeName(changes.getRoiDenominatorAttributeName());
			optimizationParameters.setCreateSensitivityAnalysis(changes.isCreateSensitivityAnalysis());
			optimizationParameters.setSensitivityAnalysisSize(changes.getSensitivityAnalysisSize());
		}

		// Update the use random sampling information
		optimizationParameters.setUseSampling(changes.isUseSampling());
		optimizationParameters.setSampleRatio(changes.getSampleRatio());
		optimizationParameters.setSampleSeed(changes.getSampleSeed());

		// Update the minimal solution table value
		optimizationParameters.setCreateMinimalSolutionTable(changes.isCreateMinimalSolutionTable());

		// Update the secondary objective information
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && !priorityOptimization) {
			// Secondary objective settings follow the same mode rule as the ROI settings.
			optimizationParameters.setUseSecondaryObjective(changes.isUseSecondaryObjective());
			optimizationParameters.setSecondaryObjectiveOperator(changes.getSecondaryObjectiveOperator());
			optimizationParameters.setSecondaryObjectiveAttribute(changes.getSecondaryObjectiveAttribute());
			optimizationParameters.setSecondaryObjectiveTolerance(changes.getSecondaryObjectiveTolerance());
			optimizationParameters.setPerformRangeAnalysis(changes.isPerformRangeAnalysis());
			optimizationParameters.setSecondaryObjectiveRange(changes.getSecondaryObjectiveRange());
		}

		// Update the agent information
		optimizationParameters.setApplyAgentConstraints(changes.isApplyAgentConstraints());
		// The contact history choice is applied only when the scenario's own parameters say the
		// input has contact history.
		if (optimizationParameters.isInputDataContainsContactHistory()) {
			optimizationParameters.setIncludeContactHistoryInOptimization(changes.isIncludeContactHistoryInOptimization());
		}
	}
}
