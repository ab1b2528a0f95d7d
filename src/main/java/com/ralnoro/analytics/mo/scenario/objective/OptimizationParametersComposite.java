/*
 * Builds an SWT panel that shows an OptimizationParameters object as checkboxes, text fields and
 * combos, grouped under headed sections for ROI, sampling, sensitivity analysis and solution
 * detail. The ROI and sensitivity sections exist only when the session configuration is analytical
 * and the dialog is not a priority optimization, and every method touching their widgets rechecks
 * that condition. The constructor builds the widgets, loads their values from the parameters, sets
 * which inputs are enabled, attaches listeners and, in read-only mode, disables everything, in
 * that order. Every user change calls the observer's propertyChanged. Current state is read back
 * through accessors that return trimmed text rather than parsed numbers, and validate returns
 * localized error messages, empty when the input is acceptable.
 */
package com.ralnoro.analytics.mo.scenario.objective;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.OptimizationParameters;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;
import org.apache.commons.validator.routines.IntegerValidator;
import com.ralnoro.analytics.mo.util.NumberUtil;
import com.ralnoro.analytics.mo.util.StringComparatorIgnoreCase;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.analytics.mo.util.ValidateNumberTextFieldFocusListener;

import java.util.ArrayList;
import java.util.Collections;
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
 * GUI composite for capturing optimization parameter options.
 */
@SuppressWarnings("unchecked")
public class OptimizationParametersComposite extends Composite implements IOptimizationParameterOptions {

    /**
     * Error texts collected by validate and the captions of the section headers, checkboxes and
     * labels, each read once from Messages when the class loads.
     */
    public static final String ROI_FORMULA_REQUIRED_WHEN_COMPUTE_ROI_IS_SELECTED = Messages.OptimizationParametersDialog_ROI_FORMULA_REQUIRED_WHEN_COMPUTE_ROI_IS_SELECTED_txt;

    public static final String ROI_NUMERATOR_ATTRIBUTE_IS_REQUIRED_WHEN_A_ROI_DENOMINATOR_IS_SELECTED = Messages.OptimizationParametersDialog_ROI_NUMERATOR_ATTRIBUTE_IS_REQUIRED_WHEN_A_ROI_DENOMINATOR_IS_SELECTED_txt;

    public static final String ROI_DENOMINATOR_ATTRIBUTE_IS_REQUIRED_WHEN_A_ROI_NUMERATOR_IS_SELECTED = Messages.OptimizationParametersDialog_ROI_DENOMINATOR_ATTRIBUTE_IS_REQUIRED_WHEN_A_ROI_NUMERATOR_IS_SELECTED_txt;

    public static final String SENSITIVITY_RATIO_IS_NOT_VALID_NUMBER = Messages.OptimizationParametersDialog_SENSITIVITY_RATIO_NOT_VALID_NUMBER_txt;

    public static final String SENSITIVITY_RATIO_HAS_TO_BE_BETWEEN_1_AND_100 = Messages.OptimizationParametersDialog_VALID_SENSITIVITY_RATIO_RANGE_txt;

    public static final String SENSITIVITY_RATIO_IS_REQUIRED_WHEN_THE_DO_SENSITIVITY_ANALYSIS_CHECKBOX_IS_SELECTED = Messages.OptimizationParametersDialog_SENSITIVITY_RATIO_REQUIRED_WHEN_OPTION_SELECTED_txt;

    public static final String SAMPLE_SEED_IS_NOT_VALID_NUMBER = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SAMPLE_SEED_INVALID_NUMBER_ERROR_txt;

    public static final String SAMPLE_RATIO_IS_NOT_VALID_NUMBER = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SAMPLE_RATIO_INVALID_NUMBER_ERROR_txt;

    public static final String SAMPLE_RATIO_HAS_TO_BE_BETWEEN_1_AND_100 = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SAMPLE_RATIO_NOT_BETWEEN_1_100_ERROR_txt;

    public static final String SAMPLE_SEED_IS_REQUIRED_WHEN_THE_SOLVE_PROBLEM_ON_A_SAMPLE_CHECKBOX_IS_SELECTED = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SAMPLE_SEED_REQD_ERROR_txt;

    public static final String SAMPLE_RATIO_IS_REQUIRED_WHEN_THE_SOLVE_PROBLEM_ON_A_SAMPLE_CHECKBOX_IS_SELECTED = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SAMPLE_RATIO_REQD_ERROR_txt;

    public static final String GENERATE_BASIC_SOLUTION_DATA_SET = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_GEN_BASIC_DATASET_txt;

    public static final String SOLUTION_DETAIL = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SOLUTION_DETAIL_txt;

    public static final String SENSITIVITY_RANGE = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SENSITIVITY_RANGE_txt;

    public static final String DO_SENSITIVITY_ANALYSIS = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_DO_SENSITIVITY_ANLS_CEHCKBOX_txt;

    public static final String SENSITIVITY_ANALYSIS = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SENSITIVITY_ANLS_txt;

    public static final String SAMPLE_SEED = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SAMPLE_SEED_LABEL_txt;

    public static final String SAMPLE_RATIO = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SAMPLE_RATIO_LABEL_txt;

    public static final String SOLVE_PROBLEM_ON_A_SAMPLE = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SOLVE_PROB_ON_SAMPLE_CHECKBOX_txt;

    public static final String SAMPLING = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_SAMPLING_txt;

    public static final String ROI_SECTION_HEADER = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_ROI_SECTION_HEADER_txt;

    public static final String COMPUTE_ROI = Messages.OptimizationParametersDialog_OPTIMIZATION_PARAMS_DIALOG_COMPUTE_ROI_txt;

    public static final String ROI_FORMULA = Messages.ScenarioObjectiveComposite_SCENARIO_OBJECTIVE_COMP_ROI_FORMULA_LABEL_txt;

    public final static String CANNOT_SELECT_PERFORM_SENSITIVITY_ANALYSIS_WHEN_USE_SECONDARY_OBJECTIVE_IS_SELECTED = Messages.OptimizationParametersDialog_CANNOT_SELECT_PERFORM_SENSITIVITY_ANALYSIS_WHEN_USE_SECONDARY_OBJECTIVE_IS_SELECTED_txt;

    public final static String INVALID_SELECTION = Messages.OptimizationParametersDialog_INVALID_SELECTION_txt;

    /**
     * Source of the initial widget values, read only during initValues; this class never writes
     * edited values back into it, they are exposed through the accessors instead.
     */
    private OptimizationParameters optimizationParameters;
    /**
     * Together with the session's analytical-optimization flag, decides whether the ROI and
     * sensitivity sections are built.
     */
    private boolean priorityOptimization;
    /**
     * Raw list of attribute names for both ROI combos; initRoi sorts it in place, so the caller's
     * list order changes too.
     */
    private List roiAttributeNames;
    /**
     * When true, disableWidgets runs after listeners are attached, overriding the enabled state
     * computed by updateEnabledStatus.
     */
    private boolean isReadOnly;
    /**
     * Receives propertyChanged on each checkbox, combo or text change made after the listeners are
     * attached.
     */
    private IPropertyChangeObserver observer;
    /**
     * Stays null until setAdvancedOptimizationParameterOptions is called; while null, the
     * secondary-objective check on the sensitivity checkbox is skipped.
     */
    private IAdvancedOptimizationParameterOptions advancedOptimizationParameterOptions;

    // widgets
    private Button computeRoiCheckbox;
    /**
     * The ROI combos and the sensitivity widgets are created only when their sections are built,
     * and remain null otherwise.
     */
    private Combo roiNumeratorMeasuresCombo;
    private Combo roiDenominatorMeasuresCombo;
    private Button sampleCheckbox;
    private Text sampleRatioText;
    private Text sampleSeedText;
    private Button sensitivityCheckbox;
    private Text sensitivityRatioText;
    private Button createBasicSolutionCheckbox;

    /**
     * Creates an instance.
     * @param parent The parent of this composite.
     * @param optimizationParameters The set of optimization parameters whose values will be displayed in the GUI
     * @param priorityOptimization States whether the containing dialog represents a priority optimization.  If true, then the GUI
     * will hide the ROI and sensitivity analysis sections.
     * @param roiAttributeNames The list of ROI attribute names used to populate the ROI numerator and denominator combo boxes.
     * @param isReadOnly If true, then the widgets will be disabled.
     * @param observer This listener will be notified whenever the parameter values are changed in the GUI.
     */
    public OptimizationParametersComposite(Composite parent, OptimizationParameters optimizationParameters, boolean priorityOptimization,
            List roiAttributeNames, boolean isReadOnly, IPropertyChangeObserver observer) {
        super(parent, SWT.NONE);

        this.optimizationParameters = optimizationParameters;
        this.priorityOptimization = priorityOptimization;
        this.roiAttributeNames = roiAttributeNames;
        this.isReadOnly = isReadOnly;
        this.observer = observer;

        // Builds everything immediately, so all fields above must be assigned first, since
        // layoutComponents reads every one of them.
        layoutComponents();
    }

    /**
     * This is needed to determine whether to reject selecting the "perform sensitivity analysis" checkbox if the use secondary objective option is enabled.
     * @param advancedOptimizationParameterOptions See {@link #advancedOptimizationParameterOptions}.
     */
    public void setAdvancedOptimizationParameterOptions(
            IAdvancedOptimizationParameterOptions advancedOptimizationParameterOptions) {
        // Only stored here; it is consulted each time the user checks the sensitivity box, so it
        // may be set after construction.
        this.advancedOptimizationParameterOptions = advancedOptimizationParameterOptions;
    }

    // GUI Control Layout Methods
    // ****************************************************************************

    private void layoutComponents() {

        // One column stacks the sections top to bottom, 15 pixels apart, with no outer margin.
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 15;
        this.setLayout(layout);

        // Setting GridData here expects the parent to use GridLayout; FILL with grab in both
        // directions lets the panel take all the space it is given.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        this.setLayoutData(gridData);

        // Creation order fixes the visual order: ROI, sampling, sensitivity, then solution detail.
        if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && priorityOptimization == false) {
            createRoiSection(this);
        }
        createSamplingSection(this);
        if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && priorityOptimization == false) {
            createSensitivityAnalysisSection(this);
        }
        createSolutionDetailSection(this);

        // Values are loaded before listeners are attached, so the setText and setSelection calls
        // of initialization do not reach the observer; updateEnabledStatus follows loading so
        // enabled states match the loaded checkbox values.
        initValues();
        updateEnabledStatus();
        addListeners();

        // Runs last so it overrides the enables set just above.
        if (this.isReadOnly) {
            disableWidgets();
        }
    }

    private void initValues() {
        // Same condition as in layoutComponents; without it the null ROI and sensitivity widgets
        // would be touched.
        if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && priorityOptimization == false) {
            initRoi();
            initSensitivity();
        }
        initSampling();
        initSolution();
    }

    private void initRoi() {
        // Loads the Compute ROI flag, then fills both combos with the same sorted names.
        computeRoiCheckbox.setSelection(optimizationParameters.isComputeRoi());

        // Populate the ROI measure combo widgets
        Collections.sort(roiAttributeNames, new StringComparatorIgnoreCase());
        // Sorting happens on the caller's list before copying; with names b and A the
        // case-insensitive order gives A, b.
        String[] roiAttributeNamesArray = (String[]) roiAttributeNames.toArray(new String[roiAttributeNames.size()]);
        roiNumeratorMeasuresCombo.setItems(roiAttributeNamesArray);
        // A blank item goes in at index 0 to mean no attribute, and the validity checks treat
        // index 0 as unselected; with names A and b the items become blank, A, b.
        roiNumeratorMeasuresCombo.add("", 0); //$NON-NLS-1$
        roiDenominatorMeasuresCombo.setItems(roiAttributeNamesArray);
        roiDenominatorMeasuresCombo.add("", 0); //$NON-NLS-1$

        // A stored name missing from the items leaves the combo with no selection; an empty stored
        // name selects the blank entry at index 0.
        setSelectedComboValue(roiNumeratorMeasuresCombo, optimizationParameters.getRoiNumeratorAttributeName());
        setSelectedComboValue(roiDenominatorMeasuresCombo, optimizationParameters.getRoiDenominatorAttributeName());
    }

    /**
     * Selects the first item exactly equal to value; if none matches, the current selection is
     * kept as is.
     */
    public void setSelectedComboValue(Combo combo, String value) {
        int index = combo.indexOf(value);
        if (index != -1) {
            combo.select(index);
        }
    }

    private void initSampling() {
        sampleCheckbox.setSelection(optimizationParameters.isUseSampling());

        // A null ratio or seed shows as an empty field; otherwise NumberUtil turns the Integer
        // into text.
        String sampleRatio = (optimizationParameters.getSampleRatio() != null) ? NumberUtil.convertIntegerToString(optimizationParameters.getSampleRatio()) : ""; //$NON-NLS-1$
        sampleRatioText.setText(sampleRatio);

        String sampleSeed = (optimizationParameters.getSampleSeed() != null) ? NumberUtil.convertIntegerToString(optimizationParameters.getSampleSeed()) : ""; //$NON-NLS-1$
        sampleSeedText.setText(sampleSeed);

        // Disabled while sampling is off; updateEnabledStatus later sets the same state from the
        // checkbox.
        if (optimizationParameters.isUseSampling() == false) {
            sampleRatioText.setEnabled(false);
            sampleSeedText.setEnabled(false);
        }
    }

    private void initSensitivity() {
        sensitivityCheckbox.setSelection(optimizationParameters.isCreateSensitivityAnalysis());

        // A null size shows as an empty field, and the field is disabled when the sensitivity flag
        // is off.
        String sensitivityRatio = (optimizationParameters.getSensitivityAnalysisSize() != null) ? NumberUtil.convertIntegerToString(optimizationParameters.getSensitivityAnalysisSize()) : ""; //$NON-NLS-1$
        sensitivityRatioText.setText(sensitivityRatio);

        if (optimizationParameters.isCreateSensitivityAnalysis() == false) {
            sensitivityRatioText.setEnabled(false);
        }
    }

    private void initSolution() {
        // Maps the minimal-solution-table flag onto the basic solution checkbox.
        createBasicSolutionCheckbox.setSelection(optimizationParameters.isCreateMinimalSolutionTable());
    }

    private void updateEnabledStatus() {

        // Each dependent input follows its checkbox: the ROI combos follow Compute ROI, the range
        // field follows the sensitivity box, and both sample fields follow the sample box. Runs on
        // load and after each of those checkboxes changes.
        if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && priorityOptimization == false) {
            roiNumeratorMeasuresCombo.setEnabled(computeRoiCheckbox.getSelection());
            roiDenominatorMeasuresCombo.setEnabled(computeRoiCheckbox.getSelection());
            sensitivityRatioText.setEnabled(sensitivityCheckbox.getSelection());
        }

        sampleRatioText.setEnabled(sampleCheckbox.getSelection());
        sampleSeedText.setEnabled(sampleCheckbox.getSelection());
    }

    private void addListeners() {
        // One modify listener and one button listener are shared across widgets, since each only
        // forwards to the observer.
        TextFieldListener textFieldListener = new TextFieldListener();
        ButtonListener buttonListener = new ButtonListener();
        ComboSelectionListener comboListener;
        // The combo listener and the ROI and sensitivity listeners are attached only when those
        // widgets exist.
        if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && priorityOptimization == false) {
            comboListener = new ComboSelectionListener();
            addRoiListener(comboListener);
            addSensitivityListener(textFieldListener);
        }
        boolean integerOnly = true;
        // Constructed with integerOnly true and shared by all integer text fields through
        // addValidateWholeNumberFocusListener.
        FocusListener validateNumberTextFieldFocusListener = new ValidateNumberTextFieldFocusListener(integerOnly);
        addSamplingListener(textFieldListener);
        addSolutionDetailListener(buttonListener);
        addValidateWholeNumberFocusListener(validateNumberTextFieldFocusListener);
    }

    private void addValidateWholeNumberFocusListener(FocusListener focusListener) {
        // The same focus listener goes on the sample ratio and seed fields, and on the range field
        // when that section exists.
        sampleRatioText.addFocusListener(focusListener);
        sampleSeedText.addFocusListener(focusListener);
        if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && priorityOptimization == false) {
            sensitivityRatioText.addFocusListener(focusListener);
        }
    }

    private void addRoiListener(ComboSelectionListener comboListener) {
        // Toggling Compute ROI enables or disables the combos before notifying, so the observer
        // sees the updated state.
        computeRoiCheckbox.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateEnabledStatus();
                observer.propertyChanged();
            }
        });
        // Combo changes only notify; they never change enabled states.
        roiNumeratorMeasuresCombo.addSelectionListener(comboListener);
        roiDenominatorMeasuresCombo.addSelectionListener(comboListener);
    }

    private void addSamplingListener(TextFieldListener textFieldListener) {
        // Toggling sampling enables or disables both sample fields, then notifies.
        sampleCheckbox.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateEnabledStatus();
                observer.propertyChanged();
            }
        });
        // Each edit of the ratio or seed text notifies the observer; no validation happens here.
        sampleRatioText.addModifyListener(textFieldListener);
        sampleSeedText.addModifyListener(textFieldListener);
    }

    private void addSensitivityListener(TextFieldListener textFieldListener) {
        sensitivityCheckbox.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Read after the click, so true means the user has just checked the box.
                boolean performSensitivityAnalysis = sensitivityCheckbox.getSelection();

                // Checking the box is refused while a secondary objective is in use: the selection
                // reverts to unchecked and an information dialog appears, and neither enabled
                // states nor the observer are updated since the state is back where it was.
                // Unchecking always takes the else branch.
                if (performSensitivityAnalysis && advancedOptimizationParameterOptions != null
                        && advancedOptimizationParameterOptions.isUseSecondaryObjective()) {
                    sensitivityCheckbox.setSelection(false);
                    String title = INVALID_SELECTION;
                    String message = CANNOT_SELECT_PERFORM_SENSITIVITY_ANALYSIS_WHEN_USE_SECONDARY_OBJECTIVE_IS_SELECTED;
                    // Selection events run on the UI thread, so Display.getCurrent() finds the
                    // display there; the dialog blocks until dismissed.
                    MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);

                } else {
                    updateEnabledStatus();
                    observer.propertyChanged();
                }
            }
        });
        // Each edit of the sensitivity range text notifies the observer.
        sensitivityRatioText.addModifyListener(textFieldListener);
    }

    private void addSolutionDetailListener(ButtonListener buttonListener) {
        createBasicSolutionCheckbox.addSelectionListener(buttonListener);
    }

    private void disableWidgets() {
        // Also disables the checkboxes, which updateEnabledStatus leaves untouched; the ROI and
        // sensitivity widgets only when their sections exist.
        if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && priorityOptimization == false) {
            computeRoiCheckbox.setEnabled(false);
            roiNumeratorMeasuresCombo.setEnabled(false);
            roiDenominatorMeasuresCombo.setEnabled(false);
            sensitivityCheckbox.setEnabled(false);
            sensitivityRatioText.setEnabled(false);
        }
        sampleCheckbox.setEnabled(false);
        sampleRatioText.setEnabled(false);
        sampleSeedText.setEnabled(false);
        createBasicSolutionCheckbox.setEnabled(false);
    }

    private void createRoiSection(Composite parent) {
        // Two columns: the header and Compute ROI checkbox span both, then the ROI formula label
        // sits left of the stacked combos.
        GridLayout layout = new GridLayout(2, false);
        layout.marginTop = 5;
        layout.marginBottom = 0;
        layout.marginWidth = 10;
        layout.verticalSpacing = 2;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        // Spanning both columns lets the header's right-hand line stretch over the full section
        // width.
        Composite header = createSeparator(composite, ROI_SECTION_HEADER);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.horizontalSpan = 2;
        header.setLayoutData(gridData);

        computeRoiCheckbox = new Button(composite, SWT.CHECK);
        computeRoiCheckbox.setText(COMPUTE_ROI);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.horizontalSpan = 2;
        // Indent 10 places the checkbox under the header; the label below uses 30 to sit under the
        // checkbox text.
        gridData.horizontalIndent = 10;
        computeRoiCheckbox.setLayoutData(gridData);

        Label label = new Label(composite, SWT.NONE);
        label.setText(ROI_FORMULA);
        // Vertically centred and grabbing extra height, so the label sits level with the middle of
        // the two-combo stack.
        gridData = new GridData(SWT.BEGINNING, GridData.CENTER, false, true);
        gridData.horizontalIndent = 30;
        gridData.verticalIndent = 5;
        label.setLayoutData(gridData);

        Composite ratioComposite = createRatioComposite(composite);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.verticalIndent = 5;
        ratioComposite.setLayoutData(gridData);
    }

    private Composite createRatioComposite(Composite parent) {
        // Stacks the numerator combo, a horizontal line and the denominator combo in one column,
        // laid out like a fraction; this listener only notifies the observer.
        ComboSelectionListener selectionListener = new ComboSelectionListener();

        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 4;
        layout.horizontalSpacing = 0;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        // READ_ONLY limits choices to the listed items, so the selection index, from -1 for none
        // up to the item count minus one, fully describes the state.
        roiNumeratorMeasuresCombo = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
        roiNumeratorMeasuresCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        roiNumeratorMeasuresCombo.addSelectionListener(selectionListener);

        Label dividerLabel = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        dividerLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        roiDenominatorMeasuresCombo = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
        roiDenominatorMeasuresCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        roiDenominatorMeasuresCombo.addSelectionListener(selectionListener);

        return composite;
    }

    private void createSamplingSection(Composite parent) {
        // Two columns: header and checkbox span both; below, the ratio and seed rows each pair a
        // label with a text field that fills the remaining width.
        GridLayout layout = new GridLayout(2, false);
        layout.marginTop = 0;
        layout.marginBottom = 0;
        layout.marginWidth = 10;
        layout.verticalSpacing = 2;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        Composite header = createSeparator(composite, SAMPLING);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.horizontalSpan = 2;
        header.setLayoutData(gridData);

        sampleCheckbox = new Button(composite, SWT.CHECK);
        sampleCheckbox.setText(SOLVE_PROBLEM_ON_A_SAMPLE);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.horizontalSpan = 2;
        gridData.horizontalIndent = 10;
        sampleCheckbox.setLayoutData(gridData);

        Label label = new Label(composite, SWT.NONE);
        label.setText(SAMPLE_RATIO);
        gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
        gridData.horizontalIndent = 30;
        // Giving label and field the same top alignment and vertical indent keeps each row lined
        // up.
        gridData.verticalIndent = 10;
        label.setLayoutData(gridData);

        sampleRatioText = new Text(composite, SWT.BORDER);
        gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.verticalIndent = 10;
        sampleRatioText.setLayoutData(gridData);

        label = new Label(composite, SWT.NONE);
        label.setText(SAMPLE_SEED);
        gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
        gridData.horizontalIndent = 30;
        gridData.verticalIndent = 10;
        label.setLayoutData(gridData);

        sampleSeedText = new Text(composite, SWT.BORDER);
        gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.verticalIndent = 10;
        sampleSeedText.setLayoutData(gridData);
    }

    private void createSensitivityAnalysisSection(Composite parent) {
        // Same two-column pattern as sampling, with one labelled range field.
        GridLayout layout = new GridLayout(2, false);
        layout.marginTop = 0;
        layout.marginBottom = 0;
        layout.marginWidth = 10;
        layout.verticalSpacing = 2;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        Composite header = createSeparator(composite, SENSITIVITY_ANALYSIS);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.horizontalSpan = 2;
        header.setLayoutData(gridData);

        sensitivityCheckbox = new Button(composite, SWT.CHECK);
        sensitivityCheckbox.setText(DO_SENSITIVITY_ANALYSIS);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.horizontalSpan = 2;
        gridData.horizontalIndent = 10;
        sensitivityCheckbox.setLayoutData(gridData);

        Label label = new Label(composite, SWT.NONE);
        label.setText(SENSITIVITY_RANGE);
        gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
        gridData.horizontalIndent = 30;
        gridData.verticalIndent = 10;
        label.setLayoutData(gridData);

        sensitivityRatioText = new Text(composite, SWT.BORDER);
        gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gridData.verticalIndent = 10;
        sensitivityRatioText.setLayoutData(gridData);
    }

    private void createSolutionDetailSection(Composite parent) {
        // A single column, so the header needs no horizontal span here.
        GridLayout layout = new GridLayout(1, false);
        layout.marginTop = 0;
        layout.marginBottom = 0;
        layout.marginWidth = 10;
        layout.verticalSpacing = 2;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        Composite header = createSeparator(composite, SOLUTION_DETAIL);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        header.setLayoutData(gridData);

        createBasicSolutionCheckbox = new Button(composite, SWT.CHECK);
        createBasicSolutionCheckbox.setText(GENERATE_BASIC_SOLUTION_DATA_SET);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.horizontalIndent = 10;
        createBasicSolutionCheckbox.setLayoutData(gridData);
    }

    private Composite createSeparator(Composite parent, String text) {
        // Builds a section heading from three cells: a fixed 20-pixel line, the caption, then a
        // line that grows to fill the rest of the row.
        GridLayout layout = new GridLayout(3, false);
        layout.marginTop = 0;
        layout.marginBottom = 0;
        layout.marginWidth = 0;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);

        Label leftSeparator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData gridData = new GridData(SWT.BEGINNING, GridData.CENTER, false, false);
        gridData.widthHint = 20;
        leftSeparator.setLayoutData(gridData);

        Label label = new Label(composite, SWT.NONE);
        label.setText(text);
        label.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, false, false));

        Label rightSeparator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        rightSeparator.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));

        return composite;
    }

    // Validation
    // ****************************************************************************

    /**
     * Validates data entered by the user.
     *
     * @return A List of any error messages resulting from the validation. If the List is empty, then the validation was successful.
     */
    public List validate() {
        // Errors are appended in section order, ROI then sensitivity then sampling; each field
        // adds at most one message, so checked sampling with both fields blank yields exactly two.
        ArrayList errors = new ArrayList();

        // ROI and sensitivity rules are checked only when those sections exist.
        if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && priorityOptimization == false) {
            validateRoiValues(errors);
            validateSensitivityValues(errors);
        }
        validateSampleValues(errors);

        return errors;
    }

    // Validate the ROI section
    private void validateRoiValues(ArrayList errors) {

        // The numerator and denominator combos must both be set when "Compute ROI" is selected
        if (computeRoiCheckbox.getSelection() && !isRoiFormulaDefined()) {
            // The combos are checked only while Compute ROI is selected, so a half-filled formula
            // with the box unchecked passes.
            errors.add(ROI_FORMULA_REQUIRED_WHEN_COMPUTE_ROI_IS_SELECTED);
        }

    }

    private boolean isRoiFormulaDefined() {
        // True only when both combos hold a non-blank item.
        return (isRoiNumeratorAttributeNameSelected() && isRoiDenominatorAttributeNameSelected());
    }

    //ROI numerator attribute is valid if something is selected and it is not the first (blank) entry in the combo box
    private boolean isRoiNumeratorAttributeNameSelected() {
        // Index -1 means no selection and 0 is the blank entry from initRoi; with items blank, A,
        // b, index 2 selects b and counts as set.
        return (roiNumeratorMeasuresCombo.getSelectionIndex() != -1 && roiNumeratorMeasuresCombo.getSelectionIndex() != 0);
    }

    //ROI denominator attribute is valid if something is selected and it is not the first (blank) entry in the combo box
    private boolean isRoiDenominatorAttributeNameSelected() {
        // Same rule as the numerator: neither -1 nor the blank entry at index 0.
        return (roiDenominatorMeasuresCombo.getSelectionIndex() != -1 && roiDenominatorMeasuresCombo.getSelectionIndex() != 0);
    }

    // Validate the Sample section
    private void validateSampleValues(ArrayList errors) {
        // Both texts are trimmed first, so whitespace-only input counts as empty.
        String sampleRatio = sampleRatioText.getText().trim();
        String sampleSeed = sampleSeedText.getText().trim();

        // Presence is required only while sampling is checked.
        if (sampleCheckbox.getSelection()) {
            if (StringUtil.isEmpty(sampleRatio)) {
                errors.add(SAMPLE_RATIO_IS_REQUIRED_WHEN_THE_SOLVE_PROBLEM_ON_A_SAMPLE_CHECKBOX_IS_SELECTED);
            }
            if (StringUtil.isEmpty(sampleSeed)) {
                errors.add(SAMPLE_SEED_IS_REQUIRED_WHEN_THE_SOLVE_PROBLEM_ON_A_SAMPLE_CHECKBOX_IS_SELECTED);
            }
        }
        // Format and range are checked whenever the ratio is non-empty, even with sampling
        // unchecked, so a leftover 0 still fails; 50 passes, 0 or 101 gives the range error, abc
        // gives the not-a-number error.
        if (StringUtil.isEmpty(sampleRatio) == false) {
            if (IntegerValidator.getInstance().isValid(sampleRatio)) {
                int value = IntegerValidator.getInstance().validate(sampleRatio);
                if (value < 1 || value > 100) {
                    errors.add(SAMPLE_RATIO_HAS_TO_BE_BETWEEN_1_AND_100);
                }
            } else {
                errors.add(SAMPLE_RATIO_IS_NOT_VALID_NUMBER);
            }
        }
        // The seed only has to parse as an integer; no range is checked for it.
        if (StringUtil.isEmpty(sampleSeed) == false && IntegerValidator.getInstance().isValid(sampleSeed) == false) {
            errors.add(SAMPLE_SEED_IS_NOT_VALID_NUMBER);
        }
    }

    // Validate the Sensitivity section
    private void validateSensitivityValues(ArrayList errors) {
        // Same pattern as the sample ratio: required only when the checkbox is selected, but
        // format and the 1 to 100 range are checked whenever text is present; 100 passes, 150
        // fails the range.
        String sensitivityRatio = sensitivityRatioText.getText().trim();

        if (sensitivityCheckbox.getSelection() && StringUtil.isEmpty(sensitivityRatio)) {
            errors.add(SENSITIVITY_RATIO_IS_REQUIRED_WHEN_THE_DO_SENSITIVITY_ANALYSIS_CHECKBOX_IS_SELECTED);
        }
        if (StringUtil.isEmpty(sensitivityRatio) == false) {
            if (IntegerValidator.getInstance().isValid(sensitivityRatio)) {
                int value = IntegerValidator.getInstance().validate(sensitivityRatio);
                if (value < 1 || value > 100) {
                    errors.add(SENSITIVITY_RATIO_HAS_TO_BE_BETWEEN_1_AND_100);
                }
            } else {
                errors.add(SENSITIVITY_RATIO_IS_NOT_VALID_NUMBER);
            }
        }
    }

    // inner classes
    // ****************************************************************************

    class ComboSelectionListener extends SelectionAdapter {
        /**
         * Only forwards to the observer; ButtonListener below does the same for checkboxes.
         */
        public void widgetSelected(SelectionEvent e) {
            observer.propertyChanged();
        }
    }

    class ButtonListener extends SelectionAdapter {
        public void widgetSelected(SelectionEvent e) {
            observer.propertyChanged();
        }
    }

    class TextFieldListener implements ModifyListener {
        /**
         * ModifyListener fires on every text change, including programmatic setText calls.
         */
        public void modifyText(ModifyEvent e) {
            observer.propertyChanged();
        }
    }

    //
    // Accessors
    //

    public boolean isComputeRoi() {
        // Reads live widget state and relies on the ROI section having been built, which happens
        // only in analytical, non-priority mode.
        return computeRoiCheckbox.getSelection();
    }

    public String getRoiNumeratorAttributeName() {
        // With no selection the index falls back to 0, the blank entry, so index -1 yields the
        // empty string.
        int selectedIndex = (roiNumeratorMeasuresCombo.getSelectionIndex() == -1) ? 0 : roiNumeratorMeasuresCombo
                .getSelectionIndex();
        return roiNumeratorMeasuresCombo.getItem(selectedIndex);
    }

    public String getRoiDenominatorAttributeName() {
        // Same fallback as the numerator: -1 becomes 0 and yields the blank item.
        int selectedIndex = (roiDenominatorMeasuresCombo.getSelectionIndex() == -1) ? 0
                : roiDenominatorMeasuresCombo.getSelectionIndex();
        return roiDenominatorMeasuresCombo.getItem(selectedIndex);
    }

    public boolean isUseSampling() {
        // Live state of the sample checkbox, which exists in every mode.
        return sampleCheckbox.getSelection();
    }

    public String getSampleRatio() {
        // Trimmed, unparsed text that may be empty; only validate checks that it is an integer
        // from 1 to 100.
        return sampleRatioText.getText().trim();
    }

    public String getSampleSeed() {
        // Trimmed, unparsed text that may be empty; only validate checks that it parses as an
        // integer.
        return sampleSeedText.getText().trim();
    }

    public boolean isPerformSensitivityAnalysis() {
        // Like isComputeRoi, needs the sensitivity section to have been built.
        return sensitivityCheckbox.getSelection();
    }

    public String getSensitivityAnalysisRange() {
        // Trimmed, unparsed text of the sensitivity field, whose 1 to 100 range is enforced only
        // by validate.
        return sensitivityRatioText.getText().trim();
    }

    public boolean isCreateBasicSolutionDataSet() {
        // Live state of the basic solution checkbox, which exists in every mode.
        return createBasicSolutionCheckbox.getSelection();
    }
}
