package com.ralnoro.analytics.risk.c_shared.models;

import java.util.EventObject;

/**
 * 
 * The class used to signal changes in a RiskGraphData.
 *
 */
public class RiskGraphDataEvent extends EventObject {

   /**
    * Carries only its source; listeners must query the data set for what changed.
    */
   public RiskGraphDataEvent(Object source) {
      super(source);
   }

}
