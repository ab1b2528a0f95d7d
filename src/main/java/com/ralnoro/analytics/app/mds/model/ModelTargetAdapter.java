package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.MFuncPrediction;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.avp.swing.table.model.RowInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

/**
 * <p>
 * The model to display model target variable information in an AVP table.
 * </p>
 * 
 * 
 */
public class ModelTargetAdapter extends AppTableModel
{
    /**
     * Creates the model that renders the pmml model Target table.
     */
    public ModelTargetAdapter()
    {
        super();

        addColumn(RB.getString("ModelTargetAdapter.Name.txt"));
        addColumn(RB.getString("ModelTargetAdapter.Description.txt"));
        addColumn(RB.getString("ModelTargetAdapter.Type.txt"));
        addColumn(RB.getString("ModelTargetAdapter.Length.txt"));
    }

    /**
     * Updates the data in the table.
     * 
     * @param obj - The Model object from which the target variables will be displayed.
     */
    public void updateData(Object obj)
    {
        clearRowData();

        // A null model leaves the table empty, but the change event still fires so views are
        // cleared.
        if (obj != null)
        {
            Model m = (Model) obj;
            // The model functions must be an MFuncPrediction, or the cast throws
            // ClassCastException.
            MFuncPrediction mf = (MFuncPrediction) m.getModelFunctions();

            Variable[] v = mf.getTarget();
            for (int i = 0; i < v.length; i++)
            {
                Object rowData[] =
                {
                    v[i].getName(), v[i].getDescription(), v[i].getType(), v[i].getLength()
                };
                // The full target array is the user object for every row. The row id is the
                // variable name, so duplicate names give duplicate ids.
                RowInterface row = new Row(rowData, v);
                row.getMeta().setId(v[i].getName());
                addRow(row);
            }
        }

        fireTableDataChanged();
    }

}
