/*
 * Builds a strip of fixed-size icon buttons, chosen by a bit mask, that edit the rows of a JTable
 * through its underlying MutableTableModel: add, remove, copy, move up and down, plus edit,
 * refresh and deploy hooks for subclasses. A button click or keyboard shortcut calls an onXxx
 * method, which changes the model while _ignoreEvents is set, restores the selection and then runs
 * one updateButtonStates pass. The shortcut path, and every button's own action listener, then
 * sends a command string to the registered ActionListeners. Row indexes are converted between view
 * and model when the table is an MATable or its model is a SortableTableModelAdapter. Subclasses
 * supply row objects, prompts and enabling rules by overriding the protected hooks.
 */
package com.ralnoro.analytics.crm.app.table;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.swing.models.SortableTableModelAdapter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * TableButtonPanel contains buttons used to edit a table.
 */
public class TableButtonPanel extends JPanel  {
   /**
    * Command strings carried by the ActionEvent sent to listeners after each action; the edit and
    * view buttons both send CMD_EDIT.
    */
   public static final String CMD_ADD = "add";
   public static final String CMD_REMOVE = "remove";
   public static final String CMD_EDIT = "edit";
   public static final String CMD_COPY = "copy";
   public static final String CMD_MOVE_UP = "moveUp";
   public static final String CMD_MOVE_DOWN = "moveDown";
   public static final String CMD_REFRESH = "refresh";
   public static final String CMD_DEPLOY = "deploy";

   /**
    * Each constant is a single bit, so constants can be ORed into a button mask that
    * createButtons, getButton and clickButton test bit by bit.
    */
   public static final int ADD = 1;
   public static final int REMOVE = 2;
   public static final int EDIT = 4;
   public static final int VIEW = 8;
   public static final int COPY = 16;
   public static final int MOVE_UP = 32;
   public static final int MOVE_DOWN = 64;
   public static final int REFRESH = 128;
   public static final int DEPLOY = 256;
   public static final int ADD_REMOVE = (ADD|REMOVE);
   public static final int MOVE_UP_DOWN = (MOVE_UP|MOVE_DOWN);
   /**
    * DEFAULT is 1|2|32|64 = 99: add, remove, move up and move down.
    */
   public static final int DEFAULT = (ADD_REMOVE|MOVE_UP_DOWN);
   /**
    * ALL is 1+2+4+16+32+64+128 = 247, so it leaves out VIEW and DEPLOY; callers must OR those in
    * themselves.
    */
   public static final int ALL = (ADD|REMOVE|EDIT|COPY|MOVE_UP_DOWN|REFRESH);

   private JTable _table;
   private JButton _addButton;
   private JButton _removeButton;
   private JButton _editButton;
   private JButton _copyButton;
   private JButton _upButton;
   private JButton _downButton;
   private JButton _refreshButton;
   private JButton _deployButton;

   /**
    * Holds ActionListener objects in registration order; fireActionEvent walks it backwards.
    */
   private List _listeners = new ArrayList();
   private int _buttonMask;
   private boolean _verticalLayout;
   /**
    * True while the panel is changing the model or selection itself, so the listeners added in
    * init skip their per-event updates; each such change ends with one explicit updateButtonStates
    * call.
    */
   private boolean _ignoreEvents = false;
   /**
    * Read only by shouldEnableEdit.
    */
   private boolean _allowMultipleEdit = false;

   private static final Icon ADD_ICON = AppHelper.getIcon("res/add.gif");
   private static final Icon REMOVE_ICON = AppHelper.getIcon("res/remove.gif");
   private static final Icon EDIT_ICON = AppHelper.getIcon("res/edit.gif");
   private static final Icon VIEW_ICON = AppHelper.getIcon("res/Document.gif");
   private static final Icon COPY_ICON = AppHelper.getIcon("res/Copy.gif");
   private static final Icon UP_ICON = AppHelper.getIcon("res/ArrowUp_FMS.gif");
   private static final Icon DOWN_ICON = AppHelper.getIcon("res/ArrowDown_FMS.gif");
   private static final Icon REFRESH_ICON = AppHelper.getIcon("GIF_16/Refresh.gif");
   private static final Icon DEPLOY_ICON = AppHelper.getIcon("res/DecisionDiagram_deployed.gif");

   /**
    * BUTTON_GAP separates buttons within a group (remove after add, down after up);
    * BUTTON_GROUP_GAP separates groups.
    */
   protected static final int BUTTON_GAP = Const.REL_BUTTON_GAP;
   protected static final int BUTTON_GROUP_GAP = Const.BUTTON_GAP;

   /**
    * Creates a TableButtonPanel with default buttons for a table. The default buttons are ADD|REMOVE|MOVE_UP_DOWN. 
    * @param table JTable
    */
   public TableButtonPanel(JTable table) {
      this(table, DEFAULT, true);
   }

   /**
    * Creates a TableButtonPanel with buttons for a table.
    * @param table JTable
    * @param buttonMask value indicating which buttons should appear in the panel
    * @see #ADD
    * @see #REMOVE
    * @see #EDIT
    * @see #COPY
    * @see #MOVE_UP
    * @see #MOVE_DOWN
    * @see #ADD_REMOVE
    * @see #MOVE_UP_DOWN
    * @see #DEFAULT
    */
   public TableButtonPanel(JTable table, int buttonMask) {
      this(table, buttonMask, true);
   }

   /**
    * Creates a TableButtonPanel with buttons for a table.
    * @param table JTable
    * @param buttonMask value indicating which buttons should appear in the panel
    * @param verticalLayout if true buttons are stacked vertically
    * @see #ADD
    * @see #REMOVE
    * @see #EDIT
    * @see #COPY
    * @see #MOVE_UP
    * @see #MOVE_DOWN
    * @see #ADD_REMOVE
    * @see #MOVE_UP_DOWN
    * @see #DEFAULT
    */
   public TableButtonPanel(JTable table, int buttonMask, boolean verticalLayout) {
      super();
      _table = table;
      _buttonMask = buttonMask;
      _verticalLayout = verticalLayout;
      // init runs last because it reads _table, _buttonMask and _verticalLayout to build the
      // layout and buttons.
      init();
   }

   /**
    * Returns the JTable associated with this TableButtonPanel.
    * @return JTable
    */
   public JTable getTable() {
      return _table;
   }

   /**
    *Sets the add button tooltip text
    */
   public void setAddToolTip(String tip) {
      // Does nothing when the mask left this button out and it was never created; the other
      // tooltip setters follow the same rule.
      if(_addButton != null) _addButton.setToolTipText(tip);
   }

   /**
    *Sets the remove button tooltip text
    */
   public void setRemoveToolTip(String tip) {
      if(_removeButton != null) _removeButton.setToolTipText(tip);
   }

   /**
    *Sets the edit button tooltip text
    */
   public void setEditToolTip(String tip) {
      if(_editButton != null) _editButton.setToolTipText(tip);
   }

   /**
    *Sets the copy button tooltip text
    */
   public void setCopyToolTip(String tip) {
      if(_copyButton != null) _copyButton.setToolTipText(tip);
   }

   /**
    *Sets the move up button tooltip text
    */
   public void setMoveUpToolTip(String tip) {
      if(_upButton != null) _upButton.setToolTipText(tip);
   }

   /**
    *Sets the move down button tooltip text
    */
   public void setMoveDownToolTip(String tip) {
      if(_downButton != null) _downButton.setToolTipText(tip);
   }

   /**
    *Sets the refresh button tooltip text
    */
   public void setRefreshToolTip(String tip) {
      if(_refreshButton != null) _refreshButton.setToolTipText(tip);
   }

   /**
    *Sets the deploy button tooltip text
    */
   public void setDeployToolTip(String tip) {
      if(_deployButton != null) _deployButton.setToolTipText(tip);
   }

   /**
    * Determines if multiple rows can selected at the same time to be edited. If 
    * false one row at a time can be edited.
    * <BR>
    * default = false
    * @param flag
    */
   public void setAllowMultipleEdit(boolean flag) {
      // Takes effect on the next updateButtonStates call, not immediately.
      _allowMultipleEdit = flag;
   }

   /**
    * Handles a click action request on the button indicated by the specified 
    * button mask value.
    * @param button button to click
    */
   public void clickButton(int button) {
      // The first matching bit wins, in the fixed order below; for example 3 (ADD|REMOVE) runs
      // only onAdd. This calls the handler directly, without checking the button's enabled state
      // and without notifying the action listeners.
      if ((button & ADD) != 0) onAdd();
      else if ((button & REMOVE) != 0) onRemove();
      else if((button & EDIT) != 0 || (button & VIEW) != 0) onEdit();
      else if((button & COPY) != 0) onCopy();
      else if((button & MOVE_UP) != 0) onMoveUp();
      else if((button & MOVE_DOWN) != 0) onMoveDown();
      else if((button & REFRESH) != 0) onRefresh();
      else if((button & DEPLOY) != 0) onDeploy();
   }

   /**
    * Sets the icon on the button indicated by the specified button mask value.
    * @param button button to set the icon on
    * @param icon icon to appear on button
    */
   public void setButtonIcon(int button, Icon icon) {
      JButton btn;
      btn = getButton(button);
      if(btn != null) {
         btn.setIcon(icon);
      }
   }

 /**
  * Returns the JButton associated with the specified button mask value.
  * @param button button mask value of button to return
  * @return JButton
  */
   public JButton getButton(int button) {
      // Uses the same priority as clickButton. It returns null when no bit matches or the button
      // was not created. VIEW and EDIT both return _editButton, which shows the view icon when the
      // mask had VIEW without EDIT.
      if((button & ADD) != 0) return _addButton;
      else if((button & REMOVE) != 0) return _removeButton;
      else if((button & EDIT) != 0 || (button & VIEW) != 0) return _editButton;
      else if((button & COPY) != 0) return _copyButton;
      else if((button & MOVE_UP) != 0) return _upButton;
      else if((button & MOVE_DOWN) != 0) return _downButton;
      else if((button & REFRESH) != 0) return _refreshButton;
      else if((button & DEPLOY) != 0) return _deployButton;
      else return null;
   }

   /**
    * Adds an ActionListener for the buttons.
    * @param l ActionListener
    */
   public void addActionListener(ActionListener l) {
      _listeners.add(l);
   }

   /**
    * Removes an ActionListener for the buttons.
    * @param l ActionListener
    */
   public void removeActionListener(ActionListener l) {
      _listeners.remove(l);
   }

   /**
    * Sets the enabled condition for this component.
    */
   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      // Re-evaluates every button so that disabling the panel also disables all of its buttons.
      updateButtonStates();
   }

   /**
    * Updates the table button's enabled state.
    */
   public void updateButtonStates() {
      // A button is enabled only when the panel is enabled and its shouldEnable hook agrees;
      // subclasses change the rules by overriding those hooks.
      if(_addButton != null) _addButton.setEnabled(isEnabled() && shouldEnableAdd());
      if(_removeButton != null) _removeButton.setEnabled(isEnabled() && shouldEnableRemove());
      if(_editButton != null) _editButton.setEnabled(isEnabled() && shouldEnableEdit());
      if(_copyButton != null) _copyButton.setEnabled(isEnabled() && shouldEnableCopy());
      if(_upButton != null) _upButton.setEnabled(isEnabled() && shouldEnableMoveUp());
      if(_downButton != null) _downButton.setEnabled(isEnabled() && shouldEnableMoveDown());
      if(_refreshButton != null) _refreshButton.setEnabled(isEnabled() && shouldEnableRefresh());
      if(_deployButton != null) _deployButton.setEnabled(isEnabled() && shouldEnableDeploy());
      
   }

   /**
    * Adds an object to the table model and selects the new row.
    * @param newObj Object to add
    */
   public void addRow(Object newObj) {
      // A null object is ignored, which is what happens with the default newRowObject.
      if (newObj != null) {
         setIgnoreEvents(true);
         // The model returns the new row's model index, and a negative value means nothing was
         // added. The index is converted to a view index because a sorting wrapper may show the
         // row elsewhere.
         int newRow = getMutableModel().addRow(newObj);
         if(newRow >= 0) {
            postAdd(new int[] {convertRowIndexToView(newRow)});
         }
         setIgnoreEvents(false);
         updateButtonStates();
      }
   }

   /**
    * Adds several objects at once and selects every added row, converting each model index to a
    * view index; postAdd drops any that fall outside the table.
    */
   public void addRows(List newObjects)
   {
      if(!AppUtil.isEmpty(newObjects))
      {
         setIgnoreEvents(true);
         int[] addedModelRows = getMutableModel().addRows(newObjects);
         int[] addedViewRows = new int[addedModelRows.length];
         for(int i = 0; i < addedModelRows.length; i++)
         {
            addedViewRows[i] = convertRowIndexToView(addedModelRows[i]);
         }
         postAdd(addedViewRows);
         setIgnoreEvents(false);
         updateButtonStates();
      }
   }

   /**
    * Removes the selected rows from the table model.
    */
   public void removeSelectedRows() {
      setIgnoreEvents(true);
      int lastRow = -1;
      // getSelectedRows gives view indexes in ascending order.
      int[] selRows = _table.getSelectedRows();
      // Removes from the highest selected row down so earlier removals don't shift rows still to
      // be removed; each view index is converted to a model index first.
      for (int i = selRows.length - 1; i >= 0; i--) {
         getMutableModel().removeRow(convertRowIndexToModel(selRows[i]));
         lastRow = selRows[i];
      }
      // lastRow ends as the smallest selected row. If rows 2 and 5 of 8 are removed, 6 rows remain
      // and row 2 (the former row 3) is selected. If row 7 of 8 is removed, 7 is not below 7, so
      // row 6 is selected.
      if (lastRow >= 0 && _table.getRowCount() > 0) {
        int newRow = lastRow < _table.getRowCount() ? lastRow : _table.getRowCount() - 1; 
        _table.setRowSelectionInterval(newRow, newRow);
      }
      setIgnoreEvents(false);
      updateButtonStates();
   }

   /**
    * checkModel throws IllegalStateException for a non-mutable model. A false result from
    * stopEditing means the open cell edit could not be ended, so the add is abandoned.
    */
   protected void onAdd() {
      checkModel();
      if(!stopEditing()) return;
      addRow(newRowObject());
   }

   /**
    * Override to supply the object for a new row; the default null makes the add button do
    * nothing.
    */
   protected Object newRowObject() {
      return null;
   }

   protected void onRemove() {
      checkModel();
      if(!stopEditing()) return;
      // Returning false from removePrompt cancels the removal; the default removes without asking.
      if(removePrompt() == false) return;
      removeSelectedRows();
   }

   protected boolean removePrompt() {
      return true;
   }

   /**
    * Empty by default; the edit button still sends CMD_EDIT, so a listener or subclass can do the
    * editing.
    */
   protected void onEdit() {
   }

   protected void onCopy() {
      checkModel();
      if(!stopEditing()) return;
      // getSelectedRow returns the first selected view row, or -1; that view index is what
      // copyRowObject receives.
      int selRow = _table.getSelectedRow();
      if (selRow >= 0) {
         Object copyObj = copyRowObject(selRow);
         if (copyObj != null) addRow(copyObj);
      }
      // Runs even when nothing was copied, so states also refresh after a failed copy.
      updateButtonStates();
   }

   /**
    * Override to build a copy of the given row; the default null makes copy do nothing.
    */
   protected Object copyRowObject(int row) {
      return null;
   }

   protected void postAdd(int[] rows) {
      int firstRow = -1;
      // Replaces the whole selection with the given view rows.
      _table.clearSelection();
      for(int i = 0; i < rows.length; i++) {
         // Skips negative and out-of-range indexes, so failed conversions select nothing.
         if(rows[i] >= 0 && rows[i] < _table.getRowCount()) {
            _table.addRowSelectionInterval(rows[i], rows[i]);
            if(firstRow == -1) firstRow = rows[i];
         }
      }
      if(firstRow >= 0) {
         // Scrolls to the first valid row in array order, not the lowest index.
         _table.scrollRectToVisible(_table.getCellRect(firstRow, 0, true));
      }
   }

   protected void onMoveUp() {
      checkModel();
      if(!stopEditing()) return;
      setIgnoreEvents(true);

      int[] newRows;
      // Rows are processed in ascending order so a block moves together. For selection {2,3}, row
      // 2 goes to 1 and then row 3 goes to 2, giving selection {1,2}.
      int[] selRows = _table.getSelectedRows();
      newRows = new int[selRows.length];
      for(int i = 0; i < selRows.length; i++) {
         // Row 0 can't move up, and it is marked -1 so it drops out of the new selection; {0,3}
         // becomes {2}.
         if(selRows[i] > 0) {
            getMutableModel().moveRowUp(selRows[i]);
            newRows[i] = selRows[i] - 1;
         }
         else {
            newRows[i] = -1;
         }
      }
      _table.clearSelection();
      for(int i = 0; i < newRows.length; i++) {
         if(newRows[i] >= 0) {
            _table.addRowSelectionInterval(newRows[i], newRows[i]);
         }
      }
      setIgnoreEvents(false);
      updateButtonStates();
   }

   protected void onMoveDown() {
      checkModel();
      if(!stopEditing()) return;
      setIgnoreEvents(true);

      int[] selRows = _table.getSelectedRows();
      int[] newRows = new int[selRows.length];
      // Processes rows from the bottom up so a lower selected row moves out of the way first. For
      // {2,3} in 6 rows, row 3 goes to 4 and then row 2 goes to 3, giving selection {3,4}.
      for(int i = selRows.length - 1; i >= 0; i--) {
         // The last row stays where it is and drops out of the new selection.
         if(selRows[i] >= 0 && selRows[i] != _table.getRowCount() - 1) {
            getMutableModel().moveRowDown(selRows[i]);
            newRows[i] = selRows[i] + 1;
         }
         else {
            newRows[i] = -1;
         }
      }
      _table.clearSelection();
      for(int i = 0; i < newRows.length; i++) {
         if(newRows[i] >= 0) {
            _table.addRowSelectionInterval(newRows[i], newRows[i]);
         }
      }
      setIgnoreEvents(false);
      updateButtonStates();
   }

   protected void onRefresh() {
       
   }

   protected void onDeploy() {
       
   }


   protected boolean stopEditing() {
      // Returning false stops the caller's action.
      return SwingUtil.stopEditing(_table);
   }

   protected MutableTableModel getMutableModel() {
      // Each action calls checkModel before reaching here, so a model of the wrong type fails with
      // an IllegalStateException instead of this cast failing.
      return (MutableTableModel)getSourceModel();
   }

   protected boolean shouldEnableAdd() {
      return true;
   }

   protected boolean shouldEnableRemove() {
      // getSelectedRow is -1 when nothing is selected.
      return getTable().getSelectedRow() >= 0;
   }

   protected boolean shouldEnableEdit() {
      // With multiple edit, any selection enables editing; otherwise exactly one selected row is
      // required.
      if(_allowMultipleEdit) return getTable().getSelectedRow() >= 0;
      else return getTable().getSelectedRows().length == 1;
   }

   protected boolean shouldEnableCopy() {
      // Copy needs exactly one selected row, which matches onCopy using only the first selected
      // row.
      return getTable().getSelectedRows().length == 1;
   }

   protected boolean shouldEnableMoveUp() {
      // Starts false, so an empty selection disables the button. Any selected row at 0 forces
      // false and stops the loop: {2,3} gives true, {0,3} gives false.
      boolean rval = false;
      int[] selRows = _table.getSelectedRows();
      for(int i = 0; i < selRows.length; i++) {
         if(selRows[i] <= 0) {
            rval = false;
            break;
         }
         else {
            rval = true;
         }
      }
      return rval;
   }

   protected boolean shouldEnableMoveDown() {
      boolean rval = false;
      int[] selRows = _table.getSelectedRows();
      for(int i = 0; i < selRows.length; i++) {
         // Mirrors shouldEnableMoveUp for the last row: in 6 rows, {2,3} gives true and {4,5}
         // gives false.
         if(selRows[i] < 0 || selRows[i] == _table.getRowCount() - 1) {
            rval = false;
            break;
         }
         else {
           rval = true;
         }
      }
      return rval;
   }
   
   protected boolean shouldEnableRefresh() {
      return true;
   }
   
   protected boolean shouldEnableDeploy() {
     // Deploy needs at least one selected row.
     return getTable().getSelectedRows().length > 0;  
   }

   protected void setIgnoreEvents(boolean ignore) {
      _ignoreEvents = ignore;
   }

   /**
    * Sets preferred, minimum and maximum size to the same 25 by 25 so BoxLayout can't stretch the
    * button. The tooltip text is looked up by resource key.
    */
   protected JButton newButton(Icon icon, String tipKey)
   {
      JButton btn = new JButton(icon);
      btn.setToolTipText(AppResources.getResource(tipKey));
      btn.setPreferredSize(new Dimension(25, 25));
      btn.setMaximumSize(new Dimension(25, 25));
      btn.setMinimumSize(new Dimension(25, 25));
      return btn;
   }

   protected void addButtonStrut(int size) {
      // Adds a fixed gap along the panel's layout axis.
      if(_verticalLayout) add(Box.createVerticalStrut(size));
      else add(Box.createHorizontalStrut(size));
   }

   protected void addButtonGlue() {
      // Glue takes up spare space along the layout axis, pushing later components to the far end.
      if(_verticalLayout) add(Box.createVerticalGlue());
      else add(Box.createHorizontalGlue());
   }

   private void init() {
      // The axis follows the flag: buttons are stacked vertically when it is true and placed side
      // by side when it is false.
      setLayout(new BoxLayout(this, _verticalLayout ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
      // Buttons must exist before addButtonListeners runs, because that method attaches the key
      // listener only to buttons that were created.
      createButtons();
      // Keeps button states current when the user changes the selection.
      _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            if(!_ignoreEvents) updateButtonStates();
         }
      });
      // Listens on the table's own model, which may be the sorting wrapper rather than the source
      // model, so edits made elsewhere also refresh the buttons.
      _table.getModel().addTableModelListener(new TableModelListener() {
         public void tableChanged(TableModelEvent e) {
            if(!_ignoreEvents) updateButtonStates();
         }
      });

      // One key listener is shared by the table and every button, so the shortcuts work whichever
      // of them has focus.
      TableKeyListener kl = new TableKeyListener();
      _table.addKeyListener(kl);
      addButtonListeners(kl);
   }

   /**
    * Button order is fixed no matter how the mask is built: add, remove, edit or view, copy, up,
    * down, deploy, refresh. A strut goes only between buttons. DEFAULT gives add, small gap,
    * remove, group gap, up, small gap, down.
    */
   private void createButtons() {
      boolean buttonAdded = false;
      boolean editAdded = false;

      if((_buttonMask & ADD) != 0) {
          
         _addButton = newButton(ADD_ICON, "MutableTablePanel.addButton.tip");
         _addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               onAdd();
               // Listeners are notified after the handler returns, even when it did nothing.
               fireActionEvent(CMD_ADD);
            }
         });
         add(_addButton);
         buttonAdded = true;
      }
      if((_buttonMask & REMOVE) != 0) {
         if(buttonAdded) addButtonStrut(BUTTON_GAP);
         _removeButton = newButton(REMOVE_ICON, "MutableTablePanel.removeButton.tip");
         _removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               onRemove();
               fireActionEvent(CMD_REMOVE);
            }
         });
         add(_removeButton);
         buttonAdded = true;
      }
      if((_buttonMask & EDIT) != 0 || (_buttonMask & VIEW) != 0) {
         if(buttonAdded) addButtonStrut(BUTTON_GROUP_GAP);
         // EDIT wins when both EDIT and VIEW are set; the two share _editButton and onEdit and
         // differ only in icon and tooltip.
         if((_buttonMask & EDIT) != 0)
            _editButton = newButton(EDIT_ICON, "MutableTablePanel.editButton.tip");
         else
            _editButton = newButton(VIEW_ICON, "MutableTablePanel.viewButton.tip");
         _editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               onEdit();
               fireActionEvent(CMD_EDIT);
            }
         });
         add(_editButton);
         buttonAdded = true;
         editAdded = true;
      }
      if((_buttonMask & COPY) != 0) {
         // Copy sits close to the edit button when one exists; otherwise a group gap separates it
         // from add and remove.
         if(buttonAdded) addButtonStrut(editAdded ? BUTTON_GAP : BUTTON_GROUP_GAP);
         _copyButton = newButton(COPY_ICON, "MutableTablePanel.copyButton.tip");
         _copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               onCopy();
               fireActionEvent(CMD_COPY);
            }
         });
         add(_copyButton);
         buttonAdded = true;
      }
      if((_buttonMask & MOVE_UP) != 0) {
         if(buttonAdded) addButtonStrut(BUTTON_GROUP_GAP);
         _upButton = newButton(UP_ICON, "MutableTablePanel.moveUpButton.tip");
         _upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               onMoveUp();
               fireActionEvent(CMD_MOVE_UP);
            }
         });
         add(_upButton);
         buttonAdded = true;
      }
      if((_buttonMask & MOVE_DOWN) != 0) {
         // Down gets the small gap, which groups it with up.
         if(buttonAdded) addButtonStrut(BUTTON_GAP);
         _downButton = newButton(DOWN_ICON, "MutableTablePanel.moveDownButton.tip");
         _downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               onMoveDown();
               fireActionEvent(CMD_MOVE_DOWN);
            }
         });
         add(_downButton);
         buttonAdded = true;
      }
      if((_buttonMask & DEPLOY) != 0) {
         if(buttonAdded) addButtonStrut(BUTTON_GROUP_GAP);
         _deployButton = newButton(DEPLOY_ICON, "MutableTablePanel.deployButton.tip");
         _deployButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               onDeploy();
               fireActionEvent(CMD_DEPLOY);
            }
         });
         add(_deployButton);
         buttonAdded = true;
      }
      // Refresh is always last, so buttonAdded is not set afterwards.
      if((_buttonMask & REFRESH) != 0) {
         if(buttonAdded) addButtonStrut(BUTTON_GROUP_GAP);
         _refreshButton = newButton(REFRESH_ICON, "MutableTablePanel.refreshButton.tip");
         _refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               onRefresh();
               fireActionEvent(CMD_REFRESH);
            }
         });
         add(_refreshButton);
      }    
   }

   /**
    * Ctrl+Up and Ctrl+Down move rows, Insert adds and Delete removes. Each shortcut acts only when
    * its button exists and is enabled, so shortcuts follow the same enabling rules as the buttons.
    * The event is consumed so the table does not also act on the key.
    */
   private class TableKeyListener extends KeyAdapter {
      public void keyPressed(KeyEvent e) {
         // Shortcuts are ignored while the panel is hidden.
         if(!isVisible()) return;

         // Only the Ctrl bit is tested, so Ctrl+Shift+Up also moves rows up.
         if((e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) == KeyEvent.CTRL_DOWN_MASK) {
            if(e.getKeyCode() == KeyEvent.VK_UP) {
               if(_upButton != null && _upButton.isEnabled()) {
                  onMoveUp();
                  e.consume();
                  fireActionEvent(CMD_MOVE_UP);
               }
            }
            else if(e.getKeyCode() == KeyEvent.VK_DOWN) {
               if(_downButton != null && _downButton.isEnabled()) {
                  onMoveDown();
                  e.consume();
                  fireActionEvent(CMD_MOVE_DOWN);
               }
            }
         }
         else {
            if(e.getKeyCode() == KeyEvent.VK_INSERT) {
               if(_addButton != null && _addButton.isEnabled()) {
                  onAdd();
                  e.consume();
                  fireActionEvent(CMD_ADD);
               }
            }
            else if(e.getKeyCode() == KeyEvent.VK_DELETE) {
               if(_removeButton != null && _removeButton.isEnabled()) {
                  onRemove();
                  e.consume();
                  fireActionEvent(CMD_REMOVE);
               }
            }
         }
      }
   }

   private void addButtonListeners(KeyListener kl) {
      // Buttons the mask left out are null and are skipped.
      if(_addButton != null) _addButton.addKeyListener(kl);
      if(_removeButton != null) _removeButton.addKeyListener(kl);
      if(_editButton != null) _editButton.addKeyListener(kl);
      if(_copyButton != null) _copyButton.addKeyListener(kl);
      if(_upButton != null) _upButton.addKeyListener(kl);
      if(_downButton != null) _downButton.addKeyListener(kl);
      if(_refreshButton != null) _refreshButton.addKeyListener(kl);
      if(_deployButton != null) _deployButton.addKeyListener(kl);
   }

   /**
    * Returns the model that actually holds the rows: the one an MATable supplies, or the model
    * inside one SortableTableModelAdapter, or else the table's model itself.
    */
   private TableModel getSourceModel() {
      if(_table instanceof MATable) {
         return ((MATable)_table).getSourceModel();
      }
      TableModel model = _table.getModel();
      if(model instanceof SortableTableModelAdapter) {
         model = ((SortableTableModelAdapter)model).getModel();
      }
      return model;
   }

   /**
    * Maps a model row to its view row; without a sorting wrapper the index is returned unchanged.
    */
   private int convertRowIndexToView(int index) {
      if(_table instanceof MATable) {
         return ((MATable)_table).convertRowIndexToView(index); 
      }

      TableModel model = _table.getModel();
      if(model instanceof SortableTableModelAdapter) {
         return ((SortableTableModelAdapter)model).convertRowIndexToView(index); 
      }

      return index;
   }

   /**
    * Maps a view row to its model row; for an MATable this uses its convertMARowIndexToMAModel.
    */
   private int convertRowIndexToModel(int index) {
      if(_table instanceof MATable) {
         return ((MATable)_table).convertMARowIndexToMAModel(index); 
      }

      TableModel model = _table.getModel();
      if(model instanceof SortableTableModelAdapter) {
         return ((SortableTableModelAdapter)model).convertRowIndexToModel(index); 
      }

      return index;
   }

   private void checkModel() {
      // Ensures the table's rows can be changed before any edit action starts.
      if(!(getSourceModel() instanceof MutableTableModel)) {
         throw new IllegalStateException("table model is not a MutableTableModel.");
      }
   }

   private void fireActionEvent(String cmd)
   {
      // A single event is built with the panel as source and shared by every listener.
      ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);
      // Listeners are notified in reverse order of registration, so the most recently added
      // listener hears first.
      for(int i = _listeners.size() - 1; i >= 0; i--) {
         ((ActionListener)_listeners.get(i)).actionPerformed(event);
      }
   }
}
