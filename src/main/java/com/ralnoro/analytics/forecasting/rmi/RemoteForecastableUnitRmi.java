package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.FittedModelList;
import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.UnitPreferences;
import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.dataspec.TimeSeries;
import com.ralnoro.analytics.forecasting.diagnostics.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.rmi.models.RemoteModelComponentListRmi;
import com.ralnoro.analytics.forecasting.rmi.sa.RemoteScenarioAnalysisRmi;
import com.ralnoro.analytics.forecasting.rmi.sa.ScenarioAnalysisRmi;
import com.ralnoro.apps.session.RemoteEventBroadcaster;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Remote interface for forecast analysis.
 * 
 */
public interface RemoteForecastableUnitRmi  extends RemoteEventBroadcaster
{

	
	/**
	 * Every method takes the caller's RemoteSession as its first argument. Arguments and results
	 * that are not remote objects, such as ArrayList, arrays, Strings and UnitPreferences, are
	 * serialized and passed by value. Editing them after a call leaves the server unchanged until
	 * the matching setter is called.
	 */
	String getModelSelectionListName(RemoteSession remoteSession, String starttime)  throws RemoteException;
	void deleteModelSelectionListFromEst(RemoteSession remoteSession, String libName)  throws RemoteException;
	void setModelSelectionList(RemoteSession remoteSession, String modelslist) throws RemoteException;
	
	/**
	 * Returns the forecast analysis events as an ArrayList.
	 * 
	 * @return ArrayList
	 */
	ArrayList getEvents(RemoteSession remoteSession) throws RemoteException;
	/**
	 * Replaces the whole event list at once. addEvent and removeEvent change a single
	 * ForecastingEvent instead.
	 */
	void setEvents(RemoteSession remoteSession, ArrayList events) throws RemoteException;
	void addEvent(RemoteSession remoteSession, ForecastingEvent ev)  throws RemoteException;
	/**
	 * The event reaches the server as a serialized copy, not as the same object that getEvents
	 * returned.
	 */
	void removeEvent(RemoteSession remoteSession, ForecastingEvent ev)  throws RemoteException;

	
	UnitPreferences getUnitPreferences(RemoteSession remoteSession)
			throws RemoteException;
	/**
	 * The UnitPreferences returned by getUnitPreferences is a copy. Changes to it take effect only
	 * after it is passed back through this method.
	 */
	void setUnitPreferences(RemoteSession remoteSession, UnitPreferences unitPreferences)
			throws RemoteException;
	
	/**
	 * Takes two separate groups of library, member and SQL WHERE arguments, plus the start time,
	 * in the order shown. Swapping the groups swaps which source is read first.
	 */
	FittedModelList getFittedModelList(RemoteSession remoteSession, String firstLibName, String firstMemName, 
			String firstSqlWhere, String secondLibName, String secondMemName, String secondSqlWhere, String startTime)
			throws RemoteException;

	FittedModelRmi getNonBaselineFittedModel(RemoteSession remoteSession, String selectNonBaselineModelQuery,
			 String modelAndParameterEstimatesQuery, String modelSOFQuery,
			 String selectSOFQuery, String queryToRetrieveStatisticalForecast)
			 throws RemoteException;

	int getSeasonality( RemoteSession remoteSession) throws RemoteException;

	void setSeasonality(RemoteSession remoteSession, int seasonality) throws RemoteException;

	boolean isNewDataAvailable(RemoteSession remoteSession) throws RemoteException;

	String getDescription(RemoteSession remoteSession) throws RemoteException;

	void setDescription(RemoteSession remoteSession, String description) throws RemoteException;
	
	void setIsHidden(RemoteSession remoteSession, boolean isHidden) throws RemoteException;
	
	boolean getIsHidden(RemoteSession remoteSession) throws RemoteException;

	TimeSeries getTimeSeries(RemoteSession remoteSession, String startTime) throws RemoteException;

	DescriptiveStatistics getDescriptiveStatistics(RemoteSession remoteSession,
			String startTime) throws RemoteException;

	
	/**
     *
     * Returns the list the BY variable values that identify this actualsspec from the up-to-date ESTIMATES dataset.
     *
     * @return ByVariableValue[]  an array of the BY variable values that gives the location of this actualsspec in the ESTIMATES dataset.
     */
	ByVariableValue[]  getByVariableValues(RemoteSession remoteSession) throws RemoteException;

	/**
     * Sets the BY variable values that define the position of the Forecastable Unit
     *
     * @param byVariableValues the BY variable values that define the position of the Forecastable Unit
     */
	void setByVariableValues(RemoteSession remoteSession, ByVariableValue[] byVariableValues ) throws RemoteException;

	void  setLibName(RemoteSession remoteSession, String libname) throws RemoteException;


	String getDependentVariableName(RemoteSession remoteSession) throws RemoteException;

	/**
	 * Unlike the other setters, this one can also fail with ForecastingHierarchyException besides
	 * RemoteException.
	 */
	void setDependentVariableName(RemoteSession remoteSession, String name) throws RemoteException, ForecastingHierarchyException;

	/**
	 * The XML form comes back as an array of byte arrays, while getODSHTML returns a single byte
	 * array.
	 */
	byte[][] getODSXML(RemoteSession remoteSession, String startTime) throws RemoteException;

	byte[] getODSHTML(RemoteSession remoteSession,String startTime) throws RemoteException;

	void setNote(RemoteSession remoteSession, String startTime, String fmedit, String note) throws RemoteException;

	void diagnose(RemoteSession remoteSession, String def_path) throws RemoteException;

	void selectModel(RemoteSession remoteSession, String def_path) throws RemoteException;

	void selectAllModels(RemoteSession remoteSession, String wsEstCreationTime) throws RemoteException;

	void fitModels(RemoteSession remoteSession, String path) throws RemoteException;

	void forecast(RemoteSession remoteSession, String path) throws RemoteException;

	void runAllForecastingSteps(RemoteSession remoteSession, String tempPath) throws RemoteException;

	String getTemporaryMSLName(RemoteSession remoteSession,String path) throws RemoteException;

    String getScoreSignature(RemoteSession remoteSession, String startTime, String wsEstCreationTime) throws RemoteException;

	RemoteScenarioAnalysisRmi createRemoteScenarioAnalysisRmiDelegate(RemoteSession remoteSession) throws RemoteException;

	RemoteModelComponentListRmi createRemoteModelComponentListDelegate(RemoteSession remoteSession)throws RemoteException;
	
	/**
	 * checkout, isCheckedOut and checkin must be given the same arm value to refer to the same
	 * checkout. checkin reports its outcome as a boolean instead of throwing.
	 */
	void checkout(RemoteSession remoteSession, String arm)
			throws RemoteException;

	boolean isCheckedOut(RemoteSession remoteSession, String arm)
			throws RemoteException;

	boolean checkin(RemoteSession remoteSession, String arm, String txt)
			throws RemoteException;
	
	int getForecastStatus( RemoteSession remoteSession, StringBuffer warnings)
	throws RemoteException;

	
	/**
	 * Deletes a scenario analysis for the forecast Analysis defined by this ForecastableUnitRmi.
	 *
	 * @param ipath String
	 *
     * @exception RemoteException
	 */
	void deleteScenarioAnalysis(RemoteSession remoteSession,String ipath) throws RemoteException;

	
	 /**
     * Returns the scenario analyses for this Forecastable Unit. 
     *
     * @exception RemoteException
     */
	String[] getScenarioAnalysisNames(RemoteSession remoteSession,String addressee, ByVariableValue[] byvalues, String starttime, String estdatetime,String[] varnames) throws RemoteException;

	/**
	 * Creates a new or opens an existing scenario analysis.
	 *
	 * @param remoteSession The RemoteSession that listens to the scenario analysis event.
	 *
     * @exception RemoteException
	 */
	
	ScenarioAnalysisRmi openScenarioAnalysis(RemoteSession remoteSession,
												String addressee,
												String inPath,
												ByVariableValue[] byvalues,
												String starttime,
												String infovar,
												String[] layout
												) throws RemoteException;
	
	/**
	 *  Replaces the existing REJECTEDMODELS dataset for this Forecastable Unit with the REJECTEDMODELS dataset from the
	 *  specified ESTIMATES libref.
	 */
	
	void updateRejectedModelsDataset(RemoteSession remoteSession, String addressee, String libref, String fqmemname) throws RemoteException;
	
	
}
