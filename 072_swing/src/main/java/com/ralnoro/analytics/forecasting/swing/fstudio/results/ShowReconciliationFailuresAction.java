/*
 * Runs the forecasting project's task for its current stage and then opens a small window listing
 * statistical override reconciliation failures and conflicts. The action starts disabled.
 * processEvent tracks the current project and session holders from project and session domain
 * events and switches the action on only when a hierarchy is present, reconciliation is on and the
 * project sits at stage 7. On each click, actionPerformed reruns the stage task, fires a project
 * event, and collects failures and conflicts into fields. The anonymous application window then
 * reads those fields when it builds its view.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.overrides.OverrideStatus;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingRichApplication;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.SortedSet;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

public class ShowReconciliationFailuresAction
extends AbstractAction
implements ReceiverAction
{
	/**
	 * Loaded once by the static block below and shared by all instances; supplies the
	 * busy-indicator text, window title and error dialog strings.
	 */
	protected static ResourceBundle rb;
	static
	{
		rb=ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");
	}
	/**
	 * Replaced by processEvent on every project event with ID 0, so it may differ from the holder
	 * given to the constructor.
	 */
	private ForecastingProjectHolder project;
	private ForecastingSessionHolder session;
	/**
	 * Both this field and failures are reset on every click and read later by the anonymous
	 * application's getView when it first builds the view.
	 */
	private OverrideConflicts conflicts=null;
	private SortedSet failures=null;
	/**
	 * Starts disabled; only a project event handled in processEvent can enable it.
	 */
	public ShowReconciliationFailuresAction()
	{
		setEnabled(false);
	}
	public ShowReconciliationFailuresAction
	(ForecastingProjectHolder project,
	 ForecastingSessionHolder session)
	{
		// Chains to the no-arg constructor so this instance also starts disabled.
		this();
		this.project=project;
		this.session=session;
	}
	/**
	 * processEvent tells these apart by event ID: 0 for project events and 11 for session events.
	 */
	public Class[] getReceivableEvents()
	{
		return new Class[] { ProjectEvent.class, SessionEvent.class };
	}
	public void actionPerformed(ActionEvent ae)
	{
		try
		{
			rb.getString("ShowReconciliationFailuresAction.ReconcilingHierarchy.txt");
			String msg1=rb.getString("ShowOverrideConflictsAction.busyStateIndicator.msg1.txt");
			String title1=rb.getString("ShowOverrideConflictsAction.busyStateIndicator.title1.txt");	
			// Busy state is cleared after the run, or in the catch block if a
			// ForecastingProjectException is thrown.
			BusyStateIndicator.setBusy(true,msg1,title1);

			// Runs whatever task fits the project's current stage, then fires an event with ID 9
			// so other listeners see the result before the window opens.
			project.run(project.getTaskToRunAtCurrentStage(false));
			ProjectEvent reconciledEvent=project.createDomainEvent(9);
			reconciledEvent.fire();

			BusyStateIndicator.setBusy(false);
			
			// nothing to show once the project has moved past reconciliation
			int currentStage=project.getStage();
			if(currentStage>=8)
			{
				return;
			}
			OverrideStatus status=project.getStatisticalOverrideStatus();
			// A field is set to null when display is disabled or nothing is present, so the view
			// never gets a set left over from an earlier click.
			if(status.isFailureDisplayEnabled() && status.isFailurePresent())
			{
				failures=project.getStatisticalOverrideReconciliationFailures();
			}
			else
			{
				failures=null;
			}
			if(status.isConflictDisplayEnabled() && status.isConflictPresent())
			{
				conflicts=project.getStatisticalOverrideConflicts();
			}
			else
			{
				conflicts=null;
			}
			// A new window application is built on each click. Its view is created lazily once,
			// sized from the fields captured above.
			SwingRichApplication showReconciliationFailures=new SwingRichApplication(2)
			{
				private View view;
				private ClassLoader cl;
				
				protected void init()
				{
					cl=this.getClass().getClassLoader();
				}
				public View getView()
				{
					if(view==null)
					{
						JFrame owner=null;
						// The owner frame is taken only when the application window is a JFrame.
						if(getApplicationWindow() instanceof JFrame)
						{
							owner=(JFrame)getApplicationWindow();
						}
						view=
						new ReconciliationFailuresView(conflicts,failures,session,project);
						owner.setIconImage(new ImageIcon(cl.getResource("images/Forcaststdo16.gif")).getImage());
						owner.setLocation(400,300);
					}
					return view;
				}
				// The window has no menu bar, status bar or toolbars.
				protected JMenuBar getMenuBar()
				{
					return null;
				}
				protected JComponent getStatusBar()
				{
					return null;
				}
				protected JToolBar[] getToolBars()
				{
					return null;
				}
				public void close()
				{	
				}
			};
			showReconciliationFailures.setTitle
			(rb.getString("ShowReconciliationFailuresAction.ReconciliationFailuresTitle.txt"));
			showReconciliationFailures.show();
		}
		catch(ForecastingProjectException ex)
		{
			BusyStateIndicator.setBusy(false);
			// The shared error handler gets first chance; the generic dialog appears only when it
			// reports the exception unhandled.
			if(!ApplicationErrorHandler.handleException(ex))
			{
				GenericOptionPane.showErrorDialog
				(rb.getString("Results.errorDialog.message.txt"),
				 rb.getString("Results.errorDialog.title.txt"),
				 ex);
			}
		}
	}
	public void processEvent(DomainEvent event)
	{
		// Project events are handed to the default handler first, which decides which project is
		// current; a null result disables the action.
		if(event.getID()==0)
		{
			DefaultProjectEventHandler handler=
			new DefaultProjectEventHandler(this);
			handler.processEvent(event);
			project=handler.getRecentlyHandledProject();
			if(project==null)
			{
				setEnabled(false);
				return;
			}
			try
			{
				// Tag 1, a missing hierarchy or reconciliation switched off all disable the action
				// regardless of stage.
				if(event.getTag()==1 ||
				   !project.getDataSpecificationHolder().isHierarchyPresent() ||
				   !project.getReconciliationState())
				{
					setEnabled(false);
					return;
				}
				// enabled only while the project is at the reconciled stage
				if(project.getStage()==7)
				{
					setEnabled(true);
				}
				else
				{
					setEnabled(false);
				}		
			}
			catch(ForecastingException ex)
			{
			}
		}
		else if(event.getID()==11)
		{
			// Only session events tagged 0 update the session holder; other tags are ignored.
			if(event.getTag()!=0)
			{
				return;
			}
			ForecastingSession session=
			(ForecastingSession)event.getDomainObject();
			try
			{
				this.session=DomainHolderMap.getSessionHolder(session);
			}
			catch(ForecastingException ex)
			{
				if(!ApplicationErrorHandler.handleException(ex))
				{
					 GenericOptionPane.showErrorDialog
					 (rb.getString("Results.errorDialog.message.txt"),
					  rb.getString("Results.errorDialog.title.txt"),
					  ex);
				}
			}
		}
	}
}
