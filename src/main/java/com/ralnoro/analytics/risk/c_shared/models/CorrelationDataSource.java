/*
 * Declares get/set pairs that add an interval, a boxed Double tolerance and a PSD-verified flag to
 * a market data source.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface CorrelationDataSource extends MarketDataSource {

    public String getInterval();
    
    public void setInterval(String id);
    
    public Double getTolerance();
    
    public void setTolerance(Double tolerance);
    
    public boolean isPSDVerified();
    
    public void setPSDVerified(boolean verified);
}
