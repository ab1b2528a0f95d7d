package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

/**
 *  The Command for inserting a state variable into an equation.
 */
public class StateVariableInsertCommand extends VariableInsertCommand
{

  /**
   * Returns the new object name for Insert Dialog.
   * 
   * @return the object name
   */
  protected String getNewObjectType()
  {
    // This is the type name the insert dialog uses. getVarObjectType returns the matching STVAR
    // type.
    return( "StateVariable" );
  }
  
  /**
   * Returns the VarObjectType 	object for this Risk Item instance.
   */
  protected VarObjectType getVarObjectType()
  {
    return( VarObjectType.STVAR );
  }
  
}
