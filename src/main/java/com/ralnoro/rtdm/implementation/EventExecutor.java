/*
 * Runs events through their flows and the pieces inside them. execute(EventExecutionContext) finds
 * the flow for the event name, fills a fresh map of the flow's mapped global variables, builds a
 * flow context and hands it to the context's executor; the other overloads run a whole flow, a
 * fault path, a node, a transition or an activity. Every overload appends the executed object's
 * description to an RTDMException before rethrowing it and wraps a RuntimeException in a new
 * RTDMException. Flow and activity durations are written to two trace loggers, sampled by shared
 * atomic counters so only every Nth call is logged.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableToProcessVariableMapType;
import com.ralnoro.rtdm.implementation.activity.ActivityExecutionContext;
import com.ralnoro.rtdm.implementation.activity.ExecutableActivity;
import com.ralnoro.rtdm.implementation.engine.ActivityCallContext;
import com.ralnoro.rtdm.implementation.engine.EventExecutionContext;
import com.ralnoro.rtdm.implementation.engine.FaultPath;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionContext;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;
import com.ralnoro.rtdm.implementation.engine.GlobalVariable;
import com.ralnoro.rtdm.implementation.engine.Node;
import com.ralnoro.rtdm.implementation.engine.Transition;
import com.ralnoro.rtdm.implementation.engine.concurrent.RTDMConcurrentExecutor;
import com.ralnoro.rtdm.implementation.event.XMLContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;

public class EventExecutor implements RTDMExecutor {
	
	private static final Logger _logger = Logger.getLogger(EventExecutor.class);
	private final RTDMObjectFactory _rtdmObjectFactory;
	private final RTDMConcurrentExecutor _rtdmConcurrentExecutor;
	private final TableAccessManager _tableAccessManager;
	/**
	 * Defaults of 200 mean the 200th, 400th and so on call is timed in the log; the constructor
	 * replaces them from system properties when those are set.
	 */
	private long _flowLogFrequency = 200;
	private long _activityLogFrequency = 200;
	/**
	 * Advanced only while the matching timing logger has trace enabled.
	 */
	private AtomicLong _flowLogSample = new AtomicLong(0);
	private AtomicLong _activityLogSample = new AtomicLong(0);

	// Logger for Timing Information
	private static final Logger _flowTiminglogger = Logger.getLogger(EventExecutor.class.getCanonicalName() + ".FLOW_TIME");
	private static final Logger _activityTiminglogger = Logger.getLogger(EventExecutor.class.getCanonicalName() + ".ACTIVITY_TIME");


	
	public EventExecutor(RTDMObjectFactory factory, 
			RTDMConcurrentExecutor rtdmConcurrentExecutor,
			TableAccessManager tableAccessManager) {
		_rtdmObjectFactory = factory;
		_rtdmConcurrentExecutor = rtdmConcurrentExecutor;
		_tableAccessManager = tableAccessManager;
		
		// Setup sampling frequency 
		if (System.getProperty("com.ralnoro.rtdm.implementation.flowLogFrequency") != null)
			_flowLogFrequency = Long.getLong("com.ralnoro.rtdm.implementation.flowLogFrequency");
		if (System.getProperty("com.ralnoro.rtdm.implementation.activityLogFrequency") != null)
			_activityLogFrequency = Long.getLong("com.ralnoro.rtdm.implementation.activityLogFrequency");
	}
	
	public RTDMConcurrentExecutor getExecutor() {
		return _rtdmConcurrentExecutor;
	}
	
	@Override
	public RTDMObjectFactory getRTDMObjectFactory() {
		return _rtdmObjectFactory;
	}
	
	@Override
	public XMLContext createXmlContext() {
		return new XMLContext();
	}
	
	@Override
	public void execute(EventExecutionContext context) throws RTDMException {
		try {
			String eventName = context.getEventInfo().getEventName();
			FlowExecutionInterface flow = _rtdmObjectFactory.getFlowByEventName(eventName);
			if (flow == null) {
				throw new RTDMException("No Flow configured for event: " + eventName);
			}
			
			// A new map per event, so global variable values loaded for one event are not shared
			// with another.
			Map<String, GlobalVariable> globalVariables = new HashMap<String, GlobalVariable>();
			List<GlobalVariableToProcessVariableMapType> globalMappings = flow.getFlowMetadata().getGlobalVariableToProcessVariableMappings();
			_rtdmObjectFactory.loadGlobalVariables(globalVariables, globalMappings);
			
			FlowExecutionContext fec = context.createFlowExecutionContext(flow, globalVariables, _rtdmConcurrentExecutor, _rtdmObjectFactory);
			// The flow is run through the executor supplied by the context rather than called
			// directly from this method.
			context.getExecutor().execute(fec);
		}
		catch (RTDMException e) {
			e.addContext(context.toString());
			throw e;
		}
		catch (RuntimeException e) {
			throw new RTDMException("Error executing event", e, context.toString());
		}
	}

	@Override
	public void execute(FlowExecutionContext context) throws RTDMException {
		// Log basic Information
		long startTime = System.nanoTime();

		context.setEventResponseStartTime();
		
		FlowExecutionInterface flow = context.getFlow();
		try {
		    context.getStatisticsHandler().incrementEventHitCount();
            // The nano start time is set only while flow average tracking is on.
            if(context.getStatisticsHandler().flowAverageTackingOn()){
				context.setNanoStartTime(System.nanoTime());
			}
			flow.execute(context);
			context.getStatisticsHandler().trackAverage(context.getNanoStartTime());
		}
		catch (RTDMException e) {
			e.addContext(context.toString());
			throw e;
		}
		catch (RuntimeException e) {
			throw new RTDMException("Error executing flow", e, context.toString());
		}
		finally {
			context.setEventResponseCompletionTime();
			// Log Flow Time
			long endTime = System.nanoTime();
			if ( _flowTiminglogger.isTraceEnabled() ) {
				long count = _flowLogSample.incrementAndGet();
				// With a frequency of 200, a count of 400 gives a remainder of 0 and is logged,
				// while 401 is skipped.
				if( count % _flowLogFrequency == 0 ) {
					_flowTiminglogger.trace("Flow " + context.getFlow().getName() + " took " + (endTime-startTime) + " nanos");
				}
			}		
		}
	}

	@Override
	public void execute(FlowExecutionContext context, FaultPath faultPath, Exception fault) throws RTDMException {
		try {
			faultPath.execute(context);
		}
		catch (RTDMException e) {
			e.addContext(faultPath.toString());
			throw e;
		}
		catch (RuntimeException e) {
			throw new RTDMException("Error executing fault path", e, faultPath.toString());
		}
	}
	
	@Override
	public void execute(FlowExecutionContext context, Node node) throws RTDMException {
		try {
			// The hit counter is incremented before the node runs, so nodes that throw are still
			// counted.
			context.getStatisticsHandler().incrementNodeHitCounter(node.getName());
			node.execute(context);
		}
		catch (RTDMException e) {
			e.addContext(node.toString());
			throw e;
		}
		catch (RuntimeException e) {
			throw new RTDMException("Error executing node", e, node.toString());
		}
	}
	
	@Override
	public boolean execute(FlowExecutionContext context, Transition transition) throws RTDMException {
		try {
			// Returns the transition's own boolean result unchanged.
			return transition.execute(context);
		}
		catch (RTDMException e) {
			e.addContext(transition.toString());
			throw e;
		}
		catch (RuntimeException e) {
			throw new RTDMException("Error executing transition", e, transition.toString());
		}
	}
	
	@Override
	public void execute(ActivityCallContext context) throws RTDMException {
		long startTime = System.nanoTime();

		try {
			ExecutableActivity activity = _rtdmObjectFactory.getExecutableActivity(context.getActivityName());
			if (activity == null) {
				throw new RTDMException("Activity was not found: " + context.getActivityName());
			}

			ActivityExecutionContext aec = new ActivityExecutionContext(context, _tableAccessManager, _rtdmObjectFactory);
			activity.execute(aec);
		}
		catch (RTDMException e) {
			e.addContext(context.toString());
			
			// Only an RTDMException can be ignored, including the one for a missing activity; a
			// RuntimeException from the activity is always wrapped and thrown.
			if (context.getIgnoreExceptions() == true) {
				context.getLogger().warn("Exception in node set to ignore exceptions. Logging and continuing execution.", e);
			}
			else {
				throw e;
			}
		}
		catch (RuntimeException e) {
			throw new RTDMException("Error executing activity", e, context.toString());
		}
		finally {
			// Log Activity Time
			long endTime = System.nanoTime();
			// Same sampling scheme as flows, but with its own counter and frequency.
			if ( _activityTiminglogger.isTraceEnabled() ) {
				long count = _activityLogSample.incrementAndGet();
				if( count % _activityLogFrequency == 0 ) {
				_activityTiminglogger.trace("Activity " 
					+ context.getActivityName() + "." 
					+ context.getActivityMethodName() 
					+ " took " + (endTime-startTime) + " nanos");
				}
			}
		}
	}

	@Override
	public void release() {
		_logger.info("EventExecutor shutting down.");
		_rtdmConcurrentExecutor.release();
		_rtdmObjectFactory.release();
		_logger.info("EventExecutor shutdown complete.");
	}
}
