package com.ralnoro.analytics.crm.cm.client;

import java.io.Serializable;

/**
 * Value object of an optimization scenario.
 */
public class ScenarioVO implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** Scenario id */
    public int id;

    /** Scenario name */
    public String name;

    /** Scenario description */
    public String description;

    /** Owner of the scenario */
    public String owner;

    /** Whether this is the preferred scenario of the campaign group */
    public boolean preferred;
}
