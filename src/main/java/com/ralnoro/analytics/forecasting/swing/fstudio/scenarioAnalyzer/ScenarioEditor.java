/*
 * Lets the user create a scenario analysis, edit one, or save one as a copy by entering a name and
 * description and choosing a fitted model from a sortable table. Each constructor sets the
 * isNewMode and isSaveAsMode flags before building components, because the help id and OK button
 * state read them. It then fills the fields, attaches listeners and selects a starting row. The OK
 * path checks the name against existing scenarios, closes the dialog, writes through the unit
 * holder and fires a scenario event, reopening the dialog on failure. The column 0 renderer
 * records the baseline model's row in baselineRowNum, and the other renderers bold that row.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.ManageItemsView;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.ModelSelectionListSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.ModelViewSortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelSelectionListViewTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ViewModelDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.ScenarioEditorTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.NumberFormatUtils;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Acts as its own View, with mainPanel as the shown component, and is handed to the column header
 * listener as its Sortable target; the modes are create (new, not save-as), edit (neither flag)
 * and save-as (both flags).
 */
public class ScenarioEditor extends SwingDialogApplication implements View, Sortable {

	// class loader
	private ClassLoader classLoader;

	// Main UI elements
	private JLabel nameLbl;

	/**
	 * Holds the scenario name; the caret listener enables OK only while its trimmed text is
	 * non-empty, while onOKAction reads the untrimmed text.
	 */
	private JTextField nameField;

	private JLabel descLbl;

	private JTextArea descArea;

	private JScrollPane descAreaScroll;

	private JLabel chooseLbl;

	private JButton cancel_Btn;

	private HtmlButton quickview_btn;

	private JButton ok_Btn;

	private JButton help_button;

	/**
	 * Appended to the source name in save-as mode before a numeric suffix, so a copy of "Sales" is
	 * offered as "SalesCOPY1" or the next free number.
	 */
	private static String copySufix = "COPY";

	/**
	 * The main panel.
	 */
	private JPanel mainPanel;
	
	/**
	 * Source of the baseline model, the model selection list and every scenario create, delete,
	 * cache and event call made here.
	 */
	private ForecastableUnitHolder unitHolder;

	private ForecastingProjectHolder projectHolder;
	
	/**
	 * Unwrapped table model created in getScenarioModel; renderers ask it for baseline status,
	 * display names and the criteria format, while the table itself shows it through the sort
	 * decorator.
	 */
	private ScenarioEditorTableModel scenarioEditorTableModel;
	
	/**
	 * Wraps scenarioEditorTableModel and reorders its rows; every sort in this class goes through
	 * it.
	 */
	private ModelSelectionListSortDecorator modelSelectionListSortDecorator;
	
	/**
	 * Owns the JTable that lists the models; getItemsTable reads it, so it must exist before any
	 * sort or selection call.
	 */
	private ManageItemsView manageItemsView;
	
	/**
	 * View row of the baseline model, -1 when unknown; written by ColumnNameRenderer while
	 * painting column 0 and reset to -1 before each re-sort because row positions move.
	 */
	private int baselineRowNum = -1;
    
	/**
	 * Replaced rather than stacked each time initSortTableModel runs; its sorted column and
	 * ascending flag drive sortAndRestoreSelection.
	 */
	private SortableHeaderListener headerListener;
	
	/**
	 * True when the last sort done by sortAndRestoreSelection was on column 3; it decides whether
	 * the order for column 3 is flipped relative to the listener's flag.
	 */
	private boolean isSortedOnMape = true;
	
	private boolean sortingDone = false;
	
    /**
     * True in create and save-as modes; it picks the scenario event code and, together with
     * isSaveAsMode, the help id and the starting OK button state.
     */
    private boolean isNewMode;

	/**
	 * Null in create mode; in edit and save-as modes it supplies the initial name, description and
	 * selected model.
	 */
	private ScenarioAnalysisHolder scenarioToEdit = null;
	
	/**
	 * Name of the unit's baseline fitted model, or null when the lookup threw; used as the
	 * fallback row to select.
	 */
	private String baselineModel ;

	/**
	 * True only through the four-argument constructor; the OK path then stores a copy of
	 * scenarioToEdit instead of renaming it.
	 */
	private boolean isSaveAsMode;

	// Access resource bundle for localized strings
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.resources");

	/**
	 * Create mode: the name field starts empty, so OK stays disabled until text is typed, and the
	 * baseline model's row is selected when it is listed.
	 */
	public ScenarioEditor(ForecastableUnitHolder uHolder,ForecastingProjectHolder pHolder) {

		super(2);
		this.classLoader = getClass().getClassLoader();
		this.unitHolder = uHolder;
		this.projectHolder = pHolder;
		this.isNewMode = true;
		this.isSaveAsMode = false;
		String title = rb.getString("ScenarioEditor.createScenario.title.txt");
		setTitle(title);
		baselineModel = getBaselineModelName();
		initComponents();
		// Listeners attach to the fields built by initComponents, so this call must follow it.
		registerListeners();
		// set the selection of the baseline row
		setRowSelection(baselineModel,false);

	}

	/**
	 * Edit mode: the fields start with the scenario's name and description and its current model
	 * is selected; the name is checked for duplicates only if it is changed.
	 */
	public ScenarioEditor(ScenarioAnalysisHolder scenario, ForecastableUnitHolder uHolder, ForecastingProjectHolder pHolder) throws ScenarioAnalysisException {
		super(2);
		this.classLoader = getClass().getClassLoader();
		this.unitHolder = uHolder;
		this.projectHolder = pHolder;
		this.isNewMode = false;
		this.isSaveAsMode = false;
		String title = rb.getString("ScenarioEditor.editScenario.title.txt");
		setTitle(title);
		scenarioToEdit = scenario;
		baselineModel = getBaselineModelName();
		initComponents();
		// Runs before registerListeners, so filling the name field reaches no caret listener; OK
		// is already enabled for this mode by createButtonPanel.
		initValues();
		registerListeners();
		// select the scenario's current model
		setRowSelection(scenario.getCurrentModelName(),false);
	}
	
	/**
	 * Save-as mode: both flags are true, the name field is prefilled with a generated copy name,
	 * and OK stores the copy that saveAs creates under the entered name.
	 */
	public ScenarioEditor(ScenarioAnalysisHolder scenario, ForecastableUnitHolder uHolder, ForecastingProjectHolder pHolder,boolean saveAsMode) throws ScenarioAnalysisException {
		super(2);
		this.classLoader = getClass().getClassLoader();
		this.unitHolder = uHolder;
		this.projectHolder = pHolder;
		this.isNewMode = true;
		this.isSaveAsMode = true;
		String title = rb.getString("ScenarioEditor.editScenario.title.txt");
		setTitle(title);
		scenarioToEdit = scenario;
		baselineModel = getBaselineModelName();
		initComponents();
		initValues();
		registerListeners();
		// select the scenario's current model
		setRowSelection(scenario.getCurrentModelName(),false);
	}	
	
	/**
	 * Returns null instead of throwing when the baseline lookup or its name conversion fails; the
	 * stack trace is printed and callers then have no baseline name.
	 */
	private String getBaselineModelName() {
		String modelname = null;
		try {
			modelname = unitHolder.getBaselineFittedModel().getName().toString();
		} catch (FittedModelException e) {
			e.printStackTrace();
		} catch (SASNameException e) {
			e.printStackTrace();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		
		return modelname;
	}

	/**
	 * In save-as mode the name becomes a free copy name, e.g. "Q1" with an existing "Q1COPY1"
	 * gives "Q1COPY2"; the description is copied unchanged in both modes.
	 */
	private void initValues() throws ScenarioAnalysisException {
		if (!isSaveAsMode){
			nameField.setText(scenarioToEdit.getName());
		}else{
			String name = generateScenarioName(scenarioToEdit.getName()+copySufix);
			nameField.setText(name);
		}
		descArea.setText(scenarioToEdit.getDescription());
	}
		
    /**
     * Tries the base name with suffix 1, 2, 3 and so on until no existing scenario name matches
     * ignoring case; e.g. base "ACOPY" with existing "ACOPY1" and "acopy2" yields "ACOPY3". The
     * loop ends because the name list is finite.
     */
    private String generateScenarioName(String scenarioName) throws ScenarioAnalysisException{
    	String[] scenarioNames = unitHolder.getAllScenarioNames();
    	int i = 1;
    	
    	String defaultScenarioName = null;
    	while (true) {
			defaultScenarioName = scenarioName + i;
			if (getIndexOf(defaultScenarioName, scenarioNames) == -1) {
				break;
			} else i++;
		}
		return defaultScenarioName;
    }

	/** for the specified target string, returns the index within the array */
	private static int getIndexOf(String target, String[] array) {
		// The comparison ignores case, and an empty array gives -1.
		for (int i = 0; i < array.length; i++) {
			if (target.compareToIgnoreCase(array[i]) == 0) {
				return i;
			}
		}
		return -1;
	}


	// Builds the dialog's components
	private void initComponents() {
		// help_button exists only after createButtonPanel and mainPanel is created first, so the
		// help registration below must come after these calls.
		this.mainPanel = new JPanel();
		JPanel upperPanel = createUpperPanel();
		JPanel tablesPanel = createTablesPanel();
		JPanel btnPanel = createButtonPanel();
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		// Without a help broker the help button is disabled instead of being left with no action.
		if(hb != null){
			help_button.setEnabled(true);
			hb.enableHelpOnButton(help_button, getHelpId(), null);
			hb.enableHelpKey(mainPanel, getHelpId(), null);
		}else help_button.setEnabled(false);
		
		GridBag.addTo(mainPanel, upperPanel, 0, 0, 1, 1, 1.0D, 1.0D, 18, 0, new Insets(0,0, 0, 6));
		GridBag.addTo(mainPanel, tablesPanel, 0,1, 2, 1, 1.0D, 1.0D, 18, 0,  new Insets(9, 0, 0, 0));
		GridBag.addTo(mainPanel, new JSeparator(), 0, 2, 2, 1, 1.0D, 1.0D, 18, 2,new Insets(9, 0, 0, 0));
		GridBag.addTo(mainPanel, btnPanel, 1, 3, 1, 1, 1.0D, 1.0D, 13, 0, new Insets(9, 0, 0, 0));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
	}

	/**
	 * Only edit mode gets the edit help topic; create and save-as share the add topic.
	 */
	private String getHelpId() {
		if (!isNewMode && !isSaveAsMode)
			return "fsapp_scenarioeditwin";
		else
			return "fsapp_scenarioaddwin";
	}

	/**
	 * The description area wraps at word boundaries inside a scroll pane with three visible rows,
	 * so long text grows downward rather than widening the dialog.
	 */
	private JPanel createUpperPanel(){
		nameLbl = new JLabel(rb.getString("ScenarioEditor.scenario.name.txt"));
		nameField = new JTextField(32);
		descLbl = new JLabel(rb.getString("ScenarioEditor.scenario.desc.txt"));
		descArea = new JTextArea();
		descArea.setRows(3);
		descArea.setLineWrap(true);
		descArea.setWrapStyleWord(true);
		descAreaScroll = new JScrollPane(descArea);
		JPanel upperPanel = new JPanel();
		GridBag.addTo(upperPanel, nameLbl, 0, 0, 1, 1, 1.0D, 1.0D, 18, 0, new Insets(0,0, 0, 0));
		GridBag.addTo(upperPanel, nameField, 1, 0, 1, 1, 1.0D, 1.0D, 18, 2, new Insets(0,3, 0, 0));
		GridBag.addTo(upperPanel, descLbl, 0, 1, 1, 1, 1.0D, 1.0D, 18, 0, new Insets(6,0, 0, 0));
		GridBag.addTo(upperPanel, descAreaScroll, 1, 1, 1, 1, 1.0D, 1.0D, 18, 2, new Insets(6,3, 0, 0));
		return upperPanel;
	}
	
	/**
	 * Sizes the scroll pane from its own preferred size: column 0 gets half that width, the width
	 * grows by half when the table has more than four columns, and the height drops to a quarter.
	 * E.g. a preferred 450 by 400 gives column 0 a width of 225 and, with extra columns, a 675 by
	 * 100 scroll pane.
	 */
	private JPanel createTablesPanel(){
		JPanel tablePanel = new JPanel();
		chooseLbl = new JLabel(rb.getString("ScenarioEditor.choosemodel.txt"));
		quickview_btn = new HtmlButton(rb.getString("ScenarioEditor.quickview.txt"));
		createModelsTable();
	    JScrollPane tableScroll = new JScrollPane(manageItemsView.getItemsTable());
	    Dimension dim = tableScroll.getPreferredSize();
	    TableColumnModel colModel = manageItemsView.getItemsTable().getColumnModel();
	    colModel.getColumn(0).setPreferredWidth(((dim.width*1)/2));
	    int width = dim.width;
	    // More than four columns means auto-resize was turned off in createModelsTable, so the
	    // wider pane shows more columns before horizontal scrolling starts.
	    if(manageItemsView.getItemsTable().getColumnCount()>4)
	    	width = (width*3)/2; 
	    tableScroll.setPreferredSize(new Dimension(width, (dim.height*1)/4));
	    GridBag.addTo(tablePanel, chooseLbl, 0, 0, 1, 1, 1.0D, 1.0D, 18, 0, new Insets(0,0, 1, 0));
		GridBag.addTo(tablePanel, tableScroll, 0, 1, 1,1, 1.0D, 1.0D, 18, 0,new Insets(0,0, 0, 0));
		GridBag.addTo(tablePanel, quickview_btn, 0, 2, 1, 1, 1.0D, 1.0D, 13, 0, new Insets(0,0, 0, 0));
		return tablePanel ;
	}
	
	/**
	 * Column roles: 0 is the model name, 1 and 2 are bold on the baseline row, 3 is the selection
	 * criteria value, and columns from 4 on show an X where a variable is used. getScenarioModel
	 * runs first because initSortTableModel needs the decorator it creates.
	 */
	private void createModelsTable(){
		manageItemsView = new ManageItemsView(getScenarioModel(),"Scenario Analyzer");
		manageItemsView.getItemsTable().setIntercellSpacing(new Dimension(0, 0));
		// With many variable columns the columns keep their widths and the table scrolls
		// horizontally instead of squeezing them.
		if(manageItemsView.getItemsTable().getColumnCount()>4)
			manageItemsView.getItemsTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		manageItemsView.getItemsTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		TableColumnModel colModel = manageItemsView.getItemsTable().getColumnModel();
		colModel.getColumn(0).setCellRenderer(new ColumnNameRenderer());
		ColumnBoldNameRenderer columnBoldNameRenderer = new ColumnBoldNameRenderer();
		colModel.getColumn(1).setCellRenderer(columnBoldNameRenderer);
		colModel.getColumn(2).setCellRenderer(columnBoldNameRenderer);
		ColumnAlignBoldNameRenderer columnAlignBoldNameRenderer = new ColumnAlignBoldNameRenderer();
		colModel.getColumn(3).setCellRenderer(columnAlignBoldNameRenderer);
		
		int colCnt = manageItemsView.getItemsTable().getColumnCount();
		ColumnMarkIndepVarRenderer columnMarkIndepVarRenderer = new ColumnMarkIndepVarRenderer();
		if(colCnt>4){
			for(int i = 4;i<colCnt;i++){
				colModel.getColumn(i).setCellRenderer(columnMarkIndepVarRenderer);
			}	
		}
		initSortTableModel();
		// Column 3's header shows the criteria name from the model, and updateUI refreshes the
		// header so the new text appears.
		getItemsTable().getColumnModel().getColumn(3).setHeaderValue(scenarioEditorTableModel.getCriteriaName());
		getItemsTable().getTableHeader().updateUI();

	}
	
	
	/**
	 * Sorts the table on column 3 once at build time and wires header clicks to sorting. Any
	 * earlier listener is removed first, so calling this again does not add a second one. The
	 * pressed column is cleared during the sort and set to 3 afterwards.
	 */
	private void initSortTableModel() {

		JTableHeader header = getItemsTable().getTableHeader();
		int colToSort = 3;
		header.setReorderingAllowed(false);
		// check the listener is already added to the header
		if (headerListener != null)
			header.removeMouseListener(headerListener);
		headerListener = new ModelViewSortableHeaderListener(header,(SortableTableModel) getItemsTable().getModel(),colToSort,this);
		headerListener.setColumnPressed(-1);
		header.addMouseListener(headerListener);
		modelSelectionListSortDecorator.sort(colToSort, headerListener.isAscending());
		headerListener.setColumnPressed(colToSort);
	}

	/**
	 * Builds the real model and the sort decorator around it and returns the decorator, so the
	 * table's model is the decorator and view rows are sorted rows.
	 */
	private TableModel getScenarioModel(){
		scenarioEditorTableModel = new ScenarioEditorTableModel(unitHolder,projectHolder);
		this.modelSelectionListSortDecorator = new ModelSelectionListSortDecorator(scenarioEditorTableModel){
			@Override
			public void setValueAt(Object aValue, int row, int column) {
				((ModelSelectionListViewTableModel)getRealModel()).setSortedIndex(row);
				// The real model is told which sorted row is being edited, then the value is
				// written to the underlying row found through the decorator's indexes array, e.g.
				// view row 0 mapped to model row 5.
				getRealModel().setValueAt(aValue, indexes[row], column);
			}
		};
		return modelSelectionListSortDecorator;
	}
	
	/**
	 * Height of six and a half table rows and half the screen width; e.g. a row height of 16 gives
	 * 16 * 65 / 10 = 104 pixels.
	 */
	private Dimension getTableScrollSize() {
		Dimension size = ScreenSettings.getScreenSize();
		int height = getItemsTable().getRowHeight() * 65 / 10;
		int width = size.width*1/2;
		return new Dimension(width, height);
	}	
	
	/**
	 * Lays out OK, Cancel and Help in a row with 6-pixel gaps; the help label is split into text
	 * and mnemonic by Util.
	 */
	private JPanel createButtonPanel(){
		ok_Btn = new JButton(rb.getString("ScenarioEditor.onBtn.title.txt"));
		
		// OK stays disabled in new mode until a name is entered
		if( isNewMode && !isSaveAsMode) {
		 ok_Btn.setEnabled(false);
		}else {
		 // Edit and save-as start enabled because their name fields are prefilled.
		 ok_Btn.setEnabled(true);
		}
		cancel_Btn = new JButton(rb.getString("ScenarioEditor.cancelBtn.title.txt"));
		String label = rb.getString("ScenarioEditor.helpBtn.title.txt");
		help_button = new JButton(Util.getLabelWithoutMnemonic(label));
		help_button.setMnemonic(Util.getDisplayedMnemonic(label));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(ok_Btn);
		buttonPanel.add(Box.createHorizontalStrut(6));
		buttonPanel.add(cancel_Btn);
		buttonPanel.add(Box.createHorizontalStrut(6));
		buttonPanel.add(help_button);
		return buttonPanel;
	}
	
	private void registerListeners() {
		// add caretListener to the name text field
		nameField.addCaretListener(new CaretListener() {
			// Runs on every caret move or edit, so OK follows the field's content; whitespace-only
			// text keeps it disabled.
			public void caretUpdate(final CaretEvent e) {
				// Enable the "Ok_Btn" button when text is entered in name field
                if(ScenarioEditor.this.nameField.getText().trim().length() > 0)
                	ScenarioEditor.this.ok_Btn.setEnabled(true);
                else ok_Btn.setEnabled(false);
			}});
	        // event listener for OK button
		    ok_Btn.addActionListener(new java.awt.event.ActionListener() {
		    // doDefaultButtonAction reaches the same method, so both paths share the name checks.
		    public void actionPerformed(final ActionEvent e) {
             ScenarioEditor.this.onOKAction(e);
					}});

			// event listener for cancel Button
			cancel_Btn.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(final ActionEvent e) {
							// Closes the dialog that holds the buttons: its first window listener
							// gets a windowClosing call with a null event, then the dialog is
							// disposed; nothing is saved.
							final Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(ok_Btn);
							if (parent != null) {
								parent.getWindowListeners()[0].windowClosing(null);
								parent.dispose();
							}
						}});
		
		getItemsTable().addMouseListener( new java.awt.event.MouseAdapter() {
				public void mouseClicked(final MouseEvent me) {
					final int clickCount = me.getClickCount();
					// Only double clicks open the model view; a ForecastingException from it is
					// reported in an error dialog and the editor stays open.
					if (clickCount == 2)
						try {
							ScenarioEditor.this.viewButtonAction(me);
							ScenarioEditor.this.getViewComponent().repaint();
						} catch (ForecastingException e) {
							e.printStackTrace();
							GenericOptionPane.showMessageDialog(getViewComponent(),
									e.getLocalizedMessage(),
									rb.getString("ScenarioEditor.error.title.txt"),JOptionPane.ERROR_MESSAGE);
						}
				}});
		// Add the listener for "Quick view" button
		// This would result in showing the list of the input variables
		// which are used for the model fit
	    quickview_btn.addActionListener(new java.awt.event.ActionListener() {
		    public void actionPerformed(final ActionEvent e) {
	             try {
		  	      // The busy indicator covers building the inputs dialog and is cleared before the
		  	      // modal dialog is shown, so it does not stay up while the dialog is open; the
		  	      // finally clears it again if construction throws.
		  	      BusyStateIndicator.setBusy(true,rb.getString("ScenarioAnalyzerView.busyindicator.msg.txt"),rb.getString("ScenarioEditor.error.title.txt"));
	              InputUsedDilaog inputUsedDilaog = new InputUsedDilaog(unitHolder,projectHolder);
	              ModalViewAction modalAction  = new ModalViewAction(inputUsedDilaog );
	              BusyStateIndicator.setBusy(false);
	              modalAction.actionPerformed(e);
			    } finally {
				      BusyStateIndicator.setBusy(false);
			       }
	   }});
		
	}
		
		/**
		 * Opens the model view dialog for the single selected row; with no selection, several
		 * rows, no model selection list holder or no matching specification it shows nothing. The
		 * busy indicator is cleared in the finally block whichever way it exits.
		 */
		private void viewButtonAction(final AWTEvent ae)throws ForecastingException {
			try {
				final int selectedRow = getItemsTable().getSelectedRow();
				final int selectedRowCount = getItemsTable().getSelectedRowCount();
				if (!(selectedRow == -1 || selectedRowCount != 1)) { 
					BusyStateIndicator.setBusy(true);
		  		    JTable jTable = getItemsTable();
				    TableModel tableModel = jTable.getModel();
				    // Column 0 holds the model's name, which is the key for the specification
				    // lookup below.
				    String modelName= (String)tableModel.getValueAt(selectedRow,0);
					// Get the parent
					final JDialog parent = (JDialog) SwingUtil.getWindowAncestor((Component) ae.getSource());
					// The view dialog is parented to the window of the event source, here the
					// table.
					ModelSelectionListHolder modelSelectionListHolder = unitHolder.getModelSelectionListHolder();
					if(modelSelectionListHolder != null){
						ModelSpecification modelspec= modelSelectionListHolder.getModelSpecification(modelName);
						if(modelspec != null){
							ViewModelDialog viewModelDialog = new ViewModelDialog(projectHolder,unitHolder,modelspec,true);	
							viewModelDialog.setParent(parent);
							// Show the dialog
							viewModelDialog.show();
						}
					}
				}
			} 
			finally {
				BusyStateIndicator.setBusy(false);
			}
		}
		
		/**
		 * Validates and stores the scenario. An empty name shows an error and keeps the dialog
		 * open. A name that differs from the edited one, or any name in create and save-as modes,
		 * is checked against existing scenarios ignoring case, and an existing one needs the
		 * user's confirmation to be overwritten. Declining restores the name field instead of
		 * saving.
		 */
		private void onOKAction(final ActionEvent e){
			final Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(ok_Btn);
			final String scenarioName = nameField.getText();
			boolean scenarioalreadyPresent = false;
			int opt = 0;
			if (scenarioName!= null && scenarioName.length()>0 ){
				boolean namechangeDuringEdit = false;
				// In edit mode keeping the same name, even with different case, skips the
				// duplicate check, since the match would be the scenario itself.
				if(!isNewMode && !isSaveAsMode){
					String name = "";
					if (scenarioToEdit != null) name = scenarioToEdit.getName();
					if(!name.equalsIgnoreCase(scenarioName))
						namechangeDuringEdit = true;
				}else namechangeDuringEdit = true;
				if(namechangeDuringEdit){
				if(isNameExists(scenarioName)){
					scenarioalreadyPresent = true;
	                final  Object[] args = {scenarioName};
				    final String msg = MessageFormat.format(rb.getString("ScenarioEditor.nameexists.msg.fmt.txt"), args);
				    // show the message dialog
				    opt = GenericOptionPane.showConfirmDialog(getViewComponent(),msg, rb.getString("ScenarioEditor.error.title.txt"),
						JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
				}else scenarioalreadyPresent = false;
			}
             // opt stays 0 when no duplicate was found, and 0 is JOptionPane.OK_OPTION, so the
             // save runs either when the name is free or when overwriting was confirmed.
             if(opt == 0) {	
				// Close the parent
				if (parent != null) {
					// The dialog is closed before the save runs; on failure the catch block shows
					// it again with the user's entries still in the fields.
					parent.getWindowListeners()[0].windowClosing(null);
					parent.dispose();
				}
				// Constructing SASName checks the name, and a SASNameException reaches the catch
				// below as the invalid-name message. If overwriting was confirmed, the existing
				// scenario of that name is deleted before the new one is stored.
				try {	
					BusyStateIndicator.setBusy(false);
					BusyStateIndicator.setBusy(true);
					// validate the scenario name
			        new SASName(scenarioName);
					// Delete the scenario
					if(scenarioalreadyPresent)
				     unitHolder.deleteScenarioAnalysis(scenarioName);
					// Scenario description
					String scenarioDesc = descArea.getText();
					ScenarioAnalysisHolder saHolder = null;
					int selectedRow = getItemsTable().getSelectedRow();
					// The chosen model is the column 0 value of the selected row.
					String modelName = (String)getItemsTable().getModel().getValueAt(selectedRow, 0);
					// Save-as copies scenarioToEdit under the new name with saveAs, then applies
					// the description and model to the copy and caches it.
					if(isSaveAsMode){
						saHolder = scenarioToEdit; // Save as use scenario to edit
						saHolder.getName();
						ScenarioAnalysisHolder newscenario = saHolder.saveAs(scenarioName);
	                    newscenario.setDescription(scenarioDesc);
	                    newscenario.setCurrentModelName(modelName);
	                    unitHolder.addScenarioAnalysistoCache(newscenario);
					}else{
					    if(isNewMode){ // Saving scenario
						    // Create mode makes a new scenario under the name, sets model and
						    // description, and saves it.
						    saHolder = unitHolder.createScenarioAnalysis(scenarioName);
					        saHolder.setCurrentModelName(modelName);
		                    saHolder.setDescription(scenarioDesc);
		                    saHolder.save();
    					}else { // Editing scenario
					       saHolder = scenarioToEdit;
					       // Remove the scenario from the cache and re-add the saved one
					       String oldName = saHolder.getName();
	                       unitHolder.removeScenarioAnalysisfromCache(saHolder);
	                       boolean saved = false;
	                       try {
	                       saHolder.setName(scenarioName);
	                       saHolder.setDescription(scenarioDesc);
	                       saHolder.setCurrentModelName(modelName);
	                       saHolder.save();
	                       saved = true;
	                       } finally {
	                           if (!saved) {
	                               saHolder.setName(oldName);
	                               unitHolder.addScenarioAnalysistoCache(saHolder);
	                           }
	                       }
	                       // After a successful save the scenario is fetched again under its new
	                       // name and put back in the cache.
	                       ScenarioAnalysisHolder newscenario = unitHolder.getScenarioAnalysis(scenarioName);
	                       unitHolder.addScenarioAnalysistoCache(newscenario);
	                    }
					}
                    // Create and save-as fire the event with code 0, edit with code 2, each naming
                    // only this scenario.
                    if (isNewMode) unitHolder.createScenarioEvent(new String[] {scenarioName}, 0).fire();
					else unitHolder.createScenarioEvent(new String[] {scenarioName}, 2).fire();
                    
		        } catch (ForecastingException ex) {
					// On failure the busy indicator is cleared, an error is shown, and the dialog
					// is made visible again so the entries can be corrected; return skips the rest
					// of the method.
					BusyStateIndicator.setBusy(false);
					if (((Object) ex) instanceof SASNameException) 
						GenericOptionPane.showMessageDialog(getViewComponent(),
							rb.getString("ScenarioEditor.invalid.msg.txt"),
							rb.getString("ScenarioEditor.error.title.txt"), JOptionPane.ERROR_MESSAGE);
					else 
					  GenericOptionPane.showMessageDialog(getViewComponent(),
							ex.getLocalizedMessage(), 
							rb.getString("ScenarioEditor.error.title.txt"),JOptionPane.ERROR_MESSAGE);	
					if (parent != null) {
						parent.getWindowListeners()[0].windowClosing(null);
						parent.setVisible(true);
					}
					return;
				} finally {
					BusyStateIndicator.setBusy(false);
				}
			}else{
				// Overwriting was declined: in edit mode the field goes back to the scenario's
				// name, in save-as mode to a newly generated copy name, falling back to the plain
				// name if generation fails. In create mode the field keeps the typed text.
				if(scenarioToEdit != null){
					String name = scenarioToEdit.getName();
					if(name!= null && name.length()>0){
						if (isSaveAsMode){
							try {
								name = generateScenarioName(name+copySufix);
							} catch (ScenarioAnalysisException e1) {
								name = scenarioToEdit.getName();
							}
						}
						nameField.setText(name);
					}
				}
			}
		}else{
			// Reached with an empty name, which the disabled OK button prevents but
			// doDefaultButtonAction does not.
			GenericOptionPane.showMessageDialog(getViewComponent(),
					rb.getString("ScenarioEditor.emptyName.msg.txt"), 
					rb.getString("ScenarioEditor.error.title.txt"),JOptionPane.ERROR_MESSAGE);	
		}
	}	
	
	/**
	 * Case-insensitive check against all scenario names of the unit; if the names cannot be read
	 * the error is printed and the name counts as free. Setting i to the array length ends the
	 * loop at the first match.
	 */
	private boolean isNameExists(final String name){
		boolean flag = false;
		String[] all = new String[]{};
		try {
			all = unitHolder.getAllScenarioNames();
		} catch (ScenarioAnalysisException e) {
			e.printStackTrace();
		}
		if(all != null && all.length >0){
			for(int i=0;i<all.length;i++){
				if(name.equalsIgnoreCase(all[i])){
					flag = true;	
					i = all.length;
				}
			}
		}
		return flag;
	}
	
	/**
	 * Does nothing; the dialog is built in the constructors.
	 */
	protected void init() {
	}
	

	public View getView() {
		return this;
	}
	
	/**
	 * Runs the same OK path, including the empty-name and duplicate checks.
	 */
	public void doDefaultButtonAction(final ActionEvent ae) {
		this.onOKAction(ae);
	}
	
	/**
	 * The dialog's content is mainPanel, while getView returns this object itself.
	 */
	public Component getViewComponent() {
		return this.mainPanel;
	}
	
	/**
	 * Always reports not editable, and setEditable ignores its argument.
	 */
	public boolean isEditable(){
		return false;
	}
	
	public void setEditable(final boolean editable){
		
	}

	/**
	 * Written from ColumnNameRenderer during painting and read by the other renderers.
	 */
	private void setBaselineRowNum(int row){
		baselineRowNum = row;
	}
	
	private int getBaselineRowNum(){
		return baselineRowNum;
	}
	
	/**
	 * Decides baseline status by model name through the real table model, not by row.
	 */
	private boolean isBaseline(String model){
		return scenarioEditorTableModel.isBaseline(model);
	}
	
	private JTable getItemsTable(){
		return manageItemsView.getItemsTable();
	}

/**
 * Draws model names in column 0: bold for the baseline model, plain otherwise, showing the name
 * from modelHasDiagInName instead when it returns one. Painting the baseline row also records its
 * index in baselineRowNum, which the other renderers compare against.
 */
class ColumnNameRenderer  extends DefaultTableCellRenderer  {
		
	public ColumnNameRenderer(){
		super();
	}
	
	public Component getTableCellRendererComponent(JTable table,
            Object value,boolean isSelected,
            boolean hasFocus,
            int row,
            int column){

		// A null cell value yields no component.
		if ( value == null )  return null;
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value,
				                                 isSelected, hasFocus, row,column);
		if (label != null ){
			label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0) );
		}

		// The raw value is the model name used for the baseline and name lookups; only the
		// displayed text may be replaced.
		String SASName = (String) value;
		Font f = getFont();
	    if (isBaseline(SASName)){  // bold typeface for the baseline
		    String userName;
		    label.setFont(f.deriveFont(Font.BOLD));
		    setBaselineRowNum(row);
		    userName = scenarioEditorTableModel.modelHasDiagInName(SASName);
		    if (userName != null)
		    	SASName = userName;
		 }else{
            label.setFont(f.deriveFont( Font.PLAIN));
            String userName = scenarioEditorTableModel.modelHasDiagInName(SASName);
            if (userName != null)
            	SASName = userName;
         }
	     label.setText(SASName);
		// Selected cells use the table's selection colours and, when focused, the look-and-feel
		// focus border wrapped around the 3-pixel left padding.
		if (isSelected) {
			if (hasFocus) {
				Border outsideBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
				Border insideBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);
				label.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
			}
			label.setForeground(table.getSelectionForeground());
			label.setBackground(table.getSelectionBackground());
		} else {
			label.setBackground(table.getBackground());
			label.setForeground(table.getForeground());
		}
		
	   return label;
	 }
}

// Shows the cell in bold on the baseline row
class ColumnBoldNameRenderer extends DefaultTableCellRenderer  {
		
	public ColumnBoldNameRenderer(){
		super();
	}
    
	/**
	 * Bolds the cell only when its row equals baselineRowNum, so it depends on column 0 of that
	 * row having been rendered after the last sort; while baselineRowNum is -1 every row is plain.
	 */
	public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column){

		if ( value == null )  return null;
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value,isSelected, hasFocus, row,column);
		if (label != null ){
			label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0) );
		}

	    Font f = label.getFont();
	    if (row != getBaselineRowNum())
		    label.setFont(f.deriveFont(Font.PLAIN));
	    else
	    label.setFont(f.deriveFont(Font.BOLD));
	    label.setText(value.toString());
		if (isSelected) {
			if (hasFocus) {
				Border outsideBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
				Border insideBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);
				label.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
			}
			label.setForeground(table.getSelectionForeground());
			label.setBackground(table.getSelectionBackground());
		} else {
			label.setBackground(table.getBackground());
			label.setForeground(table.getForeground());
		}
	   return label;
	 }
}


// Right-aligned, formatted criteria value, bold on the baseline row
class ColumnAlignBoldNameRenderer extends ColumnBoldNameRenderer  {
		
	public ColumnAlignBoldNameRenderer(){
		super();
	}
    
	/**
	 * Builds on ColumnBoldNameRenderer for the bold baseline row, then formats the criteria value
	 * and right-aligns it with 3 pixels of right padding. A null value makes the parent return
	 * null, and this renderer then returns null too.
	 */
	public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column){

		JLabel label = (JLabel) super.getTableCellRendererComponent(table,value,isSelected, hasFocus, row,column);
		if (label != null ){
			// format the selection criteria value
		    if (scenarioEditorTableModel != null && !((value.toString().equalsIgnoreCase(rb.getString("ScenarioAnalyzerViewTableModel.NotFitted.value.txt")))||(value.toString().equalsIgnoreCase(rb.getString("ScenarioAnalyzerViewTableModel.Rejected.value.txt"))))){
		    	Double myDoub;
		    	String myVal;
		    	myDoub = new Double(value.toString());
		    	String myFormat = scenarioEditorTableModel.getFormattedPattern( );
		    	SASFormat sasfmt = (SASFormat) StatisticsOfFit.SASFORMAT_FOR_PATTERN.get( myFormat );
		    	if( sasfmt != null ) myVal = sasfmt.format( myDoub );
		    	else myVal = NumberFormatUtils.getFormattedDouble( myDoub.doubleValue( ), myFormat, false ).toString( );
		    	label.setText(myVal);
		    }
			label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3) );
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			if (isSelected) {
				if (hasFocus) {
					Border outsideBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
					Border insideBorder = BorderFactory.createEmptyBorder(0, 0, 0, 3);
					label.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
				}
				label.setForeground(table.getSelectionForeground());
				label.setBackground(table.getSelectionBackground());
			} else {
				label.setBackground(table.getBackground());
				label.setForeground(table.getForeground());
			}
		}
	   return label;
	 }
}


/**
 * Marks the variable columns: a Boolean true shows X and false shows nothing, while other values
 * keep their default text; the baseline row is bold as in the other columns.
 */
class ColumnMarkIndepVarRenderer extends DefaultTableCellRenderer  {
		
	public ColumnMarkIndepVarRenderer(){
		super();
	}
	
	public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column){

		if ( value == null )  return null;
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value,isSelected, hasFocus, row,column);
		if (label != null ){
			label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0) );
		}
	    Font f = label.getFont();
	    if (row != getBaselineRowNum())
		    label.setFont(f.deriveFont(Font.PLAIN));
	    else
	    label.setFont(f.deriveFont(Font.BOLD));
	    
	    if (value instanceof Boolean){
	    	boolean isIndepVarUsed = ((Boolean)value).booleanValue();
	    	if(isIndepVarUsed)
	    		label.setText("X");
	    	else
	    		label.setText("");
	    }
		if (isSelected) {
			if (hasFocus) {
				Border outsideBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
				Border insideBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);
				label.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
			}
			label.setForeground(table.getSelectionForeground());
			label.setBackground(table.getSelectionBackground());
		} else {
			label.setBackground(table.getBackground());
			label.setForeground(table.getForeground());
		}
		
	   return label;
	 }
}

/**
 * Re-sorts the table on the listener's column and reselects by model name, since sorting moves
 * rows; an empty table is left as it is.
 */
public void sortAndRestoreSelection() {

	int row = getItemsTable().getSelectedRow();
	int rowCnt = getItemsTable().getRowCount();
	String modelName = null;
	if (row > -1) {
		modelName = (String) getItemsTable().getValueAt(row, 0);
	}
	if (rowCnt > 0) {
		// Row positions change, so the baseline row is forgotten until column 0 is painted again.
		setBaselineRowNum(-1);
		// For column 3 the order is the opposite of the listener's flag when column 3 was already
		// the last sorted column; coming from another column the flag itself is used and the
		// listener is set to ascending for column 3. E.g. flag true after a sort on column 1 sorts
		// ascending, and a following column 3 sort with flag true sorts descending.
		if (headerListener.getSortedColumn() == 3) {
			boolean sortOrder = !headerListener.isAscending();
			if (!isSortedOnMape) {
				sortOrder = !sortOrder;
				headerListener.setAscending(3, true);
			}
			modelSelectionListSortDecorator.sort(headerListener.getSortedColumn(), sortOrder);					
			isSortedOnMape = true;
		} else {
			modelSelectionListSortDecorator.sort(headerListener.getSortedColumn(), headerListener.isAscending());
			isSortedOnMape = false;
		}
		// restore the user's selection, or select the baseline row if there was none
		setRowSelection(modelName != null ? modelName : baselineModel,true);
		// Repaint lets the renderers record and bold the baseline row at its new position.
		getItemsTable().repaint();
	}
}	

/**
 * Selects the row whose column 0 matches modelName ignoring case. Called from a constructor with
 * sorted false, it first sorts column 3 ascending; sortAndRestoreSelection passes true because it
 * has already sorted. A name not in the model list selects the first row, and a listed name not
 * found in the table leaves the selection unchanged.
 */
private void setRowSelection(String modelName,boolean sorted){

	sortingDone = sorted;
	boolean isDiagModel = false;
	if (modelSelectionListSortDecorator != null && !sorted)   {
		modelSelectionListSortDecorator.sort(3,true);
	}
	boolean found = false;
	if (modelName != null &&
			modelName.toLowerCase().indexOf(scenarioEditorTableModel.getBaseName().toLowerCase()) > -1)
		isDiagModel = true;
	JTable table = getItemsTable();
	if (!scenarioEditorTableModel.isInModelList(modelName)){
		if ( table.getRowCount() > 0)
			table.setRowSelectionInterval(0, 0);
	}else {
		if (table.getRowCount() > 0) {
		int cnt = table.getRowCount();
		// The scan stops at the first match, e.g. a model at row 4 after sorting gives the
		// selection interval 4 to 4.
		for (int i = 0; i < cnt & !found; i++) {
			String dispName = null;
			String name = (String) table.getValueAt(i, 0);
			if (isDiagModel)
				dispName = name;
			if (dispName == null)
				dispName = name;
			if (modelName.equalsIgnoreCase(dispName)) {
				table.setRowSelectionInterval(i, i);
				found = true;
			}
		}
		}
	}

}
	
}
