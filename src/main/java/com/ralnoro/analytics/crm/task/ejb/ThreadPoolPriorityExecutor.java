/*
 * Marker interface that adds no members to ManagedThreadPoolExecutor.
 */
package com.ralnoro.analytics.crm.task.ejb;

public interface ThreadPoolPriorityExecutor  extends ManagedThreadPoolExecutor{
}
