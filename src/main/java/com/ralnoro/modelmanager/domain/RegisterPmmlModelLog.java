package com.ralnoro.modelmanager.domain;

public class RegisterPmmlModelLog extends ExecutionLog {
    private static final long serialVersionUID = 41L;
    /**
     * There is no setter, so only the four-argument constructor sets this.
     */
    private String modelPathUrl;

    /**
     * Leaves modelPathUrl null and runs ExecutionLog's no-arg constructor.
     */
    public RegisterPmmlModelLog() {
    }

    public RegisterPmmlModelLog(String log, boolean hasSasError, boolean hasWorkspaceError, String url) {
        super(log, hasSasError, hasWorkspaceError);
        modelPathUrl = url;

    }

    /**
     * @brief Return modelPathUrl;
     * @return the path url of the registered model
     */
    public String getModelPathUrl() {
        return modelPathUrl;
    }
}
