package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.form.ModelOutputMappingForm;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.util.GUITools;

/**
 * Maps the output variables of the model selected in the project tree to the project's output
 * variables, in the model output mapping form; OK saves the mapping.
 */
@SuppressWarnings("serial")
public class SetModelMappingAction extends DialogAction {
    private ModelOutputMappingForm mappingForm;

    public void initDialogAction() {
        mappingForm = new ModelOutputMappingForm((Model) ProjectsTreeView.getSelectedDataObject());
        dialog.setContents(mappingForm);
        dialog.getJDialog().setTitle(RB.getString("Model.set.output.mapping.title.txt"));
        dialog.getJDialog().pack();
        GUITools.centerWindowOnScreen(dialog.getJDialog());
    }

    @Override
    protected void onOK() {
        mappingForm.updateModelMapping();
    }
}
