package com.ralnoro.ci.services.common.deployment;

import java.io.Serializable;

public class DeploymentEnvironmentVO implements Serializable {
    /**
     * A fixed version id, so serialized forms stay compatible only while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;
    public String id;
    public String name;
}
