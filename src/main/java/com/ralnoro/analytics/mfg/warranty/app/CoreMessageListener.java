/*
 * Routes incoming core messages either to immediate handling or to a queue of events, each tagged
 * with the perspective that must process it. Warehouse-refresh and connection-down messages are
 * handled at once on the SWT thread, and some of these paths end the application. Queued events
 * wait in a synchronized set. A background thread, started when a workbench window opens, drains
 * only the events whose tag matches the currently active perspective and passes them as one batch
 * to that perspective's command. The window listener and the perspective listener keep the shared
 * state that drives the loop: the open-window flag and the active perspective id.
 */
package com.ralnoro.analytics.mfg.warranty.app;

import com.ralnoro.analytics.mfg.warranty.app.command.ProcessAdminPerspectiveEventsCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ProcessEmergingIssuePerspectiveEventsCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ProcessProjectPerspectiveEventsCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ProcessReportPerspectiveEventsCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.ConnectionDownEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.EIAnalysisEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.EventInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.MessageInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.MessageListenerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.ProjectNodeEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.ReportEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.SessionClosedEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.WarehouseRefreshEvent;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;

public class CoreMessageListener implements MessageListenerInterface {
	private static final Logger LOG = Logger.getLogger(CoreMessageListener.class);

	/**
	 * Holds EventHolder objects. EventHolder does not override equals, so each add keeps its own
	 * holder. Iterating this set requires holding its lock, as run does.
	 */
	private Set _eventQueue = Collections.synchronizedSet(new HashSet());

	/**
	 * Created once with the listener and started from windowOpened.
	 */
	private Thread _eventHandlerThread = new EventHandlerThread();

	// The active perspective is tracked through a perspective listener.
	private volatile boolean _workbenchWindowOpen = false;
	/**
	 * Written by the perspective listener and by the handler thread's lookup, and read by
	 * onMessage. It is volatile so each thread sees the latest id.
	 */
	private volatile String _activePerspectiveId;

	private IWindowListener _windowListener = new IWindowListener() {
		public void windowActivated(IWorkbenchWindow window) {
		}

		public void windowDeactivated(IWorkbenchWindow window) {
		}

		public void windowClosed(IWorkbenchWindow window) {
			// The handler loop stops at its next check of this flag, and the clear drops any
			// events still queued.
			_workbenchWindowOpen = false;
			_eventQueue.clear();
			window.removePerspectiveListener(_perspectiveListener);
			// Unregisters both listeners, so events from later windows no longer reach this
			// instance.
			PlatformUI.getWorkbench().removeWindowListener(_windowListener);
		}

		public void windowOpened(IWorkbenchWindow window) {
			window.addPerspectiveListener(_perspectiveListener);
			// The flag must be true before start, or run would exit on its first loop check.
			_workbenchWindowOpen = true;
			_eventHandlerThread.start();
		}
	};

	private IPerspectiveListener _perspectiveListener = new PerspectiveAdapter() {
		public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
			_activePerspectiveId = perspective.getId();
		}
	};

	public CoreMessageListener() {
		PlatformUI.getWorkbench().addWindowListener(_windowListener);
	}

	public void onMessage(MessageInterface msg) {
		// Project events are always queued, whatever perspective is active, and wait until the
		// project perspective is activated.
		if (msg instanceof ProjectNodeEvent) {
			LOG.debug("** CoreMessageListener is adding event to queue: " + msg);
			EventHolder holder = new EventHolder((ProjectNodeEvent) msg, "WrtyAnl.ProjectPerspective");
			this._eventQueue.add(holder);
		} else if (msg instanceof ReportEvent) {
			// Report events are queued only while the report perspective is active; otherwise they
			// are dropped rather than deferred.
			if ("WrtyAnl.ReportPerspective".equals(this._activePerspectiveId)) {
				LOG.debug("Adding event to queue: " + msg);
				EventHolder holder = new EventHolder((ReportEvent)msg , "WrtyAnl.ReportPerspective");
				this._eventQueue.add(holder);
			} else {
				LOG.debug("Ignoring report event since report workspace is inactive: " + msg);
			}
		} else if (msg instanceof EIAnalysisEvent) {
			LOG.debug("Adding event to queue: " + msg);
			Collection<UserIdentity> affectedUsers = ((EIAnalysisEvent)msg).getAffectedUsers();
			// The event applies when it names no users or names the session user; otherwise it is
			// dropped without a log entry.
			if (affectedUsers == null || affectedUsers.isEmpty() || UserUtil.containsSessionUser(affectedUsers)) {
				Object eventType = ((EIAnalysisEvent)msg).getEventType();
				if (EIAnalysisEvent.EVENT_TYPE_DELETE.equals(eventType)) {
					EventHolder holder = new EventHolder((EIAnalysisEvent)msg,"WrtyAnl.EmergingIssuePerspective");
					this._eventQueue.add(holder);
				} else if (EIAnalysisEvent.EVENT_TYPE_SUBSCRIPTION_CHANGE.equals(eventType)) {
					// A subscription change that arrives while the emerging-issue perspective is
					// active shows a message and exits the application. Otherwise it is queued and
					// handled when that perspective is next activated.
					if ("WrtyAnl.EmergingIssuePerspective".equals(this._activePerspectiveId)) {
						handleAdministrativeForceQuitEvent(msg);
					} else {
						EventHolder holder = new EventHolder((EIAnalysisEvent)msg,"WrtyAnl.EmergingIssuePerspective");
						this._eventQueue.add(holder);
					}
				} else {
					// Any other event type is sent to the admin perspective.
					EventHolder holder = new EventHolder((EIAnalysisEvent)msg,"WrtyAnl.AdminPerspective");
					this._eventQueue.add(holder);
				}
			}
		} else if (msg instanceof WarehouseRefreshEvent) {
			handleWarehouseRefreshEvent((WarehouseRefreshEvent)msg);
		} else if (msg instanceof ConnectionDownEvent) {
			handleConnectionDownEvent((ConnectionDownEvent)msg);
		} else if (msg instanceof SessionClosedEvent) {
			LOG.debug("user logged out");
		} else {
			LOG.warn("Received unhandled message: " + msg);
		}
	}

	private class EventHandlerThread extends Thread {
		public void run() {
			while (_workbenchWindowOpen) {
				// Look up the current perspective on the SWT thread if it is not known yet.
				if (AppUtilShared.isEmpty(_activePerspectiveId)) {
					// The perspective listener only fires on activation changes, so an id that is
					// not yet known is read synchronously through the SWT thread.
					AppUtil.runSyncSWT(new Runnable() {
						public void run() {
							_activePerspectiveId = AppUtil.getCurrentPerspectiveID();
						}
					});
				}

				Set eventsToProcess = new HashSet();
				// onMessage cannot add events while this drain runs. Holders for other
				// perspectives stay queued; for example, a project event queued while the report
				// perspective is active stays until the project perspective is activated.
				synchronized (_eventQueue) {
					Iterator iter = _eventQueue.iterator();
					while (iter.hasNext()) {
						EventHolder holder = (EventHolder) iter.next();
						String perspectiveId = holder.getPerspectiveId();
						if (_activePerspectiveId.equals(perspectiveId)) {
							EventInterface event = holder.getEvent();
							LOG.debug("Removing event from queue: " + event);
							eventsToProcess.add(event);
							iter.remove();
						}
					}
				}
				// Commands run outside the lock, so new messages can be queued meanwhile. The
				// thread sleeps only when nothing was drained; after a batch it checks again at
				// once.
				if (!eventsToProcess.isEmpty()) {
					processEvents(eventsToProcess, _activePerspectiveId);
				} else {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// An interrupt is only logged and the loop goes on; only the window flag
						// stops it.
						LOG.error("Thread interrupted while sleeping", e);
					}
				}
			}
		}

		@SuppressWarnings("unchecked")
		private void processEvents(Collection events, String perspectiveId) {
			if ("WrtyAnl.ProjectPerspective".equals(perspectiveId)) {
				ProcessProjectPerspectiveEventsCommand cmd = new ProcessProjectPerspectiveEventsCommand(events);
				cmd.run();
			} else if ("WrtyAnl.ReportPerspective".equals(perspectiveId)) {
				ProcessReportPerspectiveEventsCommand cmd = new ProcessReportPerspectiveEventsCommand(events);
				cmd.run();
			} else if ("WrtyAnl.AdminPerspective".equals(perspectiveId)) {
				ProcessAdminPerspectiveEventsCommand cmd = new ProcessAdminPerspectiveEventsCommand(events);
				cmd.run();
			} else if ("WrtyAnl.EmergingIssuePerspective".equals(perspectiveId)) {
				ProcessEmergingIssuePerspectiveEventsCommand cmd = new ProcessEmergingIssuePerspectiveEventsCommand(events);
				cmd.run();
			} else {
				throw new IllegalStateException("Invalid perspective: " + perspectiveId);
			}
		}
	}

	private void handleWarehouseRefreshEvent(WarehouseRefreshEvent event) {
		// The message is shown first and the exit follows, inside one SWT runnable.
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				Message.showMessage(RB.getStringResource("CoreMessageListener.warehouseRefreshEvent.message.txt"));
				AppUtil.exitApplication();
			}
		});
	}

	private void handleAdministrativeForceQuitEvent(MessageInterface event) {
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				Message.showMessage(RB.getStringResource("CoreMessageListener.forceQuitEvent.administrative.message.txt"));
				AppUtil.exitApplication();
			}
		});
	}

	private void handleConnectionDownEvent(final ConnectionDownEvent event) {
		// A down connection shows the error with its exception and exits. Any other case shows the
		// event's own text, or the general text when that is null, and the application keeps
		// running.
		if (event.isConnectionDown()) {
			AppUtil.runSyncSWT(new Runnable() {
				public void run() {
					Message.showError(RB.getStringResource("CoreMessageListener.connectionDownEvent.connectionDown.message.txt"), event.getException());
					AppUtil.exitApplication();
				}
			});
		} else {
			String msg = event.getErrorMessage();
			if (msg == null) {
				msg = RB.getStringResource("CoreMessageListener.connectionDownEvent.general.message.txt");
			}
			// The anonymous Runnable can only capture a final local, and msg is reassigned above.
			final String text = msg;
			AppUtil.runSyncSWT(new Runnable() {
				public void run() {
					Message.showError(text);
				}
			});
		}
	}

	/**
	 * Pairs a queued event with the id of the perspective that should handle it.
	 */
	private class EventHolder {
		private EventInterface _event;
		private String _perspectiveId;

		/**
		 * The type argument is stored as the perspective id.
		 */
		public EventHolder(EventInterface event, String type) {
			this._event = event;
			this._perspectiveId = type;
		}

		public EventInterface getEvent() {
			return this._event;
		}

		public String getPerspectiveId() {
			return this._perspectiveId;
		}
	}
}
