/*
 * Shows the simple bounds of a model summary as a one-column table whose model is a
 * BoundsTableModel. New and delete change only the Bounds list taken from the summary. The table
 * model follows those changes through its list listener, so the rows update without this class
 * touching them.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.Bounds;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WsAbstractTableModel;

public class BoundsTab extends BasicTableTab {

	Bounds _dataModel = null;

	public BoundsTab() {
	}

	public void cleanup() {
		if (_dataModel != null)
			_dataModel.cleanup();

		if (m_mdl instanceof BoundsTableModel)
			((BoundsTableModel)m_mdl).cleanup();

		_dataModel = null;
	}
	
	@Override
	protected WsAbstractTableModel createTableModel(Root root) {
		return new BoundsTableModel();
	}

	public void setSasCodeSummary(ETSModelSummary dataModel) {
		try {
		// If getBounds throws, the error is passed on to the caller and the table model is not
		// updated.
		_dataModel = dataModel.getBounds();
		if (m_mdl instanceof BoundsTableModel) {
			BoundsTableModel stm = (BoundsTableModel) m_mdl;
			stm.setSasCodeSummary(dataModel);
		}
		}catch (FeEntityDetailsNotFoundException fedne){
			throw new IllegalStateException(fedne);
		}
	}

	@Override
	protected void doNew() {
		// Adds an empty expression; setSasCodeSummary must have been called first so that
		// _dataModel is set.
		_dataModel.add("");
	}

	@Override
	protected void doDelete() {
		// With rows 0 and 2 selected, the expressions in column 0 of those rows are collected and
		// removed from Bounds by value, not by index.
		int[] rows = getSelectedRows();

		BoundsTableModel btm = (BoundsTableModel) m_mdl;
		String[] bounds = new String[rows.length];

		for (int i = 0; i < rows.length; i++) {
			bounds[i] = (String) btm.getRowValues(rows[i]).get(0);
		}

		// remove from the model
		_dataModel.remove(bounds);
	}
}
