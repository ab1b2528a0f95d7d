/*
 * Collects references to variables of one category, such as "events" or "globals", from the
 * variable assignments, replies, treatments, arbitration groups and process inputs of flow nodes.
 * getFlowVariableReferences is the entry point: it sends each node through several passes that
 * walk the node's assignment list, and each pass ends up in the IBVariableDO and IBVariableValueDO
 * readers that decide whether a value belongs to the category. The flow, event and category are
 * fixed in the constructor and read by every pass. Calculated data items are expanded recursively
 * by parsing the expressions held in the flow. When the category is "events", identifier
 * references are mapped back to the event request variables that set them.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.report.client.VariableReferenceDO;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.prompts.PromptValuesInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VariableReferencesCollector {
	private static final long serialVersionUID=1L;
	/**
	 * Only assigned here, so isUpdateContactHistory always compares against this value.
	 */
	private String 	_campaignType="decisionCampaign";
	private FlowDO 	_flowDO;
	/**
	 * Supplies the request variables that getEventVariableForIdentifier searches to map an
	 * identifier to an event variable; a null event means no identifier mapping is made.
	 */
	private EventDataDO _event;
	/**
	 * Category prefix (for example "globals") that varInfoIds are matched against as category +
	 * "."; it also chooses the source label in getVarInfoSourceForCategory, and an unknown value
	 * gives a null source and no category match.
	 */
	private String _category;
	
	public VariableReferencesCollector(FlowDO flow, EventDataDO event, String category) {
		_flowDO=flow;
		_event=event;
		_category=category;
	}

	/**
	 * Returns null only when nodes is null; otherwise a list, possibly empty. NodeDataDO entries
	 * go through five passes over their assignments: direct assignments, treatments,
	 * arbitration-group treatment sets, arbitration processes and self-learner processes.
	 * StandardReplyDO entries are read as replies. Other objects are skipped. Results are appended
	 * with addAll, so a reference returned by more than one pass or node is kept each time, unlike
	 * inside the helpers, which deduplicate.
	 */
	public List<VariableReferenceDO> getFlowVariableReferences(List<BaseDO> nodes) throws ApplicationException {

		List<VariableReferenceDO>	variableReferences=null;
		
		if(nodes!=null){
			
			variableReferences=new ArrayList<VariableReferenceDO>();
			Iterator iter=nodes.iterator();
			
			while(iter.hasNext()){
				Object node=iter.next();

				List<VariableReferenceDO> references=null;

				if(node instanceof NodeDataDO){
					NodeDataDO nodeDataDO=(NodeDataDO)node;
					references=getNodeVariableReferences(nodeDataDO);
					if(references!=null){
						if(variableReferences==null)
							variableReferences=new ArrayList<VariableReferenceDO>();
						variableReferences.addAll(references);
					}

					references=getReferencedVariablesFromTreatments(nodeDataDO);
					if(references!=null){
						if(variableReferences==null)
							variableReferences=new ArrayList<VariableReferenceDO>();
						variableReferences.addAll(references);
					}
					
					references=getReferencedVariablesFromTreatmentSets(nodeDataDO);
					if(references!=null){
						if(variableReferences==null)
							variableReferences=new ArrayList<VariableReferenceDO>();
						variableReferences.addAll(references);
					}
					
					// true reads each audience's arbitration process and false its self-learner
					// process, so both process kinds are covered by the two calls.
					references=getReferencedVariablesFromSpecialProcesses(nodeDataDO, true);
					if(references!=null){
						if(variableReferences==null)
							variableReferences=new ArrayList<VariableReferenceDO>();
						variableReferences.addAll(references);
					}
			
					references=getReferencedVariablesFromSpecialProcesses(nodeDataDO, false);
					if(references!=null){
						if(variableReferences==null)
							variableReferences=new ArrayList<VariableReferenceDO>();
						variableReferences.addAll(references);
					}
				}
				// Checked separately from NodeDataDO, so an object of both types would be read by
				// both branches.
				if(node instanceof StandardReplyDO){
					StandardReplyDO standardReplyDO=(StandardReplyDO)node;
					references=getVariableReferencesFromStandardReply(standardReplyDO);
					if(references!=null){
						if(variableReferences==null)
							variableReferences=new ArrayList<VariableReferenceDO>();
						variableReferences.addAll(references);
					}
				}
			}
		}
		return variableReferences;
	}
	
	/**
	 * Each assignment is tested against four types in turn; if one object matched several, the
	 * last matching test wins because references is overwritten, not merged. Only the
	 * ReplyNodeDataDO branch reads the reply's own variables here; its treatments and processes
	 * are read by the other passes.
	 */
	private List<VariableReferenceDO> getNodeVariableReferences(NodeDataDO node) throws ApplicationException {

		List<VariableReferenceDO> variableReferences=null;
		List<BaseDO> variableAssignments=node.getVariableAssignments();
		
		if(variableAssignments!=null){
			Iterator iter=variableAssignments.iterator();
			while(iter.hasNext()){
				BaseDO variable=(BaseDO)	iter.next();
				List<VariableReferenceDO> references=null;
				
				// The cast through Object allows the instanceof test against types that the
				// compiler would not otherwise accept for a BaseDO reference.
				if(((Object)variable) instanceof VarRefDO){
					references=getVariableReferencesFromVarRefDO(((VarRefDO)(Object)variable));
				}
				if(((Object)variable) instanceof IBVariableDO){
					references=getVariableReferencesFromIBVariableDO(((IBVariableDO)(Object)variable));
				}
				if(variable instanceof ReplyNodeDataDO){
					references=getVariableReferencesFromReply((ReplyNodeDataDO)variable);
				}
				if(variable instanceof StandardReplyDO){
					references=getVariableReferencesFromStandardReply((StandardReplyDO)variable);
				}
				// Merges without duplicates; a null result from an assignment of an unhandled type
				// leaves the list as it is.
				variableReferences=addVariableReferencesToList(variableReferences, references);
			}
		}
		return variableReferences;
	}

	/**
	 * Only ReplyNodeDataDO assignments contribute; the treatments of every audience in the reply
	 * are read for prompt-based custom details.
	 */
	private List<VariableReferenceDO> getReferencedVariablesFromTreatments(NodeDataDO node) throws ApplicationException {
		List<VariableReferenceDO> variableReferences=null;
		List<BaseDO> variableAssignments=node.getVariableAssignments();
		
		if(variableAssignments!=null){
			Iterator iter=variableAssignments.iterator();

			while(iter.hasNext()){
				BaseDO variable=(BaseDO)	iter.next();
				List<VariableReferenceDO>	references=null;
				
				if(variable instanceof ReplyNodeDataDO){
					references=getVariableReferencesFromTreatment((ReplyNodeDataDO) variable);
				}
				variableReferences=addVariableReferencesToList(variableReferences, references);
			}
		}
		return variableReferences;
	}

	/**
	 * Only ReplyNodeDataDO assignments contribute, through the input variables of each audience
	 * whose arbitration group is selected.
	 */
	private List<VariableReferenceDO> getReferencedVariablesFromTreatmentSets(NodeDataDO node) throws ApplicationException {
		List<VariableReferenceDO> variableReferences=null;
		
		List<BaseDO> variableAssignments=node.getVariableAssignments();
		
		if(variableAssignments!=null){
			Iterator iter=variableAssignments.iterator();

			while(iter.hasNext()){
				BaseDO variable=(BaseDO)	iter.next();
				List<VariableReferenceDO>	references=null;
				
				if(variable instanceof ReplyNodeDataDO){
					references=getVariableReferencesFromTreatmentSets((ReplyNodeDataDO) variable);
				}
				variableReferences=addVariableReferencesToList(variableReferences, references);
			}
		}
		return variableReferences;
	}

	/**
	 * Only ReplyNodeDataDO assignments contribute; the flag is passed through to choose between
	 * the arbitration and self-learner process of each audience.
	 */
	private List<VariableReferenceDO> getReferencedVariablesFromSpecialProcesses(NodeDataDO node,
			boolean arbitrationProcessFlag)throws ApplicationException {
		List<VariableReferenceDO> variableReferences=null;
		List<BaseDO> variableAssignments=node.getVariableAssignments();
		
		if(variableAssignments!=null){
			Iterator iter=variableAssignments.iterator();

			while(iter.hasNext()){
				BaseDO variable=(BaseDO)	iter.next();
				List<VariableReferenceDO> references=null;
				
				if(variable instanceof ReplyNodeDataDO){
					references=getVariableReferencesFromSpecialProcesses((ReplyNodeDataDO) variable, arbitrationProcessFlag);
				}
				variableReferences=addVariableReferencesToList(variableReferences, references);
			}
		}
		return variableReferences;
	}
	
	/**
	 * Returns existingList unchanged when newList is null, so a list that starts null stays null
	 * until some helper returns a non-null list. An empty newList still turns a null existingList
	 * into an empty one. Equality for the duplicate check comes from VariableReferenceDO.equals.
	 */
	private List<VariableReferenceDO> addVariableReferencesToList(List<VariableReferenceDO> existingList, List<VariableReferenceDO> newList){

		if(newList==null)
			return existingList;
		
		if(existingList==null)
			existingList=new ArrayList<VariableReferenceDO>();
		
		for(VariableReferenceDO variableReference:newList){
			if(!existingList.contains(variableReference))
				existingList.add(variableReference);
		}
		return existingList;
	}
	
	/**
	 * Picks one of three branches by the varInfoId prefix, and returns null when no branch
	 * applies. Because the category prefix is tested first, a collector whose category is
	 * "calculatedDataItems" gets a direct reference and does not expand the item.
	 */
	private List<VariableReferenceDO> getVariableReferencesFromVarRefDO(VarRefDO variable){
		List<VariableReferenceDO> variableReferences=null;
		if(variable!=null){

			String varInfoId=variable.getVarInfoId();

			if(varInfoId !=null){

				//If it's a variable of the same category as this collector.
				if(varInfoId.startsWith(_category + ".")){
					// For example, category "globals" and varInfoId "globals.Score" give a
					// reference to "Score" with source "Global", named after the assigned
					// variable.
					variableReferences=new ArrayList<VariableReferenceDO>();
					variableReferences.add(getReference(varInfoId, variable.getVarName()));
				}else if (varInfoId.startsWith("calculatedDataItems.")){
					// Expands the item's expression into the category variables it uses, for
					// example "calculatedDataItems.Total" defined as "<<globals.Price>>" gives a
					// "Price" reference typed "CalculatedDataItem".
					List<VariableReferenceDO>	calculatedVariableReferences=getVariableReferencesFromCalculatedVariable(varInfoId, variable.getVarName());
					if(calculatedVariableReferences !=null){
						variableReferences=new ArrayList<VariableReferenceDO>();
						for(VariableReferenceDO variableReference:calculatedVariableReferences){
							if(!variableReferences.contains(variableReference)){
								variableReferences.add(variableReference);
							}
						}
					}
				}else if("events".equals(_category) && varInfoId.startsWith("identifiers.")){
					//Try and get an event variable that used to set this identifier.
					String identifier=varInfoId.substring(varInfoId.indexOf(".") + 1);
					// The identifier is the text after the first dot, so "identifiers.CustId"
					// gives "CustId".
					String eventVariable=getEventVariableForIdentifier(identifier);

					//If an event variable exists, we're still interested and we'll create a dependency reference using the actual event variable.
					if(eventVariable!=null){
						variableReferences=new ArrayList<VariableReferenceDO>();
						variableReferences.add(getIdentifierReference(eventVariable, variable.getVarName()));
					}
				}
			}
		}
		return variableReferences;
	}

	/**
	 * The value and the error value are read with the same variable name, and the error value's
	 * references are appended without a duplicate check. A variable with neither value set returns
	 * null.
	 */
	private List<VariableReferenceDO> getVariableReferencesFromIBVariableDO(IBVariableDO variable){
		List<VariableReferenceDO> variableReferences=null;
		if(variable!=null){
			
			//References are collected from both the value and the error value.
			IBVariableValueDO value=variable.getValue();
			variableReferences=getVariableReferencesFromIBVariableValueDO(value, variable.getName());
			
			IBVariableValueDO errorValue=variable.getErrorValue();
			List<VariableReferenceDO> errorValueVariableReferences=getVariableReferencesFromIBVariableValueDO(errorValue, variable.getName());
		
			if(errorValueVariableReferences!=null && !errorValueVariableReferences.isEmpty()){
				if(variableReferences==null){
					variableReferences=new ArrayList<VariableReferenceDO>();
				}
				variableReferences.addAll(errorValueVariableReferences);
			}
		}
		return variableReferences;
	}
	

	/**
	 * Classifies through the IBVariableValueDO flags rather than prefixes: first the category
	 * match, then calculated-item expansion, then for "events" the identifier mapping. With no dot
	 * in varInfoId, indexOf gives -1 and the whole id is used as the identifier.
	 */
	private List<VariableReferenceDO> getVariableReferencesFromIBVariableValueDO(IBVariableValueDO ibVariableValueDO, String variableName){
		List<VariableReferenceDO> variableReferences=null;
		if(ibVariableValueDO!=null){

			String varInfoId=ibVariableValueDO.getVarInfoId();

			if(varInfoId != null){
				//If it's a variable of the same category as this collector.
				if(categoryMatchesVariableAssignment(ibVariableValueDO)){
					variableReferences=new ArrayList<VariableReferenceDO>();
					variableReferences.add(getReference(varInfoId, variableName));
					
				}else if (ibVariableValueDO.isCalculatedVariable()){
					// Only reached when the category does not claim calculated variables itself,
					// which categoryMatchesVariableAssignment does for "calculatedDataItems".
					List<VariableReferenceDO>	calculatedVariableReferences=getVariableReferencesFromCalculatedVariable(varInfoId, variableName);
					if(calculatedVariableReferences !=null){
						variableReferences=new ArrayList<VariableReferenceDO>();
						for(VariableReferenceDO calculatedVariableReference:calculatedVariableReferences){
							if(!variableReferences.contains(calculatedVariableReference)){
								variableReferences.add(calculatedVariableReference);
							}
						}
					}
				}else if("events".equals(_category) && ibVariableValueDO.isIdentifierVar()){
					//Try and get an event variable that used to set this identifier.
					String identifier=varInfoId.substring(varInfoId.indexOf(".") + 1);
					// Null when no request variable carries this identifier, in which case no
					// reference is returned.
					String eventVariable=getEventVariableForIdentifier(identifier);
					//If an event variable exists, we're still interested and we'll create a dependency reference using the actual event variable.
					if(eventVariable!=null){
						variableReferences=new ArrayList<VariableReferenceDO>();
						variableReferences.add(getIdentifierReference(eventVariable, variableName));
					}
				}
			}
		}
		return variableReferences;
	}
	
	/**
	 * Without an event reply nothing is read, even subject or contact-history variables. With one,
	 * reply variables and subject variables are always read, and contact-history variables only
	 * when isUpdateContactHistory allows.
	 */
	private List<VariableReferenceDO> getVariableReferencesFromReply(ReplyNodeDataDO replyNodeDataDO) throws ApplicationException {
		List<VariableReferenceDO> variableReferences=null;
		EventReplyDO eventReply=replyNodeDataDO.getEventReply();

		if(eventReply!=null){
			List<IBVariableDO> replyVars=eventReply.getReplyVars();
			variableReferences=
				addVariableReferencesToList(variableReferences, getVariableReferencesFromIBVariableDOList(replyVars));
			// Contact-history variables are skipped when the reply does not update contact history
			// or the campaign type excludes it.
			if(isUpdateContactHistory(replyNodeDataDO)){
				List<IBVariableDO> contactHistoryVars=replyNodeDataDO.getContactHistoryVariables();
				variableReferences=
					addVariableReferencesToList(variableReferences, getVariableReferencesFromIBVariableDOList(contactHistoryVars));
			}
			List<IBVariableDO> subjectVars=replyNodeDataDO.getSubjectVariables();
			variableReferences=
				addVariableReferencesToList(variableReferences, getVariableReferencesFromIBVariableDOList(subjectVars));
		}
	return variableReferences;
	}

	/**
	 * Walks every audience of the reply and merges the references found in each audience's
	 * treatment list.
	 */
	private List<VariableReferenceDO> getVariableReferencesFromTreatment(ReplyNodeDataDO replyNodeDataDO) throws ApplicationException {
		List<VariableReferenceDO> variableReferences=null;
		List<AudienceDO> audienceList=replyNodeDataDO.getAudienceList();
		
		if(audienceList!=null){
			Iterator<AudienceDO> audienceIter=audienceList.iterator();
			while(audienceIter.hasNext()){
				AudienceDO audience = audienceIter.next();
				List<TreatmentDO> treatments=audience.getTreatmentList();
				variableReferences=addVariableReferencesToList(variableReferences, getVariableReferencesFromTreatments(treatments));
			}
		}
		return variableReferences;
	}

	/**
	 * Audiences without a selected arbitration group contribute nothing; a selected one is
	 * expected to return a group from getArbitrationGroup.
	 */
	private List<VariableReferenceDO> getVariableReferencesFromTreatmentSets(ReplyNodeDataDO replyNodeDataDO) throws ApplicationException {
		List<VariableReferenceDO> variableReferences=null;
		List<AudienceDO> audienceList=replyNodeDataDO.getAudienceList();
		
		if(audienceList!=null){
			Iterator<AudienceDO> audienceIter=audienceList.iterator();
			while(audienceIter.hasNext()){
				AudienceDO audience = audienceIter.next();
				// Tested per audience, so one reply can mix audiences with and without arbitration
				// groups.
				if(audience.isArbitrationGroupSelected()){
					ArbitrationGroupDO arbitrationGroup=audience.getArbitrationGroup();
					List<IBVariableDO> inputVariables=arbitrationGroup.getInputVariables();
					variableReferences=addVariableReferencesToList(variableReferences, getVariableReferencesFromIBVariableDOList(inputVariables));
				}
			}
		}
		return variableReferences;
	}

	/**
	 * An audience with no process of the requested kind is skipped.
	 */
	private List<VariableReferenceDO> getVariableReferencesFromSpecialProcesses(ReplyNodeDataDO replyNodeDataDO,
			boolean arbitrationProcessFlag)throws ApplicationException {
		List<VariableReferenceDO> variableReferences=null;
		List<AudienceDO> audienceList=replyNodeDataDO.getAudienceList();
		
		if(audienceList!=null){
			Iterator<AudienceDO> audienceIter=audienceList.iterator();
			while(audienceIter.hasNext()){
				AudienceDO audience = audienceIter.next();
				ProcessDO process;
				if(arbitrationProcessFlag){
					process=audience.getArbitrationProcess();
				}else{
					process=audience.getSelfLearnerProcess();
				}
				if(process!=null){
					List<IBVariableDO> processVars=process.getInputVariableList();
					variableReferences=addVariableReferencesToList(variableReferences, getVariableReferencesFromIBVariableDOList(processVars));
				}				
			}
		}
		return variableReferences;
	}
	
	/**
	 * Same order as getVariableReferencesFromReply, plus the reply's own treatment list, which a
	 * StandardReplyDO holds directly rather than under audiences.
	 */
	private List<VariableReferenceDO> getVariableReferencesFromStandardReply(StandardReplyDO standardReplyDO) throws ApplicationException {
		List<VariableReferenceDO> variableReferences=null;
		EventReplyDO eventReply=standardReplyDO.getEventReply();
		
		if(eventReply!=null){
			List<IBVariableDO> replyVars=eventReply.getReplyVars();
			variableReferences=
				addVariableReferencesToList(variableReferences, getVariableReferencesFromIBVariableDOList(replyVars));
			// Treatment references are read between reply and contact-history variables; order
			// only affects list position, since duplicates are dropped.
			List<TreatmentDO> treatments=standardReplyDO.getTreatmentList();
			variableReferences=addVariableReferencesToList(variableReferences, getVariableReferencesFromTreatments(treatments));
			
			if(isUpdateContactHistory(standardReplyDO)){
				List<IBVariableDO> contactHistoryVars=standardReplyDO.getContactHistoryVariables();
				variableReferences=addVariableReferencesToList(variableReferences, getVariableReferencesFromIBVariableDOList(contactHistoryVars));
			}
			List<IBVariableDO> subjectVars=standardReplyDO.getSubjectVariables();
			variableReferences=
				addVariableReferencesToList(variableReferences, getVariableReferencesFromIBVariableDOList(subjectVars));
		}
		return variableReferences;
	}

	/**
	 * For each treatment with prompt values, the user-defined fields built by PromptHelper are
	 * scanned; only fields whose value is an IBVariableValueDO can yield references, named after
	 * the field.
	 */
	private List<VariableReferenceDO> getVariableReferencesFromTreatments(
			List<TreatmentDO> treatments) throws ApplicationException {
		List<VariableReferenceDO> variableReferences=null;
		if(treatments!=null){
			Iterator<TreatmentDO> treatmentIter=treatments.iterator();
			while(treatmentIter.hasNext()){
				TreatmentDO treatment = treatmentIter.next();
				List<FieldInfoDO> customDetails=null;
				
				PromptValuesInterface promptValues=treatment.getPromptValues();
				
				if(promptValues!=null){
					// Only called when prompt values exist; a null result from the helper skips
					// the treatment.
					customDetails=PromptHelper.getPromptBasedUserDefinedFields(promptValues, 
															  				   null);
				}
				if(customDetails!=null){
					Iterator<FieldInfoDO> customDetailsIter=customDetails.iterator();
					while(customDetailsIter.hasNext()){
						FieldInfoDO customDetail = customDetailsIter.next();
						// Values of other types, such as plain literals, are ignored.
						Object value=customDetail.getValue();
						if(value instanceof IBVariableValueDO){
							variableReferences=addVariableReferencesToList(variableReferences,
									getVariableReferencesFromIBVariableValueDO((IBVariableValueDO) value, customDetail.getName()));
						}
					}
				}
			}
		}
		return variableReferences;
	}

	/**
	 * Returns null for a null list but an empty list for a list with no matches, so callers
	 * merging through addVariableReferencesToList then hold a non-null empty list.
	 */
	private List<VariableReferenceDO> getVariableReferencesFromIBVariableDOList(
			List<IBVariableDO> vars) {
		List<VariableReferenceDO> variableReferences=null;
		if(vars!=null){
			variableReferences=new ArrayList<VariableReferenceDO>();
			Iterator<IBVariableDO> iter=vars.iterator();
			while(iter.hasNext()){
				IBVariableDO variable=iter.next();
				List<VariableReferenceDO> references=getVariableReferencesFromIBVariableDO(variable);
				if(references!=null){
					for(VariableReferenceDO variableReference:references){
						if(!variableReferences.contains(variableReference))
							variableReferences.add(variableReference);
					}
				}
			}
		}
		return variableReferences;
	}

	/**
	 * Returns null when there is no flow, no calculated items or no matching item. Every item
	 * whose name equals the text after the first dot is expanded; each id in its expression is
	 * handled like a top-level id: category ids become "CalculatedDataItem" references, nested
	 * calculated items recurse, and for "events" identifiers are mapped to request variables.
	 * Example: category "globals", Total = "<<globals.Price>>*<<calculatedDataItems.Tax>>", Tax =
	 * "<<globals.Rate>>" gives Price and Rate, both named after the original assignment.
	 */
	private List<VariableReferenceDO> getVariableReferencesFromCalculatedVariable(String varInfoId, String variableName) {
		List<VariableReferenceDO> variableReferences=null;
		
		// The flow is the only source of calculated item definitions; a null flow yields no
		// expansion.
		if(getFlowDO()!=null){
			List<CalculatedItemDO> calculatedItems=getFlowDO().getCalculatedDataItemList();
	
			if(calculatedItems!=null){
				Iterator<CalculatedItemDO> iter=calculatedItems.iterator();
				while(iter.hasNext()){
					CalculatedItemDO calculatedItem=iter.next();
					// Recomputed for each item, giving the same name each time.
					int i=varInfoId.indexOf(".");
					
					String calculatedVariableName=varInfoId.substring(i+1);
					
					if(calculatedVariableName.equals(calculatedItem.getName())){
						// An expression without any <<...>> token returns null and the item adds
						// nothing.
						List<String> calcVarInfoIds=getVarInfoIDsFromExpression(calculatedItem.getExpression());
						if(calcVarInfoIds!=null){
							for(String calcVarInfoId:calcVarInfoIds){
								// Uses getCategory() here, which returns the same field as
								// _category used in the events test below.
								if(calcVarInfoId.startsWith(getCategory()+".")){
									if(variableReferences==null){
										variableReferences=new ArrayList<VariableReferenceDO>();
									}
		
									VariableReferenceDO variableReference=getCalculatedItemReference(calcVarInfoId, variableName);
									if(!variableReferences.contains(variableReference)){
										variableReferences.add(variableReference);
									}
								}else if (calcVarInfoId.startsWith("calculatedDataItems.")){
									// variableName is passed down unchanged, so nested items are
									// reported under the outermost assigned variable.
									List<VariableReferenceDO> nestedVariableReferences=getVariableReferencesFromCalculatedVariable(calcVarInfoId, variableName);
									if(nestedVariableReferences!=null){
										if(variableReferences==null){
											variableReferences=new ArrayList<VariableReferenceDO>();
										}
										for(VariableReferenceDO nestedVariableReference:nestedVariableReferences){
											if(!variableReferences.contains(nestedVariableReference)){
												variableReferences.add(nestedVariableReference);
											}
										}
									}
								}else if("events".equals(_category) && calcVarInfoId.startsWith("identifiers.")){
									//Try and get an event variable that used to set this identifier.
									String identifier=calcVarInfoId.substring(calcVarInfoId.indexOf(".") + 1);
									String eventVariable=getEventVariableForIdentifier(identifier);
									
									//If an event variable exists, we're still interested and we'll create a dependency reference using the actual event variable.
									if(eventVariable!=null){
										// Unlike the top-level identifier branch, this is typed
										// "CalculatedDataItem" instead of "Identifier".
										VariableReferenceDO variableReference=getCalculatedItemReference(eventVariable, variableName);
										if(variableReferences==null){
											variableReferences=new ArrayList<VariableReferenceDO>();
										}
										if(!variableReferences.contains(variableReference)){
											variableReferences.add(variableReference);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return variableReferences;
	}	
	
	/**
	 * Returns null when nothing matches. The reluctant pattern keeps adjacent tokens apart, so
	 * "<<a.x>>+<<b.y>>" gives "a.x" and "b.y" rather than one long match. Since '.' does not match
	 * a line break, a token split across lines is not found. A null expression makes matcher throw
	 * NullPointerException.
	 */
	private List<String> getVarInfoIDsFromExpression(String expression) {

		List<String> varInfoIDs=null;
		
		//Variable references in an expression are written as <<varInfoId>>.
		Pattern p = Pattern.compile("<<.*?>>");
		Matcher m = p.matcher(expression);

		while (m.find()) {
			String varInfoId =m.group();
			// Strips only the leading << and trailing >> of the match, leaving the inner text
			// untouched.
			varInfoId=varInfoId.replaceAll("^<<|>>$", "");
			if(varInfoIDs==null){
				varInfoIDs=new ArrayList<String>();
			}
			varInfoIDs.add(varInfoId);
		}
		return varInfoIDs;
	}	
	
	/**
	 * Returns false for campaign type "decisionTreatmentCampaign"; otherwise the reply's own flag
	 * decides, and any other node type gives false.
	 */
	private boolean isUpdateContactHistory(BaseDO nodeData) throws ApplicationException {
		if(getCampaignType().equals("decisionTreatmentCampaign"))
			return false;
		
		if(nodeData instanceof ReplyNodeDataDO){
			return ((ReplyNodeDataDO) nodeData).isUpdateContactHistory();
		}else if(nodeData instanceof StandardReplyDO){
			return ((StandardReplyDO) nodeData).isUpdateContactHistory();
		}
		return false;
	}
	
	private String getCampaignType() {
		return _campaignType;
	}
	
	/**
	 * Returns the name of the request variable whose identifier name equals identifier, ignoring
	 * case; the loop does not stop at a match, so with several matches the last one wins. Returns
	 * null without an event, an identifier, request variables or a match.
	 */
	private String getEventVariableForIdentifier(String identifier) {

		String ret=null;
		if((getEvent() != null) && (identifier != null)){
			List<IBVariableDO> requestVars=getEvent().getRequestVars();
	
			if(requestVars!=null){
				Iterator<IBVariableDO> iter=requestVars.iterator();
				while(iter.hasNext()){
					IBVariableDO requestVar=iter.next();
					IdentifierDO requestVarIdentifier=requestVar.getIdentifier();
					// Request variables without an identifier are skipped.
					if(requestVarIdentifier!=null && requestVarIdentifier.getName().equalsIgnoreCase(identifier))
						ret=requestVar.getName();
				}
			}
		}else{
			return null;
		}
		return ret;
	} 
	
	/**
	 * Drops everything up to the first dot, so "globals.Score" becomes "Score", while an id
	 * without a dot is kept whole; the source label follows the collector's category.
	 */
	private VariableReferenceDO getReference(String varInfoId, String variableName){
		int i=varInfoId.indexOf(".");
		if(i>-1)
			varInfoId=varInfoId.substring(i+1);
		return new VariableReferenceDO(varInfoId, getVarInfoSourceForCategory(), variableName);
	}
	
	/**
	 * Same stripping as getReference, but always labelled "CalculatedDataItem", whatever category
	 * the id came from.
	 */
	private VariableReferenceDO getCalculatedItemReference(String varInfoId, String variableName){
		int i=varInfoId.indexOf(".");
		if(i>-1)
			varInfoId=varInfoId.substring(i+1);
		return new VariableReferenceDO(varInfoId, "CalculatedDataItem", variableName);
	}

	/**
	 * Receives a request variable name, not a varInfoId, so it is usually kept whole unless that
	 * name contains a dot.
	 */
	private VariableReferenceDO getIdentifierReference(String varInfoId, String variableName){
		int i=varInfoId.indexOf(".");
		if(i>-1)
			varInfoId=varInfoId.substring(i+1);
		return new VariableReferenceDO(varInfoId, "Identifier", variableName);
	}
	
	/**
	 * Pairs each category name with the IBVariableValueDO flag for the same kind of variable; the
	 * first matching pair returns true and an unknown category returns false.
	 */
	private boolean categoryMatchesVariableAssignment(IBVariableValueDO ibVariableValueDO){
		String category=getCategory();

		if("events".equals(category) && ibVariableValueDO.isEventVar())
			return true;
		if("globals".equals(category) && ibVariableValueDO.isGlobalVar())
			return true;
		if("identifiers".equals(category) && ibVariableValueDO.isIdentifierVar())
			return true;
		if("upstreamNodes".equals(category) && ibVariableValueDO.isNodeVar())
			return true;
		if("campaign".equals(category) && ibVariableValueDO.isCampaignVar())
			return true;
		if("campaign".equals(category) && ibVariableValueDO.isCampaignVar())
			return true;
		if("reply".equals(category) && ibVariableValueDO.isReplyVar())
			return true;
		if("cell".equals(category) && ibVariableValueDO.isCellVar())
			return true;
		if("package".equals(category) && ibVariableValueDO.isPackageVar())
			return true;
		if("calculatedDataItems".equals(category) && ibVariableValueDO.isCalculatedVariable())
			return true;
		if("dateAndTime".equals(category) && ibVariableValueDO.isTodaysDateAndTimeVar())
			return true;
		if("inputVariables".equals(category) && ibVariableValueDO.isStartVar())
			return true;
		if("runtime".equals(category) && ibVariableValueDO.isRuntimeVar())
			return true;
		return false;
	}
	
	/**
	 * Maps the category to the source label stored in direct references, for example "events" to
	 * "Request" and "inputVariables" to "StartNode".
	 */
	private String getVarInfoSourceForCategory(){
		String category=getCategory();

		if("events".equals(category))
			return "Request";
		if("globals".equals(category))
			return "Global";
		if("identifiers".equals(category))
			return  "Identifier";
		if("upstreamNodes".equals(category))
			return  "Node";
		if("campaign".equals(category))
			return  "Campaign";
		if("campaign".equals(category))
			return  "Campaign";
		if("reply".equals(category))
			return  "Reply";
		if("cell".equals(category))
			return  "Cell";
		if("package".equals(category))
			return  "Package";
		if("calculatedDataItems".equals(category))
			return  "CalculatedDataItem";
		if("dateAndTime".equals(category))
			return  "TodaysDateAndTime";
		if("inputVariables".equals(category))
			return "StartNode";
		if("runtime".equals(category))
			return "Runtime";
		// Reached for an unlisted category, so getReference would then build references with a
		// null source.
		return null;
	}
	
	private EventDataDO getEvent(){
		return _event;
	}

	private String getCategory(){
		return _category;
	}
	
	private FlowDO getFlowDO(){
		return _flowDO;
	}

}
