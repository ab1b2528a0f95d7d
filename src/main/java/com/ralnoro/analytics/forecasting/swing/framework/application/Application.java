package com.ralnoro.analytics.forecasting.swing.framework.application;

/**
 * Top level Application interface to represent applications of any type that
 * can be executed within the framework
 */
public interface Application {
    // Empty. Here for extension purposes
}
