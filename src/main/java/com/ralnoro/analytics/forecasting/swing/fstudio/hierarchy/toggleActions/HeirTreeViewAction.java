/*
 * Enables or disables the action that shows the hierarchy tree toggle view, based on whether the
 * current project's data specification has a hierarchy. The action starts disabled and subscribes
 * itself to project events in its constructor. For each matching event it looks up the project's
 * holder through DomainHolderMap and asks that holder's data specification holder whether a
 * hierarchy is present. One HierarchyTreeToggleView instance serves as both the View and the
 * ToggleView.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleActions;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews.HierarchyTreeToggleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

public class HeirTreeViewAction extends AbstractToggleViewAction implements DomainEventReceiver {
    
    /**
     * getView and getToggleView both return this one instance, so the view and the toggle state
     * refer to the same object.
     */
    private HierarchyTreeToggleView _heirTreeView = new HierarchyTreeToggleView();
    
    /**
     * Holds the result of the last hierarchy check; it is set to false whenever the holder lookup
     * or the check fails.
     */
    private boolean isHeir;

    public HeirTreeViewAction() {
        // Stays disabled until a project event reports a project whose data specification has a
        // hierarchy.
        setEnabled(false);

        // ------ Setting up DomainEvent processing
        SubscriptionToken subscriptionToken = SubscriptionTokenFactory.createToken();
        // The events registered are the classes returned by getReceivableEvents, so processEvent
        // only sees project events.
        subscriptionToken.register(this, getReceivableEvents());
    }

    /**
     * This returns an instance of the view associated with this AbstractToggleViewAction class.
     * @return View
     */
    public View getView() {
        return _heirTreeView;
    }

    /**
     * Retrieve instance of the toggleView that this class manages.  <br>
     */
    public ToggleView getToggleView() {
        return _heirTreeView;
    }

    public Class[] getReceivableEvents() {
        return new Class[] { ProjectEvent.class };
    }

    public void processEvent(DomainEvent event) {
        // project event id and tags as numeric values
        if (event.getID() == 0) {
            // Only tags 0 and 2 through 6 are handled; tag 1 or any other tag leaves the enabled
            // state as it was.
            switch (event.getTag()) {
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6: {
                    ForecastingProjectHolder projectHolder = null;
                    ForecastingProject project = (ForecastingProject) event.getDomainObject();
                    // A null domain object leaves both isHeir and the enabled state unchanged.
                    if (project != null) {
                        try {
                            projectHolder = DomainHolderMap.getProjectHolder(project);
                        } catch (ForecastingException ex1) {
                            // A failed lookup is handled like a missing holder, so it disables the
                            // action.
                            projectHolder = null;
                        }
                        if (projectHolder == null) {
                            isHeir = false;
                        } else {
                            try {
                                isHeir = projectHolder.getDataSpecificationHolder().isHierarchyPresent();
                            } catch (DataSpecificationException ex2) {
                                isHeir = false;
                            } catch (ForecastingException ex3) {
                                isHeir = false;
                            }
                        }
                        // For example, a specification that reports a hierarchy enables the
                        // action, while an exception from either lookup disables it.
                        if (isHeir) {
                            setEnabled(true);
                        }
                        else {
                            setEnabled(false);
                        }
                    }
                    break;
                }
            }
        }
    }
}
