package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.List;

/** The risk mid tier's answer of a scenario request: the scenarios. */
public class ScenarioResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Scenario> scenarios;

    public ScenarioResult() {
    }

    public ScenarioResult(List<Scenario> scenarios) {
        this.scenarios = scenarios;
    }

    public List<Scenario> getScenarios() {
        return scenarios;
    }
}
