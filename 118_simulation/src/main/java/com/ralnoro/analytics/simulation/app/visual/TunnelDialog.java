/*
 * Edits the in and out tunnels of a compound block through a four-column table of name, value
 * type, role and the tunnel object itself; the last column stays in the model but is not shown.
 * setServed loads the block's tunnels into the table, the buttons add or remove rows, and
 * okPressed writes the edits back to the block. Removed rows that held an existing tunnel are
 * queued and detached from the block before the remaining rows are applied. setServed and
 * okPressed both read the table that installMainPanel creates, so that must have run first.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.block.BiPort;
import com.ralnoro.analytics.simulation.block.CompoundBlock;
import com.ralnoro.analytics.simulation.block.DefaultBiPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class TunnelDialog extends SimDialog {
	private static final String NAME = "Name";
	private static final String VALUE_TYPE = "Value Type";
	private static final String ROLE = "Role";
	private static final String TUNNEL = "Tunnel";
	protected static final String ADD_IN = "Add In Tunnel";
	protected static final String ADD_OUT = "Add Out Tunnel";
	protected static final String REMOVE = "Remove";
	
	private static final String IN = "In";
	private static final String OUT = "Out";
	private static final String TUNNEL_NAME_PREFIX="T";
	
	private JTable _table;
	private CompoundBlock _block;
	private ArrayList _removedTunnels = new ArrayList();
	/**
	 * Marks the dialog modified on any model change; setServed detaches it while refilling the
	 * table, so loading a block does not count as an edit.
	 */
	private TableModelListener _tableModelListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			setModified(true);
		}
	};
	
	public TunnelDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}
	
	
	protected void installMainPanel(final JPanel mainPanel)
	{
		mainPanel.setLayout(new BorderLayout(2,20));
		
		final String columnNames[] = { NAME, VALUE_TYPE, ROLE, TUNNEL };
		DefaultTableModel tableModel = new DefaultTableModel(columnNames, 0) {
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				// Role and tunnel columns are never editable, and value type is locked once the
				// row holds an existing tunnel, so only new rows can pick a type while every name
				// stays editable.
				boolean isFixed = columnIndex >= 2 || (columnIndex == 1 && this.getValueAt(rowIndex, 3) != null);
				return !isFixed;
			}
			public void setValueAt(Object aValue, int row, int column) {
				// Name edits that are null, empty or equal to another row's name are dropped
				// silently, keeping names non-empty and unique (case-sensitive here, unlike
				// createTunnelName).
				if (column == 0) {
					if (aValue == null || aValue.toString().length() == 0) {
						return;
					}
					for (int i=0; i<this.getRowCount(); i++) {
						if (i == row) {
							continue;
						}
						if (aValue.equals(this.getValueAt(i, column))) {
							return;
						}
					}
				}
				super.setValueAt(aValue, row, column);
			}
		};
		// Skips the column headed Tunnel, so each row keeps its tunnel object in the model while
		// the view shows three columns; view column 1 is still value type.
		DefaultTableColumnModel tcm = new DefaultTableColumnModel() {
			public void addColumn(TableColumn tc) {
				if (!TUNNEL.equals(tc.getHeaderValue().toString())) {
					super.addColumn(tc);
				}
			}
		};
		_table = new JTable(tableModel, tcm);
		// A JTable given its own column model does not build columns from the model automatically,
		// so this call creates them, each passing through the filtering addColumn above.
		_table.createDefaultColumnsFromModel();
		final JScrollPane scrolledTable = new JScrollPane(_table);
		scrolledTable.setPreferredSize(new Dimension(400, 200));
		mainPanel.add( scrolledTable, BorderLayout.CENTER );
		
		JComboBox comboBox = new JComboBox();
		comboBox.addItem(Port.ENTITY);
		comboBox.addItem(Port.NUMBER);
		comboBox.addItem(Port.STRING);
		comboBox.addItem(Port.BOOLEAN);
		comboBox.addItem(Port.OBSERVATION);
		comboBox.addItem(Port.DATA_MODEL);
		comboBox.addItem(Port.ENTITY_GROUP);
		comboBox.addItem(Port.USER_OBJECT);
		// Set the combobox as the cell editor for all the cells in the value type column
		_table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(comboBox));
		
		final JPanel btnPanel = new JPanel(new BorderLayout());
  		mainPanel.add(btnPanel, BorderLayout.EAST);

  		final JPanel buttonsPanel = new JPanel(new GridLayout(0, 1, 2, 4));
		btnPanel.add(buttonsPanel, BorderLayout.NORTH);
  		final JButton addInBtn = new JButton(ADD_IN);
  		buttonsPanel.add(addInBtn);
  		final JButton addOutBtn = new JButton(ADD_OUT);
  		buttonsPanel.add(addOutBtn);
  		final JButton removeBtn = new JButton(REMOVE);
  		buttonsPanel.add(removeBtn);
  		
  		{
  			// One action serves both add buttons, told apart by the action command, which for a
  			// JButton defaults to its label. New rows start as Entity with a generated name and no
  			// tunnel cell, which marks them for creation on OK.
  			Action actionAdd = new AbstractAction() {
				public void actionPerformed(ActionEvent e)
				{
					DefaultTableModel tm = (DefaultTableModel)_table.getModel();
					String tunnelName = createTunnelName();
					Object[] newRow;
					if (e.getActionCommand().equals(ADD_IN)) {
						newRow = new Object[] { tunnelName, Port.ENTITY.toString(), IN };
					} else {
						newRow = new Object[] { tunnelName, Port.ENTITY.toString(), OUT };
					}
					tm.addRow(newRow);
					setModified(true);
				}
			};
			addInBtn.addActionListener(actionAdd);
			addOutBtn.addActionListener(actionAdd);
  		}
  		{
  			Action actionRemove = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					DefaultTableModel tm = (DefaultTableModel)_table.getModel();
					int[] rows = _table.getSelectedRows();
					// Selected rows go from the highest index down so each removal does not shift
					// the indices still to process. Only rows holding a tunnel object are
					// remembered for okPressed; rows added in this session simply vanish.
					for (int i=rows.length-1; i>=0; --i) {
						if (tm.getValueAt(rows[i], 3) != null) {
							_removedTunnels.add(tm.getValueAt(rows[i], 3));
						}
						tm.removeRow(rows[i]);
						setModified(true);
					}
				}
			};
			removeBtn.addActionListener(actionRemove);
  		}
	}
  			
	/**
	 * Returns the first of T0, T1, ... that no row uses, compared ignoring case; with rows T0 and
	 * t1 it tries T0, then T1, and returns T2. The inner loop stops at the first match, sending
	 * the outer loop on to the next number.
	 */
	private String createTunnelName()
	{
		DefaultTableModel tm = (DefaultTableModel)_table.getModel();
		String tunnelName = TUNNEL_NAME_PREFIX+String.valueOf(0);
		if (tm.getRowCount()==0) {
			return tunnelName;
		}
		
		boolean stop = false;
		for (int i=0; !stop; ++i)
		{
			tunnelName = TUNNEL_NAME_PREFIX+String.valueOf(i);
			stop = true;
			for (int j=0; stop && j<tm.getRowCount(); ++j) {
				stop = !tunnelName.equalsIgnoreCase(tm.getValueAt(j, 0).toString());
			}
		}
		return tunnelName;
	}


	protected void okPressed()
	{
		super.okPressed();
		// With no served block the edits are not applied anywhere.
		if (_block == null) {return;}
		
		for (int i=0; i<_removedTunnels.size(); ++i) {
			BiPort t = (BiPort)_removedTunnels.get(i);
			// A removed tunnel is tried as an in tunnel first and removed as an out tunnel only if
			// that reports failure.
			if (!_block.removeInTunnel(t)) {
				_block.removeOutTunnel(t);
			}
		}
		_removedTunnels.clear();
		
		DefaultTableModel tm = (DefaultTableModel)_table.getModel();
		_block.getInTunnels();
		for (int i=0; i<tm.getRowCount(); ++i)
		{
			String name = tm.getValueAt(i, 0).toString();
			String valueType = tm.getValueAt(i, 1).toString();
			String role = tm.getValueAt(i, 2).toString();
			BiPort t = (BiPort)tm.getValueAt(i, 3);
			// Rows without a tunnel become new ports added by their role; existing tunnels are
			// only renamed, since their type and role cannot be edited.
			if (t == null) {
				if (IN.equals(role)) {
					_block.addInTunnel(new DefaultBiPort(name, valueType));
				} else {
					_block.addOutTunnel(new DefaultBiPort(name, valueType));
				}
			} else if (!t.getId().equals(name)) {
				t.setId(name);
			}
		}
	}
	
	/**
	 * Clears the table, then adds the block's in tunnels followed by its out tunnels, each row
	 * holding the tunnel itself in the hidden column; a null block leaves the table empty.
	 */
	public void setServed(CompoundBlock block)
	{
		_block = block;
		DefaultTableModel tm = (DefaultTableModel)_table.getModel();
		tm.removeTableModelListener(_tableModelListener);
		while(tm.getRowCount()>0) {
			tm.removeRow(0);
		}
		if (_block == null) {return;}
		
		BiPort[] ts = block.getInTunnels();
		for (int i=0; i<ts.length; ++i) {
			tm.addRow(new Object[]{ts[i].getId(), ts[i].getType().toString(), IN, ts[i]});
		}
		ts = block.getOutTunnels();
		for (int i=0; i<ts.length; ++i) {
			tm.addRow(new Object[]{ts[i].getId(), ts[i].getType().toString(), OUT, ts[i]});
		}
		tm.addTableModelListener(_tableModelListener);
		// Drops pending removals from a previous block so they are never applied to this one.
		_removedTunnels.clear();
	}
	
	public CompoundBlock getServed(){
		return _block;
	}
}
