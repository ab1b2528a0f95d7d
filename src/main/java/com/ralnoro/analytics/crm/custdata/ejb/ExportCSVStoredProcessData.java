/*
 * Describes a run of the CSV export stored process for one flow node and creates the result
 * handler that uploads its output. Callers set the node id, campaign, node, export and business
 * context objects through setters. getArgsMap then derives the CSV file name from the node id and
 * passes it along with the input table and the communication export flag. getResultInstance builds
 * an ExportCSVResultData once and copies these values at that moment, so the setters and
 * getArgsMap need to run before it.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Date;
import java.util.Map;

public class ExportCSVStoredProcessData extends StoredProcessData {

	private static final long serialVersionUID = 1L;
	/**
	 * Name used by the one-argument constructor; the two-argument constructor replaces it with the
	 * given name.
	 */
	private String _storedProcessName = "MAExportToCSV";
	private String _associatedNodeId = null;
	private String _CSVFileName = null;
	private NodeDataDO _nodeDataDO = null;
	private ExportDO _exportDO = null;
	private CampaignDO _campaignDO = null;
	private NodeDO _nodeDO = null;
	private BusinessContextDO _businessContextDO = null;
	private String _businessContextName = null;
	private Date _lastRunOn = null;
	/**
	 * Always "N" or a case variant of "Y", because setCommExportFlag normalises its input.
	 */
	private String _commExportFlag = "N";
	
	public ExportCSVStoredProcessData(SID sid) {
		super(sid);
		setName(_storedProcessName);
	}

	public ExportCSVStoredProcessData(SID sid, String name) {
		super(sid, name);
		_storedProcessName = name;
	}

	/**
	 * Builds the argument map for the stored process.
	 * 
	 * @return Map of the arguments to pass into the stored process.
	 */
	@Override
	public Map<String, String> getArgsMap() throws CodingException {
		Map<String, String> parms = super.getArgsMap();
		parms.put("table", getInputTable());
		String CSVFilename = generateCSVFilename();
		parms.put("CSVFilename", CSVFilename);
		// Kept so that getResultInstance can tell the result handler which returned file to
		// upload.
		_CSVFileName = CSVFilename;
		parms.put("commExportFlag", getCommExportFlag());
		return parms;
	}

	private String generateCSVFilename() {
		// A node id of "n42" gives the file name "n42.csv".
		String csvFileName = _associatedNodeId + ".csv";
		return csvFileName;
	}

	@Override
	public MAResultData getResultInstance() {
		// Cached after the first call, so later changes to the fields or to the file name do not
		// reach the existing result object.
		if (_resultData == null)
			_resultData = new ExportCSVResultData(super._sid, _CSVFileName, _nodeDataDO, _campaignDO, _nodeDO, _businessContextDO, _businessContextName, _lastRunOn, _exportDO);
		return _resultData;
	}

	@Override
	public String getMember() {
		return null;
	}

	@Override
	protected boolean isDefaultExecutableInWorkspace() {
		return true;
	}

	public void setAssociatedNodeId(String associatedNodeId) {
		this._associatedNodeId = associatedNodeId;
	}

	public void setNodeDataDO(NodeDataDO _nodeDataDO) {
		this._nodeDataDO = _nodeDataDO;
	}

	public void setCampaignDO(CampaignDO _campaignDO) {
		this._campaignDO = _campaignDO;
	}

	public void setNodeDO(NodeDO _nodeDO) {
		this._nodeDO = _nodeDO;
	}

	public void setBusinessContextName(String _businessContextName) {
		this._businessContextName = _businessContextName;
	}

	public void setBusinessContextDO(BusinessContextDO _businessContextDO) {
		this._businessContextDO = _businessContextDO;
	}

	public void setLastRunOn(Date _lastRunOn) {
		this._lastRunOn = _lastRunOn;
	}
	
	public String getCommExportFlag() {
		return _commExportFlag;
	}

	public void setCommExportFlag(String commExportFlag) {
		// Anything other than "y" or "Y", including null, becomes "N"; a lower-case "y" is stored
		// as given.
		if (!"Y".equalsIgnoreCase(commExportFlag))
			commExportFlag = "N";
		_commExportFlag = commExportFlag;
	}
	
	public ExportDO getExportDO() {
		return _exportDO;
	}
	public void setExportDO(ExportDO _exportDO) {
		this._exportDO = _exportDO;
	}
	
}
