/*
 * Reads a MovingAverage through the inherited ARIMA spec handling. The model starts with window 1
 * and gets window 0 once the ARIMAX table is read.
 */
package com.ralnoro.analytics.forecasting.models.parsers;

import com.ralnoro.analytics.forecasting.models.InvalidMovingAverageWindowSize;
import com.ralnoro.analytics.forecasting.models.MovingAverage;

import org.xml.sax.Attributes;

public class MovingAverageSpecHandler extends ArimaSpecHandler
{
   public MovingAverageSpecHandler() throws InvalidMovingAverageWindowSize
   {
      setModel(new MovingAverage(1));
   }
   
   protected void handleARIMAXTable( Attributes attrs )
   {
	   super.handleARIMAXTable(attrs);
	   try
	   {
		   ((MovingAverage)getModel()).setWindow(0);
	   }
	   catch( InvalidMovingAverageWindowSize e )
	   {
		   // The checked exception is rethrown as an Error, which keeps the override's signature.
		   throw new java.lang.Error(e);
	   }
	   
   }
}
