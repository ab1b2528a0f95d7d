/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.TextDefinition (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.definitions;

public class TextDefinition extends PromptDefinition
{
    public com.ralnoro.datatypes.DataTypeInterface getPromptDataType() { return new com.ralnoro.datatypes.StringType(); }
    public void setValueProvider(com.ralnoro.storage.valueprovider.StaticValueProvider valueProvider) { super.setValueProvider(valueProvider); }
    // ---- members used by 111's prompts
    public TextDefinition() { }
    public TextDefinition(String name) { setPromptName(name); }
    // ---- members used by the CRM core's marketing integration client
    private com.ralnoro.prompts.uiconfig.UIConfigurationInterface uiConfiguration;
    /** How the prompt's values are shown (a list of values, for example); null for a plain text. */
    public com.ralnoro.prompts.uiconfig.UIConfigurationInterface getUIConfiguration() { return uiConfiguration; }
    public void setUIConfiguration(com.ralnoro.prompts.uiconfig.UIConfigurationInterface configuration) { uiConfiguration = configuration; }
}
