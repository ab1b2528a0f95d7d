package com.ralnoro.analytics.forecasting.swing.fstudio;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventSubscriber;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import javax.swing.Action;

/**
 * Keeps an action enabled only while an event has supplied a project, and remembers that project's
 * holder for later callers.
 */
public class DefaultProjectEventHandler implements DomainEventSubscriber {

    /**
     * The action to enable or disable.
     */
    Action _action;

    ForecastingProjectHolder _projectHolder;

    /**
     * @param action
     */
    public DefaultProjectEventHandler(Action action) {
        _action = action;
    }

    @Override
    public void processEvent(DomainEvent event) {
        int tag;
        // Only events with ID 0 are examined; any other ID leaves both the action and the holder
        // untouched.
        if (event.getID() == 0) {
            tag = event.getTag();
            switch (tag) {
            // Tags after which a project is available
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:

                ForecastingProject project = (ForecastingProject) event.getDomainObject();
                // A null domain object under these tags changes nothing: the action keeps its
                // state and the earlier holder remains.
                if (project != null) {
                    try {
                        _projectHolder = DomainHolderMap.getProjectHolder(project);
                        _action.setEnabled(true);
                    }
                    catch (ForecastingException ex) {
                        _action.setEnabled(false);
                        _projectHolder = null;
                    }
                }
                break;
            // Tags after which no project is available
            case 1:
            // Disabling and clearing happen together, so getRecentlyHandledProject returns null
            // after these tags.
            case 7:
                _action.setEnabled(false);
                _projectHolder = null;
                break;
            }
        }
    }

    /**
     * Returns the most recent project holder that was handled in an event.
     * @return The project holder for the most recently handled project.
     */
    public ForecastingProjectHolder getRecentlyHandledProject() {
        // Null until a project event has been handled, and again after tags 1 or 7.
        return _projectHolder;
    }

}
