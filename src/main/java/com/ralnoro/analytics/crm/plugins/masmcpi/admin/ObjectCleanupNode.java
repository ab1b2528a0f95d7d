package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.LockedObjectConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListObjectsToCleanupCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ReleaseObjectsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTableCustomView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.DateFormatter;

/**
 * ObjectCleanupNode provides a view of all objects that are locked
 * and allows the user to release write locks by force.
 */
public class ObjectCleanupNode extends AbstractMACategoryNode
{
  /**
   * Resource keys for the column headers. Array position is the model column index used by the
   * *_COL constants below, and the array length sets how many columns CustomTableColumnModel
   * creates.
   */
  private static final String COL_NAMES[] = {
      "ObjectCleanupNode.ListView.name.txt",
      "ObjectCleanupNode.ListView.context.txt",
      "ObjectCleanupNode.ListView.type.txt",
      "ObjectCleanupNode.ListView.folder.txt",
      "ObjectCleanupNode.ListView.user.txt",
      "ObjectCleanupNode.ListView.lastAccessedDate.txt"
  };

  /**
   * Preferred widths in pixels, read by column index while the column model is built.
   */
  private static final int  COL_SIZES[] =
  { 150, 150, 100, 150, 100, 150, 150 };

  // table column constants
  private static final int NAME_COL   = 0;
  private static final int CONTEXT_COL   = 1;
  private static final int TYPE_COL   = 2;
  private static final int FOLDER_COL = 3;
  private static final int USER_COL = 4;
  private static final int LAST_ACCESS_DATE_COL = 5;

  // custom table model
  private CustomTableModel _tableModel;
  // custom view
  private CustomView _view;

  public ObjectCleanupNode(PluginNavigationInterface plugin)
  {
    super(plugin, SMCResources.getString("ObjectCleanupNode.plugin.title"));
  }

  /**
   * Do not implement plugin list view.
   */
  public TableModelInterface getListViewData() {
        return null;
  }

  /**
   * Method to create the custom view.  Will be created lazily and
   * populated on first creation.
   */
  public CustomViewInterface getCustomView()
  {
    // The model and view are created together on the first request and filled right away. Later
    // calls return the same view without reloading.
    if (_view == null) {
      _tableModel = new CustomTableModel();
      _view = new CustomView(this, _tableModel, new CustomTableColumnModel());
      // populate the table model
      refresh();
    }
    return _view;
  }

  public List getContextMenuActions()
  {
    return null;
  }

  public List getToolBarActions()
  {
    return null;
  }


  /**
   * Method to refresh the list data.
   *
   * This implementation clears the table model and calls _populateNode().
   */
  public void refresh() {
    // clear the table model
    _tableModel.clearRowData();
    // _tableModel exists only after getCustomView has run. The rows are cleared first so the new
    // list replaces the previous one instead of adding to it.
    _populateNode();
  }

  /**
   * Method to obtain the selected items from the table.
   */
  public List getSelectedObjects(){
    // Requires the view to exist. The selection is resolved against the model's full row list.
    return _view.getSelectedItems(_tableModel.getAllRows());
  }

  /**
   * Method to populate the list of locked objects on the server.
   *
   */
  protected void _populateNode()
  {
    ListObjectsToCleanupCommand cmd = new ListObjectsToCleanupCommand();
    cmd.execute();
    // sets the data in the skeleton table model
    _tableModel.setRowData(cmd.getList());
    // notifies the model and the associated views that the data has changed
    _tableModel.fireTableDataChanged();
  }

 public Icon getIcon(int size){
   return SMCResources.getImageIcon("ObjectCleanupNode.plugin.image");
 }

 /**
  * Method to release all selected objects through the release command
  * and then refresh the table.
  */
 private void releaseSelectedObjects(){
   ReleaseObjectsCommand cmd = new ReleaseObjectsCommand();
   // The whole list is reloaded afterwards instead of rows being removed locally.
   cmd.execute(this);
   // update the view items - needed for refresh
   refresh();
 }


 /**
  * Method to display the list of object data.
  * Extends SortableTableCustomView.
  */
 private class CustomView extends SortableTableCustomView
 {

   public CustomView(AbstractMACategoryNode node, TableModel tableModel, TableColumnModel colModel)
   {
     super(node, tableModel, colModel);
     // setup the table columns and model
     _table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
     // With auto-resize off, columns keep their COL_SIZES widths instead of being squeezed to fit
     // the view.
     _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
   }

   public List getToolBarActions()
   {
     return null;
   }

   public List getContextMenuActions()
   {
     List actions = new ArrayList();
     // The enabled state is fixed when the menu is built, from the selection at that moment.
     actions.add(new ReleaseAction(okToRelease(getSelectedObjects())));
     return actions;
   }


 }



 /**
  * True only if every selected LockedObjectConciseInfoDO reports a writable lock. Items of other
  * types are ignored, an empty selection gives true, and the loop stops at the first entry without
  * a writable lock.
  */
 private boolean okToRelease(List items) {
   boolean ok = true;
   for(Iterator iter = items.iterator();iter.hasNext();){
     Object item = iter.next();
     if(item instanceof LockedObjectConciseInfoDO){
       LockedObjectConciseInfoDO obj = (LockedObjectConciseInfoDO)item;
       ok = ok && obj.getWritableLock();
       if(!ok){
         break;
       }
     }
   }
   return ok;
 }

 /**
  * CustomTableModel for ObjectCleanupNode.
  */

 private class CustomTableModel extends MutableTableModel
 {

   public CustomTableModel() {
     super(COL_NAMES);
   }

   public Object getColumnValue(Object rowObject, int col)
   {
     Object rval = null;
     // Rows of any other type produce empty cells.
     if (rowObject instanceof LockedObjectConciseInfoDO) {
       LockedObjectConciseInfoDO flowState = (LockedObjectConciseInfoDO) rowObject;
       switch (col) {
       case NAME_COL:
         rval = flowState.getName();
         break;
       case CONTEXT_COL:
         rval = flowState.getBusinessContext();
         break;
       case TYPE_COL:
         rval = getTypeLabel(flowState);
         break;
       case FOLDER_COL:
         FolderDO folderDO = flowState.getFolderDO();
         // A folder whose parent is null or empty is the root and shows a fixed label instead of
         // its name.
         if (folderDO.getParentFolder() == null || folderDO.getParentFolder().length()==0)
         {
           String key = "ObjectCleanupNode.CalculatedItem.rootCategory.txt";
           rval = SMCResources.getString(key);
         }
         else{
           rval = folderDO.getName();
         }
         break;
       case USER_COL:
         rval = flowState.getUserName();
         break;
       case LAST_ACCESS_DATE_COL:
         rval = flowState.getDateCreated();
         break;
       default:
         break;
       }
     }
     return rval;
   }
   /**
    * Returns the type label based on the object type
    */
   private String getTypeLabel(LockedObjectConciseInfoDO flowState)
   {
     // A null or blank type yields an empty label and no resource lookup.
     if ((flowState.getObjectType() ==null) || (flowState.getObjectType().trim().equals("")))
     {
       return "";
     }
     // The type string becomes part of the resource key, e.g. type "X" reads
     // "ObjectCleanupNode.type.X.txt".
     String key = "ObjectCleanupNode.type."+flowState.getObjectType()+".txt";
     return SMCResources.getString(key);
   }
 }


   /**
    * CustomTableColumnModel used by the ObjectCleanupNode.
    */

   private class CustomTableColumnModel extends DefaultTableColumnModel
   {

   public CustomTableColumnModel() {
     // add the table columns
     for (int i = 0; i < COL_NAMES.length; i++) {
       // Model index i ties view column i to the matching *_COL case in getColumnValue.
       TableColumn col = new TableColumn(i);
       TextCellRenderer tcr = new TextCellRenderer();
       // set the cell renderer for the table
       if(i==LAST_ACCESS_DATE_COL){
         // Only this column gets a date-time formatter. The others render plain text.
         tcr.setFormatter(new DateFormatter(Const.DATETIME_DISPLAY_FORMAT));
       }
       col.setCellRenderer(tcr);
       col.setHeaderValue(SMCResources.getString(COL_NAMES[i]));
       col.setPreferredWidth(COL_SIZES[i]);
       addColumn(col);
     }
   }

   }

   /**
    * ReleaseAction will release the selected object(s).
    */

   private class ReleaseAction extends AbstractBaseAction
   {

   /**
    * The caller decides the enabled state; the action itself does not re-check the selection.
    */
   public ReleaseAction(boolean enabled) {
     SMCUtil.setActionMnemonic(this,
                               "ObjectCleanupNode.Action.release.txt", false);
     this.setEnabled(enabled);
   }

   public void actionPerformed(ActionEvent e)
   {
     releaseSelectedObjects();
   }

   }
  }
