/*
 * Lets the user list, add, rename and remove a compound block's in and out tunnels through a
 * table. setServed loads the block's tunnels into the table model. Each row holds a name, a value
 * type, a role and the tunnel object itself, which sits in a fourth model column that the view
 * never shows. Edits stay in the model, and in a queue of removed tunnels, until okPressed removes
 * the queued tunnels from the block, adds a new port for each row without a tunnel object, and
 * renames the existing ones. A row whose fourth column is null is one added in the dialog.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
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

/**
 * A class that provides tunnel creation/removal capabilites
 */
public class TunnelDialog extends SimDialog {
	
	private static final String IN = "In"; //$NON-NLS-1$
	private static final String OUT = "Out"; //$NON-NLS-1$
	private static final String TUNNEL_NAME_PREFIX = "T";
	private JTable _table;
	private CompoundBlock _block;
	/**
	 * Holds the tunnel objects from deleted rows so okPressed can remove them from the block;
	 * setServed clears it.
	 */
	private ArrayList _removedTunnels = new ArrayList(); 
	
	
	/**
	 * Marks the dialog modified on any model change. setServed detaches it while loading rows, so
	 * loading alone does not count as an edit.
	 */
	private TableModelListener _tableModelListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			setModified(true);
		}
	};
	
	
	/**
	 * Creates a new TunnelDialog instance.
	 */
	public TunnelDialog(Frame owner, boolean modal) {
		super(owner, SimulationAppProperties.TUNNELS_WINDOW_TITLE, modal);
	}
	
	/**
	 * Installs the Tunnels table.
	 */
	protected void installMainPanel(JPanel mainPanel) {
		mainPanel.setLayout(new BorderLayout(2, 20));
		
		String[] columnNames = {
				SimulationAppProperties.NAME_HEADER_TITLE, 
				SimulationAppProperties.VALUE_TYPE_HEADER_TITLE, 
				SimulationAppProperties.ROLE_HEADER_TITLE,
				SimulationAppProperties.TUNNEL_HEADER_TITLE};
		DefaultTableModel tableModel = new DefaultTableModel(columnNames, 0) {
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				// The role and the hidden tunnel column are never editable, and the value type is
				// editable only for rows added in the dialog; the name is always editable. These
				// indices are model columns.
				boolean isFixed = columnIndex >= 2 || (columnIndex == 1 && getValueAt(rowIndex, 3) != null);
				return !isFixed;
			}
			public void setValueAt(Object aValue, int row, int column) {
				if(column == 0) {
					// A null or empty name is ignored without notice, and the row keeps its old
					// name.
					if(aValue == null || aValue.toString().length() == 0) {
						return;
					}
					// A name equal to another row's is also ignored: renaming row 2 to "T0" while
					// row 0 is "T0" keeps row 2's name. This comparison is case-sensitive, unlike
					// the one in createTunnelName.
					for(int i = 0; i < getRowCount(); i++) {
						if(i==row) {
							continue;
						}
						if(aValue.equals(getValueAt(i, column))) {
							return;
						}
					}
				}
				super.setValueAt(aValue, row, column);
			}
		};

		DefaultTableColumnModel tcm = new DefaultTableColumnModel() {
			
			public void addColumn(TableColumn tc) {
				// Drops the tunnel column from the view by its header text, so the model keeps
				// four columns while the table shows three. View columns 0 to 2 still match model
				// columns 0 to 2.
				if (!SimulationAppProperties.TUNNEL_HEADER_TITLE.equals(tc.getHeaderValue().toString())) {
					super.addColumn(tc);
				}
			}			
		};
		_table = new JTable(tableModel, tcm);
		_table.createDefaultColumnsFromModel();		
		
		JScrollPane scrolledTable = new JScrollPane(_table);
		scrolledTable.setPreferredSize(new Dimension(400, 200));
		mainPanel.add(scrolledTable, BorderLayout.CENTER);
		
		JComboBox comboBox = new JComboBox();		 
		comboBox.addItem(Port.ENTITY);
		comboBox.addItem(Port.NUMBER);
		comboBox.addItem(Port.STRING);
		comboBox.addItem(Port.BOOLEAN);
		comboBox.addItem(Port.OBSERVATION);
		comboBox.addItem(Port.DATA_MODEL);
		comboBox.addItem(Port.ENTITY_GROUP);
		comboBox.addItem(Port.USER_OBJECT);

		// View column 1 is the value type. The combo box offers Port type constants, while loaded
		// and new rows store their toString text, and okPressed reads either kind through
		// toString.
		_table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(comboBox));

		JPanel btnPanel = new JPanel(new BorderLayout());
		mainPanel.add(btnPanel, BorderLayout.EAST);
				
		JPanel buttonGrid = new JPanel(new GridLayout(0, 1, 2, 4));
		btnPanel.add(buttonGrid, BorderLayout.NORTH) ;
	
		JButton addInBtn =  new JButton(SimulationAppProperties.ADD_IN_ACTION_LABEL);
		buttonGrid.add(addInBtn);

		
		JButton addOutBtn =  new JButton(SimulationAppProperties.ADD_OUT_ACTION_LABEL);
		buttonGrid.add(addOutBtn);
		
		JButton removeBtn =  new JButton(SimulationAppProperties.REMOVE_ACTION_LABEL);
		buttonGrid.add(removeBtn);
		
		Action actionAdd = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				DefaultTableModel tm = (DefaultTableModel)_table.getModel();
				String tunnelName = createTunnelName();
				Object[] newRow;
				// A JButton's action command defaults to its label text, which is how this one
				// action tells the two add buttons apart.
				if(e.getActionCommand().equals(SimulationAppProperties.ADD_IN_ACTION_LABEL)) {
					// Only three values are given; DefaultTableModel pads the row with null for
					// the hidden tunnel column, which marks the row as new.
					newRow = new Object[]{tunnelName, Port.ENTITY.toString(), IN};
				} else {
					newRow = new Object[]{tunnelName, Port.ENTITY.toString(), OUT};
				}
				tm.addRow(newRow);		
				setModified(true);
			}
		};				
		addInBtn.addActionListener(actionAdd);
		addOutBtn.addActionListener(actionAdd);
		
		Action actionRemove = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				DefaultTableModel tm = (DefaultTableModel)_table.getModel();
				int[] rows = _table.getSelectedRows();
				// Removing from the highest selected index down keeps the lower indices still to
				// be removed valid. With rows {1, 3} selected, row 3 goes first, then row 1. Each
				// removeRow also fires the table listener.
				for(int i = rows.length - 1; i >=0; i--) {
					// Only rows loaded from the block carry a tunnel object to remove later; new
					// rows simply disappear.
					if(tm.getValueAt(rows[i], 3) != null) {
						_removedTunnels.add(tm.getValueAt(rows[i], 3));
					}
					tm.removeRow(rows[i]);
					setModified(true);
				}
									
			}
		};				
		removeBtn.addActionListener(actionRemove);
	}		
				
	/**
	 * Returns "T" followed by the smallest non-negative number whose name matches no row, ignoring
	 * case. With rows "T0", "t1" and "T3", it finds T0 and T1 taken and returns "T2". The
	 * empty-table shortcut gives the same "T0" the loop would.
	 */
	private String createTunnelName() {
		DefaultTableModel tm = (DefaultTableModel)_table.getModel();
		String tunnelName = TUNNEL_NAME_PREFIX + String.valueOf(0);
		if(tm.getRowCount() == 0) {
			return tunnelName;
		}
		boolean stop = false;
		for(int i = 0; !stop; i++) {
			tunnelName = TUNNEL_NAME_PREFIX + String.valueOf(i);
			stop = true;
			for(int j = 0; stop && j < tm.getRowCount(); j++) {
				stop = ! tunnelName.equalsIgnoreCase(tm.getValueAt(j, 0).toString());
			}
		}
		return tunnelName;
	}
		
	/**
	 * Indicates that the user wants the edits to the attached block to take effect.
	 */
	protected void okPressed() {
		// The base class's OK handling runs before any change reaches the block. When no block is
		// served, nothing more happens.
		super.okPressed();
		if(_block == null) {
			return;
		}
		for(int i = 0; i < _removedTunnels.size(); i++) {
			BiPort t = (BiPort)_removedTunnels.get(i);
			// The queue does not record each tunnel's role, so removal is tried as an in tunnel
			// first and as an out tunnel only if that returns false.
			if(!_block.removeInTunnel(t)) {
				_block.removeOutTunnel(t);
			}
		}
		_removedTunnels.clear();
		DefaultTableModel tm = (DefaultTableModel)_table.getModel();		

		_block.getInTunnels();
				
		for(int i = 0; i < tm.getRowCount(); i++) {
			String name = tm.getValueAt(i, 0).toString();
			String valueType = tm.getValueAt(i, 1).toString();
			String role = tm.getValueAt(i, 2).toString();
			BiPort t = (BiPort)tm.getValueAt(i, 3);
			// New rows become DefaultBiPort instances, added as in or out tunnels by their role.
			// Existing tunnels are only renamed, since their value type cannot be edited.
			if(t == null) {
				if(IN.equals(role)) {
					_block.addInTunnel(new DefaultBiPort(name, valueType));
				} else {
					_block.addOutTunnel(new DefaultBiPort(name, valueType));
				}
			} else if(!t.getId().equals(name)) {
				t.setId(name);
			}
		}
	}
	

	/**
	 * installMainPanel must already have created the table. This replaces all rows with the
	 * block's in tunnels followed by its out tunnels. With a null block it returns after emptying
	 * the table, before the listener is re-attached and the removal queue is cleared.
	 */
	public void setServed(CompoundBlock block) {
		_block = block;
		DefaultTableModel tm = (DefaultTableModel)_table.getModel();	
		tm.removeTableModelListener(_tableModelListener);
		// Removing row 0 repeatedly empties the model.
		while(tm.getRowCount() > 0) {
			tm.removeRow(0);
		}
		if(_block == null) {
			return;
		}
		BiPort[] tunnels = block.getInTunnels();	
		for(int i = 0; i < tunnels.length; i++) {
			tm.addRow(new Object[]{tunnels[i].getId(), tunnels[i].getType().toString(), IN, tunnels[i]});
		}
		tunnels = block.getOutTunnels();	
		for(int i = 0; i < tunnels.length; i++) {
			tm.addRow(new Object[]{tunnels[i].getId(), tunnels[i].getType().toString(), OUT, tunnels[i]});
		}
		tm.addTableModelListener(_tableModelListener);
		_removedTunnels.clear();
	}

	public CompoundBlock getServed() {
		return _block;
	}
	
}
