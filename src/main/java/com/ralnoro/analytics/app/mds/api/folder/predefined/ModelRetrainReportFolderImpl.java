/*
 * Describes a predefined project-tree folder of type "ModelRetrainReport" with its own popup menu
 * and icon. It takes its label from the base folder, and refreshing actions enables renaming.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.api.interfaces.ModelRetrainReportFolder;

public class ModelRetrainReportFolderImpl extends AbstractPredefinedFolder implements ModelRetrainReportFolder {

    /**
     * Constructor
     */
    public ModelRetrainReportFolderImpl(Object serverObject){
        super(serverObject);
    }

    public String getType(){
        return "ModelRetrainReport";
    }

    public javax.swing.JMenu getMenu(){
        return com.ralnoro.analytics.avp.util.UIFactory.createMenu("retrain-report-folder-popup");
    }

    public javax.swing.Icon getIcon(){
        return com.ralnoro.analytics.app.mds.RB.getIcon("icon_retrain_report_16.icon");
    }

    /**
     * Takes the name from the base class instead of a resource key.
     */
    public String getName() {
        return super.getName();
    }

    public void updateActions() {
        super.updateActions();
        // Set after the base refresh, so rename stays enabled even if the base class disabled it.
        rename.setEnabled(true);

    }
}
