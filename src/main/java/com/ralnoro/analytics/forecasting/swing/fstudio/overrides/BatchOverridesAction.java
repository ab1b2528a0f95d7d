/*
 * Menu action that opens the batch overrides dialog. It starts disabled and subscribes to session,
 * project and hierarchy selection events. processEvent caches the session, project and unit
 * holders, but it takes project and unit updates only while the current session's user may both
 * override forecasts and use experimental features. actionPerformed later reads those cached
 * holders and opens the dialog only when the project's lead setting exceeds its back setting.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class BatchOverridesAction extends AbstractAction implements
		ReceiverAction {

	private ForecastingProjectHolder projectHolder;
	private ForecastingSessionHolder sessionHolder;
	private ForecastableUnitHolder unitHolder;
	private BatchOverridesApplication app;
	/**
	 * Static and filled lazily by the first constructor, so all instances share one bundle.
	 */
	private static ResourceBundle rb;
	/**
	 * Reset by each non-null session event and stays false until that session grants both required
	 * user actions. While it is false, project and selection events are ignored.
	 */
	private boolean capable;

	public BatchOverridesAction() {
		if(rb == null){
			rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.overrides.resources");
		}
		SubscriptionTokenFactory.createToken().register(this,
				getReceivableEvents());
		this.setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// For example, a lead option of 12 and a back-equals-to of 3 give 9, so the dialog
			// opens; 12 and 12 give 0, so only an information message appears.
			int leadMinusBack = projectHolder.getLeadOption().intValue()
					- projectHolder.getBackEqualsTo().intValue();
			if (leadMinusBack > 0) {
				// A new application is built on each invocation from the holders cached by
				// processEvent, then shown modally through ModalViewAction.
				app = new BatchOverridesApplication(sessionHolder,
						projectHolder, unitHolder);
				ModalViewAction action = new ModalViewAction(app);
				action.actionPerformed(e);
			} else {
				GenericOptionPane.showMessageDialog(SwingUtil
						.getWindowAncestor((Component) e.getSource()), rb
						.getString("BatchOverridesAction.noOverrides.message.txt"),
						rb
								.getString("BatchOverridesAction.noOverrides.title.txt"),
						JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (ForecastingProjectException e1) {
			// A ForecastingProjectException from the block is reported with its own message, under
			// the same title as the no-overrides notice.
			GenericOptionPane.showMessageDialog(SwingUtil
					.getWindowAncestor((Component) e.getSource()), e1.getMessage(),
					rb.getString("BatchOverridesAction.noOverrides.title.txt"),
					JOptionPane.ERROR_MESSAGE);
		}
		
	}

	public Class[] getReceivableEvents() {
		return new Class[] { SessionEvent.class, ProjectEvent.class,
				HierarchySelectionEvent.class };
	}

	public void processEvent(DomainEvent event) {
		
		// session event
		if (event.getID() == 11) {
			ForecastingSession session = (ForecastingSession) event.getDomainObject();
			if (session != null) {
				capable = false;
				try {
					sessionHolder = DomainHolderMap.getSessionHolder(session);
					UserContext userContext=sessionHolder.getUserDescription();
					if(userContext!=null) {
						// Both UserAction.OVERRIDE_FORECASTS and USE_EXPERIMENTAL_FEATURES must be
						// granted. A null user context leaves capable false, because it was reset
						// just above.
						capable = (userContext.actions.get(UserAction.OVERRIDE_FORECASTS) && userContext.actions.get(UserAction.USE_EXPERIMENTAL_FEATURES)) ? true : false;
					}
				} catch (ForecastingException e) {
					// On failure the session holder is cleared and capable stays false.
					sessionHolder = null;
				}
			}
		// project event
		} else if (capable && event.getID() == 0) {
			// The handler processes the project event and exposes the project it just handled,
			// which replaces the cached project holder.
			DefaultProjectEventHandler handler = new DefaultProjectEventHandler(
					this);
			handler.processEvent(event);
			projectHolder = handler.getRecentlyHandledProject();

		// hierarchy selection event
		} else if (capable
				&& event.getID() == 2) {
			ForecastableUnit forecastableUnit = (ForecastableUnit) event
					.getDomainObject();
			if (forecastableUnit != null) {
				try {
					// Only a non-null unit replaces the cached holder; if the lookup fails, the
					// holder is cleared instead.
					unitHolder = DomainHolderMap
							.getUnitHolder(forecastableUnit);
				} catch (ForecastingException e) {
					unitHolder = null;
					e.printStackTrace();
				}
			}
		

		}
	}

}
