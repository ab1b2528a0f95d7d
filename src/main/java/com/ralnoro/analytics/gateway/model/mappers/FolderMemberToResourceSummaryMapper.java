package com.ralnoro.analytics.gateway.model.mappers;

import com.ralnoro.commons.rest.representations.ResourceSummary;
import com.ralnoro.folders.representations.Member;

import java.util.function.Function;

/**
 * A functional interface, so any lambda from Member to ResourceSummary can stand in for it.
 */
public interface FolderMemberToResourceSummaryMapper extends Function<Member, ResourceSummary> {
    // Interface currently empty, using java functional to define interface
}
