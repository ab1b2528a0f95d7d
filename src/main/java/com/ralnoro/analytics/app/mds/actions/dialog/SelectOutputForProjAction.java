/*
 * Dialog action that lets the user pick a project's output variable. setData builds the selection
 * form from the given variables and stores the model and project, initGUI installs that form in
 * the dialog, and onOK writes the choice back. setData must run before initDialogAction, because
 * initGUI places outputForm, which stays null until setData creates it.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.form.ProjectOutputVarSelectForm;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.util.GUITools;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

@SuppressWarnings("serial")
public class SelectOutputForProjAction extends DialogAction {
    private ProjectOutputVarSelectForm outputForm = null;

    private Model curModel;

    private Project curProj;

    public void initDialogAction() {
        initGUI();
    }

    public void initGUI() {
        dialog.setContents(outputForm);
        dialog.getJDialog().setTitle(RB.getString("Dynamic.project.select.output.title.txt"));
        dialog.getJDialog().pack();
        GUITools.centerWindowOnScreen(dialog.getJDialog());
    }

    public void setData(Variable[] vars, Model currentModel, Project curProject) {
        outputForm = new ProjectOutputVarSelectForm("", null);
        outputForm.setData(vars);

        this.curModel = currentModel;
        this.curProj = curProject;
    }

    @Override
    protected void onOK() {
        // Cancel sets the canceled flag, so a later OK returns without touching the project or the
        // model.
        if (this.isActionCanceled()) {
            return;
        }
        outputForm.setChanged();
        curProj.updateProejctOutputVar(outputForm.getSelectedOutputVar());
        // The model's project-variables map is replaced only when the form returns a non-null map;
        // otherwise the model keeps its current one.
        if (outputForm.getProjectVarsMap() != null) {
            curModel.setProjectVariablesMap(outputForm.getProjectVarsMap());
        }
    }

    @Override
    protected void onCancel() {
        this.setActionCanceled(true);
    }

    @Override
    protected boolean onValidate() {
        return outputForm.onValidate();
    }

}
