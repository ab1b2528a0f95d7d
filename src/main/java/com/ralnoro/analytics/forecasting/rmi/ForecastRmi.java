/*
 * Keeps the forecast points in two parallel collections: an insertion-ordered list used for index
 * lookup, counting and the sum and product of predictions, and a TreeMap keyed by each point's
 * time ID value for lookup by time. addForecastPoint writes to both collections.
 * updateForecastPoint replaces a point only when it is found in both. The two setters each replace
 * one collection on its own.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.Forecast;
import com.ralnoro.analytics.forecasting.ForecastPoint;
import com.ralnoro.analytics.forecasting.ForecastPointException;
import com.ralnoro.analytics.forecasting.dataspec.TimeSeries;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

public class ForecastRmi implements Forecast, Serializable {

    /**
     * Insertion-ordered points; positions here are the indexes used by getForecastPointAt(int).
     */
    ArrayList forecastPoints = new ArrayList();
    /**
     * Points keyed by a Double of their time ID value, in ascending time order.
     */
    SortedMap pointsByTime = new TreeMap();

    public long count(){
        return forecastPoints.size();
    }

    public ForecastPoint getForecastPointAt(int index) throws ForecastPointException {
        // Valid indexes run from 0 to size-1; on an empty list size-1 is -1, so every index
        // throws.
        if (index < 0 || index > forecastPoints.size() - 1) {
            throw new ForecastPointException(
                new IllegalArgumentException(
                    "ForecastPoint index: " + index +
                    " is larger than the number of forecast points: " +
                    forecastPoints.size()
                )
            );
        } else {
            ForecastPoint point = (ForecastPoint) forecastPoints.get(index);
            return point;
        }
    }

    public TimeSeries getResiduals() {
        return null;
    }

    /**
     * The map keeps one point per time value, so adding a second point with the same time replaces
     * it in the map while the list keeps both.
     */
    public void addForecastPoint(ForecastPoint forecastPoint) {

        // add ForecastPoint to unsorted list
        forecastPoints.add(forecastPoint);

        // add ForecastPoint to sorted map
        pointsByTime.put( new Double(forecastPoint.getTimeIDValue()), forecastPoint);
    }

    /**
     * contains and indexOf use equals, so the first list element equal to the argument is the one
     * replaced.
     */
    public void updateForecastPoint(ForecastPoint forecastPoint)
    throws ForecastPointException {
        // 1. check ForecastPoint is in unsorted list
        if (forecastPoints.contains(forecastPoint)) {
            // 2. yes - update ForecastPoint in unsorted list
            int index = forecastPoints.indexOf(forecastPoint);
            forecastPoints.set(index, forecastPoint);

            // 3. update ForecastPoint in sorted map
            if (pointsByTime.containsKey( new Double(forecastPoint.getTimeIDValue()))) {
                // Only an existing time key is overwritten; a point whose time value is not
                // already a key throws below, after the list has been updated.
                pointsByTime.put( new Double(forecastPoint.getTimeIDValue()), forecastPoint);
            } else { // exception has occurred
                throw new ForecastPointException("ForecastPoint does not exists in Forecast.", 0, null);
            }
        } else {
            throw new ForecastPointException("ForecastPoint does not exists in Forecast.", 0, null);
        }
    }

    /**
     * Lookup needs an exact double match and returns null when there is no point at that time.
     */
    public ForecastPoint getForecastPointAt(double timeIDValue) {
        return
            (ForecastPoint)pointsByTime.get( new Double(timeIDValue) );
    }

    /**
     * Returns 0 for an empty list.
     */
    public double sumForecastPoints() {
        double ans = 0;
        Iterator i = forecastPoints.iterator();
        while( i.hasNext()){
            ForecastPoint fp = (ForecastPoint)i.next();
            ans += fp.getPrediction();
        }
        return ans;
    }

    /**
     * Returns 1 for an empty list, the identity for the product.
     */
    public double multForecastPoints() {
        double ans = 1;
        Iterator i = forecastPoints.iterator();
        while( i.hasNext()){
            ForecastPoint fp = (ForecastPoint)i.next();
            ans *= fp.getPrediction();
        }
        return ans;
    }

    /**
     * Returns the live list, not a copy, so changes to it bypass the time map.
     */
    public ArrayList getForecastPoints() {
        return forecastPoints;
    }

    public void setForecastPoints(ArrayList forecastPoints) {
        this.forecastPoints = forecastPoints;
    }

    public SortedMap getPointsByTime() {
        return pointsByTime;
    }

    public void setPointsByTime(SortedMap pointsByTime) {
        this.pointsByTime = pointsByTime;
    }

}
