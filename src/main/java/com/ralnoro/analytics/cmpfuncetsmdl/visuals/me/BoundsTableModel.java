/*
 * Mirrors the Bounds list of a model summary in a one-column table of expression strings and keeps
 * both sides in step. setSasCodeSummary moves the listener from the old Bounds list to the new
 * one, gives the summary to the column for validating entries, and reloads all rows. After that,
 * edits in the table are written back into Bounds through setValueInModel. List events from Bounds
 * insert, delete or refresh table rows. populateStore and moveDataToStore have empty bodies.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.Bounds;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsAbstractTableModel;

import java.util.ArrayList;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * @see com.ralnoro.workspace.WsAbstractTableModel
 */
public class BoundsTableModel extends WsAbstractTableModel implements ListDataListener {

	/**
	 * Built lazily by getColumnNames, which the constructor calls to name the only column.
	 */
	private String[]					columnLabels = null; 
	static final int					EXPRESSION_COLUMN = 0;
	static final int					NUM_COLUMNS = 1;
	ETSModelSummary _dataModel;

	public BoundsTableModel() {
		m_aColumns = new WsAbstractTableColumn[NUM_COLUMNS];
		// The column must be a BoundsTableColumn because setSasCodeSummary casts it to give it the
		// summary used to check entries; its width is 80.
		m_aColumns[EXPRESSION_COLUMN] = new BoundsTableColumn(EXPRESSION_COLUMN, getColumnNames()[EXPRESSION_COLUMN], 80);
	}

	public void cleanup() {
		if (_dataModel == null)
			return;
		try {
			if (_dataModel != null && _dataModel.getBounds() != null) {
				_dataModel.getBounds().removeListDataListener(this);
			}
			_dataModel = null;
		} catch (Exception e) {
		}
		if (m_aColumns != null) {
			if (m_aColumns[EXPRESSION_COLUMN] != null) {
				if ((m_aColumns[EXPRESSION_COLUMN]) instanceof BoundsTableColumn)
					((BoundsTableColumn)m_aColumns[EXPRESSION_COLUMN]).cleanup();
			}
		}
	}

	public void setSasCodeSummary(ETSModelSummary dataModel) {
		try {
		// Detaching from the old Bounds list comes first, so even a null argument stops events
		// from the previous summary from reaching this table.
		if (_dataModel != null && _dataModel.getBounds() != null) {
			_dataModel.getBounds().removeListDataListener(this);
		}
		if (dataModel == null) {
			return;
		}

		_dataModel = dataModel;
		
		((BoundsTableColumn)m_aColumns[EXPRESSION_COLUMN]).setSasCodeSummary(_dataModel);
		_dataModel.getBounds().addListDataListener(this);
		try {
			// Clearing before reloading keeps rows from the previous summary from staying under
			// the new ones; reload errors are printed, not thrown.
			clear();
			moveDataToModel();
		} catch (Exception e) {
			e.printStackTrace();
		}		}catch (FeEntityDetailsNotFoundException fedne){
			
		}

	}

	private String[] getColumnNames() {
		if (columnLabels == null) {
			columnLabels = new String[NUM_COLUMNS];
			columnLabels[0] = ResourceManager.getString("SimpleExpressionTableModel.Expression.label.txt");
		}    		

		return columnLabels;
	}

	@Override
	public int getRowCount() {
		return super.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return NUM_COLUMNS;
	}

	@Override
	public void setValueAt(Object value, int iRow, int iCol) {
		// The table cell is set first, then the same value is copied into Bounds at the same row
		// index. Only String values in column 0 reach the list.
		super.setValueAt(value, iRow, iCol);
		this.setValueInModel(value, iRow, iCol);
	}

	private void setValueInModel(Object value, int row, int col) {
		try {
		if (_dataModel == null || _dataModel.getBounds() == null) {
			return;
		}
		Bounds boundsModel = _dataModel.getBounds();

		if (value == null) {
			return;
		}

		switch (col) {
		case EXPRESSION_COLUMN:
			if (value instanceof String)
				boundsModel.set(row, (String) value);
			break;
		}
		}catch (FeEntityDetailsNotFoundException fedne){
			
		}
	}
	
	@Override
	public void populateStore() throws MdException {

	}

	@Override
	public void moveDataToStore() throws MdException {
	}

	@Override
	public void moveDataToModel() throws MdException {
		try{
		if (_dataModel == null || _dataModel.getBounds() == null) {
			return;
		}
		Bounds boundsModel = _dataModel.getBounds();

		for (int i = 0; i < boundsModel.size(); i++) {

			// Each list entry becomes a one-element row, and toArrayList turns a null entry into
			// an empty string.
			ArrayList al = toArrayList(boundsModel.get(i));
			insertRow(i - 1, al);
		}
		}catch (FeEntityDetailsNotFoundException fedne){
			
		}
	}


	public void updateDataToModel() {
		try {
		if (_dataModel == null || _dataModel.getBounds() == null) {
			return;
		}
		Bounds boundsModel = _dataModel.getBounds();

		for (int i = 0; i < boundsModel.size(); i++) {
			ArrayList al = toArrayList(boundsModel.get(i));
			// Rows are overwritten in place by index, so this expects the table to already hold
			// one row per Bounds entry.
			setRowValues(i, al);
		}
		}catch (FeEntityDetailsNotFoundException fedne){
			
		}
	}

	private ArrayList toArrayList(Object obj) {
		ArrayList al = new ArrayList();
		String value = null;

		for (int i = 0; i < NUM_COLUMNS; i++) {
			value = null; // reset it for every iteration

			switch (i) {
			case EXPRESSION_COLUMN:
				value = (String) obj;
				break;
			}
			if (value == null)
				value = "";

			// back to the arraylist
			al.add(value);
		}
		return al;
	}

	@Override
	public void intervalAdded(ListDataEvent e) {
		try {
		if (_dataModel == null || _dataModel.getBounds() == null) {
			return;
		}
		Bounds boundsModel = _dataModel.getBounds();

		// a no index event means the entire table is redone
		if (e.getIndex0() == -1) {
			// When the event carries no index, only a data-changed notice is fired and no row is
			// inserted.
			fireTableDataChanged();

		}
		else {
			for (int i = e.getIndex0(); i <= e.getIndex1(); i++) {
				Object obj = boundsModel.get(i);
				ArrayList al = toArrayList(obj);
				insertRow(i - 1, al);
			}
		}
		}catch (FeEntityDetailsNotFoundException fedne){
			
		}
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		// Rows are deleted from the highest index down, so earlier deletions do not shift indices
		// still to be removed; for indices 2 to 4, rows 4, 3 and 2 are deleted in that order.
		for (int i = e.getIndex1(); i >= e.getIndex0(); i--) {
			deleteRow(i);
		}
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		// Any change event refreshes every row from Bounds, not only the range the event names.
		this.updateDataToModel();
	}


}
