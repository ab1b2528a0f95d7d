package com.ralnoro.analytics.crm.flow.inbound;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.Migrate51To52Helpers;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.util.client.VariableUtil;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Reply node of an inbound flow. It owns the audience list in ReplyNodeDataDO and keeps its
 * surrogate keys, deleted packages, contact history flags and variable references consistent as
 * the flow is edited, copied and reloaded.
 */
public class ReplyNode 
    extends IBNode 
    implements RunTimeGenerationInterface, FlowEventListener,
               IBNodeCopyPaste, NestedTestFlow
{
    /** 
     * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#validate(String)
     */
    @Override
    public ProblemReport validate(String flowName)  throws ApplicationException
    {
        ProblemReport problemReport = super.validate(flowName);
        
        String[] args = new String[1];
        args[0] = getNodeName();
        
        ReplyNodeDataDO nodeData = (ReplyNodeDataDO)getNodeDataDO();
        boolean exportingTreatmentTrackingCodeWithDynamicUDFs = isExportingTreatmentTrackingCodeWithDynamicUDFs();
        List contactHistoryVars = getContactHistoryVariables();
        // Contact history only counts when the flag is set and at least one contact history
        // variable exists. A null or empty list skips the dynamic UDF name check unless tracking
        // codes are exported with dynamic UDFs.
        boolean updateContactHistory = isUpdateContactHistory() && contactHistoryVars != null && contactHistoryVars.size() != 0;
        if (updateContactHistory || exportingTreatmentTrackingCodeWithDynamicUDFs) 
        {
            String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(getSID());
            ProblemReport pr2 = VarHelper.checkValidDynamicUDFNameForContactHistory(getNodeID(), getName(), 
                                                                                    getAudienceList(), treatmentSeparator, flowName);
            problemReport = ProblemReport.addAll(pr2, problemReport);
        }

        List<AudienceDO> audienceList = nodeData.getAudienceList();
        
        if (audienceList != null)
        {
            // Every process validator in this loop is created with exception logging on.
            boolean logExceptions = true;
            Iterator<AudienceDO> iter = audienceList.iterator();
            while (iter.hasNext())
            {
                AudienceDO audience = iter.next();
                ProcessDO process = audience.getArbitrationProcess();
                if (process != null)
                {
                    ProcessValidator processValidator = new ProcessValidator(getSID(),
                                                                             getIBFlow(), 
                                                                             this,
                                                                             new DataPatternContextDO(audience.getNodeID()),
                                                                             logExceptions);
                    processValidator.checkPersistState(process, problemReport, flowName);
                }
                
                ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
                // An arbitration group is validated only when it is selected. An unselected group
                // adds nothing to the report, even if its campaign set is incomplete.
                if (arbitrationGroup != null && arbitrationGroup.isSelected())
                {
                    ProblemReport validationProblems = validateTreatmentCampaignSet(arbitrationGroup, 
                                                                                    audience.getNodeName(), 
                                                                                    logExceptions, 
                                                                                    audience.getNodeID(), 
                                                                                    flowName);
                    problemReport = ProblemReport.addAll(validationProblems, problemReport);
                }
            }
        }
        
        return problemReport;
    }
    
    /**
     * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#updateNodeDataDO(java.lang.String, com.ralnoro.analytics.crm.flow.client.NodeDataDO)
     */
    @Override
    public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException 
    {
        // Both casts assume this node's data is always a ReplyNodeDataDO. Any other NodeDataDO
        // fails with a ClassCastException before anything changes.
        ReplyNodeDataDO newReplyNodeDataDO = (ReplyNodeDataDO)nodeData;
        ReplyNodeDataDO oldReplyNodeDataDO = (ReplyNodeDataDO) getNodeDataDO();

        // Assign/reuse surrogate keys at the audience list level and arbitration group level
        updateAudienceListSKs(newReplyNodeDataDO.getAudienceList(), oldReplyNodeDataDO.getAudienceList(), getSID());
        
        // Deleted packages are recorded only once the node has been published. Both this
        // comparison and the SK reuse above use the old data, read before super.updateNodeDataDO
        // is called.
        if (oldReplyNodeDataDO.isPublished())
        {
            List<DeletedPackageDO> deletedPackages = audienceDOSKHelper.getDeletedPackages(1,
                    oldReplyNodeDataDO.getAudienceList(), newReplyNodeDataDO.getAudienceList());
            getCIFlow().addPackagesToDeletedPackageDOList(deletedPackages);
        }

        super.updateNodeDataDO(userID, nodeData);    
        
        /*
         * Update input staged treatment nodes with new tree structure if they exist
         */
        List<String> inputNodeIDList = getInputNodeIDList();
        if( inputNodeIDList != null)
        {
            for(String inputNodeID : inputNodeIDList)
            {
                CINode inputNode = getCIFlow().getNodeReference(inputNodeID);
                
                // Only staged treatment nodes are told about the change. Other input types, and a
                // null reference, are skipped because instanceof is false for them.
                if( inputNode instanceof AddStagedTreatmentsNode)
                {
                    ((AddStagedTreatmentsNode) inputNode).downstreamReplyNodeMayHaveChanged();
                }
                else if( inputNode instanceof RemoveStagedTreatmentsNode)
                {
                    ((RemoveStagedTreatmentsNode) inputNode).downstreamReplyNodeMayHaveChanged();
                }
            }
        }
    }

    private final AudienceDoSkHelper audienceDOSKHelper = new AudienceDoSkHelper();

    private final String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(getSID());

    /**
     * If the flow is a campaign:
     *   
     *  <ul> 
     *   <li>AudienceDO
     *     <ul>
     *      <li>AudienceDO package SK</li>
     *      <li>TreatmentDO list                     
     *       <ul> 
     *        <li>TreatmentDO.surrogateKeyNbr SK</li> 
     *        <li>For an offer, OfferArbitrationDO list
     *          <ul>
     *           <li>ProcessDO.surrogateKeyNbr SK</li>
     *           <li>StageDO.surrogateKeyNbr SK</li>
     *           <li>ControlGroupDO.surrogateKeyNbr SK</li>
     *          </ul>
     *        </li>
     *        <li>Or For an creative, ArbitrationGroupDO.surrogateKeyNbr SK</li>
     *       </ul>
     *      </li>
     *     </ul>
     *   </li>    
     *  </ul>
     * </ul>
     * 
     * 
     * @param newAudienceDOList contains new SK changes for AudienceDO.Objects
     * @param oldAudienceDOList contains old SK changes for AudienceDO.Objects
     * @throws ApplicationException 
     */
    public void updateAudienceListSKs(List newAudienceDOList, 
                                      List oldAudienceDOList,
                                      SID sid)
      throws ApplicationException
    {  
        // Call only for campaigns
        if (getIBFlow().isFlowCampaign())
        {
            // Helper class with logic to reuse SKs
            audienceDOSKHelper.updateAudienceListSKs(newAudienceDOList, oldAudienceDOList, sid);
        }
    }

	/**
	 * When an input node is removed, removes any audiences that use it, or the cell nodes
	 * upstream of it, as a cell node
	 * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#removeInputNode(java.lang.String)
	 */
	@Override
	public void removeInputNode(String nodeID) throws ApplicationException
	{
		List<String> upstreamCellNodeIDs = null;
		IBNode ibNode = getIBFlow().getIBNodeReference(nodeID);
        
        // Staged treatment nodes contribute the cell nodes upstream of them. A cell node
        // contributes itself. Any other input type removes no audiences.
        if (ibNode instanceof com.ralnoro.analytics.crm.flow.inbound.AddStagedTreatmentsNode)
        {
    		upstreamCellNodeIDs = ((com.ralnoro.analytics.crm.flow.inbound.AddStagedTreatmentsNode)ibNode).getUpstreamCellNodeIDs();
        }
        else if (ibNode instanceof com.ralnoro.analytics.crm.flow.inbound.RemoveStagedTreatmentsNode)
        {
        	upstreamCellNodeIDs = ((com.ralnoro.analytics.crm.flow.inbound.RemoveStagedTreatmentsNode)ibNode).getUpstreamCellNodeIDs();
        }
        else if (ibNode instanceof com.ralnoro.analytics.crm.flow.inbound.IBCellNode)
        {
        	upstreamCellNodeIDs = new ArrayList<String>();
           upstreamCellNodeIDs.add(nodeID);
    }
        
        if (upstreamCellNodeIDs != null)
        {
	        removeAudienceForNode(upstreamCellNodeIDs);
        }
        // Audiences are removed before the base class drops the input link.
        super.removeInputNode(nodeID);
	}

	/**
	 * Removes the audience information for the list of cell node ids
	 * @param upstreamCellNodeIDs
	 * @throws ApplicationException 
	 */
	public void removeAudienceForNode(List<String> upstreamCellNodeIDs) throws ApplicationException {
    	
	    ReplyNodeDataDO nodeData = (ReplyNodeDataDO)getNodeDataDO();
        
        
        for(String upstreamCellNodeID : upstreamCellNodeIDs)
        {
            List<AudienceDO> audienceList = nodeData.getAudienceList();
            // The copy is taken before removal so getDeletedPackages can compare the audiences as
            // they were with audienceList afterwards. A fresh copy is taken on each pass, so every
            // cell ID is compared against the list left by the previous one.
            List<AudienceDO> oldAudienceList = BaseDO.deepCopy(audienceList, AudienceDO.class);
            getNodeHelper().removeFromAudienceList(upstreamCellNodeID, nodeData.getAudienceList());
            
            List<DeletedPackageDO> deletedPackages = audienceDOSKHelper.getDeletedPackages(
                1, 
                oldAudienceList,
                audienceList);
    
            getCIFlow().addPackagesToDeletedPackageDOList(deletedPackages);
        }
	}
	

    /**
     * Updates the cell code of the given cell node and sends a Text Changed event.
     * @param cellNodeID
     * @param cellCode
     * @throws ApplicationException 
     */
    public void updateCellCode(String cellNodeID, String cellCode) 
      throws ApplicationException
    {
        getNodeHelper().updateCellCode(cellNodeID, cellCode);
        signalNodeTextChanged();
    }
    
    /**
     * Determines whether the (contact history, subject) pair applies to this reply node.
     * The pair applies only when the update contact history and subject setting is applicable,
     * contact history is mapped and publishing is available. The result is stored both as the
     * contact history mapped flag and as the update contact history flag.
     */
    private void setContactHistory(ReplyNodeDataDO nodeData)   throws ApplicationException 
    {
        // A null node data leaves both flags untouched rather than clearing them.
        if (nodeData == null)
            return;
        
        boolean isContactHistoryMapped = false;
        // is there a single contact history variable that accommodates the pair AND is a contact history variable
        if (isUpdateContactHistoryAndSubjectApplicable())
        {
            // if so, are the contact history variables mapped and publish campaign
            isContactHistoryMapped = isContactHistoryMapped(nodeData);
            // Publishing must also be available. Because of &=, a false mapping result stays
            // false.
            isContactHistoryMapped &= getBusinessContextDO().isPublishAvailable();
        }
            
        // this setting manages both the applicability of the display of the combination
        // and the checking of the update contact history
        nodeData.setContactHistoryMapped(isContactHistoryMapped);
        // The same value goes to both flags, so update contact history is switched off whenever
        // contact history is not mapped.
        nodeData.setUpdateContactHistory(isContactHistoryMapped);
    }
    
    private boolean isContactHistoryMapped(ReplyNodeDataDO nodeData)   throws ApplicationException 
    {
        if (nodeData != null)
        {
            // update the event reply variable assignment
            getIBFlow().updateEventReply(nodeData.getEventReply());

            // This literal id is passed when the reply definition or its subject is missing, so
            // the mapping check still gets a non-null subject.
            String subjectId = "sAsSubjectNotDefined";
            ReplyDefinitionDO replyDefinition = nodeData.getDefinition();
            if (replyDefinition != null)
            {
                SubjectDO subjectDO = replyDefinition.getSubject();
                if (subjectDO != null)
                   subjectId = subjectDO.getId();
            }
            
            return ContactHistoryHelper.isInboundContactHistoryMapped(getSID(), subjectId);
        }
        
        return false;
    }

    
    /**
     * Generate a new surrogate key for the reply node and for each
     * audience list in the node.
     * {@inheritDoc}
     * 
     */
    
    @Override
    protected void generateNewSurrogateKeys() throws ApplicationException 
    {
        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        
        ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO)getNodeDataDO();
        // The old SK is kept only for the debug message below.
        Long oldSK = replyNodeDataDO.getSurrogateKeyNbr();
        
        // new surrogate keys are for new nodes
        replyNodeDataDO.setSurrogateKeyNbr(maConfig.getNextSK(FlowConst.SKCOMMUNICATION, getSID()));
        
        if (getLog().isDebugEnabled())
        {
            StringBuffer stb = new StringBuffer(120);
            stb.append("generated new surrogate key for campaign/diagram ");
            stb.append(getCIFlow().getName());
            stb.append(", reply ");
            stb.append(replyNodeDataDO.getLabel());
            stb.append(", old SK was ");
            stb.append(oldSK);
            stb.append(", new SK is ");
            stb.append(replyNodeDataDO.getSurrogateKeyNbr());
            getLog().debug(stb);
        }
        
        // SK at the audience level
        List audienceList = replyNodeDataDO.getAudienceList();
        if (audienceList != null)
        {
            Iterator iter = audienceList.iterator();
            while (iter.hasNext())
            {
                AudienceDO audienceDO = (AudienceDO)iter.next();
                
                // We will have to rename this package level surrogatekey property
                Long sk;
                // Every audience gets a new package SK, whatever it held before. oldSK is reused
                // here to hold the audience's previous key for logging.
                sk = maConfig.getNextSK(FlowConst.SKPACKAGE, getSID());
                oldSK = audienceDO.getPackageSurrogateKeyNbr();
                audienceDO.setPackageSurrogateKeyNbr(sk);
                

                // SK at the occurrence level
                // Pair up SK with occurrence either via calling this method or just copying treatment logic
                AudienceDoSkHelper.updatePackageOccurrenceSKs(getSID(), audienceDO.getPackageDO());
                
                if (getLog().isDebugEnabled())
                {
                    StringBuffer stb = new StringBuffer(120);
                    stb.append("generated new surrogate key for campaign ");
                    stb.append(getCIFlow().getName());
                    stb.append(", reply ");
                    stb.append(replyNodeDataDO.getLabel());
                    stb.append(", audienceDO for node ");
                    stb.append(audienceDO.getNodeName());
                    stb.append(", old package sk was ");
                    stb.append(oldSK);
                    stb.append(", new package sk is ");
                    stb.append(audienceDO.getPackageSurrogateKeyNbr());
                    getLog().debug(stb);
                }
            }
        }
    }
    
    public List<AudienceDO> getAudienceList() throws ApplicationException{
        List<AudienceDO> audienceList = null;
        if (getNodeDataDO() != null)
            audienceList = ((ReplyNodeDataDO)getNodeDataDO()).getAudienceList();
        return audienceList;
    }
    
    @Override
    public void dumpSKs(StringBuffer stb)  throws ApplicationException
    {
        
        // The whole dump is skipped unless debug logging is on, so callers get an unchanged buffer
        // otherwise.
        if (!getLog().isDebugEnabled() || getNodeDataDO() == null)
            return;
        stb.append("\n     Reply ");
        stb.append(getNodeName());
        Long sk = null;
        if (getNodeDataDO() != null)
           sk = ((ReplyNodeDataDO)getNodeDataDO()).getSurrogateKeyNbr();
        if (sk == null)
            stb.append(" has no SK.");
        else
        {
            stb.append(" SK: ");
            stb.append(sk);
        }
        
        if (((ReplyNodeDataDO)getNodeDataDO()).getAudienceList() != null)
        {
            Iterator audienceIter = ((ReplyNodeDataDO)getNodeDataDO()).getAudienceList().iterator();
            while (audienceIter.hasNext())
            {
                AudienceDO ado = (AudienceDO)audienceIter.next();
                stb.append("\n          AudienceDO for node ");
                stb.append(ado.getNodeName());
                stb.append(" SKBase: ");
                stb.append(ado.getPackageSurrogateKeyNbr());
                if (ado.getTreatmentList() != null)
                {
                    Iterator treatmentIter = ado.getTreatmentList().iterator();
                    while (treatmentIter.hasNext())
                    {
                        TreatmentDO tdo = (TreatmentDO)treatmentIter.next();
                        stb.append("\n              Treatment ");
                        stb.append(tdo.getCode());
                        stb.append(" SK: ");
                        stb.append(tdo.getSurrogateKeyNbr());
                    }
                }
            }
        }
    }
    
	
	/**
	 * 
	 * @see com.ralnoro.analytics.crm.flow.inbound.RunTimeGenerationInterface#updateUniqueCrossNodeValues(java.util.Map)
	 */
	@Override
	public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException
	{
	    // The node helper handles some cross node references such as update Audience sources
	    getNodeHelper().updateUniqueCrossNodeValues();
        
        // We have to update references to any campaign treatments for this node. 
        updateVarInfoSourceNodeId(getReplyVariables(), nodeIdMap);
	}

	/**
     * Update referenced variables node IDs 
	 * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#updateReferencedItemIDs(java.util.Map, java.util.Map)
	 */
	@Override
	public boolean updateReferencedItemIDs(Map<CINodeID,CINodeID> old2NewNodeIDMap, Map<String,String> old2NewVarInfoIdMap)  throws ApplicationException
	{
        boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);

        // Arbitration, offer process and treatment detail variables are appended to this list, so
        // all of them are remapped in a single updateVarInfo call.
        List referencedVars = getReferencedVariablesInNode ();

        if (getAudienceList() != null)
        {
            for (AudienceDO audienceDO : getAudienceList())
            {
                if (audienceDO != null && audienceDO.getArbitrationGroup() != null && 
                    audienceDO.getArbitrationGroup().getInputVariables() != null)
                {
                    referencedVars.addAll(audienceDO.getArbitrationGroup().getInputVariables());
                }
                
                // Only an offer whose arbitration and process are both present contributes its
                // process input variables. A null input list is skipped.
                if (audienceDO != null && audienceDO.getOfferArbitrationDO() != null && 
                    audienceDO.getOfferArbitrationDO().getArbitration() != null && 
                    audienceDO.getOfferArbitrationDO().getArbitration().getArbitrationProcess() != null)
                {
                    ProcessDO process = audienceDO.getOfferArbitrationDO().getArbitration().getArbitrationProcess();
                    List inputVariables = process.getInputVariableList();
                    if(inputVariables != null)
                        referencedVars.addAll(inputVariables);
                }
                
                if (audienceDO != null && audienceDO.getTreatmentList() != null)
                {
                    for(TreatmentDO treatment : audienceDO.getTreatmentList())
                    {
                        // If there are new details, then either the promptValues are non-null,
                        // or the customDetailList is non-null.
                        if (treatment.getPromptValues() != null)
                        {
                            List<PromptDefinitionInterface> promptDefs = PromptUtil.getVisualOrderOfDefinitions(treatment.getPromptValues(), true);
                            for(PromptDefinitionInterface promptDef : promptDefs )
                            {
                                // Descriptive text prompts carry no value, so they are skipped.
                                if (PromptHelper.isDescriptiveText(promptDef))
                                    continue;
                                
                                Object value ;
                                try
                                {
                                    value = treatment.getPromptValues().getPossiblyAnnotatedPromptValue(promptDef);
                                    if (value instanceof SimpleAnnotatedValue)
                                    {
                                        SimpleAnnotatedValue aValue = (SimpleAnnotatedValue)value;
                                        // Only annotated values that carry a varInfoId annotation
                                        // are collected. The annotated value itself is added, not
                                        // the plain value.
                                        if (aValue.isAnnotationValueAvailable("varInfoId"))
                                        {
                                            referencedVars.add(value);
                                        }
                                    }
                                }
                                catch (PromptValueNotFoundException e)
                                {
                                    // Shouldn't happen, but ok.
                                }
                            }
                        }
                        else
                        {
                            List<FieldInfoDO> customDetails = treatment.getCustomDetailList();
                            if (customDetails != null)
                            {   
                                for(FieldInfoDO udf: customDetails)
                                {
                                    // Null entries, and details whose value is not an
                                    // IBVariableValueDO, are ignored.
                                    if (udf != null && udf.getValue() instanceof IBVariableValueDO)
                                    {
                                        referencedVars.add(udf.getValue());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // The result is true if either the base class or this variable remap changed anything.
        ret |= updateVarInfo(getIBFlow(), referencedVars, old2NewNodeIDMap, old2NewVarInfoIdMap);
        
		return ret;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#reloadSetup(com.ralnoro.analytics.crm.error.client.ProblemReport)
	 */
	@Override
    public ProblemReport reloadSetup(ProblemReport problemReport)
			throws ApplicationException {
		problemReport = super.reloadSetup(problemReport);

        ReplyNodeDataDO nodeData = (ReplyNodeDataDO)getNodeDataDO();
        List replyVars = getReplyVariables();

        Iterator iter = replyVars.iterator();
        while(iter.hasNext())
        {
            IBVariableDO variable = (IBVariableDO)iter.next();
            IBVariableValueDO value = variable.getValue();
            // Only values of type 11 are touched. Only the exact lowercase source name "campaign"
            // is rewritten; other spellings are kept as stored.
            if(value != null && value.getType() == 11)
            {
                if (value.getVarInfoSourceName() != null && value.getVarInfoSourceName().equals("campaign"))
                     value.setVarInfoSource("Campaign");
                value.setVarInfoId(updateVarInfoId(value.getVarInfoId()));
                
            }
        }
        
        // 5.1 to 5.2 set up migration step.
        if(nodeData.getVersionNumber().equals("5.1"))
        {
            // This migration runs only for node data saved at version "5.1". It works on the reply
            // variables as updated by the loop above.
            problemReport = Migrate51To52Helpers.migrateVariableList(getReplyVariables(), getCIFlow(), 
                                                                     problemReport);
        }
        
        // Get the matching variables from the event.
        MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
        EventReplyDO currentEventReply = nodeData.getEventReply();
        if (currentEventReply != null)
        {
            try
            {
                InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
                EventDataDO currentEvent = getIBFlow().getEvent();
                // The event is reloaded by the current flow event's physical name. If no persisted
                // event is found, the reply variables are left as they are.
                EventDataDO persistedEvent = inboundAssets.loadEvent(getSID(), currentEvent.getPhysicalName());
                if ((currentEventReply != null) && (persistedEvent != null))
                {
                    boolean updated = FlowUtility.updateVariablesFromPersistence(replyVars, 
                                                                          persistedEvent.getReplyVars());

                    if (updated)
                    {
                        // The event reply is set again only when variables were actually refreshed
                        // from the persisted event.
                        nodeData.setEventReply(currentEventReply);
                    }
                }
            }
            catch (RemoteException e)
            {
                throw new ApplicationException("Error loading event when reloading standard reply flow data, event name: "  + currentEventReply.getEventName());
            }
        }

        FolderDO flowFolder = getCIFlow().getFlowDOBrief().getFolder();
        // The campaign treatment set id is re-established relative to the folder of the flow.
        problemReport = reEstablishCampaignTreatmentSetId(nodeData, flowFolder, problemReport);
        
        List<AudienceDO> audienceList = nodeData.getAudienceList();
        if (audienceList != null)
        {
            // One comparator collects the processes of all audiences. It replaces any earlier
            // comparator whenever the audience list exists, even if no audience has a process.
            ProcessComparator processComparator = new ProcessComparator();
            Iterator<AudienceDO> audienceIter = audienceList.iterator();
            while(audienceIter.hasNext())
            {
                AudienceDO audience = audienceIter.next();
                ProcessValidator processValidator = new ProcessValidator(getSID(),
                                                                         getIBFlow(), 
                                                                         this,
                                                                         new DataPatternContextDO(audience.getNodeID()),
                                                                         true);
                
                ProcessDO process = audience.getArbitrationProcess();
                if (process != null)
                {
                    // The process is migrated before it is reloaded, and the migrated process is
                    // the one that is validated and added to the comparator.
                    process = RDMDesignTimeHelper.migrateResourceType(process);
                    problemReport = processValidator.reloadSetup(process, audience.getNodeName(), problemReport);
                    processComparator.addProcess(process, processValidator);
                }
            }
            setProcessComparator(processComparator);
        }

        //
        // Begin Guard against contact history data that does not fit the subject setting
        //
        if (!isUpdateContactHistoryAndSubjectApplicable())
        {
            // When the subject setting does not fit, all four values are cleared together. Both
            // variable lists are set to null rather than emptied.
            nodeData.setUpdateContactHistory(false);
            nodeData.setContactHistoryMapped(false);
            nodeData.setContactHistoryVariables(null);  // if invariants don't hold, these lists should be null
            nodeData.setSubjectVariables(null);         // if invariants don't hold, these lists should be null
        } 
        else
        {
            List<IBVariableDO> subjectVariables = nodeData.getSubjectVariables();
            // A null subject list marks the older layout, in which the contact history list held
            // every variable. Only the two additional values stay as contact history, and the rest
            // become subject variables. For example, old list [A, B, X, Y] with X and Y as
            // additional values 1 and 2 gives contact history [X, Y] and subject [A, B].
            if (subjectVariables == null)
            {
                List<IBVariableDO> newContactHistoryVariables  = new ArrayList<IBVariableDO>(); 
                List<IBVariableDO> oldContactHistoryVariables  = nodeData.getContactHistoryVariables(); 
                IBVariableDO additionalValue1 = VariableUtil.getContactHistoryVariableAdditionalValue1(oldContactHistoryVariables);
                if (additionalValue1 != null)
                {
                    oldContactHistoryVariables.remove(additionalValue1);
                    newContactHistoryVariables.add(additionalValue1);
                }
                // Additional value 1 has already been removed, so this lookup runs on the
                // shortened list.
                IBVariableDO additionalValue2 = VariableUtil.getContactHistoryVariableAdditionalValue2(oldContactHistoryVariables);
                if (additionalValue2 != null)
                {
                    oldContactHistoryVariables.remove(additionalValue2);
                    newContactHistoryVariables.add(additionalValue2);
                }
                
                nodeData.setContactHistoryVariables(newContactHistoryVariables);
                nodeData.setSubjectVariables(oldContactHistoryVariables);
            }
        }
        //
        // End Guard 
        //

        //
        // Begin Guard against old-style saved flows
        //
        // Need to detect an old-style saved flow and convert
        // treatments to display into treatment references.
        List treatmentsToDisplay = nodeData.getTreatmentsToDisplay();
        if (treatmentsToDisplay != null)
        {
            ListIterator listIter = treatmentsToDisplay.listIterator();
            while(listIter.hasNext())
            {
                Object o = listIter.next();
                // Only TreatmentDO entries are converted; existing references are left alone.
                // Removing and then adding through the ListIterator keeps the new reference at the
                // same position. It carries the same id and copy number.
                if (o instanceof TreatmentDO)
                {
                    TreatmentDO treat = (TreatmentDO)o;
                    listIter.remove();
                    listIter.add(new TreatmentReferenceDO(treat.getId(), treat.getCopyNumber()));
                }
            }
        }
        //
        // End Guard 
        //
        
		return problemReport;
	}
	
}
