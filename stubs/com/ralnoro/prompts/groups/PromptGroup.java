/*
 * Stand-in for the platform's com.ralnoro.prompts.groups.PromptGroup (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.groups;

import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A group of prompts: definitions and subgroups in their order, kept in memory. */
public class PromptGroup implements PromptGroupInterface
{
    private static final long serialVersionUID = 1L;
    private final List<Object> members = new ArrayList<Object>();
    private final com.ralnoro.util.LocalizableString labels = new com.ralnoro.util.LocalizableString();
    private final com.ralnoro.util.LocalizableString descriptions = new com.ralnoro.util.LocalizableString();
    private String promptID;
    private boolean transparent, hidden;

    public void addPromptDefinition(PromptDefinitionInterface definition) { members.add(definition); }
    public void addPromptSubgroup(PromptGroupInterface group) { members.add(group); }
    public List getPromptDefinitionsAndSubgroups() { return new ArrayList<Object>(members); }
    /** Takes these definitions and subgroups in their order (the bean property that the group's XML form carries). */
    public void setPromptDefinitionsAndSubgroups(List list) { members.clear(); members.addAll(list); }
    @SuppressWarnings("unchecked")
    public <T extends PromptDefinitionInterface> List<T> getPromptDefinitions(boolean recursive)
    {
        List<T> out = new ArrayList<T>();
        for (Object m : members)
        {
            if (m instanceof PromptDefinitionInterface) out.add((T) m);
            else if (recursive) out.addAll(((PromptGroupInterface) m).<T>getPromptDefinitions(true));
        }
        return out;
    }
    public PromptDefinitionInterface getPromptDefinition(String name, boolean recursive)
    {
        for (PromptDefinitionInterface d : this.<PromptDefinitionInterface>getPromptDefinitions(recursive))
            if (name != null && name.equals(d.getPromptName())) return d;
        return null;
    }
    public boolean isPromptGroupHidden() { return hidden; }
    public void setPromptGroupHidden(boolean b) { hidden = b; }
    public boolean isTransparent() { return transparent; }
    public void setTransparent(boolean b) { transparent = b; }
    public String getPromptID() { return promptID; }
    public void setPromptID(String id) { promptID = id; }
    public void setPromptGroupDescription(String description, Locale locale) { descriptions.put(description, locale); }
    public void setPromptGroupLabel(String label, Locale locale) { labels.put(label, locale); }
    public String getPromptGroupLabel(Locale locale) { return labels.get(locale); }

    public void removePromptDefinition(PromptDefinitionInterface definition) { members.remove(definition); }

    // ---- members used by the CRM core
    private PromptGroupGridLayout layout;
    public PromptGroupGridLayout getPromptGroupLayout() { return layout; }
    public void setPromptGroupLayout(PromptGroupGridLayout layout) { this.layout = layout; }

    // ---- members used by the CRM core's environment prompts: how the group is shown
    private com.ralnoro.prompts.uiconfig.UIConfigurationInterface uiConfiguration;
    public void setUIConfiguration(com.ralnoro.prompts.uiconfig.UIConfigurationInterface uiConfiguration) { this.uiConfiguration = uiConfiguration; }
    public com.ralnoro.prompts.uiconfig.UIConfigurationInterface getUIConfiguration() { return uiConfiguration; }
}
