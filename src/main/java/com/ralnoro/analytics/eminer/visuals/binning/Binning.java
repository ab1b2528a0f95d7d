/*
 * Opens a Swing editor in which the user changes, one variable at a time, how that variable's
 * values are split into bins and grouped, and which role each variable gets. Three table models
 * back the window: a detail model for fine bins, a stats model for coarse bins and a results model
 * for per-variable roles and Gini values. All three are refreshed through SAS macros that
 * initMacros loads into the workspace session. The constructor builds the models, the tables, two
 * BinGraphs plots and then the listeners, in that order. Popup menu choices go through
 * actionPerformed, which edits a model or submits a macro, redraws the plots and calls
 * varUpdateActionPerformed to refresh the stats and results. Commit and window close both go
 * through checkB4Close, which may save one model and then calls term to detach every listener this
 * class registered.
 */
package com.ralnoro.analytics.eminer.visuals.binning;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.graphics.silk.util.SILKInfo;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * application to interactively alter which observations belong to which bin,
 * groups, and etc.
 */
public class Binning extends InteractiveEditor implements TableModelListener,
		ActionListener {

	private static final long serialVersionUID = 710L;

	/**
	 * Coarse-detail model behind _statsTable; it stays null when BinningStatsModel.newInstance
	 * fails, and createStatsTable then sets closewin.
	 */
	private BinningStatsModel _statsModel;
	/**
	 * Added to the detail table in setupPopupMenu and kept here so term can remove that exact
	 * instance.
	 */
	MouseListener _detailTablePopupListener;
	/**
	 * Selection listener of the results table, kept so term can detach it from both selection
	 * models.
	 */
	ResultsMListener _resultslistener = null;
	/**
	 * Stays null unless setupResultsPopupMenu runs; term removes it from the results table.
	 */
	MouseListener r_popupListener = null;
	/**
	 * Created in the constructor and disposed in term, which also removes it from this window.
	 */
	private LinePlotComponent linePlot;
	/**
	 * Index of the visible tab, kept by the tab change listener; only tab 0 leaves selectButton
	 * enabled.
	 */
	private int currentTab = 0;
	/**
	 * Left-hand plot of the selected variable's distribution with its reference lines, shown in
	 * leftGraphPanelC1.
	 */
	private BinGraphs bvd;
	/**
	 * Right-hand plot of the group distribution, placed in rightMainGraphPanel and refreshed after
	 * every edit.
	 */
	private BinGraphs bvdGroup;
	/**
	 * True while showSplits has the Cutoff column hidden, so a later call shows it again only once
	 * and hides it only once.
	 */
	private boolean cutoffRemoved = false;
	/**
	 * Stays true until showSplits first hides the Cutoff column.
	 */
	private boolean firstPass = true;

	/**
	 * Static flag shared by every instance; actionPerformed sets it false when it starts and back
	 * to true on each of its return paths.
	 */
	public static boolean runBinValueChanged = true;
	
	public JComboBox rcombo;
	/**
	 * Set when a model factory reports that the node must be run first; the constructor stops
	 * right after createFineDetailTable when it is set.
	 */
	public boolean exceptionFound = false;
	
	/**
	 * Returns false once closewin is set, so a caller can tell that construction gave up.
	 */
	public boolean init() {
		logger.debug("InteractiveBinning...Init...");
		return !closewin;
	}

	public Binning() {

		// If the superclass has already marked the window as closing, nothing is built.
		if (closewin)
			return;

		try {
			// Modified properties are saved before the node's properties are read, so VarSelMethod
			// reflects the current settings; createVariablesTable later uses this value to pick an
			// initial sort.
			ws.saveModifiedProperties(null);
			Map prop = ws.getGraph().getNode(NodeAction.node).getProperties();
			varSelMethod = prop.get("VarSelMethod").toString();
			
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}

		// Closing the window routes through checkB4Close, so unsaved changes are offered for
		// saving first.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				logger.debug("Thwarted user attempt to close window.");
				checkB4Close();
			}
		});

		app = "binning";

		// The macros that callAdd, callRemove and resetAll submit are loaded, and the interactive
		// setup runs, before any table model is built.
		initMacros();
		
		logger.debug("silkinfo=" + SILKInfo.getSILKAllInfo());
		
		// The detail table comes first because setupPopupMenu and showSplits need _detailTable and
		// _model.
		createFineDetailTable();
		
		if (exceptionFound)
			return;
		
		Component parent = this.getParent();
		int parentHeight = parent.getHeight();

		// The window takes 80% of the parent's height and is 1.3 times as wide as it is tall; for
		// a parent 1000 pixels high, height 800 and width 1040.
		int thisHeight = Math.round(parentHeight * 0.8f);
		int thisWidth = Math.round(thisHeight * 1.3f);

		this.setSize(thisWidth, thisHeight);
		this.setResizable(true);
		
		// Reference-line values passed to bvd.updateVarDist, refilled each time the selected
		// variable or its bins change.
		refList = new ArrayList<Double>();
		initComponents();
		
		linePlot = new LinePlotComponent();
		bvd = new BinGraphs(ws);
		bvd.setAppType(app);
		bvdGroup = new BinGraphs(ws);
		bvd.setBorder(BorderFactory.createEtchedBorder());
		bvd.setPreferredSize(new java.awt.Dimension(777, 215));

		bvdGroup.setBorder(BorderFactory.createEtchedBorder());

		// srowsList and res_rowsList hold selected row indices as strings; ResultsMListener
		// rebuilds res_rowsList on each settled selection.
		srowsList = new ArrayList<String>();
		res_rowsList = new ArrayList<String>();
		subsetVar = _model.getSubsetVar();
		// These calls run in this order to prepare showSplit, refList, obscount and namesY, which
		// bvd.updateVarDist receives further down.
		showSplits();
		getMinMax();

		updateRefLineDS();
		makeBins();
		
		txtSelectedVar.setText(subsetVar);
		setupPopupMenu();

		// Each of the next two builders may set closewin when its model cannot be created, so the
		// window stops building after either one.
		createStatsTable();
		if (closewin)
			return;
		createVariablesTable();
		if (closewin)
			return;
		
		// The real plots and tables replace the placeholder content that initComponents put in
		// these panels and scroll panes.
		leftGraphPanelC1.add(bvd, BorderLayout.CENTER);
		rightMainGraphPanel.add(bvdGroup, BorderLayout.CENTER);

		fineDetailsScrollPane.setViewportView(_detailTable);
		
		courseDetailsScrollPane.setViewportView(_statsTable);
		
		variablesTableScrollPane.setViewportView(_resultsTable);
		
		// The combo model is built from the results model's variable list and replaces the
		// placeholder items set in initComponents.
		_vSelComboModel = new VariableSelectionComboModel(_binResultsModel.getSubsetVars());
		varSelectionComboBox.setModel(_vSelComboModel);
		varSelectionComboBox.setSelectedItem(subsetVar);
		
		// selectedIndex is the results-model row of subsetVar; refreshVarStatLabels reads columns
		// 5 and 6 of that row.
		selectedIndex = _binResultsModel.searchTableMap(subsetVar);
		
		refreshVarStatLabels();
		
		bvd.updateVarDist(subsetVar, showSplit, refList, obscount, namesY);

		bvdGroup.updateGroupDist(subsetVar, app);
		
		setTitle(RB.getString("titles.interactivebinning.txt"));

		// Listeners are attached only after the combo's initial setSelectedItem, so that selection
		// does not trigger setSelectedVariable while the window is still being built.
		addListeners();
		
		VisualUtilities.center(this);
	}
	
	/**
	 * Copies columns 5 and 6 of the selected variable's results row into the two read-only Gini
	 * fields; the casts assume the model holds those cells as Strings.
	 */
	private void refreshVarStatLabels() {
		originalGini.setText((String)_binResultsModel.getValueAt(selectedIndex, 5));
		newGini.setText((String)_binResultsModel.getValueAt(selectedIndex, 6));
	}
	
	/**
	 * Builds _model and _detailTable. When the factory reports that the node must be run, the user
	 * sees the message, the node's RUN action is queued on the event thread, and the window is
	 * marked to close. Any other failure is handled and leaves _detailTable unset.
	 */
	private void createFineDetailTable() {
		try {
			this._model = BinningDetailModel.newInstance(NodeAction.node, WorkspaceAction.getWorkspace(), precision,
					app, false,this);
			
			
		} catch (BinningModelNeedsRunException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					NodeAction.RUN.execute();
				}
			});

			closewin = true;
			exceptionFound = true;
			return;
			
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
			return;
		}

		_detailTable = new JTable(_model);
		
		_detailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_detailTable.setRowSelectionAllowed(true);
		_detailTable.setSelectionBackground(selectedLight);		

		// Model columns 3, 8, 9 and 10 are kept out of view.
		hideColumn(_detailTable, 3);
		hideColumn(_detailTable, 8);
		hideColumn(_detailTable, 9);
		hideColumn(_detailTable, 10);

		// Edits to the detail model reach tableChanged, which repaints and refreshes the Gini
		// fields.
		_detailTable.getModel().addTableModelListener(this);
		
		sListener = new SelectionListener(_detailTable);
		_detailTable.getSelectionModel().addListSelectionListener(sListener);

		// NOMINAL variables allow any set of rows to be selected; other levels allow only one
		// contiguous run of rows, so a merge always covers neighbouring bins.
		if (_model.getLevel().equalsIgnoreCase("NOMINAL")){
			_detailTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			_detailTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		}

		// Column widths are set only after auto-resize is switched on, so they act as relative
		// shares of the table width.
		_detailTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		_detailTable.getColumnModel().getColumn(0).setMinWidth(100);
		_detailTable.getColumnModel().getColumn(1).setPreferredWidth(20);
		_detailTable.getColumnModel().getColumn(2).setPreferredWidth(20);
		_detailTable.getColumnModel().getColumn(3).setPreferredWidth(60);
		_detailTable.getColumnModel().getColumn(4).setPreferredWidth(60);
		_detailTable.getColumnModel().getColumn(5).setPreferredWidth(20);
		_detailTable.getColumnModel().getColumn(6).setPreferredWidth(20);
		
		// The header is 35 pixels high and as wide as the sum of the column widths.
		_detailTable.getTableHeader().setPreferredSize(new java.awt.Dimension(_detailTable.getColumnModel().getTotalColumnWidth(), 35));

		renderDetailTable();
	}
	
	/**
	 * Builds _statsModel and _statsTable for subsetVar, following the same failure pattern as the
	 * detail table; if the factory throws, _statsModel stays null and the closing check below ends
	 * the method.
	 */
	private void createStatsTable() {
		// Now use the model we selected to get dataset
		try {
			this._statsModel = BinningStatsModel.newInstance(NodeAction.node, WorkspaceAction.getWorkspace(),
					precision, this,subsetVar);
		} catch (BinningModelNeedsRunException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
			exceptionFound = true;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					NodeAction.RUN.execute();
				}
			});
			
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
		
		if (_statsModel == null) {
			closewin = true;
			return;
		}

		_statsTable = new JTable(_statsModel);
		_statsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_statsTable.setRowSelectionAllowed(true);
		_statsTable.setSelectionBackground(selectedLight);
		
		// Removing view index 5 twice drops the columns that started at view positions 5 and 6,
		// because after the first removal the second column moves into index 5.
		_statsTable.getColumnModel().removeColumn(_statsTable.getColumnModel().getColumn(5));
		_statsTable.getColumnModel().removeColumn(_statsTable.getColumnModel().getColumn(5));

		_statsTable.getModel().addTableModelListener(this);

		_statsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		_statsTable.getColumnModel().getColumn(0).setMinWidth(100);
		_statsTable.getColumnModel().getColumn(1).setPreferredWidth(10);
		_statsTable.getColumnModel().getColumn(2).setPreferredWidth(10);
		_statsTable.getColumnModel().getColumn(3).setPreferredWidth(10);
		_statsTable.getColumnModel().getColumn(4).setPreferredWidth(10);
		_statsTable.getTableHeader().setPreferredSize(new java.awt.Dimension(_statsTable.getColumnModel().getTotalColumnWidth(), 35));

		((DefaultTableCellRenderer)_statsTable.getDefaultRenderer(Object.class)).setBackground(nonEditable);
	}
	
	/**
	 * Builds _binResultsModel and shows it through a BinSorter. Because the table's model is the
	 * sorter, view rows must be mapped with rSorter.modelIndex before the results model is used. A
	 * failed factory leaves the model null and sets closewin.
	 */
	private void createVariablesTable() {
		try {
			this._binResultsModel = BinningResultsModel.newInstance(NodeAction.node, WorkspaceAction.getWorkspace(),
					precision, app, this);
		} catch (BinningModelNeedsRunException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
			exceptionFound = true;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					NodeAction.RUN.execute();
				}
			});

		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
		
		if (_binResultsModel == null) {
			closewin = true;
			return;
		}

		rSorter = new BinSorter(_binResultsModel, this);
		_resultsTable = new javax.swing.JTable(rSorter);
		rSorter.setTableHeader(_resultsTable.getTableHeader());
		rSorter.setStartingNumericColumn(5);
		
		// With the GINI selection method the table starts sorted on column 6 with status -1, and
		// isSorted is set so getSelectedVariable and varUpdateActionPerformed take the sorted
		// paths.
		if (varSelMethod.equalsIgnoreCase("GINI")){
			rSorter.initSort(6, -1);
			rSorter.isSorted = true;
		}

		_resultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_resultsTable.setRowSelectionAllowed(true);
		_resultsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		_resultsTable.setSelectionBackground(selectedLight);

		hideColumn(_resultsTable, 7);

		_resultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		_resultsTable.getColumnModel().getColumn(0).setPreferredWidth(40);
		_resultsTable.getColumnModel().getColumn(1).setPreferredWidth(20);
		_resultsTable.getColumnModel().getColumn(2).setPreferredWidth(60);
		_resultsTable.getColumnModel().getColumn(3).setPreferredWidth(60);
		_resultsTable.getColumnModel().getColumn(4).setPreferredWidth(60);
		_resultsTable.getColumnModel().getColumn(5).setPreferredWidth(40);
		_resultsTable.getColumnModel().getColumn(6).setPreferredWidth(40);

		_resultsTable.getTableHeader().setPreferredSize(new java.awt.Dimension(_resultsTable.getColumnModel().getTotalColumnWidth(), 35));

		_resultsTable.getModel().addTableModelListener(this);

		_resultslistener = new ResultsMListener(_resultsTable);
		_resultsTable.getSelectionModel().addListSelectionListener(_resultslistener);

		// Keeps multi-row selections intact during mouse clicks. A press on a row that was already
		// part of the last selection puts the whole remembered selection back. A release widens
		// the selection to a single range from the first to the last selected row; rows 2 and 5
		// selected become rows 2 through 5.
		_resultsTable.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
				int current_row = _resultsTable.getSelectedRow();

				// hasPrevSel is true only when the row getSelectedRow reports at press time is in
				// prevRows.
				boolean hasPrevSel = false;
				if (prevRows != null) {
					int sel_length = prevRows.length;
					for (int k = 0; k < sel_length; k++) {
						if (prevRows[k] == current_row) {
							hasPrevSel = true;
						}
					}
				}

				if (!hasPrevSel) {
					return;
				}

				int sel_length = prevRows.length;
				if (sel_length > 0) {
					_resultsTable.getSelectionModel().clearSelection();
					for (int j = 0; j < sel_length; j++) {
						_resultsTable.getSelectionModel().addSelectionInterval(prevRows[j], prevRows[j]);
					}
				}
			}

			public void mouseReleased(MouseEvent e) {
				prevRows = _resultsTable.getSelectedRows();
				if (prevRows.length > 0) {
					_resultsTable.getSelectionModel().setSelectionInterval(prevRows[0], prevRows[prevRows.length - 1]);
				}
			}
		});

		// Column 4 is edited with a combo box offering exactly the two role labels that miInput
		// and miRej also write into the model.
		JComboBox comboBox = new JComboBox();
		comboBox.addItem(RB.getString("buttons.binning.input.txt"));
		comboBox.addItem(RB.getString("buttons.binning.rejected.txt"));
		
		tcNewRole = _resultsTable.getColumnModel().getColumn(4);
		tcNewRole.setCellEditor(new BinCellEditor(comboBox));
		
		renderResultsTable();
	}

	/**
	 * Does nothing without a selected row. Otherwise it maps the selected view row to its model
	 * row and uses that number as the combo index, which relies on the combo listing variables in
	 * the results model's row order.
	 */
	private void setVarSelectionValue() {
		
		if (_resultsTable.getSelectedRow() < 0) return;
		
		int idx = rSorter.modelIndex(_resultsTable.getSelectedRow());

		varSelectionComboBox.setSelectedIndex(idx);
		setSelectedVariable();
	}
	
	/**
	 * Makes the combo's current variable the selected one: it points both models at it, reloads
	 * their tables, recomputes the plot data and redraws both plots. If a reload fails, the cursor
	 * is restored and the method returns before any plot is touched.
	 */
	private void setSelectedVariable() {

		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		subsetVar = (String) varSelectionComboBox.getSelectedItem();		
		selectedIndex = _binResultsModel.searchTableMap(subsetVar);
		// newRowInt is taken from the last selected results row, and selectedNewVariable is
		// cleared, so getSelectedVariable later searches the sort order instead.
		newRowInt = ignRowNumber;
		selectedNewVariable = false;

		_model.setSubsetVar(subsetVar);
		_statsModel.setSubsetVar(subsetVar);

		txtSelectedVar.setText(subsetVar);

		try {
			_model.updateTable(subsetVar);
			_statsModel.updateTable(subsetVar);
		} catch (Exception re) {
			ExceptionHandler.handle(re);			
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		showSplits();
		
		getMinMax();
		updateRefLineDS();
		makeBins();
		bvd.resetSilkViewport();
		bvd.updateVarDist(subsetVar, showSplit, refList, obscount, namesY);

		bvdGroup.updateGroupDist(subsetVar, app);

		// NOMINAL and BINARY variables allow any set of rows to be selected; other levels allow
		// only one contiguous range.
		if (_model.getLevel().equalsIgnoreCase("NOMINAL") ||
			_model.getLevel().equalsIgnoreCase("BINARY")) {
			_detailTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			_detailTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		}
		
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Installs a renderer on every column in the results table's column model: selected rows get
	 * selectedLight, other rows nonEditable, text is black, and view column 4 (the editable role
	 * column) is always white.
	 */
	protected void renderResultsTable() {

		DefaultTableCellRenderer resultsBackgroundRenderer = new DefaultTableCellRenderer() {
		
			private static final long serialVersionUID = 710L;
		
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					c.setBackground(isSelected ? selectedLight : nonEditable);
					c.setForeground(Color.BLACK);
					// column is a view index, so the white background stays with the fifth visible
					// column even if the columns are reordered.
					if (column == 4)
					    c.setBackground(Color.white);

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

	/**
	 * Sets newRowInt, the view row of the selected variable, and returns nothing. Sorted after a
	 * new selection, the row comes from ignRowNumber. Sorted otherwise, myList is searched, where
	 * position i holds the model row shown at view row i; with myList [4, 2, 0] and selectedIndex
	 * 2, newRowInt becomes 1. Unsorted, the model row is the view row. When no match is found,
	 * newRowInt stays 0.
	 */
	public void getSelectedVariable() {
		newRowInt = 0;
		tableIsSorted = rSorter.isSorted;

		if (tableIsSorted && selectedNewVariable) {
			newRowInt = ignRowNumber;
		} else if (tableIsSorted) {

			myList = rSorter.getMyList();

			for (int i = 0; i < myList.size(); i++) {
				int tempNum = Integer.parseInt(myList.get(i).toString());
				if (tempNum == selectedIndex) {
					newRowInt = i;
					return;
				}
			}
		} else {
			newRowInt = selectedIndex;
		}

	}

	/*
	 * Wires the tab, button and variable selection controls to their handlers.
	 */
	private void addListeners() {
		// Tab 0 is the variables tab, where selecting a row and pressing selectButton switches the
		// edited variable; on the adjustment tab that button is disabled.
		binningTab.addChangeListener(new ChangeListener() {
			
			public void stateChanged(ChangeEvent evt) {
				JTabbedPane pane = (JTabbedPane) evt.getSource();
				currentTab = pane.getSelectedIndex();
				
				if (currentTab == 0) {
					selectButton.setEnabled(true);
				} else {
					selectButton.setEnabled(false);
				}
			}
		});

		commitButton.addActionListener(new java.awt.event.ActionListener() {
			
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				logger.debug("COMMIT BUTTON: binningTab.getSelectedIndex()=" + binningTab.getSelectedIndex());
				checkB4Close();
			}
		});

		// The SAS side is reset first, then the three models, the plot data and both plots;
		// changeMade is cleared so varUpdateActionPerformed skips until the next edit.
		resetButton.addActionListener(new java.awt.event.ActionListener() {
			
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				resetAll();
				_model.obsnumCreated = false;
				_model.reset();
				_statsModel.reset();
				_binResultsModel.reset();
				showSplits();
				getMinMax();
				updateRefLineDS();
				makeBins();
				bvd.updateVarDist(subsetVar, showSplit, refList, obscount, namesY);
				bvd.resetSilkViewport();
				bvdGroup.updateGroupDist(subsetVar, app);
				changeMade = false;
				refreshVarStatLabels();
			}
		});
		
		selectButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				setVarSelectionValue();
			}
		});
		
		// Both radio buttons call changeVisiblePanel, which decides from fineButton's state alone
		// which card to show.
		fineButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				changeVisiblePanel();
			}
		});
		
		coarseButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				changeVisiblePanel();
			}
		});
		
		varSelectionComboBox.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				varSelectionPerformed();
			}
		});
		
	    // The arrow buttons step through the combo one entry at a time, within its bounds.
	    nextVarButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent arg0) {
				navigateVarSelections(1);
			}
		});
	    
	    prevVarButton.addActionListener(new ActionListener() {
	    	
			public void actionPerformed(ActionEvent arg0) {
				navigateVarSelections(-1);
			}
		});

	}

	/**
	 * Adjusts the combo box based on GUI user control
	 * 
	 * @param direction 1 for next, -1 for previous
	 */
	private void navigateVarSelections(int direction) {
		// The target index must lie between 0 and size - 1. With 5 entries at index 4, moving
		// forward gives 5 and nothing happens; with nothing selected (index -1), moving forward
		// gives 0 and selects the first entry.
		if (varSelectionComboBox.getSelectedIndex()+direction >= 0 && varSelectionComboBox.getSelectedIndex()+direction <= varSelectionComboBox.getModel().getSize()-1) {
			varSelectionComboBox.setSelectedIndex(varSelectionComboBox.getSelectedIndex()+direction);
			this.setSelectedVariable();
		}
	}

	private void varSelectionPerformed() {
		setSelectedVariable();
	}

	/**
	 * The card names must match those used when initComponents added the two panels to
	 * tablesPanel.
	 */
	private void changeVisiblePanel() {
		CardLayout cLayout = (CardLayout) tablesPanel.getLayout();
		
		if (fineButton.isSelected()) {
			cLayout.show(tablesPanel, "fineCard");
		} else {
			cLayout.show(tablesPanel, "courseCard");
		}
	}

	/**
	 * Re-reads the variable from the combo and refreshes the Gini fields without reloading any
	 * table.
	 */
	private void updateVarStats() {
		subsetVar = (String) varSelectionComboBox.getSelectedItem();		
		selectedIndex = _binResultsModel.searchTableMap(subsetVar);
		
		refreshVarStatLabels();
	}
	
	/**
	 * Refreshes the stats and results tables and the group plot after a change.
	 */
	private void varUpdateActionPerformed() {
		
		// Skipped until some edit has set changeMade. Fine mode sends the fine bins first so the
		// stats and results are recomputed from them; coarse mode only reloads. In both modes an
		// active sort is applied again with its column and status, so rows stay ordered by the new
		// values. A failure returns before the group plot and Gini fields are refreshed.
		if (!changeMade) {
			return;
		}

		if (fineButton.isSelected()) {

			try {
				_model.submitFineDetail();
				_statsModel.updateTable(subsetVar);
				_binResultsModel.updateTable();
				
				if (rSorter.isSorted) {
					rSorter.initSort(rSorter.getCurrentSortColunn(), rSorter.getCurrentStatus());
				}

			} catch (Exception re) {
				ExceptionHandler.handle(re);
				return;
			}
			bvdGroup.updateGroupDist(subsetVar, app);
		} else {
			try {				
				_statsModel.updateTable(subsetVar);
				_binResultsModel.updateTable();
				
				if (rSorter.isSorted) {
					rSorter.initSort(rSorter.getCurrentSortColunn(), rSorter.getCurrentStatus());
				}
			} catch (Exception re) {
				ExceptionHandler.handle(re);
				return;
			}
			bvdGroup.updateGroupDist(subsetVar, app);

		}
		
		refreshVarStatLabels();
	}
	
	/**
	 * Asks whether pending changes should be saved, commits them if so, and
	 * closes the window.
	 */
	public void checkB4Close() {

		// changed() reports pending changes as the string "1"; any other value closes the window
		// without a prompt.
		String dataChanged = changed();

		if (dataChanged.equals("1")) {

			JFrame myframe = new JFrame();
			int n = JOptionPane.showConfirmDialog(myframe, RB.getString("labels.binning.savechanges.txt"),
							RB.getString("labels.binning.save.txt"), JOptionPane.YES_NO_CANCEL_OPTION);

			// CANCEL_OPTION (2) or closing the dialog keeps the window open and NO_OPTION (1)
			// closes it without saving. YES_OPTION (0) falls through to the save path.
			if (n == 2 || n == JOptionPane.CLOSED_OPTION) {
				return;
			}

			if (n == 1) {
				this.setVisible(false);
				closeWindow();
				term();
				return;
			}

			// Only one model is saved, chosen by the visible tab and, on tab 1, by the fine/coarse
			// radio button. Any failure returns with the window still open.
			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			// start is kept only to log how long the commit took.
			long start = System.currentTimeMillis();

			logger.debug("Bin App: starttime=" + start);
			if (binningTab.getSelectedIndex() == 1 && fineButton.isSelected()) {
				_model.submitFineDetail();
				_model.save();
			
				try {
					_model.updateTable(subsetVar);
					_model.fireTableDataChanged();
				} catch (Exception re) {
					ExceptionHandler.handle(re);
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}

			} else if (binningTab.getSelectedIndex() == 1 && coarseButton.isSelected()) {
				_statsModel.updateCourseDetail();
				_statsModel.save();
				try {

					_statsModel.updateTable(subsetVar);
				} catch (Exception re) {
					ExceptionHandler.handle(re);
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
			} else if (binningTab.getSelectedIndex() == 0) {
				try {
					_binResultsModel.updateResults();
					_binResultsModel.save();
				} catch (Exception re) {
					ExceptionHandler.handle(re);
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
			}

			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			long end = System.currentTimeMillis();
			logger.debug("Bin: Commit time=" + (end - start));
		}

		closeWindow();

	}

	/**
	 * All cleanup is done by term.
	 */
	public void closeWindow() {
		term();

	}
	/*
	 * The following table model event allow the tables to change and update
	 * the stats table when values change.
	 */

	public void tableChanged(TableModelEvent e) {

		// Branches on the type of the model that fired the event; each branch repaints its table
		// and refreshes the Gini fields from the current combo choice.
		if (e.getSource() instanceof BinningDetailModel) {
			_detailTable.repaint();
			updateVarStats();

		} else if (e.getSource() instanceof BinningWoeModel) {

			// If the performed on this table is not from a cancel update
			if (_statsTable.getEditingRow() >= 0) {
				_statsTable.repaint();
				updateVarStats();
			}
		} else if (e.getSource() instanceof IgnResultsModel) {
			// Results are pushed back only after an edit, so a plain repaint does not trigger an
			// update.
			if (changeMade == true) {
				_binResultsModel.updateResults();
			}
			_resultsTable.repaint();
			updateVarStats();
		}

	}

	/*
	 * This method is called when a pop-up menu item is chosen, and it
	 * handles all the possible options that may have to be performed on the
	 * Bins table or the results table.
	 */

	public void actionPerformed(ActionEvent e) {

		Object source = e.getSource();

		// The shared flag stays false while the chosen action runs; every return path sets it back
		// to true.
		setRunBinValueChanged(false);

		int srowcount = _detailTable.getSelectedRowCount();
		int[] srows = _detailTable.getSelectedRows();

		// Nothing is done when neither the bins table nor the results table has a selected row.
		if ((srowcount == 0) && (_resultsTable.getSelectedRowCount() == 0)) {
			setRunBinValueChanged(true);
			return;
		} else if (source == miMerge) {

			// Merging removes the cutoff of each selected bin except the last; for rows 2, 3 and 4
			// the cutoffs of rows 2 and 3 are removed, leaving one bin that ends at row 4's
			// cutoff. callRemove does not reload, so the table is reloaded once after the loop.
			for (int i = 0; i < srows.length - 1; i++) {
				callRemove(_model.getCutoff(srows[i]));
			}
			
			try {
				_model.updateTable(subsetVar);
			} catch (Exception re) {
				ExceptionHandler.handle(re);				
				setRunBinValueChanged(true);
				return;
			}
		} else if (source == miSplit) {
			boolean valid = false;
			String newco = "";
			// The new cutoff must lie strictly between the cutoff of the row above and that of the
			// clicked row, and "nullvalue" means that side has no bound. With 10 below and 20 at
			// the row, 15 is accepted while 10, 20 and 25 are rejected. The prompt repeats until
			// the input is valid, and blank input or cancel leaves without changes.
			String oldCutoff = _model.getCutoff(lastRow);
			String lowcutoff = _model.getCutoff(lastRow - 1);
			logger.debug("IG: lowcutoff=" + lowcutoff + " lastRow=" + lastRow);
			String cmessage = RB.getString("labels.binning.newcutoff.txt");

			while (!valid) {
				newco = (String) JOptionPane.showInputDialog(this,
						RB.getString("labels.binning.oldcutoff.txt") + " " + oldCutoff.trim() + "\n" + cmessage,
						RB.getString("labels.binning.splitbin.txt"),
						JOptionPane.PLAIN_MESSAGE,
						null,
						null,
						null);

				if (newco == null || newco.toString().trim().length() == 0) {
					setRunBinValueChanged(true);
					return;
				}

				// Non-numeric input changes the prompt to the invalid-cutoff message and asks
				// again.
				try {
					Double.parseDouble(newco);
				} catch (NumberFormatException nfe) {
					cmessage = RB.getString("labels.binning.invalidcutoff.txt");
					continue;
				}

				if (!lowcutoff.equals("nullvalue") & !oldCutoff.equals("nullvalue")) {
					if (Double.parseDouble(newco) > Double.parseDouble(lowcutoff) && Double.parseDouble(newco) < Double.parseDouble(oldCutoff)) {
						valid = true;
					}
				} else if (lowcutoff.equals("nullvalue")) {
					if (Double.parseDouble(newco) < Double.parseDouble(oldCutoff)) {
						valid = true;
					}
				} else if (oldCutoff.equals("nullvalue")) {
					if (Double.parseDouble(newco) > Double.parseDouble(lowcutoff)) {
						valid = true;
					}
				}

				logger.debug("IG: newCutoffValue=" + newco + " lastRow=" + lastRow + " oldCutoff=" + oldCutoff + " valid=" + valid);

				if (!valid) {
					cmessage = RB.getString("labels.binning.invalidcutoff.txt");
				}
			}

			if (newco != null) {
				callAdd(newco);
			}
		} else if (source == miGrp0) {

			// For INTERVAL variables, or when showmenu is 1, with assign_newgroup set, the user
			// picks a group from grpChoices and the selected rows get it; otherwise ordinalFill
			// assigns m_items[0] to the selected rows.
			if ((_model.getLevel().trim().equalsIgnoreCase("INTERVAL") || showmenu == 1) && assign_newgroup) {
				selectedGroup = (String) JOptionPane.showInputDialog(this.getParent(),
						RB.getString("labels.binning.selectgroup.txt"),
						RB.getString("labels.binning.grpselect.txt"),
						JOptionPane.QUESTION_MESSAGE,
						null,
						grpChoices,
						grpChoices[0]);

				if (selectedGroup == null) {
					setRunBinValueChanged(true);
					return;
				}

				_model.fillOne(selectedGroup, srowsList, srows, false);
				_model.updateMaxGrp();
			} else {
				_model.ordinalFill(srows, m_items[0]);
			}
		} else if (source == miGrp1) {
			_model.fillOne(m_items[1], srowsList, srows, true);
		} else if (source == miNewGrp) {
			// The new group is built from the first entry of srowsList and lastRow.
			_model.fillGroup(srowsList.get(0), lastRow);
		} else if (source == miInput) {
			updateResList();
			// The stored role is the localized label itself, the same string the column 4 combo
			// editor offers.
			_binResultsModel.fillColumn(res_rowsList, RB.getString("buttons.binning.input.txt"));
		} else if (source == miRej) {
			updateResList();
			_binResultsModel.fillColumn(res_rowsList, RB.getString("buttons.binning.rejected.txt"));
		}
		// Every action that gets this far counts as an edit, so varUpdateActionPerformed below
		// does not skip.
		changeMade = true;

		updateRefLineDS();
		updateAllPlots();
		varUpdateActionPerformed();

		setRunBinValueChanged(true);
	}

	/**
	 * Updates all the plots from the options that have been chosen by the user.
	 */
	private void updateAllPlots() {
		logger.debug("**updatePlot METHOD...");
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		if (fineButton.isSelected()) {
			getMinMax();
			makeBins();

			try {
				getRefLineValues();
			} catch (Exception re) {
				ExceptionHandler.handle(re);
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return;
			}

			bvd.updateVarDist(subsetVar, showSplit, refList, obscount, namesY);

			bvdGroup.updateGroupDist(subsetVar, app);
		} else {
			logger.debug("**updatePlot - Course Detail...");
			try {
				_statsModel.updateCourseDetail();
			} catch (Exception re) {
				ExceptionHandler.handle(re);
				return;
			}
		}

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Shows or hides the Cutoff column from the model's bin flag, using cutoffRemoved so each
	 * change happens once. Hiding happens on the first call that finds the flag false, or later
	 * whenever the column is still visible. Showing brings it back by the header name "Cutoff" and
	 * moves it from the last position back to the model's cutoff index. A failure reading the flag
	 * leaves the column as it is.
	 */
	protected void showSplits() {

		try {
			showSplit = _model.getBinFlag();
			logger.debug("BT2 - showSplit=" + showSplit);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}

		if (showSplit == false && firstPass) {
			hideColumn(_detailTable, _detailTable.getColumnModel().getColumn(_model.getCutOffColumn()));
			cutoffRemoved = true;
			firstPass = false;
			return;
		} else if (showSplit == false && cutoffRemoved == false) {
			hideColumn(_detailTable, _detailTable.getColumnModel().getColumn(_model.getCutOffColumn()));
			cutoffRemoved = true;
		} else if (cutoffRemoved == true && showSplit == true) {
			showColumn(_detailTable, "Cutoff");
			_detailTable.getColumnModel().moveColumn(_detailTable.getColumnModel().getColumnCount() - 1, _model.getCutOffColumn());
			cutoffRemoved = false;
		}

	}

	/**
	 * Passes the split value and the current variable to the %binning_addgroup macro as SPLITVALUE
	 * and WHEREVAR, then refreshes the reference lines and reloads the detail table, so a split
	 * shows at once.
	 */
	protected void callAdd(String split_value) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		try {
			List<String> varList = new ArrayList<String>();
			Map<String, String> setMacVariables = new HashMap<String, String>(); 
			setMacVariables.put("SPLITVALUE", split_value); 
			setMacVariables.put("WHEREVAR", subsetVar); 
			
			ws.submitSASCode("%binning_addgroup;", varList, setMacVariables);

			updateRefLineDS();
			_model.updateTable(subsetVar);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}		
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Passes the cutoff and variable to %binning_removegroup the same way but reloads nothing; the
	 * caller reloads the table after its last removal.
	 */
	protected void callRemove(String split_value) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		logger.debug("callRemove:  split_value=" + split_value + " subsetVar=" + subsetVar);
		
		try {
			List<String> varList = new ArrayList<String>();
			Map<String, String> setMacVariables = new HashMap<String, String>(); 
			setMacVariables.put("SPLITVALUE", split_value); 
			setMacVariables.put("WHEREVAR", subsetVar); 

			ws.submitSASCode("%binning_removegroup;", varList, setMacVariables);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}		
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Re-runs the interactive setup macro; the reset button then resets the models.
	 */
	public void resetAll() {

		logger.debug("Binning: resetAll()");

		try {
			ws.submitSASCode("%binning_initinteractive;");
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
	}

	/**
	 * Submits one SAS program that includes the shared macro sources, calls em_loadmacros with
	 * this workspace's id and the current node, includes every binning macro source that this
	 * class and the models call, and then runs the pre-init and init macros. Any exception text
	 * reported by the SAS status is kept in exString.
	 */
	public void initMacros() {
		logger.debug("Binning:  initMacros called.....");

		StringBuilder buffer = new StringBuilder();

		try {
			buffer.append("filename _temp catalog \"sashelp.emutil.em_loadmacros.source\";");
			buffer.append("\n %inc _temp;");
			buffer.append("\n filename _temp;");

			buffer.append("\n filename _temp catalog 'sashelp.emutil.em_refreshexport.source';");
			buffer.append("\n %inc _temp;");
			buffer.append("\n filename _temp;");

			buffer.append("\n %em_loadmacros(emlib=" + ws.getId() + "," + " nodeid=" + NodeAction.node + ",vars=Y, ign=Y);");

			buffer.append("\n filename mycat catalog \"sashelp.emmdfy\";");
			buffer.append("\n %include mycat(binning_preinitinteractive.source);");
			buffer.append("\n %include mycat(binning_initinteractive.source);");
			buffer.append("\n %include mycat(binning_addgroup.source);");
			buffer.append("\n %include mycat(binning_removegroup.source);");
			buffer.append("\n %include mycat(binning_closeinteractive.source);");

			buffer.append("\n %include mycat(binning_updatefinedetail.source);");
			buffer.append("\n %include mycat(binning_hasChanged.source);");

			buffer.append("\n %binning_preinitinteractive;");
			buffer.append("\n %binning_initinteractive;");

			SASServiceStatus status = ws.submitSASCode(buffer.toString());
			exString = status.getEMExceptionString();

			logger.debug("Binning: initMacros exString=" + exString);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}
	}

	/**
	 * Releases the plots and detaches every listener this window added to tables and menu items,
	 * so the models and menus stop calling into it. It also clears the working lists, destroys
	 * both popup menus and the global popup and menu-bar state, and finally calls the superclass
	 * term. Each step is null-checked, so it also works after a constructor that stopped early.
	 */
	public void term() {

		if (linePlot != null) {
			this.remove(linePlot);
			linePlot.dispose();
		}
		
		linePlot = null;

		if (bvd != null) {
			bvd.term();
		}

		bvd = null;

		if (bvdGroup != null) {
			bvdGroup.term();
		}

		bvdGroup = null;

		if (_statsTable != null) {
			_statsTable.getModel().removeTableModelListener(this);
		}

		if (_detailTable != null) {
			_detailTable.getSelectionModel().removeListSelectionListener(sListener);
			_detailTable.getColumnModel().getSelectionModel().removeListSelectionListener(sListener);
			_detailTable.getModel().removeTableModelListener(this);
			_detailTable.removeMouseListener(_detailTablePopupListener);
		}

		_detailTablePopupListener = null;
		sListener = null;

		if (_resultsTable != null) {
			_resultsTable.getSelectionModel().removeListSelectionListener(_resultslistener);
			_resultsTable.getColumnModel().getSelectionModel().removeListSelectionListener(_resultslistener);
			_resultsTable.getModel().removeTableModelListener(this);
			_resultsTable.removeMouseListener(r_popupListener);
		}

		if (grpItems != null) {
			grpItems.clear();
		}
		grpItems = null;
		grpChoices = null;

		if (miMerge != null) {
			miMerge.removeActionListener(this);
		}

		if (miSplit != null) {
			miSplit.removeActionListener(this);
		}

		if (miGrp0 != null) {
			miGrp0.removeActionListener(this);
		}

		if (miNewGrp != null) {
			miNewGrp.removeActionListener(this);
		}

		if (miGrp1 != null) {
			miGrp1.removeActionListener(this);
		}

		if (miMergeGroups != null) {
			miMergeGroups.removeActionListener(this);
		}
		
		if (miInput != null) {
			miInput.removeActionListener(this);
		}
		
		if (miRej != null) {
			miRej.removeActionListener(this);
		}

		_model = null;
		_detailTable = null;

		if (refList != null) {
			refList.clear();
		}
		
		refList = null;
		
		if (histList != null) {
			histList.clear();
		}
		
		histList = null;
		
		VisualUtilities.destroyPopupMenu(results_popup);
		VisualUtilities.destroyPopupMenu(popup);
		VisualUtilities.cleanupJPopupMenuGlobals(true);
		VisualUtilities.cleanupJMenuBarGlobals();
		
		super.term();
	}

	/*
	 * This method creates a pop-up menu based off of what row is selected
	 * within the Bin table.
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

		_detailTablePopupListener = new TablePopupListener();
		_detailTable.addMouseListener(_detailTablePopupListener);

		miMerge.setEnabled(false);
		miSplit.setEnabled(false);
		miGrp0.setEnabled(false);
		miNewGrp.setEnabled(false);
	}

	/**
	 * Builds the results-table popup with the input and rejected roles, both routed to
	 * actionPerformed, and keeps its mouse listener in r_popupListener for term.
	 */
	public void setupResultsPopupMenu() {

		results_popup = new JPopupMenu();

		miInput = new JMenuItem(RB.getString("buttons.binning.input.txt"));
		results_popup.add(miInput);

		miRej = new JMenuItem(RB.getString("buttons.binning.rejected.txt"));
		results_popup.add(miRej);

		miInput.addActionListener(this);
		miRej.addActionListener(this);

		r_popupListener = new ResultsTablePopupListener();
		_resultsTable.addMouseListener(r_popupListener);
	}

	/*
	 * This listens to the selected rows within the results table, and stores
	 * the first and last rows selected for use within the pop-up menu.
	 */
	class ResultsMListener implements ListSelectionListener {
		private JTable rtable;
		private int frow = -1;
		private int lrow = -1;

		ResultsMListener(JTable table) {
			this.rtable = table;
		}

		public void valueChanged(ListSelectionEvent e) {
			// Only settled selections are handled. Each one sets changeMade, which lets
			// tableChanged and varUpdateActionPerformed push results.
			if (!e.getValueIsAdjusting()) {
				changeMade = true;

				int[] rsrows = rtable.getSelectedRows();

				// frow and lrow remember the last non-empty range. An empty selection puts that
				// range back, which calls this listener again with those rows; while both are
				// still -1, nothing is selected.
				if (rsrows.length > 0) {
					this.frow = rsrows[0];
					this.lrow = rsrows[rsrows.length - 1];
				} else {
					rtable.getSelectionModel().setSelectionInterval(frow, lrow);
				}

				selectedNewVariable = true;

				if (rsrows.length > 0) {
					// The first selected view row is stored in the shared static ignRowNumber,
					// which setSelectedVariable and getSelectedVariable read.
					setIgnRowNumber(rsrows[0]);
				}

				// Disable the select button if multiple rows are selected
				if (rsrows.length > 1) {
					selectButton.setEnabled(false);
				} else {
					selectButton.setEnabled(true);
				}

				int rsrowcount = rtable.getSelectedRowCount();
				logger.debug("\ngetValueIsAdjusting()->rsrowcount=" + rsrowcount);

				if (rsrowcount == 0) {
					return;
				}

				// res_rowsList is rebuilt from view row indices of the sorted table, so it matches
				// the row order on screen.
				if (res_rowsList.size() > 0) {
					res_rowsList.clear();
				}

				for (int k = 0; k < rsrows.length; k++) {
					res_rowsList.add(String.valueOf(rsrows[k]));
					logger.debug("srows[" + k + "]=" + rsrows[k]);
				}

				renderResultsTable();
			}
		}
	}

	
	/**
	 * Static setter, so the flag is shared by every Binning instance.
	 */
	public static void setRunBinValueChanged(boolean newRunBinValueChanged) {
		runBinValueChanged = newRunBinValueChanged;
	}
	
	/**
	 * Static setter, so the stored row is shared by every Binning instance.
	 */
	public static void setIgnRowNumber(int newIgnRowNumber) {
		ignRowNumber = newIgnRowNumber;
	}
	
	/**
	 * Builds the layout: a variable selector row at the top, then a tabbed pane and a button bar
	 * at the bottom. Tab 0 holds the variables table; tab 1 holds the two plots above a card panel
	 * with the fine and coarse tables, next to the Gini fields and the radio buttons. Tab indexes
	 * 0 and 1 are what checkB4Close and the tab listener test. The placeholder tables and combo
	 * items created here are replaced by the constructor.
	 */
	private void initComponents() {

		DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
		mainPanel = new JPanel();
		topSeparator = compFactory.createSeparator(RB.getString("Binning.topSeparator.text.txt"));
		varSelectionPanel = new JPanel();
		selectedVarComboLabel = compFactory.createLabel("");
		varSelectionComboBox = new JComboBox();
		prevLabel = new JLabel();
		prevVarButton = new JButton();
		nextLabel = new JLabel();
		nextVarButton = new JButton();
		bottomSeparator = new JSeparator();
		binningTab = new JTabbedPane();
		variablesPanel = new JPanel();
		variablesTableScrollPane = new JScrollPane();
		variablesTable = new JTable();
		adjustmentPanel = new JSplitPane();
		topAdjustmentPanel = new JPanel();
		graphSplitPane = new JSplitPane();
		leftMainGraphPanel = new JPanel();
		leftGraphPanelC1 = new JPanel();
		rightMainGraphPanel = new JPanel();
		rightTable = new JTable();
		bottomAdjustmentPanel = new JPanel();
		tablesPanel = new JPanel();
		fineDetailsPanel = new JPanel();
		fineDetailsScrollPane = new JScrollPane();
		fineDetailsTable = new JTable();
		courseDetailsPanel = new JPanel();
		courseDetailsScrollPane = new JScrollPane();
		courseDetailsTable = new JTable();
		valuesPanel = new JPanel();
		valueTitleSeparator = compFactory.createSeparator(RB.getString("Binning.valueTitleSeparator.text.txt"));
		giniLabel = new JLabel();
		originalGini = new JTextField();
		newGiniLabel = new JLabel();
		newGini = new JTextField();
		detailsSeparator = compFactory.createSeparator(RB.getString("Binning.detailsSeparator.text.txt"));
		fineButton = new JRadioButton();
		coarseButton = new JRadioButton();
		buttonPanel = new JPanel();
		selectButton = new JButton();
		selectedVarLabel = new JLabel();
		txtSelectedVar = new JLabel();
		resetButton = new JButton();
		commitButton = new JButton();

		//======== mainPanel ========
		{
			mainPanel.setLayout(new FormLayout(
				"default:grow, $lcgap, default:grow",
				"default, $lgap, default, $rgap, min, $lgap, fill:default:grow, $lgap, default"));
			((FormLayout)mainPanel.getLayout()).setColumnGroups(new int[][] {{1, 3}});
			mainPanel.add(topSeparator, CC.xywh(1, 1, 3, 1));

			//======== varSelectionPanel ========
			{
				varSelectionPanel.setLayout(new FormLayout(
					"default, $lcgap, [80dlu,default], 2*($lcgap), default, $lcgap, default, $glue, 2*($lcgap, default), $ugap, default, $lcgap, default",
					"default"));

				//---- selectedVarComboLabel ----
				selectedVarComboLabel.setText(RB.getString("Binning.selectedVarComboLabel.text.txt"));
				varSelectionPanel.add(selectedVarComboLabel, CC.xy(1, 1));

				//---- varSelectionComboBox ----
				varSelectionComboBox.setModel(new DefaultComboBoxModel(new String[] {
					"Loan",
					"Job",
					"Defrog"
				}));
				varSelectionPanel.add(varSelectionComboBox, CC.xy(3, 1));

				//---- prevLabel ----
				prevLabel.setText(RB.getString("Binning.prevLabel.text.txt"));
				varSelectionPanel.add(prevLabel, CC.xy(11, 1));

				//---- prevVarButton ----
				varSelectionPanel.add(prevVarButton, CC.xy(13, 1));

				//---- nextLabel ----
				nextLabel.setText(RB.getString("Binning.nextLabel.text.txt"));
				varSelectionPanel.add(nextLabel, CC.xy(15, 1));

				//---- nextVarButton ----
				varSelectionPanel.add(nextVarButton, CC.xy(17, 1));
			}
			mainPanel.add(varSelectionPanel, CC.xywh(1, 3, 3, 1));
			mainPanel.add(bottomSeparator, CC.xywh(1, 5, 3, 1));

			//======== binningTab ========
			{

				//======== variablesPanel ========
				{
					variablesPanel.setLayout(new FormLayout(
						"default:grow, $lcgap, default",
						"fill:default:grow"));

					variablesTableScrollPane.setViewportView(variablesTable);
					variablesPanel.add(variablesTableScrollPane, CC.xy(1, 1));
				}
				binningTab.addTab(RB.getString("Binning.variablesPanel.tab.title.txt"), variablesPanel);


				//======== adjustmentPanel ========
				{
					adjustmentPanel.setOrientation(JSplitPane.VERTICAL_SPLIT);
					adjustmentPanel.setDividerLocation(200);

					//======== topAdjustmentPanel ========
					{
						topAdjustmentPanel.setLayout(new FormLayout(
							"default:grow",
							"default, $lgap, default"));

						//======== graphSplitPane ========
						{
							graphSplitPane.setDividerLocation(540);

							//======== leftMainGraphPanel ========
							{
								leftMainGraphPanel.setLayout(new CardLayout());

								//======== leftGraphPanelC1 ========
								{
									leftGraphPanelC1.setLayout(new BorderLayout());
								}
								leftMainGraphPanel.add(leftGraphPanelC1, "bvdCard");
							}
							graphSplitPane.setLeftComponent(leftMainGraphPanel);

							//======== rightMainGraphPanel ========
							{
								rightMainGraphPanel.setLayout(new BorderLayout());

								//---- rightTable ----
								rightTable.setModel(new DefaultTableModel(
									new Object[][] {
										{null},
									},
									new String[] {
										"Mocked for Space"
									}
								));
								rightMainGraphPanel.add(rightTable, BorderLayout.CENTER);
							}
							graphSplitPane.setRightComponent(rightMainGraphPanel);
						}
						topAdjustmentPanel.add(graphSplitPane, CC.xy(1, 1));
					}
					adjustmentPanel.setTopComponent(topAdjustmentPanel);

					//======== bottomAdjustmentPanel ========
					{
						bottomAdjustmentPanel.setLayout(new FormLayout(
							"[160dlu,default]:grow, 9dlu, pref",
							"default"));

						//======== tablesPanel ========
						{
							tablesPanel.setLayout(new CardLayout());

							//======== fineDetailsPanel ========
							{
								fineDetailsPanel.setLayout(new FormLayout(
									"default:grow",
									"default"));

								//---- fineDetailsTable ----
								fineDetailsTable.setModel(new DefaultTableModel(
									new Object[][] {
										{null, null, null, null, null, null, null, null},
										{null, null, null, null, null, null, null, null},
									},
									new String[] {
										"Fine Details", "blah...", null, null, null, null, null, null
									}
								));
								fineDetailsScrollPane.setViewportView(fineDetailsTable);
								fineDetailsPanel.add(fineDetailsScrollPane, CC.xy(1, 1));
							}
							// fineCard is added first, so it is the card shown first, matching
							// fineButton being selected at start.
							tablesPanel.add(fineDetailsPanel, "fineCard");

							//======== courseDetailsPanel ========
							{
								courseDetailsPanel.setLayout(new FormLayout(
									"default:grow",
									"default"));

								//---- courseDetailsTable ----
								courseDetailsTable.setModel(new DefaultTableModel(
									new Object[][] {
										{null, null, null, null, null, null, null},
										{null, null, null, null, null, null, null},
									},
									new String[] {
										"Course Details", "Blah...", null, null, null, null, null
									}
								));
								courseDetailsScrollPane.setViewportView(courseDetailsTable);
								courseDetailsPanel.add(courseDetailsScrollPane, CC.xy(1, 1));
							}
							tablesPanel.add(courseDetailsPanel, "courseCard");
						}
						bottomAdjustmentPanel.add(tablesPanel, CC.xy(1, 1));

						//======== valuesPanel ========
						{
							valuesPanel.setLayout(new FormLayout(
								"right:pref:grow, $lcgap, pref:grow, $lcgap, [10dlu,default]",
								"[20dlu,min], 2*($lgap, default), $lgap, 20dlu, 2*(default, $lgap), default"));
							valuesPanel.add(valueTitleSeparator, CC.xywh(1, 1, 3, 1));

							//---- giniLabel ----
							giniLabel.setText(RB.getString("Binning.giniLabel.text.txt"));
							valuesPanel.add(giniLabel, CC.xy(1, 3));

							//---- originalGini ----
							originalGini.setEditable(false);
							valuesPanel.add(originalGini, CC.xy(3, 3));

							//---- newGiniLabel ----
							newGiniLabel.setText(RB.getString("Binning.newGiniLabel.text.txt"));
							valuesPanel.add(newGiniLabel, CC.xy(1, 5));

							//---- newGini ----
							newGini.setEditable(false);
							valuesPanel.add(newGini, CC.xy(3, 5));
							valuesPanel.add(detailsSeparator, CC.xywh(1, 8, 3, 1));

							//---- fineButton ----
							fineButton.setText(RB.getString("Binning.fineButton.text.txt"));
							fineButton.setSelected(true);
							valuesPanel.add(fineButton, CC.xy(3, 10));

							//---- coarseButton ----
							coarseButton.setText(RB.getString("Binning.coarseButton.text.txt"));
							valuesPanel.add(coarseButton, CC.xy(3, 12));
						}
						bottomAdjustmentPanel.add(valuesPanel, CC.xy(3, 1, CC.DEFAULT, CC.TOP));
					}
					adjustmentPanel.setBottomComponent(bottomAdjustmentPanel);
				}
				binningTab.addTab(RB.getString("Binning.adjustmentPanel.tab.title.txt"), adjustmentPanel);

			}
			mainPanel.add(binningTab, CC.xywh(1, 7, 3, 1));
		}
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		//======== buttonPanel ========
		{
			buttonPanel.setLayout(new FormLayout(
				"2*($lcgap, default), $lcgap, [60dlu,pref]:grow, $glue, 2*($lcgap, default)",
				"default"));

			//---- selectButton ----
			selectButton.setText(RB.getString("Binning.selectButton.text.txt"));
			buttonPanel.add(selectButton, CC.xy(2, 1));

			//---- selectedVarLabel ----
			selectedVarLabel.setText(RB.getString("Binning.selectedVarLabel.text.txt"));
			buttonPanel.add(selectedVarLabel, CC.xy(4, 1));

			//---- txtSelectedVar ----
			txtSelectedVar.setText(RB.getString("Binning.txtSelectedVar.text.txt"));
			buttonPanel.add(txtSelectedVar, CC.xy(6, 1));

			//---- resetButton ----
			resetButton.setText(RB.getString("Binning.resetButton.text.txt"));
			buttonPanel.add(resetButton, CC.xy(9, 1));

			//---- commitButton ----
			commitButton.setText(RB.getString("Binning.commitButton.text.txt"));
			buttonPanel.add(commitButton, CC.xy(11, 1));

			//---- buttonGroup1 ----
			ButtonGroup buttonGroup1 = new ButtonGroup();
			buttonGroup1.add(fineButton);
			buttonGroup1.add(coarseButton);

		}
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Icons are set after layout because the two arrow buttons carry no text.
		nextVarButton.setIcon(new ImageIcon(ImageLoader.getIcon("ArrowSmallRight.gif", 16)));
		prevVarButton.setIcon(new ImageIcon(ImageLoader.getIcon("ArrowSmallLeft.gif", 16)));
	}

	private JPanel mainPanel;
	private JComponent topSeparator;
	private JPanel varSelectionPanel;
	private JLabel selectedVarComboLabel;
	/**
	 * Its entries must follow the results model's row order, since setVarSelectionValue uses a
	 * model row as the combo index.
	 */
	private JComboBox varSelectionComboBox;
	private VariableSelectionComboModel _vSelComboModel;
	private JLabel prevLabel;
	private JButton prevVarButton;
	private JLabel nextLabel;
	private JButton nextVarButton;
	private JSeparator bottomSeparator;
	/**
	 * Tab 0 holds the variables and tab 1 holds the bin adjustments; checkB4Close uses the
	 * selected tab to choose which model to save.
	 */
	private JTabbedPane binningTab;
	private JPanel variablesPanel;
	private JScrollPane variablesTableScrollPane;
	private JTable variablesTable;
	private JSplitPane adjustmentPanel;
	private JPanel topAdjustmentPanel;
	private JSplitPane graphSplitPane;
	private JPanel leftMainGraphPanel;
	private JPanel leftGraphPanelC1;
	private JPanel rightMainGraphPanel;
	private JTable rightTable;
	private JPanel bottomAdjustmentPanel;
	private JPanel tablesPanel;
	private JPanel fineDetailsPanel;
	private JScrollPane fineDetailsScrollPane;
	private JTable fineDetailsTable;
	private JPanel courseDetailsPanel;
	private JScrollPane courseDetailsScrollPane;
	private JTable courseDetailsTable;
	private JPanel valuesPanel;
	private JComponent valueTitleSeparator;
	private JLabel giniLabel;
	private JTextField originalGini;
	private JLabel newGiniLabel;
	private JTextField newGini;
	private JComponent detailsSeparator;
	/**
	 * Decides which detail card is visible, which branch updateAllPlots and
	 * varUpdateActionPerformed take, and which model checkB4Close saves on tab 1.
	 */
	private JRadioButton fineButton;
	private JRadioButton coarseButton;
	private JPanel buttonPanel;
	private JButton selectButton;
	private JLabel selectedVarLabel;
	private JLabel txtSelectedVar;
	private JButton resetButton;
	private JButton commitButton;
}
