package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.TaskStatus;

import java.util.Map;

/**
 * Shows one job's status row followed by a table of its tasks.
 */
public class ShowJobDetailsView extends BaseEmbeddedHtmlView
{
//	------------------------------------------------------------------------------
//		Class constants/data members
//	------------------------------------------------------------------------------
	public static final String MODELATTR_JOB_INFO = "modattrJobInfo";


//	------------------------------------------------------------------------------
//		Class Methods
//	------------------------------------------------------------------------------
	@Override
	protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception
	{
		// Obtain the model attributes
		JobStatus jobStat = (JobStatus)model.get(MODELATTR_JOB_INFO);
		showJobDetails(sb, model, jobStat);
	}   // end getPageContent()


	private void showJobDetails(StringBuffer sb, Map<String, Object> model,
		JobStatus jobStat) throws QueuingException
	{
		// Any failure is rethrown as a QueuingException. Content appended to sb before the failure
		// stays there.
		try
		{
			// A null job writes only a note and no tables.
			if (jobStat != null)
			{
				writeStartTable(sb);
				writeJobStatHeader(sb, false);
				writeJobStatRow(sb, model, jobStat, 0, false, false);
				writeEndTable(sb);

				// Heading to indicate next table is a list of tasks for the job
				writeHeading(sb, model, 4, "jobStat.jobTasks.taskListing.txt");

				// Start the task information table
				writeStartTable(sb);
				writeTaskStatHeader(sb);

				// Add each task's information to the table
				for (int taskStatIdx = 0;
					 taskStatIdx < jobStat.getTaskSnapshots().size(); taskStatIdx++)
				{
					// Elements must be TaskStatus. The list is fetched again on every pass of the
					// loop.
					TaskStatus taskStat = jobStat.getTaskSnapshots().get(taskStatIdx);
					writeTaskStatRow(sb, model, taskStat, taskStatIdx);
				}   // end for each task

				writeEndTable(sb);
			}
			else
			{
				writeNote(sb, model, RB.getStringResource("jobStat.jobNotAvailable.txt"));
			}
		}
		catch	(Exception e)
		{
			// Add in exception object and rethrow
			throw new QueuingException("Failed to generate job details content", e);
		}
	}   // end showJobDetails()


	protected void writeTaskStatHeader(StringBuffer sb)
	{
		// Heading
		sb.append("<tr><th>");
		sb.append(RB.getStringResource("jobStat.jobTasks.taskNumber.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("jobStat.jobTasks.execStatus.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("jobStat.jobTasks.waittime.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("jobStat.jobTasks.runtime.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("jobStat.jobTasks.serverType.txt"));
		sb.append("</th><th>");
		sb.append(RB.getStringResource("jobStat.jobTasks.taskClass.txt"));
		sb.append("</th></tr>");
	}   // end writeTaskStatHeader()


	// ------------------------------------------------------------------------------
	// Writes a row of info for the supplied task statistics object
	// ------------------------------------------------------------------------------
	protected void writeTaskStatRow(StringBuffer sb, Map<String, Object> model,
		TaskStatus taskStat, int taskStatIdx)
	{
		// Default to completed; pick icon and text by execution status
		String iconToUse = "Task-complete.gif";
		String keyToUse = "jobStat.taskStat.completed.txt";
		// The status code must be non-null. Matching ignores case, and any unrecognized code keeps
		// the completed icon and text.
		if (taskStat.getExecutionStatusCode().equalsIgnoreCase("ERROR"))
		{
			iconToUse = "Task-error.gif";
			keyToUse = "jobStat.taskStat.error.txt";
		}
		else if (taskStat.getExecutionStatusCode().equalsIgnoreCase("TASKWAIT"))
		{
			iconToUse = "Task-waiting.gif";
			keyToUse = "jobStat.taskStat.waiting.txt";
		}
		else if (taskStat.getExecutionStatusCode().equalsIgnoreCase("INPROGRESS"))
		{
			iconToUse = "Task-in-progress.gif";
			keyToUse = "jobStat.taskStat.inProgress.txt";
		}
		else if (taskStat.getExecutionStatusCode().equalsIgnoreCase("TASKCONNECT"))
		{
			iconToUse = "Task-connecting1.gif";
			keyToUse = "jobStat.taskStat.connecting.txt";
		}

		// Write out row to represent this task
		sb.append("<tr");
		// Odd 0-based indexes are shaded. The error row below repeats this shading so it reads as
		// part of the same task.
		if ((taskStatIdx % 2) == 1)	sb.append(" bgcolor=\"#D7D9F4\"");
		sb.append(">");

		// Display 1-relative index of task
		sb.append("<td>").append(taskStatIdx + 1).append("</td>");

		// Display execution status graphic
		sb.append("<td align=\"center\">");
		writeGraphic(sb, model, iconToUse, keyToUse);
		sb.append("</td>");

		// Display task wait time and run time
		sb.append("<td>");
		QueueClientUtil.displayTimeStandard(sb, taskStat.getTotalWaittime());
		sb.append("</td><td>");
		QueueClientUtil.displayTimeStandard(sb, taskStat.getTotalRuntime());
		sb.append("</td>");

		// Server type name
		sb.append("<td>");
		sb.append(taskStat.getServerTypeName());
		sb.append("</td>");

		// Class name with bullet icon
		String className = taskStat.getClassName();
		sb.append("<td>");
		// Tasks owned by a task sequence are marked with a bullet.
		if (!QueueClientUtil.isEmpty(taskStat.getOwningTaskSequence()))
		{
			writeGraphic(sb, model, "bullet.gif", null);
			sb.append("&nbsp;");
		}
		// Class names containing "TaskSequence" are italicized; className must be non-null.
		if (className.indexOf("TaskSequence") != -1)
			sb.append("<i>");
		sb.append(className);
		if (className.indexOf("TaskSequence") != -1)
			sb.append("</i>");
		sb.append("</td>");
		sb.append("</tr>");		// Task row

		// Check for error details
		if (taskStat.getRootError() != null)
		{
			sb.append("<tr");
			if ((taskStatIdx % 2) == 1)	sb.append(" bgcolor=\"#D7D9F4\"");
			// The colspan of 6 spans all six columns of the task header.
			sb.append("><td colspan=\"6\"><font color=\"red\">");
			sb.append(taskStat.getRootError());	// details of error for task in question
			sb.append("</font></td></tr>");
		}
	}   // end writeTaskStatRow()

}   // end Class ShowJobDetailsView
