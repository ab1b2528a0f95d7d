package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A request of the design server web service (the body that its client sends for
 * `generateActivityFromDS2`): repositoryName, dS2Code.
 */
public class GenerateActivityFromDS2 implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String repositoryName;
    protected java.lang.String dS2Code;

    public java.lang.String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(java.lang.String value) {
        this.repositoryName = value;
    }

    public java.lang.String getDS2Code() {
        return dS2Code;
    }

    public void setDS2Code(java.lang.String value) {
        this.dS2Code = value;
    }
}
