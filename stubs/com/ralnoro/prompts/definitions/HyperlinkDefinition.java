/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.HyperlinkDefinition (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.definitions;

public class HyperlinkDefinition extends PromptDefinition
{
    public com.ralnoro.datatypes.DataTypeInterface getPromptDataType() { return () -> com.ralnoro.models.HyperlinkInterface.class; }
}
