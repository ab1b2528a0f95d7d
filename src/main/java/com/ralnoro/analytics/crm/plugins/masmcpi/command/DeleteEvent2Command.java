/*
 * Deletes inbound events through the inbound assets manager and then refreshes the Event2Node
 * given at construction. executeProgress takes a list and deletes only EventConciseDO entries. It
 * throws IllegalArgumentException at the first entry of any other type. executeThreaded takes a
 * single item and handles both EventConciseDO and ProcessConciseDO, rejecting anything else.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Event2Node;

import java.util.Iterator;
import java.util.List;

/**
 * Delete the event(s) contained in the arguments.  This command *must* be
 * executed in Progress mode.
 */
public class DeleteEvent2Command extends ProgressCommand {

    /**
     * postExecute calls refresh on this node, so it must not be null.
     */
    private Event2Node _node;

    public DeleteEvent2Command(Event2Node node) {
        super();
        _node = node;
    }

    /**
     * Deletes a single event or process given as the argument.
     */
    protected void executeThreaded(Object args) throws Exception {
        CIConciseInfoDO cido = (CIConciseInfoDO)args;
        // The delete call is chosen by runtime type. An event needs its id and physical name,
        // while a process also needs its folder and process type.
        if (cido instanceof EventConciseDO) {
            MASession.getInboundAssetsManager().deleteEvent(MASession.getSID(),
                                                            cido.getId(),
                                                            ((EventConciseDO)cido).getPhysicalName());
        } else if (cido instanceof ProcessConciseDO) {
            MASession.getInboundAssetsManager().deleteProcess(MASession.getSID(),
                                                              cido.getId(),
                                                              ((ProcessConciseDO)cido).getFolder(),
                                                              ((ProcessConciseDO)cido).getPhysicalName(),
                                                              ((ProcessConciseDO)cido).getProcessType(),
                                                              false);
        } else {
            throw new IllegalArgumentException("Unknown command argument.");
        }
    }

    protected void executeProgress(Object args) throws Exception {
        List items = (List)args;
        // The manager is fetched once and reused for every item in the list.
        InboundAssetsInterface inboundAssets = MASession.getInboundAssetsManager();

        Iterator it = items.iterator();
        while (it.hasNext()) {
            CIConciseInfoDO cido = (CIConciseInfoDO)it.next();

            if (cido instanceof EventConciseDO) {
                ConsoleLog.logInfo("Deleting event with Id " + cido.getId());
                inboundAssets.deleteEvent(MASession.getSID(),
                                          cido.getId(),
                                          ((EventConciseDO)cido).getPhysicalName());
            } else {
                // Items before a rejected one are already deleted. For example, with the list
                // [event A, process B], A is deleted and then B throws.
                throw new IllegalArgumentException("Unknown command argument.");
            }
        }
    }

    public String getProgressMessage() {
        return SMCResources.getString("Common.deleteProgress.txt");
    }

    protected void postExecute(Object args) {
        // The node is refreshed so that it reflects the deleted events.
        _node.refresh();
    }
}
