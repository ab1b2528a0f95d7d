package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.PublishConst;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.ci.services.common.util.DateUtil;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Keeps the campaign, its treatment universe and the ids of treatments published by this instance,
 * plus a static cache of the last publish's rows per table.
 */
public class Publisher extends PublisherBase {

	private CampaignInterface _campaign = null;
	private List<TreatmentDO> _treatmentUniverse = null;
	private TreatmentInterface _treatmentInterface = null;

	// IDs of published objects (TreatmentDO).
	private final HashMap<String, Boolean> _publishedIds = new HashMap<String, Boolean>();

	// Static last publish data result HashMap, which is TABLE_NAME -> List<Row>
	private static HashMap<String, List<List<FlowKeyValuePair>>> _lastEntityHashMap = null;

	// Check if last publish data contains this pass data, which means no new
	// publish data generated
	// Return true, if thisEntityHashMap doesn't have new data
	@SuppressWarnings("unused")
	private boolean lastPublishContainsThisPublish(
			HashMap<String, List<List<FlowKeyValuePair>>> thisEntityHashMap) {

		// True only when both maps exist and every row of every table in this pass matches a row
		// of the same table in the last publish. An empty map for this pass gives true when a last
		// map exists.
		boolean contains = false;

		// Check if last entity has value
		if (thisEntityHashMap != null && _lastEntityHashMap != null) {
			contains = true;
		}

		// Table names of this pass that are also in the last publish
		List<String> thisKeyList = new ArrayList<String>();

		if (contains) {

			// No new table of data in this pass comparing to last one
			Set<String> lastKeySet = _lastEntityHashMap.keySet();
			Set<String> thisKeySet = thisEntityHashMap.keySet();

			List<String> lastKeyList = new ArrayList<String>();
			Iterator<String> lastKeyIterator = lastKeySet.iterator();
			while (lastKeyIterator.hasNext()) {
				lastKeyList.add(lastKeyIterator.next());
			}

			Iterator<String> thisKeyIterator = thisKeySet.iterator();
			while (thisKeyIterator.hasNext()) {
				String thisKey = thisKeyIterator.next();

				// Check if this key is a Pseudo Table Name
				for (String pseudoTableName : PublishConst.PUBLISH_PSEUDO_TABLES) {
					if (pseudoTableName.equals(thisKey)) {
						contains = false;

						break;
					}
				}

				if (!contains) {
					break;
				}

				// A table not in the last publish also means new data.
				if (!lastKeyList.contains(thisKey)) {
					contains = false;

					break;
				}

				thisKeyList.add(thisKey);
			}
		}

		if (contains) {

			// Check if last entity contains this entity (or same) as follows:
			// 1) Every table name surely in both this and last entity
			// 2) Every table's data contains every row of data from this pass
			// 2.1) For every row, sort its FKVP list
			// 2.2) Join the unique strings of the comparable FKVPs of every row
			// 2.3) Compare these row strings of this pass with those of last one

			Iterator<String> keyIterator = thisKeyList.iterator();
			while (keyIterator.hasNext() && contains) {
				String key = keyIterator.next();

				List<List<FlowKeyValuePair>> thisRowsList = thisEntityHashMap
						.get(key);
				if (getLog().isDebugEnabled()) {
                    getLog().debug("lastPublishContainsThisPublish(): Start synchronized on Thread: " + Thread.currentThread().getName());
                }
				List<List<FlowKeyValuePair>> lastRowsList = null;
				// The map is static and shared by every Publisher, so a table's rows are copied
				// under its lock and compared outside it; the row lists inside the copy are still
				// the cached objects.
				synchronized (_lastEntityHashMap) {
					if (_lastEntityHashMap.get(key) == null) {
						lastRowsList = null;
					} else {
						lastRowsList = new ArrayList<List<FlowKeyValuePair>>(
								_lastEntityHashMap.get(key));
					}
				}
				if (getLog().isDebugEnabled()) {
                    getLog().debug("lastPublishContainsThisPublish(): End synchronized on Thread: " + Thread.currentThread().getName());
                }

				// A table mapped to null on either side counts as new data.
				if (thisRowsList == null || lastRowsList == null) {
					contains = false;

					break;
				}

				List<String> lastRowIds = new ArrayList<String>();
				Iterator<List<FlowKeyValuePair>> lastRowsIterator = lastRowsList
						.iterator();
				while (lastRowsIterator.hasNext()) {
					List<FlowKeyValuePair> lastRowList = lastRowsIterator
							.next();
					// Null rows are skipped on both sides and never cause a mismatch.
					if (lastRowList == null)
						continue;

					String thisRowId = null;

					StringBuffer idBuff = new StringBuffer();

					// Clone and sort list as needed, while keeping order of original FKVP list
					List<FlowKeyValuePair> lastRowListCopy = new ArrayList<FlowKeyValuePair>(
							lastRowList);
					// Sorting a copy keeps the cached row's own pair order, while the row id
					// depends only on which comparable pairs the row holds, not on their order.
					Collections.sort(lastRowListCopy);

					// Get each last row's FKVP id, then compare
					Iterator<FlowKeyValuePair> lastRowIterator = lastRowListCopy
							.iterator();
					while (lastRowIterator.hasNext()) {
						FlowKeyValuePair fkvp = lastRowIterator.next();

						// Only compare those valid FKVPs
						if (fkvp != null && fkvp.getCanCompare()) {
							idBuff.append(fkvp.getUniqueString());
						}
					}

					thisRowId = idBuff.toString();
					lastRowIds.add(thisRowId);
				}

				// For every this row, compare with last Entity Hash Map data in the same table
				Iterator<List<FlowKeyValuePair>> thisRowsIterator = thisRowsList
						.iterator();
				while (thisRowsIterator.hasNext()) {
					List<FlowKeyValuePair> thisRowList = thisRowsIterator
							.next();
					if (thisRowList == null)
						continue;

					String thisRowId = null;
					StringBuffer idBuff = new StringBuffer();

					// Unlike the cached rows, this pass's row is sorted in place, so the caller's
					// row list is reordered.
					Collections.sort(thisRowList);

					// Get this row's FKVP id, then compare
					Iterator<FlowKeyValuePair> thisRowIterator = thisRowList
							.iterator();
					while (thisRowIterator.hasNext()) {
						FlowKeyValuePair fkvp = thisRowIterator.next();

						// Only compare those valid FKVPs
						if (fkvp != null && fkvp.getCanCompare()) {
							idBuff.append(fkvp.getUniqueString());
						}
					}

					thisRowId = idBuff.toString();
					// Rows match by id membership only, so duplicate or reordered rows in this
					// pass still count as already published.
					if (!lastRowIds.contains(thisRowId)) {
						contains = false;

						break;
					}
				}
			}
		}

		return contains;
	}

	// Check if new publish data found, return true if at least one new
	// row detected
	@SuppressWarnings("unused")
	private boolean newPublishDataFound(
			HashMap<String, List<List<FlowKeyValuePair>>> entityHashMap) {

		return !lastPublishContainsThisPublish(entityHashMap);
	}

	// If specified standard reply found, then set DELETED_FLG to Y in SR
	// publish cache data.
	private void clearLastStandardReplyPublish(StandardReplyDO srDO) {

		// Edits the cached rows in place. Nothing happens without a cache, a reply surrogate key
		// or a CI_COMMUNICATION table.
		if (_lastEntityHashMap == null) {
			return;
		}

		if (srDO == null || srDO.getSurrogateKeyNbr() == null) {
			return;
		}

		Long sk = srDO.getSurrogateKeyNbr();

		List<List<FlowKeyValuePair>> commList = _lastEntityHashMap
				.get("CI_COMMUNICATION");

		if (commList == null) {
			return;
		}

		boolean foundMatch = false;
		Iterator<List<FlowKeyValuePair>> coIt = commList.iterator();
		while (coIt.hasNext()) {
			List<FlowKeyValuePair> fkvpList = coIt.next();

			if (fkvpList == null) {
				continue;
			}

			FlowKeyValuePair dltFlgFkvp = null;
			Iterator<FlowKeyValuePair> fkvpIt = fkvpList.iterator();
			while (fkvpIt.hasNext()) {
				FlowKeyValuePair fkvp = fkvpIt.next();
				if (fkvp == null) {
					continue;
				}

				try {
					String fkvpKey = FlowExportUtilities.getKeyValue(fkvp);

					String skKeyName = "COMMUNICATION_SK";
					// Within a row, DELETED_FLG may come before or after COMMUNICATION_SK, so the
					// flag pair is remembered and set to Y only once both have been seen.
					if (!foundMatch && skKeyName.equals(fkvpKey)) {
						Object skObj = fkvp.getValue();
						if (skObj != null && !skObj.toString().trim().equals("")
								&& sk.equals(Long.parseLong(skObj.toString()))) {
							foundMatch = true;
						}
					} else {
						String dltFlgKeyName = "DELETED_FLG";
						if (dltFlgKeyName.equals(fkvpKey)) {
							dltFlgFkvp = fkvp;
						}
					}
				} catch (Exception e) {
					// A failure on one pair, such as a key value that is not a number, is logged
					// and that pair skipped; the scan goes on.
					getLog().warn("Unexpected key/value in last publish cached data", e);
				}
				if (foundMatch && dltFlgFkvp != null) {
					dltFlgFkvp.setValue("Y");
					break;
				}
			}

			// Only the first row with the matching key is changed; if that row has no DELETED_FLG,
			// the search still stops with nothing set.
			if (foundMatch) {
				break;
			}

		}
	}

	// Set a FlowKeyValuePair to no compare condition, looking for same one
	// name key FKVP from deep back of list
	private void setFlowKeyValuePairNoCompare(List<Object> publishValues,
			String keyName) {

		if (publishValues != null && publishValues.size() > 0) {
			// The probe carries only the key, so the pair is found by its key name.
			ExportFieldKeyDO dummyKey = new ExportFieldKeyDO(keyName);
			FlowKeyValuePair dummyFkvp = new FlowKeyValuePair(dummyKey, null);

			// Searches from the end so the most recently added pair with that key is the one
			// excluded from comparison; earlier pairs with the same key keep their setting.
			for (int i = publishValues.size() - 1; i >= 0; i--) {
				Object next = publishValues.get(i);

				if (next != null && next instanceof FlowKeyValuePair) {
					FlowKeyValuePair thisFkvp = (FlowKeyValuePair) next;

					if (thisFkvp.compareTo(dummyFkvp) == 0) {
						thisFkvp.setCanCompare(false);

						break;
					}
				}

			}

		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	//
	// Version History
	//
	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Updates publish version info with the current user's name
	 * 
	 * @throws ApplicationException
	 * 
	 */
	@SuppressWarnings("unused")
	private void setVersionHistory() throws ApplicationException {
		try {
			MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
			String userName = user.getDisplayableUserName();
			CampaignDO camp = _campaign.getCampRefData();
			// Read-only campaigns are left untouched.
			if (camp != null && !camp.isReadOnly()) {
				camp.setPublishVersionInfo(userName);
				checkExecutionStatus(camp, _campaign.getCampRefData());
				_campaign.updateCampRefData(camp);
			}
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
	}

	/**
	 * Clear version rollback cache
	 * 
	 * @throws ApplicationException
	 * 
	 */
	private void clearVersionRollBackCache() throws ApplicationException {
		try {
			_campaign.getCampRefData().clearVersionRollBackCache();
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
	}

	/**
	 * Rollback most recent version info of the campaign. Errors are ignored.
	 */
	private void rollBackVersionHistory() {
		// Any failure, not only a remote one, is swallowed.
		try {
			_campaign.getCampRefData().rollBackVersion();
		} catch (Exception e) {
			// ignored
		}
	}

	private boolean isTrackingPresentedTreatments(NodeDataDO nodeDataDO) {
		boolean returnValue = false;

		// Only reply nodes with a definition can report true.
		if (nodeDataDO != null && nodeDataDO instanceof ReplyNodeDataDO) {

			ReplyNodeDataDO replyData = (ReplyNodeDataDO) nodeDataDO;

			if (replyData.getDefinition() != null) {
				returnValue = replyData.getDefinition().isTrackingPresentedTreatments();
			}
		}

		return returnValue;
	}

	////////////////////////////////////////////////////////////////////////////////////
	//
	// Standard Reply
	//
	////////////////////////////////////////////////////////////////////////////////////

	private ReplyNodeDataDO createStandardReplyNodeData(
			StandardReplyDO standardReply, SID sid)
			throws ApplicationException {

		ReplyNodeDataDO reply = null;

		// Reset first so a null reply leaves no input cell from an earlier call.
		_standardReplyInputCell = null;

		if (standardReply != null) {
			// SKs are fixed before the reply SK is read and remembered for isStandardReplyDummy.
			fixSKs(standardReply, sid);

			_standardReplySK = standardReply.getSurrogateKeyNbr();
			try {
				reply = createReplyNodeFromStandardReply(standardReply, _campaign.getCampRefData());
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}

			// Dummy input cell
			_standardReplyInputCell = new CellNodeDataDO();
			_standardReplyInputCell.setSurrogateKeyNbr(standardReply.getCellSK());
			((CellNodeDataDO) _standardReplyInputCell).setNodeType(56);
			((CellNodeDataDO) _standardReplyInputCell).setNodeCode(standardReply.getCellCode());
			_standardReplyInputCell.setCellAvailableForLinking(standardReply.isCellAvailableForLinking());
			((CellNodeDataDO) _standardReplyInputCell).setNodeName(standardReply.getName());

			// Dummy audience
			PackageDO pack = standardReply.getPackageDO();
			if (pack != null) {

				List<AudienceDO> audienceList = new ArrayList<AudienceDO>();

				AudienceDO audience = new AudienceDO();

				// The package SK is the node id of both the dummy audience and the dummy input
				// cell, which ties the two together.
				String dummyCellId = pack.getSurrogateKeyNbr().toString();

				audience.setNodeID(dummyCellId);
				((NodeDataDO) _standardReplyInputCell).setNodeId(dummyCellId);
				audience.setPackageDO(pack);
				audience.setPackageCode(pack.getPackageCode());
				audience.setCellCode(standardReply.getCellCode());
				audience.setTreatmentList(standardReply.getTreatmentList());
				audience.setPackageSurrogateKeyNbr(pack.getSurrogateKeyNbr());
				// The audience publish state merges the treatment list's state with the package's.
				int treatmentPublishState = getTreatmentListPublishState(standardReply.getTreatmentList());
				int audiencePublishState = FlowExportUtilities.resolvePublishState(treatmentPublishState,
						pack.getPublishState());
				audience.setPublishState(audiencePublishState);

				audienceList.add(audience);

				reply.setAudienceList(audienceList);

			}

			if (standardReply.getCellNodeData() != null) {
				((CellNodeDataDO) _standardReplyInputCell).setPublishState(standardReply.getCellNodeData()
						.getPublishState());
			}

			reply.setPublishState(standardReply.getPublishState());

		}

		return reply;
	}

	/**
	 * Given a StandardReplyDO - construct and return a ReplyNodeDataDO (does
	 * NOT set node references)
	 * 
	 * @param standardReply
	 *            - SR value object
	 * @param campDO
	 *            - the campaign CampaignDO value object to be used to calculate
	 *            a standardReplyID
	 * 
	 * @return reply - the constructed ReplyNodeDataDO Object
	 */
	public static ReplyNodeDataDO createReplyNodeFromStandardReply(
			StandardReplyDO standardReply, CampaignDO campDO) {

		if (standardReply == null)
			return null;

		ReplyNodeDataDO reply = new ReplyNodeDataDO();

		reply.setSurrogateKeyNbr(standardReply.getSurrogateKeyNbr());

		ReplyDefinitionDO definition = standardReply.getDefinition();

		reply.setDefinition(definition);

		reply.setEventReply(standardReply.getEventReply());
		reply.setUpdateContactHistory(standardReply
				.isUpdateContactHistory());
		reply.setContactHistoryVariables(standardReply
				.getContactHistoryVariables());
		reply.setSubjectVariables(standardReply.getSubjectVariables());
		reply.setTrackingPresentedTreatmentsEnabled(standardReply
				.isTrackingPresentedTreatments());

		String replyName = standardReply.getName();

		reply.setNodeName(replyName);
		reply.setNodeDescription(standardReply.getDescription());
		reply.setNodeCode(standardReply.getReplyCode());

		reply.setContactHistoryMapped(standardReply.isContactHistoryMapped());
		reply.setChannelCodesUpdated(standardReply.isChannelCodesUpdated());

		Long campSK = null;

		if (campDO != null)
			campSK = campDO.getSurrogateKeyNbr();

		// The node id is derived from the reply and the campaign SK, which is null when no
		// campaign is given.
		String dummyId = getDummyStandardReplyID(standardReply, campSK);

		reply.setNodeId(dummyId);
		reply.setPublishState(standardReply.getPublishState());

		return reply;
	}

	private boolean isStandardReplyDummy(ReplyNodeDataDO replyDO) {

		boolean isStandard = false;

		if (replyDO != null) {
			if (replyDO.getSurrogateKeyNbr() != null) {
				// A reply is the standard-reply dummy when its SK equals the one remembered by
				// createStandardReplyNodeData.
				if (replyDO.getSurrogateKeyNbr().equals(_standardReplySK)) {
					isStandard = true;
				}
			}
		}

		return isStandard;

	}

	/**
	 * Determine whether SR object is good: it has a definition, a name, a cell
	 * code, a reply code and a surrogate key
	 */
	private boolean standardReplyOK(StandardReplyDO reply) {

		// Empty strings fail the check just as nulls do.
		boolean ok = false;

		if (reply != null) {

			ReplyDefinitionDO def = reply.getDefinition();
			String name = reply.getName();
			String cellCode = reply.getCellCode();
			String replyCode = reply.getReplyCode();
			Long sk = reply.getSurrogateKeyNbr();

			ok = (def != null && name != null && name.length() > 0
					&& cellCode != null && cellCode.length() > 0
					&& replyCode != null && replyCode.length() > 0 && sk != null);
		}

		return ok;
	}

	////////////////////////////////////////////////////////////////////////////////////
	//
	// Misc.
	//
	////////////////////////////////////////////////////////////////////////////////////

	// get relative path of a folder
	private String getRelativeFolderPath(FolderDO folder, BusinessContextDO context) {
		String path = null;
		if (folder != null && context != null) {
			String fullPath = folder.getFullPathName();
			String root = context.getRootDataFolderPath();
			// Skips the root plus one separator. For root "\R" and full path "\R\A\B", lengthToGo
			// is 3 and the result is "A\B"; a folder equal to the root gives "\".
			int lengthToGo = root.length() + 1;
			if (lengthToGo < fullPath.length()) {
				path = fullPath.substring(lengthToGo);
			}
		}
		if (path == null || path.length() == 0) {
			path = "\\";
		}

		return path;
	}

	private void writeStartAndEndDate(CampaignDO campaignDO,
			List<Object> publishValues) {
		if (campaignDO != null && publishValues != null) {
			Date startDate = null;
			Date endDate = null;

			// RDM flows publish their processing dates, other campaigns their start and end dates.
			// A missing date is left out of the values.
			if (campaignDO.isFlowRDM()) {
				LocalDateTimeDTO processingStartDate = campaignDO
						.getProcessingStartDate();
				if (processingStartDate != null) {
					startDate = (Date) DateUtil
							.convertLocalDateTimeDTOToDate((LocalDateTimeDTO) processingStartDate);
				}
				LocalDateTimeDTO processingEndDate = campaignDO
						.getProcessingEndDate();
				if (processingEndDate != null) {
					endDate = (Date) DateUtil
							.convertLocalDateTimeDTOToDate((LocalDateTimeDTO) processingEndDate);
				}
			} else {
				startDate = campaignDO.getStartDate();
				endDate = campaignDO.getEndDate();
			}

			if (startDate != null) {
				FlowExportUtilities.addValueToPublishValues(startDate,
						"START_DTTM", "Date",
						publishValues);
			}
			if (endDate != null) {
				FlowExportUtilities.addValueToPublishValues(endDate,
						"END_DTTM", "Date",
						publishValues);
			}

		}
	}

	@Override
	protected TreatmentDO getTreatmentFromUniverse(TreatmentDO treatment)
			throws ApplicationException {

		TreatmentDO treatmentFound = treatment;

		if (treatment != null) {

			// Non-treatment entries pass through unchanged; real treatments are replaced by the
			// universe instance with the same id.
			if (TreatmentDO.isNotTreatment(treatment)) {
				treatmentFound = treatment;
			} else {
				treatmentFound = null;

				String id = treatment.getId();
				if (_treatmentUniverse != null && id != null) {
					Iterator<TreatmentDO> it = _treatmentUniverse.iterator();

					while (it.hasNext()) {
						TreatmentDO next = it.next();
						if (next != null) {

							if (id.equals(next.getId())) {
								treatmentFound = next;

								break;
							}
						}
					}
				}

				// Also thrown when the universe is not loaded or the treatment has no id.
				if (treatmentFound == null) {
					StringBuffer buf = new StringBuffer(
							"Unable to find Treatment in Campaign Treatemnt Universe with code <");
					buf.append(id);
					buf.append(">");
					throw new ApplicationException(buf.toString());
				}
			}

		}

		return treatmentFound;
	}

	private String getCampaignGroupTypeCd(CampaignGroupDO campaignGroup,
			List<?> groupCampaigns) {
		// Three-character code with "_" where nothing applies: first "O" for a positive scenario
		// id, second "I" when the first campaign is an ibFlow or "O" for any other, third always
		// "_". Scenario 3 with an ibFlow first campaign gives "OI_".
		String cd1 = "_";
		String cd2 = "_";
		String cd3 = "_";

		if (campaignGroup != null) {

			int scenarioID = campaignGroup.getScenarioId();

			if (scenarioID > 0) {
				cd1 = "O";
			}

			if (groupCampaigns != null && groupCampaigns.size() > 0
					&& groupCampaigns.get(0) != null) {

				Object camp = groupCampaigns.get(0);
				String flowType = null;
				if (camp instanceof CampaignConciseInfoDO) {
					flowType = ((CampaignConciseInfoDO) camp).getFlowType();
				} else if (camp instanceof CampaignDO) {
					flowType = ((CampaignDO) camp).getFlowType();

				}
				// Only the group's first campaign decides the flow type.
				if (flowType != null && flowType.equals("ibFlow")) {
					cd2 = "I";
				} else {
					cd2 = "O";
				}
			}
		}

		return cd1 + cd2 + cd3;
	}

	private void setObjectPublished(BaseDO baseDO) throws ApplicationException {
		String id = getId(baseDO);
		if (id != null) {
			_publishedIds.put(id, new Boolean(true));
		}
	}

	private boolean isObjetPublished(BaseDO baseDO) throws ApplicationException {
		boolean published = false;

		String id = getId(baseDO);
		if (id != null) {

			Boolean object = (Boolean) _publishedIds.get(id);
			if (object != null) {
				published = object.booleanValue();
			}
		}

		return published;
	}

	private String getId(BaseDO baseDO) throws CodingException {
		String id = null;

		// Only TreatmentDO ids are tracked and any other type is a coding error; null gives a null
		// id, so it is never recorded and reads as unpublished.
		if (baseDO != null) {
			if (baseDO instanceof TreatmentDO) {
				id = ((TreatmentDO) baseDO).getId();
			} else {
				throw new CodingException("Unexpected class "
						+ baseDO.getClass().getName());
			}
		}

		return id;
	}

	private List<TreatmentDO> getTreatmentUniverse(CampaignDO campDO,
			BusinessContextDO businessContext) throws ApplicationException {

		List<TreatmentDO> treatmentUniverse = null;

		if (campDO != null && businessContext != null) {

			// Null when the campaign, the context or the campaign's universe is missing; an empty
			// universe gives an empty list.
			List<TreatmentDO> thisUniverse = campDO.getTreatmentUniverse();
			if (thisUniverse != null) {

				treatmentUniverse = new ArrayList<TreatmentDO>();

				if (thisUniverse.size() > 0) {

					boolean useExternalTreatments = businessContext
							.isUseExternalTreatmentList();

					List<TreatmentDO> externalTreatments = getExternalTreatments();

					Iterator<TreatmentDO> thisUniIt = thisUniverse.iterator();

					while (thisUniIt.hasNext()) {
						TreatmentDO thisTreatment = thisUniIt.next();

						if (thisTreatment != null) {

							boolean deleted = false;

							long realVersion = thisTreatment.getRealVersion();

							TreatmentConciseInfoDO concise = getTreatmentConcise(thisTreatment
									.getId());

							// The version comes from the treatment's concise info, else from the
							// external list when the context uses one; a treatment found in
							// neither is flagged deleted in the business context.
							if (concise != null) {
								realVersion = concise.getRealVersion();
							} else {
								if (useExternalTreatments) {

									TreatmentDO externalTreatment = findTreatment(
											externalTreatments, thisTreatment);
									if (externalTreatment != null) {
										realVersion = externalTreatment
												.getRealVersion();
									} else {
										deleted = true;
									}
								} else {
									deleted = true;
								}
							}

							thisTreatment.setDeletedInBC(deleted);
							thisTreatment.setRealVersionForPublish(realVersion);

							treatmentUniverse.add(thisTreatment);
						}

					}
				}

			}
		}

		return treatmentUniverse;
	}

	private TreatmentDO findTreatment(List<TreatmentDO> treatments,
			TreatmentDO treatment) {
		TreatmentDO found = null;

		if (treatments != null && treatment != null && treatment.getId() != null) {
			String id = treatment.getId();
			Iterator<TreatmentDO> it = treatments.iterator();
			while (it.hasNext()) {
				TreatmentDO thisTreatment = it.next();

				if (thisTreatment != null && id.equals(thisTreatment.getId())) {

					found = thisTreatment;
					break;
				}
			}

		}

		return found;
	}

	private TreatmentInterface getTreatmentInterface()
			throws ApplicationException {

		// Created on first use and reused for the life of this Publisher.
		if (_treatmentInterface == null) {

			MAUser user = MASessionHelper.getMAUser(getSID());

			try {
				_treatmentInterface = TreatmentFactory.getInstance()
						.getBusinessInterfaceImpl(user);
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}

		return _treatmentInterface;
	}

}
