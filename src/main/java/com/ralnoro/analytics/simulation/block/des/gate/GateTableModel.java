package com.ralnoro.analytics.simulation.block.des.gate;

import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.utility.SimUtilities;

import java.util.Map;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

/**
 * GateTableModel models the attributes of
 * a gate's trigger. Each attribute has
 * a name, type and default value.
 *
 */
public class GateTableModel extends AbstractTableModel {
    // variables
    public static final String NUMBER_LABEL = "Number";
    public static final String STRING_LABEL = "String";
    public static final String OBJECT_LABEL = "Object";

    public static final String[] typeNames = { NUMBER_LABEL, STRING_LABEL,
                Port.BOOLEAN.getName(),
                Port.ENTITY_GROUP.getName(), OBJECT_LABEL};

    public static final String NAME_LABEL = "Name";
    public static final String TYPE_LABEL = "Type";
    public static final String DEFAULT_LABEL = "Default";
    public static final String[] headingNames = {NAME_LABEL,  TYPE_LABEL, DEFAULT_LABEL};

    public static final String NEW_ATTRIBUTE_NAME = "Attribute";

    // Used to display a String value when its real value is null.
    public static final String NULL_AS_STRING = "null";
    public static final String OBJECT = "Object";
    public static final String USER_OBJECT = "User Object";

    protected EventListenerList changeListeners = new EventListenerList();
    protected ChangeEvent changeEvent = null;

    protected Vector attributeVector = new Vector();
    protected Vector headingVector = new Vector();
    protected Vector deletedAttrs = new Vector();

    /**
     * Constructor for the template model
     */
    public GateTableModel() {
        loadHeadings();
    }

    /**
     * Constructor for the instance model
     *  Clones the incoming attribute vector
     * @param attrVector Vector
     */
    public GateTableModel(Vector attrVector) {
        // Elements whose clone throws are skipped without notice. A null element throws too, so it
        // is also dropped.
        this();
        if (attrVector != null) {
            for(int i=0; i< attrVector.size(); i++) {
                GateAttrInfo attrInfo = (GateAttrInfo)attrVector.get(i);
                try {
                    attributeVector.add((GateAttrInfo) attrInfo.clone());
                }
                catch (Exception e) {
                    ;
                }
            }
        }
    }
    /**
     * getRowCount
     *
     * @return int
     */
    public int getRowCount() {
        return attributeVector.size();
    }

    /**
     * getColumnCount
     *
     * @return int
     */
    public int getColumnCount() {
        return headingVector.size();
    }

    /**
     * getValueAt
     *
     * @param row int
     * @param col int
     * @return Object
     */
     public Object getValueAt(int row, int col) {
         GateAttrInfo attrInfo = (GateAttrInfo)attributeVector.elementAt(row);

         switch (col) {
             case 0:
                 return attrInfo.getName();
             case 1:
                 return attrInfo.getType();
             case 2:
                 Object val;
                 // A null default is shown as the text "null", so this column never returns null
                 // for a valid row.
                 if ((val = attrInfo.getDefaultValue()) == null)
                     return NULL_AS_STRING;
                 else
                     return val;
             default:
                 return null;
         }
     }

     public String getColumnName(int col) {
          return headingVector.elementAt(col).toString();
     }

     /**
      * getColumnClass
      *
      * @param col int
      * @return Class
      */
      public Class getColumnClass(int col) {
          // Default column must be an object type since
          // the range of values really cannot be constrained
          if (col == 2)
              return Object.class;
          // The column class comes from row 0's value, so the renderer chosen for a column depends
          // on the first row.
          if (this.getValueAt(0,col) != null)
              return this.getValueAt(0,col).getClass();
          return super.getColumnClass(col);
      }

     public boolean isCellEditable(int row, int col) {
         if (row < 0 || row >= attributeVector.size())
             return false;

         // The name column is always editable. The type column is editable only for attributes
         // without an in-port.
         if (this.getColumnName(col).equals(headingVector.get(0)))
             return true;
         else if (this.getColumnName(col).equals(headingVector.get(1))) {
                // It is editable if this is not an input attribute
                GateAttrInfo attrInfo = (GateAttrInfo)attributeVector.get(row);
                if (attrInfo.getInPort() == null)
                  return true;
                else
                    return false;
         }
         else if (this.getColumnName(col).equals(DEFAULT_LABEL)) {
             // not editable if object type
             String attrType = (String)this.getValueAt(row, 1);
             // Defaults of type Object or User Object cannot be edited. OBJECT holds the same text
             // as OBJECT_LABEL.
             if (attrType.equals(OBJECT) || attrType.equals(USER_OBJECT))
                 return false;
             else
                 return true;
         }
         else
             return false;
     }

     /**
      * setValueAt
      *
      * @param row int
      * @param col int
      */
     public void setValueAt(Object aValue, int row, int col) {
         // Values are stored without checks. The casts for the name and type columns require
         // String input.
         GateAttrInfo attrInfo = (GateAttrInfo)attributeVector.elementAt(row);
         switch (col) {
             case 0: attrInfo.setName((String)aValue); break;
             case 1: attrInfo.setType((String)aValue); break;
             case 2: attrInfo.setDefaultValue(aValue); break;
             default: break;
         }
         // This notifies the change listeners and also fires a full table data change.
         fireStateChanged();
     }

     private void loadHeadings() {
         // set heading names
         int size = headingNames.length;
         for ( int i=0; i<size; i++ ) { headingVector.add(headingNames[i]); }
     }

     /**
      * Headings keep the order of headingNames, so columns 0 to 2 stay name, type and default. A
      * key missing from the map falls back to its fixed heading name.
      */
     public void setHeadings (Map<String, String> headingMap) {
         int size = headingNames.length;
         headingVector.removeAllElements();
         String name;
         for (int i=0; i<size; i++) {
             if ((name = headingMap.get(headingNames[i])) == null) {
                 name = headingNames[i];
             }
             headingVector.add(name);
         }

     }
     /**
      * getAttributeVector
      *
      * @return Vector
      */
     public Vector getAttributeVector() { return attributeVector; }
     /**
      * getHeadingVector
      *
      * @return Vector
      */
     public Vector getHeadingVector() { return headingVector; }
     /**
      * getDeleted
      *
      * @return Vector
      */
     public Vector getDeleted() { return deletedAttrs; }
     /**
      * clearDeleted
      */
     public void clearDeleted() { deletedAttrs.removeAllElements(); }
     /**
      * addAttribute
      *
      * @param name String
      * @param type String
      * @param defaultVal Object
      */
     public void addAttribute(String name, String type, Object defaultVal) {
         GateAttrInfo attrInfo = new GateAttrInfo(name, type, defaultVal);
         attributeVector.addElement(attrInfo);
         fireStateChanged();
    }

    /**
     * removeRow
     *
     * @param rowNum int
     */
    public void removeRow(int rowNum) {
        // A row index at or past the end is ignored.
        if (attributeVector.size() <= rowNum)  return;
        GateAttrInfo attrInfo = (GateAttrInfo)attributeVector.remove(rowNum);
        // Removed rows are recorded so that onApply deletes them from the gate.
        if (attrInfo != null)
            deletedAttrs.add(attrInfo);
        // Only table listeners are told about the removal. Change listeners do not hear of it.
        fireTableRowsDeleted(rowNum, rowNum);
    }

    public String createNewAttributeName() {
        String[] existingNames = new String[attributeVector.size()];
        for (int i=0; i<existingNames.length; i++){
            existingNames[i] = ((GateAttrInfo)attributeVector.elementAt(i)).getName();
        }
        String newName = SimUtilities.createName(NEW_ATTRIBUTE_NAME, existingNames);
        return newName;
    }

    /**
     * Look for and return the row containing the named attribute
     *
     * @param attrName String
     * @return int  returns -1 if no match found.
     */
    public int findAttributeName(String attrName) {
        int row = -1;
        // Only the query is trimmed. Stored names are compared exactly as they are,
        // case-sensitively, and the first match wins.
        String trimName = attrName.trim(); // get rid of any spaces
        if (attributeVector.size() < 1) return row;
        for (int i=0; i<attributeVector.size(); i++) {
            GateAttrInfo attrInfo = (GateAttrInfo)attributeVector.get(i);
            if (trimName.equals(attrInfo.getName())) {
                row = i;
                break;
            }
        }
        return row;
    }
    /**
    * addChangeListener
    *
    * @param cl ChangeListener
    */
    public void addChangeListener (ChangeListener cl) {
        changeListeners.add(ChangeListener.class, cl);
    }
    /**
    * removeChangeListener
    *
    * @param cl ChangeListener
    */
    public void removeChangeListener (ChangeListener cl) {
         changeListeners.remove(ChangeListener.class, cl);
    }
    /**
    * fireStateChanged
    */
    protected void fireStateChanged () {
         Object[] listeners = changeListeners.getListenerList();
         ChangeListener cl;
         // EventListenerList stores class and listener pairs, hence the step of 2. Walking
         // backwards notifies the most recently added listener first.
         for (int i=listeners.length-2; i>=0; i-=2) {
             if (listeners[i]==ChangeListener.class) {
                 // One ChangeEvent is created lazily and reused for every later notification.
                 if (changeEvent == null) {
                     changeEvent = new ChangeEvent(this);
                 }
                 cl = (ChangeListener)listeners[i+1];
                 cl.stateChanged(changeEvent);
             }
         }
         // notify table listeners also
         this.fireTableDataChanged();
    }
}
