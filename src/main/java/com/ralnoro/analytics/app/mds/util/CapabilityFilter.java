/*
 * Lets through only the capability ids copied in at construction: skip returns true for any id not
 * in that list, so an empty list skips every id.
 */
package com.ralnoro.analytics.app.mds.util;

import com.ralnoro.analytics.avp.actions.AppActionFilter;

import java.util.ArrayList;
import java.util.List;

public class CapabilityFilter implements AppActionFilter {

  private List<String> capabilities = new ArrayList<String>();

  public CapabilityFilter(List<String> allowedCapabilities) {
    capabilities.addAll(allowedCapabilities);
  }

  public boolean skip(String capabilityId) {
    return !capabilities.contains(capabilityId);
  }

}
