/*
 * Builds and runs a Swing dialog view that lists server-side reports in a tree, shows details of
 * the selected report, runs it with a chosen output destination and style, and keeps a table of
 * past runs. initContents creates every component, lays them out and registers listeners, then
 * restores the last tree selection from session preferences. Tree selection fills the info panel
 * and enables the Run and View Code buttons. runReport resolves parameters, executes the report
 * through the session, then opens, saves or reports the outcome, and appends a ReportHistoryData
 * entry to the caller's list, which the history table model reads directly. The history tab's
 * buttons act on the single selected row of that table.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reports;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.reports.ClientScript;
import com.ralnoro.analytics.forecasting.client.api.reports.ParameterHasEmptySelectionException;
import com.ralnoro.analytics.forecasting.client.api.reports.Report;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportResults;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.GraphStyle;
import com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.CodeViewerApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.SASLogApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.Browser;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.WindowsXPCustomizedTreeUI;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * ReportsView is a view class for the reports window.
 */
public class ReportsView extends AbstractView {
	
    /**
     * Receives errors from saving results and from launching stored output, and the session error
     * raised while the report list is built, each before the problem is shown to the user.
     */
    private static final Logger logger = Logger.getLogger(ReportsView.class);
    
    // A reference to the main panel.
    private JPanel mainPanel;

    // A scroll pane to hold the action tree.
    private JScrollPane scroll_ReportTypes;

    // A tree to hold the report types from which the user may elect to create a report.
    private JTree reportNames;

    // A panel to display information about the currently selected report type.
    private JPanel reportInfoPanel;

    // A label to display "Description".
    private JLabel lbl_Description;

    // A scroll pane for the scrollable JTextArea below
    private JScrollPane scroll_Description;

    // A text area that gives the description of the currently selected report type.
    private JTextArea ta_DescriptionText;

    // A label to display "Name".
    private JLabel lbl_Name;

    // A label to display the name of the currently selected report type.
    private JLabel lbl_NameText;

    // A label to display "Report Date".
    private JLabel lbl_ReportDate;

    // A label to display the report date.
    private JLabel lbl_ReportDateText;

    // A button that runs the report.
    private JButton btn_runReport;

    // A button that closes the dialog.
    private JButton btn_Close;

    // A button for viewing code.
    private JButton btn_View;

    // A button to display the help pane.
    private JButton btn_Help;

    /**
     * Label and editable combo box for the output destination; the chosen text, with all
     * whitespace removed, goes to parameter resolution and is stored on the history entry.
     */
    private JLabel lbl_Dest;
    private JComboBox field_Dest;

    /**
     * Label and editable combo box for the output style, filled from the GraphStyle values.
     */
    private JLabel lbl_Style;
    private JComboBox field_Style;

    /**
     * Mutually exclusive choice of what happens after a successful run without messages: open the
     * output, which is the default, or save it through a file chooser.
     */
    private JRadioButton viewAction;
    private JRadioButton saveAction;

    /**
     * Content panels of the two tabs: report details and run options first, run history second.
     */
    private JPanel runReportsPanel;
    private JPanel reportsHistoryPanel;
    /**
     * History tab buttons. All three are enabled only while exactly one table row is selected, and
     * the output and save buttons additionally need that row's run to have succeeded.
     */
    private JButton viewOutput;
    private JButton viewLog;
    private JButton saveResults;
    private JTabbedPane reportsTab;
    private JTable reportHistoryTable;
    /**
     * Once initialised, the model's row list is the same object as reportHistoryList, so adding to
     * the list and firing a data change is enough to refresh the table.
     */
    private ReportHistoryDataTableModel reportHistoryTableModel;
    private JScrollPane reportHistoryScroll;
    /**
     * History entries handed in by the caller. Runs are appended to this very list, so the
     * caller's list grows as reports are run and outlives any one build of the components.
     */
    private ArrayList<ReportHistoryData> reportHistoryList;
    

    /**
     * Icons for successful and failed runs in the history status column, loaded as resources
     * through this class's class loader.
     */
    private ClassLoader cl;
    private ImageIcon passIcon;
    private ImageIcon failIcon;


    /**
     * A resource bundle.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reports.resources"); 

    //  The separator used in report paths
    private static final String REPORT_PATH_SEPARATOR = "/";
    /**
     * Preferences key under which setReportInfo stores the encoded path of the report last shown,
     * and from which initContents reads it back.
     */
    private static String REPORT_SELECTION_KEY = "ReportSelection";
    
    /**
     * Set from the parameter prompt result in runReport. While it is true nothing is executed and
     * no history entry is added.
     */
    private boolean hasCancelled = false;
    
    /**
     * date format for displaying the date
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);
    
    
    /**
     * The session supplies preferences, the report catalogue, execution, and the environment and
     * project names. The unit holder supplies the forecastable unit passed to parameter
     * resolution.
     */
    ForecastingSessionHolder _session;	
    ForecastableUnitHolder _currUnitSelection;

    /** 
     * Constructor.
     */
    public ReportsView(ForecastingSessionHolder session, ForecastableUnitHolder selectedUnit, ArrayList<ReportHistoryData> myList)
    {
    	// Only stores references and loads icons here; the components are built later, each time
    	// getViewComponent is called.
    	cl = this.getClass().getClassLoader();
    	passIcon = new ImageIcon(cl.getResource("images/CheckGreenFlat.gif"));
    	failIcon = new ImageIcon(cl.getResource("images/Error.gif"));
    	
    	_session = session;
    	_currUnitSelection = selectedUnit;
    	reportHistoryList = myList;
     }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView#doCustomSetEditable()
     */
    @Override
    protected void doCustomSetEditable()
    {

    }
    
    /**
     *  Return the View's component.
     *
     * @return The view component, a JComponent 
     */
    public java.awt.Component getViewComponent()
    { 
        // Every call builds a fresh set of components through initContents and replaces all
        // component fields, so fields and listeners always refer to the latest set.
        return initContents();
    }

    /**
     * Get the contents of this View.
     *
     * @return A Component put together the many components created on this View to
     *         represent the view's contents.
     */
    protected JComponent initContents()
    {
        // The main panel is created first because createButtonControls, called below, binds the
        // help key to it.
        mainPanel = new JPanel(new GridBagLayout());

        // Configures and adds the run button.
        String runReportLabel = rb.getString("ReportsView.runreport.label.txt");

        btn_runReport = new JButton();
        btn_runReport.setText( Util.getLabelWithoutMnemonic(runReportLabel));
        btn_runReport.setMnemonic(Util.getDisplayedMnemonic(runReportLabel));
        
        // Builds the report tree displayed at the left.
        createTreeControl();
        
        // Create an empty report info panel. 
        initReportInfoPanelContents();

        // Configures and adds the combo box with the list of report-specific fields
        // Include configuration of any associated labels.
        createReportSpecificField();
        
        // Configures and adds the close and help buttons.
        createButtonControls();

        // Lay out the info panel.
        layoutReportInfoPanel();

        //Construct the tabbed panes        
        //first tab
        runReportsPanel = new JPanel();
        
        //second tab
        reportsHistoryPanel = new JPanel();

        reportsTab = new JTabbedPane();

        //code to add the table of report history
        
        reportHistoryTableModel = new ReportHistoryDataTableModel();
        reportHistoryTable = new JTable(reportHistoryTableModel);
        
        // Only the status column (index 0) gets the icon renderer. The other columns use default
        // text rendering, and the name column shows ReportHistoryData.toString because the model
        // returns the entry itself there.
        TableColumnModel colModel = reportHistoryTable.getColumnModel();
        colModel.getColumn(0).setCellRenderer(new ReportHistoryTableRenderer());
        
        
        reportHistoryScroll = new JScrollPane(reportHistoryTable);
         
        // The history buttons start disabled; the table's selection listener registered in
        // registerListeners turns them on.
        this.viewLog = new JButton(rb.getString("ReportsView.historyTab.viewlogBtn.txt"));
        viewLog.setEnabled(false);        
        this.viewOutput = new JButton(rb.getString("ReportsView.historyTab.viewoutputBtn.txt"));
        viewOutput.setEnabled(false);        
        this.saveResults = new JButton(rb.getString("ReportsView.historyTab.saveoutputBtn.txt"));
        saveResults.setEnabled(false);            
        
        // Layout the components in the main ( top level main panel).
        layoutMainPanel();

        // If one or more report types exist, select the first one in the list.
        setCreateReportEnabled();                
        
        // Sets up the listeners.
        registerListeners();
        
        // The restore runs after the listeners are registered, so selecting the saved path updates
        // the info panel and buttons through the selection listener, and it replaces the default
        // row-0 selection. Any failure is swallowed and the default stays: no saved value, a
        // malformed string, or a path no longer in the tree.
        String lastSelection = null;
        try
        {
	        lastSelection = _session.getPreferencesHolder().getPreferences(REPORT_SELECTION_KEY, (String)null);
	        TreeNode[] lastSelected = getPathFromString(lastSelection);
	        if(lastSelected != null)
	        {
	        	reportNames.setSelectionPath(new TreePath(lastSelected));
	        }
        }
        catch(Exception ex)
        {
        	
        }
        // fill the report history table
        if(reportHistoryList.size() > 0)
        {
            // Only a non-empty list is bound here. An empty one leaves the model's list null, so
            // the table shows no rows until updateHistoryList binds the list after the first
            // recorded run.
            reportHistoryTableModel.initTableModel(reportHistoryList);
            reportHistoryTableModel.fireTableDataChanged();        	
        }
        
        
        return mainPanel;
    }
 
    /**
     * Layout the main panel.
     */
    protected void layoutMainPanel()
    {
        // The report tree takes column 0 across rows 0 and 1 and receives extra width and height.
        // The tabs sit to its right in columns 1 and 2, a separator spans row 2, and the button
        // bar spans row 3.
        GridBag.addTo(mainPanel, scroll_ReportTypes,             
                0, 0, 
                1, 2,                 
                1, 1,                 
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0,0,6,0)); // insets

        // Run, Close and Help share one button layout with a 6-pixel vertical gap; View Code is
        // placed separately in the bottom bar.
        ButtonLayout buttonLayout = new ButtonLayout(3, 0);
        buttonLayout.setVgap(6);

        JPanel innerPanel = new JPanel(buttonLayout);
        innerPanel.add(btn_runReport);         
        innerPanel.add(btn_Close);
         
       

        innerPanel.add(btn_Help);
        
        // setup the tab panes, start
        layoutRunReportsPanel();
        layoutReportHistoryPanel();
        
        // Tab indices 0 and 1 must match the setTitleAt calls that follow, or the titles land on
        // the wrong tabs.
        reportsTab.add(runReportsPanel, 0);
        reportsTab.add(reportsHistoryPanel, 1);
        reportsTab.setTitleAt(0, rb.getString("ReportsView.runReportsTab.title.txt"));
        reportsTab.setTitleAt(1, rb.getString("ReportsView.historyTab.title.txt"));
        GridBag.addTo(mainPanel, reportsTab, 
                1, 0,  // x,y
                2, 1, // columns, rows 
                1, 1,  // weightx, weighty
                GridBagConstraints.EAST, GridBagConstraints.BOTH, // anchor, fill
                new Insets(0, 6, 6, 0)); // insets
        
     // setup the tab panes, end
        
        
        GridBag.addTo(mainPanel, new JSeparator(), 
        		0, 2, 
        		3, 1,
        		1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
        		new Insets(0, 0, 6, 0));
        
        JPanel buttonPanel = new JPanel();
        GridBag.addTo(buttonPanel, btn_View, 
                1, 0,  // x,y
                1, 0, // columns, rows 
                0, 0,  // weightx, weighty
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, // anchor, fill
                new Insets(0, 0, 0, 0));  // insets
        
        GridBag.addTo(buttonPanel, new JLabel(), 
               1,0,
               1,0,
               0,0, 
               GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, 
               new Insets(0,0,0,0));
        
        GridBag.addTo(buttonPanel, innerPanel, 
               2,0,
               1,0,
               1,0, 
               GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, 
               new Insets(0,0,0,0));
        
        GridBag.addTo(mainPanel, buttonPanel, 
               0,3,
               3,1,
               0,0, 
               GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, 
               new Insets(0,0,0,0));

        // A 9-pixel empty margin surrounds the whole view.
        mainPanel.setBorder(BorderFactory.createEmptyBorder(9,9,9,9));
    }
    
    /**
     * Lays out the run tab. The info panel spans three columns at the top and takes all spare
     * space; the format and style box and the post-run action box sit side by side in row 1.
     */
    private void layoutRunReportsPanel()
    {
    	// Place the panel showing information about the selected report type
        // at the top of the run reports tab.
        GridBag.addTo(runReportsPanel, reportInfoPanel, 
                0, 0,  // x,y
                3, 1, // columns, rows 
                1, 1,  // weightx, weighty
                GridBagConstraints.EAST, GridBagConstraints.BOTH, // anchor, fill
                new Insets(0, 6, 6, 0)); // insets

        JPanel reportFormatStylePane = new JPanel();
        reportFormatStylePane.setBorder(BorderFactory.createTitledBorder(rb.getString("ReportsView.FormatStyleTitle.txt")));
        
        GridBag.addTo(reportFormatStylePane, lbl_Dest, 
                0, 0,  // x,y
                1, 1, // columns, rows 
                0, 0,  // weightx, weighty
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, // anchor, fill
                new Insets(0, 0, 0, 0)); // insets

        GridBag.addTo(reportFormatStylePane, field_Dest, 
                1, 0,  // x,y
                1, 1, // columns, rows 
                0, 0,  // weightx, weighty
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, // anchor, fill
                new Insets(0, 0, 0, 0)); // insets

        GridBag.addTo(reportFormatStylePane, lbl_Style, 
                0, 1,  // x,y
                1, 1, // columns, rows 
                0, 0,  // weightx, weighty
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, // anchor, fill
                new Insets(6, 0, 0, 0)); // insets

        GridBag.addTo(reportFormatStylePane, field_Style, 
                1, 1,  // x,y
                1, 1, // columns, rows 
                0, 0,  // weightx, weighty
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, // anchor, fill
                new Insets(6, 0, 0, 0)); // insets

        GridBag.addTo(runReportsPanel, reportFormatStylePane, 
                0, 1,  // x,y
                1, 1, // columns, rows 
                0, 0,  // weightx, weighty
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, // anchor, fill
                new Insets(0, 6, 6, 0)); // insets
       
        JPanel reportActionPane = new JPanel();
        reportActionPane.setBorder(BorderFactory.createTitledBorder(rb.getString("ReportsView.PostRunActionTitle.txt")));
        
        GridBag.addTo(reportActionPane, viewAction, 
                0, 0,  // x,y
                1, 1, // columns, rows 
                0, 0,  // weightx, weighty
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, // anchor, fill
                new Insets(0, 0, 0, 9)); // insets

        GridBag.addTo(reportActionPane, saveAction, 
                0, 1,  // x,y
                1, 1, // columns, rows 
                0, 0,  // weightx, weighty
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, // anchor, fill
                new Insets(6, 0, 0, 9)); // insets
       
        GridBag.addTo(runReportsPanel, reportActionPane, 
                1, 1,  // x,y
                1, 1, // columns, rows 
                0, 0,  // weightx, weighty
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, // anchor, fill
                new Insets(0, 6, 6, 0)); // insets   	
    }
    
    /**
     * Lays out the history tab. The table's scroll pane fills the top, and the buttons are
     * anchored bottom-right without stretching.
     */
    private void layoutReportHistoryPanel()
    {
        // Add table
        GridBag.addTo(reportsHistoryPanel, reportHistoryScroll, 
                0, 0,  // x,y
                2, 1, // columns, rows 
                1, 1,  // weightx, weighty
                GridBagConstraints.EAST, GridBagConstraints.BOTH, // anchor, fill
                new Insets(0, 6, 6, 6)); // insets   	
        // Add buttons
        JPanel btnPanel = new JPanel(new ButtonLayout(3));
        btnPanel.add(viewLog);
        btnPanel.add(viewOutput);
        btnPanel.add(saveResults);
        // Add the buttons
        GridBag.addTo(reportsHistoryPanel, btnPanel, 
                0, 1,  // x,y
                2, 1, // columns, rows 
                1, 1,  // weightx, weighty
                GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, // anchor, fill
                new Insets(0, 6, 6, 6)); // insets       
    }
    
    /**
     * Lays out a two-column grid with captions on the left and values on the right, in rows for
     * name, creation date and description.
     */
    protected void layoutReportInfoPanel()
    {
        // Add the label: "Name".
        GridBag.addTo(reportInfoPanel, lbl_Name, 
                0, 0,  // x,y
                1, 1, // columns, rows 
                1, 0,  // weightx, weighty
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, // anchor, fill
                new Insets(0, 0, 12, 3)); // insets

        // Add the text field to display the selection's name.
        GridBag.addTo(reportInfoPanel, lbl_NameText, 
                1, 0,  // x,y
                1, 1, // columns, rows 
                1, 0,  // weightx, weighty
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, // anchor, fill
                new Insets(0, 0, 12, 0)); // insets

        // Add label for report date.
        GridBag.addTo(reportInfoPanel, lbl_ReportDate, 
                0, 1,  // x,y
                1, 1, // columns, rows 
                1, 0,  // weightx, weighty
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, // anchor, fill
                new Insets(0, 0, 12, 3)); // insets

        // Add the text field to display the selection's report date. 
        GridBag.addTo(reportInfoPanel, lbl_ReportDateText, 
                1, 1,  // x,y
                1, 1, // columns, rows 
                1, 0,  // weightx, weighty
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, // anchor, fill
                new Insets(0, 0, 12, 0)); // insets
      

        // Add the "Description" label.
        GridBag.addTo(reportInfoPanel, lbl_Description, 
                0, 2,  // x,y
                1, 1, // columns, rows 
                1, 0,  // weightx, weighty
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, // anchor, fill
                new Insets(0, 0, 0, 3));    // insets

                   // Place the scrollable text area containing the description.
        GridBag.addTo(reportInfoPanel, scroll_Description, 
            1, 2,  // x,y
            1, 1, // columns, rows 
            1, 0,  // weightx, weighty
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, // anchor, fill
            new Insets(0, 0, 0, 0));    // insets
            
        // An empty label with vertical weight 1 in row 3 absorbs leftover height, which keeps the
        // three rows pressed to the top of the panel.
        GridBag.addTo(reportInfoPanel, new JLabel(), 
                0, 3,    // x,y
                0, 1,    // columns, rows 
                0, 1,  // weightx, weighty
                GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, // anchor, fill
                new Insets(0, 0, 0, 0)); // insets

          
    }

    /**
     * Create and initialize the report info panel.
     */
    protected void createReportInfoPanel()
    {
        // Add a panel to show information about the currently selected report type. -->
        reportInfoPanel = new JPanel(new GridBagLayout());
        TitledBorder border = new TitledBorder(rb.getString("ReportsView.default.border.txt"));
        reportInfoPanel.setBorder(border);
    }


    /**
     * Initialize the components in the report info panel.
     */
    protected void initReportInfoPanelContents()
    {
        // The panel starts with an empty border title, the same state that resetReportInfo
        // restores.
        reportInfoPanel = new JPanel();
        TitledBorder border = BorderFactory.createTitledBorder("");
        reportInfoPanel.setBorder(border);

        // Label for the name.
        lbl_Name = new JLabel(rb.getString("ReportsView.default.border.txt"));

        // Text field with the name of the currently selected report type.
        lbl_NameText = new JLabel(); 
        
        lbl_Description = new JLabel(rb.getString("ReportsView.description.label.txt"));
        // The description area borrows the label's font and background and is read-only with word
        // wrapping, so it reads like a multi-line label inside a scroll pane sized by
        // getDescriptionScrollSize.
        ta_DescriptionText = new JTextArea();
        ta_DescriptionText.setFont(lbl_Description.getFont());
        scroll_Description = new JScrollPane(ta_DescriptionText);
        scroll_Description.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
        scroll_Description.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scroll_Description.setPreferredSize(getDescriptionScrollSize());
        ta_DescriptionText.setEditable(false);
        ta_DescriptionText.setBackground(lbl_Description.getBackground());
        ta_DescriptionText.setLineWrap(true);
        ta_DescriptionText.setWrapStyleWord(true);

        lbl_ReportDate = new JLabel(rb.getString("ReportsView.reportdate.label.txt"));
        lbl_ReportDateText = new JLabel();  
    } 

    /**
     * Set the enabled state of the Run button.
     */
    protected void setCreateReportEnabled()
    {
        // Runs before registerListeners, so the row-0 selection below does not pass through the
        // selection listener; the info panel is updated directly instead.
        int rowCount = this.reportNames.getRowCount();
        boolean isEnabled = true;
        if (rowCount == 0)
        {
            // No report types exist.
            isEnabled = false;
        }
        else
        {
            // Select the first report type.
            this.reportNames.setSelectionRow(0);
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) this.reportNames.getLastSelectedPathComponent();

            // Row 0 is the visible top node, whose user object is a label string from the bundle
            // rather than a ReportTreeData, so in this tree the else branch is taken: the info
            // panel is reset and Run stays disabled.
            if (selectedNode != null && ( selectedNode.getUserObject() instanceof ReportTreeData))
            {
                // Display information about this report type.
                setReportInfo(selectedNode);
            }
            else
            {
                resetReportInfo();
                isEnabled = false;
            }

        }

        this. btn_runReport.setEnabled(isEnabled);
    } 


    /**
     * Create the JTree to hold the various report types and initialize it.
     */
    protected void createTreeControl()
    {
        // The tree is built once from the session's report list. If loading fails, it holds only
        // the two top label nodes.
        this.reportNames = new JTree(getTreeNode());

        // shows the root node
        this.reportNames.setRootVisible(true);

        this.reportNames.setUI(new WindowsXPCustomizedTreeUI(this.reportNames));
        this.reportNames.setCellRenderer(getDefaultTreeCellRenderer());

        this.scroll_ReportTypes = new JScrollPane();
        this.scroll_ReportTypes.getViewport().add(this.reportNames);
        // Single selection, so getLastSelectedPathComponent names the one node that Run, View Code
        // and double-click act on.
        this.reportNames.getSelectionModel().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.scroll_ReportTypes.setPreferredSize(getTreeScrollPaneSize());
        // The viewport background is painted in the table background colour, so the area below the
        // last row matches the tree.
        this.scroll_ReportTypes.getViewport().setBackground(UIManager.getColor("Table.background"));
    }

    
    private DefaultTreeCellRenderer getDefaultTreeCellRenderer()
    {
        // Returns null for the leaf, open and closed icons so nodes render as text only; the
        // component method just delegates to the default renderer.
        DefaultTreeCellRenderer renderer =new DefaultTreeCellRenderer()
        {
            @Override
            public Component getTreeCellRendererComponent(final JTree tree,
                                                          final Object value,
                                                          final boolean sel,
                                                          final boolean expanded,
                                                          final boolean leaf,
                                                          final int row,
                                                          final boolean hasFocus)
            {
                return super
                    .getTreeCellRendererComponent(tree, value, sel, expanded,
                        leaf, row, hasFocus);
            }

            //Disabling leaf icon
            @Override
            public Icon getLeafIcon() {
                return null;
            }

            //Disabling open icon
            @Override
            public Icon getOpenIcon() {
                return null;
            }

            //Disabling Closed icon
            @Override
            public Icon getClosedIcon() {
                return null;
            }
        };
        return renderer;
    }
    
    /**
     * Create and initialize the components that enable user entry of
     * report-specific parameters.
     */
    protected void createReportSpecificField()
    {
       
        lbl_Dest = new JLabel();
        lbl_Dest.getFont();
        lbl_Dest.setText(rb.getString("ReportsView.ODSFormat.txt"));
               
        // The destination list is editable, so the user can type a value that is not listed.
        // runReport strips all whitespace from it and rejects a result that is empty. HTML, at
        // index 0, is preselected.
        field_Dest = new JComboBox(new String[]{"HTML", "CSV", "RTF", "XML", "PDF", "PS"});
        field_Dest.setEditable(true);
        field_Dest.setSelectedIndex(0);
        
        lbl_Style = new JLabel();
        lbl_Style.setText(rb.getString("ReportsView.ODSStyle.txt"));

        // Style names are copied from GraphStyle in declaration order, one slot per constant, and
        // the first is preselected.
        String[] styleString = new String[GraphStyle.values().length];
        int cnt = 0;
        for(GraphStyle style : GraphStyle.values())
        {
          styleString[cnt] = style.toString();
          cnt++;
        }        
        field_Style = new JComboBox(styleString);
        field_Style.setEditable(true);
        field_Style.setSelectedIndex(0);
        
        // Putting both radio buttons in one group makes them exclusive; the view action is
        // selected at start.
        ButtonGroup grp = new ButtonGroup();
        saveAction = new JRadioButton(rb.getString("ReportsView.action.SaveOutput.txt"));
        grp.add(saveAction);

        viewAction = new JRadioButton(rb.getString("ReportsView.action.ViewOutput.txt"));
        grp.add(viewAction);
         
        viewAction.setSelected(true);
       
    }


    /**
     * Create and configure the buttons at the button of the View.
     */
    protected void createButtonControls()
    {  
        // Close button
        String closeLabel = rb.getString("ReportsView.closeButton.label.txt");
        btn_Close = new JButton();
        btn_Close.setText(closeLabel);

        // View button.
        btn_View = new JButton();
        btn_View.setText(rb.getString("ReportsView.ViewCode.txt"));
        // View Code has a fixed V mnemonic and stays disabled until the selection listener sees a
        // report node.
        btn_View.setMnemonic(KeyEvent.VK_V); 
        btn_View.setEnabled(false);

        // Help button
        String helpLabel = rb.getString("ReportsView.helpButton.label.txt");   
        btn_Help = new JButton();
        btn_Help.setText(Util.getLabelWithoutMnemonic( helpLabel));
        btn_Help.setMnemonic(Util.getDisplayedMnemonic( helpLabel));
        
        // Help works only when a help broker exists. The same topic is then bound both to the
        // button and to the help key on the main panel; otherwise the button is disabled.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if(hb != null){
        	btn_Help.setEnabled(true);
	    	hb.enableHelpOnButton(btn_Help, "fsapp_reportswin", null);
	    	hb.enableHelpKey(mainPanel, "fsapp_reportswin", null);
        }else{
        	btn_Help.setEnabled(false);
        }
    }

    /** 
     * Returns whether the selection in the tree is a valid leaf
     * node.
     * @param - selectedNode
     * @return - true if the selected node is a leaf that holds report data
     */
    protected boolean isValidSelection(DefaultMutableTreeNode selectedNode)
    {
        // Unlike the selection listener, which checks only the user object's type, running and
        // viewing code here also require the node to be a leaf.
        boolean isValidSelection = false;
        if(selectedNode != null && selectedNode.isLeaf()  && 
           selectedNode.getUserObject() instanceof ReportTreeData)
        {
           isValidSelection =true;
        }
        return isValidSelection;
    }

    
    /**
     * Register the listeners for the view's buttons.
     */
    protected void registerListeners()
    {
        // Enables Run and View Code together only when the selected node carries ReportTreeData.
        // Any other node, or no selection at all, clears the details and disables both buttons.
        TreeSelectionListener selectionListener = new TreeSelectionListener()
        {
           public void valueChanged(TreeSelectionEvent e)
           {
               DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) reportNames.getLastSelectedPathComponent();
               boolean isEnabled = false;
               if (selectedNode != null && ( selectedNode.getUserObject() instanceof ReportTreeData))
               {
                   setReportInfo(selectedNode); 
                   isEnabled = true;
               }
               else  
               {
                  resetReportInfo();
               }
                btn_runReport.setEnabled(isEnabled);
                btn_View.setEnabled(isEnabled);
               
              }

        };

        // Each click re-reads the selection and passes the event on, so a double click can run the
        // selected report.
        MouseListener mouseListener  = new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) reportNames.getLastSelectedPathComponent();
                onTreeSelection(evt,selectedNode);
            }
        };

        this.reportNames.addTreeSelectionListener(selectionListener);

        this.reportNames.addMouseListener(mouseListener);

        this.btn_runReport.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae)
            {
                doRunReportAction(ae);
            }
        });

        this.btn_View.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                doViewReportAction(ae);
            }
        });  

        this.btn_Close.addActionListener(new ActionListener(){

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
          */
        public void actionPerformed(ActionEvent evt)
            {
                // The cast assumes the view sits inside a Dialog. The dialog's first registered
                // window listener gets windowClosing with a null event before disposal, so that
                // listener must cope with a null argument.
                Dialog parent = (Dialog)  SwingUtilities.getWindowAncestor((Component)evt.getSource());
                if (parent != null)
                {
                    parent.getWindowListeners()[0].windowClosing(null);
                    parent.dispose();
                }
            }
        }
        );        
        this.viewLog.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    String text = "";
                    if (reportHistoryTable != null)
                    {
                        int rowCnt = reportHistoryTable.getSelectedRow();
                        // Column 1 of the model yields the ReportHistoryData object itself, so the
                        // cast recovers the whole entry for the selected row. Its log is null when
                        // the run never executed, and showLog then does nothing.
                        ReportHistoryData data =  (ReportHistoryData)reportHistoryTable.getValueAt( rowCnt, 1);
                        if (data!= null)
                        {                            
                            OutputLineHolder log = data.getSpLog();
                            text = data.toString();
                            showLog(log, text);
                        }
                    }
                }
            }
            );
        
        this.saveResults.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {                    
                    if (reportHistoryTable != null)
                    {
                        int rowCnt = reportHistoryTable.getSelectedRow();
                        ReportHistoryData data =  (ReportHistoryData)reportHistoryTable.getValueAt( rowCnt, 1);
                        // This button is enabled only for a row whose status is a pass, and the
                        // model reports a pass only when the stored results exist and succeeded.
                        saveResults(data.results);
                    }
                    
                }
            }
            );     
       
        
        this.viewOutput.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (reportHistoryTable != null)
                    {
                        int rowCnt = reportHistoryTable.getSelectedRow();
                        ReportHistoryData data =  (ReportHistoryData)reportHistoryTable.getValueAt( rowCnt, 1);
                        // Opens the output location recorded on the selected entry, if it has one.
                        runReportFromLocation(data,rowCnt);
                    } 
                }
            }
            );      
        
        //the list selection listener. This gets called when a row in the table is clicked.
        reportHistoryTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                // Exactly one selected row enables the log button; the output and save buttons
                // also need column 0 to be true. Zero or several selected rows disable all three.
                if(reportHistoryTable.getSelectedRowCount() == 1)
                {
                    viewLog.setEnabled(true);
    
                  //check if this is a pass, if it is. Then set the report location button to 
                  //enabled
                    Boolean mybool = (Boolean)reportHistoryTable.getValueAt(reportHistoryTable.getSelectedRow(), 0);
                    if(mybool==true)
                    {
                          viewOutput.setEnabled(true);
                          saveResults.setEnabled(true);
                    }
                    else
                    {
                          viewOutput.setEnabled(false);
                          saveResults.setEnabled(false);
                    }
                }
                else
                {
                    viewLog.setEnabled(false);
                    viewOutput.setEnabled(false);
                    saveResults.setEnabled(false);
                }
            }
        });   
    }

    /**
     * Set the report information in the report info panel.
     * @param - evt
     * @param - selectedNode
     */
    protected void onTreeSelection(MouseEvent evt, DefaultMutableTreeNode selectedNode)
    {
        // Refreshes the details on every click, then a double click (click count 2) runs the
        // selected node; runReport itself ignores nodes that are not report leaves.
        if (selectedNode != null && ( selectedNode.getUserObject() instanceof ReportTreeData))
        {
            setReportInfo(selectedNode);
        }
        else 
        {   
            this.resetReportInfo();

        }
        if (evt.getClickCount() == 2)
        {
            this.runReport(selectedNode);
        }

    }

    /**
     * Method that is invoked when the View [button] is pressed.  It opens a dialog with the the stored process code.
     * @param - selectedNode
     */
    protected void viewReport(DefaultMutableTreeNode selectedNode)
    {
        // Fetches the report from the session by its full path and shows its source in a code
        // viewer owned by the frame that owns this dialog. The casts require the view to sit in a
        // JDialog whose owner is a JFrame.
        if (isValidSelection(selectedNode))
        {
            String  reportName = ((ReportTreeData) selectedNode.getUserObject()).getReportName();

            Report sp = null;
            boolean busy = true;

            try
            {
                sp = _session.getStoredProcess(reportName);

                // display the source code in a code viewer
                CodeViewerApplication logApp = new CodeViewerApplication(sp.getSourceCode());
                logApp.setTitle(rb.getString("ReportsView.viewCodeDialog.title.txt"));
                logApp.setParent((JFrame)((JDialog)SwingUtil.getWindowAncestor(btn_Help)).getOwner());
                logApp.show();

             }
             catch(Throwable t)
             {
                // A failure clears the busy indicator and, unless the global handler consumes the
                // exception, shows an error dialog naming the report.
                busy = false;
                BusyStateIndicator.setBusy(busy);
                if(!ApplicationErrorHandler.handleException(t) )
                {
                     String[] args = { reportName };
                     String expMessage = MessageFormat.format (rb.getString("ReportsView.errorMesg.fmt.txt"), (Object[])args);
                    ApplicationErrorHandler.showErrorDialog(expMessage, t);
                 }
             }
            finally
            {
                // busy is still true only when nothing failed, so finally clears the indicator in
                // exactly that case.
                if(busy)
                {
                   BusyStateIndicator.setBusy(false);  
                }
            }
        }
    }
    


    /**
     * A null log means there is nothing to show, as for a history entry whose run never executed.
     * The dialog title is filled from a bundle format with the given report text.
     */
    private void showLog(OutputLineHolder log, String reportName)
    {
        if (log == null )
        {
            return;
        }
        SASLogApplication logApp = new SASLogApplication(log);
        String title = MessageFormat.format (rb.getString("ReportsView.sasLogDialog.title.fmt.txt"),  (Object[])new String[]{reportName});
        logApp.setTitle(title);
        logApp.setParent((JFrame)((JDialog)SwingUtil.getWindowAncestor(btn_Help)).getOwner());
        logApp.show();
    }
    
    /**
     * Method that is invoked when the Run [button] is pressed.  It runs the report with the indicated
     * parameters.
     * @param - selectedNode
     */
    protected void runReport(DefaultMutableTreeNode selectedNode)
    {
        // Validates the leaf, builds a history entry, checks destination and style, resolves
        // parameters, then executes, presents the outcome and records the entry. The entry is
        // added unless the prompt was cancelled or a parameter had an empty selection. Runs that
        // throw are still recorded, without results, and show as failed in the table.
        if (isValidSelection(selectedNode))
        {
            String  reportName = ((ReportTreeData) selectedNode.getUserObject()).getReportName();
            Report sp = null;
            boolean busy = true;
            // Reset for each run so a cancel in an earlier run cannot suppress this run's history
            // entry.
            hasCancelled = false;
            
            ReportHistoryData historyData = new ReportHistoryData();
            historyData.setSpName(reportName);
            TreePath path = new TreePath(selectedNode.getPath());
            historyData.setSpTreePath(path);            
            historyData.setDisplayName(((ReportTreeData) selectedNode.getUserObject()).getDisplayName());
          
            try
            {
                // All whitespace is removed, so " P DF " becomes "PDF". An all-blank entry becomes
                // empty, and the exception below reaches the outer catch, which reports it and
                // still lets a failed history entry be recorded.
                String odsDest = field_Dest.getSelectedItem().toString().replaceAll("\\s", ""); 
                if(odsDest.length() == 0)
                {
                    throw new IllegalArgumentException("ODSDEST cannot be blank");
                }
                
                String odsStyle = field_Style.getSelectedItem().toString().replaceAll("\\s", "");
                if(odsStyle.length() == 0)
                {
                     throw new IllegalArgumentException("ODSSTYLE cannot be blank");
                }

                historyData.setOdsDest(odsDest);
                historyData.setOdsStyle(odsStyle);
                
                
                sp = _session.getStoredProcess(reportName);
                try
                {
                    // The parameter prompt is parented to the frame that owns this dialog and is
                    // titled with the report's tree display name.
                    JFrame frame = (JFrame)((JDialog)SwingUtil.getWindowAncestor(btn_Help)).getOwner();
                    String promptTitle = ((ReportTreeData) selectedNode.getUserObject()).getDisplayName();
                    sp.setPromptDialogProperties(frame,promptTitle);
                    ForecastableUnit unit = this._currUnitSelection.getUnit();
                    // A true result means the user cancelled the prompt; execution, the busy
                    // indicator and the history entry are then all skipped.
                    hasCancelled = sp.resolveParameters(unit, odsDest, odsStyle, null, null);
                }
                catch(ParameterHasEmptySelectionException me)
                {
                    // The exception is kept on the entry, but the return below leaves before
                    // updateHistoryList, so this run is not recorded; the finally block still
                    // clears the busy indicator.
                    historyData.setSpEmptyParamsExcption(me);
                    String name = me.getParameterName();
                    
                    try
                    {
                        // Looks up a friendly parameter name under a key built from the raw name;
                        // a parameter X uses "ReportsView.MissingParameter.X.txt". When the key is
                        // absent the bundle throws and the raw name is kept.
                        name = rb.getString("ReportsView.MissingParameter."+name+".txt");
                    }
                    catch(Exception ex)
                    {
                        
                    }
                    String[] args = { name };
                    String msg = MessageFormat.format (rb.getString("ReportsView.MissingParameter.fmt.txt"), (Object[])args );
                    JOptionPane.showMessageDialog(mainPanel, msg, rb.getString("ReportsView.title.txt"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                if(!hasCancelled)
                {
                	// The busy indicator is turned on only around the actual execution.
                	BusyStateIndicator.setBusy(busy);
                
	                // Time, environment and project are captured just before execution, so the
	                // entry records when and where the run happened.
	                historyData.setSpTime(getCurrentsysTimeStr());
	                historyData.setSpEnvironment(_session.getCurrentEnvironmentName());
	                historyData.setSpProject(_session.getCurrentProject().getSystemName());
	                
	                // The results are stored on the entry at once, so they stay available in
	                // history even if a later step throws.
	                ReportResults results = sp.execute();  
	                
	                historyData.setResults(results);
	                  
	                OutputLineHolder log = results.getLog();
	                boolean rc = results.succeeded();
	                // Busy is cleared right after execution so the dialogs that follow are not
	                // shown in the busy state.
	                busy = false;
	                BusyStateIndicator.setBusy(busy);
	                String  location = null;
	                // A missing output file matters only for a successful run, where the exception
	                // goes to the outer catch. For a failed run it is ignored and location stays
	                // null.
	                try
	                {
	                    File f = results.getOutputFile();
	                    if (f != null)
	                    {
	                        location = f.getAbsolutePath();
	                        historyData.setReportLocation(location);
	                    }
	                
	                }
	                catch(Exception ex)
	                {   
	                    if(rc == true)
	                    {
	                        throw ex;
	                    }
	                }
	
	                        
	                String[] errors = results.getHPFErrorMessages();
	                // The first error message, if any, becomes the failure text used further down.
	                String errorMsg = (errors.length > 0) ? errors[0] : null;       
	                if(rc == true)
	                {
	                    // When the run returned messages, the first one is shown instead of
	                    // opening or saving the output.
	                    String[] msg = results.getHPFMessages();
	                    if (msg.length > 0)
	                    {
	                        int option = JOptionPane.CANCEL_OPTION;
	                        Object[] options =
	                        {
	                            rb.getString("ReportsView.viewSASLog.txt"),
	                            rb.getString("ReportsView.ok.txt")
	                        };
	
	                        int selection = JOptionPane.showOptionDialog(mainPanel, msg[0],
	                                rb.getString("ReportsView.infoDialog.title.txt"),
	                                JOptionPane.DEFAULT_OPTION,
	                                JOptionPane.INFORMATION_MESSAGE,
	                                null,   //don't use a custom Icon
	                                options, //the titles of buttons
	                                options[1]); //default button title
	
	                        // showOptionDialog returns the index of the chosen button, so the
	                        // first option ("view log"), index 0, equals YES_OPTION; closing the
	                        // dialog returns -1 and opens nothing.
	                        if (selection == JOptionPane.YES_OPTION)
	                        {
	                            option = JOptionPane.YES_OPTION;
	                        }
	
	                        if (option == JOptionPane.YES_OPTION)
	                        {
	                            showLog(log,reportName);
	                        }
	                    }
	                    else
	                    {                    
	
	                        ClientScript[] scripts = null;
	                        try
	                        {
	                            // A failure reading the client scripts downgrades the run to
	                            // failed, with the root cause's message, so the failure dialog
	                            // below shows it.
	                            scripts = results.getScripts();
	                        }
	                        catch(Exception ex)
	                        {
	                            errorMsg = ApplicationErrorHandler.getRootCause(ex).getLocalizedMessage();
	                            rc = false;
	                        }
	
	                        if (rc == true)
	                        {
	                            // With the view action selected, client scripts take priority; the
	                            // browser opens the output file's absolute path only when there
	                            // are no scripts and a location was found. With the save action
	                            // selected, the results go through the file chooser.
	                            if(viewAction.isSelected())
	                            {
	                                if (scripts != null && scripts.length > 0)
	                                {
	                                    executeScripts(scripts);
	                                }
	                                else if(location != null && location.length() > 0)
	                                {
	                                    Browser browser = new Browser(location);
	                                    browser.launch();
	                                }                    
	                            }
	                            else
	                            {
	                                saveResults(results);
	                            }
	                        }
	                    }
	
	                }
	                
	                // The log is stored for every executed run, successful or not, so the history
	                // tab can show it later.
	                historyData.setSpLog(log);
	                if(rc == false)
	                {
	
	                    int option = JOptionPane.CANCEL_OPTION;
	                    // Falls back to the root cause of the results' own exception when no error
	                    // message was reported.
	                    if(errorMsg == null)
	                    {
	        
	                        if(results.getException()!= null){
	                            errorMsg = ApplicationErrorHandler.getRootCause(results.getException()).getLocalizedMessage();
	                        }
	                    }
	                    
	                    if(errorMsg != null)
	                    {
	                        Object[] options =
	                        {
	                            rb.getString("ReportsView.viewSASLog.txt"),
	                            rb.getString("ReportsView.ok.txt")
	                        };
	                        // Offers the same two buttons as the information dialog: index 0 (view
	                        // log) equals YES_OPTION.
	                        int selection = JOptionPane.showOptionDialog(mainPanel, errorMsg,
	                                rb.getString("ReportsView.warnDialog.title.txt"),
	                                JOptionPane.DEFAULT_OPTION,
	                                JOptionPane.WARNING_MESSAGE,
	                                null,   //don't use a custom Icon
	                                options, //the titles of buttons
	                                options[1]); //default button title
	
	                        if(selection == JOptionPane.YES_OPTION)
	                        {
	                            option = JOptionPane.YES_OPTION;
	                        }
	                    }
	                    else
	                    {            
	                        String warningMessage = rb.getString("ReportsView.warningmessage.txt");
	                        // The option type passed is YES_OPTION, whose value 0 equals
	                        // YES_NO_OPTION, so the dialog offers Yes and No, and Yes opens the
	                        // log.
	                        option = JOptionPane.showConfirmDialog(mainPanel,
	                                warningMessage, rb.getString("ReportsView.warnDialog.title.txt"),
	                                JOptionPane.YES_OPTION,
	                                JOptionPane.WARNING_MESSAGE);
	                   }
	
	                   if (option == JOptionPane.YES_OPTION)
	                   {
	                     showLog(log,reportName);
	                   }
	                }           
                }
            }
            catch(Throwable t)
            {
                // Any failure, including the blank destination and style checks, clears busy and
                // is shown with the report name unless the global handler consumes it.
                busy = false;
                BusyStateIndicator.setBusy(busy);
                if(!ApplicationErrorHandler.handleException(t) )
                {
                    String[] args = { reportName };
                     String expMessage = MessageFormat.format (rb.getString("ReportsView.errorMesg.fmt.txt"), (Object[])args);
                    ApplicationErrorHandler.showErrorDialog(expMessage, t);
                }
             }
             finally
             {
                if(busy)
                {
                    BusyStateIndicator.setBusy(false);  
                }
             }
             
             // Recording happens after the try, so runs that threw still appear in history.
             if(!hasCancelled)
             {
            	 updateHistoryList(historyData);
             }

        }
    }
    
    /**
     * Suggests the output file's name in the chooser's current directory, then repeats the chooser
     * until the user cancels or picks an acceptable target: an existing writable file confirmed
     * for overwrite, or a new file in a writable directory. Errors are logged and shown unless the
     * global handler consumes them.
     */
    protected void saveResults(ReportResults results)
    {
        try
        {
            // The dialog parent is the frame that owns the dialog containing the history save
            // button, also when this method is called right after a run.
            JFrame parent = (JFrame)((JDialog)SwingUtil.getWindowAncestor(saveResults)).getOwner();
            JFileChooser fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            File destination = new File(fc.getCurrentDirectory(),results.getOutputFile().getName());
            fc.setSelectedFile(destination);
            boolean fire = false;
            while(!fire)
            {
                int rc = fc.showSaveDialog(parent);
                if (rc != JFileChooser.APPROVE_OPTION)
                {
                    // user canceled file save
                    return;
                }
                destination = fc.getSelectedFile();
                if (destination.exists())
                {
                    // Declining the overwrite reopens the chooser. Accepting it sets fire, and
                    // continue then ends the loop at its next check.
                    if(destination.canWrite())
                    {
                        int selected = JOptionPane.showConfirmDialog(parent, 
                                rb.getString("ReportsView.overwriteDialog.message.txt"),  
                                rb.getString("ReportsView.overwriteDialog.title.txt"), JOptionPane.YES_NO_OPTION);
                        
                        if (selected == JOptionPane.YES_OPTION)
                        {
                            fire = true;
                        }
                        continue;
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(parent,rb.getString("ReportsView.fileNotWritable.message.txt"));
                        continue;
                    }
                }
                
               // For a new file, its parent directory must be writable.
               if(destination.getParentFile().canWrite() == false)
                {
                    JOptionPane.showMessageDialog(parent,rb.getString("ReportsView.dirNotWritable.message.txt"));
                    continue;
                }

                fire = true;
            }
            
            // The chosen file is split back into its directory and name for savePackage.
            results.savePackage(destination.getParentFile(), destination.getName(), false);
        }
        catch(Exception e)
        {
            logger.error(e);;
            if(!ApplicationErrorHandler.handleException(e))
            {
                String msg = e.getLocalizedMessage();
                ApplicationErrorHandler.showErrorDialog(msg != null ? msg : e.toString(), e);
            }
        }
   }
    
    
    /**
     * Opens the output location recorded on a history entry; entries without a location do
     * nothing. Launch errors are logged and shown with the entry's display text.
     */
    protected void runReportFromLocation(ReportHistoryData data, int row)
    {
        String location = data.getReportLocation();
        if(location != null && location.length() > 0)
        {
            Browser browser = new Browser(location);
            try
            {
                browser.launch();
            }
            catch(Exception e)
            {
                logger.error(e);
                if(!ApplicationErrorHandler.handleException(e))
                {
                    String[] args = { data.toString() };
                    String expMessage = MessageFormat.format(rb.getString("ReportsView.errorMesg.fmt.txt"), (Object[])args);
                    ApplicationErrorHandler.showErrorDialog(expMessage, e);
                }
            }
        }        
    }
    
    private String getCurrentsysTimeStr()
    {
        //get the current datetimestamp
        Calendar cal= Calendar.getInstance();
        Date now= cal.getTime();        
        // The current time is formatted in the default locale's medium date and time style and
        // stored as text, so the history column keeps the wording from the moment of the run.
        SimpleDateFormat format = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        String formatedDate = format.format(now);
        return formatedDate;
    }
    
    /**
     * Rebinding the same list and firing a full data change refreshes the table. The first call
     * also binds the list when the model had none.
     */
    private void updateHistoryList(ReportHistoryData data)
    {
        //add the data in the arraylist and set the table model
        reportHistoryList.add(data);
        this.reportHistoryTableModel.initTableModel(reportHistoryList);                
        this.reportHistoryTableModel.fireTableDataChanged();    
    }
    
    /**
     * Method that is invoked when the report results contain client scripts.
     * This method will open a temporary file with
     * the indicated extension to hold the data in the scipts extracted from the
     * report results.  It will then attempt to open the file with the native
     * file viewer for the operating system.
     *
     * @param scripts An array of objects to be extracted from the report
     * @throws Exception
     */
    protected void executeScripts(ClientScript[] scripts)
    throws Exception
    {   
        if (scripts != null)
        {
            for(int i = 0; i < scripts.length; i++)
            {
                // Each script is written to its own temporary file: extension "csv" becomes
                // ".csv", giving a name that starts with hpf_ and ends in .csv. The file is
                // deleted when the JVM exits.
                String ext = scripts[i].getExtension();
                if(!ext.startsWith("."))
                {
                    ext = "." + ext;
                }
                File f = File.createTempFile("hpf_",ext);
                f.deleteOnExit();
                
                PrintWriter out = null;
                try
                {
                    // Lines are written one per println. The writer is closed in finally even when
                    // writing fails, and errors from close are ignored.
                    out = new PrintWriter(new FileOutputStream(f));
                    String[] lines = scripts[i].getScript();
                    if (lines != null)
                    {
                        for(int j = 0; j < lines.length; j++)
                        {
                            out.println(lines[j]);
                        }
                    }
                }
                finally
                {
                    if (out != null)
                    {
                        try
                        {
                            out.close();
                        }
                        catch(Exception ex)
                        {
                            //suppress this
                        }
                    }
                }
                
                String s = f.getCanonicalPath();
                // A backslash separator is taken to mean Windows. There the file opens through its
                // shell association via rundll32, and this call waits for that process to end
                // before the next script. Elsewhere the desktop's default application opens it.
                if (File.separatorChar == '\\')
                {
                    s = "rundll32 shell32.dll,ShellExec_RunDLL \"" + s + "\"";
                    Process process = Runtime.getRuntime().exec(s);
                    process.waitFor();
                }
                else
                {
                    Desktop.getDesktop().open(f);
                }
            }
       }
    }

    /**
     * Reset the data presented about the currently selected report type.
     */
    protected void resetReportInfo()
    {
    	// Clears the border title, date and description; used when the selected node is a folder
    	// or nothing is selected.
    	TitledBorder border = new TitledBorder("");        
    	reportInfoPanel.setBorder(border);
        lbl_ReportDateText.setText("");
        ta_DescriptionText.setText("");
    }

    /**
     * Present information about the currently selected report type.
     * 
     * @param node The node representing the selected report type, a DefaultMutableTreeNode.
     */ 
    protected void setReportInfo(DefaultMutableTreeNode node)
    {
        // Each report shown also becomes the saved selection, encoded by getPathAsString.
        // Preference errors are ignored so the panel still updates.
        String p = getPathAsString(node);
        try
        {
    	   _session.getPreferencesHolder().setPreferences(REPORT_SELECTION_KEY, p);
        }
        catch(Exception ex)
        {
        	
        }
    	ReportTreeData treeData = (ReportTreeData) node.getUserObject();
        lbl_NameText.setText(treeData.getDisplayName());
        // The creation date is shown in the default locale's short date format, and a null
        // description is shown as empty text.
        lbl_ReportDateText.setText(DATE_FORMAT.format(treeData.getCreatedDate()));
        String description = treeData.getDescription();
        if(description == null)
        {
        	description = "";
        }
        ta_DescriptionText.setText(description);
    }
    
    protected String getPathAsString(DefaultMutableTreeNode node)
    {
    	// Encodes the path from the top node as the node count, then for each node its text
    	// length, a comma and the text, with nothing between entries. A path A → BB → C becomes
    	// "3,1,A2,BB1,C". The length prefixes let names contain commas.
    	TreeNode[] nodes = node.getPath();
    	StringBuffer sb = new StringBuffer();
    	sb.append(nodes.length).append(",");
    	for (int i = 0; i < nodes.length; i++)
    	{
    		String name = nodes[i].toString();
    		sb.append(name.length()).append(",").append(name);
    	}
    	return sb.toString();
    }
    
    protected TreeNode[] getPathFromString(String path)
    {
    	// Reverses getPathAsString against the current tree. The first name is never compared: the
    	// tree root is taken as node 0. Each later name is matched against the toString of the
    	// previous node's children. A missing child, a missing comma, or a count outside 0 to 256
    	// returns null. Tracing "3,1,A2,BB1,C" gives n=3, then the names A, BB and C.
    	TreeNode[] nodes = null;
    	TreeNode node = (TreeNode) reportNames.getModel().getRoot();
    	
    	if(path != null && node != null)
    	{
    		int pos = path.indexOf(",");
    		if (pos < 0)
    		{
    			return null;
    		}
    		// parseInt throws on non-numeric text, and the caller's catch in initContents absorbs
    		// it.
    		int n = Integer.parseInt(path.substring(0, pos));
    		if(n < 0 || n > 256)
    		{
    			return null;
    		}
    		nodes = new TreeNode[n];
    		for (int i = 0; i < n; i++)
    		{
    			// Drops everything up to the next length field. At first pos is the comma after
    			// the count; after each later step pos is the index of the previous name's last
    			// character, so pos + 1 is where the next length starts.
    			path = path.substring(pos + 1);
    			pos = path.indexOf(",");
    			if(pos < 0)
    			{
    				return null;
    			}
    			int len = Integer.parseInt(path.substring(0, pos));
    			// The name is the len characters after the comma. For "2,BB1,C", pos 1 and len 2
    			// give "BB", and pos becomes 3, the index of the name's last character.
    			String name = path.substring(pos + 1, pos + len + 1);
    			pos += len;
    			if(i > 0)
    			{
	    			TreeNode child = null;
	    			Enumeration enumeration = node.children();
	    			while(enumeration.hasMoreElements())
	    			{
	    				TreeNode tn = (TreeNode) enumeration.nextElement();
	    				if (name.equals(tn.toString()))
	    				{
	    					child = tn;
	    					break;
	    				}
	    			}
	    			if (child == null)
	    			{
	    				return null;
	    			}
	    			node = child;
    			}
    			nodes[i] = node;
    		}
    	}
    	return nodes;
    }

    /**
     * Returns the Dimension of the tree's scroll pane.
     */    
    protected Dimension getTreeScrollPaneSize()
    {   
    	return ScreenSettings.getDimension(.25, .2);
    }

    /**
     * Returns the Dimension of the reports description display's scroll pane.
     */    
    protected Dimension getDescriptionScrollSize()
    {   Dimension size = ScreenSettings.getScreenSize();
        // Integer arithmetic gives a fifteenth of the screen height and a quarter of its width,
        // rounded down; a 1920×1080 screen gives 480×72.
        int height = size.height * 1/15;// change this as required
        int width = size.width * 1/4; // change this as required
        return new Dimension(width, height);
    }

    /**
     * Constructs a tree from the nodelist by splitting the list of paths 
     * on the 'REPORT_PATH_SEPARATOR'
     * 
     * @param root The top of the tree of nodes, a DefaultMutableTreeNode.
     * @param nodePath A portion of a node's path, an array of Strings.
     */
    private void insertNodes(DefaultMutableTreeNode root, String[] nodePath, ReportDescription processDesc)
    {

        // Walks or extends the tree one path segment at a time. Every segment but the last is a
        // folder node holding its name, and the last is a leaf holding ReportTreeData. For
        // "Forecast/Sales/Summary", folders Forecast and Sales are found or created, then the
        // Summary node is found or created.
        DefaultMutableTreeNode currentNode = root;

        for(int i = 0; i < nodePath.length; i++)
        {
            DefaultMutableTreeNode node = null; 
            if( i == nodePath.length-1)
            {
                node = getChildNode(currentNode, nodePath[i], true, processDesc);
            }
            else 
            {
                node = getChildNode(currentNode, nodePath[i], false, processDesc);
            }

            // Set the current node to be this node.
            currentNode = node;

        }
    }

    /**
     * Returns a reference to the actual child node.
     * 
     * @param parentNode The parent node, a DefaultMutableTreeNode
     * @param childNodeName A child node's name, a String.
     * @param isLeaf Indicates whether the node is a leaf node, a boolean.
     * @param processDesc the control file descriptor
     * @return A tree node representing the child, a DefaultMuteableTreeNode.
     */
    private DefaultMutableTreeNode getChildNode(DefaultMutableTreeNode parentNode, String childNodeName, boolean isLeaf, ReportDescription processDesc)
    {
        // Children are matched by their user object's text, which is the folder name or the report
        // display name. An existing match is returned whatever isLeaf says, so when two reports
        // share a path the first node created is kept and the later description is not attached.
        int childCount = parentNode.getChildCount();
        DefaultMutableTreeNode searchNode = null;        
        for(int i = 0; i < childCount; i++)
        {
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) parentNode.getChildAt(i);            
            Object userObject = childNode.getUserObject();
            if(userObject.toString().equals(childNodeName))
            {
                searchNode = childNode;
                break;
            }
        }
        if(searchNode == null)
        {
            if(isLeaf == false)
            {
                searchNode = new DefaultMutableTreeNode(childNodeName);
            }
            else 
            {
                ReportTreeData nodeData = new ReportTreeData(processDesc, childNodeName);                
                searchNode = new DefaultMutableTreeNode(nodeData);
            }
            parentNode.add(searchNode);        
        }
        
        return searchNode;
    }

    /**
     * Return a tree node representing the tree.
     * @return An object representing the tree data root, a DefaultMutableTreeNode object.
     */

    private TreeNode getTreeNode()
    {
        DefaultMutableTreeNode fsroot = null;
        DefaultMutableTreeNode root = null;
        ReportDescription[] processDesc = null;
        
        // The two fixed top levels come from the bundle: the visible top node, and beneath it the
        // node that all report paths hang from. Child order follows the session's report order,
        // since nodes are appended when first seen.
        String fsRootNodeStrings = rb.getString("ReportsView.rootnode.label.txt");
        String rootNodeStrings = rb.getString("ReportsView.tree.root.txt");
        
        
        fsroot = new DefaultMutableTreeNode(fsRootNodeStrings); 
        root = new DefaultMutableTreeNode(rootNodeStrings);
        fsroot.add(root);
        try
        {
            processDesc = this._session.getStoredProcesses();
            String reportName = null;
            String[] nodePath = null;
            for(int index = 0; index < processDesc.length; index++)
            {
                reportName = processDesc[index].getPath();
                // Splits on a literal slash, the same text as REPORT_PATH_SEPARATOR used by the
                // history entry's toString.
                nodePath = reportName.split("/");
                insertNodes(root, nodePath, processDesc[index]);
            }
        }
        catch (ForecastingSessionException e)
        {
            // On failure the tree keeps only the two label nodes, and the error is shown unless
            // the global handler consumes it.
            logger.error(e);
            if(!ApplicationErrorHandler.handleException(e))
            {
                ApplicationErrorHandler.showErrorDialog(e.getLocalizedMessage(), e);
            }
        }
        return fsroot;
     }


    /**
     * Run the report specified by the selected node.
     * @param - ae
     */
    private void doRunReportAction(ActionEvent ae)
    {
            // Uses the tree's single selection; runReport ignores the node when it is not a report
            // leaf.
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)reportNames.getLastSelectedPathComponent();
            this.runReport(selectedNode);   
    }

    /**
     * View the source code for the report specified by the selected node.
     * @param - ae
     */
    private void doViewReportAction(ActionEvent ae)
    {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)reportNames.getLastSelectedPathComponent();
            this.viewReport(selectedNode);   
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView#doDefaultButtonAction(java.awt.event.ActionEvent)
     */
    @Override
    public void doDefaultButtonAction(ActionEvent ae)
    {
      // The view framework's default-button action runs the selected report, the same as the Run
      // button.
      doRunReportAction(ae);  
    }
 
    /**
     * Tree user object for a report leaf. toString returns the display name, which the tree shows
     * and which path encoding and child matching compare. getReportName returns the report's full
     * path, the key used when asking the session for the report.
     */
    class ReportTreeData
    {
        private ReportDescription processDesc;
        private String displayName;

        /**
         * Constructor.
         * @param processDesc - the control file descriptor 
         * @param displayName - the string to display in the tree
         *
         */
        public ReportTreeData(ReportDescription processDesc, String displayName)
        {
            this.processDesc = processDesc;
            this.displayName = displayName;
        }

        /**
         * Getter for display name. 
         * @return - returns the string to use in the tree.
         */
        public String getDisplayName()
        {
            return this.displayName;
        }
        
        /**
         * Getter for report name. 
         * @return - return the fully-qualified repository path of the stored process
         */
        public String getReportName()
        {
             return this.processDesc.getPath();
        }
        
        /**
         * Getter for description. 
         * @return - return the description of the stored process
         */
        public String getDescription()
        {
        	return this.processDesc.getDescription();
        }
        
        /**
         * Getter for created date. 
         * @return - return the date the stored process metadata was created
         */
        public Date getCreatedDate()
        {
        	return this.processDesc.getMetaDataCreated();
        }

        /**
         * Override Object.toString().
         * @return - the string to display in the tree
         */
        public String toString()
        {
            return this.displayName;
        }
    }

    /**
     * One row of run history, filled step by step in runReport; fields never set stay null, such
     * as the results and log of a run that failed before executing. The table model reads the
     * results, the entry itself, time, environment and project.
     */
    class ReportHistoryData
    {
        private ReportResults results;
        private String spName;
        private String spTime;
        private String spEnvironment;
        private String spProject;
        private TreePath spTreePath;
        private OutputLineHolder spLog;
        private String odsDest;
        private String odsStyle;
        private ParameterHasEmptySelectionException spEmptyParamsExcption;
        private String displayName;
        private String reportLocation;
        

        public String getReportLocation()
        {
            return reportLocation;
        }

        public void setReportLocation(String reportLocation)
        {
            this.reportLocation = reportLocation;
        }

        public void setDisplayName(String displayName)
        {
            this.displayName = displayName;
        }

        public ParameterHasEmptySelectionException getSpEmptyParamsExcption()
        {
            return spEmptyParamsExcption;
        }

        public void setSpEmptyParamsExcption(ParameterHasEmptySelectionException spEmptyParamsExcption)
        {
            this.spEmptyParamsExcption = spEmptyParamsExcption;
        }

        public String getOdsDest() {
            return odsDest;
        }

        public void setOdsDest(String odsDest) {
            this.odsDest = odsDest;
        }

        public String getOdsStyle() {
            return odsStyle;
        }

        public void setOdsStyle(String odsStyle) {
            this.odsStyle = odsStyle;
        }

        
        public OutputLineHolder getSpLog() {
            return spLog;
        }

        public void setSpLog(OutputLineHolder spLog) {
            this.spLog = spLog;
        }

        public ReportResults getResults() {
            return results;
        }

        public void setResults(ReportResults results) {
            this.results = results;
        }

        public String getSpEnvironment() {
            return spEnvironment;
        }

        public void setSpEnvironment(String spEnvironment) {
            this.spEnvironment = spEnvironment;
        }

        public String getSpName() {
            return spName;
        }

        public void setSpName(String spName) {
            this.spName = spName;
        }

        public String getSpProject() {
            return spProject;
        }

        public void setSpProject(String spProject) {
            this.spProject = spProject;
        }

        public String getSpTime() {
            return spTime;
        }

        public void setSpTime(String spTime) {
            this.spTime = spTime;
        }

        public TreePath getSpTreePath() {
            return spTreePath;
        }

        public void setSpTreePath(TreePath spTreePath) {
            this.spTreePath = spTreePath;
        }
        
        public String toString()
        {
            if(displayName != null)
            {
                return displayName;
            }
            else
            {
                // Without a display name, the text after the last separator is shown.
                // "Forecast/Sales/Summary" gives from 15 and "Summary"; a name with no slash gives
                // from 0 and the whole name.
                int from = spName.lastIndexOf(REPORT_PATH_SEPARATOR) + 1;
                int to = spName.length();
                return spName.substring(from,to);                                 
            }
        }
    }
    
    /**
     * Holds a reference to the caller's list, not a copy. Column 0 is a Boolean status, column 1
     * the entry itself, and columns 2 to 4 the time, environment and project strings; any other
     * index yields an empty string.
     */
    class ReportHistoryDataTableModel extends AbstractTableModel
    {   
        
        private ArrayList<ReportHistoryData> historyDataArrList;
               
        public void initTableModel(ArrayList<ReportHistoryData> al)
        {
            this.historyDataArrList = al;
        }
        
        /**
         * The title order must match the column indices handled in getValueAt.
         */
        private String [] columnNames = {rb.getString("ReportsView.historyTab.table.statusCol.title.txt"),
                rb.getString("ReportsView.historyTab.table.nameCol.title.txt"),
                rb.getString("ReportsView.historyTab.table.timeCol.title.txt"),
                rb.getString("ReportsView.historyTab.table.envCol.title.txt"),
                rb.getString("ReportsView.historyTab.table.projectCol.title.txt")};
        
        public int getColumnCount(){
            return columnNames.length;
        }
    
        public int getRowCount(){
            // The list is null until initTableModel runs, and the table then reports zero rows.
            if(historyDataArrList == null){
                return 0;
            }
            else
            {
                return historyDataArrList.size();
            }
           
        }
        
        @Override
        public String getColumnName(int index)
        {
            return columnNames[index];
        }
    
        public Object getValueAt(int rowIndex, int columnIndex)
        {
           Object result = null;
           ReportHistoryData data = historyDataArrList.get(rowIndex);           
           if(columnIndex == 0)
           {
               // a run that failed before producing results counts as failed
               result = new Boolean(data.getResults() != null && data.getResults().succeeded());
           }
           else if( columnIndex == 1)
           {
               // Returning the entry itself lets the history buttons recover it from the table,
               // while the default renderer shows its toString.
               result = data;
           }
           else if(columnIndex == 2)
           {               
               result = data.getSpTime();
           }
           else if(columnIndex == 3)
           {                
               result = data.getSpEnvironment();
           }
           else if(columnIndex == 4)
           {               
               result = data.getSpProject();
           }
           else
           {               
               result = "";
           }
           
           return result;
            
        }
    }
    
    /**
     * Installed on column 0 only. It replaces the Boolean text with the pass or fail icon,
     * centred, with no text, border or icon gap, and sizes the label to the icon's image.
     */
    class ReportHistoryTableRenderer extends DefaultTableCellRenderer
    {
       
        public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
        {
            if(value == null) {
                return null;
            }
            JLabel label = (JLabel) super.getTableCellRendererComponent(
                         table, value, isSelected,hasFocus,row, column);
            
            if (column == 0)
            {
                boolean pass = ((Boolean)value).booleanValue();
                ImageIcon icon = null;
                if(pass==true)
                {
                    icon = passIcon;
                }
                else
                {                    
                    icon = failIcon;
                }
                label.setIcon(icon);
                label.setIconTextGap(0);
                label.setBorder(null);
                label.setText(null);
                label.setSize(icon.getImage().getWidth(null), icon.getImage().getHeight(null));
                label.setHorizontalAlignment(JLabel.CENTER);               
            }
            
            return label;
        }
    }
    
}
