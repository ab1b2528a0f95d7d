package com.ralnoro.rtdm.implementation.ds2;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.rtdm.implementation.TestExecutor;
import com.ralnoro.rtdm.implementation.TestExecutorFactory;
import com.ralnoro.rtdm.implementation.WorkingSetFactory;
import com.ralnoro.rtdm.implementation.activity.ActivityFactory;
import com.ralnoro.rtdm.implementation.activity.ExecutableActivity;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2ActivityPublisher;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2ExecutionCodeEmitter;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2FlowEmitter;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2FlowStubEmitter;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2GlobalsPackageEmitter;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DS2SASDSCodeActivityPublisher;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class for driving the generation of DS2 packages and related code. This
 * class operates by taking the passed in inventory of TAP project objects and
 * passing instances of these objects into the corresponding DS2 code emitters.
 * This class will generate code in the following order.
 * <ol>
 * <li>Internal Packages
 * <li>Globals Package Code
 * <li>Activity Packages
 * <li>Flow Packages (including stub flow packages for flows called via sub-flow
 * calls that do not exist within the current project workspace.
 * </ol>
 */
public class DS2PackageGenerator {

	/**
	 * Given a Event Definition and DS2 Package Code, this method will return a SAS Code Snippet which can be sumbitted to the
	 * appropriate SAS workspace server to execute the passed in input.
	 * 
	 * @param event - Event Definition of the TAP Event being executed.
	 * @param packageCode - DS2 Code which must be loaded and compile prior to executing the TAP Event now being executed.
	 */
	public String GenerateBatchExecutionCode(EventDefinition event, String packageCode) {
		StringBuilder out = new StringBuilder();
		// The whole snippet runs inside one PROC DS2 step: this header, then the package code,
		// then the execution code, then QUIT.
		out.append("PROC DS2 conn='DRIVER=DS2;CONOPTS=(DRIVER=SQL;CONOPTS=(DRIVER=QDB;CATALOG=dsmdscat;SCHEMAS=(\"taptables\");DEFSCHEMA=\"taptables\";IDCASE=\"INSENSITIVE\";REFTYPE=\"VARCHAR\"))';\n");
		
		// Package definitions go before the execution code because the execution code relies on
		// them already being loaded and compiled in the same step.
		out.append(packageCode + "\n");

		// The emitter appends to the same builder, so its output lands after the packages and
		// before QUIT.
		DS2ExecutionCodeEmitter emitter = new DS2ExecutionCodeEmitter(out);
		emitter.emitExecutionCode(event);

		out.append("QUIT;\n");
		return out.toString();
	}

	/**
	 * Generates all the packages needed to execute the flows of the working
	 * set and returns them as a single string.
	 * 
	 * @param execFactory
	 *            - Test Executor Factory used to create objects needed to
	 *            execute tap flows.
	 * @param wsf
	 *            - Working Set Factory used to create WorkingSet obejcts.
	 * @param repository
	 *            - Repository the flow(s) / activity(ies) exist in.
	 * @param log
	 *            PrintWriter - Provided for outputting log messages. Useful for
	 *            logging issues with flows.
	 * @return String - A string containing all the generated package code.
	 */
	public String GeneratePackages(TestExecutorFactory execFactory, WorkingSetFactory wsf, RDMRepositoryInterface repository, PrintWriter log) {
		StringBuilder out = new StringBuilder();

		GeneratePackages(execFactory, wsf, repository, log, out);

		return out.toString();
	}

	/**
	 * This methods uses data taken from the repository to generate all the
	 * packages needed to execute the data flows identified in the passed in
	 * WorkingSet. The output is appended to a StringBuilder object.
	 * 
	 * @param execFactory
	 *            - Test Executor Factory used to create objects needed to
	 *            execute tap flows.
	 * @param wsf
	 *            - Working Set Factory used to create WorkingSet obejcts.
	 * @param repository
	 *            - Repository the flow(s) / activity(ies) exist in.
	 * @param log
	 *            PrintWriter - Provided for outputting log messages. Useful for
	 *            logging issues with flows.
	 * @param out
	 *            StringBuilder - Contains the resulting code.
	 */

	private void GeneratePackages(TestExecutorFactory execFactory, WorkingSetFactory wsf, RDMRepositoryInterface repository, PrintWriter log,
			StringBuilder out) {
		// One executor per call; its cache supplies the globals, activities and flows for
		// everything generated below.
		TestExecutor executor = execFactory.getExecutor(wsf);

		Cache cache = executor.getRTDMObjectFactory().getCache();

		// Internal packages are emitted first, in this fixed order, ahead of the globals, activity
		// and flow packages. Each is read from /SASCode/ on the classpath.
		addInternalPackage("tap_logger.sas.orig", out);
		addInternalPackage("tap_hash.sas.orig", out);
		addInternalPackage("tap_utilities.sas.orig", out);
		addInternalPackage("tap_datatype.sas.orig", out);
		addInternalPackage("tap_datetime.sas.orig", out);
		addInternalPackage("tap_encoder.sas.orig", out);
		addInternalPackage("tap_tokenizer.sas.orig", out);
		addInternalPackage("tap_array.sas.orig", out);
		addInternalPackage("tap_table.sas.orig", out);
		addInternalPackage("tap_sqlstmt_cache.sas.orig", out);
		addInternalPackage("tap_sqltable.sas.orig", out);
		addInternalPackage("tap_gio.sas.orig", out);
		addInternalPackage("tap_in_context.sas.orig", out);
		addInternalPackage("tap_out_context.sas.orig", out);
		addInternalPackage("tap_context.sas.orig", out);
		addInternalPackage("tap_pkg_utilities.sas.orig", out);

		// The globals package goes after the internal packages and before any activity or flow
		// package.
		DS2GlobalsPackageEmitter translator = new DS2GlobalsPackageEmitter(
				out, cache);
		translator.translate();
		addRun(out);
		
		// An activity of an unsupported type is logged and skipped, and generation goes on. The
		// flows that use it are still emitted.
		for (ExecutableActivity act : cache.getActivities()){
			ActivityFactory.Type type = ActivityFactory.Type.getType(act.getMetadata());
			
			if (type == ActivityFactory.Type.SAS){
				DS2ActivityPublisher ds2Publisher = new DS2ActivityPublisher(out);
				ds2Publisher.translate(act.getMetadata());
			} else if (type == ActivityFactory.Type.Code) {
				// Code activities are closed with their own run statement.
				DS2SASDSCodeActivityPublisher publisher = new DS2SASDSCodeActivityPublisher(out);
				publisher.translate(act.getMetadata());
				addRun(out);
			} else if (type == ActivityFactory.Type.GeneralIO){
				// General I/O activities get no DS2 package.
				continue;
			} else {
				log.println("Error: Activity \"" + act.getName() + "\" is of type \""+ type +"\" which is currently not supported by the code generator. " +
						"This will cause the flow packages that rely on the acitivity to fail to compile.");			
			}
			
		}

		// Create a flow lists for keeping track of what flows need to be
		// processed
		// and what flows where called via subflow calls that have not yet been
		// processed.
		Map<String, FlowDefinition> event_to_flow_map = new HashMap<String, FlowDefinition>();
		Set<String> stub_map = new HashSet<String>();

		// Keyed by event name. If two flows handle the same event, the later one in cache order
		// replaces the earlier one.
		for (FlowExecutionInterface flow : cache.getFlows()) {
			event_to_flow_map.put(flow.getEventName(), flow.getFlowMetadata());
		}

		// Set containing all the events that already processed.
		Set<String> processed_events = new HashSet<String>();
		
			
		// Each processFlow call removes at least the chosen flow's event from the map, so the loop
		// ends once every flow is emitted.
		while (!event_to_flow_map.isEmpty()) {
			
			// An arbitrary entry is taken, so the order of independent flows follows HashMap
			// iteration. Callees are still emitted before their callers by the recursion.
			FlowDefinition flow = event_to_flow_map.values().iterator().next();
			processFlow(flow, repository, event_to_flow_map, stub_map, cache,
					log, out, processed_events);
		}

		log.flush();
	}

	/**
	 * This method generates the Package Definition Code which is needed to
	 * execute the passed in flow. If this flow calls other subflows, before
	 * generating this flow, packages for each subflow are recursively
	 * generated.
	 * 
	 * @param flow
	 *            FlowDefinition - Flow definition of the flow currently being
	 *            executed.
	 * @param repository
	 *            - Repository the flow(s) / activity(ies) exist in.
	 * @param event_to_flow_map
	 *            Hash Map - Used to determine what events are associated with
	 *            what flows.
	 * @param flow_lookup_set
	 *            Set - A set of event names passed along to recursive calls.
	 * @param cache
	 *            - Cache created by the caller. Used for accessing DS2 globals.
	 * @param log
	 *            - PrintWriter used for writing messages to the LOG.
	 * @param out
	 *            - StringBuilder - Where code being generated by this routine is
	 *            appended to.
	 * @param processed_events
	 *            - Set of events currently used for tracking flow statuses.
	 */
	private void processFlow(FlowDefinition flow,
			RDMRepositoryInterface repository,
			Map<String, FlowDefinition> event_to_flow_map,
			Set<String> flow_lookup_set, Cache cache, PrintWriter log,
			StringBuilder out, Set<String> processed_events) {
		// Depth-first: every sub-flow package, real or stub, is written before the calling flow's
		// package.
		flow_lookup_set.add(flow.getEventName());
		for (SubFlowCallNodeType subflow : flow.getSubFlowCallNodes()) {
			// Events whose flow is already being generated further up this call chain are not
			// entered again.
			if (flow_lookup_set.contains(subflow.getEventName())) {
				continue;
			}
			// A flow still in the map has not been emitted yet. The recursive call emits it and
			// removes it.
			if (event_to_flow_map.containsKey(subflow.getEventName())) {
				processFlow(event_to_flow_map.get(subflow.getEventName()),
						repository, event_to_flow_map, flow_lookup_set,
						cache, log, out, processed_events);
			} else {
				// Either this event was already emitted as a real flow, or a stub already exists
				// for it. For example, a flow that calls the same sub-flow twice recurses on the
				// first call and skips here on the second.
				if (processed_events.contains(subflow.getEventName())) {
					continue;
				}
				String subEventName = subflow.getEventName();
				log.println("Warning: No flow found that handles event \""
						+ subEventName + "\" called as a sub-flow in flow \""
						+ flow.getName()
						+ "\". Creating package stub to handle event.");
				// A sub-flow event missing from the repository aborts the whole generation, not
				// just this flow.
				EventDefinition event = repository.getEvent(subEventName);
				if( event == null ) {
					throw new RTDMException(
							"Error: Could not locate Event \""
									+ subEventName
									+ "\" in repository. Flow \""
									+ flow.getName()
									+ "\" calls this event as a subflow call.");
				}
				DS2FlowStubEmitter translator = new DS2FlowStubEmitter(out,
						cache);
				translator.translate(event);
				addRun(out);
				// Recorded so that later callers of this event reuse the stub instead of emitting
				// a second one.
				processed_events.add(subEventName);
			}
		}

		// The flow's own event must exist too; a null here also aborts generation.
		EventDefinition event = repository.getEvent(flow.getEventName());

		if (event == null) {
			throw new RTDMException(
					"Error: Could not locate Event \""
							+ flow.getEventName()
							+ "\" in repository. Flow \""
							+ flow.getName()
							+ "\" requires this event.");
		}

		// Any failure while translating is rethrown with the flow name so the caller can tell
		// which flow failed.
		try {
			DS2FlowEmitter translator = new DS2FlowEmitter(out, cache);

			translator.translate(flow, event);
			addRun(out);
		} catch (Exception e) {
			throw new RTDMException(
					"Error: Unable to generate ds2 package for flow \""
							+ flow.getName(), e);
		}

		// Removed only after the package is emitted. The outer loop relies on this removal to
		// finish.
		event_to_flow_map.remove(flow.getEventName());
		processed_events.add(flow.getEventName());

	}

	/**
	 * Helper method which add code needed to separate one block of code from
	 * other blocks when a series of packages issued within a PROC DS2
	 * statement.
	 * 
	 * @param out
	 *            - The StringBuilder object generated code is appended to.
	 */
	private void addRun(StringBuilder out) {
		out.append("\nrun;\n");
	}

	/**
	 * For simplifying the task of including internal packages without needing
	 * to strip off the wrapping proc ds2 event needed to run the .sas files
	 * includes on those objects. This method drops the first proc ds2 line and
	 * the following quit line and appends all other lines.
	 * 
	 * @param fileName
	 *            - File name portion of the path to the SAS Code being added.
	 *            The path of the files being included are implied but not
	 *            accounted for in the code.
	 * @param out
	 *            - The StringBuilder object SAS Code is added to.
	 */
	private void addInternalPackage(String fileName, StringBuilder out) {
		// Decoded with the platform default charset.
		try (BufferedReader in = new BufferedReader(
					new InputStreamReader(DS2PackageGenerator.class.getResourceAsStream("/SASCode/"
							+ fileName)))) {
			String line = null;
			line = in.readLine();
			// Phase 1: copies lines up to the first line starting with "proc ds2"
			// (case-insensitive, leading spaces ignored) and drops that line. If no such line
			// exists, the whole file is copied.
			while (line != null) {
				if (line.trim().toLowerCase().startsWith("proc ds2")) {
					line = in.readLine();
					break;
				}

				out.append(line + "\n");

				line = in.readLine();
			}

			// Phase 2: copies lines up to the first line starting with "quit;" and drops it. Only
			// that first quit is removed.
			while (line != null) {
				if (line.trim().toLowerCase().startsWith("quit;")) {
					line = in.readLine();
					break;
				}

				out.append(line + "\n");

				line = in.readLine();
			}
			// Phase 3: copies whatever follows the dropped quit line unchanged.
			while (line != null) {
				out.append(line + "\n");
				line = in.readLine();
			}

		} catch (IOException e) {
			// Read failures surface as RTDMException and stop package generation.
			throw new RTDMException(e);
		}

	}

}
