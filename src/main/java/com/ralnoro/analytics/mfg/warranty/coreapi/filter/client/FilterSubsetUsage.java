package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

/**
 *
 * Java Bean that contains information about an object's usage
 * of the FilterSubset object.
 *
 */
public abstract class FilterSubsetUsage extends BaseDTO
{
   private static final long serialVersionUID = 16512L;

   /** Default constructor */
   protected FilterSubsetUsage()
   {
   }
   
   /** {@inheritDoc} */
   @Override
   public Object clone()
   {
      // Subclasses reach this method through super.clone, so CloneNotSupportedException is handled
      // once here and treated as impossible.
      try
      {
         FilterSubsetUsage clone = (FilterSubsetUsage)super.clone();
         return clone;
      }
      catch (CloneNotSupportedException e)
      {
         throw new Error("Assertion failure");
      }
   }
}
