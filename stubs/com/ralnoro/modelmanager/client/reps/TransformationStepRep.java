/* Stand-in for the platform's com.ralnoro.modelmanager.client.reps (outside code, not available): called members only. */
package com.ralnoro.modelmanager.client.reps;

import lombok.Data;

/** A step of a data transformation of a model. */
@Data
public class TransformationStepRep {
    public enum CodeType { ds1, ds2, astore, python, sas }

    private String name;
    private String type;
    private String code;
    private int sequence;
    private UriReference stepUri;

    // ---- members used by the forecasting parts
    public <T> T getCode() { return null; }
    public <T> T getSequence() { return null; }
    public <T> T getStepUri() { return null; }
    public <T> T getType() { return null; }
    public <T> T setSequence(int a0) { return null; }
    public <T> T setStepUri(com.ralnoro.modelmanager.client.reps.UriReference a0) { return null; }
    public <T> T setType(java.lang.String a0) { return null; }
}
