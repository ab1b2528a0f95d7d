package com.ralnoro.analytics.forecasting.rmi.sa;

import com.ralnoro.analytics.forecasting.Forecast;
import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;
import com.ralnoro.apps.session.RemoteEventBroadcaster;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * RMI interface for scenario analysis. Each call takes the caller's RemoteSession. Non-remote
 * arguments, such as the scenario analysis passed to save and the map of input forecasts, reach
 * the server as serialized copies.
 */
public interface RemoteScenarioAnalysisRmi extends RemoteEventBroadcaster {

	/**
	 * @param remoteSession
	 * @param analysisName
	 * @param sa
	 * @param rootFolder
	 * @param bys
	 * @param note
	 * @param dsName
	 * @param dsl
	 * @throws RemoteException
	 */
	public void save(RemoteSession remoteSession, String analysisName, ScenarioAnalysisRmi sa, String rootFolder, ByVariableValue[] bys, String note,
			String dsName, String[] dsl) throws RemoteException;

	/**
	 * @param remoteSession
	 * @param level
	 * @param sequence
	 * @param ifs The map of input Forecasts.
	 * @param stage
	 * @return the Scenario Analysis Forecast for current forecast model.
	 * @throws RemoteException
	 */
	public Forecast getForecastForCurrentModel(RemoteSession remoteSession, String[] level, int sequence, Map<String, InputForecastRmi> ifs,
			int stage) throws RemoteException;

	/**
	 * @param remoteSession
	 * @param editableForecastModelName
	 * @return a forecast based on this model.
	 * @throws RemoteException
	 */
	public InputForecastRmi getInputForecast(RemoteSession remoteSession, String editableForecastModelName) throws RemoteException;
}
