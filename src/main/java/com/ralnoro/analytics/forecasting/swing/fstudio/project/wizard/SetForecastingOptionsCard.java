package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.PSView;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TimerLog;
import com.ralnoro.graphics.util.DateFormatNameConversion;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Wizard page for defining the Project Options of the forecasting project.
 * Uses the PSView component.
 */
public class SetForecastingOptionsCard extends WizardPage {
	
	private PSView psView;
	private JPanel sfoPanel;

	private ForecastingSessionHolder sessionHolder;
	private ForecastingProjectHolder projectHolder;
	private DataSpecificationHolder dataSpecHolder;
	private boolean optionsRepeatLoad;
	/**
	 * Shared by all instances and reloaded by each constructor, so every card reads the same
	 * bundle.
	 */
	private static ResourceBundle rb;
	/**
	 * Matched against the uppercased base format name as prefixes, so entries must be uppercase.
	 */
	private static final String[] excludedFormats = { "NLDATMAP" };
	
	private static Logger logger = Logger.getLogger(SetForecastingOptionsCard.class
			.getName());

	public SetForecastingOptionsCard() {
		rb = ResourceBundle
				.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
		optionsRepeatLoad = false;
	}

	/**
	 * init method allows the page to perform some initialization tasks
	 * prior to receiving focus.
	 */
	public void init(WizardDefaultAction wizard) {
		wizard.setHelpContent("fsapp_projoptions", null);
		// Taken only on the first init; later calls keep the same session holder.
		if (sessionHolder == null)
			sessionHolder = wizard
					.getForecastingSessionHolder();

		DataSpecificationHolder newDataSpecHolder = wizard.getDataSpecificationHolder();
		ForecastingProjectHolder newProjectHolder = wizard.getForecastingProjectHolder();

		// If either holder is missing, the previous holders and the existing view are kept
		// unchanged.
		if ((newDataSpecHolder != null) && (newProjectHolder != null)) {
			// code cannot move forward without valid projectHolder &
			// dataSpecHolder.
			dataSpecHolder = newDataSpecHolder;
			projectHolder = newProjectHolder;
			initComponents();
		}

		wizard.init(7);
	}

	private void initComponents() {

		// The old view component has to be removed first, or it stays a child of this panel next
		// to the new one.
		if (psView != null) {
			this.remove(psView.getViewComponent());
		}

		psView = new PSView(-3, projectHolder,
				sessionHolder, optionsRepeatLoad);
		
		optionsRepeatLoad = true; // later views are created as repeat loads
		this.setLayout(new BorderLayout());
		this.add(psView.getViewComponent(), BorderLayout.CENTER);
	}

	/**
	 * next method is called for a page prior to being moved
	 * to the next page.
	 */
	public void next(WizardDefaultAction wizard) {
		TimerLog tlog = TimerLog.getTimerLog(logger);
		tlog.startTimer();
		setCursorBusy(true);
		// The wizard moves forward only when the settings save and the time ID format passes;
		// otherwise the page stays and the user has seen any error.
		if (psView != null && psView.saveSettings()) {

			// Now validate the time id format name
			
			if (isTimeIDFormatValid())
				wizard.next(-1);
		}
		// Runs on every path, so the cursor is reset and the timer is stopped even when the page
		// does not advance.
		setCursorBusy(false);
		tlog.stopTimer(rb.getString("ProjectDetailCard.activity.txt"));
	}

	// checks if the time ID format is legal to run the client app
	private boolean isTimeIDFormatValid(){
		boolean isValid = false;
		// Reached only when psView exists, and init creates psView only after setting
		// dataSpecHolder, so the field is not null here.
		String formatName = dataSpecHolder.getDateTimeFormat().getName();
		// reject time ID formats whose base format is excluded
		SASFormat sasFormat = SASFormat.getInstance(formatName);
		String baseFormatName= sasFormat.getBaseFormatName();
	    for (int i =0; i<excludedFormats.length; i++){
	    	if (baseFormatName.toUpperCase().startsWith(excludedFormats[i])){
	    		// Assumes the page is hosted in a JDialog; the cast throws if it is not.
	    		JDialog dialog = (JDialog) SwingUtilities
				.getWindowAncestor(this);
	    		JOptionPane.showMessageDialog(dialog,
        				rb.getString("SetForecastingOptionsCard.WrongTimeIDFormat.txt"),
        				rb.getString("SetForecastingOptionsCard.message.title.txt"),
        				JOptionPane.ERROR_MESSAGE);
	    		return false;
	    	}
	    }
	    
	    // the base format must be convertible by DateFormatNameConversion
	    try{
	    	// Only the exception matters here; the returned conversion is discarded.
	    	DateFormatNameConversion.newDataFormatNameConversion(baseFormatName);
	    	isValid = true;
	    } catch (IllegalArgumentException e){
	    	// display error message
	    	JDialog dialog = (JDialog) SwingUtilities
			.getWindowAncestor(this);
        JOptionPane.showMessageDialog(dialog,
				rb.getString("SetForecastingOptionsCard.WrongTimeIDFormat.txt"),
				rb.getString("SetForecastingOptionsCard.message.title.txt"),
				JOptionPane.ERROR_MESSAGE);
	    }
	    return isValid;
	}

	/**
	 * back method is called for a page prior to the previous page gaining focus
	 */
	public void back(WizardDefaultAction wizard) {

		TimerLog tlog = TimerLog.getTimerLog(logger);
		tlog.startTimer();
		setCursorBusy(true);
		// Going back also saves the settings, and a failed save blocks the move.
		if (psView != null && psView.saveSettings())
			wizard.back(-1);
		setCursorBusy(false);
		tlog.stopTimer(rb.getString("ProjectDetailCard.activity.txt"));
	}

	/**
	 * cancel method deletes the previously created project and data
	 * specification and terminates the wizard.
	 */
	public void cancel(WizardDefaultAction wizard) {
		setCursorBusy(true);
		if (sessionHolder != null) {
			// Reads the holders from the wizard again rather than using the fields, so cleanup
			// covers what the wizard holds even if init never accepted them.
			ForecastingProjectHolder projectHolder = wizard.getForecastingProjectHolder();
			DataSpecificationHolder currentDataSpecHolder = wizard.getDataSpecificationHolder();
			// If the project delete throws, the data specification is still deleted.
			try {
				try {
					if (projectHolder != null)
						sessionHolder.deleteProject(projectHolder
								.getSystemName(), false);
				} finally {
					if (currentDataSpecHolder != null)
						sessionHolder
								.deleteDataSpecification(currentDataSpecHolder
										.getSystemName());
				}
			} catch (ForecastingException e) {
				// The cursor is reset before the modal error dialog so it does not stay busy while
				// the dialog is open.
				setCursorBusy(false);
				if (!ApplicationErrorHandler.handleException(e)) {
					GenericOptionPane.showErrorDialog(
							null,
							rb.getString("Wizard.errorDialog.message.txt"),
							rb.getString("Wizard.errorDialog.title.txt"), e);
				}
			}
		}
		setCursorBusy(false);
		// Cancels even when a delete failed.
		wizard.cancel();
	}

	public String getStepIdentitiy() {
		return rb.getString("SetForecastingOptionsCard.heading.txt");
	}
	
	//busy cursor
	private void setCursorBusy(boolean busy) {
	    // The page must be inside a window when this runs.
	    Window parent = SwingUtilities.getWindowAncestor(this);
	    if (busy)
	      parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    else
	      parent.setCursor(Cursor.getDefaultCursor());
	  }
}
