package com.ralnoro.analytics.simulation.app.visual.tracefiltering;

import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.tracing.TraceRecord;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Class that implements the TraceFilter interface for tracing based on the number of the
 * entity being traced.
 */
public class EntityTraceFilter implements TraceFilter
{
   /**
    * Null means no entity filtering: every record passes and isFiltering returns false. A non-null
    * map, even an empty one, traces only the entity types listed as keys.
    */
   private SortedMap<String,EntityTraceCriteria> _entityTraceCriteriaMap = null;

   /**
    * Creates a duplicate of this Object.
    * @return A duplicate copy of this Object
    */
   public Object clone()
   {
      EntityTraceFilter clone = null;
      try
      {
         clone = (EntityTraceFilter)super.clone();
      }
      catch (CloneNotSupportedException cnse)
      {
      }
      // super.clone shares the map reference. Replacing it with the getter's result gives the
      // clone its own map of cloned criteria, so edits made to the copy leave this filter
      // unchanged.
      clone._entityTraceCriteriaMap = getEntityTraceCriteriaMap();
      return clone;
   }

   /**
    * Filters the supplied TraceRecord.
    * @param traceRecord TraceRecord for which filter is to be determined
    * @return true if this TraceFilter wants this TraceRecord traced, otherwise false
    */
   public boolean filter(TraceRecord traceRecord)
   {
      Object subject = traceRecord.getSubject();
      // Records whose subject is not an Entity always pass this filter.
      if (!(subject instanceof Entity))
      {
         return true;
      }
      if (_entityTraceCriteriaMap == null)
      {
         return true;
      }
      Entity subjectEntity = (Entity)subject;
      String subjectEntityTypeName = subjectEntity.getType().getName();
      // Once a map is present, an entity whose type name is not a key is rejected. So an empty map
      // suppresses every entity record.
      if (!_entityTraceCriteriaMap.containsKey(subjectEntityTypeName))
      {
         return false;
      }
      EntityTraceCriteria entityTraceCriteria = _entityTraceCriteriaMap.get(subjectEntityTypeName);
      int startingId = entityTraceCriteria._startingId;
      int endingId = entityTraceCriteria._endingId;
      // The id check is skipped only when startingId <= 0 and endingId is Integer.MAX_VALUE. The
      // default criteria (1 to MAX_VALUE) still enter it, so an entity with Id 0 is excluded by
      // default.
      if (startingId > 0 || endingId < Integer.MAX_VALUE)
      {
         // Filtering based on the id
         int entityId = startingId;
         // Without an "Id" attribute, entityId stays at startingId. That value lies in range
         // whenever startingId <= endingId, so such an entity passes.
         int attrIndex = subjectEntity.getAttributeIndex("Id");
         if (attrIndex >= 0)
         {
            // The Entity has an id that we can filter on
            Double doubleId = (Double)subjectEntity.getAttribute(attrIndex);
            // Truncates toward zero, e.g. an Id of 7.9 is compared as 7.
            entityId = doubleId.intValue();
         }
         // Both bounds are inclusive: the range 5 to 8 accepts 5, 6, 7 and 8.
         if (entityId < startingId ||
             entityId > endingId)
         {
            // Do not allow this Entity to be traced
            return false;
         }
      }
      return true;
   }

   /**
    * Returns true if this TraceFilter is filtering.
    * @return true if this TraceFilter is filtering, otherwise false
    */
   public boolean isFiltering()
   {
      return _entityTraceCriteriaMap != null;
   }

   /**
    * Resets this TraceFilter to its beginning state.
    */
   public void reset()
   {
   }

   /**
    * Sets the current simulation time of this TraceFilter.
    * @param simulationTime Current simulation run time
    */
   public void setCurrentSimulationTime(double simulationTime)
   {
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

   /**
    * Sets the EntityTraceCriteria Map of this filter.
    * @param entityTraceCriteriaMap Map that includes entity types as keys and
    * EntityTraceCriteria objects as values.
    */
   public void setEntityTraceCriteriaMap(SortedMap<String,EntityTraceCriteria> entityTraceCriteriaMap)
   {
      if (entityTraceCriteriaMap == null)
      {
         _entityTraceCriteriaMap = null;
      }
      else
      {
         // Each criteria is stored as a clone, so later changes to the caller's map or criteria
         // objects do not reach this filter.
         _entityTraceCriteriaMap = new TreeMap<String,EntityTraceCriteria>();
         Iterator<String> iter = entityTraceCriteriaMap.keySet().iterator();
         while (iter.hasNext())
         {
            String nextKey = iter.next();
            EntityTraceCriteria nextEntityTraceCriteria = entityTraceCriteriaMap.get(nextKey);
            _entityTraceCriteriaMap.put(nextKey, (EntityTraceCriteria)nextEntityTraceCriteria.clone());
         }
      }
   }

   /**
    * Returns the EntityTraceCriteriaMap of this filter.
    * @return Map that includes entity types as keys and EntityTraceCriteria objects as values
    */
   public SortedMap<String,EntityTraceCriteria> getEntityTraceCriteriaMap()
   {
      if (_entityTraceCriteriaMap == null)
      {
         return null;
      }
      // Returns a fresh map of cloned criteria. Changes to it take effect only when passed back
      // through setEntityTraceCriteriaMap or addEntityTraceCriteria.
      SortedMap<String,EntityTraceCriteria> returnMap = new TreeMap<String,EntityTraceCriteria>();
      Iterator<String> iter = _entityTraceCriteriaMap.keySet().iterator();
      while (iter.hasNext())
      {
         String nextKey = iter.next();
         EntityTraceCriteria nextEntityTraceCriteria = _entityTraceCriteriaMap.get(nextKey);
         returnMap.put(nextKey, (EntityTraceCriteria)nextEntityTraceCriteria.clone());
      }
      return returnMap;
   }

   /**
    * Adds the supplied EntityTraceCriteria object for the supplied entity type
    * to the map of this filter.
    * @param entityTypeName Name of the entity type that the EntityTraceCriteria object is for
    * @param entityTraceCriteria EntityTraceCriteria object for the entity type
    */
   public void addEntityTraceCriteria(String entityTypeName, EntityTraceCriteria entityTraceCriteria)
   {
      if (_entityTraceCriteriaMap == null)
      {
         // The first added criteria turns filtering on.
         _entityTraceCriteriaMap = new TreeMap<String,EntityTraceCriteria>();
      }
      // Replaces any criteria already stored for this type name.
      _entityTraceCriteriaMap.put(entityTypeName, (EntityTraceCriteria)entityTraceCriteria.clone());
   }

   /**
    * Returns the EntityTraceCriteria object for the supplied entity type from
    * the map of this filter.
    * @param entityTypeName Name of the entity type that the EntityTraceCriteria object is for
    * @return EntityTraceCriteria object for the entity type or null if none exist
    */
   public EntityTraceCriteria getEntityTraceCriteria(String entityTypeName)
   {
      EntityTraceCriteria returnCriteria = null;
      if (_entityTraceCriteriaMap != null)
      {
         EntityTraceCriteria entityTraceCriteria = _entityTraceCriteriaMap.get(entityTypeName);
         if (entityTraceCriteria != null)
         {
            // A clone is returned, so setters on it change nothing until it is passed to
            // addEntityTraceCriteria.
            returnCriteria = (EntityTraceCriteria)entityTraceCriteria.clone();
         }
      }
      return returnCriteria;
   }

   /**
    * Removes the EntityTraceCriteria object for the supplied entity type from
    * the map of this filter.
    * @param entityTypeName Name of the entity type that the EntityTraceCriteria object is for
    */
   public void removeEntityTraceCriteria(String entityTypeName)
   {
      if (_entityTraceCriteriaMap != null)
      {
         // Removing the last entry leaves an empty map. That still counts as filtering and rejects
         // every entity record.
         _entityTraceCriteriaMap.remove(entityTypeName);
      }
   }

   /**
    * Nested class that represent a range of entity ids for an entity type.
    */
   public class EntityTraceCriteria implements Cloneable
   {
      /**
       * Inclusive id range. Nothing here keeps _startingId <= _endingId; the panel's OK check
       * enforces that for dialog edits.
       */
      private int _startingId;
      private int _endingId;

      /**
       * A default range that begins with 1 and extends to the highest int value
       */
      public EntityTraceCriteria()
      {
         // Cover all Ids
         _startingId = 1;
         _endingId = Integer.MAX_VALUE;
      }

      /**
       * A user selected range
       * @param startingId Starting Id of range to use
       * @param endingId Ending Id of range to use
       */
      public EntityTraceCriteria(int startingId, int endingId)
      {
         // User selected Id range
         _startingId = startingId;
         _endingId = endingId;
      }

      /**
       * Returns a copy of this Object.
       * @return Copy of this Object
       */
      public Object clone()
      {
         EntityTraceCriteria clone = null;
         try
         {
            // A shallow copy is complete because both fields are ints.
            clone = (EntityTraceCriteria)super.clone();
         }
         catch (CloneNotSupportedException cnse)
         {
         }
         return clone;
      }

      /**
       * Returns the starting Id of this EntityTraceCriteria
       * @return Starting Id of this EntityTraceCriteria
       */
      public int getStartingId()
      {
         return _startingId;
      }

      /**
       * Sets the starting Id of this EntityTraceCriteria
       * @param startingId Starting Id of this EntityTraceCriteria
       */
      public void setStartingId(int startingId)
      {
         _startingId = startingId;
      }

      /**
       * Returns the ending Id of this EntityTraceCriteria
       * @return Ending Id of this EntityTraceCriteria
       */
      public int getEndingId()
      {
         return _endingId;
      }

      /**
       * Sets the ending Id of this EntityTraceCriteria
       * @param endingId Ending Id of this EntityTraceCriteria
       */
      public void setEndingId(int endingId)
      {
         _endingId = endingId;
      }
   }
}
