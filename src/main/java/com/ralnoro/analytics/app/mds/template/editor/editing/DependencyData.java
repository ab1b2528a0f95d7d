/*
 * Table cell value that wraps a task's dependencies and opens the dependency editing action when
 * the cell is edited.
 */
package com.ralnoro.analytics.app.mds.template.editor.editing;

import com.ralnoro.analytics.app.mds.template.editor.actions.dialog.EditDependenciesAction;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IDependencies;
import com.ralnoro.analytics.avp.swing.table.editor.ComplexDataEditPanel;
import com.ralnoro.analytics.avp.swing.table.model.ComplexData;

public class DependencyData extends ComplexData
{
	public DependencyData(Object value) {
		super(value);
	}
	
	@Override
	public String toString() {
		// The wrapped value must be an IDependencies; any other type throws ClassCastException
		// here.
		return ((IDependencies)getValue()).toString();
	}
	
    public void showEditor(ComplexDataEditPanel editPanel) {
    	
    	System.out.println("Show Dep Data Dialog");
    	EditDependenciesAction action = new EditDependenciesAction("Edit Dependencies");
    	action.execute();
    	
    	System.out.println("Show Dep Data Dialog After Action");
    	// Runs once the action's execute returns, and hands this wrapper back so the cell shows
    	// the updated toString text.
    	editPanel.setValue(this);
    }
}
