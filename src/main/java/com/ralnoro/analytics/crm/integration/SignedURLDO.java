package com.ralnoro.analytics.crm.integration;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The signed URL that the integration's REST service hands out for uploading a file (read from its
 * JSON answer; the other members of the answer are not used).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignedURLDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String signedURL;

    public SignedURLDO() {
    }

    public String getSignedURL() {
        return signedURL;
    }

    public void setSignedURL(String signedURL) {
        this.signedURL = signedURL;
    }
}
