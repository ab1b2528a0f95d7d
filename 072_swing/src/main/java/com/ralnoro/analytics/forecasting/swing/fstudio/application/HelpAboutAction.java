/*
 * Opens a modal About dialog from a menu action and tracks the session holder that the dialog
 * needs. processEvent receives SessionEvent notifications and, for matching ones, looks up the
 * holder for the event's session through DomainHolderMap. actionPerformed then wraps a
 * HelpAboutView built with that holder in an anonymous SwingDialogApplication and runs it through
 * ModalViewAction. If no matching event has arrived, or the lookup failed, the view is given a
 * null holder.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

public class HelpAboutAction extends AbstractAction implements ReceiverAction {

	/**
	 * Static, so it is loaded once and shared by all instances; it supplies the error texts and
	 * the dialog title.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");

	/**
	 * Written only by processEvent and read when the view is first built; it stays null until a
	 * lookup succeeds.
	 */
	private ForecastingSessionHolder sessionHolder;

	/**
	 * The event classes this receiver accepts; SessionEvent is the only one listed.
	 */
	public Class[] getReceivableEvents() {
		return new Class[] { SessionEvent.class };
	}

	public void processEvent(DomainEvent event) {
		// Only events with ID 11 and tag 0 are acted on; all others are ignored.
		if (event.getID() == 11 && event.getTag() == 0) {
			ForecastingSession session = (ForecastingSession) event.getDomainObject();
			try {
				sessionHolder = DomainHolderMap.getSessionHolder(session);
			} catch (ForecastingException ex) {
				// ApplicationErrorHandler handles the exception first; the error dialog is shown
				// only when it returns false.
				if (!ApplicationErrorHandler.handleException(ex)) {
					GenericOptionPane.showErrorDialog(rb.getString("HelpAboutAction.errordetails.txt"), rb
							.getString("HelpAboutAction.errortitle.txt"), ex);
				}
			}
		}
	}

	public void actionPerformed(ActionEvent event) {
		SwingDialogApplication app = new SwingDialogApplication() {
			private View view;

			protected void init() {
			}

			// The view is created on first request and then reused, so the holder is read at that
			// moment, not when the action was created.
			public View getView() {
				if (view == null)
					view = new HelpAboutView(sessionHolder);
				return view;
			}
		};
		app.setTitle(rb.getString("HelpAboutAction.title.txt"));
		// A new application and a new modal action are made on each invocation, so every About
		// dialog gets a fresh view.
		ModalViewAction action = new ModalViewAction(app);
		action.actionPerformed(event);
	}
}
