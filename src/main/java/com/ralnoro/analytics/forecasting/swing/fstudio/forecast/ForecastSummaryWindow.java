/*
 * Shows a modal dialog that reports on a forecast run: the display name of the last task, the
 * number of series forecasted and the elapsed time. Either constructor passes the summary data to
 * updateSummary, which loads the resource bundle, builds the content through getMainPanel and
 * createButtons, sizes the window and shows it. The dialog is modal and made visible inside the
 * constructor, so the constructor does not return until the dialog is closed. Close disposes the
 * dialog through actionPerformed, and Help is wired to the JavaHelp broker when one is available.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.forecast;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.NoAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

public class ForecastSummaryWindow extends JDialog implements
        ActionListener {

    private JButton closeButton;
    private JButton helpButton;
    private JButton saveAsButton;
    private JScrollPane sPane;
    private JTextArea summaryOutput;
    /**
     * Read by getMainPanel, so it must be assigned before the content pane is built.
     */
    private ForecastSummaryData summeryData = null;
    private ResourceBundle rb;
    
    private static final String CLOSE_ACTION = "ForecastSummaryWindow.close";
    private static final String SAVEAS_ACTION = "ForecastSummaryWindow.help";

    public ForecastSummaryWindow(Frame parent, ForecastSummaryData summeryData) {
        // Modal: the whole dialog is built and shown by updateSummary before this constructor
        // returns.
        super(parent, true);
        updateSummary(summeryData);
    }
    
    /**
     * 
     * @param parent Dialog
     */
    public ForecastSummaryWindow(Dialog parent, ForecastSummaryData summeryData) {
        super(parent, true);
        updateSummary(summeryData);
    }

    private void updateSummary(ForecastSummaryData summeryData){
        // Loaded first because the title, the summary text and the button labels all come from
        // this bundle.
        rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.forecast.resources");
        this.setTitle(rb.getString("SummaryWindow.title"));
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.summeryData = summeryData;
        // summeryData is assigned just above because getMainPanel formats it.
        setContentPane(getMainPanel());
        pack();
        // pack lays out the components, then setSize replaces the size with half the screen width
        // and height from ScreenSettings; for example, 1920x1080 gives 960x540.
        Dimension totalScreenSize = ScreenSettings.getScreenSize();
        int width = totalScreenSize.width * 1 /2;
        int height = totalScreenSize.height * 1/2;
        setSize(new Dimension(width, height));
        setLocationRelativeTo(getParent());
        // Blocks here until the modal dialog is closed.
        setVisible(true);
    }
    
    private JPanel getMainPanel() {
        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        String elapseTimeStr = "";
        double elapsedTime = summeryData.getElapsedTime();
        // The cast to int binds before the division, so milliseconds are truncated to whole
        // seconds; for example, 125000 gives 125 seconds, which is 2 minutes and 5 seconds.
        int elapsedTimeInSeconds = (int)elapsedTime / 1000;
        int mins = elapsedTimeInSeconds / 60;
        int seconds = elapsedTimeInSeconds % 60;
        // Exactly one minute takes the singular text, and zero minutes leave the minute part out
        // entirely.
        if(mins > 0 && mins < 2){
            elapseTimeStr = mins + rb.getString("ForecastSummaryWindow.minute.txt");
        }else if(mins > 1){
            elapseTimeStr = mins + rb.getString("ForecastSummaryWindow.minutes.txt");
        }
        // Both 0 and 1 take the singular text, and the seconds part is always appended, so 59999
        // ms shows only 59 seconds.
        if(seconds < 2){
            elapseTimeStr += seconds + rb.getString("ForecastSummaryWindow.second.txt");
        }else{
            elapseTimeStr += seconds + rb.getString("ForecastSummaryWindow.seconds.txt");
        }
        
        // A null or unknown task key gives an empty name, because ForecastTaskHelper.getValue
        // returns "" in both cases.
        String executionSummary = rb.getString("ForecastSummaryWindow.lastTaskName.txt") + rb.getString("ForecastSummaryWindow.textSeparator.txt") + ForecastTaskHelper.getValue(summeryData.getLastTaskName()) + "\n\n"
                + rb.getString("ForecastSummaryWindow.noOfSeries.txt") + rb.getString("ForecastSummaryWindow.textSeparator.txt")
                + summeryData.getNoOfSeriesForecasted() + "\n\n"
                + rb.getString("ForecastSummaryWindow.timeElapsed.txt") + rb.getString("ForecastSummaryWindow.textSeparator.txt") + elapseTimeStr;

        summaryOutput = new JTextArea(15, 55);
        summaryOutput.setLineWrap(true);
        summaryOutput.setWrapStyleWord(true);
        summaryOutput.setEditable(false);
        summaryOutput.setText(executionSummary);
        summaryOutput.setFont(UIManager.getFont("TextField.font"));
        summaryOutput.setEditable(false); // So we can scroll but not change
        sPane = new JScrollPane(summaryOutput);
        // Line wrapping is on, so a horizontal scroll bar is never needed.
        sPane
            .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        sPane
            .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        createButtons();

        JPanel lowerPanel = new JPanel();
        lowerPanel.setLayout(new BorderLayout());
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(closeButton);
        buttonPanel.add(helpButton);
        lowerPanel.add(buttonPanel, BorderLayout.LINE_END);

        // Empty labels fill the north, west and east slots so that the 5-pixel BorderLayout gaps
        // leave a margin around the text.
        mainPanel.add(new JLabel(""), BorderLayout.NORTH);
        mainPanel.add(new JLabel(""), BorderLayout.WEST);
        mainPanel.add(sPane, BorderLayout.CENTER);
        mainPanel.add(new JLabel(""), BorderLayout.EAST);
        mainPanel.add(lowerPanel, BorderLayout.SOUTH);

        mainPanel.setOpaque(true);

        return mainPanel;
    }
    
    private void createButtons() {
        String label = rb.getString("SummaryWindow.closeButton.label.txt");
        closeButton = new JButton(Util.getLabelWithoutMnemonic(label));
        closeButton.setActionCommand(CLOSE_ACTION);
        closeButton.addActionListener(this);
        closeButton.setMnemonic(Util.getDisplayedMnemonic(label));
        
        label = rb.getString("SummaryWindow.helpButton.label.txt");
        helpButton = new JButton(Util.getLabelWithoutMnemonic(label));
        helpButton.setMnemonic(Util.getDisplayedMnemonic(label));
        
        // Without a help broker the Help button stays disabled; with one, pressing it opens the
        // topic returned by getHelpID.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if(hb != null) {
        	helpButton.setEnabled(true);
        	hb.enableHelpOnButton(helpButton, getHelpID(), null);
        } else {
        	helpButton.setEnabled(false);
        }
        
        label = rb.getString("SummaryWindow.saveAsButton.label.txt");
        saveAsButton = new JButton(Util.getLabelWithoutMnemonic(label));
        saveAsButton.setActionCommand(SAVEAS_ACTION);
        saveAsButton.addActionListener(this);
        saveAsButton.setMnemonic(Util.getDisplayedMnemonic(label));        
    }
	
	// FS Summary Window Help ID
	private String getHelpID() {
		return "fsapp_runsummary";
	}

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt) {
        String command = evt.getActionCommand();
        // The Help button has no action command or listener here, so only the close and save-as
        // commands reach this method.
        if (command.equals(CLOSE_ACTION)) {
            dispose();
        } else if (command.equals(SAVEAS_ACTION)) {
        	new NoAction().actionPerformed(evt);    
        }
    }

}
