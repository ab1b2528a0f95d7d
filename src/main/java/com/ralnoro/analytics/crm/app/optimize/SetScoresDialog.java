package com.ralnoro.analytics.crm.app.optimize;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * A dialog for bulk setting of scores for the score table.
 */
public class SetScoresDialog extends BaseDialog
{
	// score columns to display
	private List _scoreColumns;
	
	// subject the columns are for (used when selecting)
	private String _subjectId;
	
	// corresponding list of scores choosen by the user
	private List _scores = new ArrayList();
	
	// the table
	private MATable _table;
	
	// table columns
	private static final String[]  TBL_COL_NAMES =
	{
		"SetScoresDialog.scoreCol.txt",
		"SetScoresDialog.dataItemCol.txt",
	};
	
	// column widths
	private static final int[] TBL_COL_WIDTHS =
	{
		150, 150
	};

	// column indexes
	public final int SCORE_COL  = 0;
	public final int DATA_ITEM_COL = 1;

	/**
	 * Creates and initializes the dialog.
	 */
	public SetScoresDialog(Dialog owner, List scoreColumns, String subjectId)
	{
		super(owner);
		_scoreColumns = scoreColumns;
		_subjectId = subjectId;
		// Gives _scores one null slot per score column, because the table reads _scores.get(row)
		// for every row in _scoreColumns.
		initScores();
		setTitle(AppResources.getResource("SetScoresDialog.title"));
		initDialog("maug_set_scores");
		setOKDefaultButton(true);
	}
	
	/**
	 * Returns the selected scores in their corresponding slots.
	 * Empty slots will be set to null.
	 */
	public List getScores()
	{
		// The live list, in the same order as the score columns. ScoreTablePanel applies only the
		// non-null slots.
		return _scores;
	}
	
	/**
	 * Creates the main panel for the dialog.
	 */
	protected JPanel createContentPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		
		_table = new MATable(new ScoreTableModel(), new ScoreTableColumnModel());
		_table.setColumnSelectionAllowed(false);
		_table.setRowSelectionAllowed(false);
		_table.setRowHeight(20);
		JScrollPane sp = new JScrollPane(_table);
		sp.setPreferredSize(new Dimension(300, 200));
		panel.add(sp, BorderLayout.CENTER);
		
		return panel;
	}

	/**
	 * Enables the OK button only when at least one score is set.
	 */
	protected void updateControlStates()
	{
		// OK stays disabled until at least one slot holds a score, so accepting always changes
		// something.
		setOKButtonEnabled(!allScoresNull());
	}

	/**
	 * Returns true if no score has been chosen.
	 */
	private boolean allScoresNull()
	{
		boolean rval = true;
		Iterator iter = _scores.iterator();
		while (iter.hasNext())
		{
			if (iter.next() != null)
			{
				rval = false;
				break;
			}
		}
		return rval;
	}

	/**
	 * Initializes the scores list to the number of columns.
	 */
	private void initScores()
	{
		int numScores = _scoreColumns.size();
		while (_scores.size() < numScores)
		{
			_scores.add(null);
		}
	}
	
	/**
	 * Model for the score table.
	 */
	private class ScoreTableModel extends AbstractTableModel
	{
		public int getColumnCount()
		{
			return TBL_COL_NAMES.length;
		}
		
		public int getRowCount()
		{
			return _scoreColumns.size();
		}
		
		public boolean isCellEditable(int row, int column)
		{
			// The score label column is fixed; only the data item can be chosen.
			return column == DATA_ITEM_COL;
		}
		
		public Object getValueAt(int row, int column)
		{
			Object rval = null;
			switch (column)
			{
				case SCORE_COL:
					rval = _scoreColumns.get(row);
					break;
				case DATA_ITEM_COL:
					rval = _scores.get(row);
					break;
			}
			return rval;
		}
		
		public void setValueAt(Object value, int row, int column)
		{
			if (column == DATA_ITEM_COL)
			{
				_scores.set(row, value);
				// Recomputes the OK state after every edit, including a cancel that leaves the
				// slot null.
				updateControlStates();
			}
			else
			{
				throw new IllegalStateException("Attempted to set value for non-editable cell.");
			}
		}
	}
	
	/**
	 * Table column model for the score table.
	 */
	private class ScoreTableColumnModel extends DefaultTableColumnModel
	{
		public ScoreTableColumnModel()
		{
			for (int i = 0; i < TBL_COL_NAMES.length; i++)
			{
				TableColumn col = new TableColumn(i);
				col.setIdentifier(TBL_COL_NAMES[i]);
				col.setHeaderValue(AppResources.getResource(TBL_COL_NAMES[i]));
				col.setPreferredWidth(TBL_COL_WIDTHS[i]);
				col.setCellRenderer(new TextCellRenderer(true));
				if (i == DATA_ITEM_COL)
				{
					col.setCellEditor(new ScoreCellEditor());
				}
				addColumn(col);
			}
		}
	}
	
	/**
	 * Editor for score columns.
	 */
	private class ScoreCellEditor extends ButtonCellEditor
	{
		public void actionPerformed(ActionEvent event)
		{
			int row = _table.getEditingRow();
			if (row >= 0)
			{
				int modelRow = _table.convertMARowIndexToMAModel(row);
				VarRefDO curValue = (VarRefDO)_scores.get(modelRow);
				// Passes this dialog so it shows the waiting state while the variable is selected.
				ScoreTablePanel.selectScore(this, SetScoresDialog.this, curValue, _subjectId);
			}
			else
			{
				throw new IllegalStateException("No cell being edited in table.");
			}
		}
	}
}
