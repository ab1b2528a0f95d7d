/*
 * A Swing action that asks the user to confirm, then deletes the metadata group behind a model
 * group node and refreshes the plug-in's models. The constructor takes the console and plug-in
 * from the node, and actionPerformed does the prompt, delete, store update and refresh in that
 * order. Metadata errors are both shown to the user and logged.
 */
package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Respond to a delete model group actions.
 */
public class DeleteModelGroupAction extends AbstractAction {

    protected ConsoleInterface _console;
    protected NodeInterface _node;
    protected EnterpriseMinerPlugin _plugin;

    private static final ImageIcon ICON = EnterpriseMinerPlugin
            .getIcon("/com/ralnoro/workspace/visuals/res/Delete.gif");

    protected static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.plugins.emsmcpi");

    /**
     * Create the action
     * 
     * @param node
     *            the source node
     */
    public DeleteModelGroupAction(NodeInterface node) {
        super();
        _node = node;
        _console = _node.getPlugin().getConsole();
        // Throws ClassCastException here, at construction, if the node's plug-in is not an
        // EnterpriseMinerPlugin.
        _plugin = (EnterpriseMinerPlugin) _node.getPlugin();
        Util.setupAction(this, RB.getString("deletemodelgroupaction.name.txt"));
        this.putValue(Action.SHORT_DESCRIPTION, RB.getString("deletemodelgroupaction.desc.txt"));
        this.putValue(Action.SMALL_ICON, ICON);
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt) {

        // The node's name is the only argument passed into the message pattern.
        String msg = MessageFormat.format(RB.getString("deletemodelgroupaction.prompt.msg.fmt.txt"), new String[] { _node.getName() });

        // Only OK goes on to delete. Any other answer leaves the metadata
        // untouched.
        if (MessageUtil.displayMessage(msg, RB.getString("deletemodelgroupaction.prompt.title.txt"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }

        try {
            // The constructor accepts any node, so a node that is not a ModelGroupNode fails only
            // here. The ClassCastException is not caught by either handler.
            Tree thisGroup = ((ModelGroupNode) _node).getGroup();
            MdObjectStore store = _plugin.getMdObjectStore();
            store.deleteObject(thisGroup);
            // Runs after the delete, and the refresh runs last. An exception in an earlier step
            // skips the steps after it, so the model list is refreshed only after the delete and
            // the update both succeed.
            store.updatedMetadataAll();
            _plugin.refreshModels();
        } catch (MdException m) {
            MessageUtil.displayMetadataExceptionMessage(m, "Deleting");
            Workspace.getDefaultLogger().error(m.getLocalizedMessage());
        } catch (RemoteException re) {
            Workspace.getDefaultLogger().error(re.getLocalizedMessage());
        }

    }
}
