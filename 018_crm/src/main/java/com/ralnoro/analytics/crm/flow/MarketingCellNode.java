package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.util.List;

/**
 * defines the additional methods that must be supported by a MANode
 * representing a marketing cell node; also supports polymorphism of marketing
 * output nodes (i.e. both cell and control group nodes).
 */
public interface MarketingCellNode {

    /**
     * returns a boolean indicating whether a marketing cell node is actually
     * marked to participate in the process flow as a marketing output.
     * 
     * @return true if configured as marketing cell node
     * @throws ApplicationException when errors are encountered
     */
    public boolean isMarketingCell() throws ApplicationException;

    /**
     * returns the table/data set associated with the marketing cell node.
     * 
     * @return the table or data set
     * @throws ApplicationException when errors are encountered
     */
    public String getMemberTable() throws ApplicationException;

    /**
     * returns the MemberTableDO object associated with the marketing cell node.
     * 
     * @return MemberTableDO the member table object associated with this node
     * @throws ApplicationException when errors are encountered
     */
    public MemberTableDO getMemberTableDO() throws ApplicationException;

    /**
     * returns a MemberTableDescriptor representing the output cell table
     * associated with the node together with its precedent tasks.
     *
     * @param userID_p
     *            user context for possible file system activity
     * @param requestorNodeID_p
     *            requesting node ID or null for non-task sequence scenario
     * @param async
     *            boolean indicating whether execution of hidden tasks is
     *            asynchronous
     * @param tasks_p
     *            task sequence for run query and temporary file clean up tasks
     * @param forceExecution
     *            boolean indicating force run context
     * @param produceExports
     *            boolean indicating whether exports are produced
     * @param useUniversalFiles
     *            boolean indicating whether universal files are used
     * @return a MemberTableDescriptor composed of any applicable member table
     *         object and precedent tasks, including precursor task
     * @throws ApplicationException
     *             if error creating all or part of result
     */
    public MemberTableDescriptor getMemberTableDescriptor(String userID_p, 
                                                          String requestorNodeID_p, 
                                                          boolean async, 
                                                          TaskSequence tasks_p, 
                                                          boolean forceExecution, 
                                                          boolean produceExports, 
                                                          boolean useUniversalFiles) throws ApplicationException;

    /**
     * returns the alphanumeric code associated with an marketing node.
     * 
     * @return a string representing the cell code
     * @throws ApplicationException if error occurs invoking method
     */
    public String getNodeCode() throws ApplicationException;

    /**
     * returns a boolean indicating whether a marketing cell node is configured
     * to be a viable source for linking to node selection tool.
     * 
     * @return boolean whether marketing cell node is viable link source
     * @throws ApplicationException if error occurs invoking method
     */
    public boolean isCellAvailableForLinking() throws ApplicationException;

    /**
     *returns a boolean indicating whether a marketing cell node is actually
     * marked to participate in the process flow as a control group node.
     * 
     * @return boolean true if control group
     * @throws ApplicationException if error occurs invoking method
     */
    public boolean isControlGroup() throws ApplicationException;

    /**
     * returns the cell name associated with a marketing output node (cell or
     * control).
     * 
     * @return a string representing the name of the marketing cell
     * @throws ApplicationException if error occurs invoking method
     */
    public String getNodeName() throws ApplicationException;

    /**
     * returns the marketing cell node description text, applicable to cell and
     * control group.
     * 
     * @return the description text for the marketing cell node
     * @throws ApplicationException if error occurs invoking method
     */
    public String getNodeDescription() throws ApplicationException;

    /**
     * returns a number uniquely associated with a cell node, applicable to cell
     * configured for linking.
     * 
     * @return Long number uniquely associated with a cell node
     * @throws ApplicationException if error occurs invoking method
     */
    public Long getSurrogateKeyNbr() throws ApplicationException;

    /**
     * sets a number uniquely associated with a cell node, applicable to cell
     * configured for linking.
     * 
     * @param surrogateKeyNbr number uniquely associated with a cell node
     * @throws ApplicationException if error occurs invoking method
     */
    public void setSurrogateKeyNbr(Long surrogateKeyNbr) throws ApplicationException;

    /**
     * returns an identifier, unique only within the process flow, that acts as
     * a cell-specific convenience for tracking purposes.
     * 
     * @return tracking code; unique only within the process flow.
     * @throws ApplicationException if error occurs invoking method
     */
    public String getTrackingCode() throws ApplicationException;

    /**
     * Returns a List of NodeDataDO objects representing Node Data for each
     * ancestor node that must be evaluated for linking to the marketing cell.
     * 
     * @return List of NodeDataDO objects
     * @throws ApplicationException if error occurs invoking method
     */
    public List<NodeDataDO> getAncestorLinkNodes() throws ApplicationException;

    /**
     * returns the communicaton code associated with a cell node.
     * 
     * @return communication code associated with a cell node
     * @throws ApplicationException if error occurs invoking method
     */
    public String getCommunicationCode() throws ApplicationException;

    /**
     * Returns Marketing Cell Node Data object.
     * 
     * @return object containing node configuration for a marketing
     *         cell or control group node
     * @throws ApplicationException if error occurs invoking method
     */
    public MarketingCellNodeDataDO getMarketingCellNodeDataDO() throws ApplicationException;

    /**
     * Updates the marketing cell communication nodes immediately downstream of
     * a marketing cell.
     * 
     * @throws ApplicationException
     *             if error occurs saving updates to nodes
     */
    public void updateImmediateDownstreamCommNodes() throws ApplicationException;

    /**
     * Generates new surrogate keys.
     * 
     * @throws ApplicationException
     *             if error occurs invoking method
     */
    public void generateNewSurrogateKeys() throws ApplicationException;

    /**
     * Sets a Marketing Cell Node Flag
     * 
     * @param marketingCell whether the node is a marketing cell/control group node
     * @throws ApplicationException if error occurs invoking method
     */
    public void setMarketingCell(boolean marketingCell) throws ApplicationException;

    /**
     * Sets a node flag to indicate whether this node is a viable source cell
     * for linking to node selection tool.
     * 
     * @param cellAvailableForLinking whether node available for linking with cell
     * @throws ApplicationException if error occurs invoking method
     */
    public void setCellAvailableForLinking(boolean cellAvailableForLinking) throws ApplicationException;

    /**
     * Method for associating a List of NodeDataDO objects representing Node
     * Data for each ancestor node that must be evaluated for linking to the
     * marketing cell.
     * 
     * @param ancestorLinkNodes List of NodeDataDO objects
     * @throws ApplicationException if error occurs invoking method
     */
    public void setAncestorLinkNodes(List<NodeDataDO> ancestorLinkNodes) throws ApplicationException;

    /**
     * sets the cached surrogate key associated with a cell node.
     * 
     * @param cachedSurrogateKeyNbr number uniquely associated with a cell node
     * @throws ApplicationException if error occurs invoking method
     */
    public void setCachedSurrogateKeyNbr(Long cachedSurrogateKeyNbr) throws ApplicationException;

    /**
     * gets the cached surrogate key associated with a cell node.
     * 
     * @return Long number uniquely associated with a cell node
     * @throws ApplicationException if error occurs invoking method
     */
    public Long getCachedSurrogateKeyNbr() throws ApplicationException;

    /**
     * sets the communication_code associated with the node.
     * 
     * @param communicationCode
     *            identifier associated with the communication node
     * @throws ApplicationException
     *             if error occurs updating node
     */
    public void setCommunicationCode(String communicationCode) throws ApplicationException;

    /**
     * sets whether the marketing cell node is a control group.
     * 
     * @param controlGroup
     *            flag representing that the marketing cell node is a control
     *            group
     * @throws ApplicationException
     *             if error occurs updating control group status
     */
    public void setControlGroup(boolean controlGroup) throws ApplicationException;
}
