package com.ralnoro.analytics.crm.custdata.client;

import java.io.Serializable;

/**
 * Value object of a subject (the audience level of the customer data): its id and name.
 */
public class SubjectVO implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** Subject id */
    public String id;

    /** Subject name */
    public String name;

    /** The subject's numeric code, as SubjectDO holds it. */
    public int code;
}
