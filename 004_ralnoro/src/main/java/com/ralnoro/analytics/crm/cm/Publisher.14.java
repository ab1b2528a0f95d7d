package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.PublicationException;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.StopWatch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Publishes a channel add to the CI_CHANNEL table of each reporting library, and decides whether
 * reply and staged-treatment nodes still need a publish or an execution publish.
 */
public class Publisher extends PublisherBase {

	private ChannelDefinitionDO _channelDefinitionDO = null;
	private List<BusinessContextDO> _bcDOList = null;
	private String _previousCampaignStatus = null;

	/**
	 * Method to publish the add of a channel in the ChannelDefinitionDO and execution MDM tables.
	 * @throws ApplicationException
	 */
	public void publishChannelAdd() throws ApplicationException {
		//Do null checks
		if (_channelDefinitionDO == null || _channelDefinitionDO.getChannelCd() == null || _channelDefinitionDO.getName()== null) {
			StringBuilder stb=new StringBuilder();
			stb.append("Null or malformed ChannelDefinitionDO passed to Publisher#publishChannelAdd");
			if (_channelDefinitionDO != null) {
				stb.append(": ");
				stb.append(_channelDefinitionDO.toString());
			}
			getLog().error(stb);
			throw new PublicationException(stb.toString());
		}
		//Start timer
		StopWatch timer = null;
		// The timer exists only when debug or info logging is on. The info message at the end
		// relies on this, because info being enabled means the timer was created.
		if (getLog().isDebugEnabled() || getLog().isInfoEnabled()) {
			timer = new StopWatch();
			timer.start();
		}
		//Build Task Sequence
		TaskSequence ts = null;

		if (getLog().isDebugEnabled()) {
			StringBuilder stb=new StringBuilder();
			stb.append("Starting to build task sequence for adding channel ");
			stb.append(_channelDefinitionDO.getChannelCd());
			stb.append(" - ");
			stb.append(_channelDefinitionDO.getName());
			getLog().debug(stb);
		}

		//Save contexts that were successfully published for reporting back to GUI
		List<String> completedBCs = new ArrayList<String>();
		HashMap<String, List<BusinessContextDO>> contextsMap = getContextsHashMap(_channelDefinitionDO.getName());
		Set<String> keys = contextsMap.keySet();
		// There is one publish per distinct library statement. Contexts that share a statement
		// share the target table, so the first context that succeeds covers the whole group.
		// HashMap order decides which group is tried first.
		for (String key : keys) {
			String libStatement = key;
			List<BusinessContextDO> contexts = contextsMap.get(key);
			if (contexts != null && contexts.size() > 0) {
				SecurityManagerInterface secMgr = WebAppContext.getSecurityManagerBean();

				boolean published = false;
				for (BusinessContextDO context : contexts) {
					String thisContextName = context.getName();
					try {
						// The business context is switched on the SID before the sequence is
						// built, so the query runs under that context.
						secMgr.switchBusinessContext(getSID(), context.getId());
						ts = buildPublishTaskSequence(getSID(), _channelDefinitionDO, libStatement, thisContextName, "PublishChannelAdd");
						// An empty sequence does not count as published. If every context in the
						// group yields an empty sequence, the group is reported as failed.
						if (ts.size() <= 0) continue; //Continue with next context
						try {
							executeTaskSequence(ts);
						}
						finally {
							//Handle stored process exceptions in the Task Sequence, even if an exception occurred
							handleStpException(ts);
						}
						completedBCs.add(thisContextName);
						published = true;
						break; //Done
					}
					catch (ApplicationException ae) {
						continue;
					}
					catch (RemoteException re)
					{
						continue;
					}
				}
				// Every context in this group failed. The exception names all of them, and groups
				// after this one are never attempted.
				if (published == false ) {
					StringBuilder buf = new StringBuilder();
					boolean isFirst = true;
					for (BusinessContextDO context : contexts) {
						if (isFirst == false) buf.append(",");
						isFirst = false;
						buf.append(context.getName());
					}
					//Failed to publish channel for the first "usable" context
					String args[] = {_channelDefinitionDO.getChannelCd(), _channelDefinitionDO.getName(), buf.toString() };
					String failMsg = ErrorCodeHelper.getErrorMessage(
							ErrorCode.ADD_CHANNEL_PUBLISH_FAILED, args);
					getLog().warn(failMsg);
					PublicationException pe = new PublicationException(failMsg);
					// Groups that already succeeded are attached as partial status, so the caller
					// can tell what was written. For example, if groups A and B succeed and C
					// fails, the status lists "A, B".
					if (completedBCs.isEmpty() == false) {
						buf.setLength(0);
						isFirst = true;
						for (String bc:completedBCs) {
							if (isFirst == false) buf.append(", ");
							isFirst = false;
							buf.append(bc);
						}
						
						//The success message lists the completed contexts now held in buf
						String[] successArgs = {_channelDefinitionDO.getChannelCd(), _channelDefinitionDO.getName(), buf.toString() };
						String successMsg = ErrorCodeHelper.getErrorMessage(
								ErrorCode.ADD_CHANNEL_PUBLISH_SUCCEEDED, successArgs);
						pe.addPartialStatus(successMsg);
					}
					throw pe;
				}
			}
		}
		if (getLog().isInfoEnabled()) {

			StringBuilder stb=new StringBuilder();
			stb.append("Published row to CI_CHANNEL table for ");
			stb.append(completedBCs.size());
			stb.append("/");
			// The denominator counts every business context, including those skipped in
			// getContextsHashMap. Three contexts with one skipped and two groups published reads
			// "2/3".
			stb.append((_bcDOList == null) ? 0 : _bcDOList.size());
			stb.append(" BCs for channel definition ");
			stb.append(_channelDefinitionDO.getChannelCd());
			stb.append(" / ");
			stb.append(_channelDefinitionDO.getName());
			stb.append(" which took ");
			stb.append(timer.toString());
			getLog().info(stb);
		}

		// Post-publish work runs only after every group published. A failure here keeps the
		// completed contexts as partial status, because their rows are already written.
		try {
			doPostPublishActivties();
		}
		//Catch all ApplicationException as generated by doPostPublishActivties calls
		//Annotate as being partially successful and then rethrow
		catch (ApplicationException ae) {
			PublicationException pe = new PublicationException(ae);
			if (completedBCs.isEmpty() == false) {
				StringBuilder buf = new StringBuilder();
				boolean isFirst = true;
				for (String bc : completedBCs) {
					if (isFirst == false) buf.append(", ");
					isFirst = false;
					buf.append(bc);
				}
				String[] args = {_channelDefinitionDO.getChannelCd(), _channelDefinitionDO.getName(), buf.toString() };
				String successMsg = ErrorCodeHelper.getErrorMessage(ErrorCode.ADD_CHANNEL_PUBLISH_SUCCEEDED, args);
				pe.addPartialStatus(successMsg);
			}
			throw pe;
		}
	}

	/**
	 * Set up a task sequence that publishes the add of a channel to the CI_CHANNEL table
	 * @param sid
	 * @param channelDefinitionDO
	 * @param libStatement
	 * @param contextName
	 * @param publishMode
	 * @throws ApplicationException
	 */
	private TaskSequence buildPublishTaskSequence(SID sid, ChannelDefinitionDO channelDefinitionDO,
			String libStatement, String contextName, String publishMode)  throws ApplicationException {

		TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);

		// "PublishChannelAdd" is the only supported mode. Anything else is treated as a coding
		// error.
		if (!"PublishChannelAdd".equals(publishMode)) {
			throw new CodingException("Unexpected publish mode " + publishMode);
		}

		MAUser user = MASessionHelper.getMAUser(sid);
		if (user == null) {
			String errMess = "Publish called with null user";
			getLog().error("Publish called with null user");
			throw new CodingException("Publish called with null user");
		}

		List<Object> publishValues = new ArrayList<Object>();
		ChannelDefinitionDO dummyChannel = new ChannelDefinitionDO();

		//Load channel definition table - CI_CHANNEL
		FlowExportUtilities.markObjectStart("CI_CHANNEL", channelDefinitionDO.getChannelCd(),
				"CHANNEL_CD", publishValues, null, null, 2);
		//Channel Name
		FlowExportUtilities.addValueToPublishValues(channelDefinitionDO.getName(), "CHANNEL_NM", "String", publishValues);
		//Channel Description- use a default
		String chnDescDefault = channelDefinitionDO.getName() + " Channel";
		FlowExportUtilities.addValueToPublishValues(chnDescDefault, "CHANNEL_DESC", "String", publishValues);

		FlowExportUtilities.markObjectEnd(dummyChannel, publishValues, 2);


		HashMap<String, List<List<FlowKeyValuePair>>> entityHashMap = buildPublishEntityHashMap(sid, publishValues);

		String objectID = channelDefinitionDO.getId();
		String objectName = channelDefinitionDO.getName();

		FolderDO objectFolder = null;
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(sid,
				"CHANNEL", false, //hard code for channel
				null, null, user, contextName, libStatement, null, objectID, objectName, objectFolder, entityHashMap);

		taskSequence.add(maQuery);
		return taskSequence;
	}

	/**
	 * Determine surrogate key to use in Inbound when publishing executions
	 * @param campDO
	 * @param commList
	 * @param forcedOccurrenceInfo
	 * @return
	 * @throws ApplicationException
	 */
	private Long getExecuteCommSK(CampaignDO campDO, List<?> commList, ForcedOccurrenceInfo forcedOccurrenceInfo)
	throws ApplicationException
	{
		// Returns null when any input is null, when no CommunicationDO has the forced id, or when
		// the occurrence number is not positive. Entries that are not CommunicationDO are ignored.
		Long sk = null;
		if (campDO != null && commList != null && forcedOccurrenceInfo != null && forcedOccurrenceInfo.getCommunicationId() != null)
		{
			String forcedCommId = forcedOccurrenceInfo.getCommunicationId();
			for (Object obj : commList)
			{
				if (obj instanceof CommunicationDO) {
					CommunicationDO communicationDO = (CommunicationDO) obj;
					// This check runs for every CommunicationDO up to and including the first
					// match with a positive sequence number. Entries after that match are never
					// checked.
					forcedOccurrenceInfo.checkForCurrentOccurrenceMatch(communicationDO);
					if (forcedCommId.equals(communicationDO.getId())) {
						int sequenceNumber = getForcedOccurrenceNumber(forcedOccurrenceInfo, communicationDO, campDO.isPublishForExecution());
						if (sequenceNumber > 0) {
							sk = communicationDO.getSurrogateKeyNbr(sequenceNumber);
							break;
						}
					}
				}
			}
		}
		return sk;
	}

	/**
	 * Returns the test/split cells that match a marketing cell or are themselves marketing cells
	 * @param absiblings
	 * @param marketingCells
	 * @param flow
	 * @return
	 * @throws ApplicationException
	 */
	private List<MarketingCellNodeDataDO> dropDanglingTestSplitCells(
			List<MarketingCellNodeDataDO> absiblings, List<MarketingCellNodeDataDO> marketingCells, FlowMethods flow)
	throws ApplicationException {
		// Returns an empty list when either input list is null. Cells or ids that are null are
		// dropped. Cells whose id matches a marketing cell come first, followed by unmatched cells
		// that isMarketingCell accepts.
		List<MarketingCellNodeDataDO> splitCells = new ArrayList<MarketingCellNodeDataDO>();
		if (marketingCells != null && absiblings != null) {
			ArrayList<String> marketingCellIds = new ArrayList<String>();
			List<MarketingCellNodeDataDO> danglers = new ArrayList<MarketingCellNodeDataDO>();
			for (MarketingCellNodeDataDO marketingCell: marketingCells) {
				if (marketingCell != null) {
					String id = marketingCell.getNodeId();
					if (id != null) {
						marketingCellIds.add(id);
					}
				}
			}
			for (MarketingCellNodeDataDO absibling : absiblings) {
				if (absibling != null) {
					String id = absibling.getNodeId();
					if (id != null) {
						if (marketingCellIds.contains(id)) {
							splitCells.add(absibling);
						}
						else {
							danglers.add(absibling);
						}
					}
				}
			}
			for (MarketingCellNodeDataDO absibling :  danglers) {
				if (isMarketingCell(absibling, flow)) {
					splitCells.add(absibling);
				}
			}
		}
		return splitCells;
	}
	/**
	 * This is a method to build up the list of contexts that a channel
	 * will be published to.  it will return a HashMap of the library statements
	 * mapped to a list of BusinessContextDOs.
	 *
	 * @param channelName
	 * @return
	 */
	private HashMap<String, List<BusinessContextDO>> getContextsHashMap(String channelName) {

		//Take the list of contexts and their reporting lib id's
		//and build a map keyed by library statement with value of a list of contexts
		HashMap<String, List<BusinessContextDO>> contextsMap = new HashMap<String, List<BusinessContextDO>>();
		// A null context list yields an empty map. publishChannelAdd then publishes nothing but
		// still runs the post-publish step.
		if (_bcDOList != null) {
			for (BusinessContextDO bcDO : _bcDOList) {
				String contextName = bcDO.getName();
				String lib = bcDO.getReportingLibref();
				// A context without a reporting libref, or whose lib statement cannot be resolved,
				// is skipped with a warning. It is never tried for publishing.
				if (lib == null || (lib.length() == 0)) {
					//Reporting lib ref is not defined - channels cannot be added for this BC
					//TODO NLS
					StringBuffer errBuff = new StringBuffer("For business context ");
					errBuff.append(contextName);
					errBuff.append(" the reporting lib ref is not defined.");
					errBuff.append(" The channel ");
					errBuff.append(channelName);
					errBuff.append(" will not be added to the CI_Channel table for this BC");

					getLog().warn(errBuff);
				}
				else
				{
					String libStatement = getLibStatement(getSID(), lib);
					if (libStatement == null || (libStatement.length() == 0)) {
						//TODO NLS
						StringBuffer errBuff = new StringBuffer("For business context ");
						errBuff.append(contextName);
						errBuff.append(" with reporting lib ref ");
						errBuff.append(lib);
						errBuff.append(" the lib ref statement could not be found. Channel ");
						errBuff.append(channelName);
						errBuff.append(" will not be added to the CI_Channel table for this BC");

						getLog().warn(errBuff);
					}
					else {
						// Contexts with the same lib statement are kept in their original list
						// order, which sets the order they are tried in.
						List<BusinessContextDO> contextList = contextsMap.get(libStatement);
						if (contextList == null) {
							contextList = new ArrayList<BusinessContextDO>();
						}
						//Save this BC
						contextList.add(bcDO);
						contextsMap.put(libStatement, contextList);
					}
				}
			}
		}
		return contextsMap;
	}

	public void setPreviousCampStatus(String status) {
		_previousCampaignStatus = status;
	}

	public String getPreviousCampStatus() {
		return _previousCampaignStatus;
	}

	/**
	 * Returns true if any package or treatment under the standard reply, the reply audiences or
	 * the staging audiences is not execution-published. The staged-treatment list is examined only
	 * when replyDOs or sReplyDO is non-null.
	 */
	public static boolean requireExecPublish(List<ReplyNodeDataDO> replyDOs,
			StandardReplyDO sReplyDO, List<AddStagedTreatmentsNodeDataDO> astDOs) {
		boolean pubRequired = false;
		if (replyDOs != null || sReplyDO != null) {
			//for each reply node and standard reply, check the package and the
			//treatments under the audience for a pending execution publish
			if (sReplyDO != null && sReplyDO.getDefinition() != null) {
				// A missing package leaves the result unchanged, and the treatments are still
				// checked.
				pubRequired = ( sReplyDO.getPackageDO() != null ? !sReplyDO.getPackageDO().isExecPublished() : pubRequired );
				pubRequired = ( !pubRequired ? requireExecPublish(sReplyDO.getTreatmentList()) : pubRequired );
			}
			if (pubRequired == false && replyDOs != null) {
				for (ReplyNodeDataDO rndo: replyDOs) {
					if (rndo != null && rndo.getAudienceList() != null) {
						List<AudienceDO> audoList = rndo.getAudienceList();
						for (AudienceDO audo: audoList) {
							if (audo == null) continue;
							pubRequired = (audo.getPackageDO() != null ? !audo.getPackageDO().isExecPublished() : pubRequired );
							pubRequired = ( !pubRequired ? requireExecPublish(audo.getTreatmentList()) : pubRequired );
							if (pubRequired) break;
						}
						if (pubRequired) break;
					}
				}
			}
			if (pubRequired == false && astDOs != null) {
				for (AddStagedTreatmentsNodeDataDO astDO: astDOs) {
					if (astDO != null && astDO.getStagingAudienceList() != null) {
						List<AudienceDO> audoList = astDO.getStagingAudienceList();
						for (AudienceDO audo: audoList) {
							if (audo == null) continue;
							pubRequired = (audo.getPackageDO() != null ? !audo.getPackageDO().isExecPublished() : pubRequired );
							pubRequired = ( !pubRequired ? requireExecPublish(audo.getTreatmentList()) : pubRequired );
							if (pubRequired) break;
						}
						if (pubRequired) break;
					}
				}
			}
		}
		return pubRequired;
	}

	/**
	 * Null treatments are skipped. A null or empty list means no execution publish is needed.
	 */
	private static boolean requireExecPublish(List<TreatmentDO> trDOList) {
		boolean pubRequired = false;
		if (trDOList != null) {
			for (TreatmentDO trDO: trDOList) {
				pubRequired = (trDO != null ? !trDO.isExecPublished() : pubRequired );
				if (pubRequired) break;
			}
		}
		return pubRequired;
	}



	/**
	 * Any non-zero publish state on a reply node, or on one of its audiences, means a publish is
	 * needed. A null list means none is.
	 */
	public boolean requirePublish(List<ReplyNodeDataDO> replyDOs) {
		boolean pubRequired = false;

		if (replyDOs == null) {
			return pubRequired;
		}
		for (ReplyNodeDataDO rndo: replyDOs) {
			if (rndo == null) continue;
			if (rndo.getPublishStateValue() != 0) {
				pubRequired = true;
				break;
			}
			List<AudienceDO> audoList = rndo.getAudienceList();
			if (audoList != null) {
				for (AudienceDO audo: audoList) {
					if (audo == null) continue;
					pubRequired =  (audo.getPublishStateValue() != 0);
					if (pubRequired) break;
				}
				if (pubRequired) break;
			}
		}
		return pubRequired;
	}

	public boolean checkReplyNodesAddStagedTreatmentNodesDeepPublished(List<ReplyNodeDataDO> replyList,
			StandardReplyDO standardReply, List<AddStagedTreatmentsNodeDataDO> astList,
			SID sid)
	throws ApplicationException
	{

		//if standard reply treatments or standard reply treatment changes, response lists need to be publish
		if ((standardReply != null && standardReply.getDefinition() != null)
				&& standardReply.getPublishStateValue() != 0)
		{
			return false;
		}

		boolean published = true;

		if (replyList != null) {
			// This cheap state check runs before the session and persistence manager are created
			// for the deep check.
			if (requirePublish(replyList)) return false;

			MAUser user = MASessionHelper.getMAUser(sid);
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CampaignPersistenceManager  campPersistor = new CampaignPersistenceManager(psdo);

			// Each reply node's audiences are reduced to a treatment set map. The first set that
			// is not deep published ends the check with false.
			for (ReplyNodeDataDO rndDO : replyList) {
				if (rndDO != null) {
					Map<Long, TreatmentCampaignSetDescriptor> trMap = getTreatmentCampaignSetDescriptorMap(rndDO.getAudienceList());
					published = checkTreatmentSetReplyNodesDeepPublished(campPersistor, user, sid, trMap);
					if (published == false) {
						return false;
					}
				}
			}
		}

		if (astList != null) {
			MAUser user = MASessionHelper.getMAUser(sid);
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CampaignPersistenceManager  campPersistor = new CampaignPersistenceManager(psdo);

			for (AddStagedTreatmentsNodeDataDO astDO : astList) {
				// Unlike the reply loop above, entries here are not null-checked before use.
				Map<Long, TreatmentCampaignSetDescriptor> trMap = getTreatmentCampaignSetDescriptorMap(astDO.getStagingAudienceList());
				published = checkTreatmentSetReplyNodesDeepPublished(campPersistor, user, sid, trMap);
				if (published == false) {
					return false;
				}
			}
		}

		//both lists (if any) have been deep published
		return true;
	}

}
