package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds single-query task sequences that publish, or publish the deletion of, treatments,
 * treatment campaign sets and global contact rules. Each sequence is created with
 * TASK_TYPE_NOEVENT and holds exactly one publish query.
 */
public class Publisher extends PublisherBase {

	/**
	 * Only "PublishTreatmentDelete" is accepted. Any other mode throws CodingException before the
	 * user or business context is looked up.
	 */
	private TaskSequence buildPublishTaskSequence(SID sid,
			TreatmentConciseInfoDO treatment, String publishMode)
			throws ApplicationException {
		TaskSequence taskSequence = new TaskSequence(sid,
				TaskType.TASK_TYPE_NOEVENT);

		if (!("PublishTreatmentDelete".equals(publishMode))) {
			throw new CodingException("Unexpected publish mode " + publishMode);
		}

		MAUser user = MASessionHelper.getMAUser(sid);
		if (user == null) {
			String errMess = "Publish called with null user";
			this.getLog().error("Publish called with null user");
			throw new CodingException("Publish called with null user");
		}

		List<Object> publishValues = new ArrayList<Object>();

		int initialPublishState = 2;

		// The empty TreatmentDO only frames the record. Between the start and end markers just
		// DELETED_FLG is added, keyed by the treatment's surrogate key, so no other treatment
		// attributes are sent. The start, value and end calls must stay in this order.
		TreatmentDO dummyTreatment = new TreatmentDO();
		FlowExportUtilities.markObjectStart(dummyTreatment, publishValues,
				treatment.getSurrogateKeyNbr(), null, initialPublishState);
		Boolean deleted = new Boolean(true);
		// The flag is a Boolean but is declared with type "String".
		FlowExportUtilities.addValueToPublishValues(deleted, "DELETED_FLG",
				"String", publishValues);
		FlowExportUtilities.markObjectEnd(dummyTreatment, publishValues,
				initialPublishState);

		// The flat list of markers and values is turned into lists of key/value rows keyed by
		// string, which is the form buildPublishQuery takes.
		HashMap<String, List<List<FlowKeyValuePair>>> entityHashMap = buildPublishEntityHashMap(
				sid, publishValues);
		String objectID = treatment.getId();
		String objectName = treatment.getName();
		FolderDO objectFolder = treatment.getFolder();
		BusinessContextDO businessContext = MASessionHelper
				.getMASession(sid).getBusinessContext();
		String contextName = businessContext.getName();
		String lib = businessContext.getReportingLibref();
		// This overload has no libref override, so a missing statement is always reported against
		// the business context.
		String libStatement = getLibStatement(sid, lib);
		if (libStatement == null) {
			StringBuffer errBuff = new StringBuffer(
					"For business context ");
			errBuff.append(contextName);
			errBuff.append(" with lib ref ");
			errBuff.append(lib);
			errBuff
					.append(" the lib ref statement could not be found.");
			throw new ApplicationException(errBuff.toString());
		}
		UploadOptionsDO uploadOptions = DataPatternManager.getInstance()
				.getUploadOptionsDO(getSID(), true);
		MAQueryInterface maQuery = FlowExportUtilities
				.buildPublishQuery(sid, "TREATMENT_DELETION", false, null,
						null, user, contextName, libStatement,
						uploadOptions, objectID, objectName, objectFolder,
						entityHashMap);
		taskSequence.add(maQuery);

		return taskSequence;
	}

	/**
	 * A non-null reportingLibref replaces the business context's reporting libref. It also selects
	 * which error message is thrown when no lib statement is found.
	 */
	private TaskSequence buildPublishTaskSequence(SID sid,
			TreatmentCampaignSetDO treatmentCampaignSetDO,
			List<Long> campaignSKs, String publishMode, String reportingLibref)
			throws ApplicationException {
		TaskSequence taskSequence = new TaskSequence(sid,
				TaskType.TASK_TYPE_NOEVENT);
		boolean deleteMode = false;
		if (publishMode.equals("PublishTreatmentCampaignSet")) {
			// ok
		} else if (publishMode
				.equals("PublishTreatmentCampaignSetDelete")) {
			deleteMode = true;
		} else {
			throw new CodingException("Unexpected publish mode " + publishMode);
		}

		// The clean-publish decision depends on the previous campaign status and the delete flag.
		// It is passed through to buildPublishQuery.
		boolean cleanPublish = isCleanPublish(this, treatmentCampaignSetDO,
				deleteMode, getPreviousCampStatus(), getLog());

		MAUser user = MASessionHelper.getMAUser(sid);
		if (user == null) {
			String errMess = "Publish called with null user";
			this.getLog().error("Publish called with null user");
			throw new CodingException("Publish called with null user");
		}

		List<Object> publishValues = new ArrayList<Object>();

		int initialPublishState = 2;

		buildPublishTreatmentCampaignSet(sid, publishValues,
				treatmentCampaignSetDO, deleteMode, initialPublishState);

		// The links between the set and campaignSKs are published only when not deleting, so a
		// delete sends only the set's own record.
		if (!deleteMode) {
			buildTreatCampSetCampJoin(treatmentCampaignSetDO, campaignSKs,
					publishValues);
		}

		HashMap<String, List<List<FlowKeyValuePair>>> entityHashMap = buildPublishEntityHashMap(
				sid, publishValues);

		String objectID = treatmentCampaignSetDO.getId();
		String objectName = treatmentCampaignSetDO.getName();
		FolderDO objectFolder = treatmentCampaignSetDO.getFolder();
		BusinessContextDO businessContext = MASessionHelper
				.getMASession(sid).getBusinessContext();
		String contextName = businessContext.getName();
		String lib = businessContext.getReportingLibref();
		if (reportingLibref != null) {
			lib = reportingLibref;
		}
		String libStatement = getLibStatement(sid, lib);
		// The two checks give different messages. The first fires when the context's own libref
		// has no statement, the second when a supplied override has none.
		if ((libStatement == null) && (reportingLibref == null)) {
			StringBuffer errBuff = new StringBuffer(
					"For business context ");
			errBuff.append(contextName);
			errBuff.append(" with lib ref ");
			errBuff.append(lib);
			errBuff
					.append(" the lib ref statement could not be found.");
			throw new ApplicationException(errBuff.toString());
		}
		if (libStatement == null) {
			StringBuffer errBuff = new StringBuffer(
					"Reporting lib ref supplied is ");
			errBuff.append(lib);
			errBuff.append(". This lib ref statement could not be found.");
			throw new ApplicationException(errBuff.toString());
		}
		UploadOptionsDO uploadOptions = DataPatternManager.getInstance()
				.getUploadOptionsDO(getSID(), true);
		MAQueryInterface maQuery = FlowExportUtilities
				.buildPublishQuery(sid, "TREATMENT_CAMPAIGN_SET",
						cleanPublish, null, null, user, contextName,
						libStatement, uploadOptions, objectID, objectName,
						objectFolder, entityHashMap);
		taskSequence.add(maQuery);

		return taskSequence;
	}

	/**
	 * Publishes or deletes a global contact rule. Only the two listed modes are accepted, and the
	 * clean-publish argument passed to the query is always true.
	 */
	private TaskSequence buildPublishTaskSequence(SID sid,
			ContactRuleDO globalContactRuleDO, String publishMode,
			String reportingLibref) throws ApplicationException {
		TaskSequence taskSequence = new TaskSequence(sid,
				TaskType.TASK_TYPE_NOEVENT);
		boolean deleteMode = false;
		if (publishMode.equals("PublishGlobalContactRule")) {
			// ok
		} else if (publishMode
				.equals("PublishGlobalContactRuleDelete")) {
			deleteMode = true;
		} else {
			throw new CodingException("Unexpected publish mode " + publishMode);
		}

		MAUser user = MASessionHelper.getMAUser(sid);
		if (user == null) {
			String errMess = "Publish called with null user";
			this.getLog().error("Publish called with null user");
			throw new CodingException("Publish called with null user");
		}

		List<Object> publishValues = new ArrayList<Object>();

		int initialPublishState = 2;

		publishContactRule(globalContactRuleDO, sid, publishValues,
				deleteMode, null, initialPublishState);

		HashMap<String, List<List<FlowKeyValuePair>>> entityHashMap = buildPublishEntityHashMap(
				sid, publishValues);

		String objectID = globalContactRuleDO.getId();
		String objectName = globalContactRuleDO.getName();
		FolderDO objectFolder = globalContactRuleDO.getFolder();
		BusinessContextDO businessContext = MASessionHelper
				.getMASession(sid).getBusinessContext();
		String contextName = businessContext.getName();
		String lib = businessContext.getReportingLibref();
		if (reportingLibref != null) {
			lib = reportingLibref;
		}
		String libStatement = getLibStatement(sid, lib);
		if ((libStatement == null) && (reportingLibref == null)) {
			StringBuffer errBuff = new StringBuffer(
					"For business context ");
			errBuff.append(contextName);
			errBuff.append(" with lib ref ");
			errBuff.append(lib);
			errBuff
					.append(" the lib ref statement could not be found.");
			throw new ApplicationException(errBuff.toString());
		}
		if (libStatement == null) {
			StringBuffer errBuff = new StringBuffer(
					"Reporting lib ref supplied is ");
			errBuff.append(lib);
			errBuff.append(". This lib ref statement could not be found.");
			throw new ApplicationException(errBuff.toString());
		}
		UploadOptionsDO uploadOptions = DataPatternManager.getInstance()
				.getUploadOptionsDO(getSID(), true);
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(
				sid, "GLOBAL_CONTACT_RULE", true, null, null, user,
				contextName, libStatement, uploadOptions, objectID,
				objectName, objectFolder, entityHashMap);
		taskSequence.add(maQuery);

		return taskSequence;
	}
}
