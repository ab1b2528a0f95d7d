/*
 * Shows scoring tasks in a nine-column table. The first column holds the ScoringTask object
 * itself, followed by name, description, type, model name, notes, owner, creation date and run
 * date. The owner and run date cells get a fixed localized missing text rather than task values.
 * updateData keeps the given list and fires its change event in a finally block.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

public class ScoringTasksToTableAdapter extends AppTableModel {

    /**
     * The list given to the latest updateData call; this class reads it only inside that call.
     */
    private List             	    scoringTasks;
    private SimpleDateFormat        dateFormatter;

    public ScoringTasksToTableAdapter() {
    	addColumn(RB.getString("ScoringTasksToTableAdapter.Object.txt"));
        addColumn(RB.getString("ScoringTasksToTableAdapter.Name.txt"));
        addColumn(RB.getString("ScoringTasksToTableAdapter.Description.txt"));
        addColumn(RB.getString("ScoringTasksToTableAdapter.Type.txt"));
        addColumn(RB.getString("ScoringTasksToTableAdapter.Model.txt"));
        addColumn(RB.getString("ScoringTasksToTableAdapter.Notes.txt"));
        addColumn(RB.getString("ScoringTasksToTableAdapter.Owner.txt"));
        // Only the creation date column is declared with a date initial value and an explicit
        // false flag; the rest use the one-argument form.
        addColumn(RB.getString("ScoringTasksToTableAdapter.CreationDate.txt"),INIT_DATE,false);
        addColumn(RB.getString("ScoringTasksToTableAdapter.RunDate.txt"));
        
    }
    

    /**
     * The argument is cast to List before the try, so a non-List throws after the rows are cleared
     * and no change event fires. A null list fails inside the try, so the event still fires.
     */
    public void updateData(Object obj) {

        clearRowData();
        scoringTasks = (List) obj;

        try {
            for (Iterator iter = scoringTasks.iterator(); iter.hasNext();) {
            	ScoringTask scoringtask = (ScoringTask) iter.next();

                // The array order must match the nine columns above; both owner and run date take
                // the same missing text.
                Object[] rowData = {scoringtask,
                		scoringtask.getName(),
                		scoringtask.getDescription(),
                		scoringtask.getScoringTaskType(),
                		scoringtask.getModelName(),
                		scoringtask.getNotes(),
                		RB.getString("ScoringTasksToTableAdapter.Missing.txt"),
                        scoringtask.getCreateDate(),
                        RB.getString("ScoringTasksToTableAdapter.Missing.txt")
                };

                addRow(new Row(rowData, scoringtask));
            }
        } finally {
            fireTableDataChanged();
        }
    }

}
