package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.exp.toDS2.SASDS_to_DS2Translator;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ConcurrentWaitNodeType;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;
import com.ralnoro.analytics.ph.common.jaxb.VariableBaseType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;
import com.ralnoro.rtdm.implementation.activity.ActivityFactory;
import com.ralnoro.rtdm.implementation.cache.Cache;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a decision flow as the DS2 package of its event: the package holds the method onDS2Event,
 * which takes the event's request variables, the reply variables (in and out) and the context, in
 * the order in which the execution code calls it. The flow's process variables are declared in
 * the method; the start node takes the request variables into them; each node is a labelled block
 * (code and assignment nodes translated to DS2, activity nodes calling the activity's package,
 * sub-flow nodes the called event's package, the reply node filling the reply variables) that
 * ends with its transitions. Without a flow (a stub) the method does nothing.
 */
public class DS2FlowEmitter extends DS2Emitter
{
	protected final CacheWrapper _cache;

	private final MetadataTransformer _transformer;

	private final SASDS_to_DS2Translator _expressionTranslator = new SASDS_to_DS2Translator(
			SASDS_to_DS2Translator.UseContext.YES);

	/** The process variables, as the expressions of the flow's nodes name them. */
	private SymbolTable _symbolTable;

	public DS2FlowEmitter(OutputStream ostrm, Cache cache)
	{
		super(ostrm);
		_cache = new CacheWrapper(cache);
		_transformer = new MetadataTransformer(cache);
	}

	/**
	 * Translates the flow that the cache holds for the event.
	 */
	public void translate(String eventName)
	{
		translateWithoutMetadataTransform(_cache.getFlowByEventName(eventName), _cache.getEvent(eventName));
	}

	/**
	 * Translates the given flow (null for a stub) of the given event, on modified copies of both.
	 */
	public void translate(FlowDefinition flow, EventDefinition event)
	{
		translateWithoutMetadataTransform(flow == null ? null : _transformer.getModifiedCopy(flow),
				_transformer.getModifiedCopy(event));
	}

	protected void translateWithoutMetadataTransform(FlowDefinition flow, EventDefinition event)
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Decision Services Flow to " + getLanguage() + " code generator");
		emitCreationTime(buf);
		buf.append("\nEvent: " + event.getName());
		if (flow != null)
			buf.append("\nFlow: " + flow.getName());
		writeComment(buf.toString());
		writePackageDefinitionBegin(event.getName(), PackageLocation.EVENT);
		writeNewline();
		indent();

		List<String> params = new ArrayList<String>();
		for (ParameterDefinitionType parm : event.getRequestMessage().getVariables())
			params.add(getMapping(parm).getParameterDeclaration(DS2Constants.getRequestParameterName(parm.getName(), false),
					ParameterInOutType.In, ParameterEncodingType.DS2_DS2));
		for (ParameterDefinitionType parm : event.getReplyMessage().getVariables())
			params.add(getMapping(parm).getParameterDeclaration(DS2Constants.getReplyParameterName(parm.getName(), false),
					ParameterInOutType.OutOnly, ParameterEncodingType.DS2_DS2));
		params.add(DataTypeMapping.TAP_CONTEXT.getParameterDeclaration(DS2Constants.VARNAME_TAP_CONTEXT,
				ParameterInOutType.In, ParameterEncodingType.DS2_DS2));

		writeComment(DS2Constants.FNCOMMENT_EVENT_DS2);
		writeMethodHeader(DS2Constants.FNNAME_EVENT_DS2, params);
		if (flow != null)
			writeFlow(flow, event);
		writeBlockEnd();
		writePackageEpilogue();
	}

	private void writeFlow(FlowDefinition flow, EventDefinition event)
	{
		_symbolTable = new SymbolTable();
		for (VariableDefinitionType var : flow.getProcessVariables())
		{
			_symbolTable.put(new Variable(var.getName(), var.getType(), var.isArray()));
			writeDeclaration(getMapping(var), var.getName(), DataTypeMapping.DeclarationSyntax.CTOR);
		}
		List<ForwardingNodeType> nodes = new ArrayList<ForwardingNodeType>();
		nodes.addAll(flow.getCodeNodes());
		nodes.addAll(flow.getAssignmentNodes());
		nodes.addAll(flow.getActivityMethodCallNodes());
		nodes.addAll(flow.getSubFlowCallNodes());
		nodes.addAll(flow.getConcurrentWaitNodes());
		nodes.addAll(flow.getReplyNodes());
		for (ActivityMethodCallNodeType node : flow.getActivityMethodCallNodes())
		{
			if (_cache.getActivityType(node.getActivityName()) == ActivityFactory.Type.GeneralIO)
				writePackageDeclaration(DS2Constants.PKGNAME_GIO, PackageLocation.DEFAULT, getNodeVarName(node), "");
			else
				writePackageDeclaration(DelimitedStringBuilder.unDelimit(node.getActivityName()), PackageLocation.ACTIVITY,
						getNodeVarName(node), "");
		}
		for (SubFlowCallNodeType node : flow.getSubFlowCallNodes())
			writePackageDeclaration(node.getEventName(), PackageLocation.EVENT, getNodeVarName(node), "");
		writeNewline();

		// Start node: the request variables into the process variables (the caller of a mapping
		// is the event variable, the callee the process variable).
		writeNamedObjectComment(flow.getStartNode(), "Start node", "request mappings");
		for (ParameterDefinitionType parm : event.getRequestMessage().getVariables())
		{
			String pv = findCalleeForCaller(flow.getRequestMappings(), parm.getName());
			if (pv != null)
				writeLine(getMapping(parm).getCopyAssignment(pv, DS2Constants.getRequestParameterName(parm.getName(), false),
						DataTypeMapping.Scope.LOCAL));
		}
		writeTransitions(flow.getStartNode());

		for (ForwardingNodeType node : nodes)
		{
			if (node instanceof CodeNodeType)
			{
				writeNodeBlockBegin(node, "Code node");
				writeLine(translateCode(((CodeNodeType) node).getExpression()));
			}
			else if (node instanceof AssignmentNodeType)
			{
				writeNodeBlockBegin(node, "Assignment node");
				for (AssignmentNodeEntryType entry : ((AssignmentNodeType) node).getAssignments())
					writeLine(translateCode(entry.getProcessVariableName() + " = " + entry.getExpr() + ";"));
			}
			else if (node instanceof ActivityMethodCallNodeType)
			{
				writeNodeBlockBegin(node, "Activity node");
				writeActivityCall((ActivityMethodCallNodeType) node);
			}
			else if (node instanceof SubFlowCallNodeType)
			{
				writeNodeBlockBegin(node, "Sub-flow node");
				writeSubFlowCall((SubFlowCallNodeType) node);
			}
			else if (node instanceof ReplyNodeType)
			{
				writeNodeBlockBegin(node, "Reply node");
				for (ParameterDefinitionType parm : event.getReplyMessage().getVariables())
				{
					String pv = findCalleeForCaller(((ReplyNodeType) node).getReplyMappings(), parm.getName());
					if (pv != null)
						writeLine(getMapping(parm).getCopyAssignment(DS2Constants.getReplyParameterName(parm.getName(), false), pv,
								DataTypeMapping.Scope.LOCAL));
				}
			}
			else
			{
				// A wait node: the calls before it have run in order, so it only forwards.
				writeNodeBlockBegin(node, node instanceof ConcurrentWaitNodeType ? "Concurrent wait node" : "Node");
			}
			writeTransitions(node);
			writeNodeBlockEnd();
		}
		writeLine(DS2Constants.END_LABEL_NAME + ":");
	}

	/**
	 * The method's parameters, inputs then outputs, each given the process variable that the node
	 * maps onto it, or a missing value for an input that none is mapped onto.
	 */
	private void writeActivityCall(ActivityMethodCallNodeType node)
	{
		ActivityDefinition actDef = _cache.getActivity(node.getActivityName());
		ActivityMethodDefinitionType method = getMethod(actDef, node.getActivityMethodName());
		List<String> args = new ArrayList<String>();
		for (ProcessVariableList.Item item : new ProcessVariableList(method.getInputParameters(), node.getInputParameterMappings()))
			args.add(item.getNativeVariableReference() == null ? DS2Constants.KWD_NULL : item.getNativeVariableReference());
		for (ProcessVariableList.Item item : new ProcessVariableList(method.getOutputParameters(), node.getOutputParameterMappings()))
			args.add(item.getNativeVariableReference() == null ? declareUnmapped(node, item._eventVarName, item._typeMapping)
					: item.getNativeVariableReference());
		writeMethodCall(getNodeVarName(node), DelimitedStringBuilder.unDelimit(method.getName()), args.toArray(new String[0]));
	}

	/**
	 * The called event's request and reply variables, each given the process variable that the
	 * node maps onto it (the caller of a mapping is the process variable, the callee the event
	 * variable), then the context.
	 */
	private void writeSubFlowCall(SubFlowCallNodeType node)
	{
		EventDefinition subEvent = _cache.getEvent(node.getEventName());
		List<String> args = new ArrayList<String>();
		for (ParameterDefinitionType parm : subEvent.getRequestMessage().getVariables())
		{
			String pv = findCallerForCallee(node.getRequestMappings(), parm.getName());
			args.add(pv == null ? DS2Constants.KWD_NULL : pv);
		}
		for (ParameterDefinitionType parm : subEvent.getReplyMessage().getVariables())
		{
			String pv = findCallerForCallee(node.getReplyMappings(), parm.getName());
			args.add(pv == null ? declareUnmapped(node, parm.getName(), getMapping(parm)) : pv);
		}
		args.add(DS2Constants.VARNAME_TAP_CONTEXT);
		writeMethodCall(getNodeVarName(node), DS2Constants.FNNAME_EVENT_DS2, args.toArray(new String[0]));
	}

	/**
	 * Each transition whose rule holds leads to its node, the first one first; a transition
	 * without a rule always does. When none leads on, the flow ends.
	 */
	private void writeTransitions(ForwardingNodeType node)
	{
		for (TransitionType transition : node.getTransitions())
		{
			String rule = transition.getRule();
			if (rule == null || rule.trim().length() == 0)
			{
				writeGotoNodeBlock(transition.getDestinationNodeName());
				return;
			}
			// The translator works on a statement: the rule is given with a ";", which is cut off.
			String condition = translateCode(rule + ";");
			writeNewline();
			writeIfBegin(condition.substring(0, condition.lastIndexOf(";")).trim());
			writeGotoNodeBlock(transition.getDestinationNodeName());
		}
	}

	private String declareUnmapped(ForwardingNodeType node, String name, DataTypeMapping typeMapping)
	{
		String varName = DelimitedStringBuilder.delimit(new String[] {"_unmapped_", node.getName(), name});
		writeDeclaration(typeMapping, varName, DataTypeMapping.DeclarationSyntax.CTOR);
		return varName;
	}

	private String translateCode(String expression)
	{
		return _expressionTranslator.translate(expression, _symbolTable);
	}

	/**
	 * An expression as DS2 (the translator works on a statement: the expression is given with a
	 * ";", which is cut off). This translator types each name by the symbol table; it takes no
	 * expected type and no separate forms for input expressions or evaluation code.
	 */
	static String translateSASDSCode(ParseTreeType expectedType, String expression, boolean inputExprs,
			boolean generatingEvaluate, SymbolTable symbolTable, SASDS_to_DS2Translator translator)
	{
		String code = translator.translate(expression + ";", symbolTable);
		return code.substring(0, code.lastIndexOf(";")).trim();
	}

	private static String getNodeVarName(ForwardingNodeType node)
	{
		return DS2Constants.getNodeFunctionName(node.getName());
	}

	private static DataTypeMapping getMapping(VariableBaseType var)
	{
		return DataTypeMapping.getMapping(var.getType(), var.isArray());
	}
}
