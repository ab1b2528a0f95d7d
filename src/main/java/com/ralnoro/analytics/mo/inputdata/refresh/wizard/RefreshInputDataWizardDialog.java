/*
 * Replaces the default Next handling for the refresh wizard and assumes its wizard is a
 * RefreshInputDataWizard. On the metadata page it checks paired table selections and shows the
 * first broken rule as the page error without moving. When every rule passes, it saves the page
 * into the shared model, reloads customer attributes from the server if that page needs it, and
 * shows the attributes page. From the attributes page it saves, fills the confirmation summary and
 * shows the confirmation page; any other page just saves and defers to WizardDialog.
 */
package com.ralnoro.analytics.mo.inputdata.refresh.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.inputdata.runnables.RetrieveCustomerAttributesRunnable;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.ui.model.RefreshInputDataModel;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class RefreshInputDataWizardDialog extends WizardDialog {

    public static final String AGENT_TABLE_IS_REQUIRED_WHEN_AGENT_COLUMN_ID_IS_SELECTED = Messages.RefreshInputDataWizardDialog_AGENT_ID_COLUMN_REQD_ERROR_MESSAGE_txt;
    public static final String AGENT_ID_COLUMN_IS_REQUIRED_WHEN_AGENT_TABLE_IS_SELECTED = Messages.RefreshInputDataWizardDialog_AGENT_TABLE_REQD_ERROR_MESSAGE_txt;
    public static final String CONTACT_HISTORY_REQUIRED_MESSAGE = Messages.RefreshInputDataWizardDialog_CONTACT_HISTORY_REQUIRED_MESSAGE_txt;
    public static final String COMMUNICATION_HISTORY_REQUIRED_MESSAGE = Messages.RefreshInputDataWizardDialog_COMMUNICATION_HISTORY_REQUIRED_MESSAGE_txt;
    public static final String TIME_PERIOD_REQUIRED_FOR_CONTACT_HISTORY_MESSAGE = Messages.InputDataWizardDialog_INPUT_DATA_WIZ_DIALOG_TIME_PERIOD_REQUIRED_FOR_CONTACT_HISTORY_MESSAGE_txt;
    
    public RefreshInputDataWizardDialog(Shell shell, IWizard wizard) {
        super(shell, wizard);
    }


    public RefreshInputDataWizard getRefreshInputDataWizard() {
        // Throws ClassCastException if the dialog was built with a different wizard type.
        return (RefreshInputDataWizard)super.getWizard();
    }

    @Override
    protected void nextPressed() {

        RefreshInputDataWizard wizard = getRefreshInputDataWizard();
        wizard.getModel();

        IWizardPage currentPage = getCurrentPage();
        IWizardPage nextPage = null;

        // if selecting metadata page,
        // if requested data from user, we need to refresh the customer attributes table page
        if (currentPage instanceof SelectRefreshMetadataPage) {


            SelectRefreshMetadataPage selectRefreshMetadataPage = (SelectRefreshMetadataPage)currentPage;


            // check to ensure if agent table was selected, then agent column id must be selected, and vice versa
            if (selectRefreshMetadataPage.isAgentTableSelected() && (!selectRefreshMetadataPage.isAgentIdColumnSelected()) ) {
                selectRefreshMetadataPage.setErrorMessage( AGENT_ID_COLUMN_IS_REQUIRED_WHEN_AGENT_TABLE_IS_SELECTED );
            }
            else if ( (!selectRefreshMetadataPage.isAgentTableSelected()) && (selectRefreshMetadataPage.isAgentIdColumnSelected()) ) {
                selectRefreshMetadataPage.setErrorMessage( AGENT_TABLE_IS_REQUIRED_WHEN_AGENT_COLUMN_ID_IS_SELECTED            );

            }
            // check to ensure if contact history table is selected, then communication history table must be selected, and vice-versa     
            else if ( (selectRefreshMetadataPage.isContactHistoryTableSelected()) && (!selectRefreshMetadataPage.isCommunicationHistoryTableSelected()) ) {
                selectRefreshMetadataPage.setErrorMessage( COMMUNICATION_HISTORY_REQUIRED_MESSAGE );
            }
            else if ( (!selectRefreshMetadataPage.isContactHistoryTableSelected()) && (selectRefreshMetadataPage.isCommunicationHistoryTableSelected()) ) {
                selectRefreshMetadataPage.setErrorMessage( CONTACT_HISTORY_REQUIRED_MESSAGE );            
            }
            else if ((!selectRefreshMetadataPage.isTimePeriodTableSelected()) && (selectRefreshMetadataPage.isContactHistoryTableSelected())&& (selectRefreshMetadataPage.isCommunicationHistoryTableSelected())){
            	selectRefreshMetadataPage.setErrorMessage(TIME_PERIOD_REQUIRED_FOR_CONTACT_HISTORY_MESSAGE);
            }else {
                // clear error msg
                selectRefreshMetadataPage.setErrorMessage( null );
                ((SelectRefreshMetadataPage)currentPage).saveDataToModel();
                nextPage = getWizard().getPage(RefreshInputDataWizard.SELECT_CUSTOMER_ATTRIBUTES_PAGE);
                // Runs before showPage so that the page already holds the loaded columns when it
                // appears.
                prepareSelectCustomerAttributesPage((SelectRefreshCustomerAttributesPage)nextPage);
                showPage(nextPage);
            }

        }            
        else if (currentPage instanceof SelectRefreshCustomerAttributesPage) {

            // save information on page, incl. some key properties on the model

            ((SelectRefreshCustomerAttributesPage)currentPage).saveDataToModel();

            nextPage = getWizard().getPage(RefreshInputDataWizard.CONFIRMATION_PAGE);

            ConfirmationPage confirmationPage = (ConfirmationPage)nextPage;
            confirmationPage.populateSummary();

            showPage(nextPage);

        }
        else {
            // for all other pages, just set the values onto the model.
            ISaveDataToModelWizardPage wizardPage = (ISaveDataToModelWizardPage)currentPage;
            wizardPage.saveDataToModel();
            super.nextPressed();
        }

    }

    /**
     * Loads the customer attribute columns through the wizard container only when the page reports
     * a refresh is required. If the runnable reports failure, the page keeps its previous columns.
     * Exceptions from run are printed and swallowed, so the page is shown either way.
     */
    private void prepareSelectCustomerAttributesPage(SelectRefreshCustomerAttributesPage selectCustomerAttributesPage) {

        try {
            // populate customer attributes table
            if (selectCustomerAttributesPage.isRefreshRequired()) {
                RefreshInputDataWizard wizard = getRefreshInputDataWizard();
                RefreshInputDataModel model = wizard.getModel();

                RetrieveCustomerAttributesRunnable runnable = new RetrieveCustomerAttributesRunnable(model.getInputData(), model.getControlTableColumnNameValues() );
                // Runs on a separate thread with cancel disabled and blocks until the load
                // finishes.
                getWizard().getContainer().run(true, false, runnable);


                if (runnable.isSuccess()) {
                    ArrayList customerAttributesColumnsDO = runnable.getCustomerAttributesColumnsDO();
                    ArrayList requiredCustomerColumnsDO = runnable.getRequiredCustomerAttributesColumnsDO();
                    selectCustomerAttributesPage.populateCustomerAttributesColumnsDO(customerAttributesColumnsDO, requiredCustomerColumnsDO);
                }

            }
        }
        catch ( InvocationTargetException e ) {
            e.printStackTrace();
        }
        catch ( InterruptedException e ) {
            e.printStackTrace();
        }

    }


    @Override
    protected void cancelPressed() {
        // Delegates to WizardDialog, which asks the wizard's performCancel; that always returns
        // true, so the dialog closes.
        super.cancelPressed();
    }


    @Override
    protected void finishPressed() {
        // Delegates to WizardDialog, which calls the wizard's performFinish and closes only when
        // it returns true.
        super.finishPressed();
    }
}
