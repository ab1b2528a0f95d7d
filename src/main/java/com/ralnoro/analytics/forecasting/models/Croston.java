package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.model.support.IdmComponent;
import com.ralnoro.analytics.forecasting.model.support.IdmIntervalComponent;
import com.ralnoro.analytics.forecasting.model.support.IdmSizeComponent;
import com.ralnoro.analytics.forecasting.models.visitors.ModelVisitor;

public class Croston extends Idm {

	
	/**
	 * Both components start with the "simple" model code; the log transform is set later by the
	 * setters below.
	 */
	public Croston()
	{
		IdmComponent interval = new IdmIntervalComponent();
		interval.setModelCode("simple");
		IdmComponent size = new IdmSizeComponent();
		size.setModelCode("simple");
		this.setSize(size);
		this.setInterval(interval);
	}
	/**
	 * @param intervalLog Whether the interval component uses a log transform.
	 */
	public void setLogTransformForInterval(boolean intervalLog) {

		// The old interval component is replaced by a new one with the "simple" model code, and
		// only the log choice is applied to it.
		IdmComponent interval = new IdmIntervalComponent();
		interval.setModelCode("simple");
		if (intervalLog) {
			interval.setLogTransform();
		}
		
		this.setInterval(interval);
	}

	/**
	 * @param logSize Whether the size component uses a log transform.
	 */
	public void setLogTransformForSize(boolean logSize) {

		// The old size component is replaced by a new one with the "simple" model code, and only
		// the log choice is applied to it.
		IdmComponent size = new IdmSizeComponent();
		size.setModelCode("simple");
		if (logSize) {
			size.setLogTransform();
		}
		this.setSize(size);

	}

	/**
	 * @return Returns whether the size component uses a log transform.
	 */
	public boolean isLogTransformForSize() {
		return this.getSize().isLogTransform();


	}

	/**
	 * @return Returns whether the interval component uses a log transform.
	 */
	public boolean isLogTransformForInterval() {
		return this.getInterval().isLogTransform();
	}

	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.models.ForecastModel#accept(com.ralnoro.analytics.forecasting.models.visitors.ModelVisitor)
	 */
	public void accept(ModelVisitor v) {
		
		v.visit(this);

	}
	/**
	 * the type of spec file saved by the proc. Each model may have it's own.
	 */
	public String getSpecType() {					
		return "CROSTON";
	}
	
}
