package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.inputdata.runnables.ValidateInputDataLibraryRunnable;
import com.ralnoro.analytics.mo.inputdata.wizard.InputDataLibraryValidationMessagesDialog;
import com.ralnoro.analytics.mo.model.inputdata.InputDataValidationResult;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.widgets.Display;

/**
 * Helper class to validate an Input Data Library and to display the validation errors.
 */
public class ValidateInputDataLibraryHelper
{

    /**
     * Validates the library to be used for input data.
     *
     * @param libraryMetadataId the library metadata id of the library to be used for the input data.
     * @param checkIfLibraryIsAlreadyInUseForInputData if <code>true</code> the library is validated to ensure that it
     * is<br>
     * not already in use for some existing input data.
     * @return the results of the library validation
     * @throws MOException if any error occurs.
     * @throws InterruptedException if the validation is interrupted.
     * @throws InvocationTargetException if the validation runnable fails.
     */
    public static InputDataValidationResult validateInputDataLibrary(final String libraryMetadataId,
                                                                     final boolean checkIfLibraryIsAlreadyInUseForInputData)
        throws MOException, InvocationTargetException, InterruptedException
    {

        ValidateInputDataLibraryRunnable runnable = new ValidateInputDataLibraryRunnable(libraryMetadataId, checkIfLibraryIsAlreadyInUseForInputData);

        return executeValidateInputDataLibraryRunnable(runnable);
    }

    /**
     * Validates the library to be used for input data.
     *
     * @param libraryMetadataId the library metadata id of the library to be used for the input data.
     * @param checkIfLibraryIsAlreadyInUseForInputData if <code>true</code> the library is validated to ensure that it
     * is<br>
     * not already in use for some existing input data.
     * @param wizardContainer the wizard container to use to show progress
     * @return the results of the library validation
     * @throws MOException if any error occurs.
     * @throws InterruptedException if the validation is interrupted.
     * @throws InvocationTargetException if the validation runnable fails.
     */
    public static InputDataValidationResult validateInputDataLibrary(final String libraryMetadataId,
                                                                     final boolean checkIfLibraryIsAlreadyInUseForInputData, IWizardContainer wizardContainer)
        throws MOException, InvocationTargetException, InterruptedException
    {

        // Same as the two-argument form, but progress shows inside the wizard container rather
        // than in a separate progress dialog.
        ValidateInputDataLibraryRunnable runnable = new ValidateInputDataLibraryRunnable(libraryMetadataId, checkIfLibraryIsAlreadyInUseForInputData);

        return executeValidateInputDataLibraryRunnable(runnable, wizardContainer);
    }

    /**
     * Validates the library of existing input data.
     *
     * @param inputDataId the id of the input data whose library is validated.
     * @param checkIfLibraryIsAlreadyInUseForInputData if <code>true</code> the library is validated to ensure that it
     * is not already in use for some existing input data.
     * @return the results of the library validation
     * @throws MOException if any error occurs.
     * @throws InterruptedException if the validation is interrupted.
     * @throws InvocationTargetException if the validation runnable fails.
     */
    public static InputDataValidationResult validateInputDataLibrary(final int inputDataId,
                                                                     final boolean checkIfLibraryIsAlreadyInUseForInputData)
        throws MOException, InvocationTargetException, InterruptedException
    {

        // Identifies the library through the id of existing input data instead of a library
        // metadata id.
        ValidateInputDataLibraryRunnable runnable = new ValidateInputDataLibraryRunnable(inputDataId, checkIfLibraryIsAlreadyInUseForInputData);

        return executeValidateInputDataLibraryRunnable(runnable);
    }

    /**
     * Must be called on the UI thread with an active shell. Display.getCurrent() returns null on
     * any other thread.
     */
    private static InputDataValidationResult executeValidateInputDataLibraryRunnable(ValidateInputDataLibraryRunnable runnable)
        throws MOException, InvocationTargetException, InterruptedException
    {
        InputDataValidationResult result = null;

        ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell().getShell());

        // Runs forked and not cancelable. The runnable stores its failure, so success is read back
        // once run returns.
        dialog.run(true, false, runnable);

        if (runnable.isSuccess())
        {
            result = runnable.getResult();
        }
        else
        {
            // Failures go back to the caller rather than being shown here, unlike in
            // ValidateInputDataAction.
            throw runnable.getException();
        }

        return result;
    }

    private static InputDataValidationResult executeValidateInputDataLibraryRunnable(ValidateInputDataLibraryRunnable runnable, IWizardContainer wizardContainer)
        throws MOException, InvocationTargetException, InterruptedException
    {
        InputDataValidationResult result = null;

        // Same contract as the dialog version: run forked without cancel, and rethrow a stored
        // failure.
        wizardContainer.run(true, false, runnable);

        if (runnable.isSuccess())
        {
            result = runnable.getResult();
        }
        else
        {
            throw runnable.getException();
        }

        return result;
    }

    /**
     * Displays the validation error messages from a library validation result to a dialog.
     *
     * @param title the dialog title
     * @param headerMessage the dialog header message
     * @param result the library validation result
     * @param validateLibraryAssociatedWithInputData whether a library already in use for input data counts as an error
     */
    public static void displayInvalidInputDataLibraryMessage(String title,
                                                             String headerMessage,
                                                             InputDataValidationResult result,
                                                             boolean validateLibraryAssociatedWithInputData)
    {
        String message = ""; //$NON-NLS-1$

        ArrayList errors = new ArrayList();

        // Nothing is shown when the result is valid under the given flag. The same flag gates the
        // already-in-use message, so that condition is reported only when the caller asked for it.
        if (!result.isValid(validateLibraryAssociatedWithInputData))
        {
            // Either sub-result may be null, and a null one adds no messages. Attribute problems
            // are listed before missing tables, in the order checked.
            if (result.getLibraryAttributesValidationResult() != null)
            {
                if (validateLibraryAssociatedWithInputData && result.getLibraryAttributesValidationResult().isLibraryAlreadyInUseForInputData())
                {
                    errors.add(Messages.InputDataLibraryValidation_SASLIBRARY_ALREADY_USED_txt);
                }

                if (result.getLibraryAttributesValidationResult().isLibraryDoesNotExist())
                {
                    errors.add(Messages.InputDataLibraryValidation_SASLIBRARY_DOES_NOT_EXIST_txt);
                }

                if (result.getLibraryAttributesValidationResult().isLibrefNotAssigned())
                {
                    errors.add(Messages.InputDataLibraryValidation_SASLIBRARY_LIBREF_NOT_ASSIGNED_txt);
                }

                if (result.getLibraryAttributesValidationResult().isPhysicalPathMissing())
                {
                    errors.add(Messages.InputDataLibraryValidation_SASLIBRARY_PATHNAME_NOT_ASSOCIATED_txt);
                }

                if (result.getLibraryAttributesValidationResult().isPhysicalPathDoesNotExist())
                {
                    errors.add(Messages.InputDataLibraryValidation_SASLIBRARY_PHYSICAL_PATH_DOES_NOT_EXIST_txt);
                }

                if (result.getLibraryAttributesValidationResult().isPhysicalPathNotAccessible())
                {
                    errors.add(Messages.InputDataLibraryValidation_SASLIBRARY_PHYSICAL_PATH_NOT_ACCESSIBLE_txt);
                }

                if (result.getLibraryAttributesValidationResult().isDatabaseNotAccessible())
                {
                    errors.add(Messages.InputDataLibraryValidation_SASLIBRARY_DATABASE_NOT_ACCESSIBLE_txt);
                }
            }

            if (result.getLibraryTablesValidationResult() != null)
            {
                // if the control table is missing, add the appropriate message
                if (!result.getLibraryTablesValidationResult().isContainsControlTable())
                {
                    // Each missing-table message lists the columns that table must have, joined by
                    // getColumnNamesAsString.
                    List<String> columnNames = result.getLibraryTablesValidationResult().getRequiredControlTableColumnNames();
                    String entry = MessageFormat.format(Messages.InputDataLibraryValidation_SASLIBRARY_MISSING_CONTROL_TABLE_fmt_txt, getColumnNamesAsString(columnNames));
                    errors.add(entry);
                }

                if (!result.getLibraryTablesValidationResult().isContainsCampaignTable())
                {
                    List<String> columnNames = result.getLibraryTablesValidationResult().getRequiredCampaignTableColumnNames();
                    String entry = MessageFormat.format(Messages.InputDataLibraryValidation_SASLIBRARY_MISSING_CAMPAIGN_TABLE_fmt_txt, getColumnNamesAsString(columnNames));
                    errors.add(entry);
                }

                if (!result.getLibraryTablesValidationResult().isContainsCommunicationTable())
                {
                    List<String> columnNames = result.getLibraryTablesValidationResult().getRequiredCommunicationTableColumnNames();
                    String entry = MessageFormat.format(Messages.InputDataLibraryValidation_SASLIBRARY_MISSING_COMMUNICATION_TABLE_fmt_txt, getColumnNamesAsString(columnNames));
                    errors.add(entry);
                }
            }

            // If the result is invalid but no specific check matched, the dialog opens with an
            // empty list. Like the progress dialog, this needs the UI thread and an active shell.
            InputDataLibraryValidationMessagesDialog messagesDialog = new InputDataLibraryValidationMessagesDialog(Display.getCurrent().getActiveShell(), title, headerMessage, errors);
            messagesDialog.open();
        }
    }

    /**
     * Joins the names with the localized separator plus a space, with nothing after the last name.
     * For example, [A, B, C] gives "A<sep> B<sep> C". A single name comes back unchanged, and an
     * empty list gives an empty string.
     */
    private static String getColumnNamesAsString(List<String> columnNames)
    {
        StringBuffer b = new StringBuffer();

        for (int i = 0; i < columnNames.size(); i++)
        {
            b.append(columnNames.get(i));
            if (i < (columnNames.size() - 1))
            {
                b.append(Messages.InputDataLibraryValidation_SASLIBRARY_MISSING_TABLE_NAMES_SEPARATOR_txt);
                b.append(" "); //$NON-NLS-1$
            }
        }

        return b.toString();
    }
}
