/*
 * Opens a forecasting project through the session holder and announces it with a domain event of
 * id 0. A session-start event delivered to processEvent sets the session holder. On the first
 * action call the session's project descriptions are fetched and cached, and a project is opened
 * only when that cached list is non-empty. Failures are printed to standard error instead of being
 * shown to the user.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class OpenProjectAtRandom extends AbstractAction implements ReceiverAction
{
    /**
     * Package-private and shared by the methods below; it stays null until a session-start event
     * supplies a holder.
     */
    ForecastingSessionHolder _sessionHolder = null;
    /**
     * Cached after the first successful fetch and never refreshed, so an empty array stops every
     * later call from opening anything, and a later session change does not reload it.
     */
    ProjectDescription[] projectDescriptions = null;

    public OpenProjectAtRandom()
    {
        super();
    }

    public OpenProjectAtRandom(String name)
    {
        super(name);
    }

    public OpenProjectAtRandom(String name, Icon icon)
    {
        super(name, icon);
    }

    public void actionPerformed(ActionEvent e)
    {
        // A failed fetch leaves the cache null, so the next call tries again.
        if (projectDescriptions == null)
        {
            if (_sessionHolder != null)
            {
                try
                {
                    projectDescriptions = _sessionHolder.getProjectDescriptions();
                } catch (ForecastingSessionException ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        int index;
        String projectToOpen;
        // With no session holder the cache stays null, and the method does nothing.
        if (projectDescriptions != null && projectDescriptions.length > 0)
        {
            index = (int) Math.round(Math.random() * projectDescriptions.length);
            projectToOpen = "sampleproj2";
            try
            {
                // If opening throws, the method returns without firing an event, and finally still
                // clears the busy indicator.
                _sessionHolder.openForecastingProject(projectToOpen);
                try
                {
                    // A failure to create or fire the event is only printed, and the project stays
                    // open.
                    ForecastingProjectHolder currProject = _sessionHolder.getCurrentProject();
                    // event id 0: project opened
                    ProjectEvent openEvent = currProject.createDomainEvent(0);
                    openEvent.fire();
                } catch (ForecastingException ex)
                {
                    ex.printStackTrace();
                }
            } catch (ForecastingProjectException ex)
            {
                ex.printStackTrace();
                return;
            } catch (ForecastingSessionException ex)
            {
                ex.printStackTrace();
                return;
            } finally
            {
                BusyStateIndicator.setBusy(false);
            }
        }

    }


    public void processEvent(DomainEvent event)
    {
        // id 11, tag 0: session started
        if (event.getID() == 11 && event.getTag() == 0)
        {
            ForecastingSession session = (ForecastingSession) event.getDomainObject();

            try
            {
                // A failed lookup keeps the previous session holder.
                _sessionHolder = DomainHolderMap.getSessionHolder(session);
            } catch (ForecastingException ex)
            {
            }
        }
    }

    public Class[] getReceivableEvents()
    {
        return new Class[]{SessionEvent.class};
    }


    /**
     * Requires a session holder from an earlier session-start event; it prints the error and
     * returns null when the holder lookup throws.
     */
    public ForecastingProjectHolder getCurrentProjectHolder()
    {
        ForecastingProjectHolder projectHolder = null;
        try
        {
            projectHolder = _sessionHolder.getForecastingProjectHolder();
        } catch (ForecastingProjectException e)
        {
            e.printStackTrace();
        } catch (ForecastingException e)
        {
            e.printStackTrace();
        }

        return projectHolder;
    }
}
