/*
 * Wraps the table model in a sort decorator and decides which cells can be edited. The use check
 * box can always be edited, but a weight only when the column is unlocked and its row is checked.
 * Locking the weight column again restores the original weights in the wrapped model.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.TableMergeSortDecorator;

import javax.swing.table.TableModel;

public class CombinationModelMergeSortDecorator extends TableMergeSortDecorator {

	/**
	 * Starts locked, so weight edits need makeWeightColumReadonly(false) first.
	 */
	private boolean isReadonly = true;

	public CombinationModelMergeSortDecorator(TableModel model) {
		super(model);
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == CombinationCardTableModel.USE_COLUMN)
			return true;
		if (columnIndex == CombinationCardTableModel.WEIGHT_COLUMN) {
			if (isReadonly)
				return false;
			boolean val = ((Boolean) getValueAt(rowIndex,
					CombinationCardTableModel.USE_COLUMN)).booleanValue();
			return val;
		}
		return false;
	}

	public void makeWeightColumReadonly(boolean flag) {
		// Calling with the current state does nothing, so weights are restored only on a change
		// from editable to read-only.
		if (isReadonly == flag)
			return;
		isReadonly = flag;
		// The cast requires the wrapped model to be a CombinationCardTableModel; any other model
		// throws ClassCastException.
		if (isReadonly)
			((CombinationCardTableModel) this.getRealModel())
					.restoreOriginalWeights();
	}

}
