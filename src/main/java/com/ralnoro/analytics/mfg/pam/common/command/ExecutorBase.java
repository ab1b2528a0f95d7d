package com.ralnoro.analytics.mfg.pam.common.command;

import com.ralnoro.analytics.mfg.pam.model.dto.StatisticsExecutor;

/**
 * Base class for Executors.
 */
public abstract class ExecutorBase implements Executor {
    // These variables have BOTH the get/set methods and the variable available
    // in the subclass to use:
    protected String logicalServerName;
    protected String uniquifier;
    protected ContainerInterface ci;

    // Statistics/timings:
    private StatisticsExecutor timings;

    /**
     * Created once here, so getStatistics never returns null and all timings collect in one
     * object.
     */
    public ExecutorBase() {
        timings = new StatisticsExecutor();
    }

    /**
     * Reads from the container. setContainerInterface must be called first, or this throws
     * NullPointerException.
     */
    public String getUserUniqueName() {
        return ci.getUserUniqueName();
    }

    /**
     * Returns the container's uniquifier, not the value stored by setUniquifier.
     */
    public String getUniquifier() {
        return ci.getUniquifier();
    }

    /**
     * Returns the statistics collected by this Executor.
     */
    @Override
    public StatisticsExecutor getStatistics() {
        return timings;
    }

    /**
     * Sets the logical server name this Executor uses.
     */
    @Override
    public void setLogicalServerName(final String assignedServerName) {
        this.logicalServerName = assignedServerName;
    }

    /**
     * Sets the uniquifier of this Executor.
     */
    @Override
    public void setUniquifier(final String uniqueIdentifier) {
        this.uniquifier = uniqueIdentifier;
    }

    @Override
    public void setContainerInterface(final ContainerInterface ci) {
        this.ci = ci;
    }

    /**
     * Returns the Executor's class name without the package name.
     */
    @Override
    public String getExecutorGenericName() {
        // Example: "a.b.FooExecutor" gives "FooExecutor". A nested class keeps its "Outer$Inner"
        // form, and a name with no dot is returned unchanged.
        String executorName = getClass().getName();
        int lastDotIdx = executorName.lastIndexOf('.');
        if (lastDotIdx != -1) {
            executorName = executorName.substring(lastDotIdx + 1);
        }
        return executorName;
    }

    protected abstract void dumpBasicStatsToCommandLog();
}
