package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteEvent2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DuplicateEventCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListEvents2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenEvent2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTableCustomView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.workspace.MessageUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Node for listing and managing IB events.
 * 
 */
public class Event2Node extends AbstractMACategoryNode {
  /** Columns for this event table: physical name, name, description, last modified by, last
    * modified date */
  private static final String[] COL_NAMES = { "Event2Node.ListView.physicalName.txt",
    "Event2Node.ListView.name.txt", "Event2Node.ListView.description.txt",
    "Event2Node.ListView.modBy.txt", "Event2Node.ListView.modDate.txt", };

  /** Widths for each column heading */
  private static final int[] COL_SIZES = { 125, 125, 150, 125, 125 };

  /** Index of the Physical Name column */
  private static final int PHYSICAL_NAME_COL = 0;

  /** Index of the Name column */
  private static final int NAME_COL = 1;

  /** Index of the Description column */
  private static final int DESC_COL = 2;

  /** Localized display value for event type */
  public static final String EVENT_TYPE = SMCResources
    .getString("Event2Node.type.event.txt");        
  
  // Data displayed on this node.
  private List                       _data         = new ArrayList();

  /**
   * Created only by getCustomView(); until then it is null, so every selection query on this node
   * returns nothing.
   */
  private CustomView                 _view;

  /** Model for the table used to display events. */
  private CustomTableModel           _tableModel;
  
  /** Event table */
  private MATable                    _table;
   
  /** Column for the last modified by */
  private static final int MOD_BY_COL  = 3;
  
  /** Column for the last modified date */
  private static final int MOD_DATE_COL = 4;
  
  /** Root folder */
  private static FolderDO            _rootFolder   = null;

  /** Create a new node with the specified name.
    * @param pnp plugin that contains this node 
    */
  public Event2Node(PluginNavigationInterface pnp) {
    super(pnp, SMCResources.getString("Event2Node.plugin.title"));
  }

  public TableModelInterface getListViewData() {
    // dead API
    return null;
  }

  public CustomViewInterface getCustomView() {
    if (_view == null) {
      // Runs before _tableModel exists, so _populateNode() fires no change event here; the model
      // built next reads the loaded _data directly.
      refresh();
      _tableModel = new CustomTableModel();
      _view = new CustomView(this, _tableModel, new CustomTableColumnModel());
    }
    return _view;
  }

  /**
    * Return a List of all the possible Actions that can
    * be used to act on this node.
    *
    * @return a list of possible actions for this node.
    */
  public List getContextMenuActions() {
    List actions = new ArrayList();
    actions.add(new AddEventAction());
    return actions;
  }

  /**
    * Return a List of all the possible Actions that can
    * be used to act on this node.
    *
    * @return a list of possible actions for this node.
    */
  public List getToolBarActions() {
    List rval = new ArrayList();
    rval.add(new AddEventAction());
    // Delete is offered only when a row is selected; before the view exists getSelectedItem() is
    // always null.
    if (getSelectedItem() != null) {
      rval.add(new DeleteAction());
    }
    return rval;
  }

	/**
	 * Reload the data displayed on this node.
	 *
	 */
	public void refresh() {
    // This clears the list object held before _populateNode() reassigns _data, so anyone still
    // holding that object, such as the add and edit commands given _data, sees it emptied.
    _data.clear();
		_populateNode();
	}
		
	/**
	 * Add the data for this node (EventConciseDO list)
	 */
	protected void _populateNode() {
    ListEvents2Command cmd = new ListEvents2Command();
    cmd.execute();
    // _data is replaced by the command's list rather than filled in place, and the table model
    // reads whatever _data currently refers to.
    _data = cmd.getList();
    // The model is still null on the first load from getCustomView(), so the event fires only on
    // later refreshes.
    if (_tableModel != null) {
      _tableModel.fireTableDataChanged();
    }    
	}
		
	/**
	 * Return the icon for this node.
	 * @param size the size of the icons required
	 *
	 * @return the icon to use.
	 */
	public Icon getIcon(int size) {
		// The size argument is ignored; the 16-pixel image is returned for every size.
		return SMCResources.getImageIconSAS16("Event2Node.plugin.image");
	}
    
  /** Get the single selected item on the table view.
    * @return the selected event
    */
  private EventConciseDO getSelectedItem() {
    EventConciseDO rval = null;
    if (_view != null) {
      List selItems = _view.getSelectedItems(_data);
      if (selItems.size() > 0) {
        // With several rows selected, only the first selected item is returned.
        rval = (EventConciseDO) selItems.get(0);
      }
    }
    return rval;
  }
  
  /** Get the selected items on the table view.
   * @return the list of selected items
   */
 public List getSelectedItems() {
   List selItems = new ArrayList();
   if (_view != null) {
     selItems = _view.getSelectedItems(_data);     
   }
   return selItems;
 }
  
  /** Check if this display name is unique (return true if the passed-in display name 
     * does not match the names of any of the events listed on the node).
     * @param name the name to check for uniqueness.
     * @param eventId the ID of the current event
     * @return true if unique, false otherwise.
     */
    public boolean isUniqueEventDisplayName(String name, String eventId) {      
      // Only events loaded at the last refresh are checked, and entries that are not
      // EventConciseDO are skipped. Names are matched case-sensitively with String.equals.
      Iterator iter = _data.iterator();
      while (iter.hasNext()) {
        Object obj = iter.next();        
        if (obj instanceof EventConciseDO) {
          // The event whose id equals eventId is skipped so an edited event does not clash with
          // itself. For example, with one listed event of id "1" named "A", checking "A" with
          // eventId "1" gives true, and with "2" gives false. eventId must not be null.
          if (!eventId.equals(((EventConciseDO)obj).getId())) {
            if (name.equals(((EventConciseDO) obj).getName())) {
              return false;
            }
          }
        }
      }
      return true;
    }  
    
    /** Check if this physical name is unique
     * @param physicalName the physical name to check for uniqueness.
     * @param processId the ID of the current event
     * @return true if unique, false otherwise.
     */
   public boolean isUniqueEventPhysicalName(String physicalName, String processId) {
     
      Iterator iter = _data.iterator();
      while (iter.hasNext()) {
        Object obj = iter.next();        
        if (obj instanceof EventConciseDO) {
          // Same rule as the display-name check: processId is the id of the event being edited and
          // must not be null, and its own row is skipped.
          if (!processId.equals(((EventConciseDO)obj).getId())) {
            if (physicalName.equals(((EventConciseDO) obj).getPhysicalName())) {
              return false;
            }
          }
        }
      }
      return true;
    } 

  /** 
    * Handle keystrokes in the table view.  Currently only deletes on
    * the delete key.
    */
  private class TableKeyListener extends KeyAdapter {
    /**
      * Process the keystroke.
      *
      * @param e the key event
      */
    public void keyPressed(KeyEvent e) {

      switch (e.getKeyCode()) {
      case KeyEvent.VK_DELETE:
        DeleteAction deleteAction = new DeleteAction();
        // DeleteAction never reads its ActionEvent, so null is passed.
        deleteAction.actionPerformed(null);
        break;

      default:
        break;

      }
    } // end keyPressed

  } // end inner class TableKeyListener

  /** Custom View of all the Events on this node  */
  private class CustomView extends SortableTableCustomView {
    
    /**
      * Create a custom view.
      * @param node the node
      * @param tableModel the model for the table
      * @param colModel the model for table columns
      */
    public CustomView(AbstractMACategoryNode node, TableModel tableModel,
      TableColumnModel colModel) {
      super(node, tableModel, colModel);
      // Columns keep the preferred widths from COL_SIZES instead of being stretched or squeezed to
      // fit the viewport.
      _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
      * Return the display component for this view.
      * @return the display component
      */
    public Component getComponent() {
      return this;
    }

    /**
      * Return the list of menu actions for this view.
      * @return the list of menu actions
      */
    public List getContextMenuActions() {
      List rval = new ArrayList();
      int size = 0;
      if( _view != null) {
        // The number of selected rows decides which actions are offered below.
        size = _view.getSelectedItems(_data).size();
      }
      rval.add(new AddEventAction());
      // Duplicate and Properties act on one event, so they appear only when exactly one row is
      // selected.
      if( size == 1) {
        rval.add(new DuplicateAction());
      }
      // Delete handles any number of selected rows.
      if( size > 0) {
        rval.add( new DeleteAction());
      }

      if( size == 1) {
           rval.add( new PropertiesAction());
      }
      return rval;
    }

    /**
      * Return the list of toolbar actions for this view.
      * @return the list of toolbar actions
      */
    public List getToolBarActions() {
      return getContextMenuActions();
    }

    /**
      * Return the node associated with this view.
      * @return the node
      */
    public NodeInterface getNode() {
      return Event2Node.this;
    }

    /**
      * Process changes as they occur to the plugin.
      * @param evt the plugin changed event
      */
    public void pluginChange(PluginChangeEvent evt) {}

    protected void showProperties() {
      editItem();
    }

  } // end inner class CustomView

  /**
  * Table model for the node.
  */
 private class CustomTableModel extends AbstractTableModel {

   /**
    * Return the number of columns.
    */
   public int getColumnCount() {
     // The column count comes from COL_NAMES, so the index constants below must stay within 0 to 4
     // in the same order.
     return COL_NAMES.length;
   }

   /**
    * Return the number of rows in the table.
    */
   public int getRowCount() {
     return _data.size();
   }

   /**
    * Return the value at the desired cell.
    *
    * @param rowIndex the row position of the cell.
    * @param columnIndex the column position of the cell.
    * @return the value of the object at rowIndex, columnIndex.
    */
   public Object getValueAt(int rowIndex, int columnIndex) {
     Object rval = null;
     // A row index past the end of _data yields null instead of an exception.
     if (rowIndex < _data.size()) {
       EventConciseDO cido = (EventConciseDO)_data.get(rowIndex);

       // Each case index must match the position of its heading in COL_NAMES.
       switch (columnIndex) {
       // column 0 contains the physical name of the event
       case PHYSICAL_NAME_COL:
         rval = cido.getPhysicalName();
         break;

       // column 1 contains the name of the event
       case NAME_COL:
         rval = cido.getName();
         break;

       // column 2 contains the description of the event
       case DESC_COL:
         rval = cido.getDescription();
         break;

       case MOD_BY_COL:
         rval = cido.getWhoModified();
         break;
         
       case MOD_DATE_COL:
         rval = cido.getDateModified();
         break;         
         
       default:
         break;
       }
     }

     return rval;
   }
 }
  

  /** Column definition for this data table  */
  private class CustomTableColumnModel extends DefaultTableColumnModel {

    public CustomTableColumnModel() {
      for (int i = 0; i < COL_NAMES.length; i++) {
        // The TableColumn model index i ties view column i to getValueAt column i. COL_SIZES needs
        // at least as many entries as COL_NAMES.
        TableColumn col = new TableColumn(i);
        col.setCellRenderer(new TextCellRenderer());
        col.setHeaderValue(SMCResources.getString(COL_NAMES[i]));
        col.setPreferredWidth(COL_SIZES[i]);
        this.addColumn(col);
      }
    }

  } // end inner class CustomTableColumnModel
 
  /**
    * Action to duplicate an event.
    */
   private class DuplicateAction extends AbstractBaseAction {
     /**
       * Create a duplicate action
       */
     public DuplicateAction() {
       SMCUtil.setDuplicateMnemonic(this);
     }

     /**
      * Duplicate the selected event.
      * @param e the action event
      */
     public void actionPerformed(ActionEvent e) {
       // Duplicates the first selected event; this action is offered only when exactly one is
       // selected.
       EventConciseDO selItem = getSelectedItem();
       DuplicateEventCommand cmd = new DuplicateEventCommand(Event2Node.this);
       cmd.execute(selItem);
     }
   }  
  
  /**
   * This class implements the necessary functionality to
   * open an add event panel. 
   */
  private class AddEventAction extends AbstractBaseAction {
    /**
     * Create an add event action.
     */
    public AddEventAction() {
      super();
      SMCUtil.setActionMnemonic(this, "Event2Node.Action.add.txt", true);
      putValue(Action.SMALL_ICON, SMCResources
        .getImageIconSAS16("Event2Node.plugin.image"));
    }
    
    /**
     * Display a panel for adding a new event
     * @param e the issuing action event
     */
    public void actionPerformed(ActionEvent e) {
      // Only the event list is passed, with no id. editItem() adds the selected event's id as a
      // second element.
      List args = new ArrayList();
      args.add(_data);
      OpenEvent2Command cmd =
        new OpenEvent2Command(Event2Node.this);
      cmd.execute(args);
    }    
  }
  
  private void editItem() {
    // getId() is called without a null check, so a row must be selected before this runs.
    EventConciseDO item = getSelectedItem();
    List args = new ArrayList();
    args.add( _data);
    args.add(item.getId());
    OpenEvent2Command cmd = new OpenEvent2Command(this);
    cmd.execute(args);
  }
  
  /** Delete the selected item(s) (self-explanatory).*/
  private class DeleteAction extends AbstractBaseAction {
    public DeleteAction() {
      SMCUtil.setDeleteMnemonic(this);
    }
             
    public void actionPerformed(ActionEvent e) {
      List selItems = getSelectedItems();
      boolean ok = false;      
      // Exactly one item uses its name in the prompt. Any other count, including zero, uses the
      // count-based prompt.
      if (selItems.size() == 1) {
        EventConciseDO item = (EventConciseDO) selItems.get(0);
        ok = MessageUtil.displayMessage(
            SMCResources.getMessageString(
                "Event2Node.deletePrompt.fmt", item.getName()),
            SMCResources.getString("Event2Node.deletePrompt.title"),            
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION;
       }
       else {
        ok = MessageUtil.displayMessage(SMCResources.getMessageString(
            "Common.deleteMany.fmt", Integer.toString(selItems.size())),
            SMCResources.getString("Event2Node.deletePrompt.title"),            
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION;
       }
       // The delete command runs only when the dialog returns 0.
       if (ok) {
         DeleteEvent2Command cmd = new DeleteEvent2Command(Event2Node.this);
         cmd.execute(selItems);
         // Reloads from the list command so the removed events leave the table.
         refresh();
       }
      }
    }
  
    /** Edit the properties of the selected item.*/
    private class PropertiesAction extends AbstractBaseAction {
      public PropertiesAction() {
        SMCUtil.setPropertiesMnemonic(this);
      }

      public void actionPerformed(ActionEvent e) {
        editItem();
      }
    }   
    

}
