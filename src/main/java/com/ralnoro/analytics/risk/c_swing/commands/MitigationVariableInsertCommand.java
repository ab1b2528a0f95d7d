/*
 * Inserts a variable of the mitigation kind with the object type "MitigationVariable" through the
 * shared variable insertion logic.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

/**
 * Only the variable kind and the object type string differ from VariableInsertCommand.
 */
public class MitigationVariableInsertCommand extends VariableInsertCommand {
    protected VarObjectType getVarObjectType() {
        return VarObjectType.MITIGATION;
    }
    protected String getNewObjectType() {
        return "MitigationVariable";
    }
}
