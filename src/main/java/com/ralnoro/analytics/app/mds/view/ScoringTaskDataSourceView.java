package com.ralnoro.analytics.app.mds.view;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.model.TableToColumnAdapter;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;

import javax.swing.Icon;
import javax.swing.JScrollPane;

/**
 * The Class ScoringTaskDataSourceView.
 */
public class ScoringTaskDataSourceView extends View implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	/** The table columns. */
	private AppTable tableIDSColumns;

	/** The table columns model. */
	private TableToColumnAdapter idsTableModel;

	private Table sourceTable;

	public ScoringTaskDataSourceView(String title, Icon icon, Perspective p) {

		super(title, icon, p);
		initGUI();

	}

	/**
	 * Inits the gui.
	 */
	private void initGUI() {

		tableIDSColumns = new AppTable();
		JScrollPane scrollPane = new JScrollPane(tableIDSColumns);

		idsTableModel = new TableToColumnAdapter();
		tableIDSColumns.setModel(idsTableModel);
		tableIDSColumns.initAppTable();
		tableIDSColumns.getAppTableModel().setColumnsEditable(false);

		// Hide mapping, keep and description columns
		int mappingColumnIndex = 5;
		// These indices must match the column order of TableToColumnAdapter. They are hidden from
		// the highest down, so if hiding shifts later columns, the smaller indices still point to
		// the right ones.
		tableIDSColumns.hideColumn(mappingColumnIndex);
		int keepColumnIndex = 4;
		tableIDSColumns.hideColumn(keepColumnIndex);
		int descColumnIndex = 1;
		tableIDSColumns.hideColumn(descColumnIndex);

		add(scrollPane);
	}

	/**
	 * @see com.ralnoro.analytics.avp.view.View#updateData()
	 */
	@Override
	public void updateData() {

		// The master object must be a non-null ScoringTask. This method does not check it.
		ScoringTask st = (ScoringTask) perspective.getMasterObj();
		sourceTable = st.getInputTable();
		// With no input table, the model keeps whatever it showed before. The remote object must
		// be a TableDTO.
		if (sourceTable != null)
			idsTableModel.updateData((TableDTO) sourceTable.getRemoteObject());
	}

	protected boolean isValidDataObjectType(Object selectedObj) {

		// selectedObj must be a ServerObj with a non-null type.
		if (((ServerObj) selectedObj).getType().equals("ScoringTask"))
			return true;
		else
			return false;
	}


	/** The general view's selection or choices changed: show them. */
	public void propertyChange(PropertyChangeEvent evt) {
		// Swing tells of other changes of the general view too (its place in the window): only a scoring task is shown.
		showDataObject(perspective.getMasterObj());
	}
}
