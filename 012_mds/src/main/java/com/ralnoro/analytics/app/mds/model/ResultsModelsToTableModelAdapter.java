/*
 * Shows a list of mining models (Model objects) as a five-column table that cannot be edited.
 * updateData replaces all rows with one row per list element and carries each Model as that row's
 * user object. isCellEditable returns false for every cell.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * The model to display Results Model information in a AVP table.
 * </p>
 * 
 */
public class ResultsModelsToTableModelAdapter extends AppTableModel
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new <code>ResultsModelsToTableModelAdapter</code>.
     */
    public ResultsModelsToTableModelAdapter()
    {
        super();

        // Column order set here must match the rowData order in updateData: name, path, algorithm,
        // type, creator.
        addColumn(RB.getString("ResultsModelsToTableModelAdapter.Name.txt"));
        addColumn(RB.getString("ResultsModelsToTableModelAdapter.Path.txt"));
        addColumn(RB.getString("ResultsModelsToTableModelAdapter.Algorithm.txt"));
        addColumn(RB.getString("ResultsModelsToTableModelAdapter.Type.txt"));
        addColumn(RB.getString("ResultsModelsToTableModelAdapter.ModelCreator.txt"));
    }

    /**
     * update the table with the list
     * 
     */
    public void updateData(List models)
    {
        clearRowData();
        for (Iterator iter = models.iterator(); iter.hasNext();)
        {
            // Each list element must be a Model, or the cast throws ClassCastException. An empty
            // list leaves the table with no rows.
            Model miningModel = (Model) iter.next();
            Object rowData[] =
            {
               
            	miningModel.getName(),
                miningModel.getModelPath(), 
                miningModel.getAlgorithm(),
                miningModel.getType(),
                miningModel.getModelCreator()
            };
            addRow(new Row(rowData, miningModel));
        }
        fireTableDataChanged();
    }

    /**
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int column)
    {
        // Returns false for any row and column, so no cell of this table can be edited, whatever
        // the base class would allow.
        return false;
    }
}
