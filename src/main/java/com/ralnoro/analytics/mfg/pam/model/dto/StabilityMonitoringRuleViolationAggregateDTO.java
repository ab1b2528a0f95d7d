/*
 * Mutable DTO for one rule's violation totals. The rule details are boxed or reference fields that
 * start null, while both counts are ints that start at 0.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

/**
 * The violations of one rule: the rule's test id, name and description, the count of violations and the count after reduction.
 */
public class StabilityMonitoringRuleViolationAggregateDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer testId;
    private String name;
    private String description;
    /**
     * Primitive int, so a fresh instance reports 0 violations rather than null; the two counts are
     * set independently of each other.
     */
    private int count;
    private int reducedCount;

    public StabilityMonitoringRuleViolationAggregateDTO() {
    }

    public Integer getTestId() {
        return testId;
    }

    public void setTestId(Integer testId) {
        this.testId = testId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getReducedCount() {
        return reducedCount;
    }

    public void setReducedCount(int reducedCount) {
        this.reducedCount = reducedCount;
    }
}
