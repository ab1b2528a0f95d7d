/*
 * Acts as a table cell editor that shows a tree-style icon instead of text: "-" and "+" get box
 * icons, and "." gets a branch icon chosen by whether the row below is also ".". It keeps its own
 * listener list and tells each registered CellEditorListener when editing stops or is cancelled.
 * Every cell is reported as editable and selectable, and stopping is always accepted.
 */
package com.ralnoro.analytics.tminer.visuals;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

 public class ToggleTermsEditor extends JLabel implements TableCellEditor {
 
  /**
   * The "-" and "+" markers use the box icons, while "." rows use child when another "." row
   * follows and lastchild when none does.
   */
  private ImageIcon minusbox;
  private ImageIcon plusbox;
  private ImageIcon child;
  private ImageIcon lastchild;
  /**
   * Light grey painted behind "." rows so that child rows stand apart from the table background.
   */
  private Color backgroundColor;
    /**
     * Holds listeners added through addCellEditorListener, stored as class and listener pairs.
     */
    protected EventListenerList editorListenerList;
    /**
     * Built on first notification, then reused for every later stop or cancel event, with this
     * editor as its source.
     */
    protected ChangeEvent changeEvent = null;
  
  public ToggleTermsEditor() {
    super();

        editorListenerList = new EventListenerList();

    minusbox = new ImageIcon(ImageLoader.getIcon("minusbox.gif",16));
    plusbox = new ImageIcon(ImageLoader.getIcon("plusbox.gif",16));
    child = new ImageIcon(ImageLoader.getIcon("child.gif",16));
    lastchild = new ImageIcon(ImageLoader.getIcon("lastchild1.gif",16));
    setLayout(new FlowLayout());

    backgroundColor = new Color(235,235,235);
  }
  
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected,
            int row,
            int col) {
        // Pick the tree icon matching the marker in this cell
    
  
    if(value.toString().equals("-")){
      if ( minusbox != null ) {
        setIcon( minusbox );

        setInverse(isSelected, value.toString(),table);

      return this;
      }
    }
    else if(value.toString().equals("+")){
      if ( plusbox != null ) {


        setIcon( plusbox );
        setInverse(isSelected, value.toString(),table);

      return this;
      }
    }
    else if(value.toString().equals(".")){
      // Looks one row ahead in the same column, and the last row has no row below, so it gets null
      // and lastchild. Example: for rows "+", ".", ".", "-", row 1 gets child and row 2 gets
      // lastchild because row 3 holds "-".
      Object nextChild = row + 1 < table.getRowCount() ? table.getValueAt(row+1,col) : null;

      if(nextChild != null && nextChild.toString().equals(".")) {
        if ( child != null ) {
          setIcon( child );
          setInverse(isSelected, value.toString(),table);

        return this;
        }
      } else {
      if ( lastchild != null ) {
          setIcon( lastchild );
          setInverse(isSelected, value.toString(),table);

        return this;
        }
      }
    }
    
    // Any other value, or a marker whose icon is null, shows no icon, and the colors stay as
    // setInverse last left them.
    setIcon( null );
    return this;
  }

  public boolean isCellEditable(EventObject e) {
      return true;
  }
    
    public Object getCellEditorValue() {
      return this.getText();
    }
    
    public boolean shouldSelectCell(EventObject anEvent) {
            return true;
    }
    
    public void addCellEditorListener(CellEditorListener l) {
      editorListenerList.add(CellEditorListener.class, l);
    }
    
    protected void fireEditingCanceled() {
           // Guaranteed to return a non-null array
        Object[] listeners = editorListenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            // EventListenerList keeps a flat array of class, listener, class, listener, so
            // stepping back by two from length-2 visits each class entry, with its listener at
            // i+1.
            if (listeners[i]==CellEditorListener.class) {
                // One ChangeEvent is created lazily and shared by all listeners and all later
                // notifications.
                if (changeEvent == null)
                    changeEvent = new ChangeEvent(this);
                ((CellEditorListener)listeners[i+1]).editingCanceled(changeEvent);
            }
        }
    }

        
    /**
     * Listeners are told first, then true is returned, so the table always ends editing here.
     */
    public boolean stopCellEditing() {
            fireEditingStopped();
      return true;
    }
    
    protected void fireEditingStopped() {
            // Guaranteed to return a non-null array
        Object[] listeners = editorListenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==CellEditorListener.class) {
                if (changeEvent == null)
                    changeEvent = new ChangeEvent(this);
                  ((CellEditorListener)listeners[i+1]).editingStopped(changeEvent);
            }
        }
    }

    
    public void removeCellEditorListener(CellEditorListener l) {
            editorListenerList.remove(CellEditorListener.class, l);
    }

    
    /**
     * Cancelling only notifies listeners, because this editor holds no edited state to roll back.
     */
    public void cancelCellEditing() {
            fireEditingCanceled();
    }

  /**
   * The colors depend only on the marker string, not on the selection flag: "." rows get the grey
   * background and all others get the table background, and both use the table foreground.
   */
  public void setInverse(boolean inverse, String icon,JTable table) {

    if(icon.equals(".")) {
      setBackground(backgroundColor);
      setForeground(table.getForeground());
    }
    else {
      setBackground(table.getBackground());
      setForeground(table.getForeground());
    }
   }
}
