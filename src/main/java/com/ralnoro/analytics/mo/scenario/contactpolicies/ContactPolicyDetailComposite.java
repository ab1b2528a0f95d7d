package com.ralnoro.analytics.mo.scenario.contactpolicies;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriod;
import com.ralnoro.analytics.mo.model.scenario.ConstraintLimitOperator;
import com.ralnoro.analytics.mo.model.scenario.ContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.ContactPolicyTargetType;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.ui.labels.ConstraintLimitOperatorNames;
import com.ralnoro.analytics.mo.ui.labels.ContactPolicyTargetNames;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.NumberUtil;

import java.text.ParseException;
import java.util.ArrayList;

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
 * Form for editing one contact policy. The operator and target controls exist only when both the
 * session configuration and the scenario use analytical optimization, and the target combo also
 * needs the household id column to be selected. Every method that touches those controls must
 * repeat the same test.
 */
public class ContactPolicyDetailComposite extends Composite implements IPropertyChangeObservable
{
    public static final String ROLLING_LENGTH             = Messages.ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_ROLLING_LENGTH_LABEL_txt;
    public static final String END_PERIOD                 = Messages.ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_END_PERIOD_LABEL_txt;
    public static final String START_PERIOD               = Messages.ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_START_PERIOD_LABEL_txt;
    public static final String CONTACT_POLICY_IS_TIME_BASED = Messages.ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_TIME_BASED_TOOLTIP_txt;
    public static final String TIME_BASED_POLICY = Messages.ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_TIME_BASED_LABEL_txt;
  
    public static final String LIMIT = Messages.ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_LIMIT_LABEL_txt;
    public static final String OPERATOR = Messages.ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_OPERATOR_LABEL_txt;
    public static final String NAME = Messages.ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_NAME_LABEL_txt;
    public static final String TARGET = Messages.ContactPolicyDetailComposite_CONTACT_POLICY_DETAIL_COMP_TARGET_LABEL_txt;  

    /**
     * These two labels are combo items and also markers. getSelectedTimePeriod matches them by
     * equality to build placeholder periods, so a real period with the same name is never looked
     * up.
     */
    public static final String EARLIEST_TIME_PERIOD_NAME = Messages.CONTACT_POLICY_EARLIEST_TIME_PERIOD_NAME_txt;
    public static final String LATEST_TIME_PERIOD_NAME = Messages.CONTACT_POLICY_LATEST_TIME_PERIOD_NAME_txt;
    
	// Parent scenario
	private Scenario scenario;

	// Contact Policy 
	private ContactPolicy contactPolicy;
	
	// The operation being performed on the contact policy
	private ScenarioElementOperationType scenarioElementOperation;
	
	// Names of the start and end time periods for a time based contact policy.
	private String[] startTimePeriodNames;
	private String[] endTimePeriodNames;

	// Components	
	private Text nameText;

    private Combo operatorsCombo;
	private Text limitText;
	private Combo targetCombo;
	
	private Button timeBasedPolicyCheckbox;
	private Combo startPeriodCombo;
	private Combo  endPeriodCombo;
    private Text rollingLengthText;
	
	private IPropertyChangeObserver observer;
	
	public ContactPolicyDetailComposite(Composite parent, Scenario scenario, ContactPolicy contactPolicy, ScenarioElementOperationType scenarioElementOperation){
		super(parent, SWT.NONE);

		this.scenario = scenario;
		this.contactPolicy = contactPolicy;
		this.scenarioElementOperation = scenarioElementOperation;

		// Build the lists of start and end time period names
		// for the time periods of the scenario.
		ArrayList timePeriodNames = createTimePeriodNames();
		// Each combo gets its marker at index 0, so time period i appears at index i + 1. With
		// three periods, the start combo holds the earliest marker and then the three names.
		startTimePeriodNames = createStartTimePeriodNames(timePeriodNames);
		endTimePeriodNames = createEndTimePeriodNames(timePeriodNames);
		
		// The controls must exist before listeners are attached. Initial values are also set
		// first; no observer can be registered yet, so propertyChanged does nothing during
		// construction.
		layoutComponents();
		createListeners();
	}

	 
	/**
	 * Attaches the change listeners. Every listener reports to the single observer through
	 * propertyChanged.
	 */
	private void createListeners() {

		// Create the listener for the time based policy checkbox.
		TimeBasedPolicyCheckboxListener computationTypeButtonListener = new TimeBasedPolicyCheckboxListener();

		// Create a single widget selection listener that is added to all combo and button controls
		// that are required to notify the observer that a property on the form has changed.
		WidgetSelectionListener widgetSelectionListener = new WidgetSelectionListener();					

		// Create a single modify text listener that is added to all text edit controls
		// that are required to notify the observer that a property on the form has changed.
		TextModifyListener textModifyListener = new TextModifyListener();

		nameText.addModifyListener(textModifyListener);
		
	    // This must use the same test that created operatorsCombo in createMainArea. Otherwise the
	    // field is null here.
	    if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {
	        operatorsCombo.addSelectionListener(widgetSelectionListener);
	    }
	     
		limitText.addModifyListener(textModifyListener);
		
		limitText.addFocusListener(new LimitFocusListener());
		
		// This must use the same test that created targetCombo, including the household id check.
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization() && scenario.getInputDataMetadataNames().isHouseholdIdColumnSelected()) {
	        targetCombo.addSelectionListener(widgetSelectionListener);
		}
		
		// The checkbox listener also switches the time based controls on or off before it notifies
		// the observer.
		timeBasedPolicyCheckbox.addSelectionListener(computationTypeButtonListener);
		startPeriodCombo.addSelectionListener(widgetSelectionListener);
		endPeriodCombo.addSelectionListener(widgetSelectionListener);
		rollingLengthText.addModifyListener(textModifyListener);	
		rollingLengthText.addFocusListener(new RolllingLengthFocusListener());		
	}


	/**
	 * Create a list of the time period names for the current input data.
	 * @return
	 */
	private ArrayList createTimePeriodNames() {

		ArrayList timePeriodNames = new ArrayList();		

		ArrayList timePeriods = scenario.getTimePeriodsModel().getTimePeriods();

		for (int i=0; i<timePeriods.size(); i++) {

			TimePeriod timePeriod = (TimePeriod) timePeriods.get(i);
			timePeriodNames.add(timePeriod.getName());
		}

		return timePeriodNames;
	}
	
	/**
	 * Create a String[] containing the first name and all time period names that are in the
	 * list that is passed to this method.
	 * @param timePeriodNames List of time period names.
	 * @return
	 */
	private String[] createStartTimePeriodNames(ArrayList timePeriodNames) {

		ArrayList startTimePeriodNames = new ArrayList();		
		startTimePeriodNames.add(EARLIEST_TIME_PERIOD_NAME);
        startTimePeriodNames.addAll(timePeriodNames);
                
		// The result always has at least one element, the marker, even when the scenario has no
		// time periods.
		return (String[])startTimePeriodNames.toArray(new String[startTimePeriodNames.size()]) ;
	}
	
	/**
	 * Create a String[] containing the last name and all time period names that are in the
	 * list that is passed to this method.
	 * @param timePeriodNames List of time period names.
	 * @return
	 */
	private String[] createEndTimePeriodNames(ArrayList timePeriodNames) {

		ArrayList endTimePeriodNames = new ArrayList();		
        endTimePeriodNames.add(LATEST_TIME_PERIOD_NAME);
        endTimePeriodNames.addAll(timePeriodNames);

		return (String[])endTimePeriodNames.toArray(new String[endTimePeriodNames.size()]);
	}


	/**
	 * Add components to this composite.
	 */
	private void layoutComponents(){

		// A limit value that cannot be formatted leaves the limit field empty. A ParseException
		// from the rolling length formatting, the last step, ends this method.
		try {

		    GridLayout layout = new GridLayout(1, false);
		    layout.marginHeight = 0;
		    layout.marginWidth = 0;
		    layout.verticalSpacing = 0;
		    
		    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
            
		    setLayout(layout);
		    setLayoutData(gridData);
		    
		    createMainArea(this);
            createTimeBasedPolicyArea(this);

			nameText.setText(contactPolicy.getName()); 
			
			// For a copy, the name is preselected so that typing replaces it.
			if (scenarioElementOperation.isCopy()) {
			    nameText.selectAll();
			}
                       
			// Limit
			String limitAsString = NumberUtil.convertIntegerToString(contactPolicy.getLimit());
			try {
			    limitText.setText(NumberUtil.convertStringToFormattedIntegerString(limitAsString));
			} catch (ParseException e) {
			    // A limit that cannot be formatted is left unset.
			}
						
			// Operator
			if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {
                // If the operator's label is not among the combo items, nothing is selected and
                // getOperator returns null.
                setSelectedComboValue(operatorsCombo, ConstraintLimitOperatorNames.getName(contactPolicy.getOperator()));
			}
						
			// The time based controls start disabled. Only a time based policy with at least one
			// period enables them.
			disableAllTimeBasedPolicyCombos();

			// Target
			
			if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization() && scenario.getInputDataMetadataNames().isHouseholdIdColumnSelected()) {
				setSelectedComboValue(targetCombo, ContactPolicyTargetNames.getName(contactPolicy.getTargetType()));
			}
			
			// With no periods, the checkbox stays unselectable and the combos stay disabled and
			// unselected. They still hold their marker item.
			if (scenario.getTimePeriodsModel().getTimePeriods().isEmpty()) {
				// There are no time periods so disable the time based policy
			    // checkbox as it is inappropriate without time periods.
				timeBasedPolicyCheckbox.setEnabled(false);								
		    
			} else {
				// At least one time period.

				// If this is a time based policy then select the checkbox and enable the combos
				if (contactPolicy.isTimeBasedPolicy()) {
					timeBasedPolicyCheckbox.setSelection(true);
					enableAllTimeBasedPolicyCombos();
				}
				
				// Start Period
				int index = getIndex(contactPolicy.getStartPeriodName(), startTimePeriodNames);
				// An unknown name leaves the combo unselected, and its getter then returns null.
				if (index != -1){
					startPeriodCombo.select(index);
				}
				
				// End Period
				index = getIndex(contactPolicy.getEndPeriodName(), endTimePeriodNames);
				if (index != -1){
					endPeriodCombo.select(index);
				}
				
				// Length
				rollingLengthText.setText(NumberUtil.convertStringToFormattedIntegerString(contactPolicy.getNumberRollingPeriods()));
			}

		} catch (ParseException e) {
			// A value that cannot be formatted is left as it is.
		}
	}


    /**
     * Selects the specified value in the specified combo.
     * @param combo
     * @param value
     */
    private void setSelectedComboValue(Combo combo, String value) {
        // Combo.indexOf returns -1 when the value is absent. The combo is then left unselected
        // rather than failing.
        int index = combo.indexOf(value);
        if (index != -1) {
            combo.select(index);
        }           
    }


	/**
	 * Get the index of the passed value in the list passed to this method.
	 * @param value
	 * @param values
	 * @return
	 */
	private int getIndex(String value, String[] values) {
		
		int index = -1;
		
		for (int i=0; i<values.length; i++){
			
			if (value.equals(values[i])) {
				index = i;
				break;
			}
		}

		return index;
	}

	
	
	/**
	 * Disable all the time based policy controls that setup the start period, end period and rolling length.
	 */
	private void disableAllTimeBasedPolicyCombos() {	
	    startPeriodCombo.setEnabled(false);
	    endPeriodCombo.setEnabled(false);
	    rollingLengthText.setEnabled(false);
	}

	
	/**
	 * Enable all the time based policy controls that setup the start period, end period and rolling length.
	 */
	private void enableAllTimeBasedPolicyCombos() {	
	    startPeriodCombo.setEnabled(true);
	    endPeriodCombo.setEnabled(true);
	    rollingLengthText.setEnabled(true);
	}


    /**
     * Create components including the contact policy name.
     * @param parent
     */
    private void createMainArea(Composite parent) {

        GridLayout layout = new GridLayout(2, false);
        layout.marginTop = 10;
        layout.marginBottom = 5;
        layout.marginWidth = 10;
        layout.verticalSpacing = 10;
        layout.horizontalSpacing = 5;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        
        Label label = new Label(composite, SWT.NONE);
        label.setText(NAME);
        label.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));
        nameText = new Text(composite, SWT.BORDER);
        // Names are capped at 32 characters at entry time.
        nameText.setTextLimit(32);
        nameText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
             
        label = new Label(composite, SWT.NONE);
        label.setText(OPERATOR);
        label.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));

        // The operator is only selectable for analytical optimization, so only
        // then is the combo created. Otherwise the operator is always at most.
        if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {
            // Read only, so the selection can only be one of LABELS_ARRAY. That lets getOperator
            // map a label back to an operator.
            operatorsCombo = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
            operatorsCombo.setItems(ConstraintLimitOperatorNames.LABELS_ARRAY);
            operatorsCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        } else {
            // Fills the second grid column so the two column layout stays aligned.
            label = new Label(composite, SWT.NONE);
            label.setText(ConstraintLimitOperatorNames.AT_MOST_LABEL);
            label.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));
        }
     
        label = new Label(composite, SWT.NONE);
        label.setText(LIMIT);
        label.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));
        limitText = new Text(composite, SWT.BORDER);
        limitText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        
        // The target is only shown for analytical optimization.
        // If the household id column is selected then the target is a drop down list, otherwise the target is just customer.
        if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {

            // Without analytical optimization no target row is shown. getTarget then reports
            // CUSTOMER.
            label = new Label(composite, SWT.NONE);
            label.setText(TARGET);
            label.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));

            if (scenario.getInputDataMetadataNames().isHouseholdIdColumnSelected()) {
                targetCombo = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
                targetCombo.setItems(ContactPolicyTargetNames.LABELS_ARRAY);
                targetCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
            } else {
                // Create a label with Customer displayed.
                label = new Label(composite, SWT.NONE);
                label.setText(ContactPolicyTargetNames.CUSTOMER_LABEL);
                // This label takes the column the combo would otherwise fill.
                label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
            }
        }
    }

	
    /**
     * Create the composite hosting the time based components.
     * @param parent
     */
    private void createTimeBasedPolicyArea(Composite parent) {
        
        // This wrapper supplies the outer margins around the group.
        GridLayout layout = new GridLayout(1, true);
        layout.marginTop = 0;
        layout.marginBottom = 5;
        layout.marginWidth = 10;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        createTimeBasedPolicyGroup(composite);
    }
    
	
    /**
     * Add components to this composite.
     * @param parent
     */
	private void createTimeBasedPolicyGroup(Composite parent){
	    
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        layout.verticalSpacing = 10;
        layout.horizontalSpacing = 5;

        Group group = new Group(parent, SWT.SHADOW_ETCHED_IN);
        group.setText(TIME_BASED_POLICY);
        group.setLayout(layout);
        group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        timeBasedPolicyCheckbox = new Button(group, SWT.CHECK);
        timeBasedPolicyCheckbox.setText(CONTACT_POLICY_IS_TIME_BASED);
        GridData gridData = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
        // The checkbox spans both columns. The label and control pairs below it are indented.
        gridData.horizontalSpan = 2;
        timeBasedPolicyCheckbox.setLayoutData(gridData);

        final int INDENT_WIDTH = 15;
        
        Label label = new Label(group, SWT.NONE);
        label.setText(START_PERIOD);
        gridData = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
        gridData.horizontalIndent = INDENT_WIDTH;
        label.setLayoutData(gridData);
        startPeriodCombo = new Combo(group, SWT.READ_ONLY | SWT.BORDER);
        startPeriodCombo.setItems(startTimePeriodNames);
        startPeriodCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
                
        label = new Label(group, SWT.NONE);
        label.setText(END_PERIOD);
        gridData = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
        gridData.horizontalIndent = INDENT_WIDTH;
        label.setLayoutData(gridData);
        endPeriodCombo = new Combo(group, SWT.READ_ONLY | SWT.BORDER);
        endPeriodCombo.setItems(endTimePeriodNames);
        endPeriodCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        
		label = new Label(group, SWT.NONE);
		label.setText(ROLLING_LENGTH);
        gridData = new GridData(GridData.BEGINNING, GridData.CENTER, false, false);
        gridData.horizontalIndent = INDENT_WIDTH;
        label.setLayoutData(gridData);
		rollingLengthText = new Text(group, SWT.BORDER);		
		rollingLengthText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));        
	}


	/**
	 * Get the contact policy name.
	 * @return
	 */
	public String getContactPolicyName(){			
		// Leading and trailing blanks are dropped. An all blank name comes back as an empty
		// string.
		return nameText.getText().trim();
	}
	
	
    /**
	 * Get the operator.
     * @return
     */
    public ConstraintLimitOperator getOperator() {
        
        // Stays null when the analytical optimization combo has nothing selected.
        ConstraintLimitOperator operator = null;
        
        
        if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization()) {
        // Selection index will be -1 when no operator is selected.
            int selectedIndex = operatorsCombo.getSelectionIndex();
            if (selectedIndex != -1) {
                String operatorLabel = operatorsCombo.getItem(selectedIndex);
                operator = ConstraintLimitOperatorNames.getOperator(operatorLabel);
            }
        }else{
            // Without analytical optimization the operator is always at_most.
            operator = ConstraintLimitOperator.AT_MOST;
        }
        
        return operator;
    }


    /**
	 * Get the limit.
     * @return
     */
    public String getLimit() {        
        // Returns the raw trimmed text, which may still contain grouping separators or be invalid.
        return limitText.getText().trim();
    }
    
    
    /**
     * Get the target type.
     * @return
     */
    public ContactPolicyTargetType getTarget() {
        
        // CUSTOMER is the result whenever the target combo was not created.
        ContactPolicyTargetType target = ContactPolicyTargetType.CUSTOMER;
 
        if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && scenario.isAnalyticalOptimization() && scenario.getInputDataMetadataNames().isHouseholdIdColumnSelected()) {
            int selectedIndex = targetCombo.getSelectionIndex();
            if (selectedIndex != -1) {
                String targetName = targetCombo.getItem(selectedIndex);
                target = ContactPolicyTargetNames.getType(targetName);
            }
        }
        
        return target;
    }
    
            
	/**
	 * Get whether the policy is time based.
	 * @return
	 */
	public boolean isTimeBasedPolicy(){	   
	    // Reports the checkbox state even when the checkbox is disabled.
	    return timeBasedPolicyCheckbox.getSelection();
	}
	
	
	/**
	 * Get the start period for time based policy.
	 * @return
	 */
	public TimePeriod getStartPeriod() {
	    
	    return getSelectedTimePeriod(startPeriodCombo);
    }
	

	/**
	 * Get the end period for time based policy.
	 * @return
	 */
	public TimePeriod getEndPeriod() {

	    return getSelectedTimePeriod(endPeriodCombo);
	}
	
	
	/**
	 * Get the selected time period
	 * @param combo
	 * @return Time period or null when no combo item selected.
	 */
    private TimePeriod getSelectedTimePeriod(Combo combo) {
        
        // Returns null when nothing is selected. Marker items produce new TimePeriod objects with
        // id 0, not entries from the model.
        TimePeriod timePeriod = null;
        
        int selectedIndex = combo.getSelectionIndex();
        if (selectedIndex != -1) {
            String timePeriodName = combo.getItem(selectedIndex);
            
            if (EARLIEST_TIME_PERIOD_NAME.equals(timePeriodName)) {
                timePeriod = new TimePeriod();
                timePeriod.setId(0);
                timePeriod.setInputDataId(scenario.getInputDataId());
                timePeriod.setName(EARLIEST_TIME_PERIOD_NAME);
                timePeriod.setEarliestTimePeriod(true);
                // The earliest marker is placed at order 1.
                timePeriod.setOrder(1);
                                        
            } else if (LATEST_TIME_PERIOD_NAME.equals(timePeriodName)) {
                timePeriod = new TimePeriod();
                timePeriod.setId(0);
                timePeriod.setInputDataId(scenario.getInputDataId());
                timePeriod.setName(LATEST_TIME_PERIOD_NAME);
                timePeriod.setLastTimePeriod(true);
                int numberTimePeriods = scenario.getTimePeriodsModel().getTimePeriods().size();
                // The latest marker's order equals the period count. With 12 periods it is 12, and
                // with none it is 0.
                timePeriod.setOrder(numberTimePeriods);
                                        
            } else {
                    // Any other item is looked up by name in the scenario's time periods model.
                    timePeriod = scenario.getTimePeriodsModel().getTimePeriodWithName(timePeriodName);
            }
        }
        
        return timePeriod;
    }
	

	/**
	 * Get time based policy rolling length.
	 * @return
	 */
	public String getRollingLength(){
	    
		// Like getLimit, this returns the trimmed display text, not a parsed number.
		return rollingLengthText.getText().trim();
	}
	
	
	/**
	 * Selection listener that handles events on the time based policy checkbox.
	 */
	class TimeBasedPolicyCheckboxListener extends SelectionAdapter{			
		public void widgetSelected(SelectionEvent e){
		    // By the time of this event the checkbox already holds its new state.
		    if (timeBasedPolicyCheckbox.getSelection()) {
				// Enable the start, end and rolling length controls
			    enableAllTimeBasedPolicyCombos();
			    
			} else {
				// Disable the start, end and rolling length controls
			    disableAllTimeBasedPolicyCombos();
			}
			
			// Property has changed so notify observer.
			propertyChanged();
		}
	}

	
	/**
	 * Shared by the combos. Any selection counts as a change, even reselecting the same item.
	 */
	class WidgetSelectionListener extends SelectionAdapter{			
		public void widgetSelected(SelectionEvent e){
	      // Property has changed so notify observer.
	      ContactPolicyDetailComposite.this.propertyChanged();
		}		
	}
	

	/**
	 * Shared by the text fields. Programmatic setText calls also fire this listener, including the
	 * reformatting done in the focus listeners.
	 */
	class TextModifyListener implements ModifyListener {
		public void modifyText(ModifyEvent e) {
			  // Property has changed so notify observer.
			  ContactPolicyDetailComposite.this.propertyChanged();
		}
	}
	
	
    /**
     * The focus listener attached to the limit text control.
     */
    class LimitFocusListener implements FocusListener  {

        /*
         *  (non-Javadoc)
         * @see org.eclipse.swt.events.FocusListener#focusLost(org.eclipse.swt.events.FocusEvent)
         */
        public void focusLost(FocusEvent event){
          
            // Valid input is rewritten in formatted form, which triggers a modify event. Invalid
            // input is kept as typed and only shown in red.
            String value = limitText.getText().trim();
            if (NumberUtil.isValidInteger(value)) {

                // If the limit is valid then format it as an integer with thousands separators and
                // display it in the limit text box.
                try {
                    String formattedValue = NumberUtil.convertStringToFormattedIntegerString(value);
                    limitText.setText(formattedValue);
                    
                } catch (ParseException e) {
                    // The validity of the limit value has been checked above to 
                    // ensure it can be formatted as an integer so this exception is not expected.
                }
 
            } else {
                limitText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED)); 
            }
        }
        
        
        /*
         *  (non-Javadoc)
         * @see org.eclipse.swt.events.FocusListener#focusGained(org.eclipse.swt.events.FocusEvent)
         */
        public void focusGained(FocusEvent event){

            // Clears any red marking from a previous invalid entry while the user edits.
            limitText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
        }
    }
    
    
    /**
     * The focus listener attached to the rolling length text control.
     */
    class RolllingLengthFocusListener implements FocusListener  {

        /*
         *  (non-Javadoc)
         * @see org.eclipse.swt.events.FocusListener#focusLost(org.eclipse.swt.events.FocusEvent)
         */
        public void focusLost(FocusEvent event) {
                       
            // Same handling as the limit field: valid text is reformatted and invalid text is
            // turned red.
            String value = rollingLengthText.getText().trim();
            if (NumberUtil.isValidInteger(value)) {

                // If the rolling length is valid then format it as an integer with thousands separators and
                // display it in the rolling length text box.
                try {
                    String formattedValue = NumberUtil.convertStringToFormattedIntegerString(value);
                    rollingLengthText.setText(formattedValue);
                    
                } catch (ParseException e) {
                    // The validity of the rolling length value has been checked above to 
                    // ensure it can be formatted as an integer so this exception is not expected.
                }
 
            } else {
                rollingLengthText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED)); 
            }
        }
        
        
        /*
         *  (non-Javadoc)
         * @see org.eclipse.swt.events.FocusListener#focusGained(org.eclipse.swt.events.FocusEvent)
         */
        public void focusGained(FocusEvent event) {

            rollingLengthText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
        }
    }
    
        
    public void addPropertyChangeObserver(IPropertyChangeObserver observer) {
        // Holds a single observer, and each call replaces the previous one.
        this.observer = observer;
    }


    /**
     * Does nothing until an observer has been registered.
     */
    private void propertyChanged() {
        if (observer != null) {
            observer.propertyChanged();
        }
    }

}
