/*
 * Gives remote callers access to the scenario-analysis operations on
 * midtier.services.scenarioAnalysis: saving, opening, listing names, forecasting and deleting.
 * Each method binds the call to the session named by sessionKey through createRequestContext, then
 * delegates with its arguments unchanged. Any Throwable is routed through processException, and
 * the request context is released in finally. The adapter keeps no state beyond the inherited
 * midtier reference, so calls for different sessions share only the MidtierContext.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.client.impl.sa.InputForecastImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.ScenarioAnalysisImpl;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteScenarioAnalysisServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.Map;

public class RemoteScenarioAnalysisServiceAdapter extends RemoteServiceAdapter implements RemoteScenarioAnalysisServiceInterface {
	private static final long serialVersionUID = +1L;

	public RemoteScenarioAnalysisServiceAdapter( MidtierContext midtier ) throws CheckedExceptionWrapper {
		super( midtier ) ;
		return ;
	}

	/**
	 * Forwards its ten arguments after sessionKey in the order received. The future map and the
	 * byVariablesAndValues array reach the service as the same references the caller passed.
	 */
	public void save( String sessionKey, String folderPath, String modelID, String description, String note, Map<String, InputForecastImpl> future, String saName, ByVariableValue[] byVariablesAndValues, String dependentVariableName, String timeIDName, String[] independentVariableNames )  throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			midtier.services.scenarioAnalysis.save( request, folderPath, modelID, description, note, future, saName, byVariablesAndValues, dependentVariableName, timeIDName, independentVariableNames );
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
		return ;
	}

	/**
	 * modelID is an array here. It goes to the service together with startAtObs, futureValues,
	 * nPeriod and levelID, all unchanged, and the service's Forecast is returned directly.
	 */
	public Forecast getForecastForCurrentModel( String sessionKey, String[] modelID, int startAtObs, Map<String,InputForecastImpl> futureValues, int nPeriod,  String levelID )  throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			return midtier.services.scenarioAnalysis.getForecastForCurrentModel( request, modelID, startAtObs, futureValues, nPeriod, levelID );
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
	}

	/**
	 * Both id and fullPath are forwarded; the adapter itself does not choose between them.
	 */
	public void delete( String sessionKey, String id, String fullPath ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			midtier.services.scenarioAnalysis.delete( request, id, fullPath );
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
		return ;
	}

	/**
	 * scoringLibrary is the only argument besides the session. The service's String array is
	 * returned unchanged.
	 */
	public String[] deleteAll(String sessionKey, String scoringLibrary ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			return midtier.services.scenarioAnalysis.deleteAll( request, scoringLibrary );
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
	}

	/**
	 * Takes the same byVariablesAndValues, dependentVariableName, timeIDName and
	 * independentVariableNames arguments as save, with fullPath in place of folderPath. All of
	 * them are forwarded unchanged.
	 */
	public String[] getNames( String sessionKey, String fullPath, ByVariableValue[] byVariablesAndValues, String dependentVariableName, String timeIDName, String[] independentVariableNames )  throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			return midtier.services.scenarioAnalysis.getNames( request, fullPath, byVariablesAndValues, dependentVariableName, timeIDName, independentVariableNames );
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
	}
	
	/**
	 * Adds id to the getNames argument list and returns the service's ScenarioAnalysisImpl
	 * directly.
	 */
	public ScenarioAnalysisImpl open( String sessionKey, String id, String fullPath, ByVariableValue[] byVariablesAndValues, String dependentVariableName, String timeIDName, String[] independentVariableNames ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			return midtier.services.scenarioAnalysis.open( request, id, fullPath, byVariablesAndValues, dependentVariableName, timeIDName, independentVariableNames ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
	}
}
