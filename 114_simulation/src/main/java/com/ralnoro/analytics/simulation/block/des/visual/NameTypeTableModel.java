package com.ralnoro.analytics.simulation.block.des.visual;

import com.ralnoro.analytics.simulation.entity.AttributeInfo;
import com.ralnoro.analytics.simulation.utility.SimUtilities;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

/**
 * Table model holding attribute names and types.
 */
public class NameTypeTableModel extends AbstractTableModel {

    /**
     * Text to represent a number var
     */
    public final static String NUMBER_LABEL = "Number";
    /**
     * Text to represent a string var
     */
    public final static String STRING_LABEL = "String";
    /**
     * Text to represent an object var
     */
    public final static String OBJECT_LABEL = "Object";
    /**
     * List of names for the variable types
     */
    public final static String[] typeNames = {
        NUMBER_LABEL,
        STRING_LABEL,
        OBJECT_LABEL };

    /**
     * Text representing Name
     */
    public final static String NAME_LABEL = "Name";
    /**
     * Text representing Type
     */
    public final static String TYPE_LABEL = "Type";
    /**
     * List of heading names
     */
    public final static String[] headingNames = { NAME_LABEL, TYPE_LABEL };

    /**
     * Name used for a new attribute
     */
    public static final String NEW_ATTRIBUTE_NAME = "Attribute";

    /**
     * Name of class used when storing attribute information
     */
    public static final String DEFAULT_INFO_CLASS_NAME =
            "com.ralnoro.analytics.simulation.entity.AttributeInfo";

    public static final String CLONING_ERROR_MSG =
            "Error cloning AttributeInfo";
    public static final String EMPTY_CLASS_NAME_MSG =
            "Empty class name argument";
    public static final String CANNOT_FIND_CLASS_MSG =
            "setInfoClassName() - can't find ";

    /**
     * Registered change listeners
     */
    protected EventListenerList changeListeners = new EventListenerList();

    /**
     * Change event shared by all notifications
     */
    protected ChangeEvent changeEvent = null;

    /**
     * Vector for attribute info
     */
    protected Vector attributeVector;
    /**
     * Vector for headings
     */
    protected Vector headingVector;
    /**
     * Vector of deleted attributes
     */
    protected Vector deletedAttrs;
    /**
     * Name of the class used for the attribute info objects
     */
    protected String infoClassName;
    /**
     * Class used to create the attribute info objects
     */
    protected Class infoClass = null;

    /**
     * Construct the NameTypeTableModel.
     */
    public NameTypeTableModel() {
        attributeVector = new Vector();
        headingVector = new Vector();
        deletedAttrs = new Vector();
        setInfoClassName(DEFAULT_INFO_CLASS_NAME);
        // Headings are added in headingNames order, so column 0 is Name and column 1 is Type.
        // getValueAt and setValueAt rely on these same positions.
        loadHeadings();
    }

    /**
     * Constructs the NameTypeTableModel using an input vector of
     * AttributeInfo values. The input vector is cloned.
     * 
     * @param attrVector Vector of AttributeInfo objects -- for model table row
     *            data
     */
    public NameTypeTableModel(Vector attrVector) {
        this();
        // Rows hold clones, not the caller's objects. A null element fails inside the try and is
        // skipped with a console message, so the table can end up with fewer rows than the input.
        // An element that is not an AttributeInfo throws ClassCastException.
        if (attrVector != null)
            for (int i = 0; i < attrVector.size(); i++) {
                AttributeInfo attrInfo = (AttributeInfo) attrVector.get(i);
                try {
                    attributeVector.add((AttributeInfo) attrInfo.clone());
                } catch (Exception e) {
                    System.out.println(CLONING_ERROR_MSG);
                }
            }
    }

    /**
     * Access the Number of rows in the attribute table.
     * 
     * @return Number of rows in the attribute table.
     */
    public int getRowCount() {
        return attributeVector.size();
    }

    /**
     * Access Number of columns in the attribute table.
     * 
     * @return Number of columns in the attribute table.
     */
    public int getColumnCount() {
        return headingVector.size();
    }

    /**
     * Access the contents of a cell at a particular row and column.
     * 
     * @param row Row of cell being accessed.
     * @param col Column of cell being accessed.
     * @return The attribute's name for column 0, its type for column 1,
     *         otherwise null.
     */
    public Object getValueAt(int row, int col) {
        // A row outside the vector throws ArrayIndexOutOfBoundsException from Vector.elementAt.
        AttributeInfo attrInfo =
                (AttributeInfo) attributeVector.elementAt(row);
        switch (col) {
        case 0:
            return attrInfo.getName();
        case 1:
            return attrInfo.getType();
        default:
            return null;
        }
    }

    /**
     * The cell at row col is editable - i.e. you can set its value.
     * 
     * @param row Row of cell being accessed.
     * @param col Column of cell being accessed.
     * @return Boolean indicating if cell is editable.
     */
    public boolean isCellEditable(int row, int col) {
        // Rows out of range are reported as read-only instead of throwing.
        if (row < 0 || row >= attributeVector.size())
            return false;
        // Columns are matched by heading text, not by position.
        if (getColumnName(col).equals(NAME_LABEL))
            return true;
        if (getColumnName(col).equals(TYPE_LABEL)) {
            AttributeInfo attrInfo =
                    (AttributeInfo) attributeVector.get(row);
            if (attrInfo.getIndex() < 0)
                return true;
            else // type is fixed once the attribute has an index
                return false;
        }
        return false;
    }

    /**
     * Sets the value for the cell at row col to be aValue.
     * 
     * @param aValue Object
     * @param row Row of cell being set.
     * @param col Column of cell being set.
     */
    public void setValueAt(Object aValue, int row, int col) {
        AttributeInfo attrInfo =
                (AttributeInfo) attributeVector.elementAt(row);
        // The value must be a String, otherwise this throws ClassCastException. Listeners are
        // notified even when the column is ignored.
        switch (col) {
        case 0:
            attrInfo.setName((String) aValue);
            break;
        case 1:
            attrInfo.setType((String) aValue);
            break;
        default:
            break;
        }
        fireStateChanged();
    }

    /**
     * Get column names.
     * 
     * @param col Column being queried.
     * @return The column's name.
     */
    public String getColumnName(int col) {
        // A column outside the headings throws ArrayIndexOutOfBoundsException.
        return headingVector.elementAt(col).toString();
    }

    /**
     * Loads the values for the headings in the heading vector.
     */
    private void loadHeadings() {
        int size = headingNames.length;
        for (int i = 0; i < size; i++)
            headingVector.add(headingNames[i]);
    }

    /**
     * Sets the name of the class being used for the attributes. A try - catch
     * block is used in case exceptions occur for class with the input name.
     * 
     * @param className String name to be used for the new class. Should NOT be
     *            null or empty!
     * @exception IllegalArgumentException Thrown if className is null or empty.
     */
    public void setInfoClassName(String className)
            throws IllegalArgumentException {
        // Only null and "" are rejected here. A name made only of blanks passes this check, fails
        // in Class.forName and falls back to the default class.
        if (className == null || className.length() < 1) {
            String msg = EMPTY_CLASS_NAME_MSG;
            throw new IllegalArgumentException(msg);
        }

        try {
            // infoClassName changes only after its class has loaded, so the two fields always name
            // the same class.
            infoClass = Class.forName(className);
            infoClassName = className;
        }

        catch (Exception e) {
            String msg = CANNOT_FIND_CLASS_MSG + className;
            System.out.println(msg);
            // A name that cannot be loaded falls back to the default class instead of throwing. If
            // even that fails, infoClass is null and addAttribute does nothing.
            infoClassName = DEFAULT_INFO_CLASS_NAME;
            try {
                infoClass = Class.forName(infoClassName);
            } catch (Exception exp) {
                infoClass = null;
            }
        }
    }

    /**
     * Get the vector of attributes.
     * 
     * @return Vector containing attribute values in the table.
     */
    public Vector getAttributeVector() {
        // This is the live vector, not a copy; changes made through it fire no events.
        return attributeVector;
    }

    /**
     * Get the vector of column names.
     * 
     * @return Vector containing heading names in the table.
     */
    public Vector getHeadingVector() {
        return headingVector;
    }

    /**
     * Gets the collection of deleted attributes
     */
    public Vector getDeleted() {
        // This is the live vector; removed rows stay in it until clearDeleted is called.
        return deletedAttrs;
    }

    /**
     * Clear the vector of deleted attributes
     */
    public void clearDeleted() {
        deletedAttrs.removeAllElements();
    }

    /**
     * Creates a new attribute row in the table with the given name and type.
     * The attribute is added to the attribute vector after a new instance of
     * the attribute data object is created.
     * 
     * @param name Name of the new attribute
     * @param type Type of the new attribute
     */
    public void addAttribute(String name, String type) {
        // No row is added, and no error is raised, when infoClass is null, when instantiation
        // fails, or when the instance is not an AttributeInfo (the cast sits inside the try). The
        // name and type are not checked for validity or uniqueness.
        if (infoClass == null)
            return;
    	AttributeInfo attrInfo;
    	try{
    		attrInfo = (AttributeInfo) infoClass.newInstance();
    	}catch(Exception e) {
    		return;
    	}
        attrInfo.setName(name);
        attrInfo.setType(type);
        attributeVector.addElement(attrInfo);
        fireStateChanged();
    }

    /**
     * Removes the attribute row rowNum from the table. The attribute is deleted
     * from the attribute vector. Notice that the removed attribute is added to
     * the collection of deleted attributes.
     * 
     * @param rowNum Row to be removed
     */
    public void removeRow(int rowNum) {
        // Row numbers out of range are ignored.
        if (rowNum < 0 || attributeVector.size() <= rowNum)
            return;
        AttributeInfo attrInfo =
                (AttributeInfo) attributeVector.remove(rowNum);
        if (attrInfo != null)
            deletedAttrs.add(attrInfo);
        // This fires only a row-deleted table event; change listeners are not notified.
        fireTableRowsDeleted(rowNum, rowNum);
    }

    /**
     * Creates a name that isn't being used as an attribute name.
     */
    public String createNewAttributeName() {
        // The current names are collected so that SimUtilities.createName can build, from
        // "Attribute", a name none of them use.
        String[] existingNames = new String[attributeVector.size()];
        for (int i = 0; i < existingNames.length; i++)
            existingNames[i] =
                    ((AttributeInfo) attributeVector.elementAt(i)).getName();
        String newName = SimUtilities.createName(NEW_ATTRIBUTE_NAME, existingNames);
        return newName;
    }

    /**
     * Find the index of the attribute named by attrName. If the attribute isn't
     * found -1 is returned.
     * 
     * @param attrName Name used to search for a matching row.
     * @return The index of the row in attributeVector with the name equal to
     *         attrName The index is -1 if the name isn't found in
     *         attributeVector.
     */
    public int findAttributeName(String attrName) {
        int row = -1;

        // attrName must not be null. Only the search name is trimmed: searching " A " looks for
        // "A", and a stored " A" is never matched. The first matching row wins.
        String trimName = attrName.trim();

        if (attributeVector.size() < 1)
            return row;

        for (int i = 0; i < attributeVector.size(); i++) {
            AttributeInfo attrInfo =
                    (AttributeInfo) attributeVector.get(i);
            if (trimName.equals(attrInfo.getName())) {
                row = i;
                break;
            }
        }
        return row;
    }

    /**
     * Adds the ChangeListener to the changeListeners collection.
     * @param cl The Change Listener to be added.
     */
    public void addChangeListener(ChangeListener cl) {
        // The new listener receives a fresh ChangeEvent at once, before any data change.
        // EventListenerList keeps duplicates, so a listener added twice is notified twice.
        changeListeners.add(ChangeListener.class, cl);
        cl.stateChanged(new ChangeEvent(this));
    }

    /**
     * Removes the ChangeListener from the changeListeners collection.
     * @param cl The Change Listener to be removed.
     */
    public void removeChangeListener(ChangeListener cl) {
        changeListeners.remove(ChangeListener.class, cl);
    }

    /**
     * Notifies the change listeners and the table model listeners that the
     * data has changed.
     */
    protected void fireStateChanged() {

        Object[] listeners = changeListeners.getListenerList();
        // EventListenerList stores class/listener pairs in one array, so element i is the class
        // and element i + 1 is the listener. Stepping back from the last pair notifies the most
        // recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                // A single ChangeEvent, whose source is this model, is created lazily and reused
                // for every notification.
                if (changeEvent == null)
                    changeEvent = new ChangeEvent(this);

                ChangeListener cl = (ChangeListener) listeners[i + 1];
                cl.stateChanged(changeEvent);
            }
        }
        // Table listeners get a full data-changed event after the change listeners have run.
        fireTableDataChanged();
    }
}
