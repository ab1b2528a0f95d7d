package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Publisher extends PublisherBase {

	private List _treatmentUniverse = null;
	private TreatmentInterface _treatmentInterface = null;
	private AudienceDoSkHelper _audienceDOSKHelper = new AudienceDoSkHelper();
	private HashMap _publishedIds = new HashMap();
	private Long _standardReplySK = null;
	private MarketingCellNodeDataDO _standardReplyInputCell = null;

	private class CampaignInfo {

		String _name = null;
		FolderDO _folder = null;
		String _id = null;

		private CampaignInfo() {
			super();
		}

		public CampaignInfo(String name, FolderDO folder, String id) {
			super();
			_name = name;
			_folder = folder;
			_id = id;
		}

		String getName() {
			return _name;
		}

		FolderDO getFolder() {
			return _folder;
		}

		String getId() {
			return _id;
		}
	}

	/**
	 * Matches only when the reply's surrogate key equals _standardReplySK; while that field is
	 * null, no reply matches.
	 */
	private boolean isStandardReplyDummy(ReplyNodeDataDO replyDO) {
		boolean isStandard = false;
		if (replyDO != null && replyDO.getSurrogateKeyNbr() != null && replyDO.getSurrogateKeyNbr().equals(_standardReplySK)) {
			isStandard = true;
		}
		return isStandard;
	}

	/**
	 * Uses the cell's own equals against _standardReplyInputCell; a null cell never matches.
	 */
	private boolean isStandardReplyDummy(MarketingCellNodeDataDO cell) {
		boolean isStandard = (cell != null && cell.equals(_standardReplyInputCell));
		return isStandard;
	}

	/**
	 * A standard reply is usable only with a definition, a non-empty name, cell code and reply
	 * code, and a surrogate key.
	 */
	private boolean standardReplyOK(StandardReplyDO reply) {
		boolean ok = false;
		if (reply != null) {
			ReplyDefinitionDO def = reply.getDefinition();
			String name = reply.getName();
			String cellCode = reply.getCellCode();
			String replyCode = reply.getReplyCode();
			Long sk = reply.getSurrogateKeyNbr();
			ok = def != null && name != null && name.length() > 0 && cellCode != null && cellCode.length() > 0 && replyCode != null && replyCode.length() > 0 && sk != null;
		}
		return ok;
	}

	/**
	 * Drops the root path plus one separator character from the folder's full path. For example,
	 * root "\Data" (5 chars) and full path "\Data\Camps" give "Camps". Only the lengths are
	 * compared; the prefix text is not checked.
	 */
	private String getRelativeFolderPath(FolderDO folder, BusinessContextDO context) {
		String path = null;
		if (folder != null && context != null) {
			String fullPath = folder.getFullPathName();
			String root = context.getRootDataFolderPath();
			int lengthToGo = root.length() + 1;
			if (lengthToGo < fullPath.length()) {
				path = fullPath.substring(lengthToGo);
			}
		}
		// A folder at or above the root, or a null folder or context, maps to "\".
		if (path == null || path.length() == 0) {
			path = "\\";
		}
		return path;
	}

	/**
	 * Both date values are always added, as null unless the flow type is "maFlow", so the start
	 * and end columns appear for every campaign.
	 */
	private void writeStartAndEndDate(CampaignDO campaignDO, List publishValues) {
		if (campaignDO != null && publishValues != null) {
			String flowType = campaignDO.getFlowType();
			boolean outbound = "maFlow".equals(flowType);
			Date startDate = null;
			Date endDate = null;
			if (outbound) {
				startDate = campaignDO.getStartDate();
				endDate = campaignDO.getEndDate();
			}
			FlowExportUtilities.addValueToPublishValues(startDate, "START_DTTM", "Date", publishValues);
			FlowExportUtilities.addValueToPublishValues(endDate, "END_DTTM", "Date", publishValues);
		}
	}

	/**
	 * Non-treatment audience objects come back unchanged and a null input returns null. A
	 * treatment must be found by id in _treatmentUniverse, so the campaign's own copy is used. A
	 * missing universe, a null id or no match throws ApplicationException.
	 */
	private TreatmentDO getTreatmentFromUniverse(TreatmentDO treatment) throws ApplicationException {
		TreatmentDO treatmentFound = treatment;
		if (treatment != null) {
			if (_audienceDOSKHelper.isNotTreatment(treatment) == true) {
				treatmentFound = treatment;
			} else {
				treatmentFound = null;
				String id = treatment.getId();
				loop: {
					// Takes the first TreatmentDO whose id matches; nulls and other types are
					// skipped.
					if (_treatmentUniverse != null && id != null) {
						Iterator it = _treatmentUniverse.iterator();
						Object next;
						do {
							if (!it.hasNext()) {
								break loop;
							}
							next = it.next();
						} while (next == null || next instanceof TreatmentDO == false || !id.equals(((TreatmentDO) next).getId()));
						treatmentFound = (TreatmentDO) next;
					}
				}
				if (treatmentFound == null) {
					StringBuffer buf = new StringBuffer("Unable to find Treatment in Campaign Treatemnt Universe with code <");
					buf.append(id);
					buf.append(">");
					throw new ApplicationException(buf.toString());
				}
			}
		}
		return treatmentFound;
	}

	/**
	 * Builds a three-character type code: optimization flag, inbound/outbound flag and an unused slot.
	 */
	private String getCampaignGroupTypeCd(CampaignGroupDO campaignGroup, List groupCampaigns) {
		String cd1 = "_";
		String cd2 = "_";
		String cd3 = "_";
		if (campaignGroup != null) {
			// Any positive scenario id sets the optimization flag, e.g. scenario 3 with an
			// "ibFlow" first campaign gives "OI_".
			int scenarioID = campaignGroup.getScenarioId();
			if (scenarioID > 0) {
				cd1 = "O";
			}
			// Only the first campaign decides the inbound flag. Any flow type other than "ibFlow",
			// including null or an unknown element class, counts as outbound. An empty list leaves
			// "_".
			if (groupCampaigns != null && groupCampaigns.size() > 0 && groupCampaigns.get(0) != null) {
				Object camp = groupCampaigns.get(0);
				String flowType = null;
				if (camp instanceof CampaignConciseInfoDO) {
					flowType = ((CampaignConciseInfoDO) camp).getFlowType();
				} else if (camp instanceof CampaignDO) {
					flowType = ((CampaignDO) camp).getFlowType();
				}
				if (flowType != null && flowType.equals("ibFlow")) {
					cd2 = "I";
				} else {
					cd2 = "O";
				}
			}
		}
		return cd1 + cd2 + cd3;
	}

	/**
	 * Records treatments by id; a null object is ignored, and any non-treatment object makes getId
	 * throw CodingException.
	 */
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
			Object object = _publishedIds.get(id);
			if (object != null && object instanceof Boolean) {
				published = (Boolean) object;
			}
		}
		return published;
	}

	/**
	 * Only TreatmentDO ids are tracked; other BaseDO types throw rather than silently share the
	 * map.
	 */
	private String getId(BaseDO baseDO) throws CodingException {
		String id = null;
		if (baseDO != null) {
			if (!(baseDO instanceof TreatmentDO)) {
				throw new CodingException("Unexpected class " + baseDO.getClass().getName());
			}
			id = ((TreatmentDO) baseDO).getId();
		}
		return id;
	}

	/**
	 * Returns null if an argument or the campaign's universe is null, and an empty list if the
	 * universe is empty. Non-treatment entries are dropped. The treatments are updated in place,
	 * not copied.
	 */
	private List getTreatmentUniverse(CampaignInterface campaign, CampaignDO campDO, BusinessContextDO businessContext) throws ApplicationException {
		List treatmentUniverse = null;
		if (campaign != null && campDO != null && businessContext != null) {
			List thisUniverse = campDO.getTreatmentUniverse();
			if (thisUniverse != null) {
				treatmentUniverse = new ArrayList();
				if (thisUniverse.size() > 0) {
					boolean useExternalTreatments = businessContext.isUseExternalTreatmentList();
					// Fetched once before the loop so the remote call is not repeated per
					// treatment.
					List<TreatmentDO> externalTreatments = getExternalTreatments();
					Iterator thisUniIt = thisUniverse.iterator();
					while (thisUniIt.hasNext()) {
						Object next = thisUniIt.next();
						if (next != null && next instanceof TreatmentDO) {
							TreatmentDO thisTreatment = (TreatmentDO) next;
							boolean deleted = false;
							long realVersion = thisTreatment.getRealVersion();
							// The current version comes from the concise treatment first and from
							// the external list only when that is enabled. A treatment found in
							// neither is flagged as deleted in the business context and keeps its
							// own real version.
							TreatmentConciseInfoDO concise = getTreatmentConcise(thisTreatment.getId());
							if (concise != null) {
								realVersion = concise.getRealVersion();
							} else if (useExternalTreatments == true) {
								TreatmentDO externalTreatment = findTreatment(externalTreatments, thisTreatment);
								if (externalTreatment != null) {
									realVersion = externalTreatment.getRealVersion();
								} else {
									deleted = true;
								}
							} else {
								deleted = true;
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

	/**
	 * Returns the first entry with the same id, or null when the list, the treatment or its id is
	 * null or nothing matches.
	 */
	private TreatmentDO findTreatment(List<TreatmentDO> treatments, TreatmentDO treatment) {
		TreatmentDO found = null;
		if (treatments != null && treatment != null && treatment.getId() != null) {
			String id = treatment.getId();
			Iterator<TreatmentDO> it = treatments.iterator();
			TreatmentDO thisTreatment;
			do {
				if (!it.hasNext()) {
					return found;
				}
				thisTreatment = it.next();
			} while (thisTreatment == null || !id.equals(thisTreatment.getId()));
			found = thisTreatment;
		}
		return found;
	}

	/**
	 * Created on first use from the session's user and cached for the life of this publisher.
	 */
	private TreatmentInterface getTreatmentInterface() throws ApplicationException {
		if (_treatmentInterface == null) {
			MAUser user = MASessionHelper.getMAUser(getSID());
			try {
				_treatmentInterface = TreatmentFactory.getInstance().getBusinessInterfaceImpl(user);
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
		return _treatmentInterface;
	}

	private TreatmentConciseInfoDO getTreatmentConcise(String id) throws ApplicationException {
		try {
			return getTreatmentInterface().getConciseTreatment(getSID(), id);
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
	}

	/**
	 * Reads the flag from the session's business context. When the flag is off, the result is an
	 * empty list and no remote call is made. Non-TreatmentDO entries are dropped.
	 */
	private List<TreatmentDO> getExternalTreatments() throws ApplicationException {
		List<TreatmentDO> treatments = new ArrayList<>();
		BusinessContextDO businessContext = MASessionHelper.getMASession(getSID()).getBusinessContext();
		if (businessContext.isUseExternalTreatmentList() == true) {
			try {
				List list = getTreatmentInterface().getExternalTreatments(getSID());
				if (list != null) {
					Iterator it = list.iterator();
					while (it.hasNext()) {
						Object next = it.next();
						if (next instanceof TreatmentDO) {
							treatments.add((TreatmentDO) next);
						}
					}
				}
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
		return treatments;
	}

	/**
	 * Only campaign groups and campaigns may hold checklist items; any other container throws
	 * CodingException.
	 */
	private void publishContainedCheckListItems(SID sid, LockableDO container, PublishedObjectsIndexDO publishedObjectsIndex, List publishValues, boolean forcePublish) throws ApplicationException {
		if (container != null && publishValues != null) {
			List checkListItems = null;
			if (container instanceof CampaignGroupDO) {
				checkListItems = ((CampaignGroupDO) container).getDefinition().getCheckListItems();
			} else {
				if (!(container instanceof CampaignDO)) {
					throw new CodingException("Unexpected container class <" + container.getClass().getName() + ">");
				}
				checkListItems = ((CampaignDO) container).getDefinition().getCheckListItems();
			}
			if (checkListItems != null && checkListItems.size() > 0) {
				Iterator it = checkListItems.iterator();
				// Positions start at 1 and count only CheckListItemDO entries, so null or foreign
				// entries leave no gaps. Position 0 belongs to the brief UDFs.
				int sequenceNumber = 0;
				while (it.hasNext()) {
					Object next = it.next();
					if (next != null && next instanceof CheckListItemDO) {
						PublisherBase.CheckListItemPublishInfo info = new PublisherBase.CheckListItemPublishInfo((SurrogateKey) container, (CheckListItemDO) next, ++sequenceNumber);
						publishCheckListItem(sid, info, forcePublish, publishedObjectsIndex, publishValues);
					}
				}
			}
		}
	}

	private void publishCheckListItem(SID sid, PublisherBase.CheckListItemPublishInfo info, boolean forcePublish, PublishedObjectsIndexDO publishedObjectsIndex, List publishValues) throws ApplicationException {
		if (info != null) {
			int publishStateToUse;
			// Forcing uses state 2 so the item passes the zero check below regardless of its own
			// deep publish state.
			if (forcePublish == true) {
				publishStateToUse = 2;
			} else {
				publishStateToUse = info.getDeepPublishState();
			}
			// A deep publish state of 0 means the item is skipped entirely and is not marked
			// deep-published.
			if (publishStateToUse != 0) {
				// The row itself is always written with state 2, whatever state opened the gate.
				int publishState = 2;
				String tableName = info.getCheckListItemTableName();
				Long containerSK = info.getContainerSK();
				String id = info.getId();
				CheckListItemDO checkListItem = info.getCheckListItem();
				FlowExportUtilities.markObjectStart(tableName, id, publishValues, null, containerSK, publishState);
				FlowExportUtilities.addValueToPublishValues(info.getPosition(), "UDF_SEQ_NO", "Long", publishValues);
				String label = info.getLabel();
				FlowExportUtilities.addValueToPublishValues(label, "CHECKLIST_NM", "String", publishValues);
				boolean complete = "complete".equals(checkListItem.getStatus());
				// The flag is true only for the exact status "complete".
				FlowExportUtilities.addValueToPublishValues(complete, "CHECKLIST_STATUS_FLG", "String", publishValues);
				List udfs = checkListItem.getUserDefinedFields();
				List additionaItemsPrefix = null;
				List additionaItemsNoPrefix = new ArrayList();
				// The item's position is passed on as an unprefixed UDF_SEQ_NO item so its UDF
				// rows carry the same sequence as the checklist row.
				List seqPair = new ArrayList();
				seqPair.add("UDF_SEQ_NO");
				seqPair.add(info.getPosition());
				additionaItemsNoPrefix.add(seqPair);
				// UDF rows go between markObjectStart and markObjectEnd so they are written inside
				// the checklist item's record.
				publishUDFs(sid, info, info.getContainerSK(), udfs, additionaItemsPrefix, additionaItemsNoPrefix, publishValues, publishedObjectsIndex, forcePublish);
				FlowExportUtilities.markObjectEnd(tableName, publishValues, publishState);
				info.setDeepPublished();
			}
		}
	}

	private boolean isDeveloperUser() throws ApplicationException {
		boolean isDeveloper = false;
		isDeveloper = false;
		MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
		String userName = user.getUserName().toUpperCase();
		if (userName.indexOf("ALEX") >= 0 && userName.indexOf("MORGAN") > 0) {
			isDeveloper = true;
		}
		if (userName.indexOf("TAYLOR") >= 0) {
			isDeveloper = true;
		}
		return isDeveloper;
	}

	private void publishBriefUdfs(SID sid, LockableDO camp, PublishedObjectsIndexDO publishedObjectsIndex, boolean forceUDFpublish, List publishValues) throws ApplicationException {
		List udfs = null;
		boolean isGroup = false;
		Long containerSK = null;
		if (camp != null) {
			if (camp instanceof CampaignDO) {
				CampaignDefinitionDO def = ((CampaignDO) camp).getDefinition();
				containerSK = ((CampaignDO) camp).getSurrogateKeyNbr();
				CampaignBriefDO brief = def.getBriefData();
				if (brief != null) {
					udfs = brief.getUserDefinedFields();
				}
			} else if (camp instanceof CampaignGroupDO) {
				isGroup = true;
				containerSK = ((CampaignGroupDO) camp).getSurrogateKeyNbr();
				CampaignGroupDefinitionDO def = ((CampaignGroupDO) camp).getDefinition();
				udfs = def.getBriefUserDefinedFields();
			}
		}
		// Nothing is written when there are no UDFs or the container is neither a campaign nor a
		// group.
		if (udfs != null && udfs.size() > 0) {
			List additionalItems = new ArrayList();
			List seqPair = new ArrayList();
			seqPair.add("UDF_SEQ_NO");
			// Brief UDFs use sequence 0, which keeps them apart from checklist item UDFs numbered
			// from 1.
			seqPair.add(new Integer(0));
			additionalItems.add(seqPair);
			publishUDFs(sid, camp, containerSK, udfs, additionalItems, null, publishValues, publishedObjectsIndex, forceUDFpublish);
		}
	}

	private void publishOptimizationScenario(SID sid, CampaignGroupDO campaignGroup, PublishedObjectsIndexDO publishedObjectsIndex, List publishValues, boolean forcePublish) throws ApplicationException { 
		Integer scenarioId = campaignGroup.getScenarioId();
		// Nothing is published unless the group is tied to an optimization scenario with a
		// positive id.
		if (scenarioId != null && scenarioId.intValue() > 0 ) {
			Integer scenarioVersionNo = campaignGroup.getScenarioVersionNum();
			String scenarioName = campaignGroup.getScenarioName();
			String scenarioDescription = campaignGroup.getScenarioDescription();
			String scenarioProjectName = campaignGroup.getProjectName();
			String scenarioProjectDescription = campaignGroup.getProjectDescription();
			Date scenarioRunDate = campaignGroup.getScenarioRunDate();
			String scenarioOwner = campaignGroup.getScenarioOwner();
			int publishState = 2;
			String entityName = "MO_OPTIMIZATION_SCENARIO";
			String moOptimSKString = FlowExportUtilities.getSKString(scenarioId.intValue());
			FlowExportUtilities.markObjectStart(entityName, moOptimSKString, "MO_OPT_SCENARIO_SK", publishValues, null, null, publishState);
			FlowExportUtilities.addValueToPublishValues(scenarioVersionNo, "MO_OPT_SCENARIO_VERSION_NO", "Integer", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioName, "MO_OPT_SCENARIO_NM", "String", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioDescription, "MO_OPT_SCENARIO_DESC", "String", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioProjectName, "MO_OPT_SCENARIO_PROJECT_NM", "String", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioProjectDescription, "MO_OPT_SCENARIO_PROJECT_DESC", "String", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioRunDate, "MO_OPT_SCENARIO_RUN_DTTM", "Date", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioOwner, "MO_OPT_SCENARIO_OWNER_NM", "String", publishValues);
			FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);
			// The link row between the campaign group and the scenario is written after the
			// scenario row it refers to, reusing the same SK string.
			entityName = "CI_CAMP_GRP_X_MO_OPT_SCENARIO";
			String idKeyName = "CAMPAIGN_GROUP_ID";
			String id = "Dummy value";
			Long campGroupSK = campaignGroup.getSurrogateKeyNbr();
			FlowExportUtilities.markObjectStart(entityName, id, idKeyName, publishValues, campGroupSK, null, publishState);
			FlowExportUtilities.addValueToPublishValues(moOptimSKString, "MO_OPT_SCENARIO_SK", "Integer", publishValues);
			FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);
		}
	}

	private List<CampaignConciseInfoDO> getCampaignConcises(CampaignGroupDO group) throws ApplicationException {
		List camps = new ArrayList();
		List<String> campIds = new ArrayList();
		if (group != null) {
			List<AssociationDO> associations = group.getAssociationList();
			if (associations != null) {
				Iterator<AssociationDO> it = associations.iterator();
				while (it.hasNext()) {
					AssociationDO next = it.next();
					// Only associations that reference a campaign and carry an id are looked up.
					if (next != null && "campaign".equals(next.getReferencedObjectType())) {
						String id = next.getReferencedObjectId();
						if (id != null) {
							campIds.add(id);
						}
					}
				}
			}
		}
		MAUser user = MASessionHelper.getMAUser(getSID());
		try {
			CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
			// Called even when no ids were collected; only CampaignConciseInfoDO results are kept.
			List matching = campMgr.getCampaignsConciseInfo(getSID(), campIds);
			if (matching != null) {
				Iterator it = matching.iterator();
				while (it.hasNext()) {
					Object next = it.next();
					if (next instanceof CampaignConciseInfoDO) {
						camps.add((CampaignConciseInfoDO) next);
					}
				}
			}
			return camps;
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
	}

	private List<CampaignInfo> getCampsToPublish(List campaigns) { 
		List camps = new ArrayList();
		if (campaigns != null && campaigns.size() > 0) {
			Iterator it = campaigns.iterator();
			while (it.hasNext()) {
				String name = null;
				FolderDO folder = null;
				String id = null;
				Long parentSk = null;
				boolean thisVersionPublished = false;
				boolean requiresPublish = false;
				Object next = it.next();
				if (next instanceof CampaignDO) {
					CampaignDO camp = (CampaignDO) next;
					parentSk = camp.getParentGroupSurrogateKeyNbr();
					thisVersionPublished = camp.isThisVersionPublished();
					requiresPublish = camp.requiresPublish();
					name = camp.getName();
					folder = camp.getFolder();
					id = camp.getId();
				} else if (next instanceof CampaignConciseInfoDO) {
					CampaignConciseInfoDO camp = (CampaignConciseInfoDO) next;
					parentSk = camp.getParentGroupSurrogateKeyNbr();
					thisVersionPublished = camp.isThisVersionPublished();
					requiresPublish = camp.requiresPublish(); 
					name = camp.getName();
					folder = camp.getFolderDO();
					id = camp.getId();
				}
				// A campaign is republished when this version was never published or it is flagged
				// as needing publish.
				boolean doPublish = !thisVersionPublished || requiresPublish; 
				// Entries missing a name, folder or id are skipped. This includes elements of any
				// other class, which leave all three null.
				if (doPublish && name != null && folder != null && id != null ) { 
					CampaignInfo ci = new CampaignInfo(name, folder, id);
					camps.add(ci);
				}
			}
		}
		return camps;
	}
}
