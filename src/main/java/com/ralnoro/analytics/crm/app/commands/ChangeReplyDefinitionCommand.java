/*
 * Lets the user pick a different reply definition for either a reply node dialog or a standard
 * reply dialog. The threaded step reads the dialog's unsaved data, offers the definitions sorted
 * by name with the current one preselected, loads the chosen definition in full, stores it on the
 * data and has the dialog's flow refresh that data. The refreshed object is kept in _replyData,
 * which postExecute hands back to the same dialog; a null _replyData means nothing changed. Any
 * argument other than those two dialog types fails with IllegalArgumentException.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.inbound.ReplyNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.inbound.SelectReplyDefinitionDialog;
import com.ralnoro.analytics.crm.app.diagram.inbound.StandardReplyDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.Comparator;
import java.util.List;

/**
 * Command to change reply definition used by one of the reply types (i.e. a
 * reply node, reply process node, or a standard reply).
 */
public class ChangeReplyDefinitionCommand
     extends ThreadedCommand
{
    /**
     * If not null, this indicates the command succeeded.
     */
    private Object _replyData;
    
    /**
     * The argument must be a BaseDialog, the common type of both supported dialogs, so the busy
     * state can be set before either is told apart.
     */
    protected void preExecute(Object args)
    {
        BaseDialog dialog = (BaseDialog)args;
        dialog.setWaitingState(true);
    }

    protected void executeThreaded(Object args) throws Exception
    {
        // get updated but not saved node data
        Object data;
        ReplyDefinitionDO curDef;
        // The data object and its current definition are taken by the dialog's type, because the
        // two dialogs hold different data classes.
        if (args instanceof ReplyNodeDialog) {
            data = ((ReplyNodeDialog)args).getUpdatedNodeData();
            curDef = ((ReplyNodeDataDO)data).getDefinition();
        }
        else if (args instanceof StandardReplyDialog) {
            data = ((StandardReplyDialog)args).getUpdatedStandardReply();
            curDef = ((StandardReplyDO)data).getDefinition();
        }
        else {
            // This is reached only for a BaseDialog that is neither supported type; preExecute has
            // already passed, since it casts only to BaseDialog.
            throw new IllegalArgumentException("Unknown command argument.");
        }
        
        // select new definition
        MAConfigInterface maConfig = MAConfigFactory.getInstance()
            .getBusinessInterfaceImpl(getMAApp().getMAUser());
        // The concise list holds only summary entries; the full definition is loaded later just
        // for the one the user picks.
        List replyDefs = maConfig.getReplyDefinitionConciseInfo(getSID());
        Collections.sort(replyDefs, new ReplyDefComparator());
        SelectReplyDefinitionDialog selectDialog =
            new SelectReplyDefinitionDialog(getFrame(), replyDefs);
        // With no current definition, such as on a new node, the selection dialog opens with
        // nothing preselected.
        if (curDef != null) {
            selectDialog.setSelectedDefinition(curDef.getId());
        }
        // A cancelled dialog leaves _replyData null, so postExecute makes no change.
        if (showDialog(selectDialog)) {
            // make a change
            String defId = selectDialog.getSelectedDefinition().getId();
            ReplyDefinitionDO replyDef = maConfig.loadReplyDefinition(getSID(), defId, true);
            
            // The type check is repeated here because data was stored as a plain Object.
            if (args instanceof ReplyNodeDialog) {
                ReplyNodeDataDO nodeData = (ReplyNodeDataDO)data;
                nodeData.setDefinition(replyDef);
                // The object the flow returns, not the local nodeData, is kept, so the dialog
                // later shows what the flow produced.
                _replyData = ((ReplyNodeDialog)args).getFlow().refreshNodeData(nodeData);
            }
            else if (args instanceof StandardReplyDialog) {
                StandardReplyDO srdo = (StandardReplyDO)data;
                srdo.setDefinition(replyDef);
                _replyData = ((StandardReplyDialog)args).getFlow()
                    .refreshStandardReply(srdo);
            }
        }
    }

    protected void postExecute(Object args)
    {
        // Null here means the user cancelled or no refreshed data came back.
        if (_replyData != null) {
            // refresh the dialog
            if (args instanceof ReplyNodeDialog) {
                ReplyNodeDialog dialog = (ReplyNodeDialog)args;
                dialog.refreshDialog((NodeDataDO)_replyData);
            }
            else if (args instanceof StandardReplyDialog) {
                StandardReplyDialog dialog = (StandardReplyDialog)args;
                dialog.refreshData((StandardReplyDO)_replyData);
            }
        }
    }

    protected void cleanup(Object args)
    {
        // Clears the busy state set in preExecute, using the same BaseDialog cast.
        BaseDialog dialog = (BaseDialog)args;
        dialog.setWaitingState(false);
    }
    
    /**
     * Compares ReplyDefinitionConciseInfoDO objects by definition name.
     */
    private class ReplyDefComparator
         implements Comparator
    {
        /**
         * Orders entries by name through AppUtil.compareStrings, so the selection list appears
         * alphabetized.
         */
        public int compare(Object o1, Object o2)
        {
            ReplyDefinitionConciseInfoDO rd1 = (ReplyDefinitionConciseInfoDO)o1;
            ReplyDefinitionConciseInfoDO rd2 = (ReplyDefinitionConciseInfoDO)o2;
            
            return AppUtil.compareStrings(rd1.getName(), rd2.getName());
        }
    }
}
