/*
 * Stand-in for the platform's com.ralnoro.prompts.uiconfig.TableUIConfiguration: a prompt group shown as a table,
 * one row a value.
 */
package com.ralnoro.prompts.uiconfig;

public class TableUIConfiguration implements UIConfigurationInterface
{
    private static final long serialVersionUID = 1L;

    public TableUIConfiguration() { }
}
