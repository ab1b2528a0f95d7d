/*
 * Adds Z-axis and value names to base graph data; both are kept exactly as given and returned
 * without the null-to-empty substitution the base getters apply.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.util.List;

/**
 * 
 * A concrete implementation of the RiskGraphData3D interface.
 *
 */
public class RiskGraphData3DImpl extends RiskGraphDataImpl implements RiskGraphData3D {
   private String zName;
   private String valueName;
   
   public RiskGraphData3DImpl(String name, String xName, String yName, String zName, String valueName, List data) {
      super(name, xName, yName, data);
      this.zName = zName;
      this.valueName = valueName;
   }
   
   public String getZName() {
      return zName;
   }

   public String getValueName() {
      return valueName;
   }
   
   public void reset(String name, String xName, String yName,
             String zName, String valueName, List data) {
       // Both names are assigned before super.reset, which fires the data-changed event, so
       // listeners reading getZName or getValueName see the new values.
       this.zName = zName;
       this.valueName = valueName;
       
       super.reset(name, xName, yName, data);
   }
}
