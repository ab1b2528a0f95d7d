package com.ralnoro.analytics.simulation.block.dataset.datasetholder;

import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.utility.UniqueTableValueEditor;
import com.ralnoro.analytics.simulation.matching.Rule;
import com.ralnoro.analytics.simulation.matching.RuleEntry;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;
import com.ralnoro.analytics.simulation.visual.TableEditorPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * This class provides a page component for configuring the block.
 */

public class DatasetHolderPage extends SimTabbedPage
{
   /**
    * Resource key for title
    */
   private final static String QUERY_OUTPUTS_GROUPBOX_TITLE = "QueryOutputs.groupbox.title";
   /**
    * Resource key for title
    */
   private final static String PORT_NAME_HEADER_TITLE = "PortName.header.title";
   /**
    * Resource key for title
    */
   private final static String TARGET_TYPE_HEADER_TITLE = "TargetType.header.title";
   /**
    * Resource key for title
    */
   private final static String ROW_INDEX_HEADER_TITLE = "RowIndex.header.title";
   /**
    * Resource key for title
    */
   private final static String COLUMN_INDEX_HEADER_TITLE = "ColumnIndex.header.title";
   /**
    * Resource key for the init error message
    */
   private final static String INIT_ERROR_MSG = "init.error.gui.msg.txt";
   /**
    * Constant Used to make new column for ghosting the IDs of the ports
    */
   protected final static String EXISTING_PORT_COLUMN = "ExistingPorts";
   /**
    * The block
    */
   private DatasetHolder _myBlock;
   /**
    * The table model
    */
   private QueryPortTableModel _queryPortTableModel;
   /**
    * The panel containing the editing table
    */
   private TableEditorPanel _portInfoPanel;

   /**
    * Constructs a DatasetHolderPage object
    * 
    * @param listener the <code>ChangeListener</code>
    */
   public DatasetHolderPage(ChangeListener listener)
   {
      super(listener);
   }

   /**
    * Constructs a DatasetHolderPage object
    */
   public DatasetHolderPage()
   {
      super();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ralnoro.analytics.simulation.visual.SimTabbedPage#init(java.lang.Object)
    */
   public void init(Object block)
   {
      // The block must be a DatasetHolder; anything else, null included, is rejected with a
      // localized message.
      if (block == null || !(block instanceof DatasetHolder))
         throw new IllegalArgumentException(DatasetHolder.getResourceString(DatasetHolder.class,INIT_ERROR_MSG));

      _myBlock = (DatasetHolder) block;

      setInitializing(true);
      // createListeners must follow createComponents, because the table model it attaches to is
      // only created while building the components.
      createComponents();
      createListeners();
      setInitializing(false);
   }

   /**
    * Creates the components to be used in GUI
    */
   protected void createComponents()
   {
      setLayout(new BorderLayout(10, 10));
      setBorder(new EmptyBorder(4, 4, 4, 4));

      _portInfoPanel = createQueryPortTablePanel();
      _portInfoPanel.setBorder(new TitledBorder(_myBlock.getResourceString(QUERY_OUTPUTS_GROUPBOX_TITLE)));
      add(_portInfoPanel, BorderLayout.CENTER);
   }

   /**
    * Creates the action and model listeners used to determine when a change has occurred in the page to enable the apply button.
    */
   protected void createListeners()
   {
      // Enable the apply button when an action occurs.
      AbstractAction action = new AbstractAction()
      {
         public void actionPerformed(ActionEvent e)
         {
            setModified(true);
         }
      };
      // Enable the apply button when an table model listener is fired.
      _queryPortTableModel.addTableModelListener(new TableModelListener()
      {
         public void tableChanged(TableModelEvent e)
         {
            // Only cell updates mark the page modified here; row inserts and removals are handled
            // by createNewCase, removeRow and rowRemoved, which call setModified themselves.
            if (e.getType() != TableModelEvent.UPDATE)
               return;

            setModified(true);
         }
      });
   }

   /**
    * Model that holds information associated with the query ports
    */
   protected class QueryPortTableModel extends DefaultTableModel
   {
      /**
       * List of deleted cases
       */
      protected ArrayList<OutPort> _deletedCases = new ArrayList<OutPort>();
      /**
       * Prepended text for object name
       */
      protected String _newNameBase = "Output";
      /**
       * Column used for the ports
       */
      protected int _portColumn;
      /**
       * Column index for the target type
       */
      protected int _targetTypeColumn;
      /**
       * Column index for the observation (row) index
       */
      protected int _rowIndexColumn;
      /**
       * Column index for the variable (column) index
       */
      protected int _columnIndexColumn;

      /**
       * Constructs a QueryPortModel object.
       */
      public QueryPortTableModel()
      {
         // Visible columns take indices 0 to 3 and the hidden port column is added last, at index
         // 4; rows are loaded only after every column exists.
         createVisibleColumns();
         _portColumn = getColumnCount();
         addColumn(EXISTING_PORT_COLUMN);
         init();
      }

      /**
       * Create the columns of the table.
       */
      protected void createVisibleColumns()
      {
         addColumn(_myBlock.getResourceString(PORT_NAME_HEADER_TITLE));
         // Each index is read before its addColumn, so it equals the position of the column about
         // to be added: 1, 2 and 3.
         _targetTypeColumn = getColumnCount();
         addColumn(_myBlock.getResourceString(TARGET_TYPE_HEADER_TITLE));
         _rowIndexColumn = getColumnCount();
         addColumn(_myBlock.getResourceString(ROW_INDEX_HEADER_TITLE));
         _columnIndexColumn = getColumnCount();
         addColumn(_myBlock.getResourceString(COLUMN_INDEX_HEADER_TITLE));
      }

      /**
       * Initialize the table with the ports tied to the block.
       */
      public void init()
      {
         Map<String, Rule> ports = _myBlock.getOutPortManager().getPortRules();
         // With no port rules the table simply starts empty.
         if (ports == null || ports.isEmpty())
            return;

         String id = null;
         Rule port = null;
         RuleEntry entry;
         int row = 0;
         Iterator<String> iter = ports.keySet().iterator();
         for (; iter.hasNext(); row++)
         {
            // The empty row is added first so the setters below write into an existing row; the
            // loop counter therefore always equals the index of the row just added.
            addRow((Object[]) null);
            
            id = iter.next();
            setName(id, row);
            
            port = ports.get(id);
            
            // These entry keys must match the ones written in buildRule, or saved values are not
            // read back when the page is reopened.
            entry = port.getEntry("Target Type");
            if(entry != null)
               setTargetType(entry.getExpression(), row);

            entry = port.getEntry("Observation Index");
            if(entry != null)
               setObIndex(Integer.parseInt(entry.getExpression()), row);

            entry = port.getEntry("Variable Index");
            if(entry != null)
               setVarIndex(Integer.parseInt(entry.getExpression()), row);

            setPort(_myBlock.getOutPort(id), row);         
         }
      }

      /*
       * (non-Javadoc)
       * 
       * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
       */
      public Class<?> getColumnClass(int column)
      {
         // The Integer class on the index columns makes JTable use its number editor and renderer
         // for them.
         if (column == _portColumn)
            return OutPort.class;
         if (column == _rowIndexColumn || column == _columnIndexColumn)
            return Integer.class;

         return String.class;
      }

      /**
       * Determine if a cell is editable
       * 
       * @param row row of table
       * @param column column of table
       * @return true if editable, false otherwise
       */
      public boolean isCellEditable(int row, int column)
      {
         // The column index cell is read-only while the row's target type is the observation type;
         // every other cell defers to the default rule.
         return (column == _columnIndexColumn && getTargetType(row).equals(Port.OBSERVATION.toString())) ? false : super.isCellEditable(row, column);
      }

      /**
       * Remove a case pair and save away in a list of deleted items
       * 
       * @param row remove a case starting at row
       */
      public void removeRow(int row)
      {
         // The port is read before the row is removed, since afterwards that index refers to the
         // next row; rows never applied have no port and so add nothing to the deleted list.
         OutPort port = getPortAt(row);
         if (port != null)
            _deletedCases.add(port);
         // Page is modified
         setModified(true);
         super.removeRow(row);
      }

      /**
       * Retrieve a list of removed port objects.
       * 
       * @return A list of remove port objects.
       */
      public ArrayList<OutPort> getDeletedPorts()
      {
         // This is the live list, not a copy; onApply walks it and then calls clearDeleted.
         return _deletedCases;
      }

      /**
       * Clear removing ports objects in list.
       */
      public void clearDeleted()
      {
         _deletedCases.clear();
      }

      /**
       * Get the port object at the specified row in the model.
       * 
       * @param row row of table
       * @return The port object
       */
      public OutPort getPortAt(int row)
      {
         return (OutPort) getValueAt(row, _portColumn);
      }

      /**
       * Set the name, value, and port association for a case pair within the model.
       * 
       * @param row modify case starting at row
       * @param name name to be set
       * @param value String representation of the value
       * @param port ports associated with the case.
       */
      public void setCase(int row, String name, Object value, InPort port)
      {
         setValueAt(name, row, 0);
         setValueAt(value, row, _rowIndexColumn);
         setValueAt(port, row, _portColumn);
      }

      /**
       * Set the name, value, and port association for a case pair within the model.
       * 
       * @param row modify case starting at row
       * @param name name to be set
       * @param value Integer value
       */
      public void setCase(int row, String name, int value)
      {
         setCase(row, name, Integer.valueOf(value), null);
      }

      /**
       * Set the name for the case pair at row.
       * 
       * @param name The name to be set
       * @param row The row of the table
       */
      public void setName(String name, int row)
      {
         setValueAt(name, row, 0);
      }

      /**
       * Retrieve the name for the case pair associated with a row.
       * 
       * @param row row of table
       * @return String The name
       */
      public String getName(int row)
      {
         return (String) getValueAt(row, 0);
      }

      /*
       * (non-Javadoc)
       * 
       * @see javax.swing.table.DefaultTableModel#setValueAt(java.lang.Object, int, int)
       */
      public void setValueAt(Object value, int row, int column)
      {
         super.setValueAt(value, row, column);

         if (column != _targetTypeColumn)
            return;

         // Choosing the observation target clears the variable index; together with isCellEditable
         // this keeps observation rows without a column index, so buildRule writes no "Variable
         // Index" entry for them.
         if (value.equals(Port.OBSERVATION.toString()))
            setVarIndex(null, row);
      }

      /**
       * Set the target type for the case pair at row.
       * 
       * @param type The target type to be set
       * @param row The row of the table
       */
      public void setTargetType(String type, int row)
      {
         setValueAt(type, row, _targetTypeColumn);
      }

      /**
       * Retrieve the target type for the case pair associated with a row.
       * 
       * @param row Row of table
       * @return String the target type
       */
      public String getTargetType(int row)
      {
         return buildStringValue(getValueAt(row, _targetTypeColumn));
      }
      
      /**
       * Set the observation index for the case pair at row.
       * 
       * @param obsIndex The observation index to be set
       * @param row The row of the table
       */
      public void setObIndex(Integer obsIndex, int row)
      {
         setValueAt(obsIndex, row, _rowIndexColumn);
      }

      /**
       * Retrieve the observation index for the case pair associated with a row.
       * 
       * @param row Row of table
       * @return Integer the observation index
       */
      public Integer getObsIndex(int row)
      {
         return (Integer) getValueAt(row, _rowIndexColumn);
      }
      
      /**
       * Set the variable index for the case pair at row.
       * 
       * @param varIndex The varIndex to be set
       * @param row The row of the table
       */
      public void setVarIndex(Integer varIndex, int row)
      {
         setValueAt(varIndex, row, _columnIndexColumn);
      }

      /**
       * Retrieve the variable index for the case pair associated with a row.
       * 
       * @param row Row of table
       * @return Integer the variable index
       */
      public Integer getVarIndex(int row)
      {
         return (Integer) getValueAt(row, _columnIndexColumn);
      }

      /**
       * Utility function to build a valid string from at table cell
       * 
       * @param value A void cast of a string from a table cell
       * @return the trimmed string, or null if empty
       */
      private String buildStringValue(Object value)
      {
         String text = null;
         if (value != null)
         {
            text = ((String) value).trim();
            // Blank text is treated as no value: "   " gives null.
            text = (text.length() == 0) ? null : text;
         }
         return text;
      }

      /**
       * Set the port for the case pair at row.
       * 
       * @param port The port to be set
       * @param row The row of the table
       */
      public void setPort(OutPort port, int row)
      {
         setValueAt(port, row, _portColumn);
      }

      /**
       * Retrieves the port for the case pair at row.
       * 
       * @param row The row of the table
       * @return The OutPort port
       */
      public OutPort getPort(int row)
      {
         return (OutPort) getValueAt(row, _portColumn);
      }

      /**
       * Creates a new case pair to be added to the model.
       * 
       * @param row create case starting at row
       */
      public void createNewCase(int row)
      {
         int surfix = 0;
         String newName = null;

         // Generate a unique name for the case
         boolean matched = true;
         while (matched)
         {
            // Suffixes are tried from 1 upward until no other row uses the name; with rows Output1
            // and Output3 the new row gets Output2, and the row being filled is ignored so its own
            // old name does not block it.
            surfix++;
            newName = _newNameBase + surfix;
            for (int i = 0; i < getRowCount(); i++)
            {
               matched = i != row && newName.equals(getName(i));
               if (matched)
                  break;
            }
         }

         setName(newName, row);
         // A new row starts as a number target at observation 0, variable 0.
         setTargetType(Port.NUMBER.getName(), row);
         setObIndex(0, row);
         setVarIndex(0, row);

         // Page is modified
         setModified(true);
      }

      /**
       * Builds a rule object from a row to put in to the evaluator block.
       * @param row The row of the rule to build
       * @return Rule
       */
      protected Rule buildRule(int row)
      {
         Rule rule = new Rule();
         rule.setName(getName(row));
         // Target Type is always written; the index entries are written only when the cell holds a
         // value.
         rule.addEntry(new RuleEntry("Target Type", "String", getTargetType(row)));
         if(getObsIndex(row) != null)
            rule.addEntry(new RuleEntry("Observation Index", "Number", getObsIndex(row).toString()));
         if(getVarIndex(row) != null)
            rule.addEntry(new RuleEntry("Variable Index", "Number", getVarIndex(row).toString()));
         return rule;
      }
   }

   /**
    * Create a panel for editing a table of query cases.
    * 
    * @return The created panel
    */
   private TableEditorPanel createQueryPortTablePanel()
   {
      _queryPortTableModel = new QueryPortTableModel();
      JTable portTable = new JTable(_queryPortTableModel);

      TableColumnModel cm = portTable.getColumnModel();

      // Column auto-creation is switched off before the hidden column is removed; otherwise a
      // later structure change on the model would rebuild the view columns and show the
      // ExistingPorts column again.
      portTable.setAutoCreateColumnsFromModel(false);
      // Don't show the IDs of the ports
      cm.removeColumn(portTable.getColumn(EXISTING_PORT_COLUMN));

      // make it so that the new port names are unique
      UniqueTableValueEditor myEditor = new UniqueTableValueEditor.AttributeNameEditor();
      myEditor.setErrorMessageSubject("Output Port");
      // The editor is looked up by header text, so the resource value of the port name header must
      // be "Port Name" or getColumn throws IllegalArgumentException.
      portTable.getColumn("Port Name").setCellEditor(myEditor);

      // Default renderers are shared by every column of that class in this table, so all String
      // and Integer columns are centered.
      DefaultTableCellRenderer dr = (DefaultTableCellRenderer) portTable.getDefaultRenderer(String.class);
      dr.setHorizontalAlignment(JLabel.CENTER);

      dr = (DefaultTableCellRenderer) portTable.getDefaultRenderer(Integer.class);
      dr.setHorizontalAlignment(JLabel.CENTER);

      JComboBox typeBox = new JComboBox(new String[]
      { Port.OBSERVATION.toString(), Port.NUMBER.toString(), Port.STRING.toString(), Port.BOOLEAN.toString(), Port.ENTITY_GROUP.toString(), Port.USER_OBJECT.toString() });
      // Model index is used as a view index here, which holds only because the hidden port column
      // is the last one, so removing it leaves columns 0 to 3 in place.
      cm.getColumn(_queryPortTableModel._targetTypeColumn).setCellEditor(new DefaultCellEditor(typeBox));
      
      TableEditorPanel panel = new TableEditorPanel(portTable, true, false)
      {
         /**
          * A method triggered when the add button is pressed.
          */
         protected void rowAdded(int row)
         {
            // The panel has already inserted the row; this only fills it with a unique name and
            // defaults.
            _queryPortTableModel.createNewCase(row);
         }

         protected void rowRemoved(int row)
         {
            DatasetHolderPage.this.setModified(true);
         }
      };
      panel.setEditButtonsLocation(5);
      panel.getAddRowButton().setText(_myBlock.getResourceString("AddQuery.action.label"));
      panel.getRemoveRowButton().setText(_myBlock.getResourceString("RemoveQuery.action.label"));
      
      panel.setPreferredSize(new Dimension(600, 350));

      return panel;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ralnoro.analytics.simulation.visual.SimTabbedPage#onApply()
    */
   public void onApply()
   {
      super.onApply();

      // Deletions are applied before any rename or add, so a name freed by a removed port can be
      // taken by another row in the same apply; the list is then cleared so a second apply does
      // not remove the ports again.
      ArrayList<OutPort> deleted = _queryPortTableModel.getDeletedPorts();
      Iterator<OutPort> iter = deleted.iterator();
      while (iter.hasNext())
      {
         OutPort port = iter.next();
         _myBlock.getOutPortManager().removePort(port.getId().toString());
      }
      _queryPortTableModel.clearDeleted();

      Rule rule = null;
      OutPort port = null;
      String name = null;

      for (int row = 0; row < _queryPortTableModel.getRowCount(); row++)
      {
         port = _queryPortTableModel.getPortAt(row);
         name = _queryPortTableModel.getName(row);
         try
         {
            // change id if needed
            if (port != null)
            {
               // Renaming the existing port before addPort means the rule is stored under the new
               // name against the same port rather than under the old one.
               String oldName = port.getId().toString();
               if (!oldName.equals(name))
                  _myBlock.getOutPortManager().renamePort(oldName, name);
            }
            // add or update the port
            rule = _queryPortTableModel.buildRule(row);
            _myBlock.getOutPortManager().addPort(name, rule);

            // update the table value for the port after adding the port
            port = _myBlock.getOutPort(name);

            // Without the flag, the UPDATE event fired by setPort would reach the table listener
            // that calls setModified(true), leaving the page modified right after a successful
            // apply.
            setInitializing(true);
            _queryPortTableModel.setPort(port, row);
            setInitializing(false);
         }
         catch (Exception e)
         {
            // error let the user know about the error
            JOptionPane.showMessageDialog(null, e.getMessage(), _myBlock.getName() + " - ", JOptionPane.ERROR_MESSAGE);
            // The first failing row ends the apply; earlier rows and all deletions are already
            // committed, and the page stays modified so the user can apply again.
            setModified(true);
            return;
         }
      }
   }
}
