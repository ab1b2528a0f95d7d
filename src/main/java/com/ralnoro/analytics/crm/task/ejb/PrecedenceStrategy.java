/*
 * An execution strategy that also lists its predecessor task names.
 */
package com.ralnoro.analytics.crm.task.ejb;

import java.util.List;

public interface PrecedenceStrategy extends TaskExecutionStrategyInterface {
    public List<String> getPrecedenceTasks();
}
