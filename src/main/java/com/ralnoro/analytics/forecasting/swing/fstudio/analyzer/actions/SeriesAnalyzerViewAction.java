package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.SeriesAnalyzerViewComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

/**
 * Action for handling the display and context of Series Analysis View
 */
@SuppressWarnings("serial")
public class SeriesAnalyzerViewAction extends AbstractToggleViewAction implements ReceiverAction {

    private ForecastableUnitHolder unitHolder;
    private SeriesAnalyzerViewComponent saView;
    /**
     * Shared by all instances, and returned as is, so changing the returned array affects every
     * instance.
     */
    private static Class[] receivableEvents = {ProjectEvent.class}; 
    
    /**
     * Constructs the action.
     */
    public SeriesAnalyzerViewAction() {
        super();
        // Enabled at construction, whatever the project state.
        setEnabled(true);
    }
    
    public View getView() {
      // Returns the same lazily created component as getToggleView, so both callers share one
      // instance.
      return getToggleView();
    }

    /**
     * Retrieves the series analyzer view that this toggles, creating it on first use.
     * 
     * @return The series analyzer view that this toggles.
     */
    public ToggleView getToggleView() {
      // Created on the first request, then reused for the life of the action.
      if (saView == null) {
        saView = new SeriesAnalyzerViewComponent();
      }
      return saView;
    }


    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction#getReceivableEvents()
     */
    public Class[] getReceivableEvents() {
        return receivableEvents;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventSubscriber#processEvent(com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent)
     */
    public void processEvent(DomainEvent event) {
        
    }

    

}
