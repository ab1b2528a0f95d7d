/*
 * Backs the edit dialog for a single event. It keeps the event being edited, lazily built
 * occurrence, formatted-occurrence and plot models, and the project's date format. Edits to the
 * name, type, timings or recurrence are written straight into the event. Each edit then rebuilds
 * the plot's event table from repository data. The occurrence model reports timing edits through
 * contentsChanged, and the property broker reports recurrence edits through propertyChange. ok()
 * writes the event to the repository, either as a new event, a renamed copy or an update, and then
 * fires a repository domain event; cancel() restores the event instead.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.timeseries.interval.DateTime;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalUtility;
import com.ralnoro.analytics.timeseries.interval.DateTimeValue;
import com.ralnoro.analytics.timeseries.interval.DateValue;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity;
import com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicityFactory;
import com.ralnoro.analytics.forecasting.client.api.events.EventTiming;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.timeseries.interval.TimingValue;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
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

public class DefaultSimpleEventViewModel extends DefaultEventViewModel implements SimpleEventViewModel, ListDataListener,
	PropertyChangeListener
{
	/**
	 * The event being edited; setEventType replaces it with a fresh instance of the chosen type.
	 */
	private SimpleEvent event;
	private ArrayList associatedSeries;
	/**
	 * Lazily cached by getStartDate; endDate, by contrast, is recomputed on each getEndDate call.
	 */
	private Date startDate;
	private Date endDate;
	private Date outOfRangeDate;
	/**
	 * Built on first use and dropped by setEventType so the next access binds a new model to the
	 * replacement event.
	 */
	private OccurenceModel occurenceModel;
	private FormattedOccurenceModel fmtOccurenceModel;
	private InterventionPlotModel plotModel;
	private SASDateTimeFormat dateTimeFormat;
	/**
	 * Read by ok() to decide whether an existing event is added as a renamed copy or updated in
	 * place.
	 */
	private boolean saveAsCopy;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");


	/**
	 * The date format is taken from the project's time ID interval and cached, and the model
	 * subscribes to recurrence-change notices; the inherited isNewEvent field is set again here.
	 */
	public DefaultSimpleEventViewModel(SimpleEvent event, ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, boolean isNewEvent)
		throws ForecastingException {
		super(event, projectHolder, unitHolder, isNewEvent);
		this.event = event;
		this.isNewEvent = isNewEvent;
		this.saveAsCopy = false;
		// compute cached local values
		TimeInterval timeInterval = projectHolder.getDataSpecificationHolder().getTimeID().getTimeInterval();
		dateTimeFormat = (SASDateTimeFormat)SASFormat.getInstance(timeInterval.getIntervalFormat());
		subscribe();
	}

	public int hashCode() {
		return getClass().hashCode();
	}

	public boolean equals(Object object) {
		if (object != null  && object instanceof DefaultSimpleEventViewModel)
			return true;
		return false;
	}

	private void subscribe() {
		// for recurrence
		EventManager.getPropertyChangeBroker().subscribe(
			this, EventDateModel.class, "Event.RecurrenceSettings.Modified");

	}

	public boolean isNewEvent() {
		return isNewEvent;
	}

	/**
	 * Hands the rollback to the inherited restoreEvent and always reports success.
	 */
	public boolean cancel() {
		restoreEvent();
		return true;
	}

	public String getCode() throws ForecastingException {
		EventRepositoryHolder repositoryHolder = projectHolder.getEventRepositoryHolder();
		return repositoryHolder.getEventSASCode(getEvent());
	}

	public String getDescription() {
		return getEvent().getDescription();
	}

	public EventType getEventType() {
		return EventType.getEventType(getEvent());
	}

	/**
	 * Created on first call for the current event, with this model registered so occurrence edits
	 * reach contentsChanged.
	 */
	public OccurenceModel getOccurence() throws ForecastingException
	{	
		if (occurenceModel == null) {
			occurenceModel = new EventDateModel(projectHolder, getEvent());
			occurenceModel.addListDataListener(this);
		}
		return occurenceModel;
	}

	public FormattedOccurenceModel getFormattedOccurence() throws ForecastingException{
		// getOccurence is called before occurenceModel is read, so the field is filled even on the
		// first call; a TimeIntervalException is wrapped as ForecastingException.
		if (fmtOccurenceModel == null) {
			String timeInterval;
			try {
				timeInterval = getOccurence().getRecurrenceModel().getTimeInterval().getName();
			} catch (TimeIntervalException e) {
				throw new ForecastingException(e);
			}
			fmtOccurenceModel = new FormattedOccurenceModel(occurenceModel, timeInterval);
		}
		return fmtOccurenceModel;
	}

	
	public InterventionPlotModel getPlotModel() throws ForecastingException {
		
		// Built once from the repository's event data (flags false, false, true), a series model
		// for the unit and the cached format; renames replace it, while type and timing edits only
		// swap its event model.
		if (plotModel == null) {
			EventRepositoryHolder repositoryHolder = projectHolder.getEventRepositoryHolder();
			ArrayList eventData = null;
			eventData = repositoryHolder.getEventData(getEvent(), false, false, true);
			ForecastingEventsTableModel eventModel = new ForecastingEventsTableModel(eventData, getUnitHolder() );
			SeriesTableModel seriesModel = new SeriesTableModel(getUnitHolder() );
			plotModel = new InterventionPlotModel(eventModel, seriesModel, getEvent().getUserName(), dateTimeFormat);
		
		}		
		return plotModel;
	}

	/**
	 * Recomputed from the project time interval on each call rather than returning the cached
	 * dateTimeFormat.
	 */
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
	 * Copying is offered only for events that already exist in the repository.
	 */
	public boolean isCopySupported() {
		if (isNewEvent())
			return false;
		else
			return true;
	}

	public boolean isSaveAsCopy()	{
		return saveAsCopy;
	}

	public void setSaveAsCopyOption(boolean saveAsCopy)	{
		this.saveAsCopy = saveAsCopy;
	}

	public void ok(boolean overwrite) throws ForecastingException {
		
		evtRepoHolder.eventExists(getEvent().getSystemName());
			
		// Without overwrite, a duplicate name flagged by the rename methods aborts the save before
		// anything is written.
		if (!overwrite && isDuplicateEvent())
			throw new DuplicateEventNameException(rb.getString("DefaultSimpleEventViewModel.error.duplicateEventName.txt"));
		
		// New events go to getEventData with its first flag set; existing events are either added
		// as a copy or passed with the first two flags set.
		if (isNewEvent()) {
			evtRepoHolder.getEventData(getEvent(), true, false);
		} else
			if (isSaveAsCopy() ) {

					String eventName = getEvent().getUserName();
					String[] eventNameList = evtRepoHolder.getEventNames();
					String copyPrefix = rb.getString("DefaultSimpleEventViewModel.event.copy.prefix.txt");
					// Stored names are trimmed and compared ignoring case, so an event named
					// "promo" matching a stored "Promo " gets the prefix plus the stored spelling,
					// "Promo ", as its new user name.
					for (int i=0; i < eventNameList.length; i++) {
						if (eventNameList[i].trim().compareToIgnoreCase(eventName) == 0) {
							getEvent().setUserName(copyPrefix+eventNameList[i]);
						}
					}
	
					 evtRepoHolder.addEvent(getEvent());

			} else
				evtRepoHolder.getEventData(getEvent(), true, true, false);
	
		restoreComboEvents();
		EventRepositoryEvent domainEvent = null;
		String[] affectedEventNames = new String [] {getEvent().getUserName()};
		if (isNewEvent()) {
			// The domain event carries the saved name, with code 0 for a new event and 2 for a
			// changed one.
			domainEvent = evtRepoHolder.createDomainEvent(affectedEventNames, 0);
		}
		else
			domainEvent = evtRepoHolder.createDomainEvent(affectedEventNames, 2);
		domainEvent.fire();
}

	
	public void setDescription(String desc) {
		getEvent().setDescription(desc);
	}

	public void setEventType(EventType eventType) throws ForecastingException {
		// Only the user name, timing values, periodicity and required flag are copied into the new
		// instance of the chosen type.
		SimpleEvent newEvent = EventHelper.getEventInstance(eventType);
		newEvent.setUserName(getEvent().getUserName());
		Set timingValues = getEvent().getEventTiming().getTimingValues();
		newEvent.getEventTiming().setTimingValues(timingValues);
		newEvent.setPeriodicity(getEvent().getEventTiming().getPeriodicity());
		newEvent.setEventRequired(getEvent().getEventRequired());
		setEvent(newEvent);
		// Detaching the listener stops the old occurrence model from writing timings into the
		// replaced event.
		if (occurenceModel != null) {
			occurenceModel.removeListDataListener(this);
		}
		occurenceModel = null;
		fmtOccurenceModel = null;		
		
		try {
			ForecastingEventsTableModel eventTableModel = null;
			ArrayList eventData = evtRepoHolder.getEventData(getEvent(), false, false, true);
			eventTableModel = new ForecastingEventsTableModel(eventData, getUnitHolder());

			// The plot model is kept and only its event table is replaced; an EventException is
			// printed and the type change still stands.
			getPlotModel().setEventModel(eventTableModel);
		} catch (EventException e2) {
			e2.printStackTrace();
		}
		occurenceModel = null;
		EventManager.getPropertyChangeBroker().firePropertyChange(this, "Event.Type.Modified");		
				
	}

	public String[] getEventCombinationsThatUseEventNamed(String oldEventName) throws ForecastingException {
		String[] combos = evtRepoHolder.getEventCombinationsThatUseEventNamed(oldEventName);
		return combos;
	}

	
	/**
	 * Unlike setUserName, this skips the check for combinations that use the old name. The SAS
	 * name, user name and system name all become the given string.
	 */
	public void setUserNameOverwrite(String name) throws ForecastingException {
		String oldEventName = getEvent().getUserName();
		SASName sasName = new SASName(name);
		getEvent().setSASName(sasName);
		getEvent().setUserName(name);
		getEvent().setSystemName(name); 			
								
		try {

			// The duplicate state is set only when the name differs exactly from the old one and
			// the repository already holds it.
			if (!name.equals(oldEventName)) {  // if it's a new name
				if ( evtRepoHolder.eventExists(name) ) setDuplicateEventNameState(true);
				else setDuplicateEventNameState(false);
			} else
				setDuplicateEventNameState(false);
		
			ArrayList eventData = evtRepoHolder.getEventData(event, false, false, true);
			ForecastingEventsTableModel eventModel = new ForecastingEventsTableModel(eventData, getUnitHolder() );
			SeriesTableModel seriesModel = new SeriesTableModel(getUnitHolder() );

			// Rebuilt in full rather than updated, because the plot model takes the event's user
			// name when it is constructed.
			plotModel =
				new InterventionPlotModel(eventModel, seriesModel, getEvent().getUserName(), dateTimeFormat);
		
		} catch (EventException e1) {
			e1.printStackTrace();
		}
					
		EventManager.getPropertyChangeBroker().firePropertyChange(this, "Event.Name.Modified");
	}

	public void setUserName(String name) throws ForecastingException {
		boolean proceed = true;
		
		String oldEventName = getEvent().getUserName();

		// The comparison ignores case, so a change of case alone skips the combination lookup.
		if (!oldEventName.equalsIgnoreCase(name)) {
			String[] combos = getEventCombinationsThatUseEventNamed(oldEventName);
			if ( combos.length > 0 ) {
				proceed = false;  // renaming is refused while combinations use the old name
			}
		}  
		// When refused, the event is left unchanged and no name-change notice is fired.
		if (proceed) {
			SASName sasName = new SASName(name);
			getEvent().setSASName(sasName);
			getEvent().setUserName(name);
			getEvent().setSystemName(name); 
										
			try {
				 
				if (!name.equals(oldEventName)) {  // if it's a new name
					if ( evtRepoHolder.eventExists(name) ) setDuplicateEventNameState(true);
					else setDuplicateEventNameState(false);
				} else			
					setDuplicateEventNameState(false);
			
				ArrayList eventData = evtRepoHolder.getEventData(event, false, false, true);
				ForecastingEventsTableModel eventModel = new ForecastingEventsTableModel(eventData, getUnitHolder() );
				SeriesTableModel seriesModel = new SeriesTableModel(getUnitHolder() );
		
				plotModel =
					new InterventionPlotModel(eventModel, seriesModel, getEvent().getUserName(), dateTimeFormat);
			
			} catch (EventException e1) {
				e1.printStackTrace();
			}					
			
			EventManager.getPropertyChangeBroker().firePropertyChange(this, "Event.Name.Modified");
		}
		
	}

	public Date getEndDate() {
		try {
			// If a later step fails, the method returns this unshifted project end date; if this
			// call itself fails, it returns the previous value, which may be null.
			endDate = getProjectEndDate();
			// intnx using project horizon
			TimeInterval ti = projectHolder.getDataSpecificationHolder().getTimeID().getTimeInterval();
			int horizon = getProjectHorizon();
			DataSpecificationHolder dsh = projectHolder.getDataSpecificationHolder();
			// move the project end date forward by three times the horizon
			double end =  dsh.intnx(ti.getName(), endDate, horizon*3, "B");
			endDate = SASDate.fromSASDateOrDateTime(end);
		} catch (ForecastingSessionException e1) {
			e1.printStackTrace();
		} catch (ForecastingException e1) {
			e1.printStackTrace();
		} catch (TimeIntervalException e1) {
			e1.printStackTrace();
		}
		return endDate;
	}

	/**
	 * Whether the value counts as a date or a datetime follows the recurrence model's isDateTime
	 * flag.
	 */
	private Date getJavaDate(double sasDate) throws ForecastingException {
		Date date = null;
		if (!getOccurence().getRecurrenceModel().isDateTime())
			date = SASDate.fromSASDate(sasDate);
		else
			date = SASDate.fromSASDateTime(sasDate);
		return date;
	}

	/**
	 * Mirrors getJavaDate and converts to a date or datetime value according to the same flag.
	 */
	private double getSASDate(Date date) throws ForecastingException {
		double sasDate = 0;
		if (!getOccurence().getRecurrenceModel().isDateTime())
			sasDate = SASDate.toSASDate(date);
		else
			sasDate = SASDate.toSASDateTime(date);
		return sasDate;
	}

	// Returns a date one year before the project start date
	public Date getOutOfRangeDate() {
		// Cached after the first successful lookup; a failure leaves it null, so the next call
		// tries again.
		if (outOfRangeDate == null) {
			try {
				Date date = getProjectStartDate();
				Calendar calendar = GMTCalendar.getInstance();
				calendar.setTime(date);
				calendar.roll(Calendar.YEAR, false);
				outOfRangeDate = calendar.getTime();
			} catch (ForecastingException e1) {
				
			}
		}
		return outOfRangeDate;
	}

	// Returns project StartDate
	public Date getStartDate() {
		// A failed lookup prints the stack trace and leaves the cache null, so later calls retry.
		if (startDate == null) {
			try {
				startDate = getProjectStartDate();
			} catch (ForecastingException e1) {
				e1.printStackTrace();
			}
		}
		return startDate;
	}


	public void setEventStatus(EventStatus status) throws EventException {
		// The status's value is stored as the event's required flag.
		getEvent().setEventRequired(status.getValue());
	}

	private Date getProjectStartDate() throws ForecastingException {
		
		// Project preferences are opened again on each call, so a change to the start option is
		// seen by the next lookup.
		ProcedureSettings settings = projectHolder.openProjectPreferences().getProcedureSettings();
		ProcedureSetting startDateOption = settings.getProcedureSetting("StartOption");
		return (Date) startDateOption.getValue();
	}

	private Date getProjectEndDate() throws ForecastingException {
		ProcedureSettings settings = projectHolder.openProjectPreferences().getProcedureSettings();
		ProcedureSetting endDateOption = settings.getProcedureSetting("EndOption");
		return (Date) endDateOption.getValue();
	}

	private int getProjectHorizon() throws ForecastingException {
		ProcedureSettings settings = projectHolder.openProjectPreferences().getProcedureSettings();
		ProcedureSetting horizonOption = settings.getProcedureSetting("LeadOption");
		Integer horizonValue = (Integer) horizonOption.getValue();
		// A null LeadOption value makes this unboxing throw NullPointerException.
		return horizonValue.intValue();
	}

	/**
	 * Called by the occurrence model after its timing rows change. Periodicity, timing and plot
	 * refresh each sit in their own try block, so a failure in one is printed and the later steps
	 * still run.
	 */
	public void contentsChanged(ListDataEvent e) {
		OccurenceModel model = (OccurenceModel) e.getSource();
		TimingValue[] timingValues = model.getTimingValues();
		
		// set up the periodicity first, so it is in place even if the timing update below fails
		try {
			setEventPeriodicity(model.getRecurrenceModel());
		} catch (ForecastingException e3) {
			e3.printStackTrace();
		}

		try {
			EventTiming timing = getEvent().getEventTiming();
	
			// With no occurrences, a single placeholder timing one year before the project start
			// is stored, as a datetime or date value to match the time ID interval.
			if (timingValues.length == 0) {
				// No time
				Set outOfRangeDateList = new LinkedHashSet();
				TimeInterval timeInterval = projectHolder.getDataSpecificationHolder().getTimeID().getTimeInterval();
				if (timeInterval.getDateTime() == DateTime.DATETIME)
					outOfRangeDateList.add(new DateTimeValue(getOutOfRangeDate()));
				else
					outOfRangeDateList.add(new DateValue(getOutOfRangeDate()));
				timing.setTimingValues(outOfRangeDateList);
			} else {
				// At least one occurence
				List tvList = Arrays.asList(timingValues);
				// The LinkedHashSet keeps the model's order and drops repeated timing values.
				timing.setTimingValues(new LinkedHashSet(tvList));
				// For example, shifting 2 occurrences before gives a shift of -2 periods, and
				// shifting them after gives +2.
				int shiftDirection = model.isShiftBefore() ? -1 : 1;
				timing.setShift(shiftDirection*model.getBeforeAfterOccurences());// Periods
				timing.setAfter( model.getDurationPeriods() // Periods
						       , model.isSlopeGrowth());
			}	
		} catch (ForecastingException e1) {
			e1.printStackTrace();
		}


		ForecastingEventsTableModel eventTableModel = null;
		ArrayList eventData = null;
		try {
			// Reloads event data for the updated timing and swaps it into the plot model.
			eventData = evtRepoHolder.getEventData(event, false, false, true);
			
			eventTableModel = new ForecastingEventsTableModel(eventData, getUnitHolder());
			getPlotModel().setEventModel(eventTableModel);
		} catch (ForecastingException e4) {
			e4.printStackTrace();
		}
		 
 	}


	public void intervalAdded(ListDataEvent e) {/*no op*/}
	public void intervalRemoved(ListDataEvent e) {/*no op*/}

	//---------------------------------------------------------
	// PROPERTY CHANGE LISTENER implementation
	//---------------------------------------------------------
	public void propertyChange(PropertyChangeEvent evt) {
		try {
			if (evt.getPropertyName().equals("Event.RecurrenceSettings.Modified")) {
				RecurrenceModel model = getOccurence().getRecurrenceModel();
				setEventPeriodicity(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * A new periodicity object replaces the event's previous one each time, or the periodicity is
	 * cleared when the recurrence type is none. With neither start nor end set, only the period
	 * interval name is stored. With an end set, a range is built from the start plus an end date
	 * or an occurrence count. With only a start set, the periodicity runs periodically from that
	 * start.
	 */
	private void setEventPeriodicity(RecurrenceModel model) throws ForecastingException {
		
		try {
			EventPeriodicity evtPeriodicity = EventPeriodicityFactory.createInstance();
			if (model.getRecurrenceType().isNone())
				getEvent().setPeriodicity(null);
			else {
				getEvent().setPeriodicity(evtPeriodicity);
				DataSpecificationHolder dataSpecHolder = projectHolder.getDataSpecificationHolder();
				TimeInterval tidInterval = dataSpecHolder.getTimeID().getTimeInterval();
				boolean isDateOnly =  tidInterval.getDateTime() == DateTime.DATE;
				if ( ! (
						model.isStartDateSpecified() ||       
						model.isEndDateSpecified() )  )		{					
						getEvent().getPeriodicity().setPeriodIntervalName(model.getRecurrenceIntervalName());
					}		
				else		
				  if (model.isEndDateSpecified()) {
					String rangeIntvl = model.getRecurrenceIntervalName();
					EventPeriodicity evtper
					 = getEvent().getPeriodicity(); 
					evtper.setRangeIntervalName(rangeIntvl);
					EventOccurenceDate startEOD = model.getStartDate();
					Date startTime = startEOD == null ? null :  startEOD.getDate();
					evtper.setStart(startTime, isDateOnly);
					if (model.isEndSpecifedAsDate()) {
					  Date endTime = model.getEndDate();
					  evtper.setEnd(endTime, isDateOnly);
					  // The count is the holder's intck of the range interval between start and
					  // end, using SAS date values for date-only intervals and datetime values
					  // otherwise.
					  int numberOccurrences = isDateOnly ?
						 (int)dataSpecHolder.intck(rangeIntvl, SASDate.toSASDate(startTime), SASDate.toSASDate(endTime)) : 
						 (int)dataSpecHolder.intck(rangeIntvl, SASDate.toSASDateTime(startTime), SASDate.toSASDateTime(endTime)); 
						
					  evtper.setNumberOccurrences(numberOccurrences);
					
					}
					else  {
						int numOccurences = model.getNumberOfOccurences();
						getEvent().getPeriodicity().setNumberOccurrences(numOccurences);
						// With a count instead of an end date, the holder computes the end from
						// the periodicity set so far, so the count must be stored first.
						TimingValue tvEnd = dataSpecHolder.computeEnd(getEvent().getPeriodicity());
						getEvent().getPeriodicity().setEnd(tvEnd.getDateValue(), isDateOnly);
					}
				  } else {
					EventOccurenceDate startEOD = model.getStartDate();
					Date startDate = startEOD == null ? null :  startEOD.getDate();
					getEvent().getPeriodicity().setPeriodicFromStart(
						model.getRecurrenceIntervalName(),
						startDate, isDateOnly);
					
				}					
				
			}
		} catch (EventException e) {
			e.printStackTrace();
		} catch (TimeIntervalException e) {
			throw new ForecastingException(e);
		}

		try {
			ForecastingEventsTableModel eventTableModel = null;
			// Every recurrence change ends by reloading the event data into the plot model.
			ArrayList eventData = evtRepoHolder.getEventData(event, false, false, true);
			
			eventTableModel = new ForecastingEventsTableModel(eventData, getUnitHolder());

			getPlotModel().setEventModel(eventTableModel);
		} catch (EventException e2) {
			e2.printStackTrace();
		}

	}
}
