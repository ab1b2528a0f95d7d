package com.ralnoro.analytics.forecasting.swing.fstudio.logviewer;

import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.editor.LogListHolder;
import com.ralnoro.editor.LogListViewer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Creates a paged view of the sas log.
 * Includes catnames, libnames, filenames and the sas performance options. 
 */
public class SASPerformanceLogView extends AbstractView
{
    /**
     * Option group names passed to getSASOptions, one per card from 4 to 9.
     */
    private static final String SASOPTIONS_ALL = "ALL";
    private static final String SASOPTIONS_UTILLOC = "UTILLOC";
    private static final String SASOPTIONS_MEMORY = "MEMORY";
    private static final String SASOPTIONS_PERFORMANCE = "PERFORMANCE";
    private static final String SASOPTIONS_CONFIG = "CONFIG";
    private static final String SASOPTIONS_RESTRICT = "RESTRICT";
    
    private static ResourceBundle rb = java.util.ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.resources");
	/**
	 * Order matters: createUI turns the selected list index into the card name, so entry i shows
	 * the card added under Integer.toString(i). Entry 0 is the log, 1 to 3 are catnames, libnames
	 * and filenames, and 4 to 9 follow the SASOPTIONS_ constants.
	 */
	private static final String[] OPTIONS_NAMES = new String[] {rb.getString("SASPerformanceLogView.sasLog.txt"), 
	                                                         rb.getString("SASPerformanceLogView.catNames.txt"), 
	                                                         rb.getString("SASPerformanceLogView.libNames.txt"), 
	                                                         rb.getString("SASPerformanceLogView.fileNames.txt"), 
	                                                         rb.getString("SASPerformanceLogView.optionsAll.txt"), 
	                                                         rb.getString("SASPerformanceLogView.optionsUtilloc.txt"),
	                                                         rb.getString("SASPerformanceLogView.optionsMemory.txt"),
	                                                         rb.getString("SASPerformanceLogView.optionsPerformance.txt"),
	                                                         rb.getString("SASPerformanceLogView.optionsConfig.txt"),
	                                                         rb.getString("SASPerformanceLogView.optionsRestrict.txt")};
	
	private ForecastingSessionHolder sessionholder;	

	// The model for the log list
	SASLog log;
	private LogListViewer logList;
	private ClassLoader classLoader;
	
	// The main panel for this view.
	private JPanel mainPanel;
	
    // A list of option names.
	private JList pages;
	
	// A panel with a CardLayout that displays an individual panel for each entry in the pages list 
	private JPanel cardPanel;
	
	// The CardLayout that organizes the different option pages
	private CardLayout cardLayout; 

	/**
	 * Constructor to use when there are already lines to show in the log list.
	 * 
	 * @param container A top level window that will be the ancestor of the logList component.
	 * @param log An object that contains the lines to add to the logList and an object list containing the message type for each line. 
	 * @param sessionHolder Used to access information from the current session.
	 */
	public SASPerformanceLogView(JFrame container, SASLog log, ForecastingSessionHolder sessionHolder)
	{
	    this.sessionholder = sessionHolder;
	    String[] lines = log.getLogLines();
	    Integer[] lineTypes = log.getLineTypes();
	    String logText = null;
	    classLoader = getClass().getClassLoader();

	    // If either array is null or empty, the line data is dropped and the whole log text is
	    // used instead. LogListHolder still gets non-null arrays.
	    if ((lines == null) || (lines.length == 0) || (lineTypes == null) || (lineTypes.length == 0))
	    {
	    	lines = new String[0];
	    	lineTypes = new Integer[0];
	    	logText = log.getLogText();
	    }
	    setUpLogList(container, lines, lineTypes, logText);
	    createUI();
	}

    /**
	 * Constructor when there are not yet any lines to show in the log list. They will be added as they become available.
	 * 
	 * @param container A top level window that will be the ancestor of the logList component.
	 * @param sessionHolder Used to access information from the current session.
	 */
	public SASPerformanceLogView(JFrame container, ForecastingSessionHolder sessionHolder)
	{
	    this.sessionholder = sessionHolder;
	    String[] lines = new String[0];
	    Integer[] lineTypes = new Integer[0];
	    String logText = null;
	    setUpLogList(container, lines, lineTypes, logText);
	    createUI();
	}

    /**
     * Creates a LogListHolder object to pass off to the LogListViewer in this class and populate with lines if there is text to show.
     * Sets up the LogListViewer component.
     * 
     * @param container A top level window that will be the ancestor of the logList component.
     * @param lines Text lines to add to the logList, if any.
     * @param lineTypes A list with line types of the lines being sent to the logList, if there any to send. 
     * @param logText Text to add to the logList, if line text and line types are not sent.
     */
	private void setUpLogList(JFrame container, String[] lines, Integer[] lineTypes, String logText)
    {
		// The holder always gets the arrays. logText is non-null only when those arrays came in
		// empty, and it is applied after the viewer is configured.
		LogListHolder logData = new LogListHolder(lines, lineTypes);
		logList = new LogListViewer(container, 1, logData);
		logList.setPreferredSize(ScreenSettings.getDimension(.6, .55));
		logList.setReadOnly(true);
		logList.enablePromptForUnsavedData(false);
		logList.setLineNumbers(true, true);
		if (logText != null)
		{
			logList.setText(logText);
		}
    }
	
	public Component getViewComponent()
	{
		return mainPanel;
	}
	
	protected void doCustomSetEditable()
	{
		//Nothing done here.
	}
	
    public void appendLogText(String text)
    {
    	logList.appendLine(text);
    }

    /**
     * lines and types pair up by position, as in the constructor.
     */
    public void appendLogText(String[] lines, Integer[] types)
    {
    	logList.append(new LogListHolder(lines, types));
    }

	/**
	 * 
	 * Creates the main panel and initializes the pages for all the sas options
	 */
	private void createUI()
	{
	    // A ForecastingSessionException from any session query ends the build early. Line 205 is
	    // then skipped, so mainPanel holds only the page list and no cards.
	    try
	    {
            mainPanel = new JPanel(new BorderLayout(12, 12)); 
            mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
            
            // Add the list of pages
            pages = new JList(OPTIONS_NAMES); 
            // This is set before the listener is added, so no event fires. The log still shows
            // first because CardLayout initially displays the first component added.
            pages.setSelectedIndex(0);
            JScrollPane scroll = new JScrollPane(pages);
            mainPanel.add(scroll, BorderLayout.WEST);

            // Create the cards panel
            cardLayout = new CardLayout();
            cardPanel = new JPanel(cardLayout);
            
            // Register action to handle when user makes a different selection.
            pages.addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    // The card name is the index as text. With no selection the index is -1, and
                    // "-1" matches no card, so the current card stays.
                    cardLayout.show(cardPanel, Integer.toString(pages.getSelectedIndex()));
                }
            });
            
            //add the log panel
            JPanel logContainer = new JPanel(new BorderLayout());
            logContainer.add(logList, BorderLayout.CENTER);
            // The log must be card "0" to match list entry 0.
            cardPanel.add(logContainer, Integer.toString(0));

            //add the catnames, libnames and filenames
            addCard(sessionholder.getSASOptionsCATNAMES(), Integer.toString(1));
            addCard(sessionholder.getSASOptionsLIBNAMES(), Integer.toString(2));
            addCard(sessionholder.getSASOptionsFILENAMES(), Integer.toString(3)); 

            //add all the sas options 
            addCard(sessionholder.getSASOptions(SASOPTIONS_ALL), Integer.toString(4));
            addCard(sessionholder.getSASOptions(SASOPTIONS_UTILLOC), Integer.toString(5));
            addCard(sessionholder.getSASOptions(SASOPTIONS_MEMORY), Integer.toString(6)); 
            addCard(sessionholder.getSASOptions(SASOPTIONS_PERFORMANCE), Integer.toString(7));  
            addCard(sessionholder.getSASOptions(SASOPTIONS_CONFIG), Integer.toString(8));
            addCard(sessionholder.getSASOptions(SASOPTIONS_RESTRICT), Integer.toString(9)); 
            
            mainPanel.add(cardPanel, BorderLayout.CENTER);
            Dimension size = ScreenSettings.getScreenSize();
            // Width is 80% of the screen width and height is half the screen width. A screen 1920
            // wide gives 1536 x 960.
            mainPanel.setPreferredSize(new Dimension(size.width * 8 / 10, size.width * 1 / 2)); 
	    }catch(ForecastingSessionException ex)
	    {
	        // The error dialog appears only when ApplicationErrorHandler.handleException returns
	        // false.
	        if(!ApplicationErrorHandler.handleException(ex)) {
        		GenericOptionPane.showErrorDialog(rb.getString("LogViewer.errorDetails.txt"), 
        		                                  rb.getString("LogViewer.errorTitle.txt"), 
        		                                  ex);
	        }
	    }
		
	}

	/**
	 * Creates a panel with a text area to display option values in.
	 * @param value The option value to place in the text area.
	 * @param index The name of this card in the card layout panel.
	 */
	private void addCard(String value, String index)
	{
	    // index is the card name the list selection listener looks up.
	    JPanel panel = new JPanel(new BorderLayout());
	    JTextArea text = new JTextArea(value);	
	    JScrollPane scroll = new JScrollPane(text);
	    panel.add(scroll, BorderLayout.CENTER);
	    cardPanel.add(panel, index);
	    
	}	
}
