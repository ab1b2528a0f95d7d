package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.jaxb.DataType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.TraceItem;
import com.ralnoro.rtdm.implementation.RTDMObjectFactory;
import com.ralnoro.rtdm.implementation.engine.concurrent.RTDMConcurrentExecutor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * The context of a flow run as a test: besides running the flow it keeps its trace. The flow and
 * each fault path open an item under which the items of their nodes and transitions are added (a
 * node's item holds the process variables before and after it); a called flow's items go under the
 * item of the node that called it. The first flow of a test is the trace of the test's output.
 */
public class TraceFlowExecutionContext extends FlowExecutionContext
{
    private final ObjectFactory _factory = new ObjectFactory();
    private final TraceItem _parentPath;
    private final Deque<TraceItem> _paths = new ArrayDeque<TraceItem>();

    public TraceFlowExecutionContext(TraceEventExecutionContext parentContext, FlowExecutionInterface flow,
            Map<String, GlobalVariable> globals, RTDMConcurrentExecutor rtdmConcurrentExecutor,
            RTDMObjectFactory rtdmObjectFactory, FunctionTable userDefinedFunctionTable, TraceItem parentPath)
    {
        super(parentContext, flow, globals, rtdmConcurrentExecutor, rtdmObjectFactory, userDefinedFunctionTable);
        _parentPath = parentPath;
    }

    /** The item under which the next items of this flow go. */
    public synchronized TraceItem getCurrentPath()
    {
        return _paths.isEmpty() ? _parentPath : _paths.peek();
    }

    public synchronized TraceItem create(FlowExecutionInterface flow)
    {
        TraceItem item = item(flow.toString(), flow.getName());
        if (_paths.isEmpty() && _parentPath == null) {
            ((TraceEventExecutionContext) getParentContext()).getTestOutput().setTraceItem(item);
        }
        else {
            getCurrentPath().getTraceItem().add(item);
        }
        _paths.push(item);
        return item;
    }

    public synchronized TraceItem create(FaultPath faultPath, Exception fault)
    {
        TraceItem item = add(faultPath.toString(), faultPath.getName());
        _paths.push(item);
        return item;
    }

    public synchronized TraceItem create(Node node)
    {
        TraceItem item = add(node.toString(), node.getName());
        copyProcessVariables(item.getNodeInput());
        return item;
    }

    public synchronized TraceItem create(Transition transition)
    {
        return add(transition.toString(), transition.getName());
    }

    /** Ends the item: a node's item takes the process variables as they are now; a flow or fault path is closed. */
    public synchronized void finish(TraceItem item)
    {
        if (!_paths.isEmpty() && _paths.peek() == item) {
            _paths.pop();
        }
        else {
            copyProcessVariables(item.getNodeOutput());
        }
    }

    private TraceItem item(String name, String nodeName)
    {
        TraceItem item = _factory.createTraceItem();
        item.setName(name);
        item.setNodeName(nodeName);
        return item;
    }

    private TraceItem add(String name, String nodeName)
    {
        TraceItem item = item(name, nodeName);
        getCurrentPath().getTraceItem().add(item);
        return item;
    }

    private void copyProcessVariables(List<DataType> data)
    {
        for (Object cur : getProcessVariables().values()) {
            Variable var = (Variable) cur;
            data.add(getXmlContext().createData(var.getName(), var.getType(), var.isArray(), var.getValue()));
        }
    }
}
