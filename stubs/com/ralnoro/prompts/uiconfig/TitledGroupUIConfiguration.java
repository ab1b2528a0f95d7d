/*
 * Stand-in for the platform's com.ralnoro.prompts.uiconfig.TitledGroupUIConfiguration: a prompt group shown in a
 * box titled with the group's label.
 */
package com.ralnoro.prompts.uiconfig;

public class TitledGroupUIConfiguration implements UIConfigurationInterface
{
    private static final long serialVersionUID = 1L;

    public TitledGroupUIConfiguration() { }
}
