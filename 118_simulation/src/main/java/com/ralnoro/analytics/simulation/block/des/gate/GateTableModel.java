/*
 * Holds the rows of the gate attribute table: working clones of GateAttrInfo, the column headings,
 * and removed port-backed attributes waiting for apply. Cell edits and additions change the
 * clones, then call fireStateChanged, which notifies ChangeListeners and refreshes the table. Row
 * removal fires only a rows-deleted event. GateActionPage reads the live attribute and deleted
 * vectors on apply, so nothing reaches the gate before then.
 */
package com.ralnoro.analytics.simulation.block.des.gate;

import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.utility.SimUtilities;

import java.util.Map;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

public class GateTableModel extends AbstractTableModel {
    // ************************************************table type  start
    public static final String NUMBER_LABEL = "Number";
    public static final String STRING_LABEL = "String";
    public static final String OBJECT_LABEL = "Object";
    /**
     * Choices offered by the type column's combo editor; two of them come from Port constants.
     */
    public static final String[] typeNames = {NUMBER_LABEL, STRING_LABEL,
        Port.BOOLEAN.getName(),
        Port.ENTITY_GROUP.getName(),
        OBJECT_LABEL};
    // ************************************************table type end

    public static final String NAME_LABEL = "Name";
    public static final String TYPE_LABEL = "Type";
    public static final String DEFAULT_LABEL = "Default";
    /**
     * Internal column keys, in column order; setHeadings maps them to display labels.
     */
    public static final String[] headingNames =
    { NAME_LABEL, TYPE_LABEL, DEFAULT_LABEL };
    public static final String NEW_ATTRIBUTE_NAME = "Attribute";
    public static final String NULL_AS_STRING = "null";

    /**
     * Types whose default value cell cannot be edited.
     */
    public static final String OBJECT = "Object";
    public static final String USER_OBJECT = "User Object";

    protected EventListenerList changeListeners = new EventListenerList();
    /**
     * A single event is created on the first fire and reused for every later notification.
     */
    protected ChangeEvent changeEvent = null;
    protected Vector attributeVector = new Vector();
    protected Vector headingVector = new Vector();
    /**
     * Removed rows whose _inport was set; onApply reads this vector and empties it.
     */
    protected Vector deletedAttrs = new Vector();

    public GateTableModel() {
      loadHeadings();
    }

    /**
     * Each attribute is cloned, so edits change the clones rather than the objects in the given
     * vector. An attribute whose clone throws is skipped and gets no row.
     */
    public GateTableModel(Vector attrVector) {
      this();
      if (attrVector != null) {
        GateAttrInfo attrInfo;
        for (int i = 0; i < attrVector.size(); i++) {
          attrInfo = (GateAttrInfo)attrVector.get(i);
          try {
          attributeVector.add((GateAttrInfo)attrInfo.clone());
          }catch (Exception e) {}
        }
      }
    }

    public int getRowCount() {
      return attributeVector.size();
    }

    public int getColumnCount() {
      return headingVector.size();
    }

    public Object getValueAt(int row, int col) {
      GateAttrInfo attrInfo = (GateAttrInfo)attributeVector.elementAt(row);
      switch(col) {
        case 0://name
          return attrInfo.getName();
        case 1://type
          return attrInfo.getType();
        case 2://value
          Object val;
          // A null default is shown as the text "null".
          if ((val = attrInfo.getDefaultValue()) == null)
            return NULL_AS_STRING;
          else
            return val;
        default:break;
      }
      return null;
    }


    public String getColumnName(int col) {
      return headingVector.elementAt(col).toString();
    }

    /**
     * The default column always reports Object. Other columns take the class of row 0's value, so
     * a first row named "Attribute1" of type "Number" makes both report String. A null value falls
     * back to the superclass.
     */
    public Class getColumnClass(int col) {
      if (col == 2)
        return Object.class;
      else if (getValueAt(0, col) != null) {
        return getValueAt(0, col).getClass();
      } else
        return super.getColumnClass(col);
    }

    public boolean isCellEditable(int row, int col) {
      if ((row < 0) || (row >= attributeVector.size()))
        return false;

      // Columns are matched by their current heading text. The name column is always editable.
      if (getColumnName(col).equals(headingVector.get(0)))
        return true;
      else if (getColumnName(col).equals(headingVector.get(1))) {
        GateAttrInfo attrInfo = (GateAttrInfo)attributeVector.get(row);
        // The type is locked once the attribute has an inport.
        if (attrInfo._inport == null)
          return true;
        else
          return false;
      } else if (getColumnName(col).equals(DEFAULT_LABEL)) {
        String attrType = (String)getValueAt(row, 1);
        if (attrType.equals(OBJECT) || (attrType.equals(USER_OBJECT)))
          return false;
        else
          return true;
      }
      return false;
    }


    /**
     * Name and type values must be Strings. Any column change then fires a state change.
     */
    public void setValueAt(Object aValue, int row, int col) {
      GateAttrInfo attrInfo = (GateAttrInfo)attributeVector.elementAt(row);
      switch(col) {
        case 0://name
          attrInfo.setName((String)aValue);
          break;
        case 1://type
          attrInfo.setType((String)aValue);
          break;
        case 2://value
          attrInfo.setDefaultValue(aValue);
          break;
        default:break;
      }
      fireStateChanged();
    }

    private void loadHeadings() {
      int size = headingNames.length;
      for (int i = 0; i < size; i++) {
        headingVector.add(headingNames[i]);
      }
    }

    /**
     * Keys missing from the map keep their internal name. For example, a map holding only
     * Name→"Nom" gives "Nom", "Type", "Default".
     */
    public void setHeadings(Map<String,String> headingMap) {
      int size = headingNames.length;
      headingVector.removeAllElements();
      for (int i = 0; i < size; i++) {
        String name = headingMap.get(headingNames[i]);
        if (name == null)
          name = headingNames[i];
        headingVector.add(name);
      }  
    }

    /**
     * Returns the live vector; changes made through it bypass every event.
     */
    public Vector getAttributeVector() {
      return attributeVector;
    }

    public Vector getHeadingVector() {
      return headingVector;
    }

    public Vector getDeleted() {
      return deletedAttrs;
    }

    public void clearDeleted() {
      deletedAttrs.removeAllElements();
    }

    public void addAttribute(String name, String type, Object defaultVal) {
      GateAttrInfo attrInfo = new GateAttrInfo(name, type, defaultVal);
      attributeVector.addElement(attrInfo);
      fireStateChanged();
    }
    
    /**
     * An index at or past the row count is ignored. Rows without an _inport are dropped without
     * being recorded, so onApply never deletes them from the gate.
     */
    public void removeRow(int rowNum) {
      if (attributeVector.size() <= rowNum)
        return;
      GateAttrInfo attrInfo = (GateAttrInfo)attributeVector.remove(rowNum);
      if (attrInfo != null && attrInfo._inport != null)
        deletedAttrs.add(attrInfo);
      this.fireTableRowsDeleted(rowNum, rowNum);      
    }

    /**
     * Passes the base name "Attribute" together with every current row name to
     * SimUtilities.createName.
     */
    public String createNewAttributeName() {
      // Get all the existing attribute names
      String[] existingNames = new String[attributeVector.size()];
      for (int i = 0; i < existingNames.length; i++) {
        existingNames[i] = ((GateAttrInfo)attributeVector.elementAt(i)).getName();
      }

      String newName = SimUtilities.createName(NEW_ATTRIBUTE_NAME, existingNames);
      return newName;
    }

    /**
     * Only the query is trimmed. " Attr " finds a row named "Attr", but a stored "Attr " is not
     * matched by "Attr". Returns the first matching index, or -1.
     */
    public int findAttributeName(String attrName) {
      int row = -1;
      String trimName = attrName.trim();
      if (attributeVector.size() < 1)
        return row;
      GateAttrInfo attrInfo;
      for (int i = 0; i < attributeVector.size(); i++) {
        attrInfo = (GateAttrInfo)attributeVector.get(i);
        if (trimName.equals(attrInfo.getName())) {
          row = i;
          break;
        }
      }
      return row;
    }

    public void addChangeListener(ChangeListener cl) {
        changeListeners.add(javax.swing.event.ChangeListener.class, cl);
    }

    public void removeChangeListener(ChangeListener cl) {
        changeListeners.remove(javax.swing.event.ChangeListener.class, cl);
    }

    /**
     * The listener array holds class and listener pairs, walked from the end in steps of two, so
     * the last-registered listener hears first. fireTableDataChanged then redraws all rows.
     */
    protected void fireStateChanged() {
        Object[] listeners = changeListeners.getListenerList();
        ChangeListener cl;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == javax.swing.event.ChangeListener.class) {
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                cl = (ChangeListener)listeners[i + 1];
                cl.stateChanged(changeEvent);
            }
        }
        fireTableDataChanged();
    }

}
