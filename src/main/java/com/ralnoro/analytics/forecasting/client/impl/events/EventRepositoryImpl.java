package com.ralnoro.analytics.forecasting.client.impl.events;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.events.EventRequired;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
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
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.DateValue;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimingValue;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Event repository backed by the project's event data sets, reached through the midtier services
 * under the session key. Most operations submit SAS code or queries, and many also record the code
 * in the session log.
 */
public class EventRepositoryImpl implements EventRepository, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Not serialized and assigned only in the constructor, so an instance restored by
     * deserialization has no services until it is constructed again.
     */
    private transient RemoteServiceArray services;

    private ForecastingSessionImpl _forecastingSession;
    private String _reposName = "EventRepository";
    private String[] customKeywords;

    static Logger logger = Logger.getLogger(EventRepositoryImpl.class);

    /*
     * [0] name, 
     * [1] format, 
     * [2] name, 
     * [3] label literal, 
     * [4] name, 
     * [5] label literal, 
     * [6] interval,
     * [7] date literal, 
     * [8] date literal, 
     * [9] name, 
     * [10] interval,
     * [11] date literal, 
     * [12] dependent variable name
     */
    private static final String DS_CODE_TEMPLATE = "data work._timeid;\n" + "format {0} {1};\n"
            + "label {2} = \"{3}\";\n" + "label {4} = \"{5}\";\n" + "drop _t _nobs;\n"
            + "_nobs = intck(\"{6}\", {7}, {8});\n" + "do _t = 1 to _nobs;\n"
            + "{9} = intnx(\"{10}\", {11}, _t - 1);\n" + "{12} = 0;\n" + "output;\n" + "end;\n" + "run;\n";

    /**
     * {0} is the target library, {1} receives _project.eventrepository and {2} receives
     * _project.eventrepository2. MessageFormat treats apostrophes as quoting, so any single quote
     * added here would drop out of the generated code.
     */
    private static final String EXPORT_STATEMENT = "data {0}.{1};\n" + " set _project.eventrepository;\n" + "run;\n"
            + "data {0}.{2};\n" + " set _project.eventrepository2;\n" + "run;\n";

    /**
     * Construct the repository and open/create the data sets in the project workspace
     * 
     * @param forecastingSession
     * @param name
     * @throws CheckedExceptionWrapper
     */
    public EventRepositoryImpl(ForecastingSession forecastingSession, String name) throws CheckedExceptionWrapper {

		// The session is required. No checks here.
    	this._forecastingSession = (ForecastingSessionImpl)forecastingSession;
    	// The services must be set before the data sets are created and the holiday keywords are
    	// read below.
    	services = this._forecastingSession.getMidtierServices();
    	
    	// Create the event repository datasets
    	services.event.createDatasets(forecastingSession.getSessionKey());
		 
		// Create custom holidays arrays..
		try {
			// Custom holiday keywords are read only once, here, and passed to every getEvent call.
			// The value is null when the project defines no custom holidays.
			customKeywords = getCustomHolidayKeywords(getCustomHolidayList());
		} catch (EventException e) {
			customKeywords = null;
			// A failure to read the holidays aborts construction.
			throw new CheckedExceptionWrapper (e);
		}
		
		
		// A null name keeps the default "EventRepository".
		if(name !=null)
			_reposName = name;
		
	}


    /* 
     * Names of the events in the project event repository.
     *  
     * @see com.ralnoro.analytics.forecasting.client.api.events.EventRepository#getEventNames()
     */
    @Override
    public String[] getEventNames() throws EventException{

    	String[] names = null;
    	try{
    		names = getEventNames("_project", "EventRepository") ;
    	}catch(SASNameException snex){ 
    		// can't happen        	
    	}
    	return names;
    }
  

    
    /* 
     * Runs proc sql to get the distinct event names in the given data set.
     * 
     * @param libname
     * @param memname
     * @return the names, or null if the query fails
     */
    @Override
    public String[] getEventNames(String libname, String memname) throws EventException,SASNameException {
    	// The SASName objects are built only so that they throw SASNameException on an invalid
    	// libref or member name before any SQL is built from them.
    	new SASName(libname, true); //just validate
    	new SASName(memname, false); //just validate
		try {
			return services.query.submitStringArrayQuery(_forecastingSession.getSessionKey(), 
					"select distinct _name_ from "+libname.trim()+"."+memname.trim()+";\n",
					true, true);
		} catch (CheckedExceptionWrapper e) {
			// A failed query yields null rather than an exception. getEvents treats null as an
			// empty repository.
			return null;
		}
    	
    }
    
    @Override
    public String[] getDuplicateEventNames(String libname, String memname) throws EventException,SASNameException {
    	String[] names = null;
    	new SASName(libname, true); //just validate
    	new SASName(memname, false); //just validate
    	try{
    	names = services.event.getDuplicateEventNames(_forecastingSession.getSessionKey(), libname.trim(), memname.trim());
    	}catch(CheckedExceptionWrapper fex){
    		//names is already null
    	}
    	return names;
    	
    }


    /**
     * Returns a list of events in the repository
     * 
     * @return ArrayList<ForecastingEvent> the events
     * @throws EventException the events could not be read from the repository.
     */
    @Override
    public ArrayList<ForecastingEvent> getEvents() throws EventException {
    	String[] names = getEventNames();
    	ArrayList<ForecastingEvent> eventsList = new ArrayList<ForecastingEvent>();
    	// No names, or a failed query, gives an empty list, never null.
    	if (names == null) return eventsList;
    	for (String eventName : names) {
    		ForecastingEvent evt = getEvent(eventName);
    		if (evt != null) eventsList.add(evt);
    	}
    	return eventsList;
    }

    /**
     * Returns the named event in the repository
     * 
     * @return ForecastingEvent - the event
     * @throws EventException the event could not be read from the repository.
     */
    @Override
    public ForecastingEvent getEvent(String name) throws EventException {
    	ForecastingEvent evt = null;
        try {
            evt = services.event.getEvent(_forecastingSession.getSessionKey(), name, customKeywords);
        }
        catch (CheckedExceptionWrapper fcex) {
        	
        	String[] args = { name };
        	// The code depends on the service message: exactly "Not found" selects 196, and any
        	// other failure selects 172.
        	int code = fcex.getMessage().equals("Not found")? 196 : 172; 
            throw new EventException("A ForecastingEvent operation failed", code, args, fcex);
        }
        return evt;

    }

    /**
     * Add new event to the repository
     * 
     * @param event ForecastingEvent
     * @throws EventException if there was a problem setting the event definition in the repository.
     */
    @Override
    public void addEvent(ForecastingEvent event) throws ForecastingException {

    	// Adding an event always saves it to the workspace repository (save and userep true) and
    	// never fetches dummy data.
    	String[] sasCode = generateCode(event, null, true, true, false, Double.NaN, Double.NaN, null);
		try {			
			// Element 0 of the generated array is the dummy-data SQL query, so submission starts
			// at element 1.
			services.code.submitCode(_forecastingSession.getSessionKey(), ConversionUtility.join(sasCode,1,sasCode.length - 1,null), false, false);
			services.event.saveEventRequired(_forecastingSession.getSessionKey(), event.getUserName(), event.getEventRequired());
			// addCode returning true means the last log is written at debug level.
			boolean logErrors = _forecastingSession.addCode(getCodeString(sasCode));
			if (logErrors) logger.debug(_forecastingSession.getLastLog().format(null, null));
			// There may be no open project, in which case no modification time is updated.
			if(_forecastingSession.getCurrentProject() != null)
				_forecastingSession.getCurrentProject().updateLastModifiedTime();
		}
        catch(ForecastingException fsex) {
        	throw new EventException(168, fsex);
        }
		catch (CheckedExceptionWrapper fhex) {
           throw new EventException(168, fhex);
		}		
		
    }

    /**
     * Does an event with the supplied name exist in the repository?
     * 
     * @param name String - the name of the event
     * @return boolean - <b>true</b> if an event with the specified SAS name exists in the repository
     * @throws EventException if there was an error communicating with the backend
     */
    @Override
    public boolean eventExists(String name) throws EventException {
    	
        if (name == null) {
        	throw new EventException(178);
        }
        try {
        	// Double quotes are doubled so that the name stays inside the SAS string literal. The
        	// event exists when the query returns any non-null value.
        	return (services.query.submitObjectQuery(_forecastingSession.getSessionKey(), "select * from _project.EventRepository\n  where _name_ = \""+name.trim().replace("\"", "\"\"")+"\"\n", null) != null);
        }
        catch (CheckedExceptionWrapper e) {
        	throw new EventException(169, e);
        }
    }

    /**
     * How many of the supplied events with the supplied names exist in the repository?
     * 
     * @see com.ralnoro.analytics.forecasting.client.api.events.EventRepository#eventExists(java.lang.String)
     * @param eventNames String[] - the names of the events
     * @return int - the number of repository rows with one of the supplied names
     * @throws EventException if there was an error communicating with the backend
     */
    @Override
    public int eventsExist(String[] eventNames) throws EventException {
    	int nbrExisting = 0;
    	// An empty array returns before any query runs, because "in ()" would not be valid SQL.
    	if (eventNames.length == 0) return 0;
    	
    	// This counts repository rows, not distinct names, so an event stored in several rows is
    	// counted several times. A name repeated in the argument is counted only once.
    	StringBuffer sql = new StringBuffer("select count(_NAME_) from _project.EventRepository where _NAME_ in (");
    	for (String name : eventNames) {
    		// String.valueOf turns a null entry into the literal name "null". Names are separated
    		// by spaces inside the IN list.
    		sql.append("\"").append(String.valueOf(name).replace("\"", "\"\"")).append("\" ");
    	}
    	sql.append(");");
    	
    	try {
    		Object obj = services.query.submitObjectQuery(_forecastingSession.getSessionKey(),
    				sql.toString(), DataType.DOUBLE);
    		
    		double dbl = (Double)obj;
    		nbrExisting = (int)dbl;
    		
    	} catch (CheckedExceptionWrapper e) {
			throw new EventException(169, e);
		}

    	return nbrExisting;
    }
    
    /**
     * Gets the name of the Event Repository
     * 
     * @return String - name of the repository. The null string is returned if no name was set on construction.
     */
    @Override
    public String getName() {
        return _reposName;
    }

    /**
     * @return ForecastingSession
     */
    @Override
    public ForecastingSession getForecastingSession() {
        return _forecastingSession;
    }

    /**
     * Gets the number of unique events in the repository
     * 
     * @return int - the number of forecasting events in the repository. If the server cannot be contacted, zero is returned.
     */
    @Override
    public int getNumberOfEvents() {
        int nbr = 0;

        // Counts unique event names, not repository rows.
        String code = "select count(*) as number from\n(select distinct _name_ from _project.EventRepository)"; // return nbr already initialized to zero in try
        try {
            Integer value = (Integer)services.query.submitObjectQuery(_forecastingSession.getSessionKey(), code, DataType.INT);
            nbr = ((value == null) ? 0 : value.intValue());
        }
        catch (CheckedExceptionWrapper fex) {
            
        }
        return nbr;
    }
    
    /**
     * Get a list of all the event combinations ultimately containing an event named.
     * 
     * @param eventName String
     * @return String[] an array of the names of all combinations.
     * @throws ForecastingException if an error occurs
     */
    @Override
    public String[] getEventCombinationsThatUseEventNamed(String eventName) throws ForecastingException {
    	String[] names = null;
    	
    	try {
			// The name is upper-cased before the comparison, so it matches only upper-case
			// _KEYNAME_ values. Quotes are doubled for the SAS string literal.
			names = services.query.submitStringArrayQuery(_forecastingSession.getSessionKey(), 
					"select _NAME_ from _project.eventrepository where _KEYNAME_=\""+ eventName.toUpperCase().replace("\"", "\"\"")+"\"",
					true, false);

    	} catch (CheckedExceptionWrapper cex) {
    		throw new EventException ("A ForecastingEvent operation failed", 176, new String[]{eventName}, cex); 
    	}
    	return names;
    }
    
    
    /**
     * Remove all events with the name of the specified event and return
     * the row count reported by the service.
     * 
     * @param  event
     * @return row count
     * @throws EventException
     */
    @Override
    public int removeEvent(ForecastingEvent event) throws EventException {
        return removeEvent(event.getSASName().toString());
    }
    
    /**
     * Remove all events with the specified name from the repository, and
     * return the row count reported by the service.  
     * 
     * @param  eventName the name of the event to delete.
     * @throws EventException if the service rejects the request.
     */
    @Override
    public int removeEvent(String eventName) throws EventException {
    	try {
    		int rowcount = services.event.removeEvents(_forecastingSession.getSessionKey(), new String[]{eventName});
    		return rowcount;
    	} catch (CheckedExceptionWrapper cex) {
    		throw new EventException ("A ForecastingEvent operation failed", 176, new String[]{eventName}, cex); 
    	}
    }
    
    /**
     * Remove the specified event only if no model selection list, model
     * specification or event combination uses it.
     *  
     * If the event is in use, throw an EventException with the names
     * of the users of the event.
	 *
     * @param eventName the name of the event to delete
     * @return the row count reported by the service.
     * @throws EventException if the event is in use or cannot be removed.
     * @throws ForecastingException if the users of the event cannot be determined
     */
	@Override
	public int removeEventWithIntegrityChecks(String eventName) throws ForecastingException {
		// The checks run in order: selection lists, model specifications, then combinations. The
		// first check that finds users throws with their names, and nothing is removed unless all
		// three lists are empty.
		String[] mslNames = getMSLsThatUseEventNamed(eventName);
		if (mslNames.length > 0) {
			throw new EventException ("Event used in model selection list", 200, mslNames);
		}
		String[] modelNames = getModelSpecsThatUseEvent(eventName);
		if (modelNames.length > 0) {
			throw new EventException ("Event used in model selection list", 201, modelNames);
		}
		String[] eventCombinations = getEventCombinationsThatUseEventNamed(eventName);
		if (eventCombinations.length > 0) {
			throw new EventException ("Event used in combination event", 183, eventCombinations);
		}
		return removeEvent(eventName); 
	}

	@Override
	public int removeEventWithForcedIntegrity(String eventName) throws ForecastingException {
		
		// The event object is needed because removeEventFromModels works on its system name and
		// passes the object to each selection list.
		ForecastingEvent evt = getEvent(eventName);
		
		// Remove this event from all MSLs and model specifications
		removeEventFromModels(evt);
        
		// Remove this event from all combinations
		// ...but get the combinations before we remove the
		// event, otherwise, the event subordinate names
		// won't be listed.
		String[] eventCombinations = getEventCombinationsThatUseEventNamed(eventName);
		if (eventCombinations.length > 0) {
			for (int i = 0; i < eventCombinations.length; i++){
				evt = getEvent(eventCombinations[i]);
            	if (evt instanceof EventCombination)
            	{
            		((EventCombination) evt).removeSimpleEvent(eventName);
            		// Now that we removed the event, if there are no other events in this combination, 
            		// delete it altogether.
            		if(((EventCombination)evt).getNumberOfEvents() > 0) {
            			// A combination that still has events is written back without this event.
            			addEvent(evt);
            		}
            		else
            		{
            			// A combination left empty is first removed from the models that use it
            			// and then deleted from the repository.
            			removeEventFromModels(evt);
            			removeEvent(eventCombinations[i]);
            		}
            	}
        	}
		}

        // Remove the event from the repository
		return removeEvent(eventName); 
	}

	/**
	 * Remove this event from any model selection list and model specification
	 * that uses it.
	 * 
	 * @param event
	 * @throws ForecastingException if the events cannot be deleted from the models repository
	 */
	private void removeEventFromModels(ForecastingEvent event) throws ForecastingException {

		// Users are looked up by system name, not by the SAS name used in removeEvent.
		String eventName = event.getSystemName();
		
		// Remove event from any selection list using it
		String[] mslNames = getMSLsThatUseEventNamed(eventName);
		// A current project is required; without one this line throws.
		ModelsRepository _modelsRepo = _forecastingSession.getCurrentProject().getProjectModelsCombinedRepository();
		
		for (int i = 0; i < mslNames.length; i++) {
			ModelSelectionList modelSelectionList = _modelsRepo.getModelSelectionList(mslNames[i]);
			modelSelectionList.removeEvent(event);
			// Each list is stored back after the event is removed.
			_modelsRepo.addModelSelectionList(modelSelectionList);
		}

		// Remove the event from any model specification using it
		String[] modelNames = getModelSpecsThatUseEvent(eventName);
		if (modelNames.length > 0) {
			removeEventFromModels(eventName, modelNames);
		}			
	}

	@Override
	public boolean isEventInUse(String eventName) throws ForecastingException {
		String[] mslNames = getMSLsThatUseEventNamed(eventName);
		if (mslNames.length > 0) return true;
		String[] modelNames = getModelSpecsThatUseEvent(eventName);
		if (modelNames.length > 0) return true;
		return false;
	}
    
    @Override
    public String[] getMSLsThatUseEventNamed(String eventName) 
    		throws ForecastingException {
    	
    	ForecastingProject proj = (ForecastingProjectImpl) this._forecastingSession.getCurrentProject();
		ModelsRepository repo = proj.getProjectModelsCombinedRepository();
		
    	return repo.getSelectionListNamesThatUseEventNamed(eventName);
    }
    
    @Override
    public String[] getModelSpecsThatUseEvent(String eventName) 
    		throws ForecastingException {
    	
    	ArrayList<String> modelNames = new ArrayList<String>();
    	
    	ForecastingProjectImpl proj = (ForecastingProjectImpl) this._forecastingSession.getCurrentProject();
		ModelsRepository repo = proj.getProjectModelsCombinedRepository();
    	
		String[] names = repo.getModelSpecificationNames();
		String modelName = null;
		for (int i = 0; i < names.length; i++){
			modelName = names[i];
			ModelSpecification ms = repo.getModelSpecification(modelName);
			// ARIMAX and UCM specifications are listed only when they reference the event name.
			Predictor ucmEvent = (ms instanceof UCMModelSpecification) ? ((UCMModelSpecification) ms).getPredictorNamed(eventName) : null;
			if ((ms instanceof ARIMAXModelSpecification && ((ARIMAXModelSpecification) ms).hasEventNamed(eventName)) ||
					(ucmEvent != null && ucmEvent.isEvent()))
				modelNames.add(modelName);
		}
    	return modelNames.toArray(new String[0]);
    }

	@Override
	public void removeEventFromModels(String eventName) throws ForecastingException {
		
    	ForecastingProjectImpl proj = (ForecastingProjectImpl) this._forecastingSession.getCurrentProject();
    	ModelsRepository mdlRepo = proj.getProjectModelsCombinedRepository();
    	
        // Remove the event from each ARIMA model specification that is
		// in the editable repository and uses it.
        String[] names = mdlRepo.getModelSpecificationNames();
        String modelName = null;
        for (int i = 0; i < names.length; i++){
        	modelName = names[i];
        	ModelSpecification ms = mdlRepo.getModelSpecification(modelName);
        	// Only ARIMA specifications that also exist in the editable repository are changed.
        	// The changed specification is stored back in the combined repository.
        	if (ms.isArima()) {
        		ModelsRepository repo = proj.getProjectModelsEditableRepository();
        		boolean editable = repo.exists(ms);
        		if (editable) {
        			ARIMAXModelSpecification arimax = (ARIMAXModelSpecification) ms;
        			Predictor eventPredictor = arimax.getPredictorNamed(eventName);
        			// Specifications that do not have the event as a predictor are left untouched
        			// and not rewritten.
        			if(null != eventPredictor) {
        				arimax.removeEventNamed(eventName);
        				mdlRepo.addModelSpecification(ms);
        			}        		
        		}
        	}
        }
	}

	@Override
	public void removeEventFromModels(String eventName, String[] modelNames) throws ForecastingException {
		
    	ForecastingProjectImpl proj = (ForecastingProjectImpl) this._forecastingSession.getCurrentProject();

    	ModelsRepository mdlRepo = proj.getProjectModelsCombinedRepository();
    	
        // Remove the event from each named ARIMAX or UCM model specification
        // and store it back in the models combined repository.
        String modelName = null;
        for (int i = 0; i < modelNames.length; i++){
        	modelName = modelNames[i];
        	ModelSpecification ms = mdlRepo.getModelSpecification(modelName);
        	// Names that no longer resolve to a specification are skipped. Types other than ARIMAX
        	// and UCM are left unchanged.
        	if (ms != null && ms instanceof ARIMAXModelSpecification) {
        		((ARIMAXModelSpecification) ms).removeEventNamed(eventName);
				mdlRepo.addModelSpecification(ms);
        	}
        	else if( (ms != null) && ms instanceof UCMModelSpecification) {
        		((UCMModelSpecification) ms).removeEventNamed(eventName);
				mdlRepo.addModelSpecification(ms);
        	}
        }
	}

	/**
     * Remove all events with the specified names from the repository, 
     * and return the row count reported by the service.
     * 
     * @param  eventNames list of the event names.
     * @throws EventException if no names are given or the service 
     * rejects the request.
     */
    @Override
    public int removeEvents(String[] eventNames) throws EventException {
    	
		int nbr = 0;
		// A null or empty array is rejected with 174 and never reaches the service.
		if(eventNames != null && eventNames.length >= 1)
		{
	    	try{
	    		nbr = services.event.removeEvents(_forecastingSession.getSessionKey(), eventNames);
	    		
	    	}catch(CheckedExceptionWrapper cex){
	    		// The message comes from the wrapped cause, not from the wrapper.
	    		String message = cex.getCause().getMessage();
	            throw new EventException(message, 176, eventNames, cex); 
	    	}
	    } else {
	
            throw new EventException(174);
	    }
    	return nbr;
    }

    /**
     * @param forecastingSession
     */
    @Override
    public void setForecastingSession(ForecastingSession forecastingSession) {
        _forecastingSession = (ForecastingSessionImpl) forecastingSession;
    }

    
    /**
     * Compute the date of an event keyword in the given year. A keyword of the
     * form INTERVAL_N gives the start of the N-th interval of the year; any other
     * keyword is passed to the SAS holiday function.
     * 
     * @param year
     * @param keyword
     * @return the date associated with the keyword, as a TimingValue, or null if an error occurs
     */
    @Override
    public TimingValue getEventDate(int year, String keyword) {

        TimingValue timingValue = null;
        
        // look for anchored period+number
        int upos = keyword.indexOf('_');
        // A keyword containing '_' is split at the first underscore. The text before it is the
        // interval name and the text after it is a 1-based count. For example, "MONTH_3" in a
        // given year becomes intnx('MONTH', '01JAN<year>'d, 2), which is the start of the third
        // month.
        if(upos >= 0){
        	String str = keyword.substring(0, upos);
        	int nbr;
        	try{
        		nbr = Integer.parseInt(keyword.substring(upos + 1));
        		nbr--; //convert to base 0
        	}catch(NumberFormatException nfex){
        		// A count that is not a number falls back to offset 0, which is the first interval
        		// of the year.
        		nbr = 0;
        	}
        StringBuffer sb = new StringBuffer("data _date;\n");
        	sb.append("date = intnx('");
        	// Single quotes are doubled because the value is placed inside a single-quoted SAS
        	// literal.
        	sb.append(str.replace("'", "''"));
        	sb.append("', '01JAN");
        	sb.append(Integer.toString(year));
        	sb.append("'d, ");
        	sb.append(Integer.toString(nbr));
        	sb.append(");\nrun;");
        	
            timingValue = getEventDate(sb.toString());            
        }else{ //should be symbolic holiday name        
	        StringBuffer sb = new StringBuffer("data _date;\n");
	        sb.append("date = holiday('");
	        sb.append(keyword.replace("'", "''"));
	        sb.append("', ");
	        sb.append(Integer.toString(year));
	        sb.append(");\nrun;");
	        timingValue = getEventDate(sb.toString());
        }
        
        return timingValue;
    }

    /**
     * @param sasCode
     * @return
     */
    @Override
    public TimingValue getEventDate(String sasCode) {

		TimingValue timingValue = null;

		try {
			services.code.submitCode(_forecastingSession.getSessionKey(), sasCode, false, false);
			Double value = (Double)services.query.submitObjectQuery(_forecastingSession.getSessionKey(), "select date from work._date", DataType.DOUBLE);
			// A missing SAS date comes back as NaN and is returned as null.
			timingValue = value.isNaN() ? null : new DateValue(value.doubleValue());
		}
		catch (CheckedExceptionWrapper svrex) {
			// Server errors are only printed, so the caller gets null. The code is still added to
			// the session log below.
			svrex.printStackTrace();
		}

		try {
			if (_forecastingSession.addCode(sasCode)) logger.debug(_forecastingSession.getLastLog().format(null, null));
		}
		catch (ForecastingSessionException addcex) {
			logger.error(addcex.getLocalizedMessage());
		}

		return timingValue;
	}

	/**
     * Get data set containing dummy data for specified event and current input.
     * 
     * @param event
     * @param save 
     * @param getData Determines return of a dummy data set
     * @return ArrayList&lt;Object&gt; the metadata for the dummy data set
     * @throws ForecastingException 
     */
    @Override
    public ArrayList<Object> getEventData(ForecastingEvent event, boolean save, boolean getData) throws ForecastingException {
    	return getEventData(event, save, true, getData, Double.NaN, Double.NaN);
    }

    /**
     * Get data set containing dummy data for specified event and current input.
     * 
     * @param event  the (untested) definition of the event to be previewed
     * @param save  whether or not to save the new event to the repository
     * @param userep <code>true</code> to add the event to the workspace event
     *          repository
     * @param getData <code>true</code> to return the generated event dummy
     *          values
     * @return ArrayList&lt;Object&gt; with the event data.  
     * [0] the column names.
     * [1] the column labels.
     * then one double[] per row of dummy values, missing values given as 0.
     * @throws ForecastingException
     */
    @Override
    public ArrayList<Object> getEventData(ForecastingEvent event, boolean save, boolean userep, boolean getData) throws ForecastingException {
    	return getEventData(event, save, userep, getData, Double.NaN, Double.NaN);
    }

    /**
     * Get data set containing dummy data for specified event and current input.
     * 
     * @param event  the (untested) definition of the event to be previewed
     * @param save  whether or not to save the new event to the repository
     * @param userep <code>true</code> to add the event to the workspace event
     *          repository
     * @param getData <code>true</code> to return the generated event dummy
     *          values
     * @param start start of the time series to create
     * @param end end of the time series to create
     * @return ArrayList&lt;Object&gt; with the event data.  
     * [0] the column names.
     * [1] the column labels.
     * then one double[] per row of dummy values, missing values given as 0.
     * @throws ForecastingException
     */
    @Override
    public ArrayList<Object> getEventData(ForecastingEvent event, boolean save, boolean userep, boolean getData, double start,
				double end) throws ForecastingException {
    	
    	// Validation applies only when saving. A preview may use an event that has not been
    	// validated.
    	if (save) event.validate();
    	String[] sasCode = generateCode(event, null, save, userep, getData, start, end, null);
    	return getEventData(sasCode, save, userep, getData, event.getUserName(), event.getEventRequired());
    }


    /**
     * Get data set containing dummy data for specified event and current input.
     * 
     * @param event ForecastingEvent
     * @param unit ForecastableUnit
     * @param save boolean
     * @param userep boolean 
     * @param getData boolean
     * @return ArrayList<Object>
     * @throws ForecastingException 
     */
    @Override
    public ArrayList<Object> getEventData(ForecastingEvent event, ForecastableUnit unit, boolean save, boolean userep, boolean getData) throws ForecastingException {
    	return getEventData(event, unit, save, userep, getData, Double.NaN, Double.NaN, null);
    }

    
    /**
     * Get data set containing dummy data for specified event and current input.
     * 
     * @param event
     * @param unit
     * @param save
     * @param userep
     * @param getData
     * @param start
     * @param end
     * @param depVar
     * @return dummy data
     * @throws ForecastingException 
     */
    @Override
    public ArrayList<Object> getEventData(ForecastingEvent event, ForecastableUnit unit, boolean save, boolean userep, boolean getData, double start,
        double end, String depVar) throws ForecastingException {

    	if (save) event.validate();
    	String[] sasCode = generateCode(event, unit, save, userep, getData, start, end, depVar);
    	return getEventData(sasCode, save, userep, getData, event.getUserName(), event.getEventRequired());
    	
    }

    /**
     * Returns null unless getData is true. Otherwise the list holds column names, column labels,
     * then one double[] per row.
     */
    private ArrayList<Object> getEventData(String[] sasCode, boolean save, boolean userep, boolean getData, String eventName, EventRequired required) throws EventException {

        ArrayList<Object> eventData = null;
        try {

        	// Return errors for ADD EVENT operation
        	boolean showLogErrors = save && userep && !getData;
        	// Log errors are surfaced only for the add-event case: saved to the repository and no
        	// data fetched.
        	services.code.submitCode(_forecastingSession.getSessionKey(), ConversionUtility.join(sasCode,1,sasCode.length - 1,null), showLogErrors, showLogErrors);

        	if (save) services.event.saveEventRequired(_forecastingSession.getSessionKey(),eventName, required);
        	if (getData) {
        		// sasCode[0] reads work.EventDummies, which the generated code writes only when
        		// getData is true.
        		SQLResults<BasicResultsHolder> results = services.query.submitQuery(_forecastingSession.getSessionKey(), sasCode[0], null, DataType.DOUBLE, true);
        		eventData = new ArrayList<Object>();
        		eventData.add(results.columns.names);
        		eventData.add(results.columns.labels);
        		for(Object[] row : results.data.value) {
        			double[] array = new double[row.length];
        			for (int i = 0; i < row.length; i++) {
                		// Missing cells come back as null and are stored as 0, so the caller
                		// cannot tell missing from zero.
                		array[i] = row[i] == null ? 0d : (Double) row[i];
        			}
        			eventData.add(array);
        		}
        	}
        	// If there is an error, log it here.
        	boolean logErrors = _forecastingSession.addCode(getCodeString(sasCode));
        	// Only the ERROR lines of the last log are logged, at warn level.
        	if (logErrors) logger.warn(_forecastingSession.getLastLog().subset(EnumSet.of(OutputLineType.ERROR)).format(null, null));

        }
        catch(ForecastingSessionException fsex) {
        	throw new EventException(168, fsex);
        }
        catch (CheckedExceptionWrapper rex) {
            throw new EventException(173, rex);
        }

        return eventData;
    }
    
    /**
     * @param eventName
     * @param required
     * @return
     */
    @Override
    public boolean saveEventRequired(String eventName, EventRequired required) throws CheckedExceptionWrapper {
        return services.event.saveEventRequired(_forecastingSession.getSessionKey(), eventName, required);
    }

    private String getCodeString(String[] code) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < code.length; i++) {
            sb.append(code[i]);
        }
        return sb.toString();
    }

	/**
	 * Return a map of arrays of event names by event requirement type.
	 * @return a map from event requirement to arrays of event names. 
	 * @throws EventException 
	 */
	public Map<EventRequired, String[]> getEventsByRequired() throws EventException {
		try {
			return services.event.getEventsByRequired(_forecastingSession.getSessionKey());
		} catch (CheckedExceptionWrapper cecx) {
			throw new EventException (180, cecx);
		}
	}


	@Override
	public void saveEvent(ForecastingEvent event) throws ForecastingException {
    	String name = event.getSystemName();
    	// Saving replaces the event: every row with the system name is removed, then the event is
    	// added again.
    	if (eventExists(name)) removeEvent(name);
    	addEvent(event);		
	}
	    
    
    /**
     * Get the SAS code that defines the specified event and creates its dummy data.
     * 
     * @param event  the definition of the event to be previewed.
     * @param unit  the forecastable unit whose data set, dependent variable and
     *          where clause are used, or null to use a temporary data set
     * @param save  indicates whether to save the new event to the repository
     * @param userep  <code>true</code> to add the event to the workspace event
     *          repository
     * @param getData <code>true</code> to return the generated event dummy
     *          values
     *          
     * @return the generated SAS code.
     *  
     * @throws ForecastingException if the code cannot be generated
     */
    @Override
    public String getSASCode(ForecastingEvent event, ForecastableUnit unit, boolean save, boolean userep, boolean getData) throws ForecastingException {
    	String[] code = generateCode(event, unit, save, userep, getData, Double.NaN, Double.NaN, null);
    	StringBuffer sb = new StringBuffer();
    	for(String str : code) {
    		sb.append(str);
    	}
    	return sb.toString();
    }

    
    /**
     * Returns the pieces of one proc hpfevents step. Element 0 is the SQL that reads the dummy
     * data, and elements 1 onward are SAS code in submission order. Callers depend on this layout,
     * so new pieces must go after index 0.
     */
    private String[] generateCode(ForecastingEvent event, ForecastableUnit unit, boolean save, boolean userep, boolean getData, double start,
            double end, String dv) throws ForecastingException {
    	
    	String eventName = event.getSASName().toString();
    	DataSpecification dataSpec = null;
    	String dataSetName = "work._timeid";
    	String idoption = "";
    	String depVar = "y";  // default, create tmp dep var if we use local time ID
    	String dummy = "";
    	String whereStmt = ""; // by default, no unit to get filter from, so nothing
    	// Default only. getLead replaces it once the project is open.
    	String lead = "12";
    	String needToSave = save ? "1":"0";
   		String readRep = userep ? "1":"0";
   		String sqlQuery = null;
    	StringBuffer comment = new StringBuffer("define ");
    	if(!save) comment.append("temporary ");
    	comment.append("forecasting events");
    	if(getData) comment.append(" and dummy values for plotting");
    	if(userep) comment.append(" and add to existing repository");
    	String eventDefStmt = null;

    	try {
			ForecastingProjectImpl proj = (ForecastingProjectImpl) this._forecastingSession.getCurrentProject();
			dataSpec = proj.openDataSpecification();
			eventDefStmt = event.getSASCode(dataSpec);
			
			lead = getLead(proj);
			
			TimeID tid = dataSpec.getTimeID();
			String tidName = tid.getSystemName();
			String interval = tid.getTimeIntervalName();
			idoption = new StringBuilder()
				.append("\nid ").append(tidName)
				.append(" interval=").append(interval)
				.append(" align=").append("BEGINNING;\n").toString();

			// With a unit, use its data set, dep var and where clause.
			// Otherwise, fall back to the temporary time ID data set.
			if (null != unit) {
				// With a unit, the procedure reads <unit library>.DATA and filters it with the
				// unit's where statement. The statement already gets its terminating semicolon
				// here.
				dataSetName = unit.getLibName() + ".DATA";
	            // An explicit dependent variable name overrides the unit's own.
	            depVar = dv == null ? unit.getDependentVariableName() : dv;
	            whereStmt = ((ForecastableUnitImpl)unit).getWhereStatement(false,false)+";\n";

			}
        	if(getData) {
	           // The kept columns are the time ID, the dependent variable and the event, and they
	           // become the columns returned by getEventData.
	           StringBuffer sb=new StringBuffer("eventdummy out=work.EventDummies (keep="); 
	           sb.append(tidName);
	           sb.append(" ");
	           sb.append(depVar);
			   sb.append(" ");
	           sb.append(eventName);
			   sb.append(");");
			   dummy = sb.toString();
	        }
    		
		} catch (ForecastingSessionException e) {
			throw new EventException (170, e);
		} catch (TimeIntervalException e) {
			throw new EventException (215, e);
		}

    	sqlQuery = "select * from work.EventDummies";
    	// A non-empty name becomes a "var" statement. An empty name, possible only when passed in
    	// explicitly, produces no var statement.
    	depVar = depVar.length() <= 0 ? depVar : " var "+depVar+";\n";
    	StringBuffer leadopt = new StringBuffer(" lead=");
    	leadopt.append(lead).append(";\n");
        StringBuffer edef = new StringBuffer();
        // %nrbquote masks the event definition so that its semicolons and special characters reach
        // %evtdef as one argument. The trailing semicolon is placed inside the quoting.
        edef.append("%evtdef(%nrbquote(").append(eventDefStmt).append(";), &exst, ").append(readRep).append(",").append(needToSave).append(");\n");
        StringBuffer edata = new StringBuffer();
        edata.append("%evtdata(&repempty, ").append(readRep).append(",").append(needToSave).append(");\n");
        StringBuffer rcheck = new StringBuffer();
        rcheck.append("%repcheck(").append(eventName).append(");\n");
        
        // Without a unit, the temporary data set work._timeid is built, matching the default
        // dataSetName. With a unit this piece is empty.
        String tempDS = unit == null ? generateDSCode(start, end) : "";
        
    	String[] sasCode = {
        		sqlQuery,
        		tempDS, // local only, else blank...
        		rcheck.toString(),
        		SasComment.getMinor(comment.toString()),
        		"proc hpfevents data=",
        		dataSetName,
        		leadopt.toString(),
        		idoption, depVar,
        		whereStmt,
        		edata.toString(),
        		edef.toString(),
        		dummy, // can be blank..
        		"\nrun;\n"
        };
    	
    	return sasCode;

    }
    
    
    private String generateDSCode(double start, double end) throws EventException {
    	DataSpecification dataSpec = null;
    	try {
			ForecastingProjectImpl proj = (ForecastingProjectImpl) this._forecastingSession.getCurrentProject();
			dataSpec = proj.openDataSpecification();
		} catch (ForecastingSessionException fsex) {
			throw new EventException(168, fsex);
		}
        
    	TimeID tid = dataSpec.getTimeID();
    	TimeInterval interval = tid.getTimeInterval();
    	String intervalName;
        String depVar = "y";  //default alias for any dependent variable
		try {
			intervalName = interval.getName();
		} catch (TimeIntervalException e) {
			throw new EventException (215, e);
		}
        
        // NaN means the time ID's own start or end date is used.
        double startDate = Double.isNaN(start) ? tid.getStartDate() : start;
        double endDate   = Double.isNaN(end)   ? tid.getEndDate()   : end;
        String startDateLiteral;
        String endDateLiteral;
        // DATETIME intervals need datetime literals. All other intervals use date literals.
        if(interval.getDateTime() == DateTime.DATETIME) {
        	startDateLiteral = SASDate.dateTimeLiteralFromDouble(startDate);
        	endDateLiteral   = SASDate.dateTimeLiteralFromDouble(endDate);
        }
        else {
        	startDateLiteral = SASDate.dateLiteralFromDouble(startDate);
        	endDateLiteral   = SASDate.dateLiteralFromDouble(endDate);	
        }
	        
        // Indices match DS_CODE_TEMPLATE. The loop writes intck(interval, start, end) rows, and
        // row t holds intnx(interval, start, t - 1), so row 1 is the start itself and row 3 is two
        // intervals later. The dependent variable column is always 0.
        Object[] args = {
        		tid.getSystemName(), //0
        		tid.getFormat(),	 //1
        		tid.getSystemName(), //2
        		"time id", 			 //3
        		"y", 				 //4
        		"Dependent variable",//5
        		intervalName, 		 //6
        		startDateLiteral,	 //7
        		endDateLiteral, 	 //8
        		tid.getSystemName(), //9
        		intervalName,		 //10
        		startDateLiteral,	 //11
        		depVar				 //12
        		};
        
        // The template has no apostrophes. One added to it would be taken as MessageFormat quoting
        // and lost.
        return MessageFormat.format(DS_CODE_TEMPLATE, args);
    }

    /**
     * Read the LeadOption preference setting to compute a lead based on 3x
     * that setting
     *
     * @param proj ForecastingProjectImpl
     * @return String
     */
    public String getLead(ForecastingProjectImpl proj)  {
        int intLead=12; // Let's assume lead 12
		String lead;
		try {
			lead = proj.openProjectPreferences().getProcedureSettings().getProcedureSettingValue("LeadOption");
			// The lead is three times the LeadOption setting, so a setting of 12 gives "36".
			intLead = Integer.valueOf(lead);
			intLead *= 3;
		} catch (ForecastingProjectException e) {
            // If the preferences cannot be read, the lead falls back to 12.
            intLead = 12;      
		}
        return String.valueOf(intLead);
    }

	@Override
	public void removeAllEvents() throws EventException {
		try {
			services.event.removeAllEvents(_forecastingSession.getSessionKey());
		} catch (CheckedExceptionWrapper cecx) {
			throw new EventException (176, cecx);
		}
	}


	@Override
	public void appendToRepository(String libname, String memname, String[] replace) throws EventException {
		// 31 is the limit because a "2" is appended for the second data set, and 31 + 1 reaches
		// the 32-character SAS member name limit.
		if(memname.length() > 31) {
			throw new IllegalArgumentException();
		}
		try {
			new SASName(libname, true); //just validate
			new SASName(memname, false); //just validate
		} catch(SASNameException snex) {
			throw new IllegalArgumentException(snex);
		}
		String memname2 = memname.trim()+"2";
		// The named events are removed first, so the appended rows replace them instead of adding
		// duplicates.
		if(replace != null && replace.length > 0) {
			removeEvents(replace);
		}
		// {2} is the member name with "2" appended. MessageFormat treats apostrophes specially, so
		// none may be added to this pattern.
		String statement = MessageFormat.format("%appender({0}.{1});\n%appendst({0}.{2});\nrun;",libname, memname, memname2);
		try {
			boolean error = services.code.submitCode(_forecastingSession.getSessionKey(), statement, true, true);
			if(error) {
				OutputLineHolder log = services.code.getLog(_forecastingSession.getSessionKey(), true);
				String s = log.subset(EnumSet.of(OutputLineType.ERROR)).format(null, null);
				// The error text starts after the first colon. pos + 2 skips the colon and the
				// space after it, so "ERROR: _X_" becomes "_X_". Errors not wrapped in underscores
				// do not throw.
				int pos = s.indexOf(":");
				String msg = pos > -1 ? s.substring(pos + 2) : s;
				msg = msg.trim();
				if(msg.startsWith("_") && msg.endsWith("_")) {
					// An error message wrapped in underscores is reported as an append error.
					throw new EventException(msg, 191, new String[]{msg});
				}
				
			}
		} catch(CheckedExceptionWrapper rcex) {
			String msg = rcex.getCause().getMessage();
			throw new EventException(msg, 191, new String[]{msg}, rcex);
		} finally {
			try {
				// The statement is recorded in the session log whether the append succeeded or
				// failed.
				if(_forecastingSession.addCode(statement)) {
					logger.debug(_forecastingSession.getLastLog().subset(EnumSet.of(OutputLineType.ERROR)).format(null, null));
				}	
			}catch(ForecastingSessionException fsex) {
				logger.error(fsex.getLocalizedMessage(), fsex);
			}
		}
	}

	/**
	 * @param event
	 * @return
	 * @throws ForecastingException
	 */
	@Override
	public String getEventSASCode(ForecastingEvent event) throws ForecastingException {
		
		if(event == null) {
			throw new NullPointerException();
		}
		ForecastingProject project = _forecastingSession.getCurrentProject();
		
		return event.getSASCode(project.openDataSpecification());
	}

	/**
	 * @param libname
	 * @param memname
	 * @param overwrite
	 * @return
	 * @throws ForecastingException
	 */
	@Override
	public boolean export(String libname, String memname, boolean overwrite) throws ForecastingException {
		new SASName(libname, true); //just validate
		new SASName(memname, false); //just validate

		// Export writes two data sets: memname and memname plus "2".
		String memname2 = memname.trim() + "2";
		String[] args = {libname, memname, memname2};
		try {
			// Without overwrite, an existing data set under either name stops the export, and
			// false is returned before any code runs.
			if(!overwrite && exportExists(libname, memname)) {
				return false;
			}
		} catch(CheckedExceptionWrapper cecx) {
			throw new EventException("Cannot export event repository", 31, args, cecx);
		}
		// The cast passes the array as the varargs arguments, not as a single argument.
		String sasCode = MessageFormat.format(EXPORT_STATEMENT, (Object[])args);
		try {
			services.code.submitCode(_forecastingSession.getSessionKey(), sasCode, true, true);
		} catch(CheckedExceptionWrapper cecx) {
			String msg = cecx.getCause().getMessage();
			throw new EventException("Cannot export event repository", 202, new String[]{msg}, cecx);
		}
		try {
			if(_forecastingSession.addCode(sasCode)) {
				logger.debug(_forecastingSession.getLastLog().subset(EnumSet.of(OutputLineType.ERROR)).format(null, null));
			}
		} catch(ForecastingSessionException fsex) {
			logger.error(fsex.getLocalizedMessage(), fsex);
		}
		return true;
	}
	
	private boolean exportExists(String libname, String memname) throws CheckedExceptionWrapper {
		String[] datasets = services.information.getDataSets(_forecastingSession.getSessionKey(), libname);
		return ConversionUtility.locateString(datasets, memname, false) >= 0
			|| ConversionUtility.locateString(datasets, memname + "2", false) >= 0;
	}

	@Override
	public List<Holiday> getCustomHolidayList() throws EventException {
	
	List<Holiday> customHolidayList = new ArrayList<Holiday>();
		try {
			customHolidayList = services.event.getCustomHolidayList(_forecastingSession.getSessionKey());
		} catch(CheckedExceptionWrapper cecx) {
			String msg = cecx.getCause().getMessage();
			throw new EventException("Cannot retrieve holidays", 223, new String[]{msg}, cecx);
		}
		return customHolidayList;
	}
	
	@Override
	public boolean useDefaultHolidays() throws EventException {

		boolean useDefaults = true;
		try {
			useDefaults = services.event.useDefaults(_forecastingSession.getSessionKey());
		} catch(CheckedExceptionWrapper cecx) {
			String msg = cecx.getCause().getMessage();
			throw new EventException("Cannot retrieve holidays", 223, new String[]{msg}, cecx);
		}
		return useDefaults;
	}

	private String[] getCustomHolidayKeywords(List<Holiday> customHolidayList) {
    	int n = customHolidayList.size();
    	// An empty holiday list gives null, not an empty array, and getCustomHolidayKeywords
    	// returns the same null.
    	if (n == 0) return null;
    	Iterator<Holiday> iterator = customHolidayList.iterator();
		String[] keywords = new String[n];
    	int i = 0;
		while (iterator.hasNext()) {
			Holiday holiday = iterator.next();
			keywords[i++] = holiday.name;
		}

		return keywords;
	}


	@Override
	public String[] getCustomHolidayKeywords() {
		return customKeywords;
	}
	
}
