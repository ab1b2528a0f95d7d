/*
 * Shows a fixed array of events as table rows with a checkbox column that tracks which events are
 * chosen, keeping the chosen events in a separate list seeded from the caller's selection. Every
 * checkbox change updates that list and then enables the parent dialog's OK button only while at
 * least one event is chosen. The other columns are read-only text built from each event and from
 * EventHelper.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventHelper;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

class AvailableEventsTableModel extends AbstractTableModel {

	/**
	 * One table row per array element, so a row index is also an index into this array.
	 */
	private SimpleEvent[] events;
	/**
	 * Events currently checked; rows count as checked when their user name matches an entry here.
	 */
	private ArrayList<SimpleEvent> selevents;
	
	/**
	 * Column 0 holds the checkbox; these indices must stay in the same order as columnNames.
	 */
	private static final int EVENT_SELECTION_COLUMN = 0;
	private static final int EVENT_NAME_COLUMN = 1;
	private static final int EVENT_TYPE_COLUMN = 2;
	private static final int EVENT_OCCURRENCES_COLUMN = 3;
	private static final int EVENT_DESC_COLUMN = 4;
	private SASFormat dtFormat = null;
	private SelectEventsDialog selectEventsDialog;

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");
	/**
	 * The empty first header belongs to the checkbox column.
	 */
	private static String[] columnNames = {
			"",
			rb.getString("AvailableEventsTableModel.column.event.name.txt"),
			rb.getString("AvailableEventsTableModel.column.type.name.txt"),
			rb.getString("AvailableEventsTableModel.column.occurrences.name.txt"),
			rb.getString("AvailableEventsTableModel.column.desc.name.txt") };

	public AvailableEventsTableModel(SimpleEvent[] events, SimpleEvent[] selevents,
									 SASFormat dtFormat, 
									 SelectEventsDialog parentDialog) {
		this.events = events;
		// Copied into a growable list so setValueAt can add and remove entries; the caller's array
		// is left unchanged.
		this.selevents = new ArrayList<SimpleEvent>(Arrays.asList(selevents));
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
	 * Only the checkbox column can be edited.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if(columnIndex == 0){
			return true;
		}
		return false;
	}

	/**
	 * Reporting Boolean for column 0 makes the table draw and edit that column as a checkbox.
	 */
	public Class getColumnClass(int columnIndex) {
		if(columnIndex == 0){
			return java.lang.Boolean.class;
		}		
		return java.lang.String.class;		
	}

	public int getRowCount() {
		return events.length;

	}

	public SimpleEvent getEventAt(int row){
		return events[row];
	}


	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case EVENT_SELECTION_COLUMN:
			return new Boolean(isSelectedEvent(events[rowIndex],selevents));
		case EVENT_NAME_COLUMN:
			return events[rowIndex].getUserName();
		case EVENT_TYPE_COLUMN:
			return EventHelper.getEventType(events[rowIndex]).toString();
		case EVENT_OCCURRENCES_COLUMN:
			// When a recurrence type exists it is appended after a comma, so an occurrence text A
			// with recurrence R shows as "A,R".
			Object value = EventHelper.getEventOccurence(events[rowIndex], dtFormat);
			Object m_recType = null;
			if (events[rowIndex] instanceof SimpleEvent) {
				m_recType = EventHelper.getRecurrenceType(events[rowIndex]);
			}
			if (m_recType != null) {
				value = value + "," + m_recType;
			}
			return value;
		case EVENT_DESC_COLUMN:
			return events[rowIndex].getDescription();
		}
		// Any column index outside 0–4 yields null.
		return null;
	}


	/**
	 * Edits to columns other than the checkbox are ignored. Checking a row adds its event only if
	 * no entry shares its user name, ignoring case, so "Promo" is not added again when "PROMO" is
	 * already chosen.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if(columnIndex == EVENT_SELECTION_COLUMN){
			boolean isSelected = ((Boolean) aValue).booleanValue();
			if(isSelected){
				if(!isSelectedEvent(events[rowIndex],selevents)){
					selevents.add(events[rowIndex]);
				}
			}else{
				if(isSelectedEvent(events[rowIndex],selevents)){
					removefromList(events[rowIndex]);
				}
			}
			validateOKbutton();
		}

	}

	/**
	 * Removes only the first entry whose SAS name text equals the event's; if none matches, the
	 * list is unchanged.
	 */
	private void removefromList(SimpleEvent event){
		int indexToDelete = -1;
		for(int i=0;i<selevents.size();i++){
			SimpleEvent event1 = selevents.get(i);
			String event1Str = event1.getSASName().toString();
			String eventStr = event.getSASName().toString();
			if(event1Str.equals(eventStr)){
				indexToDelete = i;
				break;
			}
		}
		if(indexToDelete >=0 ) {
			selevents.remove(indexToDelete);
		}
	}
	/**
	 * The OK button is disabled when the list is empty and enabled otherwise.
	 */
	private void validateOKbutton(){
		if(selevents.size()==0){
			selectEventsDialog.getOKButton().setEnabled(false);
		}else{
			selectEventsDialog.getOKButton().setEnabled(true);
		}
	}
	/**
	 * A null list counts as nothing selected; otherwise the user names are compared without regard
	 * to case.
	 */
	private boolean isSelectedEvent(SimpleEvent event ,ArrayList<SimpleEvent> selEvents){

		if(selEvents==null){
			return false;
		}
		for(int i=0;i<selEvents.size();i++){
			if(event.getUserName().equalsIgnoreCase(selEvents.get(i).getUserName())){
				return true;
			}
		}
		return false;

	}

}
