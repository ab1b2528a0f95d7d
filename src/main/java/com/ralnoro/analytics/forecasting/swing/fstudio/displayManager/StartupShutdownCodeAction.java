/*
 * Action that opens the startup and shutdown code dialog for the current project, with its enabled
 * state driven by project events. On construction it subscribes to ProjectEvent and starts
 * disabled. A session event records whether the user may view project scripts, and stores the
 * session holder. Later project events enable the action only when that permission is set and a
 * project holder is found. actionPerformed then opens the modal dialog with the stored holders.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class StartupShutdownCodeAction extends AbstractAction implements ReceiverAction {

    private ForecastingProjectHolder    projectHolder;
    private ForecastingSessionHolder   _sessionHolder;
    /**
     * Starts false and is set only by the session event, so project events that arrive before it
     * leave the action unchanged.
     */
    private boolean             isCapable;


    public StartupShutdownCodeAction() {
        SubscriptionTokenFactory.createToken().register(this, this.getReceivableEvents());
        setEnabled(false);
    }

    public StartupShutdownCodeAction(ForecastingProjectHolder projectHolder) {
        this();
        this.projectHolder = projectHolder;
        // The no-arg constructor has already registered and disabled the action; here it is
        // enabled only when a holder is given.
        this.setEnabled(this.projectHolder != null);
    }

    @Override
    public Class<?>[] getReceivableEvents() {
        Class<?>[] receivableEvents = new Class[1];
        receivableEvents[0] = ProjectEvent.class;
        return receivableEvents;
    }

    @Override
    public void processEvent(DomainEvent event) {
        // event carrying the forecasting session: read the user's script viewing capability
        if (event.getID() == 11 && event.getTag() == 0) {
            ForecastingSession session = (ForecastingSession) event.getDomainObject();
            try {
                boolean ret = session.getUserDescription().actions.get(UserAction.VIEW_PROJECT_SCRIPTS);
                isCapable = ret;
                setEnabled(isCapable);
                _sessionHolder = DomainHolderMap.getSessionHolder(session);
            } catch (ForecastingException e) {
                // If the permission cannot be read, the action keeps its previous enabled state
                // and session holder.
                return;
            }
        } else if (this.isCapable && event.getID() == 0) {
            ForecastingProject project = (ForecastingProject) event.getDomainObject();
            if (project == null) {
                this.setEnabled(false);
                return;
            }
            if ((event.getTag() == 1 || event.getTag() == 7)) {
                this.setEnabled(false);
                return;
            }
            if (event.getTag() != 1 && event.getTag() != 7) {
                try {
                    projectHolder = DomainHolderMap.getProjectHolder(project);
                    setEnabled(true);
                } catch (ForecastingException fe) {
                    // The holder is cleared so that a failed lookup leaves no holder from an
                    // earlier project.
                    projectHolder = null;
                    setEnabled(false);
                }
            } else {
                setEnabled(false);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Component comp = (Component) e.getSource();
        StartupShutDownCodeDialog codeDialog = new StartupShutDownCodeDialog((Frame) SwingUtil.getWindowAncestor(comp), projectHolder, _sessionHolder);
        codeDialog.setLocationByPlatform(true);
        codeDialog.pack();
        // The dialog is modal, so setVisible returns only once it has been closed.
        codeDialog.setVisible(true);

    }

}
