package com.ralnoro.analytics.simulation.tracing;

import java.util.ArrayList;

/**
 Tracer serves as a log system for the simulation.
*/  
public class Tracer
{
  
  /**
    Construct a Tracer with a given name.
    @param name the name of this Tracer
   */  
  public Tracer(String name)
  {
    setName(name);
  }
  
  /**
    Construct a Tracer with an empty name.
   */  
  public Tracer()
  {
    this("");
  }
  
  /**
    Set the name of this Tracer.
    @param name the name to use for this Tracer
   */  
  public void setName(String name)
  {
    this._name = name;
  }

  /**
    Get the name of this Tracer.
    @return the name of this Tracer
   */  
  public String getName()
  {
    return _name;
  }

  /**
   * Field initializers run before the constructor body, so this default never overwrites the name
   * passed to the constructor.
   */
  private String _name = "";
  
  /**
    Enable or disable this tracer; attached listeners are notified of the change.
    @param value true to enable tracing
   */  
  public void setEnabled(boolean value)
  {
    // Setting the current value again sends no tracerToggled event. The event carries no records.
    if (_isEnabled == value)
      return;
    
    _isEnabled = value;
    // notify any listener that is attached to the tracer
    if (_listeners.size() == 0)
      return;
    TracerEvent e = new TracerEvent(this, null);
    for (int i = 0; i < _listeners.size(); i++)
      ((TracerListener)_listeners.get(i)).tracerToggled(e);
  }

  /**
    indicates whether the trace is enabled.
    @return true if the trace is enabled
   */  
  public boolean isEnabled()
  {
    return _isEnabled;
  }
  
  /**
   * Tracers start disabled, so trace calls record nothing until setEnabled(true) is called.
   */
  private boolean _isEnabled = false;
  
  /**
    Trace a message without any further information
    @param msg the message
    
    This is equivalent to trace(null, msg, null) but much
    easier to use.
   */  
  public void trace(String msg)
  {
    trace(null, msg, null);
  }

  /**
    Trace a message with information on the source of the trace
    @param source Object that originates this trace
    @param msg the message
    
    This is equivalent to trace(source, msg, null).
   */  
  public void trace(Object source, String msg)
  {
    trace(source, msg, null);
  }
  
  /**
    Trace a message with information on the source of the trace
    and the subject of the trace
    @param source Object that originates this trace
    @param message the message
    @param subject subject of the trace event
    
    Source and subject are similar but can be different for blocks.
    For example a source is an arriving car and the subject is the parking lot
    that will receive the trace from a car arrival.
   */  
  public void trace(Object source, String message, Object subject)
  {
    if (!isEnabled())
      return;
    
    TraceRecord r = new TraceRecord(source, message, subject);
    _traceRecords.add(r);
    
    if (_listeners.size() == 0)
      return;
    
    // Each traceAdded event carries only the one new record.
    TracerEvent e = new TracerEvent(this, new TraceRecord[] { r });
    for (int i = 0; i < _listeners.size(); i++)
    {
      ((TracerListener)_listeners.get(i)).traceAdded(e);
    }
  }
    
  /**
    Get the number of trace records
    @return the number of trace records
   */  
  public int getTraceRecordsCount()
  {
    return _traceRecords.size();
  }

  /**
    Get the list of trace records
    @return array containing all trace records
   */  
  public TraceRecord[] getTraceRecords()
  {
		// The caller gets a new array, so changing it leaves the stored records unchanged.
		return (TraceRecord[]) _traceRecords.toArray(new TraceRecord[0]);
  }
  
  /**
    Clear the trace records
   */  
  public void clearTraceRecords()
  {
    if (_traceRecords.isEmpty())
      return;
    TraceRecord[] rs = null;
    // The snapshot is taken only when listeners exist and before the clear, so traceCleared
    // receives the records that were removed.
    if (_listeners.size() > 0)
      rs = (TraceRecord[])_traceRecords.toArray(new TraceRecord[0]);
    _traceRecords.clear();
    _traceRecords.trimToSize(); // free memory if possible

    if ((rs != null) && (rs.length > 0))
    {
      TracerEvent e = new TracerEvent(this, rs);
      for (int i = 0; i < _listeners.size(); i++)
      {
        ((TracerListener)_listeners.get(i)).traceCleared(e);
      }
    }

    }
  /**
    Reset this tracer to it's initial state
   */  
  public void reset()
  {
    // Unlike clearTraceRecords, this notifies listeners even when there are no records and sends
    // no records. The name and the enabled flag are kept.
    if (!_traceRecords.isEmpty())
    {
      _traceRecords.clear();
      _traceRecords.trimToSize();
    }

    // notify all the listeners
    TracerEvent e = new TracerEvent(this, null);
    for (int i = 0; i < _listeners.size(); i++)
      ((TracerListener)_listeners.get(i)).tracerReset(e);
  }
  
  /**
    Signal "end-of-data" condition to Trace Listeners
   */  
  public void finish()
  {
    // notify all the listeners
    TracerEvent e = new TracerEvent(this, null);
    // The stored records are kept. Listeners are only told that no more data follows.
    for (int i = 0; i < _listeners.size(); i++)
    {
      ((TracerListener)_listeners.get(i)).tracerFinished(e);
    }
  }

  /**
    Add a trace listener to this tracer.
    @param listener listener to be attached of this Tracer
   */  
  public void addTraceListener(TracerListener listener)
  {
    if (!_listeners.contains(listener))
    _listeners.add(listener);
  }
  
  /**
    Remove a specific trace listener.
    @param listener trace listener to be removed
   */  
  public void removeTraceListener(TracerListener listener)
  {
    _listeners.remove(listener);
  }

  private ArrayList _traceRecords = new ArrayList();
  private ArrayList _listeners = new ArrayList();

}
