/*
 * Swing action that opens a modal new-forecast dialog, either for a whole project or for a single
 * series, as chosen at construction. It starts disabled, and processEvent caches the session,
 * project and unit holders that actionPerformed later passes to NewForecastDialog. The private
 * enable flag, which is separate from the Action's enabled state, is set from the session user's
 * MODIFY_FORECASTS permission. While that flag is false, project and unit events change nothing,
 * so a session event must arrive before either of them takes effect. The setters store holders
 * directly and skip that check.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reforecast;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class NewForecastAction extends AbstractAction implements ReceiverAction {

	/**
	 * Fixed at construction; it picks both the dialog title key and which NewForecastDialog
	 * constructor is called.
	 */
	private boolean isProjectForecast = false;
	private ForecastableUnitHolder _unitHolder;
	private ForecastingProjectHolder _projectHolder;
	private ForecastingSessionHolder sessionHolder;
	/**
	 * Loaded once at class initialization; ResourceBundle.getBundle throws
	 * MissingResourceException if the bundle cannot be found.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.resources");
	/**
	 * Starts false and is written only in processEvent; it does not call setEnabled.
	 */
	private boolean enable;

	public NewForecastAction(boolean isProjectForecast, Icon icon) {
		// Empty name, so the action shows only its icon.
		super("", icon);
		setEnabled(false);
		this.isProjectForecast = isProjectForecast;
	}

	public NewForecastAction(boolean isProjectForecast) {
		setEnabled(false);
		this.isProjectForecast = isProjectForecast;
	}

	/**
	 * Builds the dialog from whatever holders are cached when the action fires; any of them can
	 * still be null if no matching event or setter has supplied it.
	 */
	public void actionPerformed(ActionEvent e) {

		String title = null;
		if (isProjectForecast){
			title = rb.getString("NewForecastDialog.project.title");
		} else {
			title = rb.getString("NewForecastDialog.series.title");
		}

		NewForecastDialog forecastWindow = null;
		if (isProjectForecast){
			forecastWindow = new NewForecastDialog(sessionHolder,_projectHolder,title);
		} else {
			// The series dialog gets the unit holder plus the project holder, while the project
			// dialog gets only the session and project holders.
			forecastWindow = new NewForecastDialog(sessionHolder,_unitHolder, title, _projectHolder);
		}
		// Wraps the dialog in a ModalViewAction and forwards the same ActionEvent to it.
		ModalViewAction modalViewAction = new ModalViewAction(forecastWindow);
		modalViewAction.actionPerformed(e);

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction#getReceivableEvents()
	 */
	public Class[] getReceivableEvents() {
		// Declares the event classes this receiver accepts; processEvent itself branches on event
		// IDs rather than on these classes.
		return new Class[] { ProjectEvent.class, HierarchySelectionEvent.class, SessionEvent.class };
	}

	public void processEvent(DomainEvent event) {
		// Only ID 11 with tag 0 is treated as carrying a ForecastingSession; a null session leaves
		// both the holder and the flag unchanged.
		if(event.getID() == 11 && event.getTag() == 0) {
			ForecastingSession session = (ForecastingSession) event.getDomainObject();
			if (session!=null){
				try {
					sessionHolder = DomainHolderMap.getSessionHolder(session);
					UserContext context	= session.getUserDescription();
					// With a null user context, sessionHolder has already been replaced, but
					// enable keeps its previous value.
					if(context != null)
						enable = context.actions.get(UserAction.MODIFY_FORECASTS);
				}
				catch (ForecastingException e) {
					// The holder lookup runs before the permission is read, so on failure the flag
					// is cleared.
					sessionHolder = null;
					enable = false;
				}
			}
		}
		else if(enable && event.getID() == 0) {
			// A new handler wrapping this action is made for each event, and the project it
			// reports handling replaces _projectHolder.
			DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
			handler.processEvent(event);
			_projectHolder = handler.getRecentlyHandledProject();
		}
		else if(enable && event.getID() == 2){
			// The domain object is cast to ForecastableUnit; a lookup failure prints its stack
			// trace and is not rethrown.
			ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();
			try {
				// If the lookup fails, the unit holder is cleared.
				_unitHolder = DomainHolderMap.getUnitHolder(unit);
			} catch (ForecastingException e) {
				_unitHolder = null;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the <code>ForecastingProjectHolder</code> used
	 * when the forecast dialog is opened.
	 *
	 * @param projectHolder the project holder
	 */

	public void setProjectHolder(ForecastingProjectHolder projectHolder){
		// Stores the holder without checking the enable flag that processEvent applies.
		this._projectHolder = projectHolder;
	}

	/**
	 * Sets the <code>ForecastableUnitHolder</code> used
	 * when the forecast dialog is opened for a series.
	 *
	 * @param holder the unit holder
	 */

	public void setUnitHolder(ForecastableUnitHolder holder){
		this._unitHolder = holder;
	}

	/**
	 * Sets the <code>ForecastingSessionHolder</code> used
	 * when the forecast dialog is opened.
	 *
	 * @param holder the session holder
	 */

	public void setSessionHolder(ForecastingSessionHolder holder){
		this.sessionHolder = holder;
	}
}
