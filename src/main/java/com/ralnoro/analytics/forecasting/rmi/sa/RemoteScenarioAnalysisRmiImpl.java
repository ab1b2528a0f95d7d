/*
 * Server-side remote object for scenario analysis. It scores forecasts by building a SAS DATA step
 * that calls HPFSCSUB, submitting it through the remote session, and reading the scored column
 * back over JDBC. getForecastForCurrentModel calls getPredictions once for each requested
 * statistic and merges the arrays, period by period, into ForecastPointRmi objects. save goes
 * through a persistence object that is created lazily and shared by every session calling this
 * instance. getInputForecast turns a caller-supplied query's rows into an input forecast series.
 */
package com.ralnoro.analytics.forecasting.rmi.sa;

import com.ralnoro.analytics.forecasting.Forecast;
import com.ralnoro.analytics.forecasting.ForecastPointException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.TimingUtility;
import com.ralnoro.analytics.forecasting.TimingUtilityException;
import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.rmi.ForecastPointRmi;
import com.ralnoro.analytics.forecasting.rmi.ForecastRmi;
import com.ralnoro.analytics.forecasting.rmi.RemoteSessionToolkit;
import com.ralnoro.analytics.forecasting.sa.InputForecast;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysisException;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Main;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RemoteScenarioAnalysisRmiImpl extends UnicastRemoteObject
		implements RemoteScenarioAnalysisRmi {

	/**
	 * Created on first use by getScenarioAnalysisPersitance and then reused for all later calls.
	 * It stays null until a creation succeeds.
	 */
	private ScenarioAnalysisPersistance scenarioAnalysisPersistance = null;
	
	public RemoteScenarioAnalysisRmiImpl(RemoteSession remoteSession) throws RemoteException {
		// Exports the object on the port and socket factories that the server's export strategy
		// assigns to Main; the remoteSession argument plays no part in the export.
		super(Main.getRMIExportStrategy().getPortForClass(0, Main.class), Main.getRMIExportStrategy().getRMIClientSocketFactoryForClass(Main.class), Main.getRMIExportStrategy().getRMIServerSocketFactoryForClass(Main.class));		
	}

	public void addRemoteListener(RemoteSession arg0) throws RemoteException {

	}

	public void deleteRemoteListener(RemoteSession arg0) throws RemoteException {

	}

	/**
	 * Synchronized so that concurrent remote calls create at most one
	 * ScenarioAnalysisPersistanceDataSet. If construction throws, the field stays null and the
	 * next call tries again.
	 */
	private synchronized ScenarioAnalysisPersistance getScenarioAnalysisPersitance(RemoteSession remoteSession) throws RemoteException {
		
		if (scenarioAnalysisPersistance == null) {
			try {
				scenarioAnalysisPersistance = new ScenarioAnalysisPersistanceDataSet();
			} catch (ScenarioAnalysisException e) {
				throw new RemoteException("Can not initialize persistence for scenario analysis",e);
			}
		}

		return scenarioAnalysisPersistance;
	}
	
	/**
	 * Makes sure the scenario analysis data set in libName exists before writing the analysis into
	 * it. Any ScenarioAnalysisException from these steps reaches the client as a RemoteException.
	 */
	public void save(RemoteSession remoteSession, String libName, ScenarioAnalysisRmi scenarioAnalysisRmi, String saName,
					ByVariableValue[] byVariableValues, String dependentVariableName, String timeIDName, String[] inputVariablesNames)
					throws RemoteException {
		
		try {
		
			ScenarioAnalysisPersistance sap = getScenarioAnalysisPersitance(remoteSession);
			
			VariableMetaData[] variableMetaDatas = sap.checkIfSADataSetExists(remoteSession, libName);
			
			// A null or empty column list is taken to mean the data set is absent, so it is
			// created. Otherwise the existing metadata is passed to updateSADataSetColumns
			// together with the same names.
			if (variableMetaDatas == null || variableMetaDatas.length == 0) {
				sap.createSADataSet(remoteSession,libName,byVariableValues,dependentVariableName,timeIDName,inputVariablesNames);
			} else {
				sap.updateSADataSetColumns(remoteSession,variableMetaDatas,libName,byVariableValues,dependentVariableName,timeIDName,inputVariablesNames);
			}
			
			// Runs only after the create or update step, so the analysis is always written into a
			// data set that this call has just prepared.
			sap.saveScenarioAnalysis (remoteSession, scenarioAnalysisRmi,saName,libName,byVariableValues,dependentVariableName,timeIDName);
		
		} catch (ScenarioAnalysisException sae) {
			throw new RemoteException("Can not save scenario analysis", sae);
		}
	}
	
	
	/**
	 * bits selects extra statistics: 1 for standard error, 2 for lower and 4 for upper; PREDICT is
	 * always fetched. Each set bit costs one more SAS submit and JDBC query. For example, bits=5
	 * fetches STDERR and UPPER, leaves lower null, and so setLower is never called.
	 */
	public Forecast getForecastForCurrentModel(RemoteSession remoteSession, String[] modelInputNames,
			int periods, Map<String, InputForecastRmi> modifiedFutureInputForecasts, int bits)
			throws RemoteException {

		double[] predict = getPredictions(remoteSession, modelInputNames, periods, modifiedFutureInputForecasts, "PREDICT");

		double[] stderr = null, lower = null, upper = null;
		

		if ((bits & 1) != 0) {
			stderr = getPredictions(remoteSession, modelInputNames, periods, modifiedFutureInputForecasts, "STDERR");
		}

		if ((bits & 2) != 0) {
			lower = getPredictions(remoteSession, modelInputNames, periods, modifiedFutureInputForecasts, "LOWER");
		}

		if ((bits & 4) != 0) {
			upper = getPredictions(remoteSession, modelInputNames, periods, modifiedFutureInputForecasts, "UPPER");
		}		

		Forecast f = new ForecastRmi();
		ForecastPointRmi fp;
		// All arrays have length periods, so index i refers to the same future period in each of
		// them.
		for (int i=0; i<periods; i++) {
			fp = new ForecastPointRmi();
			fp.setPrediction(predict[i]);
			if (stderr != null) {
				fp.setStd(stderr[i]);
			}
			if (lower != null) {
				fp.setLower(lower[i]);
			}
			if (upper != null) {
				fp.setUpper(upper[i]);
			}
			f.addForecastPoint(fp);
		}
		
		return f;
	}
	
	/**
	 * Generates and submits a DATA step writing work.outscore_<type>, then reads periods values of
	 * PREDICT back in row order. For example, periods=2, type LOWER and one model input price
	 * give: call HPFSCSUB('_HPFSCOR', 2, 'price', v1, v2, 'LOWER', p1, p2); then PREDICT=p1;
	 * output; PREDICT=p2; output;
	 */
	protected double[] getPredictions(RemoteSession remoteSession, String[] modelInputNames,
			int periods, Map<String, InputForecastRmi> modifiedFutureInputForecasts, String type) throws RemoteException {

		double d[] = new double[periods];
		double userPrediction, prediction2Score;
		InputForecast modifiedInputForecast;
		InputForecastPointRmi ifp;
		int index;
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("data work.outscore_").append(type).append("(keep=PREDICT);\n");
		sb.append(" call HPFSCSUB(\n");
		sb.append("  '").append ("_HPFSCOR").append("',\n"); // model name
		sb.append("  ").append(periods).append(",\n");
		Set<String> modifiedInputNames = modifiedFutureInputForecasts.keySet();
		Iterator<String> iterator;
		iterator = modifiedInputNames.iterator();
		String modifiedInputName;
		// Input argument groups appear in the map's key iteration order. Keys that match no model
		// input name, compared ignoring case, are skipped and add nothing to the call.
		while (iterator.hasNext()) {
			modifiedInputName = iterator.next();
			
			boolean belongsToModel = false;
			for (int i=0; i<modelInputNames.length; i++) {
				if (modelInputNames[i].equalsIgnoreCase(modifiedInputName)) {
					belongsToModel = true;
					break;
				}
			}
			
			if (belongsToModel) {
				modifiedInputForecast = modifiedFutureInputForecasts.get(modifiedInputName);
				
				sb.append("  '").append(quoteSASString(modifiedInputName)).append("',\n");
				for (int j=0; j<periods; j++) {
					// Uses the last periods points of the input forecast. For example, count 10
					// and periods 3 give indices 7, 8 and 9.
					index = (int) (modifiedInputForecast.count()-periods+j); // Only predictions for required forecast horizon are used!
					try {
						ifp = (InputForecastPointRmi) modifiedInputForecast.getForecastPointAt(index);
					} catch (ForecastPointException e) {
						throw new RemoteException(e.getMessage());
					}
					
					// A user-entered value overrides the model prediction; NaN marks that the user
					// gave no value for this point.
					userPrediction = ifp.getUserPrediction();
					if (!Double.isNaN(userPrediction)) {
						prediction2Score = userPrediction;
					} else {
						prediction2Score = ifp.getPrediction();
					}
					
					sb.append("   ").append(prediction2Score).append(",\n");
				}
			}
		
		}
		
		// The type literal names the statistic to compute, and p1..pN receive one value per
		// period.
		sb.append("  '").append(type).append("'");
		for (int i=0; i<periods; i++) {
			sb.append(",\n");
			sb.append("  p").append(i+1);
		}
		sb.append(");\n");
		
		// Each period becomes its own observation, so the data set has one row per period in
		// period order, which is the order the read loop below expects.
		for (int i=0; i<periods; i++) {
			sb.append(" PREDICT=p").append(i+1).append("; output;\n");
		}
		sb.append("run;\n");
		sb.append("data _project.outscore_PREDICT; set work.outscore_PREDICT; run;\n");
		
		try {
			// Any failure while submitting becomes a RemoteException carrying the same message and
			// cause.
			RemoteSessionToolkit.submitSASCode(remoteSession, sb.toString());
		} catch (Exception ex) {
			throw new RemoteException(ex.getMessage(),ex);
		}
		
		Connection connection =  RemoteSessionToolkit.getMVAConnection(remoteSession);
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			String query = "select PREDICT from work.outscore_"+type;
			// Timing covers only executeQuery. The query text is also written to the SAS log
			// afterwards.
			TimingUtility.startTiming(remoteSession.getID(),"JDBC query from mid-tier to retrieve predictions.",query);
			resultSet = statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession,"JDBC query from mid-tier to retrieve predictions.",query);
			// Fills d row by row from column 1, in the order the result set returns them.
			for (int i=0; i<d.length; i++) {
				resultSet.next();
				d[i] = resultSet.getDouble(1);
			}
		} catch (SQLException e) {
			ForecastingException fe = new ForecastingException("Unable to read signature file", 120, null, e);
			throw new RemoteException(fe.getMessage(), fe);
		} catch (TimingUtilityException e) {
			throw new RemoteException(e.getMessage(),e);
		} finally {
			// A failure to close is ignored so that it cannot replace the returned array or an
			// exception already being thrown.
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException e) {
				// ignore
			}
		}

		return d;
	}	
	
	/**
	 * Doubles each single quote so the name can sit inside a single-quoted SAS literal. For
	 * example, a'b is written as 'a''b'.
	 */
	private static String quoteSASString(String value) {
		return value.replace("'", "''");
	}
	
	/**
	 * Runs the caller's query as given. Column 1 is read as the prediction and column 2 as the
	 * time ID, giving one point per row in result order. An empty result gives an InputForecastRmi
	 * with no points.
	 */
	public InputForecastRmi getInputForecast(RemoteSession remoteSession, String query)
			throws RemoteException {
		Connection connection =  RemoteSessionToolkit.getMVAConnection(remoteSession);
		Statement statement = null;
		ResultSet resultSet = null;
		InputForecastRmi f = new InputForecastRmi();
		InputForecastPointRmi fp;
		try {
			statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			TimingUtility.startTiming(remoteSession.getID(),"JDBC query from mid-tier to retrieve inputs.",query);
			resultSet = statement.executeQuery(query);
			TimingUtility.endTiming(remoteSession.getID());
			RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession,"JDBC query from mid-tier to retrieve inputs.",query);
			while(resultSet.next()) {
				fp = new InputForecastPointRmi();
				fp.setPrediction(resultSet.getDouble(1));
				fp.setTimeIDValue(resultSet.getDouble(2));
				f.addForecastPoint(fp);
			}
		} catch (SQLException e) {
			ForecastingException fe = new ForecastingException("Unable to get forecasts", 148, null, e);
			throw new RemoteException(fe.getMessage(), fe);
		} catch (TimingUtilityException e) {
			throw new RemoteException(e.getMessage(),e);
		} finally {
			// Each close has its own try, so a failure closing the result set does not skip
			// closing the statement.
			if (resultSet != null) {
				try { resultSet.close(); } catch (Exception e) {};
			}
			if (statement != null) {
				try { statement.close(); } catch (Exception e) {};
			}
		}		
		return f;
	}
	
}
