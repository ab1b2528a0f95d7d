/*
 * Builds a reports window that lists stored processes as a folder tree, shows the chosen report's
 * name, date and description, and runs it with an output format and style. The tree is built once
 * from each stored process's path split on "/", and every report leaf wraps its description in a
 * ReportTreeData. A double-click, the run button and the default button all lead to runReport.
 * runReport checks the format and style, gathers prompt values (showing a prompt dialog when
 * needed), executes through the unit holder, then shows messages or opens client scripts, the
 * output file or the log. Runs that reach the end of runReport without being cancelled are
 * appended to the caller's history list, which backs the history tab's table. initContents must
 * run before anything else here, since it creates every component the listeners and helpers touch.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reports;

import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.storedprocess.ClientScript;
import com.ralnoro.analytics.forecasting.storedprocess.ParameterHasEmptySelectionException;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcess;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessDescription;
import com.ralnoro.analytics.forecasting.storedprocess.StoredProcessResults;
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
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.visuals.swing.PromptDialog;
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
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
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

/**
 * This class contains the logic and methods for taking a selected report type (Stored Process) 
 * and running the selected stored process.
 */
public class ReportsView extends AbstractView
{
	private JPanel mainPanel; // main container, contains all other panels 

	private JScrollPane scroll_ReportTypes; // scroll pane for the tree control listing the process names
	private JTree reportNames; // tree control listing the process names

	private JPanel reportInfoPanel; // contains the report info
	private JLabel lbl_Description; // label for the description
	private JScrollPane scroll_Description; // scroll pane for the description text
	private JTextArea ta_DescriptionText; // holds the description for the selected process
	private JLabel lbl_Name; // label for the report name
	private JLabel lbl_NameText; // holds the name of the currently selected process
	private JLabel lbl_ReportDate; // label for the report date
	private JLabel lbl_ReportDateText; // holds the report date for the currently selected process

	private JButton btn_runReport; // button that runs the report
	private JButton btn_Close; // button that closes the dialog
	private JButton btn_View; // button that views the code for the report
	private JButton btn_Log; // button that shows the last log file
	private JButton btn_Help; // button that launches the help

	private JLabel lbl_Dest; // label for the format field
	private JComboBox field_Dest; // field that specifies the output format
	private JLabel lbl_Style; // label for the output style
	private JComboBox field_Style; // field that specifies the style to use

	private SASLog lastLog; // holds the last SAS log for viewing later

	/**
	 * The two tab pages: running a report, and the table of past runs.
	 */
	private JPanel runReportsPanel;
	private JPanel reportsHistoryPanel;  
	/**
	 * History-tab buttons; both start disabled and the table's selection listener enables them for
	 * exactly one selected row, viewOutput only when that run passed.
	 */
	private JButton viewOutput, viewLog;

	private JTabbedPane reportsTab;

	private JTable reportHistoryTable;
	private ReportHistoryDataTableModel reportHistoryTableModel;
	private JScrollPane reportHistoryScroll;
	/**
	 * The caller's own list, held by reference; updateHistoryList appends to it in place, so the
	 * caller sees every recorded run after this view is gone.
	 */
	private ArrayList<ReportHistoryData> reportHistoryList;

	private ClassLoader cl;
	/**
	 * Status icons drawn by ReportHistoryTableRenderer in column 0: passIcon for a successful run,
	 * failIcon otherwise.
	 */
	private ImageIcon passIcon;
	private ImageIcon failIcon;

	/**
	 * Every label, title and message in this view comes from this bundle, including per-parameter
	 * names looked up by key in runReport.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reports.resources");
	/**
	 * Splits a stored process path into tree levels, one node per segment.
	 */
	private static final String REPORT_PATH_SEPARATOR = "/";
	/**
	 * Preference key under which setReportInfo saves the selected tree path, in the form built by
	 * getPathAsString, and from which initContents restores it.
	 */
	private static String REPORT_SELECTION_KEY = "ReportSelection";

	/**
	 * Set from the prompt dialog's cancel state and reset at the start of each run; a cancelled
	 * run neither executes nor is added to the history.
	 */
	private boolean hasCancelled = false;
	/**
	 * Short date style in the default locale, used for the report's creation date in the info
	 * panel.
	 */
	private static final DateFormat DATE_FORMAT =
		DateFormat.getDateInstance(DateFormat.SHORT);

	/**
	 * Supplies the stored processes, the preferences, and the environment and project names
	 * recorded for each run.
	 */
	ForecastingSessionHolder 	 _session;
	/**
	 * Supplies the unit used to fetch prompt values and performs the actual execution of a stored
	 * process.
	 */
	ForecastableUnitHolder       _currUnitSelection;

	/**
	 * Creates the view and loads the status icons used in the history table.
	 * @param session ForecastingSessionHolder
	 * @param selectedUnit ForecastableUnitHolder
	 * @param myList holds a list of ReportHistoryData objects
	 */
	public ReportsView(ForecastingSessionHolder session, ForecastableUnitHolder selectedUnit, ArrayList<ReportHistoryData> myList)
	{ 
		// Icons are loaded once per view through the class loader so the table renderer can reuse
		// them for every row.
		cl = this.getClass().getClassLoader();
		passIcon = new ImageIcon(cl.getResource("images/CheckGreenFlat.gif"));
		failIcon = new ImageIcon(cl.getResource("images/Error.gif"));

		// Only references are kept here; no component exists until getViewComponent calls
		// initContents.
		_session = session;
		_currUnitSelection = selectedUnit;
		reportHistoryList = myList;
	}

	protected void doCustomSetEditable()
	{

	}

	public Component getViewComponent() // returns mainPanel
	{
		// Each call builds a new component tree and reassigns every component field, so the view
		// should be asked for its component once.
		return initContents();
	}

	/**
	 * initContents - This method creates several GUI components and panels and then makes several calls to layout each one.
	 * @return JComponent
	 */
	protected JComponent initContents()
	{
		mainPanel = new JPanel(new GridBagLayout());
		// The resource string carries both the button text and its mnemonic, and Util splits it
		// into the two.
		String runReportLabel = rb.getString("ReportsView.runreport.label.txt");
		btn_runReport = new JButton();
		btn_runReport.setText(Util.getLabelWithoutMnemonic(runReportLabel));
		btn_runReport.setMnemonic(Util.getDisplayedMnemonic(runReportLabel));	
		createTreeControl();
		initReportInfoPanelContents();
		createReportSpecificField();
		// mainPanel already exists at this point, which matters because createButtonControls
		// registers the help key on it.
		createButtonControls();
		// The info panel's children are created just above; it must be filled before
		// layoutMainPanel nests it inside the run tab.
		layoutReportInfoPanel();

		runReportsPanel = new JPanel();
		reportsHistoryPanel = new JPanel();
		reportsTab = new JTabbedPane();
		// The model has no list yet and reports zero rows until initTableModel is called, here or
		// in updateHistoryList.
		reportHistoryTableModel = new ReportHistoryDataTableModel();
		reportHistoryTable = new JTable(reportHistoryTableModel);
		TableColumnModel colModel = reportHistoryTable.getColumnModel();
		// Column 0 holds a Boolean status; this renderer shows it as a pass or fail icon instead
		// of text.
		colModel.getColumn(0).setCellRenderer(new ReportHistoryTableRenderer());
		reportHistoryScroll = new JScrollPane(reportHistoryTable);
		viewLog = new JButton(rb.getString("ReportsView.historyTab.viewlogBtn.txt"));
		// Disabled until the table's selection listener sees exactly one selected row.
		viewLog.setEnabled(false);
		viewOutput = new JButton(rb.getString("ReportsView.historyTab.viewoutputBtn.txt"));
		viewOutput.setEnabled(false);
		// Layout uses every component created above, including the history table and its buttons,
		// so it must come after all of them.
		layoutMainPanel(); // lays out the main panel
		// Row 0 is the visible root, a plain label rather than ReportTreeData, so this clears the
		// info panel and disables the run button. No listener is registered yet, so this selection
		// runs no handler.
		setCreateReportEnabled();
		// From here on, selection changes update the info panel and the run and view buttons.
		registerListeners();

		try {
			// Returns null when nothing was saved, and getPathFromString then returns null,
			// leaving the root selected.
			String lastSelection = 
				_session.getPreferencesHolder().getPreferences(REPORT_SELECTION_KEY, (String)null);
			// Null for a malformed or stale path. Parsing errors, and an empty node array that
			// TreePath rejects, are swallowed by the catch below, leaving the root selected.
			TreeNode[] lastSelected = getPathFromString(lastSelection);
			if(lastSelected != null) {
				// Fires the tree selection listener, which fills the info panel, enables run and
				// view, and saves the same path back to the preferences.
				reportNames.setSelectionPath(new TreePath(lastSelected));
			}
		}
		catch(Exception e) {

		}
		
		// With an empty list the model stays unbound and shows no rows; updateHistoryList binds it
		// on the first recorded run.
		if (reportHistoryList.size()>0)
		{
			reportHistoryTableModel.initTableModel(reportHistoryList);
			reportHistoryTableModel.fireTableDataChanged();
		}
		
		return mainPanel; // return the main panel 
	}

	/**
	 * layoutMainPanel - This places all elements of the main panel in their correct location
	 */
	protected void layoutMainPanel()
	{
		// The tree goes on the left, the tab pane to its right, then a separator and a row of
		// buttons across the bottom.
		GridBag.addTo(mainPanel, scroll_ReportTypes, 0, 0, 1, 2, 1, 1.0,
			GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 6, 0));
		// Groups the run, close and help buttons into one block placed at the right of the bottom
		// row.
		ButtonLayout buttonLayout = new ButtonLayout(3, 0);
		buttonLayout.setVgap(6);
		JPanel innerPanel = new JPanel(buttonLayout);
		innerPanel.add(btn_runReport);
		innerPanel.add(btn_Close);
		innerPanel.add(btn_Help);
		layoutRunReportsPanel();
		layoutReportHistoryPanel();
		// Explicit indices 0 and 1 match the setTitleAt calls that follow.
		reportsTab.add(runReportsPanel,0);  // index 0
		reportsTab.add(reportsHistoryPanel,1); // index 1
		reportsTab.setTitleAt(0, rb.getString("ReportsView.runReportsTab.title.txt"));
		reportsTab.setTitleAt(1, rb.getString("ReportsView.historyTab.title.txt"));
		
		GridBag.addTo(mainPanel, reportsTab, 1, 0, 2, 1, 1, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 6, 6, 0));
		
		GridBag.addTo(mainPanel, new JSeparator(), 0, 2, 3, 1, 1.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
		JPanel buttonPanel = new JPanel();
		// The view-code button sits at the left of the bottom row, with the run, close and help
		// group to its right.
		GridBag.addTo(buttonPanel, btn_View, 1, 0, 1, 0, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		GridBag.addTo(buttonPanel, new JLabel(), 1, 0, 1, 0, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		GridBag.addTo(buttonPanel, innerPanel, 2, 0, 1, 0, 1.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		GridBag.addTo(mainPanel, buttonPanel, 0, 3, 3, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		// A 9-pixel empty margin on all sides of the whole view.
		mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
	}
	
	/**
	 * layoutRunReportsPanel - Lays out the run report panel
	 */
	private void layoutRunReportsPanel() {
		// The report info panel fills the top of the run tab, with the format and style box below
		// it.
		GridBag.addTo(runReportsPanel, reportInfoPanel, 0, 0, 2, 1, 1, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 6, 6, 0));

		// Titled box holding the output format and style combo boxes, each with its label on the
		// left.
		JPanel reportFormatStylePane = new JPanel();
		reportFormatStylePane.setBorder(BorderFactory.createTitledBorder(rb.getString("ReportsView.FormatStyleTitle.txt")));
		GridBag.addTo(reportFormatStylePane, lbl_Dest, 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		GridBag.addTo(reportFormatStylePane, field_Dest, 1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		GridBag.addTo(reportFormatStylePane, lbl_Style, 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0));
		GridBag.addTo(reportFormatStylePane, field_Style, 1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0));

		GridBag.addTo(runReportsPanel, reportFormatStylePane, 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 6, 6, 0));
		
	}

	/**
	 * layoutReportHistoryPanel - lays out the ReportHistoryPanel
	 */
	private void layoutReportHistoryPanel() {
		// The history table fills the tab, with the view log and view output buttons below it at
		// the lower right.
		GridBag.addTo(reportsHistoryPanel, reportHistoryScroll, 0, 0, 2, 1, 1, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 6, 6, 6));
		JPanel btnPanel = new JPanel(new ButtonLayout(3));
		btnPanel.add(viewLog);
		btnPanel.add(viewOutput);
		GridBag.addTo(reportsHistoryPanel, btnPanel, 0, 1, 2, 1, 1.0, 1.0,
				GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 6, 6, 6));
	}
	  
    /**
     * layoutReportInfoPanel - Lays out the report info panel
     */	
	protected void layoutReportInfoPanel()
	{
		// A 12-pixel gap below the name and date rows; the description row has none because the
		// filler below takes the spare height.
		int inset = 12;
		GridBag.addTo(reportInfoPanel, lbl_Name, 0, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, inset, 3));
		GridBag.addTo(reportInfoPanel, lbl_NameText, 1, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, inset, 0));
		GridBag.addTo(reportInfoPanel, lbl_ReportDate, 0, 1, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, inset, 3));
		GridBag.addTo(reportInfoPanel, lbl_ReportDateText, 1, 1, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, inset, 0));
		GridBag.addTo(reportInfoPanel, lbl_Description, 0, 2, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3));
		GridBag.addTo(reportInfoPanel, scroll_Description, 1, 2, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		GridBag.addTo(reportInfoPanel, new JLabel(), 0, 3, 0, 1, 0.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0)); // add an invisible component so these controls stay at the top
	}

	/**
	 * createReportInfoPanel - Create an empty grid bag for the report info
	 */
	protected void createReportInfoPanel()
	{
		// Builds a grid-bag panel titled with the default border text.
		reportInfoPanel = new JPanel(new GridBagLayout());
		TitledBorder border =
			new TitledBorder(rb.getString("ReportsView.default.border.txt"));
		reportInfoPanel.setBorder(border);
	}

	/**
	 * initReportInfoPanelContents - Create & initialize all report info
	 * panel GUI components
	 */
	protected void initReportInfoPanelContents()
	{
		// The empty title is replaced when a report is chosen and blanked again by
		// resetReportInfo.
		reportInfoPanel = new JPanel();
		reportInfoPanel.setBorder(BorderFactory.createTitledBorder(""));
		lbl_Name =
			new JLabel(rb.getString("ReportsView.default.border.txt"));
		lbl_NameText = new JLabel();
		lbl_Description =
			new JLabel(rb.getString("ReportsView.description.label.txt"));
		ta_DescriptionText = new JTextArea();
		// Matching the label's font and background makes the read-only description look like label
		// text rather than an input field.
		ta_DescriptionText.setFont(lbl_Description.getFont());
		scroll_Description = new JScrollPane(ta_DescriptionText);
		scroll_Description.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
		scroll_Description.setVerticalScrollBarPolicy(
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Preferred size follows the screen size; see getDescriptionScrollSize for the arithmetic.
		scroll_Description.setPreferredSize(getDescriptionScrollSize());
		ta_DescriptionText.setEditable(false);
		ta_DescriptionText.setBackground(lbl_Description.getBackground());
		// Wrapping at word boundaries keeps long descriptions inside the fixed width, with the
		// vertical bar appearing only when needed.
		ta_DescriptionText.setLineWrap(true);
		ta_DescriptionText.setWrapStyleWord(true);
		lbl_ReportDate =
			new JLabel(rb.getString("ReportsView.reportdate.label.txt"));
		lbl_ReportDateText = new JLabel();
	}

	/**
	 * Specify whether the create report button should be enabled or not.
	 * This is decided based on whether the tree has any reports and / or
	 * whether any of the tree nodes are selected.
	 */
	protected void setCreateReportEnabled()
	{
		// Enable the create report button based on whether or not
		// the tree has any reports.
		int rowCount = reportNames.getRowCount();
		// Starts enabled and is turned off when there are no rows or the first row is not a
		// report.
		boolean isEnabled = true;
		if (rowCount == 0)
		{
			isEnabled = false;
		}
		else
		{
			// Row 0 is the first visible row, which is the root while the root is shown.
			reportNames.setSelectionRow(0);
			DefaultMutableTreeNode selectedNode =
				(DefaultMutableTreeNode) reportNames.getLastSelectedPathComponent();

			// if the node has the report type info set it as a report name
			if (selectedNode != null
				&& selectedNode.getUserObject() instanceof ReportTreeData)
			{
				setReportInfo(selectedNode);
			}
			else
			{
				// Anything other than a report node, such as a folder or the root label, clears
				// the panel and leaves the run button off.
				resetReportInfo();
				isEnabled = false;
			}
		}
		// Only the run button is set here; the view button keeps the disabled state set in
		// createButtonControls until the selection listener runs.
		btn_runReport.setEnabled(isEnabled);
	}

    /**
     *  createTreeControl - Create the tree control
	 */
	protected void createTreeControl()
	{
		// The model comes from the session's stored processes, built by getTreeNode; a session
		// error leaves only the two root labels.
		reportNames = new JTree(getTreeNode());
		// The outer root label is shown as the first row, which setCreateReportEnabled relies on.
		reportNames.setRootVisible(true);
		reportNames.setUI(new WindowsXPCustomizedTreeUI(reportNames));
		// A renderer that draws every node as text with no folder or leaf icons.
		reportNames.setCellRenderer(getDefaultTreeCellRenderer());
		scroll_ReportTypes = new JScrollPane();
		scroll_ReportTypes.getViewport().add(reportNames);
		// Single selection ensures getLastSelectedPathComponent names the one report the buttons
		// act on.
		reportNames.getSelectionModel().setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION);
		scroll_ReportTypes.setPreferredSize(getTreeScrollPaneSize());
		// The viewport takes the table background so the empty area below the tree matches the
		// tree itself.
		scroll_ReportTypes.getViewport().setBackground(
			UIManager.getColor("Table.background"));
	}

	/**
	 * getDefaultTreeCellRenderer
	 * @return DefaultTreeCellRenderer
	 */
	private DefaultTreeCellRenderer getDefaultTreeCellRenderer()
	{
		// Returning null from the three icon getters removes the folder, open and leaf icons from
		// every node.
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer()
		{
			public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus)
			{
				// Rendering itself is left to the default renderer.
				return super.getTreeCellRendererComponent(
					tree,
					value,
					sel,
					expanded,
					leaf,
					row,
					hasFocus);
			}

			public Icon getLeafIcon()
			{
				return null;
			}

			public Icon getOpenIcon()
			{
				return null;
			}

			public Icon getClosedIcon()
			{
				return null;
			}
		};
		return renderer;
	}

	/**
	 * createReportSpecificField - Creates the output format and output style fields
	 * used when running a report.
	 */
	protected void createReportSpecificField()
	{
		lbl_Dest = new JLabel();
		lbl_Dest.getFont();
		lbl_Dest.setText(rb.getString("ReportsView.ODSFormat.txt"));
		// Editable, so a user may type a format not in the list; runReport strips its whitespace
		// and rejects a blank value.
		field_Dest = new JComboBox<String>(new String[]{"HTML","CSV","RTF","XML","PDF","PS"});
		field_Dest.setEditable(true);
		field_Dest.setSelectedIndex(0);
		
		lbl_Style = new JLabel();
		lbl_Style.setText(rb.getString("ReportsView.ODSStyle.txt"));
		// One entry per GraphStyle constant in declaration order, with the first constant selected
		// by default.
		String[] styleString = new String[GraphStyle.values().length];
		int cnt = 0;
		for (GraphStyle style: GraphStyle.values())
			styleString[cnt++] = style.toString();
		field_Style = new JComboBox<String>(styleString);
		field_Style.setEditable(true);
		field_Style.setSelectedIndex(0);
	}

	/**
	 * createButtonControls - Create the Close, View, Log and Help push
	 * button controls.
	 */
	protected void createButtonControls()
	{
		String closeLabel = rb.getString("ReportsView.closeButton.label.txt");
		btn_Close = new JButton();
		// The close text is used as it stands, without splitting out a mnemonic.
		btn_Close.setText(closeLabel);
				
		// view button
		btn_View = new JButton();
		btn_View.setText(rb.getString("ReportsView.ViewCode.txt"));
		// Fixed mnemonics, unlike the run and help buttons whose mnemonics come from the resource
		// strings.
		btn_View.setMnemonic(KeyEvent.VK_V);
		// Enabled by the tree selection listener once a report node is selected.
		btn_View.setEnabled(false);
		
		// Log button
		btn_Log = new JButton();
		btn_Log.setText(rb.getString("ReportsView.ViewLog.txt"));
		btn_Log.setMnemonic(KeyEvent.VK_L);

		// help button
		String helpLabel = rb.getString("ReportsView.helpButton.label.txt");
		btn_Help = new JButton();
		btn_Help.setText(Util.getLabelWithoutMnemonic(helpLabel));
		btn_Help.setMnemonic(Util.getDisplayedMnemonic(helpLabel));

		// Without a help broker the help button is disabled and no help key is bound.
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		if (hb != null)
		{
			btn_Help.setEnabled(true);
			// declare that this help topic id should be launched when the help button is pressed
			hb.enableHelpOnButton(btn_Help, "fsapp_reportswin", null);
			// specify that this help topic id should be launched when the help key is pressed
			// while the focus is on the mainPanel container 
			hb.enableHelpKey(mainPanel, "fsapp_reportswin", null);
		}
		else
		{
			btn_Help.setEnabled(false);
		}
	}

	/**
	 * isValidSelection - Checks to see if the specified tree node is a leaf and has the
	 * appropriate data to be a report (ReportTreeData).
	 * @param selectedNode DefaultMutableTreeNode
	 * @return true if valid otherwise false
	 */
	protected boolean isValidSelection(DefaultMutableTreeNode selectedNode)
	{
		// Requires a leaf as well as ReportTreeData, so a report node that has gained children
		// (see getChildNode) is ignored by the run and view actions.
		boolean isValidSelection = false;
		if (selectedNode != null && selectedNode.isLeaf()
			&& selectedNode.getUserObject() instanceof ReportTreeData)
		{
			isValidSelection = true;
		}
		return isValidSelection;
	}

	/**
	 * registerListeners - Register listeners for the tree, the buttons and the history table. 
	 */
	protected void registerListeners()
	{
		// selection listener for the selectedNode name
		TreeSelectionListener selectionListener = new TreeSelectionListener()
		{
			// Enables run and view for any ReportTreeData node and disables both for folders and
			// the root.
			public void valueChanged(TreeSelectionEvent e)
			{
				DefaultMutableTreeNode selectedNode =
					(DefaultMutableTreeNode) reportNames.getLastSelectedPathComponent();
				boolean isEnabled = false;
				// if the node has the report type info set it as a report name
				if (selectedNode != null
					&& selectedNode.getUserObject() instanceof ReportTreeData)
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

		// Reads the tree's current selection rather than the node under the pointer, then hands
		// off to onTreeSelection.
		MouseListener mouseListener = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				DefaultMutableTreeNode selectedNode =
					(DefaultMutableTreeNode) reportNames.getLastSelectedPathComponent();
				onTreeSelection(evt, selectedNode);
			}
		};

		reportNames.addTreeSelectionListener(selectionListener);
		reportNames.addMouseListener(mouseListener);
		btn_runReport.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// Runs whatever node is selected; runReport ignores anything that is not a report
				// leaf.
				doRunReportAction(ae);
			}
		});
		
		btn_View.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				doViewReportAction(ae);
			}
		});
		
		btn_Log.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// The title comes from the selected history row, while the log shown is always
				// lastLog, the log of the most recent run started from the tree.
				String title = "";
				if( reportHistoryTable != null )
				{
					int rowCnt = reportHistoryTable.getSelectedRow();
					ReportHistoryData data = (ReportHistoryData)reportHistoryTable.getValueAt(rowCnt, 1);
					if( data != null ) { title = data.toString(); }
				
					// See if we have the last log in order to show it.
					showLog( lastLog, title );
				}
			}
		});
		
		btn_Close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// The view must sit inside a Dialog for this cast to hold.
				Dialog parent = (Dialog) SwingUtilities.getWindowAncestor((Component) evt.getSource());
				if( parent != null )
				{
					// Calls the dialog's first window listener directly, with a null event, so its
					// close handling runs before the dialog is disposed.
					parent.getWindowListeners()[0].windowClosing(null);	
					parent.dispose();
				}
			}
		});
		
		viewLog.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Shows the log stored with the selected run, titled with that run's name; showLog
				// does nothing when no log was stored.
				String text = "";
				if( reportHistoryTable != null )
				{
					int rowCnt = reportHistoryTable.getSelectedRow();
					ReportHistoryData data = (ReportHistoryData)reportHistoryTable.getValueAt(rowCnt, 1);
					
					if( data != null ) 
					{
						SASLog log = data.getSpLog();
						text = data.toString();
						showLog( log, text );
					}
				}
			}
		});
		
		// Opens the output recorded for the selected run without running the report again.
		viewOutput.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if( reportHistoryTable != null )
				{
					int rowCnt = reportHistoryTable.getSelectedRow();
					ReportHistoryData data = (ReportHistoryData)reportHistoryTable.getValueAt(rowCnt, 1);
					runReportFromLocation(data, rowCnt);
				}
			}
		});
		
		reportHistoryTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Buttons apply only to a single selected row; any other count disables both.
				if(reportHistoryTable.getSelectedRowCount() == 1)
				{
					viewLog.setEnabled(true);
					// Column 0 of the model is the run's Boolean status, so output can be viewed
					// only for a run that passed.
					Boolean mybool = (Boolean)(reportHistoryTable.getValueAt(reportHistoryTable.getSelectedRow(), 0));
					if(mybool)
						viewOutput.setEnabled(true);
					else
						viewOutput.setEnabled(false);
				}
				else
				{
					viewLog.setEnabled(false);
					viewOutput.setEnabled(false);
				}
			}
		});
	}

	/**
	 * onTreeSelection - Updates the report info for the clicked node and runs the report on a double click.
	 * @param evt MouseEvent
	 * @param selectedNode DefaultMutableTreeNode
	 */
	protected void onTreeSelection(MouseEvent evt, DefaultMutableTreeNode selectedNode)
	{
		// if the node has the report type info set it as a report name
		if (selectedNode != null
			&& selectedNode.getUserObject() instanceof ReportTreeData)
		{
			setReportInfo(selectedNode);
		}
		else
		{
			resetReportInfo();
		}
		// Each click first refreshes the info panel; the second click of a double-click also runs
		// the report.
		if (evt.getClickCount() == 2)
		{
			runReport(selectedNode);
		}
		
	}

	/**
	 * viewReport - Shows the source code of the selected report in the code viewer
	 * @param selectedNode
	 */
	protected void viewReport(DefaultMutableTreeNode selectedNode)
	{
		// Folders and the root are ignored; only report leaves have source code to show.
		if (isValidSelection(selectedNode))
		{
			String reportName =
				((ReportTreeData) selectedNode.getUserObject()).getReportName();
		
			StoredProcess sp = null;
			boolean busy = true;
	
			try {				
				// The stored process is looked up by its full path from ReportTreeData.
				sp = _session.getStoredProcess(reportName);
				
				SASLog log = new SASLog(sp.getSourceCode());
				if (log == null) {
					return;
				}
	
				// The viewer is given the stored process's source code directly.
				CodeViewerApplication logApp = new CodeViewerApplication(sp.getSourceCode());

				logApp.setTitle(rb.getString("ReportsView.viewCodeDialog.title"));
				// The owner frame is found through btn_Help's window, so the view must be in a
				// JDialog owned by a JFrame; otherwise the cast fails and the catch below reports
				// it.
				logApp.setParent((JFrame)((JDialog)SwingUtil.getWindowAncestor(btn_Help)).getOwner());
				logApp.show();
				
			}
			catch (Throwable t)
			{
				// Clears the busy state before any error dialog; the flag stops finally from
				// clearing it a second time.
				busy = false;
				BusyStateIndicator.setBusy(busy);
				// When the central handler does not take the error, a generic message naming the
				// report is shown.
				if (!ApplicationErrorHandler.handleException(t))
				{
					String [] args = {reportName};
					String expMessage = MessageFormat.format(rb.getString("ReportsView.errorMesg.fmt.txt"), args);
					ApplicationErrorHandler.showErrorDialog(expMessage, t);
				}
			}
			finally
			{
				if (busy)
					BusyStateIndicator.setBusy(false);
			}
		}
	}
 
	/**
	 * showLog - Launches SAS Log in viewer
	 * @param log
	 */
	private void showLog( SASLog log, String reportName )
	{
		// A null log means there is nothing to view, such as before the first run.
		if( log == null )
		{ 
			return; 
		}
		
		SASLogApplication logApp = new SASLogApplication(log);
		// The resource pattern receives the report name as its only argument.
		String title = MessageFormat.format(rb.getString("ReportsView.sasLogDialog.title.fmt.txt"), reportName);
		logApp.setTitle(title);
		logApp.setParent((JFrame)((JDialog)SwingUtil.getWindowAncestor(btn_Help)).getOwner());
		logApp.show();
	}
	
	/**
	 *  runReport - this runs the actual report
	 *  @param selectedNode DefaultMutableTreeNode
	 */
	protected void runReport(DefaultMutableTreeNode selectedNode)
	{
		// Only report leaves run; anything else returns without touching the history.
		if (isValidSelection(selectedNode))
		{
			String reportName = ((ReportTreeData) selectedNode.getUserObject()).getReportName();
			
			StoredProcess sp = null;
			boolean busy = true;
			// Reset so that a cancel in an earlier run cannot suppress this one.
			hasCancelled = false;
			
			// The record is filled in as the run proceeds, so a run that fails early keeps only
			// the fields set before the failure.
			ReportHistoryData historyData = new ReportHistoryData();
			historyData.setSpName(reportName);
			// The tree path and display name are stored so the history row can name the report
			// without the tree.
			TreePath path = new TreePath( selectedNode.getPath() );
			historyData.setSpTreePath(path);

			String displayName = ((ReportTreeData)selectedNode.getUserObject()).getDisplayName(); 
			historyData.setDisplayName(displayName);

			try {
				
				HashMap<String,String> cparams = new HashMap<String,String>();
				String value;
				// All whitespace is removed, not just the ends: " P D F " becomes "PDF". A blank
				// value throws, and the catch below shows the error and the run is still recorded.
				value = field_Dest.getSelectedItem().toString().replaceAll("\\s","");
				if (value.length()==0) throw new IllegalArgumentException("ODSDEST cannot be blank");
				cparams.put("HPF_ODSDEST", value);
				
				value = field_Style.getSelectedItem().toString().replaceAll("\\s","");
				if (value.length()==0) throw new IllegalArgumentException("ODSSTYLE cannot be blank");
				cparams.put("HPF_ODSSTYLE", value);
				// The same map is kept in the record, so runReportFromHistory reuses exactly these
				// values.
				historyData.setSpCparams(cparams);
				
				sp = _session.getStoredProcess(reportName);
				historyData.setSp(sp);
				
				PromptValuesInterface pv = null;
				try {
					// Prompt values are fetched for the currently selected unit.
					pv = sp.getPromptValues(_currUnitSelection.getUnit());
					historyData.setSpPrompVals(pv);
				} 
				catch(ParameterHasEmptySelectionException me)
				{
					// The exception is kept so runReportFromHistory can repeat the same message
					// for this record.
					historyData.setSpEmptyParamsExcption(me);
					String name = me.getParameterName();
					try {
						// Parameter "X" looks up the key "ReportsView.MissingParameter.X.txt";
						// when the key is missing, the raw parameter name is shown instead.
						name = rb.getString("ReportsView.MissingParameter."+name+".txt");
					}
					catch(Exception ex) {}
					
					String [] args = {name};
					String msg = MessageFormat.format(rb.getString("ReportsView.MissingParameter.fmt.txt"), args);
					JOptionPane.showMessageDialog(mainPanel,
						msg, 
						rb.getString("ReportsView.title.txt"),
						JOptionPane.ERROR_MESSAGE);
					// Returns before updateHistoryList is reached, so a run stopped by an empty
					// parameter is not recorded.
					return;
				}

				// The dialog appears only when there are visible prompts; its cancel state then
				// decides whether the run goes ahead.
				if (PromptUtil.isPromptPresentAndVisible(pv))
				{
					JFrame frame = (JFrame)((JDialog)SwingUtil.getWindowAncestor(btn_Help)).getOwner();
					PromptDialog pd = 
						new PromptDialog(pv, frame, reportName, true, null, Locale.getDefault());
					pd.getPromptPropertiesPanel();
					
					
					pd.setTitle(((ReportTreeData)selectedNode.getUserObject()).getDisplayName());
					pd.pack();
					Util.centerOver(pd, frame);
					
					
					pd.setVisible(true);
					hasCancelled = pd.wasCancelled();
				}
				
				if (!hasCancelled)
				{		
					// The busy indicator is on only while execute runs; the time, environment and
					// project are recorded just before it.
					BusyStateIndicator.setBusy(busy);
				
					historyData.setSpTime(getCurrentsysTimeStr());
					historyData.setSpEnvironment(_session.getCurrentEnvironmentName());
					historyData.setSpProject(_session.getCurrentProject().getSystemName());
					
					// Execution uses the format and style map, the prompt values and the stored
					// process, and returns a success flag that becomes the run's status.
					boolean rc = _currUnitSelection.execute(cparams, pv, sp);
					historyData.setSpStatus(rc);
					
					// Cleared right after execution so the dialogs below appear in a normal state;
					// the flag stops finally from clearing it again.
					busy = false;
					BusyStateIndicator.setBusy(busy);
					
					StoredProcessResults results = sp.getResults();
					historyData.setResults(results);
					SASLog log = results.getLog();
					
					String location = null;
					try
					{
						// Missing output is an error only for a successful run; after a failure it
						// is expected and ignored. A rethrown error goes to the catch below.
						location = results.getOutputFile().getAbsolutePath();
						historyData.setReportLocation(location);
					} catch (Exception ex) {
						if (rc) throw ex;
					}
					
					String [] errors = results.getHPFErrorMessages();
					// Only the first error message is shown; null means none, and the failure
					// branch then uses a generic warning.
					String errorMsg = errors.length>0?errors[0]:null;
					if (rc)
					{
						String [] msg = results.getHPFMessages();
						if (msg.length>0)
						{
							// The first option sits at index 0, which equals YES_OPTION, so
							// choosing the log button opens the log and the OK button does not.
							int option = JOptionPane.CANCEL_OPTION;
							Object [] options = {
								rb.getString("ReportsView.viewSASLog.txt"),
								rb.getString("ReportsView.ok.txt")};
					
							int selection = JOptionPane.showOptionDialog(mainPanel, 
								msg[0], rb.getString("ReportsView.infoDialog.title"),
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
								
							if (selection == JOptionPane.YES_OPTION)
								option = JOptionPane.YES_OPTION;
								
							if (option == JOptionPane.YES_OPTION)
							{
								SASLogApplication logApplication = new SASLogApplication(log);
								logApplication.setTitle(rb.getString("ReportsView.sasLogDialog.title"));
								logApplication.setParent((JFrame)((JDialog)SwingUtil.getWindowAncestor(btn_Help)).getOwner());
								logApplication.show();
							}
						}
						else
						{
							ClientScript [] scripts = null;
							try
							{
								scripts = results.getScripts();
							} catch (Exception ex) {
								// Failing to fetch scripts turns the run into a failure with the
								// root cause as its message; the history status was already set
								// from execute.
								errorMsg = ApplicationErrorHandler.getRootCause(ex).getLocalizedMessage();
								rc = false;
							}
						
							if (rc)
							{
								// Scripts take precedence over the output location; a run with
								// neither opens nothing.
								if (scripts!=null && scripts.length>0)
								{
									executeScripts(scripts);
								}							
								else if (location!=null && location.length()>0)
								{
									Browser browser = new Browser(location);
									browser.launch();
								}
							}
						}
					}
					
					// Set on both success and failure so the log button and the history row can
					// show this run's log.
					lastLog = log;
					historyData.setSpLog(log);
					// The failure dialog offers the log either way: an option dialog when there is
					// an error message, otherwise a yes/no warning.
					if (!rc)
					{	
						int option = JOptionPane.CANCEL_OPTION;
						if (errorMsg!=null)
						{
							Object [] options = {
								rb.getString("ReportsView.viewSASLog.txt"),
								rb.getString("ReportsView.ok.txt")};
																
										
							int selection = JOptionPane.showOptionDialog(mainPanel, 
								errorMsg, rb.getString("ReportsView.warnDialog.title"),
								JOptionPane.DEFAULT_OPTION,	
								JOptionPane.WARNING_MESSAGE, null, options, options[1]);
								
							if (selection == JOptionPane.YES_OPTION)
								option = JOptionPane.YES_OPTION;
							 
						}
						else
						{
							String warningMessage = rb.getString("ReportsView.warningmessage.txt");
							option = JOptionPane.showConfirmDialog(mainPanel, warningMessage,
								rb.getString("ReportsView.warnDialog.title"),
								JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
						}
						if (option == JOptionPane.YES_OPTION)
						{
							SASLogApplication logApplication = new SASLogApplication(log);
							logApplication.setTitle(rb.getString("ReportsView.sasLogDialog.title"));
							logApplication.setParent((JFrame)((JDialog)SwingUtil.getWindowAncestor(btn_Help)).getOwner());
							logApplication.show();
						}
					}
				}
			}
			catch (Throwable t)
			{
				busy = false;
				BusyStateIndicator.setBusy(busy);
				if (!ApplicationErrorHandler.handleException(t))
				{
					String [] args = {reportName};
					String expMessage = MessageFormat.format(rb.getString("ReportsView.errorMesg.fmt.txt"), args);
					ApplicationErrorHandler.showErrorDialog(expMessage, t);
				}
			}
			finally
			{
				if (busy)
					BusyStateIndicator.setBusy(false);
			}
			
			// Recorded after finally, including runs that ended in an exception.
			if (!hasCancelled)
			{
				updateHistoryList( historyData );	
			}
		}
		
	}

    /**
     * Reruns a history record with its stored process, format and style map, and prompt values,
     * reading nothing from the tree or the combo boxes.
     */
    protected void runReportFromHistory (ReportHistoryData data, int row)
    {
		StoredProcess sp = data.getSp();
		String reportName = data.getSpName();
		HashMap<String,String> cparams = data.getSpCparams();
		PromptValuesInterface pv = data.getSpPrompVals();
		boolean busy = true;
		hasCancelled = false;

		try {				
			// Null prompt values mean the first attempt stopped on an empty parameter, so the same
			// message is repeated. A record that failed before prompt values were fetched has no
			// stored exception either; that throws here and the catch reports the generic error.
			if( pv == null )
			{
				String name = data.getSpEmptyParamsExcption().getParameterName();
				try {
					name = rb.getString("ReportsView.MissingParameter."+name+".txt");
				}
				catch(Exception ex) {}
				
				String [] args = {name};
				String msg = MessageFormat.format(rb.getString("ReportsView.MissingParameter.fmt.txt"), args);
				JOptionPane.showMessageDialog(mainPanel,
					msg, 
					rb.getString("ReportsView.title.txt"),
					JOptionPane.ERROR_MESSAGE);
				return;
			}

			// The same prompt dialog as in runReport, built from the stored values.
			if (PromptUtil.isPromptPresentAndVisible(pv))
			{
				JFrame frame = (JFrame)((JDialog)SwingUtil.getWindowAncestor(btn_Help)).getOwner();
				PromptDialog pd = 
					new PromptDialog(pv, frame, reportName, true, null, Locale.getDefault());
				pd.getPromptPropertiesPanel();

				pd.pack();
				Util.centerOver(pd, frame);

				pd.setVisible(true);
				hasCancelled = pd.wasCancelled();
			}

			if (!hasCancelled)
			{		
				BusyStateIndicator.setBusy(busy);

				// The result's log is shown only from this run; the record keeps the log of its
				// original run, and lastLog is not changed.
				boolean rc = _currUnitSelection.execute(cparams, pv, sp);

				busy = false;
				BusyStateIndicator.setBusy(busy);

				StoredProcessResults results = sp.getResults();
				SASLog log = results.getLog();

				String location = null;
				try
				{
					location = results.getOutputFile().getAbsolutePath();
				} catch (Exception ex) {
					if (rc) throw ex;
				}

				String [] errors = results.getHPFErrorMessages();
				String errorMsg = errors.length>0?errors[0]:null;
				if (rc)
				{
					String [] msg = results.getHPFMessages();
					if (msg.length>0)
					{
						int option = JOptionPane.CANCEL_OPTION;
						Object [] options = {
							rb.getString("ReportsView.viewSASLog.txt"),
							rb.getString("ReportsView.ok.txt")};

						int selection = JOptionPane.showOptionDialog(mainPanel, 
							msg[0], rb.getString("ReportsView.infoDialog.title"),
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);

						if (selection == JOptionPane.YES_OPTION)
							option = JOptionPane.YES_OPTION;

						if (option == JOptionPane.YES_OPTION)
						{
							SASLogApplication logApplication = new SASLogApplication(log);
							logApplication.setTitle(rb.getString("ReportsView.sasLogDialog.title"));
							logApplication.setParent((JFrame)((JDialog)SwingUtil.getWindowAncestor(btn_Help)).getOwner());
							logApplication.show();
						}
					}
					else
					{
						ClientScript [] scripts = null;
						try
						{
							scripts = results.getScripts();
						} catch (Exception ex) {
							errorMsg = ApplicationErrorHandler.getRootCause(ex).getLocalizedMessage();
							rc = false;
						}

						if (rc)
						{
							if (scripts!=null && scripts.length>0)
							{
								executeScripts(scripts);
							}							
							else if (location!=null && location.length()>0)
							{
								Browser browser = new Browser(location);
								browser.launch();
							}
						}
					}
				}

				if(!rc) 
				{	
					int option = JOptionPane.CANCEL_OPTION;
					if (errorMsg!=null)
					{
						Object [] options = {
							rb.getString("ReportsView.viewSASLog.txt"),
							rb.getString("ReportsView.ok.txt")};

						int selection = JOptionPane.showOptionDialog(mainPanel, 
							errorMsg, rb.getString("ReportsView.warnDialog.title"),
							JOptionPane.DEFAULT_OPTION,	
							JOptionPane.WARNING_MESSAGE, null, options, options[1]);

						if (selection == JOptionPane.YES_OPTION)
							option = JOptionPane.YES_OPTION;

					}
					else
					{
						String warningMessage = rb.getString("ReportsView.warningmessage.txt");
						option = JOptionPane.showConfirmDialog(mainPanel, warningMessage,
							rb.getString("ReportsView.warnDialog.title"),
							JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					}
					if (option == JOptionPane.YES_OPTION)
					{
						SASLogApplication logApplication = new SASLogApplication(log);
						logApplication.setTitle(rb.getString("ReportsView.sasLogDialog.title"));
						logApplication.setParent((JFrame)((JDialog)SwingUtil.getWindowAncestor(btn_Help)).getOwner());
						logApplication.show();
					}
				}
				
				// Update the status of the existing entry in the history table
				data.setSpStatus(rc);

	    		// A data-changed event clears the table selection, so the row is selected again
	    		// below, which also refreshes the history buttons.
	    		reportHistoryTableModel.fireTableDataChanged();
	    		
	    		if( reportHistoryTable != null )
	    		{
	    			if( reportHistoryTable.getRowCount()>0 )
	    			{	
	    				reportHistoryTable.setRowSelectionInterval(row,row);
	    			}
	    		}
			}
		}
		catch (Throwable t)
		{
			busy = false;
			BusyStateIndicator.setBusy(busy);
			if (!ApplicationErrorHandler.handleException(t))
			{
				String [] args = {reportName};
				String expMessage = MessageFormat.format(rb.getString("ReportsView.errorMesg.fmt.txt"), args);
				ApplicationErrorHandler.showErrorDialog(expMessage, t);
			}
		}
		finally
		{
			if (busy)
				BusyStateIndicator.setBusy(false);
		}
    }

    protected void runReportFromLocation(ReportHistoryData data, int row)
    {
    	// A run that failed has no recorded location, so nothing opens.
    	String location = data.getReportLocation();
    	if(location != null && location.length()>0)
    	{
    		Browser browser = new Browser(location);
    		try {
				browser.launch();
			} catch (Exception e) {
				if (!ApplicationErrorHandler.handleException(e))
				{
					String [] args = {data.toString()};
					// The cast passes the array as the format arguments rather than as a single
					// object.
					String expMessage = MessageFormat.format(rb.getString("ReportsView.errorMesg.fmt.txt"), (Object[]) args);
					ApplicationErrorHandler.showErrorDialog(expMessage, e);
				}
			}
    	}
    }
    
    private String getCurrentsysTimeStr()
    {
        Calendar cal = Calendar.getInstance(); 
        Date now = cal.getTime(); 
        
        // Medium date and time in the default locale, stored as text so the history shows the time
        // as it was recorded.
        SimpleDateFormat format = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        String formatedDate = format.format(now);
                
        return formatedDate;
    }
    
    /**
     * updateHistoryList - updates the report history table
     *
     */
    private void updateHistoryList( ReportHistoryData data )
    {
    	// Rebinding the model is needed when the list was empty at start-up and the model had no
    	// list yet.
    	reportHistoryList.add(data);
    	reportHistoryTableModel.initTableModel(reportHistoryList);
    	reportHistoryTableModel.fireTableDataChanged();
    }
    
    /**
	 * Writes each client script to a temporary file and opens it with the system's viewer.
	 */
    protected void executeScripts(ClientScript [] scripts)
		throws Exception
	{
		if (scripts != null)
		{
			for (int i=0; i<scripts.length; i++)
			{
		    	// A missing dot is added, so "js" becomes ".js"; the temp file then gets the
		    	// "hpf_" prefix and that suffix.
		    	String ext = scripts[i].getExtension();
		    	if (!ext.startsWith(".")) ext = "."+ext;
				File f = File.createTempFile("hpf_", ext);
				// Each temp file is removed when the JVM exits, not when its viewer closes.
				f.deleteOnExit();
				PrintWriter out = null;
				try {
					out = new PrintWriter(new FileOutputStream(f));
					String [] lines = scripts[i].getScript();
					if (lines!=null) {
						// Each script line is written with the platform line separator.
						for (int j=0; j<lines.length; j++)
							out.println(lines[j]);
					}
				} finally {
					// Closed in finally so the file is complete before it is opened.
					if (out!=null) try { out.close(); } catch (Exception e) {}
				}
				String s = f.getCanonicalPath();
				// A backslash separator marks Windows, where the file is handed to the shell to
				// open with its associated program.
				if (File.separatorChar=='\\') {
					s = "rundll32 shell32.dll,ShellExec_RunDLL \""+s+"\"";
					Process process = Runtime.getRuntime().exec(s);
					// Waits for the launcher process to end before the next script is handled;
					// launch errors propagate to the caller's catch.
					process.waitFor();
				} else
					Desktop.getDesktop().open(f);
			}
		}
	}

	/**
	 *  resetReportInfo - clears out all the report info fields (ie "selects nothing")
	 */
	protected void resetReportInfo()
	{
		// Clears the title, date and description; the name label keeps its last text.
		TitledBorder border = new TitledBorder("");
		reportInfoPanel.setBorder(border);
		lbl_ReportDateText.setText("");
		ta_DescriptionText.setText("");
	}

	/**
	 * setReportInfo - sets all the report info fields
     * @param node - the node of the report selected
	 */
	protected void setReportInfo(DefaultMutableTreeNode node)
	{
		// The selection is saved first, so it is remembered even though a preference error is
		// ignored.
		String p = getPathAsString(node);
		try {
			_session.getPreferencesHolder().setPreferences(REPORT_SELECTION_KEY, p);
		} catch(Exception ex) {}
		
		ReportTreeData treeData = (ReportTreeData) node.getUserObject();
		lbl_NameText.setText(treeData.getDisplayName());
		// The creation date comes from the stored process metadata, in the short date style.
		lbl_ReportDateText.setText(
			DATE_FORMAT.format(treeData.getCreatedDate()));
		String description = treeData.getDescription();
		if (description == null)
		{
			// A missing description shows as empty text.
			description = "";
		}
		ta_DescriptionText.setText(description);
	}

	protected String getPathAsString(DefaultMutableTreeNode node)
	{
		// Encodes the path as a node count followed by each name as length, comma, name. Root,
		// Sales, Q1 gives "3,4,Root5,Sales2,Q1"; the length prefixes let names contain commas.
		TreeNode [] nodes = node.getPath();
		StringBuffer sb = new StringBuffer();
		sb.append(nodes.length).append(",");
		for(int i = 0; i < nodes.length; i++)
		{
			String name = nodes[i].toString();
			sb.append(name.length()).append(",").append(name);
		}
		return sb.toString();
	}

	protected TreeNode [] getPathFromString(String path)
	{
		// Returns null when the path is absent, malformed or no longer matches the tree; bad
		// numbers throw NumberFormatException to the caller.
		TreeNode [] nodes = null;
		TreeNode node = (TreeNode)reportNames.getModel().getRoot();
		if(path != null && node != null) {
			int pos = path.indexOf(",");
			if(pos < 0)
			{
				return null;
			}
			int n = Integer.parseInt(path.substring(0, pos));
			// Counts outside 0 to 256 are rejected. A count of 0 yields an empty array, which
			// TreePath rejects in initContents.
			if(n < 0 || n > 256) 
			{
				return null;
			}
			nodes = new TreeNode[n];
			for(int i = 0; i < n; i++)
			{
				// Skips past the previous comma. In "3,4,Root5,Sales2,Q1" the first pass leaves
				// "4,Root5,Sales2,Q1", reads length 4 and name "Root", and advances pos to 5 so
				// the next substring starts at "5,Sales2,Q1".
				path = path.substring(pos+1);
				pos = path.indexOf(",");
				if(pos < 0)
				{
					return null;
				}
				int len = Integer.parseInt(path.substring(0, pos));
				String name = path.substring(pos+1, pos+len+1);
				pos += len;
				// The first name is not compared: element 0 always maps to the current root. Later
				// names must match a child's toString, or the path is stale.
				if(i > 0) {
					TreeNode child = null;
					Enumeration enumeration = node.children();
					while (enumeration.hasMoreElements()) 
					{
						TreeNode tn = (TreeNode)enumeration.nextElement();
						if (name.equals(tn.toString())) {
							child = tn;
							break;
						}               	
					}
					if(child == null) {
						return null;
					}
					node = child;
				}
				// Each matched node is stored at its depth, giving the full path from the root
				// down.
				nodes[i] = node;
			}
		}
		return nodes;
	}

	/**
	 * getTreeScrollPaneSize - returns the size used for the tree scroll pane
	 * @return
	 */
	protected Dimension getTreeScrollPaneSize()
	{
		return ScreenSettings.getDimension(0.25, 0.20);
	}

	protected Dimension getDescriptionScrollSize()
	{
		Dimension size = ScreenSettings.getScreenSize();
		// Integer arithmetic runs left to right, multiplying before dividing: a 1920 by 1080
		// screen gives 480 by 72.
		int height = size.height * 1/15;
		int width = size.width * 1/4;
		return new Dimension(width, height);
	}

	private void insertNodes(DefaultMutableTreeNode root, String[] nodePath,
		StoredProcessDescription processDesc)
	{
		// Walks down from the root, reusing or creating one node per path segment.
		// "Sales/Monthly/Summary" yields folders Sales and Monthly and the leaf Summary; a leading
		// "/" gives a first segment "", which becomes a folder with an empty name.
		DefaultMutableTreeNode currentNode = root;
		for(int i = 0; i < nodePath.length; i++)
		{
			DefaultMutableTreeNode node = null;
			// the last path element becomes a leaf holding the report data
			if(i == nodePath.length - 1)
			{
				// Only the last segment carries the report data.
				node = getChildNode(currentNode, nodePath[i], true, processDesc);
			}
			else
			{
				node = getChildNode(currentNode, nodePath[i], false, processDesc);
			}
			currentNode = node;
		}
	}

    /**
     * Gets the Child node of the specified parent node with the specified
     * node name. If the node with the nodeName does not exist then adds a new node as either a folder
     * node or a report node, depending on isLeaf, as child to the parent node.
     * 
     * @param parentNode - the parent node
     * @param childNodeName - the name of the child to find in the parentNode
     * @param isLeaf - whether to create a leaf node if a new node needs to be created
     * @return the Child Node. Never a null.
     */
    private DefaultMutableTreeNode getChildNode(DefaultMutableTreeNode parentNode, String childNodeName, boolean isLeaf, StoredProcessDescription processDesc)
    {
        // A linear search that matches on the user object's toString, which for a report leaf is
        // its display name, so folders and reports share one name space per parent.
        int childCount = parentNode.getChildCount();
        DefaultMutableTreeNode searchNode = null;
        //Search for the child node which has the nodeName node
        for (int i = 0; i < childCount; i++)
        {
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)parentNode.getChildAt(i);
            Object userObject = childNode.getUserObject();
            if (userObject.toString().equals(childNodeName))
            {
            	searchNode = childNode;
                break;
            }
        }
        //If the node does not exist then add a new folder node or report node
        if(searchNode == null)
        {
        	// With "A/B" before "A/B/C", the report leaf B gains child C and is no longer a leaf.
        	// In the other order, "A/B" finds the folder B and adds no report node.
        	if (!isLeaf)  {
        		searchNode = new DefaultMutableTreeNode(childNodeName);
        	} else {
        		ReportTreeData nodeData = new ReportTreeData(processDesc, childNodeName);
        		searchNode = new DefaultMutableTreeNode(nodeData);
        	}    
            // New nodes go at the end, so sibling order follows the order of the session's stored
            // processes.
            parentNode.add(searchNode);            
        }
        return searchNode;
    }

	/**
	 * getTreeNode - creates the tree node in the tree control
	 * @return
	 */
	private TreeNode getTreeNode()
	{
		DefaultMutableTreeNode fsroot = null;
		DefaultMutableTreeNode root = null;
		// Two labelled roots: fsroot is the visible top row, and every report folder hangs under
		// its single child, root.
		fsroot = new DefaultMutableTreeNode(rb.getString("ReportsView.rootnode.label.txt"));
		root = new DefaultMutableTreeNode(rb.getString("ReportsView.tree.root.txt"));

		StoredProcessDescription[] processDesc = null;
		fsroot.add(root);
		try
		{			
			// On a session error the dialog is shown and the tree keeps only the two labels.
			processDesc = _session.getStoredProcesses();
			String reportName = null;
			for(int index = 0; index < processDesc.length ; ++index)
			{
				reportName = processDesc[index].getPath();
				String[] nodePath = reportName.split(REPORT_PATH_SEPARATOR);
				insertNodes(root, nodePath, processDesc[index]);
			}
		}
		catch (ForecastingSessionException e)
		{		 
			if (!ApplicationErrorHandler.handleException(e))
			{
				ApplicationErrorHandler.showErrorDialog(e.getLocalizedMessage(), e);
			}
		}	
		return fsroot;		
	}

	/**
	 * doRunReportAction - performs the run report action (this is called if the user presses
	 * the run report button).  It then calls runReport method.
	 * @param ae
	 */
	private void doRunReportAction(ActionEvent ae)
	{
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) reportNames
			.getLastSelectedPathComponent();
		runReport(selectedNode);
	}
	
	/**
	 * doViewReportAction - performs the view report action (this is called if the user presses
	 * the view report button).
	 * @param ae
	 */
	private void doViewReportAction(ActionEvent ae) {
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) reportNames
			.getLastSelectedPathComponent();
		
		viewReport(selectedNode);
	}

	public void doDefaultButtonAction(ActionEvent ae)
	{
		// The default button runs the selected report, the same as the run button.
		doRunReportAction(ae);
	}

	/**
	 * This is a small inner class that allows us to enter data into the tree and
	 * retrieve it later.  It holds the createdDate and description of each report
	 * below.
	 */
	class ReportTreeData
	{
 		/**
 		 * Wraps one stored process description; getReportName returns its full path for lookup,
 		 * while displayName is the last path segment.
 		 */
 		private StoredProcessDescription processDesc;
 		private String displayName;
		
		public ReportTreeData (StoredProcessDescription processDesc, String displayName)
		{
			this.processDesc = processDesc;
			this.displayName = displayName;
		}
		
		public String getDisplayName ()
		{
			return displayName;
		}		
		
		public String getReportName ()
		{
			return processDesc.getPath();
		}
		
		public String getDescription()
		{
			return processDesc.getDescription();
		}
		
		public Date getCreatedDate()
		{
			return processDesc.getMetaDataCreated();
		}
		
		public String toString()
		{
			// The tree draws, and getChildNode matches, by this display name.
			return displayName;
		}
	}

	/**
	 * Holds the data of one report run shown in the report history table.
	 */
    class ReportHistoryData
    {
		/**
		 * One history row. Fields are filled in as runReport proceeds, so any of them may be null
		 * when a run stopped early.
		 */
		private StoredProcessResults results;
		private boolean spStatus;
    	private String spName;
    	private String spTime;
    	private String spEnvironment;
    	private String spProject;
 		private TreePath spTreePath;
 		private SASLog spLog;
 		private HashMap<String, String> spCparams;
 		private StoredProcess sp;
 		private PromptValuesInterface spPrompVals;
 		private ParameterHasEmptySelectionException spEmptyParamsExcption;
 		private String displayName;
 		private String reportLocation;
 		
 		public String getReportLocation() {
			return reportLocation;
		}

		public void setReportLocation(String reportLocation) {
			this.reportLocation = reportLocation;
		}

		public void setDisplayName( String displayName )
 		{
 			this.displayName = displayName;
 		}
 		
    	public ParameterHasEmptySelectionException getSpEmptyParamsExcption() {
			return spEmptyParamsExcption;
		}
		
		public void setSpEmptyParamsExcption(
				ParameterHasEmptySelectionException spEmptyParamsExcption) {
			this.spEmptyParamsExcption = spEmptyParamsExcption;
		}
		
		public PromptValuesInterface getSpPrompVals() {
			return spPrompVals;
		}
		
		public void setSpPrompVals(PromptValuesInterface spPrompVals) {
			this.spPrompVals = spPrompVals;
		}
		
		public HashMap<String, String> getSpCparams() {
			return spCparams;
		}
		
		public void setSpCparams(HashMap<String, String> spCparams) {
			this.spCparams = spCparams;
		}

		public SASLog getSpLog() {
			return spLog;
		}
		
		public void setSpLog(SASLog spLog) {
			this.spLog = spLog;
		}

		public StoredProcessResults getResults() {
			return results;
		}

		public void setResults(StoredProcessResults results) {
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
		
		public boolean isSpStatus() {
			return spStatus;
		}
		
		public void setSpStatus(boolean spStatus) {
			this.spStatus = spStatus;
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
			// Without a display name, the text after the last "/" is used: "Sales/Monthly/Summary"
			// gives "Summary". A name without "/" gives lastIndexOf -1 plus 1, which is 0, so the
			// whole name.
			if( displayName != null ) return displayName;
			int from = spName.lastIndexOf("/") + 1;
			int to = spName.length();
			return spName.substring(from, to);
		}

		public StoredProcess getSp() {
			return sp;
		}
		
		public void setSp(StoredProcess sp) {
			this.sp = sp;
		}
    }

    class ReportHistoryDataTableModel extends AbstractTableModel
    {
        /**
         * The same list object the view appends to; null until initTableModel, in which case the
         * model reports zero rows.
         */
        private ArrayList<ReportHistoryData> historyDataArrList;
        
        public void initTableModel( ArrayList<ReportHistoryData> al )
        {
        	this.historyDataArrList = al;
        }
        
    	/**
    	 * Column order here must match the indexes in getValueAt.
    	 */
    	private String[] columnNames = {
			rb.getString("ReportsView.historyTab.table.statusCol.title.txt"),
			rb.getString("ReportsView.historyTab.table.nameCol.title.txt"),
			rb.getString("ReportsView.historyTab.table.timeCol.title.txt"),
			rb.getString("ReportsView.historyTab.table.envCol.title.txt"),
			rb.getString("ReportsView.historyTab.table.projectCol.title.txt")};

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public int getRowCount()
		{
			if( historyDataArrList == null )
			{
				return 0;
			}
			return historyDataArrList.size();
		}
		
		public String getColumnName(int index)
		{
			return columnNames[index];
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			Object result = null;
			ReportHistoryData data = historyDataArrList.get(rowIndex);
            if (columnIndex == 0)
            {
                // Column 0 is a Boolean read by the renderer and by the history selection
                // listener.
                result = new Boolean(data.isSpStatus());
            }
            else if (columnIndex == 1)
            {
                // Column 1 returns the record itself; it shows as its toString, and the button
                // handlers cast it back to ReportHistoryData.
                result = data;
            }	
            else if (columnIndex == 2)
            {
            	result = data.getSpTime();
			}
            else if (columnIndex == 3)
			{
            	result = data.getSpEnvironment();
			}         
            else if (columnIndex == 4)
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

    class ReportHistoryTableRenderer extends DefaultTableCellRenderer
    {
    	public Component getTableCellRendererComponent(JTable table,
    			Object value, boolean isSelected, boolean hasFocus, int row, int column)
    	{
    		if( value == null )
    		{
    			return null;
    		} 
    		
    		// The superclass applies the selection colours and the default text first.
    		JLabel label = (JLabel)super.getTableCellRendererComponent(
    			table, value, isSelected, hasFocus, row, column);

    		// For the status column, the icon replaces the "true" or "false" text and is centered
    		// with no border.
    		if (column == 0)
    		{
    			boolean pass = ((Boolean)value).booleanValue();
    			ImageIcon icon = null;
    			if (pass) {
    				icon = passIcon;
    			} else {
    				icon = failIcon;
    			}
    			label.setIcon(icon);            	
    			label.setIconTextGap(0);	
    			label.setBorder(null);
    			label.setText(null);
    			label.setSize(icon.getImage().getWidth(null), icon.getImage().getHeight(null) );
    			label.setHorizontalAlignment(SwingConstants.CENTER);
    		} 

    		return label;
    	}
    }
}
