/*
 * Represents a mixed simulation that draws on other analyses by name. The source names live in one
 * array. That array is written to and read from a MappedList under the MIXEDSIMS key. It is also
 * emitted into the macro call as a space-separated simsource option. getPossibleAnalysisNames asks
 * the environment for all analyses and keeps only covariance, historical, scenario and Monte Carlo
 * simulations as candidate sources. The static factories either create an empty instance or load a
 * named one through defaultLoad.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.MappedList;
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
   * Mixed simulation elements stash are the other sims which are sourced to this mixed sim.
   */
	private String[] _analysisNames;

	public static IAnalysis newInstance(ISession session) throws RiskException
	{
		return new IMixedSimulation(session);
	}

	public static IAnalysis newInstance(ISession session, String name, MappedList analysisList)
		throws RiskException 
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
		AnalysisType[] types = {AnalysisType.COVARIANCESIM,AnalysisType.HISTORICALSIM,AnalysisType.SCENARIOSIM,AnalysisType.MONTECARLOSIM};
		// names[0] holds the analysis names and names[1] their type identifiers at the same index;
		// a null result yields no candidates.
		List[] names = env.getAnalysisNamesAndTypes(); // need types to pick valid sub-sims
		for(int i=0; (names != null && i<names[0].size()); ++i)
		{
			String name = (String)names[0].get(i);
			String typen = (String)names[1].get(i);
			
			AnalysisType type = AnalysisType.lookup(typen);
			if (ArrayOp.contains(types,type))
			{
				list.add(name);
			}
		}
		
		int size = list.size();
		// Returns null rather than an empty array when no analysis qualifies.
		return (size == 0)
			? null
			: (String[])((String[])list.toArray(new String[size]));
	}

	public void toMappedList(MappedList list)
	{
		super.toMappedList(list);
		String[] analyses = getAnalysisNames();
		if (analyses == null)
		{
			return;
		}
		int size = analyses.length;
		if (size > 0)
		{
			MappedList l = new NoNullMappedList();
			for(int i=0; i<size; ++i)
			{
				l.add(analyses[i]);
			}
			list.add("MIXEDSIMS", l);
		}
	}

	protected void fromMappedList(MappedList list)
	{
		super.fromMappedList(list);
		if (list.containsKey("MIXEDSIMS"))
		{
			MappedList l = (MappedList)list.get("MIXEDSIMS");
			int size = l.size();
			// An empty MIXEDSIMS list leaves any previously set names in place instead of clearing
			// them.
			if (size > 0)
			{
				String[] analyses = new String[size];
				for(int i=0; i<size; ++i)
				{
					analyses[i] = (String)l.get(i);
				}
				setAnalysisNames(analyses);
			}
		}
	}

	public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException 
	{
		MappedList list = ISimulation.getAnalysisInfo(session, name);
		// Adds the mixed-sim source rows from the database on top of the common simulation
		// properties.
		IAnalysisDBPull.addMixedSimItems(session, name, list);
		return list;
	}

	protected void addMacroValues(StringBuffer macroCall) 
	{
		super.addMacroValues(macroCall);
		// The associated mixed sims if any
		String[] simSourceAnalName = getAnalysisNames();
		if (simSourceAnalName != null && simSourceAnalName.length != 0)
		{
			StringBuffer foo = new StringBuffer();
			for(int i=0; i<simSourceAnalName.length; ++i)
			{
				// Joins the names with single spaces, so {"A","B"} becomes "A B" and the appended
				// option reads ",simsource=(A B) ".
				foo.append((i > 0 ? " " : "")+simSourceAnalName[i]);
			}
			macroCall.append(",simsource=("+foo.toString()+") ");
		}
	}
}
