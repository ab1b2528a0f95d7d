/*
 * Backs a Swing table of modifier attributes with Name, Type and Default columns, one
 * ModifierAttrInfo per row in attributeVector. Cell edits, additions and removals all end in
 * fireStateChanged, which notifies ChangeListeners and then table listeners. A row tied to an
 * input port cannot change its type. Removed port-bound rows are collected in deletedAttrs until
 * clearDeleted is called.
 */
package com.ralnoro.analytics.simulation.block.des.modifier;

import com.ralnoro.analytics.simulation.utility.SimUtilities;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

public class AttributeModel extends AbstractTableModel {
    public static final String NUMBER_LABEL = "Number";
    public static final String STRING_LABEL = "String";
    public static final String OBJECT_LABEL = "Object";

    /**
     * Choices for the Type column; ModifierAttrInfo.setType matches these names when it picks a
     * default.
     */
    public static final  String[] typeNames = { NUMBER_LABEL, STRING_LABEL, OBJECT_LABEL };

    public static final String NAME_LABEL = "Name";
    public static final String TYPE_LABEL = "Type";
    public static final String DEFAULT_LABEL = "Default";
    public static final String[] headingNames = { NAME_LABEL, TYPE_LABEL, DEFAULT_LABEL };

    public static final String NEW_ATTRIBUTE_NAME = "Attribute";
    public static final String NULL_AS_STRING = "null";
    public static final String OBJECT = "Object";
    public static final String USER_OBJECT = "User Object";

    // Change listener handling
    protected EventListenerList changeListeners = new EventListenerList();
    /**
     * A single event is reused by every notification; it is created on the first fire, with the
     * model as its source.
     */
    protected ChangeEvent changeEvent = null;

    // Model data
    protected Vector attributeVector = new Vector();
    protected Vector headingVector = new Vector();
    /**
     * Holds removed attributes that had a port; getDeleted returns this same Vector, not a copy.
     */
    protected Vector deletedAttrs = new Vector();

    public AttributeModel() {
        loadHeadings();
    }

    /**
     * Row order follows the collection's iteration order. Each element must be a ModifierAttrInfo,
     * since the cast is outside the try; a clone that throws drops only that row.
     */
    public AttributeModel(Collection attrVector) {
        this();
        if (attrVector == null) return;
        Iterator it = attrVector.iterator();
        while (it.hasNext()) {
            ModifierAttrInfo attrInfo = (ModifierAttrInfo) it.next();
            try   {
                attributeVector.add(attrInfo.clone());
            } catch (Exception e) {
                // ignore
            }
        }
    }

    // TableModel interface methods
    public int getRowCount() {
        return attributeVector.size();
    }

    public int getColumnCount() {
        return headingVector.size();
    }

    public Object getValueAt(int row, int col) {
        ModifierAttrInfo attrInfo = (ModifierAttrInfo) attributeVector.elementAt(row);
        switch (col) {
        case 0: return attrInfo.getName(); 
        case 1: return attrInfo.getType();
        case 2: { 
            Object val;
            // A null default is displayed as the text "null".
            if ((val = attrInfo.getDefaultValue()) == null) return NULL_AS_STRING;
            else return val;
        }
        default: return null;
        }
    }

    public String getColumnName(int col) {
        return headingVector.elementAt(col).toString();
    }

    /**
     * The Default column holds mixed classes, so it reports Object. With no rows, the other
     * columns report String; otherwise they take the class of row 0's value.
     */
    public Class getColumnClass(int col) {
        // special case for the default value column
        if (col == 2) { 
            return Object.class;
        }
        if (attributeVector.isEmpty()) {
            return String.class;
        }
        return getValueAt(0, col).getClass();
    }

    public boolean isCellEditable(int row, int col) {
        if ((row < 0) || (row >= attributeVector.size())) return false;
        // Columns are identified by heading text, so changing headingNames changes editability.
        if (getColumnName(col).equals("Name")) return true;
        else if (getColumnName(col).equals("Type")) {
        	ModifierAttrInfo attrInfo = (ModifierAttrInfo) attributeVector.get(row);
        	// A row whose port is set keeps its current type.
        	if (attrInfo._port == null)
        		return true;
        	else
        		return false;
        }
        else if (getColumnName(col).equals("Default")) {
        	String attrType = (String) getValueAt(row, 1);
        	// "Object" and "User Object" rows cannot have their default edited; OBJECT_LABEL has
        	// the same text as OBJECT.
        	if (attrType.equals(OBJECT) || attrType.equals(USER_OBJECT)) return false;
        	else return true;
        }
        else
            return false;
    }

    public void setValueAt(Object aValue, int row, int col) {
        ModifierAttrInfo attrInfo = (ModifierAttrInfo) attributeVector.elementAt(row);
        switch (col) {
        case 0: attrInfo.setName((String) aValue); break;
        // Goes through ModifierAttrInfo.setType, which may also replace the default.
        case 1: attrInfo.setType((String) aValue); break;
        case 2: attrInfo.setDefaultValue(aValue); break;
        }
        // Runs after every edit, even when the value did not change.
        fireStateChanged();
    }

    private void loadHeadings() {
        int size = headingNames.length;
        for (int i = 0; i < size; i++) {
            headingVector.add(headingNames[i]);
        }
    }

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
        ModifierAttrInfo attrInfo = new ModifierAttrInfo(name, type, defaultVal);
        attributeVector.addElement(attrInfo);
        fireStateChanged();
    }

    public void removeRow(int rowNum) {
        // An index at or past the end leaves the model unchanged.
        if (attributeVector.size() <= rowNum) {
            return;
        }

        ModifierAttrInfo attrInfo = (ModifierAttrInfo) attributeVector.remove(rowNum);

        // Only rows with a port are remembered for getDeleted.
        if ((attrInfo != null) && (attrInfo._port != null)) {
            deletedAttrs.add(attrInfo);
        }

        // fireStateChanged already sends a data-changed event, so table listeners get that event
        // and then the row-deletion event.
        fireStateChanged();

        // Use AbstractTableModel facility to notify registered listeners
        fireTableRowsDeleted(rowNum, rowNum);
    }

    /**
     * Collects all current names and passes them, with the base "Attribute", to
     * SimUtilities.createName.
     */
    public String createNewAttributeName() {
        String[] existingNames = new String[attributeVector.size()];

        for (int i = 0; i < existingNames.length; i++) {
            existingNames[i] = ((ModifierAttrInfo)
                                attributeVector.elementAt(i)).getName();
        }

        String newName = SimUtilities.createName(NEW_ATTRIBUTE_NAME, existingNames);
        return newName;
    }

    /**
     * Trims the argument but not stored names and matches exactly, case included. It returns the
     * first hit or -1, so "Rate " finds a row named "Rate".
     */
    public int findAttributeName(String attrName) {
        int row = -1;
        attrName = attrName.trim();
        if (attributeVector.size() < 1) return row;
        for (int i = 0; i < attributeVector.size(); i++) {
            ModifierAttrInfo attrInfo = (ModifierAttrInfo) attributeVector.get(i);
            if (attrName.equals(attrInfo.getName())) {
                row = i;
                break;
            }
        }
        return row;
    }

    /**
     * Adds a <code>ChangeListener</code> to the model.
     * The <code>ChangeListener</code> will receive a <code>ChangeEvent</code>
     * when a property is changed on the model.
     *
     * @param cl the ChangeListener to add
     */
    public void addChangeListener(ChangeListener cl) {
        changeListeners.add(ChangeListener.class, cl);
        // A new listener is called at once with a fresh event, so it sees the model's state at the
        // moment it registers.
        cl.stateChanged(new ChangeEvent(this));
    }

    /**
     * Removes a <code>ChangeListener</code> from the model.
     *
     * @param cl the ChangeListener to remove
     */
    public void removeChangeListener(ChangeListener cl) {
        changeListeners.remove(ChangeListener.class, cl);
    }

    /**
     * The listener list holds class and listener pairs, so the loop steps by two from the end,
     * calling the newest listener first, and then refreshes the table.
     */
    protected void fireStateChanged() {
        Object[] listeners = changeListeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ChangeListener cl = (ChangeListener) listeners[i + 1];

                cl.stateChanged(changeEvent);
            }
        }
                
        fireTableDataChanged();
    }

  
}
