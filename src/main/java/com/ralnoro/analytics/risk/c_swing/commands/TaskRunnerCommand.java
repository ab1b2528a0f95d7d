package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Task;
import com.ralnoro.analytics.risk.c_shared.models.TaskEvent;
import com.ralnoro.analytics.risk.c_shared.models.TaskListener;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.EventObject;

/**
 * Class TaskRunnerCommand is a command that runs a <code>Task</code> and
 * reports its status changes on the event dispatch thread.
 */
public class TaskRunnerCommand extends Command
{
	/**
	 * Method taskStarted initializes for task tracking.
	 * @param e The TaskEvent provoking this initializer.
	 */
	protected void taskStarted(TaskEvent e)
	{
	}
	/**
	 * Method taskMilestone responds to a task reaching a milestone.
	 * @param e The TaskEvent provoking this call.
	 */
	protected void taskMilestone(TaskEvent e)
	{
	}
	/**
	 * Method taskCompleted responds to a task finishing and invoking finalization.
	 * @param e The TaskEvent provoking this finalizer.
	 */
	protected void taskCompleted(TaskEvent e)
	{
	}

	/**
	 * Method canDoCommand returns a boolean indicating if the command may
	 * be executed.
	 */
	protected boolean canDoCommand(EventObject event, Object context)
	{
		// A context that is not a Task, including null, makes the command unavailable instead of
		// failing later.
		Task task = (context instanceof Task)?(Task)context:null;
		if (null==task) return false;
		return canDoTask(event, task);
	}

	/**
	 * Method doCommand implements execution of this task.
	 * @param e The triggering event
	 * @param context The Task to be executed.
	 */
	protected void doCommand(EventObject e, Object context) throws Exception
	{
		// A context that is not a Task throws ClassCastException here; canDoCommand rejects such
		// contexts.
		Task task = (Task)context;
		class TaskRunnerCommandTaskListener implements TaskListener
		{
			public void taskStatusChanged(final TaskEvent event)
			{
				// Handlers always run on the event dispatch thread. On that thread the call is
				// made directly, because invokeAndWait throws an Error when called from it.
				if (EventQueue.isDispatchThread())
				{
					TaskRunnerCommand.this.taskStatusChanged(event);
				}
				else
				{
					final Runnable runnable = new Runnable()
					{
						public void run()
						{
							TaskRunnerCommand.this.taskStatusChanged(event);
						}
					};
					try
					{
						// Blocks the task thread until the handler returns, so handlers see events
						// in the order the task sends them.
						EventQueue.invokeAndWait(runnable);
					}
					catch (Exception ex)
					{
						// Interruption or a handler exception is rethrown unchecked, because
						// taskStatusChanged declares no checked exceptions.
						throw new RuntimeException(ex);
					}
				}
			}
		}
		TaskRunnerCommandTaskListener listener = new TaskRunnerCommandTaskListener();
		// Added before the run starts, so the started event is not missed.
		task.addTaskListener(listener);
		doTask(e, task);
	}

	/**
	 * Method canDoTask indicates whether the task may be executed.
	 * @param e The triggering event
	 * @param task The Task to be executed.
	 */
	protected boolean canDoTask(EventObject e, Task task)
	{
		return true;
	}

	/**
	 * Method doTask implements execution of this task.
	 * @param e The triggering event
	 * @param task The Task to be executed.
	 */
	protected void doTask(EventObject e, Task task) throws Exception
	{
		task.run();
	}

	/**
	 * Method taskStatusChanged dispatches a task event to the matching
	 * started, milestone or completed handler.
	 */
	protected void taskStatusChanged(TaskEvent e)
	{
		// Event types other than these three are ignored.
		switch (e.getEventType())
		{
			case 110:
				taskStarted(e);
				break;
			case 120:
				taskMilestone(e);
				break;
			case 130:
				taskCompleted(e);
				break;
		}
	}

	/**
	 * Method setGlassPane sets the glass pane used to indicate that the command
	 * is being executed.
	 * @param glassPane The glass pane.
	 */
	public void setGlassPane(Component glassPane)
	{
	}
	/**
	 * Method getGlassPane returns the glass pane used to indicate that the command is
	 * being executed.
	 * @return The glass pane.
	 */
	public Component getGlassPane()
	{
		// There is no glass pane; setGlassPane ignores its argument.
		return null;
	}
}
