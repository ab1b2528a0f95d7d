/*
 * Stand-in for the platform's com.ralnoro.prompts.PromptValuesInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

public interface PromptValuesInterface
{
    com.ralnoro.prompts.groups.PromptGroupInterface getPromptGroup();
    /** Sets the prompt's value (a String or a String[] for several). */
    void setPromptValue(PromptDefinitionInterface prompt, Object value) throws InvalidPromptValueException;
    void setPromptValue(PromptDefinitionInterface prompt, Object value, java.util.Locale locale) throws InvalidPromptValueException;
    Object getPromptValue(PromptDefinitionInterface prompt) throws PromptValueNotFoundException;
    /** The value as it was set, with its annotations when it has some. */
    Object getPossiblyAnnotatedPromptValue(PromptDefinitionInterface prompt) throws PromptValueNotFoundException;
    PromptDefinitionInterface getPromptDefinition(String name, boolean recursive);
    boolean isPromptValueSet(PromptDefinitionInterface prompt);
    void clearPromptValue(PromptDefinitionInterface prompt);
    java.util.Map<PromptDefinition, Object> getPromptValues();
    /** Sets the value of each prompt of the map. */
    default void setPromptValues(java.util.Map<PromptDefinition, Object> values, java.util.Locale locale) throws InvalidPromptValueException
    {
        for (java.util.Map.Entry<PromptDefinition, Object> e : values.entrySet()) setPromptValue(e.getKey(), e.getValue(), locale);
    }
    // ---- members used by the reporting projects
    /** Whether the prompt has a value. */
    default boolean isPromptValueAvailable(PromptDefinitionInterface prompt) { return isPromptValueSet(prompt); }
    /** The prompt values that these values defer to; none here. */
    default java.util.List getPromptValuesDelegates() { return java.util.Collections.emptyList(); }
    // ---- members used by the risk stored process jobs
    /** The value as text (a list's values joined by commas), or null when none is set. */
    default String getPromptValueAsString(PromptDefinitionInterface prompt) throws PromptValueNotFoundException
    {
        Object v = getPromptValue(prompt);
        if (v instanceof Object[]) { StringBuilder b = new StringBuilder(); for (Object o : (Object[]) v) { if (b.length() > 0) b.append(','); b.append(o); } return b.toString(); }
        return v == null ? null : v.toString();
    }
    // ---- members used by the query engine's OLAP member filter
    /** The value as a list: a list as it is, an array's values, a single value alone, none as null. */
    default java.util.List getPromptValueAsList(PromptDefinitionInterface prompt) throws PromptValueNotFoundException
    {
        Object v = getPromptValue(prompt);
        if (v == null || v instanceof java.util.List) return (java.util.List) v;
        if (v instanceof Object[]) return java.util.Arrays.asList((Object[]) v);
        return java.util.Collections.singletonList(v);
    }
    /** The value as a date (a Date, or a Calendar's time). */
    default java.util.Date getPromptValueAsDate(PromptDefinitionInterface prompt) throws PromptValueNotFoundException
    {
        Object v = getPromptValue(prompt);
        return v instanceof java.util.Calendar ? ((java.util.Calendar) v).getTime() : (java.util.Date) v;
    }
}
