package com.ralnoro.analytics.mo.eventhandler;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.StatusLineManager;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.inputdata.views.InputDataView;
import com.ralnoro.analytics.mo.inputdatatemplate.views.InputDataTemplateView;
import com.ralnoro.analytics.mo.model.events.IEventHandler;
import com.ralnoro.analytics.mo.model.events.IInformationalEvent;
import com.ralnoro.analytics.mo.model.events.IMOEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.NewCampaignGroupEvent;
import com.ralnoro.analytics.mo.optimizationgroup.views.OptimizationGroupView;
import com.ralnoro.analytics.mo.optimizationjobs.OptimizationJobsView;
import com.ralnoro.analytics.mo.project.views.ProjectsView;
import com.ralnoro.analytics.mo.scheduledjobs.ScheduledJobsView;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.PerspectiveAndViewUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;

import org.eclipse.swt.widgets.Display;

/**
 * Filters server events by MO/MA mode and business context, then handles them on the UI thread.
 */
public class EventHandler implements IEventHandler {

	/**
	 * Handles the event on the UI thread, passing it to the first open view that processes events
	 */
	@Override
	public void processEvent(final IMOEvent event) {
		// asyncExec queues the work, so this method returns before the event is handled. Views are
		// touched only on the UI thread.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (isProcessEvent(event)) {
					if (event instanceof IInformationalEvent) {
						// Non-business context specific events
						processInformationEvent((IInformationalEvent) event);
					} else {
						// Only the first open view in this order gets the event. If none of these
						// views is open, the event is dropped.
						if (PerspectiveAndViewUtil.isViewOpen("com.ralnoro.analytics.mo.project.view")) { //$NON-NLS-1$
							ProjectsView eventHandler = (ProjectsView) PerspectiveAndViewUtil.getView("com.ralnoro.analytics.mo.project.view"); //$NON-NLS-1$
							eventHandler.processEvent(event);
						}else if (PerspectiveAndViewUtil.isViewOpen("com.ralnoro.analytics.mo.optimizationjobs.view")) { //$NON-NLS-1$
							OptimizationJobsView eventHandler = (OptimizationJobsView) PerspectiveAndViewUtil.getView("com.ralnoro.analytics.mo.optimizationjobs.view"); //$NON-NLS-1$
							eventHandler.processEvent(event);
						}else if (PerspectiveAndViewUtil.isViewOpen("com.ralnoro.analytics.mo.scheduledjobs.view")) { //$NON-NLS-1$
							ScheduledJobsView eventHandler = (ScheduledJobsView) PerspectiveAndViewUtil.getView("com.ralnoro.analytics.mo.scheduledjobs.view"); //$NON-NLS-1$
							eventHandler.processEvent(event);
						}else if (PerspectiveAndViewUtil.isViewOpen("com.ralnoro.analytics.mo.inputdata.view")) { //$NON-NLS-1$
							InputDataView eventHandler = (InputDataView) PerspectiveAndViewUtil.getView("com.ralnoro.analytics.mo.inputdata.view"); //$NON-NLS-1$
							eventHandler.processEvent(event);
						}else if (PerspectiveAndViewUtil.isViewOpen("com.ralnoro.analytics.mo.inputdatatemplate.view")) { //$NON-NLS-1$
							InputDataTemplateView eventHandler = (InputDataTemplateView) PerspectiveAndViewUtil.getView("com.ralnoro.analytics.mo.inputdatatemplate.view"); //$NON-NLS-1$
							eventHandler.processEvent(event);
						}else if (PerspectiveAndViewUtil.isViewOpen("com.ralnoro.analytics.mo.optimizationgroup.view")) { //$NON-NLS-1$
							OptimizationGroupView eventHandler = (OptimizationGroupView) PerspectiveAndViewUtil.getView("com.ralnoro.analytics.mo.optimizationgroup.view"); //$NON-NLS-1$
							eventHandler.processEvent(event);
						}
					}
				}
			}
		});
	}

	/**
	 * Only a new campaign group event produces a message, and only when the user may edit that
	 * group. A MOException is printed, and no message is shown.
	 */
	private void processInformationEvent(IInformationalEvent event) {
		try {
			String message = ""; //$NON-NLS-1$
			if (event.getEventType().isNewCampaignGroupEvent()) {
				NewCampaignGroupEvent campaignGroupEvent = (NewCampaignGroupEvent) event;
				String campaignGroupId = campaignGroupEvent.getCampaignGroupId();
				boolean hasCampaignGroupEditPermission = ServicesManager.getInstance().getMarketingAutomationService().hasCampaignGroupEditPermission(campaignGroupId);
				if (hasCampaignGroupEditPermission) {
					String campaignGroupName = campaignGroupEvent.getCampaignGroupName();
					message = MessageFormat.format(Messages.EventHandler_NEW_CAMPAIGN_GROUP_fmt_txt, new String[] {campaignGroupName});
				}
			}
			// An empty message means nothing goes to the status line.
			if (!StringUtil.isEmpty(message)) {
				StatusLineManager.getInstance().displayMessage(message);
			}
		} catch (MOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With MOMA functionality off, MOMA event types are skipped and all others pass. With it on,
	 * events pass only if they have no business context or match the session's context.
	 */
	private boolean isProcessEvent(IMOEvent event) {
		boolean processEvent = false;
		if (Session.getInstance().isDisplayMOMAFunctionality() == false) {
			// If MA is not running then we don't process MA business context specific events (they are a subset of all events)
			if (isMOMAEvent(event)) {
				// Not a MO event so ignore.
				processEvent = false;
			} else {
				processEvent = true;
			}
		} else {
			// MA is running so we only process MA business context specific events. Events that don't specify a business context should be processed
			String eventBusinessContext = event.getBusinessContext();
			String sessionBusinessContext = Session.getInstance().getBusinessContext().getName();
			if (StringUtil.isEmpty(eventBusinessContext)) {
				// Processed by both MO and MA
				processEvent = true;
			} else if (eventBusinessContext.equals(sessionBusinessContext)) {
				// MA events for this business context
				processEvent = true;
			}
		}
		return processEvent;
	}

	/**
	 * Determines if the event belongs to a MO business context
	 * @param event - event to check
	 * @return true if a MO event
	 */
	private boolean isMOMAEvent(IMOEvent event) {
		// True for campaign group and optimization group lifecycle events, preferred scenario
		// assignment changes, and optimization group refreshes.
		return event.getEventType().isDeletedCampaignGroupEvent()
		|| event.getEventType().isDeleteOptimizationGroup()
		|| event.getEventType().isNewCampaignGroupEvent()
		|| event.getEventType().isNewOptimizationGroupEvent()
		|| event.getEventType().isPreferredScenarioAssignedEvent()
		|| event.getEventType().isPreferredScenarioUnAssignedEvent()
		|| event.getEventType().isRefreshedOptimizationGroupEvent()
		|| event.getEventType().isRefreshingOptimizationGroupEvent();
	}


}
