/*
 * Table model that holds the switch cases as rows, with a name column and an integer value column.
 * The constructor stores a clone() of each supplied case, and all edits go to those stored
 * objects. Removed rows go to a separate deleted list, which a caller reads and then clears. Edits
 * and additions notify the registered change listeners and then fire a full table-data-changed
 * event, while a removal fires only a row-deleted event. Helper methods produce the first unused
 * "CaseN" name and the lowest unused positive value, and find rows by name or by value.
 */
package com.ralnoro.analytics.simulation.block.des.switchblock;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

public class SwitchTableModel extends AbstractTableModel {

  /**
   * These headings become the column names, and the column count equals headingNames.length.
   */
  static final String NAME_COL_HEADING = "Name";
  static final String VALUE_COL_HEADING = "Value";
  static final String headingNames[] = { NAME_COL_HEADING,VALUE_COL_HEADING };

  /**
   * These change listeners are kept apart from the table-model listeners that AbstractTableModel
   * manages.
   */
  protected EventListenerList changeListeners = new EventListenerList();
  /**
   * Created on the first fireStateChanged and reused after that, because its source is always this
   * model.
   */
  protected ChangeEvent changeEvent = null;

  // A var to hold the cases
  protected Vector _casesVector;
  // A Vector to hold the column headings loaded by this class
  protected Vector _headingVector;
  // Holds cases deleted by the user
  protected Vector _deletedCases;

// ********* public Constructors ******************************

  public SwitchTableModel() {
    super();
    _casesVector = new Vector();
    _headingVector = new Vector();
    _deletedCases = new Vector();
    loadHeadings();
  }

  /**
   * A null vector gives an empty model. Each element must be a SwitchCaseInfo, and a case whose
   * clone throws is skipped without any notice.
   */
  public SwitchTableModel(Vector cases) {
    this(); // create empty object then fill it
    if (cases != null) {
      for (int i = 0; i < cases.size(); i++) {
        SwitchCaseInfo scInfo = (SwitchCaseInfo) cases.get(i);
        try {
          this._casesVector.add((SwitchCaseInfo) scInfo.clone());
        } catch (Exception e) {}
      }
    }
  }

// ***** implementation of the TableModel interface *******

  public int getRowCount(){
    return _casesVector.size();
  }

  public int getColumnCount(){
    return _headingVector.size();
  }

  /**
   * Column 0 gives the name and column 1 gives the value boxed as an Integer. Any other column
   * gives null.
   */
  public Object getValueAt(int row,int col){
    SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesVector.elementAt(row);
    switch(col){
      case 0: return scInfo.getName();
      case 1: return new Integer(scInfo.getValue());
      default: return null;
    }
  }

  /**
   * Column 1 expects a String that parses as an int, which is what the value editor's
   * getCellEditorValue supplies. Listeners are notified even for a column outside 0 and 1.
   */
  public void setValueAt(Object aValue, int row, int col) {
    SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesVector.elementAt(row);
    switch (col) {
      case 0: scInfo.setName((String) aValue);
            break;
      case 1: scInfo.setValue(Integer.parseInt((String)aValue));
            break;
    }
    fireStateChanged();
  }


  /**
   * Only the row index is checked, so both columns of every existing row are editable.
   */
  public boolean isCellEditable(int row, int col) {
    // any cell of an existing row can be edited
    if (row >= 0 && row < _casesVector.size()) return true;
    return false;
  }

  /**
   * The class is read from row 0, which gives String for names and Integer for values. JTable uses
   * it to pick the centered renderers that the page sets up.
   */
  public Class getColumnClass(int c){
    return getValueAt(0, c).getClass();
  }

  public String getColumnName(int col){
    return (_headingVector.elementAt(col)).toString();
  }

//----- methods for this class ---------

  private void loadHeadings() {
    int size = headingNames.length;
    for (int i = 0; i < size; i++) {
      _headingVector.add(headingNames[i]);
    }
  }

  /**
   * Returns the live Vector itself. Changes made through it bypass fireStateChanged.
   */
  public Vector getCasesVector(){ return _casesVector;}

  public Vector getHeadingVector() { return _headingVector; }

  /**
   * Rows removed through removeRow collect here until clearDeleted is called.
   */
  public Vector getDeleted() { return _deletedCases; }

  public void clearDeleted() { _deletedCases.removeAllElements(); }

  /**
   * If the SwitchCaseInfo constructor throws, no row is added and no listener is told.
   */
  public void addCase(String name, int value) {
    SwitchCaseInfo scInfo;
    try {
      scInfo = new SwitchCaseInfo(name, value);
    } catch (Exception e) {
      return;
    }
    _casesVector.add(scInfo);
    fireStateChanged();
  }

  /**
   * An index at or past the end is ignored. Only a table row-deleted event fires here, so change
   * listeners are not told of a removal.
   */
  public void removeRow(int rowNum) {
    if (_casesVector.size() <= rowNum) return;
    SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesVector.remove(rowNum);
    if (scInfo != null) _deletedCases.add(scInfo);
    fireTableRowsDeleted(rowNum,rowNum);
  }

  /**
   * Tries Case1, Case2 and so on, and returns the first name that no stored name equals exactly.
   * For example, with names Case1 and Case3 it returns Case2.
   */
  public String createNewCaseName() {
    final String newNameBase = "Case";
    String newName = null;
    int newNameSuffix = 0;
    boolean match = true;
    while (match) {
      newNameSuffix++;
      newName = newNameBase + newNameSuffix;
      match = false;
      for (int i = 0; i < _casesVector.size(); i++) {
        SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesVector.elementAt(i);
        String caseName = scInfo.getName();
        if (caseName.equals(newName)) {
          match = true;
          break;
        }
      }
    }
    return newName;
  }

  /**
   * Returns the lowest positive int not used as a value. For example, values 1, 2 and 5 give 3.
   * Zero and negative numbers are never returned.
   */
  public int createNewCaseNumber() {
    int newCaseNumber = 0;
    boolean match = true;
    while (match) {
      newCaseNumber++;
      match = false;
      for (int i = 0; i < _casesVector.size(); i++) {
        SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesVector.elementAt(i);
        int caseNumber = scInfo.getValue();
        if (caseNumber == newCaseNumber) {
          match = true;
          break;
        }
      }
    }
    return newCaseNumber;
  }

  /**
   * Only the argument is trimmed, not the stored names. Returns the first matching row, or -1 when
   * nothing matches or the model is empty.
   */
  public int findCaseName(String attrName) { 
    int row = -1;
    String trimName = attrName.trim();
    if (_casesVector.size() < 1) return row;
    for (int i = 0; i < _casesVector.size(); i++) {
      SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesVector.get(i);
      if (trimName.equals(scInfo.getName())) {
        row = i;
        break;
      }
    }
    return row;
  }

  public int findCaseValue(String caseValue) { 
    int row = -1;
    // Parses the trimmed text as an int and compares it with each value. Returns the first matching
    // row, or -1.
    String trimValue = caseValue.trim();
    if (_casesVector.size() < 1) return row;
    int intValue;
    try {
      // Text that does not parse gives -1, the same result as no match.
      intValue = Integer.parseInt(trimValue);
    } catch (NumberFormatException e) {
      return row;
    }
    for (int i = 0; i < _casesVector.size(); i++) {
      SwitchCaseInfo scInfo = (SwitchCaseInfo) _casesVector.get(i);
      if (intValue == scInfo.getValue()) {
        row = i;
        break;
      }
    }
    return row;
  }

  /**
   * The listener receives an event as soon as it is registered. In SwitchCasePage.init this marks
   * the page modified right away.
   */
  public void addChangeListener(ChangeListener cl) {
    changeListeners.add(ChangeListener.class,cl);
    // note that it has changed
    cl.stateChanged(new ChangeEvent(this));
  }

  public void removeChangeListener(ChangeListener cl) {
    changeListeners.remove(ChangeListener.class,cl);
  }

  protected void fireStateChanged() {
    Object[] listeners = changeListeners.getListenerList();
    // The EventListenerList array holds (class, listener) pairs, so the loop steps back two at a
    // time and calls listeners in reverse order of registration.
    for (int i = listeners.length-2; i>=0; i-=2) {
      if (listeners[i]==ChangeListener.class) {
        if (changeEvent == null) {
          changeEvent = new ChangeEvent(this);
        }
        ChangeListener cl = (ChangeListener) listeners[i+1];
        cl.stateChanged(changeEvent);
      }
    }
    // also notify the table
    fireTableDataChanged();
  }

}
