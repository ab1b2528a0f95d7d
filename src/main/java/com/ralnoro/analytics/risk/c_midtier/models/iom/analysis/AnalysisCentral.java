package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * This class is used to hide how to instantiate the different analysis classes as well as how to get information about an analysis
 * from the database.  The basic idea is that this class hides some of the details of what is going on from the 
 * users so that internal changes can still be supported.  For example, if an analysis has a weird constructor
 * just for that class alone, then it can be hidden here.  The user just calls this with a name and type
 * and it returns the analysis instance and the underlying layer worries about figuring out which object to
 * instantiate and what constructor needs to be called.
 *
 */

public class AnalysisCentral
{

/**
 * Creates a new, unnamed analysis of the given type.
 */

public static Analysis createAnalysis(ISession session, AnalysisType type)throws RiskException
{
	// Any exception from a factory is rethrown wrapped in RiskException. A null type returns null
	// without logging. A non-null type with no branch here also returns null, after a stderr
	// message rather than an exception.
	try
	{
		if(type == null)//Unknown, as is the case when no 'thing' with that name could be found
			{
				return null;
			}
		
		Analysis analysis=null;
		if(type.equals(AnalysisType.SENSITIVITY))
		{
			analysis=ISensitivityAnalysis.newInstance(session); 
		}
		else if(type.equals(AnalysisType.PLCURVE))		
		{
			analysis=IProfitLossCurveAnalysis.newInstance(session);
		}
		else if(type.equals(AnalysisType.PLSURFACE))
		{
			analysis=IProfitLossSurfaceAnalysis.newInstance(session);
		}
		else if(type.equals(AnalysisType.SCENARIO))
		{
			analysis=IScenarioAnalysis.newInstance(session);
		}
		else if(type.equals(AnalysisType.COVARIANCESIM))
		{
			analysis=ICovarianceSimulation.newInstance(session);
		}
		else if(type.equals(AnalysisType.MONTECARLOSIM))
		{
			analysis=IMonteCarloSimulation.newInstance(session);
		}
		else if(type.equals(AnalysisType.HISTORICALSIM))
		{
			analysis=IHistoricalSimulation.newInstance(session);
		}
		else if(type.equals(AnalysisType.SCENARIOSIM))
		{
			analysis=IScenarioSimulation.newInstance(session);
		}
		else if(type.equals(AnalysisType.DELTANORMAL))	
		{
			analysis=IDeltaNormalAnalysis.newInstance(session);
		}
		else if(type.equals(AnalysisType.CASHFLOW))
		{
			analysis=ICashFlowAnalysis.newInstance(session);
		}
		else if(type.equals(AnalysisType.CUREXPOSURE))
		{
			analysis=ICurrentExposureAnalysis.newInstance(session);
		}
		else if(type.equals(AnalysisType.POTEXPOSURE))
		{
			analysis=IPotentialExposureAnalysis.newInstance(session);
		}
		else if(type.equals(AnalysisType.PORTOPT))
		{
			analysis=IPortfolioOptimization.newInstance(session);
		}
		else if(type.equals(AnalysisType.MIXED))
		{
			analysis=IMixedSimulation.newInstance(session);
		}

		// Reached when the type matches no branch above or the factory returned null. The caller
		// still gets null, so a new AnalysisType needs a branch in all three methods of this
		// class.
		if(analysis == null) // this is really bad, since it means the analysis class doesn't actually support this type
		{
			System.err.println(" THE ANALYSIS TYPE IS NOT MAPPED TO A CLASS!!!!");
		}
		return analysis;
		
	}			
	catch(Exception e)
	{
			// Catches runtime exceptions as well, so callers only ever see RiskException.
			throw new RiskException(e);
	}
}


/**
 * Named counterpart of the method above. The list is handed unchanged to each factory. The
 * branches must stay in step with the unnamed version and with getAnalysisInfo.
 */
public static IAnalysis createAnalysis(ISession session, AnalysisType type, String name, MappedList list)throws RiskException
{
	try
	{
		if(type == null)//Unknown, as is the case when no 'thing' with that name could be found
			{
				return null;
			}
		
		IAnalysis analysis=null;
		if(type.equals(AnalysisType.SENSITIVITY))
		{
			analysis=ISensitivityAnalysis.newInstance(session,name,list); 
		}
		else if(type.equals(AnalysisType.PLCURVE))		
		{
			analysis=IProfitLossCurveAnalysis.newInstance(session,name,list);
		}
		else if(type.equals(AnalysisType.PLSURFACE))
		{
			analysis=IProfitLossSurfaceAnalysis.newInstance(session,name,list );
		}
		else if(type.equals(AnalysisType.SCENARIO))
		{
			analysis=IScenarioAnalysis.newInstance(session,name,list);
		}
		else if(type.equals(AnalysisType.COVARIANCESIM))
		{
			analysis=ICovarianceSimulation.newInstance(session,name,list);
		}
		else if(type.equals(AnalysisType.MONTECARLOSIM))
		{
			analysis=IMonteCarloSimulation.newInstance(session,name,list);
		}
		else if(type.equals(AnalysisType.HISTORICALSIM))
		{
			analysis=IHistoricalSimulation.newInstance(session,name,list);
		}
		else if(type.equals(AnalysisType.SCENARIOSIM))
		{
			analysis=IScenarioSimulation.newInstance(session,name,list);
		}
		else if(type.equals(AnalysisType.DELTANORMAL))	
		{
			analysis=IDeltaNormalAnalysis.newInstance(session,name,list);
		}
		else if(type.equals(AnalysisType.CASHFLOW))
		{
			analysis=ICashFlowAnalysis.newInstance(session,name,list);
		}
		else if(type.equals(AnalysisType.CUREXPOSURE))
		{
			analysis=ICurrentExposureAnalysis.newInstance(session,name,list);
		}
		else if(type.equals(AnalysisType.POTEXPOSURE))
		{
			analysis=IPotentialExposureAnalysis.newInstance(session,name,list);
		}
		else if(type.equals(AnalysisType.PORTOPT))
		{
			analysis=IPortfolioOptimization.newInstance(session,name,list);
		}
		else if(type.equals(AnalysisType.MIXED))
		{
			analysis=IMixedSimulation.newInstance(session,name,list);
		}

		if(analysis == null) // this is really bad, since it means the analysis class doesn't actually support this type
		{
			// Same outcome as the unnamed version: null is returned, not thrown, so callers must
			// check for it.
			System.err.println(" THE ANALYSIS TYPE IS NOT MAPPED TO A CLASS SNL!!!!");
		}
		return analysis;
		
	}			
	catch(Exception e)
	{
			throw new RiskException(e);
	}
}

/**
 * Used by IAnalysis.retrieveAnalysisInfoFromDB() to pull the info for an analysis of the given type.
 */
public static MappedList getAnalysisInfo(ISession session, AnalysisType type, String name) throws RiskException
{
	// Unlike the create methods, a non-null type with no branch does not yield null. It falls back
	// to the generic IAnalysis lookup below.
	try
	{
		if(type == null)//Unknown, as is the case when no 'thing' with that name could be found
		{
			return null;
		}
		
		MappedList mappedList=null;
		
		if(type.equals(AnalysisType.SENSITIVITY))
		{
			mappedList=ISensitivityAnalysis.getAnalysisInfo(session,name); 
		}
		else if(type.equals(AnalysisType.PLCURVE))		
		{
			mappedList=IProfitLossCurveAnalysis.getAnalysisInfo(session,name);
		}
		else if(type.equals(AnalysisType.PLSURFACE))
		{
			mappedList=IProfitLossSurfaceAnalysis.getAnalysisInfo(session,name );
		}
		else if(type.equals(AnalysisType.SCENARIO))
		{
			mappedList=IScenarioAnalysis.getAnalysisInfo(session,name);
		}
		else if(type.equals(AnalysisType.COVARIANCESIM))
		{
			mappedList=ICovarianceSimulation.getAnalysisInfo(session,name);
		}
		else if(type.equals(AnalysisType.MONTECARLOSIM))
		{
			mappedList=IMonteCarloSimulation.getAnalysisInfo(session,name);
		}
		else if(type.equals(AnalysisType.HISTORICALSIM))
		{
			mappedList=IHistoricalSimulation.getAnalysisInfo(session,name);
		}
		else if(type.equals(AnalysisType.SCENARIOSIM))
		{
			mappedList=IScenarioSimulation.getAnalysisInfo(session,name);
		}
		else if(type.equals(AnalysisType.DELTANORMAL))	
		{
			mappedList=IDeltaNormalAnalysis.getAnalysisInfo(session,name);
		}
		else if(type.equals(AnalysisType.CASHFLOW))
		{
			mappedList=ICashFlowAnalysis.getAnalysisInfo(session,name);
		}
		else if(type.equals(AnalysisType.CUREXPOSURE))
		{
			mappedList=ICurrentExposureAnalysis.getAnalysisInfo(session,name);
		}
		else if(type.equals(AnalysisType.POTEXPOSURE))
		{
			mappedList=IPotentialExposureAnalysis.getAnalysisInfo(session,name);
		}
		else if(type.equals(AnalysisType.PORTOPT))
		{
			mappedList=IPortfolioOptimization.getAnalysisInfo(session,name);
		}
		else if(type.equals(AnalysisType.MIXED))
		{
			mappedList=IMixedSimulation.getAnalysisInfo(session,name);
		}
		else
		{
			// Fallback for types without their own lookup: only the basic analysis info is
			// returned.
			mappedList=IAnalysis.getAnalysisInfo(session,name);
		}
		return mappedList;
		
	}			
	catch(Exception e)
	{
			throw new RiskException(e);
	}
}

}
