/*
 * Swing action that opens a modal dialog for the current session and project, and switches itself
 * on or off from domain events. The constructor subscribes to session and project events and
 * starts disabled. processEvent stores the session holder and the import permission from one kind
 * of session event. A later project event enables the action only when that permission was granted
 * and a project is held. actionPerformed wraps a ChangeDataLibNameApplication built from both
 * holders in a ModalViewAction and runs it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
public class ChangeDataLibNameAction extends AbstractAction implements ReceiverAction
{
	private ForecastingSessionHolder sessionHolder;
	private ForecastingProjectHolder projectHolder;
	/**
	 * Import permission from the latest session event; while false, project events are ignored
	 * entirely.
	 */
	private boolean enable;
	
	public ChangeDataLibNameAction()
	{
		//"register" the action!
		SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
		// Starts disabled, so only a project event after a granting session event can enable it.
		setEnabled(false);
	}
		

	public void actionPerformed(ActionEvent e)
	{
		// The holders are passed as stored; sessionHolder can be null if the lookup threw.
		ChangeDataLibNameApplication app =
			new ChangeDataLibNameApplication(sessionHolder, projectHolder);
		ModalViewAction action = new ModalViewAction(app);
		action.actionPerformed(e);
	}
	
	public Class[] getReceivableEvents()
	{
		return new Class[] { 
				SessionEvent.class,
				ProjectEvent.class	};
	}

	
	public void processEvent(DomainEvent event)
	{
		// This branch records the session holder and the import permission. It only changes
		// the enabled state to disable the action when the permission is withdrawn.
		if (event.getID() == 11 && event.getTag() == 0)
		{	
			ForecastingSession session = (ForecastingSession) event.getDomainObject();
			
			if (session != null){
				try {
					sessionHolder = DomainHolderMap.getSessionHolder(session);
					UserContext context = session.getUserDescription();
					if (context != null) {
						enable = context.actions.get(UserAction.IMPORT_NEW_DATA).booleanValue();
						if (!enable) {
							setEnabled(false);
						}
					}
				} catch(ForecastingException eGet) {
					// A failed lookup clears the holder but leaves enable and the enabled state as
					// they were.
					sessionHolder = null;
				}
			}				
		} else if (enable && event.getID() == 0){
			// A new handler for each event; it reports the project it handled, or null, which
			// disables the action.
			DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);		
			handler.processEvent(event);
			projectHolder = handler.getRecentlyHandledProject();
			
			if (projectHolder == null){
				setEnabled(false);
			} else {	
				setEnabled(enable);
			}
		}
	}
}
