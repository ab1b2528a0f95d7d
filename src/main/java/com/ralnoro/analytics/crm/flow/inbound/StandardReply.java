package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.ChannelCodesNodeHelper;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reply node bound to the flow's standard reply. Its node ID is always "standardReplyContext".
 */
public class StandardReply extends ReplyNode {

	List _packageVariables = null;
	String name = null;

	public StandardReply(IBFlow flow) throws ApplicationException {
		super(flow, "standardReplyContext");
		StandardReplyDO standardReplyDO = flow.getStandardReply();
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO)getNodeDataDO();
		nodeData.setNodeName(standardReplyDO.getName());
		nodeData.setNodeCode(standardReplyDO.getReplyCode());
		nodeData.setNodeDescription(standardReplyDO.getDescription());
		nodeData.setSurrogateKeyNbr(standardReplyDO.getSurrogateKeyNbr());
		
		// isUpdateContactHistory() may also record the mapping flag on the reply and clear its
		// update option. The result is then stored back on the reply.
		standardReplyDO.setUpdateContactHistory(isUpdateContactHistory());

		name = standardReplyDO.getName();
	}

	public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
		problemReport = super.reloadSetup(problemReport);
		if ( ( getIBFlow().getStandardReply() != null ) && ( getIBFlow().getStandardReply().getTreatmentList() != null ) ) {
			Locale locale = MAUtil.getLocale(getSID());
			for(TreatmentDO treatment: (List<TreatmentDO>) getIBFlow().getStandardReply().getTreatmentList())
				if ( treatment.getPromptValues() == null && treatment.getCustomDetailList() != null) {
					PromptValuesInterface pvi = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(), getSID(), treatment.getCustomDetailList(), true, locale);
					treatment.setPromptValues(pvi);
					treatment.setCustomDetailList(null);  // dont persist the old list anymore!
				}
		}
		// Add missing channel codes:
		StandardReplyDO srDO = getIBFlow().getStandardReply();
		// The flag makes channel code migration run once per reply.
		if(null != srDO && !srDO.isChannelCodesUpdated()){
			MAConfigBean maConfig = WebAppContext.getMAConfigBean();
			ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(getSID(), maConfig);
			ccnh.migrateChannelCodes(srDO);
			srDO.setChannelCodesUpdated(true);
		}
		return problemReport;
	}


	protected List getReplyVariables() throws ApplicationException {
		// Assumes the flow has a standard reply with an event reply.
		List replyVars = getIBFlow().getStandardReply().getEventReply().getReplyVars();
		return replyVars;
	}

    protected void refreshDataPatternsOnNode() throws ApplicationException {
        getIBFlow().getDataPatterns(getSID(), new DataPatternContextDO(getIBFlow().getStandardReply()));
	}

	public NodeDataDO getNodeDataDO() throws ApplicationException {
		return super.getNodeDataDO();
	}

	public ReplyDefinitionDO getDefinition() throws ApplicationException {
		return getIBFlow().getStandardReply().getDefinition();
	}

	public List getReferencedVariablesInNode() throws ApplicationException {
		List rval = super.getReferencedVariablesInNode();
		// Without a campaign, only the superclass references are returned.
		if (getCampaignDO() == null)
		    return rval;
		if ( isUpdateContactHistory()) {
		    List contactHistoryVars = getContactHistoryVariables();
		    if ( contactHistoryVars != null )
				rval.addAll(contactHistoryVars);
		}
		List subjectVars = getSubjectVariables();
		if ( subjectVars != null )
		    rval.addAll(subjectVars);
		List treatmentList = getIBFlow().getStandardReply().getTreatmentList();
		if ( treatmentList != null ) {
			TreatmentCellHelper helper = new TreatmentCellHelper();
			rval.addAll(helper.getTreatmentUDFIBVariableValueDOs(treatmentList, getIBFlow(), "standardReplyContext"));
		}
		return rval;
	}

	public List collectPackageVariables() throws ApplicationException {

		List inputVariables = getReplyVariables();
		List results = new ArrayList();
        // No reply variables yields an empty list, not null.
        if (inputVariables == null) {
            return results;
        }
        Iterator variables = inputVariables.iterator();
		while (variables.hasNext()) {
			Object o = variables.next();

			if (o == null) {
				continue;
			}
			
			if (o instanceof IBVariableDO) {
				IBVariableDO variable = (IBVariableDO) o;
				IBVariableValueDO value = variable.getValue();
				handleIBValueDO(value, results);

			} else if (o instanceof VarInfoDO) {
				VarInfoDO variable = (VarInfoDO) o;					
				handleVarInfoDO(variable, results);

			} else if (o instanceof IBVariableValueDO) {
				handleIBValueDO((IBVariableValueDO)o, results);
				
			} else {
				// Elements other than the three handled types are rejected. Null elements are
				// skipped above.
				throw new IllegalArgumentException("Object not recognised");
			}
		}
		return results;
	}

	/**
	 * Handle a IBVariableValueDO. If the variable is a package variable
	 * the method will add the variable to the given list.
	 * @param value The IBVariableValueDO to handle
	 * @param list The list to add the variable to
	 * @throws ApplicationException if unable to resolve the ibvariable
	 */
	protected void handleIBValueDO(IBVariableValueDO value, List list) throws ApplicationException {

		if (value == null) {
			return;
		}
		
		// Without a source, the value cannot be checked as a package variable, so it is ignored.
		if (value.getVarInfoSource() == null) {
			return;
		}
		
		// The package root folder is skipped. It does not make
		// sense to call a process with the root folder as parameter as it will
		// always be null (like a daemon). 
		if (isRootFolder(value.getVarInfoId())) {
			return;
		}
		
		// Only publish package variables back to workflow. Decision and Action
		// will be evaluated inside the RTDM process based on the input parameters.
		if (VarHelper.isPackageVariable(value.getVarInfoId(), value.getVarInfoSource())) {
			
			VarInfoDO varInfo = null;
			
			// Check if the variables is assigned to a tag
			if (VarHelper.isVariableAssignedToATag(value)) {
				// Create a dummy varInfo
				varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO(value);
			} else {			
				// Only lookup the actual variable if it's not a Tag. By not looking up the real VarInfo the
				// value will be set when evaluating the process parameters. 
				varInfo = getIBFlow().getVarInfo(value.getVarInfoId(), getNodeID());
				// If the varInfo could not be found on the current node we will create a dummy VarInfo in order to handle the IBVariableValueDO object.
				if(varInfo == null) {
					// Dummy VarInfo
					varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO(value);
				}
			}
			list.add(varInfo);
		}
	}

	/**
	 * Handle a VarInfoDO. If the variable is a package variable
	 * the method will add the variable to the given list.
	 * @param variable The VarInfoDO to handle
	 * @param list The list to add the variable to
	 */
	protected void handleVarInfoDO(VarInfoDO variable, List list) throws ApplicationException {
		if (variable == null) {
			return;
		}
		
		// The package root folder is skipped. It does not make
		// sense to call a process with the root folder as parameter as it will
		// always be null (like a daemon). 
		if (isRootFolder(variable.getId())) {
			return;
		}
		
		// Only publish package variables back to workflow. Decision and Action
		// will be evaluated inside the RTDM process based on the input parameters.
		if (VarHelper.isPackageVariable(variable.getId(), variable.getSource())) {
			list.add(variable);			
		}
	}
	
	/**
	 * Check if the given varInfoId is the package root folder.
	 * @param varInfoId the varInfoId to check
	 * @return true if the varInfoId is the package root folder
	 */
	private final boolean isRootFolder(String varInfoId) {
		// An ID with exactly two dot-separated parts is the root, for example "a.b". "a.b.c" is
		// not. A null ID throws NullPointerException.
		return (varInfoId.split("\\.").length == 2);		
	}
	
	public String getNodeID() {
		return "standardReplyContext";
	}

    public String getNodeName() {
        return name;
    }


	public List getNodeVariables() throws ApplicationException {
		return getReplyVariables();
	}

    protected boolean isUpdateContactHistory() throws ApplicationException {
        StandardReplyDO reply = getIBFlow().getStandardReply();

        // Without a definition, contact history is never updated, and the reply flags are left
        // untouched.
        if (getDefinition() == null ) {
        	return false;  // cant be until we have a definition!
        }

        // Check if proper contact mapping is available for this subject
        ReplyDefinitionDO replyDefinition = reply.getDefinition(); 

        if (replyDefinition != null) {
        	SubjectDO subjectDO = replyDefinition.getSubject();
        	
        	if (subjectDO != null) {

        		boolean isContactHistoryMapped = ContactHistoryHelper.isInboundContactHistoryMapped(getSID(),
        																							subjectDO.getId());
        		
        		/**
        		 * Contact History mapping only counts when publishing is available.
        		 */
    	    	isContactHistoryMapped &= getBusinessContextDO().isPublishAvailable();
    	    	
        		/**
        		 * If contact history is not mapped 
        		 * for this subject the option is suppressed. 
        		 */
    	    	reply.setContactHistoryMapped(isContactHistoryMapped);

        		// This only ever clears the option. When mapping exists, the reply's own setting
        		// is kept.
        		if (!isContactHistoryMapped) {
        			reply.setUpdateContactHistory(isContactHistoryMapped);
        		}
        	}
        }
        
        // Both the subject applicability and the reply's stored option must hold.
        return isUpdateContactHistoryAndSubjectApplicable() && reply.isUpdateContactHistory();
    }

    

    

    public int getSubjectCode() throws ApplicationException {
        // Stays 0 when the reply has no definition or no subject.
        int rval = 0;
        StandardReplyDO reply = getIBFlow().getStandardReply();
        if ( reply.getDefinition() != null ) {
            SubjectDO subject = reply.getDefinition().getSubject();
            if ( subject != null )
                rval = subject.getCode();
        }
        return rval;
    }

    protected List getContactHistoryVariables() throws ApplicationException {
        StandardReplyDO reply = getIBFlow().getStandardReply();
        return reply.getContactHistoryVariables();
    }

    protected List getSubjectVariables() throws ApplicationException {
        StandardReplyDO reply = getIBFlow().getStandardReply();
        return reply.getSubjectVariables();
    }


	public boolean hasDynamicUDFs() throws ApplicationException{
		List treatmentList = getIBFlow().getStandardReply().getTreatmentList();
		if(treatmentList==null){
			return false;
		}
		for(Iterator treatmentIter=treatmentList.iterator();treatmentIter.hasNext();){
			TreatmentDO treatmentDO = (TreatmentDO)treatmentIter.next();
			if(treatmentDO==null){
				continue;
			}
			List<FieldInfoDO> udfList = null;
			if(treatmentDO.getPromptValues() != null){
				// Treatments without prompt values are not checked for user-defined fields.
				udfList  = PromptHelper.getPromptBasedUserDefinedFields(treatmentDO.getPromptValues(),null);
			}
			if(udfList == null){
				continue;
			}
			for(Iterator udfIter=udfList.iterator();udfIter.hasNext();){
				FieldInfoDO udf = (FieldInfoDO)udfIter.next();
				// A single non-static field among the treatments is enough to return true.
				if(udf!=null && !udf.isStaticField()){
					return true;
				}
			}
		}

		return false;
	}

    protected boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
        boolean used = false;
        List vars = getReplyVariables();
        if (vars != null) {
            Iterator it = vars.iterator();
            // Stops at the first calculated data item whose ID matches.
            while (it.hasNext() && !used) {
                Object item = it.next();
                if (item instanceof IBVariableDO) {
                    IBVariableValueDO value = ((IBVariableDO)item).getValue();
                    // 11: calculated data item
                    if (value != null && value.getType() == 11) {
                        used = varInfoID.equals(value.getVarInfoId());
                    }
                }
            }
        }
        return used;
    }
	/**
	 * The IBFlow has changed node and varInfo IDs. Time to update all references
	 * 
	 * @param old2NewNodeIDMap
	 * @param old2NewVarInfoIdMap
	 * @return true if any reference was updated
	 * @throws ApplicationException
	 */
	public boolean updateReferencedItemIDs(Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap)
			throws ApplicationException {
		boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);

		// This list is extended below with annotated prompt values that carry a varInfoId. Their
		// references are then remapped together with the node's variables.
		List referencedVars = this.getReferencedVariablesInNode();

		StandardReplyDO stdReply = this.getIBFlow().getStandardReply();
		if (null != stdReply.getTreatmentList()) {
			for (TreatmentDO treatment : (List<TreatmentDO>) stdReply.getTreatmentList()) {
				if (null != treatment.getPromptValues()) {
					List<PromptDefinitionInterface> promptDefs = 
							PromptUtil.getVisualOrderOfDefinitions(treatment.getPromptValues(), true);
					for (PromptDefinitionInterface promptDef: promptDefs) {
						// Descriptive text have no anotations
						if (PromptHelper.isDescriptiveText(promptDef)) {
							continue;
						}
						
						try {
							Object value = treatment.getPromptValues().getPossiblyAnnotatedPromptValue(promptDef);
							if (value instanceof SimpleAnnotatedValue) {
								SimpleAnnotatedValue aValue = (SimpleAnnotatedValue)value;
								if (aValue.isAnnotationValueAvailable("varInfoId")) {
									referencedVars.add(value);
								}
							}
						} catch (PromptValueNotFoundException ignore) {
						}
						
					}
				}
			}
		}

		// Returns true when either the superclass or this remapping changed something.
		ret |= this.updateVarInfo(getIBFlow(), referencedVars, old2NewNodeIDMap, old2NewVarInfoIdMap);

		return ret;
	}
}
