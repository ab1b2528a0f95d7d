/*
 * Builds a read-only two-column Swing table that lists the data members of a library, one row per
 * member, with the member's display name and a fixed type label. The constructor adds the column
 * headers once and then fills the rows. updateTableModel refills the rows against the same
 * headers. A null library gives an empty table and a logged warning.
 */
package com.ralnoro.analytics.dtree.visuals.dialog.model;

import com.ralnoro.analytics.dtree.i18n.TXT;
import com.ralnoro.analytics.dtree.model.Library;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class LibraryDatasetTableModel extends DefaultTableModel
{
	private static final long serialVersionUID = -5922831645183704732L;
	private static final Logger logger = Logger.getLogger(LibraryDatasetTableModel.class);
	private Vector<String> colNames = new Vector<String>(2);

	public LibraryDatasetTableModel(Library libref)
	{
		super();
		createColumns();
		addRows(libref);
	}
	
	public void updateTableModel(Library libref)
	{
		addRows(libref);
	}
	
	private void addRows(Library libref)
	{
		ArrayList<String> memList;
		Vector<String> v;
		Vector<Vector<?>> data = null;
		// A null library still ends in setDataVector with an empty row set, so the headers stay
		// and any earlier rows are cleared.
		if (libref == null)
		{
			logger.warn("libref is null.");
			data = new Vector<Vector<?>>(1);
		}
		else
		{
			memList = libref.getDataMembers();
			data = new Vector<Vector<?>>(memList.size());
			Iterator<String> mi = memList.iterator();
			while(mi.hasNext())
			{
				v = new Vector<String>();
				v.add(getDisplayedText(mi.next()));
				v.add(TXT.tableTxt); 
				data.add(v);
			}
		}
		// setDataVector replaces every existing row, so updateTableModel discards the previous
		// contents rather than appending to them.
		setDataVector(data, colNames);
	}
	
	/**
	 * Called only from the constructor, because colNames is reused by every refill and a second
	 * call would append duplicate headers.
	 */
	private void createColumns() 
	{
		 colNames.add(TXT.nameTxt); 
		 colNames.add(TXT.typeTxt);
	}
	
	/*
	 * Keep the first letter of the name as it is and lowercase the rest.
	 * This is a presentation-only change.
	 */
	private String getDisplayedText(String text)
	{
		StringBuilder sb = new StringBuilder();
		// Needs a non-empty name, since substring(0,1) throws otherwise; for example "WORK"
		// becomes "Work".
		sb.append(text.substring(0,1));
		sb.append(text.substring(1).toLowerCase());
		return sb.toString();
	}
	
	public boolean isCellEditable(int row, int column) 
	{
		// users cannot edit cells in this table
		return false;
	}
}
