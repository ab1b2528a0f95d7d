package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.api.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor;

import java.util.List;

/**
 * A RandomWalk is defined as an ARIMA model with the following settings:
 * <code>setDrift(false)</code>
 * <code>setLogTransform(false)</code>
 * <code>setSeasonal(false)</code>
 * <code>setTrend(false)</code>
 * <code>setNoest(false)</code>
 * and the ARIMA noIntercept is set to true.
 */
public class RandomWalk extends Arima {
   /**
    * A null transform setting is treated as no transformation.
    */
   private static final String SEASONAL = "SEASONAL";
   private static final long serialVersionUID = 1L;

   public RandomWalk() {
        // setSeasonal runs before setTrend. Each call rebuilds the whole difference list from the
        // other flag's current value.
        setDrift(false);
        setLogTransform(false);
        setSeasonal(false);
        setTrend(false);
        setNoest(false);
        // This repeats what setDrift(false) already did.
        getDisturbance().setNoIntercept(true);
   }



	/**
	 * Returns <code>true</code> is a drift term is included, otherwise <code>false</code>.
	 * @return <code>true</code> is a drift term is included, otherwise <code>false</code>.
	 */
	public boolean isDrift() {
	   return !getDisturbance().isNoIntercept();
	}

	/**
	 * Sets wether a drift should be applied.
	 * @param drift <code>true</code> is drift should be applied.
	 */
	public void setDrift(boolean drift) {
     // Drift is stored only as the inverse of noIntercept.
     getDisturbance().setNoIntercept(!drift);
	}

	/**
	 * Returns <code>true</code> is a log transfermation is applied.
	 * @return <code>true</code> is a log transfermation is applied.
	 */
	public boolean isLogTransform() {
      return getDisturbance().getTransform().isLog();
	}

	/**
	 * Sets wether a log transfermation should be applied.
	 * @param logTransform <code>true</code> is a log transfermation should be applied.
	 */
	public void setLogTransform(boolean logTransform) {
        if(logTransform) getDisturbance().setLogTransform();
        else getDisturbance().setNoneTransformation();
	}


	@Override
	public boolean isSeasonal() {
      // Seasonality is stored as a trailing -1 difference order. For example, [1, 1, -1] means
      // trend and seasonal.
      DelayDifference diff = getDisturbance().getDelayDifference();
       List orders  = diff.getDifferenceOrders();
       boolean ans;
       if(orders.isEmpty()) ans = false;
       else {
         Integer last = (Integer)orders.get(orders.size()-1);
         ans = last.intValue()==-1;
       }
       return ans;
    }

    /**
     * Sets wether a seasonal term is present.
     * @param seasonal <code>true</code> is a seasonal term is present.
     */
    public void setSeasonal(boolean seasonal) {
        // isTrend is read before the list is replaced because it depends on the old list. The
        // rebuilt order is always the base 1, then the trend 1, then the seasonal -1.
        DelayDifference dd = baseDelay();
        dd = addTrend(dd,isTrend());
        dd = addSeasonality(dd,seasonal);
        getDisturbance().setDelayDifference(dd);
    }
    
	/**
	 * Accept a visitor for building a specification from the ForecastModel.
	 * @param v the visitor
	 */	
    @Override
    public void accept(ModelVisitor v) {
      v.visit(this);
    }

    /**
     * Returns the string of the spec type for RandomWalk type.
     * @return the string of the spec type for RandomWalk type.
     */
	@Override
	public String getSpecType() {
		return "RANDWALK";
	}

	public boolean isTrend() {
      DelayDifference dd = getDisturbance().getDelayDifference();
      boolean ans;
      // Trend is inferred from the list length: 2 entries without a season, 3 with one. For
      // example, [1, -1] is seasonal with no trend.
      if(isSeasonal()) ans = 3 == dd.getDifferenceOrders().size();
      else ans = 2 == dd.getDifferenceOrders().size();
      return ans;
    }

    /**
     * Sets wether a trend is present.
     * @param trendFlag <code>true</code> is a trend should be applied.
     */
    public void setTrend(boolean trendFlag) {
        // isSeasonal is read from the old list, after the trend is added, so the seasonal -1 stays
        // last.
        DelayDifference dd = baseDelay();
        dd = addTrend(dd,trendFlag);
        dd = addSeasonality(dd,isSeasonal());
        getDisturbance().setDelayDifference(dd);
    }

    private DelayDifference baseDelay() {
        DelayDifference dif = new DelayDifference();
        dif.addDifferenceOrder(1);    //Its what random Walk means
        return dif;
    }


    private DelayDifference addTrend(DelayDifference dd,boolean trend) {
        if(trend) dd.addDifferenceOrder(1);
         return dd;
    }


    private DelayDifference addSeasonality(DelayDifference dd,boolean seasonal) {
      // The -1 must stay the final entry, because isSeasonal checks only the last order.
      if(seasonal) dd.addDifferenceOrder(-1);
      return dd;
    }
}
