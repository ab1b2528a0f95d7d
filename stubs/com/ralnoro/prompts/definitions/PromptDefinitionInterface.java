/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.PromptDefinitionInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.definitions;

public interface PromptDefinitionInterface extends com.ralnoro.prompts.definitions.SelectableDefinitionInterface
{
    <T> T getPromptDescription(java.util.Locale locale);
    <T> T getPromptLabel(java.util.Locale locale);
    <T> T getPromptName();
    boolean isFixed();
    boolean isRequired();
    boolean isHidden();
    boolean isDefaultValueSet();
    com.ralnoro.util.UserInfoInterface getUserInfo();
    com.ralnoro.util.LocalizableString getPromptLabels();
    /** The type of the values that the prompt takes. */
    com.ralnoro.datatypes.DataTypeInterface getPromptDataType();
    /** The value that the prompt has before one is set (null where none). */
    Object getDefaultValue();

    // ---- members used by the CRM core
    String getPromptID();
    /** The base name of the macro variables that carry the prompt's values to the server. */
    String getMacroVariableBaseName();
}
