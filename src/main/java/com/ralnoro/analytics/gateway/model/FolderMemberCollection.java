/*
 * Typed collection of folder Member items, the concrete class that member list responses are read
 * into.
 */
package com.ralnoro.analytics.gateway.model;

import com.ralnoro.commons.rest.representations.ResourceCollection;

/** A collection of folder members. */
import com.ralnoro.folders.representations.Member;

public class FolderMemberCollection extends ResourceCollection<Member> {
}
