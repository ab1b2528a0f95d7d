package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioSimulation;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * <p>
 * The <code>ScenarioSimulation</code> class defines a scenario simulation
 * supported by SAS Risk Dimensions.
 * </p>
 */
public class IScenarioSimulation extends ISimulation implements ScenarioSimulation {

	/**
	 * Saved under the "MATCH" key and passed as the match= macro argument.
	 */
	private String _matchVariable;
	
	/**
     * Constructs a Scenario Simulation.
     * 
	 * @param session
	 */
	public IScenarioSimulation(ISession session) {
		super(session);
	}

	/**
     * Constructs a Scenario Simulation.
     * 
	 * @param session
     * @param name the simulation name.
	 */
	public IScenarioSimulation(ISession session, String name) {
		super(session, name);
	}
	
	/**
	 * Static/factory method for creating an empty Scenario Simulation.
	 * 
	 * @param session
	 * 
	 * @return A ScenarioSimulation.
	 * @throws RiskException
	 *             if there is a problem instantiating a ScenarioSimulation.
	 */
	public static IAnalysis newInstance(ISession session) throws RiskException {
		return new IScenarioSimulation(session);
	}

	/**
	 * Static/factory method for creating an new/empty Scenario Simulation.
	 * 
	 * @param session
	 * @param name - String, the name of the analysis.
	 * 
	 * @return A ScenarioSimulation.
	 * @throws RiskException
	 *             if there is a problem instantiating a ScenarioSimulation.
	 */
	public static IAnalysis newInstance(ISession session, String name) throws RiskException {
		return newInstance(session, name, (MappedList) null);
	}

	/**
	 * Static/factory method for creating a Scenario Simulation. A ScenarioSimulation
	 * with name, <code>name</code>, is created if non-existent or an existing ScenarioSimulation
	 * is loaded. If no parameter values are passed, existing meta values 
	 * are loaded from the database.
	 * 
	 * @param session
	 * @param name
     * @param analysisList
	 * 
	 * @return A ScenarioSimulation.
	 * @throws RiskException
	 *             if there is a problem instantiating a ScenarioSimulation.
	 */
	public static IAnalysis newInstance(ISession session, String name, MappedList analysisList) throws RiskException {
				
		// A null analysisList is passed through to defaultLoad unchanged, together with a new
		// instance carrying this name.
		return defaultLoad(session, name, analysisList, new IScenarioSimulation(session, name));
	}
	
	public String getMatchVariable() {
		return _matchVariable;
	}

	public void setMatchVariable(String matchVariable) {
		this._matchVariable = matchVariable;
	}

	/**
	 * Returns the type of analysis being run.
	 * 
	 *  @return the type of analysis.
	 */
	@Override
	public AnalysisType getType() {
		return AnalysisType.SCENARIOSIM;
	}
	
	@Override
	public void toMappedList(MappedList mlist) {
		super.toMappedList(mlist);
		// Written even when unset. fromMappedList reads it back under the same key.
		mlist.add("MATCH", getMatchVariable());
	}

	@Override
	protected void fromMappedList(MappedList mlist) {
		super.fromMappedList(mlist);
		if (mlist.containsKey("MATCH")) {
			// A missing MATCH key leaves the current value unchanged.
			setMatchVariable(MappedListUtils.findString(mlist, "MATCH"));
		}
	}

	public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException {
		// Unlike IScenarioAnalysis, no scenario-specific entries are added to the base info.
		MappedList list = ISimulation.getAnalysisInfo(session, name);
		return list;
	}

	@Override
	protected void addMacroValues(StringBuffer macroCall) {
		super.addMacroValues(macroCall);
		String matchVar = getMatchVariable();
		// A null or empty match variable leaves the argument out entirely.
		if (matchVar != null && matchVar.length() != 0) {
			macroCall.append(",match=").append(matchVar);
		}
	}

	@Override
	protected String getMethodType() {
		return "SCENARIO";
	}
}
