package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.ForecastingException;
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
 * Wizard card for setting the forecasting options of a new project.
 */
public class SetForecastingOptionsCard extends WizardPage {
	/**
	 * Panel to display the Time Series/Forecasting settings.
	 */
	private PSView psView;
	
	private JPanel sfoPanel;
	/**
	 * Session holder for the holders.
	 */
	private ForecastingSessionHolder sessionHolder;
	
	/**
	 * Forecasting project holder.
	 */
	private ForecastingProjectHolder projectHolder;

	/**
	 * Data specification holder.
	 */
	private DataSpecificationHolder dataSpecHolder;
	
	/**
	 * False only for the first PSView built by this card. It is set true afterwards, so every
	 * rebuild passes true.
	 */
	private boolean optionsRepeatLoad;
	
	

	/**
	 * Resource bundle containing error messages
	 */
	private static ResourceBundle rb;

        // list of excluded time ID formats
	private static final String[] excludedFormats = new String[] {"NLDATMAP"};
	
	/**
	 * Logging.
	 */
	private static Logger logger = Logger.getLogger(SetForecastingOptionsCard.class.getName());

	/**
	 * Constructs a SetForecastingOptionsCard object.
	 */
	public SetForecastingOptionsCard() {
		// Initialize the resource bundle
		rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
		optionsRepeatLoad = false;
	}
	
	/**
	 * Run before showing the page for the first time.
	 * 
	 * @param wizard the wizard object.
	 */
	public void init(WizardDefaultAction wizard) {
		// Points the wizard's help at this page's topic each time the page is initialised.
		wizard.setHelpContent("fsapp_projoptions", null);
		// The session holder is taken from the wizard only once and kept for later calls.
		if (sessionHolder == null) {
			sessionHolder = wizard.getForecastingSessionHolder();
		}

		// Check if the data specification holder & forecasting project holder has been
		// initialized. If so, we have to create a new PSView panel.
		DataSpecificationHolder newDataSpecHolder = wizard.getDataSpecificationHolder();
		ForecastingProjectHolder newProjectHolder = wizard.getForecastingProjectHolder();
		// The panel is rebuilt only when both holders exist. Otherwise the previously built panel,
		// if any, stays.
		if((newDataSpecHolder != null) && (newProjectHolder != null)) {
			dataSpecHolder =  newDataSpecHolder;
			projectHolder = newProjectHolder;
			initComponents();
		}

		wizard.init(7);
	}
	
	/**
	 * Create the forecasting options panel.
	 */
	private void initComponents() {
				
		// Removes the old panel so only one PSView component occupies the centre.
		if (psView != null) {
			remove(psView.getViewComponent());
		}
		
		psView = new PSView(-3, projectHolder, sessionHolder, optionsRepeatLoad);
		optionsRepeatLoad = true;
		
		setLayout(new BorderLayout());
		
		add(psView.getViewComponent(), BorderLayout.CENTER);
	}
	
	/**
	 * Saves the data and goes to the next wizard page.
	 * 
	 * @param wizard the wizard object.
	 */
	public void next(WizardDefaultAction wizard) {
		// Times the save-and-advance step and logs it under the activity text.
		TimerLog tlog = TimerLog.getTimerLog(logger);
		tlog.startTimer();
		setCursorBusy(true);
		// The wizard advances only when the settings saved and the time ID format passed. The
		// cursor is restored either way.
		if (psView != null && psView.saveSettings()) {
			 if (isTimeIDFormatValid()) {
			 	wizard.next(-1);
			 }
		}
		setCursorBusy(false);	
		tlog.stopTimer(rb.getString("ProjectDetailCard.activity.txt"));
	}
	
        // checks the validity of the time ID format
	private boolean isTimeIDFormatValid() {
	    // Only reached when psView exists, which means init has stored dataSpecHolder.
	    String formatName = dataSpecHolder.getDateTimeFormat().getName();
            SASFormat sasFormat = SASFormat.getInstance(formatName);
            String baseFormatName = sasFormat.getBaseFormatName();
            for(int i=0; i< excludedFormats.length; i++) {
                // The base format name is upper-cased, so an excluded prefix matches regardless of
                // case.
                if(baseFormatName.toUpperCase().startsWith(excludedFormats[i])) {
                     // Assumes the card sits inside a JDialog; any other window type makes this
                     // cast throw.
                     JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(this);
                     JOptionPane.showMessageDialog(dialog, rb.getString("SetForecastingOptionsCard.WrongTimeIDFormat.txt"),
                                 rb.getString("SetForecastingOptionsCard.message.title.txt"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
	    try {
		// It is required to check for the known formats here
		DateFormatNameConversion.newDataFormatNameConversion(baseFormatName);
		 return true;
	    } catch( IllegalArgumentException iae) {
	    	JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(this);
                JOptionPane.showMessageDialog(dialog, rb.getString("SetForecastingOptionsCard.WrongTimeIDFormat.txt"),
                	rb.getString("SetForecastingOptionsCard.message.title.txt"), JOptionPane.ERROR_MESSAGE);
		return false;
	    }
	}
	
	/**
	 * Saves the data and goes to the previous wizard page.
	 * 
	 * @param wizard the wizard object.
	 */
	public void back(WizardDefaultAction wizard) {
		TimerLog tlog = TimerLog.getTimerLog(logger);
		tlog.startTimer();
		setCursorBusy(true);
		// Going back also saves the settings. The page stays put if the save fails.
		if (psView != null && psView.saveSettings()) {
			wizard.back(-1);
		}
		setCursorBusy(false);
		tlog.stopTimer(rb.getString("ProjectDetailCard.activity.txt"));
	}
	
	/**
	 * Deletes the project and data specification and cancels the wizard when the user presses Cancel.
	 * 
	 * @param wizard the wizard object.
	 */
	public void cancel(WizardDefaultAction wizard) {
		// Delete the project without saving.
		setCursorBusy(true);
		// Without a session holder nothing is deleted, but the wizard is still cancelled.
		if (sessionHolder != null) {
			ForecastingProjectHolder projectHolder = wizard.getForecastingProjectHolder();
			DataSpecificationHolder currentDataSpecHolder = wizard.getDataSpecificationHolder();
			try {
				try {
					if(projectHolder != null) {
						// The project is deleted before the data specification. If the project
						// deletion throws, the data specification is still deleted.
						sessionHolder.deleteProject(projectHolder.getSystemName(), false); 
					}
				}
				finally {
					if(currentDataSpecHolder != null) {
						sessionHolder.deleteDataSpecification(currentDataSpecHolder.getSystemName());
					}
				}
			}
			catch (ForecastingException e) {
				// The wait cursor is cleared before any error dialog appears.
				setCursorBusy(false);
				boolean errorHandled = ApplicationErrorHandler.handleException(e); 
				
				if(!errorHandled) {
					GenericOptionPane.showErrorDialog(null,
							  rb.getString("Wizard.errorDialog.message.txt"),
							  rb.getString("Wizard.errorDialog.title.txt"), e);
				}
			}
		}

		setCursorBusy(false);
		// Runs even after a failed deletion, so Cancel always closes the wizard.
		wizard.cancel();
	}
	
	/**
	 * Returns the identity of this component as a String.
	 * 
	 * @return the title for the forecasting properties card.
	 */
	public String getStepIdentitiy() {
		return rb.getString("SetForecastingOptionsCard.heading.txt");
	}
	
	private void setCursorBusy(boolean busy)
	{
		// Precondition: the card must be inside a window, since a null ancestor makes setCursor
		// throw NullPointerException.
		Window parent = SwingUtilities.getWindowAncestor(this);
		if (busy)
		{
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		else
		{
			parent.setCursor(Cursor.getDefaultCursor());
		}
	}
}
