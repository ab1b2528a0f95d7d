/*
 * Threaded command that opens a campaign group definition dialog for the node given to the
 * constructor. preExecute lists business contexts. executeThreaded loads a definition when the
 * argument is a concise info object, and otherwise creates a new one and seeds it with four
 * checklist items. postExecute reports a read-only state, then shows the dialog through showDialog
 * and refreshes the node when that returns true.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.campaigngroups.CampaignGroupDefinitionDialog;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OpenCampaignGroupDefinitionCommand extends ThreadedCommand {

    private NodeInterface _node;
    private boolean _isNew = false;
    private List _contextList;
    CampaignGroupDefinitionDO _cgd;

    public OpenCampaignGroupDefinitionCommand(NodeInterface node) {
        _node = node;
    }

    protected void preExecute(Object args) throws Exception {
        _contextList = getBusinessContexts();
    }

    protected void executeThreaded(Object args) throws Exception {
        CampaignGroupServiceInterface mgr = MASession.getCampaignGroupManager();

        // Any other argument, a plain id string included, is treated as a request for a new
        // definition.
        if (args != null && (args instanceof CampaignGroupDefinitionConciseInfoDO)) {
            String id = ((CampaignGroupDefinitionConciseInfoDO) args).getId();
            _cgd = mgr.loadCampaignGroupDefinition(MASession.getSID(), id, false);
        }

        // Also reached when a load returns null, so a missing definition quietly becomes a new one
        // with _isNew set.
        if (_cgd == null) {
            _isNew = true;
            _cgd = mgr.createCampaignGroupDefinition(MASession.getSID());

            // When creation returns null the command only logs the problem and leaves _cgd null.
            if (_cgd == null) {
                ConsoleLog.logError("Campaign Group Manager createCampaignGroupDefinition returning null.");
            } else {
                // Seeds the checklist in fixed order with positions 1 to 4: brief, members,
                // schedule and execute, with labels read from resource keys.
                List items = new ArrayList();
                items.add(createItem("CheckListItem.brief.txt", "brief", 1));
                items.add(createItem("CheckListItem.members.txt", "members", 2));
                items.add(createItem("CheckListItem.schedule.txt", "sched", 3));
                items.add(createItem("CheckListItem.execution.txt", "execute", 4));

                _cgd.setCheckListItems(items);
            }
        }
    }

    /**
     * Each item gets its own empty user-defined field list, so items never share a list.
     */
    private CheckListItemDO createItem(String key, String type, int pos) {
        CheckListItemDO item = new CheckListItemDO();
        item.setLabel(SMCResources.getString(key));
        item.setItemType(type);
        item.setUserDefinedFields(new ArrayList());
        item.setPosition(pos);
        return item;
    }

    /**
     * True when any non-null item has the given type; a null list gives false, and an item whose
     * type is null throws a NullPointerException at equals.
     */
    private boolean itemInList(List items, String type) {
        boolean retVal = false;

        if (items != null) {
            Iterator it = items.iterator();

            CheckListItemDO item = null;
            while (it.hasNext()) {
                item = (CheckListItemDO) it.next();
                if (item != null && item.getItemType().equals(type)) {
                    retVal = true;
                    break;
                }
            }
        }
        return retVal;
    }

    private List getBusinessContexts() {
        ListBusinessContextsCommand cmd = new ListBusinessContextsCommand();
        cmd.execute();
        return cmd.getList();
    }

    protected void postExecute(Object args) throws Exception {
        // The lock owner is converted to text only for the message; a null owner gives an empty
        // string.
        Object lockedValue = _cgd.getLockedBy();
        String lockedBy = "";
        if (lockedValue != null) {
            lockedBy = lockedValue.toString();
        }

        if (_cgd.getIsReadOnly()) {
            if (_cgd.getLockedBy() != null && !_cgd.getLockedBy().equals("")) {
                MessageUtil.displayMessage(SMCResources.getMessageString("Common.lockedDefintion.fmt", lockedBy));
            } else {
                MessageUtil.displayMessage(SMCResources
                    .getString("Common.noPermModifyDefinition.txt"));
            }
        }

        CampaignGroupDefinitionDialog dialog = new CampaignGroupDefinitionDialog(Workspace.getWorkspace(), _cgd,
            _cgd.isReadOnly(), _isNew, _contextList);

        // The refresh depends only on the boolean that showDialog returns.
        if (showDialog(dialog)) {
            _node.refresh();
        }
    }

    protected boolean showProgressBar() {
        return true;
    }

    /**
     * The same text is used whether the definition is being opened or created.
     */
    protected String getProgressBarMessage() {
        return SMCResources.getString("Common.openingDefinition.txt");
    }

}
