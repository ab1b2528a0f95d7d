package com.ralnoro.analytics.bootstrap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/** Describes the status of bootstrapping resources for a tenant. */
public class TenantBootstrap {

    /** The tenant ID of the tenant being bootstrapped. */
    private final String tenantId;

    /** Indicates whether or not the bootstrap process has completed for this tenant. */
    private boolean done = false;

    /** Number of attempts made so far to bootstrap resources for this tenant. */
    private int attemptCount = 0;

    /** Set if a tenant initialization error is detected, otherwise this field is 0. */
    private int initializationError = 0;

    /** Tracks the bootstrap status of each resource. */
    private Map<StatusKey, BootstrapStatus> statusMap = new HashMap<>();

    /**
     * Constructs a bootstrap tracking object for the specified tenant
     *
     * @param tenantId a non-null tenant ID
     */
    public TenantBootstrap(String tenantId) {
        // Nothing here rejects null, but the key and lookups below expect a non-null id.
        this.tenantId = tenantId;
    }

    /** @return collection of all resource statuses */
    public Collection<BootstrapStatus> getStatuses() {
        // Returns the map's live values view, so later updateStatus calls show through. Iteration
        // order is not defined.
        return statusMap.values();
    }

    /**
     * Records the status of a resource, replacing any retryable status already recorded for it.
     *
     * @param status the new status of the resource
     * @throws IllegalStateException if a non-retryable status is already recorded for the resource
     */
    void updateStatus(BootstrapStatus status) {
        // Validate if the interface invariant is satisficed:
        // 1. A status must only be updateable once if it is not retryable.
        BootstrapStatus existing = statusMap.get(new StatusKey(status));
        // A retryable status can be overwritten any number of times, while a non-retryable one
        // fixes the entry for good. The first status recorded for a key always succeeds.
        if (existing != null && !existing.isRetryable()) {
            throw new IllegalStateException();
        }

        // Entries are keyed by resource id and media type together, so one id with two media types
        // keeps two separate statuses.
        statusMap.put(new StatusKey(status), status);
    }

    /**
     * Gets the bootstrap status for a given resource
     *
     * @param resourceId the resource to query for its status. Must be non-null.
     * @param mediaType the media type of the resource to query. Must be non-null.
     */
    public Optional<BootstrapStatus> getStatus(String resourceId, String mediaType) {
        StatusKey key = new StatusKey(resourceId, mediaType);
        // Empty when no status has been recorded for this exact id and media type pair.
        return Optional.ofNullable(statusMap.get(key));
    }

    /** Increments the number of attempts made to bootstrap resources for this tenant. */
    void incrementAttempts() {
        ++attemptCount;
    }

    /** @return the tenantId of the tenant being bootstrapped */
    public String getTenantId() {
        return tenantId;
    }

    /** @return <code>true<code> is the bootstrap process has completed for this tenant */
    public boolean isDone() {
        return done;
    }

    /** @return the number of times bootstrap has been attempted for this tenant. */
    public int getAttemptCount() {
        return attemptCount;
    }

    /**
     * Bootstrap may fail if the service registry does not contain values for tenant initialization headers.
     *
     * @return a non-zero error code if the initialization header values cannot be obtained. A 0 is returned otherwise.
     */
    public int getInitializationError() {
        return initializationError;
    }

    /** Sets the bootstrap completion state of this tenant. */
    public void setDone(boolean done) {
        this.done = done;
    }

    /** @param initializationError a non-zero error code indicating the type of initialization error that occurred. */
    public void setInitializationError(int initializationError) {
        // Nothing checks that the code is non-zero, and storing 0 reads back as "no error".
        this.initializationError = initializationError;
    }

    /**
     * Identity of a tracked resource. equals and hashCode must keep using the same two fields, or
     * map lookups miss. Null fields are allowed and compare equal to null.
     */
    private static class StatusKey {
        private final String resourceId;
        private final String mediaType;

        StatusKey(String resourceId, String mediaType) {
            this.resourceId = resourceId;
            this.mediaType = mediaType;
        }

        StatusKey(BootstrapStatus status) {
            this.resourceId = status.getResourceId();
            this.mediaType = status.getMediaType();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof StatusKey)) {
                return false;
            }
            StatusKey statusKey = (StatusKey) o;
            return Objects.equals(resourceId, statusKey.resourceId)
                    && Objects.equals(mediaType, statusKey.mediaType);
        }

        @Override
        public int hashCode() {
            return Objects.hash(resourceId, mediaType);
        }
    }
}
