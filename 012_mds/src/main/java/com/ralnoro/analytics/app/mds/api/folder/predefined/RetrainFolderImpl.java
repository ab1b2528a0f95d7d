/*
 * Describes a predefined project-tree folder of type "ModelRetrain". It supplies a popup menu, an
 * icon and a localized label, all looked up by resource key. When actions are refreshed, it also
 * turns on the retrain execute action.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelRetrainFolder;
import com.ralnoro.analytics.avp.app.App;

public class RetrainFolderImpl extends AbstractPredefinedFolder implements ModelRetrainFolder {

    /**
     * Constructor
     */
    public RetrainFolderImpl(Object serverObject){
        super(serverObject);
    }

    public String getType(){
        return "ModelRetrain";
    }

    public javax.swing.JMenu getMenu() {
        return com.ralnoro.analytics.avp.util.UIFactory.createMenu("retrain-folder-popup");
    }

    public javax.swing.Icon getIcon() {
        return com.ralnoro.analytics.app.mds.RB.getIcon("icon_performance_monitor_folder.icon");
    }

    public String getName() {
        return com.ralnoro.analytics.app.mds.RB.getString("Project_tree_retrain.txt");
    }

    /**
     * Runs the base refresh first, then points the application frame's toolbar execute control at
     * the inherited executeRetrain action; the cast requires the frame to be an MDSApp.
     */
    public void updateActions() {
        super.updateActions();
        ((MDSApp)App.getAppFrame()).modifyExecuteOnToolBar(executeRetrain);
        // Enabled after the base refresh, so retraining is on whatever the base class left.
        executeRetrain.setEnabled(true);
    }
}
