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
}
