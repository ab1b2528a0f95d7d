package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.PromptValueVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentAssignmentVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentEligibilityDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackageVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackagesVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentScoreDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SortByVO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowProxyImpl;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.OfferArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.customdetails.PromptsConverter;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.session.UIClientTypeHolder;
import com.ralnoro.ci.services.common.session.UIClientTypes;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.util.DatePeriod;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CampaignProxyImpl extends BaseProxyImpl implements CampaignProxy
{
	/**
	 * Rebuilds the audience's package settings from the client VO: treatments, arbitration group,
	 * offer arbitration and self-learner process. Existing treatments and old sort references are
	 * reused where the VO cannot be resolved against the flow.
	 */
	private static void convertTreatmentPackageVO(SID sid, AudienceDO ado, 
			FlowInterface flow,
			TreatmentPackageVO treatmentPackage,
			String audienceNodeId,
			Map<String, TreatmentDO> treatmentUniverse,
			Map<String, List<IBVariableDO>> tcsInputVariableCache) throws CIException, ApplicationException, RemoteException
	{
		Map<String, VarInfoDO> varInfoMap = new HashMap<String, VarInfoDO>();

		DataPatternContextDO contextDO = new DataPatternContextDO(audienceNodeId);
		List<DataPatternDO> dataPatternDOs = flow.getDataPatterns(sid, contextDO);

		if (dataPatternDOs != null)
		{
			// Collect the variables of all data patterns into one map used to resolve values below
			for (DataPatternDO dataPattern : dataPatternDOs)
			{
				FlowProxyImpl.getDataPatternMap(dataPattern, varInfoMap);
			}
		}
		ado.setPackageCode(treatmentPackage.packageCode);
		if (treatmentPackage.maximumTreatmentsValue != null)
		{
			// The value is resolved against the variables gathered from the audience node's data
			// patterns; when the VO has no value, the audience's value is cleared.
			ado.setMaximumTreatmentsValue(new IBVariableValueDO(
					FlowProxyImpl.getValueFromIBVariableValueVO(flow, sid, varInfoMap, 0, treatmentPackage.maximumTreatmentsValue)));
		}
		else
		{
			ado.setMaximumTreatmentsValue(null);
		}
		ado.setStagingPriority(treatmentPackage.stagedTreatmentPriority);
		ado.setSkipDedupe(treatmentPackage.skipDedupe);
		// Find existing treatments so associated prompt values not thrown away
		List<TreatmentDO> oldTreatments = ado.getTreatmentList();
		
		// The old list is captured first, and the new empty list is attached to the audience
		// before it is filled, so the audience holds whatever was added even if a later treatment
		// throws.
		List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
		ado.setTreatmentList(treatments);
		convertTreatmentPackageVO(sid, treatments, oldTreatments, flow, treatmentPackage, ado.getNodeID(), treatmentUniverse);
		if (treatmentPackage.arbitrationGroup != null)
		{
			ArbitrationGroupDO ag = new ArbitrationGroupDO();
			ado.setArbitrationGroup(ag);
			ag.setTreatmentCampaignSetID(treatmentPackage.arbitrationGroup.id);
			ag.setTreatmentCampaignSetName(treatmentPackage.arbitrationGroup.name);
			ag.setTreatmentCampaignSetDescription(treatmentPackage.arbitrationGroup.description);
			if (treatmentPackage.arbitrationGroup.folder != null)
			{
				ag.setTreatmentCampaignSetFolder(new FolderDO(treatmentPackage.arbitrationGroup.folder.fullPathName));
			}

			List<IBVariableDO> tcsInputVariables = new ArrayList<IBVariableDO>();

			for (IBVariableVO inputVarVO : treatmentPackage.arbitrationGroup.inputVariables)
			{
				IBVariableDO inputVarDO = new IBVariableDO();
				inputVarDO.setName(inputVarVO.name);
				inputVarDO.setPhysicalName(inputVarVO.physicalName);
				inputVarDO.setDescription(inputVarVO.description);
				inputVarDO.setLevel(inputVarVO.level);
				inputVarDO.setType(inputVarVO.type);
				inputVarDO.setRequired(inputVarVO.required);

				if (inputVarVO.identifier != null)
				{
					IdentifierDO ident = new IdentifierDO();
					ident.setPhysicalName(inputVarVO.identifier.physicalName);
					ident.setName(inputVarVO.identifier.name);
					ident.setType(inputVarVO.identifier.type);
					inputVarDO.setIdentifier(ident);
				}
				inputVarDO.setValue(FlowProxyImpl.getValueFromIBVariableValueVO(flow, sid, varInfoMap, inputVarVO.type, inputVarVO.value));
				tcsInputVariables.add(inputVarDO);
			}
			ag.setInputVariables(tcsInputVariables);

			ag.setPriority(treatmentPackage.arbitrationGroup.priority);
		}
		else
		{
			ado.setArbitrationGroup(null);
		}
		// The previous process and sort criteria must be read before the offer is replaced below,
		// because the old arbitration is unreachable afterwards.
		ProcessDO origProcess = null;
		if (ado.getOfferArbitrationDO() != null && ado.getOfferArbitrationDO().getArbitration() != null)
		{
			origProcess = ado.getOfferArbitrationDO().getArbitration().getArbitrationProcess();
		}
		OfferArbitrationDO oldOffer = ado.getOfferArbitrationDO();
		//Preserve old arbitration settings in case we can't map to data items in flow
		ArbitrationDO oldArbitrationDO = null;
		List<SortByDO> oldSortCriteria = null;
		if(oldOffer != null) {
			oldArbitrationDO = oldOffer.getArbitration();
			if(oldArbitrationDO != null) 
				oldSortCriteria = oldArbitrationDO.getSortCriteria();
		}
		// A fresh offer and arbitration always replace the old ones, even when the package has no
		// arbitration; in that case the arbitration is left with no method, process or sort
		// criteria.
		OfferArbitrationDO offer = new OfferArbitrationDO();
		ado.setOfferArbitrationDO(offer);
		ArbitrationVO arbitrationVO = treatmentPackage.arbitration;
		ArbitrationDO arbitrationDO = new ArbitrationDO();
		offer.setArbitration(arbitrationDO);
		if (treatmentPackage.arbitration != null)
		{
			// A method of 1 selects SORT; any other value selects PROCESS.
			arbitrationDO.setMethod(arbitrationVO.method == 1? ArbitrationDO.Method.SORT : ArbitrationDO.Method.PROCESS);
			if (arbitrationVO.arbitrationProcess != null)
			{
				// The previous process is passed in so its settings can carry over into the
				// converted one.
				arbitrationDO.setArbitrationProcess(convertProcessVO(sid, arbitrationVO.arbitrationProcess, origProcess, flow,
						ado.getNodeID(), true));
			}
			if (arbitrationVO.sortCriteria != null)
			{
				arbitrationDO.setSortCriteria(new ArrayList<SortByDO>());
				// The flow must be a FlowLocalDelegate here or the cast throws ClassCastException;
				// other branches work with any FlowInterface.
				IBFlow ibFlow = ((FlowLocalDelegate) flow).getIBFlow();
				// Sort fields are looked up against the treatments selected in this package, not
				// the audience node's data patterns gathered above.
				DataPatternContextDO context = FlowUtility.getArbitrationSortFieldContext(FlowProxyImpl.selectedTreatments(
						treatmentPackage, flow));
				for (SortByVO sortByVO : arbitrationVO.sortCriteria)
				{
					SortByDO sortByDO = new SortByDO();
					sortByDO.setSortOrder(sortByVO.sortOrder);
					// Sort entries resolve in three ways. A data item id that resolves in the flow
					// gets a fresh reference. An id that does not resolve reuses the old entry
					// with the same var info id. With no id at all, the old entry matching
					// invalidDataItemId is reused. Matching does not stop at the first hit, so the
					// last matching old entry wins.
					if (sortByVO.dataItem != null && sortByVO.dataItem.id != null)
					{
						VarInfoDO varInfoDO = ibFlow.getVarInfo(sortByVO.dataItem.id, context);
						if (varInfoDO != null)
						{
							VarRefDO varRef = new VarRefDO();
							varRef.setVarInfoDO(varInfoDO);
							sortByDO.setVarRef(varRef);
						}
						else if (oldSortCriteria != null) {
							//Bad dataItem ID so preserve previous sort settings
							for(SortByDO oldSortByDO:oldSortCriteria) {
								if(oldSortByDO.getVarRef() != null 
										&& oldSortByDO.getVarRef().getVarInfoId().equals(sortByVO.dataItem.id)) {
									sortByDO.setVarRef(oldSortByDO.getVarRef());								
								}
							}
							
						}
					} else if (oldSortCriteria != null) { //Else no dataItem Id so look it up by invalidDataItemId
						for(SortByDO oldSortByDO:oldSortCriteria) {
							if(oldSortByDO.getVarRef() != null 
									&& oldSortByDO.getVarRef().getVarInfoId().equals(sortByVO.invalidDataItemId)) {
								sortByDO.setVarRef(oldSortByDO.getVarRef());								
							}
						}						
					}
					// Entries whose reference could not be resolved or recovered are dropped, so
					// the saved criteria can be shorter than the submitted list, or empty.
					if(sortByDO.getVarRef() != null) {
						arbitrationDO.getSortCriteria().add(sortByDO);
					}
				}
			}
		}
		if (treatmentPackage.selfLearnerProcess != null)
		{
			// The audience's current self-learner process is passed in so it can carry over; no
			// process in the VO clears it.
			ado.setSelfLearnerProcess(convertProcessVO(sid, treatmentPackage.selfLearnerProcess, ado.getSelfLearnerProcess(), flow,
					ado.getNodeID(), false));
		}
		else
		{
			ado.setSelfLearnerProcess(null);
		}
		
	}
	/**
	 * Fills treatmentList from the package's assignments, in assignment order. Nothing is added
	 * when assignedTreatments is null.
	 */
	private static void convertTreatmentPackageVO(SID sid, List<TreatmentDO> treatmentList, List<TreatmentDO> oldTreatmentList,
			FlowInterface flow, TreatmentPackageVO treatmentPackage, String nodeId, Map<String, TreatmentDO> treatmentUniverse) throws CIException,
			ApplicationException, RemoteException
	{

		if (treatmentPackage.assignedTreatments != null)
		{
			Locale locale = LocaleHolder.getLocale();
			for (TreatmentAssignmentVO treatmentAssignment : treatmentPackage.assignedTreatments)
			{
				TreatmentDO treatment = null;
				// See if this treatment already exists
				if (oldTreatmentList != null)
				{
					for (TreatmentDO oldTreatment : oldTreatmentList)
					{
						// An old treatment matches only on both id and copy number; the loop does
						// not break, so with duplicates the last match is used. Old treatments
						// must have non-null ids.
						if (oldTreatment.getId().equals(treatmentAssignment.treatmentId)
								&& oldTreatment.getCopyNumber() == treatmentAssignment.treatmentCopyNumber)
						{
							treatment = oldTreatment;
						}
					}
				}

				// Now construct
				if (treatment == null)
				{
					// A new assignment starts from a clone of the campaign-level treatment, so
					// setting the copy number does not write into the shared universe entry. An id
					// found in neither list is silently skipped.
					TreatmentDO campTreatment = treatmentUniverse.get(treatmentAssignment.treatmentId);
					if (campTreatment != null)
					{
						try
						{
							treatment = (TreatmentDO) campTreatment.clone();
							treatment.setCopyNumber(treatmentAssignment.treatmentCopyNumber);
						}
						catch (CloneNotSupportedException e)
						{
							throw new ApplicationException("Unable to clone TreatmentDO", e);
						}
					}
				}

				if (treatment != null)
				{
					treatmentList.add(treatment);
					PromptValuesInterface pvi = treatment.getPromptValues();
					List<PromptValueVO> promptValues = treatmentAssignment.promptValues;
					if (promptValues != null)
					{
						for (PromptValueVO promptValue : promptValues)
						{
							Object convertedValue = null;
							// HTML clients send text in fieldValue, converted with the prompt
							// definition's data type. Other clients send promptValue. For HTML
							// with no prompt values or no matching definition the converted value
							// stays null, and null is still written to the prompt below.
							if (UIClientTypes.HTML.equals(UIClientTypeHolder.get()))
							{
								if (pvi != null && promptValue.promptName != null)
								{
									PromptDefinitionInterface def = pvi.getPromptDefinition(promptValue.promptName, true);
									if (def != null)
									{
										DataTypeInterface dti = def.getPromptDataType();
										convertedValue = PromptsConverter.getPromptValue(dti, promptValue.fieldValue, locale);
									}
								}
							}
							else
							{
								convertedValue = PromptHelper.getDTOValue(promptValue.promptValue, locale);
							}

							if (convertedValue instanceof SimpleAnnotatedValue)
							{
								SimpleAnnotatedValue sav = (SimpleAnnotatedValue) convertedValue;

								Object valObject = sav.getValue();
								// Date periods and arrays inside an annotated value get a second
								// DTO conversion and are written back into the same annotated
								// value.
								if (valObject != null && (valObject instanceof DatePeriod || valObject.getClass().isArray()))
								{
									valObject = PromptHelper.getDTOValue(valObject, locale);
									sav.setValue(valObject, locale);
								}

								// Only non-null var info attributes are copied, so an attribute
								// that is null now keeps any annotation already present.
								// varInfoArray is always written. If the var info is not found,
								// the annotations are left as they were.
								if (sav.isAnnotationValueAvailable("varInfoId"))
								{
									String varInfoId = (String) sav.getAnnotationValue("varInfoId");
									VarInfoDO varInfoDO = flow.getVarInfo(sid, varInfoId, nodeId);

									if (varInfoDO != null)
									{
										if (varInfoDO.getSource() != null)
										{
											sav.setAnnotationValue("varInfoSource",
													varInfoDO.getSource(), locale);
										}

										if (varInfoDO.getSourceName() != null)
										{
											sav.setAnnotationValue("varInfoSourceName",
													varInfoDO.getSourceName(), locale);
										}
										if (varInfoDO.getName() != null)
										{
											sav.setAnnotationValue("varInfoName",
													varInfoDO.getName(), locale);
										}
										if (varInfoDO.getType() != null)
										{
											sav.setAnnotationValue("varInfoType",
													varInfoDO.getType(), locale);
										}
										if (varInfoDO.getSubType() != null)
										{
											sav.setAnnotationValue("varInfoSubType",
													varInfoDO.getSubType(), locale);
										}
										if (varInfoDO.getSourceNodeId() != null)
										{
											sav.setAnnotationValue("varInfoSourceNodeId",
													varInfoDO.getSourceNodeId(), locale);
										}

										sav.setAnnotationValue("varInfoArray", varInfoDO.isArray(), locale);

										if (varInfoDO.getPhysicalName() != null)
										{
											sav.setAnnotationValue("varInfoPhysicalName",
													varInfoDO.getPhysicalName(), locale);
										}

										if (varInfoDO.getParentFolder() != null)
										{
											sav.setAnnotationValue("varInfoParentFolder",
													varInfoDO.getParentFolder(), locale);
										}

										if (varInfoDO.getParentVarType() != null)
										{
											sav.setAnnotationValue("varInfoParentType",
													varInfoDO.getParentVarType(), locale);
										}
									}
								}

							}

							if (pvi != null)
							{
								PromptHelper.setPromptValue(pvi, promptValue.promptName, convertedValue, locale);
							}

						}
					}
					// An absent score clears the treatment's score. A score with a null value
					// leaves the existing score untouched. A value that is neither a
					// VarInfoBriefVO nor a Double produces a score with no value.
					if (treatmentAssignment.score != null)
					{
						Object value = treatmentAssignment.score.value;
						if (value != null)
						{
							TreatmentScoreDO score = new TreatmentScoreDO();
							if (value instanceof VarInfoBriefVO)
								score.setValue(new VarInfoBriefDO((VarInfoBriefVO) value));
							else if (value instanceof Double)
								score.setValue(value);
							treatment.setScore(score);
						}
					}
					else
					{
						treatment.setScore(null);
					}
					// A null start value sets the start time to null.
					if (treatmentAssignment.targetDeliveryStartTime != null)
					{
						TreatmentTargetDeliveryTimeDO start = null;
						Object value = treatmentAssignment.targetDeliveryStartTime.value;
						if (value != null)
						{
							if (value instanceof VarInfoBriefVO)
							{
								VarInfoBriefVO varInfoBriefVO = (VarInfoBriefVO) value;
								VarInfoBriefDO varInfoBriefDO = new VarInfoBriefDO(varInfoBriefVO);
								start = new TreatmentTargetDeliveryTimeDO(treatmentAssignment.targetDeliveryStartTime.type,
										varInfoBriefDO);
							}
							else if (value instanceof Date)
							{
								// Dates keep the raw value and also carry a LocalDateTimeDTO built
								// from it.
								LocalDateTimeDTO processingValue = new LocalDateTimeDTO((Date)value);
								start = new TreatmentTargetDeliveryTimeDO(treatmentAssignment.targetDeliveryStartTime.type,
										value,
										processingValue);
							}
							else
								start = new TreatmentTargetDeliveryTimeDO(treatmentAssignment.targetDeliveryStartTime.type, value);
						}
						treatment.setTargetDeliveryStartTime(start);
					}
					else
					{
						treatment.setTargetDeliveryStartTime(null);
					}
					// Unlike the start time, a null end value is not special-cased; it falls
					// through to the last constructor and yields an end time holding null.
					if (treatmentAssignment.targetDeliveryEndTime != null)
					{
						TreatmentTargetDeliveryTimeDO end = null;
						Object value = treatmentAssignment.targetDeliveryEndTime.value;
						if (value instanceof VarInfoBriefVO)
						{
							VarInfoBriefVO varInfoBriefVO = (VarInfoBriefVO) value;
							VarInfoBriefDO varInfoBriefDO = new VarInfoBriefDO(varInfoBriefVO);
							end = new TreatmentTargetDeliveryTimeDO(treatmentAssignment.targetDeliveryEndTime.type, varInfoBriefDO);
						}
						else if (value instanceof Date)
						{
							LocalDateTimeDTO processingValue = new LocalDateTimeDTO((Date)value);
							end = new TreatmentTargetDeliveryTimeDO(treatmentAssignment.targetDeliveryEndTime.type, value,
									processingValue);
						}
						else
							end = new TreatmentTargetDeliveryTimeDO(treatmentAssignment.targetDeliveryEndTime.type, value);

						treatment.setTargetDeliveryEndTime(end);
					}
					else
					{
						treatment.setTargetDeliveryEndTime(null);
					}
					// As with the score, a null value keeps the existing eligibility, and a value
					// that is neither a VarInfoBriefVO nor a Boolean produces an eligibility with
					// no value.
					if (treatmentAssignment.eligibility != null)
					{
						Object value = treatmentAssignment.eligibility.value;
						if (value != null)
						{
							TreatmentEligibilityDO eligibility = new TreatmentEligibilityDO();
							if (value instanceof VarInfoBriefVO)
								eligibility.setValue(new VarInfoBriefDO((VarInfoBriefVO) value));
							else if (value instanceof Boolean)
								eligibility.setValue(value);
							treatment.setEligibility(eligibility);
						}
					}
					else
					{
						treatment.setEligibility(null);
					}
				}
			}
		}
	}	
	/**
	 * Builds the client view of a communication node: channel, displayable treatments, and one
	 * package per audience, with A/B cells nested under their parent package.
	 */
	private TreatmentPackagesVO toTreatmentPackagesVO(CommunicationDO commDO, List<ChannelDefinitionDO> allChannels) throws ApplicationException,
			CIException, RemoteException
	{
		TreatmentPackagesVO result = new TreatmentPackagesVO();
		result.nodeId = commDO.getId();
		result.nodeName = commDO.getName();
		// Staging communications are reported with node type 65
		result.nodeType = (commDO.isStaging() ? 65 : commDO.getNodeType());
		// The channel stays unset when no channel definition has the node's channel code.
		ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, commDO.getChannelCd());
		if (cdDO != null)
			result.channel = cdDO.toChannelDefinitionVO();
		result.subjectId = commDO.getSubjectID();
		List<TreatmentReferenceDO> treatmentsToDisplay = commDO.getTreatmentsToDisplay();
		if (treatmentsToDisplay != null)
		{
			// availableTreatments and packages stay unset, not empty, when the node returns null
			// lists.
			result.availableTreatments = new ArrayList<>(treatmentsToDisplay.size());
			for (TreatmentReferenceDO treatRef : treatmentsToDisplay)
			{
				result.availableTreatments.add(treatRef.toVO());
			}
		}

		List<AudienceDO> audienceList = commDO.getAudienceList();
		if (audienceList != null)
		{
			result.packages = new ArrayList<TreatmentPackageVO>(audienceList.size());
			for (AudienceDO audience : audienceList)
			{
				// Skip audiences whose old-style control group is enabled
				if (!"oldStyle".equals(audience.getControlGroupType()) || !audience.isControlGroupEnabled())
				{
					// The cast on null selects the toTreatmentPackageVO overload that takes a
					// NodeDataDO.
					TreatmentPackageVO audTrtPkgVO = toTreatmentPackageVO(audience, null, (NodeDataDO) null);
					result.packages.add(audTrtPkgVO);
					// An A/B-enabled audience with no cell audiences still gets an empty list and
					// the flag set.
					if (audience.isAbTestEnabled())
					{
						List<TreatmentPackageVO> abTestTreatmentPackages = new ArrayList<TreatmentPackageVO>();
						if (audience.getAbTestCellAudiences() != null)
						{
							for (AudienceDO abAudience : audience.getAbTestCellAudiences())
							{
								abTestTreatmentPackages.add(toTreatmentPackageVO(abAudience, null, (NodeDataDO) null));
							}
						}
						audTrtPkgVO.abTestTreatmentPackages = abTestTreatmentPackages;
						audTrtPkgVO.abTestEnabled = true;
					}
				}
			}
		}
		return result;
	}

}
