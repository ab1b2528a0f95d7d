/*
 * A concrete Monte Carlo simulation built on the shared Monte Carlo base. It reports the
 * MONTECARLOSIM analysis type and the MONTECARLO method type. Its factories create an empty
 * instance or load a named one through defaultLoad; the two-argument form passes a null property
 * list.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.MonteCarloSimulation;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Monte Carlo Simulation
 */
public class IMonteCarloSimulation extends IMonteCarloSimulationBase 
	implements MonteCarloSimulation
{

	protected IMonteCarloSimulation(ISession session)
	{
		super(session);
	}

	protected IMonteCarloSimulation(ISession session, String name)
	{
		super(session, name);
	}

	public static IAnalysis newInstance(ISession session)
		throws RiskException
	{
		return new IMonteCarloSimulation(session);
	}

	public static IAnalysis newInstance(ISession session, String name)
		throws RiskException
	{
		return newInstance(session, name, (MappedList)null);
	}

	public static IAnalysis newInstance(ISession session, String name, MappedList analysisList)
		throws RiskException
	{
		return defaultLoad(session, name, analysisList, new IMonteCarloSimulation(session, name));
	}

	public AnalysisType getType()
	{
		return AnalysisType.MONTECARLOSIM;
	}

	public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException
	{
		// Starts from the base simulation properties, then appends the Monte Carlo rows and after
		// them the Monte Carlo parameter rows from the database.
		MappedList list = IMonteCarloSimulationBase.getAnalysisInfo(session, name);
		IAnalysisDBPull.addAnalysisSimMonte(session, name, list);
		IAnalysisDBPull.addAnalysisSimMonteParams(session, name, list);
		return list;
	}

	protected void addMacroValues(StringBuffer macroCall)
	{
		super.addMacroValues(macroCall);
	}

	protected String getMethodType()
	{
		return "MONTECARLO";
	}

}
