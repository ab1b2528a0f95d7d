/*
 * Keeps the variable references held by one flow node valid when another node changes: a node
 * rename, an event definition change, a process or output variable change, a treatment change or a
 * campaign definition change. References come as VarRefDO filters inside SQL expression trees,
 * ValueTypeVarInfoDO values inside variable lists and custom details, annotated prompt values, and
 * '<<source.name>>' tokens in calculated item expressions, and most event kinds have an overload
 * for each form. Most handlers find the event node through the flow, split a 'source.variable' id
 * at its last dot and rewrite matching references in place. Renamed variables are traced by
 * pairing old and new definitions on their physical names.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.SubDiagramNode;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ValueTypeVarInfoDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.datatypes.BaseDateType;
import com.ralnoro.datatypes.BooleanType;
import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.datatypes.DoubleType;
import com.ralnoro.datatypes.HyperlinkType;
import com.ralnoro.datatypes.IntegerType;
import com.ralnoro.datatypes.StringType;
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
 * Extends NodeHelper so each handler can reach the owning flow and node through getCIFlow,
 * getCINode and getNodeId. Handlers change the passed objects in place; handleTreatmentChangeEvent
 * also reports whether any variable changed.
 */
public class FlowEventHelper extends NodeHelper implements FlowEventInterface {

	/**
	 * Binds the helper to one flow and to the node whose references it maintains; the rename
	 * handlers compare event node ids against this node's id.
	 */
	public FlowEventHelper(CIFlow ciFlow, CINode ciNode) {
        super(ciFlow, ciNode);
    }

    
    /**
     * Rewrites a filter's variable reference after another node is renamed. The varInfoId must
     * have the form 'source.var'; the source part is matched, ignoring case, against the event's
     * old node name and replaced by the node's current name. Example: 'score.total' with old name
     * 'Score' and new name 'Rank' becomes 'Rank.total'. The unchanged variable part is appended
     * after the new name.
     */
    public void handleNodeChangeEvent(FlowEvent event, VarRefDO varRefDO) throws ApplicationException {

        // return quickly if no var definition
        //
        if (varRefDO == null) {
            return;
        }

        // return quickly if no event nodeId
        //
        if ((event.getNodeId() == null) || (event.getNodeId().equals(this.getNodeId()))) {
            return;
        }

        // lookup the event node and return quickly if not found
        //
        CINode node = this.getCIFlow().getNodeReference(event.getNodeId());
        if (node == null) {
            return;
        }

        // The old name must come from the event, because the looked-up node already carries its
        // new name.
        String oldNodeName = event.getOldNodeName();
        String newNodeName = node.getNodeName();

        // extract the old node name from the old varRefDO
        //
        String oldVarInfoId = varRefDO.getVarInfoId();
        if (oldVarInfoId == null) {
            return;
        }

        // if this fails, the varInfoId must not be qualified with the source name
        //
        int idx = oldVarInfoId.lastIndexOf(".");
        if (idx == -1) {
            return;
        }

        String sourceName = oldVarInfoId.substring(0, idx);
        String varName = oldVarInfoId.substring(idx + 1);

        // if the old node name doesn't match the event node
        // or the new node name has already been updated
        //
        if (!sourceName.equalsIgnoreCase(oldNodeName) || sourceName.equals(newNodeName)) {
            return;
        }

        // create the new VarRefDO
        //
        varRefDO.setVarInfoId(newNodeName + "." + varName);

        // Reached only after an actual rewrite, so filters that did not reference the renamed node
        // raise no text-changed signal.
        this.getCINode().signalNodeTextChanged();
    }


    /**
     * Applies the same rename to every annotated prompt value in pvi that carries a varInfoId
     * annotation. Besides varInfoId it sets varInfoSourceName to the new node name and, when a
     * varInfoName annotation exists, rebuilds varInfoFormattedValue as new node name, a dot and
     * that name. Prompt values that cannot be found are skipped.
     */
    public void handleNodeChangeEvent(FlowEvent event, PromptValuesInterface pvi) throws ApplicationException {

        // return quickly if no var definition
        //
        if (pvi == null) {
            return;
        }

        // return quickly if no event nodeId
        //
        if ((event.getNodeId() == null) || (event.getNodeId().equals(this.getNodeId()))) {
            return;
        }

        // lookup the event node and return quickly if not found
        //
        CINode node = this.getCIFlow().getNodeReference(event.getNodeId());
        if (node == null) {
            return;
        }

        String oldNodeName = event.getOldNodeName();
        String newNodeName = node.getNodeName();

        List<PromptDefinitionInterface> promptDefs = PromptUtil.getVisualOrderOfDefinitions(pvi, true);
        // The annotation setters need a locale; the one from LocaleHolder is used for every write
        // in the loop.
        Locale locale = LocaleHolder.getLocale();

        // The catch sits inside the loop, so a prompt whose value cannot be found is skipped and
        // the remaining definitions are still processed.
        for (PromptDefinitionInterface promptDef : promptDefs) {
            // skip the descriptive text prompt definitions
            //
            if (PromptHelper.isDescriptiveText(promptDef)) {
                continue;
            }

            try {
                Object value = pvi.getPossiblyAnnotatedPromptValue(promptDef);
                // Only annotated values carry variable metadata; plain prompt values are left
                // alone.
                if (!(value instanceof SimpleAnnotatedValue)) {
                    continue;
                }
                SimpleAnnotatedValue aValue = (SimpleAnnotatedValue) value;

                // skip values that do not have varInfoId
                //
                if (!aValue.isAnnotationValueAvailable("varInfoId")) {
                    continue;
                }

                String oldVarInfoId = (String) aValue.getAnnotationValue("varInfoId");

                // if this fails, the varInfoId must not be qualified with the source name
                //
                int idx = oldVarInfoId.lastIndexOf(".");
                if (idx == -1) {
                    continue;
                }

                String sourceName = oldVarInfoId.substring(0, idx);
                String varName = oldVarInfoId.substring(idx + 1);

                // if the old node name doesn't match the event node
                // or the new node name has already been updated
                //
                if (!sourceName.equalsIgnoreCase(oldNodeName) || sourceName.equals(newNodeName)) {
                    continue;
                }

                // create the new node reference value
                //
                aValue.setAnnotationValue("varInfoId", newNodeName + "." + varName, locale);
                aValue.setAnnotationValue("varInfoSourceName", newNodeName, locale);

                if (aValue.isAnnotationValueAvailable("varInfoName")) {
                    String varInfoName = (String) aValue.getAnnotationValue("varInfoName");
                    aValue.setAnnotationValue("varInfoFormattedValue", newNodeName + "." + varInfoName, locale);
                }

                // The signal is raised once per rewritten prompt value, so several matching
                // prompts raise it several times.
                this.getCINode().signalNodeTextChanged();

            }
            catch (PromptValueNotFoundException e) {
                // ignore
            }
        }

        return;
    }


    /**
     * Unlike the name-matching overloads, this one selects the reference by source node id and
     * takes the old name from the reference's own varInfoSourceName. It rewrites varInfoId and
     * varInfoSourceName, and replaces varInfoParentFolder with the new node name only when a
     * parent folder was already set.
     */
    public void handleNodeChangeEvent(FlowEvent event, ValueTypeVarInfoDO valueTypeVarInfoDO) throws ApplicationException {

        // lookup the event node and return quickly if not found
        //
        CINode node = this.getCIFlow().getNodeReference(event.getNodeId());

        // return quickly if not a valid ValueTypeVarInfoDO or node
        //
        if ((valueTypeVarInfoDO == null) || (node == null)) {
            return;
        }

        // return quickly if the eventNodeId is for this node
        //
        if (event.getNodeId().equals(this.getNodeId())) {
            return;
        }

        String sourceNodeId = valueTypeVarInfoDO.getVarInfoSourceNodeId();
        // Only references whose stored source node id equals the event node id are touched.
        if (event.getNodeId().equals(sourceNodeId)) {
            String oldNodeName = valueTypeVarInfoDO.getVarInfoSourceName();
            String newNodeName = node.getNodeName();

            // A null stored source name, or one already equal to the new name, leaves nothing to
            // rename.
            if ((oldNodeName != null) && (!oldNodeName.equals(newNodeName))) {

                String oldVarInfoId = valueTypeVarInfoDO.getVarInfoId();

                // if this fails, the varInfoId must not be qualified with the source name
                //
                int idx = oldVarInfoId.lastIndexOf(".");
                if (idx != -1) {

                    String varName = oldVarInfoId.substring(idx + 1);
                    valueTypeVarInfoDO.setVarInfoId(newNodeName + "." + varName);
                    valueTypeVarInfoDO.setVarInfoSourceName(newNodeName);
                    if(valueTypeVarInfoDO.getVarInfoParentFolder() != null) {
                    	valueTypeVarInfoDO.setVarInfoParentFolder(newNodeName);
                    }

                }

                // The signal is raised whenever the names differ, including when the varInfoId had
                // no dot and was left as it was.
                this.getCINode().signalNodeTextChanged();
            }
        }

        return;
    }

    /**
     * Forwards the value of each variable whose value type is 11 to the ValueTypeVarInfoDO
     * overload; variables without a value or with another value type are skipped.
     */
    public void handleNodeChangeEvent(FlowEvent event, List<IBVariableDO> vars) throws ApplicationException {
        if (vars != null) {
            for (IBVariableDO var : vars) {

				IBVariableValueDO value = var.getValue();
				if ((value == null) || (value.getType() != 11)) {
                    continue;
                }

				ValueTypeVarInfoDO valueTypeVarInfoDO = value.getValueTypeVarInfoDO();
				handleNodeChangeEvent(event, valueTypeVarInfoDO);
            }
        }

        return;
    }

    /**
     * Renames node references inside calculated item expressions. Each referenced id whose source
     * part equals the event's old node name, ignoring case, has its '<<id>>' token replaced
     * textually. Example: with old name 'Score' and new name 'Rank', an expression
     * '<<score.total>> + 1' becomes '<<Rank.total>> + 1'. No own-node check and no text-changed
     * signal are involved here.
     */
    public void handleNodeChangeEventForCalcVars(FlowEvent event, List<CalculatedItemDO> calcItems) throws ApplicationException
    {
        if (calcItems != null) {

            // lookup the event node and return quickly if not found
            //
			CINode node = this.getCIFlow().getNodeReference(event.getNodeId());
            if (node == null) {
                return;
            }

            String oldNodeName = event.getOldNodeName();
            String newNodeName = node.getNodeName();

            for (CalculatedItemDO calcItem : calcItems)
            {
                List<String> variablesReferenced = CalculatedItemDO.getReferencedIdsFromExpression(calcItem.getExpression());
                String newExpression = calcItem.getExpression();

                // The replace below only changes text where an extracted id appears wrapped as
                // '<<id>>'; String.replace changes every occurrence, so a reference used several
                // times is renamed everywhere in one step.
                for(String varInfoId: variablesReferenced)
                {
                    // if this fails, the varInfoId must not be qualified with the source name
                    //
                    int idx = varInfoId.lastIndexOf(".");
                    if (idx == -1) {
                        continue;
                    }

                    String sourceName = varInfoId.substring(0, idx);
                    String varName = varInfoId.substring(idx + 1);

                    // if the old node name doesn't match the event node
                    //
                    if (!sourceName.equalsIgnoreCase(oldNodeName)) {
                        continue;
                    }

                    // replace the reference with the new node name
                    //
                    newExpression = newExpression.replace("<<"+varInfoId+">>", "<<"+newNodeName+"."+varName+">>");
                }

                // The expression is written back even when no reference matched, which leaves it
                // unchanged.
                calcItem.setExpression(newExpression);
            }
        }
    }

    /**
     * Walks an SQL expression tree and hands every filter node to updateFilterNodeDO. The root
     * itself is checked first; filter children are updated without descending into them, while
     * other children are recursed into. Every visited node must return a non-null child list.
     */
    public void updateSQLExpressionDO(FlowEvent event, AbstractNodeDO abstractNodeDO) throws ApplicationException {

        if (abstractNodeDO.isFilterNode()) {
            updateFilterNodeDO(event, abstractNodeDO);
        }

        List children = abstractNodeDO.getChildren();
        for (int i=0; i < children.size(); i++) {
            // The raw list is cast element by element, so every child must be an AbstractNodeDO.
            AbstractNodeDO child = (AbstractNodeDO) children.get(i);
            if (child.isFilterNode()) {
                updateFilterNodeDO(event, child);
            } else {
                updateSQLExpressionDO(event, child);
            }
        }

        return;
    }


    /**
     * Dispatches on the event action string to the matching VarRefDO handler. The cast assumes the
     * caller has already checked isFilterNode.
     */
    private void updateFilterNodeDO(FlowEvent event, AbstractNodeDO filterNode) throws ApplicationException {
        FilterNodeDO fndo = (FilterNodeDO) filterNode;
        VarRefDO varRefDO = fndo.getVarRef();

        if (event.getAction().equals("node changed")) {
            this.handleNodeChangeEvent(event, varRefDO);
        }

        if (event.getAction().equals("event changed")) {
            this.handleEventChange(event, varRefDO);
        }

        if (event.getAction().equals("process changed")) {
            this.handleProcessChangeEvent(event, varRefDO);
        }

        if(event.getAction().equals("output variable changed") ) {
            this.handleOutputVariableChangeEvent(event, varRefDO);
            // the varInfoId is cleared when the new output variable has an incompatible type
            if(varRefDO != null && varRefDO.getVarInfoId() == null) {
                varRefDO = null;
            }
            // Only this action writes the reference back: the handler may clear the varInfoId, and
            // a cleared reference is stored on the filter as null, removing it, while the other
            // handlers edit the existing object.
            fndo.setVarRef(varRefDO);
        }

        if (event.getAction().equals("campaign definition changed")) {
            this.handleCampaignDefinitionChangeEvent(event, varRefDO);
        }
    }

    /**
     * Refreshes a filter reference after a start-node or sub-diagram event definition changes. A
     * source of 'events' selects request variables of the start event; a source equal to the event
     * node's name selects reply variables of that sub-diagram. The old variable is found by name
     * in the old event, its physical name locates the counterpart in the new event, and that
     * counterpart's name is written back. Example: request variable 'cust' with physical name
     * 'CUST_ID' renamed to 'customer' turns 'events.cust' into 'events.customer'.
     */
    public void handleEventChange(FlowEvent event, VarRefDO varRefDO) throws ApplicationException {

        // lookup the event node and return quickly if not found, return quickly if not a valid node
        //
        CINode node = this.getCIFlow().getNodeReference(event.getNodeId());
        if ((varRefDO == null) || (event.getNodeId() == null) || (node == null))
        {
            return;
        }

        // Fixed source name used both to recognise start-event request references and to rebuild
        // their ids.
        String eventVariablesCategory = "events";
        String oldVarInfoId = varRefDO.getVarInfoId();
        int idx = oldVarInfoId.lastIndexOf(".");
        if (idx == -1) {
            return;
        }
        String varRefSourceName = oldVarInfoId.substring(0, idx);

        boolean startNodeEventChange = eventVariablesCategory.equals(varRefSourceName);
        boolean subDiagramNodeEventChange = varRefSourceName.equals(node.getNodeName());

        if(startNodeEventChange == true || subDiagramNodeEventChange == true)
        {
            EventDataDO oldStartNodeEvent = event.getOldEvent();
            EventDataDO newStartNodeEvent = event.getNewEvent();

            // Both the old and the new event definition are needed to map a variable from one to
            // the other.
            if (startNodeEventChange == true && oldStartNodeEvent != null && newStartNodeEvent != null)
            {
                //refresh request var names based on physical names
                for (Iterator oldRequestIter = oldStartNodeEvent.getRequestVars().iterator(); oldRequestIter.hasNext();)
                {
                    IBVariableDO oldRequestVar = (IBVariableDO) oldRequestIter.next();
                    // The old request variable is identified by the VarRefDO's stored var name
                    // rather than by the variable part of its id.
                    if(varRefDO.getVarName().equals(oldRequestVar.getName()))
                    {
                        for (Iterator newRequestIter = newStartNodeEvent.getRequestVars().iterator(); newRequestIter.hasNext();)
                        {
                            IBVariableDO newRequestVar = (IBVariableDO) newRequestIter.next();
                            if (newRequestVar.getPhysicalName().equals(oldRequestVar.getPhysicalName()))
                            {
                                varRefDO.setVarInfoId(eventVariablesCategory + "." + newRequestVar.getName());
                                varRefDO.setVarName(newRequestVar.getName());
                                break;
                            }
                        }
                        // The inner break stops at the first physical-name match; this break ends
                        // the search after the first old variable with the reference's name, so
                        // the reference stays unchanged when the new event lacks that physical
                        // name.
                        break;
                    }
                }
            }

            if (subDiagramNodeEventChange && oldStartNodeEvent != null && newStartNodeEvent != null)
            {
                //refresh reply vars if affected by rename
                for (Iterator oldReplyIter = oldStartNodeEvent.getReplyVars().iterator(); oldReplyIter.hasNext();)
                {
                    IBVariableDO oldReplyVar = (IBVariableDO) oldReplyIter.next();
                    if(varRefDO.getVarName().equals(oldReplyVar.getName()))
                    {
                        for (Iterator newReplyIter = newStartNodeEvent.getReplyVars().iterator(); newReplyIter.hasNext();)
                        {
                            IBVariableDO newReplyVar = (IBVariableDO) newReplyIter.next();
                            if(newReplyVar.getPhysicalName().equals(oldReplyVar.getPhysicalName()))
                            {
                                // Reply references keep the node's name as their source, so
                                // 'Sub1.out' becomes 'Sub1.result' when 'out' is renamed to
                                // 'result' with the same physical name.
                                varRefDO.setVarInfoId(node.getNodeName() + "." + newReplyVar.getName());
                                varRefDO.setVarName(newReplyVar.getName());
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Forwards each variable's value, or its error value when isErrorValue is true, to the
     * ValueTypeVarInfoDO overload, skipping missing values and values whose type is not 11.
     */
    public void handleEventChange(FlowEvent event, List<IBVariableDO> vars, boolean isErrorValue) throws ApplicationException {
        if (vars != null) {

            for (IBVariableDO var : vars) {

				IBVariableValueDO value = var.getValue();
                if ((isErrorValue)) {
					value = var.getErrorValue();
                }
				if ((value == null) || (value.getType() != 11)) {
                    continue;
                }

				ValueTypeVarInfoDO valueTypeVarInfoDO = value.getValueTypeVarInfoDO();
				handleEventChange(event, valueTypeVarInfoDO);
            }
        }

        return;
    }

    /**
     * Physical-name remapping for a value reference, recognised by a 'Request' varInfoSource or by
     * a source node id equal to the event node. The prefix of the rebuilt id depends on the event
     * node: node type 51 gives 'events', node type 55 gives the sub-diagram's node name from its
     * node data. Request variables are searched whenever both events exist; reply variables only
     * when the source node id matched.
     */
    public void handleEventChange(FlowEvent event, ValueTypeVarInfoDO valueTypeVarInfoDO) throws ApplicationException {

		// lookup the event node and return quickly if not found
        //
        CINode node = this.getCIFlow().getNodeReference(event.getNodeId());

        // return quickly if not a valid ValueTypeVarInfoDO or node
        //
		if ((valueTypeVarInfoDO == null) || (node == null)) {
            return;
        }

        String varInfoIdCategory = null;
        String varRefSource = valueTypeVarInfoDO.getVarInfoSource();
        String varRefSourceNodeId = valueTypeVarInfoDO.getVarInfoSourceNodeId();
        String eventNodeId = event.getNodeId();

        boolean startNodeEventChange = "Request".equals(varRefSource);
        boolean subDiagramNodeEventChange = eventNodeId.equals(varRefSourceNodeId);

        if(startNodeEventChange == true || subDiagramNodeEventChange == true)
        {
            EventDataDO oldStartNodeEvent = event.getOldEvent();
            EventDataDO newStartNodeEvent = event.getNewEvent();

            if(node.getNodeType() == 51)
            {
                varInfoIdCategory = "events";
            }

            if(node.getNodeType() == 55)
            {
                // The cast relies on every node of type 55 being a SubDiagramNode with
                // SubDiagramNodeDataDO data.
                SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO) ((SubDiagramNode) node).getNodeDataDO();
                varInfoIdCategory = nodeData.getNodeName();
            }

            if (oldStartNodeEvent != null && newStartNodeEvent != null)
            {
                //refresh request var names based on physical names
                for (IBVariableDO oldRequestVar: oldStartNodeEvent.getRequestVars())
                {
                    // Matching is on the display name; the physical name then ties old and new
                    // definitions together even when the display name changed.
                    if(valueTypeVarInfoDO.getVarInfoName().equals(oldRequestVar.getName()))
                    {
                        for (Iterator newRequestIter = newStartNodeEvent.getRequestVars().iterator(); newRequestIter.hasNext();) {
                            IBVariableDO newRequestVar = (IBVariableDO) newRequestIter.next();
                            if (newRequestVar.getPhysicalName().equals(oldRequestVar.getPhysicalName()))
                            {
                                valueTypeVarInfoDO.setVarInfoId(varInfoIdCategory + "." + newRequestVar.getName());
                                valueTypeVarInfoDO.setVarInfoName(newRequestVar.getName());
                                break;
                            }
                        }
                        break;
                    }

                }

                // Reply variables are considered only when the reference names the event node as
                // its source; a 'Request' source alone points at request variables.
                if (subDiagramNodeEventChange == true)
                {
                    //refresh reply vars if affected by rename
                    for (Iterator oldReplyIter = oldStartNodeEvent.getReplyVars().iterator(); oldReplyIter.hasNext();)
                    {
                        IBVariableDO oldReplyVar = (IBVariableDO) oldReplyIter.next();
                        if(valueTypeVarInfoDO.getVarInfoName().equals(oldReplyVar.getName()))
                        {
                            for (Iterator newReplyIter = newStartNodeEvent.getReplyVars().iterator(); newReplyIter.hasNext();)
                            {
                                IBVariableDO newReplyVar = (IBVariableDO) newReplyIter.next();
                                if(newReplyVar.getPhysicalName().equals(oldReplyVar.getPhysicalName()))
                                {
                                    valueTypeVarInfoDO.setVarInfoId(varInfoIdCategory + "." + newReplyVar.getName());
                                    valueTypeVarInfoDO.setVarInfoName(newReplyVar.getName());
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Annotated-value form of the event change. It needs varInfoSource, varInfoSourceNodeId and
     * varInfoName annotations and searches only request variables. On a match it rewrites
     * varInfoId, varInfoName and varInfoFormattedValue; for a type 51 node the formatted value
     * comes from a localized format in the inbound resources with the new variable name as its
     * only argument, otherwise it is node name, a dot and the variable name.
     */
    public void handleEventChange(FlowEvent event, SimpleAnnotatedValue sav) throws ApplicationException {
        // lookup the event node and return quickly if not found
        //
        CINode node = this.getCIFlow().getNodeReference(event.getNodeId());
        if((sav == null || node == null))
        {
            return;
        }

        // Values missing any of the three annotations are ignored.
        if((sav.isAnnotationValueAvailable("varInfoSource") == false) || (sav.isAnnotationValueAvailable("varInfoSourceNodeId") == false) || (sav.isAnnotationValueAvailable("varInfoName") == false))
        {
            return;
        }

        String varInfoIdCategory = null;
        Locale locale = LocaleHolder.getLocale ();
        
        String varInfoSource = (String) sav.getAnnotationValue("varInfoSource");
        String varInfoSourceNodeId = (String) sav.getAnnotationValue("varInfoSourceNodeId");
        String varInfoName = (String) sav.getAnnotationValue("varInfoName");

        String eventNodeId = event.getNodeId();
        boolean startNodeEventChange = "Request".equals(varInfoSource);
        boolean subDiagramNodeEventChange = eventNodeId.equals(varInfoSourceNodeId);

        // Neither a request source nor a reference to the event node: the value is unrelated to
        // this event.
        if(startNodeEventChange == false && subDiagramNodeEventChange == false)
        {
            return;
        }

        EventDataDO oldStartNodeEvent = event.getOldEvent();
        EventDataDO newStartNodeEvent = event.getNewEvent();
        if(node.getNodeType() == 51)
        {
            varInfoIdCategory = "events";
        }

        if(node.getNodeType() == 55)
        {
            SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO) ((SubDiagramNode) node).getNodeDataDO();
            varInfoIdCategory = nodeData.getNodeName();
        }

        if (oldStartNodeEvent == null || newStartNodeEvent == null)
        {
            return;
        }

        //refresh request var names based on physical names
        for (Iterator oldRequestIter = oldStartNodeEvent.getRequestVars().iterator(); oldRequestIter.hasNext();)
        {
            IBVariableDO oldRequestVar = (IBVariableDO) oldRequestIter.next();
            // Non-matching old variables are skipped; once one matches, the break below ends the
            // outer loop whether or not the new event still contains that physical name.
            if(!varInfoName.equals(oldRequestVar.getName()))
            {
                continue;
            }

            for (Iterator newRequestIter = newStartNodeEvent.getRequestVars().iterator(); newRequestIter.hasNext();)
            {
                IBVariableDO newRequestVar = (IBVariableDO) newRequestIter.next();
                if (newRequestVar.getPhysicalName().equals(oldRequestVar.getPhysicalName()))
                {
                    sav.setAnnotationValue("varInfoId", varInfoIdCategory + "." + newRequestVar.getName(), locale);
                    sav.setAnnotationValue("varInfoName", newRequestVar.getName(), locale);

                    String varInfoFormattedValue;
                    if (node.getNodeType() == 51) {

                        // if the source is an event, define the varInfoFormattedValue
                        //
                        ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.flow.inbound.client.IBResources", locale);
                        varInfoFormattedValue = resource.getResource("IBVariableValueDO.varLabel.global.fmt", new Object[]{newRequestVar.getName()});
                    }
                    else {
                        // else, define the varInfoFormattedValue
                        //
                        varInfoFormattedValue = node.getNodeName() + "." + newRequestVar.getName();
                    }

                    sav.setAnnotationValue("varInfoFormattedValue", varInfoFormattedValue, locale);
                    break;
                }
            }
            break;
        }

        return;
    }

	/**
	 * Updates package-variable folder names in replyVars when a treatment's code or name changes,
	 * and returns whether any variable changed. A 'standardReplyContext' node id updates the
	 * variables when the flow has a standard reply with an event reply; otherwise the event node
	 * must exist, be of type 52, and the flow must have a campaign. A null node id returns false
	 * without changes.
	 */
	public boolean handleTreatmentChangeEvent(FlowEvent event, List replyVars) throws ApplicationException {

		boolean varsUpdated = false;

		String nodeId = event.getNodeId();
		if (nodeId != null) {

            // determine if the tree uses the treatment name or code 
            //
            MASessionInterface maSession = MASessionHelper.getMASession(getSID());
			// The flag comes from the business context of the session found through getSID() and
			// selects whether updateTreatment compares names or codes.
			boolean useTreatmentNameForFolder = maSession.getBusinessContext().isTreatmentColumnsShowName();


			TreatmentDO oldTreatment = event.getOriginalTreatment();
			TreatmentDO newTreatment = event.getUpdatedTreatment();

			// This id is handled without a node lookup; only the presence of the flow's standard
			// reply and its event reply is checked.
			if (event.getNodeId().equals("standardReplyContext")) {

				StandardReplyDO standardReply = getCIFlow().getStandardReply();
				if (standardReply != null) {
                    EventReplyDO standardReplyEvent = standardReply.getEventReply();
                    if (standardReplyEvent != null) {
                        varsUpdated = updateTreatment(newTreatment, oldTreatment, replyVars, useTreatmentNameForFolder);
                    }
				}

			}
			else {

				// lookup the event node and return quickly if not found
        		//
        		CINode node = this.getCIFlow().getNodeReference(event.getNodeId());
		        if (node == null) {
					return varsUpdated;
				}

				if (node.getNodeType() == 52) {

					Campaign campaign = getCIFlow().getCampaign();
					if (campaign != null) {
                        // update the start node request and standard reply vars
            	        //
        	            varsUpdated = updateTreatment(newTreatment, oldTreatment, replyVars, useTreatmentNameForFolder);

						// update the label
						//
						if (varsUpdated) {
							// Raised only when at least one variable was renamed.
							node.signalNodeTextChanged();
						}
					}
				}
			}
		}

        return varsUpdated;
    }

	/**
	 * Renames package-variable folders: each type-11 value accepted by VarHelper.isPackageVariable
	 * whose varInfoSourceName equals the old code, or old name when the flag is set, gets the new
	 * one. Both treatments must be non-null. Several variables can be updated in one call; the
	 * result is true if at least one was.
	 */
	private boolean updateTreatment(TreatmentDO newTreatment, TreatmentDO oldTreatment, List replyVars, boolean useTreatmentNameForFolder) throws ApplicationException {

        // Old and new values are read from the same field, so a treatment whose other field alone
        // changed leaves nothing to update.
        String oldNameOrCode = oldTreatment.getCode();
        String newFolderName = newTreatment.getCode();

        if (useTreatmentNameForFolder == true) {
        	oldNameOrCode = oldTreatment.getName();
            newFolderName = newTreatment.getName();
        }

        boolean varsUpdated = false;

		// lookup each variable
        //
        if (replyVars != null) {
            Iterator<IBVariableDO> iter = replyVars.iterator();
            while (iter.hasNext()) {
                IBVariableDO var = iter.next();

				 // update the folder name if the treatment name or code has changed
				 //
				 IBVariableValueDO value = var.getValue();
				 if ((value != null) && (value.getType() == 11)) {
               	 // isPackageVariable decides from the id and source alone; values it rejects are
               	 // left untouched.
               	 if (VarHelper.isPackageVariable(value.getVarInfoId(), value.getVarInfoSource())) {
                        // The old code or name is matched against varInfoSourceName, and the new
                        // value goes into varInfoSourceName. For example, with codes, a package
                        // variable whose source name is "T1" gets source name "T2" when the
                        // treatment code changes from "T1" to "T2".
                        if (oldNameOrCode.equals(value.getVarInfoSourceName())) {
                            value.setVarInfoSourceName(newFolderName);
                            varsUpdated = true;
                        }
                    }
                }
            }
        }

        return varsUpdated;
    }

	/**
	 * Remaps a value reference to a process node's output variable after the node's process
	 * changes. The old process is read from the node's current data and the new one from the
	 * event, so this must run before the node data is replaced. Old outputs are matched by name,
	 * new ones by physical name. For node types 58 and 100 the new process name is placed directly
	 * before the variable name without a dot: node 'P1', process 'Score', variable 'val' gives
	 * 'P1.Scoreval'; other node types give 'P1.val'.
	 */
	public void handleProcessChangeEvent(FlowEvent event, ValueTypeVarInfoDO valueTypeVarInfoDO) throws ApplicationException {

		// lookup the event node and return quickly if not found
        //
        CINode node = this.getCIFlow().getNodeReference(event.getNodeId());

        // return quickly if not a valid ValueTypeVarInfoDO or node
        //
		if ((valueTypeVarInfoDO == null) || (node == null)) {
            return;
        }

        String varRefSourceNodeId = valueTypeVarInfoDO.getVarInfoSourceNodeId();
        if (event.getNodeId().equals(varRefSourceNodeId))
        {
            // lookup old process and find if this output variable is still used
            ProcessNodeDataDO oldNodeDataDO = (ProcessNodeDataDO) node.getNodeDataDO();
            ProcessDO oldProcessDO = oldNodeDataDO.getProcess();

            ProcessDO newProcessDO = event.getProcess();
            if(oldProcessDO != null)
            {
                //refresh output var names based on physical names
                for (IBVariableDO oldOutputVar: oldProcessDO.getOutputVariableList())
                {
                    if(valueTypeVarInfoDO.getVarInfoName().equals(oldOutputVar.getName()))
                    {
                        // The event's process must be non-null whenever the old process has an
                        // output with the reference's name.
                        for (IBVariableDO newOutputVar: newProcessDO.getOutputVariableList())
                        {
                            if(newOutputVar.getPhysicalName().equals(oldOutputVar.getPhysicalName()))
                            {
                                if(node.getNodeType() != 58 && node.getNodeType() != 100)
                                {
                                    valueTypeVarInfoDO.setVarInfoId(node.getNodeName() + "." + newOutputVar.getName());
                                } else {
                                    valueTypeVarInfoDO.setVarInfoId(node.getNodeName() + "." + event.getProcess().getName() + newOutputVar.getName());
                                }
                                valueTypeVarInfoDO.setVarInfoName(newOutputVar.getName());
                                break;
                            }
                        }
                        break;
                    }
                }
            }
		}

        return;
    }


    /**
     * Annotated-value version, limited to values whose varInfoSource is 'Node' and whose source
     * node id is the event node. Besides varInfoId and varInfoName it sets varInfoFormattedValue
     * to node name, a dot and the new variable name, without the process name even for node types
     * 58 and 100.
     */
    public void handleProcessChangeEvent(FlowEvent event, SimpleAnnotatedValue sav) throws ApplicationException {
        // lookup the event node and return quickly if not found
        //
        CINode node = this.getCIFlow().getNodeReference(event.getNodeId());
        if((sav == null || node == null))
        {
            return;
        }

        if((sav.isAnnotationValueAvailable("varInfoSource") == false) || (sav.isAnnotationValueAvailable("varInfoSourceNodeId") == false) || (sav.isAnnotationValueAvailable("varInfoName") == false))
        {
            return;
        }

        Locale locale = LocaleHolder.getLocale ();
        String varInfoSource = (String) sav.getAnnotationValue("varInfoSource");
        String varInfoSourceNodeId = (String) sav.getAnnotationValue("varInfoSourceNodeId");
        String varInfoName = (String) sav.getAnnotationValue("varInfoName");

        if("Node".equals(varInfoSource) && event.getNodeId().equals(varInfoSourceNodeId))
        {
            // lookup old process and find if this output variable is still used
            ProcessNodeDataDO oldNodeDataDO = (ProcessNodeDataDO) node.getNodeDataDO();
            ProcessDO oldProcessDO = oldNodeDataDO.getProcess();

            ProcessDO newProcessDO = event.getProcess();
            if (oldProcessDO == null)
            {
                return;
            }

            for (IBVariableDO oldOutputVar: oldProcessDO.getOutputVariableList())
            {
                if(!varInfoName.equals(oldOutputVar.getName()))
                {
                    continue;
                }

                for (IBVariableDO newOutputVar: newProcessDO.getOutputVariableList())
                {
                    if(newOutputVar.getPhysicalName().equals(oldOutputVar.getPhysicalName()))
                    {
                        if(node.getNodeType() != 58 && node.getNodeType() != 100)
                        {
                            sav.setAnnotationValue("varInfoId", node.getNodeName() + "." + newOutputVar.getName(), locale);
                        } else {
                            sav.setAnnotationValue("varInfoId", node.getNodeName() + "." + event.getProcess().getName() + newOutputVar.getName(), locale);
                        }

                        sav.setAnnotationValue("varInfoName", newOutputVar.getName(), locale);
                        sav.setAnnotationValue("varInfoFormattedValue", node.getNodeName() + "." + newOutputVar.getName(), locale);
                        break;
                    }
                }
                break;
            }
		}

        return;
    }

	/**
	 * Forwards each type-11 variable value to the ValueTypeVarInfoDO overload; other variables are
	 * skipped.
	 */
	public void handleProcessChangeEvent(FlowEvent event, List<IBVariableDO> vars) throws ApplicationException {
        if (vars != null) {
            for (IBVariableDO var : vars) {
                IBVariableValueDO value = var.getValue();
                if ((value == null) || (value.getType() != 11)) {
                    continue;
                }
				ValueTypeVarInfoDO valueTypeVarInfoDO = value.getValueTypeVarInfoDO();
                handleProcessChangeEvent(event, valueTypeVarInfoDO);
            }
        }

        return;
	}

	/**
	 * Filter reference version: the source is recognised by comparing the part of varInfoId before
	 * the last dot with the event node's name, exactly and case-sensitively, and the VarRefDO's
	 * stored var name is matched against the old process outputs.
	 */
	public void handleProcessChangeEvent(FlowEvent event, VarRefDO varRefDO) throws ApplicationException {

        // lookup the event node and return quickly if not found, return quickly if not a valid node
        //
        CINode node = this.getCIFlow().getNodeReference(event.getNodeId());
        if ((varRefDO == null) || (event.getNodeId() == null) || (node == null))
        {
            return;
        }

        String nodeName = node.getNodeName();
        String oldVarInfoId = varRefDO.getVarInfoId();
        int idx = oldVarInfoId.lastIndexOf(".");
        if (idx == -1) {
            return;
        }
        String varRefSourceName = oldVarInfoId.substring(0, idx);
        // Exact comparison here, whereas the calculated item handlers compare ignoring case.
        if(nodeName.equals(varRefSourceName))
        {
            // lookup old process and find if this output variable is still used
            ProcessNodeDataDO oldNodeDataDO = (ProcessNodeDataDO) node.getNodeDataDO();
            ProcessDO oldProcessDO = oldNodeDataDO.getProcess();

            ProcessDO newProcessDO = event.getProcess();
            if (oldProcessDO == null)
            {
                return;
            }

            //refresh output var names based on physical names
            for (IBVariableDO oldOutputVar: oldProcessDO.getOutputVariableList())
            {
                if(varRefDO.getVarName().equals(oldOutputVar.getName()))
                {
                    for (IBVariableDO newOutputVar: newProcessDO.getOutputVariableList())
                    {
                        if(newOutputVar.getPhysicalName().equals(oldOutputVar.getPhysicalName()))
                        {
                            if(node.getNodeType() != 58 && node.getNodeType() != 100)
                            {
                                varRefDO.setVarInfoId(nodeName + "." + newOutputVar.getName());
                            } else {
                                varRefDO.setVarInfoId(nodeName + "." + event.getProcess().getName() + newOutputVar.getName());
                            }
                            varRefDO.setVarName(newOutputVar.getName());
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * For calculated items, each reference whose source part equals the event node's name,
     * ignoring case, is mapped through the processes. The variable part is compared with old
     * process name plus output name, the concatenated form used for node types 58 and 100, and the
     * replacement uses the new process name plus the physical-name counterpart. Example:
     * '<<P1.Scoreval>>' becomes '<<P1.Rankvalue>>' when process 'Score' becomes 'Rank' and output
     * 'val' becomes 'value'.
     */
    public void handleProcessChangeEventForCalcVars(FlowEvent event, List<CalculatedItemDO> calcItems) throws ApplicationException
    {
        if (calcItems != null) {

            // lookup the event node and return quickly if not found
            //
			CINode node = this.getCIFlow().getNodeReference(event.getNodeId());
            if (node == null) {
                return;
            }

            String nodeName = node.getNodeName();
            for (CalculatedItemDO calcItem : calcItems)
            {
                List<String> variablesReferenced = CalculatedItemDO.getReferencedIdsFromExpression(calcItem.getExpression());
                String newExpression = calcItem.getExpression();

                for(String varInfoId: variablesReferenced)
                {
                    // if this fails, the varInfoId must not be qualified with the source name
                    //
                    int idx = varInfoId.lastIndexOf(".");
                    if (idx == -1) {
                        continue;
                    }

                    String sourceName = varInfoId.substring(0, idx);
                    String varName = varInfoId.substring(idx + 1);

                    // if the old node name doesn't match the event node
                    //
                    if (!sourceName.equalsIgnoreCase(nodeName)) {
                        continue;
                    }

                    // lookup old process and find if this output variable is still used
                    ProcessNodeDataDO oldNodeDataDO = (ProcessNodeDataDO) node.getNodeDataDO();
                    ProcessDO oldProcessDO = oldNodeDataDO.getProcess();

                    ProcessDO newProcessDO = event.getProcess();
                    if (oldProcessDO != null)
                    {
                        //refresh output var names based on physical names
                        for (IBVariableDO oldOutputVar: oldProcessDO.getOutputVariableList())
                        {
                            if(!varName.equals(oldProcessDO.getName() + oldOutputVar.getName()))
                            {
                                continue;
                            }

                            for (IBVariableDO newOutputVar: newProcessDO.getOutputVariableList())
                            {
                                if(newOutputVar.getPhysicalName().equals(oldOutputVar.getPhysicalName()))
                                {
                                    newExpression = newExpression.replace("<<"+varInfoId+">>", "<<"+nodeName+"."+event.getProcess().getName()+newOutputVar.getName()+">>");
                                    break;
                                }
                            }

                            // Ends the search after the first old output whose concatenated name
                            // matched, whether or not a counterpart was found.
                            break;
                        }
                    }
                }

                calcItem.setExpression(newExpression);
            }
        }
    }

    /**
     * When a node's output variable is replaced by the event's variable, each type-11 value whose
     * source node id equals the event node id, ignoring case, is re-pointed to the new variable if
     * var.isCompatibleType accepts its type, otherwise the variable's value is removed. The id is
     * rebuilt from the stored source name, so 'Node1.old' becomes 'Node1.new'.
     */
    public void handleOutputVariableChangeEvent(FlowEvent event, List<IBVariableDO> vars) throws ApplicationException {
        
        IBVariableDO newOutputVariable = event.getIBVariableDO();
        if(vars != null && newOutputVariable != null) {
            for (IBVariableDO var: vars) {
                IBVariableValueDO value = var.getValue();
				if(value != null && value.getType() == 11 ) {
                    // lookup the event node and skip if not found
                    //
                    CINode node = this.getCIFlow().getNodeReference(event.getNodeId());
                    ValueTypeVarInfoDO valueTypeVarInfoDO = value.getValueTypeVarInfoDO();
					if (valueTypeVarInfoDO == null || newOutputVariable == null || node == null) {
                        continue;
                    }

                    // check if the event nodeId matches varReferenceSourceNodeId
					if (event.getNodeId().equalsIgnoreCase(valueTypeVarInfoDO.getVarInfoSourceNodeId())) {
                        if(var.isCompatibleType(newOutputVariable.getType())) {
                            valueTypeVarInfoDO.setVarInfoId(valueTypeVarInfoDO.getVarInfoSourceName() + "." + newOutputVariable.getName());
                            valueTypeVarInfoDO.setVarInfoName(newOutputVariable.getName());
                            valueTypeVarInfoDO.setVarInfoPhysicalName(newOutputVariable.getName());
                        } else {
                            // An incompatible new type drops the whole assignment, so the variable
                            // no longer reads from that node.
                            var.setValue(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Every referenced id whose source part equals the event node's name, ignoring case, is
     * rewritten to the new output variable's name; the old variable part is not compared.
     */
    public void handleOutputVariableChangeEventForCalcVars(FlowEvent event, List<CalculatedItemDO> calcItems) throws ApplicationException
    {
        if (calcItems != null) {

            // lookup the event node and return quickly if not found
            //
			CINode node = this.getCIFlow().getNodeReference(event.getNodeId());
            if (node == null) {
                return;
            }

            String nodeName = node.getNodeName();

            for (CalculatedItemDO calcItem : calcItems)
            {
                List<String> variablesReferenced = CalculatedItemDO.getReferencedIdsFromExpression(calcItem.getExpression());
                String newExpression = calcItem.getExpression();

                for(String varInfoId: variablesReferenced)
                {
                    // if this fails, the varInfoId must not be qualified with the source name
                    //
                    int idx = varInfoId.lastIndexOf(".");
                    if (idx == -1) {
                        continue;
                    }

                    String sourceName = varInfoId.substring(0, idx);

                    // if the old node name doesn't match the event node
                    //
                    if (!sourceName.equalsIgnoreCase(nodeName))
                    {
                        continue;
                    }

                    // When the event carries no variable, matching references stay as they are.
                    IBVariableDO newOutputVariable = event.getIBVariableDO();

					if (newOutputVariable != null)
                    {
                        newExpression = newExpression.replace("<<"+varInfoId+">>", "<<"+nodeName+"."+newOutputVariable.getName()+">>");
                    }
                }

                calcItem.setExpression(newExpression);
            }
        }
    }

    /*
     * Checks whether the variable type can be assigned to the data type of the custom detail
     */
    private boolean isTypeCompatible(IBVariableDO ibVar, FieldInfoDO customDetail) {

		// Data type 0 accepts variable types 2, 0 and 3; data types 2 and 6 accept type 1; data
		// type 1 accepts type 4; any other data type, or a null variable, is incompatible. For
		// example a custom detail of data type 6 accepts only a type 1 variable.
		if (ibVar == null)
			return false;

        if(customDetail.getDataType() == 0) {
            if((ibVar.getType() == 2) || (ibVar.getType() == 0) || (ibVar.getType() == 3)) {
                return true;
            }
            return false;
        } 
        else if((customDetail.getDataType() == 2) || (customDetail.getDataType() == 6)) {
            if((ibVar.getType() == 1)) { 
                return true;
            }
            return false;
        }
        else if(customDetail.getDataType() == 1) {
            if((ibVar.getType() == 4)) { 
                return true;
            }
            return false;
        } 

        return false;
    }

	/**
	 * Prompt-type version of the same table: double, integer and boolean prompts accept variable
	 * types 2, 0 and 3; string and hyperlink prompts accept type 1; any BaseDateType prompt
	 * accepts type 4; other prompt types and a null variable are incompatible.
	 */
	private boolean isTypeCompatible(IBVariableDO ibVar, DataTypeInterface dti) {

		if (ibVar == null)
			return false;

		if(dti instanceof DoubleType || dti instanceof IntegerType ||  dti instanceof BooleanType) {
			if((ibVar.getType() == 2) || (ibVar.getType() == 0) || (ibVar.getType() == 3)) {
				return true;
			}
			return false;
		} 
		else if(dti instanceof StringType || dti instanceof HyperlinkType) {
			if((ibVar.getType() == 1)) { 
				return true;
			}
			return false;
		}
		else if(dti instanceof BaseDateType) {
			if((ibVar.getType() == 4)) { 
				return true;
			}
			return false;
		} 

		return false;
	}

    /*
     *  varRef is old
     *  newOutputVariable is new
     */
    public void handleOutputVariableChangeEvent(FlowEvent event, VarRefDO varRefDO) throws ApplicationException {

        // Filter reference version: the part before the last dot is compared with the event node's
        // name, ignoring case. With a compatible type the reference takes the new variable's name,
        // otherwise its varInfoId is set to null, which updateFilterNodeDO turns into removing the
        // reference. The source part is kept as stored, so its case is preserved.
        if ((varRefDO == null) || (event.getNodeId() == null)) {
            return;
        }

        // lookup the event node and return quickly if not found, return quickly if not a valid node
        //
        CINode node = this.getCIFlow().getNodeReference(event.getNodeId());
        if (node == null) {
            return;
        }

        String nodeName = node.getNodeName();
        String oldVarInfoId = varRefDO.getVarInfoId();
        String sourceName = oldVarInfoId.substring(0, oldVarInfoId.lastIndexOf("."));
        if(sourceName.equalsIgnoreCase(nodeName)) {
            IBVariableDO newOutputVariable = event.getIBVariableDO();
            if(newOutputVariable != null) {
                if(isTypeCompatible(newOutputVariable, varRefDO)) {
                    varRefDO.setVarInfoId(sourceName + "." + newOutputVariable.getName());
                    varRefDO.setVarName(newOutputVariable.getName());
                } else {
                    // incompatible types: clear the reference
                    varRefDO.setVarInfoId(null);
                }
            }
        }
    }

    /**
     * Compatibility by the reference's type string: 'Numeric' accepts variable types 2, 0 and 3,
     * 'Char' accepts type 1, 'Date' accepts type 4, and any other string is incompatible. There is
     * no null check here, so the variable, the reference and its type must all be non-null.
     */
    private boolean isTypeCompatible(IBVariableDO ibVar, VarRefDO oldVarRef) {

        if(oldVarRef.getType().equals("Numeric")) {
            if((ibVar.getType() == 2) || (ibVar.getType() == 0) || (ibVar.getType() == 3)) {
                return true;
            }
            return false;
        } 
        else if(oldVarRef.getType().equals("Char")) {
            if((ibVar.getType() == 1)) { 
                return true;
            }
            return false;
        }
        else if(oldVarRef.getType().equals("Date")) {
            if((ibVar.getType() == 4)) { 
                return true;
            }
            return false;
        } 

        return false;
    }


    /**
     * Treatment custom details whose value is a type-11 IBVariableValueDO are updated by event
     * action: output variable changes re-point or clear the detail using the custom-detail type
     * table; event changes call handleEventChange and then set the value's source name to the new
     * event's name for 'Request' sources; process and campaign definition changes delegate to
     * their ValueTypeVarInfoDO handlers. Values of other classes and other actions are left alone.
     */
    public void handleChangeForTreatments(FlowEvent event, List<FieldInfoDO> vars) throws ApplicationException {
        
        if(vars != null) {
            for (FieldInfoDO customDetail : vars) {

				// instanceof is false for null, so details without a value are skipped here.
				if (customDetail.getValue() instanceof IBVariableValueDO) {

					IBVariableValueDO value = (IBVariableValueDO) customDetail.getValue ();
					if ((value == null) || (value.getType() != 11)) {
                    	continue;
                	}

					ValueTypeVarInfoDO valueTypeVarInfoDO = value.getValueTypeVarInfoDO();

                    if(event.getAction().equals("output variable changed")) {
						// lookup the event node and skip if not found or if not a valid node
	                    //
                        IBVariableDO newOutputVariable = event.getIBVariableDO();
                        // The node lookup only checks existence; compatibility uses the custom
                        // detail's data type.
                        CINode node = this.getCIFlow().getNodeReference(event.getNodeId());
					if (valueTypeVarInfoDO == null || newOutputVariable == null || node == null) {
                        continue;
                    }

                    // check if the event nodeId matches varReferenceSourceNodeId
					if (event.getNodeId().equalsIgnoreCase(valueTypeVarInfoDO.getVarInfoSourceNodeId())) {
                        if(isTypeCompatible(newOutputVariable, customDetail)) {
                            valueTypeVarInfoDO.setVarInfoId(valueTypeVarInfoDO.getVarInfoSourceName() + "." + newOutputVariable.getName());
                            valueTypeVarInfoDO.setVarInfoName(newOutputVariable.getName());
                            valueTypeVarInfoDO.setVarInfoPhysicalName(newOutputVariable.getName());
                        } else {
                            // Clearing the detail's value removes the assignment entirely.
                            customDetail.setValue(null);
                        }
                    }
                    } else if(event.getAction().equals("event changed")) {
                        this.handleEventChange(event, valueTypeVarInfoDO);
                        // handleEventChange updates the variable's name; the start event's own
                        // name is kept separately as the value's source name.
                        if("Request".equals(valueTypeVarInfoDO.getVarInfoSource()) == true)
                        {
                            EventDataDO flowEvent = event.getNewEvent();
                            if(flowEvent != null)
                            {
                                value.setVarInfoSourceName(flowEvent.getName());
                            }
                        }
					} else if(event.getAction().equals("process changed")) {
                        this.handleProcessChangeEvent(event, valueTypeVarInfoDO);
                    } else if (event.getAction().equals("campaign definition changed")) {
                        this.handleCampaignDefinitionChangeEvent(event, valueTypeVarInfoDO);
                    }
                }
            }
        }
    }

    /**
     * Annotated prompt form of handleChangeForTreatments: every annotated value with a dotted
     * varInfoId is routed by event action. For output variable changes the value must name the
     * event node through varInfoSourceNodeId; varInfoId is first set from the node name, then
     * either rebuilt from the stored source name together with name, physical name and formatted
     * value when the prompt's data type accepts the new variable, or the prompt value is cleared.
     */
    public void handleChangeForTreatments(FlowEvent event, PromptValuesInterface pvi) throws ApplicationException
    {
        if (pvi == null) {
            return;
        }

        List<PromptDefinitionInterface> promptDefs = PromptUtil.getVisualOrderOfDefinitions(pvi, true);
        Locale locale = LocaleHolder.getLocale();

        for (PromptDefinitionInterface promptDef : promptDefs) {

            // skip the descriptive text prompt definitions
            //
            if (PromptHelper.isDescriptiveText(promptDef)) {
                continue;
            }

            try {
                Object value = pvi.getPossiblyAnnotatedPromptValue(promptDef);
                if (!(value instanceof SimpleAnnotatedValue)) {
                    continue;
                }

                SimpleAnnotatedValue aValue = (SimpleAnnotatedValue) value;
                if (!aValue.isAnnotationValueAvailable("varInfoId")) {
                    continue;
                }

                String oldVarInfoId = (String) aValue.getAnnotationValue("varInfoId");
                // if this fails, the varInfoId must not be qualified with the source name
                //
                int idx = oldVarInfoId.lastIndexOf(".");
                if (idx == -1) {
                    continue;
                }

                if(event.getAction().equals("output variable changed")) {
                    // lookup the event node
                    //
                    IBVariableDO newOutputVariable = event.getIBVariableDO();
                    CINode node = this.getCIFlow().getNodeReference(event.getNodeId());
                    if (newOutputVariable != null && node != null) {

                        // check if the event nodeId matches varReferenceSourceNodeId
                        // check for this node id and its name before checking for the compatibility of types
                        if(aValue.isAnnotationValueAvailable("varInfoSourceNodeId") && aValue.isAnnotationValueAvailable("varInfoSourceName")) {
                            String sourceNodeId = (String) aValue.getAnnotationValue("varInfoSourceNodeId");
                            String sourceName = (String) aValue.getAnnotationValue("varInfoSourceName");
                            if(event.getNodeId().equalsIgnoreCase(sourceNodeId)) {
                                aValue.setAnnotationValue("varInfoId", node.getNodeName() + "." + newOutputVariable.getName(), locale);
                                // do type comparison against the prompt data type
                                if(isTypeCompatible(newOutputVariable, promptDef.getPromptDataType())) {
                                    aValue.setAnnotationValue("varInfoId", sourceName + "." + newOutputVariable.getName(), locale);
                                    aValue.setAnnotationValue("varInfoName", newOutputVariable.getName(), locale);
                                    aValue.setAnnotationValue("varInfoPhysicalName", newOutputVariable.getName(), locale);
                                    aValue.setAnnotationValue("varInfoFormattedValue", node.getNodeName() + "." + newOutputVariable.getName(), locale);
                                } else {
                                    pvi.clearPromptValue(promptDef);
                                }
                            }
                        }
                        // After an output variable change the loop moves on; when the new variable
                        // or node is missing the try block ends without changes, which also just
                        // ends the iteration.
                        continue;
                    }
                } else if(event.getAction().equals("event changed")) {
                        this.handleEventChange(event, aValue);
                        // get the varInfoSource and if it is a request (always starnode for diagram)
                        // set the new name to the varInfoSourceName
                        if(aValue.isAnnotationValueAvailable("varInfoSource")) {
                            String source = (String) aValue.getAnnotationValue("varInfoSource");
                            if("Request".equals(source) == true) {
                                EventDataDO flowEvent = event.getNewEvent();
                                if(flowEvent != null) {
                                    aValue.setAnnotationValue("varInfoSourceName", flowEvent.getName(), locale);
                                }
                            }
                        }
                    } else if(event.getAction().equals("process changed")) {
                        this.handleProcessChangeEvent(event, aValue);
                    } else if (event.getAction().equals("campaign definition changed")) {
                        this.handleCampaignDefinitionChangeEvent(event, aValue);
                    }
            }
            catch (PromptValueNotFoundException e) {
            }
        }

        return;
    }

    /**
     * Removes assignments that read from the event node: each type-11 value whose varInfoSource is
     * 'Node' and whose source node id equals the event node id has the variable's value set to
     * null. Values with another source or node are kept.
     */
    public void deleteProcessVariableAssignments(FlowEvent event, List<IBVariableDO> vars) throws ApplicationException {

        if (vars != null) {
            Iterator<IBVariableDO> iter = vars.iterator();
            while (iter.hasNext()) {
                IBVariableDO var = iter.next();

				IBVariableValueDO value = var.getValue();
				if ((value == null) || (value.getType() != 11)) {
                    continue;
                }

                // delete the variable assignment if it a process output variable
                //
				ValueTypeVarInfoDO valueTypeVarInfoDO = value.getValueTypeVarInfoDO();
				// A type-11 value must carry a ValueTypeVarInfoDO; it is dereferenced without a
				// check.
				if ("Node".equals(valueTypeVarInfoDO.getVarInfoSource())) {
					String sourceNodeId = valueTypeVarInfoDO.getVarInfoSourceNodeId();
                    if ((sourceNodeId != null) && (sourceNodeId.equals(event.getNodeId()))) {
                        var.setValue(null);
                    }
                }
            }
        }

        return;
    }

    /**
     * Single custom detail form of the removal: the detail's value is cleared when it is a type-11
     * value sourced from the event node. A null detail, or a value of another class, is left
     * alone.
     */
    public void deleteProcessVariableAssignment(FlowEvent event, FieldInfoDO customDetail) throws ApplicationException {

		if (customDetail == null) {
			return;
		}
		
		if (customDetail.getValue() instanceof IBVariableValueDO) {

			IBVariableValueDO value = (IBVariableValueDO) customDetail.getValue ();
			if ((value == null) || (value.getType() != 11)) {
                return;
            }

            // delete the variable assignment if it a process output variable
            //
			ValueTypeVarInfoDO valueTypeVarInfoDO = value.getValueTypeVarInfoDO();
			if ("Node".equals(valueTypeVarInfoDO.getVarInfoSource())) {
				String sourceNodeId = valueTypeVarInfoDO.getVarInfoSourceNodeId();
                if ((sourceNodeId != null) && (sourceNodeId.equals(event.getNodeId()))) {
                    customDetail.setValue(null);
                }
            }
		}
        return;
    }

    /**
     * Replaces the filter reference's id with its migrated custom details form; ids that
     * migrateCampaignVarInfoId does not recognise give null and are kept. A non-null reference
     * must have a non-null varInfoId, since migration splits it.
     */
    public void handleCampaignDefinitionChangeEvent(FlowEvent event, VarRefDO varRefDO) throws ApplicationException {

		// migrate campaign custom detail varInfoIds to the custom details page names
        //
        if (varRefDO != null) {
            String newVarInfoId = migrateCampaignVarInfoId(varRefDO.getVarInfoId());
            if (newVarInfoId != null) {
                varRefDO.setVarInfoId(newVarInfoId);

            }
        }
    }

    /**
     * Forwards each variable's value, or its error value when isErrorValue is true, to the
     * ValueTypeVarInfoDO overload, skipping missing values and values whose type is not 11.
     */
    public void handleCampaignDefinitionChangeEvent(FlowEvent event, List<IBVariableDO> vars, boolean isErrorValue) throws ApplicationException {
        if (vars != null) {

            for (IBVariableDO var : vars) {

                IBVariableValueDO value = var.getValue();
                if ((isErrorValue)) {
                    value = var.getErrorValue();
                }
                if ((value == null) || (value.getType() != 11)) {
                    continue;
                }

                ValueTypeVarInfoDO valueTypeVarInfoDO = value.getValueTypeVarInfoDO();
                handleCampaignDefinitionChangeEvent(event, valueTypeVarInfoDO);
            }
        }

        return;
    }

    /**
     * Only references whose source is 'Campaign' are migrated; both the new id and the new source
     * name are derived from the old id.
     */
    public void handleCampaignDefinitionChangeEvent(FlowEvent event, ValueTypeVarInfoDO valueTypeVarInfoDO) throws ApplicationException {

		// migrate campaign custom detail varInfoIds to the custom details page names
        //
        if (valueTypeVarInfoDO != null) {
            String varRefSource = valueTypeVarInfoDO.getVarInfoSource();
            if ("Campaign".equals(varRefSource)) {
                String newVarInfoId = migrateCampaignVarInfoId(valueTypeVarInfoDO.getVarInfoId());
                if (newVarInfoId != null) {
                    // The source name is derived from the old id, so it must be computed before
                    // setVarInfoId overwrites that id.
                    String campaignDefinitionPropertiesPageCategory = migrateCampaignVarInfoSourceName(valueTypeVarInfoDO.getVarInfoId());

                    valueTypeVarInfoDO.setVarInfoId(newVarInfoId);
                    valueTypeVarInfoDO.setVarInfoSourceName(campaignDefinitionPropertiesPageCategory);
                }

            }
        }
    }

    /**
     * Requires varInfoSource, varInfoSourceNodeId and varInfoName annotations. For 'Campaign'
     * sources it migrates varInfoId, sets varInfoSourceName to the new custom details page and
     * rebuilds varInfoFormattedValue with a localized custom details format from the inbound
     * resources. The formatted value receives the source, source name and name values read before
     * the update.
     */
    public void handleCampaignDefinitionChangeEvent(FlowEvent event, SimpleAnnotatedValue sav) throws ApplicationException {

		// migrate campaign custom detail varInfoIds to the custom details page names
        //
        if (sav != null) {

            // if the input SimpleAnnotatedValue does not contain all of the required annotations, return
            //
            if ((sav.isAnnotationValueAvailable("varInfoSource") == false) || (sav.isAnnotationValueAvailable("varInfoSourceNodeId") == false) || (sav.isAnnotationValueAvailable("varInfoName") == false)) {
                return;
            }

            Locale locale = LocaleHolder.getLocale();

            // varInfoId is read without an availability check; it is expected alongside the three
            // required annotations.
            String varInfoId = (String) sav.getAnnotationValue("varInfoId");
            String varInfoName = (String) sav.getAnnotationValue("varInfoName");
            String varInfoSource = (String) sav.getAnnotationValue("varInfoSource");
            String varInfoSourceName = (String) sav.getAnnotationValue("varInfoSourceName");

            if ("Campaign".equals(varInfoSource)) {
                String newVarInfoId = migrateCampaignVarInfoId(varInfoId);
                if (newVarInfoId != null) {

                    ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);
                    // The new source name is the custom details page that the migrated id names.
                    String campaignDefinitionPropertiesPageCategory = migrateCampaignVarInfoSourceName(varInfoId);

                    sav.setAnnotationValue("varInfoId", newVarInfoId, locale);
                    sav.setAnnotationValue("varInfoSourceName", campaignDefinitionPropertiesPageCategory, locale);

                    resource = new ResourceHelper("com.ralnoro.analytics.crm.flow.inbound.client.IBResources", locale);
                    String varInfoFormattedValue = resource.getResource("IBVariableValueDO.varLabel.customChecklistDetails.fmt",
                            new Object[]{varInfoSource, varInfoSourceName, varInfoName});
                    sav.setAnnotationValue("varInfoFormattedValue", varInfoFormattedValue, locale);
                }
            }
        }
    }

    /**
     * Maps campaign custom detail ids to custom details page names. A four-part id
     * 'campaign.customDetails.<page>.<field>' whose page matches the brief, diagram, standard
     * reply or test step folder name, ignoring case, gets that step's custom details page name as
     * its third part. A three-part id 'campaign.customDetails.<field>' gains the diagram step
     * custom details page name as a new third part. Other ids give null. Example: with that page
     * named 'DiagCD', 'campaign.customDetails.region' becomes
     * 'campaign.customDetails.DiagCD.region'.
     */
    private String migrateCampaignVarInfoId(String varInfoId) {

        String newVarInfoId = null;

        // Convert 4 token varInfoIds:
        // Token #1 - category: name or constant
        // Token #2 - source: name or constant
        // Token #3 - source page
        // Token #4 - source field: name

        String[] tokens = varInfoId.split("\\.");
        // split takes a regular expression, hence the escaped dot; a name containing a dot changes
        // the token count and so is not migrated.
        if (tokens.length == 4) {

            // look up the original page names and the custom details page names
            //
            Locale locale = LocaleHolder.getLocale();

            // Original page names come from the static CustdataResources lookup, custom details
            // page names from a ResourceHelper built for the LocaleHolder locale.
            ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);
            String campaignDefinitionBriefPageCategory = CustdataResources.getResource("tree.folderName.campaignBriefStep.txt");
            String campaignDefinitionDiagramPageCategory = CustdataResources.getResource("tree.folderName.campaignDiagram.txt");
            String campaignDefinitionStandardReplyPageCategory = CustdataResources.getResource("tree.folderName.campaignStandardReply.txt");
            String campaignDefinitionTestPageCategory = CustdataResources.getResource("tree.folderName.campaignTest.txt");

            String campaignDefinitionBriefStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignBriefCustomDetails.txt");
            String campaignDefinitionDiagramStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignDiagramCustomDetails.txt");
            String campaignDefinitionStandardReplyStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignStandardReplyCustomDetails.txt");
            String campaignDefinitionTestStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignTestCustomDetails.txt");

            // convert campaign properties pages
            //
            String category = tokens[0];
            String folder = tokens[1];
            String page = tokens[2];
            String field = tokens[3];

            // The four checks are independent ifs; if two step folder names resolved to the same
            // text, the later check's page name would be kept.
            if (category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails") && page.equalsIgnoreCase(campaignDefinitionBriefPageCategory)) {
                newVarInfoId = category + "." + folder + "." + campaignDefinitionBriefStepCustomDetailsPageCategory + "." + field;
            }
            if (category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails") && page.equalsIgnoreCase(campaignDefinitionDiagramPageCategory)) {
                newVarInfoId = category + "." + folder + "." + campaignDefinitionDiagramStepCustomDetailsPageCategory + "." + field;
            }
            if (category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails") && page.equalsIgnoreCase(campaignDefinitionStandardReplyPageCategory)) {
                newVarInfoId = category + "." + folder + "." + campaignDefinitionStandardReplyStepCustomDetailsPageCategory + "." + field;
            }
            if (category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails") && page.equalsIgnoreCase(campaignDefinitionTestPageCategory)) {
                newVarInfoId = category + "." + folder + "." + campaignDefinitionTestStepCustomDetailsPageCategory + "." + field;
            }
        }

        // Convert 3 token varInfoIds:
        // Token #1 - category: name or constant
        // Token #2 - source: name or constant
        // Token #3 - source field: name

        if (tokens.length == 3) {

            // look up the diagram custom details page name
            //
            Locale locale = LocaleHolder.getLocale();

            ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);
            String campaignDefinitionDiagramStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignDiagramCustomDetails.txt");

            // convert campaign properties pages
            //
            String category = tokens[0];
            String folder = tokens[1];
            String field = tokens[2];

            // Three-part ids are treated as diagram step details; category and folder are copied
            // as written, so their case is preserved.
            if (category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails")) {
                newVarInfoId = category + "." + folder + "." + campaignDefinitionDiagramStepCustomDetailsPageCategory + "." + field;
            }
        }

        return newVarInfoId;
    }

    /**
     * Returns the custom details page name that migrateCampaignVarInfoId inserts for the same id,
     * using the same tests, or null where that method returns null.
     */
    private String migrateCampaignVarInfoSourceName(String varInfoId) {

        String newVarInfoSourceName = null;

        // Convert 4 token varInfoIds:
        // Token #1 - category: name or constant
        // Token #2 - source: name or constant
        // Token #3 - source page
        // Token #4 - source field: name

        String[] tokens = varInfoId.split("\\.");
        if (tokens.length == 4) {

            // look up the original page names and the custom details page names
            //
            Locale locale = LocaleHolder.getLocale();

            ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);
            String campaignDefinitionBriefPageCategory = CustdataResources.getResource("tree.folderName.campaignBriefStep.txt");
            String campaignDefinitionDiagramPageCategory = CustdataResources.getResource("tree.folderName.campaignDiagram.txt");
            String campaignDefinitionStandardReplyPageCategory = CustdataResources.getResource("tree.folderName.campaignStandardReply.txt");
            String campaignDefinitionTestPageCategory = CustdataResources.getResource("tree.folderName.campaignTest.txt");

            String campaignDefinitionBriefStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignBriefCustomDetails.txt");
            String campaignDefinitionDiagramStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignDiagramCustomDetails.txt");
            String campaignDefinitionStandardReplyStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignStandardReplyCustomDetails.txt");
            String campaignDefinitionTestStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignTestCustomDetails.txt");

            // convert campaign properties pages
            //
            String category = tokens[0];
            String folder = tokens[1];
            String page = tokens[2];

            if (category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails") && page.equalsIgnoreCase(campaignDefinitionBriefPageCategory)) {
                newVarInfoSourceName = campaignDefinitionBriefStepCustomDetailsPageCategory;
            }
            if (category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails") && page.equalsIgnoreCase(campaignDefinitionDiagramPageCategory)) {
                newVarInfoSourceName = campaignDefinitionDiagramStepCustomDetailsPageCategory;
            }
            if (category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails") && page.equalsIgnoreCase(campaignDefinitionStandardReplyPageCategory)) {
                newVarInfoSourceName = campaignDefinitionStandardReplyStepCustomDetailsPageCategory;
            }
            if (category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails") && page.equalsIgnoreCase(campaignDefinitionTestPageCategory)) {
                newVarInfoSourceName = campaignDefinitionTestStepCustomDetailsPageCategory;
            }
        }

        // Convert 3 token varInfoIds:
        // Token #1 - category: name or constant
        // Token #2 - source: name or constant
        // Token #3 - source field: name

        if (tokens.length == 3) {
            Locale locale = LocaleHolder.getLocale();

            ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);
            String campaignDefinitionDiagramStepCustomDetailsPageCategory = resource.getResource("tree.folderName.campaignDiagramCustomDetails.txt");

            // convert campaign properties pages
            //
            String category = tokens[0];
            String folder = tokens[1];

            if (category.equalsIgnoreCase("campaign") && folder.equalsIgnoreCase("customDetails")) {
                newVarInfoSourceName = campaignDefinitionDiagramStepCustomDetailsPageCategory;
            }
        }

        return newVarInfoSourceName;
    }


    /**
     * Annotated prompt form of deleteProcessVariableAssignments: every annotated value whose
     * varInfoSource is 'Node' and whose varInfoSourceNodeId equals the event node id is cleared
     * through pvi.clearPromptValue. The event node must still be found in the flow; otherwise
     * nothing is cleared.
     */
    public void deleteProcessVariableAssignments(FlowEvent event, PromptValuesInterface pvi) throws ApplicationException
    {
        if (pvi == null) {
            return;
        }

        List<PromptDefinitionInterface> promptDefs = PromptUtil.getVisualOrderOfDefinitions(pvi, true);

        for (PromptDefinitionInterface promptDef : promptDefs) {
            // skip the descriptive text prompt definitions
            //
            if (PromptHelper.isDescriptiveText(promptDef)) {
                continue;
            }

            try {
                Object value = pvi.getPossiblyAnnotatedPromptValue(promptDef);
                if (!(value instanceof SimpleAnnotatedValue)) {
                    continue;
                }

                SimpleAnnotatedValue sav = (SimpleAnnotatedValue) value;
                // The lookup is repeated for each prompt but depends only on the event.
                CINode node = this.getCIFlow().getNodeReference(event.getNodeId());

                // skip if values not exists or node not found
                //
                if ((sav == null) || (node == null)) {
                    continue;
                }

                // skip if the source annotations are not available
                //
                if ((sav.isAnnotationValueAvailable("varInfoSource") == false) || (sav.isAnnotationValueAvailable("varInfoSourceNodeId") == false)) {
                    // Values missing either source annotation cannot be tied to a node and are
                    // kept.
                    continue;
                }

                String varInfoSource = (String) sav.getAnnotationValue("varInfoSource");
                String varInfoSourceNodeId = (String) sav.getAnnotationValue("varInfoSourceNodeId");

                // delete the variable assignment if it a process output variable
                //
                if ("Node".equals(varInfoSource)) {
                    if ((varInfoSourceNodeId != null) && (varInfoSourceNodeId.equals(event.getNodeId()))) {
                        pvi.clearPromptValue(promptDef);
                    }
                }
            }
            catch (PromptValueNotFoundException e) {
                // ignore
            }
        }

        return;
    }
}
