/*
 * Carries the server's settings to the client as a serializable bean that a caller fills through
 * the setters and a reader reads through the getters. Every field starts at the Java default
 * (false, zero or null) until it is set. The priority flag is not stored but derived from the
 * analytical flag, so the two can never disagree.
 */
package com.ralnoro.analytics.mo.model.config;

import com.ralnoro.analytics.mo.model.scenario.OptimizationParameterDefaultValues;

/**
 * The server's settings that the client needs: its version, the optimization method, the platform, the scheduler, the integration with the CRM server and the defaults.
 */
public class ConfigurationInfo implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Null until set; the version string is held as given, with no parsing or check.
     */
    private String serverVersion;
    /**
     * False on a new instance, which makes isPriorityOptimization report true until this is set.
     */
    private boolean analyticalOptimization;
    private boolean unix;
    /**
     * Held by reference, so the getter returns the same object and changes made to it show through
     * this bean.
     */
    private OptimizationParameterDefaultValues optimizationParameterDefaultValues;
    private boolean integratedWithMarketingAutomation;
    /**
     * Zero until set; neither day count is range-checked, so a negative value is stored as given.
     */
    private int defaultOptimizationHorizonDays;
    private int defaultContactHistoryDays;
    /**
     * False on a new instance, like every boolean field here.
     */
    private boolean schedulerOfTypeOsScheduler;

    public String getServerVersion ()
    {
        return serverVersion;
    }

    public void setServerVersion (String serverVersion)
    {
        this.serverVersion = serverVersion;
    }

    public boolean isAnalyticalOptimization ()
    {
        return analyticalOptimization;
    }

    public void setAnalyticalOptimization (boolean analyticalOptimization)
    {
        this.analyticalOptimization = analyticalOptimization;
    }

    public boolean isUnix ()
    {
        return unix;
    }

    public void setUnix (boolean unix)
    {
        this.unix = unix;
    }

    public OptimizationParameterDefaultValues getOptimizationParameterDefaultValues ()
    {
        return optimizationParameterDefaultValues;
    }

    public void setOptimizationParameterDefaultValues (OptimizationParameterDefaultValues optimizationParameterDefaultValues)
    {
        this.optimizationParameterDefaultValues = optimizationParameterDefaultValues;
    }

    public boolean isIntegratedWithMarketingAutomation ()
    {
        return integratedWithMarketingAutomation;
    }

    public void setIntegratedWithMarketingAutomation (boolean integratedWithMarketingAutomation)
    {
        this.integratedWithMarketingAutomation = integratedWithMarketingAutomation;
    }

    public int getDefaultOptimizationHorizonDays ()
    {
        return defaultOptimizationHorizonDays;
    }

    public void setDefaultOptimizationHorizonDays (int defaultOptimizationHorizonDays)
    {
        this.defaultOptimizationHorizonDays = defaultOptimizationHorizonDays;
    }

    public int getDefaultContactHistoryDays ()
    {
        return defaultContactHistoryDays;
    }

    public void setDefaultContactHistoryDays (int defaultContactHistoryDays)
    {
        this.defaultContactHistoryDays = defaultContactHistoryDays;
    }

    public boolean isSchedulerOfTypeOsScheduler ()
    {
        return schedulerOfTypeOsScheduler;
    }

    public void setSchedulerOfTypeOsScheduler (boolean schedulerOfTypeOsScheduler)
    {
        this.schedulerOfTypeOsScheduler = schedulerOfTypeOsScheduler;
    }

    /** The optimization runs by priority where it is not analytical. */
    public boolean isPriorityOptimization ()
    {
        // Computed on each call rather than stored: a new instance reports true here, and after
        // setAnalyticalOptimization(true) it reports false.
        return !analyticalOptimization;
    }

}
