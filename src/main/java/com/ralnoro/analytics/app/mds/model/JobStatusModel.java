/*
 * Fills a job-status table from a list of job log records, one row per record with name, status,
 * an execution icon, formatted start and stop times and three revision values. Each record is kept
 * as its row's user object, and listeners are notified once after all rows are added.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.IconToolTip;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoList;

import java.text.DateFormat;
import java.util.List;

import javax.swing.ImageIcon;

public class JobStatusModel extends AppTableModel {
	private static final long serialVersionUID = 410L;

	public JobStatusModel() {
		addColumn(RB.getString("scheduling.job.name.txt"));
		addColumn(RB.getString("JobSchedule.status.job.status.txt"));
		addColumn(RB.getString("JobSchedule.status.job.execution.status.txt"));
		addColumn(RB.getString("JobSchedule.status.start.date.txt"));
		addColumn(RB.getString("JobSchedule.status.end.date.txt"));
		addColumn(RB.getString("JobSchedule.status.log.txt"));
		addColumn(RB.getString("JobSchedule.status.list.txt"));
		addColumn(RB.getString("JobSchedule.status.code.txt"));
	}

	public void updateData(JobLogInfoList jogLogInfo) {
		clearRowData();
		List<JobLogInfoDTO> logs = jogLogInfo.getJobLogInfo();
		ImageIcon icon = null;
		IconToolTip iconToolTip = null;
		for (JobLogInfoDTO log : logs) {
			// An error wins over a warning: a log with both flags set gets the error icon, and
			// only a log with neither flag gets the success icon.
			if (!log.isSasError() && !log.isSasWarning()) {
				icon = RB.getIcon("icon_normal.icon");
				iconToolTip = new IconToolTip(icon, RB
						.getString("JobSchedule.status.job.execution.status.success.txt"));
			} else {
				if (log.isSasError()) {
					icon = RB.getIcon("icon_error.icon");
					iconToolTip = new IconToolTip(icon, RB
							.getString("JobSchedule.status.job.execution.status.error.txt"));
				} else {
					icon = RB.getIcon("icon_warning.icon");
					iconToolTip = new IconToolTip(icon, RB
							.getString("JobSchedule.status.job.execution.status.warning.txt"));
				}
			}

			// Uses the default locale's date-time style; a missing start or stop time leaves an
			// empty string in the cell rather than null.
			DateFormat df = DateFormat.getDateTimeInstance();
			String starttime = "";
			String stoptime = "";
			if (log.getStartTime() != null) {
				starttime = df.format(log.getStartTime());
			}

			if (log.getStopTime() != null) {
				stoptime = df.format(log.getStopTime());
			}

			String logRev = log.getLogRevision();
			// The marker MM_JOB_NA, in any letter case, is shown as a blank cell for the log and
			// output revisions, while the code revision is shown unchanged.
			if (logRev != null
					&& "MM_JOB_NA".equalsIgnoreCase(logRev)) {
				logRev = "";
			}

			String outputRev = log.getOutputRevision();
			if (outputRev != null
					&& "MM_JOB_NA".equalsIgnoreCase(outputRev)) {
				outputRev = "";
			}

			Object[] rowData = new Object[] {
					log.getJobName(),
					log.getStatus(),
					iconToolTip,
					starttime,
					stoptime,
					logRev, outputRev,
					log.getCodeRevision()
			};

			addRow(new Row(rowData, log));
		}
		fireTableDataChanged();
	}
}
