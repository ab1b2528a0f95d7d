/*
 * Graph view built from only a view ID and a data ID; clone casts the result of the superclass
 * clone back to this type.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;

/**
 * Simple POJO for retrieving stat graph data.
 */
public class StatGraphView extends GraphView
{
   private static final long serialVersionUID = 16448L;

   public StatGraphView(ID xmlViewId, ID xmlDataId)
   {
      super(xmlViewId, xmlDataId);
   }

   public Object clone()
   {
      StatGraphView clone = (StatGraphView) super.clone();
      return clone;
   }
}
