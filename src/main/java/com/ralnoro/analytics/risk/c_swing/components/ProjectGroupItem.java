/*
 * A tree item built from a source object, declaring Project as its only object class.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Project;

public class ProjectGroupItem extends RiskItem {

  public ProjectGroupItem(Object source) {
    super(source, null, null);
    setObjectClasses(new Class[]{Project.class});
  }
}
