/*
 * Stores forecast points twice: in an ArrayList in insertion order for index access, counting and
 * totals, and in a TreeMap keyed by time ID as a Double for exact lookup by time. addForecastPoint
 * writes both, and updateForecastPoint needs a point to be present in both. The setters replace
 * one structure without touching the other, so callers using them must keep the two consistent.
 */
package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.ForecastPoint;
import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeSeries;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

public class ForecastImpl implements Forecast, Serializable {

	private static final long serialVersionUID = 1L;
	
	private ArrayList forecastPoints = new ArrayList();
	private SortedMap pointsByTime =  new TreeMap();	
	
	/**
	 * Create a Forecast for the supplied object array.
	 * @param data  The data from which the forecast is to be built.
	 * @return the Forecast object built from the supplied data
	 */
	public static Forecast createForecast(Object [] [] data) {
		// Each row must hold at least six Double values, in order: time ID, actual, prediction,
		// lower, upper and std; each goes through ConversionUtility.nanFilter.
		Forecast f = new ForecastImpl();
		
		for (Object[] row : data) {
			ForecastPointImpl fp = new ForecastPointImpl();
			// The cast to int truncates the time ID, so 3.7 is stored as 3.0.
			fp.setTimeIDValue((int)ConversionUtility.nanFilter((Double)row[0]));
			fp.setActual(ConversionUtility.nanFilter((Double)row[1]));
			fp.setPrediction(ConversionUtility.nanFilter((Double)row[2]));
			fp.setLower(ConversionUtility.nanFilter((Double)row[3]));
			fp.setUpper(ConversionUtility.nanFilter((Double)row[4]));
			fp.setStd(ConversionUtility.nanFilter((Double)row[5]));
			f.addForecastPoint(fp);
		}

		return f;
	}
	


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.Forecast#count()
	 */
	public long count() {
		// Counts list entries; two points with the same time ID both count here, though the map
		// keeps only the later one.
		return forecastPoints.size();
	}


	/**
	 * Valid indexes are 0 to count() minus 1; anything else, negative included, throws.
	 */
	public ForecastPoint getForecastPointAt(int i) throws ForecastPointException {
		if (!((i >= 0) && (i <= (forecastPoints.size() - 1))))
			throw new ForecastPointException(new IllegalArgumentException("ForecastPoint index: " + i
					+ " is larger than the number of forecast points: " + forecastPoints.size()));

		ForecastPoint point = (ForecastPoint) forecastPoints.get(i);
		return point;
	}

	public TimeSeries getResiduals() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.Forecast#addForecastPoint(com.ralnoro.analytics.forecasting.client.api.ForecastPoint)
	 */
	public void addForecastPoint(ForecastPoint forecastPoint) {
		forecastPoints.add(forecastPoint);
		// A point with an existing time ID replaces the map entry but is still appended to the
		// list.
		pointsByTime.put(new Double(forecastPoint.getTimeIDValue()), forecastPoint);
	}

	public void updateForecastPoint(ForecastPoint forecastPoint) throws ForecastPointException{
		// Presence is checked by equals, and the point must also have its time ID as a map key, or
		// the same exception is thrown after the list slot is set.
		if (!forecastPoints.contains(forecastPoint))
			throw new ForecastPointException("ForecastPoint does not exists in Forecast.", 0, null);
		else {
			int index = forecastPoints.indexOf(forecastPoint);
			forecastPoints.set(index, forecastPoint);
		
			if (pointsByTime.containsKey(new Double(forecastPoint.getTimeIDValue())))
				pointsByTime.put(new Double(forecastPoint.getTimeIDValue()), forecastPoint);
			else
				throw new ForecastPointException("ForecastPoint does not exists in Forecast.", 0, null);
		}		
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.Forecast#getForecastPointAt(double)
	 */
	public ForecastPoint getForecastPointAt(double timeIDValue) {
		// Needs an exact key match; an unknown time ID returns null.
		return (ForecastPoint) pointsByTime.get(new Double(timeIDValue));
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.Forecast#sumForecastPoints()
	 */
	public double sumForecastPoints() {
        // An empty forecast sums to 0, and any NaN prediction makes the total NaN.
        double ans = 0;
        Iterator points = forecastPoints.iterator();
        while (points.hasNext()){
            ForecastPoint point = (ForecastPoint)points.next();
            ans+=point.getPrediction();
        }
		return ans;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.Forecast#multForecastPoints()
	 */
	public double multForecastPoints() {
        // An empty forecast gives 1; a NaN prediction makes the product NaN.
        double ans = 1;
        Iterator points = forecastPoints.iterator();
        while (points.hasNext()){
            ForecastPoint point = (ForecastPoint)points.next();
            ans*=point.getPrediction();
        }
		return ans;
	}

	/**
	 * @return the forecastPoints
	 */
	public ArrayList getForecastPoints() {
		// Returns the live list, so changes through it bypass the time map.
		return forecastPoints;
	}

	/**
	 * @param forecastPoints the forecastPoints to set
	 */
	public void setForecastPoints(ArrayList forecastPoints) {
		this.forecastPoints = forecastPoints;
	}

	/**
	 * @return the pointsByTime
	 */
	public SortedMap getPointsByTime() {
		return pointsByTime;
	}

	/**
	 * @param pointsByTime the pointsByTime to set
	 */
	public void setPointsByTime(SortedMap pointsByTime) {
		this.pointsByTime = pointsByTime;
	}
	
}
