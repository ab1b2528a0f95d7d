/*
 * Reuses the web-service activity deployment unchanged and marks it as a staging asset.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.activity;

import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesStagingAsset;

public class DecisionServicesStagedWSActivity extends DecisionServicesWSActivity implements DecisionServicesStagingAsset {

}
