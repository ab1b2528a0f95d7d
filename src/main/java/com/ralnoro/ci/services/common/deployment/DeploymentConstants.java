/*
 * Integer status codes with values that fit the int deploymentStatus and activationStatus fields
 * of DeployableObjectVO.
 */
package com.ralnoro.ci.services.common.deployment;

public interface DeploymentConstants {
    public static final int DEPLOYMENT_STATUS_NOT_DEPLOYED = 0;
    public static final int DEPLOYMENT_STATUS_PARTIALLY_DEPLOYED = 1;
    public static final int DEPLOYMENT_STATUS_DEPLOYED = 2;
    public static final int DEPLOYMENT_STATUS_DESIGNING = 3;

    /**
     * DeployableObjectVO.setActive writes only 1 or 0, never this -1.
     */
    public static final int ACTIVATION_STATUS_UNKNOWN = -1;
    public static final int ACTIVATION_STATUS_NOT_ACTIVE = 0;
    public static final int ACTIVATION_STATUS_ACTIVE = 1;
}
