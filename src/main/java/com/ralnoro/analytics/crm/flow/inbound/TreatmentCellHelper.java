/*
 * Gathers treatment data for inbound-flow audience cells and turns it into runtime flow
 * definitions. The per-cell instance methods find a cell's audience by node id in the list given
 * to the constructor. They then project its treatments to codes, keys, names, descriptions, asset
 * links or the variables those treatments reference. treatmentVariablesFromPackageVariables
 * resolves package tags and variables against a set of treatments into a map, and
 * addTreatmentAssignments turns that map into assignment entries and process variables on a
 * FlowDefinition. getInputVariablesForCell collects the variables a cell's settings refer to.
 * createCodeNodeForStringListProcessVars emits code that builds the "_TOSTRING" string copies of
 * Char array variables, which addTreatmentAssignments refers to by name.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.cm.MetadataVariableHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeHelper;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.google.common.base.Strings;
import com.ralnoro.analytics.crm.cm.client.TreatmentEligibilityDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentScoreDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

public class TreatmentCellHelper {
	
	/**
	 * Audiences searched by the per-cell methods. It stays null with the no-arg constructor, and
	 * then every lookup through findAudienceForNodeId yields null.
	 */
	private List audienceList = null;
	
	public TreatmentCellHelper(List audienceList) {
		this.audienceList = audienceList;
	}

	/**
	 * Enough for callers that pass treatment lists in directly, as getInputVariablesForCell does;
	 * the per-cell methods then return null.
	 */
	public TreatmentCellHelper() {
	}
	
	/**
	 * Linear scan with a case-insensitive id match, so "Cell1" finds an audience whose id is
	 * "CELL1". The first match wins if ids repeat, and a null list or node id returns null before
	 * scanning.
	 */
	private AudienceDO findAudienceForNodeId(String nodeId) {
		if (audienceList == null || nodeId == null) return null;
		Iterator it = audienceList.iterator();
		while (it.hasNext()) {
			AudienceDO audience = (AudienceDO)it.next();
			if (audience.getNodeID().equalsIgnoreCase(nodeId)) return audience;
		}
		return null;
	}

	/**
	 * Null here covers two cases: no matching audience, and a matching audience whose treatment
	 * list is null. Callers cannot tell these apart.
	 */
	private List findTreatmentsForNodeId(String nodeId) {
		AudienceDO audience = findAudienceForNodeId(nodeId);
		if (audience == null) return null;
		return audience.getTreatmentList();
		
	}
	/**
	 * Gives one code per treatment, in input order. The list must not contain null entries.
	 */
	public List treatmentCodeFromList(List treatments) {
		List rval = new ArrayList();
		Iterator it = treatments.iterator();
		while (it.hasNext()) {
			TreatmentDO treatment = (TreatmentDO)it.next();
			rval.add(treatment.getCode());
		}
		return rval;
	}
	/**
	 * Returns null, not an empty list, when the cell has no audience or no treatments. Otherwise
	 * it returns one key string per treatment.
	 */
	public List treatmentSKListForCell(String nodeId) throws ApplicationException {
		List treatments = findTreatmentsForNodeId(nodeId);
		if (treatments == null) return null;
		return treatmentSKFromList(treatments);
	}

	public List treatmentSKFromList(List treatments) {
		List rval = new ArrayList();
		Iterator it = treatments.iterator();
		while (it.hasNext()) {
			TreatmentDO treatment = (TreatmentDO)it.next();
			// The surrogate key is rendered with toString, so a key of 42 becomes "42". Each
			// treatment must carry a key.
			rval.add((treatment.getSurrogateKeyNbr()).toString());
		}
		return rval;
	}

	/**
	 * The node id "standardReplyContext" is a reserved value: treatments then come from the flow's
	 * standard reply instead of an audience. nodeId must be non-null because equals is called on
	 * it.
	 */
	public List treatmentUDFIBVariableValueDOsForCell(String nodeId, IBFlow ibFlow) throws ApplicationException {
		
		List treatments;
		
		// If standard reply and editting from segment, get treatment from list
		
		if(nodeId.equals("standardReplyContext")){
			treatments = ibFlow.getStandardReply().getTreatmentList();
		}else{
			treatments = findTreatmentsForNodeId(nodeId);
		}

		if (treatments == null) return null;
		// nodeId is passed through so each variable is resolved in the context of the same node.
		return getTreatmentUDFIBVariableValueDOs(treatments, ibFlow, nodeId);	
	}
	
	/**
	 * Returns IBVariableValueDOs for every variable referenced by the treatments' user-defined
	 * fields. Null treatments are skipped and nothing is deduplicated, so two treatments using one
	 * variable add it twice.
	 */
	public List getTreatmentUDFIBVariableValueDOs(List treatments, IBFlow ibFlow, String nodeId) throws ApplicationException{
		List rval = new ArrayList();
		Iterator it = treatments.iterator();
		while (it.hasNext()) {
			TreatmentDO treatment = (TreatmentDO)it.next();
			if (treatment == null) 
				continue;

			// Get UDFs from prompt values
			if (treatment.getPromptValues() != null) {
				// Walks the definitions in visual order, so the result follows the prompt layout
				// rather than storage order.
				List<PromptDefinitionInterface> promptDefs = PromptUtil.getVisualOrderOfDefinitions(
						treatment.getPromptValues(), true);
				for (PromptDefinitionInterface promptDef : promptDefs) {
					// Descriptive-text definitions hold no value and are skipped.
					if (PromptHelper.isDescriptiveText(promptDef))
						continue;

					try {
						Object value = treatment.getPromptValues()
								.getPossiblyAnnotatedPromptValue(promptDef);
						if (value instanceof SimpleAnnotatedValue) {
							SimpleAnnotatedValue aValue = (SimpleAnnotatedValue) value;
							// Only annotated values carrying a "varInfoId" name a variable. Plain
							// literal values add nothing.
							if (aValue.isAnnotationValueAvailable("varInfoId")) {
								String varInfoId = (String) aValue.getAnnotationValue("varInfoId");

								// The referenced variable is resolved through the flow and wrapped
								// in a new value object.
								VarInfoDO vido = ibFlow.getVarInfo(varInfoId, nodeId);
																
								IBVariableValueDO varValueDO = new IBVariableValueDO(vido);
								rval.add(varValueDO);
							}
						}
					} catch (PromptValueNotFoundException e) {
						// Ignore null values
					}
				}
				// When prompt values exist, the custom detail list is never read, so each
				// treatment contributes from exactly one source.
				continue;
			}
			
			if (treatment != null && treatment.getCustomDetailList() != null) {
				Iterator udfIt = (treatment.getCustomDetailList()).iterator();
				while (udfIt.hasNext()) {
					FieldInfoDO udf = (FieldInfoDO)udfIt.next();
					// Only values that are IBVariableValueDOs flagged as var info and having a
					// non-null source are kept. The stored object itself goes into the result.
					if (udf.getValue() instanceof IBVariableValueDO) {
						IBVariableValueDO value = (IBVariableValueDO)udf.getValue();
						if (value.isVarInfo()) {
							if (value.getVarInfoSource() != null)
								rval.add(value);
						}
					}
				}
			}
			
		}
		return rval;		
	}
	
	/**
	 * Uses the same standardReplyContext dispatch as treatmentUDFIBVariableValueDOsForCell and
	 * returns null when no treatments are found.
	 */
	public List getTreatmentTargetVarInfoDOsForCell(String nodeId, IBFlow ibFlow) throws ApplicationException {
		List treatments;

		/*
		 * If standard reply and editting from segment, get treatment from list
		 */
		if(nodeId.equals("standardReplyContext")){
			treatments = ibFlow.getStandardReply().getTreatmentList();
		} else {
			treatments = findTreatmentsForNodeId(nodeId);
		}

		if (treatments == null) return null;
		return getTreatmentTargetVarInfoDOs(treatments, ibFlow, nodeId);	
	}
	/**
	 * Return the list of any Variable being used in a treatment target goal
	 * (delivery time, expiration time).
	 * 
	 */
	public List getTreatmentTargetVarInfoDOs(List treatments, IBFlow ibFlow, String nodeId)
			throws ApplicationException {

		List rval = new ArrayList(); // "ret val": return value
		// For each treatment, process both the start and end times
		Iterator it = treatments.iterator();
		while (it.hasNext()) {
			TreatmentDO treatment = (TreatmentDO) it.next();
			if (treatment == null)
				continue;

			// Start and end are handled identically. A treatment whose start and end use the same
			// variable therefore adds it twice.
			TreatmentTargetDeliveryTimeDO start = treatment.getTargetDeliveryStartTime();
			TreatmentTargetDeliveryTimeDO end = treatment.getTargetDeliveryEndTime();

			if (start != null) {
				Object value = start.getValue();
				// Only a VarInfoBriefDO value names a variable; any other value type contributes
				// nothing.
				if (value instanceof VarInfoBriefDO) {
					String varInfoId = ((VarInfoBriefDO) value).getId();
					// Unlike the UDF path, this lookup uses the overload that takes the flow's
					// SID.
					VarInfoDO vido = ibFlow.getVarInfo(ibFlow.getSID(), varInfoId, nodeId);
					IBVariableValueDO varValueDO = new IBVariableValueDO(vido);
					rval.add(varValueDO);
				}
			}
			if (end != null) {
				Object value = end.getValue();
				if (value instanceof VarInfoBriefDO) {
					String varInfoId = ((VarInfoBriefDO) value).getId();
					VarInfoDO vido = ibFlow.getVarInfo(ibFlow.getSID(), varInfoId, nodeId);
					IBVariableValueDO varValueDO = new IBVariableValueDO(vido);
					rval.add(varValueDO);
				}

			}
		}
		return rval;
	}

	
	/**
	 * Returns the matched audience's package code, or null when no audience matches the node id.
	 */
	public String packageCodeForCell(String nodeId) throws ApplicationException {
		AudienceDO audience = findAudienceForNodeId(nodeId);
		if (audience != null && audience instanceof AudienceDO) {
			return (audience).getPackageCode();
		} else {
			return null;
		}
	}

	public List treatmentNameListForCell(String nodeId) throws ApplicationException {
		List treatments = findTreatmentsForNodeId(nodeId);
		if (treatments == null) return null;
		return treatmentNamesFromList(treatments);
	}
	
	/**
	 * Null names are kept as null entries, so positions line up with the input treatments.
	 */
	public List treatmentNamesFromList(List treatments) {
		List rval = new ArrayList();
		Iterator it = treatments.iterator();
		while (it.hasNext()) {			
			TreatmentDO treatment = (TreatmentDO)it.next();
			rval.add(treatment.getName());
		}
		return rval;
	}
	
	public List treatmentDescriptonListForCell(String nodeId) throws ApplicationException {
		List treatments = findTreatmentsForNodeId(nodeId);
		if (treatments == null) return null;
		return treatmentDescriptionsFromList(treatments);
	}
	public List treatmentAssetListForCell(String nodeId) throws ApplicationException {
		List treatments = findTreatmentsForNodeId(nodeId);
		if (treatments == null) return null;
		return treatmentAssetsFromList(treatments);		
	}
	
	/**
	 * Descriptions stay position-aligned with the treatments in the same way, with nulls kept.
	 */
	public List treatmentDescriptionsFromList(List treatments) {
		List rval = new ArrayList();
		Iterator it = treatments.iterator();
		while (it.hasNext()) {			
			TreatmentDO treatment = (TreatmentDO)it.next();
			rval.add(treatment.getDescription());
		}
		return rval;
	}
	
	/**
	 * A treatment without a link gets "" so positions stay aligned. For example, treatments [A
	 * without a link, B with link L] give ["", L].
	 */
	public List treatmentAssetsFromList(List treatments) {
		List rval = new ArrayList();
		Iterator it = treatments.iterator();
		while (it.hasNext()) {			
			TreatmentDO treatment = (TreatmentDO)it.next();
			LinkDO assetLink = treatment.getAssetLink();
			if (assetLink != null) {
				rval.add(assetLink.getLink());
			} else {
				rval.add("");
			}
		}
		return rval;
	}
	
	
	/**
	 * Maps each package variable to its value for the given treatments. Tags get a list with one
	 * entry per treatment; other variables get the single value from the one treatment their id
	 * names. A null packageVars gives an empty map, and a null treatments list maps every variable
	 * to null.
	 */
	public Map<VarInfoDO,Object> treatmentVariablesFromPackageVariables(List treatments, List packageVars, SID sid) throws ApplicationException {
		Map<VarInfoDO, Object> rval = new HashMap<VarInfoDO, Object>();
		
		// This delimiter joins multi-valued fields into one string per treatment.
		String listSeparator = FlowUtility.getListExportDelimiterValue(sid);
	
		
		if (packageVars == null) return rval;
		if (treatments == null) return populateMapWithEmptyValues(packageVars);
		
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		maSession.getBusinessContext().isTreatmentColumnsShowName();
		
		Iterator vars = packageVars.iterator();
		while (vars.hasNext()) {
			VarInfoDO variable = (VarInfoDO)vars.next();
			if (variableIsTag(variable)) {
				
				List listValues = new ArrayList();
				// Link tags are looked up by their parent folder name. The fourth dot-separated
				// part of the id then selects which part of the link to use.
				boolean isLinkField = (variable.getSourceName() != null) && (variable.getSourceName().equals("customDetailsLinkTags"));
				String tagName = isLinkField ? variable.getParentFolder() : variable.getName();
				Iterator it = treatments.iterator();
				while (it.hasNext()) {
					TreatmentDO treatment = (TreatmentDO)it.next();					
					List<FieldInfoDO> customDetails = null;					
					if (treatment.getPromptValues() != null) {						
						// Prompt-based treatments expose their fields through PromptHelper, and
						// other treatments use the stored custom detail list. This is the same
						// precedence as in getTreatmentUDFIBVariableValueDOs.
						customDetails = PromptHelper.getPromptBasedUserDefinedFields(treatment.getPromptValues(), null);
					} else {						
						customDetails = treatment.getCustomDetailList();
					}
					
					Object value = MetadataVariableHelper.findFieldValue(tagName, customDetails, true);
					if (isLinkField && (value instanceof LinkDO)) {
						String id = variable.getId();
						// The id needs at least four dot-separated parts.
						// "a.b.c.customDetailLinkUrl" yields the link URL,
						// "a.b.c.customDetailLinkText" yields its label, and any other suffix
						// leaves the LinkDO as it is.
						String splitId[] = id.split("\\.");
						String field = splitId[3];
						if(field.equals("customDetailLinkUrl")){
							value = ((LinkDO)value).getLink();
						}
						if(field.equals("customDetailLinkText")){
							value = ((LinkDO)value).getLabel();
						}
					}
					
					
					// A multi-valued field is flattened to one string. For example,
					// [ListValueDisplayDO with value "A", "B"] with separator "," gives "A,B": a
					// ListValueDisplayDO contributes getValue(), anything else contributes
					// toString().
					if (value instanceof List) {
						StringBuffer buf = new StringBuffer();
						Iterator iter = ((List) value).iterator();
						while (iter.hasNext()) {
							if (buf.length() != 0)
								buf.append(listSeparator);
							Object val = iter.next();
							if (val instanceof ListValueDisplayDO)
								buf.append(((ListValueDisplayDO) val).getValue());
							else
								buf.append(val.toString());
						}
						value = buf.toString();
					}
					// A missing value still takes a slot: "" for Char variables and "." otherwise.
					// So listValues always has one entry per treatment, in treatment order, and
					// addTreatmentAssignments later tests entries against ".".
					if(value != null){
						listValues.add(value);
					}else{
						if(variable.getType().equals("Char")){
							listValues.add("");
						}else{
							listValues.add(".");
						}
					}
				}
				// Tag values are stored as a List, which addTreatmentAssignments casts back when
				// it sees a tag.
				rval.put(variable, listValues);
				
			}else{
				
				String fieldName = null;
				String field = null;
				List customFields = null;
				String id = variable.getId();
				// The third dot-separated part joins the treatment id and copy number at the last
				// underscore. "T_A_2" gives id "T_A" and copy "2". With no underscore,
				// customFields stays null and the variable maps to null.
				String splitId[] = id.split("\\.");
				String treatmentIdAndCopyNumber = splitId[2];
				int idx = treatmentIdAndCopyNumber.lastIndexOf("_");
				if (idx != -1) {
				
					String treatmentId = treatmentIdAndCopyNumber.substring(0, idx);
				
					String copyNumber = treatmentIdAndCopyNumber.substring(idx + 1);
			
					Iterator it = treatments.iterator();
					while (it.hasNext()) {
						TreatmentDO treatment = (TreatmentDO) it.next();
						// Both id and copy number must match. The copy number is compared as a
						// decimal string, so "02" does not match copy 2. The first matching
						// treatment wins.
						if (treatmentId.equals(treatment.getId()) && copyNumber.equals(Integer.toString(treatment.getCopyNumber()))) {
							customFields = treatment.getCustomDetailList();
							break;
						}
					}
				}
				// Variables with a null source name are not tags and are routed to this branch.
				if("customDetailsLink".equals(variable.getSourceName())){
					fieldName = variable.getParentFolder();
					field = variable.getCustomDetailLinkType();
				}else{
					fieldName = variable.getName();
				}
				
				// No matching treatment gives a null value, the same result
				// populateMapWithEmptyValues produces.
				if(customFields == null){
					rval.put(variable, null);
				}else{
					Object value = MetadataVariableHelper.findFieldValue(fieldName, customFields, false);
					
					// A LinkDO is reduced to its URL or label according to the link type. When the
					// type is neither, no entry is put for the variable at all.
					if(value instanceof LinkDO){
						if(field.equals("customDetailLinkUrl")){
							rval.put(variable, ((LinkDO)value).getLink());
						}
						if(field.equals("customDetailLinkText")){
							rval.put(variable, ((LinkDO)value).getLabel());
						}
					}else{
						rval.put(variable, value);
					}
				}
			}
			
		}
		return rval;
	}
	
	/**
	 * Every package variable is kept as a key with a null value, so callers still see the full
	 * variable set when there are no treatments.
	 */
	private Map populateMapWithEmptyValues(List packageVariables) {
		Map rval = new HashMap();
		Iterator vars = packageVariables.iterator();
		while (vars.hasNext()) {
			VarInfoDO var = (VarInfoDO)vars.next();
			rval.put(var, null);
		}
		return rval;
	}
	
	/**
	 * Check if package is a tag or variable by source name.  Variables and Tags are indexed together
	 * but must be processed separately.  If source name is null, field must be a variable.
	 * 
	 */
	public static boolean variableIsTag(VarInfoDO variable) {
		if(variable.getSourceName() == null){
			return false;
		}
		if(variable.getSourceName().equals("customDetailsLinkTags")){
			return true;
		}
		return variable.getSourceName().equals("packageTags");
	}
	
	
	/**
	 * Turns the map from treatmentVariablesFromPackageVariables into assignment entries appended
	 * to assignments, and registers the matching process variables on rtFlow. A tag yields an
	 * array variable, plus a single-valued one when the tag is not an array; every other variable
	 * yields one assignment. A null map does nothing.
	 */
	public static void addTreatmentAssignments(FlowDefinition rtFlow, ObjectFactory factory, Map treatments, 
			List assignments, NodeHelper nodeHelper, IBFlow ibFlow) throws ApplicationException, JAXBException {
		if (treatments == null) return;
		
		// This separator is spliced between values when a Char tag list is unwrapped into one
		// string.
		String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(ibFlow.getSID(), null);
		RunTimeHelper helper = new RunTimeHelper();
		
		Iterator it = treatments.keySet().iterator();
		while (it.hasNext()) {
			VarInfoDO variable = (VarInfoDO)it.next();
			// The process-variable name comes from nodeHelper; tag handling derives a second name
			// from it.
			String processVariableName = nodeHelper.getPVForVarInfo(variable, null);
			Object value = treatments.get(variable);
			String expression = "";
			
			if (variableIsTag(variable)) {
				List<String> list = new ArrayList<String>();
				if (value != null) {
					Iterator iter = ((List)value).iterator();
					while (iter.hasNext()) {
						Object entry = iter.next();
						// Campaign-variable entries become process-variable expressions.
						// Array-valued ones are referenced through their "_TOSTRING" copy, the
						// name createCodeNodeForStringListProcessVars creates.
						if (entry != null && entry instanceof IBVariableValueDO) {
							// Campaign variables in package tags
							IBVariableValueDO variableValue = (IBVariableValueDO) entry;
							int type = ReplyNode.flowTypeForVarInfoType(variableValue.getVarInfoType(),variableValue.getVarInfoSubtype());
							String pvName = helper.expressionFromIBVariableValue(variableValue, type, variableValue.isVarInfoArray(), ibFlow);
							if (variableValue.isVarInfoArray()) {
								String strPVName = pvName + "_TOSTRING";
								list.add(strPVName);
							}
							else
								list.add(pvName);
						} else if(variable.getType().equals("Char") || !(entry.equals("."))) {
							list.add(nodeHelper.formatValueToString(entry, true, null));
							
						} else {
							list.add(nodeHelper.formatValueToString(entry, false, null));
						}
					}
				}
				String arrayPVName = null;
				// Added an  "A" to the end of the variable name if it's not an array.
				if(variable.isArray()) {
					arrayPVName = processVariableName;
				} else {
					arrayPVName = processVariableName + "A";
				}

				// Assign the whole list to the array variable
				if(list.size() == 0){
					expression = ".";
				}else{
					expression = nodeHelper.formatValueToString(list, false, null);
				}
				
				AssignmentNodeEntryType entry = factory.createAssignmentNodeEntryType();
				entry.setProcessVariableName(arrayPVName);
				entry.setExpr(expression);
				assignments.add(entry);
				
				nodeHelper.createAndAddPVToFlow(arrayPVName, variable.getName(), ReplyNode.flowTypeForVarInfoType(variable),true, variable.getDescription(), rtFlow, factory);
				
				// Array tags stop after the list assignment; only non-array tags get the unwrapped
				// single value.
				if(variable.isArray()){
					continue;
				}
				
				// Now add the unwrapped list onto another, single value variable
				if(list.size() == 0){
					expression = ".";
				}else if(variable.getType().equals("Char")){
					// Add separator when unwrapping list into single value
					boolean firstTime = true;
					StringBuffer buf = new StringBuffer();
					for (String val : list) { 
						if (firstTime) {
							firstTime = false;
						} else {
							buf.append(" || \"" + treatmentSeparator + "\" || ");
						} 
						buf.append(val);
					} 
					expression = buf.toString(); 
				}else{
					// For non-Char tags, only the first treatment's entry is kept.
					expression = (list.get(0));
				}
				entry = factory.createAssignmentNodeEntryType();
				entry.setProcessVariableName(processVariableName);
				entry.setExpr(expression);
				assignments.add(entry);
				nodeHelper.createAndAddPVToFlow(processVariableName, variable.getName(), ReplyNode.flowTypeForVarInfoType(variable),false, variable.getDescription(), rtFlow, factory);
				
			} else {
				
				// A campaign-variable value becomes an expression. It is wrapped in a one-element
				// list when the target is an array but the source is scalar.
				if (value instanceof IBVariableValueDO) {
					IBVariableValueDO variableValue = (IBVariableValueDO)treatments.get(variable);
					int type = ReplyNode.flowTypeForVarInfoType(variableValue.getVarInfoType(), variableValue.getVarInfoSubtype());
					expression = helper.expressionFromIBVariableValue(variableValue, type, variableValue.isVarInfoArray(), ibFlow);
					// Field is an array, but value is single, so it needs to be wrapped in a list.
					if(variable.isArray() && !variableValue.isVarInfoArray()){
						List list = new ArrayList();
						list.add(expression);
						expression = nodeHelper.formatValueToString(list, false, null);
					}
				} else {

					// An array target takes a literal list element by element, with campaign
					// variables turned into expressions; a scalar literal becomes a one-element
					// list.
					if(variable.isArray()){
						if(value instanceof List){				
							List list = new ArrayList();
							Iterator iter = ((List)value).iterator();
							while (iter.hasNext()) {
								Object entry = iter.next();
								if (entry != null && entry instanceof IBVariableValueDO) {
									IBVariableValueDO variableValue = (IBVariableValueDO)entry;
									int type = ReplyNode.flowTypeForVarInfoType(variableValue.getVarInfoType(), variableValue.getVarInfoSubtype());
									list.add(helper.expressionFromIBVariableValue(variableValue, type, variableValue.isVarInfoArray(), ibFlow));
								} else
									list.add(nodeHelper.formatValueToString(entry, true, null));
							}
							expression = nodeHelper.formatValueToString(list, false, null);
						}else{
							List list = new ArrayList();
							list.add(value);
							expression = nodeHelper.formatValueToString(list, true, null);
						}
					}else{
						expression = nodeHelper.formatValueToString(value, true, null);
					}
				}
				
				AssignmentNodeEntryType entry = factory.createAssignmentNodeEntryType();
				entry.setProcessVariableName(processVariableName);
				entry.setExpr(expression);
				assignments.add(entry);
				// The variable is registered with its own array flag, matching how its expression
				// was built.
				nodeHelper.createAndAddPVToFlow(processVariableName, variable.getName(), ReplyNode.flowTypeForVarInfoType(variable),variable.isArray(), variable.getDescription(), rtFlow, factory);
			}
		}
	}
	
	/**
	 * Returns true at the first non-null field that is not static. A null list, null treatments,
	 * null field lists or all-static fields give false. Prompt-based fields take precedence over
	 * the custom detail list, as elsewhere in this class.
	 */
	public static boolean hasDynamicUDFs(List treatmentList){
		boolean isDynamic = false;
		if(treatmentList != null){		
			Iterator treatmentIter = treatmentList.iterator();
			while (treatmentIter.hasNext()){			
				TreatmentDO treatmentDO =(TreatmentDO)treatmentIter.next();						
				if (treatmentDO == null)
					continue;
				
				List<FieldInfoDO> udfList = null;
				
				if (treatmentDO.getPromptValues() != null) {					
					udfList = PromptHelper.getPromptBasedUserDefinedFields(treatmentDO.getPromptValues(), null);
				} else {					
					udfList = treatmentDO.getCustomDetailList();
				}
				
				if (udfList == null)
					continue;
							
				Iterator udfIter = udfList.iterator();
				while (udfIter.hasNext()) {
					FieldInfoDO udf =(FieldInfoDO)udfIter.next();
					if (udf != null && !udf.isStaticField()) {
						return true;
					}							
				}
			}		
		}	
		return isDynamic;
	}

  /**
   * Get list of input variables (i.e. VarInfoDOs) for an audience cell
   *
   * @param audience the audience cell
   * @param cellNodeId the node id of the cell
   * @return the input variables of the cell
   * @throws ApplicationException
   */
  public List getInputVariablesForCell(SID sid, IBFlow ibFlow, AudienceDO audience,
      String cellNodeId, boolean includeTreatmentSetInputs)
      throws ApplicationException {
    // Results are appended in a fixed order: maximum, per-treatment score and eligibility,
    // arbitration process inputs, self-learner inputs, group inputs, UDF variables, then target
    // times. Nothing is deduplicated, and the list mixes VarInfoDO, IBVariableDO and
    // IBVariableValueDO elements.
    List inputVariables = new ArrayList();

    if (audience == null) {
      return inputVariables;
    }

    // 0. add audience maximum treatment, if defined
    IBVariableValueDO maximumValue = audience.getMaximumTreatmentsValue();
    // A constant maximum references no variable and adds nothing.
    if ((maximumValue != null) && !maximumValue.isConstant()) {
      VarInfoDO varValue = VarHelper.createVarInfoDOFromIBVariableValueDO(maximumValue);
      inputVariables.add(varValue);
    }

    // 1. Cell Treatment variables
    // If there is a treatment, it might need some UDF values.
    if (audience.getTreatmentList() != null) {
      for (Object item : audience.getTreatmentList()) {
        TreatmentDO treatment = (TreatmentDO) item;
        // Score
        if (treatment.hasScore()) {
          TreatmentScoreDO score = treatment.getScore();
          // The score value must be a VarInfoBriefDO or null; a null or empty id adds nothing.
          VarInfoBriefDO brief = (VarInfoBriefDO) score.getValue();
          if (brief != null) {
            String varInfoId = brief.getId();
            if (!Strings.isNullOrEmpty(varInfoId)) {
              VarInfoDO vido = ibFlow.getVarInfo(sid, varInfoId, cellNodeId);
              inputVariables.add(vido);
            }
          }
        }

        // Eligibility
        if (treatment.hasEligibility()) {
          TreatmentEligibilityDO eligibility = treatment.getEligibility();
          VarInfoBriefDO brief = (VarInfoBriefDO) eligibility.getValue();
          if (brief != null) {
            String varInfoId = brief.getId();
            if (!Strings.isNullOrEmpty(varInfoId)) {
              VarInfoDO vido = ibFlow.getVarInfo(sid, varInfoId, cellNodeId);
              inputVariables.add(vido);
            }
          }
        }
      }
    }

    // 2. Cell Arbitration Method variables
    boolean shouldIncludeArbitrationPVs =
        audience.getArbitrationMethod() == ArbitrationDO.Method.PROCESS;
    if (shouldIncludeArbitrationPVs) {
      ProcessDO process = audience.getArbitrationProcess();
      if (process != null) {
        List arbitrationProcessVariables = process.getInputVariableList();
        // Indexes 0 to 2 are skipped, so a five-entry input list contributes only entries 3 and 4.
        for (int index = 0; index < arbitrationProcessVariables.size(); ++index) {
          // Skip the first three parameters.
          if (index >= 3) {
            IBVariableDO variable = (IBVariableDO) arbitrationProcessVariables.get(index);
            inputVariables.add(variable);
          }
        }
      }
    }
    // 3. Cell self learner variables
    final ProcessDO selfLearnerProcess = audience.getSelfLearnerProcess();
    if (selfLearnerProcess != null) {
      List selfLearnerProcessVariables = selfLearnerProcess.getInputVariableList();
      if (selfLearnerProcessVariables != null) {
        inputVariables.addAll(selfLearnerProcessVariables);
      }
    }

    // 4. Arbitration group variables
    if (includeTreatmentSetInputs && audience.isArbitrationGroupSelected()) {
      ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
      if (arbitrationGroup.getInputVariables() != null) {
        inputVariables.addAll(arbitrationGroup.getInputVariables());
      }
    }

    // 5. Treatment User Defined Fields
    if (audience.getTreatmentList() != null) {
      // A no-arg helper is enough here because the treatment lists are passed in explicitly.
      TreatmentCellHelper helper = new TreatmentCellHelper();
      inputVariables.addAll(helper.getTreatmentUDFIBVariableValueDOs(audience.getTreatmentList(),
          ibFlow, cellNodeId));

      // 6. Target Delivery Times
      inputVariables.addAll(helper.getTreatmentTargetVarInfoDOs(audience.getTreatmentList(), ibFlow,
          cellNodeId));
    }

    return inputVariables;
  }

  /**
   * Builds a code node that creates a string copy of each distinct Char array variable used by the
   * cell's treatment fields, then transitions to outputNodeName. It returns null when there is no
   * such variable.
   */
  public CodeNodeType createCodeNodeForStringListProcessVars(SID sid, IBFlow ibFlow,
      IBNode ibNode, String cellNodeId, String codeNodeName, String outputNodeName,
      String outputNodeDisplayName, ObjectFactory factory, FlowDefinition rtFlow)
      throws ApplicationException, JAXBException {

    // Reuses this helper's audience list so the cell lookup, including the standardReplyContext
    // case, sees the same audiences.
    TreatmentCellHelper tcHelper = new TreatmentCellHelper(audienceList);
    List ibVarValueDOs = tcHelper.treatmentUDFIBVariableValueDOsForCell(cellNodeId, ibFlow);

    List stringListIBVarValueDOs = new ArrayList();
    if (ibVarValueDOs != null) {
      Iterator iterator = ibVarValueDOs.iterator();
      while (iterator.hasNext()) {
        IBVariableValueDO ibVarValueDO = (IBVariableValueDO) iterator.next();
        // Keeps only values whose type equals 11 and whose variable is a Char array.
        if (ibVarValueDO.getType() == 11) {
          if (ibVarValueDO.getVarInfoType().equals("Char") && ibVarValueDO.isVarInfoArray()) {
            stringListIBVarValueDOs.add(ibVarValueDO);
          }
        }
      }
    }

    if (stringListIBVarValueDOs.size() == 0) {
      return null;
    }

    // add a code node to store stringified string lists
    CodeNodeType stringListCodeNode = factory.createCodeNodeType();
    stringListCodeNode.setName(codeNodeName);
    stringListCodeNode.setDescription(ibNode.getDescription());
    stringListCodeNode.setDisplayName(ibNode.getName());

    // The generated program is wrapped in DO ... END, with the loop index ndx declared once and
    // shared by every loop.
    StringBuffer codeString = new StringBuffer("DO; INT ndx; ");
    List<String> pvNameList = new ArrayList<String>();
    RunTimeHelper helper = new RunTimeHelper();

    for (Iterator iterator = stringListIBVarValueDOs.iterator(); iterator.hasNext();) {
      IBVariableValueDO ibVarValueDO = (IBVariableValueDO) iterator.next();
      String pvName =
          helper.expressionFromIBVariableValue(ibVarValueDO,
              ReplyNode.flowTypeForVarInfoType(ibVarValueDO.getVarInfoType(),
                  ibVarValueDO.getVarInfoSubtype()), ibVarValueDO.isArray(), ibFlow);

      // Several fields can reference the same process variable. Deduplicating by name defines and
      // builds each "_TOSTRING" variable once.
      if (pvNameList.contains(pvName)) {
        continue;
      }

      pvNameList.add(pvName);

      // This suffix must match the name addTreatmentAssignments builds for array-valued tag
      // entries.
      String strPVName = pvName + "_TOSTRING";
      ibNode.getNodeHelper().createAndAddPVToFlow(
          strPVName, "Stringified String List Process Variable", 1, false,
          "Stringified String List Process Variable", rtFlow, factory);

      // The generated code resets the copy to '' and, when the array is not missing, appends
      // elements 1 to DIM with the separator before every element but the first. An array
      // ["a","b"] becomes "a", the separator, then "b".
      codeString.append(strPVName + "='';");
      codeString.append("IF " + pvName + " NE . THEN\n");
      codeString.append("DO ndx = 1 TO DIM(" + pvName + "); ");
      codeString.append("IF ndx NE 1 THEN ");
      codeString.append(strPVName + " = " + strPVName + " || " + "_SAS_CAMPAIGN_LIST_SEPARATOR"
          + ";");
      codeString.append(strPVName + " = " + strPVName + " || " + pvName + "[ndx]; ");
      codeString.append("END;");

    }
    // Closes the outer DO opened with the ndx declaration.
    codeString.append(" END;");

    stringListCodeNode.setExpression(codeString.toString());

    // A single transition whose rule is "true" always routes to the output node.
    List<TransitionType> transitions = stringListCodeNode.getTransitions();
    TransitionType transition = factory.createTransitionType();
    transition.setName(ibNode.getNodeHelper().getTransitionName(outputNodeDisplayName));
    transition.setRule("true");
    transition.setDestinationNodeName(outputNodeName);
    transitions.add(transition);

    // With an empty name the node is still built and returned, but it is not added to rtFlow's
    // code nodes.
    if (!codeNodeName.equals("")) {
      rtFlow.getCodeNodes().add(stringListCodeNode);
    }

    return stringListCodeNode;
  }
}
