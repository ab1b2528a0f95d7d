package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

/**
 * Deletes a project sequence and refreshes the project items afterwards.
 */
public class ProjectSequenceDeleteCommand extends DeleteDefaultCommand
{
  protected void updateParent(RiskItem parent)
  {
    // Projects record which sequences use them, so project items are refreshed too.
    super.updateParent(parent);
    ProjectSequenceNewCommand.updateProjectItems();
  }
}
