/*
 * Loads the system environment for editing and shows it in EnvironmentSettingDialog.
 * executeThreaded loads the environment into _env, and its log describes that load as locking it.
 * postExecute expects args to be an EnvironmentSettingBaseItem, gives it _env and opens the
 * dialog. When the dialog returns 1, the item's environment is saved with SaveEnvironmentCommand
 * and the node is refreshed. setNode must be called before a confirmed dialog is reached. cleanup
 * disposes of the dialog.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.admin.EnvironmentSettingBaseItem;
import com.ralnoro.analytics.crm.plugins.masmcpi.admin.EnvironmentSettingDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SwingUtil;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.Workspace;

public class OpenEnvironmentSettingDlgCommand extends ThreadedCommand {
    EnvironmentSettingDialog dlg;
    NodeInterface _node;

    EnvironmentDataDO _env;


    @Override
    protected void preExecute(Object args) throws Exception {

    }

    @Override
    protected boolean showProgressBar() {
        return true;
    }

    @Override
    protected void executeThreaded(Object args) throws Exception {
        ConsoleLog.logDebug("");
        ConsoleLog.logDebug("User " + MASession.getUserName() + " loading (locking) system environment");
        _env = MASession.getConfigManager().loadSystemEnvironment(MASession.getSID());
    }

    @Override
    protected void postExecute(Object args) throws Exception {

        // The cast fails if the caller passes anything other than an EnvironmentSettingBaseItem.
        EnvironmentSettingBaseItem item = (EnvironmentSettingBaseItem) args;
        item.setEnvironment(_env);
        ConsoleLog.logDebug("User " + MASession.getUserName() + ":Edit Setting: Entering edit setting dialog");

        dlg = new EnvironmentSettingDialog(Workspace.getWorkspace(), item);
        dlg.show();
        // The save uses item.getEnvironment() rather than _env, so whatever environment the dialog
        // leaves in the item is what gets saved.
        if (dlg.getReturnValue() == 1) {
            SaveEnvironmentCommand cmd = new SaveEnvironmentCommand();
            cmd.execute(item.getEnvironment());
            _node.refresh();

        }

    }

    @Override
    protected void cleanup(Object args) {
        SwingUtil.disposeWindow(dlg);
    }

    public void setNode(NodeInterface node) {
        _node = node;
    }

    public String getProgressMessage() {
        return SMCResources.getString("SystemEnvLoading.progress.txt");
    }

}
