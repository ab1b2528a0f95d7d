/*
 * Pairs one project property name with a flag marking it missing; the flag starts false.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class ProjectGroupMissingMap implements Serializable {

    private static final long serialVersionUID = 358136468722909961L;

    public boolean isMissing;

    public String projectProperty;

    public ProjectGroupMissingMap() {
        super();
    }

}
