/*
 * Represents a mixed simulation whose settings name other simulation analyses as sources. The
 * source names are loaded from and saved to a keyed list under MIXEDSIMS. getPossibleAnalysisNames
 * offers candidates drawn from the environment's analysis list. addMacroValues writes the names
 * into the macro call as a space-separated simsource argument. getAnalysisInfo adds the
 * mixed-specific items on top of the common simulation info.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MixedSimulation;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ArrayList;
import java.util.List;

public class IMixedSimulation extends ISimulation implements MixedSimulation
{
	/**
	 * Source analysis names, or null when none are set; the setter and getter pass the same array
	 * reference through without copying.
	 */
	private String[] _analysisNames;

	public static IAnalysis newInstance(ISession session) throws RiskException
	{
		return new IMixedSimulation(session);
	}

	public static IAnalysis newInstance(ISession session, String name, MappedList analysisList) throws RiskException
	{
		return defaultLoad(session, name, analysisList, new IMixedSimulation(session, name));
	}

	protected IMixedSimulation(ISession session)
	{
		super(session);
	}

	protected IMixedSimulation(ISession session, String name)
	{
		super(session, name);
	}

	@Override
	protected String getMethodType()
	{
		return "MIX";
	}

	public AnalysisType getType()
	{
		return AnalysisType.MIXED;
	}

	public void setAnalysisNames(String[] analysisNames)
	{
		_analysisNames = analysisNames;
	}

	public String[] getAnalysisNames()
	{
		return _analysisNames;
	}

	public String[] getPossibleAnalysisNames() throws RiskException
	{
		Environment env = getEnvironment();
		List list = new ArrayList();
		// Only these four simulation types qualify as sources; MIXED is not among them, so a mixed
		// analysis is never offered as a source of another.
		AnalysisType[] types = { AnalysisType.COVARIANCESIM, AnalysisType.HISTORICALSIM, AnalysisType.SCENARIOSIM, AnalysisType.MONTECARLOSIM };
		// names[0] holds analysis names and names[1] their type codes, paired by index.
		List[] names = env.getAnalysisNamesAndTypes();
		// A null result from the environment yields no candidates.
		for (int i = 0; names != null && i < names[0].size(); i++)
		{
			String name = (String) names[0].get(i);
			String typen = (String) names[1].get(i);
			AnalysisType type = AnalysisType.lookup(typen);
			if (ArrayOp.contains(types, type))
			{
				list.add(name);
			}
		}

		int size = list.size();
		// Returns null rather than an empty array when nothing qualifies.
		return (size == 0) ? null : (String[]) list.toArray(new String[size]);
	}

	@Override
	public void toMappedList(MappedList list)
	{
		super.toMappedList(list);
		String[] analyses = getAnalysisNames();
		// With no names, no MIXEDSIMS entry is written; an empty array is also skipped by the size
		// test below.
		if (analyses == null) {
			return;
		}
		int size = analyses.length;
		if (size > 0)
		{
			MappedList l = new NoNullMappedList();
			for (int i = 0; i < size; i++)
			{
				l.add(analyses[i]);
			}
			list.add("MIXEDSIMS", l);
		}
	}

	@Override
	protected void fromMappedList(MappedList list)
	{
		super.fromMappedList(list);
		if (list.containsKey("MIXEDSIMS"))
		{
			// Expects a MappedList of Strings; an empty list leaves the current names in place
			// instead of clearing them.
			MappedList l = (MappedList) list.get("MIXEDSIMS");
			int size = l.size();
			if (size > 0)
			{
				String[] analyses = new String[size];
				for (int i = 0; i < size; i++)
				{
					analyses[i] = (String) l.get(i);
				}
				setAnalysisNames(analyses);
			}
		}
	}

	public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException
	{
		MappedList list = ISimulation.getAnalysisInfo(session, name);
		// Extends the common simulation info in place before it is returned.
		IAnalysisDBPull.addMixedSimItems(session, name, list);
		return list;
	}

	@Override
	protected void addMacroValues(StringBuffer macroCall)
	{
		super.addMacroValues(macroCall);
		// simsource
		String[] simSourceAnalName = getAnalysisNames();
		// With no sources, no simsource argument is written.
		if (simSourceAnalName == null || simSourceAnalName.length == 0)
			return;

		StringBuffer foo = new StringBuffer();
		for (int i = 0; i < simSourceAnalName.length; i++)
		{
			// Names are joined with single spaces, so {A, B} yields ,simsource=(A B) followed by a
			// trailing space.
			foo.append((i > 0 ? " " : "") + simSourceAnalName[i]);
		}
		macroCall.append(",simsource=(" + foo.toString() + ") ");
	}
}
