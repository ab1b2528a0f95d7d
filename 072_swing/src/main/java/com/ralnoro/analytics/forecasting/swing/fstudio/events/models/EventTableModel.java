/*
 * Swing table model that lists the repository's events in five columns. It holds a snapshot array
 * read from the event repository holder. fireTableDataChanged reloads that array before telling
 * listeners, so every refresh, including one from processEvent, reads the repository again. The
 * constructor loads the events and then subscribes to EventRepositoryEvent. The delete methods
 * change the repository and then fire an EventRepositoryEvent to subscribers.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.events.LevelShiftEvent;
import com.ralnoro.analytics.forecasting.events.PointEvent;
import com.ralnoro.analytics.forecasting.events.RampEvent;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.events.TemporaryChangeEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventSubscriber;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EventRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class EventTableModel extends AbstractTableModel implements DomainEventSubscriber {

	private ForecastingProjectHolder projectHolder;
	/**
	 * Starts empty, so the table shows zero rows if the first load fails.
	 */
	private ForecastingEvent[] events=new ForecastingEvent[0];
	private SASFormat dtFormat;

	protected static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");

	protected static String[] columnNames = new String[] { rb.getString("EventTableModel.column.event.name.txt"), rb.getString("EventTableModel.column.type.name.txt"), rb.getString("EventTableModel.column.occurences.name.txt"), rb.getString("EventTableModel.column.desc.name.txt"), rb.getString("EventTableModel.column.modelgeneration.name.txt") };

	public final static int EVENT_NAME_COLUMN = 0;

	public final static int EVENT_TYPE_COLUMN = 1;

	public final static int EVENT_OCCURRENCES_COLUMN = 2;

	public final static int EVENT_DESC_COLUMN = 3;

	public final static int EVENT_MODELGEN_COLUMN = 4;

	/**
	 * The date-time format is read once here and then used for every occurrence cell.
	 */
	public EventTableModel(ForecastingProjectHolder projectHolder) throws ForecastingException {
		this.projectHolder = projectHolder;
		this.dtFormat = projectHolder.getDataSpecificationHolder().getDateTimeFormat();
		loadEvents();
		SubscriptionTokenFactory.createToken().register(this, new Class[] {EventRepositoryEvent.class});	
	}

	/**
	 * The hash depends only on the class, which matches equals treating any two EventTableModel
	 * instances as equal.
	 */
	public int hashCode() {
		return this.getClass().hashCode();
	}

	public boolean equals(Object obj) {
		if (obj != null && obj instanceof EventTableModel) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * On ForecastingException the stack trace is printed and the previous array is kept.
	 */
	private void loadEvents() {
		try {
			events = (ForecastingEvent[]) projectHolder.getEventRepositoryHolder().getEvents().toArray(new ForecastingEvent[0]);
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public int getRowCount() {
		return events.length;
	}

	/**
	 * columnIndex is one of the *_COLUMN constants, and any other value gives null. rowIndex must
	 * be below events.length.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {

		Object value=null;

		switch(columnIndex) {

		case EVENT_NAME_COLUMN: {
			value = events[rowIndex].getUserName();
			break;
		}

		case EVENT_TYPE_COLUMN: {
			value = getEventType(events[rowIndex]);
			break;
		}

		// For a SimpleEvent with a recurrence type, the occurrence text and the recurrence are
		// joined with a comma, e.g. "A" and "B" give "A,B". If the recurrence is null, the text
		// stays as it is.
		case EVENT_OCCURRENCES_COLUMN: {
			value = EventHelper.getEventOccurence(events[rowIndex], dtFormat);
			Object recType = null;
			if (events[rowIndex] instanceof SimpleEvent) {
				recType = EventHelper.getRecurrenceType((SimpleEvent) events[rowIndex]);
			}
			if (recType != null) {
				value = value + "," + recType;
			}
			break;
		}

		case EVENT_DESC_COLUMN:{
			value = events[rowIndex].getDescription();
			break;
		}

		case EVENT_MODELGEN_COLUMN:{
			// Shows the EventStatus for the event's required code, or null if the code matches no
			// status.
			value = EventStatus.getEventStatus(events[rowIndex].getRequired());
			break;
		}
		}
		return value;
	}	

	/**
	 * An event of none of the five listed kinds gets an empty string.
	 */
	private String getEventType(ForecastingEvent event) {
		String eventType = "";
		if (event instanceof PointEvent) {
			eventType = rb.getString("EventTableModel.event.type.pulse.txt");
		} else if (event instanceof LevelShiftEvent) {
			eventType = rb.getString("EventTableModel.event.type.levelShift.txt");
		} else if (event instanceof RampEvent) {
			eventType = rb.getString("EventTableModel.event.type.ramp.txt");
		} else if (event instanceof TemporaryChangeEvent) {
			eventType = rb.getString("EventTableModel.event.type.temporaryChange.txt");
		} else if (event instanceof EventCombination) {
			eventType = rb.getString("EventTableModel.event.type.combination.txt");
		}
		return eventType;
	}

	/**
	 * Keeps the events in their current table order.
	 */
	public SimpleEvent[] getAllSimpleEvents() {
		ArrayList simpleEventList = new ArrayList();
		for (int i = 0; i < events.length; i++) {
			if (events[i] instanceof SimpleEvent) {
				simpleEventList.add(events[i]);
			}
		}
		if (simpleEventList.size() > 0) {
			return (SimpleEvent[]) simpleEventList.toArray(new SimpleEvent[0]);
		} else {
			return new SimpleEvent[0];
		}
	}

	public void fireTableDataChanged() {
		loadEvents();
		super.fireTableDataChanged();
	}

	/**
	 *   removes Event(s) from an Event Repository
	 *   @param   events   
	 *                             an array of events to remove
	 *   @param   forceDelete   
	 *				if true, the event will be forcefully removed. If false, the event will
	 *				be removed with integrity checks.
	 *   @return events that are referred to elsewhere
	 * 
	 */
	public ForecastingEvent[] deleteEvents(ForecastingEvent[] events, boolean forceDelete) {

		// Collects the events to report back: those a selection list uses, those that fail the
		// integrity check, and, in forced mode, those that could not be removed.
		HashSet referredEvents = new HashSet();
		if (forceDelete == false) {
			for (int i = 0; i < events.length; ++i) {
				try {
					String[] mslNames = null;
					ArrayList holderList = null;
					// Selection lists are checked only when the project stage is above 0. A failed
					// lookup is ignored, and the event counts as unused.
					if (projectHolder.getStage() > 0) {
						try {
							mslNames = projectHolder.getSelectionListNamesThatUseEventNamed(events[i].getUserName());
						} catch (ForecastingException e) {
						}
					}
					// An event a selection list uses is reported, but its removal with integrity
					// checks is still tried.
					if (mslNames != null && mslNames.length > 0) {
						referredEvents.add(events[i]);
					}
					// Try to remove single event with integrity checks
					projectHolder.getEventRepositoryHolder().removeEventWithIntegrityChecks(events[i].getUserName());
				} catch (ForecastingException e) {
					// When the integrity check throws EventException, the event is reported and
					// then removed with forced integrity. Any other ForecastingException leaves
					// that event as it is, without reporting it.
					if (e instanceof EventException) {
						referredEvents.add(events[i]);
						try {
							// Try to remove single event with forced integrity
							projectHolder.getEventRepositoryHolder().removeEventWithForcedIntegrity(events[i].getUserName());
						} catch (ForecastingException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		} else {
			// Forced deletion
			for (int i = 0; i < events.length; ++i) {
				try {
					// Try to remove single event with forced integrity
					projectHolder.getEventRepositoryHolder().removeEventWithForcedIntegrity(events[i].getUserName());
				} catch (ForecastingException e1) {
					// A failed forced removal is reported to the caller.
					referredEvents.add(events[i]);
					e1.printStackTrace();
				}
			}
		}
		// The condition reduces to forceDelete or no referred events. A forced run always fires
		// the notification; a normal run fires it only if no event was reported, so a run that
		// reports one event fires nothing.
		if ((!forceDelete && (referredEvents.size() == 0)) || forceDelete) {
			try {
				EventRepositoryEvent domainEvent;
				// The notification carries an empty name array.
				domainEvent = projectHolder.getEventRepositoryHolder().createDomainEvent(new String[0], 1);
				domainEvent.fire();
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
		}
		return (ForecastingEvent[]) referredEvents.toArray(new ForecastingEvent[0]);
	}

	public void fireEventDeletedEvent(String[] evtNames){

		try {
			EventRepositoryEvent domainEvent=projectHolder.getEventRepositoryHolder().createDomainEvent(evtNames, 1);
			domainEvent.fire();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes all the named events in one call, reloads the table, then fires a notification with
	 * those names. If removeEvents throws, the exception propagates before the reload.
	 */
	public String deleteEvents(ForecastingEvent[] events) throws ForecastingException {
		String[] eventNames = new String[events.length];
		for (int i = 0; i < events.length; ++i) {
			eventNames[i] = events[i].getUserName();
		}
		String inUseEvents = "";
		projectHolder.getEventRepositoryHolder().removeEvents(eventNames);
		fireTableDataChanged();
		EventRepositoryEvent domainEvent = projectHolder.getEventRepositoryHolder().createDomainEvent(
				eventNames, 1);
		domainEvent.fire();
		return inUseEvents;
	}

	public String[] getEventNames() throws ForecastingException {
		// can also use Event.getUserName() for each element of events
		return projectHolder.getEventRepositoryHolder().getEventNames();
	}


	/**
	 * When a domain event for event repository is fired it will be catched by all registered subscribers.
	 */
	public void processEvent(DomainEvent event) {
		// Only domain events with ID 5 cause a reload.
		if (event.getID() == 5) {
			fireTableDataChanged();
		}
	}

	//Event list cells are editable if they are the 'required' column
	public boolean isCellEditable(int rowIndex, int columnIndex) {

		// Column 4 is EVENT_MODELGEN_COLUMN, the only column that can be edited.
		if(columnIndex==4)
			return true;
		else
			return false;
	}
}
