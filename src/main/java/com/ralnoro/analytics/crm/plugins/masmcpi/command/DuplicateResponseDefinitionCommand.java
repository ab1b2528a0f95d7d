package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.response.ResponseCommunicationReplyList;
import com.ralnoro.analytics.crm.plugins.masmcpi.response.ResponseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SwingUtil;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * SMC Console command to copy a response. 
 * <p>
 * If this command successfully executes it will pass the copied response to the
 * response dialog, where the user can modify and save it.
 * 
 */
public class DuplicateResponseDefinitionCommand extends ThreadedCommand {

    /**
     * Loaded on the first call to constructNameList and reused on later calls on this instance, so
     * names added to the repository after that first load are not seen.
     */
    private List _definitions = null;
    private ResponseCommunicationReplyList _definition;
    private ResponseDialog _dlg = null;
    private List _communications = null;
    private List _replies = null;
    private NodeInterface _node;

    /**
     * Performs the work required by the command. Get the response definition and
     * make a copy. Load the list of all communications and all replies for the definition. 
     * Create the ResponseCommunicationReplyList for the copy, which is shown later in the response dialog.
     */
    @Override
    protected void executeThreaded(Object args) throws Exception {
        String id = (String) args;

        MAConfigInterface manager = MASession.getConfigManager();
        ResponseListItemDO definitionToCopy = manager.loadResponse(MASession.getSID(), id, true);
        // The original's id is what the communication and reply definitions are matched against
        // below; the copy gets its own id from createResponse.
        String oldId = definitionToCopy.getId();

        // Only the name, description and channel codes are carried over to the server-created
        // definition. Nothing is saved here; saving is left to the dialog shown in postExecute.
        ResponseListItemDO newDefinition = manager.createResponse(MASession.getSID());

        String definitionName = definitionToCopy.getName();
        // The list leaves out only the original itself, so getDupName works from the names of
        // every other response definition.
        List<String> nameList = constructNameList(definitionToCopy);
        newDefinition.setName(SMCUtil.getDupName(definitionName, nameList, false));
        newDefinition.setDescription(definitionToCopy.getDescription());
        newDefinition.setChannelCodeList(definitionToCopy.getChannelCodeList());
        // This runs after the channel list is set on the copy, so the copy keeps its channel
        // entries but none of their codes.
        nullResponseChannelCodes(newDefinition);

        // load all communication and reply definitions
        _communications = manager.getAllCommunicationDefinitionsConciseInfo(MASession.getSID());
        _replies = manager.getReplyDefinitionConciseInfo(MASession.getSID());
        List selectedCommunications = new Vector();
        List selectedReplies = new Vector();
        int i = 0;
        int j = 0;

        // collect the communication defs that reference the original response
        for (i = 0; i < _communications.size(); i++) {
            CommunicationDefinitionConciseInfoDO communication = (CommunicationDefinitionConciseInfoDO) _communications.get(i);
            List responses = communication.getResponseIds();
            if (responses != null) {
                for (j = 0; j < responses.size(); j++) {
                    String responseId = (String) responses.get(j);
                    if (responseId.equals(oldId)) {
                        selectedCommunications.add(communication.getId());
                        break;
                    }
                }
            }
        }
        // collect the reply defs that reference the original response
        for (i = 0; i < _replies.size(); i++) {
            ReplyDefinitionConciseInfoDO reply = (ReplyDefinitionConciseInfoDO) _replies.get(i);
            List responses = reply.getResponseIds();
            if (responses != null) {
                for (j = 0; j < responses.size(); j++) {
                    String responseId = (String) responses.get(j);
                    if (responseId.equals(oldId)) {
                        selectedReplies.add(reply.getId());
                        break;
                    }
                }
            }
        }

        // The copy is paired with the ids of the communications and replies that referenced the
        // original, so the dialog opens with the same links preselected.
        _definition = new ResponseCommunicationReplyList(newDefinition, selectedCommunications, selectedReplies);

    }

    @Override
    protected boolean showProgressBar() {
        return true;
    }

    @Override
    public String getProgressBarMessage() {
        return (SMCResources.getString("Common.ProgressDuplicate.txt"));
    }

    /**
     * Set the node that will be refreshed when the command finishes.
     * @param node
     */
    public void setNode(NodeInterface node) {
        _node = node;
    }

    /**
     * Display the response definition dialog so that the user
     * can modify and save the definition.
     */
    @Override
    protected void postExecute(Object args) throws Exception {
        // The dialog receives the full communication and reply lists loaded in executeThreaded,
        // not just the selected ids.
        _dlg = new ResponseDialog(Workspace.getWorkspace(), _definition, _communications, _replies, false);
        _dlg.setVisible(true);
        // A return value of 1 triggers a refresh. setNode must have been called before this point,
        // because _node is used without a check.
        if (_dlg.getReturnValue() == 1) {
            _node.refresh();
        }
    }

    @Override
    protected void cleanup(Object args) {
        SwingUtil.disposeWindow(_dlg);
    }

    /**
     * Create a list of all the response definition names currently in 
     * the repository. This list will be used to find an unused name
     * for the duplicated response definition.
     * @param definition The response definition being duplicated.
     * @throws RemoteException
     * @throws ApplicationException
     * @return List of all response definition names
     */
    private List<String> constructNameList(ResponseListItemDO definition) throws RemoteException, ApplicationException {

        List<String> names = new ArrayList<String>();
        if (_definitions == null) {
            _definitions = MASession.getConfigManager().getResponseList(MASession.getSID());
        }
        if (_definitions != null) {
            Iterator it = _definitions.iterator();
            while (it.hasNext()) {
                Object obj = it.next();

                if (obj instanceof ResponseListItemDO) {
                    ResponseListItemDO concise = (ResponseListItemDO) obj;
                    String name = concise.getName();
                    // An entry is skipped only when both its name and its id match the original.
                    // Another definition with the same name but a different id stays in the list.
                    if (name.equals(definition.getName()) && concise.getId().equals(definition.getId())) {
                        // Do nothing (Response Definition being duplicated)
                    } else {
                        names.add(name);
                    }
                }
            }
        }
        return names;
    }

    /**
     * Clears the code on every ResponseChannelCode in the list and leaves elements of other types
     * alone. A null response or a null list does nothing.
     */
    private void nullResponseChannelCodes(ResponseListItemDO response) {
        if (response == null) return;
        List channelCodeList = response.getChannelCodeList();
        if (channelCodeList == null) return;
        for (Object obj : channelCodeList) {
            if (obj instanceof ResponseChannelCode) {
                ResponseChannelCode code = (ResponseChannelCode) obj;
                code.setCode(null);
            }
        }
    }
}
