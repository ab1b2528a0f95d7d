package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.AdminDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.admin.AdminNode;
import com.ralnoro.analytics.mfg.warranty.app.admin.AdminNodeDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.admin.AdminView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

/**
 * Command that handles an admin selection changed event.
 */
public class AdminSelectionChangedCommand extends ThreadedCommand {
    private AdminView adminView;
    private AdminNode selNode;
    private AdminNode node;

    /**
     * Constructor that takes the admin view reference.
     *
     * @param view the admin view
     */
    public AdminSelectionChangedCommand(AdminView view) {
        adminView = view;
    }

    /**
     * Sets the selected admin node.
     *
     * @param node the selected admin node
     */
    public void setSelectedNode(AdminNode node) {
        selNode = node;
    }

    @Override
    protected void execute() throws Exception {
        // Kept as a field so the SWT runnable below can read it. It is reset on every run, so a
        // node from an earlier selection is never reused.
        node = null;
        if (selNode != null) {
            // Resolves the view's own node for the selected node's ID rather than using the
            // passed-in node directly.
            node = adminView.getNode(selNode.getNodeId());
            // The panel is created and installed on the SWT thread. This worker thread waits until
            // that is done.
            AppUtil.runSyncSWT(new Runnable() {
                public void run() {
                    AdminDetailsView detailsView = (AdminDetailsView) AppUtil.findView("WrtyAnl.AdminDetailsView");
                    // If the details view is not open, nothing is shown and no error is raised.
                    if (detailsView != null) {
                        AdminNodeDetailsPanel detailsPanel = detailsView.createAdminNodeDetailsPanel(node);
                        adminView.setAdminNodeDetailsPanel(detailsPanel);
                    }
                }
            });
        }
    }
}
