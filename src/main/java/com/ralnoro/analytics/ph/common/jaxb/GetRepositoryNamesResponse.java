package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A response of the design server web service (the body that it answers to `getRepositoryNames`): repositoryName.
 */
public class GetRepositoryNamesResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected List<java.lang.String> repositoryName;

    public List<java.lang.String> getRepositoryName() {
        if (repositoryName == null) {
            repositoryName = new ArrayList<java.lang.String>();
        }
        return repositoryName;
    }
}
