/*
 * Builds the stored-process parameters that remove a communication's staged treatments. It takes
 * the communication's subject and the reporting library configuration. The data is built only when
 * the communication has a subject ID and that ID resolves to a subject. If either is missing, a
 * warning is logged and null is returned instead.
 */
package com.ralnoro.analytics.crm.ma.staging.task;

import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.ejb.MARemoveStagedTreatmentsStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.ma.staging.CommunicationExportStagingData;
import com.ralnoro.analytics.crm.ma.staging.StagingUtil;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.util.Map;

/**
 * COMMUNICATION STAGING TREATMENT REMOVAL SP TASK - Builds the stored process
 * data used to remove staged treatments of the communication.
 */
public class CommunicationRemoveStagingStpTask extends CommunicationStagingStpTask
{
	/**
	 * Constructor
	 */
	public CommunicationRemoveStagingStpTask(SID sid, CommunicationExportStagingData stagingData, String bcCode,
		int loadIdsSize)
	{
		super(sid, stagingData, bcCode, loadIdsSize);
		// Marks this task as a removal, as opposed to the retrieve variant that shares the same
		// staging data.
		setTaskType("remove");

	}

	@Override
	protected StoredProcessData getStoredProcessData(String tableName, String libname, long tableCount) throws ApplicationException
	{
		// Stays null unless both the subject ID and the subject lookup succeed, so callers must
		// handle a null result.
		MARemoveStagedTreatmentsStoredProcessData spData = null;
		CommunicationDO commDO = getCommunicationDO();
		String subjId = commDO.getSubjectID();
		if (subjId != null) {
			DataPatternManager dpmgr = DataPatternManager.getInstance();
			// The subject ID can be set on the communication and still fail to resolve here, which
			// leads to the warning branch below.
			SubjectDO subjDO = dpmgr.getSubject(getSid(), subjId);
			if (subjDO != null) {
				String bcCode = getBusinessContextCode();
				String subIdCd = StagingUtil.getSubjectIDCode(subjDO);
				String hashSalt = this.getHashingSalt();
				String channelCd = commDO.getChannelCd();
				MAConfigBean maConfig = WebAppContext.getMAConfigBean();
				// The lib-ref statement and the connect statement are both derived from the same
				// reporting library, so the stored process targets one consistent library.
				String tgtLibStmt = maConfig.getLibRefStatement(getSid(), getReportingLib());
				Map<String, String> subjCols = getColumnNames(subjDO, dpmgr);
				String codeCol = getCodeColumnName();
				spData = new MARemoveStagedTreatmentsStoredProcessData(getSid(), bcCode, subIdCd, hashSalt, channelCd, commDO,
					libname, tgtLibStmt, tableName, subjCols, codeCol);
	
				// set options entity
				UploadOptionsDO uploadOptions = dpmgr.getUploadOptionsDO(getSid(), true);
				spData.setUploadOptions(uploadOptions);
				
				// set the connection and target schema
				String connStmt = maConfig.getLibConnectStatement(getSid(), getReportingLib(), null);
				// Only whether a non-empty connect statement exists is logged, never its text.
				if (getLog().isDebugEnabled()) getLog().debug("Connect statement found: "+(connStmt!=null && connStmt.length() > 0)); //DEBUG only
				spData.setDbConnect(connStmt);
				// The target schema is resolved from the reporting library's lib-ref name, not
				// from the libname argument passed to this method.
				String targetSchema = ContactHistoryHelper.schemaNameForLibRefName(getSid(),
					getReportingLib());
				spData.setTgtSchema(targetSchema);
			} else if (getLog().isWarnEnabled()) {
				getLog().warn("Staging subject not found - Subject ID: " + subjId + " - Communication: " + getCommunicationCode());
			}
		}
		else if (getLog().isWarnEnabled())
		{
			getLog().warn("Staging subject ID not found - Communication: " + getCommunicationCode());
		}		
		// Null here means no removal data could be built for this communication.
		return spData;
	}
}
