/*
 * Properties action for one existing reply: when used it gives an open-reply command the node and
 * runs it with the stored item's id.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.reply;

import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenReplyCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;

import java.awt.event.ActionEvent;

public class OpenReplyAction extends AbstractBaseAction {
    private ReplyItem _item;
    private NodeInterface _node;

    public OpenReplyAction(ReplyItem item, NodeInterface node) {
        SMCUtil.setPropertiesMnemonic(this);
        _item = item;
        _node = node;
    }

    public void actionPerformed(ActionEvent e) {
        OpenReplyCommand cmd = new OpenReplyCommand();
        cmd.setNode(_node);
        // The id is read when the action fires, not when it is built.
        cmd.execute(_item.getId());
    }
}
