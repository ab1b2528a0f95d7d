package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.ExportCSVStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This abstract base class is used for nodes that do not generate SQL.
 */
public abstract class MANonSQLNode extends MANode {

	public MANonSQLNode(int nodeType, MAFlow maFlow, String nodeID) throws ApplicationException {
		super(nodeType, maFlow, nodeID);
	}


	@Override
	public void markDirty(boolean markChildren, boolean forExecution, Set<String> dirtyNodes) throws ApplicationException {

		// The timestamp is cleared before the parent marks the node, so a dirty non-SQL node never
		// keeps a stale timestamp.
		setTS(null);
		super.markDirty(markChildren, forExecution, dirtyNodes);
	}


	@Override
	public void updateNodeDataDO(String UserID, NodeDataDO nodeData) throws ApplicationException {

		// Downstream nodes are polluted only when the incoming data matches the refreshed data,
		// the refreshed total count is known (not -1), and it differs from the data currently
		// held.
		if (
				nodeData != null	&&
				nodeData.isLikeOldNodeDataDO(getRefreshedNodeDataDO())  &&
				-1 != getRefreshedNodeDataDO().getTotalCount()          &&
				! nodeData.isLikeOldNodeDataDO(getNodeDataDO())
				)
		{
			// This runs before the parent update so the comparison above still sees the old node
			// data.
			polluteDownstream();
		}

		super.updateNodeDataDO(UserID, nodeData);
	}

	/**
	 * This method first calls the default implementation in the parent class, then when execution seems not needed
	 * and the node is neither pending nor executing, applies additional checks
	 * @return whether execution is needed or not
	 * @throws ApplicationException for any SAS or DB error
	 */
	@Override
	protected boolean isExecutionNeeded() throws ApplicationException {

		// The extra checks below can only turn a "not needed" answer into "needed". They never
		// override a positive result from the parent.
		boolean rv = super.isExecutionNeeded();

		// states 3 and 4: query pending / query executing
		if( ! rv  &&  getNodeState() != 3 &&  getNodeState() != 4 ) {

			if (getNodeType() == 10) {

				// node type 10 always executes
				rv = true;
			}
			else 
			if (getMemberTableName() == null) {

				// no member table yet, so the node must run
				rv = true;
			}
		}

		return rv;
	}



	/**
	 * Non-SQL nodes have nothing to check; the report is returned unchanged.
	 * @param problemReport the report to return
	 */
	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {

		// MANonSQLNodes do not do SQL
		return problemReport;
	}

	public MAQueryInterface generateMAQueryForS3Upload(
			MemberTableDO memberTableDO, 
			String upstreamTaskName, 
			BusinessContextDO businessContextDO, 
			String businessContextName,
			CampaignDO campaignDO,
			Date lastRunOn,
			NodeDataDO nodeDataDO,
			NodeDO nodeDO ) throws ApplicationException {
		// Delegates with no export and no execution number, so "execution_id" is never set on this
		// path.
		return generateMAQueryForS3Upload(memberTableDO, upstreamTaskName, businessContextDO, businessContextName, campaignDO, lastRunOn, nodeDataDO, nodeDO, null, null);
	}
	public MAQueryInterface generateMAQueryForS3Upload(
			MemberTableDO memberTableDO, 
			String upstreamTaskName, 
			BusinessContextDO businessContextDO, 
			String businessContextName,
			CampaignDO campaignDO,
			Date lastRunOn,
			NodeDataDO nodeDataDO,
			NodeDO nodeDO,
			ExportDO exportDO,
			Integer executionNumber ) throws ApplicationException {

		List<String> taskNameListOfOne;

		SID sid = getSID();

		// Only a CommunicationDO turns on the communication export. For any other node data,
		// exportDO is ignored.
		boolean commExport = ( nodeDataDO != null && nodeDataDO instanceof CommunicationDO );

		DataPatternManagerBean dpm = WebAppContext.getDataPatternManagerBean();
		MAQueryInterface maQuery = dpm.createMAQuery(sid);

		ExportCSVStoredProcessData exportCSVStoredProcessData = new ExportCSVStoredProcessData(sid);
		String nodeID = getNodeID();
		exportCSVStoredProcessData.setAssociatedNodeId(nodeID);
		exportCSVStoredProcessData.setBusinessContextDO(businessContextDO);
		exportCSVStoredProcessData.setBusinessContextName(businessContextName);
		exportCSVStoredProcessData.setCampaignDO(campaignDO);
		exportCSVStoredProcessData.setLastRunOn(lastRunOn);
		exportCSVStoredProcessData.setNodeDataDO(nodeDataDO);
		exportCSVStoredProcessData.setNodeDO(nodeDO);
		exportCSVStoredProcessData.setInputTable(memberTableDO);
		if( commExport ) {
			exportCSVStoredProcessData.setCommExportFlag("Y");
			exportCSVStoredProcessData.setExportDO(exportDO);
		}
		StoredProcessInterface spi = dpm.createStoredProcess(sid, exportCSVStoredProcessData);
		maQuery.setStoredProcess(spi);

		maQuery.setName(getUniqueTaskName() + "_TNG_UPL");

		maQuery.setSubjectId(getOutputSubjectID());

		taskNameListOfOne = new ArrayList<String>();
		// A null upstream task leaves the list empty, so the execution rule is built with no
		// predecessor.
		if( null != upstreamTaskName ) taskNameListOfOne.add(upstreamTaskName);
		maQuery.setExeRule(FlowUtility.getExecutionRule(taskNameListOfOne));

		setQueryProperties(maQuery);

		// upload-specific properties are added after the general query properties
		@SuppressWarnings("rawtypes")
		Map properties = maQuery.getProperties();
		properties.put("query_type", "tng_upl");
		// The key is added only when an execution number is given.
		if( executionNumber != null ) properties.put("execution_id", executionNumber);

		return maQuery;
	}

}
