/*
 * Adds a value name to base graph data; reset stores it before handing the other fields to the
 * base reset, which fires the change event.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.util.List;

/**
 * 
 * A concrete implementation of the RiskGraphData2D interface.
 *
 */
public class RiskGraphData2DImpl extends RiskGraphDataImpl implements RiskGraphData2D {
   private String valueName;
   
   public RiskGraphData2DImpl(String name, String xName, String yName, String valueName, List data) {
      super(name, xName, yName, data);
      this.valueName = valueName;
   }
   
   public String getValueName() {
      return valueName;
   }

   public void reset(String name, String xName, String yName, String valueName, List data) {     
       // Assigned first so listeners called from super.reset read the new value name.
       this.valueName = valueName;
       super.reset(name, xName, yName, data);
   }
}
