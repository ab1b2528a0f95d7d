package com.ralnoro.analytics.simulation.app.visual.designtable;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.ExperimentStateEvent;
import com.ralnoro.analytics.simulation.ExperimentStateListener;
import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.app.visual.SeparatorAction;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.designexperiment.DesignPoint;
import com.ralnoro.analytics.simulation.designexperiment.Factor;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorType;
import com.ralnoro.analytics.simulation.designexperiment.Response;
import com.ralnoro.analytics.simulation.designexperiment.ResponseType;
import com.ralnoro.analytics.simulation.integration.JMPSimClient;
import com.ralnoro.analytics.simulation.integration.SimQuery;
import com.ralnoro.analytics.simulation.utility.DataSetDriver;
import com.ralnoro.analytics.simulation.visual.DoubleTableCellRenderer;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DesignTable extends JTable {
/**
 * Action value key under which invokePopup stores the table that the shared actions work on.
 */
public static final String DESIGN_TABLE = "sim design table";

// defines the default factor header renderer for the design table
private static final DefaultTableCellRenderer FACTOR_HEADER_RENDERER = new DesignTableHeaderRenderer(DesignTableHeaderRenderer.Type.FACTOR);

// defines the default response header renderer for the design table
private static final DefaultTableCellRenderer RESPONSE_HEADER_RENDERER = new DesignTableHeaderRenderer(DesignTableHeaderRenderer.Type.RESPONSE);

private static Icon _LEFT_ARROW_ICON = MyIconUtilities.createRightArrowIcon(); // shown on collapsed rows that have replicates
private static Icon _DOWN_ARROW_ICON = MyIconUtilities.createDownArrowIcon(); // shown on expanded rows that have replicates

/**
 * A reference to the Simulation Studio project.
 */
private Project _project;

/**
 * A reference to the experiment associated with the design table.
 */
private Experiment _experiment;

private ListSelectionModel _columnHeaderSelectionModel = new DefaultListSelectionModel(); // selection state of the column headers, indexed by model column

private JPopupMenu _popup;

/**
 * Creates a new DesignTable.
 *
 * @param project a reference to the Simulation Studio project.
 * @param experiment a reference to the experiment associated with the design table
 */
public DesignTable(Project project, Experiment experiment) {
	super();

	_project = project;
	_experiment = experiment;

	// Instance field initializers have run before the constructor body, so the listener fields
	// declared further down are already set.
	experiment.addExperimentStateListener(_experimentListener);

	DesignMatrix dm = experiment.getDesignMatrix();
	DefaultTableModel tm = new DesignTableModel();
	setModel(tm);

	// hide the design point column and keep the name and time columns from being moved
	DefaultTableColumnModel tcm = new DefaultTableColumnModel() {
		// The design point column never gets a view column. From that column onward, view and
		// model indices differ, so always convert between them.
		public void addColumn(TableColumn tc) {
			if (tc.getModelIndex() != DesignTableModel.COLUMN_DESIGN_POINT) {
				super.addColumn(tc);
			}
		}

		// Both the dragged column and its target are checked, so the fixed columns can neither
		// move nor be displaced by a drag onto them.
		public void moveColumn(int column, int targetColumn) {
			int realColumnIndex = convertColumnIndexToModel(column);
			if (realColumnIndex == DesignTableModel.COLUMN_START_TIME ||
				realColumnIndex == DesignTableModel.COLUMN_END_TIME ||
				realColumnIndex == DesignTableModel.COLUMN_POINT_NAME) {
				return;
			}
			realColumnIndex = convertColumnIndexToModel(targetColumn);
			if (realColumnIndex == DesignTableModel.COLUMN_START_TIME ||
				realColumnIndex == DesignTableModel.COLUMN_END_TIME ||
				realColumnIndex == DesignTableModel.COLUMN_POINT_NAME) {
				return;
			}

			super.moveColumn(column, targetColumn);
		}
	};
	setColumnModel(tcm);
	createDefaultColumnsFromModel();

	// Only the adapter's row selection model is kept. The adapter's listener on it mirrors row
	// selection into the design matrix.
	setSelectionModel(new SelectionAdapter(this, dm)._rowSelectionModel);
	setDefaultRenderer(Double.class, new DoubleTableCellRenderer());

	// load the design table with the case information
	int lastFactorColumn = -1;
	String[] factorNames = dm.getFactors();
	for (int i = 0; i < factorNames.length; i++) {
		// While auto-creation is still on, each added model column rebuilds all view columns. That
		// is why the header renderers are set only after the last column is added.
		tm.addColumn(factorNames[i]);
	}
	if (factorNames != null && factorNames.length > 0) {
		lastFactorColumn = getColumnCount() - 1;

	}

	String[] responseNames = dm.getResponses();
	for (int i = 0; i < responseNames.length; i++) {
		tm.addColumn(responseNames[i]);
	}

	addMouseListener(_designTablePopupTrigger);
	getTableHeader().addMouseListener(_designTablePopupTrigger);

	tm.addTableModelListener(_designTableModelListener);

	addMouseListener(_toggleReplicatesAction);

	// open the popup menu with Shift F10
	getInputMap().put(KeyStroke.getKeyStroke("shift F10"), "shift F10");
	getActionMap().put("shift F10", new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			invokePopup(e);
		}
	});

	// initialize the design columns to render in either factor or response.  This sets the header for the DesignTable.
	setAutoCreateColumnsFromModel(false);
	for (int i = 0; i < getColumnCount(); i++) {
		TableColumn col = getColumnModel().getColumn(i);
		// Column identifiers are the factor and response names. Fixed columns match neither and
		// keep the default header renderer.
		if (dm.isFactorIncluded(col.getIdentifier().toString())) {
			col.setHeaderRenderer(FACTOR_HEADER_RENDERER);
		}
		else if (dm.isResponseIncluded(col.getIdentifier().toString())) {
			col.setHeaderRenderer(RESPONSE_HEADER_RENDERER);
		}
	}
	// move the replicates column to the position of the last factor column
	if (lastFactorColumn > 0) {
		// Moving replicates to the last factor's view index shifts the factors left by one, so
		// replicates ends up right after them. This is skipped when there are no factors.
		tcm.moveColumn(convertColumnIndexToView(DesignTableModel.COLUMN_REPLICATES), lastFactorColumn);
	}

	// JTable ends the cell edit when focus moves to another component, so a typed value is not
	// left pending in the editor.
	putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
}

/**
 * Returns the mouse listener that brings up the design table popup.
 *
 * @return the mouse listener that brings up the design table popup.
 */
public MouseListener getPopupTrigger() {
	return _designTablePopupTrigger;
}

/**
 * Prepares the specified renderer for rendering by indicating the executing cell.
 *
 * @param renderer the renderer to prepare
 * @param row the row index of the cell to render
 * @param column the column index of the cell to render
 * @return the component used for rendering the cell
 */
public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {

	// in case the table is drawn before the initialization completes
	try {
		// Out-of-range indices can occur when painting starts before columns are loaded; null is
		// returned then and for any exception below.
		if (row >= getRowCount() || column >= getColumnCount()) {
			return null;
		}

		Component result = super.prepareRenderer(renderer, row, column);

		DesignPoint dp = ((DesignTableModel) getModel()).getDesignPoint(row);
		Experiment exp = getExperiment();

		// The current point is compared by identity, and only while the project is running this
		// experiment.
		if (exp != null && getProject().isRunning(exp) && exp.getCurrentDesignPoint() == dp) {
			result.setForeground(Color.red); // accentuate the current design cell
		}
		else {
			// Renderer components are shared by many cells, so each property set for one cell is
			// reset for the others.
			result.setForeground(getForeground());
		}

		if (row >= 0) {
			DesignTableModel dtm = (DesignTableModel) getModel();
			if (dtm.isReplicate(row)) {
				result.setBackground(getBackground());	// this will white out the design table replicate
			}
			else if (!isRowSelected(row)) {
				// Unselected point rows get a light blue tint, while selected rows keep the
				// selection colour set by super.
				result.setBackground(new Color(0xEC, 0xF2, 0xFF)); // made visible to indicate the represented case
			}

			if (result instanceof JLabel) {
				try {
					Icon icon = null;
					int horizontalAlignment = SwingConstants.TRAILING;
					JLabel r = (JLabel) result;
					if (row >= 0 && convertColumnIndexToModel(column) == DesignTableModel.COLUMN_REPLICATES) {
						if (dtm.isExpandable(row)) {
							if (dtm.isExpanded(row)) {
								icon = _DOWN_ARROW_ICON;
							}
							else {
								icon = _LEFT_ARROW_ICON;
							}
						}
						// In the replicates column, a point row's count is centered and replicate
						// rows are right-aligned.
						horizontalAlignment = (dtm.isReplicate(row)) ? SwingConstants.TRAILING : SwingConstants.CENTER;
					}
					// Icon and alignment are always set, which clears whatever the previous cell
					// left on the shared label.
					r.setIcon(icon);
					r.setHorizontalAlignment(horizontalAlignment);
				}
				catch (Exception ex) {
					/* do nothing*/
				}
			}
		}

		return result;
	}
	catch (Exception ex) {
		return null;
	}
}

/**
 * Creates and returns the default table header for the design table.
 *
 * @return the default table header for the design table.
 */
protected JTableHeader createDefaultTableHeader() {

	JTableHeader result = new DesignTableHeader(columnModel);
	return result;
}

/**
 * Returns the type of the column appearing in the view at columnIndex. If the corresponding column in the model has declared its type
 * as Object.class and the column has a response header, Double.class is returned instead.
 *
 * @param column the index of the column in the report
 * @return the common ancestor class of the object values in the model
 */
public Class<?> getColumnClass(int column) {
	Class<?> result = getModel().getColumnClass(convertColumnIndexToModel(column));

	// Response columns with no declared class report Double, so the Double renderer registered in
	// the constructor applies. Any Object-typed column is expected to carry a
	// DesignTableHeaderRenderer.
	if (result == Object.class) {
		TableColumn tableColumn = getColumnModel().getColumn(column);
		DesignTableHeaderRenderer headerRenderer = (DesignTableHeaderRenderer) tableColumn.getHeaderRenderer();
		if (headerRenderer.getType() == DesignTableHeaderRenderer.Type.RESPONSE) {
			result = Double.class;
		}
	}

	return result;
}

/**
 * Returns the column header selection model.
 *
 * @return the column header selection model.
 */
public ListSelectionModel getColumnHeaderSelectionModel() {
	return _columnHeaderSelectionModel;
}

/**
 * Reports whether a column is in the selected state.
 *
 * @param columnIndex index of the column
 * @return true if the column is in the selected state, false otherwise
 */
public boolean isColumnHeaderSelected(int columnIndex) {
	// Selection is stored by model index, so it follows a column when the column is moved.
	int readIndex = getColumnModel().getColumn(columnIndex).getModelIndex();
	return _columnHeaderSelectionModel.isSelectedIndex(readIndex);
}

/**
 * Returns the Simulation Studio project associated with this design table.
 *
 * @return the Simulation Studio project associated with this design table.
 */
public Project getProject() {
	return _project;
}

/**
 * Returns the experiment associated with this design table.
 *
 * @return the experiment associated with this design table
 */
public Experiment getExperiment() {
	return _experiment;
}

/**
 * Includes a factor in the report.
 *
 * @param factor the factor to include
 */
public void includeFactor(String factor) {
	TableColumn col;

	try {
		// getColumn throws IllegalArgumentException for an unknown identifier, which here means
		// the factor is not shown yet.
		col = getColumn(factor);
	}
	catch (IllegalArgumentException ex) {
		col = null;
	}

	if (col != null) {
		return;						// factor already exists
	}

	// Order matters: the matrix comes first, then the model column, then a TableColumn bound to
	// the new model index, because auto-creation is off.
	getExperiment().getDesignMatrix().includeFactor(factor);
	DefaultTableModel tm = (DefaultTableModel) getModel();
	tm.addColumn(factor);
	col = new TableColumn(tm.getColumnCount() - 1);
	col.setHeaderValue(factor);
	col.setIdentifier(factor);
	getColumnModel().addColumn(col);
	col.setHeaderRenderer(FACTOR_HEADER_RENDERER);

	// populate the new column with the factor's default value
	Map<String, Object> factorMap = DOEService.getFactorMap(getProject());

	// With no factor map, or no definition for this factor, the column stays empty and at the end
	// of the view.
	if (factorMap == null || factorMap.isEmpty()) {
		return;
	}

	if (factorMap.get(factor) == null) {
		return;
	}

	Object value = ((Factor) factorMap.get(factor)).getType().getDefaultValue();
	for (int i = 0; i < tm.getRowCount(); i++) {
		tm.setValueAt(value, i, col.getModelIndex());
	}

	// move the new column to the position of the replicates column
	getColumnModel().moveColumn(getColumnCount() - 1, convertColumnIndexToView(DesignTableModel.COLUMN_REPLICATES));
}

/**
 * Excludes a factor from the report.
 *
 * @param factor the factor to exclude
 */
public void excludeFactor(String factor) {
	// getColumn throws IllegalArgumentException for an unknown name, so the factor must currently
	// be shown.
	TableColumn col = getColumn(factor);
	if (col == null) {
		return;
	}

	// Only the view column is removed; the model column and its data stay.
	removeColumn(col);
	getExperiment().getDesignMatrix().excludeFactor(factor);
}

/**
 * Includes a response in the report.
 *
 * @param response the response to include
 */
public void includeResponse(String response) {
	TableColumn col;

	try {
		col = getColumn(response);
	}
	catch (IllegalArgumentException ex) {
		col = null;
	}

	if (col != null) {
		return;
	}

	getExperiment().getDesignMatrix().includeResponse(response);
	DefaultTableModel tm = (DefaultTableModel) getModel();
	tm.addColumn(response);
	col = new TableColumn(tm.getColumnCount() - 1);
	col.setHeaderValue(response);
	col.setIdentifier(response);
	getColumnModel().addColumn(col);
	col.setHeaderRenderer(RESPONSE_HEADER_RENDERER);

	Map<String, Object> responseMap = DOEService.getResponseMap(getProject());
	if (responseMap != null && !responseMap.isEmpty() && responseMap.get(response) != null) {
		return;
	}
}

/**
 * Excludes a response from the report.
 *
 * @param response the response to exclude
 */
public void excludeResponse(String response) {
	TableColumn col = getColumn(response);
	if (col == null) {
		return;
	}

	removeColumn(col);
	getExperiment().getDesignMatrix().excludeResponse(response);
}

/**
 * Populate the design table with all design points.
 */
public void loadDesignMatrix() {
	loadDesignPoint(-1);
}

/**
 * Populate the design table with the specified design point, or all design points when the value specified is -1.
 *
 * @param designPointIndex the zero-based design point index, or -1 for all design points.
 */
public void loadDesignPoint(int designPointIndex) {
	DesignMatrix dmx = getExperiment().getDesignMatrix();
	DesignTableModel dtm = (DesignTableModel) getModel();

	// The model listener is detached so that the writes made here are not copied back into the
	// design points.
	dtm.removeTableModelListener(_designTableModelListener);
	try {
		if (designPointIndex >= 0) {
			// find the row of the design point, or append a new one
			DesignPoint dp = dmx.getPoint(designPointIndex);
			// The point's existing row is reused; otherwise an empty row is appended.
			int rowIdx = dtm.findRow(dp);
			if (rowIdx < 0) {
				rowIdx = dtm.getRowCount();
				dtm.addRow(new Object[] {});
			}

			// populate columns that are taken directly from the design matrix
			dtm.setValueAt(dp, rowIdx, DesignTableModel.COLUMN_DESIGN_POINT);
			dtm.setValueAt(dp.getName(), rowIdx, DesignTableModel.COLUMN_POINT_NAME);
			dtm.setValueAt(new Integer(dp.getNumReplicates()), rowIdx, DesignTableModel.COLUMN_REPLICATES);
			dtm.setValueAt(new Double(dp.getStartTime()), rowIdx, DesignTableModel.COLUMN_START_TIME);
			dtm.setValueAt(new Double(dp.getEndTime()), rowIdx, DesignTableModel.COLUMN_END_TIME);

			// populate factor columns
			TableColumnModel tcm = getColumnModel();
			String[] factorNames = dmx.getFactors();
			for (int i = 0; i < factorNames.length; i++) {
				// Columns are found by view identifier, so every included name needs a visible
				// column. getColumnIndex throws IllegalArgumentException otherwise.
				int columnIdx = tcm.getColumn(tcm.getColumnIndex(factorNames[i])).getModelIndex();
				dtm.setValueAt(dp.getFactorValue(factorNames[i]), rowIdx, columnIdx);
			}

			// populate response columns
			String[] responseNames = dmx.getResponses();
			for (int i = 0; i < responseNames.length; i++) {
				int columnIdx = tcm.getColumn(tcm.getColumnIndex(responseNames[i])).getModelIndex();
				dtm.setValueAt(dp.getResponseValue(responseNames[i]), rowIdx, columnIdx);
			}
		}
		else {
			// clearing the design table before loading
			for (int i = getRowCount() - 1; i >= 0; i--) {
				dtm.removeRow(i);
			}

			// clear the design table cached values
			for (int row = dtm.getRowCount() - 1; row >= 0; row--) {
				dtm.setValueAt(null, row, DesignTableModel.COLUMN_DESIGN_POINT);
			}

			// populate the table with all design points
			for (int i = 0; i < dmx.getPointCount(); i++) {
				// Each nested call detaches and reattaches the listener itself, so it is detached
				// again here and the finally block below reattaches it once.
				loadDesignPoint(i);
				dtm.removeTableModelListener(_designTableModelListener);
			}
		}

		if (getRowCount() > 0 && getSelectedRowCount() == 0) {
			setRowSelectionInterval(0, 0);
		}
	}
	finally {
		dtm.addTableModelListener(_designTableModelListener);
	}
}

/**
 * Update the response value of the design table for the specified design point index, or for all design points if -1 is specified.
 * The specified value must map to a design point in the design table and that row must not be a replicate row for the method to
 * succeed.
 *
 * @param designPointIndex a zero-based index for the design point, or -1 for all design points.
 * @exception IllegalArgumentException if the row found for the specified design point is a replicate row
 */
public void updateResponse(int designPointIndex) {
	DesignMatrix dmx = getExperiment().getDesignMatrix();
	DesignTableModel tm = (DesignTableModel) getModel();

	if (designPointIndex >= 0) {
		// find the row for the specified design point
		int row = designPointIndex;
		DesignPoint dp = dmx.getPoint(designPointIndex);
		while (row < tm.getRowCount() && tm.getDesignPoint(row).getPointIndex() != designPointIndex) {
			row++;
		}

		// verify that the row is not a replicate row
		if (tm.isReplicate(row)) {
			throw (new IllegalArgumentException(SimulationAppProperties.INVALID_POINT_INDEX_ERROR_MESSAGE));
		}

		// populate the response columns
		TableColumnModel tcm = getColumnModel();
		String[] responseNames = dmx.getResponses();
		int replicateCount = dp.getNumReplicates();
		for (int i = 0; i < responseNames.length; i++) {
			int columnIdx = tcm.getColumn(tcm.getColumnIndex(responseNames[i])).getModelIndex();
			tm.setValueAt(dp.getResponseValue(responseNames[i]), row, columnIdx);

			// Replicate rows sit directly below their point row, so record k goes to row + k + 1.
			// NaN records show as empty cells.
			if (tm.isExpanded(row)) {
				for (int k = 0; k < replicateCount; k++) {
					double recordValue = dp.getResponseRecord(responseNames[i], k);
					if (Double.isNaN(recordValue)) {
						tm.setValueAt(null, row + k + 1, columnIdx);
					}
					else {
						tm.setValueAt(recordValue, row + k + 1, columnIdx);
					}
				}
			}
		}
	}
	else {
		// populate the table with all design points
		for (int i = 0; i < dmx.getPointCount(); i++) {
			updateResponse(i);
		}
	}
}

//*********************** experiment listener ***************************

/**
 * Defines how the design table responds to an experiment state change.
 *
 * Enables or disables mouse input, updates response values and repaints the table.
 */
private ExperimentStateListener _experimentListener = new ExperimentStateListener() {
	private static final String MOUSE_LISTENERS = "mouse listeners"; // client property key for the removed mouse listeners

	private static final String MOUSE_MOTION_LISTENERS = "mouse motion listeners"; // client property key for the removed mouse motion listeners

	public void stateChanged(ExperimentStateEvent e) {

		Experiment exp = (Experiment) e.getSource();
		DesignMatrix dm = exp.getDesignMatrix();

		switch (e.getType()) {
		case 1:
			// remove mouse input from the table
			toggleMouseInputListeners(DesignTable.this, false);
			if (exp.isAugmenting()) {
				break;
			}

			// Unless augmenting, records are cleared and only the selected points are refreshed,
			// from the highest index down. An empty selection returns before the repaint.
			dm.clearResponseRecords(true);

			// initialize the responses with run selected points
			ListSelectionModel lsm = dm.getPointSelectionModel();
			if (lsm.isSelectionEmpty()) {
				return;
			}
			for (int pointIdx = lsm.getMaxSelectionIndex(); pointIdx >= lsm.getMinSelectionIndex(); pointIdx--) {
				if (lsm.isSelectedIndex(pointIdx)) {
					updateResponse(pointIdx);
				}
			}
			repaintTable(exp);
			break;

		case 4:
		case 5:
			// restore mouse input to the table
			toggleMouseInputListeners(DesignTable.this, true);
			repaintTable(exp);
			break;

		case 6:
			repaintTable(exp);
			break;

		case 7:
			if (getExperiment().getDesignMatrix().getResponseCount() > 0) {
				// This branch needs a current design point to be set.
				updateResponse(getExperiment().getCurrentDesignPoint().getPointIndex());
			}
			break;

		case 12:
			// only update the current point being simulated
			if (!getExperiment().isAugmenting() && getExperiment().getDesignMatrix().getResponseCount() > 0) {
				updateResponse(getExperiment().getCurrentDesignPoint().getPointIndex());
			}
			break;

		default:
			break;
		}
	}

	// Removed listeners are parked in client properties so the same instances are added back in
	// the same order. Calls must alternate, because a second disable in a row parks the now empty
	// array in place of the first.
	private void toggleMouseInputListeners(JTable table, boolean toEnable) {
		if (toEnable) {
			// add all previously removed mouse listeners
			MouseListener[] mls = (MouseListener[]) table.getClientProperty(MOUSE_LISTENERS);
			if (mls != null) {
				for (int i = 0; i < mls.length; i++) {
					table.addMouseListener(mls[i]);
				}
				table.putClientProperty(MOUSE_LISTENERS, null);
			}
			MouseMotionListener[] mmls = (MouseMotionListener[]) table.getClientProperty(MOUSE_MOTION_LISTENERS);
			if (mmls != null) {
				for (int i = 0; i < mmls.length; i++) {
					table.addMouseMotionListener(mmls[i]);
				}
				table.putClientProperty(MOUSE_MOTION_LISTENERS, null);
			}
		}
		else {
			// remove all mouse listeners
			MouseListener[] mls = table.getMouseListeners();
			if (mls != null) {
				for (int i = 0; i < mls.length; i++) {
					table.removeMouseListener(mls[i]);
				}
				table.putClientProperty(MOUSE_LISTENERS, mls);
			}
			MouseMotionListener[] mmls = table.getMouseMotionListeners();
			if (mmls != null) {
				for (int i = 0; i < mmls.length; i++) {
					table.removeMouseMotionListener(mmls[i]);
				}
				table.putClientProperty(MOUSE_MOTION_LISTENERS, mmls);
			}
		}
	}

	private void repaintTable(Experiment exp) {
		DesignTable.this.repaint();
	}
};

/**
 * Action that allows factor value selection in the report.
 */
public static Action _actionFactorInclusion = new AbstractAction() {
	{
		GUIUtilities.initAction(this, SimulationAppProperties.FACTOR_INCLUSION_ACTION_LABEL);
	}

	// Actions are static and shared by every design table. The target is the table stored under
	// DESIGN_TABLE by invokePopup just before the menu is shown.
	public void actionPerformed(ActionEvent e) {
		DesignTable designTable = (DesignTable) getValue(DesignTable.DESIGN_TABLE);
		if (designTable == null) {
			return;
		}

		// Display factor inclusion dialog
		FactorInclusionDialog dlg = new FactorInclusionDialog(designTable.getProject(), designTable.getExperiment(), null, SimulationAppProperties.FACTOR_INCLUSION_WINDOW_TITLE, true);
		dlg.setSize(600, 400);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The 600 x 400 dialog is centered on screen: on a 1920 x 1080 screen its origin is (660,
		// 340).
		dlg.setBounds((screenSize.width - dlg.getWidth()) / 2, (screenSize.height - dlg.getHeight()) / 2, dlg.getWidth(), dlg.getHeight());
		dlg.setVisible(true);

		// Exclusions run first. includeFactor then skips names already shown, so only new names
		// add columns.
		if (dlg.isOk()) {
			// Update the report based on user selection
			DesignMatrix dm = designTable.getExperiment().getDesignMatrix();
			String[] oldFactors = dm.getFactors();
			ArrayList<String> newFactors = dlg.getIncludedFactors();
			for (String factor : oldFactors) {
				if (!newFactors.contains(factor)) {
					designTable.excludeFactor(factor);
				}
			}
			for (String factor : newFactors) {
				designTable.includeFactor(factor);
			}
		}
	}
};

/**
 * Action that allows response value selection in the report.
 */
public static Action _actionResponseInclusion = new AbstractAction() {
	{
		GUIUtilities.initAction(this, SimulationAppProperties.RESPONSE_INCLUSION_ACTION_LABEL);
	}

	public void actionPerformed(ActionEvent e) {
		DesignTable designTable = (DesignTable) getValue(DesignTable.DESIGN_TABLE);
		if (designTable == null) {
			return;
		}

		// Display response inclusion dialog
		ResponseInclusionDialog dlg = new ResponseInclusionDialog(designTable.getProject(), designTable.getExperiment(), null, SimulationAppProperties.RESPONSE_INCLUSION_WINDOW_TITLE, true);
		dlg.setSize(600, 400);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		dlg.setBounds((screenSize.width - dlg.getWidth()) / 2, (screenSize.height - dlg.getHeight()) / 2, dlg.getWidth(), dlg.getHeight());
		dlg.setVisible(true);

		if (dlg.isOk()) {
			// Update the report based on user selection
			DesignMatrix dm = designTable.getExperiment().getDesignMatrix();
			String[] oldResponses = dm.getResponses();
			ArrayList<String> newResponses = dlg.getIncludedResponses();
			for (String response : oldResponses) {
				if (!newResponses.contains(response)) {
					designTable.excludeResponse(response);
				}
			}
			for (String response : newResponses) {
				designTable.includeResponse(response);
			}
		}
	}
};

/**
 * Action to create a new design point in the table.
 */
private static Action _actionAddDesignPoint = new AbstractAction() {
	{
		GUIUtilities.initAction(this, SimulationAppProperties.ADD_DESIGN_POINT_ACTION_LABEL);
	}

	public void actionPerformed(ActionEvent e) {
		DesignTable designTable = (DesignTable) getValue(DesignTable.DESIGN_TABLE);
		if (designTable == null) {
			return;
		}

		Experiment exp = designTable.getExperiment();
		Project proj = designTable.getProject();
		DesignMatrix dm = exp.getDesignMatrix();

		int newPointIdx = dm.addPoint();
		DesignPoint dp = dm.getPoint(newPointIdx);

		Map<String, Object> factorMap = DOEService.getFactorMap(proj);
		if (factorMap != null && !factorMap.isEmpty()) {
			String[] factors = dm.getFactors();
			for (int i = 0; i < factors.length; i++) {
				// When a factor map exists, every included factor must be defined in it, because
				// its default value seeds the new point.
				dp.setFactorValue(factors[i], ((Factor) factorMap.get(factors[i])).getType().getDefaultValue());
			}
		}
		dp.clearResponseRecords();

		designTable.loadDesignPoint(newPointIdx);

		// update design matrix's point selection model
		ListSelectionModel lsm = dm.getPointSelectionModel();
		lsm.setSelectionInterval(newPointIdx, newPointIdx);

		DesignTableModel dtm = (DesignTableModel) designTable.getModel();
		int row = dtm.findRow(dp);

		// update the DesignTable selection model
		designTable.getSelectionModel().setSelectionInterval(row, row);
	}
};

/**
 * Action to delete design points from the table.
 */
private static Action _actionRemoveDesignPoint = new AbstractAction() {
	{
		GUIUtilities.initAction(this, SimulationAppProperties.REMOVE_DESIGN_POINT_ACTION_LABEL);
	}

	public void actionPerformed(ActionEvent e) {
		DesignTable designTable = (DesignTable) getValue(DesignTable.DESIGN_TABLE);
		if (designTable == null) {
			return;
		}

		Experiment exp = designTable.getExperiment();
		DesignMatrix dm = exp.getDesignMatrix();

		// remove design points from the design matrix
		ListSelectionModel lsm = dm.getPointSelectionModel();
		if (lsm.isSelectionEmpty()) {
			return;
		}

		DesignTableModel dtm = (DesignTableModel) designTable.getModel();
		// Walking from the highest index down means removing a point never shifts the indices of
		// lower selected points.
		for (int pointIdx = lsm.getMaxSelectionIndex(); pointIdx >= lsm.getMinSelectionIndex(); pointIdx--) {
			if (lsm.isSelectedIndex(pointIdx)) {
				// remove the design point from the table
				int row = dtm.findRow(dm.getPoint(pointIdx));

				if (dtm.isExpanded(row))	// remove all replicate rows as well for the expanded nodes
				{
					// Rows are removed bottom-up, from row + getReplicate(row) down to row, so the
					// remaining indices stay valid.
					for (int j = dtm.getReplicate(row); j >= 0; j--) {
						dtm.removeRow(row + j);
					}
				}
				else {
					dtm.removeRow(row);
				}

				// remove the design point from the design matrix
				dm.removePoint(pointIdx);
			}
		}

		// Update point selection in the design matrix
		if (dtm.getRowCount() > 0) {
			// After removal, the first point is selected in both the matrix and the table.
			lsm.setSelectionInterval(0, 0);

			int row = dtm.findRow(dm.getPoint(0));
			// update the DesignTable selection model
			designTable.getSelectionModel().addSelectionInterval(row, row);
		}
		else {
			// remove point seletions from the design matrix
			lsm.clearSelection();
		}
	}
};

//************************************ JMP *****************************************

/**
 * A thread that sends a query to JMP and loads the returned designs into the design table.
 */
private static abstract class JMPQueryThread extends Thread {
	JMPSimClient _myClient;
	DesignTable _designTable;

	JMPQueryThread(DesignTable designTable) {
		_designTable = designTable;
	}

	protected abstract SimQuery constructQuery(DesignTable designTable);

	public void run() {

		SimQuery request = constructQuery(_designTable);
		if (request == null) {
			return;
		}

		DesignMatrix dm = _designTable.getExperiment().getDesignMatrix();

		// The wrapper is an inner class of the table, so it needs a table instance.
		JmpDOEWrapper jmpWrapper = _designTable.new JmpDOEWrapper();
		try {
			// initialize server objects
			_myClient = new JMPSimClient();
			try {

			// submit the design request with the server
			_myClient.submit(request);

			BufferedReader in = _myClient.getReplyReader();
			String fromServer;
			// Each result block must start with the marker line, and any other line ends reading.
			// Several blocks in one reply are loaded in turn, and each replaces the design.
			while ((fromServer = in.readLine()) != null) {
				if (!fromServer.equals("<Simulation Studio:  JMP DOE results>")) {
					break;
				}

				// populate the design table with the server returned design results
				if (_designTable.isEnabled()) {
					// The table stays disabled while a block loads. The finally block re-enables
					// it, even after a failure.
					_designTable.setEnabled(false);
				}

				jmpWrapper.loadDesign(in, _designTable.getProject(), dm);
				_designTable.loadDesignMatrix();

				if (!_designTable.isEnabled()) {
					_designTable.setEnabled(true);
				}
			}

			}
			finally {
				// The client is disposed whether or not the read completes.
				_myClient.dispose();
				_myClient = null;
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, ex.getMessage());
			return;
		}
		finally {
			_designTable.setEnabled(true);
		}
	}
}

/**
 * Action that makes the design in JMP.
 */
private static Action _actionJmpMakeDesign = new AbstractAction() {
	{
		GUIUtilities.initAction(this, SimulationAppProperties.MAKE_DESIGN_ACTION_LABEL);
	}

	public void actionPerformed(ActionEvent e) {
		DesignTable designTable = (DesignTable) getValue(DesignTable.DESIGN_TABLE);
		if (designTable == null) {
			return;
		}

		// create and start the Thread
		Thread jmpThread = new JMPQueryThread(designTable) {
			@Override
			protected SimQuery constructQuery(DesignTable designTable) {
				DesignMatrix dm = designTable.getExperiment().getDesignMatrix();

				JmpDOEWrapper jmpWrapper = designTable.new JmpDOEWrapper();

				// build the request
				SimQuery request = null;
				try {
					request = jmpWrapper.buildMakeDesignRequest(designTable.getProject(), dm);
				}
				catch (InstantiationException e) {
					JOptionPane.showMessageDialog(null, SimulationAppProperties.MAKE_DESIGN_REQUEST_ERROR_MESSAGE + e.getMessage());
				}

				if (request == null) {
					JOptionPane.showMessageDialog(null, SimulationAppProperties.MAKE_DESIGN_INFO_ERROR_MESSAGE);
					return null;
				}

				return request;
			}
		};
		jmpThread.start();
	}
};

/**
 * Action that analyzes design results in JMP.
 */
private static Action _actionJmpAnalyzeDoeResults = new AbstractAction() {
	{
		GUIUtilities.initAction(this, SimulationAppProperties.ANALYZE_RESULTS_ACTION_LABEL);
	}

	public void actionPerformed(ActionEvent e) {
		DesignTable designTable = (DesignTable) getValue(DesignTable.DESIGN_TABLE);
		if (designTable == null) {
			return;
		}

		// create and start the Thread
		Thread jmpThread = new JMPQueryThread(designTable) {
			@Override
			protected SimQuery constructQuery(DesignTable designTable) {
				DesignMatrix dm = designTable.getExperiment().getDesignMatrix();

				JmpDOEWrapper jmpWrapper = designTable.new JmpDOEWrapper();

				// build the request
				SimQuery request = null;
				try {
					request = jmpWrapper.buildAnalyzeResultRequest(designTable.getProject(), dm);
				}
				catch (InstantiationException e) {
					JOptionPane.showMessageDialog(null, SimulationAppProperties.ANALYZE_REUSLTS_REQUEST_ERROR_MESSAGE + e.getMessage());
				}
				if (request == null) {
					JOptionPane.showMessageDialog(null, SimulationAppProperties.ANALYZE_REUSLTS_INFO_ERROR_MESSAGE);
					return null;
				}

				return request;
			}
		};
		jmpThread.start();
	}
};

/**
 * Action that loads a design in the table.
 */
private static Action _actionLoadDesign = new AbstractAction() {
	{
		GUIUtilities.initAction(this, SimulationAppProperties.LOAD_DESIGN_ACTION_LABEL);
	}

	public void actionPerformed(ActionEvent e) {
		DesignTable designTable = (DesignTable) getValue(DesignTable.DESIGN_TABLE);
		if (designTable == null) {
			return;
		}

		// ask the user for the file the design is to be loaded from
		File dir = designTable.getProject().getFilePath();
		// Without a project path, the chooser opens in the working directory.
		if (dir == null) {
			dir = new File(System.getProperty("user.dir"));
		}

		JFileChooser dlg = new JFileChooser(dir);
		if (dlg.showOpenDialog(designTable) == JFileChooser.APPROVE_OPTION) {
			File filePath = dlg.getSelectedFile();
			try {
				// populate the design table with the data model
				DataModel dataModel = DataSetDriver.readDataSet(filePath, null);
				loadFromDataModel(designTable, dataModel);
				// loadFromDataModel throws IllegalArgumentException on bad data, and the table is
				// reloaded only on success. The matrix may already be partly changed when the
				// error is shown.
				designTable.loadDesignMatrix();

				if (!designTable.isEnabled()) {
					designTable.setEnabled(true);
				}
			}
			catch (Exception ex) { /* report the illegal data error to the user */
				GUIUtilities.showErrorDialog(SimulationAppProperties.LOAD_DESIGN_ERROR_MESSAGE_FMT, new Object[] { ex.getMessage() });
			}
		}
	}
};

/**
 * Action that saves a design in the table.
 */
private static Action _actionSaveDesign = new AbstractAction() {
	{
		GUIUtilities.initAction(this, SimulationAppProperties.SAVE_DESIGN_ACTION_LABEL);
	}

	public void actionPerformed(ActionEvent e) {
		DesignTable designTable = (DesignTable) getValue(DesignTable.DESIGN_TABLE);
		if (designTable == null) {
			return;
		}

		// ask the user for a file name where the design is to be stored
		File dir = designTable.getProject().getFilePath();
		if (dir == null) {
			dir = new File(System.getProperty("user.dir"));
		}

		JFileChooser dlg = new JFileChooser(dir);

		if (dlg.showSaveDialog(designTable) == JFileChooser.APPROVE_OPTION) {
			File filePath = dlg.getSelectedFile();

			DesignMatrix dm = designTable.getExperiment().getDesignMatrix();
			DataModel dataModel = dm.exportToDataModel(designTable.getProject());
			try {
				DataSetDriver.writeDataSet(filePath, dataModel);
			}
			catch (IOException ex) { /* report the IO error to the user */
				GUIUtilities.showErrorDialog(SimulationAppProperties.SAVE_DESIGN_ERROR_MESSAGE_FMT, new Object[] { ex.getMessage() });
			}
		}
	}
};

/**
 * Loads a design matrix from the specified data model.
 *
 * @param designTable a reference to the design table
 * @param dataModel the data model
 */
private static void loadFromDataModel(DesignTable designTable, DataModel dataModel) {
	DesignMatrix dm = designTable.getExperiment().getDesignMatrix();
	Map<String, Object> factorMap = DOEService.getFactorMap(designTable.getProject());

	// make sure all of the current design matrix factors are defined in the data model by the same name
	int factorCount = dm.getFactorCount();
	FactorType[] fts = new FactorType[factorCount];

	// StartTime and EndTime are optional and a negative index means absent. If present, they must
	// be numeric.
	int startTimeVar = dataModel.findVarIndex("StartTime");
	if (startTimeVar >= 0 && !dataModel.isVarNumeric(startTimeVar)) {
		String errMsg = GUIUtilities.formatString(SimulationAppProperties.VARIABLE_NOT_NUMERIC_ERROR_MESSAGE_FMT, new Object[] { "StartTime" });
		throw (new IllegalArgumentException(errMsg));
	}

	int endTimeVar = dataModel.findVarIndex("EndTime");
	if (endTimeVar >= 0 && !dataModel.isVarNumeric(endTimeVar)) {
		String errMsg = GUIUtilities.formatString(SimulationAppProperties.VARIABLE_NOT_NUMERIC_ERROR_MESSAGE_FMT, new Object[] { "EndTime" });
		throw (new IllegalArgumentException(errMsg));
	}

	String[] includedFactors = dm.getFactors();
	int[] factorVarIdxs = new int[includedFactors.length];
	for (int i = 0; i < includedFactors.length; i++) {
		factorVarIdxs[i] = dataModel.findVarIndex(includedFactors[i]);
		// With no factor map, every included factor counts as missing, and the load fails on the
		// first one.
		boolean found = factorMap != null && factorVarIdxs[i] >= 0;

		// take care of two variables with the same name
		if (found) {
			// A factor whose name resolves to the StartTime or EndTime variable is moved to a
			// later variable of the same name, ignoring case. If there is no later one, the time
			// variable itself is used.
			if ((factorVarIdxs[i] == startTimeVar) || (factorVarIdxs[i] == endTimeVar)) {
				for (int j = factorVarIdxs[i] + 1; j < dataModel.getNumVars(); j++) {
					if (includedFactors[i].equalsIgnoreCase(dataModel.getVarName(j))) {
						found = true;
						factorVarIdxs[i] = j;
						break;
					}
				}
			}
		}

		if (found) {
			Factor factor = (Factor) factorMap.get(includedFactors[i]);
			if (factor != null) {
				fts[i] = factor.getType();
			}
			else {
				found = false;
			}
		}

		if (!found) {
			String errMsg = GUIUtilities.formatString(SimulationAppProperties.FIND_FACTOR_DATA_ERROR_MESSAGE_FMT, new Object[] { includedFactors[i] });
			throw (new IllegalArgumentException(errMsg));
		}

		// make sure value for the corresponding factor of numeric type has a numeric value
		switch (fts[i].getValueType()) {
		case DOUBLE: //fall through
		case INTEGER:
			if (!dataModel.isVarNumeric(factorVarIdxs[i])) {
				String errMsg = GUIUtilities.formatString(SimulationAppProperties.VARIABLE_NOT_NUMERIC_ERROR_MESSAGE_FMT, new Object[] { includedFactors[i] });
				throw (new IllegalArgumentException(errMsg));
			}
		}

	}

	// first verify that all the required response values are defined in the data model
	String[] includedResponses = dm.getResponses();
	int[] responseVarIdxs = new int[includedResponses.length];

	for (int i = 0; i < includedResponses.length; i++) {
		responseVarIdxs[i] = dataModel.findVarIndex(includedResponses[i]);
		boolean found = responseVarIdxs[i] >= 0;

		// take care of two variables with the same name
		if (found) {
			if ((responseVarIdxs[i] == startTimeVar) || (responseVarIdxs[i] == endTimeVar)) {
				for (int j = responseVarIdxs[i] + 1; j < dataModel.getNumVars(); j++) {
					if (includedResponses[i].equalsIgnoreCase(dataModel.getVarName(j))) {
						found = true;
						responseVarIdxs[i] = j;
						break;
					}
				}
			}
		}

		if (!found) {
			String errMsg = GUIUtilities.formatString(SimulationAppProperties.FIND_RESPONSE_DATA_ERROR_MESSAGE_FMT, new Object[] { includedResponses[i] });
			throw (new IllegalArgumentException(errMsg));
		}

		if (!dataModel.isVarNumeric(responseVarIdxs[i])) {
			String errMsg = GUIUtilities.formatString(SimulationAppProperties.VARIABLE_NOT_NUMERIC_ERROR_MESSAGE_FMT, new Object[] { includedResponses[i] });
			throw (new IllegalArgumentException(errMsg));
		}
	}

	// loading response values needs to be put up front since values may be spread over multiple rows in the loading sequence
	dm.clearResponseRecords(false);
	String[] responses = dm.getResponses();
	for (int r = 0; r < responses.length; r++) {
		for (int p = 0; p < dm.getPointCount(); p++) {
			dm.getPoint(p).setResponseValue(responses[r], null);
		}
	}

	// load the data model into the design table as design points
	HashMap<Object, ArrayList<Integer>> replicates = new HashMap<Object, ArrayList<Integer>>();
	Object value = null;

	StringBuffer sb = new StringBuffer();
	int pointIdx = 0;
	int obsIdx;
	for (obsIdx = 0; obsIdx < dataModel.getNumObs(); obsIdx++) {
		// build a key from the factor and time values to detect replicates
		sb.setLength(0);
		for (int i = 0; i < factorVarIdxs.length; i++) {
			int varIdx = factorVarIdxs[i];
			if (varIdx >= 0) {
				sb.append(dataModel.getValue(varIdx, obsIdx).toString());
				sb.append(',');
			}
		}

		if (startTimeVar >= 0) {
			sb.append(dataModel.getValue(startTimeVar, obsIdx).toString());
			sb.append(',');
		}

		if (endTimeVar >= 0) {
			sb.append(dataModel.getValue(endTimeVar, obsIdx).toString());
			sb.append(',');
		}

		// Observations whose factor values and start and end times print the same share one key.
		// Values printing as 2, low, 0.0 and 100.0 give "2,low,0.0,100.0,". The first such
		// observation creates the point, and each later one adds a replicate to it.
		Object key = sb.toString();
		if (replicates.containsKey(key)) {
			ArrayList<Integer> tempHolder = replicates.get(key);
			int replicatedPointIdx = tempHolder.get(0).intValue();
			DesignPoint point = dm.getPoint(replicatedPointIdx);
			point.setNumReplicates(point.getNumReplicates() + 1);

			tempHolder.add(Integer.valueOf(obsIdx));
		}
		else {
			// create a new designpoint for each observation
			if (pointIdx >= dm.getPointCount()) {
				dm.addPoint();
			}
			DesignPoint point = dm.getPoint(pointIdx);
			// Defaults come first, so a data model without StartTime or EndTime variables still
			// gives every point both times.
			point.setStartTime(dm.getDefaultStartTime());
			point.setEndTime(dm.getDefaultEndTime());
			point.setNumReplicates(1);

			// load the factor values
			for (int i = 0; i < factorVarIdxs.length; i++) {
				value = dataModel.getValue(factorVarIdxs[i], obsIdx);
				if (value != null) {
					String valueString = value.toString();
					// Continuous factors are always parsed as doubles from the value text,
					// whatever their value type. A non-numeric text throws NumberFormatException,
					// which the load action reports.
					if (fts[i].getRoleType().equals(FactorRoleType.CONTINUOUS)) {
						value = Double.valueOf(valueString);
					}
					else {
						switch (fts[i].getValueType()) {
						case DOUBLE:
							// In a categorical double factor, a missing value is stored as
							// positive infinity.
							if (dataModel.isValueMissing(factorVarIdxs[i], obsIdx)) {
								value = Double.POSITIVE_INFINITY;
							}
							else {
								value = Double.valueOf(valueString);
							}
							break;
						case INTEGER:
							// This relies on the variable being numeric, which was checked above.
							// intValue truncates, so a Double of 2.9 becomes 2.
							value = Integer.valueOf(((Number) value).intValue());
							break;
						case TEXT:
							value = valueString;
							break;
						case BOOLEAN:
							value = Boolean.valueOf(valueString);
							break;
						case OBJECT:
							value = valueString;
							break;
						}
					}
					point.setFactorValue(includedFactors[i], value);
				}
			}

			if (startTimeVar >= 0) {
				point.setStartTime(dataModel.getDoubleValue(startTimeVar, obsIdx));
			}

			if (endTimeVar >= 0) {
				// Handle missing endtime value (equivalent to endless run)
				if (dataModel.isValueMissing(endTimeVar, obsIdx)) {
					point.setEndTime(Double.POSITIVE_INFINITY);
				}
				else {
					point.setEndTime(dataModel.getDoubleValue(endTimeVar, obsIdx));
				}
			}

			// track key data of duplicate response case(s)
			ArrayList<Integer> tempHolder = new ArrayList<Integer>();
			tempHolder.add(Integer.valueOf(pointIdx));
			replicates.put(key, tempHolder);

			// load the response values for multiple replications
			tempHolder.add(Integer.valueOf(obsIdx));

			pointIdx++;
		}
	}

	// remove trailing point indices that are not defined in the data model
	for (int i = dm.getPointCount() - 1; i >= pointIdx; i--) {
		dm.removePoint(i);
	}

	// handle observations that contain identical factor values
	Iterator<ArrayList<Integer>> rs = replicates.values().iterator();
	while (rs.hasNext()) {
		ArrayList<Integer> tempHolder = rs.next();

		DesignPoint point = dm.getPoint(tempHolder.get(0).intValue());
		for (int k = 1; k < tempHolder.size(); k++) {
			obsIdx = tempHolder.get(k).intValue();
			for (int i = 0; i < responseVarIdxs.length; i++) {
				int varIdx = responseVarIdxs[i];
				if (!dataModel.isValueMissing(varIdx, obsIdx)) {
					point.setResponseRecord(includedResponses[i], k - 1, dataModel.getDoubleValue(varIdx, obsIdx));

					// With exactly one observation the value is set directly, but the summary loop
					// below overwrites every response value in any case.
					if (k == 1 && tempHolder.size() == 2) {
						point.setResponseValue(includedResponses[i], dataModel.getDoubleValue(varIdx, obsIdx));
					}
				}
			}
		}
		for (int i = 0; i < responseVarIdxs.length; i++) {
			point.setResponseValue(includedResponses[i], point.summarizeResponseRecord(includedResponses[i]));
		}
	}

	// load can contain out-of-the-band factor levels for categorical factors, so use validation to check the values
	DOEService.validateDesignMatrix(DOEService.getFactorMap(designTable.getProject()), dm);
}

/**
 * Builds the JMP design requests and loads the designs returned by JMP.
 */
class JmpDOEWrapper {
	static final String COMMA = ",";

	/**
	 * Builds a request that asks JMP to make a design for the specified design matrix.
	 *
	 * @param proj the Simulation Studio project
	 * @param dm the design matrix
	 * @return the request, or null if the design information is incomplete
	 * @exception InstantiationException if the request cannot be created
	 */
	public SimQuery buildMakeDesignRequest(Project proj, DesignMatrix dm) throws InstantiationException {
		// With no factors no request is built. The caller then shows an information dialog.
		if (dm.getFactorCount() == 0) {
			return null;
		}

		SimQuery request = SimQuery.createRequest("MakeDesign", proj.getName(), proj.getUUID(), dm.getName(), dm.getUUID());
		return packlDesignInfo(request, proj, dm, false);
	}

	/**
	 * Adds the factor, response and optionally the data content of the design matrix to the specified request.
	 *
	 * @param request the request to fill
	 * @param proj the Simulation Studio project
	 * @param dm the design matrix
	 * @param toFillContentValues true to include the data columns and the design values
	 * @return the filled request, or null if the design information is incomplete
	 * @exception InstantiationException if the request cannot be filled
	 */
	private SimQuery packlDesignInfo(SimQuery request, Project proj, DesignMatrix dm, boolean toFillContentValues) throws InstantiationException {
		Map<String, Object> factorMap = DOEService.getFactorMap(proj);
		// Without a factor map, null is returned.
		if (factorMap == null) {
			return null;
		}

		// every included factor must be defined
		String[] includedFactors = dm.getFactors();
		for (int i = 0; i < includedFactors.length; i++) {
			if (!factorMap.containsKey(includedFactors[i])) {
				GUIUtilities.showErrorDialog(SimulationAppProperties.FIND_FACTOR_DEF_ERROR_MESSAGE_FMT, new Object[] { includedFactors[i] });
				return null;
			}
		}

		// add the factors with their value levels
		for (int i = 0; i < includedFactors.length; i++) {
			FactorType ft = ((Factor) factorMap.get(includedFactors[i])).getType();
			Object[] valueLevels = ft.getValueLevels();
			// Factors with no value levels are left out of the request entirely, including their
			// data column.
			if (valueLevels == null || valueLevels.length == 0) {
				continue;
			}

			String values;
			switch (ft.getRoleType()) {
			case CONSTANTS:
				// a constant is passed as a categorical factor with a single level
				values = "{\"" + valueLevels[0].toString() + "\"}";
				request.addFactor(includedFactors[i], FactorRoleType.CATEGORICAL.toString(), values);
				break;
			case CATEGORICAL:
				// Levels a, b and c give {"a","b","c"}.
				values = "{";
				for (int j = 0; j < valueLevels.length; j++) {
					values = values + (j > 0 ? COMMA : "");
					values = values + "\"" + valueLevels[j].toString() + "\"";
				}
				values = values + "}";
				request.addFactor(includedFactors[i], FactorRoleType.CATEGORICAL.toString(), values);
				break;
			default:
				// other factors are passed with their lower and upper bounds
				if (valueLevels.length < 2) {
					GUIUtilities.showErrorDialog(SimulationAppProperties.CONTINUOUS_FACTOR_RANGE_ERROR_MESSAGE_FMT, new Object[] { includedFactors[i] });
					return null;
				}
				values = "{";
				for (int j = 0; j < 2; j++) {
					values = values + (j > 0 ? COMMA : "") + valueLevels[j].toString();
				}
				values = values + "}";
				request.addFactor(includedFactors[i], ft.getRoleType().toString(), values);
				break;
			}

			if (toFillContentValues) {
				switch (ft.getValueType()) {
				case DOUBLE:
				case INTEGER:
					request.addDataColumn(includedFactors[i], "double", null);
					break;
				default:
					request.addDataColumn(includedFactors[i], "text", null);
					break;
				}
			}
		}

		// add the responses with their goals and target values
		String[] includedResponses = dm.getResponses();
		Map<String, Object> responseMap = DOEService.getResponseMap(proj);
		for (int i = 0; i < includedResponses.length; i++) {
			ResponseType rt = ((Response) responseMap.get(includedResponses[i])).getType();
			String goal;
			if (rt.getGoalType() == null) {
				goal = "none";
			}
			else {
				goal = rt.getGoalType().toString();
			}

			double[] targetValues = rt.getTargetValues();
			String values = "{";
			if (targetValues != null) {
				for (int j = 0; j < targetValues.length; j++) {
					// NaN targets are skipped, so targets 1.0 and 3.0 give {1.0,3.0}.
					if (!Double.isNaN(targetValues[j])) {
						values = values + (values.length() > 1 ? COMMA : "") + targetValues[j];
					}
				}
			}
			values = values + "}";
			request.addResponse(includedResponses[i], goal, values);

			if (toFillContentValues) {
				request.addDataColumn(includedResponses[i], "double", null);
			}
		}

		request.addProperty("DesignType", "CustomDesign");

		if (toFillContentValues) {
			// write one line per replicate; missing response values are written as "."
			StringBuffer out = new StringBuffer("\n");
			StringBuffer rowOut = new StringBuffer();
			int pointCount = dm.getPointCount();
			for (int i = 0; i < pointCount; i++) {
				DesignPoint dp = dm.getPoint(i);
				int replicateCount = dp.getNumReplicates();

				rowOut.setLength(0);
				for (int j = 0; j < includedFactors.length; j++) {
					Object[] levels = ((Factor) factorMap.get(includedFactors[j])).getType().getValueLevels();
					if (levels == null || levels.length == 0) {
						continue;
					}
					// Every point must hold a value for each included factor, since toString is
					// called on it.
					rowOut.append(dp.getFactorValue(includedFactors[j]).toString());
					rowOut.append(COMMA);
				}

				for (int k = 0; k < replicateCount; k++) {
					out.append(rowOut);
					for (int j = 0; j < includedResponses.length; j++) {
						double value = dp.getResponseRecord(includedResponses[j], k);
						out.append(Double.isNaN(value) ? "." : String.valueOf(value));
						out.append(COMMA);
					}
					out.setCharAt(out.length() - 1, '\n');
				}
			}

			// remove the trailing comma of the last line
			if (out.lastIndexOf(COMMA) == out.length() - 2) {
				out.deleteCharAt(out.length() - 2);
			}
			request.setContentData(out.toString());
		}

		return request;
	}

	/**
	 * Deletes a previous JMP result file from the working directory.
	 */
	public void cleanUp() {
		String path = System.getProperty("user.dir") + "\\tmp\\Jmp\\result.txt";
		File oldResult = new File(path);
		if (oldResult.exists()) {
			oldResult.delete();
		}
	}

	// holds the design point index and the lines of values that belong to it
	private class ResponseTempHolder {
		int pointIndex;
		ArrayList<String[]> valueList = new ArrayList<String[]>();

		ResponseTempHolder(int pointIdx) {
			pointIndex = pointIdx;
		}
	}

	/**
	 * Loads the design returned by JMP into the specified design matrix.
	 *
	 * @param in the reader positioned at the design results
	 * @param proj the Simulation Studio project
	 * @param dm the design matrix to populate
	 */
	public void loadDesign(BufferedReader in, Project proj, DesignMatrix dm) {
		if (dm.getFactorCount() == 0) {
			return;
		}

		Map<String, Object> factorMap = DOEService.getFactorMap(proj);
		if (factorMap == null) {
			return;
		}

		try {
			// the first line tells whether the result augments the existing design
			boolean toAugment = false;
			if (in.ready()) {
				String line = in.readLine();
				toAugment = line.equals("<Operation:  Augment>");
			}

			// clear the response values before loading
			dm.clearResponseRecords(false);
			String[] responses = dm.getResponses();
			for (int r = 0; r < responses.length; r++) {
				for (int p = 0; p < dm.getPointCount(); p++) {
					dm.getPoint(p).setResponseValue(responses[r], null);
				}
			}

			// the next line holds the factor names followed by the response names
			String[] names = new String[0];
			FactorType[] fts = null;
			int factorCount = dm.getFactorCount();
			if (in.ready()) {
				String line = in.readLine();
				// The header must list the included factors first and then the included responses.
				// A wrong count or an unknown name stops the load after the dialog, with the
				// responses already cleared.
				names = line.split(COMMA);
				boolean isTerminated = false;
				if (names.length != dm.getFactorCount() + dm.getResponseCount()) {
					JOptionPane.showMessageDialog(null, SimulationAppProperties.MAKE_DESIGN_RESULT_ERROR_MESSAGE, SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
					isTerminated = true;
				}

				fts = new FactorType[names.length];
				// The first factorCount names are looked up in the factor map, and their types
				// drive the value parsing below.
				for (int i = 0; !isTerminated && i < factorCount; i++) {
					if (!dm.isFactorIncluded(names[i])) {
						GUIUtilities.showErrorDialog(SimulationAppProperties.NOT_INCLUDED_FACTOR_ERROR_MESSAGE_FMT, new Object[] { names[i] });
						isTerminated = true;
					}
					else {
						fts[i] = ((Factor) factorMap.get(names[i])).getType();
					}
				}

				int j = factorCount;
				for (int i = 0; !isTerminated && i < dm.getResponseCount(); i++) {
					if (!dm.isResponseIncluded(names[j++])) {
						GUIUtilities.showErrorDialog(SimulationAppProperties.NOT_INCLUDED_RESPONSE_ERROR_MESSAGE_FMT, new Object[] { names[j - 1] });
						isTerminated = true;
					}
				}

				if (isTerminated) {
					return;
				}
			}

			// each remaining line is a design row; rows with identical factor values are replicates
			int pointIdx = 0;
			Object value = null;
			HashMap<Object, ResponseTempHolder> replicates = new HashMap<Object, ResponseTempHolder>();
			StringBuffer sb = new StringBuffer();
			// Only lines available without blocking are read, so input that has not arrived yet
			// ends the loop.
			while (in.ready()) {
				String line = in.readLine();
				String[] values = line.split(COMMA);

				sb.setLength(0);
				// Replicates are detected on the factor fields alone; unlike the file loader, the
				// times are not part of this key.
				for (int i = 0; i < factorCount; i++) {
					sb.append(values[i]).append(',');
				}

				Object key = sb.toString();
				if (replicates.containsKey(key)) {
					ResponseTempHolder tempHolder = replicates.get(key);
					int replicatedPointIdx = tempHolder.pointIndex;
					DesignPoint point = dm.getPoint(replicatedPointIdx);
					point.setNumReplicates(point.getNumReplicates() + 1);
					tempHolder.valueList.add(values);
					continue;
				}

				// create a new design point for the row
				if (pointIdx >= dm.getPointCount()) {
					dm.addPoint();
				}
				DesignPoint point = dm.getPoint(pointIdx);
				point.setStartTime(dm.getDefaultStartTime());
				point.setEndTime(dm.getDefaultEndTime());
				point.setNumReplicates(1);

				// load the factor values
				for (int i = 0; i < dm.getFactorCount(); i++) {
					if (fts[i].getRoleType().equals(FactorRoleType.CONTINUOUS)) {
						value = Double.valueOf(values[i]);
					}
					else {
						switch (fts[i].getValueType()) {
						case DOUBLE:
							value = Double.valueOf(values[i]);
							break;
						case INTEGER:
							value = Integer.valueOf(values[i]);
							break;
						case TEXT:
							value = values[i];
							break;
						case BOOLEAN:
							value = Boolean.valueOf(values[i]);
							break;
						case OBJECT:
							value = values[i];
							break;
						default:
							break;
						}
					}
					point.setFactorValue(names[i], value);
				}

				// valueList keeps every raw line of the point in arrival order, and a line's
				// position is its replicate index.
				ResponseTempHolder tempHolder = new ResponseTempHolder(pointIdx);
				replicates.put(key, tempHolder);
				tempHolder.valueList.add(values);

				pointIdx++;
			}

			// remove trailing points that are not in the result
			for (int i = dm.getPointCount() - 1; i >= pointIdx; i--) {
				dm.removePoint(i);
			}

			// load the response records of every design point
			Iterator<ResponseTempHolder> rs = replicates.values().iterator();
			while (rs.hasNext()) {
				ResponseTempHolder tempHolder = rs.next();
				DesignPoint point = dm.getPoint(tempHolder.pointIndex);
				for (int k = 0; k < tempHolder.valueList.size(); k++) {
					String[] values = tempHolder.valueList.get(k);
					// Fields after the factors are responses, matched to names by position. A line
					// with fewer fields loads fewer responses, and values that fail to parse are
					// left unset.
					for (int i = factorCount; i < values.length; i++) {
						try {
							// "." marks a missing value
							if (!values[i].equals(".")) {
								point.setResponseRecord(names[i], k, Double.parseDouble(values[i]));
								// Only a point with a single line gets its response value set
								// here. Other points get a value only when augmenting.
								if (k == 0 && tempHolder.valueList.size() == 1) {
									point.setResponseValue(names[i], Double.valueOf(values[i]));
								}
							}
						}
						catch (Exception ex) {
							/* skip values that cannot be loaded */
						}
					}
				}

				if (toAugment) {
					for (int i = factorCount; i < names.length; i++) {
						double s = point.summarizeResponseRecord(names[i]);
						// A NaN summary is stored as null so the cell shows empty.
						point.setResponseValue(names[i], Double.isNaN(s) ? null : new Double(s));
					}
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException(e.getMessage(), e);
		}

		// This runs only after the read completes.
		DOEService.validateDesignMatrix(DOEService.getFactorMap(proj), dm);
	}

	/**
	 * Builds a request that asks JMP to analyze the results of the specified design matrix.
	 *
	 * @param proj the Simulation Studio project
	 * @param dm the design matrix
	 * @return the request, or null if the design information is incomplete
	 * @exception InstantiationException if the request cannot be created
	 */
	public SimQuery buildAnalyzeResultRequest(Project proj, DesignMatrix dm) throws InstantiationException {
		if (dm.getFactorCount() == 0) {
			return null;
		}

		SimQuery request = SimQuery.createRequest("AnalyzeExperiment", proj.getName(), proj.getUUID(), dm.getName(), dm.getUUID());
		return packlDesignInfo(request, proj, dm, true);
	}
}

private static class MyIconUtilities {
	// Creates a blue, right-pointing arrow icon.
	public static ImageIcon createRightArrowIcon() {
		// Each arrow is drawn on a 13 x 13 image with transparent pixels.
		BufferedImage image = new BufferedImage(13, 13, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.blue);

		Polygon p = new Polygon();
		p.addPoint(6, 12);
		p.addPoint(12, 6);
		p.addPoint(6, 1);
		g.fillPolygon(p);

		g.dispose();
		return new ImageIcon(image);
	}

	// Creates a blue, down-pointing arrow icon.
	public static ImageIcon createDownArrowIcon() {
		BufferedImage image = new BufferedImage(13, 13, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.blue);

		Polygon p = new Polygon();
		p.addPoint(1, 6);
		p.addPoint(6, 12);
		p.addPoint(12, 6);
		g.fillPolygon(p);

		g.dispose();
		return new ImageIcon(image);
	}

	// Reports whether the specified point, relative to the renderer, lies on the renderer's icon.
	public static boolean hitIcon(JLabel renderer, Graphics g, int x, int y) {
		String text = renderer.getText();
		Icon icon = (renderer.isEnabled()) ? renderer.getIcon() : renderer.getDisabledIcon();

		if ((icon == null) && (text == null)) {
			return false;
		}

		if ( (g == null) && (g = renderer.getGraphics()) == null) {
			return false;
		}

		Rectangle paintIconR = new Rectangle();
		Rectangle paintTextR = new Rectangle();
		Rectangle paintViewR = new Rectangle();
		Insets paintViewInsets = new Insets(0, 0, 0, 0);

		paintViewInsets = renderer.getInsets(paintViewInsets);
		paintViewR.x = paintViewInsets.left;
		paintViewR.y = paintViewInsets.top;
		paintViewR.width = renderer.getWidth() - (paintViewInsets.left + paintViewInsets.right);
		paintViewR.height = renderer.getHeight() - (paintViewInsets.top + paintViewInsets.bottom);

		SwingUtilities.layoutCompoundLabel(renderer,
			g.getFontMetrics(),
			text,
			icon,
			renderer.getVerticalAlignment(),
			renderer.getHorizontalAlignment(),
			renderer.getVerticalTextPosition(),
			renderer.getHorizontalTextPosition(),
			paintViewR,
			paintIconR,
			paintTextR,
			renderer.getIconTextGap());

		return paintIconR.contains(x, y);
	}
}

// Keeps replicate rows out of the row selection and mirrors the row selection into the design matrix.
private class SelectionAdapter {
	ListSelectionModel _rowSelectionModel = new DefaultListSelectionModel() {
		public void setSelectionInterval(int index0, int index1) {
			changeSelection(index0, index1, false);
		}

		public void addSelectionInterval(int index0, int index1) {
			changeSelection(index0, index1, true);
		}

		// Splits the requested interval into runs of non-replicate rows, so replicate rows never
		// become selected. The first run replaces the selection when toExtend is false, and every
		// later run is added to it. For rows 0 (point), 1 and 2 (replicates) and 3 (point),
		// setSelectionInterval(0, 3) becomes set(0, 0) and then add(3, 3).
		private void changeSelection(int index0, int index1, boolean toExtend) {
			DesignTableModel dtm = (DesignTableModel) getModel();
			int end = -1;
			int begin = -1;
			boolean moveUp = (index0 < index1);
			boolean toContinue = (moveUp) ? index0 <= index1 : index1 >= index1;
			int row = index0;

			while (toContinue) {
				if (!dtm.isReplicate(row)) {
					// colect the interval of rows that are available for update
					end = row;
					if (begin == -1) {
						begin = row;
					}
				}
				else if (begin != -1) {
					// flush the collected interval to the selection model
					if (toExtend) {
						super.addSelectionInterval(begin, end);
					}
					else {
						super.setSelectionInterval(begin, end);
					}
					//resets the interval
					begin = -1;
					// After the first run is flushed, later runs must extend the selection just
					// made rather than replace it.
					toExtend = true;
				}

				if (moveUp) {
					toContinue = ++row <= index1;
				}
				else {
					toContinue = --row >= index1;
				}

			}

			// flush the collected interval to the selection model
			if (begin != -1) {
				if (toExtend) {
					super.addSelectionInterval(begin, end);
				}
				else {
					super.setSelectionInterval(begin, end);
				}
				toExtend = true;
			}

			// toExtend can still be false here only when a replacing call found no selectable row,
			// so the previous selection is dropped rather than kept.
			if (!toExtend) {
				clearSelection();
			}

			// Anchor and lead keep the raw requested indices, even when they fall on replicate
			// rows, so shift-extension continues from the row the user pointed at.
			super.setAnchorSelectionIndex(index0);
			super.moveLeadSelectionIndex(index1);
		}
	};

	private ListSelectionListener _listenerToTable = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {

			// Intermediate events during a drag are ignored, so the design matrix sees only the
			// final selection.
			if (e.getValueIsAdjusting()) {
				return;
			}

			ListSelectionModel pointSelections = getExperiment().getDesignMatrix().getPointSelectionModel();
			// The point selection is rebuilt from scratch, and every row of the table is read back
			// into it.
			pointSelections.clearSelection();

			DesignTableModel dtm = (DesignTableModel) getModel();
			int index1 = -1;
			int index2 = -1;
			// Consecutive selected non-replicate rows become one point-index range, and any
			// unselected or replicate row closes the range. This relies on consecutive point rows
			// holding consecutive point indices. Rows 0 (point 0), 1 (replicate) and 2 (point 1),
			// all clicked, give the ranges [0,0] and [1,1].
			for (int row = 0; row < dtm.getRowCount(); row++) {
				if (isRowSelected(row) && !dtm.isReplicate(row)) {
					index2 = dtm.getDesignPoint(row).getPointIndex();
					if (index1 == -1) {
						index1 = index2;
					}
				}
				else if (index1 != -1) { //set the interval, since it's from a single block, without any gaps
					pointSelections.addSelectionInterval(index1, index2);
					index2 = -1;
					index1 = -1;
				}

			}
			if (index1 != -1) { //set the last interval, since it's from a single block, without any gaps
				pointSelections.addSelectionInterval(index1, index2);
			}
		}
	};

	public SelectionAdapter(JTable table, DesignMatrix matrix) {
		_rowSelectionModel.addListSelectionListener(_listenerToTable);
	}
}

/**
 * Defines how the design table responds to a mouse expand or collapse action on a grouped replicate record.
 */
private MouseListener _toggleReplicatesAction = new MouseAdapter() {
	public void mouseReleased(MouseEvent e) {
		// Only a single left-button click that is released in the replicates column of an
		// expandable row toggles it.
		if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {
			DesignTable table = null;
			if (e.getSource() instanceof JTable) {
				table = (DesignTable) e.getSource();
			}
			if (table == null) {
				return;
			}

			Point p = e.getPoint();
			int column = table.columnAtPoint(p);
			int realColumn = table.convertColumnIndexToModel(column);

			if (realColumn != DesignTableModel.COLUMN_REPLICATES) {
				return;
			}

			DesignTableModel dtm = (DesignTableModel) table.getModel();
			int row = table.rowAtPoint(p);
			if (row < 0 || row >= dtm.getRowCount() || !dtm.isExpandable(row)) {
				return;
			}

			// The renderer gets the same icon and alignment as in prepareRenderer and is sized to
			// the cell, so the hit test matches the painted layout.
			JLabel renderer = (JLabel) table.getCellRenderer(row, column);

			// determine the icon to display
			renderer.setIcon(dtm.isExpanded(row) ? _DOWN_ARROW_ICON : _LEFT_ARROW_ICON);
			renderer.setHorizontalAlignment(SwingConstants.CENTER);

			// determine if the mouse is over the icon - this depends on whether text is present or not
			Rectangle rect = table.getCellRect(row, column, true);
			renderer.setBounds(rect);

			// determine if the icon was clicked
			if (MyIconUtilities.hitIcon(renderer, table.getGraphics(), p.x - rect.x, p.y - rect.y)) {
				if (dtm.isExpanded(row)) {
					dtm.collapse(row);
				}
				else {
					dtm.expand(row);
				}
			}
		}
	}
};

private MouseListener _designTablePopupTrigger = new MouseAdapter() {
	public void mouseReleased(MouseEvent e) {
		// Only release events are checked for the popup trigger.
		if (!e.isPopupTrigger()) {
			return;
		}

		invokePopup(e);
	}
};

/**
 * Returns a reference to the source JTable object associated with the specified event
 *
 * @param e an event to inspect for reference to a JTable object
 * @return a references to a JTable object
 */
private JTable getDesignTable(EventObject e) {
	JTable designTable = null;
	// A header source gives its own table. A container source is searched for its first direct
	// JTable child. Null is returned if there is none, and then no popup is shown.
	if (e.getSource() instanceof JTableHeader) {
		designTable = ((JTableHeader) e.getSource()).getTable();
	}
	else if (!(e.getSource() instanceof JTable)) {
		JComponent c = (JComponent) e.getSource();
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (c.getComponent(i) instanceof JTable) {
				designTable = (JTable) c.getComponent(i);
				break;
			}
		}
	}
	else {
		designTable = (JTable) e.getSource();
	}

	return designTable;
}

/**
 * Displays a pop-up menu in the design table.
 *
 * @param e the mouse event
 */
private void invokePopup(MouseEvent e) {
	invokePopup((Component) e.getSource(), getDesignTable(e), e.getPoint());
}

/**
 * Displays a pop-up menu in the design table at the selected cell, or at the center of the visible area.
 *
 * @param e the action event
 */
private void invokePopup(ActionEvent e) {
	int columnIndex = getSelectedColumn();
	int rowIndex = getSelectedRow();
	Point point = null;

	Rectangle visibleRect = getVisibleRect();
	// The menu opens at the center of the selected cell when that point is visible. Otherwise it
	// opens at the center of the visible area: a visible rectangle at (0, 200) sized 400 x 300
	// gives (200, 350).
	if (columnIndex >= 0 && rowIndex >= 0) {
		Rectangle selectionRect = getCellRect(rowIndex, columnIndex, false);

		int x = selectionRect.x + selectionRect.width / 2;
		int y = selectionRect.y + selectionRect.height / 2;
		if (visibleRect.contains(x, y)) {
			point = new Point(x, y);
		}
	}

	if (point == null) {
		int x = visibleRect.x + visibleRect.width / 2;
		int y = visibleRect.y + visibleRect.height / 2;
		point = new Point(x, y);
	}

	invokePopup((Component) e.getSource(), getDesignTable(e), point);
}

/**
 * Displays a pop-up menu in the design table.
 *
 * @param source the component that generated the menu event
 * @param designTable the design table that contains the specified point
 * @param point the point on which to display the popup
 */
private void invokePopup(Component source, JTable designTable, Point point) {

	// No popup is shown while the experiment is running.
	if (getProject().isRunning(getExperiment())) {
		return;
	}

	// The menu is built once and reused; the check item reflects the auto-resize mode only as it
	// was when the menu was built.
	if (_popup == null) {
		_popup = new JPopupMenu();

		// include the explorer actions that follow the first separator
		ArrayList<Action> expActions = getProject().getExplorer().getActions(getExperiment());
		boolean foundSeparator = false;
		// Explorer actions up to and including the first separator are left out.
		for (Action a : expActions) {
			if (!foundSeparator) {
				foundSeparator = (a == SeparatorAction.getInstance());
				continue;
			}

			if (a == SeparatorAction.getInstance()) {
				_popup.addSeparator();
			}
			else {
				_popup.add(a);
			}
		}

		_popup.add(new JSeparator());

		// add the design point action
		_popup.add(_actionAddDesignPoint);

		// remove the design point action
		_popup.add(_actionRemoveDesignPoint);

		_popup.add(new JSeparator());

		// create all of the JMP report actions
		_popup.add(_actionJmpMakeDesign);
		_popup.add(_actionJmpAnalyzeDoeResults);

		_popup.add(new JSeparator());

		// add the design input/output action
		_popup.add(_actionLoadDesign);
		_popup.add(_actionSaveDesign);

		_popup.add(new JSeparator());

		// create an auto-resize columns action
		JCheckBoxMenuItem check = new JCheckBoxMenuItem(new AbstractAction() {
			{
				GUIUtilities.initAction(this, SimulationAppProperties.AUTO_RESIZE_COLUMNS_ACTION_LABEL);
			}

			public void actionPerformed(ActionEvent e) {
				if (getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) {
					setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				}
				else {
					setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				}

				validate();
			}
		});
		_popup.add(check);
		check.setSelected(getAutoResizeMode() != JTable.AUTO_RESIZE_OFF);
	}

	if (designTable != null) {
		// Every action item gets this table as its target. Because the actions are static, the
		// last table to show its popup is the target for all of them.
		for (int i = 0; i < _popup.getComponentCount(); i++) {
			Object item = _popup.getComponent(i);
			if (item instanceof JMenuItem) {
				((JMenuItem) item).getAction().putValue(DesignTable.DESIGN_TABLE, designTable);
			}
		}

		_popup.show(source, point.x, point.y);
	}
}

//******************* Listner Class ********************
private TableModelListener _designTableModelListener = new TableModelListener() {
	// Copies user edits back into the design point. Loads detach this listener, so only edits
	// reach it.
	public void tableChanged(TableModelEvent e) {
		if (e.getType() != TableModelEvent.UPDATE) {
			return;
		}

		int row = e.getFirstRow();
		int column = e.getColumn();

		if (row < 0 || column < 0) {
			return;
		}

		DesignTableModel model = (DesignTableModel) e.getSource();
		if (!model.isCellEditable(row, column)) {
			return;
		}

		Object data = model.getValueAt(row, column);
		if (data == null) {
			return;
		}

		DesignPoint dp = model.getDesignPoint(row);

		if (column == DesignTableModel.COLUMN_POINT_NAME) {
			dp.setName(data.toString());
		}
		else if (column == DesignTableModel.COLUMN_REPLICATES) {
			// Changing the replicate count re-summarizes every response and writes each summary
			// into the view column of the same name. That write fires a nested UPDATE, and since a
			// response is not a Factor, it changes nothing in the point.
			dp.setNumReplicates(((Number) data).intValue());

			String[] responses = dp.getDesignMatrix().getResponses();
			for (int i = 0; i < responses.length; i++) {
				double s = dp.summarizeResponseRecord(responses[i]);
				Object summary = (Double.isNaN(s)) ? null : new Double(s);
				dp.setResponseValue(responses[i], summary);

				for (int c = getColumnCount() - 1; c >= 0; c--) {
					if (getColumnName(c).equals(responses[i])) {
						setValueAt(summary, row, c);
						break;
					}
				}
			}

		}
		else if (column == DesignTableModel.COLUMN_START_TIME) {
			dp.setStartTime(((Number) data).doubleValue());
		}
		else if (column == DesignTableModel.COLUMN_END_TIME) {
			dp.setEndTime(((Number) data).doubleValue());
		}
		else {
			String columnName = model.getColumnName(column);

			// The column name is looked up as a factor first and then as a response, but only
			// factors are written back.
			Object columnObj = DOEService.getFactorMap(getProject()).get(columnName);
			if (columnObj == null) {
				columnObj = DOEService.getResponseMap(getProject()).get(columnName);
			}

			if (columnObj instanceof Factor) {
				Factor factor = (Factor) columnObj;
				Object value;
				switch (factor.getType().getValueType()) {
				case DOUBLE:
					value = Double.valueOf(data.toString());

					// enforce a class type on corresponding cell for the model to carry into the design point
					if (row == 0 && model.getColumnClass(column) != Double.class) {
						model.setValueAt(value, row, column);
					}
					break;
				case INTEGER:
					// The text is parsed as a double first, so "3" is accepted and "3.7" becomes
					// 3.
					Double d = Double.valueOf(data.toString());
					value = Integer.valueOf(d.intValue());

					// enforce a class type on corresponding cell for the table  to  carry into the design point
					if (row == 0 && model.getColumnClass(column) != Integer.class) {
						model.setValueAt(value, row, column);
					}
					break;
				case TEXT:
					value = data.toString();
					break;
				case BOOLEAN:
					value = Boolean.valueOf(data.toString());

					// enforce a class type on corresponding cell
					if (row == 0 && model.getColumnClass(column) != Boolean.class) {
						model.setValueAt(value, row, column);
					}
					break;
				default:
					value = data;
					break;
				}
				dp.setFactorValue(columnName, value);
			}
		}
	}
};
}
