package com.ralnoro.analytics.forecasting.client.impl.events;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.forecasting.client.api.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.timeseries.interval.DateValue;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.events.EventRequired;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.timeseries.interval.TimingValue;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.impl.ForecastableUnitImpl;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.client.impl.SasComment;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Map;

import org.apache.log4j.Logger;

/**************************************************************************
 * Represents a collection of events in the current forecasting project.
 * *************************************************************************
 */
public class EventRepositoryImpl implements EventRepository, Serializable {
	private static final long serialVersionUID = 1L;
	private transient RemoteServiceArray services;
	private ForecastingSessionImpl _forecastingSession;
	private String _reposName = "EventRepository";
	static Logger logger = Logger.getLogger(EventRepositoryImpl.class);

	/**************************************************************************
	 * Constructor.
	 * @throws CheckedExceptionWrapper 
	 * **************************************************************************
	 */
	public EventRepositoryImpl(ForecastingSession forecastingSession, String name) 
			throws CheckedExceptionWrapper {
		super();
		this._forecastingSession = (ForecastingSessionImpl)forecastingSession;
		services = _forecastingSession.getMidtierServices();
		services.event.createDatasets(forecastingSession.getSessionKey());
		if (name != null) { _reposName = name; }
	}

	/**************************************************************************
	 * @return String array of event names in the current project. If there are no events, null is returned.
	 * @throws EventException 
	 * **************************************************************************
	 */
	public String[] getEventNames() throws EventException {
		String[] names = null;
		try {
			names = getEventNames("_project", "EventRepository");
		} catch (SASNameException snex) { /* ignore */ }
		return names;
	}

	/**************************************************************************
	 * @return String array of event names in the given dataset. If the query fails, null is returned.
	 * @throws EventException 
	 * **************************************************************************
	 */
	public String[] getEventNames(String libname, String memname) 
			throws EventException, SASNameException {
		new SASName(libname, true);
		new SASName(memname, false);
		try {
			return services.query.submitStringArrayQuery(_forecastingSession.getSessionKey(), 
				"select distinct _name_ from " + libname.trim() + "." + memname.trim() + ";\n", true, true);
		} catch (CheckedExceptionWrapper e) {
			return null;
		}
	}

	/**************************************************************************
	 * @return String array of duplicate event names in the given dataset. If the lookup fails, null is returned.
	 * @throws EventException 
	 * **************************************************************************
	 */
	public String[] getDuplicateEventNames(String libname, String memname) 
			throws EventException, SASNameException {
		String[] names = null;
		new SASName(libname, true);
		new SASName(memname, false);
		try {
			names = services.event.getDuplicateEventNames(_forecastingSession.getSessionKey(), 
				libname.trim(), memname.trim());
		} catch (CheckedExceptionWrapper e) { /* fall through */ }
		return names;
	}

	/**************************************************************************
	 * @return ArrayList of ForecastingEvent objects in the current project. If there are no events, an empty ArrayList is returned.
	 * @throws EventException 
	 * **************************************************************************
	 */
	public ArrayList<ForecastingEvent> getEvents() throws EventException {
		String[] names = getEventNames();
		ArrayList<ForecastingEvent> eventsList = new ArrayList<ForecastingEvent>();
		if (names == null) { return eventsList; }
		for (String eventName : names) {
			ForecastingEvent evt = getEvent(eventName);
			if (evt != null) { eventsList.add(evt); }
		} //for
		return eventsList;
	}

	/**************************************************************************
	 * Get a given event.
	 * @param String name of the event to get.
	 * @return ForecastingEvent with the given name, or null if none exists.
	 * @throws EventException 
	 **************************************************************************/
	public ForecastingEvent getEvent(String name) throws EventException {
		ForecastingEvent evt = null;
		try {
			evt = services.event.getEvent(_forecastingSession.getSessionKey(), name);
		} catch (CheckedExceptionWrapper e) {
			String[] args = {name};
			int code = (e.getMessage().equals("Not found") ? 196 : 172);
			throw new EventException("A ForecastingEvent operation failed", code, args, e);
		}
		return evt;
	}

	/**************************************************************************
	 * @param ForecastingEvent object to add to the current project. If the event 
	 * already exists in the repository, it is updated.
	 * @throws ForecastingException 
	 * **************************************************************************
	 */
	public void addEvent(ForecastingEvent event) throws ForecastingException {
		String[] sasCode = generateCode(event, null, true, true, false, Double.NaN, Double.NaN, null);
		try {
			services.code.submitCode(_forecastingSession.getSessionKey(), 
				ConversionUtility.join(sasCode, 1, sasCode.length-1, null), false, false);
			services.event.saveEventRequired(_forecastingSession.getSessionKey(), 
				event.getUserName(), event.getEventRequired());
			if (_forecastingSession.addCode(getCodeString(sasCode))) {
				logger.debug(_forecastingSession.getLastLog().format(null, null));
			}
			if (_forecastingSession.getCurrentProject() != null) {
				_forecastingSession.getCurrentProject().updateLastModifiedTime();
			}
		} catch (ForecastingException fsex) {
			// No logging or other processing. Needs to be caught and logged at the caller.
			throw new EventException(168, fsex);
		} catch (CheckedExceptionWrapper fhex) {
			throw new EventException(168, fhex);
		} 
	}
	
	/********************************************************************
	 * @param name The name of the event.
	 * @return true if the repository contains an event with the specified name; false otherwise.
	 * @throws EventException
	 ********************************************************************/
	public boolean eventExists(String name) throws EventException {
		if (name == null) { throw new EventException(178); }
		try {
			return (null != services.query.submitObjectQuery(_forecastingSession.getSessionKey(), 
				"select * from _project.EventRepository\n" +
				"  where _name_ = \"" + escapeQuotes(name.trim()) + "\"\n", null));
		} catch (CheckedExceptionWrapper e) {
			throw new EventException(169, e);
		}
	}

	/********************************************************************
	 * @param eventNames An array of event names.
	 * @return The number of names that already exist in the repository.
	 * @throws EventException
	 ********************************************************************/
	public int eventsExist(String[] eventNames) throws EventException { 
		int nbrExisting = 0;
		if (eventNames.length == 0) { return 0; }
		StringBuffer sql = new StringBuffer("select count(_NAME_) from _project.EventRepository where _NAME_ in (");
		for (String name : eventNames) {
			sql.append("\"").append(escapeQuotes(name)).append("\" ");
		}
		sql.append(");");
		try {
			Object obj = services.query.submitObjectQuery(_forecastingSession.getSessionKey(), sql.toString(), DataType.DOUBLE);
			double dbl = ((Double)obj).doubleValue();
			nbrExisting = (int)dbl;
		} catch (CheckedExceptionWrapper e) {
			throw new EventException(169, e);
		}
		return nbrExisting;
	}

	/********************************************************************
	 * Double any double quotes so a value can be placed inside a double-quoted SQL string literal.
	 * @param value The value to escape (may be null).
	 * @return The escaped value, or null if the value is null.
	 ********************************************************************/
	private static String escapeQuotes(String value) {
		return (value == null ? null : value.replace("\"", "\"\""));
	}

	/********************************************************************
	 * Double any single quotes so a value can be placed inside a single-quoted SAS string literal.
	 * @param value The value to escape (may be null).
	 * @return The escaped value, or null if the value is null.
	 ********************************************************************/
	private static String escapeSingleQuotes(String value) {
		return (value == null ? null : value.replace("'", "''"));
	}

	/********************************************************************
	 * @return Name of the forecasting event repository.
	 ********************************************************************/
	public String getName() {
		return _reposName;
	}

	/********************************************************************
	 * @return The forecasting session of the repository.
	 ********************************************************************/
	public ForecastingSession getForecastingSession() {
		return _forecastingSession;
	}

	/********************************************************************
	 * @return Number of events in the repository.
	 * @throws Will not throw an exception.
	 ********************************************************************/
	public int getNumberOfEvents() {
		int nbr = 0;
		String code = "select count(*) as number from\n" +
			          "(select distinct _name_ from _project.EventRepository)";
		try {
			Integer value = (Integer)services.query.submitObjectQuery(_forecastingSession.getSessionKey(), code, 
				DataType.INT);
			nbr = (value == null ? 0 : value.intValue());
		} catch (CheckedExceptionWrapper e) { /* we don't throw any exceptions */ }
		return nbr;
	}

	/********************************************************************
	 * @param eventName The name of the event to search for in combinations.
	 * @return String array of names of <code>EventCombination</code>s that use the event, 
	 *     or an empty array if no such combinations are found. 
	 * @throws ForecastingException 
	 ********************************************************************/
	public String[] getEventCombinationsThatUseEventNamed(String eventName)
			throws ForecastingException {
		try {
			return services.query.submitStringArrayQuery(_forecastingSession.getSessionKey(), 
				"select _NAME_ from _project.eventrepository where _KEYNAME_=\"" + escapeQuotes(eventName.toUpperCase()) + "\"", 
				true, false);
		} catch (CheckedExceptionWrapper e) {
			throw new EventException("A ForecastingEvent operation failed", 176, new String[]{eventName}, e);
		}
	}

	/********************************************************************
	 * Remove an event from the repository.
	 * @param event The event to remove.
	 * @return The number of events deleted (0 or 1)
	 * @throws EventException 
	 ********************************************************************/
	public int removeEvent(ForecastingEvent event) throws EventException {
		return removeEvent(event.getSASName().toString());
	}

	/********************************************************************
	 * Remove an event from the repository.
	 * @param eventName The name of the event to remove.
	 * @return The number of events deleted (0 or 1)
	 * @throws EventException 
	 ********************************************************************/
	public int removeEvent(String eventName) throws EventException {
		try {
			int rowcount = services.event.removeEvents(_forecastingSession.getSessionKey(), new String[]{eventName});
			return rowcount;
		} catch (CheckedExceptionWrapper e) {
			throw new EventException("A ForecastingEvent operation failed", 176, new String[]{eventName}, e);
		}		
	}

	/***************************************************************************************
	 * Remove an event after checking if the event, or a combination that uses the event, is in
	 * an MSL or a model. If so, the remove operation fails and a ForecastingException is thrown.
	 * @param eventName The name of the event to remove.
	 * @return The number of events deleted (0 or 1).
	 * @throws ForecastingException 
	 ***************************************************************************************/
	public int removeEventWithIntegrityChecks(String eventName) throws ForecastingException {
		// MSLs that use event
		String[] mslNames = getMSLsThatUseEventNamed(eventName);
		if (mslNames.length > 0) { throw new EventException("Event used in model selection list", 200, mslNames); }
		
		// Models that use event
		String[] modelNames = getModelSpecsThatUseEvent(eventName);
		if (modelNames.length > 0) { throw new EventException("Event used in model selection list", 201, modelNames); }

		// Event combos that use event
		String[] eventCombinations = getEventCombinationsThatUseEventNamed(eventName);
		if (eventCombinations.length > 0) { throw new EventException("Event used in combination event", 183, eventCombinations); }
		
		return removeEvent(eventName);
	}

	/***************************************************************************************
	 * Remove an event, with updates to any MSLs, models, or combination events that use the event. The
	 * dependent objects are updated and saved to the repository before the event is deleted.
	 * @param eventName The name of the event to remove.
	 * @return The number of events deleted (0 or 1)
	 * @throws ForecastingException 
	 ***************************************************************************************/
	public int removeEventWithForcedIntegrity(String eventName) throws ForecastingException {
		ModelsRepository _modelsRepo = 
			_forecastingSession.getCurrentProject().getProjectModelsCombinedRepository();
		ForecastingEvent evt = getEvent(eventName);

		// Update MSLs that use event by removing it
		String[] mslNames = getMSLsThatUseEventNamed(eventName);
		for (int i = 0; i < mslNames.length; i++) {
			ModelSelectionList modelSelectionList = _modelsRepo.getModelSelectionList(mslNames[i]);
			modelSelectionList.removeEvent(evt);
			_modelsRepo.addModelSelectionList(modelSelectionList);
		}

		// Update models that use event by removing it
		String[] modelNames = getModelSpecsThatUseEvent(eventName);
		if (modelNames.length > 0) { removeEventFromModels(eventName, modelNames); }

		// Update any event combos that use this event by removing it and saving to repository
		String[] eventCombinations = getEventCombinationsThatUseEventNamed(eventName);
		if (eventCombinations.length > 0) {
			
			for (int i = 0; i < eventCombinations.length; i++) {
				evt = getEvent(eventCombinations[i]);
				if (evt instanceof EventCombination) {
					((EventCombination)evt).removeSimpleEvent(eventName);
					addEvent(evt);
				}
			}
		}
		
		return removeEvent(eventName);
	}

	/*********************************************************************************
	 * Determine whether an event is used anywhere (MSL or model).
	 * @param eventName The name of the event to delete.
	 * @return boolean indicating whether the event is used or not.
	 * @throws ForecastingException 
	 *********************************************************************************/
	public boolean isEventInUse(String eventName) throws ForecastingException {
		// If event is used in one or more MSLs or models, it cannot be deleted
		if (getMSLsThatUseEventNamed(eventName).length > 0) { return true; }
		if (getModelSpecsThatUseEvent(eventName).length > 0) { return true; }
		return false;
	}

	/*********************************************************************************
	 * Get the names of MSLs that use a specified event.
	 * @param eventName The name of the event to search for.
	 * @return String array of MSL names that use the event. If there are none,
	 * a zero-length array is returned.
	 * @throws ForecastingException 
	 *********************************************************************************/
	public String[] getMSLsThatUseEventNamed(String eventName) throws ForecastingException {
		ForecastingProject proj = (ForecastingProjectImpl)_forecastingSession.getCurrentProject();
		ModelsRepository repo = proj.getProjectModelsCombinedRepository();
		return repo.getSelectionListNamesThatUseEventNamed(eventName);
	}

	/*****************************************************************************************
	 * Get the names of models that use a specified event.
	 * @param eventName The name of the event to search for.
	 * @return String array of model names that use the event. If there are none,
	 * a zero-length array is returned.
	 * @throws ForecastingException 
	 *****************************************************************************************/
	public String[] getModelSpecsThatUseEvent(String eventName) throws ForecastingException {
		ArrayList<String> modelNames = new ArrayList<String>();
		ForecastingProjectImpl proj = (ForecastingProjectImpl)_forecastingSession.getCurrentProject();
		ModelsRepository repo = proj.getProjectModelsCombinedRepository();
		String[] names = repo.getModelSpecificationNames();
		String modelName = null;
		for (int i = 0; i < names.length; i++) {
			modelName = names[i];
			ModelSpecification ms = repo.getModelSpecification(modelName);
			if ((ms instanceof ARIMAXModelSpecification) && 
				((ARIMAXModelSpecification)ms).hasEventNamed(eventName) ||
				// UCM models are included as well
				ms instanceof UCMModelSpecification) {
				modelNames.add(modelName);
			}
		}
		return modelNames.toArray(new String[0]);
	}

	/*****************************************************************************************
	 * Remove the specified event from any model that uses it.
	 * @param eventName The name of the event to remove.
	 * @throws ForecastingException
	 *****************************************************************************************/
	public void removeEventFromModels(String eventName) throws ForecastingException {
		ForecastingProjectImpl proj = (ForecastingProjectImpl)_forecastingSession.getCurrentProject();
		ModelsRepository mdlRepo = proj.getProjectModelsCombinedRepository();
		String[] names = mdlRepo.getModelSpecificationNames();
		String modelName = null;
		for (int i = 0; i < names.length; i++) {
			modelName = names[i];
			ModelSpecification ms = mdlRepo.getModelSpecification(modelName);
			if (ms.isArima()) {
				// check in editable repo first; if not there, the model is read-only and must be ignored
				ModelsRepository repo = proj.getProjectModelsEditableRepository();
				boolean editable = repo.exists(ms);
				if (editable) { 
					ARIMAXModelSpecification arimax = (ARIMAXModelSpecification)ms;
					Predictor eventPredictor = arimax.getPredictorNamed(eventName);
					if (null != eventPredictor) {
						arimax.removeEventNamed(eventName);
						mdlRepo.addModelSpecification(ms);
					}
				}
			}
		}
	}

	/*************************************************************************************************
	 * Remove the specified event from any specified model(s) that use it.
	 * @param eventName The name of the event to remove.
	 * @param modelNames String array model containing the models to update.
	 * @throws ForecastingException 
	 *************************************************************************************************/
	public void removeEventFromModels(String eventName, String[] modelNames) 
			throws ForecastingException {
		ForecastingProjectImpl proj = (ForecastingProjectImpl)_forecastingSession.getCurrentProject();
		ModelsRepository mdlRepo = proj.getProjectModelsCombinedRepository();
		String modelName = null;
		for (int i = 0; i < modelNames.length; i++) {
			modelName = modelNames[i];
			ModelSpecification ms = mdlRepo.getModelSpecification(modelName);
			if ((ms!= null) && (ms instanceof ARIMAXModelSpecification)) { 
				((ARIMAXModelSpecification)ms).removeEventNamed(eventName);
				mdlRepo.addModelSpecification(ms);
			} else if ((ms!= null) && (ms instanceof UCMModelSpecification)){  
				// may have Predictor objects from ARIMAX or UCM
				((UCMModelSpecification)ms).removeEventNamed(eventName);
				mdlRepo.addModelSpecification(ms);

			}
		}
	}
	
	/*********************************************************************************************
	 * Remove events from repository.
	 * @param eventNames The names of the event to remove.
	 * @return The number of events deleted.
	 * @throws EventException 
	 *********************************************************************************************/
	public int removeEvents(String[] eventNames) throws EventException {
		int nbr = 0;
		if (eventNames == null || eventNames.length < 1) { throw new EventException(174); }
		try {
			nbr = services.event.removeEvents(_forecastingSession.getSessionKey(), eventNames);
		} catch (CheckedExceptionWrapper rex) {
			String message = rex.getCause().getMessage();
			throw new EventException(message, 176, eventNames, rex);
		}
		return nbr;
	}

	/*********************************************************************************************
	 * Set the ForecastingSession instance.
	 * @param forecastingSession A ForecastingSession instance.
	 *********************************************************************************************/
	public void setForecastingSession(ForecastingSession forecastingSession) {
		this._forecastingSession = (ForecastingSessionImpl)forecastingSession;
	}

	/*********************************************************************************************
	 * Get the date for an event (e.g., holiday) in a given year. 
	 * @param year The year whose date is to be obtained.
	 * @param keyword Name of a SAS holiday, or an interval name followed by '_' and an occurrence number.
	 * @return TimingValue instance of the event date.
	 * *********************************************************************************************
	 */
	public TimingValue getEventDate(int year, String keyword) {
		TimingValue timingValue = null;
		// keyword of the form interval_n is computed with intnx; otherwise it is treated as a SAS holiday
		int upos = keyword.indexOf('_');
		if (upos >= 0) {
			String str = keyword.substring(0, upos);
			int nbr;
			try {
				nbr = Integer.parseInt(keyword.substring(++upos));
				nbr--;
			} catch (NumberFormatException e) {
				nbr = 0;
			}
			StringBuffer sb = new StringBuffer("data _date;\n");
			sb.append("date = intnx('");
			sb.append(escapeSingleQuotes(str));
			sb.append("', '01JAN");
			sb.append(Integer.toString(year));
			sb.append("'d, ");
			sb.append(Integer.toString(nbr));
			sb.append(");\nrun;");
			timingValue = getEventDate(sb.toString());			
		} else {
			StringBuffer sb = new StringBuffer("data _date;\n");
			sb.append("date = holiday('");
			sb.append(escapeSingleQuotes(keyword));
			sb.append("', ");
			sb.append(Integer.toString(year));
			sb.append(");\nrun;");
			timingValue = getEventDate(sb.toString());
		}
		return timingValue;
	}

	/*********************************************************************************************
	 * Get the date for an event (e.g., holiday) that is defined in SAS code. 
	 * @param sasCode SAS code for the date, which must compute the date value in work._date.date.
	 * @return TimingValue instance of the event date. If the code fails, null is returned.
	 * @note The code is executed in the current SAS session.
	 *********************************************************************************************/
	public TimingValue getEventDate(String sasCode) {
		TimingValue timingValue = null;
		try {
			services.code.submitCode(_forecastingSession.getSessionKey(), sasCode, false, false);
			Double value = (Double)services.query.submitObjectQuery(_forecastingSession.getSessionKey(), 
				"select date from work._date", DataType.DOUBLE);
			timingValue = (value.isNaN() ? null : new DateValue(value.doubleValue()));
		} catch (CheckedExceptionWrapper e) {
			e.printStackTrace();
		}
		try {
			if (_forecastingSession.addCode(sasCode)) {
				logger.debug(_forecastingSession.getLastLog().format(null, null));
			}
		} catch (ForecastingSessionException e) {
			logger.error(e.getLocalizedMessage());
		}
		return timingValue;
	}

	/*********************************************************************************************
	 * Get the dummy variable values for an event not based on a data series.
	 * @param event ForecastingEvent instance.
	 * @param save Save the event created in the repository, or make it temporary (used for plotting).
	 * @param userep Use the current repository or a new one (default is true).
	 * @param getData Create data series of the event.
	 * @return ArrayList holding the column names, the column labels, then one double array per row 
	 * (or null if no data is requested).
	 * @throws ForecastingException 
	 *********************************************************************************************
	 */
	public ArrayList<Object> getEventData(ForecastingEvent event, boolean save, boolean userep, 
			boolean getData) throws ForecastingException {
		return getEventData(event, save, userep, getData, Double.NaN, Double.NaN);
	}
	
	/*********************************************************************************************
	 * Get the dummy variable values for an event not based on a data series.
	 * @param event ForecastingEvent instance.
	 * @param save Save the event created in the repository, or make it temporary (used for plotting).
	 * @param getData Create data series of the event.
	 * @return ArrayList holding the column names, the column labels, then one double array per row 
	 * (or null if no data is requested).
	 * @throws ForecastingException
	 * *********************************************************************************************
	 */
	public ArrayList<Object> getEventData(ForecastingEvent event, boolean save, boolean getData) throws ForecastingException {
		return getEventData(event, save, true, getData, Double.NaN, Double.NaN);
	}
	
	/*********************************************************************************************
	 * Get the dummy variable values for an event not based on a data series.
	 * @param event ForecastingEvent instance.
	 * @param save Save the event created in the repository, or make it temporary (used for plotting).
	 * @param getData Create data series of the event.
	 * @param start The start date for which the returned data series begins (if showing data). 
	 * @param end The end date for which the returned data series ends (if showing data). 
	 * @return ArrayList holding the column names, the column labels, then one double array per row 
	 * (or null if no data is requested).
	 * @throws ForecastingException
	 *********************************************************************************************
	 */
	public ArrayList<Object> getEventData(ForecastingEvent event, boolean save, boolean userep, 
			boolean getData, double start, double end) throws ForecastingException {
		// ForecastingEvent.validate gets called at ForecastingEvent creation time -- do it again only when saving
		if (save) { event.validate(); }
		String[] sasCode = generateCode(event, null, save, userep, getData, start, end, null);
		return getEventData(sasCode, save, userep, getData, event.getUserName(), event.getEventRequired());
	}

	/*********************************************************************************************
	 * Get the dummy variable values for an event based on a data series.
	 * @param event ForecastingEvent instance.
	 * @param unit A forecastable unit, which supplies the input data and the dependent variable.
	 * @param save Save the event created in the repository, or make it temporary (used for plotting).
	 * @param getData Create data series of the event.
	 * @return ArrayList holding the column names, the column labels, then one double array per row 
	 * (or null if no data is requested).
	 * *********************************************************************************************
	 */
	public ArrayList<Object> getEventData(ForecastingEvent event, ForecastableUnit unit, boolean save, 
			boolean userep, boolean getData) throws ForecastingException {
		return getEventData(event, unit, save, userep, getData, Double.NaN, Double.NaN, null);
	}

	/*********************************************************************************************
	 * Get the dummy variable values for an event based on a data series.
	 * @param event ForecastingEvent instance.
	 * @param unit A forecastable unit, which supplies the input data and the dependent variable.
	 * @param save Save the event created in the repository, or make it temporary (used for plotting).
	 * @param getData Create data series of the event.
	 * @param start Start date for the data series (ignored if a forecastable unit is specified as the second argument). 
	 * @param end End date for the data series (ignored if a forecastable unit is specified as the second argument). 
	 * @return ArrayList holding the column names, the column labels, then one double array per row 
	 * (or null if no data is requested).
	 * @throws ForecastingException
	 *********************************************************************************************
	 */
	public ArrayList<Object> getEventData(ForecastingEvent event, ForecastableUnit unit, boolean save, 
			boolean userep, boolean getData, double start, double end, String depVar) 
			throws ForecastingException {
		// ForecastingEvent.validate gets called at ForecastingEvent creation time -- do it again only when saving
		if (save) { event.validate(); }
		String[] sasCode = generateCode(event, unit, save, userep, getData, start, end, depVar);
		return getEventData(sasCode, save, userep, getData, event.getUserName(), event.getEventRequired());
	}

	/*********************************************************************************************
	 * 
	 * @param sasCode String array of the code to execute.
	 * @param save Save the event object in the repository.
	 * @param userep Add the event to the repository instead of overwriting the repository.
	 * @param getData Submit code to get date info as well as event definition.
	 * @param eventName Name of event to save (if save, ignored otherwise).
	 * @param required <code>EventRequired</code> instance representing the type of event required (or null if not required).
	 * @return ArrayList holding the column names, the column labels, then one double array per row 
	 * (or null if no data is requested).
	 * @throws EventException
	 *********************************************************************************************
	 */
	private ArrayList<Object> getEventData(String[] sasCode, boolean save, boolean userep, 
			boolean getData, String eventName, EventRequired required) throws EventException {
		ArrayList<Object> eventData = null;
		SQLResults<BasicResultsHolder> results; 
		try {
			boolean showLogErrors = (save && userep && (!getData));
			services.code.submitCode(_forecastingSession.getSessionKey(), 
				ConversionUtility.join(sasCode, 1, sasCode.length-1, null), showLogErrors, showLogErrors);
			if (save) {
				services.event.saveEventRequired(_forecastingSession.getSessionKey(), eventName, required);
			}
			if (getData) {
				results = services.query.submitQuery(_forecastingSession.getSessionKey(), sasCode[0], 
					null, DataType.DOUBLE, true);
				eventData = new ArrayList<Object>();
				eventData.add(results.columns.names);
				eventData.add(results.columns.labels);
				for (Object[] row : results.data.value) {
					double array[] = new double[row.length];
					for (int i = 0; i < row.length; i++) { 
						array[i] = (row[i] == null ? 0.0 : ((Double)row[i]).doubleValue());
					}
					eventData.add(array);
				}
			}
			boolean logErrors = _forecastingSession.addCode(getCodeString(sasCode));
			if (logErrors) {
				logger.warn(_forecastingSession.getLastLog().subset(EnumSet.of(OutputLineType.ERROR)).format(null, null));
			}
		} catch (ForecastingSessionException fsex) {
			// No logging or other processing. Needs to be caught and logged at the caller.
			throw new EventException(168, fsex);
		} catch (CheckedExceptionWrapper rex) {
			throw new EventException(173, rex);
		}
		return eventData;
	}

	/*********************************************************************************************
	 * Save the required designation to the event repository for a given (already existing) event.
	 * without overwriting the remainder of the repository.
	 * @param eventName Name of the event.
	 * @param required The type of required. See the <code>EventRequired</code> interface for details.
	 * @throws CheckedExceptionWrapper 
	 *********************************************************************************************/
	@Override
	public boolean saveEventRequired(String eventName, EventRequired required)
			throws CheckedExceptionWrapper {
		return services.event.saveEventRequired(_forecastingSession.getSessionKey(), eventName, required);
	}

	/*********************************************************************************************
	 * Concatenate elements of a String array into a single string.
	 * @param code The String array to join into a single string.
	 * @return String object constructed with the contents of the array.
	 *********************************************************************************************/
	private String getCodeString(String[] code) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < code.length; i++) { sb.append(code[i]); }
		return sb.toString();
	}

	/*********************************************************************************************
	 * Get a mapping of EventRequired types to event names.
	 * @return Map<EventRequired, String[]> of required events; null if no event are saved with EventRequired info.
	 * @throws EventException 
	 *********************************************************************************************/
	@Override
	public Map<EventRequired, String[]> getEventsByRequired() throws EventException {
		try {
			return services.event.getEventsByRequired(_forecastingSession.getSessionKey());
		} catch (CheckedExceptionWrapper e) {
			throw new EventException(180, e);
		}
	}

	/*********************************************************************************************
	 * Save (replace) an event definition into a repository (the current project repository by default).
	 * @param event Event to be saved (replace any existing event with the same name).
	 * @throws ForecastingException 
	 *********************************************************************************************/
	@Override
	public void saveEvent(ForecastingEvent event) throws ForecastingException {
		String name = event.getSystemName();
		if (eventExists(name)) { removeEvent(name); }
		addEvent(event); 
	}

	/*********************************************************************************************
	 * Creates the SAS code that creates the dummy variable series for a given event.
	 * @param event ForecastingEvent instance.
	 * @param unit A forecastable unit, which supplies the input data and the dependent variable.
	 * @param save Save the event created in the repository, or make it temporary (used for plotting).
	 * @param userep Add event to existing repository contents instead of replacing them.
	 * @param getData Create data series of the event.
	 * @return String array of client-side SAS code strings that are executed to build the dummy variable series for an event.
	 * @throws EventException 
	 * *****************************************************************************************************
	 */
	private String[] generateCode(ForecastingEvent event, ForecastableUnit unit, boolean save, boolean userep, 
			boolean getData, double start, double end, String dv) throws ForecastingException {
		String eventName = event.getSASName().toString();
		// defaults for local data
		DataSpecification dataSpec = null;
		String dataSetName = "work._timeid";
		String idoption = "";
		String depVar = "y";
		String dummy = "";
		String whereStmt = "";
		String lead = "12";
		String needToSave = (save ? "1" : "0");
		String readRep = (userep ? "1" : "0");
		String sqlQuery = null;
		
		StringBuffer comment = new StringBuffer("define ");
		if (!save) { comment.append("temporary "); }
		comment.append("forecasting events");
		if (getData)   { comment.append(" and dummy values for plotting"); }
		if (userep)    { comment.append(" and add to existing repository"); }
		
		String eventDefStmt = null;
		try {
			ForecastingProjectImpl proj = (ForecastingProjectImpl)_forecastingSession.getCurrentProject();
			dataSpec = proj.openDataSpecification();
			eventDefStmt = event.getSASCode(dataSpec);
			lead = getLead(proj);
			TimeID tid = dataSpec.getTimeID();
			String tidName = tid.getSystemName();
			String interval = tid.getTimeIntervalName();
			idoption = new StringBuilder().append("\nid ").
				append(tidName).
				append(" interval=").
				append(interval).
				append(" align=").
				append("BEGINNING;\n").
				toString();
			if (unit != null) {
				dataSetName = unit.getLibName() + ".DATA";
				depVar = (dv == null ? unit.getDependentVariableName() : dv);
				whereStmt = ((ForecastableUnitImpl)unit).getWhereStatement(false, false) + ";\n";
			}
			if (getData) {
				StringBuffer sb = new StringBuffer("eventdummy out=work.EventDummies (keep=");
				sb.append(tidName).
					append(" ").
					append(depVar).
					append(" ").
					append(eventName).
					append(");");
				dummy = sb.toString();
			}
		} catch (ForecastingSessionException e) { 
			// No logging or other processing. Needs to be caught and logged at the caller.
			throw new EventException(170, e); 
		}
		sqlQuery = "select * from work.EventDummies";
		depVar = (depVar.length() > 0 ? " var " + depVar + ";\n" : depVar);
		StringBuffer leadopt = new StringBuffer(" lead=");
		leadopt.append(lead).append(";\n");
		StringBuffer edef = new StringBuffer();
		edef.append("%evtdef(%nrbquote(").
			append(eventDefStmt).
			append(";), &exst, ").
			append(readRep).
			append(",").
			append(needToSave).
			append(");\n");
		StringBuffer edata = new StringBuffer();
		edata.append("%evtdata(&repempty, ").
			append(readRep).
			append(",").
			append(needToSave).
			append(");\n");
		StringBuffer rcheck = new StringBuffer();
		rcheck.append("%repcheck(").
			append(eventName).
			append(");\n");
		String tempDS = (unit == null ? generateDSCode(start, end) : "");
		String[] sasCode = { 
			sqlQuery,
			tempDS,
			rcheck.toString(),
			SasComment.getMinor(comment.toString()), 
			"proc hpfevents data=", 
			dataSetName,
			leadopt.toString(),
			idoption,
			depVar,
			whereStmt,
			edata.toString(),
			edef.toString(),
			dummy,
			"\nrun;\n"
		};
		return sasCode;
	}

	@Override
	 public String getSASCode(ForecastingEvent event, ForecastableUnit unit, boolean save, boolean userep, boolean getData)
			 throws ForecastingException {
		 String[] code = generateCode(event, unit, save, userep, getData, Double.NaN, Double.NaN, null);
		 StringBuffer sb = new StringBuffer();
		 for (String str : code) { sb.append(str); }
		 return sb.toString();
	 }

	/*********************************************************************
	 * Generate dataset using start date, end date, and time interval. 
	 * @param start Start date (in numeric format).
	 * @param end End date (in numeric format).
	 * @return String code that creates work._timeid.
	 * @throws EventException 
	 *********************************************************************/
	private String generateDSCode(double start, double end) throws EventException {
		DataSpecification dataSpec = null;
		try {
			ForecastingProjectImpl proj = (ForecastingProjectImpl)_forecastingSession.getCurrentProject();
			dataSpec = proj.openDataSpecification();
		} catch (ForecastingSessionException fsex) { 
			// No logging or other processing. Needs to be caught and logged at the caller.
			throw new EventException(168, fsex); 
		}
		TimeID tid = dataSpec.getTimeID();
		TimeInterval interval = tid.getTimeInterval();
		String intervalName = interval.getName();
		String depVar = "y";
		double startDate = 
			(Double.isNaN(start) ? tid.getStartDate() : start);
		double endDate   = 
			(Double.isNaN(end)   ? tid.getEndDate()   : end);
		String startDateLiteral;
		String endDateLiteral;
		if (interval.getDateTime() == TimeIntervalUtility.DateTime.DATETIME) {
			startDateLiteral = SASDate.dateTimeLiteralFromDouble(startDate); 
			endDateLiteral   = SASDate.dateTimeLiteralFromDouble(endDate);
		} else {
			startDateLiteral = SASDate.dateLiteralFromDouble(startDate); 
			endDateLiteral   = SASDate.dateLiteralFromDouble(endDate);			
		}
		Object[] args = new Object[] { 
			tid.getSystemName(), tid.getFormat(), 
			tid.getSystemName(), "time id", 
			"y", "Dependent variable",
			intervalName, startDateLiteral, endDateLiteral,
			tid.getSystemName(), intervalName, startDateLiteral,
			depVar 
		};
		String sql = "data work._timeid;\n" +
		             "format {0} {1};\n" +
		             "label {2} = \"{3}\";\n" +
		             "label {4} = \"{5}\";\n" +
		             "drop _t _nobs;\n"+
		             "_nobs = intck(\"{6}\", {7}, {8});\n" +
		             "do _t = 1 to _nobs;\n" +
		             "{9} = intnx(\"{10}\", {11}, _t - 1);\n" +
		             "{12} = 0;\n" +
		             "output;\n" +
		             "end;\n" + 
		             "run;\n";
		
		return MessageFormat.format(sql, args);
	}
	
	/**********************************************************************************
	 * Get the lead length for calling the forecastable unit: three times the project's
	 * lead option, or 12 if the preferences cannot be read.
	 * @param proj ForecastingProjectImpl instance.
	 * @return String representation of the lead intervals.
	 **********************************************************************************
	 */
	public String getLead(ForecastingProjectImpl proj) {
		int intLead = 12;
		try {
			String lead = proj.openProjectPreferences().getProcedureSettings().getProcedureSettingValue("LeadOption");
			intLead = Integer.valueOf(lead);
			intLead *= 3;
		} catch (ForecastingProjectException e) {
			intLead = 12; // no code or other handling -- just need to return a value
		}
		return String.valueOf(intLead);
	}

	/**************************************************************************************
	 * Remove all events from the current project.
	 * @throws EventException 
	 **************************************************************************************
	 */
	public void removeAllEvents() throws EventException {
		try {
			services.event.removeAllEvents(_forecastingSession.getSessionKey());
		} catch (CheckedExceptionWrapper e) {
			throw new EventException(176, e);
		}
	}

	/**************************************************************************************
	 * Append the current project repository (_project.EventRepository) to a specified library.
	 * The already existing repository is overwritten if an event selected for use with the 
	 * <code>replace</code> argument is found.
	 * @param libname Name of the library in which the repository will be saved.
	 * @param memname Name of the repository dataset into which the current project repository
	 * is saved. If the repository does not exist in the specified library, a new one is created.
	 * @param replace One or more event names to be replaced
	 * @throws EventException 
	 **************************************************************************************
	 */
	public void appendToRepository(String libname, String memname, String[] replace) 
			throws EventException {
		if (memname.length() > 31) { throw new IllegalArgumentException(); }
		String memname2 = memname.trim() + "2";

		if (replace != null && replace.length > 0) {
			removeEvents(replace);
		}
		
		String statement = 
			MessageFormat.format("%appender({0}.{1});\n" + 
			                     "%appendst({0}.{2});\nrun;", 
			                     libname, memname, memname2);
		try {
			boolean error = 
				services.code.submitCode(_forecastingSession.getSessionKey(), statement, true, true);
			if (error) {
				OutputLineHolder log = services.code.getLog(_forecastingSession.getSessionKey(), true);
				String s = log.subset(EnumSet.of(OutputLineType.ERROR)).format(null, null);
				int pos = s.indexOf(":");
				String msg = (pos > -1 ? s.substring(pos+2) : s);
				msg = msg.trim();
				if (msg.startsWith("_") && msg.endsWith("_")) {
					throw new EventException(msg, 191, new String[] {msg});
				}
			}
		} catch (CheckedExceptionWrapper rex) {
			String msg = rex.getCause().getMessage();
			throw new EventException(msg, 191, new String[] {msg}, rex);
		} finally {
			try {
				if (_forecastingSession.addCode(statement.toString())) {
					logger.debug(_forecastingSession.getLastLog().subset(EnumSet.of(OutputLineType.ERROR)).format(null, null));
				}
			} catch (ForecastingSessionException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
		}
	}

	/****************************************************************************
	 * Get the SAS code that defines the event.
	 * @param event Event whose code is returned.
	 * @return Client-side SAS code used to define the event to a repository.
	 * @throws ForecastingException
	 ****************************************************************************
	 */
	public String getEventSASCode(ForecastingEvent event) throws ForecastingException {
		if (event == null) { throw new NullPointerException(); }
		ForecastingProject project = _forecastingSession.getCurrentProject();
		return event.getSASCode(project.openDataSpecification());
	}

	/****************************************************************************
	 * Export the current project event repository to a given library. Both 
	 * datasets of the repository are output with the specified name and the 
	 * specified name with 2 appended to it.
	 * @param libname Name of the library to which the repository is 
	 * exported. Must be a valid SAS libname.
	 * @param memname Name of the dataset file to create.
	 * @param overwrite Overwrite if already exists (overwrite=true).
	 * @return <code>true</code> if the export succeeded; <code>false</code> if the datasets exist and 
	 * <code>overwrite</code> is false.
	 * @throws ForecastingException
	 ****************************************************************************
	 */
	public boolean export(String libname, String memname, boolean overwrite) throws ForecastingException {
		new SASName(libname, true);
		new SASName(memname, false);
		String memname2 = memname.trim() + "2";
		String[]args = { libname, memname, memname2 };
		try {
			if (!overwrite && exportExists(libname, memname)) { return false; }
		} catch (CheckedExceptionWrapper rex) {
			throw new EventException("Cannot export event repository", 31, args, rex);
		}
		String sasCode = 
			MessageFormat.format("data {0}.{1};\n set _project.eventrepository;\nrun;\n" +
			                     "data {0}.{2};\n set _project.eventrepository2;\nrun;\n", (Object[])args);
		try {
			services.code.submitCode(_forecastingSession.getSessionKey(), sasCode, true, true);
		} catch (CheckedExceptionWrapper e) {
			String msg = e.getCause().getMessage();
			throw new EventException("Cannot export event repository", 202, new String[] { msg }, e);
		}
		try {
			if (_forecastingSession.addCode(sasCode)) {
				logger.debug(_forecastingSession.getLastLog().subset(EnumSet.of(OutputLineType.ERROR)).format(null, null));
			}
		} catch (ForecastingSessionException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		return true;
	}

	/****************************************************************************************************
	 * Determine whether either of the datasets in an event repository (<code>memname</code> and <code>memname</code>2) exist.
	 * @param libname Name of the library to search.
	 * @param memname Name of the dataset to search for.
	 * @return <code>true</code> if either <code>memname</code> or <code>memname</code>2 exist in the library; <code>false</code> otherwise.
	 * @throws CheckedExceptionWrapper 
	 ****************************************************************************************************
	 */
	private boolean exportExists(String libname, String memname) throws CheckedExceptionWrapper {
		String[] datasets = services.information.getDataSets(_forecastingSession.getSessionKey(), libname);
		return (ConversionUtility.locateString(datasets, memname, false) >= 0 ||
		        ConversionUtility.locateString(datasets, memname+"2", false) >= 0);
	}
}
