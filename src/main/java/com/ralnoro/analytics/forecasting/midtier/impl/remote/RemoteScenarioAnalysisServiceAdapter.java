/*
 * Exposes scenario-analysis and goal-seeking operations to remote callers, each a thin
 * pass-through to midtier.services.scenarioAnalysis. Every method resolves the session key into a
 * fresh request context and passes that context first, followed by its own arguments in the same
 * order. It returns the service result unchanged. Any failure is turned into a
 * CheckedExceptionWrapper by processException, and the context is destroyed in finally whether the
 * call succeeds or not. The save, getNames and open methods of both groups take the same library,
 * BY-variable values, dependent-variable, time ID and input-variable arguments.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.client.api.gs.ModifiedForecast;
import com.ralnoro.analytics.forecasting.client.impl.gs.GoalSeekingAnalysisImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.InputForecastImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.ScenarioAnalysisImpl;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteScenarioAnalysisServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.Map;

public class RemoteScenarioAnalysisServiceAdapter extends RemoteServiceAdapter implements RemoteScenarioAnalysisServiceInterface {

	private static final long serialVersionUID = 1L;

	public RemoteScenarioAnalysisServiceAdapter(final MidtierContext midtier) throws CheckedExceptionWrapper {
		super(midtier);
	}
	
	
	
	
	
	/**
	 * The ten values after the session key reach the service in declaration order, with saName
	 * after the input-forecast map. Most are Strings, so reordering them here without changing the
	 * service would still compile but silently swap values.
	 */
	public void save(
		String sessionKey,
		final String libName,
 		final String saCurrentModel,
		final String saDescription,
		final String systemNote,
		final Map<String, InputForecastImpl> mapMFIF,
     	final String saName,
 		ByVariableValue[] byVariableValues,
		final String dependentVariableName,
		final String timeIDName,
		final String[] inputVariablesNames
	) throws CheckedExceptionWrapper {

    	final MidtierRequestContext context = createRequestContext (false, sessionKey);

    	try {
    		
    		midtier.services.scenarioAnalysis.save(
    	    	context,
    			libName,
     	 		saCurrentModel,
    			saDescription,
    			systemNote,
    			mapMFIF,
    	     	saName,
    	     	byVariableValues,
    			dependentVariableName,
    			timeIDName,
    			inputVariablesNames
    		);
			
    		
		} catch (final Throwable t) {
        	// processException runs before finally, so the exception is already filtered and
        	// wrapped when the context is destroyed.
        	throw processException(t);
        } finally { 
        	releaseRequestContext (context);
        }
		
		
	} // save() 
	




	/**
	 * No range check is done on periods or mask here, so a zero or negative count reaches the
	 * service exactly as given.
	 */
	public Forecast getForecastForCurrentModel(
		String sessionKey,
		final String[] inputNames, 
		final int periods, 
		final Map<String, InputForecastImpl> modifiedFutureInputForecasts, 
		final int mask, 
		final String scoreName
	) throws CheckedExceptionWrapper {

		final MidtierRequestContext context = createRequestContext (false, sessionKey);

    	try {
    		
    		// Returning from inside try still runs finally, so the context is destroyed only after
    		// the Forecast has been produced.
    		return midtier.services.scenarioAnalysis.getForecastForCurrentModel(
        		context,
    			inputNames, 
    			periods, 
    			modifiedFutureInputForecasts, 
    			mask, 
    			scoreName			
    		);
    		
    		
		} catch (final Throwable t) {
        	throw processException(t);
        } finally { 
        	releaseRequestContext (context);
        }
		
	}// getForecastForCurrentModel()   





	/**
	 * Takes the scenario name before the library, the reverse of deleteAll and getNames, which
	 * lead with the library. Both are Strings, so swapped arguments would compile.
	 */
	public void delete(
		String sessionKey,
		final String scenarioName, 
		final String libName
	) throws CheckedExceptionWrapper {

		final MidtierRequestContext context = createRequestContext (false, sessionKey);

		try { 
	 		
				midtier.services.scenarioAnalysis.delete(
	        		context,
		    		scenarioName, 
	    			libName			
	    		);
				
		} catch (final Throwable t) {
        	throw processException(t);
        } finally { 
        	releaseRequestContext (context);
        }
    
	} 





	public String[] deleteAll(
		String sessionKey,
		final String libName
	) throws CheckedExceptionWrapper {

		final MidtierRequestContext context = createRequestContext (false, sessionKey);

		try { 	

				// Returns the service's String array unchanged; this adapter adds no null or
				// empty-array handling.
				return midtier.services.scenarioAnalysis.deleteAll(
	        		context,
	    			libName			
	    		);

		} catch (final Throwable t) {
        	throw processException(t);
        } finally { 
        	releaseRequestContext (context);
        }
		
	} 




	public String[] getNames(
		String sessionKey,
		final String libName,
		ByVariableValue[] byVariableValues, 
		final String dependentVariableName,
		final String timeIDName,
		final String[] inputVariablesNames
	) throws CheckedExceptionWrapper {

		final MidtierRequestContext context = createRequestContext (false, sessionKey);

    	try {
    		
    		// The BY-variable array and the variable names are forwarded untouched, so they must
    		// match what save was given for the same scenario to be listed.
    		return midtier.services.scenarioAnalysis.getNames(
        		context,
    			libName,
    			byVariableValues, 
    			dependentVariableName,
    			timeIDName,
    			inputVariablesNames			
    		);
    		
		} catch (final Throwable t) {
        	throw processException(t);
        } finally { 
        	releaseRequestContext (context);
        }
		
	}  //getNames()





	public ScenarioAnalysisImpl open(
		String sessionKey,
		final String scenarioName,
		final String libName, 
 		ByVariableValue[] byVariableValues,
		final String dependentVariableName,
		final String timeIDName,
		final String[] inputVariableNames
	) throws CheckedExceptionWrapper {

		final MidtierRequestContext context = createRequestContext (false, sessionKey);

    	try {
    		// Returns the service's ScenarioAnalysisImpl directly, so the caller receives the
    		// implementation type.
    		return midtier.services.scenarioAnalysis.open(
        		context,
    			scenarioName,
    			libName, 
    	 		byVariableValues,
    			dependentVariableName,
    			timeIDName,
    			inputVariableNames			
    		);
		} catch (final Throwable t) {
        	throw processException(t);
        } finally { 
        	releaseRequestContext (context);
        }
		
	} //open()

	
	
	
	
	/**
	 * Same argument layout as save, plus one ModifiedForecast placed after the input-forecast map
	 * and before gsName.
	 */
	public void save_GS(
			String sessionKey,
			final String libName,
	 		final String gsCurrentModel,
			final String gsDescription,
			final String systemNote,
			final Map<String, InputForecastImpl> mapMFIF,
			final ModifiedForecast modifiedStatisticalForecast,
	     	final String gsName,
	 		ByVariableValue[] byVariableValues,
			final String dependentVariableName,
			final String timeIDName,
			final String[] inputVariablesNames
		) throws CheckedExceptionWrapper {

		final MidtierRequestContext context = createRequestContext (false, sessionKey);

    	try {
    		
    		midtier.services.scenarioAnalysis.save_GS(
    	    	context,
    			libName,
     	 		gsCurrentModel,
    			gsDescription,
    			systemNote,
    			mapMFIF,
    			modifiedStatisticalForecast,
    	     	gsName,
    	     	byVariableValues,
    			dependentVariableName,
    			timeIDName,
    			inputVariablesNames
    		);
			
    		
		} catch (final Throwable t) {
        	throw processException(t);
        } finally { 
        	releaseRequestContext (context);
        }
		
		
	}


	
	
	

	
	/**
	 * Unlike getForecastForCurrentModel, takes a library name right after the session key. The
	 * input-forecast map is named as values, but it has the same type.
	 */
	public Forecast getForecastForCurrentModel_GS(
			String sessionKey,
			final String libname,
			final String[] inputNames, 
			final int periods, 
			final Map<String, InputForecastImpl> modifiedFutureInputValues, 
			final int mask, 
			final String scoreName
		) throws CheckedExceptionWrapper {

			final MidtierRequestContext context = createRequestContext (false, sessionKey);

	    	try {
	    		
	    		return midtier.services.scenarioAnalysis.getForecastForCurrentModel_GS(
	        		context,
	    			libname,
	    			inputNames, 
	    			periods, 
	    			modifiedFutureInputValues, 
	    			mask, 
	    			scoreName			
	    		);
	    		
	    		
			} catch (final Throwable t) {
	        	throw processException(t);
	        } finally { 
	        	releaseRequestContext (context);
	        }
			
		}// getForecastForCurrentModel_GS()
		
		
		
		
		

		/**
		 * Returns a raw Map straight from the service, so no key or value types are checked at
		 * compile time here.
		 */
		public Map run_GS(
			String sessionKey,
			final String libname,
			final String[] inputNames, 
			final int periods, 
			final Map<String, InputForecastImpl> modifiedFutureInputValues, 
			final ModifiedForecast modifiedStatisticalForecast,
			final int mask,
			final String scoreName
		) throws CheckedExceptionWrapper {

			final MidtierRequestContext context = createRequestContext (false, sessionKey);

	    	try {
	    		
	    		return midtier.services.scenarioAnalysis.run_GS(
	        		context,
	    			libname,
	    			inputNames, 
	    			periods, 
	    			modifiedFutureInputValues, 
	    			modifiedStatisticalForecast,
	    			mask,
	    			scoreName			
	    		);
	    		
	    		
			} catch (final Throwable t) {
	        	throw processException(t);
	        } finally { 
	        	releaseRequestContext (context);
	        }
			
		}// run_GS()
		
		
		
		
		
		/**
		 * Name before library, matching delete rather than deleteAll_GS.
		 */
		public void delete_GS(
				String sessionKey,
				final String gsName, 
				final String libName
			) throws CheckedExceptionWrapper {

				final MidtierRequestContext context = createRequestContext (false, sessionKey);

				try { 
			 		
						midtier.services.scenarioAnalysis.delete_GS(
			        		context,
				    		gsName, 
			    			libName			
			    		);
						
				} catch (final Throwable t) {
		        	throw processException(t);
		        } finally { 
		        	releaseRequestContext (context);
		        }
		    
			} 	
		
		
		
		
		
		

		public String[] deleteAll_GS(
			String sessionKey,
			final String libName
		) throws CheckedExceptionWrapper {

			final MidtierRequestContext context = createRequestContext (false, sessionKey);

			try { 	

					// Returns the service's String array as is, mirroring deleteAll.
					return midtier.services.scenarioAnalysis.deleteAll_GS(
		        		context,
		    			libName			
		    		);

			} catch (final Throwable t) {
	        	throw processException(t);
	        } finally { 
	        	releaseRequestContext (context);
	        }
			
		} 
		
		
		
		
		

		public String[] getNames_GS(
			String sessionKey,
			final String libName,
			ByVariableValue[] byVariableValues, 
			final String dependentVariableName,
			final String timeIDName,
			final String[] inputVariablesNames
		) throws CheckedExceptionWrapper {

			final MidtierRequestContext context = createRequestContext (false, sessionKey);

	    	try {
	    		
	    		// Same argument set as getNames, routed to the goal-seeking listing instead.
	    		return midtier.services.scenarioAnalysis.getNames_GS(
	        		context,
	    			libName,
	    			byVariableValues, 
	    			dependentVariableName,
	    			timeIDName,
	    			inputVariablesNames			
	    		);
				
	    		
			} catch (final Throwable t) {
	        	throw processException(t);
	        } finally { 
	        	releaseRequestContext (context);
	        }
			
		}  //getNames_GS()
		
		
		
		

		public GoalSeekingAnalysisImpl open_GS(
			String sessionKey,
			final String gsName,
			final String libName, 
	 		ByVariableValue[] byVariableValues,
			final String dependentVariableName,
			final String timeIDName,
			final String[] inputVariableNames
		) throws CheckedExceptionWrapper {

			final MidtierRequestContext context = createRequestContext (false, sessionKey);

	    	try {
	    		// Returns the service's GoalSeekingAnalysisImpl unchanged.
	    		return midtier.services.scenarioAnalysis.open_GS(
	        		context,
	    			gsName,
	    			libName, 
	    	 		byVariableValues,
	    			dependentVariableName,
	    			timeIDName,
	    			inputVariableNames			
	    		);
			} catch (final Throwable t) {
	        	throw processException(t);
	        } finally { 
	        	releaseRequestContext (context);
	        }
			
		} //open_GS()

		
		
		
		/**
		 * Even this flag query needs a valid session key. An unknown key fails in
		 * createRequestContext with a CheckedExceptionWrapper instead of returning false.
		 */
		public boolean isORavailable(
			String sessionKey
		) throws CheckedExceptionWrapper {
			
			final MidtierRequestContext context = createRequestContext (false, sessionKey);

			try {
		    		return midtier.services.scenarioAnalysis.isORavailable(context);
				} catch (final Throwable t) {
		        	throw processException(t);
		        } finally { 
		        	releaseRequestContext (context);
		        }
			
		}
		

}
