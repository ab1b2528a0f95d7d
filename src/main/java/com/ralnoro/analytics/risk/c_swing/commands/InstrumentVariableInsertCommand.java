/*
 * Binds the variable insert command to instrument variables, with the INSTRUMENT kind and
 * new-object type "InstrumentVariable".
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

public class InstrumentVariableInsertCommand extends VariableInsertCommand {

	protected VarObjectType getVarObjectType()
	{
		return VarObjectType.INSTRUMENT;
	}

	protected String getNewObjectType() {
		return "InstrumentVariable";
	}

}
