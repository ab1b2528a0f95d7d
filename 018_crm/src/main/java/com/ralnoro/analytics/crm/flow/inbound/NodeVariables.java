/*
 * Gathers what one inbound flow node references, sorted by source: campaign, reply, package,
 * identifier, process and global variables, plus the calculated items behind them. Each public
 * list method creates an anonymous InputVariableCollector that overrides only the handlers it
 * needs. collect takes the node's referenced variables, adds the variables used in the expressions
 * of its calculated items, and passes each object to a handler chosen by its type. Results are
 * kept in first-seen order without duplicates. Variable info, calculated items and identifiers are
 * looked up through the owning IBFlow with the session id.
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class NodeVariables {
	private final IBFlow flow;
	/**
	 * The collector casts this to RunTimeGenerationInterface, so the node must implement both
	 * interfaces.
	 */
	private final NodeVariablesInterface node;
	private final String nodeId;
	private final SID sid;
	/**
	 * Created lazily by getLog.
	 */
	private Log _log;

	public NodeVariables(NodeVariablesInterface node, String nodeId, IBFlow flow, SID sid) {
		this.node = node;
		this.nodeId = nodeId;
		this.sid = sid;
		this.flow = flow;
	}

	/**
	 * Returns VarInfoDOs for campaign-sourced variables. A value is resolved through the flow's
	 * variable info for this node. If none is found, a VarInfoDO is built from the value itself.
	 * Either way, the array flag is copied back onto the value.
	 */
	public List campaignVariables() throws ApplicationException  {
		return new InputVariableCollector<VarInfoDO>() {
			@Override protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {
				if (value == null) return;
				if (value.getVarInfoSource() == null) return;
				if (VarHelper.isCampaignVariable(value.getVarInfoId(), value.getVarInfoSource())) {
					VarInfoDO varInfo = flow.getVarInfo(sid, value.getVarInfoId(), nodeId);
					if (varInfo == null) {
						varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO(value);
					}
					migrateArrayValueFromVarInfo(value, varInfo);
					addResult(varInfo);
				}
			}

			@Override protected void handleVarInfoDO(VarInfoDO variable) throws ApplicationException {
				if (variable == null) return;
				if (VarHelper.isCampaignVariable(variable.getId(), variable.getSource())) {
					addResult(variable);
				}
			}
		}.collect();
	}


	/**
	 * Same resolution as campaignVariables, but it keeps reply-sourced variables.
	 */
	public List replyVariables() throws ApplicationException {
		return new InputVariableCollector<VarInfoDO>() {

			@Override protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {
				if (value == null) return;

				if (value.getVarInfoSource() == null) return;

				if (VarHelper.isReplyVariable(value.getVarInfoId(), value.getVarInfoSource())) {
					VarInfoDO varInfo = flow.getVarInfo(sid, value.getVarInfoId(), nodeId);
					if (varInfo == null) {
						varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO(value);
					}
					migrateArrayValueFromVarInfo(value, varInfo);
					addResult(varInfo);
				}
			}

			@Override protected void handleVarInfoDO(VarInfoDO variable) throws ApplicationException {
				if (variable == null) return;
				if (VarHelper.isReplyVariable(variable.getId(), variable.getSource())) {
					addResult(variable);
				}
			}
		}.collect();
	}

	/**
	 * Same resolution as campaignVariables for package variables, except that ids with exactly two
	 * dot-separated parts are skipped.
	 */
	public List<VarInfoDO> packageVariables() throws ApplicationException  {
		return new InputVariableCollector<VarInfoDO>() {
			@Override protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {
				if (value == null) return;
				if (value.getVarInfoSource() == null) return;
				if (value.getVarInfoId() == null) return;
				if (isRootFolder(value.getVarInfoId())) return;
				if (VarHelper.isPackageVariable(value.getVarInfoId(), value.getVarInfoSource())) {
					VarInfoDO varInfo = flow.getVarInfo(sid, value.getVarInfoId(), nodeId);
					if (varInfo == null) {
						varInfo = VarHelper.createVarInfoDOFromIBVariableValueDO(value);
					}
					migrateArrayValueFromVarInfo(value, varInfo);
					addResult(varInfo);
				}
			}

			@Override protected void handleVarInfoDO(VarInfoDO variable) throws ApplicationException {
				if (variable == null) return;
				if (isRootFolder(variable.getId())) return;

				if (VarHelper.isPackageVariable(variable.getId(), variable.getSource())) {
					addResult(variable);
				}
			}

			// For example, "a.b" splits into 2 parts and is skipped, while "a.b.c" gives 3 and is
			// kept. The caller has already checked for a null id on the value path, but not on the
			// VarInfoDO path.
			private final boolean isRootFolder(String varInfoId) {
				return varInfoId.split("\\.").length == 2;
			}
		}.collect();
	}

	/**
	 * Changes the value object held by the node, so its array flag matches the resolved
	 * definition.
	 */
	private void migrateArrayValueFromVarInfo(IBVariableValueDO value, VarInfoDO info) {
		value.setVarInfoArray(info.isArray());
	}

	/**
	 * Returns the source names of Identifier-sourced variables; duplicate names are kept once.
	 */
	public List identifierVariables() throws ApplicationException {
		return new InputVariableCollector<String>() {

			@Override protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {
				if (!isValueIdentifier(value)) return;
				String identifier = value.getVarInfoSourceName();
				addResult(identifier);
			}

			@Override protected void handleVarInfoDO(VarInfoDO variable) throws ApplicationException {
				if (!isVarInfoIdentifier(variable)) return;
				String identifier = variable.getSourceName();
				addResult(identifier);
			}
		}.collect();
	}

	/**
	 * Returns the names of processes that are referenced as a variable source ("Process"), that
	 * is, called implicitly by the node.
	 */
	public List processNamesForImplicitCalls() throws ApplicationException {
		return new InputVariableCollector<String>() {
			@Override protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {
				if (!isValueProcessCall(value)) return;
				String process = value.getVarInfoSourceName();
				addResult(process);
			}

			@Override protected void handleVarInfoDO(VarInfoDO variable) throws ApplicationException {
				if (!isVarInfoProcessCall(variable)) return;
				String process = variable.getSourceName();
				addResult(process);
			}
		}.collect();
	}

	/**
	 * create a List of CalculatedItemDO objects that are referenced 
	 * in the inbound node. 
	 * - get types of variables 
	 * - pull calculated variables out 
	 * - get underlying varInfoDOs from those calculated variables
	 * - recursively get CI Items in those varInfoDOs
	 */
	public List<CalculatedItemDO> calculatedItems() throws ApplicationException {

		// A null list from the node means there are no variables, so there are no calculated
		// items.
		List inputVariables = node.getReferencedVariablesInNode();

		if (inputVariables == null) {
			return Collections.emptyList();
		}

		// First level: calculated items referenced directly by the node.
		List<CalculatedItemDO> rval = findCalculatedVariables(inputVariables);

		inputVariables = varInfoDOsFromCalculatedItems(rval);

		List<CalculatedItemDO> moreCalcs = null;

		// Each pass looks for calculated items among the variables used by the previous pass's
		// items. New items are put at the front, so deeper items come before the items that use
		// them. The loop stops when a pass finds no variables or no calculated items.
		for (; !inputVariables.isEmpty(); inputVariables=varInfoDOsFromCalculatedItems(moreCalcs)) {
			moreCalcs = findCalculatedVariables(inputVariables);

			if (moreCalcs.isEmpty()) break;

			rval.addAll(0, moreCalcs);
		}

		// Items reached more than once collapse to one entry; the returned list follows the set's
		// iteration order.
		Set<CalculatedItemDO> dedup = new HashSet<CalculatedItemDO>(rval);
		return new ArrayList<CalculatedItemDO>(dedup);
	}

	/**
	 * Accepts a mixed list. An IBVariableDO counts when its value's source is
	 * "CalculatedDataItem", and a VarInfoDO counts when it is marked as a calculated item; any
	 * other object is ignored. Items the flow cannot find are logged as warnings and skipped.
	 */
	private List<CalculatedItemDO> findCalculatedVariables(List inputVariables) throws ApplicationException {
		List<CalculatedItemDO> rval = new ArrayList<CalculatedItemDO>(); 
		for(Object variable : inputVariables) {
			if (variable instanceof IBVariableDO) {
				IBVariableDO ibVar = (IBVariableDO)variable;
				IBVariableValueDO value = this.valueFromIBVariableDO(ibVar);

				if (value != null &&
						"CalculatedDataItem".equals(value.getVarInfoSource())) 
				{
					CalculatedItemDO calcItem = flow.getCalculatedItemDO(sid, value);
					if (null == calcItem) {
						getLog().warn("Missing calculated variable \"" + value + "\" with ID " + (null == value ? null : value.getVarInfoId()));
						continue;
					}

					rval.add(calcItem);        													
				}								
			} else if (variable instanceof VarInfoDO) {
				VarInfoDO vido = (VarInfoDO)variable;
				if (vido.isCalculatedItem()) {
					CalculatedItemDO calcItem = flow.getCalculatedItemDO(sid, vido);
					if (null == calcItem) {
						getLog().warn("Missing calculated variable \"" + vido + "\" with ID " + (null == vido ? null : vido.getId()));
						continue;
					}

					rval.add(calcItem);        												
				}															
			}
		}
		return rval;
	}




	/**
	 * Returns the names of Global-sourced variables; for values, only those marked isVarInfo are
	 * checked.
	 */
	public List getGlobalVariablesForRunTime() throws ApplicationException {
		return new InputVariableCollector<String>() {

			@Override protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {
				if (isValueGlobalVariable(value)) {
					String globalVariable = value.getVarInfoName();
					addResult(globalVariable);
				}
			}

			@Override protected void handleVarInfoDO(VarInfoDO variable) throws ApplicationException {
				if (isVarInfoGlobalVariable(variable)) {
					String globalVariable = variable.getName();

					addResult(globalVariable);
				}
			}
		}.collect();
	}    

	/**
	 * Each element of globalVariables is cast to IBGlobalVariableConciseInfoDO. The method returns
	 * those whose identifier name matches an identifier the node uses, leaving out identifiers
	 * already among the flow's request-variable identifiers. Process input variables found inside
	 * calculated expressions are appended, and these reach handleIdentifier.
	 */
	public List<IBGlobalVariableConciseInfoDO> getGlobalIdentifiers(final List globalVariables) throws ApplicationException{
		final List<IdentifierDO> identifiers = flow.getIdentifiersForRequestVariables();
		return new InputVariableCollector<IBGlobalVariableConciseInfoDO>() {

			
			// Returns the first global variable whose identifier name equals the argument, or null
			// if there is none.
			private IBGlobalVariableConciseInfoDO globalVariableForIdentifier(String identifier) {
				for(Object o : globalVariables) {
					IBGlobalVariableConciseInfoDO gv = (IBGlobalVariableConciseInfoDO)o;
					if(gv.getIdentifier() != null &&
						gv.getIdentifier().getName() != null &&
						gv.getIdentifier().getName().equals(identifier)) 
					{
						return gv;
					}
				}
				return null;
			}

			private boolean identifierReferencedInStartNode(String identifierName) {
				for (IdentifierDO identifier : identifiers) {
					if (identifier.getName().equals(identifierName)) {
						return true;
					}
				}
				return false;
			}

			@Override protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {
				if(value != null && value.isVarInfo()) {

					// Value is an identifier.
					if (value.getVarInfoSource().equals("Identifier")) {

						// Identifier is already defined in Start node - ignore
						if (identifierReferencedInStartNode(value.getVarInfoSourceName())) return;

						IBGlobalVariableConciseInfoDO gvConcise = globalVariableForIdentifier(value.getVarInfoSourceName());
						if(gvConcise != null) {
							addResult(gvConcise);
						}
					}
				}
			}
			@Override protected void handleVarInfoDO(VarInfoDO vido) throws ApplicationException {

				if(vido != null && vido.getSource() != null && vido.getSource().equals("Identifier")) {

					// Identifier is already defined in Start node - ignore
					if (identifierReferencedInStartNode(vido.getSourceName())) return;

					IBGlobalVariableConciseInfoDO gvConcise = globalVariableForIdentifier(vido.getSourceName());
					if(gvConcise != null) {
						addResult(gvConcise);
					}
				}
			}

			// collect calls this only for an IBVariableDO that has no value but carries an
			// identifier.
			@Override protected void handleIdentifier(IdentifierDO identifierString) throws ApplicationException {

				// Identifier is already defined in Start node - ignore
				if (identifierReferencedInStartNode(identifierString.getName())) return;

				IBGlobalVariableConciseInfoDO gvConcise = globalVariableForIdentifier(identifierString.getName());
				if (gvConcise != null) { 
					addResult(gvConcise);
				}
			}    		 
		}.collect(variablesFromImplicitProcessCallsInCalculatedExpressions());
	}
	/**
	 * There is the possibility for implicit process calls being hidden in
	 * calculated expressions. Search for them in the calculated expressions
	 * and return the input variables of those processes that have no value
	 * but an identifier.
	 *
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List variablesFromImplicitProcessCallsInCalculatedExpressions() throws ApplicationException {
		// Example: a calculated expression uses a Process-sourced variable with source name "P".
		// Process "P" is loaded, and its inputs that have no value but have an identifier are
		// returned.
		List variablesFromCalculatedExpressions = varInfoDOsFromCalculatedItems(calculatedItems());
		if (variablesFromCalculatedExpressions == null || variablesFromCalculatedExpressions.isEmpty()) {
			return Collections.emptyList();
		}

		List<String> processNames = new ArrayList<String>();
		for (Object v : variablesFromCalculatedExpressions) {
			VarInfoDO variable = (VarInfoDO)v;
			if (!isVarInfoProcessCall(variable)) continue;
			processNames.add(variable.getSourceName());
		}

		if (processNames.isEmpty()) return Collections.emptyList();

		List variables = new ArrayList();

		RunTimeHelper helper = new RunTimeHelper();
		for(String processName : processNames) {
			ProcessDO process = helper.loadProcessByName(processName, sid);
			for (IBVariableDO variable : process.getInputVariableList()) {
				// Only these inputs reach handleIdentifier in collect, because it requires a null
				// value and a non-null identifier.
				if (variable.getValue() != null) continue;
				if (variable.getIdentifier() == null) continue;
				variables.add(variable);
			}
		}
		return variables;
	}


	/**
	 * All three handlers do nothing by default, so a subclass reacts only to the kinds it
	 * overrides. results is recreated on each collect call.
	 */
	private class InputVariableCollector<T> {
		private RunTimeGenerationInterface thisNode;
		protected List<T> results;

		public InputVariableCollector() {
			// A node that does not implement RunTimeGenerationInterface causes a
			// ClassCastException here, when the collector is constructed.
			thisNode = (RunTimeGenerationInterface)node;
		}

		public List<T> collect() throws ApplicationException {
			return collect(null);
		}

		public List<T> collect(List appendVariables) throws ApplicationException {
			List inputVariables = thisNode.getReferencedVariablesInNode();
			results = new ArrayList<T>();
			// When the node returns null, the result is empty and calculated items are not
			// consulted.
			if (inputVariables == null) return results;

			// Calculated items are recomputed on every collect call. Variables used only inside
			// calculated expressions are added so the handlers classify them as well.
			List variablesFromCalculatedExpressions = varInfoDOsFromCalculatedItems(calculatedItems());
			inputVariables.addAll(variablesFromCalculatedExpressions);

			if (appendVariables != null && !appendVariables.isEmpty()) {
				inputVariables.addAll(appendVariables);
			}

			for (Object o : inputVariables) {

				if (o == null) continue;

				if (o instanceof IBVariableDO) {
					IBVariableDO variable = (IBVariableDO)o;
					IBVariableValueDO value = valueFromIBVariableDO(variable);
					handleIBValueDO(value);
					// The identifier path applies only when valueFromIBVariableDO gives null.
					if (value == null && variable.getIdentifier() != null) {
						handleIdentifier(variable.getIdentifier());
					}
				} else if (o instanceof VarInfoDO) {

					VarInfoDO variable = (VarInfoDO)o;
					handleVarInfoDO(variable);

				} else if (o instanceof IBVariableValueDO) {
					handleIBValueDO((IBVariableValueDO)o);
				}
			}

			return results;
		}

		protected void addResult(T result) {
			// Duplicates are judged by equals with a linear scan, which keeps the first occurrence
			// in order.
			if (!results.contains(result)) {
				results.add(result);
			}
		}

		protected void handleIBValueDO(IBVariableValueDO value) throws ApplicationException {}

		protected void handleVarInfoDO(VarInfoDO variable) throws ApplicationException {}

		protected void handleIdentifier(IdentifierDO identifier) throws ApplicationException {}
	}

	
	/**
	 * Given a list of calculated item DOs (i.e. contains expressions for calculations),
	 * return a list of type VarInfoDO, that contains the variables that are used in 
	 * the passed in calculated items	 
	 */
	private List varInfoDOsFromCalculatedItems(List<CalculatedItemDO> calcItems) throws ApplicationException {
		
		List rval = new ArrayList();
		
		if (calcItems == null) {
			return rval;
		}
		
		for (Iterator items = calcItems.iterator(); items.hasNext();) {
			CalculatedItemDO item = (CalculatedItemDO)items.next();
			// The flow parses each expression; a null or empty result adds nothing.
			List varInfos = flow.getVarInfoDOsFromExpression(item.getExpression());
			
			if (varInfos != null && varInfos.size() > 0) {
				rval.addAll(varInfos);
			}
		}
		
		return rval;
	}
	
	/**
	 * Both collect and findCalculatedVariables read an IBVariableDO's value through this method,
	 * so an ErrorReply node is judged by its error values.
	 */
	private IBVariableValueDO valueFromIBVariableDO(IBVariableDO variable) {
		if(node instanceof ErrorReply) {
			// Error replies keep their variable values as error values.
			return variable.getErrorValue();
		}
		return variable.getValue();
	}

	/**
	 * Only values marked isVarInfo are checked; their source must equal "Global".
	 */
	private boolean isValueGlobalVariable(IBVariableValueDO value) throws ApplicationException {
		boolean rval = false;
		if(value != null && value.isVarInfo()) {
			rval = value.getVarInfoSource().equals("Global");
		}
		return rval;
	}

	private boolean isVarInfoGlobalVariable(VarInfoDO vido) throws ApplicationException {
		return (vido != null && 
		vido.getSource() != null && 
		vido.getSource().equals("Global"));
	}

	private boolean isValueProcessCall(IBVariableValueDO value) throws ApplicationException {
		return (value != null && value.getVarInfoSource() != null && value.getVarInfoSource().equals("Process"));
	}
	
	private boolean isVarInfoProcessCall(VarInfoDO vido) throws ApplicationException {
		return (vido != null && 
		vido.getSource() != null && 
		vido.getSource().equals("Process"));
	}

	private boolean isValueIdentifier(IBVariableValueDO value) throws ApplicationException {
		return (value != null && value.getVarInfoSource() != null && value.getVarInfoSource().equals("Identifier"));
	}
	
	private boolean isVarInfoIdentifier(VarInfoDO vido) throws ApplicationException {
		return (vido != null && 
		vido.getSource() != null && 
		vido.getSource().equals("Identifier"));
	}

	/**
	 * Created on first use, using the flow's session id when a flow is present; later calls return
	 * the same Log.
	 */
	private Log getLog() throws ApplicationException {
		
		if (null == _log) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			SID sid = null == flow ? null : flow.getSessionId();
			_log = ls.getLog(sid, className);
		}
		
		return _log;
	}

	
}
