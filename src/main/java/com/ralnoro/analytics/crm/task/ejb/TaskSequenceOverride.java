/*
 * Declares a single accessor returning an int maximum-concurrency value.
 */
package com.ralnoro.analytics.crm.task.ejb;

public interface TaskSequenceOverride {

    int getMaxConcurrent();

}
