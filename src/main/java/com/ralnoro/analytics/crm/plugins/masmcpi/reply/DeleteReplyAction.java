/*
 * Asks the user to confirm deleting one or more selected replies, then runs a delete command on
 * the whole list and refreshes the owning node. The confirmation text depends on how many items
 * are in the list.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.reply;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteReplyCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;

import java.awt.event.ActionEvent;
import java.util.List;

public class DeleteReplyAction extends AbstractBaseAction {
    protected NodeInterface _node;
    protected List _items;

    public DeleteReplyAction(List items, NodeInterface node) {
        SMCUtil.setDeleteMnemonic(this);
        _items = items;
        _node = node;
    }

    public void actionPerformed(ActionEvent e) {
        String deletionMessage = "";

        // A single item is named in the question. Any other size, including an empty list, uses
        // the count-based message; for example, three items give the count string "3".
        if (_items.size() == 1) {
            ReplyItem item = (ReplyItem)_items.get(0);
            deletionMessage =
                    SMCResources.getMessageString("Reply.DeleteReplyQuestion.fmt",
                                                  item.getName());
        } else {
            deletionMessage =
                    SMCResources.getMessageString("Common.deleteMany.fmt",
                                                  Integer.toString(_items.size()));
        }

        boolean okPressed = MessageUtil.OkToContinue(deletionMessage,
                                                     SMCResources.getString("Reply.DeleteReply.title"));

        // When the user declines, nothing is deleted or refreshed. The refresh runs after execute
        // so the node reloads once the items are gone.
        if (okPressed) {
            DeleteReplyCommand cmd = new DeleteReplyCommand();
            cmd.execute(_items);
            _node.refresh();
        }
    }

}
