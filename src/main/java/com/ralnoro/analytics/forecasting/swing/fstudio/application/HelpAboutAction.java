/*
 * Shows a modal Help About dialog for the current session. The action listens for session events.
 * When one with ID 11 and tag 0 arrives, it looks up that session's holder. A failed lookup goes
 * first to the application error handler and, if not handled there, to a generic error dialog.
 * Each time the action is performed, a lazily built HelpAboutView over the stored holder is
 * wrapped in a dialog application and run through a ModalViewAction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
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

/**
 * <code>HelpAboutAction</code> shows the Help About dialog for the current
 * session.
 */
public class HelpAboutAction extends AbstractAction implements ReceiverAction {

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");
	/**
	 * Stays null until a matching session event succeeds; actionPerformed passes it to the view as
	 * it is.
	 */
	private ForecastingSessionHolder sessionHolder;

	public Class[] getReceivableEvents() {
		return new Class[] { SessionEvent.class };
	}

	public void processEvent(DomainEvent event) {
		if (event.getID() == 11) {
			if (event.getTag() == 0) {
				ForecastingSession session = (ForecastingSession) event.getDomainObject();
				try {
					sessionHolder = DomainHolderMap.getSessionHolder(session);
				} catch (ForecastingException ex) {
					// The handler shows a dialog and exits the process when the root cause is a
					// connection failure or an Error; otherwise it returns false and the generic
					// dialog below is shown.
					if (!ApplicationErrorHandler.handleException(ex)) {
						GenericOptionPane.showErrorDialog(rb.getString("HelpAboutAction.errordetails.txt"),
								rb.getString("HelpAboutAction.errortitle.txt"), ex);
					}
				}

			}
		}
	}

	public void actionPerformed(ActionEvent event) {
		// A new dialog application, and with it a new view, is built on each action, so the view
		// uses the holder stored at that moment.
		SwingDialogApplication app = new SwingDialogApplication() {

			private View view;

			@Override
			protected void init() {
			}

			public View getView() {
				if (view == null) {
					view = new HelpAboutView(sessionHolder);
				}
				return view;
			}

		};
		app.setTitle(rb.getString("HelpAboutAction.title.txt"));
		ModalViewAction action = new ModalViewAction(app);
		action.actionPerformed(event);
	}
}
