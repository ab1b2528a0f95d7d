/*
 * Mid-tier service for scenario analyses that checks the request's project with assertProject,
 * then saves, lists, opens and deletes scenarios through one shared persistence delegate, or
 * scores the current model. Scoring builds SAS DATA step code that calls HPFSCSUB with a score
 * file and the modified future input values, submits it, and reads the PREDICT column back with a
 * query. getForecastForCurrentModel runs that scoring once for predictions and once more for each
 * statistic chosen in its mask, then joins the arrays into forecast points. save and getNames
 * first bring the scenario data set's columns in line with the current unit.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.sa;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.sa.InputForecast;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.client.impl.ForecastImpl;
import com.ralnoro.analytics.forecasting.client.impl.ForecastPointImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.InputForecastImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.InputForecastPointImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.ScenarioAnalysisImpl;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ScenarioAnalysisService extends MidtierService {
	/**
	 * Static, so every service instance uses this one delegate object; the request is passed to it
	 * on each call.
	 */
	private static final ScenarioAnalysisPersistance persistenceDelegate = new ScenarioAnalysisPersistanceDataSet();
	
	public ScenarioAnalysisService(MidtierContext midtier) {
		super(midtier);
	}
	
	public void save(MidtierRequestContext request, String libName, String saCurrentModel, String saDescription, String systemNote, Map<String, InputForecastImpl> mapMFIF, 
			String saName, ByVariableValue[] byVariableValues, String dependentVariableName, String timeIDName, String[] inputVariablesNames) throws ScenarioAnalysisException{
		assertProject(request, true);
		

		//when a scenario analysis is saved, check if the data set exists,
		//then make its structure match and save the data

		//check if the sa data set exists
		VariableMetaData[] variableMetaDatas  = persistenceDelegate.checkIfSADataSetExists(request, libName);

		// Null or empty metadata counts as a missing data set, so it is created with this unit's
		// columns; otherwise its existing columns are reconciled before the save.
		if(variableMetaDatas == null || variableMetaDatas.length == 0){
			//it does not exist : create it and run the save
			persistenceDelegate.createSADataSet(request, libName, byVariableValues, dependentVariableName, timeIDName, inputVariablesNames);
		}else{
			//it exists
			persistenceDelegate.updateSADataSetColumns(request, variableMetaDatas, libName, byVariableValues, dependentVariableName, timeIDName, inputVariablesNames);
		}
		
		//run the saving call
		
		persistenceDelegate.saveScenarioAnalysis(request, saCurrentModel, saDescription, systemNote, mapMFIF, saName, libName, byVariableValues, dependentVariableName, timeIDName);
	}

	public Forecast getForecastForCurrentModel(MidtierRequestContext request, String[] inputNames, int periods, Map<String, InputForecastImpl> modifiedFutureInputForecasts, 
			int mask, String scoreName) throws ForecastPointException{
		assertProject(request, true);

		double[] predict = getPredictions(request, inputNames, periods, modifiedFutureInputForecasts, "PREDICT", scoreName);
		// Statistics left out of the mask stay null, so the loop below skips their setters; for
		// example, mask 5 (1+4) fills stderr and upper, leaves lower null, and submits scoring
		// code three times in all.
		double[] stderr = null, lower = null, upper = null;
		
        //mask bits: 1 = stderr, 2 = lower, 4 = upper
        if((mask & 1) != 0) {
        	stderr = getPredictions(request, inputNames, periods, modifiedFutureInputForecasts, "STDERR", scoreName);
        }
        if((mask & 2) != 0) {
        	lower = getPredictions(request, inputNames, periods, modifiedFutureInputForecasts, "LOWER", scoreName);
        }
        if((mask & 4) != 0) {
        	upper = getPredictions(request, inputNames, periods, modifiedFutureInputForecasts, "UPPER", scoreName);
        }
        
        Forecast f = new ForecastImpl();
        // Each array has length periods from getPredictions, so index i is always in range here.
        for(int i = 0; i < periods; i++) {
                ForecastPointImpl fp = new ForecastPointImpl();
                fp.setPrediction(predict[i]);
                if(stderr != null) fp.setStd(stderr[i]);
                if(lower != null) fp.setLower(lower[i]);
                if(upper != null) fp.setUpper(upper[i]);
                f.addForecastPoint(fp);
        }
        
        return f;
	}

	private double[] getPredictions(MidtierRequestContext request, String[] modelInputNames, int periods, Map<String, InputForecastImpl> modifiedFutureInputForecasts, String type, 
			String scoreName) throws ForecastPointException{
		
		// The copy loop below expects the query to return at least periods rows.
		double[] d = new double[periods];
		
       StringBuffer sb = new StringBuffer();
       // keep=PREDICT leaves only that column in a table named per type, such as
       // work.outscore_LOWER, so runs for different statistics write to different tables.
       sb.append("data work.outscore_").append(type).append("(keep=PREDICT);\n");
       sb.append(" call HPFSCSUB(\n");
       sb.append("  ").append(toSasStringLiteral(ScenarioAnalysisImpl.getSCORE_FILE_NAME(scoreName))).append(",\n");
       sb.append("  ").append(periods).append(",\n");

       // Map iteration order sets the order in which inputs appear in the call, each as its quoted
       // name followed by periods values.
       Set<String> modifiedInputNames = modifiedFutureInputForecasts.keySet();
       Iterator<String> iterator = modifiedInputNames.iterator();
		 while(iterator.hasNext() ){
		 	String modifiedInputName = iterator.next();

		 	//check that this input name belongs to the model
			boolean belongsToModel = false;
		 	// The match ignores case. Inputs that are not in the model are left out of the call
		 	// entirely.
		 	for(int i = 0; i < modelInputNames.length; i++){
		 		if(modelInputNames[i].equalsIgnoreCase(modifiedInputName)){
		 			belongsToModel = true;
		 			break;
		 		}
		 	}

		 	if(belongsToModel){
				InputForecast modifiedInputForecast = modifiedFutureInputForecasts.get(modifiedInputName);
				
		        sb.append("  ").append(toSasStringLiteral(modifiedInputName)).append(",\n");
		        for(int j = 0; j < periods; j++) {
		        		// Takes the last periods points of the input forecast: with count 10 and
		        		// periods 3, the indexes are 7, 8 and 9.
		        		int index = (int) (modifiedInputForecast.count() - periods + j);
		        		InputForecastPointImpl ifp = (InputForecastPointImpl)modifiedInputForecast.getForecastPointAt(index);
		        		
		        		double userPrediction = ifp.getUserPrediction();
		        		double prediction2Score;
		        		// A NaN user prediction means the user set no override, so the model's own
		        		// prediction for that input is scored instead.
		        		if(!Double.isNaN(userPrediction)){
		        			prediction2Score = userPrediction;
		        		}else{
		        			prediction2Score = ifp.getPrediction();
		        		}
		        		sb.append("   ").append(prediction2Score).append(",\n");
		        }
		 	}
		 }
		 
        // The quoted type picks the statistic HPFSCSUB returns, and p1..pN receive one value per
        // period.
        sb.append("  '").append(type).append("'");
        for(int i = 0; i < periods; i++) {
                sb.append(",\n");
                sb.append("  p").append(i+1);
        }        
        sb.append(");\n");
        // Each assignment writes one row, so the table holds periods rows in period order.
        for(int i = 0; i < periods; i++) {
                sb.append(" PREDICT=p").append(i+1).append("; output;\n");
        }
        
        sb.append("run;\n");
        // This copy always reads work.outscore_PREDICT, whatever type this call scores.
        sb.append("data _project.outscore_PREDICT; set work.outscore_PREDICT; run;\n");
        midtier.services.code.submitCode(request, sb.toString(), true, true);
        
        // Reads from the per-type table written above. Each element is cast to Double because the
        // query asks for DataType.DOUBLE.
        Object[] results = midtier.services.query.submitArrayQuery(request, "select PREDICT from work.outscore_"+type, DataType.DOUBLE);
        for(int i = 0; i < d.length; i++) {
                d[i] = ((Double)results[i]).doubleValue();
        }

        
		return d;
	}

	private static String toSasStringLiteral(String value) {
		// Doubles embedded single quotes, so it's becomes 'it''s'. String.valueOf turns a null
		// value into the text null.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	public void delete(MidtierRequestContext request, String scenarioName, String libName) throws ScenarioAnalysisException {
		assertProject(request, true);
		persistenceDelegate.deleteScenarioAnalysis(request, scenarioName, libName);
	}

	public String[] deleteAll(MidtierRequestContext request, String libName) throws ScenarioAnalysisException{
		assertProject(request, true);
		// Names are read before the data set is dropped, because they can't be read afterwards.
		// They are returned so the caller learns which scenarios were removed.
		String[] scenarios = persistenceDelegate.getScenarioAnalysisNamesForLevel(request, libName);
		persistenceDelegate.deleteSADataSet(request, libName);
		
		return scenarios;
	}
	
	public String[] getNames(MidtierRequestContext request, String libName, ByVariableValue[] byVariableValues, String dependentVariableName, 
			String timeIDName, String[] inputVariablesNames) throws ScenarioAnalysisException {
		assertProject(request, true);

		//check if the sa data set exists
		VariableMetaData[] variableMetaDatas  = persistenceDelegate.checkIfSADataSetExists(request, libName);
		// Unlike save, this does not create a missing data set; the names then come straight from
		// the delegate.
		if(variableMetaDatas != null && variableMetaDatas.length != 0){
			//the sa data set already exists: update its columns
			persistenceDelegate.updateSADataSetColumns(request, variableMetaDatas, libName, byVariableValues, dependentVariableName, timeIDName, inputVariablesNames);
		}
		
		return persistenceDelegate.getScenarioAnalysisNamesForUnit(request, libName, byVariableValues, dependentVariableName);
	}	
	
	public ScenarioAnalysisImpl open(MidtierRequestContext request, String scenarioName, String libName, ByVariableValue[] byVariableValues, 
			String dependentVariableName, String timeIDName, String[] inputVariableNames) throws ScenarioAnalysisException {
		assertProject(request, true);
		
		return persistenceDelegate.openScenarioAnalysis(request, scenarioName, libName, byVariableValues, dependentVariableName, timeIDName, inputVariableNames);
	}
}
