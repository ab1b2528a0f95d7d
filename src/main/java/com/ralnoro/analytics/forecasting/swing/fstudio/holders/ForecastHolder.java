/*
 * Presents a Forecast as indexed points for display: time ID, actual value, prediction, and lower
 * and upper bounds. Each indexed getter reads the point at that index. When the forecast is
 * absent, the point count is 0 and the getters return NaN. getForecastForTimeId is the only lookup
 * by value instead of by index. toString prints every point as a table row.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.ForecastPoint;
import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;

public class ForecastHolder extends AbstractDomainHolder
{

    protected Forecast forecast;

    ForecastHolder( Forecast forecast )
    {
        this.forecast = forecast;
    }

    Forecast getForecast()
    {
        return forecast;
    }

    /**
     * A missing forecast counts as zero points. Loops such as the one in toString then run no
     * iterations.
     */
    public long getNumPoints()
    {
        return (forecast==null) ? 0 : forecast.count();
    }
    
    public double getTimeId(int index) throws ForecastPointException
    {
        if( forecast != null )
            return forecast.getForecastPointAt( index ).getTimeIDValue();
        else
            return Double.NaN;
    }
    
    public double getActual(int index) throws ForecastPointException
    {
        if( forecast != null )
            return forecast.getForecastPointAt( index ).getActual();
        else
            return Double.NaN;
    }

    
    public double getForecast(int index) throws ForecastPointException
    {
        if( forecast != null )
            return forecast.getForecastPointAt( index ).getPrediction();
        else
            return Double.NaN;
    }

    /**
     * Searches from the last point back to the first and returns the prediction of the latest
     * point whose time ID exactly equals id. If no point matches, it returns NaN.
     */
    public double getForecastForTimeId( double id ) throws ForecastPointException
    {
        double d = Double.NaN;
        
        // The count is narrowed from long to int for the loop index. With no forecast it is 0, so
        // the loop body, and the dereference of forecast inside it, never runs.
        int numPoints = (int) getNumPoints();
        
        for( int i = numPoints - 1; i >= 0; i-- )
        {
            ForecastPoint p = forecast.getForecastPointAt( i );
            
            // Exact double equality is used, so id must carry the same value that the point
            // stores.
            if( p.getTimeIDValue() == id )
            {
                d = p.getPrediction(); 
                break;
            }
        }
        
        return d;
    }
    
    public double getLower(int index) throws ForecastPointException
    {
        if( forecast != null )
            return forecast.getForecastPointAt( index ).getLower();
        else
            return Double.NaN;
    }

    public double getUpper(int index) throws ForecastPointException
    {
        if( forecast != null )
            return forecast.getForecastPointAt( index ).getUpper();
        else
            return Double.NaN;
    }
    
    /**
     * Column order in each row is time ID, actual, forecast, upper, lower. Upper comes before
     * lower, matching the header line.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        
        buf.append("TimeID    : " + "Actuals    : " + "Forecast   : " + "Upper   : " + "Lower   : " + "\n");
        try
        {
            for (int i = 0; i < this.getNumPoints(); i++)
            {
                buf.append(  this.getTimeId(i) + "   : "
                             + this.getActual(i) + "   : "
                             + this.getForecast(i) + "   : "
                             + this.getUpper(i) + "   : "
                             + this.getLower(i) + "   : "
                             + "\n"
                          );
            }
        }
        catch( ForecastPointException e )
        {
            e.printStackTrace();
        }
        
        return buf.toString();
    }
    
    public void cleanup()
    {
        this.forecast = null;
    }

}
