package com.ralnoro.analytics.crm.flow.inbound.assets;

/**
 * Marker interface for assets only installed when the staging is available
 * and used by processes that interact with staging only.
 *
 */
public interface DecisionServicesStagingAsset {

}
