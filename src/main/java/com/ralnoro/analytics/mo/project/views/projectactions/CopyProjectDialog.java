/*
 * Shows a modal dialog that asks for a name and description for a copy of an existing project,
 * checks them, and runs a copy task when OK is pressed. The constructor records the source
 * project, and createDialogArea builds a name/description composite prefilled with that project's
 * values, followed by a separator. buttonPressed copies the trimmed text out of the composite
 * before the base dialog dispatches the button, so okPressed always checks the latest input. On
 * success the copy is kept for getNewProject and the dialog closes with OK; every failure leaves
 * it open with an error message.
 */
package com.ralnoro.analytics.mo.project.views.projectactions;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.composites.NameDescriptionComposite;
import com.ralnoro.analytics.mo.common.tasks.CopyTask;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.ProductUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class CopyProjectDialog extends Dialog
{

    /**
     * Templates whose names end in _1 are filled through MessageFormat in okPressed; the other
     * messages are shown as they are.
     */
    public static final String NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_SPACES_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1 = Messages.CopyProjectDialog_COPY_PROJECT_DIALOG_NAME_AND_DESC_INVALID_CHARS_ERROR_MSG_fmt_txt;
    public static final String NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_SPACES = Messages.CopyProjectDialog_COPY_PROJECT_DIALOG_NAME_INVALID_CHARS_ERROR_MSG_txt;
    public static final String DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1 = Messages.CopyProjectDialog_COPY_PROJECT_DIALOG_DESC_INVALID_CHARS_ERROR_MSG_fmt_txt;
    public static final String NAME_ALREADY_EXISTS = Messages.CopyProjectDialog_COPY_PROJECT_DIALOG_NAME_ALREADY_EXISTS_ERROR_MSG_txt;
    public static final String NAME_EXCEEDS_MAX_NUMBER_BYTES = Messages.CreateProjectDialog_NAME_EXCEEDS_MAX_NUMBER_BYTES_txt;
    public static final String STORED_PROCESS_FAILED_MESSAGE = Messages.GenericMessage_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt;
    public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.CopyProjectDialog_COPY_PROJECT_DIALOG_ERROR_MESSAGE_fmt_txt;
    public static final String ERROR = Messages.CopyProjectDialog_COPY_PROJECT_DIALOG_ERROR_txt;
    public static final String COPY_PROJECT = Messages.CopyProjectDialog_COPY_PROJECT_DIALOG_TITLE_txt;

    /**
     * Set to COPY_PROJECT by the constructor and applied to the shell in configureShell.
     */
    protected String title = "";
    /**
     * newName and newDescription hold the trimmed text captured in buttonPressed; they stay empty
     * until a button has been pressed.
     */
    protected String newName = "";
    protected String newDescription = "";

    private NameDescriptionComposite nameDescriptionComposite;
    private Project project;
    /**
     * Stays null unless the copy task succeeds with a unique name.
     */
    private Project newProject;
    private boolean projectOwnedByUser;

    public CopyProjectDialog(
            Shell parentShell,
            Project project)
    {
        super(parentShell);
        this.title = COPY_PROJECT;
        this.project = project;

        // Records whether the source project's user id matches the id of the session user.
        this.projectOwnedByUser = project.getUserId() == Session.getInstance().getUser().getUserId();
    }

    public String getNewName()
    {
        return newName;
    }

    public String getNewDescription()
    {
        return newDescription;
    }

    // callback methods

    @Override
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText(title);
        newShell.setImages(ProductUtil.getProductImages());
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        // The 400-pixel width hint sets the preferred dialog width, while the fill alignment still
        // lets the composite grab extra space both ways.
        final int WIDTH = 400;

        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.widthHint = WIDTH;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(gridData);

        int margins = 10;
        // Prefilled with the source project's name and description, so pressing OK without edits
        // submits the same name, and the copy task's uniqueness result then decides.
        nameDescriptionComposite = new NameDescriptionComposite(composite, SWT.NONE, margins, project.getName(), project.getDescription());

        createSeparator(composite);

        return composite;
    }

    /**
     * The separator sits in its own composite so that marginTop of 5 leaves a gap above the line;
     * the line fills horizontally but not vertically.
     */
    private void createSeparator(Composite parent)
    {
        GridLayout layout = new GridLayout(1, true);
        layout.marginTop = 5;
        layout.marginBottom = 0;
        layout.marginWidth = 0;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        composite.setLayoutData(gridData);

        Label separator = new Label(composite,  SWT.HORIZONTAL | SWT.SEPARATOR);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        separator.setLayoutData(gridData);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // OK is the default button, so Enter reaches okPressed through buttonPressed.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
        Button helpButton = getButton(IDialogConstants.HELP_ID);
        helpButton.addSelectionListener(new HelpSelectionAdapter(HelpProperties.get("PROJECTCOPY")));
    }

    @Override
    protected void okPressed()
    {
        try
        {
            // The platform flag picks which directory-name rule the new name must meet.
            boolean unix = Session.getInstance().getConfiguration().isUnix();

            // The limit counts bytes in the platform default encoding, not characters: under
            // UTF-8, 32 ASCII letters pass but 11 three-byte characters (33 bytes) fail.
            boolean isNameValidLength = newName.getBytes().length <= 32;
            boolean isNameValidDirectoryName = unix ? NameValidator.isValidEnglishDirectoryName(newName) : NameValidator.isValidDirectoryName(newName);

            // Checks run in this order and only the first failure is shown; when both the name
            // characters and the description are invalid, one combined message replaces the two
            // separate ones.
            if (StringUtil.isEmpty(newName))
                MessageDialog.openError(getShell(), ERROR, Messages.GenericMessage_NAME_IS_REQUIRED_txt);
            else if (!isNameValidLength)
                MessageDialog.openError(getShell(), ERROR, NAME_EXCEEDS_MAX_NUMBER_BYTES);
            else if (!isNameValidDirectoryName && !NameValidator.isValidName(newDescription))
            {
                // The list of disallowed characters is passed as the only format argument.
                String errorMessage = MessageFormat.format(NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_SPACES_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1, new String[] { "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" });
                MessageDialog.openError(getShell(), ERROR, errorMessage);
            }
            else if (!isNameValidDirectoryName)
            {
                String errorMessage = NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_SPACES;
                MessageDialog.openError(getShell(), ERROR, errorMessage);
            }
            else if (!NameValidator.isValidName(newDescription))
            {
                String errorMessage = MessageFormat.format(DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1, new String[] { "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" });
                MessageDialog.openError(getShell(), ERROR, errorMessage);
            }
            else
            {
                // The task gets the dialog shell as parent and the validated, trimmed name and
                // description.
                CopyTask task = new CopyTask(this.getShell(), project, newName, newDescription);

                if (task.execute() == true)
                {
                    // A run that completes can still reject the name; the dialog stays open so
                    // another name can be tried.
                    if (!task.isNameUnique())
                    {
                        String errorMessage = NAME_ALREADY_EXISTS;
                        MessageDialog.openError(getShell(), ERROR, errorMessage);
                    }
                    else
                    {
                        newProject = task.getNewProject();
                        // The return code is set before closing so that open() returns OK to the
                        // caller.
                        setReturnCode(Window.OK);
                        close();
                    }
                }
                else
                {
                    // A failed run shows the task's own message and keeps the dialog open.
                    String errorMessage = task.getErrorMessage();
                    MessageDialog.openError(getShell(), ERROR, errorMessage);
                }
            }
        }
        catch (Exception e)
        {
            // Any exception from the checks or the copy is reported with its toString text, and
            // the dialog stays open.
            String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { e.toString() });
            MessageDialog.openError(getShell(), ERROR, errorMessage);
        }
    }

    @Override
    protected void buttonPressed(int buttonId)
    {
        // Runs for every button, Cancel and Help included, before the base class routes the press;
        // for example "  Sales  " is checked as "Sales".
        newName = nameDescriptionComposite.getNewName().trim();
        newDescription = nameDescriptionComposite.getNewDescription().trim();
        super.buttonPressed(buttonId);
    }

    /**
     * Null if the dialog was cancelled or no copy succeeded.
     */
    public Project getNewProject()
    {
        return newProject;
    }

}
