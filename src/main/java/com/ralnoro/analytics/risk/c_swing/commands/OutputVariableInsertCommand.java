/*
 * Specializes variable insertion for output variables by supplying the OUTPUT variable kind and
 * the "OutputVariable" object type to the inherited insert behavior.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

public class OutputVariableInsertCommand extends VariableInsertCommand
{
	@Override
	protected VarObjectType getVarObjectType()
    {
        return VarObjectType.OUTPUT;
    }
    
	@Override
	protected String getNewObjectType()
    {
        return "OutputVariable";
    }
}
