package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.metadata.remote.Directory;
import com.ralnoro.workspace.WAPropertyDialog;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * Opens a dialog for changing the server and path of the given projects, then refreshes the node.
 * It also implements Runnable, so run can be called directly, not only through an action event.
 */
public class UpdateProjectsServerAndPathAction extends AbstractAction implements Runnable
{
    /**
     * icon of the action
     */
    private static final ImageIcon ICON = EnterpriseMinerPlugin.getIcon("images/gif16/Edit.gif");
    /**
     * reference to servers
     */
    private List _servers;
    /**
     * projects to update
     */
    private Directory[] _projects;
    /**
     * reference to parent node;
     */
    private NodeInterface _node;
    /**
     * Creates a new UpdateProjectsServerAndPathAction object
     * @param  projects projects to update
     * @param  servers available servers
     * @param  node node to refresh afterwards
     */
    public UpdateProjectsServerAndPathAction(Directory[] projects, List servers, NodeInterface node)
    {
        _projects = projects;
        _servers = servers;
        _node = node;
        
        initialize();
    }
    /**
     * Runs the action.
     * @param  event the action event
     */
    public void actionPerformed(ActionEvent event)
    {
        run();
    }
    /**
     * Run method
     */
    public void run()
    {
        WAPropertyDialog dialog = new WAPropertyDialog(
                MainConsole.getWorkspace(),
                com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getString("update.project.server.path.txt")),
                true);
        UpdateProjectsServerPathTab updateTab = new UpdateProjectsServerPathTab(_servers, _projects);
        dialog.addTab(RB.getString("update.tab.title.txt"), updateTab);
        // The node is refreshed after show returns, whether or not anything was changed.
        dialog.show();
        // need to refresh node now
        _node.refresh();
    }
    /**
     * Method that sets up action
     */
    private void initialize()
    {
        // The same resource string supplies the action label, and run strips the mnemonic from it
        // for the dialog title.
        Util.setupAction(this, RB.getString("update.project.server.path.txt"));

        putValue(Action.SHORT_DESCRIPTION, RB.getString("update.project.server.path.desc.txt"));

        putValue(Action.SMALL_ICON, ICON);
    }
}
