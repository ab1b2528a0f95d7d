/*
 * Lagged risk factor variable that reuses IVarRiskFactor and overrides only the object type,
 * default kind and default role (RF_LAG). The same LAGGED_RISK_FACTOR type is passed to the super
 * constructor and returned by getVariableObjectTypeEnum.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;

public class IVarLagRiskFactor extends IVarRiskFactor implements RiskFactorVariable
{
	public IVarLagRiskFactor(ISession session)
	{
		super(session, VarObjectType.LAGGED_RISK_FACTOR);
	}


	@Override
	public VarObjectType getVariableObjectTypeEnum()
	{
		return VarObjectType.LAGGED_RISK_FACTOR;
	}


	@Override
	public VariableKind getDefaultKind()
	{
		return VariableKind.LAGGED_RISK_FACTOR;
	}


	@Override
	public VariableRole getDefaultRole()
	{
		return VariableRole.RF_LAG;
	}

}
