/*
 * Defines a string global variable for staging deployments whose value is a new random token each
 * time it is read.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.global;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesStagingAsset;

import org.apache.commons.lang.RandomStringUtils;

/**
 * Global variable to indicate a staging deployment is being performed.
 */
public class DSStagingVariableGV extends DSGlobalVariableAsset implements DecisionServicesStagingAsset {
  public static final String PHYSICAL_NAME = "_SAS_STAGING_VARIABLE";

  @Override
  public String getName() {
    return CmResources.getResource("stagingvariable.global.name.txt");
  }

  @Override
  public String getPhysicalName() {
    return PHYSICAL_NAME;
  }

  @Override
  public String getDescription() {
    return CmResources.getResource("stagingvariable.global.description.txt");
  }

  @Override
  public Object getValue() {
    // Returns 32 random letters and digits. Deploy calls getValue once per save, so each deploy
    // that writes the variable stores a new token, while a skipped deploy keeps the old one.
    return RandomStringUtils.random(32, true, true);
  }

  @Override
  public int getType() {
    // string type
    return 1;
  }

}
