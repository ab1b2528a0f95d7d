/*
 * Shows the field info group selected in a SelectFieldInfoGroupPanel in its own dialog, keeping
 * input to the panel's dialog blocked from preExecute until cleanup.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.app.udf.SelectFieldInfoGroupPanel;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.udf.SMCViewFieldInfoGroupDialog;
import com.ralnoro.solutions.app.visuals.WindowManager;

import java.awt.Dialog;

public class ViewFieldInfoGroupCommand extends ThreadedCommand {

    /**
     * The argument must be a SelectFieldInfoGroupPanel whose top-level ancestor is a Dialog, or
     * the casts here and in cleanup fail.
     */
    protected void preExecute(Object arg) throws Exception {
        WindowManager.setInputBlocked(
            true,
            (Dialog) ((SelectFieldInfoGroupPanel) arg).getTopLevelAncestor());
    }

    protected void executeThreaded(Object arg) throws Exception {
        SelectFieldInfoGroupPanel panel = (SelectFieldInfoGroupPanel) arg;

        FieldInfoGroupConciseInfoDO selGroup = panel.getSelectedGroup();

        // With no selection nothing is loaded or shown, and cleanup still unblocks input.
        if (selGroup != null) {

            FieldInfoGroupInterface fig = MASession.getFieldInfoGroupManager();

            FieldInfoGroupDO group = null;

            try {
                group =
                    fig.loadFieldInfo(MASession.getSID(), selGroup.getId(), true);
            }
            finally {
                // The release runs in finally, so it happens even when loading throws.
                fig.releaseFieldInfoGroup(MASession.getSID(), selGroup.getId());
            }
            
            SMCViewFieldInfoGroupDialog dialog = new SMCViewFieldInfoGroupDialog(
                (Dialog)panel.getTopLevelAncestor(),
                group);

            showDialog(dialog);
        }

    }

    /**
     * ThreadedCommand runs cleanup after every run, even when preExecute or the load failed, so
     * input is unblocked here in each of those cases.
     */
    protected void cleanup(Object arg) {
        WindowManager.setInputBlocked(
            false,
            (Dialog) ((SelectFieldInfoGroupPanel) arg).getTopLevelAncestor());
    }

}
