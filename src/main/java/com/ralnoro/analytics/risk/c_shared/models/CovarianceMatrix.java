/*
 * Declares the same interval, Double tolerance and PSD-verified accessors as
 * CorrelationDataSource, on a covariance market data source.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface CovarianceMatrix extends MarketDataSource {

    public String getInterval();
    
    public void setInterval(String id);
    
    public Double getTolerance();
    
    public void setTolerance(Double tolerance);
    
    public boolean isPSDVerified();
    
    public void setPSDVerified(boolean verified);
}
