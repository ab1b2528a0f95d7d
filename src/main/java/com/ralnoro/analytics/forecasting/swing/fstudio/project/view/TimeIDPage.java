/*
 * Wizard page where the user picks the time ID of the data specification through a property view.
 * On each visit init notes in optionsRepeatLoad whether the data specification differs from the
 * previous visit, rebuilds the view, and enables Next only once a time ID is chosen. next requires
 * a time ID and a successful save; back saves only when a time ID is set and then moves back in
 * every case. cancel deletes the project and data specification from the session.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.view;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.SetForecastingOptionsCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.PSView;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TimerLog;
import com.ralnoro.graphics.util.DateFormatNameConversion;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class TimeIDPage extends WizardPage {

	private PSView psView;
    private ForecastingSessionHolder sessionHolder;
    private ForecastingProjectHolder projectHolder;
	private DataSpecificationHolder dataSpecHolder;

    /**
     * True after construction and whenever init sees a data specification that differs from the
     * one of the previous visit; false when it is the same one.
     */
    private boolean optionsRepeatLoad;

	private static ResourceBundle rb;

	/**
	 * Named after SetForecastingOptionsCard, so this page's timing records share that logger.
	 */
	private static Logger logger = Logger.getLogger(SetForecastingOptionsCard.class.getName());

	public TimeIDPage() {
		super();
		rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
        optionsRepeatLoad = true;
	}
	
	public void init(WizardDefaultAction wizard) {
		
        wizard.setHelpContent("fsapp_projwiztimeid", null);
		setTitle(4, 8);
		
		if (sessionHolder == null) {
			sessionHolder = wizard.getForecastingSessionHolder();
		}
		
		DataSpecificationHolder newDataSpecHolder = wizard.getDataSpecificationHolder();
    	ForecastingProjectHolder newProjectHolder = wizard.getForecastingProjectHolder();
		if (newDataSpecHolder != null && newProjectHolder != null) {
			
			// Compared against the old holder before the field is overwritten; on the first visit
			// the old holder is null, so the flag is true.
			if (isDataSpecificationsNotEquals(dataSpecHolder, newDataSpecHolder)) {
                optionsRepeatLoad = true;
            }
            else {
            	optionsRepeatLoad = false;
            }
			dataSpecHolder = newDataSpecHolder;
			projectHolder = newProjectHolder;
			initComponents();
		}

		wizard.init(7);
        
        // Next starts enabled only when the view already has a time ID; the button is then handed
        // to the view.
        wizard.enableNextButton(psView.getTimeID() != null);
        psView.setNextButton(wizard.getNextButton());
	}

    /**
     * Returns true when the first holder is null, when equals reports a difference, or when the
     * library or data set names differ by a case-sensitive compareTo. For example, an equal holder
     * whose library name changed from "Work" to "work" still counts as different.
     */
    private boolean isDataSpecificationsNotEquals(DataSpecificationHolder dataSpecificationHolder1,
                                                  DataSpecificationHolder dataSpecificationHolder2) {

        boolean isNotEquals = false;
        if (dataSpecificationHolder1 == null)
            isNotEquals = true;
        else if (!dataSpecificationHolder1.equals(dataSpecificationHolder2))
            isNotEquals = true;
        else if (dataSpecificationHolder1.getLibraryName().compareTo
                (dataSpecificationHolder2.getLibraryName()) != 0 ||
                 dataSpecificationHolder1.getDataSetName().compareTo
                (dataSpecificationHolder2.getDataSetName()) != 0)
            isNotEquals = true;

        return isNotEquals;
    }
    
    DataVariable[] dataVariables = null;

	private void initComponents() {
			
		if (psView != null) {
			remove(psView.getViewComponent());
		}

		// Built on the data specification rather than the project, with view type 7.
		psView = new PSView(7, dataSpecHolder, true);

        setLayout(new BorderLayout());
		// Placed in the center so the view fills the page, unlike the north placement on the other
		// pages.
		add(psView.getViewComponent(), BorderLayout.CENTER);
	}

	public void next(WizardDefaultAction wizard) {
		TimerLog tlog = TimerLog.getTimerLog(logger);
		tlog.startTimer();
		setCursorBusy(true);
		// The page moves forward only when a view exists, a time ID is chosen and saving succeeds.
		if (psView != null && psView.getTimeID() != null && psView.saveSettings()) {
			wizard.next(-1);
		}
		setCursorBusy(false);
		tlog.stopTimer(rb.getString("ProjectDetailCard.activity.txt"));
	}

	/**
	 * Takes the data specification's date-time format name, resolves its base format through
	 * SASFormat, and counts it valid when DateFormatNameConversion accepts that name; otherwise it
	 * shows an error dialog and returns false.
	 */
	private boolean isTimeIDFormatValid(){
		
		boolean isValid = false;
		
		String formatName = dataSpecHolder.getDateTimeFormat().getName();

		SASFormat sasFormat = SASFormat.getInstance(formatName);

		String baseFormatName = sasFormat.getBaseFormatName();

		try {
			DateFormatNameConversion.newDataFormatNameConversion(baseFormatName);
			isValid = true;
		} catch (IllegalArgumentException e) {
			GenericOptionPane.showErrorDialog(SwingUtilities.getWindowAncestor(this),
					rb.getString("SetForecastingOptionsCard.WrongTimeIDFormat.txt"),
					rb.getString("SetForecastingOptionsCard.message.title.txt"), null);
			isValid = false;
		}
		
		return isValid;
	}
	
	public void back(WizardDefaultAction wizard) {
		TimerLog tlog = TimerLog.getTimerLog(logger);
		tlog.startTimer();
		setCursorBusy(true);

        // saved options if filled
        if (psView != null && psView.getTimeID() != null)
        	psView.saveSettings(false);

		// Back moves even when nothing was saved or the save failed.
		wizard.back(-1);
		setCursorBusy(false);
		tlog.stopTimer(rb.getString("ProjectDetailCard.activity.txt"));
	}

	/**
	 * user cancelled.  Delete any new project/data spec
	 * @param wizard
	 */
	public void cancel(WizardDefaultAction wizard) {
		// Project deletion is tried first; the finally block still deletes the data specification
		// when it throws, and any ForecastingException resets the cursor, shows a dialog, and then
		// the wizard is cancelled anyway.
		setCursorBusy(true);
		if (sessionHolder != null) {
			ForecastingProjectHolder projectHolder = wizard.getForecastingProjectHolder();
			DataSpecificationHolder currentDataSpecHolder = wizard.getDataSpecificationHolder();
			try {
				try {
					if (projectHolder != null){
						sessionHolder.deleteProject(projectHolder.getSystemName(), false);
					}
				} finally {
					if (currentDataSpecHolder != null){
						sessionHolder.deleteDataSpecification(currentDataSpecHolder.getSystemName());
					}
				}
			} catch (ForecastingException e) {
				// program couldn't delete the project and/or data spec
				e.printStackTrace();
				setCursorBusy(false);
				showMessageDialog(e);
			}
		}
		setCursorBusy(false);
		wizard.cancel();
	}

    public String getStepIdentitiy() {
        return rb.getString("TimeIDPage.heading.txt");
    }

    /**
     * Needs the page to be inside a window, since the cursor is set on that window.
     */
    private void setCursorBusy(boolean busy) {
		Window parent = SwingUtilities.getWindowAncestor(this);				
		if (busy) {
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			parent.setCursor(Cursor.getDefaultCursor());
		}
	}

}
