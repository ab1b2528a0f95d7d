/*
 * Shows the input variables of the master Project in a table backed by VariablesAdapter.
 * updateData reloads the table, and only objects whose type string is Project are accepted.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.model.VariablesAdapter;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import javax.swing.Icon;
import javax.swing.JScrollPane;

public class ProjectInputVarsView extends View
{
	AppTable table;
    VariablesAdapter model;

	/**
	 * Builds no components, so table and model stay null on this path.
	 */
	public ProjectInputVarsView()
    { }

	public ProjectInputVarsView(String title, Icon icon, Perspective perspective)
	{
		super(title, icon, perspective);
		initGUI();
	}

	private void initGUI()
	{
		table = new AppTable();
		model = new VariablesAdapter();
		table.setModel(model);
		table.initAppTable();

		JScrollPane scroll = new JScrollPane(table);
		add(scroll);
	}
	
	public void updateData()
	{
		// With no master object the table keeps its previous rows.
		if(perspective.getMasterObj() == null )
			return;

		Project project = (Project)perspective.getMasterObj();
		// The array from getInputVars goes straight to the adapter, which rebuilds the rows from
		// it.
		Variable[] vars = project.getInputVars();
		model.updateData(vars);
	}

	protected boolean isValidDataObjectType(Object selectedObj)
	{
		if( ((ServerObj) selectedObj).getType().equals("Project")) //$NON-NLS-1$
			return true;
		
		return false;
	}
}
