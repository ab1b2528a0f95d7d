/*
 * Backs a table that lists simple events in five columns: a Boolean checkbox, then name, type,
 * occurrence and description. The ticked state lives in selevents, a mutable list seeded from the
 * already-selected events. Membership is decided by comparing user names while ignoring case, not
 * by object identity. Each checkbox edit updates that list and then enables or disables the parent
 * dialog's OK button, so the dialog must be supplied.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventHelper;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * This class is used as a Table model for displaying the all available simple events
 * and allow to chose one of combination of it.
 * 
 */
/*package*/ class AvailableEventsTableModel extends AbstractTableModel {

    /**
     * Row index maps directly to an index in this array.
     */
    private SimpleEvent [] events;
    /**
     * Holds SimpleEvent entries that count as selected when their user names match ignoring case.
     */
    private ArrayList selevents;
    /**
     * These indices must stay in step with the order of columnNames.
     */
    private static final int EVENT_SELECTION_COLUMN = 0;
    private static final int EVENT_NAME_COLUMN = 1;
    private static final int EVENT_TYPE_COLUMN = 2;
    private static final int EVENT_OCCURRENCES_COLUMN = 3;
    private static final int EVENT_DESC_COLUMN = 4;

    private SASFormat dtFormat;
    private SelectEventsDialog selectEventsDialog;

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources"); // for column header text
    private static String[] columnNames = { 
            "", // Any checkbox, no text
            rb.getString("AvailableEventsTableModel.column.event.name.txt"), // Event arrow
            rb.getString("AvailableEventsTableModel.column.type.name.txt"), // Type arrow 
            rb.getString("AvailableEventsTableModel.column.occurrences.name.txt"), // Occurence arrow
            rb.getString("AvailableEventsTableModel.column.desc.name.txt")}; // Description arrow

    /**
     * @param events all available simple events to display in model
     * @param selectedEvents the events that are already selected
     * @param dtFormat date time ( day ) format
     * @param parentDialog SelectEventsDialog instance
     */
    public AvailableEventsTableModel( SimpleEvent[] events, SimpleEvent[] selectedEvents , SASFormat dtFormat, SelectEventsDialog parentDialog) {
        this.events = events;
        // Copied into a new ArrayList because Arrays.asList returns a fixed-size list, and the add
        // and remove calls in setValueAt would otherwise throw UnsupportedOperationException.
        this.selevents = new ArrayList( Arrays.asList(selectedEvents) );
        this.dtFormat = dtFormat;
        this.selectEventsDialog = parentDialog;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }
    

    /**
     * Only the checkbox column accepts edits; all other columns are read-only.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == EVENT_SELECTION_COLUMN) {
            return true;
        }
        return false;
    }

    /**
     * Reporting Boolean for column 0 lets JTable render and edit that column as a checkbox.
     */
    public Class getColumnClass( int columnIndex ) {
        if(columnIndex == EVENT_SELECTION_COLUMN) {
            return Boolean.class;
        }
        
        return String.class;
    }
    
    public int getRowCount() {
        return events.length;
    }

    public SimpleEvent getEventAt( int row ) {
        return events[row];
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case EVENT_SELECTION_COLUMN: return new Boolean( isSelectedEvent( events[rowIndex], selevents ) );
            case EVENT_NAME_COLUMN: return events[rowIndex].getUserName();
            case EVENT_TYPE_COLUMN:  return EventHelper.getEventType( events[rowIndex] ).toString();
            // When a recurrence type is present, it is appended to the occurrence text after a
            // comma through string concatenation, so the cell value becomes a String.
            case EVENT_OCCURRENCES_COLUMN:  {
                    Object value = EventHelper.getEventOccurence(  events[rowIndex], dtFormat );
                    Object recType = null;
                    if( events[rowIndex] instanceof SimpleEvent ) {
                        recType = EventHelper.getRecurrenceType(  events[rowIndex]);
                    }
                    if( recType != null ) {
                        value = value + "," + recType;
                    }
                    return value;
                
            }
            case EVENT_DESC_COLUMN: return events[rowIndex].getDescription();
        }
        // Any column index outside the five known columns yields null.
        return null;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (columnIndex == EVENT_SELECTION_COLUMN) {
            // The value is cast to Boolean, so a non-Boolean value here throws ClassCastException.
            boolean isSelected = ((Boolean) aValue).booleanValue();
            if(isSelected) {
                // Checking membership first keeps the same name from being added twice.
                if( !isSelectedEvent(events[rowIndex], selevents) ) {
                    selevents.add(events[rowIndex]);
                }
            } else {
                if( isSelectedEvent(events[rowIndex], selevents) ) {
                    // Walking backwards keeps the indices not yet visited stable as entries are
                    // removed, and every entry whose name matches ignoring case is dropped.
                    for( int i = selevents.size() - 1; i >= 0; i-- ) {
                        if( events[rowIndex].getUserName().equalsIgnoreCase( ( (SimpleEvent) selevents.get(i) ).getUserName() ) ) {
                            selevents.remove(i);
                        }
                    }
                }
            }
            
            // Runs after every checkbox edit, even one that left the list unchanged.
            validateOKbutton();
            
        }
    }

    /**
     * OK is enabled only while at least one event is selected.
     */
    private void validateOKbutton() {
        if (selevents.size() == 0) {
            selectEventsDialog.getOKButton().setEnabled(false); 
        }
        else
            selectEventsDialog.getOKButton().setEnabled(true);
    }

    /**
     * Checks whether the specified event is in selected events list
     * @param event the event to check
     * @param selEvents list of selected events
     * @return true if event in selected events list, false-otherwise
     */
    private boolean isSelectedEvent( SimpleEvent event, ArrayList selEvents) {
        // A null list is treated as having no selections.
        if(selEvents == null ) {
            return false;
        }
        
        for(int i = 0; i < selEvents.size(); i++) {
            // A linear scan that compares user names ignoring case, so "a" and "A" count as the
            // same event.
            if( event.getUserName().equalsIgnoreCase( ( (SimpleEvent) selEvents.get(i) ).getUserName() )) {
                return true;
            }
        }
        
        return false;
        
    }


}
