/*
 * Runs an event by looking up the flow registered for its event name, loading the global variables
 * that flow maps, building a flow execution context and handing that context to the event
 * context's own executor. The other execute overloads run a flow, fault path, node, transition or
 * activity call. Each adds its target's description to a thrown RTDMException and wraps any
 * RuntimeException in one, so callers only see RTDMException. Flow and activity runs also feed
 * sampled trace timings, and release shuts down the concurrent executor and then the object
 * factory.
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
	 * Every Nth timed flow or activity is traced. N defaults to 200 and can be replaced by the
	 * system properties read in the constructor.
	 */
	private long _flowLogFrequency = 200;
	private long _activityLogFrequency = 200;
	/**
	 * These counters are shared by all calls on this executor, and AtomicLong keeps the sampling
	 * count exact under concurrent execution. They only advance while the matching timing logger
	 * has TRACE enabled.
	 */
	private AtomicLong _flowLogSample = new AtomicLong(0);
	private AtomicLong _activityLogSample = new AtomicLong(0);

	/**
	 * Separate child loggers let flow timings and activity timings be switched to TRACE
	 * independently of the main logger.
	 */
	private static final Logger _flowTiminglogger = Logger.getLogger(EventExecutor.class.getCanonicalName() + ".FLOW_TIME");
	private static final Logger _activityTiminglogger = Logger.getLogger(EventExecutor.class.getCanonicalName() + ".ACTIVITY_TIME");

	public EventExecutor(RTDMObjectFactory rtdmObjectFactory, RTDMConcurrentExecutor rtdmConcurrentExecutor,
			TableAccessManager tableAccessManager) {
		_rtdmObjectFactory = rtdmObjectFactory;
		_rtdmConcurrentExecutor = rtdmConcurrentExecutor;
		_tableAccessManager = tableAccessManager;

		// Long.getLong parses the property as a number. Checking the property first keeps the
		// default of 200 when it is absent.
		if (System.getProperty("com.ralnoro.rtdm.implementation.flowLogFrequency") != null) {
			_flowLogFrequency = Long.getLong("com.ralnoro.rtdm.implementation.flowLogFrequency");
		}
		if (System.getProperty("com.ralnoro.rtdm.implementation.activityLogFrequency") != null) {
			_activityLogFrequency = Long.getLong("com.ralnoro.rtdm.implementation.activityLogFrequency");
		}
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

			// A new map is filled for each event from the flow's global-to-process variable
			// mappings.
			Map<String, GlobalVariable> globalVariables = new HashMap<String, GlobalVariable>();
			List<GlobalVariableToProcessVariableMapType> globalMappings = flow.getFlowMetadata()
					.getGlobalVariableToProcessVariableMappings();
			_rtdmObjectFactory.loadGlobalVariables(globalVariables, globalMappings);
			FlowExecutionContext fec = context.createFlowExecutionContext(flow, globalVariables, _rtdmConcurrentExecutor,
					_rtdmObjectFactory);
			// Execution is delegated to the executor carried by the event context rather than
			// called directly on this instance.
			context.getExecutor().execute(fec);
		} catch (RTDMException re) {
			re.addContext(context.toString());
			throw re;
		} catch (RuntimeException e) {
			throw new RTDMException("Error executing event", e, context.toString());
		}

	}

	@Override
	public void execute(FlowExecutionContext context) throws RTDMException {

		// The start time is taken before the response start is marked, so the traced duration also
		// covers the bookkeeping in the finally block.
		long startTime = System.nanoTime();
		context.setEventResponseStartTime();
		FlowExecutionInterface flow = context.getFlow();

		try {
			flow.execute(context);
		} catch (RTDMException re) {
			re.addContext(context.toString());
			throw re;
		} catch (RuntimeException e) {
			throw new RTDMException("Error executing flow", e, context.toString());
		} finally {
			// Because this runs in finally, the event count increments whether the flow returns or
			// throws.
			context.incrementEventCount();
			// Response time is tracked for failed flows as well.
			context.trackFlowResponse(startTime);
			context.setEventResponseCompletionTime();
			
			long endTime = System.nanoTime();
			 
			// With a frequency of 200, only calls whose counter reaches 200, 400, 600 and so on
			// write a trace line.
			if (_flowTiminglogger.isTraceEnabled()){
				long count = _flowLogSample.incrementAndGet();
				if (count % _flowLogFrequency == 0){
					_flowTiminglogger.trace("Flow " + context.getFlow().getName() + " took " + (endTime - startTime) + " nanos");
				}
			}
		}
	}

	@Override
	public void execute(FlowExecutionContext context, FaultPath faultPath, Exception fault) throws RTDMException {
		// Failures here are annotated with the fault path's description, not the flow context's.
		try {
			faultPath.execute(context);
		} catch (RTDMException re) {
			re.addContext(faultPath.toString());
			throw re;
		} catch (RuntimeException e) {
			throw new RTDMException("Error executing fault path", e, faultPath.toString());
		}
	}

	@Override
	public void execute(FlowExecutionContext context, Node node) throws RTDMException {

		try {
			node.execute(context);
		} catch (RTDMException e) {
			e.addContext(node.toString());
			throw e;
		} catch (RuntimeException e) {
			throw new RTDMException("Error executing node", e, node.toString());
		} finally {
			// The count is taken in finally, so a node that throws is still recorded under its
			// name.
			context.incrementNodeCount(node.getName());
		}

	}

	@Override
	public boolean execute(FlowExecutionContext context, Transition transition) throws RTDMException {

		try {
			// The transition's boolean result is returned unchanged.
			return transition.execute(context);
		} catch (RTDMException e) {
			e.addContext(transition.toString());
			throw e;
		} catch (RuntimeException e) {
			throw new RTDMException("Error executing transition", e, transition.toString());
		}
	}

	@Override
	public void execute(ActivityCallContext context) throws RTDMException {
		long startTime = System.nanoTime();
		long endTime = startTime;
		try {
			ExecutableActivity activity = _rtdmObjectFactory.getExecutableActivity(context.getActivityName());
			// This exception is thrown inside the try, so it passes through the RTDMException
			// catch below and can be swallowed when the call is set to ignore exceptions.
			if (activity == null) {
				throw new RTDMException("Activity was not found: " + context.getActivityName());
			}
			// A new activity execution context is built for each call, giving the activity the
			// table access manager and object factory.
			ActivityExecutionContext aec = new ActivityExecutionContext(context, _tableAccessManager, _rtdmObjectFactory);

			activity.execute(aec);
		} catch (RTDMException e) {
			e.addContext(context.toString());

			// Only an RTDMException is subject to the ignore setting. A RuntimeException from the
			// activity is always wrapped and rethrown by the next catch.
			if (context.getIgnoreExceptions()) {
				context.getLogger().warn(
						"Exception in node set to ignore exceptions. Logging and continuing execution.", e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			throw new RTDMException("Error executing activity", e, context.toString());
		} finally {
			// The end time is taken in finally, so failed and ignored activity calls are timed
			// too, sampled the same way as flows.
			endTime = System.nanoTime();
			if (_activityTiminglogger.isTraceEnabled()) {
				long count = _activityLogSample.incrementAndGet();
				if (count % _activityLogFrequency == 0) {
					_activityTiminglogger.trace("Activity " + context.getActivityName() + "."
							+ context.getActivityMethodName() + " took " + (endTime - startTime) + " nanos");
				}
			}
		}
	}

	@Override
	public void release() {
		_logger.info("EventExecutor shutting down.");
		// The concurrent executor is released before the object factory.
		_rtdmConcurrentExecutor.release();
		_rtdmObjectFactory.release();
		_logger.info("EventExecutor shutdown complete.");
	}
}
