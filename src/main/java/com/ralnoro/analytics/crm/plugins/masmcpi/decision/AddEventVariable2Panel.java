/*
 * A Swing panel for editing a list of IBVariableDO rows in a seven-column table, with a button
 * panel that supplies new rows through newRowObject. VarTableModel maps each column to a getter
 * and setter on the row object. Changing a row's type clears its identifier and adjusts its level
 * to fit the new type. Combo editors build their choices from the row being edited, and the
 * input-table flag decides whether type 10 is offered. Call commitChanges before reading rows with
 * getVariables, so an edit still in progress reaches the model first.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.table.ComboCellEditor;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class AddEventVariable2Panel extends JPanel
{   
   /**
    * Resource keys for the header text, which also serve as the column identifiers that
    * setColumnVisible looks up; their order must match the *_COL indices and COL_WIDTHS.
    */
   private static final String COL_NAMES[] = {"AddEventVariableTablePanel.physicalNameCol.txt",
                                              "AddEventVariableTablePanel.nameCol.txt",
                                              "AddEventVariableTablePanel.descCol.txt",
                                              "AddEventVariableTablePanel.identifierCol.txt",
                                              "AddEventVariableTablePanel.levelCol.txt",
                                              "AddEventVariableTablePanel.requiredCol.txt",
                                              "AddEventVariableTablePanel.typeCol.txt"};
   /**
    * Preferred pixel widths, in the same order as COL_NAMES; they add up to 725, wider than the
    * 600-pixel panel, so with auto-resize off the table scrolls sideways.
    */
   private static final int COL_WIDTHS[] = {100, 100, 125, 100, 100, 100, 100};
   public static final int PHYSICAL_NAME_COL = 0;
   public static final int NAME_COL = 1;
   public static final int DESC_COL = 2;
   public static final int IDENTIFIER_COL = 3;
   public static final int LEVEL_COL = 4;
   public static final int REQUIRED_COL = 5;
   public static final int TYPE_COL = 6;
   
   MATable _varTable;
   VarTableModel _varModel;
   private JLabel _tableLabel;
   private JPanel _labelPanel;
   private String _baseName;
   private String _displayNameKey;
   /**
    * Stays null until setTimeZone is called; ValueCellRenderer formats with it and
    * updateVarTimeZones copies it into each row.
    */
   private TimeZone _timeZone = null;
   private boolean _inputTableFlag;
   /**
    * Create an instance
    * @param inputTableFlag   Indicates if the table being edited is an input table. If it is not then it
    * is assumed to be an output table.
    */
   public AddEventVariable2Panel(String baseName, String displayNameKey, boolean inputTableFlag)
   {
      _baseName = baseName;
      _displayNameKey = displayNameKey;
      _inputTableFlag = inputTableFlag;
      init();
   }
   public MATable getTable()
   {
      return _varTable;
   }
   public TimeZone getTimeZone()
   {
      return _timeZone;
   }
   /**
    * Only rows present at the time of the call receive the zone; rows set or added later are not
    * updated here.
    */
   public void setTimeZone(TimeZone tz)
   {
      _timeZone = tz;
      updateVarTimeZones();
      _varTable.refreshTable();
   }
   /**
    * col is a model index; convertColumnIndexToView returns -1 for a hidden column, so the label
    * is then not applied at all.
    */
   public void setColumnHeaderLabel(int col, String label)
   {
      int viewCol = _varTable.convertColumnIndexToView(col);
      if (viewCol >= 0)
      {
         TableColumn tc = _varTable.getColumnModel().getColumn(viewCol);
         tc.setHeaderValue(label);
      }
   }
   /**
    * The column is found by its resource key, which VarTableColumnModel sets as the column
    * identifier.
    */
   public void setRequiredColumnVisible(boolean visible)
   {
      _varTable.setColumnVisible(COL_NAMES[REQUIRED_COL], visible);
   }
   public void setLevelColumnVisible(boolean visible)
   {
      _varTable.setColumnVisible(COL_NAMES[LEVEL_COL], visible);
   }
   /**
    * The label panel starts hidden, and the first call makes it visible; nothing in this class
    * hides it again.
    */
   public void setTableLabel(String label)
   {
      _tableLabel.setText(label);;
      _labelPanel.setVisible(true);
   }
   public IBVariableDO getSelectedVariable()
   {
      IBVariableDO rval = null;
      // Returns a model row index, so the row stays correct even if the view order differs; no
      // selection gives null.
      int selRow = _varTable.getSelectedModelRow();
      if (selRow >= 0)
      {
         rval = (IBVariableDO)_varModel.getRowObject(selRow);
      }
      return rval;
   }
   public List getVariables()
   {
      return _varModel.getAllRows();
   }
   public void setVariables(List v)
   {
      _varModel.setRowData(v);
   }
   public void setColumnCellEditor(int col, TableCellEditor editor)
   {
      int viewCol = _varTable.convertColumnIndexToView(col);
      if (viewCol >= 0)
      {
         TableColumn tc = _varTable.getColumnModel().getColumn(viewCol);
         tc.setCellEditor(editor);
      }
   }
   /**
    * Moves a pending cell edit into the row object, so callers should run this before reading the
    * variables after the user moves away from the table.
    */
   public void commitChanges()
   {
      //Because the table has focus, by clicking on 
      //the left panel, the focus is still on the table where the edittor is.
      //The edittor is still not saved the new value in the data model.
      if (_varTable.isEditing())
      {
         TableCellEditor editor = _varTable.getCellEditor(); 
         
         //Stop editing otherwise the selection change causes the cell edittor to loose focus and a
         //stopCellEditing() to be called. Stopping the editing here results in focus 
         //change anyway.
         _varTable.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
         
         // stopCellEditing returns false when the editor rejects its value; cancelling then drops
         // the edit so the table still leaves editing mode.
         if (!editor.stopCellEditing())
         {
            editor.cancelCellEditing(); 
         }
         _varTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
      }
   }
   /**
    * The model and table must exist before EventButtonPanel is created, because its constructor
    * passes _varTable to its superclass. The required column starts hidden.
    */
   private void init()
   {
      setLayout(new BorderLayout(0, 2));
      
      _varModel = new VarTableModel();
      _varTable = new MATable(_varModel, new VarTableColumnModel());
      _varTable.setCellSelectionEnabled(false);
      _varTable.setRowHeight(20);
      _varTable.setToolTipColumns(new int[]{DESC_COL});
      _varTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      _varTable.setAllowSort(false);
      
      //initialize table label
      _labelPanel = new JPanel();
      _labelPanel.setLayout(new BoxLayout(_labelPanel, BoxLayout.X_AXIS));
      _tableLabel = new JLabel();
      _labelPanel.add(_tableLabel);
      _labelPanel.add(Box.createHorizontalGlue());
      add(_labelPanel, BorderLayout.NORTH);
      _labelPanel.setVisible(false);
      
      //initialize table panel
      MutableTablePanel panel = new MutableTablePanel(_varTable, new EventButtonPanel());
      panel.setPreferredSize(new Dimension(600, 130));
      add(panel, BorderLayout.CENTER);
      
      setRequiredColumnVisible(false);
   }
   
   private void updateVarTimeZones()
   {
      List rows = _varModel.getAllRows();
      Iterator iter = rows.iterator();
      while (iter.hasNext())
      {
         IBVariableDO var = (IBVariableDO)iter.next();
         var.setTimeZone(_timeZone);
      }
   }
   
   /**
    * Adapts IBVariableDO rows to the table; columns come from COL_NAMES and the rows are held by
    * MutableTableModel.
    */
   private class VarTableModel extends MutableTableModel
   {
      
      public VarTableModel()
      {
      }
      
      public int getColumnCount()
      {
         return COL_NAMES.length;
      }
      
      public String getColumnName(int column)
      {
         return SMCResources.getString(COL_NAMES[column]);
      }
      public boolean isCellEditable(int row, int column)
      {
         
         // Rows of type 10 keep their level fixed; setColumnValue forces that level to "None".
         if (column == LEVEL_COL)
         {
            IBVariableDO var = (IBVariableDO)_varModel.getRowObject(row);
            if (var.getType() == 10)
            {
               return false;
            }
         }
         
         return true;
         
      }
      
      /**
       * Level and type are wrapped in LevelItem and VariableType so the cells and combo editors
       * show localized labels through toString, and so values compare by content.
       */
      public Object getColumnValue(Object obj, int columnIndex)
      {
         Object rval = null;
         IBVariableDO data = (IBVariableDO)obj;
         switch (columnIndex)
         {
            case PHYSICAL_NAME_COL:
               rval = data.getPhysicalName();
               break;
            case NAME_COL:
               rval = data.getName();
               break;
            case DESC_COL:
               rval = data.getDescription();
               break;
            case IDENTIFIER_COL:
               rval = data.getIdentifier();
               break;
            case LEVEL_COL:
               rval = new LevelItem(data.getLevel());
               break;
            case REQUIRED_COL:
               rval = new Boolean(data.isRequired());
               break;
            case TYPE_COL:
               rval = new VariableType(data.getType());
               break;
         }
         return rval;
      }
      public void setColumnValue(Object rowObject, int col, Object aValue)
      {
         IBVariableDO data = (IBVariableDO)rowObject;
         switch (col)
         {
            case PHYSICAL_NAME_COL:
               data.setPhysicalName((String)aValue);
               break;
            case NAME_COL:
               data.setName((String)aValue);
               break;
            case DESC_COL:
               data.setDescription((String)aValue);
               break;
            case IDENTIFIER_COL:
               data.setIdentifier((IdentifierDO)aValue);
               break;
            case LEVEL_COL:
               data.setLevel(((LevelItem)aValue).getLevel());
               break;
            case REQUIRED_COL:
               // The required editor returns a localized string, so only the exact "yes" label
               // sets the flag; any other string clears it.
               data.setRequired(((String)aValue).equals(SMCResources.getString("AddEventVariableTablePanel.yesValue.txt")));
               break;
            case TYPE_COL:
               //if the type has changed then clear the identifier
               if (((VariableType)aValue).getType() != data.getType())
               {
                  data.setIdentifier((IdentifierDO)null);
                  fireTableCellUpdated(indexOf(rowObject), IDENTIFIER_COL);
               }
               data.setType(((VariableType)aValue).getType());
               
               // types 1 and 6 cannot be ordinal or interval; other types can be any level
               if (data.getType() == 1 ||
                   data.getType() == 6)
               {
                  // A null level also counts as unset for types 1 and 6 and becomes "Nominal".
                  if (data.getLevel() == null ||
                      data.getLevel().equals("None") ||
                      data.getLevel().equals("Ordinal") ||
                      data.getLevel().equals("Interval"))
                  {
                     data.setLevel("Nominal");
                     fireTableCellUpdated(indexOf(rowObject), LEVEL_COL);                  
                  }

               }
               // else if the variable is unknown type, the level must be 'None'
               else if (data.getType() == 10)
               {
                  if (!"None".equals(data.getLevel()))
                  {
                     data.setLevel("None");
                     fireTableCellUpdated(indexOf(rowObject), LEVEL_COL);
                  }
               }
               // must be anything but 'None'
               else if ("None".equals(data.getLevel()))
               {
                  data.setLevel("Nominal");
                  fireTableCellUpdated(indexOf(rowObject), LEVEL_COL);
               }
         }
      }
   }
   
   /**
    * Builds the columns in COL_NAMES order. Each column uses a TextCellRenderer that marks
    * editable cells, and the level, type and required columns get combo editors while the rest get
    * text editors.
    */
   private class VarTableColumnModel extends DefaultTableColumnModel
   {
      public VarTableColumnModel()
      {
         for (int i=0; i< COL_NAMES.length; i++)
         {
            TableColumn col = new TableColumn(i);
            TextCellRenderer tcr = new TextCellRenderer(true);
            tcr.setEditableCellsMarked(true);
            col.setCellRenderer(tcr);
            if (i == LEVEL_COL)
            {
               col.setCellEditor(new LevelCellEditor());
            }
            else if (i == TYPE_COL)
            {
               col.setCellEditor(new TypeCellEditor());
            }
            else if (i == REQUIRED_COL)
            {
               col.setCellEditor(new RequiredCellEditor());
            }
            else
            {
               col.setCellEditor(new TextCellEditor());
            }
            col.setIdentifier(COL_NAMES[i]);
            col.setHeaderValue(SMCResources.getString(COL_NAMES[i]));
            col.setPreferredWidth(COL_WIDTHS[i]);
            addColumn(col);
         }
      }
   }
   
   /**
    * Formats values through TextFormatter with the panel's current time zone, which is read on
    * every call, so setTimeZone takes effect on the next repaint.
    */
   private class ValueCellRenderer extends TextCellRenderer
   {
      public ValueCellRenderer()
      {
         setEditableCellsMarked(true);
      }
      
      protected String convertValueToString(Object value)
      {
         return TextFormatter.formatValue(value, _timeZone);
      }
   }
   
   /**
    * Rebuilds the No/Yes choices on every edit from the row's current flag, in the order No then
    * Yes.
    */
   private class RequiredCellEditor extends ComboCellEditor
   {
      public RequiredCellEditor()
      {
         super(new DefaultComboBoxModel());
      }
      public Component getTableCellEditorComponent(JTable table, Object value, 
                                                   boolean isSelected, int row, int column)
      {
         DefaultComboBoxModel model = (DefaultComboBoxModel)((JComboBox)editorComponent).getModel();
         // After removeAllElements the model has no selection, so the first added item, No,
         // becomes selected; Yes is selected below only for required rows.
         model.removeAllElements();
         model.addElement(SMCResources.getString("AddEventVariableTablePanel.noValue.txt"));
         model.addElement(SMCResources.getString("AddEventVariableTablePanel.yesValue.txt"));
         
         MATable mat = (MATable)table;
         // Converts the view row to a model row before fetching the row object.
         int index = mat.convertMARowIndexToMAModel(row);
         IBVariableDO var = (IBVariableDO)_varModel.getRowObject(index);
         if (var.isRequired())
            model.setSelectedItem(SMCResources.getString("AddEventVariableTablePanel.yesValue.txt"));
         
         return super.getTableCellEditorComponent(table, value, isSelected, row, column);
      }
   }
   
   /**
    * Offers a restricted level list for types 1 and 6 and the full list for every other type,
    * matching the rules that setColumnValue enforces.
    */
   private class LevelCellEditor extends ComboCellEditor
   {      
      private DefaultComboBoxModel _restrictedListModel = new DefaultComboBoxModel();
      private DefaultComboBoxModel _fullListModel = new DefaultComboBoxModel();
      public LevelCellEditor()
      {
         super(new DefaultComboBoxModel());
       
         
         _restrictedListModel.addElement(new LevelItem("Nominal"));
         _restrictedListModel.addElement(new LevelItem("Binary"));
         _restrictedListModel.addElement(new LevelItem("Unary"));
         
         _fullListModel.addElement(new LevelItem("Nominal"));
         _fullListModel.addElement(new LevelItem("Interval"));
         _fullListModel.addElement(new LevelItem("Ordinal"));
         _fullListModel.addElement(new LevelItem("Binary"));
         _fullListModel.addElement(new LevelItem("Unary"));
        
      }
      public Component getTableCellEditorComponent(JTable table, Object value, 
                                                   boolean isSelected, int row, int column)
      {
         MATable mat = (MATable)table;
         int index = mat.convertMARowIndexToMAModel(row);
         IBVariableDO var = (IBVariableDO)_varModel.getRowObject(index);
         JComboBox combo = (JComboBox)editorComponent;

         LevelItem selected = new LevelItem(var.getLevel());
         if (var.getType() == 1 || var.getType() == 6)
         {
            // Models are compared by identity. The combo's model is replaced only when the row's
            // type calls for the other list.
            if (!combo.getModel().equals(_restrictedListModel))
            {
               combo.setModel(_restrictedListModel);
               // Items are found by level string through LevelItem.equals. Example: a type 6 row
               // with level "Ordinal" is not in the restricted list, so index -1 selects the first
               // item, "Nominal".
               int i = _restrictedListModel.getIndexOf(selected);
               if (i >= 0)
               {
                  combo.setSelectedIndex(i);
               }
               else
               {
                  combo.setSelectedIndex(0);
               }
            }
            else
            {
               combo.setSelectedItem(selected);
            }
         }
         else
         {
            if (!combo.getModel().equals(_fullListModel))
            {
               combo.setModel(_fullListModel);
               int i = _fullListModel.getIndexOf(selected);
               if (i >= 0)
               {
                  combo.setSelectedIndex(i);
               }
               else
               {
                  combo.setSelectedIndex(0);
               }
            }
            else
            {
               combo.setSelectedItem(selected);
            }
         }
         
         return super.getTableCellEditorComponent(table, value, isSelected, row, column);
      }
      
   }
   
   /**
    * Fills its type list on first use and keeps the same list for every later edit in this table.
    */
   private class TypeCellEditor extends ComboCellEditor
   {
      public TypeCellEditor()
      {
         super(new DefaultComboBoxModel());
      }
      public Component getTableCellEditorComponent(JTable table, Object value, 
                                                   boolean isSelected, int row, int column)
      {
         JComboBox combo = (JComboBox)editorComponent;
         DefaultComboBoxModel model = (DefaultComboBoxModel)combo.getModel();
         if (model.getSize() == 0)
         {
            populateTypesModel(model);
         }

         return super.getTableCellEditorComponent(table, value, isSelected, row, column);
      }
   }
   
   /**
    * Creates new rows for the table. Each new row gets a display name and a physical name not yet
    * used by the existing rows.
    */
   private class EventButtonPanel extends TableButtonPanel
   {
      EventButtonPanel()
      {
         super(_varTable, 99, true);
      }
      
      protected Object newRowObject()
      {
         IBVariableDO var = new IBVariableDO();
         var.setName(getUniqueFieldDisplayName(_displayNameKey));
         var.setPhysicalName(sanitizeName(getUniqueFieldName(_baseName)));
         return var;
      }
      
      /**
       * Tries suffixes " 1", " 2" and so on. The sanitized candidate is compared
       * case-insensitively with every physical name; any match bumps the suffix and restarts the
       * scan, and a full pass with no match ends the loop. Example: base "Var" with rows "Var_1"
       * and "var_2" yields "Var 3". The result is returned unsanitized, and newRowObject sanitizes
       * it. An empty table returns base + " 1" at once.
       */
      private String getUniqueFieldName(String fieldName)
      {
         String suffix = " 1";
         int rowCount = _varModel.getRowCount();
         boolean unique = false;
         while (!unique && rowCount > 0)
         {
            for (int i=0; i < rowCount; i++)
            {
               IBVariableDO var = (IBVariableDO)_varModel.getRowObject(i);
               if (var.getPhysicalName().equalsIgnoreCase(sanitizeName(fieldName+suffix)))
               {
                  suffix = " " + Integer.toString(Integer.parseInt(suffix.trim())+1);
                  break;
               }
               else
               {
                  if (i == rowCount-1) //we didn't find a match
                  {
                     unique = true;
                  }
               }
            }
         }
         return fieldName + suffix;
      }
      
      /**
       * Uses the same suffix search as getUniqueFieldName, but builds each candidate from the
       * message for key with the suffix as its argument and compares it with display names. With
       * no rows, the " 1" message is returned.
       */
      private String getUniqueFieldDisplayName(String key)
      {
         String suffix = " 1";
         String current = SMCResources.getMessageString(key, suffix);
         int rowCount = _varModel.getRowCount();
         boolean unique = false;
         while (!unique && rowCount > 0)
         {
            for (int i=0; i < rowCount; i++)
            {
               IBVariableDO var = (IBVariableDO)_varModel.getRowObject(i);
               current = SMCResources.getMessageString(key, suffix);
               if (var.getName().equalsIgnoreCase(current))
               {
                  suffix = " " + Integer.toString(Integer.parseInt(suffix.trim())+1);
                  break;
               }
               else
               {
                  if (i == rowCount-1) //we didn't find a match
                  {
                     unique = true;
                  }
               }
            }
         }
         return current;
      }
      
      /**
       * Replaces each character that is not a letter, digit or underscore with "_", keeping the
       * length; for example "My Var 1" becomes "My_Var_1". Null gives an empty string.
       */
      private String sanitizeName(String name)
      {
         StringBuffer buf = new StringBuffer();
         if (name != null)
         {
            for (int i=0; i < name.length(); i++)
            {
               char ch = name.charAt(i);
               if (!Character.isLetterOrDigit(ch) && ch != '_')
               {
                  buf.append("_");
               }
               else
               {
                  buf.append(ch);
               }
            }
         }
         return buf.toString();
      }
   }
   
   /**
    * Wraps a type code with its label from AppHelper; equality is by code, so a new instance from
    * getColumnValue matches the one held in the combo model.
    */
   private class VariableType
   {
      private int _type;
      private String _label;
      VariableType(int type)
      {
         _type = type;
         _label = AppHelper.getVariableTypeLabel(type);
      }
      
      public int getType()
      {
         return _type;
      }
      public String getLabel()
      {
         return _label;
      }
      
      public String toString()
      {
         return _label;  //for jcombo box
      }
      
      public boolean equals(Object var)
      {
         if (var instanceof VariableType)
         {
            return _type == ((VariableType)var).getType();
         }
         return false;
      }
   }
   
   /**
    * The input list adds type 10 to the types shared with outputs. Types 1 and 6 are appended to
    * both lists, giving 11 entries for input tables and 10 for output tables, and type 1 is
    * preselected.
    */
   private void populateTypesModel(DefaultComboBoxModel model)
   {
      VariableType inputVarTypes[] = new VariableType[]{
            new VariableType(2),
            new VariableType(9),
            new VariableType(10),
            new VariableType(4),
            new VariableType(8),
            new VariableType(3),
            new VariableType(7),
            new VariableType(0),
            new VariableType(5)
      };

      VariableType outputVarTypes[] = new VariableType[]{
            new VariableType(2),
            new VariableType(9),
            new VariableType(4),
            new VariableType(8),
            new VariableType(3),
            new VariableType(7),
            new VariableType(0),
            new VariableType(5)
      };
      
      VariableType varTypes[] = _inputTableFlag ? inputVarTypes : outputVarTypes;
      
      for (int i=0; i<varTypes.length; i++)
      {
         model.addElement(varTypes[i]);
      }
      VariableType defaultItem = new VariableType(1);
      model.addElement(defaultItem);
      model.addElement(new VariableType(6));
      model.setSelectedItem(defaultItem);
   }
   
   
   /**
    * Wraps a level string for the level column and its combo editor; toString shows the localized
    * label, and equals compares the raw strings so lookups by value find new instances.
    */
   class LevelItem
   {
      private String _level;
      
      public LevelItem(String level)
      {
         _level = level;
         
      }
      public String getLevel()
      {
         return _level;
      }
      
     public String toString()
      {
         return AppHelper.getVariableLevelLabel(_level);  
      }
      
      public boolean equals(Object var)
      {
         if (var instanceof LevelItem)
         {
            return _level.equals(((LevelItem)var).getLevel());
         }
         return false;
      }
   }
}
