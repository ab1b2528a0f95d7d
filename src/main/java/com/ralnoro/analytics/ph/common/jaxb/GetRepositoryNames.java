package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A request of the design server web service (the body that its client sends for
 * `getRepositoryNames`): no fields.
 */
public class GetRepositoryNames implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

}
