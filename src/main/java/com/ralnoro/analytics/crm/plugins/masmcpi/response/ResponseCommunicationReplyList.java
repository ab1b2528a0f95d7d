package com.ralnoro.analytics.crm.plugins.masmcpi.response;

import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;

import java.util.List;

/**
 * Represents a bag of a single responses definition, the lists of communications
 * and replies for the Response Define dialog.
 */
public class ResponseCommunicationReplyList {
    /**
     * The response definition whose name, description, code and channel code list the dialog
     * edits.
     */
    private ResponseListItemDO response;
    /**
     * Holds communication ids as Strings. ResponsePanel casts each element to String and fills
     * this list with row ids on save.
     */
    private List communications;
    /**
     * Holds reply ids as Strings, read and written the same way as the communications list.
     */
    private List replies;


    /**
     * Initializes a bag to work with the responses definition dialog.
     * @param definition response details
     * @param communications list of communication definitions
     * @param replies list of reply definitions
     */
    public ResponseCommunicationReplyList(ResponseListItemDO definition, List communications, List replies) {
        // The lists are stored as given and not copied, so later changes by the caller show
        // through here.
        this.response = definition;
        this.communications = communications;
        this.replies = replies;
    }


    /**
     * Initializes a bag to represent details of a single response definition.
     * @param definition definition details
     */
    public ResponseCommunicationReplyList(ResponseListItemDO definition) {
        // Both lists stay null. ResponsePanel treats a null list as "nothing selected".
        this(definition, (List)null, (List)null);
    }


    /**
     * Retrieves the details of a response options definition.
     * @return response details
     */
    public ResponseListItemDO getResponse() {
        return this.response;
    }


    /**
     * Retrieves the list of communication definitions associated with this response.
     * @return list of communication definitions
     */
    public List getCommunications() {
        return this.communications;
    }


    /**
     * Retrieves the list of reply definitions associated with this response.
     * @return list of reply definitions
     */
    public List getReplies() {
        return this.replies;
    }


    /**
     * Sets the details of a response options definition.
     * @param definition response details
     */
    public void setResponse(ResponseListItemDO definition) {
        this.response = definition;
    }


    /**
     * Sets the list of communication definitions associated with this response.
     * @param communications list of communications definitions
     */
    public void setCommunications(List communications) {
        this.communications = communications;
    }


    /**
     * Sets the list of reply definitions associated with this response.
     * @param replies list of reply definitions
     */
    public void setReplies(List replies) {
        this.replies = replies;
    }
}
