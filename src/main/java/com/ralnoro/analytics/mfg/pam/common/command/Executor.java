package com.ralnoro.analytics.mfg.pam.common.command;

import com.ralnoro.analytics.mfg.pam.model.dto.StatisticsExecutor;

/**
 * In ExecutorBase, getStatistics always returns the same object, which is created when the
 * Executor is constructed.
 */
public interface Executor {
	/**
	 * Returns the statistics collected by this Executor.
	 */
	StatisticsExecutor getStatistics();

    /**
     * Sets the logical server name this Executor uses.
     */
    void setLogicalServerName(final String assignedServerName);

    /**
     * Sets the uniquifier of this Executor.
     */
    void setUniquifier(final String uniqueIdentifier);

    /**
     * Sets the container this Executor belongs to.
     */
    void setContainerInterface(final ContainerInterface ci);

    /**
     * Returns the Executor's name without its package.
     */
    String getExecutorGenericName();

}
