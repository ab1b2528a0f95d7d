/*
 * Wraps another RTDMExecutor so that test inputs can be run and recorded: each flow, node,
 * transition and fault-path execution is bracketed by a trace item, created before delegating to
 * the wrapped executor and finished afterwards. execute(TestInput) resets the global variables in
 * the shared cache, sets them from the input, and builds a TraceEventExecutionContext that names
 * this wrapper as its executor. It runs that context under a log4j NDC entry and returns the test
 * output even when the run faults. Event and activity-call executions, XML context creation and
 * release pass straight through. The method lookups resolve design-time activities through the
 * wrapped executor's object factory.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodSummaryType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalValue;
import com.ralnoro.analytics.ph.common.jaxb.TestInput;
import com.ralnoro.analytics.ph.common.jaxb.TestOutput;
import com.ralnoro.analytics.ph.common.jaxb.TraceItem;
import com.ralnoro.rtdm.implementation.activity.ActivityDesignContext;
import com.ralnoro.rtdm.implementation.activity.DesigntimeActivity;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.engine.ActivityCallContext;
import com.ralnoro.rtdm.implementation.engine.EventExecutionContext;
import com.ralnoro.rtdm.implementation.engine.FaultPath;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionContext;
import com.ralnoro.rtdm.implementation.engine.Node;
import com.ralnoro.rtdm.implementation.engine.TraceEventExecutionContext;
import com.ralnoro.rtdm.implementation.engine.TraceFlowExecutionContext;
import com.ralnoro.rtdm.implementation.engine.Transition;
import com.ralnoro.rtdm.implementation.event.XMLContext;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * Executes multiple tests in a sequence and reports on the results.
 */
public class TestExecutor implements RTDMExecutor {
    
	private static final Logger _logger = Logger.getLogger(TestExecutor.class);

	/**
	 * The {@link RTDMExecutor} that does the real work
	 */
	private final RTDMExecutor _internal;
	/**
	 * The {@link Cache}
	 */
	private final Cache _cache;
	
	/**
	 * Constructor
	 * @param internal The {@link RTDMExecutor} who will do the real work
	 */
	public TestExecutor(RTDMExecutor internal) {
	    _internal = internal;
	    // The cache is taken once here and shared by every test this instance runs; each test
	    // resets the global variables before setting its own.
	    _cache = _internal.getRTDMObjectFactory().getCache();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.rtdm.implementation.RTDMExecutor#getRTDMObjectFactory()
	 */
    @Override
    public RTDMObjectFactory getRTDMObjectFactory() {
        return _internal.getRTDMObjectFactory();
    }

    /**
     * Executes the list of test inputs, returning the outputs as a list.
     * @param testInputs The list of test inputs
     * @return The list of test outputs
     * @throws RTDMException if an error occurred
     */
	public List<TestOutput> execute(List<TestInput> testInputs) throws RTDMException {
	    // Outputs keep input order, one per input. A fault during a test's execution is captured
	    // in its output. An exception while setting globals or building the context stops the loop
	    // and propagates.
	    List<TestOutput> retVal = new ArrayList<TestOutput>();
	    for (TestInput testInput : testInputs) {
	        TestOutput testOutput = execute(testInput);
	        retVal.add(testOutput);
	    }
	    return retVal;
	}
	
	/**
	 * Executes the given test input, returning the test output.  Any exceptions encountered during the test are caught,
	 * placed in the trace, and a log entry created.
	 * @param testInput The test input
	 * @return The test output
	 * @throws RTDMException if an error occurred
	 */
    public TestOutput execute(TestInput testInput) throws RTDMException {
        
        // Initialize the globals to values in the test input
        _cache.resetGlobalVariableValues();
        for (GlobalValue globalValue : testInput.getGlobalValue()) {
            String name = globalValue.getName();
            List<String> values = new ArrayList<String>();
            // The values are copied into a new list before storing, so the cache holds its own
            // list rather than the input's.
            for (String value : globalValue.getValue()) {
                values.add(value);
            }
            _cache.setGlobalVariableValue(name, values);
        }

        // Create the test context
        TraceEventExecutionContext context = new TraceEventExecutionContext(_logger, createXmlContext(), this, getRTDMObjectFactory().getFunctionTable(), testInput);
        // Pushes the event identity onto the log4j nested diagnostic context so this test's log
        // lines carry it; the finally pops it whether or not the run succeeds.
        NDC.push(context.getEventInfo().getIdentity());
        try {
            // Execute the test
            try {
                // Goes through this wrapper's own event execute, which passes the context to
                // _internal.
                execute(context);
            }
            catch (Exception e) {
                // Any exception, checked or not, is recorded on the context as the fault instead
                // of being thrown, so the caller still receives a test output. Only an
                // RTDMException supplies a context string; otherwise the warning uses an empty
                // one.
                context.setFault(e);
                String contextString = "";
                if (e instanceof RTDMException) {
                    contextString = ((RTDMException)e).getContextString();
                }
                _logger.warn("Fault received when executing test: " + contextString, e);
            }
            // Create the test output
            return context.getTestOutput();
        }
        finally {
            NDC.pop();
        }
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.rtdm.implementation.RTDMExecutor#execute(com.ralnoro.rtdm.implementation.engine.FlowExecutionContext, com.ralnoro.rtdm.implementation.engine.FaultPath, java.lang.Exception)
     */
    @Override
    public void execute(FlowExecutionContext context, FaultPath faultPath, Exception fault) throws RTDMException {
        // Requires the flow context to be a TraceFlowExecutionContext and its parent a
        // TraceEventExecutionContext, as built by execute(TestInput); other contexts fail with
        // ClassCastException. The handled fault is recorded on the event context before the trace
        // item opens. The item is finished in finally even if the fault path throws.
        TraceFlowExecutionContext traceContext = (TraceFlowExecutionContext)context;
        TraceEventExecutionContext traceEventContext = (TraceEventExecutionContext)context.getParentContext();
        traceEventContext.setHandledFault(faultPath.getName(), fault);
        TraceItem traceEvent = traceContext.create(faultPath, fault);
        try {
            _internal.execute(context, faultPath, fault);
        }
        finally {
            traceContext.finish(traceEvent);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.rtdm.implementation.RTDMExecutor#execute(com.ralnoro.rtdm.implementation.engine.FlowExecutionContext)
     */
    @Override
    public void execute(FlowExecutionContext context) throws RTDMException {
        TraceFlowExecutionContext traceContext = (TraceFlowExecutionContext)context;
        // The trace item is opened before delegation and finished in finally, so an exception from
        // the flow still closes the item and then propagates.
        TraceItem traceEvent = traceContext.create(context.getFlow());
        try {
            _internal.execute(context);
        }
        finally {
            traceContext.finish(traceEvent);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.rtdm.implementation.RTDMExecutor#execute(com.ralnoro.rtdm.implementation.engine.FlowExecutionContext, com.ralnoro.rtdm.implementation.engine.Node)
     */
    @Override
    public void execute(FlowExecutionContext context, Node node) throws RTDMException {
        TraceFlowExecutionContext traceContext = (TraceFlowExecutionContext)context;
        // Same bracketing as for flows, giving one trace item per node execution.
        TraceItem traceEvent = traceContext.create(node);
        try {
            _internal.execute(context, node);
        }
        finally {
            traceContext.finish(traceEvent);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.rtdm.implementation.RTDMExecutor#execute(com.ralnoro.rtdm.implementation.engine.FlowExecutionContext, com.ralnoro.rtdm.implementation.engine.Transition)
     */
    @Override
    public boolean execute(FlowExecutionContext context, Transition transition) throws RTDMException {
        TraceFlowExecutionContext traceContext = (TraceFlowExecutionContext)context;
        TraceItem traceEvent = traceContext.create(transition);
        try {
            // The wrapped executor's boolean result is returned unchanged once the trace item is
            // finished.
            return _internal.execute(context, transition);
        }
        finally {
            traceContext.finish(traceEvent);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.rtdm.implementation.RTDMExecutor#createXmlContext()
     */
    @Override
    public XMLContext createXmlContext() {
        return _internal.createXmlContext();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.rtdm.implementation.RTDMExecutor#execute(com.ralnoro.rtdm.implementation.engine.EventExecutionContext)
     */
    @Override
    public void execute(EventExecutionContext context) throws RTDMException {
        // Passed through without a trace item of its own; tracing happens at the flow, node,
        // transition and fault-path level.
        _internal.execute(context);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.rtdm.implementation.RTDMExecutor#execute(com.ralnoro.rtdm.implementation.engine.ActivityCallContext)
     */
    @Override
    public void execute(ActivityCallContext context) throws RTDMException {
        _internal.execute(context);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.rtdm.implementation.RTDMExecutor#release()
     */
    @Override
    public void release() {
        _logger.info("TestExecutor shutting down.");
        _internal.release();
        _logger.info("TestExecutor shutdown complete.");
    }

	/**
	 * Looks up the design-time activity and asks it for its method summaries using a fresh
	 * ActivityDesignContext. The "not found" RTDMException is thrown inside the try, so it also
	 * reaches the RTDMException catch and gets the activity name added as context. Other runtime
	 * exceptions are wrapped in a new RTDMException carrying the name.
	 */
	public List<ActivityMethodSummaryType> getMethodSummaries(String activityName)
			throws RTDMException {
		
        try {
            DesigntimeActivity activity = getRTDMObjectFactory().getDesigntimeActivity(activityName);
            if (activity == null) {
                throw new RTDMException("Activity was not found: " + activityName);
            }
            ActivityDesignContext adc = new ActivityDesignContext(_logger, getRTDMObjectFactory());
            return activity.getMethodSummaries(adc);
        }
        catch (RTDMException e) {
            e.addContext(activityName);
            throw e;
        }
        catch (RuntimeException e) {
            throw new RTDMException("Error executing activity", e, activityName);
        }
	}

	/**
	 * Same lookup and error handling as getMethodSummaries, but returns the definition of the one
	 * named method.
	 */
	public ActivityMethodDefinitionType getMethodDetails(String activityName,
			String methodName) throws RTDMException {
		
        try {
            DesigntimeActivity activity = getRTDMObjectFactory().getDesigntimeActivity(activityName);
            if (activity == null) {
                throw new RTDMException("Activity was not found: " + activityName);
            }
            ActivityDesignContext adc = new ActivityDesignContext(_logger, getRTDMObjectFactory());
            return activity.getMethodDetails(adc, methodName);
        }
        catch (RTDMException e) {
            e.addContext(activityName);
            throw e;
        }
        catch (RuntimeException e) {
            throw new RTDMException("Error executing activity", e, activityName);
        }
	}
}
