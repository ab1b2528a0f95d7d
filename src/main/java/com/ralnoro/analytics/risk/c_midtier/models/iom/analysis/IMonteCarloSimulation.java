/*
 * Concrete Monte Carlo simulation. All settings and macro arguments come from
 * IMonteCarloSimulationBase; this class supplies the analysis type, the method type string and the
 * loading entry points. getAnalysisInfo starts from the base info and then adds the Monte Carlo
 * items and Monte Carlo parameter items fetched through IAnalysisDBPull.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.MonteCarloSimulation;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public class IMonteCarloSimulation extends IMonteCarloSimulationBase implements MonteCarloSimulation
{
	protected IMonteCarloSimulation(ISession session)
	{
		super(session);
	}

	protected IMonteCarloSimulation(ISession session, String name)
	{
		super(session, name);
	}

	public static IAnalysis newInstance(ISession session) throws RiskException {
		return new IMonteCarloSimulation(session);
	}

	public static IAnalysis newInstance(ISession session, String name) throws RiskException {
		// The null list selects the three-argument overload.
		return newInstance(session, name, (MappedList) null);
	}

	public static IAnalysis newInstance(ISession session, String name, MappedList analysisList) throws RiskException
	{
		return defaultLoad(session, name, analysisList, new IMonteCarloSimulation(session, name));
	}

	public AnalysisType getType()
	{
		return AnalysisType.MONTECARLOSIM;
	}

	public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException
	{
		MappedList list = IMonteCarloSimulationBase.getAnalysisInfo(session, name);
		// Both calls extend the same list in place, in this order.
		IAnalysisDBPull.addAnalysisSimMonte(session, name, list);
		IAnalysisDBPull.addAnalysisSimMonteParams(session, name, list);
		return list;
	}

	@Override
	protected void addMacroValues(StringBuffer macroCall)
	{
		// Adds no arguments beyond those from the base class.
		super.addMacroValues(macroCall);
	}

	@Override
	protected String getMethodType()
	{
		return "MONTECARLO";
	}
}
