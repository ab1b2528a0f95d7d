/*
 * Callback from Property after a context is bound or an editor changes the value.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property;

public interface ContextChangeListener {
    
    
    public void contextChange(ContextChangeEvent cce);
    
    
    }
