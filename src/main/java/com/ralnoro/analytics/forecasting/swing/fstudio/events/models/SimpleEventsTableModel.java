/*
 * Lists the simple events that an EventCombination refers to, resolving each stored name through
 * an EventRepositoryHolder. The constructor loads the list once. fireTableDataChanged reloads it
 * from the combination before notifying listeners, so callers refresh the table by firing that
 * event.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class SimpleEventsTableModel extends AbstractTableModel
{
	
	private ArrayList simpleEventsList = new ArrayList();
	private EventCombination event;
	
	private EventRepositoryHolder eventRepositoryHolder;
	
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");
	
	/**
	 * The three headings are read from the resource bundle when the class loads, so a missing key
	 * there makes class initialization fail.
	 */
	private static String[] columnNames = {
		rb.getString("SimpleEventsTableModel.column.event.txt"), 
		rb.getString("SimpleEventsTableModel.column.type.txt"),
		rb.getString("SimpleEventsTableModel.column.occurrences.txt")};
	
	public static final int EVENT_NAME_COLUMN = 0;
	public static final int EVENT_TYPE_COLUMN = 1;
	public static final int EVENT_OCCURRENCES_COLUMN = 2;

	
	public SimpleEventsTableModel(EventRepositoryHolder eventRepositoryHolder,EventCombination event) {
		this.event = event;
		this.eventRepositoryHolder = eventRepositoryHolder;
		loadEvents();
	}
	
	private void loadEvents() {
		ArrayList simpleEventNamesList = event.getSimpleEvents();
		
		String eventName;
		
		// Reuse the same list instance rather than replacing it
		simpleEventsList.clear();
		
		for (int i = 0; i < simpleEventNamesList.size(); i++) {
			try {
				// A name whose lookup throws EventException is printed and skipped, so the row
				// count can be lower than the number of names.
				eventName = (String) simpleEventNamesList.get(i);
				simpleEventsList.add(eventRepositoryHolder.getEvent(eventName));			
			} catch (EventException e1) {
				e1.printStackTrace();
			}
			
		}
	}
	
	public int getColumnCount()
	{
		return columnNames.length;
	}
	
	public String getColumnName( int column )
	{
		return columnNames[column];
	}
	
	public Class getColumnClass( int columnIndex)
	{
		return String.class;
	}
	
	public int getRowCount()
	{
		return simpleEventsList.size();
	}
	
	public Object getValueAt( int rowIndex, int columnIndex )
	{
		// Every column returns the whole event object for the row rather than a field chosen by
		// the column.
		return simpleEventsList.get(rowIndex);
	}
	
	public void fireTableDataChanged() {
		loadEvents();
		super.fireTableDataChanged();
	}
	
}
