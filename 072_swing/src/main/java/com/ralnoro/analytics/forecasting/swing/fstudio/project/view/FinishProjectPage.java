/*
 * Last wizard page: the user chooses between producing forecasts and saving code with two radio
 * buttons, then finishes or cancels the wizard. isProduceForecast reports the choice by comparing
 * the selected button's action command with the bundle text. finish closes the page's window and
 * then calls wizard.finish. cancel deletes the project and the data specification the wizard
 * holds, logs any failure, and then calls wizard.cancel.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.view;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.OptionalStepCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TimerLog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class FinishProjectPage extends WizardPage {

	/**
	 * Session that cancel uses for deletions; init takes it from the wizard when it is still null.
	 */
	private ForecastingSessionHolder sessionHolder = null;
    /**
     * Keeps the two radio buttons mutually exclusive, so exactly one choice is selected at a time.
     */
    final ButtonGroup group = new ButtonGroup();
    private JRadioButton[] radioButtons = new JRadioButton[2];
    /**
     * Declared before the two constants so it is loaded when their initializers run.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
    /**
     * Both constants serve as button text and as action commands, which isProduceForecast compares
     * against.
     */
    public static final String PRODUCE_FORECAST = rb.getString("OptionalStepCard.produceForecasts.txt");
    public static final String SAVE_SAS_CODE = rb.getString("OptionalStepCard.saveSASCode.txt");

    /**
     * Log records go to the logger named after OptionalStepCard.
     */
    private static Logger logger = Logger.getLogger(OptionalStepCard.class.getName());
	

    public FinishProjectPage() {
 
        radioButtons[0] = new JRadioButton(PRODUCE_FORECAST);
        radioButtons[0].setActionCommand(PRODUCE_FORECAST);
        // Selecting the first button makes the group's selection non-null from the start, which
        // isProduceForecast depends on.
        radioButtons[0].setSelected(true);
        group.add(radioButtons[0]);

        radioButtons[1] = new JRadioButton(SAVE_SAS_CODE);
        radioButtons[1].setActionCommand(SAVE_SAS_CODE);
        group.add(radioButtons[1]);

        layoutComponents();
    }

    public boolean isProduceForecast() {
        boolean isForecast = false;

        // Both sides are trimmed, so whitespace around the bundle text does not change the result.
        String selectedOption = group.getSelection().getActionCommand().trim();
        if (selectedOption.compareTo(PRODUCE_FORECAST.trim()) == 0) {
            isForecast = true;            
        } else {
            isForecast = false;
        }
        return isForecast;
    }

    private void layoutComponents() {
    	// Six option texts from the bundle are passed as arguments 0 to 5 of the composite format
    	// string.
    	JTextArea heading_label = new JTextArea(MessageFormat.format(rb.getString("FinishProjectPage.Forecast.compositeText.fmt.txt"),new String[]{
    			rb.getString("FinishProjectPage.Forecast.run.option1.txt"),
    			rb.getString("FinishProjectPage.Forecast.run.option2.txt"),
    			rb.getString("FinishProjectPage.Forecast.run.option3.txt"),
    			rb.getString("FinishProjectPage.Forecast.run.option4.txt"),
    			rb.getString("FinishProjectPage.Forecast.run.option5.txt"),
    			rb.getString("FinishProjectPage.Forecast.run.option6.txt")
    	}));
    	
        // Styled to read as a label: wrapped at word boundaries, read-only, skipped by focus
        // traversal, with the label font and the control background, indented 17 pixels on the
        // left.
        heading_label.setLineWrap(true);
        heading_label.setWrapStyleWord(true);
        heading_label.setEditable(false);
        heading_label.setFocusable(false);
        heading_label.setFont((new JLabel()).getFont());
        heading_label.setBackground(UIManager.getColor("control"));
        heading_label.setBorder(BorderFactory.createEmptyBorder(0,17,0,0));
        
        // The description sits between the two radio buttons, with 6 pixel gaps.
        JPanel panel = new JPanel(new BorderLayout(6,6));
        panel.add(radioButtons[0], BorderLayout.PAGE_START);
        panel.add(heading_label, BorderLayout.CENTER);
        panel.add(radioButtons[1], BorderLayout.PAGE_END);

        setLayout(new BorderLayout(6,12));
        add(new JLabel(rb.getString("FinishProjectPage.heading.txt")), BorderLayout.PAGE_START);
        add(panel, BorderLayout.CENTER);
    }

    public void init(WizardDefaultAction wizard) {        	    	
		wizard.setHelpContent("fsapp_projwizoptional", null);
        setTitle(8,8);

		// Keeps a session passed earlier; otherwise takes the wizard's, so cancel has one to
		// delete with.
		if (sessionHolder == null) {
			sessionHolder = wizard.getForecastingSessionHolder();	
		}
		wizard.init(14);	
    }
    
    /**
     * Method returns the identity of this card to the wizard framework. 
     */
    public String getStepIdentitiy() {
		return rb.getString("FinishProjectPage.heading2.txt");
    }
    
    /**
     * Called by the wizard framework when the "Finish"
     * button is pressed.
     * @param wizard
     */
    public void finish(WizardDefaultAction wizard){
        
		TimerLog tlog = TimerLog.getTimerLog(logger);
		tlog.startTimer();
        
        // Close the wizard window
        Window parent = SwingUtilities.getWindowAncestor(this);
        // A page not shown in a window skips the dispose but still calls wizard.finish.
        if (parent != null) {
            parent.dispose();
        }

        // Call Finish() handler
        wizard.finish();
		tlog.stopTimer(rb.getString("OptionalStepCard.activity.txt"));		
		
    }

    /**
     * Called by the wizard framework when the "Cancel"
     * button is pressed.
     * @param wizard
     */
    public void cancel(WizardDefaultAction wizard) {
    	// Removes the project and the data specification the wizard created. Deletion errors are
    	// logged, and wizard.cancel always runs.
    	setCursorBusy(true);
    	
    	if (sessionHolder != null) {
    		ForecastingProjectHolder projectHolder = wizard.getForecastingProjectHolder();
        	DataSpecificationHolder currentDataSpecHolder = wizard.getDataSpecificationHolder();    
        	
        	try {
        		// The finally block attempts the specification deletion even when project deletion
        		// throws; if both throw, the specification error is the one logged.
        		try {
        			if (projectHolder != null) {
        				sessionHolder.deleteProject(projectHolder.getSystemName(), false);
        			}
        		} finally {
        			if (currentDataSpecHolder != null) {
        				sessionHolder.deleteDataSpecification(currentDataSpecHolder.getSystemName());	
        			}
        		}
        	} catch (ForecastingException e) {
        		logger.log(Level.WARNING, e.getMessage(), e);
        		// The cursor is reset here and again below; wizard.cancel runs whether or not a
        		// deletion failed.
        		setCursorBusy(false);
        	} 
    	}
    	setCursorBusy(false);
        wizard.cancel();
    }
    
    /**
     * Called by the wizard framework when a "Back"
     * button is pressed.
     * @param wizard
     */
    public void back(WizardDefaultAction wizard){
        wizard.back(-1);
    }   
    
    /**
     * Needs the page to be inside a window, because the cursor is set on its window ancestor.
     */
    private void setCursorBusy(boolean busy) {
        Window parent = SwingUtilities.getWindowAncestor(this);        
        if (busy) {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
            parent.setCursor(Cursor.getDefaultCursor());
        }
    }    
    
    /**
     * Main entry point for code testing
     * @param args
     */
    public static void main(String[] args) {
        // Shows an OptionalStepCard in a packed frame whose title comes from the bundle.
        JFrame frame = new JFrame(rb.getString("NavigationPanel.panelName.txt"));
        frame.getContentPane().add(new OptionalStepCard(), BorderLayout.CENTER);
        frame.pack();
        frame.setVisible(true);
    }
}
