package com.ralnoro.analytics.forecasting.client.api;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A class that is a container of override points of the same type.
 */
public class Overrides implements Serializable
{
   private static final long serialVersionUID = 1L;

   /** Override values are offsets to the statistical value. */
   public static final int TYPE_STATISTICAL = 0;

   protected int type;
   /**
    * Ordered by OverridePoint.compareTo, which compares time only, so each time holds at most one
    * point.
    */
   protected SortedSet points = new TreeSet();
   // used in getOverridePoint for performance, must be null whenever timepoints
   // are modified
   protected transient Map byTime = null;

   public Overrides()
   {
   }

   public Overrides(int type)
   {
      this.type = type;
   }

   /**
    * Each point is copied, so the new container shares no points with the source.
    */
   public Overrides(Overrides overrides)
   {
      if (overrides != null)
      {
         setType(overrides.getType());
         Iterator iter = overrides.getOverridePoints().iterator();
         while (iter.hasNext())
         {
            add(new OverridePoint((OverridePoint)iter.next()));
         }
      }
   }

   /**
    * return the type of overrides represented.
    */
   public int getType()
   {
      return type;
   }

   /**
    * Set the type of override.
    * @param type the type of override
    */
   public void setType(int type)
   {
      this.type = type;
   }

   /**
    * Get the number of override points represented.
    */
   public int size()
   {
      int n = 0;
      if (points != null)
         n = points.size();
      return n;
   }

   /**
    * Get an immutable set representing the list of override points represented.
    * The points are sorted on a column indicated by the time index.
    */
   public Set getOverridePoints()
   {
      // This is a read-only view, not a snapshot, so later changes to this container show through
      // it.
      return Collections.unmodifiableSet(points);
   }

   /**
    * Get the override point at the specified time point
    * @return the override point or null if one is not specified.
    */
   public OverridePoint getOverridePoint(double timeIDValue)
   {
      Map m = getPointsByTime();
      return (OverridePoint)m.get(new Double(timeIDValue));
   }

   /**
    * Add an override to the list of override points, replacing any override
    * at the same time point. An override without a value removes the
    * existing override at that time point.
    * The override is added to the list in time series order.
    * @param p an override point.
    */
   public void add(OverridePoint p)
   {
      if (p != null)
      {
         // A NaN override means "no value", so it removes any existing point at that time.
         if (Double.isNaN(p.getOverride()))
         {
            // no value, remove if an override exists
            remove(p.getTimeIDValue());
         }
         else
         {
            // TreeSet.add keeps an existing element that compares equal, so without this removal
            // the new point would be dropped.
            if (getOverridePoint(p.getTimeIDValue()) != null)
            {
               // remove if it exists so order and time index are correct
               remove(p.getTimeIDValue());
            }
            points.add(p);
            // Any change to points must clear the time cache; otherwise getOverridePoint would
            // return stale entries.
            clearPointsByTime();
         }
      }
   }

   /**
    * Clear the list of override points to make it empty.
    *
    */
   public void clear()
   {
      points.clear();
      clearPointsByTime();
   }

   /**
    * remove an override at the specified time point.
    * @param timeIDValue the time point of the override to remove.
    * @return the override that was removed or null if it did not exist..
    */
   public OverridePoint remove(double timeIDValue)
   {
      OverridePoint p = getOverridePoint(timeIDValue);
      if (p != null)
      {
         points.remove(p);
         clearPointsByTime();
      }
      return p;
   }

   protected void clearPointsByTime()
   {
      byTime = null;
   }

   /**
    * The lookup map is rebuilt lazily. Because the field is transient it is null after
    * deserialization and gets rebuilt on first use.
    */
   protected Map getPointsByTime()
   {
      if (byTime == null)
      {
         byTime = new HashMap();
         if (points != null)
         {
            Iterator iter = points.iterator();
            while (iter.hasNext())
            {
               OverridePoint p = (OverridePoint)iter.next();
               byTime.put(new Double(p.getTimeIDValue()), p);
            }
         }
      }
      return byTime;
   }

   /**
    * Check if two override points are equal. Equality is defined as being the same
    * type and having the same number of points and each point having the same
    * values, compared through the string representation.
    * @param obj object to compare to this object
    * @return true if they match
    */
   public boolean equals(Object obj)
   {
      if ((obj == null) || !(obj instanceof Overrides))
         return false;
      if (this == obj)
         return true;
      // Compared by string form, so type, count, time, override and lock level all count, but the
      // modified flag does not.
      return toString().equals(obj.toString());
   }

   /**
    * Get the hash code of this object.
    */
   public int hashCode()
   {
      // Built from the same string as equals, so equal objects have equal hash codes.
      return toString().hashCode();
   }

   /**
    * Return a string representation of this object.
    * @return String a string representation that lists the points.
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      // Example: "type=0|n=1|time=5.0 override=2.0 lock=0".
      sb.append("type=").append(type).append("|n=").append(size());
      if (points != null)
      {
         Iterator iter = points.iterator();
         while (iter.hasNext())
         {
            sb.append("|").append(((OverridePoint)iter.next()).toString());
         }
      }
      return sb.toString();
   }

}
