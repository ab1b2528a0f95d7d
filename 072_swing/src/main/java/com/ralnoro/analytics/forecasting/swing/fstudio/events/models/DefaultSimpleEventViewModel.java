/*
 * Backs the editor for a single simple event: it holds the SimpleEvent being edited, lazily builds
 * the occurrence, formatted-occurrence and intervention plot models from it, and writes user edits
 * back onto it. Timing edits arrive through contentsChanged from the occurrence model it listens
 * to, and recurrence edits arrive through a broker subscription; each rewrites the event's timing
 * or periodicity and then swaps a freshly built event table into the plot. ok stores the event in
 * the repository as new, overwritten or copied and fires a repository domain event, while cancel
 * restores it. Changing the type replaces the event object and drops the cached occurrence models
 * so they are rebuilt on next access.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.BaseTimeInterval;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.SASDate;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.TimeIntervalFactory;
import com.ralnoro.analytics.forecasting.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.events.DateTimeValue;
import com.ralnoro.analytics.forecasting.events.DateValue;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.EventPeriodicity;
import com.ralnoro.analytics.forecasting.events.EventPeriodicityFactory;
import com.ralnoro.analytics.forecasting.events.EventTiming;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.events.TimingValue;
import com.ralnoro.analytics.forecasting.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.util.EventManager;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EventRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The constructor registers this object with the property change broker, and getOccurence
 * registers it as a list listener on the occurrence model, so it reacts to edits from both
 * sources.
 */
public class DefaultSimpleEventViewModel extends DefaultEventViewModel implements SimpleEventViewModel, ListDataListener, PropertyChangeListener {

	/**
	 * Replaced wholesale by setEventType, so callers should read it through getEvent rather than
	 * keep a reference.
	 */
	private SimpleEvent event;
	private ArrayList associatedSeries;
	private Date startDate;
	private Date endDate;
	/**
	 * Computed once as one year before the project start, and used as the placeholder timing value
	 * when the occurrence model yields no timing values.
	 */
	private Date outOfRangeDate;
	/**
	 * The two occurrence models are created lazily and cleared by setEventType; plotModel is also
	 * rebuilt by both user name setters because the plot carries the event name.
	 */
	private OccurenceModel occurenceModel;
	private FormattedOccurenceModel fmtOccurenceModel;
	private InterventionPlotModel plotModel;
	/**
	 * Captured from the project's time ID interval at construction, whereas getFormat looks the
	 * format up again on every call.
	 */
	private SASDateTimeFormat dateTimeFormat;
	/**
	 * Only consulted by ok when an existing event is being edited.
	 */
	private boolean saveAsCopy;

	static private ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");

	public DefaultSimpleEventViewModel(SimpleEvent event, ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, boolean isNewEvent) throws ForecastingException {
		super(event, projectHolder, unitHolder, isNewEvent);
		this.event = event;
		this.isNewEvent = isNewEvent;
		saveAsCopy = false;
		TimeInterval timeInterval = projectHolder.getDataSpecificationHolder().getTimeID().getTimeInterval();
		// The cast assumes the interval's format resolves to a date/time format.
		dateTimeFormat = (SASDateTimeFormat) SASFormat.getInstance(timeInterval.getIntervalFormat());
		// Subscribing comes last, once event and format are set, so a recurrence notification can
		// be handled immediately.
		subscribe();
		
	}

	/**
	 * Any two instances compare equal and share the class hash, which matches equals below; a
	 * hash-based collection therefore keeps at most one of them.
	 */
	@Override
	public int hashCode() {
		return getClass().hashCode();
	}

	@Override
	public boolean equals(Object object) {
		if(object != null && object instanceof DefaultSimpleEventViewModel) {
			return true;
		}
		return false;
	}

	private void subscribe() {
		// Only this property name from EventDateModel reaches propertyChange.
		EventManager.getPropertyChangeBroker().subscribe(this, EventDateModel.class, "Event.RecurrenceSettings.Modified");
	}

	public boolean isNewEvent() {
		return isNewEvent;
	}

	public boolean cancel() {
		// User has made changes to Event, but has now decided to cancel.  Must restore the
		// event object to its original state. If the event is a new event
		// then just restore.
		restoreEvent();
		// Always reports success; the restore is done by the inherited restoreEvent.
		return true;
	}
	
	public String getCode() throws ForecastingException {
		return getEvent().getSASCode(null);
	}

	public String getDescription() {
		return getEvent().getDescription();
	}

	public EventType getEventType() {
		return EventType.getEventType(getEvent());
	}

	@Override
	public OccurenceModel getOccurence() throws ForecastingException {
		// Created on first use and bound to the current event; registering this object is what
		// routes timing changes to contentsChanged.
		if(occurenceModel == null) {
			occurenceModel = new EventDateModel(projectHolder, getEvent());
			occurenceModel.addListDataListener(this);
		}
		return occurenceModel;
	}

	@Override
	public FormattedOccurenceModel getFormattedOccurence() throws ForecastingException {
		if(fmtOccurenceModel == null) {
			// getOccurence is called first so occurenceModel is guaranteed non-null when passed on
			// the next line.
			String timeInterval = getOccurence().getRecurrenceModel().getTimeInterval().getName();
			fmtOccurenceModel = new FormattedOccurenceModel(occurenceModel, timeInterval);
		}
		return fmtOccurenceModel;
	}
	
	@Override
	public InterventionPlotModel getPlotModel() throws ForecastingException {
		if(plotModel == null) {
			EventRepositoryHolder repositoryHolder = projectHolder.getEventRepositoryHolder();
			ArrayList eventData = null;
			// The same flag combination is used everywhere the plot's event table is rebuilt from
			// repository data.
			eventData = repositoryHolder.getEventData(getEvent(), false,  false, true );
			ForecastingEventsTableModel eventModel = new ForecastingEventsTableModel(eventData, getUnitHolder());
			SeriesTableModel seriesModel = new SeriesTableModel(getUnitHolder());
			plotModel = new InterventionPlotModel(eventModel, seriesModel, getEvent().getUserName(), dateTimeFormat);
		}
		return plotModel;
	}

	public SASDateTimeFormat getFormat() throws ForecastingException {
		TimeInterval ti = projectHolder.getDataSpecificationHolder().getTimeID().getTimeInterval();
		return (SASDateTimeFormat) SASFormat.getInstance(ti.getIntervalFormat());
	}
	
	public String getUserName() {
		return getEvent().getUserName();
	}

	public SimpleEvent getEvent() {
		return event;
	}

	private void setEvent(SimpleEvent event) {
		this.event = event;
	}
	
	/**
	 * Copying is offered only for an existing event, since a new event has nothing to copy from.
	 */
	public boolean isCopySupported() {
		if (isNewEvent()) {
			return false;
		} else {
			return true;
		}
	}
	
	public boolean isSaveAsCopy() {
		return saveAsCopy;
	}


	
	public void setSaveAsCopyOption(boolean saveAsCopy) {
		
		this.saveAsCopy = saveAsCopy;
	}
	
	public void ok (boolean overwrite) throws ForecastingException {
		evtRepoHolder.eventExists(getEvent().getSystemName());
		// The duplicate state is set by the user name setters; passing overwrite true skips the
		// check entirely.
		if (!overwrite && isDuplicateEvent()) {
			throw new DuplicateEventNameException(rb.getString("DefaultSimpleEventViewModel.error.duplicateEventName.txt"));
		}
		
		if (isNewEvent()) {
			evtRepoHolder.getEventData(getEvent(), true, false);
		} else {
			// Created from edit
			if (isSaveAsCopy()) {
				// Save as copy: each stored name is trimmed and compared case-insensitively with
				// the current user name, and on a match the user name becomes the copy prefix
				// followed by the stored spelling. For example, an event named xmas matching a
				// stored XMAS becomes the prefix plus XMAS. The system name is left unchanged.
				String eventName = getEvent().getUserName();
				String[] eventNameList = evtRepoHolder.getEventNames();
				String copyPrefix = rb.getString("DefaultSimpleEventViewModel.event.copy.prefix.txt");
				for (int i = 0; i < eventNameList.length; i++ ) {
					if(eventNameList[i].trim().compareToIgnoreCase(eventName) == 0) {
						getEvent().setUserName(copyPrefix + eventNameList[i]);
					}
				}
				evtRepoHolder.addEvent(getEvent());
			} else {
				// Editing without copy writes the changes over the stored event.
				evtRepoHolder.getEventData(getEvent(), true,  true, false );
			}
		}
		//Make changes available to any combination events
		restoreComboEvents();
		EventRepositoryEvent domainEvent = null;
		// The domain event names only this event, using its user name after any copy prefix has
		// been applied.
		String[] affectedEventNames = new String[] {getEvent().getUserName()};
		if(isNewEvent()) {
			// New events fire code 0, and edits, including save-as-copy, fire code 2.
			domainEvent = evtRepoHolder.createDomainEvent(affectedEventNames, 0);
		} else {
			domainEvent = evtRepoHolder.createDomainEvent(affectedEventNames, 2);
		}
		domainEvent.fire();
		
		
		
	}
	
	

	public void setDescription(String desc) {
		getEvent().setDescription(desc);
	}
	
	/**
	 * Builds a fresh event of the chosen type and carries over the user name, timing values,
	 * periodicity, durations, shift, slope-after and required flag. The description and system
	 * name are not copied.
	 */
	public void setEventType(EventType eventType) throws ForecastingException {
		SimpleEvent newEvent = EventHelper.getEventInstance(eventType);
		newEvent.setUserName(getEvent().getUserName());
		Set timingValues = getEvent().getEventTiming().getTimingValues();
		newEvent.getEventTiming().setTimingValues(timingValues);
		newEvent.setPeriodicity(getEvent().getEventTiming().getPeriodicity());
		newEvent.getEventTiming().setDurationAfter(getEvent().getEventTiming().getDurationAfter());
		newEvent.getEventTiming().setDurationBefore(getEvent().getEventTiming().getDurationBefore());
		newEvent.getEventTiming().setShift(getEvent().getEventTiming().getShift());
		newEvent.getEventTiming().setSlopeAfter(getEvent().getEventTiming().getSlopeAfter());
		newEvent.setRequired(getEvent().getRequired());
		
		setEvent(newEvent);
		// Recreate the occurence model to reflect states changes made
		if(occurenceModel != null) {
			occurenceModel.removeListDataListener(this);
		}
		occurenceModel = null;
		fmtOccurenceModel = null;
		
		try {
			ForecastingEventsTableModel eventTableModel = null;
			ArrayList eventData = evtRepoHolder.getEventData(getEvent(), false, false, true);
			eventTableModel = new ForecastingEventsTableModel(eventData, getUnitHolder());
			// The existing plot is kept and only its event table is swapped. An EventException is
			// printed, while other forecasting exceptions propagate to the caller.
			getPlotModel().setEventModel(eventTableModel);
		} catch (EventException ex) {
			ex.printStackTrace();
		}
		occurenceModel  = null;
		
		EventManager.getPropertyChangeBroker().firePropertyChange(this, "Event.Type.Modified");
	}

	public String[] getEventCombinationsThatUseEventNamed(String oldEventName) throws ForecastingException {
		return evtRepoHolder.getEventCombinationsThatUseEventNamed(oldEventName);
	}


	/**
	 * Same as setUserName but without the check for combinations that use the old name.
	 */
	public void setUserNameOverwrite(String name) throws ForecastingException {
		String oldEventName = getEvent().getUserName();
		
		//Throw an Exception if name is not valid
		new SASName(name);
		getEvent().setUserName(name);
		getEvent().setSystemName(name);
		
		try {
			// The comparison with the old name is case-sensitive, so changing only the case still
			// looks the new name up in the repository. Keeping the old name clears the duplicate
			// state.
			if( !name.equals(oldEventName) && evtRepoHolder.eventExists(name) ) {
				setDuplicateEventNameState(true);
			} else {
				setDuplicateEventNameState(false);
			}
			ArrayList eventData = evtRepoHolder.getEventData(event, false, false, true);
			ForecastingEventsTableModel eventModel = new ForecastingEventsTableModel(eventData, getUnitHolder());
			SeriesTableModel seriesModel = new SeriesTableModel(getUnitHolder());
			// The plot is rebuilt rather than updated because its title comes from the user name.
			plotModel = new InterventionPlotModel(eventModel, seriesModel, getEvent().getUserName(), dateTimeFormat);
		}catch ( EventException ex ){
			ex.printStackTrace();
		}
		EventManager.getPropertyChangeBroker().firePropertyChange(this, "Event.Name.Modified");
	}

	/**
	 * If the new name differs from the old one ignoring case, and any combination uses the old
	 * name, the rename is dropped silently with no exception and no notification. A case-only
	 * change skips the combination lookup.
	 */
	public void setUserName(String name) throws ForecastingException {
		boolean proceed = true;
		String oldEventName = getEvent().getUserName();
		if (!oldEventName.equalsIgnoreCase(name)) {
			String[] combos = getEventCombinationsThatUseEventNamed(oldEventName);
			if (combos.length > 0) {
				// Events used by combinations cannot be renamed
				proceed = false;
			}
		}
		if(proceed) {
			//Throw an Exception if name is not valid
			new SASName(name);
			getEvent().setUserName(name);
			getEvent().setSystemName(name);
			
			try {
				if( !name.equals(oldEventName) && evtRepoHolder.eventExists(name) ) {
					setDuplicateEventNameState(true);
				} else {
					setDuplicateEventNameState(false);
				}
				ArrayList eventData = evtRepoHolder.getEventData(event, false, false, true);
				ForecastingEventsTableModel eventModel = new ForecastingEventsTableModel(eventData, getUnitHolder());
				SeriesTableModel seriesModel = new SeriesTableModel(getUnitHolder());
				plotModel = new InterventionPlotModel(eventModel, seriesModel, getEvent().getUserName(), dateTimeFormat);
			}catch ( EventException ex ){
				ex.printStackTrace();
			}
			EventManager.getPropertyChangeBroker().firePropertyChange(this, "Event.Name.Modified");
		}
	}

	/**
	 * Recomputed on every call: the project end option is moved forward by three times the lead
	 * horizon with beginning alignment. With a monthly interval and a horizon of 12, this lands 36
	 * months past the project end. If a later step fails, the unshifted project end or the earlier
	 * value is returned.
	 */
	public Date getEndDate() {
		try {
			endDate = getProjectEndDate();
			TimeInterval ti = projectHolder.getDataSpecificationHolder().getTimeID().getTimeInterval();
			int horizon = getProjectHorizon();
			DataSpecificationHolder dsh = projectHolder.getDataSpecificationHolder();
			double end = dsh.intnx(ti.getName(), endDate, (horizon*3), "B");
			endDate = SASDate.fromSASDateOrDateTime(end);
		} catch (ForecastingSessionException ex) {
			ex.printStackTrace();
		} catch (ForecastingException ex) {
			ex.printStackTrace();
		}
		return endDate;
	}

	/**
	 * Both converters pick date or datetime units from the recurrence model, which forces the
	 * occurrence model to be created.
	 */
	private Date getJavaDate(double sasDate) throws ForecastingException {
		Date date = null;
		if(getOccurence().getRecurrenceModel().isDateTime() == false) {
			date = SASDate.fromSASDate(sasDate);
		} else {
			date = SASDate.fromSASDateTime(sasDate);
		}
		return date;
	}

	private double getSASDate(Date date) throws ForecastingException {
		double sasDate = 0;
		if(getOccurence().getRecurrenceModel().isDateTime() == false) {
			sasDate = SASDate.toSASDate(date);
		} else {
			sasDate = SASDate.toSASDateTime(date);
		}
		return sasDate;
	}

	/**
	 * Cached once computed. roll lowers only the year field of the GMT calendar, so a start in
	 * year N gives the same month and day in year N-1. A failure leaves the cache null, so the
	 * next call tries again.
	 */
	public Date getOutOfRangeDate() {
		if(outOfRangeDate == null) {
			try {
				Date date = getProjectStartDate();
				Calendar calendar = GMTCalendar.getInstance();
				calendar.setTime(date);
	 			calendar.roll(Calendar.YEAR, false);
	 			outOfRangeDate = calendar.getTime();
			}catch(ForecastingException ex) {
			}
		}
		return outOfRangeDate;
	}

	public Date getStartDate() {
		// A failed lookup leaves the field null, so the next call tries again.
		if(startDate == null) {
			try {
				startDate = getProjectStartDate();
			} catch (ForecastingException ex) {
				ex.printStackTrace();
			}
		}
		return startDate;
	}

	@Override
	public void setEventStatus(EventStatus status) throws EventException {
		// The status value is stored as the event's required flag.
		getEvent().setRequired(status.getValue());
	}
	
	/**
	 * Each project helper reopens the project preferences and casts the named option's value.
	 * StartOption and EndOption are expected to hold a Date, and LeadOption an Integer.
	 */
	private Date getProjectStartDate()  throws ForecastingException {
		ProcedureSettings settings = projectHolder.openProjectPreferences().getProcedureSettings();
		ProcedureSetting startDateOption = settings.getProcedureSetting("StartOption");
		return (Date)startDateOption.getValue();
	}

	private Date getProjectEndDate()  throws ForecastingException {
		ProcedureSettings settings = projectHolder.openProjectPreferences().getProcedureSettings();
		ProcedureSetting endDateOption = settings.getProcedureSetting("EndOption");
		return (Date)endDateOption.getValue();
	}

	private int getProjectHorizon() throws ForecastingException {
		ProcedureSettings settings = projectHolder.openProjectPreferences().getProcedureSettings();
		ProcedureSetting horizonOption = settings.getProcedureSetting("LeadOption");
		Integer horizonValue = (Integer)horizonOption.getValue();
		return horizonValue.intValue();
	}
	
	/**
	 * Performs update when a series of timing values are generated or changed
	 * Although the method name makes this seems not intuitive, it is leveraged 
	 * here because we can use a singular ListDataEvent as payload from the EventDateModel
	 * to signal when timing values are generated.
	 */
	public void contentsChanged(ListDataEvent e) {
		// The source is assumed to be an OccurenceModel; this is the only kind of model this
		// object registers with.
		OccurenceModel model = (OccurenceModel) e.getSource();
		TimingValue [] timingValues = model.getTimingValues();
		try {
			// The periodicity is updated first; a failure there is printed and the timing update
			// still proceeds.
			setEventPeriodicity(model.getRecurrenceModel());
		} catch (ForecastingException ex) {
			ex.printStackTrace();
		}
		
		try {
			EventTiming timing = getEvent().getEventTiming();
			// With no timing values, the event gets one placeholder one year before the project
			// start, typed as a datetime or date value to match the time ID interval.
			if( timingValues.length == 0){
				Set outOfRangeDateList = new LinkedHashSet();
				TimeInterval timeInterval = projectHolder.getDataSpecificationHolder().getTimeID().getTimeInterval();
				if(timeInterval.getDateTime() == TimeIntervalUtility.DateTime.DATETIME) {
					outOfRangeDateList.add(new DateTimeValue(getOutOfRangeDate()));
				} else {
					outOfRangeDateList.add(new DateValue(getOutOfRangeDate()));
				}
				timing.setTimingValues(outOfRangeDateList);
			} else {
				List tvList = Arrays.asList(timingValues);
				timing.setTimingValues(new LinkedHashSet(tvList));
				// Occurrences before the event give a negative shift, so 2 occurrences before
				// yields a shift of -2 and 2 after yields +2.
				int shiftDirection = model.isShiftBefore() ? -1 : +1;
				timing.setShift(shiftDirection * model.getBeforeAfterOccurences());
				// Growth is passed as slope code 1 and anything else as 2.
				int slope = model.isSlopeGrowth() ? 1 : 2;
				timing.setAfter(model.getDurationPeriods(), slope);
			}
		} catch (ForecastingException ex) {
			ex.printStackTrace();
		}
		
		ForecastingEventsTableModel eventTableModel = null;
		ArrayList eventData = null;
		try {
			// Reads the updated event so the plot reflects the new timing.
			eventData = evtRepoHolder.getEventData(event, false, false, true);
			eventTableModel = new ForecastingEventsTableModel(eventData, getUnitHolder());
			getPlotModel().setEventModel(eventTableModel);
		} catch (ForecastingException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only contentsChanged carries timing updates, so additions and removals are ignored.
	 */
	public void intervalAdded(ListDataEvent e) {}
	public void intervalRemoved(ListDataEvent e) {}

	public void propertyChange(PropertyChangeEvent evt) {
		try {
			// Any exception, including one raised while building the occurrence model, is printed
			// and not rethrown.
			if(evt.getPropertyName().equals("Event.RecurrenceSettings.Modified")) {
				RecurrenceModel model = getOccurence().getRecurrenceModel();
				setEventPeriodicity(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With recurrence type NONE the periodicity is cleared. Otherwise a fresh periodicity replaces
	 * the old one: with neither start nor end given, only the period interval name is set; with an
	 * end given, start, end and count are set; with only a start given, the periodicity runs from
	 * that start.
	 */
	private void setEventPeriodicity(RecurrenceModel model) throws ForecastingException {
		try
		{
			EventPeriodicity evtPeriodicity = EventPeriodicityFactory.createInstance();
			if ( model.getRecurrenceType() == BaseTimeInterval.NONE ) {
				getEvent().setPeriodicity(null);
			} else {
				getEvent().setPeriodicity(evtPeriodicity);
				DataSpecificationHolder dataSpecHolder = projectHolder.getDataSpecificationHolder();
				TimeInterval tidInterval = dataSpecHolder.getTimeID().getTimeInterval();
		        boolean isDateOnly = (tidInterval.getDateTime() == TimeIntervalUtility.DateTime.DATE);
		        if ( model.isStartDateSpecified() == false && model.isEndDateSpecified() == false )
		        {
		        	getEvent().getPeriodicity().setPeriodIntervalName(model.getRecurrenceType().toString());
		        } else if ( model.isEndDateSpecified()  == true ) {
		        	// The range interval uses the recurrence type but takes its date or datetime
		        	// flag from the time ID interval.
		        	TimeInterval intvl = TimeIntervalFactory.createInstance(model.getRecurrenceType());
		        	intvl.setDateTime(tidInterval.getDateTime());
		        	String rangeIntvl = intvl.getName();
		        	EventPeriodicity evtper = getEvent().getPeriodicity();
		        	evtper.setRangeIntervalName(rangeIntvl);
		        	Date startTime = model.getStartDate();
		        	evtper.setStart(startTime, isDateOnly);
		        	int numberOccurrences;
		        	if ( model.isEndSpecifedAsDate() ) {
		        		Date endTime = model.getEndDate();
		        		evtper.setEnd(endTime, isDateOnly);
		        		// The count is the number of range interval boundaries between start and
		        		// end, in SAS date or datetime units to match the time ID. A monthly range
		        		// whose end is five months after its start gives 5.
		        		numberOccurrences = (tidInterval.getDateTime() == TimeIntervalUtility.DateTime.DATE) ?
		        				(int)dataSpecHolder.intck(rangeIntvl, SASDate.toSASDate(startTime), SASDate.toSASDate(endTime)) :
		        					(int)dataSpecHolder.intck(rangeIntvl, SASDate.toSASDateTime(startTime), SASDate.toSASDateTime(endTime));
		        		evtper.setNumberOccurrences(numberOccurrences);
		        	} else {
		        		int numOccurences =model.getNumberOfOccurences();
		        		// The count and start must be on the periodicity before computeEnd derives
		        		// the end from them.
		        		getEvent().getPeriodicity().setNumberOccurrences(numOccurences);
		        		TimingValue tvEnd = dataSpecHolder.computeEnd(getEvent().getPeriodicity());
		        		getEvent().getPeriodicity().setEnd(tvEnd.getDateValue(), isDateOnly);
		        	}
		        } else { // end Date not specified but start date is specified.
		        	getEvent().getPeriodicity().setPeriodicFromStart(model.getRecurrenceType().toString(), model.getStartDate(), isDateOnly);
		        }
			}
		} catch (EventException ex) {
			ex.printStackTrace();
		}
		
		// Runs even if building the periodicity threw an EventException, so the plot always
		// reloads the event's current state.
		try {
			ForecastingEventsTableModel eventTableModel = null;
			ArrayList eventData = evtRepoHolder.getEventData(event, false, false, true);
			eventTableModel = new ForecastingEventsTableModel(eventData, getUnitHolder());
			getPlotModel().setEventModel(eventTableModel);
		} catch (EventException ex) {
			ex.printStackTrace();
		}
	}
}
