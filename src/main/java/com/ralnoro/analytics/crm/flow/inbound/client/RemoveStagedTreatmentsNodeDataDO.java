/*
 * Holds the editable state of a node that removes staged treatments: its audiences, a subject with
 * its variables, the treatments to display and whether a reply node is associated. The getters and
 * setters share the fields with no checks; only the audience list has a default value and a lazy
 * creation path.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Node data of an inbound node that removes staged treatments: the audiences whose staged
 * treatments it removes, the subject (taken from an associated reply node) and its variables,
 * and the treatments shown to the user.
 */
public class RemoveStagedTreatmentsNodeDataDO extends NodeDataDO {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list, but setAudienceList can replace it with null; addToAudienceList
     * then creates a new empty list before adding.
     */
    private List<AudienceDO> _audienceList = new ArrayList<AudienceDO>();

    private SubjectDO _subject;

    private List<IBVariableDO> _subjectVariables;

    private List<TreatmentReferenceDO> _treatmentsToDisplay;

    private boolean _replyNodeAssociated;

    public RemoveStagedTreatmentsNodeDataDO() {
    }

    public RemoveStagedTreatmentsNodeDataDO(String nodeId) {
        super(nodeId);
    }

    public RemoveStagedTreatmentsNodeDataDO(String nodeId, String nodeName) {
        super(nodeId);
        setNodeName(nodeName);
    }

    public List<AudienceDO> getAudienceList() {
        // Returns the field's own list, so a caller that adds to it changes this node's audiences
        // directly.
        return _audienceList;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes the caller makes show
     * here.
     */
    public void setAudienceList(List<AudienceDO> audienceList) {
        _audienceList = audienceList;
    }

    /**
     * Unlike ReplyNodeDataDO.addToAudienceList, a null audience is added to the list rather than
     * ignored.
     */
    public void addToAudienceList(AudienceDO audience) {
        if (_audienceList == null) {
            _audienceList = new ArrayList<AudienceDO>();
        }
        _audienceList.add(audience);
    }

    public SubjectDO getSubject() {
        return _subject;
    }

    public void setSubject(SubjectDO subject) {
        _subject = subject;
    }

    public List<IBVariableDO> getSubjectVariables() {
        return _subjectVariables;
    }

    public void setSubjectVariables(List<IBVariableDO> subjectVariables) {
        _subjectVariables = subjectVariables;
    }

    public List<TreatmentReferenceDO> getTreatmentsToDisplay() {
        return _treatmentsToDisplay;
    }

    public void setTreatmentsToDisplay(List<TreatmentReferenceDO> treatmentsToDisplay) {
        _treatmentsToDisplay = treatmentsToDisplay;
    }

    public boolean isReplyNodeAssociated() {
        return _replyNodeAssociated;
    }

    public void setReplyNodeAssociated(boolean replyNodeAssociated) {
        _replyNodeAssociated = replyNodeAssociated;
    }
}
