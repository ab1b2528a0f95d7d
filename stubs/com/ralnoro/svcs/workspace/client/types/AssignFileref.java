package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform's AssignFileref: a request to assign a file reference. */
public class AssignFileref {
    private String externalFile;

    public String getExternalFile() { return externalFile; }
    public void setExternalFile(String externalFile) { this.externalFile = externalFile; }

    // ---- members used by the forecasting parts
    public void setAccessMethodOrDevice(java.lang.String accessMethodOrDevice) { }
    public void setHostOptions(java.lang.Object hostOptions) { }
    public void setRequestedName(java.lang.String requestedName) { }
}
