/*
 * Presents a list of StatusDO rows as a two-column table, a status name and a yes/no validity
 * label, and writes cell edits back onto those rows. Renaming is refused when another row already
 * has the same name, ignoring case. Stored predefined statuses may change only their validity,
 * while new or user-defined rows are fully editable. CampaignStatusTable reads COLUMNS to build
 * its columns.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.campaign;

import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.ColumnData;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MutableTableModel;

import javax.swing.JLabel;

public class CampaignStatusData extends MutableTableModel
{

	/**
	 * These indexes must match the positions in COLUMNS and the cases in getValueAt and
	 * setValueAt.
	 */
	public static final int COL_STATUS = 0;
	public static final int COL_VALID = 1;

	public static final ColumnData   COLUMNS[] =
	{	new ColumnData( SMCResources.getString("CampaignBrief.Table.Status.txt"), 250, JLabel.LEFT ),	//NON-NLS-1
		new ColumnData( SMCResources.getString("CampaignBrief.Table.StatusValid.txt"), 80, JLabel.LEFT )	//NON-NLS-1
	};


	/**
	 * Index 0 means valid and index 1 means not valid; the validity combo editor offers exactly
	 * these two labels.
	 */
	public static final String VALID[]      =
	{
		SMCResources.getString("CampaignBrief.Table.StatusValidYes.txt"),
		SMCResources.getString("CampaignBrief.Table.StatusValidNo.txt")
	};


	public CampaignStatusData( Class newclass )
	{
		super( newclass );
	}


	public int getColumnCount()
	{
		return COLUMNS.length;
	}


	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// A row index out of range yields an empty string instead of an exception.
		if(rowIndex>=0 && rowIndex < getRowCount())
		{
			StatusDO row = (StatusDO)tableData.elementAt(rowIndex);
			switch ( columnIndex )
			{
				case COL_STATUS:
					return row.getName();
				case COL_VALID:
					return row.isValid() ? VALID[0] : VALID[1];
				default:
					return "";
			}
		}

		return "";
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// A null value or a row out of range is ignored without any message.
		if ( (rowIndex < 0) || (rowIndex >= getRowCount()) || aValue == null)
			return;

		boolean found;
		StatusDO row = (StatusDO)tableData.elementAt(rowIndex);
		// The value is trimmed first, so " Open " is stored as "Open" and is compared in that
		// form.
		String       sValue = aValue.toString().trim();
		switch ( columnIndex )
		{
			case COL_STATUS:
				int        size = tableData.size();
				found = false;
				// The edited row is skipped, so re-typing its own name in another case is
				// accepted; with rows "Open" and "Closed", renaming row 1 to "open" matches row 0,
				// and row 1 keeps "Closed".
				for ( int i = 0; i < size && !found; i++ )
				{
					if ( i != rowIndex )
					{
						StatusDO r = (StatusDO) tableData.get( i );
						if ( r.getName().equalsIgnoreCase( sValue ) )
							found = true;
					}
				}
				if ( !found )
					row.setName( sValue );
				break;
			case COL_VALID:
				// Any text other than VALID[0], including unknown text, sets the row to not valid.
				if ( sValue.equals( VALID[0] ) )
					row.setValid( true );
				else
					row.setValid( false );
				break;
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		StatusDO row = (StatusDO)tableData.elementAt(rowIndex);
		// A row with a non-empty id that is not user defined counts as a stored predefined status,
		// so only columns after COL_STATUS (validity) are editable.
		if (row != null && !"".equals(row.getId()) && !row.isUserDefinedStatus())  //NON-NLS-1
		{
			// if status already exists in server and is a predefined one
			// only allow change to valid
			if(columnIndex>COL_STATUS)
			{
				return true;
			}
			return false;

		}
		return true;
	}

	public String getColumnName( int column )
	{
		return COLUMNS[column].title;
	}
}
