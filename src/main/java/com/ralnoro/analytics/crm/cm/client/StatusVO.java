package com.ralnoro.analytics.crm.cm.client;

import java.io.Serializable;

/**
 * Value object of a status: its id and its label.
 */
public class StatusVO implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** Status id */
    public String id;

    /** Status label */
    public String label;
}
