/*
 * Holds the per-event state shared by the flows an event runs: logger, XML context, executor,
 * user-defined function table, start time, the event, its response object and event info parsed
 * from the event. A top-level context is built from those parts directly. A nested one is built
 * from an enclosing flow context and takes its function table, start time, XML context and
 * executor, so a nested event reports the outer event's start time. Both forms can create a
 * response through the XML context when none is supplied. createFlowExecutionContext hands this
 * context and its function table to each new flow context.
 */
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
 * Provides context regarding a specific event being executed in RTD
 */
public class EventExecutionContext extends ChildContext
{
  private final FunctionTable _userDefinedFunctionTable;
  /**
   * Milliseconds since the epoch, taken when the top-level context is built.
   */
  private final long         _startTime;
  private final XMLContext _xmlContext;
  private final RTDMExecutor _executor;
  private final EventType _event;
  private final EventResponseType _eventResponse;
  private final EventInfo _eventInfo;
  
  protected EventExecutionContext( 
                 Logger logger,
                 XMLContext xmlContext,
                 RTDMExecutor executor,
                 FunctionTable userDefinedFunctionTable,
                 EventType event,
                 EventResponseType eventResponse
                )
  {
    // No parent is recorded, so getParentContext returns null for a top-level event.
    super(logger);
    
    if (executor == null)
    {
      throw new NullPointerException("EventExecutionContext: executor is null");
    }
    if (event == null)
    {
      throw new NullPointerException("EventExecutionContext: event is null");
    }
    if (eventResponse == null)
    {
      throw new NullPointerException("EventExecutionContext: eventResponse is null");
    }
    if (userDefinedFunctionTable == null)
    {
      throw new NullPointerException("EventExecutionContext: user-defined function table is null");
    }
    
    _startTime = System.currentTimeMillis();  // capture the date/time in ms
    _xmlContext = xmlContext;
    _executor = executor;
    _event = event;
    _eventResponse = eventResponse;
    _userDefinedFunctionTable = userDefinedFunctionTable;
    // EventInfo throws RTDMException if the event lacks a name, a header or a client time zone ID,
    // so a malformed event fails here after the null checks above.
    _eventInfo = new EventInfo(_event);
  }
  
  protected EventExecutionContext(FlowExecutionContext parentContext, EventType event, EventResponseType eventResponse)
  {
    // A null parent fails with NullPointerException here, before the event checks below.
    super(parentContext.getLogger(), parentContext);
    
    if (event == null)
    {
      throw new NullPointerException("EventExecutionContext: event is null");
    }
    if (eventResponse == null)
    {
      throw new NullPointerException("EventExecutionContext: eventResponse is null");
    }
    
    _userDefinedFunctionTable = parentContext.getUserDefinedFunctionTable();
    _startTime = parentContext.getStartTime();
    _xmlContext = parentContext.getXmlContext();
    _executor = parentContext.getExecutor();
    _event = event;
    _eventResponse = eventResponse;
    _eventInfo = new EventInfo(_event);
  }
  
  public EventExecutionContext(
          Logger logger, 
          XMLContext xmlContext, 
          RTDMExecutor executor, 
          FunctionTable userDefinedFunctionTable, 
          EventType event)
  {
    // xmlContext is dereferenced before the delegated constructor runs its checks, so a null one
    // throws NullPointerException here; that constructor itself does not check the XML context.
    this(logger, xmlContext, executor, userDefinedFunctionTable, event, xmlContext.createEventResponse(event));
  }
  
  protected EventExecutionContext(FlowExecutionContext parentContext, EventType event)
  {
    this(parentContext, event, parentContext.getXmlContext().createEventResponse(event));
  }
  
  public FlowExecutionContext 
         createFlowExecutionContext(
                FlowExecutionInterface flow, 
                Map<String, GlobalVariable> globalVariables, 
                RTDMConcurrentExecutor rtdmConcurrentExecutor,
                RTDMObjectFactory rtdmObjectFactory)
  {
    // Each call builds a new flow context, and the same function table object goes to all of them.
    return new FlowExecutionContext(this, flow, globalVariables, rtdmConcurrentExecutor, rtdmObjectFactory, _userDefinedFunctionTable);
  }
  
  public FunctionTable getUserDefinedFunctionTable() { return _userDefinedFunctionTable; }
  public long getStartTime() { return _startTime; }
  protected XMLContext getXmlContext() { return _xmlContext; }
  public RTDMExecutor getExecutor() { return _executor; }
  public EventType getEvent() { return _event; }
  public EventResponseType getEventResponse() { return _eventResponse; }
  public EventInfo getEventInfo() { return _eventInfo; }
  
  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(_eventInfo.toString());
    sb.append(", Start time: " + _startTime);
    
    return sb.toString();
  }
}
