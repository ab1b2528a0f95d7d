/*
 * Builds filtered lists of the variables one flow node references, sorted by kind: campaign,
 * obsidian, reply, package, identifier, datagrid column, global and process-call variables, plus
 * yes/no checks for today's-date and runtime references. Most queries create an anonymous
 * InputVariableCollector, override its type-specific hooks and call collect(). collect() walks the
 * node's references together with the variables found in the expressions of its calculated items,
 * and the hooks feed addResult, which keeps a list without duplicates. calculatedItems() follows
 * calculated items transitively through their expressions. Lookups go through IBFlow, mostly with
 * the session SID. ErrorReply nodes read error values instead of normal values.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.variables.VarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NodeVariables {
    private final IBFlow flow;
    private final NodeVariablesInterface node;
    private final String nodeId;
    private final SID sid;
    /**
     * Created on first use by getLog() and cached for the life of this object.
     */
    private Log _log;

    public NodeVariables(NodeVariablesInterface node, String nodeId, IBFlow flow, SID sid) {
        super();

        this.node = node;
        this.nodeId = nodeId;
        this.sid = sid;
        this.flow = flow;
    }

    /**
     * Template for every variable query: collect() dispatches each input by its runtime type to
     * handleIBValueDO, handleVarInfoDO or handleIdentifier, which do nothing unless a subclass
     * overrides them. results is replaced at the start of each collect call, so addResult only
     * makes sense while a collect is running.
     */
    private class InputVariableCollector<T> {
        protected List<T> results;

        public List<T> collect() throws ApplicationException {
            return collect(null);
        }

        /**
         * Inputs are gathered in this order: the node's direct references, then the VarInfoDOs
         * parsed from the expressions of every calculated item, then appendVariables. If the node
         * returns null references, the result is empty and appendVariables is ignored as well.
         * calculatedItems() asks the node for its references a second time.
         */
        public List<T> collect(List appendVariables) throws ApplicationException {
            List inputVariables = node.getReferencedVariablesInNode();
            results = new ArrayList<T>();
            if (inputVariables == null) {
                return results;
            }

            List inputs = new ArrayList();
            inputs.addAll(inputVariables);

            //extract any variables referenced in calculated items - compile the list of variables (as VarInfoDO) to be processed.
            List variablesFromCalculatedExpressions = varInfoDOsFromCalculatedItems(calculatedItems());
            inputs.addAll(variablesFromCalculatedExpressions);

            if (null != appendVariables && !appendVariables.isEmpty()) {
                inputs.addAll(appendVariables);
            }
            // Null entries are skipped, and entries of any other type fall through every branch
            // and are ignored.
            for (Object o : inputs) {
                if (o == null)
                    continue;
                if (o instanceof IBVariableDO) {
                    IBVariableDO variable = (IBVariableDO) o;
                    // The value depends on the node: ErrorReply nodes use the error value. That
                    // value may be null.
                    IBVariableValueDO value = valueFromIBVariableDO(variable);
                    // This hook is called even when value is null, so every override checks for
                    // null itself. Only a variable that has no value but does have an identifier
                    // also reaches handleIdentifier.
                    handleIBValueDO(value);
                    if (null == value) {
                        if (variable.getIdentifier() != null) {
                            handleIdentifier(variable.getIdentifier());
                        }
                    }
                } else if (o instanceof VarInfoDO) {
                    VarInfoDO variable = (VarInfoDO) o;
                    handleVarInfoDO(variable);
                } else if (o instanceof IBVariableValueDO) {
                    handleIBValueDO((IBVariableValueDO) o);
                }

            }
            return results;
        }

        /**
         * Duplicates are removed with equals() through a linear contains(), so the first-seen
         * order is kept. A null result is stored once like any other value.
         */
        protected void addResult(T result) {
            if (!results.contains(result)) {
                results.add(result);
            }
        }

        protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {
        }

        protected void handleVarInfoDO(VarInfoDO variable) throws ApplicationException {
        }

        protected void handleIdentifier(IdentifierDO identifier) throws ApplicationException {
        }

    }

    /**
     * The id "standardReplyContext" has no node in the flow, so it gets a new StandardReply each
     * time. Every other id is looked up through the flow.
     */
    public IBNode getIBNode() throws ApplicationException {
        if ("standardReplyContext".equals(this.nodeId)) {
            return new StandardReply(flow);
        }
        return flow.getIBNodeReference(this.nodeId);
    }

    /**
     * A value with a campaign source is resolved to a VarInfoDO. If it is assigned to a tag, the
     * VarInfoDO is built directly from the value. Otherwise the flow looks it up by SID, id and
     * this node id, and falls back to building it from the value when the lookup returns nothing.
     * VarInfoDO inputs are kept unchanged when they are campaign variables.
     */
    public List<VarInfoDO> campaignVariables() throws ApplicationException {

        return new InputVariableCollector<VarInfoDO>() {

            @Override

            protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {

                if (value == null) {

                    return;

                }

                // A value without a source cannot be classified, so it is dropped before VarHelper
                // sees it.
                if (value.getVarInfoSource() == null) {

                    return;

                }

                if (VarHelper.isCampaignVariable(value.getVarInfoId(), value.getVarInfoSource())) {
                    VarInfoDO varInfo = null;
                    if (VarHelper.isVariableAssignedToATag(value)) {
                        varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO(value);

                    } else {
                        varInfo = flow.getVarInfo(sid, value.getVarInfoId(), nodeId);

                        if (null == varInfo) {
                            varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO(value);
                        }
                    }

                    // migrate the arrayValue field from the VarInfoDO (which is what was used to determine this is an array variable)
                    // to the value object.
                    migrateArrayValueFromVarInfo(value, varInfo);
                    // Before adding, the array flag was copied onto the node's own value object,
                    // so this query also changes the node's data.
                    addResult(varInfo);

                }

            }

            @Override

            protected void handleVarInfoDO(VarInfoDO variable) throws ApplicationException {
                if (variable == null) {

                    return;

                }

                if (VarHelper.isCampaignVariable(variable.getId(), variable.getSource())) {
                    addResult(variable);
                }
            }

        }.collect();

    }

    /**
     * Unlike the campaign and reply queries, the match here depends only on the source, and there
     * is no tag shortcut: the flow lookup is always tried first.
     */
    public List<VarInfoDO> obsidianVariables() throws ApplicationException {
        return new InputVariableCollector<VarInfoDO>() {
            @Override
            protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {
                if (null == value || null == value.getVarInfoSource()) {
                    return;
                }
                if (VarHelper.isObsidianVariable(value.getVarInfoSource())) {
                    VarInfoDO varInfo = flow.getVarInfo(sid, value.getVarInfoId(), nodeId);

                    if (null == varInfo) {
                        varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO(value);
                    }

                    // migrate the arrayValue field from the VarInfoDO (which is what was used to determine this is an array variable)
                    // to the value object.
                    migrateArrayValueFromVarInfo(value, varInfo);
                    addResult(varInfo);
                }
            }

            @Override
            protected void handleVarInfoDO(VarInfoDO variable) throws ApplicationException {
                if (null == variable) {
                    return;
                }
                if (VarHelper.isObsidianVariable(variable.getSource())) {
                    addResult(variable);
                }
            }
        }.collect();
    }

    /**
     * Follows the same steps as campaignVariables, using VarHelper's reply test instead.
     */
    public List<VarInfoDO> replyVariables() throws ApplicationException {
        return new InputVariableCollector<VarInfoDO>() {

            @Override
            protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {
                if (value == null) {

                    return;

                }
                if (value.getVarInfoSource() == null) {

                    return;
                }
                if (VarHelper.isReplyVariable(value.getVarInfoId(), value.getVarInfoSource())) {
                    VarInfoDO varInfo = null;
                    if (VarHelper.isVariableAssignedToATag(value)) {
                        varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO(value);

                    } else {
                        varInfo = flow.getVarInfo(sid, value.getVarInfoId(), nodeId);
                        if (null == varInfo) {

                            varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO(value);

                        }
                    }

                    // migrate the arrayValue field from the VarInfoDO (which is what was used to determine this is an array variable)
                    // to the value object.
                    migrateArrayValueFromVarInfo(value, varInfo);
                    addResult(varInfo);
                }
            }

            @Override
            protected void handleVarInfoDO(VarInfoDO variable) throws ApplicationException {
                if (variable == null) {
                    return;
                }
                if (VarHelper.isReplyVariable(variable.getId(), variable.getSource())) {
                    addResult(variable);
                }
            }
        }.collect();
    }

    /**
     * Works like campaignVariables but also requires a non-null id. Ids that name a root folder
     * are excluded on both paths.
     */
    public List<VarInfoDO> packageVariables() throws ApplicationException {

        return new InputVariableCollector<VarInfoDO>() {

            @Override
            protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {
                if (value == null) {
                    return;
                }
                if (value.getVarInfoSource() == null) {
                    return;
                }
                if (value.getVarInfoId() == null) {
                    return;
                }
                // Values are checked for a root folder before the package test, so an id such as
                // "pkg.folder" is rejected even when it carries a package source.
                if (isRootFolder(value.getVarInfoId())) {
                    return;
                }
                if (VarHelper.isPackageVariable(value.getVarInfoId(), value.getVarInfoSource())) {
                    VarInfoDO varInfo = null;
                    if (VarHelper.isVariableAssignedToATag(value)) {
                        varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO(value);

                    } else {
                        varInfo = flow.getVarInfo(sid, value.getVarInfoId(), nodeId);

                        if (null == varInfo) {
                            varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO(value);
                        }
                    }

                    // migrate the arrayValue field from the VarInfoDO (which is what was used to determine this is an array variable)
                    // to the value object.
                    migrateArrayValueFromVarInfo(value, varInfo);
                    addResult(varInfo);
                }
            }

            @Override
            protected void handleVarInfoDO(VarInfoDO variable) throws ApplicationException {
                if (variable == null) {
                    return;
                }

                if (isRootFolder(variable.getId())) {
                    return;
                }
                if (VarHelper.isPackageVariable(variable.getId(), variable.getSource())) {
                    addResult(variable);
                }
            }

            // An id counts as a root folder when splitting on dots gives exactly two parts: "a.b"
            // is a root folder, while "a.b.c" and "a" are not.
            private final boolean isRootFolder(String varInfoId) {
                return (varInfoId.split("\\.").length == 2);
            }
        }.collect();
    }

    /**
     * Overwrites the value's array flag with the one from the resolved VarInfoDO. That VarInfoDO
     * is the source of truth for whether the variable is an array.
     */
    private void migrateArrayValueFromVarInfo(IBVariableValueDO value, VarInfoDO info) {
        value.setVarInfoArray(info.isArray());
    }

    /**
     * Returns the source names of references whose source is "Identifier", one entry per distinct
     * name.
     */
    public List<String> identifierVariables() throws ApplicationException {

        return new InputVariableCollector<String>() {

            @Override
            protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {
                if (!isValueIdentifier(value)) {
                    return;
                }
                String identifier = value.getVarInfoSourceName();
                addResult(identifier);
            }

            @Override
            protected void handleVarInfoDO(VarInfoDO variable) throws ApplicationException {
                if (!isVarInfoIdentifier(variable)) {
                    return;
                }
                String identifier = variable.getSourceName();
                addResult(identifier);
            }
        }.collect();

    }

    /**
     * Keeps only variables that have a non-empty parent var type. Values are resolved with the
     * flow lookup that takes no SID, and fall back to a VarInfoDO built from the value.
     */
    public List<VarInfoDO> datagridColumnIdentifierVariables() throws ApplicationException {
        return new InputVariableCollector<VarInfoDO>() {

            @Override
            protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {
                if (value == null) {
                    return;
                }
                if (value.getVarInfoSource() == null) {
                    return;
                }
                if (value.getVarInfoId() == null) {
                    return;
                }

                VarInfoDO varInfo = flow.getVarInfo(value.getVarInfoId(), nodeId);

                if (null == varInfo) {
                    varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO(value);

                }
                if (!(varInfo.getParentVarType() == null || varInfo.getParentVarType().length() == 0)) {
                    addResult(varInfo);
                }
            }

            @Override
            protected void handleVarInfoDO(VarInfoDO variable) throws ApplicationException {
                if (!(variable.getParentVarType() == null || variable.getParentVarType().length() == 0)) {
                    addResult(variable);
                }
            }
        }.collect();
    }

    /**
     * @return list of names of processes that are called implicitly by variables referenced in the current node.
     * @throws ApplicationException
     */
    public List<String> processNamesForImplicitCalls() throws ApplicationException {

        // Both hooks take the source name of references whose source is "Process". Processes
        // reached only through calculated-item expressions are included, because collect() adds
        // those variables too.
        return new InputVariableCollector<String>() {

            @Override
            protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {
                if (!isValueProcessCall(value)) {
                    return;
                }
                String processName = value.getVarInfoSourceName();
                addResult(processName);
            }

            @Override
            protected void handleVarInfoDO(VarInfoDO variable) throws ApplicationException {
                if (!isVarInfoProcessCall(variable)) {
                    return;
                }
                String processName = variable.getSourceName();
                addResult(processName);
            }
        }.collect();

    }

    /**
     * Starts with the calculated items the node references directly. It then keeps scanning the
     * expressions of the items added last for further calculated items and puts each new one at
     * the front of the list. For example, if the node uses A, A's expression uses B and B's uses
     * C, the list grows [A], then [B, A], then [C, B, A], so dependencies come before the items
     * that use them.
     */
    public List<CalculatedItemDO> calculatedItems() throws ApplicationException {
        List inputVariables = node.getReferencedVariablesInNode();
        if (inputVariables == null) {
            return Collections.emptyList();
        }
        List<CalculatedItemDO> rval = findCalculatedVariables(inputVariables);

        List calculatedVariableVarInfos = varInfoDOsFromCalculatedItems(rval);
        List<CalculatedItemDO> moreCalcs = null;

        while (!calculatedVariableVarInfos.isEmpty()) {
            moreCalcs = findCalculatedVariables(calculatedVariableVarInfos);

            if (moreCalcs.isEmpty()) {
                break;
            }

            Iterator<CalculatedItemDO> calcs = moreCalcs.iterator();

            while (calcs.hasNext()) {
                CalculatedItemDO c = calcs.next();
                // Items already collected are removed from the new batch. This makes a cycle such
                // as A using B and B using A end after one pass instead of looping forever.
                if (rval.contains(c)) {
                    calcs.remove();
                }
            }

            if (moreCalcs.isEmpty()) {
                break;
            }

            // Only the new batch is scanned in the next round, because the earlier items'
            // expressions have already been searched.
            rval.addAll(0, moreCalcs);
            // repeat in case more calc items were added to the list
            calculatedVariableVarInfos = varInfoDOsFromCalculatedItems(moreCalcs);
        }
        return rval;

    }

    /**
     * Finds the calculated items among mixed inputs. IBVariableDO and IBVariableValueDO entries
     * match on the source "CalculatedDataItem", with the IBVariableDO path using the error value
     * on ErrorReply nodes. VarInfoDO entries match on isCalculatedItem and are looked up with the
     * SID. Duplicates within one call are dropped.
     */
    private List<CalculatedItemDO> findCalculatedVariables(List inputVariables) throws ApplicationException {
        List<CalculatedItemDO> rval = new ArrayList<CalculatedItemDO>();

        for (Object variable : inputVariables) {
            CalculatedItemDO calcItem = null;
            if (variable instanceof IBVariableDO) {
                IBVariableDO ibVar = (IBVariableDO) variable;
                IBVariableValueDO value = valueFromIBVariableDO(ibVar);
                if (null != value) {
                    if ("CalculatedDataItem".equals(value.getVarInfoSource())) {
                        calcItem = flow.getCalculatedItemDO(value);
                        if (null == calcItem) {
                            // A calculated item the flow cannot find is logged and skipped, so it
                            // never reaches the result and its expression is never scanned.
                            getLog().warn("Missing calculated variable \"" + value + "\" with ID " + ((null == value) ? null : value.getVarInfoId()));
                            continue;
                        }
                        if (!rval.contains(calcItem)) {
                            rval.add(calcItem);
                        }
                    }
                }
            } else if (variable instanceof IBVariableValueDO) {
                IBVariableValueDO value = (IBVariableValueDO) variable;
                if (null != value) {
                    if ("CalculatedDataItem".equals(value.getVarInfoSource())) {
                        calcItem = flow.getCalculatedItemDO(value);
                        if (null == calcItem) {
                            getLog().warn("Missing calculated variable \"" + value + "\" with ID " + ((null == value) ? null : value.getVarInfoId()));
                            continue;
                        }
                        if (!rval.contains(calcItem)) {
                            rval.add(calcItem);
                        }
                    }
                }
            } else if (variable instanceof VarInfoDO) {
                VarInfoDO vido = (VarInfoDO) variable;
                if (!vido.isCalculatedItem()) {
                    continue;
                }

                calcItem = flow.getCalculatedItemDO(sid, vido);
                if (null == calcItem) {
                    getLog().warn("Missing calculated variable \"" + vido + "\" with ID " + ((null == vido) ? null : vido.getId()));
                    continue;
                }

                if (!rval.contains(calcItem)) {
                    rval.add(calcItem);
                }
            }
        }

        return rval;
    }

    /**
     * @return List<String> A list of all the global variables referenced in this node
     * @throws ApplicationException
     */
    public List getGlobalVariablesForRunTime() throws ApplicationException {
        // Returns physical names of references whose source is "Global". On the value path,
        // isVarInfo() must also be true.
        return new InputVariableCollector<String>() {

            @Override
            protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {
                if (isValueGlobalVariable(value)) {
                    String globalVariable = value.getVarInfoPhysicalName();
                    addResult(globalVariable);
                }

            }

            @Override
            protected void handleVarInfoDO(VarInfoDO variable) throws ApplicationException {
                if (isVarInfoGlobalVariable(variable)) {
                    String globalVariable = variable.getPhysicalName();
                    addResult(globalVariable);
                }
            }
        }.collect();
    }

    /**
     * This returns the list of Global Variables from the passed in argument that are actually referenced in this node.
     * 
     * @param globalVariables
     * @return List<IBGlobalVariableConciseInfoDO> the list of global variables referenced in the node.
     * @throws ApplicationException
     */
    public List<IBGlobalVariableConciseInfoDO> getGlobalIdentifiers(final List globalVariables) throws ApplicationException {
        // The request-variable identifiers are fetched once, before collecting, and shared by all
        // three hooks.
        final List<IdentifierDO> identifiers = flow.getIdentifiersForRequestVariables();
        return new InputVariableCollector<IBGlobalVariableConciseInfoDO>() {
            // Linear scan in list order, where the first global variable whose identifier name
            // matches wins. Every element of globalVariables is cast to
            // IBGlobalVariableConciseInfoDO.
            private IBGlobalVariableConciseInfoDO globalVariableForIdentifier(String identifier) {
                for (Object o : globalVariables) {
                    IBGlobalVariableConciseInfoDO gv = (IBGlobalVariableConciseInfoDO) o;
                    if (gv.getIdentifier() != null && gv.getIdentifier().getName() != null) {
                        if (gv.getIdentifier().getName().equals(identifier)) {
                            return gv;
                        }
                    }
                }
                return null;
            }

            private boolean identifierReferencedInStartNode(String identifierName) {
                for (IdentifierDO identifier : identifiers) {
                    if (identifier.getName().equals(identifierName))
                        return true;
                }
                return false;
            }

            @Override
            protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {
                // The source is compared without a null check, so a value that passes isVarInfo()
                // is expected to have a source.
                if (value == null || !value.isVarInfo() || !value.getVarInfoSource().equals("Identifier"))
                    return;

                // An identifier that is already among the request-variable identifiers is skipped,
                // so only globals not otherwise supplied are returned.
                if (identifierReferencedInStartNode(value.getVarInfoSourceName()))
                    return;

                IBGlobalVariableConciseInfoDO gvConcise = globalVariableForIdentifier(value.getVarInfoSourceName());
                if (gvConcise != null) {
                    addResult(gvConcise);
                }

            }

            @Override
            protected void handleVarInfoDO(VarInfoDO vido) throws ApplicationException {
                if (vido == null || vido.getSource() == null || !vido.getSource().equals("Identifier"))
                    return;

                if (identifierReferencedInStartNode(vido.getSourceName()))
                    return;

                IBGlobalVariableConciseInfoDO gvConcise = globalVariableForIdentifier(vido.getSourceName());
                if (gvConcise != null)
                    addResult(gvConcise);
            }

            // Reached for input variables that have an identifier but no value, including those
            // appended from implicitly called processes.
            @Override
            protected void handleIdentifier(IdentifierDO identifier) throws ApplicationException {
                if (identifierReferencedInStartNode(identifier.getName()))
                    return;

                IBGlobalVariableConciseInfoDO gvConcise = globalVariableForIdentifier(identifier.getName());
                if (gvConcise != null)
                    addResult(gvConcise);
            }

        }.collect(variablesFromImplicitProcessCallsInCalculatedExpressions());
    }

    /**
     * This method returns the input variables that have no value but an identifier, taken from the processes that are called
     * implicitly by a calculated expression in this node.
     * 
     * @return List<IBVariableDO>
     * @throws ApplicationException
     */
    public List variablesFromImplicitProcessCallsInCalculatedExpressions() throws ApplicationException {
        // Starts from the variables found in the expressions of all calculated items,
        // transitively. A node that references no calculated items therefore gets an empty list.
        List variablesFromCalculatedExpressions = varInfoDOsFromCalculatedItems(calculatedItems());
        if (variablesFromCalculatedExpressions == null || variablesFromCalculatedExpressions.isEmpty()) {
            return Collections.emptyList();
        }

        List<String> processNames = new ArrayList<String>();

        // search through variablesFromCalculatedExpressions for variables with sources = "Process"
        for (Object v : variablesFromCalculatedExpressions) {
            // Each entry is cast to VarInfoDO, so the flow's expression parsing has to return
            // VarInfoDOs.
            VarInfoDO variable = (VarInfoDO) v;
            if (!isVarInfoProcessCall(variable)) {
                continue;
            }

            // variable's source is a process
            processNames.add(variable.getSourceName());
        }

        if (processNames.isEmpty()) {
            return Collections.emptyList();
        }

        List variables = new ArrayList();

        RunTimeHelper helper = new RunTimeHelper();

        for (String processName : processNames) {
            // load the process to get its input variables
            ProcessDO process = helper.loadProcessByName(processName, sid);
            // Each process named here is loaded again by name. A name that appears twice is loaded
            // twice, and its inputs are added twice.
            for (IBVariableDO variable : process.getInputVariableList()) {
                // Keeps only inputs with no value that are bound to an identifier.
                if ((variable.getValue() != null) || (variable.getIdentifier() == null)) {
                    continue;
                }

                variables.add(variable);
            }
        }

        return variables;
    }

    /**
     * @return true if node contains any todays date time references otherwise false
     * @throws ApplicationException
     */

    public boolean hasTodaysDateTimeReference() throws ApplicationException {

        // True when at least one reference has the source "TodaysDateAndTime". The collected names
        // only serve as a count, and a null physical name still counts once.
        return 0 < (new InputVariableCollector<String>() {
            @Override
            protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {
                if (isValueTodaysDateTime(value)) {
                    String variableName = value.getVarInfoPhysicalName();
                    addResult(variableName);
                }

            }

            @Override
            protected void handleVarInfoDO(VarInfoDO variable) throws ApplicationException {
                if (isVarInfoTodaysDateTime(variable)) {
                    String variableName = variable.getPhysicalName();
                    addResult(variableName);
                }
            }
        }.collect().size());
    }

    /**
     * @return true if node contains any runtime reference otherwise false
     * @throws ApplicationException
     */

    public boolean hasRuntimeReference() throws ApplicationException {

        // Same counting approach as hasTodaysDateTimeReference, matching the source "Runtime".
        return 0 < (new InputVariableCollector<String>() {
            @Override
            protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {
                if (isValueRuntime(value)) {
                    String variableName = value.getVarInfoPhysicalName();
                    addResult(variableName);
                }

            }

            @Override
            protected void handleVarInfoDO(VarInfoDO variable) throws ApplicationException {
                if (isVarInfoRuntime(variable)) {
                    String variableName = variable.getPhysicalName();
                    addResult(variableName);
                }
            }
        }.collect().size());
    }

    /**
     * Concatenates the variables parsed from every item's expression without removing duplicates.
     * A null list gives an empty result.
     */
    private List varInfoDOsFromCalculatedItems(List<CalculatedItemDO> calcItems) throws ApplicationException {
        List rval = new ArrayList();
        if (calcItems == null) {
            return rval;
        }

        Iterator items = calcItems.iterator();
        while (items.hasNext()) {

            CalculatedItemDO item = (CalculatedItemDO) items.next();
            // Each expression is parsed in the context of the item's own node id, which can differ
            // from this node's id.
            List varInfos = flow.getVarInfoDOsFromExpression(item.getExpression(), item.getNodeId());
            if (null != varInfos && varInfos.size() > 0) {
                rval.addAll(varInfos);
            }
        }
        return rval;
    }

    /**
     * ErrorReply nodes read the variable's error value, and all other nodes read its normal value.
     */
    private IBVariableValueDO valueFromIBVariableDO(IBVariableDO variable) {
        if (node instanceof ErrorReply) {
            return variable.getErrorValue();
        }
        return variable.getValue();
    }

    /**
     * Unlike the other source checks, this one requires isVarInfo() and then calls equals on the
     * source directly.
     */
    private boolean isValueGlobalVariable(IBVariableValueDO value) {
        boolean rval = false;
        if (value != null && value.isVarInfo()) {
            rval = value.getVarInfoSource().equals("Global");
        }
        return rval;
    }

    private boolean isVarInfoGlobalVariable(VarInfoDO vido) {
        return (vido != null && vido.getSource() != null && vido.getSource().equals("Global"));
    }

    private boolean isValueProcessCall(IBVariableValueDO value) {
        return (value != null && (value.getVarInfoSource() != null && value.getVarInfoSource().equals("Process")));
    }

    private boolean isVarInfoProcessCall(VarInfoDO vido) {
        return (vido != null && vido.getSource() != null && vido.getSource().equals("Process"));
    }

    private boolean isValueIdentifier(IBVariableValueDO value) {
        return (value != null && value.getVarInfoSource() != null && value.getVarInfoSource().equals("Identifier"));
    }

    private boolean isVarInfoIdentifier(VarInfoDO vido) {
        return (vido != null && vido.getSource() != null && vido.getSource().equals("Identifier"));
    }

    /**
     * Putting the constant first lets a null source give false instead of throwing.
     */
    private boolean isVarInfoTodaysDateTime(VarInfoDO vido) {
        return (vido != null && "TodaysDateAndTime".equals(vido.getSource()));
    }

    private boolean isValueTodaysDateTime(IBVariableValueDO value) {
        return (value != null && "TodaysDateAndTime".equals(value.getVarInfoSource()));
    }

    private boolean isVarInfoRuntime(VarInfoDO vido) {
        return (vido != null && "Runtime".equals(vido.getSource()));
    }

    private boolean isValueRuntime(IBVariableValueDO value) {
        return (value != null && "Runtime".equals(value.getVarInfoSource()));
    }

    /**
     * The log is keyed by the flow's session id rather than the sid field, and by the runtime
     * class name. If flow is null, a null SID is passed.
     */
    private Log getLog() throws ApplicationException {
        if (null == _log) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            SID sid = (null == flow) ? null : flow.getSessionId();
            _log = ls.getLog(sid, className);
        }
        return _log;
    }

}
