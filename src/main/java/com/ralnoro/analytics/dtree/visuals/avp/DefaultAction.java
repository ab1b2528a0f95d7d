package com.ralnoro.analytics.dtree.visuals.avp;

import java.awt.event.ActionEvent;

/**
 * This action is provided as a convenience
 */
public class DefaultAction extends BaseAction {

  /**
   * All three BaseAction hooks are empty, so executing this action does nothing.
   */
  @Override
  protected void preExecute(ActionEvent e) {

  }

  @Override
  protected void performExecute(ActionEvent e) {

  }

  @Override
  protected void postExecute(ActionEvent e) {

  }

}
