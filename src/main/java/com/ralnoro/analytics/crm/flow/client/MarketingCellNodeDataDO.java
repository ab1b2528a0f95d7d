package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.PublishCodeChange;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;

import java.util.Arrays;
import java.util.List;

/**
 * A node in the flow that is "marketing cell" capable, i.e. it has the capability of being linked 
 * automatically in marketing automation.
 * <P>
 * This node is also a place holder for a member table (see {@link #getMemberTableDO()}.)<BR>
 *
 */
public interface MarketingCellNodeDataDO extends PublishCodeChange {
	
	/**
	 * Arrays.asList gives a fixed-size list shared by every implementation: add or remove throws
	 * UnsupportedOperationException, and set() changes it for all callers.
	 */
	public static final List<String> fieldsAvailableForExport = Arrays.asList(
			"nodeCode", "nodeDescription", "nodeName", "controlGroup", "trackingCode");
	public abstract boolean isMarketingCell();

	public abstract String getMemberTable();

	/**
	 * A member table should always be present.  So setter not provided.
	 *
	 * @return the member table of this node
	 */
	public abstract MemberTableDO getMemberTableDO();

	public abstract String getNodeCode();

	public abstract void setNodeCode(String string);

	public abstract boolean isCellAvailableForLinking();

	public abstract boolean isControlGroup();

	public abstract String getNodeName();

	public abstract String getNodeDescription();

	public abstract Long getSurrogateKeyNbr();

	public abstract void setSurrogateKeyNbr(Long surrogateKeyNbr);

	public abstract String getTrackingCode();

	public abstract List<NodeDataDO> getAncestorLinkNodes();

	public String getCommunicationCode();

	public void setMarketingCell(boolean marketingCell);

	public void setCellAvailableForLinking(boolean cellAvailableForLinking);

	public void setAncestorLinkNodes(List<NodeDataDO> ancestorLinkNodes);
	
	public void setCachedSurrogateKeyNbr(Long cachedSurrogateKeyNbr);
	
	public Long getCachedSurrogateKeyNbr();

	public void setCommunicationCode(String communicationCode);

	public void setControlGroup(boolean controlGroup);
	
	public void makeMarketingCellAndAvailForLinkingConsistent();

	public String getNodeId();

	public String getControlGroupType();

	public HoldOutControlGroupDO getHoldOutControlGroupDO();

	public boolean isCellSharedWithCI360();

	public void setCellSharedWithCI360(boolean cellSharedWithCI360);

	/**
	 * Whether a campaign execution uploads the cell's table (to S3, for CI360): the cells shared
	 * with CI360 do.
	 */
	public default boolean generateMAQueryForS3Upload() {
		return isCellSharedWithCI360();
	}

	public String getCI360CellSharingStatus();

	public void setCI360CellSharingStatus(String ci360CellSharingStatus);

	public String getDataDescriptorId();

	public void setDataDescriptorId(String dataDescriptorId);

	public void setCode(String code);

	public int getCellControlGroupNumber();

	public void setCellControlGroupNumber(int cellControlGroupNumber);

	/** The cell's control group number before it is raised by one. */
	public int getAndIncrementCellControlGroupNumber();
}
