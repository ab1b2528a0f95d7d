/*
 * Enumerates the hook points a provider can declare, one per resource type and stage, with
 * UNDEFINED as the fallback. Because forName is marked as Jackson's creator, Jackson maps each
 * incoming JSON string through it instead of its default lookup by exact constant name.
 */
package com.ralnoro.analytics.gateway.representations;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.stream.Stream;

public enum ProviderCapability {
    UNDEFINED,
    PROJECT_PRE_CREATE,
    PROJECT_CREATE,
    PROJECT_UPDATE,    
    PROJECT_POST_READ,
    PROJECT_PRE_DELETE,
    PROJECT_EXPORT,
    PROJECT_IMPORT,
    COMPONENT_TEMPLATE_PRE_CREATE,
    COMPONENT_TEMPLATE_PRE_CREATE_FROM_COMPONENT,
    COMPONENT_TEMPLATE_POST_CREATE,
    COMPONENT_TEMPLATE_POST_READ,
    COMPONENT_TEMPLATE_RESOURCE_SUMMARY_POST_READ,
    COMPONENT_TEMPLATE_PRE_UPDATE,
    COMPONENT_TEMPLATE_POST_UPDATE,
    COMPONENT_TEMPLATE_PRE_DELETE,
    COMPONENT_TEMPLATE_IMPORT,
    COMPONENT_TEMPLATE_EXPORT,
    PIPELINE_PRE_CREATE,
    PIPELINE_POST_CREATE,
    PIPELINE_COLLECTION_POST_READ,
    PIPELINE_POST_READ,
    PIPELINE_RESOURCE_SUMMARY_POST_READ,
    PIPELINE_PRE_UPDATE,
    PIPELINE_POST_UPDATE,
    PIPELINE_PRE_RUN,
    PIPELINE_POST_RUN,
    PIPELINE_POST_JOB,
    PIPELINE_PRE_DELETE,
    PIPELINE_PRE_PLACE,
    PIPELINE_PRE_PATCH,
    PIPELINE_PRE_CANCEL,
    COMPONENT_POST_READ,
    COMPONENT_PRE_UPDATE,
    COMPONENT_POST_UPDATE,
    COMPONENT_PRE_DELETE,
    COMPONENT_RESULTS,
    PIPELINE_TEMPLATE_PRE_CREATE,
    PIPELINE_TEMPLATE_PRE_CREATE_FROM_PIPELINE,
    PIPELINE_TEMPLATE_POST_CREATE,
    PIPELINE_TEMPLATE_POST_READ,
    PIPELINE_TEMPLATE_RESOURCE_SUMMARY_POST_READ,
    PIPELINE_TEMPLATE_PRE_UPDATE,
    PIPELINE_TEMPLATE_POST_UPDATE,
    PIPELINE_TEMPLATE_PRE_DELETE,
    PIPELINE_TEMPLATE_PRE_EXPORT,
    PIPELINE_TEMPLATE_POST_IMPORT;

    /**
     * Compares names ignoring case, so "project_create" yields PROJECT_CREATE, and an unknown name
     * yields UNDEFINED rather than an error. Every constant name is distinct even ignoring case,
     * so at most one constant can match and findAny is deterministic. A null name throws
     * NullPointerException from the equalsIgnoreCase call on the first element.
     */
    @JsonCreator
    public static ProviderCapability forName(final String name)
    {
        return Stream.of(ProviderCapability.values()).filter(x -> name.equalsIgnoreCase(x.name())).findAny().orElse(ProviderCapability.UNDEFINED);
    }
}
