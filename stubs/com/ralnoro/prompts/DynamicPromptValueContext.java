/*
 * Stand-in for the platform's com.ralnoro.prompts.DynamicPromptValueContext (outside code that cannot be had here):
 * the values, group and data provider with which dynamic prompt values are checked.
 */
package com.ralnoro.prompts;

public class DynamicPromptValueContext
{
    public DynamicPromptValueContext(PromptValuesInterface values, com.ralnoro.prompts.groups.PromptGroupInterface group,
        Object parent, com.ralnoro.prompts.valueprovider.dynamic.DataProvider dataProvider) { }
}
