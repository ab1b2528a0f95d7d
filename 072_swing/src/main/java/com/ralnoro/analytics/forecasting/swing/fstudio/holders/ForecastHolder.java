/*
 * Gives index-based and time-based read access to the points of one Forecast: time id, actual,
 * prediction, and the lower and upper bounds. Every indexed getter fetches the point afresh
 * through getForecastPointAt, with indices running from 0 to getNumPoints minus 1.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.Forecast;
import com.ralnoro.analytics.forecasting.ForecastPoint;
import com.ralnoro.analytics.forecasting.ForecastPointException;

public class ForecastHolder extends AbstractDomainHolder {
    
    /**
     * Protected, so subclasses can read it; cleared by cleanup.
     */
    protected Forecast forecast;
    
    ForecastHolder(Forecast forecast) {
        this.forecast = forecast;
    }
    
    Forecast getForecast() {
        return this.forecast;
    }
    
    public long getNumPoints() {
        return this.forecast.count();
    }
    
    public double getTimeId(int index) throws ForecastPointException {
        return this.forecast.getForecastPointAt(index).getTimeIDValue();
    }
    
    public double getActual(int index) throws ForecastPointException {
        return this.forecast.getForecastPointAt(index).getActual();
    }
    
    /**
     * Overloads the package-private getForecast(); this one returns the prediction at an index.
     */
    public double getForecast(int index) throws ForecastPointException {
        return this.forecast.getForecastPointAt(index).getPrediction();
    }
    
    /**
     * Scans from the last index down and returns the prediction of the first point whose time id
     * equals id exactly. With duplicate ids the highest index wins, and NaN comes back when
     * nothing matches; a NaN id never matches. For example, with ids 10, 20, 30 and id 20, the
     * scan checks index 2 and then matches at index 1.
     */
    public double getForecastForTimeId(double id) throws ForecastPointException {
        double d = Double.NaN;
        ForecastPoint p = null;
        // The long count is narrowed to int for the loop.
        int numPoints = (int) getNumPoints();
        // Time id usually ascending - so iterate backward to get the point faster
        for (int i = numPoints-1; i>=0;i--) {
            p=this.forecast.getForecastPointAt(i);
            if (p.getTimeIDValue()==id) {
                d = p.getPrediction();
                break;
            }
        } 
        return d;
    }
    
    public double getLower(int index) throws ForecastPointException {
        return this.forecast.getForecastPointAt(index).getLower();
    }
    
    public double getUpper(int index) throws ForecastPointException {
        return this.forecast.getForecastPointAt(index).getUpper();
    }
    
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        // The columns run Upper before Lower; if a point fails, the rows built so far are kept.
        buf.append("TimeID    : Actuals    : Forecast   : Upper   : Lower   : \n");
        try {
            for (int i=0;i<getNumPoints();i++) {
                buf.append(getTimeId(i)+"   : " + getActual(i)+ "   : " + getForecast(i) + "   : " + getUpper(i) + "   : " + getLower(i) + "   : \n");
            }
        } catch (ForecastPointException e) {
            e.printStackTrace();
        }
        return buf.toString();
    }
    
    public void cleanup() {
        this.forecast = null;
        
    }
    
}
