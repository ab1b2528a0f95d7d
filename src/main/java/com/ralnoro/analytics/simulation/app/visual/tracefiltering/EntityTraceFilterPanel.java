package com.ralnoro.analytics.simulation.app.visual.tracefiltering;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.app.visual.TracingConfigurationDialog;
import com.ralnoro.analytics.simulation.entity.EntityType;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Creates a Panel that will allow the user to configure tracing for Entities.
 */
public class EntityTraceFilterPanel extends TraceFilterPanel
{
   /**
    * This filter may be replaced by a new instance from the checkbox listener or onApply. The
    * dialog writes into whichever instance is current when OK is pressed.
    */
   private EntityTraceFilter _entityTraceFilter;
   private TracingConfigurationDialog.TracingConfigurationPage _parentPage;
   private DefaultSimModel _model;
   private JCheckBox _showAllEntityTracingCheckBox;

   /**
    * Creates an Entity tracing filter panel
    * @param traceFilter Entity tracing filter being managed by this panel
    * @param parentPage Parent TracingConfigurationPage
    * @param model Simulation model being traced
    */
   public EntityTraceFilterPanel(TraceFilter traceFilter, TracingConfigurationDialog.TracingConfigurationPage parentPage, DefaultSimModel model)
   {
      // Only EntityTraceFilter instances are accepted; any other filter type fails here.
      if (!(traceFilter instanceof EntityTraceFilter))
      {
         throw new IllegalArgumentException("traceFilter parameter must be an EntityTraceFilter");
      }
      _entityTraceFilter = (EntityTraceFilter)traceFilter;
      _parentPage = parentPage;
      _model = model;
      Border entityBorder = new CompoundBorder(BorderFactory.createTitledBorder("Entities"), new EmptyBorder(10, 10, 10, 10));
      setBorder(entityBorder);
      setLayout(new GridBagLayout());

      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.insets = new Insets(1, 1, 1, 1);

      _showAllEntityTracingCheckBox = new JCheckBox("Show All Entity Tracing");
      add(_showAllEntityTracingCheckBox, constraints);

      final JButton entityTracingButton = new JButton("Entity Tracing...");
      constraints.gridx = 1;
      add(entityTracingButton, constraints);

      JPanel emptyPanel = new JPanel();
      constraints.gridx = 2;
      constraints.weightx = 1;
      add(emptyPanel, constraints);

      // The checkbox starts selected and the button disabled only when the filter has no criteria
      // map.
      if (!_entityTraceFilter.isFiltering())
      {
         // Not currently filtering on entity types
         _showAllEntityTracingCheckBox.setSelected(true);
         entityTracingButton.setEnabled(false);
      }

      _showAllEntityTracingCheckBox.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent ae)
         {
            _parentPage.setModified(true);
            entityTracingButton.setEnabled(!_showAllEntityTracingCheckBox.isSelected());
            // On unchecking a filter that has no map, an empty map is installed so the filter
            // counts as filtering. Until types are chosen, all entity records are then suppressed.
            // Re-checking does not clear the map; onApply does.
            if (!_showAllEntityTracingCheckBox.isSelected() && _entityTraceFilter.getEntityTraceCriteriaMap() == null)
            {
               // Resets the entity trace filtering
               _entityTraceFilter = new EntityTraceFilter();
               _entityTraceFilter.setEntityTraceCriteriaMap(new TreeMap<String,EntityTraceFilter.EntityTraceCriteria>());
            }
         }
      });

      entityTracingButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // Walks up the containment hierarchy to find the Frame that owns the dialog.
            Container container = getParent();
            while (!(container instanceof Frame))
            {
               container = container.getParent();
            }
            EntityFilteringDialog entityFilteringDialog = new EntityFilteringDialog((Frame)container, "Entity Tracing", true);
            // The dialog is modal, so this call blocks until it closes and isOk is then
            // meaningful.
            entityFilteringDialog.setVisible(true);
            if (entityFilteringDialog.isOk())
            {
               _parentPage.setModified(true);
            }
         }
      });
   }

   /**
    * Called when the user presses the OK or Apply button of the Tracing
    * Configuration Dialog.
    * @return The EntityTraceFilter
    */
   public TraceFilter onApply()
   {
      // A checked box discards any criteria. The returned filter has a null map and passes every
      // record.
      if (_showAllEntityTracingCheckBox.isSelected())
      {
         // Show all entity tracing configured in the panel
         _entityTraceFilter = new EntityTraceFilter();
      }
      return _entityTraceFilter;
   }

   /**
    * Dialog class that is used to specify the individual entity to trace
    */
   class EntityFilteringDialog extends SimDialog
   {
      private JPanel _mainPanel;
      private JTable _table;
      private EntityTraceFilter _entityTraceFilterCopy;

      /**
       * Creates the EntityFilteringDialog Component.
       * @param owner  The Frame from which the dialog is displayed.
       * @param title  The String to display in the dialog's title bar.
       * @param modal  True for a modal dialog, false for one that allows
       *               other windows to be active at the same time.
       */
      public EntityFilteringDialog(Frame owner, String title, boolean modal)
      {
         super(owner, title, modal);

         // The dialog edits a clone, so cancelling leaves the panel's filter untouched. The copy
         // is written back only in okPressed.
         _entityTraceFilterCopy = (EntityTraceFilter)_entityTraceFilter.clone();

         // populateMainPanel adds to _mainPanel, so installMainPanel must already have run.
         populateMainPanel();
      }

      /**
       * Installs the main Panel for the dialog.  The dialog's JContentPanel
       * contains a border, this method inserts the main panel inside of the
       * border.
       * @param mainPanel The main JPanel to install in the JContentPanel
       */
      protected void installMainPanel(JPanel mainPanel)
      {
         _mainPanel = mainPanel;
         _mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
         _mainPanel.setLayout(new BoxLayout(_mainPanel, BoxLayout.Y_AXIS));
      }

      /**
       * Populates the main panel for the dialog.
       */
      private final void populateMainPanel()
      {
         // Begin creation of the table
         _table = new JTable(new EntityFilteringTableModel());
         _table.setCellSelectionEnabled(true);
         _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         _table.setBorder(new EmptyBorder(5, 5, 5, 5));
         _table.getTableHeader().setReorderingAllowed(false);

         // Get the default selection and cell colors for the Look and Feel
         final Color selectedForegroundColor = UIManager.getColor("Table.selectionForeground");
         final Color selectedBackgroundColor = UIManager.getColor("Table.selectionBackground");
         final Color notSelectedForegroundColor = _table.getForeground();
         final Color notSelectedBackgroundColor = _table.getBackground();

         // Allow the keyboard space bar to select/deselect the entity filtering checkbox
         final String actionKey = "SPACE";
         // SPACE toggles the column-0 check of the selected cell through setValueAt, so it updates
         // the same map a mouse click does.
         _table.getInputMap().put(KeyStroke.getKeyStroke(actionKey), actionKey);
         _table.getActionMap().put(actionKey, new AbstractAction()
         {
            public void actionPerformed(ActionEvent e)
            {
               int col = _table.getSelectedColumn();
               int row = _table.getSelectedRow();
               if (col == 0 &&
                   row >= 0)
               {
                  // A column-0 value is Object[]{Boolean checked, String type name}.
                  Object[] value = (Object[])_table.getValueAt(row, col);
                  Boolean checked = (Boolean)value[0];
                  checked = new Boolean(!(checked.booleanValue()));
                  _table.setValueAt(checked, row, col);
                  _table.repaint();
               }
            }
         });

         // Create entity filtering checkbox column
         TableColumn column = _table.getColumn(_table.getModel().getColumnName(0));
         column.setPreferredWidth(200);
         column.setCellRenderer(new TableCellRenderer()
         {
            public Component getTableCellRendererComponent(JTable table,
                                                           Object value,
                                                           boolean isSelected,
                                                           boolean hasFocus,
                                                           int row,
                                                           int column)
            {
               // A new checkbox is built each time, showing both the check state and the type
               // name.
               JCheckBox rendererCheckBox = new JCheckBox();
               Object[] columnZeroValue = (Object[])table.getValueAt(row, column);
               rendererCheckBox.setSelected(((Boolean)columnZeroValue[0]).booleanValue());
               rendererCheckBox.setText(((String)columnZeroValue[1]));
               if (isSelected)
               {
                  rendererCheckBox.setForeground(selectedForegroundColor);
                  rendererCheckBox.setBackground(selectedBackgroundColor);
               }
               else
               {
                  rendererCheckBox.setForeground(notSelectedForegroundColor);
                  rendererCheckBox.setBackground(notSelectedBackgroundColor);
               }
               return rendererCheckBox;
            }
         });

         final JCheckBox editorCheckBox = new JCheckBox();
         editorCheckBox.setOpaque(false);
         editorCheckBox.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // Writes the new state straight into the model for the selected row. The map
               // changes on the click itself, without waiting for editing to stop.
               boolean newColumnZeroValue = Boolean.valueOf(editorCheckBox.isSelected()).booleanValue();
               int row = _table.getSelectedRow();
               _table.setValueAt(new Boolean(newColumnZeroValue), row, 0);
               _table.repaint();
            }
         });
         column.setCellEditor(new DefaultCellEditor(editorCheckBox)
         {
            public Component getTableCellEditorComponent(JTable table,
                                                         Object value,
                                                         boolean isSelected,
                                                         int row,
                                                         int column)
            {
               Object[] columnZeroValue = (Object[])table.getValueAt(row, column);
               editorCheckBox.setSelected(((Boolean)columnZeroValue[0]).booleanValue());
               editorCheckBox.setText(((String)columnZeroValue[1]));
               return editorCheckBox;
            }
            // Any event starts editing, so a single click is enough to toggle the checkbox.
            public boolean isCellEditable(EventObject anEvent)
            {
               return true;
            }
         });

         // Create range value column renderer
         TableCellRenderer rangeValueRenderer = new TableCellRenderer()
         {
            public Component getTableCellRendererComponent(JTable table,
                                                           Object value,
                                                           boolean isSelected,
                                                           boolean hasFocus,
                                                           int row,
                                                           int column)
            {
               JTextField rendererTextField = new JTextField();
               if (isSelected)
               {
                  rendererTextField.setForeground(selectedForegroundColor);
                  rendererTextField.setBackground(selectedBackgroundColor);
               }
               else
               {
                  rendererTextField.setForeground(notSelectedForegroundColor);
                  rendererTextField.setBackground(notSelectedBackgroundColor);
               }
               rendererTextField.setText(value.toString());
               Boolean rowChecked = (Boolean)(((Object[])table.getValueAt(row, 0))[0]);
               // Range cells of an unchecked row are drawn disabled; isCellEditable blocks editing
               // them too.
               rendererTextField.setEnabled(rowChecked.booleanValue());
               return rendererTextField;
            }
         };

         // Set cell renderer for the "First Id" column
         column = _table.getColumn(_table.getModel().getColumnName(1));
         column.setCellRenderer(rangeValueRenderer);

         // Set cell renderer for the "Last Id" column
         column = _table.getColumn(_table.getModel().getColumnName(2));
         column.setCellRenderer(rangeValueRenderer);

         JPanel tableHeader = new JPanel();
         tableHeader.setBorder(new EmptyBorder(5, 5, 5, 5));
         tableHeader.setLayout(new BoxLayout(tableHeader, BoxLayout.X_AXIS));
         JLabel tableHeaderLabel = new JLabel("Select The Entity Types And Id Ranges To Show Tracing For");
         tableHeader.add(tableHeaderLabel);
         tableHeader.add(Box.createGlue());
         _mainPanel.add(tableHeader);

         JScrollPane scrollPane = new JScrollPane(_table);
         _mainPanel.add(scrollPane);

         // Now size this dialog
         int width = 400;
         int height = 400;
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
         // Centers a 400x400 dialog on screen, e.g. on 1920x1080 at x=760, y=340.
         setBounds((screenSize.width - width) / 2, (screenSize.height - height) / 2, width, height);
      }

      /**
       * Invoked when the OK button on this dialog is pressed.
       */
      protected void okPressed()
      {
         // Stopping the edit pushes a pending typed value through setValueAt before the ranges are
         // validated.
         TableCellEditor tableCellEditor = _table.getCellEditor();
         if (tableCellEditor != null)
         {
            // Non-null means still editing a Cell, so commit the edit first
            tableCellEditor.stopCellEditing();
         }
         boolean error = false;
         // The button is enabled only when the show-all box is clear, and by then the filter has a
         // map. So the copy's map is non-null here and in getValueAt.
         Iterator<EntityTraceFilter.EntityTraceCriteria> iter = _entityTraceFilterCopy.getEntityTraceCriteriaMap().values().iterator();
         while (iter.hasNext())
         {
            // Check all ranges for errors
            EntityTraceFilter.EntityTraceCriteria criteria = iter.next();
            // The loop does not stop at the first bad range; each one shows its own message.
            if (criteria.getStartingId() > criteria.getEndingId())
            {
               // Starting id is greater than ending id
               JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(EntityFilteringDialog.this), "First Id cannot be greater than Last Id.", "Entity Tracing Error", JOptionPane.ERROR_MESSAGE);
               error = true;
            }
         }
         if (error)
         {
            // Do not allow the user to exit
            setModified(false);
         }
         else
         {
            // Writes into the panel's current filter, which may differ from the one cloned if the
            // checkbox replaced it. setEntityTraceCriteriaMap clones the criteria again.
            _entityTraceFilter.setEntityTraceCriteriaMap(_entityTraceFilterCopy.getEntityTraceCriteriaMap());
            super.okPressed();
         }
      }

      /**
       * Model for the table used by the EntityFilteringDialog.
       */
      class EntityFilteringTableModel extends AbstractTableModel
      {
         /**
          * Creates the table model.
          */
         public EntityFilteringTableModel()
         {
         }

         /**
          * Returns the most specific superclass for all the cell values in the column. 
          * @param columnIndex The index of the column
          * @return The Class object that is the most specific superclass of
          * all the values in this column
          */
         public Class<?> getColumnClass(int columnIndex)
         {
            Class<?> returnClass = null;
            // Column 0 reports Boolean while its values are Object[]; the custom renderer and
            // editor handle the array. Columns 1 and 2 report Integer, so JTable's default editor
            // hands setValueAt an Integer.
            if (columnIndex == 0)
            {
               returnClass = Boolean.class;
            }
            else
            {
               returnClass = Integer.class;
            }
            return returnClass;
         }

         /**
          * Returns the column count of this table model.
          * @return The column count
          */
         public int getColumnCount()
         {
            return 3;
         }

         /**
          * Returns the column name for the given column index.
          * Where the mapping for the column index to name is:
          * <pre>
          *    Column 0 -> "Entity Type"
          *    Column 1 -> "First Id"
          *    Column 2 -> "Last Id"
          * </pre>
          * @param columnIndex column index
          * @return corresponding column name
          */
         public String getColumnName(int columnIndex)
         {
            String columnName = null;
            switch (columnIndex)
            {
               case 0:
               {
                  columnName = "Entity Type";
                  break;
               }
               case 1:
               {
                  columnName = "First Id";
                  break;
               }
               case 2:
               {
                  columnName = "Last Id";
                  break;
               }
               default:
               {
                  throw new IllegalArgumentException(String.valueOf(columnIndex));
               }
            }
            return columnName;
         }

         /**
          * Returns the row count of this table model.
          * @return The row count
          */
         public int getRowCount()
         {
            // One row per entity type, in the model's iteration order. getValueAt and setValueAt
            // must walk that same order.
            return _model.getEntityTypes().size();
         }

         /**
          * Returns the value at the specified column and row.
          * @param rowIndex The row index
          * @param columnIndex The column index
          * @return The Object value
          */
         public Object getValueAt(int rowIndex, int columnIndex)
         {
            // Each call steps the iterator to the row, so the cost grows with the row index.
            Iterator<EntityType> iter = _model.getEntityTypes().iterator();
            for (int i = 0; i < rowIndex; i++)
            {
               iter.next();
            }
            String entityTypeName = iter.next().getName();
            boolean filtered = true;
            EntityTraceFilter.EntityTraceCriteria criteria = _entityTraceFilterCopy.getEntityTraceCriteriaMap().get(entityTypeName);
            if (criteria == null)
            {
               // An unchecked row shows the default range 1 to MAX_VALUE from a fresh criteria
               // that is not stored.
               criteria = _entityTraceFilterCopy.new EntityTraceCriteria();
               filtered = false;
            }
            Object returnObject = null;
            switch (columnIndex)
            {
               case 0:
               {
                  returnObject = new Object[]{new Boolean(filtered), entityTypeName};
                  break;
               }
               case 1:
               {
                  returnObject = new Integer(criteria.getStartingId());
                  break;
               }
               case 2:
               {
                  returnObject = new Integer(criteria.getEndingId());
                  break;
               }
               default:
               {
                  throw new IllegalArgumentException(String.valueOf(columnIndex));
               }
            }
            return returnObject;
         }               

         /**
          * Returns true if the cell at rowIndex and columnIndex is editable
          * @param rowIndex The row index
          * @param columnIndex The column index
          * @return true if the cell at rowIndex and columnIndex is editable
          */
         public boolean isCellEditable(int rowIndex, int columnIndex)
         {
            if (columnIndex == 0)
            {
               // Checkbox column is always editable
               return true;
            }
            // Range cells are editable only while their row is checked.
            Object[] column0Value = (Object[])getValueAt(rowIndex, 0);
            boolean column0Checked = ((Boolean)column0Value[0]).booleanValue();
            return column0Checked;
         }              

         /**
          * Sets the value at the specified column and row.
          * @param value The new value for the specified cell
          * @param rowIndex The row index
          * @param columnIndex The column index
          */
         public void setValueAt(Object value, int rowIndex, int columnIndex)
         {
            Iterator<EntityType> iter = _model.getEntityTypes().iterator();
            for (int i = 0; i < rowIndex; i++)
            {
               iter.next();
            }
            String entityTypeName = iter.next().getName();
            if (columnIndex == 0)
            {
               // Selecting/deselecting an entity type
               boolean filtered = ((Boolean)value).booleanValue();
               // Checking a row resets its range to the default 1 to MAX_VALUE. Unchecking drops
               // the entry, and its edited range is lost.
               if (filtered)
               {
                  // Add a new entry to the entity tracing Map
                  _entityTraceFilterCopy.addEntityTraceCriteria(entityTypeName, _entityTraceFilterCopy.new EntityTraceCriteria());
               }
               else
               {
                  // Remove the entry from the entity tracing Map
                  _entityTraceFilterCopy.removeEntityTraceCriteria(entityTypeName);
               }
               setModified(true);
            }
            else if (columnIndex == 1 ||
                     columnIndex == 2)
            {
               // A clone comes back, so the edited clone is stored again below. It is null for an
               // unchecked row, and then the edit is ignored.
               EntityTraceFilter.EntityTraceCriteria entityTraceCriteria = _entityTraceFilterCopy.getEntityTraceCriteria(entityTypeName);
               if (entityTraceCriteria != null)
               {
                  int newNumber = ((Integer)value).intValue();
                  if (columnIndex == 1)
                  {
                     // Changed the first id
                     entityTraceCriteria.setStartingId(newNumber);
                  }
                  else
                  {
                     // Changed the last id
                     entityTraceCriteria.setEndingId(newNumber);
                  }
                  _entityTraceFilterCopy.addEntityTraceCriteria(entityTypeName, entityTraceCriteria);
                  setModified(true);
               }
            }
            else
            {
               throw new IllegalArgumentException(String.valueOf(columnIndex));
            }
         }
      }
   }
}
