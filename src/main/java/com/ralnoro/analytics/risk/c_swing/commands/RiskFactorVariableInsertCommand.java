package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

/**
 * Insert an instance of a RiskFactorVariable model object into the tree.
 * 
 * 
 */
public class RiskFactorVariableInsertCommand extends VariableInsertCommand {

    /**
     * This type name and RFVAR both describe the object being inserted.
     */
    protected String getNewObjectType() {
    	return "RiskFactorVariable";
    }

	@Override
	protected VarObjectType getVarObjectType() {
		return VarObjectType.RFVAR;
	}

}
