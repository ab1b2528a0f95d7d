/*
 * Backs the Swing table that lists the project's forecasting events, one row per event with name,
 * type, occurrences, description and model-generation status columns. Rows are a snapshot array
 * loaded from the event repository holder; fireTableDataChanged reloads that array before
 * notifying the table. The model subscribes to event-repository domain events and reloads when it
 * receives one with ID 5. The deleteEvents methods remove events through the repository holder and
 * fire domain events to announce the change.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.events.LevelShiftEvent;
import com.ralnoro.analytics.forecasting.client.api.events.PointEvent;
import com.ralnoro.analytics.forecasting.client.api.events.RampEvent;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.client.api.events.TemporaryChangeEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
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

/**
 * This class implements the model for viewing a list of events
 */
public class EventTableModel extends AbstractTableModel 
                             implements DomainEventSubscriber {
	private ForecastingProjectHolder projectHolder;
	/**
	 * Starts as an empty array so the row count is 0 until a load succeeds; a failed load keeps
	 * the previous array.
	 */
	private ForecastingEvent[] events = new ForecastingEvent[0]; //list of events listed in EventTable
    private SASFormat dtFormat;
	private UserContext userContext;

	protected static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");

	/**
	 * Column headers are indexed by the *_COLUMN constants below, so their order must match.
	 */
	protected static String [] columnNames = new String[]{			   
		rb.getString("EventTableModel.column.event.name.txt"),
		rb.getString("EventTableModel.column.type.name.txt"),
		rb.getString("EventTableModel.column.occurences.name.txt"),
		rb.getString("EventTableModel.column.desc.name.txt"),
		rb.getString("EventTableModel.column.modelgeneration.name.txt")
	};    
	public static final int EVENT_NAME_COLUMN = 0;	
	public static final int EVENT_TYPE_COLUMN = 1;	
	public static final int EVENT_OCCURRENCES_COLUMN = 2;	
	public static final int EVENT_DESC_COLUMN = 3;	
	public static final int EVENT_MODELGEN_COLUMN = 4;

    /**
     * Loads the events before registering for domain events, so the first row count is already
     * filled in.
     */
    public EventTableModel(ForecastingProjectHolder projectHolder,UserContext userContext) throws ForecastingException
	{
		this.projectHolder = projectHolder;
		this.userContext = userContext;
		this.dtFormat = projectHolder.getDataSpecificationHolder().getDateTimeFormat();
		loadEvents();
		SubscriptionTokenFactory.createToken().register(this,new Class[] {EventRepositoryEvent.class});
	}
	
	/**
	 * All instances of this class compare equal, and hashCode returns the class's hash so equal
	 * objects share a hash code.
	 */
	public int hashCode() {
		return this.getClass().hashCode();
	}
	
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof EventTableModel) {
			return true;
		}
		return false;
	}

	private void loadEvents() {
		try {
			//Note: Using toArray(T[] a) method to obtain Array of same type as LIST events
			this.events = (ForecastingEvent[]) projectHolder.
			    getEventRepositoryHolder().getEvents().toArray(new ForecastingEvent[0]);
		}
		catch(ForecastingException e) {
			e.printStackTrace();
		}
	}
	
	public int getColumnCount() 
	{
		return columnNames.length;
	}

	public String getColumnName(int column) 
	{
		return columnNames[column];
	}

	public int getRowCount() 
	{
		return this.events.length;
	}

	/**
	 * An unknown column index yields null; a row index outside the current array throws.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		Object value = null;
		
		switch(columnIndex)
		{
			case EVENT_NAME_COLUMN: 
				value = events[rowIndex].getUserName();
				break;
			case EVENT_TYPE_COLUMN: 
				value = getEventType(events[rowIndex]);
			    break;
			// Simple events with a recurrence type get it appended after a comma, for example an
			// occurrence text followed by ",recType".
			case EVENT_OCCURRENCES_COLUMN:
				value = EventHelper.getEventOccurence(this.events[rowIndex],dtFormat);
                Object recType = null;
			    if (this.events[rowIndex] instanceof SimpleEvent) {
			    	recType = EventHelper.getRecurrenceType((SimpleEvent)this.events[rowIndex]);
			    }
			    if (recType != null) {
			    	value = value +"," + recType;
			    }
			    break;
			case EVENT_DESC_COLUMN:  
				value = events[rowIndex].getDescription();
				break;
			case EVENT_MODELGEN_COLUMN:
                value = EventStatus.getEventStatus(events[rowIndex].getEventRequired());
                break;
			default:
				break;
		}
				
		return value;
	}
	
	/**
	 * An event of any other class gets an empty type string.
	 */
	private String getEventType(ForecastingEvent event) {
		String eventType = "";
		
		if (event instanceof PointEvent) 
			eventType = rb.getString("EventTableModel.event.type.pulse.txt");		    
		else if (event instanceof LevelShiftEvent)
			eventType = rb.getString("EventTableModel.event.type.levelShift.txt");
		else if (event instanceof RampEvent)
			eventType = rb.getString("EventTableModel.event.type.ramp.txt");
		else if (event instanceof TemporaryChangeEvent)
			eventType = rb.getString("EventTableModel.event.type.temporaryChange.txt");
		else if (event instanceof EventCombination)
			eventType = rb.getString("EventTableModel.event.type.combination.txt");
		
		return eventType;
	}
	
	/**
	 * Collects only the SimpleEvent entries from the current snapshot, returning an empty array
	 * when there are none.
	 */
	public SimpleEvent[] getAllSimpleEvents() {
		ArrayList simpleEventList = new ArrayList();
		for (int i = 0; i < this.events.length; i++) {
			if (this.events[i] instanceof SimpleEvent) {
				simpleEventList.add(this.events[i]);
			}
		}
		
		if (simpleEventList.size() > 0) {
			return (SimpleEvent[])simpleEventList.toArray(new SimpleEvent[0]);
		}

		return new SimpleEvent[0];
	}
	
	/**
	 * Reloads the snapshot before notifying listeners so the table reads the new row count and
	 * values.
	 */
	public void fireTableDataChanged() {
		loadEvents();
		super.fireTableDataChanged();
	}
	
	/**
	 * Returns the events found in use or not removed, with no defined order since they come from a
	 * HashSet that also drops duplicates.
	 */
	public ForecastingEvent[] deleteEvents(ForecastingEvent[] events, boolean forceDelete)  {
		//Handles the event deletion
		//Events used by a selection list are returned as in-use events
		ForecastingEvent[] inUseEvents = null ;
		String[] eventNames = null;
		HashSet referredEvents = new HashSet() ;
		if(!forceDelete) {
		    for(int i =0 ;i< events.length;i++) {
		        try {
		        	eventNames = null;
		        	ArrayList holderList = null;
		        	// Selection lists are only consulted when the project stage is above 0; a
		        	// lookup failure is swallowed and treated as no use.
		        	if (projectHolder.getStage() > 0) {
		        		try {
		        			eventNames = projectHolder.getSelectionListNamesThatUseEventNamed(events[i].getUserName());
		        		}
		        		catch(ForecastingException e) {
		        			// Dont throw an exception to the end user
		        		}
		        	}
		        	
		        	// An event used by a selection list is reported as in use, yet removal is
		        	// still attempted on the next step.
		        	if (eventNames != null && eventNames.length > 0) {
						referredEvents.add(events[i]);
					}
					projectHolder.getEventRepositoryHolder().
										removeEventWithIntegrityChecks(events[i].getUserName());					
				}
				catch(ForecastingException e) {
					// An integrity failure reported as an EventException marks the event as in use
					// and then removes it by force.
					if(e instanceof EventException) {
						referredEvents.add(events[i]);						
						try {
							projectHolder.getEventRepositoryHolder().
							    removeEventWithForcedIntegrity(events[i].getUserName());
						} 
						catch (ForecastingException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}	
		else {
			// Forced mode skips all checks; an event whose forced removal fails is reported back
			// as in use.
			for(int i =0 ;i< events.length;i++) {
		       try {				
		    	    projectHolder.getEventRepositoryHolder().
				           removeEventWithForcedIntegrity(events[i].getUserName());		    	   
			   }
			   catch(ForecastingException e) {
					referredEvents.add(events[i]);
					e.printStackTrace();
			   }
			}	
		}
	    // A change notice is fired after a forced delete, or after a checked delete only when
	    // nothing was reported in use.
	    if((referredEvents.size() == 0 && !forceDelete)||(forceDelete)) {
            try	{
                EventRepositoryEvent domainEvent= projectHolder.getEventRepositoryHolder().createDomainEvent(new String[0],
                    1);
                domainEvent.fire();
            }
            catch(ForecastingException e)
            {
                e.printStackTrace();
            }
		}

		inUseEvents = (ForecastingEvent[])referredEvents.toArray(new ForecastingEvent[0]);
	        
		return inUseEvents;
	}
	
	/**
	 * Announces the named deletions through a domain event from the repository holder; failures
	 * are only printed.
	 */
	public void fireEventDeletedEvent(String[] evtNames) {
		try	{
			EventRepositoryEvent domainEvent= projectHolder.getEventRepositoryHolder().createDomainEvent(evtNames,
			    1);
			domainEvent.fire();
		}
		catch(ForecastingException e) {
			    e.printStackTrace();
		}

	}


	/**
	 * Removes all named events at once, reloads the table, then fires the domain event; failures
	 * propagate as a ForecastingException, and on success the result is always an empty string.
	 */
	public String deleteEvents(ForecastingEvent[] events) throws ForecastingException {

		String []eventNames = new String[events.length];
		for(int i = 0;i<events.length;i++)
			eventNames[i] = events[i].getUserName();
		String inUseEvents = "";
		projectHolder.getEventRepositoryHolder().removeEvents(eventNames);
        fireTableDataChanged( );
        EventRepositoryEvent domainEvent= projectHolder.getEventRepositoryHolder().createDomainEvent(eventNames,
			    1);
        domainEvent.fire();
		return inUseEvents;
	}

	public String[] getEventNames() throws ForecastingException {
		return projectHolder.getEventRepositoryHolder().getEventNames();
	}

	/**
	 * Only domain events with ID 5 trigger a reload; all others are ignored.
	 */
	public void processEvent(DomainEvent event) {
		if (event.getID() == 5) {
			fireTableDataChanged();
		}
	}
	
    /**
     * Only the model-generation column is editable, and only when the user context grants the
     * change-event-usage action.
     */
    public boolean isCellEditable(int rowIndex, int colIndex)
    {
        if (colIndex ==  EventTableModel.EVENT_MODELGEN_COLUMN &&
        		userContext.actions.get(UserAction.CHANGE_EVENT_USAGE).booleanValue())
            return true;
            
        else
            return false;
    }	

}
