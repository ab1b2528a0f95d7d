/*
 * Exposes project reforecasting by giving DefaultReceiverAction a NewForecastAction built with
 * true.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reforecast;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

/** Action that reforecasts the project.
 *
 */
public class ProjectReforecastAction extends DefaultReceiverAction {
 
    public ProjectReforecastAction() {
        super(new NewForecastAction(true));
    }
}
