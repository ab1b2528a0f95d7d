/*
 * Subclass of CompareModelsAction that handles events itself instead of going through
 * DefaultProjectEventHandler. For ID 0 events, it maps the event's project to a holder for a fixed
 * set of tags and clears both holders for tags 1 and 7. For ID 2 events, it swaps in the newly
 * looked-up unit holder only when its path title equals the current holder's.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.actions;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import javax.swing.Icon;

/**
 * Variant of {@link CompareModelsAction} that tracks the project holder directly from the event
 * and only replaces the unit holder when the selected unit has the same path as the current one.
 */

public class MSLCompareModelsAction extends CompareModelsAction {

    public MSLCompareModelsAction(Icon icon) {
        super(icon);
    }

    /**
     * Implicitly calls the no-argument superclass constructor, so this variant also starts
     * disabled and registers for the same events.
     */
    public MSLCompareModelsAction() {
    }

    @Override
    public void processEvent(DomainEvent domainEvent) {

        if (domainEvent.getID() == 0) {
            int tag = domainEvent.getTag();
            // Tags not listed in either group leave both holders untouched.
            switch (tag) {
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 9:
                {
                    ForecastingProject project = (ForecastingProject) domainEvent.getDomainObject();
                    // A null project, or a lookup that throws, keeps the previous project holder.
                    if (project != null) {
                        try {
                            _projectHolder =
                                    DomainHolderMap.getProjectHolder(project);
                        } catch (ForecastingException efm) {
                            // ignored
                        }
                    }
                    break;
                }
                case 1:
                case 7:
                    _projectHolder = null;
                    _unitHolder = null;
                    break;
            }
        }

        if (domainEvent.getID() == 2) {
            ForecastableUnit unit = (ForecastableUnit) domainEvent.getDomainObject();
            try {
                // Only replace the current holder when the selected unit has the same path
                ForecastableUnitHolder uh = DomainHolderMap.getUnitHolder(unit);
                String unitTitleSelected = uh.getPathAsTitle();

                // Because a current holder is required, a null _unitHolder stays null until
                // setUnitHolder supplies one; for example, once tag 7 clears it, later unit
                // selections change nothing.
                if (unitTitleSelected != null &&
                        _unitHolder != null &&
                        unitTitleSelected.compareTo(_unitHolder.getPathAsTitle()) == 0) {
                    _unitHolder = uh;
                }

            } catch (ForecastingException ex) {
                ex.printStackTrace();
            }
        }

    }
}
