/*
 * Mutable holder for a staging node's channel, its channel code and three lists, read and written
 * through plain getters and setters. Only the staging audience list starts out non-null; the
 * subject variable and treatment lists stay null until their setters are called. The getters hand
 * out the stored list objects themselves, not copies, so a caller that edits a returned list edits
 * this node's data.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Node data of an inbound node that stages treatments for its channel: the audiences whose
 * treatments it stages, the subject variables that identify whom they are staged for, and the
 * treatments shown to the user.
 */
public class AddStagedTreatmentsNodeDataDO extends NodeDataDO {

    private static final long serialVersionUID = 1L;

    private String _channel;

    private String _channelCd;

    /**
     * Starts as an empty list so that addToStagingAudienceList and readers can use it without a
     * null check, until a setter replaces it.
     */
    private List<AudienceDO> _stagingAudienceList = new ArrayList<AudienceDO>();

    private List<IBVariableDO> _subjectVariables;

    private List<TreatmentReferenceDO> _treatmentsToDisplay;

    public AddStagedTreatmentsNodeDataDO() {
    }

    public AddStagedTreatmentsNodeDataDO(String nodeId) {
        super(nodeId);
    }

    public AddStagedTreatmentsNodeDataDO(String nodeId, String nodeName) {
        super(nodeId);
        setNodeName(nodeName);
    }

    public String getChannel() {
        return _channel;
    }

    public void setChannel(String channel) {
        _channel = channel;
    }

    public String getChannelCd() {
        return _channelCd;
    }

    public void setChannelCd(String channelCd) {
        _channelCd = channelCd;
    }

    public List<AudienceDO> getStagingAudienceList() {
        return _stagingAudienceList;
    }

    public void setStagingAudienceList(List<AudienceDO> stagingAudienceList) {
        _stagingAudienceList = stagingAudienceList;
    }

    /**
     * Recreates the list when setStagingAudienceList was given null, so adding still works after
     * that. Duplicates are kept, because this is a plain add with no check.
     */
    public void addToStagingAudienceList(AudienceDO audience) {
        if (_stagingAudienceList == null) {
            _stagingAudienceList = new ArrayList<AudienceDO>();
        }
        _stagingAudienceList.add(audience);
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
}
