/*
 * Declares what a serializable output node offers for marketing cells. It can write a
 * communication code and cell data into a caller-supplied list of audiences, list its marketing
 * cell nodes and exported audiences, and set the cell control group type from an offer type
 * string.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;

import java.io.Serializable;
import java.util.List;

public interface MarketingOutputNode extends Serializable {

	/**
	 * The audiences to change arrive as a list argument, so the caller chooses which audiences are
	 * updatable.
	 */
	public void updateAudienceCellCodes(
			String communicationCode,
			MarketingCellNodeDataDO marketingCellNodeDataDO,
			List<AudienceDO> updatableAudienceList, BusinessContextDO busCtx) throws ApplicationException ;

	public List<MarketingCellNode> getMarketingCellNodeList() throws ApplicationException;

	public void updateCellControlGroupType( String offerTypeStringDefiningControlGroup, 
			                                String communicationCode, 
			                                boolean considerOnlyImmediateInputNodes) throws ApplicationException;

	/**
	 * returns AudienceDOs for each audience defined off of this TargetGroupDO that have been selected for export
	 * @throws ApplicationException
	 */
	public List<AudienceDO> getAudienceList() throws ApplicationException;
	
}
