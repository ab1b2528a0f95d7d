package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.List;

/**
 * A change of a flow's input variables: the variables before and after, which the flow's nodes
 * compare to update their assignments.
 */
public class VariableModifierDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	private List<IBVariableDO> _oldVars;
	private List<IBVariableDO> _newVars;

	public VariableModifierDO(List<IBVariableDO> oldVars, List<IBVariableDO> newVars) {
		_oldVars = oldVars;
		_newVars = newVars;
	}

	public List<IBVariableDO> getOldVars() {
		return _oldVars;
	}

	public List<IBVariableDO> getNewVars() {
		return _newVars;
	}
}
