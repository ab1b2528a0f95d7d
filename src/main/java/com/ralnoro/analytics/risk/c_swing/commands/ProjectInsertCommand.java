/*
 * Supplies the two hooks InsertCommand needs for a project: the "ProjectGroup" group on the
 * analysis tab as the insertion point and "Project" as the new object type.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public class ProjectInsertCommand extends InsertCommand
{
  //Must override...
  protected RiskItem getInsertionPoint()
  {
    return getGroup(MainWindowBuilder.getAnalysisTabName(), "ProjectGroup");
  }

  //Must override...
  protected String getNewObjectType()
  {
    return "Project";
  }
}
