/*
 * Defines the _SAS_RECORD_HISTORY global variable, whose value the response history flow copies
 * into its _RECORD_HISTORY process variable and sends to the web service.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.global;

import com.ralnoro.analytics.crm.cm.client.CmResources;

/**
 * Global variable to update the record history flag.
 */
public class DSRecordHistoryGV extends DSGlobalVariableAsset {
  public static final String PHYSICAL_NAME = "_SAS_RECORD_HISTORY";

  @Override
  public String getName() {
    return CmResources.getResource("recordhistory.global.name.txt");
  }

  @Override
  public String getPhysicalName() {
    return PHYSICAL_NAME;
  }

  @Override
  public String getDescription() {
    return CmResources.getResource("recordhistory.global.description.txt");
  }

  @Override
  public Object getValue() {
    // True is written on each deploy that saves the variable, replacing any value held by an older
    // version.
    return Boolean.TRUE;
  }

  @Override
  public int getType() {
    // boolean type
    return 2;
  }

}
