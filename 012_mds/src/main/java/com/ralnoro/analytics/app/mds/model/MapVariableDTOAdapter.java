package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Column;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;

/**
 * <p>
 * This table model is used to map columns between the developed model and the IDS.
 * </p>
 * 
 * 
 */
public class MapVariableDTOAdapter extends AppTableModel
{

    /**
     * The map of columns in the IDS
     */
    private Map idsVars = null;

    /**
     * The array of variables in the model definition
     */
    private Variable[] modelVars = null;

    /**
     * Creates the model map variables model
     */
    public MapVariableDTOAdapter()
    {
        super();

        addColumn(RB.getString("MapVariableDTOAdapter.IDS.txt"));
        addColumn(RB.getString("MapVariableDTOAdapter.Required.txt"));
        // Add verified icon column. This column will have red or green icons.
        addColumn(RB.getString("MapVariableDTOAdapter.Verified.txt"), INIT_ICON, false);
    }

    /**
     * Updates this model with the data contained in the specified model and input data source.
     * 
     * @param inputModel - The <code>Model</code> object.
     * @param inputTableDTO - The IDS object.
     */
    public void updateData(Model inputModel, Table inputTableDTO)
    {
        clearRowData();
        // The default for each variable is the red X, meaning no IDS column maps to it.
        Icon iconToUse = ICON.RED_X_16;

        idsVars = inputTableDTO.getColumns();
        modelVars = inputModel.getModelInput();

        for (int i = 0; i < modelVars.length; i++)
        {
            // Set Icon as no mapping as default.
            iconToUse = ICON.RED_X_16;
            // A single space, not an empty string, marks a model variable with no matching IDS
            // column.
            String colName = " ";
            // All IDS columns are scanned for each model variable, so the cost grows with
            // variables times columns.
            Iterator iter = idsVars.keySet().iterator();
            while (iter.hasNext())
            {
                // Does the ids column match model variable.
                Column col = (Column) idsVars.get(iter.next());
                // Names are compared without regard to case, and the first match wins. For
                // example, model variable "AGE" matches IDS column "Age", and "Age" is shown.
                if (modelVars[i].getName().equalsIgnoreCase(col.getName()))
                {
                    iconToUse = ICON.GREEN_CHECK_16;
                    colName = col.getName();
                    break;
                }
            }
            // Object array for the columns in the table.
            Object rowData[] =
            {
                colName,
                modelVars[i].getName(),
                iconToUse
            };
            addRow(rowData);
        }
        // The change event fires once after all rows are added, not once per row.
        fireTableDataChanged();
    }
}
