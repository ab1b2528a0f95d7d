package com.ralnoro.analytics.simulation.block.des.modifier;

import com.ralnoro.analytics.simulation.utility.SimUtilities;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for attributes, with one ModifierAttrInfo per row and columns for name, type and
 * default.
 */
public class AttributeModel extends AbstractTableModel {

    //Strings for the possible types
    public static final String NUMBER_LABEL = "Number";
    public static final String STRING_LABEL = "String";
    public static final String OBJECT_LABEL = "Object";
    public static final String[] typeNames = {NUMBER_LABEL, STRING_LABEL, OBJECT_LABEL};

    //Strings for the columns
    public static final String NAME_LABEL = "Name";
    public static final String TYPE_LABEL = "Type";
    public static final String DEFAULT_LABEL = "Default";
    /**
     * The order here fixes the column indexes 0, 1 and 2 that getValueAt and setValueAt switch on.
     */
    public static final String[] headingNames = {NAME_LABEL, TYPE_LABEL, DEFAULT_LABEL};

    //Default Attribute Name
    public static final String NEW_ATTRIBUTE_NAME = "Attribute";

    // String displayed for null.
    public static final String NULL_AS_STRING = "null";

    //Types whose default value cannot be edited.
    public static final String OBJECT = "Object";
    public static final String USER_OBJECT = "User Object";


    protected EventListenerList changeListeners = new EventListenerList();
    protected ChangeEvent changeEvent = null;
    protected Vector attributeVector = new Vector();
    protected Vector headingVector = new Vector();
    protected Vector deletedAttrs = new Vector();

    public AttributeModel() {
        loadHeadings();
    }

    public AttributeModel(Collection attrVector) {
        this();
        if (attrVector == null) {
            return;
        }

        Iterator it = attrVector.iterator();
        ModifierAttrInfo attrInfo;
        while (it.hasNext()) {
            // Every element must be a ModifierAttrInfo; any other type throws outside the try.
            attrInfo = (ModifierAttrInfo) it.next();
            try {
                // Each element is cloned, so table edits never reach the caller's objects; an
                // element whose clone throws is left out.
                attributeVector.add(attrInfo.clone());
            } catch (Exception e) {
                //Keep looping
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
        ModifierAttrInfo attrInfo = (ModifierAttrInfo) attributeVector.elementAt(row);
        switch (col) {
            case 0:
                return attrInfo.getName();
            case 1:
                return attrInfo.getType();
            case 2: {
                Object val;
                if ((val = attrInfo.getDefaultValue()) == null) {
                    // A null default is shown as the text "null".
                    return NULL_AS_STRING;
                }
                return val;
            }
            default:
                return null;
        }
    }

    public String getColumnName(int col) {
        return headingVector.elementAt(col).toString();
    }

    public Class getColumnClass(int col) {
        if (col == 2) {
            return Object.class;
        } else if (attributeVector.isEmpty()) {
            return String.class;
        } else {
            // Columns 0 and 1 take their class from the first row's value, whose name and type
            // must be non-null.
            return getValueAt(0, col).getClass();
        }
    }

    //Three possibilities:
    //1.)  Column 0 (Name), the attribute name can always be edited by the user.
    //2.)  Column 1 (Type), the type of the attribute can be edited by the user
    //     only if the attribute has no port.
    //3.)  Column 2 (Default), the default value of the attribute can only
    //     be edited by the user if the attribute is not a User Object or Object.
    public boolean isCellEditable(int row, int col) {
        if (row < 0 || row >= attributeVector.size()) {
            return false;
        }

        //Name column is editable
        if (getColumnName(col).equals(headingVector.get(0))) {
            return true;
        }

        //The type of the attribute is editable, but only if the port
        //isn't attached to anything.
        if (getColumnName(col).equals(headingVector.get(1))) {
            ModifierAttrInfo attrInfo = (ModifierAttrInfo) attributeVector.get(row);
            if (attrInfo.getPort() == null) {
                return true;
            }
            return false;
        }

        //The default value is only editable if the attribute is not User Object or Object.
        if (getColumnName(col).equals(headingVector.get(2))) {
            // Column 1 holds the type, read as a String.
            String attrType = (String) getValueAt(row, 1);
            if (attrType.equals(OBJECT) || attrType.equals(USER_OBJECT)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public void setValueAt(Object aValue, int row, int col) {
        ModifierAttrInfo attrInfo = (ModifierAttrInfo) attributeVector.elementAt(row);

        switch (col) {
            case 0:
                // Values for columns 0 and 1 must be Strings.
                attrInfo.setName((String) aValue);
                break;
            case 1:
                attrInfo.setType((String) aValue);
                break;
            case 2:
                attrInfo.setDefaultValue(aValue);
                break;
            default:
                break;
        }
        fireStateChanged();
    }

    private void loadHeadings() {
        int size = headingNames.length;
        for (int i = 0; i < size; i++) {
            headingVector.add(headingNames[i]);
        }
    }

    public void setHeadings(Map<String, String> headingMap) {
        int size = headingNames.length;
        headingVector.removeAllElements();
        String name;
        for (int i = 0; i < size; i++) {
            // The map is keyed by the built-in labels, and the column order of headingNames is
            // kept; a missing key keeps the built-in label.
            name = headingMap.get(headingNames[i]);
            if (name == null) {
                name = headingNames[i];
            }
            headingVector.add(name);
        }
    }

    /**
     * This is the backing vector itself, so changes made through it fire no events.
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
        ModifierAttrInfo attrInfo = new ModifierAttrInfo(name, type, defaultVal);
        attributeVector.addElement(attrInfo);
        fireStateChanged();
    }

    public void removeRow(int rowNum) {
        if (rowNum < 0 || attributeVector.size() <= rowNum) {
            return;
        }
        //Keep track of removed attributes that have a port.
        ModifierAttrInfo attrInfo = (ModifierAttrInfo) attributeVector.remove(rowNum);
        // Removed attributes with a port stay in deletedAttrs until clearDeleted is called.
        if (attrInfo != null && attrInfo.getPort() != null) {
            deletedAttrs.add(attrInfo);
        }

        // Only the table listeners are told here; change listeners get no event for a removal.
        fireTableRowsDeleted(rowNum, rowNum);
    }

    public String createNewAttributeName() {
        String newName;
        String[] existingNames = new String[attributeVector.size()];
        for (int i = 0; i < existingNames.length; i++) {
            existingNames[i] = ((ModifierAttrInfo) attributeVector.elementAt(i)).getName();
        }
        // Built from NEW_ATTRIBUTE_NAME and the current names of every row.
        newName = SimUtilities.createName(NEW_ATTRIBUTE_NAME, existingNames);

        return newName;
    }

    public int findAttributeName(String attrName) {
        int row = -1;
        // Only the search name is trimmed, not the stored names; the first match wins, and -1
        // means none was found.
        attrName = attrName.trim();
        if (attributeVector.size() < 1) {
            return row;
        }
        ModifierAttrInfo attrInfo;
        for (int i = 0; i < attributeVector.size(); i++) {
            attrInfo = (ModifierAttrInfo) attributeVector.get(i);
            if (attrName.equals(attrInfo.getName())) {
                row = i;
                break;
            }
        }
        return row;
    }

    public void addChangeListener(ChangeListener cl) {
        changeListeners.add(ChangeListener.class, cl);
        // A new listener is notified once at once, with its own event.
        cl.stateChanged(new ChangeEvent(this));
    }

    public void removeChangeListener(ChangeListener cl) {
        changeListeners.remove(ChangeListener.class, cl);
    }

    protected void fireStateChanged() {
        // Guaranteed to return a non-null array
        Object[] listeners = changeListeners.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                // One event is created on first use and reused for every later notification.
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ChangeListener cl = (ChangeListener) listeners[i + 1];
                cl.stateChanged(changeEvent);
            }
        }
        // Table listeners are told after the change listeners.
        fireTableDataChanged();
    }
}
