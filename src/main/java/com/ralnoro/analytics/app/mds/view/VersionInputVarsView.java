/*
 * Shows the input variables of the perspective's master object in a table. updateData casts the
 * master object to Version and passes its input variables to the table's adapter.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.model.VariablesAdapter;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import javax.swing.Icon;
import javax.swing.JScrollPane;

/**
 * The input variables of the master version.
 */
public class VersionInputVarsView extends View {

	AppTable table;
	VariablesAdapter model;

	public VersionInputVarsView(String title, Icon icon, Perspective perspective) {
		super(title, icon, perspective);
		initGUI();
	}

	private void initGUI() {
		table = new AppTable();
		model = new VariablesAdapter();
		table.setModel(model);
		table.initAppTable();
		JScrollPane scroll = new JScrollPane(table);
		add(scroll);
	}

	public void updateData() {
		// Without a master object the table keeps the rows it already had.
		if(perspective.getMasterObj() == null)
			return;
		Version version = (Version) perspective.getMasterObj();
		Variable[] vars = version.getInputVars();
		model.updateData(vars);
	}

	protected boolean isValidDataObjectType(Object selectedObj) {
		// The selected object must be a ServerObj, or the cast throws ClassCastException. Only the
		// exact, case-sensitive type "Version" is accepted.
		return ((ServerObj)selectedObj).getType().equals("Version");
	}
}
