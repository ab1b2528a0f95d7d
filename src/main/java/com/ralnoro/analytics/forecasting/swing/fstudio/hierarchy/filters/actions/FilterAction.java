/*
 * Action that opens the hierarchy filter view and is enabled only while a project holder has been
 * obtained for the current project. It receives project and hierarchy-selection domain events
 * through processEvent, which caches the project holder and the selected unit's holder obtained
 * from DomainHolderMap. actionPerformed then passes whatever holders are cached at that moment to
 * a new HierarchyFilterApplication shown through ModalViewAction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.HierarchyFilterApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FilterAction
extends AbstractAction
implements ReceiverAction {

    private ForecastingProjectHolder projectHolder;

    private ForecastableUnitHolder unitHolder;

    private HierarchyFilterApplication application;

    public FilterAction()
    {
        // Starts disabled so it cannot fire before a project event has supplied projectHolder.
        setEnabled(false);
    }
    
    public Class[] getReceivableEvents() {
        return new Class[]
            {
                ProjectEvent.class,
                HierarchySelectionEvent.class
            };
    }

    public void processEvent(DomainEvent event) {
        // ID 0 must carry a ForecastingProject and ID 2 a ForecastableUnit, as the casts below
        // require; any other ID is ignored.
        if (event.getID() == 0) {
            ForecastingProject project =
                (ForecastingProject)event.getDomainObject();
            
            if (project != null) {
                int tag = event.getTag();
                
                // tags 1 and 7 keep the action disabled
                if (tag == 1 ||
                    tag == 7) {
                    // Only the enabled state changes here; projectHolder keeps its earlier value.
                    setEnabled(false);
                } else {
                    try {
                        projectHolder = 
                            DomainHolderMap.getProjectHolder(project);
                        setEnabled(true);
                    } catch (ForecastingException e) {
                        // Cleared along with disabling, so a failed lookup cannot leave the action
                        // enabled with an older project.
                        projectHolder = null;
                        setEnabled(false);
                    }
                }
            } else {
                setEnabled(false);
            }
        } else if (event.getID() == 2) {
            ForecastableUnit forecastableUnit =
                (ForecastableUnit)event.getDomainObject();
            // A null unit leaves the previous unitHolder in place; a failed lookup clears it and
            // prints the failure.
            if (forecastableUnit != null) {
                try {
                    unitHolder =
                        DomainHolderMap.getUnitHolder(forecastableUnit);
                } catch (ForecastingException e) {
                    unitHolder = null;
                    e.printStackTrace();
                }
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        // A new application is built on every invocation from the currently cached holders.
        // unitHolder may still be null if no unit was selected or its lookup failed, and this code
        // passes it on unchanged.
        application =
            new HierarchyFilterApplication(projectHolder, unitHolder);
        new ModalViewAction(application).actionPerformed(e);
    }
}
