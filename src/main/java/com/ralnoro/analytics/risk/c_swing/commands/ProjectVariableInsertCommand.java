/*
 * Inserts a project variable by giving VariableInsertCommand the PROJVAR variable type and the
 * object type "ProjectVariable".
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

public class ProjectVariableInsertCommand extends VariableInsertCommand
{
  protected VarObjectType getVarObjectType()
  {
    return VarObjectType.PROJVAR;
  }

  //Must override...
  protected String getNewObjectType()
  {
    return "ProjectVariable";
  }
}
