/*
 * Mutable bean describing one rule by test id, name and description. All fields are null until
 * set. With no equals or hashCode, two rules with the same test id count as different objects.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

/**
 * A rule that stability monitoring tests: its test id, name and description.
 */
public class StabilityMonitoringRules implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer testId;
    private String name;
    private String description;

    public StabilityMonitoringRules() {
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
}
