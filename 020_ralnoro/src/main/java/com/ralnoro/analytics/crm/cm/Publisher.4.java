package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.HashValueGenerator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds and runs publish task sequences for cell, package and treatment events. It also handles
 * deletion of campaigns, campaign groups and treatments, using the deletion data held in the
 * fields below, which must be set before the matching publish method is called.
 */
public class Publisher extends PublisherBase {

	private CampaignDO _campaignDeletionData = null;
	private CampaignConciseInfoDO _campaignDeletionDataConcise = null;
	private CampaignGroupDO _campaignGroup = null;
	private List _groupCampaigns = null;
	private CampaignGroupConciseInfoDO _campaignGroupConcise = null;
	TreatmentConciseInfoDO _deletedTreatmentConcise = null;

	/**
	 * Object to hold the campaign information to publish campaigns in a campaign group
	 */
	private class CampaignInfo {

		String _name = null;
		FolderDO _folder = null;
		String _id = null;

		private CampaignInfo() {
			super();
		}

		public CampaignInfo(String name, FolderDO folder, String id) {
			_name = name;
			_folder = folder;
			_id = id;
		}

		String getName() { return _name; }

		FolderDO getFolder() { return _folder; }

		String getId() { return _id; }
	}

	/**
	 * builds the necessary tasks to publish the specified package/treatment events
	 * published MAs objects will be written to the specified PublishedObjectsIndexDO, grouped by MA name
	 * @param occurrenceNumbers - The occurrence numbers managed by this action
	 * @param initialCampaignPublishState - The deep or folder publish level that forced the call to this
	 * method, or None
	 */
	@Override
	protected boolean buildPublishCellPackageTreatments(CampaignDO campDO
			, NodeDataDO nodeDataDO
			, List cellsThisComm
			, List<Integer> occurrenceNumbers
			, int initialCampaignPublishState
			, SID sid
			, FlowMethods flow
			, CommOptimizeSummaryDO commOptimizeSummary
			, List publishValues
			, PublishedObjectsIndexDO publishedObjectsIndex
			, HashMap<String, List<String>> publishedPkgs)
		throws ApplicationException {
		// True once any treatment, package treatment, cell occurrence or package shell was
		// published or marked.
		boolean updated = false;
		String channelName = null;
		List audienceList = null;
		List responses = null;
		if (nodeDataDO instanceof CommunicationDO) {
			CommunicationDO commDO = (CommunicationDO) nodeDataDO;
			channelName = commDO.getChannelName();
			audienceList = commDO.getAudienceList();
			responses = commDO.getResponseList();
		} else if (nodeDataDO instanceof ReplyNodeDataDO) {
			ReplyNodeDataDO replyDO = (ReplyNodeDataDO) nodeDataDO;
			channelName = replyDO.getChannel();
			audienceList = replyDO.getAudienceList();
			responses = replyDO.getResponseList();
			// replies always use a single occurrence
			occurrenceNumbers = new ArrayList<Integer>();
			occurrenceNumbers.add(new Integer(1));
		} else {
			StringBuffer errMess = new StringBuffer();
			errMess.append("NodeDataDO object is unexpected class ");
			errMess.append(nodeDataDO.getClass().getName());
			getLog().error(errMess);
			throw new ApplicationException (errMess.toString());
		}
		// With no occurrence numbers nothing is published and false is returned.
		if (null == occurrenceNumbers) {
			// Do nothing, start with a special case out of the way
			// no occurrences for this communication or reply.
		} else {
			// The channel code is looked up once and shared by every treatment and package
			// published in this call.
			String channelCode = getChannelCode(sid, channelName);
			Iterator occurrenceIt = occurrenceNumbers.iterator();
			while (occurrenceIt.hasNext()) {
				Object item = (Object) occurrenceIt.next();
				if (nodeDataDO instanceof CommunicationDO) {
					Integer occurrenceNumber = (Integer) item;
					CommunicationDO commDO = (CommunicationDO) nodeDataDO;
					// make sure there is an AudienceDO for this communication occurrence
					checkAddDummyOccurence(commDO, sid, occurrenceNumber);
				} else if (nodeDataDO instanceof ReplyNodeDataDO) {
					int occurrenceNumber = (Integer) item;
					_audienceDOSKHelper.updatePackageOccurrenceSKs(sid, occurrenceNumber, audienceList);
				}
			}
			if (null == audienceList) {
				// Do nothing, start with a special case out of the way
			} else {
				Map<Long,Map<Long,List<TreatmentDO>>> trSetMap = null;
				Map<Long,Integer> trSetPriMap = null;
				if (nodeDataDO instanceof ReplyNodeDataDO) {
					trSetMap = getCamapaignSetTreatments(sid, (ReplyNodeDataDO)nodeDataDO);
					trSetPriMap = getTreatmentSetPriorityMap((ReplyNodeDataDO)nodeDataDO);
				}
				Iterator audienceIt = audienceList.iterator();
				while (audienceIt.hasNext()) {
					Object object = (Object) audienceIt.next();
					// Null entries and entries that are not AudienceDO are skipped.
					if (null == object || !(object instanceof AudienceDO)) {
						// Do nothing, start with a special case out of the way
					} else {
						AudienceDO audienceDO = (AudienceDO) object;
						audienceDO.synchronizeSequenceNumbers();
						int initialPackagePublishState = 0;
						boolean forcePackagePublish = false;
						PackageDO packageDO = audienceDO.getPackageDO();
						if (packageDO != null) {
							initialPackagePublishState = audienceDO.getDeepPublishState();
							// A deep publish level of 2 on the campaign forces every package that
							// exists to state 2 and to be published. An audience without a package
							// keeps state 0.
							if (initialCampaignPublishState == 2) {
								initialPackagePublishState = 2;
								// force this package to be published because of a publish level set
								// higher up in the hierarchy
								forcePackagePublish = true;
							}
						}
						List<TreatmentDO> treatmentList = audienceDO.getTreatmentList();
						// make sure there is at least one treatment in the treatment list
						treatmentList = defaultTreatmentIfNoneSet(treatmentList, sid);
						// set as much treatment-related publishing info as possible.
						setPublishVersionInfoFromUniverse(treatmentList);
						Map<Long,Integer> setCPXTSKs = getUsedTreatmentSeqNbrs(trSetMap, trSetPriMap);
						Map<Long,Integer> campCPXTSKs = new HashMap<Long,Integer> ();
						List<String> treatmentHashVals = new ArrayList<String> ();
						HashMap<Integer,Integer> occurencesStatus = new HashMap<Integer,Integer> ();
						Iterator treatmentIt = treatmentList.iterator();
						while(treatmentIt.hasNext()) {
							Object o = treatmentIt.next();
							if (o instanceof TreatmentDO) {
								TreatmentDO objTreatmentDO = (TreatmentDO) o;
								int treatmentSeqNumber = objTreatmentDO.getSequenceNo();
								boolean isNullTreatment = false;
								if (TreatmentDO.isNotTreatment(objTreatmentDO)) {
									// Not-treatments always use sequence number 0 for their
									// package treatment.
									treatmentSeqNumber = 0;
									isNullTreatment = true;
								}
								TreatmentDO treatmentDO = getTreatmentFromUniverse(objTreatmentDO);
								// The flow treatment's state is only ever raised to the universe
								// state, never lowered.
								if (null != treatmentDO
										&& treatmentDO.getDeepPublishState() > objTreatmentDO.getDeepPublishState()) {
									// raise the publish state of the flow object to that of the
									// campaign universe object
									objTreatmentDO.setPublishState(treatmentDO.getDeepPublishState());
								}
								// test execution auto override case
								boolean execPublish = !isTestPublish()
										&& null != campDO
										&& campDO.isPublishForExecution()
										&& !objTreatmentDO.isExecPublished();
								int initialTreatmentPublishState = objTreatmentDO.getDeepPublishState();
								if ( initialTreatmentPublishState != 0
										|| execPublish) {
									boolean foundTreatmentInSet = isRealTreatmentInSet(occurrenceNumbers,
											trSetMap, audienceDO, isNullTreatment);
									// A not-treatment is skipped only when treatment sets exist
									// and a real treatment was found in a set. Otherwise it is
									// published like any other treatment.
									if ( !isNullTreatment
											|| null == trSetMap
											|| !foundTreatmentInSet) {
										// publish the treatment
										TreatmentDO trDO = objTreatmentDO;
										if (campDO.isPublishAll()
												&& campDO.isPublishOnly()) {
											// when all objects are published, the treatment
											// comes from the campaign universe (ie treatmentDO)
											trDO = treatmentDO;
										}
										publishTreatment(trDO, campDO, channelCode, publishValues, publishedObjectsIndex, sid);
									}
									// The universe treatment is marked deep-published even when
									// the not-treatment rule above skipped the publish.
									if (null != treatmentDO) {
										treatmentDO.setDeepPublished();
									}
									updated = true;
								}
								Iterator occurrenceItx = occurrenceNumbers.iterator();
								while(occurrenceItx.hasNext()) {
									int occurrenceNumber = (Integer) occurrenceItx.next();
									// consider a packageDO as having been "published" in time, if it or the AudienceDO has
									// some sort of publish level.
									int cellPackagePublishState = audienceDO.getDeepPublishState(occurrenceNumber);
									// inherit a folder-level (ie shallow) publishing state as a minimum
									int packagePublishState = audienceDO.getPublishState();
									cellPackagePublishState = FlowExportUtilities.resolvePublishState(cellPackagePublishState, packagePublishState);
									// The saved state is reinstated in the occurrence loop further
									// down. There the not-treatment forcing still counts toward
									// publishing the cell package and its responses.
									if (cellPackagePublishState == 0
											&& isNullTreatment) {
										// only use the OK package publishing state to force the not-treatment
										// package to be published
										cellPackagePublishState = initialPackagePublishState;
										// but put our package state aside for reinstating for
										// the final package publish check
										occurencesStatus.put(occurrenceNumber
												, new Integer(cellPackagePublishState));
									}
									if ( cellPackagePublishState != 0) {
										forcePackagePublish = true;
										boolean duppedTreatment = false;
										// The hash list is built per audience, so duplicates are
										// only suppressed within one AudienceDO. A null or blank
										// hash is never treated as a duplicate. A duplicate still
										// forces the package publish and marks the result updated.
										if (objTreatmentDO.isDynamic()) {
											// prevent double publishing of dynamic treatments
											String treatmentHashVal = HashValueGenerator.generateTreatmentHashValue(objTreatmentDO);
											if (null != treatmentHashVal && !treatmentHashVal.trim().equals("")) {
												if (!treatmentHashVals.contains(treatmentHashVal)) {
													treatmentHashVals.add(treatmentHashVal);
												} else {
													duppedTreatment = true;
												}
											}
										}
										if(!duppedTreatment) {
											// The cell package SK is looked up per occurrence, so
											// the same treatment can publish one package treatment
											// per occurrence.
											Long cellPackageSK = audienceDO.getPackageSurrogateKeyNbr(occurrenceNumber);
											int cpSeq = treatmentSeqNumber;
											if (null != setCPXTSKs.get(cellPackageSK)
													&& null != trSetPriMap
													&& null != trSetPriMap.get(cellPackageSK)
													&& cpSeq >= trSetPriMap.get(cellPackageSK))
												{
													// check if we need to re-seq the treatment sequence number
													// to start at 1
													int setPri = trSetPriMap.get(cellPackageSK);
													int hiSetSeq = setCPXTSKs.get(cellPackageSK);
													// Treatments at or past the set priority are shifted
													// past the sequence numbers already used by the
													// treatment set. For example, with setPri 2,
													// hiSetSeq 4 and treatmentSeqNumber 2, cpSeq becomes
													// (4 - 2 + 1) + 2 = 5. Sequence numbers below setPri
													// are left as they are.
													cpSeq = (hiSetSeq - setPri + 1) + treatmentSeqNumber;
												}
											// Records the highest treatment sequence number per
											// cell package SK, and only when treatment sets exist.
											// These keys decide which cell packages get set'd
											// treatments published in the loop after this one.
											if (null != trSetMap
													&& (null == campCPXTSKs.get(cellPackageSK)
															|| campCPXTSKs.get(cellPackageSK) < treatmentSeqNumber)) {
												// keep track of used treatment sequence numbers
												campCPXTSKs.put(cellPackageSK, treatmentSeqNumber);
											}
											boolean foundTreatmentInSet = false;
											// A not-treatment's package treatment is not published
											// when another campaign has set a non-empty treatment
											// list for this cell package.
											if (isNullTreatment
													&& null != trSetMap) {
												Map<Long,List<TreatmentDO>> trInSet = trSetMap.get(cellPackageSK);
												if (null != trInSet && !trInSet.isEmpty()) {
													foundTreatmentInSet = true;
												}
											}
											if (!isNullTreatment
														|| null == trSetMap
														|| !foundTreatmentInSet) {
												// publish the package/package treatment
												publishPackageTreatment(packageDO
														, cellPackageSK
														, treatmentDO
														, cpSeq
														, publishValues
														, publishedObjectsIndex
														, 2
														, publishedPkgs);
											}
										}
										updated = true;
									}
								}
							}
						}
						// Publish any treatments set by another campaign
						if (null != trSetMap && null != trSetPriMap) {
							Iterator campCpskIt = campCPXTSKs.keySet().iterator();
							while(campCpskIt.hasNext()) {
								Long cpsk = (Long)campCpskIt.next();
								if (null == cpsk || null == campCPXTSKs.get(cpsk)) {
									continue;
								}
								// Priority defaults to 1 when the cell package has no set
								// priority.
								int priNum = 1;
								if (null != trSetPriMap.get(cpsk)) {
									priNum = trSetPriMap.get(cpsk);
								}
								Map<Long,List<TreatmentDO>> trInSet = trSetMap.get(cpsk);
								if (null != trInSet) {
									Iterator trInSetIt = trInSet.entrySet().iterator();
									while(trInSetIt.hasNext()) {
										Map.Entry<Long,List<TreatmentDO>> trEntry =
											(Map.Entry<Long,List<TreatmentDO>>)trInSetIt.next();
										Long contribSK = trEntry.getKey();
										List<TreatmentDO> trList = trEntry.getValue();
										if (null != trList) {
											int pos = getTreatmentPosition(contribSK);
											for (TreatmentDO tDO : trList) {
												TreatmentDO utDO = getTreatmentFromCampaignUniverse(contribSK, tDO);
												// Sequence for a treatment set by another campaign
												// is offset by the priority and by this
												// contributor's position. For example, priNum 3,
												// sequence 2 and pos 1 give 3 + 2 + 1 - 2 = 4. With
												// the default priNum 1 and pos 1, sequence 1 maps to
												// 1.
												int useSeq = priNum + tDO.getSequenceNo() + pos - 2;
												// publish the set'd treatment
												publishPackageTreatment(packageDO
														, contribSK
														, utDO
														, useSeq
														, publishValues
														, publishedObjectsIndex
														, 2
														, publishedPkgs);
											}
										}
									}
								}
							}
						}
						occurrenceIt = occurrenceNumbers.iterator();
						// -1 marks the responses state as not yet computed. It is computed once,
						// on the first occurrence where the current value is not a valid publish
						// state.
						int responsesPublishState = -1;
						while (occurrenceIt.hasNext()) {
							Object next = occurrenceIt.next();
							if (null == next || !(next instanceof Integer)) {
								continue;
							}
							int occurrenceNumber = (Integer) next;
							if (!BaseDO.isValidPublishState(responsesPublishState)) {
								responsesPublishState = FlowExportUtilities.resolvePublishState(responses);
							}
							int cellPackagePublishState = audienceDO.getPublishState(occurrenceNumber);
							cellPackagePublishState = FlowExportUtilities.resolvePublishState(cellPackagePublishState, responsesPublishState);

							// consider a packageDO as having been "published" in time, if it or the AudienceDO has
							// some sort of publish level
							
							// inherit a folder-level (ie shallow) publishing state as a minimum
							int packagePublishState = audienceDO.getPublishState();
							cellPackagePublishState = FlowExportUtilities.resolvePublishState(cellPackagePublishState, packagePublishState);
							// This state was saved by the not-treatment case in the treatment
							// loop.
							Integer savedStatus = occurencesStatus.get(new Integer(occurrenceNumber));
							if (null != savedStatus) {
								// reinstate the package publishing status (it will be checked again momentarily)
								cellPackagePublishState = FlowExportUtilities.resolvePublishState(cellPackagePublishState, savedStatus.intValue());
							}
							if (cellPackagePublishState != 0) {
								if (null != cellsThisComm) {
									Iterator cellIt = cellsThisComm.iterator();
									while (cellIt.hasNext()) {
										Object nextCell = cellIt.next();
										if (null == nextCell || !(nextCell instanceof MarketingCellNodeDataDO)) {
											continue;
										}
										MarketingCellNodeDataDO cell = (MarketingCellNodeDataDO) nextCell;
										// Only the cell whose node id matches this audience's node
										// is published for the occurrence.
										if (cell.getNodeId().equals(audienceDO.getNodeID())) {
											if (cellPackagePublishState != 0 ) {
												forcePackagePublish = true;
											}

											CellOptimizeSummaryDO cellOptimizeSummary = null;
											if (null != commOptimizeSummary) {
												cellOptimizeSummary = commOptimizeSummary.getCellOptimizeSummaryDO(audienceDO.getNodeID());
											}
											// publish the optimized cell and any needed joins
											publishCellPackageAndResponseJoin(sid, flow, audienceDO
													, cellOptimizeSummary, campDO, nodeDataDO, cell
													, packageDO, occurrenceNumber, responses
													, publishValues
													, publishedObjectsIndex
													, cellPackagePublishState
													, publishedPkgs);
										}
									}
								}
								// The occurrence is marked published whenever its resolved state
								// is non-zero, even if no matching cell was found.
								audienceDO.setPublished(occurrenceNumber);
								updated = true;
							}
						}

						// The package shell is published once per audience, after all of its
						// occurrences, if anything forced it or the package already had a publish
						// state.
						if (null != packageDO
								&& (forcePackagePublish
										|| initialPackagePublishState != 0)) {
							// make sure the package is published
							packageDO.setPublishState(2);
							// publish the package (shell)
							publishPackage(campDO,
									packageDO, channelCode,
									publishValues,
									publishedObjectsIndex,
									publishedPkgs);
							// The forced state 2 applies only while the shell is published.
							// Afterwards the package state is always left at 0.
							packageDO.setPublishState(0);
							updated = true;
						}
					}
				}
			}
		}
		return updated;
	}

	/**
	 * builds the necessary tasks to publish the UDFs for the specified treatment
	 * published UDF MAs will be written to the specified PublishedObjectsIndexDO, grouped by MA name
	 */
	private boolean buildPublishTreatmentUDFs(TreatmentDO treatment
			, SID sid
			, List publishValues
			, PublishedObjectsIndexDO publishedObjectsIndex
			, boolean forceUDFpublish) throws ApplicationException {
		boolean updated = false;
		if (null != treatment) {
			List udfs = treatment.getPublishUserDefinedFields();
			if (null != udfs && udfs.size() > 0) {
				// Treatment UDFs carry no extra values of either kind.
				List additionalValuesDontTakeTypePrefix = null;
				List additionalValuesTakeTypePrefix = null;
				updated = publishUDFs(sid
						, treatment
						, treatment.getSurrogateKeyNbr()
						, udfs
						, additionalValuesTakeTypePrefix
						, additionalValuesDontTakeTypePrefix
						, publishValues
						, publishedObjectsIndex
						, forceUDFpublish);
			}
		}
		return updated;
	}

	/**
	 * builds the necessary tasks to publish the UDFs for the specified communication occurrence
	 * published UDF MAs will be written to the specified PublishedObjectsIndexDO, grouped by MA name
	 */
	private boolean buildPublishCommunicationUDFs(CommunicationDO commDO
			, int occurrenceNumber, List exportDOList, SID sid
			, List publishValues
			, PublishedObjectsIndexDO publishedObjectsIndex
			, boolean forceUDFpublish) throws ApplicationException {
		boolean updated = false;
		CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();
		if (null != commDefDO) {
			List udfs = commDefDO.getPublishUserDefinedFields();
			if (null != udfs && udfs.size() > 0) {
				List additionalItems = new ArrayList();
				List occurrencePair = new ArrayList();
				// The occurrence number goes in as a name/value pair that does not take the type
				// prefix.
				occurrencePair.add("COMMUNICATION_OCCURRENCE_NO");
				occurrencePair.add(new Integer(occurrenceNumber));
				additionalItems.add(occurrencePair);
				Long commOccurrSK = commDO.getSurrogateKeyNbr(occurrenceNumber);
				updated = publishUDFs(sid
						, commDO
						, commOccurrSK
						, udfs
						, null // values that take the type prefix
						, additionalItems // values that don't take the type prefix
						, publishValues
						, publishedObjectsIndex
						, forceUDFpublish);
			}
		}
		return updated;
	}

	/**
	 * builds the necessary tasks to publish the UDFs for the specified reply
	 * published UDF MAs will be written to the specified PublishedObjectsIndexDO, grouped by MA name
	 */
	private boolean buildPublishReplyUDFs(ReplyNodeDataDO reply
			, List exportDOList
			, SID sid
			, List publishValues
			, PublishedObjectsIndexDO publishedObjectsIndex
			, boolean forceUDFpublish) throws ApplicationException {
		boolean updated = false;
		ReplyDefinitionDO definition = reply.getDefinition();
		if (null != definition) {
			List udfs = definition.getPublishUserDefinedFields();
			if (null != udfs && udfs.size() > 0) {
				List additionalItems = new ArrayList();
				List occurrencePair = new ArrayList();
				occurrencePair.add("COMMUNICATION_OCCURRENCE_NO");
				occurrencePair.add(new Integer(1));
				additionalItems.add(occurrencePair);
				Long sk = reply.getSurrogateKeyNbr();
				updated = publishUDFs(sid
						, reply
						, sk
						, udfs
						, null // values that take the type prefix
						, additionalItems // values that don't take the type prefix
						, publishValues
						, publishedObjectsIndex
						, forceUDFpublish);
			}
		}
		return updated;
	}

	/**
	 * Build and execute the necessary tasks to publish the
	 * specified campaign delete event
	 */
	public void publishCampaignDeletion() throws ApplicationException {
		// A full CampaignDO set directly takes precedence. The concise form is only copied into a
		// new CampaignDO when no full one is set.
		if (null == _campaignDeletionData && null != _campaignDeletionDataConcise) {
			_campaignDeletionData = new CampaignDO();
			BaseDO.copyValues(_campaignDeletionDataConcise, _campaignDeletionData);
			_campaignDeletionData.setFolder(_campaignDeletionDataConcise.getFolderDO());
		}
		if (null == _campaignDeletionData) {
			String errMess = "Campaign deletion data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		TaskSequence ts = null;
		ts = buildPublishTaskSequence(getSID(), null, _campaignDeletionData, "PublishCampaignDelete", false);
		try {
			executeTaskSequence(ts);
		} finally {
			handleStpException(ts);
		}
		doPostPublishActivties();
	}

	/**
	 * Build and execute the necessary tasks to publish the specified campaign group
	 * delete event, then republish the group's published campaigns without the group
	 */
	public void publishCampaignGroupDeletion() throws ApplicationException {
		if (null == _campaignGroup && null != _campaignGroupConcise) {
			_campaignGroup = new CampaignGroupDO();
			BaseDO.copyValues(_campaignGroupConcise, _campaignGroup);
		}
		if (null == _campaignGroup) {
			String errMess = "Campaign data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		// Group campaigns are only looked up when none were set beforehand.
		if (null == _groupCampaigns) {
			_groupCampaigns = getCampaignConcises(_campaignGroup);
		}
		TaskSequence ts = null;
		ts = buildPublishTaskSequence(getSID(), _campaignGroup, _groupCampaigns, true);
		try {
			executeTaskSequence(ts);
		} finally {
			handleStpException(ts);
		}
		List<CampaignInfo> publishedCampaigns = getPublishedCampaigns(_groupCampaigns);
		Iterator<CampaignInfo> campIt = publishedCampaigns.iterator();
		while (campIt.hasNext()) {
			CampaignInfo campaignInfo = campIt.next();
			// the campaign no longer belongs to a group
			CampaignGroupDO dummyGroup = new CampaignGroupDO();
			dummyGroup.setName(null);
			dummyGroup.setFolder(null);
			dummyGroup.setSurrogateKeyNbr(null);
			publishCampaign(getSID(), campaignInfo, dummyGroup, true, false);
		}
		doPostPublishActivties();
	}

	/**
	 * Build and execute the necessary tasks to publish the
	 * specified treatment delete event
	 */
	public void publishTreatmentDeletion() throws ApplicationException {
		if (null == _deletedTreatmentConcise) {
			String errMess = "Deleted Treatment data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		TaskSequence ts = null;
		// A null task sequence is raised inside the try, so it also rolls back version history.
		try {
			ts = buildPublishTaskSequence(getSID(), _deletedTreatmentConcise, "PublishTreatmentDelete");
			if (ts == null) {
				String errMess = "No publish tasks produced";
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}
			executeTaskSequence(ts);
		} catch (ApplicationException ae) {
			// Version history is rolled back only for ApplicationException. Other exceptions
			// propagate without a rollback.
			rollBackVersionHistory();
			throw ae;
		} finally {
			handleStpException(ts);
		}
		doPostPublishActivties();
	}
}
