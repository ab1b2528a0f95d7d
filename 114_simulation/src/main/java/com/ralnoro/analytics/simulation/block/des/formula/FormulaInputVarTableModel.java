/*
 * Table model for the formula variable editor, holding one row per input variable. Name, type and
 * source are shown as text, and the variable object itself sits in a fourth column that the page
 * hides from view. Writes to the name, type or source cells are copied onto that row's variable,
 * so the hidden objects follow the visible cells, and getVariables returns them for validation.
 * Removed rows whose variable has a non-null getVariable() are recorded in a deleted list until
 * clearDeleted empties it.
 */
package com.ralnoro.analytics.simulation.block.des.formula;

import com.ralnoro.analytics.simulation.utility.SimUtilities;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class FormulaInputVarTableModel extends DefaultTableModel
{
    final static String ENTITY_SOURCE = "Entity";
    final static String PORT_SOURCE = "Port";
    final static String[] sourceTypeNames = { ENTITY_SOURCE, PORT_SOURCE };
    final static String NUMBER_VAR_TYPE = "Number";
    final static String STRING_VAR_TYPE = "String";
    final static String BOOLEAN_VAR_TYPE = "Boolean";
    final static String OBSERVATION_VAR_TYPE = "Observation";
    final static String[] variableTypeNames = {NUMBER_VAR_TYPE,STRING_VAR_TYPE,BOOLEAN_VAR_TYPE,OBSERVATION_VAR_TYPE};
    
    final static String NAME_HEADING = "Name";
    final static String TYPE_HEADING = "Type";
    final static String SOURCE_HEADING = "Source";
    protected final static String HIDDEN_VARIABLE_HEADING = "Hidden Variable";

    final static String VARIABLE_BASENAME = "Input";

    
    /**
     * Variables from removed rows whose getVariable() was non-null; the page clears this list on
     * apply.
     */
    protected ArrayList deletedVars;
    public Formula _formula;  // This is the backpointer to the Formula object.
    protected int _nameColumn;
    protected int _hiddenVarColumn;
    
    public FormulaInputVarTableModel()
    {
        addColumn(NAME_HEADING);
        addColumn(TYPE_HEADING);
        addColumn(SOURCE_HEADING);
        addColumn(HIDDEN_VARIABLE_HEADING);
        // Column indexes are looked up once here, while setVar and setValueAt still use 0, 1 and 2
        // directly for name, type and source.
        _nameColumn = findColumn(NAME_HEADING);
        _hiddenVarColumn = findColumn(HIDDEN_VARIABLE_HEADING);
        deletedVars = new ArrayList();
    }
  
    public FormulaInputVarTableModel(List vars)
    {
        this();
        if (vars != null)
        {
            for (int i=0; i<vars.size(); i++)
            {
                try
                {
                    // Each variable is cloned so table edits do not change the formula's own
                    // objects; a variable that fails to clone or add is printed and skipped.
                    Object var = ((InputFormulaVariable)vars.get(i)).clone();
                    addVar((InputFormulaVariable)var);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the display cells before the hidden cell; on a new row the hidden cell is still null,
     * so those writes update no variable and the object is simply stored last.
     */
    protected void setVar(InputFormulaVariable var, int row)
    {
        setValueAt(var.getName(), row, 0);
        setValueAt(interpretType(var), row, 1);
        setValueAt(interpretSource(var), row, 2);
        setValueAt(var, row, _hiddenVarColumn);
    }

    protected void addVar(InputFormulaVariable var)
    {
        int row = getRowCount();
        // A null array adds a row of empty cells, which setVar then fills.
        addRow((Object[])null);
        setVar(var, row);
    }
    
    /**
     * Maps the numeric type to its label: 1 Number, 2 Boolean, 3 String, and 4 Observation only
     * when the subtype is the observation class name; any other value yields null.
     */
    protected String interpretType(InputFormulaVariable var)
    {
        // Variable types: 1 = number, 2 = boolean, 3 = string, 4 = object
        switch (var.getType())
        {
            case 1:
                return NUMBER_VAR_TYPE;
            case 3:
                return STRING_VAR_TYPE;
            case 2:
                return BOOLEAN_VAR_TYPE;
            case 4:
                if ( "sas.analytics.simulation.data.Observation.class".equals( var.getSubtype() ) )
                {
                    return OBSERVATION_VAR_TYPE;
                }
                break;
        }
        return null;
    }
    
    /**
     * Source 1 shows Entity, 0 shows Port, and anything else null.
     */
    protected String interpretSource(InputFormulaVariable var)
    {
        // Variable sources: 1 = entity, 0 = port
        if (var.getSource() == 1)
        {
            return ENTITY_SOURCE;
        }
        else if (var.getSource() == 0)
        {
            return PORT_SOURCE;
        }
        return null;
    }
    
    /**
     * Returns variables in row order, skipping rows whose hidden cell is null.
     */
    public List getVariables()
    {
        ArrayList vars = new ArrayList();
        int hiddenVarColumn = findColumn(HIDDEN_VARIABLE_HEADING);
        for (int row=0; row<getRowCount(); row++)
        {
            Object var = getValueAt(row, hiddenVarColumn);
            if (var != null)
            {
                vars.add(var);
            }
        }
        return vars;
    }
    
    /**
     * Returns the first row whose name cell, trimmed, equals the trimmed argument, or -1 for a
     * null argument or no match.
     */
    public int findVariableName(String varName)
    {
        if (varName == null)
        {
            return -1;
        }
        String trimName = varName.trim();
        for (int row=0; row<getRowCount(); row++)
        {
            Object nameObj = getValueAt(row, _nameColumn);
            if (nameObj != null && trimName.equals(nameObj.toString().trim()) )
            {
                return row;
            }
        }
        return -1;
    }
    
    public List getDeleted()
    {
        return deletedVars;
    }
    
    public void clearDeleted()
    {
        deletedVars.clear();
    }
    
    public void setValueAt(Object aValue, int row, int column)
    {
       super.setValueAt(aValue, row, column);
       
       // Writing the hidden cell stores the object with no further sync.
       if (column == _hiddenVarColumn)
       {
           return; // don't care if set directly
       }
       
       // When a variable is edited indirectly - name, type or source
       // hidden variable must be updated too.
       InputFormulaVariable ivar = (InputFormulaVariable)getValueAt(row, _hiddenVarColumn);
       if (ivar != null)  // Unlikely, but better safe than sorry!
       {
           switch (column)
           {
               case 0:
                   ivar.setName( (String)aValue );
                   break;
               case 1:
                   String type = (String)aValue; 
                   // Labels are matched by reference against the constants the type combo offers,
                   // and an unmatched label leaves the type unchanged; Observation also sets the
                   // subtype that interpretType checks.
                   if (type == FormulaInputVarTableModel.NUMBER_VAR_TYPE)
                   {
                       ivar.setType( 1 );
                   }
                   else if (type == FormulaInputVarTableModel.STRING_VAR_TYPE)
                   {
                       ivar.setType( 3 );
                   }
                   else if (type == FormulaInputVarTableModel.BOOLEAN_VAR_TYPE)
                   {
                       ivar.setType( 2 );
                   }
                   else if (type == FormulaInputVarTableModel.OBSERVATION_VAR_TYPE)
                   {
                       ivar.setType( 4 );
                       ivar.setSubtype("sas.analytics.simulation.data.Observation.class");
                   }
                   break;
               case 2:
                   String src = (String)aValue; 
                   // Entity sets source 1 and Port sets source 0; any other value leaves the
                   // source as it was.
                   if (src == FormulaInputVarTableModel.ENTITY_SOURCE)
                   {
                       ivar.setSource( 1 );
                   }
                   else if (src == FormulaInputVarTableModel.PORT_SOURCE)
                   {
                       ivar.setSource( 0 );
                   }
                   break;
           }
       }
    }

    /**
     * Rows outside the table are never editable; the type cell is locked when the row's in-port
     * has at least one connection, and all other cells stay editable.
     */
    public boolean isCellEditable(int row, int col)
    {
        if ( row >=0 && row < getRowCount())
        {
            String heading = getColumnName( col );
            if (heading == TYPE_HEADING)
            {
                if ( getValueAt(row, _hiddenVarColumn) != null )
                {
                    InputFormulaVariable ivar = (InputFormulaVariable)getValueAt(row, _hiddenVarColumn);
                    if ( ivar.getInPort() != null && ivar.getInPort().getConnectionCount() > 0 )
                      { return false; }
                }
            }
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * The variable is read before the row is dropped, since the row's cells are gone afterwards.
     */
    public void removeRow(int row) {         
          InputFormulaVariable ivar = (InputFormulaVariable)getValueAt(row, _hiddenVarColumn);
          if (ivar != null && ivar.getVariable() != null)
          {
              deletedVars.add(ivar);
          }
          super.removeRow(row);       
    }
    
    /**
     * Collects current names, leaving null for empty cells, and lets SimUtilities.createName build
     * a name from "Input" that avoids them.
     */
    public String createNewVariableName()
    {
        // Create a name not used by any existing row.
        String[] existingNames = new String[getRowCount()];
        for (int i=0; i<existingNames.length; i++)
        {
            if (getValueAt(i, 0) != null)
            {
                existingNames[i] = getValueAt(i, 0).toString();
            } 
        }
        return SimUtilities.createName(VARIABLE_BASENAME, existingNames);
    }
}
