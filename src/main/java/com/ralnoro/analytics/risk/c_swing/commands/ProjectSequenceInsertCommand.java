/*
 * Supplies InsertCommand's two hooks for a project sequence: the "ProjectSequenceGroup" group on
 * the analysis tab as the insertion point and "ProjectSequence" as the new object type.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public class ProjectSequenceInsertCommand extends InsertCommand
{
  //Must override...
  protected RiskItem getInsertionPoint()
  {
    return getGroup(MainWindowBuilder.getAnalysisTabName(), "ProjectSequenceGroup");
  }

  //Must override...
  protected String getNewObjectType()
  {
    return "ProjectSequence";
  }
}
