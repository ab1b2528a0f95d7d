/*
 * Assembles DS2 source text for a set of packages and, separately, wraps package code with batch
 * execution code in one PROC DS2 block. GeneratePackages writes into one output stream in a fixed
 * order: bundled classpath SAS files with their PROC DS2 and QUIT lines removed, then the globals
 * package, then one translation per cached activity, then one package per cached flow. Flows are
 * ordered by processFlow. It recurses into sub-flow calls, so a called flow's package, or a stub
 * for an event no flow handles, is written before its caller. Unsupported activities are only
 * logged to the given writer, while a missing event or a failing flow translation raises
 * RTDMException.
 */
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
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DS2PackageGenerator
{
	public DS2PackageGenerator() {}
	
	/**
	 * The print stream and the emitter write to the same byte buffer, so the text comes out in
	 * call order: PROC DS2;, the given package code, the emitter's execution code for the event,
	 * and then QUIT;.
	 */
	public String GenerateBatchExecutionCode(EventDefinition event, String packageCode)
	{
		ByteArrayOutputStream out  = new ByteArrayOutputStream();
		PrintStream printStream = new PrintStream(out);
		printStream.println("PROC DS2;");
		printStream.println(packageCode);
		DS2ExecutionCodeEmitter emitter = new DS2ExecutionCodeEmitter(out);
		emitter.emitExecutionCode(event);
		printStream.println("QUIT;");
		return out.toString();
	}

	/**
	 * Collects everything in memory and decodes it with the platform default charset through
	 * toString.
	 */
	public String GeneratePackages(TestExecutorFactory execFactory, WorkingSetFactory wsf, RDMRepositoryInterface repository, PrintWriter log)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GeneratePackages(execFactory, wsf, repository, log, out);
		return out.toString();
	}
	
	private void GeneratePackages(TestExecutorFactory execFactory, WorkingSetFactory wsf, RDMRepositoryInterface repository, PrintWriter log, OutputStream out)
	{
		// Only the executor's object factory cache is used from here on; it supplies the
		// activities and flows iterated below and is handed to the globals, flow and stub
		// emitters.
		TestExecutor executor = execFactory.getExecutor(wsf);
		Cache cache = executor.getRTDMObjectFactory().getCache();
		
		// Pull in the logging packages
		addInternalPackage("tap_logger.sas.orig",out);
		addInternalPackage("tap_hash.sas.orig", out);
		// Need to pull in tap_datatype.sas
		addInternalPackage("tap_datatype.sas.orig", out);

		// Need to pull in tap_utilities.sas
		addInternalPackage("tap_utilities.sas.orig", out);
		
		// Need to pull in tap_encoder.sas
		addInternalPackage("tap_encoder.sas.orig", out);
		
		// Need to pull in tap_tokenizer.sas
		addInternalPackage("tap_tokenizer.sas.orig", out);
		
		// Need to pull in tap_datetime.sas
		addInternalPackage("tap_datetime.sas.orig", out);
			
		// Need to pull in tap_array.sas
		addInternalPackage("tap_array.sas.orig", out);	
		
		// Need to pull in tap_table.sas
		addInternalPackage("tap_table.sas.orig", out);
		
		// Need to pull in tap_sqltable.sas
		addInternalPackage("tap_sqltable.sas.orig", out);
		
		// Need to pull in tap_sqlstmt_cache.sas
		addInternalPackage("tap_sqlstmt_cache.sas.orig", out);
		
		// Need to pull in tap_gio.sas
		addInternalPackage("tap_gio.sas.orig", out);

		// Context packages
		addInternalPackage("tap_in_context.sas.orig", out);
		addInternalPackage("tap_out_context.sas.orig", out);
		addInternalPackage("tap_context.sas.orig", out);
		// The globals package comes after every bundled file and is closed with its own run
		// statement.
		DS2GlobalsPackageEmitter translator = new DS2GlobalsPackageEmitter(out, cache);
		translator.translate();
		addRun(out);
		
		// Iterate over the cache of activities and translate
		for (ExecutableActivity act : cache.getActivities())
		{
			// Get the Type of the activity.
			ActivityFactory.Type type = ActivityFactory.Type.fromExecutableName(act.getMetadata().getJavaClassName());
			// Only Code activities get a trailing run statement here; the SAS activity publisher's
			// output is written as it comes. General IO activities produce nothing, and any other
			// type only produces a log line, so generation carries on.
			if (type == ActivityFactory.Type.SAS)
			{
				DS2ActivityPublisher ds2Publisher = new DS2ActivityPublisher(out);
				ds2Publisher.translate(act.getMetadata());
			}				
			else if (type == ActivityFactory.Type.Code)
			{
				DS2SASDSCodeActivityPublisher publisher = new DS2SASDSCodeActivityPublisher(out);
				publisher.translate(act.getMetadata());
				addRun(out);
			}
			else if (type == ActivityFactory.Type.GeneralIO)
			{
				// No code is generated for General IO activities.
			}
			else
			{
				log.println("Error: Activity \"" + act.getName() + "\" is of type \"" + type + "\" which is currently not supported by the code generator. " +
							"This will cause the flow packages that rely on the acitivity to fail to compile.");
			}			
			try
			{
				out.flush();
			}
			catch (IOException e)
			{
				throw new RTDMException(e);
			}
		}
		
		// Build map of event names to flows handling the event
		Map<String, FlowDefinition> event_to_flow_map = new HashMap<String, FlowDefinition>();

		// Holds every event whose flow processFlow has started. It is shared by all top-level
		// calls and never cleared, so it also covers flows that are already finished.
		Set<String> stub_map = new HashSet<String>();
		for (FlowExecutionInterface flow : cache.getFlows())
		{
			// If two cached flows handle the same event name, the later one in iteration order
			// replaces the earlier, and only that one gets a package.
			event_to_flow_map.put(flow.getEventName(), flow.getFlowMetadata());
		}
		
		// Process all flows
		Set<String> processed_events = new HashSet<String>();
		// Each processFlow call either removes its own flow from the map or throws, so the loop
		// ends. HashMap order picks the start, but callees still precede callers. Example: if A
		// calls B, B calls C, and no flow handles C, the output is a stub for C, then B, then A,
		// whether A or B is picked first.
		while (!event_to_flow_map.isEmpty())
		{
			FlowDefinition flow = event_to_flow_map.values().iterator().next();
			processFlow(flow, repository, event_to_flow_map, stub_map, cache, log, out, processed_events);
		}
		log.flush();
	}

	/**
	 * The flow's event is marked as started before its sub-flow calls are walked, which stops
	 * cycles. Example: if A calls B and B calls A, processing A recurses into B, B skips A, and
	 * then B is written before A.
	 */
	private void processFlow(FlowDefinition flow, RDMRepositoryInterface repository, Map<String, FlowDefinition> event_to_flow_map, Set<String> stub_set, Cache cache, PrintWriter log,
							 OutputStream out, Set<String> processed_events)
	{
		// We need to handle sub-flow calls before processing the current flow
		stub_set.add(flow.getEventName());
		for (SubFlowCallNodeType subflow : flow.getSubFlowCallNodes())
		{
			// Events whose flow is already being generated further up this call chain are not
			// entered again.
			if (stub_set.contains(subflow.getEventName()))
				continue;
			// A called event that still has a pending flow is generated first by recursion. One
			// with neither a flow nor an earlier stub gets a stub package, and processed_events
			// prevents a second stub for the same event.
			if (event_to_flow_map.containsKey(subflow.getEventName()))
				processFlow(event_to_flow_map.get(subflow.getEventName()), repository,
						    event_to_flow_map, stub_set, cache, log, out, processed_events);
			else if (!processed_events.contains(subflow.getEventName()))
			{
				String subEventName = subflow.getEventName(); 
				log.println("Warning: No flow found that handles event \"" + subEventName + "\" called as a sub-flow in flow \"" + flow.getName() + "\"." +
							" Creating package stub to handle event.");
				// The stub is built from the event definition in the repository, so a missing
				// event aborts the whole generation.
				EventDefinition event = (EventDefinition) repository.get(RDMSmartType.EVENT, subEventName);
				if (event == null)
					throw new RTDMException("Error: Could not locate Event \"" + subEventName + "\" in repository." +
										    " Flow \"" + flow.getName() + "\" calls this event as a subflow call.");
				
				DS2FlowStubEmitter translator = new DS2FlowStubEmitter(out, cache);
				translator.translate(event);
				addRun(out);
				processed_events.add(subEventName);
				try
				{
					out.flush();
				}
				catch (IOException e)
				{
					throw new RTDMException(e);
				}
			}
		}
			
		EventDefinition event = (EventDefinition) repository.get(RDMSmartType.EVENT, flow.getEventName());
		if (event == null)
		{
			throw new RTDMException("Error: Could not locate Event \"" + flow.getEventName() + "\" in repository." +
								    " Flow \"" + flow.getName() + "\" requires this event.");
		}
		try
		{
			// Any failure in the flow emitter, checked or unchecked, is rethrown with the flow
			// name attached.
			DS2FlowEmitter translator = new DS2FlowEmitter(out, cache);
			translator.translate(flow, event);
			addRun(out);
		}
		catch (Exception e)
		{
			throw new RTDMException("Error: Unable to generate ds2 package for flow \"" + flow.getName(), e);
		}
		// The flow is removed only after a successful emit. This removal is what lets the outer
		// while loop finish, and processed_events lets later callers of this event skip creating a
		// stub.
		event_to_flow_map.remove(flow.getEventName());
		processed_events.add(flow.getEventName());
		
		try
		{
			out.flush();
		}
		catch (IOException e)
		{
			throw new RTDMException(e);
		}
	}
	
	private void addRun(OutputStream out)
	{
		try
		{
			// Closes the preceding package with a run statement; getBytes encodes with the
			// platform default charset.
			out.write("\nrun;\n".getBytes());
		}
		catch (IOException e)
		{
			throw new RTDMException(e);
		}
	}
	
	private void addInternalPackage(String fileName, OutputStream outstream)
	{
		try{
		    BufferedReader in = new BufferedReader(new InputStreamReader(DS2PackageGenerator.class.getResourceAsStream("/SASCode/" + fileName)));
		    try {
		    // The writer is flushed but not closed, which leaves the caller's stream open for the
		    // next package; it encodes with the platform default charset.
		    PrintWriter out = new PrintWriter(outstream);

		    //Move to the package.
		    String line = in.readLine();
		    for (; line != null; line = in.readLine())
		    {
		    	if (line.trim().toLowerCase().startsWith("proc ds2"))
		    	{
		    		line = in.readLine();
		    		break;
		    	}
		    	out.println(line);
		    }
		    
		    //Package is here, copy until we reach the quit; statement
		    for (; line != null; line = in.readLine())
		    {
		    	if (line.trim().toLowerCase().startsWith("quit;"))
		    	{
		    		line = in.readLine();
		    		break;
		    	}
		    	out.println(line);
		    }
		    
		    //Quit has been reached.
		    for (; line != null; line = in.readLine())
		    {
		    	out.println(line);
		    }
		    out.flush();
		    } finally {
		    	in.close();
		    }
		}
		catch (IOException e)
		{
			throw new RTDMException(e);
		}
	}
}
