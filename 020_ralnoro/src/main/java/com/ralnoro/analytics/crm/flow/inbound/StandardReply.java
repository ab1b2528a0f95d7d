/*
 * Represents the flow's single standard reply as a reply node. It always reports the fixed ID
 * "standardReplyContext" and fetches the reply's variables, definition, contact-history and
 * subject variables and treatments from the flow's StandardReplyDO on each call instead of holding
 * copies. The constructor copies the reply's name, code, description and key into the node data
 * and caches the name. collectPackageVariables filters the mixed reply-variable list down to
 * package data items. updateReferencedItemIDs gathers every referenced variable, including
 * treatment prompt values and custom details, and remaps their IDs with the old-to-new maps.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StandardReply extends ReplyNode {

	/**
	 * List<VarInfoDO> - list of package variables (DataItems)
	 */
	List _packageVariables = null;

	/**
	 * Set once in the constructor and returned by getNodeName, so it keeps the reply name as it
	 * was when the node was built.
	 */
	String name = null;

	public StandardReply(IBFlow flow) throws ApplicationException {
		super(flow, "standardReplyContext");

		StandardReplyDO standardReplyDO = flow.getStandardReply();

		// The cast relies on the node data that ReplyNode creates being a ReplyNodeDataDO; any
		// other type fails here with a ClassCastException.
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
		nodeData.setNodeName(standardReplyDO.getName());
		nodeData.setNodeCode(standardReplyDO.getReplyCode());
		nodeData.setNodeDescription(standardReplyDO.getDescription());
		nodeData.setSurrogateKeyNbr(standardReplyDO.getSurrogateKeyNbr());

		// Writes the computed flag back onto the reply. isUpdateContactHistory combines the
		// reply's stored flag with the definition checks, so a missing definition or an
		// inapplicable subject clears the stored flag and it stays false afterwards.
		standardReplyDO.setUpdateContactHistory(isUpdateContactHistory());

		name = standardReplyDO.getName();
	}

	@Override
	protected List getReplyVariables() throws ApplicationException {
		List replyVars = getIBFlow().getStandardReply().getEventReply().getReplyVars();
		return replyVars;
	}

	@Override
	protected void refreshDataPatternsOnNode() throws ApplicationException {
		// The returned data patterns are discarded; the call matters only for what it updates
		// inside the flow for the standard reply context.
		getIBFlow().getDataPatterns(getSID(), new DataPatternContextDO(getIBFlow().getStandardReply()));
	}

	@Override
	public NodeDataDO getNodeDataDO() throws ApplicationException {
		return super.getNodeDataDO();
	}

	@Override
	public ReplyDefinitionDO getDefinition() throws ApplicationException {
		return getIBFlow().getStandardReply().getDefinition();
	}

	@Override
	public List getReferencedVariablesInNode() throws ApplicationException {

		// Variables are appended to the list the superclass returns, so callers get the base
		// variables first, followed by contact-history, subject and treatment UDF variables.
		List rval = super.getReferencedVariablesInNode();

		// Without a campaign, only the base variables are returned.
		if (getCampaignDO() == null) {
			return rval;
		}

		if (isUpdateContactHistory()) {
			List contactHistoryVars = getContactHistoryVariables();
			if (contactHistoryVars != null) {
				rval.addAll(contactHistoryVars);
			}
		}

		List subjectVars = getSubjectVariables();
		if (subjectVars != null) {
			rval.addAll(subjectVars);
		}

		// Treatment UDF lookups are keyed by the same fixed ID that getNodeID returns.
		List varsReferencedByDynTreatmentUDFs = getTreatmentUDFIBVariableValueDOsForCell("standardReplyContext");
		if (varsReferencedByDynTreatmentUDFs != null) {
			rval.addAll(varsReferencedByDynTreatmentUDFs);
		}

		return rval;
	}

	/**
	 * Determines the collection of package variables for the reply node.
	 * 
	 * @return - List<VarInfoDO> - package variables
	 * @throws ApplicationException
	 */
	public List collectPackageVariables() throws ApplicationException {

		List inputVariables = getReplyVariables();
		List results = new ArrayList();

		// A null variable list gives an empty result rather than null.
		if (inputVariables == null) {
			return results;
		}

		Iterator variables = inputVariables.iterator();
		while (variables.hasNext()) {
			// The reply list mixes three element types. Nulls are skipped, and any other type
			// throws IllegalArgumentException, which aborts the whole collection. Duplicates are
			// kept.
			Object o = variables.next();
			if (o == null) {
				continue;
			} else if (o instanceof IBVariableDO) {
				IBVariableDO variable = (IBVariableDO) o;
				IBVariableValueDO value = variable.getValue();
				handleIBValueDO(value, results);
			} else if (o instanceof VarInfoDO) {
				VarInfoDO variable = (VarInfoDO) o;
				handleVarInfoDO(variable, results);
			} else if (o instanceof IBVariableValueDO) {
				handleIBValueDO((IBVariableValueDO) o, results);
			} else {
				throw new IllegalArgumentException("Object not recognised");
			}
		}

		return results;
	}

	/**
	 * Adds the package variable referenced by the value to the list.
	 * 
	 * @param value
	 * @param list
	 * @throws ApplicationException
	 */
	protected void handleIBValueDO(IBVariableValueDO value, List list) throws ApplicationException {

		if (value == null) {
			return;
		}

		// A value without a var-info source does not point at a data item, so nothing is added.
		if (value.getVarInfoSource() == null) {
			return;
		}

		if (isRootFolder(value.getVarInfoId())) {
			return;
		}

		if (VarHelper.isPackageVariable(value.getVarInfoId(), value.getVarInfoSource())) {
			VarInfoDO varInfo = null;

			// Tagged variables are built straight from the value and are not looked up in the
			// flow.
			if (VarHelper.isVariableAssignedToATag(value)) {
				varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO(value);
			} else {

				// The lookup is scoped to this node's fixed ID. If nothing is found, the fallback
				// below still adds a VarInfoDO built from the value.
				varInfo = getIBFlow().getVarInfo(value.getVarInfoId(), getNodeID());

				if (varInfo == null) {
					varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO(value);
				}
			}

			list.add(varInfo);
		}
	}

	/**
	 * Adds the variable to the list if it is a package variable.
	 * 
	 * @param variable
	 * @param list
	 * @throws ApplicationException
	 */
	protected void handleVarInfoDO(VarInfoDO variable, List list) throws ApplicationException {

		if (variable == null) {
			return;
		}

		if (isRootFolder(variable.getId())) {
			return;
		}

		if (VarHelper.isPackageVariable(variable.getId(), variable.getSource())) {
			list.add(variable);
		}
	}

	/**
	 * Treats an id with exactly one dot as a root folder, for example "a.b" splits into 2 parts
	 * and is skipped, while "a.b.c" gives 3 and is kept. Callers must pass a non-null id, because
	 * split is called on it directly.
	 */
	private final boolean isRootFolder(String varInfoId) {

		return varInfoId.split("\\.").length == 2;
	}

	@Override
	public String getNodeID() {
		return "standardReplyContext";
	}

	@Override
	public String getNodeName() {
		return name;
	}

	@Override
	public List getNodeVariables() throws ApplicationException {
		return getReplyVariables();
	}

	@Override
	protected boolean isUpdateContactHistory() throws ApplicationException {
		StandardReplyDO reply = getIBFlow().getStandardReply();

		// A missing reply definition yields false whatever the stored flag says.
		if (getDefinition() == null) {
			return false;
		} else {
			return isUpdateContactHistoryAndSubjectApplicable() && reply.isUpdateContactHistory();
		}
	}

	@Override
	public int getSubjectCode() throws ApplicationException {
		// Returns 0 when the reply has no definition or the definition has no subject.
		int rval = 0;
		StandardReplyDO reply = getIBFlow().getStandardReply();

		if (reply.getDefinition() != null) {
			SubjectDO subject = reply.getDefinition().getSubject();
			if (subject != null) {
				rval = subject.getCode();
			}
		}

		return rval;
	}

	@Override
	protected List getContactHistoryVariables() throws ApplicationException {
		StandardReplyDO reply = getIBFlow().getStandardReply();
		return reply.getContactHistoryVariables();
	}

	@Override
	protected List getSubjectVariables() throws ApplicationException {
		StandardReplyDO reply = getIBFlow().getStandardReply();
		return reply.getSubjectVariables();
	}

	/**
	 * Checks if any userdefined fields on a reply are dynamic
	 * 
	 * @return true if any of the udf's are dynamic <br>
	 *         false if the udf's are static or if either the udf's or the treatment is null
	 * @throws ApplicationException
	 */
	@Override
	public boolean hasDynamicUDFs() throws ApplicationException {
		List treatmentList = getIBFlow().getStandardReply().getTreatmentList();
		if (treatmentList == null) {
			return false;
		} else {
			Iterator treatmentIter = treatmentList.iterator();
			while (treatmentIter.hasNext()) {
				TreatmentDO treatmentDO = (TreatmentDO) treatmentIter.next();
				if (treatmentDO != null) {
					List<FieldInfoDO> udfList = null;
					// Prompt values take precedence: when present, the custom detail list is not
					// consulted for that treatment.
					if (treatmentDO.getPromptValues() != null) {
						udfList = PromptHelper.getPromptBasedUserDefinedFields(treatmentDO.getPromptValues(), null);
					} else {
						udfList = treatmentDO.getCustomDetailList();
					}

					if (udfList != null) {
						Iterator udfIter = udfList.iterator();
						while (udfIter.hasNext()) {
							FieldInfoDO udf = (FieldInfoDO) udfIter.next();
							// The first non-static field ends the search with true, and null
							// entries are ignored.
							if (udf != null && !udf.isStaticField()) {
								return true;
							}
						}
					}

				}
			}
		}
		return false;
	}

	@Override
	protected boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
		boolean used = false;
		List vars = getReplyVariables();

		if (vars != null) {
			Iterator it = vars.iterator();
			// Stops at the first type-11 value whose var-info ID matches. Non-matching type-11
			// entries leave used false.
			while (it.hasNext() && !used) {
				Object item = it.next();
				if (item instanceof IBVariableDO) {
					IBVariableValueDO value = ((IBVariableDO) item).getValue();
					if (value != null) {
						// 11 marks a calculated data item
						if (value.getType() == 11) {
							used = varInfoID.equals(value.getVarInfoId());
						}
					}
				}
			}
		}

		return used;
	}

	@Override
	public boolean updateReferencedItemIDs(Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap) throws ApplicationException {

		// The superclass result is combined with the var-info update below, so the method returns
		// true if either step changed something.
		boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);

		List referencedVars = getReferencedVariablesInNode();

		StandardReplyDO stdReply = getIBFlow().getStandardReply();
		if (stdReply.getTreatmentList() != null) {
			for (TreatmentDO treatment : stdReply.getTreatmentList()) {
				if (treatment.getPromptValues() != null) {

					// Visual-order prompt definitions are scanned, and descriptive-text prompts
					// are skipped because they carry no value.
					List<PromptDefinitionInterface> promptDefs = PromptUtil.getVisualOrderOfDefinitions(treatment.getPromptValues(), true);
					for (PromptDefinitionInterface promptDef : promptDefs) {
						if (PromptHelper.isDescriptiveText(promptDef)) {
							continue;
						}
						try {
							Object value = treatment.getPromptValues().getPossiblyAnnotatedPromptValue(promptDef);

							if (value instanceof SimpleAnnotatedValue) {
								SimpleAnnotatedValue aValue = (SimpleAnnotatedValue) value;
								// Only values annotated with a varInfoId are added as references.
								// Plain prompt values are not remapped.
								if (aValue.isAnnotationValueAvailable("varInfoId")) {
									referencedVars.add(value);
								}
							}
						} catch (PromptValueNotFoundException e) {
						}

					}

				} else {
					// Custom details are used only for treatments without prompt values, and only
					// entries whose value is an IBVariableValueDO count as references.
					List<FieldInfoDO> customDetails = treatment.getCustomDetailList();
					if (customDetails != null) {
						for (FieldInfoDO udf : customDetails) {
							if (udf != null && udf.getValue() instanceof IBVariableValueDO) {
								referencedVars.add(udf.getValue());
							}
						}
					}
				}
			}
		}

		// The non-short-circuit |= always runs updateVarInfo, even when the superclass already
		// reported a change.
		ret |= updateVarInfo(getIBFlow(), referencedVars, old2NewNodeIDMap, old2NewVarInfoIdMap);

		return ret;

	}

}
