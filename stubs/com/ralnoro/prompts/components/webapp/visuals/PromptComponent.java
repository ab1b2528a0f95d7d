// Stand-in for the platform's web prompt components (com.ralnoro.prompts.components.webapp.visuals.PromptComponent):
// one prompt on a prompt page, made of named parts (its label, its value component "PROMPT_COMPONENT" …).
package com.ralnoro.prompts.components.webapp.visuals;

import java.util.LinkedHashMap;
import java.util.Map;

import com.ralnoro.servlet.tbeans.TransformationInterface;

public class PromptComponent extends com.ralnoro.servlet.tbeans.BaseTransformation
{
    private static final long serialVersionUID = 1L;
    private final Map<String, TransformationInterface> components = new LinkedHashMap<String, TransformationInterface>();
    private TransformationInterface valueComponent;

    public TransformationInterface getComponent(String name) { return components.get(name); }
    public void setComponent(String name, TransformationInterface component) { components.put(name, component); }
    /** Takes the component as the one that shows and takes the prompt's value. */
    public void initValueComponent(TransformationInterface component) { valueComponent = component; }
}
