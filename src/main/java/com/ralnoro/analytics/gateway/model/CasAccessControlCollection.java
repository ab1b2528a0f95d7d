package com.ralnoro.analytics.gateway.model;

import com.ralnoro.commons.rest.representations.ResourceCollection;

/** A collection of CAS access controls. */
import com.ralnoro.casacl.representations.CasAccessControl;

public class CasAccessControlCollection extends ResourceCollection<CasAccessControl> {
}
