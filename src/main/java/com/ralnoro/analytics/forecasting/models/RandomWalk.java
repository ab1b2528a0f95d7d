/*
 * Configures an Arima model as a random walk whose trend and seasonality live only in the
 * disturbance's list of difference orders. That list starts with 1, gains a second 1 for trend and
 * ends with -1 for seasonality. setTrend and setSeasonal each rebuild the whole list, reading the
 * other flag back from the current list first, so changing one keeps the other. Drift is the
 * inverse of the disturbance's no-intercept flag.
 */
package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.models.visitors.ModelVisitor;

import java.util.List;

public class RandomWalk extends Arima {
	
	private static final String SEASONAL = "SEASONAL";

	public RandomWalk() {
		setDrift(false);
		setLogTransform(false);
		// setSeasonal(false) followed by setTrend(false) leaves the list as exactly [1], whatever
		// it held before.
		setSeasonal(false);
		setTrend(false);
		setNoest(false);
		getDisturbance().setNoIntercept(true);
	}

	public boolean isDrift() {
		return !getDisturbance().isNoIntercept();
	}

	public void setDrift(boolean drift) {
		getDisturbance().setNoIntercept(!drift);
	}

	public boolean isLogTransform() {
		return getDisturbance().getTransform().isLog();
	}

	public void setLogTransform(boolean logTransform) {
		if (logTransform) {
			getDisturbance().setLogTransform();
		} else {
			getDisturbance().setNoneTransformation();
		}
	}
	
	/**
	 * @return true if the last differencing order is -1.  false otherwise.
	 */
	@Override
	public boolean isSeasonal() {
		boolean ans;
		DelayDifference diff = getDisturbance().getDelayDifference();
		List orders = diff.getDifferenceOrders();
		// An empty list cannot end in -1, so it counts as non-seasonal.
		if (orders.isEmpty()) {
			ans = false;
		} else {
			Integer last = (Integer) orders.get(orders.size()-1);
			ans = last.intValue() == -1;
		}
		return ans;
	}

	public void setSeasonal(boolean seasonal) {
		DelayDifference dd = baseDelay();
		// Trend is read from the old list before that list is replaced; trend on plus seasonal
		// true gives [1,1,-1].
		dd = addTrend(dd,isTrend());
		dd = addSeasonality(dd,seasonal);
		getDisturbance().setDelayDifference(dd);
	}

	@Override
	public void accept(ModelVisitor v) {
		v.visit(this);
	}
	
	@Override
	public String getSpecType() {
		return "RANDWALK";
	}

	/**
	 * @return true if the differencing list is [1,1] or [1,1,-1]; false otherwise.
	 */
	public boolean isTrend() {
		boolean ans;
		DelayDifference dd = getDisturbance().getDelayDifference();
		if (isSeasonal()) {
			// With seasonality the list is [1,-1] or [1,1,-1], so a size of 3 means trend is on;
			// without it, size 2 means [1,1].
			ans = 3 == dd.getDifferenceOrders().size();
		} else {
			ans = 2 == dd.getDifferenceOrders().size();
		}
		return ans;
	}

	public void setTrend(boolean trendFlag) {
		DelayDifference dd = baseDelay();
		dd = addTrend(dd,trendFlag);
		// Seasonality is read from the current list before it is replaced, so setTrend(true) on
		// [1,-1] gives [1,1,-1].
		dd = addSeasonality(dd,isSeasonal());
		getDisturbance().setDelayDifference(dd);
	}
	
	private DelayDifference baseDelay() {
		DelayDifference dif = new DelayDifference();
		dif.addDifferenceOrder(1);
		return dif;
	}

	private DelayDifference addTrend(DelayDifference dd, boolean trend) {
		if (trend) {
			dd.addDifferenceOrder(1);
		}
		return dd;
	}

	private DelayDifference addSeasonality(DelayDifference dd, boolean seasonal) {
		if (seasonal) {
			dd.addDifferenceOrder(-1);
		}
		return dd;
	}
}
