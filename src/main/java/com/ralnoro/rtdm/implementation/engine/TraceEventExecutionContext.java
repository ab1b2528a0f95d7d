/*
 * An event execution context for trace and test runs that records outcomes in a TestOutput, which
 * the XMLContext builds from the TestInput. The public constructor makes a top-level context with
 * no current trace item. The protected constructor nests the context under a
 * TraceFlowExecutionContext and adopts the last trace item of that flow's current path.
 * createFlowExecutionContext passes the function table and that item on to a new
 * TraceFlowExecutionContext, so event and flow contexts alternate down a nested trace. A handled
 * fault is recorded here and then copied to every enclosing event context.
 */
package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.jaxb.TestInput;
import com.ralnoro.analytics.ph.common.jaxb.TestOutput;
import com.ralnoro.analytics.ph.common.jaxb.TraceItem;
import com.ralnoro.rtdm.implementation.RTDMObjectFactory;
import com.ralnoro.rtdm.implementation.TestExecutor;
import com.ralnoro.rtdm.implementation.engine.concurrent.RTDMConcurrentExecutor;
import com.ralnoro.rtdm.implementation.event.XMLContext;

import java.util.Map;

import org.apache.log4j.Logger;

public class TraceEventExecutionContext
        extends EventExecutionContext {
    private final FunctionTable _userDefinedFunctionTable;
    private final TestInput _testInput;
    private final TestOutput _testOutput;
    /**
     * Null at the top level; in a nested context it is the trace item this event hangs under, and
     * it is passed to each flow context created here.
     */
    private final TraceItem _currentPath;

    public TraceEventExecutionContext(Logger logger,
                                      XMLContext xmlContext,
                                      TestExecutor executor,
                                      FunctionTable userDefinedFunctionTable, TestInput testInput) {
        super(logger, xmlContext, executor, userDefinedFunctionTable, testInput, xmlContext.createTestOutput(testInput));
        _userDefinedFunctionTable = userDefinedFunctionTable;
        _testInput = testInput;
        _testOutput = (TestOutput) getEventResponse();
        _currentPath = null;
    }

    protected TraceEventExecutionContext(TraceFlowExecutionContext parentContext, TestInput testInput) {
        super(parentContext, testInput, parentContext.getXmlContext().createTestOutput(testInput));
        _userDefinedFunctionTable = parentContext.getUserDefinedFunctionTable();
        _testInput = testInput;
        _testOutput = (TestOutput) getEventResponse();
        // Requires the parent's current path to hold at least one trace item, because get(size -
        // 1) throws on an empty list. With three items, size 3 selects index 2, the most recent.
        int size = parentContext.getCurrentPath().getTraceItem().size();
        _currentPath = parentContext.getCurrentPath().getTraceItem().get(size - 1);
    }


    @Override
    public FlowExecutionContext createFlowExecutionContext(FlowExecutionInterface flow,
                                                           Map<String, GlobalVariable> globalVariables,
                                                           RTDMConcurrentExecutor rtdmConcurrentExecutor,
                                                           RTDMObjectFactory rtdmObjectFactory) {
        return new TraceFlowExecutionContext(this, flow, globalVariables, 
                        rtdmConcurrentExecutor, rtdmObjectFactory, _userDefinedFunctionTable, _currentPath);
    }

    public void setFault(Throwable t) {
        // Only this level's output gets the fault, unlike setHandledFault, which copies the fault
        // upward.
        _testOutput.setFault(getXmlContext().createFaultException(t));
    }

    /**
     * Recursive: each level adds a detail to its own output and then repeats on the event context
     * two levels up, stopping at a context whose parent is null. An event nested two deep
     * therefore adds the same detail to three outputs. The parent must be a
     * TraceFlowExecutionContext whose own parent is a TraceEventExecutionContext, or a cast fails.
     */
    public void setHandledFault(String faultPathName, Throwable fault) {
        _testOutput.getHandledFaults().add(getXmlContext().createHandledFaultDetail(faultPathName, fault));

        // set the handle fault at all levels of the test output
        if (getParentContext() != null) {
            TraceFlowExecutionContext traceContext = (TraceFlowExecutionContext) getParentContext();
            TraceEventExecutionContext traceEventContext = (TraceEventExecutionContext) traceContext.getParentContext();
            traceEventContext.setHandledFault(faultPathName, fault);
        }
    }

    public TestInput getTestInput() {
        return _testInput;
    }

    public TestOutput getTestOutput() {
        return _testOutput;
    }
}
