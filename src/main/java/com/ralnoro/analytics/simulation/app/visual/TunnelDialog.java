/*
 * Edits the in and out tunnels of a CompoundBlock through a table with four model columns: name,
 * value type, role and the existing BiPort. The BiPort column is hidden from view. setServed loads
 * the block's tunnels into rows. Edits stay in the table, and deleted existing tunnels wait in
 * _removedTunnels. okPressed then removes, renames and creates tunnels on the block. setServed and
 * okPressed both use _table, which installMainPanel creates.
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
 * Represents the Tunnels dialog.
 */
public class TunnelDialog extends SimDialog
{
   /**
    * Role labels stored in column 2. okPressed compares them to choose addInTunnel or
    * addOutTunnel.
    */
   private static final String IN = "In";

   private static final String OUT = "Out";

   /** Base name for a tunnel to be added. */
   private static final String TUNNEL_NAME_PREFIX = "T";

   private JTable _table;

   private CompoundBlock _block;

   /**
    * BiPorts of existing tunnels deleted from the table. They are removed from the block in
    * okPressed and cleared there and in setServed.
    */
   private ArrayList _removedTunnels = new ArrayList();

   /**
    * Any model change marks the dialog modified. It is detached while setServed reloads rows, so
    * loading does not count as an edit.
    */
   private TableModelListener _tableModelListener = new TableModelListener()
   {
      public void tableChanged(TableModelEvent e)
      {
         TunnelDialog.this.setModified(true);
      }
   };

   /**
    * Constructs the Tunnels dialog.
    */
   public TunnelDialog(Frame owner, boolean modal)
   {
      super(owner, SimulationAppProperties.TUNNELS_WINDOW_TITLE, modal);
   }

   /**
    * Builds the tunnel table, a combo editor for value types and the Add In, Add Out and Remove
    * buttons.
    */
   protected void installMainPanel(JPanel mainPanel)
   {
      mainPanel.setLayout(new BorderLayout(2, 20));

      String[] columnNames = new String[]
      {
            SimulationAppProperties.NAME_HEADER_TITLE,
            SimulationAppProperties.VALUE_TYPE_HEADER_TITLE,
            SimulationAppProperties.ROLE_HEADER_TITLE,
            SimulationAppProperties.TUNNEL_HEADER_TITLE
      };
      DefaultTableModel tableModel = new DefaultTableModel(columnNames, 0)
      {
         public boolean isCellEditable(int rowIndex, int columnIndex)
         {
            // Role and tunnel columns are never editable. The value type is locked on rows backed
            // by an existing tunnel, since okPressed only renames those; names stay editable.
            boolean isFixed = (columnIndex >= 2)
               || (columnIndex == 1 && getValueAt(rowIndex, 3) != null);
            return !isFixed;
         }

         public void setValueAt(Object aValue, int row, int column)
         {

            // check if the name is conflicting with others
            if (column == 0)
            {
               // An empty name is dropped silently and the old value stays.
               if (aValue == null || aValue.toString().length() == 0)
                  return;

               for (int i = 0; i < getRowCount(); i++)
               {
                  // A name equal to another row's name is also dropped. This check is
                  // case-sensitive, unlike createTunnelName.
                  if (i != row && aValue.equals(getValueAt(i, column)))
                  {
                     return;
                  }
               }
            }
            super.setValueAt(aValue, row, column);
         }
      };

      // Skips the tunnel column when columns are created from the model. The BiPort stays in the
      // data model at index 3 but is never displayed, so view columns 0 to 2 match model columns 0
      // to 2.
      DefaultTableColumnModel tcm = new DefaultTableColumnModel()
      {
         public void addColumn(TableColumn tc)
         {
            if (!SimulationAppProperties.TUNNEL_HEADER_TITLE.equals(tc.getHeaderValue().toString()))
               super.addColumn(tc);
         }
      };

      _table = new JTable(tableModel, tcm);
      // Needed because a JTable given its own column model does not create columns automatically;
      // this call goes through the filtering addColumn above.
      _table.createDefaultColumnsFromModel();
      JScrollPane scrolledTable = new JScrollPane(_table);
      scrolledTable.setPreferredSize(new Dimension(400, 200));
      mainPanel.add(scrolledTable, BorderLayout.CENTER);

      // add value type editor
      JComboBox comboBox = new JComboBox();
      comboBox.addItem(Port.ENTITY);
      comboBox.addItem(Port.NUMBER);
      comboBox.addItem(Port.STRING);
      comboBox.addItem(Port.BOOLEAN);
      comboBox.addItem(Port.OBSERVATION);
      comboBox.addItem(Port.DATA_MODEL);
      comboBox.addItem(Port.ENTITY_GROUP);
      comboBox.addItem(Port.USER_OBJECT);
      // The editor stores Port objects, while loaded and added rows store strings; okPressed calls
      // toString on either.
      _table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(comboBox));

      // add buttons
      JPanel btnPanel = new JPanel(new BorderLayout());
      mainPanel.add(btnPanel, BorderLayout.EAST);
      // A single-column grid gives the buttons equal size. Placing it NORTH keeps them from
      // stretching to the table height.
      final JPanel buttonsPanel = new JPanel(new GridLayout(0, 1, 2, 4));
      btnPanel.add(buttonsPanel, BorderLayout.NORTH);

      JButton addInBtn = new JButton(SimulationAppProperties.ADD_IN_ACTION_LABEL);
      buttonsPanel.add(addInBtn);
      JButton addOutBtn = new JButton(SimulationAppProperties.ADD_OUT_ACTION_LABEL);
      buttonsPanel.add(addOutBtn);
      JButton removeBtn = new JButton(SimulationAppProperties.REMOVE_ACTION_LABEL);
      buttonsPanel.add(removeBtn);

      // add callbacks
      Action actionAdd = new AbstractAction()
      {
         // One action serves both add buttons. It tells them apart by action command, which here
         // is the button label. New rows default to ENTITY and have a null tunnel column, so
         // okPressed creates them.
         public void actionPerformed(ActionEvent e)
         {
            DefaultTableModel tm = (DefaultTableModel) _table.getModel();
            String tunnelName = createTunnelName();
            Object[] newRow = null;
            if (e.getActionCommand().equals(SimulationAppProperties.ADD_IN_ACTION_LABEL))
            {
               newRow = new Object[]
               {
                     tunnelName, Port.ENTITY.toString(), IN
               };

            }
            else
            {
               newRow = new Object[]
               {
                     tunnelName, Port.ENTITY.toString(), OUT
               };
            }
            tm.addRow(newRow);
            // Set explicitly because the table listener is attached only by setServed.
            setModified(true);
         }
      };
      addInBtn.addActionListener(actionAdd);
      addOutBtn.addActionListener(actionAdd);

      Action actionRemove = new AbstractAction()
      {
         public void actionPerformed(ActionEvent e)
         {
            DefaultTableModel tm = (DefaultTableModel) _table.getModel();
            int[] rows = _table.getSelectedRows();
            // Walks the selection from the end, so each removal leaves the lower indices still
            // valid.
            for (int i = rows.length - 1; i >= 0; i--)
            {
               // Only rows backed by an existing tunnel are queued; a row added in this session
               // simply disappears.
               if (tm.getValueAt(rows[i], 3) != null)
               // remove tunnel from model only when ok button is pressed
               {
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
    * Returns the first "T" plus a number, counting from 0, that matches no name in column 0
    * ignoring case. With rows T0 and t1, T0 matches and T1 matches t1, so T2 is returned. An empty
    * table returns T0 at once.
    */
   private String createTunnelName()
   {
      DefaultTableModel tm = (DefaultTableModel) _table.getModel();
      String tunnelName = TUNNEL_NAME_PREFIX + String.valueOf(0);
      if (tm.getRowCount() == 0)
         return tunnelName;

      boolean stop = false;
      for (int i = 0; !stop; i++)
      {
         stop = true;
         tunnelName = TUNNEL_NAME_PREFIX + String.valueOf(i);
         // Stops scanning rows at the first clash, which sends the outer loop to the next number.
         for (int j = 0; stop && j < tm.getRowCount();)
            stop = !tunnelName.equalsIgnoreCase(tm.getValueAt(j++, 0).toString());
      }
      return tunnelName;
   }

   /**
    * Runs the base OK handling first and does nothing more when no block is served.
    */
   protected void okPressed()
   {
      super.okPressed();
      if (_block == null)
         return;

      // remove tunnels from the block
      for (int i = 0; i < _removedTunnels.size(); i++)
      {
         BiPort t = (BiPort) _removedTunnels.get(i);
         // A removed tunnel is tried against the in tunnels first and, if not found there, against
         // the out tunnels.
         if (!_block.removeInTunnel(t))
            _block.removeOutTunnel(t);
      }
      _removedTunnels.clear();

      // associate new tunnels with the block
      DefaultTableModel tm = (DefaultTableModel) _table.getModel();
      _block.getInTunnels();
      for (int i = 0; i < tm.getRowCount(); i++)
      {
         // The name and value type are read through toString because the type cell may hold a Port
         // from the combo or a string.
         String name = tm.getValueAt(i, 0).toString();
         String valueType = tm.getValueAt(i, 1).toString();
         String role = tm.getValueAt(i, 2).toString();
         BiPort t = (BiPort) tm.getValueAt(i, 3);
         if (t == null)
         {
            // create new tunnel and add
            if (IN.equals(role))
               _block.addInTunnel(new DefaultBiPort(name, valueType));
            else
               _block.addOutTunnel(new DefaultBiPort(name, valueType));
         }
         else
         {
            // Existing tunnels only get a rename, and only when the name differs; their type and
            // role are never changed here.
            if (!t.getId().equals(name))
               t.setId(name);
         }
      }
   }

   /**
    * Sets the CompoundBlock that contains the tunnels under editing.
    */
   public void setServed(CompoundBlock block)
   {
      // Clears all rows with the listener detached, so the reset does not mark the dialog
      // modified. With a null block it returns before reattaching the listener.
      _block = block;
      DefaultTableModel tm = (DefaultTableModel) _table.getModel();
      tm.removeTableModelListener(_tableModelListener);
      while (tm.getRowCount() > 0)
         tm.removeRow(0);

      if (_block == null)
         return;

      // In tunnels are listed first, then out tunnels, each carrying its BiPort in the hidden
      // column.
      BiPort[] ts = block.getInTunnels();
      for (int i = 0; i < ts.length; i++)
         tm.addRow(new Object[]
         {
               ts[i].getId(), ts[i].getType().toString(), IN, ts[i]
         });

      ts = block.getOutTunnels();
      for (int i = 0; i < ts.length; i++)
         tm.addRow(new Object[]
         {
               ts[i].getId(), ts[i].getType().toString(), OUT, ts[i]
         });
      tm.addTableModelListener(_tableModelListener);
      _removedTunnels.clear();
   }

   public CompoundBlock getServed()
   {
      return _block;
   }
}
