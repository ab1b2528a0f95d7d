package com.ralnoro.analytics.crm.flow.inbound.assets;

/**
 * This asset interface marks assets which concern the DS
 * staging behavior. 
 * 
 *
 */
public interface GIOStagingAsset extends DecisionServicesAsset { }
