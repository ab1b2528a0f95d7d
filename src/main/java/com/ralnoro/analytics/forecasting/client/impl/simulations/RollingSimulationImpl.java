/*
 * Runs a rolling simulation for one fitted model: for each BACK value from 1 up to the back range,
 * it temporarily overrides the HPF_BACK and HPF_LEAD macro variables in the project's SAS session,
 * refits the model, and keeps the resulting forecast and statistics of fit. Results are built
 * lazily by the first result getter and cached until the back range or RS lead actually changes.
 * calculateRollingSimulationStatistics turns the cached forecasts into one
 * RollingSimulationStatisticsImpl per origin. getRollingSimulationCode returns the SAS text
 * without running it, while getForecastValuesAsSASCode reads forecasts that an earlier result
 * getter must already have cached.
 */
package com.ralnoro.analytics.forecasting.client.impl.simulations;

import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.ForecastPoint;
import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulation;
import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulationException;
import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulationStatistics;
import com.ralnoro.analytics.forecasting.client.impl.FittedModelImpl;
import com.ralnoro.analytics.forecasting.client.impl.FittedModelListImpl;
import com.ralnoro.analytics.forecasting.client.impl.ForecastImpl;
import com.ralnoro.analytics.forecasting.client.impl.ForecastableUnitImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;

import java.util.ArrayList;

public class RollingSimulationImpl implements RollingSimulation   {
	private FittedModelImpl owner=null;
	/**
	 * Number of rolling origins; each origin i (0-based) is refitted with BACK = i + 1.
	 */
	private int backRange = 0;
	/**
	 * Extra lead added on top of each BACK value when HPF_LEAD is overridden.
	 */
	private int rsLead = 0;
	private Forecast[] forecasts = null;
	private StatisticsOfFit[] sofPerformance = null;
	private RollingSimulationStatistics[] rollStatistics = null;
	/**
	 * Cache flag for the three result arrays; cleared by any setter that changes an input.
	 */
	private boolean resultsAvailable = false; 
	
	public RollingSimulationImpl(FittedModelImpl fittedModelImpl) throws RollingSimulationException {
	owner=fittedModelImpl;
	// Must come after the owner assignment, because the default is derived from the owner's
	// forecast and the project preferences.
	backRange=this.initializeDefaultBackRange();
	rsLead = 0; 
	resultsAvailable=false;
	}

	private int  initializeDefaultBackRange () throws RollingSimulationException {
		
		int defaultBackRange = 0;
		
		try {
			
			// The cast is needed for count(), the total number of points in the statistical
			// forecast.
			ForecastImpl fcImpl=(ForecastImpl) owner.getStatisticalForecast();
			
			
			long totalPoints=fcImpl.count();
			
			
			DataSpecification ds = owner.getOwner().getOwner().getCreator().getCreator();
			TimeID timeId=ds.getTimeID();
			int seasonality=timeId.getSeasonality();
			
			ForecastingProject project = ds.getForecastingSession().getCurrentProject();
		
	    	ProjectPreferences prefs = project.openProjectPreferences();
	        ProcedureSettings settings=prefs.getProcedureSettings();
	        ProcedureSetting setting = settings.getProcedureSetting("LeadOption");
	        // The LeadOption value is unboxed from Integer, so a setting of another type fails
	        // with ClassCastException.
	        int lead=(Integer) setting.getValue();
			
			// Default BACK: bounded by the lead, by the seasonal length (kept between 4 and 52)
			// and by about 10% of the points before the lead
			
			int t=(int) (totalPoints-lead);
		    // Example: totalPoints 120, lead 12, seasonality 12 gives t = 108; seasonal bound
		    // min(max(12,4),52) = 12; min(108 - 6, max(10, 1)) = 10; min(12, min(12, 10)) = 10.
		    defaultBackRange= Math.min(lead,Math.min( Math.min(Math.max(seasonality, 4), 52),Math.min( t-6,Math.max((int) (0.1*t), 1))));

			
			
			} catch (ForecastingSessionException e) {
				throw new RollingSimulationException(e);
			} catch (ForecastingProjectException e) {
				throw new RollingSimulationException(e);
				}
			
			// Short series go negative through t - 6, e.g. t = 3 gives -3, so the result is
			// clamped to 0.
			if (defaultBackRange<0) defaultBackRange=0;
		return defaultBackRange;
}

	public void setBackRange(int backRange) throws RollingSimulationException
	{
		
		
		// Accepts 0 through 9999; anything else throws with code 34305 and the rejected value as
		// its only argument.
		if ((backRange <0) || (backRange >= 10000)) {
			throw new RollingSimulationException("Wrong range: " + backRange  , 34305, new String[] {Integer.toString(backRange)});
		}
		else {
			// Only a real change drops the cache, so setting the same value keeps computed
			// results.
			if (this.backRange!=backRange)  resultsAvailable=false;
			this.backRange= backRange;
		}

	}

	public int getBackRange() throws RollingSimulationException
	{
		return backRange;
	}
	
	public void setRSLead(int rsLead) throws RollingSimulationException
	{
		// No range check here; any different value, negative included, forces a recompute.
		if (this.rsLead!=rsLead) resultsAvailable=false;
		this.rsLead = rsLead;
	}


	public int getRSLead() throws RollingSimulationException
	{
		 return rsLead;
	}



	public Forecast[] getForecastsInRange() throws RollingSimulationException
	{
		// getResults fills forecasts, statistics of fit and rolling statistics together, so the
		// first of these three getters pays for all refits.
		getResults();
		 return forecasts;
	} 


	public RollingSimulationStatistics[] getRollingSimulationStatistics() throws RollingSimulationException
	{
		getResults();
		return rollStatistics;
	} 

	public StatisticsOfFit[] getPerformanceSOF() throws RollingSimulationException
	{
		getResults();
		 return sofPerformance;
	} 

	
	private void getResults() throws RollingSimulationException
	{
		if (!resultsAvailable) {
			// A back range of 0 yields empty arrays and no refits.
			forecasts=new Forecast[backRange];
			rollStatistics=new RollingSimulationStatistics[backRange];
			sofPerformance=new StatisticsOfFit[backRange];
			
			for(int i=0;i<backRange;i++) {
				FittedModelImpl fm;
				try {
					// Index i maps to BACK = i + 1, so forecasts[0] holds the BACK-1 refit.
					fm = getFittedModelByBackRangeValue (i + 1,rsLead);
					forecasts[i]= fm.getStatisticalForecast(); 
					sofPerformance[i]=fm.getStatisticsOfFit(101);
					
				} catch (FittedModelException e) {
					throw new RollingSimulationException(e);
				}
			}
			// Runs only after every refit is stored, since it reads across the whole forecasts
			// array and writes into the rollStatistics array allocated above.
			calculateRollingSimulationStatistics();
			
			
			// Set last, so an exception in any refit leaves the flag false and the next getter
			// starts over.
			resultsAvailable=true;
		}
		return;
	}


	/**
	 * Produces as text the same override, model selection and restore that
	 * getFittedModelByBackRangeValue executes, with the selection query placed between override
	 * and restore.
	 */
	private String getCodeForFittedModelByBackRangeValue ( 
	int backRangeValue, 
	int rsLead ) throws RollingSimulationException 
	{
		StringBuilder sb=new StringBuilder();
		
		try 
		
		{
			/* 
			 * Get the references to the fitted model and the like 
			 */

			
			String modelName = owner.getSASName();
			FittedModelListImpl fml=owner.getOwner();
			ForecastableUnitImpl unit = fml.getOwner();
		
			// The current value is saved in a temporary macro variable before being overwritten,
			// so the restore lines at the end can put it back.
			sb.append("%let HPF_BACK_TEMP=&HPF_BACK;\n"); 
			sb.append("%put ORIGINAL BACK: &HPF_BACK;\n"); 
			sb.append("%let HPF_BACK = "+ backRangeValue+";\n"); 
			sb.append("%put CURRENT BACK: &HPF_BACK;\n"); 
			
			sb.append("%let HPF_LEAD_TEMP=&HPF_LEAD;\n"); 
			sb.append("%put ORIGINAL LEAD: &HPF_LEAD;\n"); 
			// LEAD becomes BACK plus the RS lead, e.g. BACK 3 with rsLead 2 gives HPF_LEAD 5.
			sb.append("%let HPF_LEAD = "+ (backRangeValue + rsLead)+";\n"); 
			sb.append("%put CURRENT LEAD: &HPF_LEAD;\n"); 
		
			sb.append(unit.selectNonBaselineModelQuery(modelName, null, false, null));
			
			sb.append("%let HPF_BACK = &HPF_BACK_TEMP;");
			sb.append("%put RESTORED BACK: &HPF_BACK;\n"); 
			sb.append("%let HPF_LEAD = &HPF_LEAD_TEMP;");
			sb.append("%put RESTORED LEAD: &HPF_LEAD;\n"); 

		} catch (FittedModelException e) {
			throw new RollingSimulationException(e);
		} catch (ForecastableUnitException e) {
			throw new RollingSimulationException(e);
		} catch (ModelsRepositoryException e) {
			throw new RollingSimulationException(e);
			
		}
		return sb.toString();
	} 


	/**
	 * Submits the temporary BACK/LEAD settings, fetches the refitted model while they are in
	 * force, then submits the restore of the saved values, also when the fetch fails. The three
	 * steps must stay in this order.
	 */
	private FittedModelImpl getFittedModelByBackRangeValue ( 
			int backRangeValue, 
			int rsLead ) throws RollingSimulationException 
			{
				FittedModelImpl fittedModelRmi = null;
				try {
					
					String modelName = owner.getSASName();
					FittedModelListImpl fml=owner.getOwner();
					ForecastableUnitImpl unit = fml.getOwner();
					
					ForecastingProjectImpl project = (ForecastingProjectImpl) unit.getHierarchyLevel().getProject();
				
				
					StringBuilder sb=new StringBuilder();
					sb.append("%let HPF_BACK_TEMP=&HPF_BACK;\n"); 
					sb.append("%put ORIGINAL BACK: &HPF_BACK;\n"); 
					sb.append("%let HPF_BACK = "+ backRangeValue+";\n"); 
					sb.append("%put CURRENT BACK: &HPF_BACK;\n"); 
					
					sb.append("%let HPF_LEAD_TEMP=&HPF_LEAD;\n"); 
					sb.append("%put ORIGINAL LEAD: &HPF_LEAD;\n"); 
					sb.append("%let HPF_LEAD = "+ (backRangeValue + rsLead)+";\n"); 
					sb.append("%put CURRENT LEAD: &HPF_LEAD;\n"); 
					
					// The override must be in effect in the session before the refitted model is
					// fetched below.
					project.executeSASCode(sb.toString());
					
					try {
						fittedModelRmi = unit.getNonBaselineFittedModel(modelName);
					} finally {
						sb=new StringBuilder();
						sb.append("%let HPF_BACK = &HPF_BACK_TEMP;");
						sb.append("%put RESTORED BACK: &HPF_BACK;\n"); 
						sb.append("%let HPF_LEAD = &HPF_LEAD_TEMP;");
						sb.append("%put RESTORED LEAD: &HPF_LEAD;\n"); 
						
						project.executeSASCode(sb.toString());
					}
					
				} catch (FittedModelException e) {
					throw new RollingSimulationException(e);
				} catch (ForecastableUnitException e) {
					throw new RollingSimulationException(e);
				} catch (HierarchyLevelException e) {
					throw new RollingSimulationException(e);
				} catch (ForecastingProjectException e) {
					throw new RollingSimulationException(e);
				}
				return fittedModelRmi;
			} 

	
	/**
	 * Emits a SAS DATA step whose datalines hold one row per kept point with columns backRange,
	 * date, actual and prediction.
	 */
	public String getForecastValuesAsSASCode () throws RollingSimulationException
	{
		StringBuilder sb=new StringBuilder();
		
		try {
			DataSpecification ds = owner.getOwner().getOwner().getCreator().getCreator();
			
			ForecastingProject project = ds.getForecastingSession().getCurrentProject();
		
			ProjectPreferences prefs = project.openProjectPreferences();
			ProcedureSettings settings=prefs.getProcedureSettings();
			ProcedureSetting setting = settings.getProcedureSetting("LeadOption");
			int lead=(Integer) setting.getValue();
			
			sb.append("data backRangePoints;\n");
			sb.append(" input backRange date actual prediction;\n");
			sb.append(" format date MONYY.;\n");
			sb.append(" datalines;\n");
			
			double lastTimeIDPast=0;
			
			// The outer loop walks the origins and the inner loop every cached forecast, so up to
			// backRange times forecasts.length rows are written.
			for (int i=0;i<backRange;i++) {
				for(int j=0;j<forecasts.length;j++){
					
						Forecast f=forecasts[j];
					
				   
						int count=(int) f.count();
						// Picks the point i steps after the start of the lead horizon, e.g. count
						// 100, lead 12 and i 0 give index 88.
						ForecastPoint fp=f.getForecastPointAt(count+i-lead) ;  
						double timeID=fp.getTimeIDValue();
						// The very first point read fixes the cutoff; later points with a larger
						// time ID are left out.
						if (i==0 && j==0) lastTimeIDPast=timeID;
						double actual=fp.getActual();
						double prediction=fp.getPrediction();
						
						//only past values; missing values are written as "."
						if( timeID <=lastTimeIDPast) {
							// The backRange column holds the 1-based origin number, not the back
							// range itself.
							sb.append(i+1).append(" ").append(timeID).append(" ");
							if (Double.isNaN(actual)) {sb.append(".").append(" ");} 
							else sb.append(actual).append(" ");
							if(Double.isNaN(prediction)) {sb.append(".").append("\n");} 
							else sb.append(prediction).append("\n");
				
						}
							
				
				}
			}
			sb.append(";\n");
			sb.append("run;\n");
			
		} 
		catch (ForecastingSessionException e) {
				throw new RollingSimulationException(e);
		} 
		catch (ForecastingProjectException e) {
				throw new RollingSimulationException(e);
		}
		catch (ForecastPointException e) {
				throw new RollingSimulationException(e);
		}	

		return sb.toString();		
	}
	
	/**
	 * For origin b, uses the forecasts from index b onward, so origin b gets forecasts.length - b
	 * pairs; rollStatistics must already be allocated, which getResults does first.
	 */
	public void calculateRollingSimulationStatistics()  throws RollingSimulationException {
		try {
			DataSpecification ds = owner.getOwner().getOwner().getCreator().getCreator();	
			ForecastingProject project = ds.getForecastingSession().getCurrentProject();
			ProjectPreferences prefs = project.openProjectPreferences();
			prefs.getProcedureSettings();
			
			double lastTimeIDPast=0;
			
			int z=0;
			for (int b=0;b<backRange;b++) {
				ArrayList<Double[]> arrayOfActualsAndPredictions = new ArrayList<Double[]>();
				for(int j=z;j<forecasts.length;j++){
					
					Forecast f=forecasts[j];
					
					int count=(int) f.count();
					// Each later refit contributes a point one step earlier, e.g. count 100 and
					// rsLead 0 give indexes 99, 98, 97 for j - z = 0, 1, 2.
					int fp_index = count-rsLead-(j-z)-1;
					ForecastPoint fp=f.getForecastPointAt(fp_index) ;
					
					// Equal to fp_index, so the actual and the prediction come from the same
					// point.
					int fp_actual_index = count-rsLead-(j-z)-1;
					
					ForecastPoint fpActual=f.getForecastPointAt(fp_actual_index) ;
					fp.getTimeIDValue();
					
					// Values are boxed as they are; NaN passes through and is filtered in
					// RollingSimulationStatisticsImpl.
					Double actual=fpActual.getActual();
					Double prediction=fp.getPrediction();
					
					Double[] ap = new Double[]{actual,prediction};
					arrayOfActualsAndPredictions.add(ap);
				}
				z++;
				
				RollingSimulationStatisticsImpl rollSimStat = new RollingSimulationStatisticsImpl(arrayOfActualsAndPredictions);				
				rollStatistics[b]=rollSimStat;
			}
		} catch (ForecastingSessionException e) {
			throw new RollingSimulationException(e);
	} 
	catch (ForecastingProjectException e) {
			throw new RollingSimulationException(e);
	}
	catch (ForecastPointException e) {
			throw new RollingSimulationException(e);
	}	
		return;	
	}
	
	public String getRollingSimulationCode() throws RollingSimulationException
	{
		StringBuilder sb=new StringBuilder();
		// Rejected with the same code as an out-of-range setBackRange, since no block would be
		// produced.
		if (backRange==0) {
			throw new RollingSimulationException("Wrong range: " + backRange  , 34305, new String[] {Integer.toString(backRange)});
		}
		
		for(int i=0;i<backRange;i++) {
			// Blocks are concatenated for BACK 1 through backRange, each restoring the macro
			// variables before the next overrides them.
			sb.append(getCodeForFittedModelByBackRangeValue (i + 1,rsLead));
		}
		return sb.toString();
	} 



}
