/*
 * Shows a modal dialog for creating, editing or copying one optimization constraint, and writes
 * the entered values into a Constraint once they pass validation. The constructor picks the
 * working Constraint for the operation. JFace then calls configureShell, createDialogArea and
 * createButtonsForButtonBar to build a detail panel above two filter tabs, one for communication
 * rules and one for customer rules. Each panel reports edits back through propertyChanged, which
 * marks the constraint dirty and, when editing, enables OK. On OK, validate gathers every error
 * message at once; only an empty list lets okPressed copy the detail values onto the constraint
 * and close the dialog.
 */
package com.ralnoro.analytics.mo.scenario.constraints;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.scenario.Constraint;
import com.ralnoro.analytics.mo.model.scenario.ConstraintComputationType;
import com.ralnoro.analytics.mo.model.scenario.ConstraintScope;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.common.MeasureFilterRuleUtil;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.scenario.filters.FilterComposite;
import com.ralnoro.analytics.mo.scenario.filters.FilterCompositeHeaderType;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import org.apache.commons.validator.routines.DoubleValidator;
import com.ralnoro.analytics.mo.util.FilterRuleValidationMessages;
import com.ralnoro.analytics.mo.util.FilterValidator;
import com.ralnoro.analytics.mo.util.Margins;
import com.ralnoro.analytics.mo.util.MessageListUtil;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.NumberUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * In this dialog, a constraints details tab and constraint filters tab are presented to the user to specify the
 * constraints. The filter tab provides a Communication Filter tab and a Customer Filter tab. Each filter tab
 * allows selection of rules to form the filters. The dialog does its own validation. The constraints details
 * <ul>
 * <li>must specify a name of the constraint, the name must not exceed 32 bytes. None of the following characters are
 * allowed: % ^ &amp; * + = [ ] { } | \ ; : ' " , &lt; &gt; / ~ `.</li>
 * <li>specify a limit value (required and must be a valid number)</li>
 * <li>If sum is select for the computation type then a sum measure must be chosen</li>
 * <li>if average is selected as the computation type then an average measure must be chosen and the limit value must
 * not be zero</li>
 * <li>if the computation type is Ratio, then both a numerator measure and a denominator measure must be selected and
 * the limit value must not be zero.</li>
 * </ul>
 * 
 */
public class CreateConstraintDialog extends Dialog implements IPropertyChangeObserver
{

	
	/**
	 * Messages for invalid rules on the communication filter;
	 * getCommunicationFilterRuleValidationMessages hands them to FilterValidator so that rule
	 * errors name the communication tab.
	 */
	public final static String COMMUNICATION_RULE_MISSING_ATTRIBUTE = Messages.CreateConstraintDialog_COMMUNICATION_RULE_MISSING_ATTR_ERROR_fmt_txt;
	public final static String COMMUNICATION_RULE_MISSING_START_AND_END_VALUE = Messages.CreateConstraintDialog_COMMUNICATION_RULE_MISSING_START_AND_END_VALUE_ERROR_fmt_txt;
	public final static String COMMUNICATION_RULE_MISSING_START_VALUE = Messages.CreateConstraintDialog_COMMUNICATION_RULE_MISSING_START_VALUE_ERROR_fmt_txt;
	public final static String COMMUNICATION_RULE_MISSING_END_VALUE = Messages.CreateConstraintDialog_COMMUNICATION_RULE_MISSING_END_VALUE_ERROR_fmt_txt;
	public final static String COMMUNICATION_RULE_CONTAINS_INVALID_START_END_VALUE = Messages.CreateConstraintDialog_COMMUNICATION_RULE_INVALID_START_AND_END_VALUE_ERROR_fmt_txt;
	public final static String COMMUNICATION_RULE_CONTAINS_INVALID_START_VALUE = Messages.CreateConstraintDialog_COMMUNICATION_RULE_INVALID_START_VALUE_ERROR_fmt_txt;
	public final static String COMMUNICATION_RULE_CONTAINS_INVALID_END_VALUE = Messages.CreateConstraintDialog_COMMUNICATION_RULE_INVALID_END_VALUE_ERROR_fmt_txt;
	public final static String COMMUNICATION_RULE_MISSING_SELECTED_VALUE = Messages.CreateConstraintDialog_COMMUNICATION_RULE_MISSING_SELECTED_VALUE_ERROR_fmt_txt;
	public final static String COMMUNICATION_RULE_MISSING_VALUE = Messages.CreateConstraintDialog_COMMUNICATION_RULE_MISSING_VALUE_ERROR_fmt_txt;
	public final static String COMMUNICATION_RULE_CONTAINS_INVALID_VALUE = Messages.CreateConstraintDialog_COMMUNICATION_RULE_INVALID_VALUE_ERROR_fmt_txt;

	/**
	 * The same set of rule messages for the customer filter, bundled by
	 * getCustomerFilterRuleValidationMessages.
	 */
	public final static String CUSTOMER_RULE_MISSING_ATTRIBUTE = Messages.CreateConstraintDialog_CUSTOMER_RULE_MISSING_ATTR_ERROR_fmt_txt;
	public final static String CUSTOMER_RULE_MISSING_START_END_VALUE = Messages.CreateConstraintDialog_CUSTOMER_RULE_MISSING_START_AND_END_VALUE_ERROR_fmt_txt;
	public final static String CUSTOMER_RULE_MISSING_START_VALUE = Messages.CreateConstraintDialog_CUSTOMER_RULE_MISSING_START_VALUE_ERROR_fmt_txt;
	public final static String CUSTOMER_RULE_MISSING_END_VALUE = Messages.CreateConstraintDialog_CUSTOMER_RULE_MISSING_END_VALUE_ERROR_fmt_txt;
	public final static String CUSTOMER_RULE_CONTAINS_INVALID_START_END_VALUE = Messages.CreateConstraintDialog_CUSTOMER_RULE_INVALID_START_AND_END_VALUE_ERROR_fmt_txt;
	public final static String CUSTOMER_RULE_CONTAINS_INVALID_START_VALUE = Messages.CreateConstraintDialog_CUSTOMER_RULE_INVALID_START_VALUE_ERROR_fmt_txt;
	public final static String CUSTOMER_RULE_CONTAINS_INVALID_END_VALUE = Messages.CreateConstraintDialog_CUSTOMER_RULE_INVALID_END_VALUE_ERROR_fmt_txt;
	public final static String CUSTOMER_RULE_MISSING_SELECTED_VALUE = Messages.CreateConstraintDialog_CUSTOMER_RULE_MISSING_SELECTED_VALUE_ERROR_fmt_txt;
	public final static String CUSTOMER_RULE_MISSING_VALUE = Messages.CreateConstraintDialog_CUSTOMER_RULE_MISSING_VALUE_ERROR_fmt_txt;
	public final static String CUSTOMER_RULE_CONTAINS_INVALID_VALUE = Messages.CreateConstraintDialog_CUSTOMER_RULE_INVALID_VALUE_ERROR_fmt_txt;
		
	
	/**
	 * Title of the information box that displayErrors opens.
	 */
	public final static String ERROR = Messages.GenericMessage_ERROR_TITLE_txt;
	
	/**
	 * Format pattern with one placeholder, which validate fills with the space-separated list of
	 * characters that a name may not contain.
	 */
	public final static String NAME_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1 = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_NAME_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;
	/**
	 * Ratio, average and sum messages for a missing measure; validate adds at most one of them,
	 * depending on the selected computation type.
	 */
	public final static String DENOMINATOR_MEASURE_IS_REQUIRED_WHEN_RATIO_COMPUTATION_TYPE_IS_SELECTED = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_DENO_MEASURE_REQD_ERROR_txt;
	public final static String NUMERATOR_MEASURE_IS_REQUIRED_WHEN_RATIO_COMPUTATION_TYPE_IS_SELECTED = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_NUMERATOR_MEASURE_REQD_ERROR_txt;
	public final static String NUMERATOR_AND_DENOMINATOR_MEASURES_ARE_REQUIRED_WHEN_RATIO_COMPUTATION_TYPE_IS_SELECTED = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_DENO_AND_NUMERATOR_MEASURE_REQD_ERROR_txt;
	public final static String MEASURE_IS_REQUIRED_WHEN_AVERAGE_COMPUTATION_TYPE_IS_SELECTED = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_MEASURE_REQD_WITH_AVG_ERROR_txt;
	public final static String MEASURE_IS_REQUIRED_WHEN_SUM_COMPUTATION_TYPE_IS_SELECTED = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_MEASURE_REQD_WITH_SUM_ERROR_txt;
    public final static String LIMIT_IS_NOT_VALID_NUMBER = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_LIMIT_INVALID_NUM_ERROR_txt;
    public final static String LIMIT_IS_REQUIRED = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_LIMIT_REQD_ERROR_txt;
	/**
	 * Shared by the average and ratio checks, because both add this message when the limit parses
	 * to zero.
	 */
	public final static String LIMIT_CANNOT_BE_ZERO_FOR_AVERAGE_AND_RATIO_CONSTRAINTS = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_LIMIT_CANNOT_BE_ZERO_FOR_AVERAGE_AND_RATIO_CONSTRAINTS_ERROR_txt;
	public final static String NAME_IS_REQUIRED = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_NAME_REQD_ERROR_txt;
	
	/**
	 * The singular form takes one measure name; the plural form below takes the numerator and
	 * denominator names together.
	 */
	public final static String COMPUTATION_CAN_ONLY_CONTAIN_COMMUNICATION_SPECIFIC_MEASURE = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_COMPUTATION_CAN_ONLY_CONTAIN_COMMUNICATION_SPECIFIC_MEASURE_ERROR_fmt_txt;
	public final static String COMPUTATION_CAN_ONLY_CONTAIN_COMMUNICATION_SPECIFIC_MEASURES = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_COMPUTATION_CAN_ONLY_CONTAIN_COMMUNICATION_SPECIFIC_MEASURES_ERROR_fmt_txt;
    /**
     * Checkbox labels for the two filter tab headers; each FilterComposite shows one of them.
     */
    public final static String USE_COMMUNICATION_FILTER_IN_OPTIMIZATION = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_USE_COMM_FILTER_CHECKBOX_txt;
    public final static String USE_CUSTOMER_FILTER_IN_OPTIMIZATION = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_USE_CUSTOMER_FILTER_CHECKBOX_txt;
    public final static String COMMUNICATION_FILTER = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_COMM_FILTER_txt;
    public final static String CUSTOMER_FILTER = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_CUSTOMER_FILTER_txt;
	/**
	 * Shell titles; configureShell chooses one by operation type.
	 */
	public final static String CREATE_CONSTRAINT = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_CREATE_CONSTRAINT_txt;
	public final static String EDIT_CONSTRAINT = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_EDIT_CONSTRAINT_txt;
	public final static String COPY_CONSTRAINT = Messages.CreateConstraintDialog_CREATE_CONSTRAINT_DIALOG_COPY_CONSTRAINT_txt;
	
	/**
	 * Added by validate when the name is longer than 32 bytes.
	 */
	public final static String NAME_EXCEEDS_MAX_NUMBER_BYTES = Messages.GenericMessage_NAME_CANNOT_EXCEED_MAX_BYTES_txt;

	/**
	 * Fixed size that both filter composites are built with.
	 */
	private static final int FILTER_COMPOSITE_WIDTH = 710; 	
	private static final int FILTER_COMPOSITE_HEIGHT = 400;

	
    /**
     * Decides the constructor branch, the shell title, and whether OK starts disabled and is
     * enabled again by propertyChanged.
     */
    private ScenarioElementOperationType scenarioElementOperation;
    /**
     * Only passed on to ConstraintDetailComposite; the dialog itself does not read it.
     */
    private boolean inputDataContainsHouseholds;
    private Scenario scenario;
    /**
     * The working constraint, meaning a new one, the caller's own instance, or a copy. okPressed
     * writes into it, and its filters are the objects the filter tabs edit.
     */
    private Constraint constraint;
    
    /**
     * Panel for name, limit, operator, scope and computation. validate and okPressed read all of
     * their detail values from it.
     */
    private ConstraintDetailComposite constraintComposite;    
	private FilterComposite customerFilterComposite;
	private FilterComposite communicationFilterComposite;

	
	
	/**
	 * In create mode the passed constraint is ignored and may be null. For copy it must not be
	 * null, since copy() is called on it.
	 */
	public CreateConstraintDialog(Shell parentShell, boolean inputDataContainsHouseholds, Scenario scenario, ScenarioElementOperationType scenarioElementOperation, Constraint constraint) 
	{
		super(parentShell);
		
		this.inputDataContainsHouseholds = inputDataContainsHouseholds;
		this.scenario = scenario;
		this.scenarioElementOperation = scenarioElementOperation;
		
		if( scenarioElementOperation.isCreate() )
		{
			// Starts from a fresh Constraint, so the panels open empty or with that class's
			// defaults.
			this.constraint = new Constraint();
		}
		else if( scenarioElementOperation.isEdit() )
		{
		    // Edit works on the caller's instance directly, so okPressed changes the object the
		    // caller holds.
		    this.constraint = constraint;
		}
		else	// copy
		{
		    // A copy gets id -1 and is marked dirty, so it is a separate unsaved constraint and
		    // not the source being changed.
		    this.constraint = (Constraint)constraint.copy();
		    this.constraint.setId( -1 );
		    this.constraint.setDirty(true);
		}
	}
	
	
	
	
	protected void configureShell(Shell newShell) 
	{
		super.configureShell(newShell);
		
	    if( scenarioElementOperation.isCreate() )
	    {
	        newShell.setText( CREATE_CONSTRAINT );
	    }
	    else if( scenarioElementOperation.isEdit() )
	    {
	        newShell.setText( EDIT_CONSTRAINT );
	    }
	    else
	    {
	        newShell.setText( COPY_CONSTRAINT );
	    }
	}
	
    

	/**
	 * Lays out one column with no margins or spacing: the detail panel, then the filter tab
	 * folder, then a separator. Creation order sets the vertical order, and the 720 by 640 hints
	 * give the dialog its starting size.
	 */
	protected Control createDialogArea(Composite parent) 
	{		
		GridLayout layout = new GridLayout(1,false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint  = 720;
		gridData.heightHint = 640;
		
        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(layout);
        composite.setLayoutData(gridData);
        
        constraintComposite = createConstraintComposite(composite);
        // Registering before the tabs exist means changes on the detail panel also reach
        // propertyChanged.
        constraintComposite.addPropertyChangeObserver(this);
        
        createTabFolder(composite);
        createSeparator(composite);
		
		return composite;
	}

	/**
	 * Wraps the TabFolder in a composite with 10-pixel side margins. The communication tab is
	 * added first, so it comes first in the tab order, and each tab item has its own
	 * FilterComposite as its control.
	 */
	private void createTabFolder(Composite parent)
	{
		GridLayout layout = new GridLayout(1,true);
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.marginWidth = 10;
		layout.verticalSpacing = 0;
		
		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(layout);
		composite.setLayoutData( new GridData(SWT.FILL, SWT.FILL, true, true) );

		TabFolder tabFolder = new TabFolder(composite, SWT.NORMAL);
		tabFolder.setLayoutData( new GridData(SWT.FILL, SWT.FILL, true, true) );
				
		TabItem communicationFilterTabItem = new TabItem(tabFolder, SWT.NONE);
		communicationFilterTabItem.setText(COMMUNICATION_FILTER);
		communicationFilterTabItem.setImage( ApplicationResources.getInstance().getFiltersImage() );
		// The composite is created with the TabFolder as parent and then attached to its TabItem
		// through setControl.
		communicationFilterComposite = createCommunicationFilterComposite(tabFolder);
		communicationFilterTabItem.setControl(communicationFilterComposite);
		
		TabItem customerFilterTabItem = new TabItem(tabFolder, SWT.NONE);
		customerFilterTabItem.setText(CUSTOMER_FILTER);
		customerFilterTabItem.setImage( ApplicationResources.getInstance().getFiltersImage() );
		customerFilterComposite = createCustomerFilterComposite(tabFolder);
		customerFilterTabItem.setControl(customerFilterComposite);		
	}
	
	/**
	 * Passes the working constraint and the operation to the detail panel, which reads its
	 * starting values from them.
	 */
	private ConstraintDetailComposite createConstraintComposite(Composite parent) 
	{
		ConstraintDetailComposite composite = new ConstraintDetailComposite(parent, inputDataContainsHouseholds, this.scenario, constraint, scenarioElementOperation);
		return composite;
	}
	
	
	
   	/**
   	 * Offers customer measures to the filter tab in this order: input-data measures, calculated
   	 * measures, then the scenario's existing customer measure filters. The checkbox starts from
   	 * constraint.isApplyCustomerFilter(), and the composite is given the constraint's own customer
   	 * filter, the same object validate later reads rules from.
   	 */
   	private FilterComposite createCustomerFilterComposite(Composite parent) 
	{
		// Get all available measures
		ArrayList availableMeasures = new ArrayList();
		availableMeasures.addAll(this.scenario.getMeasures().getInputDataCustomerMeasures());
		availableMeasures.addAll(this.scenario.getMeasures().getCalculatedCustomerMeasures());
        availableMeasures.addAll(this.scenario.getMeasureFilters().getCustomerFilters());    

		// Create a filter composite
		Margins margins = new Margins();
		margins.setTop(5);
		margins.setBottom(10);
		margins.setLeft(10);
		margins.setRight(10);
		FilterComposite filterComposite = new FilterComposite(parent, FILTER_COMPOSITE_WIDTH, FILTER_COMPOSITE_HEIGHT, margins, FilterCompositeHeaderType.CHECKBOX_HEADER, USE_CUSTOMER_FILTER_IN_OPTIMIZATION, constraint.isApplyCustomerFilter(), availableMeasures, constraint.getCustomerFilter());
		filterComposite.addPropertyChangeObserver(this);

		return filterComposite;
	}

   	/**
   	 * Mirror of createCustomerFilterComposite for communication measures. It starts the checkbox
   	 * from isApplyCommunicationFilter() and gives the composite the constraint's communication
   	 * filter.
   	 */
   	private FilterComposite createCommunicationFilterComposite(Composite parent) 
	{
		// Get all available measures
		ArrayList availableMeasures = new ArrayList();
		availableMeasures.addAll(this.scenario.getMeasures().getInputDataCommunicationMeasures());
		availableMeasures.addAll(this.scenario.getMeasures().getCalculatedCommunicationMeasures());		
        availableMeasures.addAll(this.scenario.getMeasureFilters().getCommunicationFilters());        

		// Create a filter composite
		Margins margins = new Margins();
		margins.setTop(5);
		margins.setBottom(10);
		margins.setLeft(10);
		margins.setRight(10);
		FilterComposite filterComposite = new FilterComposite(parent, FILTER_COMPOSITE_WIDTH, FILTER_COMPOSITE_HEIGHT, margins, FilterCompositeHeaderType.CHECKBOX_HEADER, USE_COMMUNICATION_FILTER_IN_OPTIMIZATION, constraint.isApplyCommunicationFilter(), availableMeasures, constraint.getCommunicationFilter());
		filterComposite.addPropertyChangeObserver(this);

		return filterComposite;
	}

	
	
	
    /**
     * Adds a horizontal rule in a composite with 5-pixel top and bottom margins, separating the
     * tabs from the button bar. It fills the width but does not grow vertically.
     */
    private void createSeparator(Composite parent)
    {
        GridLayout layout = new GridLayout(1,true);
        layout.marginTop = 5;
        layout.marginBottom = 5;
        layout.marginWidth = 0;
        
    	Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(layout);
		composite.setLayoutData( new GridData(SWT.FILL, SWT.FILL, true, false) );
		
		Label separator = new Label(composite, SWT.SEPARATOR|SWT.HORIZONTAL);
		separator.setLayoutData( new GridData(SWT.FILL, SWT.FILL, true, false) );
    }
	
	
	/**
	 * Adds OK as the default button, then Cancel and Help. Help opens the topic under the
	 * CONSTRAINTSDETAILS key.
	 */
	protected void createButtonsForButtonBar(Composite parent) 
	{
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);

        getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties.get("CONSTRAINTSDETAILS")));

        if( scenarioElementOperation.isEdit() )
        {
            // In edit mode OK stays disabled until propertyChanged reports a change. In create and
            // copy modes it is enabled from the start.
            getButton(IDialogConstants.OK_ID).setEnabled(false);
        }
    }
	
	
	
	protected void buttonPressed(int buttonId) 
	{
		super.buttonPressed(buttonId);
	}
	
	
	
	
	/**
	 * Nothing on the constraint changes until validate returns an empty list. When there are
	 * errors, they are shown and the dialog stays open.
	 */
	protected void okPressed()
	{
	    ArrayList errors = validate();
	    if( errors.size() > 0 )
	    {
	        displayErrors(errors);
	    }
	    else
	    {
	        constraint.setType(constraintComposite.getType());
	        constraint.setName(constraintComposite.getConstraintName());
	        constraint.setOperator(constraintComposite.getOperator() );
	        String limitValue = constraintComposite.getLimit();
	        // The limit is passed through NumberUtil.removeGroupingSeparatorSymbols for the
	        // default locale before it is stored as a string.
	        String unformattedLimitValue = NumberUtil.removeGroupingSeparatorSymbols(Locale.getDefault(), limitValue);
	        constraint.setLimit(unformattedLimitValue);
	        constraint.setConstraintScope(constraintComposite.getConstraintScope());
	        
	        // Report-only constraints and constraints with customer or household scope are taken
	        // out of sensitivity analysis. Otherwise the flag keeps its current value and is never
	        // set to true here.
	        if( constraintComposite.getType().isReportOnly() ||
	            constraintComposite.getConstraintScope().isCustomer() ||
	            constraintComposite.getConstraintScope().isHousehold() )
	        {
	            constraint.setIncludeInSensitivityAnalysis(false);
	        }
	        
	        constraint.setComputationType(constraintComposite.getSelectedComputationType());
	        // Average and ratio computations also clear the sensitivity flag, so any one of these
	        // conditions is enough to turn it off.
	        if( constraintComposite.getSelectedComputationType().isAverage() ||
	            constraintComposite.getSelectedComputationType().isRatio() )
	        {
		        constraint.setIncludeInSensitivityAnalysis(false);
	        }
	        
	        // Measure1 always comes from the selector for the chosen computation type. Measure2 is
	        // set only for ratio, as the denominator; for sum or average it keeps whatever value
	        // it had before.
	        if( constraint.getComputationType().isSum() )
	        {
	            constraint.setMeasure1( constraintComposite.getSumMeasure() );
	        }
	        else if( constraint.getComputationType().isAverage() )
	        {
	            constraint.setMeasure1( constraintComposite.getAverageMeasure() );
	        }
	        else if( constraint.getComputationType().isRatio() )
	        {
	            constraint.setMeasure1( constraintComposite.getRatioNumeratorMeasure() );
	            constraint.setMeasure2( constraintComposite.getRatioDenomincatorMeasure() );
	        }
	        
	        // The checkbox state of each filter tab is read back here. The rules themselves are
	        // already on the constraint's filter objects.
	        constraint.setApplyCustomerFilter( customerFilterComposite.isApplyFilter() );
	        constraint.setApplyCommunicationFilter( communicationFilterComposite.isApplyFilter() );
	        
	        // Runs after validation so that the rule values were checked in the form the user
	        // typed. It must run before super.okPressed closes the dialog.
	        removeGroupingSeparatorSymbolFromNumericMeasureFilerRuleValues();
	        
	        super.okPressed();
	    }
	}
	
	
	/**
	 * Collects communication rules and then customer rules into one list, so MeasureFilterRuleUtil
	 * processes both filters in a single call.
	 */
	private void removeGroupingSeparatorSymbolFromNumericMeasureFilerRuleValues()
	{
        try
        {
    	    ArrayList filterRules = new ArrayList();
    	    filterRules.addAll( constraint.getCommunicationFilter().getRules() );
    	    filterRules.addAll( constraint.getCustomerFilter().getRules() );
    	    MeasureFilterRuleUtil.removeGroupingSeparatorSymbolFromNumericMeasureFilerRuleValues(filterRules);
        }
        catch (ParseException e)
        {
            // A rule value could not be parsed; print the stack trace and go on.
            e.printStackTrace();
        }	    
	}
	
	
	
	/*
	 * Collects the error messages for the values entered in the dialog.
	 */
	private ArrayList validate()
	{
	    // Every check runs and appends to this list, so the user sees all problems together. An
	    // empty list means the input is valid.
	    ArrayList errors = new ArrayList();
	    
	    String name = constraintComposite.getConstraintName();
	    String limit = constraintComposite.getLimit();
	    
	    // Name is required and valid
        boolean isNameValidLength = (name.getBytes().length <= 32) ? true : false;
        // The name checks form one chain, so each name gets at most one name error: a name that is
        // too long is not also tested for bad characters.
        if( !isNameValidLength )
        {
            errors.add( NAME_EXCEEDS_MAX_NUMBER_BYTES );
        }
        else if( StringUtil.isEmpty(name))
	    {
	        errors.add( NAME_IS_REQUIRED );
	    }
	    else if( !NameValidator.isValidName(name))
	    {
	        // The second argument is the readable list of characters that the name check rejects,
	        // filled into the placeholder of the message.
	        errors.add( MessageFormat.format(NAME_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1, new String[] { "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" }) );
	    }
	    
	    // Limit is required and valid
	    if( StringUtil.isEmpty(limit))
	    {
	        errors.add( LIMIT_IS_REQUIRED );
	    }
	    else if( !DoubleValidator.getInstance().isValid(limit))
	    {
	        errors.add( LIMIT_IS_NOT_VALID_NUMBER );
	    }
        
	    // Computation selected is valid
	    if( constraintComposite.getSelectedComputationType().isSum() )
	    {
	        if( constraintComposite.getSumMeasure() == null )
	        {
	            errors.add( MEASURE_IS_REQUIRED_WHEN_SUM_COMPUTATION_TYPE_IS_SELECTED );
	        }
	    }
	    else if( constraintComposite.getSelectedComputationType().isAverage() )
	    {
	        // isLimitZero is false for empty or unparseable text, so a bad limit produces only the
	        // limit message from above and not this one as well.
	        if( isLimitZero(limit) )
	        {
	            errors.add( LIMIT_CANNOT_BE_ZERO_FOR_AVERAGE_AND_RATIO_CONSTRAINTS );
	        }
	        if( constraintComposite.getAverageMeasure() == null )
	        {
	            errors.add( MEASURE_IS_REQUIRED_WHEN_AVERAGE_COMPUTATION_TYPE_IS_SELECTED );	            
	        }
	    }
	    else if( constraintComposite.getSelectedComputationType().isRatio() )
	    {
	        if( isLimitZero(limit) )
	        {
	            errors.add( LIMIT_CANNOT_BE_ZERO_FOR_AVERAGE_AND_RATIO_CONSTRAINTS );
	        }
	        
	        // When both ratio measures are missing, one combined message is added instead of two
	        // separate ones.
	        if( constraintComposite.getRatioNumeratorMeasure() == null &&
	            constraintComposite.getRatioDenomincatorMeasure() == null )
	        {
	            errors.add( NUMERATOR_AND_DENOMINATOR_MEASURES_ARE_REQUIRED_WHEN_RATIO_COMPUTATION_TYPE_IS_SELECTED );
	        }
	        else if( constraintComposite.getRatioNumeratorMeasure() == null )
	        {
	            errors.add( NUMERATOR_MEASURE_IS_REQUIRED_WHEN_RATIO_COMPUTATION_TYPE_IS_SELECTED );	            
	        }
	        else if( constraintComposite.getRatioDenomincatorMeasure() == null )
	        {
	            errors.add( DENOMINATOR_MEASURE_IS_REQUIRED_WHEN_RATIO_COMPUTATION_TYPE_IS_SELECTED );
	        }
	    }
	    
        
        // Communication filter rules are valid
        ArrayList filterRules = constraint.getCommunicationFilter().getRules();
        // Rules are read from the constraint's own filters, which the filter tabs were given. Each
        // kind uses its own message set so the text says which filter is wrong.
        FilterRuleValidationMessages messages = getCommunicationFilterRuleValidationMessages();
        errors.addAll( FilterValidator.validateFilterRule(filterRules, messages) );

        // Customer filter rules are valid
        filterRules = constraint.getCustomerFilter().getRules();
        messages = getCustomerFilterRuleValidationMessages();
        errors.addAll( FilterValidator.validateFilterRule(filterRules, messages) );
	    
        
	    // If constraint scope is Customer or Household then the computation measures must only contain communication specific measures	    
	    ConstraintScope constraintScope = constraintComposite.getConstraintScope();
	    // Only customer or household scope requires communication measures. Null measures are
	    // skipped here because the missing-measure checks above already reported them.
	    if( constraintScope.isCustomer() || constraintScope.isHousehold() )
	    {
	        ConstraintComputationType computationType = constraintComposite.getSelectedComputationType();
	        if( computationType.isSum() )
	        {
	            Measure measure = constraintComposite.getSumMeasure();
	            if( measure != null)
	            {
	                if( ! measure.getType().isCommunication() )
	                {
	                    errors.add( MessageFormat.format(COMPUTATION_CAN_ONLY_CONTAIN_COMMUNICATION_SPECIFIC_MEASURE, new String[] { measure.getName() } ) );	                                    
	                }
	            }
	        }
	        else if( computationType.isAverage() )
	        {
	            Measure measure = constraintComposite.getAverageMeasure();
	            if( measure != null)
	            {
	                if( ! measure.getType().isCommunication() )
	                {
	                    errors.add( MessageFormat.format(COMPUTATION_CAN_ONLY_CONTAIN_COMMUNICATION_SPECIFIC_MEASURE, new String[] { measure.getName() } ) );
	                }
	            }
	        }
	        else if( computationType.isRatio() )
	        {
	            Measure numeratorMeasure = constraintComposite.getRatioNumeratorMeasure();
	            Measure denominatorMeasure = constraintComposite.getRatioDenomincatorMeasure();
	            // When both ratio measures are non-communication, one plural message names them
	            // together, for example numerator "Spend" and denominator "Visits". When only one
	            // is, the singular message names that one.
	            if( numeratorMeasure != null && !numeratorMeasure.getType().isCommunication() &&
	                denominatorMeasure != null && !denominatorMeasure.getType().isCommunication() )
	            {
	                errors.add( MessageFormat.format(COMPUTATION_CAN_ONLY_CONTAIN_COMMUNICATION_SPECIFIC_MEASURES, new String[] { numeratorMeasure.getName(), denominatorMeasure.getName() } ) );	                
	            }
	            else if( numeratorMeasure != null && !numeratorMeasure.getType().isCommunication() )
	            {
	                errors.add( MessageFormat.format(COMPUTATION_CAN_ONLY_CONTAIN_COMMUNICATION_SPECIFIC_MEASURE, new String[] { numeratorMeasure.getName() } ) );	                	                
	            }
	            else if( denominatorMeasure != null && !denominatorMeasure.getType().isCommunication() )
	            {
	                errors.add( MessageFormat.format(COMPUTATION_CAN_ONLY_CONTAIN_COMMUNICATION_SPECIFIC_MEASURE, new String[] { denominatorMeasure.getName() } ) );	                	                	                
	            }
	        }	        
	    }
	    
	    return errors;
	}


    /**
     * Returns true only for text that DoubleValidator accepts and that parses to exactly 0.0. For
     * example "0", "0.00" and "-0" give true, while "", "abc" and "0.5" give false.
     */
    private boolean isLimitZero(String limit)
    {
        boolean zero = false;
        if( !StringUtil.isEmpty(limit) && DoubleValidator.getInstance().isValid(limit) )
        {
            Double value = DoubleValidator.getInstance().validate(limit);
            zero = (value.doubleValue() == 0.0);
        }
        return zero;
    }
    
    
	
	
	private void displayErrors(ArrayList errors)
	{
	    // All messages are joined into one bulleted list and shown in a single information box
	    // with the error title.
	    MessageDialog.openInformation(getShell(), ERROR, MessageListUtil.createBulletedList(errors) );
	}
	

	
	/**
	 * After OK this holds the validated values: a new constraint for create, the caller's instance
	 * for edit, or the unsaved copy for copy.
	 */
	public Constraint getConstraint()
	{
	    return constraint;
	}

	
	
	/**
	 * Called by the detail panel and both filter tabs. The dirty flag is set at once on the
	 * working constraint, whether or not OK is pressed later.
	 */
	public void propertyChanged() 
	{		
	    constraint.setDirty(true);
	    
	    if( scenarioElementOperation.isEdit() )
	    {
	        // This re-enables the OK button that createButtonsForButtonBar disabled for edit mode.
	        getButton(IDialogConstants.OK_ID).setEnabled(true);
	    }
	}	
	
	
	
	
	/**
	 * Builds a new message set on each call from the communication constants. The
	 * special-characters text comes from FilterValidator, not from this class.
	 */
	private static FilterRuleValidationMessages getCommunicationFilterRuleValidationMessages()
	{
		FilterRuleValidationMessages messages = new FilterRuleValidationMessages();
		
		messages.setMissingAttributeMessage( CreateConstraintDialog.COMMUNICATION_RULE_MISSING_ATTRIBUTE );
		messages.setMissingValueMessage( CreateConstraintDialog.COMMUNICATION_RULE_MISSING_VALUE );
		messages.setMissingSelectedValueMessage( CreateConstraintDialog.COMMUNICATION_RULE_MISSING_SELECTED_VALUE );
		
		messages.setMissingStartValueMessage( CreateConstraintDialog.COMMUNICATION_RULE_MISSING_START_VALUE );
		messages.setMissingEndValueMessage( CreateConstraintDialog.COMMUNICATION_RULE_MISSING_END_VALUE );
		messages.setMissingStartEndValueMessage( CreateConstraintDialog.COMMUNICATION_RULE_MISSING_START_AND_END_VALUE );

		messages.setContainsInvalidValueMessage( CreateConstraintDialog.COMMUNICATION_RULE_CONTAINS_INVALID_VALUE );
		messages.setContainsInvalidStartValueMessage( CreateConstraintDialog.COMMUNICATION_RULE_CONTAINS_INVALID_START_VALUE );
		messages.setContainsInvalidEndValueMessage( CreateConstraintDialog.COMMUNICATION_RULE_CONTAINS_INVALID_END_VALUE );
		messages.setContainsInvalidStartAndEndValueMessage( CreateConstraintDialog.COMMUNICATION_RULE_CONTAINS_INVALID_START_END_VALUE );
		messages.setContainsSpecialCharactersMessage( FilterValidator.COMMUNICATION_RULE_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS );
		
		return messages;
	}


	/**
	 * Same structure as the communication version but with the customer constants, so the two
	 * filters report errors in their own wording.
	 */
	private static FilterRuleValidationMessages getCustomerFilterRuleValidationMessages()
	{
		FilterRuleValidationMessages messages = new FilterRuleValidationMessages();
		
		messages.setMissingAttributeMessage( CreateConstraintDialog.CUSTOMER_RULE_MISSING_ATTRIBUTE );
		messages.setMissingValueMessage( CreateConstraintDialog.CUSTOMER_RULE_MISSING_VALUE );
		messages.setMissingSelectedValueMessage( CreateConstraintDialog.CUSTOMER_RULE_MISSING_SELECTED_VALUE );

		messages.setMissingStartValueMessage( CreateConstraintDialog.CUSTOMER_RULE_MISSING_START_VALUE );
		messages.setMissingEndValueMessage( CreateConstraintDialog.CUSTOMER_RULE_MISSING_END_VALUE );
		messages.setMissingStartEndValueMessage( CreateConstraintDialog.CUSTOMER_RULE_MISSING_START_END_VALUE );

		messages.setContainsInvalidValueMessage( CreateConstraintDialog.CUSTOMER_RULE_CONTAINS_INVALID_VALUE );
		messages.setContainsInvalidStartValueMessage( CreateConstraintDialog.CUSTOMER_RULE_CONTAINS_INVALID_START_VALUE );
		messages.setContainsInvalidEndValueMessage( CreateConstraintDialog.CUSTOMER_RULE_CONTAINS_INVALID_END_VALUE );
		messages.setContainsInvalidStartAndEndValueMessage( CreateConstraintDialog.CUSTOMER_RULE_CONTAINS_INVALID_START_END_VALUE );
		messages.setContainsSpecialCharactersMessage( FilterValidator.CUSTOMER_RULE_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS );

		return messages;
	}	
}
