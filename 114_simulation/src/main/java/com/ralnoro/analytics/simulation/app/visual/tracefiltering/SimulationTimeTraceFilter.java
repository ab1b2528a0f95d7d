package com.ralnoro.analytics.simulation.app.visual.tracefiltering;

import com.ralnoro.analytics.simulation.tracing.TraceRecord;

/**
 * Class that will filter tracing based on the current simulation time
 * of the simulation run.
 * With this filter, the user can set a simulation start time and a simulation
 * end time to delimit trace lines based on the current time.
 */
public class SimulationTimeTraceFilter implements TraceFilter
{
   /**
    * Set from outside through setCurrentSimulationTime. filter tests only this value and never
    * reads the record.
    */
   private double _currentSimulationTime;
   private double _simulationStartTime;
   private double _simulationEndTime;

   public SimulationTimeTraceFilter()
   {
      _currentSimulationTime = 0;
      _simulationStartTime = 0;
      // The defaults, 0 to positive infinity, accept every non-negative time and make isFiltering
      // false.
      _simulationEndTime = Double.POSITIVE_INFINITY;
   }

   /**
    * Creates a duplicate of this Object.
    * @return A duplicate copy of this Object
    */
   public Object clone()
   {
      SimulationTimeTraceFilter clone = null;
      try
      {
         // A shallow copy is complete because every field is a double.
         clone = (SimulationTimeTraceFilter)super.clone();
      }
      catch (CloneNotSupportedException cnse)
      {
      }
      return clone;
   }

   /**
    * Sets the current simulation time of this TraceFilter.
    * @param simulationTime Current simulation run time
    */
   public void setCurrentSimulationTime(double simulationTime)
   {
      _currentSimulationTime = simulationTime;
   }

   /**
    * Returns the simulation start time of this filter.
    * @return Simulation start time of this filter
    */
   public double getSimulationStartTime()
   {
      return _simulationStartTime;
   }

   /**
    * Sets the simulation start time of this filter.
    * @param startTime Simulation start time of this filter
    */
   public void setSimulationStartTime(double startTime)
   {
      _simulationStartTime = startTime;
   }

   /**
    * Returns the simulation end time of this filter
    * @return Simulation end time of this filter
    */
   public double getSimulationEndTime()
   {
      return _simulationEndTime;
   }

   /**
    * Sets the simulation end time of this filter
    * @param endTime Simulation end time of this filter
    */
   public void setSimulationEndTime(double endTime)
   {
      _simulationEndTime = endTime;
   }

   /**
    * Filters the supplied TraceRecord.
    * @param traceRecord TraceRecord for which filter is to be determined
    * @return true if this TraceFilter wants this TraceRecord traced, otherwise false
    */
   public boolean filter(TraceRecord traceRecord)
   {
      // Both bounds are inclusive. With start 10 and end 20, time 20 is traced and 20.5 is not.
      if (_currentSimulationTime < _simulationStartTime ||
          _currentSimulationTime > _simulationEndTime)
      {
         return false;
      }
      return true;
   }

   /**
    * Returns true if this TraceFilter is filtering.
    * @return true if this TraceFilter is filtering, otherwise false
    */
   public boolean isFiltering()
   {
      // A finite end time or a positive start time counts as filtering.
      return _simulationStartTime > 0 ||
             _simulationEndTime < Double.POSITIVE_INFINITY;
   }

   /**
    * Resets this TraceFilter to its beginning state.
    */
   public void reset()
   {
      // Only the current time is cleared; the configured start and end times are kept.
      _currentSimulationTime = 0;
   }

   /**
    * Adds a TraceFilter to this TraceFilter.
    * @param traceFilter TraceFilter to add
    */
   public void addTraceFilter(TraceFilter traceFilter)
   {
      throw new UnsupportedOperationException();
   }

   /**
    * Returns the array of TraceFilters that are filtering on this TraceFilter.
    * @return Array of trace filters that are filtering on this TraceFilter
    */
   public TraceFilter[] getTraceFilters()
   {
      throw new UnsupportedOperationException();
   }
}
