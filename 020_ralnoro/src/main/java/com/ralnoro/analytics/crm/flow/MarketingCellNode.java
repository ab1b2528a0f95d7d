package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.util.List;

/**
 * Contract for a flow node that acts as a marketing cell. Every method, including the plain
 * getters, may throw ApplicationException, so callers must handle failure on each call.
 */
public interface MarketingCellNode {

	//
	// Interface methods
	//
	public boolean isMarketingCell() throws ApplicationException;

	public String getMemberTable() throws ApplicationException;

	public MemberTableDO getMemberTableDO() throws ApplicationException;

	/**
	 * The returned descriptor pairs the member table with the precursor tasks that must run before
	 * that table is available, so callers should schedule those tasks first.
	 */
	public MemberTableDescriptor getMemberTableDescriptor(String dsName,
			String taskRefinementWhereClause, boolean suppressColumns,
			TaskSequence taskSequence,
			boolean ignoreSuppressions,
			boolean applyControlGroupFilter, boolean forceRerun,
			NodeRunContext nodeRunContext) throws ApplicationException;

	public String getNodeCode() throws ApplicationException;

	public boolean isCellAvailableForLinking() throws ApplicationException;

	public boolean isControlGroup() throws ApplicationException;

	public String getNodeName() throws ApplicationException;

	public String getNodeDescription() throws ApplicationException;

	/**
	 * This is a boxed Long, so unboxing it without a null check can throw NullPointerException.
	 */
	public Long getSurrogateKeyNbr() throws ApplicationException;

	public void setSurrogateKeyNbr(Long sk) throws ApplicationException;

	/**
	 * Cell code within which this marketing cell node resides
	 */
	public String getTrackingCode() throws ApplicationException;
	
	/**
	 * Returns the node data DOs of the cell nodes this node links with.
	 */
	public List<NodeDataDO> getAncestorLinkNodes() throws ApplicationException;
	
	
	/**
	 * Returns wave+version+offer suffix if defined, empty string if not.
	 * @throws ApplicationException
	 */
	public String getCommunicationCode() throws ApplicationException;
	
	/**
	 * Access to the MarketingCellNodeDataDO held in this node
	 * @throws ApplicationException
	 */
	public MarketingCellNodeDataDO getMarketingCellNodeDataDO() throws ApplicationException;
	
	public void updateImmediateDownstreamCommNodes( boolean skipPostCM ) throws ApplicationException; 
	
	public void generateNewSurrogateKeys() throws ApplicationException;

	public void setMarketingCell( boolean bIsMarketingCell ) throws ApplicationException;

	/**
	 * @param availableForLinking
	 *            the availableForLinking to set
	 */
	public void setCellAvailableForLinking( boolean availableForLinking ) throws ApplicationException;

	public void setAncestorLinkNodes( List<NodeDataDO> dataDOs ) throws ApplicationException;

	/**
	 * Set the cached surrogate key for a marketing cell node
	 * @param cachedSurrogateKeyNbr to set (may be null)
	 * @throws ApplicationException
	 */
	public void setCachedSurrogateKeyNbr( Long cachedSurrogateKeyNbr ) throws ApplicationException;
	
	/**
	 * Get the cached surrogate key for the marketing cell node
	 * @return  the cached surrogate key, if any
	 * @throws ApplicationException
	 */
	public Long getCachedSurrogateKeyNbr() throws ApplicationException;
	
	public void setCommunicationCode( String communicationCode ) throws ApplicationException;

	/**
	 * @param isControlGroup
	 *            the control group flag to set
	 */
	public void setControlGroup( boolean isControlGroup ) throws ApplicationException;

	/**
	 * This is a primitive int, so it always holds a number, unlike the boxed surrogate keys.
	 */
	public int getCellControlGroupNumber() throws ApplicationException; 
	
	public void setCellControlGroupNumber( int controlGroupCellNumber ) throws ApplicationException;

	public String getNodeID() throws ApplicationException;

	public HoldOutControlGroupDO getHoldoutControlGroupDO() throws ApplicationException;

	
}
