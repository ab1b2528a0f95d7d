package com.ralnoro.analytics.simulation.block.des.formula;

import com.ralnoro.analytics.simulation.utility.SimUtilities;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Rows mirror input variables. The fourth column holds the variable object, and edits to the name,
 * type and source columns are written through to that object.
 */
public class FormulaInputVarTableModel
    extends DefaultTableModel {

    // "Name" table header
    static final String NAME_COLUMN_LABEL = "name.col.label.txt";
    // "Type" table header
    static final String TYPE_COLUMN_LABEL = "type.col.label.txt";
    // "Source" table header
    static final String SOURCE_COLUMN_LABEL = "source.col.label.txt";

    // source entity/port names
    static final String ENTITY_SOURCE = "Entity";
    static final String PORT_SOURCE = "Port";
    static final String[] sourceTypeNames =
        new String[] {ENTITY_SOURCE, PORT_SOURCE};

    // variable types
    static final String NUMBER_VAR_TYPE = "Number";
    static final String STRING_VAR_TYPE = "String";
    static final String BOOLEAN_VAR_TYPE = "Boolean";
    static final String OBSERVATION_VAR_TYPE = "Observation";
    static final String[] variableTypeNames =
        new String[] {NUMBER_VAR_TYPE, STRING_VAR_TYPE, BOOLEAN_VAR_TYPE, OBSERVATION_VAR_TYPE
    };
    // table column headings 
    protected String _nameHeading = "Name";
    protected String _typeHeading = "Type";
    protected String _sourceHeading = "Source";
    protected static final String HIDDEN_VARIABLE_HEADING =
        "Hidden Variable";
    // new variable base name
    static final String VARIABLE_BASENAME = "Input";
    // list of the deleted InputFormulaVars
    protected ArrayList deletedVars;
    // this block
    private Formula _formula;
    // column indices of the name and hidden variable columns
    protected int _nameColumn;
    protected int _hiddenVarColumn;

    public FormulaInputVarTableModel(Formula formulaBlock) {
        _formula = formulaBlock;

        // set column names
        String tmpLabel =
            _formula.getResourceString(FormulaInputVarTableModel.NAME_COLUMN_LABEL);
        if (tmpLabel != null && tmpLabel.trim().length() > 0)
            _nameHeading = tmpLabel;
        addColumn(_nameHeading);

        tmpLabel =
                _formula.getResourceString(FormulaInputVarTableModel.TYPE_COLUMN_LABEL);
        if (tmpLabel != null && tmpLabel.trim().length() > 0)
            _typeHeading = tmpLabel;
        addColumn(_typeHeading);

        tmpLabel =
                _formula.getResourceString(FormulaInputVarTableModel.SOURCE_COLUMN_LABEL);
        if (tmpLabel != null && tmpLabel.trim().length() > 0)
            _sourceHeading = tmpLabel;
        addColumn(_sourceHeading);
        // This is here to store the InputFormulaVariable
        // It makes the code much easier.
        addColumn(HIDDEN_VARIABLE_HEADING);
        // Columns are looked up by heading once all four exist. A missing or blank resource string
        // leaves the built-in heading in place.
        _nameColumn = findColumn(_nameHeading);
        _hiddenVarColumn = findColumn(HIDDEN_VARIABLE_HEADING);

        // store deleted Variables
        deletedVars = new ArrayList();
        // fill table with InputFormulaVariables
        List vars = formulaBlock.getInputVariables();
        if (vars != null) {
            for (int i = 0; i < vars.size(); i++) {
                try {
                    // Rows hold what clone() returns, not the listed objects. A variable that
                    // fails is printed and skipped, and the rest still load.
                    Object var = ((InputFormulaVariable)vars.get(i)).clone();
                    addVar((InputFormulaVariable)var);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    // set the table row values given the InputFormulaVariable
    protected void setVar(InputFormulaVariable var, int row) {
        // Columns 0, 1 and 2 follow the order in which the constructor adds them. The object goes
        // in last: on a fresh row its hidden cell is still null, so these three writes change no
        // variable.
        setValueAt(var.getName(), row, 0);
        setValueAt(interpretType(var), row, 1);
        setValueAt(interpretSource(var), row, 2);
        setValueAt(var, row, _hiddenVarColumn);
    }

    // add new rown to table with specified InputFormulaVariable
    protected void addVar(InputFormulaVariable var) {
        int row = getRowCount();
        // The cast selects the Object[] overload, and a null array gives a row of null cells.
        addRow((Object[])null);
        setVar(var, row);
    }

    // interpret the type values on the var
    // Only allow Number, Boolean, String, Observation
    protected String interpretType(InputFormulaVariable var) {
        // Codes 1, 2 and 3 map to Number, Boolean and String. Code 4 maps to Observation only with
        // that subtype. Any other value gives null, an empty cell. setValueAt holds the reverse
        // mapping, so keep the two in step.
        switch (var.getType()) {
        case 1:
            return NUMBER_VAR_TYPE;
        case 2:
            return BOOLEAN_VAR_TYPE;
        case 3:
            return STRING_VAR_TYPE;
        case 4:
            // check for observation variable
            if ("sas.analytics.simulation.data.Observation.class".equals(var.getSubtype()))
                return OBSERVATION_VAR_TYPE;
            else
                return null;

        default:
            return null;
        }
    }


    // interpret the source values
    // only allow Entity and Port
    protected String interpretSource(InputFormulaVariable var) {
        // Source 1 is Entity and source 0 is Port. Any other value gives null.
        if (var.getSource() == 1) 
            return ENTITY_SOURCE;
        else if (var.getSource() == 0)
            return PORT_SOURCE;
        else
            return null;

    }


    // get the list of InputFormulaVariables from the column data
    public List getVariables() {
        ArrayList vars = new ArrayList();
        // Rows whose hidden cell is null are left out.
        int hiddenVarColumn = findColumn(HIDDEN_VARIABLE_HEADING);
        for (int row = 0; row < getRowCount(); row++) {
            Object var = getValueAt(row, hiddenVarColumn);
            if (var != null)
                vars.add(var);
        }
        return vars;

    }

    // find a variable
    public int findVariableName(String varName) {
        if (varName == null)
            return -1;
        // Both sides are trimmed and matched case-sensitively. The first matching row wins, and -1
        // means no match.
        String trimName = varName.trim();
        for (int row = 0; row < getRowCount(); row++) {
            Object nameObj = getValueAt(row, _nameColumn);
            if (nameObj != null) {
                if (trimName.equals(nameObj.toString().trim()))
                    return row;
            }
        }
        return -1;
    }

    // get the deleted vars
    public List getDeleted() {
        // This returns the live list, so clearDeleted also empties what a caller holds.
        return deletedVars;

    }

    public void clearDeleted() {
        deletedVars.clear();
    }


    // set ValueAt
    // Overridden because we need to set some additional columns
    // hidden deep in the class
    public void setValueAt(Object aValue, int row, int column) {

        super.setValueAt(aValue, row, column);
       
        // do nothing
        // Avoid stack overflow from infinite recursive calls
        if (column == _hiddenVarColumn)
            return;

        InputFormulaVariable ivar =
                (InputFormulaVariable)getValueAt(row, _hiddenVarColumn);
        if (ivar != null) {

            switch (column) {
            case 0: // name
                ivar.setName((String)aValue);
                break;
            case 1: // type
                String type = (String)aValue;
                // These are reference comparisons: only the same String instances as the constants
                // change the type. Any other value leaves the type unchanged.
                if (type == NUMBER_VAR_TYPE)
                    ivar.setType(1);
                else if (type == STRING_VAR_TYPE)
                    ivar.setType(3);
                else if (type == BOOLEAN_VAR_TYPE)
                    ivar.setType(2);
                else if (type == OBSERVATION_VAR_TYPE) {
                    ivar.setType(4);
                    // Observation also needs this subtype, or interpretType shows the type as
                    // empty.
                    ivar.setSubtype("sas.analytics.simulation.data.Observation.class");
                }
                break;
            case 2: // source
                String src = (String)aValue;
                if (src == ENTITY_SOURCE)
                    ivar.setSource(1);
                else if (src == PORT_SOURCE)
                    ivar.setSource(0);
                break;
               
            default:
                break;
            }
        }


    }

    public boolean isCellEditable(int row, int col) {
        if (row < 0 || row >= getRowCount())
            return false;

        String heading = getColumnName(col);
        // if it is a port and it is connected ... do not allow edit
        // to change the type.

        if (heading == _typeHeading && getValueAt(row, _hiddenVarColumn) != null) {
            InputFormulaVariable ivar =
                (InputFormulaVariable)getValueAt(row, _hiddenVarColumn);
            if (ivar.getInPort() != null  && ivar.getInPort().getConnectionCount() > 0)
                return false;
        }
        return true;
    }


    public void removeRow(int row) {
        // add var to delete list as long as it not bogus
        InputFormulaVariable ivar =
            (InputFormulaVariable)getValueAt(row, _hiddenVarColumn);
        // Only variables with a non-null getVariable() are recorded as deleted. Others are just
        // dropped from the table.
        if (ivar != null  && ivar.getVariable() != null)
            deletedVars.add(ivar);

        super.removeRow(row);
    }


    // Create new Variable name
    public String createNewVariableName() {
        // Get all the existing variable names
        String[] existingNames = new String[getRowCount()];
        // A row with a null name leaves a null entry in the array.
        for (int i = 0; i < existingNames.length; i++) {
            if(getValueAt(i,0) != null)
                existingNames[i] = getValueAt(i,0).toString();
        }

        return SimUtilities.createName(VARIABLE_BASENAME, existingNames);
    }

}
