// Stand-in for the platform's web prompt components (com.ralnoro.prompts.components.webapp.visuals.PromptPropertiesPanel):
// the prompt page of a prompt model, with the factory of its prompts' components and the parts it leaves out.
package com.ralnoro.prompts.components.webapp.visuals;

import java.util.HashSet;
import java.util.Set;

import com.ralnoro.prompts.components.webapp.util.PromptComponentFactory;
import com.ralnoro.prompts.components.webapp.visuals.model.DefaultPromptPropertiesPanelModel;

public class PromptPropertiesPanel extends com.ralnoro.servlet.tbeans.BaseTransformation
{
    private static final long serialVersionUID = 1L;
    private final transient DefaultPromptPropertiesPanelModel model;
    private transient PromptComponentFactory factory = new PromptComponentFactory();
    private final Set<String> removed = new HashSet<String>();

    public PromptPropertiesPanel(DefaultPromptPropertiesPanelModel model) { this.model = model; }

    public void setPromptComponentFactory(PromptComponentFactory factory) { this.factory = factory; }
    /** Leaves the named part (e.g. "REQUIRED_CHECKBOX") out of the page. */
    public void removeComponent(String name) { removed.add(name); }
}
