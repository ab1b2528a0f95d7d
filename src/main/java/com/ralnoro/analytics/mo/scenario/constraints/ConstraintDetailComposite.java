/*
 * Builds an SWT form for editing one optimization constraint and reads the user's edits back as
 * model values. The constructor picks the list of measures, builds the widgets, fills them from
 * the given Constraint, and only then attaches listeners, so filling the form does not notify
 * anyone. Getters turn the current widget state into ConstraintType, operator, scope, computation
 * type and Measure values; nothing here writes to the Constraint. Each edit notifies a single
 * registered observer and recomputes whether the currency symbol beside the limit is shown.
 * Widgets for operators, average and ratio exist only when both the session configuration and the
 * scenario use analytical optimization.
 */
package com.ralnoro.analytics.mo.scenario.constraints;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.scenario.Constraint;
import com.ralnoro.analytics.mo.model.scenario.ConstraintComputationType;
import com.ralnoro.analytics.mo.model.scenario.ConstraintLimitOperator;
import com.ralnoro.analytics.mo.model.scenario.ConstraintScope;
import com.ralnoro.analytics.mo.model.scenario.ConstraintType;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.ui.labels.ConstraintLimitOperatorNames;
import com.ralnoro.analytics.mo.ui.labels.ConstraintScopeNames;
import com.ralnoro.analytics.mo.ui.labels.ConstraintTypeNames;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.NumberUtil;
import com.ralnoro.analytics.mo.util.StringComparatorIgnoreCase;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Composite that holds the constraint form and acts as the observable side of a single-observer
 * pattern; all state lives in the widget fields below.
 */
public class ConstraintDetailComposite extends Composite implements IPropertyChangeObservable {
	
	/**
	 * Display captions for buttons, labels and the computation group, read from Messages.
	 */
	public static final String RATIO = Messages.ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_RATIO_BUTTON_txt;
	public static final String AVERAGE = Messages.ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_AVERAGE_BUTTON_txt;
	public static final String SUM = Messages.ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_SUM_BUTTON_txt;
	public static final String NUMBER_OF_OFFERS = Messages.ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_NUM_OF_OFFERS_BUTTON_txt;
	public static final String COMPUTATION = Messages.ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_COMPUTATION_BUTTON_txt;
	public static final String LIMIT = Messages.ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_LIMIT_LABEL_txt;
	public static final String CONSTRAINT_SCOPE = Messages.ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_LEVEL_CONSTRAINT_SCOPE_LABEL_txt;
	public static final String OPERATOR = Messages.ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_OPERATOR_LABEL_txt;
	public static final String NAME = Messages.ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_NAME_LABEL_txt;
	public static final String TYPE = Messages.ConstraintDetailComposite_CONSTRAINT_DETAIL_COMP_TYPE_LABEL_txt;
	
	/**
	 * Together with analytical mode, this decides whether the scope combo offers the household
	 * scope.
	 */
	private boolean inputDataContainsHouseholds;
	private Scenario scenario;
	private Constraint constraint;
	/**
	 * Only isCopy() is consulted, to preselect the name for editing.
	 */
	private ScenarioElementOperationType scenarioElementOperation;
	/**
	 * Raw list of Measure objects in scenario order; getMeasureWithName searches it to map a
	 * chosen name back to its Measure.
	 */
	private ArrayList availableMeasures;
	/**
	 * The same measures' names sorted case-insensitively; every measure combo uses this array as
	 * its items, so combo indices match this array and not availableMeasures.
	 */
	private String[] availableMeasureNames;
	private Combo typeCombo;
	private Text nameText;
	/**
	 * Null outside analytical mode, as are the average and ratio buttons and combos, so code
	 * touching them repeats the mode check or tests for null.
	 */
	private Combo operatorsCombo;
	/**
	 * Holds the currency symbol in the limit row; it starts hidden and updateCurrencyLabel toggles
	 * it.
	 */
	private Label currencyLabel;
	private Text limitText;
	private Combo constraintScopesCombo;
	private Button numberOfOffersButton;
	private Button sumButton;
	private Button averageButton;
	private Button ratioButton;
	private Combo sumMeasuresCombo;
	private Combo averageMeasuresCombo;
	private Combo ratioNumeratorMeasuresCombo;
	private Combo ratioDenominatorMeasuresCombo;
	
	//observer
	private IPropertyChangeObserver observer;
	
	
	public ConstraintDetailComposite(Composite parent, boolean inputDataContainsHouseholds, Scenario scenario, Constraint constraint, ScenarioElementOperationType scenarioElementOperation) {
		super(parent, SWT.NONE);
		this.inputDataContainsHouseholds = inputDataContainsHouseholds;
		this.scenario = scenario;
		this.constraint = constraint;
		this.scenarioElementOperation = scenarioElementOperation;
		// All pre-calculated and calculated measures are offered only when neither the session
		// configuration nor the scenario uses priority optimization; otherwise only communication
		// measures are offered.
		this.availableMeasures = !Session.getInstance().getConfiguration().isPriorityOptimization() && !scenario.isPriorityOptimization() ? getAvailableMeasures() : getAvailableCommunicationMeasures();
		this.availableMeasureNames = createAvailableMeasureNames(availableMeasures);
		
		// The order matters: widgets must exist and be filled before listeners attach, or filling
		// them would fire change notifications, and the currency check reads selections the
		// filling step sets.
		try {
			layoutComponents();
			createListeners();
			updateCurrencyLabel();
		} catch(Exception e) {
			String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new Object[]{e.getMessage()});
			MessageDialog.openError(this.getShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage);
		}
	}
	
	private void createListeners() {
		ComputationTypeButtonListener computationTypeButtonListener = new ComputationTypeButtonListener();
		WidgetSelectionListener widgetSelectionListener = new WidgetSelectionListener();
		TextModifyListener textModifyListener = new TextModifyListener();
		typeCombo.addSelectionListener(widgetSelectionListener);
		nameText.addModifyListener(textModifyListener);
		if(Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {
			operatorsCombo.addSelectionListener(widgetSelectionListener);
		}
		limitText.addModifyListener(textModifyListener);
		limitText.addFocusListener(new LimitFocusListener());
		constraintScopesCombo.addSelectionListener(widgetSelectionListener);
		numberOfOffersButton.addSelectionListener(computationTypeButtonListener);
		sumButton.addSelectionListener(computationTypeButtonListener);
		sumMeasuresCombo.addSelectionListener(widgetSelectionListener);
		if(Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {
			averageButton.addSelectionListener(computationTypeButtonListener);
			averageMeasuresCombo.addSelectionListener(widgetSelectionListener);
			ratioButton.addSelectionListener(computationTypeButtonListener);
			ratioNumeratorMeasuresCombo.addSelectionListener(widgetSelectionListener);
			ratioDenominatorMeasuresCombo.addSelectionListener(widgetSelectionListener);
		}
	}
	
	/**
	 * Copies references from both scenario lists into a new list, so callers may remove entries
	 * without touching the scenario's own lists.
	 */
	private ArrayList getAvailableMeasures() {
		ArrayList measures = new ArrayList();
		measures.addAll(scenario.getMeasures().getPreCalculatedMeasures());
		measures.addAll(scenario.getMeasures().getCalculatedMeasures());
		return measures;
	}
	
	/**
	 * Filters the fresh copy from getAvailableMeasures; removal goes through the iterator because
	 * removing from the list inside the loop would break iteration.
	 */
	private ArrayList getAvailableCommunicationMeasures() {
		ArrayList measures = getAvailableMeasures();
		Iterator iterator = measures.iterator();
		while(iterator.hasNext()) {
			Measure measure = (Measure)iterator.next();
			if(!measure.getType().isCommunication()) {
				iterator.remove();
			}
		}
		return measures;
	}
	
	/**
	 * Sorting only the names leaves availableMeasures in its original order, which is why getters
	 * look measures up by name rather than by index.
	 */
	private String[] createAvailableMeasureNames(ArrayList availableMeasures) {
		ArrayList measureNames = new ArrayList();
		for(int i=0;i<availableMeasures.size();i++) {
			Measure measure = (Measure) availableMeasures.get(i);
			measureNames.add(measure.getName());
		}
		Collections.sort(measureNames, new StringComparatorIgnoreCase());
		return ((String[])measureNames.toArray(new String[measureNames.size()]));
	}
	
	/**
	 * Fills the form from the constraint after creating the widgets; ParseException from limit
	 * formatting propagates to the constructor's catch.
	 */
	private void layoutComponents() throws ParseException {		
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		this.setLayout(layout);
		this.setLayoutData(gridData);
		createMainArea(this);
		createComputationArea(this);
		setSelectedComboValue(typeCombo, ConstraintTypeNames.getName(constraint.getType()));
		nameText.setText(constraint.getName());
		// For a copy the name is selected and focused so the user can overwrite it at once.
		if(scenarioElementOperation.isCopy()) {
			nameText.selectAll();
			nameText.setFocus();
		}
		limitText.setText(NumberUtil.convertStringToFormattedDoubleString(constraint.getLimit(), true));
		setSelectedComboValue(constraintScopesCombo, ConstraintScopeNames.getName(constraint.getConstraintScope()));
		if(Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {
			setSelectedComboValue(operatorsCombo, ConstraintLimitOperatorNames.getName(constraint.getOperator()));
		}
		// All measure combos start disabled; only the one matching the constraint's computation
		// type is enabled and selected below.
		disableAllMeasureCombos();
		if(constraint.getComputationType().isNumberOfOffers()) {
			numberOfOffersButton.setSelection(true);
		} else if(constraint.getComputationType().isSum()) {
			sumButton.setSelection(true);
			sumMeasuresCombo.setEnabled(true);
			// getIndex falls back to 0, so a measure whose name is not in the list shows the first
			// name instead, for example a non-communication measure in priority mode.
			sumMeasuresCombo.select(getIndex(constraint.getMeasure1().getName(), availableMeasureNames));
		} else if(constraint.getComputationType().isAverage()) {
			averageButton.setSelection(true);
			averageMeasuresCombo.setEnabled(true);
			averageMeasuresCombo.select(getIndex(constraint.getMeasure1().getName(), availableMeasureNames));
		} else if(constraint.getComputationType().isRatio()) {
			ratioButton.setSelection(true);
			ratioNumeratorMeasuresCombo.setEnabled(true);
			ratioDenominatorMeasuresCombo.setEnabled(true);
			ratioNumeratorMeasuresCombo.select(getIndex(constraint.getMeasure1().getName(), availableMeasureNames));
			ratioDenominatorMeasuresCombo.select(getIndex(constraint.getMeasure2().getName(), availableMeasureNames));
		}
	}
	
	/**
	 * Leaves the combo's selection unchanged when the label is not among its items, so a getter
	 * may later see -1 and return null.
	 */
	private void setSelectedComboValue(Combo combo, String value) {
		int index = combo.indexOf(value);
		if(index != -1) {
			combo.select(index);
		}
	}
	
	/**
	 * Linear search for an exact match; returns the first matching position, or 0 when none
	 * matches. For values {"Cost","Revenue"} and value "Revenue" it returns 1; for value "Margin"
	 * it returns 0.
	 */
	private int getIndex(String value, String[] values) {
		int index = 0;
		for (int i = 0; i < values.length; i++) {
			if (value.equals(values[i])) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Only the sum combo always exists; the other three are created only in analytical mode, hence
	 * the guard.
	 */
	private void disableAllMeasureCombos() {
		sumMeasuresCombo.setEnabled(false);
		if(Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {
			averageMeasuresCombo.setEnabled(false);
			ratioNumeratorMeasuresCombo.setEnabled(false);
			ratioDenominatorMeasuresCombo.setEnabled(false);
		}
	}
	
	/**
	 * Three columns per row: caption, a middle cell, and the input widget. The middle cell is an
	 * empty label on every row except the limit row, where it holds the currency symbol, which
	 * keeps the input column aligned.
	 */
	private void createMainArea(Composite parent) {
		
		GridLayout layout = new GridLayout(3, false);
		layout.marginTop = 10;
		layout.marginBottom = 5;
		layout.marginWidth = 10;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 0;
		
		Composite composite = new Composite( parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false));
		
		Label label = new Label(composite, SWT.NONE);
		label.setText(TYPE);
		label.setLayoutData(new GridData( GridData.BEGINNING, GridData.CENTER, false, false));
		
		label = new Label(composite, SWT.NONE);
		label.setLayoutData(new GridData( GridData.BEGINNING, GridData.CENTER, false, false));
		
		typeCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		typeCombo.setItems(ConstraintTypeNames.LABELS_ARRAY);
		typeCombo.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, false));
		
		label = new Label(composite, SWT.NONE);
		label.setText(NAME);
		label.setLayoutData(new GridData( GridData.BEGINNING, GridData.CENTER, false, false));
		
		label = new Label(composite, SWT.NONE);
		label.setLayoutData(new GridData( GridData.BEGINNING, GridData.CENTER, false, false));
		
		nameText = new Text(composite, SWT.BORDER);
		// Name input is capped at 32 characters.
		nameText.setTextLimit(32);
		nameText.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, false));
		
		label = new Label(composite, SWT.NONE);
		label.setText(OPERATOR);
		label.setLayoutData(new GridData( GridData.BEGINNING, GridData.CENTER, false, false));
		
		label = new Label(composite, SWT.NONE);
		label.setLayoutData(new GridData( GridData.BEGINNING, GridData.CENTER, false, false));
		
		// Outside analytical mode the operator cannot be chosen: a fixed at-most label stands in
		// the input column, matching the AT_MOST that getOperator returns.
		if(Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {
			operatorsCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
			operatorsCombo.setItems(ConstraintLimitOperatorNames.LABELS_ARRAY);
			operatorsCombo.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, false));
		} else {
			label = new Label(composite, SWT.NONE);
			label.setText(ConstraintLimitOperatorNames.AT_MOST_LABEL);
			label.setLayoutData(new GridData( GridData.BEGINNING, GridData.CENTER, false, false));
		}
		
		label = new Label(composite, SWT.NONE);
		label.setText(LIMIT);
		label.setLayoutData(new GridData( GridData.BEGINNING, GridData.CENTER, false, false));
		
		currencyLabel = new Label(composite, SWT.NONE);
		currencyLabel.setText(NumberUtil.getCurrencySymbol());
		currencyLabel.setLayoutData(new GridData( GridData.BEGINNING, GridData.CENTER, false, false));
		// Hidden until updateCurrencyLabel decides a currency applies; the cell still takes its
		// space in the grid.
		currencyLabel.setVisible(false);
		
		limitText = new Text(composite, SWT.BORDER);
		limitText.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, false));
		
		label = new Label(composite, SWT.NONE);
		label.setText(CONSTRAINT_SCOPE);
		label.setLayoutData(new GridData( GridData.BEGINNING, GridData.CENTER, false, false));
		
		label = new Label(composite, SWT.NONE);
		label.setLayoutData(new GridData( GridData.BEGINNING, GridData.CENTER, false, false));
		
		constraintScopesCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		// The household scope is offered only in analytical mode and only when the input data
		// contains households.
		boolean displayHouseholdTarget = Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization() && inputDataContainsHouseholds;
		constraintScopesCombo.setItems(displayHouseholdTarget ? ConstraintScopeNames.ALL_LABELS_ARRAY : ConstraintScopeNames.LABELS_WITHOUT_HOUSEHOLD_ARRAY);
		constraintScopesCombo.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, false));
		
	}
	
	/**
	 * Wraps the computation group in its own one-column composite so it gets its own margins below
	 * the main area.
	 */
	private void createComputationArea(Composite parent) {
		GridLayout layout = new GridLayout(1, true);
		layout.marginTop = 0;
		layout.marginBottom = 5;
		layout.marginWidth = 10;
		Composite composite = new Composite( parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false));
		createComputationGroup(composite);
	}
	
	private void createComputationGroup(Composite parent) {
		//Two columns: computation radio buttons and their measure selectors
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 5;
		Group group = new Group( parent, SWT.SHADOW_ETCHED_IN);
		group.setText(COMPUTATION);
		group.setLayout(layout);
		group.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, false));
		numberOfOffersButton = new Button(group, SWT.RADIO);
		numberOfOffersButton.setText(NUMBER_OF_OFFERS);
		// Number of offers has no measure selector, so it spans both columns of its row.
		GridData gridData = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
		gridData.horizontalSpan = 2;
		numberOfOffersButton.setLayoutData(gridData);
		sumButton = new Button(group, SWT.RADIO);
		sumButton.setText(SUM);
		sumButton.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));
		sumMeasuresCombo = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
		sumMeasuresCombo.setItems(availableMeasureNames);
		sumMeasuresCombo.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, false));
		// Average and ratio rows are created only in analytical mode; otherwise the group holds
		// just number of offers and sum.
		if(Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {
			averageButton = new Button(group, SWT.RADIO);
			averageButton.setText(AVERAGE);
			averageButton.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));
			averageMeasuresCombo = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
			averageMeasuresCombo.setItems(availableMeasureNames);
			averageMeasuresCombo.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, false));
			ratioButton = new Button(group, SWT.RADIO);
			ratioButton.setText(RATIO);
			ratioButton.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));
			Composite ratioComposite = createRatioComposite(group);
			ratioComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		}
	}
	
	/**
	 * Stacks the numerator combo, a horizontal separator and the denominator combo in one cell
	 * beside the ratio button, like a fraction.
	 */
	private Composite createRatioComposite(Composite parent) {
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 4;
		layout.horizontalSpacing = 0;
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, false));
		ratioNumeratorMeasuresCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		ratioNumeratorMeasuresCombo.setItems(availableMeasureNames);
		ratioNumeratorMeasuresCombo.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, false));
		Label dividerLabel = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		dividerLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		ratioDenominatorMeasuresCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		ratioDenominatorMeasuresCombo.setItems(availableMeasureNames);
		ratioDenominatorMeasuresCombo.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, false));
		return composite;
	}
	
	/**
	 * Maps the selected label back through ConstraintTypeNames; returns null when nothing is
	 * selected.
	 */
	public ConstraintType getType() {
		ConstraintType type = null;
		int selectedIndex = typeCombo.getSelectionIndex();
		if(selectedIndex != -1) {
			String typeLabel = typeCombo.getItem(selectedIndex);
			type = ConstraintTypeNames.getType(typeLabel);
		}
		return type;
	}
	
	/**
	 * Surrounding whitespace is removed, so a name of only spaces yields an empty string.
	 */
	public String getConstraintName() {
		return nameText.getText().trim();
	}
	
	/**
	 * In analytical mode returns the chosen operator, or null if none is selected; otherwise
	 * always AT_MOST.
	 */
	public ConstraintLimitOperator getOperator() {
		ConstraintLimitOperator operator = null;
		if(Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {
			int selectedIndex = operatorsCombo.getSelectionIndex();
			if(selectedIndex != -1) {
				String operatorLabel = operatorsCombo.getItem(selectedIndex);
				operator = ConstraintLimitOperatorNames.getOperator(operatorLabel);
			}
		} else {
			operator = ConstraintLimitOperator.AT_MOST;
		}
		return operator;
	}
	
	/**
	 * Returns the raw trimmed text without parsing, so it may not be a valid number; the focus
	 * listener only colours invalid input red.
	 */
	public String getLimit() {
		return limitText.getText().trim();
	}
	
	public ConstraintScope getConstraintScope() {
		ConstraintScope constraintScope = null;
		int selectedIndex = constraintScopesCombo.getSelectionIndex();
		if(selectedIndex != -1) {
			String value = constraintScopesCombo.getItem(selectedIndex);
			constraintScope = ConstraintScopeNames.getConstraintScope(value);
		}
		return constraintScope;
	}
	
	/**
	 * Tests the buttons in order; the average button is null outside analytical mode, hence the
	 * check. Any case not matched by the first three falls through to RATIO.
	 */
	public ConstraintComputationType getSelectedComputationType() {
		ConstraintComputationType type = null;
		if(numberOfOffersButton.getSelection()) {
			type = ConstraintComputationType.NUMBER_OF_OFFERS;
		} else if(sumButton.getSelection()) {
			type = ConstraintComputationType.SUM;
		} else if(averageButton != null && averageButton.getSelection()) {
			type = ConstraintComputationType.AVERAGE;
		} else {
			type = ConstraintComputationType.RATIO;
		}
		return type;
	}
	
	/**
	 * Each measure getter returns null when its combo has no selection, otherwise the Measure
	 * whose name matches the selected item.
	 */
	public Measure getSumMeasure() {
		Measure measure = null;
		int selectedIndex = sumMeasuresCombo.getSelectionIndex();
		if(selectedIndex != -1) {
			String measureName = sumMeasuresCombo.getItem(selectedIndex);
			measure = getMeasureWithName(measureName);
		}
		return measure;
	}
	
	public Measure getAverageMeasure() {
		Measure measure = null;
		int selectedIndex = averageMeasuresCombo.getSelectionIndex();
		if(selectedIndex != -1) {
			String measureName = averageMeasuresCombo.getItem(selectedIndex);
			measure = getMeasureWithName(measureName);
		}
		return measure;
	}
	
	public Measure getRatioNumeratorMeasure() {
		Measure measure = null;
		int selectedIndex = ratioNumeratorMeasuresCombo.getSelectionIndex();
		if(selectedIndex != -1) {
			String measureName = ratioNumeratorMeasuresCombo.getItem(selectedIndex);
			measure = getMeasureWithName(measureName);
		}
		return measure;
	}
	
	public Measure getRatioDenomincatorMeasure() {
		Measure measure = null;
		int selectedIndex = ratioDenominatorMeasuresCombo.getSelectionIndex();
		if(selectedIndex != -1) {
			String measureName = ratioDenominatorMeasuresCombo.getItem(selectedIndex);
			measure = getMeasureWithName(measureName);
		}
		return measure;
	}
	
	/**
	 * Returns the first measure with exactly this name, or null if none matches; with duplicate
	 * names only the first in scenario order can be returned.
	 */
	private Measure getMeasureWithName(String name) {
		Measure measure = null;
		for(int i=0;i<availableMeasures.size();i++) {
			Measure temp = (Measure)availableMeasures.get(i);
			if(temp.getName().equals(name)) {
				measure = temp;
				break;
			}
		}
		return measure;
	}
	
	/**
	 * Only sum and average pass a measure to the resolver; for number of offers or ratio the
	 * measure stays null, so the decision rests on the type and computation type alone.
	 */
	private void updateCurrencyLabel() {
		Measure measure = null;
		
		if(getSelectedComputationType().isSum()) {
			measure = getSumMeasure();
		} else if(getSelectedComputationType().isAverage()) {
			measure = getAverageMeasure();
		}
		
		boolean displayCurrency = DisplayConstraintLimitCurrencyResolver.displayLimitCurrency(
				getType(),
				getSelectedComputationType(),
				measure);
		
		if(displayCurrency) {
			currencyLabel.setVisible(true);
		} else {
			currencyLabel.setVisible(false);
		}
	}
	
	/**
	 * Reacts to any computation radio button by reading the overall selection rather than the
	 * event source, so events from both the deselected and the newly selected button lead to the
	 * same state.
	 */
	class ComputationTypeButtonListener extends SelectionAdapter {
		
		@Override
		public void widgetSelected(SelectionEvent e) {
			// Disabling everything first ensures exactly the combos for the chosen computation are
			// enabled.
			disableAllMeasureCombos();
			ConstraintComputationType computationType = getSelectedComputationType();
			if(computationType.isSum()) {
				sumMeasuresCombo.setEnabled(true);
			} else if(computationType.isAverage()) {
				averageMeasuresCombo.setEnabled(true);
			} else if(computationType.isRatio() && ratioButton != null) {
				ratioNumeratorMeasuresCombo.setEnabled(true);
				ratioDenominatorMeasuresCombo.setEnabled(true);
			}
			// The currency display depends on the computation type, so it is recomputed before
			// observers are notified.
			updateCurrencyLabel();
			propertyChanged();
		}
	}
	
	/**
	 * Shared by the type, operator, scope and measure combos; any of these may change whether the
	 * currency symbol applies, so it is recomputed after each selection.
	 */
	class WidgetSelectionListener extends SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent e) {
			propertyChanged();
			updateCurrencyLabel();
		}
	}
	
	/**
	 * Any typing in the limit resets its colour to black, clearing a red mark from an earlier
	 * invalid value, before the observer is notified.
	 */
	class TextModifyListener implements ModifyListener {
		public void modifyText(ModifyEvent e) {
			if(e.getSource() == limitText) {
				limitText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
			}
			propertyChanged();
		}
	}
	
	class LimitFocusListener implements FocusListener {
		
		/**
		 * Valid numbers are rewritten in formatted form on leaving the field; that setText fires
		 * the modify listener, which notifies the observer again. If formatting throws, the text
		 * stays as typed.
		 */
		public void focusLost(FocusEvent event) {
			String value = limitText.getText().trim();
			if(NumberUtil.isValidNumber(value)) {
				try {
					String formattedValue = NumberUtil.convertStringToFormattedDoubleString(value, true);
					limitText.setText(formattedValue);
				} catch(ParseException e) {}
			} else {
				// Invalid input is only marked red; the text is kept and getLimit still returns
				// it.
				limitText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
			}
		}
		
		/**
		 * Regaining focus clears the red mark so the user edits in the normal colour.
		 */
		public void focusGained(FocusEvent arg0) {
			limitText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
		}
	}
	
	/**
	 * Sets the property change observer that will be notified
	 * when this observable changes, replacing any previous one.
	 * @param observer
	 */
	public void addPropertyChangeObserver(IPropertyChangeObserver observer) {
		this.observer = observer;
	}

	/**
	 * Notifies the observer that this observable's state changed.
	 */
	private void propertyChanged() {
		if(observer != null) {
			observer.propertyChanged();
		}
	}
}
