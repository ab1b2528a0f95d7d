/*
 * Gives wizard pages default WizardAction behavior. init enables cancel and next, next and back
 * step one card, and cancel and finish empty the wizard. showMessageDialog turns a
 * ForecastingException's code into bundle text before showing an error dialog. setTitle writes the
 * step numbers into the title of the enclosing dialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard;

import com.ralnoro.analytics.forecasting.client.api.IntervalDetectionException;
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

public class WizardPage extends JPanel implements WizardAction {

	/**
	 * Read from UIManager once, when the class loads.
	 */
	public static final Color BACKGROUND_COLOR = UIManager.getColor("List.background");

	/**
	 * This bundle lives in the project.wizard package, not the common wizard bundle that Wizard
	 * reads.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardAction#init()
	 */
	public void init(WizardDefaultAction WizardMainFrame) {

		// 4|1 gives 5, which enables cancel and next and disables back and finish.
		WizardMainFrame.init(WizardAction.WIZARD_CANCEL | WizardAction.WIZARD_NEXT);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardAction#cancel()
	 */
	public void cancel(WizardDefaultAction WizardMainFrame) {
		WizardMainFrame.cancel();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardAction#next()
	 */
	public void next(WizardDefaultAction WizardMainFrame) {
		// -1 steps to the next card in add order rather than naming a page.
		WizardMainFrame.next(-1);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardAction#back()
	 */
	public void back(WizardDefaultAction WizardMainFrame) {
		WizardMainFrame.back(-1);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardAction#help()
	 */
	public void help(WizardDefaultAction WizardMainFrame) {

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardAction#finish()
	 */
	public void finish(WizardDefaultAction WizardMainFrame) {
		WizardMainFrame.finish();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardAction#getStepIdentitiy()
	 */
	public String getStepIdentitiy() {
		return "";
	}

	public void showMessageDialog(ForecastingException forecastingException) {

		Object obj = null;

		String msg = forecastingException.getLocalizedMessage();

		int error_code = forecastingException.getCode();

		// Codes 301 to 306 each select a fixed key. In these branches obj stays null, so the
		// dialog gets no exception object.
		if (error_code == 301)
			msg = rb.getString("DataVariableCard.IdVariableNotFound.txt");
		else if (error_code == 305)
			msg = rb.getString("DataVariableCard.timeintervalDetectionFailed.txt");
		else if (error_code == 304)
			msg = rb.getString("DataVariableCard.dependentVariableMissing.txt");
		else if (error_code == 303)
			msg = rb.getString("DataVariableCard.invalidTimeinterval.txt");
		else if (error_code == 302)
			msg = rb.getString("DataVariableCard.differentTimeInterval.txt");
		else if (error_code == 306)
			msg = rb.getString("DataVariableCard.invalidByVarAssignment.txt");
		else if (forecastingException instanceof IntervalDetectionException) {
			// For an IntervalDetectionException with code 307, the exception's localized message
			// is kept. Other codes build a key of the form "DataVariableCard."+name+".txt", and
			// getString throws MissingResourceException if that key is absent.
			if (error_code != 307) {
				String key = "DataVariableCard." + IntervalDetectionException.getMessage(error_code) + ".txt";
				msg = rb.getString(key);
			}
		} else {
			// use the message provided by the exception for the message,
			// the localized message is internationalized
			obj = forecastingException;

			// Only in this branch is the exception passed to the dialog, and an empty or null
			// message falls back to a generic one.
			if (msg == null || msg.length() == 0)
				msg = rb.getString("Wizard.errorDialog.message.txt");
		}

		// The dialog appears only when ApplicationErrorHandler.handleException returns false.
		if (!ApplicationErrorHandler.handleException(forecastingException)) {
			GenericOptionPane.showErrorDialog(msg, rb.getString("Wizard.errorDialog.title.txt"), obj);
		}
	}

	/** Method to set title of the dialog which is using this panel.
	 * @param currentStep
	 * @param lastStep
	 */
	public void setTitle(int currentStep, int lastStep) {
		// The two step numbers fill arguments 0 and 1 of the title pattern. The cast throws
		// ClassCastException if the page sits in a window that is not a JDialog. When the page is
		// in no window, the title is left unchanged.
		Object[] args = { new Integer(currentStep), new Integer(lastStep) };
		JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(this);
		if (dialog != null) {
			dialog.setTitle(MessageFormat.format(rb.getString("WizardPage.title.fmt.txt"), args));
		}
	}
}
