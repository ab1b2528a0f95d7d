package com.ralnoro.commons.rest.util;

import com.ralnoro.commons.rest.links.Link;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/** Stand-in for the platform's REST error body: the HTTP status, an error code and a message. */
@XmlRootElement(name = "error")
@XmlAccessorType(XmlAccessType.FIELD)
public class Error {

    private int httpStatusCode;
    private int errorCode;
    private String message;
    private List<String> details;
    private String remediation;
    private List<Link> links;

    public Error() {
    }

    public Error(int httpStatusCode, int errorCode, String message) {
        this.httpStatusCode = httpStatusCode;
        this.errorCode = errorCode;
        this.message = message;
    }

    public Error(int httpStatusCode, int errorCode, String message, List<String> details, String remediation, List<Link> links) {
        this(httpStatusCode, errorCode, message);
        this.details = details;
        this.remediation = remediation;
        this.links = links;
    }

    public List<String> getDetails() { return details; }
    public String getRemediation() { return remediation; }
    public List<Link> getLinks() { return links; }

    public int getHttpStatusCode() { return httpStatusCode; }
    public void setHttpStatusCode(int httpStatusCode) { this.httpStatusCode = httpStatusCode; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
