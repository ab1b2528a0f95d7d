package com.ralnoro.analytics.crm.error.client;

import java.io.Serializable;

/**
 * Value object of a problem: its message.
 */
public class MAProblemVO implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** The message of the problem */
    public String message;
}
