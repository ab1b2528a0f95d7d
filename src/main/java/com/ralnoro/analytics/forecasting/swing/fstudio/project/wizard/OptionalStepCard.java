/*
 * Shows a wizard page where the user picks what Finish does: produce forecasts, or the second
 * option of saving generated code. Two radio buttons share one ButtonGroup, and isProduceForecast
 * reads the group's current selection. init takes the session, project and data specification
 * holders from the wizard. finish closes the enclosing window and runs the wizard's finish under a
 * timer. cancel uses the session holder to delete the project and then the data specification
 * before the wizard cancels.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TimerLog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.util.ResourceBundle;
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

public class OptionalStepCard extends WizardPage
{
    private DataSpecificationHolder dataSpecHolder;
    private ForecastingProjectHolder projectHolder = null;
    /**
     * Stays null until init runs, and cancel skips all deletion while it is null.
     */
    private ForecastingSessionHolder sessionHolder = null;
    /**
     * The constructor preselects the first button, so the group has a selection from construction
     * on and isProduceForecast can read it.
     */
    final ButtonGroup group = new ButtonGroup(); 
    private JRadioButton[] radioButtons = new JRadioButton[2];        
    /**
     * Declared before the two option constants, so static initialization loads the bundle before
     * they read their strings from it.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");

    // labels and action commands of the two options
    public static final String PRODUCE_FORECAST = rb.getString("OptionalStepCard.produceForecasts.txt");       
    public static final String SAVE_SAS_CODE = rb.getString("OptionalStepCard.saveSASCode.txt");

    /** The logger to be used by this class. */
    private static Logger logger = Logger.getLogger(OptionalStepCard.class.getName());
    
    public OptionalStepCard()
    {
        radioButtons[0] = new JRadioButton(PRODUCE_FORECAST);
        // Each button's action command equals its label, so the selected command can be compared
        // directly with the constants.
        radioButtons[0].setActionCommand(PRODUCE_FORECAST);
        radioButtons[0].setSelected(true);
        group.add(radioButtons[0]);
        
        radioButtons[1] = new JRadioButton(SAVE_SAS_CODE);
        radioButtons[1].setActionCommand(SAVE_SAS_CODE);
        group.add(radioButtons[1]);
        
        layoutComponents();
    }

    public boolean isProduceForecast()
    {
        boolean isForecast=false;
        // Both the command and the constant are trimmed before comparing, so a stray space from
        // the bundle does not break the match; compareTo returning 0 means the strings are equal.
        String selectedOption = group.getSelection().getActionCommand().trim();
        if(selectedOption.compareTo(PRODUCE_FORECAST.trim())== 0)
            isForecast = true;
        else
            isForecast = false;

        return isForecast;
    }

    private void layoutComponents()
    {               
        JTextArea heading_label = new JTextArea(
                "-Diagnose: The series will be analyzed for features such as trends, seasonality, and cyclicity, " +
                "and system-generated models" +
                "appropriate to the series will be created. If you have specified independent " +
                "variables or events. these will be taken into" +
                "account for system-generated ARIMA and UCM models. They will be used in models " +
                "if they improve performance.\n\n" +
                "-Select: The system-generated models, along with any other models you have " +
                "included, will be evaluated against the data," +
                "and the best-performing  model selected as the forecast model.\n\n" +
                "-Fit: A final set parameters of the forecast model will be estimated.\n\n" +
                "-Forecast: The forecast model will be used to produce a forecast.\n\n" +
                "After forecasts have been produced for each series, the hierarchy will be reconciled.");
        heading_label.setLineWrap(true);
        heading_label.setWrapStyleWord(true);
        heading_label.setEditable(false);
        // Borrows the default label font so the read-only text area reads like a label instead of
        // an input field.
        heading_label.setFont(new JLabel().getFont());
        heading_label.setBackground(UIManager.getColor("control")); 
        // The 17-pixel left inset indents the description under the radio buttons' text.
        heading_label.setBorder(BorderFactory.createEmptyBorder(0, 17, 0, 0));
              
        // The description sits in the center, between the first option at the top and the second
        // at the bottom, so it reads as the explanation of the first option.
        JPanel panel = new JPanel(new BorderLayout(6,6));    
        panel.add(radioButtons[0],BorderLayout.PAGE_START);
        panel.add(heading_label,BorderLayout.CENTER);
        panel.add(radioButtons[1],BorderLayout.PAGE_END);        
        
        this.setLayout(new BorderLayout(6,12));
        this.add(new JLabel("Select action to perform on pressing \"Finish\":"), BorderLayout.PAGE_START);
        this.add(panel, BorderLayout.CENTER);
    }
    
    @Override
    public void init(WizardDefaultAction wizard)
    {       
        wizard.setHelpContent("fsapp_projsummary", null);
        // The session holder is fetched only the first time this page is initialized, while the
        // project and data specification holders are re-read on every init.
        if (sessionHolder == null)
        {        
            sessionHolder = wizard.getForecastingSessionHolder();
        }        
        projectHolder = wizard.getForecastingProjectHolder();
        dataSpecHolder = wizard.getDataSpecificationHolder();            
        wizard.init(14);                
    }

    @Override
    public String getStepIdentitiy()
    {
        return rb.getString("OptionalStepsPage.heading.txt");
    }    

    @Override
    public void finish(WizardDefaultAction wizard)
    {        
        // start tracking timing

        TimerLog tlog = TimerLog.getTimerLog(OptionalStepCard.logger);
        // The timer covers both the window disposal and the wizard's finish work, and is logged
        // under an activity name from the bundle.
        tlog.startTimer();

        // The dialog is disposed before wizard.finish runs, so the finish work happens after the
        // window has closed.
        Window parent = SwingUtilities.getWindowAncestor(this);
        if (parent!=null)
        {
            parent.dispose();
        }                                

        wizard.finish();                                                   
        tlog.stopTimer(rb.getString("OptionalStepCard.activity.txt"));
    }
    
    @Override
    public void cancel(WizardDefaultAction wizard)
    { 
        setCursorBusy(true);
        if (sessionHolder != null)
        {            
            // This local shadows the field and reads the wizard's current project holder at cancel
            // time.
            ForecastingProjectHolder projectHolder = wizard.getForecastingProjectHolder();
            DataSpecificationHolder currentDataSpecHolder = wizard.getDataSpecificationHolder();
            try
            {
                // The project is deleted before the data specification. If the first delete
                // throws, the second still runs.
                try
                {
                    // Wrapped in try/finally so that a failed project delete still attempts the
                    // data specification delete.
                    if (projectHolder != null) 
                        sessionHolder.deleteProject(projectHolder.getSystemName(), false);
                }
                finally
                {
                    if (currentDataSpecHolder != null)
                        sessionHolder.deleteDataSpecification(currentDataSpecHolder.getSystemName());
                }
            }
            catch (ForecastingException e)
            {
                setCursorBusy(false);                
                setCursorBusy(false);                                
                // The central handler gets the first chance; a dialog is shown only when it
                // returns false.
                if (!ApplicationErrorHandler.handleException(e))
                    showMessageDialog(e);
            }
        }    
        // Runs after success or a handled failure, so the wizard is cancelled even when a delete
        // fails.
        setCursorBusy(false);
        wizard.cancel();
    }

    @Override
    public void back(WizardDefaultAction wizard)
    { 
        wizard.back(-1);
    }

    private void setCursorBusy(boolean busy)
    {
        // The enclosing window is looked up on each call rather than cached.
        Window parent = SwingUtilities.getWindowAncestor(this);
        if(busy)
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        else
            parent.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * A test method for the <code>OptionalStepCard</code> panel.
     *
     * @param args
     *            String arguments (not used)
     */
    public static void main(String[] args)
    {
        // Create a test frame.
        JFrame frame = new JFrame(rb.getString("NavigationPanel.panelName.txt"));
        // The card is never attached to a wizard here, so init never runs and only the layout can
        // be checked.
        frame.getContentPane().add(new OptionalStepCard(), BorderLayout.CENTER);
        
        // Pack and display the test frame.
        frame.pack();
        frame.setVisible(true);
    }    
}
