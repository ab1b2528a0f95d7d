package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.common.util.InMemoryWorkingSet;
import com.ralnoro.analytics.ph.common.util.WorkingSet;

/**
 * Interface for obtaining WorkingSet implementations.
 */
public abstract class WorkingSetFactory
{
   private final String _name;

   public WorkingSetFactory(String name)
   {
      _name = name;
   }

   /**
    * @return a new in-memory working set
    */
   protected WorkingSet newWorkingSet()
   {
      // Each call creates a separate set that carries the factory's name. Any caching is left to
      // getWorkingSet.
      return new InMemoryWorkingSet(_name);
   }

   /**
    * @return a working set (either new or cached)
    */
   public abstract WorkingSet getWorkingSet();
}
