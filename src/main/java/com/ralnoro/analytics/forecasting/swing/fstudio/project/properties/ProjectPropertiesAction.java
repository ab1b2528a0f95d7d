/*
 * Wraps a new ProjectProperties action, which starts disabled, in a DefaultReceiverAction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.properties;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

public class ProjectPropertiesAction extends DefaultReceiverAction {

  public ProjectPropertiesAction() {
    super(new ProjectProperties());
  }

}
