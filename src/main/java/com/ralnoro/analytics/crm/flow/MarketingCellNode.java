/*
 * Declares what a flow node must offer to act as a marketing cell: reading and setting its cell
 * and linking flags, codes, name, description, surrogate keys and control group settings, reaching
 * its member table and ancestor link nodes, and producing a query for a given member table. Every
 * method is declared to throw ApplicationException, so callers must handle it even for plain
 * getters and setters.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.util.Date;
import java.util.List;

/**
 * Interface for marketing cell for head node and marketing cell node
 */
public interface MarketingCellNode {
	
	boolean isMarketingCell() throws ApplicationException;
	
	String getMemberTable() throws ApplicationException;
	
	MemberTableDO getMemberTableDO() throws ApplicationException;
	
	/**
	 * Takes the same run arguments used when building node queries: the user, the requesting node,
	 * an async flag with the TaskSequence to add tasks to, the force and export flags, and a
	 * NodeRunContext.
	 */
	MemberTableDescriptor getMemberTableDescriptor(
		    String userID
		    ,String requestorNodeID
		    ,boolean async
		    ,TaskSequence maTasks
		    ,boolean forceExecution
		    ,boolean produceExports
		    ,boolean forceSQLCounts
		    ,NodeRunContext runContext            
		  ) throws ApplicationException;
	
	String getNodeCode() throws ApplicationException;
	
	boolean isCellAvailableForLinking() throws ApplicationException;
	
	boolean isCellSharedWithCI360() throws ApplicationException;
	
	boolean isControlGroup() throws ApplicationException;
	
	String getNodeName() throws ApplicationException;
	
	String getNodeDescription() throws ApplicationException;
	
	/**
	 * The surrogate key is a boxed Long, so null can be returned or passed to the setter; a
	 * separate cached key has its own accessor pair.
	 */
	Long getSurrogateKeyNbr() throws ApplicationException;
	
	void setSurrogateKeyNbr (Long surrogateKey) throws ApplicationException;
	
	String getTrackingCode() throws ApplicationException;
	
	List<NodeDataDO> getAncestorLinkNodes() throws ApplicationException;
	
	String getCommunicationCode() throws ApplicationException;
	
	MarketingCellNodeDataDO getMarketingCellNodeDataDO() throws ApplicationException;
	
	void updateImmediateDownstreamCommNodes(boolean allowInterimMetaSave) throws ApplicationException;
	
	void generateNewSurrogateKeys() throws ApplicationException;

	void setMarketingCell(boolean marketingCell) throws ApplicationException;
	
	void setCellAvailableForLinking(boolean cellAvailableForLinking) throws ApplicationException;
	
	void setAncestorLinkNodes(List<NodeDataDO> ancestorLinkNodes) throws ApplicationException;
	
	void setCachedSurrogateKeyNbr(Long cachedSurrogateKeyNbr) throws ApplicationException;

	Long getCachedSurrogateKeyNbr() throws ApplicationException;
	
	void setCommunicationCode(String code) throws ApplicationException;
	
	void setControlGroup(boolean setAsControlGroup) throws ApplicationException;
	
	/**
	 * The control group number is a plain int, unlike the surrogate keys, so it cannot be null.
	 */
	int getCellControlGroupNumber() throws ApplicationException;
	
	void setCellControlGroupNumber(int cntrlGrpNbr) throws ApplicationException;
	
	String getNodeID() throws ApplicationException;
	
	HoldOutControlGroupDO getHoldoutControlGroupDO() throws ApplicationException;
	
	/**
	 * Takes the member table plus user, business context, code, campaign, offer date, node data
	 * and node DO, and returns an MAQueryInterface built from them.
	 */
	MAQueryInterface generateMAQueryForS3Upload (MemberTableDO memberTable, String userID,
			BusinessContextDO businessContextDO, String icaCode, CampaignDO campaignDO, Date offerDate,
			NodeDataDO nodeDataDO, NodeDO nodeDO) throws ApplicationException;
}
