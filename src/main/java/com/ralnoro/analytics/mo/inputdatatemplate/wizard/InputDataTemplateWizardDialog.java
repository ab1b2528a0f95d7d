/*
 * Drives the wizard that creates an input data template, replacing the standard Next step so each
 * page is checked and its data staged before moving on. On the name page the checks run in this
 * order: the name's byte length, forbidden characters in the name and the description, and then
 * name uniqueness through a runnable on a background thread. The first check that fails puts an
 * error on the page. Only a page that passes saves its data and moves to the input-data selection
 * page, whose list is fetched once on a forked thread. Leaving the selection page saves the chosen
 * item and fills the confirmation page's summary before the standard advance.
 */
package com.ralnoro.analytics.mo.inputdatatemplate.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.inputdata.runnables.RetrieveInputDataRunnable;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.services.IServiceProxy;
import com.ralnoro.analytics.mo.services.InputDataTemplateServiceProxy;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.ValidateNameUniqueRunnable;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class InputDataTemplateWizardDialog extends WizardDialog {

    public static final String NAME_ALREADY_EXISTS = Messages.InputDataTemplateWizardDialog_INPUT_DATA_TEMPLATE_WIZ_DIALOG_NAME_ALREADY_EXISTS_ERROR_MESSAGE_txt;
    public static final String DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1 = Messages.InputDataTemplateWizardDialog_INPUT_DATA_TEMPLATE_WIZ_DIALOG_DESC_CANNOT_CONTAIN_FOLLOWING_CHARS_ERROR_MESSAGE_fmt_txt;
    public static final String NAME_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1 = Messages.InputDataTemplateWizardDialog_INPUT_DATA_TEMPLATE_WIZ_DIALOG_NAME_CANNOT_CONTAIN_FOLLOWING_CHARS_ERROR_MESSAGE_fmt_txt;
    public static final String NAME_AND_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1 = Messages.InputDataTemplateWizardDialog_INPUT_DATA_TEMPLATE_WIZ_DIALOG_NAME_AND_DESC_CANNOT_CONTAIN_FOLLOWING_CHARS_ERROR_MESSAGE_fmt_txt;
    public static final String NAME_EXCEEDS_MAX_NUMBER_BYTES = Messages.GenericMessage_NAME_CANNOT_EXCEED_MAX_BYTES_txt;

    /**
     * Set by isNameUnique when the check itself could not complete, so nextPressed can tell a
     * failed check apart from a duplicate name.
     */
    private boolean nameCheckFailed;

    public InputDataTemplateWizardDialog(Shell parentShell, IWizard wizard) {
        super(parentShell, wizard);
    }

    /**
     * Casts without checking, so the dialog must have been built with an InputDataTemplateWizard
     * or this throws ClassCastException.
     */
    public InputDataTemplateWizard getInputDataTemplateWizard() {
        return (InputDataTemplateWizard) super.getWizard();
    }

    protected void nextPressed() {

        IWizardPage currentPage = getCurrentPage();
        IWizardPage nextPage = null;

        if (currentPage instanceof InputDataTemplateNamePage) {
            InputDataTemplateNamePage inputDataPage = (InputDataTemplateNamePage) currentPage;
            // The limit is 32 bytes in the platform default encoding, not 32 characters: under
            // UTF-8, 32 ASCII letters make 32 bytes and pass, while 17 two-byte accented letters
            // make 34 bytes and fail.
            boolean isNameValidLength = inputDataPage.getTemplateName()
                    .getBytes().length <= 32;
            if (!isNameValidLength) {
                inputDataPage.setErrorMessage(NAME_EXCEEDS_MAX_NUMBER_BYTES);
                inputDataPage.setInvalidName(true);
            } else if (!NameValidator.isValidName(inputDataPage
                    .getTemplateName())
                    && !NameValidator.isValidName(inputDataPage
                            .getTemplateDescription())) {
                // Both the name and the description are bad, so one combined message is shown and
                // both fields are flagged. This branch must come before the two single-field
                // checks below, or only the name would be reported.
                inputDataPage
                        .setErrorMessage(MessageFormat
                                .format(
                                        NAME_AND_DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1,
                                        new String[] { "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" }));
                inputDataPage.setInvalidName(true);
                inputDataPage.setInvalidDesc(true);
            } else if (!NameValidator
                    .isValidName(inputDataPage.getTemplateName())) {
                inputDataPage
                        .setErrorMessage(MessageFormat
                                .format(
                                        NAME_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1,
                                        new String[] { "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" }));
                inputDataPage.setInvalidName(true);
            } else if (!NameValidator.isValidName(inputDataPage
                    .getTemplateDescription())) {
                inputDataPage
                        .setErrorMessage(MessageFormat
                                .format(
                                        DESCRIPTION_CANNOT_CONTAIN_ANY_OF_THE_FOLLOWING_CHARACTERS_1,
                                        new String[] { "% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `" }));
                inputDataPage.setInvalidDesc(true);
            } else if (!isNameUnique(inputDataPage.getTemplateName(),
                    InputDataTemplateServiceProxy.getInstance())) {
                // A failed uniqueness check has already shown its error.
                if (nameCheckFailed) return;
                // Reached only when the check ran and found the name already taken; marking the
                // page incomplete keeps the wizard from treating it as finished.
                inputDataPage.setErrorMessage(NAME_ALREADY_EXISTS);
                inputDataPage.setPageComplete(false);
            } else {
                // The name and description are written to the model only after every check has
                // passed.
                inputDataPage.saveDataToModel();
                nextPage = getWizard().getPage(
                        "SelectInputDataPage"); //$NON-NLS-1$
                // The list is loaded on the first visit only. The page is shown just when loading
                // succeeded, so a failed fetch leaves the wizard on the name page with its error
                // dialog already shown.
                prepareSelectInputDataPage((SelectInputDataPage) nextPage);
                if (((SelectInputDataPage) nextPage).isInputDataLoaded()) {
                    showPage(nextPage);
                }
            }
        } else if (currentPage instanceof SelectInputDataPage) {
            ((ISaveDataToModelWizardPage) currentPage).saveDataToModel();
            // The summary is built after the selection above is saved and before the page is
            // shown, so it reflects the input data just chosen.
            nextPage = getWizard().getPage(
                    "ConfirmationPage"); //$NON-NLS-1$
            ((InputDataTemplateConfirmationPage) nextPage).populateSummary();
            super.nextPressed();
        } else {
            ((ISaveDataToModelWizardPage) currentPage).saveDataToModel();
            super.nextPressed();
        }
    }

    /**
     * Runs on a forked, non-cancelable thread. Returns false if the check fails, throws or is
     * interrupted; the error is then shown and nameCheckFailed is set.
     */
    private boolean isNameUnique(String name, IServiceProxy proxy) {
        boolean nameUnique = false;
        // Cleared on each call so that a failure from an earlier attempt does not hide a later
        // duplicate-name message.
        nameCheckFailed = false;
        ValidateNameUniqueRunnable runnable;
        try {
            runnable = new ValidateNameUniqueRunnable(name, proxy);
            this.getWizard().getContainer().run(true, false, runnable);
            nameUnique = runnable.isNameUnique();
            // A runnable that caught its own error reports it through isSuccess rather than by
            // throwing, so the error is rewrapped here to share the handling below.
            if (!runnable.isSuccess()) throw new InvocationTargetException(runnable.getException());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nameCheckFailed = true;
            MessageDialog.openError(getShell(), Messages.GenericMessage_ERROR_TITLE_txt, e.getTargetException().toString());
        } catch (InterruptedException e) {
            e.printStackTrace();
            nameCheckFailed = true;
            MessageDialog.openError(getShell(), Messages.GenericMessage_ERROR_TITLE_txt, e.toString());
        }
        return nameUnique;
    }

    private void prepareSelectInputDataPage(SelectInputDataPage page) {
        try {
            // Fetches only while the page has no list; setInputDataList marks the page loaded, so
            // later visits reuse the first result.
            if (!page.isInputDataLoaded()) {
                RetrieveInputDataRunnable runnable = new RetrieveInputDataRunnable();

                this.getWizard().getContainer().run(true, false, runnable);
                ArrayList validInputDataList = runnable
                        .getValidInputDataList();
                page.setInputDataList(validInputDataList);
            }
        } catch (InvocationTargetException e) {
            // The page stays unloaded, which is what stops nextPressed from showing it.
            e.printStackTrace();
            MessageDialog.openError(getShell(), Messages.GenericMessage_ERROR_TITLE_txt, e.getTargetException().toString());
        } catch (InterruptedException e) {
            // An interruption prints the trace but shows no dialog, and the page stays unloaded.
            e.printStackTrace();
        } // end of try
    }
}
