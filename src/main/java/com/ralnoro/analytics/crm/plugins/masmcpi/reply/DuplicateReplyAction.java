/*
 * Duplicates one reply by handing its id to a duplicate command, then refreshes the node so the
 * copy can show up in it.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.reply;

import com.ralnoro.analytics.crm.plugins.masmcpi.command.DuplicateReplyCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;

import java.awt.event.ActionEvent;

public class DuplicateReplyAction extends AbstractBaseAction {
    private ReplyItem _item;
    private NodeInterface _node;

    public DuplicateReplyAction(ReplyItem item, NodeInterface node) {
        SMCUtil.setDuplicateMnemonic(this);
        _item = item;
        _node = node;
    }

    public void actionPerformed(ActionEvent e) {
        DuplicateReplyCommand cmd = new DuplicateReplyCommand();
        cmd.execute(_item.getId());
        // Refresh follows execute so the node reloads only after the duplicate command has run.
        _node.refresh();
    }

}
