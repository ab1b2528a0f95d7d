/*
 * Models a lagged risk factor variable on top of IVarRiskFactor: it registers LAGGED_RISK_FACTOR
 * as its object type when constructed, and reports that object type, the lagged risk factor kind
 * and the RF_LAG role as its defaults.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;

public class IVarLagRiskFactor extends IVarRiskFactor implements RiskFactorVariable {

	public IVarLagRiskFactor(ISession session) {
		super(session, VarObjectType.LAGGED_RISK_FACTOR);
	}

	@Override
	public VarObjectType getVariableObjectTypeEnum() {
		return VarObjectType.LAGGED_RISK_FACTOR;
	}

	@Override
	public VariableKind getDefaultKind() {
		return VariableKind.LAGGED_RISK_FACTOR;
	}

	@Override
	public VariableRole getDefaultRole() {
		return VariableRole.RF_LAG;
	}
}
