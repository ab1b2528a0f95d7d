package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesStagingAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSEventAsset;

/**
 * This class represents the default (null) staging flows.
 */
public class DecisionServicesStagingNullFlow extends DecisionServicesNullFlow implements DecisionServicesStagingAsset {

    /**
     * Flow name for staging treatment flow
     */
    public static final String DS_ADD_STAGED_TREATMENTS_FLOW_NAME = "_SAS_ADD_STAGED_NULL_FLOW";

    /**
     * Flow name for retrieving staged treatments. Note that the referenced event must be the staging
     * retrieve event.
     */
    public static final String DS_RETRIEVE_STAGED_TREATMENTS_FLOW_NAME = "_SAS_RETRIEVE_STAGED_NULL_FLOW";

    /**
     * Flow name for removing treatment staging flow
     */
    public static final String DS_REMOVE_STAGED_TREATMENTS_FLOW_NAME = "_SAS_REMOVE_STAGED_NULL_FLOW";

    /**
     * Constructor
     * 
     * @param event the event asset of the flow
     */
    public DecisionServicesStagingNullFlow(DSEventAsset event) {
        // The event is passed unchanged to DecisionServicesNullFlow. None of the flow name
        // constants above are used within this class.
        super(event);
    }

}
