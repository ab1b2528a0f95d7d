/*
 * Builds an SWT panel of advanced optimization settings from an OptimizationParameters object and
 * hands the user's edits back through getters and validate(). Up to three sections are built:
 * secondary objective with tolerance and range analysis (only under analytical optimization and
 * not priority optimization), agent constraints (when input data has agents) and contact history
 * (when the parameters report contact history). Construction runs in a fixed order: build widgets,
 * fill them from the parameters, set their enabled state, attach listeners, then disable
 * everything if read-only. Each listener notifies the shared IPropertyChangeObserver. The same
 * section conditions are re-checked in the init, enabling, listener, disabling and validation
 * steps, so widget fields are only touched when their section exists.
 */
package com.ralnoro.analytics.mo.scenario.objective;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.ObjectiveOperator;
import com.ralnoro.analytics.mo.model.scenario.OptimizationParameters;
import com.ralnoro.analytics.mo.ui.labels.ObjectiveOperatorNames;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;
import org.apache.commons.validator.routines.DoubleValidator;
import org.apache.commons.validator.routines.IntegerValidator;
import com.ralnoro.analytics.mo.util.NumberUtil;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.analytics.mo.util.ValidateNumberTextFieldFocusListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
  * Advanced optimization parameters dialog/composite.  
  * The optimization parameters may be editable or readonly. This class can be used as a dialog template, tab folder item, 
  * any other container.
 */

public class AdvancedOptimizationParametersComposite extends Composite implements IAdvancedOptimizationParameterOptions {

    /**
     * Localized texts for section headers, checkboxes and row labels, all read from Messages;
     * being public static, other classes can reference the same strings.
     */
    public static final String SECONDARY_OBJECTIVE_SECTION_HEADER = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SECONDARY_OBJECTIVE_SECTION_HEADER_txt;
    public static final String USE_SECONDARY_OBJECTIVE_CHECKBOX = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_USE_SECONDARY_OBJECTIVE_CHECKBOX_txt;
    public static final String PRIMARY_OBJECTIVE_LABEL = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_PRIMARY_OBJECTIVE_LABEL_txt;
    public static final String SECONDARY_OBJECTIVE_LABEL = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SECONDARY_OBJECTIVE_LABEL_txt;
    public static final String TOLERANCE_LABEL = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_TOLERANCE_LABEL_txt;
    public static final String PERFORM_RANGE_ANALYSIS_CHECKBOX = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_PERFORM_RANGE_ANALYSIS_CHECKBOX_txt;
    public static final String RANGE_LABEL = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_RANGE_LABEL_txt;
    public static final String AGENT_CONSTRAINTS_SECTION_HEADER = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_AGENTS_txt;
    public static final String APPLY_AGENT_CONSTRAINTS_IN_OPTIMIZATION = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_APPLY_AGENT_CONSTRAINTS_CHECKBOX_txt;
    public static final String CONTACT_HISTORY_SECTION_HEADER = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_CONTACT_HISTORY_txt;
    public static final String INCLUDE_CONTACT_HISTORY_IN_OPTIMIZATION = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_INCLUDE_CONTACT_HISTORY_CHECKBOX_txt;
    /**
     * Used as a MessageFormat pattern with a single argument, the contact history day count, in
     * createIncludeContactHistorySection.
     */
    public static final String INCLUDE_CONTACT_HISTORY_IN_OPTIMIZATION_WITH_DAYS = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_INCLUDE_CONTACT_HISTORY_CHECKBOX_fmt_txt;

    /**
     * Validation messages collected by validate(); TOLERANCE_NOT_IN_VALID_RANGE and
     * RANGE_HAS_TO_BE_BETWEEN_1_AND_100 are MessageFormat patterns filled with the min and max
     * bounds as arguments 0 and 1.
     */
    public static final String SECONDARY_OBJECTIVE_ATTRIBUTE_IS_REQUIRED_WHEN_USE_SECONDARY_OBJECTIVE_CHECKBOX_IS_SELECTED = Messages.OptimizationParametersDialog_SECONDARY_OBJECTIVE_ATTRIBUTE_IS_REQUIRED_WHEN_USE_SECONDARY_OBJECTIVE_CHECKBOX_IS_SELECTED_txt;
    public static final String RANGE_IS_REQUIRED_WHEN_PERFORM_RANGE_ANALYSIS_CHECKBOX_IS_SELECTED = Messages.OptimizationParametersDialog_RANGE_IS_REQUIRED_WHEN_PERFORM_RANGE_ANALYSIS_CHECKBOX_IS_SELECTED_txt;
    public static final String RANGE_HAS_TO_BE_BETWEEN_1_AND_100 = Messages.OptimizationParametersDialog_RANGE_HAS_TO_BE_BETWEEN_1_AND_100_fmt_txt;
    public static final String RANGE_IS_NOT_VALID_NUMBER = Messages.OptimizationParametersDialog_RANGE_IS_NOT_VALID_NUMBER_txt;
    public static final String TOLERANCE_IS_REQUIRED_WHEN_USE_SECONDARY_OBJECTIVE_CHECKBOX_IS_SELECTED = Messages.OptimizationParametersDialog_TOLERANCE_IS_REQUIRED_WHEN_USE_SECONDARY_OBJECTIVE_CHECKBOX_IS_SELECTED_txt;
    public static final String TOLERANCE_NOT_IN_VALID_RANGE = Messages.OptimizationParametersDialog_TOLERANCE_NOT_IN_VALID_RANGE_fmt_txt;
    public static final String TOLERANCE_IS_NOT_VALID_NUMBER = Messages.OptimizationParametersDialog_TOLERANCE_IS_NOT_VALID_NUMBER_txt;

    /**
     * Title and body of the information dialog shown when the user ticks the secondary objective
     * box while sensitivity analysis is selected.
     */
    public static final String CANNOT_SELECT_USE_SECONDARY_OBJECTIVE_WHEN_PERFORM_SENSITIVITY_ANALYSIS_IS_SELECTED = Messages.OptimizationParametersDialog_CANNOT_SELECT_USE_SECONDARY_OBJECTIVE_WHEN_PERFORM_SENSITIVITY_ANALYSIS_IS_SELECTED_txt;
    public static final String INVALID_SELECTION = Messages.OptimizationParametersDialog_INVALID_SELECTION_txt;
    
    /**
     * Operator combo index that maps to ObjectiveOperator.MAX; it matches because MAX_LABEL is
     * added before MIN_LABEL in addSecondaryObjectiveRow, so the two orders must change together.
     */
    private static final int MAXIMIZE_OPERATOR_INDEX = 0;
    /**
     * Inclusive tolerance bounds checked in validateTolerance: 1.0 and 99.99 pass, while 0.5 or
     * 100 produce the out-of-range message.
     */
    private static final double MIN_RANGE_TOLERANCE_VALUE = 1.0;
    private static final double MAX_RANGE_TOLERANCE_VALUE = 99.99;
    /**
     * Inclusive integer bounds for the range field: 1 and 100 pass, 0 or 101 are rejected.
     */
    private static final int MIN_RANGE_VALUE = 1;
    private static final int MAX_RANGE_VALUE = 100;
    private static final int HORIZONTAL_INDENTATION_FOR_CHECKBOX = 10;
    private static final int HORIZONTAL_INDENTATION_FOR_SECONDARY_SECTION = 30;
    private static final int SECONDARY_OBJECTIVE_SECOND_COLUMN_WIDTH = 70;

    /**
     * Source of initial widget values and of the section conditions; this class only reads it, and
     * the current user choices come from the widgets through the getters.
     */
    private OptimizationParameters optimizationParameters;
    private boolean priorityOptimization;
    /**
     * Raw list whose elements are copied into a String[] for the attribute combo, so any
     * non-String element makes toArray throw ArrayStoreException.
     */
    private List secondaryObjectiveAttributeNames;
    private boolean inputDataContainsAgents;
    private boolean isReadOnly;
    /**
     * Notified by every listener this class adds, so the owner can react to any change.
     */
    private IPropertyChangeObserver observer;
    /**
     * Queried only by the secondary objective checkbox listener, without a null check, so it must
     * be set before the user can tick that box.
     */
    private IOptimizationParameterOptions optimizationParameterOptions;
	
    /**
     * Widget fields stay null when their section is not built; code touching them is guarded by
     * the same condition that creates them.
     */
    private Button useSecondaryObjectiveCheckbox;
    private Combo secondaryObjectiveOperatorCombo;
    private Combo secondaryObjectiveAttributesCombo;
    private Text toleranceText;
    private Button performRangeAnalysisCheckbox;
    private Text rangeText;
    private Button applyAgentConstraintsCheckbox;
    private Button includeContactHistoryButton;

    /**
     * Builds the whole UI inside the constructor, so every field that layoutComponents reads is
     * assigned before that call; optimizationParameters must not be null because its contact
     * history flag is read during layout.
     */
    public AdvancedOptimizationParametersComposite(Composite parent, OptimizationParameters optimizationParameters, boolean priorityOptimization, List secondaryObjectiveAttributeNames, boolean inputDataContainsAgents, boolean isReadOnly, IPropertyChangeObserver observer) {
        super(parent, SWT.NONE);
        this.optimizationParameters = optimizationParameters;
        this.priorityOptimization = priorityOptimization;
        this.secondaryObjectiveAttributeNames = secondaryObjectiveAttributeNames;
        this.inputDataContainsAgents = inputDataContainsAgents;
        this.isReadOnly = isReadOnly;
        this.observer = observer;
        layoutComponents();
    }
    
    public void setOptimizationParameterOptions(IOptimizationParameterOptions optimizationParameterOptions) {
    	this.optimizationParameterOptions = optimizationParameterOptions;
	}
    
    /**
     * Values are loaded before listeners are attached because SWT's Text.setText raises a modify
     * event, which would otherwise notify the observer while the panel is still being built.
     * Disabling comes last so that updateEnabledStatus cannot re-enable widgets of a read-only
     * panel.
     */
    private void layoutComponents() {
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        // Spacing of 15 pixels between the stacked sections of this single-column grid.
        layout.verticalSpacing = 15;
        this.setLayout(layout);
        // GridData here assumes the parent lays out its children with a GridLayout.
        this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Secondary objective section only exists for analytical optimization that is not priority
        // optimization; this condition is repeated wherever its widgets are used.
        if(Session.getInstance().getConfiguration().isAnalyticalOptimization() && !priorityOptimization) {
            createSecondaryObjectiveSection(this);
		}
        if(inputDataContainsAgents) {
            createAgentConstraintsSection(this);
        }
        if(optimizationParameters.isInputDataContainsContactHistory()) {
            createIncludeContactHistorySection(this);
        }
        
        initValues();
		updateEnabledStatus();
        addListeners();
		if(isReadOnly) {
            disableWidgets();
        }
    }
  
    private void initValues() {
		if(Session.getInstance().getConfiguration().isAnalyticalOptimization() && !priorityOptimization) {
            initSecondaryObjective();
            initTolerance();
            initRangeAnalysis();
        }
        if(inputDataContainsAgents) {
            initAgents();
        }
		if(optimizationParameters.isInputDataContainsContactHistory()) {
            initContactHistory();
        }
    }

    /**
     * Each combo is selected only when the stored text matches one of its items; otherwise it
     * keeps no selection.
     */
    private void initSecondaryObjective() {
        useSecondaryObjectiveCheckbox.setSelection(optimizationParameters.isUseSecondaryObjective());
        setSelectedComboValue(secondaryObjectiveOperatorCombo, ObjectiveOperatorNames.getName(optimizationParameters.getSecondaryObjectiveOperator()));
        setSelectedComboValue(secondaryObjectiveAttributesCombo, optimizationParameters.getSecondaryObjectiveAttribute());
    }
    
    private void initTolerance() {
        // A null stored tolerance shows as an empty field rather than text.
        String tolerance = optimizationParameters.getSecondaryObjectiveTolerance() != null ? NumberUtil.convertDoubleToString(optimizationParameters.getSecondaryObjectiveTolerance()) : "";
        toleranceText.setText(tolerance);
    }
    
    private void initRangeAnalysis() {
        performRangeAnalysisCheckbox.setSelection(optimizationParameters.isPerformRangeAnalysis());
        // Range is shown the same way: the stored Integer converted to text, or empty when null.
        String range = optimizationParameters.getSecondaryObjectiveRange() != null ? NumberUtil.convertIntegerToString(optimizationParameters.getSecondaryObjectiveRange()) : "";
        rangeText.setText(range);
    }
	
	/**
	 * Selects the first item equal to value; when combo.indexOf returns -1 the current selection
	 * is left as it is.
	 */
	public void setSelectedComboValue(Combo combo, String value) {
		int index = combo.indexOf(value);
		if (index != -1) {
			combo.select(index);
		}
	}
    
    private void initAgents() {
        applyAgentConstraintsCheckbox.setSelection(optimizationParameters.isApplyAgentConstraints());
    }
    
    private void initContactHistory() {
        includeContactHistoryButton.setSelection(optimizationParameters.isIncludeContactHistoryInOptimization());
    }

    /**
     * All secondary objective controls follow the use-secondary checkbox, and the range text also
     * needs range analysis ticked.
     */
    private void updateEnabledStatus() {
		if(Session.getInstance().getConfiguration().isAnalyticalOptimization() && !priorityOptimization) {
            boolean useSecondaryObjective = useSecondaryObjectiveCheckbox.getSelection();
            boolean performRangeAnalysis = performRangeAnalysisCheckbox.getSelection();
            secondaryObjectiveOperatorCombo.setEnabled(useSecondaryObjective);
            secondaryObjectiveAttributesCombo.setEnabled(useSecondaryObjective);
            toleranceText.setEnabled(useSecondaryObjective);
            performRangeAnalysisCheckbox.setEnabled(useSecondaryObjective);
            rangeText.setEnabled(useSecondaryObjective);
            // Final state of the range field: enabled only when both boxes are ticked, e.g. use
            // ticked but range analysis unticked leaves it disabled.
            rangeText.setEnabled(useSecondaryObjective && performRangeAnalysis);
		}
    }

    /**
     * Listener objects are created only for sections that exist; every one of them just notifies
     * the observer.
     */
    private void addListeners() {
		if(Session.getInstance().getConfiguration().isAnalyticalOptimization() && !priorityOptimization) {
            ComboSelectionListener comboListener = new ComboSelectionListener();
            TextFieldListener textFieldListener = new TextFieldListener();
            addSecondaryObjectiveListeners(textFieldListener, comboListener);
            addToleranceListener(textFieldListener);
            addRangeListeners(textFieldListener);
            addToleranceFocusListener();
            addRangeFocusListener();
        }
        if(inputDataContainsAgents) {
            ButtonListener buttonListener = new ButtonListener();
            addAgentConstraintListener(buttonListener);
        }
        if(optimizationParameters.isInputDataContainsContactHistory()) {
            ButtonListener buttonListener = new ButtonListener();
            addIncludeContactHistoryListener(buttonListener);
        }
    }
    
    private void addSecondaryObjectiveListeners(TextFieldListener textFieldListener, ComboSelectionListener comboListener) {
        // Ticking the box is refused while sensitivity analysis is selected: the tick is undone
        // and an information dialog explains why, without updating enablement or notifying the
        // observer. Unticking always takes the else branch.
        useSecondaryObjectiveCheckbox.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	boolean useSecondaryObjective = useSecondaryObjectiveCheckbox.getSelection();
            	if(useSecondaryObjective  && optimizationParameterOptions.isPerformSensitivityAnalysis()) {
            		// Programmatic setSelection does not raise a selection event in SWT, so this
            		// reset does not re-enter the listener.
            		useSecondaryObjectiveCheckbox.setSelection(false);
            		String title = INVALID_SELECTION;
            		String message = CANNOT_SELECT_USE_SECONDARY_OBJECTIVE_WHEN_PERFORM_SENSITIVITY_ANALYSIS_IS_SELECTED;
            		// Display.getCurrent() is valid here because selection events arrive on the UI
            		// thread.
            		MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
            	} else {
                    updateEnabledStatus();
                    observer.propertyChanged();
            	}
            }
        });
        secondaryObjectiveOperatorCombo.addSelectionListener(comboListener);
        secondaryObjectiveAttributesCombo.addSelectionListener(comboListener);
    }

    private void addToleranceListener(TextFieldListener textFieldListener) {
        toleranceText.addModifyListener(textFieldListener);   
    }

    private void addRangeListeners(TextFieldListener textFieldListener) {
        // Recomputes only the range field's enabled state; the other controls depend only on the
        // use-secondary checkbox.
        performRangeAnalysisCheckbox.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                boolean enabled = useSecondaryObjectiveCheckbox.getSelection() && performRangeAnalysisCheckbox.getSelection();
                rangeText.setEnabled(enabled);
                observer.propertyChanged();
            }
        });
        rangeText.addModifyListener(textFieldListener);
    }
    
    private void addAgentConstraintListener(ButtonListener buttonListener) {
        applyAgentConstraintsCheckbox.addSelectionListener(buttonListener);
    }

    private void addIncludeContactHistoryListener(ButtonListener buttonListener) {
        includeContactHistoryButton.addSelectionListener(buttonListener);
    }

    /**
     * Tolerance field gets integerOnly false, matching its decimal bounds, while the range field
     * below gets true.
     */
    private void addToleranceFocusListener() {
        boolean integerOnly = false;
        FocusListener focusListener = new ValidateNumberTextFieldFocusListener(integerOnly);
        toleranceText.addFocusListener(focusListener);
    }

    private void addRangeFocusListener() {
        boolean integerOnly = true;
        FocusListener focusListener = new ValidateNumberTextFieldFocusListener(integerOnly);
        rangeText.addFocusListener(focusListener);
    }
    
    /**
     * Runs after updateEnabledStatus so a read-only panel stays fully disabled; disabled widgets
     * receive no user events, so no listener re-enables them.
     */
    private void disableWidgets() {
        if(Session.getInstance().getConfiguration().isAnalyticalOptimization() && !priorityOptimization) {
            useSecondaryObjectiveCheckbox.setEnabled(false);
            secondaryObjectiveOperatorCombo.setEnabled(false);
            secondaryObjectiveAttributesCombo.setEnabled(false);
            toleranceText.setEnabled(false);
            performRangeAnalysisCheckbox.setEnabled(false);
            rangeText.setEnabled(false);
        }        
        if(inputDataContainsAgents) {
            applyAgentConstraintsCheckbox.setEnabled(false);
        }        
        if(optimizationParameters.isInputDataContainsContactHistory()) {
            includeContactHistoryButton.setEnabled(false);
        }
    }

    private void createSecondaryObjectiveSection(Composite parent) {
        // Three columns: a row label, a narrow value column of
        // SECONDARY_OBJECTIVE_SECOND_COLUMN_WIDTH and a wide attribute column.
        GridLayout layout = new GridLayout(3, false);
        layout.marginTop = 5;
        layout.marginBottom = 0;
        layout.marginWidth = 10;
        layout.verticalSpacing = 2;
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        // Header and use-secondary checkbox each span all three columns so they occupy full rows.
        Composite header = createSeparator(composite, SECONDARY_OBJECTIVE_SECTION_HEADER);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.horizontalSpan = 3;
        header.setLayoutData(gridData);
        useSecondaryObjectiveCheckbox = new Button(composite, SWT.CHECK);
        useSecondaryObjectiveCheckbox.setText(USE_SECONDARY_OBJECTIVE_CHECKBOX);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.horizontalSpan = 3;
        gridData.horizontalIndent = 10;
        useSecondaryObjectiveCheckbox.setLayoutData(gridData);
        // Rows are created in order and each fills exactly three cells, so every row starts on a
        // new grid line.
        addPrimaryObjectiveRow(composite);
        addSecondaryObjectiveRow(composite);
        addToleranceRow(composite);
        addRangeAnalysisRow(composite);
    }

    /**
     * Primary objective is shown as plain labels read from the parameters, never as editable
     * controls.
     */
    private void addPrimaryObjectiveRow(Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(PRIMARY_OBJECTIVE_LABEL);
        GridData gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
        gridData.horizontalIndent = HORIZONTAL_INDENTATION_FOR_SECONDARY_SECTION;
        gridData.verticalIndent = 15;
        label.setLayoutData(gridData);
        
        label = new Label(parent, SWT.NONE);
        label.setText(ObjectiveOperatorNames.getName(optimizationParameters.getObjectiveOperator()));
        gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
        gridData.verticalIndent = 15;
        gridData.widthHint = SECONDARY_OBJECTIVE_SECOND_COLUMN_WIDTH;
        label.setLayoutData(gridData);
        
        label = new Label(parent, SWT.NONE);
        label.setText(optimizationParameters.getObjectiveAttribute());
        gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
        gridData.verticalIndent = 15;
        label.setLayoutData(gridData);
    }
    
    private void addSecondaryObjectiveRow(Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(SECONDARY_OBJECTIVE_LABEL);
        GridData gridData = new GridData(SWT.BEGINNING, GridData.CENTER, false, false);
        gridData.horizontalIndent = HORIZONTAL_INDENTATION_FOR_SECONDARY_SECTION;
        gridData.verticalIndent = 15;
        label.setLayoutData(gridData);
        
        // READ_ONLY combos only allow picking listed items, so the operator is always MAX_LABEL,
        // MIN_LABEL or unselected.
        secondaryObjectiveOperatorCombo = new Combo(parent, SWT.READ_ONLY | SWT.BORDER);
        secondaryObjectiveOperatorCombo.add(ObjectiveOperatorNames.MAX_LABEL);
        secondaryObjectiveOperatorCombo.add(ObjectiveOperatorNames.MIN_LABEL);
        gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
        gridData.widthHint = SECONDARY_OBJECTIVE_SECOND_COLUMN_WIDTH;
        gridData.verticalIndent = 15;
        secondaryObjectiveOperatorCombo.setLayoutData(gridData);

        secondaryObjectiveAttributesCombo = new Combo(parent, SWT.READ_ONLY | SWT.BORDER);
        // Converts the raw list into the String[] that setItems requires.
        String[] secondaryObjectiveAttributeNamesArray = (String[]) secondaryObjectiveAttributeNames.toArray(new String[secondaryObjectiveAttributeNames.size()]);
        secondaryObjectiveAttributesCombo.setItems(secondaryObjectiveAttributeNamesArray);
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gridData.verticalIndent = 15;
        secondaryObjectiveAttributesCombo.setLayoutData(gridData);
    }
    
    private void addToleranceRow(Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(TOLERANCE_LABEL);
        GridData gridData = new GridData(SWT.BEGINNING, GridData.CENTER, false, false);
        gridData.horizontalIndent = HORIZONTAL_INDENTATION_FOR_SECONDARY_SECTION;
        gridData.verticalIndent = 15;
        label.setLayoutData(gridData);
        
        toleranceText = new Text(parent, SWT.BORDER);
        gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
        gridData.widthHint = SECONDARY_OBJECTIVE_SECOND_COLUMN_WIDTH;
        gridData.verticalIndent = 15;
        toleranceText.setLayoutData(gridData);
        
        // Empty third cell completes the three-column row so the next row starts at column one.
        addSpacerCell(parent);
    }
    
    /**
     * Empty label used only to fill an unused grid cell.
     */
    private void addSpacerCell(Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setText("");
        label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
    }
    
    private void addRangeAnalysisRow(Composite parent) {
        // Checkbox spans all three columns; its range field sits on the following row.
        performRangeAnalysisCheckbox = new Button(parent, SWT.CHECK);
        performRangeAnalysisCheckbox.setText(PERFORM_RANGE_ANALYSIS_CHECKBOX);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.horizontalSpan = 3;
        gridData.horizontalIndent = HORIZONTAL_INDENTATION_FOR_SECONDARY_SECTION;
        gridData.verticalIndent = 15;
        performRangeAnalysisCheckbox.setLayoutData(gridData);
        
        Label label = new Label(parent, SWT.NONE);
        label.setText(RANGE_LABEL);
        gridData = new GridData(SWT.BEGINNING, GridData.CENTER, false, false);
        gridData.horizontalIndent = HORIZONTAL_INDENTATION_FOR_SECONDARY_SECTION;
        gridData.verticalIndent = 15;
        label.setLayoutData(gridData);
        
        rangeText = new Text(parent, SWT.BORDER);
        gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
        gridData.widthHint = SECONDARY_OBJECTIVE_SECOND_COLUMN_WIDTH;
        gridData.verticalIndent = 15;
        rangeText.setLayoutData(gridData);
        
        addSpacerCell(parent);
    }
    
    private void createAgentConstraintsSection(Composite parent) {
        // Single-column section holding only a header and one checkbox.
        GridLayout layout = new GridLayout(1, false);
        layout.marginTop = 5;
        layout.marginBottom = 0;
        layout.marginWidth = 10;
        layout.verticalSpacing = 2;
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        Composite header = createSeparator(composite, AGENT_CONSTRAINTS_SECTION_HEADER);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        header.setLayoutData(gridData);
        applyAgentConstraintsCheckbox = new Button(composite, SWT.CHECK);
        applyAgentConstraintsCheckbox.setText(APPLY_AGENT_CONSTRAINTS_IN_OPTIMIZATION);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.horizontalIndent = HORIZONTAL_INDENTATION_FOR_CHECKBOX;
        applyAgentConstraintsCheckbox.setLayoutData(gridData);
    }
        
    private void createIncludeContactHistorySection(Composite parent) {
        GridLayout layout = new GridLayout(1, false);
        layout.marginTop = 5;
        layout.marginWidth = 10;
        layout.verticalSpacing = 2;
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        Composite header = createSeparator(composite, CONTACT_HISTORY_SECTION_HEADER);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        header.setLayoutData(gridData);

        // Label includes the day count as argument 0 when getContactHistoryInDays is set,
        // otherwise uses the plain text.
        if(optimizationParameters.isInputDataContainsContactHistory()) {
            String text = "";
            if(optimizationParameters.getContactHistoryInDays() != null) {
                text = MessageFormat.format(INCLUDE_CONTACT_HISTORY_IN_OPTIMIZATION_WITH_DAYS, new String[] { NumberUtil.convertIntegerToString(optimizationParameters.getContactHistoryInDays())});
            } else {
                text = INCLUDE_CONTACT_HISTORY_IN_OPTIMIZATION;
            }
            includeContactHistoryButton = new Button(composite, SWT.CHECK);
            includeContactHistoryButton.setText(text);
            gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
            gridData.horizontalIndent = HORIZONTAL_INDENTATION_FOR_CHECKBOX;
            includeContactHistoryButton.setLayoutData(gridData);
        }
    }
    
    /**
     * Create a separator with the section name.
     * @param parent the parent
     * @param text the text
     */
    private Composite createSeparator(Composite parent, String text) {
        // Header row: a fixed 20-pixel line, the section title, then a line that grabs the
        // remaining width.
        GridLayout layout = new GridLayout(3, false);
        layout.marginTop = 0;
        layout.marginBottom = 0;
        layout.marginWidth = 0;
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        Label leftSeparator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
        GridData gridData = new GridData(SWT.BEGINNING, GridData.CENTER, false, false);
        gridData.widthHint = 20;
        leftSeparator.setLayoutData(gridData);
        Label label = new Label(composite, SWT.NONE);
        label.setText(text);
        label.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, false, false));
        Label rightSeparator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
        rightSeparator.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
        return composite;
    }
	
    /**
     * Validate optimization parameters.
     * @return error list (or empty list if no errors). Each error is a one line string.
     */
    public List validate() {
        // Only the secondary objective section is checked; agent and contact history choices are
        // never reported as errors, and when that section is absent the list is empty.
        ArrayList errors = new ArrayList();
		if(Session.getInstance().getConfiguration().isAnalyticalOptimization() && !priorityOptimization) {
            validateSecondaryObjective(errors);
            validateTolerance(errors);
            validateRangeAnalysis(errors);
		}
        return errors;
    }
    
    private void validateSecondaryObjective(ArrayList errors) {
        // An attribute counts as missing when nothing is selected or the selected item is an empty
        // string.
        if(useSecondaryObjectiveCheckbox.getSelection() && !isSecondaryObjectiveAttributeSelected()) {
            errors.add(SECONDARY_OBJECTIVE_ATTRIBUTE_IS_REQUIRED_WHEN_USE_SECONDARY_OBJECTIVE_CHECKBOX_IS_SELECTED);
        }            
    }

    private boolean isSecondaryObjectiveAttributeSelected() {
        boolean selected = false;
        int selectedIndex = secondaryObjectiveAttributesCombo.getSelectionIndex();
        if(selectedIndex != -1) {
            String selectedAttribute = secondaryObjectiveAttributesCombo.getItem(selectedIndex);
            selected = !StringUtil.isEmpty(selectedAttribute);
        }
        return selected;
    }
    
    private void validateTolerance(ArrayList errors) {
        // Trimmed text, so a field holding only spaces counts as empty.
        String tolerance = toleranceText.getText().trim();
        if(useSecondaryObjectiveCheckbox.getSelection() && StringUtil.isEmpty(tolerance)) {
            errors.add(TOLERANCE_IS_REQUIRED_WHEN_USE_SECONDARY_OBJECTIVE_CHECKBOX_IS_SELECTED);
        }
        // Non-empty text is checked even when the checkbox is unticked and the field disabled;
        // e.g. "abc" gives the not-a-number error, "0.5" the out-of-range error, and empty text
        // with the box ticked gives only the required error.
        if(!StringUtil.isEmpty(tolerance)) {
            // DoubleValidator parses with the default locale's number format; validate parses the
            // same text again to get the value.
            if(DoubleValidator.getInstance().isValid(tolerance)) {
                double value = DoubleValidator.getInstance().validate(tolerance);
                if(value < MIN_RANGE_TOLERANCE_VALUE || value > MAX_RANGE_TOLERANCE_VALUE) {
                    String min = NumberUtil.convertDoubleToString(MIN_RANGE_TOLERANCE_VALUE);
                    String max = NumberUtil.convertDoubleToString(MAX_RANGE_TOLERANCE_VALUE);
                    String[] array = new String[] { min, max };
                    // The cast passes the array as MessageFormat's argument array rather than as
                    // one element, so min fills {0} and max fills {1}.
                    String message = MessageFormat.format(TOLERANCE_NOT_IN_VALID_RANGE, (Object[]) array); 
                    errors.add(message);
                }
            } else {
                errors.add(TOLERANCE_IS_NOT_VALID_NUMBER);
            }
        }
    }

    private void validateRangeAnalysis(ArrayList errors) {
        String range = rangeText.getText().trim();
        // Range is required only when both the use-secondary and range analysis boxes are ticked.
        if(useSecondaryObjectiveCheckbox.getSelection() && performRangeAnalysisCheckbox.getSelection() && StringUtil.isEmpty(range)) {
            errors.add(RANGE_IS_REQUIRED_WHEN_PERFORM_RANGE_ANALYSIS_CHECKBOX_IS_SELECTED);
        }
        // As with tolerance, any non-empty range text is validated regardless of the checkboxes;
        // e.g. "150" produces the range message with bounds 1 and 100.
        if(!StringUtil.isEmpty(range)) {
            if(IntegerValidator.getInstance().isValid(range)) {
                int value = IntegerValidator.getInstance().validate(range);
                if(value < MIN_RANGE_VALUE || value > MAX_RANGE_VALUE) {
                    String min = NumberUtil.convertIntegerToString(MIN_RANGE_VALUE);
                    String max = NumberUtil.convertIntegerToString(MAX_RANGE_VALUE);
                    String[] array = new String[] { min, max };
                    String message = MessageFormat.format(RANGE_HAS_TO_BE_BETWEEN_1_AND_100, (Object[]) array); 
                    errors.add(message);
                }
            } else {
                errors.add(RANGE_IS_NOT_VALID_NUMBER);
            }
        }
    }
    
    /**
     * Shared by the agent constraint and contact history checkboxes; each selection forwards a
     * change notice to the observer.
     */
    class ButtonListener extends SelectionAdapter {
        public void widgetSelected(SelectionEvent e) {
            observer.propertyChanged();
        }
    }

    /**
     * Fires on every keystroke in the tolerance and range fields, not only on focus loss.
     */
    class TextFieldListener implements ModifyListener {
        public void modifyText(ModifyEvent e) {
            observer.propertyChanged();
        }
    }
    
    /**
     * Forwards operator and attribute combo selections to the observer.
     */
    class ComboSelectionListener extends SelectionAdapter {
        public void widgetSelected(SelectionEvent e) {
            observer.propertyChanged();
        }
    }

	/**
	 * Getters read live widget state, not the stored parameters, and need the secondary objective
	 * section to exist.
	 */
	public boolean isUseSecondaryObjective() {
		return useSecondaryObjectiveCheckbox.getSelection();
	}
	
	public ObjectiveOperator getSecondaryObjectiveOperator() {
        // No selection falls back to index 0, so an unselected combo reports MAX; index 1 reports
        // MIN.
        int selectedIndex = secondaryObjectiveOperatorCombo.getSelectionIndex() == -1 ? MAXIMIZE_OPERATOR_INDEX : secondaryObjectiveOperatorCombo.getSelectionIndex();
		return selectedIndex == MAXIMIZE_OPERATOR_INDEX ? ObjectiveOperator.MAX : ObjectiveOperator.MIN;
	}
	
	/**
	 * Returns the selected item, the first item when nothing is selected, or an empty string when
	 * the combo has no items. Unlike validateSecondaryObjective, this treats no selection as the
	 * first attribute.
	 */
	public String getSecondaryObjectiveAttribute() {
		String value = "";
		if(secondaryObjectiveAttributesCombo.getItemCount() > 0) {
            int selectedIndex = secondaryObjectiveAttributesCombo.getSelectionIndex() == -1 ? 0 : secondaryObjectiveAttributesCombo.getSelectionIndex();
			value = secondaryObjectiveAttributesCombo.getItem(selectedIndex);
		}
		return value;
	}

	/**
	 * Returns unparsed trimmed text; call validate() first to learn whether it holds a number
	 * within 1.0 to 99.99.
	 */
	public String getTolerance() {
		return toleranceText.getText().trim();
	}

	public boolean isPerformRangeAnalysis() {
		return performRangeAnalysisCheckbox.getSelection();
	}

	/**
	 * Returns unparsed trimmed text, which validate() checks as an integer from 1 to 100.
	 */
	public String getRange() {
		return rangeText.getText().trim();
	}

	/**
	 * Valid only when the agent constraints section was built, i.e. inputDataContainsAgents was
	 * true.
	 */
	public boolean isApplyAgentsConstraints() {
		return applyAgentConstraintsCheckbox.getSelection();
	}

	/**
	 * Valid only when the parameters reported contact history, because only then is the checkbox
	 * created.
	 */
	public boolean isIncludeContactHistoryInOptimization() {
		return includeContactHistoryButton.getSelection();
	}

}
