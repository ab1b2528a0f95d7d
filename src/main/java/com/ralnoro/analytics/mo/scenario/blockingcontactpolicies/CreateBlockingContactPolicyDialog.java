/*
 * Presents a modal JFace dialog for creating, editing or copying a blocking contact policy of a
 * scenario. The dialog has a detail panel on top and two tabs below: one holds communication
 * filters A and B, the other the customer filter. The constructor chooses the policy object the
 * widgets bind to: a fresh one, the caller's own, or a copy with id -1. createDialogArea builds
 * the panels from that policy and registers the dialog as their property-change observer; each
 * reported change marks the policy dirty and, when editing, enables OK, which starts disabled.
 * okPressed runs validate and shows every collected error in one message box while the dialog
 * stays open; if there are none, it copies the detail values into the policy, strips grouping
 * separators from numeric filter rule values and closes, and callers read the result with
 * getContactPolicy.
 */
package com.ralnoro.analytics.mo.scenario.blockingcontactpolicies;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriod;
import com.ralnoro.analytics.mo.model.scenario.BlockingContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.common.MeasureFilterRuleUtil;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.scenario.filters.FilterComposite;
import com.ralnoro.analytics.mo.scenario.filters.FilterCompositeHeaderType;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.util.FilterRuleValidationMessages;
import com.ralnoro.analytics.mo.util.FilterValidator;
import org.apache.commons.validator.routines.IntegerValidator;
import com.ralnoro.analytics.mo.util.Margins;
import com.ralnoro.analytics.mo.util.MessageListUtil;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.NumberUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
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
 * The purpose of this class is to provide a dialog which can
 * be used to create, edit or copy a blocking contact policy.
 */
public class CreateBlockingContactPolicyDialog extends Dialog implements IPropertyChangeObserver
{
    /**
     * Error texts for filter A rules; the eleven constants from here through
     * COMMUNICATION_RULE_A_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS are bundled by
     * getCommunicationFilterRuleAValidationMessages and handed to FilterValidator, which picks the
     * text matching each rule problem.
     */
    public static final String COMMUNICATION_RULE_A_CONTAINS_INVALID_VALUE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_INVALID_VALUES_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_A_MISSING_VALUE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_MISSING_VALUES_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_A_MISSING_SELECTED_VALUE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_MISSING_SELECTED_VALUES_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_A_CONTAINS_INVALID_END_VALUE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_INVALID_END_VALUE_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_A_CONTAINS_INVALID_START_VALUE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_INVALID_START_VALUE_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_A_CONTAINS_INVALID_START_END_VALUE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_INVALID_START_AND_END_VALUES_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_A_MISSING_END_VALUE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_MISSING_END_VALUES_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_A_MISSING_START_VALUE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_MISSING_START_VALUES_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_A_MISSING_START_END_VALUE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_MISSING_START_AND_END_VALUES_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_A_MISSING_ATTRIBUTE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_MISSING_ATTR_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_A_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_A_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS_fmt_txt;

    /**
     * The same eleven slots for filter B, bundled by getCommunicationFilterRuleBValidationMessages
     * so that each error names the filter it came from.
     */
    public static final String COMMUNICATION_RULE_B_CONTAINS_INVALID_VALUE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_INVALID_VALUES_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_B_MISSING_VALUE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_MISSING_VALUES_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_B_MISSING_SELECTED_VALUE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_MISSING_SELECTED_VALUES_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_B_CONTAINS_INVALID_END_VALUE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_INVALID_END_VALUE_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_B_CONTAINS_INVALID_START_VALUE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_INVALID_START_VALUE_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_B_CONTAINS_INVALID_START_END_VALUE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_INVALID_START_AND_END_VALUES_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_B_MISSING_END_VALUE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_MISSING_END_VALUES_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_B_MISSING_START_VALUE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_MISSING_START_VALUES_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_B_MISSING_START_END_VALUE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_MISSING_START_AND_END_VALUES_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_B_MISSING_ATTRIBUTE = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_MISSING_ATTR_ERROR_fmt_txt;

    public static final String COMMUNICATION_RULE_B_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS = Messages.CreateBlockingContactPolicyDialog_BLOCKING_COMMUNICATION_RULE_B_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS_fmt_txt;

    /**
     * Customer filter rule texts; this set has ten entries and no special-characters text, because
     * getCustomerFilterRuleValidationMessages takes that one from FilterValidator instead.
     */
    public static final String CUSTOMER_RULE_CONTAINS_INVALID_VALUE = Messages.CreateBlockingContactPolicyDialog_CUSTOMER_RULE_INVALID_VALUES_ERROR_fmt_txt;

    public static final String CUSTOMER_RULE_MISSING_VALUE = Messages.CreateBlockingContactPolicyDialog_CUSTOMER_RULE_MISSING_VALUES_ERROR_fmt_txt;

    public static final String CUSTOMER_RULE_MISSING_SELECTED_VALUE = Messages.CreateBlockingContactPolicyDialog_CUSTOMER_RULE_MISSING_SELECTED_VALUES_ERROR_fmt_txt;

    public static final String CUSTOMER_RULE_CONTAINS_INVALID_END_VALUE = Messages.CreateBlockingContactPolicyDialog_CUSTOMER_RULE_INVALID_END_VALUE_ERROR_fmt_txt;

    public static final String CUSTOMER_RULE_CONTAINS_INVALID_START_VALUE = Messages.CreateBlockingContactPolicyDialog_CUSTOMER_RULE_INVALID_START_VALUE_ERROR_fmt_txt;

    public static final String CUSTOMER_RULE_CONTAINS_INVALID_START_END_VALUE = Messages.CreateBlockingContactPolicyDialog_CUSTOMER_RULE_INVALID_START_AND_END_VALUES_ERROR_fmt_txt;

    public static final String CUSTOMER_RULE_MISSING_END_VALUE = Messages.CreateBlockingContactPolicyDialog_CUSTOMER_RULE_MISSING_END_VALUES_ERROR_fmt_txt;

    public static final String CUSTOMER_RULE_MISSING_START_VALUE = Messages.CreateBlockingContactPolicyDialog_CUSTOMER_RULE_MISSING_START_VALUES_ERROR_fmt_txt;

    public static final String CUSTOMER_RULE_MISSING_START_END_VALUE = Messages.CreateBlockingContactPolicyDialog_CUSTOMER_RULE_MISSING_START_AND_END_VALUES_ERROR_fmt_txt;

    public static final String CUSTOMER_RULE_MISSING_ATTRIBUTE = Messages.CreateBlockingContactPolicyDialog_CUSTOMER_RULE_MISSING_ATTR_ERROR_fmt_txt;

    /**
     * Format pattern with one placeholder, filled in validate with the list of forbidden
     * characters shown to the user.
     */
    public static final String NAME_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1 = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_NAME_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;

    /**
     * Title of the message box opened by displayErrors.
     */
    public static final String ERROR = Messages.GenericMessage_ERROR_TITLE_txt;

    public static final String BLOCKING_COMMUNICATION_FILTER_B_RULE = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_BLOCKING_FILTER_B_txt;

    public static final String BLOCKING_COMMUNICATION_FILTER_A_RULE = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_BLOCKING_FILTER_A_txt;

    public static final String THE_BLOCKING_LENGTH_CANNOT_BE_LESS_THAN_ZERO_OR_EXCEED_THE_NUMBER_TIME_PERIODS_BETWEEN_THE_START_AND_END_PERIOD = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_BLOCKING_LENGTH_ERROR_txt;

    /**
     * Validation texts for the time-based part, added by validate only when the detail panel
     * reports a time-based policy.
     */
    public static final String THE_BLOCKING_LENGTH_CANNOT_BE_LESS_THAN_ZERO = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_BLOCKING_LENGTH_CANNOT_BE_LESS_THAN_ZERO_ERROR_txt;

    public static final String THE_END_PERIOD_CANNOT_START_BEFORE_THE_START_PERIOD = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_END_PERIOD_BEFORE_START_ERROR_txt;

    /**
     * Added both by validate, when IntegerValidator rejects the length text, and by the
     * ParseException handler in okPressed.
     */
    public static final String BLOCKING_LENGTH_IS_NOT_VALID_NUMBER = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_BLOCKING_LENGTH_NUMBER_ERROR_txt;

    public static final String BLOCKING_LENGTH_IS_REQUIRED_FOR_A_TIME_BASED_POLICY = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_BLOCKING_LENGTH_REQD_ERROR_txt;

    public static final String END_PERIOD_IS_REQUIRED_FOR_A_TIME_BASED_POLICY = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_END_PERIOD_REQD_ERROR_txt;

    public static final String START_PERIOD_IS_REQUIRED_FOR_A_TIME_BASED_POLICY = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_START_PERIOD_REQD_ERROR_txt;

    /**
     * Reported only when the name fits the byte limit but is empty.
     */
    public static final String NAME_IS_REQUIRED = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_NAME_REQD_ERROR_txt;

    /**
     * Caption of the checkbox header of the communication filters tab; the checkbox starts from
     * isApplyBlockingCommunicationFilter.
     */
    public static final String USE_BLOCKING_COMMUNICATION_FILTERS_IN_OPTIMIZATION = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_USE_COMM_FILTER_OPT_txt;

    /**
     * Caption of the checkbox header of the customer filter tab; the checkbox starts from
     * isApplyCustomerFilter.
     */
    public static final String USE_CUSTOMER_FILTER_IN_OPTIMIZATION = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_USE_CUST_FILTER_OPT_txt;

    /**
     * Tab captions, used in createTabFolder.
     */
    public static final String COMMUNICATION_FILTER = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_COMM_FILTER_txt;

    public static final String CUSTOMER_FILTER = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_CUST_FILTER_txt;

    /**
     * Window titles chosen by configureShell from the operation type.
     */
    public static final String CREATE_BLOCKING_CONTACT_POLICY = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_CREATE_BLOCKING_CONTACT_POLICY_txt;

    public static final String EDIT_BLOCKING_CONTACT_POLICY = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_EDIT_BLOCKING_CONTACT_POLICY_txt;

    public static final String COPY_BLOCKING_CONTACT_POLICY = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_COPY_BLOCKING_CONTACT_POLICY_txt;

    /**
     * Reported by validateFilterRules: this one when both filters have no rules, the next two when
     * only one of them is empty.
     */
    public static final String COMMUNICATION_FILTERS_NOT_DEFINED = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_MISSING_COMM_FILTER_BOTH_ERROR_txt;

    public static final String COMMUNICATION_FILTER_A_NOT_DEFINED = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_MISSING_COMM_FILTER_A_ERROR_txt;

    public static final String COMMUNICATION_FILTER_B_NOT_DEFINED = Messages.CreateBlockingContactPolicyDialog_CREATE_BLOCKING_CONTACT_POLICY_DIALOG_MISSING_COMM_FILTER_B_ERROR_txt;

    /**
     * Reported when the name takes more than 32 bytes; it replaces the empty and character checks
     * for the name.
     */
    public static final String NAME_EXCEEDS_MAX_NUMBER_BYTES = Messages.GenericMessage_NAME_CANNOT_EXCEED_MAX_BYTES_txt;

    /**
     * Size passed to both filter composites, so the two tabs share the same dimensions.
     */
    private static final int FILTER_COMPOSITE_WIDTH = 710;

    private static final int FILTER_COMPOSITE_HEIGHT = 400;

    /**
     * Source of the measures and saved filters listed in the filter tabs, also passed to the
     * detail panel.
     */
    private Scenario scenario;

    /**
     * Create, edit or copy; it drives the policy chosen in the constructor, the title, and whether
     * OK starts disabled and is enabled by changes.
     */
    private ScenarioElementOperationType scenarioElementOperation;

    /**
     * Policy bound to all panels; when editing this is the caller's own object, so okPressed
     * writes straight into it.
     */
    private BlockingContactPolicy contactPolicy;

    /**
     * Detail panel that supplies name, target, time-based flag, periods and blocking length to
     * validate and okPressed.
     */
    private BlockingContactPolicyDetailComposite contactPolicyComposite;

    /**
     * Only its apply flag is read back by okPressed; the customer rules are read from the policy's
     * own filter object.
     */
    private FilterComposite customerFilterComposite;

    /**
     * Holds both communication filters and one shared apply flag, which okPressed reads back.
     */
    private BlockingCommunicationFiltersComposite blockingCommunicationFiltersComposite;

    /**
     * Constructor sets variables required by the dialog.
     *
     * @param parentShell Shell to which this dialog is attached to.
     * @param scenario the scenario providing the measures and filters.
     * @param elementOperation the scenario element operation being performed.
     * @param contactPolicy the contact policy to edit or copy; ignored when
     *            creating, in which case a new instance is created.
     */
    public CreateBlockingContactPolicyDialog(final Shell parentShell, final Scenario scenario, final ScenarioElementOperationType elementOperation, final BlockingContactPolicy contactPolicy)
    {
        super (parentShell);
        this.scenario = scenario;
        this.scenarioElementOperation = elementOperation;

        // Exactly one branch assigns the policy, and anything that is neither create nor edit is
        // treated as copy; the argument is dereferenced on the copy path, so it must be non-null
        // there.
        if (elementOperation.isCreate())
        {
            // Create a new contact policy element with default values
            this.contactPolicy = new BlockingContactPolicy();
        }
        else if (elementOperation.isEdit())
        {
            // Use the contact policy element provided.
            this.contactPolicy = contactPolicy;
        }
        else // is copying a contact policy element
        {
            // The copy is a separate object, so the source policy is not written by this dialog.
            // The id reset keeps the copy from carrying the source's id, and the copy is marked
            // dirty up front, whereas for create and edit the flag is only set by propertyChanged.
            this.contactPolicy = (BlockingContactPolicy)contactPolicy.copy();
            // reset the id of the copy
            this.contactPolicy.setId(-1);
            this.contactPolicy.setDirty(true);
        }
    }

    /**
     * Sets the dialog title according to the operation being performed.
     *
     * @param newShell the shell of this dialog.
     */
    @Override
    protected void configureShell(final Shell newShell)
    {
        super.configureShell(newShell);

        // Set the title according to the operation
        if (this.scenarioElementOperation.isCreate())
        {
            newShell.setText(CREATE_BLOCKING_CONTACT_POLICY);
        }
        else if (this.scenarioElementOperation.isEdit())
        {
            newShell.setText(EDIT_BLOCKING_CONTACT_POLICY);
        }
        else
        {
            newShell.setText(COPY_BLOCKING_CONTACT_POLICY);
        }
    }

    /**
     * Builds the main dialog area.
     *
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(final Composite parent)
    {
        // Zero margins and spacing let the child panels, which set their own margins, sit flush;
        // the 720 by 620 hint sets the preferred area size, a little wider than the 710-wide
        // filter composites.
        final GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.widthHint = 720;
        gridData.heightHint = 620;

        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(gridData);

        // Built first so it sits above the tabs; registering the dialog routes edits in the detail
        // panel to propertyChanged.
        this.contactPolicyComposite = createContactPolicyComposite(composite);
        this.contactPolicyComposite.addPropertyChangeObserver(this);

        // Tab folder, then separator, stacked in the single column above the button bar.
        createTabFolder(composite);

        createSeparator(composite);

        return composite;
    }

    /**
     * Adds a tab folder with the communication filters tab first and the customer filter tab
     * second, storing both composites in fields for okPressed. Each composite is created with the
     * folder as its parent before being attached, because SWT's TabItem.setControl accepts only
     * controls whose parent is that folder.
     */
    private void createTabFolder(final Composite parent)
    {
        final GridLayout layout = new GridLayout(1, true);
        layout.marginTop = 0;
        layout.marginBottom = 0;
        layout.marginWidth = 10;
        layout.verticalSpacing = 0;

        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        final TabFolder tabFolder = new TabFolder(composite, SWT.NONE);
        tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // communication filter tab item
        final TabItem communicationFilterTabItem = new TabItem(tabFolder, SWT.NONE);
        communicationFilterTabItem.setText(COMMUNICATION_FILTER);
        // Both tabs use the same filters image from the shared ApplicationResources instance.
        communicationFilterTabItem.setImage(ApplicationResources.getInstance().getFiltersImage());
        this.blockingCommunicationFiltersComposite = createBlockingCommunicationFiltersComposite(tabFolder);
        communicationFilterTabItem.setControl(blockingCommunicationFiltersComposite);

        final TabItem customerFilterTabItem = new TabItem(tabFolder, SWT.NONE);
        customerFilterTabItem.setText(CUSTOMER_FILTER);
        customerFilterTabItem.setImage(ApplicationResources.getInstance().getFiltersImage());
        this.customerFilterComposite = createCustomerFilterComposite(tabFolder);
        customerFilterTabItem.setControl(customerFilterComposite);
    }

    /**
     * Thin factory for the detail panel, which receives the same policy instance and operation
     * type the dialog holds.
     */
    private BlockingContactPolicyDetailComposite createContactPolicyComposite(final Composite parent)
    {
        final BlockingContactPolicyDetailComposite composite = new BlockingContactPolicyDetailComposite(parent, this.scenario, this.contactPolicy, scenarioElementOperation);
        return composite;
    }

    /**
     * Creates the composite to display the customer filter rules in a ui
     * object.
     *
     * @param parent
     */
    private FilterComposite createCustomerFilterComposite(final Composite parent)
    {
        // Get the measures defined in the scenario
        final ArrayList availableMeasures = new ArrayList();
        // The pick list is input-data customer measures, then calculated customer measures, then
        // the scenario's saved customer filters, in that order, in one raw list.
        availableMeasures.addAll(this.scenario.getMeasures().getInputDataCustomerMeasures());
        availableMeasures.addAll(this.scenario.getMeasures().getCalculatedCustomerMeasures());

        // add customer filters
        availableMeasures.addAll(this.scenario.getMeasureFilters().getCustomerFilters());

        // The customer tab uses 5 pixels on top and 10 on the other sides, while the communication
        // tab uses 5 all around.
        final Margins margins = new Margins();
        margins.setTop(5);
        margins.setBottom(10);
        margins.setLeft(10);
        margins.setRight(10);

        // The checkbox header starts from the policy's apply flag, and the composite is given the
        // policy's customer filter object itself, the one validateFilterRules later reads.
        final FilterComposite filterComposite = new FilterComposite(parent, FILTER_COMPOSITE_WIDTH,
            FILTER_COMPOSITE_HEIGHT, margins, FilterCompositeHeaderType.CHECKBOX_HEADER, USE_CUSTOMER_FILTER_IN_OPTIMIZATION, this.contactPolicy.isApplyCustomerFilter(), availableMeasures,
            this.contactPolicy.getCustomerFilter());
        // Rule and checkbox changes in this tab reach propertyChanged.
        filterComposite.addPropertyChangeObserver(this);

        return filterComposite;
    }

    /**
     * Creates the composite for blocking communication filter.
     *
     * @param parent
     */
    private BlockingCommunicationFiltersComposite createBlockingCommunicationFiltersComposite(final Composite parent)
    {
        // Get the measures defined in the scenario
        final ArrayList availableMeasures = new ArrayList();
        // Communication-side list: input-data communication measures, then calculated ones, then
        // the saved communication filters.
        availableMeasures.addAll(this.scenario.getMeasures().getInputDataCommunicationMeasures());
        availableMeasures.addAll(this.scenario.getMeasures().getCalculatedCommunicationMeasures());

        // add communication filters
        availableMeasures.addAll(this.scenario.getMeasureFilters().getCommunicationFilters());

        final Margins margins = new Margins();
        margins.setTop(5);
        margins.setBottom(5);
        margins.setLeft(5);
        margins.setRight(5);

        // Both filter objects, A and B, of the policy go to this one composite, which carries a
        // single apply checkbox for the pair.
        final BlockingCommunicationFiltersComposite filterComposite = new BlockingCommunicationFiltersComposite(parent, FILTER_COMPOSITE_WIDTH, FILTER_COMPOSITE_HEIGHT, margins,
            USE_BLOCKING_COMMUNICATION_FILTERS_IN_OPTIMIZATION, this.contactPolicy.isApplyBlockingCommunicationFilter(), availableMeasures, this.contactPolicy.getBlockingCommunicationFilterA(), this.contactPolicy.getBlockingCommunicationFilterB());
        filterComposite.addPropertyChangeObserver(this);

        return filterComposite;
    }

    /**
     * Adds a full-width horizontal line with 5 pixels above and below, separating the tabs from
     * the button bar.
     */
    private void createSeparator(final Composite parent)
    {
        final GridLayout layout = new GridLayout(1, true);
        layout.marginTop = 5;
        layout.marginBottom = 5;
        layout.marginWidth = 0;

        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        final Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

    }

    /**
     * Creates the OK, Cancel and Help buttons.
     */
    protected void createButtonsForButtonBar(final Composite parent)
    {
        // create buttons
        createButton(parent, Window.OK, IDialogConstants.OK_LABEL, true);
        // Window.OK and Window.CANCEL equal IDialogConstants.OK_ID and CANCEL_ID, so
        // getButton(OK_ID) below finds the OK button and buttonPressed routes these two to
        // okPressed and cancelPressed.
        createButton(parent, Window.CANCEL, IDialogConstants.CANCEL_LABEL, false);
        // Dialog.buttonPressed acts only on the OK and Cancel ids, so pressing Help leaves the
        // dialog open and only the help listener reacts.
        createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);

        // hook up help listener
        this.getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties.get("CONTACTPOLICYBLOCKINGDETAILS")));

        // disable the ok button by default when editing an object
        if (this.scenarioElementOperation.isEdit())
        {
            // When editing, OK stays disabled until propertyChanged sees a change, so an unchanged
            // policy cannot be confirmed; create and copy start with OK enabled.
            this.getButton(IDialogConstants.OK_ID).setEnabled(false);
        }
    }

    /**
     * Call to handle the button click event.
     *
     * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
     */
    @Override
    protected void buttonPressed(final int buttonId)
    {
        // Delegates unchanged: OK reaches okPressed, Cancel reaches cancelPressed, and other ids
        // such as Help do nothing here.
        super.buttonPressed(buttonId);
    }

    /**
     * Validates the input and, if it is valid, stores it in the contact
     * policy and closes the dialog; otherwise the errors are displayed.
     */
    @Override
    protected void okPressed()
    {
        // The catch covers parse failures raised inside this block, such as the blocking length
        // conversion.
        try
        {
            // validate and give error mesage
            final ArrayList errors = validate();

            // Any error keeps the dialog open: the policy is not modified and super.okPressed is
            // not called, so the user can correct the input and press OK again.
            if (errors.size() > 0)
            {
                displayErrors(errors);
            }
            else
            {
                // normalize the number format of the blocking length, also when it is 0
                String blockingLength = "";
                // An empty length stays "" and is stored as such. Any other value is parsed and
                // rewritten with Integer.toString, which has no grouping symbols, so 0 is stored
                // as "0". This runs for non-time-based policies too, where validate() does not
                // check the length, so it is done before anything is written to the policy.
                if (!StringUtil.isEmpty(contactPolicyComposite.getBlockingLength()))
                {
                    final Integer value = NumberUtil.convertStringToInteger(contactPolicyComposite.getBlockingLength());
                    blockingLength = value.toString();
                }

                // Detail values are copied from the panel only now, after validation passed, so a
                // rejected or cancelled dialog leaves these fields of the policy as they were.
                this.contactPolicy.setName(this.contactPolicyComposite.getContactPolicyName());
                this.contactPolicy.setTargetType(this.contactPolicyComposite.getTarget());
                this.contactPolicy.setTimeBasedPolicy(this.contactPolicyComposite.isTimeBasedPolicy());
                // Periods are stored for non-time-based policies too, as whatever the panel holds,
                // possibly null.
                this.contactPolicy.setStartPeriod(this.contactPolicyComposite.getStartPeriod());
                this.contactPolicy.setEndPeriod(this.contactPolicyComposite.getEndPeriod());

                this.contactPolicy.setNumberBlockingPeriods(blockingLength);

                // Only the apply flags are read from the filter composites here; the rules are
                // taken from the policy's own filter objects, both in validateFilterRules and in
                // the separator cleanup below.
                this.contactPolicy.setApplyCustomerFilter(this.customerFilterComposite.isApplyFilter());
                this.contactPolicy.setApplyBlockingCommunicationFilter(this.blockingCommunicationFiltersComposite.isApplyFilter());

                // Remove the grouping separator symbol from number values.
                removeGroupingSeparatorSymbolFromNumericMeasureFilerRuleValues();
                // clean up and close
                super.okPressed();
            }
        }
        catch (ParseException e)
        {
            // Reports the conversion failure in the same bulleted message box as validation
            // errors; the policy is untouched and the dialog stays open.
            final ArrayList errors = new ArrayList();
            errors.add(BLOCKING_LENGTH_IS_NOT_VALID_NUMBER);
            displayErrors(errors);
        }
    }

    /**
     * Remove the grouping separator symbol from number based values of the
     * communication and customer filter rules.
     */
    private void removeGroupingSeparatorSymbolFromNumericMeasureFilerRuleValues()
    {
        try
        {
            // Gathers the rules of filter A, filter B and the customer filter into one list, so
            // the utility converts all of them in a single call.
            final ArrayList filterRules = new ArrayList();
            filterRules.addAll(this.contactPolicy.getBlockingCommunicationFilterA().getRules());
            filterRules.addAll(this.contactPolicy.getBlockingCommunicationFilterB().getRules());
            filterRules.addAll(this.contactPolicy.getCustomerFilter().getRules());
            MeasureFilterRuleUtil.removeGroupingSeparatorSymbolFromNumericMeasureFilerRuleValues(filterRules);
        }
        catch (ParseException e)
        {
            // A parse failure is only printed, not rethrown, so okPressed still goes on to close
            // the dialog.
            e.printStackTrace();
        }
    }

    /**
     * Validates the dialog input and returns the list of error messages.
     */
    private ArrayList validate()
    {
        // All checks append to one list instead of stopping at the first failure, so the user sees
        // every problem at once; an empty list means the input is accepted.
        final ArrayList errors = new ArrayList();

        // verify the name
        final String name = this.contactPolicyComposite.getContactPolicyName();
        // Counts bytes in the default charset, not characters: 32 ASCII letters pass, 33 fail, and
        // with characters that take two bytes each the limit is 16 characters.
        final boolean isNameValidLength = name.getBytes().length <= 32 ? true : false;

        // Name checks are exclusive: an over-long name gets only the length error, even if it also
        // contains forbidden characters, and the character check runs only for a non-empty name
        // that fits.
        if (!isNameValidLength)
        {
            errors.add(NAME_EXCEEDS_MAX_NUMBER_BYTES);
        }
        else if (StringUtil.isEmpty(name))
        {
            errors.add(NAME_IS_REQUIRED);
        }
        else if (!NameValidator.isValidName(name))
        {
            // The single argument is the space-separated list of forbidden characters, shown
            // verbatim in the message; the backslash and double quote are escaped only for Java.
            errors.add(MessageFormat.format(NAME_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1, new String[] { "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" }));
        }

        // Period and length rules apply only to time-based policies; otherwise the length text is
        // not checked here.
        if (this.contactPolicyComposite.isTimeBasedPolicy())
        {
            final TimePeriod startPeriod = this.contactPolicyComposite.getStartPeriod();
            final TimePeriod endPeriod = this.contactPolicyComposite.getEndPeriod();
            // Both missing-period errors can be reported together, since the two checks are
            // independent.
            if (startPeriod == null)
            {
                errors.add(START_PERIOD_IS_REQUIRED_FOR_A_TIME_BASED_POLICY);
            }
            if (endPeriod == null)
            {
                errors.add(END_PERIOD_IS_REQUIRED_FOR_A_TIME_BASED_POLICY);
            }

            // verify blocking length
            final String blockingLengthString = this.contactPolicyComposite.getBlockingLength().trim();
            // Set only when IntegerValidator accepts the text, so the negative-length check below
            // never acts on the default 0 of an empty or invalid entry.
            boolean blockingLengthValidNumber = false;
            int blockingLength = 0;

            if (StringUtil.isEmpty(blockingLengthString))
            {
                errors.add(BLOCKING_LENGTH_IS_REQUIRED_FOR_A_TIME_BASED_POLICY);
            }
            else if (IntegerValidator.getInstance().isValid(blockingLengthString))
            {
                // IntegerValidator.getInstance() parses with the default locale and rejects values
                // outside the int range; in an English locale, for example, 1,000 is accepted as
                // 1000 while 12.5 is rejected.
                blockingLength = IntegerValidator.getInstance().validate(blockingLengthString);
                blockingLengthValidNumber = true;
            }
            else
            {
                errors.add(BLOCKING_LENGTH_IS_NOT_VALID_NUMBER);
            }

            // verify the order of the periods
            if (startPeriod != null && endPeriod != null && endPeriod.getOrder() < startPeriod.getOrder())
            {
                // Periods are compared by their order value; equal orders, a range of one period,
                // pass.
                errors.add(THE_END_PERIOD_CANNOT_START_BEFORE_THE_START_PERIOD);
            }

            // Runs only when both periods are present and ordered and the number parsed, so a bad
            // range or bad text is not reported twice. Example: start order 3, end order 5 and
            // length -2 add this error; with end order 2 only the order error is added.
            if (startPeriod != null && endPeriod != null && endPeriod.getOrder() >= startPeriod.getOrder() && blockingLengthValidNumber && blockingLength < 0)
            {
                errors.add(THE_BLOCKING_LENGTH_CANNOT_BE_LESS_THAN_ZERO);
            }
        }

        // Filter checks run for every policy, time-based or not, after the name and period checks,
        // so their messages come last in the list.
        validateFilterRules(errors);

        return errors;
    }

    /**
     * Validations for blocking communication filters and customer filter.
     *
     * @param errors
     */
    private void validateFilterRules(final ArrayList errors)
    {
        // Check if filterA and filterB rules are defined or not.
        final ArrayList communicationFilterARules = this.contactPolicy.getBlockingCommunicationFilterA().getRules();
        // Rules are read from the policy's filter objects, the same instances handed to the filter
        // composites, not from the composites.
        final ArrayList communicationFilterBRules = this.contactPolicy.getBlockingCommunicationFilterB().getRules();

        // Both empty gives one combined message. Otherwise each filter is handled on its own, so
        // an empty A with a non-empty B yields the A-missing message plus any rule errors found in
        // B.
        if (communicationFilterARules.isEmpty() && communicationFilterBRules.isEmpty())
        {
            errors.add(COMMUNICATION_FILTERS_NOT_DEFINED);
        }
        else
        {
            if (communicationFilterARules.isEmpty())
            {
                errors.add(COMMUNICATION_FILTER_A_NOT_DEFINED);
            }
            else
            {
                final FilterRuleValidationMessages messages = getCommunicationFilterRuleAValidationMessages();
                // FilterValidator returns texts for the problems it finds, drawn from the
                // A-specific set so the user can tell which filter failed.
                errors.addAll(FilterValidator.validateFilterRule(communicationFilterARules, messages));
            }

            if (communicationFilterBRules.isEmpty())
            {
                errors.add(COMMUNICATION_FILTER_B_NOT_DEFINED);
            }
            else
            {
                final FilterRuleValidationMessages messages = getCommunicationFilterRuleBValidationMessages();
                // Same as for A, with the B-specific texts.
                errors.addAll(FilterValidator.validateFilterRule(communicationFilterBRules, messages));
            }
        }

        // Customer filter validations:-
        final ArrayList cuistomerFilterRules = this.contactPolicy.getCustomerFilter().getRules();
        // Unlike the communication filters, an empty customer filter raises no error of its own
        // here; its rules go straight to FilterValidator.
        final FilterRuleValidationMessages messages = getCustomerFilterRuleValidationMessages();
        errors.addAll(FilterValidator.validateFilterRule(cuistomerFilterRules, messages));
    }


    /**
     * Put up a message displaying the error information and return to the
     * dialog.
     *
     * @param errors the error messages
     */
    private void displayErrors(final ArrayList errors)
    {
        // Uses an information box with the error title; on return the dialog is still open,
        // because neither caller goes on to super.okPressed.
        MessageDialog.openInformation(this.getShell(), ERROR, MessageListUtil.createBulletedList(errors));
    }

    /**
     * After OK this holds the updated policy: for edit it is the object passed in, for create and
     * copy a new one. After Cancel it is the same object, and okPressed's setters have not run on
     * it.
     */
    public BlockingContactPolicy getContactPolicy()
    {
        return this.contactPolicy;
    }

    /**
     * Called by the three panels registered in createDialogArea, createCustomerFilterComposite and
     * createBlockingCommunicationFiltersComposite. It marks the policy dirty right away, before
     * OK, and when editing it enables the OK button, so in that mode it relies on the button bar
     * already existing.
     */
    public void propertyChanged()
    {
        this.contactPolicy.setDirty(true);
        if (this.scenarioElementOperation.isEdit())
        {
            this.getButton(IDialogConstants.OK_ID).setEnabled(true);
        }
    }

    /**
     * Return the filter rule messages for the communication filter A defined in the message catalog
     */
    private static FilterRuleValidationMessages getCommunicationFilterRuleAValidationMessages()
    {
        // Each call builds a fresh message set; the same eleven slots are filled for A, B and the
        // customer filter, differing only in their texts.
        final FilterRuleValidationMessages messages = new FilterRuleValidationMessages();
        messages.setMissingAttributeMessage(COMMUNICATION_RULE_A_MISSING_ATTRIBUTE);
        messages.setMissingValueMessage(COMMUNICATION_RULE_A_MISSING_VALUE);
        messages.setMissingSelectedValueMessage(COMMUNICATION_RULE_A_MISSING_SELECTED_VALUE);
        messages.setMissingStartValueMessage(COMMUNICATION_RULE_A_MISSING_START_VALUE);
        messages.setMissingEndValueMessage(COMMUNICATION_RULE_A_MISSING_END_VALUE);
        messages.setMissingStartEndValueMessage(COMMUNICATION_RULE_A_MISSING_START_END_VALUE);
        messages.setContainsInvalidValueMessage(COMMUNICATION_RULE_A_CONTAINS_INVALID_VALUE);
        messages.setContainsInvalidStartValueMessage(COMMUNICATION_RULE_A_CONTAINS_INVALID_START_VALUE);
        messages.setContainsInvalidEndValueMessage(COMMUNICATION_RULE_A_CONTAINS_INVALID_END_VALUE);
        messages.setContainsInvalidStartAndEndValueMessage(COMMUNICATION_RULE_A_CONTAINS_INVALID_START_END_VALUE);
        messages.setContainsSpecialCharactersMessage(COMMUNICATION_RULE_A_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS);

        return messages;
    }

    /**
     * Return the filter rule messages for the communication filter B defined in the message catalog
     */
    private static FilterRuleValidationMessages getCommunicationFilterRuleBValidationMessages()
    {
        // Mirror of the A set, filled with the B texts.
        final FilterRuleValidationMessages messages = new FilterRuleValidationMessages();
        messages.setMissingAttributeMessage(COMMUNICATION_RULE_B_MISSING_ATTRIBUTE);
        messages.setMissingValueMessage(COMMUNICATION_RULE_B_MISSING_VALUE);
        messages.setMissingSelectedValueMessage(COMMUNICATION_RULE_B_MISSING_SELECTED_VALUE);
        messages.setMissingStartValueMessage(COMMUNICATION_RULE_B_MISSING_START_VALUE);
        messages.setMissingEndValueMessage(COMMUNICATION_RULE_B_MISSING_END_VALUE);
        messages.setMissingStartEndValueMessage(COMMUNICATION_RULE_B_MISSING_START_END_VALUE);
        messages.setContainsInvalidValueMessage(COMMUNICATION_RULE_B_CONTAINS_INVALID_VALUE);
        messages.setContainsInvalidStartValueMessage(COMMUNICATION_RULE_B_CONTAINS_INVALID_START_VALUE);
        messages.setContainsInvalidEndValueMessage(COMMUNICATION_RULE_B_CONTAINS_INVALID_END_VALUE);
        messages.setContainsInvalidStartAndEndValueMessage(COMMUNICATION_RULE_B_CONTAINS_INVALID_START_END_VALUE);
        messages.setContainsSpecialCharactersMessage(COMMUNICATION_RULE_B_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS);

        return messages;
    }

    /**
     * Return the filter rule messages for the Customer defined in the message catalog
     */
    private static FilterRuleValidationMessages getCustomerFilterRuleValidationMessages()
    {
        // Same slots filled with the customer texts.
        final FilterRuleValidationMessages messages = new FilterRuleValidationMessages();
        messages.setMissingAttributeMessage(CUSTOMER_RULE_MISSING_ATTRIBUTE);
        messages.setMissingValueMessage(CUSTOMER_RULE_MISSING_VALUE);
        messages.setMissingSelectedValueMessage(CUSTOMER_RULE_MISSING_SELECTED_VALUE);
        messages.setMissingStartValueMessage(CUSTOMER_RULE_MISSING_START_VALUE);
        messages.setMissingEndValueMessage(CUSTOMER_RULE_MISSING_END_VALUE);
        messages.setMissingStartEndValueMessage(CUSTOMER_RULE_MISSING_START_END_VALUE);
        messages.setContainsInvalidValueMessage(CUSTOMER_RULE_CONTAINS_INVALID_VALUE);
        messages.setContainsInvalidStartValueMessage(CUSTOMER_RULE_CONTAINS_INVALID_START_VALUE);
        messages.setContainsInvalidEndValueMessage(CUSTOMER_RULE_CONTAINS_INVALID_END_VALUE);
        messages.setContainsInvalidStartAndEndValueMessage(CUSTOMER_RULE_CONTAINS_INVALID_START_END_VALUE);
        // The special-characters text is FilterValidator's own customer constant, not one declared
        // in this class.
        messages.setContainsSpecialCharactersMessage(FilterValidator.CUSTOMER_RULE_VALUE_CANNOT_CONTAIN_SPECIAL_CHARACTERS);

        return messages;
    }
}
