package com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Default page: moves one card at a time and delegates cancel and close straight to the wizard.
 */
public class OverrideWizardPage extends JPanel
        implements OverrideWizardAction {

    public void init(OverrideWizardDefaultAction WizardMainFrame) {
        // Starts with the next and cancel flags.
        WizardMainFrame.init(WIZARD_NEXT | WIZARD_CANCEL);
    }

    public void cancel(OverrideWizardDefaultAction WizardMainFrame) {
        WizardMainFrame.cancel();
    }

    public void next(OverrideWizardDefaultAction WizardMainFrame) {
        // -1 means the following card rather than a fixed index.
        WizardMainFrame.next(/* current index + 1 */-1);
    }

    public void back(OverrideWizardDefaultAction WizardMainFrame) {
        WizardMainFrame.back(/* current index - 1 */-1);
    }

    public void help(OverrideWizardDefaultAction WizardMainFrame) {
    }

    public void close(OverrideWizardDefaultAction WizardMainFrame) {
        WizardMainFrame.close();
    }

    public String getStepIdentitiy() {
        return "";
    }

    /**
     * ApplicationErrorHandler gets the first chance; the dialog appears only if it declines the
     * exception.
     */
    public void showMessageDialog(ForecastingException e) {
	    String errorMsg = null;
	    Object source = null;
	    errorMsg = e.getLocalizedMessage();
	    source = e;

	    // if an error message is not found in the exception, use a generic message.
	    if((errorMsg == null) || (errorMsg.length() == 0)) {
		    errorMsg = rb.getString("Wizard.errorDialog.message.txt");
	    }

	    // show the error dialog only when the application error handler did not handle the exception
	    if (!ApplicationErrorHandler.handleException(e)) {
	    	GenericOptionPane.showErrorDialog(
		    		errorMsg, rb.getString("Wizard.errorDialog.title.txt"), source);
	    }
    }

    /**
     * The format receives the current step as argument 0 and the last step as argument 1.
     */
    public void setTitle(int currentStep, int lastStep) {
	    Object[] args = new Integer[]{new Integer(currentStep), new Integer(lastStep)};

	    // set the wizard title for our host dialog
	    JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(this);

	    if (dialog != null) {
		    dialog.setTitle(MessageFormat.format(rb.getString("WizardPage.title.fmt.txt"), args));
	    }
    }

    // similar but can be used by the custom title use case..
    public void setTitle(String title) {	    
    	    
    	    // set the wizard title for our host dialog
	    JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(this);

	    if (dialog != null) {
		    dialog.setTitle(title);
	    }
    }

	/**
	 * Read once from the look and feel when the class loads.
	 */
	public static final Color BACKGROUND_COLOR = UIManager.getColor("List.background");

    // Resources
	private static ResourceBundle rb =
			ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard.resources");

}
