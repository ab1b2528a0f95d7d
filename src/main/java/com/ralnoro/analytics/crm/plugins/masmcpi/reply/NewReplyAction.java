/*
 * Action that starts a new reply. It labels itself with the new-reply text and the reply tree
 * icon, and when used it runs the open-reply command with no id, bound to the node.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.reply;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenReplyCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;

import java.awt.event.ActionEvent;

public class NewReplyAction extends AbstractBaseAction {
    private NodeInterface _node = null;

    public NewReplyAction(NodeInterface node) {
        SMCUtil.setActionMnemonic(this, "Reply.NewReply.txt", true);
        this.putValue(SMALL_ICON,
                      SMCResources.getImageIcon("Reply.TreeIcon.16.image"));
        _node = node;
    }

    public void actionPerformed(ActionEvent e) {
        OpenReplyCommand cmd = new OpenReplyCommand();
        cmd.setNode(_node);
        // Unlike OpenReplyAction, this runs execute without an item id. The node is set beforehand
        // so the command has it when it runs.
        cmd.execute();
    }

}
