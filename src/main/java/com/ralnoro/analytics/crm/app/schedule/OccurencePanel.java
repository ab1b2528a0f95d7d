/*
 * Shows a list of OccurenceDO objects in a four-column table (sequence number, formatted export
 * date, status, count) with a label above it. The constructor splits the given statuses into two
 * collections: an id lookup map used to display each row's status, and a list of manual statuses.
 * That list feeds the status column's combo-box editor and decides whether the column is editable.
 * The inner table model reads the shared _occurences list on every call, and getSelectedOccurences
 * maps the table selection back into that list. The status collections must be filled before init
 * builds the table, because the column model copies the manual statuses at that point.
 */
package com.ralnoro.analytics.crm.app.schedule;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Panel showing a table of occurences
 */
public class OccurencePanel extends JPanel
{
	/**
	 * Backing list read directly by the table model; getOccurences returns this same list, and
	 * setOccurences swaps it and refreshes the table.
	 */
	private List _occurences = new ArrayList();
	/**
	 * Maps status id to StatusDO for each valid status; a later status with the same id replaces
	 * an earlier one.
	 */
	private Map _statusMap = new HashMap();
	/**
	 * Valid statuses whose method is "manual"; these are the only choices offered when editing a
	 * status, and an empty list makes the status column read-only.
	 */
	private List _manualStatusList = new ArrayList();
	private boolean _allowChangeStatus = true;
            
	private JLabel      _tableLabel;
	private MATable       _occurenceTable;
	
	private static final String[] COL_NAMES = new String[]
	{
		AppResources.getResource( "OccurencePanel.numberCol.txt" ),
		AppResources.getResource( "OccurencePanel.dateCol.txt" ),
		AppResources.getResource( "OccurencePanel.statusCol.txt" ),
		AppResources.getResource( "OccurencePanel.countCol.txt" ),
	};

	/**
	 * Preferred widths in pixels, paired by index with COL_NAMES, so both arrays must keep the
	 * same length and order.
	 */
	private static final int[] COL_WIDTHS = new int[]
	{
		75, // Number
		125, // Date
		125,  // Status
		125,  // Count
	};

	/**
	 * Column indexes shared by COL_NAMES, COL_WIDTHS, the table model and the column model.
	 */
	public static final int NUMBER_COL = 0;
	public static final int DATE_COL   = 1;
	public static final int STATUS_COL   = 2;
	public static final int COUNT_COL   = 3;

	public OccurencePanel()
	{
		this(null, null);
	}
	
	public OccurencePanel(List occurences)
	{
		this(occurences, null);
	}

	/**
	 * Constructor to take a set of occurences
	 */
	public OccurencePanel(List occurences, List statusList)
	{
		if (occurences != null)
		{
			_occurences = occurences;
		}	
		
		// Invalid statuses are dropped entirely, so rows referring to them show no status.
		if (statusList != null)
		{	
			for (int i = 0; i < statusList.size(); i++)
			{
				StatusDO status = (StatusDO)statusList.get(i);
				if (status.isValid())
				{
					_statusMap.put(status.getId(), status);
					if (status.getMethod().equals("manual"))
					{
						_manualStatusList.add(status);
					}	
				}
			}
		}	
		
		// init must run after the status collections are built, since the status editor's choices
		// are copied from _manualStatusList while the columns are created, and before dataChanged,
		// which needs the table that init creates.
		init();
		
		dataChanged();		
	}
	
	public List getOccurences()
	{
		return _occurences;
	}
	
	public void setOccurences(List occurences)
	{
		_occurences = occurences;
		_occurenceTable.refreshTable();		
	}
	
	public List getSelectedOccurences()
	{
		List rval = new ArrayList();
		int[] selRows = _occurenceTable.getSelectedRows();
		for (int i = 0; i < selRows.length; i++)
		{
			// Each selected table row is passed through convertMARowIndexToMAModel before it
			// indexes _occurences, so the result holds the occurences behind the selected rows.
			rval.add(_occurences.get(_occurenceTable.convertMARowIndexToMAModel(selRows[i])));
		}
		return rval;
	}	
	
	public OccurenceDO getSelectedOccurence()
	{
		List rval = getSelectedOccurences();
		// Returns the first selected occurence, or null when nothing is selected.
		if (rval.size() > 0)
		{
			return (OccurenceDO)rval.get(0);
		}	
		
		return null;
	}
	public void setSelectedOccurences(int begin, int end)
	{
		// Both ends are inclusive; under SINGLE_SELECTION the selection model selects only end, so
		// (2, 5) selects row 5 alone.
		_occurenceTable.getSelectionModel().setSelectionInterval(begin, end);
	}	
	
	public MATable getTable()
	{
		return _occurenceTable;
	}	
	
	public boolean allowChangeStatus()
	{
		// Both conditions are needed: with no manual statuses the combo editor would have nothing
		// to offer, whatever the flag says.
		return (!_manualStatusList.isEmpty() && _allowChangeStatus);
	}	
	
	
	public void setAllowChangeStatus(boolean allowChangeStatus)
	{
		_allowChangeStatus = allowChangeStatus;
	}
	
	public void setAllowMultipleSelection(boolean allowMultiple)
	{
		// Replaces the SINGLE_SELECTION mode set in createTable.
		_occurenceTable.getSelectionModel().setSelectionMode(allowMultiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
	}
	
	public void setTableLabelVisible(boolean visible)
	{
		_tableLabel.setVisible(visible);
	}	

	public void addListSelectionListener(ListSelectionListener l)
	{
		_occurenceTable.getSelectionModel().addListSelectionListener(l);
	}	
	
	public void removeListSelectionListener(ListSelectionListener l)
	{
		_occurenceTable.getSelectionModel().removeListSelectionListener(l);
	}	
	
	/**
	 * Initialize the panel with the controls
	 */
	private void init()
	{
		// Create the table
		setLayout( new GridBagLayout() );
		GridBagConstraints gc = new GridBagConstraints();

		_tableLabel = new JLabel( AppResources.getResource( "OccurencePanel.occurences.txt" ) );
		// The label takes row 0 and grows only horizontally; the same constraints object is reused
		// for the scroll pane, so gridy++ moves it to row 1 and its insets are reset there.
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets( 0, 0, 2, 0 );
		add( _tableLabel, gc );

		JScrollPane scrollPane = new JScrollPane( createTable() );
		scrollPane.setPreferredSize( new Dimension( 400, 300 ) );
		gc.gridy++;
		// weighty and fill BOTH let the scrolled table take all extra vertical and horizontal
		// space.
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets( 0, 0, 0, 0 );
		add( scrollPane, gc );
	}

	private JTable createTable()
	{
		_occurenceTable = new MATable( new OccurenceTableModel(), new OccurenceTableColumnModel() );
		_occurenceTable.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		_occurenceTable.setRowSelectionAllowed( true );
		_occurenceTable.setColumnSelectionAllowed( false );	
		_occurenceTable.setRowHeight(20);
		// The count column is created but passed to setColumnVisible with false, so it starts out
		// hidden.
		_occurenceTable.setColumnVisible(COUNT_COL, false);
		return _occurenceTable;
	}	

	private void dataChanged()
	{
		_occurenceTable.refreshTable();
	}	
	
	private ComboBoxModel buildStatusComboBoxModel()
	{
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		
		// Built once, when the column model is constructed, so statuses added to _manualStatusList
		// afterwards do not appear in the editor.
		Iterator iter = _manualStatusList.iterator();
		while (iter.hasNext())
		{
			model.addElement(iter.next());
		}
		return model;
	}	
    /**
     * Table model for occurences <p>
     */
    private class OccurenceTableModel extends AbstractTableModel
    {
		public int getColumnCount()	{
			return COL_NAMES.length; 
		}

		public String getColumnName( int column )
		{
			return COL_NAMES[column];
		}
		
        public int getRowCount()
        {
			return _occurences.size();
        }

		public boolean isCellEditable( int rowIndex, int columnIndex )
		{
			// Only the status column (index 2, STATUS_COL) can be edited, and only while
			// allowChangeStatus returns true; setValueAt relies on this.
			return (columnIndex == 2 && allowChangeStatus());
		}

		public Object getValueAt( int rowIndex, int columnIndex )
		{
			Object rval = null;
			OccurenceDO occ = (OccurenceDO) _occurences.get(rowIndex);
			
			switch (columnIndex)
			{
				case NUMBER_COL:
				    rval = new Integer(occ.getSequenceNumber());
				    break;
				case DATE_COL: 
					rval = TextFormatter.formatDateTime(occ.getExportDate());
					break;
				case STATUS_COL:
				    // Returns null when the occurence's status id is not in the map, for example
				    // an id whose status was invalid.
				    rval = (StatusDO)_statusMap.get(occ.getStatusId());
					break;
				case COUNT_COL:
				    // Negative counts become null so no number is shown; a count of -1 yields
				    // null, while 0 yields 0.
				    rval = occ.getCount().longValue() >= 0 ? occ.getCount() : null;
					break;
			}
			return rval;
		}

		public void setValueAt( Object aValue, int rowIndex, int columnIndex )
		{
			OccurenceDO occ = (OccurenceDO) _occurences.get(rowIndex);
			switch (columnIndex)
			{
				case STATUS_COL:
				    StatusDO status = (StatusDO)aValue;
				    // A null choice leaves the occurence's status id unchanged; otherwise the
				    // chosen StatusDO's id is stored back onto the occurence.
				    if (status != null)
				    {
				        occ.setStatusId(status.getId());
				    }	
				    break;
				default: 
					// Any other column is treated as read-only, matching isCellEditable.
					throw new IllegalStateException("Attempted to update read-only column.");
			}
		}			
    }    

    /**
     * Column model for Occurence table <p>
     * Setups the columns and column renderers.
     */
    private class OccurenceTableColumnModel extends DefaultTableColumnModel
    {
        public OccurenceTableColumnModel()
        {
            for ( int i = 0; i < COL_NAMES.length; i++ )
            {
                // TableColumn(i) binds the column to model index i, so position in COL_NAMES
                // decides which getValueAt case feeds it.
                TableColumn col = new TableColumn( i );
                col.setHeaderValue( COL_NAMES[i] );
                col.setPreferredWidth( COL_WIDTHS[i] );
                col.setCellRenderer( new TextCellRenderer(true) );
                if (i == 2)
                {
	                // The status column edits through a combo of the manual statuses; the combo
	                // shows each StatusDO's toString and hands the chosen StatusDO to setValueAt.
	                JComboBox orderComboBox = new JComboBox(buildStatusComboBoxModel());
					col.setCellEditor(new DefaultCellEditor(orderComboBox));
                }	
                else if (i == 3)
                {
	                // The count column replaces the default renderer set above with a
	                // right-aligned one.
	                col.setCellRenderer(new TextCellRenderer(JLabel.RIGHT, true));
                }	
                addColumn( col );
            }
        }
    }
}
