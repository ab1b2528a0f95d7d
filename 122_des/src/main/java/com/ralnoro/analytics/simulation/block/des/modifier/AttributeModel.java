/*
 * Backs a Swing table that edits a modifier's attribute list, with one ModifierAttrInfo per row
 * and name, type and default columns. It follows the gate table model but offers only Number,
 * String and Object types. Each row is tied to a single port, checked through getPort, and a new
 * ChangeListener is called at once when it registers. Edits through setValueAt and addAttribute
 * notify listeners and then refresh the whole table, while removeRow only signals the deleted row.
 * Port-bound rows that get removed are kept in deletedAttrs until clearDeleted.
 */
package com.ralnoro.analytics.simulation.block.des.modifier;

import com.ralnoro.analytics.simulation.utility.SimUtilities;

import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

public class AttributeModel extends AbstractTableModel {

	public final static String NUMBER_LABEL = "Number";
	public final static String STRING_LABEL = "String";
	public final static String OBJECT_LABEL = "Object";

	/**
	 * Type choices. ModifierAttrInfo.setType resets the default to match whichever of these is
	 * picked.
	 */
	public static final String[] typeNames = { NUMBER_LABEL, STRING_LABEL,OBJECT_LABEL, };

	public final static String NAME_LABEL = "Name";
	public final static String TYPE_LABEL = "Type";
	public final static String DEFAULT_LABEL = "Default";
	public final static String[] headingNames = { NAME_LABEL, TYPE_LABEL, DEFAULT_LABEL};

	public final static String NEW_ATTRIBUTE_NAME = "Attribute";
	public final static String NULL_AS_STRING = "null";
	public final static String OBJECT = "Object";
	public final static String USER_OBJECT = "User Object";

	protected EventListenerList changeListeners = new EventListenerList();
	/**
	 * Built lazily on the first notification and then shared by all later ones.
	 */
	protected ChangeEvent changeEvent = null;

	protected Vector attributeVector = new Vector();
	protected Vector headingVector = new Vector();
	/**
	 * Removed attributes that had a port, collected for getDeleted until clearDeleted empties the
	 * list.
	 */
	protected Vector deletedAttrs = new Vector();

	public AttributeModel() {
		loadHeadings();
	}

	/**
	 * Accepts any Collection and stores clones of its elements. Null yields an empty table, and an
	 * element whose clone throws is skipped. Each element must be a ModifierAttrInfo, or the cast
	 * fails.
	 */
	public AttributeModel(Collection attrVector) {
		this();
		if (attrVector == null)
			return;
		for (Object attr:attrVector) {
			ModifierAttrInfo attrInfo = (ModifierAttrInfo) attr;
			try {
				attributeVector.add(attrInfo.clone());
			} catch (Exception e) {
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
		case 2:
			Object val;
			// Null defaults are displayed as the text "null".
			if ((val = attrInfo.getDefaultValue()) == null)
				return NULL_AS_STRING;
			return val;
		}
		return null;
	}

	public String getColumnName(int col) {
		return headingVector.elementAt(col).toString();
	}

	public Class getColumnClass(int col) {
		// The default column is typed Object because its values vary by type. With no rows the
		// other columns report String; otherwise they report the class of row 0's value.
		if (col == 2)
			return Object.class;
		if (attributeVector.isEmpty())
			return String.class;
		return getValueAt(0, col).getClass();
	}

	public boolean isCellEditable(int row, int col) {
		if (row < 0 || row >= attributeVector.size())
			return false;
		// Columns are identified by their current heading text, and the type is editable only
		// while no port is bound.
		if (getColumnName(col).equals(headingVector.get(0))) {
			return true;
		} else if (getColumnName(col).equals(headingVector.get(1))) {
			ModifierAttrInfo attrInfo = (ModifierAttrInfo) attributeVector.get(row);
			if (attrInfo.getPort() == null)
				return true;
			else
				return false;
		} else if (getColumnName(col).equals(headingVector.get(2))) {
			// Object and User Object defaults are not edited as text, so their cell is locked.
			String attrType = (String) getValueAt(row, 1);
			if (attrType.equals(OBJECT) || attrType.equals(USER_OBJECT))
				return false;
			return true;
		}
		return false;
	}

	public void setValueAt(Object aValue, int row, int col) {
		ModifierAttrInfo attrInfo = (ModifierAttrInfo) attributeVector.elementAt(row);
		switch (col) {
		case 0:
			attrInfo.setName((String)aValue);
			break;
		case 1:
			attrInfo.setType((String)aValue);
			break;
		case 2:
			attrInfo.setDefaultValue(aValue);
			break;
		}
		// Every edit notifies listeners and redraws the whole table, even when col matched no
		// case.
		fireStateChanged();
	}

	private void loadHeadings() {
		int size = headingNames.length;
		for (int i = 0; i < size; i++)
			headingVector.add(headingNames[i]);
	}

	public void setHeadings(Map<String, String> headingMap) {
		int size = headingNames.length;
		headingVector.removeAllElements();
		String name;
		for (int i = 0; i < size; i++) {
			// Missing keys keep the built-in label, so a partial map relabels only the columns it
			// names.
			name =(headingMap.get(headingNames[i]));
			if (name == null)
				name = headingNames[i];
			headingVector.add(name);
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
		this.fireStateChanged();
	}

	public void removeRow(int rowNum) {
		// Row numbers at or past the end do nothing.
		if (attributeVector.size() <= rowNum) {
			return;
		}
		ModifierAttrInfo attrInfo = (ModifierAttrInfo) attributeVector.remove(rowNum);
		// Only port-bound attributes are remembered for getDeleted; the others are discarded.
		if (attrInfo != null && attrInfo.getPort() != null) {
			deletedAttrs.add(attrInfo);
		}
		// ChangeListeners are not called here; only the table hears of the removal.
		fireTableRowsDeleted(rowNum, rowNum);
	}

	public String createNewAttributeName() {
		String[] existingNames = new String[attributeVector.size()];
		for (int i = 0; i < existingNames.length; i++) {
			existingNames[i] = ((ModifierAttrInfo) attributeVector.elementAt(i))
					.getName();
		}
		// The base "Attribute" and all current names go to SimUtilities.createName, which picks
		// the returned name.
		String newName = SimUtilities.createName(NEW_ATTRIBUTE_NAME,
				existingNames);
		return newName;
	}

	/**
	 * Find the attribute and return the index
	 * 
	 * @param attrName
	 * @return the row index or -1 if the attribute name is not found
	 */
	public int findAttributeName(String attrName) {
		int row = -1;
		// Only the argument is trimmed, and stored names must match exactly, with the first match
		// winning. For example, " Rate " finds row 2 when row 2 is named "Rate".
		attrName = attrName.trim();
		if (attributeVector.size() < 1)
			return row;
		for (int i = 0; i < attributeVector.size(); i++) {
			ModifierAttrInfo attrInfo = (ModifierAttrInfo) attributeVector.get(i);
			if (attrName.equals(attrInfo.getName())) {
				row = i;
				break;
			}
		}
		return row;
	}

	public void addChangeListener(ChangeListener cl) {
		changeListeners.add(ChangeListener.class, cl);
		// The new listener is called straight away with a fresh event, so it can sync with the
		// current rows without waiting for an edit.
		cl.stateChanged(new ChangeEvent(this));
	}

	public void removeChangeListener(ChangeListener cl) {
		changeListeners.remove(ChangeListener.class, cl);
	}

	protected void fireStateChanged() {
		Object[] listeners = changeListeners.getListenerList();
		// Listener entries come in class-then-listener pairs, so the loop walks them two at a time
		// from the end.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ChangeListener.class) {
				if (changeEvent == null) {
					changeEvent = new ChangeEvent(this);
				}
				ChangeListener cl = ((ChangeListener) listeners[i + 1]);
				cl.stateChanged(changeEvent);
			}
		}
		// The table refresh follows the listeners, so a JTable shows the edited rows.
		this.fireTableDataChanged();
	}
}
