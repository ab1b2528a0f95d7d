/*
 * Models the flow's standard reply as a reply node: the constructor copies its name, code and
 * description into the node data, and later calls read reply variables, definition, treatments and
 * the contact-history flag from getIBFlow().getStandardReply() on each access.
 * getReferencedVariablesInNode extends the parent's list with contact-history variables and then
 * either dynamic treatment UDF variables or treatment tag variables derived from
 * collectPackageVariables. collectPackageVariables filters the reply variables down to
 * package-variable VarInfoDOs, skipping ids that isRootFolder treats as root folders. The node id
 * is the fixed string "standardReplyContext".
 */
package com.ralnoro.analytics.crm.flow.inbound;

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
import com.ralnoro.analytics.crm.variables.VarHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StandardReply extends ReplyNode {

    List _packageVariables = null;
	/**
	 * Captured once in the constructor, so getNodeName keeps this value even if the standard
	 * reply's name later changes.
	 */
	String name = null;
    
    public StandardReply(IBFlow flow) throws ApplicationException {
        super(flow, null);
        StandardReplyDO standardReplyDO = flow.getStandardReply();

		// The cast requires the parent to have built a ReplyNodeDataDO; any other type raises
		// ClassCastException.
		ReplyNodeDataDO nodeData = (ReplyNodeDataDO)this.getNodeDataDO();
		nodeData.setNodeName(standardReplyDO.getName());
		nodeData.setNodeCode(standardReplyDO.getReplyCode());
		nodeData.setNodeDescription(standardReplyDO.getDescription());
		name = standardReplyDO.getName();

    }

    protected List getReplyVariables() throws ApplicationException {
    	List replyVars = getIBFlow().getStandardReply().getEventReply().getReplyVars();
		return replyVars;
	}
    
	protected void refreshDataPatternsOnNode() throws ApplicationException {
	
		// Refresh the data patterns for the standard reply context.
		getIBFlow().getDataPatterns(
				getSID(),
				new DataPatternContextDO(getIBFlow()
						.getStandardReply()));
	}
	
    public NodeDataDO getNodeDataDO() throws ApplicationException {
		NodeDataDO nodeDataDO = super.getNodeDataDO();
        return nodeDataDO;
    }
    
	public ReplyDefinitionDO getDefinition() throws ApplicationException {
		return getIBFlow().getStandardReply().getDefinition();
	}
    
	public List getReferencedVariablesInNode() throws ApplicationException {
		// The parent's list is extended in place and returned.
		List rval = super.getReferencedVariablesInNode();

		// Without a campaign, only the parent's variables are reported.
		if (getCampaignDO() == null) {
			return rval;
		}
		
		//Add the variables needed to update contact history
		if (isUpdateContactHistory()) {
			List contactHistoryVars = getContactHistoryVariables();
			if (contactHistoryVars != null) {
				rval.addAll(contactHistoryVars);
			}
		}
		

		// Exactly one source is used: dynamic UDF variables or static treatment tags, never both.
		if (isReportingDynamicUDFs()) {
			// Add the variables used by the treatment dynamic UDF variable selections
			List varsReferencedByDynTreatmentUDFs = getTreatmentUDFIBVariableValueDOsForCell("standardReplyContext");
			if (varsReferencedByDynTreatmentUDFs!=null) {
				rval.addAll(varsReferencedByDynTreatmentUDFs);
			}
		} else {
			StandardReplyDO standardReply = getIBFlow().getStandardReply();
			List treatments = standardReply.getTreatmentList(); 
			TreatmentCellHelper helper = new TreatmentCellHelper();
			Map treatmentTags = helper.treatmentVariablesFromPackageVariables(treatments,collectPackageVariables(), getSID());		
			if (treatmentTags == null) {
				return rval;
			}

			// Each map value is either a single IBVariableValueDO or an ArrayList of them; other
			// value types, and non-IBVariableValueDO list elements, are dropped.
			Iterator iter = treatmentTags.values().iterator();
			while (iter.hasNext()) {
				Object item = iter.next();
				if (item instanceof IBVariableValueDO) {
					rval.add(item);
				} else if (item instanceof ArrayList) {
					Iterator iter2 = ((ArrayList)item).iterator();
					while (iter2.hasNext()) {
						item = iter2.next();
						if (item instanceof IBVariableValueDO) {					
							rval.add(item);
						}
					}
				}
			}
		}
		return rval;

	}    
    
    /**
     * Null reply variables give an empty list; null elements are skipped, and any element that is
     * not an IBVariableDO, VarInfoDO or IBVariableValueDO raises IllegalArgumentException.
     */
    public List collectPackageVariables() throws ApplicationException {
		List inputVariables = getReplyVariables();
		List results = new ArrayList();
		
		if (inputVariables == null) {
			return results;
		}
		
		Iterator variables = inputVariables.iterator();
		while(variables.hasNext()) {
			Object o = variables.next();
			if (o==null) {
				continue;
			}
			if (o instanceof IBVariableDO) {
				IBVariableDO variable = (IBVariableDO)o;
				// An IBVariableDO contributes through its value, so it is handled like a bare
				// IBVariableValueDO.
				IBVariableValueDO value = variable.getValue();
				handleIBValueDO(value, results);
				continue;
			}
			if (o instanceof VarInfoDO) {
				VarInfoDO variable = (VarInfoDO)o;
				handleVarInfoDO(variable, results);
				continue;
			}
			if (o instanceof IBVariableValueDO) {
				handleIBValueDO((IBVariableValueDO)o, results);
			} else {
				throw new IllegalArgumentException("Object not recognised");
			}
		}
		return results;
	}
    
	/**
	 * A value is skipped when null, without a source, or a root folder; only package variables
	 * reach the list.
	 */
	protected void handleIBValueDO(IBVariableValueDO value,  List list) throws ApplicationException {
        if (value == null) {
        	return;
        }
        if (value.getVarInfoSource() == null) {
        	return;
        }
        if (isRootFolder(value.getVarInfoId())) {
        	return;
        }
        if (VarHelper.isPackageVariable(value.getVarInfoId(), value.getVarInfoSource())) {
	        // Prefers the VarInfoDO known to the flow for this node and builds one from the value
	        // only when the lookup returns null.
	        VarInfoDO varInfo = getIBFlow().getVarInfo(getSID(), value.getVarInfoId(), this.getNodeID());
			// fall back to a VarInfoDO built from the value
			if (varInfo == null) {
				varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO(value);
			}
	       	list.add(varInfo);
        }
	}
	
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
     * Counts dot-separated segments: "a.b" gives 2 and is a root folder, "a.b.c" gives 3 and is
     * not. A null id raises NullPointerException.
     */
    private final boolean isRootFolder(String varInfoId) {
    	return varInfoId.split("\\.").length == 2;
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

    protected boolean isUpdateContactHistory()  throws ApplicationException{
    	StandardReplyDO reply = getIBFlow().getStandardReply();
        return reply.isUpdateContactHistory();
    }

    public int getSubjectCode() throws ApplicationException {
    	// Stays 0 when the reply has no definition or the definition has no subject.
    	int rval = 0;
        StandardReplyDO reply = getIBFlow().getStandardReply();
        if (reply.getDefinition()!=null) {
            SubjectDO subject = reply.getDefinition().getSubject();
            if (subject!=null) {
            	rval = subject.getCode();
            }
        }
        return rval;
    }

    protected List getContactHistoryVariables()  throws ApplicationException{
        StandardReplyDO reply = getIBFlow().getStandardReply();
        return reply.getContactHistoryVariables();
    }

    /**
	 * @see com.ralnoro.analytics.crm.flow.inbound.ReplyNode#hasDynamicUDFs()
	 */
	public boolean hasDynamicUDFs() throws ApplicationException {
		// Returns true on the first non-null custom field that is not static; null treatments and
		// null field lists are skipped.
		List treatmentList = getIBFlow().getStandardReply().getTreatmentList();
	    if (treatmentList == null) {
	    	return false;
	    }
		Iterator treatmentIter = treatmentList.iterator();
		while (treatmentIter.hasNext()) {

			TreatmentDO treatmentDO = (TreatmentDO)treatmentIter.next();
			if ( treatmentDO == null) {
				continue;
			}
			List udfList = treatmentDO.getCustomDetailList();
			if (udfList == null) {
				continue;
			}
			Iterator udfIter = udfList.iterator();
			while (udfIter.hasNext()) {
				FieldInfoDO udf = (FieldInfoDO)udfIter.next();
				if (udf != null && ! udf.isStaticField()) {
					return true;
				}
			}
		}
		return false;
	}
}
