package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesStagingAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSEventAsset;

/**
 * Null Decision Services Staging Flow. Used by Decision Services Staging.
 */

public class DecisionServicesStagingNullFlow extends DecisionServicesNullFlow implements DecisionServicesStagingAsset {

  /**
   * Creates a null Decision Services Flow with the given event.
   * 
   * @param event
   *          The event asset.
   */
  public DecisionServicesStagingNullFlow(DSEventAsset event) {
    // Builds the same start-to-reply flow. Implementing DecisionServicesStagingAsset is the only
    // difference from the parent.
    super(event);
  }

}
