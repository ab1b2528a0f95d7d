/*
 * Shows communications in a sideways-scrolling table whose rows are read straight from the current
 * list. The inner model turns each CommunicationDO and its schedule into display values for name,
 * code, status, channel, definition, audiences, count, dates, recurrence and export flag. Names
 * are link cells; clicking one fires CMD_LINK_SELECTED to the panel's action listeners, which then
 * read the selection themselves. setCommsList swaps the list and tells the table that all data
 * changed.
 */
package com.ralnoro.analytics.crm.app.lists;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class ListCommunicationsPanel extends ListPanel
{
	private static final String _resourceKey = "ViewCommunication.";
	
	/**
	 * Header text is resolved once, at class initialization. The array's length sets the table's
	 * column count.
	 */
	private static final String[] TBL_COL_NAMES =
		{AppResources.getResource(_resourceKey + "nameCol.txt"),
		 AppResources.getResource(_resourceKey + "codeCol.txt"),
		 AppResources.getResource(_resourceKey + "statusCol.txt"),
		 AppResources.getResource(_resourceKey + "channelCol.txt"),
		 AppResources.getResource(_resourceKey + "definitionCol.txt"),
		 AppResources.getResource(_resourceKey + "audienceCol.txt"),
		 AppResources.getResource(_resourceKey + "countCol.txt"),
		 AppResources.getResource(_resourceKey + "startCol.txt"),
		 AppResources.getResource(_resourceKey + "endCol.txt"),
		 AppResources.getResource(_resourceKey + "recurCol.txt"),
		 AppResources.getResource(_resourceKey + "expCol.txt")};

	private final int NAME_COL = 0;
	private final int CODE_COL = 1;
	private final int STATUS_COL = 2;
	private final int CHANNEL_COL = 3;
	private final int DEFINITION_COL = 4;
	private final int AUDIENCE_COL = 5;
	private final int COUNT_COL = 6;
	private final int START_COL = 7;
	private final int END_COL = 8;
	private final int RECUR_COL = 9;
	private final int EXPORT_COL = 10;
	private final int SEEDS_COL = 11;
	
	/**
	 * Held by reference from the caller; the table model reads it on every call.
	 */
	private List _comms;
	private CommTableModel _tableModel = new CommTableModel();

	public static final String CMD_LINK_SELECTED = "linkSelected";
	
	public ListCommunicationsPanel(List comms, List udFields)
	{
		_comms = comms;
		initPanel();
	}
	
	public void setCommsList(List comms)
	{
		_comms = comms;
		refreshTable();
	}
	
	public void refreshTable()
	{
		// Tells listeners that every row may have changed, so the table re-reads the row count and
		// all cells from _comms.
		_tableModel.fireTableDataChanged();
	}
	
	protected TableModel getTableModel()
	{
		return _tableModel;
	}
	
	protected int getTableAutoResizeMode()
	{
		// Columns keep their preferred widths and the table scrolls sideways instead of squeezing
		// eleven columns into the panel width.
		return JTable.AUTO_RESIZE_OFF;
	}

	public void handleLink(int row, int col)
	{
		// The row and column are not passed on; listeners read the current selection instead.
		fireActionEvent(CMD_LINK_SELECTED);
	}

	public boolean isLinkCell(int row, int col)
	{
		return(col == NAME_COL);
	}
	
	private class CommTableModel extends AbstractTableModel
	{
		public int getColumnCount()
		{
			return TBL_COL_NAMES.length;
		}
		
		public int getRowCount()
		{
			return _comms.size();
		}
		
		public String getColumnName(int col)
		{
			return TBL_COL_NAMES[col];
		}
		
		public Class getColumnClass(int col)
		{
			Class rval = String.class;
			// Long for the count and Date for the start and end columns let Swing use its number
			// and date renderers; every other column is text.
			if (col == COUNT_COL)
				rval = Long.class;
			else if (col == START_COL || col == END_COL)
				rval = Date.class;
			
			return rval;
		}
		
		public Object getValueAt(int row, int col)
		{
			Object rval = null;
			CommunicationDO comm = (CommunicationDO)_comms.get(row);
			// Fetched for every cell, but only the start, end and recurrence columns use it.
			ScheduleDO schedule = comm.getSchedule();
			
			switch(col)
			{
				case NAME_COL:
					rval = comm.getName();
					break;
				case CODE_COL:
					rval = comm.getCode();
					break;
				case STATUS_COL:
					rval = getStatus(comm);
					break;
				case CHANNEL_COL:
					rval = getChannelText(comm);
					break;
				case DEFINITION_COL:
					rval = getDefinitionText(comm);
					break;
				case AUDIENCE_COL:
					rval = getAudienceText(comm);
					break;
				case COUNT_COL:
				{
					// A negative total shows as an empty cell: -1 yields null, while 250 yields a
					// Long of 250.
					long count = comm.getTotalCount();
					rval = (count >= 0) ? new Long(count) : null;
					break;
				}
				case START_COL:
					rval = schedule.getStartDate();
					break;
				case END_COL:
					rval = schedule.getEndDate();
					break;
				case RECUR_COL:
					rval = getRecurText(schedule);
					break;
				case EXPORT_COL:
					rval = getExportedText(comm);
					break;
				case SEEDS_COL:
					rval = "";
					break;
			}
			
			return rval;
		}
    
		private String getStatus(CommunicationDO comm)
		{
			String rval = "";
        
			// Empty text when the helper finds no status.
			StatusDO status = AppHelper.getCommunicationStatus(comm);
			if (status != null)
				rval = status.getName();
        
			return rval;
		}

		private String getChannelText(CommunicationDO comm)
		{
			return comm.getChannelName();
		}
    
		private String getDefinitionText(CommunicationDO comm)
		{
			String rval = "";
        
			CommunicationDefinitionDO commDef = comm.getCommunicationDefinition();
			if (commDef != null)
				rval = commDef.getName();
        
			return rval;
		}
    
		private String getAudienceText(CommunicationDO comm)
		{
			String rval = "";
        
			List audList = comm.getAudienceList();
			// Node names are joined with a comma and a space, so two audiences named A and B give
			// "A, B". An empty list gives an empty string.
			for (int i=0; i < audList.size(); i++)
			{
				AudienceDO audience = (AudienceDO)audList.get(i);
				if (i > 0) rval += ", ";
				rval += audience.getNodeName();
			}
        
			return rval;
		}
    
		private String getRecurText(ScheduleDO schedule)
		{
			// The recurrence type is concatenated into a resource key, so each type needs its own
			// ScheduleDetails.recur entry.
			return AppResources.getResource("ScheduleDetails.recur." +
										schedule.getRecurrenceType() + ".txt");
		}

		private String getExportedText(CommunicationDO comm)
		{
			// Yes only when a definition exists and its export data is non-empty; a communication
			// without a definition shows No.
			String rval = Const.NO_VALUE;
        
			CommunicationDefinitionDO commDef = comm.getCommunicationDefinition();
			if (commDef != null && !commDef.getExportData().isEmpty())
				rval = Const.YES_VALUE;
        
			return rval;
		}
	}
}
