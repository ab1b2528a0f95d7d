/*
 * Enumerates project status values. Each @JsonProperty sets the text Jackson reads and writes, so
 * READY appears as "ready" and CREATING_PROVIDER_NOT_CALLED as "creatingProviderNotCalled";
 * changing a label changes that JSON form.
 */
package com.ralnoro.analytics.gateway.representations;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;

@ApiModel
public enum ProjectStatus {
    @JsonProperty("undefined")
    UNDEFINED,
    @JsonProperty("noProvider")
    NO_PROVIDER,
    @JsonProperty("creating")
    CREATING,
    @JsonProperty("creatingProviderNotCalled")
    CREATING_PROVIDER_NOT_CALLED,
    @JsonProperty("creatingProviderError")
    CREATING_PROVIDER_ERROR,
    @JsonProperty("updatingProviderError")
    UPDATING_PROVIDER_ERROR,
    @JsonProperty("ready")
    READY,
    @JsonProperty("deleting")
    DELETING
}
