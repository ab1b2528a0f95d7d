package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.avp.swing.table.model.RowInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

/**
 * <p>
 * The model to display required input variable information in an AVP table.
 * </p>
 * 
 * 
 */
public class RequiredInVariablesAdapter extends AppTableModel
{

    /**
     * The array of variables in the model definition
     */
    private Variable[] inputVars = null;

    /**
     * Creates the required input variables table model
     */
    public RequiredInVariablesAdapter()
    {
        super();

        addColumn(RB.getString("RequiredInVariablesAdapter.Name.txt"));
        addColumn(RB.getString("RequiredInVariablesAdapter.Description.txt"));
        addColumn(RB.getString("RequiredInVariablesAdapter.Type.txt"));
        addColumn(RB.getString("RequiredInVariablesAdapter.Length.txt"));
    }

    /**
     * Updates the table with the specified data.
     * 
     * @param obj - The model for which variable data will belong.
     */
    public void updateData(Object obj)
    {
        clearRowData();
        // A null model leaves the table empty, but the change event still fires so views are
        // cleared.
        if (obj != null)
        {

            Model analyticalModel = (Model) obj;

            // Place the input variables in a list and store the list
            // in a user object so the table can store it in a row in the table.
            inputVars = analyticalModel.getModelInput();

            // The input array stays in the field after the update.
            for (int i = 0; i < inputVars.length; i++)
            {
                Object rowData[] =
                {
                    inputVars[i].getName(), inputVars[i].getDescription(), inputVars[i].getType(), inputVars[i].getLength()
                };
                // Every row carries the whole input array as its user object, with the variable
                // name as the row id.
                RowInterface row = new Row(rowData, inputVars);
                row.getMeta().setId(inputVars[i].getName());
                addRow(row);
            }
        }
        fireTableDataChanged();

    }

}
