/*
 * Builds and updates a GanttPanelModel for a campaign: one task for the campaign, one child task
 * per communication whose parent id is the campaign id, future annotations projected from each
 * communication's schedule and executed annotations from its exported occurrences. createModel
 * does the full build, while refreshTask and refreshTasks rewrite existing communication tasks and
 * rebuild their annotations. Each of these three ends with model.refreshParents(), which needs
 * every task present because it rebuilds the task tree to recompute computed parent dates and
 * regenerate parent annotations.
 */
package com.ralnoro.analytics.crm.app.schedule;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class GanttHelper
{
	/**
	 * Caps future annotations per schedule; an annotation merged into an existing same-day one
	 * still counts toward it.
	 */
	public static final int MAX_FUTURE_ANNOTATIONS = 53;
	
	public static GanttPanelModel createModel(CampaignInterface campaign) throws Exception
	{
		GanttPanelModel model = new GanttPanelModel();
		
		CampaignDO campaignData = campaign.getCampRefData();
		model.addTask(createTask(campaignData));
		
		List comms = campaign.getAllCommunications();
		Collections.sort(comms, new CommComparator());
		for (int i=0; i < comms.size(); i++)
		{
			CommunicationDO comm = (CommunicationDO)comms.get(i);
			model.addTask(createTask(comm, campaignData));
			
			// Future annotations are added before executed ones, so an export falling on a
			// projected day merges into that annotation and marks it executed instead of adding a
			// second marker.
			addFutureAnnotations(model, comm.getSchedule(), comm.getId());
			addExecutedAnnotations(model, comm);
		}
		
		model.refreshParents();
		return model;
	}
	
	public static GanttTask createTask(CampaignConciseInfoDO campaign)
	{
		GanttTask task = new GanttTask();
		
		task.setId(campaign.getId());
		task.setName(campaign.getName());
		task.setCode(campaign.getCode());
		task.setStartDate(campaign.getStartDate());
		task.setEndDate(campaign.getEndDate());
		task.setIcon(GanttTask.CAMPAIGN_ICON);
		task.setSourceObject(campaign);
		
		return task;
	}
	
	public static GanttTask createTask(CampaignDO campaign) throws Exception
	{
		GanttTask task = new GanttTask();
		
		task.setId(campaign.getId());
		task.setName(campaign.getName());
		task.setCode(campaign.getCode());
		task.setStartDate(campaign.getSchedule().getStartDate());
		task.setEndDate(campaign.getSchedule().getEndDate());
		task.setIcon(GanttTask.CAMPAIGN_ICON);
		task.setSourceObject(campaign);
		
		// With no flow the status keeps its STATUS_NONE default; a submitted flow wins over one
		// that only exists.
		if (AppHelper.scheduleFlowExists(campaign.getScheduleFlowId()))
		{
			if (AppHelper.scheduleFlowSubmitted(campaign.getScheduleFlowId()))
			{
				task.setStatus(GanttTask.STATUS_FLOW_SUBMITTED);
			}
			else
			{
				task.setStatus(GanttTask.STATUS_FLOW_EXISTS);
			}
		}
		
		return task;
	}
	
	public static GanttTask createTask(CommunicationDO comm, CampaignDO campaign) throws Exception
	{
		GanttTask task = new GanttTask();
		
		task.setId(comm.getId());
		task.setParentId(campaign.getId());
		task.setName(comm.getName());
		task.setCode(comm.getCode());
		task.setStartDate(comm.getSchedule().getStartDate());
		task.setEndDate(comm.getSchedule().getEndDate());
		task.setIcon(AppHelper.getIcon(comm.getIconPath()));
		task.setSourceObject(comm);
		
		String scheduleFlowId = comm.getScheduleFlowId();
		if (AppHelper.scheduleFlowExists(scheduleFlowId))
		{
			if (AppHelper.scheduleFlowSubmitted(scheduleFlowId))
			{
				task.setStatus(GanttTask.STATUS_FLOW_SUBMITTED);
			}
			else
			{
				task.setStatus(GanttTask.STATUS_FLOW_EXISTS);
			}
		}
		
		return task;
	}
	
	/**
	 * Finds the first occurrence on or after the schedule start, then walks occurrences from
	 * CampaignHelper, annotating those that pass the today check and stopping at the count or end
	 * date from computeEndDate or at MAX_FUTURE_ANNOTATIONS.
	 */
	public static void addFutureAnnotations(GanttPanelModel model, ScheduleDO schedule, String taskId)
	{
		// determine start date of schedule
		Calendar firstAnno = Calendar.getInstance();
		firstAnno.setTime(schedule.getStartDate());
		
		if (schedule.getRecurrenceType().equals("week"))
		{
			// advance to first occurrence of the specified recurrence weekday
			while (firstAnno.get(Calendar.DAY_OF_WEEK) != CampaignHelper.getDayOfWeek(schedule.getRecurrenceWeekDay()))
			{
				firstAnno.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		else if (schedule.getRecurrenceType().equals("month"))
		{
			// advance to first occurrence of the specified recurrence monthday
			if (firstAnno.get(Calendar.DAY_OF_MONTH) > schedule.getRecurrenceMonthDay())
			{
				// Example: a start on the 20th with recurrence day 10 moves to the 1st of next
				// month, and the scan below stops on the 10th.
				firstAnno.set(Calendar.DAY_OF_MONTH, 1);
				firstAnno.add(Calendar.MONTH, 1);
			}
			int curMonth = firstAnno.get(Calendar.MONTH);
			do
			{
				// The scan stops at the month boundary. A start already past the requested day
				// was moved to the first day of the next month above.
				if (firstAnno.get(Calendar.DAY_OF_MONTH) == schedule.getRecurrenceMonthDay())
				{
					break;
				}
				
				firstAnno.add(Calendar.DAY_OF_MONTH, 1);
			} while (firstAnno.get(Calendar.MONTH) == curMonth);
			
			// if we rolled over into the next month, back up to the end
			// of the current month
			// e.g. choosing the 31st as the monthly occurrence day in a month
			// that has only 30 days goes ahead into the next month
			if (firstAnno.get(Calendar.MONTH) != curMonth)
			{
				// Example: day 31 from April 5 scans up to May 1, so this step lands on April 30.
				firstAnno.add(Calendar.DAY_OF_MONTH, -1);
			}
		}
		
		Calendar endDate = Calendar.getInstance();
		int numAnno = CampaignHelper.computeEndDate(firstAnno, endDate, schedule);

		Calendar nextAnno = Calendar.getInstance();
		nextAnno.setTime(firstAnno.getTime());
		
		int count = 0;
		Date lastAnno = null;
		// The update computes occurrence i + 2 before i is incremented, so pass 0 uses firstAnno
		// and each later pass i gets occurrence number i + 1.
		for (int i=0; (i < numAnno) && (!nextAnno.after(endDate)) && (count < MAX_FUTURE_ANNOTATIONS); nextAnno = CampaignHelper.computeNextOccurrence(firstAnno, i + 2, schedule), i++)
		{
			// Occurrences failing the check against the model's today date are skipped and do not
			// count toward the cap.
			if (AppUtil.sameDayOrAfter(model.getToday(), nextAnno.getTime()))
			{
				GanttAnnotation anno = new GanttAnnotation(taskId, ScheduleOffsetDO.computeOffset(nextAnno, schedule.getExecutionOffset(), true));
				model.addAnnotation(anno);
				lastAnno = anno.getAbsoluteMarker();
				count++;
			}
		}
		
		// Schedules with recurrence type none keep their own end date; recurring ones end at the
		// last future annotation, or keep the schedule end if none was added.
		if ((lastAnno != null) && (!schedule.getRecurrenceType().equals("none")))
		{
			// update the last date on the task
			GanttTask task = model.getTaskById(taskId);
			if (task != null)
			{
				task.setEndDate(lastAnno);
			}
		}
	}
	
	/**
	 * Adds each Date as an executed annotation on the given task; a null list adds nothing, and
	 * two dates on the same day merge into one annotation flagged multiple.
	 */
	public static void addExecutedAnnotations(GanttPanelModel model, List dates, String task)
	{
		if (dates == null)
		{
			return;
		}
		
		Date d;
		GanttAnnotation anno;
		for (Iterator iter = dates.iterator(); iter.hasNext(); )
		{
			d = (Date)iter.next();
			anno = new GanttAnnotation(task, d);
			anno.setExecuted(true);
			model.addAnnotation(anno);
		}
	}
	
	public static void refreshTask(GanttPanelModel model, CommunicationDO comm) throws Exception
	{
		internalRefreshTask(model, comm);
		model.refreshParents();
	}
	
	/**
	 * Parents are refreshed once after the whole list; a communication with no task throws
	 * IllegalArgumentException, leaving earlier items updated and parents not refreshed.
	 */
	public static void refreshTasks(GanttPanelModel model, List commList) throws Exception
	{
		for (Iterator iter = commList.iterator(); iter.hasNext(); )
		{
			CommunicationDO comm = (CommunicationDO)iter.next();
			internalRefreshTask(model, comm);
		}
		
		model.refreshParents();
	}
	
	private static void addExecutedAnnotations(GanttPanelModel model, CommunicationDO comm)
	{
		if (comm.getOccurences() != null)
		{
			List occurrences = comm.getOccurences();
			OccurenceDO occur;
			GanttAnnotation anno;
			for (int j = 0; j < occurrences.size(); j++)
			{
				occur = (OccurenceDO)occurrences.get(j);
				// Only exported occurrences are drawn, placed on their export date.
				if (!occur.isExported())
				{
					continue;
				}
				
				anno = new GanttAnnotation(comm.getId(), occur.getExportDate());
				anno.setExecuted(true);
				model.addAnnotation(anno);
			}
		}
	}
	
	private static void internalRefreshTask(GanttPanelModel model, CommunicationDO comm) throws Exception
	{
		GanttTask task = model.getTaskById(comm.getId());
		if (task == null)
		{
			throw new IllegalArgumentException("No gantt task found for comm: " + comm.getId());
		}
		
		task.setName(comm.getName());
		task.setCode(comm.getCode());
		task.setStartDate(comm.getSchedule().getStartDate());
		task.setEndDate(comm.getSchedule().getEndDate());
		task.setIcon(AppHelper.getIcon(comm.getIconPath()));
		task.setSourceObject(comm);
		
		String scheduleFlowId = comm.getScheduleFlowId();
		if (AppHelper.scheduleFlowExists(scheduleFlowId))
		{
			if (AppHelper.scheduleFlowSubmitted(scheduleFlowId))
			{
				task.setStatus(GanttTask.STATUS_FLOW_SUBMITTED);
			}
			else
			{
				task.setStatus(GanttTask.STATUS_FLOW_EXISTS);
			}
		}
		else
		{
			// Set explicitly, unlike in createTask, so a flow status from before the refresh does
			// not linger.
			task.setStatus(GanttTask.STATUS_NONE);
		}
		
		// Old annotations are cleared first; otherwise the re-added ones would merge with them in
		// addAnnotation and be flagged multiple.
		model.removeAnnotationsForTask(comm.getId());
		addFutureAnnotations(model, comm.getSchedule(), comm.getId());
		addExecutedAnnotations(model, comm);
	}
}
