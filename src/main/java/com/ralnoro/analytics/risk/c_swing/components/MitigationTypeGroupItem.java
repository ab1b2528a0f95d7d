/*
 * Groups MitigationType objects under one tree node named "MitigationTypeGroup", with no source
 * class or name passed up.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.MitigationType;

public class MitigationTypeGroupItem extends RiskItem {
  public MitigationTypeGroupItem(Object source) {
    super(source, null, null);
    setName("MitigationTypeGroup");
    setObjectClasses(new Class[] { MitigationType.class });
  }
}
