package com.ralnoro.analytics.crm.app.campgroup;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.CampaignGroupScheduleDetailsCommand;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.schedule.GanttHelper;
import com.ralnoro.analytics.crm.app.schedule.GanttPanel;
import com.ralnoro.analytics.crm.app.schedule.GanttPanelModel;
import com.ralnoro.analytics.crm.app.schedule.GanttTask;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.DataObjectUtil;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Dialog for setting schedules of campaign groups.
 */
public class CampaignGroupScheduleDialog extends BaseDialog {
	private ScheduleDO _groupSchedule;
	private OptimizeSummaryDO _optimizeSummaryDO;
	private Map<String, ScheduleInfoInterface> _scheduleInfoMap;
	private CampaignGroupInterface _campGroup;

	private GanttPanel _ganttPanel;
	private JButton _scheduleButton = null;
	private boolean _optimizeSummaryChanged = false;
	private boolean _scheduleChanged = false;
	private boolean _scheduleChangeConfirmed = false;
	private boolean _scheduleInfoChangeConfirmed = false;

	private static final String MEMBERS_TASK = "groupMembersTask";

	/**
	 * Constructor for the schedule dialog.
	 * 
	 * @param owner
	 *            Parent for the dialog.
	 * @param groupSchedule
	 *            ScheduleDO for the campaign group.
	 * @param scheduleInfoMap
	 *            Map of ScheduleInfoInterface objects that contains the
	 *            schedules for the current campaign group members.
	 * @param optimizeSummaryDO
	 *            OptimizeSummaryDO (may be null)
	 * @param campGroup
	 *            The campaign group.
	 */
	public CampaignGroupScheduleDialog(Frame owner, ScheduleDO groupSchedule,
			Map scheduleInfoMap, OptimizeSummaryDO optimizeSummaryDO,
			CampaignGroupInterface campGroup) {
		super(owner);
		_groupSchedule = groupSchedule;
		_optimizeSummaryDO = optimizeSummaryDO;
		// The caller's map is kept, not copied. setScheduleInfo edits it in place, and
		// getUpdatedScheduleInfos returns this same map.
		_scheduleInfoMap = scheduleInfoMap;
		_campGroup = campGroup;

		setTitle(AppResources.getResource(
				"CampaignGroupScheduleDialog.title.fmt",
				new Object[] { _campGroup.getName() }));

		initDialog("maug_camp_group_schedule");
	}

	/**
	 * Get the campaign group that this dialog is associated with.
	 * 
	 * @return The campaign group.
	 */
	public CampaignGroupInterface getCampaignGroup() {
		return _campGroup;
	}

	/**
	 * Get the currently selected task from the gantt chart.
	 * 
	 * @return The GanttTask or null if no task is selected.
	 */
	public GanttTask getSelectedTask() {
		return _ganttPanel.getSelectedTask();
	}

	/**
	 * Get the updated group schedule.
	 * 
	 * @return The updated group schedule.
	 */
	public ScheduleDO getUpdatedGroupSchedule() {
		return _groupSchedule;
	}

	/**
	 * Get the updated OptimizeSummaryDO.
	 * 
	 * @return Updated OptimizeSummaryDO.
	 */
	public OptimizeSummaryDO getUpdatedOptimizeSummaryDO() {
		return _optimizeSummaryDO;
	}

	/**
	 * Get the updated schedule infos.
	 * 
	 * @return Updated map of ScheduleInfoInterface objects that contains the
	 *         schedules for the current campaign group members.
	 */
	public Map getUpdatedScheduleInfos() {
		return _scheduleInfoMap;
	}

	/**
	 * Update the schedule.
	 * 
	 * @param schedule
	 *            The new schedule.
	 */
	public void setGroupSchedule(ScheduleDO schedule) {
		_groupSchedule = schedule;
		// Marks the group schedule as changed even if the same instance is passed in again.
		_scheduleChanged = true;
	}

	/**
	 * Update the OptimizeSummaryDO.
	 * 
	 * @param optimizeSummaryDO
	 *            The new OptimizeSummaryDO.
	 */
	public void setOptimizeSummaryDO(OptimizeSummaryDO optimizeSummaryDO) {
		_optimizeSummaryDO = optimizeSummaryDO;
		_optimizeSummaryChanged = true;
	}

	/**
	 * Set the selected task's schedule info.
	 * 
	 * @param scheduleInfo
	 *            The selected task's schedule infomation.
	 */
	public void setSelectedTaskScheduleInfo(ScheduleInfoInterface scheduleInfo) {
		GanttTask selTask = this.getSelectedTask();
		if (selTask != null) {
			setScheduleInfo(selTask, scheduleInfo);
		}
	}

	/**
	 * Refresh the dialog's contents using the specified GanttPanelModel.
	 * 
	 * @param model
	 *            GanttPanelModel to use for the refresh.
	 */
	public void refreshDialog(GanttPanelModel model) {
		_ganttPanel.resetModel(model);
	}

	/**
	 * Lookup the specified task's schedule information
	 * 
	 * @param taskId
	 *            Id for the selected task.
	 * @return The schedule information for the task corresponding to the
	 *         specified task id.
	 */
	public ScheduleInfoInterface getScheduleInfo(String taskId) {
		return _scheduleInfoMap.get(taskId);
	}

	/**
	 * This method returns true if any of the objects contained in the specified
	 * task and it's sub-tasks have a schedule.
	 * 
	 * @param task
	 *            The root task that is used for testing.
	 * @return true if any of the objects contained in the specified task have a
	 *         schedule, false otherwise.
	 */
	public boolean subtreeScheduled(GanttTask task) {
		List taskList = _ganttPanel.getModel().getSubTree(task);
		for (Iterator iter = taskList.iterator(); iter.hasNext();) {
			GanttTask t = (GanttTask) iter.next();
			if (t.isScheduled()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This method returns true if the gantt tree has any children associated
	 * with the specified task. It uses the currently installed gantt tree model
	 * to identify any children of the task.
	 * 
	 * @param task
	 *            Task used to identify children in the tree model.
	 * @return true if the specified task has any children, false otherwise.
	 */
	public boolean hasChildren(GanttTask task) {
		return _ganttPanel.getModel().hasChildren(task);
	}

	/**
	 * This method returns true if the user has already confirmed a change to
	 * the group's schedule.
	 */
	public boolean scheduleChangeConfirmed() {
		return _scheduleChangeConfirmed;
	}

	/**
	 * Set the confirmed flag for group schedule changes.
	 */
	public void setScheduleChangeConfirmed(boolean confirmed) {
		_scheduleChangeConfirmed = confirmed;
	}

	/**
	 * This method returns true if the user has already confirmed a change to
	 * one of the member schedules.
	 */
	public boolean scheduleInfoChangeConfirmed() {
		return _scheduleInfoChangeConfirmed;
	}

	/**
	 * Set the confirmed flag for member schedule changes.
	 */
	public void setScheduleInfoChangeConfirmed(boolean confirmed) {
		_scheduleInfoChangeConfirmed = confirmed;
	}

	/**
	 * This method returns true if the schedule has been changed.
	 */
	public boolean scheduleChanged() {
		return _scheduleChanged;
	}

	/**
	 * This method returns true if the optimize summary has been changed.
	 */
	public boolean optimizeSummaryChanged() {
		return _optimizeSummaryChanged;
	}

	/**
	 * Build the Gantt Model for use by the editor.
	 */
	public GanttPanelModel buildGanttModel() throws Exception {
		// The hidden root has two children, the group task and the members task. Campaign tasks
		// sit under the members task and use the campaign id as task id, which is also their key
		// in _scheduleInfoMap.
		GanttPanelModel model = new GanttPanelModel();

		//
		// Dummy root task
		//
		GanttTask rootTask = new GanttTask();
		rootTask.setId("root");
		rootTask.setName("root");
		model.addTask(rootTask);

		//
		// Group task
		//
		GanttTask groupTask = new GanttTask();
		groupTask.setId(_campGroup.getId());
		groupTask.setName(_campGroup.getGroupDefinition()
				.isOptimizationGroup() ? AppResources
				.getResource("CampaignGroupScheduleDialog.task.optimization.txt")
				: AppResources
						.getResource("CampaignGroupScheduleDialog.task.group.txt"));
		groupTask.setParentId(rootTask.getId());
		groupTask.setCode(_campGroup.getCode());
		groupTask.setStartDate(_groupSchedule.getStartDate());
		groupTask.setEndDate(_groupSchedule.getEndDate());
		if (_campGroup.getGroupDefinition().isOptimizationGroup()) {
			groupTask.setIcon(MAApp.getInstance().getIcon(
					"GIF_16/OptimizationGroup.gif"));
		} else {
			groupTask.setIcon(MAApp.getInstance().getIcon(
					"GIF_16/CampaignGroups.gif"));
		}
		groupTask.setSourceObject(_campGroup);
		if (_campGroup.groupScheduleFlowExists()) {
			if (_campGroup.groupScheduleFlowSubmitted()) {
				groupTask.setStatus("flowSubmitted");
			} else {
				groupTask.setStatus("flowExists");
			}
		}
		model.addTask(groupTask);
		// Add the campaign group runs as milestones.
		GanttHelper.addFutureAnnotations(model, _groupSchedule,
				groupTask.getId());
		// Executed runs are shown for the group only when it is an optimization group; future runs
		// always come from the group schedule.
		if (_campGroup.getGroupDefinition().isOptimizationGroup()) {
			GanttHelper.addExecutedAnnotations(model, _campGroup
					.getOptimizationRunDates(), groupTask.getId());
		}

		//
		// Group's members task
		//
		GanttTask membersTask = new GanttTask();
		membersTask.setId(MEMBERS_TASK);
		membersTask
				.setName(AppResources
						.getResource("CampaignGroupScheduleDialog.task.members.txt"));
		membersTask.setParentId(rootTask.getId());
		membersTask.setSourceObject(MEMBERS_TASK);
		model.addTask(membersTask);

		//
		// Add the group members
		//
		if (_campGroup.getMembers() != null) {
			for (Iterator iter2 = _campGroup.getMembers().iterator(); iter2
					.hasNext();) {
				CampaignConciseInfoDO camp = (CampaignConciseInfoDO) iter2
						.next();
				createCampaignTask(model, camp, membersTask, groupTask
						.getStatus());
			}
		}

		//
		// Before returning, make sure all of the parent tasks have their
		// scheduling dates refreshed.
		//
		model.refreshParents();

		return model;
	}

	/**
	 * Set the dialog to a waiting state.
	 * 
	 * @param waiting
	 *            true to set the waiting state, false to clear it.
	 */
	@Override
	public void setWaitingState(boolean waiting) {
		_scheduleButton.setEnabled(!waiting);
		_ganttPanel.setWaitingState(waiting);
		super.setWaitingState(waiting);
	}

	/**
	 * Update the state of the dialog's controls.
	 */
	@Override
	protected void updateControlStates() {
		// The schedule button needs a selected task, since the details command acts on the
		// selection.
		_scheduleButton.setEnabled((_ganttPanel != null && _ganttPanel.getSelectedTask() != null));
	}

	/**
	 * Create the panel that contains the content for the selected campaign
	 * group.
	 */
	@Override
	protected JPanel createContentPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		try {
			_ganttPanel = new GanttPanel(buildGanttModel(), true, false);
			_ganttPanel.setPreferredSize(new Dimension(800, 500));
			_ganttPanel.setTreeExapansionDepth(2);
			_ganttPanel.setRootVisible(false);
			panel.add(_ganttPanel, BorderLayout.CENTER);

			_ganttPanel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					updateControlStates();
				}
			});
		} catch (Exception e) {
			// If building the model fails, the error is reported and an empty panel is returned,
			// leaving _ganttPanel unset.
			ErrorHandlerFactory.getInstance().handleException(e);
		}
		return panel;
	}

	/**
	 * Create the custom command buttons.
	 * 
	 * @param buttonPanel
	 *            Panel to add the buttons to.
	 */
	@Override
	protected void createLeftButtons(JPanel buttonPanel) {
		//
		// Schedule button
		//
		_scheduleButton = new JButton(AppResources
				.getResource("CampaignGroupScheduleDialog.scheduleButton.txt"));
		_scheduleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				schedule();
			}
		});
		_scheduleButton.setEnabled(false);
		buttonPanel.add(_scheduleButton);
	}

	/**
	 * This method selects the first row of the gantt panel so the schedule
	 * button has a contextual selection when the dialog opens.
	 */
	@Override
	protected void dialogOpened() {
		if (_ganttPanel != null) {
			_ganttPanel.setSelectedRow(0);
		}
	}

	/**
	 * Validate the member schedule infos against the group schedule. Return
	 * true if all validation succeeds, false otherwise.
	 */
	@Override
	protected boolean validateData() {
		// Stops at the first failing entry, so at most one message is shown. Offset entries are
		// always checked against the group schedule; ScheduleDO entries are checked only for
		// optimization groups.
		boolean rval = true;

		//
		// Iterate through the (edited) schedule infos. Check for errors in
		// the input data.
		//
		for (Iterator iter = _scheduleInfoMap.entrySet().iterator(); iter
				.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			String campId = (String) entry.getKey();

			if (entry.getValue() instanceof ScheduleOffsetDO) {
				ScheduleOffsetDO offset = (ScheduleOffsetDO) entry.getValue();
				if (!offset.isValidForSchedule(_groupSchedule)) {
					// Show a message to tell the user which task has an
					// invalid offset
					String campName = _ganttPanel.getModel().getTaskById(
							campId).getName();
					// Looks up the name by map key, so every key is expected to be a task id in
					// the current model.
					Message.showMessage("CampaignGroupScheduleDialog.invalidOffset.fmt",
									new String[] { campName });
					rval = false;
					break;
				}
			} else if (entry.getValue() instanceof ScheduleDO) {
				// if this is an optimization group, check the campaign
				// optimization schedules to see if they are valid
				if (_campGroup.getGroupDefinition().isOptimizationGroup()) {
					ScheduleDO campOptSchedule = (ScheduleDO) entry.getValue();
					if (!validateOptScheduleAgainstCampSchedule(campOptSchedule)) {
						String campName = _ganttPanel.getModel().getTaskById(
								campId).getName();
						Message.showMessage("CampaignGroupScheduleDialog.campScheduleInvalid.fmt",
										new String[] { campName });
						rval = false;
						break;
					}
				}
			}
		}

		return rval;
	}

	/**
	 * Create the child campaign task.
	 * 
	 * @param model
	 *            Gantt model to add the task to.
	 * @param campaign
	 *            The campaign for the task.
	 * @param parentTask
	 *            Parent task.
	 * @param groupStatus
	 *            The group task status (may be null).
	 */
	private void createCampaignTask(GanttPanelModel model,
			CampaignConciseInfoDO campaign, GanttTask parentTask,
			String groupStatus) throws Exception {
		GanttTask task = new GanttTask();
		task.setId(campaign.getId());
		task.setName(campaign.getName());
		task.setParentId(parentTask.getId());
		task.setSourceObject(campaign);
		task.setCode(campaign.getCode());
		task.setIcon(GanttTask.CAMPAIGN_ICON);
		// If the task is a campaign, get the campaign's schedule flow
		// status: does a schedule flow exist? If so, has the flow been
		// submitted?
		if (_campGroup.campaignScheduleFlowExists(campaign.getId())) {
			if (_campGroup.campaignScheduleFlowSubmitted(campaign.getId())) {
				task.setStatus("flowSubmitted");
			} else {
				task.setStatus("flowExists");
			}
		}

		//
		// Set the child's start and end dates for the gantt model. Pull the
		// dates off the schedule info or (if not specified) use the group
		// schedule.
		//
		ScheduleDO schedule = null;
		// An offset becomes a full schedule relative to the group schedule; with no entry, the
		// group schedule itself is used. Both the task dates and the future milestones come from
		// this resolved schedule.
		ScheduleInfoInterface scheduleInfo = getScheduleInfo(campaign.getId());
		if (scheduleInfo != null) {
			if (scheduleInfo instanceof ScheduleOffsetDO) {
				schedule = new ScheduleDO(_groupSchedule,
						(ScheduleOffsetDO) scheduleInfo);
			} else {
				schedule = (ScheduleDO) scheduleInfo;
			}
		} else {
			schedule = _groupSchedule;
		}
		task.setStartDate(schedule.getStartDate());
		task.setEndDate(schedule.getEndDate());

		model.addTask(task);
		// Add the campaign runs as milestones.
		GanttHelper.addFutureAnnotations(model, schedule, task.getId());
		GanttHelper.addExecutedAnnotations(model, _campGroup
				.getCampaignExecutedDates(campaign.getId()), task.getId());
	}

	/**
	 * Replace the specified task's schedule with the specified schedule info.
	 * 
	 * @param task
	 *            Task that is used to lookup the correct schedule info.
	 * @param scheduleInfo
	 *            Schedule info to use (may be null to clear schedule info for
	 *            the specified task).
	 */
	private void setScheduleInfo(GanttTask task,
			ScheduleInfoInterface scheduleInfo) {
		//
		// Update the schedule info for this task
		//
		if (scheduleInfo instanceof ScheduleOffsetDO) {
			ScheduleOffsetDO offset = (ScheduleOffsetDO) scheduleInfo;

			//
			// Save a clone of the offset so none of the other tasks get "stale"
			// members.
			//
			if (task.getSourceObject() instanceof CampaignConciseInfoDO) {
				// Offsets are stored only for campaign tasks, each as its own copy. An offset of
				// zero or less removes the entry, so createCampaignTask falls back to the group
				// schedule for that campaign.
				if (offset.getOffset() > 0) {
					_scheduleInfoMap
							.put(
									task.getId(),
									(ScheduleOffsetDO) DataObjectUtil
											.copyDataObject(offset));
				} else {
					_scheduleInfoMap.remove(task.getId());
				}
			}
		} else if (scheduleInfo instanceof ScheduleDO) {
			// A ScheduleDO is stored under any task id, including the group and members tasks. The
			// same instance is shared by every task the recursion reaches.
			_scheduleInfoMap.put(task.getId(), (ScheduleDO) scheduleInfo);
		} else {
			// null, or any other type, clears the entry for this task and, through the recursion
			// below, for all its descendants.
			_scheduleInfoMap.remove(task.getId());
		}

		//
		// Iterate through the task's children and recurse down the tree.
		//
		for (Iterator iter = _ganttPanel.getModel().getTaskChildren(task)
				.iterator(); iter.hasNext();) {
			// The same info goes to every descendant, so applying it to the members task sets all
			// campaign tasks at once.
			GanttTask child = (GanttTask) iter.next();
			setScheduleInfo(child, scheduleInfo);
		}
	}

	/**
	 * Display a dialog that can be used to edit the schedule.
	 */
	private void schedule() {
		//
		// Display the schedule dialog.
		//
		CampaignGroupScheduleDetailsCommand cmd = new CampaignGroupScheduleDetailsCommand();
		cmd.execute(this);
	}

	/**
	 * Returns the first execution time for the specified schedule.
	 * 
	 * @param schedule
	 *            ScheduleDO to get first execution time for
	 * @return Long representation for first execution time
	 * @throws IllegalArgumentException
	 *             if invalid day of week is specified
	 */
	public static Long getFirstExecutionTime(ScheduleDO schedule) {
		// Moves the start date forward to the first matching weekday or day of month, keeping its
		// time of day, then subtracts the lead time. A Wednesday 9:00 start, weekly on "fri", with
		// an offset of 3,600,000 ms gives Friday 8:00 in milliseconds.
		Calendar calendar = Calendar.getInstance();
		// Make sure we start at the correct date
		calendar.setTime(schedule.getStartDate());
		// Make sure we start at the correct day of week
		if (schedule.getRecurrenceType().equals("week")) {
			// Moves at most six days forward. An unknown weekday code throws
			// IllegalArgumentException from getDayOfWeek.
			while (calendar.get(Calendar.DAY_OF_WEEK) != getDayOfWeek(schedule
					.getRecurrenceWeekDay())) {
				calendar.add(Calendar.DATE, 1);
			}
		} else if (schedule.getRecurrenceType().equals("month")) {
			// Steps one day at a time until the day of month matches. A day the current month
			// lacks, such as 31 in a 30-day month, is found in a later month.
			while (calendar.get(Calendar.DATE) != schedule
					.getRecurrenceMonthDay()) {
				calendar.add(Calendar.DATE, 1);
			}
		}

		// figure out the lead time offset
		long leadTime = 0;
		if (schedule.getExecutionOffset() != null) {
			leadTime = schedule.getExecutionOffset().getOffsetInMillis();
		}

		// return the calculation
		long nextExecutionTime = calendar.getTimeInMillis();
		return nextExecutionTime - leadTime;
	}

	/**
	 * Returns all execution times for the specified schedule. If the schedule
	 * is indefinite, null is returned.
	 * 
	 * @param schedule
	 *            ScheduleDO to get execution times for
	 * @return List of Longs that represent the execution times for the
	 *         specified schedule; if the schedule is indefinite, null is
	 *         returned.
	 * @throws IllegalArgumentException
	 *             if invalid day of week is specified
	 */
	public static List<Long> getExecutionTimes(ScheduleDO schedule) {
		// Returns null only for a recurring indefinite schedule. A "none" schedule always yields
		// exactly one time, whatever its period type.
		List<Long> rval = new ArrayList<Long>();
		// don't bother to try and figure out the schedule times if it is
		// indefinite
		if (!schedule.getRecurrenceType().equals("none")
				&& schedule.getRecurrencePeriodType().equals("indef")) {
			return null;
		}

		Calendar calendar = Calendar.getInstance();
		// Make sure we start at the correct date
		calendar.setTime(schedule.getStartDate());
		// Make sure we start at the correct day of week
		if (schedule.getRecurrenceType().equals("week")) {
			while (calendar.get(Calendar.DAY_OF_WEEK) != getDayOfWeek(schedule
					.getRecurrenceWeekDay())) {
				calendar.add(Calendar.DATE, 1);
			}
		} else if (schedule.getRecurrenceType().equals("month")) {
			while (calendar.get(Calendar.DATE) != schedule
					.getRecurrenceMonthDay()) {
				calendar.add(Calendar.DATE, 1);
			}
		}

		// figure out the lead time offset
		long leadTime = 0;
		if (schedule.getExecutionOffset() != null) {
			leadTime = schedule.getExecutionOffset().getOffsetInMillis();
		}

		// figure out when the schedule will end
		Date endDate = null;
		// BY date is easy...
		if (schedule.getRecurrencePeriodType().equals("by")) {
			endDate = schedule.getRecurPeriodEndByDate();
		}
		// For the AFTER, we have to procedurally calculate when the end will
		// be...
		else if (schedule.getRecurrencePeriodType().equals("after")
				&& (!schedule.getRecurrencePeriodEndAfterType().equals("occur"))) {
			// The "after" end is counted from the aligned first run, not from the raw start date.
			// A weekly "fri" schedule starting on a Wednesday with "after 2 day" ends on Sunday.
			Calendar endCal = (Calendar) calendar.clone();
			if (schedule.getRecurrencePeriodEndAfterType().equals("min")) {
				endCal.add(Calendar.MINUTE, schedule
						.getRecurrencePeriodEndAfter());
			} else if (schedule.getRecurrencePeriodEndAfterType().equals(
					"hour")) {
				endCal.add(Calendar.HOUR, schedule
						.getRecurrencePeriodEndAfter());
			} else if (schedule.getRecurrencePeriodEndAfterType().equals(
					"day")) {
				endCal.add(Calendar.DATE, schedule.getRecurrencePeriodEndAfter());
			} else if (schedule.getRecurrencePeriodEndAfterType().equals(
					"week")) {
				endCal.add(Calendar.WEEK_OF_YEAR, schedule
						.getRecurrencePeriodEndAfter());
			} else if (schedule.getRecurrencePeriodEndAfterType().equals(
					"month")) {
				endCal.add(Calendar.MONTH, schedule
						.getRecurrencePeriodEndAfter());
			}
			endDate = endCal.getTime();
		}

		// for tracking the 'after n occurrences' logic above
		int occurrenceCount = 1;
		// End checks use the unshifted run time; the lead time is subtracted only from the value
		// stored.
		while (true) {
			// attempting to use a "before" stopping pattern below, which
			// can only be use before we apply the lead time calculation
			long nextExecutionTime = calendar.getTimeInMillis();
			// simple case, a non-recurring date
			if (schedule.getRecurrenceType().equals("none")) {
				rval.add(new Long(nextExecutionTime - leadTime));
				break;
			}
			// check for end date/time
			if (endDate != null) {
				// A run exactly at the end date is kept; only a strictly later run stops the loop.
				if (endDate.getTime() < nextExecutionTime) {
					break;
				}
			} else if (schedule.getRecurrencePeriodType().equals("after")
					&& schedule.getRecurrencePeriodEndAfterType().equals(
							"occur")) {
				// The count starts at 1 and is checked before each add, so "after 3 occur" yields
				// exactly three times: counts 1 to 3 pass and 4 stops.
				if (occurrenceCount > schedule.getRecurrencePeriodEndAfter()) {
					break;
				}
				occurrenceCount++;
			}
			// we made it this far, so we have a good execution time! Add it to
			// the list
			rval.add(new Long(nextExecutionTime - leadTime));

			// calculate the next execution time
			String recurType = schedule.getRecurrenceType();
			int increment = schedule.getRecurrenceEveryPeriod();
			// do basic sanity checking
			if (increment <= 0) {
				// A period of zero or less stops after the run just added, giving a single time
				// instead of repeating the same one.
				break;
			}
			// add the recurring amount to the calendar based on recurrence type
			if (recurType.equals("min")) {
				calendar.add(Calendar.MINUTE, increment);
			} else if (recurType.equals("hour")) {
				calendar.add(Calendar.HOUR, increment);
			} else if (recurType.equals("day")) {
				calendar.add(Calendar.DATE, increment);
			} else if (recurType.equals("week")) {
				calendar.add(Calendar.WEEK_OF_YEAR, increment);
			} else if (recurType.equals("month")) {
				calendar.add(Calendar.MONTH, increment);
			} else {
				// should never happen
				break;
			}
		}

		return rval;
	}

	/**
	 * Codes are matched exactly, so case matters; any other value throws.
	 */
	private static int getDayOfWeek(String day) {
		int rval;
		if (day.equals("sun")) {
			rval = Calendar.SUNDAY;
		} else if (day.equals("mon")) {
			rval = Calendar.MONDAY;
		} else if (day.equals("tue")) {
			rval = Calendar.TUESDAY;
		} else if (day.equals("wed")) {
			rval = Calendar.WEDNESDAY;
		} else if (day.equals("thu")) {
			rval = Calendar.THURSDAY;
		} else if (day.equals("fri")) {
			rval = Calendar.FRIDAY;
		} else if (day.equals("sat")) {
			rval = Calendar.SATURDAY;
		} else {
			throw new IllegalArgumentException("Invalid day of week.");
		}
		return rval;
	}

	/**
	 * Determine if the schedule for the optimization group is valid with
	 * respect to the specified campaign's optimization schedule
	 * 
	 * @param campSchedule
	 *            The campaign's optimization schedule.
	 * 
	 * @return true if valid, false otherwise
	 */
	public boolean validateOptScheduleAgainstCampSchedule(ScheduleDO campSchedule) {
		// an indefinite camp schedule has no finite list of execution times,
		// so it can't be checked run by run
		if (!campSchedule.getRecurrenceType().equals("none")
				&& campSchedule.getRecurrencePeriodType().equals("indef")) {
			// only an indefinite group schedule can cover an indefinite camp
			// schedule; in that case do a simpler schedule logic validation
			if (!_groupSchedule.getRecurrenceType().equals("none")
					&& _groupSchedule.getRecurrencePeriodType().equals("indef")) {
				// do a simpler validation
				// Check that:
				// a. group start date >= camp start date
				// b. group recurrence frequency <= camp recurrence
				// frequency
				long firstOptExecTime = getFirstExecutionTime(_groupSchedule);
				// Only reached when both schedules recur indefinitely, so no run lists can be
				// built. First runs and periods are compared instead, and both first runs are
				// already reduced by their lead times.
				long firstCampExecTime = getFirstExecutionTime(campSchedule);
				// this will be true if the camp's first execution is before
				// the group's first execution
				if (firstCampExecTime < firstOptExecTime) {
					// A campaign whose first run comes before the group's first run fails.
					return false;
				}

				// this gets a bit tricky because the period depends on when the
				// period starts - lets just estimate by period count
				long optRecurrenceMinutes = 0;
				String recurType = _groupSchedule.getRecurrenceType();
				if (recurType.equals("min")) {
					optRecurrenceMinutes = _groupSchedule
							.getRecurrenceEveryPeriod();
				} else if (recurType.equals("hour")) {
					optRecurrenceMinutes = _groupSchedule
							.getRecurrenceEveryPeriod() * 60;
				} else if (recurType.equals("day")) {
					optRecurrenceMinutes = _groupSchedule
							.getRecurrenceEveryPeriod() * 60 * 24;
				} else if (recurType.equals("week")) {
					optRecurrenceMinutes = _groupSchedule
							.getRecurrenceEveryPeriod() * 60 * 24 * 7;
				} else if (recurType.equals("month")) {
					optRecurrenceMinutes = _groupSchedule
							.getRecurrenceEveryPeriod() * 60 * 24 * 31;
				} else {
					// (none) should not happen... but bail just in case
					return false;
				}

				long campRecurrenceMinutes = 0;
				recurType = campSchedule.getRecurrenceType();
				if (recurType.equals("min")) {
					campRecurrenceMinutes = campSchedule
							.getRecurrenceEveryPeriod();
				} else if (recurType.equals("hour")) {
					campRecurrenceMinutes = campSchedule
							.getRecurrenceEveryPeriod() * 60;
				} else if (recurType.equals("day")) {
					campRecurrenceMinutes = campSchedule
							.getRecurrenceEveryPeriod() * 60 * 24;
				} else if (recurType.equals("week")) {
					campRecurrenceMinutes = campSchedule
							.getRecurrenceEveryPeriod() * 60 * 24 * 7;
				} else if (recurType.equals("month")) {
					// Months are estimated differently: 31 days for the group and 28 for the
					// campaign. So a group and a campaign that both recur every 1 month give 44640
					// against 40320 minutes and fail the check below.
					campRecurrenceMinutes = campSchedule
							.getRecurrenceEveryPeriod() * 60 * 24 * 28;
				} else {
					// (none) should not happen... but bail just in case
					return false;
				}

				// check that the estimates make sense
				if (optRecurrenceMinutes > campRecurrenceMinutes) {
					// Periods are compared by estimated length in minutes, and the group must
					// recur at least as often as the campaign. A group every 2 hours (120) against
					// a campaign every 1 day (1440) passes.
					return false;
				}

				return true;
			} else {
				// a finite group schedule can't cover an indefinite camp
				// schedule
				return false;
			}
		}

		// construct list of execution times for the camp's optimization
		// schedule
		List<Long> campExecTimes = getExecutionTimes(campSchedule);

		// make a partial optimization schedule if the opt schedule is
		// indefinite
		List<Long> optExecTimes;
		// For a recurring indefinite group schedule, getExecutionTimes would return null. A clone
		// is expanded instead, with period type "by" and an end date at the last campaign run.
		if (!_groupSchedule.getRecurrenceType().equals("none")
				&& _groupSchedule.getRecurrencePeriodType().equals("indef")) {
			long lastCampExecution = campExecTimes
					.get(campExecTimes.size() - 1);
			// make a copy of the GROUP optimization schedule and use the latest
			// camp optimization execution time to cut-off the opt execution
			// times
			try {
				ScheduleDO partialGroupSchedule = (ScheduleDO) _groupSchedule
						.clone();
				partialGroupSchedule.setEndDate(new Date(lastCampExecution));
				partialGroupSchedule.setRecurPeriodEndByDate(new Date(lastCampExecution));
				partialGroupSchedule.setRecurrencePeriodType("by");
				optExecTimes = getExecutionTimes(partialGroupSchedule);
			} catch (CloneNotSupportedException e) {
				// if we can't clone ... bail
				return false;
			}
		} else {
			optExecTimes = getExecutionTimes(_groupSchedule);
		}
		// now we have the camp's execution times (within range) and the opt
		// execution times (within range); verify that each camp run has a
		// corresponding opt run
		Iterator<Long> optExecIter = optExecTimes.iterator();
		// If there are no group runs at all, the first campaign run fails. An empty list of
		// campaign runs passes without any check.
		Long optExecTime = null;
		if (optExecIter.hasNext()) {
			optExecTime = optExecIter.next();
		}
		for (Long campExecTime : campExecTimes) {
			if (optExecTime != null) {
				// Each campaign run must fall at or after a group run that no earlier campaign run
				// has used. A campaign run earlier than the current group run has no group run to
				// pair with.
				if (campExecTime < optExecTime) {
					return false;
				}
				// find the appropriate optExec time (that is larger than this
				// campExecTime)
				while (true) {
					// Skips past every group run at or before this campaign run, so each campaign
					// run uses up its own group run. With group runs 10 and 20, campaign runs 12
					// and 15 fail: 12 uses up 10, and then 15 is earlier than the remaining 20.
					if (optExecIter.hasNext()) {
						optExecTime = optExecIter.next();
						if (optExecTime > campExecTime) {
							break;
						}
					} else {
						// no more optimization run times (meaning - no
						// campaign execution time after this one!!!)
						optExecTime = null;
						// Once the group runs run out, the current campaign run still passes, but
						// any later one fails. Group runs 10 and 20 with a campaign run at 25
						// pass; adding a campaign run at 30 fails.
						break;
					}
				}

			} else {
				return false;
			}
		}

		return true;
	}
}
