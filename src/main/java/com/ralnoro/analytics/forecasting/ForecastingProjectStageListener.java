/*
 * Callback that receives the project's stages as an int array when they change.
 */
package com.ralnoro.analytics.forecasting;

import java.util.EventListener;

public interface ForecastingProjectStageListener extends EventListener
{
   void stagesChanged(int[] stages);
}
