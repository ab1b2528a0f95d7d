/*
 * Lists mining model definitions in an eight-column table. In it the user picks one model with a
 * radio button and may tick models in a compare column. updateData clears the rows and builds one
 * row per Model, with a new RadioChoice and a compare flag that starts as false. The Model is kept
 * as each row's user object. Column titles are set once in the constructor, and rowData must
 * follow their order.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.RadioChoice;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;

/**
 * <p>
 * This table model is used to display mining model definitions.
 * </p>
 * 
 * 
 */
public class MiningModelAdapter extends AppTableModel
{
    /**
     * Creates the mining models table model.
     */
    public MiningModelAdapter()
    {
        super();

        // Only the select column here and the compare column at the end are declared editable. The
        // other columns use the single-argument addColumn.
        addColumn(RB.getString("MiningModelAdapter.Select.txt"), INIT_RADIO, true);
        addColumn(RB.getString("MiningModelAdapter.ID.txt"));
        addColumn(RB.getString("MiningModelAdapter.Name.txt"));
        addColumn(RB.getString("MiningModelAdapter.Description.txt"));
        addColumn(RB.getString("MiningModelAdapter.Algorithm.txt"));
        addColumn(RB.getString("MiningModelAdapter.Type.txt"));
        addColumn(RB.getString("MiningModelAdapter.CreationDate.txt"));
        addColumn(RB.getString("MiningModelAdapter.Compare.txt"), INIT_BOOLEAN, true);
    }

    /**
     * This method updates the model with the mining models list.
     * 
     * @param miningModels The list that contains the mining models.
     */
    public void updateData(List miningModels)
    {
        clearRowData();
        // A new ButtonGroup is made on each update and shared by every RadioChoice created in this
        // pass. Per ButtonGroup rules, at most one radio in a rebuild can be selected, and buttons
        // from earlier rebuilds are not grouped with the new ones.
        ButtonGroup radioGroup = new ButtonGroup();
        for (Iterator iter = miningModels.iterator(); iter.hasNext();)
        {
            Model model = (Model) iter.next();
            // Values follow the constructor's columns: radio, repository ID, name, description,
            // algorithm, type, creation date, and a compare flag starting false.
            Object rowData[] =
            {
                new RadioChoice(radioGroup),
                model.getRepositoryID(),
                model.getName(),
                model.getDescription(),
                model.getAlgorithm(),
                model.getType(),
                model.getCreateDate(),
                new Boolean(false)
            };
            addRow(new Row(rowData, model));
        }
        fireTableDataChanged();
    }
}
