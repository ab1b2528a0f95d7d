package com.ralnoro.analytics.crm.cm.client;

import java.io.Serializable;

/**
 * Value object of a link: its address and its label.
 */
public class LinkVO implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** The address of the link */
    public String link;

    /** The label of the link */
    public String label;
}
