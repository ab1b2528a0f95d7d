package com.ralnoro.analytics.mo.project.views.scenarioactions;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.composites.NameDescriptionComposite;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.runnables.PromoteScenarioRunnable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.ProductUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The dialog implementation for a Promote of a Scenario.
 * <p>
 * The dialog is composed from a {@link NameDescriptionComposite}.
 * <p>
 * The promote implemented by {@link PromoteScenarioRunnable} is performed from
 * the okPressed of the dialog.
 * 
 *
 */
public class PromoteDialog extends Dialog implements IPropertyChangeObserver {
    private static final String PROMOTE_FAILED_ERROR_OCCURED_fmt_txt = Messages.PromoteDialog_PROMOTE_FAILED_ERROR_OCCURED_fmt_txt;
    private static final String PROMOTE_FAILED_CAMPAIGN_GROUP_NO_EDIT_PERMISSION_fmt_txt = Messages.PromoteDialog_PROMOTE_FAILED_CAMPAIGN_GROUP_NO_EDIT_PERMISSION_fmt_txt;
    private static final String PROMOTE_FAILED_CAMPAIGN_GROUP_LOCKED_fmt_txt = Messages.PromoteDialog_PROMOTE_FAILED_CAMPAIGN_GROUP_LOCKED_fmt_txt;
    private static final String PromoteDialog_MARKETING_AUTOMATION_ERROR_OCCURED_fmt_txt = Messages.PromoteDialog_MARKETING_AUTOMATION_ERROR_OCCURED_fmt_txt;
    private static final String MARKETING_AUTOMATION_SUCCESSFULLY_RECEIVED_THE_PROMOTE_EVENT_txt = Messages.PromoteDialog_MARKETING_AUTOMATION_SUCCESSFULLY_RECEIVED_THE_PROMOTE_EVENT_txt;
    private static final String NOTIFICATION_NOT_SENT_ERROR_OCCURED_fmt_txt = Messages.PromoteDialog_NOTIFICATION_NOT_SENT_ERROR_OCCURED_fmt_txt;
    private static final String NOTIFICATION_NOT_SENT_NO_EMAIL_ADDRESSES_fmt_txt = Messages.PromoteDialog_NOTIFICATION_NOT_SENT_NO_EMAIL_ADDRESSES_fmt_txt;
    private static final String NOTIFICATION_SENT_TO_USER_GROUP_fmt_txt = Messages.PromoteDialog_NOTIFICATION_SENT_TO_USER_GROUP_fmt_txt;
    private static final String NOTIFICATION_SENT_TO_USER_GROUP_IN_BUSINESS_CONTEXT_fmt_txt = Messages.PromoteDialog_NOTIFICATION_SENT_TO_USER_GROUP_IN_BUSINESS_CONTEXT_fmt_txt;
    private static final String SOLUTION_PROMOTED_TO_TABLE_fmt_txt = Messages.PromoteDialog_SOLUTION_PROMOTED_TO_TABLE_fmt_txt;
    private static final String SUCCESS_txt = Messages.PromoteDialog_SUCCESS_txt;
    private static final String WARNING_txt = Messages.PromoteDialog_WARNING_txt;
    private static final String DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1 = Messages.PromoteDialog_PROMOTE_DIALOG_DESC_CONTAINS_INVALID_CHARS_fmt_txt;
    private static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.PromoteDialog_PROMOTE_DIALOG_ERROR_MESSAGE_fmt_txt;
    private static final String ERROR = Messages.PromoteDialog_PROMOTE_DIALOG_ERROR_txt;
    private static final String NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_UNDERSCORES_AND_MUST_START_WITH_A_LETTER = Messages.PromoteDialog_PROMOTE_DIALOG_NAME_CONTAINS_INVALID_CHARS_txt;
    private static final String PROMOTE_SCENARIO = Messages.PromoteDialog_PROMOTE_DIALOG_TITLE_txt;

    private Scenario scenario;

    // The promoted solution name.
    private String name = "";

    // the promoted solution description.
    private String description = "";

    // The composite used to enter the name & description.
    private NameDescriptionComposite nameDescriptionComposite;

    // Class to hold the result of promote
    private PromoteResult promoteResult;

    /**
     * Constructor for PromoteDialog
     * 
     * @param parentShell
     *            used for creation of the dialog.
     * @param scenario
     *            the scenario to promote.
     */
    public PromoteDialog(Shell parentShell, Scenario scenario) {
        super(parentShell);
        this.scenario = scenario;
    }

    /**
     * Gets the name entered.
     * 
     * @return the name entered.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the description entered.
     * 
     * @return the description entered.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Configures the shell title and images for the dialog.
     */
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(PROMOTE_SCENARIO);
        newShell.setImages(ProductUtil.getProductImages());
    }

    /**
     * Creates the dialog area using a {@link NameDescriptionComposite}.
     */
    protected Control createDialogArea(Composite parent) {
        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Sets a preferred width of 400 pixels. The area still fills and grows with the dialog.
        gridData.widthHint = 400;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(gridData);

        int margins = 10;
        nameDescriptionComposite = new NameDescriptionComposite(composite, SWT.NONE, margins);
        // Limits the typed name to 18 characters. The name is also checked as a data set name when
        // OK is pressed.
        nameDescriptionComposite.setNameTextLimit(18);
        nameDescriptionComposite.addModifyListener(this);
        createSeparator(composite);
        return composite;
    }

    /**
     * Creates the separator on the dialog area.
     * 
     * @param parent
     *            the parent composite.
     */
    private void createSeparator(Composite parent) {
        GridLayout layout = new GridLayout(1, true);
        layout.marginTop = 5;
        layout.marginBottom = 0;
        layout.marginWidth = 0;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    }

    /**
     * Creates the buttons in the dialogs button bar.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
        getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties.get("PROMOTE")));
        // OK starts disabled, and propertyChanged enables it once a non-blank name is entered.
        getButton(IDialogConstants.OK_ID).setEnabled(false);
    }

    /**
     * Performs the OK action of the dialog. If the name or description are
     * invalid then an error message is display. If refresh or optimize tasks
     * are in progress for the input data a message is displayed instead of
     * promoting.
     */
    protected void okPressed() {
        ArrayList errors = new ArrayList();
        // Both checks run and their errors are collected, so the user sees every problem in one
        // dialog.
        if (!NameValidator.isValidDataSetName(name)) {
            errors.add(NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_UNDERSCORES_AND_MUST_START_WITH_A_LETTER);
        }

        if (!NameValidator.isValidName(description)) {
            errors.add(MessageFormat.format(DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1,
                    new String[] { "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" }));
        }
        // On a validation error the dialog stays open so the user can correct the input. Nothing
        // is promoted.
        if (!errors.isEmpty()) {
            displayErrors(errors);
        }

        else {
            // The dialog stays open if a refresh or optimize task is running for the scenario's
            // input data.
            TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(scenario.getInputDataId());
            if (tasksInProgress.isTasksInProgress()) {
                DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
            } else {
                promote();
                // Closes the dialog with OK whatever the promote outcome was. Callers must check
                // isPromoteSuccessful.
                super.okPressed();
            }
        }
    }

    /**
     * Creates and displays a message dialog with a list of the errors.
     * <p>
     * If there is a single error then a simple message dialog is created with
     * the error message.<br>
     * If there are multiiple errors the message dialog will contain the list of
     * errors,
     * 
     * @param errors
     *            the error messages.
     */
    private void displayErrors(ArrayList errors) {
        String errorMessage = "";
        // A single error is shown as it is. Several errors become lines of the form "- msg\n"; for
        // example, two errors give "- A\n- B\n". Callers pass a non-empty list, since get(0) would
        // fail on an empty one.
        if (errors.size() > 1) {
            StringBuffer b = new StringBuffer();
            for (int i = 0; i < errors.size(); i++) {
                b.append("- " + errors.get(i) + "\n"); //$NON-NLS-1$
            }
            errorMessage = b.toString();
        } else {
            errorMessage = (String) errors.get(0);
        }
        MessageDialog.openError(super.getShell(), ERROR, errorMessage);
    }

    /**
     * Performs the action for button bar selection button.
     * 
     * @param buttonId
     *            - the button id selected.
     */
    protected void buttonPressed(int buttonId) {
        // Runs before the handling of every button, including Cancel and Help, so okPressed
        // validates and promotes the trimmed values.
        name = nameDescriptionComposite.getNewName().trim();
        description = nameDescriptionComposite.getNewDescription().trim();
        super.buttonPressed(buttonId);
    }

    /**
     * Updates the enabled state of OK button when the entered name changes.
     */
    public void propertyChanged() {
        // A name of only spaces trims to empty and keeps OK disabled.
        String newName = nameDescriptionComposite.getNewName().trim();
        if (StringUtil.isEmpty(newName)) {
            super.getButton(IDialogConstants.OK_ID).setEnabled(false);
        } else {
            super.getButton(IDialogConstants.OK_ID).setEnabled(true);
        }
    }

    /**
     * Performs the promote of the scenario and displays the result.
     * 
     * @return the operation flag, which is never set to true.
     */
    private boolean promote() {
        boolean validOperation = false;
        try {
            Project project = scenario.getProject();
            boolean inputDataCreatedUsingMOMA = project.isInputDataCreatedUsingMOMA();
            PromoteScenarioRunnable runnable = new PromoteScenarioRunnable(scenario, getName(), getDescription(), inputDataCreatedUsingMOMA);
            ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(getShell());
            // Runs on a separate thread and cannot be cancelled. The call returns only after the
            // runnable finishes, so the result is ready on the next line.
            progressDialog.run(true, false, runnable);
            promoteResult = runnable.getPromoteResult();
            displayMessage(promoteResult);
        } catch (Exception e) {
            // If run throws, promoteResult stays null, so isPromoteSuccessful reports false and
            // the caller leaves the scenario unchanged.
            String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { e.toString() });
            MessageDialog.openError(super.getShell(), ERROR, errorMessage);
        }
        return validOperation;
    }

    private void displayMessage(PromoteResult promoteResult) {
        String message = "";
        if (promoteResult.isPromoteSuccessful()) {
            Project project = scenario.getProject();
            if (project.isInputDataCreatedUsingMOMA()) {
                message = createMOMAPromoteMessage();
            } else {
                message = createPromoteMessage();
            }
        } else {
            message = getPromoteErrorMessage();
        }
        // A successful promote is downgraded to a warning whenever the email notification threw an
        // exception or the marketing automation notification flag is false, on either message
        // path.
        if (promoteResult.isPromoteSuccessful()) {
            if ((promoteResult.getPromotedSolutionEmailNotificationException() == null)
                    && promoteResult.isMaPromoteNotificationSuccessful()) {
                MessageDialog.openInformation(super.getShell(), SUCCESS_txt, message);
            } else {
                MessageDialog.openWarning(super.getShell(), WARNING_txt, message);
            }
        } else {
            MessageDialog.openError(super.getShell(), ERROR, message);
        }
    }

    /**
     * Always reports the promoted table and library. The user-group notification outcome is added
     * only when a notification was requested.
     */
    private String createPromoteMessage() {
        StringBuffer b = new StringBuffer();
        String message;
        message = MessageFormat.format(SOLUTION_PROMOTED_TO_TABLE_fmt_txt, (Object[]) new String[] { promoteResult.getPromotedSolutionDataSetName(),
                promoteResult.getPromotedSolutionLibraryName() });
        b.append(message);
        if (promoteResult.isSendPromotedSolutionEmailNotification()) {
            if (promoteResult.isSendPromotedSolutionEmailNotificationSuccessful()) {
                message = MessageFormat.format(NOTIFICATION_SENT_TO_USER_GROUP_fmt_txt,
                        (Object[]) new String[] { promoteResult.getPromoteUserGroupName() });
                b.append(message);
            } else {
                b.append(getPromoteEmailNotificationErrorMessage());
            }
        }
        return b.toString();
    }

    /**
     * There is no table line here. The message can be empty when the marketing automation
     * notification failed and no email notification was requested.
     */
    private String createMOMAPromoteMessage() {
        StringBuffer b = new StringBuffer();
        String message;
        if (promoteResult.isMaPromoteNotificationSuccessful()) {
            b.append(MARKETING_AUTOMATION_SUCCESSFULLY_RECEIVED_THE_PROMOTE_EVENT_txt);
        }

        if (promoteResult.isSendPromotedSolutionEmailNotification()) {
            if (promoteResult.isSendPromotedSolutionEmailNotificationSuccessful()) {
                String businessContext = Session.getInstance().getBusinessContext().getName();
                // The business context name comes from the current session, not from the promote
                // result.
                message = MessageFormat.format(NOTIFICATION_SENT_TO_USER_GROUP_IN_BUSINESS_CONTEXT_fmt_txt,
                        (Object[]) new String[] { promoteResult.getPromoteUserGroupName(), businessContext });
                b.append(message);
            } else {
                b.append(getPromoteEmailNotificationErrorMessage());
            }
        }
        return b.toString();
    }

    /**
     * Returns the error message for a promote error.
     *
     * @return the error message for a promote error.
     */
    private String getPromoteErrorMessage() {
        // Causes are checked in this order: promote exception, no edit permission on the campaign
        // group, campaign group locked, and otherwise the marketing automation notification
        // exception.
        String message = "";
        if (promoteResult.getPromoteException() != null) {
            message = MessageFormat.format(PROMOTE_FAILED_ERROR_OCCURED_fmt_txt,
                    (Object[]) new String[] { promoteResult.getPromoteException().getMessage() });
        } else if (promoteResult.isCampaignGroupNoEditPermission()) {
            String scenarioName = scenario.getName();
            message = MessageFormat.format(PROMOTE_FAILED_CAMPAIGN_GROUP_NO_EDIT_PERMISSION_fmt_txt,
                    (Object[]) new String[] { scenarioName });
        } else if (promoteResult.isCampaignGroupLocked()) {
            String lockedBy = promoteResult.getCampaignGroupLockedBy();
            String scenarioName = scenario.getName();
            message = MessageFormat.format(PROMOTE_FAILED_CAMPAIGN_GROUP_LOCKED_fmt_txt,
                    (Object[]) new String[] { scenarioName, lockedBy });
        } else {
            message = MessageFormat.format(PromoteDialog_MARKETING_AUTOMATION_ERROR_OCCURED_fmt_txt,
                    (Object[]) new String[] { promoteResult.getMaPromoteNotificationException().getMessage() });
        }
        return message;
    }

    /**
     * Returns the error message for a failed promote email notification.
     *
     * @return the error message for a failed promote email notification.
     */
    private String getPromoteEmailNotificationErrorMessage() {
        // Returns an empty string when the notification failed without an exception and the email
        // list was not empty, so nothing is appended.
        String message = "";
        if (promoteResult.getPromotedSolutionEmailNotificationException() != null) {
            message = MessageFormat.format(NOTIFICATION_NOT_SENT_ERROR_OCCURED_fmt_txt,
                    (Object[]) new String[] { promoteResult.getPromotedSolutionEmailNotificationException().toString() });
        } else if (promoteResult.isEmptyNotifyEmailList()) {
            message = MessageFormat.format(NOTIFICATION_NOT_SENT_NO_EMAIL_ADDRESSES_fmt_txt,
                    (Object[]) new String[] { promoteResult.getPromoteUserGroupName() });
        }
        return message;
    }

    /**
     * Returns if the scenario was promoted successfully.
     * 
     * @return true if the scenario was promoted successfully.
     */
    public boolean isPromoteSuccessful() {
        // No result exists when the promote failed with an exception.
        return promoteResult != null && promoteResult.isPromoteSuccessful();
    }

    /**
     * Gets the PromotedSolutionDataSetName.
     * 
     * @return the PromotedSolutionDataSetName.
     */
    public String getPromotedSolutionDataSetName() {
        // Call only when isPromoteSuccessful is true; promoteResult is null if the promote threw.
        return promoteResult.getPromotedSolutionDataSetName();
    }
}
