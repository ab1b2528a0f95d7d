package com.ralnoro.analytics.crm.plugins.masmcpi.fieldinfogroups;

import com.ralnoro.analytics.crm.app.table.FilterInterface;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteFieldInfoGroupCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DuplicateFieldInfoGroupCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListFieldInfoGroupsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenFieldInfoGroupCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.PopupHelper;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.console.visuals.MainConsole;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class GroupsNode extends AbstractMACategoryNode
{
   // table column definitions...
   //------------------------------------------------------------------------------------------------------
   private static final String[] COL_NAMES = {
      "FieldInfoGroupNode.ListView.name.txt", 
      "FieldInfoGroupNode.ListView.description.txt",
      "FieldInfoGroupNode.ListView.useWith.txt", 
      "FieldInfoGroupNode.ListView.modBy.txt",
      "FieldInfoGroupNode.ListView.modDate.txt" };
   
   /**
    * The index matches COL_NAMES, so this array needs at least as many entries as there are column
    * names.
    */
   private static final int[] COL_SIZES = {125, 125, 150, 125, 125};
   
   /**
    * These must match the positions of the resource keys in COL_NAMES.
    */
   private static final int NAME_COL = 0;
   private static final int DESC_COL = 1;
   private static final int USEWITH_COL = 2;
   private static final int MOD_BY_COL = 3;
   private static final int MOD_DATE_COL = 4;
   
   // Filter types of the show combo that are not object types
   private static final String FILTER_ALL = "filter_all";
   private static final String FILTER_ANY = "filter_any";
   
   private CustomView _view;
   private JComboBox _showCombo;
   private MATable _table;
   private CustomTableModel _tableModel;
   
   /**
    * Construct a node with the given plugin.
    * @param plugin  instance of implementation of the PluginNavigationInterface.
    */
   public GroupsNode(PluginNavigationInterface plugin)
   {
      super(plugin, SMCResources.getString("FieldInfoGroupNode.plugin.title"));
   }
   

   public TableModelInterface getListViewData()
   {
      // This node shows its content through getCustomView and supplies no list-view model.
      return null;
   }
   
   public CustomViewInterface getCustomView()
   {
      // The view is built before refresh because _populateNode fills only an existing table model.
      // Refreshing before the view exists runs the list command but shows nothing.
      if (_view == null)
      {
         _view = new CustomView();
         refresh();
      }
      return _view;
   }
   
   /**
    * Called by the plugin navigation in response to the right click
    * option for the node in the navigation tree. 
    */
   public List getContextMenuActions()
   {
      List rval = new ArrayList();
      rval.add(new AddFieldInfoGroupAction());
      return rval;
   }
   
   /**
    * Get the toolbar actions for the node.
    */
   public List getToolBarActions()
   {
      List rval = new ArrayList();
      rval.add(new AddFieldInfoGroupAction());
      return rval;
   }
   
   /**
    * Main entry point for refreshing the data in the node.
    */
   public void refresh()
   {
      _populateNode();
   }
   
    /**
    * Populate the plugin's function with the list of Field Info Group's.
    */
   protected void _populateNode()
   {
      ListFieldInfoGroupsCommand cmd = new ListFieldInfoGroupsCommand();
      cmd.execute();
      // Before getCustomView has built the view there is no model, so the listed groups are
      // dropped.
      if (_tableModel != null)
      {
         _tableModel.setRowData(cmd.getList());
         // Tells the table that all rows were replaced, so it redraws with the new list.
         _tableModel.fireTableDataChanged();
      }
   
   }
   
   /**
    * Get icon for the node.
    */
   public Icon getIcon(int size)
   {
      return SMCResources.getImageIconSAS16("FieldInfoGroupNode.plugin.image");
   }
   
   private void editFieldInfoGroup()
   {
      FieldInfoGroupConciseInfoDO selCDG = getSelectedItem();
      // Nothing happens without a selection. With several rows selected, only the first is opened.
      if (selCDG != null)
      {
         OpenFieldInfoGroupCommand cmd = new OpenFieldInfoGroupCommand(this);
         cmd.execute(selCDG);
      }
   }
   
   private void newFieldInfoGroup()
   {
      // This is the same command used for editing, but with no selected group. The cast picks
      // which execute overload receives the null.
      OpenFieldInfoGroupCommand cmd = new OpenFieldInfoGroupCommand(this);
      cmd.execute((FieldInfoGroupConciseInfoDO)null);
   }
   
   /**
    * Filters data in the table based on the value of _showCombo 
    */
   private class TypeFilter implements FilterInterface
   {
      public void clear()
      {
         // Index 1 is the FILTER_ANY entry, so clearing shows every row. This relies on the
         // element order in buildShowComboModel.
         _showCombo.setSelectedIndex(1);
      }

      /**
       * The show type goes through getUseWithLabel, so the two filter keys stay unchanged and any
       * object type becomes its display label, the same text useWithCSV writes into the use-with
       * column. A specific type matches when its label appears anywhere in that column's text.
       */
      public boolean isRowVisible(int row, TableModel model)
      {
         boolean rval = false;
         FilterItem selItem = (FilterItem)_showCombo.getSelectedItem();
         String showType = getUseWithLabel(selItem.getType());
         // The use-with column is never null, because useWithCSV returns an empty string for a
         // null list. An empty column shows only under "any".
         String value = (String)model.getValueAt(row, USEWITH_COL);
         if (showType.equals(FILTER_ALL))
         {
            // "All" needs campaigns, communications, replies and treatments together; messages,
            // contents and cells play no part in this test.
            rval = value.indexOf(getUseWithLabel("campaigns")) > -1
                  && value.indexOf(getUseWithLabel("communications")) > -1
                  && value.indexOf(getUseWithLabel("replies")) > -1
                  && value.indexOf(getUseWithLabel("treatments")) > -1;
         }
         else if (showType.equals(FILTER_ANY))
         {
            rval = true;
         }
         else
         {
            rval = value.indexOf(showType) > -1;
         }
         return rval;
      }      
   }
   
   /**
    * Used in the show filter combo box controlling the display in the MA table.
    */
   private class FilterItem
   {
      private String _labelKey;
      private String _type;
      public FilterItem(String type, String labelKey)
      {
         _type = type;
         _labelKey = labelKey;
      }
      public String getType()
      {
         return _type;
      }
      public String toString()
      {
         return SMCResources.getString(_labelKey);
      }
   }   
   
   /**
    * Build the model for the combo box controlling the show filter for the MA table.
    */
   private ComboBoxModel buildShowComboModel()
   {
      DefaultComboBoxModel model = new DefaultComboBoxModel();
      model.addElement(new FilterItem(FILTER_ALL, "FieldInfoGroupNode.show.all.txt"));
      model.addElement(new FilterItem(FILTER_ANY, "FieldInfoGroupNode.show.any.txt"));
      model.addElement(new FilterItem("campaigns", "FieldInfoGroupNode.show.campaigns.txt"));
      model.addElement(new FilterItem("communications", "FieldInfoGroupNode.show.communications.txt"));
      model.addElement(new FilterItem("replies", "FieldInfoGroupNode.show.replies.txt"));
      model.addElement(new FilterItem("treatments", "FieldInfoGroupNode.show.treatments.txt"));
      return model;
   }
   
   /**
    * This class defines the key listener implementation for the table.
    */
   private class TableKeyListener extends KeyAdapter
   {
      public void keyPressed(KeyEvent e)
      {
         switch(e.getKeyCode())
         {
            case KeyEvent.VK_DELETE:
            {
               DeleteFieldInfoGroupAction deleteAction = new DeleteFieldInfoGroupAction();
               // The action never reads its event, so passing null is enough here.
               deleteAction.actionPerformed(null);
               break;
            }
         }
      }
   }
   
   /**
    * Defines the default layout for the field info groups plugin.
    */
   private class CustomView extends JPanel implements CustomViewInterface, ListSelectionListener
   {
      public CustomView()
      {
         setLayout(new GridBagLayout());
         JLabel showLabel = new JLabel(SMCResources.getString("FieldInfoGroupNode.show.control.label"));
         GridBagConstraints gc = new GridBagConstraints();
         gc.gridy = 0;
         gc.anchor = GridBagConstraints.WEST;
         gc.insets = new Insets(10, 10, 10, 5);         
         add(showLabel, gc);
         
         // The order of these entries fixes the indexes used by setSelectedIndex(1) in the view
         // constructor and in TypeFilter.clear: 0 is "all", 1 is "any".
         _showCombo = new JComboBox(buildShowComboModel());
         // The initial selection is made before the listener is added. The listener uses _table,
         // which is not created until further down this constructor, so adding it first would hit
         // a null table.
         _showCombo.setSelectedIndex(1);
         _showCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               _table.refreshTable();
            } });
         gc.gridx = 1;
         gc.weightx = 1.0;
         gc.insets = new Insets(10, 0, 10, 10);         
         add(_showCombo, gc);
         
         //create table
         _tableModel = new CustomTableModel();
         _table = new MATable(_tableModel, new CustomTableColumnModel());
         _table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
         _table.getFilterModel().setFilter(new TypeFilter());
         _table.setShowGrid(false);
         _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
         _table.addKeyListener(new TableKeyListener());
         _table.addMouseListener(new MouseAdapter()
         {
            // Swing raises the popup trigger on press on some platforms and on release on others,
            // so both events are checked.
            public void mousePressed(MouseEvent e)
            { showPopupMenu(e); }
            public void mouseReleased(MouseEvent e)
            { showPopupMenu(e); }
            public void mouseClicked(MouseEvent e)
            {
               // A double click opens the first selected group.
               if (e.getClickCount() == 2)
               {
                  editFieldInfoGroup();
               }
           }
         });
         _table.getSelectionModel().addListSelectionListener(this);
         
         JScrollPane sp = new JScrollPane(_table);
         // The empty area below the rows takes the table's background colour.
         sp.getViewport().setBackground(_table.getBackground());
         gc.gridx = 0;
         gc.gridy++;
         gc.gridwidth = 2;
         gc.weighty = 1.0;
         gc.fill = GridBagConstraints.BOTH;
         gc.insets = new Insets(0, 0, 0, 0);
         add(sp, gc);
      }

      public List getToolBarActions()
      {
         // The toolbar shows the same selection-dependent actions as the context menu.
         return getContextMenuActions();
      }

      public List getContextMenuActions()
      {
         List actions = new ArrayList();
         // Duplicate and Properties need exactly one selected row and Delete needs at least one.
         // Add is always offered.
         int size = getSelectedItems().size();
         actions.add(new AddFieldInfoGroupAction());
         if (size == 1)
         {
            actions.add(new DuplicateFieldInfoGroupAction());
         }
         if (size > 0)
         {
            actions.add(new DeleteFieldInfoGroupAction());
         }
         if (size == 1)
         {
            actions.add(new PropertiesAction());
         }
         return actions;
      }

      protected void showProperties()
      {
         editFieldInfoGroup();
      }

      public Component getComponent()
      {
         return this;
      }

      public NodeInterface getNode()
      {
         return GroupsNode.this;
      }

      public void pluginChange(PluginChangeEvent event) 
      {
      }
      
      private void showPopupMenu(MouseEvent e)
      {
         if (e.isPopupTrigger())
         {
            int row = _table.rowAtPoint(e.getPoint());
            if (row >= 0 && !_table.isRowSelected(row))
            {
               _table.setRowSelectionInterval(row, row);
            }
            PopupHelper.showPopupMenu(e, this.getContextMenuActions());
         }
      }

      public void addFocusListener(FocusListener listener)
      {
         super.addFocusListener(listener);
         // The null check covers calls made before the table is created. After that, listeners
         // also go on the table, because the table holds focus rather than the panel.
         if (_table != null)
         {
            _table.addFocusListener(listener);
         }
      }

      public void valueChanged(ListSelectionEvent e)
      {
         // Waits until the selection has settled, then rebuilds the toolbar so its actions match
         // the new selection count.
         if (!e.getValueIsAdjusting())
         {
            int sel = _table.getSelectedRow();
            if (sel >= 0 || _table.getSelectedRowCount() == 0)
            {
               // A null ancestor means the panel is not yet in a window, and then nothing is
               // updated.
               ConsoleInterface console = (ConsoleInterface) getTopLevelAncestor();
               if (console != null)
               {
                  MainConsole m_console = (MainConsole) console;
                  m_console.updateMenuBar(false);
                  m_console.updateToolBar(this.getToolBarActions());
               }
            }
         }
         
      }
   }  // end private CustomView class
   
   
   /**
    * The table model used in the MA table for this plugin.
    */
   private class CustomTableModel extends MutableTableModel
   {
      public CustomTableModel()
      {
         // The model receives raw resource keys, and getColumnName below turns them into display
         // text.
         super(COL_NAMES);
      }

      public String getColumnName(int col)
      {
         return SMCResources.getString(COL_NAMES[col]);
      }

      public int getColumnCount()
      {
         return COL_NAMES.length;
      }

      /**
       * Gets the data from a field information group object for the row and column
       * pair represented by the parameters.
       * @param rowObject  the row data object for the given row.
       * @param columnIndex  the column index in the MA table model/column representation to use to 
       * get the property field.
       */
      public Object getColumnValue(Object rowObject, int columnIndex)
      {
         // Any column index outside the five constants yields null.
         Object rval = null;
         FieldInfoGroupConciseInfoDO cdg = (FieldInfoGroupConciseInfoDO)rowObject;
         switch (columnIndex)
         {
            case NAME_COL:
               rval = cdg.getName();
               break;
            case DESC_COL:
               rval = cdg.getDescription();
               break;
            case USEWITH_COL:
               // Always a String, which TypeFilter relies on when it casts this column's value.
               rval = useWithCSV(cdg.getAvailable());
               break;
            case MOD_BY_COL:
               rval = cdg.getWhoModified();
               break;   
            case MOD_DATE_COL:
               rval = cdg.getDateModified();
               break;   
         }
         return rval;
      }
   }
   
   /**
    * Converts a list of String values to a semicolon separated list of values for display
    * in the MA table.
    */
   private String useWithCSV(List lst)
   {
      // Labels are joined with ";" and there is no trailing separator, e.g. ["campaigns",
      // "replies"] gives "<campaigns label>;<replies label>". A null or empty list gives "".
      StringBuffer retVal = new StringBuffer();
      if (lst != null)
      {
         Iterator it = lst.iterator();
         while (it.hasNext())
         {
            retVal.append(getUseWithLabel((String)it.next()));
            if (it.hasNext())
            {
               retVal.append(";");
            }
         }
      }
      return retVal.toString();
   }
   
   /**
    * Converts a String representation of the object type used with the field info group into
    * the resource labels for display.
    */
   private String getUseWithLabel(String val)
   {
      // Unknown values and the two filter keys come back unchanged. val must not be null.
      String retVal = val;
      if (!val.equals(FILTER_ALL) && !val.equals(FILTER_ANY))
      {
         if (val.equals("campaigns"))
         {
            retVal = SMCResources.getString("FieldInfoGroupNode.ListView.useWith.campaigns.txt");
         }
         else if (val.equals("communications"))
         {
            retVal = SMCResources.getString("FieldInfoGroupNode.ListView.useWith.communications.txt");
         }
         else if (val.equals("replies"))
         {
            retVal = SMCResources.getString("FieldInfoGroupNode.ListView.useWith.replies.txt");
         }
         else if (val.equals("messages"))
         {
            retVal = SMCResources.getString("FieldInfoGroupNode.ListView.useWith.messages.txt");
         }
         else if (val.equals("contents"))
         {
            retVal = SMCResources.getString("FieldInfoGroupNode.ListView.useWith.contents.txt");
         }
         else if (val.equals("treatments"))
         {
            retVal = SMCResources.getString("FieldInfoGroupNode.ListView.useWith.treatments.txt");
         }
         else if (val.equals("cells"))
         {
            retVal = SMCResources.getString("FieldInfoGroupNode.ListView.useWith.cells.txt");
         }
         
      }
      return retVal;
   }
   
   /**
    * Defines the column set in the MA table used by this plugin.
    */
   private class CustomTableColumnModel extends DefaultTableColumnModel
   {
      public CustomTableColumnModel()
      {
         for (int i=0; i < COL_NAMES.length; i++)
         {
            // Model index i ties view column i to the matching COL_NAMES and COL_SIZES entries.
            TableColumn col = new TableColumn(i);
            col.setCellRenderer(new TextCellRenderer());
            col.setHeaderValue(SMCResources.getString(COL_NAMES[i]));
            col.setPreferredWidth(COL_SIZES[i]);
            addColumn(col);
         }
      }
   }
   
   private class PropertiesAction extends AbstractBaseAction
   {
      public PropertiesAction()
      {
         SMCUtil.setPropertiesMnemonic(this);
      }

      public void actionPerformed(ActionEvent e)
      {
         editFieldInfoGroup();
      }
   }  // end private class PropertiesAction
   
   /**
    * Get the first item selected in the table.
    */
   private FieldInfoGroupConciseInfoDO getSelectedItem()
   {
      FieldInfoGroupConciseInfoDO rval = null;
      List items = getSelectedItems();
      if (items.size() > 0)
      {
         rval = (FieldInfoGroupConciseInfoDO)items.get(0);
      }
      return rval;
   }
   
   /**
    * Iterate the selected rows in the table and create a list of the
    * backing definition data objects.
    */
   public List getSelectedItems()
   {
      List rval = new ArrayList();
      int[] selRows = _table.getSelectedRows();
      for (int i=0; i < selRows.length; i++)
      {
         // Selected rows are view indexes, which differ from model rows once the type filter hides
         // rows or the table is re-sorted. Needs the custom view to be built, since _table is read
         // without a check.
         int modelRow = _table.convertMARowIndexToMAModel(selRows[i]);
         rval.add(_tableModel.getRowObject(modelRow));
      }
      return rval;
   }
   
   
   private class DeleteFieldInfoGroupAction extends AbstractBaseAction
   {
      public DeleteFieldInfoGroupAction()
      {
         SMCUtil.setDeleteMnemonic(this);
      }
      
      public void actionPerformed(ActionEvent e)
      {
         List selItems = getSelectedItems();
         boolean ok = false;
         // Only a single selection names the group in the prompt. Every other count, zero
         // included, uses the count-based message.
         if (selItems.size() == 1)
         {
            FieldInfoGroupConciseInfoDO item = (FieldInfoGroupConciseInfoDO)selItems.get(0);
            ok = MessageUtil.OkToContinue(
                  SMCResources.getMessageString(
                        "FieldInfoGroupNode.deletePrompt.fmt", 
                        item.getName()),
                  SMCResources.getString("FieldInfoGroupNode.deletePrompt.title"));
         }
         else
         {
            ok = MessageUtil.OkToContinue(
                  SMCResources.getMessageString(
                        "Common.deleteMany.fmt",
                        Integer.toString(selItems.size())),
                  SMCResources.getString("FieldInfoGroupNode.deletePrompt.title"));            
         }
         if (ok)
         {
            DeleteFieldInfoGroupCommand cmd = new DeleteFieldInfoGroupCommand();
            cmd.execute(selItems);
            // Reloads the list so the deleted groups leave the table.
            refresh();
         }
      }
   }
   
   private class AddFieldInfoGroupAction extends AbstractBaseAction
   {
      public AddFieldInfoGroupAction()
      {
        SMCUtil.setActionMnemonic(this, "FieldInfoGroupNode.Action.add.txt", true);
        putValue("SmallIcon", SMCResources.getImageIconSAS16(
              "FieldInfoGroupNode.plugin.image"));
      }

      public void actionPerformed(ActionEvent e)
      {
         newFieldInfoGroup();
      }
   }
   
   private class DuplicateFieldInfoGroupAction extends AbstractBaseAction
   {
      public DuplicateFieldInfoGroupAction()
      {
         SMCUtil.setDuplicateMnemonic(this);
      }

      public void actionPerformed(ActionEvent e)
      {
         // Offered only when exactly one row is selected, so this is that row.
         FieldInfoGroupConciseInfoDO selItem = getSelectedItem();
         DuplicateFieldInfoGroupCommand cmd = new DuplicateFieldInfoGroupCommand();
         cmd.execute(selItem.getId());
         // Reloads the list so the new copy appears in the table.
         refresh();
      }
   }

}  // end class GroupsNode
