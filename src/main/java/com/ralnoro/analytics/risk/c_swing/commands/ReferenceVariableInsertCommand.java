/*
 * Inserts a reference variable by giving VariableInsertCommand the REFERENCE variable type and the
 * object type "ReferenceVariable".
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

public class ReferenceVariableInsertCommand extends VariableInsertCommand
{
  protected VarObjectType getVarObjectType()
  {
    return VarObjectType.REFERENCE;
  }

  //Must override...
  protected String getNewObjectType()
  {
    return "ReferenceVariable";
  }
}
