package com.ralnoro.analytics.mfg.warranty.app.queue;

import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.util.FormattedDate;

import org.eclipse.swt.SWT;

/**
 * Supplies the columns and cell values for a job queue table whose rows are JobStatus objects.
 */
public class JobQueueColumnProvider extends AbstractColumnProvider {

	// The table column indices.
	private static final int NAME_COL = 0;
	/**
	 * Each index must match both the order columns are added in the constructor and the cases in
	 * getColumnValue.
	 */
	private static final int STATUS_COL = 1;
	private static final int PRIORITY_COL = 2;
	private static final int USER_COL = 3;	
	private static final int DATE_COL = 4;
	private static final int ID_COL = 5;

	// The table column widths.
	private static final int NAME_COL_WIDTH = 200;
	private static final int STATUS_COL_WIDTH = 100;
	private static final int PRIORITY_COL_WIDTH = 100;
	private static final int USER_COL_WIDTH = 100;
	private static final int DATE_COL_WIDTH = 100;
	private static final int ID_COL_WIDTH = 100;

	public JobQueueColumnProvider() {
		addColumn(new ColumnInfo(NAME_COL, RB.getStringResource("JobQueueColumnProvider.name.txt"), SWT.LEFT, NAME_COL_WIDTH)); //$NON-NLS-1$
		addColumn(new ColumnInfo(STATUS_COL, RB.getStringResource("JobQueueColumnProvider.status.txt"),  SWT.LEFT, STATUS_COL_WIDTH)); //$NON-NLS-1$
		addColumn(new ColumnInfo(PRIORITY_COL, RB.getStringResource("JobQueueColumnProvider.priority.txt"), SWT.LEFT, PRIORITY_COL_WIDTH)); //$NON-NLS-1$
		addColumn(new ColumnInfo(USER_COL, RB.getStringResource("JobQueueColumnProvider.user.txt"), SWT.LEFT, USER_COL_WIDTH)); //$NON-NLS-1$
		addColumn(new ColumnInfo(DATE_COL, RB.getStringResource("JobQueueColumnProvider.date.txt"), SWT.RIGHT, DATE_COL_WIDTH));  //$NON-NLS-1$
		addColumn(new ColumnInfo(ID_COL, RB.getStringResource("JobQueueColumnProvider.id.txt"), SWT.LEFT, ID_COL_WIDTH)); //$NON-NLS-1$
	}

	public Object getColumnValue(Object obj, int colIndex) {
		Object rval = null;
		// Rows that are not JobStatus throw ClassCastException.
		JobStatus row = (JobStatus)obj;

		switch (colIndex) {
		case NAME_COL:
            rval = getJobName(row);
			break;

		case STATUS_COL:
		{
			// Known run codes are mapped to display text, and unknown codes are shown unchanged.
			// For example, "SASFINISHED" shows the same text as "FINISHED". A null code throws
			// NullPointerException.
			String status = row.getRunCode();
			
			if (status.equals("NOW") || status.equals("LATER")) status = RB.getStringResource("JobQueueColumnProvider.pending.txt");  //$NON-NLS-1$//$NON-NLS-2$
			if (status.equals("RESET")) status = RB.getStringResource("JobQueueColumnProvider.resetting.txt");  //$NON-NLS-1$
			if (status.equals("FINISHED") || status.equals("SASFINISHED")) status = RB.getStringResource("JobQueueColumnProvider.finished.txt");  //$NON-NLS-1$//$NON-NLS-2$
			if (status.equals("RUNNING")) status = RB.getStringResource("JobQueueColumnProvider.running.txt");  //$NON-NLS-1$
			if( status.equals("SUBMITTED") ) status = RB.getStringResource("JobQueueColumnProvider.submitted.txt"); //$NON-NLS-1$
			if( status.equals("SUBMITERROR") ) status = RB.getStringResource("JobQueueColumnProvider.submitError.txt"); //$NON-NLS-1$

			rval = status;
		}
		break;

		case PRIORITY_COL:
			// The priority is returned as text, so 5 becomes "5".
			rval = Integer.toString(row.getPriority());
			break;

		case USER_COL:
			rval = row.getUserId();
			break;
			
		case DATE_COL:
			rval = new FormattedDate(FormattedDate.DATE_TIME, row.getRunDate());
			break;

		case ID_COL:
			rval = row.getSubjectId();
			break;

		// An unknown column index yields null.
		default:
			break;
		}
		return rval;
	}

	/**
	 * This method retrieves the job name from the job's attributes, falling
	 * back to the job's own name. In all cases, this method returns a value
	 * for job name.
	 *  
	 * @param 	jobStatus 	JobStatus for which a job name is retrieved.
	 * @return String		Job name string.
	 */
	private String getJobName(JobStatus jobStatus) {
		String jobName = null;
        try {
        	// The attribute is tried first, then the job's own name. If both are empty, or either
        	// call throws, the result is the error message, so the result is never empty.
        	jobName = jobStatus.getJobAttribute("AnalysisName");
        	
        	// If the empty string was obtained, we know that, one way or
        	// another, we will use JobStatus#getJobName().
        	if (QueueClientUtil.isEmpty(jobName)) {
        		jobName = jobStatus.getJobName();
        	}
        } catch (Exception e) {
        	// Failures fall through to the error message below.
        } finally {
        	// If at this point we have not obtained a valid value for job name,
        	// insert an error message.
        	if (QueueClientUtil.isEmpty(jobName)) {
        		jobName = RB.getStringResource("JobQueueColumnProvider.errorRetrievingName.txt");
        	}
        }
        return jobName;
	}
}
