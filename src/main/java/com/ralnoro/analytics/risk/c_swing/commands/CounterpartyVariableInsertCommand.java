/*
 * Specializes VariableInsertCommand for counterparty variables by supplying the COUNTERPARTY
 * variable kind and the "CounterpartyVariable" object type name.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

public class CounterpartyVariableInsertCommand extends VariableInsertCommand {

  protected VarObjectType getVarObjectType() {
    return VarObjectType.COUNTERPARTY;
  }

  protected String getNewObjectType() {
    return "CounterpartyVariable";
  }

}
