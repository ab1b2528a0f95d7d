package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * The table model for the associated scoring task of a model
 * </p>
 * 
 * 
 */
public class ModelAssociatedScoringTaskAdapter extends AppTableModel
{
    /**
     * Creates a new <code>ModelAssociatedScoringTaskAdapter</code>.
     */
    public ModelAssociatedScoringTaskAdapter()
    {
        super();
        // All five columns hold strings and are not editable.
        addColumn(RB.getString("ModelAssociatedScoringTaskAdapter.Name.txt"), INIT_STRING, false);
        addColumn(RB.getString("ModelAssociatedScoringTaskAdapter.Type.txt"), INIT_STRING, false);
        addColumn(RB.getString("ModelAssociatedScoringTaskAdapter.Description.txt"), INIT_STRING,
                false);
        addColumn(RB.getString("ModelAssociatedScoringTaskAdapter.InputTable.txt"), INIT_STRING,
                false);
        addColumn(RB.getString("ModelAssociatedScoringTaskAdapter.OutputTable.txt"), INIT_STRING,
                false);
    }

    /**
     * Updates the data model with the associatedScoringTask information.
     * 
     * @param associatedScoringTask the model containing the scoring task associated information
     */
    public void updateData(List associatedScoringTask)
    {
        clearRowData();
        for (Iterator iter = associatedScoringTask.iterator(); iter.hasNext();)
        {
            // Each element is a List of at least five entries: name, type, description, input
            // table and output table. A shorter list throws IndexOutOfBoundsException.
            List st = (List) iter.next();
            Object rowData[] =
            {
                    st.get(0), st.get(1), st.get(2), st.get(3), st.get(4)
            };
            // The whole inner list is kept as the row's user object.
            addRow(new Row(rowData, st));

        }
        fireTableDataChanged();
    }
}
