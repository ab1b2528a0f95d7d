/*
 * Builds a copy of another campaign's or flow's standard reply so it can be placed in the flow
 * held by this object. getStandardReply loads the source, with the campaign id checked before the
 * flow id. It clones the source reply and replaces the target flow's calculated items under the
 * "standardReplyContext" node with pasted copies of the source's items. That paste fills a map
 * from old to new variable info ids. patchStandardReplyCopy then uses the map to give the clone
 * new keys and codes, settle its event reply and contact history settings, keep only treatments
 * known to the target, clear disallowed assignments and remap variable references. The map must be
 * filled before patching, because every remapping step reads it.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardReplyCopy {

	/**
	 * The target flow. It supplies the session id, business context and campaign data, and its
	 * calculated items are replaced.
	 */
	private IBFlow _ibFlow;
	/**
	 * _flowId and _campaignId name the source; when both are set only the campaign is used, and
	 * when neither is set getStandardReply returns null.
	 */
	private String _flowId;
    private String _campaignId;
    private FolderDO _folder;
    
	public StandardReplyCopy(IBFlow ibFlow, String flowId, String campaignId, FolderDO folder) {
		_ibFlow = ibFlow;
		_flowId = flowId;
        _campaignId = campaignId;
        _folder = folder;
	}
	
	/**
	 * Returns null when there is no source id or the source has no standard reply; that return
	 * comes before the deletion step, so the target's calculated items are then left unchanged.
	 */
	public StandardReplyDO getStandardReply() throws ApplicationException {
		StandardReplyDO copyOfStandardReply = null;
		StandardReplyDO stdReply = null;
		List<CalculatedItemDO> nodeCalcItemList = null;
        // get the source standard reply
		if (_campaignId != null) {
			Campaign camp = new Campaign(getIBFlow().getSID(), _campaignId, _folder, true, false);
			stdReply = camp.getIBFlow().getStandardReply();
			nodeCalcItemList = camp.getIBFlow().getCalculatedItemDOsForNode("standardReplyContext");
		} else if (_flowId != null) {
			IBFlow flow = new IBFlow(getIBFlow().getSID(), _flowId, _folder, Boolean.valueOf(true));
			stdReply = flow.getStandardReply();
			nodeCalcItemList = flow.getCalculatedItemDOsForNode("standardReplyContext");
		}
		if (stdReply != null) {
			try {
				// The patch steps below call setters on this clone, not on the reply object the
				// source flow returned.
				copyOfStandardReply = (StandardReplyDO) stdReply.clone();  // be sure to clone it!
			} catch (CloneNotSupportedException e) {
	            throw new IllegalStateException("Unable to clone standard reply");
	        }
		}
		if (copyOfStandardReply == null) {
			return null;
		}
		// remove calc vars
		List<CalculatedItemDO> oldNodeCalcItemList = getIBFlow().getCalculatedItemDOsForNode("standardReplyContext");
        if (oldNodeCalcItemList != null) {
        	for (CalculatedItemDO oldCalcVar : oldNodeCalcItemList) {
        		getIBFlow().deleteCalculatedDataItem("calculatedDataItems." + oldCalcVar.getName());
        	}
        }
        // reset calc vars
        HashMap<String,String> old2NewVarInfoIdMap = new HashMap<String,String>();
        // Pastes the source node's items into the target and records each old varInfoId with its
        // new one in old2NewVarInfoIdMap, which the patch steps read afterwards.
        getIBFlow().createPastedCalcVars(nodeCalcItemList, null, "standardReplyContext", old2NewVarInfoIdMap);
		// patch up the standard reply
		patchStandardReplyCopy(copyOfStandardReply, old2NewVarInfoIdMap);
		return copyOfStandardReply;
	}
	
	private IBFlow getIBFlow() {
		return _ibFlow;
	}
	
	/**
	 * Overwrites identity fields on the copied reply so it does not share keys or codes with the
	 * source, then adapts its contents to the target flow.
	 */
	private void patchStandardReplyCopy(StandardReplyDO stdReply, HashMap<String,String> old2NewVarInfoIdMap ) throws ApplicationException {
		MAConfigBean config = WebAppContext.getMAConfigBean();
        // Three new surrogate keys are drawn from the config bean for this session: communication,
        // cell and package.
        Long surrogateKeyNbr = config.getNextSK( FlowConst.SKCOMMUNICATION , getIBFlow().getSID() );
        stdReply.setSurrogateKeyNbr(surrogateKeyNbr);
        Long cellSK = config.getNextSK( FlowConst.SKCELL , getIBFlow().getSID() );
        stdReply.setCellSK(cellSK);
        Long packageSk = config.getNextSK( FlowConst.SKPACKAGE , getIBFlow().getSID() );
        stdReply.setPackageSurrogateKey(packageSk);        
        
        // Make Package Occurrence SKs unique
        AudienceDoSkHelper.updatePackageOccurrenceSKs(getIBFlow().getSID(), stdReply.getPackageDO());
        
        // Unless codes are retained during paste, only re-generate the codes that are autogenerated.
        if(!getIBFlow().getBusinessContextDO().isRetainCodesDuringPaste()) {
        	String replyCode = null;
        	String cellCode = null;
        	String packageCode = null;
	        ReplyDefinitionDO replyDefinition = stdReply.getDefinition();
	        if ( replyDefinition != null && replyDefinition.isCodeAutoGenerated() ) {
	        	// The reply code is generated from the surrogate key drawn above, so the key has
	        	// to be assigned first.
	        	replyCode = config.getNextReplyCode(getIBFlow().getSID(), surrogateKeyNbr );
	        }
	        if (getIBFlow().getBusinessContextDO().isAutoGenerateCellCodes()) {
	        	cellCode = config.getNextCellCode(getIBFlow().getSID());
	        }
	        if (getIBFlow().getBusinessContextDO().isAutoGeneratePackageCodes()) {
	        	packageCode = config.getNextPackageCode(getIBFlow().getSID());
	        }
	        stdReply.setReplyCode(replyCode);
	        stdReply.setCellCode(cellCode);
	        stdReply.setPackageCode(packageCode);
        }
        
        // determine if current object is a Treatment Campaign
        boolean isTreatmentCampaign = getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign");
        
        // A missing event reply is replaced by an empty one, so updateEventReply always gets an
        // object and the reply-variable remapping at the end can read its reply vars.
        EventReplyDO eventReply = stdReply.getEventReply();
        if ( eventReply == null ) {
        	eventReply = new EventReplyDO();
        }
        getIBFlow().updateEventReply( eventReply );
        stdReply.setEventReply( eventReply );
        
        // Contact history is kept only for a flow campaign that is not a treatment campaign, and
        // defaults are filled in only where the lists are null or empty.
        if ( getIBFlow().isFlowCampaign() && !isTreatmentCampaign) {
        	List contactHistoryVariables = stdReply.getContactHistoryVariables();
        	if ( contactHistoryVariables == null || contactHistoryVariables.isEmpty() ) {
        		contactHistoryVariables = FlowUtility.inboundContactHistoryVariables( getIBFlow().getSID());
        		stdReply.setContactHistoryVariables( contactHistoryVariables );
        	}
        	
        	List subjectVariables = stdReply.getSubjectVariables();
        	// Subject variables are loaded from the reply definition's subject; with no definition
        	// or subject the list stays null or empty and is set back unchanged.
        	if ( subjectVariables == null || subjectVariables.isEmpty() ) {
        		// get reply def
        		SubjectDO subject = stdReply.getDefinition() == null ? null : stdReply.getDefinition().getSubject();
        		// get and add subject fields
        		if ( subject != null ) {
        			subjectVariables = FlowUtility.inboundSubjectVariables( getIBFlow().getSID(), subject.getId() );
        		}
        		stdReply.setSubjectVariables( subjectVariables );
        	}
        } else {
        	// In every other case the copy's contact history settings and variable lists are
        	// cleared.
        	stdReply.setUpdateContactHistory( false );
        	stdReply.setContactHistoryMapped( false );
        	stdReply.setContactHistoryVariables( null );
        	stdReply.setSubjectVariables( null );
        }
        
        // Filter any invalid treatments from the copied Standard Reply
        pasteValidTreatments(stdReply, old2NewVarInfoIdMap);
        // Assign only valid variable assignments to the standard reply
        resetVariableAssignments(stdReply);
        
        // update varInfoIDs in standard reply
        IBNode.updateVarInfo(getIBFlow(), stdReply.getEventReply().getReplyVars(), new HashMap(), old2NewVarInfoIdMap);
        // In the non-campaign branch above, the contact history variables were set to null, so
        // this call receives null there.
        IBNode.updateVarInfo(getIBFlow(), stdReply.getContactHistoryVariables(), new HashMap(), old2NewVarInfoIdMap);
	}


	/**
	 * Paste only treatments that exist in the target business context.
	 * Also, refresh any Treatment Promptval legacy varReferences with
	 * new varInfoIds.
	 */
	private void pasteValidTreatments(StandardReplyDO stdReply, HashMap<String, String> old2NewVarInfoIdMap) throws ApplicationException{
		
		// The reply's treatment list is always replaced by this list, so with no campaign or no
		// treatment universe the copy ends up with an empty list.
		List<TreatmentDO> validTreatments = new ArrayList<TreatmentDO>();
		CampaignDO campaignDO = getIBFlow().getCampaignDO();
		if (campaignDO == null) {
			stdReply.setTreatmentList(validTreatments);
			return;
		}
		
		List<TreatmentDO> treatmentUniverse = campaignDO.getTreatmentUniverse();
		if (treatmentUniverse == null) {
			stdReply.setTreatmentList(validTreatments);
			return;
		}
	
		// Treatments are looked up by name; if the universe holds duplicate names, the later entry
		// wins.
		Map<String,TreatmentDO> universeCache = new HashMap<String,TreatmentDO>(treatmentUniverse.size());
		for (TreatmentDO treatment : treatmentUniverse) {
			universeCache.put(treatment.getName(), treatment);
		}
		
		if (stdReply.getTreatmentList() != null) {
			// A source treatment is kept only if the target universe has one with the same name.
			// The kept object is a clone of the universe's treatment, and only the copy number and
			// prompt values come from the source.
			for (TreatmentDO treatment : (List<TreatmentDO>) stdReply.getTreatmentList()) {
				TreatmentDO pasteTreatment = null;
				// Clone the treatment found in the target business context's universe
				try {
					String name = treatment.getName();
					TreatmentDO cachedTreatment = universeCache.get(name);
					if (cachedTreatment != null) {
						pasteTreatment = (TreatmentDO) cachedTreatment.clone();
					}
				} catch (CloneNotSupportedException e) {
		            throw new ApplicationException("Unable to clone TreatmentDO trying to populate treatmentsToDisplayList in Standard Reply", e);
		        }
				
				if (pasteTreatment == null) {
					// This treatment does not exist in the target business context, so don't carry over the treatment.
					continue;
				}
				
				// Load the Standard Reply's modified CopyNumber back onto the treatment, and add it to the treatment to display list.
				pasteTreatment.setCopyNumber(treatment.getCopyNumber());
				validTreatments.add(pasteTreatment);
				
				// Customize the Treatment PromptValues to match the variables built for the current target node.
				if (treatment.getPromptValues() != null) {
					// The source treatment's prompt values are cloned onto the pasted treatment,
					// and then its variable references are remapped.
					pasteTreatment.setPromptValues(PromptHelper.clonePromptValues(treatment.getPromptValues()));
					List<PromptDefinitionInterface> promptDefs = PromptUtil.getVisualOrderOfDefinitions(pasteTreatment.getPromptValues(), true);
					for (PromptDefinitionInterface promptDef : promptDefs) {
						// Descriptive-text definitions are skipped before any value is read.
						if (PromptHelper.isDescriptiveText(promptDef)) {
							continue;
						}

						try {
							Object value = pasteTreatment.getPromptValues().getPromptValue(promptDef);
							if (value instanceof SimpleAnnotatedValue) {
								SimpleAnnotatedValue sav = (SimpleAnnotatedValue) value;
								// Only values annotated with "varInfoId" are passed to
								// updateVarValue to be remapped through the map.
								if (sav.isAnnotationValueAvailable("varInfoId")) {
									IBNode.updateVarValue( getIBFlow(), sav, new HashMap(), old2NewVarInfoIdMap);
								}
							}
						} catch (PromptValueNotFoundException e) {
						}
					}
				}
			}
		}
		stdReply.setTreatmentList(validTreatments);
	}
	
	/**
	 * Clears reply-variable values that the target may not assign. When the target is a flow
	 * campaign, nothing changes. Otherwise any value marked as a campaign var or a package var is
	 * set to null, and other values such as request values stay.
	 */
	private void resetVariableAssignments(StandardReplyDO nodeData) throws ApplicationException {
		// reset variable assignments
		// only allow the "input" flavor of assignment if the layout this is being pasted into is not a campaign
		// example: if you'r pasting an inbound layout into a decision flow, campign type allowed assign is being reset
		// package type is being reset but request type allowed to assign
        if ( nodeData.getEventReply() == null ) { return; }
		List<IBVariableDO> replyVars = nodeData.getEventReply().getReplyVars();
		
		if ( replyVars == null || replyVars.isEmpty() ) { return; }
		
		boolean isCampaign = getIBFlow().isFlowCampaign();
		boolean resetCampaignAssignments = false;
        boolean resetPackageAssignments = false;
        
        // A value marked as both campaign and package is set to null by the first check; the
        // second check still reads the local value and sets null again.
        for ( IBVariableDO replyVar : replyVars ) {
        	IBVariableValueDO value = replyVar.getValue();
        	if ( value == null ) { continue; }
        	if ( ! isCampaign && value.isCampaignVar() ) {
        		resetCampaignAssignments = true;
        		replyVar.setValue( null );
        	}
        	if ( ! isCampaign && value.isPackageVar() ) {
        		resetPackageAssignments = true;
        		replyVar.setValue( null );
        	}
        }
	}
}
