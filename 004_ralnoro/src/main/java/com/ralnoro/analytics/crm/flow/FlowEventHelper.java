/*
 * Keeps a node's variable references in line with changes made elsewhere in its flow: renamed
 * nodes, changed event request or reply variables, changed process outputs, changed input
 * variables, moved campaign custom-detail fields and renamed treatments. A reference may be an
 * IBVariableDO, an IBVariableValueDO, a VarInfoBriefDO, a VarRefDO, a bare id string taken from a
 * calculated-item expression, or an annotated prompt value wrapped in PromptInfo. The public entry
 * points pick a handler from the event's action string, and each handler rewrites or clears
 * whichever reference shape it is given. Most handlers first call a filter method that both
 * decides whether the reference is affected and stores the referenced name in the shared varName
 * field, which the handler then reads. String references are rewritten inside the shared
 * newExpression field, which must be seeded before those handlers run.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ValueTypeVarInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.VariableModifierDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Class for handling events when variables change in the CI Flow.
 */
public class FlowEventHelper extends NodeHelper implements FlowEventInterface {
	/**
	 * Name of the variable that the reference being processed points at. It is written as a side
	 * effect of referenceCaresAboutEventFromNode or referenceCaresAboutEventFromStart and read
	 * right after by the handler that called the filter. Each filter call overwrites it, so it is
	 * only meaningful for the current reference.
	 */
	private String varName;
    //Expression being rewritten while processing calculated items or string references
	String newExpression ;
	
	/**
	 * The flow and node are passed to NodeHelper and read back later through getCIFlow and
	 * getCINode.
	 */
	public FlowEventHelper(CIFlow ciFlow,CINode ciNode){
		super(ciFlow,ciNode);
	}
	
    /**
     * Rewrites a reference to a node that was renamed so that its source part carries the new
     * name. It only acts when the reference points at the event's node, a check that also sets
     * varName, and when the old name is known and differs from the current one. Renaming a node to
     * the same name, or an event with no old name, changes nothing. Once the rename applies, the
     * owning node is signalled that its text changed, whichever reference branch ran.
     */
    public void handleNodeChangeEvent(FlowEvent event,Object reference) throws ApplicationException {
        if (!referenceCaresAboutEventFromNode(event,reference)) {
            return;
        }
        // The event only carries the old name, so the node is looked up by id to read its current
        // name. An event for a node that no longer exists is ignored.
        CINode eventNode = getCIFlow().getNodeReference(event.getNodeId());
        if(eventNode == null) return;
        String oldNodeName=event.getOldNodeName();
        String newNodeName=eventNode.getNodeName();
        if(oldNodeName!=null && !oldNodeName.equals(newNodeName)){
        	// Value references keep the id, the source name and, if set, the parent folder in
        	// step. All three take the new node name.
        	if (reference instanceof IBVariableValueDO) {
        		IBVariableValueDO value = (IBVariableValueDO)reference;
        		ValueTypeVarInfoDO valueTypeVarInfoDO = value.getValueTypeVarInfoDO();
	    		String oldVarInfoId=valueTypeVarInfoDO.getVarInfoId();
	    		// Only the part after the last dot is kept after the new node name, so
	    		// "Node1.Score" becomes "Node2.Score". Ids without a dot are left alone.
	    		int idx= oldVarInfoId.lastIndexOf(".");
	    		if(idx!=-1){
	    			String origSuffix = oldVarInfoId.substring(idx + 1);
	    			valueTypeVarInfoDO.setVarInfoId(newNodeName+"."+origSuffix);
	    			valueTypeVarInfoDO.setVarInfoSourceName(newNodeName);
	    			// The folder is only overwritten when one was already set, so a reference
	    			// without a parent folder keeps having none.
	    			if(valueTypeVarInfoDO.getVarInfoParentFolder()!=null){
	    				valueTypeVarInfoDO.setVarInfoParentFolder(newNodeName);
	    			}
	    		}
	    	}else if (reference instanceof VarInfoBriefDO) {            	
				// Brief references also hold a display name with source context and possibly a
				// source value. Both are split at every dot and rebuilt from only two tokens, with
				// the first replaced. For example, "Node1.Score" with new name "Node2" gives
				// "Node2.Score".
				VarInfoBriefDO brief = (VarInfoBriefDO)reference; 
				String oldVarInfoId=brief.getId();
				int idx= oldVarInfoId.lastIndexOf(".");
	    		if(idx!=-1){
	    			String origSuffix = oldVarInfoId.substring(idx + 1);
	    			brief.setId(newNodeName+"."+origSuffix);
					String nameWithSourceContext=brief.getNameWithSourceContext();
					if(nameWithSourceContext!=null){
						// The dot is escaped because split takes a regular expression. Only
						// tokens[1] is kept, so any third segment is not carried over.
						String[] tokens = nameWithSourceContext.split("\\.");					
						brief.setNameWithSourceContext(newNodeName+ "."+tokens[1]);	
					}					
					IBVariableValueVO sourceValue = brief.getSourceValue();
					if(sourceValue!=null){
						String[] tokens = sourceValue.formattedValue.split("\\.");
						tokens[0]=newNodeName;						
						sourceValue.formattedValue= tokens[0]+ '.'+ tokens[1];
					}	    			
	    		}
			} else  if (reference instanceof VarRefDO) {
				VarRefDO varRefDO = (VarRefDO)reference;
				String oldVarInfoId=varRefDO.getVarInfoId();
	    		int idx= oldVarInfoId.lastIndexOf(".");
	    		if(idx!=-1){
	    			String origSuffix = oldVarInfoId.substring(idx + 1);
	    			varRefDO.setVarInfoId(newNodeName+"."+origSuffix);
	    		}
			} else  if (reference instanceof String) {
				// Bare ids come from calculated-item expressions, where a reference is written as
				// <<id>>. String.replace swaps every occurrence of the whole token in
				// newExpression, so "<<Node1.Score>> + <<Node1.Score>>" becomes "<<Node2.Score>> +
				// <<Node2.Score>>".
				String oldVarInfoId=(String)reference;
	    		int idx= oldVarInfoId.lastIndexOf(".");
	    		if(idx!=-1){
	    			String origSuffix = oldVarInfoId.substring(idx + 1);
	    			newExpression = newExpression.replace("<<"+oldVarInfoId+">>","<<"+newNodeName+"."+origSuffix+">>");	    			
	    		}
			}else  if (reference instanceof PromptInfo) {
				// Prompt references live as annotations on the prompt's value, so the id, source
				// name and display text are each overwritten in place.
				PromptInfo promptInfo = (PromptInfo)reference;
				String oldVarInfoId = (String)promptInfo.sav.getAnnotationValue("varInfoId");
	    		// Like the branches above, this splits at the last dot, so for "a.b.c" only "c"
	    		// survives after the new node name.
	    		int idx= oldVarInfoId.lastIndexOf(".");
	    		if(idx!=-1){
	    			String origSuffix = oldVarInfoId.substring(idx + 1);
	    			// Annotations are written under the locale held for the current thread by
	    			// LocaleHolder.
	    			Locale locale = LocaleHolder.getLocale();
	    			promptInfo.sav.setAnnotationValue("varInfoId", newNodeName+"."+origSuffix, locale);
	    			promptInfo.sav.setAnnotationValue("varInfoSourceName", newNodeName, locale);
	    			// The display text is built from varName, which the filter call at the top set
	    			// from the prompt's varInfoName annotation, not from the id suffix.
	    			promptInfo.sav.setAnnotationValue("varInfoFormattedValue", newNodeName+"."+varName, locale);

	    		}
			} 
			// The node is told its text changed so that displayed labels pick up the new
			// reference.
			getCINode().signalNodeTextChanged();
    	}
    }
	//Common method for Segment Fork/SQL Expressions to process the descendants 
	@Override
	public boolean  updateSQLExpressionDO(FlowEvent event,AbstractNodeDO abstractNodeDO) throws ApplicationException{
		// Walks a filter expression tree. The root is updated if it is itself a filter. Each child
		// that is a filter is updated, and each child that is not a filter is searched
		// recursively, so filters nested under another filter child are not visited. Results are
		// ORed, so one filter that needs a node-state update is enough for true. A null tree
		// returns false.
		boolean requiresUpdateNodeState=false;
        if(abstractNodeDO==null) return false;      
        if(abstractNodeDO.isFilterNode()){
    		requiresUpdateNodeState = updateFilterNodeDO(event,abstractNodeDO);
        }
        List children = abstractNodeDO.getChildren();
        for (int i=0;i<children.size();i++) { 
        	AbstractNodeDO child = (AbstractNodeDO) children.get(i);
        	if(child.isFilterNode()){
        		requiresUpdateNodeState |= updateFilterNodeDO(event,child);        			
        	}else{
        		//We have to process all of the descendants until we find a Filter node
        		requiresUpdateNodeState |= updateSQLExpressionDO(event,child);
        	}
        }
        return requiresUpdateNodeState;
	}
		
	/**
	 * Sends one filter node's VarRefDO to the handler for the event's action. For "node changed"
	 * and "campaign definition changed" the handlers return nothing, and for "input variable
	 * changed" the returned flag is not used, so those three actions always yield false here.
	 */
	private boolean updateFilterNodeDO(FlowEvent event,AbstractNodeDO filterNode) throws ApplicationException{
		boolean requiresUpdateNodeState = false;
		if(filterNode==null) return false;
		// The cast relies on callers passing only filter nodes, which both call sites in
		// updateSQLExpressionDO check with isFilterNode.
		FilterNodeDO fndo= (FilterNodeDO)filterNode;
 		VarRefDO varRefDO = fndo.getVarRef();

		// Action strings are compared exactly. An action that matches none of the branches leaves
		// the reference untouched and returns false.
		if (event.getAction().equals("node changed")) {
			handleNodeChangeEvent(event,varRefDO);
		}
		else if (event.getAction().equals("event changed")) {
			requiresUpdateNodeState = handleEventChange(event,varRefDO);
		}
		else if (event.getAction().equals("input variable changed")) {
            handleInputVariablesChange(event,varRefDO);
        }
		else if (event.getAction().equals("process changed")) {
			requiresUpdateNodeState = handleProcessChangeEvent(event,varRefDO);
		}
		else if (event.getAction().equals("output variable changed")) {
			requiresUpdateNodeState = handleOutputVariableChangeEvent(event,varRefDO); 
            if(varRefDO.getVarInfoId() ==null){
            	
            }
            // The handler may have cleared the reference's id on a type clash, and the same object
            // is set back on the filter node.
            fndo.setVarRef(varRefDO);
		}
		else if (event.getAction().equals("campaign definition changed")) {
			handleCampaignDefinitionChangeEvent(event,varRefDO);
		}
		else if (event.getAction().equals("process return as data grid changed")) {
			requiresUpdateNodeState = handleProcessReturnAsDataGridChangeEvent(event,varRefDO);
		}
		return requiresUpdateNodeState;
	}
	
    /**
     * Handles a change to the event attached to a node. For node type 51 it compares the request
     * variables and uses the start-source filter. For any other type it compares the reply
     * variables and uses the node filter. If either event is missing it returns true without
     * touching the reference. Otherwise varName is looked up by name among the old variables, and
     * its counterpart among the new variables is found by physical name, which is what lets a
     * rename be detected. The method returns true when the variable is missing from either list or
     * its type is no longer compatible.
     */
    public boolean handleEventChange(FlowEvent event,Object reference) throws ApplicationException {
        boolean requiresUpdateNodeState = false;
        CINode eventNode = getCIFlow().getNodeReference(event.getNodeId());
        EventDataDO oldStartNodeEvent = event.getOldEvent();
        EventDataDO newStartNodeEvent = event.getNewEvent();
        List<IBVariableDO> oldReferencableVariables;
        List<IBVariableDO> newReferencableVariables;
        if (eventNode.getNodeType() == 51) {
            if (!referenceCaresAboutEventFromStart(event,reference)) {
                return false;
            }
            // Returning true without any rewrite asks the caller to update node state when there
            // is no trigger to compare.
            if(oldStartNodeEvent==null||newStartNodeEvent==null){
            	return true;//Trigger is null
            }
            oldReferencableVariables = oldStartNodeEvent.getRequestVars();
            newReferencableVariables = newStartNodeEvent.getRequestVars();
        } else {
            if (!referenceCaresAboutEventFromNode(event,reference)) {
                return false;
            }
            if(oldStartNodeEvent==null||newStartNodeEvent==null){
                return true;//Trigger is null
            }
            oldReferencableVariables = oldStartNodeEvent.getReplyVars();
            newReferencableVariables = newStartNodeEvent.getReplyVars();
        }
        boolean foundInOld = false;
        // Only the first old variable whose name equals varName is examined, because of the break
        // at the end of this branch.
        for (IBVariableDO oldVariable : oldReferencableVariables) {
            if ( varName.equals(oldVariable.getName())) {
            	foundInOld = true;
                boolean foundInNew = false;
            	for (IBVariableDO newVariable : newReferencableVariables) {
                    // Matching on physical name ties the two versions together across a rename.
                    // For example, old "Amount" and new "Total" that share physical name "AMT" are
                    // treated as the same variable.
                    if (!newVariable.getPhysicalName().equals(oldVariable.getPhysicalName())) {
                        continue;
                    }
                	foundInNew = true;
                    // Rewrites only happen when the display name really changed. A variable whose
                    // name is unchanged keeps its reference and is only checked for type
                    // compatibility.
                    if (! newVariable.getName().equals(oldVariable.getName())) {
                        if (reference instanceof IBVariableValueDO) {
                        	IBVariableValueDO value = (IBVariableValueDO)reference;
                    		ValueTypeVarInfoDO valueTypeVarInfoDO = value.getValueTypeVarInfoDO();
                    		// The id is split at every dot, and only the first token is kept in
                    		// front of the new name. For example, "Start.Amount" becomes
                    		// "Start.Total".
                    		String tokens[]= valueTypeVarInfoDO.getVarInfoId().split("\\.");
                    		
                            valueTypeVarInfoDO.setVarInfoId(tokens[0]+'.'+newVariable.getName());
                    		valueTypeVarInfoDO.setVarInfoName(newVariable.getName());
                    	}
                        else if (reference instanceof VarInfoBriefDO) {
                        	VarInfoBriefDO brief = (VarInfoBriefDO)reference;    
                        	String tokens[]= brief.getId().split("\\.");
                        	brief.setId(tokens[0]+'.'+newVariable.getName());
                    		brief.setName(newVariable.getName());
                    		// The display name with context is rebuilt the same way from its first
                    		// token, so "Start.Amount" becomes "Start.Total".
                    		String tokensNameWithSourceContext[]= brief.getNameWithSourceContext().split("\\.");
                    		brief.setNameWithSourceContext(tokensNameWithSourceContext[0]+'.'+newVariable.getName());
							IBVariableValueVO sourceValue = brief.getSourceValue();
							if(sourceValue!=null){
								// The shown text keeps its first token and takes the new name as
								// its second, while the raw value is rebuilt from the id's first
								// token.
								String tokensSourceValue[] = sourceValue.formattedValue.split("\\.");
								tokensSourceValue[1]=newVariable.getName();
								sourceValue.formattedValue= tokensSourceValue[0]+ '.'	+ tokensSourceValue[1];
								sourceValue.value=tokens[0]+ '.'+ newVariable.getName();
							}                    		
                        } else  if (reference instanceof VarRefDO) {
                        	VarRefDO varRefDO = (VarRefDO)reference;
                        	String tokens[]= varRefDO.getVarInfoId().split("\\.");
                            varRefDO.setVarInfoId(tokens[0]+'.'+newVariable.getName());
                    	varRefDO.setVarName(newVariable.getName());
                	} else  if (reference instanceof String) {
                    	String oldVarInfoId=(String)reference;
                    	String tokens[]= oldVarInfoId.split("\\.");
                    	// Every <<id>> token for the old id in the current expression is replaced
                    	// with the rebuilt id.
                    	newExpression = newExpression.replace("<<"+oldVarInfoId+">>","<<"+tokens[0]+ '.'+ newVariable.getName()+">>");
                    }else  if (reference instanceof PromptInfo) {
                    	PromptInfo promptInfo = (PromptInfo)reference;
    	    			Locale locale = LocaleHolder.getLocale();
                    	String oldVarInfoId = (String)promptInfo.sav.getAnnotationValue("varInfoId");
                    	String tokens[]= oldVarInfoId.split("\\.");
	    				promptInfo.sav.setAnnotationValue("varInfoId", tokens[0]+'.'+newVariable.getName(), locale);
	    				promptInfo.sav.setAnnotationValue("varInfoName", newVariable.getName(), locale);

	    				// The display label comes from a message pattern in the inbound resource
	    				// bundle, filled in with the new variable name for the thread's locale.
	    				ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.flow.inbound.client.IBResources", locale);
	    				String varInfoFormattedValue = resource.getResource("IBVariableValueDO.varLabel.event.fmt",new Object[]{newVariable.getName()});
	    				promptInfo.sav.setAnnotationValue("varInfoFormattedValue", varInfoFormattedValue, locale);
	    				
		    			// For node type 51 the source name follows the new event's name, which may
		    			// differ from the old one.
		    			if (eventNode.getNodeType() == 51) {
		    				promptInfo.sav.setAnnotationValue("varInfoSourceName", newStartNodeEvent.getName(), locale);
		    			}
                    }                        }
                    // A renamed variable whose type no longer fits still needs a node-state
                    // update, even though its reference was rewritten.
                    if (! oldVariable.isCompatibleType(newVariable.getType())) {
                        requiresUpdateNodeState = true;
                    }
                	break;
                }
                // The variable was referenced but its physical name no longer appears in the new
                // list.
                if (!foundInNew) {
                    requiresUpdateNodeState = true;
                }
                break;
            }
        }
        // varName did not appear among the old variables at all, so the reference cannot be mapped
        // and node state must be rebuilt.
        if (!foundInOld) {
            requiresUpdateNodeState = true;
        }
        return requiresUpdateNodeState;
    }

	/**
	 * Renames the source folder of package variables in replyVars after a treatment changes. The
	 * old and new folder names are the treatment codes or, when the session's business context
	 * shows treatment names, the names. Only two contexts act: the standard reply, which needs
	 * node id "standardReplyContext" and a flow standard reply with an event reply, and a node of
	 * type 52 in a flow that has a campaign. In the node case the node is also signalled when
	 * anything was renamed. A null node id returns false.
	 */
	@Override
	public boolean handleTreatmentChangeEvent(FlowEvent event,List replyVars) throws ApplicationException {
        boolean varsUpdated = false;

        String nodeId = event.getNodeId();
        if(nodeId != null) { 
            // The session is looked up by this helper's SID only to read whether treatment columns
            // show names or codes.
            MASessionInterface maSession = MASessionHelper.getMASession(this.getSID());
            boolean useTreatmentNameForFolder = maSession.getBusinessContext().isTreatmentColumnsShowName();
        	TreatmentDO oldTreatment = event.getOriginalTreatment();
        	TreatmentDO newTreatment = event.getUpdatedTreatment();
            if(event.getNodeId().equals("standardReplyContext")) {
            	StandardReplyDO standardReply = getCIFlow().getStandardReply();
    			if(standardReply != null) {
    	            EventReplyDO standardReplyEvent = standardReply.getEventReply();
    	            if(standardReplyEvent != null) {
    	            	varsUpdated = updateTreatment(newTreatment, oldTreatment, replyVars,useTreatmentNameForFolder);
    	            }
    			}
            } else {
                CINode node = getCIFlow().getNodeReference(event.getNodeId());
                if(node != null && node.getNodeType() == 52) {
                	Campaign campaign =  getCIFlow().getCampaign();
                	if(campaign != null) {
                    	varsUpdated = updateTreatment(newTreatment, oldTreatment, replyVars, useTreatmentNameForFolder);
                    	if(varsUpdated) {
                    		node.signalNodeTextChanged();
                    	}
                	}
                }            	
            }        	
        }
        return varsUpdated;        	
    }

	/**
	 * Returns true when at least one reply variable was moved to the new folder. Only values of
	 * type 11 that VarHelper reports as package variables, and whose source equals the old code or
	 * name exactly, are changed. For example, with codes "T1" to "T2", a package value sourced
	 * from "T1" gets source name "T2". A null list returns false.
	 */
	private boolean updateTreatment(TreatmentDO newTreatment, TreatmentDO oldTreatment, List replyVars,boolean useTreatmentNameForFolder) throws ApplicationException {
        boolean varsUpdated = false;
        String oldNameOrCode =oldTreatment.getCode();
        String newFolderName=newTreatment.getCode();

        // The name pair replaces the code pair, so the comparison and the new folder always use
        // the same kind of label.
        if(useTreatmentNameForFolder) {
        	oldNameOrCode = oldTreatment.getName();
        	newFolderName = newTreatment.getName();
        }

        if (replyVars != null) {
            Iterator<IBVariableDO> iter = replyVars.iterator();
            while (iter.hasNext()) {
                IBVariableDO var = iter.next();
                IBVariableValueDO value = var.getValue();
                if(value != null && value.getType() == 11 
                		&& VarHelper.isPackageVariable(value.getVarInfoId(), value.getVarInfoSource())) {
                	if(oldNameOrCode.equals(value.getVarInfoSource())) {
                		value.setVarInfoSourceName(newFolderName);
                    	varsUpdated = true;
                	}
                }
            }
        }
        return varsUpdated;
    }

	
	
	/**
	 * Updates references to a process output after the process at the event's node is replaced.
	 * Once the reference passes the node filter, a missing old process returns false. Outputs are
	 * matched as in handleEventChange: by varName in the old list and by physical name in the new
	 * list. The method returns true when the output is missing from either list or its type is no
	 * longer compatible.
	 */
	public boolean handleProcessChangeEvent(FlowEvent event,Object reference) throws ApplicationException {
        boolean requiresUpdateNodeState = false;
        if (!referenceCaresAboutEventFromNode(event,reference)) {
            return false;
        }
		CINode eventNode = getCIFlow().getNodeReference(event.getNodeId());
        ProcessDO oldProcessDO = event.getOldProcess();
        ProcessDO newProcessDO = event.getNewProcess();
        if (oldProcessDO != null) {
        	boolean foundInOld = false;
        	for (IBVariableDO oldOutputVar : oldProcessDO.getOutputVariableList()) {
        		if ( varName.equals(oldOutputVar.getName())) {
                	foundInOld = true;
                    boolean foundInNew = false;
        			for (IBVariableDO newOutputVar : newProcessDO.getOutputVariableList()) {
                        if (!newOutputVar.getPhysicalName().equals(oldOutputVar.getPhysicalName())) {
                            continue;
                        }
                    	foundInNew = true;
                        // The new id uses the node's current name, so this also carries any rename
                        // made alongside the process change.
                        String eventNodeName = eventNode.getNodeName();
                        String newVarInfoId;
                        // For node types 58 and 100 the process name is prefixed to the variable
                        // with no separator. For example, node "Call", process "Score" and output
                        // "Out" give "Call.ScoreOut", and for other types the result is
                        // "Call.Out".
                        if (eventNode.getNodeType() != 58 && eventNode.getNodeType() != 100) {
                      		newVarInfoId = eventNodeName+"."+newOutputVar.getName();
                        } else {
                        	// these node types prefix the variable name with the process name
                        	newVarInfoId = eventNodeName+"."+event.getNewProcess().getName()
                        			+newOutputVar.getName();
                        }
                    	if (reference instanceof IBVariableValueDO) {
                        	IBVariableValueDO value = (IBVariableValueDO)reference;
                    		ValueTypeVarInfoDO valueTypeVarInfoDO = value.getValueTypeVarInfoDO();
                    		valueTypeVarInfoDO.setVarInfoId(newVarInfoId);
                    		valueTypeVarInfoDO.setVarInfoName(newOutputVar.getName());
                        } else if (reference instanceof VarInfoBriefDO) {
                        	VarInfoBriefDO brief = (VarInfoBriefDO)reference;
    						// Unlike the id, the brief's display context and source value are
    						// built without the process prefix, as node name, dot, variable name.
    						String newValue = eventNodeName + '.' + newOutputVar.getName();
                    		brief.setId(newVarInfoId);
                    		brief.setName(newOutputVar.getName());
    			            brief.setNameWithSourceContext(newValue);
    			            IBVariableValueVO sourceValue = brief.getSourceValue();
    			            if(sourceValue!=null){
	    			            // The shown text keeps its first token and takes the new output
	    			            // name as its second.
	    			            String[] tokens = sourceValue.formattedValue.split("\\.");
	    						tokens[1] = newOutputVar.getName();
						        sourceValue.formattedValue = tokens[0] + '.' + tokens[1]; // used for display
						        sourceValue.value = newValue;
    			            }
                    	} else  if (reference instanceof VarRefDO) {
                    		VarRefDO varRefDO = (VarRefDO)reference;
                    		varRefDO.setVarInfoId(newVarInfoId);
                    		varRefDO.setVarName(newOutputVar.getName());
                    	} else if (reference instanceof PromptInfo) {
                            PromptInfo promptInfo = (PromptInfo)reference;
                            Locale locale = LocaleHolder.getLocale();
                            promptInfo.sav.setAnnotationValue("varInfoId", newVarInfoId, locale);
                            promptInfo.sav.setAnnotationValue("varInfoName", newOutputVar.getName(), locale);
                            // used for display.
                            promptInfo.sav.setAnnotationValue("varInfoFormattedValue", eventNodeName+'.'+newOutputVar.getName(), locale);
                        } else if (reference instanceof String) {
                        	// Every <<id>> token for the old id in the current expression is
                        	// replaced with the new id, including any process prefix.
                        	String varInfoId=(String)reference;
                        	newExpression = newExpression.replace("<<"+varInfoId+">>","<<"+newVarInfoId+">>");
                        }
                        // A matched output whose type no longer fits requests a node-state update
                        // even though its reference was rewritten.
                        if (! oldOutputVar.isCompatibleType(newOutputVar.getType())) {
                            requiresUpdateNodeState = true;
        	        }
                    	break;
                    }
                    if (!foundInNew) {
                        requiresUpdateNodeState = true;
                    }
                    break;
                }
            }
            if (!foundInOld) {
                requiresUpdateNodeState = true;
            }
        }
		return requiresUpdateNodeState;
    }

	/**
	 * Decides whether a reference points at a variable produced by the event's node and, if so,
	 * stores that variable's name in varName. Events without a node id, or from this helper's own
	 * node, never match. Value references match on the source node id, ignoring case. Brief,
	 * VarRef and string references match on the source part of the id against the node's old name.
	 * Prompt values match on source "Node" plus the exact node id. Any other reference type
	 * returns false.
	 */
	private boolean referenceCaresAboutEventFromNode(FlowEvent event,Object reference) throws ApplicationException {
    	String eventNodeId = event.getNodeId();
    	if (eventNodeId==null || eventNodeId.equals(this.getNodeId())) {
    		return false;
    	}
    	if (reference instanceof IBVariableDO) {
        	IBVariableDO var = (IBVariableDO)reference;
        	IBVariableValueDO value = var.getValue();
        	// Only values of type 11 carry a variable reference. Other value types are not
        	// affected by the event.
        	if (value.getType()!=11) {
        		return false;
        	}
    		ValueTypeVarInfoDO valueTypeVarInfoDO = value.getValueTypeVarInfoDO();
    		if (valueTypeVarInfoDO==null || !eventNodeId.equalsIgnoreCase(valueTypeVarInfoDO.getVarInfoSourceNodeId())) {
    			return false;
    		}
    		varName = valueTypeVarInfoDO.getVarInfoName();
    	} else if (reference instanceof IBVariableValueDO) {
		  IBVariableValueDO value = (IBVariableValueDO)reference;
	    	if (value.getType()!=11) {
	    		return false;
	    	}
			ValueTypeVarInfoDO valueTypeVarInfoDO = value.getValueTypeVarInfoDO();
			if (valueTypeVarInfoDO==null || !eventNodeId.equalsIgnoreCase(valueTypeVarInfoDO.getVarInfoSourceNodeId())) {
				return false;
			}
    		varName = valueTypeVarInfoDO.getVarInfoName();
    	} else if(reference instanceof VarInfoBriefDO || reference instanceof VarRefDO || reference instanceof String) {
    		String varInfoId;
    		if(reference instanceof VarInfoBriefDO){
    			 varInfoId = ((VarInfoBriefDO)reference).getId();
    		}
    		else if(reference instanceof VarRefDO){
    			varInfoId = ((VarRefDO)reference).getVarInfoId();
    		}
    		else{
    			varInfoId = (String)reference;
    		}

    		if (varInfoId==null) {
    			return false;
    		}
    		// The split is at the last dot, so "Node1.Score" gives source "Node1". An id with no
    		// dot cannot name a source and is rejected.
    		int idx= varInfoId.lastIndexOf(".");
    		if(idx==-1){
    			return false;
    		}
    		String sourceName = varInfoId.substring(0, idx);
    		
    		//The old node name is compared with the source name, since the reference still holds it
    		CINode eventNode = getCIFlow().getNodeReference(event.getNodeId());
			// With no old name on the event, the node's current name is used instead. The empty
			// fallback is only reached when the node is missing, which the next check rejects
			// anyway.
			String origEventNodeName = "";
			if(event.getOldNodeName() != null) {
				origEventNodeName = event.getOldNodeName();
			} else if(eventNode != null) {
				origEventNodeName = eventNode.getNodeName();
			}
    		
    		// The node must still exist even when the event supplies the old name, and the name
    		// comparison ignores case.
    		if(eventNode == null || !sourceName.equalsIgnoreCase(origEventNodeName)) {
    			return false;
    		}
    		// Brief and VarRef references keep their own variable name. Only bare ids take it from
    		// the text after the last dot.
    		if(reference instanceof VarInfoBriefDO) {
    			varName = ((VarInfoBriefDO)reference).getName();
    		} else if(reference instanceof VarRefDO) {
    			varName = ((VarRefDO)reference).getVarName();
    		} 
    		else {
	            varName = varInfoId.substring(idx + 1);
	            // strip the old process name prefix from the variable name
	            if (eventNode!=null && (eventNode.getNodeType() == 58 ||
	                eventNode.getNodeType() == 100)) {
				// For example, with old process "Score" the suffix "ScoreOut" yields varName
				// "Out", matching how handleProcessChangeEvent builds ids for these node types.
				// Without an old process, or when the prefix is absent, the suffix is kept whole.
				if((event.getOldProcess()!=null) && varName.startsWith(event.getOldProcess().getName())) {
					varName = varName.substring(event.getOldProcess().getName().length());
				}
	    		}
    		}
    		
        } else if (reference instanceof PromptInfo) {
			PromptInfo promptInfo = (PromptInfo)reference;

    		// All three annotations must be present. A prompt value missing any of them is treated
    		// as not referring to a node.
    		if (!promptInfo.sav.isAnnotationValueAvailable("varInfoSource") 
    				|| !promptInfo.sav.isAnnotationValueAvailable("varInfoSourceNodeId")
    				|| !promptInfo.sav.isAnnotationValueAvailable("varInfoName")) {
    			return false;
    		}
	        String varInfoSource = (String)promptInfo.sav.getAnnotationValue("varInfoSource");
	        String varInfoSourceNodeId = (String)promptInfo.sav.getAnnotationValue("varInfoSourceNodeId");
	        // Both the source and the node id are compared exactly here, unlike the
	        // case-insensitive node id check used for value references.
	        if ( !"Node".equals(varInfoSource) || !eventNodeId.equals(varInfoSourceNodeId)) {
	        	return false;
	        }
	        varName = (String)promptInfo.sav.getAnnotationValue("varInfoName");
    	}else {
    		return false;
    	}
		return true;
    }
	
	/**
	 * Decides whether a reference points at a start-style source and stores the variable's name in
	 * varName. The source may be "StartNode", "inputVariables", "Request" or "events", compared
	 * exactly. Unlike the node filter, it does not look at the event's node id, so any such
	 * reference passes whatever node raised the event. Unsupported reference types return false.
	 */
	private boolean referenceCaresAboutEventFromStart(FlowEvent event,Object reference) throws ApplicationException {
		String source;
    	if (reference instanceof IBVariableValueDO) {
			IBVariableValueDO value = (IBVariableValueDO)reference;
        	// Only values of type 11 carry a variable reference, and one without var info has no
        	// source to test.
        	if (value==null || value.getType()!=11) {
        		return false;
        	}
    		ValueTypeVarInfoDO valueTypeVarInfoDO = value.getValueTypeVarInfoDO();
    		if (valueTypeVarInfoDO==null) {
    			return false;
    		}
    		source = valueTypeVarInfoDO.getVarInfoSource();
    		varName = valueTypeVarInfoDO.getVarInfoName();
    	} else if (reference instanceof VarInfoBriefDO) {
			VarInfoBriefDO brief = (VarInfoBriefDO)reference;
    		// A brief without an id is skipped, but the source itself is read from getSource
    		// rather than from the id.
    		if (brief.getId()==null) {
    			return false;
    		}
    		source = brief.getSource();
    		varName = ((VarInfoBriefDO)reference).getName();
    	} else if (reference instanceof VarRefDO) {
			VarRefDO varRefDO = (VarRefDO)reference;
			String oldVarInfoId=varRefDO.getVarInfoId();
			if (oldVarInfoId==null) {
				return false;
			}
    		int idx= oldVarInfoId.lastIndexOf(".");
    		if(idx==-1){
    			return false;
    		}
    		// The source is the id before its last dot. The variable name comes from the VarRefDO
    		// itself, not from the id.
    		source = oldVarInfoId.substring(0, idx);
    		varName = ((VarRefDO)reference).getVarName();
    	} else if (reference instanceof String) {
			String varInfoId = (String)reference;
    		int idx = varInfoId.lastIndexOf(".");
    		if(idx==-1) {
    			return false;
    		}
    		// For example, "inputVariables.Age" gives varName "Age" and source "inputVariables".
    		varName = varInfoId.substring(idx + 1);
    		source = varInfoId.substring(0, idx);
		} else if (reference instanceof PromptInfo) {
			PromptInfo promptInfo = (PromptInfo)reference;

			if (!promptInfo.sav.isAnnotationValueAvailable("varInfoSource")
					|| !promptInfo.sav.isAnnotationValueAvailable("varInfoName")) {
				return false;
			}
	        source = (String)promptInfo.sav.getAnnotationValue("varInfoSource");
	        varName = (String)promptInfo.sav.getAnnotationValue("varInfoName");
    	} else {
    		return false;
    	}
    	
    	if (!"StartNode".equals(source) && !"inputVariables".equals(source) && !"Request".equals(source) && !"events".equals(source)) {
    		return false;
    	}
		return true;
    }
	
	/**
	 * Checks a reference to an output variable of the event's node after that node's outputs
	 * change. Unlike the other handlers, old and new outputs are matched by name, so a renamed
	 * output counts as missing: it only requests a state update and is not rewritten. When a type
	 * becomes incompatible, the reference is cleared according to its shape, and a bare id string
	 * is left unchanged. The method returns true on a clash or when the variable is missing from
	 * either list.
	 */
	public boolean handleOutputVariableChangeEvent(FlowEvent event,Object reference) throws ApplicationException {
        boolean requiresUpdateNodeState = false;
		if (!referenceCaresAboutEventFromNode(event,reference)) {
			return false;
		}
        // Both lists come straight from the event and are iterated without a null check.
        List<IBVariableDO> oldOutputVariables = event.getOldIBVariableDOs();
        List<IBVariableDO> newOutputVariables = event.getNewIBVariableDOs();
        boolean foundInOld = false;
        for (IBVariableDO oldOutputVar : oldOutputVariables) {
        	if ( !varName.equals(oldOutputVar.getName())) {
                		continue;
	        }
	        foundInOld = true;
	        boolean foundInNew = false;
			for (IBVariableDO newOutputVar : newOutputVariables) {
	            if (!newOutputVar.getName().equals(oldOutputVar.getName())) {
	                    continue;
	            }
	            foundInNew = true;
	            // Clearing depends on the shape: the variable's value is set to null, a value is
	            // set to nothing, a brief loses its id and name, a VarRef loses its id, and a
	            // prompt value is removed from its prompt values.
	            if (!oldOutputVar.isCompatibleType(newOutputVar.getType())) {
	            	if (reference instanceof IBVariableDO) {
	                    	IBVariableDO value = (IBVariableDO)reference;
	                    	value.setValue(null);
	                }
	                else if (reference instanceof IBVariableValueDO) {
	                        	IBVariableValueDO value = (IBVariableValueDO)reference;
	                        	value.setValueToNothing();
	                } else if (reference instanceof VarInfoBriefDO) {
	                        	VarInfoBriefDO brief = (VarInfoBriefDO)reference;
	                        	brief.setId(null);
	                        	brief.setName(null);
	                   } else  if (reference instanceof VarRefDO) {
	                    		VarRefDO varRefDO = (VarRefDO)reference;
	                    		varRefDO.setVarInfoId(null);
	                  } else if (reference instanceof PromptInfo) {
	                			PromptInfo promptInfo = (PromptInfo)reference;
	                			promptInfo.pvi.clearPromptValue(promptInfo.promptDef);
	                  } 
	            	requiresUpdateNodeState = true;
	            }

	        }
	        if (!foundInNew) {
        		requiresUpdateNodeState = true;
        	}

        	// Only the first old output named varName is considered, whether or not a counterpart
        	// was found.
        	break;
        }
        if (!foundInOld) {
        	requiresUpdateNodeState = true;
        }
       return requiresUpdateNodeState;
    }
	
	/**
	 * Runs each prompt value of pvi through the handler for the event's action. Definitions are
	 * taken in visual order, and descriptive-text prompts are skipped. Only annotated values whose
	 * varInfoId contains a dot are wrapped in a PromptInfo and dispatched. A null pvi, or an event
	 * with no node id or from this helper's own node, returns false. Results are ORed, except for
	 * "node changed" and "campaign definition changed", whose handlers return nothing.
	 */
	@Override
	public boolean handleChangeForTreatments(FlowEvent event,PromptValuesInterface pvi) throws ApplicationException{
		boolean requiresUpdateNodeState=false;
		if(pvi==null) return false;
		String eventNodeId= event.getNodeId();
		if (eventNodeId==null || eventNodeId.equals(this.getNodeId())) {
    		return false;
    	}
		List<PromptDefinitionInterface> promptDefs = PromptUtil.getVisualOrderOfDefinitions(pvi, true);
	    for (PromptDefinitionInterface promptDef : promptDefs) {
			if(PromptHelper.isDescriptiveText(promptDef)) continue;	    	
		    // A prompt that has no value throws PromptValueNotFoundException, which is caught
		    // below so the remaining prompts are still processed.
		    try{
		    	Object value = pvi.getPossiblyAnnotatedPromptValue(promptDef);
		        if (value instanceof SimpleAnnotatedValue) {
		            SimpleAnnotatedValue aValue = (SimpleAnnotatedValue)value;
		            if (aValue.isAnnotationValueAvailable("varInfoId")) {
		            	String oldVarInfoId = (String)aValue.getAnnotationValue("varInfoId");
		        		// The dot test only screens out ids that cannot hold a source. Each
		        		// handler reads the annotations again to decide whether the prompt is
		        		// affected.
		        		int idx= oldVarInfoId.lastIndexOf(".");
		        		if(idx!=-1){
				            if (event.getAction().equals("output variable changed")) {
				            	requiresUpdateNodeState|= handleOutputVariableChangeEvent(event, new PromptInfo(pvi, promptDef, aValue));	            		
				            } else if (event.getAction().equals("event changed")) {
				            	requiresUpdateNodeState |= handleEventChange(event, new PromptInfo(pvi, promptDef, aValue));	
				            } else if (event.getAction().equals("process changed")) {
								requiresUpdateNodeState|= handleProcessChangeEvent(event, new PromptInfo(pvi, promptDef, aValue));
							}else if (event.getAction().equals("campaign definition changed")) {					
								handleCampaignDefinitionChangeEvent(event, new PromptInfo(pvi, promptDef, aValue));
				            } else if (event.getAction().equals("input variable changed")) {
				        		requiresUpdateNodeState |= handleInputVariablesChange(event, new PromptInfo(pvi, promptDef, aValue));
				            } else if (event.getAction().equals("node changed")) {
				            	handleNodeChangeEvent(event, new PromptInfo(pvi, promptDef, aValue));
				            }  else if (event.getAction().equals("process return as data grid changed")) {
				            	requiresUpdateNodeState |= handleProcessReturnAsDataGridChangeEvent(event,new PromptInfo(pvi, promptDef, aValue));
				            }  
			            }
		        	}
		        }
		    } catch (PromptValueNotFoundException pvnfe) {
		    }
	    }
		return requiresUpdateNodeState;
	}
	
	/**
	 * Clears a reference once the node filter accepts it, with no comparison of old and new state,
	 * and then returns true. A bare id string passes the filter but matches no clearing branch, so
	 * it is unchanged while true is still returned. A reference the filter rejects returns false.
	 */
	public boolean  handleProcessReturnAsDataGridChangeEvent(FlowEvent event,Object reference) throws ApplicationException {
		if (!referenceCaresAboutEventFromNode(event,reference)) {
			return false;
		}
		if (reference instanceof IBVariableDO) {
			IBVariableDO var = (IBVariableDO)reference;
			var.setValue(null);
		} else if (reference instanceof IBVariableValueDO) {
			IBVariableValueDO value = (IBVariableValueDO)reference;
			value.setValueToNothing();
		} else if (reference instanceof VarInfoBriefDO) {
			VarInfoBriefDO brief = (VarInfoBriefDO)reference;
			brief.setId(null);
			brief.setName(null);
		} else  if (reference instanceof VarRefDO) {
			VarRefDO varRefDO = (VarRefDO)reference;
			varRefDO.setVarInfoId(null);
		} else if (reference instanceof PromptInfo) {
			PromptInfo promptInfo = (PromptInfo)reference;
			promptInfo.pvi.clearPromptValue(promptInfo.promptDef);
		}
		return true;
	}
	
	/**
	 * Moves references to campaign custom-detail fields into the per-step folders. Only value,
	 * VarRef and prompt references are handled, and other shapes return at once. The reference's
	 * source must equal "Campaign" exactly. The new id, and for values and prompts the new source
	 * name, come from the migrate helpers, and nothing changes when they return null.
	 */
	public void handleCampaignDefinitionChangeEvent(FlowEvent event,Object reference) throws ApplicationException {
		String source;
		String oldVarInfoId;
		if (reference instanceof IBVariableValueDO) {
			IBVariableValueDO value = (IBVariableValueDO)reference;
			// Only values of type 11 carry var info that can point at a campaign field.
			if (value==null || value.getType()!=11) {
				return;
			}

			ValueTypeVarInfoDO valueTypeVarInfoDO = value.getValueTypeVarInfoDO();
			source = valueTypeVarInfoDO.getVarInfoSource();
			oldVarInfoId=valueTypeVarInfoDO.getVarInfoId();
		} else if (reference instanceof VarRefDO) {
			VarRefDO varRefDO = (VarRefDO)reference;
			oldVarInfoId=varRefDO.getVarInfoId();
			// A VarRef id without a dot has no source part and is left alone.
			int idx= oldVarInfoId.lastIndexOf(".");
			if(idx==-1){
				return;
			}
			source = oldVarInfoId.substring(0, idx);
		} else if (reference instanceof PromptInfo) {
			PromptInfo promptInfo = (PromptInfo)reference;
			if (!promptInfo.sav.isAnnotationValueAvailable("varInfoSource")) {
				return;
			}
			source = (String)promptInfo.sav.getAnnotationValue("varInfoSource");
			oldVarInfoId =(String)promptInfo.sav.getAnnotationValue("varInfoId");
		} else {
			return;
		}
		
		if (!"Campaign".equals(source) ) {	
			return;
		}
			
		// A null result means the id does not follow one of the known custom-detail layouts, so
		// the reference stays as it is.
		String newVarInfoId = migrateCampaignVarInfoId(oldVarInfoId);
		if(newVarInfoId!=null){
			if (reference instanceof IBVariableValueDO) {
				// The folder name derived from the old id becomes the value's source name,
				// matching the page segment placed in the new id.
				String campaignDefinitionPropertiesPageCategory = migrateCampaignVarInfoSourceName(oldVarInfoId);
				IBVariableValueDO value = (IBVariableValueDO)reference;
				ValueTypeVarInfoDO valueTypeVarInfoDO = value.getValueTypeVarInfoDO();	
				valueTypeVarInfoDO.setVarInfoId(newVarInfoId);
				valueTypeVarInfoDO.setVarInfoSourceName(campaignDefinitionPropertiesPageCategory);
			} else if (reference instanceof VarRefDO) {
				VarRefDO varRefDO = (VarRefDO)reference;
				varRefDO.setVarInfoId(newVarInfoId); 
			} else if (reference instanceof PromptInfo) {
				PromptInfo promptInfo = (PromptInfo)reference;
				Locale locale = LocaleHolder.getLocale();

				// The prompt must also carry its name and source name, because both feed the new
				// display label.
				if (!promptInfo.sav.isAnnotationValueAvailable("varInfoSource") 
						|| !promptInfo.sav.isAnnotationValueAvailable("varInfoName")
						|| !promptInfo.sav.isAnnotationValueAvailable("varInfoSourceName")) {
					return;
				}
				String varInfoName = (String)promptInfo.sav.getAnnotationValue("varInfoName");
		        String varInfoSource = (String)promptInfo.sav.getAnnotationValue("varInfoSource"); 
		        // These values are read before the annotations are overwritten below.
		        String varInfoSourceName = (String)promptInfo.sav.getAnnotationValue("varInfoSourceName"); 

				
				ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);
				String campaignDefinitionPropertiesPageCategory = migrateCampaignVarInfoSourceName(oldVarInfoId);
    			promptInfo.sav.setAnnotationValue("varInfoId", newVarInfoId, locale);
    			promptInfo.sav.setAnnotationValue("varInfoSourceName", campaignDefinitionPropertiesPageCategory, locale);
    			
    			resource = new ResourceHelper("com.ralnoro.analytics.crm.flow.inbound.client.IBResources", locale);

    			// The label pattern takes three arguments in this order: source, source name and
    			// variable name.
    			String varInfoFormattedValue = resource.getResource("IBVariableValueDO.varLabel.customChecklistDetails.fmt",new Object[]{varInfoSource,varInfoSourceName,varInfoName});
			    promptInfo.sav.setAnnotationValue("varInfoFormattedValue", varInfoFormattedValue, locale);			}
		}
	}
	
	/**
	 * Maps an old campaign custom-detail id to its per-step form, or returns null. A four-part id
	 * "campaign.customDetails.page.field" whose page equals one of four localized step folder
	 * names gets that step's custom-details folder as its page. A three-part id
	 * "campaign.customDetails.field" gets the diagram step's custom-details folder inserted before
	 * the field. Category, folder and page are compared ignoring case. The four checks are not
	 * chained, so if two step names were equal the later one would win.
	 */
	private String migrateCampaignVarInfoId(String varInfoId){
		String newVarInfoId=null;				
		String[] tokens = varInfoId.split("\\.");
		if(tokens.length==4){
			Locale locale=LocaleHolder.getLocale();
			ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);

			// The page names are read through the static CustdataResources lookup, while the
			// target folder names come from a ResourceHelper built for the thread's locale.
			String campaignDefinitionBriefPageCategory =CustdataResources.getResource("tree.folderName.campaignBriefStep.txt");
			String campaignDefinitionDiagramPageCategory =CustdataResources.getResource("tree.folderName.campaignDiagram.txt");
			String campaignDefinitionStandardReplyPageCategory =CustdataResources.getResource("tree.folderName.campaignStandardReply.txt");
			String campaignDefinitionTestPageCategory =CustdataResources.getResource("tree.folderName.campaignTest.txt");
			
			String campaignDefinitionBriefStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignBriefCustomDetails.txt");
			String campaignDefinitionDiagramStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignDiagramCustomDetails.txt");
			String campaignDefinitionStandardReplyStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignStandardReplyCustomDetails.txt");
			String campaignDefinitionTestStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignTestCustomDetails.txt");

			// The category and folder are copied from the id as written, so their original casing
			// is kept in the new id.
			String category = tokens[0];
			String folder = tokens[1];
			String page = tokens[2];
			String field = tokens[3];
			if(category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails") && page.equalsIgnoreCase(campaignDefinitionBriefPageCategory)) {
				newVarInfoId = category +  '.' + folder + '.' +campaignDefinitionBriefStepCustomDetailsPageCategory + '.' + field;
			}
			if(category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails") && page.equalsIgnoreCase(campaignDefinitionDiagramPageCategory)) {
				newVarInfoId = category +  '.' + folder + '.' +campaignDefinitionDiagramStepCustomDetailsPageCategory + '.' + field;
			}
			if(category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails") && page.equalsIgnoreCase(campaignDefinitionStandardReplyPageCategory)) {
				newVarInfoId = category +  '.' + folder + '.' +campaignDefinitionStandardReplyStepCustomDetailsPageCategory + '.' + field;
			}
			if(category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails") && page.equalsIgnoreCase(campaignDefinitionTestPageCategory)) {
				newVarInfoId = category +  '.' + folder + '.' +campaignDefinitionTestStepCustomDetailsPageCategory + '.' + field;
			}
		}
		// Three-part ids carry no page, so they are always placed under the diagram step's
		// custom-details folder.
		if(tokens.length==3){
			Locale locale=LocaleHolder.getLocale();
			ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);
			String campaignDefinitionDiagramStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignDiagramCustomDetails.txt");

			String category = tokens[0];
			String folder = tokens[1];
			String field = tokens[2];
			if(category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails")) {
				newVarInfoId = category +  '.' + folder + '.' +campaignDefinitionDiagramStepCustomDetailsPageCategory + '.' + field;
			}
		}		
		return newVarInfoId;
	}
	
	/**
	 * Returns the folder name that migrateCampaignVarInfoId places in its new id's page segment,
	 * under the same four-part and three-part rules, or null. The two must stay in step so that a
	 * migrated reference's id and source name agree.
	 */
	private String migrateCampaignVarInfoSourceName(String varInfoId){
		String newVarInfoSourceName=null;				
		String[] tokens = varInfoId.split("\\.");
		if(tokens.length==4){
			Locale locale=LocaleHolder.getLocale();
			ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);
			String campaignDefinitionBriefPageCategory =CustdataResources.getResource("tree.folderName.campaignBriefStep.txt");
			String campaignDefinitionDiagramPageCategory =CustdataResources.getResource("tree.folderName.campaignDiagram.txt");
			String campaignDefinitionStandardReplyPageCategory =CustdataResources.getResource("tree.folderName.campaignStandardReply.txt");
			String campaignDefinitionTestPageCategory =CustdataResources.getResource("tree.folderName.campaignTest.txt");
			
			String campaignDefinitionBriefStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignBriefCustomDetails.txt");
			String campaignDefinitionDiagramStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignDiagramCustomDetails.txt");
			String campaignDefinitionStandardReplyStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignStandardReplyCustomDetails.txt");
			String campaignDefinitionTestStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignTestCustomDetails.txt");

			String category = tokens[0];
			String folder = tokens[1];
			String page = tokens[2];
			if(category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails") && page.equalsIgnoreCase(campaignDefinitionBriefPageCategory)) {newVarInfoSourceName=campaignDefinitionBriefStepCustomDetailsPageCategory;
			}
			if(category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails") && page.equalsIgnoreCase(campaignDefinitionDiagramPageCategory)) {newVarInfoSourceName=campaignDefinitionDiagramStepCustomDetailsPageCategory;
			}
			if(category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails") && page.equalsIgnoreCase(campaignDefinitionStandardReplyPageCategory)) {newVarInfoSourceName=campaignDefinitionStandardReplyStepCustomDetailsPageCategory;
			}
			if(category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails") && page.equalsIgnoreCase(campaignDefinitionTestPageCategory)) {newVarInfoSourceName=campaignDefinitionTestStepCustomDetailsPageCategory;
			}
		}
		if(tokens.length==3){
			Locale locale=LocaleHolder.getLocale();
			ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);
			String campaignDefinitionDiagramStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignDiagramCustomDetails.txt");
			String category = tokens[0];
			String folder = tokens[1];
			if(category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails")) {newVarInfoSourceName=campaignDefinitionDiagramStepCustomDetailsPageCategory;
			}
		}
		return newVarInfoSourceName;
	}
	/**
	 * Updates references to input variables after the flow's input variables change. It uses the
	 * start-source filter and needs a variable modifier with both old and new lists, returning
	 * false otherwise. Matching is by varName in the old list and by physical name in the new
	 * list. Every matched reference is rebuilt under the "inputVariables" category whatever its
	 * original start-style source. The method returns true when the variable is missing from
	 * either list or its type is no longer compatible.
	 */
	public boolean handleInputVariablesChange(FlowEvent event,Object reference) throws ApplicationException {
        boolean requiresUpdateNodeState = false;
		if (!referenceCaresAboutEventFromStart(event,reference)) {
			return false;
		}
		VariableModifierDO variableModifier = event.getVariableModifier();
		if(variableModifier==null) return false;
        List<IBVariableDO> oldVars = variableModifier.getOldVars();
        List<IBVariableDO> newVars = variableModifier.getNewVars();

		if(oldVars==null || newVars==null){
			return false;
		}
        boolean foundInOld = false;
		// This loop does not stop at the first match, so every old variable named varName is
		// processed in turn.
		for (IBVariableDO oldVar : oldVars) {
        	if ( !varName.equals(oldVar.getName())) {
                continue;
            }
            foundInOld = true;
            boolean foundInNew = false;
        	for (IBVariableDO newVar : newVars) {
                if (!newVar.getPhysicalName().equals(oldVar.getPhysicalName())) {
                    continue;
                }
            	foundInNew = true;
				// For example, a reference to "Age" that was renamed to "Years" becomes
				// "inputVariables.Years", even if it was sourced from "Request" before.
				String varInfoIdCategory="inputVariables";
                if (reference instanceof IBVariableValueDO) {
                	IBVariableValueDO value = (IBVariableValueDO)reference;
            		ValueTypeVarInfoDO valueTypeVarInfoDO = value.getValueTypeVarInfoDO();
                    valueTypeVarInfoDO.setVarInfoId(varInfoIdCategory+'.'+newVar.getName());
            		valueTypeVarInfoDO.setVarInfoName(newVar.getName());
                    // The physical-name field is set to the new variable's display name, not to
                    // its physical name.
                    valueTypeVarInfoDO.setVarInfoPhysicalName(newVar.getName());
                }else if (reference instanceof VarInfoBriefDO) {
                	VarInfoBriefDO brief = (VarInfoBriefDO)reference;
					String newValue = varInfoIdCategory  + '.'+ newVar.getName();
                	brief.setId(newValue);
                	brief.setName(newVar.getName());
					// The display context keeps its first dot-separated token and takes the new
					// name after it.
					String[] nameWithSourceContext = brief.getNameWithSourceContext().split("\\.");					
					brief.setNameWithSourceContext(nameWithSourceContext[0]+ "."+newVar.getName());	
					IBVariableValueVO sourceValue = brief.getSourceValue();
					if(sourceValue!=null){
						String[] tokens = sourceValue.formattedValue.split("\\.");
						tokens[1] = newVar.getName();
						sourceValue.formattedValue= tokens[0]+ '.'+ tokens[1];
						sourceValue.value=newValue;
					}
                } else  if (reference instanceof VarRefDO) {
            		VarRefDO varRefDO = (VarRefDO)reference;
					varRefDO.setVarInfoId(varInfoIdCategory + '.'+newVar.getName());
            		varRefDO.setVarName(newVar.getName());
            	} else  if (reference instanceof String) {
                	String oldVarInfoId=(String)reference;
                	newExpression = newExpression.replace("<<"+oldVarInfoId+">>","<<"+varInfoIdCategory + '.'+ newVar.getName()+">>");
                }else  if (reference instanceof PromptInfo) {
                	PromptInfo promptInfo = (PromptInfo)reference;
	    			Locale locale = LocaleHolder.getLocale();
    				promptInfo.sav.setAnnotationValue("varInfoId", varInfoIdCategory + '.'+newVar.getName(), locale);
    				promptInfo.sav.setAnnotationValue("varInfoName", newVar.getName(), locale);
    				promptInfo.sav.setAnnotationValue("varInfoPhysicalName", newVar.getName(), locale);

    				// The prompt label comes from the input-variable message pattern in the
    				// inbound bundle, filled in with the new variable name.
    				ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.flow.inbound.client.IBResources", locale);
    				String varInfoFormattedValue = resource.getResource("IBVariableValueDO.varLabel.inputVariable.fmt",new Object[]{newVar.getName()});
    				promptInfo.sav.setAnnotationValue("varInfoFormattedValue", varInfoFormattedValue, locale);
                }
                // A matched variable whose type no longer fits requests a node-state update even
                // though its reference was rewritten.
                if (! oldVar.isCompatibleType(newVar.getType())) {
                	requiresUpdateNodeState = true;
                }
                break;
            }
            if (!foundInNew) {
            	requiresUpdateNodeState = true;
            }
        }
        if (!foundInOld) {
        	requiresUpdateNodeState = true;
        }
        return requiresUpdateNodeState;
    }

	/**
	 * Updates the references inside calculated-item expressions. For each item, the ids referenced
	 * in its expression are extracted, newExpression is seeded with the current expression, and
	 * each id is sent as a string reference to the handler for the action. The String branches
	 * then rewrite newExpression in place, and the result is written back to the item. Results are
	 * ORed. A null list returns false.
	 */
	@Override
	public boolean handleVariableChangeEventForCalcVars(FlowEvent event,List<CalculatedItemDO> calcItems) throws ApplicationException {
		boolean requiresUpdateNodeState = false;
		if (calcItems != null) {
			for (CalculatedItemDO calcItem : calcItems) {	

				List<String> variablesReferenced = CalculatedItemDO.getReferencedIdsFromExpression(calcItem.getExpression());

				// This must come before the handlers run, because their String branches replace
				// tokens in newExpression rather than in the item.
				newExpression = calcItem.getExpression();
				
				for (String varInfoId : variablesReferenced) {
					if (event.getAction().equals("event changed")) {
						requiresUpdateNodeState |= handleEventChange(event, varInfoId);	
					} else if (event.getAction().equals("input variable changed")) {
		        		requiresUpdateNodeState |= handleInputVariablesChange(event, varInfoId);
		            } else if (event.getAction().equals("node changed")) {
		            	handleNodeChangeEvent(event, varInfoId);
		            }  else if (event.getAction().equals("process changed")) {
		            	requiresUpdateNodeState |= handleProcessChangeEvent(event, varInfoId);
					}  else if (event.getAction().equals("output variable changed")) {
		            	requiresUpdateNodeState |= handleOutputVariableChangeEvent(event, varInfoId);
					} else if (event.getAction().equals("campaign definition changed")) {					
						handleCampaignDefinitionChangeEvent(event, varInfoId);
					} else if (event.getAction().equals("process return as data grid changed")) {
						requiresUpdateNodeState |= handleProcessReturnAsDataGridChangeEvent(event,varInfoId);
		            }  
		        	}
					// The expression is written back even when no handler changed it.
					calcItem.setExpression(newExpression);
			}
		}
		return requiresUpdateNodeState;
	}
	
	/**
	 * Sends a single reference to the handler for the event's action. "node changed" and "campaign
	 * definition changed" return nothing, and any unknown action does nothing, so those cases
	 * yield false.
	 */
	@Override
	public boolean handleVariableChangeEvent(FlowEvent event,Object reference) throws ApplicationException {
		
		boolean requiresUpdateNodeState = false;
		if (event.getAction().equals("event changed")) {
			requiresUpdateNodeState = handleEventChange(event,reference);
		} else if (event.getAction().equals("input variable changed")) {
			requiresUpdateNodeState = handleInputVariablesChange(event,reference);
		} else if (event.getAction().equals("node changed")) {
			handleNodeChangeEvent(event,reference);
		} else if (event.getAction().equals("process changed")) {
			requiresUpdateNodeState = handleProcessChangeEvent(event,reference);
		} else if (event.getAction().equals("output variable changed")) {
			requiresUpdateNodeState = handleOutputVariableChangeEvent(event,reference);
		} else if (event.getAction().equals("campaign definition changed")) {
			handleCampaignDefinitionChangeEvent(event,reference);
		} else if (event.getAction().equals("process return as data grid changed")) {
			requiresUpdateNodeState = handleProcessReturnAsDataGridChangeEvent(event,reference);
		}
		return requiresUpdateNodeState;
	}
	
	/**
	 * Delegates to the list form, reading each variable's normal value rather than its error
	 * value.
	 */
	@Override
	public boolean handleVariableChangeEvent(FlowEvent event,List<IBVariableDO> vars) throws ApplicationException {
        return handleVariableChangeEvent(event,vars,false);
    }

    /**
     * Applies the event to each variable in vars, using its error value when isErrorValue is set
     * and its normal value otherwise. Only values of type 11 are considered. Most handlers receive
     * the value itself, but the output-variable and data-grid handlers receive the IBVariableDO,
     * so clearing there replaces the variable's value through setValue(null). Results are ORed,
     * and a null list returns false.
     */
    @Override
    public boolean handleVariableChangeEvent(FlowEvent event,List<IBVariableDO> vars, boolean isErrorValue) throws ApplicationException {
        boolean requiresUpdateNodeState = false;
        if (vars != null) {
		    Iterator<IBVariableDO> iter = vars.iterator();
		    while (iter.hasNext()) {
		        IBVariableDO var = iter.next();
		        IBVariableValueDO value = var.getValue();
		        if(isErrorValue) value = var.getErrorValue();
		        if(value != null && value.getType() == 11) {
		            if (event.getAction().equals("event changed")) {
		            	requiresUpdateNodeState |= handleEventChange(event,value);	                	
		            } else if (event.getAction().equals("input variable changed")) {
		        		requiresUpdateNodeState |= handleInputVariablesChange(event, value);
		            } else if (event.getAction().equals("node changed")) {
		            	handleNodeChangeEvent(event, value);
		            }  else if (event.getAction().equals("process changed")) {
		            	requiresUpdateNodeState |= handleProcessChangeEvent(event, value);
					}  else if (event.getAction().equals("output variable changed")) {
		            	requiresUpdateNodeState |= handleOutputVariableChangeEvent(event, var);
					} else if (event.getAction().equals("campaign definition changed")) {					
						handleCampaignDefinitionChangeEvent(event, value);
					} else if (event.getAction().equals("process return as data grid changed")) {
						requiresUpdateNodeState |= handleProcessReturnAsDataGridChangeEvent(event, var);
		            }  
		        }
		    }
        }
	    return requiresUpdateNodeState;
	}
	
    //Bundles a prompt value with its definition and annotated value
	private class PromptInfo {
		/**
		 * pvi and promptDef are kept so a handler can clear the prompt's value. sav is the
		 * annotated value whose annotations the handlers read and overwrite in place.
		 */
		PromptValuesInterface pvi;
		PromptDefinitionInterface promptDef;
		SimpleAnnotatedValue sav;
        public PromptInfo(PromptValuesInterface pvi,PromptDefinitionInterface promptDef,SimpleAnnotatedValue sav){
        	this.pvi=pvi;
        	this.promptDef=promptDef;
        	this.sav=sav;
        }
	}
}
