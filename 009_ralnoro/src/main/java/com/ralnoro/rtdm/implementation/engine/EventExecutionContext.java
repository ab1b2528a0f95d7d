package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.jaxb.EventResponseType;
import com.ralnoro.analytics.ph.common.jaxb.EventType;
import com.ralnoro.rtdm.implementation.RTDMExecutor;
import com.ralnoro.rtdm.implementation.RTDMObjectFactory;
import com.ralnoro.rtdm.implementation.engine.concurrent.RTDMConcurrentExecutor;
import com.ralnoro.rtdm.implementation.event.XMLContext;

import java.util.Map;

import org.apache.log4j.Logger;

/**
* Provides context information about the current event being processed.
* In particular, it establishes the link between an incoming event
* (via {@code XMLContext}), its emitted event response (via {@code EventResponseType})
* and all the flows that it needs to execute to satisfy the request.
*
* In addition, it provides the infrastructure required to execute
* the event, including:
* 
* <ul>
* <li>The RTDM Executor
* <li>User defined functions
* </ul>
* 
* It also caches information about the currently executing event, including when it started 
* and the meta-data surrounding the event including its header values.
*/
public class EventExecutionContext extends ChildContext
{
    //  Map of user-defined functions, aka 'method blocks'.  These are shared by all incoming event threads.
    private final FunctionTable _userDefinedFunctionTable;
    //  Time (as number of milliseconds since the epoch) that the current event started executing.
    private final long _startTime;
    /**
     * The wrapped event definition 
     * @see EventType
     */
    private final EventType _event;
    /**
     * The XML input context for the Flow executing for this event.
     * @see XMLContext
     */
    private final XMLContext _xmlContext;
    /**
     * A reference to the RTDM Executor.
     * @see RTDMExecutor
     */
    private final RTDMExecutor _executor;
    
    /**
     * The response for this event. It is never null, since every constructor rejects null.
     */
    private final EventResponseType _eventResponse;
    
    /**
     * For a top-level event this is built from the event header. A child event inherits identity,
     * time zone and simulation date from its parent's info.
     */
    private final EventInfo _eventInfo;
    
    /**
     * Create a top level {@code EventExecutionContext}.
     * 
     * Throws {@code NullPointerException} if a required argument is null and
     * {@code RTDMException} if the event is malformed.
     * @param logger - current logging manager
     * @param xmlContext - context of given XML-based event
     * @param executor - RTDM Executor object
     * @param userDefinedFunctionTable - function table
     * @param event - wrapped event definition
     * @param eventResponse - response of the event
     */
    protected EventExecutionContext(Logger logger, XMLContext xmlContext, RTDMExecutor executor, FunctionTable userDefinedFunctionTable, EventType event, EventResponseType eventResponse)
    {
        // This is a top-level context with no parent. xmlContext is the only reference argument
        // not checked for null.
        super(logger);
        //  Ensure that we have a non-null executor.
        if (executor == null)
        {
            throw new NullPointerException("EventExecutionContext: executor is null");
        }
        //  Ensure that we have a non-null input event request.
        if (event == null)
        {
            throw new NullPointerException("EventExecutionContext: event is null");
        }
        if (eventResponse == null)
        {
            throw new NullPointerException("EventExecutionContext: eventResponse is null");
        }
        //  Ensure that we have a non-null shared function table.
        if (userDefinedFunctionTable == null)
        {
            throw new NullPointerException("EventExecutionContext: user-defined function table is null");
        }
        //  Catch the current starting time.
        this._startTime = System.currentTimeMillis( );
        //  Retain a local pointer to the XML context.
        this._xmlContext = xmlContext;
        //  Retain a local pointer to the executor.
        this._executor = executor;
        //  Retain a local pointer to the incoming event request.
        this._event = event;
        this._eventResponse = eventResponse;
        //  Retain a local pointer to the shared function table.
        this._userDefinedFunctionTable = userDefinedFunctionTable;
        // This is built after _startTime is set, so an event without a simulation date uses this
        // same start time. It throws RTDMException when the name, the header or a simulation date
        // attribute is missing.
        this._eventInfo = new EventInfo(_event, _startTime);

    }
    
    /**
     * Create a child {@code EventExecutionContext} from a parent {@code FlowExecutionContext}.
     * The function table, start time, XML context, executor and event information
     * are taken from the parent.
     * 
     * @param parentContext - FlowExecutionContext from which this object is created
     * @param event - wrapped EventType 
     * @param eventResponse - response of the event
     */
    protected EventExecutionContext(FlowExecutionContext parentContext, EventType event, EventResponseType eventResponse)
    {
        // A child shares the parent's logger and is linked to the parent.
        super(parentContext.getLogger(), parentContext);
        //  Ensure that we have a non-null input event request.
        if (event == null)
        {
            throw new NullPointerException("EventExecutionContext: event is null");
        }
        if (eventResponse == null)
        {
            throw new NullPointerException("EventExecutionContext: eventResponse is null");
        }
        this._userDefinedFunctionTable = parentContext.getUserDefinedFunctionTable();
        // Nested events keep the outer event's start time instead of taking their own.
        this._startTime = parentContext.getStartTime();
        //  Retain a local pointer to the XML context.
        this._xmlContext = parentContext.getXmlContext();
        //  Retain a local pointer to the executor.
        this._executor = parentContext.getExecutor();
        //  Retain a local pointer to the incoming event request.
        this._event = event;
        this._eventResponse = eventResponse;
        // Only the name comes from the nested event. Identity, time zone and the same Calendar
        // instance come from the parent, so the nested event's header is not read.
        this._eventInfo = new EventInfo(event.getName(), parentContext.getEventInfo());

    }
    
    /**
     * The response is created by xmlContext, so xmlContext must be non-null here. That call
     * happens before event is checked for null.
     */
    public EventExecutionContext(Logger logger, XMLContext xmlContext, RTDMExecutor executor, FunctionTable userDefinedFunctionTable, EventType event)
    {
        this(logger, xmlContext, executor, userDefinedFunctionTable, event, xmlContext.createEventResponse(event));
    }
    
    /**
     * The response is created by the parent's XML context, which the child also keeps.
     */
    protected EventExecutionContext(FlowExecutionContext parentContext, EventType event)
    {
        this(parentContext, event, parentContext.getXmlContext().createEventResponse(event));
    }
    
    /**
     * In this event context, create a child flow context for the given flow.
     * @param flow - the flow which this context creates
     * @param globalVariables - container of global variables and their values 
     * @param rtdmConcurrentExecutor - concurrent executor
     * @param rtdmObjectFactory - RTDM Object Factory
     * @return flowcontext
     */
    public FlowExecutionContext createFlowExecutionContext(FlowExecutionInterface flow,
                                        Map<String, GlobalVariable> globalVariables, RTDMConcurrentExecutor rtdmConcurrentExecutor,
                                        RTDMObjectFactory rtdmObjectFactory)
    {
        // The new flow context gets this context as its parent and the same shared function table.
        return new FlowExecutionContext(this, flow, globalVariables, rtdmConcurrentExecutor, rtdmObjectFactory,_userDefinedFunctionTable);
    }
    
    /**
     * Get the user-defined function table.  This table is an aggregation of
     * all method blocks defined in the user-defined function tables specified
     * in all applications.
     * @return _userDefinedFunctionTable
     */
    public FunctionTable getUserDefinedFunctionTable() 
    { 
        return _userDefinedFunctionTable; 
    }
    /**
     * Get the time when the event started executing.
     *
     * @return _startTime
     */
    public long getStartTime() 
    { 
        return _startTime; 
    }
    
    
    /**
     * Get the XML context of the event.
     * @return XML context of this object
     */
    protected XMLContext getXmlContext() { return _xmlContext; }
    
    /**
     * Get the RTDMExecutor.
     * @return executor used to access services for this context
     */
    public RTDMExecutor getExecutor() { return _executor; }

    public EventType getEvent() { return _event; }
    
    public EventResponseType getEventResponse() { return _eventResponse; }
    
    public EventInfo getEventInfo() { return _eventInfo; }
    
    /**
     * Event information and start time
     * @return The event information and start time of this {@code EventExecutionContext}. 
     */
    @Override
    public String toString()
    {
        // For example: "Event name: E, Identity: I, ClientTimeZoneId: Z, Start time: 1000".
        StringBuffer sb = new StringBuffer();
        sb.append(_eventInfo.toString());
        sb.append(", Start time: " + _startTime);
        return sb.toString();
    }
}
