package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.PublishCodeChange;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;

import java.util.Arrays;
import java.util.List;

/**
 * Interface for the objects that represent nodes in the campaign management flow diagram,
 * that contain marketing cell types of node data. Currently there are input,
 * output and control group nodes that represent marketing cell types of node data.
 */
public interface MarketingCellNodeDataDO
    extends PublishCodeChange
{
	/**
	 * Interface fields are implicitly public static final, so this one list is shared by every
	 * implementer. Arrays.asList gives a fixed-size list: add and remove throw
	 * UnsupportedOperationException.
	 */
	public List<String>	fieldsAvailableForExport		= Arrays.asList("nodeCode", "nodeDescription", "nodeName", "controlGroup", "controlGroupType", "trackingCode");
    /**
     * Indicates if this node represents a marketing cell in the flow diagram.
     * True if the cell is an output or input node, false if the cell is only
     * used for holding control group information.
     *
     * @return a boolean indicating if the node is potentially used for sending to destinations
     */
    public boolean isMarketingCell();

    /**
     * Retrieves the name of the member table represented by this cell.
     * <p>
     * A <b>null</b> value indicates that no valid member table exists.  This is an 
     * unexpected circumstance.
     *
     * @return a string containing the name of the member table 
     */
    public String getMemberTable();
 
    /**
     * Object form of the member table, alongside the name returned by getMemberTable.
     */
    public MemberTableDO getMemberTableDO();

    /**
     * Retrieves the code associated with the marketing cell, or in the
     * case of an output node, the generated code.
     * 
     * @return a string containing the marketing cell code, or in the case of an 
     *         output node, the communication code being used against the cell.
     */
    public String getNodeCode();

    /**
     * Sets the marketing cell code to the value specified.
     * 
     * @param nodeCode the marketing cell code or output node code.
     */
    public void setNodeCode(String nodeCode);
    
    /**
     * Indicates if this marketing cell is available to be imported to link nodes or if it is to be prevented
     * from being exported to link nodes.
     * 
     * If this is false, one or more of the following is true:<br/>
     * 
     * <ul>
     * <li>The cell is a control group or otherwise not to be sent to destinations</li>
     * <li>This should be an input node, and it is missing some of the required information
     * so it is an unused input node</li>
     * <li>This should be an output node, and it is missing some of the required information
     * so it is an unused output node</li>
     * <li>Of the cell name/code/description, only the name still exists.  The code probably
     * was changed somewhere else in the application, like in campaign management.  So
     * this cell is not really valid, and must be corrected manually.</li>
     * </ul>
     * 
     * If this is true for an output node, then all the information was set correctly and
     * the output node is being used in the flow to feed other nodes.
     * 
     * If this is true for an input node, then:<br/>
     * <ul>
     * <li> It is an input node, but in limbo, because it was pulled into
     * the flow as external data, and it is not associated with a campaign
     * yet.
     * </li>
     * <li> The cell name/code/description are correct.
     * </li>
     * </ul>
     * 
     * @return true if available for export to link nodes
     */
    public boolean isCellAvailableForLinking();
    
    /**
     * Returns <b>true</b> to indicate that this cell contains customers belonging to a 
     * control group.  Returns <b>false</b> if the cell is not a control group.
     * 
     * @return boolean value indicating if the cell contains a control group
     */
    public boolean isControlGroup();

    /**
     * The technical name assigned to the node or cell represented by this class.
     * 
     * @return the name of the node
     */
    public String getNodeName();

    /**
     * The description assigned to the node or cell represented by this class.
     * 
     * @return the description of the node
     */
    public String getNodeDescription();
    
    
    /**
     * Returns the surrogate key for the output node.
     * @return surrogate key number
     */
    public Long getSurrogateKeyNbr();

    /**
     * Takes a Long, so null can be passed.
     */
    public void setSurrogateKeyNbr(Long surrogateKeyNbr);
    
    public String getTrackingCode();
    
    public List<NodeDataDO> getAncestorLinkNodes();
    
    public String getCommunicationCode();
    
    /**
     * Per makeMarketingCellAndAvailForLinkingConsistent, call that method after this setter so the
     * node's data stays consistent.
     */
    public void setMarketingCell(boolean isMarketingCell);
    
    /**
     * Also requires a later call to makeMarketingCellAndAvailForLinkingConsistent.
     */
    public void setCellAvailableForLinking(boolean isCellAvailableForLinking);
    
    /**
     * Replaces the list of ancestor link nodes returned by getAncestorLinkNodes.
     */
    public void setAncestorLinkNodes(List<NodeDataDO> ancestorLinkNodes);
    
    /**
     * A cached key kept separately from the one set by setSurrogateKeyNbr; the two setters are
     * independent.
     */
    public void setCachedSurrogateKeyNbr(Long surrogateKeyNbr);
    
    /**
     * Returns the value stored by setCachedSurrogateKeyNbr, not by setSurrogateKeyNbr.
     */
    public Long getCachedSurrogateKeyNbr();
    
    /**
     * Push a code to the name and description
     * @param communicationCode
     */
    public void setCommunicationCode(String communicationCode);
    
    /**
     * Set this node to be a control group type.
     * @param isControlGroup true if it is a control group, false if it is a marketing cell
     */
    public void setControlGroup(boolean isControlGroup);
    
    /**
     * Must be called after calling other setters like {@link #setCellAvailableForLinking(boolean)} 
     * and {@link #setMarketingCell(boolean)} this ensures the node's data
     * is consistient for those values.
     */
    public void makeMarketingCellAndAvailForLinkingConsistent();
    
    /**
     * Sets the control group number.  This is an arbitrary number which must be unique from all
     * of the control groups in the flow
     * @param controlGroupNumber number of control group
     */
    public void setCellControlGroupNumber(int controlGroupNumber);
    
    /**
     * Retrieves the control group number. This is an arbitrary number which must be unique from all
     * of the control groups in the flow
     * @return control group number, -1 if not initialized
     */
    public int getCellControlGroupNumber();
    
    /**
     * Method compares the external group numbers and generates the unique valid control group number
     * @return
     */
    public int getAndIncrementCellControlGroupNumber();

    /**
     * The parameter is named holdOutDef; the value is read back through getControlGroupType.
     */
    public void setControlGroupType(String holdOutDef);
    
    public String getControlGroupType();
    
    /**
     * The node ID, as distinct from the name returned by getNodeName.
     */
    public String getNodeId();
    
    /**
     * Hold-out control group details, used alongside isControlGroup and getControlGroupType.
     */
    public HoldOutControlGroupDO getHoldOutControlGroupDO();
}
