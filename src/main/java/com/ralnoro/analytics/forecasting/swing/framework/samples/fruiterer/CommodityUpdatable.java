/*
 * Declares a single callback through which an implementor receives a commodity descriptor.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer;

public interface CommodityUpdatable
{
    public void setCommodity( CommodityDescriptor commodity );    
}
