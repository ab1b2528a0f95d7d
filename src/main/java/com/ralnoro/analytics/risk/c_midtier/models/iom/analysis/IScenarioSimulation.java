/*
 * Scenario simulation that extends the generic simulation with a match variable: it reports its
 * own analysis and method types, carries the variable in and out of the mapped-list form under
 * "MATCH", and appends it to the macro call. Loading hands a freshly built instance to defaultLoad
 * along with any supplied info.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioSimulation;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public class IScenarioSimulation extends ISimulation implements ScenarioSimulation {
	private String _matchVariable;

    public IScenarioSimulation(ISession session) {
        super(session);
    }

    public IScenarioSimulation(ISession session, String name) {
        super(session, name);
    }

	public static IAnalysis newInstance(final ISession session) throws RiskException {
		return new IScenarioSimulation(session);
	}

	public static IAnalysis newInstance(final ISession session, final String name) throws RiskException {
		return newInstance(session, name, (MappedList)null);
	}

	public static IAnalysis newInstance(final ISession session, final String name, final MappedList mlist) throws RiskException {
		return defaultLoad(session, name, mlist, new IScenarioSimulation(session, name));
	}
	
	@Override
	public String getMatchVariable() {
		return _matchVariable;
	}

	@Override
	public void setMatchVariable(String matchVariable) {
		_matchVariable = matchVariable;
	}

	@Override
	public AnalysisType getType() {
		return AnalysisType.SCENARIOSIM;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.ISimulation#toMappedList(com.ralnoro.analytics.cmp.util.MappedList)
	 */
	@Override
	public void toMappedList(MappedList mlist) {
		// The MATCH key is written even when the variable is null.
		super.toMappedList(mlist);
		mlist.add("MATCH", getMatchVariable());
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.ISimulation#fromMappedList(com.ralnoro.analytics.cmp.util.MappedList)
	 */
	@Override
	protected void fromMappedList(MappedList mlist) {
		super.fromMappedList(mlist);
		// Without a MATCH key the current value stays unchanged.
		if (mlist.containsKey("MATCH")) {
			setMatchVariable(MappedListUtils.findString(mlist, "MATCH"));
		}

	}

	public static MappedList getAnalysisInfo(final ISession session, final String name) throws RiskException {
		MappedList list = ISimulation.getAnalysisInfo(session, name);
		return list;
	}

	@Override
	protected void addMacroValues(final StringBuffer macroCall) {
		super.addMacroValues(macroCall);
		String matchVar = getMatchVariable();
		// A null or empty variable adds nothing; a variable "ID" appends ",match=ID" after the
		// parent's arguments.
		if (matchVar != null && matchVar.length() != 0) {
			macroCall.append(",match=" + matchVar);
		}
	}


	@Override
	protected String getMethodType() {
		return "SCENARIO";
	}

}
