/*
 * Checks single flows and whole working sets, and returns what it finds instead of throwing. The
 * single-flow validate builds one error list and hands it to checker objects for default values,
 * code nodes, assignments and transition rules. It then adds its own errors for missing start and
 * destination nodes. The working-set validate checks names, event messages, global values and code
 * activity methods first, then runs the single-flow validate for each flow and checks what each
 * flow refers to against the set. It keeps warnings apart from errors.
 */
package com.ralnoro.analytics.ph.common.validation;

import com.ralnoro.analytics.ph.common.Utilities;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityResourceRequirementToSystemResourceMapType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.MessageType;
import com.ralnoro.analytics.ph.common.jaxb.NamedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.analytics.ph.common.validation.results.EventDefinitionAlreadyInUseByAnotherFlow;
import com.ralnoro.analytics.ph.common.validation.results.InvalidActivityDefinition;
import com.ralnoro.analytics.ph.common.validation.results.InvalidActivityNode;
import com.ralnoro.analytics.ph.common.validation.results.InvalidActivityResourceMapEntry;
import com.ralnoro.analytics.ph.common.validation.results.InvalidEventDefinition;
import com.ralnoro.analytics.ph.common.validation.results.InvalidEventReferenceInFlowDefinition;
import com.ralnoro.analytics.ph.common.validation.results.InvalidFlowDefinition;
import com.ralnoro.analytics.ph.common.validation.results.InvalidGlobalMapEntry;
import com.ralnoro.analytics.ph.common.validation.results.InvalidSubFlowNode;
import com.ralnoro.analytics.ph.common.validation.results.InvalidWorkingSet;
import com.ralnoro.analytics.ph.common.validation.results.UnmappedEventCalledByFlow;
import com.ralnoro.analytics.ph.common.validation.util.AssignmentStatementChecker;
import com.ralnoro.analytics.ph.common.validation.util.CodeNodeStatementChecker;
import com.ralnoro.analytics.ph.common.validation.util.TransitionExpressionChecker;
import com.ralnoro.analytics.ph.common.validation.util.VariableValueChecker;
import com.ralnoro.rtdm.implementation.activity.ActivityFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Validates the flows, events, activities and global variables of a working set before they are
 * loaded or activated: a flow on its own (its nodes, transitions and expressions), and a working
 * set as a whole (names given once, what the flows refer to held in the set, one flow an event).
 */
public class PHValidator
{
	/**
	 * @return the errors of the flow on its own: default values, node code, assignments and
	 *         transition rules that do not compile against its process variables, and
	 *         transitions to nodes that it does not hold
	 */
	public static Collection<ValidationResult> validate(FlowDefinition flow)
	{
		// Every checker below is given this list, so its findings and the ones added here come
		// back together in one collection.
		final Collection<ValidationResult> errors = new ArrayList<ValidationResult>();
		final String flowName = flow.getName();
		List<VariableDefinitionType> vars = flow.getProcessVariables();

		// Each default value of each process variable is checked on its own against the variable's
		// type; a variable without defaults is not checked.
		for (VariableDefinitionType var : vars)
		{
			for (String value : var.getDefaultValues())
				new VariableValueChecker(errors, var.getName(), var.getType()).check(value, flowName);
		}

		List<ForwardingNodeType> nodes = getNodes(flow);
		// Holds the names of the nodes other than the start node, taken before the start node is
		// added below; these are the names a transition may lead to.
		Set<String> nodeNames = new HashSet<String>();
		for (ForwardingNodeType node : nodes)
			nodeNames.add(node.getName());
		// Without a start node the other nodes are still checked. The start node goes in at index
		// 0 so its findings come first; getNodes returns a new list, so this does not change the
		// flow.
		if (flow.getStartNode() == null)
			errors.add(new InvalidFlowDefinition(flowName, "no start node"));
		else
			nodes.add(0, flow.getStartNode());

		// All three checkers compile against the flow's process variables and report under the
		// flow's name.
		TransitionExpressionChecker transitionChecker = new TransitionExpressionChecker(errors, flowName, vars, null);
		AssignmentStatementChecker assignmentChecker = new AssignmentStatementChecker(errors, flowName, vars, null);
		// The override makes a code node that does not compile come back as an
		// InvalidFlowDefinition naming the node, the code and the compiler's message.
		CodeNodeStatementChecker codeChecker = new CodeNodeStatementChecker(errors, flowName, vars, null)
		{
			@Override
			protected ValidationResult getInvalidCodeError(String parentName, String codeNodeName, String exp, SemanticException se)
			{
				return new InvalidFlowDefinition(parentName, "code node \"" + codeNodeName + "\": invalid code " + exp + ": " + se.getMessage());
			}
		};

		// The type checks are not exclusive; a node that is neither a code node nor an assignment
		// node only has its transitions checked.
		for (ForwardingNodeType node : nodes)
		{
			if (node instanceof CodeNodeType)
				codeChecker.check(node.getName(), ((CodeNodeType) node).getExpression());
			if (node instanceof AssignmentNodeType)
			{
				for (AssignmentNodeEntryType entry : ((AssignmentNodeType) node).getAssignments())
					assignmentChecker.check(node.getName(), entry.getProcessVariableName(), entry.getExpr());
			}
			for (TransitionType transition : node.getTransitions())
			{
				// A missing destination does not stop the rule check below, so one transition can
				// give both findings.
				if (!nodeNames.contains(transition.getDestinationNodeName()))
					errors.add(new InvalidFlowDefinition(flowName, "node \"" + node.getName() + "\", transition \""
							+ transition.getName() + "\" leads to node \"" + transition.getDestinationNodeName() + "\", which is not found"));
				String rule = transition.getRule();
				// A null, empty or blank rule is not compiled and gives no finding.
				if (rule != null && rule.trim().length() > 0)
					transitionChecker.check(node.getName(), transition.getName(), rule);
			}
		}
		return errors;
	}

	/**
	 * @return the errors of the working set (those of each flow, names given twice, event variables
	 *         given twice, global values and code activity methods that do not compile, references
	 *         to what the set does not hold, an event handled by more than one flow) and its
	 *         warnings (sub-flow calls of an event that no flow of the set handles)
	 */
	public static ValidationResultsHolder validate(WorkingSet ws)
	{
		// Warnings only come from sub-flow calls further down; every other finding is an error.
		Collection<ValidationResult> errors = new ArrayList<ValidationResult>();
		Collection<ValidationResult> warnings = new ArrayList<ValidationResult>();

		// Duplicates are looked for within one kind only, so a flow and an event may share a name.
		checkNamesOnce(errors, ws, "flow", ws.getFlows());
		checkNamesOnce(errors, ws, "event", ws.getEvents());
		checkNamesOnce(errors, ws, "activity", ws.getActivities());
		checkNamesOnce(errors, ws, "global variable", ws.getGlobalVariables());
		checkNamesOnce(errors, ws, "resource", ws.getSystemResources());

		for (EventDefinition event : ws.getEvents())
		{
			// The request and reply messages are checked apart, so one variable name in both gives
			// no finding.
			checkVariablesOnce(errors, event, "request", event.getRequestMessage());
			checkVariablesOnce(errors, event, "reply", event.getReplyMessage());
		}

		for (GlobalVariableDefinition global : ws.getGlobalVariables())
		{
			// Unlike flow defaults, a global value is checked without a flow name.
			for (String value : global.getValues())
				new VariableValueChecker(errors, global.getName(), global.getType()).check(value);
		}

		for (final ActivityDefinition activity : ws.getActivities())
		{
			for (ActivityResourceRequirementToSystemResourceMapType map : activity.getActivityResourceRequirementToSystemResourceMappings())
			{
				// Each resource the activity is mapped to must be in the set; each missing one
				// gives its own error.
				if (find(ws.getSystemResources(), map.getSystemResourceName()) == null)
					errors.add(new InvalidActivityResourceMapEntry(activity.getName(), map.getSystemResourceName()));
			}
			// Only code activities have their method bodies compiled, each against the method's
			// input and output parameters.
			if (ActivityFactory.Type.getType(activity) == ActivityFactory.Type.Code)
			{
				for (final ActivityMethodDefinitionType method : activity.getMethods())
				{
					new CodeNodeStatementChecker(errors, activity.getName(), getParameters(method), null)
					{
						@Override
						protected ValidationResult getInvalidCodeError(String parentName, String codeNodeName, String exp, SemanticException se)
						{
							return new InvalidActivityDefinition(parentName, "method \"" + codeNodeName + "\": invalid code " + exp + ": " + se.getMessage());
						}
					}.check(method.getName(), method.getBody());
				}
			}
		}

		// Maps upper-cased event names to the flows that handle them. The linked map keeps the
		// order in which events are first seen, so the duplicate errors below follow the order of
		// the flows.
		Map<String, List<String>> flowsByEvent = new LinkedHashMap<String, List<String>>();
		for (FlowDefinition flow : ws.getFlows())
		{
			String flowName = flow.getName();
			// The flow's own errors come before those of its references.
			errors.addAll(validate(flow));
			if (ws.findEventByName(flow.getEventName()).isEmpty())
				errors.add(new InvalidEventReferenceInFlowDefinition(flowName, flow.getEventName()));
			// A flow is grouped here even when its event is not in the set; flows without an event
			// name group under the null key.
			String eventKey = flow.getEventName() == null ? null : flow.getEventName().toUpperCase();
			if (!flowsByEvent.containsKey(eventKey))
				flowsByEvent.put(eventKey, new ArrayList<String>());
			flowsByEvent.get(eventKey).add(flowName);

			for (ActivityMethodCallNodeType node : flow.getActivityMethodCallNodes())
			{
				ActivityDefinition activity = find(ws.getActivities(), node.getActivityName());
				// The method is looked up only when the activity is found, so one node gives at
				// most one error.
				if (activity == null)
					errors.add(new InvalidActivityNode(flowName, node.getName(), node.getActivityName(), "activity not found"));
				else if (find(activity.getMethods(), node.getActivityMethodName()) == null)
					errors.add(new InvalidActivityNode(flowName, node.getName(), node.getActivityName(),
							"method \"" + node.getActivityMethodName() + "\" not found"));
			}
			for (SubFlowCallNodeType node : flow.getSubFlowCallNodes())
			{
				// An unknown event is an error; a known event that no flow of the set handles is
				// only a warning.
				if (ws.findEventByName(node.getEventName()).isEmpty())
					errors.add(new InvalidSubFlowNode(flowName, node.getName(), node.getEventName()));
				else if (!handled(ws, node.getEventName()))
					warnings.add(new UnmappedEventCalledByFlow(flowName, node.getName(), node.getEventName()));
			}
			// The caller of a global mapping is the global variable.
			for (GlobalVariableToProcessVariableMapType map : flow.getGlobalVariableMappings())
			{
				if (find(ws.getGlobalVariables(), map.getCaller()) == null)
					errors.add(new InvalidGlobalMapEntry(flowName, map.getCaller()));
			}
		}
		// Example: flow A handles "Order" and flow B handles "ORDER". Both share the key "ORDER",
		// so two errors follow, one per flow, each with that flow's own spelling of the event
		// name. An event with a single flow gives none.
		for (Map.Entry<String, List<String>> entry : flowsByEvent.entrySet())
		{
			if (entry.getValue().size() > 1)
			{
				for (String flowName : entry.getValue())
				{
					FlowDefinition flow = find(ws.getFlows(), flowName);
					errors.add(new EventDefinitionAlreadyInUseByAnotherFlow(flow.getEventName(), flowName));
				}
			}
		}
		return new ValidationResultsHolder(errors, warnings);
	}

	/** The flow's nodes but its start node. */
	private static List<ForwardingNodeType> getNodes(FlowDefinition flow)
	{
		// The start node is left out because validate(FlowDefinition) adds it; the order of the
		// kinds here is the order their nodes are checked in.
		List<ForwardingNodeType> nodes = new ArrayList<ForwardingNodeType>();
		nodes.addAll(flow.getCodeNodes());
		nodes.addAll(flow.getAssignmentNodes());
		nodes.addAll(flow.getActivityMethodCallNodes());
		nodes.addAll(flow.getSubFlowCallNodes());
		nodes.addAll(flow.getConcurrentWaitNodes());
		nodes.addAll(flow.getReplyNodes());
		return nodes;
	}

	/** The method's input and output parameters, as the variables of its code. */
	static List<ParameterDefinitionType> getParameters(ActivityMethodDefinitionType method)
	{
		// Copying the inputs into a new list keeps addAll from changing the method's own input
		// list; inputs come before outputs.
		List<ParameterDefinitionType> params = new ArrayList<ParameterDefinitionType>(method.getInputParameters());
		params.addAll(method.getOutputParameters());
		return params;
	}

	/**
	 * True when any flow of the set handles the event, matched by Utilities.nameEquals.
	 */
	private static boolean handled(WorkingSet ws, String eventName)
	{
		for (FlowDefinition flow : ws.getFlows())
		{
			if (Utilities.nameEquals(eventName, flow.getEventName()))
				return true;
		}
		return false;
	}

	/**
	 * Linear search that returns the first object whose name matches by Utilities.nameEquals, or
	 * null if none does.
	 */
	private static <T extends NamedObjectType> T find(Collection<T> objects, String name)
	{
		for (T obj : objects)
		{
			if (Utilities.nameEquals(name, obj.getName()))
				return obj;
		}
		return null;
	}

	private static void checkNamesOnce(Collection<ValidationResult> errors, WorkingSet ws, String kind,
			Collection<? extends ManagedObjectType> objects)
	{
		// Counts are keyed by upper-cased name, so names that differ only in case count as one;
		// null names share the null key.
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (ManagedObjectType obj : objects)
		{
			String key = obj.getName() == null ? null : obj.getName().toUpperCase();
			Integer count = counts.get(key);
			counts.put(key, count == null ? 1 : count + 1);
			// Only the second sighting of a name reports, so "a", "A", "a" counts 1, 2, 3 and
			// gives one error, not two.
			if (count != null && count == 1)
				errors.add(new InvalidWorkingSet(ws.getName(), "more than one " + kind + " named \"" + obj.getName() + "\""));
		}
	}

	private static void checkVariablesOnce(Collection<ValidationResult> errors, EventDefinition event, String messageName,
			MessageType message)
	{
		// An event without this message has nothing to check.
		if (message == null)
			return;
		Set<String> names = new HashSet<String>();
		for (ParameterDefinitionType var : message.getVariables())
		{
			// Set.add is false on each repeat, so here a name given three times gives two errors,
			// unlike checkNamesOnce.
			if (!names.add(var.getName().toUpperCase()))
				errors.add(new InvalidEventDefinition(event.getName(), "variable \"" + var.getName() + "\" given twice in the "
						+ messageName + " message"));
		}
	}
}
