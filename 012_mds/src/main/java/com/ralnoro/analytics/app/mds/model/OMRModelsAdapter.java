/*
 * Lists the OMR models stored in a repository as a table with seven columns. updateData clears the
 * old rows, asks the RepositoryImpl singleton for the models of the given repository definition,
 * and adds one row per MiningResults entry. Each row keeps its MiningResults object alongside the
 * displayed values. The column titles set in the constructor fix the order that each rowData array
 * must follow.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryDefinition;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * 
 * The table model for the OMR models of a repository
 */
public class OMRModelsAdapter extends AppTableModel
{
    
    
    /**
     * constructor
     */
    public OMRModelsAdapter()
    {
        super();

        // These seven titles define the column order: name, description, group, algorithm,
        // function, owner, creation date. Adding or moving a title means reordering rowData in
        // updateData to match.
        addColumn(RB.getString("OMRModelsAdapter.Name.txt"));
        addColumn(RB.getString("OMRModelsAdapter.Description.txt"));
        addColumn(RB.getString("OMRModelsAdapter.Group.txt"));
        addColumn(RB.getString("OMRModelsAdapter.Algorithm.txt"));
        addColumn(RB.getString("OMRModelsAdapter.Function.txt"));
        addColumn(RB.getString("OMRModelsAdapter.Owner.txt"));
        addColumn(RB.getString("OMRModelsAdapter.CreationDate.txt"));
    }

    
    /**
     * update the table content
     */
    public void updateData(RepositoryDefinition repos)
    {
        clearRowData();
        // Every element of the returned list is cast to MiningResults, so an element of any other
        // type throws ClassCastException. An empty list leaves the table with no rows.
        List results = RepositoryImpl.getInstance().getOMRModels(repos.getRepositoryDef());

        for (Iterator iter = results.iterator(); iter.hasNext();)
        { 
        	MiningResults omrModel = (MiningResults)iter.next();
            Object rowData[] =
            { 
            		  omrModel.getName()
            		, omrModel.getDescription()
            		, omrModel.getGroup()
            		, omrModel.getMiningAlgorithm()
            		, omrModel.getMiningFunction()
            		, omrModel.getDeveloper()
            		, omrModel.getTime()
            };
            // The MiningResults itself becomes the row's user object, so the whole object stays
            // reachable from the row, not only its displayed values.
            addRow(new Row(rowData, omrModel));
        }
        fireTableDataChanged(); 
    }
 
}
