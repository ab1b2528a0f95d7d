package com.ralnoro.svcs.authentication.client;

/** Stand-in for the platform's CloneService: the service that clones the signed-on session for a job. */
public interface CloneService {
    String cloneCurrentSession() throws CloneFailureException;
}
