package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

/**
 * Action used in Forecast Studio to present the SAS code that corresponds to the
 * list of selected model results. This class defines two main functions.
 * First, it will receive project and hierarchy selection events.
 * It will cache the forecastable unit and the project object referenced in the event.
 * This will enable the generation of a full SAS code for the forecastable unit.
 * Secondly, it will fire an action wired to respond to the actionPerformed method.
 */
public class ModelListCodeAction
extends DefaultReceiverAction {

    /**
     * Constructor.
     */
    public ModelListCodeAction() {
        // Each instance wraps its own new ShowModelListCode, so the cached project and unit
        // holders are never shared between instances.
        super(new ShowModelListCode());
    }

}
