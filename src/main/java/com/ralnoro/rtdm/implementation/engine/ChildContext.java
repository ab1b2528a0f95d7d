package com.ralnoro.rtdm.implementation.engine;

import org.apache.log4j.Logger;

/**
 * Provides general context for a flow/event/activity. This is serves as a base class for various
 * context classes used in RTD processing.
 */
public class ChildContext
{
  private final Logger _logger;
  private final FlowExecutionContext _parentContext;

  /**
   * Root context: there is no parent, and getParentContext() returns null.
   */
  public ChildContext(Logger logger)
  {
    if (logger == null)
    {
      throw new NullPointerException("ChildContext: logger is null");
    }
    
    _logger = logger;
    
    _parentContext = null;
  }
  
  /**
   * Nested context. Logger and parent are both required, and a missing one fails with a
   * NullPointerException.
   */
  public ChildContext(Logger logger, FlowExecutionContext parentContext)
  {
    if (logger == null)
    {
      throw new NullPointerException("ChildContext: logger is null");
    }
    if (parentContext == null)
    {
      throw new NullPointerException("ChildContext: parentContext is null");
    }
    
    _logger = logger;
    _parentContext = parentContext;
  }

  public Logger getLogger() { return _logger; }
  public FlowExecutionContext getParentContext() { return _parentContext; }  
}
