package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.ScenConstraintType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.workspace.WAComboBox;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsDefaultCellEditor;
import com.ralnoro.workspace.WsDefaultTableCellRenderer;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Scenario Simulation table column that allows each variable to have a
 * constraint type assigned to it.
 */
public class ScenarioConstraintTableColumn extends WsAbstractTableColumn {

  /**
   * Cell editor that allows one of the scenario constraint types
   * to be assigned to a variable.
   */
  protected class ScenarioConstraintCellEditor extends WsDefaultCellEditor {
    /**
     * Combo box for the cell editor.
     */
    protected class scComboBox extends cComboBoxDelegate {
      /**
       * Constructor
       * @param cmbEditor combo box editor
       */
      public scComboBox(JComboBox cmbEditor) {
        super(cmbEditor);
      }
      /**
       * Called just before the combo box is shown so that we can
       * determine the constraint types that are valid for a variable.
       * @param table table in which the editor is displayed
       * @param iRow row index of the cell editor
       * @param iCol col index of the cell editor
       */
      public void layout(JTable table, int iRow, int iCol) {
        try {
          // Get the valid constraint types for the selected row.
          ScenConstraintType[] validTypes =
            getApplicableConstraintTypes(table, iRow);
          // See if we can display the valid constraint types accordingly.
          if (_wcb != null) {
            // Remove prexisting values and add new ones.
            _wcb.removeAllItems();
            // The old items are cleared before the row's types are added, so the list never
            // carries choices that were valid only for a row edited earlier.
            _wcb.addItems(validTypes);
            // A list holding only NONE leaves nothing to choose, so the box is locked to that
            // single value.
            if (validTypes.length == 1 &&
                validTypes[0].equals(ScenConstraintType.NONE)) {
              // Disable the combo box if we are only using NONE.
              _wcb.setEnabled(false);
              // Make it non-editable as well.
              _wcb.setEditable(false);
            }
            else {
              _wcb.setEnabled(true);
            }
          }
          // The base layout runs after the items are replaced, so it works with this row's list.
          super.layout(table, iRow, iCol);
        }
        catch (Exception e) {
          // On any failure the list is emptied, so the editor offers no choices rather than a
          // stale set.
          e.printStackTrace();
          if (_wcb != null) {
            _wcb.removeAllItems();
          }
        }
      }
    };
    /**
     * Holds onto the combo box so that we can swap out items when needed.
     */
    WAComboBox _wcb = null;
    /**
     * Constructor.
     * @param wcb combo box
     */
    protected ScenarioConstraintCellEditor(WAComboBox wcb) {
      super();
      _wcb = wcb;
      // _wcb is set before the delegate is built, because layout reads it each time the editor
      // opens.
      initialize(wcb, new scComboBox(wcb));
    }
  };
  /**
   * Finds the applicable scenario constraints that are valid for a given
   * variable type.
   * @param varKind variable type
   * @return an array of the valid constraint types for the selected
   * variable type.
   */
  public static ScenConstraintType[] getApplicableConstraintTypes(Object varKind) {
    // Anything that is not a VariableTypesEnum, null included, is treated as All.
    RFChangesEnums.VariableTypesEnum vte = RFChangesEnums.VariableTypesEnum.All; // default
    if (varKind instanceof RFChangesEnums.VariableTypesEnum) {
      vte = (RFChangesEnums.VariableTypesEnum)varKind;
    }

    // Determine the constraint types that are acceptable for the variable type.
    ScenConstraintType[] validTypes = null;
    if (vte == null) {
      // No variable type, so no constraints.
      validTypes = new ScenConstraintType[] {};
    }
    else if (RFChangesEnums.VariableTypesEnum.Instrument.equals(vte) ||
             RFChangesEnums.VariableTypesEnum.InstrumentArray.equals(vte)) {
      validTypes = ScenConstraintType.getValidConstraints(VarObjectType.INSTRUMENT);
    }
    else if (RFChangesEnums.VariableTypesEnum.CounterParty.equals(vte)) {
      validTypes = ScenConstraintType.getValidConstraints(VarObjectType.COUNTERPARTY);
    }
    // All, any kind not matched above, and a null result from getValidConstraints all end with
    // NONE alone, the one constraint every kind allows.
    if (validTypes == null) {
      // If previous cases didn't work set this anyway, as only NONE applies
      // to any case.
      validTypes = new ScenConstraintType[] { ScenConstraintType.NONE };
    }
    return validTypes;
  }
  /**
   * Index to the column for the variable.
   */
  protected int _varKindIdx = -1;
  /**
   * Constructor.
   * @param iModelIndex model index of the column.
   * @param sName name of the column.
   * @param varKindIdx index to the column that defines the variable type.
   */
  public ScenarioConstraintTableColumn(int iModelIndex, String sName, int varKindIdx) {
    super(iModelIndex, sName, 75);
    _varKindIdx = varKindIdx;
    // This is the type of value that we allow for assignment purposes.
    setColumnClass(ScenConstraintType.class);
  }

  /**
   * Creates a cell editor for entering the scenario constraint.
   * The function may be overridden to create other types of cell editors
   * as desired.
   * @return the cell editor.
   */
  public TableCellEditor createCellEditor() {
    // All constraint types are added here; the editor narrows them down
    // to the ones valid for the row when it is laid out.
    WAComboBox cmb = new WAComboBox(ScenConstraintType.getValues(), false);
    // Not editable, so only listed constraint types can be entered, never free text.
    cmb.setEditable(false);
    return new ScenarioConstraintCellEditor(cmb);
  }
  /**
   * Creates the cell renderer.
   * This one should just show the text.
   */
  protected TableCellRenderer createCellRenderer() {
    return new WsDefaultTableCellRenderer() {
      public Component getTableCellRendererComponent(JTable table,
                                                     Object value,
                                                     boolean bSelected,
                                                     boolean bFocused,
                                                     int iRow,
                                                     int iCol) {
        if (value == null) {
          value = ""; // turn NULL into empty string
        }
        // Blank NONE and empty values
        Component componentRend = null;
        // NONE and empty values both render as a blank cell, so default rows look unset.
        if ((value instanceof ScenConstraintType && ScenConstraintType.NONE.equals(value))
            || StringUtility.isNullOrEmpty(value)) {
          value = "";
        }
        componentRend = super.getTableCellRendererComponent(table, value, bSelected, bFocused, iRow, iCol);
        return componentRend;
      }
    };
  }
  /**
   * Creates a default value for the column, as opposed to a blank value.
   */
  public Object createDefaultValue() {
    // NONE is valid for every variable kind, so a new row's value always appears in its editor's
    // list.
    return ScenConstraintType.NONE;
  }
  /**
   * Finds the applicable scenario constraints that are valid for a given table
   * and row index based on the value of the kind of variable for the
   * row selected.
   * @param table table holding the variable type column.
   * @param iRow row index.
   * @return an array of the valid constraint types for the selected
   * variable type.
   */
  public ScenConstraintType[] getApplicableConstraintTypes(JTable table, int iRow) {
    // getValueAt takes view indexes, so _varKindIdx must be the kind column's position in the
    // view, not in the model.
    Object value = table.getValueAt(iRow, _varKindIdx);
    ScenConstraintType[] validTypes = getApplicableConstraintTypes(value);
    return validTypes;
  }

  /**
   * Indicates if the column is editable for the given table.
   * Let the derived class decide.
   * @return true if the column is editable
   * @see WsAbstractTableColumn#setEditable
   */
  public boolean isEditable() {
    // Returns the flag kept by the base class.
    return m_bEditable;
  }
}
