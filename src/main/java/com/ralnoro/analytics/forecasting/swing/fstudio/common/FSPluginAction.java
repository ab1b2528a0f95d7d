package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.FSPlugin;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * A class that acts as an event receiver in order to initialize and launch a plugin corresponding to a
 * Forecasting Studio plugin. The plugin is fired with the current Forecasting Session; nothing
 * happens if no session exists.
 */
public class FSPluginAction extends AbstractAction implements ReceiverAction {

    private static final Logger logger = Logger.getLogger(FSPluginAction.class);
    
    private final FSPlugin plugin;
    private ForecastingSessionHolder sessionHolder;
    private Frame parent;
    
    /**
     * Creates a new action with a plugin and no parent, and registers it for session events.
     * @param plugin the plugin menu item corresponding to this action.
     */
    public FSPluginAction(FSPlugin plugin) {
        // Only this constructor subscribes to session events. The other two depend on the
        // sessionHolder passed in, and with none a click does nothing.
        this(plugin, null);
        SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
    }
    
    /**
     * Creates a new action with a plugin, and a parent.
     * @param plugin the plugin menu item corresponding to this action.
     * @param parent the parent frame of the plugin, usually the Forecasting Studio frame.
     */
    public FSPluginAction(FSPlugin plugin, Frame parent) {
        this(plugin, null, parent);
    }
    
    /**
     * Creates a fully initialized action.
     * @param plugin the plugin menu item corresponding to this action.
     * @param sessionHolder the session holder corresponding to the current forecasting session.
     * @param parent the parent frame of the plugin, usually the Forecasting Studio frame.
     */
    public FSPluginAction(FSPlugin plugin, ForecastingSessionHolder sessionHolder, Frame parent) {
        this.plugin = plugin;
        this.sessionHolder = sessionHolder;
        this.parent = parent;
        // The action starts enabled even before any session exists. Session events then set the
        // state.
        setEnabled(true);
    }
    
    /** Fires the plugin with the current forecasting session.
     * @param ae the ActionEvent that occurred
     */
	public void actionPerformed(ActionEvent ae) {
        // With no session holder, a click is silently ignored.
        if (sessionHolder != null) {
    		try {
    			plugin.fire(parent, sessionHolder.getForecastingSession());
    		} catch (Exception ex) {
    			logger.warn("Plugin threw an exception",ex);
    		}
        }
	
	}

    public Class[] getReceivableEvents() {
        // processEvent receives only SessionEvents.
        return new Class[] { SessionEvent.class };
    }

    /**
     * Enable this action when we have an open Forecasting Session and the user can
     * perform this action.
     * @param event a DomainEvent
     */
    public void processEvent(DomainEvent event) {
        // session change event
        if(event.getID() == 11 
                && event.getTag() == 0) {
            ForecastingSession session = (ForecastingSession)event.getDomainObject();
            // A null session disables the action. Any earlier holder stays assigned.
            if (session != null) {
                try {
                    sessionHolder = DomainHolderMap.getSessionHolder(session);
                    if (sessionHolder != null) {
                        // Enabled only when the user may create projects. That map entry must be a
                        // Boolean. A null holder leaves the enabled state unchanged.
                        setEnabled( sessionHolder.getUserDescription().actions.get(UserAction.CREATE_PROJECTS).booleanValue() );
                    }
                } catch (ForecastingException e) {
                    // After a failed lookup the holder is cleared, so a stray click does nothing.
                    sessionHolder = null;
                    setEnabled(false);
                }
            } else {
                setEnabled(false);
            }
        }
    }

}
