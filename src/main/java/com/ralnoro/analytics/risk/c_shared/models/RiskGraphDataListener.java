package com.ralnoro.analytics.risk.c_shared.models;

import java.util.EventListener;

/**
 * 
 * The listener interface for receiving RiskGraphDataEvents.
 *
 */
public interface RiskGraphDataListener extends EventListener {
   /**
    * RiskGraphDataImpl calls this once per reset, after all fields are updated.
    */
   void dataChanged(RiskGraphDataEvent evt);
}
