package com.ralnoro.analytics.forecasting.rmi.events;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.Libname;
import com.ralnoro.analytics.forecasting.SASDate;
import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.EventRepository;
import com.ralnoro.analytics.forecasting.events.EventRequired;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.events.TimingValue;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.rmi.ForecastableUnitRmi;
import com.ralnoro.analytics.forecasting.rmi.ForecastingSessionRmi;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectRmi;
import com.ralnoro.analytics.forecasting.util.SasComment;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.iom.SAS.IDataServicePackage.NoLibrary;
import com.ralnoro.iom.SAS.LNameNoAssign;
import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EventRepositoryRmi implements EventRepository, Serializable {
	private RemoteSession _remoteSession;
	private RemoteEventRepositoryRmi _delegate;
	private ForecastingSession _forecastingSession;
	private String _reposName = "EventRepository";
	private static final String _repoQuery = "select * from _project.EventRepository\n  where _name_ = \"";

	static Logger logger = Logger.getLogger(EventRepositoryRmi.class.getName());

	/*
	 * Template for creating a SAS data set for use in plotting event data.
	 * 
	 * Parameters:
	 *
	 * {0} - the name of the time id variable 
	 * {1} - the format of the time id variable 
	 * {2} - the time id variable name 
	 * {3} - the time id variable label 
	 * {4} - the dependent variable name 
	 * {5} - the dependent variable label 
	 * {6} - the time interval name 
	 * {7} - the start of the time range 
	 * {8} - the end of the time range 
	 * {9} - the time id variable name 
	 * {10} - the time interval name 
	 * {11} - the start of the time range 
	 * {12} - the dependent variable name
	 */
	private static final String DS_CODE_TEMPLATE = 
			"data work._timeid;\n" +
			"format {0} {1};\n" +
			"label {2} = \"{3}\";\n" +
			"label {4} = \"{5}\";\n" + 
			"drop _t _nobs;\n" + 
			"_nobs = intck(\"{6}\", {7}, {8});\n" + 
			"do _t = 1 to _nobs;\n" + 
			"{9} = intnx(\"{10}\", {11}, _t - 1);\n" +
			"{12} = 0;\n" +
			"output;\n" + 
			"end;\n" + 
			"run;\n";
	private static final String EXPORT_STATEMENT = 
			"data {0}.{1};\n"
			+ " set _project.eventrepository;\n"
			+ "run;\n"
			+ "data {0}.{2};\n"
			+ " set _project.eventrepository2;\n"
			+ "run;\n";

	/**
	 * Constructor given a delegate.
	 * 
	 * @param forecastingSession
	 *            the forecastingSession
	 * @param eventRepositoryImpl
	 *            the forecastingEvent repository implementation delegate
	 * @param name
	 *            the name of the event repository
	 */
	public EventRepositoryRmi(final ForecastingSessionRmi forecastingSession,
			final RemoteEventRepositoryRmi eventRepositoryImpl, final String name) {
		this(forecastingSession.getRemoteSession(), forecastingSession, eventRepositoryImpl, name);
	}

	/**
	 * Constructor given a session and a remote session.
	 * 
	 * @param remoteSession
	 *            the remote session
	 * @param forecastingSession
	 *            the forecasting session
	 * @param remoteEventRepositoryRmi
	 *            the event repository delegate interface
	 * @param name
	 *            the name of the event repository
	 */
	public EventRepositoryRmi(final RemoteSession remoteSession,
			final ForecastingSession forecastingSession, final RemoteEventRepositoryRmi remoteEventRepositoryRmi,
			final String name) {
		_forecastingSession = forecastingSession;
		_remoteSession = remoteSession;
		if (name != null) {
			_reposName = name;
		}
		_delegate = remoteEventRepositoryRmi;
	}

	/**
	 * Returns an array of the event names in the current Events Repository.
	 * 
	 * @return an array of event names
	 */
	public String[] getEventNames() throws EventException {
		String[] names = null;
		try {
			names = this.getEventNames("_project", "EventRepository");
		} catch (SASNameException snex) {
		}
		return names;
	}

	/**
	 * Returns an array of the event names in the given events data set.
	 * 
	 * @return an array of event names
	 */
	public String[] getEventNames(final String libname, final String memname) throws EventException, SASNameException {
		logger.logp(Level.FINEST, this.getClass().getName(), "getEventNames",
				"<EVR1> getting event names", new Object[] { libname, memname });
		/*
		 * Give some validation a chance
		 */
		new Libname(libname);
		new SASName(memname);
		String twoLevelName = libname.trim() + "." + memname.trim();
		String[] names = null;
		String code = "select distinct _name_ from " + twoLevelName + "\n;";
		try {
			names = _delegate.getEventNames(_remoteSession, code);
		} catch (RemoteException e) {
			throw new EventException(172, e);
		}
		return names;
	}

	/**
	 * Check for duplicate event names in a repository.
	 */
	public String[] getDuplicateEventNames(final String libname, final String memname)
			throws EventException, SASNameException {
		logger.logp(Level.FINEST, this.getClass().getName(), "getDuplicateEventNames",
				"<EVR2> getting duplicate event names", new Object[] { libname, memname });
		String[] names = null;
		new Libname(libname);
		new SASName(memname);
		String twoLevelName = libname.trim() + "." + memname.trim();
		try {
			names = _delegate.getDuplicateEventNames(_remoteSession, twoLevelName);
		} catch (RemoteException e) {
			throw new EventException(172, e);
		}
		return names;
	}

	/**
	 * Returns an ArrayList containing all events in the current Events Repository.
	 * 
	 * @return an ArrayList of ForecastingEvent
	 */
	public ArrayList<ForecastingEvent> getEvents() throws EventException {
		logger.logp(Level.FINEST, this.getClass().getName(), "getEvents",
				"<EVR3> getting all events by iterative getEvent(name)", this);

		String[] names = getEventNames();
		ArrayList<ForecastingEvent> eventsList = new ArrayList<ForecastingEvent>();
		for (String eventName : names) {
			ForecastingEvent evt = getEvent(eventName);
			if (evt != null) {
				eventsList.add(evt);
			}
		}
		return (eventsList);
	}

	/**
	 * Returns the named ForecastingEvent.
	 * 
	 * @param name
	 *            the name of the ForecastingEvent to return
	 * @return a ForecastingEvent
	 */
	public ForecastingEvent getEvent(final String name) throws EventException {
		logger.logp(Level.FINEST, this.getClass().getName(), "getEvent", "<EVR4> getting event by name", name);

		ForecastingEvent evt = null;

		try {
			evt = _delegate.getEvent(_remoteSession, name);
		} catch (RemoteException e) {
			String[] args = new String[] { name };
			int code = e.getMessage().equals("Not found") ? 196 : 172;
			throw new EventException("A ForecastingEvent operation failed", code, args, e);
		}
		return evt;
	}

	/**
	 * Adds a ForecastingEvent to the Event Repository.
	 * 
	 * @param event
	 *            the ForecastingEvent to add
	 * @throws ForecastingException
	 */
	public void addEvent(final ForecastingEvent event) throws ForecastingException {
		logger.logp(Level.FINEST, this.getClass().getName(), "addEvent", "<EVR5> adding event", event.getSystemName());
		String[] sasCode = generateCode(event, null, true, true, false, Double.NaN, Double.NaN, null);

		try {
			String rs = event.getEventRequired().toString();
			_delegate.addEvent(_remoteSession, sasCode, event.getUserName(), rs);
			if (_forecastingSession.addCode(getCodeString(sasCode))) {
				logger.log(Level.FINEST, _forecastingSession.getLastLog().getLogText());
			}
			if (_forecastingSession.getCurrentProject() != null) {
				_forecastingSession.getCurrentProject().updateLastModifiedTime();
			}
		} catch (ForecastingException fsex) {
			throw new EventException(168, fsex);
		} catch (RemoteException fhex) {
			throw new EventException(168, fhex);
		}
	}

	/**
	 * Returns true if named event exists in current repository.
	 * 
	 * @param name
	 *            the name of the ForecastingEvent to check
	 * @return whether the event exists
	 */
	public boolean eventExists(final String name) throws EventException {
		logger.logp(Level.FINEST, this.getClass().getName(), "eventExists",
				"<EVR6> checking whether named event exists", name);

		if (name == null) {
			throw new EventException(178);
		}

		boolean exists = false;
		StringBuffer code = new StringBuffer(_repoQuery);
		// Double any quotes so the name stays inside the string literal
		code.append(name.trim().replace("\"", "\"\"")).append("\"\n");

		try {
			exists = _delegate.eventExists(_remoteSession, code.toString());
		} catch (RemoteException e) {
			throw new EventException(169, e);
		}
		return exists;
	}

	public String getName() {
		return _reposName;
	}

	public int getNumberOfEvents() {
		logger.logp(Level.FINEST, this.getClass().getName(), "getNumberOfEvents",
				"<EVR7> getting number of events in rep", this);

		int nbr = 0;
		String code = "select count(*) as number from\n(select distinct _name_ from _project.EventRepository)";

		try {
			nbr = _delegate.getNumberOfEvents(_remoteSession, code);
		} catch (RemoteException e) {
		}
		return nbr;
	}

	/**
	 * Get event combinations that use named event.
	 * 
	 * @param eventName
	 *            named event
	 * 
	 * @return array of names of event combinations that use named event
	 */
	public String[] getEventCombinationsThatUseEventNamed(final String eventName) throws ForecastingException {
		logger.logp(Level.FINEST, this.getClass().getName(), "getEventCombinationsThatUseEventNamed",
				"<EVR8> getEventCombinationsThatUseEventNamed", eventName);

		try {
			return _delegate.getEventCombinationsThatUsedEventNamed(_remoteSession, eventName);
		} catch (RemoteException e) {
			throw new EventException("A ForecastingEvent operation failed", 176,
					new String[] { eventName }, e);
		}
	}

	/**
	 * Removes the given ForecastingEvent from the current Events Repository.
	 * Returns number of events deleted.
	 * 
	 * @param evt
	 *            the event to remove
	 * @return int number of events deleted
	 */
	public int removeEvent(final ForecastingEvent evt) throws EventException {
		return removeEvent(evt.getSASName().toString());
	}

	/**
	 * Removes the named ForecastingEvent from the current Events Repository.
	 * Returns number of events deleted.
	 * 
	 * @param eventName
	 *            the name of the ForecastingEvent to remove from the Event
	 *            Repository
	 * @return int number of events deleted
	 */
	public int removeEvent(final String eventName) throws EventException {
		logger.logp(Level.FINEST, this.getClass().getName(), "removeEvent", "<EVR9> removing named event", eventName);

		int rowcount;
		try {
			rowcount = _delegate.removeEvent(_remoteSession, eventName);
		} catch (RemoteException e) {
			throw new EventException("A ForecastingEvent operation failed", 176,
					new String[] { eventName }, e);
		}
		return rowcount;
	}

	/**
	 * Removes the named ForecastingEvent from the current Events Repository. Checks
	 * for integrity before trying to remove. Returns number of events deleted.
	 * 
	 * @param eventName
	 *            the name of the ForecastingEvent to remove from the Event
	 *            Repository
	 * @return int number of events deleted
	 */
	public int removeEventWithIntegrityChecks(final String eventName) throws ForecastingException {
		logger.logp(Level.FINEST, this.getClass().getName(), "removeEventWithIntegrityChecks",
				"<EVR10> removeEventWithIntegrityChecks", eventName);

		String[] mslNames = getMSLsThatUseEventNamed(eventName);
		if (mslNames.length > 0) {
			throw new EventException("Event used in model selection list", 200, mslNames);
		}
		String[] modelNames = getModelSpecsThatUseEvent(eventName);
		if (modelNames.length > 0) {
			throw new EventException("Event used in model selection list", 201, modelNames);
		}
		String[] eventCombinations = getEventCombinationsThatUseEventNamed(eventName);
		if (eventCombinations.length > 0) {
			throw new EventException("Event used in combination event", 183,
					eventCombinations);
		}
		return removeEvent(eventName);
	}

	/**
	 * Removes the named ForecastingEvent from the current Events Repository. Removes
	 * the event from the model selection lists, event combinations and models that
	 * use it. Returns number of events deleted.
	 * 
	 * @param eventName
	 *            the name of the ForecastingEvent to remove from the Event
	 *            Repository
	 * @return int number of events deleted
	 */
	public int removeEventWithForcedIntegrity(final String eventName) throws ForecastingException {
		logger.logp(Level.FINEST, this.getClass().getName(), "removeEventWithForcedIntegrity",
				"<EVR11> removeEventWithForcedIntegrity", eventName);

		ModelsRepository _modelsRepo = _forecastingSession.getCurrentProject().getProjectModelsCombinedRepository();
		ForecastingEvent evt = getEvent(eventName);
		//
		// first remove event from any MSLs
		//
		String[] mslNames = getMSLsThatUseEventNamed(eventName);
		for (int i = 0; i < mslNames.length; i++) {
			ModelSelectionList modelSelectionList = _modelsRepo.getModelSelectionList(mslNames[i]);
			modelSelectionList.removeEvent(evt);
			_modelsRepo.addModelSelectionList(modelSelectionList);
		}
		//
		// next remove event from any models
		//
		String[] modelNames = getModelSpecsThatUseEvent(eventName);
		if (modelNames.length > 0) {
			removeEventFromModels(eventName, modelNames);
		}
		//
		// then remove event from any event combinations and save them again
		//
		String[] eventCombinations = getEventCombinationsThatUseEventNamed(eventName);
		if (eventCombinations.length > 0) {
			for (int i = 0; i < eventCombinations.length; i++) {
				evt = getEvent(eventCombinations[i]);
				if (evt instanceof EventCombination) {
					((EventCombination) evt).removeSimpleEvent(eventName);
					addEvent(evt);
				}
			}
		}
		return removeEvent(eventName);
	}

	/**
	 * Checks to see if the named ForecastingEvent is used by either a MSL or by a
	 * model specification.
	 * 
	 * @param eventName
	 *            the name of the ForecastingEvent to check
	 * @return whether the event is used
	 */
	public boolean isEventInUse(final String eventName) throws ForecastingException {
		logger.logp(Level.FINEST, this.getClass().getName(), "isEventInUse", "<EVR28> isEventInUse", eventName);
		if (getMSLsThatUseEventNamed(eventName).length > 0) {
			return true;
		}
		if (getModelSpecsThatUseEvent(eventName).length > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the names of the models selection lists that use the named
	 * ForecastingEvent.
	 * 
	 * @param eventName
	 *            the name of the ForecastingEvent to check
	 * @return array of names
	 */
	public String[] getMSLsThatUseEventNamed(final String eventName) throws ForecastingException {
		logger.logp(Level.FINEST, this.getClass().getName(), "getMSLsThatUseEventNamed",
				"<EVR12> getMSLsThatUseEventNamed", eventName);

		ForecastingProject proj = (ForecastingProjectRmi) _forecastingSession.getCurrentProject();
		ModelsRepository repo = proj.getProjectModelsCombinedRepository();
		return repo.getSelectionListNamesThatUseEventNamed(eventName);
	}

	/**
	 * Returns the names of the model specs that use the named event.
	 * 
	 * @param eventName
	 *            the name of the ForecastingEvent to check
	 * @return array of names
	 */
	public String[] getModelSpecsThatUseEvent(final String eventName) throws ForecastingException {

		logger.logp(Level.FINEST, this.getClass().getName(), "getModelSpecsThatUseEvent",
				"<EVR13> getModelSpecsThatUseEvent", eventName);

		ArrayList<String> modelNames = new ArrayList<String>();
		ForecastingProjectRmi proj = (ForecastingProjectRmi) _forecastingSession.getCurrentProject();
		ModelsRepository repo = proj.getProjectModelsCombinedRepository();
		String[] names = repo.getModelSpecificationNames();

		// Loop through model specifications
		String modelName = null;
		for (int i = 0; i < names.length; i++) {
			modelName = names[i];
			ModelSpecification ms = repo.getModelSpecification(modelName);
			if (ms instanceof ARIMAXModelSpecification) {
				if (((ARIMAXModelSpecification) ms).hasEventNamed(eventName)) {
					modelNames.add(modelName);
					continue;
				}
			}
		}
		return modelNames.toArray(new String[0]);
	}

	/**
	 * Removes the named ForecastingEvent from the ARIMA model specifications that
	 * exist in the editable models repository and stores the updated models in the
	 * combined repository.
	 *
	 * @param eventName
	 *            the name of the ForecastingEvent to remove
	 * @exception ForecastingException
	 *                if there is a failure encountering the model specification
	 *                names
	 */
	public void removeEventFromModels(final String eventName) throws ForecastingException {
		logger.logp(Level.FINEST, this.getClass().getName(), "removeEventFromModels",
				"<EVR14> removing named event from models", eventName);

		ForecastingProjectRmi proj = (ForecastingProjectRmi) _forecastingSession.getCurrentProject();
		ModelsRepository mdlRepo = proj.getProjectModelsCombinedRepository();
		String[] names = mdlRepo.getModelSpecificationNames();
		// Loop through model specifications
		String modelName = null;
		for (int i = 0; i < names.length; i++) {
			modelName = names[i];
			ModelSpecification ms = mdlRepo.getModelSpecification(modelName);
			if (ms.isArima()) {
				ModelsRepository repo = proj.getProjectModelsEditableRepository();
				boolean editable = repo.exists(ms);
				if (editable) {
					ARIMAXModelSpecification arimax = (ARIMAXModelSpecification) ms;
					Predictor eventPredictor = arimax.getPredictorNamed(eventName);
					if (null != eventPredictor) {
						arimax.removeEventNamed(eventName);
						mdlRepo.addModelSpecification(ms);
					}
				}
			}
		}
	}

	/**
	 * Removes the named ForecastingEvent from the specified ARIMAX model
	 * specifications.
	 *
	 * @param eventName
	 *            the name of the ForecastingEvent to remove
	 * @param modelNames
	 *            the model names
	 */
	public void removeEventFromModels(final String eventName, final String[] modelNames) throws ForecastingException {
		logger.logp(Level.FINEST, this.getClass().getName(), "removeEventFromModels",
				"<EVR15> removing named events from models", new Object[] { eventName, modelNames });

		ForecastingProjectRmi proj = (ForecastingProjectRmi) _forecastingSession.getCurrentProject();
		ModelsRepository mdlRepo = proj.getProjectModelsCombinedRepository();
		// Loop through model specifications
		String modelName = null;
		for (int i = 0; i < modelNames.length; i++) {
			modelName = modelNames[i];
			ModelSpecification ms = mdlRepo.getModelSpecification(modelName);
			if (ms != null && ms instanceof ARIMAXModelSpecification) {
				((ARIMAXModelSpecification) ms).removeEventNamed(eventName);
				mdlRepo.addModelSpecification(ms);
			}
		}
	}

	/**
	 * Removes the named ForecastingEvents from the current Events Repository.
	 * 
	 * @param eventNames
	 *            the names of the ForecastingEvents to remove from the Event
	 *            Repository
	 */
	public void removeEvents(final String[] eventNames) throws EventException {
		logger.logp(Level.FINEST, this.getClass().getName(), "removeEvents", "<EVR17> removing named events", eventNames);

		if ((eventNames == null) || (eventNames.length < 1)) {
			throw new EventException(174);
		}
		try {
			_delegate.removeEvents(_remoteSession, eventNames);
		} catch (RemoteException e) {
			String message = e.getCause().getMessage();
			throw new EventException(message, 176, eventNames, e);
		}
	}

	public void setForecastingSession(final ForecastingSession forecastingSession) {
		_forecastingSession = forecastingSession;
	}

	/**
	 * Returns the date of the given holiday or special event for a given year.
	 * 
	 * @param year
	 *            the year for the date
	 * @param keyword
	 *            the holiday or special event
	 * 
	 * @return the timing value of the event date
	 */
	public TimingValue getEventDate(final int year, final String keyword) {
		logger.logp(Level.FINEST, this.getClass().getName(), "getEventDate", "<EVR18> getEventDate",
				new Object[] { new Integer(year), keyword });

		TimingValue timingValue = null;
		//
		// a keyword of the form interval_n is resolved with intnx, others with holiday
		//
		int upos = keyword.indexOf('_');
		if (upos >= 0) {
			String str = keyword.substring(0, upos);
			int nbr;
			try {
				nbr = Integer.parseInt(keyword.substring(upos + 1));
				nbr--;
			} catch (NumberFormatException e) {
				nbr = 0;
			}
			StringBuffer sb = new StringBuffer("data _date;\n" + "date = intnx('");
			sb.append(str);
			sb.append("', '01JAN");
			sb.append(Integer.toString(year));
			sb.append("'d, ");
			sb.append(Integer.toString(nbr));
			sb.append(");\n" + "run;");
			timingValue = getEventDate(sb.toString());
		} else {
			StringBuffer sb = new StringBuffer("data _date;\n" + "date = holiday('");
			sb.append(keyword);
			sb.append("', ");
			sb.append(Integer.toString(year));
			sb.append(");\n" + "run;");
			timingValue = getEventDate(sb.toString());
		}
		return timingValue;
	}

	public TimingValue getEventDate(final String sasCode) {
		logger.logp(Level.FINEST, this.getClass().getName(), "getEventDate", "<EVR19> getEventDate", sasCode);

		TimingValue timingValue = null;
		try {
			timingValue = _delegate.getEventDate(_remoteSession, sasCode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		try {
			if (_forecastingSession.addCode(sasCode)) {
				logger.log(Level.FINEST, _forecastingSession.getLastLog().getLogText());
			}
		} catch (ForecastingSessionException e) {
			logger.log(Level.SEVERE, e.getLocalizedMessage());
		}
		return timingValue;
	}

	/**
	 * Returns the array list of event data values. First entry contains dummy
	 * values and second entry contains the actual event data values.
	 * 
	 * @param event
	 *            The forecasting event
	 * @param save
	 *            Whether to save event
	 * @param userep
	 *            Whether to use exsting event repository
	 * @param getData
	 *            Whether to get event data
	 * 
	 * @return array of event data values
	 * 
	 */

	public ArrayList<Object> getEventData(final ForecastingEvent event, final boolean save, final boolean userep,
			final boolean getData) throws ForecastingException {
		return getEventData(event, save, userep, getData, Double.NaN, Double.NaN);
	}

	/**
	 * Returns the array list of event data values. First entry contains dummy
	 * values and second entry contains the actual event data values.
	 * 
	 * @param event
	 *            The forecasting event
	 * @param save
	 *            Whether to save event
	 * @param getData
	 *            Whether to get event data
	 * 
	 * @return array of event data values
	 * 
	 */

	public ArrayList<Object> getEventData(final ForecastingEvent event, final boolean save, final boolean getData)
			throws ForecastingException {
		return getEventData(event, save, true, getData, Double.NaN, Double.NaN);
	}

	/**
	 * Returns the array list of event data values. First entry contains dummy
	 * values and second entry contains the actual event data values.
	 * 
	 * @param event
	 *            The forecasting event
	 * @param save
	 *            Whether to save event
	 * @param userep
	 *            Whether to use exsting event repository
	 * @param getData
	 *            Whether to get event data
	 * @param start
	 *            Start of forecast range
	 * 
	 * @param end
	 *            End of forecast range
	 * 
	 * @return array of event data values
	 * 
	 */

	public ArrayList<Object> getEventData(final ForecastingEvent event, final boolean save, final boolean userep,
			final boolean getData, final double start, final double end) throws ForecastingException {
		if (save) {
			event.validate();
		}
		String[] sasCode = generateCode(event, null, save, userep, getData, start, end, null);
		return getEventData(sasCode, save, userep, getData, event.getUserName(), event.getEventRequired());
	}

	public ArrayList<Object> getEventData(final ForecastingEvent event, final ForecastableUnit unit, final boolean save,
			final boolean userep, final boolean getData) throws ForecastingException {
		return getEventData(event, unit, save, userep, getData, Double.NaN, Double.NaN, null);
	}

	/**
	 * Returns the array list of event data values. First entry contains dummy
	 * values and second entry contains the actual event data values.
	 * 
	 * @param event
	 *            The forecasting event
	 * @param unit
	 *            The forecasting unit
	 * @param save
	 *            Whether to save event
	 * @param userep
	 *            Whether to use exsting event repository
	 * @param getData
	 *            Whether to get event data
	 * @param start
	 *            Start of forecast range
	 * 
	 * @param end
	 *            End of forecast range
	 * 
	 * @param depVar
	 *            Dependent variable
	 * 
	 * @return array of event data values
	 * 
	 */

	public ArrayList<Object> getEventData(final ForecastingEvent event, final ForecastableUnit unit, final boolean save,
			final boolean userep, final boolean getData, final double start, final double end, final String depVar)
			throws ForecastingException {
		logger.logp(Level.FINEST, this.getClass().getName(), "getEventData", "<EVR26> getEventData",
				new Object[] { event.getSystemName(), unit, new Boolean(save), new Boolean(getData) });

		if (save) {
			event.validate();
		}
		String[] sasCode = generateCode(event, unit, save, userep, getData, start, end, depVar);
		return getEventData(sasCode, save, userep, getData, event.getUserName(), event.getEventRequired());
	}

	private ArrayList<Object> getEventData(final String[] sasCode, final boolean save, final boolean userep,
			final boolean getData, final String eventName, final EventRequired required) throws EventException {
		logger.logp(Level.FINEST, this.getClass().getName(), "getEventData", "<EVR20> getEventData",
				new Object[] { new Boolean(save), new Boolean(getData) });

		ArrayList<Object> eventData = null;
		try {
			eventData = _delegate.getEventData(_remoteSession, sasCode, save, getData, required.toString(), eventName);
			boolean logErrors = _forecastingSession.addCode(getCodeString(sasCode));
			if (logErrors) {
				logger.log(Level.WARNING, _forecastingSession.getLastLog().getErrorText());
			} else {
				SASLog slog = _forecastingSession.getLastLog();
				int knt = slog.getCounter("submit #");
				logger.logp(Level.FINEST, this.getClass().getName(), "getEventData", "<EVR20> getEventData counter:",
						new Object[] { new Integer(knt) });
			}
			return eventData;
		} catch (ForecastingSessionException fsex) {
			throw new EventException(168, fsex);
		} catch (RemoteException rex) {
			throw new EventException(173, rex);
		}
	}

	private String getCodeString(final String[] code) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < code.length; i++) {
			sb.append(code[i]);
		}
		return sb.toString();
	}

	/**
	 * Returns the required status of the given event.
	 * 
	 * @param event
	 *            the event
	 * @return the required status of the event
	 */
	public String getRequired(final ForecastingEvent event) throws EventException {
		String eventName = event.getUserName();
		return getRequired(eventName);
	}

	private String getRequired(final String eventName) throws EventException {
		logger.logp(Level.FINEST, this.getClass().getName(), "getRequired", "<EVR21> getting status of named event",
				eventName);

		String status = "NO";
		try {
			status = ((RemoteEventRepositoryRmiImpl) _delegate).getRequired(_remoteSession, eventName);
		} catch (RemoteException e) {
			throw new EventException(180, e);
		}
		return status;
	}

	/**
	 * Returns an array of the event names categorized by required.
	 * 
	 * @return an array of event names
	 */
	public String[] getEventsByRequired() throws EventException {
		logger.logp(Level.FINEST, this.getClass().getName(), "getEventsByRequired", "<EVR22> getEventsByRequired",
				this);
		String[] events;
		try {
			events = _delegate.getEventsByRequired(_remoteSession);
		} catch (RemoteException e) {
			throw new EventException(180, e);
		}
		return events;
	}

	/**
	 * Saves the ForecastingEvent to the Event Repository. Any previously defined
	 * event by that name is replaced.
	 * 
	 * @param event
	 *            the ForecastingEvent to save to the data set
	 */
	public void saveEvent(final ForecastingEvent event) throws ForecastingException {
		String name = event.getSystemName();
		logger.logp(Level.FINEST, this.getClass().getName(), "saveEvent", "<EVR23> saving event", name);
		if (eventExists(name)) {
			removeEvent(name);
		}
		addEvent(event);
	}

	/*
	 * Generates the SAS code to run to get or save event data.
	 * 
	 * @param event the forecasting event
	 * 
	 * @param unit the forecasting unit
	 * 
	 * @param save Whether to save the event
	 * 
	 * @param getData Whether to return the event data
	 * 
	 * @return the program code
	 * 
	 * @throws ForecastingException if there is a problem generating the code
	 */
	private String[] generateCode(final ForecastingEvent event, final ForecastableUnit unit, final boolean save,
			final boolean userep, final boolean getData, final double start, final double end, final String dv)
			throws ForecastingException {
		String eventName = event.getUserName();
		DataSpecification dataSpec = null;
		// Defaults for no unit. Will be changed if unit exists.
		String dataSetName = "work._timeid";
		String idoption = ""; 
		String depVar = "y";
		String dummy = "";
		String whereStmt = "";
		String lead = "12";
		String needToSave = save ? "1" : "0";
		String readRep = userep ? "1" : "0";
		String sqlQuery = null;

		StringBuffer comment = new StringBuffer("define ");
		if (!save) {
			comment.append("temporary ");
		}
		comment.append("forecasting events");
		if (getData) {
			comment.append(" and dummy values for plotting");
		}

		String eventDefStmt = null;
		try {
			ForecastingProjectRmi proj = (ForecastingProjectRmi) _forecastingSession.getCurrentProject();
			dataSpec = proj.openDataSpecification();
			eventDefStmt = event.getSASCode(dataSpec);
			// ID statement and options
			lead = getLead(proj);
			TimeID tid = dataSpec.getTimeID();
			String tidName = tid.getSystemName();
			String interval = tid.getTimeIntervalName();
			idoption = new StringBuilder()
					.append("\nid ").append(tidName)
					.append(" interval=").append(interval)
					.append(" align=").append("BEGINNING;\n")
					.toString();
			// Use the forecastable unit's data set, dependent variable and where clause
			if (unit != null) {
				dataSetName = unit.getLibName() + ".DATA";
				depVar = dv == null ? unit.getDependentVariableName() : dv;
				whereStmt = ((ForecastableUnitRmi) unit).getWhereStatement(false, false) + ";\n";
			}
			/*
			 * Insert code to get dummy/dummy dataset
			 */
			if (getData) {
				StringBuffer sb = new StringBuffer("eventdummy out=work.EventDummies (keep=");
				sb.append(tidName);
				sb.append(" ");
				sb.append(depVar);
				sb.append(" ");
				sb.append(eventName);
				sb.append(");");
				dummy = sb.toString();
			}
		} catch (ForecastingSessionException e) {
			throw new EventException(170, e);
		}
		sqlQuery = "select * from work.EventDummies";

		depVar = ((depVar.length() > 0) ? " var " + depVar + ";\n" : depVar);
		// Tie lead (option) to the value in preferences.
		StringBuffer leadopt = new StringBuffer(" lead=");
		leadopt.append(lead).append(";\n");

		// Create evtdef() statement
		StringBuffer edef = new StringBuffer();
		edef.append("%evtdef(%nrbquote(").append(eventDefStmt).append(";), ")
				.append("&exst, ").append(readRep).append(",").append(needToSave)
				.append(");\n");

		StringBuffer edata = new StringBuffer();
		edata.append("%evtdata(&repempty, ").append(readRep).append(",").append(needToSave)
				.append(");\n");

		StringBuffer rcheck = new StringBuffer();
		rcheck.append("%repcheck(").append(eventName).append(");\n");

		String tempDS = unit == null ? generateDSCode(start, end) : "";
		
		String[] sasCode = new String[] { sqlQuery, tempDS, rcheck.toString(), SasComment.getMinor(comment.toString()),
				"proc hpfevents data=", dataSetName, leadopt.toString(), idoption, depVar, whereStmt, edata.toString(),
				edef.toString(), dummy, "\nrun;\n" };
		return sasCode;
	}

	public String getSASCode(final ForecastingEvent event, final ForecastableUnit unit, final boolean save,
			final boolean userep, final boolean getData) throws ForecastingException {
		String[] code = generateCode(event, unit, save, userep, getData, Double.NaN, Double.NaN, null);
		StringBuffer sb = new StringBuffer();
		for (String str : code) {
			sb.append(str);
		}
		return sb.toString();
	}

	/**
	 * Generates the DATA step code that creates work._timeid, holding one
	 * observation per time interval over the given range and a zero-valued
	 * dependent variable.
	 * 
	 * @param start the starting range of the time data, or NaN for the time id start
	 * @param end the ending range of the time data, or NaN for the time id end
	 * @return the code generated
	 * @throws EventException if the data specification cannot be opened.
	 */
	private String generateDSCode(final double start, final double end) throws EventException {
		DataSpecification dataSpec = null;
		try {
			ForecastingProjectRmi proj = (ForecastingProjectRmi) _forecastingSession.getCurrentProject();
			dataSpec = proj.openDataSpecification();
		} catch (ForecastingSessionException fsex) {
			throw new EventException(168, fsex);
		}
		TimeID tid = dataSpec.getTimeID();
		TimeInterval interval = tid.getTimeInterval();
		String intervalName = interval.getName();
		String depVar = "y";

		double startDate = Double.isNaN(start) ? tid.getStartDate() : start;
		double endDate = Double.isNaN(end) ? tid.getEndDate() : end;
		String startDateLiteral;
		String endDateLiteral;
		if (interval.getDateTime() == TimeIntervalUtility.DateTime.DATETIME) {
			startDateLiteral = SASDate.dateTimeLiteralFromDouble(startDate);
			endDateLiteral = SASDate.dateTimeLiteralFromDouble(endDate);
		} else {
			startDateLiteral = SASDate.dateLiteralFromDouble(startDate);
			endDateLiteral = SASDate.dateLiteralFromDouble(endDate);
		}
		Object[] args = new Object[] { tid.getSystemName(), // {0}
				tid.getFormat(), // {1}
				tid.getSystemName(), // {2}
				"time id", // {3}
				"y", // {4} depVar
				"Dependent variable", // {5}
				intervalName, // {6}
				startDateLiteral, // {7}
				endDateLiteral, // {8}
				tid.getSystemName(), // {9}
				intervalName, // {10}
				startDateLiteral, // {11}
				depVar }; // {12}
		return MessageFormat.format(DS_CODE_TEMPLATE, args);
	}

	public String getLead(final ForecastingProjectRmi proj) {
		int intLead = 12;
		try {
			String lead = proj.openProjectPreferences().getProcedureSettings().getProcedureSettingValue("LeadOption");
			intLead = Integer.valueOf(lead);
			intLead *= 3;
		} catch (ForecastingProjectException e) {
			intLead = 12;
		}
		return String.valueOf(intLead);
	}

	/*
	 * Removes all events in the current Events Data Set.
	 */
	public void removeAllEvents() throws EventException {
		logger.logp(Level.FINEST, this.getClass().getName(), "removeAllEvents", "<EVR24> removeAllEvents", this);
		try {
			_delegate.removeAllEvents(_remoteSession);
		} catch (RemoteException e) {
			throw new EventException(176, e);
		}
	}

	/*
	 * 
	 * Adds events from another events data set.
	 * 
	 * @param libname the library containing the events repository to append
	 * 
	 * @param memname the data set name containing the event repository to append
	 * 
	 * @param replace the names of the events to remove before appending
	 * 
	 * @throws EventException
	 */

	public void appendToRepository(final String libname, final String memname, final String[] replace)
			throws EventException {
		logger.logp(Level.FINEST, this.getClass().getName(), "appendToRepository", "<EVR25> appendToRepository",
				new Object[] { libname, memname, replace });

		try {
			new Libname(libname);
			new SASName(memname);
		} catch (SASNameException snex) {
			throw new IllegalArgumentException(snex);
		}
		if (memname.length() > 31) {
			throw new IllegalArgumentException();
		}
		String memname2 = memname.trim() + "2";
		if (replace != null && replace.length > 0) {
			removeEvents(replace);
		}
		String statement = MessageFormat.format("%appender({0}.{1});\n%appendst({0}.{2});\nrun;", libname, memname,
				memname2);
		try {
			_delegate.appendDatasets(_remoteSession, statement);
		} catch (RemoteException rex) {
			String msg = rex.getCause().getMessage();
			throw new EventException(msg, 191, new String[] { msg }, rex);
		} finally {
			try {
				/*
				 * regardless of outcome, always submit code
				 */
				if (_forecastingSession.addCode(statement)) {
					logger.log(Level.FINEST, _forecastingSession.getLastLog().getErrorText());
				}
			} catch (ForecastingSessionException e) {
				// even if problem, do not throw an exception
				logger.log(Level.SEVERE, e.getLocalizedMessage());
			}
		}
	}

	/*
	 * Exports the event repository in current session to another library/data set.
	 * 
	 * @param libname the name of the library to receive the data
	 * 
	 * @param memname the data set name
	 * 
	 * @param overwrite whether to overwrite an existing data set of by same name
	 * 
	 * @return whether the export succeeded
	 * 
	 * @throws EventException
	 */

	public boolean export(final String libname, final String memname, final boolean overwrite)
			throws ForecastingException {
		logger.logp(Level.FINEST, this.getClass().getName(), "export", "<EVR27> export",
				new Object[] { libname, memname, new Boolean(overwrite) });

		new Libname(libname);
		new SASName(memname);
		if (memname.length() > 31) {
			throw new IllegalArgumentException(memname);
		}
		String memname2 = memname.trim() + "2";
		String[] args = { libname, memname, memname2 };

		try {
			if (!overwrite && exportExists(libname, memname)) {
				return false;
			}
		} catch (RemoteException rex) {
			throw new EventException("Cannot export event repository", 31, args, rex);
		} catch (LNameNoAssign lnna) {
			throw new EventException("Cannot export event repository", 203, args, lnna);
		} catch (NoLibrary nl) {
			throw new EventException("Cannot export event repository", 204, args, nl);
		} catch (GenericError ge) {
			throw new EventException("Cannot export event repository", 197, args, ge);
		}
		String sasCode = MessageFormat.format(EXPORT_STATEMENT, (Object[]) args);
		try {
			_delegate.export(_remoteSession, sasCode);
		} catch (RemoteException e) {
			String msg = e.getCause().getMessage();
			throw new EventException("Cannot export event repository", 202, new String[] { msg },
					e);
		}
		try {
			if (_forecastingSession.addCode(sasCode)) {
				logger.log(Level.FINEST, _forecastingSession.getLastLog().getErrorText());
			}
		} catch (ForecastingSessionException e) {
			// even if problem, do not throw an exception
			logger.log(Level.SEVERE, e.getLocalizedMessage());
		}

		return true;
	}

	/*
	 * Checks whether the export about to happen would overwrite an existing data
	 * set.
	 * 
	 * @param libname the name of the library to receive the data
	 * 
	 * @param memname the data set name
	 * 
	 * @return whether the data set already exists
	 * 
	 * @throws LNameNoAssign
	 * 
	 * @throws NoLibrary
	 * 
	 * @throws GenericError
	 * 
	 * @throws RemoteException
	 */

	private boolean exportExists(final String libname, final String memname)
			throws LNameNoAssign, NoLibrary, GenericError, RemoteException {
		return _delegate.exportExists(_remoteSession, libname, memname);
	}

	boolean dataSetExists(final String libname, final String memname) throws RemoteException {
		return _delegate.dataSetExists(_remoteSession, libname, memname);
	}
}
