/*
 * Stand-in for the platform's com.ralnoro.prompts.PromptValues (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts;

import com.ralnoro.models.AnnotatedValueInterface;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroup;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** The values of a prompt group's prompts, kept in memory by definition. */
public class PromptValues implements PromptValuesInterface, com.ralnoro.util.xmlpersist.PersistenceInterface
{
    private static final long serialVersionUID = 1L;
    private PromptGroup group;
    private final Map<PromptDefinition, Object> values = new LinkedHashMap<PromptDefinition, Object>();

    public PromptValues() { }
    public PromptValues(PromptGroup group) { this.group = group; }

    public PromptGroup getPromptGroup() { return group; }
    public void setPromptGroup(PromptGroup group) { this.group = group; }
    /** Sets the group; unless values are kept, the values are cleared. */
    public void setPromptGroup(PromptGroup group, boolean keepValues) { this.group = group; if (!keepValues) values.clear(); }

    public void setPromptValue(PromptDefinitionInterface prompt, Object value) throws InvalidPromptValueException
    {
        if (!(prompt instanceof PromptDefinition))
            throw new InvalidPromptValueException("No prompt definition");
        values.put((PromptDefinition) prompt, value);
    }
    public void setPromptValue(PromptDefinitionInterface prompt, Object value, Locale locale) throws InvalidPromptValueException
    {
        setPromptValue(prompt, value);
    }
    public Object getPossiblyAnnotatedPromptValue(PromptDefinitionInterface prompt) throws PromptValueNotFoundException
    {
        if (!values.containsKey(prompt))
            throw new PromptValueNotFoundException(String.valueOf(prompt));
        return values.get(prompt);
    }
    public Object getPromptValue(PromptDefinitionInterface prompt) throws PromptValueNotFoundException
    {
        Object v = getPossiblyAnnotatedPromptValue(prompt);
        return v instanceof AnnotatedValueInterface ? ((AnnotatedValueInterface) v).getValue() : v;
    }
    public PromptDefinitionInterface getPromptDefinition(String name, boolean recursive)
    {
        return group == null ? null : group.getPromptDefinition(name, recursive);
    }
    public boolean isPromptValueSet(PromptDefinitionInterface prompt) { return values.containsKey(prompt); }
    public void clearPromptValue(PromptDefinitionInterface prompt) { values.remove(prompt); }
    public Map<PromptDefinition, Object> getPromptValues() { return new LinkedHashMap<PromptDefinition, Object>(values); }

    // ---- member used by 111's value providers
    public PromptValues(com.ralnoro.prompts.groups.PromptGroupInterface group) { this.group = (PromptGroup) group; }
    // ---- member used by the CRM core's custom detail values
    /** The values of the group's prompts, under a parent set of values (none kept here). */
    public PromptValues(com.ralnoro.prompts.groups.PromptGroupInterface group, PromptValuesInterface parent) { this(group); }

    // ---- member used by 024's prompts service value providers
    /** Sets each of the given values on its definition. */
    public void setPromptValues(Map<PromptDefinition, Object> values, Locale locale) throws InvalidPromptValueException
    {
        for (Map.Entry<PromptDefinition, Object> e : values.entrySet())
            setPromptValue(e.getKey(), e.getValue(), locale);
    }
}
