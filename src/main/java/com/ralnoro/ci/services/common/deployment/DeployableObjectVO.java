package com.ralnoro.ci.services.common.deployment;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class DeployableObjectVO implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String type;
    public String name;
    public String folder;
    public String version;
    public String deployedVersion;
    public int deploymentStatus;
    public int activationStatus;
    public String dsPhysicalName;
    public boolean markedForDeployment;
    public Date dateModified;
    public String whoModified;
    public List<DeployableObjectVO> children;
    // read by the campaign manager's deploy and activate calls
    public String eventName;
    public long surrogateKey;
    /** The ESP bridge status of a decision campaign; -1 when it has none. */
    public int espBridgeStatus = -1;

    /**
     * true maps to ACTIVATION_STATUS_ACTIVE (1) and false to ACTIVATION_STATUS_NOT_ACTIVE (0).
     * ACTIVATION_STATUS_UNKNOWN (-1) is never set here.
     */
    public void setActive(boolean active){
        this.activationStatus = (active) ? 1: 0;
    }
}
