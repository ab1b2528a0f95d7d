/*
 * Builds a three-tab editing dialog (variables, coarse groups, fine bins) over three table models
 * loaded for the current node, with graphs of bin counts, group distribution and WOE. Cutoff edits
 * are sent to the workspace session as macro variables and macro calls, after which the
 * fine-detail model reloads with updateTable and the graphs are rebuilt. Switching tabs pushes the
 * edits of the tab being left into the models further along (fine, then coarse, then variables),
 * so fromTab and currentTab hold shared state between listeners. The constructor must run in a
 * fixed order: read node properties, load macros, build the fine-detail model (which may abort),
 * then the UI, the coarse model and the results model. Closing goes through checkB4Close, which
 * saves only the model of the tab being shown, and then term releases the components and models.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Acts as the listener for model changes in all three tables, and for the detail-table popup
 * items, which all go to actionPerformed.
 */
public class InteractiveGrouping extends InteractiveEditor implements TableModelListener, ActionListener {

	/*
	 * Interactive Grouping class assembles three separate tables and methods to
	 * update/control within and between them.
	 * 
	 * The Variables tab summarizes all input variables and the decisions made within 
	 * Interactive Binning and Grouping.
	 * The Course Detail tab combines all bins and cuts into groups and recalcuates WOE  
	 * using new cuts and Woe_Adjust.
	 * Fine Detail tab contains each bin with original bin from the Binning Node and its WOE then
	 * allows app/user to change the bin number to change groups/calculations in course detail.
	 */
	private JButton selectButton;
	private JButton addButton;
	/**
	 * Tab indices follow the order in initComponents: 0 is Variables, 1 is Coarse Detail, 2 is
	 * Fine Detail. The tab change listener and checkB4Close test these numbers directly, so
	 * reordering the tabs changes which model is submitted or saved.
	 */
	private JTabbedPane binningTab;
	private JPanel bottomPanel;
	private JPanel buttonPanel;
	private JPanel coarsePanel;
	private JButton commitButton;
	private JPanel detailPanel;
	private JPanel dtablePanel;
	private JPanel graphPanel;
	private JPanel groupDistPanel;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JPanel mainButtonPanel;
	private JPanel mainPanel;
	private JPanel variablesPanel;
	private JPanel plotButtonPanel;
	private JButton removeButton;
	private JButton resetButton;
	private JLabel splitLabel;
	private JLabel selectedLabel;
	private JLabel txtSelectedVar;
	private JPanel splitPanel;
	private JTextField splitTextField;
	private JPanel woeGraphPanel;
	private JPanel woePanel;

	/**
	 * Coarse-detail model. It is built from the fine-detail model, so it can only be created after
	 * _model exists.
	 */
	private BinningWoeModel _woeModel;
	/**
	 * Rebuilt by getWoeTable on each WOE plot update and detached from the plot library before it
	 * is replaced or released.
	 */
	private EMSgDataModelJDBC woePlotModel = null;
	private String woeDataSet;
	private LinePlotComponent linePlot;
	/**
	 * The x_var, y_var and y2_var labels are reloaded from resource strings on each plot update
	 * and used as role names for the plot columns.
	 */
	private String x_var;
	private String y_var;
	private String y2_var;

	/**
	 * Index of the tab being left. It starts at 0 because the Variables tab is selected first, and
	 * it is updated only when the submit for that tab succeeds.
	 */
	private int fromTab = 0;
	/**
	 * Tab now showing. updateAllPlots uses it to decide which graphs a popup action redraws.
	 */
	private int currentTab = 0;
	private BinGraphs bvd;
	private BinGraphs bvdGroup;
	private BinMissing specialGraph;
	/**
	 * Set when a model cannot be created; init reads it so the dialog is not opened.
	 */
	private boolean closewin = false;

	/**
	 * True while the cutoff column is hidden in the fine-detail table. showSplits reads and flips
	 * it so the column is never hidden or shown twice.
	 */
	private boolean cutoffRemoved = false;
	/**
	 * Lets the first showSplits call hide the cutoff column without checking cutoffRemoved. It is
	 * cleared only in that branch.
	 */
	private boolean firstPass = true;
	private SplittableTabbedPane splitTabbedPane;

	/**
	 * False until the first plot has been added, so the first updateWoePlot has nothing to remove
	 * or dispose.
	 */
	private boolean woePlotCreated = false;
	/**
	 * True while the Missing graph tab is absent from the split pane. setSelectedVariable uses it
	 * to decide whether it must remove the tab or put it back.
	 */
	private boolean sgremoved = false;

	/**
	 * Static, so it is shared by every instance. actionPerformed sets it false while a popup
	 * action runs and true again at its normal end and at the cancel returns.
	 */
	public static boolean runIGNValueChanged = true;

	/**
	 * Checked by the constructor after each model is created; when set, construction stops early.
	 */
	public boolean exceptionFound = false;


	/**
	 * Method needed to handle rare case when Modify button is selected for a node that has not yet
	 * been run. So, after the earlier no run message is dismissed, the exception is thrown in 
	 * createFineDetailTable() and closewin variable is set true. When this occurs, we will skip
	 * execution of the constructor and the code in this method will close the modify dialog without
	 * getting any stack traces, etc.
	 */

	@Override
	public boolean init() {
		// Returns false when the detail or coarse model could not be built, so the dialog is not opened.
		if (closewin) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Construction is ordered: properties first, because the models receive them; macros before
	 * any model or cutoff call; the detail model before the UI, because it can abort; subsetVar
	 * before the coarse model, which is built for that variable.
	 */
	public InteractiveGrouping() {
		// Retrieve WOE_adjust and other node property values to pass to models in respectve tabs
		try {
			// Runs before the node's property map is read, so the values below are taken after
			// this call.
			ws.setNodesModifiedPropertiesAll();
			Map prop = ws.getGraph().getNode(NodeAction.node).getProperties();
			// Each property is parsed from its string form. A missing key throws, is reported, and
			// the constructor returns before any component is built.
			useCodes = Boolean.valueOf(prop.get("UseCodes").toString()).booleanValue();
			varSelMethod = prop.get("VarSelMethod").toString();
			giniCutoff = Double.valueOf(prop.get("GiniCutoff").toString()).doubleValue();
			woeAdjust = Boolean.valueOf(prop.get("WoeAdjust").toString()).booleanValue();
			adjustFactor = Double.valueOf(prop.get("AdjustFactor").toString()).doubleValue();	
			infoValCutoff = Double.valueOf(prop.get("InfoValCutoff").toString()).doubleValue();
		}
		catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}

		// Closing the window goes through the same save prompt as the close button.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				checkB4Close();
			}
		});

		// The application code "IGN" is passed to the models and the graphs so they act in
		// grouping mode.
		app = "IGN";
		// The add, remove, reset and update macros submitted later are defined by this call, so it
		// must come before any of them are used.
		initMacros();

		createFineDetailTable();
		// If the fine-detail model could not be built, the constructor stops here; only the window
		// listener is attached.
		if (exceptionFound) return;

		setSize(812, 652);
		setResizable(true);
		refList = new ArrayList();

		initComponents();

		// linePlot - single line plot, replaced on each WOE plot update
		linePlot = new LinePlotComponent();

		// bvd draws the per-bin distribution, bvdGroup the group distribution, and specialGraph
		// the special-code (missing) bins.
		bvd = new BinGraphs();
		bvd.setAppType(app);
		bvdGroup = new BinGraphs();
		specialGraph = new BinMissing();

		bvd.setBorder(BorderFactory.createEtchedBorder());
		bvd.setPreferredSize(new Dimension(387, 215));
		specialGraph.setBorder(BorderFactory.createEtchedBorder());
		specialGraph.setPreferredSize(new Dimension(387, 215));

		// The split pane holds the fine table, an optional Missing graph and the bin graph;
		// split(..., 2) shows a graph beside the tab content.
		splitTabbedPane = new SplittableTabbedPane();
		detailPanel.add(splitTabbedPane, BorderLayout.CENTER);

		splitTabbedPane.addTab(RB.getString("tabs.binning.tablepanel.txt"), bottomPanel);
		splitTabbedPane.addTab(RB.getString("tabs.binning.graphpanel.txt"), bvd);
		groupDistPanel.add(bvdGroup);

		// res_rowsList holds the selected result rows as strings, refilled by ResultsMListener.
		// srowsList is passed to the group fill methods.
		srowsList = new ArrayList();
		res_rowsList = new ArrayList();

		// The variable to show comes from the fine-detail model. Splits, min and max, reference
		// lines and bins are computed before the bin graph draws them below.
		subsetVar = _model.getSubsetVar();
		showSplits();
		getMinMax();

		updateRefLineDS();
		makeBins();
		txtSelectedVar.setText(subsetVar);

		// Add missing bin graph tab if there are special codes defined
		if (useCodes) {
			if (_model.getCodeFlag() == 1) {
				splitTabbedPane.addTab("Missing", specialGraph);
				splitTabbedPane.split(specialGraph, 2);   
			}
			else sgremoved = true;
		}
		splitTabbedPane.split(bvd, 2);   

		// Add PopupMenu
		setupPopupMenu();

		// Create Coarse Detail Woe table and Variables with Results model tables
		createWoeTable();
		// If the coarse model failed, construction stops before the results table, graphs and
		// listeners are set up.
		if (exceptionFound) return;
		createVariablesTable();

		// Add Fine Detail table in scrollable area
		dtablePanel.add(new JScrollPane(_detailTable));

		woePanel.setLayout(new BorderLayout());
		woePanel.add(new JScrollPane(_woeTable), BorderLayout.CENTER);

		variablesPanel.add(new JScrollPane(_resultsTable),  BorderLayout.CENTER);

		bvd.updateVarDist(subsetVar, showSplit, refList, obscount, namesY);
		bvdGroup.updateGroupDist(subsetVar, app);

		updateWoePlot();
		specialGraph.updateSpecialCodes(subsetVar);

		// Stores the results-table row of the current variable; setSelectedVariable and
		// ResultsMListener share this value.
		ignRowNumber = _resultsModel.searchTableMap(subsetVar);

		this.setTitle(RB.getString("titles.interactivegrouping.txt"));
		// Listeners are attached last, so building the tabs and tables raises no change events in
		// them.
		addListeners();
		VisualUtilities.center(this);
	}

	/*
	 * Fine Detail tab displays each bin of the selected variable.
	 */
	private void createFineDetailTable() {
		// All four failures set closewin and exceptionFound, which stops the constructor. When the
		// node still needs a run, the message is shown and the run is queued on the event thread,
		// so it starts after this construction has unwound.
		try {
			_model = BinningDetailModel.newInstance(NodeAction.node, WorkspaceAction.getWorkspace(), precision, app, useCodes, this);
		} 
		catch (BinningModelNeedsRunException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					NodeAction.RUN.execute();
				}
			});
			closewin = true;
			exceptionFound = true;
			return; 
		}
		catch (BinningModelException t) {
			closewin = true;
			exceptionFound = true;
			ExceptionHandler.handle(t);
			return; 
		} 
		catch (BinningPreviousVersionException t) {
			closewin = true;
			exceptionFound = true;
			ExceptionHandler.handle(t);
			return; 
		} 
		catch (Throwable t) {
			closewin = true;
			exceptionFound = true;
			ExceptionHandler.handle(t);
			return;
		}

		// Property values go to the model before the table reads it.
		_model.setPropertyValue(varSelMethod, giniCutoff, woeAdjust, adjustFactor, infoValCutoff);
		_detailTable = new JTable(_model);
		_detailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_detailTable.setRowSelectionAllowed(true);
		_detailTable.setSelectionBackground(selectedLight);

		// Hide columns that are not displayed in the fine detail table
		hideColumn(_detailTable, 3);
		hideColumn(_detailTable, 9);
		hideColumn(_detailTable, 10);
		hideColumn(_detailTable, 11);


		_detailTable.getModel().addTableModelListener(this);
		sListener = new SelectionListener(_detailTable);
		_detailTable.getSelectionModel().addListSelectionListener(sListener);

		// Ordinal and interval bins can only be selected as one contiguous range; other levels
		// allow any set of rows.
		if (_model.getLevel().equalsIgnoreCase("ORDINAL") ||
				_model.getLevel().equalsIgnoreCase("INTERVAL")) {		
			_detailTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		} 
		else {
			_detailTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}

		// Column 0 takes whatever width held before this point; width is then set to 100 for the
		// other columns. The field stays 100, so the coarse and results tables built later also
		// use 100.
		int vColIndex = 0;			
		_detailTable.getColumnModel().getColumn(vColIndex).setPreferredWidth(width);

		width = 100;
		for (int i = 1; i < _detailTable.getColumnCount(); i++) {
			_detailTable.getColumnModel().getColumn(i).setPreferredWidth(width);
		}

		// Render table background color, text alignment, header centered etc
		renderDetailTable();
	}

	/*
	 * Coarse Detail tab displays the coarse groups and WOE for the selected variable.
	 * Column 3 is editable.
	 */
	private void createWoeTable() {
		// Model creation failures other than the needs-run case set closewin and exceptionFound
		// and return before a table is built.
		try {
			_woeModel = BinningWoeModel.newInstance(NodeAction.node, WorkspaceAction.getWorkspace(), precision, this, subsetVar, _model);
		} 
		catch (BinningModelNeedsRunException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					NodeAction.RUN.execute();
				}
			});
		} 
		catch (Throwable t) {
			closewin = true;
			exceptionFound = true;
			ExceptionHandler.handle(t);
			return;
		}

		_woeTable = new JTable(_woeModel);
		_woeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_woeTable.setRowSelectionAllowed(true);
		_woeTable.setSelectionBackground(selectedLight);

		// Removes view columns 7 and 8: after the first removal the old column 8 moves to index 7.
		// The model keeps both columns.
		_woeTable.getColumnModel().removeColumn(_woeTable.getColumnModel().getColumn(7));
		_woeTable.getColumnModel().removeColumn(_woeTable.getColumnModel().getColumn(7));

		_woeTable.getModel().addTableModelListener(this);

		for (int i = 0; i < _woeTable.getColumnCount(); i++) {
			_woeTable.getColumnModel().getColumn(i).setPreferredWidth(width);
		}

		// Column 3 is the editable coarse column. A click count of 0 starts editing on any mouse
		// event, and selectAll is queued so it runs after the field has been filled, so a typed
		// value replaces the old one.
		JTextField wtf = new JTextField();
		final TableColumn wtc = _woeTable.getColumnModel().getColumn(3);
		DefaultCellEditor wce = new DefaultCellEditor(wtf) {
			public int getClickCountToStart() {
				return 0;
			}

			public Component getTableCellEditorComponent(JTable table, Object value,
					boolean isSelected, int row, int column) {
				Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						wtf.selectAll();
					}
				});
				return c;
			}
		};

		wce.setClickCountToStart(0);
		wtc.setCellEditor(wce);

		_woeTable.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);

		// Render table background color, text alignment, header centered etc
		renderWoeTable();
	}

	/**
	 * One renderer serves every column: gray for non-editable cells or the selection colour, and
	 * always white for view column 3, even when selected, to mark it as editable.
	 */
	protected void renderWoeTable() {
		DefaultTableCellRenderer woeBackgroundRenderer = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				c.setBackground(isSelected ? selectedLight : nonEditable);
				c.setForeground(Color.BLACK);

				if (column == 3) {c.setBackground(Color.white);} ;
				return c;
			}
		};

		for (int i = 0; i < _woeTable.getColumnCount(); i++) {
			TableColumn column = _woeTable.getColumnModel().getColumn(i);
			column.setCellRenderer(woeBackgroundRenderer);
		}
	}

	/**
	 * Failures are reported but not rethrown; in that case this method does not assign
	 * _resultsModel.
	 */
	private void createResultsModel() {
		try {
			_resultsModel = IgnResultsModel.newInstance(NodeAction.node, WorkspaceAction.getWorkspace(), precision, app, this);
		} 
		catch (BinningModelNeedsRunException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					NodeAction.RUN.execute();
				}
			});
		} 
		catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
	}

	/*
	 * Variables results table displays selected information from fine/coarse tabs.
	 * Editable fields = Role/Role text (input/rejected).
	 */
	private void createVariablesTable() {
		// The table shows the sorter, not the model, so its row indexes are sorted positions.
		// rSorter.getMyList maps those positions back to model rows.
		createResultsModel();

		rSorter = new BinSorter(_resultsModel, this);
		_resultsTable = new JTable(rSorter);
		rSorter.setTableHeader(_resultsTable.getTableHeader());

		rSorter.setStartingNumericColumn(6);

		// The initial sort is on column 8 for the GINI method and column 9 otherwise, with status
		// -1; isSorted is set directly so later code treats the view as sorted.
		if (varSelMethod.equalsIgnoreCase("GINI")) {
			rSorter.initSort(8, -1);
			rSorter.isSorted = true;			
		}
		else {
			rSorter.initSort(9, -1);
			rSorter.isSorted = true;
		}

		_resultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_resultsTable.setRowSelectionAllowed(true);
		_resultsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_resultsTable.setSelectionBackground(selectedLight);

		hideColumn(_resultsTable, 10);

		for (int i=0; i<_resultsTable.getColumnCount(); i++) {
			_resultsTable.getColumnModel().getColumn(i).setPreferredWidth(width);			
		}

		// Column 2 is narrowed to 50 and column 1 widened to 125 (width 100 plus 25).
		_resultsTable.getColumnModel().getColumn(2).setPreferredWidth(50);
		_resultsTable.getColumnModel().getColumn(1).setPreferredWidth(width + 25);

		_resultsTable.getModel().addTableModelListener(this);

		ResultsMListener resultslistener = new ResultsMListener(_resultsTable);
		_resultsTable.getSelectionModel().addListSelectionListener(resultslistener);

		// A press on a row that was part of the last selection restores that whole selection, so a
		// multi-row selection survives the press. A release records the selection and widens it to
		// one interval; for example, rows 2 and 5 become rows 2 to 5. Before the first release
		// prevRows is null and a press changes nothing.
		_resultsTable.addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent e) {
				int current_row = _resultsTable.getSelectedRow();
				boolean hasPrevSel = false;

				if (prevRows != null) {
					int sel_length = prevRows.length;

					for (int k = 0; k < sel_length; k++) {
						if (prevRows[k] == current_row) {hasPrevSel = true;}					
					}
				} if (hasPrevSel == false) {return;}

				int sel_length = prevRows.length;
				if (sel_length > 0) {
					_resultsTable.getSelectionModel().clearSelection();
					for (int j = 0; j < sel_length; j++) {
						_resultsTable.getSelectionModel().addSelectionInterval(prevRows[j], prevRows[j]);
					}
				}
			}

			public void mouseClicked(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}

			public void mouseReleased(MouseEvent e) {
				prevRows = _resultsTable.getSelectedRows();
				if (prevRows.length > 0) {
					_resultsTable.getSelectionModel().setSelectionInterval(prevRows[0], prevRows[prevRows.length-1]);
				}
			}
		});

		// Add combobox and cell editor to role text column
		JComboBox comboBox = new JComboBox();
		comboBox.addItem(RB.getString("buttons.binning.input.txt"));
		comboBox.addItem(RB.getString("buttons.binning.rejected.txt"));
		tcNewRole = _resultsTable.getColumnModel().getColumn(5);
		tcNewRole.setCellEditor(new BinCellEditor(comboBox));

		// Render table background color, text alignment, header centered etc
		renderResultsTable();
	}


	// set selected variable AND sets newRowInt
	private void setSelectedVariable() {
		// Loads the variable at results row ignRowNumber. When sorted, myList maps view rows to
		// model rows: with myList ["4","1","3"] and ignRowNumber 2, selectedIndex becomes 3 and
		// subsetVar is the variable of model row 3. If the list is absent or too short,
		// selectedIndex is 0 and subsetVar stays as it was.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		if (rSorter.isSorted) {
			tableIsSorted = true;
			myList = rSorter.getMyList();

			// set defaults to first row
			selectedIndex = 0;

			// guard against a missing sort list or a row outside of it
			if (myList != null && ignRowNumber < myList.size()) {
				selectedIndex = Integer.parseInt(myList.get(ignRowNumber).toString());
				subsetVar = _resultsModel.getSubsetVar(selectedIndex);
				newRowInt = ignRowNumber;
			}
		}
		else {
			newRowInt = ignRowNumber;
			selectedIndex = ignRowNumber;
			subsetVar = _resultsModel.getSubsetVar(ignRowNumber);
		}
		// Set selected var in Variable reference and utility classes 
		selectedNewVariable = false;

		// Both models get the new variable and are reloaded. On failure the cursor is restored and
		// the graphs keep showing the old variable.
		_model.setSubsetVar(subsetVar);
		_woeModel.setSubsetVar(subsetVar);
		txtSelectedVar.setText(subsetVar);

		// Set selected var in Detail/Woe table
		try {
			_model.updateTable(subsetVar);
			_woeModel.updateTable(subsetVar);
		}
		catch (Exception re) {
			ExceptionHandler.handle(re);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		// if the new variable has no special codes, remove missing graph; if it has, add it back
		showSplits();
		// A variable without codes removes a shown Missing tab. A variable with codes refreshes
		// that graph and, if the tab is absent, rebuilds all three tabs so Missing sits between
		// the table tab and the bin graph tab.
		if (useCodes) {
			if ( (_model.getCodeFlag() == 0) && (!sgremoved) ) {
				splitTabbedPane.removeTab(specialGraph);
				sgremoved = true;
			} else if ( _model.getCodeFlag() == 1) {
				specialGraph.updateSpecialCodes(subsetVar);
				if (sgremoved) {
					// re-add all tabs so the missing graph sits between the table and graph tabs
					splitTabbedPane.removeTab(bottomPanel);
					splitTabbedPane.removeTab(bvd);

					splitTabbedPane.addTab(RB.getString("tabs.binning.tablepanel.txt"), bottomPanel);
					splitTabbedPane.addTab(RB.getString("tabs.binning.missingpanel.txt"), specialGraph);
					splitTabbedPane.addTab(RB.getString("tabs.binning.graphpanel.txt"), bvd);

					splitTabbedPane.split(specialGraph, 2);  				
					splitTabbedPane.split(bvd, 2); 

					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					sgremoved = false;
				}
			}			
		}

		// Bins are recomputed before the graph is cleared and redrawn. The old listener and
		// viewport are dropped first so the graph starts fresh for the new variable.
		getMinMax();
		updateRefLineDS();
		makeBins();

		bvd.removeAll();
		bvd.unRegisterListener();
		bvd.resetSilkViewport();
		bvd.updateVarDist(subsetVar, showSplit, refList, obscount, namesY);
		bvdGroup.updateGroupDist(subsetVar, app);
		updateWoePlot();

		// Selection mode is set again for the new variable, using the model's ordinal flag rather
		// than the level string used at creation.
		if (_model.getOrdinal())		
			_detailTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		else 
			_detailTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	// Render table background color, text alignment, header centered etc
	protected void renderResultsTable() {
		// Same scheme as the coarse renderer, with view column 5, the role column, shown white as
		// the editable one.
		DefaultTableCellRenderer resultsBackgroundRenderer = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				c.setBackground(isSelected ? selectedLight : nonEditable);
				c.setForeground(Color.BLACK);

				if (column == 5) {c.setBackground(Color.white);} ;
				return c;
			}
		};

		for (int i = 0; i < _resultsTable.getColumnCount(); i++) {
			TableColumn column = _resultsTable.getColumnModel().getColumn(i);
			column.setCellRenderer(resultsBackgroundRenderer);
		}

		repaint();
		validate();
	}

	// used to conditionally set newRowInt, tableIsSorted, myList, etc.
	public void getSelectedVariable() {
		// Finds the view row of the current variable. Sorted with a new selection, it is
		// ignRowNumber. Sorted otherwise, it is the position of selectedIndex in myList: with
		// ["4","1","3"] and selectedIndex 1 it is 1, and if selectedIndex is not found it stays 0.
		// Unsorted, it is selectedIndex itself.
		newRowInt = 0;
		tableIsSorted = rSorter.isSorted;

		if (tableIsSorted && selectedNewVariable) {
			newRowInt = ignRowNumber;
		}
		else {
			if (tableIsSorted) {
				myList = rSorter.getMyList();
				for (int i = 0; i < myList.size(); i++) {
					int tempNum = Integer.parseInt(myList.get(i).toString());
					if (tempNum == selectedIndex) {
						newRowInt = i;
						return;
					}
				}
			}
			else {
				newRowInt = selectedIndex;
			}
		}
	}

	// Add listeners to all components
	private void addListeners() {
		InteractiveGrouping ignn = this;

		// The three blocks are separate ifs, so they cascade. Leaving Fine for Coarse submits the
		// fine edits, sets fromTab to 1, then also submits the coarse edits. Leaving Fine for
		// Variables sets fromTab to 0 and then runs updateResults. If a refresh throws, fromTab is
		// not updated, so the next change treats the same tab as the one left.
		binningTab.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				JTabbedPane pane = (JTabbedPane)evt.getSource();
				currentTab = pane.getSelectedIndex();

				// select button is only visible in the Variables tab
				if (currentTab == 0) {
					selectButton.setVisible(true);
				}
				else {
					selectButton.setVisible(false);
				}

				if (fromTab == 2) {
					_model.submitFineDetail();
					try {
						_woeModel.updateTable(subsetVar);
						_resultsModel.updateTable();

						// A refresh can reorder rows, so the sort is reapplied with the column and
						// status already in use.
						if (rSorter.isSorted) {
							rSorter.initSort(rSorter.getCurrentSortColunn(), rSorter.getCurrentStatus());
						}
					}
					catch (Exception re) {
						ExceptionHandler.handle(re);
						return;
					}

					bvdGroup.updateGroupDist(subsetVar, app);
					updateWoePlot();

					// Reset the fromTab to currentTab;
					fromTab = currentTab;
				}

				if (fromTab == 1) {
					_woeModel.submitCourseDetail();
					try {
						_resultsModel.updateTable();

						if (rSorter.isSorted) {
							rSorter.initSort(rSorter.getCurrentSortColunn(), rSorter.getCurrentStatus());
						}
					}
					catch (Exception re) {
						ExceptionHandler.handle(re);
						return;
					}

					fromTab = currentTab;
					bvdGroup.updateGroupDist(subsetVar, app);
				}

				if (fromTab == 0) {
					_resultsModel.updateResults();
					fromTab = currentTab;
				}

				repaint();
				validate();
			}           
		});

		commitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				logger.finest("COMMIT BUTTON: binningTab.getSelectedIndex()=" + binningTab.getSelectedIndex());
				checkB4Close();
			}
		});

		// The workspace is reinitialised first, then the three models are reset and bins,
		// reference lines and all graphs are rebuilt. The Missing graph is refreshed only when the
		// variable has special codes.
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Reset all values in all tabs, return valuable objects to Node's state.
				resetAll();
				_model.reset();
				_woeModel.reset();
				_resultsModel.reset();
				showSplits();

				getMinMax();
				updateRefLineDS();
				makeBins();
				updateWoePlot();

				bvd.updateVarDist(subsetVar, showSplit, refList, obscount, namesY);
				bvd.resetSilkViewport();
				bvdGroup.updateGroupDist(subsetVar,app);

				if (_model.getCodeFlag() == 1) {
					specialGraph.updateSpecialCodes(subsetVar);
				}
			}
		});

		// Add and remove pass the cutoff text field to the macros as typed.
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				logger.finest("** ADD:  splitTextField.getText=" + splitTextField.getText());
				callAdd(splitTextField.getText()); 
			}
		});         

		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				logger.finest("** REMOVE: splitTextField.getText=" + splitTextField.getText());
				callRemove(splitTextField.getText());
			}
		});

		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setSelectedVariable();
			}
		});
	}

	/**
	 * changed() returns "1" when there are changes. Cancel or closing the prompt keeps the dialog
	 * open; No closes without saving; Yes saves only the model of the tab now shown. A failing
	 * save step restores the cursor and returns without closing. With no changes the dialog closes
	 * at once.
	 */
	public void checkB4Close() {
		String dataChanged = changed();

		if (dataChanged.equals("1")) {
			JFrame myframe = new JFrame();
			int n = JOptionPane.showConfirmDialog(myframe,
					RB.getString("labels.binning.savechanges.txt"),
					RB.getString("labels.binning.save.txt"), JOptionPane.YES_NO_CANCEL_OPTION);

			if (n == JOptionPane.CANCEL_OPTION || n == JOptionPane.CLOSED_OPTION) {
				return;
			}
			else if (n == JOptionPane.NO_OPTION) {
				setVisible(false);
				closeWindow();
				return;
			}
			else {
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				long start = System.currentTimeMillis();
				logger.finest("Bin App: starttime=" + start);
				if (binningTab.getSelectedIndex() == 2) {
					_model.submitFineDetail();
					_model.save();
					try {
						_model.updateTable(subsetVar);
						_model.fireTableDataChanged();
					} 
					catch (Exception re) {
						ExceptionHandler.handle(re);
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}
				} else if (binningTab.getSelectedIndex() == 1) {
					_woeModel.submitCourseDetail();
					_woeModel.save();
					try {
						_woeModel.updateTable(subsetVar);
					} 
					catch (Exception re) {
						ExceptionHandler.handle(re);
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}
				} else if (binningTab.getSelectedIndex() == 0) {
					try {
						_resultsModel.updateResults();
						_resultsModel.save();
					} 
					catch (Exception re) {
						ExceptionHandler.handle(re);
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}
				}

				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				long end = System.currentTimeMillis();
				logger.finest("Bin: Commit time=" + (end-start));
			}
		}
		closeWindow();
	}

	/**
	 * Resets ignRowNumber to row 0 before term releases the dialog's resources.
	 */
	public void closeWindow() {
		ignRowNumber = 0;
		term();
	}


	/**
	 * Any model change repaints the fine and results tables. The WOE plot is rebuilt only while a
	 * coarse cell is being edited, so edits appear in the plot.
	 */
	public void tableChanged(TableModelEvent e) {
		_detailTable.repaint();
		_resultsTable.repaint();
		if (_woeTable.getEditingRow() >= 0) {updateWoePlot();}
	}

	// handles the popup menu item actions
	public void actionPerformed(ActionEvent e) {
		// Handles the detail popup items. With no rows selected in either table and
		// firstRowModified false, nothing is done. After any handled item, reference lines and the
		// graphs for the current tab are refreshed.
		Object source = e.getSource();
		runIGNValueChanged = false;

		// Check for a selected row(s)
		int srowcount = _detailTable.getSelectedRowCount();
		int[] srows = _detailTable.getSelectedRows();
		if (srowcount ==0 && _resultsTable.getSelectedRowCount() == 0 && !firstRowModified) { runIGNValueChanged = true; return; }

		// Removes the cutoffs of every selected row except the last. For selected rows 3, 4 and 5,
		// the cutoffs of rows 3 and 4 are removed and row 5's remains; the table then reloads
		// once.
		if (source == miMerge) {
			for (int i=0; i < (srows.length - 1); i++) {
				callRemove(_model.getCutoff(srows[i]));
			}
			_detailTable.clearSelection();
			try {
				_model.updateTable(subsetVar);
			} 
			catch (Exception re) {
				ExceptionHandler.handle(re);
				return;
			}
		} 
		else if (source == miSplit) {
			boolean valid = false;
			String newco = "";
			String oldCutoff = _model.getCutoff(lastRow);
			String lowcutoff = _model.getCutoff(lastRow -1);
			int firstRowNotMissing = _model.firstRowNotMissing();
			logger.finest("IG: lowcutoff=" + lowcutoff + " lastRow=" + lastRow);
			String cmessage = RB.getString("labels.binning.newcutoff.txt");

			while (valid == false) {
				newco = (String)JOptionPane.showInputDialog(this,
						RB.getString("labels.binning.oldcutoff.txt") + " " + oldCutoff.trim() + "\n" + cmessage, 
						RB.getString("labels.binning.splitbin.txt"),
						JOptionPane.PLAIN_MESSAGE, null, null, null); 

				// Cancel or empty input leaves without change and restores runIGNValueChanged.
				if (newco == null || newco.toString().trim().length() == 0) {
					runIGNValueChanged = true;
					return;
				}

				// a non-numeric entry is asked for again
				try {
					Double.parseDouble(newco);
				}
				catch (NumberFormatException nfe) {
					cmessage = RB.getString("labels.binning.invalidcutoff.txt");
					continue;
				}

				// With lowcutoff 10 and oldCutoff 20 in a middle row, 15 is accepted while 20 and
				// 5 are refused. The last bin needs only a value above 10, and the first
				// non-missing bin needs only a value below 20. A "nullvalue" side drops that
				// bound.
				if (lastRowSelected) {
					// last bin selected: new cutoff must be greater than the lower cutoff
					if ((Double.parseDouble(newco) > Double.parseDouble(lowcutoff))) {
						valid = true;
					}
					else { valid = false; }
				} 
				else {		
					if ((lastRow == firstRowNotMissing)) {
						// then newco < oldco (cutoff value of 1st non-Missing record)
						if ((Double.parseDouble(newco) < Double.parseDouble(oldCutoff))) { 
							valid = true;
						}
						else { valid = false; }
					}
					else if ((!lowcutoff.equals("nullvalue") & !oldCutoff.equals("nullvalue"))) {
						// new cutoff must lie between the lower cutoff and the old cutoff
						if ((Double.parseDouble(newco) > Double.parseDouble(lowcutoff)) && 
								(Double.parseDouble(newco) < Double.parseDouble(oldCutoff))) {
							valid = true;
						}
					} 
					else if (lowcutoff.equals("nullvalue")) {
						if ((Double.parseDouble(newco) < Double.parseDouble(oldCutoff))) {
							valid = true;
						}
					} 
					else if (oldCutoff.equals("nullvalue")) {
						if ((Double.parseDouble(newco) > Double.parseDouble(lowcutoff))) {
							valid = true;
						}
					}
				}

				logger.finest("IG: newCutoffValue=" + newco + " lastRow=" + lastRow + " oldCutoff=" + oldCutoff + " valid=" + valid);

				if (valid == false) {cmessage = RB.getString("labels.binning.invalidcutoff.txt");}
			}

			if (newco == null) return;
			callAdd(newco); 
		} 
		else if (source == miGrp0) {
			if ((!_model.getLevel().trim().equalsIgnoreCase("INTERVAL")) && (showmenu != 1)) {
				_model.ordinalFill(srows, m_items[0]);				
			}
			else if (assign_newgroup == false) 
				_model.ordinalFill(srows, m_items[0]);
			else {
				selectedGroup = (String)JOptionPane.showInputDialog(null,
						RB.getString("labels.binning.selectgroup.txt"),
						RB.getString("labels.binning.grpselect.txt"), 
						JOptionPane.QUESTION_MESSAGE, null, grpChoices, grpChoices[0]);

				if (selectedGroup == null) { runIGNValueChanged = true; return; }
				_model.fillOne(selectedGroup, srowsList, srows, false);
				_model.updateMaxGrp();
			}
		} 
		else if (source == miGrp1) {
			_model.fillOne(m_items[1], srowsList, srows, true);
		} 
		else if (source == miNewGrp) {
			// Starts a new group from the first stored selected row through lastRow.
			_model.fillGroup(srowsList.get(0), lastRow);
		} 
		else if (source == miInput) {
			// Sets the role text on the result rows listed in res_rowsList.
			updateResList();
			_resultsModel.fillColumn(res_rowsList, RB.getString("buttons.binning.input.txt"));
		} 
		else if (source == miRej) {
			updateResList();
			_resultsModel.fillColumn(res_rowsList, RB.getString("buttons.binning.rejected.txt"));	
		}

		firstRowModified = false;
		logger.finest("IG:  actionPerformed...calling updateRefLineDS()");
		updateRefLineDS();
		updateAllPlots();

		if (_model.getCodeFlag() == 1) {
			specialGraph.updateSpecialCodes(subsetVar);
		}

		runIGNValueChanged = true;
	}

	/**
	 * On the Fine tab, bins, reference values and all three graphs are recomputed. On the Coarse
	 * tab, the coarse detail is recalculated and the WOE plot redrawn. On the Variables tab only
	 * the cursor changes.
	 */
	private void updateAllPlots() {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		if (currentTab == 2) {
			getMinMax();
			makeBins();
			try {
				getRefLineValues();
			}
			catch (Exception re) {
				ExceptionHandler.handle(re);
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return;
			}

			bvd.updateVarDist(subsetVar, showSplit, refList, obscount, namesY);
			bvdGroup.updateGroupDist(subsetVar, app);
			updateWoePlot();
		}
		else if (currentTab == 1) {
			logger.finest("**updatePlot - Course Detail...");
			try {
				_woeModel.updateCourseDetail(true, false);
			}
			catch (Exception re) {
				ExceptionHandler.handle(re);
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			updateWoePlot();
		}
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * The old plot is removed, disposed and detached from its data model before a new one is made,
	 * so only one plot sits in the panel. The where clause keeps rows of the current variable: "
	 * AGE " gives DISPLAY_VAR="AGE". Group goes on X, calculated and displayed WOE both on Y, and
	 * labels become tooltips.
	 */
	private void updateWoePlot() {
		if (woePlotCreated) {
			woeGraphPanel.remove(linePlot);
			linePlot.dispose();
			linePlot = null;
			SILKUtilities.detachFromDataModel(woePlotModel);
			woePlotModel = null;
			linePlot = new LinePlotComponent();
		}

		getWoeTable();
		x_var = RB.getString("roles.binning.group.txt");
		y_var = RB.getString("roles.binning.calculatedwoe.txt");
		y2_var = RB.getString("roles.binning.displaywoe.txt");

		linePlot.setDataSource(woePlotModel);
		String whereClause = "DISPLAY_VAR=\"" + subsetVar.trim() + "\""; 
		linePlot.applyWhereClause(whereClause, true);

		linePlot.setRole(x_var, "X");
		linePlot.setRole(y_var, "Y");
		linePlot.addRole(y2_var, "Y");
		linePlot.setRole(RB.getString("roles.binning.label.txt"), "Tip");

		linePlot.setPreferredSize(new Dimension(599, 299));
		linePlot.enablePopup(false);
		woeGraphPanel.add(linePlot);
		woePlotCreated = true;
		woeGraphPanel.repaint();
		woeGraphPanel.validate();
		logger.finest("***updateWoePlot...whereClause=" + whereClause + " woeDataSet=" + woeDataSet);
	}

	/**
	 * The data set name comes from the workspace macro variable tempwoedata. On failure the error
	 * is reported and woePlotModel keeps its previous value, which updateWoePlot has set to null
	 * when an earlier plot existed.
	 */
	public void getWoeTable() {
		try {
			woeDataSet = Main.getActiveProject().getSASWorkspace().symget("tempwoedata");
			woePlotModel = new EMSgDataModelJDBC(woeDataSet, null);
		}
		catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
	}

	/*
	 * Sets boolean showSplit from the model's bin flag and hides or shows the cutoff column
	 */
	protected void showSplits() {
		// The split panel is hidden here in every case. The cutoff column is hidden when the
		// variable has no splits and the column is showing, and shown when it has splits and is
		// hidden. If the bin flag cannot be read, the column is left as it is.
		try {
			showSplit = _model.getBinFlag();			
			bvd.setCodeFlag(_model.getCodeFlag());
			logger.finest("IG - showSplit=" + showSplit);
		}
		catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}

		splitPanel.setVisible(false);
		if (showSplit == false && firstPass) {
			hideColumn(_detailTable, _detailTable.getColumnModel().getColumn(_model.getCutOffColumn()));
			cutoffRemoved = true;
			firstPass = false;
			return;
		}
		else if (showSplit == false && cutoffRemoved == false) {
			hideColumn(_detailTable, _detailTable.getColumnModel().getColumn(_model.getCutOffColumn()));
			cutoffRemoved = true;
		}
		else if (cutoffRemoved && showSplit) {
			// The shown column is then moved from the last view position to the cutoff index; for
			// example, with 8 columns and cutoff index 2, column 7 moves to 2.
			showColumn(_detailTable, "Cutoff");
			_detailTable.getColumnModel().moveColumn(_detailTable.getColumnModel().getColumnCount()-1, _model.getCutOffColumn());
			cutoffRemoved = false;
		}
	}

	/**
	 * Passes the cutoff and variable as macro variables, runs the add macro, then reloads the fine
	 * table and reference lines. On failure the cursor is restored and the table is not reloaded.
	 */
	protected void callAdd(String split_value)  {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			sasws.symput("splitvalue", split_value);
			sasws.symput("wherevar", subsetVar);
			sasws.submit("options nosymbolgen;");
			sasws.submit("%ign_addgroup;");			
			_model.updateTable(subsetVar);
			logger.finest("callAdd... updateRefLineDS()......");
			updateRefLineDS();
		}
		catch (Exception re) {
			ExceptionHandler.handle(re);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));		
	}

	/**
	 * Does not reload the fine table itself; the merge action reloads it once after all its
	 * removals.
	 */
	protected void callRemove(String split_value) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		logger.finest("callRemove:  split_value=" + split_value + " subsetVar=" + subsetVar); 
		try {
			sasws.symput("splitvalue", split_value);
			sasws.symput("wherevar", subsetVar);
			sasws.submit("%ign_removegroup;");	
			updateRefLineDS();
		}
		catch (Exception re) {
			ExceptionHandler.handle(re);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));		
	}

	/**
	 * resetAll()
	 * 
	 * User has decided to cancel any/all changes, return table to initial state.
	 */
	public void resetAll() {
		// Re-runs the init macro so the workspace returns to the node's saved state; the reset
		// button then resets the models.
		logger.finest("Interactive Grouping: resetAll()");
		try {
			String buffer = null;
			buffer = "%include mycat(ign_initinteractive.source);";
			sasws.submit(buffer);
		} 
		catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
	}

	/**
	 * initMacros()
	 * 
	 * Initialize SAS macros from catlaog
	 */
	public void initMacros() {
		// Builds one script that loads the utility macros for this workspace and node, assigns the
		// mycat catalog and includes each grouping macro source, then submits it at once. On
		// failure the error is reported and changed() is not called.
		logger.finest("Interactive Grouping:  initMacros called.....");
		StringBuilder buffer = new StringBuilder();
		try {
			buffer.append("filename _temp catalog \"sashelp.emutil.em_loadmacros.source\";");
			buffer.append("\n %inc _temp;");
			buffer.append("\n filename _temp;");
			buffer.append("\n filename _temp catalog 'sashelp.emutil.em_refreshexport.source';");
			buffer.append("\n %inc _temp;");
			buffer.append("\n filename _temp;");
			buffer.append("\n %em_loadmacros(emlib=" + ws.getId() + "," +
					" nodeid=" + NodeAction.node + ");");
			buffer.append("\n filename mycat catalog \"sashelp.emcredit\";");
			buffer.append("\n %include mycat(ign_preinitinteractive.source);");
			buffer.append("\n %include mycat(ign_initinteractive.source);");
			buffer.append("\n %include mycat(ign_addgroup.source);");
			buffer.append("\n %include mycat(ign_removegroup.source);");
			buffer.append("\n %include mycat(ign_closeinteractive.source);");
			buffer.append("\n %include mycat(ign_updatefinedetail.source);");
			buffer.append("\n %include mycat(ign_updatecoursedetail.source);");
			buffer.append("\n %include mycat(ign_hasChanged.source);");
			buffer.append("\n  %em_getActionStatus(emlib=" + ws.getId() + "," +
					" nodeid=" + NodeAction.node + ");");
			sasws.submit(buffer.toString());
			logger.finest("Interactive Grouping: initMacros" + " emlib=" + ws.getId() + " nodeid=" + NodeAction.node);
		} 
		catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
		changed();
	}

	/**
	 * Every release is guarded by a null check, so term also works when construction stopped
	 * early. Listeners are removed from models and menu items before the references are cleared,
	 * and super.term runs last.
	 */
	@Override
	public void term() {
		if (linePlot != null) {
			remove(linePlot);
			linePlot.dispose();
			linePlot = null;
		}

		if (bvd != null) {bvd.term();}
		bvd = null;
		if (bvdGroup != null) {bvdGroup.term();}
		bvdGroup = null;
		if (specialGraph != null) {specialGraph.term();}
		specialGraph = null;

		if (_detailTable != null) {_detailTable.getModel().removeTableModelListener(this);}    
		if (_woeTable != null) {_woeTable.getModel().removeTableModelListener(this);}   
		if (_resultsTable != null) {_resultsTable.getModel().removeTableModelListener(this);}   

		if (grpItems != null) {grpItems.clear();}
		grpItems = null;
		grpChoices = null;

		if (miMerge != null) {miMerge.removeActionListener(this);}
		if (miSplit != null) {miSplit.removeActionListener(this);}
		if (miGrp0 != null) {miGrp0.removeActionListener(this);}
		if (miNewGrp != null) {miNewGrp.removeActionListener(this);}
		if (miGrp1 != null) {miGrp1.removeActionListener(this);}
		if (miMergeGroups != null) {miMergeGroups.removeActionListener(this);}
		if (miInput != null) {miInput.removeActionListener(this);}
		if (miRej != null) {miRej.removeActionListener(this);}

		if (srowsList != null) {srowsList.clear();}
		srowsList = null;
		if (res_rowsList != null) {res_rowsList.clear();}
		res_rowsList = null;

		_model = null;
		_woeModel = null;
		_resultsModel = null;
		_detailTable = null;
		_woeTable = null;
		_resultsTable = null;
		if (woePlotModel != null) {SILKUtilities.detachFromDataModel(woePlotModel);}
		woePlotModel = null;
		if (refList != null) {refList.clear();}
		refList = null;
		if (histList != null) {histList.clear();}
		histList = null;

		VisualUtilities.destroyPopupMenu(results_popup);
		VisualUtilities.destroyPopupMenu(popup);
		VisualUtilities.cleanupJPopupMenuGlobals(true);
		VisualUtilities.cleanupJMenuBarGlobals();
		super.term();	   
	}

	/**
	 * The popup offers merge, split, group and new group. miGrp1 and miMergeGroups get listeners
	 * but are not added to this popup. All four visible items start disabled.
	 */
	public void setupPopupMenu() {
		popup = new JPopupMenu();

		miMerge = new JMenuItem(RB.getString("buttons.binning.mergebin.txt"));
		popup.add(miMerge);
		miSplit = new JMenuItem(RB.getString("buttons.binning.splitbin.txt"));
		popup.add(miSplit);		
		popup.addSeparator();
		miGrp0 = new JMenuItem(RB.getString("buttons.binning.group.txt"));
		popup.add(miGrp0);
		miNewGrp = new JMenuItem(RB.getString("buttons.binning.newgroup.txt"));
		popup.add(miNewGrp);

		miGrp1 = new JMenuItem(RB.getString("buttons.binning.group.txt"));
		miMergeGroups = new JMenuItem(RB.getString("buttons.binning.mergegroups.txt"));

		miMerge.addActionListener(this);
		miSplit.addActionListener(this);

		miGrp0.addActionListener(this);
		miNewGrp.addActionListener(this);

		miGrp1.addActionListener(this);
		miMergeGroups.addActionListener(this);

		MouseListener popupListener = new TablePopupListener();
		_detailTable.addMouseListener(popupListener);

		// Menu items start disabled
		miMerge.setEnabled(false);
		miSplit.setEnabled(false);
		miGrp0.setEnabled(false);
		miNewGrp.setEnabled(false);
	}


	/**
	 * Creates the panels and buttons, and adds the tabs in the order Variables, Coarse Detail,
	 * Fine Detail, which fixes the tab indices used elsewhere.
	 */
	private void initComponents() {
		buttonPanel = new JPanel();
		plotButtonPanel = new JPanel();
		mainButtonPanel = new JPanel();
		selectButton = new JButton();
		resetButton = new JButton();
		commitButton = new JButton();
		mainPanel = new JPanel();
		binningTab = new JTabbedPane();
		detailPanel = new JPanel();
		jLabel1 = new JLabel();
		bottomPanel = new JPanel();
		dtablePanel = new JPanel();
		splitPanel = new JPanel();
		splitLabel = new JLabel();
		splitTextField = new JTextField();
		addButton = new JButton();
		removeButton = new JButton();
		coarsePanel = new JPanel();
		woePanel = new JPanel();
		graphPanel = new JPanel();
		woeGraphPanel = new JPanel();
		jLabel2 = new JLabel();
		groupDistPanel = new JPanel();
		jLabel3 = new JLabel();
		variablesPanel = new JPanel();
		selectedLabel = new JLabel();
		txtSelectedVar = new JLabel();


		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setPreferredSize(new Dimension(10, 35));
		plotButtonPanel.setLayout(new BoxLayout(plotButtonPanel, BoxLayout.X_AXIS));

		selectedLabel.setText(RB.getString("labels.binning.selectedLabel.txt"));
		selectButton.setText(RB.getString("buttons.binning.select.txt"));
		plotButtonPanel.add(selectButton);
		plotButtonPanel.add(Box.createRigidArea(new Dimension(5, 20)));
		plotButtonPanel.add(selectedLabel);
		plotButtonPanel.add(Box.createRigidArea(new Dimension(5, 20)));
		plotButtonPanel.add(txtSelectedVar);
		txtSelectedVar.setPreferredSize(new Dimension(200, 26));        

		buttonPanel.add(plotButtonPanel);

		mainButtonPanel.setLayout(new BoxLayout(mainButtonPanel, BoxLayout.X_AXIS));
		mainButtonPanel.add(Box.createHorizontalGlue());
		resetButton.setText(RB.getString("buttons.binning.reset.txt"));        
		mainButtonPanel.add(resetButton);

		commitButton.setText(RB.getString("buttons.binning.close.txt"));
		mainButtonPanel.add(commitButton);

		buttonPanel.add(mainButtonPanel);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		mainPanel.setLayout(new BorderLayout());

		binningTab.setPreferredSize(new Dimension(705, 500));
		detailPanel.setLayout(new BorderLayout());        
		detailPanel.setPreferredSize(new Dimension(695, 495));
		jLabel1.setText(RB.getString("labels.binning.select.txt"));

		variablesPanel.setLayout(new BorderLayout());

		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.setBorder(BorderFactory.createEtchedBorder());

		dtablePanel.setLayout(new BorderLayout());
		dtablePanel.setMaximumSize(new java.awt.Dimension(500, 200));
		dtablePanel.setMinimumSize(new java.awt.Dimension(0, 0));
		dtablePanel.setPreferredSize(new java.awt.Dimension(10, 150));
		bottomPanel.add(dtablePanel, BorderLayout.CENTER);

		splitPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		splitPanel.setBorder(BorderFactory.createEtchedBorder());
		splitPanel.setPreferredSize(new java.awt.Dimension(400, 37));
		splitLabel.setHorizontalAlignment(SwingConstants.CENTER);
		splitLabel.setText(RB.getString("labels.binning.cutoff.txt"));
		splitPanel.add(splitLabel);
		splitTextField.setPreferredSize(new java.awt.Dimension(100, 23));
		splitPanel.add(splitTextField);

		addButton.setText(RB.getString("menus.binning.addrow.txt"));
		addButton.setPreferredSize(new java.awt.Dimension(100, 23));
		splitPanel.add(addButton);
		removeButton.setText(RB.getString("menus.binning.removerow.txt"));
		removeButton.setPreferredSize(new java.awt.Dimension(100, 23));
		splitPanel.add(removeButton);

		bottomPanel.add(splitPanel, BorderLayout.SOUTH);

		coarsePanel.setLayout(new BorderLayout());
		woePanel.setLayout(new BorderLayout());
		woePanel.setBorder(BorderFactory.createEtchedBorder());
		coarsePanel.add(woePanel, BorderLayout.CENTER);

		graphPanel.setLayout(new GridLayout(1, 2));
		graphPanel.setPreferredSize(new java.awt.Dimension(600, 300));
		woeGraphPanel.setLayout(new BorderLayout());
		woeGraphPanel.setBorder(BorderFactory.createEtchedBorder());
		jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel2.setText(RB.getString("labels.binning.woe.txt"));
		woeGraphPanel.add(jLabel2, BorderLayout.NORTH);
		graphPanel.add(woeGraphPanel);
		groupDistPanel.setLayout(new BorderLayout());
		groupDistPanel.setBorder(BorderFactory.createEtchedBorder());
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel3.setText(RB.getString("labels.binning.groupdist.txt"));
		groupDistPanel.add(jLabel3, BorderLayout.NORTH);
		graphPanel.add(groupDistPanel);
		coarsePanel.add(graphPanel, BorderLayout.SOUTH);

		binningTab.addTab(RB.getString("tabs.binning.variables.txt"), variablesPanel);
		binningTab.addTab(RB.getString("tabs.binning.coarsedetail.txt"), coarsePanel);
		binningTab.addTab(RB.getString("tabs.binning.finedetail.txt"), detailPanel);

		mainPanel.add(binningTab, BorderLayout.CENTER);
		getContentPane().add(mainPanel, BorderLayout.CENTER);

	}

	/**
	 * Tracks the results-table selection for the Select button and the role popup items; the row
	 * indexes are sorted view positions.
	 */
	class ResultsMListener implements ListSelectionListener {
		private JTable rtable;
		public ResultsMListener(JTable table) {
			this.rtable = table;
		}

		/**
		 * Reacts only to the final event of a selection gesture. With rows 4 and 6 selected,
		 * ignRowNumber becomes 4, Select is disabled and res_rowsList becomes ["4","6"]. With
		 * nothing selected, selectedNewVariable is still set but the list keeps its previous rows.
		 */
		public void valueChanged(ListSelectionEvent e) {
			if (!e.getValueIsAdjusting()) {					
				int[] rsrows = rtable.getSelectedRows();

				if (rsrows.length > 0) {
					ignRowNumber = rsrows[0];
				}

				if (rsrows.length > 1) {
					selectButton.setEnabled(false);
				}
				else {
					selectButton.setEnabled(true);
				}

				selectedNewVariable = true;
				int rsrowcount = rtable.getSelectedRowCount();

				if (rsrowcount == 0) return;
				if (res_rowsList.size() > 0) {res_rowsList.clear();}
				for (int k=0; k < rsrows.length; k++) {
					res_rowsList.add(String.valueOf(rsrows[k]));

				}
				renderResultsTable();
			}
		}
	}
}
