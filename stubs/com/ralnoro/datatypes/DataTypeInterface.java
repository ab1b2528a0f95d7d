/*
 * Stand-in for the platform's com.ralnoro.datatypes.DataTypeInterface (outside code that cannot be had here): the
 * type of the values of a prompt or value provider.
 */
package com.ralnoro.datatypes;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

public interface DataTypeInterface extends java.io.Serializable
{
    /** The Java class of the values. */
    Class getValueClass();

    /**
     * The macro variables that a prompt's value sets, named after the prompt: NAME holds the value (the first of
     * several); a list of values also sets NAME_COUNT and NAME1 … NAMEn.
     */
    default java.util.Map<String, String> getMacroVariableValues(PromptDefinitionInterface definition, Object value, java.util.Locale locale)
    {
        String name = definition.getPromptName();
        java.util.Map<String, String> macros = new java.util.LinkedHashMap<String, String>();
        Object[] values = value instanceof Object[] ? (Object[]) value
            : value instanceof java.util.Collection ? ((java.util.Collection<?>) value).toArray() : null;
        if (values == null)
        {
            macros.put(name, value == null ? "" : String.valueOf(value));
            return macros;
        }
        macros.put(name, values.length == 0 || values[0] == null ? "" : String.valueOf(values[0]));
        macros.put(name + "_COUNT", String.valueOf(values.length));
        for (int i = 0; i < values.length; i++)
            macros.put(name + (i + 1), values[i] == null ? "" : String.valueOf(values[i]));
        return macros;
    }

    /** The macro variables of a prompt without a value: NAME, empty. */
    default java.util.Map<String, String> getUnsetMacroVariableValues(PromptDefinitionInterface definition)
    {
        java.util.Map<String, String> macros = new java.util.LinkedHashMap<String, String>();
        macros.put((String) definition.getPromptName(), "");
        return macros;
    }
}
