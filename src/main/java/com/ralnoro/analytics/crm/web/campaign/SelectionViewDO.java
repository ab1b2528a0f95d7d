package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectionViewDO {

    private static final long serialVersionUID = 1L;
    
    private String cellId = "";
    private String cellName = "";
    private String cellCode = "";
    private long cellCount = -1;
    
    private String description = "";
    private SubjectDO subject = null;
    private Date lastRunDate = null;
    private boolean controlGroup;
    private List<String> commChannels = new ArrayList<String>();
    private List<String> communications = new ArrayList<String>();
    private List<String> commIdList = new ArrayList<String>();
    private List<NodeDataDO> linkNodes = new ArrayList<NodeDataDO>();
    private List<NodeDataDO> reportLinkNodes = new ArrayList<NodeDataDO>();
    private boolean linkNodeIsMarketingCell = false;
    private boolean reportLinkNodeIsMarketingCell = false;

    public String getCellId() {
        return this.cellId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public String getCellName() {
        return this.cellName;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public String getCellCode() {
        return this.cellCode;
    }

    public void setCellCode(String cellCode) {
        this.cellCode = cellCode;
    }

    public long getCellCount() {
        return this.cellCount;
    }

    public void setCellCount(long cellCount) {
        this.cellCount = cellCount;
    }

    /**
     * @return commChannels
     */
    public List<String> getCommChannels() {
        return this.commChannels;
    }

    /**
     * @param commChannels the commChannels to set
     */
    public void setCommChannels(List<String> commChannels) {
        this.commChannels = commChannels;
    }

    /**
     * @param commChannel the channel to add to the commChannels list
     */
    public void addCommChannel(String commChannel) {
        this.commChannels.add(commChannel);
    }

    /**
     * @return description
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return subject
     */
    public SubjectDO getSubject() {
        return this.subject;
    }

    /**
     * @param subject the subject to set
     */
    public void setSubject(SubjectDO subject) {
        this.subject = subject;
    }

    /**
     * @return lastRunDate
     */
    public Date getLastRunDate() {
        return this.lastRunDate;
    }

    /**
     * @param lastRunDate the lastRunDate to set
     */
    public void setLastRunDate(Date lastRunDate) {
        this.lastRunDate = lastRunDate;
    }

    /**
     * @return controlGroup
     */
    public boolean isControlGroup() {
        return this.controlGroup;
    }

    /**
     * @param controlGroup the controlGroup to set
     */
    public void setControlGroup(boolean controlGroup) {
        this.controlGroup = controlGroup;
    }

    /**
     * @return linkNodes
     */
    public List<NodeDataDO> getLinkNodes() {
        return this.linkNodes;
    }

    /**
     * @param linkNodes the linkNodes to set
     */
    public void setLinkNodes(List<NodeDataDO> linkNodes) {
        this.linkNodes = linkNodes;
    }

    /**
     * @return communications
     */
    public List<String> getCommunications() {
        return this.communications;
    }

    /**
     * @param communications the communications to set
     */
    public void setCommunications(List<String> communications) {
        this.communications = communications;
    }

    /**
     * @param comm the communication to add to the communications list
     */
    public void addCommunication(String comm) {
        this.communications.add(comm);
    }

    /**
     * @return commIdList
     */
    public List<String> getCommIdList() {
        return this.commIdList;
    }

    /**
     * @param commIdList the commIdList to set
     */
    public void setCommIdList(List<String> commIdList) {
        this.commIdList = commIdList;
    }

    /**
     * @param comm the communication id to add to the commIdList list
     */
    public void addCommId(String comm) {
        this.commIdList.add(comm);
    }

    /**
     * @return linkNodeIsMarketingCell
     */
    public boolean isLinkNodeIsMarketingCell() {
        return this.linkNodeIsMarketingCell;
    }

    /**
     * @param linkNodeIsMarketingCell the linkNodeIsMarketingCell to set
     */
    public void setLinkNodeIsMarketingCell(boolean linkNodeIsMarketingCell) {
        this.linkNodeIsMarketingCell = linkNodeIsMarketingCell;
    }

    /**
     * @return reportLinkNodes
     */
    public List<NodeDataDO> getReportLinkNodes() {
        return this.reportLinkNodes;
    }

    /**
     * @param reportLinkNodes the reportLinkNodes to set
     */
    public void setReportLinkNodes(List<NodeDataDO> reportLinkNodes) {
        this.reportLinkNodes = reportLinkNodes;
    }

    /**
     * @return reportLinkNodeIsMarketingCell
     */
    public boolean isReportLinkNodeIsMarketingCell() {
        return this.reportLinkNodeIsMarketingCell;
    }

    /**
     * @param reportLinkNodeIsMarketingCell the reportLinkNodeIsMarketingCell to
     * set
     */
    public void setReportLinkNodeIsMarketingCell(
            boolean reportLinkNodeIsMarketingCell) {
        this.reportLinkNodeIsMarketingCell = reportLinkNodeIsMarketingCell;
    }

}
