package com.ralnoro.analytics.crm.app.optimize;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.SelectVariableCmdArgs;
import com.ralnoro.analytics.crm.app.commands.SelectVariableCommand;
import com.ralnoro.analytics.crm.app.diagram.VariableFilter;
import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.app.table.FilterInterface;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Panel showing and allowing editing for the score columns of optimization.
 */
public class ScoreTablePanel extends JPanel
{
	// the table
	private MATable _table;
	
	// table model
	private OptimizeTableModel _tableModel;
	
	// table filter
	private CampCommFilter _filter;

	// list of score labels to display as columns, must be set before init'ing
	private List _scoreColumns = new ArrayList();
	
	// subject the scores are for (used when selecting them)
	private String _subjectId = null;
	
	// controls for setting and clearing scores
	private JButton _setScoresButton;
	private JButton _clearScoresButton;
	
	// if the root of the tree is a campaign instead of a library
	private boolean _rootIsCampaign = false;
	
	// set if the table is read-only
	private boolean _readOnly = false;
	
	// table columns
	private static final String[]  TBL_COL_NAMES =
	{
		"ScoreTablePanel.campNameCol.txt",
		"ScoreTablePanel.campCodeCol.txt",
		"ScoreTablePanel.commNameCol.txt",
		"ScoreTablePanel.commCodeCol.txt",
		"ScoreTablePanel.cellNameCol.txt",
	};
	
	// column widths
	private static final int[] TBL_COL_WIDTHS =
	{
		125, 125, 125, 125, 100, 100
	};

	// column indexes
	public final int CAMP_NAME_COL     = 0;
	/**
	 * Model indexes 0 to 4 match TBL_COL_NAMES; FIRST_SCORE_COL equals TBL_COL_NAMES.length, and
	 * score i sits at model index 5 + i.
	 */
	public final int CAMP_CODE_COL     = 1;
	public final int COMM_NAME_COL     = 2;
	public final int COMM_CODE_COL     = 3;
	public final int CELL_NAME_COL     = 4;
	/**
	 * TBL_COL_WIDTHS[FIRST_SCORE_COL] (100) is the one width shared by every score column, so
	 * TBL_COL_WIDTHS needs one more entry than TBL_COL_NAMES.
	 */
	public final int FIRST_SCORE_COL   = 5;

	/**
	 * Constructs the panel.  If the list of score column labels or
	 * the flag indicating a campaign root changes,
	 * then the panel and table must be recreated.
	 */
	public ScoreTablePanel(List scoreColumns, boolean rootIsCampaign, boolean readOnly)
	{
		_rootIsCampaign = rootIsCampaign;
		_readOnly = readOnly;
		if (scoreColumns != null)
		{
			// The caller's list is kept by reference, not copied. The column model and
			// getColumnCount both read it, so changing its size later leaves them out of step with
			// each other.
			_scoreColumns = scoreColumns;
		}
		// Must run after the fields above are set, because the button panel reads _readOnly and
		// the column model reads _scoreColumns.
		init();
	}
	
	/**
	 * Initializes the table with the specified summary.
	 */
	public void refreshData(OptimizeSummaryDO optSum)
	{
		// Only this overload sets the subject; the campaign overload keeps whatever was set
		// before, which may still be null, and passes it on to variable selection.
		_subjectId = optSum.getSubjectId();
		loadTableModel(optSum);
	}
	
	/**
	 * Initializes the table with the specified campaign summary.
	 */
	public void refreshData(CampaignOptimizeSummaryDO optSum)
	{
		loadTableModel(optSum);
	}
	
	/**
	 * Sets the rows visible in the table.
	 */
	public void setFilter(OptimizeTreeNode node)
	{
		_filter.setFilter(node);
		// The filter is applied first so the visible rows are recomputed before column visibility
		// and widths change.
		_table.refreshTable();
		if (node != null)
		{
			_table.setColumnVisible(CAMP_NAME_COL, node.isRoot() && !_rootIsCampaign);
			_table.setColumnVisible(CAMP_CODE_COL, node.isRoot() && !_rootIsCampaign);
			_table.setColumnVisible(COMM_NAME_COL, node.isRoot() || node.isCampaignNode());
			_table.setColumnVisible(COMM_CODE_COL, node.isRoot() || node.isCampaignNode());
			// Set and clear act on every row in the model, not just the visible ones, so they are
			// offered only at the root and only when there are rows.
			_setScoresButton.setEnabled(node.isRoot() && _tableModel.getRowCount() > 0);
			_clearScoresButton.setEnabled(node.isRoot() && _tableModel.getRowCount() > 0);
		}
		else
		{
			_table.setColumnVisible(CAMP_NAME_COL, !_rootIsCampaign);
			_table.setColumnVisible(CAMP_CODE_COL, !_rootIsCampaign);
			_table.setColumnVisible(COMM_NAME_COL, true);
			_table.setColumnVisible(COMM_CODE_COL, true);
			_setScoresButton.setEnabled(false);
			_clearScoresButton.setEnabled(false);
		}
		// Widths are reapplied after visibility changes, looked up by model index in
		// resetColumnWidths.
		resetColumnWidths();
	}
	
	/**
	 * Saves the data in the table back into the summary object.
	 */
	public void saveData(OptimizeSummaryDO optSum)
	{
		// A cell gets new scores only if a row matches both its communication id and its cell id;
		// unmatched cells keep their scores.
		Iterator campIter = optSum.getCampaignList().iterator();
		while (campIter.hasNext())
		{
			CampaignOptimizeSummaryDO camp = (CampaignOptimizeSummaryDO)campIter.next();
			saveCampaign(camp);
		}
	}
	
	/**
	 * Saves the data in the table back into the summary object.
	 */
	public void saveData(CampaignOptimizeSummaryDO optSum)
	{
		saveCampaign(optSum);
	}

	/**
	 * Initializes the panel, called from constructor.
	 */
	private void init()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		// component
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 0, 0);
		add(createTable(), gc);
		
		// button panel
		gc.gridy++;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(6, 0, 0, 0);
		add(createButtonPanel(), gc);
	}
	
	/**
	 * Creates all of the GUI controls for the panel.
	 */
	private JComponent createTable()
	{
		_tableModel = new OptimizeTableModel();
		_table = new MATable(_tableModel, new OptimizeTableColumnModel());
		_table.setColumnSelectionAllowed(false);
		_table.setRowSelectionAllowed(false);
		_table.setRowHeight(20);
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_filter = new CampCommFilter();
		_table.getFilterModel().setFilter(_filter);
		JScrollPane sp = new JScrollPane(_table);
		return sp;
	}
	
	/**
	 * Creates the set / clear variable buttons at the bottom.
	 */
	private JPanel createButtonPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		_setScoresButton = new JButton(AppResources.getResource("ScoreTablePanel.setScoresButton.txt"));		
		_setScoresButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				setScores();
			}
		});
		// Both buttons are always created, even when read-only, because setFilter enables and
		// disables them; they are only added to the panel when the table is editable.
		if (!_readOnly)
		{
			panel.add(_setScoresButton);
			panel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		}
		
		_clearScoresButton = new JButton(AppResources.getResource("ScoreTablePanel.clearScoresButton.txt"));
		_clearScoresButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				clearScores();
			}
		});
		if (!_readOnly)
		{
			panel.add(_clearScoresButton);
		
			panel.add(Box.createHorizontalGlue());
		}

		return panel;
	}
	
	/**
	 * Loads the table with data from the tree.
	 */
	private void loadTableModel(OptimizeSummaryDO optSum)
	{
		List rowList = new ArrayList();
		Iterator campIter = optSum.getCampaignList().iterator();
		while (campIter.hasNext())
		{
			CampaignOptimizeSummaryDO camp = (CampaignOptimizeSummaryDO)campIter.next();
			addCampaignRows(camp, rowList);
		}
		_tableModel.setRowData(rowList);
	}
	
	/**
	 * Loads the table with data from the tree.
	 */
	private void loadTableModel(CampaignOptimizeSummaryDO optSum)
	{
		List rowList = new ArrayList();
		addCampaignRows(optSum, rowList);
		_tableModel.setRowData(rowList);
	}
	
	/**
	 * Add all of the rows for the given campaign tree object.
	 */
	private void addCampaignRows(CampaignOptimizeSummaryDO optSum, List rowList)
	{
		Iterator commIter = optSum.getCommunicationList().iterator();
		while (commIter.hasNext())
		{
			CommOptimizeSummaryDO comm = (CommOptimizeSummaryDO)commIter.next();
			Iterator cellIter = comm.getCellList().iterator();
			while (cellIter.hasNext())
			{
				CellOptimizeSummaryDO cell = (CellOptimizeSummaryDO)cellIter.next();
				// Pads the summary's own cell in place. Rows hold that same cell object, so table
				// edits write straight into the summary.
				initScores(cell);
				RowData row = new RowData(optSum, comm, cell);
				rowList.add(row);
			}
		}
	}
	
	/**
	 * Sets the list of scores to the same number of elements as
	 * required by the table.
	 */
	private void initScores(CellOptimizeSummaryDO cell)
	{
		if (cell.getScores() == null)
		{
			cell.setScores(new ArrayList());
		}
		int numScores = _scoreColumns.size();
		// Only grows the list with nulls up to one slot per score column; a longer list is kept as
		// it is.
		while (cell.getScores().size() < numScores)
		{
			cell.getScores().add(null);
		}
	}
	
	/**
	 * Brings up a dialog to select a score for one or all rows in the table.
	 */
	private void setScores()
	{
		// The panel must be hosted in a Dialog, or this cast throws.
		SetScoresDialog dialog = new SetScoresDialog((Dialog)getTopLevelAncestor(), _scoreColumns, _subjectId);
		if (AppHelper.showDialog(dialog))
		{
			List scores = dialog.getScores();
			for (int i = 0; i < scores.size(); i++)
			{
				VarRefDO varRef = (VarRefDO)scores.get(i);
				if (varRef != null)  // only overwrite if a score is set
				{
					// set for all rows in the model
					Iterator iter = _tableModel.getAllRows().iterator();
					while (iter.hasNext())
					{
						RowData rowData = (RowData)iter.next();
						// Bulk set only fills empty slots. A row whose slot 0 already holds A
						// keeps A when the dialog picks B for slot 0.
						if (rowData.cell.getScores().get(i) == null)
						{
							rowData.cell.getScores().set(i, varRef);
						}
					}
				}
			}
			_table.refreshTable();
		}
	}
	
	/**
	 * Brings up a dialog to clear one or all scores in the table.
	 */
	private void clearScores()
	{
		ClearScoresDialog dialog = new ClearScoresDialog((Dialog)getTopLevelAncestor(), _scoreColumns);
		if (AppHelper.showDialog(dialog))
		{
			List flags = dialog.getClearFlags();
			for (int i = 0; i < flags.size(); i++)
			{
				if (flags.get(i) == Boolean.TRUE)
				{
					// clear for all rows in the model
					Iterator iter = _tableModel.getAllRows().iterator();
					while (iter.hasNext())
					{
						RowData rowData = (RowData)iter.next();
						// Clears the slot in every model row, whether or not the filter shows it.
						rowData.cell.getScores().set(i, null);
					}
				}
			}
			_table.refreshTable();
		}
	}
	
	/**
	 * Displays the variable selection work panel and sets a VarRefDO when a variable is selected.
	 */
	static void selectScore(final ButtonCellEditor editor, final BaseDialog dialog, final VarRefDO currentValue, String subjectId)
	{
		final SelectVariableCommand cmd = new SelectVariableCommand();
		cmd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				VarInfoDO varInfo = cmd.getSelectedVariable();
				if (varInfo != null)
				{
					VarRefDO selVarRef = new VarRefDO(varInfo);
					editor.setCellEditorValue(selVarRef);
					editor.stopCellEditing();
				}
				else
				{
					editor.cancelCellEditing();
				}
				// The waiting state is cleared on both outcomes, selection or cancel.
				dialog.setWaitingState(false);
			}
		});
		// Set before execute so the dialog waits until the listener above runs.
		dialog.setWaitingState(true);
		
		SelectVariableCmdArgs cmdArgs = new SelectVariableCmdArgs();
		if (currentValue != null)
		{
			cmdArgs.setVarInfoId(currentValue.getVarInfoId());
		}
		cmdArgs.setSubjectId(subjectId);
		// The subject is fixed to the table's subject, and calculated items cannot be chosen.
		cmdArgs.setAllowSubjectChange(false);
		cmdArgs.setAllowCalcItems(false);
		VariableFilter filter = new VariableFilter();
		filter.addLevel("Binary");
		filter.addLevel("Id");
		filter.addLevel("Nominal");
		filter.addLevel("Ordinal");
		filter.addLevel("Unary");
		filter.addLevel("None");
		filter.addType("Char");
		filter.addType("Date");
		cmdArgs.setVarFilter(filter);
		cmd.execute(cmdArgs);
	}
	
	/**
	 * Finds the RowData object for the given communication and cell.
	 */
	private RowData findRow(String commId, CellOptimizeSummaryDO cell)
	{
		RowData rval = null;
		Iterator iter = _tableModel.getAllRows().iterator();
		while (iter.hasNext())
		{
			RowData rowData = (RowData)iter.next();
			// commId must not be null. The first row matching both the communication id and the
			// cell id wins.
			if (commId.equals(rowData.commId) && cell.getCellId().equals(rowData.cell.getCellId()))
			{
				rval = rowData;
				break;
			}
		}
		return rval;
	}
	
	/**
	 * Saves the changes from the table to the tree object for one campaign.
	 */
	private void saveCampaign(CampaignOptimizeSummaryDO camp)
	{
		Iterator commIter = camp.getCommunicationList().iterator();
		while (commIter.hasNext())
		{
			CommOptimizeSummaryDO comm = (CommOptimizeSummaryDO)commIter.next();
			Iterator cellIter = comm.getCellList().iterator();
			while (cellIter.hasNext())
			{
				CellOptimizeSummaryDO cell = (CellOptimizeSummaryDO)cellIter.next();
				RowData rowData = findRow(comm.getCommunicationId(), cell);						
				if (rowData != null)
				{
					// Hands over the row's list object itself. When the summary is the one that
					// was loaded, this assigns the cell its own list.
					cell.setScores(rowData.cell.getScores());
				}
			}
		}
	}

	/**
	 * Resets the columns to their default width.
	 */
	private void resetColumnWidths()
	{
		for (int i = 0; i < _table.getColumnCount(); i++)
		{
			// View positions move when columns are hidden or reordered, so widths are chosen by
			// model index.
			int modelIndex = _table.convertColumnIndexToModel(i);
			TableColumn col = _table.getColumnModel().getColumn(i);
			int width;
			// Every score column shares one width. For example, model index 7 gets
			// TBL_COL_WIDTHS[5] = 100.
			if (modelIndex >= FIRST_SCORE_COL)
			{
				width = TBL_COL_WIDTHS[FIRST_SCORE_COL];
			}
			else
			{
				width = TBL_COL_WIDTHS[modelIndex];
			}
			col.setPreferredWidth(width);
			col.setWidth(width);
		}
	}
	
	/**
	 * Model for the main table.
	 */
	private class OptimizeTableModel extends MutableTableModel
	{
		public OptimizeTableModel()
		{
			super(TBL_COL_NAMES);
		}
		
		public int getColumnCount()
		{
			// Five fixed columns plus one per score. For example, 3 scores gives 8 columns.
			return TBL_COL_NAMES.length + _scoreColumns.size();
		}
		
		public String getColumnName(int col)
		{
			if (col < FIRST_SCORE_COL)
			{
				return TBL_COL_NAMES[col];
			}
			// Score column names come from the model index, for example "SCORE5". The header
			// labels are set in the column model instead.
			return "SCORE" + col;
		}
		
		public Class getColumnClass(int col)
		{
			if (col >= FIRST_SCORE_COL)
			{
				return VarRefDO.class;
			}
			return String.class;
		}
		
		public boolean isCellEditable(int row, int column)
		{
			// Only score columns are editable, and none are when read-only.
			return !_readOnly && column >= FIRST_SCORE_COL;
		}
		
		public Object getColumnValue(Object rowObject, int col)
		{
			Object rval = null;
			RowData data = (RowData)rowObject;
			switch (col)
			{
				case CAMP_NAME_COL:
					rval = data.campName;
					break;
				case CAMP_CODE_COL:
					rval = data.campCode;
					break;
				case COMM_NAME_COL:
					rval = data.commName;
					break;
				case COMM_CODE_COL:
					rval = data.commCode;
					break;
				case CELL_NAME_COL:
					rval = data.cell.getCellName();
					break;
				default:
					// Score slot is col - 5. It is always in range because initScores padded the
					// list when the rows were loaded.
					rval = data.cell.getScores().get(col - FIRST_SCORE_COL);
					break;
			}
			return rval;
		}
		
		public void setColumnValue(Object rowObject, int col, Object value)
		{
			RowData data = (RowData)rowObject;
			if (col >= FIRST_SCORE_COL)
			{
				data.cell.getScores().set(col - FIRST_SCORE_COL, (VarRefDO)value);
			}
			else
			{
				throw new IllegalStateException("Attempted to set value for non-editable cell.");
			}
		}
	}
	
	/**
	 * Table column model for the main table.
	 */
	private class OptimizeTableColumnModel extends DefaultTableColumnModel
	{
		public OptimizeTableColumnModel()
		{
			for (int i = 0; i < TBL_COL_NAMES.length; i++)
			{
				TableColumn col = new TableColumn(i);
				col.setIdentifier(TBL_COL_NAMES[i]);
				col.setHeaderValue(AppResources.getResource(TBL_COL_NAMES[i]));
				col.setPreferredWidth(TBL_COL_WIDTHS[i]);
				col.setCellRenderer(new TextCellRenderer(true));
				addColumn(col);
			}
			Iterator iter = _scoreColumns.iterator();
			int i = 0;
			while (iter.hasNext())
			{
				String colName = (String)iter.next();
				// Score column i shows model index 5 + i, in the order of _scoreColumns.
				TableColumn col = new TableColumn(FIRST_SCORE_COL + i);
				col.setHeaderValue(colName);
				col.setPreferredWidth(TBL_COL_WIDTHS[FIRST_SCORE_COL]);
				col.setCellRenderer(new TextCellRenderer(true));
				col.setCellEditor(new ScoreCellEditor());
				addColumn(col);
				i++;
			}
		}
	}
	
	/**
	 * Editor for score columns of the main table.
	 */
	private class ScoreCellEditor extends ButtonCellEditor
	{
		public void actionPerformed(ActionEvent event)
		{
			int row = _table.getEditingRow();
			int col = _table.getEditingColumn();
			if (row >= 0 && col >= 0)
			{
				// The view row differs from the model row when the filter hides rows, so it is
				// converted before the row object is fetched.
				int modelRow = _table.convertMARowIndexToMAModel(row);
				int modelCol = _table.convertColumnIndexToModel(col);
				RowData data = (RowData)_tableModel.getRowObject(modelRow);
				VarRefDO curValue = data.cell.getScores().get(modelCol - FIRST_SCORE_COL);
				// The panel's top-level ancestor must be a BaseDialog; selectScore uses it for the
				// waiting state.
				ScoreTablePanel.selectScore(this, (BaseDialog)ScoreTablePanel.this.getTopLevelAncestor(), curValue, _subjectId);
			}
			else
			{
				throw new IllegalStateException("No cell being edited in table.");
			}
		}
	}
	
	/**
	 * A class to hold flattened data from the tree.
	 */
	private class RowData
	{
		String campId;
		String campName;
		String campCode;
		String commId;
		String commName;
		String commCode;
		CellOptimizeSummaryDO cell;
		
		public RowData(CampaignOptimizeSummaryDO camp, CommOptimizeSummaryDO comm, CellOptimizeSummaryDO cell)
		{
			this.campId = camp.getCampaignId();
			this.campName = camp.getCampaignName();
			this.campCode = camp.getCampaignCode();
			this.commId = comm.getCommunicationId();
			this.commName = comm.getCommunicationName();
			this.commCode = comm.getCommunicationCode();
			this.cell = cell;
		}
	}
	
	/**
	 * Filters the rows by the campaign and communication of a tree node.
	 * If no node is set then no rows will be shown.
	 */
	private class CampCommFilter implements FilterInterface
	{
		private OptimizeTreeNode _node = null;
		
		public void setFilter(OptimizeTreeNode node)
		{
			_node = node;
		}
		
		public void clear()
		{
			_node = null;
		}
		
		public boolean isRowVisible(int row, TableModel model)
		{
			RowData data = (RowData)((MutableTableModel)model).getRowObject(row);
			if (_node == null)
			{
				return false;
			}
			else if (_node.getCampaignId() != null && !_node.getCampaignId().equals(data.campId))
			{
				return false;
			}
			else if (_node.getCommunicationId() != null && !_node.getCommunicationId().equals(data.commId))
			{
				return false;
			}
			return true;
		}
	}
}
