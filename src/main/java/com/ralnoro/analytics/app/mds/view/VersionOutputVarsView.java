/*
 * Shows the output variables of the perspective's master Version in a scrollable table. updateData
 * reads that version's output variables and passes them to the table model, and
 * isValidDataObjectType accepts only server objects whose type string is "Version".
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

public class VersionOutputVarsView extends View {

	AppTable table;
	VariablesAdapter model;
		
    /**
     * Does not call initGUI, so table and model stay null with this constructor.
     */
    public VersionOutputVarsView() {
    }
    
    public VersionOutputVarsView(String title, Icon icon, Perspective perspective) {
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
	
	@Override
	public void updateData() {
		//Nothing to show until the perspective has a master object
		if(perspective.getMasterObj() == null)
			return;
		// The cast throws ClassCastException if the master object is not a Version.
		Version version = (Version) perspective.getMasterObj();
		Variable[] vars =  version.getOutputVars();
		model.updateData(vars);
	}

	protected boolean isValidDataObjectType(Object selectedObj) {
		// The type comparison is exact and case-sensitive; a null or non-ServerObj argument throws
		// before it.
		if (((ServerObj)selectedObj).getType().equals("Version")) 
			return true;
		else 
			return false;
	}		
}
