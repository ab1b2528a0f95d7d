/*
 * Serves as the table model behind the switch case editor, holding private clones of the cases so
 * edits do not touch the block until the page applies them. Column 0 shows the case name and
 * column 1 its integer value. Removed rows move to a pending deleted list that the page reads and
 * clears on apply. Cell edits and added cases notify registered ChangeListeners and then refresh
 * the table, while removals only fire a row deletion event.
 */
package com.ralnoro.analytics.simulation.block.des.switchblock;

import java.util.Map;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

public class SwitchTableModel extends AbstractTableModel {
    static final String      NAME_COL_HEADING    = "Name";
    static final String      VALUE_COL_HEADING   = "Value";
    /**
     * Serves both as the default column names and as the keys setHeadings looks up localized names
     * under.
     */
    static final String[]    headingNames        = { NAME_COL_HEADING, VALUE_COL_HEADING };
    protected EventListenerList changeListeners  = new EventListenerList();
    /**
     * Created on first notification and reused for every later one.
     */
    protected ChangeEvent       changeEvent      = null;
    protected Vector            _casesVector     = new Vector();
    protected Vector            _headingVector   = new Vector();
    protected Vector            _deletedCases    = new Vector();

    public SwitchTableModel() {
        loadHeadings();
    }

    /**
     * Each case is cloned. A case whose clone throws is skipped without notice, so the table can
     * hold fewer rows than the source list.
     */
    public SwitchTableModel(Vector cases) {
        this();
        if (cases == null) {
            return;
        }
        // Set a private copy of the list of cases 
        for (int i = 0; i < cases.size(); i++) {
            SwitchCaseInfo scInfo = (SwitchCaseInfo) cases.get(i);
            try {
                _casesVector.add((SwitchCaseInfo) scInfo.clone());
            }
            catch (Exception e) {}
        }
    }

    public int getRowCount() {
        return _casesVector.size();
    }

    public int getColumnCount() {
        return _headingVector.size();
    }

    public Object getValueAt(int row, int col) {
        SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesVector.elementAt(row);
        switch (col) {
          case 0:
              return scInfo.getName();
          case 1:
              // Returns an Integer so the value column is typed and rendered as a number.
              return new Integer(scInfo.getValue());
          default:
              return null;
        }
    }

    public void setValueAt(Object aValue, int row, int col) {
        SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesVector.elementAt(row);
        switch (col) {
          case 0:
              scInfo.setName((String) aValue);
              break;
          case 1:
              // The value column takes a number or numeric text. parseInt throws on anything else before
              // listeners are notified, and the case keeps its old value.
              scInfo.setValue(Integer.parseInt(String.valueOf(aValue)));
              break;
        }
        fireStateChanged();
    }

    /**
     * Every column of an existing row can be edited; rows outside the list cannot.
     */
    public boolean isCellEditable(int row, int col) {
        if (row >= 0 && row < _casesVector.size()) {
            return true;
        }
        else {
            return false;
        }
    }

    public Class getColumnClass(int c) {
        // The column class comes from the first row's value: String for names, Integer for values.
        return getValueAt(0, c).getClass();
    }

    /**
     * @See TableModel.getColumnName
     */
    public String getColumnName(int col) {
        return _headingVector.elementAt(col).toString();
    }

    private void loadHeadings() {
        int size = headingNames.length;
        for (int i = 0; i < size; i++) {
            _headingVector.add(headingNames[i]);
        }
    }

    /**
     * Rebuilds the headings in headingNames order, falling back to the built-in heading for any
     * missing key. For example, a map holding only Name to Nom gives Nom and Value. No structure
     * event is fired, so this is meant to run before a table is built on the model.
     */
    public void setHeadings(Map<String, String> headingMap) {
        int size = headingNames.length;
        _headingVector.removeAllElements();
        for (int i = 0; i < size; ++i) {
            String name = headingMap.get(headingNames[i]);
            if (name == null) {
                name = headingNames[i];
            }
            _headingVector.add(name);
        }
    }

    public Vector getCasesVector() {
        return _casesVector;
    }

    public Vector getHeadingVector() {
        return _headingVector;
    }

    public Vector getDeleted() {
        return _deletedCases;
    }

    public void clearDeleted() {
        _deletedCases.removeAllElements();
    }

    /**
     * Add a new case to the table
     * @param name The case name 
     * @param value The case value
     */
    public void addCase(String name, int value) {
        SwitchCaseInfo scInfo;
        try {
            // If the constructor rejects the name or value, nothing is added and no one is
            // notified.
            scInfo = new SwitchCaseInfo(name, value);
        }
        catch (Exception e) {
            return;
        }
        _casesVector.add(scInfo);
        fireStateChanged();
    }

    /**
     * Remove a case from the table
     * @param rowNum The zero-based row number where the case to be deleted is located
     */
    public void removeRow(int rowNum) {
        // Row numbers past the end are ignored.
        if (_casesVector.size() <= rowNum) {
            return;
        }
        SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesVector.remove(rowNum);
        if (scInfo != null) {
            _deletedCases.add(scInfo);
        }
        // Only a row deletion event is fired, not the change listeners; the caller marks the page
        // modified itself.
        fireTableRowsDeleted(rowNum, rowNum);
    }

    public String createNewCaseName() {
        String newNameBase = "Case";
        String newName=null;
        int newNameSuffix=0;
        boolean match=true;
        
        // Tries Case1, Case2 and so on, returning the first name no case has exactly; with Case1
        // and Case2 present it returns Case3.
        while(match) {
            newNameSuffix++;
            newName=newNameBase + newNameSuffix;
            match=false;
            for (int i=0; i<_casesVector.size(); i++) {
                SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesVector.elementAt(i);
                String caseName = scInfo.getName();
                if(caseName.equals(newName)) {
                    match=true;
                    break;
                }
            }
        }
        return newName;
    }

    public int createNewCaseNumber() {
        int newCaseNumber = 0;
        boolean match=true;
        
        // Returns the lowest positive value no case uses; with values 1 and 3 it returns 2.
        while(match) {
            newCaseNumber++;
            match=false;
            for (int i=0; i<_casesVector.size(); i++) {
                SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesVector.elementAt(i);
                int caseNumber = scInfo.getValue();
                if (caseNumber == newCaseNumber) {
                    match=true;
                    break;
                }
            }
        }
        return newCaseNumber;
    }

    /**
     * Find a case name in the table
     * @param attrName The case name
     * @return int The row containing the case name or -1 if case name does not exist 
     */
    public int findCaseName(String attrName) {
        int row = -1;
        // Only the argument is trimmed; stored names are compared as they are, and case matters.
        String trimName = attrName.trim();
        if (_casesVector.size() < 1) {
            return row;
        }
        for (int i = 0; i < _casesVector.size(); i++) {
            SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesVector.get(i);
            if (trimName.equals(scInfo.getName())) {
                row = i;
                break;
            }
        }
        return row;
    }

    /**
     * Find a case value in the table
     * @param caseValue The case value
     * @return int The row containing the case value or -1 if case value does not exist 
     */
    public int findCaseValue(String caseValue) {
        int row = -1;
        String trimValue = caseValue.trim();
        if (_casesVector.size() < 1) {
            return row;
        }
        int intValue;
        try {
            // Text that is not an integer cannot match any case, so -1 is returned.
            intValue = Integer.parseInt(trimValue);
        } catch (NumberFormatException e) {
            return row;
        }
        for (int i = 0; i < _casesVector.size(); i++) {
            SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesVector.get(i);
            // The text is compared as a number, so "7", "007" and "+7" all match 7.
            if (intValue == scInfo.getValue()) {
                row = i;
                break;
            }
        }
        return row;
    }

    public void addChangeListener(ChangeListener cl) {
        changeListeners.add(ChangeListener.class, cl);
        // The new listener is notified at once, so it sees the current state without waiting for
        // an edit.
        cl.stateChanged(new ChangeEvent(this));
    }

    public void removeChangeListener(ChangeListener cl) {
        changeListeners.remove(ChangeListener.class, cl);
    }

    protected void fireStateChanged() {
        Object[] listeners = changeListeners.getListenerList();
        // EventListenerList stores class and listener in pairs, so the loop steps by two from the
        // last pair, calling listeners in reverse order of registration.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ChangeListener cl = (ChangeListener) listeners[i + 1];
                cl.stateChanged(changeEvent);
            }
        }
        // The table is refreshed after the listeners run, so edited or added rows are drawn again.
        fireTableDataChanged();
    }
}
