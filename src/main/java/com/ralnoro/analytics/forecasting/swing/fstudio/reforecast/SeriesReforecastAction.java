package com.ralnoro.analytics.forecasting.swing.fstudio.reforecast;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

/**
 * Wrapper class for the Series Reforecast Action.
 */
public class SeriesReforecastAction extends DefaultReceiverAction
{
  /**
   * Creates and initializes a new <code>SeriesReforecastAction</code> instance.
   */
  public SeriesReforecastAction()
  {
    // All behaviour is delegated to the wrapped NewForecastAction, built with false.
    super(new NewForecastAction(false));
  }
}
