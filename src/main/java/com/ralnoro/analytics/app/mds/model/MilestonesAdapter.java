/*
 * Shows workflow milestones, one row per process record, with label, a status icon with tooltip,
 * start and end dates, and the user who last updated it. Each record is kept as its row's user
 * object, and after all rows are added the table is sorted on the label column.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.IconToolTip;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.modelmanager.client.WorkflowManagementInterface;
import com.ralnoro.modelmanager.domain.ProcessDTO;

import java.util.Date;

import javax.swing.ImageIcon;

public class MilestonesAdapter extends AppTableModel {
	private static final long serialVersionUID = 1L;
	
	public MilestonesAdapter() {
		addColumn(RB.getString("MilestonesAdapter.Milestone.txt"));
		addColumn(RB.getString("MilestonesAdapter.Status.txt"));
		addColumn(RB.getString("MilestonesAdapter.StartDate.txt"));
		addColumn(RB.getString("MilestonesAdapter.EndDate.txt"));
		addColumn(RB.getString("MilestonesAdapter.UpdatedBy.txt"));
	}
	
	public void updateData(ProcessDTO[] pros) {
		clearRowData();
		
		// An empty array leaves the table empty, but it still notifies listeners and sorts.
		for (int i = 0; i < pros.length; i++) {
			Date startDate = null;
			Date endDate = null;
			String milestoneStatus = pros[i].getState();
			
			// Start and end dates arrive as numbers and are turned into Dates through the
			// millisecond constructor; a missing one leaves a null cell.
			if (pros[i].getStartDate() != null) {
				startDate = new Date(pros[i].getStartDate().longValue());
			}
			if (pros[i].getEndDate() != null) {
				endDate = new Date(pros[i].getEndDate().longValue());
			}
			
			ImageIcon icon = null;
			IconToolTip iconToolTip = null;
			// The state string is compared, without regard to case, with the text of each
			// MileStoneState constant. Any state that matches none of the four gets the terminated
			// icon and label, not only a terminated one.
			if(milestoneStatus.equalsIgnoreCase(String.valueOf(WorkflowManagementInterface.MileStoneState.UNSTARTED))) {
				icon = RB.getIcon("icon_milestone_not_started.icon");
				iconToolTip = new IconToolTip(icon, RB.getString("MilestoneAdapter.Status.UNSTARTED.txt"));
			} else if(milestoneStatus.equalsIgnoreCase(String.valueOf(WorkflowManagementInterface.MileStoneState.In_Progress))) {
				icon = RB.getIcon("icon_milestone_in_process.icon");
				iconToolTip = new IconToolTip(icon,RB.getString("MilestoneAdapter.Status.In_Progress.txt"));
			} else if(milestoneStatus.equalsIgnoreCase(String.valueOf(WorkflowManagementInterface.MileStoneState.FINISHED))) {
				icon = RB.getIcon("icon_milestone_complete.icon");
				iconToolTip = new IconToolTip(icon, RB.getString("MilestoneAdapter.Status.FINISHED.txt"));
			}else if(milestoneStatus.equalsIgnoreCase(String.valueOf(WorkflowManagementInterface.MileStoneState.STARTED))) {
				icon = RB.getIcon("icon_milestone_started.icon");
				iconToolTip = new IconToolTip(icon, RB.getString("MilestoneAdapter.Status.STARTED.txt"));
			} else {
				icon = RB.getIcon("icon_milestone_terminated.icon");
				iconToolTip = new IconToolTip(icon, RB.getString("MilestoneAdapter.Status.TERMINATED.txt"));
			}
			
			Object[] rowData = new Object[] {
					pros[i].getLabel(),
					iconToolTip,
					startDate,
					endDate,
					pros[i].getUpdatedBy()
			};
			addRow(new Row(rowData, pros[i]));

		}
		fireTableDataChanged();
		// Sorting after the change notification orders the rows by milestone label instead of by
		// array order.
		sort(0, true);
	}
}
