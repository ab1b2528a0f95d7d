package com.ralnoro.services.deployment;

/**
 * Stand-in for the platform's service deployment exception (outside code): a deployed service
 * could not be found or loaded.
 */
public class ServiceDeploymentException extends Exception {

    public ServiceDeploymentException(String message) {
        super(message);
    }

    public ServiceDeploymentException(String message, Throwable cause) {
        super(message, cause);
    }
}
