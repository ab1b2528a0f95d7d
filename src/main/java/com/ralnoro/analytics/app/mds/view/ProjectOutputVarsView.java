/*
 * Shows the output variables of the project selected in the perspective as a scrollable table. The
 * three-argument constructor builds the table and its VariablesAdapter model once. updateData then
 * reads the output variables from the perspective's master object and hands them to that same
 * model, so the table changes without being rebuilt. Only server objects of type "Project" are
 * accepted.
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

public class ProjectOutputVarsView extends View {
    
    
    AppTable table;
    VariablesAdapter model;
    
    
    /**
     * Builds no components; table and model are created only by initGUI, which runs from the
     * three-argument constructor.
     */
    public ProjectOutputVarsView() {
    }
    
    
    public ProjectOutputVarsView(String title, Icon icon, Perspective perspective) {
        super(title, icon, perspective);
        initGUI();
    }
    
    
    
    private void initGUI() {
        table = new AppTable();
        model = new VariablesAdapter();
        table.setModel(model);
        table.initAppTable();
        JScrollPane scroll = new JScrollPane(table);
        this.add(scroll);
    }
    
    
    
    public void updateData() {
        if (perspective.getMasterObj() == null) {
            // no project is selected
            return;
        }
        
        // The cast assumes the master object is a Project.
        Project project = (Project) perspective.getMasterObj();
        Variable[] vars = project.getOutputVars();
        model.updateData(vars);
    }
    
    
    protected boolean isValidDataObjectType(Object selectedObj) {
        // Exact, case-sensitive match on the type name; the argument must be a ServerObj or the
        // cast throws.
        if (((ServerObj) selectedObj).getType().equals("Project")) {
            return true;
        } else {
            return false;
        }
    }
    
    
}
