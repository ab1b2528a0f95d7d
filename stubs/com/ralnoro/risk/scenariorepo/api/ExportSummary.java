package com.ralnoro.risk.scenariorepo.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's risk scenario repository API (outside code): the summary of an export of scenarios. */
public class ExportSummary {

    private String statusMessage;
    private List<ScenarioDetails> scenariosExported = new ArrayList<ScenarioDetails>();

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public List<ScenarioDetails> getScenariosExported() {
        return scenariosExported;
    }

    public void setScenariosExported(List<ScenarioDetails> scenariosExported) {
        this.scenariosExported = scenariosExported;
    }
}
