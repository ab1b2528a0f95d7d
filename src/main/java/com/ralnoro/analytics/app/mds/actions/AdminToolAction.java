/*
 * Dialog action that opens the administration start form for the folder selected in the projects
 * tree, titled with the report prefix and the logged-on user's name. onOK adds no work of its own.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.form.AdministrationStartForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.modelmanager.MMRepository;

import java.awt.Dimension;

public class AdminToolAction extends DialogAction {
    private AdministrationStartForm form;

    private MMRepository repository;

    @Override
    protected void onOK() {
    }

    public Folder getFolderNode() {
        // The selected data object must be a Folder, or this cast fails.
        return (Folder) ProjectsTreeView.getSelectedDataObject();
    }

    protected String getDialogTitle() {
        return TXT.DIALOG_REPORT_FOR + MDSApp.logonInfo.getUserName();
    }

    public void initDialogAction() {
        // Fixed dialog size of 600 by 400 pixels, set before the form becomes its content.
        dialog.setSize(new Dimension(600, 400));
        form = new AdministrationStartForm(getDialogTitle(), ICON.USER_16);
        form.setNode(getFolderNode());
        dialog.setContents(form);
    }
}
