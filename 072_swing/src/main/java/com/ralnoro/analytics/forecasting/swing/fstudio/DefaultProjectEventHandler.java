package com.ralnoro.analytics.forecasting.swing.fstudio;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventSubscriber;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import javax.swing.Action;

/**
 * An event handler that enables/disables an Action depending on the active project
 * within the project repository.
 */
public class DefaultProjectEventHandler implements DomainEventSubscriber {
    Action _action;
    ForecastingProjectHolder _projectHolder;

    /**
     * @param action the Action to enable or disable
     */
    public DefaultProjectEventHandler(Action action) {
        _action = action;
    }

    public void processEvent(DomainEvent event) {
        // Only events with ID 0 are handled; all others leave the Action and the holder unchanged.
        if (event.getID() == 0) {
            switch (event.getTag()) {
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 9:
                {
                    // a project is available: enable the Action when the event carries one
                    ForecastingProject project = (ForecastingProject)event.getDomainObject();

                    // A null domain object changes neither the Action's enabled state nor the
                    // holder.
                    if(project != null){
                        try {
                            _projectHolder = DomainHolderMap.getProjectHolder(project);
                            _action.setEnabled(true);
                        } catch (ForecastingException ex) {
                            // no holder for this project: disable the Action and drop the previous one
                            _action.setEnabled(false);
                            _projectHolder = null;
                        }
                    }
                }
                break;
                case 1:
                case 7:
                {
                    // no project is available: disable the Action
                    _action.setEnabled(false);
                    // Cleared so getRecentlyHandledProject returns null while the Action is
                    // disabled.
                    _projectHolder = null;
                }
                break;
                default:
                    break;
            }
        }
    }
    /**
     * Retrieves the most recently handled project by this handler
     * @return The most recently handled project by this handler
     */
    public ForecastingProjectHolder getRecentlyHandledProject() {
        // Null before any enabling event, after a disabling tag and after a failed holder lookup.
        return _projectHolder;
    }

}
