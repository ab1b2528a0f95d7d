/*
 * Holds this package's resource-bundle keys, added to those inherited from CommonKeys.
 */
package com.ralnoro.analytics.cmp.sasconnect.impl;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

public class SasConnectKeys extends CommonKeys
{

  public static final String SASCONNECT_CHECK_LICENSE = "CmpLogonListener.connectCheckLicense.txt";

}
