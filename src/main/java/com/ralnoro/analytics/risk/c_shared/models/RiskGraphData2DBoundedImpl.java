/*
 * Holds 2D graph data plus lower and upper Y bound names. The reset here stores the bound names
 * and then passes through the 2D reset to the base reset, which fires a single data-changed event.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.util.List;

/**
 * 
 * A concrete implementation of the RiskGraphData2DBounded interface.
 *
 */
public class RiskGraphData2DBoundedImpl extends RiskGraphData2DImpl implements RiskGraphData2DBounded {
   private String yLowerBoundName;
   private String yUpperBoundName;
   
   public RiskGraphData2DBoundedImpl(String name, String xName, String yName, String lowerBoundName, String upperBoundName,
                                  String valueName, List data) {
      super(name, xName, yName, valueName, data);
      this.yLowerBoundName = lowerBoundName;
      this.yUpperBoundName = upperBoundName;
   }
   
   public String getYLowerBoundName() {
     return yLowerBoundName;
   }
   
   public String getYUpperBoundName() {
     return yUpperBoundName;
   }
   
   /**
    * The bound names are assigned before super.reset so listeners notified there already see them.
    * Unlike name, xName and yName, they are stored as given: a "null" string stays a string, and
    * the getters return null rather than "".
    */
   public void reset(String name, String xName, String yName,
             String yLowerBoundName, String yUpperBoundName, String valueName, List data) {    
       this.yLowerBoundName = yLowerBoundName;
       this.yUpperBoundName = yUpperBoundName;
       
       super.reset(name, xName, yName, valueName, data);
   }
  
}
