package com.ralnoro.risk.scenariorepo.api;

/** Stand-in for the platform's risk scenario repository API (outside code): a scenario that an export wrote: its repository ID and the file it went to. */
public class ScenarioDetails {

    private String restId;
    private String filename;

    public String getRestId() {
        return restId;
    }

    public void setRestId(String restId) {
        this.restId = restId;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
