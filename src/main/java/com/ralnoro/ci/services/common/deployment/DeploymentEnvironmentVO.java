package com.ralnoro.ci.services.common.deployment;

import java.io.Serializable;

public class DeploymentEnvironmentVO implements Serializable {
    /**
     * A fixed version id, so serialized forms stay compatible only while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;
    public String id;
    public String name;
    // the connection to the environment, as the deployment callers read and write it
    public String protocol;
    public String port;
    public String authDomain;
    public String reportingLibref;
    public String login;
    public String password;
    public boolean useInternalURLs;
}
