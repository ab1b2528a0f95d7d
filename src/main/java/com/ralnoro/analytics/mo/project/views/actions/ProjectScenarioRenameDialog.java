/*
 * Validates the new name and description typed into the rename dialog, then renames the project or
 * scenario through a RenameTask. The rename is only attempted when no refresh or optimize-now
 * tasks are running for the object's input data. Each failure shows a message box and leaves the
 * dialog open so the user can correct the input. Only a successful, unique rename sets the OK
 * return code and closes the dialog. The fields used here (newName, newDescription, parentId,
 * object, oldName, serviceProxy) come from RenameDialog.
 */
package com.ralnoro.analytics.mo.project.views.actions;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.dialogs.RenameDialog;
import com.ralnoro.analytics.mo.common.tasks.RenameTask;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.services.IServiceProxy;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;
import com.ralnoro.analytics.mo.util.NameValidator;

import java.text.MessageFormat;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This extends <code>RenameDialog</code> by providing a OK pressed
 * implementation
 * 
 */
public class ProjectScenarioRenameDialog extends RenameDialog
{

    public static final String GENERIC_WORKSPACE_SERVER_ERROR = Messages.GenericMessage_AN_ERROR_HAS_OCCURRED_SEE_WORKSPACE_LOG_txt;

    public static final String THE_FOLLOWING_ERROR_OCCURRED = Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt;

    public static final String THE_FOLLOWING_MA_ERROR_OCCURRED = Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_IN_MA_SEE_MA_LOG_fmt_txt;

    public static final String NAME_ALREADY_EXISTS = Messages.ProjectScenarioRenameDialog_PROJECT_SCENARIO_RENAME_DIALOG_NAME_ALREADY_EXISTS_ERROR_txt;

    public static final String DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1 = Messages.ProjectScenarioRenameDialog_PROJECT_SCENARIO_RENAME_DIALOG_DESC_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;

    public static final String NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_SPACES = Messages.ProjectScenarioRenameDialog_PROJECT_SCENARIO_RENAME_DIALOG_NAME_CONTAINS_INVALID_CHARS_ERROR_txt;

    public static final String ERROR = Messages.ProjectScenarioRenameDialog_PROJECT_SCENARIO_RENAME_DIALOG_ERROR_txt;

    public static final String NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_SPACES_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1 = Messages.ProjectScenarioRenameDialog_PROJECT_SCENARIO_RENAME_DIALOG_NAME_AND_DESC_CONTAINS_INVALID_CHARS_ERROR_fmt_txt;

    /**
     * Used for the byte-length check on the new name in okPressed.
     */
    public static final String NAME_EXCEEDS_MAX_NUMBER_BYTES = Messages.CreateProjectDialog_NAME_EXCEEDS_MAX_NUMBER_BYTES_txt;

    /**
     * Constructs and initializes <code>ProjectScenarioRenameDialog</code> using
     * the passed in arguments.
     * 
     * @param parentShell
     * @param title
     * @param parentId
     * @param object
     * @param oldName
     * @param oldDescription
     * @param serviceProxy
     * @param helpContextId
     */
    public ProjectScenarioRenameDialog(Shell parentShell, String title, Integer parentId, Object object, String oldName,
            String oldDescription, IServiceProxy serviceProxy, String helpContextId)
    {
        // All arguments go to RenameDialog unchanged; this class only adds the OK handling.
        super(parentShell, title, parentId, object, oldName, oldDescription, serviceProxy, helpContextId);
    }

    @Override
    protected void okPressed()
    {
        try
        {
            // The platform flag from the session configuration decides which directory-name rule
            // the name must satisfy.
            boolean unix = Session.getInstance().getConfiguration().isUnix();
            // The limit counts bytes in the platform default charset, not characters. For example,
            // 20 two-byte characters make 40 bytes and fail, while 32 ASCII characters pass.
            boolean isNameValidLength = newName.getBytes().length <= 32;
            // On Unix the stricter English directory-name rule applies; elsewhere the general
            // directory-name rule applies.
            boolean isNameValidDirectoryName = unix ? NameValidator.isValidEnglishDirectoryName(newName)
                    : NameValidator.isValidDirectoryName(newName);
            // Length is checked first, so an overlong name reports only the length error even if
            // its characters are also invalid.
            if (!isNameValidLength)
            {
                String errorMessage = NAME_EXCEEDS_MAX_NUMBER_BYTES;
                MessageDialog.openError(this.getShell(), ERROR, errorMessage);
            }
            else if (!isNameValidDirectoryName && !NameValidator.isValidName(newDescription))
            {
                // When both the name and the description are invalid, one combined message is
                // shown. The forbidden description characters are passed as the single format
                // argument.
                String errorMessage = MessageFormat.format(NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_SPACES_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1,
                        new String[]
                        { "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" });
                MessageDialog.openError(this.getShell(), ERROR, errorMessage);

            }
            else if (!isNameValidDirectoryName)
            {
                String errorMessage = NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_SPACES;
                MessageDialog.openError(this.getShell(), ERROR, errorMessage);

            }
            else if (!NameValidator.isValidName(newDescription))
            {
                // The same character list fills the description-only message.
                String errorMessage = MessageFormat.format(DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1,
                        new String[]
                        { "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" });
                MessageDialog.openError(this.getShell(), ERROR, errorMessage);

            }
            else
            {
                // The -1 is always replaced, since both branches below assign the id.
                int inputDataId = -1;

                if (object instanceof Project)
                {
                    inputDataId = ((Project) object).getInputDataId();
                }
                else
                {
                    // Any object that is not a Project is cast to Scenario. A failing cast would
                    // land in the generic Exception handler.
                    inputDataId = ((Scenario) object).getInputDataId();
                }

                TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil
                        .getTasksInProgress(inputDataId);

                // If tasks are in progress, a notice is shown and no rename is attempted; the
                // dialog stays open.
                if (tasksInProgress.isTasksInProgress())
                {
                    DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
                }
                else
                {
                    RenameTask task = new RenameTask(getShell(), parentId, object, oldName, newName, newDescription,
                            serviceProxy);
                    // After execute, the task reports whether the name was unique. A duplicate
                    // keeps the dialog open so the user can choose another name.
                    task.execute();

                    if (!task.isNameUnique())
                    {
                        String errorMessage = NAME_ALREADY_EXISTS;
                        MessageDialog.openError(this.getShell(), ERROR, errorMessage);
                    }
                    else
                    {
                        // This is the only path that closes the dialog with OK, which makes the
                        // caller's open() return OK and apply the new values.
                        this.setReturnCode(OK);
                        this.close();
                    }
                }

            }

        }
        catch (RefreshInProgressException e)
        {
            // The input data name from the exception fills the refresh-in-progress message. That
            // message is shown as information rather than as an error.
            String inputDataName = e.getInputDataName();
            String title = Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_TITLE_txt;
            String message = MessageFormat.format(Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_fmt_txt,
                    new String[]
                    { inputDataName });
            // The parent is the display's active shell rather than this dialog's own shell.
            MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
        }
        catch (MOException e)
        {
            // The exception's own message is shown unchanged.
            String errorMessage = e.getMessage();
            MessageDialog.openError(this.getShell(), ERROR, errorMessage);
        }
        catch (Exception e)
        {
            // toString includes the exception class name, so even an exception without a message
            // produces readable text.
            String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED,
                    new String[]
                    { e.toString() });
            MessageDialog.openError(this.getShell(), ERROR, errorMessage);
        }
    }
}
