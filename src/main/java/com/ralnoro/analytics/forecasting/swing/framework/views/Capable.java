/*
 * Declares one no-argument method, updateUserContext, that every implementing class must provide.
 */
package com.ralnoro.analytics.forecasting.swing.framework.views;

public interface Capable {
    public void updateUserContext();
}
