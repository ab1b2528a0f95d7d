/*
 * Runs an interactive binning window. The constructor reads node properties, submits
 * initialization macro code, then builds three linked table models: fine detail bins, WOE groups,
 * and per-variable results. It wires them to tables, graphs and a variable combo box. Popup menu
 * actions on the detail table go through actionPerformed, which edits a model or submits macro
 * code and then refreshes reference lines, plots, the WOE and results tables and the Gini/IV
 * fields, in that order. Inherited state such as subsetVar, selectedIndex, changeMade and the
 * static ignRowNumber is shared by all handlers. Closing goes through checkB4Close, then term.
 */
package com.ralnoro.analytics.eminer.visuals.binning;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.visuals.EMSgDataModelJDBC;
import com.ralnoro.analytics.eminer.visuals.TableOpener;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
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

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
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
 * The InteractiveGrouping class is a JFrame that provides
 * a GUI for Interactive Binning.
 *
 */
public class InteractiveGrouping extends InteractiveEditor implements TableModelListener, ActionListener
{
	private static final long serialVersionUID = 710L;

	/**
	 * Built from the results model's variable list, so a combo index equals a results model row
	 * index; setVarSelectionValue depends on that when it maps a sorted table row back into the
	 * combo.
	 */
	private VariableSelectionComboModel _vSelComboModel;

	/**
	 * Created after _model because its factory takes the detail model, and refreshed whenever the
	 * detail bins change so the group graph and the Gini/IV values follow.
	 */
	private BinningWoeModel _woeModel;
	/**
	 * Filled by getWoeTable from the TEMPWOEDATA macro variable before the JDBC plot model is
	 * opened on it.
	 */
	private String woeDataSet;
	private int fromTab = 0;
	/**
	 * Kept up to date by the tab change listener; tab 0 is the only tab on which the Select button
	 * is enabled.
	 */
	private int currentTab = 0;

	/**
	 * Distribution graph for the current variable, redrawn from showSplit, refList, obscount and
	 * namesY each time the bins change; it sits in the "bvdCard" card.
	 */
	private BinGraphs bvd;
	/**
	 * Group distribution graph drawn from _woeModel; it is redrawn after every edit that resubmits
	 * fine or course detail.
	 */
	private BinGraphs bvdGroup;
	/**
	 * Special codes graph in the "specCodesCard" card; it is only refreshed when the model's code
	 * flag is 1.
	 */
	private BinMissing specialGraph;
	/**
	 * True while the Cutoff column is hidden from _detailTable; showSplits uses it so it never
	 * hides the column twice or shows it when it is already visible.
	 */
	private boolean cutoffRemoved = false;
	/**
	 * Lets showSplits hide the Cutoff column on its first call without checking cutoffRemoved; the
	 * flag is then cleared for good.
	 */
	private boolean firstPass = true;
	/**
	 * Static, so every window shares it; actionPerformed sets it false while it works and sets it
	 * back to true on each of its return paths.
	 */
	public static boolean runIGNValueChanged = true;

	/**
	 * Set only by createFineDetailTable's failure paths; the constructor checks it right after
	 * that call and stops before sizing and laying out the window.
	 */
	public boolean exceptionFound = false;

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JPanel mainPanel;
	private JComponent topSeparator;
	private JPanel varSelectionPanel;
	private JLabel selectedVarComboLabel;
	private JComboBox varSelectionComboBox;
	private JLabel prevLabel;
	private JButton prevVarButton;
	private JLabel nextLabel;
	private JButton nextVarButton;
	private JSeparator bottomSeparator;
	private JTabbedPane binningTab;
	private JPanel variablesPanel;
	private JScrollPane variablesTableScrollPane;
	private JTable variablesTable;
	private JSplitPane adjustmentPanel;
	private JPanel topAdjustmentPanel;
	private JSplitPane graphSplitPane;
	private JPanel leftMainGraphPanel;
	private JPanel leftGraphPanelC1;
	private JPanel leftGraphPanelC2;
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
	private JLabel ivLabel;
	private JTextField originalIV;
	private JLabel newIvLabel;
	private JTextField newIV;
	private JComponent detailsSeparator;
	private JRadioButton fineButton;
	private JRadioButton courseButton;
	private JPanel buttonPanel;
	private JButton selectButton;
	private JLabel selectedVarLabel;
	private JLabel txtSelectedVar;
	private JButton resetButton;
	private JButton commitButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables

	/**
	 * Returns true when the Interactive Grouping window can be displayed.
	 */
	@Override
	public boolean init() {
		// closewin is set by the constructor's failure paths for the node properties, the detail
		// model and the WOE model, so a false result means the window was not fully built.
		return (!closewin);
	}

	/**
	 * Constructs the Interactive Grouping Node class.  This
	 * includes the initial loading of all the Multi-view panels.
	 */

	public InteractiveGrouping()
	{
		super();
		// The superclass constructor may already have marked the window for closing, in which case
		// none of the setup below runs.
		if (closewin) return;

		try {
			// Saves pending property edits first so that the UseCodes and VarSelMethod values read
			// next are current; a missing property makes toString throw, which lands in the catch
			// and closes the window.
			ws.saveModifiedProperties(null);
			Map prop = ws.getGraph().getNode(NodeAction.node).getProperties();
			useCodes = convertYes2True(prop.get("UseCodes").toString());
			varSelMethod = prop.get("VarSelMethod").toString();
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			closewin = true;
			return;
		}

		// Closing by the title bar takes the same path as the Commit button, so unsaved edits
		// always get the save prompt.
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent we)
			{
				checkB4Close();
			}
		});

		// Passed to the detail and results model factories and to the graphs as their application
		// type, so it must be set before any of them are built.
		app = "IGN";

		initMacros();
		// initMacros leaves exString holding the service's exception text, or the exception's own
		// text if submission threw; any non-empty text is shown and the window closes before
		// models exist, which term tolerates through its null checks.
		if (exString.length() > 0)
		{
			JOptionPane.showMessageDialog(InteractiveGrouping.this, exString);

			removeWindowListeners();
			closeWindow();
			return;
		}

		// Create new table model.
		createFineDetailTable();

		// The detail model failed to load; exceptionFound stops setup here since every later step
		// reads _model or _detailTable.
		if (exceptionFound) return;

		Component parent = getParent();

		int parentHeight = parent.getHeight();
		parent.getWidth();
		// Window height is 80% of the parent's height and width is 1.3 times that; a
		// 1000-pixel-high parent gives an 800 by 1040 window.
		int thisHeight = Math.round(parentHeight * .80f);
		int thisWidth = Math.round(thisHeight * 1.30f);
		setSize(thisWidth, thisHeight);
		setResizable(true);

		// Create the JFrame content based on panels.
		refList = new ArrayList();
		// Must run before the graphs and tables are placed, because the panels and scroll panes
		// they go into are created here.
		initComponents();

		// Create the graphs first.
		bvd = new BinGraphs(ws);
		bvd.setAppType(app);
		bvdGroup = new BinGraphs(ws);
		specialGraph = new BinMissing(ws);

		// Only bvd and specialGraph get preferred sizes; bvdGroup takes whatever room the right
		// side of the graph split pane gives it.
		bvd.setPreferredSize(new Dimension(387, 315));
		specialGraph.setPreferredSize(new Dimension(387, 215));
		srowsList = new ArrayList();
		res_rowsList = new ArrayList();

		// The first variable shown comes from the detail model; the combo box selection is set to
		// match it further down.
		subsetVar = _model.getSubsetVar();

		// These four inherited steps compute the split flag, range, reference lines and bins that
		// bvd.updateVarDist reads below, so they must run in this order before it.
		showSplits();

		getMinMax();

		updateRefLineDS();
		makeBins();
		txtSelectedVar.setText(subsetVar);

		// Needs _detailTable, which it attaches the popup mouse listener to, so it must follow
		// createFineDetailTable.
		setupPopupMenu();

		// The WOE model factory takes _model and subsetVar, so both must be set first; its failure
		// sets closewin, which is checked straight away.
		createWoeTable();
		if (closewin) return;
		createVariablesTable();
		// Clears any change flag raised while the tables were built, so closing the window without
		// edits does not prompt for saving.
		changeMade = false;

		bvd.updateVarDist(subsetVar, showSplit, refList, obscount, namesY);
		bvdGroup.updateGroupDist(subsetVar, app, _woeModel);
		specialGraph.updateSpecialCodes(subsetVar);

		leftGraphPanelC1.add(bvd, BorderLayout.CENTER);
		leftGraphPanelC2.add(specialGraph, BorderLayout.CENTER);
		rightMainGraphPanel.add(bvdGroup, BorderLayout.CENTER);
		// Each setViewportView replaces the designer's table in the scroll pane with the table
		// bound to a real model.
		fineDetailsScrollPane.setViewportView(_detailTable);
		courseDetailsScrollPane.setViewportView(_woeTable);
		variablesTableScrollPane.setViewportView(_resultsTable);

		//Create combo model and register Listeners.
		_vSelComboModel = new VariableSelectionComboModel(_resultsModel.getSubsetVars());
		varSelectionComboBox.setModel(_vSelComboModel);
		// The listeners are only added at the end of the constructor, so selecting the item here
		// does not trigger setSelectedVariable; subsetVar is read back so it matches what the
		// combo model accepted.
		varSelectionComboBox.setSelectedItem(subsetVar);
		subsetVar = (String)varSelectionComboBox.getSelectedItem();
		// selectedIndex must be set before refreshVarStatLabels, which reads the results model row
		// at that index.
		selectedIndex = _resultsModel.searchTableMap(subsetVar);
		refreshVarStatLabels();
		enableSpecialCodes();
		setIgnRowNumber(_resultsModel.searchTableMap(subsetVar));
		setTitle(RB.getString("titles.interactivegrouping.txt"));

		// Registered last so that none of the selection and table setup above fires the user
		// action handlers.
		addListeners();

		VisualUtilities.center(this);
		repaint();
		validate();
	}

	/**
	 * Only the first character counts: "Yes", "yes" and "Y" give true, and "No" or "N" give false.
	 */
	private boolean convertYes2True(String tmpValue) {
		if (tmpValue.startsWith("Y") || tmpValue.startsWith("y")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Creates the BinningDetailModel, which will be used to load the DataTable, and
	 * the Graphs...
	 */
    private void createFineDetailTable() {
		// The four catches end the same way (closewin and exceptionFound set, return), but a model
		// that needs a run also queues the node's Run action on the event thread, so it starts
		// after this dialog and constructor have finished.
		try {
			_model = BinningDetailModel.newInstance(NodeAction.node, WorkspaceAction.getWorkspace(), precision, app, useCodes, this);
        } catch (BinningModelNeedsRunException e) {
        	JOptionPane.showMessageDialog(this, e.getMessage());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					NodeAction.RUN.execute();
				}
			});
            closewin = true;
            exceptionFound = true;
			return;
        } catch (BinningModelException t) {
        	closewin = true;
        	exceptionFound = true;
			ExceptionHandler.handle(t);
			return;
        } catch (BinningPreviousVersionException t) {        
        	closewin = true;
        	exceptionFound = true;
			ExceptionHandler.handle(t);
			return;
		} catch (Throwable t) {
			closewin = true;
			exceptionFound = true;
			ExceptionHandler.handle(t);
			return;
		}

		// Create table and it's properties...
		_detailTable = new JTable(_model);

		// The eight visible columns get preferred widths, and the header is made 35 pixels high
		// across the total column width.
		_detailTable.setRowSelectionAllowed(true);
		_detailTable.setSelectionBackground(selectedLight);

		_detailTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		// Resize the columns...
		_detailTable.getColumnModel().getColumn(0).setMinWidth(100);
		_detailTable.getColumnModel().getColumn(1).setPreferredWidth(20);
		_detailTable.getColumnModel().getColumn(2).setPreferredWidth(20);
		_detailTable.getColumnModel().getColumn(3).setPreferredWidth(20);
		_detailTable.getColumnModel().getColumn(4).setPreferredWidth(60);
		_detailTable.getColumnModel().getColumn(5).setPreferredWidth(60);
		_detailTable.getColumnModel().getColumn(6).setPreferredWidth(20);
		_detailTable.getColumnModel().getColumn(7).setPreferredWidth(20);
		_detailTable.getTableHeader().setPreferredSize(new Dimension(_detailTable.getColumnModel().getTotalColumnWidth(), 35));

		// Hide the columns that are not shown to the user.
		hideColumn(_detailTable, 3);
		hideColumn(_detailTable, 9);
		hideColumn(_detailTable, 10);
		hideColumn(_detailTable, 11);
		
		// Add a Table Model Listener to listen for changes...
		_detailTable.getModel().addTableModelListener(this);

		// Add selection(mouse) listener
		sListener = new InteractiveEditor.SelectionListener(_detailTable);
		_detailTable.getSelectionModel().addListSelectionListener(sListener);

		// Ordinal and interval variables allow only one contiguous run of selected bins; other
		// levels allow non-adjacent rows to be selected together.
		if (_model.getLevel().equalsIgnoreCase("ORDINAL") || _model.getLevel().equalsIgnoreCase("INTERVAL")) {
			_detailTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		} else {
			_detailTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}

		// Render the DETAIL_TABLE with its attributes highlighted...
		renderDetailTable();
	}

	/**
	 * Creates Woe View table for visual feedback.
	 */
	private void createWoeTable() {
		// Create new table model
		try {
			// Needs the detail model and the current variable; a model that needs a run sets
			// closewin but not exceptionFound, which the constructor checks right after the call.
			_woeModel = BinningWoeModel.newInstance(NodeAction.node, WorkspaceAction.getWorkspace(), precision, this, subsetVar, _model);
        } catch (BinningModelNeedsRunException e) {
        	JOptionPane.showMessageDialog(this, e.getMessage());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					NodeAction.RUN.execute();
				}
			});
			closewin = true;
			return;
		} catch (Throwable t) {
			closewin = true;
			ExceptionHandler.handle(t);
			return;
		}

		_woeTable = new JTable(_woeModel);

		// Create table and it's properties...
		_woeTable.setRowSelectionAllowed(true);
		_woeTable.setSelectionBackground(selectedLight);
		_woeTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		// Resize the columns...
		_woeTable.getColumnModel().getColumn(0).setMinWidth(100);
		// Columns 1 to 6 share small preferred widths, so AUTO_RESIZE_ALL_COLUMNS leaves most of
		// the space to column 0, which has a minimum width of 100.
		_woeTable.getColumnModel().getColumn(1).setPreferredWidth(10);
		_woeTable.getColumnModel().getColumn(2).setPreferredWidth(10);
		_woeTable.getColumnModel().getColumn(3).setPreferredWidth(10);
		_woeTable.getColumnModel().getColumn(4).setPreferredWidth(10);
		_woeTable.getColumnModel().getColumn(5).setPreferredWidth(10);
		_woeTable.getColumnModel().getColumn(6).setPreferredWidth(10);
		_woeTable.getTableHeader().setPreferredSize(new Dimension(_woeTable.getColumnModel().getTotalColumnWidth(), 35));

		// Add a selection listener to track changes...
		WOEListener woelistener = new WOEListener(_woeTable);
		// This listener only flags changeMade, so merely selecting a WOE row counts as a change
		// when the window closes.
		_woeTable.getSelectionModel().addListSelectionListener(woelistener);

		// Remodel the columns for the Woe Table.
 		_woeTable.getColumnModel().removeColumn(_woeTable.getColumnModel().getColumn(7));
 		_woeTable.getColumnModel().removeColumn(_woeTable.getColumnModel().getColumn(7));
 		_woeTable.getModel().addTableModelListener(this);
		// Make table editable --- Weight column.
		final JTextField wtf = new JTextField();
		TableColumn wtc = _woeTable.getColumnModel().getColumn(3);
		DefaultCellEditor wce = new DefaultCellEditor(wtf)
		{
			private static final long serialVersionUID = 710L;

			@Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                final Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);

                // selectAll is deferred until the table has installed the editor, so the whole old
                // value is highlighted and the first key typed replaces it.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        wtf.selectAll();
                    }
                });

                return c;
            }

			@Override
            public int getClickCountToStart() {
                return 0;
            }
        };
        wce.setClickCountToStart(0);
		wtc.setCellEditor(wce);

		_woeTable.sizeColumnsToFit(0);

		// Render the Woe View Table...
		renderWoeTable();
	}

	/**
	 * Sets table cell background colors.
	 * Highlights the non editable cells.
	 */
	protected void renderWoeTable()
	{
		// Every WOE cell is grey (nonEditable) unless selected, and column 3 is forced to white
		// even when selected, so the editable weight column always stands out.
		DefaultTableCellRenderer woeBackgroundRenderer = new DefaultTableCellRenderer()
		{
			private static final long serialVersionUID = 710L;

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				c.setBackground(isSelected ? selectedLight : nonEditable);
				c.setForeground(Color.BLACK);

				if ( column == 3) c.setBackground(Color.white);

				return c;
			}
		};

		// Runs after the two column removals, so the renderer is set only on the columns still in
		// view.
		for (int i = 0; i < _woeTable.getColumnCount(); i++)
		{
			TableColumn column = _woeTable.getColumnModel().getColumn(i);
			column.setCellRenderer(woeBackgroundRenderer);
		}
	}

	/**
	 * Creates the IgnResultsModel.  This model is used
	 * with the popup window call back from menu item
	 * and to store Binning Variable Selections...
	 */
	private void createResultsModel() {
		// Create new table model...
		try {
			// Unlike the detail and WOE factories, neither catch here sets closewin, so the
			// constructor carries on after a failure reported here.
			_resultsModel = IgnResultsModel.newInstance(NodeAction.node, WorkspaceAction.getWorkspace(), precision, app, this);
		} catch (BinningModelNeedsRunException e) {
        	JOptionPane.showMessageDialog(this, e.getMessage());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					NodeAction.RUN.execute();
				}
			});
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
	}

	/**
	 * Creates the Results Table for variable view
	 */
	private void createVariablesTable()
	{
		createResultsModel();
  		// The table shows the sorter and not the model, so row numbers from _resultsTable are view
  		// rows and need rSorter.modelIndex to reach model rows.
  		rSorter = new BinSorter(_resultsModel, this);

 		_resultsTable = new JTable(rSorter);
	    rSorter.setTableHeader(_resultsTable.getTableHeader());
 		rSorter.setStartingNumericColumn(6);

 		// Sort table by the new Gini or the new IV column.
 		if (varSelMethod.equalsIgnoreCase("GINI")) {
 			// The list is sorted on column 8 (new Gini) when VarSelMethod is GINI and on column 9
 			// (new IV) otherwise; isSorted makes getSelectedVariable look rows up through the
 			// sorter.
 			rSorter.initSort(8, -1);
 			rSorter.isSorted = true;
 	    } else {
 			rSorter.initSort(9, -1);
 			rSorter.isSorted = true;
 	    }

 	    // Multiple selection lets the Input and Rejected popup items change the role of several
 	    // variables in one action.
 	    _resultsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_resultsTable.setSelectionBackground(selectedLight);
	    _resultsTable.setRowSelectionAllowed(true);

	    hideColumn(_resultsTable, 10);

		_resultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		// Resize the columns...
		_resultsTable.getColumnModel().getColumn(0).setPreferredWidth(40);
		_resultsTable.getColumnModel().getColumn(1).setPreferredWidth(20);
		_resultsTable.getColumnModel().getColumn(2).setPreferredWidth(60);
		_resultsTable.getColumnModel().getColumn(3).setPreferredWidth(60);
		_resultsTable.getColumnModel().getColumn(4).setPreferredWidth(60);
		_resultsTable.getColumnModel().getColumn(5).setPreferredWidth(40);
		_resultsTable.getColumnModel().getColumn(6).setPreferredWidth(40);
		_resultsTable.getColumnModel().getColumn(7).setPreferredWidth(60);
		_resultsTable.getColumnModel().getColumn(8).setPreferredWidth(40);
		_resultsTable.getColumnModel().getColumn(9).setPreferredWidth(60);
		_resultsTable.getTableHeader().setPreferredSize(new Dimension(_resultsTable.getColumnModel().getTotalColumnWidth(), 35));

		// Add a Table Model Listener to listen for changes...
		_resultsTable.getModel().addTableModelListener(this);

		// Add a selection listener for the rows selected in the table
		ResultsMListener resultslistener = new ResultsMListener(_resultsTable);
		_resultsTable.getSelectionModel().addListSelectionListener(resultslistener);

		// mouse listener to keep the previous selection on mousePressed...
		_resultsTable.addMouseListener(new MouseListener()
		{
			public void mouseClicked(MouseEvent e) {}

			public void mouseEntered(MouseEvent e) {}

			public void mouseExited(MouseEvent e) {}

			public void mousePressed(MouseEvent e)
			{
				int current_row = _resultsTable.getSelectedRow();
				boolean hasPrevSel = false;

				// prevRows stays null until the first mouse release, so the first press never
				// restores anything.
				if (prevRows != null) {
					int sel_length = prevRows.length;
					for (int k = 0; k < sel_length; k++) {
						if (prevRows[k] == current_row)
							hasPrevSel = true;
					}
				}

				if (!hasPrevSel)
					return;

				int sel_length = prevRows.length;

				if (sel_length > 0) {
					_resultsTable.getSelectionModel().clearSelection();
					for (int j = 0; j < sel_length; j++) {
						_resultsTable.getSelectionModel().addSelectionInterval(prevRows[j], prevRows[j]);
					}
				}

			}

			public void mouseReleased(MouseEvent e)
			{
				// The selection is widened to one block from the first to the last selected row;
				// rows 1 and 4 picked with Ctrl become rows 1 to 4.
				prevRows = _resultsTable.getSelectedRows();
				if (prevRows.length > 0) {
					_resultsTable.getSelectionModel().setSelectionInterval(prevRows[0], prevRows[ prevRows.length - 1 ]);
				}
			}
		});

		// The role editor offers the same two resource strings that the Input and Rejected popup
		// items write, so both ways store identical values in column 5.
		JComboBox comboBox = new JComboBox();
		comboBox.addItem(RB.getString("buttons.binning.input.txt"));
		comboBox.addItem(RB.getString("buttons.binning.rejected.txt"));
		tcNewRole = _resultsTable.getColumnModel().getColumn(5);
		tcNewRole.setCellEditor(new InteractiveEditor.BinCellEditor(comboBox));

		renderResultsTable();
	}

	/**
	 * Sets the Selected Item in the combo box on the
	 * first panel to the variable selected in the
	 * Variables table, when the user presses the select button.
	 *
	 */
	private void setVarSelectionValue() {
		// A selected view row is mapped to its model row and used as the combo index, which
		// matches because the combo model was built from the same variable list; with no selection
		// nothing happens.
		if (_resultsTable.getSelectedRow() >= 0) {
			int idx = rSorter.modelIndex(_resultsTable.getSelectedRow());
			varSelectionComboBox.setSelectedIndex(idx);
			setSelectedVariable();
		}
	}

	/**
	 * Method to set the values in the grid and graphs
	 * based on the selected variable from varSelectionComboBox.
	 */
	private void setSelectedVariable() {

		// Cancelling an open weight edit first keeps a half-typed value from being applied once
		// the WOE model switches to the next variable.
		setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
		if (_woeTable.getCellEditor() != null)
			_woeTable.getCellEditor().cancelCellEditing();

		subsetVar = (String)varSelectionComboBox.getSelectedItem();
		selectedIndex = _resultsModel.searchTableMap(subsetVar);
		// selectedNewVariable is cleared so that getSelectedVariable looks the row up through the
		// sorter until a results row is clicked again.
		newRowInt = ignRowNumber;
		selectedNewVariable = false;
		_model.setSubsetVar(subsetVar);
		_woeModel.setSubsetVar(subsetVar);

		txtSelectedVar.setText(subsetVar);

		refreshVarStatLabels();

		try {
			// Both models are reloaded for the new variable; if either fails, the graphs and
			// labels keep showing the previous variable and only the cursor is reset.
			_model.updateTable(subsetVar);
			_woeModel.updateTable(subsetVar);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			return;
		}

		showSplits();
		getMinMax();
		updateRefLineDS();
		makeBins();

		// The old graph content, its listener and its zoom state are cleared before the new
		// distribution is drawn so nothing from the previous variable remains.
		bvd.removeAll();
		bvd.unRegisterListener();
		bvd.resetSilkViewport();
		bvd.updateVarDist(subsetVar, showSplit, refList, obscount, namesY);

		enableSpecialCodes();
		enableNavButtons();

		bvdGroup.updateGroupDist(subsetVar, app, _woeModel);

		// Reset the detail table's selection mode.
		if (_model.getOrdinal()) {
			_detailTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		} else {
			_detailTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}

		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		return;
	}

	/**
	 * Sets text in the stat labels on the first panel.
	 */
	private void refreshVarStatLabels() {
		// The row at selectedIndex supplies original Gini (6), original IV (7), new Gini (8) and
		// new IV (9); the values are cast to String, so the model must return text in those
		// columns.
		originalGini.setText((String)_resultsModel.getValueAt(selectedIndex, 6));
		newGini.setText((String)_resultsModel.getValueAt(selectedIndex, 8));
		originalIV.setText((String)_resultsModel.getValueAt(selectedIndex, 7));
		newIV.setText((String)_resultsModel.getValueAt(selectedIndex, 9));
	}

	/**
	 * Enables special codes JMenuItem and button
	 */
	private void enableSpecialCodes() {
		// Nothing changes when UseCodes is off. With it on, a code flag of 0 disables the special
		// codes items and switches back to the main graph card, and any other flag refreshes the
		// special graph and enables the items.
		if (useCodes) {
			if (_model.getCodeFlag() == 0) {
				specialGraph.setSpecialCodesItemEnabled(false);
				bvd.setSpecialCodesItemEnabled(false);
				showSpecialCodesGraph(false);
			} else {
				specialGraph.updateSpecialCodes(subsetVar);
				specialGraph.setSpecialCodesItemEnabled(true);
				bvd.setSpecialCodesItemEnabled(true);
			}
		}
	}

	/**
	 * Enables the Next and Previous variable buttons on the first panel based on whether
	 * or not there are variables for the user to select between.
	 */
	private void enableNavButtons() {
		// With 5 variables, index 4 disables Next and index 0 disables Prev; with a single
		// variable both are disabled.
		if (varSelectionComboBox.getSelectedIndex() == varSelectionComboBox.getModel().getSize() - 1) {
			nextVarButton.setEnabled(false);
		} else {
			nextVarButton.setEnabled(true);			
		}

		if (varSelectionComboBox.getSelectedIndex() == 0) {
			prevVarButton.setEnabled(false);
		} else {
			prevVarButton.setEnabled(true);
		}
	}

	/**
	 * Sets table cell background colors.
	 * Highlights the non editable cells.
	 */
	protected void renderResultsTable()
	{
		// Column 5, the new role column with the combo editor, is the only one painted white; all
		// others are grey unless selected.
		DefaultTableCellRenderer resultsBackgroundRenderer = new DefaultTableCellRenderer()
		{
			private static final long serialVersionUID = 710L;

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				c.setBackground(isSelected ? selectedLight : nonEditable);
				c.setForeground(Color.BLACK);

				// paints the column you intend to edit...
				if ( column == 5) c.setBackground(Color.white);

				return c;
			}
		};

		for (int i = 0; i < _resultsTable.getColumnCount(); i++)
		{
			TableColumn column = _resultsTable.getColumnModel().getColumn(i);
			column.setCellRenderer(resultsBackgroundRenderer);
		}
		repaint();
		validate();
	}

	/**
	 * Sets newRowInt to the row of the selected variable
	 * in the Results Table, taking the sort order into account.
	 */

	public void getSelectedVariable() {
		// Three cases: sorted with a row picked in the results table gives ignRowNumber; sorted
		// otherwise gives the view position whose sorter entry equals selectedIndex; unsorted
		// gives selectedIndex. With sorter list [4,0,2,1] and selectedIndex 0, newRowInt is 1; if
		// no entry matches it stays 0.
		newRowInt = 0;
		tableIsSorted = rSorter.isSorted;

		if (tableIsSorted && selectedNewVariable) {
			newRowInt = ignRowNumber;
		} else {

			// Need to check for sort first...
			if (tableIsSorted) {
				myList = rSorter.getMyList();

				for (int i = 0; i < myList.size(); i++) {
					// Sorter entries are parsed from their text, so each must print as a whole
					// number.
					int tempNum = Integer.parseInt(myList.get(i).toString()); 
					if (tempNum == selectedIndex) {
						newRowInt = i;
						break;
					}
				}
			} else {
				newRowInt = selectedIndex;
			}
		}
	}

	/**
	 * Listeners for the Variable Selection combo box and the
	 * events that can be performed on the other view panels.
	 */
	private void addListeners() {

		// Select only makes sense on the variables tab, since it reads the selection in
		// _resultsTable.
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

		// Commit does not save directly; it goes through the same prompt as closing the window,
		// and the window closes afterwards unless the prompt is cancelled or a save fails.
		commitButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				logger.debug("COMMIT BUTTON: binningTab.getSelectedIndex()=" + binningTab.getSelectedIndex());
				checkB4Close();
			}
		});

		resetButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// The open weight edit is cancelled so it is not written into a model that is
				// about to be reset.
				if (_woeTable.getCellEditor() != null)
					_woeTable.getCellEditor().cancelCellEditing();

				// The server-side data is reinitialized by resetAll before the three models reset
				// and the bins, reference lines and graphs are rebuilt in the same order the
				// constructor uses.
				resetAll();

				_model.reset();
				_woeModel.reset();
				_resultsModel.reset();

				showSplits();
				getMinMax();
				updateRefLineDS();
				makeBins();

				bvd.updateVarDist(subsetVar, showSplit, refList, obscount, namesY);
				enableSpecialCodes();
				bvd.resetSilkViewport();

				bvdGroup.updateGroupDist(subsetVar, app, _woeModel);
				
				if (_model.getCodeFlag() == 1) {
					specialGraph.updateSpecialCodes(subsetVar);					
				}
				
				// A reset counts as no change, so closing straight after it does not prompt for
				// saving.
				changeMade = false;
				refreshVarStatLabels();
			}
		});

		selectButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				setVarSelectionValue();
			}
		});

		// Both radio buttons call the same method, which decides the card from fineButton alone.
		fineButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				changeVisiblePanel();
			}
		});

		courseButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				changeVisiblePanel();
			}
		});

		varSelectionComboBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				varSelectionPerformed();
			}
		});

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
	 * Utility method to easily switch back and forth between the variable selection combo box.
	 *
	 * @param direction - The direction (positive or negative integer) to change between items.
	 */
	private void navigateVarSelections(int direction) {
		// The move only happens while the new index stays inside the list; with 3 variables at
		// index 2, +1 would give 3 and is ignored.
		if ((varSelectionComboBox.getSelectedIndex() + direction >= 0) && 
			(varSelectionComboBox.getSelectedIndex() + direction <= varSelectionComboBox.getModel().getSize() - 1)) {
			varSelectionComboBox.setSelectedIndex(varSelectionComboBox.getSelectedIndex() + direction);
			setSelectedVariable();
		}		
	}

	/**
	 * Handles set up for variable Selection combo.
	 */
	private void varSelectionPerformed() {
		setSelectedVariable();
	}

	/**
	 * Switches between tables panels for Fine Detail and
	 * Course Detail tables.
	 */
	private void changeVisiblePanel() {
		// Card names must match those given to tablesPanel in initComponents.
		CardLayout cLayout = (CardLayout)tablesPanel.getLayout();

		if (fineButton.isSelected()) {
			cLayout.show(tablesPanel, "fineCard");
		} else {
			cLayout.show(tablesPanel, "courseCard");
		}
	}

	/**
	 * Switches between graphs display.
	 * @param showSpecialCodesGraph - true means show else hide.
	 */
	public void showSpecialCodesGraph(boolean showSpecialCodesGraph) {
		// bvd's special codes item is deselected in both cases; only specialGraph's item reflects
		// which card is showing.
		CardLayout cLayout = (CardLayout)leftMainGraphPanel.getLayout();

		if (showSpecialCodesGraph) {
			specialGraph.setSpecialCodesItemSelected(true);
			bvd.setSpecialCodesItemSelected(false);
			cLayout.show(leftMainGraphPanel, "specCodesCard");
		} else {
			specialGraph.setSpecialCodesItemSelected(false);
			bvd.setSpecialCodesItemSelected(false);
			cLayout.show(leftMainGraphPanel, "bvdCard");
		}
	}

	/**
	 * Checks if changes have been made since the table(s)
	 * were loaded... User prompted to save or return
	 * to editing the table if changes are found.
	 */
	public void checkB4Close() {

		// changed() returns "1" when there are edits; the Yes path saves through one model, chosen
		// by what is showing.
		String dataChanged = changed();

		// Without changes, the window closes with no prompt. Cancel or closing the prompt keeps it
		// open, and No closes it without saving.
		if (dataChanged.equals("1")) {
			JFrame myframe = new JFrame();
			int n = JOptionPane.showConfirmDialog(myframe,
					RB.getString("labels.binning.savechanges.txt"), RB.getString("labels.binning.save.txt"),
					JOptionPane.YES_NO_CANCEL_OPTION);

			if (n == JOptionPane.CANCEL_OPTION || n == JOptionPane.CLOSED_OPTION) {
				return;
			} else if (n == JOptionPane.NO_OPTION) {
				setVisible(false);
				closeWindow();
				return;
			} else {

				setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
				long start = System.currentTimeMillis();
				logger.debug("Bin App: starttime=" + start);

				// Tab 1 with the fine card saves and reloads the detail model, tab 1 with the
				// course card saves the WOE model, and any other case (the variables tab) saves
				// the results model. A failed save returns before closeWindow, so the window stays
				// open.
				if (binningTab.getSelectedIndex() == 1 && fineButton.isSelected()) {
					try {
						_model.submitFineDetail();
						_model.save();
						_model.updateTable(subsetVar);
						_model.fireTableDataChanged();
					} catch (Exception re) {
						ExceptionHandler.handle(re);
						setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
						return;
					}
				} else if (binningTab.getSelectedIndex() == 1 && courseButton.isSelected()) {
					try {
						_woeModel.submitCourseDetail();
						_woeModel.save();
						_woeModel.updateTable(subsetVar);
					} catch (Exception re) {
						ExceptionHandler.handle(re);
						setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
						return;
					}
				} else {
					try {
						_resultsModel.updateResults();
						_resultsModel.save();
					} catch (Exception re) {
						ExceptionHandler.handle(re);
						setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
						return;
					}
				}

				setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				long end = System.currentTimeMillis();
				logger.debug("Bin: Commit time=" + (end - start));
			}
		}

		closeWindow();
	}

	/**
	 * Cleans up when window is closed, remove listeners,
	 * set some variables back to their initial states.
	 */
	public void closeWindow()
	{
		// The shared static row number is reset to 0 before the window releases its resources.
		setIgnRowNumber(0);
		term();
	}

	/**
	 * Listener for TableModel to catch changes in tables
	 * or during mouse events on the table.
	 */
	public void tableChanged(TableModelEvent e)
	{
		// Events are sorted by source model type, and each branch ends by refreshing the Gini/IV
		// fields for the selected variable.
		if (e.getSource() instanceof BinningDetailModel)
		{
			_detailTable.repaint();
			updateVarStats();
		}
		else if (e.getSource() instanceof BinningWoeModel)
		{
			// WOE model events are acted on only while a cell is being edited, so reloads of that
			// model do not resubmit course detail.
			if ( _woeTable.getEditingRow() >= 0 )
			{
				woeUpdated();
				updateVarStats();
			}
		}
		else if (e.getSource() instanceof IgnResultsModel)
		{
			// The results are recomputed only after an edit has been made, so reloads while the
			// window opens leave them alone.
			if (changeMade) _resultsModel.updateResults();

			_resultsTable.repaint();
			updateVarStats();
		}

		return;
	}

	/**
	 * Update Gini/IV statistics on the first panel.
	 */
	private void updateVarStats() {
		// Re-reads the combo selection and looks its row up again, since results rows may have
		// changed after an edit.
		subsetVar = (String)varSelectionComboBox.getSelectedItem();
		selectedIndex = _resultsModel.searchTableMap(subsetVar);
		refreshVarStatLabels();
	}

	/**
	 * Handles WOE updates and variable selection combo box (varSelectionComboBox).
	 */
	private void varUpdateActionPerformed()
	{
		// Does nothing until an edit is flagged. The fine card submits the detail bins and reloads
		// the WOE table; the course card submits the WOE groups. Either way the results reload and
		// any active sort is reapplied on its current column and direction, so rows stay ordered
		// after their values change.
		if (!changeMade) return;

		if (fineButton.isSelected()) {
			try {
				_model.submitFineDetail();
				_woeModel.updateTable(subsetVar);
				_resultsModel.updateTable();
				if (rSorter.isSorted)
					rSorter.initSort(rSorter.getCurrentSortColunn(), rSorter.getCurrentStatus());
			} catch (Exception re) {
				ExceptionHandler.handle(re);
				return;
			}
			bvdGroup.updateGroupDist(subsetVar, app, _woeModel);
		} else {
			try {
				_woeModel.submitCourseDetail();
				_woeModel.updateTable(subsetVar);
				_resultsModel.updateTable();
				if (rSorter.isSorted)
					rSorter.initSort(rSorter.getCurrentSortColunn(), rSorter.getCurrentStatus());
			} catch (Exception re) {
				ExceptionHandler.handle(re);
				return;
			}
			bvdGroup.updateGroupDist(subsetVar, app, _woeModel);
		}
		refreshVarStatLabels();
	}

	/**
	 *	WOE Updates and variable selection combo box communication
	 */
	private void woeUpdated()
	{
		// Used for weight edits in the WOE table: the WOE table is not reloaded here because the
		// edit is already in it; only the results, sort, group graph and labels follow.
		if (!changeMade) return;

		try {
			_woeModel.submitCourseDetail();
			_resultsModel.updateTable();
			
			if (rSorter.isSorted)
				rSorter.initSort(rSorter.getCurrentSortColunn(), rSorter.getCurrentStatus());
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
		bvdGroup.updateGroupDist(subsetVar, app, _woeModel);
		refreshVarStatLabels();
	}


	/**
	 * This is the actionPerformed method for all
	 * the popup menu items that can be selected
	 * by the user.  All menu item selections will
	 * handle onSelectionEffects and update graphs.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Keeps runIGNValueChanged false while the menu action runs. An action with no detail rows
		// selected, no results rows selected and no first-row change is ignored.
		Object source = e.getSource();
		setRunIGNValueChanged(false);
	
		// Fetch binary level selection attributes.
		int srowcount = _detailTable.getSelectedRowCount();
		int[] srows = _detailTable.getSelectedRows();

		if (srowcount == 0 && _resultsTable.getSelectedRowCount() == 0 && !firstRowModified) {
			setRunIGNValueChanged(true);
			return;
		}

		// Removes the cutoff of every selected bin except the last; with rows 2, 3 and 4 selected,
		// the cutoffs of rows 2 and 3 go and row 4's is kept, leaving one bin. The selection is
		// cleared before the table reloads because its rows no longer match.
		if (source == miMerge) {
			for (int i = 0; i < srows.length - 1; i++) {
				callRemove(_model.getCutoff(srows[i]));
			}

			_detailTable.clearSelection();

			try {
				_model.updateTable(subsetVar);
			} catch (Exception re) {
				ExceptionHandler.handle(re);
				setRunIGNValueChanged(true);
				return;
			}

		} else if (source == miSplit) {
			// The split value must fall inside the bin at lastRow, whose bounds are its own cutoff
			// (upper) and the previous row's cutoff (lower); "nullvalue" marks a missing bound.
			boolean valid = false;
			String newco = "";
			String oldCutoff = _model.getCutoff(lastRow);
			String lowcutoff = _model.getCutoff(lastRow - 1);

			int firstRowNotMissing = _model.firstRowNotMissing();
			
			logger.debug("IG: lowcutoff=" + lowcutoff + " lastRow=" + lastRow);

			String cmessage = RB.getString("labels.binning.newcutoff.txt");

			// The dialog repeats until a valid number is entered; cancelling or entering a blank
			// value returns, and text that is not a number changes the prompt to the invalid
			// message.
			while (!valid) {

				newco = (String)JOptionPane.showInputDialog(
					InteractiveGrouping.this,
					RB.getString("labels.binning.oldcutoff.txt")
						+ " "
						+ oldCutoff.trim()
						+ "\n"
						+ cmessage,
					RB.getString("labels.binning.splitbin.txt"),
					JOptionPane.PLAIN_MESSAGE,
					null,
					null,
					null);

				if (newco == null) {
					setRunIGNValueChanged(true);
					return;
				}
				
				if (newco.toString().trim().length() == 0) {
					setRunIGNValueChanged(true);
					return;
				}

				try {
					Double.parseDouble(newco);
				} catch (NumberFormatException nfe) {
					cmessage = RB.getString("labels.binning.invalidcutoff.txt");
					continue;
				}

				// Bounds checked by case: last row, above the lower cutoff; first non-missing row,
				// below its cutoff; both bounds present, strictly between. With lower 10 and upper
				// 20, 15 is accepted while 20 and 25 repeat the dialog.
				if (lastRowSelected) {
					if (Double.parseDouble(newco) > Double.parseDouble(lowcutoff)) {
						valid = true;
					} else {
						valid = false; // keep InputDialog on screen.
					}
				} else if (lastRow == firstRowNotMissing) {
					if (Double.parseDouble(newco) < Double.parseDouble(oldCutoff)) {
						valid = true;
					} else {
						valid = false; // keep InputDialog on screen.
					}
				} else if (
					(!lowcutoff.equals("nullvalue") & !oldCutoff.equals("nullvalue"))) {
					if (Double.parseDouble(newco) > Double.parseDouble(lowcutoff)
						&& Double.parseDouble(newco) < Double.parseDouble(oldCutoff)) {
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

				logger.debug("IG: newCutoffValue="
				+ newco
				+ " lastRow="
				+ lastRow
				+ " oldCutoff="
				+ oldCutoff
				+ " valid="
				+ valid);

				if (!valid) {
					cmessage = RB.getString("labels.binning.invalidcutoff.txt");
				}
			}

			if (newco != null) {
				callAdd(newco);
			}

		} else if (source == miGrp0) {

			// Interval variables, or showmenu set to 1, may ask the user to pick a group from
			// grpChoices when assign_newgroup is set; otherwise the rows are given the first menu
			// item's group by ordinalFill.
			if (_model.getLevel().trim().equalsIgnoreCase("INTERVAL") || showmenu == 1) {
				if (assign_newgroup) {

					selectedGroup = (String)JOptionPane.showInputDialog(
						this,
						RB.getString("labels.binning.selectgroup.txt"),
						RB.getString("labels.binning.grpselect.txt"),
						JOptionPane.QUESTION_MESSAGE,
						null,
						grpChoices,
						grpChoices[0]);

					if (selectedGroup == null) {
						setRunIGNValueChanged(true);
						return;
					}

					_model.fillOne(selectedGroup, srowsList, srows, false);
					_model.updateMaxGrp();
				} else {
					_model.ordinalFill(srows, m_items[0]);
				}
			} else {
				_model.ordinalFill(srows, m_items[0]);
			}

		} else if (source == miGrp1) {
			// Assigns the second menu item's group to the selected rows through fillOne.
			_model.fillOne(m_items[1], srowsList, srows, true);
		} else if (source == miNewGrp) {
			// Starts a new group from the first entry in srowsList and lastRow.
			_model.fillGroup(srowsList.get(0), lastRow);
		} else if (source == miInput) {
			// updateResList refreshes res_rowsList before the chosen role string is written into
			// those results rows.
			updateResList();
			_resultsModel.fillColumn(res_rowsList, RB.getString("buttons.binning.input.txt"));
		} else if (source == miRej) {
			updateResList();
			_resultsModel.fillColumn(res_rowsList, RB.getString("buttons.binning.rejected.txt"));
		}

		// Every handled action falls through to here: it marks a change, refreshes the
		// reference-line data before the plots redraw, then pushes the edit into the WOE and
		// results models.
		firstRowModified = false;
		changeMade = true;
		logger.debug("IG:  actionPerformed...calling updateRefLineDS()");
		updateRefLineDS();
		updateAllPlots();
		varUpdateActionPerformed();

		// The special codes graph is only refreshed when the current variable has special codes.
		if (_model.getCodeFlag() == 1) {
			specialGraph.updateSpecialCodes(subsetVar);
			enableSpecialCodes();
		}

		setRunIGNValueChanged(true);
	}

	/**
	 * Updates all graphs in the view panel.
	 */
	private void updateAllPlots() {
		// The fine card recomputes range, bins and reference lines and redraws both graphs; the
		// course card only asks the WOE model to update course detail, and the group graph is
		// redrawn later by varUpdateActionPerformed.
		setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));

		if (fineButton.isSelected()) {
			getMinMax();
			makeBins();
			try {
				getRefLineValues();
			} catch (Exception re) {
				setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				ExceptionHandler.handle(re);				
				return;
			}
			bvd.updateVarDist(subsetVar, showSplit, refList, obscount, namesY);
			bvdGroup.updateGroupDist(subsetVar, app, _woeModel);

		} else {
			logger.debug("**updatePlot - Course Detail...");
			try {
				_woeModel.updateCourseDetail(true, false);
			} catch (Exception re) {
				ExceptionHandler.handle(re);
				return;
			}
		}

		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Loads the WOE plot data model from the data set named by TEMPWOEDATA.
	 */
	public void getWoeTable() {
		// The data set name comes from the TEMPWOEDATA macro variable, and the model opened on it
		// is detached from the graphics library in term.
		try {
			woeDataSet = ws.symget("TEMPWOEDATA");
			woePlotModel = new EMSgDataModelJDBC(woeDataSet, null, new TableOpener(ws.getProject().getSASWorkspace()));
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
	}

	/**
	 * Shows or hides the Cutoff column of the detail table
	 * depending on the bin flag of the model.
	 */    
	protected void showSplits()
	{
		// Hides or shows the Cutoff column according to the model's bin flag. If reading the flag
		// throws, the column is left as it is. The first call with no splits hides it at once;
		// later calls hide it only if it is still visible, or bring it back when splits appear.
		try {
			showSplit = _model.getBinFlag();
			bvd.setCodeFlag(_model.getCodeFlag());
			logger.debug("IG - showSplit=" + showSplit);
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}			
		
		if (!showSplit && firstPass) {
			hideColumn(_detailTable, _detailTable.getColumnModel().getColumn(_model.getCutOffColumn()));
			cutoffRemoved = true;
			firstPass = false;
			return;
		}

		if (!showSplit && !cutoffRemoved) {
			hideColumn(_detailTable, _detailTable.getColumnModel().getColumn(_model.getCutOffColumn()));
			cutoffRemoved = true;
		} else if (cutoffRemoved && showSplit) {
			// The shown column is appended at the end of the column model, so it is then moved
			// from the last position back to the model's cutoff column index.
			showColumn(_detailTable, "Cutoff");
			_detailTable.getColumnModel().moveColumn(_detailTable.getColumnModel().getColumnCount() - 1, _model.getCutOffColumn());
			cutoffRemoved = false;
		}
	}

	/**
	 * Submits the SAS code that adds a split at the given value,
	 * then refreshes the detail table and the reference lines.
	 */
	protected void callAdd(String split_value)
	{
		// The split value and the current variable travel as the SPLITVALUE and WHEREVAR macro
		// variables; the detail table and reference lines are then reloaded so the new bin shows.
		setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
		try {
			List<String> varList = new ArrayList<String>();
			Map<String,String> setMacVariables = new HashMap<String,String>();
			setMacVariables.put("SPLITVALUE", split_value);
			setMacVariables.put("WHEREVAR", subsetVar);
			ws.submitSASCode("%ign_addgroup;", varList, setMacVariables);
	
			_model.updateTable(subsetVar);
	
			logger.debug("callAdd... updateRefLineDS()......");
			updateRefLineDS();
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			return;
		}
		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Submits the SAS code that removes the split at the given value,
	 * then refreshes the reference lines.
	 */
	protected void callRemove(String split_value)
	{
		// Unlike callAdd it does not reload the detail table; the merge branch calls it once per
		// cutoff and reloads the table a single time after the last removal.
		setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
		logger.debug("callRemove:  split_value=" + split_value + " subsetVar=" + subsetVar);
		try {
			List<String> varList = new ArrayList<String>();
			Map<String,String> setMacVariables = new HashMap<String,String>();
			setMacVariables.put("SPLITVALUE", split_value);
			setMacVariables.put("WHEREVAR", subsetVar);
			ws.submitSASCode("%ign_removegroup;", varList, setMacVariables);
	
			updateRefLineDS();
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			return;
		}
		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
	}

	/**
	 *
	 * Resets the interactive grouping data by
	 * rerunning the SAS initialization macro.
	 */
	public void resetAll()
	{
		logger.debug("Interactive Grouping: resetAll()");
		try {
			// Reruns the same initialization macro that initMacros ends with, putting the data
			// back to how it was when the window opened.
			ws.submitSASCode("%ign_initinteractive;");
		} catch (Exception re) {
			ExceptionHandler.handle(re);
			return;
		}
	}

	/**
	 *
	 * Initialize em macros as well as run sas
	 * code needed for Credit Scoring Node.
	 */
    public void initMacros()
    {
    	logger.debug("Interactive Grouping:  initMacros called.....");
		// Builds one script that includes the macro loaders, loads the node's macros for this
		// workspace and node with vars and ign set, loads the grouping macros, then runs the
		// preinit and init macros in that order.
		StringBuilder buffer = new StringBuilder();
		
		try {
			buffer.append("filename _temp catalog \"sashelp.emutil.em_loadmacros.source\";");
			buffer.append("\n %inc _temp;");
			buffer.append("\n filename _temp;");
			buffer.append("\n filename _temp catalog 'sashelp.emutil.em_refreshexport.source';");
			buffer.append("\n %inc _temp;");
			buffer.append("\n filename _temp;");
			buffer.append("\n %em_loadmacros(emlib=" + ws.getId() + "," + " nodeid=" + NodeAction.node + ",vars=Y, ign=Y);");
			buffer.append("\n filename _ign catalog 'sashelp.emcredit.loadignmacros.source';");
			buffer.append("\n %inc _ign;");
			buffer.append("\n filename _ign;");
			buffer.append("\n %ign_preinitinteractive;");
			buffer.append("\n %ign_initinteractive;");
	
			SASServiceStatus status;
			status = ws.submitSASCode(buffer.toString());
			
			// An empty exception string means success; the constructor closes the window on any
			// non-empty text.
			exString = status.getEMExceptionString();
			logger.debug("InteractiveGrouping: initMacros exString=" + exString);
		} catch (Exception re)
		{
			exString = re.toString();
			ExceptionHandler.handle(re);
			return;
		}
    }

	/**
	 * Cleanup resources when InteractiveGrouping GUI is ready for the finalizer thread to remove from memory.
	 */
	@Override
	public void term() {
		// Each step checks for null because the constructor can stop partway and call closeWindow
		// before the graphs, tables or menu items exist. Listeners registered on this window are
		// removed, lists are cleared, references are dropped, and super.term runs last.
		if (bvd != null) {
			bvd.term();
		}
		bvd = null;

		if (bvdGroup != null) {
			bvdGroup.term();
		}
		bvdGroup = null;

		if (specialGraph != null) {
			specialGraph.term();
		}
		specialGraph = null;

		if (_detailTable != null) {
			_detailTable.getModel().removeTableModelListener(this);
		}

		if (_woeTable != null) {
			_woeTable.getModel().removeTableModelListener(this);
		}

		if (_resultsTable != null) {
			_resultsTable.getModel().removeTableModelListener(this);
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

		if (srowsList != null) {
			srowsList.clear();
		}
		srowsList = null;

		if (res_rowsList != null) {
			res_rowsList.clear();
		}
		res_rowsList = null;

		_vSelComboModel = null;
		_model = null;
		_woeModel = null;
		_resultsModel = null;
		_detailTable = null;
		_woeTable = null;
		_resultsTable = null;
		
		if (woePlotModel != null) {
			SILKUtilities.detachFromDataModel(woePlotModel);
		}
		woePlotModel = null;

		if (refList != null) {
			refList.clear();
		}
		refList = null;

		if (histList != null) {
			histList.clear();
		}
		histList = null;

		// Global popup menu cleanup to prevent memory leaks.
		VisualUtilities.destroyPopupMenu(results_popup);
		VisualUtilities.destroyPopupMenu(popup);
		VisualUtilities.cleanupJPopupMenuGlobals(true);
		VisualUtilities.cleanupJMenuBarGlobals();

		super.term();
	}

	/**
	 * Set up our own customized popup menu with menu items
	 * for merging, splitting and grouping.
	 */ 
	public void setupPopupMenu() {
		// Only merge, split, group and new group are put in the popup; miGrp1 and miMergeGroups
		// get listeners but are not added here. The four popup items start disabled until other
		// code enables them.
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

		MouseListener popupListener = new InteractiveEditor.TablePopupListener();
		_detailTable.addMouseListener(popupListener);

		// Set menu items default to False..
		miMerge.setEnabled(false);
		miSplit.setEnabled(false);
		miGrp0.setEnabled(false);
		miNewGrp.setEnabled(false);
	}

	/**
	 * Form-designer layout code; the card names, tab order and radio buttons set here are read by
	 * changeVisiblePanel, showSpecialCodesGraph, checkB4Close and the tab listener.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
		mainPanel = new JPanel();
		topSeparator = compFactory.createSeparator(RB.getString( //$NON-NLS-1$
				"InteractiveGrouping.topSeparator.text.txt")); //$NON-NLS-1$
		varSelectionPanel = new JPanel();
		selectedVarComboLabel = new JLabel();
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
		leftGraphPanelC2 = new JPanel();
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
		valueTitleSeparator = compFactory.createSeparator(RB.getString(
				"InteractiveGrouping.valueTitleSeparator.text.txt")); //$NON-NLS-1$
		giniLabel = new JLabel();
		originalGini = new JTextField();
		newGiniLabel = compFactory.createLabel(RB.getString(
				"InteractiveGrouping.newGiniLabel.textWithMnemonic.txt")); //$NON-NLS-1$
		newGini = new JTextField();
		ivLabel = new JLabel();
		originalIV = new JTextField();
		newIvLabel = new JLabel();
		newIV = new JTextField();
		detailsSeparator = compFactory.createSeparator(RB.getString( //$NON-NLS-1$
				"InteractiveGrouping.detailsSeparator.text.txt")); //$NON-NLS-1$
		fineButton = new JRadioButton();
		courseButton = new JRadioButton();
		buttonPanel = new JPanel();
		selectButton = new JButton();
		selectedVarLabel = new JLabel();
		txtSelectedVar = new JLabel();
		resetButton = new JButton();
		commitButton = new JButton();

		//======== mainPanel ========
		{
			// Column groups {1,3} keep the two main form columns the same width.
			mainPanel.setLayout(new FormLayout(
					"default:grow, $lcgap, default:grow", //$NON-NLS-1$
					"default, $lgap, default, $rgap, min, $lgap, fill:default:grow, $lgap, default")); //$NON-NLS-1$
			((FormLayout) mainPanel.getLayout()).setColumnGroups(new int[][] { { 1, 3 } });
			mainPanel.add(topSeparator, CC.xywh(1, 1, 3, 1));

			//======== varSelectionPanel ========
			{
				varSelectionPanel.setLayout(new FormLayout(
						"default, $lcgap, [80dlu,default], 2*($lcgap), default, $lcgap, default, $glue, 2*($lcgap, default), $ugap, default, $lcgap, default", //$NON-NLS-1$
						"default")); //$NON-NLS-1$

				//---- selectedVarComboLabel ----
				selectedVarComboLabel.setText(RB.getString( //$NON-NLS-1$
						"InteractiveGrouping.selectedVarComboLabel.text.txt")); //$NON-NLS-1$
				varSelectionPanel.add(selectedVarComboLabel, CC.xy(1, 1));

				//---- varSelectionComboBox ----
				varSelectionComboBox.setModel(new DefaultComboBoxModel(new String[] {
						"Loan", //$NON-NLS-1$
						"Job", //$NON-NLS-1$
						"Defrog" //$NON-NLS-1$
				}));
				varSelectionPanel.add(varSelectionComboBox, CC.xy(3, 1));

				//---- prevLabel ----
				prevLabel.setText(RB.getString("InteractiveGrouping.prevLabel.text.txt")); //$NON-NLS-1$
				varSelectionPanel.add(prevLabel, CC.xy(11, 1));
				varSelectionPanel.add(prevVarButton, CC.xy(13, 1));

				//---- nextLabel ----
				nextLabel.setText(RB.getString("InteractiveGrouping.nextLabel.text.txt")); //$NON-NLS-1$
				varSelectionPanel.add(nextLabel, CC.xy(15, 1));
				varSelectionPanel.add(nextVarButton, CC.xy(17, 1));
			}
			mainPanel.add(varSelectionPanel, CC.xywh(1, 3, 3, 1));
			mainPanel.add(bottomSeparator, CC.xywh(1, 5, 3, 1));

			//======== binningTab ========
			{

				//======== variablesPanel ========
				{
					variablesPanel.setLayout(new FormLayout(
							"default:grow, $lcgap, default", //$NON-NLS-1$
							"fill:default:grow")); //$NON-NLS-1$

					//======== variablesTableScrollPane ========
					{
						variablesTableScrollPane.setViewportView(variablesTable);
					}
					variablesPanel.add(variablesTableScrollPane, CC.xy(1, 1));
				}
				binningTab.addTab(RB.getString( //$NON-NLS-1$
						"InteractiveGrouping.variablesPanel.tab.title.txt"), //$NON-NLS-1$
						variablesPanel);

				//======== adjustmentPanel ========
				{
					adjustmentPanel.setOrientation(JSplitPane.VERTICAL_SPLIT);
					// Divider positions are in pixels: 200 from the top for the graph/table split
					// and 540 from the left for the two graphs.
					adjustmentPanel.setDividerLocation(200);

					//======== topAdjustmentPanel ========
					{
						topAdjustmentPanel.setLayout(new FormLayout(
								"default:grow", //$NON-NLS-1$
								"default, $lgap, default")); //$NON-NLS-1$

						//======== graphSplitPane ========
						{
							graphSplitPane.setDividerLocation(540);

							//======== leftMainGraphPanel ========
							{
								// Card "bvdCard" is added first, so the distribution graph shows
								// until showSpecialCodesGraph switches to "specCodesCard".
								leftMainGraphPanel.setLayout(new CardLayout());

								//======== leftGraphPanelC1 ========
								{
									leftGraphPanelC1.setLayout(new BorderLayout());
								}
								leftMainGraphPanel.add(leftGraphPanelC1, "bvdCard");

								//======== leftGraphPanelC2 ========
								{
									leftGraphPanelC2.setLayout(new BorderLayout());
								}
								leftMainGraphPanel.add(leftGraphPanelC2, "specCodesCard");
							}
							graphSplitPane.setLeftComponent(leftMainGraphPanel);

							//======== rightMainGraphPanel ========
							{
								rightMainGraphPanel.setLayout(new BorderLayout());

								//---- rightTable ----
								rightTable.setModel(new DefaultTableModel(
										new Object[][] { { null }, },
										new String[] { "Mocked for Space" }));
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
								"[160dlu,default]:grow, 9dlu, pref", //$NON-NLS-1$
								"default")); //$NON-NLS-1$

						//======== tablesPanel ========
						{
							// "fineCard" is added first, which matches fineButton being selected
							// by default.
							tablesPanel.setLayout(new CardLayout());

							//======== fineDetailsPanel ========
							{
								fineDetailsPanel.setLayout(new FormLayout(
										"default:grow", //$NON-NLS-1$
										"default")); //$NON-NLS-1$

								//======== fineDetailsScrollPane ========
								{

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
								}
								fineDetailsPanel.add(fineDetailsScrollPane, CC.xy(1, 1));
							}
							tablesPanel.add(fineDetailsPanel, "fineCard");

							//======== courseDetailsPanel ========
							{
								courseDetailsPanel.setLayout(new FormLayout(
										"default:grow", //$NON-NLS-1$
										"default")); //$NON-NLS-1$

								//======== courseDetailsScrollPane ========
								{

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
								}
								courseDetailsPanel.add(courseDetailsScrollPane, CC.xy(1, 1));
							}
							tablesPanel.add(courseDetailsPanel, "courseCard");
						}
						bottomAdjustmentPanel.add(tablesPanel, CC.xy(1, 1));

						//======== valuesPanel ========
						{
							valuesPanel.setLayout(new FormLayout(
									"right:pref:grow, $lcgap, pref:grow, $lcgap, [10dlu,default]", //$NON-NLS-1$
									"[20dlu,min], 4*($lgap, default), 20dlu, 2*(default, $lgap), default")); //$NON-NLS-1$
							valuesPanel.add(valueTitleSeparator, CC.xywh(1, 1, 3, 1));

							//---- giniLabel ----
							giniLabel.setText(RB.getString(
									"InteractiveGrouping.giniLabel.text.txt")); //$NON-NLS-1$
							valuesPanel.add(giniLabel, CC.xy(1, 3));

							//---- originalGini ----
							originalGini.setEditable(false);
							valuesPanel.add(originalGini, CC.xy(3, 3));

							//---- newGiniLabel ----
							valuesPanel.add(newGiniLabel, CC.xy(1, 5));

							//---- newGini ----
							newGini.setEditable(false);
							valuesPanel.add(newGini, CC.xy(3, 5));

							//---- ivLabel ----
							ivLabel.setText(RB.getString( //$NON-NLS-1$
									"InteractiveGrouping.ivLabel.text.txt")); //$NON-NLS-1$
							valuesPanel.add(ivLabel, CC.xy(1, 7));

							//---- originalIV ----
							originalIV.setEditable(false);
							valuesPanel.add(originalIV, CC.xy(3, 7));

							//---- newIvLabel ----
							newIvLabel.setText(RB.getString( //$NON-NLS-1$
									"InteractiveGrouping.newIvLabel.text.txt")); //$NON-NLS-1$
							valuesPanel.add(newIvLabel, CC.xy(1, 9));

							//---- newIV ----
							newIV.setEditable(false);
							valuesPanel.add(newIV, CC.xy(3, 9));
							valuesPanel.add(detailsSeparator, CC.xywh(1, 11, 3, 1));

							//---- fineButton ----
							fineButton.setText(RB.getString( //$NON-NLS-1$
									"InteractiveGrouping.fineButton.text.txt")); //$NON-NLS-1$
							fineButton.setSelected(true);
							valuesPanel.add(fineButton, CC.xy(3, 13));

							//---- courseButton ----
							courseButton.setText(RB.getString( //$NON-NLS-1$
									"InteractiveGrouping.courseButton.text.txt")); //$NON-NLS-1$
							valuesPanel.add(courseButton, CC.xy(3, 15));
						}
						bottomAdjustmentPanel.add(valuesPanel, CC.xy(3, 1, CC.DEFAULT, CC.TOP));
					}
					adjustmentPanel.setBottomComponent(bottomAdjustmentPanel);
				}
				binningTab.addTab(RB.getString( //$NON-NLS-1$
						"InteractiveGrouping.adjustmentPanel.tab.title.txt"), //$NON-NLS-1$
						adjustmentPanel);
			}
			mainPanel.add(binningTab, CC.xywh(1, 7, 3, 1));

			//======== buttonPanel ========
			{
				buttonPanel.setLayout(new FormLayout(
						"2*($lcgap, default), $lcgap, [60dlu,default]:grow, $lcgap, $glue, 2*($lcgap, default)", //$NON-NLS-1$
						"default")); //$NON-NLS-1$

				//---- selectButton ----
				selectButton.setText(RB.getString( //$NON-NLS-1$
						"InteractiveGrouping.selectButton.text.txt")); //$NON-NLS-1$
				buttonPanel.add(selectButton, CC.xy(2, 1));

				//---- selectedVarLabel ----
				selectedVarLabel.setText(RB.getString( //$NON-NLS-1$
						"InteractiveGrouping.selectedVarLabel.text.txt")); //$NON-NLS-1$
				buttonPanel.add(selectedVarLabel, CC.xy(4, 1));

				//---- txtSelectedVar ----
				txtSelectedVar.setText(RB.getString( //$NON-NLS-1$
						"InteractiveGrouping.txtSelectedVar.text.txt")); //$NON-NLS-1$
				buttonPanel.add(txtSelectedVar, CC.xy(6, 1));

				//---- resetButton ----
				resetButton.setText(RB.getString( //$NON-NLS-1$
						"InteractiveGrouping.resetButton.text.txt")); //$NON-NLS-1$
				buttonPanel.add(resetButton, CC.xy(10, 1));

				//---- commitButton ----
				commitButton.setText(RB.getString( //$NON-NLS-1$
						"InteractiveGrouping.commitButton.text.txt")); //$NON-NLS-1$
				buttonPanel.add(commitButton, CC.xy(12, 1));
			}

			//---- buttonGroup1 ----
			ButtonGroup buttonGroup1 = new ButtonGroup();
			// The button group makes the fine and course buttons mutually exclusive, so exactly
			// one card choice is selected at all times.
			buttonGroup1.add(fineButton);
			buttonGroup1.add(courseButton);
		}
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        nextVarButton.setIcon(new ImageIcon(ImageLoader.getIcon("ArrowSmallRight.gif", 16)));
        prevVarButton.setIcon(new ImageIcon(ImageLoader.getIcon("ArrowSmallLeft.gif", 16)));        
	}

	/**
	 * Private table listener class for the WOE table...
	 */
	class WOEListener implements ListSelectionListener {
		/**
		 * The table argument is not kept; the listener only needs to flag edits.
		 */
		@SuppressWarnings("unused")
		public WOEListener(JTable table) {
		}

		public void valueChanged(ListSelectionEvent e)
		{
			// Only the final event of a selection gesture sets changeMade, so a drag counts once.
			if ( !e.getValueIsAdjusting() )
				changeMade = true;

			return;
		}
	}

	/**
	 * Private table listener class for the Results table...
	 */
	class ResultsMListener implements ListSelectionListener {
		/**
		 * frow and lrow hold the last non-empty selection range, so clearing the selection puts it
		 * back: a selection of 3 to 6 that is cleared returns as 3 to 6.
		 */
		private JTable rtable;
		private int frow = -1;
		private int lrow = -1;

		public ResultsMListener(JTable table) {
			rtable = table;
		}

		public void valueChanged(ListSelectionEvent e)
		{

			if( !e.getValueIsAdjusting() ) {
				changeMade = true;
				int [] rsrows = rtable.getSelectedRows();

				if ( rsrows.length > 0 )
	  			{
					frow = rsrows[0];
					lrow = rsrows[rsrows.length-1];
				}
				else
				{
					rtable.getSelectionModel().setSelectionInterval(frow, lrow);
				}

				// The first selected view row becomes the shared ignRowNumber, and
				// selectedNewVariable makes getSelectedVariable use it while the table is sorted.
				if ( rsrows.length > 0 ) ignRowNumber = rsrows[0];
				selectedNewVariable = true;

				int rsrowcount = rtable.getSelectedRowCount();
				if ( rsrowcount == 0 )
					return;

				// res_rowsList is rebuilt from the selected view rows as strings; the Input and
				// Rejected popup actions read it.
				if (res_rowsList.size() > 0)
					res_rowsList.clear();

				// Fetch The selected rows ...
				for(int k = 0; k < rsrows.length; k++)
				{
		        	res_rowsList.add(String.valueOf(rsrows[k]));
				}

	    		renderResultsTable();
			}
		}
	}

	/**
	 * Static, so every window shares the row number; closeWindow sets it back to 0.
	 */
	public static void setIgnRowNumber(int newIgnRowNumber) {
		ignRowNumber = newIgnRowNumber;
	}

	/**
	 * Static flag shared by all windows; actionPerformed is the only method here that writes it.
	 */
	public static void setRunIGNValueChanged(boolean newRunIGNValueChanged) {
		runIGNValueChanged = newRunIGNValueChanged;
	}
}
