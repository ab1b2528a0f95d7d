/*
 * Shows the columns of a scoring task's input table in a read-only grid. The constructor builds
 * the grid once, wiring an AppTable to a TableToColumnAdapter model and hiding three of its
 * columns. Each later updateData call reads the perspective's master object as a ScoringTask and
 * pushes its input table into that same adapter.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.model.TableToColumnAdapter;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import javax.swing.Icon;
import javax.swing.JScrollPane;

public class ScoringTaskDataSourceView extends View {

	private static final long serialVersionUID = 1L;
	
	private AppTable tableIDSColumns;
	private TableToColumnAdapter idsTableModel;
	
	private Table sourceTable;
	
	public ScoringTaskDataSourceView(String title, Icon icon, Perspective p){
		super(title,icon,p);
		initGUI();
	}

	private void initGUI() {
		tableIDSColumns = new AppTable();
		JScrollPane scrollPane = new JScrollPane(tableIDSColumns);
		idsTableModel = new TableToColumnAdapter();
		tableIDSColumns.setModel(idsTableModel);
		tableIDSColumns.initAppTable();
		tableIDSColumns.getAppTableModel().setColumnsEditable(false);
		// These indices are column positions of TableToColumnAdapter, so they must change if that
		// adapter's column layout changes.
		int mappingColumnIndex = 5;
		tableIDSColumns.hideColumn(mappingColumnIndex);
		int keepColumnIndex = 4;
		tableIDSColumns.hideColumn(keepColumnIndex);
		int descColumnIndex = 1;
		tableIDSColumns.hideColumn(descColumnIndex);
		
		add(scrollPane);
	}
	
	@Override
	public void updateData() {
		ScoringTask st = (ScoringTask)perspective.getMasterObj();
		sourceTable = st.getInputTable();
		// When the task has no input table, the adapter keeps whatever table it showed before.
		if(sourceTable != null){
			idsTableModel.updateData( sourceTable );
		}
	}

	protected boolean isValidDataObjectType(Object selectedObj) {
		// The argument is cast before the type check, so an object that is not a ServerObj throws
		// ClassCastException instead of returning false.
		if (((ServerObj)selectedObj).getType().equals("ScoringTask")){
			return true;
		} else {
			return false;
		}
	}

}
