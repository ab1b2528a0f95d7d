/*
 * Defines a global variable for staging deployments whose default value is false. It deploys
 * through DSGlobalVariableAsset and is marked as a staging asset by DecisionServicesStagingAsset.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.global;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesStagingAsset;

/**
 * Global variable to change whether a staging treatment should be removed
 * or simply listed.
 */
public class DSListRemovedStagedTreatmentsGV extends DSGlobalVariableAsset implements DecisionServicesStagingAsset {
  public static final String PHYSICAL_NAME = "_SAS_LIST_REMOVED_STAGED_TREATMENTS";

  @Override
  public String getName() {
    return CmResources.getResource("listremovedstagedtreatments.global.name.txt");
  }

  @Override
  public String getPhysicalName() {
    return PHYSICAL_NAME;
  }

  @Override
  public String getDescription() {
    return CmResources.getResource("listremovedstagedtreatments.global.description.txt");
  }

  @Override
  public Object getValue() {
    // Deploy stores this value every time it writes the variable, including when it overwrites an
    // older version.
    return Boolean.FALSE;
  }

  @Override
  public int getType() {
    // boolean type
    return 2;
  }

}
