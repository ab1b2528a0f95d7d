/*
 * Opens an event definition in Event2Dialog, either by creating a new event or by loading an
 * existing one. args is a List whose first element is a list of events. A one-element list means
 * create, and a two-element list carries the id of the event to load as its second element.
 * preExecute fetches the business contexts and chooses the progress text from the list size.
 * executeThreaded sets _event and _isNew. postExecute shows a lock or permission message for a
 * read-only event but still opens the dialog, and it refreshes the node when the dialog reports a
 * save.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Event2Dialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Event2Node;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.util.List;

public class OpenEvent2Command extends ThreadedCommand {
    private Event2Node _node;
    private List _events;
    private EventDataDO _event;
    private boolean _isNew;
    private String _progressMessage;
    private List<BusinessContextConciseInfoDO> _contextList;

    public OpenEvent2Command(Event2Node node) {
        super();
        _node = node;
    }

    protected void preExecute(Object args) throws Exception {
        _contextList = getBusinessContexts();
        List params = (List) args;
        // Uses the same size test as executeThreaded, so a one-element list is reported as
        // creating.
        if (params.size() == 1) {
            _progressMessage = SMCResources.getString("Event2Node.creating.txt");
        } else {
            _progressMessage = SMCResources.getString("Event2Node.opening.txt");
        }
    }

    protected boolean showProgressBar() {
        return true;
    }

    protected String getProgressBarMessage() {
        return _progressMessage;
    }

    protected void executeThreaded(Object args) throws Exception {
        List lst = (List) args;

        // The first element is always read as the list of events, whichever mode applies.
        _events = (List) lst.get(0);

        if (lst.size() == 1) {
            _event = MASession.getInboundAssetsManager().createEvent(MASession.getSID());
            _isNew = true;
        } else {
            // In the open mode the second element must be a String event id, or the cast fails.
            String eventId = (String) lst.get(1);
            _event = MASession.getInboundAssetsManager().loadEvent(MASession.getSID(), eventId, false, true);
        }
    }

    protected void postExecute(Object args) throws Exception {
        Object lockedValue = _event.getLockedBy();
        String lockedBy = "";
        if (lockedValue != null) {
            lockedBy = lockedValue.toString();
        }

        // The read-only warning only informs the user. The dialog below opens in every case.
        if (_event.getIsReadOnly()) {
            if (_event.getLockedBy() != null && !_event.getLockedBy().equals("")) {
                MessageUtil.displayMessage(SMCResources.getMessageString("Common.lockedDefintion.fmt", lockedBy));
            } else {
                MessageUtil.displayMessage(SMCResources.getString("Common.noPermModifyDefinition.txt"));
            }
        }

        // _isNew tells the dialog whether the event was just created.
        Event2Dialog dialog = new Event2Dialog(Workspace.getWorkspace(), _event, _node, _contextList, _isNew);

        if (showDialog(dialog)) {
            _node.refresh();
        }
    }

    private List getBusinessContexts() {
        ListBusinessContextsCommand cmd = new ListBusinessContextsCommand();
        cmd.execute();

        return cmd.getList();
    }
}
