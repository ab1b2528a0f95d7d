package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * This class provides methods to manage a collection of events and retrieve event type and occurrence
 */
public class SimpleEventsTableModel extends AbstractTableModel {

    /**
     * Rows follow the order of the combination's event names, one entry per name that was found in
     * the repository.
     */
    private ArrayList simpleEventsList = new ArrayList(); // Array list which contains SimpleEvent objects
    private EventCombination event;
    private EventRepositoryHolder eventRepositoryHolder;
    
    /**
     * The bundle and keys are read when the class loads, so a missing bundle or key fails class
     * initialization.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources"); // for column header text
    /**
     * The order of these headers must match the column index constants 0 to 2 below.
     */
    private static String[] columnNames = { 
       rb.getString("SimpleEventsTableModel.column.event.txt"), // Event arrow
       rb.getString("SimpleEventsTableModel.column.type.txt"), // Type arrow 
       rb.getString("SimpleEventsTableModel.column.occurrences.txt")}; // Occurence arrow
    
    public static final int EVENT_NAME_COLUMN = 0;
    public static final int EVENT_TYPE_COLUMN = 1;
    public static final int EVENT_OCCURRENCES_COLUMN = 2;

    /**
     * Construct a SimpleEventsTableModel for a specified EventRepository and EventCombination.
     * All of the input events to be managed must exist within this repository, and a non-null,
     * non-empty EventCombination must be provided.
     * 
     * @param eventRepositoryHolder an EventRepositoryHolder
     * @param event a non-null, non-empty EventCombination
     */
    public SimpleEventsTableModel(EventRepositoryHolder eventRepositoryHolder, EventCombination event) {
        this.event = event;
        this.eventRepositoryHolder = eventRepositoryHolder;
        loadEvents();
    }
    
    /**
     * Loads the simple events of the event combination into the simpleEventsList arrayList member variable.
     * Iterates over the combination's simple event names and retrieves event objects from eventRepositoryHolder using event name
     */
    private void loadEvents() {
        // The event must be non-null, as the constructor requires, or this call throws.
        ArrayList simpleEventNamesList = event.getSimpleEvents(); // get the events take part in an event combination
        // Clearing first keeps a reload from appending duplicates.
        simpleEventsList.clear();
        for(int i = 0; i < simpleEventNamesList.size() ; i++){
            String eventName ;
            try {
                eventName = (String)simpleEventNamesList.get(i);
                simpleEventsList.add(eventRepositoryHolder.getEvent(eventName));
            } catch (EventException e1) {
                e1.printStackTrace();
            }
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int column) {
        return columnNames[column];
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex) {
        return String.class;
    }
    /**
     * Return the number of events managed by this table model.
     * 
     * @return the number of events that are managed by this table model.
     */
    public int getRowCount() {
        return simpleEventsList.size();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Every column gets the whole event object, so the renderer must extract the field it
        // shows.
        return simpleEventsList.get(rowIndex);
    }
    
    /* (non-Javadoc)
     * @see AbstractTableModel#fireTableDataChanged()
     */
    public void fireTableDataChanged() {
        // The list is reloaded before listeners are notified, so they read the refreshed events.
        loadEvents();
        super.fireTableDataChanged();
    }


}
